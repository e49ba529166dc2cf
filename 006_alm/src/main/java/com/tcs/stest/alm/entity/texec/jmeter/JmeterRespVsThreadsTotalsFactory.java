/*
 * Creates, loads, lists and bulk-deletes response-time-versus-thread-count totals for a test run
 * through a caller-managed session. Each row pairs a response time with a thread count, both held
 * as Double. Lookups and deletes go by testRun.id, which create leaves for the caller to set
 * before saving.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class JmeterRespVsThreadsTotalsFactory {
	private static final StestLogger LOGGER = StestLogger.getLogger(JmeterRespVsThreadsTotalsFactory.class.getName());
	
	public static JmeterRespVsThreadsTotals create(Character deleteFlag,Double responseTimeValue,Double numberOfThreads) {
		JmeterRespVsThreadsTotals object = new JmeterRespVsThreadsTotalsImpl();
		
		object.setDeleteFlag(deleteFlag);
		object.setResponseTimeValue(responseTimeValue);
		object.setNumberOfThreads(numberOfThreads);
		
		return object;
	}
	
	public static JmeterRespVsThreadsTotals findByPrimaryKey(Session session,Long id) throws HibernateException {
		return (JmeterRespVsThreadsTotals) session.load(JmeterRespVsThreadsTotalsImpl.class, id);
	}
	
	/**
	 * Ordered by id; an unknown run id yields an empty list rather than null.
	 */
	public static List<JmeterRespVsThreadsTotals> getRespVsThreadsTotalsList(Session session,long testRunId)throws HibernateException 
	{	
		List<JmeterRespVsThreadsTotals> resultList = new ArrayList<>();
		
		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterRespVsThreadsTotals jrtt where jrtt.testRun.id = :testRunId order by jrtt.id");					
		query.setParameter("testRunId",testRunId);					
		resultList = query.list();
		
		return resultList;
	}
	
	/**
	 * The bulk HQL delete runs straight against the database and does not touch objects already
	 * loaded in this session. It returns true only when one or more rows were removed, and logs
	 * any exception and returns false.
	 */
	public static boolean deleteRespVsThreadsTotalsList(Session session,long testRunId)throws HibernateException {
		boolean isDataDeleted = false;
		
		try {
			Query query = session.createQuery("delete com.tcs.stest.alm.entity.texec.jmeter.JmeterRespVsThreadsTotals jbtt where jbtt.testRun.id = :testRunId");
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
