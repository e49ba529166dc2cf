package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.ActivityVO;
import com.tcs.stest.alm.vo.rplan.BuildVO;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.alm.vo.rplan.SdlcPhaseVO;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger	.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	@Override
	@SuppressWarnings({ "unchecked" })
	protected ALMStatusVO handleUpdateActivity(Session session, TenantVO tenantVO, Long connectionId, String projectName, Map customFieldVOMap,
			String releaseName, String phaseName, String previousActivityName, String teamName) throws Exception{
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleUpdateActivity");
		ALMStatusVO statusVO = new ALMStatusVO();
		Long statusPk = null;
		Long releaseId = null;
		Long phaseId = null;
		Long activityId	= null;
		Long activityTypePk = null;
		Long buildPk	 = null;
		Phase phase= null;
		Activity activity = null;

		RowFieldValidator fieldValidator = new RowFieldValidator();
		try{
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
			
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();			
			Long projectId = queryVO.getProjectId();
			String roleIds = queryVO.getRoleIdCsv();
			String groupIds = queryVO.getGroupIdCsv();
			Long profileDomainId = queryVO.getProfileDomainId();
			Long parentTeamId = queryVO.getTeamId();
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			List project=null;
			
			project=ProjectFactory.getIsTraditionalWorkspaceProjectForActivity(session,projectId);
			LOGGER.debug("project "+project);
			boolean isTraditionalWorkspace=!project.isEmpty();
			ReleaseVO releaseVO=new ReleaseVO();
			LOGGER.debug("isTraditionalWorkspace " +isTraditionalWorkspace);
			if(!isTraditionalWorkspace){
				LOGGER.debug(" inside if isTraditionalWorkspace "); 
				throw new Exception((String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORIZED_TO_DELETE_ACTIVITY,projectName)));
			}
			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPk, projectId);
			boolean isUserMappedToParentTeam =  getIsUserMappedTeamObj == null?false:true;
			if (!(isTeamWorkspace ||isUserMappedToParentTeam))  {
				throw new Exception((String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_ACTIVITY, previousActivityName)));
			}
			
			if (isTeamWorkspace) {
				throw new Exception((String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_ACTIVITY, previousActivityName)));
			}
			boolean isActivityAdmin = false;
			boolean isReadAuthorized = false;
			
			
			Map globalPermissions = null;
			globalPermissions = findGlobalPermissionsModules(session,queryVO, "'Activity'");
			
			if (globalPermissions != null) {
				Map activityPermMap = (Map) globalPermissions.get("Activity");
			 isReadAuthorized = checkPermission("read", activityPermMap);
			 isActivityAdmin = checkPermission("admin", activityPermMap);
			}
			
			isReadAuthorized = isReadAuthorized || isActivityAdmin;
			if (!isReadAuthorized) {
				throw new Exception((String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_ACTIVITY, previousActivityName)));
			}

			ActivityVO activityVO = new ActivityVO();
			Release release = validateRelease(session, releaseName, projectId, userPk);
			releaseId = release.getId();
			if(releaseId==null)
					throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_RELEASE_NOT_PRESENT, releaseName));
			
			phase = validatePhase(session, phaseName, releaseId);
			phaseId = phase.getId();
			if(phaseId==null)
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_PHASE_NOT_FOUND, phaseName));
			
			activity = validateActivity(session, previousActivityName, phaseId);
			activityId = activity.getId();
			activityVO.setId(activityId);
			
			
			LOGGER.debug("phaseId " +phaseId);
			LOGGER.debug("activityId "+activityId);
			PhaseVO phaseVO = new PhaseVO();
			phaseVO.setId(phaseId);
			activityVO.setPhaseVO(phaseVO);
			if(activity.getStatus().getDomainValue().equalsIgnoreCase("Closed"))
			{	
				LOGGER.debug(" inside if part ");
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_CANNOT_UPDATE_COMPLETED_ACTIVITY));
			}	
			ReleaseServiceBeanImpl releaseService = new ReleaseServiceBeanImpl();

			CustomFieldDataVO customFieldDataVO = null;
			releaseVO.setProjectId(projectId);
			releaseVO.setUserId(userId);
			releaseVO.setUserPk(userPk);

			if(customFieldVOMap!=null && !customFieldVOMap.isEmpty())
			{
				String name = StestUtilities.getValueFromField(customFieldVOMap, "name", "Name", true, activity.getName());
				String oldDescription = activity.getDescription()!=null?activity.getDescription():"";
				String description = StestUtilities.getValueFromField(customFieldVOMap, "description", "Description", false, oldDescription);
				LOGGER.debug("name "+name);
				LOGGER.debug("description "+description);
				activityVO.setName(name);
				activityVO.setDescription(description);
				
				//TO DO: NEED TO VALIDATE STATUS?
				DomainValueVO status = new DomainValueVO();
				status.setDomainId(activity.getStatus().getDomainId());
				status.setDomainValue(activity.getStatus().getDomainValue());
				activityVO.setStatus(status);
				
				BuildVO buildVO = new BuildVO();
				String buildValue = null;
				if(activity.getBuild() != null)
					buildValue = StestUtilities.getValueFromField(customFieldVOMap, "build", "Build", false, activity.getBuild().getBuildId());
				if (buildValue != null){
					List buildsList = null;
					buildsList=ReleaseFactory.getActiveBuildIdAndNameByPhaseId(session,phaseId);
					HashMap<String, Long> buildMap = BulkUploadUtilities.getMasterDataAsMap(buildsList);
					buildPk = fieldValidator.validateLOVField("build", buildValue, buildMap); 
					LOGGER.debug("buildPk " + buildPk);
					buildVO.setId(buildPk);
					activityVO.setBuildVO(buildVO);
				}
				else{
					buildVO.setId(null);
					activityVO.setBuildVO(buildVO);
				}

				SdlcPhaseVO sdlcSubPhase = new SdlcPhaseVO();
				sdlcSubPhase.setSdlcPhaseId(activity.getSdlcSubPhase().getId());
				activityVO.setSdlcSubPhase(sdlcSubPhase);
				
				// CHECKING DATE VALIDATION
				Timestamp phaseStartDate = phase.getPlannedStartDate();
				Timestamp phaseEndDate = phase.getPlannedEndDate();
				String oldPlannedStartValue = activity.getStartDate()!=null
						?DateTimeUtilities.formatDateForUser(userSettings, activity.getStartDate()):null;
				String plannedStartDateString= StestUtilities.getValueFromField(customFieldVOMap, "startDate", "Date", true, oldPlannedStartValue);
				Date plannedStartDate = DateTimeUtilities.getStartOfDayOnServer(userSettings, plannedStartDateString);
	            Timestamp startDateTime = new Timestamp(plannedStartDate.getTime());

				String oldPlannedEndValue = activity.getStartDate()!=null
						?DateTimeUtilities.formatDateForUser(userSettings, activity.getStartDate()):null;
				String plannedEndDateString= StestUtilities.getValueFromField(customFieldVOMap, "endDate", "Date", true, oldPlannedEndValue);
				Date plannedEndDate = DateTimeUtilities.getEndOfDayOnServer(userSettings,plannedEndDateString);
            	Timestamp endDateTime = new Timestamp(plannedEndDate.getTime());
            	
				if (startDateTime.before(phaseStartDate))
						throw new Exception(ALMApplicationProperties.API_UPDATE_ACTIVITY_ERROR_MSG_START_DATE_BEFORE_PHASE_START_DATE);
				if(endDateTime.after(phaseEndDate))
						throw new Exception(ALMApplicationProperties.API_UPDATE_ACTIVITY_ERROR_MSG_START_DATE_AFTER_PHASE_END_DATE);
                LOGGER.debug("startDateTime "+startDateTime);
                LOGGER.debug("endDateTime "+endDateTime);
				if(startDateTime.after(endDateTime))
						throw new Exception(ALMApplicationProperties.API_ERROR_MSG_RELEASE_START_DATE_GREATER_THAN_RELEASE_END_DATE);
                
				LOGGER.debug("startDateTime "+plannedStartDateString);
                LOGGER.debug("endDate "+plannedEndDateString);
				activityVO.setPlannedStartDateString(plannedStartDateString);
				activityVO.setPlannedEndDateString(plannedEndDateString);
			}
			//END OF CHECKING DATE VALIDATION
			customFieldVOMap.remove("name");
			customFieldVOMap.remove("build");
			customFieldVOMap.remove("description");
			customFieldVOMap.remove("endDate");
			customFieldVOMap.remove("startDate");

			if(customFieldVOMap.isEmpty())
			{
				releaseService.handleUpdateActivity(session, tenantVO, activityVO, queryVO);
				statusVO.setSuccessful(true);
				statusVO.setMessage(ALMApplicationProperties.API_UPDATE_RELEASE_DETAILS_SUCCESS_MSG);
			}
			else
			{
				String errorMsg = null;
				Set keySet = customFieldVOMap.keySet();
	            Iterator itr = keySet.iterator();
	            while(itr.hasNext())
	            {
	            	if(errorMsg==null)
	            		errorMsg = itr.next().toString();
	            	else
	            		errorMsg = errorMsg + ", "+ itr.next().toString(); 
	            }
	            if(errorMsg != null)
	            	throw new Exception(errorMsg + " field(s) are not valid / Inactive.");
			}
		}catch(Exception e){
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleUpdateActivity "+e);
			LOGGER.printStackTrace(e);
			throw e;
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleUpdateActivity");
		}
		return statusVO;
	}

}
