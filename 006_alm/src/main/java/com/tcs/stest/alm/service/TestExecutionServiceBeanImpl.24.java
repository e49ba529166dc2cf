package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.TestResourcesVersion;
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
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ScriptResultVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Attachment;
import com.tcs.stest.base.entity.AttachmentImpl;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.Zip;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipOutputStream;

import javax.ejb.SessionBean;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean
		implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestExecutionServiceBeanImpl.class.getName());

	@Override
	@SuppressWarnings("unchecked")
	protected void handleJunitAutomationResults(Session session,
			TenantVO tenantVO, ALMQueryVO qvo, List<TestRunVO> testRunVOList, List commandExecuted, Long appUserId,
			String executionResultsFolderPath, Long projectId, Boolean collaboration, int caseNo) {
		
		
		LOGGER.startMethodInstrument("TestExecutionServiceBeanImpl",
				"handleJunitAutomationResults");
		LOGGER.debug("inside junitAutomationResults");
		String caseType = null;
		TestRun run = null;
		String caseId = null;
		StepExecution step = null;
		Boolean isTestExecuted = false;
		TestResourcesVersion testResourcesVersion=null;
		AppUser user=null;
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			user=AppUserFactory.findByPrimaryKey(session, appUserId);
			String activityType = "TE_ACT_EXECUTE_AUTOMATIC";
			LOGGER.debug("testRunVOList.size():"+testRunVOList.size());
			
				// caseNo indexes both testRunVOList and commandExecuted, so the two lists must be
				// in the same order and at least caseNo + 1 long.
				TestRunVO testRunVO = testRunVOList.get(caseNo);
				caseType = testRunVO.getTestCaseVO().getCaseType();
				
				ScriptResultVO scriptResultVO = null;
				List<ScriptResultVO> scriptResultVOInnerList = null;
				List stepStatusList=DomainValuesFactory.getAllStatusListForTestRun(session, projectId);
				// This builds a lookup from status name to primary key, ignoring case. Each row is
				// read as {pk, name}, and a later row with the same name overwrites the earlier
				// one.
				CaseInsensitiveMap Map=new CaseInsensitiveMap();
				
				if (stepStatusList != null
						&& stepStatusList.size() != 0) {
					Object[] objStatus = null;
					for (int j = 0; j < stepStatusList.size(); j++) {
						objStatus = (Object[]) stepStatusList.get(j);

						Long domainpk = new Long(objStatus[0].toString());
						String domainvalue = objStatus[1].toString();
						Map.put(domainvalue, domainpk);

					}
				}
				
				
				
				Long versionId = testRunVO.getTestCaseVersionVO().getVersionId();
				TestCaseVersion testCaseEntity = TestCaseVersionFactory.findByPrimaryKey(
						session, versionId);
				TestCase testCase1Entity = null;
				String testCaseName=testCaseEntity.getName();
				run = TestRunFactory.findByPrimaryKey(session,testRunVO.getId());
				testCase1Entity = testCaseEntity.getTestCase();
				Long runPK = testRunVO.getId();
				String runId=runPK.toString();
				caseId = testCase1Entity.getCaseId(); 
				LOGGER.debug("caseid"+caseId);
				scriptResultVO = new ScriptResultVO();
				scriptResultVO = (ScriptResultVO) commandExecuted.get(caseNo);
				
				if (scriptResultVO.isScenario() == true) {
					LOGGER.debug("Test Scenario");	
					//check if scenario is executed?
					if(!"TC_CON_STATUS_NORUN".equalsIgnoreCase(scriptResultVO.getStatus())){
					scriptResultVOInnerList=new ArrayList<ScriptResultVO>();
					scriptResultVOInnerList = scriptResultVO.getScriptResultList();
					LOGGER.debug("scriptResultVOInnerList.size(): "+scriptResultVOInnerList.size());
					for(int scriptResultVOInnerCount=0 ; scriptResultVOInnerCount < scriptResultVOInnerList.size() ; scriptResultVOInnerCount++){
						LOGGER.debug("Inside scriptResultVOInnerCount and size:"+scriptResultVOInnerList.size());
						scriptResultVO=new ScriptResultVO();
						scriptResultVO = scriptResultVOInnerList.get(scriptResultVOInnerCount);
						String stepId = scriptResultVO.getStepId();
						LOGGER.debug("stepId:: "+stepId);
						// Each inner result's step id must be numeric, or parsing fails and the
						// whole call is rethrown as a system exception.
						Long runStepPK = Long.valueOf(stepId);
						String status = scriptResultVO.getStatus();
						LOGGER.debug("status:: "+status);
						ScenarioStepExecution scenarioStepExecutionEntity = new ScenarioStepExecutionImpl();
						DomainValues domainValueEntity =
								DomainValuesFactory.findByDomainId(session, status);
						LOGGER.debug("domainValueEntity:: "+domainValueEntity);
						
						TestStep teststepEntity
						= TestStepFactory.findByPrimaryKey(session,new Long(stepId));
						
						// The run is reloaded for every scenario step, and this reloaded instance
						// is the one the later status and end-date updates apply to.
						run=TestRunFactory.findByPrimaryKey(session, new Long(runPK));
						LOGGER.debug("run"+run);
						
						scenarioStepExecutionEntity.setStatus(domainValueEntity);
						scenarioStepExecutionEntity.setTestrun(run);
						scenarioStepExecutionEntity.setTeststep(teststepEntity);
						LOGGER.debug("before saving sesion scenario step Execution ");
						session.save(scenarioStepExecutionEntity);
						LOGGER.debug("after saving sesion scenario step Execution ");
						
						TestCaseVersion calledTestCaseVersion = teststepEntity.getCallTestCaseVersion();
						
						Collection resourceList = calledTestCaseVersion
								.getTestConfigurationVersion().getTestResourcesVersion();
						
						if (resourceList != null
								&& !resourceList.isEmpty()) {
							Iterator itr = resourceList.iterator();
												// Only the first element of the collection is used,
												// so when a configuration has several resource
												// versions, which one is picked depends on the
												// collection's iteration order. If the collection is
												// empty, the value kept from an earlier step is
												// reused.
												testResourcesVersion = (TestResourcesVersion) itr
									.next();
						}
						
						
						isTestExecuted=true;
						String stepNo = teststepEntity.getStepNo().toString();
						// This is called with the step entity and step number, unlike the plain
						// test case branch, which passes null for both.
						saveJunitExecutionResults(session, tenantVO, qvo, testRunVO, user, run, commandExecuted, scriptResultVO, teststepEntity, Map, stepNo);
						// The resource version found for the called test case must exist here; the
						// plain test case branch instead falls back to an empty project name.
						StestUtilities.throwErrorIfNull(testResourcesVersion, "testResourcesVersion");
						String projectName = testResourcesVersion.getId().toString();
						String resultSourcePath = executionResultsFolderPath
								+ "/"+stepId+"/"
								+ projectName + "/";
						LOGGER.debug("ResultSource Path::" + resultSourcePath);
						String resultDestinationPath = StestUtilities
								.getAttachmentPath(
										session,
										ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)
								+ "/"
								+ run.getTestCaseVersion().getTestCase()
										.getCaseId() + "/" + run.getId() + "/";
						LOGGER.debug("resultDestinationPath: "+resultDestinationPath);
						// The trailing slash is removed so that the folder and the sibling ".zip"
						// name share one base path, for example "results/12/7/" becomes
						// "results/12/7" and then "results/12/7.zip".
						resultSourcePath = resultSourcePath.substring(0,
								resultSourcePath.length() - 1);
						StestUtilities.checkIfValidPath(resultSourcePath);
						File file = new File(resultSourcePath);
						Attachment testRunAttachmentEntity = new AttachmentImpl();
						LOGGER.debug("ResultSource Path:" + resultSourcePath);
						String zippedResultFilePath = resultSourcePath + ".zip";
						// Only the zip path is converted to the platform separator; the source and
						// destination folder paths keep forward slashes.
						zippedResultFilePath = zippedResultFilePath.replace("/",
								File.separator);
						LOGGER.debug("zip file path  : " + zippedResultFilePath);
						StestUtilities.checkIfValidPath(zippedResultFilePath);
						File zipFile = new File(zippedResultFilePath);
						OutputStream out = new FileOutputStream(zipFile);
						ZipOutputStream zout = new ZipOutputStream(out);
						Closeable res = zout;

						// Zip failures are only logged, so a partial or empty archive is still
						// copied and recorded as an attachment.
						try {
							Zip.zip(file, zout);
						} catch (IOException e) {
							LOGGER.printStackTrace(e);
						} finally {
							zout.close();
							out.close();
							res.close();
						}
						StestUtilities.checkIfValidPath(resultDestinationPath);
						// mkdirs returning false for a directory that did not exist stops the run
						// update with a system exception.
						if (!new File(resultDestinationPath).exists()) {
							Boolean dir = new File(resultDestinationPath)
									.mkdirs();
							if (!dir)
								throw new StestSystemException();
						}
						File source = new File(zippedResultFilePath);
						// Each scenario step writes its archive under the called test case
						// version's name, so two steps calling the same version overwrite the same
						// destination file.
						File dest = new File(resultDestinationPath + "/" + teststepEntity.getCallTestCaseVersion().getName() + ".zip");
						AutomationUtilities automationUtilities = new AutomationUtilities();
						AutomationUtilities.copy(source, dest);
						// The stored location is relative to the attachment upload root:
						// caseId/runId/name.zip.
						String resultLocationToDB = run.getTestCaseVersion()
								.getTestCase().getCaseId()
								+ "/"
								+ run.getId()
								+ "/"
								+ calledTestCaseVersion.getName() + ".zip";
						testRunAttachmentEntity.setLocation(resultLocationToDB);
						testRunAttachmentEntity
								.setUploadedBy(user);
						testRunAttachmentEntity.setUploadedOn(new Timestamp(
								(new Date()).getTime()));
						testRunAttachmentEntity.setImageFlag("N");
						testRunAttachmentEntity.setVideoFlag("N");
						testRunAttachmentEntity.setResourceFlag("N");
						testRunAttachmentEntity.setEntityId(run.getId());
						LOGGER.debug("Before saving Attachment entity");
						session.save(testRunAttachmentEntity);
						LOGGER.debug("Attachment entity saved");
						
					}
				}
					//test scenario not executed scenario
					else {
						isTestExecuted=true;
						LOGGER.debug("handleJunitAutomationResults# Before Updating the run");
						run = TestRunFactory.findByPrimaryKey(session, testRunVO.getId());
						if (scriptResultVO.getExecutionComments()!=null) {
							run.setExecutionComments(scriptResultVO.getExecutionComments());
							if (run.getSchedule()!=null) {
								Schedule schedule = run.getSchedule();
								schedule.setComments(scriptResultVO.getExecutionComments());
								session.update(schedule);
							}
						}
						DomainValues runStatus = DomainValuesFactory
										.findByDomainId(session,
												"TRUN_STATUS_SKIPPED");
								run.setStatus(runStatus);
					}
					
					
				} else {
					isTestExecuted=true;
					TestStep teststepEntity=null;
					// Here a NORUN result also skips saving results and attachments, and the run
					// is marked SKIPPED.
					if(!"TC_CON_STATUS_NORUN".equalsIgnoreCase(scriptResultVO.getStatus())){
					saveJunitExecutionResults(session, tenantVO, qvo, testRunVO, user, run, commandExecuted, scriptResultVO, teststepEntity, Map, null);
					LOGGER.debug("Test Case");	
					Collection resourceList = testCaseEntity.getTestConfigurationVersion().getTestResourcesVersion();
					
					if (resourceList != null
							&& !resourceList.isEmpty()) {
						Iterator itr = resourceList.iterator();
											testResourcesVersion = (TestResourcesVersion) itr
								.next();
					}
				
							

			
						String projectName = "";

						// With no resource version, the project name stays empty and the source
						// path becomes the results folder itself, so the whole folder is zipped.
						if (testResourcesVersion != null && testResourcesVersion.getId() != null) {
							projectName = testResourcesVersion.getId().toString();
						}
						
						
						LOGGER.debug("configJarName in test execution::" + projectName);
						
						LOGGER.debug("final project Name in Execution:" + projectName);
						
						String resultSourcePath = executionResultsFolderPath 				
								+ "/"
								+ projectName+ "/";
						
						LOGGER.debug("ResultSource Path:" + resultSourcePath);

						String resultDestinationPath = StestUtilities
								.getAttachmentPath(
										session,
										ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)
								+ "/"
								+ run.getTestCaseVersion().getTestCase()
										.getCaseId() + "/" + run.getId() + "/";
						LOGGER.debug("resultDestinationPath: "+resultDestinationPath);

						resultSourcePath = resultSourcePath.substring(0,
								resultSourcePath.length() - 1);
						StestUtilities.checkIfValidPath(resultSourcePath);
						File file = new File(resultSourcePath);
						Attachment testRunAttachmentEntity = new AttachmentImpl();

						String zippedResultFilePath = resultSourcePath + ".zip";
						zippedResultFilePath = zippedResultFilePath.replace("/",
								File.separator);
						LOGGER.debug("zip file path  : " + zippedResultFilePath);
						StestUtilities.checkIfValidPath(zippedResultFilePath);
						File zipFile = new File(zippedResultFilePath);
						OutputStream out = new FileOutputStream(zipFile);
						ZipOutputStream zout = new ZipOutputStream(out);
						Closeable res = zout;

						try {
							Zip.zip(file, zout);
						} catch (IOException e) {
							LOGGER.printStackTrace(e);
						} finally {
						
								if(zout!=null){

								zout.close();
								}
								if(out!=null){

								out.close();
								}
								if(res!=null){

								res.close();
								}
							
					
						}
						StestUtilities.checkIfValidPath(resultDestinationPath);
						StestUtilities.checkIfValidPath(zippedResultFilePath);
						if (!new File(resultDestinationPath).exists()) {
							Boolean dir = new File(resultDestinationPath)
									.mkdirs();
							if (!dir)
								throw new StestSystemException();
						}
						File source = new File(zippedResultFilePath);
						File dest = new File(resultDestinationPath + "/" + run.getTestCaseVersion().getName() + ".zip");
						AutomationUtilities automationUtilities = new AutomationUtilities();
						LOGGER.debug("before copying the results");
						AutomationUtilities.copy(source, dest);
						String resultLocationToDB = run.getTestCaseVersion()
								.getTestCase().getCaseId()
								+ "/"
								+ run.getId()
								+ "/"
								+ run.getTestCaseVersion().getName()
								+ ".zip";
					
						
						LOGGER.debug("ResultLocation to DB:"+ resultLocationToDB);
						LOGGER.debug("before saving the test run attachment");
						testRunAttachmentEntity.setLocation(resultLocationToDB);
						testRunAttachmentEntity
								.setUploadedBy(user);
						testRunAttachmentEntity.setUploadedOn(new Timestamp(
								(new Date()).getTime()));
						testRunAttachmentEntity.setImageFlag("N");
						testRunAttachmentEntity.setVideoFlag("N");
						testRunAttachmentEntity.setResourceFlag("N");
						testRunAttachmentEntity.setEntityId(run.getId());
						session.save(testRunAttachmentEntity);
						LOGGER.debug("After saving the test run attachment");

					}
			
					//test case not executed
					else{
						LOGGER.debug("handleJunitAutomationResults# Before Updating the run");
						run = TestRunFactory.findByPrimaryKey(session, testRunVO.getId());
						LOGGER.debug("scriptResultVO.getExecutionComments(): " +scriptResultVO.getExecutionComments());
						if (scriptResultVO.getExecutionComments()!=null) {
							run.setExecutionComments(scriptResultVO.getExecutionComments());
							if (run.getSchedule()!=null) {
								Schedule schedule = run.getSchedule();
								schedule.setComments(scriptResultVO.getExecutionComments());
								session.update(schedule);
							}
						}
						DomainValues runStatus = DomainValuesFactory
										.findByDomainId(session,
												"TRUN_STATUS_SKIPPED");
								run.setStatus(runStatus);
					}
					
				}
	
	// Every branch above sets this flag, so the completion steps below always run once the lookups
	// succeed.
	if(isTestExecuted){
	
	run.setEndDate(new Timestamp((new Date()).getTime()));
	
// The new run label is one more than the highest existing count for the same set-to-case map, so 4
// earlier runs give "RUN_5". The count must be non-null, or intValue throws and the whole call
// fails.
Long count=TestRunFactory.getMaxRunCountBySetToCaseMap(session,run.getSetToCaseMap().getId());
	
	String testRunId = "RUN_" +(count.intValue()+1);
	
	LOGGER.debug("testRunId2: "+testRunId);
	run.setTestRunId(testRunId);
	run.setCreatedOn(new Timestamp(System.currentTimeMillis()));
	
	// Mark an incomplete run as complete
	LOGGER.debug("be4 reevaluation of status part");
	session.flush();
	// The status is re-read after the flush above so that scenario step and attachment rows saved
	// in this call are written first; an INCOMPLETE run is then promoted to COMPLETE, and any
	// other status, including SKIPPED, is left as it is.
	if ("TRUN_STATUS_INCOMPLETE".equalsIgnoreCase(run.getStatus().getDomainId())) {
		String newStatusDomainId = "TRUN_STATUS_COMPLETE";
		DomainValues newStatus = DomainValuesFactory.findByDomainId(session,
				newStatusDomainId);
		
		if (newStatus == null) {
			throw new IllegalStateException(
					"No test run status found for domainId: "
					+ newStatusDomainId);
		}
		
		run.setStatus(newStatus);
	}

	run.setLastModifiedBy(user);
	run.setLastUpdatedOn(new Timestamp((new Date()).getTime()));
	session.update(run);
	session.flush();
	String setToCaseMapStatusDomainId = this
	.reevaluateSetToCaseMapStatus(session, run
	.getSetToCaseMap());
	SetToCaseMap setToCaseMap = run.getSetToCaseMap();
	// The scheduled-run status follows the re-evaluated set-to-case map status first; the run's
	// own SKIPPED status is used only when the map is neither FAIL nor PASS, and any other
	// combination leaves the schedule status unchanged.
	if((setToCaseMapStatusDomainId).equalsIgnoreCase("TC_CON_STATUS_FAIL")){
		handleUpdateScheduledRunStatus(session, run.getId(), "SCHEDULED-TEST-RUN-FAIL");
		}else if((setToCaseMapStatusDomainId).equalsIgnoreCase("TC_CON_STATUS_PASS")){
			handleUpdateScheduledRunStatus(session, run.getId(), "SCHEDULED-TEST-RUN-PASS");
				}else if((run.getStatus().getDomainId()).equalsIgnoreCase("TRUN_STATUS_SKIPPED")){
					handleUpdateScheduledRunStatus(session, run.getId(), "SCHEDULED-TEST-RUN-SKIPPED");
					}
	
	DomainValues setToCaseMapStatus = DomainValuesFactory.findByDomainId(
	session, setToCaseMapStatusDomainId);
	
	// The set-to-case map status must map to a known domain value; otherwise the call fails here
	// after the run itself has already been updated and flushed.
	if (setToCaseMapStatus == null) {
		throw new IllegalStateException(
				"No setToCaseMapStatus status found for domainId: "
				+ setToCaseMapStatusDomainId);
	}
	
	
	setToCaseMap.setStatus(setToCaseMapStatus);
	
	// Generate LastRun Status
	this.reevaluateLastRunStatus(session, setToCaseMap, userSettings);
	session.update(setToCaseMap);
	
	// An activity log entry is written only when the call is not part of a collaboration.
	if(!collaboration){
		
	collaborationLogForTestExecution(session,
			activityType, run.getTestRunId(),
			run.getSetToCaseMap().getId(), run
			.getSetToCaseMap().getTestset().getId(),
			user.getUserId(),
			projectId,null,null);
	}
	}
} catch (Throwable th) {
LOGGER.printStackTrace(th);

throw new StestSystemException(th);
} finally {
LOGGER.endMethodInstrument("TestExecutionServiceBeanImpl",
		"handleJunitAutomationResults");
}
	}

	@Override
	protected void handleUpdateScheduledRunStatus(Session session, Long testRunId, String status) {
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"handleUpdateScheduledRunStatus");
		try {
			TestRun run = TestRunFactory.findByPrimaryKey(session, testRunId);			
			DomainValues scheduledStatus = DomainValuesFactory.findByDomainId(session, status);
			run.setScheduleStatus(scheduledStatus);
			if (status.equals("SCHEDULED-TEST-RUN-IN-PROGRESS")){
				run.setStartDate(new Timestamp(System.currentTimeMillis()));
			}
			session.update(run);		
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"handleUpdateScheduledRunStatus");
		}
	}

	@Override
	protected void handleUpdateJmeterRunStatus(Session session, UserSettings userSettings, Long testRunId, String status) {
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"handleUpdateJmeterRunStatus");
		try{
			TestRun run = TestRunFactory.findByPrimaryKey(session, testRunId);			
			DomainValues runStatus = DomainValuesFactory.findByDomainId(session, status);
			run.setStatus(runStatus);	
			run.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
			if (status.equalsIgnoreCase("JMETER-COMPLETED")){
				run.setEndDate(new Timestamp(System.currentTimeMillis()));
			}
			if (status.equalsIgnoreCase("JMETER-RUNNING")){
				run.setStartDate(new Timestamp(System.currentTimeMillis()));
			}
			TestCaseVersion tcaseVersion=	run.getTestCaseVersion();
			session.update(run);
			session.flush();
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"handleUpdateJmeterRunStatus");
		}
	}

	@Override
	protected void handleUpdateLoadRunnerRunStatus(Session session, UserSettings userSettings, Long testRunId, String status) {
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"handleUpdateLoadRunnerRunStatus");
		try{
			TestRun run = TestRunFactory.findByPrimaryKey(session, testRunId);			
			DomainValues runStatus = DomainValuesFactory.findByDomainId(session, status);
			run.setStatus(runStatus);	
			run.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));		
			if (status.equalsIgnoreCase("TRUN_STATUS_COMPLETE")){
				run.setEndDate(new Timestamp(System.currentTimeMillis()));
			}
			else{
				run.setStartDate(new Timestamp(System.currentTimeMillis()));
			}
			TestCaseVersion tcaseVersion=	run.getTestCaseVersion();
			session.update(run);
			session.flush();
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"handleUpdateLoadRunnerRunStatus");
		}
	}
}
