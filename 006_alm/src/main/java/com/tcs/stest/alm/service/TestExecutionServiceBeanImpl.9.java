package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecTxnSla;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecTxnSlaFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.tcase.jmeter.JmeterSlaVO;
import com.tcs.stest.alm.vo.texec.jmeter.JmeterTestResultVO;
import com.tcs.stest.alm.vo.texec.loadrunner.LoadRunnerTestExecVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());
	

	/**
	 * @see com.tcs.stest.alm.service.TestExecutionServiceBean#handleGetJmeterTransactionResultGridData(Session session,JmeterTestResultVO jmeterTestResultVO)
	 */
	@Override
	protected JmeterSlaVO handleGetJmeterTransactionResultGridData(Session session,JmeterTestResultVO jmeterTestResultVO) {
		StestLogger.startMethodInstrument("TestExecutionServiceBeanImpl","handleGetJmeterTransactionResultGridData");
		LOGGER.debug("*********Get Jmeter Txn SLA Profile Grid Details(Test Result Window) - Service*********");
		JmeterSlaVO responseJmeterSlaVO = new JmeterSlaVO();
		List jmeterTxnSlaList = new ArrayList();		
		try {			
			Long jmeterTestRunId = jmeterTestResultVO.getJmeterTestRunId();
			LOGGER.debug("jmeterTestRunId in handleGetJmeterTransactionResultGridData" + " = " +jmeterTestRunId);
			String performanceIndexName = jmeterTestResultVO.getPerformanceIndexName();
			LOGGER.debug("performanceIndexName in handleGetJmeterTransactionResultGridData = "+performanceIndexName);
			List<JmeterTestExecTxnSla> list = JmeterTestExecTxnSlaFactory.getTestExecTxnSlaSummaryListByCategoryInTestRun(session,jmeterTestRunId,performanceIndexName);
			if(list.size()>0){
				for(int counter=0; counter<list.size(); counter++){
					JmeterSlaVO tempJmeterSlaVO = new JmeterSlaVO();
					String additionalName="";
					JmeterTestExecTxnSla jmeterTestExecTxnSlaEntity = list.get(counter);
					// SLA and result values are assumed non-null here. A null value throws and
					// surfaces as StestSystemException.
					tempJmeterSlaVO.setSlaValue(jmeterTestExecTxnSlaEntity.getSlaValue().toString());
					tempJmeterSlaVO.setResultValue(jmeterTestExecTxnSlaEntity.getResultValue().toString());
					tempJmeterSlaVO.setTransactionName(jmeterTestExecTxnSlaEntity.getBusinessTransactionName());
					tempJmeterSlaVO.setSeverity(DomainValuesFactory.findByDomainId(session,jmeterTestExecTxnSlaEntity.getSlaSeverity()).getDomainValue());
					// Only the application performance index stores a domain id in additionalName.
					// For other indexes it stays empty, so no lookup is attempted on a value that
					// is not a domain id.
					if(jmeterTestExecTxnSlaEntity.getPerformanceIndexName().equalsIgnoreCase("JMETER-APPLICATION-PERFORMANCE-INDEX")){
						additionalName = DomainValuesFactory.findByDomainId(session,jmeterTestExecTxnSlaEntity.getAdditionalName()).getDomainValue();
					}
					tempJmeterSlaVO.setAdditionalName(additionalName);	
					tempJmeterSlaVO.setAdditionalValue(jmeterTestExecTxnSlaEntity.getAdditionalValue());
					tempJmeterSlaVO.setComplianceStatus(DomainValuesFactory.findByDomainId(session,jmeterTestExecTxnSlaEntity.getComplianceStatus()).getDomainValue());
					tempJmeterSlaVO.setAcceptanceStatus(DomainValuesFactory.findByDomainId(session,jmeterTestExecTxnSlaEntity.getAcceptanceCriteriaFlag()).getDomainValue());
					jmeterTxnSlaList.add(tempJmeterSlaVO);
				}				
			}	
			responseJmeterSlaVO.setJmeterSlaProfileList(jmeterTxnSlaList);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			// Wraps all failures, including lookup misses, in an unchecked StestSystemException.
			// The finally block still closes the instrumentation started at entry.
			throw new StestSystemException(e);    
		} finally {    
			StestLogger.endMethodInstrument("TestExecutionServiceBeanImpl","handleGetJmeterTransactionResultGridData");	
		}
		return responseJmeterSlaVO;    
	}
	
	/**
	 * @param Session,LoadRunnerTestExecVO loadRunnerTestExecVO
	 * @return boolean
	 */
	protected boolean processLrTestExecutionDataPrerequisite(Session session,LoadRunnerTestExecVO loadRunnerTestExecVO) {
		boolean isLrRunProcessingAllowed=false;
		try
		{
			TestRun run=TestRunFactory.findByPrimaryKey(session,loadRunnerTestExecVO.getLrTestRunId());
			if(run.getStatus().equals(DomainValuesFactory.findByDomainId(session,"LR-COMPLETED")) || run.getStatus().equals(DomainValuesFactory.findByDomainId(session,"LR-DATA-PURGED")))
			{
				isLrRunProcessingAllowed = true;
			}
			else
			{
				isLrRunProcessingAllowed = false;
			}
		}
		catch(Exception e)
		{
			LOGGER.printStackTrace(e);
		}
		
		return 	isLrRunProcessingAllowed;
	}
	
	/**
	 * @param Session,UserSettings userSettings,LoadRunnerTestExecVO loadRunnerTestExecVO
	 * @return boolean
	 */
	protected boolean processLrTestExecutionDataPrerequisiteChcekFiles(Session session,UserSettings userSettings,LoadRunnerTestExecVO loadRunnerTestExecVO) {
		boolean isLrRunProcessingAllowed=false;
		try
		{
			String tmpDirStr = StestUtilities.getAttachmentPath(session, ApplicationProperties.DOMAIN_TEMP_LOCATION);
			LOGGER.debug("tmpDirStr(processLrTestExecutionDataPrerequisiteChcekFiles) === "+tmpDirStr);
			
			String destinationPath = tmpDirStr+Constants.FILE_SEPARATOR+ALMApplicationProperties.ADAPTER_CAPTURE_RESULTS_STM_LOCATION
									+Constants.FILE_SEPARATOR+"EXEC_"+loadRunnerTestExecVO.getLrTestRunId()+Constants.FILE_SEPARATOR+loadRunnerTestExecVO.getLrTestRunId()+Constants.FILE_SEPARATOR;
			LOGGER.debug("destinationPath(processLrTestExecutionDataPrerequisiteChcekFiles) === "+destinationPath);
			
			//validating destination path
			StestUtilities.checkIfValidPath(destinationPath);
			
			File destinationFileObj = new File(destinationPath);
			if(destinationFileObj.exists())
			{	if(destinationFileObj.listFiles().length>=12){
					isLrRunProcessingAllowed = true;
				}else{
					LOGGER.debug("ERROR(processLrTestExecutionDataPrerequisiteChcekFiles) : Total number of files in run === "+new File(destinationPath).listFiles().length);
					TestRun run=TestRunFactory.findByPrimaryKey(session,loadRunnerTestExecVO.getLrTestRunId());
					DomainValues status=DomainValuesFactory.findByDomainId(session,"LR-ERROR");
					run.setStatus(status);
					// The flush writes the LR-ERROR status now rather than at the caller's commit.
					// Callers receive false and have no other sign of the status change.
					session.update(run);
					session.flush();
					isLrRunProcessingAllowed = false;
				}
			}else{
				LOGGER.debug("ERROR(processLrTestExecutionDataPrerequisiteChcekFiles) : Destination Directory does not exist === "+destinationPath.toString());
				TestRun run=TestRunFactory.findByPrimaryKey(session,loadRunnerTestExecVO.getLrTestRunId());
				DomainValues status=DomainValuesFactory.findByDomainId(session,"LR-ERROR");
				run.setStatus(status);
				session.update(run);
				session.flush();
				isLrRunProcessingAllowed = false;
			}
		}
		catch(Exception e)
		{
			isLrRunProcessingAllowed = false;
			LOGGER.printStackTrace(e);
		}
		return 	isLrRunProcessingAllowed;
	}
	
	
	/**
	 * Gives the flattened step count of a test case version. Called test case versions are walked
	 * recursively with the same testCaseType, with no guard against a version that calls itself
	 * directly or through others.
	 */
	protected int getManualAutoTestStepCount(Session session, Long testCaseVersionId, String testCaseType) {
		int totalStep = 0;
    	int stepCountParent = TestStepFactory.getManualAutoStepsByVersion(session,testCaseVersionId,testCaseType).intValue();
    	LOGGER.debug( "stepCountParent "+stepCountParent + " testCaseVersionId"+testCaseVersionId +" testCaseType :"+testCaseType  );
    	int childStepCount = 0;
    	List calledList = TestStepFactory.getManualAutoCalledTestCaseVersionId(session,testCaseVersionId,testCaseType);
    	if (calledList != null && calledList.size() != 0)
    	{
    		LOGGER.debug( "calledList "+calledList);
    		for (int i = 0 ;i<calledList.size(); i++)
    		{
    			Object row = calledList.get(i);
    			if (row != null)
    			{
    				// Rows are parsed by their string form, so any numeric type returned by the
    				// query works. Null rows are skipped.
    				Long calledVerId = new Long(row.toString());
    				int innerChildStepCount = getManualAutoTestStepCount(session,calledVerId,testCaseType);
    				LOGGER.debug( "calledVerId "+calledVerId+" innerChildStepCount "+innerChildStepCount);
    				// Each called test case is counted as one step in the parent total and is
    				// replaced by its own expanded steps, so the call step is taken off. Two
    				// called cases of 4 and 3 steps in a parent of 5 give 5 + 3 + 2 = 10.
    				childStepCount= childStepCount+ innerChildStepCount-1;
    			}
    		}
    	}
    	totalStep = stepCountParent + childStepCount;
		if ("TCASE_TYPE_MANUAL".equals(testCaseType))
		{
			LOGGER.debug("Getting child steps ");
			// calculate child steps.
			childStepCount = 0;
			List parentStepList = TestStepFactory.getParentStepIds(session,testCaseVersionId);
	    	if (parentStepList != null && parentStepList.size() != 0)
	    	{
	    		LOGGER.debug("parentStepList "+parentStepList);
	    		for (int i = 0 ;i<parentStepList.size(); i++)
	    		{
	    			Object row = parentStepList.get(i);
	    			if (row != null)
	    			{
	    				Long parentStepId = new Long( row.toString() );
	    				int innerChildStepCount = TestStepFactory.findChildStepCount(session,parentStepId,testCaseVersionId);
	    				LOGGER.debug( "parentStepId "+parentStepId+" innerChildStepCount "+innerChildStepCount);
	    				// Same rule for manual steps. A parent step counted once with 3 child
	    				// steps adds 2, giving 3 steps where there was 1.
	    				childStepCount= childStepCount+ innerChildStepCount-1;
	    			}
	    		}
	    	}
			totalStep += childStepCount;
		}
		return totalStep;
	}
	
	
}
