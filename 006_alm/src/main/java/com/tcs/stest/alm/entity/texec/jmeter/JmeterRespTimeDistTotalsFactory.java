/*
 * Creates, loads, lists and bulk-deletes response-time distribution totals for a test run through
 * a session the caller supplies and manages. create only fills fields in memory. The list and
 * delete queries select rows by testRun.id, so a created object must get a test run and be saved
 * before they can see it.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class JmeterRespTimeDistTotalsFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger(JmeterRespTimeDistTotalsFactory.class.getName());
	
	public static JmeterRespTimeDistTotals create(Character deleteFlag,Double responseTimeValue,Long elapsedTime) {
		
		JmeterRespTimeDistTotals object = new JmeterRespTimeDistTotalsImpl();
		
		object.setDeleteFlag(deleteFlag);
		object.setResponseTimeValue(responseTimeValue);
		object.setElapsedTime(elapsedTime);
		
		return object;
	}
	
	
	/**
	 * session.load yields a lazy proxy, so a missing id fails only when the proxy is first used.
	 */
	public static JmeterRespTimeDistTotals findByPrimaryKey(Session session,Long id) throws HibernateException {
		return (JmeterRespTimeDistTotals) session.load(JmeterRespTimeDistTotalsImpl.class, id);
	}
	
	public static List<JmeterRespTimeDistTotals> getResponseTimeDistributionTotalsList(Session session,long testRunId)throws HibernateException 
	{
		List<JmeterRespTimeDistTotals> resultList = new ArrayList<>();
		
		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterRespTimeDistTotals jrtdt where jrtdt.testRun.id = :testRunId order by jrtdt.id");					
		query.setParameter("testRunId",testRunId);					
		resultList = query.list();
		
		return resultList;
	}
	
	
	/**
	 * Returns true only if the bulk delete removed at least one row. Any exception is logged and
	 * gives false, so no matches and a failure look alike.
	 */
	public static boolean deleteResponseTimeDistributionTotalsList(Session session,long testRunId)throws HibernateException {
		boolean isDataDeleted = false;
		
		try {
			Query query = session.createQuery("delete com.tcs.stest.alm.entity.texec.jmeter.JmeterRespTimeDistTotals jbtt where jbtt.testRun.id = :testRunId");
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
