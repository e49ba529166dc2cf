/*
 * Creates and looks up the JMeter run configuration of a test run, whose settings are all held as
 * strings, through a caller-managed Hibernate session.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class JmeterRunConfigFactory {

	public static JmeterRunConfig create(String jmeterScriptName,Character deleteFlag, String jmeterSlaveList,
			String jmeterDatasetList, String jmeterSlaProfile,	String jmeterAdapterName, String jmeterScriptJson) 
	{
		
		JmeterRunConfig object = new JmeterRunConfigImpl();
		
		object.setJmeterScriptName(jmeterScriptName);
		object.setDeleteFlag(deleteFlag);
		object.setJmeterSlaveList(jmeterSlaveList);
		object.setJmeterDatasetList(jmeterDatasetList);
		object.setJmeterSlaProfile(jmeterSlaProfile);
		object.setJmeterAdapterName(jmeterAdapterName);
		object.setJmeterScriptJson(jmeterScriptJson);
		
		return object;
	}
	
	
	public static JmeterRunConfig findByPrimaryKey(Session session,Long id) throws HibernateException {
		return (JmeterRunConfig) session.load(JmeterRunConfigImpl.class, id);
	}
	
	
	/**
	 * Takes the run id as text and parses it with Long.parseLong, so a null or non-numeric id
	 * throws NumberFormatException. uniqueResult gives null when the run has no config and throws
	 * if it has more than one.
	 */
	public static JmeterRunConfig getTestRunDetailsInShowResult(Session session,String testRunId)throws HibernateException {
		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterRunConfig jrc where jrc.testRun.id = :testRunId");
		query.setParameter("testRunId", Long.parseLong(testRunId));
		
		return (JmeterRunConfig) query.uniqueResult();
	}
}
