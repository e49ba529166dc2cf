package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;
import java.util.Map;

/**
 * VO holding run time configuration details.
 */
public class RunTimeConfigVO implements Serializable {

	/**
	 * Representation for the automatic Run time configuration id.
	 */
	private Long id;

	/**
	 * Representation for the Run time configuration options map.
	 */
	private Map runConfigOptionsMap;

	/**
	 * Representation for the name.
	 */
	private String name;

	/**
	 * Representation for the test config id.
	 */
	private Long testConfigId;

	/**
	 * Representation for the data set id.
	 */
	private Long dataSetId;

	/**
	 * Representation for the user id.
	 */
	private Long userPk;

	/**
	 * Representation for the edit flag
	 */
	private Boolean editFlag;
	
	/**
	 * Representation for the fixed parameter map
	 */
	private Map fixedParamsMap;
	
	/**
	 * Representation for the testconfigversionid.
	 */
	private Long testConfigVersionId;
	
	/**
	 * Gets the '<code>id</code>' data member.
	 * 
	 * @return id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * Sets the '<code>id</code>' data member.
	 * 
	 * @param id
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Gets the '<code>runConfigOptionsMap</code>' data member.
	 * 
	 * @return runConfigOptionsMap
	 */
	public Map getRunConfigOptionsMap() {
		// Raw Map: key and value types are not checked, and the map is returned by reference, so
		// callers can modify this bean's contents.
		return runConfigOptionsMap;
	}

	/**
	 * Sets the '<code>runConfigOptionsMap</code>' data member.
	 * 
	 * @param runConfigOptionsMap
	 */
	public void setRunConfigOptionsMap(Map runConfigOptionsMap) {
		// Stores the caller's map reference, so later changes by the caller are visible here.
		this.runConfigOptionsMap = runConfigOptionsMap;
	}

	/**
	 * Gets the '<code>name</code>' data member.
	 * 
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the '<code>name</code>' data member.
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Gets the '<code>testConfigId</code>' data member.
	 * 
	 * @return testConfigId
	 */
	public Long getTestConfigId() {
		return testConfigId;
	}

	/**
	 * Sets the '<code>testConfigId</code>' data member.
	 * 
	 * @param testConfigId
	 */
	public void setTestConfigId(Long testConfigId) {
		this.testConfigId = testConfigId;
	}

	/**
	 * Gets the '<code>dataSetId</code>' data member.
	 * 
	 * @return dataSetId
	 */
	public Long getDataSetId() {
		return dataSetId;
	}

	/**
	 * Sets the '<code>dataSetId</code>' data member.
	 * 
	 * @param dataSetId
	 */
	public void setDataSetId(Long dataSetId) {
		this.dataSetId = dataSetId;
	}

	/**
	 * Gets the '<code>userPk</code>' data member.
	 * 
	 * @return userPk
	 */
	public Long getUserPk() {
		return userPk;
	}

	/**
	 * Sets the '<code>userPk</code>' data member.
	 * 
	 * @param userPk
	 */
	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}

	/**
	 * Boolean wrapper may be null; unboxing it directly in a condition throws
	 * NullPointerException.
	 */
	public Boolean getEditFlag() {
		return editFlag;
	}

	public void setEditFlag(Boolean editFlag) {
		this.editFlag = editFlag;
	}

	/**
	 * Raw Map returned by reference, so changes by the caller alter this bean's contents.
	 */
	public Map getFixedParamsMap() {
		return fixedParamsMap;
	}

	public void setFixedParamsMap(Map fixedParamsMap) {
		this.fixedParamsMap = fixedParamsMap;
	}

	public Long getTestConfigVersionId() {
		return testConfigVersionId;
	}

	public void setTestConfigVersionId(Long testConfigVersionId) {
		this.testConfigVersionId = testConfigVersionId;
	}

}
