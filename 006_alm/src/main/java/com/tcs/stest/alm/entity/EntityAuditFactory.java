/*
 * Creates unsaved EntityAudit objects that record one property's old and new values with a
 * modification time. Also loads an existing audit by id through the given Session, where a missing
 * id shows up only once the returned object is used.
 */
package com.tcs.stest.alm.entity;

import java.sql.Timestamp;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class EntityAuditFactory {
    public static EntityAudit create(String propertyKey, String oldValue,
        String newValue, java.sql.Timestamp modifiedOn) {
        EntityAudit object = new EntityAuditImpl();
        object.setPropertyKey(propertyKey);
        object.setModifiedOn(modifiedOn);
        object.setOldValue(oldValue);
        object.setNewValue(newValue);

        return object;
    }

    public static EntityAudit findByPrimaryKey(Session session, Long id)
        throws HibernateException {
        EntityAudit object = (EntityAudit) session.load(EntityAuditImpl.class,
                id);

        return object;
    }
}
