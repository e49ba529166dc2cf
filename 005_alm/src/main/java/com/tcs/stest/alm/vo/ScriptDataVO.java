/*
 * Serializable value holder for a test script's text, the datapool variable names it uses,
 * per-iteration test data rows and an action list, plus preference, package, version and
 * source-type strings. The copy constructor and copy() transfer the same four fields (test data,
 * datapool variables, script text and actions) by reference, so both objects then share the same
 * list instances. preferenceName, packageName, versionNo and scriptSourceType are not carried over
 * by either path.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScriptDataVO implements Serializable{

	/**
	 * Fixed stream identifier; changing it makes previously serialized instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -2875323693657939794L;
	
	// test data as a list of lists, one inner list per iteration
	private List<List> testData;
	// list of datapool variables used in test script
	private List<String> dpVariables;
	private String scriptText;
	// the actions
	private ArrayList actionsList;
	
	private String preferenceName;
	private String packageName;
	private String versionNo;
	// description of the source/origin of the script
	private String scriptSourceType;
	
	
	
	/**
	 * Leaves the four core fields null, which matches the default Java already gives object
	 * fields; the other four fields start null as well.
	 */
	public ScriptDataVO() {
		testData = null;
		dpVariables = null;
		scriptText = null;
		actionsList = null;
	}
	
	/**
	 * Stores the given references as they are, with no defensive copy or null check; raw List
	 * parameters mean the element types of testData and dpVariables are not checked at compile
	 * time.
	 */
	public ScriptDataVO(	List testData, List dpVariables, String scriptText, ArrayList<String> actionsList ) {
		this.testData = testData;
		this.dpVariables = dpVariables;
		this.scriptText = scriptText;
		this.actionsList = actionsList;
	}
	
	/**
	 * Throws NullPointerException when otherBean is null, because its getters run before any
	 * check, unlike copy().
	 */
	public ScriptDataVO(	ScriptDataVO otherBean ) {
		this( otherBean.getTestData(), otherBean.getDpVariables(), otherBean.getScriptText(), otherBean.getActionsList() );
	}
	
	
	/**
	 * Does nothing when otherBean is null; otherwise it overwrites the four core fields with
	 * otherBean's references, so null values in otherBean replace existing values here.
	 */
	public void copy ( ScriptDataVO otherBean ) {
		if( otherBean != null ){
			
			this.setTestData(otherBean.getTestData());
			
			this.setDpVariables(otherBean.getDpVariables());
			
			this.setScriptText(otherBean.getScriptText());
	
			this.setActionsList(otherBean.getActionsList());
		}
	}
	
	public List<List> getTestData() {
		return this.testData;
	}
	public void setTestData(List<List> testData) {
		this.testData = testData;
	}
	public List<String> getDpVariables() {
		return this.dpVariables;
	}
	public void setDpVariables(List<String> dpVariables) {
		this.dpVariables = dpVariables;
	}
	public String getScriptText() {
		return this.scriptText;
	}
	public void setScriptText(String scriptText) {
		this.scriptText = scriptText;
	}
	public ArrayList getActionsList() {
		return this.actionsList;
	}
	
	public void setActionsList(ArrayList actionsList) {
		this.actionsList = actionsList;
	}
	
	public String getPreferenceName() {
		return preferenceName;
	}
	
	public void setPreferenceName(String preferenceName) {
		this.preferenceName = preferenceName;
	}
	
	public String getPackageName() {
		return packageName;
	}
	
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public String getVersionNo() {
		return versionNo;
	}
	
	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}
	
	public String getScriptSourceType() {
		return scriptSourceType;
	}
	
	public void setScriptSourceType(String scriptSourceType) {
		this.scriptSourceType = scriptSourceType;
	}

}
