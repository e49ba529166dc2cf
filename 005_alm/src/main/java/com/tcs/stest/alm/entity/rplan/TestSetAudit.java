package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.alm.entity.AuditImpl;
import com.tcs.stest.base.entity.AppUser;

import java.sql.Timestamp;

/**
 * Domain Class for TestSetAudit.
 *
 */
public abstract class TestSetAudit extends AuditImpl {

	private static final long serialVersionUID = -8183105273902479106L;

    /**
     * Equality is decided by the audit base class.
     */
    @Override
    public boolean equals(Object object ) {
        // Overridden only to delegate, so equality for audit rows follows AuditImpl unchanged.
        return super.equals(object);
    }

    /**
     * Hash code is decided by the audit base class.
     */
    @Override
    public int hashCode() {
        // Must stay consistent with equals, which is also delegated to the base class.
        return super.hashCode();
    }

    /**
     * 
     * @see com.tcs.stest.alm.entity.rplan.TestSetAudit
     *
     */
    public static final class Factory {
        /**
         * This method returns a new instance of com.tcs.stest.alm.entity.rplan.TestSetAudit.
         */
        public static TestSetAudit newInstance() {
            return new TestSetAuditImpl();
        }

        /**
         * This method return a new instance of com.tcs.stest.alm.entity.rplan.TestSetAudit.
         */
        @SuppressWarnings("unused")
        public static TestSetAudit newInstance(String propertyKey, Timestamp modifiedOn, AppUser modifiedBy) {
            // Old and new values are left unset here; use the five-argument form to record them.
            final TestSetAudit entity = new TestSetAuditImpl();
            entity.setPropertyKey(propertyKey);
            entity.setModifiedOn(modifiedOn);
            entity.setModifiedBy(modifiedBy);
            return entity;
        }
        
        /**
         * This method return a new instance of com.tcs.stest.alm.entity.rplan.TestSetAudit.
         */
        @SuppressWarnings("unused")
        public static TestSetAudit newInstance(String propertyKey, String oldValue, String newValue, Timestamp modifiedOn, AppUser modifiedBy) {
            // Fills the audit record in full, including both the previous and the changed value.
            final TestSetAudit entity = new TestSetAuditImpl();
            entity.setPropertyKey(propertyKey);
            entity.setOldValue(oldValue);
            entity.setNewValue(newValue);
            entity.setModifiedOn(modifiedOn);
            entity.setModifiedBy(modifiedBy);
            return entity;
        }

    }
}
