/*
 * Builds global audit entries holding a property key with its old and new values, and loads them
 * by id through the caller's Hibernate session.
 */
package com.tcs.stest.base.entity.global;

import java.sql.Timestamp;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class GlobalAuditFactory {
    
    /**
     * The timestamp is stored as given; nothing here fills in the current time.
     */
    public static GlobalAudit create( String propertyKey, String oldValue, String newValue, Timestamp modifiedOn, Long auditType, Long entityId ) {
        
        GlobalAudit object = new GlobalAuditImpl();

        object.setPropertyKey(propertyKey);
        object.setOldValue(oldValue);
        object.setNewValue(newValue);
        object.setModifiedOn(modifiedOn);
        object.setAuditType(auditType);
        object.setEntityId(entityId);

        return object;
    } 

    public static GlobalAudit findByPrimaryKey( Session session, Long id ) throws HibernateException {
        // A missing id surfaces only on first use of the proxy that Hibernate load may return.
        GlobalAudit object = (GlobalAudit) session.load(GlobalAuditImpl.class, id);
        return object;
    } 

}
