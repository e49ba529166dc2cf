package com.tcs.stest.deploy.entity;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Finds build items.
 */
public abstract class BuildItemsFactory {

	/** The build items of the backlog that are not deleted. */
	public static List getbuildItemsForBacklogId(Session session, Long backlogId) throws HibernateException {
		// Only rows whose flag is exactly "N" match; a null flag does not.
		Query query = session.createQuery("from com.tcs.stest.deploy.entity.BuildItems bi where bi.backlog.id = :backlogId "
				+ "and bi.deleteFlag = :deleteFlag");
		query.setParameter("backlogId", backlogId);
		query.setParameter("deleteFlag", "N");
		return query.list();
	}
}
