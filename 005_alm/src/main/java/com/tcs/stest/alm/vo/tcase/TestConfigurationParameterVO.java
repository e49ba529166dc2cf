/*
 * Holds one configuration parameter as a serializable data object. It records the category,
 * project and automation type the parameter belongs to, its name, type, value and domain id, and
 * flags for deletion, editing, default, active, fixed and checked state. Accessors store and
 * return values unchanged. The field constructor, the copy constructor and copy() carry only five
 * fields: category id, project id, automation type, type and name. paramPk, value and every flag
 * therefore never pass through a copy.
 */
package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;
import java.util.List;

public class TestConfigurationParameterVO implements Serializable{
	

	/**
	 * Class 		:	TestConfigurationParameterVO
	 * Description	:	Define the fields to TestConfigurationParameterVO
	 */

	
	private static final long serialVersionUID = 7700814155113725095L;
	
	private Long categoryId; 
	private Long paramPk; 
	private Long projectId;
	private String automationType;
	private String automationTypeDomainId;
	private String type;
	private String name;
	private boolean deleted;
	/**
	 * Its getter isEditable maps to the bean property editable, while setIsEditable maps to
	 * isEditable. Code that binds by property name sees these as two names.
	 */
	private boolean isEditable;
	private boolean hardDeleteFlag;
	/**
	 * Raw List with no element type enforced; readers must cast each entry, and the list and its
	 * entries must be serializable for this object to serialize.
	 */
	private List configParamsList;
	private String domainId;
	/**
	 * Boolean wrapper, so it has three states (null, true, false). Unboxing it while null throws
	 * NullPointerException.
	 */
	private Boolean isChecked;
	private boolean isDefault;
	private String value;
	private boolean isFixedConfigParams;
	private boolean isActive;
	/**
	 * A String rather than a boolean; this class attaches no meaning to its content.
	 */
	private String mandatory;
	/**
	 * Stored as plain text; nothing here compiles or applies it.
	 */
	private String validatorPattern;
	
	public TestConfigurationParameterVO() {
		super();
		this.categoryId = null;
		this.projectId = null;
		this.automationType = null;
		this.type = null;
		this.name =  null;
	}
	
	public TestConfigurationParameterVO(Long categoryId, Long projectId, String automationType, String type, String name) {
		super();
		this.categoryId = categoryId;
		this.projectId = projectId;
		this.automationType = automationType;
		this.type = type;
		this.name =  name;
	}
	
	/**
	 * This constructor copies the argument bean properties into this bean.
	 *
	 * @param otherBean the bean to copy.
	 */
	public TestConfigurationParameterVO(final TestConfigurationParameterVO otherBean) {
	    // A null otherBean throws NullPointerException, whereas copy() ignores null.
	    this(otherBean.getCategoryId(), otherBean.getProjectId(),otherBean.getAutomationType(), otherBean.getType(), otherBean.getName());
	}

	
	public void copy(final TestConfigurationParameterVO otherBean) {
	    // Only these five fields are overwritten. For example, a target whose value is "x" keeps
	    // "x" after copying.
	    if (otherBean != null) {
	    	setCategoryId(otherBean.getCategoryId());
	    	setProjectId(otherBean.getProjectId());
	    	setAutomationType(otherBean.getAutomationType());
	    	setType(otherBean.getType());
	    	setName(otherBean.getName());
	    }
	}


	public Long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}

	public Long getParamPk() {
		return paramPk;
	}

	public void setParamPk(Long paramPk) {
		this.paramPk = paramPk;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public String getAutomationType() {
		return automationType;
	}

	public void setAutomationType(String automationType) {
		this.automationType = automationType;
	}

	
	public String getAutomationTypeDomainId() {
		return automationTypeDomainId;
	}

	public void setAutomationTypeDomainId(String automationTypeDomainId) {
		this.automationTypeDomainId = automationTypeDomainId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public boolean isEditable() {
		return isEditable;
	}

	public void setIsEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	public boolean isHardDeleteFlag() {
		return hardDeleteFlag;
	}

	public void setHardDeleteFlag(boolean hardDeleteFlag) {
		this.hardDeleteFlag = hardDeleteFlag;
	}

	public List getConfigParamsList() {
		return configParamsList;
	}

	public void setConfigParamsList(List configParamsList) {
		this.configParamsList = configParamsList;
	}

	public String getDomainId() {
		return domainId;
	}

	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}

	public Boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(Boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isIsDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isIsFixedConfigParams() {
		return isFixedConfigParams;
	}

	public void setIsFixedConfigParams(boolean isFixedConfigParams) {
		this.isFixedConfigParams = isFixedConfigParams;
	}

	public boolean isIsActive() {
		return isActive;
	}

	public void setIsActive(boolean isActive) {
		this.isActive = isActive;
	}

	public String getMandatory() {
		return mandatory;
	}

	public void setMandatory(String mandatory) {
		this.mandatory = mandatory;
	}

	public String getValidatorPattern() {
		return validatorPattern;
	}

	public void setValidatorPattern(String validatorPattern) {
		this.validatorPattern = validatorPattern;
	}
	
}
