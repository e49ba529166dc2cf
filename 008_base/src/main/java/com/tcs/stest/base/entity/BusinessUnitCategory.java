/*
 * Models a category of business units that can nest. Each category keeps a name and a description,
 * a set of BusinessUnit members, one parent category and a set of sub-categories, so categories
 * can be linked into a hierarchy. The upward and downward links are separate fields, so to attach
 * a child a caller must set the child's parent and also add it to the parent's sub-category set.
 * Identity rests only on id, and the nested Factory builds BusinessUnitCategoryImpl objects.
 */
package com.tcs.stest.base.entity;

public abstract class BusinessUnitCategory implements java.io.Serializable {
    
    /** java.io.Serializable constant */
    private static final long serialVersionUID = -4874811385937517472L;
            
    private java.lang.String name;
    private java.lang.String description;
    private java.lang.Long id;
    
    /**
     * @return  name
     */
    public java.lang.String getName() {
        return this.name;
    }
    /**
     * @param  name
     */
    public void setName(final java.lang.String name) {
        this.name = name;
    }
    
    /**
     * @return  description
     */
    public java.lang.String getDescription() {
        return this.description;
    }
    /**
     * @param  description
     */
    public void setDescription(final java.lang.String description) {
        this.description = description;
    }
    
    /**
     * @return  id
     */
    public java.lang.Long getId() {
        return this.id;
    }
    /**
     * @param  id
     */
    public void setId(final java.lang.Long id) {
        this.id = id;
    }
    
    /**
     * Starts as an empty HashSet, so a new category returns null here only if a caller passes null
     * to the setter. The getter returns the set itself, so adding to it changes this category
     * directly.
     */
    private java.util.Collection <com.tcs.stest.base.entity.BusinessUnit> 
        businessUnit = new java.util.HashSet<com.tcs.stest.base.entity.BusinessUnit>();
    /**
     * @return  businessUnit 
     */
    public java.util.Collection <com.tcs.stest.base.entity.BusinessUnit> getBusinessUnit() {
        return businessUnit;
    }
    /**
     * @param  businessUnit 
     */
    public void setBusinessUnit(final java.util.Collection <com.tcs.stest.base.entity.BusinessUnit> businessUnit) {
        this.businessUnit = businessUnit;
    }
    
    /**
     * Null when no parent is set. Nothing here stops a category from being given itself, or one of
     * its sub-categories, as its parent.
     */
    private com.tcs.stest.base.entity.BusinessUnitCategory parentBusinessUnitCategory;
    /**
     * @return  parentBusinessUnitCategory
     */
    public com.tcs.stest.base.entity.BusinessUnitCategory getParentBusinessUnitCategory() {
        return this.parentBusinessUnitCategory;
    }
    /**
     * @param  parentBusinessUnitCategory
     */
    public void setParentBusinessUnitCategory(final com.tcs.stest.base.entity.BusinessUnitCategory parentBusinessUnitCategory) {
        this.parentBusinessUnitCategory = parentBusinessUnitCategory;
    }
    /**
     * Members are held in a HashSet, which relies on the id-based equals and hashCode below.
     * Categories added before they have an id all hash to 0 and are kept apart only by object
     * identity.
     */
    private java.util.Collection <com.tcs.stest.base.entity.BusinessUnitCategory> 
        subBusinessUnitCategory = new java.util.HashSet<com.tcs.stest.base.entity.BusinessUnitCategory>();
    /**
     * @return  subBusinessUnitCategory 
     */
    public java.util.Collection <com.tcs.stest.base.entity.BusinessUnitCategory> getSubBusinessUnitCategory() {
        return subBusinessUnitCategory;
    }
    /**
     * @param  subBusinessUnitCategory 
     */
    public void setSubBusinessUnitCategory(final java.util.Collection <com.tcs.stest.base.entity.BusinessUnitCategory> subBusinessUnitCategory) {
        this.subBusinessUnitCategory = subBusinessUnitCategory;
    }

    /**
     * Matches the same object, or another BusinessUnitCategory with an equal non-null id. Name,
     * description and links are never compared, so two categories with the same name but different
     * ids are unequal.
     */
    public boolean equals(Object object) {
        if(this == object) { return true; }
        if(!(object instanceof BusinessUnitCategory)) { return false; }
        final BusinessUnitCategory that = (BusinessUnitCategory) object;
        if(this.id != null && that.getId() != null && this.id.equals(that.getId())) {
            return true;
        }
        return false;
    }
    
    public int hashCode() {
        int hashCode = 0;
        hashCode = 29 * hashCode + (this.id == null ? 0 : this.id.hashCode());
    	return hashCode;
    }
    
    /**
     * Factory to create new instances
     */
    public static final class Factory {
        
        /**
         * @return
         *      a new, empty instance of <code>BusinessUnitCategory</code>.
         */
        public static BusinessUnitCategory newInstance() {
            return new com.tcs.stest.base.entity.BusinessUnitCategoryImpl();
        } 
        
        /**
         * Sets only name and description; both collections keep their fresh empty HashSets, and
         * the parent stays null.
         */
        public static BusinessUnitCategory newInstance(final java.lang.String name,
                final java.lang.String description) {
            
            final BusinessUnitCategory entity = new com.tcs.stest.base.entity.BusinessUnitCategoryImpl();
            entity.setName(name);
            entity.setDescription(description);

            return entity;
        }
        
        /**
         * Stores the given collections as they are, without copying, so the caller and the entity
         * share them. Passing null leaves that field null instead of an empty set.
         */
        public static BusinessUnitCategory newInstance(final java.lang.String name,
                final java.lang.String description,
                final java.util.Collection<com.tcs.stest.base.entity.BusinessUnit> businessUnit,
                final com.tcs.stest.base.entity.BusinessUnitCategory parentBusinessUnitCategory,
                final java.util.Collection<com.tcs.stest.base.entity.BusinessUnitCategory> subBusinessUnitCategory) {
                    
                    final BusinessUnitCategory entity = new com.tcs.stest.base.entity.BusinessUnitCategoryImpl();
                    entity.setName(name);
                    entity.setDescription(description);
                    entity.setBusinessUnit(businessUnit);
                    entity.setParentBusinessUnitCategory(parentBusinessUnitCategory);
                    entity.setSubBusinessUnitCategory(subBusinessUnitCategory);
        
                    return entity;
            
        }
        
    }
 
}
