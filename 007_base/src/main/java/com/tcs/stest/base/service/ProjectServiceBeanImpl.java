/*
 * Manages workspaces (projects) within a tenant through protected handle methods. Each handle
 * method receives a Hibernate Session from its caller and returns value objects. Creation and
 * update build the Project row, its custom fields, the admin AppUser2ProjectMap rows, and a
 * default team with Team2AppUser links and audit records. Creation then seeds master data, views,
 * permissions, reports and backup folders, partly through the "createProject" and "copyProject"
 * event processors. Grid listings turn grid filter and sort names into query aliases using three
 * static maps filled once at class load, and attach admins, custom field values and the latest
 * release. Other methods save and clear per-user grid state and named views, keeping each user's
 * default Defect or Backlog view on AppUser2ProjectMap consistent, and handle session logout,
 * backup job history, archive folders, roles, profiles and the domain logo.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUser2ProjectMap;
import com.tcs.stest.base.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.base.entity.AppUser2ProjectMapImpl;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.AppUserSessionDetails;
import com.tcs.stest.base.entity.AppUserSessionDetailsFactory;
import com.tcs.stest.base.entity.ArchiveProjectDetails;
import com.tcs.stest.base.entity.ArchiveProjectDetailsFactory;
import com.tcs.stest.base.entity.BackupDriveConfig;
import com.tcs.stest.base.entity.BackupDriveConfigFactory;
import com.tcs.stest.base.entity.BackupDriveConfigImpl;
import com.tcs.stest.base.entity.BackupHistory;
import com.tcs.stest.base.entity.BackupHistoryFactory;
import com.tcs.stest.base.entity.BackupHistoryImpl;
import com.tcs.stest.base.entity.ConfigProperties;
import com.tcs.stest.base.entity.ConfigPropertiesFactory;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.CustomUiState;
import com.tcs.stest.base.entity.CustomUiStateFactory;
import com.tcs.stest.base.entity.CustomUiStateImpl;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.ProjectImpl;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.entity.RoleFactory;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.Team2AppUser;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.entity.Team2AppUserImpl;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.entity.TeamImpl;
import com.tcs.stest.base.entity.UiState;
import com.tcs.stest.base.entity.UiStateFactory;
import com.tcs.stest.base.entity.UiStateImpl;
import com.tcs.stest.base.entity.global.Domain;
import com.tcs.stest.base.entity.global.DomainFactory;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.AppUserSessionDetailsVO;
import com.tcs.stest.base.vo.AppUserToProjectSearchVO;
import com.tcs.stest.base.vo.AppUserToProjectVO;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.ClearUiStateVO;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainProfileVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.ExportParamsVO;
import com.tcs.stest.base.vo.MailingOptionsVO;
import com.tcs.stest.base.vo.ProjectMasterDataVO;
import com.tcs.stest.base.vo.ProjectSearchVO;
import com.tcs.stest.base.vo.ProjectVO;
import com.tcs.stest.base.vo.QueryVO;
import com.tcs.stest.base.vo.RoleVO;
import com.tcs.stest.base.vo.SaveUiStateVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.UiStateVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.global.DomainVO;
import com.tcs.stest.base.vo.search.manageIndexScheduling.IndexScheduleVO;

import java.io.File;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * Has no instance fields, so the methods share only the static maps and the logger. Several
 * methods create fresh instances of sibling service implementations (custom field, user, shared),
 * or of this class, to reuse their handle methods with the same Session.
 */
public class ProjectServiceBeanImpl extends ProjectServiceBean implements SessionBean {

    private static final StestLogger LOGGER  = StestLogger.getLogger(ProjectServiceBeanImpl.class.getName());
    
    /**
     * These are the column names the grid sends in filter maps and in sortBy, and they are the
     * keys of the two forward maps below. Custom field columns do not use constants; they use the
     * names key1 to key100.
     */
    public static final String PROJ_FILTER_COL_PROJ_ID = "proId";
    public static final String PROJ_FILTER_COL_PROJ_NAME = "projectName";
    public static final String PROJ_FILTER_COL_PROJ_DESC = "desc";   
    public static final String PROJ_FILTER_COL_PROJ_ADMIN = "projectAdmin";
    public static final String PROJ_FILTER_COL_PROJ_STATUS = "projectStatus";  
    public static final String PROJ_FILTER_COL_PROJ_PROFILE = "profile";
    public static final String PROJ_FILTER_COL_PROJ_ARCHIVE_STATUS = "archivedProject";
        
    /**
     * Query path expressions that replace the grid names and reach ProjectFactory through QueryVO.
     * The admin column goes through alias a, custom field columns through csf, and every other
     * column through p.
     */
    public static final String PROJ_DB_COL_ALIAS_PROJ_ID = "p.projectId";
    public static final String PROJ_DB_COL_ALIAS_PROJ_NAME = "p.name";
    public static final String PROJ_DB_COL_ALIAS_PROJ_DESC = "p.description";
    public static final String PROJ_DB_COL_ALIAS_PROJ_ADMIN = "a.appUser.name";
    public static final String PROJ_DB_COL_ALIAS_PROJ_STATUS = "p.deleteFlag";
    /**
     * Filtering on project ID matches the prefixed projectId string, but sorting by that column
     * orders by this generated primary key instead.
     */
    public static final String PROJ_DB_COL_ALIAS_PROJ_PK = "p.id";    
    public static final String PROJ_DB_COL_ALIAS_PROJ_PROFILE = "p.profile.id";
    public static final String PROJ_DB_COL_ALIAS_PROJ_ARCHIVE_STATUS = "p.archivedProject";
    
    /**
     * Two forward maps: grid name to filter alias (read by getTransformedFilterBy) and grid name
     * to sort alias (read by getTransformedSortBy). Both are written only during class
     * initialisation and are only read after that.
     */
    private static final Map PROJ_NAME_TO_DB_COL_ALIAS_MAP = new HashMap();
    private static final Map PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP = new HashMap();
    /**
     * Reverse lookup from alias back to a grid name. It has no entry for the admin alias, and its
     * custom field names are capitalised, so csf.key4 maps back to Key4 rather than key4.
     */
    public static final Map PROJ_DB_COL_ALIAS_TO_NAME_MAP=new HashMap();
    public static final  Map PROJ_WEEKDAYS_MAP=new HashMap();
    
    static {
        // Each populate method fills only its own map, so the three calls do not depend on each
        // other's order.
        populateNameToDbColAliasMap();
        populateNameToDbSortColAliasMap();
        populateDbColAliasToNameMap();
    }

