package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.alm.vo.defect.DefectMasterDataVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.hibernate.Session;

/**
 * Session bean implementation that builds the field map shown when a single defect is opened
 * through the ALM integration.
 */
public class AlmIntegrationServiceBeanImpl extends com.tcs.stest.alm.service.AlmIntegrationServiceBean implements javax.ejb.SessionBean
{

    private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

    /**
     * Returns a map keyed by field name. Most values are CustomFieldDataVO, where setDeleted(true)
     * marks the field read-only for the caller. The "defectId" and "pendingStepName" entries are
     * plain strings, "currentOwner" is an AppUserVO, and the assignment flags are Booleans. Any
     * failed authorization check throws, so the caller never receives a partial map.
     */
    @Override
    protected java.util.Map handleGetDefectDetails(Session session,
		TenantVO tenantVO,
		java.lang.String defectId,
		Long connectionId,
		String projectName,
		String teamName)
		throws java.lang.Exception
	{
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleGetDefectDetails");
		// Filled only on success. Custom fields added at the end are keyed by their own field name
		// and can replace an earlier entry that has the same key.
		Map<String,Object> defectFields = new HashMap<>();
		
		try
		{
			// validate workspace / team
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId,projectName,teamName);			
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv=queryVO.getRoleIdCsv();
			String groupIdCsv=queryVO.getGroupIdCsv();
			Long teamId=queryVO.getTeamId();
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			boolean isBacklogModuleAvailable = queryVO.getIsBacklogModuleAvailable();
			
			
			// validate defect in workspace / team
			Defect defect = validateDefect(session, defectId, projectId, userPk);
		
		// check user is mapped to Team
		Object getIsUserMappedTeamObj =  Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPk, projectId);
		// Any non-null result from the lookup counts as mapped; the value itself is never
		// inspected.
		boolean isUserMappedToParentTeam ;

		if (getIsUserMappedTeamObj == null) {
			isUserMappedToParentTeam = false;
		}
		else {
			isUserMappedToParentTeam = true;
		}
		
		// check folder-defect belongs to current workspace / team
		Long defectTeamId = defect.getTeam().getId();
		
