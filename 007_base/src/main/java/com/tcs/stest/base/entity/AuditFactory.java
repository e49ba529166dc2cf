/*
 * Records and reads property-change audit rows for an entity. create only builds an AuditImpl in
 * memory, while insertIntoAudit sets the modifying user and saves the row at once. The two paged
 * HQL lists each have a count query that gives their total. Two native SQL queries, written with
 * PostgreSQL's DISTINCT ON, return the value state of each property just before and just after an
 * e-signature audit.
 */
package com.tcs.stest.base.entity;

import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.AuditQueryVO;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

abstract public class AuditFactory
{
    private static final StestLogger LOGGER =  StestLogger.getLogger(AuditFactory.class.getName());

	public static Audit create( String entityType, String propertyKey, String oldValue, String newValue, Timestamp modifiedOn, Long entityId)
        {
		Audit object = new AuditImpl();
		object.setEntityType(entityType);
		object.setPropertyKey( propertyKey );
                object.setOldValue(oldValue);
                object.setNewValue(newValue);
                object.setModifiedOn(modifiedOn);
                object.setEntityId(entityId);
		return object;
	}

	public static Audit findByPrimaryKey( Session session, Long id ) throws HibernateException{
		Audit object = ( Audit ) session.load( AuditImpl.class, id);
		return object;
	}

        public static void insertIntoAudit(Session session, String propertyKey, String oldValue,String newValue,AppUser user,Timestamp time ) throws HibernateException{
            // Unlike create, this sets modifiedBy and saves through the session; entityType and
            // entityId are not set by this method.
            Audit audit = new AuditImpl();
            audit.setPropertyKey(propertyKey);
            audit.setOldValue(oldValue);
            audit.setNewValue(newValue);
            audit.setModifiedBy(user);
            audit.setModifiedOn(time);
            session.save(audit);
        }

	public static List getAuditForEntity(Session session, AuditQueryVO auditQueryVO) throws HibernateException, Exception
	{
		// Each result is an Object[] of ten values in select order, from id through the audit
		// type's domainId. The inner join on modifiedBy drops audits that have no modifying user.
		StringBuffer queryStr = new StringBuffer(" select a.id,a.propertyKey,a.propertyType,a.oldValue,a.newValue,a.modifiedOn,a.entityType,appuser.userId,appuser.name,a.auditType.domainId from com.tcs.stest.base.entity.Audit a join a.modifiedBy appuser where a.entityId = :entityId and a.auditType.domainId in ( :auditTypeList)");
		
		// A sort supplied by the caller goes through BaseUtilities.appendSortByClause; otherwise
		// the newest change comes first.
		if(auditQueryVO.getSortBy() != null)
			BaseUtilities.appendSortByClause(queryStr, auditQueryVO.getSortBy());
		else
			queryStr.append(" order by a.modifiedOn desc ");
		
		Query query = session.createQuery(queryStr.toString());
        query.setParameter( "entityId", auditQueryVO.getEntityId() );
        query.setParameterList( "auditTypeList", auditQueryVO.getAuditTypeDomainIdList() );
        // startIndex is the zero-based first row and pageSize is the row limit, so startIndex 40
        // with pageSize 20 returns rows 41 to 60.
        query.setFirstResult(auditQueryVO.getStartIndex());
        query.setMaxResults(auditQueryVO.getPageSize());
        
        return query.list();
	}
	
	public static Long getAuditCountForEntity(Session session, AuditQueryVO auditQueryVO) throws HibernateException, Exception
	{
		// Uses the same entity and audit-type filters as getAuditForEntity, but has no join on
		// modifiedBy, so it also counts audits with no modifying user.
		StringBuffer queryStr = new StringBuffer("select count(distinct a) from com.tcs.stest.base.entity.Audit a where a.entityId = :entityId and a.auditType.domainId in ( :auditTypeList)");
        Query query = session.createQuery( queryStr.toString() );
        query.setParameter("entityId", auditQueryVO.getEntityId());
        query.setParameterList( "auditTypeList", auditQueryVO.getAuditTypeDomainIdList() );

        return new Long(query.uniqueResult().toString());
	}
	
	public static List getAuditForSourcecodeEntity(Session session, Long entityId,Integer startLimit ,Integer endLimit) throws HibernateException, Exception
	{
		StringBuffer queryStr = new StringBuffer(" from com.tcs.stest.base.entity.Audit a  where a.entityId = :entityId");
		
		Query query = session.createQuery(queryStr.toString());
        query.setParameter( "entityId", entityId);
        // endLimit is passed as a row count, not an end position, so startLimit 20 with endLimit
        // 10 returns at most rows 21 to 30.
        query.setFirstResult(startLimit);
        query.setMaxResults(endLimit);
        LOGGER.debug("query for audit for sourcecode entity"+query);
        return query.list();
	}
	
