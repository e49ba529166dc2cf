/*
 * Builds bookmark entities for an entity type and id, and finds one user's bookmark on an entity
 * through a Hibernate session.
 */
package com.tcs.stest.alm.entity;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class BookmarksFactory {

	public static Bookmarks create(String entityType, Long entityId) {
		Bookmarks object = new BookmarksImpl();
		object.setEntityType(entityType);
		object.setEntityId(entityId);
		return object;
	}

	public static Bookmarks findByPrimaryKey(Session session, Long id) throws HibernateException {
		Bookmarks object = (Bookmarks)session.load(BookmarksImpl.class, id);		
		return object;
	}
	
	public static Bookmarks getByEntityIdAndUser(Session session, Long entityId, Long createdByUserId) throws HibernateException{
		
		// Only entityId and the creator are matched, not entityType; no match returns null and
		// more than one makes uniqueResult throw NonUniqueResultException.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.Bookmarks bm " +
										  "where bm.entityId = :entityId " +
										  "and bm.createdBy.id = :createdByUserId");
		query.setParameter("entityId", entityId);
		query.setParameter("createdByUserId", createdByUserId);
		
		Object result = query.uniqueResult();
		
		if(result != null)
			return (Bookmarks)result;
		else
			return null;
	}

}
