package com.tcs.stest.alm.entity.rplan;

/**
 * Audit row for a SetToCaseMap; the common audit fields and their setters come from AuditImpl.
 */
public abstract class SetToCaseMapAudit extends com.tcs.stest.alm.entity.AuditImpl {
    
    /**
     * Matches SetToCaseMapAuditImpl's value; keep both fixed.
     */
    private static final long serialVersionUID = 8748259298904009861L;
    
    private SetToCaseMap settocasemap;
    /**
     * @return SetToCaseMap
     */
    public SetToCaseMap getSettocasemap() {
        return this.settocasemap;
    }
    /**
     * @param settocasemap SetToCaseMap
     */
    public void setSettocasemap(SetToCaseMap settocasemap) {
        this.settocasemap = settocasemap;
    }
    
    
    /**
     * Determines whether the specified object is 'equal to' this object, as decided
     * by the superclass.
     *
     * @param object the Object to be compared to this object.
     * @return boolean indicating whether the specified Object is equal to this object
     */
    public boolean equals(Object object) {
        // The settocasemap link takes no part in equality; only the superclass rule applies.
        return super.equals(object);
    }
    
    /**
     * Returns the value of the hashCode for this object.
     *
     * @return int hashCode value for this object.
     */
    public int hashCode() {
        // Kept consistent with equals by also deferring to the superclass.
        return super.hashCode();
    }
    
    /**
     * The factory used to create instances of this class.
     */
    public static final class Factory {
        
        /**
         * Creates a new empty SetToCaseMapAudit instance.
         * @return SetToCaseMapAudit
         */
        public static SetToCaseMapAudit newInstance() {
            return new SetToCaseMapAuditImpl();
        }
        /**
         * Creates a new SetToCaseMapAudit instance given the required fields.
         * @param propertyKey String
         * @param modifiedOn java.sql.Timestamp
         * @param modifiedBy com.tcs.stest.base.entity.AppUser
         * @param settocasemap SetToCaseMap
         * @return SetToCaseMapAudit
         */
        public static SetToCaseMapAudit newInstance(
                final String propertyKey,
                final java.sql.Timestamp modifiedOn,
                final com.tcs.stest.base.entity.AppUser modifiedBy,
                final SetToCaseMap settocasemap) {
            // Leaves oldValue and newValue unset.
            SetToCaseMapAudit entity = new SetToCaseMapAuditImpl();
            entity.setPropertyKey(propertyKey);
            entity.setModifiedOn(modifiedOn);
            entity.setModifiedBy(modifiedBy);
            entity.setSettocasemap(settocasemap);
            return entity;
        }
        /**
         * Creates a new SetToCaseMapAudit instance given all required fields.
         * @param propertyKey String
         * @param oldValue String
         * @param newValue String
         * @param modifiedOn java.sql.Timestamp
         * @param modifiedBy com.tcs.stest.base.entity.AppUser
         * @param settocasemap SetToCaseMap
         * @return SetToCaseMapAudit
         */
        public static SetToCaseMapAudit newInstance(
                final String propertyKey,
                final String oldValue,
                final String newValue,
                final java.sql.Timestamp modifiedOn,
                final com.tcs.stest.base.entity.AppUser modifiedBy,
                final SetToCaseMap settocasemap) {
            // Superclass setters fill the audit fields before the map link is set.
            SetToCaseMapAudit entity = new SetToCaseMapAuditImpl();
            entity.setPropertyKey(propertyKey);
            entity.setOldValue(oldValue);
            entity.setNewValue(newValue);
            entity.setModifiedOn(modifiedOn);
            entity.setModifiedBy(modifiedBy);
            entity.setSettocasemap(settocasemap);
            return entity;
        }
        
    }
}