	public static Long getAuditCountForSourccodeEntity(Session session, Long entityId) throws HibernateException, Exception
	{
		StringBuffer queryStr = new StringBuffer("select count(distinct a) from com.tcs.stest.base.entity.Audit a where a.entityId = :entityId");
        Query query = session.createQuery( queryStr.toString() );
        query.setParameter("entityId", entityId);
        LOGGER.debug(" audit count for sourcecode query"+query);
        return new Long(query.uniqueResult().toString());
	}
        
    public static Collection getAuditsBeforeESignature( Session session , Long defectPk , Long esignAuditId, Long projectId ) throws HibernateException
    {
		//TO fetch the last audit corresponding to a property
    	StringBuffer queryBuffer = new StringBuffer("select distinct on (ba.property_key) ba.id, ba.property_key, ba.old_value, ba.new_value ");
    	queryBuffer.append(" from base_audit ba ");
    	// The e-signature row is joined only to read its modified_on. If esignAuditId matches no
    	// row, that time is null, the comparison is never true and the result is empty.
    	queryBuffer.append(" left outer join base_audit esignAudit on esignAudit.id = :esignAuditId ");
    	queryBuffer.append(" where ba.entity_id =:defectPk and ba.property_key in ('Summary','Description','Comments') and ba.project_fk = :projectId");
    	// DISTINCT ON keeps the first row for each property_key in order-by order; with
    	// modified_on descending, that is the latest audit at or before the signature. For
    	// example, Summary audited at 10:00 and 11:00 with a 10:30 signature gives the 10:00 row.
    	// Each row is an Object[] of id, property_key, old_value and new_value.
    	queryBuffer.append(" and ba.modified_on <= esignAudit.modified_on ");
    	queryBuffer.append(" order by ba.property_key, ba.modified_on desc ");
    	
    	Query query = session.createSQLQuery(queryBuffer.toString());
    	query.setParameter( "esignAuditId", esignAuditId );
    	query.setParameter("defectPk", defectPk);
    	query.setParameter( "projectId", projectId );
    	return query.list();
    }
    
	public static Collection getAuditsAfterESignature( Session session , Long defectPk , Long esignAuditId, Long projectId ) throws HibernateException
	{
		//TO fetch the first audit corresponding to a property
		StringBuffer queryBuffer = new StringBuffer("select distinct on (ba.property_key) ba.id, ba.property_key, ba.old_value, ba.new_value ");
		queryBuffer.append(" from base_audit ba ");
		queryBuffer.append(" left outer join base_audit esignAudit on esignAudit.id = :esignAuditId ");
		queryBuffer.append(" where ba.entity_id =:defectPk and ba.property_key in ('Summary','Description','Comments') and ba.project_fk = :projectId");
		// This mirrors the query above, but takes rows strictly after the signature time in
		// ascending order, so DISTINCT ON keeps the earliest later audit; in the same example it
		// returns the 11:00 row.
		queryBuffer.append(" and ba.modified_on > esignAudit.modified_on ");
		queryBuffer.append(" order by ba.property_key, ba.modified_on ");
    	
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter( "esignAuditId", esignAuditId );
		query.setParameter("defectPk", defectPk);
		query.setParameter( "projectId", projectId );
		return query.list();
	}
    
    public static List getAuditForEntityByProperty(Session session, AuditQueryVO auditQueryVO) throws HibernateException, Exception
    {
         // All four filters must match, and the results are whole Audit objects, newest first,
         // with no paging.
         StringBuffer queryBuffer = new StringBuffer("FROM com.tcs.stest.base.entity.Audit audit ");
         queryBuffer.append("WHERE audit.entityId = :entityId AND audit.propertyKey = :propertyKey ");
         queryBuffer.append("AND audit.project.id = :projectId AND audit.entityType = :entityType ");
         queryBuffer.append("ORDER BY audit.modifiedOn DESC ");

         Query query = session.createQuery(queryBuffer.toString());
         query.setParameter( "entityId", auditQueryVO.getEntityId() );
         query.setParameter( "propertyKey", auditQueryVO.getPropertyKey());
         query.setParameter("projectId", auditQueryVO.getProjectId());
         query.setParameter("entityType", auditQueryVO.getEntityType());

         return query.list();
    }
}