    private static void populateNameToDbColAliasMap() {
        PROJ_NAME_TO_DB_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_ID,PROJ_DB_COL_ALIAS_PROJ_ID);
        PROJ_NAME_TO_DB_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_NAME,PROJ_DB_COL_ALIAS_PROJ_NAME);
        PROJ_NAME_TO_DB_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_DESC,PROJ_DB_COL_ALIAS_PROJ_DESC);
        PROJ_NAME_TO_DB_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_ADMIN,PROJ_DB_COL_ALIAS_PROJ_ADMIN);
        PROJ_NAME_TO_DB_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_STATUS,PROJ_DB_COL_ALIAS_PROJ_STATUS);
        PROJ_NAME_TO_DB_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_ARCHIVE_STATUS,PROJ_DB_COL_ALIAS_PROJ_ARCHIVE_STATUS);
        PROJ_NAME_TO_DB_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_PROFILE,PROJ_DB_COL_ALIAS_PROJ_PROFILE);
        // Registers the 100 custom field slots: i runs from 1 to 100, so key1 maps to csf.key1 and
        // key100 to csf.key100. A filter on key101 would find no alias, which makes
        // getTransformedFilterBy return the untouched filter map.
        for(int i=1;i<101;i++)
        {
        	String colName="csf.key"+i;
        	String key="key"+i;
            PROJ_NAME_TO_DB_COL_ALIAS_MAP.put(key,colName);
        }
        
    }
    private static void populateDbColAliasToNameMap() {
        PROJ_DB_COL_ALIAS_TO_NAME_MAP.put(PROJ_DB_COL_ALIAS_PROJ_ID,PROJ_FILTER_COL_PROJ_ID);
        PROJ_DB_COL_ALIAS_TO_NAME_MAP.put(PROJ_DB_COL_ALIAS_PROJ_NAME,PROJ_FILTER_COL_PROJ_NAME);
        PROJ_DB_COL_ALIAS_TO_NAME_MAP.put(PROJ_DB_COL_ALIAS_PROJ_DESC,PROJ_FILTER_COL_PROJ_DESC);
        PROJ_DB_COL_ALIAS_TO_NAME_MAP.put(PROJ_DB_COL_ALIAS_PROJ_STATUS ,PROJ_FILTER_COL_PROJ_STATUS );
        PROJ_DB_COL_ALIAS_TO_NAME_MAP.put(PROJ_DB_COL_ALIAS_PROJ_ARCHIVE_STATUS, PROJ_FILTER_COL_PROJ_ARCHIVE_STATUS);
        PROJ_DB_COL_ALIAS_TO_NAME_MAP.put(PROJ_DB_COL_ALIAS_PROJ_PROFILE,PROJ_FILTER_COL_PROJ_PROFILE);
        for(int i=1;i<101;i++)
        {
        	String key="csf.key"+i;
        	// Uses a capital K, unlike the lowercase forward keys; for example, i = 12 stores
        	// csf.key12 -> Key12.
        	String className="Key"+i;
            PROJ_DB_COL_ALIAS_TO_NAME_MAP.put(key,className);
        }
        
    }
    
    
    private static void populateNameToDbSortColAliasMap() {
        // Same entries as the filter map, except that proId sorts by p.id, the generated primary
        // key.
        PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_ID, PROJ_DB_COL_ALIAS_PROJ_PK);
        PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_NAME,PROJ_DB_COL_ALIAS_PROJ_NAME);
        PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_DESC,PROJ_DB_COL_ALIAS_PROJ_DESC);
        PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_ADMIN,PROJ_DB_COL_ALIAS_PROJ_ADMIN);
        PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_STATUS,PROJ_DB_COL_ALIAS_PROJ_STATUS );
        PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_ARCHIVE_STATUS, PROJ_DB_COL_ALIAS_PROJ_ARCHIVE_STATUS);
        PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_PROFILE,PROJ_DB_COL_ALIAS_PROJ_PROFILE);
        // Custom field sort entries mirror the filter entries one to one, so sorting on key9
        // orders by csf.key9. getTransformedSortBy may further wrap that alias in to_date for date
        // fields.
        for(int i=1;i<101;i++)
        {
        	String colName="csf.key"+i;
        	String key="key"+i;
            PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(key,colName);
            
        }
    }
    
    /**
     * To create a new project.
     * 
     * TODO: Make this method transactional
     * 
     * @param tenantVO - TenantVO containing the tenant in which transaction is being executed.
     * @param projectVO - project details
     * @throws StestException if the operation could not be performed 
     * @return pId - identity of the new project record inserted.   
     */
    protected Long handleCreateProject(Session session, TenantVO tenantVO, ProjectVO projectVO, Long creatorUserId) throws StestException {
    	// Builds the project in a fixed order. First the duplicate-name check, then insert and
    	// flush to get the primary key, then signing and custom fields, then the default team and
    	// admin links, then seeding of master data, entities, views, permissions, reports, the
    	// root path map and backup folders. Every step after the flush needs the generated key.
    	// StestException passes through unchanged; any other failure, including
    	// IllegalStateException from folder creation, is wrapped in StestSystemException.
    	Project pro = null;
        DomainValueVO domain=null;
        DomainValues profileDomainEntity=null;
        DomainValues editionDomainEntity=null;
        LOGGER.debug("Inside handleCreateProject method.");

        try {

            // Looks the name up among all projects. A match raises a StestException whose JSON
            // label message carries the clashing name under the "name" parameter.
            pro = ProjectFactory.getProjectByName(session, projectVO.getName());
            if (pro != null) {
            	HashMap lbparams = new HashMap();
            	lbparams.put("name", projectVO.getName());
                throw new StestException(
                        BaseUtilities.getJSONMsgWithLabelParams("base.setup.messages.workspaceNameExist", lbparams));
            }

            pro = new ProjectImpl();
            pro.setName(projectVO.getName());
            pro.setDescription(projectVO.getDescription());
            // A new project starts active (delete flag N) and, a few lines further down, not
            // archived.
            pro.setDeleteFlag("N");
            // PROFILE-TYPE domainValuePk
            
            String profileDomainId = projectVO.getProfileId();
            LOGGER.debug("profileDomainId@@" + profileDomainId);
            // The profile is found by domain id, but the edition (below) by domain value, so the
            // two VO fields carry different kinds of identifier. A profile that is not found stays
            // null and fails at the signing step, which reads its id.
            profileDomainEntity = DomainValuesFactory.findByDomainId(session, profileDomainId);
            pro.setProfile(profileDomainEntity);
            // EDITION-TYPE domainValuePk
            
            String editionDomainValue = projectVO.getEditionId();
            LOGGER.debug("editionDomainValue@@" + editionDomainValue);
            // An edition value that matches nothing leaves the project's edition null; the grid
            // listing later reads that edition's domain value.
            editionDomainEntity = DomainValuesFactory
                    .findByDomainValue(session, editionDomainValue);
            pro.setEdition(editionDomainEntity);

            pro.setCreatedBy(creatorUserId.toString());
            pro.setCreatedOn(new Timestamp(new Date().getTime()));
            pro.setLastUpdatedBy(creatorUserId.toString());
            pro.setLastUpdatedOn(new Timestamp(new Date().getTime()));

            // The ID is the configured prefix followed directly by the next project_sequence
            // value. For example, a next value of 42 gives the prefix immediately followed by 42.
            String proId = ApplicationProperties.PROJECT_ID_PREFIX
                    + BaseUtilities.findNextValForSequence(session,
                            "project_sequence");
            pro.setProjectId(proId);
            LOGGER.debug("ProId >>" + proId);
            pro.setDefWorkflowStrict(true);
            pro.setArchivedProject("N");
            // Empty placeholder: the signature depends on the generated primary key, which exists
            // only after the save and flush below.
            pro.setSignedData("");
            session.save(pro);
            LOGGER.debug("Insert Master Setup >>" + projectVO.isDefaultSetup());
            LOGGER.debug("Load from project >>" + projectVO.isLoadFromProject());
            // Forces the insert, so pro.getId() returns the database key. That key is needed for
            // signing, custom fields, the team, the events and every ProjectFactory call that
            // follows.
            session.flush();
            Long projectId = pro.getId();
            LOGGER.debug("projectId>>>> " + projectId);
            // The signature is derived from the project key and the profile key, then written back
            // by updating the row already saved.
            String encryptedData = BaseUtilities
                    .getProjectEncryptedSignedData(projectId,
                            profileDomainEntity.getId());
            pro.setSignedData(encryptedData);
            session.update(pro);

            // Custom Field changes
            EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
            // Custom field values from the VO are stored against the new project under entity type
            // Workspace. The returned CustomFields row is linked to the project before the second
            // flush.
            entityCustomFieldVO.setEntityId(projectId);
            entityCustomFieldVO.setEntityType("Workspace");
            entityCustomFieldVO.setCustomFieldDataVOMap(projectVO
                    .getCustomFieldDataVOMap());
            entityCustomFieldVO.setUserPk(creatorUserId);
            CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
            
            CustomFields customFields = customService
                    .handleSaveCustomFieldForEntity(session,
                            entityCustomFieldVO, tenantVO.getUserDateTimeSettings(), null);
            pro.setCustomfields(customFields);
           
            session.update(pro);
            
            session.flush();
            AppUser2ProjectMap map = null;

            Collection projAdmin = null;
            projAdmin = projectVO.getProjectAdmin();
            Iterator projAdminIt = null;

            AppUserVO appUserVO  = null;
            AppUser user = null;
            Team2AppUser team2AppUser=null;
            Team team=null;
            // Velocity comes from the default.team.velocity property. Null or empty gives 0 and
            // "20" gives 20, while a non-numeric value throws NumberFormatException and surfaces
            // as StestSystemException.
            String defaultTeamVel = BaseUtilities.getPropertyValue(session, "default.team.velocity");
            int defaultTeamVelocity = (defaultTeamVel == null || defaultTeamVel.equals("")) ?0:  new Integer(defaultTeamVel);
            
            // The default project team and all admin mappings are created only when at least one
            // admin is supplied. With an empty or null admin collection, this method gives the
            // project no team.
            if (projAdmin != null && !projAdmin.isEmpty()) {
                AppUser createdBy = AppUserFactory.findByPrimaryKey(session, creatorUserId);
                team = new TeamImpl();
                team.setProject(pro);
                team.setCreatedBy(createdBy);
                team.setCreatedOn(new Timestamp(new Date().getTime()));
                team.setLastModifiedBy(createdBy);
                team.setLastModifiedOn(new Timestamp(new Date().getTime()));
                team.setIsProjectTeam(true);
                team.setDescription(pro.getName());
                team.setName(pro.getName());
                // Velocity is set only for projects that BaseUtilities reports as agile; other
                // teams keep their default velocity.
                if (BaseUtilities.isAgileMethodology(session,projectId)) {
                	team.setVelocity(defaultTeamVelocity);
                }
                
                session.save(team);
               projAdminIt = projAdmin.iterator();
                LOGGER.debug(" Default Project  team  "+team);
                // The project team is saved before this loop because every Team2AppUser link
                // created inside it points at that team.
                while (projAdminIt.hasNext()) {
                	user = null;
                	appUserVO = null;
                    appUserVO = (AppUserVO) projAdminIt.next();
                    user = AppUserFactory.findByPrimaryKey(session, appUserVO.getId());                    
                    
                    // Admin VOs whose id matches no AppUser are skipped without error, and they
                    // get neither a mapping nor a team link.
                    if(user != null ){
                        map = new AppUser2ProjectMapImpl();
                        map.setProject(pro);
                        map.setAppUser(user);
                        map.setDeleteFlag(new Character("N".charAt(0)));
                        map.setProjectAdminFlag(new Character('Y'));
                        AppUserToProjectVO appUserToProjectVO= new AppUserToProjectVO();
                        appUserToProjectVO.setAppUserVO(appUserVO);
                        // The new mapping becomes the user's default workspace only if the user
                        // has no active default mapping yet. A first-time admin gets Y here, while
                        // a user who already has a default gets N. The team link's isDefault flag
                        // repeats the same decision.
                        boolean hasDefaultProject =hasDefaultProject(session, appUserToProjectVO.getAppUserVO().getId());
                        if(hasDefaultProject){
                            map.setIsDefault(new Character("N".charAt(0)));
                    }else{
                            map.setIsDefault(new Character("Y".charAt(0)));
                        }
                        session.save(map);
                        
                      //Create a Team2AppUser and add the appuser to the default team of the created workspace
                        team2AppUser=new Team2AppUserImpl();
                        team2AppUser.setAppuser(user);
                        // The team link records the admin as having linked themselves, while the
                        // audit entry below records the creator as LinkedBy.
                        team2AppUser.setLinkedBy(user);
                        team2AppUser.setTeam(team);
                        team2AppUser.setLinkedOn(new Timestamp(System.currentTimeMillis()));
                        team2AppUser.setIsDefault(!hasDefaultProject);
                        session.save(team2AppUser);
                        Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());

                        // Writes one audit record per admin mapping, keyed by the id that the save
                        // above gave the mapping, showing LinkedBy changing from nobody to the
                        // creator.
                        AuditDataManager auditDataManager = new AuditDataManager(session,
                                createdBy, lastUpdatedOn);
                        auditDataManager.setEntityId(map.getId());
                        auditDataManager.addOldUser("LinkedBy", null);
                        auditDataManager.addNewUserId("LinkedBy", createdBy.getId());
                        auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
                        auditDataManager.setEntityType("User");
                        auditDataManager.commit();
                    }
                }
            }
            // Profile modules come back as a map from module name to a boolean-like value.
            // profilesStr is the CSV form of that map and is passed to most of the seeding calls
            // below.
            Map profilesMap = BaseUtilities.getProfileModulesMap(profileDomainId);
            String profilesStr=null;
            Object isDefectsModuleProfile=null;
            if (profilesMap != null) {
                profilesStr = BaseUtilities
                        .getProfileModulesString(profilesMap);
                LOGGER.debug("@handleCreateProject profilesStr>>" + profilesStr);
                isDefectsModuleProfile = profilesMap
                        .get("PROFILE_MODULE_DEFECTS");
                // The Portfolio module is added after a comma only on request, e.g.
                // "Requirements,Tests" becomes "Requirements,Tests,Portfolio".
                if(projectVO.isIncludePortfolioWS()){
                	profilesStr = profilesStr + ',' + "Portfolio";
                }
                
            }
            // The defects module flag must be present, so a profile without a modules map stops
            // creation at this point.
            BaseUtilities.throwErrorIfNull(isDefectsModuleProfile,"isDefectsModuleProfile");
            // Parsed with Boolean rules: only the text true, in any letter case, gives true;
            // anything else gives false.
            boolean defModule = new Boolean(isDefectsModuleProfile.toString()).booleanValue();
            Object isAutomaticProfile = false;
            if(profilesMap!=null){
             isAutomaticProfile = profilesMap
                    .get("PROFILE_AUTOMATIC_TESTS");
            }
            // The automatic tests flag is parsed the same way; it decides whether custom step
            // status data is inserted further down.
            boolean isAutomatic=new Boolean(isAutomaticProfile.toString()).booleanValue();
            LOGGER.debug("isAutomatic"+ isAutomatic);
            // Computed once here and used only when master data is copied from a source project.
            boolean isFromBacklogModule=   BaseUtilities.isFromBacklogModule(session,projectId);
            
            LOGGER.debug(" isFromBacklogModule "+ isFromBacklogModule);
            
	    	LOGGER.debug("profilesStr :: " + profilesStr);
	    	
            // Default setup inserts role and domain value master data, then runs the createProject
            // event with an initial-data handler output.
            if (projectVO.isDefaultSetup()) {
            	ProjectFactory.insertMasterDataForRoleAndDomainValue(session,projectId,profilesStr);
            	
                HandlerOutput initialInput = new HandlerOutput();
                initialInput.putData("tenantVO", tenantVO);
                initialInput.putData("projectId", projectId);
                initialInput.putData("profilesMap", profilesMap);
                // The key is passed as a string under "name", and the project name under
                // "displayName".
                initialInput.putData("name", pro.getId().toString());
                initialInput.putData("displayName", pro.getName());

            	LOGGER.debug(" After setting the Data and creating Workflow defaultdata and Report Client ");
                
                EventInput eventInput = new EventInput(session,projectId);
                eventInput.addHandlerOutput("initial-data", initialInput); 
                EventProcessor eventProcessor = null;
                // The processor for the createProject event is built from the EventInput, and only
                // its before-methods are invoked here.
                eventProcessor = EventProcessorFactory.getEventProcessor("createProject", eventInput);
                LOGGER.debug(" calling the  Event Class ");
                eventProcessor.invokeBeforeMethod();
                // Flushes after the event handlers so that rows they inserted are visible to
                // custom field linking and to the seeding steps that follow.
                session.flush();
                
                // Custom fields are linked to process steps only for profiles that include the
                // defects module.
                if(defModule && projectVO.isDefaultSetup()){
                	ProjectFactory.linkCustomFieldsToProcessStep(session,projectId);                	
                }              
            }
            
            // Runs in every setup mode whenever the profile has automatic tests.
            if(isAutomatic){
	        	ProjectFactory.insertCustomStepStatusMasterDataForProject(session,projectId);	        	
	        }
            
            // Copy mode copies master data from the source project, then passes the same
            // initial-data keys, plus sourceProjectId, to the copyProject event.
            if (projectVO.isLoadFromProject()) {

                // Copying takes the backlog check and the profile string computed above, so what
                // is copied depends on the new project's own profile.
                ProjectFactory.copyMasterDataFromSrcProject(session,
                        projectVO.getSourceProjectId(), projectId,isFromBacklogModule,profilesStr);
                
                HandlerOutput initialInput = new HandlerOutput();                
                initialInput.putData("tenantVO", tenantVO);
                initialInput.putData("projectId", projectId);
                initialInput.putData("sourceProjectId", projectVO.getSourceProjectId());
                initialInput.putData("profilesMap", profilesMap);
                
             
                LOGGER.debug(" After setting the Data for CopyWorkflowConfig and createDeployProcedureFolder");
                
                EventInput eventInput = new EventInput(session, projectId);
                eventInput.addHandlerOutput("initial-data", initialInput); 
                EventProcessor eventProcessor = null;
                eventProcessor = EventProcessorFactory.getEventProcessor("copyProject", eventInput);
                LOGGER.debug(" calling the  Event Class for CopyWorkflowConfig ");
                eventProcessor.invokeBeforeMethod();
                
                LOGGER.debug("copied master data and workflow form source project  ");
            }

            
            LOGGER.debug("creating analytics entities for project ");
            // Each setup mode calls create_entities_for_project with its own flag; the first two
            // branches pass true. A VO with both flags set reaches the call twice.
            if(projectVO.isDefaultSetup())
                ProjectFactory.create_entities_for_project(session, projectId, projectVO.isDefaultSetup(),profilesStr);
            if(projectVO.isLoadFromProject())
                ProjectFactory.create_entities_for_project(session, projectId, projectVO.isLoadFromProject(),profilesStr);
            // A blank project (neither default setup nor copy) passes false, and additionally gets
            // its own sequences and a calendar record.
            if (!projectVO.isDefaultSetup() && !projectVO.isLoadFromProject() ) {

                ProjectFactory.create_entities_for_project(session, projectId,projectVO.isDefaultSetup(), profilesStr);
                ProjectFactory.createNewSequencesForProject(session, projectId, profilesStr);
                ProjectFactory.insertCalendarRecordForNewProject(session,projectId);
            }
            
            
            // Default setup gets the default views; copy mode and blank projects both get the
            // generic views.
            if(projectVO.isDefaultSetup()) {
                ProjectFactory.create_default_views_for_project(session, projectId,profilesStr);
            } else {
                ProjectFactory.create_views_for_project(session, projectId, profilesStr);
            }
            
             String reportsPorfileStr ;
            // Copy mode copies global permissions and reports from the source project. Otherwise
            // permissions are inserted from the profile string, and default reports are created
            // from it.
            if(projectVO.isLoadFromProject()) {
            	ProjectFactory.copyGlobalPermissionsFromSourceProject(session, projectVO.getSourceProjectId(), projectId);
                ProjectFactory.copyReportsFromSourceProject(session,projectVO.getSourceProjectId(), projectId);
                LOGGER.debug("copied global permissions and reports form source project ");
            } else {
            	LOGGER.debug("insert project global permissions ");
                ProjectFactory.insertGlobalPermissionsForNewProject(session,projectId,profilesStr);
                reportsPorfileStr  = profilesStr;
                // Without the portfolio option, Demand is removed from the reports profile string
                // and the resulting double comma is collapsed. For example,
                // "Requirements,Demand,Tests" becomes "Requirements,,Tests" and then
                // "Requirements,Tests".
                if( !projectVO.isIncludePortfolioWS()){
                	 BaseUtilities.throwErrorIfNull(reportsPorfileStr,"reportsPorfileStr");
                 	 reportsPorfileStr=reportsPorfileStr.replace("Demand", "");
                 	 reportsPorfileStr=reportsPorfileStr.replace(",,", ",");
                }
                ProjectFactory.createDefaultReports(session, pro.getId(), reportsPorfileStr);
            }
             
            // The root path map is created for every setup mode.
            ProjectFactory.create_root_path_map_for_project(session,projectId);
            /**
             * Creating the empty folder structure to the workspace.
             */
            LOGGER.debug("Creating the empty folder structure to the workspace Backup"
                            + "paths and SourceCodeBackupPath");
            // Each backup path is the backup.root.folder value, then "//", then the prefixed
            // project ID, then a fixed suffix constant. If the property is missing, reading its
            // value fails and the failure is wrapped.
            ConfigProperties backupConfigProperty = ConfigPropertiesFactory
                    .findConfigPropertiesBySystemKey(session, "backup.root.folder");
            String workspaceBackupPath = BaseUtilities.stringConcat(backupConfigProperty
                    .getValue(), "//", pro.getProjectId(),
                    ApplicationProperties.WORKSPACE_BACKUP_PATH);
            String workspaceSourceCodeBackupPath = null;
            workspaceSourceCodeBackupPath = backupConfigProperty.getValue() + "//" + pro.getProjectId()
                    + ApplicationProperties.WORKSPACE_SOURCE_CODE_BACKUP_PATH;
            // Both paths are validated before any folder is created, so an invalid path stops the
            // method before anything is written to disk.
            StestUtilities.checkIfValidPath(workspaceBackupPath);
            StestUtilities.checkIfValidPath(workspaceSourceCodeBackupPath);
            File targetFolder = null;
            boolean created = false;

            targetFolder = new File(workspaceBackupPath);
            LOGGER.debug("creating new folder for Workspace Backup " + workspaceBackupPath);
            // mkdirs returns false when the folder already exists or cannot be created. A leftover
            // folder for the same project ID therefore aborts creation with IllegalStateException,
            // after all the database work above has already gone into the session.
            created = targetFolder.mkdirs();
            if (!created) {
                throw new IllegalStateException("Could not create folder: " + workspaceBackupPath);
            }

            targetFolder = new File(workspaceSourceCodeBackupPath);
            LOGGER.debug("creating new older for WorkspaceSourceCode Backup " + workspaceSourceCodeBackupPath);
            created = targetFolder.mkdirs();
            if (!created) {
                throw new IllegalStateException("Could not create folder: " + workspaceSourceCodeBackupPath);
            }
            LOGGER.debug("End of creating the empty folder structure for the workspace Backups:");

            // register the workspace backup path as a drive config
            BackupDriveConfig workspaceConfig = new BackupDriveConfigImpl();
            workspaceConfig.setDrivePath(workspaceBackupPath);
            // Registered as a drive config whose type is ProjectBackup_ followed by the key; for
            // example, key 15 gives ProjectBackup_15.
            workspaceConfig.setDriveType("ProjectBackup_" + projectId);
            session.save(workspaceConfig);
            
        } catch (StestException e) {
            // Application errors, such as the duplicate name, keep their message for the caller;
            // everything else is wrapped below.
            LOGGER.printStackTrace(e);
            throw e;
        } catch (Exception e) {

            
            LOGGER.debug("should not catch unique error - throwing application exception");
            LOGGER.printStackTrace(e);

            throw new StestSystemException(e);

        } catch (Throwable e) {

            LOGGER.printStackTrace(e);

            throw new StestSystemException(e);
        }
        // Returns the primary key, not the prefixed project ID string.
        return pro.getId();
    }

    /**
     * Gets a list of all projects visible to the currently logged in user.
     * 
     * @param tenantVO - TenantVO containing the tenant in which transaction is being executed.
     * @param projectSearchVO - The ProjectSearchVO object on which search needs to be done.
     * @throws StestException if the operation could not be performed
     * @return List - list of the tenant's projects available to the logged in user.
     * @throws java.lang.Exception
     */
    protected Collection handleGetAllProjects(Session session, TenantVO tenantVO, ProjectSearchVO projectSearchVO) throws StestException, Exception {
        // Returns one of two shapes. For the project grid: a three-element collection holding the
        // ProjectVO list, a one-element list with the total count, and the latest Archive drive
        // path. Otherwise: just the ProjectVO list. Archive mode reads archived projects and skips
        // custom fields.
        LOGGER.debug("Inside handleGetAllProjects method.");
        List projectVOList = new ArrayList(10);
        List countList = new ArrayList();
        Collection combinedList = new ArrayList();
        
        try {
        	
        	// The grid and archive switches decide the query, the filtering, the event call and
        	// the shape of the result.
        	boolean projectGrid = projectSearchVO.getProjectGrid();
        	LOGGER.debug ("Inside handleGetAllProjects method.projectGrid"+projectGrid);
        	boolean isArchive = projectSearchVO.getIsArchive();
        	
            QueryVO queryVO = projectSearchVO.getQueryVO();
            Long totalCount = new Long(0);            
            Map filterMap=null;
            // This first count uses flag true. The grid total actually returned is counted again
            // further down, after the filters and sort have been translated.
            if(projectGrid){

        	 totalCount = ProjectFactory.getProjectsCount(session, projectSearchVO.getId(), queryVO,true);
        	}
        	// Outside the grid, filters and sorting are cleared so that the list is unfiltered; a
        	// missing QueryVO is created first so the setters have an object to work on.
        	if(!projectGrid){
        		
                	if(queryVO == null){
                		queryVO = new QueryVO();
                	}
                	
                queryVO.setFilterMap(null);
                queryVO.setSortBy(null);
                queryVO.setDirection(null);
                		
                
			}
            
            
          //Custom Field
            Map customFieldConfigVOMap = null;
            CustomFieldServiceBeanImpl customFieldService = new CustomFieldServiceBeanImpl();
            // Custom field configuration is fetched only for active-project listings that do not
            // ask to skip it.
            if (!projectSearchVO.isSkipFetchingCustomFieldInfo() && !isArchive) {
                customFieldConfigVOMap = customFieldService
                        .handleFormKeyMapForCustomField(session, null,
                                "Workspace", null, null, false, null, false, false, tenantVO.getUserDateTimeSettings(), null);
            }
            if (customFieldConfigVOMap != null && !customFieldConfigVOMap.isEmpty()) {
                Object[] obj = customFieldConfigVOMap.keySet().toArray();
                String key = null;
                String customFieldsQuery = "";
                for (int i = 0; i < obj.length; i++) {
                	key = (String) obj[i];
                    // Builds an extra select fragment from the configured keys; for example, keys
                    // Key2 and Key5 give ",csf.key2 ,csf.key5 ".
                    customFieldsQuery = customFieldsQuery + ","+"csf."+ key.toLowerCase() + " ";
                }
                queryVO.setCustomFiledsQuery(customFieldsQuery);
            }
            
            
            // Only grid requests carry grid column names, so only they are rewritten into aliases
            // and an ORDER BY fragment.
            if (projectGrid) {
                transformQuery(queryVO,customFieldConfigVOMap);
            }  
            
            Collection projectList = null;
            // Both factory calls return rows as Object arrays whose first element is the Project
            // entity.
            if(isArchive){
            	
            	projectList = ProjectFactory.getArchiveProjects(session, projectSearchVO.getId(), queryVO); 
            	
            }else{
            
             projectList = ProjectFactory.getProjects(session, projectSearchVO.getId(), queryVO,projectGrid);
            }
            ProjectVO projectVO = null;
            if (projectList != null) {
                Object[] obj = null;
                HashSet projectIdsSet = null;
                HashMap projectIdToProjectVOMap = null;
                if(!isArchive){
                projectIdsSet = new HashSet(projectList.size());
                projectIdToProjectVOMap = new HashMap(projectList.size());
                }
                HashMap<Long, List> projectIdToLatestRelease = null;
                // The homePageLoad event collects the latest release for each project. Any failure
                // is logged and swallowed, which leaves projectIdToLatestRelease null, so every
                // row gets a null latest release.
                if (projectGrid) {
                List projectListForEvent = (List) projectList;
                HandlerOutput initialInput = new HandlerOutput();
                initialInput.putData("projectList",projectListForEvent);
                initialInput.putData("tenantVO", tenantVO);
                EventInput eventInput = new EventInput(session); 
                eventInput.addHandlerOutput("initial-data", initialInput);
                EventProcessor eventProcessor = EventProcessorFactory.getEventProcessor("homePageLoad", eventInput);           
                LOGGER.debug(" calling the  Event Class ");
				try {
					eventProcessor.invokeAfterMethod();
				
                	// The map is read from the input data stored under "currentReleasePhase-after"
                	// by the after-method handlers, keyed by project primary key.
                	projectIdToLatestRelease = (HashMap)eventInput.getInputData("currentReleasePhase-after","projectIdToReleaseDataMap");
                	LOGGER.debug(" latestReleaseList "+projectIdToLatestRelease);
				} catch (Throwable e) {
					LOGGER.printStackTrace(e);
				}
				}
                
                Iterator it = projectList.iterator();

                while (it.hasNext()) {
                    projectVO = new ProjectVO();

                    obj = (Object[]) it.next();
                    Project pro = (Project) obj[0];
                    projectVO.setDeleteFlag(pro.getDeleteFlag());
                    projectVO.setDescription(pro.getDescription());
                    projectVO.setId(pro.getId());
                    projectVO.setName(pro.getName());
                    projectVO.setProId(pro.getProjectId());
					// The VO receives the domain value of the profile and of the edition, not
					// their domain id or key.
					projectVO.setProfileId(pro.getProfile().getDomainValue());                       
                    BaseUtilities.throwErrorIfNull(pro.getId(),"projectId");
                    projectVO.setLatestRelease(projectIdToLatestRelease != null ? projectIdToLatestRelease.get(pro.getId()) : null);
                    projectVO.setEditionId(pro.getEdition().getDomainValue());  

                    LOGGER.debug("fetching admin details if project grid..");
                    // Admins are fetched row by row, with one factory query for each project in
                    // the grid.
                    if (projectGrid) {
                    	
                        Collection adminList = new ArrayList();
                        Collection map = AppUser2ProjectMapFactory
                                .getProjectAdminForProject(session, projectVO.getId());
                        AppUser2ProjectMap app2proj = null;
                        AppUserVO admin = null;
                        Iterator mapIt = map.iterator();
                        while (mapIt.hasNext()) {
                            app2proj = (AppUser2ProjectMap) mapIt.next();
                            admin = new AppUserVO();
                            admin.setId(app2proj.getAppUser().getId());
                            admin.setName(app2proj.getAppUser().getName());
                            adminList.add(admin);
                        }
                        projectVO.setProjectAdmin(adminList);
                        
                    }
                    projectVO.setArchivedProject(pro.getArchivedProject());
                    //TODO: there have to be better ways of handling maps 
                    //      avoid cross-layer manquelation
                    
                    projectVO.setCustomFieldDataVOMap(new HashMap());    
                    
                    if(!isArchive){
                    if(projectIdsSet != null){
                    	projectIdsSet.add(projectVO.getId());
                    }
                    if(projectIdToProjectVOMap != null){
                    	projectIdToProjectVOMap.put(projectVO.getId(), projectVO);
                    }
                    }

                    CustomFields customFieldsInstance = pro.getCustomfields();
                    // Custom field data is filled only when configuration exists and the project
                    // has a custom field row. Otherwise the row gets an empty map, so callers
                    // never see null.
                    if (customFieldConfigVOMap != null
                            && !customFieldConfigVOMap.isEmpty()
                            && customFieldsInstance != null) {
                        projectVO
                                .setCustomFieldDataVOMap(customFieldService
                                        .handleGetCustomFieldsMapForGrid(session, customFieldConfigVOMap,
                                                customFieldsInstance, tenantVO.getUserDateTimeSettings()));
                    } else {
                        projectVO.setCustomFieldDataVOMap(new HashMap());
                    }
                    
                  projectVOList.add(projectVO);
                }
            }
            // when project grid
  
            
            if(projectGrid){
            // Empty string when no Archive drive config exists; otherwise the path of the Archive
            // drive config with the highest id.
            String drivePath="";
            BackupDriveConfig bdcfEntity = null;
    				bdcfEntity =  BackupDriveConfigFactory
    	             .findByMaxId(session, "Archive");
    				if(bdcfEntity!=null){
    				drivePath=bdcfEntity.getDrivePath();
    				LOGGER.debug("latest drive conf id "+bdcfEntity.getId());
    				LOGGER.debug("latest drive conf path"+bdcfEntity.getDrivePath());
    				}
            // Total count for the pager, computed with the translated QueryVO and flag false, and
            // taken from the archive table in archive mode.
            if(isArchive){
            	totalCount = ProjectFactory.getArchiveProjectsCount(session, projectSearchVO.getId(), queryVO,false); 
            }else{
            	totalCount = ProjectFactory.getProjectsCount(session, projectSearchVO.getId(), queryVO,false);	
            }
            // The order is fixed: callers read index 0 as the rows, index 1 as the count list and
            // index 2 as the drive path.
            combinedList.add(projectVOList);
            countList.add(totalCount);
            combinedList.add(countList);
            combinedList.add(drivePath);
            }else {
            	combinedList=projectVOList;
            }
        } catch (StestException e) {
        	// Both catch blocks only log and rethrow the same exception object.
        	LOGGER.printStackTrace(e);
             throw e;
        } catch (Exception e) {
        	LOGGER.printStackTrace(e);

            throw e;
           
        }
        return combinedList;
    }

    /**
     * Fetches the data for workspace list screen.
     */
    protected ProjectMasterDataVO handleFetchProjectMasterData(Session session, TenantVO tenantVO) throws StestException, Exception {
    	 //TODO: People are used to wrapping know exeptions to particular exceptions
    	ProjectMasterDataVO projectMasterDataVO = new ProjectMasterDataVO();
    	// Collects the data for the workspace list screen: all app users, profile pairs, the
    	// latest Archive drive path and the Workspace custom field configuration. StestException
    	// passes through, anything else becomes StestSystemException, and the instrumentation end
    	// runs in every case.
    	LOGGER.startMethodInstrument(this.getClass().getName(),"handleFetchProjectMasterData");
		//Workspace admin list 
    	try {
			List userList = (List) new com.tcs.stest.base.service.UserServiceBeanImpl().handleGetAppUserList(session);
			projectMasterDataVO.setUserList(userList);
		
			List profileDetailsList = DomainValuesFactory.findDomainIdsAndValuesByCategoryId(session,"PROFILE-TYPE");
			// An empty profile list is only logged. throwErrorIfNull below rejects null but lets
			// an empty list through, which yields an empty profile list.
			if(profileDetailsList == null || profileDetailsList.isEmpty()){
				LOGGER.debug("**********data is empty **********");
			}
			LOGGER.debug("********** got some data **********");
			//iterate over the profileDetailsList and form the string[] and put it into arraylist.
			List profileList = new ArrayList();
			//TODO: iterator is poor way of coding for array/list based operation
			// 		use for loops 
			BaseUtilities.throwErrorIfNull(profileDetailsList,"profileDetailsList");
			if(profileDetailsList!=null){
				Iterator it=profileDetailsList.iterator();
			Object[] row=null;
			while(it.hasNext()){
				row = (Object[]) it.next();
				LOGGER.debug(row[0].toString());
				LOGGER.debug(row[1].toString());
				// Each profile is reduced to a two-element String array built from the first two
				// columns of the row.
				String[] profileDetailsString = { row[0].toString(),
						row[1].toString() };
				profileList.add(profileDetailsString);		
			}
			}
			projectMasterDataVO.setProfileDetailsList(profileList);
			//Archive project Grid
			String drivePath="";
        	// The drive lookup is the same as in the grid listing: the highest-id Archive config,
        	// or an empty path when there is none.
        	BackupDriveConfig bdcfEntity = null;
				bdcfEntity =  BackupDriveConfigFactory
	             .findByMaxId(session, "Archive");
				if(bdcfEntity!=null){
				drivePath=bdcfEntity.getDrivePath();
				LOGGER.debug("latest drive conf id "+bdcfEntity.getId());
				LOGGER.debug("latest drive conf path"+bdcfEntity.getDrivePath());
				}
			projectMasterDataVO.setDrivePth(drivePath);
			
			//Getting the configuration for the custom fields
			EntityCustomFieldVO entityCustomFieldVO =new ProjectServiceBeanImpl().handleLoadCustomFields(session, tenantVO, "Workspace", true, null, null);
			// Loaded through a new instance of this class with excludeDependency true and no
			// entity id, so it holds the configuration, not any one project's values.
			projectMasterDataVO.setEntityCustomFieldVO(entityCustomFieldVO);
			 
		}catch (StestException se) {
	            LOGGER.debug(":@Exception in UserServiceBeanImpl->handleFetchProjectMasterData");
	            LOGGER.printStackTrace(se);
	            throw se;
	    } catch (Exception e) {
			LOGGER.debug(":@Exception in UserServiceBeanImpl->handleFetchProjectMasterData");
	        LOGGER.printStackTrace(e);
    		throw new StestSystemException(e);
		}finally {
            LOGGER.endMethodInstrument("UserServiceBeanImpl","handleFetchProjectMasterData");
        }
			LOGGER.debug("Just before sending the data");
    	return projectMasterDataVO;
    	
    }
    
        
    /**
     * Returns the profile details, and the edition details if product type is not null
     * 
     * @param productType - product type id
     * @return DomainProfileVO containing appropriate profile details
     */
    protected DomainProfileVO handleFetchProfileList(Session session, TenantVO tenantVO ,String productType
    		,String tenantId) {
    	 
    	// Works in two modes. With a null productType, profiles are resolved for the tenant's
    	// product type through BaseConstants.profileToProductMap and added as String[2].
    	// Otherwise, editions come from the global edition.type config, each with its own product
    	// list, and profiles are either all PRODUCT_TYPE rows or the single given product, added
    	// as two-element lists. Every exception is logged and swallowed, so the caller gets
    	// whatever was filled before the failure.
    	LOGGER.startMethodInstrument(this.getClass().getName(),"handleFetchProfileList");
    	ArrayList profileList=new ArrayList();
    	ArrayList editionsList=new ArrayList();
    	    
    	// This initial value is always replaced in the null-productType branch and is not read in
    	// the other branch.
    	String profieCSV="Traditional ALM,Automation";
    	String[] profileArray=null;
    	String[] profileIdArray=null;
    	String[] productIdArray=null;
    	String productCSV=null;
    	
    	Map editionToProductMap=new HashMap();
    	DomainProfileVO domainProfileVO= new DomainProfileVO();
    	List productLIst = null;
    	Map profileIdToProductIdMap =new HashMap();
    	try{ if(productType==null){
			Domain domain= DomainFactory.findByDomainId(session, tenantId);
			// The tenant Domain's product type domain id is the key into the profile CSV map. An
			// unknown tenant or a missing map entry raises NullPointerException, which the catch
			// below swallows.
			String productName=domain.getProductType().getDomainId();
			profieCSV = BaseConstants.profileToProductMap.get(productName).toString();
			if(profieCSV !=null ){
				LOGGER.debug("profileCSV:"+profieCSV);
			 profileArray=profieCSV.split(",");
			for (int i = 0; i < profileArray.length; i++) {
					LOGGER.debug("profileArray[i]:"+profileArray[i]);
					DomainValues domainValueEntity=new DomainValuesImpl();
					// The lookup uses the trimmed name, but slot 0 stores the untrimmed CSV entry.
					// Names not found in DomainValues are skipped.
					domainValueEntity = DomainValuesFactory.findByDomainId(session, profileArray[i].trim());
					if(domainValueEntity!=null){						
						profileIdArray = new String[2];
						profileIdArray[0] = profileArray[i];
						profileIdArray[1] = domainValueEntity.getDomainValue();
						profileList.add(profileIdArray);
					}							
				}
			}			
		}else{			
			/**
			 * Fetch GLOBAL 'edition.type' associated from CONFIG_PROPERTIES
			 */
			ConfigProperties editionConfigProp =ConfigPropertiesFactory.findConfigPropertiesBySystemKey(session,"edition.type");
			// The config value is a DomainValues primary key parsed with new Long, so a
			// non-numeric value drops into the swallowing catch.
			String glboalEditionDomainPk=editionConfigProp.getValue();
			DomainValues editionDomainValueEntity =new DomainValuesImpl();
			editionDomainValueEntity = DomainValuesFactory.findByPrimaryKey(session,new Long(glboalEditionDomainPk));
			String glboalEditionDomainId=editionDomainValueEntity.getDomainId();
			// Sub-editions are keyed by the global edition's domain id; each CSV entry is trimmed
			// before it is looked up.
			String editionsCSV = BaseConstants.editionToSubEditionsMap.get(glboalEditionDomainId).toString();			
			List editionInnerList = null;
			if(editionsCSV != null){
				LOGGER.debug("editionsCSV:"+editionsCSV);
				 String[] editionsArray=editionsCSV.split(",");
				 
				 for (int i = 0; i < editionsArray.length; i++){
						LOGGER.debug("editionsArray["+i+"]:"+editionsArray[i]);
						editionDomainValueEntity =new DomainValuesImpl();
						editionDomainValueEntity = DomainValuesFactory.findByDomainId(session, editionsArray[i].trim());
						if(editionDomainValueEntity!=null){						
							editionInnerList = new ArrayList();
							editionInnerList.add(editionDomainValueEntity.getDomainId());
							editionInnerList.add(editionDomainValueEntity.getDomainValue());							
							editionsList.add(editionInnerList);
							productLIst = new ArrayList();
							// Products are looked up by edition domain id and stored as [domain
							// id, domain value] pairs. editionToProductMap then maps each edition
							// domain id to its product list.
							productCSV=BaseConstants.productToEditionMap.get(editionDomainValueEntity.getDomainId()).toString();
							if (productCSV != null) {
								LOGGER.debug("productCSV:" + productCSV);
								String[] productArray = productCSV.split(",");
								for (int j = 0; j < productArray.length; j++) {
									LOGGER.debug("productArray[i]:"
											+ productArray[j]);
									DomainValues domainValueEntity = new DomainValuesImpl();
									domainValueEntity = DomainValuesFactory
											.findByDomainId(session,
													productArray[j].trim());
									if (domainValueEntity != null) {
										productIdArray = new String[2];
										productIdArray[0] = productArray[j];
										productIdArray[1] = domainValueEntity
												.getDomainValue();
										productLIst.add(productIdArray);
									}
								}
							}

							editionToProductMap.put(editionDomainValueEntity
									.getDomainId(), productLIst);

						}						
					}				
				}
			// The product map is set before the profile list is built, so it survives a failure in
			// the profile step below.
			domainProfileVO.setProductListForEdition(editionToProductMap);
			List innerList = null;
			// For the application lifecycle manager product, every PRODUCT_TYPE row is offered,
			// built from the fourth and second columns of the row. Any other product type yields
			// only its own [domain id, domain value] entry.
			if ("PRODUCT_APPLICATION_LIFECYCLE_MANAGER".equals(productType.trim())) {
				List allProductList = DomainValuesFactory
						.findDomainIdsAndValuesByCategoryId(session,
								"PRODUCT_TYPE");
				if (allProductList != null && allProductList.size() != 0) {
					for (int i = 0; i < allProductList.size(); i++) {
						innerList = new ArrayList();
						Object[] objProduct = (Object[]) allProductList.get(i);
						innerList.add(objProduct[3].toString());
						innerList.add(objProduct[1].toString());
						profileList.add(innerList);
					}
				}
			} else {
				DomainValues domainValueEntity = new DomainValuesImpl();
				domainValueEntity = DomainValuesFactory.findByDomainId(session,
						productType.trim());
				if (domainValueEntity != null) {
					innerList = new ArrayList();
					innerList.add(domainValueEntity.getDomainId());
					innerList.add(domainValueEntity.getDomainValue());
					profileList.add(innerList);
				}
			}
		}
		// Reached only when no exception occurred; after a failure the VO has neither list.
		domainProfileVO.setProfileDetailsList(profileList);
		domainProfileVO.setEditionDetailsList(editionsList);
    	}catch (Exception e) {
			LOGGER.printStackTrace(e);
		}catch (Throwable th) {
			LOGGER.printStackTrace(th);
		}finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),"handleFetchProfileList");
		}
		return domainProfileVO;
	}
    
    /**
     * To fetch the projects satisfying the profile module of current workspace.
     * 
     * @param session
     * @param projectVO -- Logged in user -- current workspace -- profile details -- source work space -- user full name 
     * 
     * @return projectList for profile --- excluding source and self work space
     */
    protected Collection handleFetchProjectListForProfile(Session session,ProjectVO projectVO) {
    	// Returns projects that can serve as an import source. A profile id in the VO
    	// short-circuits to all projects of that profile. Otherwise the current project's profile
    	// modules decide which profile ids qualify: test import uses the manual and automatic test
    	// modules, and requirement import replaces that result with the requirements module. Admin
    	// users get matching projects through ProjectFactory, other users only projects mapped to
    	// them. Any error is logged, and the result may be null.
    	LOGGER.startMethodInstrument(this.getClass().getName(),"handleFetchProjectListForProfile");
    	Collection projectList = null;
    	//TODO: this should have a switch called SupportedModule
    	//		for requirements and tests 
    	//		anyways allow multiple source work support support is required
    	//		the parameter to server method should have two parameters
    	try{
    		String profileDomainId = projectVO.getProfileId();
    		boolean testsImport = projectVO.isTestsImport();
    		boolean reqProjectImport = projectVO.isReqProjectImport();
    		Long currentProjectId= projectVO.getId();
    		Long userPk = projectVO.getUserPk();
    		Project projectEntity = null;
    		Map currenrProjectProfilesMap = null;
    		
    		if(profileDomainId != null) {
    			 projectList = ProjectFactory.getProjectsByProfileDomainId(session, profileDomainId);
    		}else{
    		String profileIdCSV = null;
    		String manualProfileCSV = null;
    		String automationProfileCSV = null;
    		projectEntity = ProjectFactory.findByPrimaryKey(session, currentProjectId);
    		// The module flags of the current project drive every CSV computed below.
    		currenrProjectProfilesMap = BaseUtilities.getProfileModulesMap(projectEntity.getProfile().getDomainId());
    		AppUser userEntity = AppUserFactory.findByPrimaryKey(session, userPk);
    		if(testsImport){
    		//For new auto module check   			
    		Boolean manualTests = new Boolean(currenrProjectProfilesMap.get("PROFILE_MANUAL_TESTS").toString());
    		
    		if(manualTests)
    		{
    			// With currentProjectSupport true, the helper returns the ids of profiles that
    			// also support the module.
    			manualProfileCSV=getAllProfileIdCSVByModule(session,"PROFILE_MANUAL_TESTS",manualTests);
    			
    		}
    		
    		Boolean automaticTests = new Boolean(currenrProjectProfilesMap.get("PROFILE_AUTOMATIC_TESTS").toString());
    		
    		if(automaticTests){
    			automationProfileCSV=getAllProfileIdCSVByModule(session,"PROFILE_AUTOMATIC_TESTS",automaticTests);
    		}
    			
    			// When both modules apply, the two CSVs are joined. For example, "10,12" and
    			// "12,14" give "10,12,12,14", so a profile supporting both appears twice.
    			if(manualTests && automaticTests)
    			{
    				 profileIdCSV=(manualProfileCSV+","+automationProfileCSV);
    			}
    			else
    			{
    			if(automaticTests){
    				profileIdCSV = automationProfileCSV;
    			}else if(manualTests)
    			{
    				profileIdCSV = manualProfileCSV;
    			}
    		  }
    			
    		}
    		
    		if (reqProjectImport) {
				Boolean traditionalReqs = new Boolean(
						currenrProjectProfilesMap.get(
								"PROFILE_MODULE_REQUIREMENTS")
								.toString());
				// Requirement import overwrites any test CSV computed above. When the current
				// project lacks the requirements module, the helper returns the profiles without
				// it.
				profileIdCSV = getAllProfileIdCSVByModule(session, "PROFILE_MODULE_REQUIREMENTS",traditionalReqs);
			}
    		LOGGER.debug("profileCSV:"+ profileIdCSV);
    		// Admin flag Y, in any letter case, selects the unrestricted query. When neither
    		// import flag is set, profileIdCSV is still null at this point.
    		if ("Y".equalsIgnoreCase(userEntity.getAdminFlag())) {
    			LOGGER.debug("@isAdmin");
    			projectList = ProjectFactory.getProjectsByProfileModule(
    					session, currentProjectId, profileIdCSV);
    			
    		}else {
    			LOGGER.debug("@isNotAdmin");
    			// Non-admins see only projects they are mapped to; the "N" argument is passed as
    			// the factory's flag.
    			projectList  = AppUser2ProjectMapFactory.getProjectListByUserIdAndProfileModules(session,userPk, "N", null,currentProjectId, profileIdCSV);
			}	
    		
    		}
			// A null projectList raises NullPointerException here; the Throwable catch logs it and
			// null is returned.
			LOGGER.debug("projectList.size :" + projectList.size());
    		
    	}catch (Throwable th) {
				LOGGER.printStackTrace(th);
			}finally {
				LOGGER.endMethodInstrument(this.getClass().getName(),"handleFetchProjectListForProfile");
			}
    	return projectList;
    }
    
    protected DomainProfileVO  handleFetchProjectListForAllProfiles(Session session,DomainProfileVO domainProfileVO) {
    	// Fills a map from profile domain id to that profile's projects, stores it on the given VO
    	// and returns the same VO. Each profile entry must be an array whose first slot is the
    	// domain id. Errors are logged and swallowed, leaving the VO without the map.
    	LOGGER.startMethodInstrument(this.getClass().getName(),"handleFetchProjectListForAllProfiles");
    	//TODO: Dont save the projects list 
    	//		they need freshness and  also may not make sense
    	HashMap<String,Collection>projectListForProfile = new HashMap<String,Collection>();
    	try{
    		List profileList = domainProfileVO.getProfileDetailsList();
    		Iterator itr = profileList.iterator();
    		Object[] profile = null;
    		String profileDomainId = null;
    		while(itr.hasNext()){
    			profile = (Object[]) itr.next();
    			profileDomainId = (String)profile[0];
    			
    			// Runs one project query per profile; every profile gets an entry even when its
    			// project list is empty.
    			Collection projectList = ProjectFactory.getProjectsByProfileDomainId(session, profileDomainId);
    			projectListForProfile.put(profileDomainId, projectList);
    			
    		}
    		domainProfileVO.setProjectListForProfile(projectListForProfile);
    		
    	}catch (Exception e) {
			LOGGER.printStackTrace(e);
		}catch (Throwable th) {
			LOGGER.printStackTrace(th);
		}finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),"handleFetchProjectListForAllProfiles");
		}
    	return domainProfileVO;
    }
    
    private String getAllProfileIdCSVByModule(Session session,String profileModuleName,Boolean currentProjectSupport) {
		LOGGER.startMethodInstrument(this.getClass().getName(),"getAllProfileIdCSVByModule");
		// Starts empty so that the first match is added without a leading comma.
		String profileIdCSV = "";
		
		List allProfilesList = null;
		Map profilesMap = null;
		try {
			allProfilesList = DomainValuesFactory
					.findDomainIdsAndValuesByCategoryId(session,
							"PROFILE-TYPE");
			Iterator itr = allProfilesList.iterator();
			Object[] row = null;
			String profileDomainId = null;
			while (itr.hasNext()) {
				row = (Object[]) itr.next();
				// The fourth column names the profile passed to getProfileModulesMap, while the
				// first column is the value appended to the CSV.
				profileDomainId = (String) row[3];
				LOGGER.debug("@prodileDomainId :" + profileDomainId);
				
				profilesMap = BaseUtilities.getProfileModulesMap(profileDomainId);
				if(profilesMap!=null){
				// The flag decides which side is collected: true collects profiles whose module
				// flag is true, false collects those whose flag is not true. For example, profiles
				// with first columns 10 (supports), 11 (does not) and 12 (supports) give "10,12"
				// for true and "11" for false. Profiles without a modules map are left out either
				// way.
				if (new Boolean(profilesMap.get(profileModuleName).toString())) {
					if(currentProjectSupport){
						if(profileIdCSV.equalsIgnoreCase("")){
							profileIdCSV= profileIdCSV +row[0].toString();
						}else{
							
							profileIdCSV=profileIdCSV+","+row[0].toString();
						}
						
					}
					
					
				}else{
					if(!currentProjectSupport){
						if(profileIdCSV.equalsIgnoreCase("")){
							profileIdCSV= profileIdCSV +row[0].toString();
						}else{
							
							profileIdCSV=profileIdCSV+","+row[0].toString();
						}
					}
				}
				}
			}
			LOGGER.debug("@profileIdCSV :" + profileIdCSV);
		} catch (Throwable th) {
			// Any error is logged, and the CSV built so far is returned.
			LOGGER.printStackTrace(th);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),"getAllProfileIdCSVByModule");
		}
		return profileIdCSV;
	}
    
    protected StatusVO handleSaveUiState(Session session, SaveUiStateVO saveUiStateVO) throws StestException {
        // Handles two kinds of state. A non-empty customUiState drives named views (save, update,
        // updateDetails) and uses only the first UiStateVO. Null or empty upserts plain per-user
        // state for every VO in the list. Default Defect or Backlog views are stored on the user's
        // AppUser2ProjectMap. Name clashes and a missing view raise StestException; other failures
        // become StestSystemException.
        LOGGER.startMethodInstrument(this.getClass().getName(), "handleSaveUiState");
        StatusVO statusVO = new StatusVO();
       
        try {
            Long projectId = saveUiStateVO.getProjectId();
        	Long userPK = saveUiStateVO.getUserPK();
            Long teamPk= saveUiStateVO.getTeamPk();
            List dataList = saveUiStateVO.getUiState();
            
            String customUiState = saveUiStateVO.getCustomUiState();
            LOGGER.debug(":@customUiState : "+customUiState);

            if(customUiState != null && !customUiState.isEmpty()){
               
                String entityType = saveUiStateVO.getEntityType();
                LOGGER.debug(":@entityType : "+entityType);

                CustomUiState cUiState = null;
                // Named-view actions read only the first element; an empty list fails here and
                // ends up as StestSystemException.
                UiStateVO uiStateVO = (UiStateVO) dataList.get(0);
                String stateId = uiStateVO.getName();
               
                LOGGER.debug(":@entityType uiStateVO.getTeamPk() : "+uiStateVO.getTeamPk());
                Team team= null;
        	if(uiStateVO.getTeamPk()!=null){
        		
                		// The VO's team key is converted with new Long; without a team key, the
                		// view is stored with no team.
                		team=TeamFactory.findByPrimaryKey(session, new Long(uiStateVO.getTeamPk()));
        			}
        	
                if ("save".equalsIgnoreCase(customUiState)) {
                    LOGGER.debug(":@customUiState save : "+customUiState);
                    // check for view name exists within the grid
                	checkViewNameExistsForSpecificGrid(session,projectId, uiStateVO.getViewName(), stateId, null);
                    // Save creates a new view only after the name has passed the per-grid
                    // uniqueness check, with no own id to exclude.
                    cUiState = new CustomUiStateImpl();
                    cUiState.setUserPk(userPK);
                    cUiState.setProjectId(projectId);
                    cUiState.setStateId(stateId);
                    cUiState.setStateData(uiStateVO.getValue());
                    cUiState.setName(uiStateVO.getViewName());
                    cUiState.setPublicFlag(uiStateVO.getPublicFlag());
                    cUiState.setTeam(team);
                    session.save(cUiState);
                    
                    //Set the default view of the user
                    if(saveUiStateVO.isDefault()){
                		
                		// Marking the new view as default needs the user's mapping to the project;
                		// without one, IllegalStateException aborts the save. For entity types
                		// other than Defect and Backlog, the mapping is left unchanged but still
                		// saved.
                		AppUser2ProjectMap appUser2ProjectMap = AppUser2ProjectMapFactory.getAppUser2PlMapByUserAndPl(session, userPK, projectId);
                		if (appUser2ProjectMap == null) {
                		    throw new IllegalStateException("No appUser2ProjectMap found for userPK " + userPK + " and projectId " + projectId);
                		}
                		if ("Defect".equalsIgnoreCase(entityType)) {
	                		appUser2ProjectMap.setDefaultDefectView(stateId);
	                	} else if("Backlog".equalsIgnoreCase(entityType)) {
	                		appUser2ProjectMap.setDefaultBacklogView(stateId);
	                	}
                		                	
	                	session.save(appUser2ProjectMap);

                } 
                    // Save reports success even when the view was not marked as default.
                    statusVO.setSuccessful(true);
                }else {
                    LOGGER.debug(":@customUiState else : "+customUiState);
                    // The lookup uses user, project and state id, so only the owner's view is
                    // found; a null result is reported as "deleted".
                    cUiState = CustomUiStateFactory.findState(session, userPK, projectId,
                            stateId);
                    
                    //TODO Handling deleted entity is a major problem 
                    //     a custom entity can be reused , as we are saying default 
                    //     can do any saving completely
                    //     fix this
                    
                    if (cUiState == null) {
                        throw new StestException("deleted");

                    } else {
                        //update 
                        if("update".equalsIgnoreCase(customUiState)) {
                            LOGGER.debug(":@customUiState update: "+customUiState);
                            // Update replaces only the stored grid data; name, visibility, team
                            // and defaults stay as they are.
                            cUiState.setStateData(uiStateVO.getValue());
                            session.update(cUiState);
                            statusVO.setSuccessful(true);

                        } else if("updateDetails".equalsIgnoreCase(customUiState)) {
                            LOGGER.debug(":@customUiState update details: "+customUiState);
                            // check for view name exists within the grid
                        	checkViewNameExistsForSpecificGrid(session,projectId, uiStateVO.getViewName(), stateId, cUiState.getId());
                            // A details update rechecks the name while excluding this view's own
                            // id, so keeping the same name does not count as a clash.
                            cUiState.setName(uiStateVO.getViewName());
                            cUiState.setPublicFlag(uiStateVO.getPublicFlag());
                            cUiState.setTeam(team);

                            // When the view stops being public, users who had it as their default
                            // lose that default. Flag N uses the project-wide query; any other
                            // non-Y flag with a team key uses the team query, with the team key
                            // taken from the outer VO. Only the Defect or Backlog default that
                            // matches the entity type is cleared.
                            if(!"Y".equals(uiStateVO.getPublicFlag())) {
                                LOGGER.debug(":@publicFlag : "+uiStateVO.getPublicFlag());
                                List<AppUser2ProjectMap> appUser2ProjectMaps = null;
                                if("N".equals(uiStateVO.getPublicFlag())) {
                                    appUser2ProjectMaps = AppUser2ProjectMapFactory.getAppUser2ProjectMapListByProjectIdAndDefaultViewId(session, stateId, projectId, userPK, entityType);
                                } 
                                else if(uiStateVO.getTeamPk()!=null){
                                    	 appUser2ProjectMaps = AppUser2ProjectMapFactory.getAppUser2PMapListByPrjIdTeamIdAndDefaultViewId(session, stateId, projectId, userPK, entityType, teamPk);
                                }
                                    if(appUser2ProjectMaps != null) {
                                       int appUser2ProjectMapsSize = appUser2ProjectMaps.size();
                                        for(int i=0; i<appUser2ProjectMapsSize; i++) {         
                                            AppUser2ProjectMap appUser2ProjectMap = appUser2ProjectMaps.get(i);
                                            LOGGER.debug(":@userPk : "+appUser2ProjectMap.getAppUser().getId()+" :: :@projectId : "+appUser2ProjectMap.getProject().getId());
                                            if ("Defect".equalsIgnoreCase(entityType)) {
                                                appUser2ProjectMap.setDefaultDefectView(null);
                                            } else if ("Backlog".equalsIgnoreCase(entityType)) {
                                                appUser2ProjectMap.setDefaultBacklogView(null);
                                            }               
                                            session.save(appUser2ProjectMap);
                                        }
                                }
                                

                            }

                            // The view itself is updated only after other users' defaults have
                            // been cleared.
                            session.update(cUiState);
                            

                            /**
                             * The default view is maintained at
                             * user project level.
                             */
                            AppUser2ProjectMap appUser2ProjectMap = AppUser2ProjectMapFactory.getAppUser2PlMapByUserAndPl(session, userPK, projectId);
                                // Afterwards the current user's own default is set or cleared.
                                // This needs the user's project mapping and fails with
                                // IllegalStateException when there is none.
                                if (appUser2ProjectMap == null) {
                                    throw new IllegalStateException("No appUser2ProjectMap found for userPK " + userPK + " and projectId " + projectId);
                                }
                            LOGGER.debug(":@isDefault : "+saveUiStateVO.isDefault());    
                            if(saveUiStateVO.isDefault()){
                                
            	                	if ("Defect".equalsIgnoreCase(entityType)) {
            		                	appUser2ProjectMap.setDefaultDefectView(stateId);
            		                } else if("Backlog".equalsIgnoreCase(entityType)) {
            		                		appUser2ProjectMap.setDefaultBacklogView(stateId);
            		                	}
            	                	session.save(appUser2ProjectMap);
                            }else {
                                // When not marked default, the user's default is cleared only if
                                // it currently points to this view: a stored default of S1 with
                                // stateId S1 is cleared, while a stored default of S2 is left
                                // alone.
                                String defaultView = null;
                                if ("Defect".equalsIgnoreCase(entityType)) {
                                	defaultView = appUser2ProjectMap.getDefaultDefectView();
                                } else if ("Backlog".equalsIgnoreCase(entityType)) {
                                    defaultView = appUser2ProjectMap.getDefaultBacklogView();
                                }
                                if(defaultView!= null && stateId.equals(defaultView)){
                                if ("Defect".equalsIgnoreCase(entityType)) {
                                    appUser2ProjectMap.setDefaultDefectView(null);
                                } else if ("Backlog".equalsIgnoreCase(entityType)) {
                                    appUser2ProjectMap.setDefaultBacklogView(null);
                                }
                                	session.save(appUser2ProjectMap);
                                }
                            }
                                  
                              // Any customUiState other than save, update and updateDetails finds
                              // the view but returns an unsuccessful status.
                              statusVO.setSuccessful(true);
                        }
                    }
                }
            } else {

                // Plain state is upserted by state id. Null entries are skipped, and an empty list
                // returns an unsuccessful status, because success is set only when an entry is
                // written.
                Iterator itr = dataList.iterator();
                while(itr.hasNext()){
                UiStateVO uiStateVO = (UiStateVO) itr.next();
                if(uiStateVO != null){
                String stateId = uiStateVO.getName();
                String value = uiStateVO.getValue();

                // The lookup is per user and project, so the same state id can hold different data
                // for each user.
                UiState uiState = UiStateFactory.findState(session, userPK, projectId,stateId);
                if(uiState != null){
                    uiState.setStateData(value);
                    session.update(uiState);
                    statusVO.setSuccessful(true);

                } else {
                    uiState = new UiStateImpl();
                    uiState.setStateId(stateId);
                    uiState.setProjectId(projectId);
                    uiState.setUserPk(userPK);
                    uiState.setStateData(value);
                    session.save(uiState);
                    statusVO.setSuccessful(true);

                }
                }
                }

            }
        } catch (StestException ste) {
        	 // Application errors, including "deleted" and the view-name clash, reach the caller
        	 // unchanged.
        	 LOGGER.debug("@catch ProjectServiceBeanImpl StestException: "+ste.getMessage());
            throw ste;
        } catch (Throwable th) {
            LOGGER.debug("@catch ProjectServiceBeanImpl Throwable: "+th.getMessage());
        	LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            LOGGER.endMethodInstrument(this.getClass().getName(), "handleSaveUiState");
        }
        return statusVO;
    }

    protected StatusVO handleClearUiState(Session session, ClearUiStateVO clearUiStateVO) throws StestException {

        // Removes either a named view or a plain state entry, and always reports success with the
        // state id as the entity id; any throwable becomes StestSystemException.
        LOGGER.startMethodInstrument(this.getClass().getName(), "handleClearUiState");
        StatusVO statusVO = new StatusVO();
        try {
        Long projectId = clearUiStateVO.getProjectId();
        Long userPK = clearUiStateVO.getUserPk();
        String stateId = clearUiStateVO.getStateId();
        boolean isCustomStateId = clearUiStateVO.isCustomStateId();
        
        if(isCustomStateId){
            // Only the owner's view is found and deleted; the default-view cleanup below runs even
            // when no view was found.
            CustomUiState cUiState = CustomUiStateFactory.findState(session, userPK, projectId,
                    stateId);
            if(cUiState != null){
                session.delete(cUiState);
            }
            /**
             * The default view is maintained at
             * user project level, so clear it for
             * users who had this view as default.
             */
        	    String entityType = clearUiStateVO.getEntityType();
        	    // Clears every mapping in the project whose default for this entity type points at
        	    // the state id, so no user keeps a default that refers to a removed view.
        	    List<AppUser2ProjectMap> appUser2ProjectMaps = AppUser2ProjectMapFactory.getAppUser2ProjectMapListByStateId(session, projectId, stateId, entityType);
        	    if(appUser2ProjectMaps != null) {
                    LOGGER.debug(":@appUser2ProjectMaps : "+appUser2ProjectMaps);
                   for(int i=0; i<appUser2ProjectMaps.size(); i++) {         
                        AppUser2ProjectMap appUser2ProjectMap = appUser2ProjectMaps.get(i);
                        LOGGER.debug(":@userPk : "+appUser2ProjectMap.getAppUser().getId()+" :: :@projectId : "+appUser2ProjectMap.getProject().getId());
                        if ("Defect".equalsIgnoreCase(entityType)) {
                            appUser2ProjectMap.setDefaultDefectView(null);
                        } else if ("Backlog".equalsIgnoreCase(entityType)) {
                            appUser2ProjectMap.setDefaultBacklogView(null);
                        }               
                        session.save(appUser2ProjectMap);
                    }
               }
        } else {
            // Plain state is deleted only if present; a missing entry still yields success.
            UiState uiState = UiStateFactory.findState(session, userPK, projectId,stateId);
            if(uiState != null){
                session.delete(uiState);
            }
        }
            statusVO.setSuccessful(true);
            statusVO.setEntityId(stateId);

        } catch (Throwable th) {
            throw new StestSystemException(th);
        } finally {
            LOGGER.endMethodInstrument(this.getClass().getName(), "handleClearUiState");
        }
        return statusVO;
    }
    
    /**
     * Rewrites the QueryVO in place: filter keys become aliases and sortBy becomes an ORDER BY
     * fragment. A blank or null sortBy becomes null; for example, "  " is cleared, while
     * "projectName" with direction DESC becomes "p.name DESC".
     */
    public void transformQuery(QueryVO query,Map customFieldConfigVOMap) {

        Map filterMap = query.getFilterMap();
        filterMap = (filterMap == null) ? null : getTransformedFilterBy(filterMap,customFieldConfigVOMap);
        query.setFilterMap(filterMap);

        String sortBy = query.getSortBy();
        sortBy = (sortBy == null || "".equals(sortBy.trim())) ? null : getTransformedSortBy(sortBy,query.getDirection(),customFieldConfigVOMap);
        query.setSortBy(sortBy);

        
        LOGGER.debug("query sortBy: "+sortBy);

    }
    
    
    private Map getTransformedFilterBy(Map filterBy,Map customFieldConfigVOMap) {
    	
    	//TODO: For chart filters and normal filters overlap the code
    	//		refactor the common methods sothat it will be more 
    	//		readable and better understandable
    	//		Never use iterators and use index based Map querying
    	//		[ Iterator is for polymorphic bag traversal and index for 
    	// 		fixed indexed container types ]
        Iterator itr = filterBy.keySet().iterator();
        // Entries with a known name are rewritten under their alias. The first unknown name makes
        // the method return the caller's original map unchanged, dropping any entries already
        // rewritten.
        String oldKey = null;
        String newKey = null;
        Map transformedFilterBy = new HashMap();

        String[] filterValueArr = null;

        Map innerMap = null;

        String filterType = null;
        String filterValueStr = null;
        
        String customKey = null;
        while(itr.hasNext()){
            oldKey = (String) itr.next();
            LOGGER.debug(" oldKey "+oldKey);
            
            newKey = (String) PROJ_NAME_TO_DB_COL_ALIAS_MAP.get(oldKey);

            LOGGER.debug ("newKey "+newKey);
            if(newKey == null) {
                transformedFilterBy = filterBy;
                break;

            }

            // Each entry is a map holding at least type and value, plus comparison for dates.
            // These inner maps are changed in place, so the caller's original inner maps change
            // too.
            innerMap = (Map) filterBy.get(oldKey);
            filterType = (String) innerMap.get("type");
            filterValueStr = (String) innerMap.get("value");
            // Entries with a null value are left out of the rewritten map.
            if(filterValueStr == null) {
                continue;

            } else if("list".equals(filterType)){
                // List filters split their value on the ~!@ delimiter; for example,
                // "Open~!@Closed" becomes ["Open", "Closed"].
                filterValueArr = filterValueStr.split("~!@");
                LOGGER.debug("filterValueArr: "+filterValueArr);
                
                innerMap.put("value", filterValueArr);
                transformedFilterBy.put(newKey, innerMap);

            } else if("date".equals(filterType)){
                String filterComparison = (String) innerMap.get("comparison");
                // Only a between comparison is split into its two bounds; other date comparisons
                // keep the single string value.
                if("between".equalsIgnoreCase(filterComparison)){
                    filterValueArr = filterValueStr.split("~!@");
                    
                    innerMap.put("value", filterValueArr);

                }
                transformedFilterBy.put(newKey, innerMap);
                
            } else {
                // Every other filter type is copied under its alias unchanged.
                transformedFilterBy.put(newKey, innerMap);
                
            }
            
        }
        
        LOGGER.debug("transformedFilterBy: "+transformedFilterBy);

        // Keys of the returned map are query aliases such as p.name or csf.key3, unless the
        // fallback above returned the original map.
        return transformedFilterBy;

    }
    
    
    private boolean hasDefaultProject(Session session,Long appUserId){
    	  
    	  // Returns true when the user has at least one active mapping (delete flag N) marked as
    	  // default, in any workspace.
    	  AppUserToProjectSearchVO mappingSearchVO= new AppUserToProjectSearchVO();
    	  mappingSearchVO.setAppUserId(appUserId);
    	  mappingSearchVO.setIsDefault("Y");
    	  mappingSearchVO.setDeleteFlag("N");
    	  Collection isDefProjectList = AppUser2ProjectMapFactory.getAppUser2ProjectMappingDetail(session, mappingSearchVO);
    	  LOGGER.debug("got the user's project list for which he is the default user : "+appUserId);
    	  if(isDefProjectList != null && isDefProjectList.size()!=0) {
    		  return true;
    	  }
    	  else
    	return false;
    	  
      }
    
    /**
     * To update an existing project.
     * 
     * TODO: Make this method transactional
     * 
     * @param tenantVO - TenantVO containing the tenant in which transaction is being executed.
     * @param projectVO - project details
     * @throws StestException if the operation could not be performed
     */
    protected void handleUpdateProject(Session session, TenantVO tenantVO, ProjectVO projectVO, Long modifierUserId) throws StestException, Exception {

        // Updates name, description, status and custom fields, and demotes admins missing from the
        // new list. It renames the default team if the team still carries the old name, promotes
        // or links each listed admin with audit records, and finally sets the status of every
        // team. A missing project raises IllegalStateException; all exceptions are rethrown as
        // they are.
        LOGGER.debug("Inside handleUpdateProject method.");

        try {
            Project pro = ProjectFactory.findByPrimaryKey(session, projectVO.getId());
            if (pro == null) {
                throw new IllegalStateException("No project found for projectId: " + projectVO.getId());
            }
            // The duplicate check runs only when the name changes ignoring case, so a change of
            // letter case alone never clashes.
            if (!pro.getName().equalsIgnoreCase(projectVO.getName())) {
                Project projectExist = ProjectFactory.getProjectByName(session, projectVO.getName());
                if (projectExist != null) {
                    HashMap lbparams = new HashMap();
                    lbparams.put("name", projectVO.getName());
                    throw new StestException(
                            BaseUtilities.getJSONMsgWithLabelParams("base.setup.messages.workspaceNameExist",
                                    lbparams));
                }
            }
            // The old name is kept so the default team can be compared with it after the project
            // has been renamed.
            String projectOldName = pro.getName();
            pro.setName(projectVO.getName());
            pro.setDescription(projectVO.getDescription());
            // Only N, in any letter case, keeps the project active; any other value, including
            // null, marks it deleted.
            if ("N".equalsIgnoreCase(projectVO.getDeleteFlag())) {
                pro.setDeleteFlag("N");
            } else {
                pro.setDeleteFlag("Y");
            }
            pro.setLastUpdatedBy(modifierUserId.toString());
            pro.setLastUpdatedOn(new Timestamp(new Date().getTime()));
            session.update(pro);
            // Custom field values are saved the same way as on creation, and the returned row is
            // linked to the project again.
            EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
            entityCustomFieldVO.setEntityId(pro.getId());
            entityCustomFieldVO.setEntityType("Workspace");
            // Custom Field changes
            entityCustomFieldVO.setCustomFieldDataVOMap(projectVO.getCustomFieldDataVOMap());
            entityCustomFieldVO.setUserPk(modifierUserId);

            CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
            CustomFields customFields = customService.handleSaveCustomFieldForEntity(session,
                    entityCustomFieldVO, tenantVO.getUserDateTimeSettings(), null);
            pro.setCustomfields(customFields);
            session.update(pro);
            AppUser modifiedBy = AppUserFactory.findByPrimaryKey(session, modifierUserId);

            Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());
            // Ids from the incoming admin list, used to find current admins who are no longer
            // listed.
            ArrayList projectAdminIdsList = new ArrayList();
            Collection projAdmin = null;
            
            projAdmin = projectVO.getProjectAdmin();
            Iterator projAdminListIt = null;

            AppUserVO appUserVO = null;
            
            if (projAdmin != null && !projAdmin.isEmpty()) {
                projAdminListIt = projAdmin.iterator();

                while (projAdminListIt.hasNext()) {
                    appUserVO = (AppUserVO) projAdminListIt.next();
                    
                    projectAdminIdsList.add(appUserVO.getId());
                }
            }
            Collection projectUsers = AppUser2ProjectMapFactory.getProjectAdminForProject(session,
                    projectVO.getId());
            AppUser2ProjectMap projUserEntity = null;
            Iterator projUserIt = null;
            if (projectUsers != null && !projectUsers.isEmpty()) {
                projUserIt = projectUsers.iterator();

                while (projUserIt.hasNext()) {
                    projUserEntity = (AppUser2ProjectMap) projUserIt.next();
                    
                    // Current admins missing from the new list lose the admin flag but keep their
                    // mapping; each change is audited as Workspace Admin Yes to No.
                    if (!projectAdminIdsList.contains(projUserEntity.getAppUser().getId())) {
                        projUserEntity.setProjectAdminFlag(new Character('N'));
                        session.update(projUserEntity);
                        AuditDataManager auditDataManager = new AuditDataManager(session,modifiedBy, lastUpdatedOn);
                        auditDataManager.addOldTextValue("Workspace Admin", "Yes");
                        auditDataManager.addNewTextValue("Workspace Admin", "No");
                        auditDataManager.setEntityId(projUserEntity.getId());
                        auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
                        auditDataManager.setEntityType("User");
                        auditDataManager.commit();
                    }
                }

            }

            /**
             * Getting the default team for each project
             * and adding that with the project admins of the default project
             */
            Team team = TeamFactory.getDefaultTeamForProject(session, projectVO.getId());
            // The default team is renamed only while its name still equals the old project name
            // ignoring case, so a team renamed by hand keeps its name.
            if(projectOldName.equalsIgnoreCase(team.getName())){
	            team.setDescription(projectVO.getName());
	            team.setName(projectVO.getName());
	            team.setLastModifiedBy(modifiedBy);
	            team.setLastModifiedOn(new Timestamp(new Date().getTime()));
            session.update(team);
            }
            
            Iterator projAdminIt = null;

            AppUser user = null;
            
            Team2AppUser team2AppUser=null;
            //Set the IsDefault value of the Team2AppUser to Yes if the default project!
            if (projAdmin != null && !projAdmin.isEmpty()) {
                projAdminIt = projAdmin.iterator();
                
                while (projAdminIt.hasNext()) {
                	user = null;
                	appUserVO = null;
                    appUserVO = (AppUserVO) projAdminIt.next();
                    LOGGER.debug(" ---------- appUserVO.getId() "+appUserVO.getId());
                    LOGGER.debug(" ---------- projectVO.getId() "+projectVO.getId());
                    AppUser2ProjectMap map = AppUser2ProjectMapFactory.getAppUser2PlMapByUserAndPl(session,appUserVO.getId(),  projectVO.getId());
                    // One audit manager per listed admin; it is committed for every admin, even
                    // when no value changed.
                    AuditDataManager auditDataManager = new AuditDataManager(session,modifiedBy, lastUpdatedOn);
                    
                    if(map != null ){
                        LOGGER.debug("NOT NULL ");
                        // The previous flags are read before being overwritten, so the audit
                        // records Workspace Admin No to Yes and Status Inactive to Active only
                        // when they actually change.
                        String dbStatusValue = map.getDeleteFlag().toString();
                        String dbAdminFlag = map.getProjectAdminFlag().toString();
                        map.setProjectAdminFlag(new Character('Y'));
                        map.setDeleteFlag(new Character("N".charAt(0)));
                        
                        session.update(map);
                        
                        if (dbAdminFlag.equalsIgnoreCase("N")) {
                            auditDataManager.addOldTextValue("Workspace Admin", "No");
                            auditDataManager.addNewTextValue("Workspace Admin", "Yes");
                        }

                        if (dbStatusValue.equalsIgnoreCase("Y")) {
                            auditDataManager.addOldTextValue("Status", "Inactive");
                            auditDataManager.addNewTextValue("Status", "Active");
                        }
                        
                        // A null team id means the user is not yet in the project's parent team,
                        // so a team link is created and the default is decided. Users already
                        // linked keep their current default flag.
                        Long teamId=(Long) Team2AppUserFactory.getIsUserMappedToParentTeam(session,appUserVO.getId(),projectVO.getId());
                        if(teamId==null){
                        //current user is not mapped to this team
                        user = AppUserFactory.findByPrimaryKey(session, appUserVO.getId());
                        // Same default rule as on creation: Y only when the user has no active
                        // default mapping elsewhere.
                        boolean hasDefaultProject =hasDefaultProject(session, appUserVO.getId());
                        
                        if(hasDefaultProject){
                            map.setIsDefault(new Character("N".charAt(0)));
                    }
                        else{
                            map.setIsDefault(new Character("Y".charAt(0)));
                        }
                          if(user != null ){
                        team2AppUser=new Team2AppUserImpl();
                        team2AppUser.setAppuser(user);
                        team2AppUser.setLinkedBy(user);
                        team2AppUser.setTeam(team);
                        team2AppUser.setLinkedOn(new Timestamp(System.currentTimeMillis()));
                        team2AppUser.setIsDefault(!hasDefaultProject);
                        session.save(team2AppUser);
                          			}
                        }
                        
                    } else {
                        LOGGER.debug(" NULL ");
                        // No mapping yet: a new active admin mapping and a team link are created,
                        // audited as LinkedBy set to the modifier.
                        user = AppUserFactory.findByPrimaryKey(session, appUserVO.getId());
                             if(user != null ){
                            map = new AppUser2ProjectMapImpl();
                            map.setProject(pro);
                            map.setAppUser(user);
                            map.setDeleteFlag(new Character("N".charAt(0)));
                            map.setProjectAdminFlag(new Character('Y'));
                            AppUserToProjectVO appUserToProjectVO= new AppUserToProjectVO();
                            appUserToProjectVO.setAppUserVO(appUserVO);
                            boolean hasDefaultProject =hasDefaultProject(session, appUserToProjectVO.getAppUserVO().getId());
                            if(hasDefaultProject){
                                map.setIsDefault(new Character("N".charAt(0)));
                        }
                            else{
                                map.setIsDefault(new Character("Y".charAt(0)));
                            }
                              session.save(map);
                              auditDataManager.addOldUser("LinkedBy", null);
                              auditDataManager.addNewUserId("LinkedBy", modifiedBy.getId());
//Add user to the default team of the workspace
                              
                              team2AppUser=new Team2AppUserImpl();
                              team2AppUser.setAppuser(user);
                              team2AppUser.setLinkedBy(user);
                              team2AppUser.setTeam(team);
                              team2AppUser.setLinkedOn(new Timestamp(System.currentTimeMillis()));
                              team2AppUser.setIsDefault(!hasDefaultProject);
                              session.save(team2AppUser);
                               		}
                    }
                    
                       // The audit entity id stays unset when the listed user had no mapping and
                       // no AppUser was found.
                       if(map !=null){
                    	   auditDataManager.setEntityId(map.getId());
                       }
                    auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
                    auditDataManager.commit();

                }

            }
            // statusFlag is true exactly when the project is stored with delete flag Y, and that
            // value is passed for every team of the project.
            boolean statusFlag = true;
            if ("N".equalsIgnoreCase(projectVO.getDeleteFlag())) {
            	statusFlag = false;
            }
            
            /**
             * Update the team status where all the teams of the project
             * (inactive for inactive project
             * and active for reactivated project)
             */
            TeamFactory.updateAllTeamsStatusOfProject(session,statusFlag, projectVO.getId());

        } catch (StestException e) {
            LOGGER.printStackTrace(e);
            throw e;

        } catch (Exception e) {

            LOGGER.printStackTrace(e); 
            throw e;
        }

    }
  //Custom Field changes
    /**
	 * To load all custom fields related information.
	 */
    protected EntityCustomFieldVO handleLoadCustomFields(Session session,
            TenantVO tenantVO, String entityTypeDomainValue,
            boolean excludeDependency, Long entityId, Long userPk) throws StestException {

        // Without an entity id, returns the custom field configuration for the given entity type;
        // with one, loads that project's stored values. StestException passes through; other
        // exceptions become StestSystemException.
        LOGGER.startMethodInstrument(this.getClass().getName(), "handleLoadCustomFields");

        try {

            EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
            CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();

            LOGGER.debug("userSettings:" + tenantVO.getUserDateTimeSettings());

            if (entityId == null) {
                // Custom field configuration for the entity type
                entityCustomFieldVO.setCustomFieldDataVOMap(customService
                        .handleFormKeyMapForCustomField(session, null,
                                entityTypeDomainValue, null, null, false,
                                null, false, excludeDependency, tenantVO.getUserDateTimeSettings(), null));
                // The keys are copied into a LinkedHashSet so the caller gets them in the order of
                // the configuration map's key set.
                LinkedHashSet set = new LinkedHashSet(entityCustomFieldVO
                        .getCustomFieldDataVOMap().keySet());
                entityCustomFieldVO.setCustomFieldDataVOMapKeys(set);

            } else {
                // Custom field values of the given entity
                Project project = ProjectFactory.findByPrimaryKey(
                        session, entityId);
                // The entity is always read as a Project, whatever entity type is passed. A
                // project without custom fields leaves the custom field id unset, and an unknown
                // id fails with NullPointerException, which is wrapped.
                if (project.getCustomfields() != null) {
                    entityCustomFieldVO.setCustomFieldId(project
                            .getCustomfields().getId());
                }
                entityCustomFieldVO.setEntityId(entityId);
                entityCustomFieldVO.setEntityType(entityTypeDomainValue);

                entityCustomFieldVO.setUserPk(userPk);
                entityCustomFieldVO.setExcludeDependency(excludeDependency);

                // The populated VO returned by the custom field service replaces the one built
                // here.
                entityCustomFieldVO = customService
                        .handlePopulateCustomFieldForEntity(session,
                                entityCustomFieldVO, tenantVO.getUserDateTimeSettings());
            }

            return entityCustomFieldVO;

        } catch (StestException ex) {
            LOGGER.printStackTrace(ex);
            throw ex;

        } catch (Exception e) {

            throw new StestSystemException(e);

        } finally {
            LOGGER.endMethodInstrument(this.getClass().getName(),
                    "handleLoadCustomFields");
        }
    }
    
    
    /**
	 * To get project's details
	 */
    protected ProjectVO handleGetProjectDetails(Session session, TenantVO tenantVO, Long projectId, Long userPk) throws StestException {

        // Combines the project's custom field values (with dependencies included) and the users
        // eligible to be its admins; it does not fill the project's own fields.
        LOGGER.startMethodInstrument(this.getClass().getName(),
                "handleGetProjectDetails");

        try {

            ProjectVO projectVO = new ProjectVO();
            
            // Custom Field Changes: Begin
            EntityCustomFieldVO entityCustomFieldVO = handleLoadCustomFields(
                    session, tenantVO, "Workspace", false, projectId, userPk);
            projectVO.setEntityCustomFieldVO(entityCustomFieldVO);
            //list building for the dropdown
			List userList = (List) new com.tcs.stest.base.service.UserServiceBeanImpl().handleGetEligibleWSAdminListForProject(session,projectId);
			projectVO.setUserList(userList);
            
            return projectVO;

        } catch (StestException ex) {
            LOGGER.printStackTrace(ex);
            throw ex;

        } catch (Exception e) {

            throw new StestSystemException(e);

        } finally {
            LOGGER.endMethodInstrument(this.getClass().getName(),
                    "handleGetProjectDetails");
        }
    }

    /*
     * Get Session Details
     */
    @SuppressWarnings("unchecked")
	protected Collection handleGetSessionDetails(Session session, TenantVO tenantVO, Long projectId, Long currentUserPK) throws Exception {
        // Non-global tenants list sessions for the given project; global tenants list global
        // sessions. When there are no sessions, the result is null, not an empty list. Any
        // throwable becomes StestSystemException.
        LOGGER.startMethodInstrument("ProjectServiceBeanImpl", "handleGetSessionDetails");
        Collection sessionDetailsVOList = null;
        try {
            Collection usersInProject = null;
            AppUserSessionDetailsVO appUserSessionDetailsVO = null;           
            Collection sessionDetailsEntityList = null;
            
            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            
            if(!tenantVO.isGlobal()) {
           	 sessionDetailsEntityList = AppUserSessionDetailsFactory.getCurrentUsersList(session, projectId);
           }else {
            sessionDetailsEntityList = AppUserSessionDetailsFactory.getCurrentGlobalUsersList(session);
        }
            LOGGER.debug("Is Admin");
            if (sessionDetailsEntityList != null && sessionDetailsEntityList.size() > 0) {
                LOGGER.debug("handleGetSessionDetails : " + sessionDetailsEntityList.size());
                Iterator it = sessionDetailsEntityList.iterator();
                sessionDetailsVOList = new ArrayList();
                while (it.hasNext()) {
                    appUserSessionDetailsVO = new AppUserSessionDetailsVO();
                    AppUserSessionDetails appUserSessionDetailsEntity = (AppUserSessionDetails) it.next();
                    LOGGER.debug("appUserSessionDetailsEntity id : " + appUserSessionDetailsEntity.getId());
                    //Retrieve all the details from AppUserSessionDetails table
                    appUserSessionDetailsVO = transformAppUserSessionDetailsEntityToVO(appUserSessionDetailsEntity,currentUserPK, userSettings);
                    LOGGER.debug("appUserSessionDetailsVO id : " + appUserSessionDetailsVO.getId());
                    sessionDetailsVOList.add(appUserSessionDetailsVO);
                }
            }
        } catch (Throwable e) {
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        }
        // The instrumentation end is reached only on success.
        LOGGER.endMethodInstrument("ProjectServiceBeanImpl", "handleGetSessionDetails");
        return sessionDetailsVOList;
    }

    
    /**
     * Clear Session for selected user(s)
     *
     * @param idsToDelete
     */
    
    protected void handleUpdateSessionDetails(Session session,Long[] idsToDelete) throws StestException {

        // Forces logout for the selected session rows. Each row gets the current time as its
        // logout time, and its user, found again by login id, gets login flag N. An unknown id
        // fails with NullPointerException, reported as a StestSystemException without the original
        // cause; rows handled before the failure are already updated in the session.
        try {
        /**
         * Get all the Entities for the selected ids
         */
            AppUserSessionDetails appUserSessionDetailsEntity = null;
            String userId = null;           
            for (int i = 0; i < idsToDelete.length; i++) {
                appUserSessionDetailsEntity = AppUserSessionDetailsFactory.findByPrimaryKey(session, idsToDelete[i]);
                LOGGER.debug("AppUserSessionDetails Entity id "+idsToDelete[i]);
                userId = appUserSessionDetailsEntity.getAppUser().getUserId();
                appUserSessionDetailsEntity.setLogOutTime(new Timestamp(new Date().getTime()));
                session.saveOrUpdate(appUserSessionDetailsEntity);
                AppUser appUserEntity= AppUserFactory.findByUserId(session,userId);
                LOGGER.debug("AppUser Entity id "+appUserEntity.getId());
                appUserEntity.setLoginFlag("N");
                session.saveOrUpdate(appUserEntity);
                LOGGER.debug("update completed");
                }
        } catch (Exception e) {
        	LOGGER.printStackTrace(e);
            throw new StestSystemException();
        }
    }
    
    /**
     * Method to convert the entity object to the entity VO. 
     *
     * @param sessDetEntity
     * @param currentUserPK
     * @param userSettings
     * @return AppUserSessionDetailsVO
     */
    
    @SuppressWarnings("null")
	private AppUserSessionDetailsVO transformAppUserSessionDetailsEntityToVO(AppUserSessionDetails sessDetEntity,Long currentUserPK, UserSettings userSettings) throws Exception {
        // Copies the session row into a VO for display; currentUserPK is accepted but not read
        // here.
        AppUserSessionDetailsVO appUserSessionDetailsVO = new AppUserSessionDetailsVO();
        appUserSessionDetailsVO.setId(sessDetEntity.getId());
        // With user settings, the login time is formatted according to the user's date-time
        // settings; without them, the raw Timestamp text is used.
        if(userSettings != null){
        	 LOGGER.debug(" userSettings in transformAppUserSessionDetailsEntityToVO >>" + userSettings);
        	 appUserSessionDetailsVO.setLogInTime(DateTimeUtilities.formatDateTimeForUser(userSettings, sessDetEntity.getLogInTime()));
        	 LOGGER.debug("LOGIN TIME >>" +DateTimeUtilities.formatDateTimeForUser(userSettings, sessDetEntity.getLogInTime()));
         }else{ 
        	LOGGER.debug(" userSettings is null so placing the Direct Server formated Time ");
            appUserSessionDetailsVO.setLogInTime(sessDetEntity.getLogInTime().toString());
         }
        appUserSessionDetailsVO.setUserNodeId(sessDetEntity.getUserNodeId());
        appUserSessionDetailsVO.setUserSessionId(sessDetEntity.getUserSessionId());
        appUserSessionDetailsVO.setUserAssetId(sessDetEntity.getUserAssetId());
        AppUserVO appUserVO = new AppUserVO();
        // Only the login id of the user is copied, not the user's key or name.
        appUserVO.setUserId(sessDetEntity.getAppUser().getUserId());
        appUserSessionDetailsVO.setAppuservo(appUserVO);
        ProjectVO projectVO = new ProjectVO();
        // Sessions with no project show " - " as the project name and keep a null project id; a
        // missing team name also shows as " - ".
        if(sessDetEntity.getProject() !=null)
        {
        	projectVO.setId(sessDetEntity.getProject().getId());
        	projectVO.setName(sessDetEntity.getProject().getName());
        }
        else
        {
        	projectVO.setName(" - ");
        }
        appUserSessionDetailsVO.setProjectvo(projectVO);
        
        if(sessDetEntity.getTeamName()!=null)
        {        	
           	appUserSessionDetailsVO.setTeamName(sessDetEntity.getTeamName());
        }
        else
        {
           	appUserSessionDetailsVO.setTeamName(" - ");
        }
         return appUserSessionDetailsVO;
    } 
   
    
    /**
     * Sets the logout time on all AppUserSessionDetails entries
     * that have none.
     */
    
	public void handleClearSession(Session session) {
		// Closes every session row the factory reports as open, stamping the current time, and
		// sets login flag N on each row's user. Because of the inner null check, rows that already
		// have a logout time are not re-stamped, but their user is still marked logged out. Any
		// exception becomes StestSystemException.
		LOGGER.debug("Inside LoginServiceBeanImpl - handleClearSession");
		try {
			LOGGER.debug("In LoginServiceBeanImpl->handleClearSession");
			Collection entityList=null;
			/**
			 * To get all the Rows in AppUserSessionDetails where the Logout
			 * time is NULL
			 */
			entityList = AppUserSessionDetailsFactory
					.getCurrentUsersListForClearSession(session);
			if (entityList != null && entityList.size() > 0) {
				LOGGER.debug("No of users with the no logout time: "
						+ entityList.size());
				AppUserSessionDetails appUserSessionDetailsEntity = null;
				Iterator iter = entityList.iterator();
				/**
				 * To iterate through the list and get each entity
				 */
				while (iter.hasNext()) {
					appUserSessionDetailsEntity = (AppUserSessionDetails) iter
							.next();
					if (appUserSessionDetailsEntity.getLogOutTime() == null) {
						LOGGER.debug("AppUserSessionDetails Entity id "
								+ appUserSessionDetailsEntity.getId());
								appUserSessionDetailsEntity
										.setLogOutTime(new Timestamp(new Date()
												.getTime()));
								session.update(appUserSessionDetailsEntity);
								LOGGER.debug("updated appUserSessionDetailsEntity");
					}
//				To set the Login Flag of the User as N
				if(appUserSessionDetailsEntity!=null && appUserSessionDetailsEntity.getAppUser()!=null && appUserSessionDetailsEntity.getAppUser().getUserId()!=null){
					// The user is loaded again by login id, and a user that cannot be found is
					// skipped.
					AppUser appUserEntity = AppUserFactory.findByUserId(session,appUserSessionDetailsEntity.getAppUser()
									.getUserId());
					if(appUserEntity!=null){
					LOGGER.debug("AppUser Entity id " + appUserEntity.getId());
					appUserEntity.setLoginFlag("N");
					session.saveOrUpdate(appUserEntity);
					LOGGER.debug("update completed");
					}
				}
				}
			} else {
				LOGGER.debug("no stale sessions");
			}
		} catch (Exception e) {
			LOGGER.debug("Error in LoginServiceBeanImpl->handleClearSession "
					+ e);
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
	}
    
    
	
	  /**
     * Fetches the data for scheduling UI.
     */
    protected IndexScheduleVO handleGetSchedulingDetails(Session session, TenantVO tenantVO, Long userPK, String triggerName) {
    	// Delegates to BackupHistoryFactory with the user's date-time settings; any throwable
    	// becomes StestSystemException.
    	LOGGER.startMethodInstrument(this.getClass().getName(),"handleGetSchedulingDetails");
    	IndexScheduleVO indexScheduleVO = new IndexScheduleVO();
    try {
        		UserSettings userSettings = tenantVO.getUserDateTimeSettings();
        		indexScheduleVO = BackupHistoryFactory.getPreviouslyScheduledDetails(session, userPK, triggerName, userSettings);
    		 return indexScheduleVO;
    	}catch (Throwable th) {
    			throw new StestSystemException(th);
    		} finally {
    			LOGGER.endMethodInstrument(this.getClass().getName(),"handleGetSchedulingDetails");
    	}
    }
    
    /**
     * This method is used to take Back up of Full Database.
     */
	 protected StatusVO handleBackupFullDB(Session session, Map dBMetaData, ExportParamsVO params) throws StestException{
		 	// Handles both ends of a full database backup job, selected by params.getIdCsv(). Null
		 	// starts a job: the newest BackUp drive is required, a job number is drawn, and an
		 	// in-progress BackupHistory row is saved. The returned status carries the job number,
		 	// drive path and drive id for the later call. A non-null value finishes that job as
		 	// pass or fail, and a failure mails all admins. StestException passes through; other
		 	// exceptions become a generic internal error.
		 	LOGGER.startMethodInstrument(this.getClass().getName(),"handleBackupFullDB");
	 		StatusVO statusVO = new StatusVO();
	 		try {
	 			BackupDriveConfig bdcfEntity = null;
	 			Long nextSeqVal = null;
	 			StestUtilities.throwErrorIfNull(params,"params");
	 			
	 			if(params.getIdCsv()==null){
	 				bdcfEntity = BackupDriveConfigFactory.findByMaxId(session,"BackUp");
	 				
	 				// With no BackUp drive configured, the start call fails with the
	 				// drive-not-exist message and saves nothing.
	 				if (bdcfEntity == null) {
	 					throw new StestException(ApplicationProperties.DRIVE_NOT_EXIST_MSG);
	 				}
	 				
	 				// Job ids come from job_db_backup_sequence (for example, value 7 gives
	 				// BACKUP_JOB_7), and the completion call must send the same number back as
	 				// idCsv.
	 				nextSeqVal = BaseUtilities.findNextValForSequence(session,"job_db_backup_sequence");	 				
	 				statusVO.setEntityId(nextSeqVal.toString());
	 				statusVO.setMessage(bdcfEntity.getDrivePath());
	 				statusVO.setVersionId(bdcfEntity.getId());
	 				String jobId = "BACKUP_JOB_" + nextSeqVal;
		            BackupHistory backupHistory = new BackupHistoryImpl();
		            
		            backupHistory.setVersion(params.getAppVersion());
		            backupHistory.setBackupdriveconfig(bdcfEntity);
		            backupHistory.setJobId(jobId);
		            backupHistory.setStartTime(params.getStartTime());
		            // A dash stands in for the file name until the job reports success.
		            backupHistory.setBackupFile("-");
		            backupHistory.setStatus(DomainValuesFactory.findByDomainId(session,"BACKUP_RESTORE_STATUS_IN_PROGRESS"));
		            										
					// Flushed so the in-progress row is written before the caller starts the
					// backup it describes.
					session.save(backupHistory);
					session.flush();					
	 			}else{
	 				
					// idCsv must be a single number; it rebuilds the job id used to find the
					// history row created by the start call.
					nextSeqVal = new Long(params.getIdCsv());
	 				String statusCode = null;
	 				String jobId = "BACKUP_JOB_" + nextSeqVal;
	 				bdcfEntity = BackupDriveConfigFactory.findByPrimaryKey(session,params.getId());
	 				BackupHistory backupHistory = BackupHistoryFactory.findByJobId(session, jobId);
	 					            
		            backupHistory.setEndTime(new Timestamp(System.currentTimeMillis()));
		            // Only the type success, matched exactly, counts as a pass and records the
		            // file name; any other type is a failure with file name "-".
		            if("success".equals(params.getType())){
		            	statusCode = "BACKUP_RESTORE_STATUS_PASS";	
		            	backupHistory.setBackupFile(params.getFilename());
		            }else{
		            	statusCode = "BACKUP_RESTORE_STATUS_FAIL";
		            	backupHistory.setBackupFile("-");
		            }
		            backupHistory.setStatus(DomainValuesFactory.findByDomainId(session,statusCode));	            										
					session.save(backupHistory);
					session.flush();
									 				
					if(!"success".equals(params.getType())){
						MailingOptionsVO mailingOptionsVO = new MailingOptionsVO();
						SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
							            
						mailingOptionsVO.setSubject(ApplicationProperties.BACKUP_FAILURE_MAIL_SUBJECT);
						mailingOptionsVO.setSalutation(ApplicationProperties.BACKUP_FAILURE_MAIL_SALUTATION);
			
						String messageBody = ApplicationProperties.BACKUP_FAILURE_MAIL_BODY;
						// The $errormsg and $jobid placeholders in the failure mail body are
						// filled with the reported error and the job id.
						messageBody = messageBody.replace("$errormsg",params.getErrorMsg());
						messageBody = messageBody.replace("$jobid",jobId);
			
						mailingOptionsVO.setMsgBody(messageBody);
						mailingOptionsVO.setSignature(ApplicationProperties.GENERAL_SIGNATURE);
			
						Collection appUserList = AppUserFactory.fetchAllAdminUsers(session);
						String adminUserIdCSV="";
						if (appUserList != null) {
			            	// Admin user ids are taken from the second column of each row (index 1
			            	// is passed to convertToCsv). The mail is queued through the shared
			            	// service, not sent directly.
			            	adminUserIdCSV=BaseUtilities.convertToCsv(appUserList, 1);
			            }
			            LOGGER.debug("** adminUserIdCSV:"+adminUserIdCSV);
			            mailingOptionsVO.setToUsersCSV(adminUserIdCSV);
			
						sharedService.handleSaveInMailBatchjobqueue(session, null, mailingOptionsVO);						
					}				
	 			}
	 		
	 		} catch (StestException ste) {
	 			LOGGER.printStackTrace(ste);
	 			throw ste;
	 	}catch (Exception e) {
	 		LOGGER.printStackTrace(e);
	 		// The cause is logged but not attached, so the caller sees only the generic internal
	 		// error message.
	 		throw new StestSystemException(ApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
	 	}
	 	return statusVO;
	 	}
	 
	 /**
	    * This method is to get the Archive folder details for importing into repository.
	    * 
	    * @return Map
	    */
	   public Map handleFetchArchiveFoldersDetails(Session session) {
		   // Maps each Archive drive config id, as a string, to a list whose first element is the
		   // drive path, followed by the folder names of projects archived there. For example,
		   // drive 3 at path P with folders F1 and F2 gives "3" -> [P, F1, F2]. Any throwable
		   // becomes StestSystemException.
		   LOGGER.startMethodInstrument(this.getClass().getName(),"handleFetchArchiveFoldersDetails");
		   Map<String,List> archiveFolders = new HashMap<String,List>();
		   try{  
			   Collection driveConfigs = null;		       
		
			   driveConfigs = BackupDriveConfigFactory.getDriveConfigFolderDetails(session,"Archive"); 
		       Iterator it = driveConfigs.iterator();
		       while (it.hasNext()) {
		    	   BackupDriveConfig bdcfEntity = (BackupDriveConfig) it.next();		       
		       
		    	   List archiveFoldersNames = new ArrayList();
		    	   Collection archiveProjectDetails = ArchiveProjectDetailsFactory.getArchivedProjectsByDriveConfigId(session,bdcfEntity.getId());
		    	   // The path goes in first, so callers read index 0 as the drive and the rest as
		    	   // folder names.
		    	   archiveFoldersNames.add(bdcfEntity.getDrivePath());
		    	   Iterator arit = archiveProjectDetails.iterator();
		    	   while (arit.hasNext()) {
		    	   ArchiveProjectDetails arpdEntity = (ArchiveProjectDetails) arit.next();
		    	   archiveFoldersNames.add(arpdEntity.getFolderName());
		    	   }
		    	   archiveFolders.put(bdcfEntity.getId().toString(),archiveFoldersNames);
			    LOGGER.debug("latest drive conf id "+bdcfEntity.getId()+" location "+ bdcfEntity.getDrivePath());
		       	}
		   } catch (Throwable th) {
				LOGGER.printStackTrace(th);
				throw new StestSystemException(th);
			}finally {
				LOGGER.endMethodInstrument(this.getClass().getName(),"handleFetchArchiveFoldersDetails");
			}   
		        return archiveFolders;
	   }
	
	/**
	 * Converts the project's roles into RoleVOs with id and name. A null or empty result from the
	 * factory is returned as it is, so callers may receive null.
	 */
	public List handleGetRolesForProject(Session session, Long projectId) {
       try {
    	   List roleVOList = new ArrayList();
		   List roleList=(List) RoleFactory.findRoleNamesByProjectId(session, projectId);
		   if(roleList == null || roleList.isEmpty()){
			   return roleList;
		   }
		   Iterator itr = roleList.iterator();
		   Role roleObj = null;

		   while(itr.hasNext()){
			   roleObj = (Role) itr.next();
			   RoleVO roleVO= new RoleVO();
			   roleVO.setId(roleObj.getId());
			   roleVO.setRoleName(roleObj.getName());
			   roleVOList.add(roleVO);
		   }
		   return roleVOList;

	   } catch (Throwable th) {
		   LOGGER.printStackTrace(th);
		   throw new StestSystemException(th);
       }
	   
	}
	
	/**
	 * To fetch the domain logo details
	 * 
	 * @param domainVO
	 * @return domainVO
	 * @throws StestException
	 */
	
	 protected DomainVO handleFetchDomainLogo(Session session, DomainVO domainVO) throws StestException {
	   // Copies the domain.logo config value into the given VO and returns the same VO; a missing
	   // property and an empty value both set the location to null.
	   try {		   
		    StestLogger.startMethodInstrument(this.getClass().getName(),"handleFetchDomainLogo");
		   // to get the domain logo details
		    
		    ConfigProperties domainLogoCnfgProperty = null;
               domainLogoCnfgProperty = ConfigPropertiesFactory.findConfigPropertiesBySystemKey(session,
                       "domain.logo");                  
           if (domainLogoCnfgProperty != null) { 
        	   if(domainLogoCnfgProperty.getValue() == null || domainLogoCnfgProperty.getValue().isEmpty()){
        		   domainVO.setDomainLogoLocation(null); 
        	   }else{
        	   domainVO.setDomainLogoLocation(domainLogoCnfgProperty.getValue());
        	   }
           }else{
        	   domainVO.setDomainLogoLocation(null); 
           }

		    
	   }catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleFetchDomainLogo");
		}
	   return domainVO;
	   	
	}
	 
	 /**
	 	 * Creates a Portfolio Workspace 
	 	 *
	 	 * @return StatusVO
	 	 * @throws StestException
	 	 */
	 	protected StatusVO handleCreatePortfolioWorkspace(Session session) throws StestException{
	 	// Seeds master data for the portfolio workspace, passing the fixed project key 1. An
	 	// SQLException becomes a StestException with a user-facing message; any other throwable
	 	// becomes a StestSystemException.
	 	StestLogger.startMethodInstrument(this.getClass().getName(),"handleCreatePortfolioWorkspace");
	 		StatusVO statusVO = new StatusVO();
	 		try {
	 			LOGGER.debug("   Creating the Portfolio Workspace "); 
	 			ProjectFactory.insertMasterDataForPortfoliWS(session,new Long(1));
	 			statusVO.setSuccessful(true);
	 			
	 		} catch(SQLException slEx){
	 			LOGGER.printStackTrace(slEx);	 			
	 			statusVO.setSuccessful(false);	
	 			throw new StestException("Unable to Create to Portfolio Workspace. Please contact the System Administrator.");
	 		} 
	 		catch (Throwable th) {
	 			statusVO.setSuccessful(false);
	 			throw new StestSystemException(th);
	 		}finally {
	 			StestLogger.endMethodInstrument(this.getClass().getName(),"handleCreatePortfolioWorkspace");
	 		}
	 	return statusVO;
	 	
	 	}
	 	
	 /**
	  * Returns true when the name is free within the grid; otherwise throws a StestException with
	  * the viewNameExists label message. Callers pass the edited view's key as uiPk during updates
	  * and null for new views.
	  */
	 private boolean checkViewNameExistsForSpecificGrid(Session session,Long projectId, String viewName, String stateId, Long uiPk) throws StestException {

         // view names are unique per grid, so drop the part after the separator
         String specificGridId = stateId;
         // The grid part of the state id is everything before the first _2g3v4_; for example,
         // "gridA_2g3v4_x" checks names within "gridA". Ids without that separator are used whole.
         if(stateId.indexOf("_2g3v4_")!=-1){
        	 specificGridId=stateId.substring(0, stateId.indexOf("_2g3v4_"));
         }

         List isViewNameExist = CustomUiStateFactory.checkViewNameExistsForSpecificGrid(session, projectId, viewName, specificGridId, uiPk);
         // Any non-empty result counts as a clash, however many matching views it holds.
         if(isViewNameExist!=null && isViewNameExist.size()>0) {
        	 HashMap lbparams = new HashMap();
 			 lbparams.put("viewName",viewName);
             String message = BaseUtilities.getJSONMsgWithLabelParams("alm.defect.messages.viewNameExists",lbparams);

             LOGGER.debug(":@message : "+message);
             throw new StestException(message);
         }
        return true;
	 }
	 //To transform the custom field to custom query.
	
	private String getTransformedSortBy(String sortBy,String direction,Map customFieldConfigVOMap) {
        // Looked up with the grid name before it is capitalised below.
        String sortByClause = (String) PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.get(sortBy);
  
       if(customFieldConfigVOMap!=null){
            // Custom field configuration keys start with a capital letter, so key5 becomes Key5 to
            // find its definition.
            sortBy = sortBy.substring(0, 1).toUpperCase() + sortBy.substring(1);
         CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap.get(sortBy);
            // Date custom fields are stored as text, so they are sorted through to_date with
            // ApplicationProperties.DATE_FORMAT to get date order rather than text order.
            if (customFieldDataVO != null && "Date".equals(customFieldDataVO.getFieldType())) {
                sortByClause = " to_date(" + sortByClause + ",'"
                        + ApplicationProperties.DATE_FORMAT + "') ";
            }
       }
        LOGGER.debug("sortBy: " + sortBy);
        // The direction is trimmed and kept in its given case when it is asc or desc in any case;
        // anything else, including null, becomes ASC. For example, "desc " gives "p.name desc".
        String sortDirection = (direction == null) ? "" : direction.trim();
        if (!"ASC".equalsIgnoreCase(sortDirection) && !"DESC".equalsIgnoreCase(sortDirection)) {
            sortDirection = "ASC";
        }
        sortByClause =  sortByClause + " " + sortDirection;
        LOGGER.debug("sortByClause: " + sortByClause);
        return sortByClause;
    }
/**
	 * To get project's details
	 */
	public HashMap handleGetWorkspaceDetailsByWorkspaceName(Session session,
			TenantVO tenantVO, String workspaceName, Long userPk)
			throws StestException {
		// Looks a workspace up by name and returns a map with the single key projectDetails. It
		// holds a ProjectVO with the basic fields, profile type, admins, master data (all users,
		// profile pairs, latest Archive drive path) and custom field values. An unknown name
		// raises IllegalStateException, which is wrapped like any other non-application error.
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"getWorkspaceDetailsByWorkspaceName");
		HashMap detailsMap = new HashMap();
		try {
			ProjectVO projectVO = new ProjectVO();
			Project pro = ProjectFactory.getProjectByName(session,workspaceName);
			if (pro == null) {
				throw new IllegalStateException(
						"No project found for projectName: " + workspaceName);
			}
			projectVO.setDeleteFlag(pro.getDeleteFlag());
			projectVO.setDescription(pro.getDescription());
			projectVO.setId(pro.getId());
			projectVO.setName(pro.getName());
			projectVO.setProId(pro.getProjectId());
			projectVO.setProfileId(pro.getProfile().getDomainValue());

			/* Include Profile type */
			DomainValues profileTypeDV = pro.getProfile();
			// The profile is exposed twice: as its domain value in profileId, and as a minimal
			// DomainValueVO with id, value and key.
			DomainValueVO profileTypeDomainValueVO = getMinimalDetails(profileTypeDV);
			projectVO.setProfileType(profileTypeDomainValueVO);
			
			Collection adminList = new ArrayList();
			// The admin list and master data are built the same way as in the grid listing and in
			// handleFetchProjectMasterData.
			Collection map = AppUser2ProjectMapFactory.getProjectAdminForProject(session,projectVO.getId());
			AppUser2ProjectMap app2proj = null;
			AppUserVO admin = null;
			Iterator mapIt = map.iterator();
			while (mapIt.hasNext()) {
				app2proj = (AppUser2ProjectMap) mapIt.next();
				admin = new AppUserVO();
				admin.setId(app2proj.getAppUser().getId());
				admin.setName(app2proj.getAppUser().getName());
				adminList.add(admin);
			}
			projectVO.setProjectAdmin(adminList);

			// Get project master data
			ProjectMasterDataVO projectMasterDataVO = new ProjectMasterDataVO();
			List userList = (List) new com.tcs.stest.base.service.UserServiceBeanImpl().handleGetAppUserList(session);
			projectMasterDataVO.setUserList(userList);
			List profileDetailsList = DomainValuesFactory
			.findDomainIdsAndValuesByCategoryId(session, "PROFILE-TYPE");
			if (profileDetailsList == null || profileDetailsList.isEmpty()) {
				LOGGER.debug("**********data is empty **********");
			}
			LOGGER.debug("********** got some data **********");
			// iterate over the profileDetailsList and form the string[] and put
			// it into arraylist.
			List profileList = new ArrayList();
			BaseUtilities.throwErrorIfNull(profileDetailsList,"profileDetailsList");
			if (profileDetailsList != null) {
				Iterator it = profileDetailsList.iterator();
				Object[] row = null;
				while (it.hasNext()) {
					row = (Object[]) it.next();
					LOGGER.debug(row[0].toString());
					LOGGER.debug(row[1].toString());
					String[] profileDetailsString = { row[0].toString(),row[1].toString() };
					profileList.add(profileDetailsString);
				}
			}
			projectMasterDataVO.setProfileDetailsList(profileList);
			// Archive project Grid
			String drivePath = "";
			BackupDriveConfig bdcfEntity = null;
			bdcfEntity = BackupDriveConfigFactory.findByMaxId(session,"Archive");
			if (bdcfEntity != null) {
				drivePath = bdcfEntity.getDrivePath();
				LOGGER.debug("latest drive conf id " + bdcfEntity.getId());
				LOGGER
				.debug("latest drive conf path"
						+ bdcfEntity.getDrivePath());
			}
			projectMasterDataVO.setDrivePth(drivePath);
			projectVO.setProjectMasterData(projectMasterDataVO);

			// Custom Fields
			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
			LOGGER.debug("userSettings:"+ tenantVO.getUserDateTimeSettings());

			if (pro.getCustomfields() != null) {
				entityCustomFieldVO.setCustomFieldId(pro.getCustomfields().getId());
			}
			entityCustomFieldVO.setEntityId(pro.getId());
			entityCustomFieldVO.setEntityType("Workspace");

			entityCustomFieldVO.setUserPk(userPk);
			entityCustomFieldVO.setExcludeDependency(false);

			// Values are populated with dependencies included (excludeDependency false).
			entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session,
							entityCustomFieldVO,tenantVO.getUserDateTimeSettings());
			projectVO.setEntityCustomFieldVO(entityCustomFieldVO);

			detailsMap.put("projectDetails", projectVO);

			return detailsMap;

		} catch (StestException ex) {
			LOGGER.printStackTrace(ex);
			throw ex;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),"getWorkspaceDetailsByWorkspaceName");
		}
	}

	/**
	 * Copies only the domain id, domain value and primary key; a null entity raises
	 * NullPointerException.
	 */
	private DomainValueVO getMinimalDetails(DomainValues domainValuesEntity) {
		DomainValueVO domainValueVO = new DomainValueVO();
		domainValueVO.setDomainId(domainValuesEntity.getDomainId());
		domainValueVO.setDomainValue(domainValuesEntity.getDomainValue());
		domainValueVO.setDomainValuePK(domainValuesEntity.getId());
		return domainValueVO;		
	}		
	 
}
