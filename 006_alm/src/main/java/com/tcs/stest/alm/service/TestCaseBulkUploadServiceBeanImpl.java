package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ScheduleImport;
import com.tcs.stest.alm.entity.ScheduleImportFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.FieldRegister;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.BulkUploadXlSheetErrors;
import com.tcs.stest.alm.vo.BulkUploadXlSheetResult;
import com.tcs.stest.alm.vo.tcase.RaftMasterDataVO;
import com.tcs.stest.alm.vo.tcase.StepListVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseImportConfig;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import org.hibernate.Session;

public class TestCaseBulkUploadServiceBeanImpl extends
		TestCaseBulkUploadServiceBean implements SessionBean {

	/**
	 * Holder for the test case data used while importing Raft sheets.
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

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * This method imports the test case data from the Input XL into the
	 * system.
	 * 
	 * @see com.tcs.stest.alm.service.TestCaseBulkUploadServiceBean#handleBulkUpload(org.hibernate.Session,
	 *      com.tcs.stest.base.vo.TenantVO,
	 *      com.tcs.stest.alm.vo.BulkUploadParamsVO)
	 */
	@Override
	protected void handleBulkUpload(Session session,
			TenantVO tenantVO, BulkUploadParamsVO params)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "");
		BulkUploadStatusVO statusVO = new BulkUploadStatusVO();
		WritableWorkbook outputWorkbook = null;

		try {

			String userId = params.getUserId();
			// A blank user id is rejected the same way as a null one. The user id is later used to
			// record the import activity.
			if (userId == null || "".equals(userId.trim())) {
				throw new IllegalArgumentException(
						"'userId' cannot be null or empty");
			}

			Long projectId = params.getProjectId();
			if (projectId == null) {
				throw new IllegalArgumentException("'projectId' cannot be null");
			}

			String projectProId = params.getProjectProId();
			if (projectProId == null || "".equals(projectProId.trim())) {
				throw new IllegalArgumentException(
						"'projectProId' cannot be null or empty");
			}

			// The input file name is derived from the job id, so each job reads its own uploaded
			// workbook from the attachment path.
			String inputXlName = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_INPUT_XL_NAME
					+ params.getJobId();
			String inputXlPath = StestUtilities.stringConcat(
					StestUtilities
							.getAttachmentPath(
									session,
									ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_INPUT_PATH),
					"/", inputXlName, ".",
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT);

			File inputXl = new File(inputXlPath);

			Workbook inputXls = Workbook.getWorkbook(inputXl);
			if (inputXls == null) {
				throw new IllegalArgumentException(
						"'inputXls' cannot be null");
			}

			String sheetNosStr = params.getSheetNos();
			LOGGER.debug("Sheets to import: " + sheetNosStr);
			Integer[] sheetNos = BulkUploadUtilities.getSheetNos(sheetNosStr,
					inputXls);

			// Get import config data(module name,default folder and path values)
			TestCaseImportConfig importConfig = getImportConfigData(params);

			// Get Master Data needed for validations
			LOGGER.debug("automationType from params"+params.getTcaseAutomationEngineValues());
			// The master data list is read by position: 0 is type, 1 priority, 2 and 3 case and
			// step custom fields, 4 entity type, 5 param type, 6 failure condition, 7 role, 8
			// automation engine, 9 preconditions, 11 team and 12 Raft step custom fields. Changing
			// the order in the loader breaks these casts.
			ArrayList masterData = getTestCaseMasterData(session, tenantVO,
					params);
			LOGGER.debug("masterDataSize" + masterData.size());
			HashMap<String, Long> typeDVMap = (HashMap<String, Long>) masterData
					.get(0);
			HashMap<String, Long> priorityDVMap = (HashMap<String, Long>) masterData
					.get(1);
			Map caseCustomFieldDataVOMap = (Map) masterData.get(2);
			Map stepCustomFieldDataVOMap = (Map) masterData.get(3);

			// for field entity type
			HashMap<String, Long> entityTypeDVMap = (HashMap<String, Long>) masterData
					.get(4);
			// For param type
			HashMap<String, Long> paramTypeDVMap = (HashMap<String, Long>) masterData
					.get(5);
			//For failureConditions for step
			HashMap<String, Long> failureCondDVMap = (HashMap<String, Long>) masterData
					.get(6);
			//RBAC Default Role
			HashMap<String, Long> roleMap = (HashMap<String, Long>) masterData
					.get(7);
			//Automation Engine
			HashMap<String, Long> automationEngineDVMap = (HashMap<String, Long>) masterData
					.get(8);
			//Preconditions
			HashMap<String, Long> preDependencyConditionDVMap = (HashMap<String, Long>) masterData
					.get(9);
			
			HashMap<String, Long> reversePreDependencyConditionDVMap = (HashMap<String, Long>) masterData
					.get(9);
			
			HashMap<String, Long> teamMap=(HashMap<String, Long>) masterData.get(11);
			HashMap<String, Long> raftStepCustomFieldDataVOMap = (HashMap<String, Long>) masterData.get(12);
			
			RaftMasterDataVO raftMasterDataVO =new RaftMasterDataVO(); 
			LOGGER.debug("--preDependencyConditionDVMap--"+preDependencyConditionDVMap+"--reversePreDependencyConditionDVMap--"+reversePreDependencyConditionDVMap);
			
			List lov = null;
			List dataSourceLov=null;
			lov = params.getTcaseStatusValues();
			dataSourceLov = params.getTcaseDataSourceListCopyDvs();
			HashMap<String, Long> statusDVMap = null;
			HashMap<String, Long> configMap = null;
			HashMap<String, Long> dataSourceMap=null;
			// The status and data source maps stay null when the parameters carry no list, and the
			// upload step receives null for them.
			if (lov != null) {
				statusDVMap = BulkUploadUtilities.getMasterDataAsMap(lov);
			}
			if (dataSourceLov != null) {
				dataSourceMap = BulkUploadUtilities.getMasterDataAsMap(dataSourceLov);
			}

			// Validate config data. The header row no is 1-based; making it
			// 0-based as loaded data starts from 0.
			int headerRowNoAsInt = importConfig.getHeaderRowNo();
			// Header rows below 3 are rejected before the shift to 0-based, so the smallest index
			// passed on to field registration is 2.
			if (headerRowNoAsInt < 3) {
				String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_HEADER_ROW_NO_INVALID;
				ReqAndTestCaseServiceUtilities.throwStestException(msg,
						"ERR_APP_001");
			}

			// The header row number is 1-based in the config but 0-based in the loaded sheet data,
			// so it is shifted down by one; a configured value of 3 becomes index 2. This must run
			// after the check above and before any sheet is registered.
			importConfig.setHeaderRowNo(new Integer(headerRowNoAsInt - 1));

			int noOfSheetsToImport = sheetNos.length;

			Sheet inputSheet = null;
			FieldRegister fieldRegister = null;

			Integer sheetNumber = null;

			HashMap<Integer, FieldRegister> fieldRegisterMap = new HashMap<Integer, FieldRegister>();

			// Register fields. Validate header & its 'Mandatory'ness
			List<BulkUploadXlSheetErrors> allSheetErrors = new ArrayList<BulkUploadXlSheetErrors>();
			ArrayList<String> headerValidationErrors = null;
			BulkUploadXlSheetErrors eachSheetErrors = null;

			for (int i = 0; i < noOfSheetsToImport; i++) {
				sheetNumber = sheetNos[i];

				// Sheet numbers from the parameters are 1-based, while the workbook index starts
				// at 0; for example, sheet 1 is read with index 0.
				inputSheet = inputXls.getSheet(sheetNumber - 1); // starts with
				// 0

				// Check Missing Sheets if any
				if (inputSheet == null) {
					String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_INVALID_SHEET_NO;

					msg = String.format(msg, sheetNumber);
					ReqAndTestCaseServiceUtilities.throwStestException(msg,
							"ERR_APP_001");
				}

				fieldRegister = registerFields(inputSheet, importConfig, params);

				fieldRegisterMap.put(sheetNumber, fieldRegister);

				headerValidationErrors = fieldRegister
						.getHeaderValidationErrors();
				LOGGER
						.debug("headerValidationErrors inside bulk upload service "
								+ headerValidationErrors);
				if (!headerValidationErrors.isEmpty()) {
					eachSheetErrors = new BulkUploadXlSheetErrors();
					eachSheetErrors.setSheetNo(sheetNumber);
					eachSheetErrors.setErrors(headerValidationErrors);

					allSheetErrors.add(eachSheetErrors);
				}
			}

			statusVO.setSheetErrors(allSheetErrors);

			ScheduleImport scheduleImportEntity = ScheduleImportFactory
					.findByPrimaryKey(session, params.getImportScheduleId());

			// Header errors on any one sheet stop the whole import. No rows are uploaded, and the
			// schedule is marked as stopped, while the per-sheet errors are kept in the stored
			// status.
			boolean errorsFound = !allSheetErrors.isEmpty();
			if (!errorsFound) {

					BulkUploadResult bulkUploadResult = uploadAndWriteOutputXL(
							session, tenantVO, params, inputXls, sheetNos,
							importConfig, fieldRegisterMap, typeDVMap,
							priorityDVMap, caseCustomFieldDataVOMap,
							stepCustomFieldDataVOMap, entityTypeDVMap,
							paramTypeDVMap, statusDVMap, failureCondDVMap,
							roleMap, automationEngineDVMap,preDependencyConditionDVMap,reversePreDependencyConditionDVMap,dataSourceMap,raftMasterDataVO,scheduleImportEntity,teamMap,raftStepCustomFieldDataVOMap);

					LOGGER.debug(":1@session.isOpen() : " + session.isOpen());
					// The upload step can leave the Hibernate session closed. In that case a new
					// session is opened and the schedule entity is loaded again, because the old
					// entity belongs to the closed session and is updated and flushed at the end
					// of this method.
					if(!session.isOpen()){
					session = getSession(tenantVO);
					scheduleImportEntity = ScheduleImportFactory.findByPrimaryKey(session, params.getImportScheduleId());
					}
					LOGGER.debug(":2@session.isOpen() : " + session.isOpen());
					
					outputWorkbook = bulkUploadResult.getOutputWorkbook();
					statusVO.setJobId(bulkUploadResult.getJobId());
					statusVO.setSheetWiseCount(bulkUploadResult
							.getSheetWiseCount());

					ActivityDetailVO activityDetailVO = new ActivityDetailVO();
					ActivityVO activityVO = new ActivityVO();
					activityVO
							.setCode("TC_ACT_IMPORT");
					activityDetailVO.setActivityVO(activityVO);

					Iterator sheetIter = null;

					Integer totalCount = 0;

					// When no sheets were requested, the iterator stays null and the total count
					// remains 0.
					if (noOfSheetsToImport != 0) {
						sheetIter = bulkUploadResult.getSheetWiseCount()
								.iterator();
					}
					if (sheetIter != null) {
						BulkUploadXlSheetResult bulkUploadXlSheetResultVO = null;
						while (sheetIter.hasNext()) {
							bulkUploadXlSheetResultVO = (BulkUploadXlSheetResult) sheetIter
									.next();
							totalCount = totalCount
									+ bulkUploadXlSheetResultVO.getTotalCount();
						}
					}

					activityDetailVO.setKey1(bulkUploadResult.getNoOfTestCasesImported().toString());
					LOGGER.debug("error count for import:"+scheduleImportEntity.getErrorCount());
					// The import activity is recorded only when the sheets report rows and at
					// least one test case was imported. For example, totals of 0 or 0 imported
					// cases save no activity.
					if (totalCount != 0 && bulkUploadResult.getNoOfTestCasesImported().intValue() != 0) {
						com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl();
						collaborationService.handleSaveActivity(session,
								activityDetailVO, projectId, userId);
					}
			}

			statusVO.setSuccessful(!errorsFound);
			AutomationUtilities automationUtilities = new AutomationUtilities();
			byte[] bytesData = automationUtilities.getObjectAsBytes(statusVO);
			// The serialized status, including any sheet errors, is stored on the schedule record
			// so the result can be read after this job ends.
			scheduleImportEntity.setResultData(bytesData);

			scheduleImportEntity.setEndTime(new Timestamp(System
					.currentTimeMillis()));
			// The schedule ends as completed when no header errors were found, and as stopped
			// otherwise.
			if(!errorsFound){
				scheduleImportEntity.setStatus(DomainValuesFactory.findByDomainId(
						session, "TEXEC_SCHEDULE_STATUS_COMPLETED"));
			}else{
				scheduleImportEntity.setStatus(DomainValuesFactory.findByDomainId(
						session, "TEXEC_SCHEDULE_STATUS_STOPPED"));
			}

			session.update(scheduleImportEntity);
			session.flush();

		} catch (StestException ex) {
			LOGGER.printStackTrace(ex);
			throw ex;

		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);

		} finally {
			try {
				if (outputWorkbook != null) {
					outputWorkbook.write();
					outputWorkbook.close();
				}
			} catch (WriteException wex) {
				throw new StestSystemException(wex);
			} catch (IOException ioex) {
				throw new StestSystemException(ioex);
			} finally {
				StestLogger.endMethodInstrument(this.getClass().getName(),
						"handleBulkUpload");
			}
		}
	}

	/**
	 * This method imports the Raft test case data from the Input XL into
	 * system.
	 * 
	 * @see com.tcs.stest.alm.service.TestCaseBulkUploadServiceBean#handleBulkUploadRaftCases(org.hibernate.Session,
	 *      com.tcs.stest.base.vo.TenantVO,
	 *      com.tcs.stest.alm.vo.BulkUploadParamsVO)
	 */
	@Override
	protected BulkUploadStatusVO handleBulkUploadRaftCases(Session session,
			TenantVO tenantVO, BulkUploadParamsVO params)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "");
		BulkUploadStatusVO statusVO = new BulkUploadStatusVO();
		WritableWorkbook outputWorkbook = null;

		try {

			String userId = params.getUserId();
			if (userId == null || "".equals(userId.trim())) {
				throw new IllegalArgumentException(
						"'userId' cannot be null or empty");
			}

			Long projectId = params.getProjectId();
			if (projectId == null) {
				throw new IllegalArgumentException("'projectId' cannot be null");
			}

			Long teamId = params.getDefaultTeam();
			if (teamId == null) {
				throw new IllegalArgumentException("'teamId' cannot be null");
			}

			String projectProId = params.getProjectProId();
			if (projectProId == null || "".equals(projectProId.trim())) {
				throw new IllegalArgumentException(
						"'projectProId' cannot be null or empty");
			}

			Workbook inputXls = params.getInputXls();
			if (inputXls == null) {
				throw new IllegalArgumentException(
						"'inputXls' cannot be null");
			}

			// Raft sheets always have the header at row 3
			Long headerRowNo = new Long(3L);
			params.setHeaderRowNo(headerRowNo.toString());

			// Get import config data(module name,default folder and path values)
			TestCaseImportConfig importConfig = getImportConfigData(params);

			// All sheets of the workbook are imported
			Integer[] sheetNos = BulkUploadUtilities.getSheetNos("*",
					inputXls);
			LOGGER.debug("sheetNos" + sheetNos);

			int headerRowNoAsInt = importConfig.getHeaderRowNo();
			if (headerRowNoAsInt < 3) {
				String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_HEADER_ROW_NO_INVALID;
				ReqAndTestCaseServiceUtilities.throwStestException(msg,
						"ERR_APP_001");
			}

			// The header row number is 1-based in the config but 0-based in the loaded sheet data,
			// so it is shifted down by one here; with the fixed value 3 the sheet code reads the
			// header from index 2.
			importConfig.setHeaderRowNo(new Integer(headerRowNoAsInt - 1));

			int noOfSheetsToImport = sheetNos.length;
			LOGGER.debug("noOfSheetsToImport in bulkUploadRaftCases" + noOfSheetsToImport);

			Integer sheetNumber = null;
			Sheet inputSheet = null;
			FieldRegister fieldRegister = null;

			HashMap<Integer, FieldRegister> fieldRegisterMap = new HashMap<Integer, FieldRegister>();
			BulkUploadStatusVO bulkUploadStatusVo = new BulkUploadStatusVO();
			TestCaseBulkUploadServiceBeanImpl testCaseBulkUploadServiceBeanImpl = new TestCaseBulkUploadServiceBeanImpl();
			new ArrayList<BulkUploadXlSheetErrors>();
			ArrayList<String> headerValidationErrors = null;
			ArrayList<Integer> validSheetNos = new ArrayList<Integer>();
			BulkUploadXlSheetErrors eachSheetErrors = null;
			RaftMasterDataVO raftMasterDataVO = null;

			// Register fields; only sheets with valid headers are imported
			for (int i = 0; i < noOfSheetsToImport; i++) {
				sheetNumber = sheetNos[i];

				// Sheet numbers are 1-based, while the workbook index starts at 0; for example,
				// sheet 1 is read with index 0.
				inputSheet = inputXls.getSheet(sheetNumber - 1); // starts with
				// 0

				// Check Missing Sheets if any
				if (inputSheet == null) {
					String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_INVALID_SHEET_NO;

					msg = String.format(msg, sheetNumber);
					ReqAndTestCaseServiceUtilities.throwStestException(msg,
							"ERR_APP_001");
				}

				fieldRegister = registerFieldsForRaft(inputSheet, importConfig, params);

				fieldRegisterMap.put(sheetNumber, fieldRegister);

				headerValidationErrors = fieldRegister
						.getHeaderValidationErrors();
				LOGGER
						.debug("headerValidationErrors inside bulk upload service "
								+ headerValidationErrors);
				// A Raft sheet with header errors is skipped rather than failing the import; only
				// sheets with clean headers are passed on to the upload.
				if (headerValidationErrors.isEmpty()) {
					validSheetNos.add(sheetNos[i]);
					LOGGER.debug("size of the valid sheet nos" + validSheetNos.size());
					raftMasterDataVO = new RaftMasterDataVO();
				}
			}

			// When no sheet has valid headers, nothing is uploaded, and the returned status is the
			// freshly created one with no job id or counts.
			if (!validSheetNos.isEmpty()) {
				TestCaseCrudVO testCaseCrudVO = new TestCaseCrudVO();
				TestCaseDetailsCrudVO testCaseDetailsCrudVO = new TestCaseDetailsCrudVO();
				// The default team from the parameters is set on the shared test case details
				// before validation, and this object is reused for every sheet of the upload.
				testCaseDetailsCrudVO.setTeamId(teamId);
				testCaseCrudVO.setTestCaseDetails(testCaseDetailsCrudVO);

				AutomationServiceBeanImpl automationService = new AutomationServiceBeanImpl();

				// Get Master Data needed for validations
				ArrayList masterData = testCaseBulkUploadServiceBeanImpl.getTestCaseMasterData(session, tenantVO,
						params);
				//Preconditions
				HashMap<String, Long> preDependencyConditionDVMap = (HashMap<String, Long>) masterData
						.get(9);
				HashMap<String, Long> reversePreDependencyConditionDVMap = (HashMap<String, Long>) masterData
						.get(9);
				// For param type
				HashMap<String, Long> paramTypeDVMap = (HashMap<String, Long>) masterData
						.get(5);
				LOGGER.debug("--preDependencyConditionDVMap--"+preDependencyConditionDVMap+"--reversePreDependencyConditionDVMap--"+reversePreDependencyConditionDVMap);

				ArrayList<String> validationErrorMsgs = new ArrayList<String>();
				TestCaseDataObject testCaseDataObject = null;
				automationService.validateFieldsForAutomationTestCases(session, tenantVO, testCaseCrudVO,
						validationErrorMsgs, params, preDependencyConditionDVMap, reversePreDependencyConditionDVMap,
						bulkUploadStatusVo);

				// Automation validation errors prevent the upload. In that case the status filled
				// in by the validation call is returned instead of the upload result.
				if (validationErrorMsgs.size() == 0) {
					LOGGER.debug("config value b4 call" + testCaseCrudVO.getTestCaseDetails().getConfigVersionId());
					testCaseDataObject = new TestCaseDataObject();
					testCaseDataObject.setTestCaseCrudVO(testCaseCrudVO);

					BulkUploadResult bulkUploadResult = uploadAndWriteOutputXLForRaft(
							session, tenantVO, params, inputXls, validSheetNos,
							importConfig, fieldRegisterMap, raftMasterDataVO,
							testCaseDataObject);

					outputWorkbook = bulkUploadResult.getOutputWorkbook();
					statusVO.setJobId(bulkUploadResult.getJobId());
					statusVO.setSheetWiseCount(bulkUploadResult
							.getSheetWiseCount());
					statusVO.setSuccessful(true);

					ActivityDetailVO activityDetailVO = new ActivityDetailVO();
					ActivityVO activityVO = new ActivityVO();
					activityVO
							.setCode("TC_ACT_IMPORT");
					activityDetailVO.setActivityVO(activityVO);

					Iterator sheetIter = null;

					Integer totalCount = 0;

					if (noOfSheetsToImport != 0) {
						sheetIter = bulkUploadResult.getSheetWiseCount()
								.iterator();
					}
					if (sheetIter != null) {
						BulkUploadXlSheetResult bulkUploadXlSheetResultVO = null;
						while (sheetIter.hasNext()) {
							bulkUploadXlSheetResultVO = (BulkUploadXlSheetResult) sheetIter
									.next();
							totalCount = totalCount
									+ bulkUploadXlSheetResultVO.getTotalCount();
						}
					}

					activityDetailVO.setKey1(totalCount.toString());
					// The activity is recorded only when the valid sheets report a non-zero total
					// row count. Its key holds that total, not the number of imported cases.
					if (totalCount != 0) {
						LOGGER.debug(":1@session.isOpen() : " + session.isOpen());
						// The upload step can leave the Hibernate session closed, so a new session
						// is opened before the activity is saved with it.
						if(!session.isOpen()){
						session = getSession(tenantVO);
						}
						LOGGER.debug(":2@session.isOpen() : " + session.isOpen());
						com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl();
						collaborationService.handleSaveActivity(session,
								activityDetailVO, projectId, userId);
					}
				} else {
					// This returns the status object that the automation validation populated,
					// rather than the one built by this method.
					statusVO = bulkUploadStatusVo;
				}
			}

		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);

		} finally {
			try {
				if (outputWorkbook != null) {
					outputWorkbook.write();
					outputWorkbook.close();
				}
			} catch (WriteException wex) {
				throw new StestSystemException(wex);
			} catch (IOException ioex) {
				throw new StestSystemException(ioex);
			} finally {
				StestLogger.endMethodInstrument(this.getClass().getName(),
						"handleBulkUploadRaftCases");
			}
		}

		return statusVO;
	}
	
}
