package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.TexecFieldRegister;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.BulkUploadXlSheetErrors;
import com.tcs.stest.alm.vo.BulkUploadXlSheetResult;
import com.tcs.stest.alm.vo.ProjectUserDetailsVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentFieldOptionsVO;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.alm.vo.texec.TexecImportConfig;
import com.tcs.stest.alm.vo.texec.TexecImportMasterDataVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.hibernate.Session;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Period;
import org.joda.time.PeriodType;

/**
 * @see com.tcs.stest.alm.service.TestExecutionBulkUploadServiceBean
 */
public class TestExecutionBulkUploadServiceBeanImpl extends
		TestExecutionBulkUploadServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestExecutionBulkUploadServiceBeanImpl.class.getName());

	private class BulkUploadResult {
		private WritableWorkbook outputWorkbook;
		private List<BulkUploadXlSheetResult> sheetWiseCount;
		private String jobId;

		public String getJobId() {
			return jobId;
		}

		public void setJobId(String jobId) {
			this.jobId = jobId;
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

		public void setSheetWiseCount(
				List<BulkUploadXlSheetResult> sheetWiseCount) {
			this.sheetWiseCount = sheetWiseCount;
		}
	}

	/**
	 * Flattens the steps of a called test case version into stepVOList, recursing into nested
	 * calls so that only leaf (non-call) steps are added. Each nested level appends ".<stepNo>" to
	 * the parent step number, so parent "3" calling a case whose step 2 calls another gives "3.2"
	 * for that inner call's leaves. A call cycle between versions would recurse without end, since
	 * no visited set is kept.
	 */
	private void addCallVersionStepsToStepVO(Session session,
			ArrayList stepVOList, Long callVersionId, String parentStepName,
			Integer parentStepNo, String modifiedParentStepNo) {
		Collection innerStepsList = TestStepFactory.findAllTestSteps(session,
				callVersionId);
		// An empty or null step list adds nothing; the caller's list is left unchanged.
		if (innerStepsList == null || innerStepsList.size() == 0) {

		} else {
			LOGGER.debug("fetched for a called test case : "
					+ innerStepsList.size());
			Iterator innerIt = innerStepsList.iterator();
			TestStep innerStep = null;
			TestStepCrudVO stepVO = null;
			String modifiedStepNo = null;
			Long innerCallVersionId = null;
			Integer innerStepNo = null;
			String innerStepName = null;
			String modifiedStepName = null;

			while (innerIt.hasNext()) {
				innerStep = (TestStep) innerIt.next();
				innerStepNo = innerStep.getStepNo();
				innerStepName = innerStep.getName();

				// innerStepNo is unboxed through toString, so a step with a null step number
				// throws NullPointerException here.
				modifiedStepNo = modifiedParentStepNo + "."
						+ innerStepNo.toString();
				modifiedStepName = parentStepName + " - " + innerStep.getName();

				TestCaseVersion innerCallVersion = innerStep
						.getCallTestCaseVersion();
				if (innerCallVersion != null) {
					innerCallVersionId = innerCallVersion.getId();
					addCallVersionStepsToStepVO(session, stepVOList,
							innerCallVersionId, modifiedStepName, innerStepNo,
							modifiedStepNo);
				} else {
					stepVO = new TestStepCrudVO();
					stepVO.setId(innerStep.getId());
					// Leaf steps record the number and dotted path of the step that called them,
					// not their own step number.
					stepVO.setCallVersionStepCount(parentStepNo);
					stepVO.setCalledStepNo(modifiedParentStepNo);
					stepVOList.add(stepVO);
				}
			}
		}
	}

	private String getStringVal(Long valueId) {
		String value = null;
		if (valueId != null) {
			value = valueId.toString();
		}
		return value;
	}

	/**
	 * Returns the whole-day difference between the two timestamps after both are rendered in the
	 * user's time zone and format and parsed back. Going through the user's format drops anything
	 * the format does not show, so two times in the same user day count as zero days. A negative
	 * result means proposedDate falls before startDate.
	 */
	private static int validateImportDate(Timestamp startDate,
			Timestamp proposedDate, Long userPk, UserSettings userSettings)
			throws ParseException {
		LOGGER.debug("@startDate" + startDate);
		LOGGER.debug("@proposedDate" + proposedDate);

		String commentedOnDefaultStart = null;
		String commentedOnDefaultEnd = null;
		String commentedOnUserFormatted = null;
		PeriodType periodType = DateTimeUtilities.getPeriodType();
		String toTZ = DateTimeUtilities.getTimeZoneId(userSettings);
		String userTimeFormat = DateTimeUtilities.getDateTimeFormat(userSettings);
		DateTimeZone toZone = DateTimeZone.forID(toTZ);

		commentedOnDefaultStart = DateTimeUtilities.convertToUserDate(toTZ,
				userTimeFormat, startDate);
		DateTime fromDateTimeStart = DateTimeUtilities
				.convertStringToDateTimeFormat(userTimeFormat, toZone,
						commentedOnDefaultStart);
		LOGGER.debug("@fromDateTimeStart" + fromDateTimeStart);

		commentedOnDefaultEnd = DateTimeUtilities.convertToUserDate(toTZ,
				userTimeFormat, proposedDate);
		DateTime fromDateTimeEnd = DateTimeUtilities
				.convertStringToDateTimeFormat(userTimeFormat, toZone,
						commentedOnDefaultEnd);
		LOGGER.debug("@fromDateTimeEnd" + fromDateTimeEnd);
		
		Period diffdate = DateTimeUtilities.getPeriodBetweenTwoDates(
				fromDateTimeStart, fromDateTimeEnd, periodType);
		LOGGER.debug("@difference" + diffdate.getDays());
		// getDays reads only the days field of the period; with a period type that also has months
		// or years, those parts are not folded into this count.
		return diffdate.getDays();
	}

	@Override
	protected TexecImportMasterDataVO handleGetExcelImportSettings(
			Session session, TenantVO tenantVO,
			ProjectUserDetailsVO userDetailsVO, boolean isFromReleaseModule)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetExcelImportSettings");
		TexecImportMasterDataVO texecImportMasterDataVO = new TexecImportMasterDataVO();
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			Long projectId = userDetailsVO.getProjectId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId,
					"projectId");

			String userId = userDetailsVO.getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");

			Long userPK = userDetailsVO.getUserPK();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userPK, "userPK");

			String roleIdCSV = userDetailsVO.getRoleIdCsv();
			String groupIds = userDetailsVO.getGroupIdCsv();
			ReleasePlanQueryVO queryVO = new ReleasePlanQueryVO();
			queryVO.setUserPK(userPK);
			queryVO.setProjectId(projectId);
			queryVO.setArchive(false);
			queryVO.setRoleIdCsv(roleIdCSV);
			queryVO.setGroupIdCsv(groupIds);
			if (userDetailsVO.getTeamId() != null) {
				queryVO.setTeamId(userDetailsVO.getTeamId());
				queryVO.setIsTeamWorkspace(userDetailsVO.isTeamWorkspace());
			}
			// set object id for entity type
			Long releaseSecuredObjId = RbacFolderTreeHandler
					.getSecuredObjectId(session, "ENTITY_TYPE_RELEASE");
			userDetailsVO.setItemSecuredObjId(releaseSecuredObjId);

			Long[] roleIds = null;
			DocumentFieldOptionsVO fieldOptions = new DocumentFieldOptionsVO();
			Object[] eachValue = null;
			List releaseList = new ArrayList();
			List releaseTreeList = null;
			List stepExecutionStatusList = null;
			List runStatusList = null;
			List list = null;
			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
			Map customFieldDataVOMap = null;
			// Domain Values to TexecRunStatus
			runStatusList = DomainValuesFactory
					.findDomainIdsAndValuesByCategoryId(session, "TRUN_STATUS");
			fieldOptions.setLov(runStatusList);
			// Preselects the first run status, so an empty TRUN_STATUS category ends in
			// IndexOutOfBoundsException, which is rethrown as StestException.
			eachValue = (Object[]) runStatusList.get(0);
			fieldOptions.setSelectedValue(eachValue[0].toString());
			texecImportMasterDataVO.setRunStatus(fieldOptions);

			// Domain Values to step execution status, including the project's custom ones
			fieldOptions = new DocumentFieldOptionsVO();
			stepExecutionStatusList = DomainValuesFactory
					.findDomainIdsAndValuesByCategoryId(session, "STEP_STATUS");
			
			list = DomainValuesFactory.loadAllValuesBasedOnCategory(session, "CUSTOM-STEP-STATUS", projectId);
			if(list != null && !list.isEmpty()){
				// Custom step statuses are appended after the standard ones, so the first standard
				// status stays the preselected default.
				stepExecutionStatusList.addAll(list);
			}
			
			fieldOptions.setLov(stepExecutionStatusList);
			eachValue = (Object[]) (stepExecutionStatusList.get(0));
			fieldOptions.setSelectedValue(eachValue[0].toString());

			texecImportMasterDataVO.setStepExecutionStatus(fieldOptions);

			// set the release from dropdown list
			fieldOptions = new DocumentFieldOptionsVO();
			// From the release module the list comes from the permission-filtered release plan
			// tree; otherwise every release of the project is listed. Only the tree branch filters
			// out baselined releases.
			if (isFromReleaseModule) {
				ReleaseServiceBeanImpl service = new ReleaseServiceBeanImpl();
				releaseTreeList = service.handleGetReleasePlanTree(session,
						tenantVO, queryVO);
			} else {
				releaseList = (List) ReleaseFactory
						.getReleasesByProjectIdMigration(session, projectId);
			}
			if (releaseTreeList != null) {
				Object[] releaseTreeRow = null;
				Iterator releaseTreeIt = releaseTreeList.iterator();
				while (releaseTreeIt.hasNext()) {
					// A new row array is made each pass because the list keeps a reference to it;
					// reusing one array would leave every entry showing the last release.
					releaseTreeRow = new Object[2];
					ReleaseVO relVO = (ReleaseVO) releaseTreeIt.next();
					releaseTreeRow[0] = (relVO.getId());
					releaseTreeRow[1] = (relVO.getName());
					LOGGER.debug(relVO.getId() + relVO.getId()
							+ "---release values");
					// skip baselined releases
					if (!(relVO.getStatus().getStateType()
							.equalsIgnoreCase("B"))) {
						LOGGER.debug(releaseTreeRow + "---releaseTreeRow");
						releaseList.add(releaseTreeRow);
					}
				}
			}

			fieldOptions.setLov(releaseList);
			texecImportMasterDataVO.setRelease(fieldOptions);

			DefectServiceBeanImpl defServiceImpl = new DefectServiceBeanImpl();
			
			entityCustomFieldVO.setProjectId(projectId);
			entityCustomFieldVO.setEntityId(null);
			entityCustomFieldVO.setEntityType("TestExecution");
			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
			entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO, userSettings);
			texecImportMasterDataVO.setEntityCustomFieldVO(entityCustomFieldVO);
		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Throwable e) {
			LOGGER.printStackTrace(e);
			throw new StestException(e);
		}
		StestLogger.endMethodInstrument("TestExecutionBulkUpload",
				"handleGetExcelImportSettings");
		return texecImportMasterDataVO;
	}

	/**
	 * Validates the request, checks each selected sheet's headers, and imports only when every
	 * sheet passes. On header errors nothing is imported, and the returned status carries the
	 * errors, no job id, and successful left at its default.
	 */
	@Override
	protected BulkUploadStatusVO handleImportTestRuns(Session session,
			TenantVO tenantVO, BulkUploadParamsVO bulkUploadParamsVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleImportTestRuns");

		BulkUploadStatusVO statusVO = new BulkUploadStatusVO();
		WritableWorkbook outputWorkbook = null;
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			String userId = bulkUploadParamsVO.getUserId();
			if (userId == null || "".equals(userId.trim())) {
				throw new IllegalArgumentException(
						"'userId' cannot be null or empty");
			}

			Long projectId = bulkUploadParamsVO.getProjectId();
			if (projectId == null) {
				throw new IllegalArgumentException(
						"'projectId' cannot be null");
			}

			String projectProId = bulkUploadParamsVO.getProjectProId();
			if (projectProId == null || "".equals(projectProId.trim())) {
				throw new IllegalArgumentException(
						"'projectProId' cannot be null or empty");
			}

			Workbook inputXls = bulkUploadParamsVO.getInputXls();
			if (inputXls == null) {
				throw new IllegalArgumentException(
						"'inputXls' cannot be null");
			}
			
			boolean migrationImport = bulkUploadParamsVO.isMigrationImport();
			LOGGER.debug("Migration Import:" + migrationImport);

			String sheetNosStr = bulkUploadParamsVO.getSheetNos();
			LOGGER.debug("Sheets to import: " + sheetNosStr);
			Integer[] sheetNos = BulkUploadUtilities.getSheetNos(sheetNosStr,
					inputXls);
			int noOfSheetsToImport = sheetNos.length;

			Sheet inputSheet = null;
			TexecFieldRegister fieldRegister = null;
			Integer sheetNumber = null;
			HashMap<Integer, TexecFieldRegister> fieldRegisterMap = new HashMap<Integer, TexecFieldRegister>();
			List<BulkUploadXlSheetErrors> allSheetErrors = new ArrayList<BulkUploadXlSheetErrors>();
			ArrayList<String> headerValidationErrors = null;
			BulkUploadXlSheetErrors eachSheetErrors = null;
			TexecImportConfig importConfig = getImportConfigData(bulkUploadParamsVO);

			List lov = null;
			HashMap<String, Long> releaseDVMap = null;
			// Status lookups ignore case, so sheet values like "passed" and "Passed" resolve to
			// the same id. releaseDVMap, by contrast, stays null when no release values are
			// supplied.
			Map runStatusMap = new CaseInsensitiveMap();
			Map stepStatusMap = new CaseInsensitiveMap();
		
			lov = bulkUploadParamsVO.getTexecReleaseValues();
			if (lov != null) {
				releaseDVMap = BulkUploadUtilities
						.getMasterDataAsMap(lov);
			}

			lov = bulkUploadParamsVO.getTexecRunStatusValues();
			if (lov != null) {
				runStatusMap = BulkUploadUtilities
						.getMasterDataAsMapCaseInsensitive(lov);
			}

			lov = bulkUploadParamsVO.getTexecStepExecutionStatusValues();
			if (lov != null) {
				stepStatusMap = BulkUploadUtilities
						.getMasterDataAsMapCaseInsensitive(lov);
			}

			new DefectServiceBeanImpl();
			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
			entityCustomFieldVO.setProjectId(projectId);
			entityCustomFieldVO.setEntityId(null);
			entityCustomFieldVO.setEntityType("TestExecution");
			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
			entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO, userSettings);
			Map testExecutionCustomFieldDataVOMap = entityCustomFieldVO.getCustomFieldDataVOMap();
			
			for (int i = 0; i < noOfSheetsToImport; i++) {
				sheetNumber = sheetNos[i];
				// Sheet numbers from the request count from 1, while jxl indexes sheets from 0.
				inputSheet = inputXls.getSheet((sheetNumber - 1)); // indexed by
																	// 0
				if (inputSheet == null) {
					String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_INVALID_SHEET_NO;
					msg = String.format(msg, sheetNumber);
					ReqAndTestCaseServiceUtilities.throwStestException(msg,
							"ERR_APP_001");
				}

				// Header checks run for all sheets first, and the registers are kept by sheet
				// number so the import pass reuses them without parsing headers again.
				fieldRegister = texecFieldRegister(inputSheet, importConfig,bulkUploadParamsVO);
				fieldRegisterMap.put(sheetNumber, fieldRegister);
				headerValidationErrors = fieldRegister
						.getHeaderValidationErrors();
				if (!headerValidationErrors.isEmpty()) {
					eachSheetErrors = new BulkUploadXlSheetErrors();
					eachSheetErrors.setSheetNo(sheetNumber);
					eachSheetErrors.setErrors(headerValidationErrors);
					allSheetErrors.add(eachSheetErrors);
				}
			}

			
			statusVO.setSheetErrors(allSheetErrors);

			boolean errorsFound = !allSheetErrors.isEmpty();
		  if (!errorsFound) {
				AppUser appUser = AppUserFactory.findByUserId(session, userId);

				// A user that is missing from the database is an error only when there is
				// something to import; with header errors no lookup is done.
				if (appUser == null) {
					throw new IllegalStateException(
							"No AppUser found for userId: " + userId);
				}

				BulkUploadResult bulkUploadResult = uploadAndWriteOutputTexecXL(
						session, tenantVO, bulkUploadParamsVO, inputXls,
						sheetNos, importConfig, fieldRegisterMap, releaseDVMap,
						runStatusMap, stepStatusMap,
						testExecutionCustomFieldDataVOMap,appUser);
				outputWorkbook = bulkUploadResult.getOutputWorkbook();
				statusVO.setJobId(bulkUploadResult.getJobId());
				statusVO.setSheetWiseCount(bulkUploadResult
						.getSheetWiseCount());
				// Always true here, since this block runs only when no errors were found.
				statusVO.setSuccessful(!errorsFound);
			}

		} catch (StestException ex) {
			LOGGER.printStackTrace(ex);
			throw ex;
		} catch (Throwable th) {
			// Any non-StestException, including the IllegalArgumentException thrown for bad
			// parameters, is wrapped as StestSystemException.
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			// The output workbook is written and closed even when the import failed partway, so
			// rows processed before the failure still reach the result file. An exception thrown
			// while writing replaces any exception already in flight.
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
		return statusVO;
	}

}
