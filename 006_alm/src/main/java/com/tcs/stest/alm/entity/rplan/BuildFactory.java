/*
 * Loads a Build by id with session.load, which may return a lazy proxy instead of querying
 * immediately.
 */
package com.tcs.stest.alm.entity.rplan;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class BuildFactory {

    public static Build findByPrimaryKey(Session session, Long id) throws HibernateException {
        Build object = (Build)session.load(BuildImpl.class, id);
        return object;
    }

}
