package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.ValueStream;
import com.tcs.stest.alm.entity.backlog.portfolio.ValueStreamFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseImpl;
import com.tcs.stest.alm.entity.rplan.ReleaseType;
import com.tcs.stest.alm.entity.rplan.ReleaseTypeFactory;
import com.tcs.stest.alm.entity.rplan.Team2ReleasePhase;
import com.tcs.stest.alm.entity.rplan.Team2ReleasePhaseFactory;
import com.tcs.stest.alm.entity.rplan.Team2ReleasePhaseImpl;
import com.tcs.stest.alm.entity.rplan.portfolio.EnterpriseRelease;
import com.tcs.stest.alm.entity.rplan.portfolio.EnterpriseReleaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.PathMapImpl;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.service.AttachmentServiceBeanImpl;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.AttachmentsParamsVO;
import com.tcs.stest.base.vo.DomainValueVO;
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
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Bean implementation class for Enterprise Bean: ReleaseService
 */
public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean
{
    private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());

    /**
     * Creates a release in the project with its teams, status, dates, custom fields, attachments and sprints.
     * A release created from the portfolio workspace also gets a program release in every program of its value stream.
     */
    @Override
    protected Long handleCreateRelease(org.hibernate.Session session, TenantVO tenantVO, ReleaseVO releaseVO, ALMQueryVO almQueryVO) throws StestException
    {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleCreateRelease");
        Release release = null;

        String entityTypeLabel = null;
        boolean isAgileMethodology = BaseUtilities.isAgileMethodology(session, releaseVO.getProjectId());

        String releaseName = releaseVO.getName();
        Long id = null;
        Long projectId = releaseVO.getProjectId();

        boolean isFromPortfolioWorkSpace = releaseVO.isFromPortfolioWorkspace();
        boolean isFromProgramRelModule = releaseVO.getIsFromProgramRelModule();
        LOGGER.debug("@!#isFromProgramRelModule "+isFromProgramRelModule + "@!#isFromPortfolioWorkSpace "+ isFromPortfolioWorkSpace + "@!#isAgileMethodology " +isAgileMethodology +"@!#projectId "+projectId);

        final UserSettings userSettings = tenantVO.getUserDateTimeSettings();


        try
        {
            release = new ReleaseImpl();

            id = ReleaseFactory.getReleaseIdByNameAndProjectId(session,releaseName,null,projectId);

            if(id != null)
            {
            	LOGGER.debug("id #$@ "+id+ "releaseVO.isProgramRelease()"+releaseVO.isProgramRelease());
            	 String msg = null;
            	if(!releaseVO.isProgramRelease()){
            	 LOGGER.debug("Release Saving error : Release name already present in the project ");
                 msg = "alm.rplan.errors.releaseNameExists";
                LOGGER.debug("msg  "+msg);
            	}
            	else{

                 LOGGER.debug("Release Saving error : Release name already present in the project ");
                 LOGGER.debug("id #$@ "+id);
                 List workspaceList= new ArrayList();
                 List workspacesWithSameRelNameList = ReleaseFactory.getNonDeletedReleasesForEnterpriseRelease(session,id);
                 LOGGER.debug("workspacesWithSameRelNameList size "+workspacesWithSameRelNameList.size());

                 if(workspacesWithSameRelNameList.size() > 0){
                 LOGGER.debug(" non baselined status are there in release please baseline those ");

                 Iterator workspacewithsameRelNameIter = workspacesWithSameRelNameList.iterator();
                 Object []row = null;
                 String projectName = null;
                 String workspaceListString =null;
                 int count = 1;
                 HashMap lbparams = new HashMap();

                 while (workspacewithsameRelNameIter.hasNext()) {
                	    row = (Object[]) workspacewithsameRelNameIter.next();
                        projectName = (row[4]!=null)?new String(row[4].toString()):null;
                        workspaceList.add(projectName);
                 }
                 for(int i =0; i<workspaceList.size(); i++){
                LOGGER.debug("workspaceList.get(i)   "+workspaceList.get(i));
                 workspaceListString = (workspaceListString!=null)?(workspaceListString +"<br>"+count+"."+replaceHTMLTags((String) workspaceList.get(i))): (count+"."+replaceHTMLTags((String) workspaceList.get(i)));
                 count++;
                 }
                 LOGGER.debug(" workspaceListString "+workspaceListString);
                 lbparams.put("workspaceListString",workspaceListString);

                 msg = BaseUtilities.getJSONMsgWithLabelParams("alm.rplan.errors.releaseNameExistsinSomeWorkspaces", lbparams);

                 }
            }
            	throw new StestException(msg);
             }
            String parentPath = "PL"+projectId;
            LOGGER.debug("Parent path for release"+parentPath);
            if(!releaseVO.getSkipAuthorizationCheck())
            	RbacFolderTreeHandler.authorizeCreateAction(session, tenantVO, "ENTITY_TYPE_RELEASE", null, parentPath, almQueryVO);
            release.setName(releaseName);
            LOGGER.debug("relaese name" + releaseName);
            Project project = ProjectFactory.findByPrimaryKey(session,projectId);
            release.setProject(project);

            //Setting Sequence no
            Integer sequence_no = 1;
            Integer sequence = ReleaseFactory.getMaxSequenceNo(session, projectId);
            if(sequence != null)
                sequence_no = sequence.intValue()+1;
            release.setSequence(sequence_no);

            if(isFromProgramRelModule== true){
            LOGGER.debug(" releaseVO.getProjectId() "+ releaseVO.getProjectId());
            Long workspaceTeamId = Team2ReleasePhaseFactory.getWorkspaceTeamForProject(session, releaseVO.getProjectId());
            HashSet<Long> setOfTeamValues = new HashSet<Long>();
            LOGGER.debug(" workspaceTeamId "+ workspaceTeamId);
            LOGGER.debug(" setOfTeamValues "+ setOfTeamValues);
            setOfTeamValues.add(workspaceTeamId);
            releaseVO.setTeamIds(setOfTeamValues);
          }

            if(isFromPortfolioWorkSpace== false || isFromProgramRelModule== true)
            {
            	LOGGER.debug("teams :"+releaseVO.getTeamIds());
            	HashSet<Long> teams = releaseVO.getTeamIds();
            	LOGGER.debug(teams+" --- teams");

            	List<Team> teamsFromDb = Team2ReleasePhaseFactory.getTeamsByTeamIdSet(session, teams);
            	Iterator<Team> iterTeam = teamsFromDb.iterator();
            	Team team = null;
            	Team2ReleasePhase t2phase = null;

            	while (iterTeam.hasNext())
            	{
            		team = iterTeam.next();
            		t2phase = new Team2ReleasePhaseImpl();
            		t2phase.setRelease(release);
            		t2phase.setTeam(team);
            		session.save(t2phase);
            		LOGGER.debug("saved teams ");
            	}
            }
            Long statusId = new Long(releaseVO.getStatusDV());

            DomainValues releaseStatus = DomainValuesFactory.getByPrimaryKey(session, statusId);
            if (releaseStatus == null)
                throw new IllegalStateException("status must not be null");
            release.setStatus(releaseStatus);

           if(isFromPortfolioWorkSpace == true && isFromProgramRelModule==false)
            {
                Long valueStreamId = new Long(releaseVO.getValueStreamString());
                ValueStream valueStream = ValueStreamFactory.findByPrimaryKeyUsingGetMethod(session, valueStreamId);
                if (valueStream == null)
                    throw new IllegalStateException("value stream must not be null");
                release.setValueStream(valueStream);
            }

            Long releaseTypeId = new Long(releaseVO.getReleaseTypeString());
            ReleaseType releaseType = ReleaseTypeFactory.findByPrimaryKeyUsingGetMethod(session, releaseTypeId);
            if (releaseType == null)
                throw new IllegalStateException("release type must not be null");
            release.setReleasetype(releaseType);

            ReleaseVO enterpriseRelVO = null;
            EnterpriseRelease enterpriseRelease = null;

            if(releaseVO.getEnterpriseRelease()!=null)
            {
                enterpriseRelVO = releaseVO.getEnterpriseRelease();
                if(enterpriseRelVO.getId()!=null)
                    enterpriseRelease = EnterpriseReleaseFactory.findByPrimaryKey(session, enterpriseRelVO.getId());
            }

            AppUser appUser = AppUserFactory.findByUserId(session, almQueryVO.getUserId());
            LOGGER.debug("appuser : " + appUser);

            Long releaseId = RequirementFactory.findNextValForSequence(session,ALMApplicationProperties.HIBERNATE_SEQ_NAME);
            LOGGER.debug("The id for the release is : "+releaseId);
            release.setId(releaseId);

            String path = StestUtilities.stringConcat(parentPath,"/",releaseId.toString());
            LOGGER.debug("The path is : "+ path);
            PathMap pathMap = new PathMapImpl();
            pathMap.setPath(path);
            session.save(pathMap);
            release.setPathMap(pathMap);

            Date startDate = DateTimeUtilities.getStartOfDayOnServer(userSettings, releaseVO.getStartDateString());
            Timestamp releaseStartDate = new Timestamp(startDate.getTime());
            LOGGER.debug("releaseStartDate"+releaseStartDate);
            Date endDate = DateTimeUtilities.getEndOfDayOnServer(userSettings, releaseVO.getEndDateString());
            Timestamp releaseEndDate = new Timestamp(endDate.getTime());
            LOGGER.debug("releaseEndDate"+releaseEndDate);

            LOGGER.debug("releaseVO.getVersionNo() "+ releaseVO.getVersionNo());
            release.setVersionNo(releaseVO.getVersionNo());
            release.setStartDate(releaseStartDate);
            release.setEndDate(releaseEndDate);
            LOGGER.debug("@@releaseVO.getDescription() " + releaseVO.getDescription());
            release.setDescription(releaseVO.getDescription());

            release.setCreatedBy(appUser);
            Timestamp time = new Timestamp(System.currentTimeMillis());
            release.setCreatedOn(time);
            release.setLastModifiedBy(appUser);
            release.setLastModifiedOn(time);


          LOGGER.debug(" !releaseVO.isProgramRelease()" + !releaseVO.isProgramRelease());
            if(!releaseVO.isProgramRelease() && isFromPortfolioWorkSpace ==true && isFromProgramRelModule == false)
            {

                String isEnterpriseRelease="Y";
                release.setIsEnterpriseRelease(isEnterpriseRelease);
                LOGGER.debug("release.setIsEnterpriseRelease " + release.getIsEnterpriseRelease());
            }
            else if(releaseVO.isProgramRelease()==true && isFromPortfolioWorkSpace ==false){


                Release enterpriseReleaseEntity = ReleaseFactory.getEnterpriseReleaseByName(session, releaseName);
                release.setEnterpriseRelease(enterpriseReleaseEntity);

            }

            session.save(release);
            session.flush();
            CustomFields customField = null;
            CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();

            boolean customInfoExists = customService.handleGetCustomFieldConf(session, "Release", releaseVO.getProjectId());
            	LOGGER.debug("@@##releaseVO.isProgramRelease()"+releaseVO.isProgramRelease());
            if(customInfoExists && !releaseVO.isProgramRelease())// Custom fields are not available at program level release
            {
                EntityCustomFieldVO entityCustomFieldVO = releaseVO.getEntityCustomFieldVO();
                entityCustomFieldVO.setProjectId(releaseVO.getProjectId());
                entityCustomFieldVO.setEntityType("Release");
                entityCustomFieldVO.setUserPk(appUser.getId());
                CustomFields customFieldInstance = (CustomFields) release.getCustomfields();
                LOGGER.debug("custom fields are >>> "+customFieldInstance);
                customField = customService.handleSaveCustomFieldForEntity(session, entityCustomFieldVO, userSettings, customFieldInstance);
                LOGGER.debug("customField id is: " + customField.getId());
                release.setCustomfields(customField);
            }



            session.update(release);
            session.flush();

            // Create a new milestone for the created release
            LOGGER.debug("Release Name--"+releaseName);
            LOGGER.debug("Release Name--"+releaseName);
            releaseVO.getEndDate();
            
            String releaseDesc=releaseName;
        
            
            this.manageMileStone(session, releaseVO.getProjectId(), almQueryVO.getUserId(),releaseId, "Release",releaseDesc,"Y",releaseEndDate);
            
            // Write the activity log msg for creating the release
            if(isAgileMethodology)
                this.activityLogForReleasePlanModule(session, "RP_AGILE_ACT_CREATE", almQueryVO.getUserId(), releaseVO.getProjectId(), null,
    				"Release".toLowerCase(),releaseVO.getName(), null);
            else
                this.activityLogForReleasePlanModule(session, "RP_ACT_CREATE", almQueryVO.getUserId(), releaseVO.getProjectId(), null,
    				"Release".toLowerCase(),releaseVO.getName(), null);

               /*
                * Code to save attachments
                * */
                Collection attachments = releaseVO.getAttachments();
                if(attachments != null)
                {
                    String masterDir = com.tcs.stest.base.util.StestUtilities.getAttachmentPath(session, ApplicationProperties.ATTACHMENT_UPLOAD_PATH_RELEASEPLAN+"/");
                    String location ="";
                    String attachmentPath = masterDir+"/"+releaseVO.getFolderName();
                    StestUtilities.checkIfValidPath(attachmentPath);
                    File folder = new File(attachmentPath);
                    if(attachments.size() != 0)// Some files have been attached
                    {
                        if (folder != null && folder.exists() && folder.isDirectory())
                        {
                            Iterator iter = attachments.iterator();
                            AttachmentVO attachmentVO = null;
                            HashSet filesSet = new HashSet();
                            Long releasePlanId = ReleaseFactory.getReleaseIdByNameAndProjectId(session,releaseName,null,projectId);
                            location = releasePlanId+"/";
                            while(iter.hasNext())
                            {
                                attachmentVO = (AttachmentVO)iter.next();
                                attachmentVO.setEntityId(releasePlanId);
                                LOGGER.error("ReleasePlanId: " + releasePlanId);
                                attachmentVO.setInitialAttachmentFlag(true);
                                LOGGER.error("Setting initialAttachment field as true ");
                                attachmentVO.setLocation(location);//location of attachment in drive
                                attachmentVO.setUploadedBy(appUser.getUserId());
                                AttachmentServiceBeanImpl attachmentService = new AttachmentServiceBeanImpl();
                                AttachmentsParamsVO attachmentsParamsVO = null;
                                StatusVO statusVOObj  = attachmentService.handleAddAttachments(session, tenantVO, attachmentsParamsVO, attachmentVO);
                                LOGGER.debug("StatusVO--"+statusVOObj.isSuccessful());
                            }
                            StestUtilities.checkIfValidPath(masterDir);
                            File newFolderName = new File(masterDir+"/"+releasePlanId);
                            LOGGER.error("New Folder Name "+newFolderName.getName()+" path :: "+masterDir+"/"+releasePlanId);
                            if(!folder.renameTo(newFolderName))
                            {
                                throw new StestException(BaseUtilities.getJSONMsgWithLabelParams("alm.rplan.errors.sameFileNameExists"));
                            }

                        }
                    }

                }


                if(isAgileMethodology || isFromPortfolioWorkSpace || releaseVO.isProgramRelease()){
                    if((isAgileMethodology || isFromPortfolioWorkSpace) && releaseVO.getSprintVOList()!=null){
                	List sprintList= null;
                	sprintList = releaseVO.getSprintVOList();
                	Iterator sprintIter = null;
                	if(sprintList!=null && sprintList.size()>0)
                	sprintIter = sprintList.iterator();
                		PhaseVO sprintVO=null;
                	 for (int i=0;i<sprintList.size();i++ )
                     {
                		 LOGGER.debug("sprintList size "+sprintList.size());
                         sprintVO = (PhaseVO)sprintIter.next();
                         LOGGER.debug("releaseId "+release.getId()+" isFromPortfolioWorkSpace "+isFromPortfolioWorkSpace+"releaseId "+releaseId+"sprint Name "+sprintVO.getName()+"sprint teams"+sprintVO.getTeamIdsCSV());
                         sprintVO.setFromPortfolioWorkspace(isFromPortfolioWorkSpace);
                         if(release.getIsEnterpriseRelease().equalsIgnoreCase("N") && releaseVO.isProgramRelease()==true){
                        	 sprintVO.setProgramPhase(true);
                        	 }
                         if(isFromProgramRelModule == true){
                             List workspaceTeamIdForProgramRelSp = Team2ReleasePhaseFactory.getTeamIdsByReleaseId(session, release.getId());
                             Iterator workspaceTeamIdForSprintIter = null;
                             HashSet<Long> setOfTeamForSprintInProgramRel = new HashSet<Long>();
                             workspaceTeamIdForSprintIter = workspaceTeamIdForProgramRelSp.iterator();
                             Long sprintTeam = null;
                             if(workspaceTeamIdForProgramRelSp != null ){
                             LOGGER.debug(" workspaceTeamIdForProgramRelSp "+workspaceTeamIdForProgramRelSp);
                             for(int j = 0 ; j<workspaceTeamIdForProgramRelSp.size(); j++ )
                             {
                            	 sprintTeam = new Long(workspaceTeamIdForSprintIter.next().toString());
                            	  LOGGER.debug(" sprintTeam "+sprintTeam);
                                 setOfTeamForSprintInProgramRel.add(sprintTeam);
                             }
                             }
                             LOGGER.debug(" setOfTeamForSprintInProgramRel "+setOfTeamForSprintInProgramRel);
                             sprintVO.setTeamsIds(setOfTeamForSprintInProgramRel);
                             sprintVO.setSkipAuthorizationCheck(true);
                         }
                         if(isFromPortfolioWorkSpace == false && sprintVO.getTeamIdsCSV() == null){
                             List workspaceTeamIdForSprint = Team2ReleasePhaseFactory.getTeamIdsByReleaseId(session, release.getId());
                             Iterator workspaceTeamIdForSprintIter = null;
                             HashSet<Long> setOfTeamValuesForSprint = new HashSet<Long>();
                             if(workspaceTeamIdForSprint!=null){
                            	 workspaceTeamIdForSprintIter = workspaceTeamIdForSprint.iterator();
                            	 LOGGER.debug(" workspaceTeamId "+ workspaceTeamIdForSprint);
                                 Long sprintTeam = null;
                                 for(int j = 0 ; j<workspaceTeamIdForSprint.size(); j++ )
                                 {

                                     sprintTeam = new Long(workspaceTeamIdForSprintIter.next().toString());
                                     LOGGER.debug(" sprintTeam " + sprintTeam);
                                     setOfTeamValuesForSprint.add(sprintTeam);
                                 }
                             }
                             LOGGER.debug(" setOfTeamValuesForSprint "+setOfTeamValuesForSprint);
                             sprintVO.setTeamsIds(setOfTeamValuesForSprint);
                             LOGGER.debug(" setOfTeamValuesForSprint "+setOfTeamValuesForSprint);

                              List statusDVList = DomainValuesFactory.getStartStateForSprintStatusForProject(session, release.getProject().getId() );
                              Iterator statusDVIter = null;
                              Object []ob = null;
                              Long statusIdForProgramPhase = null;
                              Object[] statusObject= null;
                               if(statusDVList != null ){
                               statusDVIter = statusDVList.iterator();
                              statusObject = (Object[]) statusDVIter.next();
                              statusIdForProgramPhase = Long.parseLong(statusObject[0].toString());
                               LOGGER.debug("@@statusDV.getId().toString()"+statusIdForProgramPhase );
                               }

                              DomainValueVO statusDV = new DomainValueVO();
                              statusDV.setId(statusIdForProgramPhase);

                              sprintVO.setStatus(statusDV);


                              sprintVO.setSkipAuthorizationCheck(true);
                              sprintVO.setProjectId(release.getProject().getId());
                         }
                         sprintVO.setReleaseId(release.getId());
                         almQueryVO.setItemSecuredObjId(null);

                         this.handleSavePhase(session,  sprintVO, tenantVO);

                     }
                	}

                if(isFromPortfolioWorkSpace == true && isFromProgramRelModule == false && releaseVO.isProgramRelease()==false)   {
                	 	List getAllProjectsInRelForValueStreamList = ValueStreamFactory.getProgramsByValueStreamIdForEpRelId(session, releaseId);
                        Iterator enterpriseReleaseIter = getAllProjectsInRelForValueStreamList.iterator();
                    while (enterpriseReleaseIter.hasNext()) {
                    	 LOGGER.debug("getAllProjectsInRelForValueStreamList size "+getAllProjectsInRelForValueStreamList.size());
                        LOGGER.debug("getAllProjectsInRelForValueStreamList " + getAllProjectsInRelForValueStreamList);
                        releaseVO.setFromPortfolioWorkspace(false);
                        releaseVO.setProgramRelease(true);
                        Long projectIdFromValueStream = Long.parseLong(enterpriseReleaseIter.next().toString());
                         releaseVO.setProjectId(projectIdFromValueStream);
                         Long workspaceTeamId = Team2ReleasePhaseFactory.getWorkspaceTeamForProject(session, projectIdFromValueStream);
                         HashSet<Long> setOfTeamValues = new HashSet<Long>();
                         LOGGER.debug(" workspaceTeamId "+ workspaceTeamId);
                        LOGGER.debug(" setOfTeamValues "+ setOfTeamValues);
                        setOfTeamValues.add(workspaceTeamId);
                        releaseVO.setTeamIds(setOfTeamValues);
                        String version = "";

                        releaseVO.setVersionNo(version);

                        List statusDVList = DomainValuesFactory.getStartStateStatusForProject(session, projectIdFromValueStream );
                              Iterator statusDVIter = null;
                              Object []ob = null;
                              String statusIdForProgramRelease = null;
                              Object[] statusObject= null;
                               statusDVIter = statusDVList.iterator();
                               if(statusDVList != null ){
                               statusObject = (Object[]) statusDVIter.next();
                               statusIdForProgramRelease = statusObject[0].toString();
                               LOGGER.debug("statusDV.getId().toString()"+statusIdForProgramRelease );
                               }

                              releaseVO.setStatusDV(statusIdForProgramRelease);


                              releaseVO.setSkipAuthorizationCheck(true);
                        this.handleCreateRelease(session, tenantVO, releaseVO, almQueryVO);
                    }

                }
                }

        }
        catch (AuthorizationFailedException ex)
        {
         	 LOGGER.debug(" AuthorizationFailedException in ReleaseServiceBeanImpl->handleCreateRelease");
                    String jsonErrorMsg = BaseUtilities.getJSONMsgWithLabelParams("alm.shared.errors.userNotAuthorizedToCreateNode");
                    throw new StestException(jsonErrorMsg);
        }
        catch(StestException se)
        {
            LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleCreaterelease");
           throw se;
        }
        catch(Throwable th)
        {
            LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleCreateRelease");
            throw new StestSystemException(th);
        }
        finally
        {
           StestLogger.endMethodInstrument(this.getClass().getName(), "handleCreateRelease");
        }
        return release.getId();
    }

}
