/*
 * Builds new unsaved subsystem objects with only a name set, and loads existing ones by id through
 * a Hibernate session.
 */
package com.tcs.stest.alm.entity;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class SubSystemFactory {

	public static SubSystem create(String name) {
		SubSystem object = new SubSystemImpl();
		object.setName(name);
		return object;
	}

	public static SubSystem findByPrimaryKey(Session session, Long id) throws HibernateException {
		SubSystem object = (SubSystem) session.load(SubSystemImpl.class, id);
		return object;
	}

}
