package com.tcs.stest.alm.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * <CODE>FieldMappings</CODE> represents field_mappings entity.
 */
public abstract class FieldMappings implements Serializable {

    /**
     * serial version uid.
     */
    private static final long serialVersionUID = 2622234096175650691L;

    /**
     * <CODE>FieldMappings</CODE> constructor.
     */
    public FieldMappings() {
    }

    /**
     * Created On.
     */
    private Timestamp createdOn;

    /**
     * Return Created On.
     * @return createdOn
     */
    public Timestamp getCreatedOn() {
      // Null until set; only the full factory overload fills it.
      return createdOn;
    }

    /**
     * Sets the Created On.
     * @param createdOn createdOn
     */
    public void setCreatedOn(final Timestamp createdOn) {
      this.createdOn = createdOn;
    }

    /**
     * id.
     */
    private Long id;

    /**
     * Return id.
     * @return id
     */
    public Long getId() {
      return id;
    }

    /**
     * Sets the id.
     * @param id id
     */
    public void setId(final Long id) {
      this.id = id;
    }

    /**
     * {@link com.tcs.stest.base.entity.Project Project} 1:1 relationship.
     */
    private com.tcs.stest.base.entity.Project project;

    /**
     * Returns the project.
     * @return Project
     */
    public com.tcs.stest.base.entity.Project getProject() {
      return project;
    }

    /**
     * Set the project.
     * @param project project
     */
    public void setProject(final com.tcs.stest.base.entity.Project project) {
      this.project = project;
    }

    /**
     * {@link com.tcs.stest.base.entity.DomainValues From Field } 1:1 relationship.
     */
    private com.tcs.stest.base.entity.DomainValues fromField;

    /**
     * Returns the From field.
     * @return From Field
     */
    public com.tcs.stest.base.entity.DomainValues getFromField() {
      return fromField;
    }

    /**
     * Set the From field.
     * @param fromField fromField
     */
    public void setFromField(final com.tcs.stest.base.entity.DomainValues fromField) {
      this.fromField = fromField;
    }

    /**
     * {@link com.tcs.stest.base.entity.DomainValues To Field } 1:1 relationship.
     */
    private com.tcs.stest.base.entity.DomainValues toField;

    /**
     * Returns the To field.
     * @return To Field
     */
    public com.tcs.stest.base.entity.DomainValues getToField() {
      return toField;
    }

    /**
     * Set the To field.
     * @param toField toField
     */
    public void setToField(final com.tcs.stest.base.entity.DomainValues toField) {
      this.toField = toField;
    }

    /**
     * {@link com.tcs.stest.base.entity.DomainValues Mapping Type} 1:1 relationship.
     */
    private com.tcs.stest.base.entity.DomainValues mappingType;

    /**
     * Returns the Mapping Type.
     * @return Mapping Type
     */
    public com.tcs.stest.base.entity.DomainValues getMappingType() {
      return mappingType;
    }

    /**
     * Set the Mapping Type.
     * @param mappingType mappingType
     */
    public void setMappingType(final com.tcs.stest.base.entity.DomainValues mappingType) {
      this.mappingType = mappingType;
    }

    /**
     * From CustField.
     */
    private com.tcs.stest.alm.entity.CustomFieldInfo fromCustField;

    /**
     * Returns the fromCustField.
     * @return fromCustField
     */
    public com.tcs.stest.alm.entity.CustomFieldInfo getFromCustField() {
      return fromCustField;
    }

    /**
     * Set the CustField.
     * @param fromCustField fromCustField
     */
    public void setFromCustField(final com.tcs.stest.alm.entity.CustomFieldInfo fromCustField) {
      this.fromCustField = fromCustField;
    }

    /**
     * To CustField.
     */
    private com.tcs.stest.alm.entity.CustomFieldInfo toCustField;

    /**
     * Returns the toCustField.
     * @return toCustField
     */
    public com.tcs.stest.alm.entity.CustomFieldInfo getToCustField() {
      return toCustField;
    }

    /**
     * Set the CustField.
     * @param toCustField toCustField
     */
    public void setToCustField(final com.tcs.stest.alm.entity.CustomFieldInfo toCustField) {
      this.toCustField = toCustField;
    }

    /**
     * CreatedBy.
     */
    private com.tcs.stest.base.entity.AppUser createdBy;

    /**
     * Returns the createdBy.
     * @return createdBy
     */
    public com.tcs.stest.base.entity.AppUser getCreatedBy() {
      return createdBy;
    }

    /**
     * Set the CreatedBy.
     * @param createdBy createdBy
     */
    public void setCreatedBy(final com.tcs.stest.base.entity.AppUser createdBy) {
      this.createdBy = createdBy;
    }

    /**
     * equals method.
     * @return boolean
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object object) {
        // Identity check first, so an instance with a null id still equals itself.
        if (this == object) {
            return true;
        }
        if (!(object instanceof FieldMappings)) {
            return false;
        }
        FieldMappings that = (FieldMappings)object;
        // Equal only when both ids are non-null and equal, so unsaved mappings stay distinct in
        // sets even when their from and to fields match.
        if (this.id !=null && that.getId()!=null && this.id.equals(that.getId())) {
            return true;
        }
        return false;
    }

    /**
     * <CODE>hashCode</CODE> method representation of the class.
     * @return int
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        int hashCode = 0;
        // The hash is the id hash alone (0 * 29 adds nothing), so an id of 3 gives 3 and a null id
        // gives 0. Set the id before adding the instance to a hash set.
        hashCode = hashCode * 29 + (this.id == null ? 0 : this.id.hashCode());
        return hashCode;
    }

    /**
     * A factory for creating FieldMappings objects.
     */
    public static final class Factory {

        /**
         * Gets a new instance of FieldMappings with the passed parameters set.
         * @return FieldMappings
         */
        public static FieldMappings newInstance() {
              // Every field starts null, because this class gives its fields no defaults.
              return new FieldMappingsImpl();
        }

        /**
         * Gets a new instance of FieldMappings with the passed parameters set.
         * @param createdOn
         * @param project
         * @param fromField
         * @param toField
         * @param mappingType
         * @param createdBy
         * @param toCustField
         * @param fromCustField
         * @return FieldMappings
         */
        public static FieldMappings newInstance(final Timestamp createdOn, final com.tcs.stest.base.entity.Project project, 
              final com.tcs.stest.base.entity.DomainValues fromField, final com.tcs.stest.base.entity.DomainValues toField, 
              final com.tcs.stest.base.entity.DomainValues mappingType, final com.tcs.stest.base.entity.AppUser createdBy,
              final com.tcs.stest.alm.entity.CustomFieldInfo toCustField, 
              final com.tcs.stest.alm.entity.CustomFieldInfo fromCustField) {

              // The factory leaves the id null.
              FieldMappings entity = new FieldMappingsImpl();
              entity.setCreatedOn(createdOn);
              entity.setProject(project);
              entity.setFromField(fromField);
              entity.setToField(toField);
              entity.setMappingType(mappingType);
              entity.setCreatedBy(createdBy);
              // The parameters come in to-then-from order, the reverse of the field order above;
              // keep callers in this order.
              entity.setToCustField(toCustField);
              entity.setFromCustField(fromCustField);
              return entity;
        }

    }

}
