package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.FieldRegister;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.BulkUploadXlSheetErrors;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.SessionBean;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import org.hibernate.Session;

/**
 * TestCase ebject Bulk Upload Service Bean service implementation class.
 */
@SuppressWarnings("unchecked")
public class TestCaseBulkUploadServiceBeanImpl extends TestCaseBulkUploadServiceBean implements SessionBean {
	/*
	 * Stest logger instance.
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	/* Validating  Dependency List */
	/**
	 * @param session
	 * @param dependenciesString
	 * @param preDependencyConditionDVMap
	 * @param fieldValidator
	 * @param projectId
	 * @param caseId
	 * @param preConditionList
	 * @return List
	 */
	public List validateDependencyList(Session session, String dependenciesString, HashMap<String, Long> preDependencyConditionDVMap, RowFieldValidator fieldValidator, Long projectId,String caseId,List preConditionList) {
		// Each entry must be "Case_", then digits, a hyphen, and letters (the class also admits a
		// comma, which split(",") has already removed). For example "Case_12-Pass" splits into
		// case id "Case_12" and condition "Pass".
		Pattern  valuePattern=Pattern.compile("Case_[0-9]*-[A-Z,a-z]*");
		Matcher  matcherObj=null;
		List preDependencyList = new ArrayList();
		String[] dependenciesCSV = dependenciesString.split(",");
		if (dependenciesCSV != null) {
			for (int i = 0; i < dependenciesCSV.length; i++) {
				//Pre-Dependency :  
				if (dependenciesCSV != null && !"".equalsIgnoreCase(dependenciesCSV[i])) {
					DomainValueVO onConditionVO = new DomainValueVO();
					TestCaseVO tCaseVO = new TestCaseVO();
					matcherObj=valuePattern.matcher(dependenciesCSV[i].trim());
					if(matcherObj.matches()){
					String[] dependenciesConditionString = dependenciesCSV[i].trim().split("-");
					// Condition names are matched case-sensitively against the map keys. An
					// unknown name records an error that lists every allowed value.
					Long preDependencyConditionValue = preDependencyConditionDVMap.get(dependenciesConditionString[1].trim());
					if (preDependencyConditionValue == null) {
						String allowedValuesStr = BulkUploadUtilities.getMasterDataLOVAsCSV(preDependencyConditionDVMap);
						String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_LOV_FIELD_INVALID_VALUE;
						msg = String.format(msg, dependenciesConditionString[1].trim(), "Pre-Conditions", allowedValuesStr);
						fieldValidator.getRowErrors().add(msg);
					} else {
						// The search is limited to paths that start with "TC" plus the project id,
						// so a dependency case id is only found inside the same project.
						String path = StestUtilities.stringConcat("TC", projectId.toString(), "/", "%");
						TestCase dependencyTestCase = TestCaseFactory.findTestCaseInProject(session, dependenciesConditionString[0].trim(), path);
						if (dependencyTestCase == null) {
							String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_DEPENDENCY_CASEID_INVALID;
							msg = String.format(msg, dependenciesConditionString[0].toString());
							fieldValidator.getRowErrors().add(msg);	
						} else if(dependencyTestCase.getWorkingVersion().getVersionNo()==null || "".equalsIgnoreCase(dependencyTestCase.getWorkingVersion().getVersionNo())){
							String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_DEPENDENCY_CASEID_NOT_VALID;
							msg = String.format(msg, dependenciesConditionString[0].toString());
							fieldValidator.getRowErrors().add(msg);
						}else if (caseId != null && caseId.equalsIgnoreCase(dependencyTestCase.getCaseId())) {
							String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_CANNOT_SELF_LINKED;
							msg = String.format(msg, dependenciesConditionString[0].toString());
							fieldValidator.getRowErrors().add(msg);
						} else if(preConditionList!=null && !preConditionList.isEmpty()) {
							Iterator itr=preConditionList.iterator();	
							while(itr.hasNext()){	
								TestCaseVO preconditionvo  =(TestCaseVO)itr.next();	
								if(preconditionvo.getCaseId()!=null){	
									// A case id that appears both as a precondition and as a
									// dependency is reported as a dual link. The error is added
									// once per matching precondition entry.
									if((preconditionvo.getCaseId()).equalsIgnoreCase(dependenciesConditionString[0].trim())){	
										String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_DUAL_LINK_VALIDATION;	
										msg = String.format(msg, dependenciesConditionString[0].toString());
										fieldValidator.getRowErrors().add(msg);
									}else{	
										// This runs once for every listed precondition whose case
										// id differs from the dependency. The same tCaseVO
										// instance is filled each time, and the contains() check
										// keeps it from being added twice when several
										// preconditions differ.
										onConditionVO.setId(preDependencyConditionValue);
										onConditionVO.setDomainValue(dependenciesConditionString[1]);
										tCaseVO.setCaseId(dependenciesConditionString[0]);									
										tCaseVO.setOnCondition(onConditionVO);									
										tCaseVO.setTeamId(dependencyTestCase.getTeam().getId());
										if(!preDependencyList.contains(tCaseVO)){
											preDependencyList.add(tCaseVO);
										}
									}
								}
							}
						} else {
							onConditionVO.setId(preDependencyConditionValue);
							onConditionVO.setDomainValue(dependenciesConditionString[1]);
							tCaseVO.setCaseId(dependenciesConditionString[0]);
							tCaseVO.setOnCondition(onConditionVO);
							tCaseVO.setTeamId(dependencyTestCase.getTeam().getId());
							preDependencyList.add(tCaseVO);
						}
						LOGGER.debug("preDependencyList.size:"+preDependencyList.size());
					}
					}else{
						String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_DEPENDENCY_FORMAT_INVALID;
						msg = String.format(msg);
						fieldValidator.getRowErrors().add(msg);
					}
					//End Of Pre-Dependency condition Setting
				}
			}
		}
		// Errors are added to the validator instead of being thrown, so the returned list holds
		// only the entries that passed and may be empty.
		return preDependencyList;
	}

