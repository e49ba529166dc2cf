/*
 * Builds an unsaved HelpContentPathMap holding only a path, and loads one by id with session.load,
 * which defers the database read to first access.
 */
package com.tcs.stest.alm.entity;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class HelpContentPathMapFactory {

	public static HelpContentPathMap create(String path) {

		HelpContentPathMap object = new HelpContentPathMapImpl();
		object.setPath(path);
		return object;
	}

	public static HelpContentPathMap findByPrimaryKey(Session session, Long id)
			throws HibernateException {

		HelpContentPathMap object = (HelpContentPathMap) session.load(
				HelpContentPathMapImpl.class, id);
		return object;
	}
}
