package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.RoleFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.FieldRegister;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.BulkUploadXlSheetErrors;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.alm.vo.tcase.TestCaseImportBasicDetailsMapping;
import com.tcs.stest.alm.vo.tcase.TestCaseImportConfig;
import com.tcs.stest.alm.vo.tcase.TestCaseImportFieldMapping;
import com.tcs.stest.alm.vo.tcase.TestCaseImportRaftStepMapping;
import com.tcs.stest.alm.vo.tcase.TestCaseImportStepMapping;
import com.tcs.stest.alm.vo.tcase.TestCaseMasterDataVO;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import org.hibernate.Session;

/**
 * Implementation of methods exposed by the TestCaseBulkUploadServiceBean
 * which is used by Test case bulk upload
 *
 */
public class TestCaseBulkUploadServiceBeanImpl extends TestCaseBulkUploadServiceBean implements SessionBean {

	private final static StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Builds the import configuration from the column header texts the user supplied. A header
	 * text that is null or blank after trimming is skipped, so its setter is never called and that
	 * field stays unmapped. Every stored value is trimmed.
	 */
	private TestCaseImportConfig getImportConfigData(BulkUploadParamsVO params) {

		TestCaseImportConfig configVO = new TestCaseImportConfig();

		TestCaseImportFieldMapping fieldMapping = new TestCaseImportFieldMapping();

		TestCaseImportBasicDetailsMapping basicDetails = new TestCaseImportBasicDetailsMapping();

		TestCaseImportStepMapping testStepDetails = new TestCaseImportStepMapping();
		
		TestCaseImportRaftStepMapping testRaftStepDetails = new TestCaseImportRaftStepMapping();

		String cellText = params.getTableCellTextForFolder();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setFolder(cellText.trim());
		}


		cellText = params.getTableCellTextForTestType();
		if (cellText != null && !"".equals(cellText.trim())) {

			basicDetails.setEntityType(cellText.trim());
		}


		cellText = params.getTableCellTextForTeam();
		if (cellText != null && !"".equals(cellText.trim())) {

			basicDetails.setTeam(cellText.trim());
		}
		

		
		cellText = params.getTableCellTextForStatus();
		if (cellText != null && !"".equals(cellText.trim())) {

			basicDetails.setStatus(cellText.trim());
		}
		
		
		cellText = params.getTableCellTextForRunMode();
		if (cellText != null && !"".equals(cellText.trim())) {

			basicDetails.setType(cellText.trim());
		}
		
		
		cellText = params.getTableCellTextForAutomationEngine();
		if (cellText != null && !"".equals(cellText.trim())) {

			basicDetails.setAutomationEngine(cellText.trim());
		}
		

