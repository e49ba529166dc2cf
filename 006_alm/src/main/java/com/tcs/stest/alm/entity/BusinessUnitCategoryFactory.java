/*
 * Builds unsaved business unit categories from a name and description and loads existing ones by
 * primary key.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.BusinessUnitCategory;
import com.tcs.stest.base.entity.BusinessUnitCategoryImpl;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class BusinessUnitCategoryFactory {

	public static BusinessUnitCategory create(String name, String description) {
		BusinessUnitCategory object = new BusinessUnitCategoryImpl();
		object.setName(name);
		object.setDescription(description);
		return object;
	}

	public static BusinessUnitCategory findByPrimaryKey(Session session, Long id) throws HibernateException {
		// session.load may return an uninitialized proxy, so a missing id only fails when the
		// object is first read.
		BusinessUnitCategory object = (BusinessUnitCategory)session.load(BusinessUnitCategoryImpl.class, id);		
		return object;
	}

}