	/**
	 * 
	 * @see com.tcs.stest.alm.service.TestCaseBulkUploadServiceBean#handleBulkUploadRaftTestData(org.hibernate.Session, com.tcs.stest.base.vo.TenantVO, com.tcs.stest.alm.vo.BulkUploadParamsVO)
	 * 
	 *
	 */
	@Override
	protected com.tcs.stest.alm.vo.BulkUploadStatusVO handleBulkUploadRaftTestData(Session session, TenantVO tenantVO,
			BulkUploadParamsVO bulkUploadParamsVO) throws com.tcs.stest.base.util.StestException {

		StestLogger.startMethodInstrument(this.getClass().getName(), "handleBulkUploadRaftTestData");

		// Definition of variables
		BulkUploadStatusVO statusVO = new BulkUploadStatusVO();
	    WritableWorkbook outputWorkbook = null;
	    boolean handleEvents = false;
	    DatasetVO datasetVO= new DatasetVO();
	    UserTransaction utx= ctx.getUserTransaction();
		try {
			// Input data extraction

			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			Boolean isCsvImport = bulkUploadParamsVO.isCSvImport();
			// Data rows start after the first two rows, which are taken as header rows.
			Integer headerRowNo = 2; // Hardcoded as two rows are for headers
			String userId =bulkUploadParamsVO.getUserId();
			String tabType=bulkUploadParamsVO.getTabType();
			Long testDataId=bulkUploadParamsVO.getTestDataId();
			HashMap<Integer, FieldRegister> fieldRegisterMap = new HashMap<Integer, FieldRegister>();
			LOGGER.debug("@bulkuploadrafttestdta tabType:"+tabType);
			
			// Declaration of variables

			// Variables for error registration
			List<BulkUploadXlSheetErrors> allSheetErrors = new ArrayList<BulkUploadXlSheetErrors>();

			/*
			 * Job ID generation
			 */
			Long jobId = RequirementFactory.findNextValForSequence(session,
					ALMApplicationProperties.BULK_UPLOAD_DATASET_JOBID_SEQUENCE);
			
			LOGGER.debug("jobId: "+jobId);
			// The job id shown to the user is the prefix followed by the sequence number. For
			// example, sequence value 57 gives the prefix immediately followed by "57".
			String fullJobId = new String(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_RAFT_TESTDATA_JOBID_PREFIX
					+ jobId
					);
			LOGGER.debug("fullJobId:"+fullJobId);
			FieldRegister fieldRegister = null;
			BulkUploadXlSheetErrors eachSheetErrors = null;
			ArrayList<String> headerValidationErrors = null;
			LOGGER.debug("testDataId in service:"+testDataId);
			// ******************************* Validations start ******************* //
			if (userId == null || "".equals(userId.trim())) {
				throw new IllegalArgumentException("'userId' cannot be null or empty");
			}

			// CSV and spreadsheet imports go through separate header registration and upload
			// paths. Only the spreadsheet path produces an output workbook and per-sheet counts.
			if(isCsvImport){
				File inputCsv=bulkUploadParamsVO.getInputCsv();
				if (inputCsv == null) {
					throw new IllegalArgumentException("'inputCsv' cannot be null");
				}
				datasetVO.setId(testDataId);
				datasetVO.setTabType(tabType);
				LOGGER.debug("@@testDataId:"+testDataId);
				datasetVO.setUserPk(bulkUploadParamsVO.getUserPK());
				fieldRegister = registerFieldsForRaftTestdataForCSVImport(session, datasetVO,
						inputCsv, userSettings);
				
				headerValidationErrors = fieldRegister.getHeaderValidationErrors();
				LOGGER.debug("headerValidationErrors.size:"+headerValidationErrors.size());
				if (!headerValidationErrors.isEmpty()) {
					eachSheetErrors = new BulkUploadXlSheetErrors();
					eachSheetErrors.setErrors(headerValidationErrors);
					allSheetErrors.add(eachSheetErrors);
				}
				
				// Data is uploaded only when the header validation produced no errors. Otherwise
				// the errors are returned in statusVO and nothing is written.
				if (allSheetErrors.isEmpty()){
					
					ALMQueryVO queryVO = new ALMQueryVO();
					queryVO.setProjectId(bulkUploadParamsVO.getProjectId());
					queryVO.setUserPK(bulkUploadParamsVO.getUserPK());
					queryVO.setRoleIdCsv(bulkUploadParamsVO.getRoleIdCsv());
					queryVO.setGroupIdCsv(bulkUploadParamsVO.getGroupIdCsv());
					queryVO.setUserId(bulkUploadParamsVO.getUserId());
					
					bulkuploadTestData(session, utx,  datasetVO,  inputCsv,  jobId, queryVO,tabType);
					statusVO.setJobId(fullJobId);
				}
			}else{
				Workbook inputXls=bulkUploadParamsVO.getInputXls();
				if (inputXls == null) {
					throw new IllegalArgumentException("'inputXls' cannot be null");
				}
			

				String sheetNosStr = bulkUploadParamsVO.getSheetNos();
				LOGGER.debug("Sheets to import: " + sheetNosStr);
				Integer[] sheetNos = BulkUploadUtilities.getSheetNos(sheetNosStr, inputXls);

				int noOfSheetsToImport = sheetNos.length;
				Sheet inputSheet = null;
				// ******************************* Validations end ******************* //
				Integer sheetNumber = null;
				for (int i = 0; i < noOfSheetsToImport ; i++) {
					sheetNumber=sheetNos[i];
					// Sheet numbers given by the user start at 1, while jxl sheet indexes start at
					// 0.
					inputSheet = inputXls.getSheet(sheetNumber-1);
					if (inputSheet == null) {
						String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_INVALID_SHEET_NO;
						msg = String.format(msg, sheetNumber);
						ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
					}
					

					datasetVO.setId(testDataId);
					datasetVO.setTabType(tabType);
					LOGGER.debug("@@testDataId:"+testDataId);
					datasetVO.setUserPk(bulkUploadParamsVO.getUserPK());
					fieldRegister = registerFieldsForRaftTestdata(session, datasetVO,
							inputSheet, headerRowNo, userSettings);
					
					
					LOGGER.debug("sheetNumber:"+sheetNumber);
					// The header registration for each sheet is kept by sheet number so the output
					// step can reuse it. A repeated sheet number replaces the earlier entry.
					fieldRegisterMap.put(sheetNumber,fieldRegister);
					headerValidationErrors = fieldRegister.getHeaderValidationErrors();
					LOGGER.debug("headerValidationErrors.size:"+headerValidationErrors.size());
					if (!headerValidationErrors.isEmpty()) {
						eachSheetErrors = new BulkUploadXlSheetErrors();
						eachSheetErrors.setSheetNo(sheetNumber);
						eachSheetErrors.setErrors(headerValidationErrors);
						allSheetErrors.add(eachSheetErrors);
					}
						
				}
				if (allSheetErrors.isEmpty()){
					
					ALMQueryVO queryVO = new ALMQueryVO();
					queryVO.setProjectId(bulkUploadParamsVO.getProjectId());
					queryVO.setUserPK(bulkUploadParamsVO.getUserPK());
					queryVO.setRoleIdCsv(bulkUploadParamsVO.getRoleIdCsv());
					queryVO.setGroupIdCsv(bulkUploadParamsVO.getGroupIdCsv());
					queryVO.setUserId(bulkUploadParamsVO.getUserId());
					
					// inputSheet is the last sheet processed in the loop, and all selected sheet
					// numbers are passed alongside it.
					bulkuploadTestData(session, utx,  datasetVO,  headerRowNo.intValue(),
							inputSheet, noOfSheetsToImport, sheetNos,
							inputXls,  jobId, queryVO,tabType);
				}
				handleEvents = !allSheetErrors.isEmpty();
				if(!handleEvents && isCsvImport==false){
					BulkUploadResult bulkUploadResult = uploadAndWriteOutputXLForRaftTestData(session,
								bulkUploadParamsVO,
								inputXls, sheetNos, 
								testDataId,fieldRegisterMap, headerRowNo, jobId,
								fullJobId);
					outputWorkbook = bulkUploadResult.getOutputWorkbook();
					LOGGER.debug("outputWorkBook in handleBulkUploadRaftTestData" + outputWorkbook);
					statusVO.setJobId(bulkUploadResult.getJobId());
					statusVO.setSheetWiseCount(bulkUploadResult.getSheetWiseCount());
				}
				LOGGER.debug("errorsFound:"+handleEvents);
			}
			LOGGER.debug("after validation errors");
			// The outcome is recomputed here because the CSV branch never sets handleEvents.
			handleEvents = !allSheetErrors.isEmpty();
			statusVO.setSheetErrors(allSheetErrors);
			statusVO.setSuccessful(!handleEvents);
		} catch(com.tcs.stest.base.util.StestException ex){
			// Exception handling
			LOGGER.printStackTrace(ex);
			throw ex;
		} catch (Throwable th) {
			// Exception handling
			LOGGER.printStackTrace(th);
			throw new com.tcs.stest.base.util.StestSystemException(th);
		} finally {
			// The output workbook is written and closed even when the upload threw. An error while
			// writing replaces any exception that was already propagating.
			try {
				if (outputWorkbook != null) {
					outputWorkbook.write();
					outputWorkbook.close();
				}
			} catch (WriteException wex) {
				LOGGER.debug("catch1");
				throw new StestSystemException(wex);
			} catch (IOException ioex) {
				LOGGER.debug("catch2");
				throw new StestSystemException(ioex);
			} finally {
				StestLogger.endMethodInstrument(this.getClass().getName(), "handleBulkUploadRaftTestData");
			}
		}

		return statusVO;
	}

