package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.task.NotificationFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.automation.AutomationEngine;
import com.tcs.stest.alm.vo.ScriptVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;
import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean {

	private static final StestLogger	LOGGER					= StestLogger.getLogger(TestExecutionServiceBeanImpl.class
																.getName());

	/**
	 * Handles collaboration logging for test execution.
	 * 
	 * @param session Db Session
	 * @param activityType activityType
	 * @param testSuiteId testset id
	 */
	protected void collaborationLogForTestExecution(Session session, String activityType, String runId,
			Long setToCaseMapId, Long testSuiteId, String appUserId, Long projectId, Timestamp time, String count) {
		ActivityDetailVO activityDetailVO = new ActivityDetailVO();
		ActivityVO activityVO = new ActivityVO();
		activityVO.setCode(activityType);
		LOGGER.debug("activityType" + activityType);
		boolean fromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId);
		// Backlog-module projects log suite sign-off under the agile activity code; every other
		// branch below still tests the original activityType, not this remapped code.
		if ("TE_ACT_SUITE_SIGN_OFF".equals(activityType) && fromBacklogModule) {
			activityVO.setCode("TE_AGILE_ACT_SUITE_SIGN_OFF");
		}
		// These stay null when the set-to-case map returns no rows. A null type that is not
		// multi-entity then fails in throwErrorIfNull rather than in toLowerCase.
		String caseId = null;
		String testCaseType = null;
		String collabration = "true";
		List caseIdAndTypeList = null;
		SimpleDateFormat timeFormat = new SimpleDateFormat(ALMApplicationProperties.DATE_TIME_FORMAT);

		try {
			// Schedule and import activities are logged without suite path, case or run id: key1
			// holds the count, and key2 holds the schedule time for schedules only.
			if (activityType.equals("TE_ACT_SCHEDULE") || activityType.equals("TE_ACT_SCHEDULE_BATCH")) {
				activityDetailVO.setKey1(count);
				String scheduleTime = timeFormat.format(time);
				if (scheduleTime != null) {
					activityDetailVO.setKey2(scheduleTime);
				}
			} else if (activityType.equals("TE_ACT_IMPORT")) {
				activityDetailVO.setKey1(count);
				
			} else {
				List releaseDetailsList = NotificationFactory.getReleaseActivityTestSuitNamesByTestSuitId(session,testSuiteId);
				ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
				// The suite path for the notification goes into key1. It replaces nothing if it
				// comes back null.
				String	path	 = releaseServiceBeanImpl.getTextForNotification(session, releaseDetailsList, collabration);
				if (!activityType.equals("TE_ACT_SUITE_SIGN_OFF")) {
					caseIdAndTypeList = SetToCaseMapFactory.getCaseIdAndTypeBySet2MapId(session, setToCaseMapId);
					if (caseIdAndTypeList != null && !caseIdAndTypeList.isEmpty()) {
						// Every row overwrites caseId and testCaseType, so when several rows come
						// back only the last one is logged.
						Iterator it = caseIdAndTypeList.iterator();
						Object[] obj = null;
						while (it.hasNext()) {
							obj = (Object[]) it.next();
							caseId = (String) obj[0];
							testCaseType = (String) obj[1];
						}
					}

					activityDetailVO.setEntityId(caseId);
					if (!"Test Case - Multi Entity".equals(testCaseType)) {
						StestUtilities.throwErrorIfNull(testCaseType, "testCaseType");
						activityDetailVO.setKey3(testCaseType.toLowerCase());
					} else {
						activityDetailVO.setKey3("multi entity test case");
					}

				} else {
					// Suite sign-off is logged against the suite, with its name in key3 in place
					// of the case type.
					TestSet entity = TestSetFactory.findByPrimaryKey(session, testSuiteId);
					activityDetailVO.setKey3(entity.getName());
				}
				if (path != null) {
					activityDetailVO.setKey1(path);
				}
				// Marked-NA activities carry no run id in key2.
				if (!activityType.equals("TE_ACT_MARKED_NA"))
					activityDetailVO.setKey2(runId);
				
				// Only these completion-type activities carry the count, in key4.
				if(activityType.equals("TE_ACT_CONTINUE_MULTIENTITY") || activityType.equals("TE_ACT_SIGN_OFF") || 
						activityType.equals("TE_ACT_SUITE_SIGN_OFF"))     //set count for Test Case Completion status
				{
					activityDetailVO.setKey4(count); 
				}
				LOGGER.debug("UserId : " + appUserId + "\n TestCase Id: " + activityDetailVO.getEntityId() + "\n Project Id" + projectId + "\n Path" + path);
			}
			activityDetailVO.setActivityVO(activityVO);
			com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl();
			collaborationService.handleSaveActivity(session, activityDetailVO, projectId, appUserId);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
	
	}
	
	/**
	 * The project must define exactly one start state for DEF_STATUS. Zero or several throw a
	 * StestException with a label message. Returns a two-element list holding the first two
	 * columns of that row.
	 */
	private List getStartState(Session session, Long projectId) throws StestException {
		List startState = new ArrayList();
		List list = DomainValuesFactory.loadAllValuesBasedOnStateType(session,
				"DEF_STATUS", projectId, "S");
		if (list != null && !list.isEmpty()) {
			if (list.size() > 1) {
				String msg = "alm.defect.errors.moreStartStateForStatus";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				throw new StestException(msg);
			}
		} else {

			String msg = "alm.defect.errors.noStartStateForStatus";
			msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
			throw new StestException(msg);

		}
		Iterator itr = list.iterator();
		Object[] row = null;
		row = (Object[]) itr.next();
		startState.add(row[0]);
		startState.add(row[1]);
		return startState;
	}
	
	/**
	 * Turns master-data rows into [id, "label(id)"] pairs taken from columns 1 and 2. For example,
	 * a row {x, 7, "High"} becomes ["7", "High(7)"]. A null or empty input gives an empty list,
	 * never null. A null column 1 throws NullPointerException.
	 */
	ArrayList convertMasterDataToArray(Collection list) {
		if (list != null && (!list.isEmpty())) {

			Iterator it = list.iterator();
			Object[] row = null;
			String[] filterRecord = null;
			ArrayList transformedData = new ArrayList();
			while (it.hasNext()) {
				row = (Object[]) it.next();
				filterRecord = new String[2];
				filterRecord[0] = row[1].toString();
				filterRecord[1] = row[2] + "(" + row[1] + ")";
				transformedData.add(filterRecord);

			}
			return transformedData;
		} else {
			return new ArrayList();
		}

	}
	
	@Override
	protected List handleInvokeAutomaticExecution(Session session, TenantVO tenantVO, TestRunVO testRunVO)
			throws StestException {
		
		try { 	
			
			// Any automation type containing the RAFT prefix is prepared here. All other types go
			// to AutomationServiceBeanImpl with the engine taken from the VO.
			if (testRunVO.getAutomationType().indexOf("AUTO-TYPE-RAFT-") != -1) {
				return prepareRaftExecution(session, tenantVO, testRunVO);				
			} else {
				AutomationEngine automationEngine = (AutomationEngine) testRunVO.getAutomationEngine();
				AutomationServiceBeanImpl automationService = new AutomationServiceBeanImpl();
				return automationService.handleInvokeAutomaticExecution(session, tenantVO, testRunVO.getTestRunVOList(), automationEngine, testRunVO.getExecutionFolderId(), testRunVO.getAutomationType());
			}
		} catch (StestException se) {
			LOGGER.printStackTrace(se);			
			throw se;
		} catch (Throwable e) {			
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
	}		
	
	/**
	 * Builds the run folder under java.io.tmpdir, zips it, copies the zip to the domain temp
	 * location and, outside cloud instances, pushes it to the engine. Any exception is only
	 * logged, so the caller gets whatever ScriptVOs were added before the failure, possibly none.
	 */
	private List prepareRaftExecution(Session session, TenantVO tenantVO, TestRunVO testRunVO)  throws IOException, StestException {
		
		StestLogger.startMethodInstrument(this.getClass().getName(), "prepareRaftExecution");
		List scriptVOList = new ArrayList();
		
		try {
			
			
			String executionFolder = testRunVO.getExecutionFolderId();			
			String tmpDirStr = System.getProperty("java.io.tmpdir");
			String executionPath = tmpDirStr + File.separator + executionFolder;
			StestUtilities.checkIfValidPath(executionPath);
			File runTempFileCheck = new File(executionPath);
			// A folder left from an earlier run with the same id is removed first, so stale
			// scripts never get into the zip.
			if(runTempFileCheck.exists()) {
				AutomationUtilities.deleteDir(runTempFileCheck);
			}
			
			File runTempFile =  new File(executionPath);
			AutomationEngine automationEngine = (AutomationEngine)testRunVO.getAutomationEngine();
			String testCasesCsv = "";
			if (! runTempFile.exists()) {
				Boolean runFolderCreated = runTempFile.mkdirs();
				if (! runFolderCreated) {
					throw new StestSystemException("Failed to create test run folder");
				}
				testCasesCsv = prepareRaftTestScritps(session, tenantVO, testRunVO, executionPath, scriptVOList);
			} else {
				testCasesCsv = prepareRaftTestScritps(session, tenantVO, testRunVO, executionPath, scriptVOList);
			}
			// These run after the scripts step because global configurations need the comma-joined
			// case list that step returns.
			prepareRaftActionMaps(session, testRunVO.getProjectId(), testRunVO.getAutomationType(), executionPath);
			prepareRaftGlobalData(session, testRunVO.getProjectId(), executionPath);			
			prepareRaftGlobalConfigurations(executionPath, testCasesCsv);
	    	
                         
            // An old zip is deleted first so zipFolder writes a new archive. The delete result is
            // only logged.
            File zipcheck = new File(executionPath + ".zip");
            if(zipcheck.exists()){
            	boolean isDeleted = zipcheck.delete();
            	LOGGER.debug("file deleted" +isDeleted);
               
            }			
			AutomationUtilities.zipFolder(executionPath, executionPath + ".zip");	
	    	File source = new File(executionPath + ".zip");	    	
	    	String domaintmpDirStr =StestUtilities.getAttachmentPath(session, ApplicationProperties.DOMAIN_TEMP_LOCATION);
			executionPath = null;
			// From here executionPath names the copy in the domain temp location, and that is what
			// is sent to the adapter.
			executionPath = domaintmpDirStr + File.separator + executionFolder;
	    	File dest = new File(executionPath + ".zip");	    	
	    	AutomationUtilities.copy(source, dest);
	    	// Only a non-cloud server drives the engine here, in this order: session, test,
	    	// engine, then script copy.
	    	if(ApplicationProperties.SERVER_IS_IN_CLOUD_INSTANCE.trim().equalsIgnoreCase("N")) {
	    		automationEngine.startSession();
	    		automationEngine.startTest(executionFolder);
	    		automationEngine.startEngine();
	    		AutomationUtilities.copyScriptsToAdapter(automationEngine, executionPath + ".zip", executionFolder);
	    		
	    	}
			StestLogger.endMethodInstrument(this.getClass().getName(), "prepareRaftExecution");
		}catch (Exception e) {		
			LOGGER.printStackTrace(e);
		}
		return scriptVOList;
	}
	
	/**
	 * Writes one folder per test run, holding its steps CSV and its key-value configuration file.
	 * Adds one ScriptVO per run to scriptVOList and returns the case ids joined by commas, for
	 * example "TC1,TC2", or null when the list is empty.
	 */
	private String prepareRaftTestScritps(Session session, TenantVO tenantVO, TestRunVO testRunVO, 
			String runTempPath, List scriptVOList) throws IOException  {
		StestLogger.startMethodInstrument(this.getClass().getName(), "prepareRaftTestScritps");
		try {
			ArrayList<ArrayList<String>> testCaseData=null;
			
			List testRunVOList = testRunVO.getTestRunVOList();
			Iterator itr = testRunVOList.iterator();
			String testCasesCsv = null;
			while( itr.hasNext() ){
				testCaseData = new ArrayList<ArrayList<String>>();
				List<String> calledTestsList = new ArrayList<String>();				
				ScriptVO scriptVO = new ScriptVO();
				TestRunVO testRun = (TestRunVO) itr.next();
				Long testCaseVersionId = testRun.getTestCaseVersionVO().getVersionId();
				TestCaseVersion testCaseVersionEntity = TestCaseVersionFactory.findByPrimaryKey(session, testCaseVersionId);
				String testCaseName = testCaseVersionEntity.getTestCase().getCaseId();
				String caseId = testCaseVersionEntity.getTestCase().getCaseId();
				// The folder and the script file are both named by the case id.
				String testCaseFolderPath = runTempPath + Constants.FILE_SEPARATOR + caseId;
				StestUtilities.checkIfValidPath(testCaseFolderPath);
				new File(testCaseFolderPath).mkdirs();
				String testScriptPath = testCaseFolderPath +Constants.FILE_SEPARATOR + testCaseName + "." + ALMApplicationProperties.RAFT_EXEC_FILE_TYPE_CSV;
				
				// Fills calledTestsList with reusable tests called by this case. The configuration
				// data below depends on that list.
				getRaftTestCaseSteps(session, tenantVO, testScriptPath, testCaseVersionEntity.getId(), calledTestsList, runTempPath, caseId, testCaseVersionEntity.getTestCase().getProject().getId());
				LOGGER.debug("prepareRaftTestScritps projectId:" + testCaseVersionEntity.getTestCase().getProject().getId());
				if (testCasesCsv != null) {
					testCasesCsv = testCasesCsv + "," + testCaseVersionEntity.getTestCase().getCaseId();
				} else {
					testCasesCsv = testCaseVersionEntity.getTestCase().getCaseId(); 
				}
				if (testRun.getMappedConfigVerId() != null) {
					ArrayList<String> testConfigDetails = new ArrayList<String>();
					String testConfigName = null;
					String configParentFolder = null;					
					if (testRun.getRuntimeExtensionId() != null) {
						// The configuration file name is the mapped config version id, then any
						// runtime extension id, then the configuration suffix. It is written only
						// once, so runs that share the same configuration reuse one file.
						testConfigName = testRun.getMappedConfigVerId() + testRun.getRuntimeExtensionId() + ALMApplicationProperties.RAFT_EXEC_CONFIGURATION_FILE_NAME;
						configParentFolder = runTempPath + Constants.FILE_SEPARATOR + testConfigName;
					} else {
						testConfigName = testRun.getMappedConfigVerId() + ALMApplicationProperties.RAFT_EXEC_CONFIGURATION_FILE_NAME;
						configParentFolder = runTempPath + Constants.FILE_SEPARATOR + testConfigName;
					}
					StestUtilities.checkIfValidPath(configParentFolder);
					if (! new File(configParentFolder).exists()) {
						prepareRaftConfigurations( session, new Long(testRun.getMappedConfigVerId()), testRun.getRuntimeExtensionId(), runTempPath,"");
					}
					testConfigDetails.add("TestCaseConfig");
					testConfigDetails.add(testConfigName);
					testCaseData.add(testConfigDetails);
				}
				String testCaseConfigPath = testCaseFolderPath +Constants.FILE_SEPARATOR + caseId + ALMApplicationProperties.RAFT_EXEC_CONFIGURATION_FILE_NAME + "." + ALMApplicationProperties.RAFT_EXEC_FILE_TYPE_KEY_VALUE_PAIR;
				// A TestCaseConfig row, when present, comes before the generated rows.
				testCaseData.addAll(getTestCaseConfigurationData(testCaseVersionEntity, testRun.getRaftIteration(), testRun.getExitOnFailure(), calledTestsList));
				AutomationUtilities.writeRaftDataToFile(testCaseConfigPath, ALMApplicationProperties.RAFT_EXEC_FILE_TYPE_KEY_VALUE_PAIR, 0, testCaseData, null);
				scriptVO.setCaseId(testRun.getTestCaseVersionVO().getCaseId());
				scriptVO.setProjectName(testCaseVersionEntity.getName());
				scriptVO.setScriptLocation(testScriptPath);
				scriptVO.setTestRunId(testRun.getId().toString());		
				scriptVO.setPreconditionStatusMapList(testRun.getTcasePreconditionList());
				scriptVO.setScenario(false);
				scriptVOList.add(scriptVO);
			}
			return testCasesCsv;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {	
			
			StestLogger.endMethodInstrument(this.getClass().getName(), "prepareRaftTestScritps");
		}
	}
	
	/**
	 * Returns [key, value] rows in a fixed order: TestcaseName, TestCaseFile,
	 * ReusableTestCaseFile, then DataOption and RowNumbers for external or local data, then
	 * ExitonFailure. A null value marks a key with nothing set. Paths are relative to the run
	 * folder and use a backslash separator.
	 */
	public ArrayList<ArrayList<String>> getTestCaseConfigurationData(TestCaseVersion testCaseVersionEntity, String dataOption, String exitonFailure,List<String> calledTestsList ) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "getTestCaseConfigurationData");
		ArrayList<ArrayList<String>> testCaseData = new ArrayList<ArrayList<String>>();;
		try{
			ArrayList<String> tcConfigData = new ArrayList<String>();
			
			String caseId =testCaseVersionEntity.getTestCase().getCaseId();
			String testScriptRelativePath = caseId + "\\" + testCaseVersionEntity.getTestCase().getCaseId() + "." + ALMApplicationProperties.RAFT_EXEC_FILE_TYPE_CSV;
			
			tcConfigData.add("TestcaseName");
			tcConfigData.add(caseId);
			testCaseData.add(tcConfigData);
			tcConfigData = new ArrayList<String>();
			tcConfigData.add("TestCaseFile");
			tcConfigData.add(testScriptRelativePath);
			testCaseData.add(tcConfigData);
			
			tcConfigData = new ArrayList<String>();
			tcConfigData.add("ReusableTestCaseFile");			
			// Called tests are joined by commas under the case folder. For example, with case
			// "TC1", called tests A and B and file type csv, the value is "TC1\A.csv,TC1\B.csv".
			if (!calledTestsList.isEmpty()) {
				Iterator<String> itr = calledTestsList.iterator();
				String reusableTestRelativePath = null;
				while (itr.hasNext()) {	
					if (reusableTestRelativePath != null) {
						reusableTestRelativePath = reusableTestRelativePath + "," + caseId + "\\" + itr.next() + "." + ALMApplicationProperties.RAFT_EXEC_FILE_TYPE_CSV;
					} else {				
						reusableTestRelativePath = caseId + "\\" + itr.next() + "." + ALMApplicationProperties.RAFT_EXEC_FILE_TYPE_CSV;
					}				
				}
				tcConfigData.add(reusableTestRelativePath);
			} else {
				tcConfigData.add(null);
			}
			
			testCaseData.add(tcConfigData);
			
			tcConfigData = new ArrayList<String>();
			tcConfigData.add("DataOption");			
			// The data source domain id picks the data option. Any source other than external or
			// local adds neither a DataOption nor a RowNumbers row, because that row is rebuilt
			// below without being added.
			if ("DATA-SOURCE-EXTERNAL".equalsIgnoreCase(testCaseVersionEntity.getDataSource().getDomainId())) {
				tcConfigData.add("External");
				testCaseData.add(tcConfigData);
				String rowNumber = "1";
				String startRowNumber = null;
				String endRowNumber = null;
				tcConfigData = new ArrayList<String>();
				tcConfigData.add("RowNumbers");		
				
				LOGGER.debug("dataOption : " + dataOption);
				
				// Row precedence: a non-empty run-time dataOption comes first, then the version's
				// stored row number, then the default "1".
				if(dataOption != null && !("".equalsIgnoreCase(dataOption)) ) {
					rowNumber = dataOption;
				} else {
					if (testCaseVersionEntity.getDataRowNo() != null  && !("".equalsIgnoreCase(testCaseVersionEntity.getDataRowNo())) ) {	
						rowNumber = testCaseVersionEntity.getDataRowNo();					
					}
				}
				LOGGER.debug("rowNumber : " + rowNumber);
				tcConfigData.add(rowNumber);
				testCaseData.add(tcConfigData);
			} else if ("DATA-SOURCE-LOCAL".equalsIgnoreCase(testCaseVersionEntity.getDataSource().getDomainId())) {			
				tcConfigData.add("Local");
				testCaseData.add(tcConfigData);
				tcConfigData = new ArrayList<String>();
				tcConfigData.add("RowNumbers");
				tcConfigData.add(null);
				testCaseData.add(tcConfigData);
			}
			tcConfigData = new ArrayList<String>();
			tcConfigData.add("ExitonFailure");
			tcConfigData.add(exitonFailure);
			testCaseData.add(tcConfigData);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "getTestCaseConfigurationData");
		}
		return testCaseData;
	}
	 
	}
