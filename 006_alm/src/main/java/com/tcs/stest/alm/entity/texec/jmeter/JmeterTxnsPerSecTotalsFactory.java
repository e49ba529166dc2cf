/*
 * Creates, loads, lists and bulk-deletes per-second totals of successful and failed transactions
 * for a test run, via a Hibernate Session supplied by the caller. The list query filters on run id
 * alone, with no sampler label, so every totals row of the run comes back, in no set order. The
 * delete removes all of a run's rows in one statement.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class JmeterTxnsPerSecTotalsFactory {
	private static final StestLogger LOGGER = StestLogger.getLogger(JmeterTxnsPerSecTotalsFactory.class.getName());
	/**
	 * Returns a new JmeterTxnsPerSecTotalsImpl instance.
	 */
	public static JmeterTxnsPerSecTotals create(Character deleteFlag, 
			Long elapsedTime, Double numberOfSuccessfulTransactions, Double numberOfFailureTransactions) {
		// Only the object is built here; nothing is saved until the caller persists it.
		JmeterTxnsPerSecTotals object = new JmeterTxnsPerSecTotalsImpl();

		object.setDeleteFlag(deleteFlag);
		object.setElapsedTime(elapsedTime);
		object.setNumberOfSuccessfulTransactions(numberOfSuccessfulTransactions);
		object.setNumberOfFailureTransactions(numberOfFailureTransactions);
		return object;
	}

	public static JmeterTxnsPerSecTotals findByPrimaryKey(Session session,
			Long id) throws HibernateException {
		// load may return a proxy, which defers both the read and any not-found error until first
		// use.
		JmeterTxnsPerSecTotals object = (JmeterTxnsPerSecTotals) session.load(JmeterTxnsPerSecTotalsImpl.class,
			    id);

		return object;
	}

	public static List<JmeterTxnsPerSecTotals> getTxnPerSecondTotalList(Session session,
			long testRunId) throws HibernateException {

		List<JmeterTxnsPerSecTotals> jmeterTxnPerSecondReportList = new ArrayList<JmeterTxnsPerSecTotals>();
		
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterTxnsPerSecTotals jtps where jtps.testRun.id = :testRunId");
		query.setParameter("testRunId", testRunId);
		jmeterTxnPerSecondReportList = query.list();
		
		return jmeterTxnPerSecondReportList;

	}	
	
	public static boolean deleteTxnPerSecondTotalList(Session session, long testRunId) throws HibernateException 
	{
		boolean isDataDeleted = false;
		
		try {
			
			//Actual Delete Operation performed here			
			Query query = session.createQuery("delete com.tcs.stest.alm.entity.texec.jmeter.JmeterTxnsPerSecTotals jbtt where jbtt.testRun.id = :testRunId");
			query.setParameter("testRunId", testRunId);        
			// executeUpdate returns how many rows the delete removed; for example, a run with 120
			// stored seconds gives 120 and true, and an empty run gives 0 and false.
			int result = query.executeUpdate();
			
			if ( result > 0 ) {					
				isDataDeleted = true;
			} else {
				isDataDeleted = false;
			}
		} catch ( Exception e )	{
			LOGGER.printStackTrace(e);
		}			
		
		return isDataDeleted;					
		
	}	
	
}
