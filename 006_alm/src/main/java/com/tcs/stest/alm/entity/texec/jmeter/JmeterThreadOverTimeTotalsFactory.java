/*
 * Stores and reads the JMeter thread-count-over-time series for a test run, where each row pairs a
 * thread count with an elapsed time and is linked to its run through testRun.id. create builds an
 * unsaved row. getThreadStateOverTimeTotalList reads all rows of a run with a Session supplied by
 * the caller. deleteThreadStateOverTimeTotalList clears them in one bulk statement and reports
 * whether any rows were removed.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;

public abstract class JmeterThreadOverTimeTotalsFactory {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(JmeterThreadOverTimeTotalsFactory.class.getName());
	
	/**
	 * The row is not saved or linked to a run. The run-based query and delete below only see it
	 * once the caller sets testRun and persists it.
	 */
	public static JmeterThreadOverTimeTotals create(
            java.lang.Character deleteFlag, java.lang.Double threadCount, java.lang.Long elapsedTime
	) {
		JmeterThreadOverTimeTotals object = new JmeterThreadOverTimeTotalsImpl();
		
		object.setDeleteFlag(deleteFlag);
		object.setThreadCount(threadCount);
		object.setElapsedTime(elapsedTime);
		
		return object;
	}

	 

	public static JmeterThreadOverTimeTotals findByPrimaryKey(org.hibernate.Session session, java.lang.Long id) throws org.hibernate.HibernateException {
		
		// session.load may return a proxy without querying. A missing id fails with
		// ObjectNotFoundException on first use of the proxy.
		JmeterThreadOverTimeTotals object = (JmeterThreadOverTimeTotals)session.load(com.tcs.stest.alm.entity.texec.jmeter.JmeterThreadOverTimeTotalsImpl.class, id);
		
                return object;
	}
	
	/**
	 * This function returns List of ThreadStateOverTimeTotals details in the comparison section
	 * @param session
	 * @param testRunId
	 * @return List
	 * @throws org.hibernate.HibernateException
	 */
	public static List<JmeterThreadOverTimeTotals> getThreadStateOverTimeTotalList(org.hibernate.Session session, long testRunId) throws org.hibernate.HibernateException {
		List<JmeterThreadOverTimeTotals> resultList = new ArrayList<JmeterThreadOverTimeTotals>();
		
		// No ordering is applied, so the points are not guaranteed to come back sorted by elapsed
		// time. A caller drawing the series must sort them itself.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterThreadOverTimeTotals jtsott where jtsott.testRun.id = :testRunId");
		query.setParameter("testRunId", testRunId);
		
		resultList = query.list();
		
		return resultList;
	}
	
	
	/**
	 * This method removes the List of ThreadStateOverTimeTotals from the DB, based on the testRunId passed
	 * @param session
	 * @param testRunId
	 * @return
	 * @throws org.hibernate.HibernateException
	 */
	public static boolean deleteThreadStateOverTimeTotalList(
			org.hibernate.Session session, long testRunId)throws HibernateException {
		boolean isDataDeleted = false;
		try {
			Query query = session
					.createQuery("delete com.tcs.stest.alm.entity.texec.jmeter.JmeterThreadOverTimeTotals jbtt where jbtt.testRun.id = :testRunId");
			query.setParameter("testRunId", testRunId);

			// This bulk delete returns the number of rows removed and bypasses the session, so
			// objects already loaded for this run stay in memory.
			int result = query.executeUpdate();

			if (result > 0)
				isDataDeleted = true;
			else
				isDataDeleted = false;

		} catch (Exception e) {
			// Any failure is logged and swallowed, returning false, which is the same result as a
			// run with no rows.
			LOGGER.printStackTrace(e);
		}
		return isDataDeleted;
	}
}
