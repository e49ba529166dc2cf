/*
 * Creates and looks up transaction-level SLA results for JMeter test executions. Each row ties one
 * business transaction and performance index to a limit, a measured result, a deviation, a
 * severity and a compliance status, and marks whether it was inherited from the run-level SLA.
 * create only builds an unsaved JmeterTestExecTxnSlaImpl. The finders run HQL against a caller's
 * Session and filter rows of one run by any mix of compliance status, severity and performance
 * index. Two queries return raw projections instead of entities: per-index counts, and the
 * distinct index names used to fill a selection list. Query failures reach the caller uncaught.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;

public abstract class JmeterTestExecTxnSlaFactory {
	/**
	 * The object is neither persisted nor linked to a run. Every finder here filters on
	 * testRun.id, so the caller must set the run and save the object first.
	 * businessTransactionName and performanceIndexName are the keys later used to group or filter
	 * these rows.
	 */
	public static JmeterTestExecTxnSla create(
            java.lang.Character deleteFlag, java.lang.Double deviationP, java.lang.String complianceStatus, java.lang.Double resultValue, java.lang.Boolean inheritedFromOverallSla
             , java.lang.String slaSeverity, java.lang.String slaUnit, java.lang.Double slaValue, java.lang.String businessTransactionName, java.lang.String performanceIndexName
             , java.lang.String additionalName, java.lang.Double additionalValue, java.lang.String acceptanceCriteriaFlag, java.lang.String acceptanceStatus
	) {
		JmeterTestExecTxnSla object = new JmeterTestExecTxnSlaImpl();
		
		object.setDeleteFlag(deleteFlag);
		object.setDeviationP(deviationP);
		object.setComplianceStatus(complianceStatus);
		object.setResultValue(resultValue);
		object.setInheritedFromOverallSla(inheritedFromOverallSla);
		object.setSlaSeverity(slaSeverity);
		object.setSlaUnit(slaUnit);
		object.setSlaValue(slaValue);
		object.setBusinessTransactionName(businessTransactionName);
		object.setPerformanceIndexName(performanceIndexName);
		object.setAdditionalName(additionalName);
		object.setAdditionalValue(additionalValue);
		object.setAcceptanceCriteriaFlag(acceptanceCriteriaFlag);
		object.setAcceptanceStatus(acceptanceStatus);
		
		return object;
	}

	 

	public static JmeterTestExecTxnSla findByPrimaryKey(org.hibernate.Session session, java.lang.Long id) throws org.hibernate.HibernateException {
		
		// Hibernate may return a lazy proxy here. A nonexistent id fails with
		// ObjectNotFoundException when the proxy is first accessed, not at this line.
		JmeterTestExecTxnSla object = (JmeterTestExecTxnSla)session.load(com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecTxnSlaImpl.class, id);
		
                return object;
	}

	public static List<JmeterTestExecTxnSla> getTestExecTxnSlaSummaryList(org.hibernate.Session session, long jmeterRunId) throws org.hibernate.HibernateException {
		List<JmeterTestExecTxnSla> jmeterTxnSlaList = new ArrayList<JmeterTestExecTxnSla>();
		
		// Returns every transaction SLA row of the run across all transactions and indexes,
		// unordered. It is empty when the run has none.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecTxnSla jsr where jsr.testRun.id = :jmeterRunId");
		query.setParameter("jmeterRunId", jmeterRunId);
		
		jmeterTxnSlaList = query.list();
		
		return jmeterTxnSlaList;
	}
	
	
	public static List<JmeterTestExecTxnSla> getTestExecTxnSlaMetSummaryList(org.hibernate.Session session, long jmeterRunId,String complianceStatus) throws org.hibernate.HibernateException {
		List<JmeterTestExecTxnSla> jmeterTxnSlaList = new ArrayList<JmeterTestExecTxnSla>();
		
		// The status is matched exactly against complianceStatus. This returns the rows that
		// getTestExecTxnSlaMetSummaryListCount counts for the same arguments.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecTxnSla jsr where jsr.testRun.id = :jmeterRunId and jsr.complianceStatus = :complianceStatus");
		query.setParameter("jmeterRunId", jmeterRunId);
		query.setParameter("complianceStatus", complianceStatus);
		jmeterTxnSlaList = query.list();
		
		return jmeterTxnSlaList;
	}
	
	
	public static long getTestExecTxnSlaMetSummaryListCount(org.hibernate.Session session, long jmeterRunId,String complianceStatus) throws org.hibernate.HibernateException {
		List<JmeterTestExecTxnSla> jmeterTxnSlaList = new ArrayList<JmeterTestExecTxnSla>();
		
		// count(*) yields exactly one row even when nothing matches, in which case the count is 0.
		Query query = session.createQuery("select count(*) from com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecTxnSla jsr where jsr.testRun.id = :jmeterRunId and jsr.complianceStatus = :complianceStatus");
		query.setParameter("jmeterRunId", jmeterRunId);
		query.setParameter("complianceStatus", complianceStatus);
		// The count arrives as a Number and is turned into a long through its string form. Nothing
		// is caught, so query errors propagate.
		return new Long(query.uniqueResult().toString());
	}
	
	
	public static List<JmeterTestExecTxnSla> getTestExecTxnSlaMetSummaryListInCategory(org.hibernate.Session session, long jmeterRunId,String complianceStatus,String performanceIndexName) throws org.hibernate.HibernateException {
		List<JmeterTestExecTxnSla> jmeterTxnSlaList = new ArrayList<JmeterTestExecTxnSla>();
		
		// All of run, status and index must match. Passing the index name returned by the category
		// count query lists the rows behind one of its counts.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecTxnSla jsr where jsr.testRun.id = :jmeterRunId and jsr.complianceStatus = :complianceStatus and jsr.performanceIndexName = :performanceIndexName");
		query.setParameter("jmeterRunId", jmeterRunId);
		query.setParameter("complianceStatus", complianceStatus);
		query.setParameter("performanceIndexName", performanceIndexName);
		jmeterTxnSlaList = query.list();
		
		return jmeterTxnSlaList;
	}
	
	
	
	
	/**
	 * This function returns List of JmeterTestExecTxnSla details for the given severity
	 * @param session
	 * @param jmeterRunId
	 * @param severity
	 * @return
	 * @throws org.hibernate.HibernateException
	 */
	public static List<JmeterTestExecTxnSla> getTestExecTxnSlaSummaryListBasedOnSeverity(org.hibernate.Session session, long jmeterRunId,String severity) throws org.hibernate.HibernateException {
		List<JmeterTestExecTxnSla> jmeterTxnSlaList = new ArrayList<JmeterTestExecTxnSla>();
		
		// slaSeverity is compared by exact equality. A null severity matches no rows under SQL
		// comparison rules.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecTxnSla jsr where jsr.testRun.id = :jmeterRunId and jsr.slaSeverity = :severity");
		query.setParameter("jmeterRunId", jmeterRunId);
		query.setParameter("severity", severity);
		jmeterTxnSlaList = query.list();
		
		return jmeterTxnSlaList;
	}
	
	/**
	 * This function returns List of JmeterTestExecTxnSla details for the given severity and compliance status
	 * @param session
	 * @param jmeterRunId
	 * @param severity
	 * @param complianceStatus
	 * @return
	 * @throws org.hibernate.HibernateException
	 */
	public static List<JmeterTestExecTxnSla> getTestExecTxnSlaSummaryListBasedOnSeverityAndCompliance(org.hibernate.Session session, long jmeterRunId,String severity,String complianceStatus) throws org.hibernate.HibernateException {
		List<JmeterTestExecTxnSla> jmeterTxnSlaList = new ArrayList<JmeterTestExecTxnSla>();
		
		// Adds a compliance-status condition to the severity filter. Both values must match
		// exactly.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecTxnSla jsr where jsr.testRun.id = :jmeterRunId and jsr.slaSeverity = :severity and jsr.complianceStatus = :complianceStatus");
		query.setParameter("jmeterRunId", jmeterRunId);
		query.setParameter("severity", severity);
		query.setParameter("complianceStatus", complianceStatus);
		jmeterTxnSlaList = query.list();
		
		return jmeterTxnSlaList;
	}
	
	/**
	 * This function returns the count of JmeterTestExecTxnSla entries per performanceIndexName for the given compliance status
	 * @param session
	 * @param jmeterRunId
	 * @param complianceStatus
	 * @return
	 * @throws org.hibernate.HibernateException
	 */
	public static List getTestExecTxnSlaSummaryListByCategory(org.hibernate.Session session, long jmeterRunId,String complianceStatus) throws org.hibernate.HibernateException {
		List jmeterTxnSlaList = new ArrayList();
		
		// The result is a raw List of Object[] pairs of index name and Long count, one per
		// distinct performanceIndexName among matching rows. For example, three failing rows for
		// index A give the pair [A, 3]. Indexes with no matching rows are absent, not reported as
		// zero.
		Query query = session.createQuery("select performanceIndexName , count(*) as performanceSlaViolationCount from com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecTxnSla jsr where jsr.testRun.id = :jmeterRunId and complianceStatus = :complianceStatus group by performanceIndexName");
		query.setParameter("jmeterRunId", jmeterRunId);
		query.setParameter("complianceStatus", complianceStatus);
		jmeterTxnSlaList = query.list();
		
		return jmeterTxnSlaList;
	}
	
	/**
	 * This function returns List of JmeterTestExecTxnSla details for the given performanceIndexName
	 * @param session
	 * @param jmeterRunId
	 * @param performanceIndexName
	 * @return
	 * @throws org.hibernate.HibernateException
	 */
	public static List<JmeterTestExecTxnSla> getTestExecTxnSlaSummaryListByCategoryInTestRun(org.hibernate.Session session, long jmeterRunId,String performanceIndexName) throws org.hibernate.HibernateException {
		List<JmeterTestExecTxnSla> jmeterTxnSlaList = new ArrayList<JmeterTestExecTxnSla>();
		
		// Unlike the category count query, this ignores compliance status and returns every row of
		// the run for the given index.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecTxnSla jsr where jsr.testRun.id = :jmeterRunId and performanceIndexName = :performanceIndexName");
		query.setParameter("jmeterRunId", jmeterRunId);
		query.setParameter("performanceIndexName", performanceIndexName);
		jmeterTxnSlaList = query.list();
		
		return jmeterTxnSlaList;
	}
	
	
	/**
	 * This function returns List of performanceIndexName in the txnSla combo based on testRunId
	 * @param session
	 * @param jmeterRunId
	 * @throws org.hibernate.HibernateException
	 */
	public static List getTestExecTxnSlaSummaryListByCategoryInTxnSlaCombo(org.hibernate.Session session, long jmeterRunId) throws org.hibernate.HibernateException {
		List jmeterTxnSlaList = new ArrayList();
		
		// The result holds plain index-name values rather than entities, one per distinct
		// performanceIndexName in the run, with no ordering applied. It is empty for a run with no
		// transaction SLA rows.
		Query query = session.createQuery("select distinct(performanceIndexName) from com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecTxnSla jsr where jsr.testRun.id = :jmeterRunId");
		query.setParameter("jmeterRunId", jmeterRunId);
		jmeterTxnSlaList = query.list();
		
		return jmeterTxnSlaList;
	}
	
	 
	
	
}
