/*
 * Creates and queries mappings between requirement types in a caller-owned Hibernate Session. Each
 * finder runs HQL over ReqTypeToReqTypeMapping and returns mapped types, the mapping entities
 * themselves, id lists or Object[] rows, depending on its select clause. Several variants differ
 * only in whether a mapping from a type to itself is excluded and whether a type flagged as
 * deleted ('Y') is filtered out, so the variant must be picked by those filters. The last method
 * instead counts rows of the requirement-level mapping table with native SQL.
 */
package com.tcs.stest.alm.entity.req;

import com.tcs.stest.base.util.StestLogger;

import java.sql.Timestamp;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class ReqTypeToReqTypeMappingFactory {

	private static final StestLogger Logger = StestLogger.getLogger(RequirementTypeFactory.class.getName());
	
	
	/**  
     * Factory method to create a ReqTypeToReqTypeMapping
     */
    public static ReqTypeToReqTypeMapping create(Timestamp createdOn)
    {
        // Only the creation time is set; the instance is not persisted until the caller saves it.
        ReqTypeToReqTypeMapping object = new ReqTypeToReqTypeMappingImpl();
        object.setCreatedOn(createdOn);
        return object;
    }
    /**  
     * Factory method that loads an object to the specified ID.
     */
    public static ReqTypeToReqTypeMapping findByPrimaryKey(Session session, Long id)
    throws HibernateException {
        
        // Returns a lazy proxy; an unknown id raises ObjectNotFoundException only when the proxy
        // is first used.
        ReqTypeToReqTypeMapping object = (ReqTypeToReqTypeMapping) session.load(
            ReqTypeToReqTypeMappingImpl.class, id);
        return object;
    }
    
    /**  
     * Factory method that returns the Mapping object for given fromReqType and ToReqType
     */
    public static ReqTypeToReqTypeMapping findByFromReqTypeAndToReqType(Session session, RequirementType fromReqType, RequirementType toReqType)
    throws HibernateException
    {
    	// Both types must be non-null, because their display names are read for logging before the
    	// query runs.
    	Logger.debug("Factory fromReqType  : "+fromReqType.getDisplayName());
    	Logger.debug("Factory toReqType  : "+toReqType.getDisplayName());
        Query queryReqReqMap = session.createQuery("select rtrtm from com.tcs.stest.alm.entity.req.ReqTypeToReqTypeMapping "
            +"rtrtm "+
            "where rtrtm.fromReqType = :fromReqType and rtrtm.toReqType = :toReqType ");
        queryReqReqMap.setParameter("fromReqType", fromReqType);
        queryReqReqMap.setParameter("toReqType", toReqType);
        
         
        
        // Null when the pair has no mapping; NonUniqueResultException when it has more than one.
        return (ReqTypeToReqTypeMapping) queryReqReqMap.uniqueResult();
    }
    
    /**  
     * Factory method that returns the non deleted derived Types for given source type
     */
    public static List findDerivedTypesLinked(Session session, Long typeId)
    throws HibernateException
    {
    	Logger.debug("inside findDerivedTypesLinked in reqTypeMap");
    	
        // Returns the target types mapped from typeId, leaving out a self-mapping and any target
        // whose deleteFlag is 'Y'.
        Query queryType = session.createQuery("select rtrtm.toReqType from com.tcs.stest.alm.entity.req.ReqTypeToReqTypeMapping "
            +"rtrtm "+
            "where rtrtm.fromReqType.id = :typeId and rtrtm.toReqType.id <> :typeId and rtrtm.toReqType.deleteFlag <> :yesFlag ");
        queryType.setParameter("typeId", typeId);
        
        queryType.setParameter("yesFlag", "Y");
        
        Logger.debug("query: "+queryType);
         
        
        return queryType.list();
    }
    
    
    /**  
     * Factory method that returns the source Types For given Derived type
     */
    public static List findSourceTypesLinked(Session session, Long typeId)
    throws HibernateException
    {
    	Logger.debug("inside findSourceTypesLinked");
    	
        // Mirror of the derived lookup, but the deleteFlag test is on toReqType, which is the
        // given type itself, so a deleted type yields an empty list instead of its deleted sources
        // being dropped.
        Query queryType = session.createQuery("select rtrtm.fromReqType from com.tcs.stest.alm.entity.req.ReqTypeToReqTypeMapping "
            +"rtrtm "+
            "where rtrtm.toReqType.id = :typeId and rtrtm.fromReqType.id <> :typeId and rtrtm.toReqType.deleteFlag <> :yesFlag ");
        queryType.setParameter("typeId", typeId);
        
        queryType.setParameter("yesFlag", "Y");
        
        
        // Marked cacheable so Hibernate's query cache, when it is enabled, can answer repeated
        // calls without going to the database.
        queryType.setCacheable(true);
        return queryType.list();
    }
    
    
    /**  
     * Factory method that returns the source reqTypes For given  type
     */
    public static List findSourceTypesLinkedForRtype(Session session, Long typeId)
    throws HibernateException
    {
        // Same as findSourceTypesLinked but with no deleteFlag filter; only the self-mapping is
        // excluded.
        Query queryType = session.createQuery("select rtrtm.fromReqType from com.tcs.stest.alm.entity.req.ReqTypeToReqTypeMapping "
            +"rtrtm "+
            "where rtrtm.toReqType.id = :typeId and rtrtm.fromReqType.id <> :typeId");
        queryType.setParameter("typeId", typeId);
                   
        return queryType.list();
    }
    
    
    /**  
     * Factory method that returns the mappings to non deleted derived reqTypes For given  type
     */
    public static List findDerivedReqTypesLinked(Session session, Long typeId)
    throws HibernateException
    {
        // Returns the mapping entities rather than the types; a self-mapping is kept here, and
        // only mappings to deleted targets are dropped.
        Query queryType = session.createQuery("from com.tcs.stest.alm.entity.req.ReqTypeToReqTypeMapping "
            +"rtrtm "+
            "where rtrtm.fromReqType.id = :typeId and rtrtm.toReqType.deleteFlag <> :yesFlag ");
        queryType.setParameter("typeId", typeId);
        
        queryType.setParameter("yesFlag", "Y");
        
        
        
        return queryType.list();
    }
    
 /**
  * Widest derived lookup: every target type mapped from typeId, including the type itself and
  * deleted targets.
  */
 public static List findDerivedReqTypesLinkedForRtype(Session session, Long typeId)
    throws HibernateException
    {
        Query queryType = session.createQuery("select rtrtm.toReqType from com.tcs.stest.alm.entity.req.ReqTypeToReqTypeMapping "
            +"rtrtm "+
            "where rtrtm.fromReqType.id = :typeId ");
        queryType.setParameter("typeId", typeId);
                   
        return queryType.list();
    }
    
    /**  
     * Factory method that returns the mappings from source reqTypes For given non deleted type
     */
    public static List findSourceReqTypesLinked(Session session, Long typeId)
    throws HibernateException
    {
    	// Returns the mapping entities that point at typeId, or nothing at all when that type is
    	// flagged deleted; self-mappings are kept.
    	Query queryType = session.createQuery("from com.tcs.stest.alm.entity.req.ReqTypeToReqTypeMapping "
            +"rtrtm "+
            "where rtrtm.toReqType.id = :typeId and rtrtm.toReqType.deleteFlag <> :yesFlag ");
    	queryType.setParameter("typeId", typeId);
        
    	queryType.setParameter("yesFlag", "Y");
         
        
        return queryType.list();
    }
    
     
    /**  
    
     * Method To return all ReqTypes Linked
     */
    public static List<Long> findAllLinkedReqTypes(Session session,Long projectId)
    throws HibernateException
    {
    	// distinct collapses targets that several source types map to, so each type id appears
    	// once.
    	StringBuffer queryBuffer = new StringBuffer(" select distinct rttort.toReqType.id ");
        queryBuffer.append(" from com.tcs.stest.alm.entity.req.ReqTypeToReqTypeMapping rttort ");
        // Only top-level types (subTypeFlag false) of the project that are not deleted qualify;
        // the project is taken from the target type.
        queryBuffer.append(" join rttort.toReqType rt where rt.project.id = :projectId and rt.subTypeFlag = false and rttort.toReqType.deleteFlag <> :yesFlag ");
        Query queryType = session.createQuery(queryBuffer.toString());
        queryType.setParameter("projectId", projectId);
        queryType.setParameter("yesFlag", "Y");
                
        return queryType.list();
    }
    
    /**  
     
     * Method To return all ReqTypes Linked in Folder with there relationships
     */
    public static List findAllReqTypes(Session session,Long projectId,boolean skipSameTypeMappingCheck)
    throws HibernateException
    {
        // Each row is an Object[] of nine values in this order: target type id, source type id,
        // relationship type id, mapping id, then the relationship type's domainValue, colorCode,
        // text2, text3 and domainId.
        StringBuffer queryBuffer = new StringBuffer("select rttort.toReqType.id,rttort.fromReqType.id,");
        queryBuffer.append(" rttort.relType.id,rttort.id, rttort.relType.domainValue, rttort.relType.colorCode, rttort.relType.text2, rttort.relType.text3, rttort.relType.domainId ");
        queryBuffer.append(" from com.tcs.stest.alm.entity.req.ReqTypeToReqTypeMapping rttort");
        // Mappings without a relationship type are skipped, and the project is checked on the
        // target type only.
        queryBuffer.append(" join rttort.toReqType rt where rt.project.id = :projectId and rttort.relType.id is not null");
        // With the flag false, self-mappings are dropped. With it true, self-mappings stay but
        // relationships whose domainId is the composition value are dropped; the IS NULL branch
        // keeps relationships with no domainId, which <> alone would exclude.
        if(!skipSameTypeMappingCheck)
        queryBuffer.append(" and rttort.toReqType <> rttort.fromReqType");
        else
        	queryBuffer.append(" and (rttort.relType.domainId <> :domainId OR rttort.relType.domainId IS NULL)");
        // Sorting by mapping id gives callers a stable row order.
        queryBuffer.append(" order by rttort.id");

        Query queryType = session.createQuery(queryBuffer.toString());
        queryType.setParameter("projectId", projectId);
        // The domainId parameter exists only in the query text built for the true branch, so it
        // must be bound only then.
        if(skipSameTypeMappingCheck)
        queryType.setParameter("domainId", "REQ-RELATIONSHIP-COMPOSITION");
                

        return queryType.list();
    }

    
    /**  
     * Factory method that returns the parent reqType for given child reqType
     */
    public static RequirementType findParentReqTypeForChildReqType(Session session, Long childReqTypeId)
    throws HibernateException
    {
        // Treats the source of the mapping into the child as its parent; no mapping gives null and
        // more than one makes uniqueResult throw.
        Query query = session.createQuery("select rtrtm.fromReqType from com.tcs.stest.alm.entity.req.ReqTypeToReqTypeMapping "
            +"rtrtm "+
            "where rtrtm.toReqType.id = :childReqTypeId ");
        query.setParameter("childReqTypeId", childReqTypeId);
        
        return (RequirementType) query.uniqueResult();
    }
      
    /**  
     * Factory method that returns the Mapping object for given fromReqType and ToReqType And rel Type
     */
    public static ReqTypeToReqTypeMapping findByFromReqAndToReqAndRelType(Session session, Long fromReqType, Long toReqType, Long relType)
    throws HibernateException
    {
        // Matches on the three ids at once, so the same pair of types can hold one mapping per
        // relationship type.
        Query queryReqTypeToReqTypeMap = session.createQuery("select rtrtm from com.tcs.stest.alm.entity.req.ReqTypeToReqTypeMapping "
            +"rtrtm "+
            "where rtrtm.fromReqType.id = :fromReqType and rtrtm.toReqType.id = :toReqType and rtrtm.relType.id =:relType");
        queryReqTypeToReqTypeMap.setParameter("fromReqType", fromReqType);
        queryReqTypeToReqTypeMap.setParameter("toReqType", toReqType);
        queryReqTypeToReqTypeMap.setParameter("relType", relType);
        
        return (ReqTypeToReqTypeMapping) queryReqTypeToReqTypeMap.uniqueResult();
    }
    
    public static List<Long> findRelTypesByFromReqAndToReq(Session session, Long fromReqType,Long toReqType) throws HibernateException
    {
        // Lists the relationship type ids of every mapping between the two types, one entry per
        // mapping.
        Query relQueryType = session.createQuery("select rtrtm.relType.id from com.tcs.stest.alm.entity.req.ReqTypeToReqTypeMapping "
        		+ "rtrtm where rtrtm.fromReqType.id = :fromReqType and rtrtm.toReqType.id = :toReqType");
        relQueryType.setParameter("fromReqType", fromReqType);
        relQueryType.setParameter("toReqType", toReqType);
        
        return relQueryType.list();
    }
    
    public static Long findCountOfReqAndFeature(Session session, Long featureId, Long reqId) throws HibernateException
    {
        // Counts requirement-level mappings in req_to_req_mapping linking the given backlog
        // feature to the given target requirement; a result above zero means such a link exists.
        Query query = session.createSQLQuery(" select count(*) from req_to_req_mapping where backlog_fk = :featureId and to_req_fk = :reqId");
        
        query.setParameter("featureId", featureId);
        query.setParameter("reqId", reqId);
        
        // Converted through its string form so the result does not depend on the numeric class the
        // driver uses for count(*).
        return new Long(query.uniqueResult().toString());
    }
}
