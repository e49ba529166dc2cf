package com.tcs.stest.alm.entity.tcase.jmeter;

import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * This factory creates / finds JmeterTxnNameDomainVal objects.
 *
 */
public abstract class JmeterTxnNameDomainValFactory
{
	private static final StestLogger LOGGER = StestLogger.getLogger(JmeterTxnNameDomainValFactory.class.getName());

	/**
	 * create method for the JmeterTxnNameDomainVal bean
	 */
	public static JmeterTxnNameDomainVal create(Character deleteFlag,
			String businessTransactionName) {

		// In-memory only; the test case version must be set and the object saved by the caller.
		final JmeterTxnNameDomainVal object = new JmeterTxnNameDomainValImpl();
		object.setDeleteFlag(deleteFlag);
		object.setBusinessTransactionName(businessTransactionName);
		return object;
	}

	/**
	 * Finds a JmeterTxnNameDomainVal object by its id.
	 * 
	 * @param session
	 * @param id
	 * @return JmeterTxnNameDomainVal
	 * @throws HibernateException
	 */
	public static JmeterTxnNameDomainVal findByPrimaryKey(
			final Session session, final Long id) throws HibernateException {
		// load may return a proxy; a missing id fails on first access, not here.
		final JmeterTxnNameDomainVal object = (JmeterTxnNameDomainVal) session
				.load(JmeterTxnNameDomainValImpl.class, id);
		return object;
	}

	/**
	 * Delete JmeterTxnNameDomainVal records for the given testCaseVersionId
	 * 
	 * @param session
	 * @param testCaseVersionId
	 * @return
	 * @throws HibernateException
	 */
	public static boolean deleteJmeterTxnNameDomainValData(Session session,
			final long testCaseVersionId) throws HibernateException {
		boolean isDataDeleted = true;
		try {
			// A bulk delete keyed on the test case version, not an SLA profile; it bypasses the
			// session cache, and failure is reported only through the return value.
			Query query=session.createQuery("delete com.tcs.stest.alm.entity.tcase.jmeter.JmeterTxnNameDomainVal t where t.testCaseVersion.id = :testCaseVersionId");
	        query.setParameter("testCaseVersionId", testCaseVersionId);
			query.executeUpdate();
		} catch (Exception e) {
			isDataDeleted = false;
			LOGGER.printStackTrace(e);
		}
		return isDataDeleted;
	}

	/**
	 * Get JmeterTxnNameDomainVal details for given testCaseVersionId, excluding
	 * transactions that already have a transaction SLA for the given
	 * jmeterSlaProfileId and performanceIndexName
	 * 
	 * @param session
	 * @param testCaseVersionId
	 * @param jmeterSlaProfileId
	 * @param performanceIndexName
	 * @return List<JmeterTxnNameDomainVal>
	 * @throws HibernateException
	 */
	@SuppressWarnings("unchecked")
	public static List<JmeterTxnNameDomainVal> getTxnDetailsSummaryListExclusion(
			final Session session, final long testCaseVersionId,
			final long jmeterSlaProfileId, final String performanceIndexName)
			throws HibernateException {

		List<JmeterTxnNameDomainVal> jmeterTxnList = new ArrayList<JmeterTxnNameDomainVal>();
		final StringBuffer queryBuffer = new StringBuffer();
		// Lists the transactions of this test case version that have no SLA yet for the profile
		// and performance index, so each transaction can be given at most one. A null
		// businessTransactionName in the subquery empties the result under NOT IN semantics.
		queryBuffer
				.append("from com.tcs.stest.alm.entity.tcase.jmeter.JmeterTxnNameDomainVal t where t.testCaseVersion.id = :testCaseVersionId and ");
		queryBuffer.append("t.businessTransactionName NOT IN ");
		queryBuffer
				.append("(select jtdts.businessTransactionName from com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignTxnSla jtdts where jtdts.jmeterSlaProfile.id = :jmeterSlaProfileId and jtdts.performanceIndexName = :performanceIndexName)");
		final Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("testCaseVersionId", testCaseVersionId);
		query.setParameter("jmeterSlaProfileId", jmeterSlaProfileId);
		query.setParameter("performanceIndexName", performanceIndexName);
		jmeterTxnList = query.list();
		return jmeterTxnList;
	}

	/**
	 * Get JmeterTxnNameDomainVal details for given testCaseVersionId
	 * 
	 * @param session
	 * @param testCaseVersionId
	 * @return List<JmeterTxnNameDomainVal>
	 * @throws HibernateException
	 */
	@SuppressWarnings("unchecked")
	public static List<JmeterTxnNameDomainVal> getTxnDetailsSummaryList(
			final Session session, final long testCaseVersionId)
			throws HibernateException {

		List<JmeterTxnNameDomainVal> jmeterTxnList = new ArrayList<JmeterTxnNameDomainVal>();
		final Query query = session
				.createQuery("from com.tcs.stest.alm.entity.tcase.jmeter.JmeterTxnNameDomainVal jsr where jsr.testCaseVersion.id = :testCaseVersionId");
		query.setParameter("testCaseVersionId", testCaseVersionId);
		jmeterTxnList = query.list();
		return jmeterTxnList;
	}

	/**
	 * Get List of executed transaction names
	 * 
	 * @param session
	 * @param testCaseVersionId
	 * @param testRunId
	 * @return
	 * @throws HibernateException
	 */
	public static List<JmeterTxnNameDomainVal> getExecutedTxnDetailsSummaryList(
			final Session session, final long testCaseVersionId,
			final long testRunId) throws HibernateException {
		List<JmeterTxnNameDomainVal> jmeterTxnList = new ArrayList<JmeterTxnNameDomainVal>();
		final Query query = session
				.createQuery("from com.tcs.stest.alm.entity.tcase.jmeter.JmeterTxnNameDomainVal jsr where jsr.testCaseVersion.id = :testCaseVersionId and jsr.businessTransactionName in (select jsr.samplerLabel from com.tcs.stest.alm.entity.texec.jmeter.JmeterSynthesisReport jsr where jsr.testRun.id = :testRunId)");
		query.setParameter("testCaseVersionId", testCaseVersionId);
		query.setParameter("testRunId", testRunId);
		jmeterTxnList = query.list();
		return jmeterTxnList;
	}
}
