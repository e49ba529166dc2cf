/*
 * Creates, loads, lists and bulk-deletes per-sampler response-time percentile rows of a test run,
 * through a session owned by the caller. Reads need both the run id and an exact sampler label,
 * while deletes clear every label of the run. create sets fields only in memory; the caller
 * attaches the test run and saves.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class JmeterResponseTimePTxnFactory {
	private static final StestLogger LOGGER = StestLogger.getLogger(JmeterResponseTimePTxnFactory.class.getName());

	public static JmeterResponseTimePTxn create(Character deleteFlag, Double responseTimeValue, String samplerLabel, Double percentileValue) {
		JmeterResponseTimePTxn object = new JmeterResponseTimePTxnImpl();

		object.setDeleteFlag(deleteFlag);
		object.setResponseTimeValue(responseTimeValue);
		object.setSamplerLabel(samplerLabel);
		object.setPercentileValue(percentileValue);
		return object;
	}

	/**
	 * Returns a lazy proxy; a missing id fails on first access.
	 */
	public static JmeterResponseTimePTxn findByPrimaryKey(Session session, Long id) throws HibernateException {
		return (JmeterResponseTimePTxn) session.load(JmeterResponseTimePTxnImpl.class, id);
	}

	/**
	 * No order by is given, so rows come back in database order; a label with no exact match gives
	 * an empty list.
	 */
	public static List<JmeterResponseTimePTxn> getJmeterResponseTimePTxnList(Session session, long testRunId, String samplerLabel) throws HibernateException {
		List<JmeterResponseTimePTxn> resultList = new ArrayList<>();

		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterResponseTimePTxn jrtpt where jrtpt.testRun.id = :testRunId and jrtpt.samplerLabel = :samplerLabel");
		query.setParameter("testRunId", testRunId);
		query.setParameter("samplerLabel", samplerLabel);
		resultList = query.list();

		return resultList;
	}

	/**
	 * Returns true for one or more removed rows; zero matches and a logged exception both give
	 * false.
	 */
	public static boolean deleteJmeterResponseTimePTxnList(Session session, long testRunId) throws HibernateException {
		boolean isDataDeleted = false;

		try {
			Query query = session.createQuery("delete com.tcs.stest.alm.entity.texec.jmeter.JmeterResponseTimePTxn jbtt where jbtt.testRun.id = :testRunId");
			query.setParameter("testRunId", testRunId);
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
