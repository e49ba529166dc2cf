package com.tcs.stest.alm.vo;

import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class information:</p>
 * 
 * <li>Name				: CustomFieldDataVO </li>
 * 
 */
public class CustomFieldDataVO implements Serializable {
	
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 7441615951425251164L;

	/**
	 * mandatory and formulaFlag are Strings rather than booleans and may be null. Nothing in this
	 * class checks what they contain.
	 */
	private String validatorPattern;
	private String mandatory;
	private String fieldType;
	private String fieldName;
	private String formulaFlag;
	private String formulaScript;
	
	private String keyNo;
	
	private Integer displayOrderInsideGroup;
	
	/**
	 * The parent and child links are plain references of this same type, so a parent and child can
	 * point at each other. Serializing one object writes the whole linked graph.
	 */
	private CustomFieldDataVO parentCustomFieldDataVO;
	private Long parentCustomFieldInfoDbId;
	private CustomFieldDataVO childCustomFieldDataVO;
	private Long childCustomFieldInfoDbId;
	
	/**
	 * colWidth is a primitive and reads 0 until it is set, so an unset width cannot be told apart
	 * from an explicit 0.
	 */
	private int colWidth;
	private Long customFieldInfoDbId;
	/**
	 * Both lists are kept and returned by reference, so changes a caller makes to a list it passed
	 * in or got back show up in this object. The length and content of each Object[] in values are
	 * not fixed here.
	 */
	private List<DomainValueVO> lovValues;
	private ArrayList<Object[]> values;
	private String taskCustomValue;
	private String taskCustomType;
	private String domainId;
	private String domainValue;
	
	private Long projectId;
	
	private String userId; 
	private String domainValuesToBeDeleted;
	/**
	 * deleted, hardDeleteFlag and the two combo flags are false in every constructor until a
	 * setter changes them.
	 */
	private boolean deleted;
	private boolean hardDeleteFlag;

	/**
	 * categoryId and categoryName are public, so they can be changed without going through their
	 * setters.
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
	 * 
	 * This is the default constructor.
	 *
	 */
	public CustomFieldDataVO() {      
		// Only these nine fields are reset explicitly, and the nulls repeat the Java defaults.
		// Every other field also keeps its default of null, 0 or false.
		this.validatorPattern = null;
		this.mandatory = null;
		this.fieldType = null;
		this.fieldName = null;
		this.formulaFlag = null;
		this.formulaScript = null;
		this.displayOrderInsideGroup = null;
		this.parentCustomFieldDataVO = null;
		this.parentCustomFieldInfoDbId = null;
	}
    
  /**
   * 
   * This is the parameterized constructor.
   *
   * @param validatorPattern
   * @param mandatory
   * @param fieldType
   * @param fieldName
   * @param formulaFlag
   * @param formulaScript
   * 
   */
	 public CustomFieldDataVO(String validatorPattern, String mandatory, String fieldType, String fieldName, String formulaFlag, String formulaScript) {
		
		// Only these six fields are set. displayOrderInsideGroup, the parent and child links, the
		// ids, the lists and the flags keep their defaults.
		this.validatorPattern = validatorPattern;
		this.mandatory = mandatory;
		this.fieldType = fieldType;
		this.fieldName = fieldName;
		this.formulaFlag = formulaFlag;
		this.formulaScript = formulaScript;
	}

	 /**
	 * 
	 * This is the parameterized constructor.
	 *
	 * @param otherBean
	 * 
	 */
	public CustomFieldDataVO(CustomFieldDataVO otherBean) {
		
		// Throws NullPointerException when otherBean is null. It copies only the six constructor
		// fields, unlike copy, which also takes the display order, the parent link and the parent
		// id.
		this(otherBean.getValidatorPattern(), otherBean.getMandatory(), otherBean.getFieldType(), otherBean.getFieldName(), otherBean.getFormulaFlag(), otherBean.getFormulaScript());
	}

