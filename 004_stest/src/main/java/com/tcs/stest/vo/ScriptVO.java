/*
 * Holds the settings needed to run or upload an automated test script: adapter and automation
 * type, uploader, test case version and step ids, project and script locations, plus tool-specific
 * paths, data sources, run arguments and option strings. Only six fields (adapter id, automation
 * type, uploader, test case version id, project location, script location) pass through the full
 * constructor, the copy constructor and copy. Every other field, including scenario and the nested
 * scriptVOList, starts at its Java default and must be set through its setter. Lists and maps are
 * stored and returned by reference, so callers share them.
 */
package com.tcs.stest.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ScriptVO implements Serializable {
	/**
	 * The fixed serial version keeps older serialized forms readable after compatible changes; the
	 * raw List and Map fields must hold Serializable contents for serialization to succeed.
	 */
	private static final long serialVersionUID = -3675982478016388135L;
	private Long adapterId;
	/**
	 * Defaults to false and is not carried by copy or the copy constructor.
	 */
	private boolean scenario;
	private List scriptVOList;
	private String automationType;
	private String uploadedBy;
	private Long testCaseVersionId;
	private Long stepId;
	private String projectLocation;
	private String scriptLocation;
	private String projectName;
	private String datapool;
	private String runArguments;
	/**
	 * testRunId and onFail have package access, so other classes in com.tcs.stest.vo can read or
	 * write them without the accessors.
	 */
	String testRunId;
	String onFail;
	private String junitLibraryPath;
	private String dataSheet;
	private String libraryPath;
	private String objectRepoPath;
	private String recScenarioPath;
	private String configOptions;
	private String recoveryScenarioCSV;
	private String iterationModeCSV;
	
	/**
	 * Raw list, so callers decide the element type; the getter hands back this stored list itself.
	 */
	private List preconditionStatusMapList;
	private String caseId;
	
	private String fileName;  
	 
	private Map properitesMap; 
	
	
	/**
	 * The explicit nulls match what Java would assign anyway; every other reference field is also
	 * null and scenario is false after this constructor.
	 */
	public ScriptVO(){		
		adapterId=null;		
		automationType=null;
		uploadedBy=null;
		testCaseVersionId=null;
		projectLocation=null;
		scriptLocation=null;
	}
	
	public ScriptVO(Long adapterId,String automationType,String uploadedBy,Long testCaseVersionId,String projectLocation,String scriptLocation){
		this.adapterId=adapterId;		
		this.automationType=automationType;
		this.uploadedBy=uploadedBy;
		this.testCaseVersionId=testCaseVersionId;
		this.projectLocation=projectLocation;
		this.scriptLocation=scriptLocation;
	}
	
	/**
	 * Throws NullPointerException when scriptVO is null; copies only the six constructor fields,
	 * so stepId, paths, lists and maps stay null in the new object.
	 */
	public ScriptVO(ScriptVO scriptVO){
		this(scriptVO.getAdapterId(),scriptVO.getAutomationType(),scriptVO.getUploadedBy(),scriptVO.getTestCaseVersionId(),scriptVO.getProjectLocation(),scriptVO.getScriptLocation());
	}
	
	/**
	 * Overwrites the same six fields as the copy constructor and skips a null argument; other
	 * fields of this object keep their current values, so copying into a reused instance can leave
	 * values from two sources side by side.
	 */
	public void copy(ScriptVO scriptVO){
		if(scriptVO!=null){
			setAdapterId(scriptVO.getAdapterId());
			
			setAutomationType(scriptVO.getAutomationType());
			setUploadedBy(scriptVO.getUploadedBy());
			setTestCaseVersionId(scriptVO.getTestCaseVersionId());
			setProjectLocation(scriptVO.getProjectLocation());
			setScriptLocation(scriptVO.getScriptLocation());
		}
	}
	public Long getAdapterId(){
		return adapterId;
	}
	
	public void setAdapterId(Long adapterId){
		this.adapterId=adapterId;
	}
		
	public boolean isScenario(){
		return scenario;
	}
	
	public void setScenario(boolean scenario){
		this.scenario=scenario;
	}
	
	public List getScriptVOList(){
		return scriptVOList;
	}
	
	public void setScriptVOList(List scriptVOList){
		this.scriptVOList=scriptVOList;
	}
	
	public String getAutomationType(){
		return automationType;
	}
	
	public void setAutomationType(String automationType){
		this.automationType=automationType;
	}
	
	public String getUploadedBy(){
		return uploadedBy;
	}
	
	public void setUploadedBy(String uploadedBy){
		this.uploadedBy=uploadedBy;
	}
	
	public Long getTestCaseVersionId(){
		return testCaseVersionId;
	}
	
	public void setTestCaseVersionId(Long testCaseVersionId){
		this.testCaseVersionId=testCaseVersionId;	
	}
	
	/**
	 * stepId is a Long here, while ScriptResultVO keeps its step id as a String, so moving ids
	 * between the two needs a conversion.
	 */
	public Long getStepId(){		
		return stepId;
	}
	
	public void setStepId(Long stepId){
		this.stepId=stepId;
	}
	
	public String getProjectLocation(){
		return projectLocation;
	}
	
	public void setProjectLocation(String projectLocation){
		this.projectLocation=projectLocation;
	}
	
	public String getScriptLocation(){
		return scriptLocation;
	}
	
	public void setScriptLocation(String scriptLocation){
		this.scriptLocation=scriptLocation;
	}

	public String getProjectName(){
		return projectName;
	}
	
	public void setProjectName(String projectName){
		this.projectName=projectName;
	}

	public String getDatapool(){
		return datapool;
	}
	
	public void setDatapool(String datapool){
		this.datapool=datapool;
	}
	
	public String getRunArguments(){
		return runArguments;
	}
	
	public void setRunArguments(String runArguments){
		this.runArguments=runArguments;
	}
	
	public String getTestRunId() {
		return testRunId;
	}
	public void setTestRunId(String testRunId) {
		this.testRunId = testRunId;
	}
	public String getOnFail() {
		return onFail;
	}
	public void setOnFail(String onFail) {
		this.onFail = onFail;
	}
	public String getJunitLibraryPath() {
		return junitLibraryPath;
	}
	public void setJunitLibraryPath(String junitLibraryPath) {
		this.junitLibraryPath = junitLibraryPath;
	}
	
	/**
	 * @param dataSheet the String dataSheet to set
	 */
	public void setDataSheet(String dataSheet) {
		this.dataSheet = dataSheet;
	}
	/**
	 * @return the String dataSheet
	 */
	public String getDataSheet() {
		return dataSheet;
	}
	/**
	 * @param libraryPath the String libraryPath to set
	 */
	public void setLibraryPath(String libraryPath) {
		this.libraryPath = libraryPath;
	}
	/**
	 * @return the String libraryPath
	 */
	public String getLibraryPath() {
		return libraryPath;
	}
	
	public void setObjectRepoPath(String objectRepoPath) {
		this.objectRepoPath = objectRepoPath;
	}
	public String getObjectRepoPath() {
		return objectRepoPath;
	}
	
	public void setRecScenarioPath(String recScenarioPath) {
		this.recScenarioPath = recScenarioPath;
	}
	public String getRecScenarioPath() {
		return recScenarioPath;
	}
	public void setConfigOptions(String configOptions) {
		this.configOptions = configOptions;
	}
	public String getConfigOptions() {
		return configOptions;
	}
	public void setRecoveryScenarioCSV(String recoveryScenarioCSV) {
		this.recoveryScenarioCSV = recoveryScenarioCSV;
	}
	public String getRecoveryScenarioCSV() {
		return recoveryScenarioCSV;
	}
	public void setIterationModeCSV(String iterationModeCSV) {
		this.iterationModeCSV = iterationModeCSV;
	}
	public String getIterationModeCSV() {
		return iterationModeCSV;
	}
	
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
	 
	/** 
	* @return the fileName 
	*/ 
	public String getFileName() { 
	 return fileName; 
	} 
	 
	/** 
	 * @param fileName the fileName to set 
	 */ 
	public void setFileName(String fileName) { 
	 this.fileName = fileName; 
	} 
	 
	/** 
	* @return the properitesMap 
	*/ 
	public Map getProperitesMap() { 
	 // Returns the stored map itself, so changes the caller makes show up in this object; the
	 // value is null until setProperitesMap is called.
	 return properitesMap; 
	} 
	 
	/** 
	 * @param properitesMap the properitesMap to set 
	 */ 
	public void setProperitesMap(Map properitesMap) { 
	this.properitesMap = properitesMap; 
	} 
}
