/*
 * Describes one custom field: a label, column name and column type, mandatory and delete markers,
 * a validator pattern, a display order, and links to a project, an entity type, a
 * CustomFieldInfoCategory and a DomainValuesCategory named columnValues. It also holds
 * UserCustFieldMap and TransactionStep sets, strings named gridColumnField, logicAndMailField and
 * solrSearchField, formula data, and one parent and one child CustomFieldInfo. Equality and
 * hashing depend only on id. The class has no nested Factory, so instances come from subclasses
 * such as CustomFieldInfoImpl.
 */
package com.tcs.stest.base.entity;

public abstract class CustomFieldInfo implements java.io.Serializable {

    /**
     * java.io.Serializable constant
     */
    private static final long serialVersionUID = -3857009957945782057L;

    private java.lang.String label;
    private java.lang.String columnName;
    private java.lang.String columnType;
    /**
     * mandatory and deleteFlag are strings with no value checks, so any text or null is stored as
     * given.
     */
    private java.lang.String mandatory;
    /**
     * validatorPattern is only stored here; nothing in this class compiles or applies it.
     */
    private java.lang.String validatorPattern;
    private java.lang.String deleteFlag;
    /**
     * displayOrder is a boxed Integer and may be null, so code that sorts by it has to handle the
     * null case.
     */
    private java.lang.Integer displayOrder;
    private java.lang.Long id;

    /**
     * @return label
     */
    public java.lang.String getLabel() {
	return this.label;
    }

    /**
     * @param label
     */
    public void setLabel(final java.lang.String label) {
	this.label = label;
    }

    /**
     * @return columnName
     */
    public java.lang.String getColumnName() {
	return this.columnName;
    }

    /**
     * @param columnName
     */
    public void setColumnName(final java.lang.String columnName) {
	this.columnName = columnName;
    }

    /**
     * @return columnType
     */
    public java.lang.String getColumnType() {
	return this.columnType;
    }

    /**
     * @param columnType
     */
    public void setColumnType(final java.lang.String columnType) {
	this.columnType = columnType;
    }

    /**
     * @return mandatory
     */
    public java.lang.String getMandatory() {
	return this.mandatory;
    }

    /**
     * @param mandatory
     */
    public void setMandatory(final java.lang.String mandatory) {
	this.mandatory = mandatory;
    }

    /**
     * @return validatorPattern
     */
    public java.lang.String getValidatorPattern() {
	return this.validatorPattern;
    }

    /**
     * @param validatorPattern
     */
    public void setValidatorPattern(final java.lang.String validatorPattern) {
	this.validatorPattern = validatorPattern;
    }

    /**
     * @return deleteFlag
     */
    public java.lang.String getDeleteFlag() {
	return this.deleteFlag;
    }

    /**
     * @param deleteFlag
     */
    public void setDeleteFlag(final java.lang.String deleteFlag) {
	this.deleteFlag = deleteFlag;
    }

    /**
     * @return displayOrder
     */
    public java.lang.Integer getDisplayOrder() {
	return this.displayOrder;
    }

    /**
     * @param displayOrder
     */
    public void setDisplayOrder(final java.lang.Integer displayOrder) {
	this.displayOrder = displayOrder;
    }

    /**
     * @return id
     */
    public java.lang.Long getId() {
	return this.id;
    }

    /**
     * @param id
     */
    public void setId(final java.lang.Long id) {
	this.id = id;
    }

    /**
     * Starts as an empty HashSet, and the getter returns this same set, so callers change the
     * entity when they add to it. A null passed to the setter replaces the set with null.
     */
    private java.util.Collection<com.tcs.stest.base.entity.UserCustFieldMap> userCustFieldMap = new java.util.HashSet<com.tcs.stest.base.entity.UserCustFieldMap>();

    /**
     * @return userCustFieldMap
     */
    public java.util.Collection<com.tcs.stest.base.entity.UserCustFieldMap> getUserCustFieldMap() {

	return userCustFieldMap;
    }

    /**
     * @param userCustFieldMap
     */
    public void setUserCustFieldMap(final java.util.Collection<com.tcs.stest.base.entity.UserCustFieldMap> userCustFieldMap) {

	this.userCustFieldMap = userCustFieldMap;
    }

    private com.tcs.stest.base.entity.DomainValues entityType;

    /**
     * @return entityType
     */
    public com.tcs.stest.base.entity.DomainValues getEntityType() {
	return this.entityType;
    }

    /**
     * @param entityType
     */
    public void setEntityType(final com.tcs.stest.base.entity.DomainValues entityType) {
	this.entityType = entityType;
    }

    private com.tcs.stest.base.entity.Project project;

    /**
     * @return project
     */
    public com.tcs.stest.base.entity.Project getProject() {
	return this.project;
    }

    /**
     * @param project
     */
    public void setProject(final com.tcs.stest.base.entity.Project project) {
	this.project = project;
    }

    /**
     * Null unless set, and nothing here ties this category to the field's columnType string.
     */
    private com.tcs.stest.base.entity.DomainValuesCategory columnValues;

    /**
     * @return columnValues
     */
    public com.tcs.stest.base.entity.DomainValuesCategory getColumnValues() {
	return this.columnValues;
    }

    /**
     * @param columnValues
     */
    public void setColumnValues(final com.tcs.stest.base.entity.DomainValuesCategory columnValues) {
	this.columnValues = columnValues;
    }

