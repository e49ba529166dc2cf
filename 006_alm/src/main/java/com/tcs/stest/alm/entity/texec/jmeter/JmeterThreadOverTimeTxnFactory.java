/*
 * Creates, loads, lists and bulk-deletes thread-count-over-elapsed-time rows for a test run, all
 * through a Hibernate Session that the caller opens and commits. create only fills a new, unsaved
 * object. The other methods query by id, query by run id plus sampler label, or delete every row
 * of one run.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class JmeterThreadOverTimeTxnFactory {
	private static final StestLogger LOGGER = StestLogger.getLogger(JmeterThreadOverTimeTxnFactory.class.getName());

	/**
	 * Returns a new JmeterThreadOverTimeTxnImpl instance.
	 */
	public static JmeterThreadOverTimeTxn create(Character deleteFlag, Double threadCount, String threadGroupName,
			Long elapsedTime) {
		// No session is used here, so the object stays transient until the caller saves it.
		JmeterThreadOverTimeTxn object = new JmeterThreadOverTimeTxnImpl();

		object.setDeleteFlag(deleteFlag);
		object.setThreadCount(threadCount);
		object.setThreadGroupName(threadGroupName);
		object.setElapsedTime(elapsedTime);

		return object;
	}

	public static JmeterThreadOverTimeTxn findByPrimaryKey(Session session,
			Long id) throws HibernateException {
		// Session.load may return a proxy without reading the row, so a missing id only shows up
		// when the object is first used.
		JmeterThreadOverTimeTxn object = (JmeterThreadOverTimeTxn) session.load(JmeterThreadOverTimeTxnImpl.class,
			    id);

		return object;
	}

	public static List<JmeterThreadOverTimeTxn> getThreadStateOverTimeTxnList(
			Session session, long testRunId, String samplerLabel)
			throws HibernateException {

		List<JmeterThreadOverTimeTxn> resultList = new ArrayList<JmeterThreadOverTimeTxn>();

		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterThreadOverTimeTxn jtsott where jtsott.testRun.id = :testRunId  and jtsott.samplerLabel = :samplerLabel");
		query.setParameter("testRunId", testRunId);
		query.setParameter("samplerLabel", samplerLabel);
		resultList = query.list();

		return resultList;
	}

	public static boolean deleteThreadStateOverTimeTxnList(Session session,
			long testRunId) throws HibernateException {

		boolean isDataDeleted = false;

		try {

			// Actual Delete Operation performed here
			Query query = session
					.createQuery("delete com.tcs.stest.alm.entity.texec.jmeter.JmeterThreadOverTimeTxn jbtt where jbtt.testRun.id = :testRunId");
			query.setParameter("testRunId", testRunId);
			int result = query.executeUpdate();

			// A run that had no rows gives false, as does a failed delete once its exception is
			// logged in the catch below.
			if (result > 0) {
				isDataDeleted = true;
			} else {
				isDataDeleted = false;
			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
		}

		return isDataDeleted;

	}

}
