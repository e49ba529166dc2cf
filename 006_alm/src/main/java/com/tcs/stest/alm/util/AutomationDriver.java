/*
 * Static helpers that drive a remote automation engine and collect what it produces.
 * prepareForInvocation runs one script, or each inner script of a scenario in order, through
 * invokeAutomationEngine, which turns any engine failure into a StestException whose message tells
 * an interrupt apart from an execution error. validatePreconditions decides whether a script may
 * run by checking its prerequisite cases against their last-run statuses. The two capture methods
 * take a zipped result archive, from the engine's remote stream or from a byte array, store it as
 * <temp>/<capture location>/<executionId>/<entityId>.zip and unzip it into the folder of the same
 * name, returning that folder's path. The only shared state is the logger.
 */
package com.tcs.stest.alm.util;

import com.healthmarketscience.rmiio.RemoteInputStream;
import com.healthmarketscience.rmiio.RemoteInputStreamClient;
import com.tcs.stest.alm.util.automation.AutomationEngine;
import com.tcs.stest.alm.vo.ScriptResultVO;
import com.tcs.stest.alm.vo.ScriptVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.Unzip;
import com.tcs.stest.base.vo.DomainValueVO;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AutomationDriver {

	private static final StestLogger LOGGER = StestLogger.getLogger(AutomationDriver.class.getName());

	/*
	 * Runs the script on the given automation engine and returns its result.
	 */
	public static ScriptResultVO invokeAutomationEngine(ScriptVO scriptVO,AutomationEngine automationEngine) throws RemoteException,StestException{
		// Stays null only if runTest itself returns null; every failure leaves through the catch
		// block.
		ScriptResultVO testResult = null;
		try {
			// Catching Throwable converts Errors, runtime exceptions and RemoteExceptions alike,
			// so callers only ever get a StestException from this call even though RemoteException
			// is declared.
			testResult = automationEngine.runTest(scriptVO);
			
		} catch (Throwable th) {
		    LOGGER.printStackTrace(th);
			//A message starting with the interrupt marker means the execution was stopped,
			//so it is reported as interrupted and not as an execution error
			if(th.getMessage() != null && th.getMessage().indexOf(ALMApplicationProperties.EXECUTION_INTERRUPT) == 0)
					throw new StestException(ALMApplicationProperties.EXECUTION_INTERRUPT);
			
			// The original throwable is only logged above and is not attached, so callers can tell
			// the two outcomes apart only by the exception message.
			throw new StestException(ALMApplicationProperties.ERROR_DURING_EXECUTION);
		}
				
		return testResult;
	}
	
	/**
	 * Calls the stopEngine method of the automation engine.
	 * @param automationEngine
	 * @throws RemoteException 
	 */
	public static void stopAdapterEngine(AutomationEngine automationEngine) throws RemoteException{
		// Delegates straight to the engine; a RemoteException reaches the caller unchanged.
		automationEngine.stopEngine();
	}
	
	/*
	 * Copies the zipped results from the automation engine into the temp folder and unzips them there.
	 */
	public static String captureExecutionResults(AutomationEngine automationEngine,String executionId,String caseId,String runPk,String autoType,String tempPath) throws Exception {
		String destinationPath = null;
		InputStream fileInputStream = null;
		String entityId = null;
		OutputStream out = null;
		try {
			// The remote stream is fetched first and only checked for null after the entity id has
			// been chosen.
			RemoteInputStream ris = automationEngine.captureResults();
			
			LOGGER.debug("RIS remote Input Stream " +ris);

			// The match is a substring test anywhere in autoType: "AUTO-TYPE-RAFT-X" with caseId
			// "C1" gives entityId "C1" and a zip named C1.zip, while any other type names the zip
			// after runPk.
			if (autoType.indexOf("AUTO-TYPE-RAFT-") != -1) {
				entityId = caseId;
			} else {
				entityId = runPk;
			}

			if (ris == null)
				throw new StestSystemException("Result folder is not copied to server side.");
			
			// Turns the RMI remote stream into a local InputStream, which is closed in the finally
			// block.
			fileInputStream = RemoteInputStreamClient.wrap(ris);
			
			String tmpDirStr = tempPath;
			// A null tempPath aborts before any folder or file is touched.
			if (tmpDirStr == null) 
				throw new IOException("System property 'java.io.tmpdir' does not specify a tmp dir");

			String path = StestUtilities.stringConcat(tmpDirStr,Constants.FILE_SEPARATOR,ALMApplicationProperties.ADAPTER_CAPTURE_RESULTS_STM_LOCATION);
			StestUtilities.checkIfValidPath(path);
			// mkdir creates only the last level and returns false when the folder already exists;
			// the result is not checked, so an existing folder is fine.
			Boolean d = new File(path).mkdir();
					
			LOGGER.debug("captureExecutionResults# path: "+ path);
			String executionResultPath = StestUtilities.stringConcat(path,Constants.FILE_SEPARATOR,executionId);
			
			StestUtilities.checkIfValidPath(executionResultPath);
			
			
			// mkdirs also returns false when the folder already exists, so the result is only
			// logged; a folder that is really missing shows up as a failure of the
			// FileOutputStream below.
			boolean created = new File(executionResultPath).mkdirs();
			if (!created){
				
				LOGGER.debug("Could not create folder: " + executionResultPath);			
			}
			
			// With executionId "E42" and entityId "C1" this gives <temp>/<capture
			// location>/E42/C1.zip.
			String sourcePath =StestUtilities.stringConcat(executionResultPath,Constants.FILE_SEPARATOR,entityId,".zip");
			
			LOGGER.debug("captureExecutionResults# sourcePath: "+ sourcePath);

			if (fileInputStream != null) {
				StestUtilities.checkIfValidPath(sourcePath);
				
				File f = new File(sourcePath);				
				out = new FileOutputStream(f);
				byte buf[] = new byte[1024];
				int len;

				// Copies in 1024-byte chunks; the loop ends when read returns -1 at end of stream.
				while ((len = fileInputStream.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			}

		  Unzip unzip = new Unzip();
			// Same base as the zip but ending in a folder named after the entity, with a trailing
			// separator, e.g. <temp>/<capture location>/E42/C1/, and that is the value returned.
			destinationPath = tmpDirStr + Constants.FILE_SEPARATOR + ALMApplicationProperties.ADAPTER_CAPTURE_RESULTS_STM_LOCATION + Constants.FILE_SEPARATOR + executionId + Constants.FILE_SEPARATOR + entityId+ Constants.FILE_SEPARATOR;
			LOGGER.debug("destination Path:" + destinationPath);
			StestUtilities.checkIfValidPath(destinationPath);
			File folderCreate = new File(destinationPath);
			d = folderCreate.mkdirs();
			LOGGER.debug("d: "+ d);
			unzip.unzipFolder(sourcePath, destinationPath);

		} catch (Exception th) {
		    LOGGER.printStackTrace(th);
			// The same exception is rethrown after logging; the finally block closes the streams
			// on both the normal and the failing path.
			throw th;
		}
		finally{
		  // The output file stream is closed before the remote input stream.
		  if(out != null){
		    out.close();
		  }
		  if(fileInputStream != null){
		    fileInputStream.close();
		  }
		}

		return destinationPath;
	}
	
	/*
	 * Writes the zipped result bytes into the temp folder and unzips them there.
	 */
	public static String captureExecutionResultsCloud(byte[] fileInputStream,String executionId,String caseId,String runPk,String autoType,String tmpDirPath) throws Exception {
		String destinationPath = null;
		String entityId = null;
		OutputStream out = null;
		FileOutputStream fileOutputStream = null;
		BufferedOutputStream bufferedOutputStream = null;
		try {
			if (autoType.indexOf("AUTO-TYPE-RAFT-") != -1) {
				entityId = caseId;
			} else {
				entityId = runPk;
			}

			// Only null is rejected; an empty array still writes an empty zip file, which is then
			// handed to unzip.
			if (fileInputStream == null)
				throw new StestSystemException("Result folder is not copied to server side.");
			
			String tmpDirStr = tmpDirPath;
			if (tmpDirStr == null) 
				throw new IOException("System property 'java.io.tmpdir' does not specify a tmp dir");

			String path = StestUtilities.stringConcat(tmpDirStr,Constants.FILE_SEPARATOR,ALMApplicationProperties.ADAPTER_CAPTURE_RESULTS_STM_LOCATION);
			StestUtilities.checkIfValidPath(path);
			Boolean d = new File(path).mkdir();
					
			LOGGER.debug("captureExecutionResults# path: "+ path);
			String executionResultPath = StestUtilities.stringConcat(path,Constants.FILE_SEPARATOR,executionId);
			
			StestUtilities.checkIfValidPath(executionResultPath);
			
			// The result is ignored, since false also means the folder already exists.
			new File(executionResultPath).mkdirs();
			
			String sourcePath =StestUtilities.stringConcat(executionResultPath,Constants.FILE_SEPARATOR,entityId,".zip");
			
			LOGGER.debug("captureExecutionResults# sourcePath: "+ sourcePath);

			StestUtilities.checkIfValidPath(sourcePath);
			
			File f = new File(sourcePath);
			fileOutputStream = new FileOutputStream(f);
			bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
			bufferedOutputStream.write(fileInputStream);
			// The flush is what puts every byte into the file before unzip reads it, because the
			// buffered stream is only closed later in the finally block.
			bufferedOutputStream.flush();

		  Unzip unzip = new Unzip();
			destinationPath = tmpDirStr + Constants.FILE_SEPARATOR + ALMApplicationProperties.ADAPTER_CAPTURE_RESULTS_STM_LOCATION + Constants.FILE_SEPARATOR + executionId + Constants.FILE_SEPARATOR + entityId+ Constants.FILE_SEPARATOR;
			LOGGER.debug("destination Path:" + destinationPath);
			StestUtilities.checkIfValidPath(destinationPath);
			File folderCreate = new File(destinationPath);
			d = folderCreate.mkdirs();
			LOGGER.debug("d: "+ d);
			unzip.unzipFolder(sourcePath, destinationPath);

		} catch (Exception th) {
		    LOGGER.printStackTrace(th);
			throw th;
		}
		finally{
		  if(out != null){
		    out.close();
		  }
		  // Closing the buffered stream also closes the file stream beneath it, so the next close
		  // is a second close that does nothing.
		  if(bufferedOutputStream != null){
		    bufferedOutputStream.close();
		  }
		  if(fileOutputStream != null){
		    fileOutputStream.close();
		  }
		}

		return destinationPath;
	}
	
	/**
	 * Returns true when no prerequisite blocks the run: a null or empty list, an empty status map,
	 * a prerequisite absent from the map or a null status all leave the result true. It stops at
	 * the first prerequisite whose last-run status does not meet its condition.
	 */
	public static Boolean validatePreconditions(ScriptVO scriptVO, Map<String, String> caseIdStatusMap) {
		List preconditionList = scriptVO.getPreconditionStatusMapList();
		boolean hasAllPreconditions = true;
		TestCaseVO precondCaseVO=null;
		String tcLastRunStatus = null;
		if (preconditionList != null && !preconditionList.isEmpty()) {
			Iterator precondItr = preconditionList.iterator();
			while (precondItr.hasNext()) {
				DomainValueVO onConditionDV=null;
				// Each list entry maps prerequisite cases to strings; only the keys are read here,
				// and each case's status comes from caseIdStatusMap by case id.
				Map<TestCaseVO, String> caseIdLastRunStatus = (HashMap) precondItr.next();
				Iterator mapItr = caseIdLastRunStatus.keySet().iterator();
				while (mapItr.hasNext()) {
					precondCaseVO = (TestCaseVO) mapItr.next();
					// The condition must be non-null, because its domain id is read
					// unconditionally in the log line below.
					onConditionDV = precondCaseVO.getOnCondition();
					LOGGER.debug("onConditionDV.getDomainId(): "+ onConditionDV.getDomainId());
					LOGGER.debug("precondCaseId: "+ precondCaseVO.getCaseId());
					LOGGER.debug("caseIdStatusMap.size(): "+ caseIdStatusMap.size());
					if (!caseIdStatusMap.isEmpty()) {
						LOGGER.debug("caseIdStatusMap.containsKey(precondCaseVO.getCaseId(): "+ caseIdStatusMap.containsKey(precondCaseVO.getCaseId()));
						if (caseIdStatusMap.containsKey(precondCaseVO.getCaseId())) {
							tcLastRunStatus = caseIdStatusMap.get(precondCaseVO.getCaseId());
							LOGGER.debug("tcLastRunStatus: "+ tcLastRunStatus);
							if (tcLastRunStatus != null) {

								// Example: condition PASS with status TC_CON_STATUS_FAIL blocks;
								// condition FAIL with status TC_CON_STATUS_FAIL passes; any other
								// condition passes only when the status is TC_CON_STATUS_PASS or
								// TC_CON_STATUS_FAIL.
								if (onConditionDV.getDomainId().equals("DEPENDENCY_CONDITION_PASS")
										&& (!tcLastRunStatus.equals("TC_CON_STATUS_PASS"))) {
									// On=PASS,&& not passed
									// - do not run
									hasAllPreconditions = false;
									// This break leaves only the inner loop over map keys; the
									// check after that loop stops the outer loop.
									break;
								} else if (onConditionDV.getDomainId().equals("DEPENDENCY_CONDITION_FAIL")
										&& (!tcLastRunStatus.equals("TC_CON_STATUS_FAIL"))) {
									// On=FAIL,&& not
									// failed - do not
									// run
									hasAllPreconditions = false;
									break;
								} else if (!tcLastRunStatus.equals("TC_CON_STATUS_PASS") && !tcLastRunStatus.equals("TC_CON_STATUS_FAIL")) {
									// Neither passed nor
									// failed - do not run
									hasAllPreconditions = false;
									break;
								}
							}
						}
					}
				}
				if (!hasAllPreconditions)
					break;
			}
		}
		return hasAllPreconditions;
	}
	
	/**
	 * For automation types that do not contain "AUTO-TYPE-RAFT-", a scenario is run as its inner
	 * scripts in order and an aggregate result is built. Every other case, including any script of
	 * a RAFT type, is one direct engine call.
	 */
	public static ScriptResultVO prepareForInvocation(AutomationEngine automationEngine,String automationType,ScriptVO scriptVO)
	throws StestException, RemoteException {
		
		List<ScriptResultVO> scriptResultInnerList = null;
		ScriptResultVO innerScriptResultVO = null;
		List scripVOInnerList = new ArrayList();
		ScriptResultVO scriptResultVO = new ScriptResultVO();
		int count = 0;
		ScriptVO scriptVO1 = null;
		Boolean isScenarioPass = true;
		if (automationType.indexOf("AUTO-TYPE-RAFT-") == -1) {
						
			if (scriptVO.isScenario()) {
				scriptResultInnerList = new ArrayList();
				scripVOInnerList = new ArrayList();
				scripVOInnerList = scriptVO.getScriptVOList();
					for (int scriptVOInnerCount = 0; scriptVOInnerCount < scripVOInnerList.size(); scriptVOInnerCount++) {
						innerScriptResultVO = new ScriptResultVO();
						scriptVO1 = (ScriptVO) scripVOInnerList.get(scriptVOInnerCount);
						
						// Each inner script inherits the outer script's multiple-test flag and
						// test counters before it runs.
						scriptVO1.setMultipleTest(scriptVO.isMultipleTest());
						/**
						 * Make sure the multipleTest property of the outer
						 * script is carried over to the inner script.
						 */
						if(scriptVO.isMultipleTest())
						{
							scriptVO1.setMultipleTest(true);
						}
						scriptVO1.setTotalTestCount(scriptVO.getTotalTestCount());
						scriptVO1.setCurrentTestCount(scriptVO.getCurrentTestCount());
						// With current test 3, total 10 and the second inner script, the message
						// reads "Starting Execution of test 3.2 out of 10".
						String msg="Starting" +" Execution of test " + scriptVO.getCurrentTestCount()+"."+(scriptVOInnerCount+1)+ " out "+"of " +scriptVO.getTotalTestCount();
						LOGGER.debug("msg1: "+msg);
						scriptVO1.setMsg(msg);
						// An exception from any inner script ends the whole scenario, and the
						// results gathered so far are not returned.
						innerScriptResultVO = invokeAutomationEngine(scriptVO1,automationEngine);
						// The status must be non-null, since equals is called on it below.
						String status = innerScriptResultVO.getStatus();
						LOGGER.debug("Status: "+status);
						// count is the number of inner scripts actually invoked, including a
						// failing one that causes the exit.
						count++;
						LOGGER.debug("count in loop"+count);

						scriptResultInnerList.add(innerScriptResultVO);

						if (status
								.equals("SCEN-STATUS-FAIL")) {
							// Any failing inner script marks the scenario failed, even when
							// execution goes on.
							isScenarioPass = false;
							// onFail must be non-null for a failing script; only
							// TEST_CASE_ON_FAIL_EXIT stops the remaining scripts.
							if (scriptVO1.getOnFail().equals(
									"TEST_CASE_ON_FAIL_EXIT")) {
								break;
							}
						}
					}
					LOGGER.debug("count: "+ count);
					// scripts not reached because of an exit on failure are marked as not run
					if(count != scripVOInnerList.size()){
						for (int scriptVOLeftOverCount = count; scriptVOLeftOverCount < scripVOInnerList.size(); scriptVOLeftOverCount++) {
							LOGGER.debug("inside for loop" +count);
							innerScriptResultVO = new ScriptResultVO();
							innerScriptResultVO.setStatus("SCEN-STATUS-NO-RUN");
							ScriptVO scriptVOLeft = (ScriptVO) scripVOInnerList.get(scriptVOLeftOverCount);
							LOGGER.debug("ScriptVOLeft: "+scriptVOLeft);
							// Each skipped script's step id must be non-null, as toString is
							// called on it.
							innerScriptResultVO.setStepId(scriptVOLeft.getStepId().toString());
							LOGGER.debug("innerScriptResultVO.getStepId(): "+innerScriptResultVO.getStepId());
							scriptResultInnerList.add(innerScriptResultVO);
						}
					}
					scriptResultVO.setScriptResultList(scriptResultInnerList);
					LOGGER.debug("size of innerList" + scriptResultInnerList.size());

					// The scenario result uses the TC_CON_STATUS values that validatePreconditions
					// compares against, while inner results carry SCEN-STATUS values.
					if (isScenarioPass)
						scriptResultVO.setStatus("TC_CON_STATUS_PASS");
					else
						scriptResultVO.setStatus("TC_CON_STATUS_FAIL");
					LOGGER.debug("scriptResultVO.getStatus: "+ scriptResultVO.getStatus());

					scriptResultVO.setScenario(true);
				return scriptResultVO;
			} else {
				LOGGER.debug("in elseloop");
				scriptResultVO = new ScriptResultVO();
				// The empty result built on the previous line is replaced; the engine's own result
				// is returned.
				scriptResultVO = invokeAutomationEngine(scriptVO, automationEngine);

			}
		} else {
			scriptResultVO = invokeAutomationEngine(scriptVO, automationEngine);

		}
		return scriptResultVO;
	}
	
}
