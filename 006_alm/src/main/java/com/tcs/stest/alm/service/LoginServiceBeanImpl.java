/*
 * Handles login and workspace tasks against a caller-supplied Hibernate Session. It appends
 * license-expiry lines to a log file, records login and logout activities, returns a user's secret
 * question and deletes remembered-login records. It also stores, reads and checks against the
 * single LDAP configuration record, fills a LoginVO for the dashboard home page, and turns a
 * direct-link artifact id into a project and UI module after access checks. The dashboard method
 * uses the private populateWorkListCountVO for counts and the base authorization service for
 * permissions. The direct-link method builds the same role and group CSVs into a fresh LoginVO so
 * it can run the same permission lookup. The class has no instance fields, and most failures are
 * logged and rethrown as StestSystemException, while StestException carries the user-facing
 * message unchanged.
 */
package com.tcs.stest.alm.service;

import com.tcs.mighty.report.ServiceLocator;
import com.tcs.mighty.report.vo.ReportDataVO;
import com.tcs.stest.alm.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.AppUserRememberDetailsFactory;
import com.tcs.stest.alm.entity.AppUserSessionDetailsFactory;
import com.tcs.stest.alm.entity.Bookmarks;
import com.tcs.stest.alm.entity.BookmarksFactory;
import com.tcs.stest.alm.entity.LdapAuthenticationFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.SecurityGroupFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.document.Document;
import com.tcs.stest.alm.entity.document.DocumentFactory;
import com.tcs.stest.alm.entity.issue.IssueCommon;
import com.tcs.stest.alm.entity.issue.IssueCommonFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.LdapVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUser2ProjectMap;
import com.tcs.stest.base.entity.AppUserSessionDetails;
import com.tcs.stest.base.entity.LdapAuthentication;
import com.tcs.stest.base.entity.LdapAuthenticationImpl;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.entity.wall.UserProfile;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.service.WorkflowServiceBeanImpl;
import com.tcs.stest.base.util.LdapUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DirectLinkVO;
import com.tcs.stest.base.vo.LoginVO;
import com.tcs.stest.base.vo.RoleVO;
import com.tcs.stest.base.vo.SecurityGroupVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.WorkListCountVO;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;
import com.tcs.stest.alm.service.CollaborationServiceBeanImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class LoginServiceBeanImpl extends com.tcs.stest.alm.service.LoginServiceBean implements SessionBean {

	private static final String INITIAL_LOGIN_STATUS = "Logging In";

	private static final StestLogger LOGGER = StestLogger.getLogger(LoginServiceBeanImpl.class.getName());

	/**
	 * Appends one line of the form "License Expired : <current date>" to license.log, in the
	 * directory configured under LICENSE_LOG_DIR and read through the session. The file is created
	 * if absent and opened in append mode, so earlier entries are kept. Any failure inside the try
	 * is wrapped as StestSystemException. An IOException from close in the finally block
	 * propagates as declared, and the end instrument call is reached only on success.
	 */
	public void writeLicenseLog(org.hibernate.Session session) throws IOException {
		LOGGER.startMethodInstrument("LoginServiceBeanImpl", "writeLicenseLog");
		FileOutputStream fop = null;
		try {
			// The configured directory is trimmed, so stray surrounding whitespace in the stored
			// path does not end up in the file name.
			File licenseLog = new File(
					StestUtilities.getAttachmentPath(session, ALMApplicationProperties.LICENSE_LOG_DIR).trim()
							+ "//license.log");
			if (!licenseLog.exists()) {
				licenseLog.createNewFile();
			}
			// The second argument true selects append mode; without it each call would truncate
			// the log to a single line.
			fop = new FileOutputStream(licenseLog, true);
			String log = StestUtilities.stringConcat("License Expired : " , new Date().toString(), "\n");
			// getBytes uses the platform default charset, which is enough for this ASCII text and
			// date string.
			fop.write(log.getBytes());
			fop.flush();
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			// fop stays null when the path lookup or stream construction failed, so close is only
			// attempted on a stream that was actually opened.
			if (fop != null) {
				fop.close();
			}
		}
		LOGGER.endMethodInstrument("LoginServiceBeanImpl", "writeLicenseLog");
	};

	/**
	 * Builds the four worklist counts and their total for a user in a project, and leaves every
	 * count at zero when projectPK is null. Example: if the factory returns [2, 5, 1] and the
	 * workflow inbox holds 4 items, then discussion = 2, task = 5, notification = 1, workflow = 4
	 * and total = 12.
	 */
	private WorkListCountVO populateWorkListCountVO(Session session, Long projectPK, Long userPK,TenantVO tenantVO,String userId)
			throws SQLException, Exception {
		WorkListCountVO worklistCountVO = new WorkListCountVO();

		try {
			int workflowCount = 0;
			int discussionCount = 0;
			int taskCount = 0;
			int notificationCount = 0;

			if (projectPK != null) {
				// The factory result is positional: index 0 is read as discussions, 1 as tasks and
				// 2 as notifications. The length check keeps a differently shaped result from
				// being read with the wrong meanings.
				Integer[] worklistCountArr = ProjectFactory.getWorklistCount(session, projectPK, userPK);
				if (worklistCountArr.length != 3) {
					throw new Exception("Count of worklistArray should be 3");
				}
				discussionCount = worklistCountArr[0].intValue();
				// The workflow count is the size of the user and role worklist returned by the
				// base workflow service for this project. The project key is passed as a string.
				WorkflowServiceBeanImpl workflowServiceBeanImpl = new WorkflowServiceBeanImpl();
				LOGGER.debug("in loginservicebeanimpl project pk : " + projectPK + " and userId : " + userId + " user pk : " +userPK);
				Collection inboxList = workflowServiceBeanImpl.handleGetUserAndRoleWorklist(session, tenantVO, projectPK.toString(),
							userId,null, null, true, false, null, null, false,null);
				workflowCount = inboxList.size();
				LOGGER.debug("here it is : work flow count"+workflowCount);
				taskCount = worklistCountArr[1].intValue();
				notificationCount = worklistCountArr[2].intValue();
			}
			// The total is a plain int sum of the four counts.
			int total = workflowCount + discussionCount + taskCount + notificationCount;

			worklistCountVO.setWorkflowCount(workflowCount);
			worklistCountVO.setDiscussionCount(discussionCount);
			worklistCountVO.setTaskCount(taskCount);
			worklistCountVO.setNotificationCount(notificationCount);
			worklistCountVO.setTotal(total);
		} catch (SQLException slEx) {
			LOGGER.printStackTrace(slEx);
			throw slEx;
		} catch (Exception ex) {
			LOGGER.printStackTrace(ex);
			throw ex;
		}
		return worklistCountVO;
	}

	@Override
	protected void handleSaveActivityForProjectWorkSpace(Session session, Long newProjectId, Long oldProjectId,
			String userId) {
		// Records workspace activities. When both ids are null it treats the call as an initial
		// login and records USER_ACT_LOGIN against the first default active project of the user,
		// if there is one. When newProjectId is set, it records USER_ACT_LOGOUT against
		// oldProjectId (if present) and then USER_ACT_LOGIN against newProjectId. When only
		// oldProjectId is set, nothing is recorded. Any failure is wrapped as
		// StestSystemException.
		LOGGER.startMethodInstrument("LoginServiceBeanImpl", "handleSaveActivityForProjectWorkSpace");
		try {
			LOGGER.debug("UserId: " + userId);
			if (newProjectId == null && oldProjectId == null) {
				Collection defaultProjectList = AppUser2ProjectMapFactory.getDefaultActiveProjectByUserId(session,
						userId);
				if (defaultProjectList != null && defaultProjectList.size() != 0) {
					// Only the first element of the default-project list is used; an empty or null
					// list means no activity is saved.
					Project defaultProject = (Project) defaultProjectList.iterator().next();
					if (defaultProject != null) {
						// The parameter is reused to hold the default project's key, which is then
						// the project the login activity is saved against.
						oldProjectId = defaultProject.getId();
						ActivityDetailVO activityDetailVO = new ActivityDetailVO();
						ActivityVO activityVO = new ActivityVO();
						activityVO.setCode("USER_ACT_LOGIN");
						activityDetailVO.setActivityVO(activityVO);
						LOGGER.debug("UserId : " + userId + "\n Project Id: " + oldProjectId);
						CollaborationServiceBeanImpl collaborationService = new CollaborationServiceBeanImpl();
						// Each activity is saved through a new CollaborationServiceBeanImpl on the
						// same session, so it joins the caller's unit of work.
						collaborationService.handleSaveActivity(session, activityDetailVO, oldProjectId, userId);
					}
				}
			} else if (newProjectId != null) {
				if (oldProjectId != null) {
					// user is being logged out from the present workspace
					ActivityDetailVO activityDetailVO = new ActivityDetailVO();
					ActivityVO activityVO = new ActivityVO();
					activityVO.setCode("USER_ACT_LOGOUT");
					activityDetailVO.setActivityVO(activityVO);
					LOGGER.debug("UserId : " + userId + "\n Project Id: " + oldProjectId);
					CollaborationServiceBeanImpl collaborationService = new CollaborationServiceBeanImpl();
					collaborationService.handleSaveActivity(session, activityDetailVO, oldProjectId, userId);
				}
				// user is being logged into the new workSpace
				ActivityDetailVO activityDetailVO = new ActivityDetailVO();
				ActivityVO activityVO = new ActivityVO();
				activityVO.setCode("USER_ACT_LOGIN");
				activityDetailVO.setActivityVO(activityVO);
				LOGGER.debug("UserId : " + userId + "\n Project Id: " + oldProjectId);
				CollaborationServiceBeanImpl collaborationService = new CollaborationServiceBeanImpl();
				collaborationService.handleSaveActivity(session, activityDetailVO, newProjectId, userId);
			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
	};

	@Override
	protected Collection handlePopulateValues(Session session, String userId) throws StestException {
		Collection colSecretQuestList = new ArrayList();
		try {
			LOGGER.debug("********** handlePopulateValues **********");
			AppUser appUser = null;
			appUser = AppUserFactory.findByUserId(session, userId);
			if (appUser == null) {
				throw new StestException(ALMApplicationProperties.RESET_CODE_ERROR_MESSAGE);
			}
			UserProfile profile = appUser.getUserProfile();
			// Only the exact empty string counts as blank here; a question made of spaces passes
			// this check.
			if (profile == null || profile.getSecretQuest() == null || "".equals(profile.getSecretQuest())) {
				throw new StestException(ALMApplicationProperties.RESET_CODE_QUESTION_NOT_CONFIGURED);
			}
			String selectedQuestion = profile.getSecretQuest();
			colSecretQuestList.add(selectedQuestion);

		} catch (StestException se) {
			LOGGER.printStackTrace(se);

			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}

		return colSecretQuestList;
	}

	@Override
	protected ALMStatusVO handleDeleteRememberedUser(Session session, String cookieUuid) throws StestException {

		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteRememberedUser");

		ALMStatusVO statusVO = new ALMStatusVO();

		try {

			if (cookieUuid != null) {

				// The factory returns how many rows it removed; that count alone chooses the
				// message below.
				int deletedCookiesCount = AppUserRememberDetailsFactory.deleteEntityByCookieUuid(session, cookieUuid);

				if ( deletedCookiesCount > 0 ) {

					statusVO.setSuccessful(true);
					statusVO.setMessage("Remembered user details  deleted Successfully");

				} else {

					statusVO.setSuccessful(true);
					statusVO.setMessage("No Remembered user ");

				}


			} else {

				statusVO.setSuccessful(false);
				statusVO.setMessage(" CookieUuid is null  ");
			}

		} catch (Throwable th) {

			LOGGER.error("Exception occured");
			LOGGER.printStackTrace(th);

			statusVO.setSuccessful(false);
			statusVO.setMessage(ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);

			throw new StestSystemException(th);

		}

		StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteRememberedUser");

		return statusVO;

	}

	@Override
	protected ALMStatusVO handleDeleteRememberedUserById(Session session, Long userId) throws StestException {

		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteRememberedUserById");

		ALMStatusVO statusVO = new ALMStatusVO();

		try {

			if (userId != null) {
							
				// A count of zero means the user had no remembered records and is still reported
				// as successful.
				int deletedCookiesCount = AppUserRememberDetailsFactory.deleteEntityByUserId(session, userId);

				if ( deletedCookiesCount > 0 ) {

					statusVO.setSuccessful(true);
					statusVO.setMessage("Remembered user details  deleted Successfully");

				} else {

					statusVO.setSuccessful(true);
					statusVO.setMessage("No Remembered user ");

				}
				

			} else {
				
				statusVO.setSuccessful(false);
				statusVO.setMessage(" CookieUuid is null  ");
			}

		} catch (Throwable th) {

			LOGGER.error("Exception occured");
			LOGGER.printStackTrace(th);

			statusVO.setSuccessful(false);
			statusVO.setMessage(ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);

			throw new StestSystemException(th);

		}

		StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteRememberedUserById");

		return statusVO;

	}

	@Override
	protected LdapVO handleSaveOrUpdateAuthenticationDetails(Session session, LdapVO ldapVO) throws StestException {
		try {
			LdapAuthentication entity = null;
			Long ldapRecId = LdapAuthenticationFactory.getLdapAuthenticationDetails(session);
			if (ldapRecId == null) {
				entity = new LdapAuthenticationImpl();
			} else {
				entity = LdapAuthenticationFactory.findByPrimaryKey(session, ldapRecId);

			}
			entity.setIsLdapAuthentication(ldapVO.getAuthentication());
			entity.setSecureCode(ldapVO.getSecureCode());
			entity.setMatchingString(ldapVO.getMatchingString());
			entity.setBaseDomainName(ldapVO.getBaseDomainValue());
			entity.setHostName(ldapVO.getHostName());
			entity.setSearchPrincipal(ldapVO.getSearchPrincipal());
			entity.setSearchTree(ldapVO.getSearchTree());
			entity.setSearchCriteria(ldapVO.getSearchCriteria());


			session.saveOrUpdate(entity);
			// Flushing here sends the SQL right away, so database errors surface inside this try
			// and are wrapped, instead of appearing later at commit.
			session.flush();
			return ldapVO;
		} catch (Exception ex) {
			throw new StestSystemException(ex);
		}
	}

	@Override
	protected LdapVO handleGetAuthenticationDetails(Session session, Long ldapUser) throws StestException {
		try {
			LdapAuthentication entity = null;
			LdapVO ldapVO = new LdapVO();
			Long ldapRecId = LdapAuthenticationFactory.getLdapAuthenticationDetails(session);
			if (ldapRecId != null) {
				entity = LdapAuthenticationFactory.findByPrimaryKey(session, ldapRecId);
				ldapVO.setSecureCode(entity.getSecureCode());
				ldapVO.setMatchingString(entity.getMatchingString());
				ldapVO.setBaseDomainValue(entity.getBaseDomainName());
				ldapVO.setHostName(entity.getHostName());
				ldapVO.setAuthentication(entity.getIsLdapAuthentication());
				ldapVO.setSearchPrincipal(entity.getSearchPrincipal());
				ldapVO.setSearchTree(entity.getSearchTree());
				ldapVO.setSearchCriteria(entity.getSearchCriteria());

			}

			return ldapVO;
		} catch (Exception ex) {
			throw new StestSystemException(ex);
		}
	}

	@Override
	protected LoginVO handleGetDashboardHomePageDetails(Session session, TenantVO tenantVO, LoginVO loginVO) throws StestException {
		try {
			if (loginVO == null) {
				LOGGER.debug("Access Denied.");
				return null;
			}
			AppUserVO appUserVO = loginVO.getAppUserVO();
			Long projectId = loginVO.getCurrentProjectId();

			Collection projectList = null;
			Map profilesMap = null;

			LOGGER.debug("loginVO.getIsFromLogin(): " + loginVO.getIsFromLogin());
			// On the first call after a login, any active session row that already carries this
			// session id is treated as reuse by someone else and rejected with a generic message.
			// The flag is then cleared on the VO, so later calls skip this check.
			if (loginVO.getIsFromLogin()) {
				Collection activeSessionsList = AppUserSessionDetailsFactory
						.getActiveSessionDetailsBySessionId(session, loginVO.getUserSessionId());
				if (activeSessionsList != null && activeSessionsList.size() > 0) {
					LOGGER.debug("activeSessionsList size: " + activeSessionsList.size());
					LOGGER.error("Security Alert: Attempt to reuse an active session by another user   ");
					throw new StestException(ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
				}
				LOGGER.debug("Updating the setIsFromLogin false  ");
				loginVO.setIsFromLogin(false);
			}

			// The record is loaded by sessionDetailsId. If it still holds the killed session id,
			// it is re-pointed at the current session id, so the existing record carries over to
			// the new session.
			AppUserSessionDetails appUserSessionDetails = AppUserSessionDetailsFactory.findByPrimaryKey(session,
					loginVO.getSessionDetailsId());
			if (appUserSessionDetails != null
					&& appUserSessionDetails.getUserSessionId().equals(loginVO.getKilledUserSessionId())) {
				appUserSessionDetails.setUserSessionId(loginVO.getUserSessionId());
				session.update(appUserSessionDetails);
			}

			// With no current project, the dashboard project becomes current and its primary key
			// is also stored in projectId, which is later used for the worklist counts and the
			// dashboard list.
			if (projectId == null) {

				Project dashBoardProject = ProjectFactory.getProjectByProjectId(session,
						"Dashboard_Project_1");
				projectId = dashBoardProject.getId();

				LOGGER.debug("appUserSessionDetails" + appUserSessionDetails);
				appUserSessionDetails.setProject(dashBoardProject);
				session.update(appUserSessionDetails);

				loginVO.setCurrentProjectId(projectId);
				loginVO.setCurrentProjectProId(dashBoardProject.getProjectId());
				loginVO.setCurrentProjectName(dashBoardProject.getName());
				// The module map and the domain id both come from the dashboard project's profile,
				// so the UI sees that profile's modules.
				profilesMap = StestUtilities.getProfileModulesMap(dashBoardProject.getProfile().getDomainId());
				loginVO.setProfileDomainId(dashBoardProject.getProfile().getDomainId());
				loginVO.setProfileModulesMap(profilesMap);

				// TO get project admin and set that
				boolean isProjectAdmin = false;
				Collection projectUsers = AppUser2ProjectMapFactory.getProjectAdminForProject(session, projectId);
				AppUser2ProjectMap projUserEntity = null;
				Iterator projUserIt = null;
				String projAdminIdCSV = "";
				String projAdminNameCSV = "";
				// Joins the project admins into two CSVs, and the user is flagged admin if their
				// id is among them. Example: admins with ids 7 and 9 named X and Y give "7,9" and
				// "X, Y"; ids are joined without a space, names with one.
				if (projectUsers != null && !projectUsers.isEmpty()) {
					for (projUserIt = projectUsers.iterator(); projUserIt.hasNext();) {
						projUserEntity = (AppUser2ProjectMap) projUserIt.next();
						// getId values are compared with equals, so Long values are compared by
						// value and not by reference.
						if (projUserEntity.getAppUser().getId().equals(appUserVO.getId())) {
							isProjectAdmin = true;
						}
						if (projUserIt.hasNext()) {
							projAdminIdCSV = projAdminIdCSV + projUserEntity.getAppUser().getId() + ",";
							projAdminNameCSV = projAdminNameCSV + projUserEntity.getAppUser().getName() + ", ";
						} else {
							projAdminIdCSV = projAdminIdCSV + projUserEntity.getAppUser().getId();
							projAdminNameCSV = projAdminNameCSV + projUserEntity.getAppUser().getName();
						}

					}

				}
				loginVO.setProjectAdminId(projAdminIdCSV);
				loginVO.setProjectAdminName(projAdminNameCSV);
				loginVO.setIsProjectAdmin(isProjectAdmin);

			} else {
				// With a project id already present, the session record and the VO are still
				// switched to the project with id "Dashboard_Project_1". The local projectId keeps
				// the id that came in, and that is the value used for worklist counts and the
				// dashboard list below.
				Project currentProject = ProjectFactory.getProjectByProjectId(session,
						"Dashboard_Project_1");
				LOGGER.debug("appUserSessionDetails" + appUserSessionDetails);
				appUserSessionDetails.setProject(currentProject);
				session.update(appUserSessionDetails);

				loginVO.setCurrentProjectId(currentProject.getId());
				LOGGER.debug("currentProject.getId() " + currentProject.getId());
				loginVO.setCurrentProjectProId(currentProject.getProjectId());
				LOGGER.debug("currentProject.getProjectId() " + currentProject.getProjectId());
				loginVO.setCurrentProjectName(currentProject.getName());
				profilesMap = StestUtilities.getProfileModulesMap(currentProject.getProfile().getDomainId());
				loginVO.setProfileModulesMap(profilesMap);
				loginVO.setProfileDomainId(currentProject.getProfile().getDomainId());

				// TO get project admin and set that
				boolean isProjectAdmin = false;
				// In this branch the admin list is read for the dashboard project set above.
				Collection projectUsers = AppUser2ProjectMapFactory.getProjectAdminForProject(session, currentProject.getId());
				AppUser2ProjectMap projUserEntity = null;
				Iterator projUserIt = null;
				String projAdminIdCSV = "";
				String projAdminNameCSV = "";
				if (projectUsers != null && !projectUsers.isEmpty()) {
					for (projUserIt = projectUsers.iterator(); projUserIt.hasNext();) {
						projUserEntity = (AppUser2ProjectMap) projUserIt.next();
						if (projUserEntity.getAppUser().getId().equals(appUserVO.getId())) {
							isProjectAdmin = true;
						}
						if (projUserIt.hasNext()) {
							projAdminIdCSV = projAdminIdCSV + projUserEntity.getAppUser().getId() + ",";
							projAdminNameCSV = projAdminNameCSV + projUserEntity.getAppUser().getName() + ", ";
						} else {
							projAdminIdCSV = projAdminIdCSV + projUserEntity.getAppUser().getId();
							projAdminNameCSV = projAdminNameCSV + projUserEntity.getAppUser().getName();
						}

					}

				}
				loginVO.setProjectAdminId(projAdminIdCSV);
				loginVO.setProjectAdminName(projAdminNameCSV);
				loginVO.setIsProjectAdmin(isProjectAdmin);

			}

			// get roles for user on project
			Long currentProjId = loginVO.getCurrentProjectId();
			LOGGER.debug("currentProjId " + currentProjId);

			Collection roleList = null;

			// Roles are read for the current project on the VO, which at this point is always the
			// dashboard project set above.
			if (loginVO.getCurrentProjectId() != null) {
				LOGGER.debug("appUserVO.getId() " + appUserVO.getId() + "loginVO.getCurrentProjectId()"
						+ loginVO.getCurrentProjectId());
				roleList = AppUserFactory.getUserRolesByProjectId(session, appUserVO.getId(),
						new Long(loginVO.getCurrentProjectId().longValue()));
			}

			// When no role collection comes back, the AppUserVO keeps whatever roles it already
			// held, and the CSVs below are built from those.
			if (roleList != null) {
				Collection roleVOList = new ArrayList(roleList.size());
				for (Iterator it = roleList.iterator(); it.hasNext();) {
					Role role = (Role) it.next();
					RoleVO roleVO = new RoleVO();
					roleVO.setId(role.getId());
					roleVO.setRoleName(role.getName());
					roleVOList.add(roleVO);
				}

				appUserVO.setRole(roleVOList);
				loginVO.setAppUserVO(appUserVO);

			}

			Collection groupList = null;
			Iterator roleIt = null, groupIt = null;
			RoleVO role = null;
			SecurityGroupVO groupVO = null;
			String roleNameCSV = "";
			String roleIdCSV = "";
			String groupCSV = "";
			// build the role CSVs from all the roles the user has
			Collection roleVOList = appUserVO.getRole();
			if (roleVOList != null && roleVOList.size() > 0) {
				LOGGER.debug("roleList.size() " + roleVOList.size());
				if (roleVOList != null && !roleVOList.isEmpty()) {
					// Example: roles 3 "Dev" and 5 "QA" give roleIdCSV "3,5" and roleNameCSV "Dev,
					// QA"; the separator is added only when another role follows.
					for (roleIt = roleVOList.iterator(); roleIt.hasNext();) {
						role = (RoleVO) roleIt.next();
						roleNameCSV = roleNameCSV + role.getRoleName();
						roleIdCSV = roleIdCSV + role.getId();
						if (roleIt.hasNext()) {
							roleNameCSV = roleNameCSV + ", ";
							roleIdCSV = roleIdCSV + ",";
						}
					}
				}

			}

			if (loginVO.getCurrentProjectId() != null) {
				// roleIdCSV is still an empty string, not null, when the user has no roles,
				// because the null conversion happens further down.
				groupList = SecurityGroupFactory.getAllGroupsForProjectAndUser(session, appUserVO.getId(), roleIdCSV,
						loginVO.getCurrentProjectId());
			}

			if (groupList != null) {
				Collection groupVOList = new ArrayList(groupList.size());
				Object[] obj = null;
				for (Iterator it = groupList.iterator(); it.hasNext();) {
					// Each group row is an Object array with the id at index 0 and the name at
					// index 1. The id goes through toString, so any numeric column type parses
					// into a Long.
					obj = (Object[]) it.next();
					groupVO = new SecurityGroupVO();
					groupVO.setId(new Long(obj[0].toString()));
					groupVO.setName((String) obj[1]);
					groupCSV = groupCSV + groupVO.getId();
					if (it.hasNext()) {
						groupCSV = groupCSV + ",";
					}
					groupVOList.add(groupVO);
				}
				appUserVO.setGroup(groupVOList);
				loginVO.setAppUserVO(appUserVO);

			}

			LOGGER.debug("role csv: in service " + roleIdCSV);
			LOGGER.debug("group csv: in service" + groupCSV);

			// Empty CSVs become null, so later consumers such as the report service receive null
			// rather than an empty string when the user has no roles or groups.
			groupCSV = groupCSV.equals("") ? null : groupCSV;
			roleIdCSV = roleIdCSV.equals("") ? null : roleIdCSV;
			roleNameCSV = roleNameCSV.equals("") ? null : roleNameCSV;

			loginVO.setGroupIdCSV(groupCSV);
			loginVO.setRoleIdCSV(roleIdCSV);
			loginVO.setRoleNameCSV(roleNameCSV);

			com.tcs.stest.base.service.AuthorizationServiceBeanImpl baseAuthorizationService = new com.tcs.stest.base.service.AuthorizationServiceBeanImpl();

			// The module names go in as one string of single-quoted, comma-separated names. The
			// returned LoginVO replaces the local reference and is the one filled from here on.
			loginVO = baseAuthorizationService.handleFindGlobalPermissionsModules(session, loginVO,
					"'Defect', 'Release', 'Phase', 'Activity', 'Test Set', 'Artifact Group', 'Test Case','Test Case Folder', 'Requirement', 'Requirement Folder', 'Backlog', 'Test Run', 'Report', 'Dashboard', 'Report Folder', 'Announcement','Document','Document Folder','Build','Environment','Resources','Deployment Procedure','Deployment Run','Global Environment','Value Stream','Pull Request','Issue','Repository'");

			Long loginAppUserId = appUserVO.getId();
			Timestamp nullTime = null;
			// Sets the user's login flag to "Y". When a session-details row matches this session
			// id, node id, asset id and user, its logout time is cleared so the record no longer
			// shows a logout.
			AppUser appUserEntity = AppUserFactory.findByPrimaryKey(session, loginAppUserId);
			AppUserSessionDetails appUserSessionDetailsEntity = null;
			if (appUserEntity != null) {
				appUserEntity.setLoginFlag("Y");
				session.update(appUserEntity);
				LOGGER.debug("appUserEntity.getLoginFlag() : " + appUserEntity.getLoginFlag());
				appUserSessionDetailsEntity = AppUserSessionDetailsFactory.getDetailsByUserLoginDetails(session,
						loginVO.getUserSessionId(), loginVO.getUserNodeId(), loginVO.getUserAssetId(), loginAppUserId);

				if (appUserSessionDetailsEntity != null) {

					if (appUserSessionDetailsEntity.getLogOutTime() != null) {
						LOGGER.debug("pre-existing appUserSessionDetailsEntity.getLogOutTime() : "
								+ appUserSessionDetailsEntity.getLogOutTime());
						appUserSessionDetailsEntity.setLogOutTime(nullTime);
					}

				}
			}

			// to populate worklist counts
			WorkListCountVO workListCountVO = populateWorkListCountVO(session, projectId, appUserVO.getId(),tenantVO,
					appUserVO.getUserId());
			loginVO.setWorkListCount(workListCountVO);
			Collection dashboardList = null;
					
			LOGGER.debug("is admin to get dashboard list :  : "+loginVO.isIsAdmin());
			LOGGER.debug("user tagged to dashboard list : "+appUserVO.getId());
			
			com.tcs.mighty.report.vo.TenantVO reportTenantVO = StestUtilities.convertToReportEngineTenantVO(tenantVO);
			// The tenant is converted to the report engine's own TenantVO. projectId is non-null
			// here in both branches, so toString is safe; the role and group CSVs may be null.
			ReportDataVO rdVO = ServiceLocator.instance().getReportConfigurationService().getDashBoardList(reportTenantVO, projectId.toString(),
					appUserVO.getId(),loginVO.getRoleIdCSV(),loginVO.getGroupIdCSV());
			loginVO.setDashboardList(rdVO.getDashboardList());
			loginVO.setIsImportDashboard(rdVO.getIsImportDashboard());		
			LOGGER.debug("isimportdashboardValue"+loginVO.getIsImportDashboard());

			return loginVO;
		} catch (StestException se) {
			LOGGER.debug("@handleGetDashboardHomePageDetails StestException ");
			throw se;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);

			throw new StestSystemException(e);
		}

	}

	@Override
	protected String handleCheckLDAP(Session session, String password, String user) throws StestException {
		String errorMsg = null;
		try {
			LdapAuthentication entity = null;
			Long ldapRecId = LdapAuthenticationFactory.getLdapAuthenticationDetails(session);
			if (ldapRecId == null) {
				return errorMsg;
			} else {
				entity = LdapAuthenticationFactory.findByPrimaryKey(session, ldapRecId);
				errorMsg = StestUtilities.isValidUserId(user);
				if (errorMsg == null) {
					// The stored searchTree setting chooses between the search-based check, which
					// gets every relevant setting in a map, and a direct check against a principal
					// built here.
					if (entity.getSearchTree()) {
						HashMap LdapMap = new HashMap();
						LdapMap.put("hostName", entity.getHostName());
						LdapMap.put("baseDomainName", entity.getBaseDomainName());
						LdapMap.put("matchingString", entity.getMatchingString());
						LdapMap.put("secureCode", entity.getSecureCode());

						LdapMap.put("searchPrincipal", entity.getSearchPrincipal());
						LdapMap.put("searchCriteria", entity.getSearchCriteria());

						errorMsg = LdapUtilities.authenticateLDAPBySearchMethod(user, password, LdapMap);
						return errorMsg;

					} else {
						StringBuffer principal = new StringBuffer();
						// replace substitutes every "{0}" in the matching string. Example:
						// matching string "uid={0}", user "jdoe" and base "dc=example,dc=com" give
						// the principal "uid=jdoe,dc=example,dc=com".
						principal.append(entity.getMatchingString().replace("{0}", user));
						// The base domain is appended only when it is non-null and non-blank after
						// trimming, so an unset base leaves the principal as the bare matching
						// string.
						if (entity.getBaseDomainName() != null && !"".equals(entity.getBaseDomainName().trim())) {
							principal.append(",");
							principal.append(entity.getBaseDomainName().trim());

						}
						LOGGER.debug("principal" + principal);

						errorMsg = LdapUtilities.authenticateLDAPByDirectMethod(principal.toString(), password,
								entity.getHostName(), entity.getSearchCriteria());

						return errorMsg;
					}

				} else {

					return errorMsg;

				}
			}

		} catch (Exception e) {
			LOGGER.debug("Exception>>" + e.getMessage());
			LOGGER.printStackTrace(e);

			errorMsg = "LDAPConfigFailure";
			return errorMsg;
		}

	}

	@Override
	protected boolean isProjectArchived(Session session, Long projectId) {
		LOGGER.debug("isProjectArchived in login service");
		Project project = null;
		boolean isArchive = false;
		if (projectId != null) {
			project = ProjectFactory.findByPrimaryKey(session, projectId);

		}
		if (project != null && project.getArchivedProject() != null && project.getArchivedProject().equals("Y")) {
			isArchive = true;
		}
		LOGGER.debug("isProjectArchived in login service is projarchive" + isArchive);

		return isArchive;
	}

	@Override
	protected boolean handleIsDashboardUser(Session session, LoginVO loginVO) {
		LOGGER.debug("Inside handleValidateDashboardUser in login service");
		return AppUserFactory.isDashboardUser(session, loginVO.getAppUserVO().getUserId());

	}

	@Override
	protected Long handleGetDefaultProjectIdOfUser(Session session, String userId) throws StestException  {
		
		Long  projectId = null;
		try {
			Collection defaultProjectList = AppUser2ProjectMapFactory.getDefaultActiveProjectByUserId(session,
					userId);
			if (defaultProjectList != null && defaultProjectList.size() != 0) {
				Project defaultProject = (Project) defaultProjectList.iterator().next();
				if (defaultProject != null) {
					projectId = defaultProject.getId();

				}
			}
		}catch(Exception e) {
			throw new StestException(e);
		}
		return projectId;
	}

	@Override
	protected DirectLinkVO handleGetProjectAndModuleName(Session session, String id, String userId, 
			Boolean isFromDiscussion, String artifactProjectId) throws StestException {

		LOGGER.startMethodInstrument("LoginServiceBeanImpl", "handleGetProjectAndModuleName");

		DirectLinkVO directLinkVO = new DirectLinkVO();
		try {
			String module = null;
			String strprojectId = null;
			// The prefixes are tested in this order, so an id matching several prefixes gets the
			// first listed module. An unmatched id is treated as a backlog, and that path later
			// also tries requirements, portfolio backlogs and builds.
			if (id.startsWith(ALMApplicationProperties.DEFECT_ID_PREFIX)) {
				module = "defMenuBtnId";
			} else if (id.startsWith(ALMApplicationProperties.TEST_CASE_CASEID_PREFIX)) {
				module = "testDesign_Module_Id";
			} else if (id.startsWith(ALMApplicationProperties.DOCUMENT_ID_PREFIX)) {
				module = "documents_Module_Id";
			} else if (id.startsWith(ALMApplicationProperties.WIKI_ID_PREFIX)) {
				module = "wiki_Module_Id";
			} else if (id.startsWith(ALMApplicationProperties.BUILD_ID_PREFIX)) {
				module = "build_Module_Id";
			} else if (id.startsWith(ALMApplicationProperties.REQ_SR_ID_PREFIX)
					|| id.startsWith(ALMApplicationProperties.REQ_BR_ID_PREFIX)) {
				module = "requirements_Module_Id";
			}

			else if (id.startsWith(ALMApplicationProperties.SOURCECODE_ISSUE_ID_PREFIX)) {
				module = "sourcecode_issue_Module_Id";
			}

			else {
				module = "backlog_Module_Id";
			}
			LOGGER.debug("module   " + module);
			directLinkVO.setIsValidId(false);
			// The user is looked up by login id; an unknown id makes appuser null, and the
			// resulting exception is wrapped as a system exception.
			AppUser appuser = AppUserFactory.findByUserId(session, userId);
			Long userPk = appuser.getId();
			LOGGER.debug("artifactProjectId   " + artifactProjectId);
			Project artifactProject = ProjectFactory.getProjectByProjectId(session, artifactProjectId);
			LOGGER.debug("artifactProject   " + artifactProject);
			Long projectPk = null;
			if(artifactProject==null) {
				throw new StestException(ALMApplicationProperties.DIRECT_LINK_ERROR_MESSAGE);
			}else {
			projectPk = artifactProject.getId();
			}

			// Each row is an Object array with the Project at index 0. Only the project primary
			// keys are kept, for the membership check near the end.
			Collection projectList = AppUser2ProjectMapFactory.getProjectListByUserId(session, userPk, "N", null, null);
			ArrayList projectIdList = null;
			if (projectList != null) {
				LOGGER.debug("projectList " + projectList);
				LOGGER.debug("----- : projectList : ------" + projectList.size());
				projectIdList = new ArrayList(projectList.size());
				Iterator it = projectList.iterator();
				Project project = null;
				Object[] obj = null;
				while (it.hasNext()) {
					obj = (Object[]) it.next();
					project = (Project) obj[0];
					LOGGER.debug("project.getId() " + project.getId());
					projectIdList.add(project.getId());
				}
			}

			if (module.equalsIgnoreCase("defMenuBtnId")) {
				// A defect whose draft flag is "Y" in any case can only be opened by the user who
				// last updated it.
				Defect defect = DefectFactory.findByDefId(session, id, projectPk, userPk, null, false);
				if (defect == null) {
					throw new StestException(ALMApplicationProperties.DIRECT_LINK_ERROR_MESSAGE);
				}
					strprojectId = defect.getProject().getId().toString();

					if (defect.getDraftFlag() != null && defect.getDraftFlag().equalsIgnoreCase("Y")) {
						if (!Objects.equals(defect.getLastUpdatedBy().getId(), userPk)) {
							LOGGER.debug(" Defect was Draft by anthor person  ");
							throw new StestException(ALMApplicationProperties.DIRECT_LINK_ERROR_MESSAGE);
						}
					}

			} else if (module.equalsIgnoreCase("testDesign_Module_Id")) {
				TestCase testCase = TestCaseFactory.findByCaseId(session, id, projectPk);
				if (testCase == null) {
					throw new StestException(ALMApplicationProperties.DIRECT_LINK_ERROR_MESSAGE);
				}
					
					// A test case whose working version has no version number is treated as a
					// draft, and only its creator may open it.
					if (testCase.getWorkingVersion().getVersionNo() == null) {
						if (!Objects.equals(testCase.getCreatedBy().getId(), userPk)) {
							throw new StestException(ALMApplicationProperties.DIRECT_LINK_ERROR_MESSAGE);
						}

					}

					// project pk is read from the first segment of the path
					String path = testCase.getPathMap().getPath();
					LOGGER.debug("path " + path);
					// Example: path "PR15/abc" gives pathBegin "PR15" and projectPK "15", dropping
					// the first two characters. A path without "/" makes indexOf return -1, and
					// substring then throws, which surfaces as a system exception.
					String pathBegin = path.substring(0, path.indexOf("/"));
					LOGGER.debug("pathBegin   " + pathBegin);
					String projectPK = pathBegin.substring(2, pathBegin.length());
					LOGGER.debug("projectPK  " + projectPK);
					if (projectPK != null) {
						strprojectId = projectPK;
					}

					String type = testCase.getType().getDomainId();
					directLinkVO.setType(type);
					Bookmarks boolmarks = BookmarksFactory.getByEntityIdAndUser(session, testCase.getId(), userPk);
					// isBookmarked is set only when a bookmark exists for this test case and user;
					// otherwise the VO keeps its default.
					if (boolmarks != null) {
						directLinkVO.setIsBookmarked(new Boolean(true));
					}

			} else if (module.equalsIgnoreCase("documents_Module_Id")
					|| module.equalsIgnoreCase("wiki_Module_Id")) {
				// Documents and wiki pages share the document lookup. A null revision number on
				// the active version marks a draft that only its creator may open.
				Document document = DocumentFactory.findByDocId(session, id,projectPk);
				if (document == null) {
					throw new StestException(ALMApplicationProperties.DIRECT_LINK_ERROR_MESSAGE);
				}
					Long documentPk = document.getId();
					if (document.getActiveVersion().getRevisionNo() == null) {

						if (!Objects.equals(document.getCreatedBy().getId(), userPk)) {
							throw new StestException(ALMApplicationProperties.DIRECT_LINK_ERROR_MESSAGE);

						}
					}

					String path = document.getPathMap().getPath();
					LOGGER.debug("path " + path);
					String pathBegin = path.substring(0, path.indexOf("/"));
					LOGGER.debug("pathBegin   " + pathBegin);
					String projectPK = pathBegin.substring(2, pathBegin.length());
					LOGGER.debug("projectPK  " + projectPK);
					if (projectPK != null) {
						strprojectId = projectPK;
					}
					directLinkVO.setEntityPK(documentPk);

			}else if(module.equalsIgnoreCase("sourcecode_issue_Module_Id")){
				IssueCommon issueCommon =IssueCommonFactory.findIssueByIssueId(session, id, projectPk);
				
					if (issueCommon == null) {
						throw new StestException(ALMApplicationProperties.DIRECT_LINK_ERROR_MESSAGE);
					}
					// For source-code issues the owning project is simply the project given in the
					// link.
					strprojectId = projectPk.toString();
					Long issuePK = issueCommon.getId();
					directLinkVO.setEntityPK(issuePK);
					
			}else {

				// Requirement, build and backlog ids all land here. A requirement match forces the
				// requirements module, unless the derived project counts as a backlog-module
				// project, in which case the backlog module is used.
				Requirement requirement = RequirementFactory.findByReqId(session, id,projectPk);
				
					if (requirement != null) {
						
						module = "requirements_Module_Id";

						if (requirement.getWorkingVersion().getVersionNo() == null) {

							if (!Objects.equals(requirement.getCreatedBy().getId(), userPk)) {
								LOGGER.debug("Requirement was draft by another user ");
								throw new StestException(ALMApplicationProperties.DIRECT_LINK_ERROR_MESSAGE);

							}

						}

						String path = requirement.getPathMap().getPath();
						LOGGER.debug("path of Requirement" + path);
						String pathBegin = path.substring(0, path.indexOf("/"));
						LOGGER.debug("pathBegin   " + pathBegin);
						String projectPK = pathBegin.substring(2, pathBegin.length());
						LOGGER.debug("projectPK  " + projectPK);
						if (projectPK != null) {
							strprojectId = projectPK;
							boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session,
									new Long(strprojectId));
							LOGGER.debug("isFromBacklogModule   " + isFromBacklogModule);
							if (isFromBacklogModule) {
								module = "backlog_Module_Id";
							}
						}

					} else {

						Project project = com.tcs.stest.base.entity.ProjectFactory.findByPrimaryKey(session, projectPk);
						// For a portfolio project the backlog search runs with a null project, so
						// the id is looked up without a project filter; otherwise it is limited to
						// the link's project.
						boolean isPortfolioProject = project.getPortfolioProject().booleanValue();
						Long projectId = projectPk;
						if (isPortfolioProject) {
							projectId = null;
						}
						LOGGER.debug("projectId" + projectId);
						Backlog backlog = BacklogFactory.findAnyBacklogId(session, id, projectId);
						
						if (backlog != null) {
								module = "backlog_Module_Id";
								Long backlogPk = backlog.getId();
								String backlogTypeId = backlog.getBacklogType().getId().toString();
								if (backlog.getDraftFlag().equalsIgnoreCase("Y")) {
									if (!Objects.equals(backlog.getCreatedBy().getId(), userPk)) {
										LOGGER.debug( "Backlog was draft by another user ");
										throw new StestException(ALMApplicationProperties.DIRECT_LINK_ERROR_MESSAGE);

									}
								}
								String path = backlog.getPathMap().getPath();
								LOGGER.error("path of backlog" + path);

								String pathBegin = path.substring(0, path.indexOf("/"));

								LOGGER.error("pathBegin   " + pathBegin);
								// Backlog paths drop three leading characters instead of two, e.g.
								// "ABC7/x" gives "7". The project actually used comes from the
								// backlog's own project when it has one.
								String projectPK = pathBegin.substring(3, pathBegin.length());
								LOGGER.error("projectPK  " + projectPK + " passed projectPk " + projectPk);
								LOGGER.error("backlogTypeId  " + backlogTypeId);
								if (backlog.getProject() != null) {
									strprojectId = backlog.getProject().getId().toString();
								}

								directLinkVO.setEntityPK(backlogPk);
								directLinkVO.setType(backlogTypeId);

							
						}

						else {

							// Portfolio backlogs are searched only when no backlog matched, and
							// always within the link's project.
							PortfolioBacklog portfolioBlog = PortfolioBacklogFactory.findAnyPortfoliologId(session,
									id, projectPk);

							if (portfolioBlog != null) {

								
								module = "portfolio_backlog_Module_Id";
								Long backlogPk = portfolioBlog.getId();
								String backlogTypeId = portfolioBlog.getPortfolioBacklogType().getId().toString();
								String path = portfolioBlog.getPathmap().getPath();
								LOGGER.error("path of backlog" + path);

								String pathBegin = path.substring(0, path.indexOf("/"));
								LOGGER.error("pathBegin   " + pathBegin);
								String projectPK = pathBegin.substring(3, pathBegin.length());
								LOGGER.error("projectPK  " + projectPK + " passed projectPk " + projectPk);
								LOGGER.error("backlogTypeId  " + backlogTypeId);
								if (portfolioBlog.getProject() != null) {
									strprojectId = portfolioBlog.getProject().getId().toString();
								}
								LOGGER.debug("backlogPk@@@  " + backlogPk);
								LOGGER.debug("backlogTypeId@@@  " + backlogTypeId);
								LOGGER.debug("projectPK@@@  " + projectPk + " strprojectId " + strprojectId);
								directLinkVO.setEntityPK(backlogPk);
								directLinkVO.setType(backlogTypeId);

								
							}
							else {
								
								// fall back to a build or build run lookup through the event handlers
								HandlerOutput initialInput = new HandlerOutput();
								initialInput.putData("projectId", projectPk);
								initialInput.putData("buildId", id);
								EventInput eventInput =new EventInput(session, projectId);
								eventInput.addHandlerOutput("initial-data", initialInput);
								EventProcessor eventProcessor=null;
								eventProcessor = EventProcessorFactory.getEventProcessor("getBuildEntity", eventInput);
								eventProcessor.invokeBeforeMethod();
								Object buildId = eventInput.getInputData("getBuildEntity-before", "buildPk");
								Object runId=eventInput.getInputData("getBuildEntity-before", "runId");
								String buildMode =(String) eventInput.getInputData("getBuildEntity-before", "buildMode");
								if(runId!=null) {
									Long runPk =Long.parseLong(runId.toString()) ;
									module = "build_Module_Id";
									strprojectId = projectPk.toString();
									directLinkVO.setEntityPK(runPk);
									directLinkVO.setType(buildMode);
								}else if(buildId!=null){

									Long buildPk =Long.parseLong(buildId.toString()) ;
									module = "build_Module_Id";
									strprojectId = projectPk.toString();
									directLinkVO.setEntityPK(buildPk);
									directLinkVO.setType(buildMode);

								}else {
									throw new StestException(ALMApplicationProperties.DIRECT_LINK_ERROR_MESSAGE);

								}

							}
						}
					}
			}

			LOGGER.error("  strprojectId   " + strprojectId);
			LOGGER.error("  module   " + module);

			// Access is granted when the artifact's project is among the user's projects.
			// Otherwise only a user whose admin flag is "Y", in any case, may continue.
			if (projectIdList != null && projectIdList.contains(new Long(strprojectId))) 
			{
				LOGGER.debug(" user has persmission to view Link ");
			} else {

				if (appuser.getAdminFlag() == null || !appuser.getAdminFlag().equalsIgnoreCase("Y")) {
					LOGGER.debug(" user dont have permissions to view the Direct Link  ");
					throw new StestException(ALMApplicationProperties.DIRECT_LINK_ERROR_MESSAGE);
				} else {
					LOGGER.debug(" user was System Admin so have persmission to view Link ");
				}

			}

			Long projectId = new Long(strprojectId);
			
			// Links opened from a discussion skip the module permission check below; only the
			// membership or admin check above applies to them.
			if(!isFromDiscussion) {
				
				Collection roleList = null;

				String roleNameCSV = "";
				String roleIdCSV = "";
				String groupCSV = "";
				if (projectId != null) {
					roleList = AppUserFactory.getUserRolesByProjectId(session, userPk, projectId);
				}

				if (roleList != null) {
					Collection roleVOList = new ArrayList(roleList.size());
					// Builds role id and name CSVs in the same form as the dashboard method, e.g.
					// "3,5" and "Dev, QA".
					for (Iterator it = roleList.iterator(); it.hasNext();) {
						Role role = (Role) it.next();

						roleNameCSV = roleNameCSV + role.getName();
						roleIdCSV = roleIdCSV + role.getId();
						if (it.hasNext()) {
							roleNameCSV = roleNameCSV + ", ";
							roleIdCSV = roleIdCSV + ",";
						}
					}
				}

				Collection groupList = null;
				if (projectId != null) {
					groupList = SecurityGroupFactory.getAllGroupsForProjectAndUser(session, userPk, roleIdCSV, projectId);

				}

				if (groupList != null) {
					Collection groupVOList = new ArrayList(groupList.size());
					Object[] obj = null;
					for (Iterator it = groupList.iterator(); it.hasNext();) {
						obj = (Object[]) it.next();

						// Group ids are normalised through Long, so a row value "12" and a numeric
						// 12 both become "12" in the CSV.
						groupCSV = groupCSV + new Long(obj[0].toString());
						if (it.hasNext()) {
							groupCSV = groupCSV + ",";
						}

					}

				}
				
				LOGGER.debug("group csv: " + groupCSV);


				LOGGER.debug("roleIdCSV : " + roleIdCSV);

				groupCSV = groupCSV.equals("") ? null : groupCSV;
				roleIdCSV = roleIdCSV.equals("") ? null : roleIdCSV;
				roleNameCSV = roleNameCSV.equals("") ? null : roleNameCSV;
				// The fresh LoginVO carries only the CSVs, the project and the user's primary key,
				// which is the input the permission lookup uses here.
				LoginVO loginVO = new LoginVO();

				loginVO.setGroupIdCSV(groupCSV);
				loginVO.setRoleIdCSV(roleIdCSV);
				loginVO.setRoleNameCSV(roleNameCSV);
				loginVO.setCurrentProjectId(projectId);

				AppUserVO appUserVO = new AppUserVO();
				appUserVO.setId(userPk);
				loginVO.setAppUserVO(appUserVO);

				com.tcs.stest.base.service.AuthorizationServiceBeanImpl baseAuthorizationService = new com.tcs.stest.base.service.AuthorizationServiceBeanImpl();

				loginVO = baseAuthorizationService.handleFindGlobalPermissionsModules(session, loginVO,
						"'Defect', 'Release', 'Phase', 'Activity', 'Test Set', 'Artifact Group', 'Test Case','Test Case Folder', 'Requirement', 'Requirement Folder', 'Backlog', 'Test Run', 'Report', 'Dashboard', 'Report Folder', 'Announcement','Document','Document Folder','Build','Environment','Resources','Deployment Procedure','Deployment Run','Global Environment','Value Stream','Pull Request','Issue','Repository'");
				Map objPermissionsMap = loginVO.getObjPermsMap();
				LOGGER.debug("  objPermissionsMap in handleGetProjectAndModuleName " + objPermissionsMap);
				// Each module name maps to a map holding a Boolean under "read". A module missing
				// from the result fails with an exception that is reported as a system error.
				Boolean defectRead = ((Boolean) ((Map) objPermissionsMap.get("Defect")).get("read"));
				Boolean testCaseFolderRead = ((Boolean) ((Map) objPermissionsMap.get("Test Case Folder")).get("read"));
				Boolean testCaseRead = ((Boolean) ((Map) objPermissionsMap.get("Test Case")).get("read"));
				Boolean reqFolderRead = ((Boolean) ((Map) objPermissionsMap.get("Requirement Folder")).get("read"));
				Boolean reqRead = ((Boolean) ((Map) objPermissionsMap.get("Requirement")).get("read"));

				Boolean documentFolderRed = ((Boolean) ((Map) objPermissionsMap.get("Document Folder")).get("read"));
				Boolean documentRed = ((Boolean) ((Map) objPermissionsMap.get("Document")).get("read"));

				Boolean backlogRed = ((Boolean) ((Map) objPermissionsMap.get("Backlog")).get("read"));
				Boolean buildRed = ((Boolean) ((Map) objPermissionsMap.get("Build")).get("read"));

				LOGGER.debug(" defectRead " + defectRead + "testCaseFolderRead  " + testCaseFolderRead
						+ " testCaseRead " + testCaseRead + "reqFolderRead" + reqFolderRead + " reqRead " + reqRead);

				Boolean modulepermissions = false;
				// Test cases, requirements and documents need read permission on both the folder
				// and the item. Defects, backlogs and builds need item read only, and source-code
				// issues are always allowed.
				if (module.equalsIgnoreCase("defMenuBtnId")) {
					modulepermissions = defectRead;
				} else if (module.equalsIgnoreCase("testDesign_Module_Id")) {
					modulepermissions = testCaseFolderRead && testCaseRead;

				} else if (module.equalsIgnoreCase("requirements_Module_Id")) {
					modulepermissions = reqFolderRead && reqRead;
				} else if (module.equalsIgnoreCase("backlog_Module_Id")) {
					modulepermissions = backlogRed;
				}

				else if (module.equalsIgnoreCase("documents_Module_Id")
						|| module.equalsIgnoreCase("wiki_Module_Id")) {
					modulepermissions = documentFolderRed && documentRed;
				} else if (module.equalsIgnoreCase("build_Module_Id")) {
					modulepermissions = buildRed;
				} else if (module.equalsIgnoreCase("sourcecode_issue_Module_Id")){
					modulepermissions=true;
					LOGGER.debug("Sourcecode issue module=======");
				}

				LOGGER.debug(" final modulepermissions " + modulepermissions);
				if (!modulepermissions) {
					LOGGER.debug(" InValid Permissions ");
					throw new StestException(ALMApplicationProperties.DIRECT_LINK_ERROR_MESSAGE);
				}
			}

			LOGGER.debug("before setting module  " + module);
			directLinkVO.setProjectId(projectId);
			directLinkVO.setModule(module);
			directLinkVO.setIsValidId(true);

		} catch (StestException se) {
			LOGGER.debug("  StestException in handleGetProjectAndModuleName  " + se.getMessage());
			throw new StestException(se.getMessage());
		} catch (Exception e) {
			LOGGER.debug("  Exception in handleGetProjectAndModuleName  " + e.getMessage());

			throw new StestSystemException(e.getMessage());
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);

			throw new StestSystemException(th);
		}

		return directLinkVO;

	}

}
