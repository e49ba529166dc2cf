/*
 * Builds ReleaseAudit records in memory and fetches stored ones by id through a Hibernate session;
 * create does not save anything.
 */
package com.tcs.stest.alm.entity.rplan;

import java.sql.Timestamp;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class ReleaseAuditFactory {
    public static ReleaseAudit create(String propertyKey, String oldValue, String newValue,
                                      Timestamp modifiedOn) {
        // The new record is only filled, not saved, so the caller must persist it.
        ReleaseAudit object = new ReleaseAuditImpl();
        object.setNewValue(newValue);
        object.setOldValue(oldValue);
        object.setPropertyKey(propertyKey);
        object.setModifiedOn(modifiedOn);
        return object;
    }

    public static ReleaseAudit findByPrimaryKey(Session session,
                                                Long id) throws HibernateException {
        // Hibernate's load may return an uninitialized proxy without querying, so a missing id
        // surfaces as an exception only when the object is first accessed.
        ReleaseAudit object =
            (ReleaseAudit)session.load(com.tcs.stest.alm.entity.rplan.ReleaseAuditImpl.class,
                                       id);
        return object;
    }
}
