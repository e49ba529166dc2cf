package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.ValueStreamFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseTypeFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.ReleaseMasterDataVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldDataVO;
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

public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean
        implements SessionBean {

    private static final StestLogger LOGGER = StestLogger
            .getLogger(AlmIntegrationServiceBeanImpl.class.getName());

    

    @Override
    protected ALMStatusVO handleAddRelease(Session session, TenantVO tenantVO, Long connectionId,
            String workspaceName, Map fieldDataMap, String teamName) throws Exception {
        StestLogger.startMethodInstrument(this.getClass().getName(),
                "handleAddRelease");

        ALMStatusVO statusVO = new ALMStatusVO();
        Long statusPk = null;
        Long releaseTypePk = null;
        Long valueStreamId = null;
        Long releaseId = null;
       
        RowFieldValidator fieldValidator = new RowFieldValidator();

        try {
            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session,
                    connectionId, workspaceName, teamName);

            Long userPk = queryVO.getUserPK();
            String userId = queryVO.getUserId();
            Long projectId = queryVO.getProjectId();
            String roleIdCsv = queryVO.getRoleIdCsv();
            String groupIdCsv = queryVO.getGroupIdCsv();
            queryVO.getProfileDomainId();
            Long teamId = queryVO.getTeamId();
            boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
            
            Object getIsUserMappedTeamObj = Team2AppUserFactory
                    .getIsUserMappedToParentTeam(session, userPk, projectId);
            boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null
                    ? true : false;

            // Releases cannot be created from a Team workspace
            if (!isTeamWorkspace && !isUserMappedToParentTeam) {
                // Reached only outside a team workspace when the user has no parent-team mapping;
                // together with the next check, the user must be in a non-team workspace and
                // mapped to a parent team to go on.
                throw new Exception(
                        ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_CREATE_RELEASE);
            }
            // A team workspace is refused even when the user is mapped to a parent team, so only
            // project or portfolio workspaces can create releases.
            if (isTeamWorkspace) {
                throw new Exception(
                        ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_CREATE_RELEASE);
            }

            boolean isReleaseAdmin = false;
            boolean isCreateAuthorized = false;

            Map globalPermissions = findGlobalPermissionsModules(session,
                    queryVO, "'Release'");
            if (globalPermissions != null) {
                Map releasePermMap = (Map) globalPermissions.get("Release");
                isCreateAuthorized = checkPermission("create", releasePermMap);
                isReleaseAdmin = checkPermission("admin", releasePermMap);

            }

            // Both Release permissions are required: create alone or admin alone is refused. When
            // no global permissions come back, both flags stay false and the request is refused.
            if (!isCreateAuthorized || !isReleaseAdmin) {
                throw new Exception(
                        ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_CREATE_RELEASE);
            }

            ReleaseMasterDataVO releaseMasterDataVO = new ReleaseMasterDataVO();

            // A non-null result marks the project as a portfolio; that flag later decides whether
            // the request must carry a value stream instead of teams.
            Project project = ProjectFactory.getIsPortfolioProject(session,
                    projectId);
            boolean isPortfolioWorkspace = project != null ? true : false;

            releaseMasterDataVO.setFromPortfolioModule(isPortfolioWorkspace);

            releaseMasterDataVO.setProjectId(projectId);
            releaseMasterDataVO.setUserId(userId);
            releaseMasterDataVO.setUserPk(userPk);
            releaseMasterDataVO.setRoleIdCsv(roleIdCsv);
            releaseMasterDataVO.setGroupIdCsv(groupIdCsv);
            releaseMasterDataVO.setExcludeDependency(true);
            releaseMasterDataVO.setTeamId(teamId);
            releaseMasterDataVO.setNodeType("R");
            releaseMasterDataVO.setIsArchive(false);
            releaseMasterDataVO.setNew(true);
            releaseMasterDataVO.setIsTeamWorkspace(isTeamWorkspace);
           
            // The master data supplies the custom field definitions for the project that are
            // checked further down.
            ReleaseServiceBeanImpl releaseService = new ReleaseServiceBeanImpl();
            ReleaseMasterDataVO releaseMasterData = releaseService
                    .handleGetMasterData(session, tenantVO, releaseMasterDataVO);
            ReleaseVO releaseVO = new ReleaseVO();
            CustomFieldDataVO customFieldDataVO = null;

            releaseVO.setProjectId(projectId);
            releaseVO.setUserId(userId);
            releaseVO.setUserPk(userPk);
            
            // With a null or empty field map nothing is validated or created, and the method
            // returns a status whose success flag was never set.
            if (fieldDataMap != null && !fieldDataMap.isEmpty()){
                String name = com.tcs.stest.base.util.StestUtilities.getValueFromField(
                        fieldDataMap, "name", "Name", true);
                String description = null;
                String emptyString = "";
                description = com.tcs.stest.base.util.StestUtilities.getValueFromField(fieldDataMap,
                        "description", "Description", false, emptyString);
                LOGGER.debug("name "+name);
                LOGGER.debug("description "+description);
                
                //------------ start -set release values in VO
                releaseVO.setName(name);
                releaseVO.setDescription(description);
                //------------ end -set release values in VO

                // start - Validating version No
                String versionNo = null;
                versionNo = com.tcs.stest.base.util.StestUtilities.getValueFromField(fieldDataMap,
                        "versionNo", "VersionNo", false, emptyString);
                LOGGER.debug("versionNo "+versionNo);
                
                //------------ start -set release values in VO
                releaseVO.setVersionNo(versionNo);
                //------------ end -set release values in VO

                Date startDate,endDate;
                
                // start - Validate Start date and End date
                
                String start_Date = com.tcs.stest.base.util.StestUtilities.getValueFromField(
                        fieldDataMap, "startDate", "Date", true);
                // The start date is moved to the start of its day and the end date to the end of
                // its day in the user's time settings, so a release that starts and ends on the
                // same date still covers a whole day and passes the order check.
                startDate = DateTimeUtilities.getStartOfDayOnServer(userSettings,
                        start_Date);
                Timestamp startDateTime = new Timestamp(startDate.getTime());
                
                String end_Date = com.tcs.stest.base.util.StestUtilities.getValueFromField(
                        fieldDataMap, "endDate", "Date", true);
                endDate = DateTimeUtilities.getEndOfDayOnServer(userSettings,
                        end_Date);
                Timestamp endDateTime = new Timestamp(endDate.getTime());

                
                LOGGER.debug("startDateTime " + startDateTime);
                LOGGER.debug("endDateTime " + endDateTime);


                // Equal dates are allowed; only a start strictly after the end is refused.
                if (startDateTime.after(endDateTime)) {
                    throw new Exception(
                            ALMApplicationProperties.API_ERROR_MSG_RELEASE_START_DATE_GREATER_THAN_RELEASE_END_DATE);
                }
                //------------ start -set release values in VO
                releaseVO.setStartDate(startDateTime);
                releaseVO.setEndDate(endDateTime);
                releaseVO.setStartDateString(start_Date);
                releaseVO.setEndDateString(end_Date);

                releaseVO.setFromPortfolioWorkspace(isPortfolioWorkspace);
                
                LOGGER.debug("isPortfolioWorkspace "+ isPortfolioWorkspace);
                //------------ end -set release values in VO

                // start - Validating Status
                String statusValue = null;
                statusValue = com.tcs.stest.base.util.StestUtilities.getValueFromField(fieldDataMap,
                        "status", "Status", true);
                LOGGER.debug("statusValue "+statusValue);
                
               // fetching start statuses and the authorized non-start statuses to check the validation
                Long[] roleArrayLong = null;
                // Role ids arrive as comma-separated text, for example "3,7" becomes {3, 7}, and
                // decide which non-start statuses this user may choose. A null csv passes a null
                // role array.
                if (roleIdCsv != null) {
                    String[] roleIdArr = roleIdCsv.split(",");
                    roleArrayLong = ReqAndTestCaseServiceUtilities
                            .convertStringArrayToLongArray(roleIdArr);
                }
                List releaseStatusList = null;
                List startList = DomainValuesFactory
                        .loadAllValuesBasedOnStateType(session,
                                "RELEASE-STATUS", projectId, "S");
                releaseStatusList = DomainValuesFactory
                        .findAllAuthorizedStatusExceptStartState(session,
                                "RELEASE-STATUS", projectId, roleArrayLong, "S");
                // Start states are always offered; the authorized statuses are added to the same
                // list, so one name lookup covers both groups.
                startList.addAll(releaseStatusList);
                List statusList = copyListOfArrays(startList);
                HashMap<String, Long> statusDVMap = BulkUploadUtilities
                        .getMasterDataAsMap(statusList);
                statusPk = fieldValidator.validateLOVField("status",
                        statusValue, statusDVMap);

                // restricting generation of Baselines in S-test
                DomainValues status = DomainValuesFactory.findByPrimaryKey(session,
                        statusPk);
                // A status named Completed (any case) or of state type "B" is refused, so a
                // release cannot be created directly in a baseline or finished state.
                if (status.getDomainValue().equalsIgnoreCase("Completed") || status.getStateType().equalsIgnoreCase("B")) {
                    LOGGER.debug(" inside if part ");
                    throw new Exception(ALMApplicationProperties.API_ERROR_MSG_CANNOT_CREATE_RELEASE_WITH_BASELINE_STATUS);
                }

                //------------ start -set release values in VO
                releaseVO.setStatusDV(statusPk.toString());
                //------------ end -set release values in VO

                // start - Validating Release Type
                String releaseTypeValue = null;
                releaseTypeValue = com.tcs.stest.base.util.StestUtilities.getValueFromField(
                        fieldDataMap, "releaseType", "ReleaseType", true);
                LOGGER.debug("releaseTypeValue "+releaseTypeValue);
                List releaseTypeList = null;
                releaseTypeList = ReleaseTypeFactory
                        .loadAllReleaseTypeIdAndName(session);
                HashMap<String, Long> releaseTypeMap = BulkUploadUtilities
                        .getMasterDataAsMap(releaseTypeList);
                releaseTypePk = fieldValidator.validateLOVField("releaseType",
                        releaseTypeValue, releaseTypeMap);
                LOGGER.debug("releaseTypePk "+releaseTypePk);
                //------------ start -set release values in VO
                String releaseTypePkString = releaseTypePk.toString();
                releaseVO.setReleaseTypeString(releaseTypePkString);
                //------------ end -set release values in VO

                // start - Validating teams, or Value stream in portfolio

                
                String valueStreamValue = null;
                String teams=null;
                if (!isPortfolioWorkspace) {
        
                    HashSet teamIdList = null;
                    List teamList = null;
                    List projectTeams = TeamFactory
                            .getActiveTeamsIdAndNameByProject(session,
                                    projectId);
                    HashMap<String, Long> projectTeamsMap = BulkUploadUtilities
                            .getMasterDataAsMap(projectTeams);
                    teams = com.tcs.stest.base.util.StestUtilities.getValueFromField(fieldDataMap,
                            "teams", "Team", true);
                    // Team names are split on commas without trimming, so "A, B" looks up " B"
                    // with its leading space. Every name must match an active team of the project.
                    teamList = Arrays.asList(teams.split(","));
                    teamIdList = fieldValidator.validateLOVFieldForList(
                            "teams", teamList, projectTeamsMap);

                    LOGGER.debug("teamIdList "+teamIdList);
                    releaseVO.setTeamIds(teamIdList);
                } else {
                    
                    // A portfolio release names one value stream, checked against all value
                    // streams, and no teams.
                    valueStreamValue = com.tcs.stest.base.util.StestUtilities.getValueFromField(
                            fieldDataMap, "valueStream", "ValueStream", true);
                    LOGGER.debug("valueStreamValue "+valueStreamValue);
                    List valueStreamList = null;
                    valueStreamList = ValueStreamFactory
                            .getAllValueStreamsIdAndName(session);
                    HashMap<String, Long> valueStreamMap = BulkUploadUtilities
                            .getMasterDataAsMap(valueStreamList);
                    valueStreamId = fieldValidator.validateLOVField("valueStream",
                            valueStreamValue, valueStreamMap);

                    LOGGER.debug("valueStreamId "+valueStreamId);
                    //------------ start -set release values in VO
                    String valueStreamIdString = valueStreamId.toString();
                    releaseVO.setValueStreamString(valueStreamIdString);
                    //------------ end -set release values in VO
                }

                LOGGER.debug(":@name : " + name);
                LOGGER.debug(":@description : " + description);
                LOGGER.debug(":@status : " + status);
                LOGGER.debug(":@versionNo : " + versionNo);
                LOGGER.debug(":@startDateTime : " + startDateTime);
                LOGGER.debug(":@endDateTime : " + endDateTime);
                LOGGER.debug(":@releaseType : " + releaseTypeValue);
                LOGGER.debug(":@valueStream : " + valueStreamValue);
                LOGGER.debug(":@team : " +teams);
              
                // Standard fields are removed once they have been read, so whatever is left
                // afterwards is either a custom field or a key that is not recognized. This map
                // belongs to the caller and is changed in place.
                fieldDataMap.remove("name");
                fieldDataMap.remove("description");
                fieldDataMap.remove("versionNo");
                fieldDataMap.remove("status");
                fieldDataMap.remove("startDate");
                fieldDataMap.remove("endDate");
                fieldDataMap.remove("valueStream");
                fieldDataMap.remove("releaseType");
                fieldDataMap.remove("teams");
                
               
                String fieldValue = null;
                String fieldLabel = null;

                    EntityCustomFieldVO customFieldInfo = releaseMasterData
                            .getEntityCustomFieldVO();
                    
                    fieldValidator.setUserPK(userPk);
                    fieldValidator.setUserSettings(userSettings);

                    if (customFieldInfo != null
                            && customFieldInfo.getCustomFieldDataVOMap() != null
                            && !customFieldInfo.getCustomFieldDataVOMap()
                                    .isEmpty()) {
                        /*
                         * if this member is not null then we need to validate
                         * custom fields values
                         */
                        Class.forName(
                                "com.tcs.stest.alm.vo.rplan.ReleaseVO");
                        String methodToInvoke = null;
                        Method setMeth = null;

                        Map<String, CustomFieldDataVO> dataVOMap = customFieldInfo
                                .getCustomFieldDataVOMap();
                        Iterator<String> itr = dataVOMap.keySet().iterator();
                        String keyName = null;
                        CustomFieldDataVO dataVO = null;

                        String fieldType = null;
                        String fieldDefaultValue = null;
                        Class[] arguments = new Class[1];
                        arguments[0] = String.class;
                        Object[] setterValue = new Object[1];
                        CustomFieldDataVO fromClient;
                        // Collects the cleaned value of every defined custom field by its key,
                        // including null for empty ones, and later becomes the release's custom
                        // field data.
                        Map customFieldDataVOMap = new HashMap<>();
                        while (itr.hasNext()) {
                            keyName = itr.next();
                            LOGGER.debug("keyName: " +
                                    keyName);

                            /*
                             * keyName is the custom field key used to extract
                             * the CustomFieldDataVO from releaseMasterData.
                             */
                            dataVO = (CustomFieldDataVO) dataVOMap.get(keyName);
                            fieldDefaultValue = dataVO.getDefaultValue();
                            fieldLabel= dataVO.getFieldName();
                            
                            // Client values are matched by the field's display name, not by its
                            // key. Each match is removed so that unknown names stay in the map for
                            // the final check.
                            fromClient = (CustomFieldDataVO) fieldDataMap
                                    .get(fieldLabel);
                            
                            fieldDataMap.remove(fieldLabel);
                            // If the client sends nothing, the value from the definition is used,
                            // so a field with a definition value can meet the mandatory check on
                            // its own.
                            if (fromClient != null) {
                                LOGGER.debug(
                                        "from client is not null: "
                                                + fieldValue);
                                fieldValue = fromClient.getDomainValue();
                            } else {
                                LOGGER.debug(
                                        "from client is null1: " + fieldValue);
                                fieldValue = dataVO.getDomainValue();
                                LOGGER.debug(
                                        "from client is null2: " + fieldValue);
                            }
                            LOGGER.debug("fieldValue: " + fieldValue);
                            

                            fieldType = dataVO.getFieldType();
                            // Only non-empty values are validated; the validation may return a
                            // changed value, which is what is kept.
                            if (fieldValue != null
                                    && !""
                                            .equals(fieldValue)) {
                                try {
                                    fieldValue = BulkUploadUtilities
                                            .validateCustomField(session,
                                                    keyName, fieldValue,
                                                    fieldLabel, dataVOMap,
                                                    projectId, fieldValidator,
                                                    null);
                                } catch (Exception ex) {
                                    throw ex;
                                }
                            }

                            LOGGER.debug("dataVO.getMandatory() :"
                                    + dataVO.getMandatory());
                            LOGGER.debug("fieldValue: " +
                                                 fieldValue);
                            // Checked after validation, so a value that validation turned into
                            // null or empty also fails a field marked "Yes" as mandatory. The
                            // "Yes" check ignores case.
                            if ("Yes"
                                    .equalsIgnoreCase(dataVO.getMandatory())
                                    && (fieldValue == null
                                            || ""
                                                    .equals(fieldValue))) {
                                throw new Exception("Custom field - "
                                        + fieldLabel
                                        + " is required.");
                            }
                            // Values that are empty after trimming are stored as null; all others
                            // are stored trimmed.
                            fieldValue = (fieldValue == null || ""
                                    .equals(fieldValue.trim())) ? null
                                            : fieldValue
                                                    .trim();
                            customFieldDataVOMap.put(keyName, fieldValue);
                        }

                        /*
                         * Validating parent field-child field relationship
                         */
                        BulkUploadUtilities.validateAllChildCustomFieldValue(
                                dataVOMap, new ArrayList<>(),
                                dataVOMap, customFieldDataVOMap, fieldValidator,
                                null);

                        ArrayList<String> errorMessages = fieldValidator
                                .getRowErrors();

                        
                        // Errors collected by the validator are raised together as one exception,
                        // rather than stopping at the first row error.
                        if (errorMessages != null
                                && !errorMessages.isEmpty()) {
                            throw new StestException(getAllErrorMessages(
                                    errorMessages));
                        }

                        EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
                        entityCustomFieldVO.setCustomFieldDataVOMap(customFieldDataVOMap);
                        releaseVO.setEntityCustomFieldVO(entityCustomFieldVO);

                    }
                    // The release is created only when every key sent was used. Any leftover key,
                    // such as a misspelled name, an inactive custom field or a field not defined
                    // for this project, blocks creation.
                    if (fieldDataMap.isEmpty()) {
                        releaseId = releaseService.handleCreateRelease(session, tenantVO,
                                releaseVO, queryVO);
                        
                        statusVO.setSuccessful(true);
                        statusVO.setMessage(ALMApplicationProperties.API_RELEASE_DETAILS_SUCCESS_MSG);
                    } else {
                        String errorMsg = null;
                        Set keySet = fieldDataMap.keySet();
                        Iterator itr = keySet.iterator();
                        
                        // Builds a list of the leftover keys, for example "foo, bar", for the
                        // error message.
                        while(itr.hasNext()) {
                            if(errorMsg == null) {
                                errorMsg = itr.next().toString();
                            } else {
                                errorMsg = errorMsg + ", " + itr.next().toString();
                            }
                        }
                        if(errorMsg != null) {
                            throw new Exception(errorMsg + " field(s) are not valid / Inactive.");
                        }
                    }
            }
                       

        } catch (Exception e) {
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleAddRelease "
                    + e);
            LOGGER.printStackTrace(e);
            // Every failure is logged and rethrown unchanged, so callers receive the original
            // exception rather than a failed status object.
            throw e;
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(),
                    "handleAddRelease");
        }
        return statusVO;
    }


    
}