	/**
	 * A null argument leaves this object unchanged. Nine fields are copied, and keyNo, the child
	 * link, the ids, the lists, the category data and all boolean flags keep their current values.
	 * The parent object is shared, not duplicated.
	 */
	public void copy(CustomFieldDataVO otherBean) {
		
		if(otherBean != null) {
			
			this.setValidatorPattern(otherBean.getValidatorPattern());
			this.setMandatory(otherBean.getMandatory());
			this.setFieldType(otherBean.getFieldType());
			this.setFieldName(otherBean.getFieldName());
			this.setFormulaFlag(otherBean.getFormulaFlag());
			this.setFormulaScript(otherBean.getFormulaScript());
			this.setDisplayOrderInsideGroup(otherBean.getDisplayOrderInsideGroup());
			this.setParentCustomFieldDataVO(otherBean.getParentCustomFieldDataVO());
			this.setParentCustomFieldInfoDbId(otherBean.getParentCustomFieldInfoDbId());
		}
	}

	/**
	 * @return Returns the validatorPattern.
	 */
  public String getValidatorPattern() {
  	return validatorPattern;
  }
	/**
	 * @param validatorPattern   // NOPMD
	 * // NOPMD
	 * The validatorPattern to set.
	 */
	public void setValidatorPattern(final String validatorPattern) {
		this.validatorPattern = validatorPattern;
	}
	/**
	 * @return Returns the mandatory.
	 */
	public String getMandatory() {
		return mandatory;
	}
	/**
	 * @param mandatory   // NOPMD
	 * // NOPMD
	 * The mandatory to set.
	 */
	public void setMandatory(final String mandatory) {
		this.mandatory = mandatory;
	}
	/**
	 * @return Returns the fieldType.
	 */
	public String getFieldType() {
		return fieldType;
	}
	/**
	 * @param fieldType   // NOPMD
	 * // NOPMD
	 * The fieldType to set.
	 */
	public void setFieldType(final String fieldType) {
		this.fieldType = fieldType;
	}	
	/**
	 * @return Returns the fieldName.
	 */
	public String getFieldName() {
		return fieldName;
	}
	/**
	 * @param fieldName   // NOPMD
	 * // NOPMD
	 * The fieldName to set.
	 */
	public void setFieldName(final String fieldName) {
		this.fieldName = fieldName;
	}
	/**
	 * @return Returns the formulaFlag.
	 */
	public String getFormulaFlag() {
		return formulaFlag;
	}
	/**
	 * @param formulaFlag   // NOPMD
	 * // NOPMD
	 * The formulaFlag to set.
	 */
	public void setFormulaFlag(final String formulaFlag) {
		this.formulaFlag = formulaFlag;
	}
	/**
	 * @return Returns the formulaScript.
	 */
	public String getFormulaScript() {
		return formulaScript;
	}
	/**
	 * @param formulaScript   // NOPMD
	 * // NOPMD
	 * The formulaScript to set.
	 */
	public void setFormulaScript(final String formulaScript) {
		this.formulaScript = formulaScript;
	}

	/**
	 * @return Returns the keyNo.
	 */
	public String getKeyNo() {
		return keyNo;
	}

	/**
	 * @param keyNo   // NOPMD
	 * The keyNo to set.   // NOPMD
	 */
	public void setKeyNo(final String keyNo) {
		this.keyNo = keyNo;
	}

	/**
	 * @return Returns the displayOrderInsideGroup.
	 */
	public Integer getDisplayOrderInsideGroup() {
		return displayOrderInsideGroup;
	}

	/**
	 * @param displayOrderInsideGroup   // NOPMD
	 * The displayOrderInsideGroup to set.   // NOPMD
	 */
	public void setDisplayOrderInsideGroup(final Integer displayOrderInsideGroup) {
		this.displayOrderInsideGroup = displayOrderInsideGroup;
	}

	/**
	 * @return Returns the parentCustomFieldDataVO.
	 */
	public CustomFieldDataVO getParentCustomFieldDataVO() {
		return parentCustomFieldDataVO;
	}

	/**
	 * @param parentCustomFieldDataVO   // NOPMD
	 * The parentCustomFieldDataVO to set.   // NOPMD
	 */
	public void setParentCustomFieldDataVO(final CustomFieldDataVO parentCustomFieldDataVO) {
		this.parentCustomFieldDataVO = parentCustomFieldDataVO;
	}

	/**
	 * @return Returns the parentCustomFieldInfoDbId.
	 */
	public Long getParentCustomFieldInfoDbId() {
		return parentCustomFieldInfoDbId;
	}

