/*
 * Builds unsaved BuildAudit records that hold one property change (key, old value, new value and
 * time), and loads existing ones by id through the caller's Hibernate session.
 */
package com.tcs.stest.alm.entity.rplan;

import java.sql.Timestamp;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class BuildAuditFactory {
    public static BuildAudit create(String propertyKey, String oldValue, String newValue, Timestamp modifiedOn) {
        BuildAudit object = new BuildAuditImpl();
        object.setModifiedOn(modifiedOn);
        object.setOldValue(oldValue);
        object.setNewValue(newValue);
        object.setPropertyKey(propertyKey);
        return object;
    }

    /**
     * session.load may return a lazy proxy, and a missing id fails on first access instead of
     * returning null.
     */
    public static BuildAudit findByPrimaryKey(Session session, Long id) throws HibernateException {
        BuildAudit object = (BuildAudit)session.load(BuildAuditImpl.class, id);
        return object;
    }
}
