package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.DatasetParameterFactory;
import com.tcs.stest.alm.entity.tcase.DatasetVersion;
import com.tcs.stest.alm.entity.tcase.DatasetVersionFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.Set2CaseMapVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AlmIntegrationServiceBeanImpl extends
        AlmIntegrationServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

    /**
     * @param session
     * @param projectName
     * @param teamName
     * @param testDataId
     * @param sheetName
     * @param parameterNames
     * @param connectionId
     * @param isGlobalTD
     * @return ALMStatusVO
     * @throws RemoteException
     */
    @Override
    protected ALMStatusVO handleAddTestDataParameters(Session session, String projectName, String teamName, String testDataId, String sheetName, LinkedList<String> parameterNames, Long connectionId, Boolean isGlobalTD)
        throws RemoteException, Exception {

        LOGGER.startMethodInstrument(this.getClass().getName(), "handleAddTestDataParameters");

        ALMStatusVO statusVO = null;

        try {
            ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);

            Long userPk = queryVO.getUserPK();
            String userId = queryVO.getUserId();
            Long projectId = queryVO.getProjectId();
            String roleIdCsv = queryVO.getRoleIdCsv();
            String groupIdCsv = queryVO.getGroupIdCsv();


            DatasetVO datasetVO = new DatasetVO();

            Dataset dataset = DatasetFactory.getDatasetByDatasetIdAndProjectIdAndTeamId(session, testDataId, isGlobalTD, queryVO);
            Long datasetVersionId = null;
            AppUser appUser = AppUserFactory.findByPrimaryKey(session, userPk);
            boolean isProjectAdmin = queryVO.isIsProjectAdmin();
            boolean isAdmin = queryVO.isIsAdmin();
            boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
            LOGGER.debug("isTeamWorkspace:" + isTeamWorkspace + "teamiD:" + queryVO.getTeamId());
            boolean isTestGroupAdminAuthorized = false;
            Map globalPermissions = findGlobalPermissionsModules(session, queryVO, "'Test Case Folder'");
            Map testGroupPermMap = (Map) (globalPermissions.get("Test Case Folder"));
            isTestGroupAdminAuthorized = checkPermission("admin", testGroupPermMap);
            LOGGER.debug("isProjectAdmin in add raft sheet :" + isProjectAdmin);
            LOGGER.debug("isAdmin in add raft sheet:" + isAdmin);

            if (dataset == null) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_DATASET_NOT_PRESENT, testDataId, teamName, projectName));
            }
            // Private datasets ("P") may only be changed by the user who created the uncommitted
            // version; any other caller is rejected before the lock checks run.
            if (dataset.getScopeFlag().equals("P") && !dataset.getUncommittedVersion().getCreatedBy().getUserId().equals(userId)) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_PRIVATE_DATASET_CREATED_BY_OTHERS, testDataId));
            }
            // A global dataset ("G") needs both the Test Case Folder admin permission and a
            // project-admin or admin role; either one alone is not enough.
            if (!(isTestGroupAdminAuthorized && (isProjectAdmin || isAdmin)) && "G".equals(dataset.getScopeFlag())) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORISED_TO_ADD_PARAM_TO_GLOBAL_TEST_DATA));
            }
            // A dataset with no working version and no version number on its uncommitted version
            // is a draft, and only the draft's creator may add parameters to it.
            if (dataset.getWorkingVersion() == null && dataset.getUncommittedVersion().getVersionNo() == null && !dataset.getUncommittedVersion().getCreatedBy().getUserId().equals(userId)) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_DATASET_DRAFTED_BY_OTHERS, testDataId));
            }
            // Once a working version exists, parameters may be added only while the dataset is
            // checked out (locked "Y"); an unlocked dataset counts as checked in.
            if (dataset.getWorkingVersion() != null && dataset.getLocked().equals("N")) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_DATASET_CHECKED_IN, testDataId));
            }
            // A dataset checked out by another user is rejected, so past this point a locked
            // dataset is always locked by the caller.
            if (dataset.getWorkingVersion() != null && dataset.getLocked().equals("Y") && !dataset.getLockedBy().getUserId().equals(userId)) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_DATASET_CHECKED_OUT_BY_OTHERS, testDataId));
            }
            // Chooses which version's sheet gets the new parameters: the caller's own checkout
            // edits the uncommitted version, an unlocked dataset with a working version uses that
            // version, and an unlocked draft uses the uncommitted version.
            if (dataset.getLocked().equals("Y")) {
                if (dataset.getLockedBy().getId().equals(appUser.getId())) {
                    datasetVersionId = dataset.getUncommittedVersion().getId();
                } else {
                    datasetVersionId = dataset.getWorkingVersion().getId();
                }
            } else if (dataset.getWorkingVersion() != null) {
                datasetVersionId = dataset.getWorkingVersion().getId();
            } else {
                datasetVersionId = dataset.getUncommittedVersion().getId();
            }
            DatasetVersion sheet = DatasetVersionFactory.findBySheetByDatasetVersionPkAndSheetName(session, datasetVersionId, sheetName);
            if (sheet == null) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_SHEET_NOT_PRESENT, sheetName, testDataId));
            }
            List oldParamList = DatasetParameterFactory.getParametersByDatasetSheetId(session, sheet.getId());
            // New parameters are numbered after the existing ones: with 3 existing and two names
            // given, they get sequences 4 and 5.
            int seq = oldParamList.size();
            LOGGER.debug("old count::" + seq);
            TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
            // The same DatasetVO is reused for every name, so each call must finish with it before
            // the next iteration overwrites name and sequence. Only the status of the last added
            // parameter is returned, and an empty name list returns null.
            for (int i = 0; i < parameterNames.size(); i++) {
                datasetVO.setSheetId(sheet.getId());
                datasetVO.setProjectId(projectId);
                String paramName = parameterNames.get(i);
                LOGGER.debug("param name to be added::" + paramName);
                datasetVO.setName(paramName);
                seq++;
                datasetVO.setSequence(seq);
                statusVO = testCaseService.handleAddTestDataParameter(session, datasetVO);
            }
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            // The exception is logged and then rethrown unchanged, so callers still see the
            // original error.
            throw e;
        } finally {
            LOGGER.endMethodInstrument(this.getClass().getName(), "handleAddTestDataParameters");
        }
        return statusVO;
    }

    /**
     * @param obj
     * @param objName
     */
    protected static void throwErrorIfObjectNull(String obj, String objName) {
        // A blank or whitespace-only value is rejected the same way as null.
        if (obj == null || "".equals(obj.trim())) {
            throw new IllegalArgumentException("'" + objName + "' must not be null or empty");
        }
    }

    /**
     * @param fieldName
     * @param fieldValue
     * @param userDateFormat
     * @return String
     * @throws Exception
     */
    public String validateDateField(String fieldName, String fieldValue, String userDateFormat) throws Exception {
        String outputDateStr = fieldValue;

        try {
            // Null or blank dates are allowed and give null, so an empty optional date field
            // passes validation.
            if (fieldValue == null || fieldValue.trim().length() == 0) {
                return null;
            }

            DateTimeFormatter formatterForUser = null;
            formatterForUser = DateTimeFormat.forPattern(userDateFormat);

            // Parsing and then printing with the same user pattern gives back the date in
            // canonical form, so "1/2/2020" under "dd/MM/yyyy" becomes "01/02/2020". Any parse
            // failure is reported as an invalid-format validation error instead.
            DateTime inputDateTime = formatterForUser.parseDateTime(fieldValue);

            outputDateStr = formatterForUser.print(inputDateTime);
        } catch (Exception e) {
            String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_CUSTOM_FIELD_DATE_FORMAT_INVALID;
            msg = String.format(msg, fieldName, fieldValue, userDateFormat);
            ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
        }
        return outputDateStr;
    }

    /**
     * @param fieldName
     * @param fieldValue
     * @return Integer
     * @throws Exception
     */
    public Integer validateNumberField(String fieldName, String fieldValue) throws Exception {
        Integer numberValue = null;
        try {
            // Null gives null, but an empty or blank string fails to parse and is reported as an
            // invalid number, unlike the date check. Values outside the int range fail the same
            // way.
            if (fieldValue != null) {
                numberValue = new Integer(fieldValue.trim());
            }
        } catch (Exception ex) {
            String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_NUMBER_FIELD_INVALID_VALUE;
            msg = String.format(msg, fieldName);
            ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
        }
        return numberValue;
    }

    /**
     * @param tenantVO
     * @param session
     * @param testRunVO
     * @param testCaseCrudVO
     * @throws Exception
     * @return ALMStatusVO
     */
    @Override
    protected ALMStatusVO handleAddSessionTest(Session session, TenantVO tenantVO, TestRunVO testRunVO, TestCaseCrudVO testCaseCrudVO, Long connectionId) throws Exception {
        LOGGER.startMethodInstrument(this.getClass().getName(), "handleAddSessionTest");

        ALMStatusVO statusVO = new ALMStatusVO();

        Long activityId = null;

        try {
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
            ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, testRunVO.getProjectName(), testCaseCrudVO.getTestCaseDetails().getTeamName());
            Long projectId = queryVO.getProjectId();
            Long userPk = queryVO.getUserPK();
            String userId = queryVO.getUserId();
            String roleIdCsv = queryVO.getRoleIdCsv();
            String groupIdCsv = queryVO.getGroupIdCsv();
            String profileTypeDomainId = queryVO.getProfileDomainId();
            // Rejects the call unless the caller's profile allows session tests, before anything
            // is created.
            validateProfileEntityType(profileTypeDomainId, "PROFILE_SESSION_TEST", ALMApplicationProperties.API_TEST_SESSION, testRunVO.getProjectName());
            Long teamId = TeamFactory.getTeamIdByTeamNameAndProjectName(session, testRunVO.getProjectName(), testCaseCrudVO.getTestCaseDetails().getTeamName());
            //Create test case
            testCaseCrudVO.setUserId(userId);
            testCaseCrudVO.setRoleIdCsv(roleIdCsv);
            testCaseCrudVO.setGroupIdCsv(groupIdCsv);
            testCaseCrudVO.setProjectId(projectId);
            DomainValueVO testCasePriority = new DomainValueVO();
            DomainValueVO caseType = new DomainValueVO();
            TestCaseDetailsCrudVO testCaseDetailVO = testCaseCrudVO.getTestCaseDetails();
            testCaseDetailVO.setIsSessionTestCase(true);
            testCaseDetailVO.setTeamId(teamId);
            List priorityList = DomainValuesFactory.loadAllValuesBasedOnCategory(session, "TCASE_PRIORITY", projectId);

            RowFieldValidator fieldValidator = new RowFieldValidator();

            //Validate the given priority against the project's priority values.
            List priorityArrayList = copyListOfArrays(priorityList);
            HashMap<String, Long> priorityDVMap = BulkUploadUtilities.getMasterDataAsMap(priorityArrayList);
            Long priorityPK = fieldValidator.validateLOVField("Test Priority ", testCaseDetailVO.getCasePriority().getDomainValue(), priorityDVMap);

            //This api only supports session test type
            String activityName = "Test Sessions";
            String suiteName = "Test Session";

            // The test suite has to exist already under the given release, iteration, activity and
            // set names; this call never creates one.
            Long testSuiteId = ReleaseFactory.getTestSetIdByAllReleaseParamsAndProjectId(session, testRunVO.getReleaseName(), testRunVO.getReleaseIterationName(), testRunVO.getActivityName(), testRunVO.getTestSetName(), projectId);
            if (testSuiteId == null) {
                throw new Exception(String.format(ALMApplicationProperties.API_VALIDATE_TESTSUITE_ERROR_MSG, suiteName, testRunVO.getTestSetName(), activityName, testRunVO.getActivityName(), testRunVO.getReleaseIterationName(), testRunVO.getReleaseName()));
            }

            //Check if the execution status is valid.
            List customStepStatusList = new ArrayList();
            List customStepStatusEntityList = DomainValuesFactory.findDomainIdsAndValuesByCategoryIdAndProjectId(session, "CUSTOM-STEP-STATUS", projectId);
            if ((customStepStatusEntityList != null) && (!customStepStatusEntityList.isEmpty())) {
                LOGGER.debug("********** got some data **********");
                Iterator it = customStepStatusEntityList.iterator();
                Object[] row = null;
                String[] customStepStatusString = null;
                while (it.hasNext()) {
                    row = (Object[]) it.next();
                    LOGGER.debug(row[0].toString());
                    LOGGER.debug(row[1].toString());

                    // A null third column becomes "" so the blocked-status check below does not
                    // fail on null.
                    customStepStatusString = new String[]{row[0].toString(), row[1].toString(), row[2] != null ? row[2].toString() : ""};

                    //Blocked is not offered as a step status
                    if (!"STEP_STATUS_BLOCKED"
                            .equals(customStepStatusString[2])) {
                        customStepStatusList.add(customStepStatusString);
                    }
                }
            }


            List customStatusArrayList = copyListOfArrays(customStepStatusList);
            HashMap<String, Long> cutomStatusDVMap = BulkUploadUtilities.getMasterDataAsMap(customStatusArrayList);

            HashMap<String, String> predefinedStatusDVMap = new HashMap<String, String>();

            // The built-in statuses Pass, Fail and NA are matched first by exact, case-sensitive
            // name and stored by domain id. Any other name has to match one of the project's
            // custom step statuses, which are stored by key.
            predefinedStatusDVMap.put("Pass", "STEP_STATUS_PASS");
            predefinedStatusDVMap.put("Fail", "STEP_STATUS_FAIL");
            predefinedStatusDVMap.put("NA", "STEP_STATUS_NOT_APPLICABLE");

            String allowedValuesStr = getMasterDataLOVAsCSV(predefinedStatusDVMap);

            List execList = testRunVO.getStepExecutionList();
            Iterator it = execList.iterator();
            StepExecutionVO execVO = null;
            String statusDv = null;
            new ArrayList();
            while (it.hasNext()) {
                execVO = (StepExecutionVO) it.next();
                LOGGER.debug("execVO.getStatusDV()" + execVO.getStatusDV());
                statusDv = predefinedStatusDVMap.get(execVO.getStatusDV());

                if (statusDv == null) {
                    try {
                        Long statusPk = fieldValidator.validateLOVField("Execution Step Status for Step No " + execVO.getStepNo(), execVO.getStatusDV(), cutomStatusDVMap);
                        execVO.getStatus().setId(statusPk);
                    } catch (Exception e) {
                        // The custom-status error gets the predefined values appended, so the
                        // message lists every accepted status.
                        throw new Exception(e.getMessage() + "OR [ " + allowedValuesStr + " ]");
                    }
                } else {
                    execVO.getStatus().setDomainId(statusDv);
                }

            }
            // Priority is replaced by a new value holding only the validated key, so whatever the
            // caller sent beyond the name is dropped.
            testCasePriority.setDomainValuePK(priorityPK);
            testCaseDetailVO.setCasePriority(testCasePriority);
            caseType.setDomainId("TCASE_TYPE_MANUAL");
            testCaseDetailVO.setCaseType(caseType);
            DomainValueVO entityType = new DomainValueVO();
            entityType.setDomainId("TEST_CASE");
            testCaseDetailVO.setType(entityType);
            DomainValueVO caseStatus = new DomainValueVO();
            caseStatus.setDomainId("TCASE_STATUS_NEW");
            testCaseDetailVO.setStatus(caseStatus);
            testCaseCrudVO.setTestCaseDetails(testCaseDetailVO);
            testCaseDetailVO.setTestSetId(testSuiteId);

            TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
            // The test case is created first because its folder and version ids from the returned
            // status are what link the run to the test set.
            ALMStatusVO status = testCaseService.handleAddTestCase(session, tenantVO, testCaseCrudVO);

            //Execute test case
            TestExecutionServiceBeanImpl testExecutionService = new TestExecutionServiceBeanImpl();
            Set2CaseMapVO mapVO = new Set2CaseMapVO();
            DomainValueVO execType = new DomainValueVO();
            TestCaseVO testCaseVO = new TestCaseVO();
            TestRunVO createdRunVO = new TestRunVO();

            // The returned folder id is used as the set-to-case map id when the run is started.
            mapVO.setId(new Long(status.getFolderId()));
            mapVO.setTestCaseId(status.getVersionId());
            testRunVO.setTestSetTestCasesMapVO(mapVO);

            //test type
            execType.setDomainId("TCASE_TYPE_MANUAL");
            testRunVO.setExecutionType(execType);
            testRunVO.setTestCaseType("TCASE_TYPE_MANUAL");
            testRunVO.setProjectId(projectId);
            testCaseVO.setCaseId(status.getEntityId());
            testCaseVO.setVersionId(status.getVersionId());
            testRunVO.setTestCaseVersionVO(testCaseVO);
            testRunVO.setCustomFieldDataVOMap(null);
            testRunVO.setAppUserId(userPk);
            testRunVO.setRoleIdCsv(roleIdCsv);
            testRunVO.setGroupIdCsv(groupIdCsv);
            // A session test is started and then updated straight away with the caller's step
            // results, so the run is recorded in one call instead of being left open.
            createdRunVO = testExecutionService.handleStartTest(session, tenantVO, testRunVO, userPk);
            createdRunVO.setDesignRun(false);
            createdRunVO.setConsiderRunCal(true);
            createdRunVO.setIsSessionTestRun(true);
            createdRunVO.setIsnewTest(true);
            createdRunVO.setStepExecutionList(execList);
            createdRunVO.setTeamId(teamId);


            // The last run status and run id are read back after the update, so the returned
            // status reflects the stored execution outcome.
            testExecutionService.handleUpdateTestRunExecution(session, tenantVO, createdRunVO, userPk);
            SetToCaseMap setToCaseMap = SetToCaseMapFactory.findByPrimaryKey(session, createdRunVO.getTestSetTestCasesMapVO().getId());
            statusVO.setSuccessful(true);
            statusVO.setEsignatureText(setToCaseMap.getLastRunStatus().getDomainValue());
            TestRun run = TestRunFactory.findByPrimaryKey(session, createdRunVO.getId());
            statusVO.setEntityId(run.getTestRunId());
            String message = "Info ::";
            message += "Test - '" + setToCaseMap.getTestCaseVersion().getTestCase().getCaseId() + " ' has been executed successfully .";
            statusVO.setMessage(message);
        } catch (Exception ex) {
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleAddSessionTest " + ex);
            LOGGER.printStackTrace(ex);
            // The failure status is set but then the exception is rethrown, so callers get the
            // exception rather than this status object.
            statusVO.setSuccessful(false);
            statusVO.setMessage("Failed to add test case");
            throw ex;
        } finally {
            LOGGER.endMethodInstrument(this.getClass().getName(), "handleAddSessionTest");
        }
        return statusVO;
    }
}
