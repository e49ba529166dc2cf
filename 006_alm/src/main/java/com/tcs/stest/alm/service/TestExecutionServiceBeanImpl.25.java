package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.entity.texec.ScenarioStepExecution;
import com.tcs.stest.alm.entity.texec.ScenarioStepExecutionImpl;
import com.tcs.stest.alm.entity.texec.Schedule;
import com.tcs.stest.alm.entity.texec.StepExecution;
import com.tcs.stest.alm.entity.texec.StepExecutionImpl;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.automation.AutomationEngine;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ScriptResultVO;
import com.tcs.stest.alm.vo.TestRunDetailsVO;
import com.tcs.stest.alm.vo.tcase.SeleniumStepVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.texec.QTPResultVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Attachment;
import com.tcs.stest.base.entity.AttachmentImpl;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.Zip;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipOutputStream;

import javax.ejb.SessionBean;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.io.FileUtils;
import org.hibernate.Session;

/**
 * Test execution service bean implementation.
 */
public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean {
	
	
	/**
	 * Shared logger for this bean; each call is also bracketed by startMethodInstrument and
	 * endMethodInstrument.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());

	/**
	 * Saves the automation results of one test case run into the database, covering
	 * generic, RAFT, RFT, QTP and SOAPUI automation types.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected void handleSaveAutomationResultsInDB(Session session, TenantVO tenantVO, ALMQueryVO qvo, List<TestRunVO> testRunVOList, List commandExecuted,
			AutomationEngine automationEngine, Long userPK, String executionResultsFolderPath, String automationType, Long projectId, Boolean collaboration, int caseNo, String timezone,ArrayList<TestCaseDetailsCrudVO> parseResult)
			throws StestException {
		StestLogger.startMethodInstrument(getClass().getName(), "handleSaveAutomationResultsInDB");
		
		LOGGER.debug("TEST RUNVO LIST SIZE " + testRunVOList.size());
		
		String caseId = null;
		String caseType = null;
		String testCaseId="";
		String testCases="";
		String userId = "";
		Boolean bool = false;
		Boolean isTestExecuted = false;
		try {
			UserSettings userSettings=tenantVO.getUserDateTimeSettings() ;
		
			AppUser user = AppUserFactory.findByPrimaryKey(session, userPK);
			
			ScenarioStepExecution scenarioStep=null;
			String activityType = "TE_ACT_EXECUTE_AUTOMATIC";
			// Each row is read as an Object[] of {domain pk, domain value}. The map lets the RFT
			// parsers below turn "PASS" and "FAIL" into status pks. CaseInsensitiveMap makes a
			// stored value of "Pass" or "pass" still match. If two rows have the same value,
			// ignoring case, the later row wins.
			List stepStatusList = DomainValuesFactory.getAllStatusListForTestRun(session, projectId);
			CaseInsensitiveMap map = new CaseInsensitiveMap();
			if (stepStatusList != null && stepStatusList.size() != 0) {
				Object[] objStatus = null;
				for (int i = 0; i < stepStatusList.size(); i++) {
					objStatus = (Object[]) stepStatusList.get(i);
					Long domainpk = new Long(objStatus[0].toString());
					String domainvalue = objStatus[1].toString();
					map.put(domainvalue, domainpk);
				}
			}
			
			// The RAFT check below is a separate if, not an else-if. A generic type therefore also
			// enters the final else branch. It matches none of RFT, QTP or SOAPUI there, so that
			// branch only re-reads entities, resets isTestExecuted and leaves run null, and
			// nothing after it fires.
			if(automationType !=null && automationType.startsWith("GENERIC-AUTO-TYPE")){
				LOGGER.debug("=================Test1========Enetered generic!!!!");
				isTestExecuted = false;
				TestRunVO testRunVO = testRunVOList.get(caseNo);
				caseType = testRunVO.getTestCaseVO().getCaseType();
				Long versionId = testRunVO.getTestCaseVersionVO().getVersionId();
				TestCaseVersion testCaseVersionEntity = (TestCaseVersion) TestCaseVersionFactory.findByPrimaryKey(session, versionId);
				caseId = testCaseVersionEntity.getTestCase().getCaseId();
				
				Long runPK = testRunVO.getId();
			
				TestRun testRun = (TestRun) TestRunFactory.findByPrimaryKey(session, runPK);
				ScriptResultVO scriptResultVO = (ScriptResultVO)commandExecuted.get(caseNo);
			
				DomainValues executionTypeEntity = testCaseVersionEntity.getCaseType();
				DomainValueVO executionTypeVO = new DomainValueVO();
				executionTypeVO.setId(executionTypeEntity.getId());
				executionTypeVO.setDomainId(executionTypeEntity.getDomainId());
				testRunVO.setExecutionType(executionTypeVO);
				// check whether the test script has executed or not
				if(!"TC_CON_STATUS_NORUN".equalsIgnoreCase(scriptResultVO.getStatus())){
					LOGGER.debug("=================Test1========Enetred Run status");
					isTestExecuted = true;
					
					// For a design run, the version keeps only one run. The old run is unlinked
					// from the version and saved before it is deleted, so the version no longer
					// points at a deleted row. The flush makes the delete happen before the new
					// run is attached.
					if(testRunVO.isDesignRun()){
						LOGGER.debug("=================Test1========Enetred design run");
						if(testCaseVersionEntity.getTestRun() !=null)
						{
							Long testRuntoBeDeleted=testCaseVersionEntity.getTestRun().getId();
							testCaseVersionEntity.setTestRun(null);
							session.save(testCaseVersionEntity);
							deleteRelatedEntitiesWithTestRunDelete(session, testRuntoBeDeleted);
							//delete the testrun entity
							TestRun runtoDelete=TestRunFactory.findByPrimaryKey(session, testRuntoBeDeleted);
							session.delete(runtoDelete);
							session.flush();
						}
						// Run comments are cleared on the version the new run points to before
						// that run becomes the version's current run.
						if (testRun != null)
						{
							testRun.getTestCaseVersion().setRunComments(null);
						}
						testCaseVersionEntity.setTestRun(testRun);
						session.update(testCaseVersionEntity);
						
						session.flush();				
					}
					
					
					LOGGER.debug("=================Test1========Before calling to save generic!!!!");
					saveGenericResultsInDB(session,tenantVO, qvo,parseResult, user, testRun, executionResultsFolderPath,caseId,projectId,automationEngine,map,userSettings,automationType,timezone,scriptResultVO,testRunVO);	
					LOGGER.debug("=================Test1========After calling to save generic!!!!");
				}
				else
				{
					LOGGER.debug("=================Test1========Enetred No Run status");
					if(scriptResultVO.getExecutionComments()!=null)
					{
						LOGGER.debug("=================Test1========Enetred No Run status 1");
						testRun.setExecutionComments(scriptResultVO.getExecutionComments());
						if(testRun.getSchedule()!=null){
							LOGGER.debug("=================Test1========Enetred No Run status 2 ");
							Schedule schedule=testRun.getSchedule();
							schedule.setComments(scriptResultVO.getExecutionComments());
							session.update(schedule);
						}
					}
					LOGGER.debug("=================Test1========Enetred No Run status 3 ");
					// A skipped run gets an id one above the current maximum for its set-to-case
					// map. For example, a maximum of 3 gives "RUN_4".
					DomainValues runStatus = DomainValuesFactory.findByDomainId(session, "TRUN_STATUS_SKIPPED");
					testRun.setStatus(runStatus);
					testRun.setEndDate(new Timestamp(new Date().getTime()));
					Long count = TestRunFactory.getMaxRunCountBySetToCaseMap(session, testRun.getSetToCaseMap().getId());
					String testRunId = "RUN_" + (count.intValue() + 1);
					LOGGER.debug("testRunId3: "+testRunId);
					testRun.setTestRunId(testRunId);
					testRun.setCreatedOn(new Timestamp(System.currentTimeMillis()));
					LOGGER.debug("be4 reevaluation of status part");
					session.flush();
					LOGGER.debug("handleSaveAutomationResultsInDB# run.getStatus(): " + testRun.getStatus().getDomainId());
					
					testRun.setLastModifiedBy(user);
					testRun.setLastUpdatedOn(new Timestamp(new Date().getTime()));
					// reevaluate status
					session.update(testRun);
					session.flush();
					String setToCaseMapStatusDomainId = reevaluateSetToCaseMapStatus(session, testRun.getSetToCaseMap());
					
					handleUpdateScheduledRunStatus(session, testRun.getId(), "SCHEDULED-TEST-RUN-SKIPPED");
					
					SetToCaseMap setToCaseMap = testRun.getSetToCaseMap();
					DomainValues setToCaseMapStatus = DomainValuesFactory.findByDomainId(session, setToCaseMapStatusDomainId);
					// The status id returned by the reevaluation must exist as a domain value; if
					// it does not, the whole save fails.
					if (setToCaseMapStatus == null) throw new IllegalStateException("No setToCaseMapStatus status found for domainId: " + setToCaseMapStatusDomainId);
					setToCaseMap.setStatus(setToCaseMapStatus);
					reevaluateLastRunStatus(session, setToCaseMap, userSettings);
					session.update(setToCaseMap);
					LOGGER.debug("=================Test1========Enetred No Run status End!!!!");
					
					String logFileName = scriptResultVO.getLogFileName();
					String logFileFolderName = scriptResultVO.getLogFileFolderName();
					LOGGER.debug("=================NO run========log file !!!!"+logFileName);
					
					// The log file is copied only when a results folder and a non-empty log name
					// are given. With a folder name the source path is path + folder + separator +
					// name. Without one it is path + separator + name.
					if(executionResultsFolderPath != null && logFileName != null && ! "".equalsIgnoreCase(logFileName) ){
						LOGGER.debug("=================NO run========log file !!!!");
						String tempLogFile = "";
						if(logFileFolderName != null && ! "".equalsIgnoreCase(logFileFolderName) ){
							tempLogFile = executionResultsFolderPath + logFileFolderName + Constants.FILE_SEPARATOR + logFileName;
						}else{
							tempLogFile = executionResultsFolderPath + Constants.FILE_SEPARATOR + logFileName;
						}
						
						// The stored location is relative, as caseId/runId/logName. The server
						// copy lives under the run attachment root at that same relative path.
						String resultLocationToDB = caseId + "/" + testRun.getId() + "/" + logFileName;
						String serverLogFile = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH) + "/" + resultLocationToDB;
						StestUtilities.checkIfValidPath(tempLogFile);
						StestUtilities.checkIfValidPath(serverLogFile);
						//Copy the log file into the server attachment folder
						File tempLogFileObj = new File(tempLogFile);
						File serverLogFileObj = new File(serverLogFile);
						FileUtils.copyFile(tempLogFileObj, serverLogFileObj);
						
			            Attachment testRunLogAttachmentEntity = new AttachmentImpl();
			        	testRunLogAttachmentEntity.setLocation(resultLocationToDB);
			        	testRunLogAttachmentEntity.setUploadedBy(user);
			        	testRunLogAttachmentEntity.setUploadedOn(new Timestamp(new Date().getTime()));
			        	testRunLogAttachmentEntity.setImageFlag("N");
			        	testRunLogAttachmentEntity.setVideoFlag("N");
			        	testRunLogAttachmentEntity.setResourceFlag("N");
			        	testRunLogAttachmentEntity.setEntityId(testRun.getId());
						session.save(testRunLogAttachmentEntity);
						LOGGER.debug("log file session is saved in no run");
					}
					
						
				}
				if(isTestExecuted){
					LOGGER.debug("=================Test1========Enetred is Test Executed!!!!");
					StestUtilities.throwErrorIfNull(testRun, "run");
					testRun.setEndDate(new Timestamp(new Date().getTime()));

					StestUtilities.throwErrorIfNull(testRun.getSetToCaseMap(), "run.getSetToCaseMap()");
					Long count = TestRunFactory.getMaxRunCountBySetToCaseMap(session, testRun.getSetToCaseMap().getId());
					// On this executed generic path the id is "RUN_" plus the current maximum,
					// without adding 1. A maximum of 3 gives "RUN_3", while the skipped path and
					// the final block give "RUN_4".
					String testRunId = "RUN_" + count.intValue() ;
					LOGGER.debug("testRunId4: "+testRunId);
					testRun.setTestRunId(testRunId);
					testRun.setCreatedOn(new Timestamp(System.currentTimeMillis()));
					LOGGER.debug("be4 reevaluation of status part in save generic type");
					session.flush();
					LOGGER.debug("handleSaveAutomationResultsInDB# run.getStatus(): in save generic type " + testRun.getStatus().getDomainId());
					
					// A run still marked incomplete after its results are saved is closed as
					// complete; any other status is left as the results set it.
					if ("TRUN_STATUS_INCOMPLETE".equalsIgnoreCase(testRun.getStatus().getDomainId())) {
						String newStatusDomainId = "TRUN_STATUS_COMPLETE";
						DomainValues newStatus = DomainValuesFactory.findByDomainId(session, newStatusDomainId);
						if (newStatus == null) throw new IllegalStateException("No test run status found for domainId: " + newStatusDomainId);
						testRun.setStatus(newStatus);
					}
					
					// reevaluate status
					testRun.setLastModifiedBy(user);
					testRun.setLastUpdatedOn(new Timestamp(new Date().getTime()));
					session.update(testRun);		
					session.flush();
					String setToCaseMapStatusDomainId = reevaluateSetToCaseMapStatus(session, testRun.getSetToCaseMap());
					// The scheduled run status follows the set-to-case map result: FAIL or PASS.
					// Only when the map is neither does a skipped run status mark the schedule
					// skipped.
					if(setToCaseMapStatusDomainId.equalsIgnoreCase("TC_CON_STATUS_FAIL") ){
						LOGGER.debug("=================Test1========Enetred is Test FAIL!!!!");
						handleUpdateScheduledRunStatus(session, testRun.getId(), "SCHEDULED-TEST-RUN-FAIL");
					}else if(setToCaseMapStatusDomainId.equalsIgnoreCase("TC_CON_STATUS_PASS")){
						LOGGER.debug("=================Test1========Enetred is Test PASS!!!!");
						handleUpdateScheduledRunStatus(session, testRun.getId(), "SCHEDULED-TEST-RUN-PASS");
					}
					else if(testRun.getStatus().getDomainId().equalsIgnoreCase("TRUN_STATUS_SKIPPED")){
						LOGGER.debug("=================Test1========Enetred is Test SKIPPED!!!!");
						handleUpdateScheduledRunStatus(session, testRun.getId(), "SCHEDULED-TEST-RUN-SKIPPED");
					}
					SetToCaseMap setToCaseMap = testRun.getSetToCaseMap();
					DomainValues setToCaseMapStatus = DomainValuesFactory.findByDomainId(session, setToCaseMapStatusDomainId);
					if (setToCaseMapStatus == null) throw new IllegalStateException("No setToCaseMapStatus status found for domainId: " + setToCaseMapStatusDomainId);
					setToCaseMap.setStatus(setToCaseMapStatus);
					reevaluateLastRunStatus(session, setToCaseMap, userSettings);			
					session.update(setToCaseMap);
					
				}
				// The collaboration log is written only when collaboration is false. It also needs
				// a user and a run to be present.
				if(!collaboration && user!=null && testRun!=null)
				{
					LOGGER.debug("=================Test1========Enetred collaboration!!!!");
					collaborationLogForTestExecution(session,activityType,testRun.getTestRunId(),testRun.getSetToCaseMap().getId(),testRun.getSetToCaseMap().getTestset().getId(),user.getUserId(),projectId,null,null);	
				}
			}
			
			// RAFT results

			if(automationType !=null && automationType.indexOf("AUTO-TYPE-RAFT-") != -1){
			TestRunVO testRunVO = testRunVOList.get(caseNo);
			caseType = testRunVO.getTestCaseVO().getCaseType();
			Long versionId = testRunVO.getTestCaseVersionVO().getVersionId();
			TestCaseVersion testCaseEntity = TestCaseVersionFactory.findByPrimaryKey(session, versionId);
			caseId = testCaseEntity.getTestCase().getCaseId();
			
			Long runPK = testRunVO.getId();
			
			TestRun testRun = TestRunFactory.findByPrimaryKey(session, runPK);
			ScriptResultVO scriptResultVO = (ScriptResultVO)commandExecuted.get(caseNo);
		
			// check whether the test script has executed or not
			if(!"TC_CON_STATUS_NORUN".equalsIgnoreCase(scriptResultVO.getStatus()))
			{
				// RAFT results are read from <resultsFolder><separator><caseId>.xml. A missing
				// file fails the whole save.
				String caseResultsPath = executionResultsFolderPath+Constants.FILE_SEPARATOR+caseId+".xml";
				StestUtilities.checkIfValidPath(caseResultsPath);
				if(!new File(caseResultsPath).exists()){
					throw new IllegalStateException("File "+caseResultsPath+" doesnot exist.");
				}
				
				
				ArrayList<TestCaseDetailsCrudVO> raftRunDetails = AutomationUtilities.parseRAFTXmlResult(caseResultsPath);
				
				LOGGER.debug("raftRunDetails.size(): "+raftRunDetails.size());
				// RAFT results are saved before the design-run swap, so the new run already has
				// its step data when it becomes the version's current run.
				saveRaftResultsInDB(session,tenantVO, qvo,raftRunDetails, user, testRun, executionResultsFolderPath,caseId,projectId,automationEngine,map,userSettings,automationType,timezone,scriptResultVO,testRunVO.isDesignRun());
				
				//handle design run
				if(testRunVO.isDesignRun())
				{
					if(testCaseEntity.getTestRun() !=null){
					Long testRuntoBeDeleted=testCaseEntity.getTestRun().getId();
					testCaseEntity.setTestRun(null);
					session.save(testCaseEntity);
					deleteRelatedEntitiesWithTestRunDelete(session, testRuntoBeDeleted);
					//delete the testrun entity
					TestRun runtoDelete=TestRunFactory.findByPrimaryKey(session, testRuntoBeDeleted);
					session.delete(runtoDelete);
					session.flush();
					// The old run's design-run attachment folder,
					// <attachmentRoot>/<runId>_DesignRun, is removed after the row is deleted.
					// runtoDelete keeps its id after session.delete, so the path can still be
					// built.
					FileUtils.deleteDirectory(new File(StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)+File.separator+runtoDelete.getId()+"_DesignRun"));


					}else{
						// When this version has no run, the run held by the case's working version
						// is deleted instead, together with its _DesignRun folder.
						TestCaseVersion uncommittedTCaseVer=TestCaseVersionFactory.findByPrimaryKey(session, versionId);
						if(uncommittedTCaseVer.getTestCase().getWorkingVersion().getTestRun() !=null){
							Long testRuntoBeDeleted=uncommittedTCaseVer.getTestCase().getWorkingVersion().getTestRun().getId();
							deleteRelatedEntitiesWithTestRunDelete(session, testRuntoBeDeleted);
							//delete the testrun entity
							TestRun runtoDelete=TestRunFactory.findByPrimaryKey(session, testRuntoBeDeleted);
							session.delete(runtoDelete);
							session.flush();
							FileUtils.deleteDirectory(new File(StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)+File.separator+runtoDelete.getId()+"_DesignRun"));
						}
					}


					testRun.getTestCaseVersion().setRunComments(null);
					testCaseEntity.setTestRun(testRun);
					session.update(testCaseEntity);
					session.flush();

					
				}
			}
			//if not executed 
			else{
			if(scriptResultVO.getExecutionComments()!=null)
			{
				testRun.setExecutionComments(scriptResultVO.getExecutionComments());
				if(testRun.getSchedule()!=null){
					Schedule schedule=testRun.getSchedule();
					schedule.setComments(scriptResultVO.getExecutionComments());
					session.update(schedule);
				}
			}
						
			DomainValues runStatus = DomainValuesFactory.findByDomainId(session, "TRUN_STATUS_SKIPPED");
			testRun.setStatus(runStatus);

			testRun.setEndDate(new Timestamp(new Date().getTime()));
			Long count = TestRunFactory.getMaxRunCountBySetToCaseMap(session, testRun.getSetToCaseMap().getId());
			String testRunId = "RUN_" + (count.intValue() + 1);
			LOGGER.debug("testRunId5: "+testRunId);
			testRun.setTestRunId(testRunId);
			testRun.setCreatedOn(new Timestamp(System.currentTimeMillis()));
			LOGGER.debug("be4 reevaluation of status part");
			session.flush();
			LOGGER.debug("handleSaveAutomationResultsInDB# run.getStatus(): " + testRun.getStatus().getDomainId());
			
			testRun.setLastModifiedBy(user);
			testRun.setLastUpdatedOn(new Timestamp(new Date().getTime()));
			// reevaluate status
			session.update(testRun);
			session.flush();
			String setToCaseMapStatusDomainId = reevaluateSetToCaseMapStatus(session, testRun.getSetToCaseMap());
			handleUpdateScheduledRunStatus(session, testRun.getId(), "SCHEDULED-TEST-RUN-SKIPPED");
			SetToCaseMap setToCaseMap = testRun.getSetToCaseMap();
			DomainValues setToCaseMapStatus = DomainValuesFactory.findByDomainId(session, setToCaseMapStatusDomainId);
			if (setToCaseMapStatus == null) throw new IllegalStateException("No setToCaseMapStatus status found for domainId: " + setToCaseMapStatusDomainId);
			setToCaseMap.setStatus(setToCaseMapStatus);
			reevaluateLastRunStatus(session, setToCaseMap, userSettings );			
			session.update(setToCaseMap);
			
			}
			if(!collaboration)
			{
				// Unlike the generic branch, user and testRun are not null-checked here.
				collaborationLogForTestExecution(session,activityType,testRun.getTestRunId(),testRun.getSetToCaseMap().getId(),testRun.getSetToCaseMap().getTestset().getId(),user.getUserId(),projectId,null,null);	
			}
			}
			
			else	{
			isTestExecuted = false;
			TestRunVO testRunVO = testRunVOList.get(caseNo);
			caseType = testRunVO.getTestCaseVO().getCaseType();
			List<SeleniumStepVO> commandList=null;
			
			TestRun run=null;
			ScriptResultVO scriptResultVO=null;
			List scriptResultVOInnerList=null;
			List rftHtmlParse=new ArrayList();
			
			Long versionId = testRunVO.getTestCaseVersionVO().getVersionId();
			TestCaseVersion testCaseEntity = (TestCaseVersion) TestCaseVersionFactory.findByPrimaryKey(session, versionId);
			TestCase testCase1Entity = null;
			String testCaseName = testCaseEntity.getName();
			testCase1Entity = testCaseEntity.getTestCase();
			Long runPK = testRunVO.getId();
			String runPKStr=runPK.toString();
			caseId = testCase1Entity.getCaseId();
			LOGGER.debug("caseid"+caseId);
			
			// The new ScriptResultVO is replaced at once by the entry for caseNo.
			scriptResultVO=new ScriptResultVO();
			scriptResultVO=(ScriptResultVO)commandExecuted.get(caseNo);
				
			if(automationType!=null && automationType.equalsIgnoreCase("AUTO-TYPE-RFT")){

				if(scriptResultVO.isScenario()){
			
				scriptResultVOInnerList=new ArrayList();
				scriptResultVOInnerList=scriptResultVO.getScriptResultList();
				
				if(!"TC_CON_STATUS_NORUN".equalsIgnoreCase(scriptResultVO.getStatus()))
				{
				
				// Each inner result is one scenario step. stepId must parse as a Long test step
				// pk, and status must be a domain id; a ScenarioStepExecution row is saved for
				// each step.
				for(int scriptResultVOInnerCount=0;scriptResultVOInnerCount<scriptResultVOInnerList.size();scriptResultVOInnerCount++){
					scriptResultVO=new ScriptResultVO();
					
					scriptResultVO=(ScriptResultVO)scriptResultVOInnerList.get(scriptResultVOInnerCount);
			
					String scriptName=scriptResultVO.getScriptName();
					String stepId=scriptResultVO.getStepId();
					Long stepIdLong=Long.valueOf(stepId);
					String status=scriptResultVO.getStatus();
					
					ScenarioStepExecution sse=new ScenarioStepExecutionImpl();
					
					DomainValues dv=DomainValuesFactory.findByDomainId(session, status);
					
					TestStep ts=TestStepFactory.findByPrimaryKey(session, stepIdLong);
					run=TestRunFactory.findByPrimaryKey(session, new Long(runPK));
					sse.setStatus(dv);
					sse.setTestrun(run);
					sse.setTeststep(ts);
					session.save(sse);	
					
				// Only inner results with a script name have an RFT log to import. They are what
				// mark the run as executed on this path.
				if(scriptName!= null ){
				isTestExecuted = true;
				// The RFT log frame is expected at
				// <resultsFolder>/<stepId>/<scriptName>/rational_ft_logframe.html. It is copied
				// under <attachmentRoot>/<caseId>/<runPK>/ before parsing.
				String loggerHtmlFilePathSource =executionResultsFolderPath+"/"+stepId+"/"+scriptName+"/"+"rational_ft_logframe.html";
				String loggerHtmlFilePathdest=StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)+"/"+caseId+"/"+runPKStr+"/";
				StestUtilities.checkIfValidPath(loggerHtmlFilePathdest);
				if(!new File(loggerHtmlFilePathdest).exists()){
					Boolean dir=new File(loggerHtmlFilePathdest).mkdirs();
					if(!dir){
						throw new StestSystemException();
					}
				}
				String loggerHtmlFilePathdestination=StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)+"/"+caseId+"/"+runPKStr+"/"+"rational_ft_logframe.html";
				StestUtilities.checkIfValidPath(loggerHtmlFilePathSource);
				StestUtilities.checkIfValidPath(loggerHtmlFilePathdestination);
				File source=new File(loggerHtmlFilePathSource);
				File dest= new File(loggerHtmlFilePathdestination);
				AutomationUtilities au=new AutomationUtilities();
				au.copy(source, dest);
				String stepNo=ts.getStepNo().toString();
				String scenarioTestCaseName=ts.getName();
				rftHtmlParse=AutomationUtilities.RFTHtmlPaser(loggerHtmlFilePathdestination);
				List<StepExecutionVO> list=new ArrayList<StepExecutionVO>();
				String pass="PASS";
				String fail="FAIL";
				String []details=null;
				StepExecutionVO step=null;
				// Each parsed row is read as {description, actual result, screenshot name,
				// status}. A status of "&nbsp;" counts as PASS, and only FAIL rows carry a
				// screenshot. Rows with any other status are still added, but with empty fields.
				for(int i=0;i<rftHtmlParse.size();i++){
					details=(String[]) rftHtmlParse.get(i);
					step=new StepExecutionVO();
					if(pass.equals(details[3])||"&nbsp;".equals(details[3])){
						LOGGER.debug(details[0]+"#@#"+details[1]);
						step.setDescription(details[0]);
						step.setActualResult(details[1]);
						step.setId((Long) map.get(pass));
						step.setCalledStepNo(scriptName);
					}else if(fail.equals(details[3])){
						LOGGER.debug(details[0]+"#@#"+details[1]);
						step.setDescription(details[0]);
						step.setActualResult(details[1]);
						step.setId((Long) map.get(fail));
						step.setCalledStepNo(scriptName);
						step.setAttachmentName(details[2]);
					}
					list.add(step);
				}
				StepExecutionVO command;
			
				
				int stepCount=1;
				for(int i=0;i<list.size();i++){
					command= new StepExecutionVO();
					command=list.get(i);
					LOGGER.debug("inside RFT in TestExecutionService"+command.getActualResult() + "        "+command.getId());
					scriptName=command.getCalledStepNo();
					String location=command.getAttachmentName();
					StepExecution stepExec=new StepExecutionImpl();
					// A status object holding only the pk is attached, so the step links to an
					// existing status row by id.
					DomainValues stepStatus=new DomainValuesImpl();
					stepExec.setActualResult(command.getActualResult());
					stepExec.setDescription(command.getDescription());
					stepStatus.setId(command.getId());
					stepExec.setStatus(stepStatus);
					// Scenario step numbers are "<scenario stepNo>.<n>", with n counting from 1
					// per log. For example, step 2 gives "2.1", "2.2".
					stepExec.setCalledStepNo(stepNo+"."+stepCount++);
					stepExec.setTestRun(run );
					stepExec.setExecutedBy(user);
					stepExec.setExecutedOn(new Timestamp(new Date().getTime()));
					session.save(stepExec);
					// The step execution is flushed before its id is used, so the id is in place
					// to build the screenshot folder and attachment paths.
					session.flush();
					LOGGER.debug("Session saved");
					String defDescription = command.getDescription() + "   "+command.getActualResult();
					// An automatic defect is raised for every step execution, but only when the
					// run's test set has an activity.
					if (run.getSetToCaseMap() != null && run.getSetToCaseMap().getTestset().getActivity() != null) {
						createAutomaticDefect(session,tenantVO,qvo,run, stepExec, defDescription,scriptResultVO);
					}
						
					if(location!= null && scriptName!=null){
						String ScreenShotLocation = executionResultsFolderPath + "/" + stepId + "/"+scriptName+"/"+ location;
						LOGGER.debug("sourcelocation"+ScreenShotLocation);
						String ScreenShotLocationStepExecId = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH) + "/" + caseId + "/" + runPK+"/"+stepExec.getId();
						StestUtilities.checkIfValidPath(ScreenShotLocationStepExecId);
						//screen shot location into step execution id folder
						Boolean stepExecIdFolder=new File(ScreenShotLocationStepExecId).mkdir();
						//screen shot location into testrunid attachment path in destination
						String ScreenShotLocationStep = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH) + "/" + caseId + "/" + runPK + "/"+stepExec.getId()+"/"+ location;
						LOGGER.debug("destination"+ScreenShotLocationStep);
						StestUtilities.checkIfValidPath(ScreenShotLocation);
						StestUtilities.checkIfValidPath(ScreenShotLocationStep);
						File source1=new File(ScreenShotLocation);
			
						File dest1= new File(ScreenShotLocationStep);
						AutomationUtilities au1=new AutomationUtilities();
						au1.copy(source1, dest1);
						
				   	    // The screenshot is removed from the results folder once it has been
				   	    // copied under the step execution's folder.
				   	    boolean isDeleted=source1.delete();
				   	    LOGGER.debug("file deleted"+isDeleted);
				   	    LOGGER.debug("after copying into step execution folder");
				   	    String attachmentLocationPathPart3 = caseId+"/"+runPK+"/"+stepExec.getId()+"/"+location;
						Attachment stepExecutionAttachment = new AttachmentImpl();
						stepExecutionAttachment.setLocation(attachmentLocationPathPart3);
						stepExecutionAttachment.setUploadedBy(user);
						stepExecutionAttachment.setUploadedOn(new Timestamp(new Date().getTime()));
						stepExecutionAttachment.setImageFlag("Y");
						stepExecutionAttachment.setVideoFlag("N");
						stepExecutionAttachment.setResourceFlag("N");
						stepExecutionAttachment.setEntityId(stepExec.getId());
						session.save(stepExecutionAttachment);
						LOGGER.debug("session is saved");
						session.flush();
					}
					
				}
				
				Attachment testRunAttachmentEntity = new AttachmentImpl();
				String attachmentLocationPathLog = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH) + "/" + caseId + "/" + runPK + "/"+"rational_ft_logframe.html";
				
				// The log is renamed to Step_<stepNo>_<name>.html. A copy of it is placed in a
				// folder of the same name, and that folder is zipped to Step_<stepNo>_<name>.zip.
				// The html files and the folder are then deleted, so only the zip is stored as the
				// run attachment.
				String attachSource=StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)+"/"+caseId+"/"+runPK+"/"+"Step"+"_"+stepNo+"_"+scenarioTestCaseName+"/";
				
				String attachSource1=StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)+"/"+caseId+"/"+runPK+"/"+"Step"+"_"+stepNo+"_"+scenarioTestCaseName+"/"+"Step"+"_"+stepNo+"_"+scenarioTestCaseName+"."+"html";
				StestUtilities.checkIfValidPath(attachmentLocationPathLog);
				StestUtilities.checkIfValidPath(attachSource);
				StestUtilities.checkIfValidPath(attachSource1);
				if(!new File(attachSource).exists()){
					Boolean dir=new File(attachSource).mkdirs();
					if(!dir){
						throw new StestSystemException();
					}
				}
				File attachName1 = new File(attachmentLocationPathLog);					
				String attachName=StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)+"/"+caseId+"/"+runPK+"/"+"Step"+"_"+stepNo+"_"+scenarioTestCaseName+"."+"html";
				StestUtilities.checkIfValidPath(attachName);
				File attachName2 = new File(attachName);
				File desti=new File(attachSource);
				File desti1=new File(attachSource1);
				boolean isRenamed=attachName1.renameTo(attachName2);
				// A failed rename aborts the save, since the zip step needs the renamed file.
				if(!isRenamed){
					throw new StestSystemException();
				}
					
				AutomationUtilities.copy(attachName2, desti1);
				
				// zip the result folder
				String zippedResultFilePath = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH) + "/" + caseId + "/" + runPK + "/"+"Step"+"_"+stepNo+"_"+scenarioTestCaseName+".zip";
				zippedResultFilePath = zippedResultFilePath.replace("/",File.separator);
				LOGGER.debug("zip file path  : " + zippedResultFilePath);
				StestUtilities.checkIfValidPath(zippedResultFilePath);
				File zipFile  = new File(zippedResultFilePath);
				OutputStream out = new FileOutputStream(zipFile);
				ZipOutputStream zout = new ZipOutputStream(out);
				Closeable res = zout;
				// An IOException while zipping is only logged. The attachment row is still saved
				// for whatever zip was written.
				try {					
					   Zip.zip(desti,zout); 
				   } catch (IOException e) {
					   LOGGER.printStackTrace(e);
				   }finally{
					   zout.close();
					   out.close();
					   res.close();
				   }
				
				//deleting the *.html file begin				
				boolean isDeleted=attachName2.delete();
				LOGGER.debug("file deleted"+isDeleted);
				boolean isDeletedSec=desti1.delete();
				LOGGER.debug("file deleted sec"+isDeletedSec);
				boolean isDeletedThird=desti.delete();
				LOGGER.debug("file deleted third"+isDeletedThird);
				//deleting the *.html file ends here
				String attachmentLocationPathLog1 = caseId+"/"+runPK+"/"+"Step"+"_"+stepNo+"_"+scenarioTestCaseName+"."+"zip";
				testRunAttachmentEntity.setLocation(attachmentLocationPathLog1);
				testRunAttachmentEntity.setUploadedBy(user);
				testRunAttachmentEntity.setUploadedOn(new Timestamp(new Date().getTime()));
				testRunAttachmentEntity.setImageFlag("N");
				testRunAttachmentEntity.setVideoFlag("N");
				testRunAttachmentEntity.setResourceFlag("N");
				testRunAttachmentEntity.setEntityId(run.getId());
				session.save(testRunAttachmentEntity);	
				
				}
			}
			}else{
				// A scenario result with status NORUN is saved as a skipped run.
				isTestExecuted = true;
				LOGGER.debug("handleSaveAutomationResultsInDB# Before Updating the run");
				run= TestRunFactory.findByPrimaryKey(session, testRunVO.getId());
				if(scriptResultVO.getExecutionComments()!=null)
				{
					run.setExecutionComments(scriptResultVO.getExecutionComments());
					if(run.getSchedule()!=null){
						Schedule schedule=run.getSchedule();
						schedule.setComments(scriptResultVO.getExecutionComments());
						session.update(schedule);
					}
				}
				DomainValues runStatus = DomainValuesFactory.findByDomainId(session, "TRUN_STATUS_SKIPPED");
				run.setStatus(runStatus);
				
				}
				}
				else{
				isTestExecuted = true;
				if(!"TC_CON_STATUS_NORUN".equalsIgnoreCase(scriptResultVO.getStatus()))
				{
				String scriptName=scriptResultVO.getScriptName();
				// For a single RFT script, the log frame is read from
				// <resultsFolder>/<scriptName>/rational_ft_logframe.html.
				String loggerHtmlFilePathSource = executionResultsFolderPath+"/"+scriptName+"/"+"rational_ft_logframe.html";
				String loggerHtmlFilePathdest=StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)+"/"+caseId+"/"+runPKStr+"/";
				StestUtilities.checkIfValidPath(loggerHtmlFilePathdest);
				if(!new File(loggerHtmlFilePathdest).exists()){
					Boolean dir=new File(loggerHtmlFilePathdest).mkdirs();
					if(!dir){
						throw new StestSystemException();
					}
				}
				String loggerHtmlFilePathdestination=StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)+"/"+caseId+"/"+runPKStr+"/"+"rational_ft_logframe.html";
				StestUtilities.checkIfValidPath(loggerHtmlFilePathSource);
				StestUtilities.checkIfValidPath(loggerHtmlFilePathdestination);
				File source=new File(loggerHtmlFilePathSource);
				File dest= new File(loggerHtmlFilePathdestination);
				AutomationUtilities au=new AutomationUtilities();
				au.copy(source, dest);
				
				rftHtmlParse=AutomationUtilities.RFTHtmlPaser(loggerHtmlFilePathdestination);

				List<StepExecutionVO> list=new ArrayList<StepExecutionVO>();
				String pass="PASS";
				String fail="FAIL";
				String []details=null;
				StepExecutionVO step=null;
				for(int i=0;i<rftHtmlParse.size();i++){
					details=(String[]) rftHtmlParse.get(i);
					step=new StepExecutionVO();
					if(pass.equals(details[3])||"&nbsp;".equals(details[3])){
						LOGGER.debug(details[0]+"#@#"+details[1]);
						step.setDescription(details[0]);
						step.setActualResult(details[1]);
						step.setId((Long) map.get(pass));
						step.setCalledStepNo(scriptName);
					}else if(fail.equals(details[3])){
						LOGGER.debug(details[0]+"#@#"+details[1]);
						step.setDescription(details[0]);
						step.setActualResult(details[1]);
						step.setId((Long) map.get(fail));
						step.setCalledStepNo(scriptName);
						step.setAttachmentName(details[2]);
					}
					list.add(step);
				}

				StepExecutionVO command;
				run = TestRunFactory.findByPrimaryKey(session, new Long(runPK));
				int stepCount=1;
				for(int i=0;i<list.size();i++){
					command= new StepExecutionVO();
					command=list.get(i);
					LOGGER.debug("inside RFT in TestExecutionService"+command.getActualResult() + "        "+command.getId());
					scriptName=command.getCalledStepNo();
					String location=command.getAttachmentName();
					
					StepExecution stepExec=new StepExecutionImpl();
					DomainValues stepStatus=new DomainValuesImpl();
					stepExec.setActualResult(command.getActualResult());
					stepExec.setDescription(command.getDescription());
					stepStatus.setId(command.getId());
					stepExec.setStatus(stepStatus);
					
					// Non-scenario step numbers are plain "1", "2", and so on.
					stepExec.setCalledStepNo(Integer.toString(stepCount++));
					stepExec.setTestRun(run );
					stepExec.setExecutedBy(user);
					stepExec.setExecutedOn(new Timestamp(new Date().getTime()));
					session.save(stepExec);
					session.flush();
					
					LOGGER.debug("Session saved");
					String defDescription = command.getDescription() + "   "+command.getActualResult();
					if (run.getSetToCaseMap() != null && run.getSetToCaseMap().getTestset().getActivity() != null) {
						createAutomaticDefect(session,tenantVO,qvo,run, stepExec, defDescription,scriptResultVO);
					}
					if(location!= null && scriptName!=null){
						String ScreenShotLocation = executionResultsFolderPath + "/" +scriptName+"/"+ location;
						LOGGER.debug("sourcelocation"+ScreenShotLocation);
						String ScreenShotLocationStepExecId = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH) + "/" + caseId + "/" + runPK+"/"+stepExec.getId();
						StestUtilities.checkIfValidPath(ScreenShotLocationStepExecId);
						//screen shot location into step execution id folder
						Boolean stepExecIdFolder=new File(ScreenShotLocationStepExecId).mkdir();
						//screen shot location into testrunid attachment path in destination
						String ScreenShotLocationStep = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH) + "/" + caseId + "/" + runPK + "/"+stepExec.getId()+"/"+ location;
						LOGGER.debug("destination"+ScreenShotLocationStep);
						StestUtilities.checkIfValidPath(ScreenShotLocation);
						StestUtilities.checkIfValidPath(ScreenShotLocationStep);
						File source1=new File(ScreenShotLocation);
			
						File dest1= new File(ScreenShotLocationStep);
						AutomationUtilities au1=new AutomationUtilities();
						au1.copy(source1, dest1);
						
				   	    boolean isDeleted=source1.delete();
				   	    LOGGER.debug("file deleted"+isDeleted);
				   	    LOGGER.debug("after copying into step execution folder");
				   	    String attachmentLocationPathPart3 = caseId+"/"+runPK+"/"+stepExec.getId()+"/"+location;
						Attachment stepExecutionAttachment = new AttachmentImpl();
						stepExecutionAttachment.setLocation(attachmentLocationPathPart3);
						stepExecutionAttachment.setUploadedBy(user);
						stepExecutionAttachment.setUploadedOn(new Timestamp(new Date().getTime()));
						stepExecutionAttachment.setImageFlag("Y");
						stepExecutionAttachment.setVideoFlag("N");
						stepExecutionAttachment.setResourceFlag("N");
						stepExecutionAttachment.setEntityId(stepExec.getId());
						session.save(stepExecutionAttachment);
						LOGGER.debug("session is saved");
						session.flush();
					}
					
				}
				Attachment testRunAttachmentEntity = new AttachmentImpl();
				String attachmentLocationPathLog = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH) + "/" + caseId + "/" + runPK + "/"+"rational_ft_logframe.html";
				StestUtilities.checkIfValidPath(attachmentLocationPathLog);
				File attachName1 = new File(attachmentLocationPathLog);
				
				// The log is renamed to <testCaseName>.html. A copy goes into a <testCaseName>/
				// folder, which is zipped to <testCaseName>.zip; the html copies and the folder
				// are then removed.
				String attachName=StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)+"/"+caseId+"/"+runPK+"/"+testCaseName+"."+"html";
				StestUtilities.checkIfValidPath(attachName);
				File attachName2 = new File(attachName);
				boolean isRenamed=attachName1.renameTo(attachName2);
				if(!isRenamed){
					throw new StestSystemException();
				}
				
				String attachSource = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)+"/"+caseId+"/"+runPK+"/"+testCaseName+"/";
				
				String attachSource1 = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)+"/"+caseId+"/"+runPK+"/"+testCaseName+"/"+testCaseName+"."+"html";
				StestUtilities.checkIfValidPath(attachSource);
				if(!new File(attachSource).exists()){
					Boolean dir=new File(attachSource).mkdirs();
					if(!dir){
						throw new StestSystemException();
					}
				}
				StestUtilities.checkIfValidPath(attachSource1);
				File desti=new File(attachSource);
				File desti1=new File(attachSource1);
				AutomationUtilities.copy(attachName2, desti1);
				
				// zip the result folder
				String zippedResultFilePath = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)+"/"+caseId+"/"+runPK+"/"+testCaseName+".zip";
				zippedResultFilePath = zippedResultFilePath.replace("/",File.separator);
				LOGGER.debug("zip file path  : " + zippedResultFilePath);
				StestUtilities.checkIfValidPath(zippedResultFilePath);
				File zipFile  = new File(zippedResultFilePath);
				OutputStream out = new FileOutputStream(zipFile);
				ZipOutputStream zout = new ZipOutputStream(out);
				Closeable res = zout;
				try {					
					   Zip.zip(desti,zout); 
				   } catch (Exception ioe) {
					   LOGGER.debug("Unhandled exception:");
					   LOGGER.printStackTrace(ioe);
				   }finally{
					   zout.close();
					   out.close();
					   res.close();
				   }
				
				//deleting the *.html file begin
				
				boolean isDeleted=attachName2.delete();
				LOGGER.debug("file deleted"+isDeleted);
				boolean isDeletedSec=desti1.delete();
				LOGGER.debug("file deleted sec"+isDeletedSec);
				boolean isDeletedThird=desti.delete();
				LOGGER.debug("file deleted third"+isDeletedThird);
				//deleting the *.html file ends here
					String attachmentLocationPathLog1 = caseId + "/"+runPK+"/" +testCaseName+ "."+"zip";
					testRunAttachmentEntity.setLocation(attachmentLocationPathLog1);
				testRunAttachmentEntity.setUploadedBy(user);
				testRunAttachmentEntity.setUploadedOn(new Timestamp(new Date().getTime()));
				testRunAttachmentEntity.setImageFlag("N");
				testRunAttachmentEntity.setVideoFlag("N");
				testRunAttachmentEntity.setResourceFlag("N");
				testRunAttachmentEntity.setEntityId(run.getId());
				session.save(testRunAttachmentEntity);
				}else{
					LOGGER.debug("handleSaveAutomationResultsInDB# Before Updating the run");
					run= TestRunFactory.findByPrimaryKey(session, testRunVO.getId());
					LOGGER.debug("scriptResultVO.getExecutionComments(): "+scriptResultVO.getExecutionComments());
					if(scriptResultVO.getExecutionComments()!=null)
					{
						run.setExecutionComments(scriptResultVO.getExecutionComments());
						if(run.getSchedule()!=null){
							Schedule schedule=run.getSchedule();
							schedule.setComments(scriptResultVO.getExecutionComments());
							session.update(schedule);
						}
					}
					DomainValues runStatus = DomainValuesFactory.findByDomainId(session, "TRUN_STATUS_SKIPPED");
					run.setStatus(runStatus);
				}
				}
			}
			else if(automationType !=null && automationType.equalsIgnoreCase("AUTO-TYPE-QTP")){
				
				// testRunVO, versionId, testCaseName, runPK and scriptResultVO are reused from the
				// shared setup above. They are reloaded here for QTP.
				TestRunVO testRunVOFinal=testRunVO;
				TestCaseVersion testCaseVersion = null;
				TestCase testCase = null;
				String scriptName = null;
				String resultXMLPath = null;
				DomainValueVO executionTypeVO = null;
				DomainValues executionTypeEntity = null;
				QTPResultVO qtpResultVO = null;
	
				versionId = testRunVOFinal.getTestCaseVersionVO().getVersionId();
				testCaseVersion =  TestCaseVersionFactory.findByPrimaryKey(session, versionId);
				testCase = testCaseVersion.getTestCase();
				testCaseName = testCaseVersion.getName();
				executionTypeEntity = testCaseVersion.getCaseType();
				executionTypeVO = new DomainValueVO();
				executionTypeVO.setId(executionTypeEntity.getId());
				executionTypeVO.setDomainId(executionTypeEntity.getDomainId());
				testRunVO.setExecutionType(executionTypeVO);
				caseId = testCase.getCaseId();
			
			
				runPK = testRunVO.getId();
				runPKStr=runPK.toString();
			LOGGER.debug("caseid"+caseId);
			scriptResultVO=new ScriptResultVO();
			scriptResultVO=(ScriptResultVO)commandExecuted.get(caseNo);
			
			if(scriptResultVO.isScenario()){
				if(!"TC_CON_STATUS_NORUN".equalsIgnoreCase(scriptResultVO.getStatus()))
				{
					scriptResultVOInnerList=new ArrayList();
					scriptResultVOInnerList=scriptResultVO.getScriptResultList();
				for(int scriptResultVOInnerCount=0;scriptResultVOInnerCount<scriptResultVOInnerList.size();scriptResultVOInnerCount++){
				scriptResultVO=(ScriptResultVO)scriptResultVOInnerList.get(scriptResultVOInnerCount);
				String stepId=scriptResultVO.getStepId();
				LOGGER.debug("stepId:: " + stepId);
				Long stepIdLong=Long.valueOf(stepId);
				String status=scriptResultVO.getStatus();
				LOGGER.debug("status:: " + status);
				ScenarioStepExecution sse=new ScenarioStepExecutionImpl();
				
				DomainValues dv=DomainValuesFactory.findByDomainId(session, status);
				LOGGER.debug("domainValueEntity:: " + dv);
				TestStep ts=TestStepFactory.findByPrimaryKey(session, new Long(stepId));
				run = TestRunFactory.findByPrimaryKey(session, new Long(runPK));
				sse.setStatus(dv);
				sse.setTestrun(run);
				sse.setTeststep(ts);
				
				session.save(sse);	
				
				
				// Each scenario step's QTP report is expected at
				// <resultsFolder>/<stepId>/Report/Results.xml. Steps without that file get only
				// their ScenarioStepExecution row.
				resultXMLPath = executionResultsFolderPath +"/"+ stepId +"/"+ "Report/Results.xml";
				StestUtilities.checkIfValidPath(resultXMLPath);
			if(new File(resultXMLPath).exists()){
	
				isTestExecuted = true;
				qtpResultVO=AutomationUtilities.parseQtpResultXml(resultXMLPath);
				qtpResultVO.setResultLocation(executionResultsFolderPath + "/" + stepId);
				qtpResultVO.setScenarioStepId(new Long(stepId)); 
				// run is replaced by the entity saveQtpExecutionResults returns. The final block
				// then closes whichever run the last step with a report returned.
				run = saveQtpExecutionResults(session, tenantVO,qvo,user.getId(), testRunVO, qtpResultVO, ts, projectId, map,scriptResultVO);
				
				
				String resultSourcePath = executionResultsFolderPath + "/" + stepId;
				String resultDestinationPath = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH) + "/" + caseId + "/" + runPK;
				StestUtilities.checkIfValidPath(resultSourcePath);
				File file = new File(resultSourcePath);
				
				Attachment testRunAttachmentEntity = new AttachmentImpl();
				// The step's result folder is zipped beside itself as <stepId>.zip. It is then
				// copied to Step_<stepNo>_<called case name>.zip under the run folder and the
				// local zip is deleted.
				String zippedResultFilePath = resultSourcePath + ".zip";
				zippedResultFilePath = zippedResultFilePath.replace("/",File.separator);
				LOGGER.debug("zip file path  : " + zippedResultFilePath);
				StestUtilities.checkIfValidPath(zippedResultFilePath);
				File zipFile  = new File(zippedResultFilePath);
				OutputStream out = new FileOutputStream(zipFile);
				ZipOutputStream zout = new ZipOutputStream(out);
				Closeable res = zout;
				try {					
					   Zip.zip(file,zout); 
				   } catch (IOException e) {
					   LOGGER.printStackTrace(e);
				   }finally{
					   zout.close();
					   out.close();
					   res.close();
				   }
				   StestUtilities.checkIfValidPath(resultDestinationPath);
				   if(!new File(resultDestinationPath).exists()){
						Boolean dir=new File(resultDestinationPath).mkdirs();
						if(!dir){
							throw new StestSystemException();
						}
					}
			   File source = new File(zippedResultFilePath);
			   File dest= new File(resultDestinationPath + "/"+"Step"+"_"+ts.getStepNo()+"_"+ts.getCallTestCaseVersion().getName()+".zip");
			   AutomationUtilities au=new AutomationUtilities();
			   au.copy(source, dest);
			   boolean isDeleted=source.delete();
			   LOGGER.debug("isDeleted"+isDeleted);
			   String resultLocationToDB = caseId + "/" + runPK + "/" +"Step"+"_"+ts.getStepNo()+"_"+ts.getCallTestCaseVersion().getName()+".zip";

			   testRunAttachmentEntity.setLocation(resultLocationToDB);
			   testRunAttachmentEntity.setUploadedBy(user);
			   testRunAttachmentEntity.setUploadedOn(new Timestamp(new Date().getTime()));
			   testRunAttachmentEntity.setImageFlag("N");
			   testRunAttachmentEntity.setEntityId(run.getId());
			   testRunAttachmentEntity.setVideoFlag("N");
			   testRunAttachmentEntity.setResourceFlag("N");
			   session.save(testRunAttachmentEntity);
			}
						}
				
				}else{
					isTestExecuted = true;
					LOGGER.debug("handleSaveAutomationResultsInDB# Before Updating the run");
					run= TestRunFactory.findByPrimaryKey(session, testRunVO.getId());
					if(scriptResultVO.getExecutionComments()!=null)
					{
						run.setExecutionComments(scriptResultVO.getExecutionComments());
						if(run.getSchedule()!=null){
							Schedule schedule=run.getSchedule();
							schedule.setComments(scriptResultVO.getExecutionComments());
							session.update(schedule);
						}
					}
					DomainValues runStatus = DomainValuesFactory.findByDomainId(session, "TRUN_STATUS_SKIPPED");
					run.setStatus(runStatus);
					
					}
				
			}else{
				//run execution for main test case
				isTestExecuted = true;
				LOGGER.debug("scriptResultVO.getStatus(): "+scriptResultVO.getStatus());
				
				if(!"TC_CON_STATUS_NORUN".equalsIgnoreCase(scriptResultVO.getStatus()))
				{
				// The main-case QTP report is read from <resultsFolder>/Report/Results.xml with no
				// existence check. The whole results folder is zipped to <resultsFolder>.zip and
				// copied to <testCaseName>.zip; the local zip is kept.
				resultXMLPath = executionResultsFolderPath +"/"+ "Report/Results.xml";
				qtpResultVO = AutomationUtilities.parseQtpResultXml(resultXMLPath);
				qtpResultVO.setResultLocation(executionResultsFolderPath);
				LOGGER.debug("qtpResultVO.getResultLocation(): " + qtpResultVO.getResultLocation());
				run = saveQtpExecutionResults(session, tenantVO,qvo,user.getId(), testRunVO, qtpResultVO, null, projectId, map,scriptResultVO);
				
				String resultSourcePath = executionResultsFolderPath;
				String resultDestinationPath = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH) + "/" + caseId + "/" + runPK;
				LOGGER.debug("resultDestinationPath: "+resultDestinationPath);
				StestUtilities.checkIfValidPath(resultSourcePath);
				File file = new File(resultSourcePath);
				
				Attachment testRunAttachmentEntity = new AttachmentImpl();
				String zippedResultFilePath = resultSourcePath + ".zip";
				zippedResultFilePath = zippedResultFilePath.replace("/",File.separator);
				LOGGER.debug("zip file path  : " + zippedResultFilePath);
				StestUtilities.checkIfValidPath(zippedResultFilePath);
				File zipFile  = new File(zippedResultFilePath);
				OutputStream out = new FileOutputStream(zipFile);
				ZipOutputStream zout = new ZipOutputStream(out);
				Closeable res = zout;
				try {					
					   Zip.zip(file,zout); 
				   } catch (IOException e) {
					   LOGGER.printStackTrace(e);
				   }finally{
					   zout.close();
					   out.close();
					   res.close();
				   }
				   StestUtilities.checkIfValidPath(resultDestinationPath);
				   if(!new File(resultDestinationPath).exists()){
						Boolean dir=new File(resultDestinationPath).mkdirs();
						if(!dir){
							throw new StestSystemException();
						}
					}
			   StestUtilities.checkIfValidPath(zippedResultFilePath);
			   File source = new File(zippedResultFilePath);
			   File dest= new File(resultDestinationPath + "/"+testCaseName+".zip");
			   AutomationUtilities au=new AutomationUtilities();
			   au.copy(source, dest);
			   String resultLocationToDB = caseId + "/" + runPK + "/" +testCaseName+".zip";
			   testRunAttachmentEntity.setLocation(resultLocationToDB);
			   testRunAttachmentEntity.setUploadedBy(user);
			   testRunAttachmentEntity.setUploadedOn(new Timestamp(new Date().getTime()));
			   testRunAttachmentEntity.setImageFlag("N");
			   testRunAttachmentEntity.setVideoFlag("N");
			   testRunAttachmentEntity.setResourceFlag("N");
			   testRunAttachmentEntity.setEntityId(run.getId());
			   session.save(testRunAttachmentEntity);
				}else{
					LOGGER.debug("handleSaveAutomationResultsInDB# Before Updating the run");
					run= TestRunFactory.findByPrimaryKey(session, testRunVO.getId());
					LOGGER.debug("scriptResultVO.getExecutionComments(): "+scriptResultVO.getExecutionComments());
					if(scriptResultVO.getExecutionComments()!=null)
					{
						run.setExecutionComments(scriptResultVO.getExecutionComments());
						if(run.getSchedule()!=null){
							Schedule schedule=run.getSchedule();
							schedule.setComments(scriptResultVO.getExecutionComments());
							session.update(schedule);
						}
					}
					DomainValues runStatus = DomainValuesFactory.findByDomainId(session, "TRUN_STATUS_SKIPPED");
					run.setStatus(runStatus);
				}
				
			}
			
			}else if(automationType.equalsIgnoreCase("AUTO-TYPE-SOAPUI")){

				TestRunVO testRunVOFinal=testRunVO;
				TestCaseVersion testCaseVersion = null;
				TestCase testCase = null;
				String scriptName = null;
				String resultXMLPath = null;
				DomainValueVO executionTypeVO = null;
				DomainValues executionTypeEntity = null;
				QTPResultVO qtpResultVO = null;
	
				versionId = testRunVOFinal.getTestCaseVersionVO().getVersionId();
				testCaseVersion =  TestCaseVersionFactory.findByPrimaryKey(session, versionId);
				testCase = testCaseVersion.getTestCase();
				testCaseName = testCaseVersion.getName();
				executionTypeEntity = testCaseVersion.getCaseType();
				executionTypeVO = new DomainValueVO();
				executionTypeVO.setId(executionTypeEntity.getId());
				executionTypeVO.setDomainId(executionTypeEntity.getDomainId());
				testRunVO.setExecutionType(executionTypeVO);
				caseId = testCase.getCaseId();
			
			
				runPK = testRunVO.getId();
				runPKStr=runPK.toString();
			LOGGER.debug("caseid"+caseId);
			scriptResultVO=new ScriptResultVO();
			scriptResultVO=(ScriptResultVO)commandExecuted.get(caseNo);
			LOGGER.debug("scriptResultVO "+scriptResultVO);
			// Scenario SOAPUI results are not handled, so isTestExecuted stays false and no run is
			// closed.
			if(!scriptResultVO.isScenario()){
				//run execution for main test case
				isTestExecuted = true;
				LOGGER.debug("scriptResultVO.getStatus(): "+scriptResultVO.getStatus());
				TestRunDetailsVO testRunDetailsVO=null;
				
				if(!"TC_CON_STATUS_NORUN".equalsIgnoreCase(scriptResultVO.getStatus()))
				{
					LOGGER.debug("executionResultsFolderPath "+executionResultsFolderPath);
					// The report name is appended with no separator, so executionResultsFolderPath
					// must end with one.
					resultXMLPath = executionResultsFolderPath+"test_case_run_log_report.xml";
					LOGGER.debug("resultXMLPath "+resultXMLPath);
				testRunDetailsVO = AutomationUtilities.parseSOAPUIResultXml(resultXMLPath);
				testRunDetailsVO.setResultLocation(executionResultsFolderPath);
				LOGGER.debug("testRunDetailsVO.getResultLocation(): " + testRunDetailsVO.getResultLocation());
				LOGGER.debug("automationEngine  before calling  saveSoapUIExecutionResults" + automationEngine);
				testRunVO.setAutomationEngine(automationEngine);
				run = saveSoapUIExecutionResults(session, tenantVO,qvo,user.getId(), testRunVO, testRunDetailsVO, null, projectId, map,timezone,scriptResultVO);
			
			}else{
				LOGGER.debug("handleSaveAutomationResultsInDB# Before Updating the run");
				run= TestRunFactory.findByPrimaryKey(session, testRunVO.getId());
				LOGGER.debug("scriptResultVO.getExecutionComments(): "+scriptResultVO.getExecutionComments());
				if(scriptResultVO.getExecutionComments()!=null)
				{
					run.setExecutionComments(scriptResultVO.getExecutionComments());
					if(run.getSchedule()!=null){
						Schedule schedule=run.getSchedule();
						schedule.setComments(scriptResultVO.getExecutionComments());
						session.update(schedule);
					}
				}
				DomainValues runStatus = DomainValuesFactory.findByDomainId(session, "TRUN_STATUS_SKIPPED");
				run.setStatus(runStatus);
			}
			

			}
			
			}
			
			// This is the shared closing step for RFT, QTP and SOAPUI. It fails if no run was
			// loaded or the run has no set-to-case map. The run id is then set to "RUN_<maximum +
			// 1>"; for example, a maximum of 0 gives "RUN_1".
			if(isTestExecuted){
				StestUtilities.throwErrorIfNull(run, "run");
				run.setEndDate(new Timestamp(new Date().getTime()));

				StestUtilities.throwErrorIfNull(run.getSetToCaseMap(), "run.getSetToCaseMap()");
				Long count = TestRunFactory.getMaxRunCountBySetToCaseMap(session, run.getSetToCaseMap().getId());
				String testRunId = "RUN_" + (count.intValue() + 1);
				LOGGER.debug("testRunId6: "+testRunId);
				run.setTestRunId(testRunId);
				run.setCreatedOn(new Timestamp(System.currentTimeMillis()));
				LOGGER.debug("be4 reevaluation of status part");
				session.flush();
				LOGGER.debug("handleSaveAutomationResultsInDB# run.getStatus(): " + run.getStatus().getDomainId());
				if ("TRUN_STATUS_INCOMPLETE".equalsIgnoreCase(run.getStatus().getDomainId())) {
					String newStatusDomainId = "TRUN_STATUS_COMPLETE";
					DomainValues newStatus = DomainValuesFactory.findByDomainId(session, newStatusDomainId);
					if (newStatus == null) throw new IllegalStateException("No test run status found for domainId: " + newStatusDomainId);
					run.setStatus(newStatus);
				}
				run.setLastModifiedBy(user);
				run.setLastUpdatedOn(new Timestamp(new Date().getTime()));
				session.update(run);		
				session.flush();
				String setToCaseMapStatusDomainId = reevaluateSetToCaseMapStatus(session, run.getSetToCaseMap());
				if(setToCaseMapStatusDomainId.equalsIgnoreCase("TC_CON_STATUS_FAIL") ){
					handleUpdateScheduledRunStatus(session, run.getId(), "SCHEDULED-TEST-RUN-FAIL");
				}else if(setToCaseMapStatusDomainId.equalsIgnoreCase("TC_CON_STATUS_PASS")){
					handleUpdateScheduledRunStatus(session, run.getId(), "SCHEDULED-TEST-RUN-PASS");
				}
				else if(run.getStatus().getDomainId().equalsIgnoreCase("TRUN_STATUS_SKIPPED")){
					handleUpdateScheduledRunStatus(session, run.getId(), "SCHEDULED-TEST-RUN-SKIPPED");
				}
				SetToCaseMap setToCaseMap = run.getSetToCaseMap();
				DomainValues setToCaseMapStatus = DomainValuesFactory.findByDomainId(session, setToCaseMapStatusDomainId);
				if (setToCaseMapStatus == null) throw new IllegalStateException("No setToCaseMapStatus status found for domainId: " + setToCaseMapStatusDomainId);
				setToCaseMap.setStatus(setToCaseMapStatus);
				reevaluateLastRunStatus(session, setToCaseMap, userSettings);			
				session.update(setToCaseMap);
				
			}
			if(!collaboration && user!=null && run!=null)
			{
				collaborationLogForTestExecution(session,activityType,run.getTestRunId(),run.getSetToCaseMap().getId(),run.getSetToCaseMap().getTestset().getId(),user.getUserId(),projectId,null,null);	
			}
		
			}
			// Final flush so every pending change from the branches above is written before the
			// method returns.
			session.flush();
		} catch (Throwable e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			StestLogger.endMethodInstrument(getClass().getName(), "handleSaveAutomationResultsInDB");
		}
	}
}
