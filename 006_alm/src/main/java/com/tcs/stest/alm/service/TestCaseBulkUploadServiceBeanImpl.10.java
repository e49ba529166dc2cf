package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.FieldRegister;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.tcase.DatasetElementVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.alm.vo.tcase.TestCaseImportBasicDetailsMapping;
import com.tcs.stest.alm.vo.tcase.TestCaseImportConfig;
import com.tcs.stest.alm.vo.tcase.TestCaseImportFieldMapping;
import com.tcs.stest.alm.vo.tcase.TestCaseImportRaftStepMapping;
import com.tcs.stest.alm.vo.tcase.TestCaseImportStepMapping;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import jxl.Sheet;
import jxl.write.WriteException;
import org.hibernate.Session;

/**
 * Session bean that validates bulk-upload spreadsheet rows for datasets and registers the header
 * columns each kind of import expects.
 */
public class TestCaseBulkUploadServiceBeanImpl extends TestCaseBulkUploadServiceBean implements SessionBean  {
	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * 
	 * @param session
	 * @param rowUploadParams
	 * @param userSettings 
	 * @return messages: array list of error messages. null if no errors.
	 */
	private ArrayList<String> processRowForDataset(Session session, RowUploadParams rowUploadParams,
				DatasetVO datasetVO, ReqTestCaseOutputXLWriter outputXLWriter,UserSettings userSettings) throws WriteException {
		
		
		int rowNo = rowUploadParams.getRowNo();

		// The validator's own error list is returned, so an empty list, not null, means the row
		// passed. The error is written to the output sheet only when that list has entries.
		ArrayList<String> rowErrors = validateRowAndPopulateVO(session, rowUploadParams,datasetVO, userSettings);
		if (rowErrors != null && !rowErrors.isEmpty()) {
			outputXLWriter.writeError(rowNo, rowErrors);
		} 
		return rowErrors;
	}


	
	/**
	 * Validates a row and if valid, updates the VO.
	 * @param rowUploadParams
	 * @param datasetVO
	 * @return messages: array list of error messages. null if no errors.
	 */
	private ArrayList<String> validateRowAndPopulateVO(Session session, RowUploadParams rowUploadParams, DatasetVO datasetVO, UserSettings userSettings) {
		
		int rowNo = rowUploadParams.getRowNo();
		Sheet inputSheet = rowUploadParams.getInputSheet();
		List masterDatasetElements = rowUploadParams.getMasterDatasetElements();
		FieldRegister fieldRegister = rowUploadParams.getFieldRegister();
		HashMap<String, Integer> fieldColNos = fieldRegister.getEntityFieldColNos();
		RowFieldValidator fieldValidator = new RowFieldValidator();
		fieldValidator.setSheet(inputSheet);
		fieldValidator.setEntityFieldColNos(fieldColNos);
		fieldValidator.setUserPK(datasetVO.getUserPk());
		fieldValidator.setUserSettings(userSettings);
		
		String colHeaderName = null;
		boolean nullable = false;
		
		colHeaderName = "Dataset Name";
		nullable = false;		
		
		String datasetName = fieldValidator.validateTextField(rowNo, colHeaderName, nullable);
		datasetVO.setName(datasetName);
		
		/* dataset validation */
		Dataset ds = null;
		if(datasetName != null) {
			LOGGER.debug("datasetVO.getAutoCase(): " + datasetVO.getAutoCase());
			// The name lookup is scoped to this test case version and to the autoCase value. The
			// same dataset name under another version or autoCase value does not match.
			ds = DatasetFactory.findByName(session, datasetName, new Long(datasetVO.getTestCaseVersionId()), new Long(datasetVO.getAutoCase().longValue()));
		}
		if(ds != null) {
			datasetVO.setId(ds.getId());
		} else {
			// The id is always reset when no dataset matches, so an id left in this VO from an
			// earlier assignment is not carried into this row.
			datasetVO.setId(null);
		}
		
		// From here on every column is optional. This covers the description and every dataset
		// element column in the loop below, which reuses this flag.
		nullable  = true;
		colHeaderName = "Dataset Description";
		String datasetDesc = fieldValidator.validateTextField(rowNo, colHeaderName, nullable);
		datasetVO.setDescription(datasetDesc);
		
		List<DatasetElementVO> datasetElementVoList = new ArrayList();
		Iterator iter = masterDatasetElements.iterator();
		while(iter.hasNext()) {
			String value = null;
			DatasetElementVO datasetElementVO = (DatasetElementVO)iter.next();
			if(datasetElementVO.getIsCalledStep()) {
				TestStep calledStep = TestStepFactory.findByPrimaryKey(session, datasetElementVO.getCalledStepId());
				String calledTcaseId = calledStep.getCallTestCaseVersion().getTestCase().getCaseId();
				
				// This header text must be built exactly as in registerFieldsForDatasets, or the
				// column lookup fails. For example, step no 3, param "login" and case id "TC10"
				// give "Step No 3 : login : TC10".
				String calledStepStr = StestUtilities.stringConcat("Step No ", String.valueOf(calledStep.getStepNo()), " : ", datasetElementVO.getParamName(), " : ", calledTcaseId);
				colHeaderName = calledStepStr;
				value = fieldValidator.validateTextField(rowNo, colHeaderName, nullable);
				
				if(value != null) {
					boolean valid = false;
					// The cell holds a dataset name of the called case. It is resolved to that
					// dataset's id, and the id is what gets stored as the element value.
					Iterator calledDSiter = datasetElementVO.getCalledStepDatasets().iterator();
					while(calledDSiter.hasNext()) {
						DatasetVO dsVO = (DatasetVO)calledDSiter.next();
						// The name comparison is exact and case-sensitive, and the first match
						// wins. If the called case has two datasets with the same name, the later
						// one can never be chosen.
						if(dsVO.getName().equals(value)) {
							datasetElementVO.setValue(dsVO.getId().toString());
							datasetElementVoList.add(datasetElementVO);
							valid = true;
							break;
						}
					}
					// An unmatched name adds an error and the element is left out of the list, but
					// validation of the remaining columns continues.
					if(!valid) {
						String msg;
						msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_INVALID_DATASET;
						msg = String.format(msg, value, colHeaderName);
						fieldValidator.getRowErrors().add(msg);
					}
				}
			} else {
				colHeaderName = datasetElementVO.getParamName();
				
				// Only the string, number and date parameter types are read. Any other type leaves
				// value null, so that element is silently skipped.
				if(datasetElementVO.getParamType().equals("PARAM_TYPE_STRING")) {
					value = fieldValidator.validateTextField(rowNo, colHeaderName, nullable);
				} else if(datasetElementVO.getParamType().equals("PARAM_TYPE_NUMBER")) {
					// The number check runs first so that a bad number is reported. The stored
					// value is the cell text re-read through getFieldValue, not the parsed Float.
					Float numValue = fieldValidator.validateNumberField(rowNo, colHeaderName, nullable);
					if(numValue != null) {
						try {
							value = fieldValidator.getFieldValue(rowNo, colHeaderName, true, true);
						} catch (StestException ex) {
							// A failure reading the value is recorded as a row error instead of
							// aborting the row.
							fieldValidator.getRowErrors().add(ex.getMessage());
						}
					} else {
						value = null;
					}
				} else if(datasetElementVO.getParamType().equals("PARAM_TYPE_DATE")) {
					value = fieldValidator.validateDateField(rowNo, colHeaderName, nullable);
				}
				// Blank optional cells and values that failed validation are both left out of the
				// element list, so the list can be shorter than masterDatasetElements.
				if(value != null) {
					datasetElementVO.setValue(value);
					datasetElementVoList.add(datasetElementVO);
				}
			}
		}
		
		// This runs even when the row has errors. The caller decides from the returned list
		// whether to use the VO.
		datasetVO.setDatasetElements(datasetElementVoList);

		// Errors from all columns are collected into one list, so one pass reports every problem
		// in the row.
		return fieldValidator.getRowErrors();
	}
	
	
	/** Utility function to parse field headers, find their column numbers and register them.
	 * This method validates whether all the headers are found or not. It returns a FieldRegister object
	 * that has a flag and a map for reporting errors, if any, else returns a FieldRegister object
	 * with field, col#, and error flag.
	 * @param inputSheet
	 * @param importConfig
	 * @return FieldRegister 
	 */
	private FieldRegister registerFields(Sheet inputSheet, TestCaseImportConfig importConfig, BulkUploadParamsVO params)
			throws StestException, IOException {

		Integer headerRowNo = importConfig.getHeaderRowNo();
		LOGGER.debug("Header Row No: " + headerRowNo);
		// Registers every header named by the import config against the header row. Missing
		// headers are gathered in the register instead of being thrown.
		FieldRegister fieldRegister = new FieldRegister(inputSheet);
		
		// Sanity check: headerRowNo must be less than the number of rows!
		if (headerRowNo >= inputSheet.getRows()) {
			String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_HEADER_ROW_NO_OUT_OF_BOUNDS;
			// With headerRowNo 4, the message shows 5, matching the one-based numbering used in
			// the config.
			msg = String.format(msg, headerRowNo + 1); // Config file counts from #1, not #0
			fieldRegister.getHeaderValidationErrors().add(msg);
			// Returning early skips all header registration, so the only error reported is this
			// bounds message.
			return fieldRegister;
		}

		TestCaseImportFieldMapping fieldMapping = importConfig.getFieldMapping();
		TestCaseImportBasicDetailsMapping basicDetailsMapping = fieldMapping.getBasicDetails();
			
		String colHeaderName = basicDetailsMapping.getFolder();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getEntityType();
		fieldRegister.registerField(headerRowNo, colHeaderName);
				
		colHeaderName = basicDetailsMapping.getTeam();
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = basicDetailsMapping.getName();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getType();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getAutomationEngine();
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = basicDetailsMapping.getPriority();
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = basicDetailsMapping.getStatus();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getPreRequisites();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getPostCondition();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getDescription();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = fieldMapping.getPreDependencies();
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = fieldMapping.getDerivedPreDependencies();
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		
		colHeaderName = fieldMapping.getLinkedDefects();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = fieldMapping.getLabels();
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = fieldMapping.getLinkedDocuments();
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = fieldMapping.getBasicDetails().getRaftDataSource();
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = fieldMapping.getBasicDetails().getRaftTestDataRowNo();
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		// parse csv, split and register the coverage headers
		String coverageCSV = fieldMapping.getCoverage();
		if ((coverageCSV != null) && (!"".equals(coverageCSV))) {
			// Coverage headers are comma-separated. Entries that are blank after trimming are
			// skipped, but the rest are registered untrimmed. For "A, B", the second header looked
			// up is " B".
			String[] coveragesArray = coverageCSV.split(",");
			int k;
			for (k = 0; k < coveragesArray.length; k++) {
				colHeaderName = coveragesArray[k];
				LOGGER.debug("colHeaderName " + colHeaderName);
				if (!"".equals(colHeaderName.trim()))
					fieldRegister.registerField(headerRowNo, colHeaderName);
			} // end for
		} // end if coverage
			
		// custom field headers
		Map<String,String>  tableCellTextForCustomFields = params.getTableCellTextForCustomFields();
		EntityCustomFieldVO customFieldInfo = params.getCustomFieldsInfo();
		
		// Custom field columns are registered only when custom field info is present and its map
		// is non-empty.
		if(customFieldInfo != null && customFieldInfo.getCustomFieldDataVOMap() != null && !customFieldInfo.getCustomFieldDataVOMap().isEmpty()){
			
			Map<String,CustomFieldDataVO> dataVOMap = customFieldInfo.getCustomFieldDataVOMap();
			Iterator<String> itr= dataVOMap.keySet().iterator();
			
			String keyName = null;
			while(itr.hasNext()){
				keyName = itr.next();
				LOGGER.debug("key name " + keyName);	
				// Each custom field key is mapped to its header text. If the text map is absent,
				// no custom field header is registered. A key missing from the text map registers
				// a null header name.
				if(tableCellTextForCustomFields != null){
					colHeaderName=tableCellTextForCustomFields.get(keyName);
					fieldRegister.registerField(headerRowNo, colHeaderName);
				}
			}
			
		}
		
		TestCaseImportStepMapping stepMapping = fieldMapping.getTestStep();
		
		colHeaderName = stepMapping.getName();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = stepMapping.getDescription();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = stepMapping.getExpectedResult();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = stepMapping.getParameters();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = stepMapping.getRole();
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = stepMapping.getOnFailure();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = stepMapping.getCalledCase();
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = stepMapping.getStepGroup();
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		TestCaseImportRaftStepMapping raftStepMapping = fieldMapping.getRaftTestStep();
		
		colHeaderName = raftStepMapping.getCallCaseId();
		LOGGER.debug("colHeaderName for  raft call caseId" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = raftStepMapping.getAction();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = raftStepMapping.getData();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = raftStepMapping.getDataRowNo();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = raftStepMapping.getDescription();
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = raftStepMapping.getExecute();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = raftStepMapping.getGoTo();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = raftStepMapping.getObject();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = raftStepMapping.getValues();
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		// step custom field headers
		EntityCustomFieldVO stepCustomFieldInfo = params.getStepCustomFieldsInfo();
		Map<String,String>  tableCellTextForStepCustomFields = params.getTableCellTextForStepCustomFields();
		
		// Same registration rule as the entity custom fields above, applied to step custom fields.
		if(stepCustomFieldInfo != null && stepCustomFieldInfo.getCustomFieldDataVOMap() != null && !stepCustomFieldInfo.getCustomFieldDataVOMap().isEmpty()){
			
			Map<String,CustomFieldDataVO> dataVOMap = stepCustomFieldInfo.getCustomFieldDataVOMap();
			Iterator<String> itr= dataVOMap.keySet().iterator();
			
			String keyName = null;
			while(itr.hasNext()){
				keyName = itr.next();
				LOGGER.debug("key name " + keyName);	
				if(tableCellTextForStepCustomFields != null){
					colHeaderName=tableCellTextForStepCustomFields.get(keyName);
					fieldRegister.registerField(headerRowNo, colHeaderName);
				}
			}
		}
		
		// raft step custom field headers
		EntityCustomFieldVO raftStepCustomFieldInfo = params.getRaftStepCustomFieldsInfo();
		Map<String,String>  tableCellTextForRaftStepCustomFields = params.getTableCellTextForRaftStepCustomFields();
		
		// Same rule again, applied to raft step custom fields.
		if(raftStepCustomFieldInfo != null && raftStepCustomFieldInfo.getCustomFieldDataVOMap() != null && !raftStepCustomFieldInfo.getCustomFieldDataVOMap().isEmpty()){
			
			Map<String,CustomFieldDataVO> dataVOMap = raftStepCustomFieldInfo.getCustomFieldDataVOMap();
			Iterator<String> itr= dataVOMap.keySet().iterator();
			
			String keyName = null;
			while(itr.hasNext()){
				keyName = itr.next();
				LOGGER.debug("key name " + keyName);	
				if(tableCellTextForRaftStepCustomFields != null){
					colHeaderName=tableCellTextForRaftStepCustomFields.get(keyName);
					fieldRegister.registerField(headerRowNo, colHeaderName);
				}
			}
		}
		return fieldRegister;
	}
	
	/**
	 * Registers the fixed set of raft import headers taken from application properties. Unlike
	 * registerFields, it does not read header names from the config mapping; only the header row
	 * number comes from it.
	 */
	private FieldRegister registerFieldsForRaft(Sheet inputSheet, TestCaseImportConfig importConfig, BulkUploadParamsVO params)
	throws StestException, IOException {
		
		Integer headerRowNo = importConfig.getHeaderRowNo();
		LOGGER.debug("inside registerFieldsForRaft");
		FieldRegister fieldRegister = new FieldRegister(inputSheet);

		// Sanity check: headerRowNo must be less than the number of rows!
		if (headerRowNo >= inputSheet.getRows()) {
			String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_HEADER_ROW_NO_OUT_OF_BOUNDS;
			msg = String.format(msg, headerRowNo + 1); // Config file counts from #1, not #0
			fieldRegister.getHeaderValidationErrors().add(msg);
			return fieldRegister;
		}
		
		
		String colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_STEP_NO;
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_TEST_DESC;
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		
		colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_OBJECT;
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_ACTION;
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_LOC;
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_PARAMETERS;
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_EXECUTE;
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_DATA;
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		return fieldRegister;
	}

	/** Utility function to parse field headers, find their column numbers and register them.
	 * This method validates whether all the headers are found or not. It returns a FieldRegister object
	 * that has a flag and a map for reporting errors, if any, else returns a FieldRegister object
	 * with field, col#, and error flag.
	 * @param session
	 * @param inputSheet
	 * @param masterDatasetElements
	 * @param headerRowNo
	 * @return FieldRegister <code>FieldRegister</code>
	 */
	private FieldRegister registerFieldsForDatasets(Session session, Sheet inputSheet, List masterDatasetElements, Integer headerRowNo)
			throws StestException, IOException {

		LOGGER.debug("Header Row No: " + headerRowNo);
		FieldRegister fieldRegister = new FieldRegister(inputSheet);
		
		// Sanity check: headerRowNo must be less than the number of rows!
		if (headerRowNo >= inputSheet.getRows()) {
			String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_HEADER_ROW_NO_OUT_OF_BOUNDS;
			msg = String.format(msg, headerRowNo + 1); // Config file counts from #1, not #0
			fieldRegister.getHeaderValidationErrors().add(msg);
			return fieldRegister;
		}

		String colHeaderName = "Dataset Name";
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = "Dataset Description";
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		DatasetElementVO masterDatasetElement;
		String calledTcaseId;
		String calledStepStr;
		boolean paramColumnExist = false;
		int colNo;
		
		Iterator iter = masterDatasetElements.iterator();
		while(iter.hasNext()) {
			masterDatasetElement = (DatasetElementVO)iter.next();
			// A called-step element's column is named after the called step and test case, in the
			// "Step No n : param : caseId" form. Other elements use their parameter name.
			if(masterDatasetElement.getIsCalledStep()) {
				TestStep calledStep = TestStepFactory.findByPrimaryKey(session, masterDatasetElement.getCalledStepId());
				calledTcaseId = calledStep.getCallTestCaseVersion().getTestCase().getCaseId();
				
				calledStepStr = StestUtilities.stringConcat("Step No ", String.valueOf(calledStep.getStepNo()), " : ", masterDatasetElement.getParamName(), " : ", calledTcaseId);
				colHeaderName = calledStepStr;
				colNo = fieldRegister.registerFieldForDataset(headerRowNo, colHeaderName);
				
			} else {
				colHeaderName = masterDatasetElement.getParamName();
				colNo = fieldRegister.registerFieldForDataset(headerRowNo, colHeaderName);
			}
			// registerFieldForDataset returns -1 when the header is absent. An absent parameter
			// column alone is not an error here.
			if(colNo != -1) {
				paramColumnExist = true;
			}
		}
		
		// An error is raised only when none of the element columns is found. An empty
		// masterDatasetElements list therefore always raises this error.
		if(!paramColumnExist) {
			String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_ALL_INVALID_COLUMN;
			fieldRegister.getHeaderValidationErrors().add(msg);
		}
		return fieldRegister;
	}
	
}
