package com.tcs.stest.alm.entity.backlog;

import java.sql.Timestamp;

import org.hibernate.HibernateException;
import org.hibernate.Query;

/**
 * The Factory for DependencyToLinkedBacklog.
 */
public abstract class DependencyToLinkedBacklogFactory
{
    
    /**
    * Creates a instance of <code>DependencyToLinkedBacklog</code> with the given data.
    *
    * @param   linkedOn
    * @return  com.tcs.stest.alm.entity.backlog.DependencyToLinkedBacklog
    */
    public static DependencyToLinkedBacklog create( Timestamp linkedOn )
    {
        DependencyToLinkedBacklog object = new DependencyToLinkedBacklogImpl(); 
        // Only the link time is set; the backlog and the dependency have to be attached by the
        // caller.
        object.setLinkedOn( linkedOn );

        return object;
    }

    /**
    * Returns the <code>DependencyToLinkedBacklog</code> object for the given 
    * <code>primaryKey</code>.
    * <p>
    * This method will not return null. Instead, an exception thrown when 
    * the object is not present. 
    * 
    * @param   session         The Hibernate 'session' object.
    * @param   primaryKey
    * @return  com.tcs.stest.alm.entity.backlog.DependencyToLinkedBacklog
    * @throws  HibernateException
    */
    public static DependencyToLinkedBacklog findByPrimaryKey( 
            org.hibernate.Session session,
            Long primaryKey )
            throws HibernateException
    {
        DependencyToLinkedBacklog object = (DependencyToLinkedBacklog)session.load( 
                                       DependencyToLinkedBacklogImpl.class, primaryKey );

        return object;
    }
    
    /* This Method is used to get the mapping between a backlog and a dependency */
    public static DependencyToLinkedBacklog findByBlogAndDependency(org.hibernate.Session session, Long backlogId, Long dependencyId)throws HibernateException {

        // The parameters are raw ids compared to backlog.id and dependancy.id, so no entities have
        // to be loaded. The result is null when absent, and an exception is thrown on duplicates.
        Query queryDependencyToBlogMap = session.createQuery(
                "select btcm from com.tcs.stest.alm.entity.backlog.DependencyToLinkedBacklog btcm where btcm.backlog.id = :backlog and btcm.dependancy.id = :dependancy ");
        
        queryDependencyToBlogMap.setParameter("backlog", backlogId);
        queryDependencyToBlogMap.setParameter("dependancy", dependencyId);

        DependencyToLinkedBacklog blogTcaseMap =(DependencyToLinkedBacklog) queryDependencyToBlogMap.uniqueResult();
        
        return blogTcaseMap;
    }
    

}