	private void bulkuploadTestData(Session session,
			UserTransaction utx, DatasetVO datasetVO, File inputCSV, Long jobId, ALMQueryVO queryVO,String tabType) throws StestException, SystemException {
		try{
			
			LOGGER.debug("@bulkuploadtestdta tabType:"+tabType);
			// The begin here is paired with the commit or rollback in the finally block, so every
			// path that got as far as begin() also ends the transaction.
			utx.begin();
			Integer sheetNumber=null;
			TestCaseServiceBeanImpl tCaseService= new TestCaseServiceBeanImpl();
			Dataset dataSet= DatasetFactory.findByPrimaryKey(session,datasetVO.getId());
		
			Long versionToUpdate=null;
			// Shared data sets that nobody has locked are checked out first, and the new
			// uncommitted version becomes the target. Personal ("P") data sets are never checked
			// out or checked in.
			if(dataSet.getLockedBy()==null && !"P".equals(dataSet.getScopeFlag())){
				//CHECK OUT the resource if it is not a Personal resource
				ALMStatusVO checkOutStatusVO=tCaseService.handleCheckOutTestData(session,datasetVO,queryVO);
				// The refresh reloads the lock and version state that the check-out has just
				// changed.
				session.refresh(dataSet);
				versionToUpdate=new Long(checkOutStatusVO.getEntityId());
				LOGGER.debug("@versionToUpdate1:"+dataSet.getUncommittedVersion());
				if(dataSet.getUncommittedVersion()!=null){
					LOGGER.debug("@versionToUpdate2:"+dataSet.getUncommittedVersion().getId());
				}
				LOGGER.debug("@versionToUpdate4:"+versionToUpdate);
			}else if(dataSet.getLockedBy()!=null && !dataSet.getLockedBy().getId().equals(datasetVO.getUserPk())){
					ReqAndTestCaseServiceUtilities.throwStestException(String.format(ALMApplicationProperties.TEST_DATA_CHECKED_OUT_BY_OTHER_USER_ERROR_MSG,dataSet.getLockedBy().getUserId()), 
							"ERR_APP_001");				
				}else{
					// This path assumes an uncommitted version already exists, either from this
					// user's own lock or from a personal data set.
					versionToUpdate=dataSet.getUncommittedVersion().getId();
				}
				
			LOGGER.debug("@versionToUpdate:"+versionToUpdate);
			datasetVO.setParentDatasetVersionId(versionToUpdate);
			
			// Existing sheets on the target version are deleted before saving, so the upload
			// replaces the data rather than adding to it.
			deleteRaftTestDataSheets(session,datasetVO);
		
			datasetVO.setJobId(new String(
			 ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_RAFT_TESTDATA_JOBID_PREFIX
			 	+ jobId));
			
			saveRaftTestData(session,datasetVO,inputCSV,tCaseService,queryVO.getProjectId(),tabType);
			// Sanity flush
			session.flush();
			if(!"P".equals(dataSet.getScopeFlag())){
				//CHECKIN the resource if it is not a Personal resource
				tCaseService.handleCheckInTestData(session,datasetVO);
			}
							
			
		}catch (StestException ex){
			LOGGER.printStackTrace(ex);
			utx.setRollbackOnly(); 
			throw ex;
		} catch (Throwable th) {
			utx.setRollbackOnly(); 
			LOGGER.printStackTrace(th);
			throw new com.tcs.stest.base.util.StestSystemException(th);
		}finally {
			try {
				// Any catch block above has already called setRollbackOnly, so a status of
				// STATUS_MARKED_ROLLBACK here means the work failed and must be rolled back rather
				// than committed.
				int status = utx.getStatus();
				if (javax.transaction.Status.STATUS_MARKED_ROLLBACK != status) {
					// Sanity flush 
					try {
						session.flush();
					} catch (Throwable th) {
						LOGGER.printStackTrace(th);
						utx.setRollbackOnly();
					}
				}	

				// The rollback-or-commit choice uses the status read before the sanity flush, so a
				// flush failure that marks the transaction rollback-only still reaches commit().
				// The transaction manager then refuses to commit, and the resulting exception is
				// wrapped below.
				if (javax.transaction.Status.STATUS_MARKED_ROLLBACK == status) {
					utx.rollback();
				} else {
					utx.commit();
				}

			} catch (Throwable th) {
				throw new com.tcs.stest.base.util.StestSystemException(th);
			}   
		}   
	}  
	

}
