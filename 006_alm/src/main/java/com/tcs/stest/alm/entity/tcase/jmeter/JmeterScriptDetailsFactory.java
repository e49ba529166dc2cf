/*
 * Creates, loads and removes the stored JMeter script JSON for a test case version, using a
 * Hibernate session supplied by the caller. Lookup and delete both key on the test case version
 * id, so each version is expected to have at most one record.
 */
package com.tcs.stest.alm.entity.tcase.jmeter;

import com.tcs.stest.base.util.StestLogger;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class JmeterScriptDetailsFactory
{
	private static final StestLogger LOGGER = StestLogger.getLogger(JmeterScriptDetailsFactory.class.getName());

	/**
	 * Builds an unsaved record; the caller persists it.
	 */
	public static JmeterScriptDetails create(Character deleteFlag, String jmeterScriptJson)
	{
		JmeterScriptDetails object = new JmeterScriptDetailsImpl();
		object.setDeleteFlag(deleteFlag);
		object.setJmeterScriptJson(jmeterScriptJson);
        
        return object;
    }

    public static JmeterScriptDetails findByPrimaryKey(Session session, Long id) throws HibernateException
    {
        JmeterScriptDetails object = (JmeterScriptDetails)session.load(JmeterScriptDetailsImpl.class, id);
        return object;
    }
	
	/**
	 * Long.parseLong throws NumberFormatException for a non-numeric id; the result is null when
	 * the version has no script, and uniqueResult throws if it has several.
	 */
	public static JmeterScriptDetails getThreadGroupTreeJson(Session session,String testCaseVersionId) throws HibernateException {
    	JmeterScriptDetails jmeterScriptDetails = new JmeterScriptDetailsImpl();
    	Query queryResult = session.createQuery("from com.tcs.stest.alm.entity.tcase.jmeter.JmeterScriptDetails t where t.testCaseVersion.id = :testCaseVersionId");
		queryResult.setParameter("testCaseVersionId", Long.parseLong(testCaseVersionId));
		jmeterScriptDetails = (JmeterScriptDetails) queryResult.uniqueResult();
		return jmeterScriptDetails;
    }
	
	/**
	 * Bulk HQL delete of every script row for the version; it bypasses cascades and does not
	 * update entities already loaded in the session. Any exception is logged and reported as false
	 * instead of propagating.
	 */
	public static boolean deleteJmeterScriptDetailsData(Session session, long testCaseVersionId) throws HibernateException
	{
		boolean isDataDeleted = true;
		try {
			Query query = session.createQuery("delete com.tcs.stest.alm.entity.tcase.jmeter.JmeterScriptDetails t where t.testCaseVersion.id = :testCaseVersionId");
			query.setParameter("testCaseVersionId", testCaseVersionId);
			query.executeUpdate();

		} catch (Exception e) {
			isDataDeleted = false;
			LOGGER.printStackTrace(e);
		}
		return isDataDeleted;
	}
}
