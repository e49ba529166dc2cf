package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignOverallSla;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignOverallSlaFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignTxnSla;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignTxnSlaFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO;
import com.tcs.stest.alm.vo.texec.jmeter.JmeterApdexVO;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean that checks test case preconditions before a run and collects JMeter Apdex SLA rows
 * for a run.
 */
public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());
	
	/**
	 * Throws a StestException listing unmet precondition case ids when any linked case's last run
	 * status does not satisfy its on-condition. Does nothing for a null or empty precondition
	 * list.
	 */
	void validatePreconditionsBeforeRun(List preconditionList, List validTcasesIdList, String caseId) throws StestException {
		if (preconditionList != null && !preconditionList.isEmpty()){
			Iterator precondItr = preconditionList.iterator();
			boolean hasAllPreconditions = true;
			StringBuffer caseIdCSV = new StringBuffer();
			while (precondItr.hasNext()) {
				// Each list element is a map from precondition case to its last run status, so one
				// element can hold several cases.
				Map<TestCaseVO, String> caseIdLastRunStatus = (HashMap) precondItr.next();
				Iterator mapItr = caseIdLastRunStatus.keySet().iterator(); 		
				while(mapItr.hasNext()){
					TestCaseVO precondCaseVO = (TestCaseVO)mapItr.next();
					DomainValueVO onConditionDV = precondCaseVO.getOnCondition();
					LOGGER.debug("onConditionDV.getDomainId(): "+onConditionDV.getDomainId());
					
					String tcLastRunStatus = null;
					
					if(((HashMap)caseIdLastRunStatus).get(precondCaseVO) != null){
						tcLastRunStatus = (String)((HashMap)caseIdLastRunStatus).get(precondCaseVO).toString();
					}	
					
					LOGGER.debug("tcLastRunStatus: "+tcLastRunStatus);
					LOGGER.debug("precondCaseId: "+precondCaseVO.getCaseId());
					/**
					 * If the linked by same test case then allow to run the test case.
					 */
					if(!validTcasesIdList.contains(precondCaseVO.getCaseId())){
						if(tcLastRunStatus != null){
							boolean isConditionEqual =  true;
							/**
							 * Now check the Test case linked on Condition with its last run status.
							 */
							if (onConditionDV.getDomainId().equals("DEPENDENCY_CONDITION_PASS") && !tcLastRunStatus.equals("LRUN_STATUS_PASS")){
								hasAllPreconditions = false;
								isConditionEqual =  false;
							} else if (onConditionDV.getDomainId().equals("DEPENDENCY_CONDITION_FAIL") && !tcLastRunStatus.equals("LRUN_STATUS_FAIL")){
								hasAllPreconditions = false;
								isConditionEqual =  false;
							} else if (!tcLastRunStatus.equals("LRUN_STATUS_PASS") && !tcLastRunStatus.equals("LRUN_STATUS_FAIL")){
								hasAllPreconditions = false;
								isConditionEqual =  false;
							}

							if(!isConditionEqual){
								// Ids are joined with ", ". For example, cases 12 and 15 give "12,
								// 15".
								if (!"".equals(caseIdCSV.toString())){
									caseIdCSV.append(",");
									caseIdCSV.append(" ");
								}
								caseIdCSV.append(precondCaseVO.getCaseId());
								// This leaves only the current map, so at most one failing id is
								// reported per map. Later maps are still checked.
								break;
							}
						} else {
							hasAllPreconditions = false;
							if (!"".equals(caseIdCSV.toString())){
								caseIdCSV.append(",");
								caseIdCSV.append(" ");
							}
							caseIdCSV.append(precondCaseVO.getCaseId());
							break;
						}
					}					
				}
			}
			if(!hasAllPreconditions){
				HashMap<String, String> labelMap = new HashMap<String, String>();
				labelMap.put("caseId",  caseId);
				labelMap.put("caseIdCSV",  caseIdCSV.toString());
				final String msg = BaseUtilities.getJSONMsgWithLabelParams("alm.texec.messages.cannotRunTestPreCondNotMet",  labelMap);
				ReqAndTestCaseServiceUtilities.throwStestException(msg, "SET_TO_CASE_MAP_NOT_LINKED");
			}
		}
	}

	/**
	 * Fills the run's Apdex SLA list with the overall rows first, then the per-transaction rows.
	 * The list stays empty when SLA is not applied to the run.
	 */
	public JMeterTestRunVO getJmeterApdexSla(Session session,
			JMeterTestRunVO jmeterTestRunVO) {
		LOGGER.debug("TestExecutionServiceBeanImpl, Start -> getJmeterApdexSla");
		List<JmeterApdexVO> apdexResultList = new ArrayList<JmeterApdexVO>();
		int apdexResultListCounter = 0;
		try {
			Boolean isJmeterSlaAppliedInTestRun = jmeterTestRunVO.getIsJmeterSlaAppliedInTestRun();
			LOGGER.debug("In getJmeterApdexSla, isJmeterSlaAppliedInTestRun == "+ isJmeterSlaAppliedInTestRun);
			// Auto-unboxing throws a NullPointerException when the flag is null. The catch below
			// wraps it in a StestSystemException.
			if(isJmeterSlaAppliedInTestRun){
				long jmeterSlaProfileId =	jmeterTestRunVO.getJmeterSlaProfileId();
				LOGGER.debug("In getJmeterApdexSla jmeterSlaProfileId = "+ jmeterSlaProfileId);
				// Long.valueOf of a primitive is never null, so this check cannot fail.
				ReqAndTestCaseServiceUtilities.throwErrorIfNull(Long.valueOf(jmeterSlaProfileId), "jmeterSlaProfileId");
				
				final String JMETER_AD_ADDITIONAL_NAME_TEXT = "JMETER-APDEX-ADDITIONAL-NAME-TEXT";
				List<JmeterTestDesignOverallSla> overallApdexSlaList = JmeterTestDesignOverallSlaFactory.getJmeterOverallApdexSlaProfileDetails(session, jmeterSlaProfileId, JMETER_AD_ADDITIONAL_NAME_TEXT);
				LOGGER.debug("In getJmeterApdexSla overallApdexSlaList size(For Overall Sla) == "+ overallApdexSlaList.size());
				JmeterApdexVO jmeterApdexVO = null;
				if(overallApdexSlaList.size() > 0){
					int counter = 0;
					while (counter < overallApdexSlaList.size()){
						jmeterApdexVO = new JmeterApdexVO();
						// Overall rows all use the fixed label "TOTAL", which sets them apart from
						// the transaction rows.
						jmeterApdexVO.setSamplerLabel("TOTAL");
						jmeterApdexVO.setApdexT((overallApdexSlaList.get(counter).getAdditionalValue()));
						jmeterApdexVO.setSlaValue(overallApdexSlaList.get(counter).getSlaValue());
						apdexResultList.add(jmeterApdexVO);
						counter++;
						apdexResultListCounter++;
					}
				}
				LOGGER.debug("apdexResultListCounter ==== "+apdexResultListCounter);
				
				final String JMETER_AD_ADDITIONAL_NAME_TEXT_2 = "JMETER-APDEX-ADDITIONAL-NAME-TEXT";
				List<JmeterTestDesignTxnSla> txnApdexSlaList = JmeterTestDesignTxnSlaFactory.getTestDesignTxnApdexSlaList(session, jmeterSlaProfileId, JMETER_AD_ADDITIONAL_NAME_TEXT_2);
				LOGGER.debug("In getJmeterApdexSla overallApdexSlaList size(For Txn Sla) == "+ txnApdexSlaList.size());
				if(txnApdexSlaList.size() > 0){
					int counter = 0;
					while (counter < txnApdexSlaList.size()){
						jmeterApdexVO = new JmeterApdexVO();
						jmeterApdexVO.setSamplerLabel(txnApdexSlaList.get(counter).getBusinessTransactionName());
						jmeterApdexVO.setApdexT((txnApdexSlaList.get(counter).getAdditionalValue()));
						jmeterApdexVO.setSlaValue(txnApdexSlaList.get(counter).getSlaValue());
						apdexResultList.add(jmeterApdexVO);
						counter++;
						apdexResultListCounter++;
					}
				}
			
			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			LOGGER.debug("In getJmeterApdexSla apdexResultList size == "+apdexResultList.size());
			LOGGER.debug("In getJmeterApdexSla apdexResultList size == "+apdexResultList.size());
			// Because this runs in finally, the rows collected so far are set on the VO even when
			// an exception is thrown.
			jmeterTestRunVO.setJmeterApdexSlaList(apdexResultList);
			LOGGER.debug("TestExecutionServiceBeanImpl, End -> getJmeterApdexSla");
		}
		return jmeterTestRunVO;
	}
}
