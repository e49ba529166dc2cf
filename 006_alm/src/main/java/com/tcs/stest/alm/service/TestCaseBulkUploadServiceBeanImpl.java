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
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.TestCaseImportStepMapping;
import java.util.Arrays;
import javax.naming.NamingException;
import javax.transaction.UserTransaction;
import jxl.Cell;
import jxl.write.Label;
import jxl.write.WritableSheet;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.alm.entity.RoleFactory;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.alm.vo.tcase.TestCaseImportBasicDetailsMapping;
import com.tcs.stest.alm.vo.tcase.TestCaseImportFieldMapping;
import com.tcs.stest.alm.vo.tcase.TestCaseImportRaftStepMapping;
import com.tcs.stest.alm.vo.tcase.TestCaseMasterDataVO;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.entity.AppUser;
import javax.transaction.Status;
import javax.transaction.SystemException;
import org.hibernate.HibernateException;
import com.tcs.stest.alm.entity.tcase.TestCaseFolder;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.base.util.LanguageUtilities;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.document.Document;
import com.tcs.stest.alm.entity.document.DocumentFactory;
import com.tcs.stest.alm.entity.document.DocumentVersion;
import com.tcs.stest.alm.entity.document.DocumentVersionFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.vo.document.DocCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.entity.CustomFieldsFactory;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.vo.tcase.DatasetElementVO;
import java.io.FileReader;
import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import com.tcs.stest.alm.entity.Entity;
import com.tcs.stest.alm.entity.EntityFactory;
import com.tcs.stest.alm.entity.defect.DefectToReqTcase;
import com.tcs.stest.alm.entity.document.DocumentToReqTcase;
import com.tcs.stest.alm.entity.tcase.TcaseToTcaseMapping;
import com.tcs.stest.alm.vo.defect.DefectToArtifactLinkVO;
import com.tcs.stest.alm.vo.req.ReqFolderCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDependencyVO;
import java.util.HashSet;
import com.tcs.stest.alm.vo.tcase.DatasetParamValueVO;
import com.tcs.stest.alm.vo.tcase.ExcelImportSettingsVO;
import com.tcs.stest.base.entity.UiState;
import com.tcs.stest.base.entity.UiStateImpl;
import com.tcs.stest.base.util.BaseUtilities;
import flexjson.JSONSerializer;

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
						com.tcs.stest.alm.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.alm.service.CollaborationServiceBeanImpl();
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
						com.tcs.stest.alm.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.alm.service.CollaborationServiceBeanImpl();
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

	
	/*
	 * Uploads test cases from raft-format sheets and writes the output workbook.
	 */
	private BulkUploadResult uploadAndWriteOutputXLForRaft(Session session,
			TenantVO tenantVO, BulkUploadParamsVO params, Workbook inputXls,
			ArrayList<Integer> sheetNos, TestCaseImportConfig importConfig,
			HashMap<Integer, FieldRegister> fieldRegisterMap,
			RaftMasterDataVO raftMasterDataVO,
			TestCaseDataObject testCaseDataObject) throws IOException,
			WriteException, NamingException, StestException {

		HashMap<String, String> callCaseIdMap = null;
		try {
			BulkUploadResult bulkUploadResult = new BulkUploadResult();
			LOGGER.debug("inside uploadAndWriteOutputXLForRaft");
			LOGGER.debug("sheetNos size inside raft upload method"
					+ sheetNos.size());

			// The job id comes from a database sequence, so each upload gets its own job id and
			// its own output file name.
			Long jobId = RequirementFactory.findNextValForSequence(session,
					ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_JOBID_SEQUENCE);
			LOGGER.debug("jobId: " + jobId);
			String fullJobId = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_JOBID_PREFIX + jobId;
			bulkUploadResult.setJobId(fullJobId);
			String outputXlName = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_OUTPUT_XL_NAME
					+ fullJobId;
			String outputXlPath = StestUtilities
					.stringConcat(
							StestUtilities.getAttachmentPath(session,
									ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_OUTPUT_PATH), "/",
							outputXlName, ".",
							ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT);

			StestUtilities.checkIfValidPath(outputXlPath);

			File outputXlFile = new File(outputXlPath);

			// createNewFile returns false when the file already exists. The job is stopped rather
			// than overwriting the output of another job.
			boolean createdOutputXL = outputXlFile.createNewFile();

			if (!createdOutputXL) {
				throw new IllegalStateException("Output XL file for Job "
						+ jobId + " already exists");
			}

			// The output workbook starts as a copy of the input workbook. Status columns and
			// errors are then written into the copied sheets.
			WritableWorkbook outputWorkbook = Workbook.createWorkbook(
					outputXlFile, inputXls);
			bulkUploadResult.setOutputWorkbook(outputWorkbook);

			List<BulkUploadXlSheetResult> sheetWiseCount = new ArrayList<BulkUploadXlSheetResult>();
			bulkUploadResult.setSheetWiseCount(sheetWiseCount);

			int noOfSheetsToImport = sheetNos.size();
			Integer sheetNumber = null;

			Sheet inputSheet = null;
			WritableSheet outputSheet = null;

			int mainHeaderRowNo = importConfig.getHeaderRowNo();
			// The header spans two rows. The row above the main header row is passed together with
			// it when column numbers are looked up.
			int firstHeaderRowNo = mainHeaderRowNo - 1;
			boolean freshSheet = false;

			FieldRegister fieldRegister = null;
			HashMap<String, Integer> entityFieldColNos = null;

			int totalNoOfRows = 0;
			int rowStartIndex = -1;
			Cell inputCell = null;

			String jobIdCellText = null;
			ArrayList insertOutputColsResult = null;
			int stmIdColNo = -1;
			int sysOutputColNo = -1;
			int jobIdColNo = -1;
			ReqTestCaseOutputXLWriter outputXLWriter = null;
			BulkUploadXlSheetResult uploadXlSheetResult = null;

			int totalCasesProcessed = 0;
			int errorCasesCnt = 0;

			int inStmIdColNo = -1;
			int rowHeight = -1;
			int stepNoCol = -1;
			ArrayList<String> testCaseErrors = null;
			ArrayList<String> rowErrors = null;
			ArrayList rowProcessResult = null;

			int testCaseEndPoint = -1;
			int testCaseStartPoint = -1;
			String caseId = null;
			RowUploadParams rowUploadParams = null;
			String testCaseName = null;

			String checkInComment = null;
			String folderMainPath = "";
			String stmIdColumnLabel = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_CASE_ID_LABEL;
			String stepNoColumnLabel = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_STEP_NO;
			List<TestStepCrudVO> raftStepCrudVOs = null;
			StepListVO raftStepListVO = null;
			Long projectId = params.getProjectId();

			boolean workflowStrict = ProjectFactory
					.getTcaseWorkflowStrictByProjectId(session, projectId);
			RowFieldValidator fieldValidator = new RowFieldValidator();
			UserTransaction utx = ctx.getUserTransaction();

			TestCaseImportStepMapping stepMapping = null;
			String calledCaseColName = null;
			Label calledCaseCell = null;
			// The returned key is not used here. Only the call itself is made.
			ReqAndTestCaseServiceUtilities.getAppUserPK(session,
					params.getUserId());

			// Maps "sheet name:test case name" to a case id so that later called-case references
			// in processRowForRaft can resolve to cases imported earlier in this job.
			callCaseIdMap = new HashMap<String, String>();
			String caseIdForMap = null;
			String sheetNameString = null;
			String appendedStrForCallCase = null;

			for (int i = 0; i < noOfSheetsToImport; i++) {
				LOGGER.debug("processing sheet no" + i);
				LOGGER.debug("noOfSheetsToImport" + noOfSheetsToImport);
				// folder path
				Long folderId = new Long(params.getFolderId());
				String folderPath = params.getFolderPath();
				LOGGER.debug("folderPath in uploadAndWriteOutputXLForRaft"
						+ folderPath);
				List<Object[]> parentFolderList = TestCaseFactory
						.getFolderMainString(session, folderId, folderPath);
				folderMainPath = "";
				for (int j = 0; j < parentFolderList.size(); j++) {
					if (!folderMainPath.equalsIgnoreCase("")) {
						folderMainPath = folderMainPath + "/";
					}
					Object row[] = parentFolderList.get(j);
					folderMainPath = folderMainPath + row[0].toString();
				}
				LOGGER.debug("FOLDER MAIN PATH " + folderMainPath);

				testCaseDataObject.getTestCaseCrudVO().setFolderPath(folderPath);

				sheetNumber = sheetNos.get(i);
				LOGGER.debug("sheetNumber in upload and writeExcelForRaft"
						+ sheetNumber);
				// Sheet numbers in sheetNos are 1-based, while jxl sheet indexes are 0-based.
				inputSheet = inputXls.getSheet(sheetNumber - 1);
				LOGGER.debug("Processing sheet name " + inputSheet.getName());
				outputSheet = outputWorkbook.getSheet(sheetNumber - 1);

				// Insert the output columns into the output sheet.
				insertOutputColsResult = BulkUploadUtilities
						.insertOutputColumnsForRaftAutomation(inputSheet,
								outputSheet, mainHeaderRowNo,
								ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_CASE_ID_LABEL,
								"Imported into " + folderMainPath, false, true);
				LOGGER.debug("insertOutputColsResult"
						+ insertOutputColsResult.size());

				// The result list is positional: index 0 is whether the sheet is fresh, index 1 is
				// the system output column and index 2 is the case id column.
				freshSheet = (Boolean) insertOutputColsResult.get(0);
				sysOutputColNo = (Integer) insertOutputColsResult.get(1);
				stmIdColNo = (Integer) insertOutputColsResult.get(2);
				LOGGER.debug("freshSheet" + freshSheet);
				LOGGER.debug("sysOutputColNo" + sysOutputColNo);
				LOGGER.debug("stmIdColNo" + stmIdColNo);

				totalCasesProcessed = 0;
				errorCasesCnt = 0;
				// Per-sheet counters and results start again for each sheet.
				uploadXlSheetResult = new BulkUploadXlSheetResult();

				uploadXlSheetResult = new BulkUploadXlSheetResult();
				fieldRegister = fieldRegisterMap.get(sheetNumber);
				fieldRegister.populateInputParamColNos(firstHeaderRowNo,
						mainHeaderRowNo, stmIdColumnLabel);

				inStmIdColNo = fieldRegister.getInStmIdColNo();
				LOGGER.debug("inStmIdColNo" + inStmIdColNo);
				entityFieldColNos = fieldRegister.getEntityFieldColNos();
				// The step-number column label must be present in the register. A missing entry
				// cannot be unboxed to an int.
				stepNoCol = entityFieldColNos.get(stepNoColumnLabel);
				LOGGER.debug("stepNoCol" + stepNoCol);
				LOGGER.debug("entityFieldColNos" + entityFieldColNos);

				// Data rows start on the row after the main header row.
				rowStartIndex = importConfig.getHeaderRowNo() + 1;
				totalNoOfRows = inputSheet.getRows();
				LOGGER.debug("totalNoOfRows" + totalNoOfRows);

				Integer stepNo = null;

				for (int rowNo = rowStartIndex; rowNo < totalNoOfRows; rowNo++) {

					LOGGER.debug("sheetName inside row for loop"
							+ inputSheet.getName());
					inputCell = inputSheet.getCell(stepNoCol, rowNo);
					LOGGER.debug("value of input cell stepNo"
							+ (inputCell.getContents()).toString());
					String value = null;
					LOGGER.debug("inputCell.getContents()"
							+ inputCell.getContents());
					// The first row with an empty step-number cell ends the sheet. Any rows below
					// it are not read.
					if (inputCell.getContents().toString().equals("")) {
						LOGGER.debug("inside stepNo null and the sheet Name is "
								+ inputSheet.getName());
						break;
					}

					value = inputCell.getContents().toString();
					if (value != null) {
						// The step number must be an integer, because new Integer throws on other
						// text. The outer catch wraps that failure.
						stepNo = new Integer(value);
						LOGGER.debug("stepNo reading from excel in outputXlForRaft"
								+ stepNo);

						// Step number 0 marks the first row of a test case. That row holds the
						// case name at stepNoCol + 1 and the data source at stepNoCol + 7.
						if (stepNo == 0) {

							testCaseStartPoint = rowNo;

							// to process data Source and dataRowNo for Raft
							List dataSourceList = null;
							HashMap<String, Long> dataSourceMap = null;
							String colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_DATA;
							fieldRegister.populateInputParamColNos(
									firstHeaderRowNo, mainHeaderRowNo,
									colHeaderName);
							int dataSourceCol = fieldRegister.getDataSourceCol();
							LOGGER.debug("dataSourceCol" + dataSourceCol);
							inputCell = inputSheet.getCell(stepNoCol + 7,
									testCaseStartPoint);
							String raftDataSource = inputCell.getContents();

							LOGGER.debug("raftDataSource.split"
									+ raftDataSource.split("\\["));
							String[] raftSource = null;

							// The data source cell has the form "Source[rowNo]". For example,
							// "External[3]" splits into "External" and "3]", and the later split
							// on "]" leaves "3". Without "[", there is no row number and dataRowNo
							// stays null.
							raftSource = raftDataSource.split("\\[");
							String raftSourceValue = null;
							Long dataSourceId = null;
							String raftTestDataRowNo = null;
							String dataRowNo = null;
							String msg = null;
							if (raftSource != null) {
								for (int j = 0; j < raftSource.length; j++) {
									raftSourceValue = raftSource[0].toString();
									if (raftSource.length == 2) {
										raftTestDataRowNo = raftSource[1]
												.toString();
									}
								}
							}

							if (raftTestDataRowNo != null) {
								String[] testDataRowNo = raftTestDataRowNo
										.split("\\]");
								for (int k = 0; k < testDataRowNo.length; k++) {
									dataRowNo = testDataRowNo[0].toString();

								}
							}

							if (raftSourceValue != null) {
								// Only "External" and "Local" are looked up as DATA-SOURCE-TYPE
								// domain values. Any other value gets a message that lists the
								// allowed values.
								if (raftSourceValue.equals("External")
										|| raftSourceValue.equals("Local")) {
									dataSourceId = DomainValuesFactory
											.getIdByDomainValueAndCategory(session,
													raftSourceValue,
													"DATA-SOURCE-TYPE");
									testCaseDataObject.getTestCaseCrudVO()
											.getTestCaseDetails()
											.setDataSourceId(dataSourceId);
								}

								else {
									dataSourceList = DomainValuesFactory
											.getDataSource(
													session,
													"DATA-SOURCE-TYPE");
									dataSourceMap = BulkUploadUtilities
											.getMasterDataAsMap(dataSourceList);
									String allowedValuesStr = BulkUploadUtilities
											.getMasterDataLOVAsCSV(dataSourceMap);
									msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_LOV_FIELD_INVALID_VALUE;
									msg = String
											.format(msg, raftSourceValue,
													colHeaderName,
													allowedValuesStr);
								}

							}

							if (dataRowNo != null) {
								// The row number must start with digits and contain no letters
								// after them. "12" is accepted and "12a" is rejected.
								if (dataRowNo.matches("^[0-9]+[^a-zA-Z]*$")) {
									LOGGER.debug("raftTestDataRowNo after fieldValidator"
											+ dataRowNo);
									testCaseDataObject.getTestCaseCrudVO()
											.getTestCaseDetails()
											.setDataRowNo(dataRowNo);
								} else {
									msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_DATA_ROW_NO_INVALID_VALUE;
									msg = String.format(msg, dataRowNo,
											"Test Data RowNo");
									fieldValidator.getRowErrors().add(msg);
								}

							} else {
								testCaseDataObject.getTestCaseCrudVO()
										.getTestCaseDetails()
										.setDataRowNo(dataRowNo);
							}

							LOGGER.debug("raftDataSource.split1"
									+ Arrays.toString(raftDataSource.split(
											raftDataSource, 1)));
							LOGGER.debug("raftDataSource from input cell"
									+ raftDataSource);

							LOGGER.debug("after setting dataSource value"
									+ testCaseDataObject.getTestCaseCrudVO()
											.getDataSource());
							LOGGER.debug("config value"
									+ testCaseDataObject.getTestCaseCrudVO()
											.getPreferenceId());

							// A new step list is started for each test case, so steps of the
							// previous case are not carried over.
							raftStepListVO = new StepListVO();
							raftStepCrudVOs = new ArrayList<TestStepCrudVO>();
							raftStepListVO.setTestSteps(raftStepCrudVOs);
							testCaseDataObject.setRaftStepListVO(raftStepListVO);

							LOGGER.debug("stepNO is zero");

							LOGGER.debug("testCaseStartPoint"
									+ testCaseStartPoint);
							inputCell = inputSheet.getCell(stepNoCol + 1, rowNo);
							testCaseName = inputCell.getContents();

							LOGGER.debug("name o the test case is from excel"
									+ testCaseName);
							testCaseDataObject.getTestCaseCrudVO()
									.getTestCaseDetails().setName(testCaseName);
							LOGGER.debug("name o the test case is from exzcel"
									+ testCaseDataObject.getTestCaseCrudVO()
											.getTestCaseDetails().getName());
							// The end row of the case is found from the step-number column,
							// starting at this start row.
							testCaseEndPoint = findTestCaseEndRowNoForRaft(
									inputSheet, stepNoCol, testCaseStartPoint);
							LOGGER.debug("testCaseEndpoint after method call"
									+ testCaseEndPoint);

						}
					}

					// Read the jobId for refreshed/resubmitted sheets
					if (!freshSheet) {
						jobIdColNo = BulkUploadUtilities
								.getJobIdColNo(sysOutputColNo);
						inputCell = inputSheet.getCell(jobIdColNo, rowNo);
						jobIdCellText = inputCell.getContents();
						jobIdCellText = jobIdCellText != null
								&& !"".equals(jobIdCellText.trim()) ? jobIdCellText
								.trim() : null;
					}
					LOGGER.debug("jobIdCellText:" + jobIdCellText + "#");
					LOGGER.debug("rowNo: " + rowNo);
                     
					// The case id and the counting are handled once per test case, on its start
					// row. Other rows only get the normal row height.
					if(rowNo == testCaseStartPoint){
					LOGGER.debug("rowNO is equal to test case start point and it is" + rowNo);
					// reading value of case ID
					
					if (inStmIdColNo != -1) {
						inputCell = inputSheet.getCell(inStmIdColNo, rowNo);
						caseId = inputCell.getContents();
						LOGGER.debug("caseId is " + caseId);
						caseId = caseId != null
								&& !"".equals(caseId.trim()) ? caseId
								.trim() : null;
					} else {
						caseId = null;
					}

					LOGGER.debug("testCaseEndPoint: " + testCaseEndPoint);
					testCaseErrors = new ArrayList<String>();

					// map "sheet:test case name" to the existing case id for
					// called cases
					if (caseId != null) {
						inputCell = inputSheet.getCell(stepNoCol + 1, rowNo);
						testCaseName = inputCell.getContents();
						sheetNameString = inputSheet.getName();
						appendedStrForCallCase = sheetNameString
								+ ":" + testCaseName;
						callCaseIdMap.put(appendedStrForCallCase, caseId);
					}

					// If both are null, count it as a test case to process.

					if (jobIdCellText == null && caseId == null) {

						totalCasesProcessed++;

					}

					
						rowHeight = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_ROW_HEIGHT_START_ROW_TCASE;
				
				} else {
						rowHeight = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_ROW_HEIGHT;
				}

					// Rows of a case that has no job id and no case id are uploaded. Otherwise the
					// else branch skips the rest of the case.
					if (!(jobIdCellText != null || caseId != null)) {

						// Raft master data is fetched only when the case has a data source id,
						// using the project and the default automation engine.
						if (testCaseDataObject.getTestCaseCrudVO()
								.getTestCaseDetails().getDataSourceId() != null) {
							LOGGER.debug("inside data source and preference id nt null");

							TestStepCrudVO autoStepCrudVO = new TestStepCrudVO();

							autoStepCrudVO.setDataSource(testCaseDataObject
									.getTestCaseCrudVO().getTestCaseDetails()
									.getDataSourceId());

							TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
							autoStepCrudVO.setProjectId(projectId);
							autoStepCrudVO.setAutoTypeDomainId(params
									.getDefaultAutomationEngineDomainId());
							LOGGER.debug("after setting autoype domian id "
									+ autoStepCrudVO.getAutoTypeDomainId());

							// call to get the raft Master Data
							raftMasterDataVO = testCaseService
									.handleGetRaftMasterData(session,
											autoStepCrudVO);

						}

						outputSheet.setRowView(rowNo, rowHeight, false);

						rowUploadParams = new RowUploadParams();
						rowUploadParams.setImportConfig(importConfig);
						rowUploadParams.setInputSheet(inputSheet);
						rowUploadParams.setOutputSheet(outputSheet);
						rowUploadParams.setParams(params);
						rowUploadParams.setFieldRegister(fieldRegister);
						rowUploadParams.setRowNo(rowNo);
						LOGGER.debug("rowNO b4 process row function  call "
								+ rowNo);

						// process the rows after the test case start point

						if (rowUploadParams.getRowNo() > testCaseStartPoint) {
							rowProcessResult = processRowForRaft(session,
									rowUploadParams, outputXLWriter, params,
									raftMasterDataVO, testCaseDataObject,
									callCaseIdMap);

							// processRowForRaft returns the possibly replaced data object at index
							// 0 and the row errors at index 1.
							testCaseDataObject = (TestCaseDataObject) rowProcessResult
									.get(0);
							rowErrors = (ArrayList) rowProcessResult.get(1);

							if (rowErrors != null && !rowErrors.isEmpty()) {

								if (testCaseErrors != null) {
									testCaseErrors.addAll(rowErrors);
								}

								BulkUploadUtilities bulkUploadUtilities = new BulkUploadUtilities();
								if (rowNo == testCaseStartPoint) {

									bulkUploadUtilities.writeError(rowNo,
											rowErrors, outputSheet);

								} else {

									bulkUploadUtilities.writeErrorForRaft(rowNo,
											rowErrors, BulkUploadUtilities
													.getDataCellFormat(),
											outputSheet);
								}

							}
						}
						
						
						
						sheetNameString = inputSheet.getName();
						testCaseName = testCaseDataObject.getTestCaseCrudVO()
								.getTestCaseDetails().getName();
						appendedStrForCallCase = sheetNameString + ":"
								+ testCaseName;
						

						// The case is committed on its last row, and only when none of its rows
						// reported errors. Any error counts the whole case as failed.
						if (rowNo == testCaseEndPoint) {
							LOGGER.debug("Break Point reached for Test Case and end point is"
									+ rowNo);

							if (testCaseErrors != null
									&& testCaseErrors.isEmpty()) {
								// If the commit fails, count the test case as
								// an error.

								try {
									LOGGER.debug("folderPath b4 commitTestCase "
											+ testCaseDataObject
													.getTestCaseCrudVO()
													.getFolderPath());
									

									ALMStatusVO resultantStatusVO = commitTestCase(
											session, tenantVO, utx, caseId,
											testCaseDataObject,
											testCaseStartPoint, outputXLWriter,
											params, fullJobId, null, null,
											workflowStrict, null,
											fieldValidator, outputSheet);
									LOGGER.debug("appendedStrForCallCase is" + appendedStrForCallCase);
									if (resultantStatusVO.getEntityId() != null) {

										caseIdForMap = resultantStatusVO
												.getEntityId();
										

									}
									LOGGER.debug("caseIdForMap" + caseIdForMap);

									// The committed case's id is stored under "sheet:name" so that
									// later rows that call this case can find it.
									callCaseIdMap.put(appendedStrForCallCase,
											caseIdForMap);
									LOGGER.debug("getting caseID from map"
											+ callCaseIdMap
													.get(appendedStrForCallCase));

								} catch (Throwable th) {
									errorCasesCnt++;
									/* close the session if still open and re-create it */
									if (session.isOpen()) {
										session.close();
									}
									session = getSession(tenantVO);
								}

							} else {
								errorCasesCnt++;
							}

							// The next test case is expected on the row after this end row.
							testCaseStartPoint = testCaseEndPoint + 1;

						}

						
					} else {
						LOGGER.debug("jobId text not null && case Id nt null");
						// Setting rowNo to the end row makes the loop's rowNo++ continue at the
						// next case, so every row of an already imported case is skipped.
						rowNo = testCaseEndPoint;
						testCaseStartPoint = testCaseEndPoint + 1;
					}

				}
				

				// Counts are reported for each sheet in the order the sheets were processed.
				uploadXlSheetResult.setTotalCount(totalCasesProcessed);
				uploadXlSheetResult.setErrorCount(errorCasesCnt);
				uploadXlSheetResult.setSheetNo(sheetNumber);
				sheetWiseCount.add(uploadXlSheetResult);
			}
			return bulkUploadResult;
		} catch (Exception e) {
			// Every checked and runtime failure leaves this method wrapped in a
			// StestSystemException.
			throw new StestSystemException(e);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleBulkUploadRaftCases");
		}
	}

	

  /**
   * Processes one RAFT sheet row of a test case, adds the resulting step to the test case's RAFT step list
   * and returns the test case data object together with the row errors.
   * @param session Hibernate session object
   * @param rowUploadParams Bean holding bulk upload parameters for this row
   * @param outputXLWriter The output file writer
   * @param params The bulk upload parameter VO
   * @param raftMasterDataVO Master data for RAFT
   * @param testCaseDataObject bean holding the test case and its RAFT step list
   * @param callCaseIdMap map of "sheet:test case" names to the case ids of called test cases
   * @return ArrayList holding the data object and the list of row errors
   * @throws StestException
   * @throws WriteException
   */
  private  ArrayList processRowForRaft(Session session,RowUploadParams rowUploadParams, ReqTestCaseOutputXLWriter outputXLWriter, BulkUploadParamsVO params, RaftMasterDataVO raftMasterDataVO, TestCaseDataObject testCaseDataObject, HashMap<String,String> callCaseIdMap)
  throws WriteException, StestException,Exception{
    try{
      LOGGER.debug("processRowForRaft processing rowno "+rowUploadParams.getRowNo());
      ArrayList result = new ArrayList();
      TestCaseServiceBeanImpl  testCaseServiceBeanImpl= new TestCaseServiceBeanImpl();
      Cell inputCell  = null;
      int rowNo = rowUploadParams.getRowNo();

      BulkUploadParamsVO bulkUploadParamsVO = rowUploadParams.getParams();
      Long projectId = bulkUploadParamsVO.getProjectId();
      bulkUploadParamsVO.getUserId();
      bulkUploadParamsVO.getRoleIdCsv();
      bulkUploadParamsVO.getGroupIdCsv();

      Sheet inputSheet = rowUploadParams.getInputSheet();
      FieldRegister fieldRegister = rowUploadParams.getFieldRegister();
      rowUploadParams.getImportConfig();
      RowFieldValidator fieldValidator = new RowFieldValidator();
      HashMap<String, Integer> entityFieldColNos = null;
      List raftStepCrudVOs = null;
      StepListVO raftStepListVO = null;

      entityFieldColNos = fieldRegister.getEntityFieldColNos();
      Long userPK = ReqAndTestCaseServiceUtilities.getAppUserPK(session, bulkUploadParamsVO.getUserId());

      LOGGER.debug("entityFieldColNos"+entityFieldColNos);
      fieldValidator.setSheet(inputSheet);
      fieldValidator.setEntityFieldColNos(entityFieldColNos);
      fieldValidator.setUserPK(userPK);
      raftStepListVO = testCaseDataObject.getRaftStepListVO();
      raftStepCrudVOs = raftStepListVO.getTestSteps();
      LOGGER.debug("raftStepCrudVOs.size in proceesRowForRaft"+raftStepCrudVOs.size());

      TestStepCrudVO stepCrudVO = new TestStepCrudVO();
      
      String msg = null;
      String colHeaderName  =ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_STEP_NO;
      String raftStepNo = fieldValidator.getFieldValue(rowNo,colHeaderName,true, true);
      Integer stepNo = null;
      if(raftStepNo !=null) {
        // A non-numeric step number throws NumberFormatException here, which the outer catch turns
        // into a StestSystemException and the whole row fails instead of getting a row error.
        stepNo = new Integer(raftStepNo);
      }
      LOGGER.debug("raftStepNo is"+raftStepNo);
      // Zero and a missing value both leave the step number unset on the step.
      if(stepNo !=null && stepNo !=0) {
        stepCrudVO.setStepNo(stepNo);
      } 
      colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_OBJECT;
      String raftObject = fieldValidator.getFieldValue(rowNo,colHeaderName,true, false);
      colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_TEST_DESC;
      String raftDescription = fieldValidator.getFieldValue(rowNo,colHeaderName,true, false);
      colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_LOC;
      String raftGoTo = fieldValidator.getFieldValue(rowNo,colHeaderName,true, true);
      colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_PARAMETERS;
      String raftParameters = fieldValidator.getFieldValue(rowNo,colHeaderName,true, false);
      colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_EXECUTE;
      String raftExecute  = fieldValidator.getFieldValue(rowNo,colHeaderName,true, true);
      colHeaderName  =ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_DATA;
      String raftData = fieldValidator.getFieldValue(rowNo,colHeaderName,true, false);
      colHeaderName  =ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_ACTION;
      String raftAction = fieldValidator.getFieldValue(rowNo,colHeaderName,true, true);
      String[] raftActionArr  =  null;
      if(raftAction !=null){
        raftActionArr  = raftAction.split("\\:");
      }

      String sheetXlsName =null;
      String sheetName = null;
      String tcaseName = null;
      String appendedCallCaseName=null;
      TestCase testCaseEntity =null;
      Long activeVersion =null;
      String caseId =null;
      String revisionNo =null;


      // The action cell is treated as a called-case reference only when it splits on ":" into
      // exactly three parts, read as workbook, sheet and test case; any other shape, including two
      // or four parts, falls through to the plain action lookup in the else branch. The loop
      // assigns the same three values on every pass, so one pass gives the same result.
      if(raftActionArr !=null && raftActionArr.length ==3){
        for(int k =0; k <raftActionArr.length; k++){
          sheetXlsName  = raftActionArr[0];
          sheetName  = raftActionArr[1];
          tcaseName  = raftActionArr[2];
        }
      }  
      LOGGER.debug("sheetXlsName"+sheetXlsName);
      LOGGER.debug("sheetName"+sheetName);
      LOGGER.debug("tcaseName"+tcaseName);
      // Both sheet and test case name must be present for the called-case path; the key built
      // here, for example "Login:TC01" from "book.xls:Login:TC01", must match the "sheet:test
      // case" keys in callCaseIdMap exactly, with no trimming or case folding.
      if(sheetName !=null &&  tcaseName!=null){
        appendedCallCaseName  = sheetName +":"+tcaseName;
        LOGGER.debug("appendedCallCaseName"+appendedCallCaseName);
        LOGGER.debug("in processRow Raft for action-callCAseId determination"+callCaseIdMap);
        //check if action is calledcase then id should be nt null
        if(callCaseIdMap.get(appendedCallCaseName) !=null){
          LOGGER.debug("inside  if loop nt null check for callCaseId Map get Value");
          LOGGER.debug("callCaseIdMap.get(appendedCallCaseName)"+callCaseIdMap.get(appendedCallCaseName));
          caseId  = callCaseIdMap.get(appendedCallCaseName);
          if(caseId !=null){
           testCaseEntity = TestCaseFactory.findByCaseId(session,caseId , projectId);  
           
         }

          // A case id found in the map but with no matching entity in this project adds no row
          // error, so the step is kept with no description or call version; only a missing map
          // entry or a missing active version is reported.
          if(testCaseEntity  !=null ){
            if(testCaseEntity.getActiveVersion() !=null){
              activeVersion = testCaseEntity.getActiveVersion().getId();
              LOGGER.debug("activeVersion"+activeVersion);
              revisionNo = testCaseEntity.getActiveVersion().getVersionNo();
              LOGGER.debug("revisionNo"+revisionNo);
              // The called step's description is built from the template with the test case name,
              // its case id and the revision prefix joined to the active version number, and the
              // step is bound to that active version id rather than to a later one.
              stepCrudVO.setDescription(String.format(ALMApplicationProperties.TEST_CASE_CALLED_CASE_STEP_NAME_TPL, tcaseName,caseId,ALMApplicationProperties.ENTITY_BASELINE_REVISION_PREFIX+""+revisionNo));
              stepCrudVO.setCallVersionId(activeVersion);
            }else{
              msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_VALIDATION_ERROR_MSG_CALLED_CASE_VERSION_ACTIVE_VERSION_NOT_PRESENT;
              msg= String.format(msg,appendedCallCaseName);
              fieldValidator.getRowErrors().add(msg);
            }
          }

        }else{
          msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_VALIDATION_ERROR_MSG_CALLED_CASE_NOT_PRESENT;
          msg= String.format(msg,appendedCallCaseName);
          fieldValidator.getRowErrors().add(msg);
        }

        // For a called case the Execute flag is still mandatory and must be exactly "Y" or "N",
        // compared case-sensitively.
        colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_EXECUTE;
        LOGGER.debug("raftExecute from excel"+raftExecute);
        String yesFlag = "Y";
        String noFlag = "N";
        if(raftExecute != null) {
          if(!raftExecute.equals(yesFlag) && !raftExecute.equals(noFlag)) {       
            msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_STEP_EXECUTE_INVALID;
            msg= String.format(msg,raftExecute,colHeaderName,yesFlag,noFlag);
            fieldValidator.getRowErrors().add(msg);
          }else {
            stepCrudVO.setExecute(raftExecute);
          }
        }else{
          msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
          msg= String.format(msg,colHeaderName);
          fieldValidator.getRowErrors().add(msg);
        }
        if(raftData !=null){
          colHeaderName=ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_DATA;
          //get Domain values for the RAFT iteration level category
          List raftDataList = DomainValuesFactory.findDomainIdsAndValuesByCategoryId(session,"RAFT_ITERATION_LEVEL");
          LOGGER.debug("raftDataList.size"+raftDataList.size());
          Iterator itr = null;
          itr = raftDataList.iterator();
          Object row[] = null;
          String dataDomainValue = null;
          String domainIdData = null;
          Long id = null;
          HashMap<String,Long> raftDataMap = new HashMap<String,Long>();
          // The row fields persist across iterations, so a row with a null column keeps the
          // previous row's value for that column and is still put in the map when an earlier id
          // and domain id were seen.
          while (itr.hasNext()) {
            row = (Object[]) itr.next();
            if (row[0] != null) {
              id = new Long(row[0].toString());
            }
            if (row[1] != null) {
              dataDomainValue = row[1].toString();
              LOGGER.debug("dataDomainValue"+dataDomainValue);
            }
            if (row[3] != null) {
              domainIdData = row[3].toString();
              LOGGER.debug("domainIdData"+domainIdData);
            }
            //populate the map if both id and domainId present
            if(domainIdData !=null && id!=null){
              raftDataMap.put(dataDomainValue, id);
            }
          }
          Long raftDataPk = fieldValidator.validateDomainValueField(rowNo, colHeaderName, true, raftDataMap);
          if(raftDataPk!=null){
            DomainValues dvEntityForRaftData = DomainValuesFactory.findByPrimaryKey(session, raftDataPk);
            stepCrudVO.setDataStr(dvEntityForRaftData.getDomainId());
          }
        } 
      }else{

        HashMap<String,Long> raftActionMap =null;
        List raftActionList =null;
        Long actionId = null;
        if(raftMasterDataVO.getRaftActionList() !=null){
          LOGGER.debug("masterData for action list is nt null ");
          raftActionList = raftMasterDataVO.getRaftActionList();
          raftActionMap = BulkUploadUtilities.getMasterDataAsMap(raftActionList);
        }

        if(raftAction !=null){

          // At this point colHeaderName still holds the Action column header from the read above,
          // so any validation message names the Action column. When no action master data exists
          // the map passed is null.
          actionId = fieldValidator.validateDomainValueField(rowNo, colHeaderName, false, raftActionMap);
          LOGGER.debug("raftAction from excel"+raftAction);

        }
        if(actionId !=null){
          stepCrudVO.setActionId(actionId);
          stepCrudVO.setActionName(raftAction);
        }
      }
      // A called-case step must not carry Object, Go To or Parameters values; any of them being
      // set adds one row error, but the step is still added to the list.
      if(sheetName !=null &&  tcaseName!=null){
        if(raftObject!=null || raftGoTo !=null|| raftParameters !=null){
          LOGGER.debug("called Test Case logger");
          colHeaderName = "Call Test Case "+appendedCallCaseName;
          msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_CALLED_CASE_ID_DETAILS;
          msg= String.format(msg,colHeaderName);
          fieldValidator.getRowErrors().add(msg);
        }
      }else{

        // Description is mandatory only for ordinary steps; a called-case step gets its
        // description from the called case instead.
        colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_TEST_DESC;
        LOGGER.debug("raftDescription is"+raftDescription);
        if(raftDescription !=null) {
          stepCrudVO.setDescription(raftDescription);
        }else {  
          msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
          msg= String.format(msg,colHeaderName);
          fieldValidator.getRowErrors().add(msg);
        } 
        colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_OBJECT;
        LOGGER.debug("raftObject from excel"+raftObject);
        if(raftObject !=null) {
          stepCrudVO.setObjectName(raftObject);
        }

        colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_LOC;
        // Go To is checked as a number, but the step keeps the original cell text, so "3" and
        // "3.0" are stored as written.
        Float goTo = fieldValidator.validateNumberField(rowNo, colHeaderName, true);
        if(goTo  !=null){
          LOGGER.debug("raftGoTo from excel"+raftGoTo);
          stepCrudVO.setLineOfControl(raftGoTo);
        }



        colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_PARAMETERS;
        LOGGER.debug("raftParameters from excel"+raftParameters);
        stepCrudVO.setValues(raftParameters);

        colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_EXECUTE;
        LOGGER.debug("raftExecute from excel"+raftExecute);
        String yesFlag = "Y";
        String noFlag = "N";
        if(raftExecute != null) {
          if(!raftExecute.equals(yesFlag) && !raftExecute.equals(noFlag)) {       
            msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_STEP_EXECUTE_INVALID;
            msg= String.format(msg,raftExecute,colHeaderName,yesFlag,noFlag);
            fieldValidator.getRowErrors().add(msg);
          }else {
            stepCrudVO.setExecute(raftExecute);
          }
        }else{
          msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
          msg= String.format(msg,colHeaderName);
          fieldValidator.getRowErrors().add(msg);
        }
        String globalPrefix = "G_";
        String testDataPrefix = "V_";
        colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_DATA;
        LOGGER.debug("raftData from excel "+raftData);
        List parameterList = null;
        Long validData = null;
        HashMap<String,Long> dataParamMap  = null;

        if(raftMasterDataVO.getDataParamList() !=null){
          parameterList = raftMasterDataVO.getDataParamList();
        }
        if(parameterList !=null){
          LOGGER.debug("parameterList "+parameterList);
          dataParamMap = BulkUploadUtilities.getMasterDataAsMap(parameterList);
        }
        if(raftData !=null){
          // Data beginning with "G_" or "V_" is looked up in the data parameter master list; a
          // match stores both the text and its id, and no match keeps only the text without a row
          // error. Data without either prefix is stored as plain text.
          if(raftData.startsWith(globalPrefix) || raftData.startsWith(testDataPrefix)){
            if(dataParamMap !=null){
              validData  = dataParamMap.get(raftData);
            }
            if(validData !=null){
              LOGGER.debug("raftData  with prefix but nt present"+raftData);
              stepCrudVO.setDataStr(raftData);
              stepCrudVO.setDataId(validData);
            }else{
              stepCrudVO.setDataStr(raftData);
            }
          }else{
            LOGGER.debug("raftData nt with prefix"+raftData);
            stepCrudVO.setDataStr(raftData);
          }
        }
      }
      LOGGER.debug("testCaseName :"+testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getName());
      LOGGER.debug("testCaseDesc :"+stepCrudVO.getDescription());
      LOGGER.debug("testCaseAction :"+ stepCrudVO.getActionId() +"actionName:"+stepCrudVO.getActionName());
      LOGGER.debug("testCaseObject :"+stepCrudVO.getObjectName());
      LOGGER.debug("testCaseLOC :"+stepCrudVO.getLineOfControl());
      LOGGER.debug("testCaseDataId :"+stepCrudVO.getDataId()+"testCaseDataStr :"+stepCrudVO.getDataStr());
      LOGGER.debug("testCaseParameters :"+stepCrudVO.getValues());
      LOGGER.debug("testCaseExecute :"+stepCrudVO.getExecute());
      // The step is appended to the shared RAFT step list even when this row produced errors, so
      // callers must check the returned error list before saving the test case.
      raftStepCrudVOs.add(stepCrudVO);

      LOGGER.debug("raftStepCrudVOs size"+raftStepCrudVOs.size());
      // The result always holds two entries in this order: the same data object passed in, now
      // holding the new step, and then the row error list.
      result.add(testCaseDataObject);
      result.add(fieldValidator.getRowErrors());
      return result;
    }catch (Exception e) {
     
      // Every failure, including WriteException and StestException, leaves this method wrapped as
      // StestSystemException.
      throw new StestSystemException(e);
    }finally{
      StestLogger.endMethodInstrument(this.getClass().getName(), "processRowForRaft");
    }
  }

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

	/*
	 * Imports the test cases of the selected sheets row by row and writes the
	 * results into an output workbook copied from the input workbook.
	 */
	private BulkUploadResult uploadAndWriteOutputXL(Session session, TenantVO tenantVO, BulkUploadParamsVO params, Workbook inputXls,
			Integer[] sheetNos, TestCaseImportConfig importConfig,
			HashMap<Integer, FieldRegister> fieldRegisterMap,
			HashMap<String, Long> typeDVMap, HashMap<String, Long> priorityDVMap, Map caseCustomFieldDataVOMap,
			Map stepCustomFieldDataVOMap, HashMap<String, Long> entityTypeDVMap, HashMap<String, Long> paramTypeDVMap,
			HashMap<String, Long> statusDVMap, HashMap<String, Long> failureCondDVMap, HashMap<String, Long> roleMap,
			HashMap<String, Long> automationEngineDVMap, HashMap<String, Long> preDependencyConditionDVMap,
			HashMap<String, Long> reversePreDependencyConditionDVMap, HashMap<String, Long> dataSourceMap,
			RaftMasterDataVO raftMasterDataVO, ScheduleImport scheduleImportEntity, HashMap<String, Long> teamMap, Map raftStepCustomFieldDataVOMap)
			throws IOException, WriteException, NamingException, StestException {
		try {
			BulkUploadResult bulkUploadResult = new BulkUploadResult();
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			String fullJobId = scheduleImportEntity.getJobId();
			bulkUploadResult.setJobId(fullJobId);
			String outputXlName = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_OUTPUT_XL_NAME + fullJobId;
			String outputXlPath = StestUtilities.stringConcat(StestUtilities.getAttachmentPath(session, ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_OUTPUT_PATH), "/", outputXlName, ".", ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT);
			StestUtilities.checkIfValidPath(outputXlPath);
			File outputXlFile = new File(outputXlPath);
			// createNewFile is atomic and returns false when the file already exists, so a job id
			// that was used before stops the import here rather than overwriting the earlier job's
			// output workbook.
			boolean createdOutputXL = outputXlFile.createNewFile();
			if (!createdOutputXL) {
				throw new IllegalStateException("Output XL file for Job " + fullJobId + " already exists");
			}
			// The output workbook is a copy of the input one, so sheet indexes and row numbers in
			// the input match the output and results are written next to the rows they belong to.
			WritableWorkbook outputWorkbook = Workbook.createWorkbook(outputXlFile, inputXls);
			bulkUploadResult.setOutputWorkbook(outputWorkbook);
			List<BulkUploadXlSheetResult> sheetWiseCount = new ArrayList<BulkUploadXlSheetResult>();
			bulkUploadResult.setSheetWiseCount(sheetWiseCount);
			Long projectId = params.getProjectId();
			List deletedCasePriorities = TestCaseFactory.findDeletedCasePriorities(session, projectId);
			HashMap<String, DomainValueVO> deletedCasePrioritiesDVMap = BulkUploadUtilities.getDeletedMasterDataAsMap(deletedCasePriorities);
			List deletedTestCaseStatus = TestCaseFactory.findDeletedTestCaseStatus(session, projectId);
			HashMap<String, DomainValueVO> deletedStatusDVMap = BulkUploadUtilities.getDeletedMasterDataAsMap(deletedTestCaseStatus);

			int noOfSheetsToImport = sheetNos.length;
			Integer sheetNumber = null;
			Sheet inputSheet = null;
			WritableSheet outputSheet = null;
			int mainHeaderRowNo = importConfig.getHeaderRowNo();
			// Headers take two rows: the row above the main header row is passed to the field
			// register as the first header row.
			int firstHeaderRowNo = mainHeaderRowNo - 1;
			boolean freshSheet = false;
			FieldRegister fieldRegister = null;
			HashMap<String, Integer> entityFieldColNos = null;
			// rowNo is declared outside the row loop because the loop body moves it forward by
			// hand when it skips a case that was already imported.
			int rowNo = 0,totalNoOfRows = 0,rowStartIndex = -1;
			Cell inputCell = null;
			String jobIdCellText = null;
			ArrayList insertOutputColsResult = null;
			int stmIdColNo = -1,sysOutputColNo = -1,jobIdColNo = -1,checkInCommentColNo = -1;
			ReqTestCaseOutputXLWriter outputXLWriter = null;
			BulkUploadXlSheetResult uploadXlSheetResult = null;
			int totalCasesProcessed = 0,errorCasesCnt=0;
			int inStmIdColNo = -1;
			int inCheckInCommentColNo = -1;
			int rowHeight = -1;
			TestCaseDataObject testCaseDataObject = null;
			ArrayList<String> testCaseErrors = null;
			ArrayList<String> rowErrors = null;
			ArrayList rowProcessResult = null;
			int testCaseEndPoint = -1,testCaseStartPoint = -1;
			String caseId = null;
			RowUploadParams rowUploadParams = null;
			String testCaseName = null;
			String checkInComment = null;			
			String folderMainPath="";
			String stmIdColumnLabel = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_CASE_ID_LABEL;
			boolean workflowStrict = ProjectFactory.getTcaseWorkflowStrictByProjectId(session, projectId);
			RowFieldValidator fieldValidator = null;
			UserTransaction utx = ctx.getUserTransaction();
			TestCaseImportStepMapping stepMapping = null;
			String calledCaseColName = null;
			int calledCaseColNo = -1;
			Label calledCaseCell = null;
			TestCaseImportFieldMapping fieldMapping = importConfig.getFieldMapping();
			TestCaseImportBasicDetailsMapping basicDetailsMapping = fieldMapping.getBasicDetails();
			String statusHeaderName = basicDetailsMapping.getStatus();
			Integer totalTestsProcessed = 0;
			Integer totalTestsError = 0;
				
			for (int i = 0; i < noOfSheetsToImport; i++) {
				// Build the display path of the target folder
				Long folderId = params.getTestCaseFolderId();
				LOGGER.debug("FOLDER ID "+folderId);
				String folderPath = TestCaseFactory.getFolderPath(session, folderId).toString(); 
				List<Object[]> parentFolderList = TestCaseFactory.getFolderMainString(session, folderId, folderPath);
				 LOGGER.debug("PARENT FOLDER "+parentFolderList.size());
				  // The path is rebuilt from scratch for each sheet, joining the first column of
				  // each parent row with "/", for example "Root/Module/Login". It becomes the
				  // "Imported into" label of the output columns.
				  folderMainPath = "";
				  for(int j=0; j< parentFolderList.size(); j++ ){	  
					  if(!folderMainPath.equalsIgnoreCase(""))
						  folderMainPath+="/";
					   Object[] row = parentFolderList.get(j);
					   folderMainPath+=row[0].toString();
					 }
				  LOGGER.debug("FOLDER MAIN PATH "+folderMainPath);
				
				sheetNumber = sheetNos[i];
				// Sheet numbers in sheetNos start at 1 and jxl sheet indexes start at 0, so sheet
				// 1 is index 0 in both workbooks.
				inputSheet = inputXls.getSheet(sheetNumber - 1);
				LOGGER.debug("Processing sheet no " + inputSheet.getName());
				outputSheet = outputWorkbook.getSheet(sheetNumber - 1);
				LOGGER.debug("Processing sheet no " + (sheetNumber - 1) + "#" + outputSheet);
				insertOutputColsResult = BulkUploadUtilities.insertOutputColumns(
						inputSheet,outputSheet,mainHeaderRowNo,ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_CASE_ID_LABEL,"Imported into "+folderMainPath,false);
				// insertOutputColumns returns an untyped list in a fixed order: fresh-sheet flag,
				// system output column, case id column, check-in comment column. These casts
				// depend on that order.
				freshSheet = (Boolean) insertOutputColsResult.get(0);
				sysOutputColNo = (Integer) insertOutputColsResult.get(1);
				stmIdColNo = (Integer) insertOutputColsResult.get(2);
				checkInCommentColNo = (Integer) insertOutputColsResult.get(3);
				LOGGER.debug("freshSheet: " + freshSheet);
				LOGGER.debug("sysOutputColNo: " + sysOutputColNo);
				LOGGER.debug("stmIdColNo: " + stmIdColNo);
				LOGGER.debug("checkInCommentColNo: " + checkInCommentColNo);
				totalCasesProcessed = 0;
				errorCasesCnt = 0;
				uploadXlSheetResult = new BulkUploadXlSheetResult();
				fieldRegister = fieldRegisterMap.get(sheetNumber);
				fieldRegister.populateInputParamColNos(firstHeaderRowNo,
						mainHeaderRowNo, stmIdColumnLabel);
				inStmIdColNo = fieldRegister.getInStmIdColNo();
				inCheckInCommentColNo = fieldRegister.getInCheckInCommentsColNo();
				entityFieldColNos = fieldRegister.getEntityFieldColNos();
				totalNoOfRows = inputSheet.getRows();
				LOGGER.debug("totalNoOfRows: " + totalNoOfRows);
				// Data starts on the row right after the main header row. If the header is row 2,
				// the first case starts on row 3.
				rowStartIndex = importConfig.getHeaderRowNo()+1;
				testCaseEndPoint = -1;
				caseId = null;
				outputXLWriter = new ReqTestCaseOutputXLWriter(
						outputSheet, sysOutputColNo,checkInCommentColNo, stmIdColNo);
				LOGGER.debug("rowStartIndex: " + rowStartIndex);
				testCaseStartPoint = rowStartIndex;
				Long userPK = ReqAndTestCaseServiceUtilities.getAppUserPK(
						session, params.getUserId());
				fieldValidator = new RowFieldValidator();
				fieldValidator.setSheet(inputSheet);
				fieldValidator.setEntityFieldColNos(entityFieldColNos);
				fieldValidator.setUserPK(userPK);
				fieldValidator.setUserSettings(userSettings);
				for (rowNo = rowStartIndex; rowNo < totalNoOfRows; rowNo++) {
					jobIdCellText = null;
					// A sheet that is not fresh already has output columns from an earlier run, so
					// the job id cell of each row shows whether that row was imported before.
					if (!freshSheet) {
						jobIdColNo = BulkUploadUtilities.getJobIdColNo(sysOutputColNo);						
						inputCell = inputSheet.getCell(jobIdColNo, rowNo);
						jobIdCellText = inputCell.getContents();
						jobIdCellText = (jobIdCellText != null && (!"".equals(jobIdCellText.trim())) ? jobIdCellText.trim() : null);
					}
					LOGGER.debug("jobIdCellText:"+jobIdCellText+"#");
					LOGGER.debug("rowNo: " + rowNo);
					// A row that equals testCaseStartPoint opens a new case. findTestCaseEndRowNo
					// finds its last row, and every row up to that one is a step row of the same
					// case.
					if (rowNo == testCaseStartPoint) {
						if (inStmIdColNo != -1) {
							inputCell = inputSheet.getCell(inStmIdColNo, rowNo);
							caseId = inputCell.getContents();
							caseId = (caseId != null && (!"".equals(caseId.trim())) ? caseId.trim() : null);
						} else {
							caseId = null;
						}
						testCaseName = RowFieldValidator.getTestCaseName(
								inputSheet, entityFieldColNos, basicDetailsMapping, rowNo);
						testCaseEndPoint = findTestCaseEndRowNo(inputSheet,
								entityFieldColNos, basicDetailsMapping, testCaseName, testCaseStartPoint);
						LOGGER.debug("testCaseEndPoint: " + testCaseEndPoint);						
						testCaseErrors = new ArrayList<String>();
						testCaseDataObject = null;
						// The blank system output is written and the case is counted only for rows
						// without a job id. Cases skipped as already imported do not add to the
						// sheet total.
						if (jobIdCellText == null) {
							outputXLWriter.writeBlankSystemOutput(rowNo, userSettings);
							totalCasesProcessed++;
						}
						// The first row of a case gets its own row height, and its step rows get
						// the normal height.
						rowHeight = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_ROW_HEIGHT_START_ROW_TCASE;
					} else {
						rowHeight = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_ROW_HEIGHT;
					}
					if (jobIdCellText == null) {
						outputSheet.setRowView(rowNo, rowHeight, false);
						rowUploadParams = new RowUploadParams();
						rowUploadParams.setImportConfig(importConfig);
						rowUploadParams.setInputSheet(inputSheet);
						rowUploadParams.setOutputSheet(outputSheet);
						rowUploadParams.setParams(params);
						rowUploadParams.setFieldRegister(fieldRegister);
						rowUploadParams.setRowNo(rowNo);
						rowUploadParams.setTypeDVMap(typeDVMap);
						rowUploadParams.setAutomationEngineDVMap(automationEngineDVMap);
						rowUploadParams.setPreDependencyConditionDVMap(preDependencyConditionDVMap);
						rowUploadParams.setDerivedPreDependencyConditionDVMap(reversePreDependencyConditionDVMap);
						rowUploadParams.setEntityTypeDVMap(entityTypeDVMap);
						rowUploadParams.setParameterTypeDVMap(paramTypeDVMap);
						rowUploadParams.setPriorityDVMap(priorityDVMap);
						rowUploadParams.setCustomFieldDataVOMap(caseCustomFieldDataVOMap);
						rowUploadParams.setDeletedCasePrioritiesDVMap(deletedCasePrioritiesDVMap);
						rowUploadParams.setStepCustomFieldDataVOMap(stepCustomFieldDataVOMap);
						rowUploadParams.setRaftStepCustomFieldDataVOMap(raftStepCustomFieldDataVOMap);
						rowUploadParams.setStatusDVMap(statusDVMap);
						rowUploadParams.setDeletedStatusDVMap(deletedStatusDVMap);
						rowUploadParams.setFailureCondDVMap(failureCondDVMap);
						rowUploadParams.setRoleMap(roleMap);
						rowUploadParams.setTeamMap(teamMap);
						rowUploadParams.setDataSourceMap(dataSourceMap);
						LOGGER.debug("caseId b4 process row function  call "+caseId);
						// The result list holds the updated case data object at index 0 and the
						// row's error messages at index 1.
						rowProcessResult = processRow(session, tenantVO,
								caseId, rowUploadParams, testCaseDataObject,
								outputXLWriter, params, raftMasterDataVO, userSettings);
						testCaseDataObject = (TestCaseDataObject) rowProcessResult.get(0);
						rowErrors = (ArrayList<String>) rowProcessResult.get(1);
						if (rowErrors != null && (!rowErrors.isEmpty())) {
							if (testCaseErrors != null) {
								testCaseErrors.addAll(rowErrors);
							}
							// Errors on a case's first row use the writer's default format. Errors
							// on its step rows use the data cell format.
							if (rowNo == testCaseStartPoint) {
								outputXLWriter.writeError(rowNo, rowErrors);
							} else {
								outputXLWriter.writeError(rowNo, rowErrors, BulkUploadUtilities.getDataCellFormat());
							}
						}
						if (inCheckInCommentColNo!=-1 && rowNo==testCaseStartPoint) {
							inputCell = inputSheet.getCell(inCheckInCommentColNo, rowNo);
							checkInComment = inputCell.getContents();
							LOGGER.debug("checkInComment :"+checkInComment);
							checkInComment = (checkInComment != null && (!"".equals(checkInComment.trim())) ? checkInComment.trim() : null);
							LOGGER.debug("checkInComment :"+checkInComment);
							// This assumes processRow returned a case data object holding a CrudVO
							// for the first row, because the comment is set on it straight away.
							testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().setComments(checkInComment);
						}
						ALMStatusVO resultantStatusVO = new ALMStatusVO();
						// A case is committed only on its last row, and only when none of its rows
						// had errors. Otherwise it counts as an error and nothing is saved for it.
						if (rowNo == testCaseEndPoint) {
							LOGGER.debug("Break Point reached for Test Case");
							if (testCaseErrors != null && testCaseErrors.isEmpty()) {
								try {
									resultantStatusVO = commitTestCase(session,tenantVO,utx,caseId,
											testCaseDataObject,	testCaseStartPoint,	outputXLWriter,
											params,	fullJobId,statusDVMap,deletedStatusDVMap, workflowStrict,
											statusHeaderName,fieldValidator, null);
								}
								 catch (Throwable th) {
									errorCasesCnt++;
									totalTestsError++;									
									if(session.isOpen()){
										session.close();
									}
									session = getSession(tenantVO);
								}
							} else {
								errorCasesCnt++;
								totalTestsError++;
							}
							// Whatever the outcome, the next case starts on the row after this
							// case's last row.
							testCaseStartPoint = testCaseEndPoint + 1;
							totalTestsProcessed++;
							// Job progress is saved and flushed after every case, so the schedule
							// record shows the live count of processed and failed cases during a
							// long import.
							scheduleImportEntity.setEntityProcessed(totalTestsProcessed);
							scheduleImportEntity.setErrorCount(totalTestsError);
							session.update(scheduleImportEntity);
							LOGGER.debug("seesion update is done");
							session.flush();
							LOGGER.debug("seesion flush is done");
						}
					} else {
						// A row that was imported before (it has a job id) skips the rest of its
						// case. Setting rowNo to the end row lets the loop's increment move to the
						// first row of the next case.
						rowNo = testCaseEndPoint;
						testCaseStartPoint = testCaseEndPoint+1;
					}
				}
				
				// Add a called case ID column to the output sheet when the sheet has none
				fieldMapping = importConfig.getFieldMapping();
				stepMapping = fieldMapping.getTestStep();
				if(stepMapping.getName()!=null)
				{
					calledCaseColName = stepMapping.getCalledCase();
					// This unboxes the value from the map, so a called-case column name missing
					// from the map would throw a NullPointerException. A stored -1 means the sheet
					// has no called-case column, and one is then inserted at the position of the
					// step name column.
					calledCaseColNo = entityFieldColNos.get(calledCaseColName);
					if(calledCaseColNo == -1)
					{
					  calledCaseColNo = BulkUploadUtilities.getColNo(mainHeaderRowNo, stepMapping.getName(), outputSheet);
					  LOGGER.debug("calledCaseColNo "+calledCaseColNo);
					  outputSheet.insertColumn(calledCaseColNo);
					  calledCaseCell = new Label(calledCaseColNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_CALLED_CASE_CASEID, BulkUploadUtilities.getSTMIdHeaderFormat());		  		      
					  outputSheet.addCell(calledCaseCell);
				    }
				}
				uploadXlSheetResult.setTotalCount(totalCasesProcessed);
				uploadXlSheetResult.setErrorCount(errorCasesCnt);
				uploadXlSheetResult.setSheetNo(sheetNumber);
				sheetWiseCount.add(uploadXlSheetResult);
				LOGGER.debug("Over sheet no " + inputSheet.getName());
			}
			LOGGER.debug("totalCasesProcessed:"+totalCasesProcessed);
			LOGGER.debug("errorCasesCnt:"+errorCasesCnt);
			// Both counters are reset for each sheet, so this success count covers only the last
			// sheet processed. The per-sheet totals are kept in sheetWiseCount.
			Integer succesfultestcases = totalCasesProcessed-errorCasesCnt;
			LOGGER.debug("succesfultestcases:"+succesfultestcases);
			bulkUploadResult.setNoOfTestCasesImported(succesfultestcases);
			
			return bulkUploadResult;
		} catch (Exception e) {
			throw new StestSystemException(e);
		}
	}

    /**
     * Uploads each requested sheet row by row, with one user transaction per row. Sheet numbers
     * are 1-based. The returned result holds the output workbook, and this method neither writes
     * nor closes it. A row whose job id cell is already filled counts toward the sheet total but
     * is not uploaded again.
     */
    private BulkUploadResult uploadAndWriteOutputXLForDatasets(Session session, TenantVO tenantVO,
            BulkUploadParamsVO params,
            Workbook inputXls, Integer[] sheetNos, DatasetVO masterDataset,
            HashMap<Integer, FieldRegister> fieldRegisterMap,
            Integer headerRowNo) throws IOException, WriteException, NamingException,
                    HibernateException, StestException {

        UserSettings userSettings = tenantVO.getUserDateTimeSettings();

        BulkUploadResult bulkUploadResult = new BulkUploadResult();
        List masterDatasetElements = masterDataset.getDatasetElements();

        LOGGER.debug("n uploadAndWriteOutputXLForDatasets");
        // The job id comes from a database sequence, so each run gets a distinct output file name
        // and job id prefix.
        Long jobId = RequirementFactory.findNextValForSequence(session, ALMApplicationProperties.BULK_UPLOAD_DATASET_JOBID_SEQUENCE);
        LOGGER.debug("jobId: " + jobId);
        String fullJobId = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_DATASET_JOBID_PREFIX + jobId;
        bulkUploadResult.setJobId(fullJobId);

        String outputXlName = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_DATASET_OUTPUT_XL_NAME + fullJobId;

        String outputXlPath = StestUtilities.stringConcat(
                StestUtilities.getAttachmentPath(session, ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_DATASETS_OUTPUT_PATH),
                "/", outputXlName, ".", ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT);

        LOGGER.debug("outputXlPath: " + outputXlPath);
        StestUtilities.checkIfValidPath(outputXlPath);
        File outputXlFile = new File(outputXlPath);
        // createNewFile returns false when the file already exists. Failing here keeps an earlier
        // job's output from being overwritten.
        boolean createdOutputXL = outputXlFile.createNewFile();
        if (!createdOutputXL) {
            throw new IllegalStateException("Output XL file for Job " + jobId + " already exists");
        }

        // The output workbook starts as a copy of the input, so the user's columns are kept and
        // the system columns are added beside them.
        WritableWorkbook outputWorkbook = Workbook.createWorkbook(outputXlFile, inputXls);
        bulkUploadResult.setOutputWorkbook(outputWorkbook);

        List<BulkUploadXlSheetResult> sheetWiseCount = new ArrayList<>();
        bulkUploadResult.setSheetWiseCount(sheetWiseCount);

        int i = 0;
        int noOfSheetsToImport = sheetNos.length;
        Integer sheetNumber = null;
        Sheet inputSheet = null;
        WritableSheet outputSheet = null;
        int mainHeaderRowNo = headerRowNo.intValue();
        boolean freshSheet = false;
        FieldRegister fieldRegister = null;
        HashMap<String, Integer> entityFieldColNos = null;
        int rowNo = 0;
        int totalNoOfRows = 0;
        int rowStartIndex = -1;
        Cell inputCell = null;
        String jobIdCellText = null;
        ArrayList insertOutputColsResult = null;
        int sysOutputColNo = -1, jobIdColNo = -1;
        ReqTestCaseOutputXLWriter outputXLWriter = null;
        BulkUploadXlSheetResult uploadXlSheetResult = null;
        int totalDataSetsProcessed = 0, errorDataSetCnt = 0;
        int rowHeight = -1;
      
        DatasetVO datasetVO  =   null;


        ArrayList<String> testCaseErrors = null;
        ArrayList<String> rowErrors = null;
        ArrayList rowProcessResult = null;
        RowUploadParams rowUploadParams = null;
        UserTransaction utx = ctx.getUserTransaction();


        for (i = 0; i < noOfSheetsToImport; i++) {
            sheetNumber = sheetNos[i];

            // jxl sheet indexes are 0-based, so sheet number 1 maps to index 0.
            inputSheet = inputXls.getSheet(sheetNumber.intValue() - 1);
            LOGGER.debug("Processing sheet no " + inputSheet.getName());
            outputSheet = outputWorkbook.getSheet(sheetNumber.intValue() - 1);
            LOGGER.debug("Processing sheet no " + (sheetNumber.intValue() - 1) + "#" + outputSheet);
            // The result list holds the fresh-sheet flag as a Boolean at index 0 and the first
            // system output column as an Integer at index 1. The job id, error and comments
            // columns are all derived from that column.
            insertOutputColsResult = BulkUploadUtilities.insertOutputColumnsForDatasets(inputSheet, outputSheet, mainHeaderRowNo);
            freshSheet = ((Boolean) insertOutputColsResult.get(0)).booleanValue();
            sysOutputColNo = ((Integer) insertOutputColsResult.get(1)).intValue();

            fieldRegister = fieldRegisterMap.get(sheetNumber);

            totalDataSetsProcessed = 0;
            errorDataSetCnt = 0;
            uploadXlSheetResult = new BulkUploadXlSheetResult();
            entityFieldColNos = fieldRegister.getEntityFieldColNos();
            totalNoOfRows = inputSheet.getRows();
            LOGGER.debug("totalNoOfRows: " + totalNoOfRows);
            // Data starts on the row after the header and runs up to getRows(), exclusive. For
            // example, header row 2 with 10 rows gives data rows 3 through 9.
            rowStartIndex = headerRowNo.intValue() + 1;
            outputXLWriter = new ReqTestCaseOutputXLWriter(outputSheet);
            outputXLWriter.setSysOutputColNo(sysOutputColNo);
            outputXLWriter.setJobIdColNo(BulkUploadUtilities.getJobIdColNoDataset(sysOutputColNo));
            outputXLWriter.setErrorColNo(BulkUploadUtilities.getErrorColNoDataset(sysOutputColNo));
            outputXLWriter.setSysCommentsColNo(BulkUploadUtilities.getSysCommentsColNoDataset(sysOutputColNo));

            LOGGER.debug("rowStartIndex: " + rowStartIndex);

            for (rowNo = rowStartIndex; rowNo < totalNoOfRows; rowNo++) {
                // Every data row is counted, including rows skipped because they already carry a
                // job id.
                totalDataSetsProcessed++;
                jobIdCellText = null;
                // Only a sheet that already went through an upload has a job id column to read. On
                // a fresh sheet every row is treated as new.
                if (!freshSheet) {
                    jobIdColNo = BulkUploadUtilities.getJobIdColNoDataset(sysOutputColNo);
                    inputCell = inputSheet.getCell(jobIdColNo, rowNo);
                    jobIdCellText = inputCell.getContents();
                    // A cell holding only whitespace counts as empty, so that row is uploaded.
                    jobIdCellText = (jobIdCellText == null || "".equals(jobIdCellText.trim()) ? null : jobIdCellText.trim());
                }

                LOGGER.debug("jobIdCellText:" + jobIdCellText + "#");
                LOGGER.debug("rowNo: " + rowNo);

                rowHeight = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_ROW_HEIGHT;

                // Rows that already carry a job id were uploaded before and are skipped
                if (jobIdCellText == null) {
                    outputSheet.setRowView(rowNo, rowHeight, false);

                    // Clears this row's system output cells, so leftover text does not sit next to
                    // the new job id or error.
                    outputXLWriter.writeBlankSystemOutputFordataset(rowNo);
                    String userId = params.getUserId();
                    AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
                    Long userPK = appUser.getId();
                    datasetVO = new DatasetVO();
                    datasetVO.setTestCaseVersionId(masterDataset.getTestCaseVersionId());
                    datasetVO.setAutoCase(masterDataset.getAutoCase());
                    datasetVO.setUserPk(userPK);
                    rowUploadParams = new RowUploadParams();
                    rowUploadParams.setMasterDatasetElements(masterDatasetElements);
                    rowUploadParams.setInputSheet(inputSheet);
                    rowUploadParams.setOutputSheet(outputSheet);
                    rowUploadParams.setParams(params);
                    rowUploadParams.setFieldRegister(fieldRegister);
                    rowUploadParams.setRowNo(rowNo);

                    // An empty error list means the row passed validation. Any entry means it is
                    // counted as an error and not saved.
                    rowErrors = processRowForDataset(session, rowUploadParams, datasetVO,outputXLWriter, userSettings);

                    if (rowErrors.isEmpty()) {

                        LOGGER.debug("datasetVO : " + datasetVO);
                        try {
                            commitdataset(session, tenantVO, utx, jobId.toString(), datasetVO, rowNo, outputXLWriter, params);
                        } catch (Throwable th) {
                            errorDataSetCnt++;
                            if (session.isOpen()) {
                                session.close();
                            }
                            session = getSession(tenantVO);
                        } 
                      
                    } else {
                        errorDataSetCnt++;
                        LOGGER.debug("rowErrors : " + rowErrors);
                    }
                }
            }
            uploadXlSheetResult.setTotalCount(totalDataSetsProcessed);
            uploadXlSheetResult.setErrorCount(errorDataSetCnt);
            uploadXlSheetResult.setSheetNo(sheetNumber);
            sheetWiseCount.add(uploadXlSheetResult);

            LOGGER.debug("Over sheet no " + inputSheet.getName());
        }

        return bulkUploadResult;
    }



    /**
     * Builds the RAFT test data output workbook the same way as the dataset upload, with a new
     * output file named after the given job id. Rows are only sized and given per-row parameters.
     * Nothing in this method raises the error count above zero.
     */
    private BulkUploadResult uploadAndWriteOutputXLForRaftTestData(Session session, BulkUploadParamsVO params,
            Workbook inputXls, Integer[] sheetNos,  Long testDataId,
            HashMap<Integer, FieldRegister> fieldRegisterMap,	Integer headerRowNo,
            Long jobId, String fullJobId) throws IOException, WriteException, NamingException, StestException {

        LOGGER.debug("uploadAndWriteOutputXLForRaftTestData");

        BulkUploadResult bulkUploadResult = new BulkUploadResult();
        LOGGER.debug("jobId: " + jobId);

        bulkUploadResult.setJobId(fullJobId);

        String outputXlName = ALMApplicationProperties.BULK_UPLOAD_RAFT_TESTDATA_OUTPUT_XL_NAME + fullJobId;
        LOGGER.debug("outputXlName:" + outputXlName);

        String outputXlPath = StestUtilities.stringConcat(
                StestUtilities.getAttachmentPath(session, ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_RAFT_TESTDATA_OUTPUT_PATH),
                "/", outputXlName, ".", ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT);

        LOGGER.debug("outputXlPath: " + outputXlPath);
        StestUtilities.checkIfValidPath(outputXlPath);
        File outputXlFile = new File(outputXlPath);
        // Refuses to overwrite output left by an earlier run with the same job id.
        boolean createdOutputXL = outputXlFile.createNewFile();
        if (!createdOutputXL) {
            throw new IllegalStateException("Output XL file for Job " + jobId + " already exists");
        }

        WritableWorkbook outputWorkbook = Workbook.createWorkbook(outputXlFile, inputXls);
        bulkUploadResult.setOutputWorkbook(outputWorkbook);

        List<BulkUploadXlSheetResult> sheetWiseCount = new ArrayList<>();
        bulkUploadResult.setSheetWiseCount(sheetWiseCount);

        int i = 0;
        int noOfSheetsToImport = sheetNos.length;
        LOGGER.debug("noOfSheetsToImport:" + noOfSheetsToImport);
        Integer sheetNumber = null;
        Sheet inputSheet = null;
        WritableSheet outputSheet = null;
        FieldRegister fieldRegister = null;
        HashMap<String, Integer> entityFieldColNos = null;
        int rowNo = 0;
        int totalNoOfRows = 0;
        int rowStartIndex = -1;
        Cell inputCell = null;
        String jobIdCellText = null;
        ArrayList insertOutputColsResult = null;
        ReqTestCaseOutputXLWriter outputXLWriter = null;
        BulkUploadXlSheetResult uploadXlSheetResult = null;
        int totalDataSetsProcessed = 0, errorDataSetCnt = 0;
        int rowHeight = -1;
       
        DatasetVO datasetVO  =   null;

        ArrayList<String> testCaseErrors = null;
        ArrayList<String> rowErrors = null;
        ArrayList rowProcessResult = null;
        RowUploadParams rowUploadParams = null;


        for (i = 0; i < noOfSheetsToImport; i++) {
            sheetNumber = sheetNos[i];

            // Sheet numbers are 1-based and jxl indexes are 0-based.
            inputSheet = inputXls.getSheet(sheetNumber.intValue() - 1);
            LOGGER.debug("Processing sheet name " + inputSheet.getName());
            outputSheet = outputWorkbook.getSheet(sheetNumber.intValue() - 1);
            LOGGER.debug("Processing sheet no " + (sheetNumber.intValue() - 1) + "#" + outputSheet);

            fieldRegister = fieldRegisterMap.get(sheetNumber);

            totalDataSetsProcessed = 0;
            errorDataSetCnt = 0;
            uploadXlSheetResult = new BulkUploadXlSheetResult();
            entityFieldColNos = fieldRegister.getEntityFieldColNos();
            totalNoOfRows = inputSheet.getRows();
            LOGGER.debug("totalNoOfRows: " + totalNoOfRows);
            rowStartIndex = headerRowNo.intValue()+1;
            LOGGER.debug("rowStartIndex: " + rowStartIndex);

            // Every row after the header is counted. This path has no job id cell check.
            for (rowNo = rowStartIndex; rowNo < totalNoOfRows; rowNo++) {
                totalDataSetsProcessed++;
                jobIdCellText = null;

                LOGGER.debug("jobIdCellText:" + jobIdCellText + "#");
                LOGGER.debug("rowNo: " + rowNo);

                rowHeight = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_ROW_HEIGHT;

                outputSheet.setRowView(rowNo, rowHeight, false);

                String userId= params.getUserId();
                AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
                Long userPK = appUser.getId();
                datasetVO = new DatasetVO();
                datasetVO.setUserPk(userPK);
                rowUploadParams = new RowUploadParams();
                rowUploadParams.setInputSheet(inputSheet);
                rowUploadParams.setOutputSheet(outputSheet);
                rowUploadParams.setParams(params);
                rowUploadParams.setFieldRegister(fieldRegister);
                rowUploadParams.setRowNo(rowNo);
            }

            uploadXlSheetResult.setTotalCount(totalDataSetsProcessed);
            uploadXlSheetResult.setErrorCount(errorDataSetCnt);
            uploadXlSheetResult.setSheetNo(sheetNumber);
            sheetWiseCount.add(uploadXlSheetResult);

            LOGGER.debug("Over sheet no " + inputSheet.getName());
        }

        return bulkUploadResult;
    }

    /**
     * Saves one dataset in its own user transaction. On failure the error is written to the row
     * and the exception is rethrown. The finally block always ends the transaction, either by
     * rollback or by commit.
     */
    private void commitdataset(Session session, TenantVO tenantVO, UserTransaction utx, String jobId,
            DatasetVO datasetVO, int rowNo,
            ReqTestCaseOutputXLWriter outputXLWriter,
            BulkUploadParamsVO bulkUploadParams)
            throws  StestException, WriteException, SystemException {

        try {
            utx.begin();
            TestCaseServiceBeanImpl tcaseService = new TestCaseServiceBeanImpl();
            Long statusPKOnScreen = null;
            ALMStatusVO datasetStatusVO = null;
            String userId = bulkUploadParams.getUserId();
            AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
            Long userPK = appUser.getId();
            datasetVO.setCreatedById(userPK);
            // The stored job id uses the same prefix as the one written into the output sheet, so
            // both identify the same run.
            datasetVO.setJobId(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_DATASET_JOBID_PREFIX + jobId);
            
            datasetStatusVO =  tcaseService.handleAddDataset(session,tenantVO, datasetVO);
            // The job id is written only after handleAddDataset returns normally. A failed row
            // shows an error instead.
            outputXLWriter.writeJobIdFordataSet(rowNo, ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_DATASET_JOBID_PREFIX + jobId);
        } catch (StestException ex) {
            LOGGER.printStackTrace(ex);
            // Marking rollback-only makes the finally block roll back instead of commit.
            utx.setRollbackOnly();
            outputXLWriter.writeError(rowNo, ex.getMessage());
            throw ex;
        }catch (Throwable th) {
            LOGGER.printStackTrace(th);
            utx.setRollbackOnly();
            // Unexpected failures show the generic message in the sheet, and the full trace goes
            // only to the log.
            outputXLWriter.writeError(rowNo, ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
            throw new StestSystemException(th);
        } 
       finally {
            try {
                // The status is read once, before the flush, and that value decides between commit
                // and rollback.
                int status = utx.getStatus();
                if (Status.STATUS_MARKED_ROLLBACK != status) {
                    try {
                        // Flushing pushes pending Hibernate changes into the transaction before it
                        // commits. The flush is skipped when the transaction is already marked for
                        // rollback.
                        session.flush();
                    } catch (Throwable th) {
                        LOGGER.printStackTrace(th);
                        utx.setRollbackOnly();
                    }
                }
                if (Status.STATUS_MARKED_ROLLBACK == status) {
                    utx.rollback();
                } else {
                    utx.commit();
                }

            } catch (Throwable th) {
                // Any failure while committing or rolling back is wrapped. Because this throw
                // comes from finally, it replaces any exception that a catch block was already
                // throwing.
                throw new StestSystemException(th);
            }
        }
    }

    /**
	 * Commit the test case to the database. The parameter "caseId" is not null in case of case update.
	 */
	private ALMStatusVO commitTestCase (Session session, TenantVO tenantVO, UserTransaction utx, String caseId, TestCaseDataObject testCaseDataObject,int testCaseStartPoint,ReqTestCaseOutputXLWriter outputXLWriter,BulkUploadParamsVO bulkUploadParams,String fullJobId,HashMap<String, Long> statusDVMap,HashMap<String,DomainValueVO> deletedStatusDVMap, Boolean workflowStrict,String statusColHeaderName,RowFieldValidator fieldValidator,WritableSheet outputSheet ) throws StestException, WriteException, SystemException {
    	// Commits one uploaded test case in its own user transaction. It adds a new case when
    	// caseId is null, otherwise it updates, and often checks out, the existing case. The
    	// check-in results or the error are written to the output row at testCaseStartPoint.
    	LOGGER.debug("Committing test case: "+caseId);
    	LOGGER.debug("testCaseStartPoint in commitToTestCase:"+testCaseStartPoint);
    	ALMStatusVO resultantStatusVO = new ALMStatusVO();
		BulkUploadUtilities bulkUploadUtilities=new BulkUploadUtilities();
		UserSettings userSettings=tenantVO.getUserDateTimeSettings();
    	try {
	        //Start User Transaction
			utx.begin();	
			TestCaseServiceBeanImpl testCaseService=new TestCaseServiceBeanImpl();
			TestCaseCrudVO testCaseCrudVO = testCaseDataObject.getTestCaseCrudVO();
			testCaseCrudVO.setJobId(fullJobId);
			ReqBulkUploadServiceBeanImpl reqBulkUploadServiceBeanImpl=new ReqBulkUploadServiceBeanImpl();
			Long projectId= bulkUploadParams.getProjectId();
			String userId = bulkUploadParams.getUserId();
			String roleIdCsv = bulkUploadParams.getRoleIdCsv();
			String groupIdCsv =bulkUploadParams.getGroupIdCsv();
			Long statusPKOnScreen = null;
			ALMStatusVO caseStatusVO = null;
			ALMStatusVO statusVO = null;
			Long versionToCommitId = null;
			Long workingVersionId = null;
			Long statusPK = null;
			String statusPKDomVal = null;;
			Long[] roleIds = null;
			boolean updateFlag =false;
			testCaseCrudVO.setRoleIdCsv(roleIdCsv);
			Long userPK = ReqAndTestCaseServiceUtilities.getAppUserPK(session, userId);
			// A blank role CSV leaves roleIds null.
			if(roleIdCsv!=null && !"".equals(roleIdCsv.trim())) {
				LOGGER.debug("projectId "+projectId+" roleIdCSV "+roleIdCsv);
				String [] roleIdsAsString = roleIdCsv.split(",");
				roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
				LOGGER.debug("ROLE IDS "+roleIds);
			}
			testCaseCrudVO.setRoleIds(roleIds);
			String folderPath=testCaseCrudVO.getFolderPath();
			LOGGER.debug("folderPath in commitTestCase"+folderPath);
			Long  folderId=findOrCreateFolder(session,tenantVO,testCaseService,folderPath,projectId,userId,roleIdCsv,groupIdCsv);
			testCaseCrudVO.setFolderId(folderId);
			List startStateList = testCaseService.getStartState(session,projectId);
			// A null caseId means the row creates a new case. Its status is validated against the
			// project's start states and the default status. No current status exists yet, so
			// those arguments are null.
			if(caseId == null) {
				statusPK = getValidateStatusMap(session,projectId,caseId,testCaseStartPoint,statusDVMap,deletedStatusDVMap,workflowStrict,statusColHeaderName,bulkUploadParams.getDefaultStatus(),null,fieldValidator,null,startStateList);
				testCaseCrudVO.getTestCaseDetails().setStatus(BulkUploadUtilities.getDomainValueVO(statusPK));
				//Add Test Case
				caseStatusVO = testCaseService.handleAddTestCase(session, tenantVO, testCaseCrudVO);
				caseId = caseStatusVO.getEntityId();
				resultantStatusVO.setEntityId(caseId);
				versionToCommitId = caseStatusVO.getVersionId();//new version id
				TestCaseDetailsCrudVO testCaseVO =   new TestCaseDetailsCrudVO();
				// Data source and row number are saved only when the row names a data source.
				if(testCaseCrudVO.getTestCaseDetails().getDataSourceId() != null ) {
					testCaseVO.setDataRowNo(testCaseCrudVO.getTestCaseDetails().getDataRowNo());
					testCaseVO.setUserPk(userPK);
					testCaseVO.setVersionId(versionToCommitId);
					testCaseVO.setDataSourceId(testCaseCrudVO.getTestCaseDetails().getDataSourceId());
					LOGGER.debug("datatSourceId after setting in commitTestCase" + testCaseVO.getDataSourceId());
					testCaseService.handleSaveTestConfigAndDataSource(session, testCaseVO);
				}
				if(testCaseDataObject.getTestStepCrudVOs() != null) {
					//Add Test Steps
					ArrayList<TestStepCrudVO> testStepCrudVOs = testCaseDataObject.getTestStepCrudVOs();
					int size = testStepCrudVOs.size();
					LOGGER.debug("manual step size:" + size);
					TestStepCrudVO step = null;
					 for(int i=0;i<size;i++) {
						 step = testStepCrudVOs.get(i);
						 step.setVersionId(versionToCommitId);
						 step.setUserId(userId);
						 statusVO = testCaseService.handleAddTestStep(session, tenantVO, step);
						 Long stepId = new Long(statusVO.getEntityId());
						 addParameters(session, testCaseService, step, stepId, versionToCommitId);
						 // Child steps are added only for parent steps that have a non-empty child
						 // list. They are attached under the id of the parent step just created.
						 if(step.isParentFlag() && step.getChildStepList() != null && !step.getChildStepList().isEmpty())
						 {
							 addChildSteps(session, tenantVO,step.getChildStepList(), userId,versionToCommitId, stepId,testCaseService);
						 }
					 }
				}
				StepListVO raftTestStepCrudVOs = testCaseDataObject.getRaftStepListVO();
				LOGGER.debug("versionTo commit"+versionToCommitId);
				LOGGER.debug("raftTestStepCrudVOs"+raftTestStepCrudVOs);
				// The RAFT step list is dereferenced without a null check, so the data object must
				// always carry one, even if it is empty.
				if(!raftTestStepCrudVOs.getTestSteps().isEmpty()) {
					raftTestStepCrudVOs.setTestCaseVersionId(versionToCommitId);
					raftTestStepCrudVOs.setUserId(userId);
					raftTestStepCrudVOs.setProjectId(projectId);
					List<TestStepCrudVO> stepCrudVOList=raftTestStepCrudVOs.getTestSteps();
					TestStepCrudVO stepCrudVO=new TestStepCrudVO();
					for(int i=0;i<stepCrudVOList.size();i++)
					{
						stepCrudVO=stepCrudVOList.get(i);
						LOGGER.debug("Execute inside loop"+stepCrudVO.getExecute());
						LOGGER.debug("dataID"+stepCrudVO.getDataId());
						LOGGER.debug("dataStr"+stepCrudVO.getDataStr());
						LOGGER.debug("dataStr"+stepCrudVO.getDataStr());
						LOGGER.debug("description"+stepCrudVO.getDescription());
						LOGGER.debug("description"+stepCrudVO.getActionName());
						// In the add path every RAFT step gets id -1 and the detached flag, so
						// each one is saved as a new step of the new version.
						stepCrudVO.setId(-1l);
						stepCrudVO.setDetached(true);
						LOGGER.debug("inside for loop");
					}
					LOGGER.debug("raft step project id:"+projectId+">>"+raftTestStepCrudVOs.getProjectId());
					statusVO = testCaseService.handleSaveRaftTestSteps(session, tenantVO, raftTestStepCrudVOs);
				}
				//Process Mapping
				processMapping(testCaseCrudVO.getMapping(), caseId,session,userId,projectId);
				//Process Dependencies
				dependencyMapping(testCaseCrudVO.getPreDependencyList(), caseId, session, userId, projectId,"IMPORT_DEPENDENCY_TYPE");
				//Process Reverse Dependencies
				dependencyMapping(testCaseCrudVO.getDerivedPreDependencyList(), caseId, session, userId, projectId,"IMPORT_REVERSE_DEPENDENCY_TYPE");
				//Process Defects
				defectsMapping(testCaseCrudVO.getLinkedDefectIds(), caseId, session, userId, projectId);
				//Process Labels				
				processLabels(tenantVO,testCaseCrudVO.getLabels(), caseId, null, session, userId, projectId, roleIdCsv, groupIdCsv, updateFlag);
				//Process Documents
				documentsMapping(testCaseCrudVO.getLinkedDocumentIdsList(), testCaseCrudVO.getLinkedDocumentsVersionIdsList(), caseId, versionToCommitId, session, userId, projectId, updateFlag);
				//Check In Test Case
				
				String[] versionIdsArray={versionToCommitId.toString()};
				testCaseCrudVO.getTestCaseDetails().setVersionIdsArray(versionIdsArray);
				String[] caseIdsArray={caseId};
				testCaseCrudVO.getTestCaseDetails().setCaseIdsArray(caseIdsArray);
				testCaseCrudVO.setImportFlag("Y");
				statusVO = testCaseService.handleCheckInTestCase(session, tenantVO, testCaseCrudVO);
				if(!statusVO.isSuccessful())
				{
					ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(), "System Error Occurred. Please contact Administrator.");
				}
			} else { //case update
				TestCaseDetailsCrudVO testCaseDetails =testCaseCrudVO.getTestCaseDetails();
				testCaseDetails.setCaseId(caseId);
				String[] caseIdsArray={caseId};
				testCaseCrudVO.getTestCaseDetails().setCaseIdsArray(caseIdsArray);
				// This is a LIKE pattern that limits the lookup to the current project. For
				// example, project 12 gives "TC12/%".
				String path = StestUtilities.stringConcat("TC",projectId.toString(),"/","%");
        		TestCase testCase = TestCaseFactory.findTestCaseInProject(session,caseId,path);
        		if(testCase==null) {
        			String msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_INVALID_CASE_ID;
        			 msg = String.format(msg, caseId);
        			ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
        		}
        		Long currentFolderId=testCase!=null?testCase.getFolder().getId():null;	
        		// Authorization is checked on the target folder only when the row moves the case
        		// to a different folder.
        		if (!folderId.equals(currentFolderId)) {
           			 TestCaseFolder folderToBeMoved=TestCaseFolderFactory.findByPrimaryKey(session, folderId);
           			 String parentPath=folderToBeMoved.getPathMap().getPath();
           			 Long parentPathMapId=folderToBeMoved.getPathMap().getId();
           			 ALMQueryVO queryVO=new ALMQueryVO();
           			 queryVO.setProjectId(projectId);
           			 queryVO.setUserPK(userPK);
           			 queryVO.setRoleIdCsv(roleIdCsv);
           			 queryVO.setGroupIdCsv(groupIdCsv);
           			 String entityType="ENTITY_TYPE_TESTCASE";
           			 RbacFolderTreeHandler.authorizeCreateAction(session, tenantVO, entityType, parentPathMapId, parentPath, queryVO);
           		 }
        		// Deleted cases are rejected. The message names the user who last updated the
        		// case.
        		if ("Y".equals(testCase.getDeleteFlag())) {
        			String msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_DELETED_BY_USER;
        			AppUser appUser=testCase.getLastUpdatedBy();
        			msg = String.format(msg,appUser.getName(),appUser.getUserId());
        			ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
        		}
        		TestCaseVersion workingVersion = testCase.getWorkingVersion();
        		workingVersionId=workingVersion.getId();
        		statusPKOnScreen = workingVersion.getStatus().getId();
        		statusPKDomVal = workingVersion.getStatus().getDomainValue();
        		String locked = testCase.getLocked();
        		boolean doCheckOut =true;
        		String versionNo=workingVersion.getVersionNo();
        		// A non-blank version number means the case was checked in before. Then a
        		// check-out is skipped only when the case is locked by this user; otherwise it is
        		// checked out first. A case that was never checked in can only be updated by its
        		// creator, with no check-out. Anyone else gets ERR_REQ_TC_003.
        		if(versionNo!=null && !"".equals(versionNo.trim())) { // the case has been checked in already
        			if("Y".equals(locked)) {
        				AppUser lockedByUser=testCase.getLockedBy();
        				if (userPK.equals(lockedByUser.getId())) {
        					doCheckOut=false;
        				}
        			}
        		} else 
        		if (userPK.equals(testCase.getCreatedBy().getId())) { // never checked in: only the creator may update it, without check-out
        			doCheckOut=false;
        		} else {
        			String msg = ALMApplicationProperties.TEST_CASE_ILLEGAL_ACTION_ATTEMPTED_TO_CHECKIN_OTHER_USER_TEST_CASE;
        			ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_REQ_TC_003");
        		}
        		if (doCheckOut) {
        			//Check Out the Test Case
					 CheckOutParamsVO checkOutParams = new CheckOutParamsVO();
					 checkOutParams.setProjectId(projectId);
					 String[] versionIdsArray={workingVersionId.toString()};
					 checkOutParams.setVersionIdsArray(versionIdsArray);
					 checkOutParams.setUserId(userId);
					 checkOutParams.setRoleIdCsv(roleIdCsv);
					 checkOutParams.setGroupIdCsv(groupIdCsv);
					 checkOutParams.setStepExclude(true);
					 statusVO = testCaseService.handleCheckOutTestCase(session, tenantVO, checkOutParams);
					if(!statusVO.isSuccessful()) {
						ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(), "System Error Occurred. Please contact Administrator.");
					}
					// The check-out changes the case's versions in the database, so the entity is
					// reloaded. The version id to commit then comes from the check-out result.
					session.refresh(testCase);
					versionToCommitId=statusVO.getVersionId();
        		} else {
        			// Without a check-out, an existing uncommitted version is edited in place. Its
        			// status replaces the working version's as the "on screen" status used in
        			// validation. With no uncommitted version, the working version itself is
        			// updated.
        			if (testCase.getUncommittedVersion() != null) {
        				versionToCommitId=testCase.getUncommittedVersion().getId();
        				statusPKOnScreen = testCase.getUncommittedVersion().getStatus().getId();
        				statusPKDomVal = testCase.getUncommittedVersion().getStatus().getDomainValue();
        			} else {
        				versionToCommitId=workingVersion.getId();
        			}
        		}
        		//Validate Status
        		statusPK = getValidateStatusMap(session,projectId,caseId,testCaseStartPoint,statusDVMap,deletedStatusDVMap,workflowStrict,statusColHeaderName,bulkUploadParams.getDefaultStatus(),statusPKOnScreen,fieldValidator,statusPKDomVal,startStateList);
				//Update Test Case
				testCaseDetails.setVersionId(versionToCommitId);
				String[] versionIdsArray={versionToCommitId.toString()};
				testCaseCrudVO.getTestCaseDetails().setVersionIdsArray(versionIdsArray);
				testCaseCrudVO.getTestCaseDetails().setStatus(BulkUploadUtilities.getDomainValueVO(statusPK));
				testCaseCrudVO.setImportFlag("Y");
				caseStatusVO = testCaseService.handleUpdateTestCase(session, tenantVO, testCaseCrudVO);
				TestCaseDetailsCrudVO testCaseVO =   new TestCaseDetailsCrudVO();
				if(testCaseCrudVO.getTestCaseDetails().getDataSourceId() != null ) {
					LOGGER.debug("dataSourceId from testCaseDetails:"+ testCaseCrudVO.getTestCaseDetails().getDataSourceId());
					LOGGER.debug("dataRowNO from testCaseDetails:"+testCaseCrudVO.getTestCaseDetails().getDataRowNo());
					testCaseVO.setDataRowNo(testCaseCrudVO.getTestCaseDetails().getDataRowNo());
					testCaseVO.setUserPk(userPK);
					testCaseVO.setVersionId(versionToCommitId);
					testCaseVO.setDataSourceId(testCaseCrudVO.getTestCaseDetails().getDataSourceId());
					LOGGER.debug("datatSourceId after setting in commitTestCase" + testCaseVO.getDataSourceId());
					testCaseService.handleSaveTestConfigAndDataSource(session, testCaseVO);
				}
				if(testCaseDataObject.getTestStepCrudVOs() != null) {
					//Delete Manual Test Steps and Add Test Steps
					ArrayList<TestStepCrudVO> testStepCrudVOs = testCaseDataObject.getTestStepCrudVOs();
					// An empty manual step list leaves the existing manual steps untouched. Only a
					// non-empty list replaces them.
					if(!testStepCrudVOs.isEmpty()){
						deleteExistingStepsAndNewSteps(session,tenantVO,testCaseService,testStepCrudVOs,versionToCommitId,userId);
					}
				}
				StepListVO raftTestStepCrudVOs = testCaseDataObject.getRaftStepListVO();
				LOGGER.debug("raftTestStepCrudVOs in commit"+raftTestStepCrudVOs);
				LOGGER.debug("raftTestStepCrudVOs in commit"+raftTestStepCrudVOs.getTestSteps());
				if(!raftTestStepCrudVOs.getTestSteps().isEmpty())
				{
					
					int size=raftTestStepCrudVOs.getTestSteps().size();
					LOGGER.debug("size of steps "+size);
					TestStepCrudVO stepVO=null;
					// Only steps of the version being committed are read. After a check-out this
					// is the new version id, not the working version's.
					List testStepDetails=TestStepFactory.findAllRaftTestSteps(session, versionToCommitId);
					int noOfStepEntities =0;
					HashMap<Integer,Long> stepMap = null;
					if(testStepDetails !=null && !testStepDetails.isEmpty())
					{
						stepMap = new HashMap<Integer,Long>();
						noOfStepEntities = testStepDetails.size();
						LOGGER.debug("noOfStepEntities"+noOfStepEntities);
						TestStep stepEntity = null;
						for(int i=0; i<noOfStepEntities;i++)
						{
							stepEntity = (TestStep)testStepDetails.get(i);
							stepMap.put(stepEntity.getStepNo(), stepEntity.getId());
						}
					}
					Long stepId = null;
					for(int i=0;i<size;i++)
					{
						stepVO= raftTestStepCrudVOs.getTestSteps().get(i);
						// Uploaded RAFT steps are matched to stored ones by step number only. A
						// match reuses the stored id, so the row is saved over that step. With no
						// match, id -1 is set and the step is saved as a new one.
						stepId = stepMap!=null?stepMap.get(stepVO.getStepNo()):null;
						LOGGER.debug("stepId check if exists"+stepId);
						LOGGER.debug("versionToCommitId"+versionToCommitId);
						LOGGER.debug("stepNo is "+ stepVO.getStepNo());
						if(stepId == null)
						{
							LOGGER.debug("stepId is null");
							stepVO.setDetached(true);
							stepVO.setUserId(userId);
							LOGGER.debug("userId  after setting to stepVO "+stepVO.getUserId());
							stepVO.setVersionId(versionToCommitId);
							stepVO.setId(-1l);
							LOGGER.debug("stepNo:"+stepVO.getStepNo());
							LOGGER.debug("stepVO.getActionID"+stepVO.getActionId());
							LOGGER.debug("stepVO.getActionID"+stepVO.getDataId());
							LOGGER.debug("stepVO.getVAlues"+stepVO.getValues());
						}
						else
						{
							LOGGER.debug("stepId is nt null");
							LOGGER.debug("stepId b4 update"+stepId);
							stepVO.setId(stepId);
							stepVO.setDetached(true);
							stepVO.setUserId(userId);
							LOGGER.debug("userId  after setting to stepVO "+stepVO.getUserId());
							stepVO.setVersionId(versionToCommitId);
							LOGGER.debug("stepVO.getActionID"+stepVO.getActionId());
							LOGGER.debug("stepVO.getActionID"+stepVO.getDataId());
							LOGGER.debug("stepVO.getVAlues"+stepVO.getValues());
							
						}
					}
					raftTestStepCrudVOs.setUserId(userId);
					raftTestStepCrudVOs.setTestCaseVersionId(versionToCommitId);
					raftTestStepCrudVOs.setProjectId(projectId);
					testCaseService.handleSaveRaftTestSteps(session, tenantVO, raftTestStepCrudVOs);
					StringBuffer stepIdBuffer =new StringBuffer();
					// Stored RAFT steps whose step number is above the uploaded count are deleted.
					// Example: 5 stored steps and 3 uploaded gives i = 3 and 4, so step numbers 4
					// and 5 are looked up and the CSV becomes "id4,id5". No comma follows the last
					// entry. When the upload has as many steps as are stored, or more, the loop
					// does not run and nothing is deleted.
					for(int i=size;i<noOfStepEntities;i++)
					{
						LOGGER.debug("TO delete raft step no: "+ (i + 1));
						if(stepMap!=null){
							stepIdBuffer.append(stepMap.get(Integer.valueOf(i+1)));
						}
						if( i != (noOfStepEntities -1))
							stepIdBuffer.append(",");
					}
					String stepIdCSVToDelete = stepIdBuffer.toString();
					if(!"".equals(stepIdCSVToDelete))
					{
						testCaseService.handleDeleteTestSteps(session, versionToCommitId, stepIdCSVToDelete, userId);
					}
				}
				LOGGER.debug("@@@@@@@@@@@@ :"+testCaseCrudVO.getTestCaseDetails().getCaseIdsArray());
				LOGGER.debug("@@@@@@@@@@@@ 2:"+testCaseCrudVO.getTestCaseDetails().getVersionIdsArray());
				//Check In Test Case
				statusVO = testCaseService.handleCheckInTestCase(session, tenantVO, testCaseCrudVO);
				if(!statusVO.isSuccessful())
				{
					ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(), "System Error Occurred. Please contact Administrator.");
				}
				 //Process Mapping
				processMapping(testCaseCrudVO.getMapping(), caseId,session,userId,projectId);
				//Process Dependencies
				dependencyMapping(testCaseCrudVO.getPreDependencyList(), caseId, session, userId, projectId,"IMPORT_DEPENDENCY_TYPE");
				//Process Reverse Dependencies
				dependencyMapping(testCaseCrudVO.getDerivedPreDependencyList(), caseId, session, userId, projectId,"IMPORT_REVERSE_DEPENDENCY_TYPE");
				 //Process Defects
				defectsMapping(testCaseCrudVO.getLinkedDefectIds(), caseId, session, userId, projectId);
				//Process Labels
				updateFlag=true;//the case exists therefore check whether the labels already exists
				Long casePk = testCase.getId();
				processLabels(tenantVO,testCaseCrudVO.getLabels(), caseId, casePk, session, userId, projectId, roleIdCsv, groupIdCsv, updateFlag);
				//Process Documents
				documentsMapping(testCaseCrudVO.getLinkedDocumentIdsList(), testCaseCrudVO.getLinkedDocumentsVersionIdsList(), caseId, versionToCommitId, session, userId, projectId, updateFlag);
			}
			// Check-in time and user are taken from the working version as it stands after this
			// commit.
			Long workingVersionPK = TestCaseFactory.findWorkingVersionId(session, caseId, projectId);
			TestCaseVersion workingVersion = TestCaseVersionFactory.findByPrimaryKey(session, workingVersionPK);
			// With no output writer, only the STM id, job id and errors are written, and they go
			// to the given sheet instead.
			if(outputXLWriter!=null) {
				outputXLWriter.writeCheckInTime(testCaseStartPoint,DateTimeUtilities.formatDateTimeForUser(userSettings, workingVersion.getCreatedOn()),userSettings);
				outputXLWriter.writeCheckInBy(testCaseStartPoint,workingVersion.getCreatedBy().getName());
			}
			TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, versionToCommitId);
			if(outputXLWriter!=null) outputXLWriter.writeRevisionNo(testCaseStartPoint,testCaseVersion.getVersionNo());
			if(outputXLWriter!=null) {
				outputXLWriter.writeSTMId(testCaseStartPoint, caseId);
				outputXLWriter.writeJobId(testCaseStartPoint, fullJobId);
			} else {
				bulkUploadUtilities.writeSTMId(testCaseStartPoint, caseId,outputSheet);
    			bulkUploadUtilities.writeJobId(testCaseStartPoint,fullJobId,outputSheet);
			}
		} catch (StestException ex) {
			LOGGER.printStackTrace(ex);
			utx.setRollbackOnly();
			if(outputXLWriter!=null) {
				outputXLWriter.writeError(testCaseStartPoint,LanguageUtilities.getLangValue(ex.getMessage()));
			} else {
				bulkUploadUtilities.writeError(testCaseStartPoint, LanguageUtilities.getLangValue(ex.getMessage()),outputSheet);
			}	
			throw ex;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			utx.setRollbackOnly();
			if(outputXLWriter!=null) {
				outputXLWriter.writeError(testCaseStartPoint,ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
			} else {
				bulkUploadUtilities.writeError(testCaseStartPoint,ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG,outputSheet);
			}
			throw new StestSystemException(th);
		} finally {try {int status = utx.getStatus();if(1!=status){try {session.flush();}catch (Throwable th) {LOGGER.printStackTrace(th);utx.setRollbackOnly();}}if(1==status) {utx.rollback();}else {utx.commit();}} catch (Throwable th) {LOGGER.printStackTrace(th);throw new StestSystemException(th);}}
		return resultantStatusVO;
  	}

	
	   /**
	    * Replaces every step of the test case version: all existing steps are deleted first, then
	    * each uploaded step is added in list order, together with its parameters and child steps.
	    */
	   private void deleteExistingStepsAndNewSteps(Session session,TenantVO tenantVO,TestCaseServiceBeanImpl testCaseService,ArrayList<TestStepCrudVO> testStepCrudVOs,Long testCaseVersionId,String userId) throws StestException
	    {
	        LOGGER.debug("Entering addEditDeleteSteps");
	        int size = testStepCrudVOs.size();
	        TestStepCrudVO stepVO = null;
	        // Existing steps are keyed by step number so that their ids can be gathered by number
	        // below.
	        List testStepEntities = TestStepFactory.findAllTestSteps(session, testCaseVersionId);
	        int noOfStepEntities = 0;
	        HashMap<Integer, Long> stepMap = null;
	        if (testStepEntities != null && !testStepEntities.isEmpty())
	        {
	            stepMap = new HashMap<Integer, Long>();
	            noOfStepEntities = testStepEntities.size();
	            TestStep stepEntity = null;
	            for (int i = 0; i < noOfStepEntities; i++)
	            {
	                stepEntity = (TestStep) testStepEntities.get(i);
	                stepMap.put(stepEntity.getStepNo(), stepEntity.getId());
	            }
	        }        
	        
	        // Collect the ids of all existing steps, by step number, as a comma separated list to delete.
	        StringBuffer stepIdBuffer = new StringBuffer();
	        for (int i = 0; i < noOfStepEntities; i++)
	        {
	            LOGGER.debug("TO delete step no: " + (i + 1));
	            if (stepMap != null)
	            {
	                // Looks ids up by numbers 1 to the step count, so this assumes the existing
	                // steps are numbered contiguously from 1.
	                stepIdBuffer.append(stepMap.get(i + 1));
	            }
	            // A comma goes between ids only, never after the last one. For example, ids 11, 12
	            // and 13 give "11,12,13".
	            if (i != noOfStepEntities - 1)
	            {
	                stepIdBuffer.append(",");
	            }
	        }
	        String stepIdCSVToDelete = stepIdBuffer.toString();

	        // The list is empty when the version has no steps yet, and then the delete call is
	        // skipped.
	        if (!"".equals(stepIdCSVToDelete))
	        {
	            testCaseService.handleDeleteTestSteps(session, testCaseVersionId, stepIdCSVToDelete, userId);
	        }
	        
	        Long stepId = null;
	        // Once the existing steps are deleted, add all the new steps
	        for (int i = 0; i < size; i++)
	        {	            
	            stepVO = testStepCrudVOs.get(i);
	            stepVO.setUserId(userId);
	            stepId = stepMap != null ? stepMap.get(stepVO.getStepNo()) : null;
	            stepVO.setVersionId(testCaseVersionId);
	                ALMStatusVO statusVO = testCaseService.handleAddTestStep(session, tenantVO, stepVO);
	                // The id of the newly added step is taken from the returned status, and its
	                // parameters and children are attached to it.
	                stepId = new Long(statusVO.getEntityId());
	                addParameters(session,testCaseService,stepVO, stepId, testCaseVersionId);
	            // Child steps are added only for parent steps that have a non-empty child list.
	            if (stepVO.isParentFlag() && stepVO.getChildStepList() != null && !stepVO.getChildStepList().isEmpty())
	            {
	                addChildSteps(session,tenantVO,stepVO.getChildStepList(), userId, testCaseVersionId, stepId,testCaseService);
	            }           
	        }
	    }
	   
	    /**
	     * Each parameter is bound to the given step and version before it is added. Null or empty
	     * lists add nothing.
	     */
	    private void addParameters(Session session,TestCaseServiceBeanImpl testCaseService,TestStepCrudVO stepVO, Long stepId,  Long testCaseVersionId) throws StestException
	    {
	        List parameterVOList = stepVO.getParameterVOList();
	        InputParamVO inputParamVO = null;
	        Iterator itr = null;
	        if (parameterVOList != null && !parameterVOList.isEmpty())
	        {
	            itr = parameterVOList.iterator();
	            while (itr.hasNext())
	            {
	                inputParamVO = (InputParamVO) itr.next();
	                    // Every imported parameter is marked as a manual case type and set to
	                    // reuse an existing parameter.
	                    inputParamVO.setCaseType("TCASE_TYPE_MANUAL");
	                    inputParamVO.setTestCaseVersionId(testCaseVersionId);
	                    inputParamVO.setSource(null);
	                    inputParamVO.setStepId(stepId);
	                    inputParamVO.setUseExisting(true);
						inputParamVO.setIsFromStepWin(false);                    
	                    testCaseService.handleAddParameter(session, inputParamVO);
	                }
	        }
	    }
	    
	    /**
	     * Adds a single level of child steps under the parent id. Children's own child lists are
	     * not visited.
	     */
	    private void addChildSteps(Session session,TenantVO tenantVO,ArrayList<TestStepCrudVO> childStepList, String userId, Long versionToCommitId, Long parentStepId,TestCaseServiceBeanImpl testCaseService)throws StestException
	    {
	        TestStepCrudVO stepVO = null;
	        Iterator itr = null;
	        ALMStatusVO statusVO = null;
	        if (childStepList != null && !childStepList.isEmpty())
	        {
	            itr = childStepList.iterator();
	            while (itr.hasNext())
	            {
	                stepVO = (TestStepCrudVO) itr.next();
	                stepVO.setVersionId(versionToCommitId);
	                stepVO.setUserId(userId);
	                stepVO.setParentStepId(parentStepId);
	                statusVO = testCaseService.handleAddTestStep(session, tenantVO, stepVO);
	                Long stepId = new Long(statusVO.getEntityId());
                    addParameters(session,testCaseService, stepVO, stepId,versionToCommitId);
	            }
	        }
	    }

    /**
     * Method to find the ending row no of a test case being imported
     * 
     * @throws StestException
     * 
     */
    private int findTestCaseEndRowNo(Sheet inputSheet, HashMap<String, Integer> entityFieldColNos,
                                     TestCaseImportBasicDetailsMapping basicDetailsMapping, String testCaseName,
                                     int startRowNo) throws StestException
    {
        LOGGER.debug("Finding End of Case:" + testCaseName + " for row#" + startRowNo);
        int totalNoOfRows = inputSheet.getRows();
        int caseEndRowNo = -1;
        String caseNameToCmp = null;
        // Rows with a blank name continue the current case. The case ends on the row before the
        // first different non-blank name.
        for (int i = (startRowNo + 1); i < totalNoOfRows; i++)
        {
            caseNameToCmp = RowFieldValidator.getTestCaseName(inputSheet, entityFieldColNos, basicDetailsMapping, i);

            if (caseNameToCmp != null && !"".equals(caseNameToCmp) && !caseNameToCmp.equals(testCaseName))
            {
                caseEndRowNo = (i - 1);
                break;
            }
        }
        // With no differing name, the case runs to the last sheet row. For example, start 5 with
        // another name at row 9 gives 8; in a 20-row sheet with no other name it gives 19.
        caseEndRowNo = caseEndRowNo == -1 ? (totalNoOfRows - 1) : caseEndRowNo;
        LOGGER.debug("caseEndRowNo: " + caseEndRowNo);
        return caseEndRowNo;
    }
    
    
    /**
     * Scans the step column below the start row. Blank cells are skipped, and rowNo keeps the last
     * row holding a non-zero step number.
     */
    private int findTestCaseEndRowNoForRaft(Sheet inputSheet, int stepColNo, int startRowNo)
    {
        int totalNoOfRows = inputSheet.getRows();
        LOGGER.debug("totalNoOfRows in findTestCaseEndRowNoForRaft" + totalNoOfRows);
        LOGGER.debug("startRowNo in findTestCaseENDROwNO" + startRowNo);
        int rowNo = 0;
        Integer stepNo = null;
        for (int i = startRowNo + 1; i < totalNoOfRows; i++)
        {
            Cell inputCell = inputSheet.getCell(stepColNo, i);
            LOGGER.debug("stepColNo is" + stepColNo);
            LOGGER.debug("input cell content in for loop" + inputCell.getContents().toString());
            if(inputCell.getContents().toString() != null && !inputCell.getContents().toString().isEmpty())
            {
            	  // Non-numeric cell contents make this throw a NumberFormatException.
            	  stepNo = new Integer(inputCell.getContents().toString());
            if (stepNo == null)
            {
                break;
            }

            LOGGER.debug("stepNo inside for loop for finding testcaseendPOint is" + stepNo);
            // A step number of 0 marks the start of the next test case
            if (stepNo.intValue() == 0)
            {
                // For example, start 3 with steps 1 and 2 in rows 4 and 5 and a 0 in row 6 gives
                // 5.
                rowNo = i - 1;
                LOGGER.debug("the value of i " + i);
                LOGGER.debug("i-1 is" + rowNo);
                break;
            }
            rowNo = i;
            }
          
        }
        LOGGER.debug("returning rowNO is" + rowNo);
        // Returns 0 when no non-blank step cell follows the start row.
        return rowNo;
    }

	/**
	 * Processes one sheet row and returns a two-element list: index 0 holds the TestCaseDataObject
	 * being built, index 1 holds this row's validation errors. When testCaseDataObject is null,
	 * the row starts a new case, so the case-level columns are read and a new holder is created.
	 * When it is non-null, only step and automation step columns are read and appended to the
	 * holder from earlier rows.
	 */
	private ArrayList processRow(Session session, TenantVO tenantVO, String caseId, RowUploadParams rowUploadParams, TestCaseDataObject testCaseDataObject, ReqTestCaseOutputXLWriter outputXLWriter, BulkUploadParamsVO bulkUploadparams, RaftMasterDataVO raftMasterDataVO, UserSettings userSettings) throws WriteException, StestException, Exception {
		ArrayList result = new ArrayList();
		// A new service instance is created per row and used only to load automation master data.
		TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
		int rowNo = rowUploadParams.getRowNo();
		BulkUploadParamsVO bulkUploadParamsVO = rowUploadParams.getParams();
		Long projectId = bulkUploadParamsVO.getProjectId();
		String userId = bulkUploadParamsVO.getUserId();
		String roleIdCsv = bulkUploadParamsVO.getRoleIdCsv();
		String groupIdCsv = bulkUploadParamsVO.getGroupIdCsv();

	   Sheet inputSheet = rowUploadParams.getInputSheet();
	   TestCaseImportConfig importConfig = rowUploadParams.getImportConfig();
	   FieldRegister fieldRegister = rowUploadParams.getFieldRegister();
	   HashMap<String, Long> typeDVMap = rowUploadParams.getTypeDVMap();
	   HashMap<String, Long> automationEngineDVMap = rowUploadParams.getAutomationEngineDVMap();
	   HashMap<String, Long> preDependencyConditionDVMap = rowUploadParams.getPreDependencyConditionDVMap();
	   HashMap<String, Long> reversePreDependencyConditionDVMap = rowUploadParams.getDerivedPreDependencyConditionDVMap();
	   HashMap<String, Long> priorityDVMap = rowUploadParams.getPriorityDVMap();
	   rowUploadParams.getStatusDVMap();
	   HashMap<String, Long> entityTypeDVMap = rowUploadParams.getEntityTypeDVMap();
	   HashMap<String, Long> teamMap = rowUploadParams.getTeamMap();
	   HashMap<String, Long> parameterTypeDVMap = rowUploadParams.getParameterTypeDVMap();
	   HashMap<String, Long> roleMap = rowUploadParams.getRoleMap();
	   HashMap<String, Long> failureCondDVMap = rowUploadParams.getFailureCondDVMap();
	   Map caseCustomFieldDataVOMap = rowUploadParams.getCustomFieldDataVOMap();
	   Map stepCustomFieldDataVOMap = rowUploadParams.getStepCustomFieldDataVOMap();
	   Map raftStepCustomFieldDataVOMap = rowUploadParams.getRaftStepCustomFieldDataVOMap();
	   HashMap<String, DomainValueVO> deletedCasePrioritiesDVMap = rowUploadParams.getDeletedCasePrioritiesDVMap();
	   rowUploadParams.getDeletedStatusDVMap();
	   HashMap<String, Long> dataSourceMap = rowUploadParams.getDataSourceMap();
		
		HashMap<String, Integer> testCaseFieldColNos = fieldRegister.getEntityFieldColNos();

		TestCaseImportFieldMapping fieldMapping = importConfig.getFieldMapping();

		// The user's primary key is used for custom-field and requirement lookups that depend on
		// what the user can see or has drafted.
		AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
		Long userPK = appUser.getId();
		
		RowFieldValidator fieldValidator = new RowFieldValidator();
		fieldValidator.setSheet(inputSheet);
		fieldValidator.setEntityFieldColNos(testCaseFieldColNos);
		fieldValidator.setUserPK(userPK);
		fieldValidator.setUserSettings(userSettings);

		TestCaseCrudVO testCaseCrudVO = null;
		ArrayList<TestStepCrudVO> testStepCrudVOs = null;
		List<TestStepCrudVO> raftStepCrudVOs = null;
		StepListVO raftStepListVO = null;

		TestCase testCase = null;
		DomainValues domainValuesEntity = null;

		String colHeaderName = null;
		boolean nullable = false;

		TestCaseImportBasicDetailsMapping basicDetailsMapping = fieldMapping.getBasicDetails();

		colHeaderName = basicDetailsMapping.getTeam();

		// The team cell may be empty, in which case the wizard's default team is used. Later team
		// checks compare against this value.
		Long teamPk = fieldValidator.validateDomainValueField(rowNo, colHeaderName, true, teamMap);
		LOGGER.debug("teamPk from excel:"+teamPk);
		Long defaultTeamPk = bulkUploadparams.getDefaultTeam();
		
		if(teamPk == null) {
			teamPk = defaultTeamPk;
		}
		LOGGER.debug("teamPk:"+teamPk);
		Boolean isProjectTeamSet = bulkUploadparams.isProjectTeamSet();
		Long setTeamId = bulkUploadparams.getSetTeamId();
		
		int mainHeaderRowNo = rowUploadParams.getImportConfig().getHeaderRowNo();
	    Integer headerRowNumber = new Integer(mainHeaderRowNo);

	    String wizColHeaderName = null;
	    
		TestCaseDetailsCrudVO testCaseDetails = new TestCaseDetailsCrudVO();

		// Case-level columns are read only on the first row of a case. Later rows reuse the holder
		// and contribute steps only.
		if (testCaseDataObject == null) {
			if (caseId != null) {
				// Cases are looked up under the project's path prefix. For example, project 42
				// gives "TC42/%", so ids from other projects are not found.
				String path = StestUtilities.stringConcat("TC", projectId.toString(), "/", "%");
				testCase = TestCaseFactory.findTestCaseInProject(session, caseId, path);
			}

			testCaseDataObject = new TestCaseDataObject();

			testCaseCrudVO = new TestCaseCrudVO();
			testCaseDataObject.setTestCaseCrudVO(testCaseCrudVO);

			testCaseCrudVO.setProjectId(projectId);
			testCaseCrudVO.setUserId(userId);
			testCaseCrudVO.setRoleIdCsv(roleIdCsv);
			testCaseCrudVO.setGroupIdCsv(groupIdCsv);

			/*
			 * create the steps object now; if the test type is not "TEST_CASE"
			 * populate the list with multiple steps
			 */
			testStepCrudVOs = new ArrayList<TestStepCrudVO>();
			testCaseDataObject.setTestStepCrudVOs(testStepCrudVOs);
			
			raftStepListVO = new StepListVO();
			raftStepCrudVOs = new ArrayList<TestStepCrudVO>();
			raftStepListVO.setTestSteps(raftStepCrudVOs);
			testCaseDataObject.setRaftStepListVO(raftStepListVO);

			testCaseCrudVO.setTestCaseDetails(testCaseDetails);

			colHeaderName = basicDetailsMapping.getFolder();
			String folderPath = fieldValidator.validateTextField(rowNo,colHeaderName, true);
			
			// folder given in the sheet is relative to the folder selected in the wizard
			String selectedFolderPath = bulkUploadparams.getFolderPath();

			// A folder in the sheet is taken relative to the folder chosen in the wizard. For
			// example, "Root/A" and "B" give "Root/A/B". An empty cell uses the chosen folder
			// itself.
			if(folderPath !=null)
			{
				folderPath=selectedFolderPath +"/"+ folderPath;
			}
			else
			{
				folderPath = selectedFolderPath;
			}
						
			LOGGER.debug("folderPath"+folderPath);
			testCaseCrudVO.setFolderPath(folderPath);
			
 			colHeaderName = basicDetailsMapping.getName();
 			String testCaseName = fieldValidator.validateTextField(rowNo,colHeaderName, false);
 			testCaseDetails.setName(testCaseName);
 			
			colHeaderName = basicDetailsMapping.getType();
	 		Long caseTypePK = fieldValidator.validateDomainValueField(rowNo,colHeaderName, true, typeDVMap);
	 		
	 		if(caseTypePK != null) {
	 			testCaseDetails.setCaseType(BulkUploadUtilities.getDomainValueVO(caseTypePK));
	 		}
	 		else {
	 			testCaseDetails.setCaseType(BulkUploadUtilities.getDomainValueVO(bulkUploadparams.getDefaultRunMode()));
	 		}

	 		DomainValues caseTypeDomainValue = DomainValuesFactory.findByPrimaryKey(session, testCaseDetails.getCaseType().getDomainValuePK());
	 		List configList = null;
	 		// automation engine applies to automatic test cases only
	 		if(caseTypeDomainValue.getDomainId().equals("TCASE_TYPE_AUTO")) {
	 			
		 			colHeaderName = basicDetailsMapping.getAutomationEngine();
			 		Long automationEnginePK = fieldValidator.validateDomainValueField(rowNo, colHeaderName, true, automationEngineDVMap);
			 		LOGGER.debug("automationEnginePk"+automationEnginePK);
			 		if (automationEnginePK != null) {
			 			testCaseDetails.setAutoScriptType(BulkUploadUtilities.getDomainValueVO(automationEnginePK));
			 			LOGGER.debug("value is set and it is testCaseDetails.setAutoScriptType"+testCaseDetails.getAutoScriptType());
		 			}
			 		else if(bulkUploadparams.getDefaultAutomationEngine() != null) {
			 			LOGGER.debug("bulkUploadparams.getDefaultAutomationEngine()"+bulkUploadparams.getDefaultAutomationEngine());
			 			testCaseDetails.setAutoScriptType(BulkUploadUtilities.getDomainValueVO(bulkUploadparams.getDefaultAutomationEngine()));
			 		}
			 		else {
			 			// A missing automation engine with no default is an error only when
			 			// creating a case. For an existing case, the stored engine is left
			 			// unchanged.
			 			if(caseId == null) {
			 				fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_AUTOMATION_ENGINE_MANDATORY);
			 			}
			 		}
			 		
	 		}

	 		// For an existing case, the run mode and automation engine must equal those of the
	 		// uncommitted version, or of the working version when there is no uncommitted one.
	 		// They cannot be changed by upload.
	 		if(caseId != null && testCase != null) {
	 			LOGGER.debug("testCase nt null check"+testCase);
	 			TestCaseVersion tcaseVersion = null;
	 			if ( testCase.getUncommittedVersion() != null ) {
	 				tcaseVersion = testCase.getUncommittedVersion();
	 			}
	 			else {
	 				tcaseVersion = testCase.getWorkingVersion();
	 			}
	 			if(tcaseVersion != null && !tcaseVersion.getCaseType().getDomainId().equals(caseTypeDomainValue.getDomainId() ) ) { 
		 			fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_RUN_MODE_CAN_NOT_BE_UPDATE);
	 			}	
 				if ( caseTypeDomainValue.getDomainId().equals("TCASE_TYPE_AUTO") && testCaseDetails.getAutoScriptType() != null) {
 					LOGGER.debug("inside nt null cheeck"+testCaseDetails.getAutoScriptType());
 					LOGGER.debug("inside nt null cheeck and automation type is"+testCaseDetails.getAutomationType());
 					DomainValues automationEngineDomainValue = DomainValuesFactory.findByPrimaryKey(session, testCaseDetails.getAutoScriptType().getDomainValuePK());
 					if(tcaseVersion != null && !tcaseVersion.getAutoScriptType().getDomainId().equals(automationEngineDomainValue.getDomainId() ) ) { 
			 			fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_AUTOMATION_ENGINE_CAN_NOT_BE_UPDATE);
	 				}
	 			}
	 		}
			
	 		colHeaderName = basicDetailsMapping.getPriority();
	 		// For an existing case, deleted priorities are passed in as well, so a case may keep a
	 		// priority that has since been removed.
	 		Long casePriorityPK = caseId == null ? fieldValidator.validateDomainValueField(rowNo,colHeaderName, true, priorityDVMap) 
	 				: fieldValidator.validateDomainValueField(rowNo, caseId, colHeaderName, true, priorityDVMap, deletedCasePrioritiesDVMap);
	 		if(casePriorityPK != null) {
	 			testCaseDetails.setCasePriority(BulkUploadUtilities.getDomainValueVO(casePriorityPK));
	 		}
	 		else {
	 			testCaseDetails.setCasePriority(BulkUploadUtilities.getDomainValueVO(bulkUploadparams.getDefaultPriority()));
	 		}
	 		
	 		colHeaderName = basicDetailsMapping.getEntityType();
	 		Long entityTypePK = fieldValidator.validateDomainValueField(rowNo, colHeaderName, true, entityTypeDVMap);
	 		LOGGER.debug("entityTypePK"+entityTypePK);
	 		DomainValues typeDomainValue = null;
	 		if(entityTypePK != null) {
	 			typeDomainValue = DomainValuesFactory.findByPrimaryKey(session, entityTypePK);
	 		}
	 		else {
	 			typeDomainValue = DomainValuesFactory.findByPrimaryKey(session, bulkUploadparams.getDefaultTestType());
	 		}

			DomainValueVO typeDomainValueVO = new DomainValueVO();
			// An existing case keeps its stored type. A different type in the sheet is reported,
			// and the stored type is still used for the rest of the row.
			if(caseId != null) {
				if(testCase !=null && !testCase.getType().getDomainId().equals(typeDomainValue.getDomainId())) {
		 			fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_TEST_TYPE_CAN_NOT_BE_UPDATE);
		 			typeDomainValueVO.setDomainId(testCase.getType().getDomainId());
				}else if (testCase !=null) {
					typeDomainValueVO.setDomainId(testCase.getType().getDomainId());
				}
				else {
					typeDomainValueVO.setDomainId(typeDomainValue.getDomainId());
				}
			}
			else {
				typeDomainValueVO.setDomainId(typeDomainValue.getDomainId());
				LOGGER.debug("typeDomainValueVO.getDomainId"+typeDomainValueVO.getDomainId());
			}
			
			testCaseDetails.setType(typeDomainValueVO);
	 		// A new multi-entity test case cannot be created with the automatic run mode.
	 		if(typeDomainValueVO.getDomainId() != null && typeDomainValueVO.getDomainId().equals("MULTI_ENTITY_TEST_CASE") && caseTypeDomainValue.getDomainId().equals("TCASE_TYPE_AUTO") && caseId == null){
				fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_CREATE_METC_AS_AUTOMATIC);
	 		}

			//validate for team set
	 		LOGGER.debug("teamPk"+teamPk);
	 		LOGGER.debug("setTeamId"+setTeamId);
	 		LOGGER.debug("isProjectTeamSet"+isProjectTeamSet);
			// The team of an existing case cannot change. The team must also be in the selected
			// team set unless the project team set is active. The team id is set only when these
			// checks pass.
			if(caseId != null) {
				if(testCase != null) {
					LOGGER.debug("testCase TeamId:"+testCase.getTeam().getId());
					LOGGER.debug("team check:"+!teamPk.equals(testCase.getTeam().getId()));
					if( !teamPk.equals(testCase.getTeam().getId())) {
						fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_TEAM_CAN_NOT_BE_UPDATE);
					}
					else if(!isProjectTeamSet && !setTeamId.equals(teamPk) ) {
    					fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_CAN_NOT_BE_COPIED_IN_OTHER_TEAM_SET);
    				}
					else {
						testCaseDetails.setTeamId(teamPk);
					}
				}
			}
			else if(!isProjectTeamSet && !setTeamId.equals(teamPk)) {
				fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_CAN_NOT_BE_CREATED_IN_OTHER_TEAM_SET);
			}
			else {
				testCaseDetails.setTeamId(teamPk);
			}
	 		
	 	    nullable = true;
			colHeaderName = basicDetailsMapping.getPreRequisites();
			String preRequisites = fieldValidator.validateTextField(rowNo, colHeaderName, nullable);
			testCaseDetails.setPreRequisites(preRequisites);

			colHeaderName = basicDetailsMapping.getPostCondition();
			String postConditions = fieldValidator.validateTextField(rowNo, colHeaderName, nullable);
			testCaseDetails.setPostConditions(postConditions);

			colHeaderName = basicDetailsMapping.getDescription();
			String description = fieldValidator.validateTextField(rowNo, colHeaderName, nullable);
			testCaseDetails.setDescription(description);
			
			HashMap<String, Long> configMap=null;
			
			colHeaderName = basicDetailsMapping.getRaftDataSource();
			String dataSourceFromExcel = fieldValidator.getFieldValue(rowNo,colHeaderName, true, true);
			LOGGER.debug("colHeaderName for raft2"+colHeaderName);
			
			colHeaderName = basicDetailsMapping.getRaftTestDataRowNo();
			String raftTestDataRowNo = null;
			raftTestDataRowNo = fieldValidator.getFieldValue(rowNo,colHeaderName, true, false);
			String autoTypeDomainId =null;
			String autoTypeDomainValue =null;
			if(testCaseDetails.getAutoScriptType() != null) {
				if(testCaseDetails.getAutoScriptType().getDomainValuePK() != null) {
					domainValuesEntity = DomainValuesFactory.findByPrimaryKey(session, testCaseDetails.getAutoScriptType().getDomainValuePK());
				}
				if(domainValuesEntity != null) {
					autoTypeDomainId = domainValuesEntity.getDomainId();
					autoTypeDomainValue = domainValuesEntity.getDomainValue();
					LOGGER.debug("autoTypeDomainValue"+autoTypeDomainValue);
				}
			}
			String raftSel = "AUTO-TYPE-RAFT-SELENIUM";
			String raftHPQtp = "AUTO-TYPE-RAFT-QTP";
			String raftIBMRft = "AUTO-TYPE-RAFT-RFT";

			// Automation data source and data row number apply only to automatic cases. For manual
			// cases, any value in these columns is reported in the else branch.
			if(caseTypeDomainValue.getDomainId().equals("TCASE_TYPE_AUTO")) {
				String msg =null;
				if(autoTypeDomainId != null) {
				if(!autoTypeDomainId.equals(raftSel) && autoTypeDomainId.equals(raftHPQtp) && autoTypeDomainId.equals(raftIBMRft)) {
					if(dataSourceFromExcel != null) {
						colHeaderName = basicDetailsMapping.getRaftDataSource();
						msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
						msg = String.format(msg, autoTypeDomainValue, colHeaderName);
						fieldValidator.getRowErrors().add(msg);
					}
					if(raftTestDataRowNo != null) {
						colHeaderName = basicDetailsMapping.getRaftTestDataRowNo();
						msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
						msg = String.format(msg, autoTypeDomainValue, "TestDataRowNo");
						fieldValidator.getRowErrors().add(msg);
					}
				}
				else if(autoTypeDomainId.equals(raftSel) || autoTypeDomainId.equals(raftHPQtp) || autoTypeDomainId.equals(raftIBMRft)) {
				  TestStepCrudVO autoStepVO = new TestStepCrudVO();
				  colHeaderName = basicDetailsMapping.getRaftDataSource();
				  LOGGER.debug("colHeaderName for raft2"+colHeaderName);
			 	  Long raftDataSource = null;
			 	  raftDataSource = fieldValidator.validateDomainValueField(rowNo, colHeaderName, true, dataSourceMap);
	 		      LOGGER.debug("projectId"+projectId);
			 	  LOGGER.debug("autoStepVo.setConfug"+autoStepVO.getConfigVersionId());
			 	  if(raftDataSource != null) {
			 		    String dataSource = fieldValidator.getFieldValue(rowNo,colHeaderName, true, true);
			 		    testCaseDetails.setRaftDataSource(dataSource);
			 		    testCaseDetails.setDataSourceId(raftDataSource);
			 		    autoStepVO.setDataSource(raftDataSource);
			 		    LOGGER.debug("raftDataSource after fieldValidator"+raftDataSource);
			 	  }
			 	  // fall back to the default data source
			 	  else if(bulkUploadparams.getDefaultDataSource() != null){
			 		 raftDataSource = bulkUploadparams.getDefaultDataSource();
					 DomainValues dvEntityForDS = DomainValuesFactory.findByPrimaryKey(session, raftDataSource);
			 		 String dataSource = dvEntityForDS.getDomainValue();
			 		 testCaseDetails.setDataSourceId(raftDataSource);
			 		 testCaseDetails.setRaftDataSource(dataSource);
			 		 autoStepVO.setDataSource(raftDataSource);
			 	  }
			 	  autoStepVO.setProjectId(projectId);
			 	  autoStepVO.setAutoTypeDomainId(autoTypeDomainId);
			 	  if(autoStepVO.getDataSource() != null) {
		 		  raftMasterDataVO = testCaseService.handleGetRaftMasterData( session, autoStepVO);
		 		  testCaseDetails.setRaftMasterDataVO(raftMasterDataVO);
		 		  LOGGER.debug("inside call for mastrerData from bulkupload serviceProcessRow"+testCaseDetails.getRaftMasterDataVO().getRaftActionList());
			 	  }
			 	  LOGGER.debug("from testCasedEtails dataSource id:"+testCaseDetails.getDataSourceId());
			 	  colHeaderName = basicDetailsMapping.getRaftTestDataRowNo();
			 	  LOGGER.debug("colHeaderName for raft3"+colHeaderName);
			 	  if(raftTestDataRowNo != null) {
			 		  // Accepts text that starts with a digit and contains no letters after the
			 		  // leading digits. For example, "12" and "3-5" pass, while "4a" and "a1"
			 		  // fail.
			 		  if(raftTestDataRowNo.matches("^[0-9]+[^a-zA-Z]*$")) { 
			 		  LOGGER.debug("raftTestDataRowNo after fieldValidator"+raftTestDataRowNo);
			 		  testCaseDetails.setDataRowNo(raftTestDataRowNo);
			 		  }else {
			 			msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_DATA_ROW_NO_INVALID_VALUE;
		 				msg = String.format(msg, raftTestDataRowNo, "Test Data RowNo");
		 				fieldValidator.getRowErrors().add(msg); 
			 		  }
			 	  }
			 	  // fall back to the default data row number
			 	  else if(bulkUploadparams.getDefaultDataRowNo() != null){
			 		 raftTestDataRowNo = bulkUploadparams.getDefaultDataRowNo().toString();
			 		 testCaseDetails.setDataRowNo(raftTestDataRowNo);
			 		 LOGGER.debug("default value of dataRowno after setting from processrow :"+testCaseDetails.getDataRowNo());
			 	  }
			 	  
			 	  if(testCaseDetails.getRaftDataSource() != null) {
					// A "Local" data source takes no data row number, so any row number, including
					// the default from the wizard, is reported.
					if(testCaseDetails.getRaftDataSource().equals("Local") && testCaseDetails.getDataRowNo() != null) {
					   msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_DATA_ROW_NO_NOT_NEEDED;
		 			   msg = String.format(msg, "Test Data Row No", testCaseDetails.getRaftDataSource());
		 			   fieldValidator.getRowErrors().add(msg); 
					}
			 	  }
				}
				}
			}
			else {

	 			String msg =null;
	 			String runModeManual="TCASE_TYPE_MANUAL";

			 	if(dataSourceFromExcel != null) {
			 		colHeaderName = basicDetailsMapping.getRaftDataSource();
			 		msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
		 			msg = String.format(msg, runModeManual, colHeaderName);
		 			fieldValidator.getRowErrors().add(msg); 
			 	}
				if(raftTestDataRowNo != null) {
					colHeaderName = basicDetailsMapping.getRaftTestDataRowNo();
					msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
		 			msg = String.format(msg, runModeManual, colHeaderName);
		 			fieldValidator.getRowErrors().add(msg); 
				}
				
			}
			
			// pre-requisite and derived pre-requisite dependencies
			String dependenciesString ; 
		
            String depenencyColumn = fieldMapping.getPreDependencies();
            LOGGER.debug("colHeaderName:"+depenencyColumn);
            dependenciesString = fieldValidator.getFieldValue(rowNo,depenencyColumn, true, true);
            LOGGER.debug("dependenciesString:"+dependenciesString);
            
            List preDependencyList = new ArrayList();
            // project team id and team workspace flag for the team checks of linked items
            Long projectTeamId = bulkUploadparams.getProjectTeamId();
            LOGGER.debug("process projectTeamId:"+projectTeamId);
            Boolean isTeamWorkspace = bulkUploadparams.isTeamWorkspace();
            LOGGER.debug("process isTeamWorkspace:"+isTeamWorkspace);
            
            if(dependenciesString != null) { 
            	// The dependency list is parsed and validated against the condition values. Every
            	// linked case must belong to the same team as this case.
            	preDependencyList=validateDependencyList(session, dependenciesString, preDependencyConditionDVMap, fieldValidator, projectId, caseId, null);
            	
	            LOGGER.debug("preDependencyList.size outside loop:"+preDependencyList.size());
	            
	            //Check if team is same for add pre-dependency link
	            for(int i=0;i<preDependencyList.size();i++) {
	 	           TestCaseVO preconditionvo = (TestCaseVO)preDependencyList.get(i);
	 	           LOGGER.debug("preconditionvo.getTeamId():"+preconditionvo.getTeamId());
	 	           LOGGER.debug("pre cond team check:"+ preconditionvo.getTeamId().equals(teamPk));
			 	   if(!preconditionvo.getTeamId().equals(teamPk)) 	 	
			 	   {
			 		   fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEST_AS_PREDEPENDENCY);
			 	   }
	            }
	            
	            testCaseCrudVO.setPreDependencyList(preDependencyList);
            }
            
            depenencyColumn = fieldMapping.getDerivedPreDependencies();
            LOGGER.debug("colHeaderName:"+depenencyColumn);
            String reverseDependenciesString = fieldValidator.getFieldValue(rowNo,depenencyColumn, true, true);
            LOGGER.debug("ReversedependenciesString:"+reverseDependenciesString);
           
            List reversePreDependencyList = new ArrayList();
            if(reverseDependenciesString  != null   ){ 
            	// The pre-dependency list is passed along so the derived list can be checked
            	// against it.
            	reversePreDependencyList=validateDependencyList(session, reverseDependenciesString, reversePreDependencyConditionDVMap, fieldValidator, projectId, caseId, preDependencyList);
	            LOGGER.debug("reversePreDependencyList.size outside loop:"+reversePreDependencyList.size());
	            
	            // Check if team is same for add Reverse pre-dependency link
	            for(int i=0;i<reversePreDependencyList.size();i++) {	          
		 	           TestCaseVO reversepreconditionvo = (TestCaseVO)reversePreDependencyList.get(i);
		 	           LOGGER.debug("reversepreconditionvo.getTeamId():"+reversepreconditionvo.getTeamId());
		 	           LOGGER.debug("reverse team check:"+ reversepreconditionvo.getTeamId().equals(teamPk));
				 	   if(!reversepreconditionvo.getTeamId().equals(teamPk))	      	
				 	   {
				 		   fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEST_AS_REVERSEDEPENDENCY);
				 	   }
	            }
            
            testCaseCrudVO.setDerivedPreDependencyList(reversePreDependencyList);
            }
            
            //Label
            colHeaderName = fieldMapping.getLabels();
            LOGGER.debug("LablescolHeaderName:"+colHeaderName);
            String labelString = fieldValidator.getFieldValue(rowNo,colHeaderName, true, true);
            LOGGER.debug("labelString:"+labelString);
           
            // Labels are split on commas and validated together. If the tag validation throws, the
            // message becomes a row error and no labels are set.
            if(labelString != null && !"".equals(labelString)) {
            	String[] labelStringArray = labelString.split(",");
            	try {
					labelStringArray = StestUtilities.validateTagText(labelStringArray);
					testCaseCrudVO.setLabels(labelStringArray);
				} catch (StestException ex) {
					fieldValidator.getRowErrors().add(ex.getMessage());
				}
            }
            
            	//Linked defects
            	 colHeaderName = fieldMapping.getLinkedDefects();
                 LOGGER.debug("LinkedDefectscolHeaderName:"+colHeaderName);
                 String linkedDefectsIdString = fieldValidator.getFieldValue(rowNo,colHeaderName, true, true);
                 LOGGER.debug("linkedDefectsIdString:"+linkedDefectsIdString);
                 
                 // Each comma-separated entry is trimmed and must match in full, for example
                 // "Defect_15". An entry that does not match is reported as a format error.
                 Pattern defectValuePattern = Pattern.compile("Defect_[0-9]*");
                 Matcher defectMatcherObj =null;
 				
                 if(linkedDefectsIdString != null) {
                	 String[] linkedDefectsStringArray = linkedDefectsIdString.split(",");
                	 for(int i=0;i<linkedDefectsStringArray.length;i++) {
                		 defectMatcherObj = defectValuePattern.matcher(linkedDefectsStringArray[i].trim());
                		 if(defectMatcherObj.matches()) {
                			 String path = StestUtilities.stringConcat("TC", projectId.toString(), "/", "%");
			     			 LOGGER.debug("path:"+path);
			     			 Defect linkedDefectIds = DefectFactory.findByDefId(session, linkedDefectsStringArray[i].trim(), projectId, null, userId, false);
			     			 //if defect does not exist then show error message
		        			if(linkedDefectIds == null){
									String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DEFECTID_INVALID;
									msg = String.format(msg, linkedDefectsStringArray[i].toString());
									fieldValidator.getRowErrors().add(msg);
		        			}
		         		  	else if (! isTeamWorkspace ) { 
	        	 				if (!projectTeamId.equals(teamPk) && ! linkedDefectIds.getTeam().getId().equals(teamPk)) {
	        					String exmsg = ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_DEFECT;
	        					fieldValidator.getRowErrors().add(exmsg);
	        	 				}
	        				}
	        	 			else if ( ! linkedDefectIds.getTeam().getId().equals(teamPk) ) {
	     	 				String exmsg = ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_DEFECT;
	     	 				fieldValidator.getRowErrors().add(exmsg);
	     	 			}
                		 }
                		else {
                			LOGGER.debug("insdie else of matcherObj.find()");
                			String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DEFECTID_FORMAT_INVALID;
							msg = String.format(msg);
							fieldValidator.getRowErrors().add(msg);

                		}
                	 }
                 // The raw, untrimmed array is stored, including entries that produced errors. The
                 // errors are carried in the row's error list.
                 testCaseCrudVO.setLinkedDefectIds(linkedDefectsStringArray);
                 }
           	 
                //linked documents
				colHeaderName = fieldMapping.getLinkedDocuments();
                LOGGER.debug("LinkedDocumentscolHeaderName:"+colHeaderName);
                String linkedDocumentsIdString = fieldValidator.getFieldValue(rowNo,colHeaderName, true, true);
                LOGGER.debug("linkedDocumentsIdString:"+linkedDocumentsIdString);
                
                // The whole trimmed token must match: a document id, then a bracketed revision
                // such as "Wiki_7(Revision No 2.0)". A bare id like "Wiki_7" is tried against the
                // second pattern.
                Pattern docValuePattern = Pattern.compile("Wiki_[0-9]*\\(Revision\\s*No\\s*[0-9]*.0\\)");
                Pattern onlyDocIdPattern = Pattern.compile("Wiki_[0-9]*");

                Matcher docMatcherObj =null;
                Matcher onlyDocIdMatcherObj =null;
                String docId = null;
                String revisionNo = null;
                Long docPk = null;
                Long revisionPk = null;
                List linkedDocumentsList= new ArrayList();
                List linkedDocumentsIdsList = new ArrayList();
                List linkedDocumentsVersionIdsList = new ArrayList();
				DocCrudVO docCrudVOEntity = new DocCrudVO(); 

               if(linkedDocumentsIdString != null) {
            	String[] documentStringCSV = linkedDocumentsIdString.split(",");
       			  for( int i=0;i<documentStringCSV.length;i++) {
       		      docMatcherObj = docValuePattern.matcher(documentStringCSV[i].trim());
       		   onlyDocIdMatcherObj = onlyDocIdPattern.matcher(documentStringCSV[i].trim());
	               if(docMatcherObj.matches()) {
           			String path = StestUtilities.stringConcat("DC", projectId.toString(), "/", "%");
	     			LOGGER.debug("path:"+path);
	            	// Worked example: "Wiki_7(Revision No 2.0)" gives docId "Wiki_7", revisionNo
	            	// "Revision No 2.0", and after the last space rNo "2.0". lastIndexOf("(") is
	            	// used so that only the final bracket splits the id from the revision.
	            	int revisionStartIndex = documentStringCSV[i].trim().lastIndexOf("(");
	            	docId = documentStringCSV[i].trim().substring(0, revisionStartIndex);
	            	LOGGER.debug("docId:"+docId);

	            	revisionNo = documentStringCSV[i].trim().substring(revisionStartIndex+1,documentStringCSV[i].trim().length()-1);
	            	LOGGER.debug("revisionNo:"+revisionNo);

	            	int temp = revisionNo.trim().lastIndexOf(" ");
	            	LOGGER.debug("rNO:"+temp);
	          
	            	String rNo=revisionNo.substring(temp+1, revisionNo.length());
	            	LOGGER.debug("revision number:"+rNo);

	            	Document documentIds = DocumentFactory.findByDocId(session, docId, path, projectId);
					//if document does not exist then show error message
		        			if(documentIds == null ){

							 String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENTID_INVALID;
							 msg = String.format(msg, docId);
							 fieldValidator.getRowErrors().add(msg);
						  }
				       else {
					     //get DocumentVersionId for given docID Version No.
				    	 DocumentVersion documentVersionEntity = DocumentVersionFactory.findByDocIdandVerId(session, docId,rNo,projectId);
	     			   	 
				    	 //if Document With Version ID does not exist then show error message
				    	 if (documentVersionEntity == null ){
									String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENT_REVISIONNO_INVALID;
									msg = String.format(msg, revisionNo, docId );
									fieldValidator.getRowErrors().add(msg);
									
	     			   	}

		    			else {
				    		   revisionPk = documentVersionEntity.getId(); 
				    		   LOGGER.debug("revisionPk:"+revisionPk);
				    		   LOGGER.debug("documentIds coverage team id:" +documentIds.getTeam().getId() );
					     		LOGGER.debug("documentIds coverage team check:"+documentIds.getTeam().getId().equals(teamPk));
					     		LOGGER.debug("isParentWorkspace:"+!isTeamWorkspace+":projectTeamId:" +projectTeamId);
					     		if ( ! isTeamWorkspace ) { 
	         				if (!projectTeamId.equals(teamPk) && !documentIds.getTeam().getId().equals(teamPk)&& !documentIds.getTeam().getId().equals(projectTeamId) ) {
			         					String exmsg = ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_DOCUMENT;
			         					fieldValidator.getRowErrors().add(exmsg);
	         				}
	         				}
	         			 	else if ( !documentIds.getTeam().getId().equals(teamPk) && !documentIds.getTeam().getId().equals(projectTeamId)) {
				    		   String exmsg = ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_DOCUMENT;
		         			   fieldValidator.getRowErrors().add(exmsg);
	         					}
		    				
			    			// The id and version are added even when a team error was reported.
			    			// The row errors decide whether the row is used.
			    			linkedDocumentsIdsList.add(docId.trim());
			    			linkedDocumentsVersionIdsList.add(revisionPk);
				    		   
				    	   }
				       }
		    			
					}
	               // document id given without a revision number
	               else if (onlyDocIdMatcherObj.matches())
		               { 
		            	 String path = StestUtilities.stringConcat("DC", projectId.toString(), "/", "%");
			     		 LOGGER.debug("path:"+path);
			     		 Document documentEntity = DocumentFactory.findByDocId(session, documentStringCSV[i].trim(), path, projectId);
			     		 //if documentId does not exist then show error message
			        	if(documentEntity == null){
								 String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENTID_INVALID;
								 msg = String.format(msg, documentStringCSV[i] );
								 fieldValidator.getRowErrors().add(msg);
						  }

					    else {
						     LOGGER.debug("documentEntity coverage team id:" +documentEntity.getTeam().getId() );
							 LOGGER.debug("documentEntity coverage team check:"+documentEntity.getTeam().getId().equals(teamPk));
							 LOGGER.debug("isParentWorkspace:"+!isTeamWorkspace+":projectTeamId:" +projectTeamId);
							 // A document given without a revision is linked at its baseline state
							 // version. If it has none, the link is reported as having no usable
							 // version and nothing is added.
							 if ( documentEntity.getBaselineStateVersion() != null ) {
							if ( ! isTeamWorkspace ) { 
								if (!projectTeamId.equals(teamPk) && !documentEntity.getTeam().getId().equals(teamPk) && !documentEntity.getTeam().getId().equals(projectTeamId) ) {
										String exmsg = ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_DOCUMENT;
										fieldValidator.getRowErrors().add(exmsg);
								}
								}
						 		else if ( !documentEntity.getTeam().getId().equals(teamPk) && !documentEntity.getTeam().getId().equals(projectTeamId)) {
									String exmsg = ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_DOCUMENT;
						 			fieldValidator.getRowErrors().add(exmsg);
										}
					    			linkedDocumentsIdsList.add(documentStringCSV[i].trim());
					    			linkedDocumentsVersionIdsList.add(documentEntity.getBaselineStateVersion().getId());
							 }
							 else {
									 String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENTID_INVALID_VERSIONNO;
									 msg = String.format(msg, documentStringCSV[i] );
									 fieldValidator.getRowErrors().add(msg);
							 }
					    		   
					    	   }
					       }
				   	
									else {
										LOGGER.debug("insdie else of matcherObj.find()");
										String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENT_FORMAT_INVALID;
										msg = String.format(msg);
										fieldValidator.getRowErrors().add(msg);
									}
               		
       			 }
	                LOGGER.debug("linkedDocumentsList.size():"+linkedDocumentsIdsList.size());	                
	                testCaseCrudVO.setLinkedDocumentIdsList(linkedDocumentsIdsList);
	                testCaseCrudVO.setLinkedDocumentsVersionIdsList(linkedDocumentsVersionIdsList);

               }
               
               //coverage
               String coverageColHeadersCSV = fieldMapping.getCoverage();
               LOGGER.debug("coverageColHeadersCSV: " + coverageColHeadersCSV);
				// One comma-separated string collects ids from every coverage column. cnt is
				// shared across columns, so the separator is only skipped before the very first
				// id. For example, ids R1 and R2 from one column and R5 from another give
				// "R1,R2,R5".
				String coverageMapping="";
				String[] coverageColHeadersArr = null;
				if(coverageColHeadersCSV != null && !"".equals(coverageColHeadersCSV)) {

				coverageColHeadersArr = coverageColHeadersCSV.split(",");
				int cnt = 0;
				boolean valueSpecified = false;
				for ( int k = 0; k < coverageColHeadersArr.length; k++ ) {
                    wizColHeaderName = coverageColHeadersArr[k].trim();
                    LOGGER.debug("wizColHeaderName: " + wizColHeaderName);
                    
                    LOGGER.debug("headerRowNumber: " + headerRowNumber);
                    colHeaderName = BulkUploadUtilities.getCellContent( inputSheet,  headerRowNumber, wizColHeaderName);
                    String cfLabel = colHeaderName;
                    LOGGER.debug("colHeaderName: " + colHeaderName);
                    // Coverage columns whose header cell is blank are skipped.
                    if(!"".equals(colHeaderName.trim())) {
                    	String coverageCFMapping = fieldValidator.validateTextField(rowNo, wizColHeaderName, nullable);
    	                LOGGER.debug("coverageCFMapping: " + coverageCFMapping);
    					String[] coverageCFValsArray = null;
    					if(coverageCFMapping != null && !"".equals(coverageCFMapping)) {
                    		valueSpecified = true;
    						coverageCFValsArray = coverageCFMapping.split(",");
    					}
		            	  List reqCFInfoList = CustomFieldInfoFactory.getReqCFInfoByLabel(session, projectId, cfLabel);
    	               LOGGER.debug("cfLabel: " + cfLabel);
		            	  boolean hasNonExistingReqs = false;
		            	  List invalidReqList = new ArrayList();
		            	  StringBuffer msgNonExistingReqs = new StringBuffer("");
		            	  StringBuffer errorMsgNonExistingReqs = new StringBuffer("");

		            	  // If the header text is the label of a requirement custom field, the
		            	  // cell holds custom field values that are resolved to requirement ids.
		            	  // Otherwise the cell holds requirement or backlog ids directly.
		            	  if(reqCFInfoList != null && !reqCFInfoList.isEmpty()) {
		            		  LOGGER.debug("valueSpecified: " + valueSpecified);
		            
		            		  if(valueSpecified) {
		            			  HashMap<String, Integer> coverageCFValToCountMap = new HashMap<String, Integer>();
		            			  
		            	          LOGGER.debug("Column " + colHeaderName +" has custom field value csv");
				            	  LOGGER.debug("reqCFInfoList length: " + reqCFInfoList.size());
				            	  Iterator itr = reqCFInfoList.iterator();
				            	  while( itr.hasNext() ){
					                    Object[] row = null;
					                    row = (Object[])itr.next();
				                			Long feildInfoId = new Long( row[0].toString() );
			                	 			String cf_info_column_name = row[1].toString();
			                	 			Long entity_type_fk = new Long( row[2].toString() );
				            				if ( coverageCFValsArray != null ) {
				            					for(int i=0; i < coverageCFValsArray.length; i++){
				            						String cfValue = coverageCFValsArray[i].trim();
			    		            			if( cfValue != null && !"".equals(cfValue)) {
							                	 		
							                	 		List reqIdList = CustomFieldsFactory.getReqByCFValue(session, cf_info_column_name, entity_type_fk, cfValue , null, userPK,projectId);
							                	 	 	if (reqIdList != null && !reqIdList.isEmpty()) {
							                	 	 	 LOGGER.debug("reqIdList: " + reqIdList);
							  		                	 LOGGER.debug("reqIdList length: " + reqIdList.size());
			                	 	            	  	 Iterator itr2 = reqIdList.iterator();
			                	 	            	  	 while(itr2.hasNext()){
			                	 	            	  		 String coverageReqId = (String)itr2.next();    
			                	 	                      	 LOGGER.debug("coverageReqId: " + coverageReqId);
				 		                			 	 LOGGER.debug("cnt: " + cnt);
		                	 	                			 if ( cnt != 0 ) {
		                	 	                				coverageMapping += ","; 
		                	 	                			 }
		                	 	                			coverageMapping += coverageReqId;
		                	 	                			// Counts matched requirements per custom field value
		                	 	                			// so that values with no match at all can be
		                	 	                			// reported after the loop.
		                	 	                			int valCount = (coverageCFValToCountMap.get(cfValue) != null ?  coverageCFValToCountMap.get(cfValue) : 0);
		                	 	                			valCount++;
					 		                			 	coverageCFValToCountMap.put(cfValue, valCount);
					 		                			 	cnt++;
		                	 	                			} //End of while reqIdList iteration
		                	 	            	  	 	} //End if reqIdList not null
		    	            				  	}//End if cfValue not null or empty
				            				  }//End for custom field value iteration
				            				}//End if coverageCFValsArray not null

				            	  } // End while reqCFInfoList

				            	  StringBuffer errorMsgInval = new StringBuffer("");
				            	  boolean hasError = false;
				            	  
				            		if ( coverageCFValsArray != null ) {
				            			for(int i=0; i < coverageCFValsArray.length; i++){
				            				String cfValue = coverageCFValsArray[i].trim();
				            				if ( cfValue != null && !"".equals(cfValue)) {
				            			   LOGGER.debug( cfValue + " : " + coverageCFValToCountMap.get ( cfValue ));
				            				// A custom field value that matched no requirement
				            				// under any of the field's info rows is reported. For
				            				// example, values "A,B" where only A matched give the
				            				// error list "B".
				            				if ( ( coverageCFValToCountMap.get ( cfValue ) == null ) || ( coverageCFValToCountMap.get ( cfValue ) == 0 )) {
				            					if (errorMsgInval.length() != 0) {
			            					    	errorMsgInval.append(",");
			            					   	}
			            					   	errorMsgInval.append(cfValue);
			            					   	hasError = true;
			            					}
				            			 }
				            		   }
				            		}
				            		if ( hasError ) {
										String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_CUSTOM_FIELD_VALUE_INVALID;
										msg = String.format(msg, cfLabel, errorMsgInval);
										fieldValidator.getRowErrors().add(msg);
				            		}	 
				              } //End if valueSpecified				              
				            } else {
				            	LOGGER.debug("Column " + colHeaderName + " has req ids csv");
				            	String columnValue = fieldValidator.validateTextField(rowNo, wizColHeaderName, nullable);
				            	LOGGER.debug("columnValue: " + columnValue);
				            	 if ( columnValue != null && ! "".equals(columnValue)) {
				            		 String[] tempArr = columnValue.split(",");
				            		 
				            		// Projects from the backlog module resolve coverage ids
				            		// against backlog items in one batch lookup. Other projects
				            		// check each id against requirements the user can see,
				            		// including the user's own drafts.
				            		if(ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId)) {
				            			List backlogList = new ArrayList();
				            			 for ( String blogIdVal : tempArr) {
				            				 LOGGER.debug("forming list:" + blogIdVal.trim());
			            					 backlogList.add(blogIdVal.trim());
			            					 LOGGER.debug("inside if size of backloglist:"+backlogList.size());
				            			 }
				            			 LOGGER.debug("backlogList:"+backlogList.size());
				            		 List backlogListResult = BacklogFactory.findBacklogByBacklogId(session,backlogList, projectId);
					            	 if(backlogListResult != null && !backlogListResult.isEmpty() ) {
				            			 
				            		 for ( String blogIdVal : tempArr) {
					            		 	String blogIdValue = blogIdVal.trim(); 			            		 	 
					            			if ( blogIdValue != null && ! "".equals(blogIdValue)) {
					            				int blogFound=0;
					            				for(int i=0;i<backlogListResult.size();i++)  {
					            					LOGGER.debug("backloglist result value:"+((Backlog)backlogListResult.get(i)).getBacklogId()+"blogIdValue"+blogIdValue);
													if (  blogIdValue.equals(((Backlog)backlogListResult.get(i)).getBacklogId()) ) {	            	 
														 if ( cnt != 0 ) {
						 	        		 				coverageMapping += ","; 
						            		 			 }
														  	    
						            		 			coverageMapping += blogIdValue;
						 		                	 	cnt++;
						 		                	 	blogFound++;
						 		                	 	LOGGER.debug("cnt: " + cnt);
						            		 		 }
					            				}	
					            			 	if(blogFound == 0) {
					            			 		if (errorMsgNonExistingReqs.length() != 0) {
					                					    errorMsgNonExistingReqs.append(",");
					                					   }
					            			 		errorMsgNonExistingReqs.append(blogIdValue);
					            			 		hasNonExistingReqs = true;
					            			 	} 
					                			
				            				   }
				            			 	
				            		       }
					            	 
					              }
				            			
				            		}
				            		else {
				            		 for ( String reqIdVal : tempArr) {
			            				  		String reqIdValue = reqIdVal.trim();
				            				  if ( reqIdValue != null && ! "".equals(reqIdValue)) {
		                				
				            					 // The separator is added before the lookup, so an id
				            					 // that then fails can leave a trailing or doubled
				            					 // comma in the mapping. split(",") drops trailing
				            					 // empty strings.
				            					 if ( cnt != 0 ) {
			                 	                		     coverageMapping += ","; 
			                	 	             		 }
		                				  
			                	 	               List reqIdResult = RequirementFactory.getReqIdIfExistsOrDraftedByUser(session, reqIdValue, userPK, projectId, false);
		                				     // An id is accepted only when the lookup returns it
		                				     // exactly as the first result, so a differently cased
		                				     // or partial id counts as non-existing.
		                				     if ( reqIdResult != null && !reqIdResult.isEmpty() && reqIdValue.equals((String)reqIdResult.get(0))) {
		                					    coverageMapping += reqIdValue;
		                					    cnt++;
		                					    LOGGER.debug("cnt: " + cnt);
		                					}
		                				   else {
		                					   if (errorMsgNonExistingReqs.length() != 0) {
		                					    errorMsgNonExistingReqs.append(",");
		                					   }
		                						   errorMsgNonExistingReqs.append(reqIdValue);
		                						   hasNonExistingReqs = true;
		                					}	
				              			 }
				            	   }
				            	 }
				            	 // Set only so the reset just below applies. It has no effect on
				            	 // the id path.
				            	 valueSpecified = true;
				            	 if ( hasNonExistingReqs ) {
				            		 String msg = null;
				            			if(ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId)) {
				                    		LOGGER.debug("inside if for req non existing");
					                          msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_BACKLOG_INVALID;
					                     }
					                     else{
					                    	 LOGGER.debug("inside else for req non existing");
					                    	 msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_INVALID;
					                     }	            					
										msg = String.format(msg, errorMsgNonExistingReqs.toString());
										fieldValidator.getRowErrors().add(msg); 
				            	 }
				            	 }
				            	 
				            } 
				            
				            // valueSpecified is reset per column so that a value in one coverage
				            // column does not switch the next column into custom-field mode.
				            valueSpecified = false;
	            	    	LOGGER.debug("coverageMapping for " + colHeaderName + ": " + coverageMapping );
                    }
				    } // end for
				LOGGER.debug("final coverageMapping: " + coverageMapping);
				}
				// The mapping is checked for the literal text "null" as well as for empty. Team
				// and testable checks run on every resolved id before the mapping is stored.
				if ( coverageMapping != null && !"".equals(coverageMapping) && !coverageMapping.trim().equals("null"))  {
					String[] coverageMappingArray = coverageMapping.split(",");
					if(ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId)) {
						for( int i = 0; i < coverageMappingArray.length; i++ ) {
							   Backlog backlog = BacklogFactory.findByBacklogId(session, coverageMappingArray[i], projectId);
							   LOGGER.debug("backlog coverage team id:" +backlog.getTeam().getId() );
				     		   LOGGER.debug("backlog coverage team check:"+backlog.getTeam().getId().equals(teamPk));
				     		   LOGGER.debug("isParentWorkspace:"+!isTeamWorkspace+":projectTeamId:" +projectTeamId);
				     		   LOGGER.debug("backlog type testable check:"+backlog.getBacklogType().getTestable());
				     		   // Only testable backlog types may be linked as coverage. A
				     		   // non-testable one is reported, but team checks still run for it.
				     		   if(!backlog.getBacklogType().getTestable()) {
				     			  fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_BACKLOG_OF_TYPE_NON_TESTABLE); 
				     		   }
				     		   
				     		   // Outside a team workspace, a link is allowed when the case is in
				     		   // the project team, or when the item belongs to the case's team or
				     		   // the project team. Inside a team workspace, the item must belong
				     		   // to the case's team.
				     		   if(!isTeamWorkspace) {
				     			 if (!projectTeamId.equals(teamPk) && !backlog.getTeam().getId().equals(teamPk)&& !backlog.getTeam().getId().equals(projectTeamId)  ) {
			        					 String exmsg = ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_BACKLOG;
			        					  fieldValidator.getRowErrors().add(exmsg);
			        	 			}
				     		   }
			        	 		else if ( !backlog.getTeam().getId().equals(teamPk)) {
									 String exmsg = ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_BACKLOG;
									  fieldValidator.getRowErrors().add(exmsg);
			        	 		}	
					    	 }
					}
					else {
						
					    for( int i = 0; i < coverageMappingArray.length; i++ ) {
					       Requirement req = RequirementFactory.findByReqId(session, coverageMappingArray[i], projectId);
					       LOGGER.debug("req coverage team id:" +req.getTeam().getId() );
					       LOGGER.debug("req coverage team check:"+req.getTeam().getId().equals(teamPk));
					       LOGGER.debug("isParentWorkspace:"+!isTeamWorkspace+":projectTeamId:" +projectTeamId);
					       // Same team rule as for backlog items: outside a team workspace the
					       // project team also counts, inside one only the case's team does.
					       if(!isTeamWorkspace) {
					    	   if (!projectTeamId.equals(teamPk) && !req.getTeam().getId().equals(teamPk)&& !req.getTeam().getId().equals(projectTeamId) ) {
			        				
		        					 String exmsg = ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_REQUIREMENT;
		        					  fieldValidator.getRowErrors().add(exmsg);
		        	 				}
					       }
	        		   else if ( !req.getTeam().getId().equals(teamPk) ) {
							 String exmsg = ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_REQUIREMENT;
							  fieldValidator.getRowErrors().add(exmsg);
			        	 	}	
					    }
					}
					testCaseCrudVO.setMapping(coverageMapping);
				}
        // reading custom values
				String fieldValue = null;
				Map<String, Object> customFieldDataValuesMap=new HashMap<String, Object>();
				Map<String, String> defaultCustomValuesMap = bulkUploadparams.getDefaultCustomFieldValues();
				EntityCustomFieldVO customFieldInfo = bulkUploadparams.getCustomFieldsInfo();
				if(customFieldInfo != null && customFieldInfo.getCustomFieldDataVOMap()!=null && !customFieldInfo.getCustomFieldDataVOMap().isEmpty()) {
					Map<String, CustomFieldDataVO> dataVOMap =customFieldInfo.getCustomFieldDataVOMap();
					Map<String, String> tableCellTextForCustomFields = bulkUploadparams.getTableCellTextForCustomFields();
					ArrayList<String> invalidCustomFieldKeys = new ArrayList<String>();
					Iterator<String> itr =dataVOMap.keySet().iterator();
					String keyName = null;
					CustomFieldDataVO dataVO = null;
					String fieldType = null;
					String fieldDefaultValue = null;
					while(itr.hasNext()){
						keyName = itr.next();
						fieldDefaultValue = (defaultCustomValuesMap != null ? defaultCustomValuesMap.get(keyName) :   null);
					   if(tableCellTextForCustomFields != null) {
						   colHeaderName = tableCellTextForCustomFields.get(keyName);
						   LOGGER.debug("col header Name custom field "+colHeaderName);
						   
						   if(colHeaderName != null && !"".equals(colHeaderName.trim())) {
							   try {
								   CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO)caseCustomFieldDataVOMap.get(keyName);
								   fieldType = customFieldDataVO.getFieldType();
								   boolean skipSecurityCheck=true;
								   // Only list, user and date type fields pass true as the last
								   // argument to getFieldValue. All other field types pass false.
								   if(!"LOV".equals(fieldType) && !"MultiSelect".equals(fieldType) && !"UserSelect".equals(fieldType) && !"UserMultiSelect".equals(fieldType) && !"Date".equals(fieldType)) {
									   skipSecurityCheck = false;
								   }
								   fieldValue = fieldValidator.getFieldValue(rowNo,colHeaderName, true, skipSecurityCheck);
								   if(fieldValue != null && !"".equals(fieldValue)) {
								   // Non-empty sheet values are validated and converted. An empty
								   // cell falls back to the wizard default for that field.
								   fieldValue = BulkUploadUtilities.validateCustomField(session, keyName, fieldValue, colHeaderName, caseCustomFieldDataVOMap, projectId, fieldValidator, fieldType);
								   }else {
								   fieldValue = fieldDefaultValue;
								   }
							} catch (StestException ex) {
								LOGGER.debug("@invalid keyName:"+keyName);
								invalidCustomFieldKeys.add(keyName);
								   fieldValidator.getRowErrors().add(ex.getMessage());
							}
					   }
					   else {
						   fieldValue = fieldDefaultValue;
					   }
				   } else {
					   fieldValue = fieldDefaultValue;
				   }
					// Blank values and whitespace-only values are stored as null. Values are
					// stored trimmed, so defaults and sheet values are compared the same way.
					fieldValue = (fieldValue != null && !"".equals(fieldValue.trim())) ? fieldValue.trim():null;
					   LOGGER.debug("Final field value :"+fieldValue);
					   customFieldDataValuesMap.put(keyName, fieldValue);
					}
					// validate compulsory and child custom fields
					BulkUploadUtilities.validateAllChildCustomFieldValue(dataVOMap, invalidCustomFieldKeys, caseCustomFieldDataVOMap, customFieldDataValuesMap, fieldValidator, tableCellTextForCustomFields);
				}
			LOGGER.debug("customFieldDataValuesMap: " + customFieldDataValuesMap );
			  EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
			  entityCustomFieldVO.setCustomFieldDataVOMap(customFieldDataValuesMap);
			  testCaseCrudVO.setEntityCustomFieldVO(entityCustomFieldVO);
			
		LOGGER.debug("last teamPk:"+teamPk);
		}

		// From here on, the holder is set either by the first-row branch above or by the caller
		// for later rows.
		testStepCrudVOs = testCaseDataObject.getTestStepCrudVOs();
		// The step rules below use the type and team fixed on the case's first row, not any values
		// on this row.
		String testTypeDomainId = testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getType().getDomainId();
		Long testCaseTeam = testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getTeamId();
		LOGGER.debug("testCaseTeam:"+testCaseTeam);
		
		TestCaseImportStepMapping stepMapping = fieldMapping.getTestStep();
		String calledCaseColHeaderName = stepMapping.getCalledCase();
		String calledCase = fieldValidator.getFieldValue(rowNo,calledCaseColHeaderName, true, true);
		LOGGER.debug("calledCaseColHeaderName:"+calledCaseColHeaderName);
		LOGGER.debug("calledCase:"+calledCase);
		LOGGER.debug("testCaseTeam:"+testCaseTeam);

		colHeaderName = stepMapping.getRole();
		String role = fieldValidator.getFieldValue(rowNo,colHeaderName, true, true);

		colHeaderName = stepMapping.getOnFailure();
		String onFailure = fieldValidator.getFieldValue(rowNo,colHeaderName, true, true);

		colHeaderName = stepMapping.getStepGroup();
		String stepGroup = fieldValidator.getFieldValue(rowNo,colHeaderName, true, true);
		LOGGER.debug("colHeaderName:"+colHeaderName);
		LOGGER.debug("stepGroup:"+stepGroup);

		colHeaderName = stepMapping.getParameters();
		String parametersString = fieldValidator.getFieldValue(rowNo,colHeaderName, true, false);

		TestStepCrudVO stepCrudVO = new TestStepCrudVO();
		TestStepCrudVO prevStepCrudVO=null;
		 
		// handle called case
		if (calledCase != null ) {
			String msg = null;
			
			String revisionPrefixPattern = StestUtilities.stringConcat("((?i)", ALMApplicationProperties.ENTITY_BASELINE_REVISION_PREFIX.trim() ,")\\s*");
			// The called case text must be a case id prefix with digits, then in brackets the
			// revision prefix (any case) and a number ending in ".0", with optional spaces around
			// each part.
			boolean validCalledCaseStr = calledCase.matches(StestUtilities.stringConcat("\\s*", ALMApplicationProperties.TEST_CASE_CASEID_PREFIX , "[0-9]+\\s*\\(\\s*", revisionPrefixPattern, "[0-9]+\\.[0]{1}\\s*\\)\\s*"));
			if ( ! validCalledCaseStr ) {
					msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_CALLED_CASE_ID_FORMAT_INVALID;
					msg = String.format(msg, calledCaseColHeaderName);
					fieldValidator.getRowErrors().add(msg); 
			}
			else {
				LOGGER.debug("testCaseTeam:"+testCaseTeam);
				// The case id is everything before the last "(". After the prefix is stripped, the
				// revision text inside the brackets is left as the bare number, for example "3.0".
				int revisionStartIndex = calledCase.lastIndexOf("(");
				String calledCaseId = calledCase.substring(0, revisionStartIndex).trim();
				LOGGER.debug("calledCaseId: " + calledCaseId);
				 
				String path =  StestUtilities.stringConcat("TC", projectId.toString(), "/", "%");
				testCase = TestCaseFactory.findTestCaseInProject(session, calledCaseId, path);

				// Deleted cases, marked with the flag "Y" in any case, count as not found, the
				// same as a missing case.
				if (testCase == null  ||  testCase.getDeleteFlag().equalsIgnoreCase("Y")) {
					msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_INVALID_CASE_ID;
					msg = String.format(msg, calledCaseId);
					fieldValidator.getRowErrors().add(msg);
				}
				else {
					// Scenarios and multi-entity cases cannot be called from a step. Only other
					// plain cases can be.
					if ( testCase.getType().getDomainId().equalsIgnoreCase("TEST_SCENARIO") ) {
						msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_CAN_NOT_LINK_TEST_SCENARIO_TO_STEP;
						msg = String.format(msg, calledCaseId);
						fieldValidator.getRowErrors().add(msg);
					}
					else if ( testCase.getType().getDomainId().equalsIgnoreCase("MULTI_ENTITY_TEST_CASE") ) {
						msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_CAN_NOT_LINK_METC_TO_STEP;
						msg = String.format(msg, calledCaseId);
						fieldValidator.getRowErrors().add(msg);
					}
					else {
						LOGGER.debug("testCaseTeam:"+testCaseTeam);
						String calledCaseRevision = calledCase.substring(revisionStartIndex+1, calledCase.length()-1).trim();
						LOGGER.debug("calledCaseRevision: " + calledCaseRevision);
						
						calledCaseRevision = calledCaseRevision.replaceFirst(revisionPrefixPattern, "");
						LOGGER.debug("calledCaseRevision No: " + calledCaseRevision);
						
							Object[] calledVer = TestCaseVersionFactory.findTestCaseVersionId(session, calledCaseId, calledCaseRevision, projectId);
						
							if ( calledVer == null ) {
								msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_VALIDATION_ERROR_MSG_CALLED_CASE_VERSION_INVALID;
								msg = String.format(msg, calledCaseRevision, calledCaseId);
								fieldValidator.getRowErrors().add(msg);
							}
							else {
								Long callVersionId = (Long)calledVer[0];
								String callCaseName = (String)calledVer[1];
								String callCaseTypeDomainId = (String)calledVer[2];
								Team calledCaseTeam = (Team)calledVer[3];
								Long callCaseTeamId = calledCaseTeam.getId();
								String caseTypeManualDomainId ="TCASE_TYPE_MANUAL";
								
								LOGGER.debug("callCaseTeamId:"+callCaseTeamId);
								LOGGER.debug("testCaseTeam:"+testCaseTeam);
								LOGGER.debug("testTypeDomainId:"+testTypeDomainId);
								
								 // The called case must belong to the same team as the case being
								 // built. The team comes from the case details, so it is null when
								 // the team check on the first row failed.
								 if( !callCaseTeamId.equals(testCaseTeam)) {
	 									fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_OTHER_TEAM_TEST_CASE_CANNOT_BE_CALLED_STEP );
	 							 }
								// Only a plain TEST_CASE turns a called case into a finished step
								// here: numbered, named from the template and appended. For
								// scenario and multi-entity types, only the call version id is
								// stored on stepCrudVO. That step is completed and appended by the
								// block further down, which also reads role and on-failure.
								if (testTypeDomainId.equals("TEST_CASE")) {
									if ( role != null && !"".equals(role.trim()) ) {
										fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_ROLE_CAN_BE_SPECIFID_FOR_METC);
									}
									if ( onFailure != null && !"".equals(onFailure.trim()) ) {
										fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_ON_FAILURE_CAN_BE_SPECIFID_FOR_METC);
									}
	
									if (parametersString != null && !"".equals(parametersString.trim())) {
										msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_PARAMS_CAN_NOT_BE_SPECIFID;
										msg = String.format(msg, "Called Step");
										fieldValidator.getRowErrors().add(msg);
									}
									// Step numbers are 1-based and follow the current top-level
									// step count. For example, with 2 steps already present the
									// new step is number 3.
									Integer stepNo = new Integer(testStepCrudVOs.size() + 1);
	
									stepCrudVO.setStepNo(stepNo);
									stepCrudVO.setName(String.format(ALMApplicationProperties.TEST_CASE_CALLED_CASE_STEP_NAME_TPL, callCaseName, calledCaseId, ALMApplicationProperties.ENTITY_BASELINE_REVISION_PREFIX +""+  calledCaseRevision ));
	
									stepCrudVO.setDescription(ALMApplicationProperties.TEST_CASE_CALLED_CASE_STEP_DESCR_EXPECTEDRESULT);
									stepCrudVO.setExpectedResult(ALMApplicationProperties.TEST_CASE_CALLED_CASE_STEP_DESCR_EXPECTEDRESULT);
									stepCrudVO.setCallVersionId(callVersionId);
									stepCrudVO.setProjectId(projectId);
	
									testStepCrudVOs.add(stepCrudVO);
								} else {
									stepCrudVO.setCallVersionId(callVersionId);
								}
							
							}
					}
				}
			}
		}
				
		// handle step group for METC / TSC
		if ( testTypeDomainId.equals("MULTI_ENTITY_TEST_CASE") || testTypeDomainId.equals("TEST_SCENARIO") ) {
			if (!testStepCrudVOs.isEmpty()  ) {
				prevStepCrudVO = testStepCrudVOs.get( testStepCrudVOs.size() - 1 );
				LOGGER.debug("prevStepCrudVO:"+prevStepCrudVO);
			}

			// Only "Y" or "YES" (any case) opens a step group. A called case on a group row is
			// reported, but the row is still marked as a parent.
			if (stepGroup != null && (stepGroup.equalsIgnoreCase("Y") || stepGroup.equalsIgnoreCase("YES") ) ) {
				if (calledCase != null) {
					fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_CAN_NOT_LINK_TEST_TO_STEP_GROUP);
				}
				LOGGER.debug("setting parent flag:");
				stepCrudVO.setParentFlag(true);
				stepCrudVO.setChildFlag(false);
			}
			else {
				stepCrudVO.setParentFlag(false);
				stepCrudVO.setChildFlag(false);
				LOGGER.debug("both are null:");
				// A step becomes a child only if this row has no called case, role or on-failure
				// and the previous top-level step is a group parent. A row that gives a role or
				// on-failure after a group starts a new top-level step instead.
				if ( calledCase == null && role == null && onFailure == null ) {
					if (prevStepCrudVO != null && prevStepCrudVO.isParentFlag()) {
						LOGGER.debug("setting child flag:");
						stepCrudVO.setChildFlag(true);
					}
				}
			}
			
			// Values other than Y/YES/N/NO (any case) are rejected. Blank cells never reach this
			// check, because getFieldValue is treated as returning null for them throughout.
			if ( stepGroup != null && ! stepGroup.equalsIgnoreCase("Y") && ! stepGroup.equalsIgnoreCase("YES") 
					&& ! stepGroup.equalsIgnoreCase("NO") && ! stepGroup.equalsIgnoreCase("N") 
				) {
				String msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_VALIDATE_STEP_GROUP;
				msg = String.format(msg, stepGroup, stepMapping.getStepGroup());
				fieldValidator.getRowErrors().add(msg);
			}	
		}	
		
		// handle with calledCase null
		if ( calledCase == null  && testTypeDomainId.equals("TEST_CASE") || testTypeDomainId.equals("TEST_SCENARIO") || testTypeDomainId.equals("MULTI_ENTITY_TEST_CASE") ) {
			colHeaderName = stepMapping.getName();
			String stepName = fieldValidator.getFieldValue(rowNo,colHeaderName, true, false);
			
			colHeaderName = stepMapping.getDescription();
			String stepDescr = fieldValidator.getFieldValue(rowNo,colHeaderName, true, false);

			colHeaderName = stepMapping.getExpectedResult();
			String expectedResult = fieldValidator.getFieldValue(rowNo,colHeaderName, true, false);
			if(testTypeDomainId.equals("TEST_CASE")  || testTypeDomainId.equals("TEST_SCENARIO") ) {
				if(role != null && !"".equals(role.trim())) {
					fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_ROLE_CAN_BE_SPECIFID_FOR_METC);
				}
				if(onFailure != null && !"".equals(onFailure.trim())) {
					fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_ON_FAILURE_CAN_BE_SPECIFID_FOR_METC);
				}
			}
			// step group cannot be specified for a plain test case
			if(testTypeDomainId.equals("TEST_CASE")  && stepGroup != null && !"".equals(stepGroup.trim()) ) {
				fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_STEP_GROUP_CAN_BE_SPECIFID_FOR_METC);
			}
			
			String []params = null;
			List parameterVOList = new ArrayList();
			InputParamVO inputParamVO=null;
			// parameters are allowed for test case steps and child steps only
			if(testTypeDomainId.equals("TEST_CASE")  || (stepCrudVO.isChildFlag())) {
				if(parametersString != null && !"".equals(parametersString.trim())) {
					parametersString = parametersString.trim();
					LOGGER.debug("parametersString1:"+parametersString);
					params = parametersString.split(",");
				}
				if(params != null) {
					// A parameter name must start with a letter, followed by letters, digits or
					// underscores. A bad name is reported, but the parameter is still added.
					Pattern valuePattern = Pattern.compile("[a-zA-Z]+[a-zA-Z0-9_]*");
					Matcher matcherObj =null;
					for(int i=0; i < params.length; i++) {
						if(params[i] != null) {
							LOGGER.debug("params:"+params[i]);
							String str = Pattern.quote("(");
              // Each parameter is "name" or "name(Type)". For example, "count(Integer)" gives the
              // name "count" and the type "Integer": the bracket content is trimmed and its last
              // character dropped. An unknown or absent type falls back to the "String" type.
              String[] paramDetails = params[i].split(str);
              paramDetails[0] = paramDetails[0].trim();
							inputParamVO = new InputParamVO();
							Long paramTypeId = null;
							if(paramDetails.length == 2) {
                paramDetails[1] = paramDetails[1].trim();
                paramDetails[1] = paramDetails[1].substring(0, paramDetails[1].length()-1);
                paramTypeId = parameterTypeDVMap.get(paramDetails[1]);
              }
							if(paramTypeId == null) {
								paramTypeId = parameterTypeDVMap.get("String");
							}
							LOGGER.debug("Name:"+paramDetails[0]);
							LOGGER.debug("Type:"+paramTypeId);
							matcherObj = valuePattern.matcher(paramDetails[0].trim());
						  if(!matcherObj.matches()) {
							fieldValidator.getRowErrors().add(String.format(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_INVALID_PARAM_NAME, paramDetails[0].trim()));
							}
							inputParamVO.setName(paramDetails[0].trim());
							inputParamVO.setParameterTypeId(paramTypeId);
							parameterVOList.add(inputParamVO);
							
						}
					}
				}
			}else {
				if(parametersString != null && !"".equals(parametersString.trim())) {
					String errorMsg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_PARAMS_CAN_NOT_BE_SPECIFID;
					if(testTypeDomainId.equals("TEST_SCENARIO")) {
                  errorMsg = String.format(errorMsg, "Test Scenario");
                }else if (testTypeDomainId.equals("MULTI_ENTITY_TEST_CASE")) {
                  errorMsg = String.format(errorMsg, "Test Case - Multi Entity");
                }
					fieldValidator.getRowErrors().add(errorMsg);
				}
				parameterVOList = null;
			}
			
			// proceed only if step name, description or expected result is given
	if((stepName != null) ||(stepDescr != null) || (expectedResult != null)) {	

  			Integer stepNo = new Integer(testStepCrudVOs.size() + 1);
  			nullable = false;
  			colHeaderName = stepMapping.getDescription();
  			stepDescr = fieldValidator.validateTextField(rowNo,colHeaderName, nullable);
  			
  			colHeaderName = stepMapping.getExpectedResult();
  			expectedResult = fieldValidator.validateTextField(rowNo,colHeaderName, nullable);
  
  			if(testTypeDomainId.equals("MULTI_ENTITY_TEST_CASE") || testTypeDomainId.equals("TEST_SCENARIO") ) {
  				
  				nullable = false;
  				
  				LOGGER.debug("stepCrudVO.getCallVersionId():"+stepCrudVO.getCallVersionId());
  				LOGGER.debug("stepCrudVO.isParentFlag():"+stepCrudVO.isParentFlag());
  				LOGGER.debug("stepCrudVO.isChildFlag():"+stepCrudVO.isChildFlag());
  				LOGGER.debug("before setting nullable flag:");
  				
  				// For a child step of a multi-entity case without a called case, role and
  				// on-failure may be empty. For all other steps they are mandatory.
  				if(stepCrudVO.getCallVersionId() == null 
  						&& !stepCrudVO.isParentFlag() && stepCrudVO.isChildFlag()) {
  	  				LOGGER.debug("setting nullable flag:");
  					nullable = true; 
  				}
  				if(testTypeDomainId.equals("MULTI_ENTITY_TEST_CASE")) {
  					colHeaderName = stepMapping.getRole();
  					if(colHeaderName != null && !"".equals(colHeaderName.trim())) {
  						Long rolePK = null;
  						rolePK = fieldValidator.validateDomainValueField(rowNo, colHeaderName, nullable, roleMap );
  						stepCrudVO.setRoleId(rolePK);
  					} else {
  						String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
  						 msg = String.format(msg, "Role");
  						 fieldValidator.getRowErrors().add(msg);
  					}
  	  					colHeaderName = stepMapping.getOnFailure();
  	  					if(colHeaderName != null && !"".equals(colHeaderName.trim())) {
  		  					Long onFailPK = null;
	  	  					onFailPK = fieldValidator.validateDomainValueField(rowNo, colHeaderName, nullable, failureCondDVMap );
  		  					stepCrudVO.setOnFailId(onFailPK);
  	  					}else {
  	  						String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
  	  						 msg = String.format(msg, "On Failure");
  	  						 fieldValidator.getRowErrors().add(msg);
  	  					}
  				}
  				// number child steps within their step group
  				if(prevStepCrudVO != null && stepCrudVO.isChildFlag() 
  						&& prevStepCrudVO.isParentFlag()) {
  					ArrayList childStepList = prevStepCrudVO.getChildStepList();
  					if(childStepList == null) {
  						stepNo = 1;
  					}else{
  						stepNo = new Integer(childStepList.size() + 1);
  					}
  				}
  			}

  			stepCrudVO.setStepNo(stepNo);
  			String stepNameTpl = ALMApplicationProperties.TEST_CASE_STEP_LABEL + " %s";
  			// A step without a name gets the step label followed by its number. For example, step
  			// 3 becomes "<label> 3".
  			stepName = (stepName == null ?  String.format(stepNameTpl, stepNo) : stepName);
  			stepCrudVO.setName(stepName);
  			
  			stepCrudVO.setDescription(stepDescr);
  			stepCrudVO.setExpectedResult(expectedResult);

  			stepCrudVO.setProjectId(projectId);
  			
  			stepCrudVO.setParameterVOList(parameterVOList);
  			// read custom fields for the step
			String fieldValue = null;
			Map stepCustomFieldDataValuesMap=new HashMap<String, String>();
			Map<String, String> defaultStepCustomValuesMap = bulkUploadparams.getDefaultStepCustomFieldValues();
			EntityCustomFieldVO stepCustomFieldInfo = bulkUploadparams.getStepCustomFieldsInfo();
			// Step custom fields are read only for plain test case steps and for child steps.
			// Other steps get an empty custom field map.
			if(testTypeDomainId.equals("TEST_CASE") || stepCrudVO.isChildFlag()) {
				if(stepCustomFieldInfo != null && stepCustomFieldInfo.getCustomFieldDataVOMap()!=null && !stepCustomFieldInfo.getCustomFieldDataVOMap().isEmpty()) {
					Map<String, CustomFieldDataVO> dataVOMap =stepCustomFieldInfo.getCustomFieldDataVOMap();
					Map<String, String> tableCellTextForStepCustomFields = bulkUploadparams.getTableCellTextForStepCustomFields();
					Iterator<String> itr =dataVOMap.keySet().iterator();
					String keyName = null;
					CustomFieldDataVO dataVO = null;
					String fieldType = null;
					String fieldDefaultValue = null;
					while(itr.hasNext()){
						keyName = itr.next();
						fieldDefaultValue = (defaultStepCustomValuesMap != null ? defaultStepCustomValuesMap.get(keyName) :   null);
					   if(tableCellTextForStepCustomFields != null) {
						   colHeaderName = tableCellTextForStepCustomFields.get(keyName);
						   LOGGER.debug("col header Name custom field "+colHeaderName);
						   if(colHeaderName != null && !"".equals(colHeaderName.trim())) {
							   try {
								   CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO)stepCustomFieldDataVOMap.get(keyName);
								   fieldType = customFieldDataVO.getFieldType();
								   boolean skipSecurityCheck=true;
								   if(!"LOV".equals(fieldType) && !"MultiSelect".equals(fieldType) && !"UserSelect".equals(fieldType) && !"UserMultiSelect".equals(fieldType) && !"Date".equals(fieldType)) {
									   skipSecurityCheck = false;
								   }
								   fieldValue = fieldValidator.getFieldValue(rowNo,colHeaderName, true, skipSecurityCheck);
								   if(fieldValue != null && !"".equals(fieldValue)) {
								   fieldValue = BulkUploadUtilities.validateCustomField(session, keyName, fieldValue, colHeaderName, stepCustomFieldDataVOMap, projectId, fieldValidator, fieldType);
								   }else {
								   fieldValue = fieldDefaultValue;
								   }
							} catch (StestException ex) {
								   fieldValidator.getRowErrors().add(ex.getMessage());
							}
					   }
					   else {
						   fieldValue = fieldDefaultValue;
					   }
				   } else {
					   fieldValue = fieldDefaultValue;
				   }
					fieldValue = (fieldValue != null && !"".equals(fieldValue.trim())) ? fieldValue.trim():null;
					   LOGGER.debug("Final field value :"+fieldValue);
					   stepCustomFieldDataValuesMap.put(keyName, fieldValue);
					}
				}
			
				LOGGER.debug("stepCustomFieldDataValuesMap: " + stepCustomFieldDataValuesMap );
				EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
				entityCustomFieldVO.setCustomFieldDataVOMap(stepCustomFieldDataValuesMap);
				stepCrudVO.setEntityCustomFieldVO(entityCustomFieldVO);
			}	
			// A child step is appended to the previous parent step's child list, which is created
			// on first use. Every other step goes onto the top-level list.
			if(prevStepCrudVO != null && stepCrudVO.isChildFlag() 
						&& prevStepCrudVO.isParentFlag()) {
				ArrayList childStepList = prevStepCrudVO.getChildStepList();
				if(childStepList == null) {
					prevStepCrudVO.setChildStepList(new ArrayList<TestStepCrudVO>());
				}
				prevStepCrudVO.getChildStepList().add(stepCrudVO);
			}else{
					testStepCrudVOs.add(stepCrudVO);
			}
	}
		}// end of if called case is null

			//RAFT Details
			HashMap<String, Long> raftActionMap=null;
			HashMap<String, Long> raftObjectMap=null;
			HashMap<String, Long> dataParamMap=null;
			HashMap<String, Long> testDataParamMap=null;
			
			String raftSelenium = "AUTO-TYPE-RAFT-SELENIUM";
			String raftQtp = "AUTO-TYPE-RAFT-QTP";
			String raftRft = "AUTO-TYPE-RAFT-RFT";
  			
  			colHeaderName= fieldMapping.getRaftTestStep().getDescription();
  			String raftDescription = null;
  			raftDescription = fieldValidator.getFieldValue(rowNo,colHeaderName, true, false);
  			
  			colHeaderName= fieldMapping.getRaftTestStep().getCallCaseId();
  			String raftCallCase = null;
  			raftCallCase = fieldValidator.getFieldValue(rowNo,colHeaderName, true, true);
  			
  			colHeaderName= fieldMapping.getRaftTestStep().getAction();
  			String raftAction = fieldValidator.getFieldValue(rowNo,colHeaderName, true, true);
  			
  			colHeaderName= fieldMapping.getRaftTestStep().getObject();
  			String obj = fieldValidator.getFieldValue(rowNo,colHeaderName, true, false);
  			
  			colHeaderName= fieldMapping.getRaftTestStep().getValues();
  			String values = null;
  			values = fieldValidator.getFieldValue(rowNo,colHeaderName, true, false);
  			
  			colHeaderName= fieldMapping.getRaftTestStep().getData();
  			String raftData = null;
  			raftData = fieldValidator.getFieldValue(rowNo,colHeaderName, true, false);
  			
  			colHeaderName= fieldMapping.getRaftTestStep().getGoTo();
  			String goToValue = null;
  			goToValue = fieldValidator.getFieldValue(rowNo,colHeaderName, true, true);
  			
  			colHeaderName= fieldMapping.getRaftTestStep().getDataRowNo();
  			LOGGER.debug("colHeaderNAme for data row no -step"+colHeaderName);
  			String dataRowNo = null;
  			dataRowNo = fieldValidator.getFieldValue(rowNo,colHeaderName, true, false);
  			LOGGER.debug("step data row no is"+dataRowNo);
  			
  			colHeaderName= fieldMapping.getRaftTestStep().getExecute();
  			String execute = null;
  			execute = fieldValidator.getFieldValue(rowNo,colHeaderName, true, true);
  			
  			String msg = null;
  			String automationTypeDomainId = null;
  			Long automationTypeDomainPK = null;
  			DomainValues dvEntity = null;

			if((raftDescription != null || raftAction != null || execute != null || values != null || raftData != null  || raftCallCase != null || dataRowNo != null || goToValue != null || obj != null || bulkUploadparams.getDefaultExecute() != null ) && testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getDataSourceId() == null ) {
  					msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
	 				msg = String.format(msg, "DataSource");
			}
			//validation for manual step having raft details
			DomainValues caseTypeDomainValueEntity = DomainValuesFactory.findByPrimaryKey(session, testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getCaseType().getDomainValuePK());
  	 		// A manual case must leave every automation step column empty. Each filled column
  	 		// gives its own error naming that column.
  	 		if(caseTypeDomainValueEntity.getDomainId().equals("TCASE_TYPE_MANUAL")) {
  	 			LOGGER.debug("mode is manual");
	 			String runMode="TCASE_TYPE_MANUAL";
	  			
  	  			if(raftDescription != null) {
  	  				colHeaderName = fieldMapping.getRaftTestStep().getDescription();
  	 				msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			msg = String.format(msg, runMode, colHeaderName);
  		 			fieldValidator.getRowErrors().add(msg); 
  	  			}
  	  			if(raftCallCase != null) {
  	  				colHeaderName = fieldMapping.getRaftTestStep().getCallCaseId();
  	 				msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			msg = String.format(msg, runMode, colHeaderName);
  		 			fieldValidator.getRowErrors().add(msg); 
  	  			}
  	  			if(raftAction != null) {
  	  				colHeaderName = fieldMapping.getRaftTestStep().getAction();
  	 				msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			msg = String.format(msg, runMode, colHeaderName);
  		 			fieldValidator.getRowErrors().add(msg); 
  	  			}
  	  			if(obj != null) {
  	  				colHeaderName = fieldMapping.getRaftTestStep().getObject();
  	 				msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			msg = String.format(msg, runMode, colHeaderName);
  		 			fieldValidator.getRowErrors().add(msg); 
  	  			}
  	  			if(values != null) {
  	  				colHeaderName = fieldMapping.getRaftTestStep().getValues();
  	 				msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			msg = String.format(msg, runMode, colHeaderName);
  		 			fieldValidator.getRowErrors().add(msg); 
  	  			}
  	  			if(raftData != null) {
  	  				colHeaderName = fieldMapping.getRaftTestStep().getData();
  	 				msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			msg = String.format(msg, runMode, colHeaderName);
  		 			fieldValidator.getRowErrors().add(msg); 
  	  			}
  	  			if(goToValue != null) {
  	  				colHeaderName = fieldMapping.getRaftTestStep().getGoTo();
  	 				msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			msg = String.format(msg, runMode, colHeaderName);
  		 			fieldValidator.getRowErrors().add(msg); 
  	  			}
  	  			if(dataRowNo != null) {
  	  				colHeaderName = fieldMapping.getRaftTestStep().getDataRowNo();
  	 				msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			msg = String.format(msg, runMode, colHeaderName);
  		 			fieldValidator.getRowErrors().add(msg); 
  	  			}
  	  			if(execute != null) {
  	  				colHeaderName = fieldMapping.getRaftTestStep().getExecute();
  	 				msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			msg = String.format(msg, runMode, colHeaderName);
  		 			fieldValidator.getRowErrors().add(msg); 
  	  			}
	  		} // end of manual under raft step
  			
			// Automation step columns are turned into steps only when the case has a data source.
			// With no data source set, these columns are not processed at all.
			if(testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getDataSourceId() != null) {
				
				if(testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getAutoScriptType() != null) {
					automationTypeDomainPK = testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getAutoScriptType().getDomainValuePK();
					dvEntity = DomainValuesFactory.findByPrimaryKey(session, automationTypeDomainPK);
				}
				if(dvEntity != null) {
					automationTypeDomainId = dvEntity.getDomainId();
					LOGGER.debug("automationTypeDomainId"+automationTypeDomainId);
				}
				
				if(caseTypeDomainValueEntity.getDomainId().equals("TCASE_TYPE_AUTO") && automationTypeDomainId != null ) {
  					
					if(!automationTypeDomainId.equals(raftSelenium) && automationTypeDomainId.equals(raftQtp) && automationTypeDomainId.equals(raftRft)) {
						if(raftDescription != null) {
  	  				  		colHeaderName = fieldMapping.getRaftTestStep().getDescription();
  	 				  		msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			  		msg = String.format(msg, automationTypeDomainId, colHeaderName);
  		 			  		fieldValidator.getRowErrors().add(msg); 
						}
						if(raftCallCase != null) {
		  	  				colHeaderName = fieldMapping.getRaftTestStep().getCallCaseId();
		 	 				msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
		 		 			msg = String.format(msg, automationTypeDomainId, colHeaderName);
		 		 			fieldValidator.getRowErrors().add(msg); 
		  	  			}
						if(raftAction != null) {
	  	  					colHeaderName = fieldMapping.getRaftTestStep().getAction();
  	 				  		msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
 		 			  		msg = String.format(msg, automationTypeDomainId, colHeaderName);
  		 			  		fieldValidator.getRowErrors().add(msg); 
						}
  	  					if(obj != null) {
  	  						colHeaderName = fieldMapping.getRaftTestStep().getObject();
  	 				  		msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			  		msg = String.format(msg, automationTypeDomainId, colHeaderName);
  		 			  		fieldValidator.getRowErrors().add(msg); 
  	  					}
  	  					if(values != null) {
  	  						colHeaderName = fieldMapping.getRaftTestStep().getValues();
  	 				  		msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			  		msg = String.format(msg, automationTypeDomainId, colHeaderName);
  		 			  		fieldValidator.getRowErrors().add(msg); 
  	  					}
  	  					if(raftData != null) {
  	  						colHeaderName = fieldMapping.getRaftTestStep().getData();
  	 				  		msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			  		msg = String.format(msg, automationTypeDomainId, colHeaderName);
  		 			  		fieldValidator.getRowErrors().add(msg); 
  	  					}
  	  					if(goToValue != null) {
  	  						colHeaderName = fieldMapping.getRaftTestStep().getGoTo();
  	 				  		msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			  		msg = String.format(msg, automationTypeDomainId, colHeaderName);
  		 			  		fieldValidator.getRowErrors().add(msg); 
  	  					}
  	  					if(dataRowNo != null) {
  	  						colHeaderName = fieldMapping.getRaftTestStep().getDataRowNo();
  	 				  		msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			  		msg = String.format(msg, automationTypeDomainId, colHeaderName);
  		 			  		fieldValidator.getRowErrors().add(msg); 
  	  					}
  	  					if(execute != null) {
  	  						colHeaderName = fieldMapping.getRaftTestStep().getExecute();
  	 				  		msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			  		msg = String.format(msg, automationTypeDomainId, colHeaderName);
  		 			  		fieldValidator.getRowErrors().add(msg); 
  	  					}
  	  					
					}else
					
					if(automationTypeDomainId.equals(raftSelenium) || automationTypeDomainId.equals(raftQtp)|| automationTypeDomainId.equals(raftRft)) {
						raftStepListVO = testCaseDataObject.getRaftStepListVO();
						TestCaseImportRaftStepMapping raftStepMappingVO = new TestCaseImportRaftStepMapping();
			  			raftStepCrudVOs = raftStepListVO.getTestSteps();
						stepCrudVO = new TestStepCrudVO();
            // A step number is assigned only when at least one automation step column has a value.
            // The add calls further down are guarded by getStepNo() != null, so a row with none of
            // these columns adds no automation step. The execute column alone does not count here.
            if(raftDescription!=null || raftAction!=null || values!=null || raftData!=null || dataRowNo!=null ||  goToValue!=null || raftCallCase!=null || obj != null){
						Integer stepNo = new Integer(raftStepCrudVOs.size() + 1);
						LOGGER.debug("stepNo after checking"+stepNo);
						stepCrudVO.setStepNo(stepNo);
            }
						
						// called case id given
						if(raftCallCase != null) {
							
							// no other step details are allowed together with a called case id
							if(raftAction != null || values != null  || goToValue != null  || obj != null ) {
								msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_CALLED_CASE_ID_DETAILS;
								msg = String.format(msg, colHeaderName);
								fieldValidator.getRowErrors().add(msg); 
							}
							colHeaderName= fieldMapping.getRaftTestStep().getCallCaseId();
							String revisionPrefixPattern = StestUtilities.stringConcat("((?i)", ALMApplicationProperties.ENTITY_BASELINE_REVISION_PREFIX.trim() ,")\\s*");
							boolean validCalledCaseStr = raftCallCase.matches(StestUtilities.stringConcat("\\s*", ALMApplicationProperties.TEST_CASE_CASEID_PREFIX , "[0-9]+\\s*\\(\\s*", revisionPrefixPattern, "[0-9]+\\.[0]{1}\\s*\\)\\s*"));
							if ( ! validCalledCaseStr ) {
									msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_CALLED_CASE_ID_FORMAT_INVALID;
									msg = String.format(msg, colHeaderName);
									fieldValidator.getRowErrors().add(msg); 
							}
							else {
								int revisionStartIndex = raftCallCase.lastIndexOf("(");
								String raftCalledCaseId = raftCallCase.substring(0, revisionStartIndex).trim();
								LOGGER.debug("calledCaseId: " + raftCalledCaseId);
								 
								String path =  StestUtilities.stringConcat("TC", projectId.toString(), "/", "%");
								testCase = TestCaseFactory.findTestCaseInProject(session, raftCalledCaseId, path);

								if (testCase == null  ||  testCase.getDeleteFlag().equalsIgnoreCase("Y")) {
									msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_INVALID_CASE_ID;
									msg = String.format(msg, raftCalledCaseId);
									fieldValidator.getRowErrors().add(msg);
								}else {								
									if ( testCase.getType().getDomainId().equalsIgnoreCase("TEST_SCENARIO") ) {
										msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_CAN_NOT_LINK_TEST_SCENARIO_TO_STEP;
										msg = String.format(msg, raftCalledCaseId);
										fieldValidator.getRowErrors().add(msg);
									}
									else if ( testCase.getType().getDomainId().equalsIgnoreCase("MULTI_ENTITY_TEST_CASE") ) {
										msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_CAN_NOT_LINK_METC_TO_STEP;
										msg = String.format(msg, raftCalledCaseId);
										fieldValidator.getRowErrors().add(msg);
									}
									else {
										String raftCalledCaseRevision = raftCallCase.substring(revisionStartIndex+1, raftCallCase.length()-1).trim();
										LOGGER.debug("raftCalledCaseRevision: " + raftCalledCaseRevision);
										
										raftCalledCaseRevision = raftCalledCaseRevision.replaceFirst(revisionPrefixPattern, "");
										LOGGER.debug("raftCalledCaseRevision No: " + raftCalledCaseRevision);
										
											Object[] raftCalledVer = TestCaseVersionFactory.findTestCaseVersionId(session, raftCalledCaseId, raftCalledCaseRevision, projectId);
										
											if ( raftCalledVer == null ) {
												msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_VALIDATION_ERROR_MSG_CALLED_CASE_VERSION_INVALID;
												msg = String.format(msg, raftCalledCaseRevision, raftCalledCaseId);
												fieldValidator.getRowErrors().add(msg);
											}
											else {
													Long raftCallVersionId = (Long)raftCalledVer[0];
													LOGGER.debug("raftCallVersionId"+raftCallVersionId);
													String callCaseName = (String)raftCalledVer[1];
													String callCaseTypeDomainId = (String)raftCalledVer[2];
													LOGGER.debug("callCaseTypeDomainId"+callCaseTypeDomainId);
													String caseTypeAutomaticDomainId ="TCASE_TYPE_AUTO";
													TestCaseVersion raftCallVersionEntity = TestCaseVersionFactory.findByPrimaryKey(session, raftCallVersionId);
													// A called automation step must call an automatic
													// test case. A missing automatic domain value is
													// treated as broken setup and thrown, not reported
													// as a row error.
													if ( !caseTypeAutomaticDomainId.equals(callCaseTypeDomainId ) ) { 
														DomainValues  caseTypeAuto = DomainValuesFactory.findByDomainId(session, caseTypeAutomaticDomainId) ;

														if ( caseTypeAuto == null ) {
															throw new IllegalStateException("No domain value found for domainId: " + caseTypeAutomaticDomainId) ;
														}
													 
														msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_VALIDATION_ERROR_MSG_CALLED_CASE_TYPE_INVALID;
														msg = String.format(msg, caseTypeAuto.getDomainValue(), colHeaderName);
														fieldValidator.getRowErrors().add(msg);
													}
													if(testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getAutoScriptType() != null) {
														if(testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getAutoScriptType().getDomainValuePK() != null) {
														 domainValuesEntity = DomainValuesFactory.findByPrimaryKey(session, testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getAutoScriptType().getDomainValuePK());
														}
														if(raftCallVersionEntity != null && raftCallVersionEntity.getAutoScriptType() != null && domainValuesEntity.getDomainId() != null) {
															// The called case must use the same automation
															// engine as this case. The description, call
															// version, execute flag, data and custom fields are
															// filled in only when it does.
															if ( ! raftCallVersionEntity.getAutoScriptType().getDomainId().equals(domainValuesEntity.getDomainId() ) ) { 
																msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_VALIDATION_ERROR_MSG_CALLED_CASE_NOT_OF_SAME_AUTO_TYPE;
																msg = String.format(msg, colHeaderName,  domainValuesEntity.getDomainId());
																fieldValidator.getRowErrors().add(msg);
															}
														else {								
														
															stepCrudVO.setDescription(String.format(ALMApplicationProperties.TEST_CASE_CALLED_CASE_STEP_NAME_TPL, callCaseName, raftCalledCaseId, ALMApplicationProperties.ENTITY_BASELINE_REVISION_PREFIX +""+  raftCalledCaseRevision ));
														
															LOGGER.debug("seteocrud desciption:"+stepCrudVO.getDescription()+"casename:"+callCaseName);
															stepCrudVO.setCallVersionId(raftCallVersionId);
															String yesFlag = "Y";
															String noFlag= "N";
															colHeaderName = fieldMapping.getRaftTestStep().getExecute();
  	  	  													if(execute != null) {
  	  	  														// The execute flag is case-sensitive: only "Y" or
  	  	  														// "N" is accepted. An absent flag falls back to the
  	  	  														// wizard default, and with no default it is reported
  	  	  														// as missing.
  	  	  														if(!(execute.equals(yesFlag)) && !(execute.equals(noFlag))) {
  	  	  															msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_STEP_EXECUTE_INVALID;
  	  	  															msg = String.format(msg, execute, colHeaderName, yesFlag, noFlag);
  	  	 	  	 			 			    fieldValidator.getRowErrors().add(msg);
  	  	  														}else {
  	  	  															stepCrudVO.setExecute(execute);
  	  	  														}
  	  	  													}
  	  	  													else if(bulkUploadparams.getDefaultExecute() != null) {
  	  	  														execute = bulkUploadparams.getDefaultExecute();
  	  	  														LOGGER.debug("default execute flag is set and it is :"+execute);
  	  	  														stepCrudVO.setExecute(execute);
  	  	  													}
  	  	  													else {
  	  	  														msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_EXECUTE_MISSING;
  	  	  														msg = String.format(msg, colHeaderName );
  	  	  														 fieldValidator.getRowErrors().add(msg);
  	  	  													}
  	  	  										
  	  	  													// set data and data row number
  	  	  													if(raftData != null) {
  	  	  														colHeaderName= fieldMapping.getRaftTestStep().getData();
  	  	  														LOGGER.debug("raftData for call case"+raftData);
  	  	  														// Builds a map from each iteration-level row of the
  	  	  														// master data to its id. Column 0 is the id, column
  	  	  														// 1 is the display value and column 3 is the domain
  	  	  														// id. Rows without both an id and a domain id are
  	  	  														// left out. The map lets the data cell be looked up
  	  	  														// by its displayed value.
  	  	  														List raftDataList = testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getRaftMasterDataVO().getIterationLevelList();
  	  	  														LOGGER.debug("raftDataList.size"+raftDataList.size());
  	  	  											
  	  	  														Iterator itr = null;
  	  	  														itr = raftDataList.iterator();
  	  	  														Object[] row = null;
  	  	  												
  	  	  														String dataDomainValue = null;
  	  	  														String domainIdData = null;

	  	  														Long id = null;
  	  	  					
  	  	  														HashMap<String, Long> raftDataMap = new HashMap<String, Long>();
  	  	  														while( itr.hasNext() ){
  	  	  															row = (Object[])itr.next();
  	  	  															if(row[0] != null) {
  	  	  																id = new Long (row[0].toString());
  	  	  															}
  	  	  															if(row[1] != null) {
  	  	  																dataDomainValue = row[1].toString();
  	  	  																LOGGER.debug("dataDomainValue"+dataDomainValue);
  	  	  															}
  	  	  									
  	  	  															if(row[3] != null) {
  	  	  																domainIdData = row[3].toString();
  	  	  																LOGGER.debug("domainIdData"+domainIdData);
  	  	  															}
  	  	  															if(domainIdData != null && id != null) {
  	  	  																raftDataMap.put(dataDomainValue, id);
  	  	  															}
  	  													            }
  	  	  														Long raftDataPk = fieldValidator.validateDomainValueField(rowNo, colHeaderName, true, raftDataMap );
  	  	  														if(raftDataPk != null) {
  	  	  															DomainValues dvEntityForRaftData = DomainValuesFactory.findByPrimaryKey(session, raftDataPk);
  	  	  															stepCrudVO.setDataStr(dvEntityForRaftData.getDomainId());
  	  	  														}
  	  	  													}
  	  													LOGGER.debug("stepCrudVO.getDataStr"+stepCrudVO.getDataStr());
  	  	  		 											colHeaderName = fieldMapping.getRaftTestStep().getDataRowNo();
	  	  	 												if(dataRowNo != null) {
	  	  	  			 										// Called automation steps also accept a row number
	  	  	  			 										// starting with "E_". Ordinary automation steps
	  	  	  			 										// further down accept only the digit form.
	  	  	  			 										if(dataRowNo.matches("^[0-9]+[^a-zA-Z]*$")) { 
	  	  	  			 											LOGGER.debug("dataRowNo matches pattern"+dataRowNo);
	  	  	  			 							 				stepCrudVO.setDataRowNumber(dataRowNo);
	  	  	  			 										}else if(dataRowNo.startsWith("E_")) {
	  	  	  			 											LOGGER.debug("dataRowNO for called"+dataRowNo);
	  	  	  			 											stepCrudVO.setDataRowNumber(dataRowNo);
	  	  	  			 											
	  	  	  			 										}else {
	  	  	  			 											msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_DATA_ROW_NO_INVALID_VALUE_FOR_CALL_CASE;
	  	  	  			 											msg = String.format(msg, dataRowNo, colHeaderName);
	  	  	  			 											fieldValidator.getRowErrors().add(msg); 
	  	  	  			 										}
	  	  	 												}
	  	  	  										
 	  	  	  															String fieldValue = null;
  	  	  					
  	  	  															Map raftStepCustomFieldDataValuesMap=new HashMap<String, String>();
  	  	  															Map<String, String> defaultRaftStepCustomValuesMap = bulkUploadparams.getDefaultRaftStepCustomFieldValues();
  	  	  															EntityCustomFieldVO raftStepCustomFieldInfo = bulkUploadparams.getRaftStepCustomFieldsInfo();
  	  	  														
  	  	  															LOGGER.debug("raftStepCustomFieldInfo:"+raftStepCustomFieldInfo + "raftStepCustomFieldInfo.getCustomFieldDataVOMap():"+raftStepCustomFieldInfo.getCustomFieldDataVOMap() );
  	  	  															if(raftStepCustomFieldInfo != null && raftStepCustomFieldInfo.getCustomFieldDataVOMap()!=null && !raftStepCustomFieldInfo.getCustomFieldDataVOMap().isEmpty()) {
  	  	  																Map<String, CustomFieldDataVO> dataVOMap =raftStepCustomFieldInfo.getCustomFieldDataVOMap();
  	  															
  	  	  																LOGGER.debug("raftdataVOMap:"+dataVOMap);
  	  	  															Map<String, String> tableCellTextForRaftStepCustomFields = bulkUploadparams.getTableCellTextForRaftStepCustomFields();
  	  	  															
  	  	  															Iterator<String> itr =dataVOMap.keySet().iterator();
  	  	  															String keyName = null;
  	  	  															CustomFieldDataVO dataVO = null;
  	  	  															String fieldType = null;
  	  	  															String fieldDefaultValue = null;
  	  	  															while(itr.hasNext()){
  	  	  																keyName = itr.next();
  	  	  																fieldDefaultValue = (defaultRaftStepCustomValuesMap != null ? defaultRaftStepCustomValuesMap.get(keyName) :   null);
  	  	  
  	  	  																if(tableCellTextForRaftStepCustomFields != null) {
  	  	  																	colHeaderName = tableCellTextForRaftStepCustomFields.get(keyName);
  	  	  																	
  	  	  																	LOGGER.debug("col header Name custom field "+colHeaderName);
  	  	  															
  	  	  																	if(colHeaderName != null && !"".equals(colHeaderName.trim())) {
  	  	  																		try {
  	  	  																			CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO)raftStepCustomFieldDataVOMap.get(keyName);
  	  	  									
  	  	  																			fieldType = customFieldDataVO.getFieldType();
  	  	  																			boolean skipSecurityCheck=true;
  	  	  																			if(!"LOV".equals(fieldType) && !"MultiSelect".equals(fieldType) && !"UserSelect".equals(fieldType) && !"UserMultiSelect".equals(fieldType) && !"Date".equals(fieldType)) {
  	  	  																				skipSecurityCheck = false;
  	  	  																			}
  	  	  																			fieldValue = fieldValidator.getFieldValue(rowNo,colHeaderName, true, skipSecurityCheck);
  	  	  																			if(fieldValue != null && !"".equals(fieldValue)) {
  	  	  																				fieldValue = BulkUploadUtilities.validateCustomField(session, keyName, fieldValue, colHeaderName, raftStepCustomFieldDataVOMap, projectId, fieldValidator, fieldType);
  	  	  																			} else {
  	  	  																				fieldValue = fieldDefaultValue;
  	  	  																			}
  	  	  																		} catch (StestException ex) {
  	  	  																			fieldValidator.getRowErrors().add(ex.getMessage());
  	  	  																		} 
  	  	  																		
  	  	  																	}else{
  	  	  																		fieldValue = fieldDefaultValue;
  	  	  																	}
  	  	  																}else{
  	  	  																	fieldValue = fieldDefaultValue;
  	  	  																}
  	  	  																fieldValue = (fieldValue != null && !"".equals(fieldValue.trim())) ? fieldValue.trim():null;
  	  	  																LOGGER.debug("Final field value :"+fieldValue);
  	  			  														raftStepCustomFieldDataValuesMap.put(keyName, fieldValue);
  	  	  															} 
  	  	  																
  	  	  															}
  	  													
  	  	  															LOGGER.debug("RAFTstepCustomFieldDataValuesMap: " + raftStepCustomFieldDataValuesMap );
  	  	  															EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
  	  	  															entityCustomFieldVO.setCustomFieldDataVOMap(raftStepCustomFieldDataValuesMap);
  	  	  															stepCrudVO.setEntityCustomFieldVO(entityCustomFieldVO);
  	  	  															// end of custom field reading 
  	  	  															
  	  	  															if(stepCrudVO.getStepNo() != null ) {
  	  					  												raftStepCrudVOs.add(stepCrudVO);
  	  	  															}
  	  	  														}
											  		}
											  	}
										 }
									}
								}
							}
							
				  	  }else {
				  		if(raftDescription != null || raftAction != null || execute != null || values != null || raftData != null || dataRowNo != null || goToValue != null  || obj != null ) {
				  			if(raftDescription == null) {
				  				colHeaderName = fieldMapping.getRaftTestStep().getDescription();
					  		  	msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
					  		  	msg = String.format(msg, colHeaderName );
		   	  	 			    fieldValidator.getRowErrors().add(msg);
				  			}
				  			
				  			// validate execute flag
	  	  	  				String yesFlag = "Y";
	  	  	  				String noFlag= "N";
	  	  	  				colHeaderName = fieldMapping.getRaftTestStep().getExecute();
	  	  	  				if(execute != null) {
	  	  	  					if(!(execute.equals(yesFlag)) && !(execute.equals(noFlag))) {
	  	  	  						msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_STEP_EXECUTE_INVALID;
	  	  	  						msg = String.format(msg, execute, colHeaderName, yesFlag, noFlag);
		 			  	  	 			    fieldValidator.getRowErrors().add(msg);
	  	  	  					}else {
	  	  	  						stepCrudVO.setExecute(execute);
	  	  	  					}
	  	  	  				}
	  	  	  				else if(bulkUploadparams.getDefaultExecute() != null) {
	  	  	  					execute = bulkUploadparams.getDefaultExecute();
	  	  	  					LOGGER.debug("default execute flag is set and it is :"+execute);
	  	  	  					stepCrudVO.setExecute(execute);
	  	  	  				}
	  	  	  				else {
	  		  					  	msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_EXECUTE_MISSING;
	  		  					  	msg = String.format(msg, colHeaderName );
		  	  	  	 			    fieldValidator.getRowErrors().add(msg);
	  	  	  				}
	  	  	  	 			    
				  		}
				  		// A missing description is reported only when another automation column
				  		// was filled, but any description that is given is used.
				  		if(raftDescription != null ) {  		
				  				stepCrudVO.setDescription(raftDescription);
				  		}
				  		
				  		// action
						colHeaderName = fieldMapping.getRaftTestStep().getAction();
						List raftActionList = null;
						// The action must be one of the actions in the master data loaded for this
						// case. Without master data the map stays null, and validation receives a
						// null map.
						if(testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getAutoScriptType() != null ) {
							Long autoTypePK = testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getAutoScriptType().getDomainValuePK();
							if(autoTypePK != null) {
								if(testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getRaftMasterDataVO() != null ) {
									raftActionList = testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getRaftMasterDataVO().getRaftActionList();
									LOGGER.debug("raftActionList1"+raftActionList);
								}
						        if(raftActionList != null) {
						     	 raftActionMap = BulkUploadUtilities.getMasterDataAsMap(raftActionList);
						      	}
							}
						}
						LOGGER.debug("raftAction"+raftAction);
						if(raftAction != null) {
							Long action = fieldValidator.validateDomainValueField(rowNo, colHeaderName, false, raftActionMap);
		                     if(action != null) {
		                             stepCrudVO.setActionId(action);
		                             LOGGER.debug("action value after setting"+action);
		                             LOGGER.debug("action value after setting 1 "+stepCrudVO.getActionId());
		                             stepCrudVO.setActionName(raftAction);
		                             LOGGER.debug("raftStepCrudVO.getActionName"+stepCrudVO.getActionName());
		                     }
						}
						
						// set data and data row number
						colHeaderName= fieldMapping.getRaftTestStep().getData();
						if(raftData != null){         
				             stepCrudVO.setDataStr(raftData);
				        }

		 			    colHeaderName = fieldMapping.getRaftTestStep().getDataRowNo();
		 			    if(dataRowNo != null && dataRowNo.matches("^[0-9]+[^a-zA-Z]*$")) { 
		 				   stepCrudVO.setDataRowNumber(dataRowNo);
		 			    }else if(dataRowNo != null) {
		 				   msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_DATA_ROW_NO_INVALID_VALUE;
		 				   msg = String.format(msg, dataRowNo, colHeaderName);
     		 			  fieldValidator.getRowErrors().add(msg); 
		 			    }
						
						colHeaderName = fieldMapping.getRaftTestStep().getValues();
						stepCrudVO.setValues(values);
						String raftObject = null;
						colHeaderName = fieldMapping.getRaftTestStep().getObject();
						raftObject = fieldValidator.getFieldValue(rowNo,colHeaderName, true, false);
						if(raftObject != null){         
				             stepCrudVO.setObjectName(raftObject);
				        }
		         
						colHeaderName = fieldMapping.getRaftTestStep().getGoTo();
						// The go-to cell must parse as a number, but the raw cell text is stored
						// rather than the parsed Float.
						Float goTo = fieldValidator.validateNumberField(rowNo, colHeaderName, true);
		                   if(goTo != null) {
		                	   String raftGoTo = fieldValidator.getFieldValue(rowNo,colHeaderName, true, true);
		                       stepCrudVO.setLineOfControl(raftGoTo);
		                   }
					  
			  			 	  String fieldValue = null;
			  					
			  					Map raftStepCustomFieldDataValuesMap=new HashMap<String, String>();
			  					Map<String, String> defaultRaftStepCustomValuesMap = bulkUploadparams.getDefaultRaftStepCustomFieldValues();
			  					EntityCustomFieldVO raftStepCustomFieldInfo = bulkUploadparams.getRaftStepCustomFieldsInfo();
			  					LOGGER.debug("else raftStepCustomFieldDataValuesMap:"+raftStepCustomFieldDataValuesMap + "raftStepCustomFieldInfo:" +raftStepCustomFieldInfo+"customfieldatavomap:"+
			  					raftStepCustomFieldInfo.getCustomFieldDataVOMap());
			  					if(raftStepCustomFieldInfo != null && raftStepCustomFieldInfo.getCustomFieldDataVOMap()!=null && !raftStepCustomFieldInfo.getCustomFieldDataVOMap().isEmpty()) {
			  						Map<String, CustomFieldDataVO> dataVOMap =raftStepCustomFieldInfo.getCustomFieldDataVOMap();
			  						LOGGER.debug("inside if raftstepcustomfieldInfodataVOMap:"+dataVOMap);
			  						Map<String, String> tableCellTextForRaftStepCustomFields = bulkUploadparams.getTableCellTextForRaftStepCustomFields();
			  						LOGGER.debug("inside if tableCellTextForRaftStepCustomFields:"+tableCellTextForRaftStepCustomFields);
			  						Iterator<String> itr =dataVOMap.keySet().iterator();
			  						String keyName = null;
			  						CustomFieldDataVO dataVO = null;
			  						String fieldType = null;
			  						String fieldDefaultValue = null;
			  						while(itr.hasNext()){
			  							keyName = itr.next();
			  							fieldDefaultValue = (defaultRaftStepCustomValuesMap != null ? defaultRaftStepCustomValuesMap.get(keyName) :   null);
					  					if(tableCellTextForRaftStepCustomFields != null) {
					  						colHeaderName = tableCellTextForRaftStepCustomFields.get(keyName);
					  						LOGGER.debug("col header Name custom field "+colHeaderName);
					  						   
					  						if(colHeaderName != null && !"".equals(colHeaderName.trim())) {
							  					try {
							  						CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO)raftStepCustomFieldDataVOMap.get(keyName);
							  						fieldType = customFieldDataVO.getFieldType();
							  						boolean skipSecurityCheck=true;
							  						if(!"LOV".equals(fieldType) && !"MultiSelect".equals(fieldType) && !"UserSelect".equals(fieldType) && !"UserMultiSelect".equals(fieldType) && !"Date".equals(fieldType)) {
							  							skipSecurityCheck = false;
							  						}
							  						fieldValue = fieldValidator.getFieldValue(rowNo,colHeaderName, true, skipSecurityCheck);
							  						if(fieldValue != null && !"".equals(fieldValue)) {
							  							fieldValue = BulkUploadUtilities.validateCustomField(session, keyName, fieldValue, colHeaderName, raftStepCustomFieldDataVOMap, projectId, fieldValidator, fieldType);
							  						}else {
							  							fieldValue = fieldDefaultValue;
							  						}
							  					} catch (StestException ex) {
							  						   fieldValidator.getRowErrors().add(ex.getMessage());
							  					} 
							  				}
							  				else{
							  					fieldValue = fieldDefaultValue;   
							  				}
			  							}
					  					else{  
			  								fieldValue = fieldDefaultValue;   
					  					}
			  							fieldValue = (fieldValue != null && !"".equals(fieldValue.trim())) ? fieldValue.trim():null;
					  			   		LOGGER.debug("Final field value :"+fieldValue);
					  			   		raftStepCustomFieldDataValuesMap.put(keyName, fieldValue);
			  						}
			  					} 
		  					
			  					LOGGER.debug("RAFTstepCustomFieldDataValuesMap: " + raftStepCustomFieldDataValuesMap );
			  					EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
			  					entityCustomFieldVO.setCustomFieldDataVOMap(raftStepCustomFieldDataValuesMap);
			  					 	stepCrudVO.setEntityCustomFieldVO(entityCustomFieldVO);
			  					 	 	 	
			  					 	if(stepCrudVO.getStepNo() != null ) {
  	  							raftStepCrudVOs.add(stepCrudVO);
			  					 	}
				  	  }// end of checking raftCall
					} //end of if automationId is raft
				}// end if of AUTOMATION
			} //end of if dataSOurce is not null
        
		// The caller reads the holder at index 0 and the row errors at index 1. This order must
		// stay fixed.
		result.add(testCaseDataObject);
		result.add(fieldValidator.getRowErrors());
		return result;
	}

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

	/**
	 * Records the given test cases as dependencies of caseId; the list elements must be
	 * TestCaseVO.
	 */
	protected void dependencyMapping(List preDependencyList, String caseId,
			Session session, String userId, Long projectId,String type) throws StestException {

		TestCaseServiceBeanImpl tCaseService = new TestCaseServiceBeanImpl();
		TestCaseDependencyVO tCaseDependencyVO = new TestCaseDependencyVO();

		List<TcaseToTcaseMapping> dependencyList = new ArrayList();
		// Only a null list skips the work; an empty list passes through and is then stopped by the
		// empty caseIdList check.
		preDependencyList = (preDependencyList != null && !"".equals(preDependencyList)) ? preDependencyList : null;
		if (preDependencyList == null)
			return;
		ArrayList<String> caseIdList = new ArrayList<String>();
		tCaseDependencyVO.setUserId(userId);
		tCaseDependencyVO.setDependencyCaseId(caseId);
		TestCaseVO testCaseVO = null;
		TestCase tcEntityTo = null;
		TcaseToTcaseMapping tcMappingEntity=null;
		for (int i = 0; i < preDependencyList.size(); i++) {

			TestCaseVO tCaseVO = (TestCaseVO) preDependencyList.get(i);
			caseIdList.add(tCaseVO.getCaseId());
		}

		if (caseIdList != null && !caseIdList.isEmpty()) {

			// The type decides whether the listed cases are stored as preconditions or as derived
			// preconditions of caseId.
			if (type.equalsIgnoreCase("IMPORT_DEPENDENCY_TYPE")) {
				tCaseDependencyVO.setPreConditionsCaseIdList(caseIdList);
				tCaseDependencyVO.settCasePreConditions(preDependencyList);
			} else {
				tCaseDependencyVO
						.setDerivedPreConditionsCaseIdList(caseIdList);
				tCaseDependencyVO.settCaseDerivedPreConditions(preDependencyList);
			}
			tCaseDependencyVO.setConditionType(type);
			tCaseDependencyVO.setProjectId(projectId);
			tCaseService.handleSaveTestCaseDependencies(session, tCaseDependencyVO);
		}

	}

	protected void defectsMapping(String[] linkedDefectsID, String caseId, Session session,
			String userId, Long projectId) throws StestException {

		DefectToArtifactLinkVO defectToArtifactLinkVO = null;
		ArrayList caseIdList = new ArrayList();
		caseIdList.add(caseId);
		Iterator itr = null;
		DefectToReqTcase defectToReqTcaseEntity = null;

		LOGGER.debug("Inside defectsMapping");
		List<DefectToReqTcase> linkedDefects = DefectFactory
				.findLinkedDefectsByCaseId(session, caseId,projectId);
		if (linkedDefectsID != null) {
			if (linkedDefects != null && !linkedDefects.isEmpty()) {
				ArrayList<String> defectsList = new ArrayList();
				String defectId = null;
				for (int i = 0; i < linkedDefectsID.length; i++) {
					defectId=linkedDefectsID[i];
					defectId = (defectId != null && !"".equals(defectId.trim())) ? defectId
						.trim() : null;
					// Blank and repeated ids are dropped so each defect is linked at most once.
					if(defectId !=null && defectsList != null && !defectsList.contains(defectId))
					{
						defectsList.add(defectId);
					}
				}

				// keep links that are still requested, drop the others
				itr=linkedDefects.iterator();
				while(itr.hasNext()) {
					defectToReqTcaseEntity =(DefectToReqTcase) itr.next();
					if(defectToReqTcaseEntity!=null){
						if (defectsList != null && defectsList.contains(defectToReqTcaseEntity.getDefect().getDefectId())) {
							defectsList.remove(defectToReqTcaseEntity
									.getDefect().getDefectId());
						}
						else{
							session.delete(defectToReqTcaseEntity);
						}
					}
				}

				if (defectsList != null && !defectsList.isEmpty()) {
					defectToArtifactLinkVO = new DefectToArtifactLinkVO();
					defectToArtifactLinkVO.setDefectIdList(defectsList);
					defectToArtifactLinkVO.setCaseIdList(caseIdList);
					defectToArtifactLinkVO.setUserId(userId);
					defectToArtifactLinkVO.setProjectId(projectId);
					DefectServiceBeanImpl defect = new DefectServiceBeanImpl();
					defect.handleLinkDefect(session,
							defectToArtifactLinkVO);
				}
			} else {
				// With no existing links every given id is linked; ids are trimmed and
				// deduplicated here, but an element that is null would fail on trim.
				ArrayList defectIdList = new ArrayList();
				for (int i = 0; i < linkedDefectsID.length; i++) {
					String defectId = linkedDefectsID[i].trim();
					if(!defectIdList.contains(defectId))
					{
						defectIdList.add(defectId);
					}

				}

				defectToArtifactLinkVO = new DefectToArtifactLinkVO();
				defectToArtifactLinkVO.setDefectIdList(defectIdList);
				defectToArtifactLinkVO.setCaseIdList(caseIdList);
				defectToArtifactLinkVO.setUserId(userId);
				defectToArtifactLinkVO.setProjectId(projectId);
				DefectServiceBeanImpl defect = new DefectServiceBeanImpl();
				defect.handleLinkDefect(session, defectToArtifactLinkVO);

			}
		}
	}

	public void documentsMapping(List linkedDocumentIdsList, List linkedDocumentVersionIdsList, String caseId,
			Long caseVersionId, Session session, String userId,
			Long projectId, boolean updateFlag) throws StestException {
		LOGGER.debug("Inside Documents Mapping");

		List<DocumentToReqTcase> linkedDocumentsEntityList = null;
		Iterator itr = null;
		DocumentToReqTcase documentsToReqTcaseEntity = null;

		// Existing links are read only for updates; on create there is nothing to reconcile, so
		// all given versions are added.
		if (updateFlag) {
			linkedDocumentsEntityList = DocumentFactory
					.findLinkedDocByCaseVerId(session, caseVersionId);
		}

		if (linkedDocumentVersionIdsList != null && !linkedDocumentVersionIdsList.isEmpty()) {
			if (linkedDocumentsEntityList != null
					&& !linkedDocumentsEntityList.isEmpty()) {
				itr=linkedDocumentsEntityList.iterator();
				while(itr.hasNext()){
					documentsToReqTcaseEntity =(DocumentToReqTcase)itr.next();
					if(documentsToReqTcaseEntity!=null){
						// A link survives only when both its document and its exact version are
						// still requested; a different version of the same document is deleted and
						// the requested version is added below.
						if(linkedDocumentIdsList.contains(documentsToReqTcaseEntity.getDocVersion().getDocument().getDocId())){
							if(linkedDocumentVersionIdsList.contains(documentsToReqTcaseEntity.getDocVersion().getId())){
								// Removing matched ids leaves in these lists only the versions
								// that still need to be linked. The lists passed in are changed by
								// this call.
								linkedDocumentVersionIdsList.remove(documentsToReqTcaseEntity.getDocVersion().getId());
								linkedDocumentIdsList.remove(documentsToReqTcaseEntity.getDocVersion().getDocument().getDocId());
							}
							else{
								session.delete(documentsToReqTcaseEntity);
							}
						}else{
							session.delete(documentsToReqTcaseEntity);
						}
					}
				}
				if (linkedDocumentVersionIdsList != null && !linkedDocumentVersionIdsList.isEmpty()) {
					int length=linkedDocumentVersionIdsList.size();
					Long [] versionPkArray = new Long[length];
					for(int i=0;i<linkedDocumentVersionIdsList.size(); i++){
						// Elements are converted through their string form, so any element type
						// whose text is a number is accepted.
						versionPkArray[i] = Long.valueOf((linkedDocumentVersionIdsList.get(i)).toString());
						LOGGER.debug("versionPkArray[i] :" + versionPkArray[i]);
					}
					LOGGER.debug("reqVersionId:" + caseVersionId);
					DocumentServiceBeanImpl document = new DocumentServiceBeanImpl();
					document.handleAddDocumentToReqTc(session, userId, versionPkArray, caseVersionId,null,null);
				}
			}else if(linkedDocumentVersionIdsList != null){
				int length=linkedDocumentVersionIdsList.size();
				Long [] versionPkArray = new Long[length];
				for(int i=0;i<linkedDocumentVersionIdsList.size(); i++){
					versionPkArray[i] = Long.valueOf((linkedDocumentVersionIdsList.get(i)).toString());
					LOGGER.debug("versionPkArray[i] :" + versionPkArray[i]);
				}
				LOGGER.debug("caseVersionId:"+caseVersionId);
				DocumentServiceBeanImpl document = new DocumentServiceBeanImpl();
				document.handleAddDocumentToReqTc(session, userId, versionPkArray, caseVersionId,null,null);
			}
		}

	}

	public void processLabels(TenantVO tenantVO, String[] labelArray, String caseId,
			Long casePk, Session session, String userId,
			Long projectId,  String roleIdCsv, String groupIdCsv, boolean updateFlag) throws StestException {
		// A null or empty label array leaves the existing labels untouched, even on update.
		if (labelArray != null  && labelArray.length != 0) {
			String entityType = "ENTITY_TYPE_TESTCASE";
			if (updateFlag) {
				Entity entity = EntityFactory.findByEntityIdAndType(session, casePk, entityType);
				if (entity != null) {
					// On update the existing labels are cleared first so the uploaded labels
					// replace them rather than adding to them.
					entity.setLabel(new HashSet<>());
				}
			}
			if (labelArray != null) {
				SharedServiceBeanImpl shared = new SharedServiceBeanImpl();
				shared.handleTagLabelsToEntity(session, tenantVO, caseId, entityType,userId, projectId, null, null, labelArray, roleIdCsv, groupIdCsv, null,false, false);
			}
		}
	}

	public Long findOrCreateFolder(Session session,TenantVO tenantVO, TestCaseServiceBeanImpl testCaseService, String folderViewPath,
			Long projectId, String userId,  String roleIdCsv, String groupIdCsv) throws StestException {

		Long folderId = null;
		String folderName = null;
		Long parentDirId = null;
		String parentPathMap = null;
		List foldersList = null;
		ArrayList folderDataList = null;
		int noOfFolders;
		String[] folders=null;
		
		try {
			// A backslash anywhere switches to comma splitting, after which both slashes and
			// backslashes separate elements; a path such as "A\B/C" yields A, B and C. Without a
			// backslash only forward slashes split, so a comma in a name is kept.
			if (folderViewPath.indexOf("\\") != -1) {
				folderViewPath=folderViewPath.replace("\\", ",");
				folderViewPath=folderViewPath.replace("/", ",");
				folders=folderViewPath.split(",");
			} else {
				folders=folderViewPath.split("/");
			}
			
			noOfFolders=folders.length;
			LOGGER.debug("noOfFolders  "+noOfFolders);
			int i=0;
			
			// The first path element is looked up under the project root and, if missing, created
			// as a set; every later element is a plain folder under its parent. Example: "A/B/C"
			// gives folders A, B and C with noOfFolders 3.
			folderName=folders[i++];
			LOGGER.debug("folderName  "+folderName+" i "+i);

			foldersList = TestCaseFolderFactory.findTCFolderUnderRoot(session, projectId,folderName);
			folderDataList = findFolderId(session,tenantVO, testCaseService, foldersList,projectId,userId,
					null, folderName,i,folders,roleIdCsv, groupIdCsv);
			folderId = (Long)folderDataList.get(0);
			// The returned index jumps to noOfFolders when findFolderId had to create the rest of
			// the path, which ends the loop below.
			i = ((Integer)folderDataList.get(1)).intValue();
			
			while (i < noOfFolders) {
				folderName=folders[i++];
				LOGGER.debug("Inside findOrCreateFolder while loop " + i + "folderName "+folderName);
				
				parentDirId = folderId;
				foldersList = TestCaseFolderFactory.findTCFolderId(session, parentDirId, folderName);
				folderDataList = findFolderId(session,tenantVO, testCaseService, foldersList,projectId,userId,
									parentDirId, folderName,i,folders,roleIdCsv, groupIdCsv);
				folderId = (Long)folderDataList.get(0);
				i = ((Integer)folderDataList.get(1)).intValue();

				LOGGER.debug("Inside findOrCreateFolder After Create Folder " + i);
			}		
		} catch (StestException se) {
			LOGGER.debug("catch stest Exception");
			throw se;
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),"findOrCreateFolder");
		}
		return folderId;
	}

	// Returns [folderId, index of the next path element to process]
	public ArrayList findFolderId(Session session,TenantVO tenantVO, TestCaseServiceBeanImpl testCaseService, List folderList,
			Long projectId, String userId, Long parentDirId, String folderName, int i, String[] folders,
			 String roleIdCsv, String groupIdCsv) throws StestException {
		ArrayList folderDataList = new ArrayList();
		try{
			ALMStatusVO statusVO = null;
			ReqFolderCrudVO folderVO = null;

			Long folderId = null;
			String folderType=null;
			int noOfFolders=folders.length;
			LOGGER.debug("projectId  "+projectId);
			LOGGER.debug("noOfFolders  "+noOfFolders);
			LOGGER.debug("Inside createFolder  " + i);
			
			if(parentDirId==null){
				folderType="TCASE-FOLDER-TYPE-SET";
			}else folderType="TCASE-FOLDER-TYPE-FOLDER";
			LOGGER.debug("folderType:"+folderType);
			

			// Once one level is missing, no deeper level can exist under the new folder, so the
			// rest of the path is created without further lookups.
			if (folderList == null || folderList.isEmpty()) {
				folderVO = BulkUploadUtilities.getFolderVO(projectId, userId,
										folderName,parentDirId);
				folderVO.setRoleIdCsv(roleIdCsv);
				folderVO.setGroupIdCsv(groupIdCsv);
				folderVO.setFolderType(folderType);
				statusVO = testCaseService.handleAddFolder(session,tenantVO, folderVO);
				folderId = new Long(statusVO.getEntityId());

				// the folder did not exist, so create all remaining sub folders directly
				while (i < noOfFolders) {
					folderName=folders[i++];
					
					LOGGER.debug("folderName  "+folderName+"i "+i);
					
					parentDirId=folderId;
					folderVO = BulkUploadUtilities.getFolderVO(projectId, userId,
																folderName,parentDirId);
					folderVO.setRoleIdCsv(roleIdCsv);
					folderVO.setGroupIdCsv(groupIdCsv);
					folderVO.setFolderType("TCASE-FOLDER-TYPE-FOLDER");
					statusVO = testCaseService.handleAddFolder(session,tenantVO, folderVO);
					folderId = new Long(statusVO.getEntityId());
				}
				folderDataList.add(folderId);
				// The index returned equals noOfFolders here, telling the caller that the whole
				// path is done.
				folderDataList.add(new Integer(i));
				return folderDataList;
			} else if(folderList.size() > 1) {
				String msg = String.format(ALMApplicationProperties.
						BULK_UPLOAD_SAME_FOLDER_NAME_NOT_ALLOWED, folderName);
		        ReqAndTestCaseServiceUtilities.throwStestException(msg,
		                "System Error Occurred. Please contact Administrator.");
			} else {
				folderId = new Long(folderList.get(0).toString());
			}
			LOGGER.debug("Inside createFolder folderId " + folderId);
			LOGGER.debug("Inside createFolder i " + i);
			folderDataList.add(folderId);
			folderDataList.add(new Integer(i));
		}
		catch(StestException se){
			LOGGER.debug("catch stest exception");
			throw se;
		}
		finally{
			StestLogger.endMethodInstrument(this.getClass().getName(),"findFolderId");
		}
		return folderDataList;

	}

	

	/**
	 * Returns the status primary key to store for the row, following the workflow rules below.
	 */
	public Long getValidateStatusMap(Session session,Long projectId,String caseId,int rowNo,
							 HashMap<String,Long> statusDVMap,
							 HashMap<String,DomainValueVO> deletedStatusDVMap,
							 Boolean workflowStrict,
							 String statusColHeaderName,
							 Long defStatus,
							 Long statusPKOnScreen,
							 RowFieldValidator fieldValidator, String statusDomValOnScreen,List startStateList)throws StestException
							 {

		Long startStateStatusId=null;
		Long defaultStatus=null;
		Long statusPK=null;
		ReqBulkUploadServiceBeanImpl reqBulkUploadServiceBeanImpl=new ReqBulkUploadServiceBeanImpl();
		// The first row of startStateList holds the start state as [domain value id, display
		// value]; the list must not be empty.
		Object[] domValDetails = (Object[])startStateList.get(0);
	    String startStateDomainId=domValDetails[0].toString();
	    String startStateDomainValue=domValDetails[1].toString();
	    startStateStatusId=Long.parseLong(startStateDomainId);
		// When the workflow is strict the sheet value is ignored: new cases get the start state
		// and existing cases keep their current status.
		if(!workflowStrict){
			LOGGER.debug("Can change status");
			if(statusColHeaderName != null && !"".equals(statusColHeaderName)){
					String fieldValue = fieldValidator.getFieldValue(rowNo, statusColHeaderName, true, true);
					if(fieldValue != null && !"".equals(fieldValue)){
						try{
							// A value equal to the start state for a new case, or to the current
							// status for an existing case, is taken as is without LOV validation.
							if(caseId==null && fieldValue.equals(startStateDomainValue)){
								statusPK=startStateStatusId;
							}
							else if(caseId!=null && fieldValue.equals(statusDomValOnScreen)){
								statusPK=statusPKOnScreen;
							}
							else{
								 // Existing cases are also checked against deleted values, so a
								 // case already in a now-deleted status can still be validated.
								 statusPK = (caseId==null) ?
										 fieldValidator.validateLOVField(statusColHeaderName, 
														fieldValue.trim(), 
														statusDVMap)					
										 :
										 fieldValidator.validateDeletedValueLOVField(caseId,statusColHeaderName, 
											fieldValue.trim(), 
											statusDVMap,
											deletedStatusDVMap);
							}
						}catch(StestException ex)
						{
							throw ex;
						}						
				}
			}
			// With no usable value, a configured default wins; otherwise new cases fall back to
			// the start state and existing cases keep the status shown on screen.
			if (statusPK==null && defStatus !=null) {
				statusPK=defStatus;
			} 
			else if(statusPK==null)
			{
				if(caseId==null){
					Object[] row=(Object[])startStateList.get(0);
					statusPK =new Long(row[0].toString());
				}
				else
				{
					statusPK=statusPKOnScreen;
				}
			}
		}else{
			LOGGER.debug("Cant change status");
			if(caseId==null){
				Object[] row=(Object[])startStateList.get(0);
				statusPK =new Long(row[0].toString());
			}
			else
			{
				statusPK=statusPKOnScreen;
			}
		}
		LOGGER.debug("statusPK:"+statusPK);
		return statusPK;
	}

	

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
	

	@SuppressWarnings("unchecked")
	private void bulkuploadTestData(Session session, UserTransaction utx, DatasetVO datasetVO,
			int headerRowNo, Sheet inputSheet, int noOfSheetsToImport, Integer[] sheetNos,
			Workbook inputXls, Long jobId, ALMQueryVO queryVO, String tabType) throws StestException, WriteException, SystemException {
		try {
			try {
				LOGGER.debug("@bulkuploadtestdta tabType:"+tabType);
				utx.begin();
				Integer sheetNumber = null;

				TestCaseServiceBeanImpl tCaseService = new TestCaseServiceBeanImpl();

				Dataset dataSet = DatasetFactory.findByPrimaryKey(session, datasetVO.getId());
				Long versionToUpdate = null;
				// Scope "P" data sets are never checked out here and never checked back in below.
				// Any other unlocked data set is checked out first, and the new uncommitted
				// version it returns becomes the target.
				if(dataSet.getLockedBy() == null  && (!"P".equals(dataSet.getScopeFlag()))) {	// not checked out yet: check it out first
					ALMStatusVO checkOutStatusVO = tCaseService.handleCheckOutTestData(session, datasetVO, queryVO);
					// Reloads the entity so that the lock and uncommitted version set by the
					// checkout can be seen.
					session.refresh(dataSet);
					versionToUpdate = new Long(checkOutStatusVO.getEntityId());
					
					LOGGER.debug("@versionToUpdate1:"+dataSet.getUncommittedVersion());
					if(dataSet.getUncommittedVersion() != null)
						LOGGER.debug("@versionToUpdate2:"+dataSet.getUncommittedVersion().getId());
					
					LOGGER.debug("@versionToUpdate4:"+versionToUpdate);
				} else if(dataSet.getLockedBy() != null && (!dataSet.getLockedBy().getId().equals(datasetVO.getUserPk()))) { // checked out by a user other than the uploader
					ReqAndTestCaseServiceUtilities.throwStestException(
						String.format(ALMApplicationProperties.TEST_DATA_CHECKED_OUT_BY_OTHER_USER_ERROR_MSG,
							dataSet.getLockedBy().getUserId()) ,"ERR_APP_001");
				} else {	// get the uncommitted version
					// This assumes a data set locked by the uploader already has an uncommitted
					// version.
					versionToUpdate = dataSet.getUncommittedVersion().getId();
				}
				LOGGER.debug("@versionToUpdate:"+versionToUpdate);
				// The sheets deleted and added below all hang off this version id, so it must be
				// set before them.
				datasetVO.setParentDatasetVersionId(versionToUpdate);
				
				// delete raft test data
				deleteRaftTestDataSheets(session, datasetVO);
				datasetVO.setJobId(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_RAFT_TESTDATA_JOBID_PREFIX+jobId);

				// save each selected sheet
				for (int j = 0; j < noOfSheetsToImport; j++) {
					sheetNumber = sheetNos[j];
					// sheetNos holds 1-based sheet numbers, while jxl getSheet takes a 0-based
					// index. For example, sheet number 2 reads index 1.
					inputSheet = inputXls.getSheet(sheetNumber.intValue() - 1);
					// j+1 gives the new sheets a 1-based sequence in upload order.
					saveRaftTestData(session, datasetVO, headerRowNo, inputSheet, tCaseService, j+1, queryVO.getProjectId(), tabType);
				}
				
				session.flush();

				// Check-in runs after the flush, so it acts on the data that has just been
				// written.
				if(!"P".equals(dataSet.getScopeFlag()))
					tCaseService.handleCheckInTestData(session, datasetVO);

			} catch (StestException ex) {
				LOGGER.printStackTrace(ex);
				// Marking the transaction rollback-only makes the finally block roll back instead
				// of commit.
				utx.setRollbackOnly();
				throw ex;
			} catch (Throwable th) {
				utx.setRollbackOnly();
				LOGGER.printStackTrace(th);
				throw new StestSystemException(th);
			}
		} finally {
			// Commits or rolls back whatever happened above, so the transaction begun here never
			// stays open after this method returns.
			try {
				int status = utx.getStatus();
				// The status is read once, before the flush below, and only this value decides
				// between rollback and commit.
				if ((Status.STATUS_MARKED_ROLLBACK != status)) {
					try {
						session.flush();
					} catch (Throwable th) {
						LOGGER.printStackTrace(th);
						utx.setRollbackOnly();
					}
				}
				if (Status.STATUS_MARKED_ROLLBACK == status) {
					utx.rollback();
				} else {
					utx.commit();
				}
			} catch (Throwable th) {
				throw new StestSystemException(th);
			}
		}
	}
	
	/**
	 * Deletes every data sheet under the parent version id already set on datasetVO. It does
	 * nothing when there are none.
	 */
	private void deleteRaftTestDataSheets(Session session, DatasetVO datasetVO) throws StestException {
		LOGGER.debug("deleteRaftTestDataSheets");
        
        DatasetVO dataSheetVO = null;
        TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();

        List sheetsList = DatasetFactory.getSheetsByParentTestDataVersionId(session,
			datasetVO.getParentDatasetVersionId());

		if(sheetsList == null || sheetsList.isEmpty())
			return;
		
        LOGGER.debug("sheetsList.size:"+sheetsList.size());
        Object row[] = null;

        for (int k = 0; k < sheetsList.size(); k++) {
        	dataSheetVO = new DatasetVO();
			LOGGER.debug("sheetsList.get(k).toString():"+sheetsList.get(k).toString());
			// Each row is taken to be a sheet id, and its string form is parsed as a Long.
			dataSheetVO.setSheetId(new Long(sheetsList.get(k).toString()));
        	LOGGER.debug("before delete");
        	testCaseService.handleDeleteTestDataSheet(session, dataSheetVO);
        	LOGGER.debug("after delete");            
        }
	}

	/**
	 * CSV variant of the import. It always creates a single sheet named "Sheet1" with sequence 1.
	 * The first record is the header, and every later record is a data row.
	 */
	private void saveRaftTestData(Session session, DatasetVO datasetVO, File inputSheet,
			TestCaseServiceBeanImpl tCaseService, Long projectId, String tabType) throws StestException {
		LOGGER.debug("inisde TestCaseBulkUploadServiceBeanImpl.saveRaftTestData for csv");
		Long paramId = null;
		List parametersValuesList = null;
		ALMStatusVO paramValuesStatusVO = null;
		String paramValues = "";
		FileReader in = null;
		try {
			ALMStatusVO dataSheetStatusVO = null;
			ALMStatusVO paramStatusVO = null;
			List paramList = new ArrayList();
			Map paramsMap = new HashMap();
			Map paramsNameMap = new HashMap();
			DatasetVO datasheetVO = null;
			String colHeaderName = "";
			Cell headerCell = null;
			Dataset dataSet = null;
			
			DatasetVO dataSheetVO = new DatasetVO();
			dataSheetVO.setParentDatasetVersionId(datasetVO
					.getParentDatasetVersionId());
			dataSheetVO.setSheetName("Sheet1");
			dataSheetVO.setUserPk(datasetVO.getUserPk());
			dataSheetVO.setSequence(1);
			dataSheetStatusVO = tCaseService.handleAddUpdateTestDataSheet(
					session, dataSheetVO);
			Long sheetId = new Long(dataSheetStatusVO.getEntityId());
			LOGGER.debug("sheetId::" + sheetId);

			datasheetVO = new DatasetVO();
			int paramSequence = 1;
			
			String line = "";
			String cvsSplitBy = ",";
			boolean firstRow = true;

			parametersValuesList = new ArrayList();
			DatasetParamValueVO paramValueVO = null;
			try {
				LOGGER.debug("saveRaftTestData for csv inputSheet.getPath():" + inputSheet.getPath());
				LOGGER.debug("tabType for csv inputSheet.getPath():"+tabType);
				in = new FileReader(inputSheet.getPath());
				// With an empty null string, empty fields come back as null, so both checks below
				// are needed.
				CSVFormat csvFormat = CSVFormat.DEFAULT.withNullString("");
				CSVParser csvParser = new CSVParser(in, csvFormat);
				
		        Iterable<CSVRecord> records = csvParser.getRecords();
		        boolean firstRec = false;
		        int rowNo = 1;
		        for (CSVRecord record : records) {
		        	LOGGER.debug("firstRec:"+firstRec+"record.size()"+record.size());
		        	// The header record creates one parameter per non-empty column. Columns with
		        	// an empty header are skipped, and their values are ignored in later rows.
		        	if(!firstRec) {
			        	for(int i =0; i < record.size(); i++) {
			        		String csvValues = record.get(i);
			        		LOGGER.debug("csvValues first in for:"+csvValues);
				        	if(!"".equals(csvValues) && (null != csvValues)) {
				        		LOGGER.debug("csvValues in for:"+csvValues);
								
								datasheetVO.setSheetId(sheetId);
								// Whitespace in a header becomes underscores, so "First Name"
								// becomes "First_Name".
								datasheetVO.setName(csvValues.replaceAll("\\s", "_"));
								// The parameter sequence counts only non-empty headers. For
								// headers "A", "", "B", columns 0 and 2 get sequences 1 and 2.
								datasheetVO.setSequence(paramSequence);
								// Parameters for the "Global" tab get no project id.
								if(!tabType.equals("Global")) {
									datasheetVO.setProjectId(projectId);
								}
								datasheetVO.setTabType(tabType);
								LOGGER.debug("tabType for csv inputSheet.getPath():"+dataSheetVO.getTabType());
								
								paramStatusVO = tCaseService
										.handleAddTestDataParameter(session,
												datasheetVO);
								paramSequence++;
								paramId = new Long(paramStatusVO.getEntityId());
								LOGGER.debug("paramId:" + paramId);

								// Keys are 0-based CSV column indexes, and they map to the new
								// parameter ids.
								paramsMap.put(new Integer(i), paramId);
								paramsNameMap.put(paramId, paramStatusVO.getName());
								paramList.add(paramId);
								LOGGER.debug("paramsMap.size@@:" + paramsMap.size());
				        	}
			        	}
			        	firstRec = true;
		        	} else {
		        		// A data record with fewer fields than there are mapped headers is
		        		// rejected. The name in the message is that of the last parameter created.
		        		if(record.size() < paramsMap.size()) {
		        			
		        			HashMap<String,String> labelMap = new HashMap<String,String>();
		        			labelMap.put("paramName", paramsNameMap.get(paramId).toString());
		        			
		        			String msg = "alm.test.messages.noMappingValueInCsv";
		        			
		        			msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
		        			LOGGER.debug(" param not found message :"+msg);
		        			
		        			ReqAndTestCaseServiceUtilities.throwStestException(msg,
		        					"ERR_REQ_TC_003");
		        			
		        		}
		        		// HashMap order is unspecified. That does not matter here, because each
		        		// value carries its own parameter id and row number.
		        		Iterator itr = paramsMap.keySet().iterator();
		        		while(itr.hasNext()) {
		        			int key = (int) itr.next();	        			
		        			LOGGER.debug("key:" + key);
							paramId = new Long(paramsMap.get(new Integer(key)).toString());

		        			String keyValues = record.get(key);
				        	if(!"".equals(keyValues) && (null != keyValues)) {
				        		paramId = new Long(paramsMap.get(new Integer(key)).toString());
								LOGGER.debug("paramId##:" + paramId);

								LOGGER.debug("paramValues:" + keyValues);

								paramValueVO = new DatasetParamValueVO();
								paramValueVO.setAdded(true);
								paramValueVO.setParamId(paramId);
								paramValueVO.setRowNo(rowNo);
								paramValueVO.setValue(keyValues);
								parametersValuesList.add(paramValueVO);
				        	}
		        		}
		        		// Unlike the Excel variant, the row number advances for every data record,
		        		// including records with no values.
		        		rowNo++;
		        	}
		        }
			} catch (IOException e) {
				LOGGER.printStackTrace(e);
			}
			paramValuesStatusVO = tCaseService
					.handleSaveTestDataParamValues(session, datasetVO,
							parametersValuesList);
		} catch (StestException ex) {
			LOGGER.debug("catch stestexception");
			throw ex;
		} catch (Throwable th) {
			LOGGER.debug("catch Throwable IN SERVICE");
			throw new StestSystemException(th);
		}  finally {
			try {
				if (in != null) {
					in.close();
				}
		     } catch (Throwable th) {
		   		LOGGER.debug("catch Throwable IN SERVICE");
		     }
		}
	}
	/**
	 * Excel variant of the import. Headers come from headerRowNo, and values are read from a fixed
	 * first data row.
	 */
	private void saveRaftTestData(Session session, DatasetVO datasetVO,
			int headerRowNo, Sheet inputSheet,
			TestCaseServiceBeanImpl tCaseService, int sequence, Long projectId, String tabType) throws StestException {
		LOGGER.debug("inisde TestCaseBulkUploadServiceBeanImpl.saveRaftTestData");
		Long paramId = null;
		List parametersValuesList = null;
		ALMStatusVO paramValuesStatusVO = null;
		String paramValues = "";

		try {
			ALMStatusVO dataSheetStatusVO = null;
			ALMStatusVO paramStatusVO = null;
			List paramList = new ArrayList();
			Map paramsMap = new HashMap();
			DatasetVO datasheetVO = null;
			String colHeaderName = "";
			Cell headerCell = null;
			Dataset dataSet = null;
			// Data rows start at 0-based row 3 whatever headerRowNo is.
			int firstRowNo = 3;

			int noOfColumns = inputSheet.getColumns();
			LOGGER.debug("noOfColumns:" + noOfColumns);
			LOGGER.debug("sheetName :" + inputSheet.getName());

			DatasetVO dataSheetVO = new DatasetVO();
			dataSheetVO.setParentDatasetVersionId(datasetVO
					.getParentDatasetVersionId());
			dataSheetVO.setSheetName(inputSheet.getName());
			dataSheetVO.setUserPk(datasetVO.getUserPk());
			dataSheetVO.setSequence(sequence);
			dataSheetStatusVO = tCaseService.handleAddUpdateTestDataSheet(
					session, dataSheetVO);
			Long sheetId = new Long(dataSheetStatusVO.getEntityId());
			LOGGER.debug("sheetId::" + sheetId);

			datasheetVO = new DatasetVO();
			int paramSequence = 1;
			for (int j = 0; j < noOfColumns; j++) {
				// jxl getCell takes the column first and the row second.
				headerCell = inputSheet.getCell(j, headerRowNo);
				colHeaderName = headerCell.getContents();
				if(!"".equals(colHeaderName) && (null != colHeaderName)) {
					LOGGER.debug("colHeaderName in for:" + colHeaderName);
					LOGGER.debug("sheetName in for :" + inputSheet.getName());
					
					datasheetVO.setSheetId(sheetId);
					// Whitespace in a header becomes underscores, as in the CSV variant.
					datasheetVO.setName(colHeaderName.replaceAll("\\s", "_"));
					datasheetVO.setSequence(paramSequence);
					// Unlike the CSV variant, the project id is set for every tab type.
					datasheetVO.setProjectId(projectId);
					datasheetVO.setTabType(tabType);
					LOGGER.debug("tabtype in for :" + tabType+">>"+dataSheetVO.getTabType());
					paramStatusVO = tCaseService
							.handleAddTestDataParameter(session, datasheetVO);
					paramSequence++;
					paramId = new Long(paramStatusVO.getEntityId());
					LOGGER.debug("paramId:" + paramId);

					// Keys are 0-based column indexes of non-empty headers, and they map to
					// parameter ids.
					paramsMap.put(new Integer(j), paramId);
					paramList.add(paramId);
					LOGGER.debug("paramsMap.size@@:" + paramsMap.size());
				}
			}

			parametersValuesList = new ArrayList();
			DatasetParamValueVO paramValueVO = null;

			int rowNo = 1;
			for (int row = firstRowNo; row < inputSheet.getRows(); row++) {
				boolean notEmptyRow = false;
				Iterator itr = paramsMap.keySet().iterator();
				while(itr.hasNext()) {
					// The header is read again here, so a column is used only if its header is
					// still non-empty.
					int key = (int) itr.next();
					headerCell = inputSheet.getCell(key, headerRowNo);
					colHeaderName = headerCell.getContents();
					LOGGER.debug("colHeaderName@@#:" + colHeaderName);
					if(!"".equals(colHeaderName) && (null != colHeaderName) ) {
						paramId = new Long(paramsMap.get(new Integer(key)).toString());
						LOGGER.debug("paramId##:" + paramId);

						Cell paramValuesCell = inputSheet.getCell(key, row);
						paramValues = paramValuesCell.getContents();
						if(!"".equalsIgnoreCase(paramValues) && (null != paramValues)) {
							notEmptyRow = true;
							LOGGER.debug("paramValues:" + paramValues);

							paramValueVO = new DatasetParamValueVO();
							paramValueVO.setAdded(true);
							paramValueVO.setParamId(paramId);
							paramValueVO.setRowNo(rowNo);
							paramValueVO.setValue(paramValues);
							parametersValuesList.add(paramValueVO);
						}

						LOGGER.debug("notEmptyRow:" + notEmptyRow);
					}
				}
				// Row numbers count only rows with at least one value. For example, sheet rows 3,
				// 4 (empty) and 5 become rows 1 and 2.
				if(notEmptyRow)
				rowNo++;
			}
			paramValuesStatusVO = tCaseService
					.handleSaveTestDataParamValues(session, datasetVO,
							parametersValuesList);
		} catch (Throwable th) {
			throw new StestSystemException(th);
		}
	}
	
	/**
	 ** This method stores the users custom settings in UiState for excel import.
	 **
	 **/
	@Override
	@SuppressWarnings("unchecked")
	protected com.tcs.stest.alm.vo.ALMStatusVO handleSaveInUiState( org.hibernate.Session session,
		ExcelImportSettingsVO importSettings ,Long projectId ,Long userPK)
	{
		StestLogger.startMethodInstrument(getClass().getName() ,"saveInUiState");
		ALMStatusVO statusVO = new ALMStatusVO();

		String jsonResponse = "";
		try{
				
				// A new UiState is saved on every call under the fixed state id. Earlier settings
				// rows for the same user and project are not updated here.
				UiState uiState = new UiStateImpl();

				// The settings are stored as JSON under the root name "importSettings".
				jsonResponse = new JSONSerializer().rootName("importSettings").deepSerialize(importSettings);
				String stateId = "excelImportTestCase";
				uiState.setProjectId(projectId);
				uiState.setUserPk(userPK);
				uiState.setStateId(stateId);
				uiState.setStateData(jsonResponse);

				session.save(uiState);	
				session.flush();
				
				statusVO.setSuccessful(true);
			
		} catch (Throwable th) {
				LOGGER.debug("@Exception in service");
				throw new StestSystemException(th);				
		}
		finally
		{
			StestLogger.endMethodInstrument(getClass().getName() ,"handleSaveInUiState");
		}
		
		return statusVO;
		
	}
}
