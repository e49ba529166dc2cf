package com.tcs.stest.alm.service;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import java.io.IOException;
import java.util.HashMap;

import javax.ejb.SessionBean;
import jxl.write.WritableSheet;
import jxl.write.WriteException;

/**
 * Writes the header rows of the test case and test step sheets for export and for the tests
 * template.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {


	/**
	 * Inserts test case columns for export.
	 *
	 * @param sheet the sheet
	 * @param outputXLWriter the output XL writer
	 * @param mainFolderPath the main folder path
	 * @param isTemplate whether a tests template is written; its columns sit 6 places further left
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws WriteException if a cell cannot be written
	 */
	private void insertTestCaseColumnsForExport(WritableSheet sheet, ReqTestCaseOutputXLWriter outputXLWriter,
			String mainFolderPath, boolean isTemplate) throws IOException, WriteException {

		int mainHeaderRowNo = ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_MAIN_HEADER_ROW_NO;
		// Group cells go in the row directly above the main header row. A main header row of 0
		// would make this -1.
		int firstHeaderRowNo = mainHeaderRowNo - 1;

		// Only the export layout passes false as the last argument. The template layout uses its
		// own insert routine and a different folder caption.
		if(!isTemplate) {
			//Insert column - case id and name
			BulkUploadUtilities.insertOutputColumns(sheet, sheet, mainHeaderRowNo, 
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_CASE_ID_LABEL, "Exported from " + mainFolderPath, false);
		}
		else {
			//Insert column - case id and name
			BulkUploadUtilities.insertOutputColumnsForTestsTemplate(sheet, sheet, mainHeaderRowNo, 
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_CASE_ID_LABEL, "Tests Template - " + mainFolderPath);
		}

		// Template columns sit 6 places left of their export positions, so a subject index of 10
		// becomes 4. Every column below repeats this shift, and a column added without it would
		// land out of line with the rest. A template index below 6 would give a negative column.
		int colNo = (isTemplate) ? ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_SUBJECT_INDEX - 6 : ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_SUBJECT_INDEX;
		// The case info group cell shares the subject column and sits one row above its header.
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_SUBJECT);
		//Insert group cell - case info fields
		outputXLWriter.writeTestCaseGroupCell(colNo, firstHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_TEST_CASE_GROUP);

		//Insert other columns
		
		colNo = (isTemplate) ? ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_CASE_ENTITY_TYPE_INDEX - 6 : ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_CASE_ENTITY_TYPE_INDEX;
		// Each column index comes straight from the properties, so these writes may run in any
		// order. Two properties holding the same index would overwrite a header.
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_CASE_ENTITY_TYPE);
		
		colNo = (isTemplate) ? ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_CASE_STATUS_INDEX - 6 : ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_CASE_STATUS_INDEX;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_CASE_STATUS);
		
		colNo = (isTemplate) ? ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_CASE_TYPE_INDEX - 6 : ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_CASE_TYPE_INDEX;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_CASE_TYPE);
		
		colNo = (isTemplate) ? ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_AUTOMATION_ENGINE_INDEX - 6 : ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_AUTOMATION_ENGINE_INDEX;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_ENGINE);

		colNo = (isTemplate) ? ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_CASE_PRIORITY_INDEX - 6 : ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_CASE_PRIORITY_INDEX;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_CASE_PRIORITY);
		
		colNo = (isTemplate) ? ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_TEAM_NAME_INDEX - 6 : ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_TEAM_NAME_INDEX;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_TEAM_NAME);

		colNo = (isTemplate) ? ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_CASE_NAME_INDEX - 6 : ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_CASE_NAME_INDEX;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_CASE_NAME);

		colNo = (isTemplate) ? ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_PREREQUISITES_INDEX - 6 : ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_PREREQUISITES_INDEX;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_PREREQUISITES);

		colNo = (isTemplate) ? ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_POST_CONDITION_INDEX - 6 : ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_POST_CONDITION_INDEX;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_POST_CONDITION);

		colNo = (isTemplate) ? ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_LABELS_INDEX - 6 : ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_LABELS_INDEX;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_LABELS);

		colNo = (isTemplate) ? ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_DESCRIPTION_INDEX - 6 : ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_DESCRIPTION_INDEX;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_DESCRIPTION);
		
	}//insertTestCaseColumnsForExport


	/**
	 * Insert test step columns for export.
	 *
	 * @param stepSheet the step sheet
	 * @param outputXLWriter the output XL writer
	 * @param stepColumnIndexMap column index per step field label; must hold the called case id column and receives the others
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws WriteException if a cell cannot be written
	 */
	private void insertTestStepColumnsForExport(WritableSheet stepSheet, ReqTestCaseOutputXLWriter outputXLWriter, HashMap<String, Integer> stepColumnIndexMap) throws IOException, WriteException {

		int mainHeaderRowNo = ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_MAIN_HEADER_ROW_NO;
		int firstHeaderRowNo = mainHeaderRowNo - 1;

		//Insert column - Called case id
		int colNo = stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_CALLED_CASE_CASEID);
		// The called case id column must already be in the map, since unboxing a missing entry
		// throws a NullPointerException. The step group cell goes one row above it.
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_CALLED_CASE_CASEID);
		outputXLWriter.writeTestStepGroupCell(colNo, firstHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_TEST_STEP_GROUP);

		//Insert Step Name cell
		colNo++;
		// Step columns follow the called case id column without gaps. If it sits at 20, name,
		// description, expected result and in parameters land at 21 to 24. Each index is put back
		// into the map so callers can find it by label.
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_NAME);
		stepColumnIndexMap.put(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_NAME, colNo);

		//Insert Step Description cell
		colNo++;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_DESCRIPTION);
		stepColumnIndexMap.put(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_DESCRIPTION, colNo);

		//Insert Expected Result cell
		colNo++;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_EXPECTED_RESULT);
		stepColumnIndexMap.put(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_EXPECTED_RESULT, colNo);

		//Insert In Parameters cell
		colNo++;
		// In parameters is the last step column. A repeat call puts the same indexes into the map
		// again.
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_IN_PARAMS);
		stepColumnIndexMap.put(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_IN_PARAMS, colNo);
		
	}//insertTestStepColumnsForExport


}//TestCaseServiceBeanImpl
