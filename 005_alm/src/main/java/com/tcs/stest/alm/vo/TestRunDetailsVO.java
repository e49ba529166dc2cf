package com.tcs.stest.alm.vo;

import com.tcs.stest.alm.vo.tcase.SeleniumStepVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.texec.ScenarioStatusVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This Class represent Test Case Details required for Execution
 */
public class TestRunDetailsVO implements Serializable{

	
	/**
	 * Fixed serialization id; changing it makes previously serialized run details fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -3479517416983543826L;
	
	/**
	 * Test Target Url
	 */
	private String targetUrl;
	
	/**
	 * Test Browser
	 */
	private String browser;
	
	/**
	 * Capture Type
	 * ALL_STEPS
	 * FAIL_ON_ERROR
	 */
	private String captureType;
	
	/**
	 * Unique id to relate various Tables in Engine
	 */
	private String testRunId;
	
	
	/**
	 * Executon flag for single case or scenario
	 */
	private boolean isScenario;
	
	/**
	 * Folder path of execution document
	 */
	private String folderPath;
	
	/**
	 * Nested run details of the same type, so a value can hold a tree of runs; nothing here
	 * prevents a bean from containing itself.
	 */
	private List<TestRunDetailsVO> listOfTestRunDetailsVO;
	
	/**
	 * List of Test Steps
	 */
	private List<SeleniumStepVO> commandList;
	
	private ScenarioStatusVO scenarioStatusVO;
	private String caseName;
	private String testStepName;
	private String testDescription;
	private String testStatus;
	/**
	 * Raw List types carry no element type, so callers must cast what they read from these lists.
	 */
	private List preconditionStatusMapList;
	private String caseId;
	private String status;
	private String executionComments;
	private String executionOn;
	private String resultLocation;
	private Integer stepNo;
	private boolean scenario;
	private List scriptResultList;
	private String resultFileName;
	private String logFileName;
	private boolean createDefectFlag;
	private String logFileFolderName ;
	private String resultFileFolderName ;
	private ArrayList<TestCaseDetailsCrudVO> parseResult;
	private String stepId;
	private String scriptName;
	
	
	
	/**
	 * method : TestRunDetailsVO
	 * Constructor
	 */
	public TestRunDetailsVO() {
		// Only the five fields taken by the full constructor are reset to null here; all other
		// fields keep Java defaults, with both scenario flags false, createDefectFlag false and
		// stepNo null.
		super();
		this.targetUrl 	 	 = null;
		this.browser        = null;
		this.captureType    = null;
		this.testRunId      = null;
		this.commandList    = null;

	}

	/**
	 * method : TestRunDetailsVO
	 * Constructor
	 * @param targetUrl
	 * @param browser
	 * @param captureType
	 * @param testRunId
	 * @param commandList
	 */
	public TestRunDetailsVO(String targetUrl, String browser,
			String captureType, String testRunId,
			List<SeleniumStepVO> commandList) {
		super();
		this.targetUrl 	 	 = targetUrl;
		this.browser        = browser;
		this.captureType    = captureType;
		this.testRunId      = testRunId;
		this.commandList    = commandList;

		}
	
	/**
	 * method : TestRunDetailsVO
	 * Constructor
	 * @param otherBean
	 */
	public TestRunDetailsVO(TestRunDetailsVO  otherBean) {
		// Delegates to the five-argument constructor, so a null otherBean throws
		// NullPointerException and only URL, browser, capture type, run id and command list are
		// carried over.
		this(otherBean.getTargetUrl(), otherBean.getBrowser(),
				otherBean.getCaptureType(), otherBean.getTestRunId(),
				otherBean.getCommandList());
	}

	
	/**
	 * method : copy
	 * This method creates a copy of the TestRunDetails object
	 * @param otherBean
	 * @return void
	 */
	public void copy(TestRunDetailsVO  otherBean) {
		// A null source is ignored; otherwise only the same five fields as the copy constructor
		// are overwritten, and the command list stays shared.
		if(otherBean != null) {
			this.setTargetUrl(otherBean.getTargetUrl());
			this.setBrowser(otherBean.getBrowser());
			this.setCaptureType(otherBean.getCaptureType());
			this.setTestRunId(otherBean.getTestRunId());
			this.setCommandList(otherBean.getCommandList());

		}
	}


	/**
	 * method : getTargetUrl
	 * This method gets URL of App under test
	 * @return String
	 */
	public String getTargetUrl() {
		return targetUrl;
	}

