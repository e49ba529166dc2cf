/*
 * Serializable carrier for the outcome of a script run: a scenario flag, a raw result list, step
 * id, status, script name, result and log file names and folders, a defect-creation flag, parsed
 * test-case details and free-text execution comments. Values go in through the constructors or
 * setters and come back unchanged, and no getter derives or validates anything. The copy
 * constructor and copy() move the same seven fields by reference, so the result list is shared.
 * logFileName, logFileFolderName, createDefectFlag, parseResult and executionComments are not
 * carried over.
 */
package com.tcs.stest.alm.vo;

import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScriptResultVO implements Serializable{

	private static final long serialVersionUID = 2949125174832553573L;
	
	/**
	 * Primitive flag, so it reads false rather than null until set.
	 */
	private boolean scenario;
	private List scriptResultList;
	// name of the result file
	private String resultFileName;
	private String logFileName;
	private boolean createDefectFlag;
	
	private String logFileFolderName;
	
	private String resultFileFolderName;
	
	/**
	 * Declared as ArrayList rather than List, so callers must supply that concrete class.
	 */
	private ArrayList<TestCaseDetailsCrudVO> parseResult;
	
	private String stepId;
	private String status;
	private String scriptName; 
	
	private String executionComments ;
	
	
	/**
	 * Sets scenario to false and the named references to null; the fields it does not name get the
	 * same Java defaults.
	 */
	public ScriptResultVO() {
		scenario=false;
		scriptResultList=null;
		stepId=null;
		status=null;
		scriptName=null;
		resultFileFolderName = null; 
		resultFileName = null;
	}
	
	public ScriptResultVO(boolean scenario,List scriptResultList,String stepId,String status,String scriptName,String resultFileFolderName,String resultFileName) {
		this.scenario=scenario;
		this.scriptResultList=scriptResultList;
		this.stepId=stepId;
		this.status=status;
		this.scriptName=scriptName;
		this.resultFileFolderName = resultFileFolderName; 
		this.resultFileName = resultFileName; 
	}
	
	/**
	 * Throws NullPointerException on a null otherBean, since its getters run first; copy() guards
	 * against that case instead.
	 */
	public ScriptResultVO(ScriptResultVO otherBean) {
		this(otherBean.isScenario(), otherBean.getScriptResultList(),otherBean.getStepId(),otherBean.getStatus(),otherBean.getScriptName(),
		otherBean.getResultFileFolderName(),otherBean.getResultFileName());
	}
	
	/**
	 * Returns without change on null; otherwise overwrites the seven fields, replacing existing
	 * values with null wherever otherBean holds null.
	 */
	public void copy(ScriptResultVO otherBean) {
		if (otherBean != null) {
			
			this.setScenario(otherBean.isScenario());
			
			this.setScriptResultList(otherBean.getScriptResultList());

			this.setStepId(otherBean.getStepId());
			
			this.setStatus(otherBean.getStatus());
			
			this.setScriptName(otherBean.getScriptName());
			
			this.setResultFileFolderName(otherBean.getResultFileFolderName());
			
			this.setResultFileName(otherBean.getResultFileName());
			
		}
	}
	
	public boolean isScenario() {
		return this.scenario;
	}
	
	public void setScenario(boolean scenario) {
		this.scenario = scenario;
	}
	
	public List getScriptResultList() {
		return this.scriptResultList;
	}
	
	public void setScriptResultList(List scriptResultList) {
		this.scriptResultList = scriptResultList;
	}
	
	public String getResultFileName() {
		return resultFileName;
	}

	public void setResultFileName(String resultFileName) {
		this.resultFileName = resultFileName;
	}

	public String getLogFileName() {
		return logFileName;
	}

	public void setLogFileName(String logFileName) {
		this.logFileName = logFileName;
	}

	/**
	 * Reads false when never set, because the field is a primitive boolean.
	 */
	public boolean getCreateDefectFlag(){
		return createDefectFlag;
	}
	public void setCreateDefectFlag(boolean createDefectFlag) {
		this.createDefectFlag = createDefectFlag;
	}

	public String getLogFileFolderName(){
		return this.logFileFolderName;
	}

	public void setLogFileFolderName(String value){
		this.logFileFolderName = value;
	}
	
	public String getResultFileFolderName(){
		return resultFileFolderName;
	}

	public void setResultFileFolderName(String resultFileFolderName) {
		this.resultFileFolderName = resultFileFolderName;
	}

	public ArrayList<TestCaseDetailsCrudVO> getParseResult() {
		return parseResult;
	}

	public void setParseResult(ArrayList<TestCaseDetailsCrudVO> parseResult) {
		this.parseResult = parseResult;
	}

	public String getStepId() {
		return this.stepId;
	}
	
	public void setStepId(String stepId) {
		this.stepId = stepId;
	}
	
	public String getStatus() {
		return this.status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getScriptName() {
		return this.scriptName;
	}
	
	public void setScriptName(String scriptName) {
		this.scriptName = scriptName;
	}
	
	public String getExecutionComments() {
		return executionComments;
	}

	public void setExecutionComments(String executionComments) {
		this.executionComments = executionComments;
	}

}
