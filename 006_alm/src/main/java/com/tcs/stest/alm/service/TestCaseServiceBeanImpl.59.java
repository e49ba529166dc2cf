package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.SeleniumStepFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.tcase.DatasetDetailsListVO;
import com.tcs.stest.alm.vo.tcase.DatasetElementVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.SeleniumStepVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;

import jxl.CellView;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import org.hibernate.Session;

/**
 * Session bean implementation that exports dataset templates and dataset values to jxl workbooks
 * and collects input parameters for step linking.
 */
public class TestCaseServiceBeanImpl extends com.tcs.stest.alm.service.TestCaseServiceBean implements javax.ejb.SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

    /**
	 * Exports the Dataset template in a particular format
	 * 
	 * @param session Session
	 * @param params Export Params
	 * @return Service Return value
	 * @throws StestException the STEST application exception
	 */
    @Override
    protected ALMStatusVO handleExportDatasetTemplate(org.hibernate.Session session,ExportParamsVO params)
throws com.tcs.stest.base.util.StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleExportDatasetTemplate");
		WritableWorkbook outputWorkbook = null;
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			
			//1.0 Validate incoming parameters
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(params, "params");
			
			outputWorkbook = params.getOutputWorkbook();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(outputWorkbook, "outputWorkbook");; 
			
			Long userPK = params.getUserPK();
			
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userPK, "userPK");
			
			Long testCaseVersionId = params.getTestCaseVersionId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseVersionId, "testCaseVersionId");
			
			 Long caseTypeId = params.getCaseTypeId();
			 ReqAndTestCaseServiceUtilities.throwErrorIfNull(caseTypeId, "caseTypeId");
			 
			 DatasetVO dataSetVO = new DatasetVO();
			 dataSetVO.setTestCaseVersionId(testCaseVersionId.toString());
			 dataSetVO.setAutoCase(caseTypeId);
			 
			
			 
			 TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, testCaseVersionId);
			 DomainValues runMode = DomainValuesFactory.findByPrimaryKey(session, caseTypeId);
			
			 DatasetVO resDatasetVO = handleGetDatasetMasterConfig(session,dataSetVO);
			 
			 List allColumnDataResults = resDatasetVO.getDatasetElements();
			 
			 int noOfSheets = 0;
			 int columnListSize = 0;
			 if (allColumnDataResults != null && !allColumnDataResults.isEmpty()) {
					columnListSize = allColumnDataResults.size();
					LOGGER.debug("columnDataResults.size = "+allColumnDataResults.size());
					// Each sheet holds at most 250 parameter columns, so the sheet count is
					// rounded up: 501 elements give 501/250 = 2 plus 1 for the remainder, 3
					// sheets.
					int mod = allColumnDataResults.size()%250;
					noOfSheets = allColumnDataResults.size()/250;
					
					if(mod > 0) {
						noOfSheets++;
					}
					LOGGER.debug("noOfSheets = "+noOfSheets);
					
				}
			 else {
				 noOfSheets = 1;
				 LOGGER.debug("noOfSheets = "+noOfSheets);
			 }
			 
			 
			String sheetHeading = "DataSet Template - " + params.getTestCaseVersionId();
			for(int sheetCount = 0;sheetCount < noOfSheets;sheetCount++) {
			
				List columnDataResults = new ArrayList();
				LOGGER.debug("sheetCount = "+sheetCount);
				
				if (allColumnDataResults != null && !allColumnDataResults.isEmpty()) {
					
					
					// Sheet n takes elements n*250 up to n*250+249, stopping early at the list
					// end; sheet 1 of 501 elements covers indexes 250 to 499.
					int j = sheetCount * 250;
					int k = 0;
					
					while (j < (sheetCount * 250) + 250 && j < columnListSize) {
						LOGGER.debug("j = "+j);
						columnDataResults.add(allColumnDataResults.get(j));
						j++;
						k++;
					}
				}
			
				
				WritableSheet outputSheet = null;
				ReqTestCaseOutputXLWriter outputXLWriter = null;
				
				//1.2 Generate the Output WorkBook.
				outputSheet = outputWorkbook.createSheet(sheetHeading, sheetCount);
				outputXLWriter = new ReqTestCaseOutputXLWriter(outputSheet);
				
				//1.3 Create the titles
				int mainHeaderRowNo = 2;
				int colNo = 0;
				CellView cv = new CellView();
				// jxl measures column width in 1/256 of a character, so 7680 is 30 characters,
				// applied to every written column.
				cv.setSize(7680);
				
				
				// 1.3.0 Add a header row for title "Exported From : <Branch/<version:
				outputSheet.setColumnView(colNo, cv);
				String caseId = testCaseVersion.getTestCase().getCaseId();
				String versionNo = testCaseVersion.getVersionNo();
				String runModeStr = runMode.getDomainValue();
				String exportedFromString = null;
				LOGGER.debug("versionNo = "+versionNo);
				// A null or empty version number leaves out the revision prefix and the " - "
				// separator.
				if(versionNo == null || "".equals(versionNo)){
					exportedFromString = "Exported from " + caseId + " (" + runModeStr + ")";
				} else {
					exportedFromString = "Exported from " + caseId + " - " + ALMApplicationProperties.ENTITY_BASELINE_REVISION_PREFIX + versionNo + " (" + runModeStr + ")";
				}
				outputXLWriter.writeExportedFromHeaderCellForDatasets(colNo, mainHeaderRowNo - 1, exportedFromString);
				
				// 1.3.1 Dataset Name is the first column
	            outputXLWriter.writeRowHeaderCellForDatasets(colNo, mainHeaderRowNo, "Dataset Name");
	            colNo++;
	            
	            // 1.3.1 Dataset Description is the next colum
	            outputSheet.setColumnView(colNo, cv);
	            outputXLWriter.writeRowHeaderCellForDatasets(colNo, mainHeaderRowNo, "Dataset Description");
	            
	            //1.3.2 Add the Parameter Name as the column name.
	            int i = colNo +1 ;
	            for (Iterator iterator = columnDataResults.iterator(); iterator.hasNext();) {
	            	DatasetElementVO datasetElementVO = (DatasetElementVO) iterator.next();
	            	outputSheet.setColumnView(i, cv);
	            	if(datasetElementVO.getIsCalledStep()) {
	            		
	            		//get called step pk number
	            		TestStep calledStep = TestStepFactory.findByPrimaryKey(session,datasetElementVO.getCalledStepId());
	            		
	            		// get tcaseid of called step
	            		String calledTcaseId = calledStep.getCallTestCaseVersion().getTestCase().getCaseId();
	            		
	            		String calledStepStr =  StestUtilities.stringConcat("Step No ", String.valueOf(calledStep.getStepNo()), " : ",  datasetElementVO.getParamName(), " : ", calledTcaseId);
	            		
	            		outputXLWriter.writeRowHeaderCellForDatasets(i, mainHeaderRowNo, calledStepStr);

	            		Collection calledStepDatasets = new ArrayList();
	            		Iterator iter = datasetElementVO.getCalledStepDatasets().iterator();
	    				while (iter.hasNext()) {
	    					DatasetVO dsVO = (DatasetVO) iter.next();
	    					calledStepDatasets.add(dsVO.getName());
	    				}
	    				// The dropdown of called-step dataset names goes into row 3, the first
	    				// data row, and only when the called step has at least one dataset.
	    				if(!calledStepDatasets.isEmpty()){
	    					outputXLWriter.writeDataValidationCell(i, mainHeaderRowNo + 1, calledStepDatasets);
	    				}
	    				
	            	} else { 
	            		outputXLWriter.writeRowHeaderCellForDatasets(i, mainHeaderRowNo, datasetElementVO.getParamName());
	            	}
	            	i++;
	            	
	            	
	            }
			} 
            statusVO.setSuccessful(true);
		} catch (StestException ex) {
			throw ex;	
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			// The workbook is written and closed even when the export failed, so the output may be
			// partial; an exception thrown here replaces any exception already propagating from
			// the try block.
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
				StestLogger.endMethodInstrument(this.getClass().getName(), "handleExportDatasetTemplate");
			}
		}
		return statusVO;
	}

    /**
	 * Exports the Dataset Details in a particular format
	 * 
	 * @param session Session
	 * @param tenantVO Tenant VO
	 * @param params Export Params
	 * @return Service Return value
	 * @throws StestException the STEST application exception
	 */
    @Override
    protected ALMStatusVO handleExportDataSetDetails(org.hibernate.Session session,TenantVO tenantVO,ExportParamsVO params)
