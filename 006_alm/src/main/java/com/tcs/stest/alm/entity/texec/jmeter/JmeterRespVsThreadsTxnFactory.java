/*
 * Creates, loads, lists and bulk-deletes per-sampler response-time-versus-thread-count rows of a
 * test run via a session the caller controls. Reads are scoped to one run and one sampler label,
 * while the delete clears every label of the run in one statement. create only sets fields in
 * memory, so the caller adds the test run and saves.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class JmeterRespVsThreadsTxnFactory {
	private static final StestLogger LOGGER = StestLogger.getLogger(JmeterRespVsThreadsTxnFactory.class.getName());

	public static JmeterRespVsThreadsTxn create(Character deleteFlag, Double responseTimeValue, String samplerLabel, Double numberOfThreads) {
		JmeterRespVsThreadsTxn object = new JmeterRespVsThreadsTxnImpl();

		object.setDeleteFlag(deleteFlag);
		object.setResponseTimeValue(responseTimeValue);
		object.setSamplerLabel(samplerLabel);
		object.setNumberOfThreads(numberOfThreads);
		
		return object;
	}

	/**
	 * Returns a lazy proxy from session.load; a missing id is reported when the proxy is first
	 * accessed, not here.
	 */
	public static JmeterRespVsThreadsTxn findByPrimaryKey(Session session, Long id) throws HibernateException {
		return (JmeterRespVsThreadsTxn) session.load(JmeterRespVsThreadsTxnImpl.class, id);
	}

	public static List<JmeterRespVsThreadsTxn> getRespVsThreadsTxnList(Session session, long testRunId, String samplerLabel) throws HibernateException {
		List<JmeterRespVsThreadsTxn> jmeterRespVsThreadsTxnReportList = new ArrayList<>();

		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterRespVsThreadsTxn jrtt where jrtt.testRun.id = :testRunId and jrtt.samplerLabel = :samplerLabel order by jrtt.id");
		query.setParameter("testRunId", testRunId);
		query.setParameter("samplerLabel", samplerLabel);
		jmeterRespVsThreadsTxnReportList = query.list();

		return jmeterRespVsThreadsTxnReportList;
	}

	/**
	 * For example, a run with 40 rows across three labels yields a result of 40 and true. A run
	 * with none yields 0 and false, the same value returned when an exception is caught and
	 * logged.
	 */
	public static boolean deleteRespVsThreadsTxnList(Session session, long testRunId) throws HibernateException {
		boolean isDataDeleted = false;

		try {
			Query query = session.createQuery("delete com.tcs.stest.alm.entity.texec.jmeter.JmeterRespVsThreadsTxn jbtt where jbtt.testRun.id = :testRunId");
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
