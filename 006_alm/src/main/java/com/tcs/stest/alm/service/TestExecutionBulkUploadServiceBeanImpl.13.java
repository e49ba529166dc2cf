package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMapFactory;
import com.tcs.stest.alm.entity.rplan.ArtifactGroupFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.util.bulkupload.TaskFieldRegister;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskImportBasicDetailsMappingVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskImportConfigVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskImportFieldMappingVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import jxl.Sheet;
import org.hibernate.Session;

/**
 * Bulk-upload service implementation. Checks spreadsheet rows for a task import and fills
 * the task value object from the validated cells, recording any problems on the row's
 * error list.
 */
public class TestExecutionBulkUploadServiceBeanImpl extends TestExecutionBulkUploadServiceBean implements
        SessionBean {

    private static final StestLogger LOGGER = StestLogger
            .getLogger(TestExecutionBulkUploadServiceBeanImpl.class.getName());

    private ArrayList<String> validateRowAndPopulateVO(Session session,
            TaskRowUploadParams taskRowUploadParams, TaskVO taskVO,
            BulkUploadParamsVO params, boolean isScrumProject,
            UserSettings userSettings, TenantVO tenant) throws StestException {
        Boolean isValueSpecified = false;
        Boolean headerRequired = false;
        Boolean valRequired = false;
        int rowNo = taskRowUploadParams.getRowNo();
        Sheet inputSheet = taskRowUploadParams.getInputSheet();

        TaskImportConfigVO taskConfig = taskRowUploadParams.getImportConfig();
        TaskFieldRegister taskFieldRegister = taskRowUploadParams.getFieldRegister();
        HashMap<String, Long> statusDVMap = taskRowUploadParams.getStatusDVMap();
        taskRowUploadParams.getProjectUsersDVMap();
        HashMap<String, Long> taskRegTypeDVMap = taskRowUploadParams.getTaskRegTypeDVMap();
        Map customFieldDataVOMap = taskRowUploadParams.getCustomFieldDataVOMap();

        HashMap<String, Integer> tcReqFieldColIndexMap = taskFieldRegister.getEntityFieldColNos();
        LOGGER.debug("#####reqFieldColNos " + tcReqFieldColIndexMap);

        Long projectId = taskRowUploadParams.getParams().getProjectId();

        taskVO.setProjectId(params.getProjectId());
        String userId = taskRowUploadParams.getParams().getUserId();
        // Fetch user details
        AppUser user = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
        Long userPK = user.getId();

        RowFieldValidator validator = new RowFieldValidator();
        validator.setSheet(inputSheet);
        validator.setEntityFieldColNos(tcReqFieldColIndexMap);
        validator.setUserPK(userPK);
        validator.setUserSettings(userSettings);

        int headerRowNoAsInt = Integer.parseInt(params.getHeaderRowNo());
        // The header row number from the params is 1-based and the sheet index is 0-based, so "3"
        // becomes 2.
        Integer headerRowNo = new Integer(headerRowNoAsInt - 1);
        params.getRoleIdCsv();
        params.getGroupIdCsv();
        boolean sprintSchedulingTask = params.isSprintScheduleTask();
        String taskWizFieldLabel = null;
        String taskSummary = null;

        Long taskStatus = null;
        Long defaultValueOfStatus = params.getDefaultStatus();
        Long defaultValueOfType = params.getDefaultTaskType();

        TestSet testSet = null;
        ArtifactGroup artifactGroup = null;
        Long taskType = null;
        Long assignedTo = null;
        String plannedStartDate = "";
        String plannedEndDate = "";
        String defaultStartDate = params.getDefaultStartTime();
        String defaultEndDate = params.getDefaultEndTime();
        Timestamp stDate = null;
        Timestamp endDateTime = null;
        Double plannedEffort = null;
        String stringStartDate = "";
        String stringEndDate = "";
        String assignedToId = "";
        Boolean isDateValidationFailed = false;
        Long artifactGroupId = null;
        String activityType = params.getCustomNodeType();

        LOGGER.debug("Params default status ,projectUser, type  "
                + params.getDefaultStatus() + " " + params.getDefaultProjectUser() + " "
                + params.getDefaultTaskType());

        // Check if all cells in this row are blank
        LOGGER.debug("FIRST valueSpecified " + isValueSpecified + " columnSpecified  "
                + headerRequired + " noBlankCells " + valRequired);
        String taskFieldLabel = null;
        TaskImportFieldMappingVO fieldMapping = taskConfig.getFieldMapping();
        headerRequired = false;
        isValueSpecified = false;

        LOGGER.debug("folderPath valueSpecified " + isValueSpecified + " columnSpecified  "
                + headerRequired + " noBlankCells " + valRequired);

        // Obtain mapping
        TaskImportBasicDetailsMappingVO basicDetailsMappingVO = fieldMapping.getBasicDetails();

        taskFieldLabel = basicDetailsMappingVO.getSummary();
        if (taskFieldLabel != null && !"".equals(taskFieldLabel)) {
            headerRequired = true;
        }

        taskSummary = validator.validateTextField(rowNo, taskFieldLabel, false);
        LOGGER.debug("testingTaskVO  " + taskSummary);
        if (taskSummary != null && !"".equals(taskSummary)) {
            isValueSpecified = true;
        }
        // The row counts as non-blank once any mapped column holds a value; the two per-field
        // flags are reset after each field so one field cannot leak into the next.
        valRequired = valRequired || (headerRequired && isValueSpecified);
        headerRequired = false;
        isValueSpecified = false;
        taskVO.setSummary(taskSummary);
        LOGGER.debug("summary " + taskSummary + " valueSpecified " + isValueSpecified
                + " columnSpecified  " + headerRequired + " noBlankCells " + valRequired);

        taskFieldLabel = basicDetailsMappingVO.getStatus();
        LOGGER.debug("COL HEADER NAME " + taskFieldLabel);
        // Validate taskStatus
        if (taskFieldLabel != null && !"".equals(taskFieldLabel)) {
            headerRequired = true;
            try {
                String statusValue = validator.getFieldValue(rowNo, taskFieldLabel, true,true);
                if (statusValue != null && !"".equals(statusValue)) {
                    isValueSpecified = true;
                    taskStatus = validator
                            .validateLOVField(
                                    ALMApplicationProperties.REQ_DOCIMPORT_REQ_STATUS_FIELD_LABEL,
                                    statusValue.trim(), statusDVMap);
                } else {
                    taskStatus = defaultValueOfStatus;
                }
            } catch (StestException e) {
                LOGGER.printStackTrace(e);
                validator.getRowErrors().add(e.getMessage());
            }
        } else {
            taskStatus = defaultValueOfStatus;
        }

        valRequired = valRequired || (headerRequired && isValueSpecified);
        headerRequired = false;
        isValueSpecified = false;

        taskVO.setStatus(BulkUploadUtilities.createDomainValueVO(taskStatus));
        LOGGER.debug("stat " + taskStatus + " valueSpecified " + isValueSpecified
                + " columnSpecified  " + headerRequired + " noBlankCells " + valRequired);

            if (isScrumProject) {
                taskFieldLabel = basicDetailsMappingVO.getType();
                LOGGER.debug("COL HEADER NAME " + taskFieldLabel);
                if (taskFieldLabel != null && !"".equals(taskFieldLabel)) {
                    headerRequired = true;
                    try {
                        String taskTypeValue = validator.getFieldValue(rowNo, taskFieldLabel,
                                true,true);
                        if (taskTypeValue != null && !"".equals(taskTypeValue)) {
                            isValueSpecified = true;
                            taskType = validator
                                    .validateLOVField(
                                            ALMApplicationProperties.TASKS_FIELD_LABEL_TYPE,
                                            taskTypeValue.trim(), taskRegTypeDVMap);
                        } else {
                            taskType = defaultValueOfType;
                        }
                    } catch (StestException ex) {
                        LOGGER.printStackTrace(ex);
                        validator.getRowErrors().add(ex.getMessage());
                    }
                } else {
                    taskType = defaultValueOfType;
                }

                valRequired = valRequired || (headerRequired && isValueSpecified);
                headerRequired = false;
                isValueSpecified = false;

                LOGGER.debug("type " + taskType + " valueSpecified " + isValueSpecified
                        + " columnSpecified  " + headerRequired + " noBlankCells " + valRequired);
                if (taskType != null) {
                    taskVO.setTaskType(BulkUploadUtilities.createDomainValueVO(taskType));
                }

            } 

        taskFieldLabel = basicDetailsMappingVO.getPlannedStartDate();
        if (taskFieldLabel != null && !"".equals(taskFieldLabel)) {
            headerRequired = true;
            LOGGER.debug("bef plannedStartDate  " + taskFieldLabel);
            try {
                ArrayList taskDateResults = validator.validateTaskDateField(rowNo,
                        taskFieldLabel,true);
                // validateTaskDateField returns [failedFlag, text]; both reads test element 0, so
                // a null flag leaves the date null and the flag false.
                isDateValidationFailed = taskDateResults != null
                        && taskDateResults.get(0) != null ? (Boolean) taskDateResults.get(0)
                        : false;
                plannedStartDate = taskDateResults != null && taskDateResults.get(0) != null ? (String) taskDateResults
                        .get(1) : null;
                LOGGER.debug("runError " + isDateValidationFailed + " plannedStartDate  "
                        + plannedStartDate);
                if (plannedStartDate != null && !"".equals(plannedStartDate)) {
                    // A date cell that fails format validation becomes a row error here, and
                    // stDate stays null for this row.
                    if (isDateValidationFailed) {
                        String errorMessage = String.format(
                                ALMApplicationProperties.BULK_UPLOAD_VALIDATION_INVALID_DATE_FORMAT,
                                plannedStartDate);
                        throw new StestException(errorMessage);
                    }
                    isValueSpecified = true;
                    stringStartDate = plannedStartDate;
                    Date startDate = DateTimeUtilities.getStartOfDayOnServer(userSettings,
                            plannedStartDate);
                    stDate = new Timestamp(startDate.getTime());
                    LOGGER.debug("startDateTime:" + stDate);
                } else {
                    // A blank date cell or an unmapped date column falls back to the project
                    // default start date, normalised to the start of the day on the server.
                    stringStartDate = defaultStartDate;
                    Date startDate = DateTimeUtilities.getStartOfDayOnServer(userSettings,
                            defaultStartDate);
                    stDate = new Timestamp(startDate.getTime());
                }
            } catch (StestException ex) {
                LOGGER.printStackTrace(ex);
                validator.getRowErrors().add(ex.getMessage());
            }
        } else {
            stringStartDate = defaultStartDate;
            Date startDate = DateTimeUtilities.getStartOfDayOnServer(userSettings,
                    defaultStartDate);
            stDate = new Timestamp(startDate.getTime());
        }
        Phase sprint = null;

        Activity activity = null;
        String activityName = null;
        Date sprintSDate = null;
        Date sprintEDate = null;
        Date activitySDate = null;
        Date activityEDate = null;
        Date startDateEnd = null;

        Long phaseId = null;
        Backlog backlog = null;

        // Non-scrum rows resolve release, phase, activity and then a test suite or artifact group,
        // in that order; each level is checked only if the level above resolved without error.
        if (!isScrumProject) { // Plan testing task
            LOGGER.debug("------------ plan testing task ");
            Long testSuiteId = null;
            Long releaseId = null;
            Long activityId = null;
            Long reqId = null;
            String artifactGroupName = null;
            String testSuiteName = null;
            String path_new = null;
            Long pathMapId = null;
            String entityType = null;

            ALMQueryVO queryVO = new ALMQueryVO();

            String releaseFieldLabel = basicDetailsMappingVO.getRelease();
            String phaseFieldLabel = basicDetailsMappingVO.getPhase();
            LOGGER.debug(params.getDefaultRelease() + "---- params.getDefaultReleaseArray()");
            LOGGER.debug(params.getDefaultPhase() + "---- params.getDefaultReleaseArray()");

            String cellValueForActivity = null;
            String cellValueForTestCase = null;
            boolean errorInRelease = false;
            boolean errorInActivity = false;
            boolean errorInTS = false;
            boolean errorInAG = false;
            List<Object[]> list = null;

            list = params.getTexecReleaseValues();

            HashMap<String, Long> mapViewValueMAP_REL = null;
            if (list != null) {
                mapViewValueMAP_REL = this.getMasterDataAsMap(list);
            }

            // 1. ReleaseId Validation
            releaseId = validator.validateDomainValueField(rowNo, releaseFieldLabel, true,
                    mapViewValueMAP_REL);
            LOGGER.debug(releaseId + "---- releaseIdValue from cell ");
            // An unreadable or blank release cell falls back to the default release; the row
            // errors only when neither gives an id.
            if (releaseId == null) {
                LOGGER.debug(params.getDefaultRelease() + "---- params.getDefaultRelease()");
                releaseId = params.getDefaultRelease();
            }
            if (releaseId == null) {
                String errorMessage = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
                errorMessage = String.format(errorMessage,
                        ALMApplicationProperties.ENTITY_TYPE_LABEL_RELEASE);
                LOGGER.debug(" Validation ERROR ---------->" + errorMessage);
                validator.getRowErrors().add(errorMessage);
            }

            if (releaseId != null) {
                LOGGER.debug("ReleaseId in phase validation " + releaseId + " is present in row no "
                        + rowNo);
                phaseFieldLabel = basicDetailsMappingVO.getPhase();
                LOGGER.debug("phaseColumnName colHeaderNamePhase ->----" + phaseFieldLabel);
                String phaseValue = validator.validateTextField(rowNo, phaseFieldLabel,
                        true);
                LOGGER.debug("phaseName Name ->----" + phaseValue);
                if (phaseValue != null && phaseValue.trim().length() != 0) {
                    phaseId = PhaseFactory.getPhaseIdByNameAndReleaseId(session, phaseValue,
                            releaseId);
                    LOGGER.debug("release releaseId ->----" + phaseId);

                    // Setting errorInActivity along with errorInRelease skips activity, test-suite
                    // and artifact-group checks for a phase that could not be found.
                    if (phaseId == null) {
                        errorInRelease = true;
                        errorInActivity = true;
                        LOGGER.debug("Validation ERROR -------->"
                                + "BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND");
                        validator
                                .getRowErrors()
                                .add(
                                        String
                                                .format(
                                                        ALMApplicationProperties.BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND,
                                                        ALMApplicationProperties.ENTITY_TYPE_LABEL_PHASE,
                                                        phaseValue,
                                                        ALMApplicationProperties.ENTITY_TYPE_LABEL_RELEASE));
                    }
                } else {
                    phaseId = params.getDefaultPhase();
                }

                LOGGER.debug("---in else part Phase Id ->----" + phaseId);
                taskVO.setPhaseId(phaseId);
                if (phaseId == null) {
                    String errorMessage = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
                    errorMessage = String.format(errorMessage,
                            ALMApplicationProperties.ENTITY_TYPE_LABEL_PHASE);
                    LOGGER.debug("Validation ERROR  ->----" + errorMessage);
                    validator.getRowErrors().add(errorMessage);
                    errorInRelease = true;
                    errorInActivity = true;

                } else {
                    Phase phase = PhaseFactory.findByPrimaryKey(session, phaseId);

                    // A default phase may belong to a different release than the one resolved for
                    // this row, so it is checked against that release as well.
                    if (phase.getRelease().getId().longValue() != releaseId.longValue()) {
                        LOGGER.debug("Validation ERROR  ->----"
                                + "BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND");
                        validator
                                .getRowErrors()
                                .add(
                                        String
                                                .format(
                                                        ALMApplicationProperties.BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND,
                                                        ALMApplicationProperties.ENTITY_TYPE_LABEL_PHASE,
                                                        phase.getName(),
                                                        ALMApplicationProperties.ENTITY_TYPE_LABEL_RELEASE));
                        errorInRelease = true;
                        errorInActivity = true;

                    }

                    LOGGER.debug("in else end part previousReleaseId ->----" + releaseId);
                }

                LOGGER.debug("releaseFlag-----" + errorInRelease + "and Phase Id " + phaseId);

                // 2.Activity Validation
                if (!errorInRelease && phaseId != null) {
                    taskFieldLabel = basicDetailsMappingVO.getActivity();
                    cellValueForActivity = validator.validateTextField(rowNo, taskFieldLabel,
                            true);
                    LOGGER.debug("releaseFlag  " + taskFieldLabel + " is present in row no "
                            + rowNo + "and value of testcycle is -" + cellValueForActivity);

                    if (cellValueForActivity != null
                            && cellValueForActivity.trim().length() != 0) {
                        activityId = ActivityFactory.getActivityIdByNameAndPhaseId(session,
                                cellValueForActivity, null, phaseId);

                        if (activityId == null) {
                            errorInActivity = true;
                            LOGGER.debug("Validation ERROR -----> "
                                    + "BULK_UPLOAD_TEXEC_TEST_CYCLE_NOT_FOUND");
                            validator
                                    .getRowErrors()
                                    .add(
                                            String
                                                    .format(
                                                            ALMApplicationProperties.BULK_UPLOAD_TEXEC_ACTIVITY_NOT_FOUND,
                                                            ALMApplicationProperties.ENTITY_TYPE_LABEL_ACTIVITY,
                                                            cellValueForActivity,
                                                            ALMApplicationProperties.ENTITY_TYPE_LABEL_PHASE));

                        }
                    } else {
                        activityId = params.getDefaultActivity();
                    }

                    if (activityId == null) {
                        errorInActivity = true;
                        String errorMessage = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
                        errorMessage = String
                                .format(
                                        errorMessage,
                                        ALMApplicationProperties.BULK_UPLOAD_TEXEC_FIELD_LABEL_ACTIVITY);
                        LOGGER.debug("Validation ERROR -----> " + errorMessage);
                        validator.getRowErrors().add(errorMessage);
                    } else {
                        LOGGER.debug("3." + "activityId " + activityId.toString());
                        Activity activity2 = null;
                        // The resolved activity is kept in activity so its dates can bound the
                        // task dates later, even when it fails the phase check.
                        activity2 = activity = ActivityFactory
                                .findByPrimaryKey(session, activityId);

                        if (activity2.getPhase().getId().longValue() != phaseId.longValue()) {
                            errorInActivity = true;
                            LOGGER.debug("Validation ERROR -----> "
                                    + "BULK_UPLOAD_TEXEC_TEST_CYCLE_NOT_FOUND");
                            validator
                                    .getRowErrors()
                                    .add(
                                            String
                                                    .format(
                                                            ALMApplicationProperties.BULK_UPLOAD_TEXEC_ACTIVITY_NOT_FOUND,
                                                            ALMApplicationProperties.ENTITY_TYPE_LABEL_ACTIVITY,
                                                            activity2.getName(),
                                                            ALMApplicationProperties.ENTITY_TYPE_LABEL_PHASE));
                        }

                    }

                    // 3. AG and TS Activity Validation
                    // Check whether its AG or TS for task out XL
                    taskFieldLabel = basicDetailsMappingVO.getArtifactGroup();
                    String artifactGroupName2 = validator.validateTextField(rowNo, taskFieldLabel,
                            true);
                    LOGGER.debug("colHeaderName---- " + taskFieldLabel + "-------"
                            + artifactGroupName2);

                    taskFieldLabel = basicDetailsMappingVO.getTestSuite();
                    String testSuiteName2 = validator.validateTextField(rowNo, taskFieldLabel,
                            true);
                    LOGGER.debug("colHeaderName---- " + taskFieldLabel + "-------"
                            + testSuiteName2);

                    LOGGER.debug("artiValue---- " + artifactGroupName2 + "-------"
                            + testSuiteName2);
                    LOGGER.debug(activityType + "----------customNodeType ==  ");

                    // set activity type
                    if (artifactGroupName2 != null && !artifactGroupName2.isEmpty()) {
                        activityType = "AG";
                    } else if (testSuiteName2 != null && !testSuiteName2.isEmpty()) {
                        activityType = "TS";
                    }
                    LOGGER.debug(activityType + "----------customNodeType ==  ");

                    // TS Validation Starts
                    if (!errorInActivity && "TS".equalsIgnoreCase(activityType)) {
                        if (activity != null) {
                            activityName = activity.getName();

                            LOGGER.debug(activityName + "--activityName ==  "
                                    + taskFieldLabel + " is present in row no " + rowNo
                                    + "and value of testcycle is -" + cellValueForActivity);

                        }
                        LOGGER.debug("20" + "fieldValidator.getRowErrors()"
                                + validator.getRowErrors());
                        taskFieldLabel = basicDetailsMappingVO.getTestSuite();
                        // cellValueForActivity is reused here to hold the test-suite name.
                        cellValueForActivity = validator.validateTextField(rowNo, taskFieldLabel,
                                true);

                        if (cellValueForActivity != null
                                && cellValueForActivity.trim().length() != 0) {

                            LOGGER.debug("1." + "activityId inside activityId " + activityId);
                            LOGGER.debug("1." + "value inside Activity " + cellValueForActivity);

                            testSuiteId = TestSetFactory.getTestSetIdByTcAndName(session, activityId,
                                    cellValueForActivity);
                            LOGGER.debug("1."
                                    + "testSuiteId inside testCycleFlag "+ testSuiteId);
                            if (testSuiteId == null) {
                                errorInTS = true;
                                LOGGER.debug("Validation ERROR -----> "
                                        + "BULK_UPLOAD_TEXEC_TEST_CYCLE_NOT_FOUND");
                                validator
                                        .getRowErrors()
                                        .add(
                                                String
                                                        .format(
                                                                ALMApplicationProperties.BULK_UPLOAD_TEXEC_ACTIVITY_NOT_FOUND,
                                                                ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_SUITE,
                                                                cellValueForActivity, activityName));
                            }

                            LOGGER.debug("22" + "fieldValidator.getRowErrors()"
                                    + validator.getRowErrors());
                        } else {
                            testSuiteId = params.getDefaultTestSuite();
                            LOGGER.debug("testSuiteId ------" + testSuiteId);
                        }

                        if (testSuiteId == null) {
                            // The "mandatory" message is added only when no "not found" message
                            // was already recorded for the test suite.
                            if (!errorInTS) {
                                errorInTS = true;
                                String errorMessage = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
                                errorMessage = String
                                        .format(
                                                errorMessage,
                                                ALMApplicationProperties.BULK_UPLOAD_TEXEC_FIELD_LABEL_TEST_SUITE);
                                LOGGER.debug("Validation ERROR -----> " + errorMessage);
                                validator.getRowErrors().add(errorMessage);
                            }
                        } else {
                            testSet = TestSetFactory.findByPrimaryKey(session, testSuiteId);

                            // A default test suite may sit under another activity, so its parent
                            // is compared with the resolved activity.
                            if (testSet.getActivity().getId().longValue() != activityId
                                    .longValue()) {
                                errorInTS = true;
                                LOGGER.debug("Validation ERROR -----> "
                                        + "BULK_UPLOAD_TEXEC_TEST_CYCLE_NOT_FOUND");
                                LOGGER.debug("26" + "fieldValidator.getRowErrors()"
                                        + validator.getRowErrors());
                                if (activityName != null) {
                                    validator
                                            .getRowErrors()
                                            .add(
                                                    String
                                                            .format(
                                                                    ALMApplicationProperties.BULK_UPLOAD_TEXEC_ACTIVITY_NOT_FOUND,
                                                                    ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_SUITE,
                                                                    testSet.getName(), activityName));
                                }
                            }
                        }
                        LOGGER.debug("2." + "testSuiteId inside testCycleFlag " + testSuiteId);
                        if (!errorInTS) {
                            try {
                                ReqAndTestCaseServiceUtilities
                                        .throwErrorIfNull(testSet, "testSet");
                                testSuiteName = testSet.getName();
                                LOGGER.debug("testSuiteName  " + testSuiteName + " ---- "
                                        + taskFieldLabel + "is present in row no " + rowNo);
                                queryVO.setGroupIdCsv(params.getGroupIdCsv());
                                queryVO.setRoleIdCsv(params.getRoleIdCsv());
                                queryVO.setUserId(params.getUserId());
                                queryVO.setProjectId(params.getProjectId());

                                PathMap entityFolder = testSet.getPathMap();

                                queryVO.setUserPK(user.getId());
                                path_new = entityFolder.getPath();
                                pathMapId = entityFolder.getId();
                                entityType = "ENTITY_TYPE_TESTSET";
                                // The user must be allowed to update the test set's folder; a
                                // refusal surfaces as a StestException and becomes a row error.
                                RbacFolderTreeHandler.authorizeUpdateAction(session, tenant,
                                        entityType, pathMapId, path_new, queryVO);
                                taskFieldLabel = basicDetailsMappingVO.getCaseId();
                                cellValueForTestCase = validator.validateTextField(rowNo,
                                        taskFieldLabel, true);
                                // With a case id the task is tied to one set-to-case mapping;
                                // without one it is tied to the whole test suite.
                                if (cellValueForTestCase != null
                                        && cellValueForTestCase.trim().length() != 0) {
                                    TestCase testCase = TestCaseFactory.findByTestCaseId(session,
                                            cellValueForTestCase, params.getProjectId());

                                    SetToCaseMap setToCaseMap = null;
                                    setToCaseMap = SetToCaseMapFactory.findBySetIdAndCaseId(
                                            session, testSuiteId, cellValueForTestCase, params.getProjectId());
                                    // Checks run in order: the case exists, is not deleted, is not
                                    // a multi-entity case, is mapped into this suite, the mapping
                                    // is applicable and not signed off; only the first failure is
                                    // reported.
                                    if (testCase == null) {
                                        LOGGER
                                                .debug("Validation ERROR ----->"
                                                        + " BULK_UPLOAD_TEST_CASE_INVALID_CASE_ID");
                                        validator
                                                .getRowErrors()
                                                .add(
                                                        String
                                                                .format(
                                                                        ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_INVALID_CASE_ID,
                                                                        cellValueForTestCase));

                                    } else if(testCase.getDeleteFlag().equalsIgnoreCase("Y")){
                                    	LOGGER.debug("Validation ERROR ----->"
                                                + " BULK_UPLOAD_TEXEC_DELETED_TEST_CASE_CANNOT_BE_PLANNED");
                                        validator
                                                .getRowErrors()
                                                .add(
                                                        String
                                                                .format(
                                                                        ALMApplicationProperties.BULK_UPLOAD_TEXEC_DELETED_TEST_CASE_CANNOT_BE_PLANNED,
                                                                        cellValueForTestCase));
									}else if("MULTI_ENTITY_TEST_CASE"
										.equalsIgnoreCase((testCase.getType().getDomainId()))){									
                                    	LOGGER.debug("Validation ERROR ----->"
                                                + " METC TCASE");
                                        validator.getRowErrors().add(ALMApplicationProperties.TASK_CANNOT_CREATE_METC);
                                      
                                    }
                                    else if(setToCaseMap == null){                                     
                                    	LOGGER.debug("Validation ERROR ----->"
                                                + " SETTOCASEMAP ID NOT FOUND");
                                        validator.getRowErrors().add(String.format(ALMApplicationProperties.TASK_CANNOT_CREATE_TESTSUITE, cellValueForTestCase));
                                    }
									else if("TC_CON_STATUS_NOT_APPLICABLE"
											.equalsIgnoreCase((setToCaseMap.getStatus().getDomainId()))){
                                    	LOGGER.debug("Validation ERROR ----->"
                                                + " TC_CON_STATUS_DOMAINID_NOT_APPLICABLE ID NOT FOUND");
                                        validator.getRowErrors().add(ALMApplicationProperties.TASK_CANNOT_CREATE_NA_STATUS);
                                      
									}
                                    else if("B".equalsIgnoreCase((setToCaseMap.getSignOffStatus().getStateType()))){
                                    	LOGGER.debug("Validation ERROR ----->"
                                                + " TC_CON_STATUS_DOMAINID_NOT_APPLICABLE ID NOT FOUND");
                                        validator.getRowErrors().add(ALMApplicationProperties.TASK_CANNOT_CREATE_SIGNEDOFF);
                                      
                                    }
                                    else if(setToCaseMap != null){                                       
										taskVO.setSetToCaseMapId(setToCaseMap.getId());
									}
                                } else {
                                        taskVO.setTestSuiteId(testSuiteId);
                                }
                            } catch (StestException ex) {
                                LOGGER.printStackTrace(ex);
                                validator.getRowErrors().add(ex.getMessage());
                            }
                        }
                    }// AG Validation Starts
                    else if (!errorInActivity && "AG".equalsIgnoreCase(activityType)) {
                        if (activity != null) {
                            activityName = activity.getName();

                            LOGGER.debug(activityName + "--activityName ==  "
                                    + taskFieldLabel + " is present in row no " + rowNo
                                    + "and value of Activity is -" + cellValueForActivity);

                        }
                        LOGGER.debug(" 20.1 " + "fieldValidator.getRowErrors()"
                                + validator.getRowErrors());
                        taskFieldLabel = basicDetailsMappingVO.getArtifactGroup();
                        cellValueForActivity = validator.validateTextField(rowNo, taskFieldLabel,
                                true);

                        if (cellValueForActivity != null
                                && cellValueForActivity.trim().length() != 0) {

                            LOGGER.debug("1." + "activityId inside activityId " + activityId);
                            LOGGER.debug("1." + "value inside Activity " + cellValueForActivity);

                            artifactGroupId = ArtifactGroupFactory
                                    .getArtifactGroupIdByNameAndActivityId(session, activityId,
                                            cellValueForActivity);
                            LOGGER.debug("1."
                                    + "artifactGroupId inside testCycleFlag "+ artifactGroupId);
                            
                            
                            if (artifactGroupId == null) {
                                errorInAG = true;
                                LOGGER.debug("Validation ERROR -----> "
                                        + "BULK_UPLOAD_ARTIFACT_GROUP_NOT_FOUND");
                                validator
                                        .getRowErrors()
                                        .add(
                                                String
                                                        .format(
                                                                ALMApplicationProperties.BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND,
                                                                ALMApplicationProperties.ENTITY_TYPE_LABEL_ARTIFACT_GROUP,
                                                                cellValueForActivity, activityName));
                            }

                            LOGGER.debug("22" + "fieldValidator.getRowErrors()"
                                    + validator.getRowErrors());
                        } else {
                        	// The default artifact group comes as a string and is converted to a
                        	// Long here.
                        	artifactGroupId = params.getDefaultArtifactGroup() != null ? new Long(params.getDefaultArtifactGroup()):null;
                            LOGGER.debug("artifactGroupId ------" + artifactGroupId);
                        }

                        if (artifactGroupId == null) {
                            errorInAG = true;
                            String errorMessage = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
                            errorMessage = String
                                    .format(
                                            errorMessage,
                                            ALMApplicationProperties.BULK_UPLOAD_TEXEC_FIELD_LABEL_ARTIFACT_GROUP);
                            LOGGER.debug("Validation ERROR -----> " + errorMessage);
                            validator.getRowErrors().add(errorMessage);
                        } else {
                        	
                            artifactGroup = ArtifactGroupFactory.findArtifactGroupByGetMethod(session, artifactGroupId);
                                                            

                            // A default artifact group is checked against the resolved activity,
                            // the same as a typed one.
                            if (artifactGroup.getActivity().getId().longValue() != activityId
                                    .longValue()) {
                                errorInAG = true;
                                LOGGER.debug("Validation ERROR -----> "
                                        + "BULK_UPLOAD_ARTIFACT GROUP_NOT_FOUND");
                                LOGGER.debug("26" + "fieldValidator.getRowErrors()"
                                        + validator.getRowErrors());
                                validator
                                        .getRowErrors()
                                        .add(
                                                String
                                                        .format(
                                                                ALMApplicationProperties.BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND,
                                                                ALMApplicationProperties.ENTITY_TYPE_LABEL_ARTIFACT_GROUP,
                                                                artifactGroup.getName(),
                                                                activityName));
                            }
                        }
                        LOGGER.debug("2." + "artifactGroup inside artifactGroupFlag " + errorInAG);
                        if (!errorInAG) {
                            try {
                                if(artifactGroup != null){
                            	artifactGroupName = artifactGroup.getName();
                                LOGGER.debug("artifactGroupName  " + artifactGroupName
                                        + " ---- " + taskFieldLabel + "is present in row no "
                                        + rowNo);
                                }
                                queryVO.setGroupIdCsv(params.getGroupIdCsv());
                                queryVO.setRoleIdCsv(params.getRoleIdCsv());
                                queryVO.setUserId(params.getUserId());
                                queryVO.setProjectId(params.getProjectId());

                                PathMap entityFolder = null;
                              
                                ReqAndTestCaseServiceUtilities.throwErrorIfNull(artifactGroup, "artifactGroup");
                                entityFolder = artifactGroup.getPathMap();
                                
                                queryVO.setUserPK(user.getId());
                                path_new = entityFolder.getPath();
                                pathMapId = entityFolder.getId();
                               
                                entityType = "ENTITY_TYPE_ARTIFACTGROUP";
                               
                                RbacFolderTreeHandler.authorizeUpdateAction(session, tenant,
                                        entityType, pathMapId, path_new, queryVO);
                                taskFieldLabel = basicDetailsMappingVO.getReqId();
                                cellValueForActivity = validator.validateTextField(rowNo, taskFieldLabel,
                                        true);
                                // With a requirement id the task is tied to one
                                // artifact-group-to-requirement mapping; without one it is tied to
                                // the whole artifact group.
                                if (cellValueForActivity != null
                                        && cellValueForActivity.trim().length() != 0) {
                                	Requirement requirement = RequirementFactory.findByReqId(session,
                                            cellValueForActivity, params.getProjectId());
									Long reqPk = null;
									if (requirement != null) {

										reqPk = requirement.getId();
									}

									LOGGER.debug("reqPk" + reqPk + " artifactGroupId" + artifactGroupId
											+ " projectId" + params.getProjectId());
									Long artifactGroup2ReqMapId = null;
									// The mapping lookup runs before the requirement checks, so
									// reqPk may be null here when the requirement does not exist.
									artifactGroup2ReqMapId = ArtifactGroup2ReqMapFactory.findIdByArtifactGroupIdAndReqId(
											session, artifactGroupId, reqPk, params.getProjectId());
                                	
                                    if(requirement == null){
                                    	 LOGGER.debug("Validation ERROR -----> " + "REQUIREMENT NOT FOUND");
                                         validator.getRowErrors().add( String.format(ALMApplicationProperties.REQ_NOT_FOUND_IN_WORKSPACE, cellValueForActivity));
                                                               
                                    }else if(requirement.getDeleteFlag().equalsIgnoreCase("Y")){
                                    	LOGGER.debug("Validation ERROR ----->"
                                                + " REQUIREMENT DELETED");
                                        validator
                                                .getRowErrors()
                                                .add(
                                                        String
                                                                .format(
                                                                        ALMApplicationProperties.TASK_NOT_CREATED_FOR_DELETED_REQ,
                                                                        cellValueForActivity));

                                    }else if(artifactGroup2ReqMapId == null){
                                    	LOGGER.debug("Validation ERROR ----->"
                                                + " artifactGroup2ReqMap ID NOT FOUND");
                                        validator.getRowErrors().add(String.format(ALMApplicationProperties.TASK_NOT_CREATED_FOR_ARTIFACT, cellValueForActivity));
                                      
									}else if(artifactGroup2ReqMapId != null){
										taskVO.setArtifactGroup2ReqMapId(artifactGroup2ReqMapId);
									}
                                } else {
                                	taskVO.setArtifactGroupId(artifactGroupId);
                                }
                            } catch (StestException ex) {
                                LOGGER.printStackTrace(ex);
                                validator.getRowErrors().add(ex.getMessage());
                            }
                        }
                        
                        // For artifact-group tasks the type list depends on the activity, so the
                        // type is validated against a list loaded for this activity, not the
                        // project-wide map.
                        if(activityId != null){
                        	taskFieldLabel = basicDetailsMappingVO.getType();
                            LOGGER.debug("COL HEADER NAME " + taskFieldLabel);
                            if (taskFieldLabel != null && !"".equals(taskFieldLabel)) {
                                headerRequired = true;
                                try {
                                    String taskTypeValue = validator.getFieldValue(rowNo, taskFieldLabel,
                                            true,true);
                                    List taskTypesList=null;
                                	taskTypesList = TaskFactory.getTaskTypesList(session,
                    						projectId, isScrumProject, false, activityId, null,
                    						null, null, null, null);
                                	LOGGER.debug("taskTypesList:::"+taskTypesList);                            	
                                	taskRegTypeDVMap = getMasterDataAsMap(taskTypesList);
                                	 
                                    if (taskTypeValue != null && !"".equals(taskTypeValue)) {
                                        isValueSpecified = true;
                                        taskType = validator
                                                .validateLOVField(
                                                        ALMApplicationProperties.TASKS_FIELD_LABEL_TYPE,
                                                        taskTypeValue.trim(), taskRegTypeDVMap);
                                    } else {
                                        taskType = defaultValueOfType;
                                    }
                                } catch (StestException ex) {
                                    LOGGER.printStackTrace(ex);
                                    validator.getRowErrors().add(ex.getMessage());
                                }
                            } else {
                                taskType = defaultValueOfType;
                            }

                            valRequired = valRequired || (headerRequired && isValueSpecified);
                            headerRequired = false;
                            isValueSpecified = false;

                            LOGGER.debug("type " + taskType + " valueSpecified " + isValueSpecified
                                    + " columnSpecified  " + headerRequired + " noBlankCells " + valRequired);
                            if (taskType != null) {
                                taskVO.setTaskType(BulkUploadUtilities.createDomainValueVO(taskType));
                            }
                        }
                        

                    }// AG Validation Ends

                }

            }
            // Activity dates become the bounds for the planned start and end dates when no sprint
            // applies.
            if (activity != null) {
                activitySDate = new Date(activity.getStartDate().getTime());
                activityEDate = new Date(activity.getEndDate().getTime());
            }
        } else { // scrum
            phaseId = params.getPhaseId();
            // This branch runs only for scrum projects, so the !isScrumProject test is never true
            // and phaseId comes only from the params.
            if (phaseId == null && !isScrumProject) {
                String sprintColumnHeader = basicDetailsMappingVO.getPhase();
                LOGGER.debug("sprintColumnName colHeaderNamePhase ->----" + sprintColumnHeader);
                String sprintValue = validator.validateTextField(rowNo, sprintColumnHeader,
                        true);
                LOGGER.debug("sprintName Name ->----" + sprintValue);
                Long releaseId = params.getReleaseId();
                if (sprintValue != null && sprintValue.trim().length() != 0) {
                    phaseId = PhaseFactory.getPhaseIdByNameAndReleaseId(session, sprintValue,
                            releaseId);
                    LOGGER.debug("sprintId ->----" + phaseId);

                    if (phaseId == null) {
                        LOGGER.debug("Validation ERROR -------->" + "SPRINT NOT FOUND");
                        validator
                                .getRowErrors()
                                .add(
                                        String
                                                .format(
                                                        ALMApplicationProperties.BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND,
                                                        ALMApplicationProperties.ENTITY_TYPE_LABEL_SPRINT,
                                                        sprintValue,
                                                        ALMApplicationProperties.ENTITY_TYPE_LABEL_RELEASE));
                    }
                } else {
                    phaseId = params.getDefaultPhase();
                }

                LOGGER.debug("---in else part Sprint Id ->----" + phaseId);
                if (phaseId == null) {
                    String errorMessage = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
                    errorMessage = String.format(errorMessage,
                            ALMApplicationProperties.ENTITY_TYPE_LABEL_SPRINT);
                    LOGGER.debug("Validation ERROR  ->----" + errorMessage);
                    validator.getRowErrors().add(errorMessage);

                }
            }
            if (phaseId != null) {
                String backlogName = null;
                sprint = PhaseFactory.findByPrimaryKey(session, phaseId);
                taskFieldLabel = basicDetailsMappingVO.getBacklogId();

                if (taskFieldLabel != null && !"".equals(taskFieldLabel)) {
                    headerRequired = true;
                }

                try {
                    backlogName = params.getBacklogId();
                    LOGGER
                            .debug("Validation  @#rowUploadParams.getParams().isSprintScheduleTask() ->----"
                                    + sprintSchedulingTask);
                    // The backlog column is read as optional when a backlog was given in the
                    // params or the upload is not a sprint-scheduling task; otherwise it is
                    // mandatory.
                    if ((backlogName != null && !"".equalsIgnoreCase(backlogName))
                            || !sprintSchedulingTask) {
                        LOGGER
                                .debug(" inside -----else part of rowUploadParams.getParams().isSprintScheduleTask()");
                        backlogName = validator.validateTextField(rowNo, taskFieldLabel,
                                false);
                    } else {
                        LOGGER
                                .debug(" inside ----- rowUploadParams.getParams().isSprintScheduleTask()");
                        backlogName = validator.validateTextField(rowNo, taskFieldLabel, true);
                    }
                    LOGGER.debug(backlogName + "-----backlog Id");

                    if (backlogName != null && !"".equals(backlogName)) {
                        isValueSpecified = true;

                        backlog = BacklogFactory.findByBacklogId(session, backlogName, projectId);

                        // A backlog must exist in the project and belong to this sprint; each
                        // failure is thrown so that the catch below records it as one row error.
                        if (backlog == null) {
                            String errorMessage = String
                                    .format(
                                            ALMApplicationProperties.BULK_UPLOAD_INVALID_BACKLOG_ID,
                                            backlogName);
                            throw new StestException(errorMessage);
                        }
                        if (backlog != null && backlog.getSprint() == null) {
                            String errorMessage = String
                                    .format(
                                            ALMApplicationProperties.BULK_UPLOAD_TASK_BACKLOG_NOT_FOUND_IN_SPRINT,
                                            backlogName,
                                            sprint.getName(),
                                            ALMApplicationProperties.ENTITY_TYPE_LABEL_SPRINT);
                            throw new StestException(errorMessage);
                        }
                        if (backlog != null && !backlog.getSprint().getId().equals(phaseId)) {
                            String errorMessage = String
                                    .format(
                                            ALMApplicationProperties.BULK_UPLOAD_TASK_BACKLOG_NOT_FOUND_IN_SPRINT,
                                            backlogName,
                                            sprint.getName(),
                                            ALMApplicationProperties.ENTITY_TYPE_LABEL_SPRINT);
                            throw new StestException(errorMessage);
                        }
                        taskVO.setBacklogPk(backlog.getId());

                    } else {
                        LOGGER.debug("inside else part @#$%%$" + phaseId);
                        // Without a backlog the task is attached straight to the sprint.
                        taskVO.setPhaseId(phaseId);
                    }
                } catch (StestException ex) {
                    LOGGER.printStackTrace(ex);
                    LOGGER.debug("fieldValidator.getRowErrors()" + validator.getRowErrors());
                    validator.getRowErrors().add(ex.getMessage());
                }
                // The sprint dates are read even when the backlog check failed, because they bound
                // the task dates below.
                sprintSDate = new Date(sprint.getPlannedStartDate().getTime());
                sprintEDate = new Date(sprint.getPlannedEndDate().getTime());
            }
        }

        // Validate the start date against the sprint or activity dates
        try {
            if (!isDateValidationFailed) {
                // The start date is taken at the end of its day, so a task starting on the last
                // sprint or activity day still passes the upper bound.
                startDateEnd = DateTimeUtilities.getEndOfDayOnServer(userSettings,
                        stringStartDate);

                if (isScrumProject && sprint != null) {
                    String errorMessage = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_TASK_START_DATE_BEFORE_SPRINT;
                    if (startDateEnd.compareTo(sprintSDate) < 0) {
                        throw new StestException(String
                                .format(
                                        errorMessage,
                                        ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_START,
                                        stringStartDate,
                                        DateTimeUtilities.formatDateForUser(userSettings,
                                                sprintSDate)));
                    } else if (startDateEnd.compareTo(sprintEDate) > 0) {
                        errorMessage = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_TASK_START_DATE_AFTER_SPRINT;
                        throw new StestException(
                                String
                                        .format(
                                                errorMessage,
                                                ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_START,
                                                stringStartDate,
                                                DateTimeUtilities.formatDateForUser(userSettings,
                                                        sprintEDate)));
                    }
                } else if(activity != null){
                    String errorMessage = ALMApplicationProperties.ACTIVITY_START_DATE_NOT_LESSER;
                    if (startDateEnd.compareTo(activitySDate) < 0) {
                        throw new StestException(String
                                .format(
                                        errorMessage,
                                        ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_START,
                                        stringStartDate,
                                        DateTimeUtilities.formatDateForUser(userSettings,
                                        activitySDate)));
                    } else if (startDateEnd.compareTo(activityEDate) > 0) {
                        errorMessage = ALMApplicationProperties.ACTIVITY_START_DATE_NOT_GREATER;
                        throw new StestException(
                                String
                                        .format(
                                                errorMessage,
                                                ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_START,
                                                stringStartDate,
                                                DateTimeUtilities.formatDateForUser(userSettings,
                                                		activityEDate)));
                    }                	
                }

            }   
        } catch (ParseException ex) {
            LOGGER.printStackTrace(ex);
            LOGGER.debug("fieldValidator.getRowErrors()" + validator.getRowErrors());
            validator.getRowErrors().add(ex.getMessage());
        } catch (StestException ex) {
            LOGGER.printStackTrace(ex);
            LOGGER.debug("fieldValidator.getRowErrors()" + validator.getRowErrors());
            validator.getRowErrors().add(ex.getMessage());
        }

        valRequired = valRequired || (headerRequired && isValueSpecified);
        headerRequired = false;
        isValueSpecified = false;
        taskVO.setPlannedStartDate(stDate);
        LOGGER.debug("plannedStartDate " + plannedStartDate + " valueSpecified "
                + isValueSpecified + " columnSpecified  " + headerRequired + " noBlankCells "
                + valRequired);

        // The flag is reset so a failed start date does not skip the end-date checks.
        isDateValidationFailed = false;
        taskFieldLabel = basicDetailsMappingVO.getPlannedEndDate();
        if (taskFieldLabel != null && !"".equals(taskFieldLabel)) {
            headerRequired = true;
            try {
                ArrayList resultsForTaskEndDate = validator.validateTaskDateField(rowNo,
                        taskFieldLabel, true);
                isDateValidationFailed = resultsForTaskEndDate != null
                        && resultsForTaskEndDate.get(0) != null ? (Boolean) resultsForTaskEndDate
                        .get(0)
                        : false;
                plannedEndDate = resultsForTaskEndDate != null
                        && resultsForTaskEndDate.get(0) != null ? (String) resultsForTaskEndDate
                        .get(1)
                        : null;
                LOGGER.debug("runError " + isDateValidationFailed + " plannedEndDate  "
                        + plannedEndDate);
                if (plannedEndDate != null && !"".equals(plannedEndDate)) {
                    if (isDateValidationFailed) {
                        String errorMessage = String
                                .format(
                                        ALMApplicationProperties.BULK_UPLOAD_VALIDATION_INVALID_DATE_FORMAT,
                                        plannedEndDate);
                        throw new StestException(errorMessage);
                    }
                    isValueSpecified = true;
                    stringEndDate = plannedEndDate;
                    Date endDate = DateTimeUtilities.getEndOfDayOnServer(userSettings,
                            plannedEndDate);
                    endDateTime = new Timestamp(endDate.getTime());

                } else {
                    stringEndDate = defaultEndDate;
                    Date endDate = DateTimeUtilities.getEndOfDayOnServer(userSettings,
                            defaultEndDate);
                    endDateTime = new Timestamp(endDate.getTime());
                }
            } catch (StestException ex) {
                LOGGER.printStackTrace(ex);
                LOGGER.debug("fieldValidator.getRowErrors()" + validator.getRowErrors());
                validator.getRowErrors().add(ex.getMessage());
            }
        } else {
            stringEndDate = defaultEndDate;
            Date endDate = DateTimeUtilities.getEndOfDayOnServer(userSettings, defaultEndDate);
            endDateTime = new Timestamp(endDate.getTime());

        }
        try {
            if (!isDateValidationFailed) {
                // sprint will be null if its non scrum project
                Date enDate = DateTimeUtilities.getEndOfDayOnServer(userSettings, stringEndDate);
                if (isScrumProject && sprint != null) {
                    String errorMessage = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_TASK_START_DATE_BEFORE_SPRINT;
                    if (enDate.compareTo(sprintSDate) < 0) {
                        throw new StestException(String
                                .format(
                                        errorMessage,
                                        ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_END,
                                        stringEndDate,
                                        DateTimeUtilities.formatDateForUser(userSettings,
                                                sprintSDate)));
                    } else if (enDate.compareTo(sprintEDate) > 0) {
                        errorMessage = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_TASK_START_DATE_AFTER_SPRINT;
                        throw new StestException(
                                String
                                        .format(
                                                errorMessage,
                                                ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_END,
                                                stringEndDate,
                                                DateTimeUtilities.formatDateForUser(userSettings,
                                                        sprintEDate)));
                    }
                }else if(activity != null){
                    String errorMessage = ALMApplicationProperties.ACTIVITY_START_DATE_NOT_LESSER;
                    if (enDate.compareTo(activitySDate) < 0) {
                        throw new StestException(String
                                .format(
                                        errorMessage,
                                        ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_END,
                                        stringEndDate,
                                        DateTimeUtilities.formatDateForUser(userSettings,
                                        activitySDate)));
                    } else if (enDate.compareTo(activityEDate) > 0) {
                        errorMessage = ALMApplicationProperties.ACTIVITY_START_DATE_NOT_GREATER;
                        throw new StestException(
                                String
                                        .format(
                                                errorMessage,
                                                ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_END,
                                                stringEndDate,
                                                DateTimeUtilities.formatDateForUser(userSettings,
                                                		activityEDate)));
                    }                	
                }

                // The end date and the start date are both taken at the end of their days, so a
                // task that starts and ends on the same day passes.
                if (enDate != null && startDateEnd != null && enDate.compareTo(startDateEnd) < 0) {
                    String errorMessage = ALMApplicationProperties.TASK_CANNOT_CREATE_STARTDATE_ENDDATE_ERROR;
                    throw new StestException(String.format(errorMessage, stringStartDate,
                            stringEndDate));
                }
            }
        } catch (StestException ex) {
            LOGGER.printStackTrace(ex);
            LOGGER.debug("fieldValidator.getRowErrors()" + validator.getRowErrors());
            validator.getRowErrors().add(ex.getMessage());
        } catch (ParseException ex) {
            LOGGER.printStackTrace(ex);
            LOGGER.debug("fieldValidator.getRowErrors()" + validator.getRowErrors());
            validator.getRowErrors().add(ex.getMessage());
        }
        LOGGER.debug("endDateTime:" + endDateTime);
        valRequired = valRequired || (headerRequired && isValueSpecified);
        headerRequired = false;
        isValueSpecified = false;
        taskVO.setPlannedEndDate(endDateTime);
        LOGGER.debug("endDateTime " + plannedEndDate + " valueSpecified " + isValueSpecified
                + " columnSpecified  " + headerRequired + " noBlankCells " + valRequired);

        // Validate assigned to

        List list3 = ProjectFactory.getWorkingHrsAndDays(session, projectId);
        Long daysInEffort = null;
        Float hrsInEffort = null;
        // If several rows come back, the last one wins for working days and hours.
        if (list3 != null && !list3.isEmpty()) {
            Iterator iter = list3.iterator();
            Object[] obj = null;
            while (iter.hasNext()) {
                obj = (Object[]) iter.next();
                daysInEffort = Long.parseLong(String.valueOf(obj[0]));
                hrsInEffort = Float.parseFloat(String.valueOf(obj[1]));
            }
        }

        String assignedToAndPlannedEffortMapString = null;
        String plannedEffortMapString = null;
        String plannedEffortAi = params.getDefaultPlannedEffort();
        String assignedTo1 = params.getDefaultProjectUser();
        String cellValueForAssignedTo = validator.getFieldValue(rowNo, basicDetailsMappingVO
                .getAssignedTo(), true, true);
        String cellValueForPlannedEffort = validator.getFieldValue(rowNo, basicDetailsMappingVO
                .getPlannedEffort(), true, true);
        String artifactGroup3 = null;

        Boolean onlyTesters = false;
        // Scrum tasks with a backlog use the backlog's team, and then a default planned effort is
        // required.
        if (isScrumProject && backlog != null) {
            artifactGroup3 = backlog.getTeam().getId().toString();
            if (plannedEffortAi == null || plannedEffortAi.isEmpty()) {
                throw new IllegalArgumentException("Planned Effort is mandatory....");
            }
        }else if (testSet != null || artifactGroup != null) {
            // Test-suite tasks use the suite's team and allow only testers; artifact-group tasks
            // use the group's team; either way a default assignee is required.
            if("TS".equalsIgnoreCase(activityType)){
        	artifactGroup3 = testSet.getTeam().getId().toString();
        	onlyTesters = true;
            }
            else{
        	artifactGroup3 = artifactGroup.getTeam().getId().toString();
            }
            if (assignedTo1 == null || assignedTo1.isEmpty()) {
                throw new IllegalArgumentException("Assigned To UserId is mandatory....");
            }
        }
        LOGGER.debug("defaultAssignedToUserIds--- " + assignedTo1);
        LOGGER.debug("defaultPlannedEffort--- " + plannedEffortAi);
        LOGGER.debug("fieldValueForAssignedTo--- " + cellValueForAssignedTo);
        LOGGER.debug("plannedEffortFromField--- " + cellValueForPlannedEffort);
        // Without a team, the assignee and effort are taken from the cells without validation
        // against a team.
        if (artifactGroup3 == null && cellValueForAssignedTo != null) {
            LOGGER.debug("inside team == null--- ");
            // The character class splits on '(', '|' and ')', so "Jane Roe (jroe)" gives ["Jane
            // Roe ", "jroe"] and element 1 is the id inside the brackets; a cell with no bracket
            // yields a one-element array and the next index read throws.
            String[] myArray = cellValueForAssignedTo.split("[\\(||\\)]");
            LOGGER.debug("myArray.length--- " + myArray.length);
            LOGGER.debug("mymyArray[1]--- " + myArray[1]);
            String myArray1 = myArray[1];
            taskVO.setAssignedToUserId(myArray1);
            LOGGER.debug("taskVO.getAssignedToUserId()--- " + taskVO.getAssignedToUserId());
        }
        if (artifactGroup3 == null && cellValueForPlannedEffort != null) {
            // Only the first character of the cell is parsed, so "8h" gives 8.0.
            String assigned = cellValueForPlannedEffort.substring(0, 1);
            LOGGER.debug("plannedEff--- " + assigned);
            Double planned = Double.parseDouble(assigned);
            taskVO.setPlannedEffort(planned);
        }
        // With a team, the assigned-to cell is validated against that team and may name several
        // users with their efforts.
        if (artifactGroup3 != null) { // for team case
            ArrayList assignedToAndPlannedEffort = new ArrayList();

            taskFieldLabel = basicDetailsMappingVO.getAssignedTo();
            if (taskFieldLabel != null && !taskFieldLabel.trim().isEmpty()) {
                headerRequired = true;
                try {
                    if (cellValueForAssignedTo != null && !cellValueForAssignedTo.trim().isEmpty()) {
                        isValueSpecified = true;
                        LOGGER.debug("defaultAssignedToUserIds--- " + assignedTo1);
                        validator
                                .validateAssignedToForTaskImport(
                                        session,
                                        ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_ASSIGNED_TO,
                                        cellValueForAssignedTo.trim(), cellValueForPlannedEffort,
                                        projectId, plannedEffortAi, assignedToAndPlannedEffort,
                                        artifactGroup3, onlyTesters, taskVO);

                        // The validator fills the list with the assignee CSV at index 0 and the
                        // effort CSV at index 1.
                        assignedToAndPlannedEffortMapString = (String) assignedToAndPlannedEffort
                                .get(0);
                        plannedEffortMapString = (String) assignedToAndPlannedEffort.get(1);

                        LOGGER.debug("assignedTo immediateafer processing "+assignedToAndPlannedEffortMapString);
                        LOGGER.debug("plannedEffortCSV immediateafer processing  "+plannedEffortMapString);

                    } else {
                        assignedToAndPlannedEffortMapString = assignedTo1;
                        if (cellValueForPlannedEffort != null) {
                        	plannedEffortMapString = cellValueForPlannedEffort;
                        } else {
                        	plannedEffortMapString = plannedEffortAi;
                        }
                    }
                } catch (StestException ex) {
                    LOGGER.printStackTrace(ex);
                    LOGGER.debug("fieldValidator.getRowErrors()" + validator.getRowErrors());
                    validator.getRowErrors().add(ex.getMessage());
                }
            } else {
                assignedToAndPlannedEffortMapString = assignedTo1;
                if (cellValueForPlannedEffort != null) {
                	plannedEffortMapString = cellValueForPlannedEffort;
                } else {
                	plannedEffortMapString = plannedEffortAi;
                }
            }

            LOGGER.debug("assignedTo after processing " + assignedToAndPlannedEffortMapString);
            LOGGER.debug("plannedEffortCSV after processing  " + plannedEffortMapString);
            LOGGER.debug("valueSpecified " + isValueSpecified + " columnSpecified  " + headerRequired
                    + " noBlankCells " + valRequired);
            taskVO.setAssignedToUserId(assignedToAndPlannedEffortMapString);
            taskVO.setPlannedEffortCSV(plannedEffortMapString);

            // A single effort value is converted to hours using the project's working days and
            // hours; a comma means one value per assignee and is left as is.
            if (plannedEffortMapString != null && !plannedEffortMapString.contains(",")) {
                try {
                    plannedEffort = StestUtilities.getHoursFormatForEffort(plannedEffortMapString,
                            daysInEffort, hrsInEffort);
                } catch (Exception e) {
                    LOGGER.printStackTrace(e);
                    validator.getRowErrors().add(e.getMessage());
                }
                taskVO.setPlannedEffort(plannedEffort);
            }

            // Several assignees get the same effort each; for example three users and 4.0 give
            // "4.0,4.0,4.0", and a missing effort gives 0.0 each.
            if (assignedToAndPlannedEffortMapString != null&& !("".equalsIgnoreCase(assignedToAndPlannedEffortMapString.trim()))&& assignedToAndPlannedEffortMapString.contains(",")) {
            	String[] bulkUploadAssignedToArray = assignedToAndPlannedEffortMapString.split(",");
                plannedEffortMapString = "";
                if(plannedEffort == null || "".equalsIgnoreCase(plannedEffort.toString())){
                	plannedEffort = 0D;
                }
                for (int i = 0; i < bulkUploadAssignedToArray.length; i++) {
                	plannedEffortMapString = "".equalsIgnoreCase(plannedEffortMapString) ?
                    		  plannedEffort.toString()
                       : plannedEffortMapString + "," + plannedEffort.toString();
                }
                taskVO.setPlannedEffortCSV(plannedEffortMapString);
            }

            
            
            valRequired = valRequired || (headerRequired && isValueSpecified);
            headerRequired = false;
            isValueSpecified = false;
            LOGGER.debug(plannedEffortMapString + "-plannedEffort--- " + plannedEffort
                    + " valueSpecified " + isValueSpecified + " columnSpecified  " + headerRequired
                    + " noBlankCells " + valRequired);
        }
        taskFieldLabel = basicDetailsMappingVO.getDescription();
        if (taskFieldLabel != null && !"".equals(taskFieldLabel)) {
            headerRequired = true;
        }

        String creatorComments = validator.validateTextField(rowNo, taskFieldLabel, true);
        taskVO.setCreatorComments(creatorComments);
        if (creatorComments != null && !"".equals(creatorComments)) {
            isValueSpecified = true;
        }
        valRequired = valRequired || (headerRequired && isValueSpecified);
        headerRequired = false;
        isValueSpecified = false;
        LOGGER.debug("DESC " + "valueSpecified " + isValueSpecified + " columnSpecified  "
                + headerRequired + " noBlankCells " + valRequired);

        String colHeaderName1 = null;
        Map<String, Object> taskCustomMap = new HashMap<>();
        Map<String, String> defaultCustomFields = params.getDefaultCustomFieldValues();
        EntityCustomFieldVO entityCustomINfo = params.getCustomFieldsInfo();
        String fieldValueForTask = null;

        if (entityCustomINfo != null && entityCustomINfo.getCustomFieldDataVOMap() != null
                && !entityCustomINfo.getCustomFieldDataVOMap().isEmpty()) {
            Map<String, CustomFieldDataVO> customFieldVOsMapFromDb = entityCustomINfo
                    .getCustomFieldDataVOMap();
            Map<String, String> mappedCustomFieldLabelColumnMap = params
                    .getTableCellTextForCustomFields();

            Iterator<String> itr = customFieldVOsMapFromDb.keySet().iterator();
            String keyName = null;
            CustomFieldDataVO customFieldData = null;
            String fieldType = null;
            String defaultValue = null;
            ArrayList<String> invalidKeys = new ArrayList<String>();

            while (itr.hasNext()) {
                keyName = (String) itr.next();
                defaultValue = defaultCustomFields != null ? defaultCustomFields.get(keyName) : null;
                if (mappedCustomFieldLabelColumnMap != null) {
                    colHeaderName1 = mappedCustomFieldLabelColumnMap.get(keyName);
                    LOGGER.debug("col header Name custom field " + colHeaderName1);
                    if (colHeaderName1 != null && !"".equals(colHeaderName1.trim())) {
                        headerRequired = true;
                        try {
                            // The field type comes from the row params map, not from the map taken
                            // from the tenant info that drives the loop.
                            customFieldData = (CustomFieldDataVO) customFieldDataVOMap.get(keyName);
                            fieldType = customFieldData.getFieldType();
                            boolean valueToBeChecked = true;

                            // Only list, user, multi-select and date fields have their values
                            // checked against allowed values when read.
                            if ("LOV".equals(fieldType) || "MultiSelect".equals(fieldType)
                                    || "UserSelect".equals(fieldType)
                                    || "UserMultiSelect".equals(fieldType)
                                    || "Date".equals(fieldType)) {
                                valueToBeChecked = true;
                            } else {
                                valueToBeChecked = false;
                            }
                            fieldValueForTask = validator.getFieldValue(rowNo, colHeaderName1,
                                    true, valueToBeChecked);
                            if (fieldValueForTask != null && !"".equals(fieldValueForTask)) {
                                isValueSpecified = true;
                                fieldValueForTask = BulkUploadUtilities.validateCustomField(session, keyName,
                                        fieldValueForTask, colHeaderName1, customFieldDataVOMap,
                                        projectId, validator, fieldType);
                            } else {
                                fieldValueForTask = defaultValue;
                            }
                        } catch (StestException e) {
                            LOGGER.debug("@invalid keyName:" + keyName);
                            // Keys that failed validation are collected so the child-field check
                            // below can take them into account.
                            invalidKeys.add(keyName);
                            LOGGER.printStackTrace(e);
                            LOGGER.debug("fieldValidator.getRowErrors()"
                                    + validator.getRowErrors());
                            validator.getRowErrors().add(e.getMessage());

                        }

                    } else {
                        fieldValueForTask = defaultValue;
                    }
                } else {
                    fieldValueForTask = defaultValue;
                }
                valRequired = valRequired || (headerRequired && isValueSpecified);
                headerRequired = false;
                isValueSpecified = false;
                LOGGER.debug("keyName " + "valueSpecified " + isValueSpecified
                        + " columnSpecified  " + headerRequired + " noBlankCells " + valRequired);
                // Blank or whitespace-only values are stored as null and other values are trimmed,
                // so "  x " becomes "x".
                fieldValueForTask = (fieldValueForTask != null && !"".equals(fieldValueForTask
                        .trim())) ? fieldValueForTask.trim() : null;

                LOGGER.debug("Final field value :" + fieldValueForTask);
                taskCustomMap.put(keyName, fieldValueForTask);
            }
            // Child custom fields are checked against their parents only after all values for the
            // row are collected.
            BulkUploadUtilities.validateAllChildCustomFieldValue(customFieldVOsMapFromDb,
                    invalidKeys, customFieldDataVOMap, taskCustomMap, validator,
                    mappedCustomFieldLabelColumnMap);
        }

        EntityCustomFieldVO customInfo = new EntityCustomFieldVO();
        customInfo.setCustomFieldDataVOMap(taskCustomMap);
        taskVO.setEntityCustomFieldVO(customInfo);
        taskVO.setUserId(userId);

        // Validate the row when all cells are blank
        LOGGER.debug("FINAL valueSpecified " + isValueSpecified + " columnSpecified  " + headerRequired
                + " noBlankCells " + valRequired);
        // This check runs only after every field, including custom fields, has fed valRequired; if
        // no mapped column held a value, the row is reported as blank.
        if (!valRequired) {
            String errorMessage = ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_NO_VALUE_IN_ROW;
            int cellNo = BulkUploadUtilities.findCell(inputSheet, headerRowNo,
                    ALMApplicationProperties.EXPORT_REQUIREMENTS_OUT_XL_FIELD_LABEL_ASSOCIATION_ID_MAPPING);
            // If the sheet has an association-id column in the header row, a blank task row is
            // reported with the association-row message instead.
            if (cellNo != -1) {
                errorMessage = ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW;
            }
            LOGGER.debug("Validation ERROR -----> " + errorMessage);
            LOGGER.debug("fieldValidator.getRowErrors()" + validator.getRowErrors());
            validator.getRowErrors().add(errorMessage);
        }

        LOGGER.debug("fieldValidator.getRowErrors()" + validator.getRowErrors());
        // The returned list holds every error found for this row; it is empty if the row is valid.
        return validator.getRowErrors();

    }

}
