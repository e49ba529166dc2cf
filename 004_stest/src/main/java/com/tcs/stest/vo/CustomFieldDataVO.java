/*
 * A serializable data holder for one custom field: its validation pattern, mandatory flag, type,
 * name, layout values, list-of-values data, category and task/domain values, plus links to a
 * parent and a child field of the same type. All state sits in plain fields that setters overwrite
 * and getters return as they are, with no checks or conversion. Two ways of copying exist and they
 * differ: the copy constructor takes only four text fields, while copy() also takes the display
 * order and the parent link and leaves every other field of the target unchanged.
 */
package com.tcs.stest.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * CustomFieldDataVO is a value object class which act as an data carrier for
 * all custom field related information, and which can be transferred between
 * processes.
 */
public class CustomFieldDataVO implements Serializable {

	/**
	 * Java serialization compares this value when reading a stream, so changing it makes instances
	 * serialized under the old value unreadable.
	 */
	private static final long serialVersionUID = 7441615951425251164L;
	private String domainCategoryId;
	private String validatorPattern = null;
	private String mandatory = null;
	private String fieldType = null;
	private String fieldName = null;
	private String keyNo;
	private Integer displayOrderInsideGroup = null;
	/**
	 * Together with the child link below, this can form a chain or cycle of field objects; Java
	 * serialization writes the whole reachable graph and restores shared references once.
	 */
	private CustomFieldDataVO parentCustomFieldDataVO = null;
	private Long parentCustomFieldInfoDbId = null;
	private CustomFieldDataVO childCustomFieldDataVO;
	private Long childCustomFieldInfoDbId = null;
	/**
	 * As a primitive it defaults to 0, so a width that was never set cannot be told apart from an
	 * explicit 0.
	 */
	private int colWidth;
	private Long customFieldInfoDbId;
	/**
	 * Serializing this object needs the runtime list and each element in it to be serializable, or
	 * writing fails with NotSerializableException.
	 */
	private List<DomainValueVO> lovValues;
	/**
	 * Each row is an untyped Object array, so callers must agree on column order and element types
	 * themselves.
	 */
	private ArrayList<Object[]> values;
	private String taskCustomValue;
	private String taskCustomType;
	private String domainId;
	private String domainValue;
	private Long projectId;
	private String userId;
	private String domainValuesToBeDeleted;
	/**
	 * Both delete flags default to false and are stored independently, so setting one never
	 * changes the other.
	 */
	private boolean deleted;
	private boolean hardDeleteFlag;
	/**
	 * These two fields are public, so they can be read or written directly as well as through
	 * their getter and setter.
	 */
	public Long categoryId;
	public String categoryName;
	private boolean domainValComboType;
	private boolean userComboType;
	private String defaultValue;
	private CustomFieldCategoryDataVO customFieldCategoryDataVO;
	private Long customFieldInfoCategoryId;
	private String columnName;
	private boolean parentFlag;

	/**
	 * constructor with empty values
	 */
	public CustomFieldDataVO() {

	}

	/**
	 * constructor with pattern, mandatory, type and name fields
	 * 
	 * @param validatorPattern
	 * @param mandatory
	 * @param fieldType
	 * @param fieldName
	 */
	public CustomFieldDataVO(String validatorPattern, String mandatory,
			String fieldType, String fieldName) {
		// Only these four fields are set here; every other object field stays null, booleans stay
		// false and colWidth stays 0.
		this.validatorPattern = validatorPattern;
		this.mandatory = mandatory;
		this.fieldType = fieldType;
		this.fieldName = fieldName;
	}

	/**
	 * constructor with another VO object; copy constructor
	 * 
	 * @param customFieldDataVO
	 */
	public CustomFieldDataVO(CustomFieldDataVO customFieldDataVO) {
		// A null argument throws NullPointerException at the first getter call. Display order,
		// parent and child links, ids and lists are not copied, unlike in copy().
		this(customFieldDataVO.getValidatorPattern(), customFieldDataVO
				.getMandatory(), customFieldDataVO.getFieldType(),
				customFieldDataVO.getFieldName());
	}

