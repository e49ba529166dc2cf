package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.SdlcPhaseFactory;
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
import com.tcs.stest.base.entity.Team2AppUserFactory;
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

/**
 * Session bean implementation of the ALM integration service. It validates API requests against
 * project, team and permission data before delegating persistence to the release service.
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean  {
    private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

    /**
     * Creates a phase or sprint under a named release from client-supplied field values. Standard
     * fields are read by key and removed from customFieldVOMap. Whatever remains is matched
     * against the project's custom fields, and any key still left blocks the save. If
     * customFieldVOMap is null or empty, nothing is saved and a fresh ALMStatusVO is returned.
     */
    @Override
    protected ALMStatusVO handleAddPhase(org.hibernate.Session session, TenantVO tenantVO, java.lang.Long connectionId,
            java.lang.String projectName, java.lang.String releaseName, java.util.Map customFieldVOMap, String teamName)
            throws java.lang.Exception {

        StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddPhase/Sprint");
        ALMStatusVO statusVO = new ALMStatusVO();

        Long statusPk = null;
        Long typePk = null;
        Long valueStreamId = null;
        Long releaseId = null;
        boolean isTraditionalWorkspace = false;
        boolean isPortfolioWorkspace = false;
        boolean isAgileMethodology = false;

        RowFieldValidator fieldValidator = new RowFieldValidator();
        try {
            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            // Validate the session and return the necessary parameters
            ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
            // Get all the necessary parameters of the request.
            Long userPk = queryVO.getUserPK();  // STest PK of the user (NOT USER ID)
            String userId = queryVO.getUserId();
            Long projectId = queryVO.getProjectId();
            String roleIdCsv = queryVO.getRoleIdCsv();
            String groupIdCsv = queryVO.getGroupIdCsv();
            queryVO.getProfileDomainId();
            // Get all the project's team STest-specific parameters
            Long teamId = queryVO.getTeamId();
            boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
            Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPk, projectId);
            boolean isUserMappedToParentTeam = !(getIsUserMappedTeamObj == null);
            // Together with the next check, only a non-team workspace where the user is mapped to
            // the parent team gets past this point. A team workspace is always rejected.
            if (!isTeamWorkspace && !isUserMappedToParentTeam) {
                throw new Exception(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_CREATE_PHASE);
            }
            if (isTeamWorkspace) {
                throw new Exception(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_CREATE_PHASE);
            }
            Release release = validateRelease(session, releaseName, projectId, userPk);
            // releaseId stays null when validateRelease returns null. It feeds
            // phaseVO.setReleaseId and the release-teams lookup further down.
            if (release != null) {
                releaseId = ReleaseFactory.getReleaseIdByNameAndProjectId(session, releaseName, projectId);
            } 
            // Check whether the user has the necessary permissions to use this service.
            // The user needs to have 'Create' and 'Admin' permissions for 'Phase' module

            boolean isPhaseAdmin = false;
            boolean isCreateAuthorized = false;
            Map globalPermissions = findGlobalPermissionsModules(session, queryVO, "'Phase'");
            if (globalPermissions != null) {
                Map phasePermMap = (Map) globalPermissions.get("Phase");
                isCreateAuthorized = checkPermission("create", phasePermMap);
                isPhaseAdmin = checkPermission("admin", phasePermMap);
            }
            List project = null;

            // Both 'create' and 'admin' on the Phase module are required. If no permission map is
            // found, both flags stay false and the request is rejected.
            if ((isCreateAuthorized && isPhaseAdmin) == false) {
                throw new Exception(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_CREATE_PHASE);
            }

            // Validation starts.

            //To check if user is going to create Phase in Portfolio workspace.
            Project portfolioProject = ProjectFactory.getIsPortfolioProject(session, projectId);
            // A portfolio workspace skips the agile lookup. Both isAgileMethodology and
            // isTraditionalWorkspace then stay false, so neither the type nor the teams field is
            // read for it.
            isPortfolioWorkspace = (portfolioProject != null) ? true : false;

            if (!isPortfolioWorkspace) {
                project = ProjectFactory.getIsAgileWorkspaceProject(session, projectId);
                LOGGER.debug("project " + project);
                // A non-empty result marks the project as agile. Any non-portfolio project that is
                // not agile is treated as traditional, so exactly one of the two flags is true
                // here.
                isAgileMethodology = (project.isEmpty()) ? false : true;
                LOGGER.debug("isAgileMethodology " + isAgileMethodology);
                isTraditionalWorkspace = (isAgileMethodology) ? false : true;
                LOGGER.debug("isTraditionalWorkspace " + isTraditionalWorkspace);
            }
            // get master data for whole of the project

            ReleaseMasterDataVO releaseMasterDataVO = new ReleaseMasterDataVO();
            releaseMasterDataVO.setFromPortfolioModule(isPortfolioWorkspace);
            releaseMasterDataVO.setProjectId(projectId);
            releaseMasterDataVO.setUserId(userId);
            releaseMasterDataVO.setUserPk(userPk);
            releaseMasterDataVO.setRoleIdCsv(roleIdCsv);
            releaseMasterDataVO.setGroupIdCsv(groupIdCsv);
            releaseMasterDataVO.setExcludeDependency(true);
            releaseMasterDataVO.setTeamId(teamId);
            // The node type "P" and setNew(true) request master data for a new phase. The custom
            // field definitions used below come from this result.
            releaseMasterDataVO.setNodeType("P");
            releaseMasterDataVO.setIsArchive(false);
            releaseMasterDataVO.setNew(true);
            releaseMasterDataVO.setIsTeamWorkspace(isTeamWorkspace);

            ReleaseServiceBeanImpl releaseService = new ReleaseServiceBeanImpl();
            ReleaseMasterDataVO releaseMasterData = releaseService.handleGetMasterData(session, tenantVO, releaseMasterDataVO);

            PhaseVO phaseVO = new PhaseVO();
            CustomFieldDataVO customFieldDataVO = null;
            phaseVO.setProjectId(projectId);
            phaseVO.setUserId(userId);
            phaseVO.setUserPk(userPk);
            phaseVO.setAlmQueryVO(queryVO);
            phaseVO.setReleaseId(releaseId);
            phaseVO.setIsAgileMethodology(isAgileMethodology);
            phaseVO.setFromPortfolioWorkspace(isPortfolioWorkspace);
            if (customFieldVOMap != null && !customFieldVOMap.isEmpty()) {
                //Map Values to PhaseVO
                // Mandatory Attributes

                String name = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "name", "Name",
                        true);
                String emptyString = "";
                String description = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap,
                        "description", "Description", false, emptyString);
                LOGGER.debug("name " + name);
                LOGGER.debug("description " + description);
                phaseVO.setName(name);
                phaseVO.setDescription(description);

                String plannedStartDateString = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap,
                        "plannedStartDate", "Date", true);
                Date plannedStartDate = null;
                // The start date is taken as the start of the user's day and the end date as the
                // end of the day, in server time. A phase whose start and end fall on the same
                // date therefore passes the order check.
                plannedStartDate = DateTimeUtilities.getStartOfDayOnServer(userSettings, plannedStartDateString);
                LOGGER.debug("plannedStart_Date as date format " + plannedStartDate);
                LOGGER.debug("plannedStart_Date as string format " + plannedStartDate.toString());
                Timestamp plannedStartDateTime = new Timestamp(plannedStartDate.getTime());

                String plannedEndDateString = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap,
                        "plannedEndDate", "Date", true);
                Date plannedEndDate = null;
                plannedEndDate = DateTimeUtilities.getEndOfDayOnServer(userSettings, plannedEndDateString);
                Timestamp plannedEndDateTime = new Timestamp(plannedEndDate.getTime());

                LOGGER.debug("plannedStartDateTime " + plannedStartDateTime);
                LOGGER.debug("plannedEndDateTime " + plannedEndDateTime);

                // Only a start strictly after the end is rejected, so equal timestamps are
                // accepted.
                if (plannedStartDateTime.after(plannedEndDateTime)) {
                    throw new Exception(ALMApplicationProperties.API_ADD_PHASE_ERROR_MSG_START_DATE_AFTER_END_DATE);
                }
                phaseVO.setPlannedStartDateString(plannedStartDateString);
                phaseVO.setPlannedEndDateString(plannedEndDateString);
                Timestamp releaseStartDateTime = release.getStartDate();
                Timestamp releaseEndDateTime = release.getEndDate();

                // check whether the phase's start and end date lies within the release's start and end date.
                if (plannedStartDateTime.before(releaseStartDateTime)) {
                    throw new Exception(ALMApplicationProperties.API_ADD_PHASE_ERROR_MSG_START_DATE_BEFORE_RELEASE_START_DATE);
                }
                if (plannedEndDateTime.after(releaseEndDateTime)) {
                    throw new Exception(ALMApplicationProperties.API_ADD_PHASE_ERROR_MSG_END_DATE_AFTER_RELEASE_END_DATE);
                }

                String statusValue = null;

                statusValue = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "status",
                        "Status", true);
                LOGGER.debug("statusValue " + statusValue);
                Long[] roleArrayLong = null;
                // With no role ids, roleArrayLong stays null and is passed as is to the
                // authorized-status lookup.
                if (roleIdCsv != null) {
                    String[] roleIdArr = roleIdCsv.split(",");
                    roleArrayLong = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdArr);
                }

                List phaseStatusList = null;
                // The allowed statuses are every start-state ("S") value plus the non-start
                // statuses the user's roles are authorized for. startList is extended in place
                // with the second list.
                List startList = DomainValuesFactory.loadAllValuesBasedOnStateType(session, "PHASE-STATUS",
                        projectId, "S");

                phaseStatusList = DomainValuesFactory.findAllAuthorizedStatusExceptStartState(session,
                        "PHASE-STATUS", projectId, roleArrayLong, "S");
                startList.addAll(phaseStatusList);

                List statusList = copyListOfArrays(startList);
                HashMap<String, Long> statusDVMap = BulkUploadUtilities.getMasterDataAsMap(statusList);
                LOGGER.debug("statusDVMap " + statusDVMap);
                // The status name must match an entry of this name-to-id map. Otherwise
                // validateLOVField decides the outcome.
                statusPk = fieldValidator.validateLOVField("status", statusValue, statusDVMap);
                LOGGER.debug("statusPk " + statusPk);
                DomainValues status = DomainValuesFactory.findByPrimaryKey(session, statusPk);

                // if Status is a completed or baseline status then throw exception
                if ((status.getDomainValue()).equalsIgnoreCase("Completed") || (status.getStateType()).equalsIgnoreCase("B")) {
                    LOGGER.debug(" inside if part ");
                    throw new Exception(ALMApplicationProperties.API_ERROR_MSG_CANNOT_CREATE_PHASE_WITH_BASELINE_STATUS);
                }

                DomainValueVO phaseStatusVO = new DomainValueVO();
                phaseStatusVO.setId(statusPk);
                phaseStatusVO.setDomainId(status.getDomainId());
                phaseVO.setStatus(phaseStatusVO);

                String teams = null;
                String phaseTypeValue = null; // field is mentioned in Phase-Type
                if (isTraditionalWorkspace) {

                    phaseTypeValue = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "type",
                            "TypeValue", true);
                    LOGGER.debug("phaseTypeValue " + phaseTypeValue);
                    List typeList = null;
                    // The phase type is looked up by name among the project's SDLC phases. The
                    // resolved id is stored as the SDLC phase id.
                    typeList = SdlcPhaseFactory.getSdlcPhaseIdAndNamesByProjectId(session, projectId, false);

                    HashMap<String, Long> typeMap = BulkUploadUtilities.getMasterDataAsMap(typeList);
                    typePk = fieldValidator.validateLOVField("type", phaseTypeValue, typeMap);
                    LOGGER.debug("typePk " + typePk);
                    phaseVO.setSdlcPhaseId(typePk);
                }

                else if (isAgileMethodology) {

                    HashSet teamIdList = null;
                    List teamList = null;
                    // Teams are validated only against the teams attached to this release, not
                    // against all project teams.
                    List releaseTeams = ReleaseFactory.getTeamsByReleaseId(session, releaseId, projectId);
                    HashMap<String, Long> releaseTeamsMap = BulkUploadUtilities.getMasterDataAsMap(releaseTeams);

                    teams = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "teams", "Team",
                            true);
                    // The teams value is split on commas without trimming. For example, "A, B"
                    // yields "A" and " B", and the second entry is looked up with its leading
                    // space.
                    teamList = Arrays.asList(teams.split(","));

                    teamIdList = fieldValidator.validateLOVFieldForList("teams", teamList, releaseTeamsMap);
                    LOGGER.debug("teamIdList " + teamIdList);
                    phaseVO.setTeamsIds(teamIdList);
                }

                LOGGER.debug(":@name : " + name);
                LOGGER.debug(":@description : " + description);
                LOGGER.debug(":@status : " + status);
                LOGGER.debug(":@plannedStartDateTime : " + plannedStartDateTime);
                LOGGER.debug(":@plannedEndDateTime : " + plannedEndDateTime);
                LOGGER.debug(":@team : " + teams);
                LOGGER.debug(":@phaseTypeValue : " + phaseTypeValue);

                // These standard keys are removed so that only custom field entries remain in the
                // map. Every key left after the custom field loop is reported as invalid or
                // inactive.
                customFieldVOMap.remove("name");
                customFieldVOMap.remove("description");
                customFieldVOMap.remove("status");
                customFieldVOMap.remove("plannedStartDate");
                customFieldVOMap.remove("plannedEndDate");
                customFieldVOMap.remove("teams");
                customFieldVOMap.remove("type");

                String fieldValue = null;
                String fieldLabel = null;
                EntityCustomFieldVO customFieldInfo = releaseMasterData.getEntityCustomFieldVO();
                //Initialize the field validator object
                fieldValidator.setUserPK(userPk);
                fieldValidator.setUserSettings(userSettings);

                // Custom fields are processed only when the project defines some. Otherwise any
                // remaining client key ends up in the invalid-field error below.
                if (customFieldInfo != null && customFieldInfo.getCustomFieldDataVOMap() != null
                        && !customFieldInfo.getCustomFieldDataVOMap().isEmpty()) {
                    Class.forName("com.tcs.stest.alm.vo.rplan.PhaseVO");
                    String methodToInvoke = null;
                    Method setMeth = null;
                    Map<String, CustomFieldDataVO> dataVOMap = customFieldInfo.getCustomFieldDataVOMap();
                    Iterator<String> itr = dataVOMap.keySet().iterator();
                    String keyName = null;
                    CustomFieldDataVO dataVO = null;
                    String fieldType = null;
                    String fieldDefaultValue = null;
                    // A one-argument String signature is prepared here for reflective setter
                    // lookup.
                    Class[] arguments = new Class[1];
                    arguments[0] = String.class;
                    Object[] setterValue = new Object[1];

                    Map customFieldDataVOMap = new HashMap<String, CustomFieldDataVO>();
                    while (itr.hasNext()) {
                        keyName = itr.next();
                        LOGGER.debug("keyName: " + keyName);
                        dataVO = dataVOMap.get(keyName);
                        fieldDefaultValue = dataVO.getDefaultValue();
                        fieldLabel = dataVO.getFieldName();
                        // get the value of the field passed by client
                        CustomFieldDataVO fromClient = (CustomFieldDataVO) customFieldVOMap.get(fieldLabel);
                        // customFieldVOMap will be holding the remaining CF's as all the standard fields are deleted from this map
                        customFieldVOMap.remove(fieldLabel); // We will be allowing only CF's who's remain in this map
                        if (fromClient != null) {
                            LOGGER.debug("from client is not null: " + fieldValue);
                            fieldValue = fromClient.getDomainValue();
                        } else {
                            LOGGER.debug("from client is null1: " + fieldValue);
                            // When the client omits a field, the definition's own domain value is
                            // used instead.
                            fieldValue = dataVO.getDomainValue();
                            LOGGER.debug("from client is null2: " + fieldValue);
                        }
                        LOGGER.debug("fieldValue: " + fieldValue);
                        fieldType = dataVO.getFieldType();
                        // Only non-empty values are validated and possibly converted. Empty or
                        // null values skip straight to the mandatory check.
                        if (fieldValue != null && !"".equals(fieldValue)) {
                            try {
                                fieldValue = BulkUploadUtilities.validateCustomField(session, keyName, fieldValue, fieldLabel,
                                        dataVOMap, projectId, fieldValidator, null);

                            } catch (Exception ex) {
                                throw ex;
                            } //end catch
                        } //end if

                        LOGGER.debug("dataVO.getMandatory() :" + dataVO.getMandatory());
                        LOGGER.debug("fieldValue: " + fieldValue);
                        // The mandatory check runs after validation, so a value emptied by
                        // validation also counts as missing.
                        if ("Yes".equalsIgnoreCase(dataVO.getMandatory()) && (fieldValue == null || "".equals(fieldValue))) {
                            throw new Exception("Custom field - " + fieldLabel + " is required.");
                        } //end if

                        // Values are trimmed, and blank values are stored as null rather than as
                        // an empty string.
                        fieldValue = (fieldValue == null ? null
                                : ("".equals(fieldValue.trim())) ? null : fieldValue.trim());
                        customFieldDataVOMap.put(keyName, fieldValue);

                    } //end while

                    // Parent and child dependencies are checked only once every custom field value
                    // has been collected.
                    BulkUploadUtilities.validateAllChildCustomFieldValue(dataVOMap, new ArrayList(), dataVOMap,
                            customFieldDataVOMap, fieldValidator, null);

                    // Validation problems are accumulated in the validator rather than thrown one
                    // by one. All of them are reported together in a single exception.
                    ArrayList<String> errorMessages = fieldValidator.getRowErrors();
                    if (errorMessages != null && !errorMessages.isEmpty()) {
                        throw new StestException(getAllErrorMessages(errorMessages));
                    }

                    EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
                    entityCustomFieldVO.setCustomFieldDataVOMap(customFieldDataVOMap);
                    phaseVO.setEntityCustomFieldVO(entityCustomFieldVO);
                }

                // The phase is saved only when every client key was recognised. A single unknown
                // key aborts the whole request.
                if (customFieldVOMap.isEmpty()) {

                    statusVO = releaseService.handleSavePhase(session, phaseVO, tenantVO);
                    // The success message is set only when the save reports success. Otherwise the
                    // release service's status is returned unchanged.
                    if (statusVO.getSuccess()) {
                        statusVO.setMessage(ALMApplicationProperties.API_PHASE_DETAILS_SUCCESS_MSG);
                    }
                } else {
                    String errorMsg = null;
                    // Unknown keys are joined with ", ". For example, keys x and y give "x, y
                    // field(s) are not valid / Inactive."
                    Set keySet = customFieldVOMap.keySet();
                    Iterator itr = keySet.iterator();
                    while (itr.hasNext()) {
                        if (errorMsg == null) {
                            errorMsg = itr.next().toString();
                        } else {
                            errorMsg = errorMsg + ", " + itr.next().toString();
                        }
                    }
                    if (errorMsg != null) {
                        throw new Exception(errorMsg + " field(s) are not valid / Inactive.");
                    }
                }

            }

        } catch (Exception e) {
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleAddRelease " + e);
            LOGGER.printStackTrace(e);
            // The exception is logged and rethrown unchanged, so the caller sees the original
            // message.
            throw e;
        } finally {
            // This runs on success and on failure, closing the instrumentation opened at method
            // start.
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddRelease");
        }
        return statusVO;
    }

}
