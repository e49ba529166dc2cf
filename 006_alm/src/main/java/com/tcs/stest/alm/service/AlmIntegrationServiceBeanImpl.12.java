package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.texec.StepExecutionFactory;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.defect.DefectCrudVO;
import com.tcs.stest.alm.vo.defect.DefectMasterDataVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.deploy.entity.BuildFactory;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean implementation that turns a map of client-supplied field values into a defect and
 * adds it through the defect service, applying permission, workflow, found-in and custom-field
 * rules first.
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {
    private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());
    
    
    /**
     * handleAddDefect
     *
     * @param session
     * @param tenantVO
     * @param connectionId
     * @param projectName
     * @param customFieldVOMap
     * @param teamName
     * @return ALMStatusVO
     * @throws Exception
     */
    @Override
	protected ALMStatusVO handleAddDefect(Session session,
			TenantVO tenantVO, Long connectionId, String projectName,
			Map customFieldVOMap, String teamName) throws Exception {
		// It is paired with the end call in finally so that every exit, including exceptions,
		// closes the instrumentation.
		StestLogger.startMethodInstrument(this.getClass().getName(),
        "handleAddDefect");
		ALMStatusVO statusVO = null;
    	try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
        	ALMQueryVO queryVO = this.validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
	        Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId(); 
			final Long projectId = queryVO.getProjectId(); 
			final String roleIdCsv = queryVO.getRoleIdCsv();
			final String groupIdCsv = queryVO.getGroupIdCsv();
			final String profileTypeDomainId = queryVO.getProfileDomainId();
			final Long teamId = queryVO.getTeamId();
            final boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
            final boolean isBacklogModuleAvailable = queryVO.getIsBacklogModuleAvailable();
            //Check profile type exists
			this.validateProfileEntityType(profileTypeDomainId, "PROFILE_MODULE_DEFECTS", ALMApplicationProperties.API_DEFECT_LABEL, projectName);
			boolean isDefectAdmin = false;
            boolean isReadAuthorized = false;
            boolean untaggedDefectsFlag = false;        
            // The module name is passed quoted, and the result is keyed by the unquoted name
            // "Defect".
            Map globalPermissions = this.findGlobalPermissionsModules(session, queryVO, "'Defect'");
            if (globalPermissions != null){
                final Map defectPermMap=(Map)globalPermissions.get("Defect");
                isReadAuthorized = this.checkPermission("read", defectPermMap);
                isDefectAdmin = this.checkPermission("admin", defectPermMap);
                untaggedDefectsFlag = this.checkPermission("manageDefects", defectPermMap);
            }
            // Read permission is the minimum needed to create a defect. A null permissions map
            // leaves all flags false, so the call is refused.
            if (!isReadAuthorized){
				throw new Exception(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_CREATE_DEFECT);
			}
            DefectQueryVO defectQueryVO = new  DefectQueryVO();
            defectQueryVO.setProjectId(projectId);
            defectQueryVO.setRoleIdCsv(roleIdCsv);
            defectQueryVO.setUserId(userId);
            defectQueryVO.setUserPK(userPk);
            defectQueryVO.setGroupIdCsv(groupIdCsv);
            defectQueryVO.setReadAuthorized(isReadAuthorized);
            defectQueryVO.setDefectAdmin(isDefectAdmin);
            defectQueryVO.setUntaggedDefectsFlag(untaggedDefectsFlag);
            //When True ,Release , Phase ,build dependency not includes
            defectQueryVO.setExcludeDependency(true);
            //Validation ,when user create Defect
            defectQueryVO.setCreateDefect(true);
            defectQueryVO.setTeamId(teamId);
            defectQueryVO.setIsTeamWorkspace(isTeamWorkspace);
            defectQueryVO.setIsBacklogModuleAvailable(isBacklogModuleAvailable);
            
			DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();
			DefectMasterDataVO defectMasterDataVO = defectService.handleGetDefectMasterData(session, tenantVO, defectQueryVO, null);
			LOGGER.debug("@@defectMasterDataVO : "+defectMasterDataVO);
			//1. Check whether Workflow is active for defects
			if(!defectMasterDataVO.isWorkflowActive()){
				throw new Exception(ALMApplicationProperties.C_WORKFLOW_INACTIVE);
			}
			//2. Check whether user has privilege to add defect 
			List userActions = defectMasterDataVO.getWorkflowDetails().getUserActions();
			// Adding a defect requires exactly one available workflow action. Zero actions or
			// several actions are both treated as not authorised.
			if(userActions == null || userActions.size() != 1){
				throw new Exception(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_CREATE_DEFECT);
			}
            DefectCrudVO defectCrudVO = new DefectCrudVO();
            CustomFieldDataVO customFieldDataVO = null;
            String summary,description,comments,statusStr;
            Long status,priority,severity;
            // The found-in key and labels depend on the module. With backlog the client key is
            // "foundInSprint", otherwise "foundInPhase", and the same key is removed later.
            final String phaseName = isBacklogModuleAvailable ? "Sprint" : "Phase";
            defectCrudVO.setProjectId(projectId);
            defectCrudVO.setUserId(userId);
            defectCrudVO.setRoleIdCsv(roleIdCsv);
            defectCrudVO.setGroupIdCsv(groupIdCsv);
            defectCrudVO.setUserPk(userPk);
            if(customFieldVOMap != null && !customFieldVOMap.isEmpty()){
            	summary = StestUtilities.getValueFromField(customFieldVOMap,"summary","Summary",true);
            	description = StestUtilities.getValueFromField(customFieldVOMap,"description","Description",true);
            	comments = StestUtilities.getValueFromField(customFieldVOMap,"comments","Comments",false);
            	ArrayList statusCol = null;
            	status = null;
                statusStr = StestUtilities.getValueFromField(customFieldVOMap,"status","Status",false);
                // When status change is enabled, a given status is matched against
                // getStatusList(); otherwise it is matched against getStatus().
                if(defectMasterDataVO.isChangeStatusEnable()) {
                	if (statusStr != null){
                		status = StestUtilities.getValueFromField(customFieldVOMap,"status","Status",false, defectMasterDataVO.getStatusList());
                	} else {
                		// When no status is given, the default is the first column of the first
                		// row of the master-data status list. An empty list fails here with an
                		// index error.
                		statusCol = (ArrayList)defectMasterDataVO.getStatus();
                		Object[] obj = (Object[])statusCol.get(0);
                		status = new Long(obj[0].toString());
                	}
                } else {
                	if (statusStr!=null) 
                		status = StestUtilities.getValueFromField(customFieldVOMap,"status","Status",false, defectMasterDataVO.getStatus());
                	else{
                		statusCol = (ArrayList)defectMasterDataVO.getStatus();
                		Object[] obj = (Object[])statusCol.get(0);
                		status = new Long(obj[0].toString());
                	}
                }
                priority = StestUtilities.getValueFromField(customFieldVOMap,"priority","Priority",true, defectMasterDataVO.getPriority());
                severity = StestUtilities.getValueFromField(customFieldVOMap,"severity","Severity",true, defectMasterDataVO.getSeverity());
                String runPkStr = StestUtilities.getValueFromField(customFieldVOMap, "runPk", "RunPk", false);
                //code for Team
                List teamsList= getTeamsListByProject(session, userPk, projectId);
                Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPk, projectId);
                boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null;
				Long defectTeamId = null;
				// Outside a team workspace the team must match one of the project's teams. Inside
				// one, the team is resolved by name, and the user must be mapped to that team or
				// to the parent team.
				if (!isTeamWorkspace){
					defectTeamId = StestUtilities.getValueFromField(customFieldVOMap,"team","Team",true, teamsList);
				}
				else{
					String defectTeamNameStr = StestUtilities.getValueFromField(customFieldVOMap,"team","team",true);
					Team defectTeam =this.validateTeam(session, projectId, defectTeamNameStr);
					//validate user having access to team or not
					Object defectTeamObj = Team2AppUserFactory.getTeam2AppUserByUserIdAndTeam(session, userPk, defectTeam.getId());
					if ((defectTeamObj == null) && (!isUserMappedToParentTeam)){
						throw new Exception("User "+userId+" does not have access to create defect to the team "+defectTeamNameStr);
					}
					defectTeamId = defectTeam.getId();
				}
                //code for foundIn
                Long foundInReleaseId = null;
                Long foundInPhaseId = null;
                Long foundInBuild = null;
                // The mandate property is on only for the exact value "Y". Any other value,
                // including null, turns it off.
                String defectReleaseBuildMandate = StestUtilities.getPropertyValue(session,"defect.release.build.mandate");
                boolean isDefectReleaseBuildMandate = "Y".equals(defectReleaseBuildMandate);
                LOGGER.debug(":@isDefectReleaseBuildMandate : "+isDefectReleaseBuildMandate+"   :@untaggedDefectsFlag : "+untaggedDefectsFlag);
                    
                CustomFieldDataVO releaseField = (CustomFieldDataVO) customFieldVOMap.get("foundInRelease");
                CustomFieldDataVO phaseField = (CustomFieldDataVO)customFieldVOMap.get("foundIn"+phaseName);
                CustomFieldDataVO buildField = (CustomFieldDataVO)customFieldVOMap.get("foundInBuild");
                // A missing field, a null value and a whitespace-only value are all treated as
                // absent. The untrimmed value is kept when present.
                String releaseValue = (releaseField != null && releaseField.getDomainValue() != null && !releaseField.getDomainValue().trim().isEmpty()) ? releaseField.getDomainValue() : null;
                String phaseValue = (phaseField != null && phaseField.getDomainValue() != null && !phaseField.getDomainValue().trim().isEmpty()) ? phaseField.getDomainValue() : null ;
                String buildValue = (buildField != null && buildField.getDomainValue() != null && !buildField.getDomainValue().trim().isEmpty()) ? buildField.getDomainValue() : null; 
            
                // Release and phase are required when the "defect.release.build.mandate" property
                // is exactly "Y" or when the user lacks manageDefects. Build is required only
                // under the mandate property.
                if ( (isDefectReleaseBuildMandate || (!untaggedDefectsFlag)) && releaseValue == null)  {
                    throw new Exception("'Found In Release' is required.");
                }
                if( (isDefectReleaseBuildMandate || (!untaggedDefectsFlag)) && phaseValue == null)  {
                    throw new Exception("'Found In "+ phaseName + "' is required.");
                }
                if( isDefectReleaseBuildMandate && buildValue == null)  {
                	throw new Exception("'Found In Build' is required.");
                }
                // Found-in combinations are accepted only as none at all, release plus phase, or
                // release plus phase plus build. For example, build alone fails with the
                // release-and-iteration message, phase without release fails with the release
                // message, and release without phase fails with the iteration message.
                if (releaseValue == null && phaseValue == null && buildValue == null) {
                    foundInReleaseId = null;
                    foundInPhaseId = null;
                    foundInBuild = null;
                } 
                else if (releaseValue == null && phaseValue == null && buildValue != null) {
                    throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_FOUND_IN_RELEASE_AND_ITR_REQUIRED, phaseName));
                } 
                else if (releaseValue == null && (phaseValue != null || buildValue != null) ) {
                    throw new Exception(ALMApplicationProperties.API_ERROR_MSG_FOUND_IN_RELEASE_REQUIRED);
                } 
                else if (releaseValue != null  && phaseValue == null ) {
                    throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_FOUND_IN_RELEASE_ITR_REQUIRED, phaseName));
                } 
                else if (releaseValue != null && phaseValue != null ) {
                    foundInReleaseId = StestUtilities.getValueFromField(releaseValue, "Found In Release", false, defectMasterDataVO.getFoundInRelease());
                    List phaseListForReleaseId = null;
                    // Phases are looked up only within the chosen release and the user's
                    // manageable scope, so a phase name from another release resolves to null and
                    // is rejected.
                    phaseListForReleaseId = DefectFactory.getDefectManageablePhases(session, projectId, userPk , roleIdCsv, groupIdCsv, isDefectAdmin,isTeamWorkspace, teamId, isBacklogModuleAvailable, true, foundInReleaseId, null);
                    foundInPhaseId = StestUtilities.getValueFromField(phaseValue, "Found In "+phaseName, false, phaseListForReleaseId);
                    if(foundInPhaseId == null){
                        throw new Exception("'"+phaseValue + "' is not a valid value for "+ phaseName +".");
                    }
                    if(buildValue != null) {
                        // The build is resolved by name inside the resolved phase, so the same
                        // build name under a different phase does not match.
                        foundInBuild = BuildFactory.getBuildIdByPhaseAndBuildName(session, foundInPhaseId, buildValue);
                        if(foundInBuild == null){
                            throw new Exception("'"+buildValue + "' is not a valid value for Build.");
                        }
                    }
                }
            
            defectCrudVO.setSummary(summary);
            defectCrudVO.setDescription(description);
            defectCrudVO.setComments(comments);
            // status, priority and severity are non-null here only if the lookups above either
            // resolved or threw for required values.
            defectCrudVO.setStatusId(status.toString());
            defectCrudVO.setPriorityId(priority.toString());
            defectCrudVO.setSeverityId(severity.toString());
            defectCrudVO.setFoundInPhaseId(foundInPhaseId);
            defectCrudVO.setFoundInBuildId(foundInBuild);
            defectCrudVO.setDefectAdmin(isDefectAdmin);
            defectCrudVO.setUntaggedDefectsFlag(untaggedDefectsFlag);
            defectCrudVO.setTeamId(defectTeamId);
            defectCrudVO.setIsTeamWorkspace(isTeamWorkspace);
            if(runPkStr != null){
                    // A non-numeric runPk throws NumberFormatException, which ends the call
                    // through the catch below.
                    long runPk = Long.parseLong(runPkStr);
                    Long testRunPk = TestRunFactory.validateRunPkByProject(session, runPk, projectId);
                    if (testRunPk == null)
                        throw new Exception("This Run does not exist in this project.");
                    Collection stepExecutionOfRun = StepExecutionFactory.getStepExecByRunId(session, runPk);
                    Iterator stepExecIter = stepExecutionOfRun.iterator();
                    // Only the first step execution of the run, if any, is linked to the defect. A
                    // run with no step executions links none.
                    Long stepExecutionPk = stepExecIter.hasNext() ? (Long)stepExecIter.next() : null;
                    String stepExecutionPkStr = null;
                    if (stepExecutionPk != null){
                        stepExecutionPkStr = stepExecutionPk.toString();
                        Collection stepExecutionIds = new ArrayList();
                        stepExecutionIds.add(stepExecutionPkStr);
                        defectCrudVO.setStepExecutionIds(stepExecutionIds);
                        LOGGER.debug(":@stepExecutionIds : "+stepExecutionIds);
                    }
            }
            LOGGER.debug(":@summary : "+summary);
            LOGGER.debug(":@description : "+description);
            LOGGER.debug(":@comments : "+comments);
            LOGGER.debug(":@status : "+status);
            LOGGER.debug(":@priority : "+priority);
            LOGGER.debug(":@severity : "+severity);
            LOGGER.debug(":@team : "+defectTeamId);
            LOGGER.debug(":@foundInReleaseId : "+foundInReleaseId);
            LOGGER.debug(":@foundInPhaseId : "+foundInPhaseId);
            LOGGER.debug(":@foundInBuild : "+foundInBuild);
            LOGGER.debug(":@isDefectAdmin : "+isDefectAdmin);
            LOGGER.debug(":@untaggedDefectsFlag : "+untaggedDefectsFlag);
            // The standard keys must be removed before the custom-field loop and the emptiness
            // check below. Otherwise they would be reported as invalid fields and the defect would
            // never be added.
            customFieldVOMap.remove("summary");
            customFieldVOMap.remove("description");
            customFieldVOMap.remove("comments");
            customFieldVOMap.remove("status");
            customFieldVOMap.remove("priority");
            customFieldVOMap.remove("severity");
            customFieldVOMap.remove("team");
            customFieldVOMap.remove("foundInRelease");
            customFieldVOMap.remove("foundIn"+phaseName);
            customFieldVOMap.remove("foundInBuild");
            customFieldVOMap.remove("runPk");
            String fieldValue = null;
            String fieldLabel = null;
            EntityCustomFieldVO customFieldInfo = defectMasterDataVO.getEntityCustomField();
            RowFieldValidator rowFieldValidator = new RowFieldValidator();
            rowFieldValidator.setUserPK(userPk);
            rowFieldValidator.setUserSettings(userSettings);
                if(customFieldInfo != null && customFieldInfo.getCustomFieldDataVOMap() != null && !customFieldInfo.getCustomFieldDataVOMap().isEmpty()){
                        Class defectCrudVOClass = Class.forName("com.tcs.stest.alm.vo.defect.DefectCrudVO");
                        String methodToInvoke = null;
                        Method setMeth = null;
                        Map<String, CustomFieldDataVO> dataVOMap = customFieldInfo.getCustomFieldDataVOMap();
                        Iterator<String> itr = dataVOMap.keySet().iterator();
                        String keyName = null;
                        CustomFieldDataVO dataVO = null;
                        String fieldType = null;
                        String fieldDefaultValue = null;
                        Class[] arguments = new Class[1];
                        arguments[0] = String.class;
                        Object[] setterValue = new Object[1];
                        Map customFieldDataVOMap = new HashMap();
                        while(itr.hasNext()){
                            keyName = itr.next();
                            LOGGER.debug("keyName: "+keyName);
                            dataVO = dataVOMap.get(keyName);
                            fieldDefaultValue = dataVO.getDefaultValue();
                            fieldLabel = dataVO.getFieldName();
                            CustomFieldDataVO fromClient = (CustomFieldDataVO)customFieldVOMap.get(fieldLabel);
                            // Client values for custom fields are keyed by field label, not by key
                            // name. Each one is removed here so that only unrecognised keys remain
                            // for the final check.
                            customFieldVOMap.remove(fieldLabel);
                            if(fromClient != null)
                                fieldValue = fromClient.getDomainValue();
                            else 
                                fieldValue = null;
                            LOGGER.debug("fieldValue: "+fieldValue);
                            fieldType = dataVO.getFieldType();
                            // An empty or absent client value falls back to the field's default
                            // value without validation. A given value is validated and may be
                            // replaced by the validated form.
                            if(fieldValue != null && !"".equals(fieldValue)){
                                    try{
                            fieldValue = BulkUploadUtilities.validateCustomField(session, keyName, fieldValue, fieldLabel, dataVOMap, projectId, rowFieldValidator, null);
                                    }catch(Exception ex){
                        			throw ex;
                                    }
                        	}else
                        			fieldValue = fieldDefaultValue;
                                
                        	LOGGER.debug("dataVO.getMandatory() :" + dataVO.getMandatory());
                        	LOGGER.debug("fieldValue: "+fieldValue);
                                // The mandatory check runs after the default is applied, so a
                                // mandatory field with a default value passes even when the client
                                // omits it.
                                if("Yes".equalsIgnoreCase(dataVO.getMandatory()) && ((fieldValue == null) || ("".equals(fieldValue)))){
                                	throw new Exception("Custom field - " + fieldLabel + " is required.");
                                }
                        // Whitespace-only values become null, so the setter and the custom-field
                        // map receive either trimmed text or null.
                        fieldValue = (fieldValue != null && !"".equals(fieldValue.trim())) ? fieldValue.trim() : null;
                                LOGGER.debug("Final field value :" + fieldValue);
                        // custom field values are set through the matching setter on DefectCrudVO
                        methodToInvoke = "set" + keyName;
                        setMeth = defectCrudVOClass.getMethod(methodToInvoke, arguments);
                        setterValue[0] = fieldValue;
                        setMeth.invoke(defectCrudVO, setterValue);
                        customFieldDataVOMap.put(keyName,fieldValue);
                                
                        }
                        // Parent and child custom-field rules are checked only after all values
                        // are collected, since a child's validity depends on its parent's final
                        // value. Errors gathered in rowFieldValidator are raised together.
                        BulkUploadUtilities.validateAllChildCustomFieldValue(dataVOMap, new ArrayList(), dataVOMap, customFieldDataVOMap, rowFieldValidator, null);
                        ArrayList<String> errorMessages = rowFieldValidator.getRowErrors();
                        if (errorMessages != null && !errorMessages.isEmpty()) {
                            throw new StestException(getAllErrorMessages(errorMessages)); 
                        }
                        EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();     
                        entityCustomFieldVO.setCustomFieldDataVOMap(customFieldDataVOMap);
                        defectCrudVO.setEntityCustomFieldVO(entityCustomFieldVO);
                }
            
            // A defect is added only when every client key has been consumed. Any key left over
            // means an unknown or inactive field, and the call fails with the leftover keys joined
            // by ", ", e.g. "x, y field(s) are not valid / Inactive.".
            if(customFieldVOMap.isEmpty()){
            	statusVO = defectService.handleAddDefect(session, tenantVO, defectCrudVO);
            }else{
                    String errorMsg = null;
                    Set keySet = customFieldVOMap.keySet();
                    Iterator itr = keySet.iterator();
                    while(itr.hasNext()){
                    if(errorMsg == null){
                        errorMsg = itr.next().toString();                        	
                    }else{
                    		errorMsg = errorMsg + ", " + itr.next().toString();
                    	}
                    }
                   if(errorMsg != null){
                    	throw new Exception(errorMsg + " field(s) are not valid / Inactive.");
                   	}
                    }
            	}//end of if customFieldMap not null or empty
			
			// This is null when customFieldVOMap is null or empty, because the whole build-and-add
			// block is skipped in that case.
			return statusVO;
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleAddDefect " + e);
			LOGGER.printStackTrace(e);
			throw e;
		}
		finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleAddDefect");
		}
	}
    
    
}
