/*
 * Holds one saved UI state as a serializable bean: a value string, a name, a view name with a
 * parallel int array, a public flag string, creator identifiers and a team key. It offers a blank
 * constructor, a full-argument constructor and a copy constructor that delegates to the full one
 * through the getters, while copy() overwrites an existing instance through the setters. Both
 * copying paths share references, including the int array, so editing the array's elements through
 * one object changes it for the other. The copy constructor dereferences its argument and throws
 * NullPointerException on null, whereas copy() ignores null.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;

/**
 * 
 * Value Object for bean 'UiState'<br>
 */
public class UiStateVO implements Serializable {

	private static final long serialVersionUID = 2420315901815795337L;

	private String value;
	private String name;
	private String viewName;
	/**
	 * Kept beside viewName with no link between them here, so setting one leaves the other
	 * unchanged.
	 */
	private int[] viewNameUnicodeArray;
	/**
	 * A String rather than a boolean, so which values count as public is decided by callers.
	 */
	private String publicFlag;
	private String createdByUserPk;
	private String createdByUserId;
	private String createdByUserName;
	private String teamPk;

	/**
	 * Constructor to instantiate a blank value object.
	 */
	public UiStateVO() {
		// These assignments repeat the defaults Java already gives reference fields, so a blank
		// object matches a field-default one.
		value = null;
		name = null;
		viewName = null;
		viewNameUnicodeArray = null;
		publicFlag = null;
		createdByUserPk = null;
		createdByUserId = null;
		createdByUserName = null;
		teamPk = null;
	}

	/**
	 * Constructor to instantiate a value object with the specified values.
	 * 
	 */
	public UiStateVO(String value, String name, String viewName,
			int[] viewNameUnicodeArray, String publicFlag,
			String createdByUserPk, String createdByUserId,
			String createdByUserName, String teamPk) {
		this.value = value;
		this.name = name;
		this.viewName = viewName;
		this.viewNameUnicodeArray = viewNameUnicodeArray;
		this.publicFlag = publicFlag;
		this.createdByUserPk = createdByUserPk;
		this.createdByUserId = createdByUserId;
		this.createdByUserName = createdByUserName;
		this.teamPk = teamPk;
	}

	/**
	 * Constructor to instantiate a value object with the values of the specified value object.
	 * 
	 */
	public UiStateVO(UiStateVO otherBean) {
		// Fields are read through getters, so a subclass overriding a getter changes what gets
		// copied; a null argument fails here with NullPointerException.
		this(otherBean.getValue(), otherBean.getName(), otherBean.getViewName(),
				otherBean.getViewNameUnicodeArray(), otherBean.getPublicFlag(),
				otherBean.getCreatedByUserPk(), otherBean.getCreatedByUserId(),
				otherBean.getCreatedByUserName(), otherBean.getTeamPk());
	}
	
	/**
	 * Copies the values of the specified value object into this one; associated objects
	 * are copied by reference. Does nothing if the given object is null.
	 * 
	 */
	public void copy(UiStateVO otherBean) {
		if ( otherBean != null ) {
			this.setValue(otherBean.getValue());
			this.setName(otherBean.getName());
			this.setViewName(otherBean.getViewName());
			// Copies the array reference, not its contents.
			this.setViewNameUnicodeArray(otherBean.getViewNameUnicodeArray());
			this.setPublicFlag(otherBean.getPublicFlag());
			this.setCreatedByUserPk(otherBean.getCreatedByUserPk());
			this.setCreatedByUserId(otherBean.getCreatedByUserId());
			this.setCreatedByUserName(otherBean.getCreatedByUserName());
			this.setTeamPk(otherBean.getTeamPk());
		}
	}
	
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public int[] getViewNameUnicodeArray() {
		return viewNameUnicodeArray;
	}

	public void setViewNameUnicodeArray(int[] viewNameUnicodeArray) {
		this.viewNameUnicodeArray = viewNameUnicodeArray;
	}

	public String getPublicFlag() {
		return publicFlag;
	}

	public void setPublicFlag(String publicFlag) {
		this.publicFlag = publicFlag;
	}

	public String getCreatedByUserPk() {
		return createdByUserPk;
	}

	public void setCreatedByUserPk(String createdByUserPk) {
		this.createdByUserPk = createdByUserPk;
	}

	public String getCreatedByUserId() {
		return createdByUserId;
	}

	public void setCreatedByUserId(String createdByUserId) {
		this.createdByUserId = createdByUserId;
	}

	public String getCreatedByUserName() {
		return createdByUserName;
	}

	public void setCreatedByUserName(String createdByUserName) {
		this.createdByUserName = createdByUserName;
	}
	
	public String getTeamPk() {
		return teamPk;
	}

	public void setTeamPk(String teamPk) {
		this.teamPk = teamPk;
	}

}
