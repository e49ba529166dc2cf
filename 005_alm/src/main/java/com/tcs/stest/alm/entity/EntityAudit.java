package com.tcs.stest.alm.entity;

import java.sql.Timestamp;

/**
 * <CODE>EntityAudit</CODE> represents entity entity.
 */
public abstract class EntityAudit extends AuditImpl {

    /**
     * serial version uid.
     */
    private static final long serialVersionUID = 9046850353573818326L;

    /**
     * <CODE>EntityAudit</CODE> constructor.
     */
    public EntityAudit() {
    }

    /**
     * <CODE>com.tcs.stest.base.entity.PathMap</CODE> 1:1 relationship.
     */
    private com.tcs.stest.base.entity.PathMap pathMap;

    /**
     * Returns the pathMap.
     * @return com.tcs.stest.base.entity.PathMap
     */
    public com.tcs.stest.base.entity.PathMap getPathMap() {
      return pathMap;
    }

    /**
     * Set the pathMap.
     * @param pathMap pathMap
     */
    public void setPathMap(final com.tcs.stest.base.entity.PathMap pathMap) {
      this.pathMap = pathMap;
    }

    /**
     * equals method.
     * @return boolean
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object object) {
        // Equality is left wholly to AuditImpl, so pathMap plays no part in it.
        return super.equals(object);
    }

    /**
     * <CODE>hashCode</CODE> method representation of the class.
     * @return int
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Kept in step with equals; pathMap plays no part in the hash either.
        return super.hashCode();
    }

    /**
     * A factory for creating EntityAudit objects.
     */
    public static final class Factory {

        /**
         * Gets a new instance of EntityAudit with the passed parameters set.
         * @return EntityAudit
         */
        public static EntityAudit newInstance() {
              return new EntityAuditImpl();
        }

        /**
         * Gets a new instance of EntityAudit with the passed parameters set.
         * @param propertyKey
         * @param modifiedOn
         * @param modifiedBy
         * @param auditType
         * @param pathMap
         * @return EntityAudit
         */
        public static EntityAudit newInstance(final String propertyKey, final Timestamp modifiedOn, 
              final com.tcs.stest.base.entity.AppUser modifiedBy, final com.tcs.stest.base.entity.DomainValues auditType, 
              final com.tcs.stest.base.entity.PathMap pathMap) {

              // This overload leaves oldValue and newValue unset.
              EntityAudit entity = new EntityAuditImpl();
              entity.setPropertyKey(propertyKey);
              entity.setModifiedOn(modifiedOn);
              entity.setModifiedBy(modifiedBy);
              entity.setAuditType(auditType);
              entity.setPathMap(pathMap);
              return entity;
        }

        /**
         * Gets a new instance of EntityAudit with the passed parameters set.
         * @param propertyKey
         * @param oldValue
         * @param newValue
         * @param modifiedOn
         * @param modifiedBy
         * @param auditType
         * @param pathMap
         * @return EntityAudit
         */
        public static EntityAudit newInstance(final String propertyKey, final String oldValue, final String newValue, 
          final Timestamp modifiedOn, final com.tcs.stest.base.entity.AppUser modifiedBy, 
          final com.tcs.stest.base.entity.DomainValues auditType, final com.tcs.stest.base.entity.PathMap pathMap) {

          // Same as the five-argument overload, plus the old and new values.
          EntityAudit entity = new EntityAuditImpl();
          entity.setPropertyKey(propertyKey);
          entity.setOldValue(oldValue);
          entity.setNewValue(newValue);
          entity.setModifiedOn(modifiedOn);
          entity.setModifiedBy(modifiedBy);
          entity.setAuditType(auditType);
          entity.setPathMap(pathMap);
          return entity;
        }

    }

}
