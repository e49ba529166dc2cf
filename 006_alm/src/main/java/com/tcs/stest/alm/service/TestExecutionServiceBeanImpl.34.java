package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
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
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.texec.cucumber.CucumberScenarioStepsVO;
import com.tcs.stest.alm.vo.texec.cucumber.CucumberScenarioVO;
import com.tcs.stest.alm.vo.texec.cucumber.CucumberTestExecVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean {
	
	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestExecutionServiceBeanImpl.class.getName());
	
	/**
	 * Only answers with a report path; it does not read the file. When the prerequisite is not
	 * met, success stays true and the message "prerequisite_failed" tells the caller apart from a
	 * real failure.
	 */
	@Override
	protected CucumberTestExecVO handleDownloadCucumberTestExecutionReport(
			Session session, CucumberTestExecVO cucumberTexecVO) {
		LOGGER.startMethodInstrument(
				"TestExecutionServiceBeanImpl", "handleDownloadCucumberTestExecutionReport");
		LOGGER.debug("*********Download Cucumber HTML Report - Service *********");		
		ALMStatusVO almStatusVO = new ALMStatusVO();
		CucumberTestExecVO respCucumberTestExecVO = new CucumberTestExecVO();		
		try {
			// This dereferences the input before the null check below, so a null input reaches the
			// catch and is rethrown rather than giving the "error" status.
			LOGGER.debug("In handleDownloadCucumberTestExecutionReport, testRunId\t= "+cucumberTexecVO.getTestRunId());
			if(session != null && cucumberTexecVO != null) {
				boolean isDownloadReportAllowed = downloadCucumberReportPrerequisite(session, cucumberTexecVO);
				LOGGER.debug("isDownloadReportAllowed === "+isDownloadReportAllowed);
				if(isDownloadReportAllowed) {
					String tmpDirStr = StestUtilities.getAttachmentPath(session, ApplicationProperties.DOMAIN_TEMP_LOCATION);
					LOGGER.debug("(handleDownloadCucumberTestExecutionReport)Jmeter tmpDirStr === "+tmpDirStr);
					// Must stay identical to the path built in downloadCucumberReportPrerequisite,
					// which is the one checked for existence. Example: run 42 gives tmp/<results
					// location>/EXEC_42/42/output_html.zip.
					String destinationPath = (tmpDirStr + Constants.FILE_SEPARATOR + ALMApplicationProperties.ADAPTER_CAPTURE_RESULTS_STM_LOCATION
							   + Constants.FILE_SEPARATOR + "EXEC" +"_" + cucumberTexecVO.getTestRunId()
							   + Constants.FILE_SEPARATOR + cucumberTexecVO.getTestRunId() + Constants.FILE_SEPARATOR + "output_html.zip");
					LOGGER.debug("(handleDownloadCucumberTestExecutionReport)LoadRunner Report File Path === "+destinationPath);
					respCucumberTestExecVO.setResultPath(destinationPath);				
					almStatusVO.setSuccessful(true);
					almStatusVO.setMessage("success");
				}else{
					almStatusVO.setSuccessful(true);
                    almStatusVO.setMessage("prerequisite_failed");
					LOGGER.debug("Prerequisite handleDownloadCucumberTestExecutionReport method not met.");
				}
			} else {
				almStatusVO.setSuccessful(false);
				almStatusVO.setMessage("error");
			}
		}catch(Exception e) {
			almStatusVO.setSuccessful(false);
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}finally{
			// Set in finally so the status is attached on every normal return path.
			respCucumberTestExecVO.setAlmStatusVO(almStatusVO);
			LOGGER.endMethodInstrument(
					"TestExecutionServiceBeanImpl", "handleDownloadCucumberTestExecutionReport");		
		}
		return respCucumberTestExecVO;
	}
	
	@Override
	protected CucumberTestExecVO handleGetCucumberTestResultData(
			Session session, CucumberTestExecVO cucumberTexecVO) {
		LOGGER.startMethodInstrument(this.getClass().getName(), "handleGetCucumberTestResultData");
		CucumberTestExecVO respCucumberTestExecVO = new CucumberTestExecVO();  
		List testResultPrerequisiteList = new ArrayList();
		Long testRunId = cucumberTexecVO.getTestRunId();
		boolean isRunStatus=false;
		boolean isResultTreeSucess=false;
		LOGGER.debug("in handleGetCucumberTestResultData,  lrTestRunId = "+testRunId);
		try {	
				TestRun run = TestRunFactory.findByPrimaryKey(session, testRunId);
				if(run.getStatus().equals(DomainValuesFactory.findByDomainId(session, "TRUN_STATUS_COMPLETE"))){
					isRunStatus=true;
				}else{
					isRunStatus=false;
				}
				
				if(isRunStatus){
					testResultPrerequisiteList.add(isRunStatus);
					CucumberTestExecVO resultTreeVO = handleFetchCucumberTestResultTree(session,cucumberTexecVO);
					isResultTreeSucess = resultTreeVO.getIsSuccess();
					LOGGER.debug("In handleGetCucumberTestResultData, isResultTreeSucess = "+isResultTreeSucess);
					// A failed tree build is turned into an exception so the list never carries a
					// flag of true without the JSON that should follow it.
					if(!isResultTreeSucess){
						throw new StestSystemException("ERROR : Cucumber Result tree is not populated for run id = "+testRunId);
					}
					LOGGER.debug("In handleGetCucumberTestResultData, getLrResultTreeJson = "+resultTreeVO.getResultTreeJson());
				    testResultPrerequisiteList.add(resultTreeVO.getResultTreeJson());
				}else{
					testResultPrerequisiteList.add(isRunStatus);
				}
		} catch (Exception e) {     
			LOGGER.debug("Error in handleGetCucumberTestResultData For testRunId = "+testRunId);
			throw new StestSystemException(e);
		}catch (Throwable ex) {
			LOGGER.debug("Error in handleGetCucumberTestResultData For testRunId = "+testRunId);
			LOGGER.printStackTrace(ex);
		}finally{			
			respCucumberTestExecVO.setTestResultDataPrerequisiteList(testResultPrerequisiteList);
			LOGGER.endMethodInstrument(this.getClass().getName(), "handleGetCucumberTestResultData");
		}
		return respCucumberTestExecVO;
	}
	
	/**
	 * Builds the result tree as hand-written JSON: one root run-metrics node, whose children are
	 * features, whose children are scenario leaves. On an empty feature list the root still
	 * appears with an empty children array.
	 */
	private CucumberTestExecVO handleFetchCucumberTestResultTree(Session session, CucumberTestExecVO cucumberTestExecVO){
		LOGGER.startMethodInstrument(this.getClass().getName(), "handleFetchCucumberTestResultTree");
		Long testRunId = cucumberTestExecVO.getTestRunId();
		boolean isSuccess=false;
		// These flags decide where commas go between sibling objects. isFirstSce is reset after
		// each feature so the first scenario of every feature has no leading comma.
		boolean isFirstFeature=true;
		boolean isFirstSce=true;
		// Counters are 1-based and the scenario counter restarts per feature; both feed the leaf
		// id below.
		int featCounter = 1;
		int sceCounter = 1;
		CucumberTestExecVO respCucumberTestExecVO = new CucumberTestExecVO();
		StringBuffer testResultTreeJson = new StringBuffer();
		try{			
			String runMetricsNodeText = DomainValuesFactory.findByDomainId
										(session,"CUCUMBER-RESULT-TREE-RUN-METRICS").getDomainValue();		
				List<CucumberResultFeat> cucumberResultFeatureRunList = 	CucumberResultFeatFactory.getFeatOfRun
											(session,testRunId);				
				testResultTreeJson.append("["+"{");
				testResultTreeJson.append("\"text\": \""+ runMetricsNodeText +"\",");
				testResultTreeJson.append("\"nodeType\": "+"\"CUCUMBER-RESULT-TREE-RUN-METRICS\",");
				testResultTreeJson.append("\"expanded\": "+"true"+",");
				testResultTreeJson.append("\"icon\": "+"\"/MasterCraftALM/resources/images/book-stack-16.png\",");
				testResultTreeJson.append("\"rootVisible\": "+"true"+",");
				testResultTreeJson.append("\"children\": ");
				testResultTreeJson.append("[");				
				for(CucumberResultFeat cucumberResultFeat : cucumberResultFeatureRunList)
				{			
					if(!isFirstFeature){
						testResultTreeJson.append(",");
					}										
					String featImageName ="";
					// Any status other than the pass id, including other casings of unknown
					// values, gets the failure icon; a null status throws and ends the whole
					// build.
					if(cucumberResultFeat.getStatus().equalsIgnoreCase("CUCUMBER-RESULT-FEAT-STATUS-PASS")){
						featImageName = "document10-16.png";
					}else{
						featImageName = "document13-16.png";
					}					
					testResultTreeJson.append("{");
					// names come from feature files and may hold quotes or backslashes
					testResultTreeJson.append("\"text\": \""+String.valueOf(cucumberResultFeat.getName()).replace("\\", "\\\\").replace("\"", "\\\"")+"\",");
					testResultTreeJson.append("\"icon\": "+"\"/MasterCraftALM/resources/images/"+featImageName+"\",");
					testResultTreeJson.append("\"nodeType\": "+"\"Feature\",");					
					// Status and the other fields below are written unescaped; they are assumed to
					// be domain ids with no quote or backslash in them.
					testResultTreeJson.append("\"status\": "+"\""+cucumberResultFeat.getStatus()+"\",");
					testResultTreeJson.append("\"expanded\": "+"true"+",");					
					testResultTreeJson.append("\"children\": ");
					testResultTreeJson.append("[");												
					List<CucumberResultSce> cucumberResultFeatSceList = CucumberResultSceFactory.getSceOfFeat
																				(session,cucumberResultFeat);				
					for(CucumberResultSce cucumberResultSce : cucumberResultFeatSceList)
					{
						if(!isFirstSce){
							testResultTreeJson.append(",");
						}						
						String sceImageName ="";
						if(cucumberResultSce.getStatus().equalsIgnoreCase("CUCUMBER-RESULT-SCE-STATUS-PASS")){
							sceImageName = "pass.gif";
						}else{
							sceImageName = "fail.gif";
						}						
						testResultTreeJson.append("{");
						// Backslashes are escaped before quotes; the reverse order would double
						// the backslash added for each quote.
						testResultTreeJson.append("\"text\": \""+String.valueOf(cucumberResultSce.getName()).replace("\\", "\\\\").replace("\"", "\\\"")+"\",");
						testResultTreeJson.append("\"icon\": "+"\"/MasterCraftALM/resources/images/"+sceImageName+"\",");
						testResultTreeJson.append("\"leaf\": "+"\"true\"" +",");
						// The id is the two counters concatenated as text, so feature 1 scenario
						// 12 and feature 11 scenario 2 both give "112"; ids are unique only while
						// both counters stay in single digits.
						testResultTreeJson.append("\"id\": "+"\""+String.valueOf(featCounter)+String.valueOf(sceCounter)+"\",");
						testResultTreeJson.append("\"nodeType\": "+"\"" + cucumberResultSce.getType() +"\",");
						testResultTreeJson.append("\"sceId\": "+"\"" + cucumberResultSce.getId() +"\",");
						testResultTreeJson.append("\"status\": "+"\""+cucumberResultSce.getStatus()+"\"");						
						testResultTreeJson.append("}");
						
						isFirstSce=false;						
						sceCounter++;						
					}
					testResultTreeJson.append("]");
					testResultTreeJson.append("}");
					isFirstFeature=false;
					isFirstSce=true;
					featCounter++;
					sceCounter = 1;
				}
			testResultTreeJson.append("]");
			testResultTreeJson.append("}"+"]");				
			isSuccess = true;				
			
		}catch(Exception e){
			LOGGER.debug("Error in handleFetchCucumberTestResultTree For testRunId = "+testRunId);
			isSuccess = false;
			throw new StestSystemException(e);
		}catch(Throwable ex){
			LOGGER.debug("Error in handleFetchCucumberTestResultTree For testRunId = "+testRunId);
			isSuccess = false;
			LOGGER.printStackTrace(ex);
		}finally{
			// Runs even when an exception is rethrown, but then the caller never sees this object.
			respCucumberTestExecVO.setResultTreeJson(testResultTreeJson.toString());
			respCucumberTestExecVO.setIsSuccess(isSuccess);			
			LOGGER.endMethodInstrument(this.getClass().getName(), "handleFetchCucumberTestResultTree");
		}
		return respCucumberTestExecVO;
	}
	
	/**
	 * Returns one page of occurrences for a scenario, as chosen by the query object, together with
	 * the full unpaged count for pagination. Errors are logged but not rethrown, so a failure
	 * yields an empty page with count 0, or a partial page if the failure came mid-loop.
	 */
	@Override
	protected CucumberTestExecVO handleGetCucumberResultSceDetailsData(
			Session session, CucumberTestExecVO cucumberTexecVO) {
		CucumberTestExecVO respCucumberTestExecVO = new CucumberTestExecVO();
		List dataList = new ArrayList();
		long totalCount = 0L;
		try {
			long parentSceId = cucumberTexecVO.getScenarioId();						
			LOGGER.debug("Inside handleGetCucumberResultSceDetailsData method ===");
			LOGGER.debug("parentSceId === "+ parentSceId);			
			List<CucumberResultScenarioOccurrence> list = CucumberResultScenarioOccurrenceFactory.getSceOccurOfSceWithPaging
															(session,parentSceId,cucumberTexecVO.getQvo());
			if(list.size()> 0){
				for (int counter = 0; counter < list.size(); counter++){
					CucumberScenarioVO cucumberScenarioVO = new CucumberScenarioVO();
					cucumberScenarioVO.setCucumberSceId(list.get(counter).getId());
					cucumberScenarioVO.setScenarioName(list.get(counter).getName());
					cucumberScenarioVO.setDescription(list.get(counter).getDescription());
					cucumberScenarioVO.setOccurrenceNo(list.get(counter).getOccurrence_no());
					cucumberScenarioVO.setTotalSteps(list.get(counter).getTotal_steps());
					cucumberScenarioVO.setPassedSteps(list.get(counter).getPassed_steps());
					cucumberScenarioVO.setFailedSteps(list.get(counter).getFailed_steps());
					cucumberScenarioVO.setSkippedSteps(list.get(counter).getSkipped_steps());
					cucumberScenarioVO.setPendingSteps(list.get(counter).getPending_steps());
					cucumberScenarioVO.setUndefinedSteps(list.get(counter).getUndefined_steps());
					// The stored status is a domain id; the display text is looked up and the raw
					// id is kept separately in domainId.
					cucumberScenarioVO.setStatus(DomainValuesFactory.findByDomainId(session, list.get(counter).getStatus()).getDomainValue());
					cucumberScenarioVO.setDomainId(list.get(counter).getStatus());
					cucumberScenarioVO.setDuration(list.get(counter).getDuration());					
					cucumberScenarioVO.setLineNo(list.get(counter).getLine());					
					dataList.add(cucumberScenarioVO);					
				}
			}			
			totalCount = CucumberResultScenarioOccurrenceFactory.
										getSceOccurOfSceTotalCount(session, parentSceId);			
			LOGGER.debug("totaRecordCount in handleGetCucumberResultSceDetailsData = "+totalCount);
		} catch (Exception ex) {
			LOGGER.printStackTrace(ex);
			LOGGER.debug("Error in TestExecutionServiceBeanImpl->handleGetCucumberResultSceDetailsData ");
		}finally{
			respCucumberTestExecVO.setTestResultData(dataList);
			respCucumberTestExecVO.setTotalRecordPresent(totalCount);
		}
		return respCucumberTestExecVO;
	}
	
	/**
	 * Same paging contract as the scenario-details call, except that errors here are rethrown.
	 */
	@Override
	protected CucumberTestExecVO handleGetCucumberResultSceStepsDetailsData(
			Session session, CucumberTestExecVO cucumberTexecVO) {
		CucumberTestExecVO respCucumberTestExecVO = new CucumberTestExecVO();  
		List dataList = new ArrayList();
		long totalCount = 0L;
		
		try{
			long sceId = cucumberTexecVO.getScenarioId();						
			LOGGER.debug("Inside handleGetCucumberResultSceStepsDetailsData method ===");
			LOGGER.debug("sceId === "+ sceId);			
			List<CucumberResultSceStep> list = CucumberResultSceStepFactory.getSceStepOfSceOccouWithPaging
														(session,sceId,cucumberTexecVO.getQvo());			
			if(list.size()> 0){
				for (int counter = 0; counter < list.size(); counter++){
					CucumberScenarioStepsVO cucumberScenarioStepsVO = new CucumberScenarioStepsVO();
					String error = "";
					// The sentinel id for "no error" is replaced by its display text from the
					// domain table; any other value is taken as the error message itself. A null
					// error throws.
					if(!(list.get(counter).getError().equalsIgnoreCase("CUCUMBER-RESULT-SCE-STEP-NO-ERRROR"))){
						error = list.get(counter).getError();
						LOGGER.debug("Inside handleGetCucumberResultSceStepsDetailsData,  error  === "+error);
					}else{
						error = DomainValuesFactory.findByDomainId(session, "CUCUMBER-RESULT-SCE-STEP-NO-ERRROR").getDomainValue();
					}
					cucumberScenarioStepsVO.setName(list.get(counter).getName());
					cucumberScenarioStepsVO.setKeyword(list.get(counter).getKeyword());
					cucumberScenarioStepsVO.setLine(list.get(counter).getLine());
					cucumberScenarioStepsVO.setDuration(list.get(counter).getDuration());					
					cucumberScenarioStepsVO.setStatus(list.get(counter).getStatus());
					cucumberScenarioStepsVO.setError(error);										
					dataList.add(cucumberScenarioStepsVO);					
				}
			}			
			totalCount = CucumberResultSceStepFactory.getSceStepOfSceOccourTotalCount(session, sceId);			
			LOGGER.debug("totaRecordCount in handleGetCucumberResultSceStepsDetailsData = "+totalCount);			
			
		}catch (Exception ex) {
			LOGGER.printStackTrace(ex);
			LOGGER.debug("Error in TestExecutionServiceBeanImpl->handleGetCucumberResultSceStepsDetailsData ");			
			throw new StestSystemException(ex);
		}finally
		{
			respCucumberTestExecVO.setTestResultData(dataList);
			respCucumberTestExecVO.setTotalRecordPresent(totalCount);
		}
		return respCucumberTestExecVO;
	}
	
	/**
	 * Allows a download only when the run is in one of three states (complete, data purged, or
	 * Cucumber completed) and the zipped HTML report exists on disk. Any exception, including a
	 * missing run, gives false rather than propagating.
	 */
	private boolean downloadCucumberReportPrerequisite(Session session,
			CucumberTestExecVO cucumberTestExecVO) {
		boolean isDownloadReportAllowed = false; 
		try {
			TestRun run = TestRunFactory.findByPrimaryKey
					(session, cucumberTestExecVO.getTestRunId());
			if (!run.getStatus().equals
					(DomainValuesFactory.findByDomainId(session, "TRUN_STATUS_COMPLETE")) && 
					!run.getStatus().equals
					(DomainValuesFactory.findByDomainId(session, "CUCUMBER-DATA-PURGED")) && 
                    !run.getStatus().equals
					(DomainValuesFactory.findByDomainId(session, "CUCUMBER-COMPLETED"))) {
                    isDownloadReportAllowed = false;				
			} else { 				
				String tmpDirStr = StestUtilities.getAttachmentPath(session, ApplicationProperties.DOMAIN_TEMP_LOCATION);
				LOGGER.debug("(downloadCucumberReportPrerequisite)Cucumber tmpDirStr === "+tmpDirStr);
				String destinationPath = (tmpDirStr + Constants.FILE_SEPARATOR + ALMApplicationProperties.ADAPTER_CAPTURE_RESULTS_STM_LOCATION
												   + Constants.FILE_SEPARATOR + "EXEC" +"_"+ cucumberTestExecVO.getTestRunId()
												   + Constants.FILE_SEPARATOR + cucumberTestExecVO.getTestRunId() 
												   + Constants.FILE_SEPARATOR + "output_html.zip");
				LOGGER.debug("(downloadCucumberReportPrerequisite)Cucumber Report File Path === "+destinationPath);
				// The path is validated before a File is made from it; a rejection is treated like
				// a missing file via the catch.
				StestUtilities.checkIfValidPath(destinationPath);
				File files = new File(destinationPath);
				if(!files.exists()){
					isDownloadReportAllowed = false;
					LOGGER.debug("Cucumber Report File in not available for run id  = "+cucumberTestExecVO.getTestRunId());
				}else{
					isDownloadReportAllowed = true;
				}
				LOGGER.debug("destinationPath(downloadCucumberReportPrerequisite) = "+destinationPath);		
			}
		} catch (Exception e) {
			isDownloadReportAllowed = false;			
			LOGGER.printStackTrace(e);
		}
		return isDownloadReportAllowed;
	}
	
	/**
	 * Recomputes the test-case mapping status of this run's set-to-case map, then its last-run
	 * status, and saves the map. Any failure is rethrown wrapped, and the status object is not
	 * returned in that case.
	 */
	public ALMStatusVO checkAndUpdateCucumberLastRunStatus(Session session,
			 UserSettings userSettings, CucumberTestExecVO cucumberTestExecVO) {
		LOGGER.debug("TestExecutionServiceBeanImpl, Start -> checkAndUpdateCucumberLastRunStatus");
		ALMStatusVO almStatusVO = new ALMStatusVO();
		boolean success = false;
		try {
			final Long testRunId = cucumberTestExecVO.getTestRunId();
			LOGGER.debug("In checkAndUpdateCucumberLastRunStatus run id = "+testRunId);
			
			// Rejects a missing run id before any lookup.
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(testRunId, "testRunId");
			LOGGER.debug("In checkAndUpdateCucumberLastRunStatus run id = "+testRunId);
			TestRun run = TestRunFactory.findByPrimaryKey(session, testRunId);
            String setToCaseMapStatusDomainId =
			        reevaluateSetToCaseMapStatus(session, run.getSetToCaseMap());
		
			SetToCaseMap setToCaseMap = run.getSetToCaseMap();
		
			DomainValues setToCaseMapStatus = DomainValuesFactory.findByDomainId
						(session,setToCaseMapStatusDomainId); 
            // The reevaluated domain id must resolve; a null status would otherwise be saved onto
            // the map.
            if (setToCaseMapStatus == null) {
            throw new IllegalStateException("No setToCaseMapStatus status found for domainId: "
                    + setToCaseMapStatusDomainId);
            }

            // Status is set before reevaluateLastRunStatus runs, so that step sees the new mapping
            // status.
            setToCaseMap.setStatus(setToCaseMapStatus);
            reevaluateLastRunStatus(session, setToCaseMap, userSettings);
            session.saveOrUpdate(setToCaseMap);
			success = true;
		} catch (Exception e) {
			success = false;
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}finally{
			 almStatusVO.setSuccessful(success);
		}
		LOGGER.debug("TestExecutionServiceBeanImpl, End -> checkAndUpdateCucumberLastRunStatus");
		return almStatusVO;
	}
	
}
