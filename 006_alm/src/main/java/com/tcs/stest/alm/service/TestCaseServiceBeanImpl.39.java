package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.RaftStepFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Adds a string-typed manual parameter through the given service and records its new entity id
	 * under paramName; a repeated name overwrites the earlier id in paramsMap.
	 */
	private static void addParameters(Session session, TestCaseServiceBeanImpl testCaseService, String paramName,
			Long stepId, Long testCaseVersionId, HashMap paramsMap) throws StestException {
		InputParamVO inputParamVO = new InputParamVO();
		inputParamVO.setCaseType("TCASE_TYPE_MANUAL");
		
		
		DomainValues parameterType = DomainValuesFactory.findByDomainId(session, "PARAM_TYPE_STRING");
		inputParamVO.setName(paramName);
		inputParamVO.setParameterTypeId(parameterType.getId());
		inputParamVO.setTestCaseVersionId(testCaseVersionId);
		inputParamVO.setSource(null);
		inputParamVO.setStepId(stepId); 
		inputParamVO.setUseExisting(true);
		inputParamVO.setIsFromStepWin(false);
		ALMStatusVO statusVO = testCaseService.handleAddParameter(session, inputParamVO);
		paramsMap.put(paramName,statusVO.getEntityId());
	}
	
	private void deleteAllManualSteps(Session session, Long testCaseVersionId, String userId) throws Exception{
		LOGGER.debug("Entering deleteAllManualSteps");
		TestStepCrudVO stepVO = null;
		List testStepEntities = TestStepFactory.findAllTestSteps(session,testCaseVersionId);
		// Build the comma separated string of stepIds from stepEntities.
		
	    int noOfStepEntities = 0;
		StringBuffer stepIdBuffer = new StringBuffer();
		// With no steps found, handleDeleteTestSteps is never called.
		if (testStepEntities!= null && !testStepEntities.isEmpty()) {
			noOfStepEntities = testStepEntities.size();
			TestStep stepEntity = null;
			for (int i =0; i < noOfStepEntities ; i++) {
				stepEntity = (TestStep)testStepEntities.get(i);
				stepIdBuffer.append(stepEntity.getId());
				// The comma is left off after the last id, so three steps 4, 7 and 9 give "4,7,9".
				if (i != (noOfStepEntities -1)) {
				stepIdBuffer.append(",");}
			}
			String stepIdCSVToDelete = stepIdBuffer.toString();
			if (!"".equals(stepIdCSVToDelete)) {
				handleDeleteTestSteps(session, testCaseVersionId,stepIdCSVToDelete,userId);
			}
		}
	}
	
	private void deleteAllRaftTestSteps(Session session, Long testCaseVersionId, String userId) throws Exception {
		StestLogger.startMethodInstrument(this.getClass().getName(),"deleteAllRaftTestSteps");
		try{
		List testStepEntities = RaftStepFactory.raftTestStepsList(session,testCaseVersionId);
		StringBuffer stepIdBuffer = new StringBuffer();
		if (testStepEntities!= null && !testStepEntities.isEmpty()) {
			Object[] row=null;
			
			for(Iterator itr=testStepEntities.iterator();itr.hasNext();){
				// The step id is taken from the first column of each row.
				row = (Object[])itr.next();
				// The comma goes before every id except the first, so ids 4, 7 and 9 give "4,7,9".
				if (stepIdBuffer.toString().equals("")){					
					stepIdBuffer.append(row[0].toString());
				} else {
					stepIdBuffer.append("," + row[0].toString());
				}
			}
			String stepIdCSVToDelete = stepIdBuffer.toString();
			if (!"".equals(stepIdCSVToDelete)) {
				handleDeleteTestSteps(session, testCaseVersionId,stepIdCSVToDelete,userId);
			}
		}
		}catch(Throwable th){
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),"deleteAllRaftTestSteps");
		}
	}
	
	/**
	 * Deletes every manual dataset of the test case version in one handleDeleteDataSets call.
	 */
	private void deleteAllManualDatasets(Session session, Long testCaseVersionId) {
	DomainValues caseTypeDomainValue = DomainValuesFactory.findByDomainId(session, "TCASE_TYPE_MANUAL");
		 Collection datasetValues = DatasetFactory.getAllDatasetsValues(session,testCaseVersionId,caseTypeDomainValue.getId(),"TCASE_TYPE_MANUAL" );
		List dataSetIdList=new ArrayList();
		HashMap caseTypeValueMap = new HashMap();
		
		if (datasetValues!= null && !datasetValues.isEmpty()){
			LOGGER.debug("datasetValues SIZE >>" + datasetValues.size());
			Object[] row=null;
			StringBuffer datasetIdBuffer = new StringBuffer();
			for(Iterator itr=datasetValues.iterator();itr.hasNext();){
				row = (Object[])itr.next();
				// Rows with no dataset id in the first column are skipped rather than failing.
				if(row[0]!=null){
					if (datasetIdBuffer.toString().equals("")){
						// Going through Long makes a non-numeric id throw NumberFormatException
						// instead of being passed on.
						datasetIdBuffer.append(new Long(row[0].toString()));
					} else {
						datasetIdBuffer.append("," + new Long(row[0].toString()));						
					}
				}
			}
			String[] dataSetIdList1 = datasetIdBuffer.toString().split(",");
			handleDeleteDataSets(session, dataSetIdList1);
		}
	}
}
