package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.entity.texec.StepExecutionFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Service bean that turns step executions into run and scenario statuses, and sends precondition
 * notifications. The status strings it returns are domain ids that the caller stores.
 */
public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean {
	/**
	 * Notifies users whose tasks depend on this case as a precondition. Any exception is logged
	 * and swallowed, so a failed notification never rolls back or aborts the caller.
	 */
	private void addNotificationForPreConditions(Session session, TestRunVO testRunVO, SetToCaseMap setToCaseMap, Long userPk) {
		try {
			AppUser appUser = AppUserFactory.findByPrimaryKey(session, userPk);

			Long testSetId = setToCaseMap.getTestset().getId();
			LOGGER.debug("testSetId" + testSetId);
			setToCaseMap.getTestCaseVersion().getId();
			String fromTcaseCaseId = setToCaseMap.getTestCaseVersion().getTestCase().getCaseId();
			LOGGER.debug("fromTcaseCaseId" + fromTcaseCaseId);
			Collection preConditionDetails = TestCaseFactory.findPreconditionsDetailsForNotification(session, testSetId, fromTcaseCaseId, testRunVO.getProjectId());
			if (preConditionDetails != null) {
				Map userMap = new HashMap();
				List finalUserList = new ArrayList();

				if (!preConditionDetails.isEmpty()) {
					LOGGER.debug("preConditionDetails.size" + preConditionDetails.size());
					Iterator iterator = preConditionDetails.iterator();
					String derivedPreconditionCaseId = null;
					String preconditionCaseId = null;
					String onCondition = null;

					String lastRunStatus = null;

					String caseIdInTestSet = null;

					Long setToCaseMapIDValid = null;

					Boolean notificationFlag = false;
					List setToCaseMapIDValidList = new ArrayList();
					List setToCaseMapIDInValidList = new ArrayList();
					while (iterator.hasNext()) {

						// Row layout: 0 derived case id, 1 precondition case id, 2 on-condition, 3
						// case id in the test set, 4 last run status, 5 set-to-case-map id. Null
						// columns keep the value from the previous row, because the locals are
						// declared outside the loop.
						Object[] row = (Object[]) iterator.next();
						if (row[0] != null)
							derivedPreconditionCaseId = row[0].toString();
						if (row[1] != null)
							preconditionCaseId = row[1].toString();
						if (row[2] != null)
							onCondition = row[2].toString();
						if (row[3] != null) {
							caseIdInTestSet = row[3].toString();
							LOGGER.debug("caseIdInTestSet" + caseIdInTestSet);
						}

						if (row[4] != null) {
							lastRunStatus = row[4].toString();
							LOGGER.debug("lastRunStatus" + lastRunStatus);

						}

						// "Complete" is met by either Pass or Fail. Any other on-condition must
						// equal the last run status exactly, and the comparison is case-sensitive.
						if (onCondition != null && lastRunStatus != null) {
							if (onCondition.equals("Complete")) {
								if (lastRunStatus.equals("Pass") || lastRunStatus.equals("Fail"))
									notificationFlag = true;
							} else {

								if (lastRunStatus.equals(onCondition))

									notificationFlag = true;
								else {
									notificationFlag = false;

									LOGGER.debug("will break the loop");

								}
							}

						}
						// A precondition case that is absent from the test set never allows a
						// notification, whatever its status.
						if (row[3] == null) {
							notificationFlag = false;
						}

						// One map id can appear in several rows. It lands in the valid list for
						// rows that meet their condition and in the invalid list for rows that do
						// not.
						if (row[5] != null) {
							LOGGER.debug("notificationFlag b4 list" + notificationFlag);
							setToCaseMapIDValid = new Long(row[5].toString());
							if (notificationFlag) {
								if (!setToCaseMapIDValidList.contains(setToCaseMapIDValid))
									setToCaseMapIDValidList.add(setToCaseMapIDValid);

							} else {
								if (!setToCaseMapIDInValidList.contains(setToCaseMapIDValid))
									setToCaseMapIDInValidList.add(setToCaseMapIDValid);
							}

						}

					}

					LOGGER.debug("setToCaseMapIDInValidList:" + setToCaseMapIDInValidList);

					// A map id is notified only if every one of its precondition rows is met. For
					// example, valid [7, 9] and invalid [9] leave only 7. Each id is held at most
					// once in each list, so a single remove is enough.
					for (int o = 0; o < setToCaseMapIDInValidList.size(); o++) {

						if (setToCaseMapIDValidList.contains(setToCaseMapIDInValidList.get(o))){

							setToCaseMapIDValidList.remove(setToCaseMapIDInValidList.get(o));
						}

						LOGGER.debug("afterRemovelsetToCaseMapIDValidList" + setToCaseMapIDValidList.size());

					}
					if (!setToCaseMapIDValidList.isEmpty()) {
						List taskList = new ArrayList();
						// The user id passed here comes from the AppUser loaded at the start. If
						// no user exists for userPk, this call throws, and the exception is
						// swallowed by the catch below.
						taskList = TaskFactory.findTasksBySetToCaseMapIdList(session, setToCaseMapIDValidList, appUser.getId());

						if (taskList != null && !taskList.isEmpty()) {
							Iterator taskItr = taskList.iterator();
							String taskUser = null;
							String tester = null;
							String caseIdassigned = null;
							Long setToCaseMapForDerived = null;
							while (taskItr.hasNext()) {
								Object[] taskRow = (Object[]) taskItr.next();

								if (taskRow[0] != null) {
									taskUser = taskRow[0].toString();

								}
								if (taskRow[1] != null)
									tester = taskRow[1].toString();
								if (taskRow[2] != null) {
									caseIdassigned = taskRow[2].toString();
									LOGGER.debug("taskRow[2] is caseIdassigned" + caseIdassigned);
								}
								if (taskRow[3] != null) {
									setToCaseMapForDerived = new Long(taskRow[3].toString());
									LOGGER.debug("taskRow[3] is caseIdassigned" + setToCaseMapForDerived);
								}
								// The map is keyed by user, so each user is notified once, with
								// the last map id seen for them. The task user and the tester
								// share one map, so a person who holds both roles appears only
								// once.
								if (taskRow[0] != null) {
									userMap.put(taskUser, setToCaseMapForDerived);
								}
								if (taskRow[1] != null) {
									LOGGER.debug("inside 4");
									userMap.put(tester, setToCaseMapForDerived);
								}
							}
							Iterator iter = userMap.keySet().iterator();
							String keyName = null;
							LOGGER.debug("userMap b4 set iterator" + userMap);
							while (iter.hasNext()) {
								keyName = (String) iter.next();

								LOGGER.debug("keyName" + keyName);
								// The map keys are Strings, so this lookup by Long finds nothing
								// and always logs null. It also throws NumberFormatException if a
								// key is not numeric.
								LOGGER.debug("userMap.get(keyName)" + userMap.get(new Long(keyName)));
								// Each notification call receives a new single-user list.
								finalUserList = new ArrayList();
								if (userMap.get(keyName) != null) {
									finalUserList.add(new Long(keyName));
									Long stmId = new Long(userMap.get(keyName).toString());
									LOGGER.debug("finalUserList in loop b4 call" + finalUserList);
									addNotificationForRun(session, finalUserList, null, stmId, testSetId, testRunVO.getProjectId(), true);
								}

							}
						}

					}
				}
			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
		} finally {
			LOGGER.endMethodInstrument("TestExecutionServiceBeanImpl", "addNotificationForPreConditions");
		}

	}
	
	
	/**
	 * Works out the status of one scenario step from the executions of its child steps. Child
	 * steps are matched by a step-number prefix, stepNo + '%', so "2" also matches "20". Returns
	 * null when all steps ran but the pass and fail counts are both zero or no count row is
	 * returned.
	 */
	private String reevaluateScenarioStepExecutionStatus(Session session, TestRun run, String stepNo) throws StestException {
		LOGGER.startMethodInstrument("TestExecutionServiceBeanImpl", "reevaluateScenarioStepExecutionStatus");
		String newStatusDomainId = null;
		try {
			Long testRunId = run.getId();
			LOGGER.debug(" step no :"+stepNo);
			
			Long calledVerId=null;
			
			
			TestCaseVersion testCaseVersion = run.getTestCaseVersion();
			Long testCaseVersionId = testCaseVersion.getId();
			LOGGER.debug("testCaseVersionId " +testCaseVersionId);
			List calledList= TestStepFactory.getCalledTestCaseVersionId(session, testCaseVersionId, stepNo);
			
			if(calledList!=null && calledList.size() !=0)
			{
				
				// If several called versions are returned, the last non-null one wins.
				for(int i=0;i<calledList.size();i++)
				{
					Object row=calledList.get(i);
					if(row !=null) {
						calledVerId=new Long(row.toString());
						LOGGER.debug(calledVerId +"calledVerId");
					}
				}
			}
			
			
			
			String executionTypeDomId = run.getExecutionType().getDomainId(); //MANUAL/AUTO TYPE
			LOGGER.debug("executionTypeDomId " +executionTypeDomId);
			int totalStepCount =0;
			// For a called test case, the expected count is the manual or automatic step count of
			// the called version. Otherwise it is the number of child steps under the parent step.
			if(calledVerId !=null)
			{
				totalStepCount = getManualAutoTestStepCount(session, calledVerId, executionTypeDomId);
				
			}
			else
			{
				LOGGER.debug("totalStepCount else:" +totalStepCount);
				Long parentStepId=TestStepFactory.finParentStepIdByStepNoAndTestCaseVersionId(session,testCaseVersionId, stepNo);
				LOGGER.debug("totalStepCount parentStepId:" +parentStepId);
				
				 totalStepCount = TestStepFactory.findChildStepCount(session,parentStepId,testCaseVersionId);
				 LOGGER.debug("totalStepCount else:" +totalStepCount);
			}

			LOGGER.debug("totalStepCount " +totalStepCount);

			//status rule for the steps under the given scenario step:
			//a. If at least one step is blocked then status is set to blocked
			//b. all steps are executed: status is set to fail if any step failed, else to pass if any step passed
			//c. otherwise the status is set to in progress

			//a. following will be true if at least one step status is blocked for particular scenario step
			int blockedStepExecCount = StepExecutionFactory.getCountByStatus(session, testRunId,
					"STEP_STATUS_BLOCKED", stepNo + '%').intValue();
			LOGGER.debug("blockedStepExecCount " +blockedStepExecCount);

			// Blocked outranks everything, even a terminated run.
			if (blockedStepExecCount > 0) {
				newStatusDomainId = "SCEN-STATUS-BLOCKED";
			} else {

				String[] statusList = { "STEP_STATUS_PASS",
						"STEP_STATUS_FAIL" };
				int stepExecPassFailCount = StepExecutionFactory.getCountByStatusList(session, testRunId, statusList, stepNo + '%');
				LOGGER.debug("stepExecPassFailCount " +stepExecPassFailCount);

				int stepExecCountNa = StepExecutionFactory.getCountByStatus(session, testRunId,
						"STEP_STATUS_NOT_APPLICABLE", stepNo + '%').intValue();
				LOGGER.debug("stepExecCountNa " +stepExecCountNa);

				int totalStepExecuted = StepExecutionFactory.getCountStepExecutionByRunId(session,testRunId,stepNo + '%').intValue();

				// steps whose status is other than pass, fail or N/A (i.e. configured statuses)
				int stepExecCountOthers = totalStepExecuted - (stepExecPassFailCount + stepExecCountNa);
				LOGGER.debug("stepExecCountOthers " +stepExecCountOthers);

				if ("TRUN_STATUS_TERMINATE".equalsIgnoreCase(run.getStatus().getDomainId())) {
					newStatusDomainId = "SCEN-STATUS-TERMINATED";
				} else {
					if (totalStepExecuted == 0) {
						newStatusDomainId = "SCEN-STATUS-NO-RUN";
					} else {
						String msg=null;
						// this implies no customer-defined status possible
						if (totalStepCount == stepExecCountOthers) {
							// throw exception
							msg="alm.texec.messages.multiCannotConfigure";
							msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
							ReqAndTestCaseServiceUtilities.throwStestException(msg,
									"TEST_RUN_METC_ALL_CONFIGURED_STATUS_NOT_POSSIBLE");
	
						} else if (totalStepCount == stepExecCountNa) {
							// throw exception
							msg="alm.texec.messages.multiNA";
							msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
							ReqAndTestCaseServiceUtilities.throwStestException(msg, "TEST_RUN_METC_ALL_NA_STATUS_NOT_POSSIBLE");
	
						} else if (totalStepCount == (stepExecCountNa + stepExecCountOthers)) {
							// NA + Configure
							msg="alm.texec.messages.multiNAOrConfigure";
							msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
							ReqAndTestCaseServiceUtilities.throwStestException(msg, "TEST_RUN_METC_ALL_NA_OR_CUSTOM_STATUS_NOT_POSSIBLE");
	
						} else if (totalStepCount == totalStepExecuted) {
	
							// update TestRun status only after all steps have
							// been
							// executed

							LOGGER.debug("Run " +run.getTestRunId() + " is complete.");
							List countList=TestRunFactory.getFailPassCountByStep(session,testRunId,stepNo + '%');

							if(countList !=null && !countList.isEmpty())
							{
								Object[] row=(Object[]) countList.get(0);
								Integer pass_count= new Integer(row[0].toString());
								Integer fail_count= new Integer(row[1].toString());
								LOGGER.debug("run.getStatus().getDomainId(): "+run.getStatus().getDomainId());
								if(fail_count!=0)
									newStatusDomainId = "SCEN-STATUS-FAIL";
								else
								if(pass_count!=0)
									newStatusDomainId = "SCEN-STATUS-PASS";
								
								
								
							}
							

						} else {
							newStatusDomainId = "SCEN-STATUS-IN-PROGRESS";
						}
					}
				}
			}

			LOGGER.debug("RE-EVALUATED TestRun STATUS: " + newStatusDomainId);

		} finally {
			LOGGER.endMethodInstrument("TestExecutionServiceBeanImpl", "reevaluateScenarioStepExecutionStatus");
		}
		return newStatusDomainId;
	}

	/**
	 * Works out the overall run status from all of its step executions. A null prefix counts every
	 * step in the run. The expected total is the manual step count of the version.
	 */
	private String reevaluateTestRunStatus(Session session, TestRun run) throws StestException {
		LOGGER.startMethodInstrument("TestExecutionServiceBeanImpl", "reevaluateTestRunStatus");
		String newStatusDomainId = null;
		try {
			Long testRunId = run.getId();
			run.getSetToCaseMap();
			TestCaseVersion testCaseVersion = run.getTestCaseVersion();
			Long testCaseVersionId = testCaseVersion.getId();
			LOGGER.debug("testCaseVersionId " +testCaseVersionId);
			int totalStepCount = testCaseVersion.getManualStepCount();

			LOGGER.debug("totalStepCount " +totalStepCount);

			// status rule:
			// a.If at least one step status is blocked then TestRun status is set
			// to blocked
			// b.If no step status is blocked and at least is one in progress then status
			// is set to incomplete
			// c. all steps are successfully pass or fail or N/A or user defined status (Pass or
			// Fail or N/A) then set status to complete else incomplete (i.e. all steps are
			// executed and there may be at least one configure status)

			// following will be true if at least one step status is blocked
			int blockedStepExecCount = StepExecutionFactory.getCountByStatus(session, testRunId,
					"STEP_STATUS_BLOCKED", null).intValue();
			LOGGER.debug("blockedStepExecCount " +blockedStepExecCount);
			// Precedence is blocked, then in progress (incomplete), then the rejection checks,
			// then complete.
			if (blockedStepExecCount > 0) {
				newStatusDomainId = "TRUN_STATUS_BLOCKED";
			} else {
				// following will be true if at least one step status is in progress
				// if at least one step status is in progress then TestRun status will be incomplete
				int inprogressStepExecCount = StepExecutionFactory.getCountByStatus(session, testRunId,
						"STEP_STATUS_IN_PROGRESS", null).intValue();
				LOGGER.debug("inprogressStepExecCount " +inprogressStepExecCount);

				if (inprogressStepExecCount > 0) {
					newStatusDomainId = "TRUN_STATUS_INCOMPLETE";
				} else {
					String[] statusList = { "STEP_STATUS_PASS",
							"STEP_STATUS_FAIL" };
					int stepExecPassFailCount = StepExecutionFactory.getCountByStatusList(session, testRunId, statusList, null);
					LOGGER.debug("stepExecPassFailCount " +stepExecPassFailCount);

					int stepExecCountNa = StepExecutionFactory.getCountByStatus(session, testRunId,
							"STEP_STATUS_NOT_APPLICABLE", null).intValue();
					LOGGER.debug("stepExecCountNa " +stepExecCountNa);

					int totalStepsExecuted = StepExecutionFactory.getCountStepExecutionByRunId(session,testRunId,null).intValue();

					// steps whose status is other than pass, fail or N/A (i.e. configured statuses)
					int stepExecCountOthers = totalStepsExecuted - (stepExecPassFailCount + stepExecCountNa);
					LOGGER.debug("stepExecCountOthers " +stepExecCountOthers);

					// following implies no customer-defined status possible
					if (totalStepCount == stepExecCountOthers) {
						// throw exception
						String msg = "alm.texec.messages.noConfigureStatus";
						msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
						ReqAndTestCaseServiceUtilities.throwStestException(msg, "TEST_RUN_CONFIGURED_STATUS_NOT_POSSIBLE");

					} else if (totalStepCount == stepExecCountNa) {
						// throw exception
						String msgNa = "alm.texec.messages.noNAStatus";
						msgNa = BaseUtilities.getJSONMsgWithLabelParams(msgNa);
						ReqAndTestCaseServiceUtilities.throwStestException(msgNa, "TEST_RUN_NA_STATUS_NOT_POSSIBLE");

					} else if (totalStepCount == (stepExecCountNa + stepExecCountOthers)) {
						// NA + Configure
						String msgNa = "alm.texec.messages.noNAOrConfigureStatus";
						msgNa = BaseUtilities.getJSONMsgWithLabelParams(msgNa);
						ReqAndTestCaseServiceUtilities.throwStestException(msgNa, "TEST_RUN_NA_OR_CUSTOM_STATUS_NOT_POSSIBLE");

					} else if (totalStepCount == totalStepsExecuted) {

						// update TestRun status only after all steps have been
						// executed
						LOGGER.debug("Run " +run.getTestRunId() + " is complete.");

						newStatusDomainId = "TRUN_STATUS_COMPLETE";

					} else {
						newStatusDomainId = "TRUN_STATUS_INCOMPLETE";
					}
				}
			}

			LOGGER.debug("RE-EVALUATED TestRun STATUS: " + newStatusDomainId);

		} finally {
			LOGGER.endMethodInstrument("TestExecutionServiceBeanImpl", "reevaluateTestRunStatus");
		}
		return newStatusDomainId;
	}

	/**
	 * The logger is used by both the instance methods above.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());

	
	
	
	
}
