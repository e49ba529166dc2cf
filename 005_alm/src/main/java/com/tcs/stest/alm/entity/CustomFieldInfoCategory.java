/*
 * Holds one custom-field category as a serializable object: a label, a delete flag, a text-area
 * flag, a display order, entity and sub-entity types, an owning project and tab, and a collection
 * of custom field info. Identity rests only on the id, which equals and hashCode share. The nested
 * Factory is how callers get instances: it always builds the concrete CustomFieldInfoCategoryImpl
 * subclass and fills fields through the public setters.
 */
package com.tcs.stest.alm.entity;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;

public abstract class CustomFieldInfoCategory implements Serializable {

    private static final long serialVersionUID = -8963332764769918618L;

    public CustomFieldInfoCategory() {
    }

    private String label;

    public String getLabel() {
      return label;
    }

    public void setLabel(String label) {
      this.label = label;
    }

    private String deleteFlag;

    public String getDeleteFlag() {
      return deleteFlag;
    }

    public void setDeleteFlag(String deleteFlag) {
      this.deleteFlag = deleteFlag;
    }

    private Integer displayOrder;

    public Integer getDisplayOrder() {
      return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
      this.displayOrder = displayOrder;
    }

    private Long id;

    public Long getId() {
      return id;
    }

    public void setId(Long id) {
      this.id = id;
    }

    private String textAreaFlag;

    public String getTextAreaFlag() {
      return textAreaFlag;
    }

    public void setTextAreaFlag(String textAreaFlag) {
      this.textAreaFlag = textAreaFlag;
    }

    /**
     * Starts as an empty HashSet, so a fresh instance returns a non-null collection from the
     * getter. The setter stores the reference it is given rather than a copy, so later changes the
     * caller makes to that collection show through here.
     */
    private Collection customFiieldInfo = new HashSet();

    public Collection getCustomFiieldInfo() {
      return customFiieldInfo;
    }

    public void setCustomFiieldInfo(Collection customFiieldInfo) {
      this.customFiieldInfo = customFiieldInfo;
    }

    private com.tcs.stest.base.entity.DomainValues subEntityType;

    public com.tcs.stest.base.entity.DomainValues getSubEntityType() {
      return subEntityType;
    }

    public void setSubEntityType(com.tcs.stest.base.entity.DomainValues subEntityType) {
      this.subEntityType = subEntityType;
    }

    private com.tcs.stest.base.entity.DomainValues entityType;

    public com.tcs.stest.base.entity.DomainValues getEntityType() {
      return entityType;
    }

    public void setEntityType(com.tcs.stest.base.entity.DomainValues entityType) {
      this.entityType = entityType;
    }

    private com.tcs.stest.base.entity.Project project;

    public com.tcs.stest.base.entity.Project getProject() {
      return project;
    }

    public void setProject(com.tcs.stest.base.entity.Project project) {
      this.project = project;
    }

    private com.tcs.stest.alm.entity.CustomFieldInfoTab customFieldInfoTab;

    public com.tcs.stest.alm.entity.CustomFieldInfoTab getCustomFieldInfoTab() {
      return customFieldInfoTab;
    }

    public void setCustomFieldInfoTab(com.tcs.stest.alm.entity.CustomFieldInfoTab customFieldInfoTab) {
      this.customFieldInfoTab = customFieldInfoTab;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof CustomFieldInfoCategory)) {
            return false;
        }
        CustomFieldInfoCategory that = (CustomFieldInfoCategory)object;
        // Equality depends only on id, read from the other object through getId(). Two objects
        // with ids 5 and 5 are equal even when their labels differ. If either id is null, the
        // result is false unless both references are the same object, so two unsaved instances are
        // never equal.
        if (this.id!=null && that.getId()!=null && this.id.equals(that.getId())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hashCode = 0;
        // Starting from 0, 0 * 29 adds nothing, so the result is just the id's hash: id 7 gives 7,
        // and a null id gives 0. Objects that are equal share a non-null id, so their hash codes
        // match. Changing the id after the object is placed in a HashSet moves it to a different
        // bucket.
        hashCode = hashCode * 29 + (this.id == null ? 0 : this.id.hashCode());
        return hashCode;
    }

    /**
     * A factory for creating CustomFieldInfoCategory objects.
     */
    public static final class Factory {

        /**
         * Gets a new instance of CustomFieldInfoCategory with the passed parameters set.
         *
         * @return CustomFieldInfoCategory
         */
        public static CustomFieldInfoCategory newInstance() {
              // Every field is left at its default: customFiieldInfo is an empty set and the rest
              // are null, including id.
              return new CustomFieldInfoCategoryImpl();
        }

        /**
         * Gets a new instance of CustomFieldInfoCategory with the passed parameters set.
         *
        * @param label label
        * @param deleteFlag deleteFlag
        * @param entityType entityType
        * @param project project
        * @return CustomFieldInfoCategory
         */
        public static CustomFieldInfoCategory newInstance(String label, String deleteFlag, com.tcs.stest.base.entity.DomainValues entityType, com.tcs.stest.base.entity.Project project) {

              // The id is left null, so the returned object equals only itself until an id is
              // assigned.
              CustomFieldInfoCategory entity = new CustomFieldInfoCategoryImpl();
              entity.setLabel(label);
              entity.setDeleteFlag(deleteFlag);
              entity.setEntityType(entityType);
              entity.setProject(project);
              return entity;
        }

        /**
         * Gets a new instance of CustomFieldInfoCategory with the passed parameters set.
         *
        * @param label label
        * @param deleteFlag deleteFlag
        * @param displayOrder displayOrder
        * @param customFiieldInfo customFiieldInfo
        * @param subEntityType subEntityType
        * @param entityType entityType
        * @param project project
        * @param customFieldInfoTab customFieldInfoTab
        * @return CustomFieldInfoCategory
         */
        public static CustomFieldInfoCategory newInstance(String label, String deleteFlag, Integer displayOrder, Collection customFiieldInfo, com.tcs.stest.base.entity.DomainValues subEntityType, com.tcs.stest.base.entity.DomainValues entityType, com.tcs.stest.base.entity.Project project, com.tcs.stest.alm.entity.CustomFieldInfoTab customFieldInfoTab) {

              CustomFieldInfoCategory entity = new CustomFieldInfoCategoryImpl();
              entity.setLabel(label);
              entity.setDeleteFlag(deleteFlag);
              entity.setDisplayOrder(displayOrder);
              // Replaces the default empty set with the argument. Passing null makes
              // getCustomFiieldInfo return null.
              entity.setCustomFiieldInfo(customFiieldInfo);
              entity.setSubEntityType(subEntityType);
              entity.setEntityType(entityType);
              entity.setProject(project);
              entity.setCustomFieldInfoTab(customFieldInfoTab);
              return entity;
        }

    }

}
