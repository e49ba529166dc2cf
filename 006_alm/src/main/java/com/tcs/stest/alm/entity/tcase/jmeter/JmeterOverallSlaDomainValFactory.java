/*
 * Static helpers for JMeter overall SLA domain values, working through a Hibernate session
 * supplied by the caller. create builds an unsaved value, and findByPrimaryKey loads one by id.
 * The query methods either list every value, pick one by performance index name, or list the
 * values a given SLA profile does not yet use. That last list is found by checking each value's
 * performance index name against the overall SLAs already stored for the profile.
 */
package com.tcs.stest.alm.entity.tcase.jmeter;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class JmeterOverallSlaDomainValFactory
{

    /**
     * Returns a transient object holding the five fields; the caller must save it for it to
     * persist.
     */
    public static JmeterOverallSlaDomainVal create(String slaOperator, String slaSeverity, String slaUnit, String performanceIndexName, String additionalName)
    {
        JmeterOverallSlaDomainVal object = new JmeterOverallSlaDomainValImpl();
        object.setSlaOperator(slaOperator);
        object.setSlaSeverity(slaSeverity);
        object.setSlaUnit(slaUnit);
        object.setPerformanceIndexName(performanceIndexName);
        object.setAdditionalName(additionalName);
        
        return object;
    }

    /**
     * session.load may return an uninitialised proxy, so an unknown id fails on first use rather
     * than returning null.
     */
    public static JmeterOverallSlaDomainVal findByPrimaryKey(Session session, Long id) throws HibernateException
    {
        JmeterOverallSlaDomainVal object = (JmeterOverallSlaDomainVal)session.load(JmeterOverallSlaDomainValImpl.class, id);
        return object;
    }

    /**
     * Returns only the values whose performance index name is not yet used by any overall SLA of
     * the given profile. Example: if the profile already has an SLA on one index, that index's
     * value is left out and the rest are returned.
     */
    public static List<JmeterOverallSlaDomainVal> getJmeterOverallSlaSummaryList(Session session,long jmeterSlaProfileId) throws HibernateException {
		List<JmeterOverallSlaDomainVal> jmeterOverallSlaList = new ArrayList<JmeterOverallSlaDomainVal>();
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("from com.tcs.stest.alm.entity.tcase.jmeter.JmeterOverallSlaDomainVal jsr where jsr.performanceIndexName NOT IN ");
		queryBuffer.append("(select jtdos.performanceIndexName from com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignOverallSla jtdos where jtdos.jmeterSlaProfile.id = :jmeterSlaProfileId)");
		
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("jmeterSlaProfileId", jmeterSlaProfileId);
		jmeterOverallSlaList = query.list();

		return jmeterOverallSlaList;
	}
    
    /**
     * No filter: every overall SLA domain value is returned, in no stated order.
     */
    public static List<JmeterOverallSlaDomainVal> getJmeterOverallSlaSummaryListTxnCombo(Session session) throws HibernateException {
    	List<JmeterOverallSlaDomainVal> jmeterTxnSlaComboList = new ArrayList<JmeterOverallSlaDomainVal>();
    	StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("from com.tcs.stest.alm.entity.tcase.jmeter.JmeterOverallSlaDomainVal");
    	
    	Query query = session.createQuery(queryBuffer.toString());
    	jmeterTxnSlaComboList = query.list();
    	return jmeterTxnSlaComboList;
    }
    
    /**
     * Returns null when no value has this name, and uniqueResult throws NonUniqueResultException
     * if more than one does.
     */
    public static JmeterOverallSlaDomainVal getJmeterPerformanceIndexDetails(Session session, String performanceIndexName) throws HibernateException {
    	List<JmeterOverallSlaDomainVal> jmeterPerformanceIndexList = new ArrayList<JmeterOverallSlaDomainVal>();
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("from com.tcs.stest.alm.entity.tcase.jmeter.JmeterOverallSlaDomainVal jodv where jodv.performanceIndexName =:performanceIndexName");
    	
    	Query query = session.createQuery(queryBuffer.toString());
    	query.setParameter("performanceIndexName", performanceIndexName);
    	return (JmeterOverallSlaDomainVal) query.uniqueResult();
    }
}
