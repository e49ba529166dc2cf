package com.tcs.stest.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds script text along with its test data rows, variables and action list.
 */
public class ScriptDataVO implements Serializable{

	private static final long serialVersionUID = -2875323693657939794L;
	
	private List<List> testData = null;
	private List<String> dpVariables = null;
	private String scriptText = null;
	private ArrayList actionsList = null;
	private String preferenceName;
	
	public ScriptDataVO() {
		super();
	}

	/**
	 * Create an instance with the specified properties.
	 * @param testData
	 * @param dpVariables
	 * @param scriptText
	 * @param actionsList
	 */
	public ScriptDataVO(List testData, List dpVariables,
			String scriptText, ArrayList<String> actionsList) {
		// The raw parameter types let any List be stored in testData and dpVariables without
		// element checks, so a wrong element type only fails when the elements are read.
		this.testData = testData;
		this.dpVariables = dpVariables;
		this.scriptText = scriptText;
		this.actionsList = actionsList;
	}
	
	/**
	 * Create an instance with properties from another bean.
	 * @param otherBean
	 */
	public ScriptDataVO(ScriptDataVO otherBean) {
		// preferenceName, packageName and versionNo are not carried over. All lists are shared,
		// and a null otherBean throws NullPointerException.
		this(otherBean.getTestData(), otherBean.getDpVariables(), otherBean.getScriptText(), otherBean.getActionsList());
	}

	/**
	 * Set all the properties on this instance to
	 * the same values as those on the other bean.
	 * @param otherBean
	 */
	public void copy(ScriptDataVO otherBean) {
		// Only the four constructor fields are copied. preferenceName, packageName and versionNo
		// keep their current values, and a null source changes nothing.
		if(otherBean != null) {
			this.setTestData(otherBean.getTestData());
			this.setDpVariables(otherBean.getDpVariables());
			this.setScriptText(otherBean.getScriptText());
			this.setActionsList(otherBean.getActionsList());
		}
	}

	public List<List> getTestData() {
		return testData;
	}

	public void setTestData(List<List> testData) {
		this.testData = testData;
	}

	public List<String> getDpVariables() {
		return dpVariables;
	}

	public void setDpVariables(List<String> dpVariables) {
		this.dpVariables = dpVariables;
	}

	public String getScriptText() {
		return scriptText;
	}

	public void setScriptText(String scriptText) {
		this.scriptText = scriptText;
	}

	public ArrayList getActionsList() {
		return actionsList;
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
	/**
	 * This is to hold the package name when
	 * script is exported as package.
	 */
	private String packageName;
	

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	/**
	 * This is to hold the package/function version for 
	 * packaging/script export.
	 */
	private String versionNo;

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}
	 
	
	
}
