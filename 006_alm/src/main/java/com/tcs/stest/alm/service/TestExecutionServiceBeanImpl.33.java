package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.AcceptanceTest;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.entity.texec.cucumber.CucumberResultFeat;
import com.tcs.stest.alm.entity.texec.cucumber.CucumberResultFeatFactory;
import com.tcs.stest.alm.entity.texec.cucumber.CucumberResultSce;
import com.tcs.stest.alm.entity.texec.cucumber.CucumberResultSceFactory;
import com.tcs.stest.alm.entity.texec.cucumber.CucumberResultSceStep;
import com.tcs.stest.alm.entity.texec.cucumber.CucumberResultSceStepFactory;
import com.tcs.stest.alm.entity.texec.cucumber.CucumberResultScenarioOccurrence;
import com.tcs.stest.alm.entity.texec.cucumber.CucumberResultScenarioOccurrenceFactory;
import com.tcs.stest.alm.entity.texec.cucumber.CucumberRunConfig;
import com.tcs.stest.alm.entity.texec.cucumber.CucumberRunConfigFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.cucumber.resultparser.CucmberResult;
import com.tcs.stest.alm.util.cucumber.resultparser.CucumberJsonParser;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestVO;
import com.tcs.stest.alm.vo.texec.cucumber.CucumberTestExecVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.File;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * This Class is the specific implementation class for
 * <code>TestExecutionServiceBean</code> this class will contain all the
 * specific implementation required to make TestExecutionServiceBean work.
 * 
 * @see com.tcs.stest.alm.service.TestExecutionServiceBean
 */
