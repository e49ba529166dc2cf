/*
 * Static helpers for remember-me records: create builds an unsaved entity around a cookie UUID,
 * findByPrimaryKey and loadEntityByCookieUuid read records back through the caller's Hibernate
 * session, and the two delete methods remove rows with native SQL. Nothing here opens, commits or
 * closes the session, so the caller owns the transaction.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.AppUserRememberDetails;
import com.tcs.stest.base.entity.AppUserRememberDetailsImpl;

import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class AppUserRememberDetailsFactory {

	public static AppUserRememberDetails create(String cookieUuid) {
		AppUserRememberDetails object = new AppUserRememberDetailsImpl();
		object.setCookieUuid(cookieUuid);
		return object;
	}

	public static AppUserRememberDetails findByPrimaryKey(Session session, Long id) throws HibernateException {
		AppUserRememberDetails object = (AppUserRememberDetails)session.load(AppUserRememberDetailsImpl.class, id);		
		return object;
	}
	
	public static AppUserRememberDetails loadEntityByCookieUuid(Session session, String cookieUuid) throws HibernateException{
		
		// Both sides are lower-cased, so a cookie value that differs only in letter case still
		// matches; uniqueResult gives null when nothing matches and throws when two rows match.
		Query query = session.createQuery("from com.tcs.stest.base.entity.AppUserRememberDetails rd " +
								  		  "where lower(rd.cookieUuid) = lower(:cookieUuid) ");
		query.setParameter("cookieUuid", cookieUuid);
		
		return (AppUserRememberDetails)query.uniqueResult();
	}
	
	public static int deleteEntityByCookieUuid(Session session, String cookieUuid) throws HibernateException, SQLException {
		/** Delete the Remember Me entry for the given cookie */
		Query query = session.createSQLQuery(" delete from app_user_remember_details "
				+ "where cookie_uuid= ? ");
		// The native delete compares cookie_uuid directly and runs outside the session cache, so
		// entities already loaded for this cookie stay in memory; the returned count is zero when
		// nothing matched.
		query.setParameter(0, cookieUuid);
		int rowCount=query.executeUpdate();
		
		return rowCount;
	}
	
	public static int deleteEntityByUserId(Session session, Long userId) throws HibernateException, SQLException {
		
		/** Delete the Remember Me entries of the given user */
		Query query = session.createSQLQuery(" delete from app_user_remember_details "
				+ "where appuser_fk= ? ");
		// Removes every row of the user across all cookies and returns how many were deleted.
		query.setParameter(0, userId);
		int rowCount=query.executeUpdate();
		
		return rowCount;
	}
	
}
