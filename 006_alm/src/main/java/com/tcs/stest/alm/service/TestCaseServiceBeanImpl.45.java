package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.DataValidationRangeWriter;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.EntityCopyNodeVO;
import com.tcs.stest.alm.vo.tcase.RaftMasterDataVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCopyParamsVO;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import org.hibernate.Session;

/**
 * Session bean that builds the RAFT step columns of the test case export template and copies test
 * case nodes.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * This method inserts the RAFT columns for export template
	 * The columns inserted are 
	 * AUTOMATION::DATA SOURCE,AUTOMATION::TEST DATA ROW NO. , AUTOMATION::CALL CASE ID,
	 *     AUTOMATION::DESCRIPTION,AUTOMATION::OBJECT ,AUTOMATION::ACTION ,AUTOMATION::GO_TO_STEP_NO ,
	 *     AUTOMATION::VALUES ,AUTOMATION::DATA ,AUTOMATION::DATA ROW NO. ,AUTOMATION::EXECUTE
	 *     followed by the custom fields of the RAFT test case step.
	 * Lists longer than 15 entries are written to the master data sheet and referenced by range.
	 * @param outputSheet - where the columns have to be inserted
	 * @param outputXLWriter - helper to write to excel
	 * @param stepColumnIndexMap - to return and save the column number for these fields.
	 * @param raftMasterDataVO - the master data already fetched and stored in RaftMasterDataVO
	 * @throws IOException
	 */
	private void insertRAFTColumnsForExportTemplate(Session hibSession,WritableSheet outputSheet,ReqTestCaseOutputXLWriter outputXLWriter,HashMap<String,Integer> stepColumnIndexMap,
			                                        RaftMasterDataVO raftMasterDataVO,TestConfigurationVersion testConfigVersionEntity,
			                                        HashMap<Integer,Collection> masterDataMap,HashMap<Integer,String> masterDataRangeMap,
			                                        DataValidationRangeWriter masterDataSheetWriter,
			                                        Long projectId,UserSettings userSettings) throws IOException,StestException, WriteException{
		TestExecutionServiceBeanImpl execService = new TestExecutionServiceBeanImpl();
		int mainHeaderRowNo = ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_MAIN_HEADER_ROW_NO;
		// The step group header sits one row above the main header, and the sample case row sits
		// one row below it. With a main header row of 5, the group label goes on row 4 and the
		// drop-downs go on row 6.
		int firstHeaderRowNo = mainHeaderRowNo-1;
		int caseRowNo = mainHeaderRowNo+1;
		List dataSourceList = null;
		String masterDataRange = null;
		// stepColumnIndexMap must already hold the DATA SOURCE column, because unboxing a missing
		// entry here throws NullPointerException. Every later column is numbered from it and
		// stored back into the map.
		int stepColNo =  stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA_SOURCE);
		outputXLWriter.writeExportHeaderCell(stepColNo,mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA_SOURCE);
		outputXLWriter.writeRaftTestStepGroupCell(stepColNo,firstHeaderRowNo,ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_STEP);
		
		dataSourceList = new ArrayList();
		// The data source column offers exactly these two choices.
		dataSourceList.add("External");
		dataSourceList.add("Local");
		outputXLWriter.writeDataValidationCell(stepColNo,caseRowNo,dataSourceList);
		stepColNo=stepColNo+1;
		outputXLWriter.writeExportHeaderCell(stepColNo,mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_TEST_DATA_ROW_NO);
		stepColumnIndexMap.put(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_TEST_DATA_ROW_NO,stepColNo);
		// An empty cell is written so the sample row has a cell in every column.
		outputXLWriter.writeExportCell(stepColNo,caseRowNo,"");
		
		stepColNo=stepColNo+1;
		outputXLWriter.writeExportHeaderCell(stepColNo,mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_CALL_CASE_ID);
		stepColumnIndexMap.put(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_CALL_CASE_ID,stepColNo);
		outputXLWriter.writeExportCell(stepColNo,caseRowNo,"");
		
		stepColNo=stepColNo+1;
		outputXLWriter.writeExportHeaderCell(stepColNo,mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DESCRIPTION);
		stepColumnIndexMap.put(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DESCRIPTION,stepColNo);
		outputXLWriter.writeExportCell(stepColNo,caseRowNo,"");
		
		stepColNo=stepColNo+1;
		outputXLWriter.writeExportHeaderCell(stepColNo,mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_OBJECT);
		stepColumnIndexMap.put(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_OBJECT,stepColNo);
		List objectsList = raftMasterDataVO.getObjectsList();
		objectsList = getValidationListForExportTemplate(objectsList);
		if ((objectsList!=null)&&(!objectsList.isEmpty())){
			// Lists of more than 15 entries are written to the master data sheet and referenced by
			// range. Shorter lists are attached inline to the cell.
			if (objectsList.size()>15){
    			execService.addMasterDataForDropDown(stepColNo,ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_OBJECT,
    					                             objectsList,masterDataMap,masterDataRangeMap,masterDataSheetWriter);
    			// masterDataRange is shared by every column, so it is read again right after each
    			// add. If no range is returned, this column's sample cell gets neither validation
    			// nor an empty value.
    			masterDataRange = masterDataRangeMap.get(stepColNo);
    			if (masterDataRange!=null){
    				LOGGER.debug("datavalidationrange "+masterDataRange);
    				outputXLWriter.writeDataValidationRangeToCell(stepColNo,caseRowNo,masterDataRange);
    			}
			} else{
					outputXLWriter.writeDataValidationCell(stepColNo,caseRowNo,objectsList);

			}
        } else{
	        // A null or empty list leaves a plain empty cell with no drop-down.
	        outputXLWriter.writeExportCell(stepColNo,caseRowNo,"");
	    }
		
		stepColNo=stepColNo+1;
		outputXLWriter.writeExportHeaderCell(stepColNo,mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_ACTION);
		stepColumnIndexMap.put(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_ACTION,stepColNo);
		List actionsList = raftMasterDataVO.getRaftActionList();
		actionsList = getValidationListForExportTemplate(actionsList);
		if ((actionsList!=null)&&(!actionsList.isEmpty())){
		    if (actionsList.size()>15){
					execService.addMasterDataForDropDown(stepColNo,ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_ACTION,
							                             actionsList,masterDataMap,masterDataRangeMap,masterDataSheetWriter);
					masterDataRange = masterDataRangeMap.get(stepColNo);
					if (masterDataRange!=null){
					LOGGER.debug("datavalidationrange "+masterDataRange);
						outputXLWriter.writeDataValidationRangeToCell(stepColNo,caseRowNo,masterDataRange);
					}
		    } else{
			 outputXLWriter.writeDataValidationCell(stepColNo,caseRowNo,actionsList);

		        }
		} else{
		    outputXLWriter.writeExportCell(stepColNo,caseRowNo,"");
		}
		
		stepColNo=stepColNo+1;
		outputXLWriter.writeExportHeaderCell(stepColNo,mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_GO_TO_STEP_NO);
		stepColumnIndexMap.put(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_GO_TO_STEP_NO,stepColNo);
		outputXLWriter.writeExportCell(stepColNo,caseRowNo,"");
		
		stepColNo=stepColNo+1;
		outputXLWriter.writeExportHeaderCell(stepColNo,mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_VALUES);
		stepColumnIndexMap.put(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_VALUES,stepColNo);
		outputXLWriter.writeExportCell(stepColNo,caseRowNo,"");
		
		stepColNo=stepColNo+1;
		outputXLWriter.writeExportHeaderCell(stepColNo,mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA);
		stepColumnIndexMap.put(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA,stepColNo);
		    List paramsList = raftMasterDataVO.getDataParamList();
		    paramsList = getValidationListForExportTemplate(paramsList);
		    if ((paramsList!=null)&&(!paramsList.isEmpty())){
		        if (paramsList.size()>15){
					execService.addMasterDataForDropDown(stepColNo,ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA,paramsList,masterDataMap,masterDataRangeMap,masterDataSheetWriter);
					masterDataRange = masterDataRangeMap.get(stepColNo);
					if (masterDataRange!=null){
						LOGGER.debug("datavalidationrange "+masterDataRange);
						outputXLWriter.writeDataValidationRangeToCell(stepColNo,caseRowNo,masterDataRange);
					}
		        }else{
					outputXLWriter.writeDataValidationCell(stepColNo,caseRowNo,paramsList);

		        }
		    } else{
		        outputXLWriter.writeExportCell(stepColNo,caseRowNo,"");
		    }
		
		stepColNo=stepColNo+1;
		outputXLWriter.writeExportHeaderCell(stepColNo,mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA_ROW_NO);
		stepColumnIndexMap.put(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA_ROW_NO,stepColNo);
		outputXLWriter.writeExportCell(stepColNo,caseRowNo,"");
		
		stepColNo=stepColNo+1;
		outputXLWriter.writeExportHeaderCell(stepColNo,mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_EXECUTE);
		stepColumnIndexMap.put(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_EXECUTE,stepColNo);
		List executeList = new ArrayList();
		// The execute flag is restricted to Y or N.
		executeList.add("Y");
		executeList.add("N");
		outputXLWriter.writeDataValidationCell(stepColNo,caseRowNo,executeList);
		
		//Custom Field --step level
		
	    Map raftStepCustomFieldMasterDataMap = null;
	    EntityCustomFieldVO raftStepEntityCustomFieldVO = null;
		CustomFieldDataVO raftStepMasterDataVO = null;
		String keyName = null;
	    Integer colNo=null;
	    int noOfCustFieldsRegistered = -1;
	    
		DefectServiceBeanImpl defService = new DefectServiceBeanImpl();
			
		raftStepEntityCustomFieldVO = new EntityCustomFieldVO();
		raftStepEntityCustomFieldVO.setProjectId(projectId);
		raftStepEntityCustomFieldVO.setEntityId(null);
		CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
		raftStepEntityCustomFieldVO.setEntityType("RAFTTestCaseStep");
		    // The returned VO replaces the request VO. Its custom field map supplies the
		    // step-level columns.
		    raftStepEntityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(hibSession,raftStepEntityCustomFieldVO,userSettings);
	    
	    raftStepCustomFieldMasterDataMap = raftStepEntityCustomFieldVO.getCustomFieldDataVOMap();
	    
	    // Custom field columns follow EXECUTE in the key order of the returned map. Deleted fields
	    // are skipped and take no column, so column numbers stay contiguous.
	    Iterator iter = raftStepCustomFieldMasterDataMap.keySet().iterator();
	   
		noOfCustFieldsRegistered = 0;
	    
	    while(iter.hasNext()){
			keyName = (String)iter.next();
			raftStepMasterDataVO = (CustomFieldDataVO)raftStepCustomFieldMasterDataMap.get(keyName);		
			if(!raftStepMasterDataVO.isDeleted()){
				stepColNo = stepColNo+1;
				outputXLWriter.writeExportHeaderCell(stepColNo,mainHeaderRowNo, raftStepMasterDataVO.getFieldName());
				// Custom field columns are keyed by the map key, not by the display name written
				// in the header.
				stepColumnIndexMap.put(keyName,stepColNo);
				noOfCustFieldsRegistered++;
				// only list and user selection fields get a drop-down
				if((raftStepMasterDataVO.getFieldType().equals("LOV"))||(raftStepMasterDataVO.getFieldType().equals("MultiSelect"))
						||(raftStepMasterDataVO.getFieldType().equals("UserSelect"))||(raftStepMasterDataVO.getFieldType().equals("UserMultiSelect")))
				{				
					List validList = raftStepMasterDataVO.getValues();
					validList = getValidationListForExportTemplate(validList);
					if ((validList!=null)&&(!validList.isEmpty())){
						
						if (validList.size()>15){
							execService.addMasterDataForDropDown(stepColNo,raftStepMasterDataVO.getFieldName(),
						                                         validList,masterDataMap,masterDataRangeMap,masterDataSheetWriter);
							masterDataRange = masterDataRangeMap.get(stepColNo);
							if (masterDataRange!=null){
								LOGGER.debug("datavalidationrange "+masterDataRange);
								outputXLWriter.writeDataValidationRangeToCell(stepColNo,caseRowNo,masterDataRange);
							}
						}else{
					    outputXLWriter.writeDataValidationCell(stepColNo,caseRowNo,validList);
					    }
					} else{
					    outputXLWriter.writeExportCell(stepColNo,caseRowNo,"");
					}
				}
				else
				{
					outputXLWriter.writeExportCell(stepColNo,caseRowNo,"");			
				}	
			    
			}
		}
	    // This runs after the custom field loop, so stepColNo is the last column written. The
	    // group header then spans from DATA SOURCE to the last non-deleted custom field, or to
	    // EXECUTE if there are none.
	    outputSheet.mergeCells(stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA_SOURCE),
                firstHeaderRowNo,stepColNo,firstHeaderRowNo);

	}
	
	
	/**
	 * This handles copying of nodes
	 * 
	 * @throws StestException
	 */
	@Override
	protected ALMStatusVO handleCopyTestCases(Session hibSession,TenantVO tenantVO,TestCaseCopyParamsVO params)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleCopyTestCases");
		
		ALMStatusVO statusVO = null;
		try {
			Map<String, EntityCopyNodeVO> testCaseMap = params
					.getTestCaseMap();
			
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseMap,
					"testCaseMap");
			Set<String> nodeIdSet = testCaseMap.keySet();
			LOGGER.debug("nodeIdSet" + nodeIdSet);
			Iterator<String> itr = nodeIdSet.iterator();
			HashMap<String,Long> createdFoldersMap = new HashMap<String,Long>();
			// Shared across every copyNode call in this request and handed to each one.
			HashMap<Long,Integer> lockedParentEntityMap = new HashMap<Long,Integer>();
			while (itr.hasNext()) {
				String nodeId = itr.next();
				// createdFoldersMap is shared across all copyNode calls. A node ID that already
				// has an entry is skipped so it is not copied twice.
				if (createdFoldersMap.get(nodeId)==null) {
					copyNode(hibSession, tenantVO,nodeId, params, testCaseMap, createdFoldersMap,lockedParentEntityMap);
				}
			}
			// Flushed once, after all nodes are processed. Any failure raised by the flush is
			// handled by the catches below like any other error.
			hibSession.flush();
		} catch (StestException ex) {
			throw ex;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			// Ended in finally so that start and end instrumentation stay paired even when an
			// exception is thrown.
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleCopyTestCases");
		}

		return statusVO;
	}	

}
