/*
 * Groups custom field definitions. A category has a label, display order, delete flag and
 * textAreaFlag, holds a set of CustomFieldInfo entries, and links to a project, an entity type, a
 * sub-entity type and a CustomFieldInfoTab. Each field has a plain getter and setter with no
 * checks. Equality and hashing depend only on id. The class has no nested Factory, so instances
 * are made through subclasses such as CustomFieldInfoCategoryImpl.
 */
package com.tcs.stest.base.entity;

public abstract class CustomFieldInfoCategory implements java.io.Serializable {

    /**
     * java.io.Serializable constant
     */
    private static final long serialVersionUID = -8963332764769918618L;

    private java.lang.String label;
    private java.lang.String deleteFlag;
    /**
     * displayOrder is a boxed Integer and may be null.
     */
    private java.lang.Integer displayOrder;
    private java.lang.Long id;
    /**
     * textAreaFlag is a plain string, and its values are not checked.
     */
    private java.lang.String textAreaFlag;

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
     * @return textAreaFlag
     */
    public java.lang.String getTextAreaFlag() {
	return this.textAreaFlag;
    }

    /**
     * @param textAreaFlag
     */
    public void setTextAreaFlag(final java.lang.String textAreaFlag) {
	this.textAreaFlag = textAreaFlag;
    }

    /**
     * The set starts empty and is returned as is. Adding a CustomFieldInfo here does not set that
     * field's customFieldInfoCategory, so the caller must set both sides.
     */
    private java.util.Collection<com.tcs.stest.base.entity.CustomFieldInfo> customFiieldInfo = new java.util.HashSet<com.tcs.stest.base.entity.CustomFieldInfo>();

    /**
     * @return customFiieldInfo
     */
    public java.util.Collection<com.tcs.stest.base.entity.CustomFieldInfo> getCustomFiieldInfo() {
	return this.customFiieldInfo;
    }

    /**
     * @param customFiieldInfo
     */
    public void setCustomFiieldInfo(final java.util.Collection<com.tcs.stest.base.entity.CustomFieldInfo> customFiieldInfo) {
	this.customFiieldInfo = customFiieldInfo;
    }

    /**
     * subEntityType and entityType are both DomainValues references stored independently, and
     * nothing ties the sub-type to the entity type.
     */
    private com.tcs.stest.base.entity.DomainValues subEntityType;

    /**
     * @return subEntityType
     */
    public com.tcs.stest.base.entity.DomainValues getSubEntityType() {
	return this.subEntityType;
    }

    /**
     * @param subEntityType
     */
    public void setSubEntityType(final com.tcs.stest.base.entity.DomainValues subEntityType) {
	this.subEntityType = subEntityType;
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
     * The tab link is optional here, and null is stored as given.
     */
    private com.tcs.stest.base.entity.CustomFieldInfoTab customFieldInfoTab;

    /**
     * @return customFieldInfoTab
     */
    public com.tcs.stest.base.entity.CustomFieldInfoTab getCustomFieldInfoTab() {
	return this.customFieldInfoTab;
    }

    /**
     * @param customFieldInfoTab
     */
    public void setCustomFieldInfoTab(final com.tcs.stest.base.entity.CustomFieldInfoTab customFieldInfoTab) {
	this.customFieldInfoTab = customFieldInfoTab;
    }

    /**
     * True for the same object, or for another CustomFieldInfoCategory with an equal non-null id.
     * Categories without ids match only themselves, even when their labels and projects agree.
     */
    public boolean equals(Object object) {
	if (this == object) {
	    return true;
	}
	if (!(object instanceof CustomFieldInfoCategory)) {
	    return false;
	}
	final CustomFieldInfoCategory that = (CustomFieldInfoCategory) object;
	if ((this.id != null) && (that.getId() != null) && (this.id).equals(that.getId())) {
	    return true;
	}
	return false;
    }

    public int hashCode() {
	int hashCode = 0;
	// For id 3L this gives 29*0 + 3 = 3, the same as Long.hashCode for that value, and a null id
	// gives 0.
	hashCode = (29 * hashCode) + ((this.id == null) ? 0 : this.id.hashCode());
	return hashCode;
    }

}
