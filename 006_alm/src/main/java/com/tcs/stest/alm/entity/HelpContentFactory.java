/*
 * Builds unsaved HelpContent entities from name, sequence, delete flag and description, and loads
 * one by id through session.load, which may return an uninitialized proxy.
 */
package com.tcs.stest.alm.entity;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class HelpContentFactory {

	public static HelpContent create(String name, Integer sequence,
			String deleteFlag, String description) {

		HelpContent object = new HelpContentImpl();
		object.setName(name);
		object.setSequence(sequence);
		object.setDeleteFlag(deleteFlag);
		object.setDescription(description);
		return object;
	}

	public static HelpContent findByPrimaryKey(Session session, Long id)
			throws HibernateException {

		HelpContent object = (HelpContent) session.load(
				HelpContentImpl.class, id);
		return object;
	}
}
