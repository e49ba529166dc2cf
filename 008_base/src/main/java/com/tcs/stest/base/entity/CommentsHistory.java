/*
 * Keeps one change entry for a property. entityType and entityId identify a record, propertyKey
 * names the property, oldValue and newValue hold text before and after, and modifiedBy and
 * modifiedOn record who changed it and when. Every field has a getter and setter that make no
 * checks. Equality and hashing use only id. The nested Factory offers two builders of
 * CommentsHistoryImpl, one that sets the old and new values and one that does not.
 */
package com.tcs.stest.base.entity;

public abstract class CommentsHistory implements java.io.Serializable {
    
    /** java.io.Serializable constant */
    private static final long serialVersionUID = 1219394196362581545L;
    
    private java.lang.Long entityId;
    private java.sql.Timestamp modifiedOn;
    /**
     * newValue and oldValue are free text with no length or format checks here, and either one may
     * be null.
     */
    private java.lang.String newValue;
    private java.lang.String oldValue;
    private java.lang.String propertyKey;
    private java.lang.Long id;
    private com.tcs.stest.base.entity.AppUser modifiedBy;
    /**
     * entityType is a DomainValues reference, so the kind of record is given by a DomainValues
     * object rather than a string or a fixed set of constants.
     */
    private com.tcs.stest.base.entity.DomainValues entityType;
    
    /**
     * @return  entityId
     */
    public java.lang.Long getEntityId() {
        return this.entityId;
    }
    /**
     * @param  entityId
     */
    public void setEntityId(final java.lang.Long entityId) {
        this.entityId = entityId;
    }
    
    /**
     * @return  modifiedOn
     */
    public java.sql.Timestamp getModifiedOn() {
        return this.modifiedOn;
    }
    /**
     * @param  modifiedOn
     */
    public void setModifiedOn(final java.sql.Timestamp modifiedOn) {
        this.modifiedOn = modifiedOn;
    }
    
    /**
     * @return  newValue
     */
    public java.lang.String getNewValue() {
        return this.newValue;
    }
    /**
     * @param  newValue
     */
    public void setNewValue(final java.lang.String newValue) {
        this.newValue = newValue;
    }
    
    /**
     * @return  oldValue
     */
    public java.lang.String getOldValue() {
        return this.oldValue;
    }
    /**
     * @param  oldValue
     */
    public void setOldValue(final java.lang.String oldValue) {
        this.oldValue = oldValue;
    }
    
    /**
     * @return  propertyKey
     */
    public java.lang.String getPropertyKey() {
        return this.propertyKey;
    }
    /**
     * @param  propertyKey
     */
    public void setPropertyKey(final java.lang.String propertyKey) {
        this.propertyKey = propertyKey;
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
     * @return  modifiedBy
     */
    public com.tcs.stest.base.entity.AppUser getModifiedBy() {
        return this.modifiedBy;
    }
    /**
     * @param  modifiedBy
     */
    public void setModifiedBy(final com.tcs.stest.base.entity.AppUser modifiedBy) {
        this.modifiedBy = modifiedBy;
    }
    
    /**
     * @return  entityType
     */
    public com.tcs.stest.base.entity.DomainValues getEntityType() {
        return this.entityType;
    }
    /**
     * @param  entityType
     */
    public void setEntityType(final com.tcs.stest.base.entity.DomainValues entityType) {
        this.entityType = entityType;
    }
    

    /**
     * True only for the same object, or for another CommentsHistory with an equal non-null id. Two
     * entries with the same property, values and time but different or missing ids are unequal.
     */
    public boolean equals(Object object) {
        if(this == object) { return true; }
        if(!(object instanceof CommentsHistory)) { return false; }
        final CommentsHistory that = (CommentsHistory) object;
        if(this.id != null && that.getId() != null && this.id.equals(that.getId())) {
            return true;
        }
        return false;
    }
    
    public int hashCode() {
        int hashCode = 0;
        // With id 7L the result is 29*0 + 7 = 7, and a null id gives 0. Setting the id after an
        // entry is put in a hash-based collection changes where it should be filed.
        hashCode = 29 * hashCode + (this.id == null ? 0 : this.id.hashCode());
    	return hashCode;
    }
    
    /**
     * Factory to create new instances
     */
    public static final class Factory {
        
        /**
         * @return
         *      a new, empty instance of <code>CommentsHistory</code>.
         */
        public static CommentsHistory newInstance() {
            // Every field of the returned CommentsHistoryImpl starts null.
            return new com.tcs.stest.base.entity.CommentsHistoryImpl();
        } 
        
        /**
         * Leaves newValue, oldValue and id null. modifiedBy is the only parameter not declared
         * final, which has no effect on the caller.
         */
        public static CommentsHistory newInstance(final java.lang.Long entityId,
                final java.sql.Timestamp modifiedOn,
                final java.lang.String propertyKey,
                com.tcs.stest.base.entity.AppUser modifiedBy,
                final com.tcs.stest.base.entity.DomainValues entityType) {
            
            final CommentsHistory entity = new com.tcs.stest.base.entity.CommentsHistoryImpl();
            entity.setEntityId(entityId);
            entity.setModifiedOn(modifiedOn);
            entity.setPropertyKey(propertyKey);
            entity.setModifiedBy(modifiedBy);
            entity.setEntityType(entityType);
            return entity;
            
        } 
        
        /**
         * Same as the five-argument builder, but it also stores newValue and oldValue. newValue
         * comes before oldValue in the parameter list, so swapping those two arguments records the
         * change backwards.
         */
        public static CommentsHistory newInstance(final java.lang.Long entityId,
                final java.sql.Timestamp modifiedOn,
                final java.lang.String newValue,
                final java.lang.String oldValue,
                final java.lang.String propertyKey,
                com.tcs.stest.base.entity.AppUser modifiedBy,
                final com.tcs.stest.base.entity.DomainValues entityType) {
            
            final CommentsHistory entity = new com.tcs.stest.base.entity.CommentsHistoryImpl();
            entity.setEntityId(entityId);
            entity.setModifiedOn(modifiedOn);
            entity.setNewValue(newValue);
            entity.setOldValue(oldValue);
            entity.setPropertyKey(propertyKey);
            entity.setModifiedBy(modifiedBy);
            entity.setEntityType(entityType);
            return entity;
            
        } 
        
    }
 
}
