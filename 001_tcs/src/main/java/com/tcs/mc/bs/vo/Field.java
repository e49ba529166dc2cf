/*
 * Holder for one named value of an item. SdkExample uses the one-argument constructor to fill a
 * defect's field map, where the map key names the field. The full constructor also carries the
 * field's definition: its type, whether it is mandatory, its default, its drop-down choices, a
 * deleted flag and keyNo.
 */
package com.tcs.mc.bs.vo;

import java.util.Collection;

/**
 * One field value of an item, with its definition when it comes from the server.
 */
public class Field {

	private String fieldName;
	private String fieldValue;
	private String fieldType;
	private boolean isMandatory;
	private String defaultValue;
	/**
	 * Stored by reference, so any change to the caller's collection shows through getDropDownList.
	 */
	private Collection<String> dropDownList;
	private boolean isDeleted;
	private String keyNo;

	/**
	 * Leaves fieldName, fieldType, defaultValue, dropDownList and keyNo null and both flags false.
	 * SdkExample's print skips any entry whose fieldValue is null.
	 */
	public Field(String fieldValue) {
		this.fieldValue = fieldValue;
	}

	/**
	 * Stores every argument as given. It does not check that fieldValue is among dropDownList or
	 * that a mandatory field has a value.
	 */
	public Field(String fieldName, String fieldValue, String fieldType, boolean isMandatory, String defaultValue, Collection<String> dropDownList, boolean isDeleted, String keyNo) {
		this.fieldName = fieldName;
		this.fieldValue = fieldValue;
		this.fieldType = fieldType;
		this.isMandatory = isMandatory;
		this.defaultValue = defaultValue;
		this.dropDownList = dropDownList;
		this.isDeleted = isDeleted;
		this.keyNo = keyNo;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public boolean isMandatory() {
		return isMandatory;
	}

	public void setMandatory(boolean isMandatory) {
		this.isMandatory = isMandatory;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public Collection<String> getDropDownList() {
		return dropDownList;
	}

	public void setDropDownList(Collection<String> dropDownList) {
		this.dropDownList = dropDownList;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	public String getKeyNo() {
		return keyNo;
	}

	public void setKeyNo(String keyNo) {
		this.keyNo = keyNo;
	}
}
