/*
 * Creates, loads, lists and bulk-deletes per-sampler response-time distribution rows of a test
 * run, using a session the caller opens and commits. Rows are stored per sampler label. create
 * sets the label but no test run, so the caller must attach one and save the object before the
 * queries, which match on testRun.id, can find it.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class JmeterRespTimeDistTxnFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger(JmeterRespTimeDistTxnFactory.class.getName());
	
	
	public static JmeterRespTimeDistTxn create(Character deleteFlag,Double responseTimeValue,String samplerLabel,Long elapsedTime) {
		
		JmeterRespTimeDistTxn object = new JmeterRespTimeDistTxnImpl();
		
		object.setDeleteFlag(deleteFlag);
		object.setResponseTimeValue(responseTimeValue);
		object.setSamplerLabel(samplerLabel);
		object.setElapsedTime(elapsedTime);
		
		return object;
	}
	
	
	public static JmeterRespTimeDistTxn findByPrimaryKey(Session session,Long id) throws HibernateException {
		return (JmeterRespTimeDistTxn) session.load(JmeterRespTimeDistTxnImpl.class, id);
	}
	
	
	/**
	 * Matches both the run and the exact label and orders by id; a label with no rows gives an
	 * empty list.
	 */
	public static List<JmeterRespTimeDistTxn> getRespTimeDistTxnList(Session session,long testRunId,String samplerLabel)throws HibernateException {
		
		List<JmeterRespTimeDistTxn> resultList = new ArrayList<>();
		
		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterRespTimeDistTxn jrtdt where jrtdt.testRun.id = :testRunId and jrtdt.samplerLabel = :samplerLabel order by jrtdt.id");					
		query.setParameter("testRunId",testRunId);
		query.setParameter("samplerLabel", samplerLabel);
		resultList = query.list();
		
		return resultList;
	}
	
	
	/**
	 * Deletes the rows of every sampler label for the run in one statement. It returns true only
	 * when some row was removed; any exception is logged and turned into false.
	 */
	public static boolean deleteRespTimeDistTxnList(Session session,long testRunId)throws HibernateException {
		
		boolean isDataDeleted = false;
		
		try {
				Query query = session.createQuery("delete com.tcs.stest.alm.entity.texec.jmeter.JmeterRespTimeDistTxn jbtt where jbtt.testRun.id = :testRunId");
				query.setParameter("testRunId", testRunId);	
				int result = query.executeUpdate();
				
				if (result > 0){
					isDataDeleted = true;
				} else {
					isDataDeleted = false;	
				}
		} catch (Exception e)  {
				LOGGER.printStackTrace(e);
		} 
		
		return isDataDeleted;
	}
}