	/**
	 * A null source is ignored and leaves this object unchanged. Fields not listed below keep
	 * their current values, so the target keeps its own child link, ids and lists.
	 */
	public void copy(CustomFieldDataVO customFieldDataVO) {
		if (customFieldDataVO != null) {
			setValidatorPattern(customFieldDataVO.getValidatorPattern());
			setMandatory(customFieldDataVO.getMandatory());
			setFieldType(customFieldDataVO.getFieldType());
			setFieldName(customFieldDataVO.getFieldName());
			setDisplayOrderInsideGroup(customFieldDataVO
					.getDisplayOrderInsideGroup());
			// The parent object is shared by reference, not duplicated, so later changes to that
			// parent show through both this object and the source.
			setParentCustomFieldDataVO(customFieldDataVO
					.getParentCustomFieldDataVO());
			setParentCustomFieldInfoDbId(customFieldDataVO
					.getParentCustomFieldInfoDbId());
		}
	}

	/**
	 * @return pattern of the custom field.
	 */
	public String getValidatorPattern() {
		return validatorPattern;
	}

	/**
	 * @param validatorPattern
	 *            pattern of the corresponding custom field
	 */
	public void setValidatorPattern(String validatorPattern) {
		this.validatorPattern = validatorPattern;
	}

	/**
	 * @return mandatory of the custom field.
	 */
	public String getMandatory() {
		return mandatory;
	}

	/**
	 * @param mandatory
	 *            of the corresponding custom field.
	 */
	public void setMandatory(String mandatory) {
		this.mandatory = mandatory;
	}

	/**
	 * @return field type of the corresponding custom field.
	 */
	public String getFieldType() {
		return fieldType;
	}

	/**
	 * @param fieldType
	 *            of the corresponding custom field.
	 */
	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	/**
	 * @return field name of the custom field.
	 */
	public String getFieldName() {
		return fieldName;
	}

	/**
	 * @param fieldName
	 *            name of the corresponding custom field
	 */
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * @return the keyNo
	 */
	public String getKeyNo() {
		return keyNo;
	}

	/**
	 * @param keyNo
	 *            the keyNo to set
	 */
	public void setKeyNo(String keyNo) {
		this.keyNo = keyNo;
	}

	/**
	 * @return displayOrderInsideGroup
	 */
	public Integer getDisplayOrderInsideGroup() {
		return displayOrderInsideGroup;
	}

	/**
	 * @param displayOrderInsideGroup
	 */
	public void setDisplayOrderInsideGroup(Integer displayOrderInsideGroup) {
		// Null is accepted and stored as is, since the field is a boxed Integer.
		this.displayOrderInsideGroup = displayOrderInsideGroup;
	}

	/**
	 * @return parentCustomFieldDataVO
	 */
	public CustomFieldDataVO getParentCustomFieldDataVO() {
		return parentCustomFieldDataVO;
	}

	/**
	 * @param parentCustomFieldDataVO
	 */
	public void setParentCustomFieldDataVO(
			CustomFieldDataVO parentCustomFieldDataVO) {
		// Setting the parent object does not update parentCustomFieldInfoDbId or parentFlag;
		// callers must keep those consistent themselves.
		this.parentCustomFieldDataVO = parentCustomFieldDataVO;
	}

	/**
	 * 
	 * @return parentCustomFieldInfoDbId
	 */
	public Long getParentCustomFieldInfoDbId() {
		return parentCustomFieldInfoDbId;
	}

	/**
	 * 
	 * @param parentCustomFieldInfoDbId
	 */
	public void setParentCustomFieldInfoDbId(Long parentCustomFieldInfoDbId) {
		this.parentCustomFieldInfoDbId = parentCustomFieldInfoDbId;
	}

	/**
	 * @return childCustomFieldDataVO
	 */
	public CustomFieldDataVO getChildCustomFieldDataVO() {
		return childCustomFieldDataVO;
	}

	/**
	 * 
	 * @param childCustomFieldDataVO
	 */
	public void setChildCustomFieldDataVO(
			CustomFieldDataVO childCustomFieldDataVO) {
		// The child object and childCustomFieldInfoDbId are separate fields, and neither setter
		// updates the other.
		this.childCustomFieldDataVO = childCustomFieldDataVO;
	}

