package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.Team2ReleasePhaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.alm.vo.rplan.ReleaseMasterDataVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.util.LanguageUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	@Override
	protected ALMStatusVO handleUpdatePhase(Session session, TenantVO tenantVO,
			Long connectionId, String projectName, String releaseName, String previousPhaseName,
			Map customFieldVOMap, String teamName
	) throws Exception {

		Long statusPk = null;
        String statusDV = null;
        Long releaseId = null;
        Release release=null;
        Long phaseId = null;
        Phase phase=null;
        boolean isTraditionalWorkspace = false;
        boolean isPortfolioWorkspace=false;
        boolean isAgileMethodology = false;


    	ALMStatusVO statusVO = new ALMStatusVO();
    	RowFieldValidator fieldValidator = new RowFieldValidator();
        StestLogger.startMethodInstrument(super.getClass().getName(), "handleUpdatePhase");
		try{
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);

			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			Long teamId = queryVO.getTeamId();
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			boolean isBacklogModuleAvailable = queryVO.getIsBacklogModuleAvailable();
			PhaseVO phaseVO=new PhaseVO();
			release=validateRelease(session,releaseName,projectId,userPk);
			releaseId = release.getId();
			if(releaseId!=null)
			{
				phase=validatePhase(session,previousPhaseName,releaseId);
				phaseId=phase.getId();
				if(phaseId!=null){
					LOGGER.debug("phaseId "+phaseId);
					phaseVO.setId(phaseId);
				}
			}
			// Reached only after the release and phase lookups above. A phase whose status is
			// "Completed" or whose state type is "B" is never updated; the check reads the stored
			// status, not the one sent by the client.
			if((phase.getStatus().getDomainValue()).equalsIgnoreCase("Completed")||(phase.getStatus().getStateType()).equalsIgnoreCase("B"))
			{
				LOGGER.debug(" inside if part ");
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_CANNOT_UPDATE_COMPLETED_PHASE,previousPhaseName));
			}
			// A user may update a phase only when mapped to the parent team of the project. Any
			// non-null lookup result counts as mapped.
			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPk, projectId);
	    	boolean isUserMappedToParentTeam = (getIsUserMappedTeamObj != null) ? true : false;
			if(!(isTeamWorkspace || isUserMappedToParentTeam)) {
	    		throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_PHASE,previousPhaseName));
	    	}
	    	// A team workspace is rejected even when the user is mapped, so after this point only
	    	// non-team workspaces continue.
	    	if(isTeamWorkspace) {
	    		throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_PHASE,previousPhaseName));
	    	}
			Long[] roleIds =null;
			if(roleIdCsv !=null && !"".equals(roleIdCsv.trim()))
			{
				String[] roleIdsAsString= roleIdCsv.split(",");
				roleIds= ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
	
			}
			boolean isPhaseAdmin = false, isReadAuthorized = false;
	   	 	Map phasePermMap;

	   	 	// Permissions are fetched for the 'Phase' module only. If none come back, both flags
	   	 	// stay false and the read check below rejects the call.
	   	 	Map globalPermissions = this.findGlobalPermissionsModules(session, queryVO, "'Phase'");
   	 		if (globalPermissions != null) {
   	 			phasePermMap = (Map)globalPermissions.get("Phase");
   	 			if (phasePermMap == null) {
   	 				phasePermMap = new HashMap();
   	 			}
   	 			isReadAuthorized  = checkPermission("read", phasePermMap);
   	 			isPhaseAdmin  = checkPermission("admin", phasePermMap);
   	 		}
		   // Admin permission implies read, so either one is enough to go on.
		   isReadAuthorized = (isReadAuthorized || isPhaseAdmin);
		   if (!isReadAuthorized) {
	   			throw new Exception(ALMApplicationProperties.USER_DOES_NOT_HAVE_UPDATE_PHASE_PERMISSIONS);
	   		}
		   ReleaseMasterDataVO releaseMasterDataVO=new ReleaseMasterDataVO();
		   List project = null;
		   	// Workspace type decides how the phase is updated later: traditional workspaces carry
		   	// an SDLC phase id, agile ones carry team ids, and portfolio workspaces carry neither.
		   	// Both traditional and agile stay false for portfolio.
		   	Project portfolioProject = ProjectFactory.getIsPortfolioProject(session, projectId);
			isPortfolioWorkspace = (portfolioProject != null);
			if(!isPortfolioWorkspace)
			{
				project = ProjectFactory.getIsAgileWorkspaceProject(session, projectId);
			    LOGGER.debug("project "+project);
			    // An agile workspace is detected by a non-empty result, and every other
			    // non-portfolio workspace is treated as traditional.
			    isAgileMethodology = (!project.isEmpty());
				LOGGER.debug("isAgileMethodology "+isAgileMethodology);
			    isTraditionalWorkspace = (!isAgileMethodology);
			    LOGGER.debug("isTraditionalWorkspace "+isTraditionalWorkspace);
			}
			releaseMasterDataVO.setFromPortfolioModule(isPortfolioWorkspace);
			releaseMasterDataVO.setProjectId(projectId);
			releaseMasterDataVO.setUserId(userId);
			releaseMasterDataVO.setUserPk(userPk);
			releaseMasterDataVO.setRoleIdCsv(roleIdCsv);
			releaseMasterDataVO.setGroupIdCsv(groupIdCsv);
			releaseMasterDataVO.setExcludeDependency(true);
			releaseMasterDataVO.setTeamId(teamId );
			releaseMasterDataVO.setNodeType("P");
			releaseMasterDataVO.setIsArchive(false);
			releaseMasterDataVO.setNew(false);
			releaseMasterDataVO.setEntityId(releaseId);
			releaseMasterDataVO.setIsTeamWorkspace(isTeamWorkspace);
			ReleaseServiceBeanImpl releaseService = new ReleaseServiceBeanImpl();
			// This master data supplies the allowed status list used to resolve the client status
			// and the custom field definitions checked further down.
			ReleaseMasterDataVO releaseMasterData=  releaseService.handleGetMasterData(session,tenantVO,releaseMasterDataVO);
			phaseVO.setProjectId(projectId);
			phaseVO.setUserId(userId);
			phaseVO.setUserPk(userPk);
			phaseVO.setAlmQueryVO(queryVO);
			phaseVO.setReleaseId(releaseId);
			phaseVO.setIsAgileMethodology(isAgileMethodology);
			phaseVO.setFromPortfolioWorkspace(isPortfolioWorkspace);
			// Fields the client leaves out keep the phase's current values, because each lookup is
			// given the stored value as its fallback.
			if (customFieldVOMap != null && !customFieldVOMap.isEmpty()) {
				String name=com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap,"name","Name",true,phase.getName());
				String description=com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap,"description","Description",false,phase.getDescription());
				LOGGER.debug("name:"+name);
				LOGGER.debug("description:"+description);
				phaseVO.setName(name);
				phaseVO.setDescription(description);
				Long[] roleArrayLong=null;
				if(roleIdCsv != null)
				{
					String[] roleIdArr= roleIdCsv.split(",");
					roleArrayLong = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdArr);
				}
				List phaseStatusList = null;
				List startList=DomainValuesFactory.loadAllValuesBasedOnStateType(session, "PHASE-STATUS", projectId,"S");
				phaseStatusList = DomainValuesFactory.findAllAuthorizedStatusExceptStartState(session, "PHASE-STATUS", projectId, roleArrayLong, "S");

				// The start-state statuses are joined with the statuses the user's roles may move
				// to. Only the status list from master data is actually used to resolve the client
				// value.
				startList.addAll(phaseStatusList);
				ArrayList<Object[]> statuses=copyListOfArrays(startList);

				LOGGER.debug("status from db "+phase.getStatus().getDomainValue());
				statusPk=com.tcs.stest.base.util.StestUtilities.getValueFromFieldList(customFieldVOMap,"status","Status",true,releaseMasterData.getStatuses(),phase.getStatus().getDomainValue());
				LOGGER.debug("statusPk "+statusPk);
				DomainValues status=DomainValuesFactory.findByPrimaryKey(session, statusPk);
				// The requested status gets the same Completed/baseline rule as the stored one, so
				// a phase can't be moved into a closed state through this call.
				if((status.getDomainValue()).equalsIgnoreCase("Completed")||(status.getStateType()).equalsIgnoreCase("B"))
				{
					LOGGER.debug(" inside if part ");
					throw new Exception(ALMApplicationProperties.API_ERROR_MSG_CANNOT_CREATE_PHASE_WITH_BASELINE_STATUS);
				}
				DomainValueVO phaseStatusVO = new DomainValueVO();
				phaseStatusVO.setId(statusPk);
				phaseStatusVO.setDomainId(status.getDomainId());
				phaseVO.setStatus(phaseStatusVO);
				// The stored date is formatted in the user's settings so that it reads back the
				// same way as a date the client would send.
				String oldStartValue = (phase.getPlannedStartDate() != null) ? DateTimeUtilities.formatDateForUser(userSettings, phase.getPlannedStartDate()) : null;
				String plannedStartDateString=com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap,"plannedStartDate","Date",true,oldStartValue);
				// The start is taken at the start of the day and the end at the end of the day. A
				// phase that begins and ends on the same date therefore passes the start-after-end
				// check.
				Date plannedStartDate = DateTimeUtilities.getStartOfDayOnServer(userSettings, plannedStartDateString);
				LOGGER.debug("plannedStart_Date as date format "+plannedStartDate);
				LOGGER.debug("plannedStart_Date as string format "+plannedStartDate.toString());
				Timestamp plannedStartDateTime = new Timestamp(plannedStartDate.getTime());

				String oldEndValue = (phase.getPlannedEndDate() != null) ? DateTimeUtilities.formatDateForUser(userSettings, phase.getPlannedEndDate()) : null;
				String plannedEndDateString=com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap,"plannedEndDate","Date",true,oldEndValue);
				Date plannedEndDate = DateTimeUtilities.getEndOfDayOnServer(userSettings, plannedEndDateString);
				Timestamp plannedEndDateTime = new Timestamp(plannedEndDate.getTime());
				

				LOGGER.debug("plannedStartDateTime "+plannedStartDateTime);
				LOGGER.debug("plannedEndDateTime "+plannedEndDateTime);

				if (plannedStartDateTime.after(plannedEndDateTime)) {
					throw new Exception(ALMApplicationProperties.API_ADD_PHASE_ERROR_MSG_START_DATE_AFTER_END_DATE);
				}
				phaseVO.setPlannedStartDateString(plannedStartDateString);
				phaseVO.setPlannedEndDateString(plannedEndDateString);
				Timestamp releaseStartDateTime = release.getStartDate();
				Timestamp releaseEndDateTime = release.getEndDate();
	            // The phase must lie inside its release, for example within a release running from
	            // the 1st to the 30th. Both the start and the end are checked, each against its
	            // own bound.
	            if(plannedStartDateTime.before(releaseStartDateTime)){
	               throw new Exception(ALMApplicationProperties.API_ADD_PHASE_ERROR_MSG_START_DATE_BEFORE_RELEASE_START_DATE);
	            }
	            if(plannedEndDateTime.after(releaseEndDateTime)){
	               throw new Exception(ALMApplicationProperties.API_ADD_PHASE_ERROR_MSG_END_DATE_AFTER_RELEASE_END_DATE);
	            }

				String teams = null;
				
				if(isTraditionalWorkspace)
				{
					phaseVO.setSdlcPhaseId(phase.getSdlcPhase().getId());
				}else if(isAgileMethodology)
				{
					HashSet teamIdList=null;
					List teamList=null;
					String teamNames=null;
					String nextteam=null;
					List teamsFromDb=null;
					// The current team names are joined into a comma list such as "A,B" to act as
					// the default value when the client sends no teams.
					teamsFromDb=Team2ReleasePhaseFactory.getTeamsEntityByPhaseId(session, phaseId);
					Iterator iterTeam = teamsFromDb.iterator();
				    Team team=null;
				    while(iterTeam.hasNext())
				    {
				    	team=(Team)iterTeam.next();
				    	nextteam=team.getName();
				    	LOGGER.debug("nextteam:"+nextteam);
				    	teamNames=(teamNames!=null)?(teamNames+','+nextteam):nextteam;
				    	LOGGER.debug("teamNames:"+teamNames);
				    }
					LOGGER.debug("teamNames:"+teamNames);
					List releaseTeams = ReleaseFactory.getTeamsByReleaseId(session, releaseId, projectId);
					HashMap<String, Long> releaseTeamsMap = BulkUploadUtilities.getMasterDataAsMap(releaseTeams);
					teams=com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap,"teams","Team",true,teamNames);
					// Each name must be one of the release's teams. The split is on "," with no
					// trimming, so names must match the stored form exactly.
					teamList = Arrays.asList(teams.split(","));
		            teamIdList = fieldValidator.validateLOVFieldForList("teams", teamList, releaseTeamsMap);
		            LOGGER.debug("teamIdList "+teamIdList);
					phaseVO.setTeamsIds(teamIdList);
				}
			}
			// Built-in keys are removed so that whatever stays in the map is a custom field or an
			// unknown key. The map must not be null here, because remove is called on it even when
			// the custom field block above was skipped.
			customFieldVOMap.remove("name");
		    customFieldVOMap.remove("description");
		    customFieldVOMap.remove("status");
		    customFieldVOMap.remove("plannedStartDate");
		    customFieldVOMap.remove("plannedEndDate");
			customFieldVOMap.remove("teams");
			
			String fieldValue = null, fieldLabel = null;
			String keyName;
			CustomFieldDataVO dataVO;
			
			EntityCustomFieldVO customFieldInfo = releaseMasterData.getEntityCustomFieldVO();
			fieldValidator.setUserPK(userPk);
   			fieldValidator.setUserSettings(userSettings);
	        if (customFieldInfo != null && customFieldInfo.getCustomFieldDataVOMap() != null && !customFieldInfo.getCustomFieldDataVOMap().isEmpty()) {
	        	// Loaded by name but not used below. The values are collected in a map keyed by
	        	// field key instead.
	        	Class tcVoclass = Class.forName("com.tcs.stest.alm.vo.rplan.PhaseVO");
    			String methodToInvoke = null;
    			Method setMeth = null;
    			
    			Map<String, CustomFieldDataVO> dataVOMap = customFieldInfo.getCustomFieldDataVOMap();
    			Iterator<String> itr = dataVOMap.keySet().iterator();
    			String fieldType, fieldDefaultValue;
    			Class[] arguments = new Class[1];
				arguments[0] = String.class;
				Object[] setterValue = new Object[1];
				CustomFieldDataVO fromClient;
				Map customFieldDataVOMap = new HashMap();
    			while (itr.hasNext()) {
    				keyName = itr.next();
    				LOGGER.debug("keyName: " + keyName);
    				dataVO = (CustomFieldDataVO)dataVOMap.get(keyName);
    				fieldDefaultValue = dataVO.getDefaultValue();
    				fieldLabel = dataVO.getFieldName();
    				fromClient = (CustomFieldDataVO)customFieldVOMap.get(fieldLabel);
    				// Each matched label is removed from the client map, so that any label left
    				// over at the end is unknown or inactive.
    				customFieldVOMap.remove(fieldLabel);
    				
    				if (fromClient != null) {
    					LOGGER.debug("from client is not null: " + fieldValue);
        				fieldValue = fromClient.getDomainValue();
    				} else {
    					LOGGER.debug("from client is null1: " + fieldValue);
        				fieldValue = dataVO.getDomainValue();
        				LOGGER.debug("from client is null2: " + fieldValue);
    				}
    				LOGGER.debug("fieldValue: "+fieldValue);
    				fieldType = dataVO.getFieldType();
    				if (fieldValue != null && !"".equals(fieldValue)) { 
    					try {
    						fieldValue = BulkUploadUtilities.validateCustomField(session, keyName, fieldValue, fieldLabel, dataVOMap, projectId,
	    								fieldValidator, null);
    					} catch (Exception ex) {
    						throw ex;
    					}
    				} 
    				LOGGER.debug("dataVO.getMandatory() :"+dataVO.getMandatory());
    				LOGGER.debug("fieldValue: "+fieldValue);
    				// A mandatory field fails when its value is null or empty after validation. A
    				// value made only of spaces passes this check and is then stored as null by
    				// the trim below.
    				if ("Yes".equalsIgnoreCase(dataVO.getMandatory()) && (fieldValue == null || "".equals(fieldValue))) {
    					throw new Exception("Custom field - " + fieldLabel + " is required.");
    				}
    				fieldValue = (fieldValue != null && !"".equals(fieldValue.trim())) ? fieldValue.trim() : null;
					customFieldDataVOMap.put(keyName, fieldValue);
    			}
    			// Row errors from the field and dependency checks are collected in the validator
    			// and raised together, so that a single response reports every error.
    			BulkUploadUtilities.validateAllChildCustomFieldValue(dataVOMap, new ArrayList<String>(), dataVOMap, customFieldDataVOMap, fieldValidator, null);
    			
    			ArrayList<String> errorMessages = fieldValidator.getRowErrors();
    			if (errorMessages != null && !errorMessages.isEmpty()) {
    				throw new StestException(getAllErrorMessages(errorMessages));
    			} 
    			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
    			entityCustomFieldVO.setCustomFieldDataVOMap(customFieldDataVOMap);
    			phaseVO.setEntityCustomFieldVO(entityCustomFieldVO);
	        	
	        }
	        // The phase is saved only when every client key was consumed. Otherwise the leftover
	        // keys are listed, for example "foo, bar field(s) are not valid / Inactive.", and
	        // nothing is saved.
	        if(customFieldVOMap.isEmpty()) {
	        	statusVO=releaseService.handleSavePhase(session,phaseVO,tenantVO);
	        	if (statusVO.getSuccess()) {
					statusVO.setMessage(ALMApplicationProperties.API_UPDATE_RELEASE_ITERATION_DETAILS_SUCCESS_MSG);	
				}
	        } else {
	        	String errorMsg=null;
	        	Set keySet= customFieldVOMap.keySet();
		        Iterator itr= keySet.iterator();
		        while(itr.hasNext()) {
		        	if(errorMsg==null) {
		        		errorMsg=itr.next().toString();
		        	} else {
		        		errorMsg+=", "+itr.next().toString();
		        	}
		        }
		        if(errorMsg!=null) {
		        	throw new Exception(errorMsg +" field(s) are not valid / Inactive.");
		        }

			}
			}catch(StestException e){
				LOGGER.printStackTrace(e);
				LOGGER.debug("Error in ALMIntegrationServiceBeanImpl StestException ->addTextItem "+e);
	            // When the StestException message has a localized text, that text is thrown as a
	            // plain Exception. Otherwise the original exception is rethrown. In both cases
	            // statusVO is marked failed, but it is never returned because the call throws.
	            String errorMsg = LanguageUtilities.getLangValue(e.getMessage());
	            statusVO.setSuccessful(false);
	            statusVO.setMessage(ALMApplicationProperties.API_UPDATE_RELEASE_ITERATION_DETAILS_FAILURE_MSG);
	            if(errorMsg!=null)
	            {
	            throw new Exception(errorMsg);
	            }
	            throw e;
				}catch(Exception ex){
					LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleUpdatePhase "+ex);
					LOGGER.printStackTrace(ex);
					statusVO.setSuccessful(false);
					statusVO.setMessage(ALMApplicationProperties.API_UPDATE_RELEASE_ITERATION_DETAILS_FAILURE_MSG);
					throw ex;
				}finally{
					StestLogger.endMethodInstrument(super.getClass().getName(), "handleUpdatePhase");
				}

	   	 	return statusVO;
	}

}
