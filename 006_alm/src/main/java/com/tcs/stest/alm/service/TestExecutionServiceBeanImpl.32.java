package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignOverallSla;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignOverallSlaFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignTxnSla;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignTxnSlaFactory;
import com.tcs.stest.alm.entity.texec.TestAdapter;
import com.tcs.stest.alm.entity.texec.TestAdapterFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.entity.texec.cucumber.CucumberRunConfig;
import com.tcs.stest.alm.entity.texec.cucumber.CucumberRunConfigImpl;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRunConfig;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRunConfigFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRunConfigImpl;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecOverallSla;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecOverallSlaImpl;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecTxnSla;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecTxnSlaImpl;
import com.tcs.stest.alm.entity.texec.loadrunner.LrRunConfig;
import com.tcs.stest.alm.entity.texec.loadrunner.LrRunConfigImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.loadrunner.LoadRunnerUtils;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.texec.cucumber.CucumberTestExecVO;
import com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO;
import com.tcs.stest.alm.vo.texec.loadrunner.LoadRunnerTestExecVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.File;
import java.sql.Timestamp;
import java.util.List;

import javax.ejb.SessionBean;
import org.apache.commons.io.FilenameUtils;
import org.hibernate.Session;

/**========================================================================
* Session bean to manage test execution related data.
* ========================================================================
*/
public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean {
	
	/** 
 	 * The Stest logger. 
 	 */
    private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());

	/**
	 * Stores the JMeter run configuration for an existing test run, copies the chosen SLA profile
	 * into per-run SLA rows, then gives the run its next "RUN_n" label, timestamps and initiated
	 * status. Run id, adapter id, script JSON and slave list must be non-null; the data set list
	 * may be null. Any failure is rethrown as StestSystemException.
	 */
	@Override
	protected ALMStatusVO handleInsertJmeterConfigDetails(Session session,
			UserSettings currentUserSettings, JMeterTestRunVO jmeterTestRunVO) {
		LOGGER.debug("TestExecutionServiceBeanImpl, Start -> handleInsertJmeterConfigDetails");
		ALMStatusVO almStatusVO = new ALMStatusVO();
		boolean success = false;
		try {
			String jmeterSlaProfile = "No Sla Profile";
			Character deleteFlag = 'N';
			
			Long testRunId = jmeterTestRunVO.getJmeterTestRunId();
			LOGGER.debug("In handleInsertJmeterConfigDetails run id = " + testRunId);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(testRunId, "testRunId");
			Long jmeterAdapterId = jmeterTestRunVO.getJmeterAdapterId();
			LOGGER.debug("In handleInsertJmeterConfigDetails jmeterAdapterId = " + jmeterAdapterId);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(jmeterAdapterId, "jmeterAdapterId");
			String jmeterScriptJson = jmeterTestRunVO.getJmeterScriptJmxJson();
			LOGGER.debug("In handleInsertJmeterConfigDetails jmeterScriptJson = " + jmeterScriptJson);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(jmeterScriptJson, "jmeterScriptJson");
			String jmeterSlaveList = jmeterTestRunVO.getJmeterLoadInjectorSelectedListJson();
			LOGGER.debug("In handleInsertJmeterConfigDetails jmeterSlaveList = " + jmeterSlaveList);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(jmeterSlaveList, "jmeterSlaveList");
			String jmeterdatasetList = jmeterTestRunVO.getListOfDataSetFilesInRunJson();
			LOGGER.debug("In handleInsertJmeterConfigDetails jmeterdatasetList = " + jmeterdatasetList);
			
			
			TestRun testRun = TestRunFactory.findByPrimaryKey(session, testRunId);
			TestAdapter testAdapter = TestAdapterFactory.findByPrimaryKey(session, jmeterAdapterId);
			JmeterRunConfig jmeterRunConfig = new JmeterRunConfigImpl();
			jmeterRunConfig.setJmeterScriptJson(jmeterScriptJson);
			jmeterRunConfig.setJmeterAdapterName(testAdapter.getName());
			
			// The script location must contain at least one "/": the second segment is taken, so
			// for "12/load.jmx" the name is "load.jmx"; a location with no "/" throws
			// ArrayIndexOutOfBoundsException, which the catch below wraps in StestSystemException.
			jmeterRunConfig.setJmeterScriptName((testRun.getTestCaseVersion().getScriptLocation().toString().split("/"))[1]);
			
			jmeterRunConfig.setJmeterAdapterId(jmeterAdapterId);
			jmeterRunConfig.setJmeterDatasetList(jmeterdatasetList);
			jmeterRunConfig.setJmeterSlaveList(jmeterSlaveList);
			jmeterRunConfig.setDeleteFlag(deleteFlag);
			jmeterRunConfig.setJmeterRunSuccessFlag("JMETER-RUN-SUCCESS-PENDING");
			
			jmeterRunConfig.setTestRun(testRun);
			// The run config is saved and flushed before any SLA rows, so the run config stays in
			// the session even if SLA copying later fails; the whole method's atomicity rests on
			// the caller's transaction.
			session.save(jmeterRunConfig);
			session.flush();
			
			// Unboxing the flag here throws NullPointerException if the view object holds null, so
			// the null check below never sees a null value.
			boolean isJmeterSlaAppliedInTestRun = jmeterTestRunVO.getIsJmeterSlaAppliedInTestRun();
			LOGGER.debug("In handleInsertJmeterConfigDetails isJmeterSlaAppliedInTestRun = " + isJmeterSlaAppliedInTestRun);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(isJmeterSlaAppliedInTestRun, "isJmeterSlaAppliedInTestRun");
			
			if(isJmeterSlaAppliedInTestRun == true) {
				// Unboxed to a primitive long, so a missing profile id fails here with
				// NullPointerException, not in the null check that follows.
				long jmeterSlaProfileId = jmeterTestRunVO.getJmeterSlaProfileId();
				LOGGER.debug("In handleInsertJmeterConfigDetails jmeterSlaProfileId = " + jmeterSlaProfileId);
				ReqAndTestCaseServiceUtilities.throwErrorIfNull(jmeterSlaProfileId, "jmeterSlaProfileId");
				
				// Each overall SLA row of the design-time profile is copied field by field into a
				// new execution-time row tied to this run, so later edits to the profile do not
				// change SLAs already attached to a run. The delete flag is copied too, so deleted
				// profile rows are carried over as deleted.
				List<JmeterTestDesignOverallSla> list = JmeterTestDesignOverallSlaFactory.getJmeterOverallSlaProfileDetails(session,jmeterSlaProfileId);
			
				LOGGER.debug("In handleInsertJmeterConfigDetails result list size(For Overall Sla) == " + list.size());
				if(list.size()>0) {
					for(int counter = 0 ; counter< list.size(); counter++){
						JmeterTestExecOverallSla jmeterTestExecOverallSla = new JmeterTestExecOverallSlaImpl();
						jmeterTestExecOverallSla.setDeleteFlag((list.get(counter)).getDeleteFlag());
						jmeterTestExecOverallSla.setIsAppliedToAllTransaction((list.get(counter)).getIsAppliedToAllTransaction());
						jmeterTestExecOverallSla.setPerformanceIndexName((list.get(counter)).getPerformanceIndexName());
						jmeterTestExecOverallSla.setSlaSeverity((list.get(counter)).getSlaSeverity());
						jmeterTestExecOverallSla.setSlaUnit((list.get(counter)).getSlaUnit());
						jmeterTestExecOverallSla.setSlaValue((list.get(counter)).getSlaValue());
						jmeterTestExecOverallSla.setAdditionalName((list.get(counter)).getAdditionalName());
						jmeterTestExecOverallSla.setAdditionalValue((list.get(counter)).getAdditionalValue());
						jmeterTestExecOverallSla.setAcceptanceCriteriaFlag((list.get(counter)).getAcceptanceCriteriaFlag());
						jmeterTestExecOverallSla.setTestRun(testRun);
						session.save(jmeterTestExecOverallSla);
				        session.flush();
					}
				}
				// Transaction-level SLAs of the same profile are copied the same way, each bound
				// to this run.
				List<JmeterTestDesignTxnSla> txnList = JmeterTestDesignTxnSlaFactory.getTestDesignTxnSlaSummaryListAll(session, jmeterSlaProfileId);
				LOGGER.debug("In handleInsertJmeterConfigDetails result list size(For TXN Sla) == " + txnList.size());
				if(txnList.size()>0) {
					for(int counter = 0 ; counter< txnList.size(); counter++){
						JmeterTestExecTxnSla jmeterTestExecTxnSla = new JmeterTestExecTxnSlaImpl();
						jmeterTestExecTxnSla.setDeleteFlag((txnList.get(counter)).getDeleteFlag());
						jmeterTestExecTxnSla.setInheritedFromOverallSla((txnList.get(counter)).getInheritedFromOverallSla());
						jmeterTestExecTxnSla.setSlaSeverity((txnList.get(counter)).getSlaSeverity());
						jmeterTestExecTxnSla.setSlaUnit((txnList.get(counter)).getSlaUnit());
						jmeterTestExecTxnSla.setSlaValue((txnList.get(counter)).getSlaValue());
						jmeterTestExecTxnSla.setAdditionalName((txnList.get(counter)).getAdditionalName());
						jmeterTestExecTxnSla.setAdditionalValue((txnList.get(counter)).getAdditionalValue());
						jmeterTestExecTxnSla.setAcceptanceCriteriaFlag((txnList.get(counter)).getAcceptanceCriteriaFlag());
						jmeterTestExecTxnSla.setBusinessTransactionName((txnList.get(counter)).getBusinessTransactionName());
						jmeterTestExecTxnSla.setPerformanceIndexName((txnList.get(counter)).getPerformanceIndexName());
						jmeterTestExecTxnSla.setTestRun(testRun);
						session.save(jmeterTestExecTxnSla);								
				        session.flush();
					}
				}
			}
			// The run label is one more than the highest count stored for the same set-to-case
			// map, so with a count of 4 the label is "RUN_5". The count is unboxed, so the factory
			// must not return null.
			Long count = TestRunFactory.getMaxRunCountBySetToCaseMap(session, testRun.getSetToCaseMap().getId());
			String runIdStr = "RUN_" + (count.intValue() + 1);
			LOGGER.debug("In handleInsertJmeterConfigDetails runIdStr: "+runIdStr);
			testRun.setTestRunId(runIdStr);
			
			testRun.setCreatedOn(new Timestamp(System.currentTimeMillis()));
			testRun.setStartDate(new Timestamp(System.currentTimeMillis()));
			
			// The run is marked "JMETER-INITIATED" only after its config and SLA rows are flushed,
			// so a failure before this point leaves the run without this status.
			DomainValues scheduledStatus = DomainValuesFactory.findByDomainId(session, "JMETER-INITIATED");
			testRun.setStatus(scheduledStatus);
			session.update(testRun);
			session.flush();
			
			// This copies the still-false flag; the value that reaches the caller is the one set
			// in the finally block, after success becomes true.
			almStatusVO.setSuccessful(success);
			success = true;
		}
		catch (Exception e) {        
			success = false;
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e); 
		} 
		finally {
			almStatusVO.setSuccessful(success);
		}
		
		
		LOGGER.debug("TestExecutionServiceBeanImpl, End -> handleInsertJmeterConfigDetails");
		return almStatusVO;
	}

	/**
	 * Recomputes the status of the run's set-to-case map and its last-run status, then persists
	 * the map. An unknown status domain id raises IllegalStateException, rethrown wrapped.
	 */
	public ALMStatusVO checkAndUpdateJmeterLastRunStatus(Session session,
			UserSettings currentUserSettings, JMeterTestRunVO jmeterTestRunVO) {
		LOGGER.debug("TestExecutionServiceBeanImpl, Start -> checkAndUpdateJmeterLastRunStatus");
		ALMStatusVO almStatusVO = new ALMStatusVO();
		boolean success = false;
		try {
			Long runId = jmeterTestRunVO.getJmeterTestRunId();
			LOGGER.debug("In checkAndUpdateJmeterLastRunStatus run id = " + runId);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(runId, "testRunId");
			LOGGER.debug("In checkAndUpdateJmeterLastRunStatus run id = " + runId);
			TestRun run = TestRunFactory.findByPrimaryKey(session, runId);
	        String setToCaseMapStatusDomainId = reevaluateSetToCaseMapStatus(session, run.getSetToCaseMap());
	        LOGGER.debug("In checkAndUpdateJmeterLastRunStatus setToCaseMapStatusDomainId = " + setToCaseMapStatusDomainId);
	        SetToCaseMap setToCaseMap = run.getSetToCaseMap();
	        DomainValues setToCaseMapStatus = DomainValuesFactory.findByDomainId(session, setToCaseMapStatusDomainId);
	        
	        if (setToCaseMapStatus == null) {
	            throw new IllegalStateException("No setToCaseMapStatus status found for domainId: " + setToCaseMapStatusDomainId);
	        }

	        setToCaseMap.setStatus(setToCaseMapStatus);
	        reevaluateLastRunStatus(session, setToCaseMap, currentUserSettings);
	        session.update(setToCaseMap);
	        session.flush();
	        LOGGER.debug("In checkAndUpdateJmeterLastRunStatus setToCaseMap.getStatus().getDomainValue() = " + setToCaseMap.getStatus().getDomainValue());
			success = true;
		}
		catch (Exception e) {        
			success = false;
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e); 
		} 
		finally {
			almStatusVO.setSuccessful(success);
		}
		
				
		LOGGER.debug("TestExecutionServiceBeanImpl, End -> checkAndUpdateJmeterLastRunStatus");
		return almStatusVO;
	}
	
	public JMeterTestRunVO checkJmeterLRunStatusPassOrFail(
			Session session, JMeterTestRunVO jmeterTestRunVO) {
		LOGGER.debug("TestExecutionServiceBeanImpl, Start -> checkJmeterLRunStatusPassOrFail");
		JMeterTestRunVO respJmeterTestRunVO = new JMeterTestRunVO();
		String runStatus="JMETER-RUN-SUCCESS-PENDING";
		try {
			
			Long testRunId = jmeterTestRunVO.getJmeterTestRunId();
			LOGGER.debug("In checkJmeterLRunStatusPassOrFail run id = " + testRunId);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(testRunId, "testRunId");
			
			
			// Maps the stored JMeter success flag to a run status: "JMETER-RUN-SUCCESS-FAIL" gives
			// LRUN_STATUS_FAIL, "JMETER-RUN-SUCCESS-PENDING" gives LRUN_STATUS_PASS, and any other
			// flag leaves the initial "JMETER-RUN-SUCCESS-PENDING" in the response. A null flag
			// throws NullPointerException here.
			JMeterTestRunVO resultJmeterTestRunVO = getJmeterRunPassFailStatus(session,jmeterTestRunVO);
			
			if(resultJmeterTestRunVO.getJmeterRunStatus().equalsIgnoreCase("JMETER-RUN-SUCCESS-FAIL")){
				runStatus="LRUN_STATUS_FAIL";
			}
			if(resultJmeterTestRunVO.getJmeterRunStatus().equalsIgnoreCase("JMETER-RUN-SUCCESS-PENDING")){
				runStatus="LRUN_STATUS_PASS";
			}
			
			respJmeterTestRunVO.setJmeterRunStatus(runStatus);
			
		}
		catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		
		LOGGER.debug("TestExecutionServiceBeanImpl, End -> checkJmeterLRunStatusPassOrFail");
		return respJmeterTestRunVO;
	}


	/**
	 * Reads the success flag stored in the JMeter run config of the given run; the run id is
	 * passed to the factory as a string.
	 */
	public JMeterTestRunVO getJmeterRunPassFailStatus(
			Session session, JMeterTestRunVO jmeterTestRunVO) {
		LOGGER.debug("TestExecutionServiceBeanImpl, Start -> getJmeterRunPassFailStatus");
		JMeterTestRunVO respJmeterTestRunVO = new JMeterTestRunVO();
		try {
			
			Long testRunId = jmeterTestRunVO.getJmeterTestRunId();
			LOGGER.debug("In getJmeterRunPassFailStatus run id = " + testRunId);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(testRunId, "testRunId");
			
			JmeterRunConfig jmeterRunConfig = JmeterRunConfigFactory.getTestRunDetailsInShowResult(session,testRunId.toString());
			respJmeterTestRunVO.setJmeterRunStatus(jmeterRunConfig.getJmeterRunSuccessFlag());
		}
		catch (Exception e) {        
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e); 
		} 
		

		LOGGER.debug("TestExecutionServiceBeanImpl, End -> getJmeterRunPassFailStatus");
		return respJmeterTestRunVO;
	}
	
	/**
	 * Labels and timestamps the run and marks it "LR-INITIATED" before saving its LoadRunner
	 * config, so the run status is flushed even if the script search below fails.
	 */
	@Override
	protected ALMStatusVO handleUpdateLoadRunnerTestBeforeStartRun(
			Session session,LoadRunnerTestExecVO loadrunnerTestExecVO) {
		LOGGER.debug("TestExecutionServiceBeanImpl, Start -> handleUpdateLoadRunnerTestBeforeStartRun");
		ALMStatusVO almStatusVO = new ALMStatusVO();
		boolean success = false;
		try{
			LoadRunnerUtils loadrunnerUtils = new LoadRunnerUtils();
			long testRunId = loadrunnerTestExecVO.getLrTestRunId();
			LOGGER.debug("TestExecutionServiceBeanImpl, In handleUpdateLoadRunnerTestBeforeStartRun testRunId == " + testRunId);
			TestRun testRun = TestRunFactory.findByPrimaryKey(session, testRunId);
			Long count = TestRunFactory.getMaxRunCountBySetToCaseMap(session, testRun.getSetToCaseMap().getId());
			String runIdStr = "RUN_" + (count.intValue() + 1);
			LOGGER.debug("In handleUpdateLoadRunnerTestBeforeStartRun runIdStr: "+runIdStr);
			testRun.setTestRunId(runIdStr);
			
			testRun.setCreatedOn(new Timestamp(System.currentTimeMillis()));
			testRun.setStartDate(new Timestamp(System.currentTimeMillis()));
			
			DomainValues scheduledStatus = DomainValuesFactory.findByDomainId(session,"LR-INITIATED");
			testRun.setStatus(scheduledStatus);
			session.update(testRun);
			session.flush();
			
			
			TestAdapter testAdapter = TestAdapterFactory.findByPrimaryKey(session,loadrunnerTestExecVO.getLrAdapterId());
			LrRunConfig lrRunConfig = new LrRunConfigImpl();
			lrRunConfig.setTestrun(testRun);
			lrRunConfig.setLrAdapterId(testAdapter.getId());
			lrRunConfig.setLrAdapterName(testAdapter.getDisplayName());
			lrRunConfig.setLrRunSuccessFlag("LR-RUN-SUCCESS-PENDING-TEXT");
			lrRunConfig.setDeleteFlag('N');
			String masterDirLocn = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION);
			LOGGER.debug("In handleUpdateLoadRunnerTestBeforeStartRun masterDirLocn == " + masterDirLocn);
			
			String fileBaseName = FilenameUtils.getBaseName(testRun.getTestCaseVersion().getScriptLocation());
			LOGGER.debug("In handleUpdateLoadRunnerTestBeforeStartRun fileBaseName == " + fileBaseName);
			
			// Scripts are expected under the attachment root as <root>/<case id>/<version
			// id>/<script base name>, for example root/TC1/7/myScript.
			String unzipPath = masterDirLocn + File.separator + testRun.getTestCaseVersion().getTestCase().getCaseId()
														+File.separator + testRun.getTestCaseVersion().getId() + File.separator + fileBaseName;
			LOGGER.debug("In handleUpdateLoadRunnerTestBeforeStartRun unzipPath == " + unzipPath);
			
			List<File> lrsFiles = loadrunnerUtils.searchFileByExtension(unzipPath, "lrs");
			LOGGER.debug("In handleUpdateLoadRunnerTestBeforeStartRun No of LRS File == " + lrsFiles.size());
			
	        // If several .lrs files are found, the last one in the returned order wins; if none is
	        // found, the stored script name is just ".lrs".
	        String lrsFileLocation = "";
			for (File file : lrsFiles) {
				lrsFileLocation = file.getCanonicalPath();
				
	        }
			
			lrRunConfig.setLrScriptName(FilenameUtils.getBaseName(lrsFileLocation)+".lrs");
			session.save(lrRunConfig);
			session.flush();
			
			success = true;
		}
		catch (Exception e) {        
			success = false;
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e); 
		} 
		finally {			
			almStatusVO.setSuccessful(success);
		}
		LOGGER.debug("TestExecutionServiceBeanImpl, End -> handleUpdateLoadRunnerTestBeforeStartRun");
		return almStatusVO;
	}


	/**
	 * Same sequence as the LoadRunner variant: label, timestamp and mark the run
	 * "CUCUMBER-INITIATED", then save a pending Cucumber run config naming the adapter.
	 */
	@Override
	protected ALMStatusVO handleUpdateCucumberTestBeforeStartRun(
			Session session, CucumberTestExecVO cucumberTestExecVO) {
		LOGGER.debug("TestExecutionServiceBeanImpl, Start -> handleUpdateCucumberTestBeforeStartRun");
		ALMStatusVO almStatusVO = new ALMStatusVO();
		boolean success = false;
		try{
			long testRunId = cucumberTestExecVO.getTestRunId();
			LOGGER.debug("TestExecutionServiceBeanImpl, In handleUpdateCucumberTestBeforeStartRun testRunId == " + testRunId);
			TestRun testRun = TestRunFactory.findByPrimaryKey(session, testRunId);
			Long count = TestRunFactory.getMaxRunCountBySetToCaseMap(session, testRun.getSetToCaseMap().getId());
			String runIdStr = "RUN_" + (count.intValue() + 1);
			LOGGER.debug("In handleUpdateCucumberTestBeforeStartRun runIdStr: "+runIdStr);
			testRun.setTestRunId(runIdStr);
			
			testRun.setCreatedOn(new Timestamp(System.currentTimeMillis()));
			testRun.setStartDate(new Timestamp(System.currentTimeMillis()));
			
			DomainValues scheduledStatus = DomainValuesFactory.findByDomainId(session,"CUCUMBER-INITIATED");
			testRun.setStatus(scheduledStatus);
			session.update(testRun);
			session.flush();			
			
			TestAdapter testAdapter = TestAdapterFactory.findByPrimaryKey(session,cucumberTestExecVO.getAdapterId());
			CucumberRunConfig cucumberRunConfig = new CucumberRunConfigImpl();
			cucumberRunConfig.setTestrun(testRun);
			cucumberRunConfig.setAdapterName(testAdapter.getDisplayName());
			cucumberRunConfig.setRunSuccessFlag("CUCUMBER-RUN-SUCCESS-PENDING");
			session.save(cucumberRunConfig);
			session.flush();
			
			success = true;
		}
		catch (Exception e) {        
			success = false;
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e); 
		} 
		finally {			
			almStatusVO.setSuccessful(success);
		}
		LOGGER.debug("TestExecutionServiceBeanImpl, End -> handleUpdateCucumberTestBeforeStartRun");
		return almStatusVO;
	}

}
