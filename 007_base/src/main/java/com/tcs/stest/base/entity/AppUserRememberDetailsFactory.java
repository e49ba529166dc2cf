/*
 * Builds remember-me records and looks them up or deletes them by cookie UUID through a Hibernate
 * Session. create only fills a new AppUserRememberDetailsImpl in memory, and the caller must save
 * it. The lookup matches the cookie case-insensitively through HQL. Both deletes run native SQL on
 * the app_user_remember_details table and match the value exactly.
 */
package com.tcs.stest.base.entity;

import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

abstract public class AppUserRememberDetailsFactory
{
    public static AppUserRememberDetails create( String cookieUuid)
    {
        AppUserRememberDetails object = new AppUserRememberDetailsImpl();
        object.setCookieUuid( cookieUuid );

        return object;
    }

    public static AppUserRememberDetails findByPrimaryKey( Session session, Long id ) throws HibernateException{
        AppUserRememberDetails object = ( AppUserRememberDetails ) session.load( AppUserRememberDetailsImpl.class, id );
        return object;
    }
    
    public static AppUserRememberDetails loadEntityByCookieUuid( Session session, String cookieUuid ) throws HibernateException{
        Query query = session.createQuery( "from com.tcs.stest.base.entity.AppUserRememberDetails rd where lower(rd.cookieUuid) = lower(:cookieUuid) ");
        query.setParameter( "cookieUuid", cookieUuid );
        // Returns null when no record matches; two records that differ only in letter case make
        // uniqueResult throw NonUniqueResultException.
        return ( AppUserRememberDetails ) query.uniqueResult();
    }
    
    public static int deleteEntityByCookieUuid( Session session, String cookieUuid ) throws HibernateException, SQLException{
    	Query query = session.createSQLQuery( " delete from app_user_remember_details where cookie_uuid= ? " );
    	query.setParameter( 0, cookieUuid );
    	// A native delete goes straight to the table, so records already loaded in this session
    	// stay in it; the return is the number of rows removed, 0 when none matched.
    	int rowCount = query.executeUpdate();
    	return rowCount;
    }
    
    public static int deleteEntityByUserId( Session session, Long userId ) throws HibernateException, SQLException{
    	Query query = session.createSQLQuery( " delete from app_user_remember_details where appuser_fk= ? " );
    	query.setParameter( 0, userId );
    	int rowCount = query.executeUpdate();
    	return rowCount;
    }    
}