	/**
	 * method : setTargetUrl
	 * This method sets the URL of App to be tested
	 * @param String
	 * @return void
	 */
	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}


	/**
	 * method : getBrowser
	 * This method gets name of browser fro Test
	 * @return String
	 */
	public String getBrowser() {
		return browser;
	}

	/**
	 * method : setBrowser
	 * This method sets the browser name for test execution
	 * @param String
	 * @return void
	 */
	public void setBrowser(String browser) {
		this.browser = browser;
	}

	
	/**
	 * method : getCaptureType
	 * This method gets Capture type from execution
	 * @return String
	 */
	public String getCaptureType() {
		return captureType;
	}

	/**
	 * method : setCaptureType
	 * This method sets the Capture type
	 * ALL_STEPS
	 * FAIL_ON_ERROR
	 * @param String
	 * @return void
	 */
	public void setCaptureType(String captureType) {
		this.captureType = captureType;
	}

	/**
	 * method : getTestRunId
	 * This method gets TestRunId of TestDetails for engine
	 * @return String
	 */
	public String getTestRunId() {
		return testRunId;
	}

	/**
	 * method : setTestRunId
	 * This method sets the Test Run ID
	 * @param String
	 * @return void
	 */
	public void setTestRunId(String testRunId) {
		this.testRunId = testRunId;
	}

	
	
	/**
	 * @return the isScenario
	 */
	public boolean getIsScenario() {
		return isScenario;
	}

	/**
	 * @param isScenario the isScenario to set
	 */
	public void setIsScenario(boolean isScenario) {
		this.isScenario = isScenario;
	}

	/**
	 * @return the folderPath
	 */
	public String getFolderPath() {
		return folderPath;
	}

	/**
	 * @param folderPath the folderPath to set
	 */
	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	/**
	 * @return the listOfTestRunDetailsVO
	 */
	public List<TestRunDetailsVO> getListOfTestRunDetailsVO() {
		return listOfTestRunDetailsVO;
	}

	/**
	 * @param listOfTestRunDetailsVO the listOfTestRunDetailsVO to set
	 */
	public void setListOfTestRunDetailsVO(
			List<TestRunDetailsVO> listOfTestRunDetailsVO) {
		this.listOfTestRunDetailsVO = listOfTestRunDetailsVO;
	}

	/**
	 * method : getCommandList
	 * This method gets the List of Selenium Steps
	 * @return List<SeleniumStepVO>
	 */
	public List<SeleniumStepVO> getCommandList() {
		return commandList;
	}

	/**
	 * method : setCommandList
	 * This method sets the List of Selenium Script
	 * @param List<SeleniumStepVO>
	 * @return void
	 */
	public void setCommandList(List<SeleniumStepVO> commandList) {
		this.commandList = commandList;
	}

	/**
	 * @return the scenarioStatusVO
	 */
	public ScenarioStatusVO getScenarioStatusVO() {
		return scenarioStatusVO;
	}

	/**
	 * @param scenarioStatusVO the scenarioStatusVO to set
	 */
	public void setScenarioStatusVO(ScenarioStatusVO scenarioStatusVO) {
		this.scenarioStatusVO = scenarioStatusVO;
	}

	
	/**
	 * @return the caseName
	 */
	public String getCaseName() {
		return caseName;
	}

	/**
	 * @param caseName the caseName to set
	 */
	public void setCaseName(String caseName) {
		this.caseName = caseName;
	}

	/**
	 * @return the testStepName
	 */
	public String getTestStepName() {
		return testStepName;
	}

	/**
	 * @param testStepName the testStepName to set
	 */
	public void setTestStepName(String testStepName) {
		this.testStepName = testStepName;
	}

	/**
	 * @return the testDescription
	 */
	public String getTestDescription() {
		return testDescription;
	}

	/**
	 * @param testDescription the testDescription to set
	 */
	public void setTestDescription(String testDescription) {
		this.testDescription = testDescription;
	}

	/**
	 * @return the testStatus
	 */
	public String getTestStatus() {
		return testStatus;
	}

	/**
	 * @param testStatus the testStatus to set
	 */
	public void setTestStatus(String testStatus) {
		this.testStatus = testStatus;
	}

	/**
	 * @return the preconditionStatusMapList
	 */
	public List getPreconditionStatusMapList() {
		return preconditionStatusMapList;
	}

	/**
	 * @param preconditionStatusMapList the preconditionStatusMapList to set
	 */
	public void setPreconditionStatusMapList(List preconditionStatusMapList) {
		this.preconditionStatusMapList = preconditionStatusMapList;
	}

	/**
	 * @return the caseId
	 */
	public String getCaseId() {
		return caseId;
	}

	/**
	 * @param caseId the caseId to set
	 */
	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the executionComments
	 */
	public String getExecutionComments() {
		return executionComments;
	}

	/**
	 * @param executionComments the executionComments to set
	 */
	public void setExecutionComments(String executionComments) {
		this.executionComments = executionComments;
	}

	/**
	 * @return the executionOn
	 */
	public String getExecutionOn() {
		return executionOn;
	}

	/**
	 * @param executionOn the executionOn to set
	 */
	public void setExecutionOn(String executionOn) {
		this.executionOn = executionOn;
	}

	/**
	 * @return the resultLocation
	 */
	public String getResultLocation() {
		return resultLocation;
	}

	/**
	 * @param resultLocation the resultLocation to set
	 */
	public void setResultLocation(String resultLocation) {
		this.resultLocation = resultLocation;
	}

	/**
	 * @return the stepNo
	 */
	public Integer getStepNo() {
		return stepNo;
	}

	/**
	 * @param stepNo the stepNo to set
	 */
	public void setStepNo(Integer stepNo) {
		this.stepNo = stepNo;
	}

	/**
	 * @return the scenario
	 */
	public boolean isScenario() {
		return scenario;
	}

	/**
	 * @param scenario the scenario to set
	 */
	public void setScenario(boolean scenario) {
		this.scenario = scenario;
	}

	/**
	 * @return the scriptResultList
	 */
	public List getScriptResultList() {
		return scriptResultList;
	}

	/**
	 * @param scriptResultList the scriptResultList to set
	 */
	public void setScriptResultList(List scriptResultList) {
		this.scriptResultList = scriptResultList;
	}

	/**
	 * @return the resultFileName
	 */
	public String getResultFileName() {
		return resultFileName;
	}

	/**
	 * @param resultFileName the resultFileName to set
	 */
	public void setResultFileName(String resultFileName) {
		this.resultFileName = resultFileName;
	}

	/**
	 * @return the logFileName
	 */
	public String getLogFileName() {
		return logFileName;
	}

	/**
	 * @param logFileName the logFileName to set
	 */
	public void setLogFileName(String logFileName) {
		this.logFileName = logFileName;
	}

	/**
	 * @return the createDefectFlag
	 */
	public boolean getCreateDefectFlag() {
		return createDefectFlag;
	}

	/**
	 * @param createDefectFlag the createDefectFlag to set
	 */
	public void setCreateDefectFlag(boolean createDefectFlag) {
		this.createDefectFlag = createDefectFlag;
	}

	/**
	 * @return the logFileFolderName
	 */
	public String getLogFileFolderName() {
		return logFileFolderName;
	}

	/**
	 * @param logFileFolderName the logFileFolderName to set
	 */
	public void setLogFileFolderName(String logFileFolderName) {
		this.logFileFolderName = logFileFolderName;
	}

	/**
	 * @return the resultFileFolderName
	 */
	public String getResultFileFolderName() {
		return resultFileFolderName;
	}

	/**
	 * @param resultFileFolderName the resultFileFolderName to set
	 */
	public void setResultFileFolderName(String resultFileFolderName) {
		this.resultFileFolderName = resultFileFolderName;
	}

	/**
	 * @return the parseResult
	 */
	public ArrayList<TestCaseDetailsCrudVO> getParseResult() {
		return parseResult;
	}

	/**
	 * @param parseResult the parseResult to set
	 */
	public void setParseResult(ArrayList<TestCaseDetailsCrudVO> parseResult) {
		this.parseResult = parseResult;
	}

	/**
	 * @return the stepId
	 */
	public String getStepId() {
		return stepId;
	}

	/**
	 * @param stepId the stepId to set
	 */
	public void setStepId(String stepId) {
		this.stepId = stepId;
	}

	/**
	 * @return the scriptName
	 */
	public String getScriptName() {
		return scriptName;
	}

	/**
	 * @param scriptName the scriptName to set
	 */
	public void setScriptName(String scriptName) {
		this.scriptName = scriptName;
	}
	
}
