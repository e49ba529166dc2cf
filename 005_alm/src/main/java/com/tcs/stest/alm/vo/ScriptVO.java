/*
 * Serializable request object describing what an automation run needs: adapter id and automation
 * type, test case and step identifiers, project, script and run-file locations, datapool and run
 * arguments, library, object-repository and recovery-scenario paths, CSV option strings, and
 * counters for runs covering several tests. It is filled field by field through setters and read
 * back without transformation. The copy constructor and copy() transfer six fields: adapterId,
 * automationType, uploadedBy, testCaseVersionId, projectLocation and scriptLocation. A new copy
 * leaves the rest at their defaults, and copy() leaves them as they were.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ScriptVO implements Serializable{

	private static final long serialVersionUID = -3675982478016388135L;
	
	
	/**
	 * Boxed Long, so an absent adapter shows as null rather than zero.
	 */
	private Long adapterId;
	private boolean scenario;
	/**
	 * Raw List, so element types are not checked when it is set or read.
	 */
	private List scriptVOList;
	private String automationType;
	
	private String testCaseName;
	private String uploadedBy;
	private Long testCaseVersionId;
	/**
	 * Held as a Long here, whereas ScriptResultVO keeps its step id as a String, so moving the
	 * value between them needs a conversion.
	 */
	private Long stepId;
	private String projectLocation;
	private String scriptLocation;
	
	private String runScriptFileLocation;
	// description of the source/origin of the script
	private String scriptSourceType;
		
	private String projectName;
	private String datapool;
	private String runArguments;
	/**
	 * testRunId and onFail have package-private access, so classes in com.tcs.stest.alm.vo can
	 * read and assign them directly without the setters.
	 */
	String testRunId;
	String onFail;
	// adapter parameter for JUnit
	private String junitLibraryPath;
	private String dataSheet;
	private String libraryPath;
	private String objectRepoPath;
	private String recScenarioPath;
	private String configOptions;
	private String recoveryScenarioCSV;
	private String iterationModeCSV;
	private List preconditionStatusMapList;
	private String caseId;
	private String fileName;
	
	/**
	 * Raw Map with no declared key or value types; the property seen through getProperitesMap and
	 * setProperitesMap carries this same spelling, so callers must use it as written.
	 */
	private Map properitesMap;
	
	private String msg;
	/**
	 * Explicitly false, which is also the primitive default; isMultipleTest is the matching
	 * getter.
	 */
	private boolean multipleTest = false;
	/**
	 * totalTestCount and currentTestCount are boxed Integers, so they are null until set, and
	 * unboxing them in arithmetic before then throws NullPointerException.
	 */
	private Integer totalTestCount;
	private Integer currentTestCount;
	private String inputScriptsFolderPath;
	private String testResultsFolderPath;
		
	/**
	 * Nulls six fields that already default to null; every other field also starts at its default,
	 * with scenario and multipleTest false.
	 */
	public ScriptVO() {
		this.adapterId=null;
		this.automationType=null;
		this.uploadedBy=null;
		this.testCaseVersionId=null;
		this.projectLocation=null;
		this.scriptLocation=null;
	}
	
	/**
	 * Fills only the six fields that the copy paths transfer; stepId, testCaseName and all the
	 * path and option fields stay null.
	 */
	public ScriptVO(Long adapterId,String automationType,String uploadedBy,Long testCaseVersionId,String projectLocation,String scriptLocation) {
		this.adapterId=adapterId;
		this.automationType=automationType;
		this.uploadedBy=uploadedBy;
		this.testCaseVersionId=testCaseVersionId;
		this.projectLocation=projectLocation;
		this.scriptLocation=scriptLocation;
	}
	
	/**
	 * Delegates to the six-argument constructor; a null otherBean throws NullPointerException
	 * because its getters are called first.
	 */
	public ScriptVO(ScriptVO otherBean) {
		this(otherBean.getAdapterId(), otherBean.getAutomationType(),otherBean.getUploadedBy(),otherBean.getTestCaseVersionId(),otherBean.getProjectLocation(),otherBean.getScriptLocation());
	}
	
	/**
	 * Returns without change when otherBean is null; otherwise overwrites the same six fields by
	 * reference, and values this instance holds in any other field survive.
	 */
	public void copy(ScriptVO otherBean) {
		if (otherBean != null) {
			
			this.setAdapterId(otherBean.getAdapterId());
			
			this.setAutomationType(otherBean.getAutomationType());

			this.setUploadedBy(otherBean.getUploadedBy());
			
			this.setTestCaseVersionId(otherBean.getTestCaseVersionId());
			
			this.setProjectLocation(otherBean.getProjectLocation());
			
			this.setScriptLocation(otherBean.getScriptLocation());
			
		}
	}
	
	public Long getAdapterId() {
		return adapterId;
	}

	public void setAdapterId(Long adapterId) {
		this.adapterId = adapterId;
	}

	public boolean isScenario() {
		return this.scenario;
	}
	
	public void setScenario(boolean scenario) {
		this.scenario = scenario;
	}
	
	public List getScriptVOList() {
		return this.scriptVOList;
	}
	
	public void setScriptVOList(List scriptVOList) {
		this.scriptVOList = scriptVOList;
	}
	
	/**
	 * @return the automationType
	 */
	public String getAutomationType() {
		return automationType;
	}
	/**
	 * @param automationType the automationType to set
	 */
	public void setAutomationType(String automationType) {
		this.automationType = automationType;
	}

	/**
	 * @return the testCaseName
	 */
	public String getTestCaseName() {
		return testCaseName;
	}
	/**
	 * @param testCaseName the testCaseName to set
	 */
	public void setTestCaseName(String testCaseName) {
		this.testCaseName = testCaseName;
	}
	/**
	 * @return the uploadedBy
	 */
	public String getUploadedBy() {
		return uploadedBy;
	}
	/**
	 * @param uploadedBy the uploadedBy to set
	 */
	public void setUploadedBy(String uploadedBy) {
		this.uploadedBy = uploadedBy;
	}
	/**
	 * @return the testCaseVersionId
	 */
	public Long getTestCaseVersionId() {
		return testCaseVersionId;
	}
	/**
	 * @param testCaseVersionId the testCaseVersionId to set
	 */
	public void setTestCaseVersionId(Long testCaseVersionId) {
		this.testCaseVersionId = testCaseVersionId;
	}
	/**
	 * @return the stepId
	 */
	public Long getStepId() {
		return stepId;
	}
	/**
	 * @param stepId the stepId to set
	 */
	public void setStepId(Long stepId) {
		this.stepId = stepId;
	}
	/**
	 * @return the projectLocation
	 */
	public String getProjectLocation() {
		return projectLocation;
	}
	/**
	 * @param projectLocation the projectLocation to set
	 */
	public void setProjectLocation(String projectLocation) {
		this.projectLocation = projectLocation;
	}
	/**
	 * @return the scriptLocation
	 */
	public String getScriptLocation() {
		return scriptLocation;
	}
	/**
	 * @param scriptLocation the scriptLocation to set
	 */
	public void setScriptLocation(String scriptLocation) {
		this.scriptLocation = scriptLocation;
	}

	public String getRunScriptFileLocation() {
		return runScriptFileLocation;
	}
	
	public void setRunScriptFileLocation(String runScriptFileLocation) {
		this.runScriptFileLocation = runScriptFileLocation;
	}
	
	public String getScriptSourceType() {
		return scriptSourceType;
	}
	
	public void setScriptSourceType(String scriptSourceType) {
		this.scriptSourceType = scriptSourceType;
	}
	
	/**
	 * @return the projectName
	 */
	public String getProjectName() {
		return projectName;
	}
	/**
	 * @param projectName the projectName to set
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}


	public String getDatapool() {
		return datapool;
	}
	public void setDatapool(String datapool) {
		this.datapool = datapool;
	}
	

	public String getRunArguments() {
		return runArguments;
	}
	/**
	 * Stores the argument string unchanged; no parsing or splitting of the arguments happens here.
	 */
	public void setRunArguments(String aRunArguments) {
		this.runArguments = aRunArguments;
	}
	
	public String getTestRunId(){
		return this.testRunId;
	}
	
	public void setTestRunId(String value){
		this.testRunId=value;
	}

	public String getOnFail(){
	 return onFail;
	}

	public void setOnFail(String value){
		this.onFail=value;
	 }
	
	public String getJunitLibraryPath() {
		return junitLibraryPath;
	}

	public void setJunitLibraryPath(String junitLibraryPath) {
		this.junitLibraryPath = junitLibraryPath;
	}
	
	public void setDataSheet(String dataSheet) {
		this.dataSheet=dataSheet;
	}
	
	public String getDataSheet() {
		return dataSheet;
	}

	public void setLibraryPath(String libPath) {
		this.libraryPath=libPath;
	}
	
	public String getLibraryPath() {
		return libraryPath;
	}

	public void setObjectRepoPath(String objRepoPath) {
		this.objectRepoPath=objRepoPath;
	}
	
	public String getObjectRepoPath() {
		return objectRepoPath;
	}

	public void setRecScenarioPath(String recPath) {
		this.recScenarioPath=recPath;
	}
	
	public String getRecScenarioPath() {
		return recScenarioPath;
	}

	public void setConfigOptions(String configOptions) {
		this.configOptions=configOptions;
	}
	
	public String getConfigOptions() {
		return configOptions;
	}

	/**
	 * Stores the CSV text as one string, with no splitting or validation here.
	 */
	public void setRecoveryScenarioCSV(String csv) {
		this.recoveryScenarioCSV=csv;
	}
	
	public String getRecoveryScenarioCSV() {
		return recoveryScenarioCSV;
	}

	/**
	 * Kept as unparsed text, the same way as recoveryScenarioCSV.
	 */
	public void setIterationModeCSV(String csv) {
		this.iterationModeCSV=csv;
	}
	
	public String getIterationModeCSV() {
		return iterationModeCSV;
	}
	
	/**
	 * Returns the stored list itself, so changes made through it are seen by every holder of this
	 * object.
	 */
	public List getPreconditionStatusMapList() {
		return preconditionStatusMapList;
	}

	public void setPreconditionStatusMapList(List preconditionStatusMapList) {
		this.preconditionStatusMapList = preconditionStatusMapList;
	}
	
	public String getCaseId() {
		return caseId;
	}

	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}
	
	public String getFileName() {
		return this.fileName;
	}
	
	public void setFileName (String fileName) {
		this.fileName = fileName;
	}
	
	/**
	 * Returns the stored map reference itself, so edits through it change this object's state.
	 */
	public Map getProperitesMap() {
		return this.properitesMap;
	}

	public void setProperitesMap(Map properitesMap) {
		this.properitesMap = properitesMap;
	}
	
	public boolean isMultipleTest() {
		return multipleTest;
	}

	public void setMultipleTest(boolean multipleTest) {
		this.multipleTest = multipleTest;
	}

	public Integer getTotalTestCount() {
		return totalTestCount;
	}

	public void setTotalTestCount(Integer totalTestCount) {
		this.totalTestCount = totalTestCount;
	}

	public Integer getCurrentTestCount() {
		return currentTestCount;
	}

	public void setCurrentTestCount(Integer currentTestCount) {
		this.currentTestCount = currentTestCount;
	}

	public String getInputScriptsFolderPath() {
		return inputScriptsFolderPath;
	}

	public void setInputScriptsFolderPath(String inputScriptsFolderPath) {
		this.inputScriptsFolderPath = inputScriptsFolderPath;
	}

	public String getTestResultsFolderPath() {
		return testResultsFolderPath;
	}

	public void setTestResultsFolderPath(String testResultsFolderPath) {
		this.testResultsFolderPath = testResultsFolderPath;
	}
	
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
