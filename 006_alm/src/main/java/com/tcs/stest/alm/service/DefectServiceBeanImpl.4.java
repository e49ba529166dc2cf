package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.RoleFactory;
import com.tcs.stest.alm.entity.SlaRuleFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.rplan.BuildToReqMap;
import com.tcs.stest.alm.entity.rplan.BuildToReqMapFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.defect.DefectCrudVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.entity.workflow.Batchjobqueue;
import com.tcs.stest.base.entity.workflow.BatchjobqueueImpl;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionFactory;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.service.NotificationServiceBeanImpl;
import com.tcs.stest.base.service.WorkflowEngineDelegate;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.deploy.entity.Build;
import com.tcs.stest.deploy.entity.BuildFactory;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());

	@Override
	public ALMStatusVO handleUpdateDefect(Session session, TenantVO tenantVO,
			DefectCrudVO defectCrudVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUpdateDefect");

		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			Long defectPk = new Long(defectCrudVO.getId());
			Long projectId = defectCrudVO.getProjectId();
			String userId = defectCrudVO.getUserId();
			String roleId = defectCrudVO.getRoleIdCsv();
			AuditDataManager auditDataManager = null;

			DomainValues domainVal = null;
			DomainValues oldDomainVal = null;
			AppUser modifiedBy = null;
			AppUser currentAppUser = null;
			Phase foundInPhase = null, oldPhase = null;
			Build foundInBuild = null, oldBuild = null;
			String oldValue = null, newValue = null, attName = null;
			boolean writeAuditFlag = true, processOwnersItem = defectCrudVO.isAdminAccessingOthersItem();

			boolean isBacklogModuleAvailable = com.tcs.stest.base.util.StestUtilities.isFromBacklogModule(session, projectId);
			Defect defect = DefectFactory.findByPrimaryKey(session, defectPk);
			Project project = ProjectFactory.findByPrimaryKey(session, projectId);
			defect.setProject(project);
			LOGGER.debug("Defect Pk : "+ defectPk);
			LOGGER.debug("@Submitted User: "+ userId);
			if (defectCrudVO.getUserId() != null) {
				currentAppUser = getAppUser(session, defectCrudVO.getUserId());
			}
			// initialize audit datamanager
			auditDataManager = new AuditDataManager(session, currentAppUser,
					new Timestamp((new Date()).getTime()));
			auditDataManager.setEntityId(defect.getId());

			if ((defectCrudVO.getDescription() != null || defectCrudVO
					.getDescription() == null)
					&& (defect.getDescription() != null || defect
							.getDescription() == null)) {

				auditDataManager.addOldTextValue("Description",
						defect.getDescription());
				auditDataManager.addNewTextValue("Description",
						defectCrudVO.getDescription());
				LOGGER.debug("old Description " + defect.getDescription() + " and new is " + defectCrudVO.getDescription());
			}

			if (!defectCrudVO.isMappedStatusChange()) {
				if ((defectCrudVO.getSummary().isEmpty() || !defectCrudVO
						.getSummary().isEmpty())
						&& (!defect.getSummary().isEmpty() || defect.getSummary().isEmpty())) {

					auditDataManager.addOldTextValue("Summary", defect
							.getSummary());
					auditDataManager.addNewTextValue("Summary", defectCrudVO
							.getSummary());
					LOGGER.debug("old Summary " + defect.getSummary() + " and new is " + defectCrudVO.getSummary());
				}
			}
			if (!defectCrudVO.isMappedStatusChange()) {
				if ((defectCrudVO.getSeverityId().isEmpty() || !defectCrudVO
						.getSeverityId().isEmpty())
						&& (defect.getSeverity().getId() != null || defect
								.getSeverity().getId() == null)) {

					auditDataManager.addOldDomainValueId("Severity", defect
							.getSeverity().getId());
					auditDataManager.addNewDomainValueId("Severity", Long
							.parseLong(defectCrudVO.getSeverityId()));
					LOGGER.debug("old Severity " + defect.getSeverity().getId() + " and new is " + defectCrudVO.getSeverityId());
				}
			}

			if (!defectCrudVO.isMappedStatusChange()) {
				if ((defectCrudVO.getPriorityId().isEmpty() || !defectCrudVO
						.getPriorityId().isEmpty())
						&& (defect.getPriority().getId() != null || defect
								.getPriority().getId() == null)) {

					auditDataManager.addOldDomainValueId("Priority", defect
							.getPriority().getId());
					auditDataManager.addNewDomainValueId("Priority", Long
							.parseLong(defectCrudVO.getPriorityId()));
					LOGGER.debug("old Priority " + defect.getPriority().getId() + " and new is " + defectCrudVO.getPriorityId());
				}
			}
			if ((defect.getStatus() != null)
					&& (defectCrudVO.getStatusId() != null)) {
				auditDataManager.addOldDomainValueId("Status", defect
						.getStatus().getId());
				auditDataManager.addNewDomainValueId("Status", Long
						.parseLong(defectCrudVO.getStatusId()));
				LOGGER.debug("old status " + defect.getStatus().getId() + " and new is " + Long
						.parseLong(defectCrudVO.getStatusId()));
			}
			if ((defect.getFoundInPhase() != null)
					|| (defectCrudVO.getFoundInPhaseId() != null)) {
				String phaseName =isBacklogModuleAvailable?"Sprint":"Phase";
				if (defect.getFoundInPhase() != null) {
					if(!defect.getFoundInPhase().getRelease().getId().equals(defectCrudVO.getFoundInReleaseId())){
						auditDataManager.addOldReleaseId("Found In Release", defect
								.getFoundInPhase().getRelease().getId());
						auditDataManager.addNewReleaseId("Found In Release", defectCrudVO
								.getFoundInReleaseId());
						LOGGER.debug("old Found In Release " + defect.getFoundInPhase().getRelease().getId() + " and new is " + defectCrudVO
								.getFoundInReleaseId());
					}
					auditDataManager.addOldPhaseId("Found In "+phaseName, defect
							.getFoundInPhase().getId());
					auditDataManager.addNewPhaseId("Found In "+phaseName, defectCrudVO
							.getFoundInPhaseId());
					LOGGER.debug("old Found In "+phaseName+"is :" + defect.getFoundInPhase().getId() + " and new is " + defectCrudVO
							.getFoundInPhaseId());
				} else {
					auditDataManager.addOldReleaseId("Found In Release",null );
					auditDataManager.addNewReleaseId("Found In Release", defectCrudVO
							.getFoundInReleaseId());
					LOGGER.debug("old Found In Release null and new is " + defectCrudVO
							.getFoundInReleaseId());
					auditDataManager.addOldPhaseId("Found In "+phaseName, null);
					auditDataManager.addNewPhaseId("Found In "+phaseName, defectCrudVO
							.getFoundInPhaseId());
					LOGGER.debug("old Found In "+phaseName+" is null and new is " + defectCrudVO
							.getFoundInPhaseId());
				}
			}

			if ((defect.getFoundInBuild() != null)
					|| (defectCrudVO.getFoundInBuildId() != null)) {

				if (defect.getFoundInBuild() != null) {
					auditDataManager.addOldBuildId("Found In Build", defect
							.getFoundInBuild().getId());
					auditDataManager.addNewBuildId("Found In Build",
							defectCrudVO.getFoundInBuildId());
					LOGGER.debug("old FoundInBuild " + defect.getFoundInBuild().getId() + " and new is " + defectCrudVO.getFoundInBuildId());
				} else {
					auditDataManager.addOldBuildId("Found In Build", null);
					auditDataManager.addNewBuildId("Found In Build",
							defectCrudVO.getFoundInBuildId());
					LOGGER.debug("old FoundInBuild is null and new is " + defectCrudVO.getFoundInBuildId());
				}
			}
			if ((defect.getTeam().getId() != null)
					|| (defectCrudVO.getTeamId() != null)) {
				auditDataManager.addOldTeamId("Team", defect.getTeam().getId());
				auditDataManager.addNewTeamId("Team", defectCrudVO.getTeamId());
				LOGGER.debug("old Team " + defect.getTeam().getId() + " and new is " + defectCrudVO.getTeamId());
			}
			auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
			auditDataManager.setEntityType("Defect");
			auditDataManager.setProjectId(defect.getProject().getId());
			auditDataManager.setEntityId(defect.getId());

			SimpleDateFormat timeFormat = new SimpleDateFormat(
					ALMApplicationProperties.DATE_TIME_FORMAT);
			LOGGER.debug("Last Read Time: "
					+ timeFormat.format(defectCrudVO.getLastReadOn()));
			LOGGER.debug("Last Updated Time: "
					+ timeFormat.format(defect.getLastUpdatedOn()));
			LOGGER.debug("isMappedStatusChange "+ defectCrudVO.isMappedStatusChange());
			// check the last saved time to confirm if the data is fresh
			if(!defectCrudVO.isMappedStatusChange()){
				if (defectCrudVO.getLastReadOn().before(defect.getLastUpdatedOn())) {
					LOGGER.debug("Defect has been modified since it was read");
					throw new StestException(
							"alm.defect.errors.defectModifiedByAnotherUser");
				}
			}
			Timestamp modifiedOn = new Timestamp(System.currentTimeMillis());
			defect.setLastUpdatedOn(modifiedOn);
			// Retrieve the Entity Type entity from database
			DomainValues entityType = com.tcs.stest.alm.entity.DomainValuesFactory
					.loadEntityByDomainValue(session, "ENTITY_TYPE", "Defect");
			if (entityType == null) {
				throw new Exception("Unable to load Entity Type");
			}
			// Find who last updated the defect
			if (userId != null) {
				modifiedBy = getAppUser(session, userId);
				defect.setLastUpdatedBy(modifiedBy);
			}
			if (defectCrudVO.getWorkflowParamsVO() != null) {
				Object[] wxtTxn = WorkflowTransactionFactory
						.getTargetUserIdAndStatusForWorkflowTxnId(session,
								defectCrudVO.getWorkflowParamsVO()
										.getWorkflowTxnId());
				if (wxtTxn == null) {
					throw new Exception(
							"Workflow transaction cannot be null");
				}
				LOGGER.debug("Workflow Status : "+ wxtTxn[0]);
				LOGGER.debug("TargetUser Pk : "+ wxtTxn[1]);
				LOGGER.debug("TargetUser UserID:" + wxtTxn[2]);
				String wStatus = (String) wxtTxn[0];
				Long wTargetUserPK = (Long) wxtTxn[1];
				String wTargerUserId = (String) wxtTxn[2];
				if (!("P".equals(wStatus))
						|| (wTargetUserPK != null)
						&& (userId != null)
						&& (!(userId.equals(wTargerUserId))
								&& (!processOwnersItem))) {
					throw new StestException(
							"alm.defect.errors.routeActionDoneByAnotherUser");
				}

				if (wTargetUserPK == null) {
					// authorize user before claiming for current owner permission
					DefectQueryVO defectQueryVO = new DefectQueryVO();
 					defectQueryVO.setRoleIdCsv(defectCrudVO.getRoleIdCsv());
 					defectQueryVO.setGroupIdCsv(defectCrudVO.getGroupIdCsv());
 					defectQueryVO.setDefectId(defect.getDefectId());
 					defectQueryVO.setProjectId(defectCrudVO.getProjectId());
 					if (modifiedBy != null) {
 						defectQueryVO.setUserPK(modifiedBy.getId());
 					}
 					defectQueryVO.setDefectAdmin(defectCrudVO.isDefectAdmin());
 					defectQueryVO.setUntaggedDefectsFlag(defectCrudVO.getUntaggedDefectsFlag());
 					defectQueryVO.setInstancePermFetchedFlag(false);
 					
 					HashMap<String, String> errorMap = new HashMap<String, String>();
 					boolean isAuthorized = authorizeUserByDefectManageablePermission(session, defectQueryVO, errorMap, defect);
 					HashMap lbparams = new HashMap();
 					String jsonErrorMsg = null;
 					if(!isAuthorized) {
 						String errorMsg = errorMap.get(defect.getDefectId());
 						if(("Untagged Defects").equalsIgnoreCase(errorMsg) || ("Manage Defects").equalsIgnoreCase(errorMsg)) {
 							lbparams.put("defectId", defect.getDefectId());
 							jsonErrorMsg = BaseUtilities.getJSONMsgWithLabelParams("alm.defect.errors.userNotAuthorizedToView", lbparams);
 							throw new StestException(jsonErrorMsg);
 						}
 					}
					boolean claimed = WorkflowEngineDelegate
							.claimWorkItem(tenantVO, defectCrudVO
									.getWorkflowParamsVO().getWorkflowTxnId(),
									userId, processOwnersItem);
					if (!claimed) {
						throw new StestException(
								"alm.defect.errors.claimActionDoneByAnotherUser");
					}
					defect.setCurrentOwner(modifiedBy);
				}
			}			
			LOGGER.debug("FoundInBuildId **************:" + defectCrudVO.getFoundInBuildId());
			LOGGER.debug("getDefect2stepExecution()== "+ defect.getDefect2stepExecution());
			// If it is not part of the test cases then you can modify the found in build or found in phase
			// Mapped status changes must not change Found in Phase or Build
			if(!defectCrudVO.isMappedStatusChange()){
				if ((defect.getDefect2stepExecution() == null)
						|| (defect.getDefect2stepExecution().isEmpty())) {
	
					foundInPhase = null;
					String newPhase = null;
	
					oldPhase = defect.getFoundInPhase();
	
					if (defectCrudVO.getFoundInPhaseId() != null) {
						foundInPhase = PhaseFactory.findByPrimaryKey(session,
								defectCrudVO.getFoundInPhaseId());
						newPhase = foundInPhase.getName();
						defect.setFoundInPhase(foundInPhase);
	
					} else if (oldPhase != null) {
						defect.setFoundInPhase(null);
					}
				}
			}
			if(!defectCrudVO.isMappedStatusChange()){
				if ((defect.getDefect2stepExecution() == null)
						|| (defect.getDefect2stepExecution().isEmpty())
						|| (defect.getFoundInBuild() == null)) {
					if (defectCrudVO.getFoundInBuildId() != null) {
						foundInBuild = BuildFactory.findByPrimaryKey(session,
								defectCrudVO.getFoundInBuildId());
						defect.setFoundInBuild(foundInBuild);
						LOGGER.debug("after setting foundInBuild :" + defect.getFoundInBuild());
	
					} else {
						// Allow the remove if no test cases are associated
						if (defect.getFoundInBuild() != null) {
							defect.setFoundInBuild(null);
						}
						LOGGER.debug("after setting null foundInBuild :"+ defect.getFoundInBuild());
	
					}
					
				}
			}
			// allow the edit
			if ((defectCrudVO.getSummary() != null)
					&& (defectCrudVO.getSummary().trim().length() != 0))
				defect.setSummary(defectCrudVO.getSummary());
			if ((defectCrudVO.getDescription() != null)
					&& (defectCrudVO.getDescription().trim().length() != 0))
				defect.setDescription(defectCrudVO.getDescription());
			if (defectCrudVO.getPriorityId() != null) {
				domainVal = null;
				domainVal = DomainValuesFactory.findByPrimaryKey(session,
						new Long(defectCrudVO.getPriorityId()));
				defect.setPriority(domainVal);
			}
			if (defectCrudVO.getSeverityId() != null) {
				domainVal = null;
				domainVal = DomainValuesFactory.findByPrimaryKey(session,
						new Long(defectCrudVO.getSeverityId()));
				defect.setSeverity(domainVal);
			}
			boolean commentsAuditFlag = true;
			String newCommentValue = (defectCrudVO.getComments() == null) ? "" : defectCrudVO
					.getComments().trim();
			String oldCommentValue = defect.getComments();
			
			boolean mustInsertInAudit = (defect.getRouteFlag() != null);
			if(!mustInsertInAudit) {
				commentsAuditFlag = (oldCommentValue!=null)? !(oldCommentValue.equals(newCommentValue)) : commentsAuditFlag;
			}
			LOGGER.debug("mustInsertInAudit.." + mustInsertInAudit + "....commentsAuditFlag..." + commentsAuditFlag);
			boolean commentsStatusAuditFlag = commentsAuditFlag;
			
			if ((!defectCrudVO.isMappedStatusChange()) && commentsAuditFlag) {
				auditDataManager.addOldTextValue("Comments", oldCommentValue);
				auditDataManager.addNewTextValue("Comments", newCommentValue);
				LOGGER.debug("old comments " + oldCommentValue + " and new is " + newCommentValue);
			}
			Long statusAuditId = null;
			LOGGER.debug("defectCrudVO.isMappedStatusChange() "+defectCrudVO.isMappedStatusChange());
			boolean isStatusChanged = false;
			Boolean workflowStrict = project.getDefWorkflowStrict();
			
			if (!workflowStrict || defectCrudVO.isMappedStatusChange()) {
				if ((defectCrudVO.getStatusId() != null)
						&& (defectCrudVO.getStatusId().trim().length() != 0)) {
					domainVal = null;
					oldDomainVal = defect.getStatus();
					domainVal = DomainValuesFactory.findByPrimaryKey(session,
							new Long(defectCrudVO.getStatusId()));
					isStatusChanged = (!oldDomainVal.equals(domainVal));
					defect.setStatus(domainVal);
					// On a mapped status change to fixed in the backlog module, take the defect's fixed in build
					// from the build that the linked defect story is scheduled in.
					if(isBacklogModuleAvailable && defectCrudVO.isMappedStatusChange()){
						if("DEF_STATUS_FIXED".equals(domainVal.getDomainId())){
							LOGGER.debug("@@@ defect.getFixedInBuild() "+defect.getFixedInBuild());
							LOGGER.debug("@@@  defectCrudVO.getDefectStoryPK() "+defectCrudVO.getDefectStoryPK());
							if(defect.getFixedInBuild() == null && defectCrudVO.getFixedInBuildId() == null  && defectCrudVO.getDefectStoryPK() != null){
								List buildToReqMapList = BuildToReqMapFactory.getBuildToReqMapIfBacklogScheduled(session,
										defectCrudVO.getDefectStoryPK());
								Long buildId = null;
								if(buildToReqMapList != null && !buildToReqMapList.isEmpty()){
									LOGGER.debug("buildToReqMapList.size() "+buildToReqMapList.size());
									for(int i=0;i<buildToReqMapList.size();i++){
										BuildToReqMap buildToReqMap = (BuildToReqMap) buildToReqMapList.get(i);
										LOGGER.debug("buildToReqMap.getBuild() "+buildToReqMap.getBuild());
										if(buildToReqMap.getBuild() != null){
												buildId = buildToReqMap.getBuild().getId();
												LOGGER.debug(" buildId "+buildId);
												defectCrudVO.setFixedInBuildId(buildId);
												break;
										}
									}
								}
							}
							LOGGER.debug("## Defect Story is planned in build, and its linked defect is changed to fixed status so set its fixed in build ");
							LOGGER.debug("defectCrudVO.getFixedInBuildId() "+defectCrudVO.getFixedInBuildId());
							if( defectCrudVO.getFixedInBuildId() != null ){
								if(defect.getFixedInBuild() == null ){
									Build fixedInBuild = BuildFactory.findByPrimaryKey(session, defectCrudVO.getFixedInBuildId());
									defect.setFixedInBuild(fixedInBuild);
									LOGGER.debug("defect.getFixedInBuildId() "+defect.getFixedInBuild());
								}
							}
						}
					}
					/* verify the status go through proper transition or not */
					if (isStatusChanged) {
						workflowStrict = (defectCrudVO.isMappedStatusChange() ? (!defectCrudVO
								.isMappedStatusChange()) : workflowStrict);
						ReqAndTestCaseServiceUtilities.authorizeChangeStatus(
								session, domainVal, "DEF_STATUS", project.getId(),
								defectCrudVO.getRoleIds(), workflowStrict, "Defect");

						doStatusCheck(session, defect, oldDomainVal
								.getDomainValue(), domainVal.getDomainValue(),
								modifiedOn, modifiedBy, project.getId(), null);
					}
				}
				LOGGER.error("Trigger Notification ");
				LOGGER.error("%%% Long.parseLong(defectCrudVO.getStatusId()) :: "
								+ Long.parseLong(defectCrudVO.getStatusId()));
				LOGGER.error("%%% oldDomainVal.getId() :: " + oldDomainVal.getId());
				
				String applicationURL = ApplicationProperties.APPLICATION_SERVER_URL + ApplicationProperties.APPLICATION_CONTEXT_PATH;
				
				String domainId = tenantVO.getTenantCode()+".domain/";
				// call trigger Notification 
				Map attMap = getAttMapForMail(session, projectId, defect.getDefectId(), defect.getCreatedBy());
				attMap.put("$fromStatusId", oldDomainVal.getId());
				attMap.put("$fromStatus", oldDomainVal.getDomainValue());
				attMap.put("$toStatusId", defectCrudVO.getStatusId());
				attMap.put("$toStatus", domainVal.getDomainValue());
				attMap.put("$entityType","ENTITY_TYPE_DEFECT");
				attMap.put("$actionUserId", defect.getCreatedBy().getId());
				attMap.put("$defectId", defect.getId());
				attMap.put("$projectId", projectId);
				attMap.put("$URL", applicationURL+"/ShowArtifact/"+domainId+defect.getProject().getProjectId()+"/"+defect.getDefectId());
				LOGGER.debug("attMap>>"+attMap);
				LOGGER.debug("Size"+attMap.size());
				LOGGER.debug("TN :: old status " + oldDomainVal.getId()+ " and new is "+ Long.parseLong(defectCrudVO.getStatusId())+"   ::  "+"ENTITY_TYPE_DEFECT"+"  ::  "+defect.getProject().getId()+"  ::  "+defect.getDefectId()+"  ::  "+projectId);				
				LOGGER.debug("DraftFlag is "+defect.getDraftFlag());
				if(defect.getDraftFlag() != null && "N".equals(defect.getDraftFlag())){
					LOGGER.debug("inside if isDraftedDefect"+defect.getDraftFlag());
				final NotificationServiceBeanImpl notificationService = new NotificationServiceBeanImpl();
				notificationService.handleTriggerNotification(session, attMap, tenantVO);
				}
			}
			
			if (isStatusChanged
					|| ((newCommentValue.trim().length() != 0) && (!newCommentValue.equals(oldCommentValue)))) {
				defect.setLastComment(defectCrudVO.getComments());
				defect.setLastCommentedBy(modifiedBy);
				defect.setLastCommentedOn(modifiedOn);
			}
			defect.setComments(defectCrudVO.getComments());
			oldDomainVal = defect.getStatus();
			String oldStatus = oldDomainVal.getDomainValue();
			if (isStatusChanged || commentsAuditFlag) {
				DomainValues entityTypeDefect = DomainValuesFactory
				.findByDomainId(session, "ENTITY_TYPE_DEFECT");
				saveCommentsHistory(session, "Comments", oldCommentValue, newCommentValue, modifiedOn, modifiedBy, defect.getId(),entityTypeDefect);
				saveCommentsHistory(session, "Status", oldStatus, oldStatus, modifiedOn, modifiedBy, defect.getId(), entityTypeDefect);
			}
			Map entityFixedFieldsMap = getFixedFieldValuesToCalculateFormulaFields(defect);
			String stepName = (defect.getTransactionStep() != null) ?  defect.getTransactionStep().getName() : null;
			LOGGER.debug("@@@stepName "+stepName);
			if (stepName != null && !defectCrudVO.isMappedStatusChange()) {
				CustomFields customField = null;
				CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
			
				boolean customInfoExists = customService.handleGetCustomFieldConf(session, "Defect", projectId);
				if (customInfoExists) {
					EntityCustomFieldVO entityCustomFieldVO = defectCrudVO.getEntityCustomFieldVO();
					entityCustomFieldVO.setProjectId(projectId);
					entityCustomFieldVO.setUserPk(defectCrudVO.getUserPk());
					entityCustomFieldVO.setEntityId(defect.getId());
					entityCustomFieldVO.setEntityFk(defect.getId());
					entityCustomFieldVO.setEntityType("Defect");
					entityCustomFieldVO.setFirstStep(false);
					entityCustomFieldVO.setStepName(stepName);
					entityCustomFieldVO.setEntityFixedFieldsMap(entityFixedFieldsMap);

					CustomFields customFieldInstance = defect.getCustomfields();
					LOGGER.debug("custom fields are >>> "+customFieldInstance);
					customField = customService
						.handleSaveCustomFieldForEntity(session,
							entityCustomFieldVO, userSettings, customFieldInstance);
					LOGGER.debug("customField id is: " + customField.getId());
					defect.setCustomfields(customField);
				}
			}
			defect.setRouteFlag(null);
			session.update(defect);		
			// perform Testcase related conditions if Tests module is available in the project
			boolean isTestsModuleAvailable = StestUtilities.isTestsModuleAvailable(session, projectId);
			if(isTestsModuleAvailable) {
				if(defect.getStatus() != null && isStatusChanged && (!workflowStrict || defectCrudVO.isMappedStatusChange())) {
					if(("Closed").equals(defect.getStatus().getDomainValue())) {
						LOGGER.debug("New defcet status >>>> : "+defect.getStatus().getDomainValue()); 
						Batchjobqueue batchMail = null;
						LOGGER.debug("project profile >>>> : "+project.getProfile().getDomainId());
						if(project.getProfile().getDomainId().equals("AGILE_ALM_PROFILE")) {
							LOGGER.debug(" In Agile");
							List linkedTcaseList = DefectFactory.getLinkedTestCasesForDefect(session, defect.getId(), projectId);
							
							if(!linkedTcaseList.isEmpty() && linkedTcaseList.size() != 0) {
								List teamIdList = new ArrayList();
								Map testTeamMap = new HashMap();
								Long teamId = null;
								Iterator itr = linkedTcaseList.iterator();
								Object[] row = null;
								while(itr.hasNext()){
									row = (Object[]) itr.next();
									teamId = new Long(row[1].toString());
									if(!teamIdList.contains(teamId)){
										teamIdList.add(teamId);
									}
								}
														
									for(int j=0; j<teamIdList.size(); j++){
										LOGGER.debug(" teamIdList.get(j) >>> : "+teamIdList.get(j));
										Object teamIdObj = teamIdList.get(j);
										teamId = (Long) teamIdObj;
										LOGGER.debug(" teamId >>> : "+teamId);
										List tcaseForTeamList = new ArrayList();
										for(int i=0; i<linkedTcaseList.size(); i++){
											row = (Object[]) linkedTcaseList.get(i);
											String tcaseId = row[0].toString();
											Long teamIdForTcase = new Long(row[1].toString());
											LOGGER.debug(" teamId >>> : "+teamId + "teamIdForTcase >>> :" + teamIdForTcase);
											if(teamId.equals(teamIdForTcase)){
												LOGGER.debug("check for equal ");
												tcaseForTeamList.add(tcaseId);
											}
										}
										testTeamMap.put(teamId, tcaseForTeamList);
									}
									
								
								
								LOGGER.debug(" testTeamMap >>> : "+testTeamMap);
								if(testTeamMap != null && !testTeamMap.isEmpty()) {
									Set<Long> keySet = testTeamMap.keySet();
									Iterator<Long> keySetItr = keySet.iterator();
									Long key = null;
									while(keySetItr.hasNext()){
										key = keySetItr.next();
										List caseIdSet = (List) testTeamMap.get(key);
										String linkedTestCSV = BaseUtilities.convertToCSVString(caseIdSet);
										LOGGER.debug(" linkedTestCSV >>> : "+linkedTestCSV);
										List roleEntity = RoleFactory.findRoleIdForProjectAndRoleName(session, projectId, "TESTER");
										if(roleEntity != null && !roleEntity.isEmpty()) {
											Role role = (Role) roleEntity.get(0);
											LOGGER.debug(" Role Id >>> : "+role.getId());
											LOGGER.debug(" Team Id >>> : "+key);
											Team teamEntity = TeamFactory.findByPrimaryKey(session, key);
											boolean isProjectTeam = teamEntity.isIsProjectTeam();
											Collection toRoleUsers = AppUserFactory.getUsersByRoleAndProjectAndTeam(session, role.getId(), key, isProjectTeam, defectCrudVO.getIsTeamWorkspace(), defectCrudVO.getProjectTeamId());
											LOGGER.debug(" toRoleUsers >>> : "+toRoleUsers);
											if(!toRoleUsers.isEmpty() && toRoleUsers.size() != 0) {
												batchMail = new BatchjobqueueImpl();
												batchMail.setRecstate("P");
												batchMail.setProgramId(BaseConstants.MAIL_BATCH_PROGRAM_ID);
												batchMail.setParam1("RouteMailBatch");
												LOGGER.debug(" toRoleUsers >>>> : "+toRoleUsers);
												String toListString = formEmailIdCSV(new ArrayList(new LinkedHashSet(toRoleUsers)));
												LOGGER.debug(" toListString >>>> : "+toListString);
												batchMail.setParam2(toListString);
												batchMail.setParam4(ApplicationProperties.NOTIFICATION_MAIL_SALUTATION);
												batchMail.setParam5(ApplicationProperties.GENERAL_SIGNATURE);
												String subject = "Status Change Notification for $defectId";
												Map attMap = getAttMapForMail(session, projectId, defect.getDefectId(), defect.getCreatedBy());
												attMap.put("$toStatusId", defect.getStatus().getId());
												attMap.put("$toStatus", defect.getStatus().getDomainValue());
												attMap.put("$entityType","Defect");
												attMap.put("$defectId", defect.getDefectId());
												attMap.put("$projectId", projectId);
												attMap.put("$caseId", linkedTestCSV);
												if (subject != null && !"".equalsIgnoreCase(subject.trim()) && subject.contains("$")) {
													subject = formTemplateMessage(subject,attMap,"[$][a-zA-Z0-9]+");
												}
												batchMail.setParam6(subject);
												
												String message = "<BR><span style=\"font-family:Arial;font-size:12px\">This is to inform you that status of $entityType <span style = \"font-weight: bold;\"> $defectId </span> linked to the TestCase(s) <span style = \"font-weight: bold;\"> $caseId </span> is changed to <span style = \"font-weight: bold;\"> $toStatus </span>. Please review the linked TestCase(s).</span>";
												
												LOGGER.debug(">>>>before bodyMessage<<<<<"+message);
												if (message != null && !"".equalsIgnoreCase(message.trim()) && message.contains("$")) {
													message = formTemplateMessage(message,attMap,"[$][a-zA-Z0-9]+");
												}
												LOGGER.debug(">>>>after bodyMessage<<<<<"+message);
												// if message has new line character, replace them with <BR> so that new line character can be displayed in email message body
												if(message != null && message.contains("\n"))
												{
													LOGGER.debug("message has new line charcter, replacing them with <BR>");
													message = message.replace("\n", "<BR>");
													LOGGER.debug(">>>>after replacing new line charcter in message<<<<<"+message);
												}
												batchMail.setParam7(message);
												batchMail.setParam8(new Timestamp((new Date()).getTime()).toString());
												session.save(batchMail);
											}
										}
									}
								}
							}
						}else {
							LOGGER.debug(" In Traditional");
							List assignedTaskUserList = DefectFactory.findAssignedTaskUserForLinkedTcase(session, defect.getId(), projectId);
							LOGGER.debug(" assignedTaskUserList >>>> : "+assignedTaskUserList);
							if(!assignedTaskUserList.isEmpty()&& assignedTaskUserList.size() != 0) {
								Object[] row = null;
								Long appUserPk = null;
								AppUser appUserEntity = null;
								List userList = new ArrayList();
								Iterator userListItr = assignedTaskUserList.iterator();
								while(userListItr.hasNext()){
									row = (Object[]) userListItr.next();
									appUserPk = new Long(row[0].toString());
									appUserEntity = AppUserFactory.findByPrimaryKey(session, appUserPk);
									userList.add(appUserEntity);
								}
								LOGGER.debug(" userList >>>> : "+userList);
								batchMail = new BatchjobqueueImpl();
								batchMail.setRecstate("P");
								batchMail.setProgramId(BaseConstants.MAIL_BATCH_PROGRAM_ID);
								batchMail.setParam1("RouteMailBatch");
								if(userList != null) {
									String toListString = formEmailIdCSV(new ArrayList(new LinkedHashSet(userList)));
									LOGGER.debug(" toListString >>>> : "+toListString);
									batchMail.setParam2(toListString);
								}
								batchMail.setParam4(ApplicationProperties.NOTIFICATION_MAIL_SALUTATION);
								batchMail.setParam5(ApplicationProperties.GENERAL_SIGNATURE);
								String subject = "Status Change Notification for $defectId";
								Map attMap = getAttMapForMail(session, projectId, defect.getDefectId(), defect.getCreatedBy());
								attMap.put("$toStatusId", defect.getStatus().getId());
								attMap.put("$toStatus", defect.getStatus().getDomainValue());
								attMap.put("$entityType","Defect");
								attMap.put("$defectId", defect.getDefectId());
								attMap.put("$projectId", projectId);
								if (subject != null && !"".equalsIgnoreCase(subject.trim()) && subject.contains("$")) {
									subject = formTemplateMessage(subject,attMap,"[$][a-zA-Z0-9]+");
								}
								batchMail.setParam6(subject);
								
								String message = "<BR><span style=\"font-family:Arial;font-size:12px\">This is to inform you that status of $entityType <span style = \"font-weight: bold;\"> $defectId </span> is changed to <span style = \"font-weight: bold;\"> $toStatus </span>. Please review the tasks assigned to the linked TestCase(s) of this $entityType.</span>";
								
								LOGGER.debug(">>>>before bodyMessage<<<<<"+message);
								if (message != null && !"".equalsIgnoreCase(message.trim()) && message.contains("$")) {
									message = formTemplateMessage(message,attMap,"[$][a-zA-Z0-9]+");
								}
								LOGGER.debug(">>>>after bodyMessage<<<<<"+message);
								// if message has new line character, replace them with <BR> so that new line character can be displayed in email message body
								if(message != null && message.contains("\n"))
								{
									LOGGER.debug("message has new line charcter, replacing them with <BR>");
									message = message.replace("\n", "<BR>");
									LOGGER.debug(">>>>after replacing new line charcter in message<<<<<"+message);
								}
								
								batchMail.setParam7(message);
								batchMail.setParam8(new Timestamp((new Date()).getTime()).toString());
								session.save(batchMail);
							}
						}
					}
				}
			}
			if (auditDataManager != null) {
				auditDataManager.commit();
			}
			LOGGER.debug("Defect PK: " + defect.getId());
			statusVO.setSuccessful(true);
			statusVO.setMessage("Defect Updated successfully");
			statusVO.setEntityId(defect.getDefectId());
			
			Long entityTypePk = DomainValuesFactory.getIdByDomainId(session, "ENTITY_TYPE_DEFECT");
			List slaRuleList = SlaRuleFactory.getSlaRules(session, projectId, entityTypePk);
			boolean isSLAConfigured = (slaRuleList != null && !slaRuleList.isEmpty());
			if(isSLAConfigured) {
				processForSLAEscalation(session, tenantVO, defect, defectCrudVO.getProjectId());
			}
			statusVO.setDefectCrossedSLA((defect.getCrossedSlaEscLevel() != null));
				
		}catch (StestException e) {
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		}finally{
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleUpdateDefect");
		}
		return statusVO;

	}

}