throws com.tcs.stest.base.util.StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleExportDataSetDetails");
		WritableWorkbook outputWorkbook = null;
		ALMStatusVO statusVO = new ALMStatusVO();
		boolean exportDataexist = true;
		try {
			// tenantVO is dereferenced before params are validated, so a null tenant fails as a
			// wrapped system exception rather than the named-parameter error.
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			//1.0 Validate incoming parameters
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(params, "params");
			
			outputWorkbook = params.getOutputWorkbook();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(outputWorkbook, "outputWorkbook");; 
			
			Long userPK = params.getUserPK();
			
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userPK, "userPK");
			
			Long testCaseVersionId = params.getTestCaseVersionId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseVersionId, "testCaseVersionId");
			
			Long caseTypeId = params.getCaseTypeId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(caseTypeId, "caseTypeId");
			 
			LOGGER.debug("params.getIdCsv() = "+params.getIdCsv());
			String[] dataSetIds = null;
			// without ids all datasets are fetched
			if(params.getIdCsv() != null && !params.getIdCsv().equals("")) {
				dataSetIds = params.getIdCsv().split(",");
			}
			LOGGER.debug("dataSetIds  "+dataSetIds);
			 DatasetVO dataSetVO = new DatasetVO();
			 dataSetVO.setTestCaseVersionId(testCaseVersionId.toString());
			 dataSetVO.setAutoCase(caseTypeId);
			 
			 TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, testCaseVersionId);
			 DomainValues runMode = DomainValuesFactory.findByPrimaryKey(session, caseTypeId);
			
			 DatasetVO resDatasetVO = handleGetDatasetMasterConfig(session,dataSetVO);
			 
			 List allColumnDataResults = resDatasetVO.getDatasetElements();
			 
			 int noOfSheets = 0;
			 int columnListSize = 0;
			 // Sheet splitting matches the template export: 250 parameter columns per sheet, at
			 // least one sheet.
			 if (allColumnDataResults != null && !allColumnDataResults.isEmpty()) { //when empty then noOfsheets=1
					columnListSize = allColumnDataResults.size();
					LOGGER.debug("columnDataResults.size = "+allColumnDataResults.size());
					int mod = allColumnDataResults.size()%250;
					noOfSheets = allColumnDataResults.size()/250;
					
					if(mod > 0) {
						noOfSheets++;
					}
				
					LOGGER.debug("noOfSheets = "+noOfSheets);
					
				}
			 else {
				 noOfSheets = 1;
			 }
			 
			 
			String sheetHeading = "DataSets - " + params.getTestCaseVersionId();
			for(int sheetCount = 0;sheetCount < noOfSheets;sheetCount++) {
			
				List columnDataResults = new ArrayList();
				LOGGER.debug("sheetCount = "+sheetCount);
				
				if (allColumnDataResults != null && !allColumnDataResults.isEmpty()) {
					
					
					int j = sheetCount * 250;
					int k = 0;
					
					while (j < (sheetCount * 250) + 250 && j < columnListSize) {
						LOGGER.debug("j = "+j);
						columnDataResults.add(allColumnDataResults.get(j));
						j++;
						k++;
					}
				}
			
				
				WritableSheet outputSheet = null;
				ReqTestCaseOutputXLWriter outputXLWriter = null;
				
				//1.2 Generate the Output WorkBook.
				outputSheet = outputWorkbook.createSheet(sheetHeading, sheetCount);
				outputXLWriter = new ReqTestCaseOutputXLWriter(outputSheet);
				
				//1.3 Create the titles
				int mainHeaderRowNo = 2;
				int colNo = 0;
				CellView cv = new CellView();
				cv.setSize(7680);
				
				
				// 1.3.0 Add a header row for title "Exported From : <Branch/<version:
				outputSheet.setColumnView(colNo, cv);
				String caseId = testCaseVersion.getTestCase().getCaseId();
				String versionNo = testCaseVersion.getVersionNo();
				String runModeStr = runMode.getDomainValue();
				String exportedFromString = null;
				if(versionNo == null || "".equals(versionNo)){
					exportedFromString = "Exported from " + caseId + " (" + runModeStr + ")";
				} else {
					exportedFromString = "Exported from " + caseId + " - " + ALMApplicationProperties.ENTITY_BASELINE_REVISION_PREFIX + versionNo + " (" + runModeStr + ")";
				}
				outputXLWriter.writeExportedFromHeaderCellForDatasets(colNo, mainHeaderRowNo - 1, exportedFromString);
				
				// 1.3.1 Dataset Name is the first column
	            outputXLWriter.writeRowHeaderCellForDatasets(colNo, mainHeaderRowNo, "Dataset Name");
	            colNo++;
	            
	            // 1.3.1 Dataset Description is the next colum
	            outputSheet.setColumnView(colNo, cv);
	            outputXLWriter.writeRowHeaderCellForDatasets(colNo, mainHeaderRowNo, "Dataset Description");
	            
	            //1.3.2 Add the Parameter Name as the column name.
	            int i = colNo +1 ;
	            for (Iterator iterator = columnDataResults.iterator(); iterator.hasNext();) {
	            	DatasetElementVO datasetElementVO = (DatasetElementVO) iterator.next();
	            	outputSheet.setColumnView(i, cv);
	            	// The dataset names are collected but not used for a header dropdown;
	            	// dropdowns are written per data cell further down.
	            	if(datasetElementVO.getIsCalledStep()) {
	            		
	            		//get called step pk number
	            		TestStep calledStep = TestStepFactory.findByPrimaryKey(session,datasetElementVO.getCalledStepId());
	            		
	            		// get tcaseid of called step
	            		String calledTcaseId = calledStep.getCallTestCaseVersion().getTestCase().getCaseId();
	            		
	            		String calledStepStr =  StestUtilities.stringConcat("Step No ", String.valueOf(calledStep.getStepNo()), " : ",  datasetElementVO.getParamName(), " : ", calledTcaseId);
	            		
	            		outputXLWriter.writeRowHeaderCellForDatasets(i, mainHeaderRowNo, calledStepStr);
	            		
	            		// no data validation is set on the header here
	            		Collection calledStepDatasets = new ArrayList();
	            		Iterator iter = datasetElementVO.getCalledStepDatasets().iterator();
	    				while (iter.hasNext()) {
	    					DatasetVO dsVO = (DatasetVO) iter.next();
	    					calledStepDatasets.add(dsVO.getName());
	    				}
	    				
	            	} else { 
	            		outputXLWriter.writeRowHeaderCellForDatasets(i, mainHeaderRowNo, datasetElementVO.getParamName());
	            	}
	            	i++;
	            	
	            	
	            }
	            
	            //fetch datasets and values and fill the xl with it
	            
	            DatasetDetailsListVO dL = new DatasetDetailsListVO();
	            dL.setAutoCase(caseTypeId);
	            dL.setTestCaseVersionId(testCaseVersionId.toString());
	            dL.setUserPk(userPK);		
	            DatasetDetailsListVO datasetdetailsVO = null;
	            
				//Fetch the dataset Details
				if (dataSetIds == null || dataSetIds.length == 0) {
					datasetdetailsVO = this.handleFetchAllDatasets(session,tenantVO,dL);
				} else {
					datasetdetailsVO = fetchDatasets(session,dL,dataSetIds,userSettings);
				}
				
	            // 1.3 fill the sheet
				List dataSetList = datasetdetailsVO.getDatasetList();
				// An empty dataset list marks the export as empty; the error is raised only after
				// all sheets are built, and the finally block still writes the workbook.
				if(dataSetList != null) {
					LOGGER.debug("dataSetList.size="+dataSetList.size());
					if(dataSetList.size() == 0) {
						exportDataexist = false;
					}
					
					
					String datasetId = null;
					String datasetName = null;
					String datasetDesc = null;
					
					int rowCounter = 3; 
					Iterator iterator1 = dataSetList.iterator();
					
					while(iterator1.hasNext()) {
						
						Map dataSetValuesMap = (Map)iterator1.next();
						// datasetId and datasetName must be present in every map; a missing one
						// raises a NullPointerException that surfaces as a system exception.
						datasetId = dataSetValuesMap.get("datasetId").toString();
						datasetName = dataSetValuesMap.get("datasetName").toString();
						if(dataSetValuesMap.get("datasetDesc") != null) {
						datasetDesc = dataSetValuesMap.get("datasetDesc").toString();
						} else {
							datasetDesc = null;
						}
						
						outputXLWriter.writeExportCell(0, rowCounter, datasetName);
						outputXLWriter.writeExportCell(1, rowCounter, datasetDesc);
						
						//we need to fetch rest dataset values
						
						Set keySet = dataSetValuesMap.keySet();
						Iterator keySetIterator = null;
						String keyValue = "";
						keySetIterator = keySet.iterator();
						while(keySetIterator.hasNext()) {
							keyValue = keySetIterator.next().toString();
							LOGGER.debug("keyValue "+keyValue);
							LOGGER.debug("keyValue.equals(datasetId) "+keyValue.equals("datasetId"));
							LOGGER.debug("keyValue.equals(datasetNam) "+keyValue.equals("datasetName"));

							// Every other key, including datasetDesc, is matched against the
							// element ids of this sheet; a key with no match writes nothing.
							if(!keyValue.equals("datasetId") && !keyValue.equals("datasetName")) {
								
								// The column of a value is 2 plus the element's position in this
								// sheet's slice, found by scanning until the id matches.
								int colCounter = 2;
								Iterator iteratorColumndata = columnDataResults.iterator();
								while (iteratorColumndata.hasNext()) {
									String value = "";
									DatasetElementVO datasetElementVO = (DatasetElementVO) iteratorColumndata.next();
									
									if(datasetElementVO.getIsCalledStep()) {
										LOGGER.debug("datasetElementVO.getCalledStepId() "+datasetElementVO.getCalledStepId());
										
											// Called-step columns are matched on the string form
											// of the called step id; the stored value is the id of
											// the chosen called-step dataset.
											if(datasetElementVO.getCalledStepId().toString().equals(keyValue)) {
											
												LOGGER.debug("found match for calledstep"+datasetElementVO.getCalledStepId());
												if(dataSetValuesMap.get(datasetElementVO.getCalledStepId()) != null) {
													Long calledDStepDatasetId = new Long(dataSetValuesMap.get(datasetElementVO.getCalledStepId()).toString());
													LOGGER.debug("calledDStepDatasetId "+calledDStepDatasetId); 
													Collection calledStepDatasets = new ArrayList();
							    		    		Iterator calledStepDatasetsIter = datasetElementVO.getCalledStepDatasets().iterator();
							    		    		while (calledStepDatasetsIter.hasNext()) {
							    		    			DatasetVO dsVO = (DatasetVO) calledStepDatasetsIter.next();
							    		    			LOGGER.debug("dsVO.getId()  "+dsVO.getId());
														LOGGER.debug("dsVO.getName()  "+dsVO.getName());

							    		    			// The cell shows the name of the matching dataset
							    		    			// and offers all called-step dataset names as its
							    		    			// dropdown; with no match the value stays empty.
							    		    			if(dsVO.getId().equals(calledDStepDatasetId)) {
							    		    				LOGGER.debug("equal");
							    		    				value = dsVO.getName();
							    		    			}
							    		    			calledStepDatasets.add(dsVO.getName());
							    		    		}
							    		    		
							    		    		LOGGER.debug("calledDStepDatasetName "+value); 
							    		    		outputXLWriter.writeDataValidationCellForDataset(colCounter, rowCounter, value , calledStepDatasets); 
											}
											// The scan stops at the first matching column even
											// when the map holds no value, leaving that cell
											// blank.
											break;
											
										}
										} else {
											LOGGER.debug("datasetElementVO.getParamId() "+datasetElementVO.getParamId());
											if(datasetElementVO.getParamId().toString().equals(keyValue)) {
												LOGGER.debug("found match for"+datasetElementVO.getParamId());

												if(dataSetValuesMap.get(datasetElementVO.getParamId()) != null) {
													value = dataSetValuesMap.get(datasetElementVO.getParamId()).toString();
												
													// Values of elements without a parameter type are
													// not written.
													if(datasetElementVO.getParamType() != null) {
													
														// Date parameters are formatted with the tenant
														// user's date settings; all other types are written
														// as plain text.
														if(datasetElementVO.getParamType().equals("PARAM_TYPE_DATE") && value != null) {
															LOGGER.debug("2****is date export:"+value );
															outputXLWriter.writeExportDateCell(colCounter, rowCounter, value,userSettings);
														} else {
															outputXLWriter.writeExportCell(colCounter, rowCounter, value);
														}
													}
												}
												break;
											}
										}
									colCounter++;
								}
							}
						}
						
						rowCounter++;
					}
					
				}
				
			}
			
			
			LOGGER.debug("exportDataexist = "+exportDataexist);
			if (! exportDataexist) {
        		String msg = ALMApplicationProperties.EXPORT_DATASETS_NOTHING_TO_EXPORT;
        		ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_REQ_TC_003");
			}
			
            statusVO.setSuccessful(true);
		} catch (StestException ex) {
			throw ex;	
		} catch (Throwable th) {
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
				StestLogger.endMethodInstrument(this.getClass().getName(), "handleExportDataSetDetails");
			}
		}
		return statusVO;
	}


    @Override
    protected java.util.List handleGetInParamsForLink(org.hibernate.Session session,com.tcs.stest.alm.vo.tcase.InputParamVO inputParamVO) {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetInParamsForLink");
        List paramLinkageVOs = null;
        try {
        	LinkedHashMap inputParamMapVOs = new LinkedHashMap();
        	//Fetch all the Input Parameters available for linking from the step.
        	TestStep step = TestStepFactory.findByPrimaryKey(session, inputParamVO.getStepId());
        	// The step's own id is passed as the parent step id for every parameter found.
        	findAllInParamsForLink(session, step, inputParamMapVOs, step.getId());
        	// LinkedHashMap keeps insertion order, so the returned list follows the order in which
        	// parameters were found.
        	paramLinkageVOs = new ArrayList(inputParamMapVOs.values());
        } catch (Throwable th) {
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetInParamsForLink");
        }
        return paramLinkageVOs;
    }

    /**
	 * Collects the input parameters for linking of every Selenium step of the given case version.
	 */
    private void findInParamsForLink(org.hibernate.Session session,Long caseVersionId, LinkedHashMap inputParamMapVOs, Long parentStepId) throws Exception {
        LOGGER.debug("getAutoCallVersionStepVOList # caseVersionId : "+caseVersionId);
        List seleniumTestSteps = SeleniumStepFactory.findAllSeleniumTestStepDetails(session, caseVersionId); 
        Object [] row = null;
        SeleniumStepVO stepVO = null;
        Iterator itr = seleniumTestSteps.iterator();
        while(itr.hasNext()) {
        	row  = (Object[])itr.next();
        	// The first column of each detail row holds the step id; a non-numeric value fails
        	// with NumberFormatException.
        	String stepIdString = row[0].toString();
        	Long stepId = new Long(stepIdString); 
			TestStep step = TestStepFactory.findByPrimaryKey(session, stepId );
			findAllInParamsForLink(session,step, inputParamMapVOs, parentStepId);
            }
    }

}
