package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseMilestoneFactory;
import com.tcs.stest.alm.entity.rplan.Team2ReleasePhase;
import com.tcs.stest.alm.entity.rplan.Team2ReleasePhaseFactory;
import com.tcs.stest.alm.entity.rplan.Team2ReleasePhaseImpl;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

@SuppressWarnings({"unchecked", "rawtypes"})
public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());

    // Escapes HTML special characters before they are placed in messages
    private String replaceHTMLTags (String inputString){
    	inputString =  inputString.replace("&", " &amp; ");
  	    inputString =  inputString.replace("<", "&lt;");
  	    inputString =  inputString.replace(">", "&gt;");
  	    inputString =  inputString.replace("\"", " &quot; ");
  	  return inputString;	
    }
    
	@Override
	protected void handleUpdateRelease(org.hibernate.Session session,
			TenantVO tenantVO, ReleaseVO releaseVO, String statusDv,
			ALMQueryVO queryVO) throws StestException {
		
		LOGGER.debug("ReleaseServiceBeanImpl->handleUpdateRelease");
		String entityTypeLabel = null;
		String hierarchyName = null;
		Release rel = null;
		Release releaseForAudit = null;
		releaseVO.getSequenceId();
		boolean isFromPortfolioWorkSpace = releaseVO.isFromPortfolioWorkspace();
		LOGGER.debug(" isFromPortfolioWorkSpace "+isFromPortfolioWorkSpace);
		boolean isFromProgramRelModule = releaseVO.getIsFromProgramRelModule();
		LOGGER.debug(" isFromProgramRelModule "+isFromProgramRelModule);
		Long id = null;
		try {
			if(ReleaseFactory.findByReleaseId(session, releaseVO.getId()).longValue()==0L)
			{
				throw new StestException("alm.rplan.errors.releaseDeleted");
			}
		    rel = ReleaseFactory.findByPrimaryKey(session,releaseVO.getId());
		    releaseForAudit = ReleaseFactory.findByPrimaryKey(session,releaseVO.getId());
		    LOGGER.debug("old Description --"+rel.getDescription()+" and new is "+releaseForAudit.getDescription());
		    id = ReleaseFactory.getReleaseIdByNameAndProjectId(session, releaseVO.getName(), rel.getId(),rel.getProject().getId());

		    if(id != null)
		    {
		    	// for a program release the error lists the workspaces that already hold a release with this name

		    	LOGGER.debug("id #$@ "+id +"releaseVO.isProgramRelease()"+releaseVO.isProgramRelease());
		    	String msg = null;
		    	if(!releaseVO.isProgramRelease())
	    		{
		    		LOGGER.debug("Release Saving error : Release name already present in the project ");
		    		msg = "alm.rplan.errors.releaseNameExists";
		    		LOGGER.debug("msg  "+msg);
	    		}
		    	else
	    		{
		    		LOGGER.debug("Release Saving error : Release name already present in the project ");
		    		LOGGER.debug("id #$@ "+id );
		    		List workspaceList = new ArrayList();
		    		List workspaceWithSameRelNameList = ReleaseFactory.getNonDeletedReleasesForEnterpriseRelease(session, id);
		    		LOGGER.debug("workspacesWithSameRelNameList size "+workspaceWithSameRelNameList.size());
		    		if(workspaceWithSameRelNameList.size()>0)
		    		{
		    			LOGGER.debug(" non baselined status are there in release please baseline those ");
		    			Iterator workspaceWithsameRelNameIter = workspaceWithSameRelNameList.iterator();
		    			String projectName = null;
		    			String workspaceListString = null;
		    			int count = 1;
		    			HashMap lbparams = new HashMap();

		    			while(workspaceWithsameRelNameIter.hasNext())
		    			{
		    				Object row[] = (Object[])workspaceWithsameRelNameIter.next();
		    				projectName = row[4] != null ? new String(row[4].toString()):null;
		    				workspaceList.add(projectName);
		    			}
						for(int i=0;i<workspaceList.size();i++)
						{
							LOGGER.debug("workspaceList.get(i)   "+workspaceList.get(i));
						    workspaceListString = workspaceListString != null ? workspaceListString+"<br>"+count+"."+replaceHTMLTags((String)workspaceList.get(i)):count+"."+replaceHTMLTags((String)workspaceList.get(i));
							count++;
						}
						LOGGER.debug(" workspaceListString "+workspaceListString);
						lbparams.put("workspaceListString",workspaceListString);
						msg = BaseUtilities.getJSONMsgWithLabelParams("alm.rplan.errors.releaseNameExistsinSomeWorkspaces", lbparams);
		    		}
	    		}
		    	throw new StestException(msg);
		    }

			String path_new = null;
			Long pathMapId = null;
			String entityType = null;
			LOGGER.debug("Release available in the database->handleUpdateRelease");
			PathMap pathMap = (PathMap)rel.getPathMap();
			AppUser appuser =AppUserFactory.findByUserId(session,queryVO.getUserId());
			queryVO.setUserPK(appuser.getId());
			path_new = pathMap.getPath();
			pathMapId = pathMap.getId();
			entityType = "ENTITY_TYPE_RELEASE";
			entityTypeLabel = "Release";
			Release release = ReleaseFactory.findByPrimaryKey(session,releaseVO.getId());
			Long projectId = release.getProject().getId();
			boolean isAgileMethodlogy = BaseUtilities.isAgileMethodology(session, projectId);
			DomainValues status = null;
			if(!releaseVO.getSkipAuthorizationCheck()) {
				//The below line performs an Authorization check.
				RbacFolderTreeHandler.authorizeUpdateAction(session,tenantVO,entityType,
						pathMapId,path_new,queryVO);
			}
			Long statusId = new Long(releaseVO.getStatusDV());
			status = DomainValuesFactory.findByPrimaryKey(session, statusId);

			Long baselineStatusId=DomainValuesFactory.findDomainIdByStatusAndCategoryIdAndProjectId(session, projectId, "PHASE-STATUS", "B");

			DomainValues baselineStatus = DomainValuesFactory.findByPrimaryKey(session, baselineStatusId);

			LOGGER.debug("baselineStatusId"+baselineStatusId);
			String stateType = status.getStateType();
			LOGGER.debug("State Type"+stateType);
			
			// a baselined release cannot be updated
			if(!isFromPortfolioWorkSpace && !releaseVO.isProgramRelease() && "B".equals(release.getStatus().getStateType()))
			{
				HashMap baselineMapParams = new HashMap();
				baselineMapParams.put("relName",replaceHTMLTags(release.getName()));
				throw new StestException(BaseUtilities.getJSONMsgWithLabelParams("alm.rplan.errors.updateBaselineMessage", baselineMapParams));
			}
			if (stateType != null && "B".equals(stateType)) {
				//Check for all backlogs status	if some are not in baseline state, do not update Release
				boolean isRequirementsModuleAvailable = BaseUtilities.isRequirementsModuleAvailable(session,projectId);
				boolean isFeaturesModuleAvailable     = BaseUtilities.isFeaturesModuleAvailable(session,projectId);
				if(isAgileMethodlogy){

					Integer noOfNonBaselinedBacklogs = BacklogFactory.getCountOfNonBaselinedBacklogForRelease(session, release.getId() , null);
					LOGGER.debug(":@noOfNonBaselinedBacklogs : "+noOfNonBaselinedBacklogs);
					if (noOfNonBaselinedBacklogs.intValue() > 0) {
						HashMap lbparams = new HashMap();
						lbparams.put("relName",replaceHTMLTags(rel.getName()));
						throw new StestException(BaseUtilities.getJSONMsgWithLabelParams("alm.rplan.errors.nonBaselinedBacklogExists", lbparams));
					}
					List testList = (ArrayList)BacklogFactory.getTestIdAndStatusByReleasePk(session, release.getId());
					
					if(testList!=null && testList.size()>0){
						BacklogServiceBeanImpl backlogServiceBeanImpl = new BacklogServiceBeanImpl();
						backlogServiceBeanImpl.cancelAcceptanceTestsBySystem(session,testList);
					}
				

				}else if(isRequirementsModuleAvailable && isFeaturesModuleAvailable){
					Integer noOfNonBaselinedBacklogs = BacklogFactory.getCountOfNonBaselinedBacklogForRelease(session, release.getId() , null);
					LOGGER.debug(":@noOfNonBaselinedBacklogs : "+noOfNonBaselinedBacklogs);
					if (noOfNonBaselinedBacklogs.intValue() > 0) {
						HashMap lbparams = new HashMap();
						lbparams.put("relName",replaceHTMLTags(rel.getName()));
						throw new StestException(BaseUtilities.getJSONMsgWithLabelParams("alm.rplan.errors.nonBaselinedFeatureExists", lbparams));
					}
				}
				
				if(isFromPortfolioWorkSpace){
					List nonBaselinedReleasesList = ReleaseFactory.getNonBaseLinedReleasesForEnterpriseRelease(session, release.getId());
					LOGGER.debug("nonBaselinedReleasesList size "+nonBaselinedReleasesList.size());
					if(nonBaselinedReleasesList.size()>0)
					{
						LOGGER.debug(" non baselined status are there in release please baseline those ");

						Iterator nonBaselinedReleasesListIter = nonBaselinedReleasesList.iterator();
						String projectName = null;
						String workspaceListString = null; 
						String statusValueString = status.getDomainValue();
						int count = 1;
						HashMap lbparams = new HashMap();
						List workspaceList = new ArrayList();
						while(nonBaselinedReleasesListIter.hasNext())
						{
							Object row[] = (Object[])nonBaselinedReleasesListIter.next();
							projectName = row[4] != null ? new String(row[4].toString()):null;
							workspaceList.add(projectName);
						}
						for(int i=0;i<workspaceList.size();i++)
						{
							LOGGER.debug("workspaceList.get(i)   "+workspaceList.get(i));
							workspaceListString = workspaceListString != null ? workspaceListString+"<br>"+count+"."+replaceHTMLTags((String)workspaceList.get(i)):count+"."+replaceHTMLTags((String)workspaceList.get(i));
							count++;
						}
						LOGGER.debug(" workspaceListString "+workspaceListString);
						lbparams.put("workspaceListString",workspaceListString);
						lbparams.put("statusValueString",statusValueString);
						throw new StestException(BaseUtilities.getJSONMsgWithLabelParams("alm.rplan.errors.programReleasesAreNotBaselined", lbparams));
					}
				}


				//All phases of the release and their activities are closed and baselined automatically
				Collection phasesList=ReleaseFactory.getChildReleases(session,releaseVO.getId());
				LOGGER.debug(phasesList);
				if(phasesList!=null && !phasesList.isEmpty() ) {
					Timestamp currentTime=new Timestamp(System.currentTimeMillis());
					LOGGER.debug("releaseList.size()"+phasesList.size());
					for(Iterator phaseItr =phasesList.iterator();phaseItr.hasNext();){
						Phase phase = (Phase)phaseItr.next();
						Collection activityList = ActivityFactory.loadAllActivitiesByPhaseId(session, phase.getId(), false);
						
						//Get the tasks list which is associated with activity and cancel the tasks BY SYSTEM. 
						List taskList = (ArrayList)PhaseFactory.getTaskIdStatusFromPhaseId(session, phase.getId());
						TaskServiceBeanImpl.cancelTasksBySystem(session,taskList);

						if(activityList!=null && !activityList.isEmpty() ) {
							LOGGER.debug("activityList.size()"+activityList.size());
							DomainValues activityStatus = DomainValuesFactory.loadEntityByDomainId(session,"ACTIVITY_STATUS","ACTIVITY_CLOSED");
							for(Iterator activityIt =activityList.iterator();activityIt.hasNext();){
								Activity activity = (Activity)activityIt.next();
								LOGGER.debug("activity for closing--->"+activityStatus);
								// update the total active tasks column while closing the release
								if(taskList.size()>0 && !isAgileMethodlogy){
									if(!activity.getSdlcSubPhase().isIsTesting())
										TaskFactory.setTotalActiveTasksAfterCancelling(session,activity.getId(),null);
								}
							if(activity.getActualStartDate()==null) {
									activity.setActualStartDate(currentTime);
								}
								if(activity.getStartedBy()==null) {
									activity.setStartedBy(appuser);
								}
								activity.setActualEndDate(currentTime);
								activity.setEndedBy(appuser);
								activity.setStatus(activityStatus);
								session.update(activity);
							}
						}
						LOGGER.debug("closing release"+baselineStatus);
						phase.setStatus(baselineStatus);
						if(phase.getActualStartDate()== null) {
							phase.setActualStartDate(currentTime);
						}
						if(phase.getStartedBy() == null) {
							phase.setStartedBy(appuser);
						}
						if(phase.getActualEndDate() == null) {
							phase.setActualEndDate(currentTime);
						}
						phase.setEndedBy(appuser);
						session.update(phase);
					}
				}
				LOGGER.debug("release.getId()>>"+releaseVO.getId());
				LOGGER.debug("projectId>>"+projectId);
				Long userPk=appuser.getId();
				ReleaseMilestoneFactory.baselineMilestoneOnReleaseBaseline(session, releaseVO.getId(), userPk,projectId);
			}
			ALMStatusVO almStatusVO = new ALMStatusVO();
			LOGGER.debug("projectId>>"+projectId);
			
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			Date endDate = DateTimeUtilities.getEndOfDayOnServer(userSettings, releaseVO.getEndDateString());
			
			Timestamp plannedEndDateTime = new Timestamp(endDate.getTime());
			LOGGER.debug("plannedEndDateTime:"+plannedEndDateTime);
			releaseVO.setEndDate(plannedEndDateTime);
			LOGGER.debug("@releaseVO.getEndDate() "+releaseVO.getEndDate());

			Date startDate = DateTimeUtilities.getStartOfDayOnServer(userSettings, releaseVO.getStartDateString());
			
			Timestamp plannedStartDateTime = new Timestamp(startDate.getTime());
			LOGGER.debug("plannedStartDateTime:"+plannedStartDateTime);
			releaseVO.setStartDate(plannedStartDateTime);
			HashSet<Long> teams = null;
            List oldTeamsCopy = null;
			if(!isFromPortfolioWorkSpace){
				
				//get old teams of the release
				List<Team> oldTeams = ( List<Team> )Team2ReleasePhaseFactory.getTeamsByReleaseId( session, releaseVO.getId() );

				LOGGER.debug("teams :"+releaseVO.getTeamIds());

				//get new teams from the id set
				teams = releaseVO.getTeamIds();
				LOGGER.debug(teams+" --- teams");
				List<Team> newTeams = ( List<Team> )Team2ReleasePhaseFactory.getTeamsByTeamIdSet( session, teams );
				newTeams.iterator();
				Team team = null;
				Team2ReleasePhase t2phase = null;
                List newTeamsCopy = new ArrayList();
                newTeamsCopy.addAll(newTeams);
                LOGGER.debug("newTeamsCopy :"+newTeamsCopy);
                LOGGER.debug("newTeamsCopy size:"+newTeamsCopy.size());
                oldTeamsCopy = new ArrayList();
                oldTeamsCopy.addAll(oldTeams);
                LOGGER.debug("oldTeamsCopy :"+oldTeamsCopy);
                LOGGER.debug("oldTeamsCopy size:"+oldTeamsCopy.size());
                // oldTeams now holds only the teams removed from the release
                oldTeams.removeAll(newTeams);
                Object[] obj = null;
                Long teamId = null;
                String teamName = null;
                List oldTeamList = new ArrayList();
                List oldTeamNameList = new ArrayList();
                LOGGER.debug("isAgileProfile :"+isAgileMethodlogy);
                LOGGER.debug("releaseVO.getId() :"+releaseVO.getId());
                LOGGER.debug("newTeamsCopy :"+newTeamsCopy);
                LOGGER.debug("newTeamsCopy size:"+newTeamsCopy.size());
                LOGGER.debug("oldTeamsCopy :"+oldTeamsCopy);
                LOGGER.debug("oldTeamsCopy size:"+oldTeamsCopy.size());
                // newTeamsCopy now holds only the teams added to the release
                newTeamsCopy.removeAll(oldTeamsCopy);
                LOGGER.debug("newTeamsCopy" + newTeamsCopy);
                Iterator<Team> newTeamsCopyTeamIter = newTeamsCopy.iterator();
                LOGGER.debug("newTeamsCopy size " + newTeamsCopy.size());
                while(newTeamsCopyTeamIter.hasNext()){
                    team = newTeamsCopyTeamIter.next();
                    t2phase = new Team2ReleasePhaseImpl();
                    t2phase.setRelease(rel);
                    t2phase.setTeam(team);
                    session.save(t2phase);
                    LOGGER.debug("saved teams id"+team.getId());
                    LOGGER.debug("saved teams name"+team.getName());
                }
				if(!oldTeams.isEmpty()){
					Iterator<Team> iterOldTeams = oldTeams.iterator();
					while(iterOldTeams.hasNext()){
						team = iterOldTeams.next();
						teamId = team.getId();
						teamName = team.getName();
						oldTeamList.add(teamId);
						oldTeamNameList.add(teamName);
						LOGGER.debug("teamId  "+ teamId );
					}
				    LOGGER.debug("oldTeams :"+oldTeams);
				    LOGGER.debug("oldTeamList :"+oldTeamList);
                    LOGGER.debug("oldTeamNameList :"+oldTeamNameList);
                    if(isAgileMethodlogy){
	        			List sprintsListUnderReleaseByTeamId =(List) Team2ReleasePhaseFactory.getSprintsUnderReleaseByTeamId(session,releaseVO.getId(),oldTeamList);
	        			if(!sprintsListUnderReleaseByTeamId.isEmpty()){
	        				Iterator sprintsUnderReleaseByTeamIdIter = sprintsListUnderReleaseByTeamId.iterator();

	        				Long sprintId = null;
	        			    String sprintName = null;
	        			    String sprintTeamName =null;
	        				String sprintError = null;
	        				HashMap errorSprintTeamMap = new HashMap();
	        				Object[] object=null;
	        				int count = 0;
	                        LOGGER.debug("calling while !!!");
	        				while(sprintsUnderReleaseByTeamIdIter.hasNext()){
	        					count = 0;
	        				    object = (Object[]) sprintsUnderReleaseByTeamIdIter.next();
	        				    sprintId =  object[count]!=null ? new Long(object[count].toString()):null;
	        				    count++;
	        				    sprintTeamName= object[++count]!=null ? new String(object[count].toString()):null;
	        				    LOGGER.debug("sprintId and sprintName" + sprintId+" "+sprintName);
                                if(errorSprintTeamMap.get(sprintTeamName)==null && sprintName==null) {
                                    LOGGER.debug("sprintId and sprintName inside if " + sprintId+" "+sprintName);
                                    sprintName= sprintName!=null ? sprintName+"','"+object[1].toString():object[1].toString();
                                    errorSprintTeamMap.put(sprintTeamName, sprintName);
                                    
                                }
                                
                                else if(errorSprintTeamMap.get(sprintTeamName)!=null && sprintName != null) {
                                    LOGGER.debug("sprintId and sprintName inside else if" + sprintId+" "+sprintName);
                                    sprintName= sprintName!=null ? sprintName+"','"+object[1].toString():object[1].toString();
                                    errorSprintTeamMap.put(sprintTeamName, sprintName);
                                }
	        				}
	        				if(sprintName!=null && !"".equalsIgnoreCase(sprintName)){
                                Iterator errorSprintTeamKeySetIter = errorSprintTeamMap.keySet().iterator();
                                while(errorSprintTeamKeySetIter.hasNext()){
                                    sprintTeamName = errorSprintTeamKeySetIter.next().toString();  
                                    sprintName = (String)errorSprintTeamMap.get(sprintTeamName);
                                    LOGGER.debug("Key = " + sprintTeamName + ", Value = " + sprintName);
                                                            
                                }
	        				  HashMap lbparams = new HashMap();
	        				  lbparams.put("sprintTeamName",sprintTeamName);
	        				  lbparams.put("sprintName",sprintName);
	        				  throw new StestException(BaseUtilities.getJSONMsgWithLabelParams("alm.rplan.errors.cannotRemoveSprintTeamsInBacklog", lbparams));
	        				}
	        			}
                    }

        			//Agile releases are checked for backlogs linked to the removed teams,
        			//others for artifact groups and test suites under the release's activities
        			List teamsArtifactsList = ReleaseFactory.getAllArtifactGroupAndTestSuiteUnderRelease(session,isAgileMethodlogy,releaseVO.getId(),oldTeamList);
        			LOGGER.debug("teamsArtifactGroupList :"+teamsArtifactsList);
        			LOGGER.debug("teamsArtifactGroupList size :"+teamsArtifactsList.size());
        			if(!teamsArtifactsList.isEmpty()){

        				Iterator teamsArtifactsIter = teamsArtifactsList.iterator();
        				Long releaseId = null;
        				String releaseName = null;
        				Long phaseId = null;
        				String phaseName = null;
        				Long activityId = null;
        				String activityName = null;
        				Long artifactGroupId = null;
        				String artifactGroupName = null;
        				Long testSuiteId = null;
        				String testSuiteName = null;
                        Long backlogId = null;
                        String teamNameKey=null;
                        String backlogDisplayName = null;
                        HashMap errorTestSuiteMap = new HashMap();
                        HashMap errorArtifactGroupMap = new HashMap();
                        Object[] object=null;
                        
                        int count = 0;
                        String errorPath=null;
        				String artifactGroupErrorPath = null;
        				String testSuiteErrorPath = null;
        				ArrayList artifactGroupList = new ArrayList();
        				ArrayList testSuiteList = new ArrayList();
        				String errorPathForArtifactGroup = null;
        				String errorPathForTestSuite = null;
                        HashMap lbparams = new HashMap();
                        
        				while(teamsArtifactsIter.hasNext()){
        				    if(!isAgileMethodlogy){
        				    count = 0;
        					object = (Object[]) teamsArtifactsIter.next();
        					releaseId =  object[count]!=null ? new Long(object[count].toString()):null;
        					 releaseName= object[++count]!=null ? new String(object[count].toString()):null;
                             count++;
        					LOGGER.debug("releaseId and releaseName" + releaseId+" "+releaseName);
        					
        					phaseId =  object[count]!=null ? new Long(object[count].toString()):null;
        					phaseName = object[++count]!=null ? new String(object[count].toString()):null;
        					count++;
        					                    
        					LOGGER.debug("phaseId and phaseName" + phaseId+" "+phaseName);

        					activityId =  object[count]!=null ? new Long(object[count].toString()):null;
        					activityName= object[++count]!=null ? new String(object[count].toString()):null;
        					count++;
        					LOGGER.debug("activityId and activityName" + activityId+" "+activityName);

        					artifactGroupId =  object[count]!=null ? new Long(object[count].toString()):null;
        					artifactGroupName= object[++count]!=null ? new String(object[count].toString()):null;
        					count++;
        					LOGGER.debug("artifactGroupId and artifactGroupName" + artifactGroupId+" "+artifactGroupName);

        					testSuiteId =  object[count]!=null ? new Long(object[count].toString()):null;
        					testSuiteName= object[++count]!=null ? new String(object[count].toString()):null;
        					count++;
        					LOGGER.debug("testSuiteId and testSuiteName" + testSuiteId+" "+testSuiteName);


        					teamNameKey= object[count]!=null ? new String(object[count].toString()):null;
        					count++;

                            if(artifactGroupId != null) {
                                if(errorArtifactGroupMap.get(teamNameKey)==null && artifactGroupErrorPath==null) {
                                    artifactGroupErrorPath = releaseName+"/"+phaseName+"/"+activityName+"/"+artifactGroupName;
                                    LOGGER.debug("teamNameKey  "+ teamNameKey );
                                    LOGGER.debug("artifactGroupErrorPath  "+ artifactGroupErrorPath );
                                    artifactGroupList.add(artifactGroupErrorPath);
                                    LOGGER.debug("artifactGroupList  "+ artifactGroupList );
                                    errorArtifactGroupMap.put(teamNameKey, artifactGroupList);
                                    
                                }
                                //if errorArtifactGroupMap has team name and error artifact group happens to that team again
                                else if(errorArtifactGroupMap.get(teamNameKey)!=null && artifactGroupErrorPath != null) {
                                    artifactGroupErrorPath = releaseName+"/"+phaseName+"/"+activityName+"/"+artifactGroupName;
                                    artifactGroupList.add(artifactGroupErrorPath);
                                    LOGGER.debug("teamNameKey2  "+ teamNameKey );
                                    LOGGER.debug("artifactGroupErrorPath2  "+ artifactGroupErrorPath );
                                    LOGGER.debug("artifactGroupList2  "+ artifactGroupList );
                                }
                                LOGGER.debug("errorArtifactGroupMap.size()  "+errorArtifactGroupMap.size());
                            }
                            else {
                                if(errorTestSuiteMap.get(teamNameKey)==null && testSuiteErrorPath==null) {
                                    testSuiteErrorPath = releaseName+"/"+phaseName+"/"+activityName+"/"+testSuiteName;
                                    testSuiteList.add(testSuiteErrorPath);
                                    errorTestSuiteMap.put(teamNameKey, testSuiteList);
                                    LOGGER.debug("teamNameKey  "+ teamNameKey );
                                    LOGGER.debug("testSuiteErrorPath  "+ testSuiteErrorPath );
                                    LOGGER.debug("testSuiteList  "+ testSuiteList );
                                }
                                //if errorTestSuiteMap has team name and error testsuite happens to that team again
                                else if(errorTestSuiteMap.get(teamNameKey)!=null && testSuiteErrorPath !=null) {
                                    testSuiteErrorPath = releaseName+"/"+phaseName+"/"+activityName+"/"+testSuiteName;
                                    testSuiteList.add(testSuiteErrorPath);
                                    LOGGER.debug("teamNameKey2  "+ teamNameKey );
                                    LOGGER.debug("testSuiteErrorPath2  "+ testSuiteErrorPath );
                                    LOGGER.debug("testSuiteList 2 "+ testSuiteList );
                                }
                                LOGGER.debug("errorTestSuiteMap.size()  "+errorTestSuiteMap.size());
                            }
        				}
        					else {
        						count = 0;	
                                object = (Object[]) teamsArtifactsIter.next();
                                releaseId =  object[count]!=null ? new Long(object[count].toString()):null;
                                releaseName= object[++count]!=null ? new String(object[count].toString()):null;
                                count++;
                                LOGGER.debug("releaseId and releaseName" + releaseId+" "+releaseName);
                                
                                phaseId =  object[count]!=null ? new Long(object[count].toString()):null;
                                phaseName= object[++count]!=null ? new String(object[count].toString()):null;
                                count++;
                                LOGGER.debug("phaseId and phaseName" + phaseId+" "+phaseName);
                                
                                backlogId =  object[count]!=null ? new Long(object[count].toString()):null;
                                backlogDisplayName= object[++count]!=null ? new String(object[count].toString()):null;
                                count++;
                                
                                LOGGER.debug("backlogId and backlogDisplayName" + backlogId+" "+backlogDisplayName);
                                if(phaseName!=null) {
                                    errorPath =  releaseName+"/"+phaseName+"/"+backlogDisplayName;
                                }
                                else {
                                    errorPath=releaseName+"/"+backlogDisplayName;
                                }
                                lbparams.put("teamName",replaceHTMLTags(teamName));
								throw new StestException(BaseUtilities.getJSONMsgWithLabelParams("alm.rplan.errors.cannotRemoveTeamsLinkedInBacklog", lbparams));
                            }
        				}
						if(artifactGroupErrorPath!=null && !"".equalsIgnoreCase(artifactGroupErrorPath) && testSuiteErrorPath!=null && !"".equalsIgnoreCase(testSuiteErrorPath) )
						{
							
					        Iterator artifactGroupKeySetIter = errorArtifactGroupMap.keySet().iterator();
					        LOGGER.debug("artifactGroupKeySetIter hasNext boolean "+artifactGroupKeySetIter.hasNext());
					        LOGGER.debug("errorArtifactGroupMap size "+errorArtifactGroupMap.size());
					        if(artifactGroupKeySetIter.hasNext()){
							    LOGGER.debug("artifactGroupKeySetIter hasNext boolean "+artifactGroupKeySetIter.hasNext());

						    	teamNameKey = artifactGroupKeySetIter.next().toString();
						    	
								artifactGroupList =(ArrayList) errorArtifactGroupMap.get(teamNameKey);  
								LOGGER.debug("Key = " + teamNameKey + ", Value = " + artifactGroupList);
								
							}
					        String artifactGroupListString = null;
					        int count2 = 1;
							for(int i=0;i<artifactGroupList.size();i++)
							{
								LOGGER.debug("artifactGroupList.get(i)   "+artifactGroupList.get(i));
								artifactGroupListString = artifactGroupListString != null ? artifactGroupListString+"<br>"+count2+"."+replaceHTMLTags((String)artifactGroupList.get(i)):count2+"."+replaceHTMLTags((String)artifactGroupList.get(i));
								count2++;
							}
							
					        Iterator testSuiteKeySetIter = errorTestSuiteMap.keySet().iterator();
					        LOGGER.debug("testSuiteKeySetIter hasNext boolean "+testSuiteKeySetIter.hasNext());
							if(testSuiteKeySetIter.hasNext()){
								teamNameKey = testSuiteKeySetIter.next().toString();

								testSuiteList =(ArrayList) errorTestSuiteMap.get(teamNameKey);  
								LOGGER.debug("Key = " + teamNameKey + ", Value = " + testSuiteList);
							}
							String testSuiteListString = null;
							int testCount = 1;
							for(int j=0;j<testSuiteList.size();j++)
							{
								LOGGER.debug("testSuiteList.get(j)   "+testSuiteList.get(j));
								testSuiteListString = testSuiteListString != null ? testSuiteListString+"<br>"+testCount+"."+replaceHTMLTags((String)testSuiteList.get(j)):testCount+"."+replaceHTMLTags((String)testSuiteList.get(j));
								testCount++;
							}
							
							//throw artifact group and test suite error along with the team
							lbparams.put("teamNameKey",replaceHTMLTags(teamNameKey));
                            lbparams.put("artifactGroupListString",artifactGroupListString);
                            lbparams.put("testSuiteListString",testSuiteListString);
                            throw new StestException(BaseUtilities.getJSONMsgWithLabelParams("alm.rplan.errors.cannotRemoveTeamsLinkedInArtifactGroupOrTestSuite", lbparams));
						}
						else if(artifactGroupErrorPath!=null && !"".equalsIgnoreCase(artifactGroupErrorPath)) {
							Iterator artifactGroupKeySetIter = errorArtifactGroupMap.keySet().iterator();
						    LOGGER.debug("artifactGroupKeySetIter hasNext boolean "+artifactGroupKeySetIter.hasNext());
                            while(artifactGroupKeySetIter.hasNext()){
                                teamNameKey = artifactGroupKeySetIter.next().toString();
								artifactGroupList =(ArrayList) errorArtifactGroupMap.get(teamNameKey);  
								LOGGER.debug("Key = " + teamNameKey + ", Value = " + artifactGroupList);
								
							}
                            String artifactGroupListString = null;
                            int count3 = 1;
                            for(int i=0;i<artifactGroupList.size();i++)
                            {
                                LOGGER.debug("artifactGroupList.get(i)   "+artifactGroupList.get(i));
                                artifactGroupListString = artifactGroupListString != null ? artifactGroupListString+"<br> "+count3+"."+replaceHTMLTags((String)artifactGroupList.get(i)):count3+"."+replaceHTMLTags((String)artifactGroupList.get(i));
                                count3++;
                            }
                            //throw artifact group error along with the team
                            lbparams.put("teamNameKey",replaceHTMLTags(teamNameKey));
                            lbparams.put("artifactGroupListString",artifactGroupListString);
							throw new StestException(BaseUtilities.getJSONMsgWithLabelParams("alm.rplan.errors.cannotRemoveTeamsLinkedInArtifactGroup", lbparams));
						}
						else if(testSuiteErrorPath!=null && !"".equalsIgnoreCase(testSuiteErrorPath)) {
							Iterator testSuiteKeySetIter = errorTestSuiteMap.keySet().iterator();
						    LOGGER.debug("testSuiteKeySetIter hasNext boolean "+testSuiteKeySetIter.hasNext());
                            while(testSuiteKeySetIter.hasNext()){
                                teamNameKey = testSuiteKeySetIter.next().toString();
								testSuiteList =(ArrayList) errorTestSuiteMap.get(teamNameKey);  
								LOGGER.debug("Key = " + teamNameKey + ", Value = " + testSuiteList);
								
							}
                            String testSuiteListString = null;
                            int testCount = 1;
                            for(int j=0;j<testSuiteList.size();j++)
                            {
                                LOGGER.debug("testSuiteList.get(j)   "+testSuiteList.get(j));
                                testSuiteListString = testSuiteListString != null ? testSuiteListString+"<br> "+testCount+"."+replaceHTMLTags((String)testSuiteList.get(j)):testCount+"."+replaceHTMLTags((String)testSuiteList.get(j));
                        
								testCount++;
							}
                            
                            //throw test suite error along with the team
                            lbparams.put("teamNameKey",replaceHTMLTags(teamNameKey));
                            lbparams.put("testSuiteListString",testSuiteListString);
							throw new StestException(BaseUtilities.getJSONMsgWithLabelParams("alm.rplan.errors.cannotRemoveTeamsLinkedInTestSuite", lbparams));
						}
					}
					else if(!oldTeamList.isEmpty()){
						LOGGER.debug("releaseVO.getId() and oldTeamList"+releaseVO.getId()+" "+oldTeamList);
						ReleaseFactory.deleteTeamsOfRelease(session, releaseVO.getId(), oldTeamList);
					}
				}
			}
			LOGGER.debug("old Description "+rel.getDescription()+" and new is "+releaseVO.getDescription());
			AuditDataManager auditDataManager=new AuditDataManager(session,appuser,new  Timestamp(new Date().getTime()
					) );		
			auditDataManager.setEntityId(rel.getId());
			LOGGER.debug("Before changes");
			if((releaseVO.getDescription().isEmpty() || !releaseVO.getDescription().isEmpty() )&&(!rel.getDescription().isEmpty() || rel.getDescription().isEmpty()) )
			{
			    auditDataManager.addOldTextValue("Description", rel.getDescription());
			    auditDataManager.addNewTextValue("Description", (releaseVO.getDescription()));
			    LOGGER.debug("old Description "+rel.getDescription()+" and new is "+releaseVO.getDescription());
			}

			if(rel.getName() != null &&  releaseVO.getName() != null && (!rel.getName().isEmpty() && !releaseVO.getName().isEmpty()))
			{
			    auditDataManager.addOldTextValue("Name", rel.getName());
			    auditDataManager.addNewTextValue("Name", (releaseVO.getName()));
			    LOGGER.debug("old Name "+rel.getName()+" and new is "+releaseVO.getName());
			}

			if(rel.getStartDate() != null && releaseVO.getStartDate() != null)
			{
				auditDataManager.addOldDateValue("Start Date", rel.getStartDate());
				auditDataManager.addNewDateValue("Start Date", releaseVO.getStartDate());
				LOGGER.debug("old Start Date "+rel.getStartDate()+" and new is "+releaseVO.getStartDate());
			}

			if(rel.getEndDate() !=null && releaseVO.getEndDate() != null)
			{
			    LOGGER.debug("rel.getEndDate() "+rel.getEndDate());
				auditDataManager.addOldDateValue("Release Date", rel.getEndDate());
				LOGGER.debug("releaseVO.getEndDate() "+releaseVO.getEndDate());
				auditDataManager.addNewDateValue("Release Date", (releaseVO.getEndDate()));
				LOGGER.debug("old Release Date "+rel.getEndDate()+" and new is "+releaseVO.getEndDate());
			}

			if((releaseVO.getVersionNo().isEmpty() ||  !releaseVO.getVersionNo().isEmpty())&&(!rel.getVersionNo().isEmpty() || rel.getVersionNo().isEmpty()))    
			{
			    auditDataManager.addOldTextValue("Version No", rel.getVersionNo());
			    auditDataManager.addNewTextValue("Version No", (releaseVO.getVersionNo()));
			    LOGGER.debug("old version "+rel.getVersionNo()+" and new is "+releaseVO.getVersionNo());
			}

			if(rel.getStatus().getId()!=null && status!=null)
			{
				auditDataManager.addOldDomainValueId("Status",rel.getStatus().getId());
				auditDataManager.addNewDomainValueId("Status",status.getId());
				LOGGER.debug("old status "+rel.getStatus().getId()+" and new is "+status.getId());
			}

			if(!isFromPortfolioWorkSpace && teams !=null && oldTeamsCopy !=null &&  (!teams.isEmpty() && !oldTeamsCopy.isEmpty()))
			{
				HashSet<Long> oldDomainValueIds=new HashSet<Long>();
	            HashSet<Long> newDomainValueIds=new HashSet<Long>();
	            LOGGER.debug("team size "+oldTeamsCopy.size());
	            for(int i=0;i<oldTeamsCopy.size();i++)
	            {
	            	Team oldteam = (Team)oldTeamsCopy.get(i);
	            	oldDomainValueIds.add(oldteam.getId());
	            	LOGGER.debug("team adding "+oldDomainValueIds);
	            }
	            LOGGER.debug("old team "+oldDomainValueIds);
	            newDomainValueIds.addAll(teams);
	            LOGGER.debug(" new team is "+newDomainValueIds);
				auditDataManager.addOldTeamIds("Team", oldDomainValueIds);
				auditDataManager.addNewTeamIds("Team", newDomainValueIds);
				LOGGER.debug("old team "+oldDomainValueIds+" and new is "+newDomainValueIds);
	         }

			auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
			auditDataManager.setEntityType("Release");
			auditDataManager.setProjectId(releaseVO.getProjectId());
			String oldName = rel.getName();
			rel.setName(releaseVO.getName());
			rel.setStartDate(releaseVO.getStartDate());
			rel.setEndDate(releaseVO.getEndDate());
			rel.setDescription(releaseVO.getDescription());
			rel.setLastModifiedBy(appuser);
			rel.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));
			rel.setVersionNo(releaseVO.getVersionNo());
			rel.setStatus(status);
			session.update(rel);
			auditDataManager.commit();
			CustomFields customField = null;
			CustomFieldServiceBeanImpl customService=new CustomFieldServiceBeanImpl();
			LOGGER.debug("projectId:"+projectId);
			boolean customInfoExists=customService.handleGetCustomFieldConf(session,"Release", projectId);
			LOGGER.debug("customInfoExists:"+customInfoExists);
			LOGGER.debug("!releaseVO.isProgramRelease():"+!releaseVO.isProgramRelease());
			if(customInfoExists && !releaseVO.isProgramRelease()){
				EntityCustomFieldVO entityCustomFieldVO=releaseVO.getEntityCustomFieldVO();
				entityCustomFieldVO.setProjectId(projectId);
				entityCustomFieldVO.setEntityType("Release");
				entityCustomFieldVO.setUserPk(appuser.getId());
				entityCustomFieldVO.setEntityFk(rel.getId());
				CustomFields customFieldInstance=rel.getCustomfields();
				LOGGER.debug("custom fields are >>> "+ customFieldInstance);
				customField = customService.handleSaveCustomFieldForEntity(session, entityCustomFieldVO,userSettings, customFieldInstance);
				LOGGER.debug("customField id is: " + customField.getId());
				rel.setCustomfields(customField);
			}
			session.update(rel);
			session.flush();
			
			//Milestone
			try {		
				Long releaseId = rel.getId();
				String releaseStatus = "";
				LOGGER.debug("RELEASEID"+releaseId);
				if (releaseId != null) {
					Timestamp releaseEndDate = releaseVO.getEndDate();
					String statusVal = null;
					releaseStatus = "B".equals(rel.getStatus().getStateType())?"N":"Y";
					LOGGER.debug("RELEASE STATUS >> " + releaseStatus);
					String releaseName = releaseVO.getName();
					LOGGER.debug("Release Name--" + releaseName);
					String releaseDesc = releaseName;
					manageMileStone(session, releaseVO.getProjectId(), queryVO.getUserId(),
							releaseId, "Release",  releaseDesc,"Y",releaseEndDate);
				}
			} catch (Exception e) {
				LOGGER.printStackTrace(e);
				throw new Exception("problem in calling manage milestone");
			}
			if (!oldName.equals(releaseVO.getName())) {
				if(!isAgileMethodlogy) {
					activityLogForReleasePlanModule(session, "RP_ACT_UPDATE", queryVO
							.getUserId(), queryVO.getProjectId(), null, "Release",
							releaseVO.getName(),oldName);
				}else {
					activityLogForReleasePlanModule(session, "RP_AGILE_ACT_UPDATE", queryVO
							.getUserId(), queryVO.getProjectId(), null, "Release",
							releaseVO.getName(),oldName);

				}
			}
			//propagate the update to the program releases of the enterprise release

			if(isFromPortfolioWorkSpace  && !releaseVO.isProgramRelease())
			{
			    List getAllReleasesListForEnterpriseRel = ReleaseFactory.getAllProgramReleaseByEnterpriseRel(session,releaseVO.getId());
			    Iterator enterpriseReleaseIter = getAllReleasesListForEnterpriseRel.iterator();
			    
			    while(enterpriseReleaseIter.hasNext())
                {
                    LOGGER.debug("getAllProjectsInRelForValueStreamList size "+getAllReleasesListForEnterpriseRel.size());

                    LOGGER.debug("getAllProjectsInRelForValueStreamList "+getAllReleasesListForEnterpriseRel);
                        
                    releaseVO.setFromPortfolioWorkspace(false);
                    releaseVO.setProgramRelease(true);
                    releaseVO.setSkipAuthorizationCheck(true); 
                    Long releaseIdFromEnterpriseRel = new Long(enterpriseReleaseIter.next().toString());
                    
                    LOGGER.debug(releaseIdFromEnterpriseRel+"-->releaseIdFromEnterpriseRel");

                    releaseVO.setId(releaseIdFromEnterpriseRel);
                    Release workspaceRelease = ReleaseFactory.findByPrimaryKey(session, releaseIdFromEnterpriseRel);
                    
                    List releaseTeamIdsList = Team2ReleasePhaseFactory.getTeamIdsForRelease(session, releaseIdFromEnterpriseRel);
                    HashSet<Long> setOfTeamValues = new HashSet<Long>();
                    Object releaseTeamIdObject = null;
                    Long releaseTeamId = null;
                    if(releaseTeamIdsList != null){
                  LOGGER.debug(" releaseTeamIdsList "+releaseTeamIdsList.size());
                        Iterator releaseTeamIdListIter = releaseTeamIdsList.iterator();
                        while(releaseTeamIdListIter.hasNext()){
                                releaseTeamIdObject = releaseTeamIdListIter.next();
                                releaseTeamId =  new Long(releaseTeamIdObject.toString());
                                LOGGER.debug("releaseTeamId inside if"+releaseTeamId);
                                setOfTeamValues.add(releaseTeamId);
                      }
                    }
                 LOGGER.debug(" setOfTeamValues "+setOfTeamValues);
                    releaseVO.setTeamIds(setOfTeamValues);
                    releaseVO.setProjectId(workspaceRelease.getProject().getId());
                    releaseVO.setVersionNo(workspaceRelease.getVersionNo());
                    releaseVO.setDescription(workspaceRelease.getDescription());
                    releaseVO.setStatusDV(workspaceRelease.getStatus().getId().toString());
                    LOGGER.debug("statusDV.getId().toString()"+workspaceRelease.getStatus().getId().toString());
                    this.handleUpdateRelease(session,tenantVO,releaseVO,releaseVO.getStatusDV(),queryVO);
                
                }
			}
		}catch(com.tcs.stest.alm.util.AuthorizationFailedException ex){
			String msg = "alm.req.errors.userNotAuthorizedToUpdateNode";
			throw new AuthorizationFailedException(msg,ex);
		}catch(StestException ste) {
			LOGGER.debug("Error: "+ste.getMessage());
			LOGGER.printStackTrace(ste);
			throw ste;
		}catch(Exception e){

			LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleUpdateRelease");
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}finally {
			LOGGER.debug("ReleaseServiceBeanImpl->handleUpdateRelease");
		}
	}
	
	@Override
	protected ReleaseVO handleGetReleaseTreeByReleaseId(Session session, TenantVO tenantVO, ALMQueryVO queryVO) {
        StestLogger.getLogger().debug("ReleaseServiceBeanImpl->handleGetReleaseTreeByReleaseId:Start ");
        try {
            Long userPk = ReqAndTestCaseServiceUtilities.getAppUserPK(session,queryVO.getUserId());
            queryVO.setUserPK(userPk);
            Map phase = getActivityListForPhaseMap(session, tenantVO, queryVO);
            LOGGER.debug("phase@#$#@"+phase);
            ReleaseVO relVO = getTestExecutionTreeRelease(session, queryVO, phase);
            return relVO;
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        }
        
    }
}
