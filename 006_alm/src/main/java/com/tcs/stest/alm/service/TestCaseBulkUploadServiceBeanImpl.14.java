package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.DatasetParamValueVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.alm.vo.tcase.ExcelImportSettingsVO;
import com.tcs.stest.base.entity.UiState;
import com.tcs.stest.base.entity.UiStateImpl;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;

import flexjson.JSONSerializer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.WriteException;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.hibernate.Session;

public class TestCaseBulkUploadServiceBeanImpl extends TestCaseBulkUploadServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger( TestCaseServiceBeanImpl.class.getName());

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
				jsonResponse = new JSONSerializer().deepSerialize("importSettings", importSettings);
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
