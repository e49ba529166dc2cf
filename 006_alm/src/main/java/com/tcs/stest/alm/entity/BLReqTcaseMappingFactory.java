/*
 * Builds unsaved mapping entities stamped with a creation time and loads existing ones by primary
 * key through a Hibernate session.
 */
package com.tcs.stest.alm.entity;

import java.sql.Timestamp;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class BLReqTcaseMappingFactory {

	public static BLReqTcaseMapping create(Timestamp createdOn) {
		BLReqTcaseMapping object = new BLReqTcaseMappingImpl();
		object.setCreatedOn(createdOn);
		return object;
	}

	public static BLReqTcaseMapping findByPrimaryKey(Session session, Long id) throws HibernateException {
		BLReqTcaseMapping object = (BLReqTcaseMapping)session.load(BLReqTcaseMappingImpl.class, id);		
		return object;
	}

}
