package com.tcs.stest.alm.entity.global;

import java.sql.Timestamp;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * Static helpers to build and load GlobalAudit records.
 */
public abstract class GlobalAuditFactory {

    /**
     * Builds an unsaved audit row recording one property's old and new values; the caller supplies
     * the timestamp and must save the object.
     */
    public static GlobalAudit create(java.lang.String propertyKey, 
        java.lang.String oldValue, 
        java.lang.String newValue, 
        Timestamp modifiedOn,
        java.lang.Long auditType,
        java.lang.Long entityId) {

    	GlobalAudit object = new GlobalAuditImpl();
        object.setPropertyKey(propertyKey);
        object.setOldValue(oldValue);
        object.setNewValue(newValue);
        object.setModifiedOn(modifiedOn);
        object.setAuditType(auditType);
        object.setEntityId(entityId);
        return object;
    }

    /**
     * Loads the entity with the given primary key id.
     *
     * @param id The primary key
     * @return The corresponding bean instance
     * @throws HibernateException
     */
    public static GlobalAudit findByPrimaryKey(Session session, Long id) throws HibernateException {
    	// Session.load may return a lazy proxy, so a missing id only fails when the proxy is first
    	// accessed.
    	GlobalAudit object = (GlobalAudit) session.load(GlobalAuditImpl.class, id);
        return object;
    }
}
