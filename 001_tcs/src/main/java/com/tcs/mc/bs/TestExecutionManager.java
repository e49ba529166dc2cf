/*
 * Drives test execution on a remote test management server over REST. Each public method checks
 * its arguments, fills request value objects, posts them with clientRequestForRestService under
 * the testExecutionManager/ path (or the aut/ path for adapter calls), and maps the JSON reply
 * into the caller's Status, TSTest, TestRun or ExecutionStep objects. Read methods list suite
 * tests, runs and step details; write methods record manual runs, direct runs, attachments,
 * sessions and session tests. The two runAutomaticTest methods resolve an automation type and
 * create runs, then either let the server execute the scripts or, when the server reports a cloud
 * setup, push the scripts to an adapter found over RMI and stream its results back in chunks. The
 * suite-level runAutomaticTestFor methods fetch a suite's test cases and feed them into the list
 * form of runAutomaticTest.
 */
package com.tcs.mc.bs;

import com.healthmarketscience.rmiio.RemoteInputStreamServer;
import com.healthmarketscience.rmiio.SimpleRemoteInputStream;
import com.tcs.mc.bs.util.Log;
import com.tcs.mc.bs.util.MasterCraftBSException;
import com.tcs.mc.bs.vo.Attachment;
import com.tcs.mc.bs.vo.Field;
import com.tcs.mc.bs.vo.Status;
import com.tcs.mc.bs.vo.User;
import com.tcs.mc.bs.vo.exec.Configuration;
import com.tcs.mc.bs.vo.exec.Execution;
import com.tcs.mc.bs.vo.exec.ExecutionStep;
import com.tcs.mc.bs.vo.exec.TestRun;
import com.tcs.mc.bs.vo.rplan.TSTest;
import com.tcs.mc.bs.vo.rplan.TestSuite;
import com.tcs.stest.alm.util.automation.AutomationEngine;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ScriptResultVO;
import com.tcs.stest.alm.vo.ScriptVO;
import com.tcs.stest.alm.vo.req.BaseLineVO;
import com.tcs.stest.alm.vo.rplan.ActivityVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.alm.vo.tcase.TestConfigurationVersionVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.util.automation.Utilities;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.rmi.Naming;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Inherits the connection id, connection URL, tenant details and the request, conversion and
 * validation helpers from ConnectionManager, so every request made here carries that one
 * connection id. The only state this class adds is the adapter keep-alive timer and the REST path
 * prefix.
 */
public class TestExecutionManager extends ConnectionManager {
	
	/**
	 * Keep-alive timer for the list form of runAutomaticTest, which replaces it when it starts and
	 * cancels it in its finally block. startTimerToUpdateAdapter also cancels it when a keep-alive
	 * request fails, so a broken connection stops the repeating task even while the run continues.
	 * The field holds only the timer most recently started on this instance.
	 */
	private Timer updateTimer = null;
	
	/**
	 * Delegates to the ConnectionManager constructor with a server URL, user id and password; any
	 * failure there surfaces as the checked exception before the manager can be used.
	 */
	public TestExecutionManager(String serverUrl, String userId, String pwd) throws MasterCraftBSException {
		super(serverUrl, userId, pwd);
	}
	
	/**
	 * Reuses an existing connection id against the given server URL instead of logging in with
	 * credentials.
	 */
	public TestExecutionManager(String connectionId, String serverUrl) throws MasterCraftBSException {
		super(connectionId,serverUrl);
	}
	
	/**
	 * Builds a manager that shares another manager's connection id and server URL, so requests
	 * from both carry the same connection id.
	 */
	public TestExecutionManager(ConnectionManager connectionManager) throws Exception {
		super(connectionManager.getConnectionId(), connectionManager.serverUrl);
	}

	/** Path segment, appended to the connection URL, under which the test execution REST services are hosted */
	protected String testExecutionManagerRest = "testExecutionManager/";
	
