/*
 * Builds app server entities and looks them up through a Hibernate session that the caller
 * supplies. create only fills a new object and does not save it, so the caller must persist it.
 * The three finders share the caller's session and do not open or close it, so any transaction
 * handling is left to the caller.
 */
package com.tcs.stest.base.entity.global;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class AppServerFactory {
    
    /**
     * Copies the two arguments straight into setters without checking them, so nulls pass through
     * unchanged.
     */
    public static AppServer create( Integer httpPort, String hostName ) {
        
        AppServer object = new AppServerImpl();

        object.setHttpPort(httpPort);
        object.setHostName(hostName);

        return object;
    } 

    public static AppServer findByPrimaryKey( Session session, Long id ) throws HibernateException {
        // Hibernate load may return an uninitialised proxy; a missing id only raises an error when
        // the object is first used.
        AppServer object = (AppServer) session.load(AppServerImpl.class, id);
        return object;
    }

    public static AppServer findByIPPort( Session session, String hostName, int httpPort ) throws HibernateException {
        
        // Both sides are lower-cased, so a host name of "Srv01" matches a stored "srv01".
        Query query = session.createQuery( "from com.tcs.stest.base.entity.global.AppServer appServer "
            + "where lower(appServer.hostName) = lower(:hostName) "
            + "and appServer.httpPort = :httpPort");
        
        query.setParameter( "hostName", hostName );
        // The int is boxed because the mapped httpPort property is an Integer.
        query.setParameter( "httpPort", Integer.valueOf( httpPort ) );

        // Returns null if no row matches, and Hibernate throws if more than one row does.
        return (AppServer) query.uniqueResult();
    
    }    

    public static List getAllRunningAppServers( Session session ) throws HibernateException {
                
        Query query = session.createQuery( 
            "from com.tcs.stest.base.entity." 
            + "global.AppServer appServer where " 
            + "appServer.status.domainId = :runningStatusId" );
        
        // Only servers whose status row has this fixed domainId are returned.
        query.setParameter( "runningStatusId", "APP_SERVER_STATUS_RUNNING" );

        return query.list();

    }    

}
