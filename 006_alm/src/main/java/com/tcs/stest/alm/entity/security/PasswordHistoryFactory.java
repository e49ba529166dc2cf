/*
 * Creates unsaved password history entries that hold a creation time and password text, and loads
 * an entry by id through a Hibernate Session the caller supplies.
 */
package com.tcs.stest.alm.entity.security;

import java.sql.Timestamp;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/*
 *  
 *     Entity Factory class for entity PasswordHistory
 * 
 */
public abstract class PasswordHistoryFactory {

	public static PasswordHistory create (
		Timestamp createdOn
		, String password
	) {
		PasswordHistory object = new PasswordHistoryImpl();
		object.setCreatedOn (createdOn);
		object.setPassword (password);
		return object;
	}

	
	/**
	 * session.load may return an uninitialised proxy rather than null when the id is missing.
	 */
	public static PasswordHistory findByPrimaryKey (Session session, Long id) throws HibernateException {
		PasswordHistory object = ( PasswordHistory ) session .load ( PasswordHistoryImpl.class, id );
		return object; 
	}

}