		cellText = params.getTableCellTextForPriority();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setPriority(cellText.trim());
		}


		cellText = params.getTableCellTextForName();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setName(cellText.trim());
		}

		
		cellText = params.getTableCellTextForPreCondition();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setPreRequisites(cellText.trim());
		}
		
		
		cellText = params.getTableCellTextForPostCondition();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setPostCondition(cellText.trim());
		}
		

		cellText = params.getTableCellTextForDescription();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setDescription(cellText.trim());
		}
		// basicDetails is set on fieldMapping here and set again after the two raft fields below.
		// Both calls pass the same object, so the raft values added in between still end up on the
		// mapping.
		fieldMapping.setBasicDetails(basicDetails);
		
		cellText = params.getTableCellTextForRaftDataSource();
		LOGGER.debug("cellText Raft2 " + cellText);
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setRaftDataSource(cellText.trim());
		}
		
		cellText = params.getTableCellTextForRaftTestDataRowNo();
		LOGGER.debug("cellText Raft3 " + cellText);
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setRaftTestDataRowNo(cellText.trim());
		}
		fieldMapping.setBasicDetails(basicDetails);
		
		
		

		cellText = params.getTableCellTextForStepGroup();
		if (cellText != null && !"".equals(cellText.trim())) {
			testStepDetails.setStepGroup(cellText.trim());
		}

		
		cellText = params.getTableCellTextForCallCaseId();
		if (cellText != null && !"".equals(cellText.trim())) {
			testStepDetails.setCalledCase(cellText.trim());
		}

		
		
		cellText = params.getTableCellTextForStepName();
		if (cellText != null && !"".equals(cellText.trim())) {
			testStepDetails.setName(cellText.trim());
		}

		
		cellText = params.getTableCellTextForStepDescription();
		if (cellText != null && !"".equals(cellText.trim())) {
			testStepDetails.setDescription(cellText.trim());
		}

		
		cellText = params.getTableCellTextForExpectedResult();
		if (cellText != null && !"".equals(cellText.trim())) {
			testStepDetails.setExpectedResult(cellText.trim());
		}

		
		cellText = params.getTableCellTextForParameters();
		if (cellText != null && !"".equals(cellText.trim())) {
			testStepDetails.setParameters(cellText.trim());
		}

		
		
		cellText = params.getTableCellTextForRole();
		if (cellText != null && !"".equals(cellText.trim())) {
			testStepDetails.setRole(cellText.trim());
		}
		
		
		cellText = params.getTableCellTextForOnFailure();
		if (cellText != null && !"".equals(cellText.trim())) {
			testStepDetails.setOnFailure(cellText.trim());
		}


		
		fieldMapping.setTestStep(testStepDetails);




		cellText = params.getTableCellTextForLabels();
		LOGGER.debug("LabelscellText:" + cellText);

		if (cellText != null && !"".equals(cellText.trim())) {
			fieldMapping.setLabels(cellText.trim());
		}




		// Requirement coverage wins over backlog coverage. Backlog coverage is used only when the
		// requirement header is null or blank, and both of them fill the same coverage field.
		cellText = params.getTableCellTextForReqCoverage();
		String cellTextForBlogCoverage = params.getTableCellTextForBacklogCoverage();

		// This checks the getter's result for null and then trims the local copy, which holds that
		// same value. If the getter could return different values on two calls, the check and the
		// trim could disagree.
		if (params.getTableCellTextForReqCoverage() != null && !"".equals(cellText.trim())) {
			fieldMapping.setCoverage(cellText.trim());

		}else if(cellTextForBlogCoverage != null && !"".equals(cellTextForBlogCoverage.trim())){
			fieldMapping.setCoverage(cellTextForBlogCoverage.trim());
		}


		cellText = params.getTableCellTextForPreDependencies();
		LOGGER.debug("Pre-Conditions:" + cellText);

		if (cellText != null && !"".equals(cellText.trim())) {
			fieldMapping.setPreDependencies(cellText.trim());
		}


		cellText = params.getTableCellTextForDerivedPreDependencies();
		LOGGER.debug("Reverse-Pre-Conditions:" + cellText);

		if (cellText != null && !"".equals(cellText.trim())) {
			fieldMapping.setDerivedPreDependencies(cellText.trim());
		}


		cellText = params.getTableCellTextForLinkedDefects();
		LOGGER.debug("LinkedDefectscellText:" + cellText);

		if (cellText != null && !"".equals(cellText.trim())) {
			fieldMapping.setLinkedDefects(cellText.trim());
		}

        cellText = params.getTableCellTextForLinkedDocuments();
        LOGGER.debug("LinkedDocumentscellText:" + cellText);

        if (cellText != null && !"".equals(cellText.trim())) {
            fieldMapping.setLinkedDocuments(cellText.trim());
        }
		
		cellText = params.getTableCellTextForRaftCallCaseId();
		LOGGER.debug("Raft Call CaseId:" + cellText);
		if (cellText != null && !"".equals(cellText.trim())) {
			testRaftStepDetails.setCallCaseId(cellText.trim());
		}
		
		
		cellText = params.getTableCellTextForRaftDescription();
		LOGGER.debug("Raft Description:" + cellText);
		if (cellText != null && !"".equals(cellText.trim())) {
			testRaftStepDetails.setDescription(cellText.trim());
		}
		
		
		cellText = params.getTableCellTextForRaftAction();
		LOGGER.debug("Raft Action:" + cellText);
		if (cellText != null && !"".equals(cellText.trim())) {
			testRaftStepDetails.setAction(cellText.trim());
		}
		
		
		cellText = params.getTableCellTextForRaftObject();
		LOGGER.debug("Raft Object:" + cellText);
		if (cellText != null && !"".equals(cellText.trim())) {
			testRaftStepDetails.setObject(cellText.trim());
		}
		
		
		cellText = params.getTableCellTextForRaftGoTo();
		LOGGER.debug("Raft GoTo:" + cellText);
		if (cellText != null && !"".equals(cellText.trim())) {
			testRaftStepDetails.setGoTo(cellText.trim());
		}
		
		
		cellText = params.getTableCellTextForRaftValues();
		LOGGER.debug("Raft Values:" + cellText);
		if (cellText != null && !"".equals(cellText.trim())) {
			testRaftStepDetails.setValues(cellText.trim());
		}
		
		cellText = params.getTableCellTextForRaftData();
		LOGGER.debug("Raft Data:" + cellText);
		if (cellText != null && !"".equals(cellText.trim())) {
			testRaftStepDetails.setData(cellText.trim());
		}
		
		cellText = params.getTableCellTextForRaftDataRowNo();
		LOGGER.debug("Raft DataRowNo:" + cellText);
		if (cellText != null && !"".equals(cellText.trim())) {
			testRaftStepDetails.setDataRowNo(cellText.trim());
		}
		
		cellText = params.getTableCellTextForRaftExecute();
		LOGGER.debug("Raft Execute:" + cellText);
		if (cellText != null && !"".equals(cellText.trim())) {
			testRaftStepDetails.setExecute(cellText.trim());
		}
		
		
		
		
		fieldMapping.setRaftTestStep(testRaftStepDetails);

		
		configVO.setFieldMapping(fieldMapping);
		// params.getHeaderRowNo() is boxed into an Integer here. The dataset upload below uses its
		// own fixed header row and never reads this value.
		configVO.setHeaderRowNo(new Integer(params.getHeaderRowNo()));

		return configVO;
	}

	@Override
	protected BulkUploadStatusVO handleBulkUploadDatasets(Session session, TenantVO tenantVO, BulkUploadParamsVO params) throws StestException {
		final String methodName = "handleBulkUploadDatasets";
		StestLogger.startMethodInstrument(this.getClass().getName(), methodName);
		BulkUploadStatusVO statusVO = new BulkUploadStatusVO();
		WritableWorkbook outputWorkbook = null;

		try {
			// The header row for dataset sheets is fixed at 2. It is passed to both field
			// registration and upload, so a change here must hold for both of them.
			Integer headerRowNo = (Integer) 2;
			String userId = params.getUserId();
			if (userId == null || "".equals(userId.trim())) {
				throw new IllegalArgumentException("'userId' cannot be null or empty");
			}

			Workbook inputXls = params.getInputXls();
			if (inputXls == null) {
				throw new IllegalArgumentException("'inputXls' cannot be null");
			}


			String sheetNosStr = params.getSheetNos();
			LOGGER.debug("Sheets to import: " + sheetNosStr);
			// The sheet numbers are 1-based. For example, "2" selects inputXls.getSheet(1).
			Integer sheetNos[] = BulkUploadUtilities.getSheetNos(sheetNosStr,inputXls);
			
			
				params.getTestcaseVersionId();
				Long caseType=params.getCaseType();
				DatasetVO dataSetVO=new DatasetVO();
				// This throws a NullPointerException if no test case version id was given. Such an
				// exception is caught below by the Throwable handler and rethrown as a
				// StestSystemException.
				dataSetVO.setTestCaseVersionId(params.getTestcaseVersionId().toString());
		        dataSetVO.setAutoCase(caseType);
			 TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
             DatasetVO masterDataset = null;
             // The master dataset config lists the dataset elements that the sheet headers are
             // matched against. The version id and case type are copied back onto the returned
             // object because the upload step reads them from masterDataset.
             masterDataset  = testCaseService.handleGetDatasetMasterConfig(session, dataSetVO);
             List masterDatasetElements=masterDataset.getDatasetElements();
             masterDataset.setTestCaseVersionId(dataSetVO.getTestCaseVersionId());
             masterDataset.setAutoCase(dataSetVO.getAutoCase());
             int noOfSheetsToImport = sheetNos.length;
			 Sheet inputSheet = null;

			 	 
			 FieldRegister fieldRegister = null;
	         Integer sheetNumber = null;
	         // The field register for each sheet is keyed by its 1-based sheet number. The upload
	         // pass looks them up by the same numbers, so the two loops must use the same sheetNos
	         // array.
	         HashMap<Integer, FieldRegister> fieldRegisterMap = new HashMap<Integer, FieldRegister>();

		 
		      List<BulkUploadXlSheetErrors> allSheetErrors = new ArrayList<BulkUploadXlSheetErrors>();
              ArrayList<String> headerValidationErrors = null;
              BulkUploadXlSheetErrors eachSheetErrors= null;  
	  
	  
	         for(int i=0;i<noOfSheetsToImport;i++){
              

	        	 sheetNumber = sheetNos[i];
			
			 inputSheet = inputXls.getSheet(sheetNumber.intValue() - 1);
			 // A sheet number with no matching sheet aborts the whole call with ERR_APP_001. It is
			 // not recorded as an error for that one sheet.
			 if(inputSheet == null) {
                 String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_INVALID_SHEET_NO;
                 msg = String.format(msg, sheetNumber);
                 ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
             }
			 
			
		     fieldRegister =registerFieldsForDatasets(session, inputSheet, masterDatasetElements, headerRowNo);
             fieldRegisterMap.put(sheetNumber, fieldRegister);
             
         	 headerValidationErrors = fieldRegister.getHeaderValidationErrors();
			 LOGGER.debug("headerValidationErrors"+headerValidationErrors);

			 // Header errors are collected per sheet rather than thrown, so the caller sees every
			 // bad sheet at once.
			 if (!headerValidationErrors.isEmpty()) {
				 eachSheetErrors = new BulkUploadXlSheetErrors();
				 eachSheetErrors.setSheetNo(sheetNumber);
				 eachSheetErrors.setErrors(headerValidationErrors);
				 allSheetErrors.add(eachSheetErrors);
			 }
		
	         }//for		
		
		 statusVO.setSheetErrors(allSheetErrors);
	
		 
		 boolean errorsFound = !allSheetErrors.isEmpty();
			
		if(!errorsFound) {
			// Runs only when all headers are valid. When there are errors, jobId and sheet counts
			// stay unset and the status is marked unsuccessful.
			BulkUploadResult bulkUploadResult = uploadAndWriteOutputXLForDatasets(session, tenantVO, params, inputXls, sheetNos, masterDataset,fieldRegisterMap,headerRowNo);
			outputWorkbook = bulkUploadResult.getOutputWorkbook();
			statusVO.setJobId(bulkUploadResult.getJobId());
			statusVO.setSheetWiseCount(bulkUploadResult.getSheetWiseCount());
		}
		
		statusVO.setSuccessful(!errorsFound);
		
		
		}catch(StestException ex) {
			LOGGER.printStackTrace(ex);
			throw ex;
		}catch(Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			// The output workbook is written and closed in finally, so whatever was produced is
			// flushed even if a later step throws. A write or IO failure here replaces any
			// exception already in flight. The method-end instrumentation always runs.
			try {
				if(outputWorkbook != null) {
					outputWorkbook.write();
					outputWorkbook.close();
				}
			}catch(WriteException wex) {
				throw new StestSystemException(wex);
			}catch(IOException ioex) {
				throw new StestSystemException(ioex);
			}finally {
				StestLogger.endMethodInstrument(this.getClass().getName(), methodName);
			}
		}
				
		return statusVO;	}


	 /**
	  * Loads the project's master data as lookup maps for the import. The caller reads the
	  * returned list by position, so the order of the add calls below is a fixed contract. The
	  * order is type, priority, case custom fields, step custom fields, entity type, parameter
	  * type, on-failure, role, automation engine, pre-dependencies, reverse pre-dependencies,
	  * team, and raft step custom fields. Insert or reorder entries only together with every
	  * reader.
	  */
	 protected ArrayList getTestCaseMasterData(Session session,TenantVO tenantVO, BulkUploadParamsVO params) throws StestException {
			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
			Long projectId = params.getProjectId();
	     
			// This is logged only. It is not used when building the result.
			String automationEngineDomainId = params.getDefaultAutomationEngineDomainId();
        LOGGER.debug("after setting automationEngineDomainId" + automationEngineDomainId);

		MasterDataQueryVO queryVO = new MasterDataQueryVO();
		queryVO.setProjectId(projectId);
		// Dependencies are left out of the master data query, and the query is marked as an
		// import.
		queryVO.setExcludeDependency(true);
		queryVO.setUserId(params.getUserId());
		queryVO.setIsImport(true);
		TestCaseMasterDataVO masterDataVO = testCaseService.handleGetMasterData(session, tenantVO,queryVO);
		List testCaseTypeList = masterDataVO.getTestCaseTypeList();
		HashMap<String, Long> typeDVMap = BulkUploadUtilities.getMasterDataAsMap(testCaseTypeList);


		List automationEngineList = masterDataVO.getAutoScriptTypeList();
		HashMap<String, Long> automationEngineDVMap = BulkUploadUtilities.getMasterDataAsMap(automationEngineList);



		List testCasePriorityList = masterDataVO.getTestCasePriorityList();
		HashMap<String, Long> priorityDVMap = BulkUploadUtilities.getMasterDataAsMap(testCasePriorityList);



		EntityCustomFieldVO entityCustomFieldVO = masterDataVO.getEntityCustomFieldVO();
		Map caseCustomFieldDataVOMap = entityCustomFieldVO.getCustomFieldDataVOMap();


		entityCustomFieldVO = masterDataVO.getStepEntityCustomFieldVO();
		Map stepCustomFieldDataVOMap = entityCustomFieldVO.getCustomFieldDataVOMap();
		
		
		
		entityCustomFieldVO = masterDataVO.getRaftStepEntityCustomFieldVO();
		Map raftStepCustomFieldDataVOMap = entityCustomFieldVO.getCustomFieldDataVOMap();

		List testCaseEntityTypeList = masterDataVO.getTcaseEntityTypeList();
		HashMap<String, Long> entityTypeDVMap = BulkUploadUtilities.getMasterDataAsMap(testCaseEntityTypeList);



		List paramTypeList = masterDataVO.getParameterTypeList();
		HashMap<String, Long> paramTypeDVMap = BulkUploadUtilities.getMasterDataAsMap(paramTypeList);


		List preDependenciesConditionList = masterDataVO.getDependencyConditionList();
		HashMap<String, Long> preDependenciesDVMap = BulkUploadUtilities.getMasterDataAsMap(preDependenciesConditionList);
		
		// Both the forward and the reverse pre-dependency maps are built from the same dependency
		// condition list, so they hold the same entries.
		List reversePreDependenciesConditionList = masterDataVO.getDependencyConditionList();
		HashMap<String, Long> reversePreDependenciesDVMap = BulkUploadUtilities.getMasterDataAsMap(reversePreDependenciesConditionList);

		// The on-failure values are read directly from the domain values for the TEST_CASE_ON_FAIL
		// category, not from the master data object.
		List failureList = DomainValuesFactory.getDomainIdAndValuesByCategoryId(session, "TEST_CASE_ON_FAIL");
		HashMap<String, Long> failureCondDVMap = BulkUploadUtilities.getMasterDataAsMap(failureList);


		// The roles are copied into a new ArrayList before being turned into a name-to-id map.
		List roleList = new ArrayList<>(RoleFactory.findRolesForProject(session, projectId));
		HashMap<String, Long> roleMap = BulkUploadUtilities.getMasterDataAsMap(roleList);
		
		List teamList = TeamFactory.getTeamsByProjectForBukUpload(session, projectId);
		HashMap<String, Long> teamMap = BulkUploadUtilities.getMasterDataAsMap(teamList);

		ArrayList result = new ArrayList();
		result.add(typeDVMap);
		result.add(priorityDVMap);
		result.add(caseCustomFieldDataVOMap);
		result.add(stepCustomFieldDataVOMap);
		result.add(entityTypeDVMap);
		result.add(paramTypeDVMap);
		result.add(failureCondDVMap);
		result.add(roleMap);
		result.add(automationEngineDVMap);   
		result.add(preDependenciesDVMap);
		result.add(reversePreDependenciesDVMap);
		result.add(teamMap);
		result.add(raftStepCustomFieldDataVOMap);
		return result;

	}

}
