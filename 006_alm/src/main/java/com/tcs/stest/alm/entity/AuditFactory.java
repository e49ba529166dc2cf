/*
 * Creates and queries audit entries through the caller's Hibernate session. insertIntoAudit saves
 * a new entry with key, old and new values, user and time, and findDeletedDefectIds reads back the
 * oldValue of entries keyed DEFECT_DELETE_AUDIT that are newer than a given time.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.AppUser;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class AuditFactory {

	public static Audit create(Long nodeType, String propertyKey, String oldValue, String newValue, Timestamp modifiedOn, Long entityId) {
		Audit object = new AuditImpl();
		object.setNodeType(nodeType);
		object.setPropertyKey(propertyKey);
		object.setOldValue(oldValue);
		object.setNewValue(newValue);
		object.setModifiedOn(modifiedOn);
		object.setEntityId(entityId);
		return object;
	}

	public static Audit findByPrimaryKey(Session session, Long id) throws HibernateException {
		Audit object = (Audit)session.load(AuditImpl.class, id);		
		return object;
	}
	
	/**
	 * - Defect Delete
	 * 
	 * @param session
	 * @param propertyKey
	 * @param oldValue
	 * @param newValue
	 * @param user
	 * @param time
	 * @throws HibernateException
	 */
	public static void insertIntoAudit(Session session, String propertyKey,String oldValue, String newValue,AppUser user,Timestamp time)throws HibernateException{
		
		// Unlike create, this leaves nodeType and entityId unset.
		Audit defectDeleteAudit = new AuditImpl();
					
		defectDeleteAudit.setPropertyKey(propertyKey);
		defectDeleteAudit.setOldValue(oldValue);
		defectDeleteAudit.setNewValue(newValue);		
		defectDeleteAudit.setModifiedBy(user);
		defectDeleteAudit.setModifiedOn(time);
		
		// save attaches the entry to the session; it is written no later than the caller's session
		// flush or commit.
		session.save(defectDeleteAudit);		
	}
	
	
	public static List findDeletedDefectIds(Session session, Date lastUpdatedTime) throws HibernateException{
		
		Query query = session.createQuery("select audit.oldValue from com.tcs.stest.alm.entity.Audit audit " +
									      "where audit.propertyKey = :defectDeletion " +
									      "and audit.modifiedOn > :lastUpdatedTime");
		query.setParameter("defectDeletion", "DEFECT_DELETE_AUDIT");
		// The comparison is strict, so an entry stamped exactly at lastUpdatedTime is not
		// returned.
		query.setTimestamp("lastUpdatedTime", lastUpdatedTime);	
		
		List listWithDeletedDefIdList= query.list();
		return listWithDeletedDefIdList;
	}

}
