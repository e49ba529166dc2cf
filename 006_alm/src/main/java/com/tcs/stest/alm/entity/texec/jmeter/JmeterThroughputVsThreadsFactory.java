/*
 * Creates, loads, lists and bulk-deletes throughput-against-thread-count points of a test run,
 * using a Hibernate Session owned by the caller. create sets the four values on a new, unsaved
 * object and does not touch the database. The lookup, list and delete methods each run one query
 * against the session they are given.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class JmeterThroughputVsThreadsFactory {
	private static final StestLogger LOGGER = StestLogger.getLogger(JmeterThroughputVsThreadsFactory.class.getName());

	/**
	 * Returns a new JmeterThroughputVsThreadsImpl instance.
	 */
	public static JmeterThroughputVsThreads create(Character deleteFlag, Double throughputValue,
			Double numberOfThreads, String samplerLabel) {
		JmeterThroughputVsThreads object = new JmeterThroughputVsThreadsImpl();

		object.setDeleteFlag(deleteFlag);
		object.setThroughputValue(throughputValue);
		object.setNumberOfThreads(numberOfThreads);
		object.setSamplerLabel(samplerLabel);

		return object;
	}

	public static JmeterThroughputVsThreads findByPrimaryKey(Session session,
			Long id) throws HibernateException {
		// The id must exist: load can return an uninitialised proxy, and an absent row raises
		// ObjectNotFoundException only on first access.
		JmeterThroughputVsThreads object = (JmeterThroughputVsThreads) session.load(JmeterThroughputVsThreadsImpl.class,
			    id);

		return object;
	}

	public static List<JmeterThroughputVsThreads> getThroughputVsThreadList(
			Session session, long testRunId, String samplerLabel)
			throws HibernateException {

		List<JmeterThroughputVsThreads> resultList = new ArrayList<JmeterThroughputVsThreads>();

		// Matches on both the run id and the exact sampler label; with no order by, rows come back
		// in whatever order the database returns them.
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterThroughputVsThreads jtsott where jtsott.testRun.id = :testRunId  and jtsott.samplerLabel = :samplerLabel");
		query.setParameter("testRunId", testRunId);
		query.setParameter("samplerLabel", samplerLabel);
		resultList = query.list();

		return resultList;
	}

	public static boolean deleteThroughputVsThreadList(Session session,
			long testRunId) throws HibernateException {

		boolean isDataDeleted = false;

		try {

			// Actual Delete Operation performed here
			Query query = session
					.createQuery("delete com.tcs.stest.alm.entity.texec.jmeter.JmeterThroughputVsThreads jbtt where jbtt.testRun.id = :testRunId");
			query.setParameter("testRunId", testRunId);
			// The bulk delete goes straight to the database and returns the count removed; objects
			// already loaded in this session are not updated by it.
			int result = query.executeUpdate();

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