	/**
	 * @param parentCustomFieldInfoDbId   // NOPMD
	 * The parentCustomFieldInfoDbId to set.   // NOPMD
	 */
	public void setParentCustomFieldInfoDbId(final Long parentCustomFieldInfoDbId) {
		this.parentCustomFieldInfoDbId = parentCustomFieldInfoDbId;
	}

	/**
	 * @return Returns the childCustomFieldDataVO.
	 */
	public CustomFieldDataVO getChildCustomFieldDataVO() {
		return childCustomFieldDataVO;
	}

	/**
	 * @param childCustomFieldDataVO   // NOPMD
	 * The childCustomFieldDataVO to set.   // NOPMD
	 */
	public void setChildCustomFieldDataVO(final CustomFieldDataVO childCustomFieldDataVO) {
		this.childCustomFieldDataVO = childCustomFieldDataVO;
	}

	/**
	 * @return Returns the childCustomFieldInfoDbId.
	 */
	public Long getChildCustomFieldInfoDbId() {
		return childCustomFieldInfoDbId;
	}

	/**
	 * @param childCustomFieldInfoDbId   // NOPMD
	 * The childCustomFieldInfoDbId to set.   // NOPMD
	 */
	public void setChildCustomFieldInfoDbId(final Long childCustomFieldInfoDbId) {
		this.childCustomFieldInfoDbId = childCustomFieldInfoDbId;
	}

	/**
	 * @return Returns the customFieldInfoDbId.
	 */
	public Long getCustomFieldInfoDbId() {
		return customFieldInfoDbId;
	}

	/**
	 * @param customFieldInfoDbId   // NOPMD
	 * The customFieldInfoDbId to set.   // NOPMD
	 */
	public void setCustomFieldInfoDbId(final Long customFieldInfoDbId) {
		this.customFieldInfoDbId = customFieldInfoDbId;
	}

	/**
	 * @return Returns the lovValues.
	 */
	public List<DomainValueVO> getLovValues() {
		return lovValues;
	}

	/**
	 * @param lovValues   // NOPMD
	 * The lovValues to set.   // NOPMD
	 */
	public void setLovValues(List<DomainValueVO> lovValues) {
		this.lovValues = lovValues;
	}

	/**
	 * @return Returns the values.
	 */
	public ArrayList<Object[]> getValues() {
		return values;
	}

	/**
	 * @param values   // NOPMD
	 * The values to set.   // NOPMD
	 */
	public void setValues(ArrayList<Object[]> values) {
		this.values = values;
	}

	/**
	 * @return Returns the taskCustomValue.
	 */
	public String getTaskCustomValue() {
		return taskCustomValue;
	}

	/**
	 * @param taskCustomValue   // NOPMD
	 * The taskCustomValue to set.   // NOPMD               
	 */
	public void setTaskCustomValue(final String taskCustomValue) {
		this.taskCustomValue = taskCustomValue;
	}

	/**
	 * @return Returns the taskCustomType.
	 */
	public String getTaskCustomType() {
		return taskCustomType;
	}

	/**
	 * @param taskCustomType   // NOPMD
	 * The taskCustomType to set.
	 */
	public void setTaskCustomType(final String taskCustomType) {
		this.taskCustomType = taskCustomType;
	}

	/**
	 * @return Returns the domainId.
	 */
	public String getDomainId() {
		return domainId;
	}

	/**
	 * @param domainId   // NOPMD
	 * The domainId to set.   // NOPMD
	 */
	public void setDomainId(final String domainId) {
		this.domainId = domainId;
	}

	/**
	 * @return Returns the domainValue.
	 */
	public String getDomainValue() {
		return domainValue;
	}

	/**
	 * @param domainValue   // NOPMD
	 * The domainValue to set.   // NOPMD
	 */
	public void setDomainValue(final String domainValue) {
		this.domainValue = domainValue;
	}

	/**
	 * @return Returns the domainCategoryId.
	 */
	public String getDomainCategoryId() {
		return domainCategoryId;
	}

	/**
	 * @param domainCategoryId   // NOPMD
	 * The domainCategoryId to set.   // NOPMD
	 */
	public void setDomainCategoryId(final String domainCategoryId) {
		this.domainCategoryId = domainCategoryId;
	}

	
	/**
	 * This field is declared after its accessors, which Java allows. It starts null and is left
	 * out of both the copy constructor and copy.
	 */
	private String domainCategoryId;

