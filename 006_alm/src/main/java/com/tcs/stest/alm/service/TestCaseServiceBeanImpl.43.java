package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.tcase.InputParameterFactory;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import jxl.write.WriteException;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Writes one test step into row rowNo and returns testCaseIndex. For a parent step each child
	 * is written on the following rows, and testCaseIndex goes up by one per child row. Columns
	 * missing so far are created on demand by shifting the indexes in stepColumnIndexMap,
	 * registeredStepCustFields and stepCustFieldColNos, which later rows then reuse.
	 */
	private int writeStepsToExcel(Session session, int testCaseIndex,
			int rowNo, ReqTestCaseOutputXLWriter outputXLWriter,
			Object[] dbRow, HashMap<String, Integer> registeredStepCustFields,
			ArrayList<Integer> stepCustFieldColNos,
			EntityCustomFieldVO stepEntityCustomFieldVO,
			HashMap<String, Integer> stepColumnIndexMap, Long userPK,
			int mainHeaderRowNo, int noOfStepCustFieldsRegistered,
			String entityType, boolean childSteps,
			Map<Long, String> stepIdToParamsMap,
			Map<Long, EntityCustomFieldVO> stepIdToCustomFieldsMap,
			UserSettings userSettings) throws WriteException, ParseException {

		Long stepId = null;
		String stepName = null;
		String stepDescription = null;
		String expectedResult = null;
		String calledCaseId = null;
		String calledCaseRevision = null;
		String onFailure = null;
		String stepRole = null;
		String parentFlagString = null;
		boolean parentFlag = false;
		String automationType = null;
		int firstHeaderRowNo = mainHeaderRowNo - 1;

		// Top-level rows carry step fields at offsets 13 to 31, while child rows from
		// findAllChildTestStepsForExport carry them at 0 to 4. Child rows never set parentFlag or
		// calledCaseId, so children get a blank called-case cell and do not recurse further.
		if (!childSteps) {

			stepId = dbRow[13] != null ? new Long(dbRow[13].toString()) : null;
			stepName = (String) dbRow[15];
			stepDescription = (String) dbRow[16];
			expectedResult = (String) dbRow[17];
			calledCaseId = (String) dbRow[18];
			calledCaseRevision = (String) dbRow[19];
			onFailure = (String) dbRow[27];
			stepRole = (String) dbRow[28];
			parentFlag = dbRow[31] != null ? new Boolean(dbRow[31].toString())
					.booleanValue() : false;
		} else {

			stepId = new Long(dbRow[0].toString());
			stepName = (String) dbRow[2];
			stepDescription = (String) dbRow[3];
			expectedResult = (String) dbRow[4];

		}
		String inParamsCSV = "";
		Iterator itr = null;

		inParamsCSV = stepIdToParamsMap.get(stepId);

		int stepColNo = stepColumnIndexMap
				.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_CALLED_CASE_CASEID)
				.intValue();
		// Other entity types only have a step group column if an earlier row created it. They fill
		// it with a blank.
		if (!entityType.equals("Test Case - Multi Entity")
				&& !entityType.equals("Test Scenario")) {
			if (stepColumnIndexMap
					.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_STEP_GROUP) != null) {
				stepColNo = stepColumnIndexMap
						.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_STEP_GROUP)
						.intValue();
				outputXLWriter.writeExportCell(stepColNo++, rowNo, "");
			}
		} else {
			// On the first multi-entity or scenario step, every step column, custom field columns
			// included, moves right by one. The step group header then takes the called-case
			// column's old index.
			if (stepColumnIndexMap
					.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_STEP_GROUP) == null) {
				shiftTestStepColumnIndex(stepColumnIndexMap,
						registeredStepCustFields, stepCustFieldColNos);
				outputXLWriter
						.writeExportHeaderCell(
								stepColNo,
								mainHeaderRowNo,
								ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_STEP_GROUP);
				stepColumnIndexMap
						.put(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_STEP_GROUP,
								stepColNo);
				outputXLWriter
						.writeTestStepGroupCell(
								stepColNo,
								firstHeaderRowNo,
								ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_TEST_STEP_GROUP);
				// firstHeaderRowNo + 2 is the first data row, so rows already written get a blank
				// step group cell and stay aligned.
				for (int k = firstHeaderRowNo + 2; k < rowNo; k++) {
					outputXLWriter.writeExportCell(stepColNo, k, "");
				}
			} else {
				stepColNo = stepColumnIndexMap
						.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_STEP_GROUP)
						.intValue();
			}
			if (parentFlag) {
				outputXLWriter.writeExportCell(stepColNo++, rowNo, "Y");
			} else {
				outputXLWriter.writeExportCell(stepColNo++, rowNo, "");
			}
		}
		if (calledCaseId != null) {
			calledCaseRevision = formatRevisionNo(calledCaseRevision);
			String calledCaseFormatted = String.format("%s (%s)", calledCaseId,
					calledCaseRevision);
			outputXLWriter.writeExportCell(stepColNo++, rowNo,
					calledCaseFormatted);
		} else {
			outputXLWriter.writeExportCell(stepColNo++, rowNo, "");
		}
		outputXLWriter.writeExportCell(stepColNo++, rowNo, stepName);
		outputXLWriter.writeExportCell(stepColNo++, rowNo, stepDescription);
		outputXLWriter.writeExportCell(stepColNo++, rowNo, expectedResult);
		outputXLWriter.writeExportCell(stepColNo++, rowNo, inParamsCSV);
		// Role and on-failure columns are created lazily at stepColNo and stepColNo + 1. Each
		// insert moves custom field columns, and columns at or after the automation data source
		// column, right by one, which is why the shifts are done twice.
		if (entityType.equals("Test Case - Multi Entity")) {
			if (stepColumnIndexMap
					.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_ROLE) == null) {

				outputXLWriter
						.writeExportHeaderCell(
								stepColNo,
								mainHeaderRowNo,
								ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_ROLE);
				stepColumnIndexMap
						.put(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_ROLE,
								stepColNo);
				shiftTestStepCustomFieldColumnIndex(registeredStepCustFields,
						stepCustFieldColNos);

				if (stepColumnIndexMap
						.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA_SOURCE) != null) {
					shiftAutomaticTestStepColumnIndex(
							stepColumnIndexMap,
							stepColumnIndexMap
									.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA_SOURCE));
				}

				outputXLWriter
						.writeExportHeaderCell(
								(stepColNo + 1),
								mainHeaderRowNo,
								ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_ON_FAILURE);
				stepColumnIndexMap
						.put(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_ON_FAILURE,
								(stepColNo + 1));

				shiftTestStepCustomFieldColumnIndex(registeredStepCustFields,
						stepCustFieldColNos);

				if (stepColumnIndexMap
						.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA_SOURCE) != null) {
					shiftAutomaticTestStepColumnIndex(
							stepColumnIndexMap,
							stepColumnIndexMap
									.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA_SOURCE));
				}
				for (int k = firstHeaderRowNo + 2; k < rowNo; k++) {
					outputXLWriter.writeExportCell(stepColNo, k, "");
					outputXLWriter.writeExportCell((stepColNo + 1), k, "");
				}
			}
			outputXLWriter.writeExportCell(stepColNo++, rowNo, stepRole);
			outputXLWriter.writeExportCell(stepColNo++, rowNo, onFailure);
		} else if (stepColumnIndexMap
				.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_ROLE) != null) {
			outputXLWriter.writeExportCell(stepColNo++, rowNo, "");
			outputXLWriter.writeExportCell(stepColNo++, rowNo, "");

		}

		new DefectServiceBeanImpl();

		stepEntityCustomFieldVO.setEntityId(stepId);
		stepEntityCustomFieldVO.setUserPk(userPK);

		// Per-step custom values replace the shared VO. Without them its value map is emptied, so
		// the loop below writes nothing for this step.
		EntityCustomFieldVO newStepEntityCustomFieldVO = stepIdToCustomFieldsMap
				.get(stepId);
		if (newStepEntityCustomFieldVO != null) {
			stepEntityCustomFieldVO = newStepEntityCustomFieldVO;
		} else {
			stepEntityCustomFieldVO.setValueMap(new HashMap<>());
		}
		Map customMasterMap = stepEntityCustomFieldVO.getCustomFieldDataVOMap();
		Map customDataMap = stepEntityCustomFieldVO.getValueMap();
		Iterator iter = customDataMap.keySet().iterator();
		String keyName = null;
		String keyValue = null;
		Integer colNo = null;
		CustomFieldDataVO masterDataVO = null;
		while (iter.hasNext()) {
			keyName = (String) iter.next();
			keyValue = (String) customDataMap.get(keyName);
			// A field seen for the first time gets a column right after the last registered one,
			// or stepColNo if none is registered. For example, if the last one is at 20, the new
			// field goes to 21.
			colNo = registeredStepCustFields.get(keyName);
			if (colNo == null) {
				masterDataVO = (CustomFieldDataVO) customMasterMap.get(keyName);
				colNo = (noOfStepCustFieldsRegistered > 0) ? stepCustFieldColNos
						.get(noOfStepCustFieldsRegistered - 1) + 1 : stepColNo;

				// store indexes of each custom fields for steps
				outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
						masterDataVO.getFieldName());
				registeredStepCustFields.put(keyName, colNo);

				stepCustFieldColNos.add(colNo);

				noOfStepCustFieldsRegistered++;

				if (stepColumnIndexMap
						.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA_SOURCE) != null) {
					shiftAutomaticTestStepColumnIndex(
							stepColumnIndexMap,
							stepColumnIndexMap
									.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA_SOURCE));
				}
			}
			outputXLWriter.writeExportCell(colNo.intValue(), rowNo, keyValue);
		}

		// Child ids are gathered into one comma-separated list so their parameters come from a
		// single query.
		if (parentFlag) {
			List dbResults = TestStepFactory.findAllChildTestStepsForExport(
					session, stepId);

			if (dbResults != null && !dbResults.isEmpty()) {
				int size = dbResults.size();
				dbRow = null;

				HashSet<Long> stepIdSet = new HashSet<Long>();
				String stepIdCSV = null;
				for (int i = 0; i < size; i++) {
					dbRow = (Object[]) dbResults.get(i);
					stepId = dbRow[0] != null ? new Long(dbRow[0].toString())
							: null;
					if (stepId != null) {

						stepIdSet.add(stepId);
						if (stepIdCSV == null) {

							stepIdCSV = "" + stepId;
						} else {

							stepIdCSV = stepIdCSV + "," + stepId;
						}
					}
				}

				Map<Long, String> childStepIdToParamsMap = new HashMap<Long, String>();

				if (!stepIdSet.isEmpty()) {

					Object[] obj = null;
					String paramStr = null;
					List inputParameters = InputParameterFactory
							.getParamsForSteps(session, stepIdCSV);

					for (int i = 0; i < inputParameters.size(); i++) {
						obj = (Object[]) inputParameters.get(i);
						stepId = new Long(obj[2].toString());
						// Parameters of one step are joined in query order, e.g. "A (x), B (y)".
						// obj[2] is the owning step id.
						if (childStepIdToParamsMap.containsKey(stepId)) {
							paramStr = childStepIdToParamsMap.get(stepId)
									+ ", ";
						} else {
							paramStr = "";
						}
						paramStr = paramStr + (String) obj[0] + " ("
								+ (String) obj[1] + ")";
						childStepIdToParamsMap.put(stepId, paramStr);
					}
				}

				Map<Long, EntityCustomFieldVO> childStepIdToCustomFieldsMap = new HashMap<Long, EntityCustomFieldVO>();

				// Each child moves to the next row and bumps testCaseIndex before being written.
				for (int i = 0; i < size; i++) {
					dbRow = (Object[]) dbResults.get(i);
					testCaseIndex++;
					rowNo++;
					testCaseIndex = writeStepsToExcel(session, testCaseIndex, rowNo,
							outputXLWriter, dbRow, registeredStepCustFields,
							stepCustFieldColNos, stepEntityCustomFieldVO,
							stepColumnIndexMap, userPK, mainHeaderRowNo,
							noOfStepCustFieldsRegistered, entityType, true,
							childStepIdToParamsMap,
							childStepIdToCustomFieldsMap, userSettings);
				}
			}
		}

		return testCaseIndex;
	}

	/**
	 * Moves every column at or after maxColNo right by one. For example, with maxColNo 10, indexes
	 * 9, 10 and 12 become 9, 11 and 13. Only values of existing keys are replaced, so iterating
	 * the key set stays valid.
	 */
	private void shiftAutomaticTestStepColumnIndex(
			HashMap<String, Integer> stepColumnIndexMap, int maxColNo) {
		Integer colNo = null;
		String key = null;
		Iterator iter = stepColumnIndexMap.keySet().iterator();
		while (iter.hasNext()) {
			key = (String) iter.next();
			LOGGER.debug("before Colno " + stepColumnIndexMap.get(key));
			colNo = stepColumnIndexMap.get(key);
			if (colNo.intValue() >= maxColNo) {
				stepColumnIndexMap.put(key, colNo = colNo.intValue() + 1);
			}
			LOGGER.debug("after Colno " + stepColumnIndexMap.get(key));
		}
	}

	/**
	 * Moves every step column right by one, then the custom field columns when both collections
	 * are given.
	 */
	private void shiftTestStepColumnIndex(
			HashMap<String, Integer> stepColumnIndexMap,
			HashMap<String, Integer> registeredStepCustFields,
			ArrayList<Integer> stepCustFieldColNos) {
		Integer colNo = null;
		String key = null;
		Iterator iter = stepColumnIndexMap.keySet().iterator();
		while (iter.hasNext()) {
			key = (String) iter.next();
			LOGGER.debug("before Colno " + stepColumnIndexMap.get(key));
			colNo = stepColumnIndexMap.get(key);
			stepColumnIndexMap.put(key, colNo = colNo.intValue() + 1);
			LOGGER.debug("after Colno " + stepColumnIndexMap.get(key));
		}
		if (stepCustFieldColNos != null && registeredStepCustFields != null) {
			shiftTestStepCustomFieldColumnIndex(registeredStepCustFields,
					stepCustFieldColNos);
		}
	}

	/**
	 * Shifts the list and the map together so they keep matching. The list is in registration
	 * order, and its last entry is where the next new field is placed.
	 */
	private void shiftTestStepCustomFieldColumnIndex(
			HashMap<String, Integer> registeredStepCustFields,
			ArrayList<Integer> stepCustFieldColNos) {
		Integer colNo = null;
		String key = null;
		for (int i = 0; i < stepCustFieldColNos.size(); i++) {
			colNo = stepCustFieldColNos.get(i);
			LOGGER.debug("before Colno " + stepCustFieldColNos.get(i));
			stepCustFieldColNos.set(i, colNo.intValue() + 1);
			LOGGER.debug("after Colno " + stepCustFieldColNos.get(i));
		}
		Iterator iter = registeredStepCustFields.keySet().iterator();
		while (iter.hasNext()) {
			key = (String) iter.next();
			LOGGER.debug("before Colno " + registeredStepCustFields.get(key));
			colNo = registeredStepCustFields.get(key);
			registeredStepCustFields.put(key, colNo.intValue() + 1);
			LOGGER.debug("after Colno " + registeredStepCustFields.get(key));
		}
	}

}
