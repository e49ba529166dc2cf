/*
 * Creates, loads, lists and bulk-deletes per-second response-code counts for a test run through a
 * caller-managed session. Each row holds a response-code category, a count and an elapsed time.
 * create only fills these in memory, leaving the test run for the caller to set before saving.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class JmeterResponseCodesSecondFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger(JmeterResponseCodesSecondFactory.class.getName());
	
	public static JmeterResponseCodesSecond create(Character deleteFlag,String responseCodeCategory,Double resposeCodeCount,Long elapsedTime) {
		
		JmeterResponseCodesSecond object = new JmeterResponseCodesSecondImpl();
		
		object.setDeleteFlag(deleteFlag);
		object.setResponseCodeCategory(responseCodeCategory);
		object.setResposeCodeCount(resposeCodeCount);
		object.setElapsedTime(elapsedTime);
		
		return object;
	}
	
	
	public static JmeterResponseCodesSecond findByPrimaryKey(Session session,Long id) throws HibernateException {
		return (JmeterResponseCodesSecond) session.load(JmeterResponseCodesSecondImpl.class, id);
	}
	
	
	/**
	 * Returns only rows whose category is the string '200', so counts of every other category
	 * stored for the run are left out. No order by is given, so row order is whatever the database
	 * returns.
	 */
	public static List<JmeterResponseCodesSecond> getResponseCodePerSecondList(Session session,long testRunId)throws HibernateException {
		
		List<JmeterResponseCodesSecond> resultList = new ArrayList<>();
		
		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterResponseCodesSecond jrcs where jrcs.testRun.id = :testRunId and jrcs.responseCodeCategory = '200'");					
		query.setParameter("testRunId",testRunId);					
		resultList = query.list();	
		
		return resultList;
	}
	
	
	/**
	 * Removes every category for the run. It returns true only when some row was deleted, and
	 * false when none matched or an exception was logged.
	 */
	public static boolean deleteResponseCodePerSecondList(Session session,long testRunId)throws HibernateException {
		
		boolean isDataDeleted = false;
		
		try {
				Query query = session.createQuery("delete com.tcs.stest.alm.entity.texec.jmeter.JmeterResponseCodesSecond jbtt where jbtt.testRun.id = :testRunId");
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
