/*
 * Builds and looks up requirement-to-requirement mappings through a Hibernate Session that the
 * caller supplies and owns; no method here opens, commits or closes it. create only sets the
 * creation time on a new instance, findByPrimaryKey returns a lazy proxy, and the finders run
 * either HQL against the mapped ReqToReqMapping entity or native SQL against req_to_req_mapping
 * and its joined tables. Single-result finders use uniqueResult, so they return null when nothing
 * matches and throw when more than one row matches. Native queries return raw column values, not
 * entities.
 */
package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.entity.backlog.Backlog;

import java.sql.Timestamp;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class ReqToReqMappingFactory {
    
    /**  
     * Factory method to create a new instance of ReqToReqMapping
     */
    public static ReqToReqMapping create(Timestamp createdOn)
    {
        // Only the creation time is set here; the instance belongs to no session until the caller
        // saves it.
        ReqToReqMapping object = new ReqToReqMappingImpl();
        object.setCreatedOn(createdOn);
        return object;
    }
    /**  
     * Factory method that loads an object to the specified ID.
     */
    public static ReqToReqMapping findByPrimaryKey(Session session, Long id)
    throws HibernateException {
        
        // session.load does not query at once: it returns a proxy, and an unknown id shows up as
        // an ObjectNotFoundException only when the proxy is first used.
        ReqToReqMapping object = (ReqToReqMapping) session.load(
            ReqToReqMappingImpl.class, id);
        return object;
    }
    
    /**  
     * Factory method that returns the Mapping object for given fromReq and ToReq
     */
    public static ReqToReqMapping findByFromReqAndToReq(Session session, Requirement fromReq, Requirement toReq)
    throws HibernateException
    {
        // fromReq and toReq are compared as entities, which Hibernate does by their identifiers,
        // so both must be persistent instances.
        Query queryReqReqMap = session.createQuery("select rrm from com.tcs.stest.alm.entity.req.ReqToReqMapping "
            +"rrm "+
            "where rrm.fromReq = :fromReq and rrm.toReq = :toReq ");
        queryReqReqMap.setParameter("fromReq", fromReq);
        queryReqReqMap.setParameter("toReq", toReq);
        // Returns null when no mapping links the pair; if several do, Hibernate throws
        // NonUniqueResultException.
        return (ReqToReqMapping) queryReqReqMap.uniqueResult();
    }
    /**  
     * Factory method that returns the Mapping object for toReq and Feature
     */
    public static ReqToReqMapping findByReqAndFeature(Session session, Requirement toReq, Backlog feature )
    throws HibernateException
    {
        // Only the target requirement and the backlog feature are matched; the source requirement
        // of the mapping plays no part.
        Query queryReqReqMap = session.createQuery( "select rrm from com.tcs.stest.alm.entity.req.ReqToReqMapping "
            +"rrm "+
            "where rrm.toReq = :toReq and rrm.backlog = :feature ");
        queryReqReqMap.setParameter("toReq", toReq);
        queryReqReqMap.setParameter("feature", feature);
        return (ReqToReqMapping) queryReqReqMap.uniqueResult();
    }

    
    /**  
     * Returns the status condition ids of the mapping between the given from and to requirement ids in the project
     */
    public static List findByFromReqIdAndToReqId(Session session, String fromReqId, String toReqId, Long projectId)
    		throws HibernateException
    {
    	
    	Query query = null;
    	
    	// Both requirements are matched by their req_id column rather than their primary key, and
    	// both must belong to the given project. The result holds one status_condn_fk value per
    	// condition attached to a matching mapping.
    	StringBuffer queryBuffer = new StringBuffer("select " +
    			"rtorCondittion.status_condn_fk "+
    			"from req_map2status_condn rtorCondittion " +
    			"join req_to_req_mapping rtor "+
    			"on rtor.id = rtorCondittion.req_map_fk " +
    			"join requirement fromReq "+
    			"on fromReq.id = rtor.from_req_fk " +
    			"join requirement toReq "+
    			"on toReq.id = rtor.to_req_fk " +
    			" where " +
    			"fromReq.req_id= :fromReqId and toReq.req_id= :toReqId and fromReq.project_fk = :projectId " +
    			"and toReq.project_fk = :projectId");
    	query = session.createSQLQuery(queryBuffer.toString());
    	
    	query.setParameter("fromReqId", fromReqId);
    	query.setParameter("toReqId", toReqId);
    	// The single binding fills both occurrences of :projectId in the query.
    	query.setParameter("projectId", projectId);
    	
        
        // The list is empty when the pair has no mapping or the mapping has no conditions.
        List result = query.list();
        return result;
    }
    
    
    /**  
     * Returns the id of parent Backlog Item corresponding to the to req Id
     */
    public static List fetchParentBacklogItem(Session session, String toReqId)
    		throws HibernateException
    {
    	
    	Query query = null;
    	
    	// Selects the req_id of the source side of each mapping that points at the given
    	// requirement.
    	StringBuffer queryBuffer = new StringBuffer("select " +
    			"req.req_id "+
    			"from requirement req");
    	queryBuffer.append(" left outer join req_to_req_mapping rtrm");
    	queryBuffer.append(" on rtrm.from_req_fk = req.id");
    	queryBuffer.append(" left outer join domain_values domainValues on domainValues.id = rtrm.mapping_type_fk");
    	// This filter on the joined domain_values row drops requirements without a matching
    	// mapping, so only mappings of type 'Backlog Hierarchy' contribute results.
    	queryBuffer.append(" where domainValues.domain_value = 'Backlog Hierarchy'");
    	// Unlike the parent lookup below, the child is matched here by its primary key: the string
    	// is cast to bigint in SQL, so a non-numeric value fails in the database.
    	queryBuffer.append(" and rtrm.to_req_fk = cast(:toReqId as bigint)");
    	
    	query = session.createSQLQuery(queryBuffer.toString());
    	
    	query.setParameter("toReqId", toReqId);
    	
        List result = query.list();
        return result;
    }
    
    /**  
     * Fetches all the non deleted child backlog Item corresponding to a parent Backlog Item id
     */
    public static List fetchAllNonDeletedChildBlogByParentBlogItem(Session session, String fromBlogId, Long projectId)
    		throws HibernateException
    {
    	
    	Query query = null;
    	
    	// Walks the hierarchy downward: returns primary keys of the target requirements whose
    	// 'Backlog Hierarchy' mapping comes from a parent with the given req_id.
    	StringBuffer queryBuffer = new StringBuffer("select " +
    			"req.id "+
    			"from requirement req");
    	queryBuffer.append(" left outer join req_to_req_mapping rtrm");
    	queryBuffer.append(" on rtrm.to_req_fk = req.id");
    	queryBuffer.append(" left outer join requirement pReq");
    	queryBuffer.append(" on rtrm.from_req_fk = pReq.id ");
    	queryBuffer.append(" left outer join domain_values domainValues on domainValues.id = rtrm.mapping_type_fk");
    	queryBuffer.append(" where domainValues.domain_value = 'Backlog Hierarchy'");
    	// In SQL a null delete_flag fails the <> test, so only rows with a non-null flag other
    	// than 'Y' are returned.
    	queryBuffer.append(" and pReq.req_id = :fromBlogId" +
    			" and req.delete_flag <> :yesFlag and req.project_fk = :projectId ");
    	
    	query = session.createSQLQuery(queryBuffer.toString());
    	
    	query.setParameter("fromBlogId", fromBlogId);
    	query.setParameter("yesFlag", "Y");
    	query.setParameter("projectId", projectId);    	
    	
        List result = query.list();
        return result;
    }
    
    /**  
     * Factory method that returns the Mapping object for given toReq
     */
    public static ReqToReqMapping findByToReq(Session session,
            Requirement toReq )
    throws HibernateException
    {
        // Finds the mapping by target requirement alone; a requirement that is the target of more
        // than one mapping makes uniqueResult throw.
        Query queryReqReqMap = session.createQuery("select rrm from com.tcs.stest.alm.entity.req.ReqToReqMapping "
                        +"rrm "+
                        "where rrm.toReq = :toReq ");
        queryReqReqMap.setParameter("toReq", toReq);
        return (ReqToReqMapping) queryReqReqMap.uniqueResult();
    }
    
    /**  
     * Returns the mapping ids that use the given type-to-type mapping id
     */
    public static List<Long> findByRel(Session session,
            Long reqtypetoreqtypemapping )
    throws HibernateException
    {
        // Returns only the mapping ids, not the entities, for every requirement mapping built on
        // the given type-to-type mapping.
        Query queryReqReqMapId = session.createQuery("select rrm.id from com.tcs.stest.alm.entity.req.ReqToReqMapping "
                        +"rrm "+
                        "where rrm.reqtypetoreqtypemapping.id = :reqtypetoreqtypemapping ");
        queryReqReqMapId.setParameter("reqtypetoreqtypemapping", reqtypetoreqtypemapping);
        
        
        return queryReqReqMapId.list();
    }

    /**  
     * Count of mappings originating from the given requirement
     */
    public static Long countOfReqToReq(Session session,
            Long reqId )
    throws HibernateException
    {
        // Native count of mappings whose source is the given requirement primary key.
        Query query = session.createSQLQuery("select count(id) from req_to_req_mapping where from_req_fk = :reqId ");
        
        query.setParameter("reqId", reqId);
        
        // The count is converted through its string form, so the result does not depend on which
        // numeric class the driver returns.
        return new Long(query.uniqueResult().toString());
    }


    
    
}
