/*
 * Static event handlers each read named values from the "initial-data" map of an EventInput, query
 * or change entities through its Hibernate session, and return the results as named values in a
 * HandlerOutput. Most look up display data, such as a requirement type name, an icon class,
 * modified users, a workflow discussion status or the module an entity belongs to. Two of them
 * write, one recording a defect's last comment and one saving a notification. The largest,
 * beforeDisplayingDirectLink, picks a module from the entity id prefix, loads the entity, and
 * throws when it is missing, deleted, outside the caller's teams or another user's draft.
 * Otherwise it works out read permission through findGlobalPermissionsModules and checkPermission.
 * The handlers that do work open and close method instrumentation around a try block that logs any
 * Throwable and rethrows it unchanged.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.document.Document;
import com.tcs.stest.alm.entity.document.DocumentFactory;
import com.tcs.stest.alm.entity.document.DocumentVersion;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.entity.task.Notification;
import com.tcs.stest.alm.entity.task.NotificationImpl;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.workflow.WorkflowDiscussion;
import com.tcs.stest.alm.entity.workflow.WorkflowDiscussionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.service.AuthorizationServiceBeanImpl;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.LoginVO;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

public class DiscussionEventController {
	/**
	 * Shared by all methods. Exceptions are logged at debug level with a stack trace before being
	 * rethrown.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(DiscussionEventController.class.getName());

	/**
	 * Returns null without reading the input, so this phase yields no output for the caller.
	 */
	public static HandlerOutput beforeSaveDiscussion(EventInput ei) throws StestException {

		return null;
	}

	/**
	 * Returns null without reading the input.
	 */
	public static HandlerOutput onSaveDiscussion(EventInput ei) throws StestException {

		return null;
	}

	/**
	 * Returns null without reading the input.
	 */
	public static HandlerOutput afterSaveDiscussion(EventInput ei) throws StestException {

		return null;
	}

	/**
	 * Reads "reqTypeKey", loads that RequirementType by primary key and returns its display name
	 * under "displayName".
	 */
	public static HandlerOutput getReqDisplayName(EventInput ei) throws StestException, Throwable {

		StestLogger.startMethodInstrument(DiscussionEventController.class.getSimpleName(), "getReqDisplayName");

		HandlerOutput handlerOutput = new HandlerOutput();

		try {
			Session session = ei.getSession();
			// Calling toString lets the caller pass either a Long or a numeric String. For
			// example, 42L and "42" both become "42".
			String reqTypeKey = ei.getInputData("initial-data", "reqTypeKey").toString();
			// new Long(String) parses a decimal value. A non-numeric key throws
			// NumberFormatException, which the catch below logs and rethrows.
			RequirementType rType = RequirementTypeFactory.findByPrimaryKey(session, new Long(reqTypeKey));

			String displayName = rType.getDisplayName();
			handlerOutput.putData("displayName", displayName);

		} catch (Throwable th) {
			LOGGER.debug("exception occured in getReqDisplayName");
			LOGGER.printStackTrace(th);
			// Rethrowing the original Throwable keeps its type for the event framework. The
			// finally block still closes the instrumentation.
			throw th;
		} finally {
			// Runs on both the success and the failure path, so each start call is paired with an
			// end call.
			StestLogger.endMethodInstrument(DiscussionEventController.class.getSimpleName(), "getReqDisplayName");
		}
		return handlerOutput;
	}

	/**
	 * Chooses the icon source from "entityType" by exact, case-sensitive match. A backlog uses its
	 * item type's text2, a requirement uses its type's icon, and a document uses the factory's
	 * doc-type lookup. Any other type leaves the value null.
	 */
	public static HandlerOutput getEntityIconClass(EventInput ei) throws StestException, Throwable {

		StestLogger.startMethodInstrument(DiscussionEventController.class.getSimpleName(), "getEntityIconClass");

		HandlerOutput handlerOutput = new HandlerOutput();

		try {
			Session session = ei.getSession();

			// A direct cast, so the input must be a Long or null. An Integer here throws
			// ClassCastException.
			Long projectId = (Long) ei.getInputData("initial-data", "projectId");
			String entityId = ei.getInputData("initial-data", "entityId").toString();
			String entityType = ei.getInputData("initial-data", "entityType").toString();

			String entityIconClass = null;

			LOGGER.error("INSIDE GETENTITYICONCLASS :: " + entityType);
			// "Backlog" or "REQ" would not match. Such a call falls through all three branches and
			// outputs null.
			if (entityType.equals("backlog")) {
				Backlog backlog = BacklogFactory.findByBacklogId(session, entityId, projectId);

				// When there is no backlog, or the backlog has no item type, entityIconClass stays
				// null rather than failing.
				if (backlog != null && backlog.getItemType() != null) {
					entityIconClass = backlog.getItemType().getText2();
				}

			} else if (entityType.equals("req")) {
				LOGGER.error("INSIDE REQ BLOCK OF GETENTITYICONCLASS");
				// In this branch entityId is parsed as a RequirementType primary key, not as a
				// requirement id. A value like "15" works, while a non-numeric id throws
				// NumberFormatException.
				RequirementType reqTypeEntity = RequirementTypeFactory.findByPrimaryKey(session, new Long(entityId));
				LOGGER.error("INSIDE REQ BLOCK OF GETENTITYICONCLASS : REQ OBJ :: " + reqTypeEntity);

				entityIconClass = reqTypeEntity.getIcon();

			} else if (entityType.equals("doc")) {
				// For documents the factory returns the icon string itself, looked up by document
				// id within the project.
				entityIconClass = DocumentFactory.findDocTypeByDocId(session, entityId, projectId);
			}

			// The key is written even when the value is null, so callers always find
			// "entityIconClass" in the output.
			handlerOutput.putData("entityIconClass", entityIconClass);

		} catch (Throwable th) {
			LOGGER.debug("exception occured in getEntityIconClass");
			LOGGER.printStackTrace(th);
			throw th;
		} finally {
			StestLogger.endMethodInstrument(DiscussionEventController.class.getSimpleName(), "getEntityIconClass");
		}
		return handlerOutput;
	}

	/**
	 * Stamps the defect found by defect id and project with the commenter, the current time and
	 * the comment text, then writes it straight to the database.
	 */
	public static HandlerOutput updateDefect(EventInput ei) throws StestException, Throwable {

		StestLogger.startMethodInstrument(DiscussionEventController.class.getSimpleName(), "updateDefect");

		HandlerOutput handlerOutput = new HandlerOutput();

		try {

			Session session = ei.getSession();
			// This handler reads "ProjectId" with a capital P, unlike getEntityIconClass, which
			// reads "projectId". A caller must use this exact key, or the lookup gets null.
			Long projectId = (Long) ei.getInputData("initial-data", "ProjectId");
			String defectId = ei.getInputData("initial-data", "defectId").toString();
			AppUser createdBy = (AppUser) ei.getInputData("initial-data", "createdBy");
			String text = ei.getInputData("initial-data", "text").toString();

			Defect defectEntity = DefectFactory.findByDefId(session, defectId, projectId);
			defectEntity.setLastCommentedBy(createdBy);
			// The timestamp comes from the server clock at the moment of the call, not from the
			// input.
			defectEntity.setLastCommentedOn(new Timestamp(System.currentTimeMillis()));
			defectEntity.setLastComment(text);
			// The update is flushed right away, so SQL errors such as constraint failures are
			// thrown inside this try and logged here, not later at commit.
			session.update(defectEntity);
			session.flush();

			// Success is reported as the String "true", not as a Boolean.
			handlerOutput.putData("success", "true");

		} catch (Throwable th) {
			LOGGER.debug("exception occured in updateDefect");
			LOGGER.printStackTrace(th);
			throw th;
		} finally {
			StestLogger.endMethodInstrument(DiscussionEventController.class.getSimpleName(), "updateDefect");
		}
		return handlerOutput;
	}


	/**
	 * Instrumentation here is labelled "GetUsersEventController" instead of this class's name, so
	 * its timings are grouped under that label.
	 */
	public static HandlerOutput getEntityModifiedUsers(EventInput ei) throws StestException, Throwable {

		StestLogger.startMethodInstrument("GetUsersEventController", "getEntityModifiedUsers");

		HandlerOutput handlerOutput = new HandlerOutput();

		try {
			Session session = ei.getSession();

			// Uses the capital-P "ProjectId" key, the same as updateDefect.
			Long projectId = (Long) ei.getInputData("initial-data", "ProjectId");
			String entityId = ei.getInputData("initial-data", "entityId").toString();
			String entityType = ei.getInputData("initial-data", "entityType").toString();

			List modifiedUsers;
			// The raw List from the factory is passed through unchanged under "modifiedUsers".
			modifiedUsers = AppUserFactory.getEntityModifiedUsers(session, entityType, entityId, projectId);

			handlerOutput.putData("modifiedUsers", modifiedUsers);

		} catch (Throwable th) {
			LOGGER.debug("exception occured in getEntityModifiedUsers");
			LOGGER.printStackTrace(th);
			throw th;
		} finally {
			StestLogger.endMethodInstrument("GetUsersEventController", "getEntityModifiedUsers");
		}
		return handlerOutput;
	}


	/**
	 * Builds a new notification from the input values, saves it and flushes it. Its
	 * instrumentation and log lines use the label "sendNotification", not the method name.
	 */
	public static HandlerOutput saveNotification(EventInput ei) throws StestException, Throwable {

		StestLogger.startMethodInstrument(DiscussionEventController.class.getSimpleName(), "sendNotification");

		HandlerOutput handlerOutput = new HandlerOutput();

		try {
			Session session = ei.getSession();
			String notificationBody = ei.getInputData("initial-data", "notificationBody").toString();
			AppUser sentTo = (AppUser) ei.getInputData("initial-data", "sentTo");
			AppUser sentBy = (AppUser) ei.getInputData("initial-data", "sentBy");
			Project project = (Project) ei.getInputData("initial-data", "project");
			DomainValues type = (DomainValues) ei.getInputData("initial-data", "type");
			String subject = ei.getInputData("initial-data", "subject").toString();
			// Unlike the other handlers, entityId must arrive here as a Long. A String id throws
			// ClassCastException.
			Long entityId = (Long) ei.getInputData("initial-data", "entityId");

			Notification notification = new NotificationImpl();
			notification.setText(notificationBody);
			// A new notification always starts with delete flag "N" and a send time taken from the
			// server clock.
			notification.setDeleteFlag("N");
			notification.setSentOn(new Timestamp((new Date()).getTime()));
			notification.setSentTo(sentTo);
			notification.setSentBy(sentBy);
			notification.setProject(project);
			notification.setSubject(subject);
			notification.setType(type);
			notification.setEntityId(entityId);

			// Calling save followed by flush executes the insert now, inside this handler's try
			// block.
			session.save(notification);
			session.flush();

			handlerOutput.putData("success", "true");
		} catch (Throwable th) {
			LOGGER.debug("exception occured in sendNotification");
			LOGGER.printStackTrace(th);
			throw th;
		} finally {
			StestLogger.endMethodInstrument(DiscussionEventController.class.getSimpleName(), "sendNotification");
		}
		return handlerOutput;
	}

	/**
	 * Loads the workflow discussion by primary key and returns the domain id of its status, not a
	 * display label.
	 */
	public static HandlerOutput getWorkflowDiscussion(EventInput ei) throws StestException, Throwable {
		StestLogger.startMethodInstrument(DiscussionEventController.class.getSimpleName(), "getWorkflowDiscussion");

		HandlerOutput handlerOutput = new HandlerOutput();

		try {
			Session session = ei.getSession();
			// The id must be a Long, because it is cast directly.
			Long wfDiscussionId = (Long) ei.getInputData("initial-data", "wfDiscussionId");

			WorkflowDiscussion wfDiscussion = WorkflowDiscussionFactory.findByPrimaryKey(session, wfDiscussionId);
			String status = wfDiscussion.getStatus().getDomainId();
			handlerOutput.putData("status", status);

		} catch (Throwable th) {
			LOGGER.debug("exception occured in getWorkflowDiscussion");
			LOGGER.printStackTrace(th);
			throw th;
		} finally {
			StestLogger.endMethodInstrument(DiscussionEventController.class.getSimpleName(), "getWorkflowDiscussion");
		}
		return handlerOutput;
	}


	/**
	 * Finds which module owns an entity id by trying a requirement, then a backlog, then a
	 * portfolio backlog. The first hit wins, so each later query runs only when the earlier ones
	 * find nothing.
	 */
	public static HandlerOutput beforeDisplayingActivity(EventInput ei) throws StestException, Throwable {
		StestLogger.startMethodInstrument(DiscussionEventController.class.getSimpleName(), "beforeDisplayingActivity");

		HandlerOutput handlerOutput = new HandlerOutput();

		try {
			Session session = ei.getSession();
			String entityId = ei.getInputData("initial-data", "entityId").toString();
			Long projectId = (Long) ei.getInputData("initial-data", "projectId");
			// This empty string is returned as "module" when none of the three lookups finds the
			// id.
			String module = "";

			Requirement requirement = RequirementFactory.findByReqId(session, entityId, projectId);
			if (requirement != null) {
				module = "requirements_Module_Id";
			} else {
				Backlog backlog = BacklogFactory.findAnyBacklogId(session, entityId, projectId);
				if (backlog != null) {
					module = "backlog_Module_Id";
				} else {
					PortfolioBacklog portfolioBlog = PortfolioBacklogFactory.findAnyPortfoliologId(session, entityId.toString(),
							projectId);
					if (portfolioBlog != null) {
						module = "portfolio_backlog_Module_Id";
					}
				}
			}
			handlerOutput.putData("module", module);

		} catch (Throwable th) {
			LOGGER.debug("exception occured in beforeDisplayingActivity");
			LOGGER.printStackTrace(th);
			throw th;
		} finally {
			StestLogger.endMethodInstrument(DiscussionEventController.class.getSimpleName(), "beforeDisplayingActivity");
		}
		return handlerOutput;
	}

	/**
	 * Decides which module a direct link opens and whether the caller may read the entity. It
	 * throws an Exception with a formatted message when access is refused. Instrumentation and
	 * error logs reuse the label "beforeDisplayingActivity".
	 */
	public static HandlerOutput beforeDisplayingDirectLink(EventInput ei) throws StestException, Throwable {
		StestLogger.startMethodInstrument(DiscussionEventController.class.getSimpleName(), "beforeDisplayingActivity");

		HandlerOutput handlerOutput = new HandlerOutput();

		try {
			Session session = ei.getSession();
			String entityId = ei.getInputData("initial-data", "entityId").toString();
			Long projectPk = (Long) ei.getInputData("initial-data", "projectId");
			Long userPk = (Long) ei.getInputData("initial-data", "userPk");
			// Role ids arrive as one CSV string and are passed unchanged to every permission query
			// below.
			String roleIdCSV = ei.getInputData("initial-data", "roleIdCSV").toString();
			// The group CSV is always empty in this method, so permission lookups rely on the
			// user, the project and the roles only.
			String groupIdCSV = "";
			Long entityTeamId = null;
			Long backlogId = null;
			String teamName = "";
			Team defaultTeam = null;
			boolean isTeamWorkspace = false;
			// Team ids the caller may see. The contains checks below compare them with a Long team
			// id, so the elements must be Long for a match.
			List teamsList = (List) ei.getInputData("initial-data", "teamIds");
			String module = "";
			String strprojectId = null;

			boolean isDefectAdmin = false;
			boolean isReadAuthorized = false;
			boolean untaggedDefectsFlag = false;
			String backlogTypeName = null;

			// Prefixes are tested in this order and the first match wins. For example, an id
			// starting with the defect prefix becomes "defMenuBtnId" before any later prefix is
			// tried.
			if (entityId != null && entityId.startsWith(ALMApplicationProperties.DEFECT_ID_PREFIX)) {
				module = "defMenuBtnId";
			} else if (entityId != null && entityId.startsWith(ALMApplicationProperties.TEST_CASE_CASEID_PREFIX)) {
				module = "testDesignBtnId";
			} else if (entityId != null && entityId.startsWith(ALMApplicationProperties.DOCUMENT_ID_PREFIX)) {
				module = "documents_Module_Id";
			}else if(entityId.startsWith(ALMApplicationProperties.WIKI_ID_PREFIX)){
				module = "wiki_Module_Id";
			} else if (entityId.startsWith(ApplicationProperties.BACKLOG_US_ID_PREFIX)
					|| entityId.startsWith(ApplicationProperties.BACKLOG_DS_ID_PREFIX)
					|| entityId.startsWith(ApplicationProperties.BACKLOG_FE_ID_PREFIX)
					|| entityId.startsWith(ApplicationProperties.BACKLOG_CR_ID_PREFIX)
					|| entityId.startsWith(ApplicationProperties.PORTFOLIO_BLOG_EP_ID_PREFIX)) {
				// The EP portfolio prefix is routed to the backlog module together with the
				// backlog prefixes. The backlog branch falls back to a portfolio backlog lookup
				// when no backlog matches.
				module = "backlogMenuBtnId";
			} else if (entityId.startsWith(ApplicationProperties.PORTFOLIO_BLOG_CP_ID_PREFIX)
					|| entityId.startsWith(ApplicationProperties.PORTFOLIO_BLOG_ST_ID_PREFIX)){
				// No branch below handles "portfolio_backlog_Module_Id" or "documents_Module_Id".
				// These ids return only the module plus the defaults: read permission false, team
				// id null, empty team name and workspace false.
				module = "portfolio_backlog_Module_Id";
			} else {
				// Any id that matches no prefix is treated as a requirement. The requirement
				// branch then falls back to a build lookup when no requirement has that id.
				module = "requirementsMenuBtnId";
			}
			LOGGER.debug("module   "+ module);
			if (module
					.equalsIgnoreCase("defMenuBtnId")) {
				Defect defect = DefectFactory.findByDefId(session, entityId,
						projectPk);
				if (defect == null) {
					throw new Exception(String.format(
							ALMApplicationProperties.API_ERROR_MSG_DEFECT_NOT_FOUND,
							entityId));
				}
				// For defects the delete flag is used as a boolean, while the other entity types
				// compare their flag with the String "Y".
				if (defect.getDeleteFlag()) {
					throw new Exception(
							String.format(
									ALMApplicationProperties.API_ERROR_MSG_DEFECT_NO_LONGER_EXIST,
									entityId));
				}
				defaultTeam = defect.getTeam();
				entityTeamId = defect.getTeam().getId();
				teamName = defect.getTeam().getName();

				// The result is a team workspace whenever the entity's team is not the
				// project-wide team.
				if (!defaultTeam.isIsProjectTeam()) {
					isTeamWorkspace = true;
				} else {
					isTeamWorkspace = false;
				}

				LOGGER.debug("team from entity" + entityTeamId + " : "
						+ teamName);
				// Team membership is checked before the draft and permission checks, so a caller
				// outside the team is refused even with module read rights.
				if (!teamsList.contains(entityTeamId)) {
					throw new Exception(
							String.format(
									ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_VIEW_DEFECT,
									entityId));
				} else {

					String draftFlag = defect.getDraftFlag();
					Long createdBy = defect.getCreatedBy().getId();
					AppUser currentOwner = defect.getCurrentOwner();
					// A draft ("Y") is visible only to its creator. For example, with the draft
					// flag "Y", creator 7 and userPk 9 this throws, while userPk 7 goes on.
					if (draftFlag != null
							&& "Y"
									.equals(draftFlag)
							&& !createdBy.equals(userPk)) {
						throw new Exception(
								String.format(
										ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_VIEW_DEFECT,
										entityId));
					}

					ALMQueryVO queryVO = new ALMQueryVO();
					queryVO.setUserPK(userPk);
					queryVO.setProjectId(projectPk);
					queryVO.setRoleIdCsv(roleIdCSV);
					queryVO.setGroupIdCsv(groupIdCSV);
					// The module name is passed wrapped in single quotes, but the returned map is
					// keyed by the unquoted name read just below.
					Map globalPermissions = findGlobalPermissionsModules(
							session, queryVO,
							"'Defect'");

					if (globalPermissions != null) {
						Map defectPermMap = (Map) globalPermissions
								.get("Defect");

						// Only the read flag reaches the output. A missing "Defect" entry or
						// "read" key leaves it false.
						isReadAuthorized = checkPermission("read",
								defectPermMap);
						isDefectAdmin = checkPermission("admin", defectPermMap);
						untaggedDefectsFlag = checkPermission("manageDefects",
								defectPermMap);
					}
				}
			} else if (module
					.equalsIgnoreCase("testDesignBtnId")) {
				TestCase tcase = TestCaseFactory.findByCaseId(session,
						entityId, projectPk);
				if (tcase == null) {
					throw new Exception(String.format(
							ALMApplicationProperties.API_ERROR_MSG_TEST_NOT_FOUND,
							entityId));
				}
				if ("Y".equals(tcase
						.getDeleteFlag())) {
					throw new Exception(
							String.format(
									ALMApplicationProperties.API_ERROR_MSG_TEST_NO_LONGER_EXIST,
									entityId));
				}
				defaultTeam = tcase.getTeam();
				entityTeamId = tcase.getTeam().getId();
				teamName = tcase.getTeam().getName();

				if (!defaultTeam.isIsProjectTeam()) {
					isTeamWorkspace = true;
				} else {
					isTeamWorkspace = false;
				}

				LOGGER.debug("team from entity" + entityTeamId + " : "
						+ teamName);
				if (!teamsList.contains(entityTeamId)) {
					throw new Exception(
							String.format(
									ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_VIEW_DEFECT,
									entityId));
				} else {

					// A test case counts as a draft when its working version has no version number
					// yet. With versionNo null, creator 7 and userPk 9, the check below throws.
					TestCaseVersion workingVersion = tcase.getWorkingVersion();
					String versionNo = workingVersion.getVersionNo();
					Long createdBy = tcase.getCreatedBy().getId();
					// This draft marker is "Y" when the working version has no version number
					// yet, and "N" otherwise.
					String draftFlag = (versionNo == null) ? "Y" : "N";

					LOGGER.debug("createdby:>>" + createdBy.toString()
							+ ">>userPk:" + userPk.toString() + ">>draftFlag:"
							+ draftFlag);
					if (draftFlag != null
							&& "Y"
									.equals(draftFlag)
							&& !createdBy.equals(userPk)) {
						throw new Exception(
								String.format(
										ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_VIEW_DEFECT,
										entityId));
					}

					ALMQueryVO queryVO = new ALMQueryVO();
					queryVO.setUserPK(userPk);
					queryVO.setProjectId(projectPk);
					queryVO.setRoleIdCsv(roleIdCSV);
					queryVO.setGroupIdCsv(groupIdCSV);
					Map globalPermissionsForTestCase = findGlobalPermissionsModules(
							session,
							queryVO,
							"'Test Case'");

					Map globalPermissionsForTestCaseFolder = findGlobalPermissionsModules(
							session,
							queryVO,
							"'Test Case Folder'");
					// Read access needs both Test Case and Test Case Folder read. If the Test Case
					// map is null the flag stays false, and the AND below keeps it false.
					if (globalPermissionsForTestCase != null) {
						Map testCasePermMap = (Map) globalPermissionsForTestCase
								.get("Test Case");

						isReadAuthorized = checkPermission("read",
								testCasePermMap);

						LOGGER.debug("globalPermissionsForTestCase isReadAuthorized:"
								+ isReadAuthorized);
					}
					if (globalPermissionsForTestCaseFolder != null) {
						Map testCaseFolderPermMap = (Map) globalPermissionsForTestCaseFolder
								.get("Test Case Folder");

						// If the folder map is null this step is skipped, so the Test Case result
						// stands alone. For example, case read true with folder read false gives
						// false.
						isReadAuthorized = isReadAuthorized && checkPermission("read",
								testCaseFolderPermMap);

						LOGGER.debug("globalPermissionsForTestCaseFolder isReadAuthorized:"
								+ isReadAuthorized);

					}
					LOGGER.debug("isReadAuthorized:" + isReadAuthorized);
				}
			} else if (module
					.equalsIgnoreCase("backlogMenuBtnId")) {
				// Any backlog with this id in the project is accepted here. A null result moves on
				// to the portfolio backlog lookup in the else part.
				Backlog backlog = BacklogFactory.findAnyBacklogId(session,
						entityId, projectPk);
				if (backlog != null) {
					// A deleted backlog is reported with the shared "deleted" message, filled with
					// the backlog entity label and the id.
					if ("Y".equals(backlog.getDeleteFlag())) {
						String msg = String
								.format(ALMApplicationProperties.API_ERROR_MSG_REQ_DELETED,
										ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG,
										entityId);
						throw new Exception(msg);
					}

					backlogId = backlog.getId();
					defaultTeam = backlog.getTeam();
					entityTeamId = backlog.getTeam().getId();
					teamName = backlog.getTeam().getName();
					// For a backlog this is the backlog type's display name. It is written to the
					// output only when non-null.
					backlogTypeName = backlog.getBacklogType().getDisplayName();
					LOGGER.debug("backlogTypeName:" + backlogTypeName);

					if (!defaultTeam.isIsProjectTeam()) {
						isTeamWorkspace = true;
					} else {
						isTeamWorkspace = false;
					}

					LOGGER.debug("team from entity" + entityTeamId + " : "
							+ teamName);
					if (!teamsList.contains(entityTeamId)) {
						throw new Exception(
								String.format(
										ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_VIEW_BACKLOG,
										entityId));
					} else {
						String draftFlag = backlog.getDraftFlag();
						Long createdBy = backlog.getCreatedBy().getId();
						if (draftFlag != null
								&& "Y"
										.equals(draftFlag)
								&& !createdBy.equals(userPk)) {
							throw new Exception(
									String.format(
											ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_VIEW_BACKLOG,
											entityId));
						}

						ALMQueryVO queryVO = new ALMQueryVO();
						queryVO.setUserPK(userPk);
						queryVO.setProjectId(projectPk);
						queryVO.setRoleIdCsv(roleIdCSV);
						queryVO.setGroupIdCsv(groupIdCSV);
						Map globalPermissions = findGlobalPermissionsModules(
								session,
								queryVO,
								"'Backlog'");

						if (globalPermissions != null) {
							Map backlogPermMap = (Map) globalPermissions
									.get("Backlog");

							isReadAuthorized = checkPermission("read",
									backlogPermMap);
							LOGGER.debug("isBacklogReadAuthorized"
									+ isReadAuthorized);
						}
						LOGGER.debug("isReadAuthorized:" + isReadAuthorized);
						if (backlogTypeName != null) {
							LOGGER.debug("backlogTypeName inside if:"
									+ backlogTypeName);
							handlerOutput.putData("backlogTypeName",
									backlogTypeName);
						}
						LOGGER.debug("backlogId inside if:" + backlogId);
						// "backlogId" is written only when every check has passed, because the
						// failures above throw first.
						handlerOutput.putData("backlogId", backlogId);
					}
					
				} else {
					LOGGER.debug("if backlog is null and checking for portfolio backlog");
					PortfolioBacklog portfolioBacklog = PortfolioBacklogFactory.findAnyPortfoliologId(session, entityId,
							projectPk);
					// Throws when the id matches neither a backlog nor a portfolio backlog.
					if (portfolioBacklog == null) {
						throw new Exception(String
								.format(ALMApplicationProperties.API_ERROR_MSG_PORTFOLIOBACKLOG_NOT_EXISTS, entityId));
					}
					if ("Y".equals(portfolioBacklog.getDeleteFlag())) {
						String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_DELETED,
								ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG, entityId);
						throw new Exception(msg);
					}


					// By this point the null case has already thrown, so this block always runs.
					if (portfolioBacklog != null) {
						

						LOGGER.debug("if portfolio backlog");
						backlogId = portfolioBacklog.getId();
						// A portfolio backlog has no team of its own here. The project's default
						// team is used and the workspace flag is forced to false.
						defaultTeam = TeamFactory.getDefaultTeamForProject(session,
								portfolioBacklog.getProject().getId());
						entityTeamId = defaultTeam.getId();
						LOGGER.debug("entityTeamId:" + entityTeamId);
						teamName = defaultTeam.getName();
						backlogTypeName = portfolioBacklog.getPortfolioBacklogType().getName();
						LOGGER.debug("backlogTypeName:" + backlogTypeName);

						isTeamWorkspace = false;

						LOGGER.debug("team from entity" + entityTeamId + " : "
								+ teamName);
						if (!teamsList.contains(entityTeamId)) {
							throw new Exception(
									String.format(
											ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_VIEW_PORTFOLIOBACKLOG,
											entityId));
						} else {
							String draftFlag = portfolioBacklog.getDraftFlag();
							Long createdBy = portfolioBacklog.getCreatedBy().getId();
							if (draftFlag != null
									&& "Y"
											.equals(draftFlag)
									&& !createdBy.equals(userPk)) {
								throw new Exception(
										String.format(
												ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_VIEW_PORTFOLIOBACKLOG,
												entityId));
							}

							ALMQueryVO queryVO = new ALMQueryVO();
							queryVO.setUserPK(userPk);
							queryVO.setProjectId(projectPk);
							queryVO.setRoleIdCsv(roleIdCSV);
							queryVO.setGroupIdCsv(groupIdCSV);
							// Portfolio backlogs are checked against the Backlog module's
							// permissions, not a portfolio module.
							Map globalPermissions = findGlobalPermissionsModules(
									session,
									queryVO,
									"'Backlog'");

							if (globalPermissions != null) {
								Map backlogPermMap = (Map) globalPermissions
										.get("Backlog");

								isReadAuthorized = checkPermission("read",
										backlogPermMap);
								LOGGER.debug("isPortfolioBacklogReadAuthorized"
										+ isReadAuthorized);
							}
							LOGGER.debug("isReadAuthorized:" + isReadAuthorized);
							if (backlogTypeName != null) {
								LOGGER.debug("backlogTypeName inside if:"
										+ backlogTypeName);
								handlerOutput.putData("backlogTypeName",
										backlogTypeName);
							}
							LOGGER.debug("backlogId inside if:" + backlogId);
							handlerOutput.putData("backlogId", backlogId);
						}
					}
				}
			} else if (module
					.equalsIgnoreCase("requirementsMenuBtnId")) {
				// A null result does not throw. It sends the id to the build lookup in the else
				// part below.
				Requirement requirement = RequirementFactory.findByReqId(
						session, entityId, projectPk);

				if (requirement != null) {
					if ("Y".equals(requirement.getDeleteFlag())) {
						String msg = String
								.format(ALMApplicationProperties.API_ERROR_MSG_REQ_DELETED,
										ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT,
										entityId);
						throw new Exception(msg);
					}

					defaultTeam = requirement.getTeam();
					entityTeamId = requirement.getTeam().getId();
					teamName = requirement.getTeam().getName();

					if (!defaultTeam.isIsProjectTeam()) {
						isTeamWorkspace = true;
					} else {
						isTeamWorkspace = false;
					}
					LOGGER.debug("team from entity" + entityTeamId + " : "
							+ teamName);
					String reqId = requirement.getReqId();
					boolean isReqFolReadAuthorized = false;
					boolean isReqReadAuthorized = false;
					if (!teamsList.contains(entityTeamId)) {
						throw new Exception(
								String.format(
										ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_VIEW_DEFECT,
										entityId));
					} else if (requirement.getWorkingVersion().getVersionNo() == null
							&& !requirement.getWorkingVersion().getCreatedBy()
									.getId().equals(userPk)) {
						throw new Exception(
								String.format(
										ALMApplicationProperties.API_ERROR_MSG_REQ_IS_DRAFTED_BY_OTHER_USER,
										"Requirement", reqId));
					} else {

						ALMQueryVO queryVO = new ALMQueryVO();
						queryVO.setUserPK(userPk);
						queryVO.setProjectId(projectPk);
						queryVO.setRoleIdCsv(roleIdCSV);
						queryVO.setGroupIdCsv(groupIdCSV);
						Map globalPermissions = findGlobalPermissionsModules(
								session,
								queryVO,
								"'Requirement'");

						Map globalPermissions_fol = findGlobalPermissionsModules(
								session,
								queryVO,
								"'Requirement Folder'");

						// Both maps must be present. If either is null, both flags stay false and
						// read access is refused.
						if (globalPermissions_fol != null && globalPermissions != null) {
							Map req_folPermMap = (Map) globalPermissions_fol
									.get("Requirement Folder");

							isReqFolReadAuthorized = checkPermission("read",
									req_folPermMap);
							LOGGER.debug("isReadReqFolAuthorized"
									+ isReqFolReadAuthorized);

							Map reqPermMap = (Map) globalPermissions
									.get("Requirement");

							isReqReadAuthorized = checkPermission("read",
									reqPermMap);

							LOGGER.debug("isReqReadAuthorized"
									+ isReqReadAuthorized);

						}

						// Read access needs both Requirement read and Requirement Folder read.
						isReadAuthorized = isReqFolReadAuthorized
								&& isReqReadAuthorized;

					}
				} else { // check for build

					// The id is treated as a build id. The "getBuildEntity" event runs with its
					// own EventInput that shares this session and project.
					HandlerOutput initialInput = new HandlerOutput();
					initialInput.putData("projectId", projectPk);
					initialInput.putData("buildId", entityId);				
					
					EventInput eventInput = new EventInput(session, projectPk);
					eventInput.addHandlerOutput("initial-data", initialInput);		
					EventProcessor eventProcessor = null;
					eventProcessor = EventProcessorFactory
							.getEventProcessor("getBuildEntity", eventInput);
					// Only the before phase is invoked. Its results are read back from the
					// "getBuildEntity-before" output.
					eventProcessor.invokeBeforeMethod();
					Object buildId = eventInput.getInputData("getBuildEntity-before", "buildPk");
					Object runId = eventInput.getInputData("getBuildEntity-before", "runId");
					String buildMode = (String) eventInput.getInputData("getBuildEntity-before", "buildMode");
					
					// A run id takes precedence over a build pk. If both are present,
					// "buildEntityPk" is the run id. If neither is present, the module stays
					// "requirementsMenuBtnId".
					if (runId != null) {
						// Parsing the String form accepts either a Long or a numeric String. A
						// non-numeric value throws NumberFormatException.
						Long runPk = Long.parseLong(runId.toString());
						module = "subMenuBuildPipelineBtnId";
						strprojectId = projectPk.toString();
						handlerOutput.putData("buildEntityPk", runPk);
						handlerOutput.putData("buildMode", buildMode);
					} else if (buildId != null) {
						Long buildPk = Long.parseLong(buildId.toString());
						module = "subMenuBuildPipelineBtnId";
						strprojectId = projectPk.toString();
						handlerOutput.putData("buildEntityPk", buildPk);
						handlerOutput.putData("buildMode", buildMode);
					}

					// Builds are checked against the project's default team, whatever the build
					// itself belongs to.
					defaultTeam = TeamFactory.getDefaultTeamForProject(session,
							projectPk);
					entityTeamId = defaultTeam.getId();
					LOGGER.debug("entityTeamId:" + entityTeamId);
					teamName = defaultTeam.getName();

					if (!defaultTeam.isIsProjectTeam()) {
						isTeamWorkspace = true;
					} else {
						isTeamWorkspace = false;
					}

					if (!teamsList.contains(entityTeamId)) {
						throw new Exception(
								String.format(
										ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_VIEW_PORTFOLIOBACKLOG,
										buildId));
					} else {

						// The permission check runs even when no build was found, so the output
						// can still grant read access under the requirements module.
						ALMQueryVO queryVO = new ALMQueryVO();
						queryVO.setUserPK(userPk);
						queryVO.setProjectId(projectPk);
						queryVO.setRoleIdCsv(roleIdCSV);
						queryVO.setGroupIdCsv(groupIdCSV);
						Map globalPermissions = findGlobalPermissionsModules(
								session,
								queryVO,
								"'Build'");

						if (globalPermissions != null) {
							Map buildPermMap = (Map) globalPermissions
									.get("Build");

							isReadAuthorized = checkPermission("read",
									buildPermMap);
							LOGGER.debug("isBuildReadAuthorized"
									+ isReadAuthorized);
						}
						LOGGER.debug("isReadAuthorized:" + isReadAuthorized);

					}
				}
			}
			else if (module.equalsIgnoreCase("wiki_Module_Id")) {
				// Looks up the document whose id has the wiki prefix and throws when it is missing
				// or its delete flag is "Y".
				Document wiki = DocumentFactory.findByDocId(session, entityId, projectPk);
				if (wiki == null) {
					throw new Exception(String.format(
							ALMApplicationProperties.API_ERROR_MSG_WIKI_NOT_FOUND,
							entityId));
				}
				if ("Y".equals(wiki
						.getDeleteFlag())) {
					throw new Exception(
							String.format(
									ALMApplicationProperties.API_ERROR_MSG_WIKI_NO_LONGER_EXIST,
									entityId));
				}
				defaultTeam = wiki.getTeam();
				entityTeamId = wiki.getTeam().getId();
				teamName = wiki.getTeam().getName();

				if (!defaultTeam.isIsProjectTeam()) {
					isTeamWorkspace = true;
				} else {
					isTeamWorkspace = false;
				}

				LOGGER.debug("team from entity" + entityTeamId + " : "
						+ teamName);
				if (!teamsList.contains(entityTeamId)) {
					throw new Exception(
							String.format(
									ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_VIEW_DEFECT,
									entityId));
				} else {

					// A wiki counts as a draft when its active version has no revision number, and
					// such a draft is visible only to its creator.
					DocumentVersion workingVersion = wiki.getActiveVersion();
					String versionNo = workingVersion.getRevisionNo();
					Long createdBy = wiki.getCreatedBy().getId();
					String draftFlag = (versionNo == null) ? "Y" : "N";

					LOGGER.debug("createdby:>>" + createdBy.toString()
							+ ">>userPk:" + userPk.toString() + ">>draftFlag:"
							+ draftFlag);
					if (draftFlag != null
							&& "Y"
							.equals(draftFlag)
							&& !createdBy.equals(userPk)) {
						throw new Exception(
								String.format(
										ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_VIEW_WIKI,
										entityId));
					}

					ALMQueryVO queryVO = new ALMQueryVO();
					queryVO.setUserPK(userPk);
					queryVO.setProjectId(projectPk);
					queryVO.setRoleIdCsv(roleIdCSV);
					queryVO.setGroupIdCsv(groupIdCSV);
					Map globalPermissionsForWiki = findGlobalPermissionsModules(
							session,
							queryVO,
							"'Document'");

					Map globalPermissionsForWikiFolder = findGlobalPermissionsModules(
							session,
							queryVO,
							"'Document Folder'");
					// As with test cases, read access needs both Document and Document Folder
					// read. A missing Document map leaves the flag false, while a missing folder
					// map leaves the Document result unchanged.
					if (globalPermissionsForWiki != null) {
						Map wikiPermMap = (Map) globalPermissionsForWiki
								.get("Document");

						isReadAuthorized = checkPermission("read",
								wikiPermMap);

						LOGGER.debug("globalPermissionsForWiki isReadAuthorized:"
								+ isReadAuthorized);
					}
					if (globalPermissionsForWikiFolder != null) {
						Map wikiFolderPermMap = (Map) globalPermissionsForWikiFolder
								.get("Document Folder");

						isReadAuthorized = isReadAuthorized && checkPermission("read",
								wikiFolderPermMap);

						LOGGER.debug("globalPermissionsForWikiFolder isReadAuthorized:"
								+ isReadAuthorized);

					}
					LOGGER.debug("isReadAuthorized:" + isReadAuthorized);
				}
			}

			// These five keys are written for every module that does not throw, including modules
			// with no branch above, which get their default values.
			handlerOutput.putData("module", module);
			handlerOutput.putData("entityReadPermissions", isReadAuthorized);
			handlerOutput.putData("teamId", entityTeamId);
			handlerOutput.putData("teamName", teamName);
			handlerOutput.putData("isTeamWorkspace", isTeamWorkspace);

		} catch (Throwable th) {
			LOGGER.debug("exception occured in beforeDisplayingActivity");
			LOGGER.printStackTrace(th);
			throw th;
		} finally {
			StestLogger.endMethodInstrument(DiscussionEventController.class.getSimpleName(), "beforeDisplayingActivity");
		}
		return handlerOutput;
	}

	/**
	 * Reads one permission flag from a map of permission names to Boolean values. A null map or a
	 * missing key gives false. For example, with {"read": true}, "read" gives true and "admin"
	 * gives false.
	 */
	public static boolean checkPermission(String permType, Map defectPerm) {
		boolean isAuthorized = false;

		if (defectPerm == null) {
			LOGGER.debug("isAuthorised " + isAuthorized);
			return isAuthorized;
		}
		if (defectPerm != null && defectPerm.get(permType) != null) {
			// The value is cast to Boolean and unboxed, so a value that is not a Boolean throws
			// ClassCastException.
			isAuthorized = (Boolean) defectPerm.get(permType);
		}
		LOGGER.debug("isAuthorised " + isAuthorized);

		return isAuthorized;
	}

	/**
	 * Builds a LoginVO from the query's user id, project, role CSV and group CSV, then asks a new
	 * AuthorizationServiceBeanImpl for the permissions of the named modules. It returns the
	 * permission map held by the LoginVO that the service returns, which callers here read by
	 * module name.
	 */
	public static Map findGlobalPermissionsModules(Session session,
			ALMQueryVO queryVO, String moduleString) throws Exception {

		try {
			LoginVO loginVO = new LoginVO();
			AppUserVO appUserVO = new AppUserVO();
			appUserVO.setId(queryVO.getUserPK());
			LOGGER.debug("appUserVO name: " + queryVO.getUserName());

			loginVO.setCurrentProjectId(queryVO.getProjectId());
			loginVO.setAppUserVO(appUserVO);
			loginVO.setRoleIdCSV(queryVO.getRoleIdCsv());
			LOGGER.debug("role id CSV : " + queryVO.getRoleIdCsv());
			loginVO.setGroupIdCSV(queryVO.getGroupIdCsv());

			AuthorizationServiceBeanImpl baseAuthorizationService = new AuthorizationServiceBeanImpl();

			// The returned LoginVO replaces the local one, so the permission map is read from the
			// service's result object.
			loginVO = baseAuthorizationService
					.handleFindGlobalPermissionsModules(session, loginVO,
							moduleString);

			return loginVO.getObjPermsMap();

		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleFindGlobalPermissionsModules "
					+ e);
			LOGGER.printStackTrace(e);
			// The exception is rethrown after logging, so a failed lookup aborts the calling
			// handler instead of being read as "no permission".
			throw e;
		}
	}
}
