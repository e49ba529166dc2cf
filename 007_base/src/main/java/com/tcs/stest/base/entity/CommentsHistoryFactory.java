/*
 * Creates and queries change-history records, each holding the old and new value of one property
 * of an entity, keyed by entity id and property key. Records are built unsaved, loaded by id, or
 * listed per entity.
 */
package com.tcs.stest.base.entity;

import java.sql.Timestamp;
import java.util.Collection;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class CommentsHistoryFactory
{
    public static CommentsHistory create(Long entityId, Timestamp modifiedOn, String newValue, String oldValue, String propertyKey)
    {
        CommentsHistory object = new CommentsHistoryImpl();

        object.setEntityId(entityId);
        object.setModifiedOn(modifiedOn);
        object.setNewValue(newValue);
        object.setOldValue(oldValue);
        object.setPropertyKey(propertyKey);

        return object;
    }

    public static CommentsHistory findByPrimaryKey(Session session, Long id) throws HibernateException
    {
        CommentsHistory object = (CommentsHistory)session.load(CommentsHistoryImpl.class, id);

        return object;
    }

    /**
     * Returns the comment and status history of the given entity, newest first.
     */
    public static Collection getCommentsHistoryByEntityId(Session session, Long entityId) throws HibernateException
    {
        // Only rows whose propertyKey is Comments or Status are returned. When two rows share the
        // same modifiedOn, the descending second sort key puts Status before Comments, since S
        // sorts after C.
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("from com.tcs.stest.base.entity.CommentsHistory cmtsHistory ");
        queryBuffer.append("where cmtsHistory.entityId =:entityId and cmtsHistory.propertyKey in ('Comments','Status') ");
        queryBuffer.append("order by cmtsHistory.modifiedOn desc, cmtsHistory.propertyKey desc ");
        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("entityId", entityId);
        return query.list();
    }

}
