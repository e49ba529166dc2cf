package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.CustomFieldInfoFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.Dependency;
import com.tcs.stest.alm.entity.backlog.DependencyFactory;
import com.tcs.stest.alm.entity.backlog.DependencyImpl;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.DependencyQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.CustomFieldInfo;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.service.AttachmentServiceBeanImpl;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.AttachmentsParamsVO;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());

	/**
	 * Builds the filter configuration for the custom fields defined for the given entity type,
	 * keyed by column name. Returns null, not an empty map, when no custom field is defined.
	 * Lookups use projectIdPortfolio; projectId is not read here.
	 */
	private Map formCustomFieldConfigMapForFilter(Session session, String entityTypeDomainValue, Long projectId, Long projectIdPortfolio) throws Exception {
		LOGGER.debug(">>formCustomFieldConfigMapForFilter>>START");
		DefectServiceBeanImpl defService = new DefectServiceBeanImpl();
		Map customFieldMap = new HashMap();
		Collection data = com.tcs.stest.base.entity.CustomFieldInfoFactory.findByEntityAndProject(session, entityTypeDomainValue, projectIdPortfolio, "N");
		if (data != null && !data.isEmpty()) {
			Iterator it = data.iterator();
			CustomFieldInfo customFieldInfo = null;
			CustomFieldDataVO customFieldDataVO = null;
			ArrayList values = null;
			while (it.hasNext()) {
				customFieldInfo = (CustomFieldInfo) it.next();
				customFieldDataVO = new CustomFieldDataVO();
				customFieldDataVO.setCustomFieldInfoDbId(customFieldInfo.getId());
				customFieldDataVO.setFieldType(customFieldInfo.getColumnType());
				// Only LOV fields with a value category get their domain category and allowed
				// values attached; other types carry just id and type.
				if ("LOV".equals(customFieldInfo.getColumnType()) && customFieldInfo.getColumnValues() != null) {

					customFieldDataVO.setDomainCategoryId(customFieldInfo.getColumnValues().getDomainCategoryId());

					values = defService.handleGetDomainValuesAsVOBasedOnCategory(session, customFieldInfo.getColumnValues().getDomainCategoryId(), projectIdPortfolio);
					customFieldDataVO.setValues(values);
				}
				// A later field with the same column name replaces the earlier entry.
				customFieldMap.put(customFieldInfo.getColumnName(), customFieldDataVO);
			}
			LOGGER.debug(">>formCustomFieldConfigMapForFilter>>END>>SIZE" + customFieldMap.size());
			return customFieldMap;
		}
		return null;
	}

	/**
	 * Creates a dependency when no dependency id is given and updates it otherwise. Accept and
	 * decline requests change only status, comments and modifier fields, and skip the full field
	 * refresh.
	 */
	@Override
	protected ALMStatusVO handleSaveDependency(Session session, DependencyQueryVO dependencyQueryVO, TenantVO tenantVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleSaveDependency");
		Dependency dependency = null;
		ALMStatusVO statusvo = null;
		UserSettings userSettings = tenantVO.getUserDateTimeSettings();
		String entityTypeLabel = "Dependency";
		Long dependencyPk = dependencyQueryVO.getDependencyId();
		boolean isAcceptDependency = dependencyQueryVO.getIsAcceptDependency();
		boolean isDeclineDependency = dependencyQueryVO.getIsDeclineDependency();
		LOGGER.debug("@service isAcceptDependency : " + isAcceptDependency);
		LOGGER.debug("@service isAcceptDependency : " + isAcceptDependency);
		try {
			Long statusId = null;
			AuditDataManager auditDataManager = null;

			AppUser appUser = com.tcs.stest.alm.entity.AppUserFactory.findByUserId(session, dependencyQueryVO.getUserId());
			LOGGER.debug("appuser : "+ appUser);

			ALMQueryVO queryVO = new ALMQueryVO();
			queryVO.setProjectId(dependencyQueryVO.getProjectId());
			queryVO.setUserPK(appUser.getId());
			queryVO.setRoleIdCsv(dependencyQueryVO.getRoleIdCsv());
			queryVO.setGroupIdCsv(dependencyQueryVO.getGroupIdCsv());

			if (dependencyPk == null) {

				String blogEntityType = "ENTITY_TYPE_BACKLOG";

				// Creating a dependency is authorized against the backlog entity type, not a
				// dependency type.
				RbacFolderTreeHandler.authorizeCreateAction(session, tenantVO, blogEntityType, null, null, queryVO);

				// The new display id is the current dependency count plus one. For example, 41
				// existing dependencies give "DEP_42".
				Integer sequence_no = DependencyFactory.getDependencyCount(session);
				LOGGER.debug("sequence_no : "+ sequence_no);
				sequence_no = sequence_no + 1;

				String dependencyId = "DEP_" + sequence_no;

				// This is the default status for a new dependency. On update, statusId stays null
				// here and is only set from the request further down.
				statusId = DependencyFactory.getStatusIdForDependency(session);

				dependency = new DependencyImpl();
			
				dependency.setDependencyId(dependencyId);

			} else {

				String blogEntityType = "ENTITY_TYPE_BACKLOG";

				// Updates, including accept and decline, are authorized as a backlog update.
				RbacFolderTreeHandler.authorizeUpdateAction(session, tenantVO, blogEntityType, null, null, queryVO);

				dependency = DependencyFactory.findDependencyByGetMethod(session, dependencyPk);
			}

			Project project = ProjectFactory.findByPrimaryKey(session, dependencyQueryVO.getProjectId());
			LOGGER.debug("project : "+ project);

		    Timestamp time = new Timestamp(System.currentTimeMillis());
		    LOGGER.debug("time : "+ time);

			DomainValues status = null;
			Backlog backlog = null;
			Team targetTeam = null;
			Phase phase = null;
			// Phase, backlog and target team are loaded only for a normal create or edit. Accept
			// and decline leave them null and never touch those fields.
			if(!isAcceptDependency && !isDeclineDependency){
				phase = PhaseFactory.findByPrimaryKeyUsingGetMethod(session,dependencyQueryVO.getPhaseId());
				LOGGER.debug("phase : "+ phase);

			    backlog = BacklogFactory.findByPrimaryKey(session, dependencyQueryVO.getBacklogId());
			    LOGGER.debug("backlog : "+ backlog);

				if (backlog == null) {
					throw new StestException("alm.backlog.errors.backlogCannotBeNull");
				}
			
			    targetTeam = TeamFactory.findByPrimaryKey(session, dependencyQueryVO.getTargetTeamId());
			    LOGGER.debug("targetTeam : "+ targetTeam);

				if (targetTeam == null) {
					throw new IllegalStateException("Target Team must not be null");
				}
				
				
				// The requesting team is fixed at creation and never changed on a later edit.
				if(dependencyPk == null){
				Team RequestTeam = TeamFactory.findByPrimaryKey(session,
						dependencyQueryVO.getRequestTeamId());
				LOGGER.debug("RequestTeam : "+ RequestTeam);

				dependency.setRequestedTeam(RequestTeam);
				
				}
				
				// A requested status is applied only on update. A new dependency always starts
				// with the default status.
				if (dependencyQueryVO.getStatusId() != null && dependencyPk != null) {
					Long resolvedStatusId = null;
					resolvedStatusId = DependencyFactory
							.getResolvedStatusIdForDependency(session);
					statusId = dependencyQueryVO.getStatusId();
					// Moving to the resolved status is refused while any linked backlog is not yet
					// baselined. The error message names the dependency by its display id.
					if (statusId.compareTo(resolvedStatusId) == 0) {
						Integer noOfNonBaselinedBacklogs = BacklogFactory
								.getAllNonBaselinedBacklogForDependency(session,
										dependencyPk);
						LOGGER.debug(":@noOfNonBaselinedBacklogs : "+ noOfNonBaselinedBacklogs);

						if (noOfNonBaselinedBacklogs.intValue() > 0) {
							HashMap lbparams = new HashMap();
							lbparams.put("dependencyId",
									dependency.getDependencyId());
							throw new StestException(
									BaseUtilities
											.getJSONMsgWithLabelParams(
													"alm.backlog.errors.nonbaselinedBacklogsExistsInDependency",
													lbparams));
						}
					}
				}
				// On update with no requested status, statusId is null at this point.
				status = DomainValuesFactory.getByPrimaryKey(session, statusId);

				}
				
		

			// Accept and decline override any status chosen above. If both flags are set, decline
			// is checked last and wins.
			if(isAcceptDependency){
				Long acceptStatusId = DependencyFactory.getAcceptStatusIdForDependency(session);
				status = DomainValuesFactory.getByPrimaryKey(session, acceptStatusId);
			}
			
			
			if(isDeclineDependency){
				Long declineStatusId = DependencyFactory.getDeclineStatusIdForDependency(session);
				status = DomainValuesFactory.getByPrimaryKey(session, declineStatusId);
			}
			
			
			LOGGER.debug(" dependencyPk " + dependencyPk);
			// Audit history is written only for updates; creation records no audit entries.
			if (dependencyPk != null) {
				LOGGER.debug("inside audit history dependencyPk != null");
				auditDataManager = new AuditDataManager(session, appUser, new Timestamp(new Date().getTime()));

				auditDataManager.setEntityId(dependency.getId());

				// Falls back to the requested status when none was resolved above.
				if(status == null && dependencyQueryVO.getStatusId() != null)
				status = DomainValuesFactory.getByPrimaryKey(session, dependencyQueryVO.getStatusId());
				// Status change is recorded as old and new domain value ids for the "Status"
				// field.
				if (dependency.getStatus().getId() != null && status != null) {
					auditDataManager.addOldDomainValueId("Status", dependency.getStatus().getId());
					auditDataManager.addNewDomainValueId("Status", status.getId());
					LOGGER.debug("old status " + dependency.getStatus().getId() + " and new is " + status.getId());
				}
			
				
				// Comments are recorded as an old/new pair on every update, including accept and
				// decline, whether or not either value is null.
				if (dependencyQueryVO.getComments() != null
						|| dependencyQueryVO.getComments() == null) {
					if (dependency.getComments() != null || dependency.getComments() == null) {
						auditDataManager.addOldTextValue("Comments", dependency.getComments());
						auditDataManager.addNewTextValue("Comments", dependencyQueryVO.getComments());
						LOGGER.debug("old comments in dependency" + dependency.getComments() +" and new comments is " + dependencyQueryVO.getComments());
					}
				}

				
				// Field-level audit entries for description, summary, sprint, release, team and
				// source item apply only to a normal edit.
				if (!isAcceptDependency && !isDeclineDependency) {
					LOGGER.debug("inside audit history !isAcceptDependency && !isDeclineDependency");
				
				if (dependencyQueryVO.getDescription() != null
						|| dependencyQueryVO.getDescription() == null) {
					if (dependency.getDescription() != null || dependency.getDescription() == null) {
						auditDataManager.addOldTextValue("Description", dependency.getDescription());
						auditDataManager.addNewTextValue("Description", dependencyQueryVO.getDescription());
						LOGGER.debug(
								"old Description " + dependency.getDescription() + " and new is " + dependencyQueryVO.getDescription());
					}
				}

				// Summary is read on both sides without a null check, so both must be non-null
				// here.
				if (!dependencyQueryVO.getSummary().isEmpty()
						|| dependencyQueryVO.getSummary().isEmpty()) {
					if (!dependency.getSummary().isEmpty() || dependency.getSummary().isEmpty()) {
						auditDataManager.addOldTextValue("Summary", dependency.getSummary());
						auditDataManager.addNewTextValue("Summary", dependencyQueryVO.getSummary());
						LOGGER.debug("old Summary " + dependency.getSummary() + " and new is " + dependencyQueryVO.getSummary());
					}
				}
				// Sprint and release are audited from the stored target sprint. That sprint and
				// its release must be non-null at this point.
				if (dependency.getTargetSprint().getId() != null && dependencyQueryVO.getPhaseId() != null) {
					auditDataManager.addOldPhaseId("Sprint", dependency.getTargetSprint().getId());
					auditDataManager.addNewPhaseId("Sprint", dependencyQueryVO.getPhaseId());
					LOGGER.debug("old Sprint " + dependency.getTargetSprint().getId() + " and new is " + dependencyQueryVO.getPhaseId());
				}
				// The new release id comes straight from the request. It is not derived from the
				// new phase.
				if (dependency.getTargetSprint().getRelease().getId() != null && dependencyQueryVO.getReleaseId() != null) {
					auditDataManager.addOldReleaseId("Release", dependency.getTargetSprint().getRelease().getId());
					auditDataManager.addNewReleaseId("Release", dependencyQueryVO.getReleaseId());
					LOGGER.debug("old Release " + dependency.getTargetSprint().getRelease().getId() + " and new is " + dependencyQueryVO.getReleaseId());
				}
			
				if (dependency.getTargetTeam().getId() != null && dependencyQueryVO.getTargetTeamId() != null) {
					auditDataManager.addOldTeamId("Target Team", dependency.getTargetTeam().getId());
					auditDataManager.addNewTeamId("Target Team", dependencyQueryVO.getTargetTeamId());
					LOGGER.debug("old Team " + dependency.getTargetTeam().getId() + " and new is " + dependencyQueryVO.getTargetTeamId());
				}
		
				LOGGER.debug("dependency.getBacklog().getParentBacklog() "+dependency.getBacklog().getParentBacklog());
				LOGGER.debug("ependencyQueryVO.getFeatureId() "+dependencyQueryVO.getFeatureId());
				LOGGER.debug("dependency.getBacklog().getId() "+dependency.getBacklog().getId());
				// The source feature is the parent of the linked backlog when it has one.
				// Otherwise it is the linked backlog itself when both old and new backlogs are of
				// type Feature.
				if (dependencyQueryVO.getFeatureId() != null
						|| dependency.getBacklog().getParentBacklog() != null) {
					String oldFeatureValue = null;
					String newFeatureValue = null;
					LOGGER.debug("dependency.getBacklog().getBacklogType().getName() should give feature "+dependency.getBacklog().getBacklogType().getName());
					LOGGER.debug("dependency.getBacklog().getParentBacklog() "+dependency.getBacklog().getParentBacklog());
					// When the stored backlog has a parent, the new value uses the new backlog's
					// parent if present. Otherwise it falls back to the new backlog itself.
					if (dependency.getBacklog().getParentBacklog() != null) {
						if (dependency.getBacklog().getParentBacklog().getId() != null && dependencyQueryVO.getFeatureId() != null) {
							oldFeatureValue = dependency.getBacklog().getParentBacklog().getBacklogId() + " " + dependency.getBacklog().getParentBacklog().getSummary();
							if(backlog.getParentBacklog() != null){
								newFeatureValue = backlog.getParentBacklog().getBacklogId() + " "
										+ backlog.getParentBacklog().getSummary();
								}else{
									newFeatureValue = backlog.getBacklogId() + " " + backlog.getSummary();
								}
							}
					} else if ("Feature"
							.equalsIgnoreCase(backlog.getBacklogType().getName())
							&& "Feature"
									.equalsIgnoreCase(dependency.getBacklog().getBacklogType().getName())
							&& dependency.getBacklog().getId() != null && dependencyQueryVO.getFeatureId() != null) {
						oldFeatureValue = dependency.getBacklog().getBacklogId() + " "
								+ dependency.getBacklog().getSummary();
							newFeatureValue = backlog.getBacklogId() + " " + backlog.getSummary();
					}

					// An entry is written only when an old value was derived, so a feature link
					// with no prior feature is not audited.
					if (backlog != null && oldFeatureValue != null) {
						auditDataManager.addOldTextValue("Source Feature", oldFeatureValue);
						auditDataManager.addNewTextValue("Source Feature", newFeatureValue);
						LOGGER.debug("Source Feature " + oldFeatureValue + " and new is " + newFeatureValue);
					}
				}

				if (dependencyQueryVO.getStoryId() != null) {
					String oldStoryValue = null;
					String newStoryValue = null;

					// The story is audited only when the stored backlog is itself of type Story.
					if ("Story"
							.equalsIgnoreCase(dependency.getBacklog().getBacklogType().getName())
							&& dependency.getBacklog().getId() != null && dependencyQueryVO.getStoryId() != null) {
						oldStoryValue = dependency.getBacklog().getBacklogId() + " "
								+ dependency.getBacklog().getSummary();
						newStoryValue = backlog.getBacklogId() + " " + backlog.getSummary();
					}
					if (backlog != null && oldStoryValue != null) {
						auditDataManager.addOldTextValue("Source Story", oldStoryValue);
						auditDataManager.addNewTextValue("Source Story", newStoryValue);
						LOGGER.debug("Source Story " + oldStoryValue + " and new is " + newStoryValue);
					}
				}
			}
				// These settings and the commit below run for every update, including accept and
				// decline.
				auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
				auditDataManager.setEntityType("Dependency");

				auditDataManager.setProjectId(dependency.getProject().getId());
			}

			// On a normal edit, created-by and created-on are overwritten with the current user
			// and time, along with the other fields.
			if(!isAcceptDependency && !isDeclineDependency){
				dependency.setSummary(dependencyQueryVO.getSummary());
				dependency.setDescription(dependencyQueryVO.getDescription());
			    dependency.setTargetSprint(phase);
			    dependency.setBacklog(backlog);
			    dependency.setTargetTeam(targetTeam);
				dependency.setCreatedBy(appUser);
				dependency.setProject(project);
				dependency.setCreatedOn(time);
			}
			dependency.setComments(dependencyQueryVO.getComments());
			dependency.setLastModifiedBy(appUser);
			dependency.setLastModifiedOn(time);
			dependency.setStatus(status);

			// The audit is committed before the dependency itself is saved or flushed.
			if (auditDataManager != null) {
				auditDataManager.commit();
			}

			// Create and normal edit go through save; accept and decline use update on the loaded
			// entity.
			if(!isAcceptDependency && !isDeclineDependency){
				session.save(dependency);
				session.flush();
			}
			else{
				session.update(dependency);
				session.flush();
			}
			
			CustomFields customField = null;
			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
			boolean customInfoExists = customService.handleGetCustomFieldConf(session,
				"Dependency",  dependencyQueryVO.getProjectId());
			// Custom field values are stored only when the project has a custom field
			// configuration for dependencies. The request must then carry an EntityCustomFieldVO.
			if(customInfoExists){
				EntityCustomFieldVO entityCustomFieldVO = dependencyQueryVO.getEntityCustomFieldVO();
				entityCustomFieldVO.setProjectId(dependencyQueryVO.getProjectId());
				entityCustomFieldVO.setEntityType("Dependency");
				entityCustomFieldVO.setUserPk(appUser.getId());

				CustomFields customFieldInstance = dependency.getCustomfields();
				LOGGER.debug("custom fields are >>> " + customFieldInstance);
				customField = customService
						.handleSaveCustomFieldForEntity(session, entityCustomFieldVO, userSettings,
								customFieldInstance);
				LOGGER.debug("customField id is: " + customField.getId());
				dependency.setCustomfields(customField);
			}

			// A second update links the saved custom fields record to the dependency.
			session.update(dependency);
			session.flush();
			
			String summary = null;
			summary = dependencyQueryVO.getSummary();
			Collection attachments = dependencyQueryVO.getAttachments();
			// Attachments are expected in a staging folder named by the request. They are
			// processed only when that folder exists and the list is non-empty.
			if (attachments != null) {
				String masterDir = com.tcs.stest.base.util.StestUtilities.getAttachmentPath(session,
						ApplicationProperties.ATTACHMENT_UPLOAD_PATH_DEPENDENCY + "/");
				String location = "";
				String attachmentPath = masterDir + "/" + dependencyQueryVO.getFolderName();
				StestUtilities.checkIfValidPath(attachmentPath);
				File folder = new File(attachmentPath);
				if (attachments.size() != 0 && folder != null && folder.exists() && folder.isDirectory()) {
					Iterator iter = attachments.iterator();
					AttachmentVO attachmentVO = null;
					Collection entities = new HashSet();
					// The attachment owner id is looked up by summary and project. It does not
					// come from the saved entity.
					Long dependencyId = DependencyFactory.getDependencyIdByNameAndProjectId(session, summary, null,
							dependencyQueryVO.getProjectId());
					// Each attachment's location is "<dependencyId>/", matching the folder name
					// produced by the rename below.
					location = dependencyId + "/";
					while (iter.hasNext()) {
						// Setting the data to AttachmentVO.
						attachmentVO = (AttachmentVO) iter.next();
						attachmentVO.setEntityId(dependencyId);
						LOGGER.error("dependencyId: " + dependencyId);
						attachmentVO.setInitialAttachmentFlag(true);
						LOGGER.error("Setting initialAttachment field as true ");
						attachmentVO.setLocation(location);
						attachmentVO.setUploadedBy(appUser.getUserId());

						AttachmentServiceBeanImpl attachmentService = new AttachmentServiceBeanImpl();
						AttachmentsParamsVO attachmentsParamsVO = null;
						StatusVO statusVOObj = attachmentService.handleAddAttachments(session, tenantVO,
								attachmentsParamsVO, attachmentVO);
						LOGGER.debug("StatusVO--" + statusVOObj.isSuccessful());
					}

					StestUtilities.checkIfValidPath(masterDir);
					// The staging folder is renamed to the dependency id under the same master
					// directory.
					File newFolderName = new File(masterDir + "/" + dependencyId);
					LOGGER.error("New Folder Name " + newFolderName.getName() + " path :: " + masterDir + "/" + dependencyId);

					// The rename fails if a folder with that name already exists. That is reported
					// as a same-name error after the attachment records were added.
					if (!folder.renameTo(newFolderName)) {
						throw new StestException(
								BaseUtilities.getJSONMsgWithLabelParams("alm.rplan.errors.sameFileNameExists"));
					}

				}
			}
			statusvo = new ALMStatusVO();
			statusvo.setSuccessful(true);
			statusvo.setMessage("Dependency saved successfully");
		
		}catch (AuthorizationFailedException ex) {
			HashMap<String, String> labelMap = new HashMap<String, String>();
			labelMap.put("entityName", entityTypeLabel);
			String msg = null;
			if(!isAcceptDependency && !isDeclineDependency){
				
				if (dependencyPk != null) {
					msg = "alm.backlog.errors.dependencyUpdateNotAuthorized";
				} else {
					msg = "alm.backlog.errors.dependencyCreateNotAuthorized";
				}
			}else{
				msg = "alm.backlog.errors.dependencyAcceptOrDeclineNotAuthorized";
			}
			msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
			throw new AuthorizationFailedException(msg, ex);
		} catch (StestException se) {
			LOGGER.debug(" Error in BacklogServiceBeanImpl->handleSaveDependency");
			throw se;
		} catch (Throwable th) {
			LOGGER.debug(" Throwable in BacklogServiceBeanImpl->handleSaveDependency");
			throw new StestSystemException(th);
		} finally {
			// Instrumentation is closed on every exit path, including thrown errors.
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveDependency");
		}
		return statusvo;
	}

}
