/*
 * Serves a project's teams through session-bean handlers that each take a Hibernate session, the
 * tenant's settings and a TeamVO request. The handlers list a project's teams as value objects
 * with member ids and custom-field grid data, build form master data, create or update a team with
 * audit records, fetch one team's details, and delete an inactive team. Custom-field work goes to
 * a new CustomFieldServiceBeanImpl made in each call, always under the entity type "Teams". Every
 * public handler wraps its work in start and end instrumentation calls, and logs and rethrows any
 * exception. Deletion first calls checkLinkedEntities and refuses when that count is above zero.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.entity.TeamImpl;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TeamMasterDataVO;
import com.tcs.stest.base.vo.TeamVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.lang.reflect.InvocationTargetException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * The only field is the static logger. Each handler creates its own custom-field service and reads
 * everything else from its arguments, so an instance carries no request data from one call to the
 * next.
 */
public class TeamServiceBeanImpl extends TeamServiceBean implements SessionBean {
    
    private static final StestLogger LOGGER = 
        StestLogger.getLogger(TeamServiceBeanImpl.class.getName());
    
    /**
     * Loads the teams of vo's project and turns each one into a TeamVO with member ids, copies of
     * the creator and last modifier, the scalar fields and custom-field grid values. If the
     * factory returns null or an empty collection, the result is an empty list, never null. Only
     * vo.getProjectId() is read from the request.
     */
    @SuppressWarnings("unchecked")
    public Collection handleFetchAllTeamsByProject(Session session, TenantVO tenantVO, TeamVO vo) 
    throws Exception {
        StestLogger.startMethodInstrument(
            "TeamServiceBeanImpl", "handleFetchAllTeamsByProject");
                    
        Collection teamsVOList = new ArrayList();
        try {
            Collection teamsList  = TeamFactory.getTeamsByProject(session, vo.getProjectId());
            if(teamsList != null && !teamsList.isEmpty()){

                Team team = new TeamImpl();
                TeamVO teamsVO   = null; 
                Iterator it = teamsList.iterator();

                Map customFieldConfigVOMap = null;
                CustomFieldServiceBeanImpl customFieldService = new CustomFieldServiceBeanImpl();
                // The "Teams" custom-field configuration is fetched once per project, before the
                // loop, and reused for every team row. Apart from the project id and the user's
                // date-time settings, every argument is null or false.
                customFieldConfigVOMap  = customFieldService.handleFormKeyMapForCustomField
                (session,null, "Teams", vo.getProjectId(), null, false,null,false,false,tenantVO.getUserDateTimeSettings(),null);                    

                while(it.hasNext()) {
                    team = (Team)it.next();

                    // Member ids come from the team-to-user link query by team id, not from the
                    // team entity. They are set on the VO unchanged.
                    List users = Team2AppUserFactory.getAllUsersIDForTeam(session, team.getId());
                    teamsVO = new TeamVO();
                    teamsVO.setUsers(users);
                    // The creator and the last modifier are each copied into a new AppUserVO with
                    // the same five fields. When either one is null, that property of the TeamVO
                    // is left unset instead of being filled with an empty user.
                    if(team.getCreatedBy() != null){
                        AppUser appUser = team.getCreatedBy();
                        AppUserVO appuserVo = new AppUserVO ();
                        appuserVo.setId(appUser.getId());
                        appuserVo.setUserId(appUser.getUserId());
                        appuserVo.setAdminFlag(appUser.getAdminFlag());
                        appuserVo.setDeleteFlag(appUser.getDeleteFlag());
                        appuserVo.setEmailId(appUser.getEmailId());
                        teamsVO.setCreatedByUser(appuserVo);    
                    }
                    if(team.getLastModifiedBy() != null){
                        AppUser appUser = team.getLastModifiedBy();
                        AppUserVO appuserVo = new AppUserVO ();
                        appuserVo.setId(appUser.getId());
                        appuserVo.setUserId(appUser.getUserId());
                        appuserVo.setAdminFlag(appUser.getAdminFlag());
                        appuserVo.setDeleteFlag(appUser.getDeleteFlag());
                        appuserVo.setEmailId(appUser.getEmailId());
                        teamsVO.setLastModifiedByUser(appuserVo);   
                    }                       

                    teamsVO.setId(team.getId());
                    teamsVO.setName(team.getName());
                    teamsVO.setDescription(team.getDescription());
                    teamsVO.setCreatedOn(team.getCreatedOn());
                    teamsVO.setDeleteFlag(team.isDeleteFlag());
                    teamsVO.setLastModifiedOn(team.getLastModifiedOn());
                    // The team's project is read without a null check, so every team returned for
                    // the project must have one.
                    teamsVO.setProjectId(team.getProject().getId());
                    teamsVO.setProjectTeam(team.isIsProjectTeam());
                    teamsVO.setVelocity(team.getVelocity());

                    CustomFields customFieldsInstance = team.getCustomfields(); 

                    LOGGER.debug("team.getCustomfields()------>"+team.getCustomfields());

                    // Grid values are built only when the project has custom-field configuration
                    // and this team has a custom-field record. Otherwise an empty map is set, so
                    // every returned TeamVO has a non-null map.
                    if(customFieldConfigVOMap != null &&!customFieldConfigVOMap.isEmpty() && customFieldsInstance != null){

                     teamsVO.setCustomFieldDataVOMap(customFieldService.handleGetCustomFieldsMapForGrid
                         (session, customFieldConfigVOMap, customFieldsInstance,tenantVO.getUserDateTimeSettings()));

                    }else{
                        teamsVO.setCustomFieldDataVOMap(new HashMap());
                    }
                    teamsVOList.add(teamsVO);
                }   
            }
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            LOGGER.debug(" Error in TeamServiceBeanImpl->handleFetchAllTeamsByProject");
            // The caught exception is rethrown as it is, after logging. The finally block still
            // closes the instrumentation on both the success path and the error path.
            throw e;
        } finally {
            StestLogger.endMethodInstrument(
                "TeamServiceBeanImpl", "handleFetchAllTeamsByProject");
        }       
        return teamsVOList;
    }
    
