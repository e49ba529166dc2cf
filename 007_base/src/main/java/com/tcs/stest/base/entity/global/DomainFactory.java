package com.tcs.stest.base.entity.global;

import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;

import java.util.Collection;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static helpers that build Domain entities and query them by code, tenant id or status.
 */
public abstract class DomainFactory {

    private static final StestLogger LOGGER = StestLogger.getLogger( DomainFactory.class.getName() );    
        
    public static Domain create( String description, DomainValues productType, String databaseName, String name, String domainCode, Integer maxPoolSize, Integer minPoolSize,String tenantId) {
        
        Domain object = new DomainImpl();

        object.setDescription(description);
        object.setProductType(productType);
        object.setDatabaseName(databaseName);
        object.setName(name);
        object.setDomainCode(domainCode);
        object.setMaxPoolSize(maxPoolSize);
        object.setMinPoolSize(minPoolSize);
        object.setTenantId(tenantId);

        return object;
    } 

    /**
     * Returns a lazy proxy; a missing id is detected only when the proxy is initialised.
     */
    public static Domain findByPrimaryKey( Session session, Long id ) throws HibernateException {
        Domain object = (Domain) session.load(DomainImpl.class, id);
        return object;
    }
    
    /**
     * The code comparison is exact and case-sensitive; uniqueResult returns null when no domain
     * matches and throws when several do.
     */
    public static Domain findByDomainCode( Session session, String domainCode ) throws HibernateException {

        Query query = session.createQuery(
            "from com.tcs.stest.base.entity.global.Domain d where d.domainCode = :domainCode" );
        
        query.setParameter( "domainCode", domainCode );

        return (Domain) query.uniqueResult();
    }    

    /**
     * Despite the parameter name, this matches on tenantId, so the argument must be a tenant id;
     * null when none matches, an exception when several do.
     */
    public static Domain findByDomainId( Session session, String domainId ) throws HibernateException {

        Query query = session.createQuery(
            "from com.tcs.stest.base.entity.global.Domain d where d.tenantId = :domainId" );
        
        query.setParameter( "domainId", domainId );

        return (Domain) query.uniqueResult();
    }    

    /**
     * Method to get all the domains that have the status as what is passed
     * @param session - Hibernate session used to execute the query.
     * @param status - Stest status flag for which domains are required
     * @return - A collection of all the Stest domains with that status
     * @throws HibernateException - Exception thrown by hibernate framework
     */
    public static Collection getAllDomainsByStatus( Session session, String status ) throws HibernateException {
    	StringBuffer whereClause = new StringBuffer();

    	// The status is compared with the domain id of the status association, not with a numeric
    	// key.
    	Query query = session.createQuery( "from com.tcs.stest.base.entity.global.Domain d where d.status.domainId = :status" );

    	query.setParameter( "status", status );

    	return query.list();
    }

    /**
     * Method to get all the domains on the given DB server that have the status as what is passed
     * @param session - Hibernate session used to execute the query.
     * @param status - Stest status flag for which domains are required
     * @param databaseServerId - DB server id for which we need the domain information
     * @return - A collection of all the Stest domains with that status
     * @throws HibernateException - Exception thrown by hibernate framework
     */
    public static Collection getAllDomainsByStatusAndDBServerId( Session session, String status, String databaseServerId ) throws HibernateException {
    	StringBuffer whereClause = new StringBuffer();

    	// Both filters must match; the server is identified by its databaseId string, not its
    	// primary key.
    	Query query = session.createQuery( "from com.tcs.stest.base.entity.global.Domain d where d.status.domainId = :status and d.databaseServer.databaseId = :databaseServerId" );

    	query.setParameter( "status", status );
    	query.setParameter( "databaseServerId", databaseServerId );

    	return query.list();
    }

}
