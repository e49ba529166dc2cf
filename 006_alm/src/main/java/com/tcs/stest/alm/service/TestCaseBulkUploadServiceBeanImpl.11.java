package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.bulkupload.FieldRegister;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadXlSheetResult;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.alm.vo.tcase.StepListVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseImportConfig;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.SessionBean;

import jxl.Cell;
import jxl.Sheet;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.hibernate.Session;

public class TestCaseBulkUploadServiceBeanImpl extends TestCaseBulkUploadServiceBean implements SessionBean {

	/**
	 * Log entries from this class appear under TestCaseServiceBeanImpl's logger name.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Registers the header columns of a raft test data sheet and validates the parameter names in them
	 * @param session
	 * @param datasetVO
	 * @param inputSheet
	 * @param headerRowNo
	 * @param userSettings
	 * @return the field register holding any header validation errors
	 * @throws StestException
	 * @throws IOException
	 */
	private FieldRegister registerFieldsForRaftTestdata(Session session, DatasetVO datasetVO, Sheet inputSheet, Integer headerRowNo, UserSettings userSettings) throws StestException, IOException  {
		LOGGER.debug("registerFieldsForRaftTestdata");
		LOGGER.debug("header row no in registerFieldsForRaftTestdata:"+headerRowNo);
		FieldRegister fieldRegister = new FieldRegister(inputSheet);
		ALMStatusVO statusVO = null;
		LOGGER.debug("inputSheet:"+inputSheet);
		LOGGER.debug("sheetName :"+inputSheet.getName());
		LOGGER.debug("before getting no of columns");
		String colHeaderName="";;
		Cell headerCell = null;
		List<BulkUploadParamsVO> rafTestDataParamsVoList = new ArrayList<BulkUploadParamsVO>();
		List paramList = new ArrayList();
		Map parameterNamesVoMap = new HashMap();
		ArrayList<String> rowErrors= new ArrayList<String>();
		String msg="";
		int noOfColumns = inputSheet.getColumns();
		LOGGER.debug("noOfColumns:"+noOfColumns);
		LOGGER.debug("total rows:"+inputSheet.getRows());
		RowFieldValidator fieldValidator = new RowFieldValidator();
		fieldValidator.setSheet(inputSheet);
		fieldValidator.setUserPK(datasetVO.getUserPk());
		fieldValidator.setUserSettings(userSettings);
		// headerRowNo is zero-based, so it must be below getRows(). The message shows it
		// one-based: for row index 4 the user sees 5. This returns before any cell is read, so
		// getCell is never asked for a row past the end.
		if (headerRowNo >= inputSheet.getRows()) {
			msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_HEADER_ROW_NO_OUT_OF_BOUNDS;
			msg = String.format(msg, headerRowNo+1);
			fieldRegister.getHeaderValidationErrors().add(msg);
			return fieldRegister;
		}
		boolean headerRowEmpty = true;
		for (int i=0; i<noOfColumns; i++) {
			headerCell = inputSheet.getCell(i, headerRowNo);
			colHeaderName = headerCell.getContents();
			LOGGER.debug("colHeaderName in for:"+colHeaderName);
			LOGGER.debug("sheetName in for :"+inputSheet.getName());
			fieldRegister.registerField(headerRowNo, colHeaderName);
			// A header is a parameter when it starts with "V_" and the rest has only letters,
			// digits, underscores, whitespace or commas; inside the brackets the commas are
			// literal, not separators. "V_User Name" matches, "Name" and "v_user" do not.
			final Pattern parameterValuePattern = Pattern.compile("V_[A-Z,a-z,0-9,_,\\s]*");
			Matcher parameterMatcherObj =  null;
			parameterMatcherObj = parameterValuePattern.matcher(colHeaderName);
			// Blank header cells are skipped without an error. Any non-blank header must be a
			// parameter name, or it adds a format error naming that header.
			if(!"".equalsIgnoreCase(colHeaderName) && colHeaderName!=null){
				headerRowEmpty = false;
				if(parameterMatcherObj.matches()){
					LOGGER.debug("pattern match");
						LOGGER.debug("param duplicate validation");	
						// Duplicates are compared after each whitespace character becomes "_". So
						// "V_User Name" and "V_User_Name" count as the same parameter, and the
						// second adds a uniqueness error.
						if(!paramList.contains(colHeaderName.replaceAll("\\s","_"))) {
							paramList.add(colHeaderName.replaceAll("\\s","_"));
							LOGGER.debug("paramList:::"+paramList.size());
						}else{
							msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_RAFT_PARAM_SHOULD_BE_UNIQUE;
							LOGGER.debug("Parameter name unique validation:"+msg);
							msg = String.format(msg);
							rowErrors.add(msg);
						}
				}else{
					LOGGER.debug("insdie else of matcherObj.find()");
					msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_RAFT_TESTDATA_FORMAT_INVALID;
					LOGGER.debug("Parameter Pattern Validation msg:"+msg);
					msg = String.format(msg, colHeaderName);
					rowErrors.add(msg);
				}
			}
			// This check runs inside the loop, after each column, so its outcome depends on the
			// cells read so far. When it fires, only this message goes into the register and the
			// errors already gathered in rowErrors are not copied across.
			if (headerRowEmpty) {
				LOGGER.debug("headerRowEmpty:"+headerRowEmpty);
				msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_HEADER_ROW_NO_OUT_OF_BOUNDS;
				msg = String.format(msg, headerRowNo+1);
				rowErrors.add(msg);
				fieldRegister.getHeaderValidationErrors().add(msg);
				return fieldRegister;
			}	
		}
		// The register's error list is replaced only when at least one error was found. A clean
		// header leaves whatever list the FieldRegister began with.
		if(rowErrors!=null && !rowErrors.isEmpty()){
			fieldRegister.setHeaderValidationErrors(rowErrors);
		}
		return fieldRegister;
	}

