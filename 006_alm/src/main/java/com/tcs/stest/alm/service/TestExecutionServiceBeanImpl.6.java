package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.Entity;
import com.tcs.stest.alm.entity.EntityFactory;
import com.tcs.stest.alm.entity.Label;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignOverallSla;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignOverallSlaFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignTxnSla;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignTxnSlaFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.alm.vo.tcase.jmeter.JmeterSlaVO;
import com.tcs.stest.alm.vo.texec.cucumber.CucumberTestExecVO;
import com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO;
import com.tcs.stest.alm.vo.texec.loadrunner.LoadRunnerTestExecVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Test execution service implementation. Holds helpers that read labels,
 * re-derive the last run status of a test case, count test steps, and build
 * SLA grid results for JMeter test runs.
 */
public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean
		implements
			SessionBean {
	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestExecutionServiceBeanImpl.class.getName());
	
	/**
	 * Joins the labels of the test case entity into one comma-separated string in collection
	 * order, for example "smoke,regression". The VO is changed only when the entity exists. With
	 * no labels, null is set, not an empty string.
	 */
	protected void getAllLabelsForTest(Session session,TestCaseVO caseVO,Long casePk)
	{
		  
		Entity entity = EntityFactory.findByEntityIdAndType(session,casePk,"ENTITY_TYPE_TESTCASE");
		Collection labels = null;
		String labelText = null;
		if(entity!=null)
		{
			labels = entity.getLabel();
			if (labels!=null && !labels.isEmpty()) {
				
				Iterator<Label> itr = labels.iterator();
				while (itr.hasNext()) {
					
					Label label = (Label) itr.next();
					// No separator before the first label.
					if(labelText!=null)
						labelText = labelText + ","+label.getLabel() ;
					else
						labelText = label.getLabel();
				}
				
			}
			
			caseVO.setTestLabels(labelText);
		}
		
		
	}
	
	protected void reevaluateLastRunStatus(Session session, SetToCaseMap setToCaseMap, UserSettings userSettings) {
        Long smapId = setToCaseMap.getId();
        String lastRunStatusDomainId = null;
        List items = new ArrayList();
        // RAFT scripts (domain id containing "AUTO-TYPE-RAFT-") read last-run details with their
        // own query. Either query must return rows whose column 0 is the run status, column 1 the
        // fail count, column 2 the app user id and column 3 the test run id.
        if (setToCaseMap.getTestCaseVersion().getAutoScriptType() != null
                && setToCaseMap.getTestCaseVersion().getAutoScriptType().getDomainId()
                .indexOf("AUTO-TYPE-RAFT-") != -1) {
            items = SetToCaseMapFactory.getLastRunDetailsRAFT(session, smapId);
        } else {
            items = SetToCaseMapFactory.getLastRunDetails(session, smapId);
        }
        if (items != null && !items.isEmpty()) {
            // Only the first row is used, so the query's ordering decides which run counts as the
            // last one.
            Object[] row = (Object[]) items.get(0);
            String runStatusDomainId = (String) row[0];

            Long testRunId = new Long(row[3].toString());
            TestRun testRun = TestRunFactory.findByPrimaryKey(session, testRunId);
            String autoType = null;
            boolean isJmeter = false;
            boolean isLr = false;
            boolean isCucumber = false;

            // The tool type is taken from the run's test case version, not from setToCaseMap, so
            // the RAFT check above and this dispatch can disagree. Tool-specific checks take
            // precedence over the generic run-status mapping below.
            if (testRun.getTestCaseVersion().getAutoScriptType() != null) {
                autoType = testRun.getTestCaseVersion().getAutoScriptType().getDomainId();
                if (autoType.equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER")) {
                    isJmeter = true;
                } else if (autoType.equalsIgnoreCase("AUTO-TYPE-HP-LOADRUNNER")) {
                    isLr = true;
                } else if (autoType.equalsIgnoreCase("AUTO-TYPE-CUCUMBER")) {
                    isCucumber = true;
                }
            }
            
            if (isJmeter) {
            	JMeterTestRunVO jmeterTestRunVO = new JMeterTestRunVO();
            	jmeterTestRunVO.setJmeterTestRunId(new Long(row[3].toString()));
                lastRunStatusDomainId = checkJmeterLRunStatusPassOrFail(session, jmeterTestRunVO)
                        .getJmeterRunStatus();
                LOGGER.debug("In reevaluateLastRunStatus, testRunId =  " + row[3].toString()
                        + " , run status = " + runStatusDomainId + " , lastRunStatusDomainId = "
                        + lastRunStatusDomainId);
                
                // A pending JMeter result does not replace the mapping's status; the previous
                // last-run status is kept. This calls getDomainId on
                // setToCaseMap.getLastRunStatus(), so that status must not be null here.
                if (lastRunStatusDomainId.equalsIgnoreCase("JMETER-RUN-SUCCESS-PENDING")) {
                    lastRunStatusDomainId = setToCaseMap.getLastRunStatus().getDomainId();
                }
            
            } else if (isLr) {
                LoadRunnerTestExecVO loadRunnerTestExecVO = new LoadRunnerTestExecVO();
                loadRunnerTestExecVO.setLrTestRunId(new Long(row[3].toString()));
                lastRunStatusDomainId = checkLrLRunStatusPassOrFail(session, loadRunnerTestExecVO).getLrRunStatus();
                LOGGER.debug("In reevaluateLastRunStatus,(For LoadRunner) testRunId =  " + row[3].toString()
                        + " , run status = " + runStatusDomainId + " , lastRunStatusDomainId = "
                        + lastRunStatusDomainId + " , runStatusDomainId == " + runStatusDomainId);

                // Same rule for LoadRunner: a pending result keeps the previous last-run status.
                if (lastRunStatusDomainId.equalsIgnoreCase("LR-RUN-SUCCESS-PENDING-TEXT")) {
                    lastRunStatusDomainId = setToCaseMap.getLastRunStatus().getDomainId();
                    LOGGER.debug("In reevaluateLastRunStatus,(For LoadRunner) testRunId =  " + row[3]
                            .toString() + " , run status = " + runStatusDomainId + " , lastRunStatusDomainId = "
                            + lastRunStatusDomainId);
                }

            } else if(isCucumber){
            	
            	CucumberTestExecVO cucumberTestExecVO = new CucumberTestExecVO();
            	cucumberTestExecVO.setTestRunId(new Long(row[3].toString()));
                lastRunStatusDomainId = checkCucumberLRunStatusPassOrFail(session, cucumberTestExecVO)
                		.getRunStatus();
                LOGGER.debug("In reevaluateLastRunStatus,(For Cucumber) testRunId =  " + row[3].toString()
                        + " , run status = " + runStatusDomainId + " , lastRunStatusDomainId = "
                        + lastRunStatusDomainId + " , runStatusDomainId == " + runStatusDomainId);

                // Same rule for Cucumber: a pending result keeps the previous last-run status.
                if (lastRunStatusDomainId.equalsIgnoreCase("CUCUMBER-RUN-SUCCESS-PENDING")) {
                    lastRunStatusDomainId = setToCaseMap.getLastRunStatus().getDomainId();
                    LOGGER.debug("In reevaluateLastRunStatus,(For Cucumber) testRunId =  " + row[3]
                            .toString() + " , run status = " + runStatusDomainId + " , lastRunStatusDomainId = "
                            + lastRunStatusDomainId);
                }

            } else if (runStatusDomainId
                    .equals("TRUN_STATUS_COMPLETE")) {
                Integer fail_count = new Integer(row[1].toString());
                LOGGER.debug("fail_count:" + fail_count);

                if (fail_count.intValue() == 0) {
                    lastRunStatusDomainId = "LRUN_STATUS_PASS";
                } else {
                    lastRunStatusDomainId = "LRUN_STATUS_FAIL";
                }

                String eSignReqTestRunConstant = StestUtilities.getPropertyValue(session,
                        "esignature.required.test.run");
                LOGGER.debug("eSignReqTestRunConstant" + eSignReqTestRunConstant);

                // When the property is "Y", an e-signature is recorded for the completed run.
                // trim() throws if the property is null.
                if ("Y".equals(eSignReqTestRunConstant
                        .trim())) {
                    // Retrieve AppUserEntity for passing to processEsignForTestRun
                    // row[2] is appUser Id
                    Long appUserPk = new Long(row[2].toString());
                    AppUser appUserEntity = AppUserFactory.findByPrimaryKey(session, appUserPk);

                    // A failed e-signature is only logged, so the recomputed pass/fail status is
                    // still saved.
                    try {
                        Long projectId = setToCaseMap.getTestset().getProject().getId();
                        processEsignForTestRun(session, projectId, appUserEntity, setToCaseMap
                                .getTestCaseVersion().getId(), testRunId,
                                "Complete", false, userSettings);
                    } catch (final Exception e) {
                        LOGGER.printStackTrace(e);
                    }
                }
            } else if (runStatusDomainId.equals("TRUN_STATUS_BLOCKED")) {
                lastRunStatusDomainId = "LRUN_STATUS_BLOCKED";
            } else if (runStatusDomainId.equals("TRUN_STATUS_TERMINATE")) {
                lastRunStatusDomainId = "LRUN_STATUS_FAIL";
            } else if (runStatusDomainId.equals("TRUN_STATUS_NEW_TERMINATE")) {
                lastRunStatusDomainId = "LRUN_STATUS_FAIL";
            } else if (runStatusDomainId.equals("TRUN_STATUS_INCOMPLETE")) {
                lastRunStatusDomainId = "LRUN_STATUS_IN_PROGRESS";
            } else if (runStatusDomainId.equals("TRUN_STATUS_INVALIDATED")) {
                // An invalidated run maps to the empty domain id. Any run status not listed here
                // leaves the value null. Both are still looked up and stored below.
                lastRunStatusDomainId = "";
            } else if (runStatusDomainId.equals("TRUN_STATUS_SKIPPED")) {
                lastRunStatusDomainId = "LRUN_STATUS_NO_RUN";
            }
        } else {
            // No run details at all means the case counts as not run.
            lastRunStatusDomainId = "LRUN_STATUS_NO_RUN";
        }
        LOGGER.debug("In reevaluateLastRunStatus,  lastRunStatusDomainId = "
                + lastRunStatusDomainId);
        // Always overwrites the mapping's last-run status with the value resolved here.
        DomainValues lastRunStatus = DomainValuesFactory.findByDomainId(session,
                lastRunStatusDomainId);
        setToCaseMap.setLastRunStatus(lastRunStatus);
    }

	/**
	 * Counts the steps of a test case version, including the steps of called
	 * test cases and child steps.
	 */
	protected int getTotalTestStepCount(Session hbSession,Long testCaseVersionId) {
		
		int totalStep = 0;
		int stepCountParent = TestStepFactory.getTotalStepsByVersion(hbSession,testCaseVersionId).intValue();
		
		int childStepCount = 0;
		List calledList = TestStepFactory.getCalledTestCaseVersionId(hbSession,testCaseVersionId,null);
		if(calledList!=null && calledList.size()!=0)
		{
			for(int i=0;i<calledList.size();i++)
			{
				Object row = calledList.get(i);
				
				// Null rows are skipped; any other row must give a numeric string, or new Long
				// throws NumberFormatException.
				if(row!=null)
				{
					Long calledVerId = new Long(row.toString());
					// Recursive, so calls nested at any depth are added in. The recursion has no
					// cycle guard; a version that calls itself, directly or through others, never
					// returns.
					int innerChildStepCount = getTotalTestStepCount(hbSession,calledVerId);
					//the final count has one extra count because we will have an "execute" step for calling this test,
					//exclude one 
					LOGGER.debug("calledVerId "+calledVerId+" innerChildStepCount "+innerChildStepCount);
					// Each called test case counts as its own steps minus one: the step that calls
					// it is already in stepCountParent, so it is not counted twice. For example, 5
					// parent steps (one of them a call) plus a called case with 4 steps gives 5 +
					// 4 - 1 = 8.
					childStepCount = childStepCount + innerChildStepCount - 1;
				}
			}
		}
		
		totalStep = stepCountParent + childStepCount;
		LOGGER.debug("Getting child steps ");
		
		// Reset so that only child-step totals go into the second sum; the called-case total is
		// already in totalStep.
		childStepCount = 0;
		List parentStepList = TestStepFactory.getParentStepIds(hbSession,testCaseVersionId);
		if(parentStepList!=null && parentStepList.size()!=0)
		{
			LOGGER.debug("parentStepList "+parentStepList);
			for(int i=0;i<parentStepList.size();i++)
			{
				Object row = parentStepList.get(i);
				
				if(row!=null)
				{
					Long parentStepId = new Long(row.toString());
					// Same rule for child steps: each parent step already counts once in
					// stepCountParent, so one is taken off each child count.
					int innerChildStepCount = TestStepFactory.findChildStepCount(hbSession,parentStepId,testCaseVersionId);
					LOGGER.debug("parentStepId "+parentStepId+" innerChildStepCount "+innerChildStepCount);
					//the final count has one extra count because we will have an "execute" step for calling this test,
					//exclude one 
					childStepCount = childStepCount + innerChildStepCount - 1;
					
				}
			}
		}
		
		totalStep = totalStep + childStepCount;

		return totalStep;
	}
	
	/*
     * (non-Javadoc)
     * 
     * @see
     * com.tcs.stest.alm.service.TestExecutionServiceBean#handleViewJmeterOverallSlaDetailsInTestRun
     * (org.hibernate.Session,
     * com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO)
     */
    @Override
    protected JmeterSlaVO handleViewJmeterOverallSlaDetailsInTestRun(Session session,
    		JMeterTestRunVO jmeterTestRunVO) {
        StestLogger.startMethodInstrument("TestExecutionServiceBeanImpl", "handleViewJmeterOverallSlaDetailsInTestRun");
        LOGGER.debug("*********Get Jmeter Overall SLA Profile Grid Details(Test Execution Window) - Service*********");
        JmeterSlaVO responseJmeterSlaVO = new JmeterSlaVO();
        List jmeterSlaProfileList = new ArrayList();
        try {
        	long totalProfileCount = 0;
            Long jmeterSlaProfileId = jmeterTestRunVO.getJmeterSlaProfileId();
            LOGGER.debug("jmeterSlaProfileId in handleViewJmeterOverallSlaDetailsInTestRun = "+
            		jmeterSlaProfileId);
            List<JmeterTestDesignOverallSla> list = JmeterTestDesignOverallSlaFactory.
            		getJmeterOverallSlaProfileDetailsWithPaging(session, jmeterSlaProfileId, 
            				jmeterTestRunVO.getQvo());
            // Only the current page comes from the paging query. The total below is counted
            // separately over the whole profile, so the grid can page.
            if(list.size()>0){
            	for(int counter=0;counter<list.size();counter++){
                    JmeterSlaVO tempJmeterSlaVO = new JmeterSlaVO();
                    JmeterTestDesignOverallSla jmeterTestDesignOverallSlaEntity = list.get(counter);
                    // Metric type, severity and acceptance status are stored as domain ids and
                    // shown by their display values. Each lookup must resolve, or the
                    // NullPointerException becomes a StestSystemException.
                    tempJmeterSlaVO.setMetricType(DomainValuesFactory.findByDomainId(session,
                    		jmeterTestDesignOverallSlaEntity.getPerformanceIndexName()).getDomainValue());
                    tempJmeterSlaVO.setSlaValue(jmeterTestDesignOverallSlaEntity.getSlaValue().toString());
                    tempJmeterSlaVO.setSeverity(DomainValuesFactory.findByDomainId(session, 
                    		jmeterTestDesignOverallSlaEntity.getSlaSeverity()).getDomainValue());
            		// The additional name and value apply only to the application performance
            		// index metric; for other metrics they stay unset.
            		if(jmeterTestDesignOverallSlaEntity.getPerformanceIndexName().equalsIgnoreCase(
    	  					"JMETER-APPLICATION-PERFORMANCE-INDEX")){
            			tempJmeterSlaVO.setAdditionalName(DomainValuesFactory.findByDomainId(session, 
            					jmeterTestDesignOverallSlaEntity.getAdditionalName()).getDomainValue());
            			tempJmeterSlaVO.setAdditionalValue(jmeterTestDesignOverallSlaEntity.getAdditionalValue());
            		}
            		tempJmeterSlaVO.setAcceptanceStatus(DomainValuesFactory.findByDomainId(session,
            				jmeterTestDesignOverallSlaEntity.getAcceptanceCriteriaFlag()).getDomainValue());
            		tempJmeterSlaVO.setExtnToIndiTrans(
            				jmeterTestDesignOverallSlaEntity.getIsAppliedToAllTransaction());
            		tempJmeterSlaVO.setJmeterTestDesignOverallSlaId(
            				jmeterTestDesignOverallSlaEntity.getId().toString());
            		jmeterSlaProfileList.add(tempJmeterSlaVO);
            	}
            }
            totalProfileCount = JmeterTestDesignOverallSlaFactory.
            		getJmeterOverallSlaProfileCount(session, jmeterSlaProfileId);
            LOGGER.debug("totalProfileCount in handleViewJmeterOverallSlaDetails = "+totalProfileCount);
            responseJmeterSlaVO.setTotalSlaCount(totalProfileCount);
            responseJmeterSlaVO.setJmeterSlaProfileList(jmeterSlaProfileList);
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        } finally {
            StestLogger.endMethodInstrument("TestExecutionServiceBeanImpl", "handleViewJmeterOverallSlaDetailsInTestRun");
        }
        return responseJmeterSlaVO;
    }
    
    
	/*
     * (non-Javadoc)
     * 
     * @see
     * com.tcs.stest.alm.service.TestExecutionServiceBean#
     * handleViewJmeterTransactionSlaDetailsInTestRun(org.hibernate.Session,
     * com.tcs.stest.alm.vo.tcase.jmeter.JmeterSlaVO)
     */
    @Override
    protected JmeterSlaVO handleViewJmeterTransactionSlaDetailsInTestRun(Session session,
    		JmeterSlaVO jmeterSlaVO) {
        StestLogger.startMethodInstrument("TestExecutionServiceBeanImpl",
        		"handleViewJmeterTransactionSlaDetailsInTestRun");
        LOGGER.debug("*********Get Jmeter Txn SLA Profile Grid Details(In Test Run Window) - Service***"
        		+ "******");
        JmeterSlaVO responseJmeterSlaVO = new JmeterSlaVO();
        List jmeterSlaProfileList = new ArrayList();
        try {
            Long testCaseVersionId = jmeterSlaVO.getTestCaseVersionId();
            LOGGER.debug("Test Case Version ID in handleViewJmeterTransactionSlaDetailsInTestRun = "+
            		testCaseVersionId);
            Long jmeterSlaProfileId = jmeterSlaVO.getJmeterSlaProfileId();
            LOGGER.debug("jmeterSlaProfileId in handleViewJmeterTransactionSlaDetailsInTestRun = "+
            		jmeterSlaProfileId);
            long totalProfileCount = 0;
            // The page is filtered by both profile and metric type. The count below uses the same
            // filter so that total and page agree. testCaseVersionId is only logged.
            List<JmeterTestDesignTxnSla> list = JmeterTestDesignTxnSlaFactory.getTestDesignTxnSlaSummaryListOnPerformanceIndexWithPaging(
                    session, jmeterSlaVO.getJmeterSlaProfileId(), jmeterSlaVO.getMetricType(),
                    jmeterSlaVO.getQvo());
            if (list.size() > 0) {
                for (int counter = 0; counter < list.size(); counter++) {
                    JmeterSlaVO tempJmeterSlaVO = new JmeterSlaVO();
                    JmeterTestDesignTxnSla jmeterTestDesignTxnSlaEntity = list.get(counter);
                    // The transaction id carries the transaction SLA row id, so each grid row can
                    // be matched to its entity.
                    tempJmeterSlaVO.setTransactionId(jmeterTestDesignTxnSlaEntity.getId());
                    tempJmeterSlaVO.setTransactionName(jmeterTestDesignTxnSlaEntity
                    		.getBusinessTransactionName());
                    tempJmeterSlaVO.setSlaValue(jmeterTestDesignTxnSlaEntity.getSlaValue()
                    		.toString());
                    tempJmeterSlaVO.setSeverity(DomainValuesFactory.findByDomainId(session, 
                    		jmeterTestDesignTxnSlaEntity.getSlaSeverity()).getDomainValue());
                    // As in the overall grid, the additional name and value are filled only for
                    // the application performance index.
                    if(jmeterTestDesignTxnSlaEntity.getPerformanceIndexName().equalsIgnoreCase(
                    		"JMETER-APPLICATION-PERFORMANCE-INDEX")){
                    	tempJmeterSlaVO.setAdditionalName(DomainValuesFactory.findByDomainId(session, 
                    			jmeterTestDesignTxnSlaEntity.getAdditionalName()).getDomainValue());
                    	tempJmeterSlaVO.setAdditionalValue(jmeterTestDesignTxnSlaEntity.
                    			getAdditionalValue());
                    }
                    tempJmeterSlaVO.setAcceptanceStatus(
                    		DomainValuesFactory.findByDomainId(session,
                    		jmeterTestDesignTxnSlaEntity.getAcceptanceCriteriaFlag()).getDomainValue());
                    jmeterSlaProfileList.add(tempJmeterSlaVO);
                }
            }
            responseJmeterSlaVO.setJmeterSlaProfileList(jmeterSlaProfileList);
            totalProfileCount = JmeterTestDesignTxnSlaFactory.getJmeterTxnSlaCountForPerformanceIndex(
            		session, jmeterSlaProfileId, jmeterSlaVO.getMetricType());
            LOGGER.debug("totalProfileCount in handleViewJmeterTransactionSlaDetailsInTestRun = "+
            		totalProfileCount);
            responseJmeterSlaVO.setTotalSlaCount(totalProfileCount);
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        } finally {
            StestLogger.endMethodInstrument("TestExecutionServiceBeanImpl",
            		"handleViewJmeterTransactionSlaDetailsInTestRun");
        }
        return responseJmeterSlaVO;
    }
    
   
}
