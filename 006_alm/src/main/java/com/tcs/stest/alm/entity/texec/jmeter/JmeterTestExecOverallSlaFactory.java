/*
 * Creates and looks up run-level SLA results for JMeter test executions. Each row holds one
 * performance index's limit, measured result, deviation, severity and compliance status, and is
 * tied to a run through testRun.id. create only builds an unsaved JmeterTestExecOverallSlaImpl.
 * The finders run HQL against a Session supplied by the caller, filtering by run alone or also by
 * compliance status, severity or both. One query groups by performance index to count rows per
 * index. Query failures are not caught here and reach the caller as HibernateException.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;

public abstract class JmeterTestExecOverallSlaFactory {
	/**
	 * The object is neither saved nor linked to a run. The finders below match on testRun.id, so
	 * the caller must set the run and persist the object before they can find it. All values,
	 * including nulls, are passed to the setters unchanged.
	 */
	public static JmeterTestExecOverallSla create(
            java.lang.Character deleteFlag, java.lang.Double deviationP, java.lang.String complianceStatus, java.lang.Double resultValue, java.lang.Boolean isAppliedToAllTransaction
             , java.lang.String slaSeverity, java.lang.String slaUnit, java.lang.Double slaValue, java.lang.String performanceIndexName, java.lang.String additionalName
             , java.lang.Double additionalValue, java.lang.String acceptanceCriteriaFlag, java.lang.String acceptanceStatus
	) {
		JmeterTestExecOverallSla object = new JmeterTestExecOverallSlaImpl();
		
		object.setDeleteFlag(deleteFlag);
		object.setDeviationP(deviationP);
		object.setComplianceStatus(complianceStatus);
		object.setResultValue(resultValue);
		object.setIsAppliedToAllTransaction(isAppliedToAllTransaction);
		object.setSlaSeverity(slaSeverity);
		object.setSlaUnit(slaUnit);
		object.setSlaValue(slaValue);
		object.setPerformanceIndexName(performanceIndexName);
		object.setAdditionalName(additionalName);
		object.setAdditionalValue(additionalValue);
		object.setAcceptanceCriteriaFlag(acceptanceCriteriaFlag);
		object.setAcceptanceStatus(acceptanceStatus);
		
		return object;
	}

	 

	public static JmeterTestExecOverallSla findByPrimaryKey(org.hibernate.Session session, java.lang.Long id) throws org.hibernate.HibernateException {
		
		// Like any session.load, this may hand back a proxy without reading the database. A
		// missing id surfaces as ObjectNotFoundException when the proxy is first used.
		JmeterTestExecOverallSla object = (JmeterTestExecOverallSla)session.load(com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecOverallSlaImpl.class, id);
		
                return object;
	}
	
	
	public static List<JmeterTestExecOverallSla> getTestExecOverallSlaSummaryList(org.hibernate.Session session, long jmeterRunId) throws org.hibernate.HibernateException {
		List<JmeterTestExecOverallSla> jmeterOverallSlaList = new ArrayList<JmeterTestExecOverallSla>();
		
		// All SLA rows of the run are returned, in no defined order. An unknown run id gives an
		// empty list.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecOverallSla jsr where jsr.testRun.id = :jmeterRunId");
		query.setParameter("jmeterRunId", jmeterRunId);
		
		jmeterOverallSlaList = query.list();
		
		return jmeterOverallSlaList;
	}
	
	
	public static List<JmeterTestExecOverallSla> getTestExecOverallSlaMetSummaryList(org.hibernate.Session session, long jmeterRunId,String complianceStatus) throws org.hibernate.HibernateException {
		List<JmeterTestExecOverallSla> jmeterOverallSlaList = new ArrayList<JmeterTestExecOverallSla>();
		
		// The status is compared by exact equality, so it must match the stored text exactly.
		// Under SQL comparison rules, a null status matches no rows.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecOverallSla jsr where jsr.testRun.id = :jmeterRunId and jsr.complianceStatus = :complianceStatus");
		query.setParameter("jmeterRunId", jmeterRunId);
		query.setParameter("complianceStatus", complianceStatus);
		jmeterOverallSlaList = query.list();
		
		return jmeterOverallSlaList;
	}
	
	
	public static long getTestExecOverallSlaMetSummaryListCount(org.hibernate.Session session, long jmeterRunId,String complianceStatus) throws org.hibernate.HibernateException {
		List<JmeterTestExecOverallSla> jmeterOverallSlaList = new ArrayList<JmeterTestExecOverallSla>();
		
		// This counts the same rows that getTestExecOverallSlaMetSummaryList returns for the same
		// run and status.
		Query query = session.createQuery("select count(*) from com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecOverallSla jsr where jsr.testRun.id = :jmeterRunId and jsr.complianceStatus = :complianceStatus");
		query.setParameter("jmeterRunId", jmeterRunId);
		query.setParameter("complianceStatus", complianceStatus);
		// count(*) always returns one row, so uniqueResult is non-null. Its Number is converted to
		// a long through its string form, and no exception is caught.
		return new Long(query.uniqueResult().toString());
	}
	
	
	
	/**
	 * This function returns List of JmeterTestExecOverallSla details for the given severity
	 * @param session
	 * @param jmeterRunId
	 * @param severity
	 * @return
	 * @throws org.hibernate.HibernateException
	 */
	public static List<JmeterTestExecOverallSla> getTestExecOverallSlaMetSummaryListBasedOnSeverity(org.hibernate.Session session, long jmeterRunId,String severity) throws org.hibernate.HibernateException {
		List<JmeterTestExecOverallSla> jmeterOverallSlaList = new ArrayList<JmeterTestExecOverallSla>();
		
		// Severity is matched by exact equality on slaSeverity. A null severity matches no rows.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecOverallSla jsr where jsr.testRun.id = :jmeterRunId and jsr.slaSeverity = :severity");
		query.setParameter("jmeterRunId", jmeterRunId);
		query.setParameter("severity", severity);
		jmeterOverallSlaList = query.list();
		
		return jmeterOverallSlaList;
	}
	
	/**
	 * This function returns List of JmeterTestExecOverallSla details for the given severity and compliance status
	 * @param session
	 * @param jmeterRunId
	 * @param severity
	 * @param complianceStatus
	 * @return
	 * @throws org.hibernate.HibernateException
	 */
	public static List<JmeterTestExecOverallSla> getTestExecOverallSlaMetSummaryListBasedOnSeverityAndCompliance(org.hibernate.Session session, long jmeterRunId,String severity,String complianceStatus) throws org.hibernate.HibernateException {
		List<JmeterTestExecOverallSla> jmeterOverallSlaList = new ArrayList<JmeterTestExecOverallSla>();
		
		// All three conditions must hold. This narrows the severity query to one compliance
		// status.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecOverallSla jsr where jsr.testRun.id = :jmeterRunId and jsr.slaSeverity = :severity and jsr.complianceStatus = :complianceStatus");
		query.setParameter("jmeterRunId", jmeterRunId);
		query.setParameter("severity", severity);
		query.setParameter("complianceStatus", complianceStatus);
		jmeterOverallSlaList = query.list();
		
		return jmeterOverallSlaList;
	}
	
	
	
	/**
	 * This function returns the count of JmeterTestExecOverallSla entries per performanceIndexName for the given compliance status
	 * @param session
	 * @param jmeterRunId
	 * @param complianceStatus
	 * @return
	 * @throws org.hibernate.HibernateException
	 */
	public static List getTestExecOverallSlaSummaryListByCategory(org.hibernate.Session session, long jmeterRunId,String complianceStatus) throws org.hibernate.HibernateException {
		List jmeterOverallSlaList = new ArrayList();
		
		// Each list element is an Object[] holding the index name and its Long count, one per
		// distinct performanceIndexName. For example, two rows for index A and one for index B
		// with the given status give [[A, 2], [B, 1]]. Indexes with no matching row do not appear
		// at all.
		Query query = session.createQuery("select performanceIndexName , count(*) as performanceSlaViolationCount from com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecOverallSla jsr where jsr.testRun.id = :jmeterRunId and complianceStatus = :complianceStatus group by performanceIndexName");
		query.setParameter("jmeterRunId", jmeterRunId);
		query.setParameter("complianceStatus", complianceStatus);
		jmeterOverallSlaList = query.list();
		
		return jmeterOverallSlaList;
	}
	
	
	 
}