	/**
	 * @return childCustomFieldInfoDbId
	 */
	public Long getChildCustomFieldInfoDbId() {
		return childCustomFieldInfoDbId;
	}

	/**
	 * 
	 * @param childCustomFieldInfoDbId
	 */
	public void setChildCustomFieldInfoDbId(Long childCustomFieldInfoDbId) {
		this.childCustomFieldInfoDbId = childCustomFieldInfoDbId;
	}

	public Long getCustomFieldInfoDbId() {
		return customFieldInfoDbId;
	}

	public void setCustomFieldInfoDbId(Long customFieldInfoDbId) {
		this.customFieldInfoDbId = customFieldInfoDbId;
	}

	public List<DomainValueVO> getLovValues() {
		return lovValues;
	}

	/**
	 * The caller's list is stored by reference, so later changes to it through the caller's handle
	 * show up here.
	 */
	public void setLovValues(List<DomainValueVO> lovValues) {
		this.lovValues = lovValues;
	}

	/**
	 * Returns the stored list itself, so adding or removing rows through the result changes this
	 * object's state.
	 */
	public ArrayList<Object[]> getValues() {
		return values;
	}

	public void setValues(ArrayList<Object[]> values) {
		this.values = values;
	}

	public String getTaskCustomValue() {
		return taskCustomValue;
	}

	public void setTaskCustomValue(String taskCustomValue) {
		this.taskCustomValue = taskCustomValue;
	}

	public String getTaskCustomType() {
		return taskCustomType;
	}

	public void setTaskCustomType(String taskCustomType) {
		this.taskCustomType = taskCustomType;
	}

	public String getDomainId() {
		return domainId;
	}

	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}

	public String getDomainValue() {
		return domainValue;
	}

	public void setDomainValue(String domainValue) {
		this.domainValue = domainValue;
	}

	public String getDomainCategoryId() {
		return domainCategoryId;
	}

	public void setDomainCategoryId(String domainCategoryId) {
		this.domainCategoryId = domainCategoryId;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDomainValuesToBeDeleted() {
		return domainValuesToBeDeleted;
	}

	public void setDomainValuesToBeDeleted(String domainValuesToBeDeleted) {
		this.domainValuesToBeDeleted = domainValuesToBeDeleted;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public boolean isHardDeleteFlag() {
		return hardDeleteFlag;
	}

	public void setHardDeleteFlag(boolean hardDeleteFlag) {
		this.hardDeleteFlag = hardDeleteFlag;
	}

	public void setCategoryId(Long categoryId) {
		// Writes the public field, the same storage that direct field access reaches.
		this.categoryId = categoryId;

	}

	public Long getCategoryId() {

		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public boolean isDomainValComboType() {
		return domainValComboType;
	}

	public void setDomainValComboType(boolean domainValComboType) {
		this.domainValComboType = domainValComboType;
	}

	public boolean isUserComboType() {
		return userComboType;
	}

	public void setUserComboType(boolean userComboType) {
		this.userComboType = userComboType;
	}

	public int getColWidth() {
		// Returns 0 when no width was ever set.
		return colWidth;
	}

	public void setColWidth(int colWidth) {
		this.colWidth = colWidth;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public Long getCustomFieldInfoCategoryId() {
		return customFieldInfoCategoryId;
	}

	public void setCustomFieldInfoCategoryId(Long customFieldInfoCategoryId) {
		this.customFieldInfoCategoryId = customFieldInfoCategoryId;
	}

	public CustomFieldCategoryDataVO getCustomFieldCategoryDataVO() {
		// This object and customFieldInfoCategoryId are held separately; setting one leaves the
		// other unchanged.
		return customFieldCategoryDataVO;
	}

	public void setCustomFieldCategoryDataVO(
			CustomFieldCategoryDataVO customFieldCategoryDataVO) {
		this.customFieldCategoryDataVO = customFieldCategoryDataVO;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public boolean isParentFlag() {
		// Independent of parentCustomFieldDataVO: true here does not mean a parent object is set,
		// and false does not mean none is set.
		return parentFlag;
	}

	public void setParentFlag(boolean parentFlag) {
		this.parentFlag = parentFlag;
	}

}
