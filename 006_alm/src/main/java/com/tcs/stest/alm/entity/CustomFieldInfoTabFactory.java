/*
 * Creates custom-field tab entities and loads one by id through a Hibernate session.
 */
package com.tcs.stest.alm.entity;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class CustomFieldInfoTabFactory {
	public CustomFieldInfoTabFactory() {
	}
	
	public static CustomFieldInfoTab create(
			String label, String deleteFlag, Integer displayOrder) {
			CustomFieldInfoTab object = new CustomFieldInfoTabImpl();
			object.setLabel(label);
			object.setDeleteFlag(deleteFlag);
			object.setDisplayOrder(displayOrder);
			return object;			
	}

	/**
	 * Session.load may return a proxy, so a missing id fails on first use rather than returning
	 * null.
	 */
	public static CustomFieldInfoTab findByPrimaryKey(Session session,
			Long id) throws HibernateException {
		CustomFieldInfoTab object = (CustomFieldInfoTab) session.load(CustomFieldInfoTabImpl.class,
				id);

		return object;
	}
}
