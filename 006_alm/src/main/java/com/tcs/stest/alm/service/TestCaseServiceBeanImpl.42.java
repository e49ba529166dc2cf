package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.RaftStep;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.SessionBean;
import jxl.write.WriteException;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());
    

    /**
     * Writes one automation step row at rowNo. On the first call it also adds the automation
     * header columns, recording each in stepColumnIndexMap. It then writes the step's values and
     * finally any custom field columns and values.
     */
    @SuppressWarnings("rawtypes")
	private void writeRaftStepsToExcel(Session session, int rowNo, ReqTestCaseOutputXLWriter outputXLWriter, Object[] dbRow, Object[] dbValue, Object[] dbNextRow, HashMap<String, Integer> registeredStepCustFields, ArrayList<Integer> stepCustFieldColNos, EntityCustomFieldVO stepEntityCustomFieldVO, HashMap<String, Integer> stepColumnIndexMap, Long userPK, int mainHeaderRowNo, int noOfStepCustFieldsRegistered, int noOfCustFieldsRegistered, String entityType, boolean writeTestConfig, 
			boolean automaticProfile, EntityCustomFieldVO raftStepEntityCustomFieldVO, Map<Long,EntityCustomFieldVO> raftStepIdToCustomFieldsMap) throws WriteException, ParseException {
		int colNo;
		String automationType = null;
		// The row above the main header carries the group cell spanning the automation columns.
		int firstHeaderRowNo = mainHeaderRowNo - 1;
		String raftObject = null, goTo = null, value = null, raftData = null, stepDataRowNo = null, stepExecute = null, callVersionName = null , configurationVersionNo = null;
		String configuration = null, dataSource = null, testDataRowNo = null;
		String raftAction = null, description = null, raftStepId = null, raftStepNo = null,  raftCalledCaseRevision =null, raftCalledCaseFormatted = null, configRevision = null, configurationFormatted = null;
		DomainValues iterationType = null;
		RaftStep raftStepForCallCase = null;
		if(dbRow[35] != null)
			dataSource = dbRow[35].toString();
		if(dbRow[36] != null)
			testDataRowNo = dbRow[36].toString();
		if(dbRow[14] != null){
		}
		if(dbRow[13] != null){
			raftStepId = dbRow[13].toString();
			LOGGER.debug("dbrow raftStepId in writeRaftStepsToExcel" +raftStepId);
		}
		if(dbRow[19] != null)
			raftCalledCaseRevision = dbRow[19].toString();
		  if(dbRow[18] != null){
			  callVersionName = dbRow[18].toString();
			  // The revision is reformatted only when a called-case name exists, giving for
			  // example "Login (3)" from name "Login" and revision 3.
			  raftCalledCaseRevision=formatRevisionNo(raftCalledCaseRevision);
			  raftCalledCaseFormatted = String.format("%s (%s)", callVersionName, raftCalledCaseRevision);
		}
	 
		 
		if(dbValue != null) {
			if(dbValue[0] != null)
				goTo = dbValue[0].toString();
			if(dbValue[1] != null)
				description = dbValue[1].toString();
			if(dbValue[2] != null)
				raftAction = dbValue[2].toString();
			if(dbValue[3] != null)
				raftObject = dbValue[3].toString();
			if(dbValue[4] != null)
				value = dbValue[4].toString();
			if(dbValue[5] != null)
				stepDataRowNo = dbValue[5].toString();
			if(dbValue[6] != null){
				raftData = dbValue[6].toString();
			
			// raftData is translated through the domain lookup only for steps with a called case.
			// If no domain value matches, the raw id is kept.
			if(dbRow[18] != null)
			{
				LOGGER.debug("dbrow raftData in writeRaftStepsToExcel" +raftData);
				if(raftData!=null && !"".equals(raftData))
				{
					iterationType = DomainValuesFactory.findByDomainId(session, raftData);
					if (iterationType != null)
					{
						raftData = iterationType.getDomainValue();
					}
				}
			}
			}
			if(dbValue[7] != null){
				stepExecute = dbValue[7].toString();
			LOGGER.debug("stepExecute in writeRaftStepsToExcel" +stepExecute);
			}
			if(dbValue[8]!=null){
				// A step id in dbValue[8] replaces the one taken from dbRow[13].
				raftStepId = dbValue[8].toString();
				LOGGER.debug("raftStepId in writeRaftStepsToExcel" +raftStepId);
			}

		}
		int stepColNo = 0;
		if(automaticProfile){
			stepColNo = ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_DESCRIPTION_INDEX+1;
			// Automatic profile puts the automation block after the description column and the
			// registered custom fields. For example, description index 5 with 3 custom fields
			// gives column 9, and with none gives column 6.
			stepColNo = noOfCustFieldsRegistered > 0 ? noOfCustFieldsRegistered + ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_DESCRIPTION_INDEX+1 : ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_DESCRIPTION_INDEX+1;
		}else{

			
			if(stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_STEP_GROUP) != null){
				stepColNo = stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_STEP_GROUP);
			}else{
				stepColNo = stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_CALLED_CASE_CASEID);
			}
				

			// Otherwise the block starts right after the last registered step custom field column.
			// Without such fields it starts at the base column plus the number of columns already
			// mapped.
			stepColNo = noOfStepCustFieldsRegistered > 0 ? stepCustFieldColNos.get(noOfStepCustFieldsRegistered-1) + 1 : (stepColNo + stepColumnIndexMap.size());
		}
			// The data source entry doubles as the marker that the headers exist, so this block
			// runs only once per sheet. The header order here must match the value write order
			// below, which starts at data source and ends at execute.
			if(stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA_SOURCE) == null){
			
			outputXLWriter.writeExportHeaderCell(stepColNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA_SOURCE);
			stepColumnIndexMap.put(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA_SOURCE, stepColNo);
			outputXLWriter.writeRaftTestStepGroupCell(
					stepColNo,firstHeaderRowNo,ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_STEP);
			stepColNo++;
			outputXLWriter.writeExportHeaderCell(stepColNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_TEST_DATA_ROW_NO);
			stepColumnIndexMap.put(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_TEST_DATA_ROW_NO, stepColNo);
			stepColNo++;
			outputXLWriter.writeExportHeaderCell(stepColNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_CALL_CASE_ID);
			stepColumnIndexMap.put(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_CALL_CASE_ID, stepColNo);
			stepColNo++;
			outputXLWriter.writeExportHeaderCell(stepColNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DESCRIPTION);
			stepColumnIndexMap.put(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DESCRIPTION, stepColNo);
			stepColNo++;
			outputXLWriter.writeExportHeaderCell(stepColNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_OBJECT);
			stepColumnIndexMap.put(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_OBJECT, stepColNo);
			stepColNo++;
			outputXLWriter.writeExportHeaderCell(stepColNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_ACTION);
			stepColumnIndexMap.put(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_ACTION, stepColNo);
			stepColNo++;
			outputXLWriter.writeExportHeaderCell(stepColNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_GO_TO_STEP_NO);
			stepColumnIndexMap.put(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_GO_TO_STEP_NO, stepColNo);
			stepColNo++;
			outputXLWriter.writeExportHeaderCell(stepColNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_VALUES);
			stepColumnIndexMap.put(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_VALUES, stepColNo);
			stepColNo++;
			outputXLWriter.writeExportHeaderCell(stepColNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA);
			stepColumnIndexMap.put(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA, stepColNo);
			stepColNo++;
			outputXLWriter.writeExportHeaderCell(stepColNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA_ROW_NO);
			stepColumnIndexMap.put(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA_ROW_NO, stepColNo);
			stepColNo++;
			outputXLWriter.writeExportHeaderCell(stepColNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_EXECUTE);
			stepColumnIndexMap.put(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_EXECUTE, stepColNo);
			}

	
		 // Without test configuration the data source and test data row cells stay empty. Writing
		 // then starts at the called-case column, so the remaining values keep their columns.
		 if(writeTestConfig){
			colNo = stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA_SOURCE);
			outputXLWriter.writeExportCell(colNo++, rowNo, dataSource);
			outputXLWriter.writeExportCell(colNo++, rowNo, testDataRowNo);			
		}	else{
			colNo = stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_CALL_CASE_ID);
			}
		LOGGER.debug("raftCalledCaseFormatted" + raftCalledCaseFormatted);
		LOGGER.debug("description" + description);
		LOGGER.debug("raftObject" + raftObject);
		LOGGER.debug("raftAction" + raftAction);
		LOGGER.debug("goTo" + goTo);
		LOGGER.debug("value" + value);
		LOGGER.debug("raftData" + raftData);
		LOGGER.debug("stepDataRowNo" + stepDataRowNo);
		LOGGER.debug("stepExecute" + stepExecute);	
		outputXLWriter.writeExportCell(colNo++, rowNo, raftCalledCaseFormatted);			
		outputXLWriter.writeExportCell(colNo++, rowNo, description);
		outputXLWriter.writeExportCell(colNo++, rowNo, raftObject);
		outputXLWriter.writeExportCell(colNo++, rowNo, raftAction);
		outputXLWriter.writeExportCell(colNo++, rowNo, goTo);
		outputXLWriter.writeExportCell(colNo++, rowNo, value);
		outputXLWriter.writeExportCell(colNo++, rowNo, raftData);
		outputXLWriter.writeExportCell(colNo++, rowNo, stepDataRowNo);
		outputXLWriter.writeExportCell(colNo++, rowNo, stepExecute);
			




			DefectServiceBeanImpl defSS= new DefectServiceBeanImpl();
			EntityCustomFieldVO newStepEntityCustomFieldVO = null;	
			if(raftStepId!=null){			
				LOGGER.debug("raftStepId:"+raftStepId);			
				// The id is set on the passed-in VO before it may be replaced by the mapped one.
				raftStepEntityCustomFieldVO.setEntityId(new Long(raftStepId));
				LOGGER.debug("inside autotest writeraftstepsTestCaseToXL:"+raftStepIdToCustomFieldsMap.size()+">>"+raftStepIdToCustomFieldsMap);
				newStepEntityCustomFieldVO = raftStepIdToCustomFieldsMap.get(new Long(raftStepId));
				LOGGER.debug("newStepEntityCustomFieldVO:"+newStepEntityCustomFieldVO);			
				}
		
			raftStepEntityCustomFieldVO.setUserPk(userPK);
			// A step with no mapped custom fields gets an empty value map. Its headers are still
			// written, but no values.
			if(newStepEntityCustomFieldVO!=null){
				raftStepEntityCustomFieldVO = newStepEntityCustomFieldVO;
			}
			else{
				raftStepEntityCustomFieldVO.setValueMap(new HashMap<String,String>());
			}
			
			Map customMasterMap = raftStepEntityCustomFieldVO.getCustomFieldDataVOMap();			
			Map customDataMap = raftStepEntityCustomFieldVO.getValueMap();		
			Iterator iter = customDataMap.keySet().iterator();
			Iterator headerIter = customMasterMap.keySet().iterator();
			String keyName = null;
			String keyValue = null;
			CustomFieldDataVO masterDataVO = null;
			LOGGER.debug("customDataMap size:"+customDataMap.size());
			LOGGER.debug("customMasterMap size:"+customMasterMap.size()+">>"+customMasterMap);
			//to write headers for Other custom fields not yet in the sheet
			while(headerIter.hasNext()){
				keyName = (String)headerIter.next();
				masterDataVO = (CustomFieldDataVO)customMasterMap.get(keyName);
				LOGGER.debug("customMasterMap keyName:"+keyName+"masterDataVO.getFieldName():"+masterDataVO.getFieldName());
				if(stepColumnIndexMap.get(masterDataVO.getFieldName()) == null){
					LOGGER.debug("inside iffffffffff");
					stepColNo++;
					outputXLWriter.writeExportHeaderCell(stepColNo, mainHeaderRowNo, masterDataVO.getFieldName());
					stepColumnIndexMap.put(masterDataVO.getFieldName(), stepColNo);			
					}
				}
			

			//To write values for Other custom fields 
			
			while(iter.hasNext()){			
				keyName = (String)iter.next();
				keyValue = (String)customDataMap.get(keyName);
				masterDataVO = (CustomFieldDataVO)customMasterMap.get(keyName);		
				LOGGER.debug("secnd while keyName:"+keyName+"keyValue:"+keyValue+"col index:"+stepColumnIndexMap.get(masterDataVO.getFieldName()));
					outputXLWriter.writeExportCell(stepColumnIndexMap.get(masterDataVO.getFieldName()), rowNo, keyValue);
				
			}

	}

}
