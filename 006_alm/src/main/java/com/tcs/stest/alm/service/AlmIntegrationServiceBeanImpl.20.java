package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.texec.TestAdapter;
import com.tcs.stest.alm.entity.texec.TestAdapterFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.TestAdapterVO;
import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.alm.vo.defect.DefectMasterDataVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.deploy.entity.BuildFactory;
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
 * ALM integration service that resolves names given by external callers (project, release, phase,
 * team, entity type) into IDs. It checks defect permissions before returning builds, phases and
 * custom fields, or converting defects.
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {
   
    private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

    /**
     * Returns the builds of a named phase or sprint in a named release. It first resolves the
     * connection, project and team, then requires the user to be allowed to manage defects in that
     * phase.
     */
    @Override
    protected Collection handleRetrieveBuildsInDefectManagableReleaseItr(
            Session session, String releaseName, String phaseName,
            String projectName, Long connectionId, String teamName) throws Exception {
        StestLogger.startMethodInstrument(this.getClass().getName(), 
                "handleRetrieveBuildsInDefectManagableReleaseItr");
        Collection builds = null;
        try {
            ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(
                    session, connectionId, projectName, teamName);
            Long userPk         = queryVO.getUserPK();
            String userId       = queryVO.getUserId();
            Long projectId      = queryVO.getProjectId();
            String roleIdCsv    = queryVO.getRoleIdCsv();
            String groupIdCsv   = queryVO.getGroupIdCsv();
            Long teamId         = queryVO.getTeamId();
            boolean isTeamWorkspace         = queryVO.isTeamWorkspace();
            boolean isBacklogModuleAvailable    = queryVO.getIsBacklogModuleAvailable();
            // The label used in the "not found" error follows the project's mode: "Sprint" when
            // the backlog module is available, otherwise "Phase".
            String phaseOrSprintStr = isBacklogModuleAvailable ? "Sprint" : "Phase";
            Long phaseId = null;

            Long releaseId = ReleaseFactory.getReleaseIdByNameAndProjectId(session, 
                    releaseName, projectId);
            throwErrorIfNull(releaseId, "Release", releaseName);
            
            phaseId = PhaseFactory.getPhaseIdByNameAndReleaseId(session, 
                    phaseName, releaseId);
            throwErrorIfNull(phaseId, phaseOrSprintStr, phaseName);
            
            // Fetch permission for Defect Admin and Manage Untagged Defects
            Map globalPermissions = this.findGlobalPermissionsModules(session, 
                    queryVO, "'Defect'");

            boolean isDefectAdmin     = false;
            boolean untaggedDefectsFlag     = false;

            // With no global permissions, both flags stay false and authorization is left to the
            // defect service's own checks.
            if ( globalPermissions != null ) {
                Map defectPermMap = (Map) globalPermissions.get("Defect");
                isDefectAdmin   = checkPermission("admin", defectPermMap);
                untaggedDefectsFlag   = checkPermission("manageDefects", 
                                                defectPermMap);
            }
            // A new defect service instance is created on each call and used only to check
            // authorization.
            DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();
            // Create defect query vo for authorization
            DefectQueryVO defectQueryVO = new DefectQueryVO();
            defectQueryVO.setPhaseId((phaseId != null) ? phaseId : null);
            defectQueryVO.setProjectId(projectId);
            defectQueryVO.setUserPK(userPk);
            defectQueryVO.setDefectAdmin(isDefectAdmin);
            defectQueryVO.setUntaggedDefectsFlag(untaggedDefectsFlag);
            // Marks instance-level permissions as not yet loaded, so the defect service must fetch
            // them itself.
            defectQueryVO.setInstancePermFetchedFlag(false);
            defectQueryVO.setTeamId(teamId);
            defectQueryVO.setTeamWorkspace(isTeamWorkspace);
            defectQueryVO.setIsBacklogModuleAvailable(isBacklogModuleAvailable);
            // Filled in by the authorization call below; it is empty unless access is refused.
            HashMap<String, String> errorMap = new HashMap<String, String>();
            // The defect service reports refusal reasons through errorMap, keyed by the user's PK
            // as a string. That is why the message is read back with userPk.toString().
            boolean isAuthorized = defectService.authorizeUserByDefectManageablePermission(session, 
                    defectQueryVO, (errorMap), null);
            if ( !isAuthorized ) {
                // If the service gives no reason for this user, the message is null and the
                // exception is still thrown.
                String errorMsg = errorMap.get(userPk.toString());
                throw new StestException(errorMsg);
            }
            // Builds are read only after authorization succeeds, so an unauthorized user gets the
            // exception and never a partial list.
            builds = BuildFactory.getBuildsByPhaseId(session, 
                    phaseId, true, null);
        } catch (Exception e) {
            // Every failure is logged with its stack trace and rethrown unchanged. The finally
            // block closes the method instrument on both success and failure.
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->" +
                    "handleRetrieveBuildsInDefectManagableReleaseItr " + e);
            LOGGER.printStackTrace(e);
            throw e;
        
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), 
                "handleRetrieveBuildsInDefectManagableReleaseItr");
        }
        return builds;
    }

    /**
     * Returns the phases of a named release in which the user may manage defects. The instrument
     * name used here differs from the method name.
     */
    @Override
    protected Collection handleRetrieveDefectManagableReleaseItrs(
            Session session, String releaseName, String projectName, 
            Long connectionId, String teamName) throws Exception {
        StestLogger.startMethodInstrument(this.getClass().getName(), "" +
                "handleRetrieveDefectManagablePhases");
        Collection phasesList = null;
        try {
            ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(
                                    session, connectionId, projectName, teamName);
            Long userPk         = queryVO.getUserPK();
            String userId       = queryVO.getUserId();
            Long projectId      = queryVO.getProjectId();
            String roleIdCsv    = queryVO.getRoleIdCsv();
            String groupIdCsv   = queryVO.getGroupIdCsv();
            Long teamId         = queryVO.getTeamId();
            boolean isTeamWorkspace         = queryVO.getIsTeamWorkspace();
            boolean isBacklogModuleAvailable   = queryVO.getIsBacklogModuleAvailable();
            Long releaseId = ReleaseFactory.getReleaseIdByNameAndProjectId(session, 
                    releaseName, projectId);
            throwErrorIfObjectNull("Release Id", releaseId.toString());
            
            // Fetch permission for Defect Admin
            Map globalPermissions = this.findGlobalPermissionsModules(session, 
                    queryVO, "'Defect'");
            boolean isDefectAdmin     = false;
          
            // Only the admin flag is needed here. Without global permissions the user is treated
            // as a non-admin.
            if ( globalPermissions != null ) {
                Map defectPermMap = (Map) globalPermissions.get("Defect");
                isDefectAdmin   = checkPermission("admin", defectPermMap);
            }
            
            // Only phases in the named release where the user may manage defects are returned,
            // filtered by role, group, team and admin status.
            phasesList = DefectFactory.getDefectManageablePhases(session, projectId, 
                    userPk, roleIdCsv, groupIdCsv, isDefectAdmin, isTeamWorkspace,
                    teamId, isBacklogModuleAvailable, true, releaseId, null);
            
            return phasesList;
        } catch (Exception e) {
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->" +
                    "handleRetrieveDefectManagablePhases " + e);
            LOGGER.printStackTrace(e);
            throw e;
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(),
                            "handleRetrieveDefectManagablePhases");
        }
    }

    /**
     * API to convert defect to defect story   
     * 
     * @param session Session
     * @param tenantVO TenantVO
     * @param projectName Project Name
     * @param defectId Defect ID
     * @param customFieldDataVOMap CustomFieldDataVO Map
     * @param connectionId Connection ID
     * @param teamName Team Name
     * @return Status VO
     * @throws Exception
     */
    @Override
    protected ALMStatusVO handleConvertToDefectStory(Session session,
            TenantVO tenantVO, String projectName, String defectId,
            Map customFieldDataVOMap, Long connectionId, String teamName)
            throws Exception {
        StestLogger.startMethodInstrument(this.getClass().getName(), 
                "handleConvertToDefectStory");
        ALMStatusVO statusVO = new ALMStatusVO();
        try {
            ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, projectName);
            Long userPk         = queryVO.getUserPK();
            String userId       = queryVO.getUserId();
            Long projectId      = queryVO.getProjectId();
            String roleIdCsv    = queryVO.getRoleIdCsv();
            String groupIdCsv   = queryVO.getGroupIdCsv();
            String profileTypeDomainId = queryVO.getProfileDomainId();
            Long teamId = queryVO.getTeamId();
            boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
            boolean isBacklogModuleAvailable = queryVO.getIsBacklogModuleAvailable();
            validateProfileEntityType(profileTypeDomainId, "PROFILE_MODULE_BACKLOG", 
                    ALMApplicationProperties.API_BACKLOG_LABEL, projectName);
            
            // The defect is validated against the project and the user before any conversion
            // checks run.
            Defect defect = validateDefect(session, defectId, projectId, userPk);
            // Get 'Defect Story' Type
            DomainValues defectStoryType = DomainValuesFactory.findByDomainIdAndProject(session, 
                    "BLOG_TYPE_DEFECT_STORY", projectId);
            String defectStoryDomainValue = null;
            if ( defectStoryType == null ) {
                throw new Exception("'Defect Story' type is not available.");
            }
            
            defectStoryDomainValue = defectStoryType.getDomainValue();
            // A blank domain value is treated the same as a missing Defect Story type.
            if ( defectStoryDomainValue == null || defectStoryDomainValue.trim().isEmpty() ) {
                throw new Exception("'Defect Story' type is not available.");
            }
            
            // Type rules: a missing map is created; a caller-given "type" must equal the Defect
            // Story domain value or the call fails; a missing "type" is filled in below.
            boolean isTypeFound = false;
            if ( customFieldDataVOMap == null ) {
                customFieldDataVOMap = new HashMap();
            } else {
                com.tcs.stest.alm.vo.CustomFieldDataVO typeCustomFieldDataVO = 
                    (com.tcs.stest.alm.vo.CustomFieldDataVO) customFieldDataVOMap.get("type");
                if ( typeCustomFieldDataVO != null ) {
                    String type = typeCustomFieldDataVO.getDomainValue();
                    // The comparison is exact and case-sensitive against the project's Defect
                    // Story domain value.
                    if ( !defectStoryDomainValue.equals(type) ) {
                        throw new Exception("Type must be ' " + defectStoryDomainValue + "'" +
                            " while converting a Defect to Defect Story.");
                    } else {
                        isTypeFound = true;
                    }
                }
            }
            if ( !isTypeFound ) {
                com.tcs.stest.alm.vo.CustomFieldDataVO customFieldDataVO = 
                    new com.tcs.stest.alm.vo.CustomFieldDataVO();   
                customFieldDataVO.setDomainValue(defectStoryDomainValue);
                customFieldDataVOMap.put("type", customFieldDataVO);
            } 

            // Looks up any Defect Story already created from this defect, using the defect's PK.
            Object[] obj = BacklogFactory.getDefectStoryIdByDefectPK(session, defect.getId());
           
            //if obj is present and defect was already converted
            if ( obj != null && obj.length > 0 && obj[1] != null) {
                // One Defect must have only one Defect Story at a time 
                throw new StestException(String.format(ALMApplicationProperties.
                        CONVERT_TO_DEFECT_STORY_SAME_DEFECT_ID_NOT_ALLOWED,
                        defectStoryDomainValue, obj[1].toString()));
            }
            
            // Fetch permission for Defect Admin and Manage Untagged Defects
            Map globalPermissions = this.findGlobalPermissionsModules(session, 
                queryVO, "'Defect'");

            boolean isDefectAdmin     = false;
            boolean isReadAuthorized     = false;
            boolean untaggedDefectsFlag     = false;

            // Read, admin and untagged-defect permissions all default to false when no global
            // permission map is returned.
            if ( globalPermissions != null ) {
                Map defectPermMap = (Map) globalPermissions.get("Defect");
                isReadAuthorized = checkPermission("read", defectPermMap);
                isDefectAdmin   = checkPermission("admin", defectPermMap);
                untaggedDefectsFlag   = checkPermission("manageDefects", 
                                                defectPermMap);
            }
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
            // The details are requested in popup form without dependencies; only the conversion
            // flag is used from them.
            defectQueryVO.setIsDefectPopup(true);
            defectQueryVO.setTeamId(teamId);
            defectQueryVO.setIsTeamWorkspace(isTeamWorkspace);
            defectQueryVO.setIsBacklogModuleAvailable(isBacklogModuleAvailable);
            defectQueryVO.setDefectId(defectId);
            defectQueryVO.setId(defect.getId());

            DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();
            // Fetch Defect Details by Defect PK
            HashMap detailsMap = defectService.handleGetDefectDetailsByDefectId(
                        session, tenantVO, defectQueryVO);
            // The details map is expected to contain a "defectDetails" entry.
            DefectDetailsVO defectDetailsVO = (DefectDetailsVO) detailsMap.get("defectDetails");
            DefectMasterDataVO defectMasterDataVO = defectDetailsVO.getDefectMasterData();
            defectMasterDataVO.getWorkflowDetails();
            boolean isConvertToDefectStoryFlag = defectDetailsVO.getConvertToDefectStoryFlag();
           
            // The defect details decide whether this defect may be converted at all, whatever the
            // caller's permissions are.
            if ( !isConvertToDefectStoryFlag ) {
                throw new Exception(String.format(ALMApplicationProperties.API_CANNOT_CONVERT_DEFECT_TO_DEFECT_STORY, 
                        defectStoryDomainValue));
            }
            // The mapping is keyed by backlog field name, and each value is the defect field to
            // copy from.
            HashMap<String, String> backlogFieldToDefectFieldMap = handleGetBacklogFieldToDefectFieldMapping(
                    session, tenantVO, connectionId, projectName);

            LOGGER.debug(":@1backlogFieldToDefectFieldMap : " + backlogFieldToDefectFieldMap);
            com.tcs.stest.alm.vo.CustomFieldDataVO customFieldDataVO = null;
            // Populate backlog field data of default custom fields if not provided.  
            if ( customFieldDataVOMap != null && !customFieldDataVOMap.isEmpty()) {
                Set keySet = customFieldDataVOMap.keySet();
                Iterator iterator = keySet.iterator();
                String key = null;
                // Do not populate fields if data provided 
                while ( iterator.hasNext() ) {
                    key = iterator.next().toString();
                    LOGGER.debug(":@key : " + key);
                    // Removing keys changes only this local mapping, which was obtained for this
                    // call.
                    backlogFieldToDefectFieldMap.remove(key);
                }
                LOGGER.debug(":@2backlogFieldToDefectFieldMap : " + backlogFieldToDefectFieldMap);

                // Populate data to remaining fields
                if ( !backlogFieldToDefectFieldMap.isEmpty() ) {
                    // Defect details are read only when at least one mapped backlog field still
                    // lacks a value.
                    Map<String, Object> defectFields = handleGetDefectDetails(session, tenantVO, defectId, connectionId, projectName, teamName);
                    Set<String> keys = backlogFieldToDefectFieldMap.keySet();
                    Iterator<String> itr = keys.iterator();
                    String value = null;
                    while ( itr.hasNext() ) {
                        key = itr.next();
                        value = backlogFieldToDefectFieldMap.get(key);
                        LOGGER.debug(":@key : " + key + "   :@value : " + value);
                        // The current owner is stored as an AppUserVO, not as a CustomFieldDataVO.
                        // Its value is built as name followed by user ID in brackets, for example
                        // "Tester(t01)".
                        if ( "currentOwner".equals(value) ) {
                            AppUserVO currentOwnerVO = (AppUserVO) defectFields.get(value);
                            if ( currentOwnerVO != null ) {
                                LOGGER.debug(":@currentOwnerVO : " + currentOwnerVO.getName() + "("
                                        + currentOwnerVO.getUserId() + ")");
                                customFieldDataVO = new com.tcs.stest.alm.vo.CustomFieldDataVO();
                                customFieldDataVO.setDomainValue(currentOwnerVO.getName() + "("
                                        + currentOwnerVO.getUserId() + ")");
                                customFieldDataVOMap.put(key, customFieldDataVO);
                            }
                        } else {
                            com.tcs.stest.alm.vo.CustomFieldDataVO field = 
                                (com.tcs.stest.alm.vo.CustomFieldDataVO) defectFields.get(value);
                            // A defect field with no value leaves the backlog field unset rather
                            // than putting in a null entry.
                            if ( field != null ) {
                                LOGGER.debug(":@field : " + field.getDomainValue());
                                customFieldDataVO = new com.tcs.stest.alm.vo.CustomFieldDataVO();
                                customFieldDataVO.setDomainValue(field.getDomainValue());
                                customFieldDataVOMap.put(key, customFieldDataVO);
                            }
                        }
                    }
                }
            }
            // The defect PK goes into the field map under "defectPkToConvert" so that the
            // requirement being added can be linked to the defect it was converted from.
            if ( customFieldDataVOMap != null ) {
                customFieldDataVOMap.put("defectPkToConvert", defect.getId());
            }
            // Add Requirement with custom field values of type 'Defect Story'
            statusVO = handleAddRequirement(session, tenantVO, projectName, null, 
                    customFieldDataVOMap, true, connectionId, teamName, true);
            // A null result from handleAddRequirement is replaced with a new status, so the caller
            // always receives a non-null ALMStatusVO.
            if ( statusVO == null ) {
                statusVO = new ALMStatusVO();
            }
            statusVO.setSuccessful(true);
            // The success message names the defect ID the caller gave and the project's Defect
            // Story label.
            statusVO.setMessage("Defect '" + defectId + "' got conevrted to " 
                    + defectStoryDomainValue + " successfully.");
        } catch (Exception e) {
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->" +
                    "handleConvertToDefectStory " + e);
            LOGGER.printStackTrace(e);
            throw e;
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(),
                            "handleConvertToDefectStory");
        }
        return statusVO;
    }

    /**
     * Get Automation Types 
     * 
     * @param session Session
     * @param connectionId Connection ID
     * @return List , list of automation types
     */
    @Override
    protected List handleGetAutomationTypes(Session session, Long connectionId) throws Exception {
        // super.getClass() returns the runtime class, the same as this.getClass(), so the
        // instrument name matches the other methods.
        StestLogger.startMethodInstrument(super.getClass().getName(), "handleGetAutomationTypes");
        List automationTypeList = null;
        try {
            // Only the connection is validated here; no project name is passed because automation
            // types are not tied to a project.
            ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, null);
            automationTypeList = DomainValuesFactory.findAllAutomationTypes(session, 
                "AUTO-TYPE");
        } catch (Exception e) {
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->" +
                    "handleGetAutomationTypes " + e);
            LOGGER.printStackTrace(e);
            throw e;
        } finally {
            StestLogger.endMethodInstrument(super.getClass().getName(),
                            "handleGetAutomationTypes");
        }
        return automationTypeList;
    }

    /**
     * Lists the adapters for an automation type given by display name. Each adapter is returned as
     * its ID and display name.
     */
    @Override
    protected List handleGetTestAdapters(Session session, String autoType,
            Long connectionId, String projectName) throws Exception {
        StestLogger.startMethodInstrument(super.getClass().getName(), "handleGetTestAdapters");
        List adapterVOList = new ArrayList();
        try {
            ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, projectName);
            // Find automation type domain id by display name 
            String automationTypeDominaId = DomainValuesFactory.findAutomationTypeByName(session,
                            autoType, "AUTO-TYPE");
            // An automation type name that is not found is reported with the name that was given,
            // rather than returning an empty list.
            if ( automationTypeDominaId == null ) {
                throw new Exception(String.format(
                    ALMApplicationProperties.API_ERROR_MSG_AUTO_TYPE_NOT_FOUND, 
                    autoType));
            }
            
            // Fetch Adapter by Automation Type ID
            List testAdapterList = TestAdapterFactory.getAdapterType(session, 
                automationTypeDominaId);
            // The size is logged before the loop, so a null list from the factory fails here.
            LOGGER.debug("testAdapterList: " + testAdapterList.size());
            for ( int i = 0; i < testAdapterList.size(); i++ ) {
                TestAdapterVO testAdapterVO = new TestAdapterVO();
                TestAdapter testAdapterEntity = (TestAdapter) testAdapterList.get(i);
                // The adapter ID is returned as a string.
                testAdapterVO.setAdapterId(testAdapterEntity.getId().toString());
                testAdapterVO.setAdapterName(testAdapterEntity.getDisplayName());
                adapterVOList.add(testAdapterVO);
            }
        } catch (Exception e) {
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->" +
                    "handleGetTestAdapters " + e);
            LOGGER.printStackTrace(e);
            throw e;
        } finally {
            StestLogger.endMethodInstrument(super.getClass().getName(),
                            "handleGetTestAdapters");
        }
        return adapterVOList;
    }

    /**
     * Get Custom Field Details for given entity
     * 
     * @param session Session
     * @param tenantVO TenantVO
     * @param entityType Entity Type
     * @param connectionId connection ID
     * @param projectName Project Name
     * @return Map , contains CustomFieldDataVO
     * @throws Exception
     */
    @Override
    @SuppressWarnings("unchecked")
    protected Map handleGetCustomFields(Session session, TenantVO tenantVO, 
            String entityType, Long connectionId, String projectName) throws Exception {
        StestLogger.startMethodInstrument(super.getClass().getName(), "handleGetCustomFields");
        try {
        // User date and time settings come from the tenant and are passed through for formatting
        // custom field values.
        UserSettings userSettings = tenantVO.getUserDateTimeSettings();
        // Validation Block       
        ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, projectName);     
           
        EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
        entityCustomFieldVO.setProjectId(queryVO.getProjectId());
        entityCustomFieldVO.setEntityId(null);
        String entityTypeDomainId = null;
        // Display names are matched without regard to case and mapped to internal entity names.
        // Any other name is looked up as a requirement type display name.
        if ( entityType.equalsIgnoreCase("Test") ) {
            entityCustomFieldVO.setEntityType("TestCase");
        } else if ( entityType.equalsIgnoreCase("Test Step") ) {
            entityCustomFieldVO.setEntityType("TestCaseStep");
        } else if ( entityType.equalsIgnoreCase("Defect") ) {
            entityCustomFieldVO.setEntityType("Defect");
        } else if ( entityType.equalsIgnoreCase("Document") ) {
            entityCustomFieldVO.setEntityType("Wiki");
        } else if ( entityType.equalsIgnoreCase("Test Run") ) {
            entityCustomFieldVO.setEntityType("TestExecution");
        } else {
            // Get Requirement Type by DisplayName
            RequirementType reqType = RequirementTypeFactory.findByDisplayName(session, entityType, 
                    queryVO.getProjectId(), false);
            // An unknown entity type fails here instead of returning an empty map.
            if ( reqType == null ) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_ENTITY_TYPE_NOT_FOUND,
                        entityType));
            }
            // Requirement types are addressed by a prefixed key built from the type's ID. For
            // example, ID 7 gives "REQ-ENTITY-TYPE-7".
            entityCustomFieldVO.setEntityType("REQ-ENTITY-TYPE-" + reqType.getId());
            entityCustomFieldVO.setReqTypeId(reqType.getId());
        }
        
        DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();
        CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
        entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, 
                entityCustomFieldVO, userSettings);
        // Custom fields come back keyed by keyNo and are re-keyed by field name below.
        Map customFields = entityCustomFieldVO.getCustomFieldDataVOMap();
        Map newCustomFields = new HashMap();
        Iterator iter = customFields.keySet().iterator();
        com.tcs.stest.alm.vo.CustomFieldDataVO customFieldDataVO = null;
        String keyNo = null;
        while ( iter.hasNext() ) {
            keyNo = (String) iter.next();
            LOGGER.debug("keyNo " + keyNo);
            customFieldDataVO = (com.tcs.stest.alm.vo.CustomFieldDataVO) customFields.get(keyNo);
            // Deleted custom fields are left out of the result.
            if ( !customFieldDataVO.isDeleted() ) {
                // The original keyNo is kept on the VO because the returned map no longer uses it
                // as the key.
                customFieldDataVO.setKeyNo(keyNo);
                customFieldDataVO = StestUtilities.getModifiedCustomField(customFieldDataVO);
                // The result is keyed by field name rather than by keyNo. If two fields share a
                // name, the later one in iteration order replaces the earlier one.
                newCustomFields.put(customFieldDataVO.getFieldName(), customFieldDataVO);
            }
        }    
        
        return newCustomFields;
     } catch (Exception e) {
        LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->" +
                "handleGetCustomFields " + e);
        LOGGER.printStackTrace(e);
        throw e;
     } finally {
         StestLogger.endMethodInstrument(super.getClass().getName(),
                        "handleGetCustomFields");
     }
    }
}