	/**
	 * Validates the parameter header line of a raft test data CSV file in the same way
	 * registerFieldsForRaftTestdata validates a sheet header row. The returned register holds any
	 * header errors.
	 */
	private FieldRegister registerFieldsForRaftTestdataForCSVImport(Session session, DatasetVO datasetVO, File inputCsv, UserSettings userSettings) throws StestException, IOException  {
		LOGGER.debug("registerFieldsForRaftTestdataForCSVImport");
		FieldRegister fieldRegister = new FieldRegister(inputCsv); 
		ALMStatusVO statusVO = null;
		String colHeaderName="";;
		Cell headerCell = null;
		List<BulkUploadParamsVO> rafTestDataParamsVoList = new ArrayList<BulkUploadParamsVO>();
		List paramList = new ArrayList();
		Map parameterNamesVoMap = new HashMap();
		ArrayList<String> rowErrors= new ArrayList<String>();
		String msg="";
		String line = "";
		String cvsSplitBy = ",";
        boolean paramHeaderLine = false;
		RowFieldValidator fieldValidator = new RowFieldValidator();	
		fieldValidator.setUserPK(datasetVO.getUserPk());
		fieldValidator.setUserSettings(userSettings);
        FileReader in = null;
        try {	
        	LOGGER.debug("inputCsv.getPath():"+inputCsv.getPath());
        	final Pattern parameterValuePattern = Pattern.compile("V_[A-Z,a-z,0-9,_,\\s]*");
        	Matcher parameterMatcherObj =  null;
            in = new FileReader(inputCsv.getPath());
            // withNullString("") makes empty fields come back as null rather than "", which is why
            // the null checks below are needed.
            CSVFormat csvFormat = CSVFormat.DEFAULT.withNullString("");
            CSVParser csvParser = new CSVParser(in, csvFormat);
            // getRecords reads the whole file into memory, although only the first record is used.
            Iterable<CSVRecord> records = csvParser.getRecords();
            
            //Get the first record handle only param header line
            //for parameter test data validation
            Iterator it = records.iterator();

            // Only the first CSV record is treated as the parameter header line. An empty file
            // leaves the register without errors.
            if(it.hasNext()){
            	CSVRecord record = (CSVRecord) it.next();
            		
            	LOGGER.debug("registerFieldsForRaftTestdataForCSVImport record.size()"+record.size());
            		
            	for(int i=0; i<record.size(); i++){
            		String paramHeader = record.get(i);
            		LOGGER.debug("paramHeader:::"+paramHeader);
            		// empty CSV fields are read as null
            		parameterMatcherObj = parameterValuePattern.matcher(paramHeader == null ? "" : paramHeader);
            		// Applies the same rules as the sheet version: blank fields are skipped,
            		// non-parameter headers add a format error, and names equal after whitespace
            		// becomes "_" add a uniqueness error.
            		if(!"".equalsIgnoreCase(paramHeader) && paramHeader!=null){	
            			if(parameterMatcherObj.matches()){
            				LOGGER.debug("pattern match ForCSVImport");
            				LOGGER.debug("param duplicate validation ForCSVImport");
            				if(!paramList.contains(paramHeader.replaceAll("\\s","_"))) {
            					paramList.add(paramHeader.replaceAll("\\s","_"));
            					LOGGER.debug("paramList:::"+paramList.size());
            				}else{
            					msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_RAFT_PARAM_SHOULD_BE_UNIQUE;
            					LOGGER.debug("Parameter name unique validation:"+msg);
            					msg = String.format(msg);
            					rowErrors.add(msg);
            				}
            			}else{
            				LOGGER.debug("insdie else of matcherObj.find()");
            				msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_RAFT_TESTDATA_FORMAT_INVALID;			
            				LOGGER.debug("Parameter Pattern Validation msg:"+msg);
            				msg = String.format(msg, paramHeader);
            				rowErrors.add(msg);
            			}
            		}
            	}
            }
        } catch (IOException e) {
        	// A read failure is logged and not rethrown. The caller still gets a register holding
        	// only the errors found before the failure.
        	LOGGER.printStackTrace(e);
        } finally {
            // The reader is closed on every path. A failure while closing is logged so it cannot
            // hide the result.
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable localThrowable6) {
                    LOGGER.printStackTrace(localThrowable6);
                }
            }
        }
        // As with sheets, the error list is replaced only when errors exist.
        if(rowErrors!=null && !rowErrors.isEmpty()){
        	fieldRegister.setHeaderValidationErrors(rowErrors);
        }
        return fieldRegister;
	}
	
	/**
	 * Per-row bundle passed through row processing. It carries the row number, the source and
	 * output sheets, the import config and the lookup maps that turn cell text into ids or domain
	 * values. Each map is set once per upload and shared across rows.
	 */
	private static class RowUploadParams {
		private int rowNo;
		private BulkUploadParamsVO params;
		private Sheet inputSheet;
		private WritableSheet outputSheet;
		private TestCaseImportConfig importConfig;
		private FieldRegister fieldRegister;
		private HashMap<String,Long> typeDVMap;
		private HashMap<String,Long> automationEngineDVMap;
		private HashMap<String,Long> preDependencyConditionDVMap;
		private HashMap<String,Long> derivedPreDependencyConditionDVMap;
		private HashMap<String,Long> statusDVMap;
		private HashMap<String,Long> priorityDVMap;
		private HashMap<String,Long> entityTypeDVMap;
		private HashMap<String,Long> parameterTypeDVMap;
		private HashMap<String,Long> failureCondDVMap;
		private HashMap<String,Long> roleMap;
		private HashMap<String,Long> teamMap;
		private HashMap<String,Long> dataSourceMap;
		private Map customFieldDataVOMap;
		private HashMap<String, DomainValueVO> deletedCasePrioritiesDVMap;
		private HashMap<String, DomainValueVO> deletedStatusDVMap;
		private Map stepCustomFieldDataVOMap;
		private Map raftStepCustomFieldDataVOMap;
		private List masterDatasetElements;
		
		private TestCaseImportConfig getImportConfig() {
			return importConfig;
		}
		private void setImportConfig(TestCaseImportConfig importConfig) {
			this.importConfig = importConfig;
		}
			
		private Sheet getInputSheet() {
			return inputSheet;
		}
		private void setInputSheet(Sheet inputSheet) {
			this.inputSheet = inputSheet;
		}
		private void setOutputSheet(WritableSheet outputSheet) {
			this.outputSheet = outputSheet;
		}
		private BulkUploadParamsVO getParams() {
			return params;
		}
		private void setParams(BulkUploadParamsVO params) {
			this.params = params;
		}
		private int getRowNo() {
			return rowNo;
		}
		private void setRowNo(int rowNo) {
			this.rowNo = rowNo;
		}
		private Map getCustomFieldDataVOMap() {
			return customFieldDataVOMap;
		}
		private void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
			this.customFieldDataVOMap = customFieldDataVOMap;
		}
		private HashMap<String, Long> getPriorityDVMap() {
			return priorityDVMap;
		}

		private void setPriorityDVMap(HashMap<String, Long> priorityDVMap) {
			this.priorityDVMap = priorityDVMap;
		}
		private HashMap<String, Long> getTypeDVMap() {
			return typeDVMap;
		}
		private void setTypeDVMap(HashMap<String, Long> typeDVMap) {
			this.typeDVMap = typeDVMap;
		}
		private HashMap<String, Long> getAutomationEngineDVMap() {
			return automationEngineDVMap;
		}
		private void setAutomationEngineDVMap(
				HashMap<String, Long> automationEngineDVMap) {
			this.automationEngineDVMap = automationEngineDVMap;
		}
		private HashMap<String, Long> getPreDependencyConditionDVMap() {
			return preDependencyConditionDVMap;
		}
		private void setPreDependencyConditionDVMap(
				HashMap<String, Long> preDependencyConditionDVMap) {
			this.preDependencyConditionDVMap = preDependencyConditionDVMap;
		}
		private HashMap<String, Long> getDerivedPreDependencyConditionDVMap() {
			return derivedPreDependencyConditionDVMap;
		}
		private void setDerivedPreDependencyConditionDVMap(
				HashMap<String, Long> derivedPreDependencyConditionDVMap) {
			this.derivedPreDependencyConditionDVMap = derivedPreDependencyConditionDVMap;
		}
		private HashMap<String, Long> getStatusDVMap() {
			return statusDVMap;
		}
		private void setStatusDVMap(HashMap<String, Long> statusDVMap) {
			this.statusDVMap = statusDVMap;
		}
		private HashMap<String, Long> getRoleMap() {
			return roleMap;
		}
		private void setRoleMap(HashMap<String, Long> roleMap) {
			this.roleMap = roleMap;
		}
		public HashMap<String, Long> getTeamMap() {
			return teamMap;
		}
		public void setTeamMap(HashMap<String, Long> teamMap) {
			this.teamMap = teamMap;
		}
		private HashMap<String, Long> getFailureCondDVMap() {
			return failureCondDVMap;
		}
		private void setFailureCondDVMap(HashMap<String, Long> failureCondDVMap) {
			this.failureCondDVMap = failureCondDVMap;
		}
		private HashMap<String, Long> getEntityTypeDVMap() {
			return entityTypeDVMap;
		}
		public HashMap<String, DomainValueVO> getDeletedStatusDVMap() {
			return deletedStatusDVMap;
		}
		public void setDeletedStatusDVMap(HashMap<String, DomainValueVO> deletedStatusDVMap) {
			this.deletedStatusDVMap = deletedStatusDVMap;
		}
		private void setEntityTypeDVMap(HashMap<String, Long> entityTypeDVMap) {
			this.entityTypeDVMap = entityTypeDVMap;
		}
		private HashMap<String, Long> getParameterTypeDVMap() {
			return parameterTypeDVMap;
		}
		private void setParameterTypeDVMap(HashMap<String, Long> parameterTypeDVMap) {
			this.parameterTypeDVMap = parameterTypeDVMap;
		}
		public FieldRegister getFieldRegister() {
			return fieldRegister;
		}
		public void setFieldRegister(FieldRegister fieldRegister) {
			this.fieldRegister = fieldRegister;
		}
		public HashMap<String, DomainValueVO> getDeletedCasePrioritiesDVMap() {
			return deletedCasePrioritiesDVMap;
		}
		public void setDeletedCasePrioritiesDVMap(
				HashMap<String, DomainValueVO> deletedCasePrioritiesDVMap) {
			this.deletedCasePrioritiesDVMap = deletedCasePrioritiesDVMap;
		}
		private Map getStepCustomFieldDataVOMap() {
			return stepCustomFieldDataVOMap;
		}
		private void setStepCustomFieldDataVOMap(Map stepCustomFieldDataVOMap) {
			this.stepCustomFieldDataVOMap = stepCustomFieldDataVOMap;
		}
		private Map getRaftStepCustomFieldDataVOMap() {
			return raftStepCustomFieldDataVOMap;
		}
		private void setRaftStepCustomFieldDataVOMap(Map raftStepCustomFieldDataVOMap) {
			this.raftStepCustomFieldDataVOMap = raftStepCustomFieldDataVOMap;
		}
		private List getMasterDatasetElements() {
			return masterDatasetElements;
		}
		private void setMasterDatasetElements(List masterDatasetElements) {
			this.masterDatasetElements = masterDatasetElements;
		}
		private HashMap<String, Long> getDataSourceMap() {
			return dataSourceMap;
		}
		private void setDataSourceMap(HashMap<String, Long> dataSourceMap) {
			this.dataSourceMap = dataSourceMap;
		}
	}
	
	/**
	 * Holds what one row builds: the test case, its steps and the raft step list, kept together so
	 * they are handled as one unit.
	 */
	private static class TestCaseDataObject {
		private TestCaseCrudVO testCaseCrudVO;
		private ArrayList<TestStepCrudVO> testStepCrudVOs;
		private StepListVO raftStepListVO;
		
		private TestCaseCrudVO getTestCaseCrudVO() {
			return testCaseCrudVO;
		}
		private void setTestCaseCrudVO(TestCaseCrudVO testCaseCrudVO) {
			this.testCaseCrudVO = testCaseCrudVO;
		}
		private ArrayList<TestStepCrudVO> getTestStepCrudVOs() {
			return testStepCrudVOs;
		}
		private void setTestStepCrudVOs(ArrayList<TestStepCrudVO> testStepCrudVOs) {
			this.testStepCrudVOs = testStepCrudVOs;
		}
		private StepListVO getRaftStepListVO() {
			return raftStepListVO;
		}
		private void setRaftStepListVO(StepListVO raftStepListVO) {
			this.raftStepListVO = raftStepListVO;
		}
	}
	
	/**
	 * Outcome of one bulk upload: the written workbook, per-sheet counts, the job id and how many
	 * test cases were imported.
	 */
	private static class BulkUploadResult{
		private WritableWorkbook outputWorkbook;
		private List<BulkUploadXlSheetResult> sheetWiseCount;
		private String jobId;
		private Integer noOfTestCasesImported;
		
		public String getJobId() {
			return jobId;
		}
		public void setJobId(String jobId) {
			this.jobId = jobId;
		}
		public Integer getNoOfTestCasesImported() {
			return noOfTestCasesImported;
		}
		public void setNoOfTestCasesImported(Integer noOfTestCasesImported) {
			this.noOfTestCasesImported = noOfTestCasesImported;
		}
		public WritableWorkbook getOutputWorkbook() {
			return outputWorkbook;
		}
		public void setOutputWorkbook(WritableWorkbook outputWorkbook) {
			this.outputWorkbook = outputWorkbook;
		}
		public List<BulkUploadXlSheetResult> getSheetWiseCount() {
			return sheetWiseCount;
		}
		public void setSheetWiseCount(List<BulkUploadXlSheetResult> sheetWiseCount) {
			this.sheetWiseCount = sheetWiseCount;
		}
	}	

	/**
	 * Links the test case caseId to each requirement id listed in mappingIdsStr, a comma-separated
	 * string. Null or all-blank input returns at once without touching the session.
	 */
	protected void processMapping(String mappingIdsStr, String caseId,
			Session session, String userId, Long projectId) throws StestException {
		TestCaseServiceBeanImpl tCaseService = new TestCaseServiceBeanImpl();
		mappingIdsStr = (mappingIdsStr != null && !"".equals(mappingIdsStr.trim()))?mappingIdsStr:null;
		if(mappingIdsStr==null) return;
		
		// Splitting on "," keeps the spaces around each id. Only entries that are entirely blank
		// are dropped; the others are kept untrimmed.
		String[] mappingIdsArray = mappingIdsStr.split(",");
		
		String mappingId = null;
		ArrayList<String> requirementList = new ArrayList<String>();  
		for (int i=0;i<mappingIdsArray.length;i++) {
			mappingId = mappingIdsArray[i];
			mappingId = (mappingId != null && !"".equals(mappingId.trim()))?mappingId:null;
			// Keeps the first occurrence of each id in the original order. For "R1, ,R1,R2" the
			// list is [R1, R2], while " R2" would be kept with its leading space as a separate id.
			if(mappingId != null && !requirementList.contains(mappingId)) requirementList.add(mappingId);
		}
		ArrayList<String> testCaseList = new ArrayList<String>(); 
		testCaseList.add(caseId);
		
		LOGGER.debug("mappingIdsStr :"+mappingIdsStr+" caseId "+caseId);
		LOGGER.debug("testCaseList :"+testCaseList);
		LOGGER.debug("requirementList :"+requirementList);
		LOGGER.debug("userId :"+userId);
		LOGGER.debug("projectId :"+projectId);
		
		// The link is requested only when at least one id survives. A string such as " , ," makes
		// no call.
		if(!requirementList.isEmpty()){
			// The requirement list and a single-element test case list go in one call, so all
			// links for this case are made together in the caller's session.
			tCaseService.handleLinkReqTcaseCoverageImport(session,testCaseList, requirementList,userId, projectId, true);
		}
		
	}

}