public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements
		SessionBean {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());

	/**
	 * Reads the run's success flag from its cucumber_run_config row; a null testRunId is rejected
	 * before the lookup. Any failure, including a missing config row, is rethrown as
	 * StestSystemException.
	 */
	public CucumberTestExecVO getCucumberRunPassFailStatus(Session session,
			CucumberTestExecVO cucumberTestExecVO) {
		LOGGER.debug("TestExecutionServiceBeanImpl, Start -> getCucumberRunPassFailStatus");
		CucumberTestExecVO respCucumberTestExecVO = new CucumberTestExecVO();
		try {
			
			Long testRunId = cucumberTestExecVO.getTestRunId();
			LOGGER.debug("In getCucumberRunPassFailStatus run id = " + testRunId);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(testRunId,
					"testRunId");
			
			CucumberRunConfig cucumberRunConfig = CucumberRunConfigFactory.getCucumberRunConfigList(session, testRunId);
			LOGGER.debug("In getCucumberRunPassFailStatus, run success status == " + cucumberRunConfig.getRunSuccessFlag() + " , for run id = " + testRunId);
			respCucumberTestExecVO.setRunSucessStatus(cucumberRunConfig.getRunSuccessFlag());

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
		}
		LOGGER.debug("TestExecutionServiceBeanImpl, End -> getCucumberRunPassFailStatus");
		
		return respCucumberTestExecVO;
	}

	/**
	 * This method is used to check whether the Cucumber test run data can be
	 * processed, if result file is present sufficient enough to start capture
	 * test run results processing.
	 */
	@Override
	protected CucumberTestExecVO handleProcessCucumberTestExecutionDataPrerequisites(
			Session session, CucumberTestExecVO cucumberTestExecVO) {
		CucumberTestExecVO respCucumberTestExecVO = new CucumberTestExecVO();

		boolean isRunProcessingAllowed = false;
		String msg = "error";
		try {

			long testRunId = cucumberTestExecVO.getTestRunId();
			TestRun run = TestRunFactory.findByPrimaryKey(session, testRunId);
			// Results may be captured only when the run is CUCUMBER-DATA-PURGED or
			// CUCUMBER-COMPLETED; any other status returns "prerequisite_failed" and leaves the
			// run unchanged.
			if (run.getStatus().equals(
					DomainValuesFactory.findByDomainId(session,
							"CUCUMBER-DATA-PURGED"))
					|| run.getStatus().equals(
							DomainValuesFactory.findByDomainId(session,
									"CUCUMBER-COMPLETED"))) {
				String tmpDirStr = StestUtilities.getAttachmentPath(session,
						ApplicationProperties.DOMAIN_TEMP_LOCATION);
				LOGGER.debug("tmpDirStr(handleProcessCucumberTestExecutionDataPrerequisites) === " + tmpDirStr);
				// Results are expected in <temp>/<capture location>/EXEC_<runId>/<runId>/, for
				// example .../EXEC_42/42/ for run 42. handleProcessCucumberTestExecutionData
				// builds the same path, so both must change together.
				String destinationPath = tmpDirStr
						+ Constants.FILE_SEPARATOR
						+ ALMApplicationProperties.ADAPTER_CAPTURE_RESULTS_STM_LOCATION
						+ Constants.FILE_SEPARATOR + "EXEC_" + testRunId
						+ Constants.FILE_SEPARATOR + testRunId
						+ Constants.FILE_SEPARATOR;
				LOGGER.debug("destinationPath(handleProcessCucumberTestExecutionDataPrerequisites) === " + destinationPath);
				StestUtilities.checkIfValidPath(destinationPath);
				File destinationFileObj = new File(destinationPath);

				if (destinationFileObj.exists()) {
					int totalExistingFiles = destinationFileObj.listFiles().length;
					// At least two files must be present in the run folder before processing may
					// start; fewer files marks the run CUCUMBER-ERROR.
					if (totalExistingFiles >= 2) {
						isRunProcessingAllowed = true;
						msg = "started";
					} else {
						LOGGER.debug("ERROR : Total number of files in run(handleProcessCucumberTestExecutionDataPrerequisites) === " + new File(destinationPath).listFiles().length);

						DomainValues status = DomainValuesFactory.findByDomainId(session, "CUCUMBER-ERROR");

						run.setStatus(status);
						// The error status is flushed at once so it reaches the database even
						// though the method then returns normally.
						session.update(run);
						session.flush();
						isRunProcessingAllowed = false;
						msg = "result_file_not_present";
					}
				} else {

					LOGGER.debug("ERROR : Destination Directory does not exist(handleProcessCucumberTestExecutionDataPrerequisites) === "
							+ destinationPath.toString());

					DomainValues status = DomainValuesFactory.findByDomainId(
							session, "CUCUMBER-ERROR");

					run.setStatus(status);
					session.update(run);
					session.flush();
					isRunProcessingAllowed = false;
					msg = "result_file_not_present";
				}
			} else {
				isRunProcessingAllowed = false;
				msg = "prerequisite_failed";
			}

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
		} finally {
			// Runs in finally, so the response flags are set even when an exception is being
			// rethrown; in that case the caller receives the exception, not this response.
			respCucumberTestExecVO.setIsSuccess(isRunProcessingAllowed);
			respCucumberTestExecVO.setSucessMsg(msg);

			// Only on success is the run moved to CUCUMBER-DATA-PROCESSING. It is reloaded by id
			// here because this block must not rely on the earlier local.
			if (isRunProcessingAllowed) {
				TestRun runDataProcessing = TestRunFactory.findByPrimaryKey(
						session, cucumberTestExecVO.getTestRunId());
				DomainValues statusDataProcessing = DomainValuesFactory
						.findByDomainId(session, "CUCUMBER-DATA-PROCESSING");
				runDataProcessing.setStatus(statusDataProcessing);

				runDataProcessing.setLastUpdatedOn(new Timestamp(System
						.currentTimeMillis()));
				session.update(runDataProcessing);
				session.flush();
			}

		}

		return respCucumberTestExecVO;
	}

	/**
	 * This method is used to parse cucumber output_json.json file and populate
	 * cucumber related tables.
	 */
	@Override
	protected CucumberTestExecVO handleProcessCucumberTestExecutionData(
			Session session, CucumberTestExecVO cucumberTexecVO,
			UserSettings userSettings, TenantVO tenantVO) {

		LOGGER.debug("Inside handleProcessCucumberTestExecutionData() method");
		CucumberTestExecVO respCucumberTestExecVO = new CucumberTestExecVO();
		// Defaults describe failure; they change to complete and pass/fail only after the
		// transaction commits, so every early exit reports an error.
		String runStatusMsg = "CUCUMBER-ERROR";
		String runSuccessMsg = "CUCUMBER-RUN-SUCCESS-FAIL";
		// Starts true and is cleared by any failed feature; one failed feature fails the whole
		// run.
		boolean isRunPass = true;
		Map<Long, String> acceptanceTestMap = null;
		
		try {
			if (session != null && cucumberTexecVO != null) {

				Long runId = null;
				String tmpDirStr = null;
				String destinationPath = null;

				runId = cucumberTexecVO.getTestRunId();
				tmpDirStr = StestUtilities.getAttachmentPath(session,
						ApplicationProperties.DOMAIN_TEMP_LOCATION);
				LOGGER.debug("Cucumber Result Parsing(Collating) tmpDirStr === " + tmpDirStr);
				destinationPath = tmpDirStr
						+ Constants.FILE_SEPARATOR
						+ ALMApplicationProperties.ADAPTER_CAPTURE_RESULTS_STM_LOCATION
						+ Constants.FILE_SEPARATOR + "EXEC_" + runId
						+ Constants.FILE_SEPARATOR + runId
						+ Constants.FILE_SEPARATOR;
				LOGGER.debug("Cucumber Result Parsing(Collating) destinationPath === " + destinationPath);
				LOGGER.debug("Cucumber Result Parsing(Collating) runId === " + runId);
				
				Transaction transaction = null;

				if (runId != null) {

					// begin transaction
					transaction = session.beginTransaction();
					try {

						CucumberJsonParser cucumberJsonParser = new CucumberJsonParser();
						TestRun runParser = TestRunFactory.findByPrimaryKey(
								session, runId);

						// Parse output_json.json file and get CucmberResult
						// object
						String outputJsonPath = destinationPath
								+ "output_json.json";
						LOGGER.debug("Cucumber Result Parsing(Collating) outputJsonPath === " + outputJsonPath);
						CucmberResult cucmberResult = cucumberJsonParser
								.parseCucumberJson(runParser, outputJsonPath);

						// get feat map
						Map<String, CucumberResultFeat> cucumberResultFeatMap = cucmberResult
								.getCucumberResultFeatMap();

						LOGGER.debug("Cucumber Result Parsing(Collating) cucumberResultFeatMap === " + cucumberResultFeatMap.size());
						// save/update feat
						if (cucumberResultFeatMap != null) {

							CucumberResultFeat cucumberResultFeat = null;

							for (Map.Entry<String, CucumberResultFeat> entry : cucumberResultFeatMap
									.entrySet()) {

								cucumberResultFeat = entry.getValue();
								LOGGER.debug("Cucumber Result Parsing(Collating) Feature Status === " + cucumberResultFeat.getStatus());
								
								 // Feature status is compared ignoring case against the FAIL
								 // domain id; any other value leaves isRunPass unchanged.
								 if(cucumberResultFeat.getStatus().equalsIgnoreCase("CUCUMBER-RESULT-FEAT-STATUS-FAIL")){
									 	//cucumber run status in case of failure
										 isRunPass = false;
									 	LOGGER.debug("Cucumber Result Parsing(Collating) Feat Status(if block) isRunPass === " + isRunPass);
								 }
								 // Rows are saved parent first: features, then scenarios,
								 // occurrences and steps, with a flush between levels so each
								 // child level is written after the rows it refers to. Keep this
								 // order.
								 session.save(cucumberResultFeat);

							}

						}
						session.flush();

						// get sce map
						Map<CucumberJsonParser.ScenarioIdentifier, CucumberResultSce> cucumberResultSceMap = cucmberResult
								.getCucumberResultScenarioMap();
						LOGGER.debug("Cucumber Result Parsing(Collating) cucumberResultSceMap === " + cucumberResultSceMap.size());
						// save/update sce
						if (cucumberResultSceMap != null) {

							CucumberResultSce cucumberResultSce = null;

							for (Map.Entry<CucumberJsonParser.ScenarioIdentifier, CucumberResultSce> entry : cucumberResultSceMap
									.entrySet()) {
								cucumberResultSce = entry.getValue();
								session.save(cucumberResultSce);
							}

						}
						session.flush();

						// get CucumberResultScenarioOccurrence map
						Map<CucumberJsonParser.ScenarioIdentifier, List<CucumberResultScenarioOccurrence>> cucumberResultScenarioOccurrenceMap = cucmberResult
								.getCucumberResultScenarioOccurrenceMap();
						LOGGER.debug("Cucumber Result Parsing(Collating) cucumberResultScenarioOccurrenceMap === " + cucumberResultScenarioOccurrenceMap.size());
						// save/update cucumberResultScenarioOccurrence
						for (Map.Entry<CucumberJsonParser.ScenarioIdentifier, List<CucumberResultScenarioOccurrence>> entry : cucumberResultScenarioOccurrenceMap
								.entrySet()) {

							List<CucumberResultScenarioOccurrence> cucumberResultScenarioOccurrences = entry
									.getValue();
							for (CucumberResultScenarioOccurrence cucumberResultScenarioOccurrence : cucumberResultScenarioOccurrences) {
								session.save(cucumberResultScenarioOccurrence);
							}
						}
						session.flush();

						// get StepMap
						Map<CucumberJsonParser.ScenarioIdentifier, List<List<CucumberResultSceStep>>> cucumberResultSceStepMap = cucmberResult
								.getCucumberResultSceStepMap();
						LOGGER.debug("Cucumber Result Parsing(Collating) cucumberResultSceStepMap === "
								+ cucumberResultSceStepMap.size());
						// save/update StepMap
						for (Map.Entry<CucumberJsonParser.ScenarioIdentifier, List<List<CucumberResultSceStep>>> entry : cucumberResultSceStepMap
								.entrySet()) {

							List<List<CucumberResultSceStep>> cucumberResultSceStepList = entry
									.getValue();

							LOGGER.debug("Cucumber Result Parsing(Collating) cucumberResultSceStepList === "
									+ cucumberResultSceStepList.size());
							for (List<CucumberResultSceStep> cucumberResultSceSteps : cucumberResultSceStepList) {

								LOGGER.debug("Cucumber Result Parsing(Collating) cucumberResultSceSteps === "
										+ cucumberResultSceSteps.size());
								for (CucumberResultSceStep cucumberResultSceStep : cucumberResultSceSteps) {
									session.save(cucumberResultSceStep);
								}

							}

						}
						
						// Taken before commit but used only in finally, where it drives the
						// acceptance-test updates; it stays null if parsing fails.
						acceptanceTestMap  = cucmberResult.getScenarioStatusMap();
						
						session.flush();
						transaction.commit();

						// run status message
						runStatusMsg = "TRUN_STATUS_COMPLETE";
						// cucumber run status
						if(isRunPass){
							runSuccessMsg = "CUCUMBER-RUN-SUCCESS-PASS";
						} else {
							runSuccessMsg = "CUCUMBER-RUN-SUCCESS-FAIL";
						}
						LOGGER.debug("Cucumber Result Parsing(Collating) after calculation isRunPass === " + isRunPass);

					} catch (Exception e) {
						// All result rows saved above are rolled back together, so a parse or save
						// error leaves no partial results for the run.
						transaction.rollback();
						LOGGER.printStackTrace(e);
						runStatusMsg = "CUCUMBER-ERROR";
						runSuccessMsg = "CUCUMBER-RUN-SUCCESS-FAIL";
						// Rethrown so the outer catch wraps it in StestSystemException; the
						// finally block still records CUCUMBER-ERROR for the run.
						throw new Exception(e);
					}
				}

			}
		} catch (Exception e) {
			
			LOGGER.printStackTrace(e);
			runStatusMsg = "CUCUMBER-ERROR";
			runSuccessMsg = "CUCUMBER-RUN-SUCCESS-FAIL";
            throw new StestSystemException(e);
		
		} finally {
			LOGGER.debug("Cucumber Result Parsing(Collating) runSuccessMsg === " + runSuccessMsg + " , For run Id == " + cucumberTexecVO.getTestRunId());
			// Always runs, on success or failure, so the run status becomes TRUN_STATUS_COMPLETE
			// or CUCUMBER-ERROR either way.
			handleUpdateCucumberRunStatus(session,
					cucumberTexecVO.getTestRunId(), runStatusMsg);
			
			// Only a run whose success flag is not yet pass/fail gets its results applied
			CucumberRunConfig cucumberRunConfig = CucumberRunConfigFactory.getCucumberRunConfigList(session, cucumberTexecVO.getTestRunId());
			
			// The flag is written only while it is neither PASS nor FAIL; a run already marked
			// keeps its first result, and its acceptance tests are not updated again.
			if(!(cucumberRunConfig.getRunSuccessFlag().equalsIgnoreCase("CUCUMBER-RUN-SUCCESS-PASS")) && !(cucumberRunConfig.getRunSuccessFlag().equalsIgnoreCase("CUCUMBER-RUN-SUCCESS-FAIL")) ){
			
			LOGGER.debug("Cucumber Result Parsing(Collating) update cucumber_run_config table , For run Id == " + cucumberTexecVO.getTestRunId());
			//cucumber status update
			cucumberRunConfig.setRunSuccessFlag(runSuccessMsg);
			session.update(cucumberRunConfig);
			session.flush();
			
			checkAndUpdateCucumberLastRunStatus(session, userSettings, cucumberTexecVO);
			
			/*Update pass/fail status for acceptance test whose all scenario are pass/fail 
			in acceptance test table as well*/
			LOGGER.debug("Cucumber Result Parsing(Collating) update test status in acceptance_test table , For run Id == " + cucumberTexecVO.getTestRunId());
			try{
				
				// Acceptance-test updates are best effort: failures are logged per test and as a
				// whole, and never undo the run results already committed.
				BacklogServiceBeanImpl backlogServiceBeanImpl = new BacklogServiceBeanImpl();
				
				if(acceptanceTestMap != null && acceptanceTestMap.size() > 0){
					
					for(Map.Entry<Long,String> entry :  acceptanceTestMap.entrySet()) {
						
						long acceptanceTestId = entry.getKey();
						String passFailStatus = entry.getValue();
						boolean isPassAcceptanceTest = false;
						boolean isFailAcceptanceTest = false;
						
						// Any scenario status other than the PASS domain id, matched ignoring
						// case, marks the acceptance test as failed.
						if(passFailStatus.equalsIgnoreCase("CUCUMBER-RESULT-SCE-STATUS-PASS")){
							
							isPassAcceptanceTest = true;
						} else {
							isFailAcceptanceTest = true;
						}
						
						AcceptanceTestVO acceptanceTestVO = new AcceptanceTestVO();
						acceptanceTestVO.setAcceptanceTestPK(acceptanceTestId);
						
						acceptanceTestVO.setIsPassAcceptanceTest(isPassAcceptanceTest);
						acceptanceTestVO.setIsFailAcceptanceTest(isFailAcceptanceTest);
						acceptanceTestVO.setBulkCancel(false);
						acceptanceTestVO.setCloseAcceptanceTest(false);
						acceptanceTestVO.setUserId(cucumberTexecVO.getUserId());
						LOGGER.debug("Cucumber Parsing(Collating) during test status update in acceptance_test table , For run Id == " + cucumberTexecVO.getTestRunId() + " , acceptanceTestId == " + acceptanceTestId + " , isPassAcceptanceTest ==" + isPassAcceptanceTest + " , isFailAcceptanceTest\t==\t" + isFailAcceptanceTest);
						AcceptanceTest acceptanceTestEntity = AcceptanceTestFactory.findByPrimaryKey(session, acceptanceTestVO.getAcceptanceTestPK());
						LOGGER.debug("Cucumber Parsing(Collating) , acceptanceTestEntity.getId() == " + acceptanceTestEntity.getId());
						try{
						// Ids found in the results but missing from acceptance_test are logged and
						// skipped.
						if(acceptanceTestEntity != null && acceptanceTestEntity.getAcceptanceTestId() != null){
							LOGGER.debug("Cucumber Parsing(Collating) Before calling backlog service ");
							backlogServiceBeanImpl.handleUpdateAcceptanceTest(session, acceptanceTestVO, tenantVO);
							
						}else{
							LOGGER.debug("Cucumber (Collating) during test status update in acceptance_test table , For run Id == " + cucumberTexecVO.getTestRunId() + " , acceptanceTestId == " + acceptanceTestId + " , accetance test is not found in acceptance_test table");
						}
						}catch(Exception e2){
							
							LOGGER.printStackTrace(e2);
						}
						
					}
					
					
					
				}
			}catch(Exception e){
				
				LOGGER.printStackTrace(e);
				
			}
			}
			
			if (session != null) {
				session.flush();
			}
			// On failure this line is reached only while the exception is propagating, so the
			// caller never receives this response.
			respCucumberTestExecVO.setSucessMsg(runSuccessMsg);
			LOGGER.endMethodInstrument("TestExecutionServiceBeanImpl", "handleProcessCucumberTestExecutionData");
		}
		return respCucumberTestExecVO;
	}


    /**
     * This method is used to purge cucumber test run data from the database, if
     * all the prerequisite are met.
     */
	@Override
	protected  CucumberTestExecVO  handlePurgeCucumberTestExecutionData(Session session, CucumberTestExecVO cucumberTexecVO){
    	
    	LOGGER.debug("Inside handlePurgeCucumberTestExecutionData() method");
		CucumberTestExecVO respCucumberTestExecVO = new CucumberTestExecVO();
    	boolean isPurged = false;
    	ALMStatusVO statusVO = new ALMStatusVO();
    	try {
        	if(session != null && cucumberTexecVO != null){
        		
        		long testRunId = cucumberTexecVO.getTestRunId();
        		LOGGER.debug("Inside handlePurgeCucumberTestExecutionData() Test Run ID == " + testRunId);
        		// check the data purging pre-requisite is met or not.
                boolean isRunPurgingAllowed = purgeCucumberTestExecutionDataPrerequisite(session, cucumberTexecVO);
                LOGGER.debug("isRunPurgingAllowed === " + isRunPurgingAllowed);
                if(isRunPurgingAllowed){
                	
                	// The status moves to CUCUMBER-DATA-PURGED only after the deletes succeed;
                	// that status makes the run eligible to be processed again.
                	isPurged = purgeCucumberDeleteUtils(session, testRunId);
                	statusVO.setSuccessful(isPurged);
                	if(isPurged){
                		statusVO.setMessage("started");
                		// update run status
                        handleUpdateCucumberRunStatus(session, testRunId,
                        "CUCUMBER-DATA-PURGED");
                	} else {
                		statusVO.setMessage("error");
                	}
                } else {
                	statusVO.setSuccessful(true);
                	statusVO.setMessage("prerequisite_failed");
                	LOGGER.debug("Prerequisite TRUN_STATUS handlePurgeCucumberTestExecutionData() method not met.");
                }
        	} else {
        		LOGGER.debug("Input parameter is NULL in handlePurgeCucumberTestExecutionData() method");
        		statusVO.setMessage("error");
        		statusVO.setSuccessful(false);
        	}
    	} catch(Exception e) {
    		statusVO.setSuccessful(false);
    		statusVO.setMessage("error");
    		LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
    	} finally {
    		respCucumberTestExecVO.setAlmStatusVO(statusVO);
    	}
    	
    	return respCucumberTestExecVO;
    }

	/**
	 * This method is used to check the input request for purging test run data.
	 */
    private boolean purgeCucumberTestExecutionDataPrerequisite(Session session,
			CucumberTestExecVO cucumberTestExecVO) {
		boolean isRunPurgingAllowed = false;
		TestRun run;
		try {
			run = TestRunFactory.findByPrimaryKey(session, cucumberTestExecVO
					.getTestRunId());

			if (run
					.getStatus()
					.equals(
							DomainValuesFactory.findByDomainId(session,
									"TRUN_STATUS_COMPLETE"))) {
				isRunPurgingAllowed = true;
			} else {
				isRunPurgingAllowed = false;
			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
		}
		
		return isRunPurgingAllowed;

	}

    /**
     * This method is used to purge cucumber test execution tables data (other
     * than cucumber_run_config)
     * 
     * @return true if data gets purged successfully.
     */
	private boolean purgeCucumberDeleteUtils(Session session, long testRunId) {
		boolean isPurged = false;
		try {
			CucumberResultSceStepFactory.deleteStepsOfRun(session, testRunId);
			CucumberResultScenarioOccurrenceFactory.deleteScenarioOccurOfRun(
					session, testRunId);
			CucumberResultSceFactory.deleteSceOfRun(session, testRunId);
			CucumberResultFeatFactory.deleteFeatOfRun(session, testRunId);
			isPurged = true;

		} catch (Exception e) {
			isPurged = false;
			LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
		}
		return isPurged;
	}

	/**
	 * This method is used to delete cucumber test execution tables data
	 * 
	 * @return true if data gets deleted successfully.
	 */
	@SuppressWarnings("unused")
	private boolean deleteCucumberRelatedTableUtils(Session session,
			long testRunId) {
		boolean isDeleted = false;
		try {
			purgeCucumberDeleteUtils(session, testRunId);
			CucumberRunConfigFactory.deleteRunDetails(session, testRunId);
			isDeleted = true;

		} catch (Exception e) {
			isDeleted = false;
			LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
		}
		return isDeleted;
	}
	
	
}
