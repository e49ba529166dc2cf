package com.tcs.stest.vo;

import java.io.Serializable;

/**
 * One category of custom fields, with a label, display order and flags.
 */
public class CustomFieldCategoryDataVO implements Serializable{
	private static final long serialVersionUID = 7441615951425251164L;

	private Long customFieldCategoryInfoDbId;

	private String label;
	
  	/**
  	 * Stored as text, not boolean. No value is checked or converted here.
  	 */
  	private String deleteFlag;
  	
	/**
	 * Boxed, so it can be null. Code that sorts by it must handle a null order.
	 */
	private Integer displayOrder;

      private String textAreaFlag;
	  
	  /**
	   * Holds a reference to the DomainValueVO as given. No copy is taken.
	   */
	  private DomainValueVO subEntityType;
	
	/**
	 * @return the textAreaFlag
	 */
	public String getTextAreaFlag() {
		return textAreaFlag;
	}

	/**
	 * @param textAreaFlag the textAreaFlag to set
	 */
	public void setTextAreaFlag(String textAreaFlag) {
		this.textAreaFlag = textAreaFlag;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the deleteFlag
	 */
	public String getDeleteFlag() {
		return deleteFlag;
	}

	/**
	 * @param deleteFlag the deleteFlag to set
	 */
	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	/**
	 * @return the displayOrder
	 */
	public Integer getDisplayOrder() {
		return displayOrder;
	}

	/**
	 * @param displayOrder the displayOrder to set
	 */
	public void setDisplayOrder(Integer displayOrder) {
		this.displayOrder = displayOrder;
	}

	/**
	 * @return the customFieldCategoryInfoDbId
	 */
	public Long getCustomFieldCategoryInfoDbId() {
		return customFieldCategoryInfoDbId;
	}

	/**
	 * @param customFieldCategoryInfoDbId the customFieldCategoryInfoDbId to set
	 */
	public void setCustomFieldCategoryInfoDbId(Long customFieldCategoryInfoDbId) {
		this.customFieldCategoryInfoDbId = customFieldCategoryInfoDbId;
	}
	
	public DomainValueVO getSubEntityType() {
		return subEntityType;
	}

	public void setSubEntityType(DomainValueVO subEntityType) {
		this.subEntityType = subEntityType;
	}
	
	

}
