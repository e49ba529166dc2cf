package com.tcs.stest.alm.entity.req;

import java.sql.Timestamp;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * A factory for creating BLReqToReqMapping objects.
 */
public abstract class BLReqToReqMappingFactory {
	
	/**
	 * Creates a new BLReqToReqMapping object.
	 *
	 * @param createdOn the created on
	 *
	 * @return the bL req to req mapping
	 */
	public static BLReqToReqMapping create(Timestamp createdOn){
		// Only the creation time is set; both requirement ends must be set before saving.
		BLReqToReqMapping object = new BLReqToReqMappingImpl();
		object.setCreatedOn(createdOn);
		return object;
	}
	
	/**
	 * Find by primary key.
	 *
	 * @param id the id
	 *
	 * @return the bL req to req mapping
	 *
	 * @throws HibernateException the hibernate exception
	 */
	public static BLReqToReqMapping findByPrimaryKey(Session session, Long id) throws HibernateException{
		// Session.load can defer the database hit, so a bad id fails only on first access.
		BLReqToReqMapping object = (BLReqToReqMapping) session.load(BLReqToReqMappingImpl.class, id);
		return object;
	}
}