    /**
     * Builds master data for the team form. It holds the users tagged to the project, stored
     * through setTeamsVOList, and the "Teams" custom-field layout. That layout is filled with
     * values when the request names an existing team or a custom-field id. tVO.getCreatedByUser()
     * must be non-null, because its id becomes the custom-field user key.
     */
    public TeamMasterDataVO handleFetchAllUsersByProject(Session session, TenantVO tenantVO, TeamVO tVO) 
    throws Exception {
        StestLogger.startMethodInstrument(
        "TeamServiceBeanImpl", "handleFetchAllUsersByProject");
        
        Collection appUsersList = new ArrayList();
        TeamMasterDataVO teamMasterDataVO = new TeamMasterDataVO();
        try {
            appUsersList = AppUserFactory.fetchUsersTaggedToProject(session, tVO.getProjectId());
            teamMasterDataVO.setTeamsVOList(appUsersList);
            
            Team teamEntity         = null;
            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            
            if(tVO != null && tVO.getId() != null){
                // For a new team (null id), no lookup is made and teamEntity stays null, so no
                // custom-field id is taken from a stored entity.
                teamEntity = TeamFactory.findByPrimaryKey(session, tVO.getId());
            }
           
            // Add ENTITY CUSTOM FIELD
            
            CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
            EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();

            Long userPk = tVO.getCreatedByUser().getId();
            String userId = tVO.getUserId();
            Long projectId = tVO.getProjectId();
            
            entityCustomFieldVO.setProjectId(projectId);
            entityCustomFieldVO.setEntityType("Teams");
            if(teamEntity != null && teamEntity.getCustomfields() != null){
                entityCustomFieldVO.setCustomFieldId(teamEntity.getCustomfields().getId());                 
            }
            entityCustomFieldVO.setUserPk(userPk);
            entityCustomFieldVO.setUserId(userId);

            // This assignment comes after the one from the stored team, so a custom-field id sent
            // in the request wins. Example: the stored team holds id 5 and the request sends 9, so
            // the service is asked for record 9.
            if(tVO.getCustomFieldsId() != null){
                entityCustomFieldVO.setCustomFieldId(tVO.getCustomFieldsId());                  
            }

            // The VO returned by the custom-field service replaces the one built here. That
            // returned VO is the one stored on the master data.
            entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO, userSettings);  
            teamMasterDataVO.setEntityCustomField(entityCustomFieldVO);
            // Add ENTITY CUSTOM FIELD - END                      
            
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            LOGGER.debug(" Error in TeamServiceBeanImpl->handleFetchAllUsersByProject");
            throw e;
        } finally {
            StestLogger.endMethodInstrument(
                "TeamServiceBeanImpl", "handleFetchAllUsersByProject");
        }       
        
