package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import jxl.write.WriteException;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

    // Writes one test case, its custom fields and its steps into the export workbook, row by row.
    private int exportTestCaseToXL(Session session, Long projectId, int testCaseIndex, String testCaseId, String nodePath,
                                   ReqTestCaseOutputXLWriter outputXLWriter, HashMap<String, String> folderPathNamesMap, Object[] dbRow,
                                   HashMap<String, Integer> registeredCaseCustFields, ArrayList<Integer> caseCustFieldColNos,
                                   EntityCustomFieldVO caseEntityCustomFieldVO, HashMap<String, Integer> registeredStepCustFields,
                                   ArrayList<Integer> stepCustFieldColNos, EntityCustomFieldVO stepEntityCustomFieldVO,
                                   HashMap<String, Integer> stepColumnIndexMap, String linkedReqIdsStr, Integer mainFolderPathLength,
                                   String linkedDefectIdsStr, boolean isBLTree, Long userPK, String linkedDependenciesStr, String linkedDerivedDependenciesStr, String labelsStr,
                                   String linkedDocumentStr, int coverageColNo, int preCondColNo, int derivedPreCondColNo, int defColNo, int docColNo, boolean manualTests,
                                   Object[] dbNextRow, Map<Long, String> stepIdToParamsMap, Map<Long, EntityCustomFieldVO> versionIdToCustomFieldsMap, Map<Long, EntityCustomFieldVO> stepIdToCustomFieldsMap,
                                   UserSettings userSettings, boolean isEsignEnabled, int eSignedByColNo, int eSignedOnColNo, EntityCustomFieldVO raftStepEntityCustomFieldVO, Map<Long, EntityCustomFieldVO> raftStepIdToCustomFieldsMap, int noOfRaftCustFieldsRegistered) throws
            WriteException, ParseException {

        LOGGER.debug("exportTestCaseToXL ");
        LOGGER.debug("inside autotest exportTestCaseToXL:" + raftStepIdToCustomFieldsMap.size());

        int mainHeaderRowNo = ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_MAIN_HEADER_ROW_NO;

        // One row per test case index below the header. For example, header row 3 with index 0
        // gives row 4.
        int rowNo = mainHeaderRowNo + 1 + testCaseIndex;
        Boolean automaticProfile = false;
        Map customFieldDataVOMap = null;
        Map customMasterMap = null;
        Map customDataMap = null;

        // Step custom field columns are counted only for manual exports and stay 0 otherwise.
        int noOfStepCustFieldsRegistered = 0;
        String autoType = null;
        if (manualTests) {
            noOfStepCustFieldsRegistered = stepCustFieldColNos.size();
        }

        int stepColNo = 0;

        int noOfCustFieldsRegistered = caseCustFieldColNos.size();
        // With no test case id, the case-level columns are skipped and only the step part further
        // down writes to this row.
        if (testCaseId != null) {
            rowNo = mainHeaderRowNo + 1 + testCaseIndex;
            // The version id is parsed from its text form, so any numeric column type is accepted.
            Long versionId = new Long(dbRow[4].toString());
            String versionNo = (String) dbRow[5];
            String caseName = (String) dbRow[6];
            String caseType = (String) dbRow[7];
            String casePriority = (String) dbRow[8];
            String status = (String) dbRow[9];
            String preRequisites = (String) dbRow[11];
            String description = (String) dbRow[12];
            // Missing check-in user, lock flag and automation engine are read as "".
            String checkInBy = dbRow[22] != null ? (String) dbRow[22] : "";
            String tcaseLocked = dbRow[24] != null ? (String) dbRow[24] : "";
            String postCondition = (String) dbRow[25];
            String entityType = (String) dbRow[26];
            String teamName = null;
            String automationType = dbRow[32] != null ? (String) dbRow[32] : "";

            // The baseline tree query has one more column, so the e-sign columns sit one index further
            String eSignedBy = isBLTree ? dbRow[42] != null ? (String) dbRow[42] : "" : dbRow[41] != null ? (String) dbRow[41] : "";
            String eSignedOn = null;
            if (isBLTree) {
                if (dbRow[43] != null) {
                    LOGGER.debug("bl dbRow[42] + dbRow[43] : " + dbRow[42] + dbRow[43]);
                    eSignedOn = DateTimeUtilities.formatDateTimeForUser(userSettings, (Timestamp) dbRow[43]);
                    // The configured default time zone id is appended after the formatted e-sign
                    // time.
                    String defaultUserTimeZoneId = StestUtilities.getPropertyValue(session, "default.user.time.zone");
                    eSignedOn = eSignedOn + " " + defaultUserTimeZoneId;
                }
            } else {
                if (dbRow[42] != null) {
                    LOGGER.debug("dbRow[41] + dbRow[42] : " + dbRow[41] + dbRow[42]);
                    eSignedOn = DateTimeUtilities.formatDateTimeForUser(userSettings, (Timestamp) dbRow[42]);
                    String defaultUserTimeZoneId = StestUtilities.getPropertyValue(session, "default.user.time.zone");
                    eSignedOn = eSignedOn + " " + defaultUserTimeZoneId;
                }
            }
            LOGGER.debug("eSignedBy + eSignedOn : " + eSignedBy + eSignedOn);

            // The team name also moves one index further in the baseline tree row.
            if (isBLTree) {
                teamName = dbRow[41] != null ? (String) dbRow[41] : "";
            } else {
                teamName = dbRow[40] != null ? (String) dbRow[40] : "";
            }
            Long lockedByPK = null;
            if (dbRow[29] != null) {
                lockedByPK = new Long(dbRow[29].toString());
            }

            Timestamp checkInTime = null;
            checkInTime = (Timestamp) dbRow[21];
            String checkInComm = (String) dbRow[23];

            outputXLWriter.writeSTMId(rowNo, testCaseId);

            String relativePath = null;
            String folderPathName = getFolderPathName(nodePath, null, folderPathNamesMap);
            // Drops the main folder prefix and the one separator after it. For example, a main
            // length of 4 with "Root/A/B" gives "A/B". This assumes the path begins with the main
            // folder path. A path exactly that long gives "".
            if (mainFolderPathLength != null && folderPathName != null && mainFolderPathLength.intValue() != folderPathName.length()) {
                relativePath = folderPathName.substring(mainFolderPathLength.intValue() + 1);
            } else {
                relativePath = "";
            }

            outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_SUBJECT_INDEX, rowNo, relativePath);
            outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_CASE_ENTITY_TYPE_INDEX, rowNo, entityType);
            outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_CASE_STATUS_INDEX, rowNo, status);
            outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_CASE_TYPE_INDEX, rowNo, caseType);
            outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_AUTOMATION_ENGINE_INDEX, rowNo, automationType);
            outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_CASE_PRIORITY_INDEX, rowNo, casePriority);
            outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_TEAM_NAME_INDEX, rowNo, teamName);
            outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_CASE_NAME_INDEX, rowNo, caseName);
            outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_PREREQUISITES_INDEX, rowNo, preRequisites);
            outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_POST_CONDITION_INDEX, rowNo, postCondition);
            outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_DESCRIPTION_INDEX, rowNo, description);

            // Leave these 3 fields blank
            outputXLWriter.writeJobId(rowNo, null);
            String msg = null;
            outputXLWriter.writeError(rowNo, msg);
            outputXLWriter.writeSystemComments(rowNo, null);

            // Check-in time and user are filled only when the lock flag is "N", or when it is "Y"
            // and the lock belongs to another user. Any other flag, including a missing one read
            // as "", leaves both cells blank, as does a "Y" lock with no owner or owned by this
            // user.
            if (!"N".equals(tcaseLocked) && (!"Y".equals(tcaseLocked) || lockedByPK == null || lockedByPK.equals(userPK))) {
                outputXLWriter.writeCheckInTime(rowNo, null, userSettings);
                outputXLWriter.writeCheckInBy(rowNo, null);
            } else {
                String checkInTimeStr = DateTimeUtilities.formatDateTimeForUser(userSettings, checkInTime);
                outputXLWriter.writeCheckInTime(rowNo, checkInTimeStr, userSettings);
                outputXLWriter.writeCheckInBy(rowNo, checkInBy);
            }

            outputXLWriter.writeCheckInComment(rowNo, checkInComm);

            // test case version
            outputXLWriter.writeRevisionNo(rowNo, versionNo);

            caseEntityCustomFieldVO.setEntityId(versionId);
            caseEntityCustomFieldVO.setUserPk(userPK);

            // A value stored for this version replaces the passed object. The entity id and user
            // set above stay on the passed object only.
            EntityCustomFieldVO newCaseEntityCustomFieldVO = (EntityCustomFieldVO) versionIdToCustomFieldsMap.get(versionId);

            if (newCaseEntityCustomFieldVO != null) {
                caseEntityCustomFieldVO = newCaseEntityCustomFieldVO;
                LOGGER.debug("In 1");
            } else {
                // Gives this object an empty value map so that no custom values from an earlier
                // use of it are written for this case.
                caseEntityCustomFieldVO.setValueMap(new HashMap<String, String>());
                LOGGER.debug("In 2");

            }

            customMasterMap = caseEntityCustomFieldVO.getCustomFieldDataVOMap();
            customDataMap = caseEntityCustomFieldVO.getValueMap();

            Iterator iter = customDataMap.keySet().iterator();

            String keyName = null;
            String keyValue = null;
            Integer colNo = null;
            CustomFieldDataVO masterDataVO = null;
            int lastStepColIndex = 0;
            while (iter.hasNext()) {
                keyName = (String) iter.next();
                keyValue = (String) customDataMap.get(keyName);
                colNo = registeredCaseCustFields.get(keyName);
                // Every key in the value map needs an entry in the master map, since its name and
                // type are read below.
                masterDataVO = (CustomFieldDataVO) customMasterMap.get(keyName);

                if (colNo == null) {
                    // first occurrence of this custom field: register a new column for it
                    if (manualTests) {
                        if (stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_STEP_GROUP) != null) {
                            // A field seen for the first time goes one column right of the last
                            // registered case custom field. For example, if the last one is at 15,
                            // the new one is at 16. The registered map and list persist across
                            // calls, so each field gets its column once, in the order it is first
                            // met.
                            colNo = noOfCustFieldsRegistered > 0 ? ((Integer) caseCustFieldColNos.get(noOfCustFieldsRegistered - 1)).intValue() + 1
                                    : ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_STEP_STEP_GROUP_INDEX;
                        } else {
                            colNo = noOfCustFieldsRegistered > 0 ? ((Integer) caseCustFieldColNos.get(noOfCustFieldsRegistered - 1)).intValue() + 1
                                    : ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_STEP_CALLED_CASE_CASEID_INDEX;
                        }
                    } else {
                        colNo = noOfCustFieldsRegistered > 0 ? ((Integer) caseCustFieldColNos.get(noOfCustFieldsRegistered - 1)).intValue() + 1 : ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_DESCRIPTION_INDEX + 1;
                    }
                    LOGGER.debug("Writing custom fields header values >>exportTestCaseToXL");
                    LOGGER.debug("colNo.intValue() " + colNo.intValue());
                    LOGGER.debug("mainHeaderRowNo " + mainHeaderRowNo);
                    LOGGER.debug("masterDataVO.getFieldName() " + masterDataVO.getFieldName());
                    outputXLWriter.writeExportHeaderCell(colNo.intValue(), mainHeaderRowNo,
                            masterDataVO.getFieldName());
                    registeredCaseCustFields.put(keyName, colNo);
                    caseCustFieldColNos.add(colNo);
                    // Called once for every new case column, because the first such column takes
                    // the step group or called-case column itself and each later one takes the
                    // next column over.
                    shiftTestStepColumnIndex(stepColumnIndexMap, registeredStepCustFields, stepCustFieldColNos);
                    noOfCustFieldsRegistered++;

                }
                LOGGER.debug("colNo is not null " + colNo);
                String fieldType = masterDataVO.getFieldType();
                LOGGER.debug("rowNo " + rowNo);
                LOGGER.debug("keyValue " + keyValue);

                // Date fields are written through the date cell writer with the user's settings;
                // all other types are written as plain text.
                if ("Date".equalsIgnoreCase(fieldType)) {
                    outputXLWriter.writeExportDateCell(colNo.intValue(), rowNo, keyValue, userSettings);
                } else
                    outputXLWriter.writeExportCell(colNo.intValue(), rowNo, keyValue);
            }
            // The link columns follow the step columns only when all five of their column numbers
            // are non-zero. Otherwise each non-zero column number is used as it stands, and zero
            // means that column is not exported.
            if (manualTests && coverageColNo != 0 && preCondColNo != 0 && derivedPreCondColNo != 0 && defColNo != 0 && docColNo != 0) {
                if (stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_STEP_GROUP) != null) {
                    stepColNo = stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_STEP_GROUP).intValue();
                } else
                    stepColNo = stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_CALLED_CASE_CASEID).intValue();
                // the link columns follow the last step column (automation or step custom field columns)
                if (stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA_SOURCE) != null) {
                    // With automation columns present, the links start after the execute column
                    // and the RAFT custom field columns. For example, execute at 30 with 2 RAFT
                    // fields gives 33.
                    lastStepColIndex = stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_EXECUTE).intValue() + 1;
                    lastStepColIndex = lastStepColIndex + noOfRaftCustFieldsRegistered;

                    LOGGER.debug("lastStepColIndex raftstepLastcolNo:" + lastStepColIndex);
                } else {
                    // Without automation columns, the links start after the last step custom field
                    // column. With no step custom fields they start at stepColNo plus the number
                    // of step columns, so 20 + 8 gives 28.
                    lastStepColIndex = noOfStepCustFieldsRegistered > 0 ? ((Integer) stepCustFieldColNos.get(noOfStepCustFieldsRegistered - 1)).intValue() + 1 : stepColNo + stepColumnIndexMap.size();
                }

                linkedReqIdsStr = linkedReqIdsStr == null ? "" : linkedReqIdsStr;
                // Fixed order from lastStepColIndex: requirements +0, dependencies +1, derived
                // dependencies +2, defects +3, documents +4, and e-sign +5 and +6. A null list is
                // written as "".
                outputXLWriter.writeExportCell(lastStepColIndex, rowNo, linkedReqIdsStr);
                linkedDependenciesStr = linkedDependenciesStr == null ? "" : linkedDependenciesStr;
                outputXLWriter.writeExportCell(lastStepColIndex + 1, rowNo, linkedDependenciesStr);
                linkedDerivedDependenciesStr = linkedDerivedDependenciesStr == null ? "" : linkedDerivedDependenciesStr;
                outputXLWriter.writeExportCell(lastStepColIndex + 2, rowNo, linkedDerivedDependenciesStr);
                linkedDefectIdsStr = linkedDefectIdsStr == null ? "" : linkedDefectIdsStr;
                outputXLWriter.writeExportCell(lastStepColIndex + 3, rowNo, linkedDefectIdsStr);
                linkedDocumentStr = linkedDocumentStr == null ? "" : linkedDocumentStr;
                outputXLWriter.writeExportCell(lastStepColIndex + 4, rowNo, linkedDocumentStr);

                if (isEsignEnabled) {
                    outputXLWriter.writeExportCell(lastStepColIndex + 5, rowNo, eSignedBy);
                    outputXLWriter.writeExportCell(lastStepColIndex + 6, rowNo, eSignedOn);
                }
            } else {
                if (coverageColNo != 0) {
                    linkedReqIdsStr = linkedReqIdsStr == null ? "" : linkedReqIdsStr;
                    outputXLWriter.writeExportCell(coverageColNo, rowNo, linkedReqIdsStr);
                }
                if (preCondColNo != 0) {
                    linkedDependenciesStr = linkedDependenciesStr == null ? "" : linkedDependenciesStr;
                    outputXLWriter.writeExportCell(preCondColNo, rowNo, linkedDependenciesStr);
                }
                if (derivedPreCondColNo != 0) {
                    linkedDerivedDependenciesStr = linkedDerivedDependenciesStr == null ? "" : linkedDerivedDependenciesStr;
                    outputXLWriter.writeExportCell(derivedPreCondColNo, rowNo, linkedDerivedDependenciesStr);
                }

                if (defColNo != 0) {
                    linkedDefectIdsStr = linkedDefectIdsStr == null ? "" : linkedDefectIdsStr;
                    outputXLWriter.writeExportCell(defColNo, rowNo, linkedDefectIdsStr);
                }

                if (docColNo != 0) {
                    linkedDocumentStr = linkedDocumentStr == null ? "" : linkedDocumentStr;
                    outputXLWriter.writeExportCell(docColNo, rowNo, linkedDocumentStr);
                }

                if (isEsignEnabled) {
                    outputXLWriter.writeExportCell(docColNo + 1, rowNo, eSignedBy);
                    outputXLWriter.writeExportCell(docColNo + 2, rowNo, eSignedOn);
                }
            }
            labelsStr = labelsStr == null ? "" : labelsStr;
            outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_LABELS_INDEX, rowNo, labelsStr);

        }

        // Read again outside the test case block because the step part also runs on rows with no
        // test case id.
        String entityType = (String) dbRow[26];
        String automationType = null;
        String autoTypeFk = null;
        List resultSet = null;
        Object[] dbValue = null;
        // The automation type that decides step handling comes from column 37, not the engine
        // value written from column 32.
        if (dbRow[37] != null) {
            automationType = dbRow[37].toString();

        }

        // The automatic profile is set only for non-manual exports of the three RAFT types.
        if (!manualTests) {
            if (automationType != null && (automationType.equals(("AUTO-TYPE-RAFT-SELENIUM")) || automationType.equals(("AUTO-TYPE-RAFT-QTP")) || automationType.equals(("AUTO-TYPE-RAFT-RFT")))) {
                automaticProfile = true;
            }
        }

        // Steps are written only for a manual export or one of the three RAFT automation types.
        if (manualTests || (automationType != null && (automationType.equals(("AUTO-TYPE-RAFT-SELENIUM")) || automationType.equals(("AUTO-TYPE-RAFT-QTP")) || automationType.equals(("AUTO-TYPE-RAFT-RFT"))))) {
            Long stepId = dbRow[13] != null ? new Long(dbRow[13].toString()) : null;
            Integer stepNo = dbRow[14] != null ? new Integer(dbRow[14].toString()) : null;

            if (dbRow[33] != null) {
                autoTypeFk = dbRow[33].toString();
            }

            // On a test case's own row, the RAFT writer is first called with no step values. This
            // happens whenever the type is RAFT, whether or not the row has a step.
            if (testCaseId != null && (automationType != null && (automationType.equals(("AUTO-TYPE-RAFT-SELENIUM")) || automationType.equals(("AUTO-TYPE-RAFT-QTP")) || automationType.equals(("AUTO-TYPE-RAFT-RFT"))))) {
                LOGGER.debug("inside if autotest exportTestCaseToXL:" + raftStepIdToCustomFieldsMap.size());
                writeRaftStepsToExcel(session, rowNo, outputXLWriter, dbRow,
                        null, dbNextRow,
                        registeredStepCustFields, stepCustFieldColNos, stepEntityCustomFieldVO, stepColumnIndexMap, userPK, mainHeaderRowNo, noOfStepCustFieldsRegistered,
                        noOfCustFieldsRegistered, entityType, true, automaticProfile, raftStepEntityCustomFieldVO, raftStepIdToCustomFieldsMap);
            }
            // A null step number means this row has no step.
            if (stepNo != null) {
                // Plain steps are written when there is no automation type key, and RAFT steps
                // when there is. Only the plain step writer can change the test case index.
                if (autoTypeFk == null) {
                    testCaseIndex = writeStepsToExcel(session, testCaseIndex, rowNo, outputXLWriter, dbRow,
                            registeredStepCustFields, stepCustFieldColNos, stepEntityCustomFieldVO, stepColumnIndexMap, userPK, mainHeaderRowNo, noOfStepCustFieldsRegistered,
                            entityType, false, stepIdToParamsMap, stepIdToCustomFieldsMap, userSettings);
                }

                if (autoTypeFk != null) {
                    LOGGER.debug("rowNo for raft steps " + rowNo);
                    LOGGER.debug("stepId for raft steps " + stepId);
                    LOGGER.debug("inside else autotest exportTestCaseToXL:" + raftStepIdToCustomFieldsMap.size());

                    // RAFT step values are looked up by step id and step number for this row.
                    dbValue = TestCaseFactory.findRaftStepsForExport(session,
                            stepId, stepNo);
                    writeRaftStepsToExcel(session, rowNo, outputXLWriter, dbRow,
                            dbValue, dbNextRow,
                            registeredStepCustFields, stepCustFieldColNos, stepEntityCustomFieldVO, stepColumnIndexMap, userPK, mainHeaderRowNo, noOfStepCustFieldsRegistered,
                            noOfCustFieldsRegistered, entityType, false, automaticProfile, raftStepEntityCustomFieldVO, raftStepIdToCustomFieldsMap);
                }

            } else if (manualTests) {
                // no step on this row: blank out all step columns, including the step custom field columns
                int noOfStepCustCols = noOfStepCustFieldsRegistered;
                // The blanked range is inclusive. It runs up to the last step custom field column,
                // or first column + step column count - 1, so 20 with 8 columns clears 20 to 27.
                int stepFirstColNo;
                int stepLastcolNo;
                if (stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_STEP_GROUP) != null) {
                    stepFirstColNo = stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_STEP_GROUP).intValue();
                    stepLastcolNo = noOfStepCustCols > 0 ? ((Integer) stepCustFieldColNos.get(noOfStepCustCols - 1)).intValue() : stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_STEP_GROUP).intValue() + stepColumnIndexMap.size() - 1;
                } else {
                    stepFirstColNo = stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_CALLED_CASE_CASEID).intValue();
                    stepLastcolNo = noOfStepCustCols > 0 ? ((Integer) stepCustFieldColNos.get(noOfStepCustCols - 1)).intValue() : stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_CALLED_CASE_CASEID).intValue() + stepColumnIndexMap.size() - 1;
                }
                for (int k = stepFirstColNo; k <= stepLastcolNo; k++)
                    outputXLWriter.writeExportCell(k, rowNo, "");
            }
        }

        // Returned so that the index as changed by writeStepsToExcel reaches the caller.
        return testCaseIndex;
    }

}