    /**
     * This is a back reference to the owning category. CustomFieldInfoCategory keeps its own
     * customFiieldInfo set, and setting this field does not add the entity to that set.
     */
    private com.tcs.stest.base.entity.CustomFieldInfoCategory customFieldInfoCategory;

    /**
     * @return customFieldInfoCategory
     */
    public com.tcs.stest.base.entity.CustomFieldInfoCategory getCustomFieldInfoCategory() {
	return this.customFieldInfoCategory;
    }

    /**
     * @param customFieldInfoCategory
     */
    public void setCustomFieldInfoCategory(final com.tcs.stest.base.entity.CustomFieldInfoCategory customFieldInfoCategory) {
	this.customFieldInfoCategory = customFieldInfoCategory;
    }

    private java.lang.String gridColumnField;

    /**
     * @return the gridColumnField
     */
    public java.lang.String getGridColumnField() {
	return this.gridColumnField;
    }

    /**
     * @param gridColumnField
     *            the gridColumnField to set
     */
    public void setGridColumnField(final java.lang.String gridColumnField) {
	this.gridColumnField = gridColumnField;
    }

    private java.lang.String logicAndMailField;

    /**
     * @return the logicAndMailField
     */
    public java.lang.String getLogicAndMailField() {
	return this.logicAndMailField;
    }

    /**
     * @param logicAndMailField
     *            the logicAndMailField to set
     */
    public void setLogicAndMailField(final java.lang.String logicAndMailField) {
	this.logicAndMailField = logicAndMailField;
    }

    private java.lang.String solrSearchField;

    /**
     * @return the solrSearchField
     */
    public java.lang.String getSolrSearchField() {
	return this.solrSearchField;
    }

    /**
     * @param solrSearchField
     *            the solrSearchField to set
     */
    public void setSolrSearchField(final java.lang.String solrSearchField) {
	this.solrSearchField = solrSearchField;
    }

    /**
     * The parent and child fields are two independent single references. Setting one on an object
     * does not set the other on the linked object, so a caller must update both ends to keep them
     * consistent.
     */
    private com.tcs.stest.base.entity.CustomFieldInfo parentCustomFieldInfo;

    /**
     * @return parentCustomFieldInfo
     */
    public com.tcs.stest.base.entity.CustomFieldInfo getParentCustomFieldInfo() {
	return this.parentCustomFieldInfo;
    }

    /**
     * @param parentCustomFieldInfo
     */
    public void setParentCustomFieldInfo(final com.tcs.stest.base.entity.CustomFieldInfo parentCustomFieldInfo) {
	this.parentCustomFieldInfo = parentCustomFieldInfo;
    }

    private CustomFieldInfo childCustomFieldInfo;

    /**
     * @return childCustomFieldInfo
     */
    public CustomFieldInfo getChildCustomFieldInfo() {

	return childCustomFieldInfo;
    }

    /**
     * @param childCustomFieldInfo
     */
    public void setChildCustomFieldInfo(final CustomFieldInfo childCustomFieldInfo) {

	this.childCustomFieldInfo = childCustomFieldInfo;
    }

    /**
     * Holds TransactionStep objects from the workflow package. The set starts empty and is shared
     * with callers through the getter rather than copied.
     */
    private java.util.Collection<com.tcs.stest.base.entity.workflow.TransactionStep> transactionStep = new java.util.HashSet<com.tcs.stest.base.entity.workflow.TransactionStep>();

    /**
     * @return transactionStep
     */
    public java.util.Collection<com.tcs.stest.base.entity.workflow.TransactionStep> getTransactionStep() {
	return this.transactionStep;
    }

    /**
     * @param transactionStep
     */
    public void setTransactionStep(final java.util.Collection<com.tcs.stest.base.entity.workflow.TransactionStep> transactionStep) {
	this.transactionStep = transactionStep;
    }

    /**
     * True for the same object, or for another CustomFieldInfo with an equal non-null id. Label,
     * column and project are not compared, so two unsaved definitions for the same column are
     * unequal.
     */
    public boolean equals(Object object) {
	if (this == object) {
	    return true;
	}
	if (!(object instanceof CustomFieldInfo)) {
	    return false;
	}
	final CustomFieldInfo that = (CustomFieldInfo) object;
	if ((this.id != null) && (that.getId() != null) && (this.id).equals(that.getId())) {
	    return true;
	}
	return false;
    }

    public int hashCode() {
	int hashCode = 0;
	// For id 42L this gives 29*0 + 42 = 42, and a null id gives 0. An instance added before its id
	// is set to a hash set, such as a category's customFiieldInfo set, is filed under 0.
	hashCode = (29 * hashCode) + ((this.id == null) ? 0 : this.id.hashCode());
	return hashCode;
    }

    /*
     * To identify a field is a formula field or normal field
     */
    private String formulaFlag;
    /**
     * formulaScript is only stored as text; nothing here evaluates it or checks it against
     * formulaFlag.
     */
    private String formulaScript;

    /**
     * @return the formulaFlag
     */
    public String getFormulaFlag() {

	return formulaFlag;
    }

    /**
     * @param formulaFlag
     *            the formulaFlag to set
     */
    public void setFormulaFlag(String formulaFlag) {

	this.formulaFlag = formulaFlag;
    }

    /**
     * @return the formulaScript
     */
    public String getFormulaScript() {

	return formulaScript;
    }

    /**
     * @param formulaScript
     *            the formulaScript to set
     */
    public void setFormulaScript(String formulaScript) {

	this.formulaScript = formulaScript;
    }

}
