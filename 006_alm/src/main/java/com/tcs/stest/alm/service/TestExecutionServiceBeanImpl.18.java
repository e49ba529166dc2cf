package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ActivityImpl;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseImpl;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseImpl;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.DatasetImpl;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.DataValidationRangeWriter;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.base.entity.CustomFieldInfo;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import org.hibernate.Session;

/**
 * Session bean that writes a test-execution export workbook: a hidden master-data sheet for
 * drop-down lists, then one sheet per selected set-to-case map and dataset, each holding run
 * header cells, step rows and, when the project profile enables defects, defect columns.
 */
public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean {
    private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());

    /**
     * Fills the workbook supplied in params and always returns null; the caller keeps the workbook
     * and reads the result from it. The workbook is written and closed in the finally block only
     * when at least one sheet with steps was built (rowNo > 0), even if an exception is on its way
     * out. StestException passes through unchanged; any other Throwable is wrapped in
     * StestSystemException.
     */
    @Override
    protected ALMStatusVO handleExportTestResults(Session session, TenantVO tenantVO, ExportParamsVO params)
            throws StestException {

        StestLogger.startMethodInstrument("TestExecutionServiceBeanImpl", "handleExportTestResults");
        WritableWorkbook outputWorkbook = null;
        // rowNo counts the output sheets that got step content and decides whether the workbook is
        // flushed at the end. count is the index of the next output sheet. The master-data sheet
        // is created at index 0 first, and each later createSheet at index count inserts ahead of
        // it.
        int rowNo = 0, count = 0;

        try {

            UserSettings userSettings = tenantVO.getUserDateTimeSettings();

            ReqTestCaseOutputXLWriter outputXLWriter = null;
            outputWorkbook = params.getOutputWorkbook();
            Map dataSetMap = params.getdataSetMap();

            LOGGER.debug("dataSetMap:" + dataSetMap);
            HashMap caseMap = new HashMap();

            // Fails early when no workbook was supplied, so the finally block is never left
            // holding a null workbook it cannot write.
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(outputWorkbook, "outputWorkbook");

            // The export order follows this CSV, not the order the query returns. A duplicated id
            // is exported twice, and an id with no matching map makes caseMap.get return null,
            // which fails at map.getId().
            String[] mapIds = params.getIdCsv().split(",");
            LOGGER.debug("the excel file should have " + mapIds.length + " no of TestCases");

            Long userPk = params.getUserPK();

            // backlog projects call the phase a sprint
            boolean fromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session,
                    params.getProjectId());
            // This keyword becomes the label prefix of the phase cell, so it reads "Sprint Name"
            // for backlog projects and "Phase Name" otherwise.
            String phaseNameKeyword = "Phase";
            if (fromBacklogModule) {
                phaseNameKeyword = "Sprint";
            }

            // get all setToCaseMapObjects using a query from database
            Collection mapCol = SetToCaseMapFactory.getMapsByIdCsv(session, params.getIdCsv());

            // iterate and fill the map
            if (mapCol != null) {
                Iterator iterator = mapCol.iterator();
                while (iterator.hasNext()) {
                    SetToCaseMap element = (SetToCaseMap) iterator.next();
                    // Keyed by the id's string form so that lookups with the raw CSV tokens match.
                    // For example, a map with id 42 is found under the token "42".
                    caseMap.put(element.getId().toString(), element);
                }
            }

            String releaseName = "";
            String activityName = "";
            String testSetName = "";
            Phase phase = new PhaseImpl();
            Release release = new ReleaseImpl();
            Activity activity = new ActivityImpl();
            Collection buildList = new ArrayList();
            Collection userSelectCustomMasterData = null;
            Collection newtrunMasterData = new ArrayList();
            // read the custom step statuses of the project
            List customStepStatusEntityList = DomainValuesFactory.findDomainIdsAndValuesByCategoryIdAndProjectId(
                    session, "CUSTOM-STEP-STATUS", params.getProjectId());
            // Step-status drop-down values. The three fixed values always come first, followed by
            // the project's custom step statuses.
            Collection tcStatusMasterData = new ArrayList();
            tcStatusMasterData.add("Pass");
            tcStatusMasterData.add("Fail");
            tcStatusMasterData.add("NA");
            if (customStepStatusEntityList != null && !customStepStatusEntityList.isEmpty()) {
                Iterator itCustom = customStepStatusEntityList.iterator();
                Object row[] = null;
                while (itCustom.hasNext()) {
                    // Each row is read as [?, display value, system code]; only row[1] and row[2]
                    // are used here.
                    row = (Object[]) itCustom.next();
                    // to ignore blocked status
                    if (row[2] != null && "STEP_STATUS_BLOCKED".equals(row[2].toString())) {
                        continue;
                    }
                    // A custom status with a null code is still added, but row[1] must not be null
                    // or toString throws.
                    tcStatusMasterData.add(row[1].toString());
                }
            }

            // Phase, release, activity, test set and builds are read only from the first map in
            // the CSV. Every later sheet reuses them, so all selected maps are assumed to belong
            // to the same test set.
            boolean fetchedResult = false;

            if (mapCol != null)
            {

                // Holds the long value lists that drop-downs point to by range. It is hidden so
                // users see only the output sheets.
                WritableSheet masterDataSheet = outputWorkbook.createSheet(
                        ALMApplicationProperties.EXPORT_TEXEC_OUTPUT_MASTER_DATA_SHEET_NAME, 0);
                DataValidationRangeWriter masterDataSheetWriter = new DataValidationRangeWriter(masterDataSheet,
                        outputWorkbook);
                masterDataSheetWriter.hideSheet();

                Collection buildMasterData = new ArrayList();

                List<String[]> releaseList = new ArrayList<String[]>();

                Long projectId = params.getProjectId();
                Collection data = CustomFieldInfoFactory.findCustomFieldsLinkedToStep(session,
                        "Defect", projectId, null, true, true);

                Collection testRunCustomFields = CustomFieldInfoFactory.findCustomFieldsForTestExec(session,
                        "ENTITY_TYPE_TESTEXECUTION", projectId);

                Map profilesMap = null;
                Project projectEntity = com.tcs.stest.base.entity.ProjectFactory.findByPrimaryKey(session, projectId);
                String profileType = projectEntity.getProfile().getDomainId();
                profilesMap = StestUtilities.getProfileModulesMap(profileType);
                LOGGER.debug("!! profilesMap" + profilesMap);
                List statusList = null;
                List startState = null;
                Collection defPriorityMasterData = null;
                Collection defSeverityMasterData = null;
                Boolean workFlowStrict = ProjectFactory.getDefWorkflowStrictByProjectId(session, projectId);
                // The profile must contain the PROFILE_MODULE_DEFECTS key, or get(...).toString()
                // throws. Its value is compared as the text "true" (case-insensitive). The defect
                // master data below is loaded only once, before the loop over maps.
                if (new Boolean(profilesMap.get("PROFILE_MODULE_DEFECTS").toString())) {
                    defPriorityMasterData = DomainValuesFactory.loadOnlyDomainValuesOnCategory(session,
                            "DEF_PRIORITY", projectId);
                    startState = getStartState(session, projectId);
                    defSeverityMasterData = DomainValuesFactory.loadOnlyDomainValuesOnCategory(session,
                            "DEF_SEVERITY", projectId);
                    Long statusPK = null;
                    // startState is read as [status pk, status name]. Element 0 seeds the
                    // authorized transitions list, and element 1 is used later as the only status
                    // choice under a strict workflow.
                    statusPK = Long.valueOf(startState.get(0).toString());
                    Long[] roleIds = StestUtilities.convertToLong(params.getRoleIdCsv());
                    statusList = DomainValuesFactory.loadAllAuthorizedStatusList(session,
                            "DEF_STATUS", projectId, statusPK, roleIds);
                }

                for (int k = 0; k < mapIds.length; k++) {
                    SetToCaseMap map = (SetToCaseMap) caseMap.get(mapIds[k]);
                    WritableSheet outputSheet = null;

                    LOGGER.debug("mapIdRowan" + map.getId());
                    if (!fetchedResult) {
                        TestSet set = map.getTestset();
                        activity = set.getActivity();
                        fetchedResult = true;
                        activityName = activity.getName();
                        testSetName = set.getName();
                        ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
                        // Builds are offered as a choice only when the activity has no fixed
                        // build. Otherwise buildList stays empty and the fixed build name is
                        // written instead.
                        if (activity.getBuild() == null) {
                            buildList = releaseServiceBeanImpl.handleGetAllBuildsForRelease(session,
                                    activity.getPhase().getId());
                        }

                        if (buildList != null && !buildList.isEmpty()) {
                            Iterator itBuild = buildList.iterator();
                            ArrayList row = null;
                            while (itBuild.hasNext()) {
                                row = (ArrayList) itBuild.next();
                                // Build rows are lists whose index 1 holds the build name.
                                buildMasterData.add(row.get(1).toString());
                            }
                        }

                        phase = activity.getPhase();
                        // releaseList holds the phase first and then the release. It is written in
                        // reverse, so the release appears to the left of the phase on every sheet.
                        String[] innerList = new String[2];
                        innerList[0] = phaseNameKeyword;
                        innerList[1] = phase.getName();
                        releaseList.add(innerList);
                        release = phase.getRelease();
                        String[] list = new String[2];
                        list[0] = "Release";
                        list[1] = release.getName();
                        releaseList.add(list);

                    }
                    TestCaseVersion tcVersion = map.getTestCaseVersion();
                    String testCaseName = tcVersion.getName();
                    String testCaseVer = tcVersion.getVersionNo();
                    String testCaseDesc = tcVersion.getDescription();
                    String testCaseId = tcVersion.getTestCase().getCaseId();
                    Long tcVersionId = tcVersion.getId();
                    // dataSetMap must hold an entry for every exported test case version, keyed by
                    // its id as a string, or this throws. An entry of "" splits into a single
                    // empty id, which produces one sheet without dataset parameters.
                    String datasetList[] = dataSetMap.get(tcVersionId + "").toString().split(",");
                    LOGGER.debug("datasetList:" + datasetList);
                    for (int datasetCount = 0; datasetCount < datasetList.length; datasetCount++) {
                        LOGGER.debug("datasetIds" + datasetList[datasetCount]);
                        String datasetId = datasetList[datasetCount];
                        // The steps are reloaded for every dataset. A version without steps gets
                        // no sheet and does not raise rowNo.
                        Collection stepList = TestStepFactory.findAllTestSteps(session, tcVersionId);
                        if (stepList != null && stepList.size() != 0) {

                            Collection attList = new ArrayList();
                            Integer stepNo = null;
                            String stepName = null;
                            Long callVersionId = null;
                            int lastColNo = 0;
                            String customFieldColumnType = null;
                            HashMap<Integer, Collection> masterDataMap = new HashMap<Integer, Collection>();
                            HashMap<Integer, String> masterDataRangeMap = new HashMap<Integer, String>();

                            LOGGER.debug("Creating Header ..");

                            // This value is dead: rowNo is incremented further down and is only
                            // checked for being greater than zero.
                            rowNo = 1 + ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_MAIN_HEADER_ROW_NO;

                            Dataset datasetEntity = new DatasetImpl();
                            if (!"".equals(datasetId)) {

                                datasetEntity = DatasetFactory.findByPrimaryKey(session, Long.valueOf(datasetId));
                                // one output sheet per test case and dataset
                                outputSheet = outputWorkbook.createSheet(
                                        ALMApplicationProperties.EXPORT_TEXEC_OUTPUT_SHEET_NAME + testCaseName + "_"
                                                + datasetEntity.getName(), count);
                            } else {
                                // one output sheet per test case
                                outputSheet = outputWorkbook.createSheet(
                                        ALMApplicationProperties.EXPORT_TEXEC_OUTPUT_SHEET_NAME + testCaseName, count);

                            }
                            count++;
                            // writing Main headers
                            outputXLWriter = new ReqTestCaseOutputXLWriter(outputSheet);
                            int mainHeaderRowNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_MAIN_HEADER_ROW_NO;
                            /* Write Release and Phase names */
                            int colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_RELEASE;
                            // Walks releaseList backwards, writing each entry as a label cell
                            // followed by a value cell. The release takes the first two columns
                            // and the phase the next two.
                            for (int i = releaseList.size() - 1; i >= 0; i--) {
                                String[] list = releaseList.get(i);
                                outputXLWriter.writeExecExportCell(colNo, mainHeaderRowNo, list[0] + " Name", "general");
                                colNo++;
                                outputXLWriter.writeExportCell(colNo, mainHeaderRowNo, list[1]);
                                colNo++;
                            }

                            // activity label depends on the profile
                            boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session,
                                    projectId);
                            if (isFromBacklogModule) {
                                outputXLWriter.writeExecExportCell(colNo, mainHeaderRowNo,
                                        ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TESTSUITES, "general");
                            } else {
                                outputXLWriter.writeExecExportCell(colNo, mainHeaderRowNo,
                                        ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_ACTIVITY, "general");
                            }

                            colNo++;
                            outputXLWriter.writeExportCell(colNo, mainHeaderRowNo, activityName);
                            colNo++;

                            outputXLWriter.writeExecExportCell(colNo, mainHeaderRowNo,
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TESTSET, "general");
                            colNo++;
                            outputXLWriter.writeExportCell(colNo, mainHeaderRowNo, testSetName);
                            // writing TestCase Details
                            int secondRow = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_MAIN_TCDETAILS_ROW_NO;
                            colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TCID;
                            outputXLWriter.writeExecExportCell(colNo, secondRow,
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TCID, "general");
                            outputXLWriter.writeExportCell(colNo + 1, secondRow, testCaseId);
                            colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TCNAME;
                            outputXLWriter.writeExecExportCell(colNo, secondRow,
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TCNAME, "general");
                            outputXLWriter.writeExportCell(colNo + 1, secondRow, testCaseName);

                            colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TCVERSION;
                            outputXLWriter.writeExecExportCell(colNo, secondRow,
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TCVERSION, "general");
                            outputXLWriter.writeExportCell(colNo + 1, secondRow, testCaseVer);

                            colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TCMAPID;
                            outputXLWriter.writeExecExportCell(colNo, secondRow,
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TCMAPID, "general");
                            outputXLWriter.writeExportCell(colNo + 1, secondRow, map.getId().toString());

                            int thirdRow = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_MAIN_TCDESC_ROW_NO;
                            colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TCDESC;
                            // test case description
                            outputXLWriter.writeExecExportCell(colNo, thirdRow,
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TCDESC, "general");
                            outputXLWriter.writeExportCell(colNo + 1, thirdRow, testCaseDesc);

                            colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TCDATASETID;
                            outputXLWriter.writeExecExportCell(colNo, thirdRow,
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TCDATASETID, "general");
                            outputXLWriter.writeExportCell(colNo + 1, thirdRow, datasetId);

                            colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TCDATASETNAME;
                            outputXLWriter
                                    .writeExecExportCell(colNo, thirdRow,
                                            ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TCDATASETNAME,
                                            "general");
                            if (!"".equals(datasetId)) {
                                outputXLWriter.writeExportCell(colNo + 1, thirdRow, datasetEntity.getName());
                            }

                            // For test run customfields starts...
                            Iterator testRuncustomIt = testRunCustomFields.iterator();
                            String testRunCustomCategoryId = null;
                            Collection testRunCustomMasterData = null;
                            String testRuncustomFieldLabel = null;
                            String masterDataRange = null;
                            colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TESTRUN_CUSTOM;
                            int stepHeaderRow = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_ROW_INDEX_STEP_HEADER;

                            while (testRuncustomIt.hasNext()) {
                                CustomFieldInfo customFieldInfo = (CustomFieldInfo) testRuncustomIt.next();
                                testRuncustomFieldLabel = customFieldInfo.getLabel();
                                outputXLWriter.writeExecExportCell(colNo + 2, stepHeaderRow - 2, testRuncustomFieldLabel,
                                        "run");
                                customFieldColumnType = customFieldInfo.getColumnType();
                                if (customFieldColumnType.equals("LOV") || customFieldColumnType.equals("MultiSelect")) {
                                    LOGGER.debug("customFieldLabel " + testRuncustomFieldLabel + " colNo " + colNo);
                                    testRunCustomCategoryId = new StringBuilder().append(projectId.toString())
                                            .append("_")
                                            .append("TestExecution").append("_")
                                            .append(customFieldInfo.getId().toString()).toString();
                                    testRunCustomMasterData = DomainValuesFactory.loadOnlyDomainValuesOnCategory(
                                            session, testRunCustomCategoryId, projectId);
                                    if (testRunCustomMasterData != null && !testRunCustomMasterData.isEmpty()) {
                                        // add master data for drop down
                                        if (testRunCustomMasterData.size() > 15) {
                                            addMasterDataForDropDown(colNo + 1, testRuncustomFieldLabel,
                                                    testRunCustomMasterData, masterDataMap, masterDataRangeMap,
                                                    masterDataSheetWriter);
                                            masterDataRange = (String) masterDataRangeMap.get(colNo + 1);
                                            if (masterDataRange != null) {
                                                LOGGER.debug("datavalidationrange " + masterDataRange);
                                                outputXLWriter.writeDataValidationRangeToCell((colNo + 1),
                                                        stepHeaderRow - 2, masterDataRange);
                                            }
                                            masterDataRangeMap.put(colNo + 1, null);
                                            masterDataMap.put(colNo + 1, null);
                                        }
                                        else {
                                            outputXLWriter.writeDataValidationCell(colNo + 1, stepHeaderRow - 2,
                                                    testRunCustomMasterData);
                                        }
                                    }
                                } else {
                                    // to add master data and drop down to user
                                    // select type
                                    if (customFieldColumnType.equals("UserSelect")
                                            || customFieldColumnType.equals("UserMultiSelect")) {
                                        // The user list is fetched once per export, on the first
                                        // user-type field, and shared by run and defect fields.
                                        // Each row is [name, second value], shown as "name (second
                                        // value)".
                                        if (userSelectCustomMasterData == null) {
                                            userSelectCustomMasterData = AppUserFactory
                                                    .fetchUserNamesTaggedToProject(session, projectId);
                                            Iterator itr = userSelectCustomMasterData.iterator();
                                            while (itr.hasNext()) {
                                                Object[] row = (Object[]) itr.next();
                                                String userStr = row[0].toString() + " (" + row[1].toString() + ")";
                                                newtrunMasterData.add(userStr);
                                            }
                                        }
                                        if (newtrunMasterData != null && !newtrunMasterData.isEmpty()) {
                                            // add master data for drop down
                                            if (newtrunMasterData.size() > 15) {
                                                addMasterDataForDropDown((colNo + 1), testRuncustomFieldLabel,
                                                        newtrunMasterData, masterDataMap, masterDataRangeMap,
                                                        masterDataSheetWriter);
                                                masterDataRange = (String) masterDataRangeMap.get(colNo + 1);

                                                if (masterDataRange != null) {
                                                    outputXLWriter.writeDataValidationRangeToCell((colNo + 1),
                                                            stepHeaderRow - 2, masterDataRange);
                                                }
                                                masterDataRangeMap.put(colNo + 1, null);
                                                masterDataMap.put(colNo + 1, null);
                                            } else {
                                                outputXLWriter.writeDataValidationCell(colNo + 1, stepHeaderRow - 2,
                                                        newtrunMasterData);
                                            }
                                            // Clears the range again even on the inline branch, so
                                            // a stale range at this column cannot leak into the
                                            // step rows.
                                            masterDataRangeMap.put(colNo + 1, null);

                                        }
                                    } else if (customFieldColumnType.equals("Date")) {
                                        outputXLWriter.writeExportDateCell(colNo + 1, stepHeaderRow - 2, null,
                                                userSettings);
                                    } else {
                                        outputXLWriter.writeExportCell(colNo + 1, stepHeaderRow - 2, null);
                                    }
                                }

                                colNo = colNo + 2;
                            }

                            // increase the row height
                            outputSheet.setRowView(stepHeaderRow - 2, 850);
                            // Set the width of remaining columns
                            outputSheet.setColumnView(ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_DEFID,
                                    12);
                            // set the width of the column
                            outputSheet.setColumnView(ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_PARAMETER,
                                    16);

                            // Write the sysdata kind of headers
                            LOGGER.debug("Over  ..");

                            colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_JOBID;
                            outputXLWriter.writeExecExportCell(colNo, stepHeaderRow - 3,
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_JOBID, "sys");
                            // Each system field is a label cell with an empty "sys" cell beside
                            // it, filled in on re-import.
                            outputXLWriter.writeExecExportCell(colNo + 1, stepHeaderRow - 3, "", "sys");
                            colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_RUNERROR;
                            outputXLWriter.writeExecExportCell(colNo, stepHeaderRow - 3,
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_RUNERROR, "sys");
                            outputXLWriter.writeExecExportCell(colNo + 1, stepHeaderRow - 3, "", "sys");

                            colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_RUNID;
                            outputXLWriter.writeExecExportCell(colNo, stepHeaderRow - 3,
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_RUNID, "sys");
                            outputXLWriter.writeExecExportCell(colNo + 1, stepHeaderRow - 3, "", "sys");

                            colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_RUNSTARTDATE;
                            outputXLWriter.writeExecExportCell(colNo, stepHeaderRow - 3,
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_RUNSTARTDATE, "run");
                            // setting cell format as text for run start time
                            outputXLWriter.writeExportCellAsText((colNo + 1), stepHeaderRow - 3, null);

                            colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_RUNENDDATE;
                            outputXLWriter.writeExecExportCell(colNo, stepHeaderRow - 3,
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_RUNENDDATE, "run");

                            // setting cell format as text for run end time
                            outputXLWriter.writeExportCellAsText((colNo + 1), stepHeaderRow - 3, null);

                            colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_RUNSTATUS;
                            outputXLWriter.writeExecExportCell(colNo, stepHeaderRow - 3,
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_RUNSTATUS, "run");

                            // The run status can only be one of these two values.
                            Collection runStatusMasterData = new ArrayList();
                            runStatusMasterData.add("Suspend");
                            runStatusMasterData.add("Complete");
                            outputXLWriter.writeDataValidationCell(colNo + 1, stepHeaderRow - 3, runStatusMasterData);

                            colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_RUN_BUILD;
                            outputXLWriter.writeExecExportCell(colNo, stepHeaderRow - 3,
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_BUILD, "run");
                            if (activity.getBuild() != null) {
                                outputXLWriter.writeExportCell(colNo + 1, stepHeaderRow - 3, activity.getBuild()
                                        .getName());
                            }
                            else if (buildList != null && !buildList.isEmpty()) {
                                outputXLWriter.writeDataValidationCell(colNo + 1, stepHeaderRow - 3, buildMasterData);
                            }

                            /*
                             * Merge the cells above the system columns under
                             * the system output label.
                             */
                            outputSheet.mergeCells(ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_JOBID,
                                    stepHeaderRow - 1,
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_SYSCOMMENT,
                                    stepHeaderRow - 1);
                            outputXLWriter.writeExecExportCell(
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_JOBID, stepHeaderRow - 1,
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_SYSOUT, "sys");
                            colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_ERROR;
                            outputXLWriter.writeExecExportCell(colNo, stepHeaderRow,
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_ERROR, "sys");
                            colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_SYSCOMMENT;
                            outputXLWriter.writeExecExportCell(colNo, stepHeaderRow,
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_SYSCOMMENT, "sys");

                            // Write Steps Header
                            outputSheet.mergeCells(ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_STMID,
                                    stepHeaderRow - 1,
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_PARAMETER,
                                    stepHeaderRow - 1);
                            outputXLWriter.writeExecExportCell(
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_STMID,
                                    stepHeaderRow - 1,
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TESTSTEP, "step");
                            colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_STMID;
                            outputXLWriter.writeExecExportCell(colNo, stepHeaderRow,
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_STMID, "step");
                            colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_STEPNO;
                            outputXLWriter.writeExecExportCell(colNo, stepHeaderRow,
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_STEPNO, "step");
                            colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_STEPNAME;
                            outputXLWriter.writeExecExportCell(colNo, stepHeaderRow,
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_STEPNAME, "step");
                            colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_DESC;
                            outputXLWriter.writeExecExportCell(colNo, stepHeaderRow,
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_DESC, "step");
                            colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_EXPRES;
                            outputXLWriter.writeExecExportCell(colNo, stepHeaderRow,
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_EXPRES, "step");
                            colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_ACTRES;
                            outputXLWriter.writeExecExportCell(colNo, stepHeaderRow,
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_ACTRES, "step");
                            // step status column
                            colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_STATUS;

                            LOGGER.debug("column no of status" + colNo);
                            outputXLWriter.writeExecExportCell(colNo, stepHeaderRow,
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_STATUS, "step");
                            // The step status column always gets a drop-down. Each step row below
                            // reads it back from masterDataMap.
                            addMasterDataForDropDown(colNo, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_STATUS,
                                    tcStatusMasterData, masterDataMap, masterDataRangeMap, masterDataSheetWriter);

                            colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_PARAMETER;
                            outputXLWriter.writeExecExportCell(colNo, stepHeaderRow,
                                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_PARAMETER, "step");

                            // lastColNo is the last column each step row fills. It is the
                            // parameter column, or, with defects enabled, the last defect custom
                            // field column.
                            lastColNo = colNo;

                            List<Integer> defectCustom = new ArrayList<Integer>();// for
                                                                                  // applying
                                                                                  // date
                                                                                  // format
                            // defect module related lables
                            if (new Boolean(profilesMap.get("PROFILE_MODULE_DEFECTS").toString())) {
                                // If Defect is not in the Profile list, there
                                // is no need to display Defect Columns
                                // 2. DefectID
                                colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_DEFID;
                                outputXLWriter.writeExecExportCell(colNo, stepHeaderRow,
                                        ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_DEFID, "defect");

                                // 3. Summary
                                colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_SUMMARY;
                                outputXLWriter.writeExecExportCell(colNo, stepHeaderRow,
                                        ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_SUMMARY, "defect");

                                // 4. Description
                                colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_DEFDESC;
                                outputXLWriter.writeExecExportCell(colNo, stepHeaderRow,
                                        ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_DEFDESC, "defect");

                                // 5. Comments
                                colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_COMMENTS;
                                outputXLWriter.writeExecExportCell(colNo, stepHeaderRow,
                                        ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_COMMENTS, "defect");

                                // 6. Priority
                                colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_PRIORITY;
                                outputXLWriter.writeExecExportCell(colNo, stepHeaderRow,
                                        ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_PRIORITY, "defect");
                                // Exporting with defects enabled needs priority, severity and
                                // status values to exist; otherwise the whole export stops with a
                                // configuration error.
                                if (defPriorityMasterData == null || defPriorityMasterData.isEmpty()) {
                                    String msg = "alm.defect.errors.masterDataNotConfigured";
                                    msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
                                    throw new StestException(msg);
                                }
                                // add master data for drop down

                                addMasterDataForDropDown(colNo,
                                        ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_PRIORITY,
                                        defPriorityMasterData, masterDataMap, masterDataRangeMap, masterDataSheetWriter);

                                // 7. Severity
                                colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_SEVERITY;
                                outputXLWriter.writeExecExportCell(colNo, stepHeaderRow,
                                        ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_SEVERITY, "defect");
                                if (defSeverityMasterData == null || defSeverityMasterData.isEmpty()) {
                                    String msg = "alm.defect.errors.masterDataNotConfigured";
                                    msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
                                    throw new StestException(msg);
                                }
                                addMasterDataForDropDown(colNo,
                                        ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_SEVERITY,
                                        defSeverityMasterData, masterDataMap, masterDataRangeMap, masterDataSheetWriter);

                                // 8. Status
                                colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_DEFECT_STATUS;
                                outputXLWriter.writeExecExportCell(colNo, stepHeaderRow,
                                        ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_DEFECT_STATUS,
                                        "defect");

                                // defect status
                                Collection defStatusMasterData = new ArrayList();
                                // Under a strict workflow, only the start status can be chosen for
                                // a new defect. Otherwise every status the user's roles are
                                // authorized to reach is offered.
                                if (!workFlowStrict) {
                                    if (statusList != null && !statusList.isEmpty()) {
                                        Iterator statusItr = statusList.iterator();
                                        Object statusRow[] = null;
                                        while (statusItr.hasNext()) {
                                            statusRow = (Object[]) statusItr.next();
                                            LOGGER.debug(statusRow[1].toString());
                                            if (defStatusMasterData != null) {
                                                defStatusMasterData.add(statusRow[1].toString());
                                            }
                                        }
                                    }

                                } else {
                                    if (defStatusMasterData != null && startState != null) {
                                        defStatusMasterData.add(startState.get(1).toString());
                                    }
                                }
                                if (defStatusMasterData == null || defStatusMasterData.isEmpty()) {
                                    String msg = "alm.defect.errors.masterDataNotConfigured";
                                    msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
                                    throw new StestException(msg);
                                }
                                addMasterDataForDropDown(colNo,
                                        ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_DEFECT_STATUS,
                                        defStatusMasterData, masterDataMap, masterDataRangeMap, masterDataSheetWriter);

                                // 9. Initiate
                                colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_INITIATE;
                                outputXLWriter.writeExecExportCell(colNo, stepHeaderRow,
                                        ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_INITIATE, "defect");

                                // 10. To
                                colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TOUSER;
                                outputXLWriter.writeExecExportCell(colNo, stepHeaderRow,
                                        ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TOUSER, "defect");

                                Iterator customIt = data.iterator();
                                String customCategoryId = null;
                                Collection customMasterData = null;
                                String customFieldLabel = null;

                                // Defect custom fields take consecutive columns right after the
                                // "To" column; colNo is incremented before each one.
                                while (customIt.hasNext()) {
                                    colNo++;
                                    CustomFieldInfo customFieldInfo = (CustomFieldInfo) customIt.next();
                                    customFieldLabel = customFieldInfo.getLabel();
                                    outputXLWriter.writeExecExportCell(colNo, stepHeaderRow, customFieldLabel, "defect");
                                    customFieldColumnType = customFieldInfo.getColumnType();
                                    // Unlike the run fields, a list-type defect field with no
                                    // values aborts the export.
                                    if (customFieldColumnType.equals("LOV") || customFieldColumnType.equals("MultiSelect")) {

                                        LOGGER.debug("customFieldLabel " + customFieldLabel + " colNo " + colNo);
                                        customCategoryId = new StringBuilder()
                                                .append(projectId.toString())
                                                .append("_")
                                                .append("Defect")
                                                .append("_")
                                                .append(customFieldInfo.getId().toString()).toString();
                                        customMasterData = DomainValuesFactory.loadOnlyDomainValuesOnCategory(session,
                                                customCategoryId, projectId);
                                        if (customMasterData == null || customMasterData.isEmpty()) {
                                            String msg = "alm.defect.errors.masterDataNotConfigured";
                                            msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
                                            throw new StestException(msg);
                                        }
                                        addMasterDataForDropDown(colNo, customFieldLabel, customMasterData,
                                                masterDataMap, masterDataRangeMap, masterDataSheetWriter);
                                    } else {
                                        if (customFieldColumnType.equals("UserSelect")
                                                || customFieldColumnType.equals("UserMultiSelect")) {
                                            if (userSelectCustomMasterData == null) {
                                                userSelectCustomMasterData = AppUserFactory
                                                        .fetchUserNamesTaggedToProject(session, projectId);
                                                Iterator itr = userSelectCustomMasterData.iterator();
                                                while (itr.hasNext()) {
                                                    Object[] row = (Object[]) itr.next();
                                                    String userStr = row[0].toString() + " (" + row[1].toString() + ")";
                                                    if (newtrunMasterData != null) {
                                                        newtrunMasterData.add(userStr);
                                                    }
                                                }
                                            }
                                            // add master data for drop down
                                            addMasterDataForDropDown(colNo, customFieldLabel, newtrunMasterData,
                                                    masterDataMap, masterDataRangeMap, masterDataSheetWriter);
                                        } // remember date columns for date formatting
                                        else if (customFieldColumnType.equals("Date")) {
                                            // Date-type defect columns are collected so that step
                                            // rows write date-formatted cells there.
                                            defectCustom.add(colNo);
                                        }
                                    }
                                }

                                // defect headers
                                lastColNo = colNo;
                                outputXLWriter.writeExecExportCell(
                                        ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_DEFID,
                                        stepHeaderRow - 1, "Link Defect", "defect");
                                // The group label spans from the column after the defect id up to
                                // the last defect column. The defect id column keeps its own "Link
                                // Defect" label.
                                outputSheet.mergeCells(
                                        ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_DEFID + 1,
                                        stepHeaderRow - 1, colNo, stepHeaderRow - 1);
                                outputXLWriter.writeExecExportCell(
                                        ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_DEFID + 1,
                                        stepHeaderRow - 1,
                                        ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_DEFECT, "defect");

                            }

                            Iterator stepIt = stepList.iterator();
                            int stepRow = 1 + ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_ROW_INDEX_STEP_HEADER;
                            while (stepIt.hasNext()) {

                                TestStep step = (TestStep) stepIt.next();
                                TestCaseVersion callVersion = step.getCallTestCaseVersion();
                                // A step that calls another test case version is expanded by the
                                // helper. The helper returns the next free row, so rows keep going
                                // without gaps.
                                if (callVersion != null) {
                                    callVersionId = callVersion.getId();

                                    LOGGER.debug("callable step at row : " + stepRow);
                                    stepRow = addCallVersionStepsToExportTemplate(session, callVersionId,
                                            step.getName(), step.getStepNo(), (step.getStepNo()).toString(),
                                            outputXLWriter, stepRow, step.getId(), datasetId, masterDataRangeMap,
                                            masterDataMap, lastColNo, defectCustom, userPk, userSettings);

                                } else {

                                    colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_ERROR;
                                    outputXLWriter.writeExecExportCell(colNo, stepRow, "", "sysData");
                                    colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_SYSCOMMENT;
                                    outputXLWriter.writeExecExportCell(colNo, stepRow, "", "sysData");
                                    colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_STMID;
                                    outputXLWriter.writeExportCell(colNo, stepRow, step.getId().toString());
                                    colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_STEPNO;
                                    outputXLWriter.writeExportCell(colNo, stepRow, (step.getStepNo()).toString());
                                    colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_STEPNAME;
                                    outputXLWriter.writeExportCell(colNo, stepRow, step.getName());
                                    colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_DESC;
                                    outputXLWriter.writeExportCell(colNo, stepRow, step.getDescription());
                                    colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_EXPRES;
                                    outputXLWriter.writeExportCell(colNo, stepRow, step.getExpectedResult());

                                    // populate parameter column values starts
                                    String paramValue = "";
                                    if (!"".equals(datasetId)) {

                                        Collection inputParamNameValueList = DatasetFactory
                                                .getInputParamsByStepIdAndByDatasetId(session, step.getId(),
                                                        Long.valueOf(datasetId));
                                        Iterator inputParamNameValueiter = inputParamNameValueList.iterator();
                                        Date paramDate;
                                        // Dataset dates are stored as dd/MM/yyyy text and
                                        // re-formatted for the user's settings. Text that does not
                                        // parse throws ParseException, which is wrapped as a
                                        // system error.
                                        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                        String userDateString = "";
                                        while (inputParamNameValueiter.hasNext()) {
                                            // Each parameter row is read as [name, value, type].
                                            Object[] row = (Object[]) inputParamNameValueiter.next();
                                            if (row[2].toString().equals("Date")) {
                                                paramDate = dateFormat.parse(row[1].toString());
                                                userDateString = DateTimeUtilities.formatDateForUser(userSettings,
                                                        paramDate);
                                                // Each parameter becomes its own line "name  :
                                                // value", so the cell text starts with a newline.
                                                // For example, user=a and pwd=b give "\nuser  :
                                                // a\npwd  :  b".
                                                paramValue = paramValue + "\n" + row[0].toString() + "  :  "
                                                        + userDateString;
                                            } else {

                                                paramValue = paramValue + "\n" + row[0].toString() + "  :  "
                                                        + row[1].toString();
                                            }

                                            LOGGER.debug(paramValue);
                                        }
                                    }

                                    // Walking the columns starts one past the expected result
                                    // column. Parameter-column text is written after the loop, so
                                    // it overwrites the empty cell the loop puts there.
                                    colNo = colNo + 1;

                                    Collection masterData = null;
                                    masterDataRange = null;
                                    Integer j = null;
                                    for (int i = colNo; i <= lastColNo; i++) {
                                        j = new Integer(i);
                                        masterData = (Collection) masterDataMap.get(j);
                                        if (masterData != null) {
                                            // add master data for drop down
                                            if (masterData.size() > 15) {
                                                // A range equal to the trimmed status label means
                                                // the list is written inline instead of being
                                                // referenced by a range name.
                                                masterDataRange = (String) masterDataRangeMap.get(j);
                                                if (masterDataRange != null) {
                                                    LOGGER.debug("datavalidationrange " + masterDataRange);
                                                    if (ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_STATUS_TRIM.equals(masterDataRange) ) {
                                                        outputXLWriter.writeDataValidationCell(i, stepRow, masterData);
                                                    } else {
                                                        outputXLWriter.writeDataValidationRangeToCell(i, stepRow,
                                                                masterDataRange);
                                                    }
                                                }
                                            } else {
                                                outputXLWriter.writeDataValidationCell(i, stepRow, masterData);
                                            }
                                        } else {
                                            // format the date columns in the
                                            // export sheet
                                            if (defectCustom.contains(i)) {
                                                outputXLWriter.writeExportDateCell(i, stepRow, null, userSettings);
                                            } else {
                                                outputXLWriter.writeExportCell(i, stepRow, null);
                                            }
                                        }
                                    }
                                    if (!"".equals(datasetId)) {
                                        colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_PARAMETER;
                                        outputXLWriter.writeExportCell(colNo, stepRow, paramValue);
                                    }
                                    stepRow++;
                                }

                            }

                            // Counted once for each sheet with steps; any positive value makes the
                            // finally block write the workbook.
                            rowNo++;
                        }

                        LOGGER.debug("Excel sheet has been generated Successfully");

                        LOGGER.debug("Range Name " + outputWorkbook.getRangeNames());

                    }
                }
            }
        } catch (StestException ex) {
            throw ex;

        } catch (Throwable th) {
            throw new StestSystemException(th);

        } finally {
            try {
                // Nothing is written when no sheet had steps, so in that case the workbook is left
                // open for the caller.
                if (outputWorkbook != null && rowNo > 0) {
                    outputWorkbook.write();
                    outputWorkbook.close();
                }

            } catch (WriteException wex) {
                throw new StestSystemException(wex);
            } catch (IOException ioex) {
                throw new StestSystemException(ioex);
            } finally {
                StestLogger.endMethodInstrument("TestExecutionServiceBeanImpl", "handleExportTestResults");

            }
        }

        return null;
    }

}
