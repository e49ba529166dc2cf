/*
 * Creates SLA history entries stamped with a crossed time and looks them up through a caller-owned
 * Hibernate session. Entries are found either by id, as a lazily loaded proxy, or by a defect's
 * string id within one project.
 */
package com.tcs.stest.alm.entity;

import java.sql.Timestamp;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class SlaHistoryFactory {

	public static SlaHistory create(final Timestamp crossedTime) {
		final SlaHistory object = new SlaHistoryImpl();
		object.setCrossedTime(crossedTime);
		return object;
	}

	public static SlaHistory findByPrimaryKey(final Session session,
			final Long id) throws HibernateException {
		final SlaHistory object = (SlaHistory) session.load(
				SlaHistoryImpl.class, id);
		return object;
	}

	@SuppressWarnings("rawtypes")
	public static List findByDefectId(final Session session,
			final String defectId, final Long projectId)
			throws HibernateException {
		// The defect id string is only matched inside the given project; every matching entry is
		// returned, in no set order.
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.SlaHistory history where history.defect.defectId = :defectId and history.defect.project.id = :projectId");
		query.setParameter("defectId", defectId);
		query.setParameter("projectId", projectId);
		return query.list();
	}

}
