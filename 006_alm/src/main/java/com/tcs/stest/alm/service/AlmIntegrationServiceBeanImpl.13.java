package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.WorkflowParamsVO;
import com.tcs.stest.alm.vo.defect.DefectCrudVO;
import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.alm.vo.defect.DefectMasterDataVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.deploy.entity.BuildFactory;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	/**
	 * Updates a defect: checks the caller's rights and workflow state, resolves the
	 * found-in release, phase and build values, and applies custom fields before
	 * delegating the update.
	 */
	@Override
	protected ALMStatusVO handleUpdateDefect(Session session, TenantVO tenantVO, String defectId, Long connectionId,
			Map customFieldVOMap, String projectName, String teamName)
			throws Exception {
		StestLogger.startMethodInstrument(
				this.getClass().getName(), "handleUpdateDefect");
		ALMStatusVO statusVO = null;
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(
					session, connectionId, projectName, teamName);
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			Long teamId = queryVO.getTeamId();
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			boolean isBacklogModuleAvailable = queryVO.getIsBacklogModuleAvailable();

			Defect defect = this.validateDefect(session, defectId, projectId, userPk);
			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPk, projectId);
			boolean isUserMappedToParentTeam = getIsUserMappedTeamObj!= null;
			Long defectTeamId = defect.getTeam().getId();
			// In a team workspace, only defects of the current team may be updated. Outside one,
			// the user must be mapped to the parent team.
			if(!isTeamWorkspace && !isUserMappedToParentTeam){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_DEFECT, defectId));
			} else if(isTeamWorkspace && defectTeamId.compareTo(teamId) != 0){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_DEFECT, defectId));
			}
			
			DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();
			boolean workflowActive = defectService.
					isWorkflowActive(session, projectId);
			// An inactive project workflow blocks every defect update.
			if (!workflowActive) {//Workflow is deleted
				throw new Exception(ALMApplicationProperties.WF_INVALID);
			}

			// A draft defect may only be updated by the user who created it.
			String draftFlag = defect.getDraftFlag();
			Long createdBy = defect.getCreatedBy().getId();
			// A draft defect may be changed only by its creator, whatever admin rights the caller
			// has.
			if(draftFlag != null && "Y".equals(draftFlag) && !createdBy.equals(userPk)){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_DEFECT, defectId));
			}

			Long[] roleIds = null;
			// roleIds stays null when the CSV is null or blank.
			if (roleIdCsv != null && !"".equals(roleIdCsv.trim())) {
				String[] roleIdsAsString = roleIdCsv.split(",");
				roleIds = ReqAndTestCaseServiceUtilities
						.convertStringArrayToLongArray(roleIdsAsString);
			}
			
			String entityType = "ENTITY_TYPE_DEFECT";
			boolean isDefectAdmin = false;
			boolean isReadAuthorized = false;
			boolean untaggedDefectsFlag = false;

		
			// The module name is passed quoted, for example 'Defect'.
			Map globalPermissions = findGlobalPermissionsModules(session, queryVO,
					"'" + "Defect" + "'");
	
			if (globalPermissions!=null) {
				// If the permission map has no Defect entry, the result depends on
				// checkPermission's handling of null.
				Map defectPermMap = (Map) globalPermissions
						.get("Defect");
				isReadAuthorized = checkPermission("read", defectPermMap);
				isDefectAdmin = checkPermission("admin", defectPermMap);
				untaggedDefectsFlag = checkPermission("manageDefects",defectPermMap);
			}
			
			// A defect with no current owner is never updatable through this path.
			if(defect.getCurrentOwner() == null){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_DEFECT, defectId));
			}
			Long defectCurrentOwner = defect.getCurrentOwner().getId();
			// Only the current owner or a defect admin may update the defect.
			if(!defectCurrentOwner.equals(userPk) && !isDefectAdmin){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_DEFECT, defectId));
			}
			
			// Without read permission, no update is attempted and the method returns null.
			if(isReadAuthorized){
				DefectQueryVO defectQueryVO = new DefectQueryVO();
				defectQueryVO.setProjectId(projectId);
				defectQueryVO.setRoleIdCsv(roleIdCsv);
				defectQueryVO.setUserId(userId);
				defectQueryVO.setUserPK(userPk);
				defectQueryVO.setGroupIdCsv(groupIdCsv);
				defectQueryVO.setReadAuthorized(isReadAuthorized);
				defectQueryVO.setDefectAdmin(isDefectAdmin);
				defectQueryVO.setUntaggedDefectsFlag(untaggedDefectsFlag);
				defectQueryVO.setExcludeDependency(true);
				defectQueryVO.setIsDefectPopup(true);
				defectQueryVO.setTeamId(teamId);
				defectQueryVO.setIsTeamWorkspace(isTeamWorkspace);
				defectQueryVO.setIsBacklogModuleAvailable(isBacklogModuleAvailable);
				defectQueryVO.setDefectId(defectId);
				defectQueryVO.setId(defect.getId());
				

				HashMap detailsMap = defectService.handleGetDefectDetailsByDefectId(session, tenantVO, defectQueryVO);
				DefectDetailsVO defectDetailsVO = (DefectDetailsVO)detailsMap.get("defectDetails");
				DefectMasterDataVO defectMasterDataVO = defectDetailsVO.getDefectMasterData();
				EntityWorkflowDetailsVO workFlowDetails = defectMasterDataVO.getWorkflowDetails();
				List userActions = workFlowDetails.getUserActions();
				Long wTxnId = workFlowDetails.getWorkflowTxnId();
				String comments = defectDetailsVO.getComments();
				
				//drop the stored comments when the workflow has user actions and the defect is not saved.
				if(!defectMasterDataVO.isStartWorkflow() && workFlowDetails.getUserActions() != null && !workFlowDetails.getUserActions().isEmpty() && !defectDetailsVO.isSaved()){
					comments = null;
				}
				
				LOGGER.debug("comments:" + comments);
				// Without any available workflow action, the user cannot move the defect, so the
				// update is refused.
				if(userActions == null || userActions.size() < 1){
					throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_DEFECT, defectId));
				}
				
				DefectCrudVO defectCrudVO = new DefectCrudVO();
				CustomFieldDataVO customFieldDataVO = null;
				// With the backlog module present, the phase is called "Sprint". This changes both
				// the client key and the error messages, for example "foundInSprint".
				String phaseName = isBacklogModuleAvailable? "Sprint" : "Phase";
				
				
				String value = null;
				defectCrudVO.setId(defect.getId().toString());
				defectCrudVO.setDefectId(defectId);
				defectCrudVO.setProjectId(projectId);
				defectCrudVO.setUserId(userId);
				defectCrudVO.setUserPk(userPk);
				defectCrudVO.setTeamId(teamId);
				defectCrudVO.setIsTeamWorkspace(isTeamWorkspace);
				defectCrudVO.setRoleIds(roleIds);
				// The admin-on-others flag is taken from isMyOwnedItem as shown.
				defectCrudVO.setAdminAccessingOthersItem(workFlowDetails.isMyOwnedItem());
				defectCrudVO.setLastReadOn(defectDetailsVO.getLastReadOn());
				defectCrudVO.setRoleIdCsv(roleIdCsv);
				defectCrudVO.setGroupIdCsv(groupIdCsv);
				defectCrudVO.setDefectAdmin(isDefectAdmin);
				defectCrudVO.setUntaggedDefectsFlag(untaggedDefectsFlag);
				if (wTxnId != null) {
					WorkflowParamsVO workflowParamsVO = new WorkflowParamsVO();
					workflowParamsVO.setWorkflowTxnId(wTxnId);
					workflowParamsVO.setMyOwnedItem(workFlowDetails.isMyOwnedItem());
					defectCrudVO.setWorkflowParamsVO(workflowParamsVO);
				}

				
				
				 // An empty or null field map also skips the update and returns null.
				 if(customFieldVOMap!=null && !customFieldVOMap.isEmpty()){
					String summary = StestUtilities.<String>getValueFromField(customFieldVOMap, "summary", "Summary", true, defect.getSummary());
					String description = StestUtilities.<String>getValueFromField(customFieldVOMap, "description", "Description", true, defect.getDescription());
					// When the stored comments were cleared above, there is no fallback value, so
					// only the client's comments are used.
					if(comments == null){
						comments = StestUtilities.<String>getValueFromField(customFieldVOMap, "comments", "Comments", true);
					}else{
						comments = StestUtilities.<String>getValueFromField(customFieldVOMap, "comments", "Comments", true, comments);
					}
					LOGGER.debug("summary:" + summary);
					LOGGER.debug("description:" + description);
					LOGGER.debug("comments:" + comments);
					defectCrudVO.setSummary(summary);
					defectCrudVO.setDescription(description);
					defectCrudVO.setComments(comments);
					Long status = null;
					ArrayList statusCol = null;
					// The status is resolved against the transition list when status change is
					// enabled, otherwise against the current status only. The defect's existing
					// status is the default.
					if(defectMasterDataVO.isChangeStatusEnable()){
						status = StestUtilities.<Long>getValueFromField(customFieldVOMap, "status", "Status", true, defectMasterDataVO.getStatusList(), defect.getStatus().getDomainValue());
					}else{
						status = StestUtilities.<Long>getValueFromField(customFieldVOMap, "status", "Status", true, defectMasterDataVO.getStatus(), defect.getStatus().getDomainValue());
					}
					LOGGER.debug("status:" + status);
					
					// status must be non-null here, otherwise toString throws.
					defectCrudVO.setStatusId(status.toString());
					Long priority = StestUtilities.<Long>getValueFromField(customFieldVOMap, "priority", "Priority", true, defectMasterDataVO.getPriority(), defect.getPriority().getDomainValue());
					Long severity = StestUtilities.<Long>getValueFromField(customFieldVOMap, "severity", "Severity", true, defectMasterDataVO.getSeverity(), defect.getSeverity().getDomainValue());
					Long foundInReleaseId = null;
					Long foundInPhaseId = null;
					Long foundInBuild = null;
					
					Map<String, CustomFieldDataVO> releaseListMap = new HashMap<String, CustomFieldDataVO>();
					Map<String, CustomFieldDataVO> phaseListMap = new HashMap<String, CustomFieldDataVO>();

					String defectReleaseBuildMandate = StestUtilities
							.getPropertyValue(session,
									"defect.release.build.mandate");
					boolean isDefectReleaseBuildMandate = "Y"
							.equals(defectReleaseBuildMandate);

					// A non-null step execution id means the defect was raised from a test step.
					// This locks its found-in values to the stored ones.
					Long stepExecutionId = DefectFactory.getStepExecIdForDefect(session, defect.getId());
					LOGGER.debug(":@isDefectReleaseBuildMandate : " + isDefectReleaseBuildMandate +
							"   :@untaggedDefectsFlag : " + untaggedDefectsFlag + "   :@stepExecutionId : " + stepExecutionId);
					
					CustomFieldDataVO releaseField = (CustomFieldDataVO) customFieldVOMap
							.get("foundInRelease");
					CustomFieldDataVO phaseField = (CustomFieldDataVO) customFieldVOMap
							.get("foundIn" + phaseName);
					CustomFieldDataVO buildField = (CustomFieldDataVO) customFieldVOMap
							.get("foundInBuild");

					// A client field that is present but blank counts as "no value". It does not
					// fall back to the stored release. The stored release is used only when the
					// key is missing from the map.
					String releaseValue = null;
					if (releaseField != null) {
						releaseValue = (releaseField.getDomainValue() != null && !releaseField
								.getDomainValue().trim().isEmpty()) ? releaseField
								.getDomainValue() : null;
					} else {
						releaseValue = (defect.getFoundInPhase() != null && defect
								.getFoundInPhase().getRelease() != null) ? (defect
								.getFoundInPhase().getRelease().getName())
								: null;
					}

					// The check is required when the mandate property is "Y" or the user lacks
					// manageDefects. When the defect is linked to a step execution, its found-in
					// release cannot change from the stored one.
					if ((isDefectReleaseBuildMandate || !untaggedDefectsFlag) && releaseValue == null) {
						throw new Exception("'Found In Release' is required.");
					} else if (stepExecutionId != null && defect.getFoundInPhase()!= null && defect.getFoundInPhase().getRelease()!= null 
							&& !defect.getFoundInPhase().getRelease().getName().equals(releaseValue)) {
						throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_FOUND_IN_RELEASE_REQUIRED, "Found In Release", 
								defect.getFoundInPhase().getRelease().getName()));
					}
					String phaseValue = null;
					if (phaseField != null) {
						phaseValue = (phaseField.getDomainValue() != null && !phaseField
								.getDomainValue().trim().isEmpty()) ? phaseField
								.getDomainValue() : null;
					} else {
						phaseValue = (defect.getFoundInPhase() != null ? defect
								.getFoundInPhase().getName()
								: null);
					}

					// The same rule applies to the phase or sprint. Only the found-in phase and
					// its name are compared here.
					if ((isDefectReleaseBuildMandate || !untaggedDefectsFlag) && phaseValue == null) {
						throw new Exception("'Found In " + phaseName + "' is required.");
					} else if (stepExecutionId != null && defect.getFoundInPhase() != null && !defect.getFoundInPhase().getName().equals(phaseValue)) {
						throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_FOUND_IN_RELEASE_REQUIRED,
								"Found In " + phaseName, defect.getFoundInPhase().getName()));
					}
					String buildValue = null;
					if (buildField != null) {
						buildValue = (buildField.getDomainValue() != null && !buildField
								.getDomainValue().trim().isEmpty()) ? buildField
								.getDomainValue() : null;
					} else {
						buildValue = (defect.getFoundInBuild() != null ? defect
								.getFoundInBuild().getName()
								: null);
					}

					// Build is required only by the mandate property; manageDefects does not
					// affect it.
					if (isDefectReleaseBuildMandate && buildValue == null) {
						throw new Exception("'Found In Build' is required.");
					} else if (stepExecutionId != null && defect.getFoundInBuild()!= null && !defect.getFoundInBuild().getName().equals(buildValue)){
						throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_FOUND_IN_RELEASE_REQUIRED,
								"Found In Build", defect.getFoundInBuild().getName()));
					}
					
					// These are the allowed combinations. All three empty clears the found-in
					// values. Release and phase together resolve to ids, with build optional. Any
					// other mix throws: a build without release and phase, a phase without a
					// release, or a release without a phase.
					if (releaseValue == null && phaseValue == null
							&& buildValue == null) {
						foundInReleaseId = null;
						foundInPhaseId = null;
						foundInBuild = null;
					} else if (releaseValue == null && phaseValue == null
							&& buildValue != null) {
						throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_FOUND_IN_RELEASE_AND_ITR_REQUIRED, phaseName));
					} else if (releaseValue == null
							&& (phaseValue != null || buildValue != null)) {
						throw new Exception(
								ALMApplicationProperties.API_ERROR_MSG_FOUND_IN_RELEASE_REQUIRED);
					} else if (releaseValue != null && phaseValue == null) {
						throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_FOUND_IN_RELEASE_ITR_REQUIRED, phaseName));
					} else if (releaseValue != null && phaseValue != null) {
						foundInReleaseId = StestUtilities
								.<Long> getValueFromField(releaseValue,
										"Found In Release", false, defectMasterDataVO
												.getFoundInRelease());

						// The phase name is resolved only among the phases manageable under the
						// chosen release. A phase name from another release gives null and is
						// rejected below.
						List phaseListForReleaseId = DefectFactory
								.getDefectManageablePhases(session, projectId,
										userPk, roleIdCsv, groupIdCsv,
										isDefectAdmin, isTeamWorkspace, teamId,
										isBacklogModuleAvailable, true,
										foundInReleaseId, null);

						foundInPhaseId = StestUtilities
								.<Long> getValueFromField(phaseValue,
										"Found In " + phaseName, false,
										phaseListForReleaseId);
						if(foundInPhaseId == null){
								throw new Exception("'" + phaseValue + "' is not a valid value for " + phaseName + ".");
						}
						if (buildValue != null) {

							// The build name is resolved within the resolved phase, so the same
							// build name in another phase never matches.
							foundInBuild = BuildFactory
									.getBuildIdByPhaseAndBuildName(session,
											foundInPhaseId, buildValue);
							if(foundInBuild == null){
								throw new Exception("'" + buildValue + "' is not a valid value for Build.");
							}
						}
						};						
					
					LOGGER.debug("@@priority : " + priority);
					LOGGER.debug("@@severity : " + severity);
					LOGGER.debug("@@foundInReleaseId : " + foundInReleaseId);
					LOGGER.debug("@@foundInPhaseId : " +foundInPhaseId);
					LOGGER.debug("@@foundInBuild : " +foundInBuild);
					
					defectCrudVO.setPriorityId(priority.toString());
					defectCrudVO.setSeverityId(severity.toString());
					defectCrudVO.setFoundInBuildId(foundInBuild);
					defectCrudVO.setFoundInPhaseId(foundInPhaseId);
					
					//remove the default fields from the custom field map
					customFieldVOMap.remove("summary");
					customFieldVOMap.remove("description");
					customFieldVOMap.remove("comments");
					customFieldVOMap.remove("status");
					customFieldVOMap.remove("priority");
					customFieldVOMap.remove("severity");
					customFieldVOMap.remove("foundInRelease");
					// This key uses the same phaseName as the lookup above, so either
					// "foundInSprint" or "foundInPhase" is removed, never both.
					customFieldVOMap.remove("foundIn" + phaseName);
					customFieldVOMap.remove("foundInBuild");
					String fieldValue = null; String fieldLabel = null;
					EntityCustomFieldVO customFieldInfo = defectMasterDataVO.getEntityCustomField();
					
					RowFieldValidator fieldValidator = new RowFieldValidator();
					fieldValidator.setUserPK(userPk);
					fieldValidator.setUserSettings(userSettings);
					
					if (customFieldInfo != null && customFieldInfo.getCustomFieldDataVOMap() != null && !customFieldInfo.getCustomFieldDataVOMap().isEmpty())
					{
						Class defectCrudVOClass= Class
						.forName("com.tcs.stest.alm.vo.defect.DefectCrudVO");
						String methodToInvoke = null;
						Method setMeth = null;
						Map<String, CustomFieldDataVO> dataVOMap = customFieldInfo.getCustomFieldDataVOMap();
						Iterator<String> itr = dataVOMap.keySet().iterator();
						String keyName = null;
						CustomFieldDataVO dataVO = null;
						String fieldType  = null, fieldDefaultValue = null;
						
						Class[] arguments = new Class[1];
						arguments[0] = String.class;
						Object[] setterValue = new Object[1];
						CustomFieldDataVO fromClient = null;
						
						Map customFieldDataVOMap = new HashMap();
						while (itr.hasNext()) {
							keyName = itr.next();
							LOGGER.debug("keyName: " + keyName);
							dataVO = dataVOMap.get(keyName);
							fieldDefaultValue = dataVO.getDefaultValue();
							fieldLabel = dataVO.getFieldName();
							fromClient = (CustomFieldDataVO) customFieldVOMap.get(fieldLabel);
							// Each consumed label is removed so that only unrecognised client keys
							// reach the final leftover check.
							customFieldVOMap.remove(fieldLabel);
							
							// A value from the client wins. Otherwise the stored domain value of
							// the field is kept, so fields the client omits stay unchanged.
							if(fromClient != null){
								LOGGER.debug("from client is not null: " + fieldValue);
								fieldValue = fromClient.getDomainValue();
							}else{
								LOGGER.debug("from client is null1: " + fieldValue);
								fieldValue = dataVO.getDomainValue();
								LOGGER.debug("from client is null2: " + fieldValue);
							}
							LOGGER.debug("fieldValue: " + fieldValue);
							fieldType = dataVO.getFieldType();
							// Only non-empty values are validated. An empty value goes straight on
							// to the mandatory check.
							if (fieldValue != null && !"".equals(fieldValue)) {
								try {
									fieldValue = BulkUploadUtilities.
											validateCustomField(session,
													keyName, fieldValue, fieldLabel, dataVOMap, projectId, fieldValidator,null);
								} catch (Exception ex) {
									throw ex;
								}
							}
							LOGGER.debug("dataVO.getMandatory() :" + dataVO.getMandatory());
							LOGGER.debug("fieldValue: " + fieldValue);
							if ("Yes".equalsIgnoreCase(dataVO.getMandatory())
									&& (fieldValue == null || "".equals(fieldValue))) {
								throw new Exception("Custom field - "
										+ fieldLabel + " is required.");
							}
							// Once the mandatory check has passed, surrounding whitespace is
							// trimmed and a blank value is stored as null.
							fieldValue = (fieldValue != null && !"".equals(fieldValue.trim())) ? fieldValue.trim() : null;
							
							LOGGER.debug("Final field value :" + fieldValue);	
							// set the custom field through its DefectCrudVO setter
							methodToInvoke = "set" + keyName;
							setMeth = defectCrudVOClass.getMethod(methodToInvoke, arguments);
							setterValue[0] = fieldValue;
							setMeth.invoke(defectCrudVO, setterValue);
							customFieldDataVOMap.put(keyName, fieldValue);
						}
						
						//Validate child entity values
						BulkUploadUtilities.validateAllChildCustomFieldValue(dataVOMap, new ArrayList<String>(), dataVOMap, customFieldDataVOMap, fieldValidator, null);
						
						ArrayList<String> errorMessages = fieldValidator.getRowErrors();
						if(errorMessages != null && !errorMessages.isEmpty()){
							throw new StestException(getAllErrorMessages(errorMessages));
						}
						EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
						entityCustomFieldVO.setCustomFieldDataVOMap(customFieldDataVOMap);
						defectCrudVO.setEntityCustomFieldVO(entityCustomFieldVO);
					}
					
					// Every key still left in the client map is one the code above did not use, so
					// it is treated as an unknown or inactive field. The update runs only when the
					// map is empty. Otherwise the leftover names are joined with ", ", for example
					// "foo, bar field(s) are not valid / Inactive.".
					if(customFieldVOMap.isEmpty()){
						statusVO = defectService.handleUpdateDefect(session, tenantVO, defectCrudVO);
					}else{
						String errorMsg = null;
						Set keySet = customFieldVOMap.keySet();
						Iterator itr = keySet.iterator();
						while(itr.hasNext()){
							if(errorMsg == null){
								errorMsg = itr.next().toString();
							}else{
								errorMsg += ", " + itr.next().toString();
							}
						}
						if(errorMsg != null)
							throw new Exception(errorMsg + " field(s) are not valid / Inactive.");
					}
				} 
			}
		} catch (Exception e) {
			// The exception is logged and rethrown unchanged, so callers see the original error.
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleUpdateDefect " + e);
			LOGGER.printStackTrace(e);
			throw e;
		}
		finally{
			// The instrumentation is closed on both the success and the failure path.
			StestLogger.endMethodInstrument(this
					.getClass().getName(), "handleUpdateDefect");
		}
		return statusVO;
	}

}
