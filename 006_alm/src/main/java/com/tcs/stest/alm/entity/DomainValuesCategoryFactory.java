/*
 * Builds and looks up DomainValuesCategory records through a caller-supplied Hibernate Session.
 * create only fills a new DomainValuesCategoryImpl in memory and never saves it. findByPrimaryKey
 * loads by numeric id, and findByDomainCategoryId queries by the string category id.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.DomainValuesCategory;
import com.tcs.stest.base.entity.DomainValuesCategoryImpl;

import java.sql.Timestamp;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class DomainValuesCategoryFactory {
    public static DomainValuesCategory create(String domainCategoryName,
        java.sql.Timestamp lastUpdatedOn, String domainCategoryId,
        java.sql.Timestamp createdOn) {
        DomainValuesCategory object = new DomainValuesCategoryImpl();
        object.setDomainCategoryName(domainCategoryName);
        object.setLastUpdatedOn(lastUpdatedOn);
        object.setDomainCategoryId(domainCategoryId);
        object.setCreatedOn(createdOn);

        return object;
    }

    public static DomainValuesCategory findByPrimaryKey(Session session,
        Long id) throws HibernateException {
        // Session.load does not check that the row exists: when no row has this id, the failure
        // appears only once the returned object is first used.
        DomainValuesCategory object = (DomainValuesCategory) session.load(DomainValuesCategoryImpl.class,
                id);

        return object;
    }

    public static DomainValuesCategory findByDomainCategoryId(Session session,
        String domainCategoryId)  throws HibernateException {	
    	
    	Query query = session
    	.createQuery("from com.tcs.stest.base.entity.DomainValuesCategory dv where dv.domainCategoryId = :domainCategoryId");
    	query.setParameter("domainCategoryId", domainCategoryId);
        // uniqueResult returns null when no category has this id and throws when more than one
        // does.
        DomainValuesCategory object = (DomainValuesCategory) query.uniqueResult();

        return object;
    }

   
}
