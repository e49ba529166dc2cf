/*
 * Serializable value object for one custom field category: its sub-entity type value, a text-area
 * flag, display order, delete flag, label and database id. All six fields pass through the full
 * constructor, the copy constructor and copy() in the same order, so a new field has to be added
 * to each of them and to the no-argument constructor. Flags are held as strings and the order and
 * id as boxed types, so any of them can be null when unset.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;

public class CustomFieldCategoryDataVO implements Serializable{

	private static final long serialVersionUID = -5366597564526208701L;
	private DomainValueVO subEntityType;
	private String textAreaFlag;
	private Integer displayOrder;
	private String deleteFlag;
	private String label;
	private Long customFieldCategoryInfoDbId;

	public CustomFieldCategoryDataVO() {
		subEntityType = null;
		textAreaFlag = null;
		displayOrder = null;
		deleteFlag = null;
		label = null;
		customFieldCategoryInfoDbId = null;
	}

	/**
	 * Arguments are positional: textAreaFlag, deleteFlag and label are all Strings, so swapping
	 * any two of them still compiles.
	 */
	public CustomFieldCategoryDataVO(DomainValueVO subEntityType, String textAreaFlag, Integer displayOrder, String deleteFlag, String label, Long customFieldCategoryInfoDbId) {
		this.subEntityType = subEntityType;
		this.textAreaFlag = textAreaFlag;
		this.displayOrder = displayOrder;
		this.deleteFlag = deleteFlag;
		this.label = label;
		this.customFieldCategoryInfoDbId = customFieldCategoryInfoDbId;
	}

	/**
	 * A null argument throws NullPointerException; subEntityType ends up as the same object in
	 * both beans.
	 */
	public CustomFieldCategoryDataVO(CustomFieldCategoryDataVO otherBean) {
		this(otherBean.getSubEntityType(), otherBean.getTextAreaFlag(), otherBean.getDisplayOrder(), otherBean.getDeleteFlag(), otherBean.getLabel(), otherBean.getCustomFieldCategoryInfoDbId());
	}

	/**
	 * Null input leaves every field as it was; otherwise all six fields are overwritten, including
	 * with null.
	 */
	public void copy(CustomFieldCategoryDataVO otherBean) {
		if (otherBean != null) {
			setSubEntityType(otherBean.getSubEntityType());
			setTextAreaFlag(otherBean.getTextAreaFlag());
			setDisplayOrder(otherBean.getDisplayOrder());
			setDeleteFlag(otherBean.getDeleteFlag());
			setLabel(otherBean.getLabel());
			setCustomFieldCategoryInfoDbId(otherBean.getCustomFieldCategoryInfoDbId());
		}
	}

	public DomainValueVO getSubEntityType() {
		return subEntityType;
	}

	public void setSubEntityType(DomainValueVO subEntityType) {
		this.subEntityType = subEntityType;
	}

	public String getTextAreaFlag() {
		return textAreaFlag;
	}

	public void setTextAreaFlag(String textAreaFlag) {
		this.textAreaFlag = textAreaFlag;
	}

	public Integer getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(Integer displayOrder) {
		this.displayOrder = displayOrder;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Long getCustomFieldCategoryInfoDbId() {
		return customFieldCategoryInfoDbId;
	}

	public void setCustomFieldCategoryInfoDbId(Long customFieldCategoryInfoDbId) {
		this.customFieldCategoryInfoDbId = customFieldCategoryInfoDbId;
	}

}
