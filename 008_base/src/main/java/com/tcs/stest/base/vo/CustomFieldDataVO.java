/*
 * Serializable value object for one custom field: its database and category ids, column and field
 * names, validator pattern, default value, combo-type and delete flags, domain value, task values,
 * list data, column width and formula settings. A bean can link to a parent and a child of its own
 * type. Both copying paths share those linked beans, the lists and the nested category bean rather
 * than cloning them. All 35 fields are set by the no-argument constructor, the full constructor,
 * the copy constructor and copy(), each in declaration order, so a new field must be added to all
 * four.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomFieldDataVO implements Serializable {

	/**
	 * Changing this value makes Java serialization refuse instances written before the change.
	 */
	private static final long serialVersionUID = 7357821463695135450L;
	/**
	 * Boxed, so null marks an unset id here; the long ids below cannot be null and hold 0 instead,
	 * which is what the no-argument constructor sets.
	 */
	private Long customFieldInfoDbId;
	private String domainCategoryId;
	private String validatorPattern;
	/**
	 * Primitive flags like this one start false and can never be null, so a copy always carries a
	 * definite true or false.
	 */
	private boolean parentFlag;
	private String columnName;
	private Long customFieldInfoCategoryId;
	/**
	 * Nested category bean; both beans hold the same object after a copy, so a change made through
	 * one shows through the other.
	 */
	private CustomFieldCategoryDataVO customFieldCategoryDataVO;
	private String defaultValue;
	private boolean userComboType;
	private boolean domainValComboType;
	private String categoryName;
	private Long categoryId;
	private boolean hardDeleteFlag;
	/**
	 * Independent of hardDeleteFlag; both can be true at once and nothing in this class reconciles
	 * them.
	 */
	private boolean deleted;
	/**
	 * A single string, not a list; its format is set by callers and is not parsed here.
	 */
	private String domainValuesToBeDeleted;
	private String userId;
	/**
	 * Primitive, so an unset project reads as 0 and copies carry 0, never null.
	 */
	private long projectId;
	private String domainValue;
	private String domainId;
	/**
	 * Serializing this bean also writes every bean reachable through the child and parent links,
	 * along with their lists.
	 */
	private CustomFieldDataVO childCustomFieldDataVO;
	/**
	 * Kept apart from parentCustomFieldDataVO: neither setter touches the other, so callers must
	 * keep the id and the linked bean in step themselves.
	 */
	private long parentCustomFieldInfoDbId;
	/**
	 * Together with a child link this can form a cycle of beans, which Java serialization handles
	 * by writing each object once.
	 */
	private CustomFieldDataVO parentCustomFieldDataVO;
	private String taskCustomType;
	private String taskCustomValue;
	/**
	 * Each row is an untyped Object array; the row elements must be serializable for the bean to
	 * serialize.
	 */
	private ArrayList<Object[]> values;
	/**
	 * Raw list with no element type, so the compiler accepts any element; what it holds is decided
	 * by the callers that fill it.
	 */
	private List lovValues;
	/**
	 * 0 after the no-argument constructor; unlike displayOrderInsideGroup it cannot be null.
	 */
	private int colWidth;
	private long childCustomFieldInfoDbId;
	/**
	 * Boxed, so null means no position inside the group has been set.
	 */
	private Integer displayOrderInsideGroup;
	private String keyNo;
	private String fieldName;
	private String fieldType;
	/**
	 * Held as a string, like formulaFlag, and never parsed or checked in this class.
	 */
	private String mandatory;
	private String formulaFlag;
	private String formulaScript;


	/**
	 * Writes null, false or 0 to every field, matching Java's own defaults; formulaFlag is set
	 * through its setter, which only assigns.
	 */
	public CustomFieldDataVO() {
		customFieldInfoDbId = null;
		domainCategoryId = null;
		validatorPattern = null;
		parentFlag = false;
		columnName = null;
		customFieldInfoCategoryId = null;
		customFieldCategoryDataVO = null;
		defaultValue = null;
		userComboType = false;
		domainValComboType = false;
		categoryName = null;
		categoryId = null;
		hardDeleteFlag = false;
		deleted = false;
		domainValuesToBeDeleted = null;
		userId = null;
		projectId = 0;
		domainValue = null;
		domainId = null;
		childCustomFieldDataVO = null;
		parentCustomFieldInfoDbId = 0;
		parentCustomFieldDataVO = null;
		taskCustomType = null;
		taskCustomValue = null;
		values = null;
		lovValues = null;
		colWidth = 0;
		childCustomFieldInfoDbId = 0;
		displayOrderInsideGroup = null;
		keyNo=null;
		fieldName=null;
		fieldType=null;
		mandatory=null;
		setFormulaFlag(null);
		formulaScript=null;
	}

	/**
	 * Takes all 35 fields by position in declaration order. Many neighbours share a type, such as
	 * the run of Strings near the end or the long ids, so a swapped pair compiles without error.
	 * Arguments are stored as given, not copied.
	 */
	public CustomFieldDataVO(Long customFieldInfoDbId, String domainCategoryId, String validatorPattern, boolean parentFlag, String columnName, 
			Long customFieldInfoCategoryId, 
			CustomFieldCategoryDataVO customFieldCategoryDataVO, String defaultValue, boolean userComboType, boolean domainValComboType, 
			String categoryName, Long categoryId, boolean hardDeleteFlag, boolean deleted, String domainValuesToBeDeleted, 
			String userId, long projectId, String domainValue, String domainId, CustomFieldDataVO childCustomFieldDataVO, 
			long parentCustomFieldInfoDbId, CustomFieldDataVO parentCustomFieldDataVO, String taskCustomType, 
			String taskCustomValue, ArrayList<Object[]> values, List lovValues, int colWidth, long childCustomFieldInfoDbId, 
			Integer displayOrderInsideGroup, String keyNo, String fieldName, String fieldType, String mandatory,
			String formulaFlag, String formulaScript) {
		this.customFieldInfoDbId = customFieldInfoDbId;
		this.domainCategoryId = domainCategoryId;
		this.validatorPattern = validatorPattern;
		this.parentFlag = parentFlag;
		this.columnName = columnName;
		this.customFieldInfoCategoryId = customFieldInfoCategoryId;
		this.customFieldCategoryDataVO = customFieldCategoryDataVO;
		this.defaultValue = defaultValue;
		this.userComboType = userComboType;
		this.domainValComboType = domainValComboType;
		this.categoryName = categoryName;
		this.categoryId = categoryId;
		this.hardDeleteFlag = hardDeleteFlag;
		this.deleted = deleted;
		this.domainValuesToBeDeleted = domainValuesToBeDeleted;
		this.userId = userId;
		this.projectId = projectId;
		this.domainValue = domainValue;
		this.domainId = domainId;
		this.childCustomFieldDataVO = childCustomFieldDataVO;
		this.parentCustomFieldInfoDbId = parentCustomFieldInfoDbId;
		this.parentCustomFieldDataVO = parentCustomFieldDataVO;
		this.taskCustomType = taskCustomType;
		this.taskCustomValue = taskCustomValue;
		this.values = values;
		this.lovValues = lovValues;
		this.colWidth = colWidth;
		this.childCustomFieldInfoDbId = childCustomFieldInfoDbId;
		this.displayOrderInsideGroup = displayOrderInsideGroup;
		this.keyNo=keyNo;
		this.fieldName=fieldName;
		this.fieldType=fieldType;
		this.mandatory=mandatory;
		this.setFormulaFlag(formulaFlag);
		this.formulaScript = formulaScript;
	}

	/**
	 * Reads each getter of otherBean and passes the results to the full constructor in the same
	 * order, so a null otherBean throws NullPointerException; copy() is the variant that tolerates
	 * null.
	 */
	public CustomFieldDataVO(CustomFieldDataVO otherBean) {
		this(otherBean.getCustomFieldInfoDbId(), otherBean.getDomainCategoryId(), otherBean.getValidatorPattern(), otherBean.isParentFlag(), otherBean.getColumnName(), otherBean.getCustomFieldInfoCategoryId(), otherBean.getCustomFieldCategoryDataVO(), otherBean.getDefaultValue(), otherBean.isUserComboType(), otherBean.isDomainValComboType(), otherBean.getCategoryName(), otherBean.getCategoryId(), otherBean.isHardDeleteFlag(), otherBean.isDeleted(), otherBean.getDomainValuesToBeDeleted(), otherBean.getUserId(), otherBean.getProjectId(), otherBean.getDomainValue(), otherBean.getDomainId(), otherBean.getChildCustomFieldDataVO(), otherBean.getParentCustomFieldInfoDbId(), otherBean.getParentCustomFieldDataVO(), otherBean.getTaskCustomType(), otherBean.getTaskCustomValue(), otherBean.getValues(), otherBean.getLovValues(), otherBean.getColWidth(), otherBean.getChildCustomFieldInfoDbId(), otherBean.getDisplayOrderInsideGroup(), otherBean.getKeyNo(), otherBean.getFieldName(), otherBean.getFieldType(), otherBean.getMandatory(), otherBean.getFormulaFlag(), otherBean.getFormulaScript());
	}

	/**
	 * Ignores null. Copies every field, including formulaFlag and formulaScript, as the copy
	 * constructor does. Nested beans
	 * and lists are shared by reference, as in the constructor.
	 */
	public void copy(CustomFieldDataVO otherBean) {
		if (otherBean != null) {
			// Every field is overwritten, with null, false or 0 where otherBean has them, so
			// copy() replaces this bean's state wholesale and cannot merge just the set fields.
			setCustomFieldInfoDbId(otherBean.getCustomFieldInfoDbId());
			setDomainCategoryId(otherBean.getDomainCategoryId());
			setValidatorPattern(otherBean.getValidatorPattern());
			setParentFlag(otherBean.isParentFlag());
			setColumnName(otherBean.getColumnName());
			setCustomFieldInfoCategoryId(otherBean.getCustomFieldInfoCategoryId());
			setCustomFieldCategoryDataVO(otherBean.getCustomFieldCategoryDataVO());
			setDefaultValue(otherBean.getDefaultValue());
			setUserComboType(otherBean.isUserComboType());
			setDomainValComboType(otherBean.isDomainValComboType());
			setCategoryName(otherBean.getCategoryName());
			setCategoryId(otherBean.getCategoryId());
			setHardDeleteFlag(otherBean.isHardDeleteFlag());
			setDeleted(otherBean.isDeleted());
			setDomainValuesToBeDeleted(otherBean.getDomainValuesToBeDeleted());
			setUserId(otherBean.getUserId());
			setProjectId(otherBean.getProjectId());
			setDomainValue(otherBean.getDomainValue());
			setDomainId(otherBean.getDomainId());
			// Only the reference moves: the child's own parent link is left as it was and is not
			// pointed at this bean.
			setChildCustomFieldDataVO(otherBean.getChildCustomFieldDataVO());
			setParentCustomFieldInfoDbId(otherBean.getParentCustomFieldInfoDbId());
			setParentCustomFieldDataVO(otherBean.getParentCustomFieldDataVO());
			setTaskCustomType(otherBean.getTaskCustomType());
			setTaskCustomValue(otherBean.getTaskCustomValue());
			setValues(otherBean.getValues());
			setLovValues(otherBean.getLovValues());
			setColWidth(otherBean.getColWidth());
			setChildCustomFieldInfoDbId(otherBean.getChildCustomFieldInfoDbId());
			setDisplayOrderInsideGroup(otherBean.getDisplayOrderInsideGroup());
			setKeyNo(otherBean.getKeyNo());
			setFieldName(otherBean.getFieldName());
			setFieldType(otherBean.getFieldType());
			setMandatory(otherBean.getMandatory());
			setFormulaFlag(otherBean.getFormulaFlag());
			setFormulaScript(otherBean.getFormulaScript());
		}
	}

	public Long getCustomFieldInfoDbId() {
		return customFieldInfoDbId;
	}

	public void setCustomFieldInfoDbId(Long customFieldInfoDbId) {
		this.customFieldInfoDbId = customFieldInfoDbId;
	}

	public String getDomainCategoryId() {
		return domainCategoryId;
	}

	public void setDomainCategoryId(String domainCategoryId) {
		this.domainCategoryId = domainCategoryId;
	}

	public String getValidatorPattern() {
		return validatorPattern;
	}

	public void setValidatorPattern(String validatorPattern) {
		this.validatorPattern = validatorPattern;
	}

	public boolean isParentFlag() {
		return parentFlag;
	}

	public void setParentFlag(boolean parentFlag) {
		this.parentFlag = parentFlag;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public Long getCustomFieldInfoCategoryId() {
		return customFieldInfoCategoryId;
	}

	public void setCustomFieldInfoCategoryId(Long customFieldInfoCategoryId) {
		this.customFieldInfoCategoryId = customFieldInfoCategoryId;
	}

	public CustomFieldCategoryDataVO getCustomFieldCategoryDataVO() {
		return customFieldCategoryDataVO;
	}

	public void setCustomFieldCategoryDataVO(CustomFieldCategoryDataVO customFieldCategoryDataVO) {
		this.customFieldCategoryDataVO = customFieldCategoryDataVO;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean isUserComboType() {
		return userComboType;
	}

	public void setUserComboType(boolean userComboType) {
		this.userComboType = userComboType;
	}

	public boolean isDomainValComboType() {
		return domainValComboType;
	}

	public void setDomainValComboType(boolean domainValComboType) {
		this.domainValComboType = domainValComboType;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public Long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}

	public boolean isHardDeleteFlag() {
		return hardDeleteFlag;
	}

	public void setHardDeleteFlag(boolean hardDeleteFlag) {
		this.hardDeleteFlag = hardDeleteFlag;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public String getDomainValuesToBeDeleted() {
		return domainValuesToBeDeleted;
	}

	public void setDomainValuesToBeDeleted(String domainValuesToBeDeleted) {
		this.domainValuesToBeDeleted = domainValuesToBeDeleted;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public long getProjectId() {
		return projectId;
	}

	public void setProjectId(long projectId) {
		this.projectId = projectId;
	}

	public String getDomainValue() {
		return domainValue;
	}

	public void setDomainValue(String domainValue) {
		this.domainValue = domainValue;
	}

	public String getDomainId() {
		return domainId;
	}

	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}

	public CustomFieldDataVO getChildCustomFieldDataVO() {
		return childCustomFieldDataVO;
	}

	public void setChildCustomFieldDataVO(CustomFieldDataVO childCustomFieldDataVO) {
		this.childCustomFieldDataVO = childCustomFieldDataVO;
	}

	public long getParentCustomFieldInfoDbId() {
		return parentCustomFieldInfoDbId;
	}

	public void setParentCustomFieldInfoDbId(long parentCustomFieldInfoDbId) {
		this.parentCustomFieldInfoDbId = parentCustomFieldInfoDbId;
	}

	public CustomFieldDataVO getParentCustomFieldDataVO() {
		return parentCustomFieldDataVO;
	}

	public void setParentCustomFieldDataVO(CustomFieldDataVO parentCustomFieldDataVO) {
		this.parentCustomFieldDataVO = parentCustomFieldDataVO;
	}

	public String getTaskCustomType() {
		return taskCustomType;
	}

	public void setTaskCustomType(String taskCustomType) {
		this.taskCustomType = taskCustomType;
	}

	public String getTaskCustomValue() {
		return taskCustomValue;
	}

	public void setTaskCustomValue(String taskCustomValue) {
		this.taskCustomValue = taskCustomValue;
	}

	/**
	 * Returns the internal list itself, so a caller that adds or removes rows changes this bean
	 * and any bean sharing the list.
	 */
	public ArrayList<Object[]> getValues() {
		return values;
	}

	public void setValues(ArrayList<Object[]> values) {
		this.values = values;
	}

	/**
	 * Also returns the stored list unchanged, with the same sharing as getValues.
	 */
	public List getLovValues() {
		return lovValues;
	}

	public void setLovValues(List lovValues) {
		this.lovValues = lovValues;
	}

	public int getColWidth() {
		return colWidth;
	}

	public void setColWidth(int colWidth) {
		this.colWidth = colWidth;
	}

	public long getChildCustomFieldInfoDbId() {
		return childCustomFieldInfoDbId;
	}

	public void setChildCustomFieldInfoDbId(long childCustomFieldInfoDbId) {
		this.childCustomFieldInfoDbId = childCustomFieldInfoDbId;
	}

	public Integer getDisplayOrderInsideGroup() {
		return displayOrderInsideGroup;
	}

	public void setDisplayOrderInsideGroup(Integer displayOrderInsideGroup) {
		this.displayOrderInsideGroup = displayOrderInsideGroup;
	}

	public String getKeyNo() {
		return keyNo;
	}

	public void setKeyNo(String keyNo) {
		this.keyNo = keyNo;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getMandatory() {
		return mandatory;
	}

	public void setMandatory(String mandatory) {
		this.mandatory = mandatory;
	}

	public String getFormulaScript() {
		return formulaScript;
	}

	/**
	 * Stores the script text as given; nothing in this class runs or validates it.
	 */
	public void setFormulaScript(String formulaScript) {
		this.formulaScript = formulaScript;
	}

	public String getFormulaFlag() {
		return formulaFlag;
	}

	/**
	 * Both constructors call this setter, so any logic added here also runs during construction,
	 * with null in the no-argument case.
	 */
	public void setFormulaFlag(String formulaFlag) {
		this.formulaFlag = formulaFlag;
	}

}
