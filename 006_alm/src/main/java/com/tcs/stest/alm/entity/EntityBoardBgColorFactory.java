/*
 * Creates unsaved board background-colour records for an entity and reads them back through a
 * caller-supplied Session. Records can be read one at a time by primary key via load, or all
 * together for an entity id via an HQL query.
 */
package com.tcs.stest.alm.entity;

import java.sql.Timestamp;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class EntityBoardBgColorFactory {
    public static EntityBoardBgColor create(String colorCode,
        java.sql.Timestamp createdOn, Long entityId) {
        EntityBoardBgColor object = new EntityBoardBgColorImpl();
        object.setColorCode(colorCode);
        object.setCreatedOn(createdOn);
        object.setEntityId(entityId);

        return object;
    }

    public static EntityBoardBgColor findByPrimaryKey(Session session, Long id)
        throws HibernateException {
        EntityBoardBgColor object = (EntityBoardBgColor) session.load(EntityBoardBgColorImpl.class,
                id);

        return object;
    }

    public static List findByEntityId(Session session, Long entityId)
        throws HibernateException {
        String HQL_QUERY_ENTITYBOARDBGCOLOR = "select rec from com.tcs.stest.alm.entity.EntityBoardBgColor rec where rec.entityId = :entityId ";
        Query query = session.createQuery(HQL_QUERY_ENTITYBOARDBGCOLOR);
        query.setParameter("entityId", entityId);

        // Returns every colour record stored for the entity id; Query.list gives an empty list
        // rather than null when there are none.
        return query.list();
    }
}