		// Outside a team workspace, the user must be mapped to the parent team to see any defect
		// of the project.
		if (isTeamWorkspace == false && isUserMappedToParentTeam == false){
			throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_DEFECT, defectId));
		}
		
		// Inside a team workspace, the defect's team id must equal the workspace team id exactly.
		// For example, team 12 opening a defect owned by team 15 is refused even when the user
		// belongs to both.
		if (isTeamWorkspace == true){
			int checkDefectAllowed = defectTeamId.compareTo(teamId);
			
			if (checkDefectAllowed != 0)	{
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_DEFECT, defectId));
				
			}			
		}
		
		String draftFlag = defect.getDraftFlag();
		Long createdBy = defect.getCreatedBy().getId();
		AppUser currentOwner = defect.getCurrentOwner();
		
		// a defect in draft state is visible only to the user who created it
		if (draftFlag != null && "Y".equals(draftFlag) && !createdBy.equals(userPk))	{				
			throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_VIEW_DEFECT, defectId));
			
		}	
		
		
			Long defectPk=defect.getId();

			// These are the same values read into roleIdCsv and groupIdCsv above. They are read
			// again for the query object.
			String userRoles=queryVO.getRoleIdCsv(); 
			String userGroups=queryVO.getGroupIdCsv(); 

			// The module name is passed wrapped in single quotes, but the result is looked up by
			// the bare key "Defect". When no permissions come back, read, admin and manageDefects
			// all stay false.
			Map globalPermissions = findGlobalPermissionsModules(session,queryVO,"'Defect'");

			boolean isDefectAdmin = false;
			boolean isReadAuthorized = false;
			boolean untaggedDefectsFlag = false;

			if(globalPermissions!=null)
			{
				Map defectPermMap = (Map)globalPermissions.get("Defect");
				isReadAuthorized = this.checkPermission("read", defectPermMap) ;
				isDefectAdmin = this.checkPermission("admin", defectPermMap);
				untaggedDefectsFlag = this.checkPermission("manageDefects", defectPermMap);
			}
			

			DefectQueryVO defectQueryVO = new DefectQueryVO();

			defectQueryVO.setProjectId(projectId);
			defectQueryVO.setRoleIdCsv(userRoles);
			defectQueryVO.setUserId(userId);
			defectQueryVO.setUserPK(userPk);
			defectQueryVO.setGroupIdCsv(userGroups);
			defectQueryVO.setReadAuthorized(isReadAuthorized);
            defectQueryVO.setDefectAdmin(isDefectAdmin);
            defectQueryVO.setUntaggedDefectsFlag(untaggedDefectsFlag);
            // Query flags for the popup view, which exclude dependency data from the details
            // lookup.
            defectQueryVO.setExcludeDependency(true);
            defectQueryVO.setIsDefectPopup(true);
            defectQueryVO.setTeamId(teamId);
             defectQueryVO.setIsTeamWorkspace(isTeamWorkspace);
             defectQueryVO.setIsBacklogModuleAvailable(isBacklogModuleAvailable);                
             defectQueryVO.setDefectId(defectId);                
             defectQueryVO.setId(defect.getId());                
			
             DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();
             
            	// The details map must hold a "defectDetails" entry. Its master data, workflow
            	// details and status, severity and priority values are dereferenced without null
            	// checks.
            	HashMap detailsMap = defectService.handleGetDefectDetailsByDefectId(session, tenantVO, defectQueryVO);
            	DefectDetailsVO defectDetailsVO = (DefectDetailsVO)detailsMap.get("defectDetails");                
            	DefectMasterDataVO defectMasterDataVO = defectDetailsVO.getDefectMasterData();
                EntityWorkflowDetailsVO workFlowDetails = defectMasterDataVO.getWorkflowDetails();
                ArrayList statusCol = null;
                // When status change is enabled, the full list of target statuses is offered;
                // otherwise only the current status collection is used.
                if(defectMasterDataVO.isChangeStatusEnable())
              	  statusCol = (ArrayList)defectMasterDataVO.getStatusList();
                else
              	  statusCol = (ArrayList)defectMasterDataVO.getStatus();
                
                String comments = null;
                comments = defectDetailsVO.getComments();
                // Workflow state decides both the comments reset below and whether field
                // editability follows the workflow flags or is locked.
                boolean workflowActive = defectService.isWorkflowActive(session, projectId);
                // the owner with pending workflow actions on an unsaved defect starts with empty comments
                if(currentOwner != null && currentOwner.getUserId().equals(userId) && workflowActive && !defectMasterDataVO.isStartWorkflow() && workFlowDetails.getUserActions()!= null && !workFlowDetails.getUserActions().isEmpty() && !defectDetailsVO.isSaved())
                    comments = null;
            	CustomFieldDataVO summaryField = com.tcs.stest.base.util.StestUtilities.getField("Summary", "Text", "summary", "Yes", null, defectDetailsVO.getSummary());
                CustomFieldDataVO descriptionField = com.tcs.stest.base.util.StestUtilities.getField("Description", "TextArea", "description", "Yes", null, defectDetailsVO.getDescription());
                CustomFieldDataVO commentsField = com.tcs.stest.base.util.StestUtilities.getField("Comments", "TextArea", "comments", "Yes", null, comments);
                ArrayList<Object[]> statusList = statusCol;
                CustomFieldDataVO statusField = com.tcs.stest.base.util.StestUtilities.getField("Status", "LOV", "status", "Yes", statusList, defectDetailsVO.getStatus().getDomainValue());
                // The default status is the second element of the first row of the status list. An
                // empty status list throws here, and so does a row with fewer than two elements.
                statusField.setDefaultValue(((Object[])statusCol.get(0))[1].toString());
                ArrayList<Object[]> severityList = (ArrayList)defectMasterDataVO.getSeverity();
                CustomFieldDataVO severityField = com.tcs.stest.base.util.StestUtilities.getField("Severity", "LOV", "severity", "Yes", severityList, defectDetailsVO.getSeverity().getDomainValue());
                ArrayList<Object[]> priorityList = (ArrayList)defectMasterDataVO.getPriority();
                CustomFieldDataVO priorityField = com.tcs.stest.base.util.StestUtilities.getField("Priority", "LOV", "priority", "Yes", priorityList, defectDetailsVO.getPriority().getDomainValue());
                // checking for teams
                ArrayList<Object[]> teamsList= (ArrayList)getTeamsListByProject(session, userPk, projectId);
                CustomFieldDataVO teamField = com.tcs.stest.base.util.StestUtilities.getField("Team", "LOV", "team", "Yes", teamsList, defectDetailsVO.getTeamName());

                String reportedOn = defectDetailsVO.getReportedOnString();
                String reportedBy = defectDetailsVO.getReportedBy().getUserId();
                String reportedByName = defectDetailsVO.getReportedBy().getName();
                String modifiedOn = defectDetailsVO.getLastUpdatedOnString();
                String modifiedBy = defectDetailsVO.getLastUpdatedBy().getUserId();
                String modifiedByName = defectDetailsVO.getLastUpdatedBy().getName();
                // Reopen count and the optional audit users map to null instead of failing when
                // absent.
                String reopenCount = defectDetailsVO.getReopenCount() != null ? defectDetailsVO.getReopenCount().toString() : null;
                String lastCommentedOn = defectDetailsVO.getLastCommentedOnString();
                String lastCommentedBy = defectDetailsVO.getLastCommentedBy() != null ? defectDetailsVO.getLastCommentedBy().getUserId() : null;
                String lastCommentedByName = defectDetailsVO.getLastCommentedBy() != null ? defectDetailsVO.getLastCommentedBy().getName() : null;
                String fixedOn = defectDetailsVO.getFixedOnString();
                String fixedBy = defectDetailsVO.getFixedBy() != null ? defectDetailsVO.getFixedBy().getUserId() : null;
                String fixedByName = defectDetailsVO.getFixedBy() != null ? defectDetailsVO.getFixedBy().getName() : null;
                String verifiedOn = defectDetailsVO.getVerifiedOnString();
                String verifiedBy = defectDetailsVO.getVerifiedBy() != null ? defectDetailsVO.getVerifiedBy().getUserId() : null;
                String verifiedByName = defectDetailsVO.getVerifiedBy() != null ? defectDetailsVO.getVerifiedBy().getName() : null;
                String pendingStepName = defectDetailsVO.getPendingStepName();
                String foundInBuild = defectDetailsVO.getFoundInBuild();
                String foundInRelease =  null;
                String foundInPhase = null;
                ArrayList<Object[]> releaseList = new ArrayList<Object[]>();
                ArrayList<Object[]> phaseList =  new ArrayList<Object[]>();
                String fixedInBuild = defectDetailsVO.getFixedInBuild();
                String fixedInRelease = null;
                String fixedInPhase = null;

                ArrayList<Object[]> foundInBuildValues = (ArrayList)defectMasterDataVO.getFoundInBuild();
                // With neither found-in release nor phase set on the defect, both option lists are
                // offered so one can be chosen. The phase list keeps its empty default when the
                // master data has no phases.
                if(defectDetailsVO.getFoundInRelease() == null && defectDetailsVO.getFoundInPhase() == null)
                {
                    releaseList = (ArrayList)defectMasterDataVO.getFoundInRelease();
                    if(defectMasterDataVO.getFoundInPhase() != null && !defectMasterDataVO.getFoundInPhase().isEmpty())
                        phaseList = (ArrayList)defectMasterDataVO.getFoundInPhase();
                }    
                else
                {
                    // Blank or whitespace-only values are treated as unset, so neither the value
                    // nor its list is loaded for them.
                    if(defectDetailsVO.getFoundInRelease() != null && !defectDetailsVO.getFoundInRelease().trim().isEmpty())
                    {
                        foundInRelease = defectDetailsVO.getFoundInRelease();
                        releaseList = (ArrayList)defectMasterDataVO.getFoundInRelease();
                        
                    }    
                    if(defectDetailsVO.getFoundInPhase() != null && !defectDetailsVO.getFoundInPhase().trim().isEmpty())
                    {
                        foundInPhase = defectDetailsVO.getFoundInPhase();
                        // A set phase also loads the release list, because a phase is chosen under
                        // a release.
                        releaseList = (ArrayList)defectMasterDataVO.getFoundInRelease();
                        phaseList = (ArrayList)defectMasterDataVO.getFoundInPhase();
                    }
                }
                // Fixed-in values are copied as they are. Those fields are text and read-only, so
                // no option lists are needed.
                fixedInRelease = defectDetailsVO.getFixedInRelease();
                fixedInPhase = defectDetailsVO.getFixedInPhase();

                CustomFieldDataVO reportedOnField = com.tcs.stest.base.util.StestUtilities.getField("Reported On", "Text", "reportedOn", "Yes", null, reportedOn);
                CustomFieldDataVO reportedByField = com.tcs.stest.base.util.StestUtilities.getField("Reported By", "Text", "reportedBy", "Yes", null, reportedBy);
                CustomFieldDataVO modifiedOnField = com.tcs.stest.base.util.StestUtilities.getField("Modified On", "Text", "modifiedOn", "Yes", null, modifiedOn);
                CustomFieldDataVO modifiedByField = com.tcs.stest.base.util.StestUtilities.getField("Modified By", "Text", "modifiedBy", "Yes", null, modifiedBy);
                CustomFieldDataVO reopenCountField = com.tcs.stest.base.util.StestUtilities.getField("Reopen Count", "Text", "reopenCount", "Yes", null, reopenCount);
                CustomFieldDataVO lastCommentedOnField = com.tcs.stest.base.util.StestUtilities.getField("Last Commented On", "Text", "lastCommentedOn", "Yes", null, lastCommentedOn);
                CustomFieldDataVO lastCommentedByField = com.tcs.stest.base.util.StestUtilities.getField("Last Commented By", "Text", "lastCommentedBy", "Yes", null, lastCommentedBy);
                CustomFieldDataVO fixedOnField = com.tcs.stest.base.util.StestUtilities.getField("Fixed On", "Text", "fixedOn", "Yes", null, fixedOn);
                CustomFieldDataVO fixedByField = com.tcs.stest.base.util.StestUtilities.getField("Fixed By", "Text", "fixedBy", "Yes", null, fixedBy);
                CustomFieldDataVO verifiedOnField = com.tcs.stest.base.util.StestUtilities.getField("Verified On", "Text", "verifiedOn", "Yes", null, verifiedOn);
                CustomFieldDataVO verifiedByField = com.tcs.stest.base.util.StestUtilities.getField("Verified By", "Text", "verifiedBy", "Yes", null, verifiedBy);


                String defectReleaseBuildMandate = com.tcs.stest.base.util.StestUtilities.getPropertyValue(session, "defect.release.build.mandate");
                // Only the exact property value "Y" enables the mandate. Null, "y" or any other
                // value leaves it off.
                boolean isDefectReleaseBuildMandate = "Y".equals(defectReleaseBuildMandate);
                Long stepExecutionId = DefectFactory.getStepExecIdForDefect(session, defectPk);


                LOGGER.debug(":@isDefectReleaseBuildMandate"+" : "+isDefectReleaseBuildMandate+"   "+":@workFlowDetails.getDefReleaseBuildEditFlag()"+" : "+workFlowDetails.getDefReleaseBuildEditFlag());

                LOGGER.debug(":@untaggedDefectsFlag"+" : "+untaggedDefectsFlag+"   "+":@stepExecutionId"+" : "+stepExecutionId);

                CustomFieldDataVO foundInBuildField = com.tcs.stest.base.util.StestUtilities.getField("Found In Build", "LOV", "foundInBuild", isDefectReleaseBuildMandate ? "Yes" : "No", foundInBuildValues, foundInBuild);
                // Found-in release is mandatory when the mandate is on or when the user lacks the
                // manageDefects permission. For example, mandate off and manageDefects false still
                // gives "Yes".
                CustomFieldDataVO foundInReleaseField = com.tcs.stest.base.util.StestUtilities.getField("Found In Release", "LOV", "foundInRelease", isDefectReleaseBuildMandate ||  !untaggedDefectsFlag ? "Yes" : "No", releaseList, foundInRelease);
                CustomFieldDataVO reportedByNameField = com.tcs.stest.base.util.StestUtilities.getField("Reported By", "Text", "reportedBy", "Yes", null, reportedByName);
                CustomFieldDataVO modifiedByNameField = com.tcs.stest.base.util.StestUtilities.getField("Modified By", "Text", "modifiedBy", "Yes", null, modifiedByName);
                CustomFieldDataVO lastCommentedByNameField = com.tcs.stest.base.util.StestUtilities.getField("Last Commented By", "Text", "lastCommentedBy", "Yes", null, lastCommentedByName);
                CustomFieldDataVO fixedByNameField = com.tcs.stest.base.util.StestUtilities.getField("Fixed By", "Text", "fixedBy", "Yes", null, fixedByName);
                CustomFieldDataVO verifiedByNameField = com.tcs.stest.base.util.StestUtilities.getField("Verified By", "Text", "verifiedBy", "Yes", null, verifiedByName);
                //Phase Field
                String phaseName = isBacklogModuleAvailable ? "Sprint" : "Phase";
                CustomFieldDataVO foundInPhaseField=null;
                if(phaseName!=null)
                {    
                    foundInPhaseField = com.tcs.stest.base.util.StestUtilities.getField("Found In " + phaseName, "LOV", "foundIn" + phaseName, isDefectReleaseBuildMandate ||  !untaggedDefectsFlag ? "Yes" : "No", phaseList, foundInPhase);
                }
                CustomFieldDataVO fixedInBuildField = com.tcs.stest.base.util.StestUtilities.getField("Fixed In Build", "Text", "fixedInBuild", "Yes", null, fixedInBuild);
                CustomFieldDataVO fixedInReleaseField = com.tcs.stest.base.util.StestUtilities.getField("Fixed In Release", "Text", "fixedInRelease", "Yes",null, fixedInRelease);

                CustomFieldDataVO fixedInPhaseField = null;
                if(phaseName!=null)
                {    
                    fixedInPhaseField = com.tcs.stest.base.util.StestUtilities.getField("Fixed In " + phaseName, "Text", "fixedIn" + phaseName, "Yes",null, fixedInPhase);
                }
                
               	// defect story id is shown read-only
                CustomFieldDataVO defectStoryIdField = null;
                if(defectDetailsVO.getDefectStoryId()!=null)
                {
                	defectStoryIdField = com.tcs.stest.base.util.StestUtilities.getField("Defect Story Id", "Text", "defectStoryId", "Yes", null, defectDetailsVO.getDefectStoryId());
                	// The story id is added only when present, and it is always read-only.
                	defectStoryIdField.setDeleted(true);
                	defectFields.put("defectStoryId",defectStoryIdField);
                }

                // Custom-field editability follows the description edit flag alone, and only when
                // workflow is active with flags defined.
                boolean isEditable = false;
                if (workflowActive && workFlowDetails.getDefSummaryEditFlag()!= null)
                {
                    // Each standard field is editable exactly when its workflow edit flag is true.
                    // A null individual flag would throw on unboxing, because only the summary
                    // flag is null-checked.
                    summaryField.setDeleted(!workFlowDetails.getDefSummaryEditFlag());
                    descriptionField.setDeleted(!workFlowDetails.getDefDescriptionEditFlag());
                    if(workFlowDetails.getDefDescriptionEditFlag())
                        isEditable = true;
                    priorityField.setDeleted(!workFlowDetails.getDefPriorityEditFlag());
                    severityField.setDeleted(!workFlowDetails.getDefSeverityEditFlag());
                    statusField.setDeleted(!workFlowDetails.getDefStatusEditFlag());
                    // A defect linked to a step execution keeps its found-in release locked.
                    // Found-in build is locked only when it is also already filled, so an empty
                    // build can still be set.
                    foundInReleaseField.setDeleted(!workFlowDetails.getDefReleaseBuildEditFlag() ||(stepExecutionId!=null));
                    foundInBuildField.setDeleted(!workFlowDetails.getDefReleaseBuildEditFlag() ||(stepExecutionId!=null && foundInBuild != null));
                }
                else
                {
                    // Without active workflow, or without workflow edit flags, every standard
                    // field is read-only.
                    summaryField.setDeleted(true);
                    descriptionField.setDeleted(true);
                    priorityField.setDeleted(true);
                    severityField.setDeleted(true);
                    statusField.setDeleted(true);
                    foundInReleaseField.setDeleted(true);
                    foundInBuildField.setDeleted(true);
                }

                // Audit and fixed-in fields are always read-only, whatever the workflow state.
                reportedOnField.setDeleted(true);
                reportedByField.setDeleted(true);
                modifiedOnField.setDeleted(true);
                modifiedByField.setDeleted(true);
                reopenCountField.setDeleted(true);
                lastCommentedOnField.setDeleted(true);
                lastCommentedByField.setDeleted(true);
                fixedOnField.setDeleted(true);
                fixedByField.setDeleted(true);
                verifiedOnField.setDeleted(true);
                verifiedByField.setDeleted(true);
                fixedInBuildField.setDeleted(true);
                if(fixedInPhaseField!=null)
                {    
                    fixedInPhaseField.setDeleted(true);
                }

                // Key names here are what the caller reads. The display-name fields use separate
                // "...Name" keys, while their own field names repeat those of the id fields.
                defectFields.put("defectId",defectId);
                defectFields.put("summary", summaryField);
                defectFields.put("description", descriptionField);
                defectFields.put("comments", commentsField);
                defectFields.put("status", statusField);
                defectFields.put("severity", severityField );
                defectFields.put("priority", priorityField );
                defectFields.put("team", teamField );
                defectFields.put("reportedOn", reportedOnField );
                defectFields.put("reportedBy", reportedByField );
                defectFields.put("modifiedOn", modifiedOnField );
                defectFields.put("modifiedBy", modifiedByField );  
                defectFields.put("reopenCount", reopenCountField );
                defectFields.put("lastCommentedOn", lastCommentedOnField );
                defectFields.put("lastCommentedBy", lastCommentedByField );
                defectFields.put("fixedOn", fixedOnField );
                defectFields.put("fixedBy", fixedByField );
                defectFields.put("verifiedOn", verifiedOnField );
                defectFields.put("verifiedBy", verifiedByField );
                defectFields.put("reportedByName", reportedByNameField);
                defectFields.put("modifiedByName", modifiedByNameField);
                defectFields.put("lastCommentedByName", lastCommentedByNameField);
                defectFields.put("fixedByName", fixedByNameField);
                defectFields.put("verifiedByName", verifiedByNameField);
                defectFields.put("pendingStepName", pendingStepName);
                defectFields.put("foundInBuild", foundInBuildField);
                defectFields.put("foundInRelease", foundInReleaseField);
                if(phaseName!=null)
                {    
                    defectFields.put("foundIn" + phaseName, foundInPhaseField);
                    // The phase field is put into the map before its editability is set. This
                    // works because the map holds the same object. The phase rules mirror the
                    // found-in release rules at the step-execution check above.
                    if(workflowActive && workFlowDetails.getDefReleaseBuildEditFlag()!= null)
                    {
                        foundInPhaseField.setDeleted(!workFlowDetails.getDefReleaseBuildEditFlag() ||(stepExecutionId!=null));
                    }
                    else
                    {    
                        foundInPhaseField.setDeleted(true);
                    }
                }    
                defectFields.put("fixedInBuild", fixedInBuildField);
                defectFields.put("fixedInRelease", fixedInReleaseField);
                if(phaseName!=null)
                {   
                    defectFields.put("fixedIn" + phaseName, fixedInPhaseField);
                }
                AppUserVO currentOwnerVO;
                // Both flags are false when nobody owns the defect. Otherwise exactly one of them
                // is true, depending on whether the owner is the calling user.
                if(currentOwner != null)
                {
                    currentOwnerVO = new AppUserVO();
                    currentOwnerVO.setUserId(currentOwner.getUserId());
                    currentOwnerVO.setName(currentOwner.getName());
                    defectFields.put("currentOwner", currentOwnerVO);
                    if(currentOwner.getUserId().equals(userId))
                    {
                        defectFields.put("assignedToMe", new Boolean(true));
                        defectFields.put("claimedByOthers", new Boolean(false));
                    }    
                    else
                    {
                        defectFields.put("assignedToMe", new Boolean(false));
                        defectFields.put("claimedByOthers", new Boolean(true));
                    }  
                }    
                else
                {
                     defectFields.put("assignedToMe", new Boolean(false));      
                     defectFields.put("claimedByOthers", new Boolean(false));
                 }
                // The claim state comes from workflow only when workflow is active; otherwise it
                // is reported as false.
                if(workflowActive)
                    defectFields.put("claimedByMe", workFlowDetails.isClaimed());
                else
                    defectFields.put("claimedByMe", false);
                // The custom field maps from master data are dereferenced directly, so both maps
                // must be non-null.
                EntityCustomFieldVO customFieldVO = defectMasterDataVO.getEntityCustomField();
                Map customFields = customFieldVO.getCustomFieldDataVOMap();
                Iterator iter = customFields.keySet().iterator();
                String keyNo = null;
                CustomFieldDataVO customFieldDataVO = null;
                while(iter.hasNext())
                {    
                    keyNo = (String)iter.next();
                    LOGGER.debug("keyNo "+keyNo);
                    customFieldDataVO = (CustomFieldDataVO)customFields.get(keyNo);
                    // Only live custom fields are added to the result, keyed by their field name
                    // after conversion.
                    if(!customFieldDataVO.isDeleted())
                    {
                        customFieldDataVO.setKeyNo(keyNo);
                        customFieldDataVO = com.tcs.stest.base.util.StestUtilities.getModifiedCustomField(customFieldDataVO);
                        defectFields.put(customFieldDataVO.getFieldName(), customFieldDataVO);
                    }
                    // This runs for every entry, including those not added, and sets the
                    // editability of the converted object according to isEditable.
                    customFieldDataVO.setDeleted(!isEditable);
                }
                // Custom fields marked deleted are still returned, but always as read-only.
                // Because they are added after the live fields, they replace any live entry that
                // shares their field name.
                customFields = customFieldVO.getDeletedCustomFieldDataVOMap();
                iter = customFields.keySet().iterator();
                while(iter.hasNext())
                {    
                    keyNo = (String)iter.next();
                    LOGGER.debug("keyNo "+keyNo);
                    customFieldDataVO = (CustomFieldDataVO)customFields.get(keyNo);
                    customFieldDataVO.setKeyNo(keyNo);
                    customFieldDataVO = com.tcs.stest.base.util.StestUtilities.getModifiedCustomField(customFieldDataVO);
                    customFieldDataVO.setDeleted(true);
                    defectFields.put(customFieldDataVO.getFieldName(), customFieldDataVO);
                }

			
			return defectFields;
			
		}
		catch(Exception e)
		{
			// The original exception is logged and rethrown unchanged, so callers see the
			// authorization message built above.
			LOGGER.debug("in catch handleGetDefectDetails");
			LOGGER.printStackTrace(e);
			throw e;
		}
		finally 
		{
			// The instrumentation end call runs on every exit path, so each start call is paired
			// with an end call.
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleGetDefectDetails");
		}
	}
	
}
