package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.TexecFieldRegister;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.BulkUploadXlSheetErrors;
import com.tcs.stest.alm.vo.BulkUploadXlSheetResult;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.alm.vo.texec.TexecImportBasicDetailsMapping;
import com.tcs.stest.alm.vo.texec.TexecImportConfig;
import com.tcs.stest.alm.vo.texec.TexecImportFieldMapping;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import java.io.IOException;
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

/**
 * Service bean for bulk import of test execution details from an Excel workbook. It validates the
 * header row of every selected sheet first and uploads only if no sheet has header errors.
 */
public class TestExecutionBulkUploadServiceBeanImpl extends TestExecutionBulkUploadServiceBean implements SessionBean {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionBulkUploadServiceBeanImpl.class
			.getName());
	
	/**
	 * Carries what the upload step returns: the output workbook, per-sheet counts and the job id.
	 */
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

		public void setSheetWiseCount(List<BulkUploadXlSheetResult> sheetWiseCount) {
			this.sheetWiseCount = sheetWiseCount;
		}

	}
	
	/**
	 * Checks the inputs, builds the import config and registers every selected sheet's columns.
	 * Upload runs only when every sheet passes header validation. When any sheet fails, the
	 * returned status holds the sheet errors, is never marked successful and has no job id.
	 */
	@Override
	protected BulkUploadStatusVO handleImportTestDetails(Session session, TenantVO tenantVO, BulkUploadParamsVO bulkUploadParamsVO) 
	throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleImportTestDetails");

		BulkUploadStatusVO statusVO = new BulkUploadStatusVO();
		WritableWorkbook outputWorkbook = null;

		try {
			String userId = bulkUploadParamsVO.getUserId();

			if (userId == null || "".equals(userId.trim())) {
				throw new IllegalArgumentException("'userId' cannot be null or empty");
			}

			Long projectId = bulkUploadParamsVO.getProjectId();

			if (projectId == null) {
				throw new IllegalArgumentException("'projectId' cannot be null");
			}

			String projectProId = bulkUploadParamsVO.getProjectProId();

			if (projectProId == null || "".equals(projectProId.trim())) {
				throw new IllegalArgumentException("'projectProId' cannot be null or empty");
			}

			Workbook inputXls = bulkUploadParamsVO.getInputXls();

			if (inputXls == null) {
				throw new IllegalArgumentException("'inputXls' cannot be null");
			}

			String sheetNosStr = bulkUploadParamsVO.getSheetNos();

			LOGGER.debug("Sheets to import: " + sheetNosStr);

			// Sheet numbers are one-based here, which is why the lookup below subtracts one.
			Integer[] sheetNos = BulkUploadUtilities.getSheetNos(sheetNosStr, inputXls);

			int noOfSheetsToImport = sheetNos.length;
			Sheet inputSheet = null;
			TexecFieldRegister fieldRegister = null;
			Integer sheetNumber = null;
			HashMap<Integer, TexecFieldRegister> fieldRegisterMap = new HashMap<Integer, TexecFieldRegister>();

			List<BulkUploadXlSheetErrors> allSheetErrors = new ArrayList<BulkUploadXlSheetErrors>();
			ArrayList<String> headerValidationErrors = null;
			BulkUploadXlSheetErrors eachSheetErrors = null;

			// The config is built once from the parameters and shared by every sheet, so all
			// sheets must use the same header row and column names.
			TexecImportConfig importConfig = getImportConfigData(bulkUploadParamsVO);

			List lov = null;
			 HashMap<String, Long> releaseDVMap = null;
			lov = bulkUploadParamsVO.getTexecReleaseValues();
			 
			// With no release values the map stays null and is passed to the upload step as null.
			if (lov != null) {
				releaseDVMap =  BulkUploadUtilities.getMasterDataAsMap(lov);	
			}

			// Every sheet is validated before anything is uploaded, so a header error in a later
			// sheet blocks the whole import.
			for (int i = 0; i < noOfSheetsToImport; i++) {
				sheetNumber = sheetNos[i];
				inputSheet = inputXls.getSheet(sheetNumber.intValue() - 1);
				if(inputSheet == null)
				{
					String msg =ALMApplicationProperties.BULK_UPLOAD_CONFIG_INVALID_SHEET_NO;
					msg = String.format(msg, sheetNumber);
					// This call is expected to throw, since the code below reads fieldRegister
					// from the sheet without another null check.
					ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
				}				
				
				fieldRegister = texecFieldRegister(inputSheet,importConfig, bulkUploadParamsVO);

				// The upload step looks up each sheet's register by the same one-based sheet
				// number, so keys must match the numbers in sheetNos.
				fieldRegisterMap.put(sheetNumber, fieldRegister);
				headerValidationErrors = fieldRegister.getHeaderValidationErrors();
				if (!headerValidationErrors.isEmpty()) {
					LOGGER.debug("4. Any errror there: ");
					eachSheetErrors = new BulkUploadXlSheetErrors();
					eachSheetErrors.setSheetNo(sheetNumber);
					eachSheetErrors.setErrors(headerValidationErrors);
					allSheetErrors.add(eachSheetErrors);
				}
			}

			statusVO.setSheetErrors(allSheetErrors);

			boolean errorsFound = !allSheetErrors.isEmpty();

			if (!errorsFound) {
				// The user is looked up only after validation passes, so header errors are
				// reported even for an unknown user.
				AppUser appUser = AppUserFactory.findByUserId(session, userId);
				if (appUser == null) {
					throw new IllegalStateException("No AppUser found for userId: " + userId);
				}
				BulkUploadResult bulkUploadResult = uploadAndWriteOutputXLForTestDetails(session, tenantVO, 
								bulkUploadParamsVO, inputXls, sheetNos, importConfig, fieldRegisterMap, releaseDVMap, appUser);
				outputWorkbook = bulkUploadResult.getOutputWorkbook();
				statusVO.setJobId(bulkUploadResult.getJobId());
				statusVO.setSheetWiseCount(bulkUploadResult.getSheetWiseCount());
				// Always true at this point, since this branch runs only when no errors were
				// found.
				statusVO.setSuccessful(!errorsFound);
			}
		} catch (StestException ex) {
			LOGGER.printStackTrace(ex);
			throw ex;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			// The output workbook is written and closed in finally, so whatever the upload
			// produced is flushed even if a later step throws. A write or close failure thrown
			// here replaces any exception already propagating.
			try {
				if (outputWorkbook != null) {
					outputWorkbook.write();
					outputWorkbook.close();
				}
			} catch (WriteException wex) {
				throw new StestSystemException(wex);
			} catch(IOException ioex) {
				throw new StestSystemException(ioex);
			} finally {
				// The nested finally ends instrumentation even when writing the workbook fails.
				StestLogger.endMethodInstrument(this.getClass().getName(), "handleImportTestDetails");
			}
		}

		return statusVO;
	}
	
	/**
	 * Copies the column header texts from the parameters into a fresh config. Blank or null texts
	 * are skipped and leave that mapping unset; non-blank ones are trimmed.
	 */
	private TexecImportConfig getImportConfigData(BulkUploadParamsVO params) {
  
		TexecImportConfig configVO = new TexecImportConfig();
		TexecImportFieldMapping fieldMapping = new TexecImportFieldMapping();
		
		TexecImportBasicDetailsMapping basicDetails = new TexecImportBasicDetailsMapping();
		String[] cellTextForReleaseLevels = params.getTableCellTextForReleaseArray();
		
		// A null or empty release array is not copied, so the config keeps whatever default the
		// mapping object has.
		if(cellTextForReleaseLevels != null && cellTextForReleaseLevels.length > 0){
			basicDetails.setReleaseArray(cellTextForReleaseLevels);
		}
		String cellText = params.getTableCellTextForBuild();
		
		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setBuild(cellText.trim());	
		}
		cellText = params.getTableCellTextForActivity();
		
		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setActivity(cellText.trim());
		}
		cellText = params.getTableCellTextForTestSuite();
		
		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setTestSuite(cellText.trim());
		}
		cellText = params.getTableCellTextForTestId();
		
		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setTestId(cellText.trim());
		}
		cellText = params.getTableCellTextForCaseId();
		LOGGER.debug("2. cellText in service case id: " + cellText);
		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setCaseId(cellText.trim());
		}
		cellText = params.getTableCellTextForBaselineId();
		LOGGER.debug("2. cellText in service : " + cellText);
		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setBaselineId(cellText.trim());
		}
		cellText = params.getTableCellTextForRunStatus();
		
		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setRunStatus(cellText.trim());
		}
		cellText = params.getTableCellTextForStartTime();
		
		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setStartTime(cellText.trim());
		}
		cellText = params.getTableCellTextForEndTime();
		
		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setEndTime(cellText.trim());
		}
		cellText = params.getTableCellTextForTestedBy();
		
		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setTestedBy(cellText.trim());
		}
		cellText = params.getTableCellTextForStepNo();
		
		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setStepNo(cellText.trim());
		}
		cellText = params.getTableCellTextForStepExecutedOn();
		
		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setStepExecutedOn(cellText.trim());
		}
		cellText = params.getTableCellTextForStepExecutionStatus();
		
		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setStepExecutionStatus(cellText.trim());
		}
		cellText = params.getTableCellTextForActualResult();
		
		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setActualResult(cellText.trim());
		}
		cellText = params.getTableCellTextForDefectId();

		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setDefectId(cellText.trim());
		}

		fieldMapping.setBasicDetails(basicDetails);
		configVO.setFieldMapping(fieldMapping);
		
		// Throws NumberFormatException when the header row number is not numeric, which the caller
		// wraps as a system exception.
		int headerRowNoAsInt = new Integer(params.getHeaderRowNo()).intValue();
		
		// header row number is one-based in the parameters, zero-based in the config
		configVO.setHeaderRowNo(new Integer(headerRowNoAsInt - 1));
		
		return configVO;
	}
	
	/**
	 * Builds a field register for one sheet by registering each configured header text against the
	 * header row. Header problems are collected in the register rather than thrown.
	 */
	private TexecFieldRegister texecFieldRegister(Sheet inputSheet,TexecImportConfig importConfig, 
							BulkUploadParamsVO params) throws StestException, IOException, Exception
	{
		Integer headerRowNo = importConfig.getHeaderRowNo();
		TexecFieldRegister fieldRegister = new TexecFieldRegister(inputSheet);
		String msg = null;
		// The header row is zero-based, so it must be less than the row count. The message adds
		// one back so the user sees the row number they entered.
		if (headerRowNo.intValue() >= inputSheet.getRows()) {
			msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_HEADER_ROW_NO_OUT_OF_BOUNDS;
			msg = String.format(msg, (headerRowNo.intValue() + 1));
			fieldRegister.getHeaderValidationErrors().add(msg);
			// Returning early leaves the register with only this error, so no column is registered
			// for the sheet.
			return fieldRegister;
		}
		
		String colHeaderName = null;
		TexecImportFieldMapping fieldMapping = importConfig.getFieldMapping();

		TexecImportBasicDetailsMapping basicDetailsMapping = fieldMapping.getBasicDetails();
		
		String [] releaseArray = basicDetailsMapping.getReleaseArray();
		
		// Fails with NullPointerException if no release array was set in the config and the
		// mapping object does not supply a default.
		for(int i=0; i<releaseArray.length; i++) {
			fieldRegister.registerField(headerRowNo, releaseArray[i]);
		}
		
		
		colHeaderName = basicDetailsMapping.getBuild();
		// Mappings left unset by the config are passed as they are, null included, so
		// registerField decides how a missing header text is handled.
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getActivity();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getTestSuite();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getTestId();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getRunStatus();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getStartTime();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getEndTime();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getTestedBy();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getStepNo();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getStepExecutedOn();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getStepExecutionStatus();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getActualResult();
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = basicDetailsMapping.getDefectId();
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = basicDetailsMapping.getCaseId();
		LOGGER.debug("3. case id in service "+colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = basicDetailsMapping.getBaselineId();
		LOGGER.debug("baseline id in service "+colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		@SuppressWarnings("unchecked")
		Map<String, String> tableCellTextForCustomFields = params.getTableCellTextForCustomFields();
		
		EntityCustomFieldVO customFieldInfo = params.getCustomFieldsInfo();
		
		// A custom field is registered only when both the field definitions and the header text
		// map exist. Iterating the definitions means a header text with no matching definition is
		// never registered.
		if(customFieldInfo != null && customFieldInfo.getCustomFieldDataVOMap() != null 
				&& !customFieldInfo.getCustomFieldDataVOMap().isEmpty()) {
			Map<String, CustomFieldDataVO> dataVOMap = customFieldInfo.getCustomFieldDataVOMap();
			Iterator<String> itr = dataVOMap.keySet().iterator();
			
			String keyName = null;
			while(itr.hasNext()) {
				keyName = itr.next();
				LOGGER.debug("key name " + keyName);
				if(tableCellTextForCustomFields != null) {
					// A definition with no header text in the map registers a null column name.
					colHeaderName = tableCellTextForCustomFields.get(keyName);
					fieldRegister.registerField(headerRowNo, colHeaderName);
				}				
			}

		}
		return fieldRegister;
	}

}
