/*
 * Holds six String values of one record. Each is returned exactly as set, and null before that; no
 * field is parsed or checked.
 */
package com.tcs.damen.bean_vo;

/**
 * One problem record of the tracker, as the staging classes read it.
 */
public class DamenSNOWBean {

	/**
	 * Under JavaBeans naming, getPRBNumber maps to the property name PRBNumber, because
	 * decapitalizing leaves a name whose first two letters are uppercase unchanged. Likewise
	 * getShort_description maps to short_description.
	 */
	private String PRBNumber;
	private String workspaceId;
	private String short_description;
	private String description;
	/**
	 * state and minorEnhancement are stored as Strings. Any numeric or flag meaning is left to the
	 * code that reads them, and comparing them here would be a text comparison.
	 */
	private String state;
	private String minorEnhancement;

	public String getPRBNumber() {
		return PRBNumber;
	}

	public void setPRBNumber(String PRBNumber) {
		this.PRBNumber = PRBNumber;
	}

	public String getWorkspaceId() {
		return workspaceId;
	}

	public void setWorkspaceId(String workspaceId) {
		this.workspaceId = workspaceId;
	}

	public String getShort_description() {
		return short_description;
	}

	public void setShort_description(String short_description) {
		this.short_description = short_description;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMinorEnhancement() {
		return minorEnhancement;
	}

	public void setMinorEnhancement(String minorEnhancement) {
		this.minorEnhancement = minorEnhancement;
	}
}