        return teamMasterDataVO;
    }
    
    /**
     * Updates the team whose id is vo.getId(), recording old and new values for audit. When the id
     * is null, it creates a new team instead. Then, on both paths, it saves custom-field values if
     * the project has a "Teams" configuration, and flushes. Velocity is written only when the
     * project's profile domain id is "AGILE_ALM_PROFILE". vo.getCreatedByUser() must be non-null,
     * because its id identifies the acting user.
     */
    public StatusVO handleCreateOrUpdateTeams(Session session, TenantVO tenantVO, TeamVO vo) 
    throws Exception {
        
        StestLogger.startMethodInstrument(
            "TeamServiceBeanImpl", "handleCreateOrUpdateTeams");
         
        StatusVO statusvo   = new StatusVO();
        try {

            // The acting user is loaded once as an entity and used as the audit author, the last
            // modifier and, on create, the creator.
            AppUser createdBy = AppUserFactory.findByPrimaryKey
            (session, vo.getCreatedByUser().getId());

            AuditDataManager auditDataManager   = null;
            Project         project = ProjectFactory.findByPrimaryKey(session, vo.getProjectId());    
            
            Long appUser = vo.getCreatedByUser().getId();
            UserSettings userSettings =  tenantVO.getUserDateTimeSettings();
            Team team = null;
            // A non-null id selects the update path. The looked-up team is used without a null
            // check, so it must exist.
            if (vo.getId() != null) {
            
                team    = TeamFactory.findByPrimaryKey(session, vo.getId());
                // The audit manager is stamped with the current time and bound to the team id
                // before any old/new pairs are added.
                auditDataManager = new AuditDataManager(session,createdBy, new Timestamp(new Date().getTime()));
                auditDataManager.setEntityId(team.getId());
                
                // Both the stored and the requested description are recorded on every update,
                // nulls included. The same holds for name, velocity and status below.
                if((vo.getDescription() != null || vo.getDescription() == null) && (team.getDescription() == null || team.getDescription() != null)){
                auditDataManager.addOldTextValue("Description", team.getDescription());
                auditDataManager.addNewTextValue("Description", vo.getDescription());
                LOGGER.debug("old Description"+" in team" + team.getDescription() + " and new Description is "+vo.getDescription());
                }
                if((vo.getName() != null || vo.getName() == null) && (team.getName() == null || team.getName() != null)){
                auditDataManager.addOldTextValue("Name", team.getName());
                auditDataManager.addNewTextValue("Name", vo.getName());
                LOGGER.debug("old Name in team" + team.getName() + " and new Name is "+vo.getName());
                }
                if(project.getProfile().getDomainId().equals("AGILE_ALM_PROFILE")){
                // Velocities are audited as text: null stays null, and 12 becomes "12". This whole
                // block runs only for the agile profile, matching the velocity write further down.
                String velocity = vo.getVelocity() == null ? null : Integer.toString(vo.getVelocity().intValue());
                String velocityEntity = team.getVelocity() == null ? null : Integer.toString(team.getVelocity().intValue());
                if((vo.getVelocity() != null || vo.getVelocity() == null) && (team.getVelocity() == null || team.getVelocity() != null)){
                auditDataManager.addOldTextValue("Velocity", velocityEntity);
                auditDataManager.addNewTextValue("Velocity",velocity);
                LOGGER.debug("old Velocity"+" in team" + team.getVelocity() + " and new Velocity is "+vo.getVelocity());
                }
                }
                // Delete flags go into the audit as the strings "true" or "false" under the label
                // "Status".
                String isDeleteFlag = String.valueOf(vo.isDeleteFlag());
                String isDeleteFlagEntity = String.valueOf(team.isDeleteFlag());
                if((isDeleteFlag != null || isDeleteFlag == null) && (isDeleteFlagEntity == null || isDeleteFlagEntity != null)){
                auditDataManager.addOldTextValue("Status", isDeleteFlagEntity);
                auditDataManager.addNewTextValue("Status",isDeleteFlag);
                LOGGER.debug("old Status"+" in team" + team.isDeleteFlag() + " and new Status is "+vo.isDeleteFlag());
                }
                auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
                auditDataManager.setEntityType("Teams");
                // The audit's project id comes from the team's current project, which is read
                // before setProject below may replace it.
                auditDataManager.setProjectId(team.getProject().getId());
                
                team.setLastModifiedBy(createdBy);
                team.setDeleteFlag(vo.isDeleteFlag());
                team.setProject(project);
                team.setDescription(vo.getDescription());
                team.setName(vo.getName());
                if(project.getProfile().getDomainId().equals("AGILE_ALM_PROFILE")){
                team.setVelocity(vo.getVelocity()); 
                }                   
                team.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));
                LOGGER.debug("lastmodified by >>"+createdBy.getUserId());       
                LOGGER.debug("DeleteFlag >>"+team.isDeleteFlag());              
                LOGGER.debug("IsProjectTeam  >>"+team.isIsProjectTeam());       
                LOGGER.debug("name >>"+team.getName());         
                LOGGER.debug("Velocity  >>"+team.getVelocity());                                            
                
                // The audit manager is committed before the team is updated in the session.
                if(auditDataManager != null) {
                auditDataManager.commit();
                }
                session.update(team);
                statusvo.setSuccessful(true);
                statusvo.setMessage("success");
            } else {

                //Create Team
                team = new TeamImpl();

                team.setCreatedBy(createdBy);
                team.setLastModifiedBy(createdBy);
                team.setCreatedOn(new Timestamp(System.currentTimeMillis()));
                team.setDeleteFlag(vo.isDeleteFlag());
                team.setProject(project);
                team.setDescription(vo.getDescription());
                team.setName(vo.getName());
                // Teams created through this path are never marked as project teams.
                team.setIsProjectTeam(false);
                if(project.getProfile().getDomainId().equals("AGILE_ALM_PROFILE")){
                team.setVelocity(vo.getVelocity()); 
                }
                team.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));

                // save returns the generated identifier, which is cast to Long. A positive id
                // gives a "success" status, and zero or a negative id gives "failure".
                Long teamSaved = (Long)session.save(team);
                
                LOGGER.debug("teamSaved  >>"+teamSaved);
                
                if(teamSaved>0){
                    statusvo.setSuccessful(true);
                    statusvo.setMessage("success");
                }else{
                    statusvo.setSuccessful(false);
                    statusvo.setMessage("failure");              
                }
            }
            
            
            //Add ENTITY CUSTOM FIELD
            
            
            CustomFields customField = null;
            CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
            // Custom-field values are saved only when the project has a "Teams" configuration. In
            // either case, the team is then updated in the session and flushed.
            boolean customInfoExists = customService.handleGetCustomFieldConf(
                    session, "Teams", vo.getProjectId());

            if (customInfoExists) {
                // In that case the request must carry an EntityCustomFieldVO, which is filled in
                // place. On the create path vo.getId() is null, so the entity key set here is
                // null.
                EntityCustomFieldVO entityCustomFieldVO = vo
                        .getEntityCustomFieldVO();
                entityCustomFieldVO.setProjectId(vo.getProjectId());
                entityCustomFieldVO.setEntityType("Teams");
                entityCustomFieldVO.setUserPk(appUser);
                entityCustomFieldVO.setEntityFk(vo.getId());
                // The team's current custom-field record is handed to the service. On a new team
                // it is null. The record the service returns is attached to the team.
                CustomFields customFieldInstance = team.getCustomfields();

                customField = customService.handleSaveCustomFieldForEntity(
                        session, entityCustomFieldVO, userSettings,
                        customFieldInstance);
                LOGGER.debug("customField id is: "+customField.getId());
                team.setCustomfields(customField);
            }

            //END : ENTITY CUSTOM FIELD
            session.update(team);
            // Flushing writes the pending save or update during this call, so database errors show
            // up here and reach the catch block.
            session.flush();
            
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            LOGGER.debug(" Error in TeamServiceBeanImpl->handleCreateOrUpdateTeams");
            throw e;
        } finally {
            StestLogger.endMethodInstrument(
                "TeamServiceBeanImpl", "handleCreateOrUpdateTeams");
        }       

        return statusvo;
    }
    
    /**
     * Deletes a team only when it exists, its delete flag is set, and checkLinkedEntities reports
     * no active linked records. Each refusal returns an unsuccessful status with a message and
     * deletes nothing. Before the team itself is deleted, one team-to-release-phase link, if
     * found, is removed.
     */
    public StatusVO handleDeleteTeam(Session session, TenantVO tenantVO, TeamVO vo) 
    throws Exception {
        
        StestLogger.startMethodInstrument(
            "TeamServiceBeanImpl", "handleDeleteTeam");
        
        Team team = null;
        StatusVO statusvo   = new StatusVO();
        try {
            
            int noOfLinkedRecord = 0; 
            Long team2ReleasePhaseId = null; 
            team    = TeamFactory.findByPrimaryKey(session, vo.getId());
            if(team!= null){
                // A team whose delete flag is false counts as active and is refused, without
                // counting links.
                if(team.isDeleteFlag()){
                                                
                    // The request's workspace flag chooses the counting: requirements for the
                    // traditional workspace, or backlog items and dependencies otherwise.
                    noOfLinkedRecord = checkLinkedEntities(session, vo.getProjectId(), vo.getId(), vo.isFromTraditionalWorkspace());
                    LOGGER.debug("noOfLinkedRecord  : "+noOfLinkedRecord);
                    
                    if(noOfLinkedRecord > 0){
                        statusvo.setSuccessful(false);
                        statusvo.setMessage("You cannot delete team '"+team.getName()+"'. It is linked to one or more entities.'");
                    } else {
                            // A single link id is fetched by team id and removed before
                            // session.delete(team) runs.
                            team2ReleasePhaseId = TeamFactory.getTeam2ReleasePhaseIdByTeamId(session, vo.getId());
                            if(team2ReleasePhaseId != null){
                            TeamFactory.removeTeam2ReleasePhaseById(session, team2ReleasePhaseId);
                            }
                            session.delete(team);
                            statusvo.setSuccessful(true);
                            statusvo.setMessage("Deleted Succesfully");
                            session.flush();      
                    }
                }else{
                    statusvo.setSuccessful(false);
                    statusvo.setMessage("Active Team cannot be deleted.'");
                }
            }
            else{
                statusvo.setSuccessful(false);
                statusvo.setMessage("Team doesnot exist'");
            }
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            LOGGER.debug(" Error in TeamServiceBeanImpl->handleDeleteTeam");
            throw e;
        } finally {
            StestLogger.endMethodInstrument(
                "TeamServiceBeanImpl", "handleDeleteTeam");
        }   
        return statusvo;
    }
    
    /**
     * Returns the name, description and custom-field values of the team with tVO's id. When the id
     * is null or no team is found, an empty TeamMasterDataVO comes back. tVO.getCreatedByUser()
     * must be set, because its id is read before the lookup.
     */
    public TeamMasterDataVO handleFetchAllTeamsDetails(Session session, TenantVO tenantVO, TeamVO tVO) 
    throws Exception {
        
        StestLogger.startMethodInstrument(
            "TeamServiceBeanImpl", "handleFetchAllTeamsDetails");
        
        TeamMasterDataVO teamMasterDataVO = new TeamMasterDataVO();
        Team team = null; 
        try {
            
            Long projectId = tVO.getProjectId();
            Long userPk = tVO.getCreatedByUser().getId();
            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();            
        
            if (tVO.getId() != null) {
                team = TeamFactory.findByPrimaryKey(session, tVO.getId()); 
            
                if (team != null) {
                    teamMasterDataVO.setName(team.getName());
                    teamMasterDataVO.setDescription(team.getDescription());
                    
                    //adding entity custom field                    
                    EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
                    
                    entityCustomFieldVO.setProjectId(projectId);
                    entityCustomFieldVO.setEntityType("Teams");
                    // The custom-field request is built from scratch with dependencies not
                    // excluded. It reuses the team's stored custom-field id when the team has one.
                    entityCustomFieldVO.setExcludeDependency(false);
                    entityCustomFieldVO.setUserPk(userPk);
                    if (team.getCustomfields() != null) {
                        entityCustomFieldVO.setCustomFieldId(team.getCustomfields().getId());
                    }
                    
                    entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO, userSettings);
                    teamMasterDataVO.setEntityCustomFieldVO(entityCustomFieldVO);
                }
            }
            
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            LOGGER.debug(" Error in TeamServiceBeanImpl->handleFetchAllTeamsDetails");
            throw e;
        } finally {
            StestLogger.endMethodInstrument(
                "TeamServiceBeanImpl", "handleFetchAllTeamsDetails");
        }
        
        return teamMasterDataVO;           
    }
    
    /**
     * Adds up counts of active records tied to the team. These cover releases, sprints, documents,
     * document folders, defects, test cases and test sets, plus requirements (traditional
     * workspace) or backlog items and dependencies (otherwise). A null count adds nothing.
     * Example: 2 releases, 1 defect and all other counts null or 0 give 3.
     */
    private int checkLinkedEntities(Session session, Long projectId, Long teamId, boolean isFromTraditionalWorkspace) 
                                                                throws ClassNotFoundException, SecurityException, 
                                                                NoSuchMethodException, IllegalArgumentException, 
                                                                IllegalAccessException, InvocationTargetException{
        
        StestLogger.startMethodInstrument("TeamServiceBeanImpl", "checkLinkedEntities");
        
        int linkCount = 0;
        Integer relCount = null;
        Integer PhaseCount = null;
        Integer documentCount = null;
        Integer documentFolderCount = null;
        Integer defectCount = null;
        Integer testCaseCount = null;
        Integer testSetCount = null;
        Integer backlogCount = null;
        Integer dependencyCount = null;
        Integer requirementCount = null;
        
        try{
            // The release and sprint counts are scoped by team id alone. Every later query also
            // takes the project id.
            relCount = TeamFactory.getActiveReleaseCountByTeamId(session,  teamId);
            if(relCount != null){
                // Each Integer is added through its string form, which parses back to the same int
                // value.
                linkCount = linkCount + Integer.parseInt(relCount.toString());
            }
            
            PhaseCount = TeamFactory.getActiveSprintCountByTeamId(session, teamId);
            if(PhaseCount != null){
                linkCount = linkCount + Integer.parseInt(PhaseCount.toString());
                }
            
            documentCount = TeamFactory.getActiveDocumentCountByTeamId(session, teamId, projectId);
            if(documentCount != null){
                linkCount = linkCount + Integer.parseInt(documentCount.toString());
                }
            
            documentFolderCount = TeamFactory.getActiveDocumentFolderCountByTeamId(session, teamId, projectId);
            if(documentFolderCount != null){
                linkCount = linkCount + Integer.parseInt(documentFolderCount.toString());
                }
            
            defectCount = TeamFactory.getActiveDefectCountByTeamId(session, teamId, projectId);
            if(defectCount != null){
                linkCount = linkCount + Integer.parseInt(defectCount.toString());
                }
            
            testCaseCount = TeamFactory.getActiveTestCaseCountByTeamId(session, teamId, projectId);
            if(testCaseCount != null){
                linkCount = linkCount + Integer.parseInt(testCaseCount.toString());
            }
            
            testSetCount = TeamFactory.getActiveTestSetCountByTeamId(session, teamId, projectId);
            if(testSetCount != null){
                linkCount = linkCount + Integer.parseInt(testSetCount.toString());
            }
            
            // Exactly one branch runs, so requirements are never counted together with backlog
            // items and dependencies.
            if (isFromTraditionalWorkspace) {
                requirementCount = TeamFactory.getActiveRequirementCountByTeamId
                                                (session, teamId, projectId);
                if (requirementCount != null) {
                    linkCount = linkCount + Integer.parseInt(requirementCount.toString());
                }
            } else {
                backlogCount = TeamFactory.getActiveBacklogCountByTeamId
                                                (session, teamId, projectId);
                if (backlogCount != null) {
                    linkCount = linkCount + Integer.parseInt(backlogCount.toString());
                }
                dependencyCount = TeamFactory.getActiveDependnecyCountByTeamId
                                                (session, teamId, projectId);
                if (dependencyCount != null) {
                    linkCount = linkCount + Integer.parseInt(dependencyCount.toString());
                }
            }
        
        LOGGER.debug("resultset:: >"+linkCount);
        }catch (Exception e) {
                LOGGER.error("Exception occured in checking linked entities to a team ");
                LOGGER.printStackTrace(e);
                // Any failure reaches handleDeleteTeam as a RuntimeException that wraps the
                // original. That handler's catch then logs it and rethrows it.
                throw new RuntimeException(e);
        }finally{
                StestLogger.endMethodInstrument("TeamServiceBeanImpl", "checkLinkedEntities");
        }
            // Only a result of zero lets handleDeleteTeam go on to remove the team.
            return linkCount;
        }
}
