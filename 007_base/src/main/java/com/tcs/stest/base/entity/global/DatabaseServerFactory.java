/*
 * Builds database server entities and loads them by id through a Hibernate session that the caller
 * supplies. create fills a new object and leaves saving it to the caller. findByPrimaryKey relies
 * on the caller's session staying open until the result is used.
 */
package com.tcs.stest.base.entity.global;

import com.tcs.stest.base.util.StestLogger;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class DatabaseServerFactory {

    private static final StestLogger LOGGER = StestLogger.getLogger( DatabaseServerFactory.class.getName() );    
        
    /**
     * Copies each argument into its matching setter with no validation, so null values, including
     * for the password and user name, pass straight through to the entity.
     */
    public static DatabaseServer create( Boolean limitReached, Integer maxDomainLimit, Integer port, String hostName, String databaseId, String description, String password, String userName ) {
        
        DatabaseServer object = new DatabaseServerImpl();

        object.setLimitReached(limitReached);
        object.setMaxDomainLimit(maxDomainLimit);
        object.setPort(port);
        object.setHostName(hostName);
        object.setDatabaseId(databaseId);
        object.setDescription(description);
        object.setPassword(password);
        object.setUserName(userName);

        return object;
    } 

    public static DatabaseServer findByPrimaryKey( Session session, Long id ) throws HibernateException {
        // Hibernate load may return a proxy, so an unknown id only fails on first access, and only
        // while the session is still open.
        DatabaseServer object = (DatabaseServer) session.load(DatabaseServerImpl.class, id);
        return object;
    }

}
