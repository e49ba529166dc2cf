/*
 * Creates, loads, lists and bulk-deletes response-time percentile totals for a test run via a
 * session the caller supplies. Each row pairs a response time with a percentile value. create
 * leaves the test run unset, and list and delete both select by testRun.id.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class JmeterResponseTimePTotalsFactory {
	private static final StestLogger LOGGER = StestLogger.getLogger(JmeterResponseTimePTotalsFactory.class.getName());
	
	public static JmeterResponseTimePTotals create(Character deleteFlag,Double responseTimeValue,Double percentileValue) {
		JmeterResponseTimePTotals object = new JmeterResponseTimePTotalsImpl();
		
		object.setDeleteFlag(deleteFlag);
		object.setResponseTimeValue(responseTimeValue);
		object.setPercentileValue(percentileValue);
		
		return object;
	}
	
	public static JmeterResponseTimePTotals findByPrimaryKey(Session session,Long id) throws HibernateException {
		return (JmeterResponseTimePTotals) session.load(JmeterResponseTimePTotalsImpl.class, id);
	}
	
	/**
	 * No order by is given, so percentile rows come back in whatever order the database returns;
	 * an unknown run gives an empty list.
	 */
	public static List<JmeterResponseTimePTotals> getResponseTimePTotalsList(Session session,long testRunId)throws HibernateException 
	{
		List<JmeterResponseTimePTotals> resultList = new ArrayList<>();
		
		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterResponseTimePTotals jrtpt where jrtpt.testRun.id = :testRunId");					
		query.setParameter("testRunId",testRunId);					
		resultList = query.list();
		
		return resultList;
	}
	
	/**
	 * Returns true only when the bulk delete removed at least one row. The catch also swallows
	 * HibernateException, so this method logs failures instead of throwing them.
	 */
	public static boolean deleteResponseTimePTotalsList(Session session,long testRunId)throws HibernateException {
		boolean isDataDeleted = false;
		
		try {
			Query query = session.createQuery("delete com.tcs.stest.alm.entity.texec.jmeter.JmeterResponseTimePTotals jbtt where jbtt.testRun.id = :testRunId");
			query.setParameter("testRunId", testRunId);	
			int result = query.executeUpdate();
			
			if (result > 0){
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
