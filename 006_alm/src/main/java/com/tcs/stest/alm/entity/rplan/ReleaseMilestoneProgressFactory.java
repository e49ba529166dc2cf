/*
 * Creates and loads release milestone progress entities through a caller-supplied Hibernate
 * Session; create only sets the actual date on a new, unsaved ReleaseMilestoneProgressImpl, and
 * findByPrimaryKey may return a lazy proxy.
 */
package com.tcs.stest.alm.entity.rplan;

import java.sql.Timestamp;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class ReleaseMilestoneProgressFactory {
	
	
	public static ReleaseMilestoneProgress create(Timestamp actualDate) {
		ReleaseMilestoneProgress object = new ReleaseMilestoneProgressImpl();
		object.setActualDate(actualDate);

		return object;
	}
	
	public static ReleaseMilestoneProgress findByPrimaryKey(Session session, Long id) throws HibernateException {

		ReleaseMilestoneProgress object = (ReleaseMilestoneProgress)session.load(ReleaseMilestoneProgressImpl.class, id);
		return object;
	}	
}
