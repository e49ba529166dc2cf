package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.SdlcPhase;
import com.tcs.stest.alm.entity.rplan.SdlcPhaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.ActivityVO;
import com.tcs.stest.alm.vo.rplan.BuildVO;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.alm.vo.rplan.SdlcPhaseVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.util.StestLogger;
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

@SuppressWarnings({"rawtypes", "unused"})
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean
{
    private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

    @Override
    protected ALMStatusVO handleAddActivity(final Session session, final TenantVO tenantVO, final Long connectionId, final String projectName, final Map customFieldVOMap, final String releaseName, final String phaseName,
                                            final String teamName) throws Exception
    {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddActivity");
        final ALMStatusVO statusVO = new ALMStatusVO();
        Long statusPk = null;
        Long releaseId = null;
        Long phaseId = null;
        Long activityTypePk = null;
        Long buildPk = null;
        Phase phase = null;
        RowFieldValidator fieldValidator = new RowFieldValidator();
        try
        {
            final UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            // Validates the connection, the project and the team together. The returned query VO
            // supplies the user, project, role and workspace facts used below.
            final ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
            final Long userPk = queryVO.getUserPK();
            queryVO.getUserId();
            final Long projectId = queryVO.getProjectId();
            final String roleIdCsv = queryVO.getRoleIdCsv();
            queryVO.getGroupIdCsv();
            queryVO.getProfileDomainId();
            queryVO.getTeamId();
            final boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
            List project = null;
            
          // fetch project from session for activity
            
            project = ProjectFactory.getIsTraditionalWorkspaceProjectForActivity(session, projectId);
            LOGGER.debug("project "+project);
            // An empty result means the project is not a traditional workspace, and activities may
            // only be created there.
            boolean isTraditionalWorkspace = !(project.isEmpty());
            LOGGER.debug("isTraditionalWorkspace "+isTraditionalWorkspace);
             
              // if the workspace is not traditional, reject the request
            if(! isTraditionalWorkspace)
             {
            	 LOGGER.debug(" inside if isTraditionalWorkspace ");
            	 throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_CAN_NOT_CREATE_ACTIVITY_IN_THIS_WORKSPACE,projectName));
             }      
            
            // check whether logged-in user is mapped to the parent team or not
            Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPk, projectId);
            boolean isUserMappedToParentTeam = ( getIsUserMappedTeamObj != null );
            
            
            // Any team workspace is rejected outright. A non-team workspace is accepted only when
            // the user is mapped to the parent team, so only that case reaches the permission
            // check.
            if(!isTeamWorkspace && !isUserMappedToParentTeam){   // If not team workspace and not mapped to parent team
            	 throw new Exception(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_CREATE_ACTIVITY);
            }else if(isTeamWorkspace){  // if team workspace
       		  throw new Exception(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_CREATE_ACTIVITY); 
                
            }
            
          // check whether logged in user is authorized to create activity
            
            boolean isActivityAdmin = false;
            boolean isCreateAuthorized = false;
            
            final Map globalPermissions = findGlobalPermissionsModules(session, queryVO, "'Activity'");
             if (globalPermissions != null){
                final Map activityPermMap = (Map)globalPermissions.get("Activity");

                isCreateAuthorized = checkPermission("create", activityPermMap);
                isActivityAdmin = checkPermission("admin", activityPermMap);
                }
            // Both the "create" and the "admin" Activity permissions are required. If no
            // permission map is returned, both flags stay false and the request is rejected.
            if(!isCreateAuthorized || !isActivityAdmin){  // if not authorized
            	 throw new Exception(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_CREATE_ACTIVITY);
            }
           
                ActivityVO activityVO = new ActivityVO();
                final Release release = validateRelease(session, releaseName, projectId, userPk);
                releaseId = release.getId();
                
           	// The phase is looked up only when the release has an id. The phase id is attached to
           	// the VO only when it is non-null.
           	if (releaseId != null) 
           	{
           		phase = validatePhase(session, phaseName, releaseId);
           		phaseId=phase.getId();
           		if (phaseId != null) {
           		LOGGER.debug("phaseId " +phaseId);
           		final PhaseVO phaseVO = new PhaseVO();
           		phaseVO.setId(phaseId);
           		activityVO.setPhaseVO(phaseVO);
           		}
           	}
           	CustomFieldDataVO customFieldDataVO = null;
           	activityVO.setProjectId(projectId);
    		activityVO.setUserPk(userPk);
    		
    		// With a null or empty field map, no activity is created and the status object is
    		// returned unchanged, without setSuccessful being called.
    		if(( customFieldVOMap!= null) && (! customFieldVOMap.isEmpty() ) ){
    			//fetch name of activity
    			final String name = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap,"name","Name",true);
    			//fetch description of activity
    			final String emptyString = "";
    			// Description is optional and defaults to an empty string. Name, dates, status and
    			// activity type are passed true, marking them required.
    			final String description = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap,"description","Description",false,emptyString);
    			LOGGER.debug("name "+ name);
    			LOGGER.debug("description "+description);
    			activityVO.setName(name);
    			activityVO.setDescription(description);
    		
            	//fetch plannedStartDate of activity

    			String plannedStartDate = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap,"plannedStartDate","Date",true);
           	 	// The start date is taken as the start of the user's day and the end date as the
           	 	// end of the day. A one-day activity with the same start and end date therefore
           	 	// still has start before end and passes the check below.
           	 	final Date plannedStart_Date = DateTimeUtilities.getStartOfDayOnServer(userSettings, plannedStartDate);
    		  	LOGGER.debug("plannedStart_Date as date format "+plannedStart_Date);
    		  	LOGGER.debug("plannedStart_Date as string format " +plannedStart_Date.toString());
    		  	final Timestamp plannedStartDateTime = new Timestamp(plannedStart_Date.getTime());
    		
    		  	//fetch plannedEndDate of activity
    		  
    			final String plannedEndDate = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap,"plannedEndDate","Date",true);
    			final Date plannedEnd_Date = DateTimeUtilities.getEndOfDayOnServer(userSettings, plannedEndDate);
    			final Timestamp plannedEndDateTime = new Timestamp(plannedEnd_Date.getTime());
    		    
    			
    			LOGGER.debug("plannedStartDateTime "+plannedStartDateTime);
    			LOGGER.debug("plannedEndDateTime "+plannedEndDateTime);
    			
    			//check whether plannedStartDate is after plannedEndDate or not
    		    if(plannedStartDateTime.after(plannedEndDateTime)){
    		    	throw new Exception(ALMApplicationProperties.API_ADD_ACTIVITY_ERROR_MSG_START_DATE_AFTER_END_DATE);
    		    }
    			activityVO.setStartDate(plannedStartDateTime);
    			activityVO.setEndDate(plannedEndDateTime);
    			activityVO.setPlannedEndDateString(plannedEndDate);
    			activityVO.setPlannedStartDateString(plannedStartDate);    			
    			
  			    // The phase is used here without a null guard. It was only assigned when the
  			    // release had an id, so this relies on validateRelease and validatePhase returning
  			    // usable objects.
  			    final Timestamp phaseStartDateTime = phase.getPlannedStartDate();
  			    final  Timestamp phaseEndDateTime = phase.getPlannedEndDate(); 
  			      
    			
    			//check whether plannedStartDate is before phase start date or not
    			if(plannedStartDateTime.before(phaseStartDateTime)){
    				throw new Exception(ALMApplicationProperties.API_ADD_ACTIVITY_ERROR_MSG_START_DATE_BEFORE_RELEASE_ITERATION_START_DATE);
    			}
    			//check whether plannedEndDate is after phase end date or not	
    			if(plannedEndDateTime.after(phaseEndDateTime)){
    				throw new Exception(ALMApplicationProperties.API_ADD_ACTIVITY_ERROR_MSG_END_DATE_AFTER_RELEASE_ITERATION_END_DATE);
    			}
    			
    			
    			//fetch status of activity
    			String statusValue =null;
    			statusValue = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap,"status","Status",true);
    			LOGGER.debug("statusValue "+statusValue);
    			Long[] roleArrayLong = null;
    			// Role ids arrive as a CSV string and are split on commas. A null CSV leaves the
    			// array null, and nothing in this method reads it afterwards.
    			if (roleIdCsv != null) {
    				final String [] roleIdArr = roleIdCsv.split(",");
    				roleArrayLong = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdArr);
    				}
    			//check if status is in activity status list
    			List statusList = DomainValuesFactory.getDomainIdAndValuesByCategoryId(session, "ACTIVITY_STATUS");
    			// Status names are resolved against the ACTIVITY_STATUS domain values, and
    			// validateLOVField maps the given text to its primary key.
    			final List finalStatusList = copyListOfArrays(statusList);
    			final HashMap<String, Long> statusDVMap = BulkUploadUtilities.getMasterDataAsMap(finalStatusList);
    			LOGGER.debug("statusDVMap "+statusDVMap);
    			statusPk = fieldValidator.validateLOVField("status", statusValue, statusDVMap);
    			LOGGER.debug("statusPk "+statusPk);
    			final  DomainValues status = DomainValuesFactory.findByPrimaryKey(session, statusPk);
    			//reject activity with closed status
    			if(status.getDomainValue().equalsIgnoreCase("Closed")){
    				 LOGGER.debug(" inside if part ");
    				throw new Exception(ALMApplicationProperties.API_ERROR_MSG_CANNOT_CREATE_ACTIVITY_WITH_BASELINE_STATUS); 
    			}
    			    	
    			 final DomainValueVO activity_statusVO  = new DomainValueVO();
    	  		 activity_statusVO.setId(statusPk);
    	  		 activity_statusVO.setDomainId(status.getDomainId());
                 activityVO.setStatus(activity_statusVO);
    		
    			//fetch activityType of phase
    			  String activityTypeValue =null;
    			  activityTypeValue = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap,"activityType","ActivityTypeValue",true);
    			  LOGGER.debug("activityTypeValue "+activityTypeValue);
    			  List activityTypeList = null;
    			  final SdlcPhase sdlsPhase_phase = phase.getSdlcPhase();
    			  final Long sdlsPhaseId =sdlsPhase_phase.getId();
    			  // Allowed activity types are the sub-phases of the phase's SDLC phase within
    			  // this project. A type valid in another phase is not found in this map.
    			  activityTypeList = SdlcPhaseFactory.getSdlcSubPhasesIdAndNameForActivity(session, sdlsPhaseId, projectId);
    			  final HashMap<String, Long> activityTypeMap = BulkUploadUtilities.getMasterDataAsMap(activityTypeList);
   			      activityTypePk = fieldValidator.validateLOVField("activityType", activityTypeValue, activityTypeMap);
   			      LOGGER.debug("activityTypePk "+activityTypePk);
   			      final SdlcPhaseVO sdlcSubPhaseVO = new SdlcPhaseVO();
   			      sdlcSubPhaseVO.setSdlcPhaseId(activityTypePk);
   			      activityVO.setSdlcSubPhase(sdlcSubPhaseVO );
   			  
   			      final BuildVO buildVO = new BuildVO();
   			      //fetch build 
   			      String buildValue = null;
      			  buildValue = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap,"build","Build",false);
   			      // Build is optional. When it is absent, a BuildVO with a null id is still
   			      // attached, so the activity always carries a BuildVO.
   			      if(buildValue != null )
   			      {
   			        List buildsList = null;
	   		    	// Only active builds of the resolved phase are candidates. An inactive or
	   		    	// foreign build name fails validation.
	   		    	buildsList = ReleaseFactory.getActiveBuildIdAndNameByPhaseId(session, phaseId);
	   		    	final HashMap<String, Long> buildMap = BulkUploadUtilities.getMasterDataAsMap(buildsList);
	   		    	buildPk = fieldValidator.validateLOVField("build", buildValue, buildMap);
	   		    	LOGGER.debug("buildPk "+buildPk);
   			         buildVO.setId(buildPk);
   			         activityVO.setBuildVO(buildVO);
   			      } else {
   			    	  buildVO.setId(null);
    			         activityVO.setBuildVO(buildVO);
   			      }
   			      
   			      
   		  	     // create activity
    			 LOGGER.debug(":@name : "+name);
  			     LOGGER.debug(":@description : "+description);
  			     LOGGER.debug(":@status : "+status);
  			     LOGGER.debug(":@plannedStartDate : "+plannedStartDate);
  			     LOGGER.debug(":@plannedEndDate : "+plannedEndDate);
  			     LOGGER.debug(":@activityTypeValue : "+activityTypeValue);
  			     LOGGER.debug(":@buildValue : "+buildValue);
  			     
  			     // The seven known keys are removed from the caller's map, which is mutated in
  			     // place, so that anything left afterwards is a field this method does not handle.
  			     // Adding a new supported field needs both a read above and a removal here, or it
  			     // will be rejected as invalid.
  			     customFieldVOMap.remove("name");
  			     customFieldVOMap.remove("description");
  			     customFieldVOMap.remove("status");
  			     customFieldVOMap.remove("plannedStartDate");
  			     customFieldVOMap.remove("plannedEndDate");
  			     customFieldVOMap.remove("activityType");
  			     customFieldVOMap.remove("build");

  			     
  			    // The activity is created only when every supplied key was consumed. Otherwise
  			    // nothing is written and the leftover keys are reported together.
  			    if(customFieldVOMap.isEmpty()){
  			    	// A new ReleaseServiceBeanImpl is built directly, not obtained as a
  			    	// container-managed bean, and is given this method's session and query
  			    	// context.
  			    	final ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
  			    	releaseServiceBeanImpl.handleCreateActivity(session, tenantVO, activityVO, queryVO);
  			    	statusVO.setSuccessful(true);
  			    	statusVO.setMessage(String.format(ALMApplicationProperties.API_ADD_ACTIVITY_SUCCESS_MSG,activityVO.getName()));
  			    }else{
  			    	String errorMsg = null;
  			    	
  			    	final Set keySet = customFieldVOMap.keySet();
  			    	final Iterator itr = keySet.iterator();
  			        
  			    	// Builds a comma-separated list of the leftover keys, e.g. "foo, bar", in the
  			    	// map's own iteration order.
  			    	while(itr.hasNext()){
					  if(errorMsg == null)
					  errorMsg = itr.next().toString();
					  else
						errorMsg = errorMsg +", "+itr.next().toString();
				    }
                     if(errorMsg != null){
					    throw new Exception(errorMsg + " field(s) are not valid / Inactive.");
				    }
  			    	
  			      
  			    }
  			   	
  		    
    			}
    			
    	}catch(final Exception e)
        {
            // Every failure, including the validation messages thrown above, is logged and
            // rethrown unchanged, so callers receive the original message.
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleAddActivity " + e);
            LOGGER.printStackTrace(e);
            throw e;
        }finally {
            // The end instrument always runs, pairing with the start call on success and on
            // failure.
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddActivity");
        }
        return statusVO;
    }
  
}
