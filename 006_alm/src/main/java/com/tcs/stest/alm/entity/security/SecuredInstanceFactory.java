/*
 * Creates SecuredInstance entities and looks them up through a caller-supplied Hibernate Session,
 * by primary key, by instance id, or by client id combined with an optional object name and delete
 * flag. Lookups built on HQL with uniqueResult return null when no row matches, while
 * findByPrimaryKey relies on Session.load instead. The list lookup assembles its HQL from
 * whichever optional filters are non-null, binding only the parameters that the chosen text
 * contains. Session handling and transactions stay with the caller.
 */
package com.tcs.stest.alm.entity.security;

import java.sql.Timestamp;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class SecuredInstanceFactory {


    /**
     * Sets each field on a new SecuredInstanceImpl; nothing is saved here.
     */
    public static SecuredInstance create(Timestamp lastUpdatedOn,
                                         Timestamp createdOn, 
                                         Character deleteFlag, 
                                         String instanceId, 
                                         String lastUpdatedBy, 
                                         String createdBy, String clientId) {
        SecuredInstance object = new SecuredInstanceImpl();
        object.setLastUpdatedOn(lastUpdatedOn);
        object.setCreatedOn(createdOn);
        object.setDeleteFlag(deleteFlag);
        object.setInstanceId(instanceId);
        object.setLastUpdatedBy(lastUpdatedBy);
        object.setCreatedBy(createdBy);
        object.setClientId(clientId);
        return object;
    }
    
    /**
     * Session.load can hand back a proxy without hitting the database, so a missing id tends to
     * surface later when the object is accessed.
     */
    public static SecuredInstance findByPrimaryKey(final Session session, final Long id) 
    throws HibernateException {
        SecuredInstance object = (SecuredInstance) 
        session.load (SecuredInstanceImpl.class, id);
        return object;  
        
    }

    /**
     * <p>find SecuredInstance by selecting instanceId <p/>
     * @param session <code>Session</code>
     * @param instanceid <code>String</code>
     * @return secIns <code>SecuredInstance</code> 
     */
    public static SecuredInstance findByInstanceId (Session session, String instanceid) {
    // uniqueResult yields null when no instance has this instanceId and throws if more than one
    // row matches.
    Query query = 
    	session.createQuery("select ins from com.tcs.stest.alm.entity.security.SecuredInstance ins "+
    		"where ins.instanceId=:instanceid");
    query.setParameter("instanceid",instanceid);
    return (SecuredInstance)query.uniqueResult();
    }
    
    /**
     * <p>find SecuredInstance by selecting primary key id <p/>
     * @param session <code>Session</code>
     * @param id <code>Long</code>
     * @return secIns <code>SecuredInstance</code> 
     */
    public static SecuredInstance findByPrimaryId (Session session, Long id) {
    // Unlike findByPrimaryKey, this runs a real query, so an absent id gives null instead of a
    // proxy that fails later.
    Query query = 
    session.createQuery("select ins from com.tcs.stest.alm.entity.security.SecuredInstance ins "+
    	"where ins.id =:id");
    query.setParameter("id",id);
    return (SecuredInstance)query.uniqueResult();
    }
    
    /**
     * find securedInstance list by selecting clientId, deleteflag, type<br/>
     * @param session : Session
     * @param deleteFlag
     * @param objectName
     * @param clientId
     * @return List
     * @throws HibernateException
     */
    public static List findSecuredInstanceListByClientId (Session session, Character deleteFlag, String objectName, String clientId) throws HibernateException {
    	StringBuffer queryBuffer = new StringBuffer();
    	// clientId is always filtered; the branches below add the object-name and delete-flag
    	// conditions only when those arguments are non-null.
    	queryBuffer = new StringBuffer(" from com.tcs.stest.alm.entity.security.SecuredInstance ins where ins.clientId=:clientId  ");
    	Query query = null;
    	// Each branch appends its HQL text and binds exactly the parameters that text names; for
    	// example deleteFlag 'N' with objectName null adds only the deleteFlag condition, while
    	// both null leaves the clientId filter alone.
    	if (deleteFlag != null && objectName == null) {
    		queryBuffer.append(" and ins.deleteFlag=:deleteFlag ");
    		query = session.createQuery(queryBuffer.toString());
    		query.setParameter("deleteFlag", deleteFlag);
    	} else if (objectName != null && deleteFlag == null) {
    		queryBuffer.append(" and ins.securedObject.name=:objectName ");
    		query = session.createQuery(queryBuffer.toString());
    		query.setParameter("objectName", objectName);
    	} else if (objectName != null && deleteFlag != null) {
    		queryBuffer.append(" and ins.securedObject.name=:objectName and ins.deleteFlag=:deleteFlag");
    		query = session.createQuery(queryBuffer.toString());
    		query.setParameter("objectName", objectName);
    		query.setParameter("deleteFlag", deleteFlag);
    	} else {
    		query = session.createQuery(queryBuffer.toString());
    	}
    		// Bound after the branches because every one of them keeps the clientId parameter from
    		// the base query.
    		query.setParameter("clientId",clientId);
    	return query.list();
    }

    /**
     * find existing SecuredInstance  by using instanceId ,ObjectName and clientId<br/>
     * @param session : Session
     * @param instanceId
     * @param objectName
     * @param clientId
     * @return SecuredInstance
     * @throws HibernateException
     */
    public static SecuredInstance findSecuredInstanceByClientIdObjectName(Session session,String instanceId,String objectName,String clientId) throws HibernateException{
        // All three conditions must match, and the object name is reached through the
        // securedObject association; several matching rows make uniqueResult throw.
        Query query = 
            session.createQuery("select ins from com.tcs.stest.alm.entity.security.SecuredInstance ins "+
                "where ins.instanceId =:instanceid and ins.securedObject.name=:objectName and ins.clientId =:clientId ");
        query.setParameter("instanceid",instanceId);
        query.setParameter("objectName",objectName);
        query.setParameter("clientId",clientId);
        return (SecuredInstance)query.uniqueResult();       
        
            }
    
    
}
