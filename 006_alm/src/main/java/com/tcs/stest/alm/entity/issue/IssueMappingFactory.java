package com.tcs.stest.alm.entity.issue;

import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * A factory for creating IssueMapping objects.
 */
public abstract class IssueMappingFactory {
    
	  /**
	   * The logger.
	   */
	  private static final StestLogger logger = StestLogger
	      .getLogger(IssueMappingFactory.class.getName());
    
    /**
     * Creates a new IssueMapping object.
     *
     * @param issueEntityId the issue entity id
     * @param entityType the entity type
     * @param entityId the entity id
     *
     * @return the issue mapping
     */
    public static IssueMapping create(Long issueEntityId, String entityType, Long entityId){
        // Only the three link fields are set; any other state of the mapping is left at whatever
        // the implementation's constructor gives it.
        IssueMapping object = new IssueMappingImpl();
        object.setIssueEntityId(issueEntityId);
        object.setEntityType(entityType);
        object.setEntityId(entityId);
        return object;
    }
    
    /**
     * Find by primary key.
     *
     * @param id the id
     *
     * @return the issue mapping
     *
     * @throws HibernateException the hibernate exception
     */
    public static IssueMapping findByPrimaryKey(Session session, Long id) throws HibernateException{
        // Session.load may hand back an uninitialised proxy without touching the database, so a
        // missing id only surfaces as an exception when the proxy is first used.
        IssueMapping object = (IssueMapping) session.load(IssueMappingImpl.class, id);
        return object;
    }
    
    /**
     * Find by entity id.
     *
     * @param entityId the entity id
     * @return an empty list
     * @throws HibernateException the hibernate exception
     */
    public static ArrayList findByEntityId(Session session, Long entityId) throws HibernateException{
        // Session and entityId are not consulted; callers always receive a new, empty, modifiable
        // list.
        ArrayList issueEntityMapList = new ArrayList();
        return issueEntityMapList;
    }
    
    /**
     * Find all issues mapped for entity id.
     *
     * @param entityId the entity id
     * @return an empty list
     * @throws HibernateException the hibernate exception
     */
    public static ArrayList findAllIssuesMappedForEntityId(Session session, Long entityId) throws HibernateException{
        // Neither argument is used; the result is always a new empty list.
        ArrayList issueEntMapList = new ArrayList();
        return issueEntMapList;
    }
    
    /**
     * Find all issues mapped for entity.
     *
     * @param entityType the entity type
     * @return an empty list
     * @throws HibernateException the hibernate exception
     */
    public static ArrayList findAllIssuesMappedForEntity(Session session, String entityType) throws HibernateException{
        // The entity type is ignored here; an empty list comes back for every input.
        ArrayList issueEntityMapList = new ArrayList();
        
        return issueEntityMapList;
    }
    
    /**
     * Find by issue entity.
     *
     * @param issueEntityId the issue entity id
     *
     * @return the list
     *
     * @throws HibernateException the hibernate exception
     */
    public static List findByIssueEntity(Session session, Long issueEntityId) throws HibernateException{
        
        // Native SQL, so each element of the result is an Object[] of raw column values in table
        // order, not an IssueMapping entity.
        Query query = session.createSQLQuery(" select * from issue_mapping issueMap where issueMap.issue_entity_id = :issueEntityId");
        query.setParameter("issueEntityId",issueEntityId);
        
        List list = query.list();
        
        return list;
    }
}