	/**
	 * Joins the inherited connectionUrl, the testExecutionManager/ prefix and the service name, so
	 * for example retrieveTestRuns posts to connectionUrl followed by
	 * testExecutionManager/retrieveTestRuns. The adapter calls that build connectionUrl plus aut/
	 * directly do not go through this prefix.
	 */
	private String getTestExecutionManagerUrl(String methodName){
		return connectionUrl+testExecutionManagerRest+methodName;
	}
	/**
	 * This method retrieves all the tests under a test suite present inside an activity of a particular release
	 * @param workspaceName name of system workspace
	 * @param releaseName name of release
	 * @param releaseIterationName name of releaseIteration
	 * @param activityName name of activity
	 * @param testSuiteName name of test suite
	 * @param teamName Team Name
	 * @return Collection instance containing TSTest objects for tests under test suite
	 * @throws MasterCraftBSException
	 */
	public List<TSTest> retrieveExecutionTSuiteTests(String workspaceName, String releaseName, String releaseIterationName, String activityName, String testSuiteName, String teamName) throws MasterCraftBSException{
		// Stays null unless the server returns at least one test, so callers must handle null as
		// well as a filled list.
		List<TSTest> tsTestList = null;
		try{
			// All six names are required; the connection id and workspace are checked together by
			// the inherited helper, and any failing check lands in the catch block below, which
			// rewraps it.
			throwErrorIfConnIdProNameNull(connectionId,workspaceName);
			throwErrorIfNull(releaseName,"Release Name");
			throwErrorIfNull(releaseIterationName,"Release Iteration Name");
			throwErrorIfNull(activityName,"Activity Name");
			throwErrorIfNull(testSuiteName,"Test Suite Name");
			throwErrorIfNull(teamName,"Team Name");
			
			ReleaseVO releaseVO = new ReleaseVO();
			releaseVO.setProjectName(workspaceName);
			releaseVO.setName(releaseName);
			releaseVO.setIterationPhase(releaseIterationName);
			releaseVO.setActivityName(activityName);
			releaseVO.setTestSuiteName(testSuiteName);
			releaseVO.setTeamName(teamName);
			// Fixed query type sent with every suite-test listing request, beside the release,
			// iteration, activity, suite and team that locate the suite.
			releaseVO.setQueryType("TestExecTSuiteTests");
			
			ObjectMapper mapper = new ObjectMapper();
			String connectUrl = getTestExecutionManagerUrl("retrieveExecutionSuiteTests");
			// The request body is a map whose keys are the parameter names the service reads;
			// clientRequestForRestService serialises it and returns the reply as a string.
			Map map = new HashMap();
			map.put("releaseVO", releaseVO);
			
			String output = clientRequestForRestService(connectUrl, map);
			// Asked for a plain Collection, Jackson yields a list holding one LinkedHashMap per
			// JSON object, and each map is converted to a value object in the loop. A JSON null
			// reply gives null, which takes the empty branch.
			Collection tsTestListFromServer = mapper.readValue(output, Collection.class);
			
			if(tsTestListFromServer != null && !tsTestListFromServer.isEmpty()){
				Iterator itr = tsTestListFromServer.iterator();
				tsTestList = new ArrayList<TSTest>();
				TestCaseVO caseVO = null;
				TSTest tsTest = null;
				while(itr.hasNext()){
					Map imap =(Map)itr.next();	
					// This mapper keeps Jackson's default of failing on unknown properties, so a
					// field in the reply that TestCaseVO does not declare aborts the whole listing
					// through the catch block.
					caseVO = mapper.convertValue(imap, TestCaseVO.class);
					tsTest = new TSTest();
					tsTest.setCaseId(caseVO.getCaseId());
					tsTest.setTestName(caseVO.getName());
					tsTest.setRevisionNo(caseVO.getVersionNo());
					// Status, run mode, engine and sign-off arrive as domain value objects and
					// only their display text is copied, so each of them has to be present in the
					// reply for the conversion of that test to complete.
					tsTest.setLastRunStatus(caseVO.getLastRunStatus().getDomainValue());
					tsTest.setOverAllStatus(caseVO.getStatus().getDomainValue());
					tsTest.setRunMode(caseVO.getCaseType().getDomainValue());
					tsTest.setAutomationEngine(caseVO.getAutoType().getDomainValue());
					tsTest.setSignOffStatus(caseVO.getSignOffVO().getDomainValue());
					// When the case carries a baseline list, only the first baseline's name is
					// kept on the TSTest.
					if(caseVO.getTestCaseBaseLines() != null){ 
						tsTest.setBaseline(caseVO.getTestCaseBaseLines().get(0).getName());
					}
					
					// The case's test configuration is copied into a Configuration with the same
					// three fields that runAutomaticTest later reads from an Execution, so the
					// object can be handed back unchanged.
					Configuration configuration = new Configuration();
					configuration.setConfigId(caseVO.getConfigVO().getTestConfigId());
					configuration.setName(caseVO.getConfigVO().getName());
					configuration.setVersionNo(caseVO.getConfigVO().getVersionNo());
					tsTest.setConfiguration(configuration);
					tsTest.setDataRowNo(caseVO.getDefaultDataRow());
					tsTestList.add(tsTest);
				}
				return tsTestList;
			}else{
				return tsTestList;
			}
		}catch(Exception e){
			// The stack trace is printed here and only the message travels in the rethrown
			// exception, which also applies to the argument checks above.
			e.printStackTrace();
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * This method retrieves all the Test Runs along with their statistical data(Passed, failed, blocked, successful, unsuccessful, not run) for a particular test(identified by caseId) under a test suite present inside an activity of a release  
	 * @param workspaceName name of workspace of system
	 * @param releaseName name of release
	 * @param releaseIterationName name of releaseIteration
	 * @param activityName name of activity
	 * @param testSuiteName name of test suite
	 * @param caseId case id of test
	 * @param teamName Team Name
	 * @return Collection instance containing TestRun objects containing statistical data
	 * @throws MasterCraftBSException
	 */
	public List<TestRun> retrieveTestRuns(String workspaceName, String releaseName, String releaseIterationName, String activityName, String testSuiteName, String caseId, String teamName) throws MasterCraftBSException{
		// Null when the server returns no runs for the case.
		List<TestRun> testRunsList = null;
		try{
			throwErrorIfConnIdProNameNull(connectionId,workspaceName);
			throwErrorIfNull(releaseName,"Release Name");
			throwErrorIfNull(releaseIterationName,"Release Iteration Name");
			throwErrorIfNull(activityName,"Activity Name");
			throwErrorIfNull(testSuiteName,"Test Suite Name");
			throwErrorIfNull(caseId,"Case Id");
			throwErrorIfNull(teamName,"Team Name");
			
			ReleaseVO releaseVO = new ReleaseVO();
			releaseVO.setProjectName(workspaceName);
			releaseVO.setName(releaseName);
			releaseVO.setIterationPhase(releaseIterationName);
			releaseVO.setActivityName(activityName);
			releaseVO.setTestSuiteName(testSuiteName);
			releaseVO.setTeamName(teamName);

			ObjectMapper mapper = new ObjectMapper();
			String connectUrl = getTestExecutionManagerUrl("retrieveTestRuns");
			Map map = new HashMap();
			map.put("releaseVO", releaseVO);
			// The case id goes as its own parameter next to releaseVO, which locates the suite the
			// same way as the suite-test listing.
			map.put("caseId", caseId);
			
			String output = clientRequestForRestService(connectUrl, map);
			Collection testRunsListFromServer = mapper.readValue(output, Collection.class);
			
			if(testRunsListFromServer != null && !testRunsListFromServer.isEmpty()){
				Iterator itr = testRunsListFromServer.iterator();
				testRunsList = new ArrayList<TestRun>();
				Map<String,Integer> statusCountMap = null;
				TestRun testRun = null;
				while(itr.hasNext()){
					Map imap = (Map)itr.next();
					// Each list element is one run converted to TestRunVO; as above, properties
					// the value object lacks make the call fail.
					TestRunVO runVO = mapper.convertValue(imap, TestRunVO.class);
					testRun = new TestRun();
					testRun.setId(runVO.getId());
					testRun.setRunId(runVO.getTestRunId());					
					// Run status and execution type arrive as domain values whose display text is
					// copied, while start and end times are taken as the server's preformatted
					// strings.
					testRun.setRunStatus(runVO.getStatus().getDomainValue());
					testRun.setStartTime(runVO.getStartDateString());
					testRun.setEndTime(runVO.getEndDateString());
					testRun.setRunType(runVO.getExecutionType().getDomainValue());
					testRun.setStartedBy(runVO.getTestedBy());
					testRun.setLastRunBy(runVO.getLastModifiedBy());
					testRun.setLastUpdatedOn(runVO.getLastUpdatedOn());
					testRun.setBuild(runVO.getBuildName());
					testRun.setScheduleId(runVO.getScheduleId());
					testRun.setDateSet(runVO.getDataset_tc_name());
					
					// Each run gets its own count map: Block and Fail come from the run's
					// dedicated counters, then every status the server tallies in its custom
					// status map is added under its display name. Because these are put later, a
					// custom status whose name is Block or Fail replaces the fixed entry.
					statusCountMap = new HashMap<String,Integer>();
					statusCountMap.put("Block",runVO.getBlock());
					statusCountMap.put("Fail",runVO.getFail());
					
					if(runVO.getCustomFieldStatusMap()!=null && !runVO.getCustomFieldStatusMap().isEmpty()){
						Iterator entries = runVO.getCustomFieldStatusMap().entrySet().iterator();
						while(entries.hasNext()){
							Map.Entry entry = (Map.Entry)entries.next();
							// Map values are still raw JSON maps, so each is converted to
							// DomainValueVO to read its display text and count; for example an
							// entry for Passed with count 4 puts Passed with the value 4.
							DomainValueVO dominaValueVO = mapper.convertValue(entry.getValue(), DomainValueVO.class);
							statusCountMap.put(dominaValueVO.getDomainValue(), dominaValueVO.getStatusCount());
						}
					}
					// The run's custom field data is handed through as the server's map without
					// conversion.
					testRun.setCustomFieldDataVOMap(runVO.getCustomFieldDataVOMap());
					testRun.setStatusCountMap(statusCountMap);
					testRunsList.add(testRun);
				}
				return testRunsList;
			}else{
				return testRunsList;
			}
		}catch(Exception e){
			e.printStackTrace();
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * This methods retrieves the execution details of a particular test run of a test present inside a test suite 
	 * @param workspace name of workspace of system
	 * @param releaseName name of release
	 * @param releaseIterationName name of releaseIteration
	 * @param activityName name of activity
	 * @param testSuiteName name of test suite
	 * @param caseId case id of test
	 * @param testRunId run id of the test run
	 * @param teamName Team Name
	 * @param getAttachments Set this value to true if attachments also have to be retrieved, false otherwise
	 * @param getScreenShots Set this value to true if screenshots also have to be retrieved, false otherwise
	 * @param startIndex -{DOES NOT WORK }Field not consider by back end code-This field will be helpful to take the updated test execution steps greater than startIndex 
	 * @param pageSize -{DOES NOT WORK }The number of test steps should be fetched
	 * @return Collection instance containing ExecutionStep objects for the test run
	 * @throws MasterCraftBSException
	 */
	public List<ExecutionStep> retrieveExecutionDetails(String workspace, String releaseName, String releaseIterationName, String activityName, String testSuiteName, String caseId, String testRunId, String teamName, boolean getAttachments, boolean getScreenShots, int startIndex, int pageSize) throws MasterCraftBSException{
		TestRunVO runVO = new TestRunVO();
		// Unlike the two listings above, this method returns an empty list rather than null when
		// nothing comes back.
		List<ExecutionStep> executionList = new ArrayList<ExecutionStep>();
		try{
			TestRunVO runVo = new TestRunVO();
			ExecutionStep executionStep = null;
			StepExecutionVO executionVO = null;
			
			throwErrorIfConnIdProNameNull(connectionId,workspace);
			throwErrorIfNull(releaseName,"Release Name");
			throwErrorIfNull(releaseIterationName,"Release Iteration Name");
			throwErrorIfNull(activityName,"Activity Name");
			throwErrorIfNull(testSuiteName,"Test Suite Name");
			throwErrorIfNull(caseId,"Case Id");
			throwErrorIfNull(testRunId,"Test Run Id");
			throwErrorIfNull(teamName,"Team Name");

			runVo.setReleaseName(releaseName);
			runVo.setReleaseIterationName(releaseIterationName);
			runVo.setActivityName(activityName);
			runVo.setTestSetName(testSuiteName);
			runVo.setProjectName(workspace);
			runVo.setCaseId(caseId);
			runVo.setTestRunId(testRunId);
			// The two flags ask the server for attachment and screenshot data with each step; only
			// steps that come back with entries get Attachment lists set, the others keep whatever
			// ExecutionStep starts with.
			runVo.setAttachments(getAttachments);
			runVo.setScreenShots(getScreenShots);
			runVo.setTeamName(teamName);
			
			ObjectMapper mapper = new ObjectMapper();
			
			String connectUrl = getTestExecutionManagerUrl("retrieveExecutionDetails");
			Map map = new HashMap();
			map.put("runVO", runVo);
			String output = clientRequestForRestService(connectUrl, map);
			Collection executionDetails = mapper.readValue(output, Collection.class);						
			
			if((executionDetails != null) && !executionDetails.isEmpty()){	
				
				Iterator itr = executionDetails.iterator();
				ExecutionStep stepExecution = null;
				while(itr.hasNext()){
					stepExecution = new ExecutionStep();
					// Jackson builds each JSON object inside an untyped Collection as a
					// LinkedHashMap, which this cast relies on.
					LinkedHashMap imap = (LinkedHashMap)itr.next();
										
					// The anonymous TypeReference converts into StepExecutionVO just as passing
					// the class would. Each step must carry a nested test step and a status, since
					// both are read right below.
					executionVO = (StepExecutionVO)mapper.convertValue(imap, new TypeReference<StepExecutionVO>(){});
					
					stepExecution.setActualResult(executionVO.getActualResult());
					stepExecution.setExpectedResult(executionVO.getTestStepVO().getExpectedResult());
					stepExecution.setStatus(executionVO.getStatus().getDomainValue());
					stepExecution.setDescription(executionVO.getTestStepVO().getDescription());
					// getStepNo composes the displayed number, including the dotted form used for
					// steps reached through a called test.
					stepExecution.setStepNo(getStepNo(executionVO));
					stepExecution.setStepExecutedOn(executionVO.getExecutedOn());
					stepExecution.setStepExecutedBy(executionVO.getExecutedBy());
					stepExecution.setDefects(executionVO.getDefectsCSV());
					
					// Attachments and screenshots go through the same getAttachmentDetails, and
					// the boolean marks every resulting Attachment as one or the other.
					if(executionVO.getAttachments()!=null && !executionVO.getAttachments().isEmpty()){
						List<Attachment> attachments = getAttachmentDetails(executionVO.getAttachments(),false);
						stepExecution.setAttachments(attachments);
					}
					if(executionVO.getScreenShots()!=null && !executionVO.getScreenShots().isEmpty()){
						List<Attachment> screenShots = getAttachmentDetails(executionVO.getScreenShots(),true);
						stepExecution.setScreenShots(screenShots);
					}					
					// getParameters joins the step's parameters into one comma-terminated string,
					// which is empty when the step has none.
					String parameters = getParameters(executionVO.getTestStepVO());
					stepExecution.setParameters(parameters);
					executionList.add(stepExecution);
				}									
				return executionList;
			}else{
				return executionList;
			}			
		}catch(Exception e){
			e.printStackTrace();
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * Converts the raw attachment maps of one step into Attachment objects, carrying the uploader
	 * as a User with id and display name, the upload time as the server's string and the file data
	 * as returned. A null or empty collection gives an empty list, never null.
	 */
	private List<Attachment> getAttachmentDetails(Collection attachmentsList,boolean isScreenShot) throws MasterCraftBSException{
		List<Attachment> attachments = new ArrayList<Attachment>();
		try{
			ObjectMapper mapper = new ObjectMapper();
			if((attachmentsList!= null) && !attachmentsList.isEmpty()){																
				AttachmentVO attachmentVO = null;
				Attachment attachment = null;
				User user = null;
				
				Iterator itr = attachmentsList.iterator();
				while(itr.hasNext()){
					Map imap = (Map)itr.next();
					// Unknown properties are ignored for attachment maps; the setting stays on
					// this mapper, so repeating it on each pass has the same effect as setting it
					// once before the loop.
					mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					attachmentVO = mapper.convertValue(imap, AttachmentVO.class);
					
					attachment = new Attachment();
					attachment.setName(attachmentVO.getAttachmentName());
					attachment.setScreenShot(isScreenShot);
					user = new User();
					user.setUserId(attachmentVO.getUploadedBy());
					user.setUserName(attachmentVO.getUploadedByUserName());
					attachment.setUploadedBy(user);
					attachment.setUploadedOn(attachmentVO.getUploadedOnStr());					
					attachment.setFileData(attachmentVO.getFileData());
					attachments.add(attachment);
				}			
				return attachments;
			}else{
				return attachments;
			}
		}catch(Exception e){
			e.printStackTrace();
			throw new MasterCraftBSException(e.getMessage());
		}		
	}
	
	/**
	 * This methods executes a particular test manually and creates a run with a status, custom fields values and executed data for all the execution steps  
	 * @param workspaceName  name of system workspace
	 * @param releaseName name of release
	 * @param releaseIterationName name of releaseIteration
	 * @param activityName name of activity
	 * @param testSuiteName name of test suite
	 * @param caseId case id of test
	 * @param buildName buildname
	 * @param teamName Team Name
	 * @param runCustomFieldValues Contains key and value pairs for custom fields values
	 * @param executionStepList Contains the executed data of the steps
	 * @param isStop passing a parameter which is set to true avoids checking in of test set and test case
	 * @return status object containing the status of the operation
	 * @throws MasterCraftBSException
	 */
	public Status addRuntoTest(String workspaceName, String releaseName, String releaseIterationName, String activityName, String testSuiteName, String caseId, String buildName,String teamName, Map<String,Field> runCustomFieldValues, List<ExecutionStep> executionStepList, boolean isStop) throws MasterCraftBSException{
		TestRunVO runVO = new TestRunVO();
		Status status = null;
		try{
			TestRunVO runVo = new TestRunVO();
			StepExecutionVO stepExecutionVO = null;
			ExecutionStep executionStep = null;
			
			throwErrorIfConnIdProNameNull(connectionId,workspaceName);
			throwErrorIfNull(releaseName,"Release Name");
			throwErrorIfNull(releaseIterationName,"Release Iteration Name");
			throwErrorIfNull(activityName,"Activity Name");
			throwErrorIfNull(testSuiteName,"Test Suite Name");
			throwErrorIfNull(caseId,"Case Id");
			throwErrorIfNull(executionStepList,"Execution Step List");
			throwErrorIfNull(teamName,"Team Name");
			// The step list must be non-null and non-empty, and each step must carry an actual
			// result, a status and a step number; one step failing these checks stops the whole
			// call before any request is sent.
			if(executionStepList.size()==0){
				throw new IllegalArgumentException("Minimum one Execution Step is required to add run to test.");
			}
			// Steps are keyed by their step number, so two steps with the same number leave only
			// the later one in the request; for example steps numbered 1, 2 and 2 send two
			// entries.
			Map<String,StepExecutionVO> stepExecutionDataVOMap = new HashMap<String,StepExecutionVO>();
			for(int i=0; i<executionStepList.size(); i++){
				stepExecutionVO = new StepExecutionVO();
				executionStep = executionStepList.get(i);
				
				throwErrorIfNull(executionStep.getActualResult(),"Actual Result of Execution Step");
				throwErrorIfNull(executionStep.getStatus(),"Status of Execution Step");
				throwErrorIfNull(executionStep.getStepNo(),"Step No of Execution Step");
				
				stepExecutionVO.setActualResult(executionStep.getActualResult());
				// The step status is sent as the domain value text for the server to resolve.
				stepExecutionVO.setStatusDV(executionStep.getStatus());
				stepExecutionVO.setStepNo(executionStep.getStepNo());
				stepExecutionDataVOMap.put(executionStep.getStepNo(), stepExecutionVO);
			}
		
			
			CustomFieldDataVO customFieldDataVO;
			Map<String,CustomFieldDataVO> customFieldDataVOMap = new HashMap<String,CustomFieldDataVO>();				
			// A null custom-field map is allowed and sends an empty map, but a non-null empty map
			// is rejected. Each Field is converted by the inherited formCustomFieldDataVO and
			// stored under its original key.
			if(runCustomFieldValues != null){
				Map<String,Field> fieldValues = runCustomFieldValues;
				Field testRunField = null;
				Set keySet = fieldValues.keySet();
				Iterator itr = keySet.iterator();
				String key = null;
				if(fieldValues.size()==0){
					throw new IllegalArgumentException("Test Run field values map is empty.");
				}
				while(itr.hasNext()){
					key=itr.next().toString();
					testRunField = fieldValues.get(key);
					customFieldDataVO = formCustomFieldDataVO(testRunField);
					customFieldDataVOMap.put(key, customFieldDataVO);
				}				
			}
			
			runVo.setReleaseName(releaseName);
			runVo.setReleaseIterationName(releaseIterationName);
			runVo.setActivityName(activityName);
			runVo.setTestSetName(testSuiteName);
			runVo.setBuildName(buildName);
			runVo.setProjectName(workspaceName);
			runVo.setCaseId(caseId);
			// The server checks the test set and test case in when the run calculation is
			// considered, which isStop true avoids.
			runVo.setConsiderRunCal(!isStop);
			runVo.setTeamName(teamName);
			
			ObjectMapper mapper = new ObjectMapper();
			
			String connectUrl = getTestExecutionManagerUrl("executeManualTest");
			Map map = new HashMap();
			map.put("runVO", runVo);		
			// The executeManualTest service reads the run header, the custom fields and the
			// per-step results from these three keys.
			map.put("customFieldDataVOMap",customFieldDataVOMap);			
			map.put("stepExecutionDataVOMap",stepExecutionDataVOMap);
			
			String output = clientRequestForRestService(connectUrl, map);
			// The reply is a single status object; its one message becomes a one-element message
			// list.
			ALMStatusVO statusVO = mapper.readValue(output, ALMStatusVO.class);
			
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			
			List messageList = new ArrayList<String>();
			messageList.add(statusVO.getMessage());
			status.setMessages(messageList);
			// Throughout this class the run's resulting status is read from the esignature text of
			// ALMStatusVO and the created run id from its entity id.
			status.setRunStatus(statusVO.getEsignatureText());
			status.setRunId(statusVO.getEntityId());
			
			return status;							
		}catch(Exception e){
			e.printStackTrace();
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * Keep-alive call run by the timer of the list form of runAutomaticTest: it posts the tenant
	 * code and this connection's id to aut/updateAdapterDetails. On any failure it cancels
	 * updateTimer so the task does not repeat, then throws; the timer task catches and prints that
	 * exception.
	 */
	private void startTimerToUpdateAdapter() throws MasterCraftBSException{
		Map map = new HashMap();
		String connectUrl = null;
		String output = null;
		try{
			map.put("domainCode", this.tenantVO.getTenantCode());
			map.put("adapterId", this.connectionId);
			connectUrl = connectionUrl+"aut/"+"updateAdapterDetails";
			output = clientRequestForRestService(connectUrl, map);
		} catch (Exception e) {
			e.printStackTrace();
			if(updateTimer!=null){
				updateTimer.cancel();
			}
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * This methods executes all the tests, present as execution objects, under a test suite using the specified automation engine and adapter 
	 * @param workspaceName name of system workspace
	 * @param releaseName name of release
	 * @param releaseIterationName name of releaseIteration
	 * @param activityName name of activity
	 * @param testSuiteName name of test suite
	 * @param automationType type of automation engine used for execution
	 * @param adapterName name of the NC Adapter to be used for execution
	 * @param buildName buildName
	 * @param teamName Team Name
	 * @param runCustomFieldValues Contains key and value pairs for custom fields values of a run
	 * @param executionList Contains execution objects for each test in the test suite
	 * @return Collection instance containing status objects for all runs created for test executions
	 * @throws MasterCraftBSException
	 */
	public List<Status> runAutomaticTest(String workspaceName, String releaseName, String releaseIterationName, String activityName, String testSuiteName, String automationType, String adapterName, String buildName, String teamName, Map<String,Field> runCustomFieldValues, List<Execution> executionList) throws MasterCraftBSException{
		// Holds the run the server creates for the whole batch; it starts as an empty object, is
		// replaced by the createRunForAutomaticTest reply, and the catch block reads its adapter
		// to decide whether to free the adapter. The order of work is: translate every Execution
		// into a per-case TestRunVO, create the run, fetch the scripts, execute them on the server
		// or through the remote adapter, and collect one Status per case.
		TestRunVO testRunVO = new TestRunVO();
		Map map = null;
		ObjectMapper mapper = new ObjectMapper();
		String connectUrl = null;
		try{
			// Keeps the adapter details updated on the server every 10 minutes while the run is in progress
			updateTimer = new Timer();
			// With delay and period of 600000 ms the task first fires ten minutes after this point
			// and then every ten minutes. It is started before the argument checks, and the
			// finally block cancels it on every exit, including a validation failure.
			updateTimer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					try {
						startTimerToUpdateAdapter();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 10*60*1000, 10*60*1000);
			String autoTypeDomainId = null;
			TestRunVO inputTestRunVO = new TestRunVO();	
			throwErrorIfConnIdProNameNull(connectionId,workspaceName);
			throwErrorIfNull(releaseName,"Release Name");
			throwErrorIfNull(releaseIterationName,"Release Iteration Name");
			throwErrorIfNull(activityName,"Activity Name");
			throwErrorIfNull(testSuiteName,"Test Suite Name");
			throwErrorIfNull(automationType,"Automation Type");
			throwErrorIfNull(adapterName, "Adapter Name");
			throwErrorIfNull(teamName,"Team Name");
			throwErrorIfNull(executionList,"Execution List");
			
			// The caller's automation type name is exchanged for the server's domain id, which
			// selects the per-engine branch below; the reply text is used exactly as returned.
			connectUrl = getTestExecutionManagerUrl("getAutomationType");
			map = new HashMap();
			map.put("getAutomationType",automationType);
			autoTypeDomainId = clientRequestForRestService(connectUrl, map);
			
			Execution execution = null;
			List<TestRunVO> testRunVOList = new ArrayList<TestRunVO>();
			TestRunVO runVO = null;
			// Each Execution becomes one TestRunVO carrying only the fields its engine uses; a
			// null entry or a missing case id aborts the whole batch before any run is created.
			for(int i=0; i< executionList.size(); i++){
				runVO = new TestRunVO();
				execution = executionList.get(i);
				throwErrorIfNull(execution,"Execution object of List");
				throwErrorIfNull(execution.getCaseId(),"caseId of execution object");
				runVO.setCaseId(execution.getCaseId());
				// Domain ids containing AUTO-TYPE-RAFT- are tested first by substring, the fixed
				// engine ids next by case-insensitive equality, and ids containing
				// GENERIC-AUTO-TYPE last. A domain id matching none of them still yields a run
				// holding only the case id.
				if(autoTypeDomainId.indexOf("AUTO-TYPE-RAFT-") != -1){
					if(execution.getExitOnFailure()!=null){
						// matches() must cover the whole string, so the alternation accepts
						// exactly true or false in any letter case, such as True or FALSE; a
						// missing value is sent as the string false.
						if(!execution.getExitOnFailure().matches("(?i)^true|false$")){
							throw new IllegalArgumentException("exitOnFailure should be either 'true'||'false'||'True'||'False' for  : "+execution.getCaseId()+".");
						}
						runVO.setExitOnFailure(execution.getExitOnFailure());
					}else{
						runVO.setExitOnFailure("false");
					}
					
					//Set Raft Iteration(DataRow) to Execution Obj.
					Boolean isValid = validateDataRowNo(execution.getDataRowNo());
					if(!isValid){
						throw new IllegalArgumentException("Please provide valid Data Row No for  : "+execution.getCaseId()+".");
					}
					runVO.setRaftIteration(execution.getDataRowNo());
					
					runVO.setRunTimeExtensionName(execution.getRunTimeExtensionName());
					
					// A configuration is optional, but when given its name, version number and id
					// are all required; for example one with a name and id but no version is
					// rejected with the case id in the message.
					if(execution.getConfiguration()!=null){
						if(execution.getConfiguration().getName() == null){
							throw new IllegalArgumentException("Please provide name of Configuration for  : "+execution.getCaseId()+".");
						}
						if(execution.getConfiguration().getVersionNo()==null){
							throw new IllegalArgumentException("Please provide versionNo of Configuration for  : "+execution.getCaseId()+".");
						}
						if(execution.getConfiguration().getConfigId() == null){
							throw new IllegalArgumentException("Please provide configId of Configuration for  : "+execution.getCaseId()+".");
						}						
						runVO.setTestConfigurationVersionName(execution.getConfiguration().getName());
						runVO.setTestConfigurationVersionNo(execution.getConfiguration().getVersionNo());
						runVO.setTestConfigurationId(execution.getConfiguration().getConfigId());
					}					
				}else if("AUTO-TYPE-RFT".equalsIgnoreCase(autoTypeDomainId)){
					throwErrorIfNull(execution.getDatapoolIterationCount(),"DataPool Iteration count");
					if(execution.getDatapoolIterationCount().equals("0")){
						throw new IllegalArgumentException("Please provide valid Datapool Iteration Count.It cannot be 0");
					}
					//Set Datapool Iteration count
					String datapool = validateDataPoolIteration(execution.getDatapoolIterationCount());
					runVO.setDatapool(datapool);
					
					//Set RunArguments
					runVO.setRunArguments(execution.getRunArguments());										
				}else if("AUTO-TYPE-SOAPUI".equalsIgnoreCase(autoTypeDomainId)){
					// AUTO-TYPE-SOAPUI runs take the runtime extension name and send the caller's
					// dataset in dataset_tc_name, both without checks.
					runVO.setRunTimeExtensionName(execution.getRunTimeExtensionName());
					runVO.setDataset_tc_name(execution.getDataset());					
				}else if("AUTO-TYPE-JUNIT".equalsIgnoreCase(autoTypeDomainId)){
					// AUTO-TYPE-JUNIT runs carry only the runtime extension name.
					runVO.setRunTimeExtensionName(execution.getRunTimeExtensionName());					
				}else if("AUTO-TYPE-QTP".equalsIgnoreCase(autoTypeDomainId)){
					// Set Dataset and Runtime extenstion name
					runVO.setRunTimeExtensionName(execution.getRunTimeExtensionName());
					runVO.setDataset_tc_name(execution.getDataset());					
					
					// The iteration CSV is a mode keyword followed by row numbers; in this list
					// form it stays null when no iteration mode is given.
					String iterationModeCSV=null;
					if(execution.getIterationMode()!=null){	
						// With matches() the alternation has to cover the whole value, so only the
						// three mode phrases pass, in any letter case.
						if(!execution.getIterationMode().matches("(?i)^Run one iteration|Run on all rows|Run on set of rows$")){
							throw new IllegalArgumentException("Iteration Mode should be either 'Run one iteration'||'Run on all rows'||'Run on set of rows'");
						}
						
						// The whole value must match again, so this branch is taken only for Run
						// one iteration; a start of 3 gives QTP-ONE-ITERATION,3 and any end value
						// is ignored.
						if(execution.getIterationMode().matches("(?i)^Run one iteration")){
							if(execution.getIterationStart()==null){
								throw new IllegalArgumentException("Iteration Start cannot be null");
							}
							validateQTPIterationMode(execution.getIterationStart(), "Iteration Start");																					
							iterationModeCSV = "QTP-ONE-ITERATION"+","+execution.getIterationStart();
						}else if(execution.getIterationMode().matches("(?i)^Run on set of rows")){
							// Both bounds must be present, non-zero integers with start not above
							// end; start 2 and end 5 give QTP-RUN-ON-SET-OF-ROWS,2,5, 5 and 2 are
							// rejected, and equal bounds pass.
							Integer iterationStart = 0;
							Integer iterationEnd = 0;
							
							if(execution.getIterationStart()==null){
								throw new IllegalArgumentException("Iteration Start cannot be null");
							}
							iterationStart = validateQTPIterationMode(execution.getIterationStart(), "Iteration Start");
							if(execution.getIterationEnd()==null){
								throw new IllegalArgumentException("Iteration End cannot be null");
							}
							iterationEnd = validateQTPIterationMode(execution.getIterationEnd(), "Iteration End");
							if(iterationStart>iterationEnd){
								throw new IllegalArgumentException("Iteration Start should be less than Iteration End");
							}							
							iterationModeCSV = "QTP-RUN-ON-SET-OF-ROWS"+","+iterationStart+","+iterationEnd;							
						}else{
							// Run on all rows needs no numbers, so the keyword alone is sent.
							iterationModeCSV = "QTP-RUN-ON-ALL-ROWS";
						}
					}					
					runVO.setQtpIterationCSV(iterationModeCSV);
					// In this branch the configuration fields are copied without the completeness
					// checks applied to AUTO-TYPE-RAFT- ids.
					if(execution.getConfiguration()!=null){
						runVO.setTestConfigurationVersionName(execution.getConfiguration().getName());
						runVO.setTestConfigurationVersionNo(execution.getConfiguration().getVersionNo());
						runVO.setTestConfigurationId(execution.getConfiguration().getConfigId());
					}
				}else if(autoTypeDomainId.indexOf("GENERIC-AUTO-TYPE") != -1){	
					// Set Test Configuration
					if(execution.getConfiguration()!=null){
						runVO.setTestConfigurationVersionName(execution.getConfiguration().getName());
						runVO.setTestConfigurationVersionNo(execution.getConfiguration().getVersionNo());
						runVO.setTestConfigurationId(execution.getConfiguration().getConfigId());
					}
					if(execution.getRunTimeExtensionName()!=null){
						runVO.setRunTimeExtensionName(execution.getRunTimeExtensionName());
					}
				}				
				testRunVOList.add(runVO);
			}
			
			// Run-level custom fields follow the same rule as addRuntoTest: null sends an empty
			// map and an empty map is rejected.
			CustomFieldDataVO customFieldDataVO;
			Map<String,CustomFieldDataVO> customFieldDataVOMap = new HashMap<String,CustomFieldDataVO>();				
			if(runCustomFieldValues != null){
				Map<String,Field> fieldValues = runCustomFieldValues;
				Field testRunField = null;
				Set keySet = fieldValues.keySet();
				Iterator itr = keySet.iterator();
				String key = null;
				if(fieldValues.size()==0){
					throw new IllegalArgumentException("Test Run field values map is empty.");
				}
				while(itr.hasNext()){
					key=itr.next().toString();
					testRunField = fieldValues.get(key);
					customFieldDataVO = formCustomFieldDataVO(testRunField);
					customFieldDataVOMap.put(key, customFieldDataVO);
				}				
			}			
			// The batch header carries the suite location, build, adapter and domain id and nests
			// the per-case list, from which the server creates the runs.
			inputTestRunVO.setReleaseName(releaseName);
			inputTestRunVO.setReleaseIterationName(releaseIterationName);
			inputTestRunVO.setActivityName(activityName);
			inputTestRunVO.setTestSetName(testSuiteName);
			inputTestRunVO.setBuildName(buildName);
			inputTestRunVO.setProjectName(workspaceName);
			inputTestRunVO.setTeamName(teamName);
			inputTestRunVO.setAutomationType(autoTypeDomainId);
			inputTestRunVO.setAdapter(adapterName);
			inputTestRunVO.setTestRunVOList(testRunVOList);
			
			
			connectUrl = getTestExecutionManagerUrl("getCloudDetails");
			map = new HashMap();
			// The cloud flag comes back as text and is compared case-insensitively to true below,
			// choosing execution on a remote adapter reached over RMI instead of execution by the
			// server.
			String isCloud = clientRequestForRestService(connectUrl, map);
			
			connectUrl = getTestExecutionManagerUrl("createRunForAutomaticTest");
			map = new HashMap();		
			map.put("customFieldDataVOMap",customFieldDataVOMap);
			map.put("inputTestRunVO",inputTestRunVO);
			
			// createRunForAutomaticTest answers with the run object that later requests pass back,
			// and it supplies the adapter and execution folder id used below.
			String output = clientRequestForRestService(connectUrl, map);			
			// Unknown properties are ignored from here on for every later read through this
			// mapper, including the script and status lists.
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			testRunVO = mapper.readValue(output, TestRunVO.class);
			// The team name is set again on the returned run because later requests send this
			// object back to the server.
			testRunVO.setTeamName(teamName);
			
			Log.logger("after creating run");
			connectUrl = getTestExecutionManagerUrl("prepareForAutomaticExecution");	
			map = new HashMap();
			map.put("testRunVO",testRunVO);
			map.put("projectName",workspaceName);
			output = null;
			// The server prepares the created run's scripts and returns one ScriptVO map per test,
			// converted in the loop below; their run ids drive the cloud loop and the final
			// statistics.
			output = clientRequestForRestService(connectUrl, map);
			List<ScriptVO> scriptVOListFromServer = (List<ScriptVO>)mapper.readValue(output, List.class);
			
			//Forming ScriptVOList
			List<ScriptVO> scriptVOList = new ArrayList<ScriptVO>();
			Iterator itr = scriptVOListFromServer.iterator();
			ScriptVO scriptVO = null;
			while(itr.hasNext()){
				Map imap = (Map)itr.next();
				scriptVO = mapper.convertValue(imap, ScriptVO.class);
				scriptVOList.add(scriptVO);
			}
			Log.logger("after forming scriptVO");
			
			List returnList = new ArrayList();
			List runList =new ArrayList();
			ScriptResultVO scriptResultVO = null;
			AutomationEngine automationEngine = null;
			
			List<Status> statusList = new ArrayList<Status>();

			if(isCloud.equalsIgnoreCase("true")){
				String apiTestFolder = null;
				String testFolderTemp = null;
				String resultFolderTemp = null;
				String apiResultFolder = null;
				String resultsFolder = null;
				String testResultFolder = null;
				String apiResultsFolderPath = null;
				// Scripts and results are staged under an APISmartTest folder inside the JVM temp
				// directory, with one subfolder per execution folder id.
				String tmpDirStr = System.getProperty("java.io.tmpdir");
				// The properties file is looked up on the classpath first and then in the working
				// directory; without either the run fails and the catch block attempts the adapter
				// release.
				InputStream fis =ConnectionManager.class.getResourceAsStream("/IntegrationAPI.properties");
				if(fis == null ){
					File propsFile = new File("IntegrationAPI.properties");
					if(!propsFile.exists()){
						throw new MasterCraftBSException("Unable to locate 'IntegrationAPI.properties' file");
					}
					fis = new FileInputStream(propsFile);
				}
				
				Properties configProps = new Properties();
				configProps.load(fis);
				String ipAddress = null;
				ipAddress = configProps.getProperty("ip.address");
				String portNo = configProps.getProperty("rmiio.stream.port");
				// When present, these system properties fix the port rmiio uses for exported
				// streams and the host name RMI puts into exported references, so the remote
				// adapter can reach back to this JVM to read the script zip.
				if(portNo != null && !portNo.isEmpty()){
					System.setProperty("com.healthmarketscience.rmiio.exporter.port", portNo);
				}
				if(ipAddress != null && !ipAddress.isEmpty()){
					System.setProperty("java.rmi.server.hostname", ipAddress);
				}
				testFolderTemp = tmpDirStr+File.separator+"APISmartTest";
				new File(testFolderTemp).mkdir();
				apiTestFolder = testFolderTemp+File.separator+testRunVO.getExecutionFolderId();
				new File(apiTestFolder).mkdir();
				connectUrl = getTestExecutionManagerUrl("getAdapterIP");
				map = new HashMap();
				map.put("adapterName",adapterName.toLowerCase());
				String testAdapterIP = clientRequestForRestService(connectUrl, map);
				// The adapter is bound in the RMI registry under its lower-cased name at the
				// address the server reports, so an adapter named MyAdapter is looked up as
				// myadapter.
				String url = "rmi://"+testAdapterIP+"/"+adapterName.toLowerCase();
				automationEngine = (AutomationEngine) Naming.lookup(url);
				// Session, test and engine are started on the adapter in this order before the
				// scripts are copied; stopEngine is called only after all scripts have run.
				automationEngine.startSession();
				automationEngine.startTest(testRunVO.getExecutionFolderId());
				automationEngine.startEngine();
				List resultList = new ArrayList();
				map = new HashMap();
				map.put("executionFolderPath", testRunVO.getExecutionFolderId());
				// The server returns the run's scripts as one Base64 text, decoded here into the
				// bytes of a zip archive.
				connectUrl =connectionUrl+"aut/getScripts";
				output = clientRequestForRestService(connectUrl, map);			
				Base64 decoder = new Base64();
				byte[] imgBytes = decoder.decode(output);	
				if(imgBytes == null){
					Log.logger("InputStream : data from server is null");
				}
				// The bytes are written to a zip file named after the per-run folder plus .zip,
				// beside that folder, and the path is passed to Utilities.checkIfValidPath before
				// being read back.
				String zippath = apiTestFolder+".zip";
				File f = new File(zippath);
				FileOutputStream fileOutputStream = new FileOutputStream(f);
				BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
				bufferedOutputStream.write(imgBytes);
				bufferedOutputStream.flush();
				RemoteInputStreamServer remoteFileData = null;
				InputStream fileData = null; 
				Utilities.checkIfValidPath(zippath);
				fileData = new FileInputStream(zippath); 
				// The zip is exposed as an rmiio remote stream; export() hands the adapter a
				// handle it reads over RMI during copyTestScripts, so the local stream is closed
				// only after that call returns.
				remoteFileData = new SimpleRemoteInputStream(fileData);
				automationEngine.copyTestScripts(remoteFileData.export(), testRunVO.getExecutionFolderId());
				Log.logger("Scripts copied to Adapter:cloud Instance");
				if(fileData!=null){
					fileData.close();
					fileData =null;
				}
				String executionResultsFolderPath = null;
				Map<String,String> resultsFlgMap = new HashMap<String, String>();
				// Scripts are executed one at a time in the server's order; each is flagged as
				// part of a multi-test batch when there is more than one and given its 1-based
				// position, so the second of three gets current count 2 and total 3.
				for(int scriptVOCount = 0 ; scriptVOCount <scriptVOList.size(); scriptVOCount++){
					Long runpk=null;
					scriptVO = scriptVOList.get(scriptVOCount);
					if(scriptVOList.size() > 1){
						scriptVO.setMultipleTest(true);
					}
					scriptVO.setTotalTestCount(scriptVOList.size());
					scriptVO.setCurrentTestCount(scriptVOCount + 1);
					String msg = "Starting Execution of test "+(scriptVOCount+1)+ " out of "+ scriptVOList.size();
					scriptVO.setMsg(msg);
					// The script's test run id is parsed as a long, so a non-numeric id aborts the
					// batch; the value marks the run in progress and is collected in runList for
					// the final statistics.
					runpk = new Long(scriptVO.getTestRunId());
					
					map = new HashMap();
					map.put("runpk",runpk);
					map.put("status","SCHEDULED-TEST-RUN-IN-PROGRESS");
					connectUrl=connectionUrl+"aut/updateScheduledRunStatus";
					output = clientRequestForRestService(connectUrl, map);
					
					Log.logger("Execution started Cloud: "+ scriptVO.getCaseId());
					// Utilities.prepareForInvocation drives the execution on the adapter and
					// returns its result, which is appended to resultList; every later upload
					// sends the whole list gathered so far together with the script's index.
					scriptResultVO = Utilities.prepareForInvocation(scriptVO,automationEngine);
					resultList.add(scriptResultVO);
					Log.logger("Execution ended cloud:  "+ scriptVO.getCaseId());
					
					// Results for each script land under APISmartTest/Results and the execution
					// folder id; captureExecutionResults pulls them from the adapter and returns
					// the path of a local archive.
					resultFolderTemp = testFolderTemp+File.separator+"Results";
					new File(resultFolderTemp).mkdir();
					apiResultFolder = resultFolderTemp+File.separator+testRunVO.getExecutionFolderId();				
					new File(apiResultFolder).mkdir();
					
					apiResultsFolderPath = Utilities.captureExecutionResults(automationEngine,testRunVO.getExecutionFolderId(),scriptVO.getCaseId(),scriptVO.getTestRunId(),autoTypeDomainId,apiResultFolder);
					Log.logger("Results captured from Adapter to API:cloud instance");
					testRunVO.setAutomationType(autoTypeDomainId);
					// Results of engines other than AUTO-TYPE-RAFT- go up as one Base64 body in a
					// single captureAndUpdateResult call, whose reply is kept as the server's
					// results folder path for the final cleanup.
					if(autoTypeDomainId.indexOf("AUTO-TYPE-RAFT-") == -1 ){
						FileInputStream resultFileData = null;
						resultFileData = new FileInputStream(apiResultsFolderPath);
						decoder = new Base64();
						byte[] imgB = IOUtils.toByteArray(resultFileData);
						String encodedStr = Base64.encodeBase64String(imgB);
					
						map = new HashMap();
						map.put("testRunVO", testRunVO);
						map.put("caseId", scriptVO.getCaseId());
						map.put("automationType", autoTypeDomainId);
						map.put("runId", scriptVO.getTestRunId());
						map.put("resultList", resultList);
						map.put("scriptVOCount", scriptVOCount);
						map.put("data",encodedStr);
						map.put("timeZone", automationEngine.getAdapterTimeZone());
						connectUrl = connectionUrl+"aut/captureAndUpdateResult";
						executionResultsFolderPath = clientRequestForRestService(connectUrl, map);
						Log.logger("after sending  result to server: "+ scriptVO.getCaseId());
						if(resultFileData!=null)
							resultFileData.close();						
					}else{
						// AUTO-TYPE-RAFT- results are unzipped into a per-case folder, zipped
						// again through Utilities.zipChunks and sent whole, then the Bitmaps
						// folder is sent again in batches, and a closing captureAndUpdateResult
						// call follows.
						String unzipPath = apiResultFolder+File.separator+ scriptVO.getCaseId() +File.separator;
						new File(apiResultFolder+File.separator+ scriptVO.getCaseId()).mkdirs();
						Utilities.unzipFolder(apiResultsFolderPath,unzipPath);
						
						map = new HashMap();
						// This map is reused for every chunk of the case: only data is replaced,
						// so the folder id, case id and type go with each request.
						map.put("executionFolderId", testRunVO.getExecutionFolderId());
						map.put("caseId", scriptVO.getCaseId());
						map.put("automationType", autoTypeDomainId);
						String executionResultsFolderPathApi = null;
						File file = new File(unzipPath);
						Utilities.zipChunks(file,apiResultsFolderPath,true);
						FileInputStream captureData = new FileInputStream(apiResultsFolderPath);
						decoder = new Base64();
						decoder = new Base64();
						byte[] imgB = IOUtils.toByteArray(captureData);
						String encodedStr = Base64.encodeBase64String(imgB);
						map.put("data",encodedStr);
						String connectUrll = connectionUrl+"aut/captureResultsByChunk";
						executionResultsFolderPath = clientRequestForRestService(connectUrll, map);
						if(captureData!=null){
							captureData.close();
						}
						// Bitmaps are sent in chunks of a configurable number of files
						String sourceFilePath = unzipPath+File.separator+"Bitmaps";
						// Each batch is staged in rest/Bitmaps under the case folder and the rest
						// folder is zipped over the same archive path, so every chunk request
						// carries only the files copied since the previous send.
						String destinationFileParentPath = unzipPath+File.separator+"rest"+File.separator+"Bitmaps"+File.separator;
						File desinationfileParent = new File(destinationFileParentPath);					
						desinationfileParent.mkdirs();
						String destinationFileParentPath1   = unzipPath+File.separator+"rest";
						File desinationfileParent1 = new File(destinationFileParentPath1);
						File dir = new File(sourceFilePath);
						File[] directoryListing = dir.listFiles();
						// The batch size comes from no.of.files.for.cloud and falls back to 10
						// when the key is absent, blank or 0; a non-numeric value throws and fails
						// the batch.
						String filesCountString = configProps.getProperty("no.of.files.for.cloud");
						int filesCount = 10;
						if(filesCountString!=null && !filesCountString.trim().isEmpty()){
							filesCount = Integer.parseInt(filesCountString);
							if(filesCount == 0){
								filesCount = 10;
							}
						}						
						if (directoryListing != null) {
							int count = 0;
							int fileCount = 0;
							for (File child : directoryListing) {
								fileCount++;
								// A batch is sent when the file being copied fills it; with a size
								// of 3 and 7 bitmaps, files 3 and 6 each trigger a send of three
								// files and the count returns to 0.
								if(count+1==filesCount){
									String destinationFilePath = destinationFileParentPath+child.getName();
									File desinationfile = new File(destinationFilePath);
									Utilities.copyFileUsingStream(child, desinationfile);
									Utilities.zipChunks(desinationfileParent1,apiResultsFolderPath,false);
									captureData = new FileInputStream(apiResultsFolderPath);
									decoder = new Base64();
									decoder = new Base64();
									imgB = IOUtils.toByteArray(captureData);
									encodedStr = Base64.encodeBase64String(imgB);
									map.put("data",encodedStr);
									connectUrl = connectionUrl+"aut/captureResultsByChunk";
									executionResultsFolderPath = clientRequestForRestService(connectUrl, map);
									if(captureData!=null){
										captureData.close();
									}
									FileUtils.deleteDirectory(desinationfileParent);
									desinationfileParent.mkdirs();
									count = 0;
								}else{
									String destinationFilePath = destinationFileParentPath+child.getName();
									File desinationfile = new File(destinationFilePath);
									Utilities.copyFileUsingStream(child, desinationfile);
									count++;
								}
								// After the last file, any partial batch still staged is sent: in
								// the size 3 and 7 file example the seventh file leaves count 1
								// and goes alone, giving sends of 3, 3 and 1. When the file count
								// is a multiple of the size, the branch above has already emptied
								// the stage.
								if(fileCount==directoryListing.length && count!=0){
									Utilities.zipChunks(desinationfileParent1,apiResultsFolderPath,false);
									captureData = new FileInputStream(apiResultsFolderPath);
									decoder = new Base64();
									decoder = new Base64();
									imgB = IOUtils.toByteArray(captureData);
									encodedStr = Base64.encodeBase64String(imgB);
									map.put("data",encodedStr);
									connectUrl = connectionUrl+"aut/captureResultsByChunk";
									executionResultsFolderPath = clientRequestForRestService(connectUrl, map);
									if(captureData!=null){
										captureData.close();
									}
									FileUtils.deleteDirectory(desinationfileParent);
									desinationfileParent.mkdirs();
								}								
							}
						}
						// The staging folder is removed, then captureAndUpdateResult is called
						// without data but with the results folder path the chunk uploads
						// returned.
						Utilities.deleteFolder(desinationfileParent1);
						map = new HashMap();
						map.put("testRunVO", testRunVO);
						map.put("caseId", scriptVO.getCaseId());
						map.put("automationType", autoTypeDomainId);
						map.put("runId", scriptVO.getTestRunId());
						map.put("resultList", resultList);
						map.put("scriptVOCount", scriptVOCount);
						map.put("timeZone", automationEngine.getAdapterTimeZone());
						map.put("executionResultsFolderPath", executionResultsFolderPath);
						connectUrl = connectionUrl+"aut/captureAndUpdateResult";
						clientRequestForRestService(connectUrl, map);
						Log.logger("after sending  result to server: "+ scriptVO.getCaseId());
					}
					runList.add(runpk);
				}
				
				// After all scripts the server cleans the execution folder, using the results path
				// from the last upload, and the adapter engine is stopped.
				map = new HashMap();
				map.put("adapterId", testRunVO.getAdapter());
				map.put("executionResultsFolderPath", executionResultsFolderPath);
				map.put("executionfolderId", testRunVO.getExecutionFolderId());
				connectUrl = connectionUrl+"aut/cleanExecutionFolder";
				output =  clientRequestForRestService(connectUrl, map);
				automationEngine.stopEngine();
				Log.logger("After cleaning the exec folder at server and making adapter as free");
				
				// getRunStat returns one status per collected run id. Each is paired by position
				// with testRunVOList to attach the case id, so the server's order must match the
				// script order and the caller's Execution list.
				connectUrl = getTestExecutionManagerUrl("getRunStat");			
				map = new HashMap();		
				map.put("runList",runList);
				output = null;
				output =  clientRequestForRestService(connectUrl, map);
										
				List<StatusVO> runStatListFromserver = (List<StatusVO>)mapper.readValue(output, List.class);
				Status runStatus =null;
				for(int j=0 ; j<runStatListFromserver.size();j++){
					Map imap =(Map)runStatListFromserver.get(j);
					ALMStatusVO statusVO = mapper.convertValue(imap, ALMStatusVO.class);
					runStatus = new Status();
					runStatus.setSuccess(statusVO.getSuccess());
					List messageList = new ArrayList<String>();
					messageList.add(statusVO.getMessage());
					runStatus.setMessages(messageList);
					runStatus.setRunStatus(statusVO.getEsignatureText());
					runStatus.setId(testRunVOList.get(j).getCaseId());
					runStatus.setRunId(statusVO.getEntityId());		
					statusList.add(runStatus);
				}
			}else{
				// Without cloud the server executes the scripts itself and returns a result list,
				// which is passed to updateAdapterStatus with isError false to free the adapter
				// and obtain the per-run statuses.
				connectUrl = getTestExecutionManagerUrl("executeAndSaveAutomationResults");
				map = new HashMap();
				map.put("testRunVO", testRunVO);
				map.put("scriptVOList", scriptVOList);
				map.put("projectName", workspaceName);
				output = null;
				output =  clientRequestForRestService(connectUrl, map);
				
				returnList = mapper.readValue(output, List.class);
				Log.logger("after saving results RMI");
				connectUrl = getTestExecutionManagerUrl("updateAdapterStatus");
				map = new HashMap();
				map.put("adapterId", testRunVO.getAdapter());
				map.put("returnList", returnList);
				map.put("projectName", workspaceName);
				map.put("isError", false);
				output = null;
				output =  clientRequestForRestService(connectUrl, map);
				
				List<StatusVO> statusVOListFromserver = (List<StatusVO>)mapper.readValue(output, List.class);
				Log.logger("after updating adapter status");
				Status runStatus =null;
				// These statuses are again paired with testRunVOList by index to attach the case
				// id.
				for(int j=0 ; j<statusVOListFromserver.size();j++){
					Map imap = (Map)statusVOListFromserver.get(j);
					ALMStatusVO statusVO = mapper.convertValue(imap, ALMStatusVO.class);
					runStatus = new Status();
					runStatus.setSuccess(statusVO.getSuccess());
					List messageList = new ArrayList<String>();
					messageList.add(statusVO.getMessage());
					runStatus.setMessages(messageList);
					runStatus.setRunStatus(statusVO.getEsignatureText());
					runStatus.setId(testRunVOList.get(j).getCaseId());
					runStatus.setRunId(statusVO.getEntityId());		
					statusList.add(runStatus);
				}				
			}
			Log.logger("before control returns");			
			return statusList;
		}catch(Exception e){
			try{
				// A failure whose message equals the adapter-busy text, compared
				// case-insensitively, skips the release; any other failure sends
				// updateAdapterStatus with isError true once the created run names an adapter.
				if("The adapter which you are trying to connect is currently busy.Please choose another adapter.".equalsIgnoreCase(e.getMessage())){
				}else{
					if(testRunVO.getAdapter()!=null ){
						connectUrl = getTestExecutionManagerUrl("updateAdapterStatus");		
						map = new HashMap();
						map.put("adapterId", testRunVO.getAdapter());
						map.put("returnList", null);
						map.put("projectName", workspaceName);
						map.put("isError", true);
						clientRequestForRestService(connectUrl, map);
					}
				}
			}catch (Throwable e1){
			}
			throw new MasterCraftBSException(e.getMessage());
		} finally{
			// Cancelling here stops the keep-alive task on every exit, successful or not.
			if(updateTimer!=null){
				updateTimer.cancel();
			}
		}
	}
	
	/**
	 * This methods executes a particular test using the specified automation engine and adapter also creates a run
	 * @param workspaceName name of system workspace 
	 * @param releaseName name of release
	 * @param releaseIterationName name of releaseIteration
	 * @param activityName name of activity
	 * @param testSuiteName name of test suite
	 * @param automationType type of automation engine used for execution
	 * @param adapterName name of the NC Adapter to be used for execution
	 * @param buildName build name
 	 * @param teamName Team Name
	 * @param runCustomFieldValues Contains key and value pairs for custom fields values of a run
	 * @param execution contains attributes required to execute a test 
	 * @return status object containing the status of the operation
	 * @throws MasterCraftBSException
	 */
	public Status runAutomaticTest(String workspaceName, String releaseName, String releaseIterationName, String activityName, String testSuiteName, String automationType, String adapterName, String buildName, String teamName, Map<String,Field> runCustomFieldValues, Execution execution) throws MasterCraftBSException{
		
		// Single-case form of the list method above: one Execution goes through the same type
		// lookup, run creation, script preparation and execution, but no keep-alive timer is
		// started and one Status is returned. Its testRunVO plays the same role for the release in
		// the catch block.
		TestRunVO testRunVO = new TestRunVO();
		Status status = null;
		Map map = null;
		ObjectMapper mapper = new ObjectMapper();
		String connectUrl = null;
		try{
			TestRunVO inputTestRunVO = new TestRunVO();
			String autoTypeDomainId = null;
			String setToCaseMapCSV = null;
			
			throwErrorIfConnIdProNameNull(connectionId,workspaceName);
			throwErrorIfNull(releaseName,"Release Name");
			throwErrorIfNull(releaseIterationName,"Release Iteration Name");
			throwErrorIfNull(activityName,"Activity Name");
			throwErrorIfNull(testSuiteName,"Test Suite Name");
			throwErrorIfNull(automationType,"Automation Type");
			throwErrorIfNull(adapterName, "Adapter Name");
			throwErrorIfNull(teamName,"Team Name");
			throwErrorIfNull(execution,"Execution object");
			throwErrorIfNull(execution.getCaseId(),"Case Id of Execution");
			
			connectUrl = getTestExecutionManagerUrl("getAutomationType");
			map = new HashMap();
			map.put("getAutomationType",automationType);
			autoTypeDomainId = clientRequestForRestService(connectUrl, map);
			Log.logger("autoTypeDomainId:"+autoTypeDomainId);
			List<TestRunVO> testRunVOList = new ArrayList<TestRunVO>();
			TestRunVO runVO = new TestRunVO();
			runVO.setCaseId(execution.getCaseId());
			// The AUTO-TYPE-RAFT- checks match the list form, except that the messages do not name
			// the case id.
			if(autoTypeDomainId.indexOf("AUTO-TYPE-RAFT-") != -1){
				if(execution.getExitOnFailure()!=null){
					if(!execution.getExitOnFailure().matches("(?i)^true|false$")){
						throw new IllegalArgumentException("exitOnFailure should be either 'true'||'false'||'True'||'False'");
					}
					runVO.setExitOnFailure(execution.getExitOnFailure());
				}else{
					runVO.setExitOnFailure("false");
				}
				
				Boolean isValid = validateDataRowNo(execution.getDataRowNo());
				if(!isValid){
					throw new IllegalArgumentException("Please provide valid Data Row No");
				}					
					
				if(execution.getConfiguration()!=null){
					if(execution.getConfiguration().getName() == null){
						throw new IllegalArgumentException("Please provide name of Configuration.");
						}
					if(execution.getConfiguration().getVersionNo()==null){
						throw new IllegalArgumentException("Please provide versionNo of Configuration.");
					}
					if(execution.getConfiguration().getConfigId() == null){
						throw new IllegalArgumentException("Please provide configId of Configuration.");
					}
					runVO.setTestConfigurationVersionName(execution.getConfiguration().getName());
					runVO.setTestConfigurationVersionNo(execution.getConfiguration().getVersionNo());
					runVO.setTestConfigurationId(execution.getConfiguration().getConfigId());
				}
				
				runVO.setRaftIteration(execution.getDataRowNo());
				runVO.setRunTimeExtensionName(execution.getRunTimeExtensionName());				
			}else if("AUTO-TYPE-RFT".equalsIgnoreCase(autoTypeDomainId)){
				throwErrorIfNull(execution.getDatapoolIterationCount(),"DataPool Iteration count");
				if(execution.getDatapoolIterationCount().equals("0")){
					throw new IllegalArgumentException("Please provide valid Datapool Iteration Count.It cannot be 0");
				}
				//Set Datapool Iteration count
				String datapool = validateDataPoolIteration(execution.getDatapoolIterationCount());
				runVO.setDatapool(datapool);
				
				//Set RunArguments
				runVO.setRunArguments(execution.getRunArguments());
			}else if("AUTO-TYPE-SOAPUI".equalsIgnoreCase(autoTypeDomainId)){
				//Set Runtime Extension name and _tc string
				
				runVO.setRunTimeExtensionName(execution.getRunTimeExtensionName());
				Log.logger("execution.getDataset():"+execution.getDataset());
				runVO.setDataset_tc_name(execution.getDataset());
			}else if("AUTO-TYPE-JUNIT".equalsIgnoreCase(autoTypeDomainId)){
				//Set Runtime Extension name 
				
				runVO.setRunTimeExtensionName(execution.getRunTimeExtensionName());
			}else if("AUTO-TYPE-QTP".equalsIgnoreCase(autoTypeDomainId)){
				//Set Dataset and Runtime extenstion name
				
				runVO.setRunTimeExtensionName(execution.getRunTimeExtensionName());
				runVO.setDataset_tc_name(execution.getDataset());					
				
				String iterationModeCSV=null;
				// Unlike the list form, a missing iteration mode here defaults to running on all
				// rows instead of sending null.
				if(execution.getIterationMode()!=null){	
					if(!execution.getIterationMode().matches("(?i)^Run one iteration|Run on all rows|Run on set of rows$")){
						throw new IllegalArgumentException("Iteration Mode should be either 'Run one iteration'||'Run on all rows'||'Run on set of rows'");
					}
					
					if(execution.getIterationMode().matches("(?i)^Run one iteration")){
						if(execution.getIterationStart()==null){
							throw new IllegalArgumentException("Iteration Start cannot be null");
						}
						validateQTPIterationMode(execution.getIterationStart(), "Iteration Start");																					
						iterationModeCSV = "QTP-ONE-ITERATION"+","+execution.getIterationStart();
					}else if(execution.getIterationMode().matches("(?i)^Run on set of rows")){
						Integer iterationStart = 0;
						Integer iterationEnd = 0;
						
						if(execution.getIterationStart()==null){
							throw new IllegalArgumentException("Iteration Start cannot be null");
						}
						iterationStart = validateQTPIterationMode(execution.getIterationStart(), "Iteration Start");
						if(execution.getIterationEnd()==null){
							throw new IllegalArgumentException("Iteration End cannot be null");
						}
						iterationEnd = validateQTPIterationMode(execution.getIterationEnd(), "Iteration End");
						if(iterationStart>iterationEnd){
							throw new IllegalArgumentException("Iteration Start should be less than Iteration End");
						}							
						iterationModeCSV = "QTP-RUN-ON-SET-OF-ROWS"+","+iterationStart+","+iterationEnd;							
					}else{
						iterationModeCSV = "QTP-RUN-ON-ALL-ROWS";
					}
				}else{
					iterationModeCSV = "QTP-RUN-ON-ALL-ROWS";
				}
				runVO.setQtpIterationCSV(iterationModeCSV);
				
				// Also unlike the list form, a configuration given for AUTO-TYPE-QTP must have
				// name, version number and id.
				if(execution.getConfiguration()!=null){
					
					if(execution.getConfiguration().getName() == null){
						throw new IllegalArgumentException("Please provide name of Configuration.");
						}
					if(execution.getConfiguration().getVersionNo()==null){
						throw new IllegalArgumentException("Please provide versionNo of Configuration.");
					}
					if(execution.getConfiguration().getConfigId() == null){
						throw new IllegalArgumentException("Please provide configId of Configuration.");
					}
					runVO.setTestConfigurationVersionName(execution.getConfiguration().getName());
					runVO.setTestConfigurationVersionNo(execution.getConfiguration().getVersionNo());
					runVO.setTestConfigurationId(execution.getConfiguration().getConfigId());				
				}
			}else if(autoTypeDomainId.indexOf("GENERIC-AUTO-TYPE") != -1){	
				// Set Test Configuration
				if(execution.getConfiguration()!=null){
					runVO.setTestConfigurationVersionName(execution.getConfiguration().getName());
					runVO.setTestConfigurationVersionNo(execution.getConfiguration().getVersionNo());
					runVO.setTestConfigurationId(execution.getConfiguration().getConfigId());
				}
				if(execution.getRunTimeExtensionName()!=null){
					runVO.setRunTimeExtensionName(execution.getRunTimeExtensionName());
				}
			}
			testRunVOList.add(runVO);
			
			CustomFieldDataVO customFieldDataVO;
			Map<String,CustomFieldDataVO> customFieldDataVOMap = new HashMap<String,CustomFieldDataVO>();				
			if(runCustomFieldValues != null){
				Map<String,Field> fieldValues = runCustomFieldValues;
				Field testRunField = null;
				Set keySet = fieldValues.keySet();
				Iterator itr = keySet.iterator();
				String key = null;
				if(fieldValues.size()==0){
					throw new IllegalArgumentException("Test Run field values map is empty.");
				}
				while(itr.hasNext()){
					key=itr.next().toString();
					testRunField = fieldValues.get(key);
					customFieldDataVO = formCustomFieldDataVO(testRunField);
					customFieldDataVOMap.put(key, customFieldDataVO);
				}				
			}
			
			inputTestRunVO.setReleaseName(releaseName);
			inputTestRunVO.setReleaseIterationName(releaseIterationName);
			inputTestRunVO.setActivityName(activityName);
			inputTestRunVO.setTestSetName(testSuiteName);
			inputTestRunVO.setBuildName(buildName);
			inputTestRunVO.setProjectName(workspaceName);
			inputTestRunVO.setAutomationType(autoTypeDomainId);
			inputTestRunVO.setAdapter(adapterName);
			inputTestRunVO.setTeamName(teamName);
			inputTestRunVO.setTestRunVOList(testRunVOList);				
			
			connectUrl = getTestExecutionManagerUrl("getCloudDetails");
			map = new HashMap();
			String isCloud = clientRequestForRestService(connectUrl, map);
			
			connectUrl = getTestExecutionManagerUrl("createRunForAutomaticTest");
			map = new HashMap();		
			map.put("customFieldDataVOMap",customFieldDataVOMap);
			map.put("inputTestRunVO",inputTestRunVO);
			
			String output = clientRequestForRestService(connectUrl, map);			
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			testRunVO = mapper.readValue(output, TestRunVO.class);
			testRunVO.setTeamName(teamName);
			Log.logger("after creating run");
			connectUrl = getTestExecutionManagerUrl("prepareForAutomaticExecution");		
			map = new HashMap();
			map.put("testRunVO",testRunVO);
			map.put("projectName",workspaceName);
			output = null;
			output = clientRequestForRestService(connectUrl, map);
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			List<ScriptVO> scriptVOListFromServer = (List<ScriptVO>)mapper.readValue(output, List.class);
			
			//Forming ScriptVOList
			List<ScriptVO> scriptVOList = new ArrayList<ScriptVO>();
			Iterator itr = scriptVOListFromServer.iterator();
			ScriptVO scriptVO = null;
			while(itr.hasNext()){
				Map imap = (Map)itr.next();
				scriptVO = mapper.convertValue(imap, ScriptVO.class);
				scriptVOList.add(scriptVO);
			}
			Log.logger("after forming scriptVO");
			List returnList = new ArrayList();
			List runList = new ArrayList();
			ScriptResultVO scriptResultVO = null;
			AutomationEngine automationEngine = null;
			// The cloud branch repeats the list form's adapter sequence: properties, staging
			// folders, RMI lookup, script upload, per-script execution and chunked result upload,
			// but no progress message is set on the scripts.
			if(isCloud.equalsIgnoreCase("true")){
				String apiTestFolder = null;
				String testFolderTemp = null;
				String resultFolderTemp = null;
				String apiResultFolder = null;
				String resultsFolder = null;
				String testResultFolder = null;
				String apiResultsFolderPath = null;
				String tmpDirStr = System.getProperty("java.io.tmpdir");
				InputStream fis =ConnectionManager.class.getResourceAsStream("/IntegrationAPI.properties");
				if(fis == null ){
					File propsFile = new File("IntegrationAPI.properties");
					if(!propsFile.exists()){
						throw new MasterCraftBSException("Unable to locate 'IntegrationAPI.properties' file");
					}
					fis = new FileInputStream(propsFile);
				}
				
				Properties configProps = new Properties();
				configProps.load(fis);
				String ipAddress = null;
				ipAddress = configProps.getProperty("ip.address");
				String portNo = configProps.getProperty("rmiio.stream.port");
				if(portNo != null && !portNo.isEmpty()){
					System.setProperty("com.healthmarketscience.rmiio.exporter.port", portNo);
				}
				if(ipAddress != null && !ipAddress.isEmpty()){
					System.setProperty("java.rmi.server.hostname", ipAddress);
				}
				testFolderTemp = tmpDirStr+File.separator+"APISmartTest";
				new File(testFolderTemp).mkdir();
				apiTestFolder = testFolderTemp+File.separator+testRunVO.getExecutionFolderId();
				new File(apiTestFolder).mkdir();
				connectUrl = getTestExecutionManagerUrl("getAdapterIP");
				map = new HashMap();
				map.put("adapterName",adapterName.toLowerCase());
				String testAdapterIP = clientRequestForRestService(connectUrl, map);
				String url = "rmi://"+testAdapterIP+"/"+adapterName.toLowerCase();
				automationEngine = (AutomationEngine) Naming.lookup(url);
				automationEngine.startSession();
				automationEngine.startTest(testRunVO.getExecutionFolderId());
				automationEngine.startEngine();
				List resultList = new ArrayList();
				map = new HashMap();
				map.put("executionFolderPath", testRunVO.getExecutionFolderId());
				connectUrl =connectionUrl+"aut/getScripts";
				output = clientRequestForRestService(connectUrl, map);			
				Base64 decoder = new Base64();
				byte[] imgBytes = decoder.decode(output);	
				if(imgBytes == null){
					Log.logger("InputStream : data from server is null");
				}
				String zippath = apiTestFolder+".zip";
				File f = new File(zippath);
				FileOutputStream fileOutputStream = new FileOutputStream(f);
				BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
				bufferedOutputStream.write(imgBytes);
				bufferedOutputStream.flush();
				RemoteInputStreamServer remoteFileData = null;
				InputStream fileData = null; 
				Utilities.checkIfValidPath(zippath);
				fileData = new FileInputStream(zippath); 
				remoteFileData = new SimpleRemoteInputStream(fileData);
				automationEngine.copyTestScripts(remoteFileData.export(), testRunVO.getExecutionFolderId());
				Log.logger("Scripts copied to Adapter:cloud Instance");
				if(fileData!=null){
					fileData.close();
					fileData =null;
				}
				String executionResultsFolderPath = null;
				// Each script is marked in progress, executed on the adapter and its results
				// uploaded before the next script starts, exactly as in the list form.
				for(int scriptVOCount = 0 ; scriptVOCount <scriptVOList.size(); scriptVOCount++){
					Long runpk=null;
					scriptVO = scriptVOList.get(scriptVOCount);
					if(scriptVOList.size() > 1){
						scriptVO.setMultipleTest(true);
					}
					scriptVO.setTotalTestCount(scriptVOList.size());
					scriptVO.setCurrentTestCount(scriptVOCount + 1);
					runpk = new Long(scriptVO.getTestRunId());

					map = new HashMap();
					map.put("runpk",runpk);
					map.put("status","SCHEDULED-TEST-RUN-IN-PROGRESS");
					connectUrl=connectionUrl+"aut/updateScheduledRunStatus";

					output = clientRequestForRestService(connectUrl, map);

					Log.logger("Execution started "+ scriptVO.getCaseId());
					scriptResultVO = Utilities.prepareForInvocation(scriptVO,automationEngine);
					resultList.add(scriptResultVO);
					Log.logger("Execution ended: "+ scriptVO.getCaseId());
					resultFolderTemp = testFolderTemp+File.separator+"Results";
					new File(resultFolderTemp).mkdir();
					apiResultFolder = resultFolderTemp+File.separator+testRunVO.getExecutionFolderId();				
					new File(apiResultFolder).mkdir();
					apiResultsFolderPath = Utilities.captureExecutionResults(automationEngine,testRunVO.getExecutionFolderId(),scriptVO.getCaseId(),scriptVO.getTestRunId(),autoTypeDomainId,apiResultFolder);
					Log.logger("Results captured from Adapter to API:cloud instance");
					testRunVO.setAutomationType(autoTypeDomainId);
					// Results of engines other than AUTO-TYPE-RAFT- are sent whole in one
					// captureAndUpdateResult call, as in the list form.
					if(autoTypeDomainId.indexOf("AUTO-TYPE-RAFT-") == -1 ){
						Log.logger("Sending  result to server: "+ scriptVO.getCaseId());
						FileInputStream resultFileData = null;
						resultFileData = new FileInputStream(apiResultsFolderPath);
						decoder = new Base64();
						byte[] imgB = IOUtils.toByteArray(resultFileData);
						String encodedStr = Base64.encodeBase64String(imgB);						
						
						map = new HashMap();
						map.put("testRunVO", testRunVO);
						map.put("caseId", scriptVO.getCaseId());
						map.put("automationType", autoTypeDomainId);
						map.put("runId", scriptVO.getTestRunId());
						map.put("resultList", resultList);
						map.put("scriptVOCount", scriptVOCount);
						map.put("data",encodedStr);
						map.put("timeZone", automationEngine.getAdapterTimeZone());
						connectUrl = connectionUrl+"aut/captureAndUpdateResult";
						executionResultsFolderPath = clientRequestForRestService(connectUrl, map);
						Log.logger("after sending  result to server: "+ scriptVO.getCaseId());
						if(resultFileData!=null)
							resultFileData.close();

					}else{
						// AUTO-TYPE-RAFT- results follow the list form's unzip, whole upload,
						// bitmap batches and closing update.
						String unzipPath = apiResultFolder+File.separator+ scriptVO.getCaseId() +File.separator;
						new File(apiResultFolder+File.separator+ scriptVO.getCaseId()).mkdirs();
						Utilities.unzipFolder(apiResultsFolderPath,unzipPath);

						Log.logger("Sending  result to server: "+ scriptVO.getCaseId());
						map = new HashMap();
						map.put("executionFolderId", testRunVO.getExecutionFolderId());
						map.put("caseId", scriptVO.getCaseId());
						map.put("automationType", autoTypeDomainId);
						String executionResultsFolderPathApi = null;
						File file = new File(unzipPath);
						Utilities.zipChunks(file,apiResultsFolderPath,true);
						FileInputStream captureData = new FileInputStream(apiResultsFolderPath);
						decoder = new Base64();
						
						decoder = new Base64();
						byte[] imgB = IOUtils.toByteArray(captureData);
						String encodedStr = Base64.encodeBase64String(imgB);
						map.put("data",encodedStr);
						String connectUrll = connectionUrl+"aut/captureResultsByChunk";
						executionResultsFolderPath = clientRequestForRestService(connectUrll, map);
						if(captureData!=null){
							captureData.close();
						}
						// Bitmaps are sent in chunks of a configurable number of files
						String sourceFilePath = unzipPath+File.separator+"Bitmaps";
						String destinationFileParentPath = unzipPath+File.separator+"rest"+File.separator+"Bitmaps"+File.separator;
						File desinationfileParent = new File(destinationFileParentPath);					
						desinationfileParent.mkdirs();
						String destinationFileParentPath1   = unzipPath+File.separator+"rest";
						File desinationfileParent1 = new File(destinationFileParentPath1);
						File dir = new File(sourceFilePath);
						File[] directoryListing = dir.listFiles();
						String filesCountString = configProps.getProperty("no.of.files.for.cloud");
						int filesCount = 10;
						if(filesCountString!=null && !filesCountString.trim().isEmpty()){
							filesCount = Integer.parseInt(filesCountString);
							if(filesCount == 0){
								filesCount = 10;
							}
						}						
						if (directoryListing != null) {
							int count = 0;
							int fileCount = 0;
							for (File child : directoryListing) {
								fileCount++;
								if(count+1==filesCount){
									String destinationFilePath = destinationFileParentPath+child.getName();
									File desinationfile = new File(destinationFilePath);
									Utilities.copyFileUsingStream(child, desinationfile);
									Utilities.zipChunks(desinationfileParent1,apiResultsFolderPath,false);
									captureData = new FileInputStream(apiResultsFolderPath);
									decoder = new Base64();
									decoder = new Base64();
									imgB = IOUtils.toByteArray(captureData);
									encodedStr = Base64.encodeBase64String(imgB);
									map.put("data",encodedStr);
									connectUrl = connectionUrl+"aut/captureResultsByChunk";
									executionResultsFolderPath = clientRequestForRestService(connectUrl, map);
									if(captureData!=null){
										captureData.close();
									}
									FileUtils.deleteDirectory(desinationfileParent);
									desinationfileParent.mkdirs();
									count = 0;
								}else{
									String destinationFilePath = destinationFileParentPath+child.getName();
									File desinationfile = new File(destinationFilePath);
									Utilities.copyFileUsingStream(child, desinationfile);
									count++;
								}
								if(fileCount==directoryListing.length && count!=0){
									Utilities.zipChunks(desinationfileParent1,apiResultsFolderPath,false);
									captureData = new FileInputStream(apiResultsFolderPath);
									decoder = new Base64();
									decoder = new Base64();
									imgB = IOUtils.toByteArray(captureData);
									encodedStr = Base64.encodeBase64String(imgB);
									map.put("data",encodedStr);
									connectUrl = connectionUrl+"aut/captureResultsByChunk";
									executionResultsFolderPath = clientRequestForRestService(connectUrl, map);
									if(captureData!=null){
										captureData.close();
									}
									FileUtils.deleteDirectory(desinationfileParent);
									desinationfileParent.mkdirs();
								}								
							}
						}
						Utilities.deleteFolder(desinationfileParent1);
						map = new HashMap();
						map.put("testRunVO", testRunVO);
						map.put("caseId", scriptVO.getCaseId());
						map.put("automationType", autoTypeDomainId);
						map.put("runId", scriptVO.getTestRunId());
						map.put("resultList", resultList);
						map.put("scriptVOCount", scriptVOCount);
						map.put("timeZone", automationEngine.getAdapterTimeZone());
						map.put("executionResultsFolderPath", executionResultsFolderPath);
						connectUrl = connectionUrl+"aut/captureAndUpdateResult";
						clientRequestForRestService(connectUrl, map);
						Log.logger("After sending  result to server: "+ scriptVO.getCaseId());
					}
					runList.add(runpk);
				}
				
				// Cleanup uses the results path from the last upload and the engine is stopped
				// before the statistics are fetched.
				map = new HashMap();
				map.put("adapterId", testRunVO.getAdapter());
				map.put("executionResultsFolderPath", executionResultsFolderPath);
				map.put("executionfolderId", testRunVO.getExecutionFolderId());
				connectUrl = connectionUrl+"aut/cleanExecutionFolder";
				output =  clientRequestForRestService(connectUrl, map);
				automationEngine.stopEngine();
				Log.logger("After cleaning the exec folder at server and making adapter as free");
				
				connectUrl = getTestExecutionManagerUrl("getRunStat");		
				map = new HashMap();		
				map.put("runList",runList);
				output = null;
				output =  clientRequestForRestService(connectUrl, map);
										
				List<StatusVO> runStatListFromserver = (List<StatusVO>)mapper.readValue(output, List.class);
				// Each status from getRunStat overwrites status, so the one returned describes the
				// last entry; with a single case that is its only run.
				for(int j=0 ; j<runStatListFromserver.size();j++){
					Map imap =(Map)runStatListFromserver.get(j);
					ALMStatusVO statusVO = mapper.convertValue(imap, ALMStatusVO.class);
					status = new Status();
					status.setSuccess(statusVO.getSuccess());
					List messageList = new ArrayList<String>();
					messageList.add(statusVO.getMessage());
					status.setMessages(messageList);
					status.setRunStatus(statusVO.getEsignatureText());
					status.setId(testRunVOList.get(j).getCaseId());
					status.setRunId(statusVO.getEntityId());		
				}
			}else{				
				connectUrl = getTestExecutionManagerUrl("executeAndSaveAutomationResults");
				map = new HashMap();
				map.put("testRunVO", testRunVO);
				map.put("scriptVOList", scriptVOList);
				map.put("projectName", workspaceName);
				output = null;
				output =  clientRequestForRestService(connectUrl, map);
				returnList = mapper.readValue(output, List.class);
				Log.logger("after saving results");
				connectUrl = getTestExecutionManagerUrl("updateAdapterStatus");
				map = new HashMap();
				map.put("adapterId", testRunVO.getAdapter());
				map.put("returnList", returnList);
				map.put("projectName", workspaceName);
				map.put("isError", false);
				output = null;
				output =  clientRequestForRestService(connectUrl, map);
				
				List<StatusVO> statusVOListFromserver = (List<StatusVO>)mapper.readValue(output, List.class);
				Iterator itrStatus = statusVOListFromserver.iterator();
				// Only the first status in the server's list is read, as this form creates a
				// single run.
				Map imap = (Map)itrStatus.next();
				Log.logger("after updating adapter status");
				status = new Status();

				ALMStatusVO statusVO = mapper.convertValue(imap, ALMStatusVO.class);
				status.setSuccess(statusVO.getSuccess());
				List messageList = new ArrayList<String>();
				messageList.add(statusVO.getMessage());
				status.setMessages(messageList);
				status.setRunStatus(statusVO.getEsignatureText());
				status.setRunId(statusVO.getEntityId());
			}
			Log.logger("before control returns");
			return status;
		}catch(Exception e){
			try{
				if("The adapter which you are trying to connect is currently busy.Please choose another adapter.".equalsIgnoreCase(e.getMessage())){
				}else{
					if(testRunVO.getAdapter()!=null ){
						connectUrl = getTestExecutionManagerUrl("updateAdapterStatus");		
						map = new HashMap();
						map.put("adapterId", testRunVO.getAdapter());
						map.put("returnList", null);
						map.put("projectName", workspaceName);
						map.put("isError", true);
						clientRequestForRestService(connectUrl, map);
					}
				}
			}catch (Throwable e1){
			}
			throw new MasterCraftBSException(e.getMessage());
		}
	}
					
	/**
	 * This method attaches the files of different types to a particular test run
	 * @param workspaceName
	 * @param releaseName
	 * @param releaseIterationName
	 * @param activityName
	 * @param testSuiteName
	 * @param teamName
	 * @param caseId
	 * @param testRunId
	 * @param attachmentMap contains file names as values and file full paths as keys
	 * @return status object containing the status of the operation
	 * @throws MasterCraftBSException
	 */
	public Status addAttachmentsToRun(String workspaceName, String releaseName, String releaseIterationName, String activityName, String testSuiteName, String teamName, String caseId, String testRunId, HashMap<String,String> attachmentMap) throws MasterCraftBSException{
		Status status = null;		
		TestRunVO runVO = new TestRunVO();
		try{
			throwErrorIfConnIdProNameNull(connectionId,workspaceName);
			throwErrorIfNull(releaseName,"Release Name");
			throwErrorIfNull(releaseIterationName,"Release Iteration Name");
			throwErrorIfNull(activityName,"Activity Name");
			throwErrorIfNull(testSuiteName,"Test Suite Name");
			throwErrorIfNull(caseId,"Case Id");
			throwErrorIfNull(testRunId,"Test Run Id");
			// A null or empty map is rejected before any request is sent.
			if(attachmentMap==null || attachmentMap.isEmpty()){
				throw new IllegalArgumentException("attachmentMap must not be null or empty");
			}
			runVO.setReleaseName(releaseName);
			runVO.setReleaseIterationName(releaseIterationName);
			runVO.setActivityName(activityName);
			runVO.setTestSetName(testSuiteName);
			runVO.setProjectName(workspaceName);
			runVO.setCaseId(caseId);
			runVO.setTestRunId(testRunId);
			runVO.setTeamName(teamName);
			
			ObjectMapper mapper = new ObjectMapper();
			
			String connectUrl = getTestExecutionManagerUrl("addAttachmentsToRun");			
			Map map = new HashMap();
			// The map goes to the server unchanged; isScreenShots false selects plain attachments
			// on the same addAttachmentsToRun service that addScreenshotsToRun calls with true.
			map.put("isScreenShots", false);
			map.put("attachmentMap", attachmentMap);
			map.put("runVO", runVO);
			
			String output = clientRequestForRestService(connectUrl, map);
			// Only the success flag of the reply is returned; the server's message is not copied
			// into the Status.
			ALMStatusVO statusVO = mapper.readValue(output, ALMStatusVO.class);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());			
			return status;				
		}catch(Exception e){
			// Unlike most methods here nothing is printed; only the message is rethrown.
			throw new MasterCraftBSException(e.getMessage());
		}	
	}
	
	/**
	 * This method attaches the screenshots to a particular test run
	 * @param workspaceName
	 * @param releaseName
	 * @param releaseIterationName
	 * @param activityName
	 * @param testSuiteName
	 * @param teamName
	 * @param caseId
	 * @param testRunId
	 * @param screenshotMap contains file names as values and file full paths as keys
	 * @return status object containing the status of the operation
	 * @throws MasterCraftBSException
	 */
	public Status addScreenshotsToRun(String workspaceName, String releaseName, String releaseIterationName, String activityName, String testSuiteName, String teamName, String caseId, String testRunId, HashMap<String,String> screenshotMap) throws MasterCraftBSException{
		Status status = null;		
		TestRunVO runVO = new TestRunVO();
		try{
			List<Attachment> attachmentList = new ArrayList<Attachment>();			
			throwErrorIfConnIdProNameNull(connectionId,workspaceName);
			throwErrorIfNull(releaseName,"Release Name");
			throwErrorIfNull(releaseIterationName,"Release Iteration Name");
			throwErrorIfNull(activityName,"Activity Name");
			throwErrorIfNull(testSuiteName,"Test Suite Name");			
			throwErrorIfNull(caseId,"Case Id");
			throwErrorIfNull(testRunId,"Test Run Id");
			if(screenshotMap==null || screenshotMap.isEmpty()){
				throw new IllegalArgumentException("screenshotMap must not be null or empty");
			}
			runVO.setReleaseName(releaseName);
			runVO.setReleaseIterationName(releaseIterationName);
			runVO.setActivityName(activityName);
			runVO.setTestSetName(testSuiteName);
			runVO.setProjectName(workspaceName);
			runVO.setTeamName(teamName);
			runVO.setCaseId(caseId);
			runVO.setTestRunId(testRunId);

			
			ObjectMapper mapper = new ObjectMapper();
			
			String connectUrl = getTestExecutionManagerUrl("addAttachmentsToRun");			
			Map map = new HashMap();
			// Same service as addAttachmentsToRun; true marks the files as screenshots.
			map.put("isScreenShots", true);
			map.put("attachmentMap", screenshotMap);
			map.put("runVO", runVO);
			
			String output = clientRequestForRestService(connectUrl, map);
			ALMStatusVO statusVO = mapper.readValue(output, ALMStatusVO.class);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());			
			return status;				
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
	}
		
	/**
	 * Accepts null and any value that starts with a digit and has no letters after it, so 3, 12
	 * and 2-5 pass while a3 and 3a fail. The null test comes first, so matches() is never called
	 * on null.
	 */
	private Boolean validateDataRowNo(String dataRowNo){
		boolean isValid = false;
		if(dataRowNo!=null && dataRowNo!=""){
			if(dataRowNo.matches("^[0-9]+[^a-zA-Z]*$")){
				isValid = true;
			}
		}else{
			isValid = true;
		}
		return isValid;
	}
	
	/**
	 * Resolves the datapool value: null gives the default 1, Iterate until done gives ALL, and
	 * other text is returned unchanged when Integer.valueOf parses it, so 5 stays 5. Unparsable
	 * text such as five is replaced by an exception with a generic message.
	 */
	private String validateDataPoolIteration(String datapoolIteration) throws Exception{	
		String datapool = "1";
		try{
			if(datapoolIteration!=null && datapoolIteration!=""){
				datapool = datapoolIteration;
				if(datapoolIteration.equals("Iterate until done")){
					datapool = "ALL";
				}else{
					Integer.valueOf(datapoolIteration);
				}
			}
			return datapool;
		}catch(Exception e){
			throw new Exception("Please provide valid Datapool Iteration Count");
		}		
	}
	
	/**
	 * Parses one iteration bound: the literal 0 is refused with a message naming the bound,
	 * unparsable text raises a generic message naming it, and null returns 0. Callers in this
	 * class reject null before calling.
	 */
	private Integer validateQTPIterationMode(String iteration, String toFrom) throws Exception{	
		Integer validIteration = 0;
		if(iteration!=null && iteration!=""){		
			if(iteration.equals("0")){
				throw new IllegalArgumentException(toFrom+" cannot be 0.");
			}
			try{
				validIteration = Integer.valueOf(iteration);
			}catch(Exception e){
				throw new Exception("Please provide valid "+toFrom);
			}		
		}
		return validIteration;
	}
	
	/**
	 * Builds the displayed step number. For AUTO-TYPE-QTP, matched case-sensitively, the
	 * called-step number is used as is; otherwise a step reached through a called test shows the
	 * caller's number, a dot and its own number, so 2 and 3 give 2.3, and a plain step shows its
	 * own number.
	 */
	private String getStepNo(StepExecutionVO stepExecVO){
		boolean isCalled = stepExecVO.getIsCalledStep();
		String stepNo = null;
		String automationType = stepExecVO.getAutomationType();
		if(automationType!=null && automationType.equals("AUTO-TYPE-QTP"))
		{
			stepNo = stepExecVO.getCalledStepNo();		
		}
		else
		{
			String calledStepNo = stepExecVO.getCalledStepNo();
			if(isCalled)
			{
				stepNo = calledStepNo + "."+ stepExecVO.getTestStepVO().getStepNo();
			}
			else
			{
				stepNo = stepExecVO.getTestStepVO().getStepNo().toString();
			}
		}
		return stepNo;
	}
	
	/**
	 * Joins a step's parameters as name:value pairs, or the bare value when there is no name, each
	 * followed by a comma, so count 5 and an unnamed fast give count:5,fast, with the trailing
	 * comma kept. The parameter list is used when present, otherwise the input parameter list;
	 * with neither the result is an empty string.
	 */
	private String getParameters(TestStepCrudVO testStep){
		String parameters = "";
		ObjectMapper mapper = new ObjectMapper();
		List params = testStep.getParameterVOList();
		if(params!= null && !params.isEmpty()){						
			for(int i=0; i<params.size(); i++){
				Map imap = (Map)params.get(i);
				InputParamVO ipvo = mapper.convertValue(imap, InputParamVO.class);
				if(ipvo.getName()!= null && ipvo.getName()!=""){
					parameters += ipvo.getName()+":"+ipvo.getValue()+",";
				}else{
					parameters += ipvo.getValue()+",";
				}
			}			
			return parameters;
		}else{
			params = null;
			params = testStep.getInputParameterVOList();
			if(params!= null && !params.isEmpty()){								
				for(int i=0; i<params.size(); i++){
					Map imap = (Map)params.get(i);
					InputParamVO ipvo = mapper.convertValue(imap, InputParamVO.class);
					if(ipvo.getName()!= null && ipvo.getName()!=""){
						parameters += ipvo.getName()+":"+ipvo.getValue()+",";
					}else{
						parameters += ipvo.getValue()+",";
					}
				}
				return parameters;
			}else{
				return parameters;
			}
		}
	}
	
	
	/**
	 * This method adds test session to the activity within a phase of the release 
	 * @param workspacename workspace name on ALM server
	 * @param releaseName name of the release
	 * @param releaseIterationName name of the releaseIteration
	 * @param testSession attributes of the test session
	 * @param teamName Team Name
	 * @return An object of instance Status whichs gives information regarding whether addition of test suite was successful or not		 
	 * @throws MasterCraftBSException
	 */
	public Status addTestSession(String workspacename,String releaseName,String releaseIterationName, TestSuite testSession, String teamName) throws MasterCraftBSException {

		Status status = null;
		try{

			throwErrorIfConnIdProNameNull(connectionId,workspacename);
			
			throwErrorIfNull(releaseName,"Release Name");
			throwErrorIfNull(releaseIterationName,"Release Iteration Name");
			throwErrorIfNull(teamName,"Team Name");
			throwErrorIfNull(testSession,"testSession");
			
			// Sessions always live in the fixed Test Sessions activity and are typed Test Session
			// Set, so callers only name the release, iteration, team and session.
			String activityName="Test Sessions";

			TestSetVO testSetVO= new TestSetVO();
			ActivityVO activityVO = new ActivityVO();
			ReleaseVO releaseVO= new ReleaseVO();
			DomainValueVO typeVO= new DomainValueVO();

			throwErrorIfNull(testSession.getName(), "TestSuite Name");
			testSetVO.setName(testSession.getName());
			testSetVO.setDescription(testSession.getDescription());
			releaseVO.setName(releaseName);
			releaseVO.setIterationPhase(releaseIterationName);
			releaseVO.setProjectName(workspacename);
			activityVO.setName(activityName);
			activityVO.setReleaseVO(releaseVO);
			typeVO.setDomainValue("Test Session Set");
			testSetVO.setTestSetType(typeVO);
			testSetVO.setTeamName(teamName);
			testSetVO.setActivityVO(activityVO);

			ObjectMapper mapper = new ObjectMapper();

			String connectUrl = getTestExecutionManagerUrl("addTestSession");		
			Map map = new HashMap();
			map.put("testSetVO", testSetVO);

			String output = clientRequestForRestService(connectUrl, map);
			// Only success and message are read, since no run is involved.
			ALMStatusVO statusVO = mapper.readValue(output, ALMStatusVO.class);

			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List messageList = new ArrayList<String>();
			messageList.add(statusVO.getMessage());
			status.setMessages(messageList);

			return status;

		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}

	}


	/**
	 * This method deletes a test session from the activity within a phase of the release 
	 * @param workspacename workspace name on ALM server
	 * @param releaseName name of the release
	 * @param releaseIterationName name of the releaseIteration
	 * @param testSessionName Name of the test session to delete
	 * @param teamName Team Name
	 * @return An object of instance Status which gives information regarding whether deletion of the test session was successful or not		 
	 * @throws MasterCraftBSException
	 */
	public Status deleteTestSession(String workspacename, String releaseName,
			String releaseIterationName, String testSessionName, String teamName)
					throws MasterCraftBSException {
		try{
			throwErrorIfConnIdProNameNull(connectionId,workspacename);
			
			throwErrorIfNull(releaseName,"Release Name");
			throwErrorIfNull(releaseIterationName,"Release Iteration Name");
			throwErrorIfNull(testSessionName,"Test Session Name");
			throwErrorIfNull(teamName, "Team Name");

			// The session is found by name inside the fixed Test Sessions activity; no set type is
			// sent for a delete, unlike add and update.
			String activityName="Test Sessions";
			ReleaseVO releaseVO= new ReleaseVO();
			ActivityVO activityVO = new ActivityVO();

			TestSetVO testSetVO= new TestSetVO();

			releaseVO.setName(releaseName);
			releaseVO.setIterationPhase(releaseIterationName);
			releaseVO.setProjectName(workspacename);
			activityVO.setName(activityName);
			activityVO.setReleaseVO(releaseVO);
			testSetVO.setName(testSessionName);
			testSetVO.setTeamName(teamName);
			testSetVO.setActivityVO(activityVO);

			ObjectMapper mapper = new ObjectMapper();
			String connectUrl = getTestExecutionManagerUrl("deleteTestSession");		
			Map map = new HashMap();
			map.put("testSetVO", testSetVO);


			String output = clientRequestForRestService(connectUrl, map);
			ALMStatusVO statusVO = mapper.readValue(output, ALMStatusVO.class);


			Status status = new Status();
			// Success here comes from isSuccessful on the reply, where the run methods read
			// getSuccess.
			status.setSuccess(statusVO.isSuccessful());
			List<String> messageList=new ArrayList<String>();
			messageList.add(statusVO.getMessage());
			status.setMessages(messageList);

			return status;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new MasterCraftBSException(e.getMessage());
		}

	}

	/**
	 * Method for updating Test Session attributes for one activity within a phase of release testSession object is the new set of attributes.
	 * Pass the previous Test session using parameter testSessionName.
	 * @param workspacename workspace name on ALM server
	 * @param releaseName mandatory name of the release
	 * @param releaseIterationName mandatory name of the releaseIteration
	 * @param testSessionName mandatory name of the old test session
	 * @param teamName Team Name
	 * @param testSession Brand-new(potential) Test Session Attributes
	 * @return An object of instance Status which gives information regarding whether the update of the test session was successful or not
	 * @throws MasterCraftBSException
	 */
	public Status updateTestSession(String workspacename, String releaseName,
			String releaseIterationName, String testSessionName,
			String teamName, TestSuite testSession) throws MasterCraftBSException {

		try{

			throwErrorIfConnIdProNameNull(connectionId,workspacename);
			// testSession and team are checked before the release names, so errors surface in a
			// different order than in addTestSession.
			throwErrorIfNull(testSession,"testSession");
			throwErrorIfNull(teamName, "Team Name");

			String activityName="Test Sessions";
			ReleaseVO releaseVO= new ReleaseVO();
			ActivityVO activityVO = new ActivityVO();
			TestSetVO testSetVO= new TestSetVO();
			DomainValueVO typeVO= new DomainValueVO();

			throwErrorIfNull(releaseName,"Release Name");
			releaseVO.setName(releaseName);
			throwErrorIfNull(releaseIterationName,"ReleaseIteration Name");
			releaseVO.setIterationPhase(releaseIterationName);
			releaseVO.setProjectName(workspacename);
			activityVO.setName(activityName);
			activityVO.setReleaseVO(releaseVO);

			throwErrorIfNull(testSession.getName(), "TestSuite Name");
			testSetVO.setName(testSession.getName());
			testSetVO.setDescription(testSession.getDescription());
			throwErrorIfNull(testSessionName, "Previous TestSuite Name");
			// The old name goes in previousTestSetName to find the session and the name in
			// testSession becomes its new one; renaming S1 to S2 passes S1 here and S2 inside
			// testSession.
			testSetVO.setPreviousTestSetName(testSessionName);
			testSetVO.setTeamName(teamName);
			testSetVO.setActivityVO(activityVO);
			typeVO.setDomainValue("Test Session Set");
			testSetVO.setTestSetType(typeVO);

			Map map=new HashMap();
			map.put("testSetVO", testSetVO);
			String connectUrl = getTestExecutionManagerUrl("updateTestSession");	
			String output = clientRequestForRestService(connectUrl, map);

			ObjectMapper mapper = new ObjectMapper();
			String key=null;
			ALMStatusVO statusVO = mapper.readValue(output, ALMStatusVO.class);


			Status status = new Status();
			status.setSuccess(statusVO.isSuccessful());
			List<String> messageList=new ArrayList<String>();
			messageList.add(statusVO.getMessage());
			status.setMessages(messageList);

			return status;

		}catch (Exception e) {
			e.printStackTrace();
			throw new MasterCraftBSException(e.getMessage());

		}

	}



	/**
	 * Creates a test with the given name,priority and steps in the workspace. Right now this test won't be associated with any test suite. To get this test linked
	 * with a particular test suite, execute the method testing.addDirectRun.
	 * 
	 * @param workspaceName ALM workspace for this run's instance.
	 * @param releaseName for release
	 * @param releaseIterationName for iteration
	 * @param testSessionName for testsSession
	 * @param teamName for the Team  associated with the test session
	 * @param name for test case to be created
	 * @param casePriority for the new test case
	 * @param description for the new test case
	 * @param executionStepList test execution steps for the new test cases which can have many rows and each row contains a row number, description, expected result. While creating each step in the test, the methods addTestStep and deleteTestStep can also be used
	 * @return Status of the operation
	 * @throws MasterCraftBSException
	 */
	public Status addSessionTest(String workspaceName, String releaseName,
			String releaseIterationName, String testSessionName, String teamName,
			String name, String casePriority, String description ,List<ExecutionStep> executionStepList)
					throws MasterCraftBSException {

		// Creates a new test case together with a run in one call, with steps built from the list
		// in order inside the fixed Test Sessions activity.
		String activityName="Test Sessions";	
		Status status=null;
		try{
			throwErrorIfConnIdProNameNull(connectionId,workspaceName);
			throwErrorIfNull(releaseName,"Release Name");
			throwErrorIfNull(releaseIterationName,"Release Iteration Name");
			throwErrorIfNull(testSessionName,"Test Session Name");
			throwErrorIfNull(teamName,"Team Name");
			throwErrorIfNull(name,"Case Name");
			throwErrorIfNull(casePriority,"Priority");
			throwErrorIfNull(executionStepList,"Execution Step List");


			TestRunVO runVO = new TestRunVO();
			StepExecutionVO stepExecutionVO = null;
			TestStepCrudVO testStepVO;
			ExecutionStep executionStep = null;

			List<StepExecutionVO> stepExecutionList = new ArrayList<StepExecutionVO>();


			if(executionStepList.size()==0){
				throw new IllegalArgumentException("Minimum one Execution Step is required to add step and run to test.");
			}
			DomainValueVO executionStatus=null;
			new HashMap<String, StepExecutionVO>();
			// Each step gets id -1L and a position-based number and name, so the third step
			// becomes number 3 named Step 3. The caller's own step number is replaced by that
			// position, because setStepNo is called again from testStepVO.
			for(int i=0; i<executionStepList.size(); i++){
				stepExecutionVO = new StepExecutionVO();
				executionStatus=new DomainValueVO();
				testStepVO= new TestStepCrudVO();
				executionStep = executionStepList.get(i);

				throwErrorIfNull(executionStep.getDescription(),"Description(User Action) of Execution Step");
				throwErrorIfNull(executionStep.getExpectedResult(),"Expected Result of Execution Step");
				throwErrorIfNull(executionStep.getActualResult(),"Actual Result of Execution Step");
				throwErrorIfNull(executionStep.getStatus(),"Status of Execution Step");
				testStepVO.setId(-1L);
				testStepVO.setDescription(executionStep.getDescription());
				testStepVO.setExpectedResult(executionStep.getExpectedResult());
				testStepVO.setStepNo(i+1);
				testStepVO.setName("Step "+(i+1));
				stepExecutionVO.setActualResult(executionStep.getActualResult());
				stepExecutionVO.setStatusDV(executionStep.getStatus());
				stepExecutionVO.setStepNo(executionStep.getStepNo());
				// executionStatus is an empty DomainValueVO, so the step's status travels only as
				// the statusDV text.
				stepExecutionVO.setStatus(executionStatus);
				stepExecutionVO.setUpdated(true);
				stepExecutionVO.setStepNo(testStepVO.getStepNo().toString());
				stepExecutionVO.setTestStepVO(testStepVO);
				stepExecutionList.add(stepExecutionVO);


			}

			// The run is placed in the named session; the team name travels in the case details
			// instead of the run.
			runVO.setTestSetName(testSessionName);
			runVO.setProjectName(workspaceName);
			runVO.setReleaseName(releaseName);
			runVO.setReleaseIterationName(releaseIterationName);
			runVO.setActivityName(activityName);
			runVO.setTestSetName(testSessionName);
			runVO.setStepExecutionList(stepExecutionList);


			DomainValueVO testCasePriority = new DomainValueVO();
			// The priority text is sent as a domain value for the server to resolve.
			testCasePriority.setDomainValue(casePriority);

			TestCaseDetailsCrudVO testCaseDetailVO= new TestCaseDetailsCrudVO();
			testCaseDetailVO.setName(name);
			testCaseDetailVO.setCasePriority(testCasePriority);
			testCaseDetailVO.setDescription(description);
			testCaseDetailVO.setTeamName(teamName);

			TestCaseCrudVO testCaseCrudVO=new TestCaseCrudVO();
			testCaseCrudVO.setTestCaseDetails(testCaseDetailVO);

			ObjectMapper mapper = new ObjectMapper();

			String connectUrl = getTestExecutionManagerUrl("addSessionTest");		
			Map map = new HashMap();
			map.put("testCaseCrudVO", testCaseCrudVO);
			map.put("runVO", runVO);


			String output = clientRequestForRestService(connectUrl, map);
			ALMStatusVO statusVO = mapper.readValue(output, ALMStatusVO.class);			
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List messageList = new ArrayList<String>();
			messageList.add(statusVO.getMessage());
			status.setMessages(messageList);
			status.setRunStatus(statusVO.getEsignatureText());
			status.setRunId(statusVO.getEntityId());

			return status;

		}catch(Exception e){
			e.printStackTrace();
			throw new MasterCraftBSException(e.getMessage());
		}
	}


	/**
	 * This methods check if the adapter is in busy state
	 @param adapterName the adapter name
	 @return boolean
	 * @throws MasterCraftBSException
	 */
	public boolean checkAdapterStatus(String adapterName) throws MasterCraftBSException {		
		try{
			throwErrorIfNull(adapterName,"adapterName");
			String connectUrl = getTestExecutionManagerUrl("adapterCheck");
			Map  map = new HashMap();
			map.put("adapterName", adapterName);			
			String output =  clientRequestForRestService(connectUrl, map);				
			// parseBoolean yields true only for the text true in any letter case, so any other
			// reply, including an empty one, reads as false.
			return Boolean.parseBoolean(output);
		}catch(Exception e){
			e.printStackTrace();
			throw new MasterCraftBSException(e.getMessage());
		}
	}

	/**
	 * This methods add Direct run to a particular workflow.
	 @param workspaceName  name of system workspace
	 @param releaseName name of release
	 @param phaseName name of release iteration
	 @param activityName name of activity
	 @param testSuitName name of test suite
	 @param teamName Team Name
	 @param run run parameter
	 @param caseId caseId of a test
	 @param buildName build name
	 @param runCustomFieldValues custom field values of the run
	 @return Status status of operation
	 * @throws MasterCraftBSException
	 */
	public Status addDirectRun(String workspaceName, String releaseName,
			String phaseName, String activityName, String testSuitName,
			String teamName, TestRun run, String caseId,String buildName, Map<String, Field> runCustomFieldValues)
					throws MasterCraftBSException {

		TestRunVO runVO = new TestRunVO();
		Map map =null;
		String connectUrl = null;
		ObjectMapper mapper = new ObjectMapper();
		Status status= null;
		try{

			TestRunVO inputTestRunVO = new TestRunVO();

			throwErrorIfConnIdProNameNull(connectionId,workspaceName);
			throwErrorIfNull(releaseName,"Release Name");
			throwErrorIfNull(phaseName,"Release Iteration Name");
			throwErrorIfNull(activityName,"Activity Name");
			throwErrorIfNull(testSuitName,"Test Suite Name");
			throwErrorIfNull(teamName,"Team Name");
			throwErrorIfNull(caseId,"case Id");

			// Start time, end time and run status are required; run itself must be non-null since
			// its getters are called first.
			throwErrorIfNull(run.getStartTime(),"Start time");
			Date startDate = getDate(run.getStartTime());

			throwErrorIfNull(run.getEndTime(),"End time");
			Date endDate = getDate(run.getEndTime());

			throwErrorIfNull(run.getRunStatus(),"Run Status");


			CustomFieldDataVO customFieldDataVO;
			Map<String,CustomFieldDataVO> customFieldDataVOMap = new HashMap<String,CustomFieldDataVO>();				

			if(runCustomFieldValues != null){
				Map<String,Field> fieldValues = runCustomFieldValues;
				Field testRunField = null;
				Set keySet = fieldValues.keySet();
				Iterator itr = keySet.iterator();
				String key = null;

				if(fieldValues.size()==0){
					throw new IllegalArgumentException("Test Run field values map is empty.");
				}
				while(itr.hasNext()){
					key=itr.next().toString();
					testRunField = fieldValues.get(key);
					customFieldDataVO = formCustomFieldDataVO(testRunField);
					customFieldDataVOMap.put(key, customFieldDataVO);
				}				
			}
			
			inputTestRunVO.setProjectName(workspaceName);
			inputTestRunVO.setReleaseName(releaseName);
			inputTestRunVO.setReleaseIterationName(phaseName);
			inputTestRunVO.setActivityName(activityName);
			inputTestRunVO.setTestSetName(testSuitName);
			inputTestRunVO.setTeamName(teamName);
			inputTestRunVO.setCaseId(caseId);
			inputTestRunVO.setBuildName(buildName);

			// Start and end dates carry the current time of day
			String startDateString = getDateStr(startDate);
			// Hour and minute come from the deprecated Date getters without zero padding, so 9:05
			// gives 9:5. The start gets seconds 00.000 and the end 59.999, so both carry the
			// current minute and the end covers its last millisecond.
			String CurrentTime=(""+(new Date()).getHours())+":"+(new Date()).getMinutes();
			startDateString=String.format("%s "+CurrentTime +":00.000", startDateString);
			inputTestRunVO.setStartDateString(startDateString);
			
			String endDateString = getDateStr(endDate);
			endDateString=String.format("%s "+CurrentTime +":59.999", endDateString);
			inputTestRunVO.setEndDateString(endDateString);			

			// The run status text is sent as statusStr for the server to resolve.
			inputTestRunVO.setStatusStr(run.getRunStatus()); 
			connectUrl = getTestExecutionManagerUrl("createRun");
			map = new HashMap();
			map.put("inputTestRunVO",inputTestRunVO);
			map.put("customFieldDataVOMap", customFieldDataVOMap);

			String output = clientRequestForRestService(connectUrl, map);
			ALMStatusVO statusVO = mapper.readValue(output, ALMStatusVO.class);

			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			status.setRunStatus(statusVO.getEsignatureText());
			status.setRunId(statusVO.getEntityId());
			// The id of the result carries the reply's version id as text, which must be present
			// in the reply.
			status.setId(statusVO.getVersionId().toString());
			return status;

		}catch(Exception e){
			e.printStackTrace();
			throw new MasterCraftBSException(e.getMessage());
		}
	}       

	/**
	 * This method is used to test the connectivity to NcAPI and returns TestAutomationManager Service's version
	 * @throws MasterCraftBSException
	 */
	public String getTAMVersion() throws MasterCraftBSException{
		try{
			Map  map = new HashMap();
			String connectUrl = getTestExecutionManagerUrl("tamVersion");
			// Sends an empty request to tamVersion and returns the reply text unchanged.
			String tamVersion = clientRequestForRestService(connectUrl, map);		
			ObjectMapper mapper = new ObjectMapper();
			return tamVersion;
		}catch(MasterCraftBSException e){
			// An exception of the class's own type is rethrown as is; anything else is wrapped
			// with its message.
			throw e;
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
	}

	/**
	 * This methods executes all the tests, present under a test suite using the specified automation engine and adapter 
	 * @param workspaceName  name of system workspace
	 * @param releaseName name of release
	 * @param releaseIterationName name of releaseIteration
	 * @param activityName name of activity
	 * @param testSuiteName name of test suite
	 * @param automationType type of automation engine used for execution
	 * @param adapterName name of the NC Adapter to be used for execution
	 * @param buildName buildName
	 * @param teamName Team Name
	 * @param scope scope (Global or Workspace)
	 * @param configId configuration Id
	 * @param exitOnFailure exit on failure
	 * @param dataRowNo data row no
	 * @param runTimeExtension extension name
	 * @return Collection instance containing status objects for all runs created for test executions
	 * @throws MasterCraftBSException
	 */
	public List<Status> runAutomaticTestForRaftTestSuite(String workspaceName,
			String releaseName, String releaseIterationName,
			String activityName, String testSuiteName, String automationType,
			String adapterName, String buildName, String teamName,
			String scope,String configId, String exitOnFailure,
			String dataRowNo,String runTimeExtension)
					throws MasterCraftBSException {
		List<Status> status = new ArrayList<Status>();
		Map map=null;
		ObjectMapper mapper = new ObjectMapper();
		String connectUrl = null;
		try{
			TestRunVO inputTestRunVO = new TestRunVO();			
			String autoTypeDomainId = null;
			String setToCaseMapCSV = null;

			throwErrorIfConnIdProNameNull(connectionId,workspaceName);
			throwErrorIfNull(releaseName,"Release Name");
			throwErrorIfNull(releaseIterationName,"Release Iteration Name");
			throwErrorIfNull(activityName,"Activity Name");
			throwErrorIfNull(testSuiteName,"Test Suite Name");
			throwErrorIfNull(automationType,"Automation Type");
			throwErrorIfNull(adapterName, "Adapter Name");
			throwErrorIfNull(teamName,"Team Name");
			throwErrorIfNull(configId, "ConfigId");

			connectUrl = getTestExecutionManagerUrl("getAutomationType");
			map = new HashMap();
			map.put("getAutomationType",automationType);
			autoTypeDomainId = clientRequestForRestService(connectUrl, map);

			// Only domain ids containing AUTO-TYPE-RAFT- are accepted, checked before the suite is
			// fetched.
			if(autoTypeDomainId.indexOf("AUTO-TYPE-RAFT-") == -1 ){
				throw new IllegalArgumentException("Automation Type should be either 'RAFT - Selenium'||'RAFT - HPQTP'||'RAFT - IBM RFT'");
			}

			// A null or empty scope becomes Workspace, and any value other than Global or
			// Workspace, in any letter case, is rejected.
			if((scope != null && !"".equals(scope)) && (!"Global".equalsIgnoreCase(scope) && !"Workspace".equalsIgnoreCase(scope))){
				throw new IllegalArgumentException("Scope should be either 'Global'||'global'||'Workspace'||'workspace'");            
			}else if(scope == null || "".equals(scope)){
				scope = "Workspace";
			}

			inputTestRunVO.setReleaseName(releaseName);
			inputTestRunVO.setReleaseIterationName(releaseIterationName);
			inputTestRunVO.setActivityName(activityName);
			inputTestRunVO.setTestSetName(testSuiteName);
			inputTestRunVO.setBuildName(buildName);
			inputTestRunVO.setProjectName(workspaceName);
			inputTestRunVO.setAutomationType(autoTypeDomainId);
			inputTestRunVO.setAdapter(adapterName);
			inputTestRunVO.setTeamName(teamName);
			inputTestRunVO.setTestConfigurationId(configId);

			connectUrl = getTestExecutionManagerUrl("getAutomaticTestForTestSuite");
			map = new HashMap();
			map.put("scope",scope);
			map.put("inputTestRunVO", inputTestRunVO);
			Log.logger("connectUrl:"+connectUrl);
			String output = clientRequestForRestService(connectUrl, map);
			// The reply is a map holding testCaseList and Configuration; the configuration's name
			// and revision number plus the given configId form one Configuration shared by every
			// case.
			Map result = (Map)mapper.readValue(output, HashMap.class);
			List testCaseList = (List) result.get("testCaseList");
			Log.logger("testcaselist size:"+testCaseList.size());
			Object obj = result.get("Configuration");
			TestConfigurationVersionVO configurationVO = mapper.convertValue(obj, TestConfigurationVersionVO.class);
			List<Execution> executionList = new ArrayList<Execution>();
			Configuration configuration = new Configuration();
			configuration.setName(configurationVO.getName());
			configuration.setVersionNo(configurationVO.getRevisionNo());			
			configuration.setConfigId(configId);
			// Every Execution gets the same exit-on-failure, row and extension values, which the
			// list form of runAutomaticTest then checks per case before any run exists.
			for(int i=0; i<testCaseList.size(); i++){
				TestCaseVO caseVO = mapper.convertValue(testCaseList.get(i),TestCaseVO.class);
				Execution execution = new Execution();
				execution.setConfiguration(configuration);
				execution.setExitOnFailure(exitOnFailure);
				execution.setDataRowNo(dataRowNo);
				execution.setRunTimeExtensionName(runTimeExtension);
				Log.logger("caseid:"+caseVO.getCaseId());
				execution.setCaseId(caseVO.getCaseId());
				executionList.add(execution);				
			}
			// Delegates with no custom fields, so the runs get none; errors from the delegate are
			// wrapped once more, keeping their message.
			status = runAutomaticTest(workspaceName,releaseName,releaseIterationName,activityName,testSuiteName,automationType,adapterName,buildName,teamName,null,executionList);

			return status;

		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}

	}

	/**
	 * This methods executes all the tests, present under a test suite using the specified automation engine and adapter 
	 * @param workspaceName  name of system workspace
	 * @param releaseName name of release
	 * @param releaseIterationName name of releaseIteration
	 * @param activityName name of activity
	 * @param testSuiteName name of test suite
	 * @param automationType type of automation engine used for execution
	 * @param adapterName name of the NC Adapter to be used for execution
	 * @param buildName buildName
	 * @param teamName Team Name
	 * @param runTimeExtension extension name
	 * @return Collection instance containing status objects for all runs created for test executions
	 * @throws MasterCraftBSException
	 */
	public List<Status> runAutomaticTestForJunitTestSuite(String workspaceName,
			String releaseName, String releaseIterationName,
			String activityName, String testSuiteName, String automationType,
			String adapterName, String buildName, String teamName,
			String runTimeExtension)
					throws MasterCraftBSException {
		List<Status> status = new ArrayList<Status>();
		Map map=null;
		ObjectMapper mapper = new ObjectMapper();
		String connectUrl = null;
		try{
			TestRunVO inputTestRunVO = new TestRunVO();			
			String autoTypeDomainId = null;
			String setToCaseMapCSV = null;

			connectUrl = getTestExecutionManagerUrl("getAutomationType");
			map = new HashMap();
			map.put("getAutomationType",automationType);
			autoTypeDomainId = clientRequestForRestService(connectUrl, map);

			// The domain id is fetched and compared exactly before the other arguments are
			// checked, so a wrong type is reported first.
			if(!autoTypeDomainId.equals("AUTO-TYPE-JUNIT")){
				throw new IllegalArgumentException("Automation Type should be 'JUnit'");
			}

			throwErrorIfConnIdProNameNull(connectionId,workspaceName);
			throwErrorIfNull(releaseName,"Release Name");
			throwErrorIfNull(releaseIterationName,"Release Iteration Name");
			throwErrorIfNull(activityName,"Activity Name");
			throwErrorIfNull(testSuiteName,"Test Suite Name");
			throwErrorIfNull(automationType,"Automation Type");
			throwErrorIfNull(adapterName, "Adapter Name");
			throwErrorIfNull(teamName,"Team Name");

			inputTestRunVO.setReleaseName(releaseName);
			inputTestRunVO.setReleaseIterationName(releaseIterationName);
			inputTestRunVO.setActivityName(activityName);
			inputTestRunVO.setTestSetName(testSuiteName);
			inputTestRunVO.setBuildName(buildName);
			inputTestRunVO.setProjectName(workspaceName);
			inputTestRunVO.setAutomationType(autoTypeDomainId);
			inputTestRunVO.setAdapter(adapterName);
			inputTestRunVO.setTeamName(teamName);

			connectUrl = getTestExecutionManagerUrl("getAutomaticTestForTestSuite");
			map = new HashMap();
			map.put("inputTestRunVO", inputTestRunVO);
			String output = clientRequestForRestService(connectUrl, map);
			Map result = (Map)mapper.readValue(output, HashMap.class);
			List<Execution> executionList = new ArrayList<Execution>();
			List testCaseList = (List) result.get("testCaseList");
			// Each case carries only its id and the shared extension name.
			for(int i=0; i<testCaseList.size(); i++){
				TestCaseVO caseVO = mapper.convertValue(testCaseList.get(i),TestCaseVO.class);
				Execution execution = new Execution();				
				execution.setRunTimeExtensionName(runTimeExtension);
				Log.logger("caseid:"+caseVO.getCaseId());
				execution.setCaseId(caseVO.getCaseId());
				executionList.add(execution);				
			}
			status = runAutomaticTest(workspaceName,releaseName,releaseIterationName,activityName,testSuiteName,automationType,adapterName,buildName,teamName,null,executionList);
			return status;

		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}

	}

	/**
	 * This methods executes all the tests, present under a test suite using the specified automation engine and adapter 
	 * @param workspaceName  name of system workspace
	 * @param releaseName name of release
	 * @param releaseIterationName name of releaseIteration
	 * @param activityName name of activity
	 * @param testSuiteName name of test suite
	 * @param automationType type of automation engine used for execution
	 * @param adapterName name of the NC Adapter to be used for execution
	 * @param buildName buildName
	 * @param teamName Team Name
	 * @param runTimeExtensionName extension name
	 * @param datasetName dataset name
	 * @return Collection instance containing status objects for all runs created for test executions
	 * @throws MasterCraftBSException
	 */
	public List<Status> runAutomaticTestForSoapuitTestSuite(String workspaceName,
			String releaseName, String releaseIterationName,
			String activityName, String testSuiteName, String automationType,
			String adapterName, String buildName, String teamName,
			String runTimeExtensionName, String datasetName)
					throws MasterCraftBSException {
		List<Status> status = new ArrayList<Status>();
		Map map=null;
		ObjectMapper mapper = new ObjectMapper();
		String connectUrl = null;
		try{
			TestRunVO inputTestRunVO = new TestRunVO();			
			String autoTypeDomainId = null;
			String setToCaseMapCSV = null;

			connectUrl = getTestExecutionManagerUrl("getAutomationType");
			map = new HashMap();
			map.put("getAutomationType",automationType);
			autoTypeDomainId = clientRequestForRestService(connectUrl, map);

			// Only AUTO-TYPE-SOAPUI, compared exactly, is accepted, before the other arguments are
			// checked.
			if(!autoTypeDomainId.equals("AUTO-TYPE-SOAPUI")){
				throw new IllegalArgumentException("Automation Type should be 'SoapUI'");
			}

			throwErrorIfConnIdProNameNull(connectionId,workspaceName);
			throwErrorIfNull(releaseName,"Release Name");
			throwErrorIfNull(releaseIterationName,"Release Iteration Name");
			throwErrorIfNull(activityName,"Activity Name");
			throwErrorIfNull(testSuiteName,"Test Suite Name");
			throwErrorIfNull(automationType,"Automation Type");
			throwErrorIfNull(adapterName, "Adapter Name");
			throwErrorIfNull(teamName,"Team Name");

			inputTestRunVO.setReleaseName(releaseName);
			inputTestRunVO.setReleaseIterationName(releaseIterationName);
			inputTestRunVO.setActivityName(activityName);
			inputTestRunVO.setTestSetName(testSuiteName);
			inputTestRunVO.setBuildName(buildName);
			inputTestRunVO.setProjectName(workspaceName);
			inputTestRunVO.setAutomationType(autoTypeDomainId);
			inputTestRunVO.setAdapter(adapterName);
			inputTestRunVO.setTeamName(teamName);

			connectUrl = getTestExecutionManagerUrl("getAutomaticTestForTestSuite");
			map = new HashMap();
			map.put("inputTestRunVO", inputTestRunVO);
			String output = clientRequestForRestService(connectUrl, map);
			Map result = (Map)mapper.readValue(output, HashMap.class);
			List<Execution> executionList = new ArrayList<Execution>();
			List testCaseList = (List) result.get("testCaseList");
			// Each case gets the shared extension name and dataset, passed on unchecked by the
			// delegate.
			for(int i=0; i<testCaseList.size(); i++){
				TestCaseVO caseVO = mapper.convertValue(testCaseList.get(i),TestCaseVO.class);
				Execution execution = new Execution();				
				execution.setRunTimeExtensionName(runTimeExtensionName);
				execution.setDataset(datasetName);
				Log.logger("caseid:"+caseVO.getCaseId());
				execution.setCaseId(caseVO.getCaseId());
				executionList.add(execution);				
			}
			status = runAutomaticTest(workspaceName,releaseName,releaseIterationName,activityName,testSuiteName,automationType,adapterName,buildName,teamName,null,executionList);
			return status;

		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}

	}

	/**
	 * This methods executes all the tests, present under a test suite using the specified automation engine and adapter 
	 * @param workspaceName  name of system workspace
	 * @param releaseName name of release
	 * @param releaseIterationName name of releaseIteration
	 * @param activityName name of activity
	 * @param testSuiteName name of test suite
	 * @param automationType type of automation engine used for execution
	 * @param adapterName name of the NC Adapter to be used for execution
	 * @param buildName buildName
	 * @param teamName Team Name
	 * @param datapoolIterationCount datapool iteration count
	 * @param runArguments run arguments
	 * @return Collection instance containing status objects for all runs created for test executions
	 * @throws MasterCraftBSException
	 */
	public List<Status> runAutomaticTestForRftTestSuite(String workspaceName,
			String releaseName, String releaseIterationName,
			String activityName, String testSuiteName, String automationType,
			String adapterName, String buildName, String teamName,
			String datapoolIterationCount, String runArguments)
					throws MasterCraftBSException {
		List<Status> status = new ArrayList<Status>();
		Map map=null;
		ObjectMapper mapper = new ObjectMapper();
		String connectUrl = null;
		try{
			TestRunVO inputTestRunVO = new TestRunVO();			
			String autoTypeDomainId = null;
			String setToCaseMapCSV = null;

			connectUrl = getTestExecutionManagerUrl("getAutomationType");
			map = new HashMap();
			map.put("getAutomationType",automationType);
			autoTypeDomainId = clientRequestForRestService(connectUrl, map);

			// Only AUTO-TYPE-RFT, compared exactly, is accepted, before the other arguments are
			// checked.
			if(!autoTypeDomainId.equals("AUTO-TYPE-RFT")){
				throw new IllegalArgumentException("Automation Type should be 'IBM RFT'");
			}

			throwErrorIfConnIdProNameNull(connectionId,workspaceName);
			throwErrorIfNull(releaseName,"Release Name");
			throwErrorIfNull(releaseIterationName,"Release Iteration Name");
			throwErrorIfNull(activityName,"Activity Name");
			throwErrorIfNull(testSuiteName,"Test Suite Name");
			throwErrorIfNull(automationType,"Automation Type");
			throwErrorIfNull(adapterName, "Adapter Name");
			throwErrorIfNull(teamName,"Team Name");

			connectUrl = getTestExecutionManagerUrl("getAutomaticTestForTestSuite");
			inputTestRunVO.setReleaseName(releaseName);
			inputTestRunVO.setReleaseIterationName(releaseIterationName);
			inputTestRunVO.setActivityName(activityName);
			inputTestRunVO.setTestSetName(testSuiteName);
			inputTestRunVO.setBuildName(buildName);
			inputTestRunVO.setProjectName(workspaceName);
			inputTestRunVO.setAutomationType(autoTypeDomainId);
			inputTestRunVO.setAdapter(adapterName);
			inputTestRunVO.setTeamName(teamName);

			map = new HashMap();
			map.put("inputTestRunVO", inputTestRunVO);
			String output = clientRequestForRestService(connectUrl, map);
			Map result = (Map)mapper.readValue(output, HashMap.class);
			List<Execution> executionList = new ArrayList<Execution>();
			List testCaseList = (List) result.get("testCaseList");
			// The shared count and arguments are checked per case by the delegate, so a bad count
			// fails before any run is created.
			for(int i=0; i<testCaseList.size(); i++){
				TestCaseVO caseVO = mapper.convertValue(testCaseList.get(i),TestCaseVO.class);
				Execution execution = new Execution();				
				execution.setDatapoolIterationCount(datapoolIterationCount);
				execution.setRunArguments(runArguments);

				Log.logger("caseid:"+caseVO.getCaseId());
				execution.setCaseId(caseVO.getCaseId());
				executionList.add(execution);				
			}
			status = runAutomaticTest(workspaceName,releaseName,releaseIterationName,activityName,testSuiteName,automationType,adapterName,buildName,teamName,null,executionList);
			return status;

		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}

	}

	/**
	 * This methods executes all the tests, present under a test suite using the specified automation engine and adapter 
	 * @param workspaceName  name of system workspace
	 * @param releaseName name of release
	 * @param releaseIterationName name of releaseIteration
	 * @param activityName name of activity
	 * @param testSuiteName name of test suite
	 * @param automationType type of automation engine used for execution
	 * @param adapterName name of the NC Adapter to be used for execution
	 * @param buildName buildName
	 * @param teamName Team Name
	 * @param configId configuration Id
	 * @param datasetName dataset name
	 * @param iterationMode iteration mode
	 * @param runTimeExtensionName extension name
	 * @param iterationStartStr iteratin start
	 * @param iterationEndStr iteration end
	 * @return Collection instance containing status objects for all runs created for test executions
	 * @throws MasterCraftBSException
	 */
	public List<Status> runAutomaticTestForQTPTestSuite(String workspaceName,
			String releaseName, String releaseIterationName,
			String activityName, String testSuiteName, String automationType,
			String adapterName, String buildName, String teamName,
			String configId, String datasetName,
			String iterationMode, String runTimeExtensionName, 
			String iterationStartStr, String iterationEndStr)
					throws MasterCraftBSException {
		List<Status> status = new ArrayList<Status>();
		Map map=null;
		ObjectMapper mapper = new ObjectMapper();
		String connectUrl = null;
		try{
			TestRunVO inputTestRunVO = new TestRunVO();			
			String autoTypeDomainId = null;
			String setToCaseMapCSV = null;

			connectUrl = getTestExecutionManagerUrl("getAutomationType");
			map = new HashMap();
			map.put("getAutomationType",automationType);
			autoTypeDomainId = clientRequestForRestService(connectUrl, map);

			// Only AUTO-TYPE-QTP, compared exactly, is accepted, before the other arguments are
			// checked.
			if(!autoTypeDomainId.equals("AUTO-TYPE-QTP")){
				throw new IllegalArgumentException("Automation Type should be 'HP QTP'");
			}

			throwErrorIfConnIdProNameNull(connectionId,workspaceName);
			throwErrorIfNull(releaseName,"Release Name");
			throwErrorIfNull(releaseIterationName,"Release Iteration Name");
			throwErrorIfNull(activityName,"Activity Name");
			throwErrorIfNull(testSuiteName,"Test Suite Name");
			throwErrorIfNull(automationType,"Automation Type");
			throwErrorIfNull(adapterName, "Adapter Name");
			throwErrorIfNull(teamName,"Team Name");
			throwErrorIfNull(configId, "ConfigId");

			inputTestRunVO.setReleaseName(releaseName);
			inputTestRunVO.setReleaseIterationName(releaseIterationName);
			inputTestRunVO.setActivityName(activityName);
			inputTestRunVO.setTestSetName(testSuiteName);
			inputTestRunVO.setBuildName(buildName);
			inputTestRunVO.setProjectName(workspaceName);
			inputTestRunVO.setAutomationType(autoTypeDomainId);
			inputTestRunVO.setAdapter(adapterName);
			inputTestRunVO.setTeamName(teamName);
			inputTestRunVO.setTestConfigurationId(configId);

			connectUrl = getTestExecutionManagerUrl("getAutomaticTestForTestSuite");
			map = new HashMap();
			map.put("inputTestRunVO", inputTestRunVO);
			String output = clientRequestForRestService(connectUrl, map);
			Map result = (Map)mapper.readValue(output, HashMap.class);
			Object obj = result.get("Configuration");
			// The suite's configuration name and revision number plus the given configId form one
			// Configuration shared by every case.
			TestConfigurationVersionVO configurationVO = mapper.convertValue(obj, TestConfigurationVersionVO.class);	
			List<Execution> executionList = new ArrayList<Execution>();
			Configuration configuration = new Configuration();
			configuration.setName(configurationVO.getName());
			configuration.setVersionNo(configurationVO.getRevisionNo());			
			configuration.setConfigId(configId);
			List testCaseList = (List) result.get("testCaseList");
			// Every case gets the same iteration settings, which the delegate turns into the
			// iteration CSV; a null mode is sent as null in that form.
			for(int i=0; i<testCaseList.size(); i++){
				TestCaseVO caseVO = mapper.convertValue(testCaseList.get(i),TestCaseVO.class);
				Execution execution = new Execution();				
				execution.setRunTimeExtensionName(runTimeExtensionName);
				execution.setDataset(datasetName);
				execution.setIterationStart(iterationStartStr);
				execution.setIterationEnd(iterationEndStr);
				execution.setConfiguration(configuration);
				execution.setIterationMode(iterationMode);
				Log.logger("caseid:"+caseVO.getCaseId());
				execution.setCaseId(caseVO.getCaseId());
				executionList.add(execution);				
			}
			status = runAutomaticTest(workspaceName,releaseName,releaseIterationName,activityName,testSuiteName,automationType,adapterName,buildName,teamName,null,executionList);

			return status;

		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}

	}

	/**
	 * This methods returns status of the test run
	 * @param workspaceName  name of system workspace
	 * @param releaseName name of release
	 * @param releaseIterationName name of releaseIteration
	 * @param activityName name of activity
	 * @param testSuiteName name of test suite
	 * @param runId Run Id
	 * @param teamName Team Name
	 * @param caseId Case Id
	 * @param fetchLastRunStatus Last Run status
	 * @return status object
	 * @throws MasterCraftBSException
	 */
	public Status getRunStatus(String workspaceName,
			String releaseName, String releaseIterationName,
			String activityName, String testSuiteName, String runId,
			String teamName, String caseId, boolean fetchLastRunStatus)
					throws MasterCraftBSException {

		Status result = new Status();
		try{
			TestRunVO inputTestRunVO = new TestRunVO();

			throwErrorIfConnIdProNameNull(connectionId,workspaceName);
			throwErrorIfNull(releaseName,"Release Name");
			throwErrorIfNull(releaseIterationName,"Release Iteration Name");
			throwErrorIfNull(activityName,"Activity Name");
			throwErrorIfNull(testSuiteName,"Test Suite Name");
			// With fetchLastRunStatus true the run id may be null and the flag is sent beside the
			// run; caseId is passed without a check.
			if(!fetchLastRunStatus){
				throwErrorIfNull(runId,"Run Id");
			}
			throwErrorIfNull(teamName,"Team Name");

			inputTestRunVO.setActivityName(activityName);
			inputTestRunVO.setCaseId(caseId);
			inputTestRunVO.setReleaseIterationName(releaseIterationName);
			inputTestRunVO.setReleaseName(releaseName);
			inputTestRunVO.setTeamName(teamName);
			inputTestRunVO.setTestRunId(runId);
			inputTestRunVO.setTestSetName(testSuiteName);
			inputTestRunVO.setProjectName(workspaceName);
			String connectUrl = getTestExecutionManagerUrl("getTestRunStatus");
			Map map = new HashMap();
			map.put("inputTestRunVO", inputTestRunVO);
			map.put("fetchLastRunStatus", fetchLastRunStatus);
			ObjectMapper mapper = new ObjectMapper();

			String output = clientRequestForRestService(connectUrl, map);
			ALMStatusVO statusVO = mapper.readValue(output, ALMStatusVO.class);
			// Only the run status and run id are filled; the success flag and messages of the
			// returned Status are left unset.
			result.setRunStatus(statusVO.getEsignatureText());
			result.setRunId(statusVO.getEntityId());
			Log.logger("run id:"+statusVO.getEntityId()+"status:"+statusVO.getEsignatureText());
			return result;

		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
	}

	/**
	 * This methods executes all the tests, present under a test suite using the specified automation engine and adapter 
	 * @param workspaceName  name of system workspace
	 * @param releaseName name of release
	 * @param releaseIterationName name of releaseIteration
	 * @param activityName name of activity
	 * @param testSuiteName name of test suite
	 * @param automationType type of automation engine used for execution
	 * @param adapterName name of the NC Adapter to be used for execution
	 * @param buildName buildName
	 * @param teamName Team Name
	 * @param configId configuration Id
	 * @param runTimeExtensionName extension name
	 * @return Collection instance containing status objects for all runs created for test executions
	 * @throws MasterCraftBSException
	 */
	public List<Status> runAutomaticTestForGenericTestSuite(String workspaceName,
			String releaseName, String releaseIterationName,
			String activityName, String testSuiteName, String automationType,
			String adapterName, String buildName, String teamName,
			String configId, String runTimeExtensionName)
					throws MasterCraftBSException {
		List<Status> status = new ArrayList<Status>();
		Map map=null;
		ObjectMapper mapper = new ObjectMapper();
		String connectUrl = null;
		try{
			TestRunVO inputTestRunVO = new TestRunVO();			
			String autoTypeDomainId = null;
			String setToCaseMapCSV = null;

			connectUrl = getTestExecutionManagerUrl("getAutomationType");
			map = new HashMap();
			map.put("getAutomationType",automationType);
			autoTypeDomainId = clientRequestForRestService(connectUrl, map);

			Log.logger("autoTypeDomainId:"+autoTypeDomainId);

			// Domain ids must start with GENERIC-AUTO-TYPE, which is stricter than the substring
			// test the delegate uses.
			if(!autoTypeDomainId.startsWith("GENERIC-AUTO-TYPE")){
				throw new IllegalArgumentException("Automation Type specified doesnt belong to Generic Automation Type");
			}

			throwErrorIfConnIdProNameNull(connectionId,workspaceName);
			throwErrorIfNull(releaseName,"Release Name");
			throwErrorIfNull(releaseIterationName,"Release Iteration Name");
			throwErrorIfNull(activityName,"Activity Name");
			throwErrorIfNull(testSuiteName,"Test Suite Name");
			throwErrorIfNull(automationType,"Automation Type");
			throwErrorIfNull(adapterName, "Adapter Name");
			throwErrorIfNull(teamName,"Team Name");

			inputTestRunVO.setReleaseName(releaseName);
			inputTestRunVO.setReleaseIterationName(releaseIterationName);
			inputTestRunVO.setActivityName(activityName);
			inputTestRunVO.setTestSetName(testSuiteName);
			inputTestRunVO.setBuildName(buildName);
			inputTestRunVO.setProjectName(workspaceName);
			inputTestRunVO.setAutomationType(autoTypeDomainId);
			inputTestRunVO.setAdapter(adapterName);
			inputTestRunVO.setTeamName(teamName);
			inputTestRunVO.setTestConfigurationId(configId);

			connectUrl = getTestExecutionManagerUrl("getAutomaticTestForTestSuite");
			map = new HashMap();
			map.put("inputTestRunVO", inputTestRunVO);
			String output = clientRequestForRestService(connectUrl, map);
			Map result = (Map)mapper.readValue(output, HashMap.class);
			Object obj = result.get("Configuration");
			TestConfigurationVersionVO configurationVO = mapper.convertValue(obj, TestConfigurationVersionVO.class);
			
			List<Execution> executionList = new ArrayList<Execution>();
			Configuration configuration = new Configuration();
			// Jackson converts a missing Configuration entry to null, leaving an empty
			// Configuration shared by every case, whose null fields the delegate's generic branch
			// copies without checks.
			if(configurationVO!=null){
				configuration.setName(configurationVO.getName());
				configuration.setVersionNo(configurationVO.getRevisionNo());
				configuration.setConfigId(configId);
			}
			List testCaseList = (List) result.get("testCaseList");
			for(int i=0; i<testCaseList.size(); i++){
				TestCaseVO caseVO = mapper.convertValue(testCaseList.get(i),TestCaseVO.class);
				Execution execution = new Execution();				

				Log.logger("caseid:"+caseVO.getCaseId());
				execution.setCaseId(caseVO.getCaseId());
				execution.setConfiguration(configuration);
				execution.setRunTimeExtensionName(runTimeExtensionName);
				executionList.add(execution);				
			}
			status = runAutomaticTest(workspaceName,releaseName,releaseIterationName,activityName,testSuiteName,automationType,adapterName,buildName,teamName,null,executionList);

			return status;

		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}

	}


	/**
	 * Uses the static checks on TestManager and the inherited requestServiceAndGetList, whose list
	 * for the getAllTeams service is returned as is; any failure is wrapped with its message.
	 */
	public Collection getAllTeams(String workspaceName) throws MasterCraftBSException {	
		List teamList = null;

		try {
			TestManager.throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			TestManager.throwErrorIfNull(workspaceName, "Workspace Name");
			Map  map= new HashMap();
			map.put("workspaceName", workspaceName);
			String connectUrl = getTestExecutionManagerUrl("getAllTeams");
			teamList	= requestServiceAndGetList(connectUrl, map);

			return teamList;
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	}
}
