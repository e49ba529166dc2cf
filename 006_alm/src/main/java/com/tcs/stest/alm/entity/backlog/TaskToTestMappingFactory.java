package com.tcs.stest.alm.entity.backlog;

import java.sql.Timestamp;

import org.hibernate.HibernateException;

/**
 * The Factory for TaskToTestMapping.
 */
public abstract class TaskToTestMappingFactory {

	/**
	 * Creates a instance of <code>TaskToTestMapping</code> with the given data.
	 *
	 * @param linkedOn
	 * @return com.tcs.stest.alm.entity.backlog.TaskToTestMapping
	 */
	public static TaskToTestMapping create(Timestamp linkedOn) {
		TaskToTestMapping object = new TaskToTestMappingImpl();
		// Only the link time is set; both ends of the mapping must be set by the caller before
		// saving.
		object.setLinkedOn(linkedOn);

		return object;
	}

	/**
	 * Returns the <code>TaskToTestMapping</code> object for the given
	 * <code>primaryKey</code>.
	 * <p>
	 * This method will not return null. Instead, an exception thrown when the
	 * object is not present.
	 * 
	 * @param session    The Hibernate 'session' object.
	 * @param primaryKey
	 * @return com.tcs.stest.alm.entity.backlog.TaskToTestMapping
	 * @throws HibernateException
	 */
	public static TaskToTestMapping findByPrimaryKey(org.hibernate.Session session, Long primaryKey)
			throws HibernateException {
		// A missing row does not fail here; load can return a proxy, and the error appears when
		// the proxy is first used.
		TaskToTestMapping object = (TaskToTestMapping) session.load(TaskToTestMappingImpl.class, primaryKey);

		return object;
	}
}
