/*
 * Creates, loads, lists and bulk-deletes per-second transaction counts of one sampler in a test
 * run, with each row tagged by execFlag, and turns them into points for a two-line chart. The
 * chart method first collects the distinct elapsed times for the run and sampler. For each time it
 * then queries the 'S' and 'F' rows separately and writes their counts as strings onto a
 * JmeterLineChartVO. All access goes through a Hibernate Session that the caller supplies.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.alm.vo.texec.jmeter.JmeterLineChartVO;
import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class JmeterTxnsPerSecTxnFactory {
	private static final StestLogger LOGGER = StestLogger.getLogger(JmeterTxnsPerSecTxnFactory.class.getName());

	/**
	 * Returns a new JmeterTxnsPerSecTxnImpl instance.
	 */
	public static JmeterTxnsPerSecTxn create(Character execFlag, Character deleteFlag, Long elapsedTime,
			Double numberOfTransactions, String samplerLabel) {
		// execFlag is stored as given; the chart method below only looks for 'S' and 'F'.
		JmeterTxnsPerSecTxn object = new JmeterTxnsPerSecTxnImpl();

		object.setExecFlag(execFlag);
		object.setDeleteFlag(deleteFlag);
		object.setElapsedTime(elapsedTime);
		object.setNumberOfTransactions(numberOfTransactions);
		object.setSamplerLabel(samplerLabel);

		return object;
	}

	public static JmeterTxnsPerSecTxn findByPrimaryKey(Session session, Long id) throws HibernateException {
		// load can yield a proxy, so a missing id fails only when the object is first read.
		JmeterTxnsPerSecTxn object = (JmeterTxnsPerSecTxn) session.load(JmeterTxnsPerSecTxnImpl.class, id);

		return object;
	}

	public static List<JmeterTxnsPerSecTxn> getTxnsPerSecTxnList(Session session, long testRunId, String samplerLabel)
			throws HibernateException {

		List<JmeterTxnsPerSecTxn> resultList = new ArrayList<JmeterTxnsPerSecTxn>();

		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterTxnsPerSecTxn jtsott where jtsott.testRun.id = :testRunId  and jtsott.samplerLabel = :samplerLabel");
		query.setParameter("testRunId", testRunId);
		query.setParameter("samplerLabel", samplerLabel);
		resultList = query.list();

		return resultList;
	}

	public static List<JmeterLineChartVO> getTxnsPerSecTxnListForDualChart(Session session, long testRunId,
			String samplerLabel) throws HibernateException {

		List<JmeterLineChartVO> resultList = new ArrayList<JmeterLineChartVO>();
		// distinct with order by gives each elapsed time once, in ascending order, which fixes the
		// x-axis order of the chart points.
		Query query = session
				.createQuery("select distinct(jtpst.elapsedTime) from com.tcs.stest.alm.entity.texec.jmeter.JmeterTxnsPerSecTxn jtpst where jtpst.testRun.id = :testRunId and jtpst.samplerLabel = :samplerLabel order by jtpst.elapsedTime");
		query.setParameter("testRunId", testRunId);
		query.setParameter("samplerLabel", samplerLabel);

		Double successCount = 0.0;
		Double failureCount = 0.0;

		// Each time leads to two more queries, so N distinct times cost 2N+1 queries in all.
		List<Long> result = query.list();
		Iterator<Long> iter = result.iterator();
		while (iter.hasNext()) {
			// Both counts are reset for each time, so a time with no 'S' or 'F' row shows 0.0
			// rather than the previous time's value.
			successCount = 0.0;
			failureCount = 0.0;

			Long elapsedTime = iter.next();
			JmeterLineChartVO jmeterLineChartVO = new JmeterLineChartVO();
			jmeterLineChartVO.setXaxis(elapsedTime.toString());

			// Do this on Check for S - Success
			Query successQuery = session
					.createQuery("select jtpst.numberOfTransactions from com.tcs.stest.alm.entity.texec.jmeter.JmeterTxnsPerSecTxn jtpst where jtpst.testRun.id = :testRunId and jtpst.samplerLabel = :samplerLabel and jtpst.elapsedTime = :elapsedTime and jtpst.execFlag = 'S'");
			successQuery.setParameter("testRunId", testRunId);
			successQuery.setParameter("samplerLabel", samplerLabel);
			successQuery.setParameter("elapsedTime", elapsedTime);

			List<Double> successResult = successQuery.list();

			// Only the first matching row is used if several share the same time and flag.
			// Example: at elapsed time 1000, one 'S' row of 12.0 and no 'F' row give x "1000", y
			// "12.0" and y1 "0.0".
			if (successResult.size() > 0) {
				successCount = successResult.get(0);
			}
			jmeterLineChartVO.setYaxis(successCount.toString());

			// Do this on Check for F - Failure
			Query failureQuery = session
					.createQuery("select jtpst.numberOfTransactions from com.tcs.stest.alm.entity.texec.jmeter.JmeterTxnsPerSecTxn jtpst where jtpst.testRun.id = :testRunId and jtpst.samplerLabel = :samplerLabel and jtpst.elapsedTime = :elapsedTime and jtpst.execFlag = 'F'");
			failureQuery.setParameter("testRunId", testRunId);
			failureQuery.setParameter("samplerLabel", samplerLabel);
			failureQuery.setParameter("elapsedTime", elapsedTime);

			List<Double> failureResult = failureQuery.list();

			if (failureResult.size() > 0) {
				failureCount = failureResult.get(0);
			}
			// Y1 carries the failure series and Y the success series for the same x point.
			jmeterLineChartVO.setY1axis(failureCount.toString());
			resultList.add(jmeterLineChartVO);
		}

		LOGGER.debug("resultList.size() === " + resultList.size() + " , for Run Id = " + testRunId);

		return resultList;
	}

	public static boolean deleteTxnsPerSecTxnList(Session session, long testRunId) throws HibernateException {

		boolean isDataDeleted = false;

		try {

			// Actual Delete Operation performed here
			Query query = session
					.createQuery("delete com.tcs.stest.alm.entity.texec.jmeter.JmeterTxnsPerSecTxn jbtt where jbtt.testRun.id = :testRunId");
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