	/**
	 * @return Returns the projectId.
	 */
	public Long getProjectId() {
		return projectId;
	}

	/**
	 * @param projectId   // NOPMD
	 * The projectId to set.   // NOPMD
	 */
	public void setProjectId(final Long projectId) {
		this.projectId = projectId;
	}

	/**
	 * @return Returns the userId.
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId   // NOPMD
	 * The userId to set.   // NOPMD
	 */
	public void setUserId(final String userId) {
		this.userId = userId;
	}

	/**
	 * @return Returns the domainValuesToBeDeleted.
	 */
	public String getDomainValuesToBeDeleted() {
		return domainValuesToBeDeleted;
	}

	/**
	 * @param domainValuesToBeDeleted   // NOPMD
	 * The domainValuesToBeDeleted to set.   // NOPMD
	 */
	public void setDomainValuesToBeDeleted(final String domainValuesToBeDeleted) {
		this.domainValuesToBeDeleted = domainValuesToBeDeleted;
	}

	/**
	 * @return Returns the deleted.
	 */
	public boolean isDeleted() {
		return deleted;
	}

	/**
	 * @param deleted   // NOPMD
	 * The deleted to set.   // NOPMD
	 */
	public void setDeleted(final boolean deleted) {
		this.deleted = deleted;
	}

	/**
	 * @return Returns the hardDeleteFlag.
	 */
	public boolean isHardDeleteFlag() {
		return hardDeleteFlag;
	}

	/**
	 * @param hardDeleteFlag   // NOPMD
	 * The hardDeleteFlag to set.   // NOPMD
	 */
	public void setHardDeleteFlag(final boolean hardDeleteFlag) {
		this.hardDeleteFlag = hardDeleteFlag;
	}

	public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * This method gets the categoryId attribute. 
     * @return Returns the categoryId.
     */
    public Long getCategoryId() {
        return categoryId;
    }

    /**
     * This method gets the categoryName attribute. 
     * @return Returns the categoryName.
     */
    public String getCategoryName() {
        return categoryName;
    }

    /**
     * This method sets the categoryName attribute. 
     * @param categoryName   // NOPMD
     * The categoryName to set.   // NOPMD
     */
    public void setCategoryName(final String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * This method gets the domainValComboType attribute. 
     * @return Returns the domainValComboType.
     */
    public boolean isDomainValComboType() {
        return domainValComboType;
    }

    /**
     * This method sets the domainValComboType attribute. 
     * @param domainValComboType   // NOPMD
     * The domainValComboType to set.   // NOPMD
     */
    public void setDomainValComboType(final boolean domainValComboType) {
        this.domainValComboType = domainValComboType;
    }

    /**
     * This method gets the userComboType attribute. 
     * @return Returns the userComboType.
     */
    public boolean isUserComboType() {
        return userComboType;
    }

    /**
     * This method sets the userComboType attribute. 
     * @param userComboType   // NOPMD
     * The userComboType to set.   // NOPMD
     */
    public void setUserComboType(final boolean userComboType) {
        this.userComboType = userComboType;
    }

	public int getColWidth() {
		return colWidth;
	}

	public void setColWidth(int colWidth) {
		this.colWidth = colWidth;
	}
	
	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(final String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public Long getCustomFieldInfoCategoryId() {
		return customFieldInfoCategoryId;
	}

	public void setCustomFieldInfoCategoryId(final Long customFieldInfoCategoryId) {
		this.customFieldInfoCategoryId = customFieldInfoCategoryId;
	}

	public CustomFieldCategoryDataVO getCustomFieldCategoryDataVO() {
		return customFieldCategoryDataVO;
	}

	public void setCustomFieldCategoryDataVO(
			final CustomFieldCategoryDataVO customFieldCategoryDataVO) {
		this.customFieldCategoryDataVO = customFieldCategoryDataVO;
	}

public String getColumnName() {
	return columnName;
}

public void setColumnName(String columnName) {
	this.columnName = columnName;
}

public boolean isParentFlag() {
	return parentFlag;
}

public void setParentFlag(boolean parentFlag) {
	this.parentFlag = parentFlag;
}

}
