/*
 * Creates password history records from a creation time and a password value, and loads them by id
 * through the caller's Hibernate session.
 */
package com.tcs.stest.base.entity.security;

import java.sql.Timestamp;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class PasswordHistoryFactory {
    
    /**
     * Stores the password exactly as given; no hashing or other transformation happens here.
     */
    public static PasswordHistory create( Timestamp createdOn, String password ) {
        
        PasswordHistory object = new PasswordHistoryImpl();

        object.setCreatedOn(createdOn);
        object.setPassword(password);

        return object;
    } 

    public static PasswordHistory findByPrimaryKey( Session session, Long id ) throws HibernateException {
        // Hibernate load may return a proxy, so an unknown id fails only when the proxy is first
        // used.
        PasswordHistory object = (PasswordHistory) session.load(PasswordHistoryImpl.class, id);
        return object;
    }
}
