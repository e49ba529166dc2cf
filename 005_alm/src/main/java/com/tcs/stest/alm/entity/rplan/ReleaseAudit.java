/*
 * Audit record for changes to a release, built through a nested factory whose overloads each
 * return a new ReleaseAuditImpl filled with the property key, the modification time and the user
 * who made the change.
 */
package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.alm.entity.AuditImpl;
import com.tcs.stest.base.entity.AppUser;

import java.sql.Timestamp;

public abstract class ReleaseAudit extends AuditImpl {

	private static final long serialVersionUID = -3266362100423081619L;

	/**
	 * Equality and hashing are left to AuditImpl, since this subclass declares no fields of its
	 * own.
	 */
	public boolean equals(Object object) {
		return super.equals(object);
	}

	public int hashCode() {
		return super.hashCode();
	}


	public static final class Factory {

		public static ReleaseAudit newInstance() {
			return new ReleaseAuditImpl();
		}

		/**
         * @param propertyKey
         * @param modifiedOn
         * @param modifiedBy
         */
        public static ReleaseAudit newInstance(String propertyKey,
                Timestamp modifiedOn, AppUser modifiedBy) {
            ReleaseAudit entity = new ReleaseAuditImpl();
            entity.setPropertyKey(propertyKey);
            entity.setModifiedOn(modifiedOn);
            entity.setModifiedBy(modifiedBy);
            return entity;
        }
		
	   public static ReleaseAudit newInstance(
	            String propertyKey, String oldValue, String newValue, Timestamp modifiedOn,
	            AppUser modifiedBy) {

			// Unlike the three-argument overload, this one also records the old and new values as
			// strings.
			ReleaseAudit entity = new ReleaseAuditImpl();
	    	entity.setPropertyKey(propertyKey);
			entity.setOldValue(oldValue);
			entity.setNewValue(newValue);
	    	entity.setModifiedOn(modifiedOn);
			entity.setModifiedBy(modifiedBy);
			return entity;

        }

        
}
}
