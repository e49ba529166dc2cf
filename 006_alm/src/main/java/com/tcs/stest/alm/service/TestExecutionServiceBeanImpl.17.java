package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserImpl;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean 
implements SessionBean
{
	private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());

	/**
	 * Recompute the consolidated status of the given SetToCaseMap from all of its TestRuns.
	 * Blocked runs take precedence, then terminated runs, then pass/fail status of completed runs.
	 */
	protected String reevaluateSetToCaseMapStatus(org.hibernate.Session session, SetToCaseMap setToCaseMap)
	throws java.lang.Exception
	{
		StestLogger.startMethodInstrument("TestExecutionServiceBeanImpl", "reevaluateSetToCaseMapStatus");
		String setToCaseMapStatusDomainId = null;
		/*  retrieve the tc-status for this setToCaseMap
		 *  query the testruns for the following:
		 *  1. testruns with status = BLOCKED -> set tc-status = BLOCKED
		 *  2. testruns with status TERMINATE, NEW_TERMINATE -> set tc-status = FAIL
		 */
		try {
			TestCaseVersion testCaseVersion = setToCaseMap.getTestCaseVersion();
			Long testCaseVersionId = testCaseVersion.getId();
			LOGGER.debug("testCaseVersionId "+testCaseVersionId);
			
			Long setToCaseMapId = setToCaseMap.getId();
			LOGGER.debug("setToCaseMap"+setToCaseMapId);
			
			//get the automation type if it exist
			String automationType = null;
			
			// A test case version without a script type is treated as manual, and automationType
			// stays null for the query.
			if(testCaseVersion.getAutoScriptType() !=null ){
				automationType = testCaseVersion.getAutoScriptType().getDomainId();
			}
			
			Long blockRunCount = TestRunFactory.getCountBlockedTestRunsByMapId(
				session, setToCaseMapId);
			
			LOGGER.debug("blockRunCount "+blockRunCount);
			// Blocked runs take precedence over everything else: one blocked run makes the case
			// BLOCKED, and no other counts are queried.
			if (blockRunCount.intValue() != 0) {
				setToCaseMapStatusDomainId = "TC_CON_STATUS_BLOCKED";
			}
	      else {
				//check for terminated testruns
				Long terminateRunCount = TestRunFactory.getCountTerminatedRunsByMapId(session, setToCaseMapId);
				Long newTerminateRunCount = TestRunFactory.getCountNewTerminatedRunsByMapId(session, setToCaseMapId);
				
				LOGGER.debug("terminateRunCount "+terminateRunCount);
				// Reached only when no run is blocked. Any terminated or new-terminated run makes
				// the case FAIL, even if other runs completed with a pass.
				if (terminateRunCount.intValue() != 0 || newTerminateRunCount.intValue()!=0) {
					setToCaseMapStatusDomainId = "TC_CON_STATUS_FAIL";
				} else {
					Long totalCount = TestRunFactory.getCountTestRunsByMapId(session, setToCaseMapId,null);
					LOGGER.debug("Total Count :"+totalCount);
					// The status is always still null at this point, so a map with no runs at all
					// always yields NORUN.
					if (totalCount.intValue() == 0) {
						//get the testruns for this setToCaseMap if it's 0, then status = No Run
						setToCaseMapStatusDomainId = (setToCaseMapStatusDomainId == null) ? 
								"TC_CON_STATUS_NORUN" : setToCaseMapStatusDomainId;
					} else {
						//check if all testruns are completed and have a pass or a fail status for that testrun
						
							
						List runList = TestRunFactory.getFailPassCountByMapId(session, setToCaseMapId,automationType);
							
						/*
						 * If there are any fail for any run, tc-status should be FAIL; if all completed runs pass, then TC-status should be PASS
						 */
						Long runId = null;
						String runStatus = null;
						String autoType = "";
						// autoType defaults to "" rather than null, so the indexOf and
						// equalsIgnoreCase checks below never see null.
						if(testCaseVersion.getAutoScriptType() != null){
							autoType=testCaseVersion.getAutoScriptType().getDomainId();
						}
						
						LOGGER.debug("autoType: "+ autoType);
						String passFailStatusFromDB = null;
						Integer passFailCount = null;
						String testCaseType = null;
						// Keyed by run id, so one run can appear on several result rows but counts
						// once. Values are STEP_STATUS_* strings, and for automated types they may
						// be null.
						Map completedRunMap = new HashMap();
						String passFailStatus = null;
						if (runList != null) {
							Iterator runIter = runList.iterator();
							while(runIter.hasNext()){
								Object[] runDetails = (Object[]) runIter.next();
								// Row layout is [run id, run status, pass/fail status (may be
								// null), count, test case type]. Index 3 must not be null, or
								// toString() throws.
								runId = new Long(runDetails[0].toString());
								runStatus = runDetails[1].toString();
								
								if(runDetails[2] != null){
									passFailStatusFromDB = runDetails[2].toString();
								}								
								passFailCount = new Integer(runDetails[3].toString());
								testCaseType = runDetails[4].toString();
								
								LOGGER.debug("passFailStatusFromDB: "+ passFailStatusFromDB);
								// Only completed runs feed the pass/fail outcome. Runs in any
								// other status are ignored here.
								if("TRUN_STATUS_COMPLETE".equalsIgnoreCase(runStatus)){
									passFailStatus = (String) completedRunMap.get(runId);
									
									// This is the first row seen for the run. Automated script
									// types are recorded whatever their status. Manual runs must
									// carry PASS, FAIL or NOT_APPLICABLE; anything else throws and
									// aborts the whole re-evaluation.
									if(passFailStatus == null){
										//automated types are accepted as they are, manual runs need a step status
										if (autoType.indexOf("AUTO-TYPE-RAFT-") !=-1 || "AUTO-TYPE-QTP".equalsIgnoreCase(autoType) || "AUTO-TYPE-SOAPUI".equalsIgnoreCase(autoType) || "AUTO-TYPE-APACHE-JMETER".equalsIgnoreCase(autoType) || "AUTO-TYPE-HP-LOADRUNNER".equalsIgnoreCase(autoType) || "AUTO-TYPE-CUCUMBER".equalsIgnoreCase(autoType) || "STEP_STATUS_PASS".equals(passFailStatusFromDB) ||
												"STEP_STATUS_FAIL".equals(passFailStatusFromDB) ||
												"STEP_STATUS_NOT_APPLICABLE".equals(passFailStatusFromDB))
										{
											completedRunMap.put(runId, passFailStatusFromDB);
										} else{
											throw new java.lang.IllegalStateException("Test Step Status should be either pass or fail");
										}
									} else{
										//a later fail overrides an earlier pass for the same run
										if ("STEP_STATUS_PASS".equals(passFailStatus)) {
											passFailStatus = ("STEP_STATUS_FAIL".equals(passFailStatusFromDB))
											? "STEP_STATUS_FAIL" : passFailStatus;
											completedRunMap.put(runId, passFailStatus);
										}
									}
								}
							}
						}
						
						if (autoType != null) {
							// For JMeter, a tool-specific result query overwrites the entries for
							// the runs it returns. Statuses other than the two success texts leave
							// any existing entry unchanged.
							if ("AUTO-TYPE-APACHE-JMETER".equalsIgnoreCase(autoType)) {
								LOGGER.debug("For Jmeter based testcase overall pass-faill status calculation setToCaseMapId === "+ setToCaseMapId);
								// This reassigns runList, so the NORUN check below tests this
								// JMeter result rather than the earlier query.
								runList = TestRunFactory
										.getJmeterRunFailPassDetailsByMapId(session, setToCaseMapId);
								if (runList != null) 
								{
									Iterator runIter = runList.iterator();
									while(runIter.hasNext())
									{
										Object[] runDetails = (Object[]) runIter.next();
										runId = new Long(runDetails[0].toString());
										 String jmeterPassFailStatus = new String(runDetails[1].toString());
										 LOGGER.debug("In Jmeter based testcase overall pass-faill status calculation Run Id == "+ runId +" , jmeterPassFailStatus == "+ jmeterPassFailStatus);
										
										 if(jmeterPassFailStatus.equalsIgnoreCase("JMETER-RUN-SUCCESS-PASS")){
										   completedRunMap.put(runId, "STEP_STATUS_PASS");
										 }
										 
										 if(jmeterPassFailStatus.equalsIgnoreCase("JMETER-RUN-SUCCESS-FAIL")){
										   completedRunMap.put(runId, "STEP_STATUS_FAIL");
										 }									
										
									}
									
									LOGGER.debug("In Jmeter based testcase overall pass-faill status calculation completedRunMap size == "+ completedRunMap.size());
									
								}								
							}
							
							// Same overwrite rule as JMeter, using the LoadRunner result texts.
							if ("AUTO-TYPE-HP-LOADRUNNER".equalsIgnoreCase(autoType)) {
								LOGGER.debug("For LoadRunner based testcase overall pass-faill status calculation setToCaseMapId === "+ setToCaseMapId);
								runList = TestRunFactory
										.getLrRunFailPassDetailsByMapId(session, setToCaseMapId);
								if (runList != null) 
								{
									Iterator runIter = runList.iterator();
									while(runIter.hasNext())
									{
										Object[] runDetails = (Object[]) runIter.next();
										runId = new Long(runDetails[0].toString());
										 String lrPassFailStatus = new String(runDetails[1].toString());
										 LOGGER.debug("In LoadRunner based testcase overall pass-faill status calculation Run Id == "+ runId +" , lrPassFailStatus == "+ lrPassFailStatus);
										
										 if(lrPassFailStatus.equalsIgnoreCase("LR-RUN-SUCCESS-PASS-TEXT")){
										   completedRunMap.put(runId, "STEP_STATUS_PASS");
										 }
										 
										 if(lrPassFailStatus.equalsIgnoreCase("LR-RUN-SUCCESS-FAIL-TEXT")){
										   completedRunMap.put(runId, "STEP_STATUS_FAIL");
										 }									
										
									}
									
									LOGGER.debug("In LoadRunner based testcase overall pass-faill status calculation completedRunMap size == "+ completedRunMap.size());
									
								}								
							}
														
							// Same overwrite rule as JMeter, using the Cucumber result texts.
							if ("AUTO-TYPE-CUCUMBER".equalsIgnoreCase(autoType)) {
								LOGGER.debug("For Cucumber based testcase overall pass-faill status calculation setToCaseMapId === "+ setToCaseMapId);
								runList = TestRunFactory
										.getCucumberRunFailPassDetailsByMapId(session, setToCaseMapId);
								LOGGER.debug("In Cucumber based testcase overall pass-faill status calculation runList size == "+ runList.size());
								if (runList != null) 
								{									
									Iterator runIter = runList.iterator();
									while(runIter.hasNext())
									{										
										Object[] runDetails = (Object[]) runIter.next();
										runId = new Long(runDetails[0].toString());
										 String runPassFailStatus = new String(runDetails[1].toString());
										 LOGGER.debug("In Cucumber based testcase overall pass-faill status calculation Run Id == "+ runId +" , runPassFailStatus == "+ runPassFailStatus);
										
										 if(runPassFailStatus.equalsIgnoreCase("CUCUMBER-RUN-SUCCESS-PASS")){
										   completedRunMap.put(runId, "STEP_STATUS_PASS");
										 }
										 
										 if(runPassFailStatus.equalsIgnoreCase("CUCUMBER-RUN-SUCCESS-FAIL")){
										   completedRunMap.put(runId, "STEP_STATUS_FAIL");
										 }									
										
									}
									
									LOGGER.debug("In Cucumber based testcase overall pass-faill status calculation completedRunMap size == "+ completedRunMap.size());
									
								}								
							}
							
						}
						
						// Any failed run makes the case FAIL. Otherwise a non-empty map gives
						// PASS, so {1: PASS, 2: NOT_APPLICABLE} yields PASS, and so does a map
						// holding only null automated statuses.
						if(completedRunMap.containsValue("STEP_STATUS_FAIL")){
							setToCaseMapStatusDomainId = "TC_CON_STATUS_FAIL";
						} else if(!completedRunMap.isEmpty()){
							setToCaseMapStatusDomainId = "TC_CON_STATUS_PASS";
						}
						
						LOGGER.debug("RE-EVALUATED setToCaseMapStatusDomainId1 == "+ setToCaseMapStatusDomainId);
						
						// Runs exist but none produced a recorded outcome, for example all are
						// still running, so the case is IN_PROGRESS.
						setToCaseMapStatusDomainId = (setToCaseMapStatusDomainId == null) ? 
							"TC_CON_STATUS_IN_PROGRESS" : setToCaseMapStatusDomainId;
						
						LOGGER.debug("RE-EVALUATED setToCaseMapStatusDomainId2 == "+ setToCaseMapStatusDomainId);
						
						//no testruns found
						if((runList == null) || (runList.isEmpty())){
							setToCaseMapStatusDomainId = "TC_CON_STATUS_NORUN";
						}
						
						LOGGER.debug("RE-EVALUATED setToCaseMapStatusDomainId3 == "+ setToCaseMapStatusDomainId);
					
					}
				}
			}
          
			LOGGER.debug("RE-EVALUATED SetToCaseMap STATUS: "+setToCaseMapStatusDomainId);
		} finally
		{
			// Runs on every exit path, including the IllegalStateException thrown for manual runs.
			StestLogger.endMethodInstrument("TestExecutionServiceBeanImpl", "reevaluateSetToCaseMapStatus");
		}
		return setToCaseMapStatusDomainId;
	}

	/**
	 * @see com.tcs.stest.alm.service.TestExecutionServiceBean#handleTerminateTestRun(org.hibernate.Session, java.lang.Long, java.lang.Long)
	 */
	@Override
	protected void handleTerminateTestRun(
			Session session, 
			java.lang.Long testRunId,
			java.lang.Long modifierUserId)
	{
		StestLogger.startMethodInstrument("TestExecutionServiceBeanImpl", "handleTerminateTestRun");
		try {
			// The run is loaded first, so the update below changes an existing persistent row.
			TestRun run = TestRunFactory.findByPrimaryKey(session, testRunId);
			
			//add modifier details
			AppUser user = new AppUserImpl();
			user.setId(modifierUserId);
			run.setLastModifiedBy(user);
			run.setLastUpdatedOn(new Timestamp(new Date().getTime()));
			
			DomainValues status = new DomainValuesImpl();
			// The TERMINATE status is resolved by its domain id in this session, not by a fixed
			// numeric key.
			status.setId(DomainValuesFactory.getIdByDomainId(session, "TRUN_STATUS_TERMINATE"));
			run.setStatus(status);
			
			// Terminating the run sets no case status here. The terminated count is only picked up
			// when reevaluateSetToCaseMapStatus runs.
			session.update(run);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			// Any failure, including a run that does not exist, is logged and rethrown wrapped in
			// StestSystemException.
			throw new StestSystemException(e);
		}
		StestLogger.endMethodInstrument("TestExecutionServiceBeanImpl", "handleTerminateTestRun");
	}

	/**
	 * @see com.tcs.stest.alm.service.TestExecutionServiceBean#handleCheckTaskAssignment(org.hibernate.Session, java.lang.Long, java.lang.Long)
	 */
	@Override
	protected ALMStatusVO handleCheckTaskAssignment(
			Session session, 
			java.lang.Long mapId,
			java.lang.Long userIdPk)
	{
		StestLogger.startMethodInstrument("TestExecutionServiceBeanImpl", "handleCheckTaskAssignment");
		ALMStatusVO statusVO;
		try {
			statusVO = new ALMStatusVO();
			Long taskCountForMapId = TaskFactory.countTasksForMapId(session, mapId);
			// A map with no tasks is open to every user. Restriction applies only once at least
			// one task exists for the map.
			if (taskCountForMapId > 0) {
				//get the number of tasks with this mapId which have this user assigned to them
				Long taskCountForUser = TaskFactory.findTasksForUserAndMapId(session, userIdPk, mapId);
				// The user needs at least one task on this map. Being assigned to one of several
				// tasks is enough.
				if (taskCountForUser > 0) {
					statusVO.setSuccessful(true);
					statusVO.setMessage("Authorized");
				} else {
					statusVO.setSuccessful(false);
					statusVO.setMessage("You are not authorized to run this Test Case. Assigned to another User.");
				}
			} else {
				statusVO.setSuccessful(true);
				statusVO.setMessage("Authorized");
			}
			// This is reached only on success. On an exception the end instrument is skipped.
			StestLogger.endMethodInstrument("TestExecutionServiceBeanImpl", "handleCheckTaskAssignment");
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		return statusVO;
	}

	@Override
	protected BulkUploadStatusVO handleImportTestResults(Session session,
			BulkUploadParamsVO params) throws Exception {
		return null;
	}

}
