package com.tcs.stest.alm.entity.req;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * A factory for creating BLRequirementPathMap objects.
 */
public abstract class BLRequirementPathMapFactory {
	
	/**
	 * Creates a new BLRequirementPathMap object.
	 *
	 * @param path the path
	 *
	 * @return the bL requirement path map
	 */
	public static BLRequirementPathMap create(String path){
		// Only the path is set; it is stored unchanged.
		BLRequirementPathMap object = new BLRequirementPathMapImpl();
		object.setPath(path);
		return object;
	}
	
	/**
	 * Find by primary key.
	 *
	 * @param id the id
	 *
	 * @return the bL requirement path map
	 *
	 * @throws HibernateException the hibernate exception
	 */
	public static BLRequirementPathMap findByPrimaryKey(Session session, Long id) throws HibernateException{
		// May return a lazy proxy; a missing id is detected only when the proxy is used.
		BLRequirementPathMap object = (BLRequirementPathMap) session.load(BLRequirementPathMapImpl.class, id);
		return object;
	}
}
