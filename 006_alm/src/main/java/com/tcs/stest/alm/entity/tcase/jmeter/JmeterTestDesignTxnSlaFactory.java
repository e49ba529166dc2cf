package com.tcs.stest.alm.entity.tcase.jmeter;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * This factory creates / finds JmeterTestDesignTxnSla objects.
 *
 */
public abstract class JmeterTestDesignTxnSlaFactory
{
	private static final StestLogger LOGGER = StestLogger.getLogger(JmeterTestDesignTxnSlaFactory.class.getName());

	/*
	 * Creates method for JmeterTestDesignTxnSla
	 */
	public static JmeterTestDesignTxnSla create(Character deleteFlag,
			Boolean inheritedFromOverallSla, String slaSeverity,
			String slaUnit, Double slaValue, String businessTransactionName,
			String performanceIndexName, String additionalName,
			Double additionalValue, String acceptanceCriteriaFlag) {
		// Built in memory only; the caller must set the SLA profile and save the object.
		final JmeterTestDesignTxnSla object = new JmeterTestDesignTxnSlaImpl();
		object.setDeleteFlag(deleteFlag);
		object.setInheritedFromOverallSla(inheritedFromOverallSla);
		object.setSlaSeverity(slaSeverity);
		object.setSlaUnit(slaUnit);
		object.setSlaValue(slaValue);
		object.setBusinessTransactionName(businessTransactionName);
		object.setPerformanceIndexName(performanceIndexName);
		object.setAdditionalName(additionalName);
		object.setAdditionalValue(additionalValue);
		object.setAcceptanceCriteriaFlag(acceptanceCriteriaFlag);
		return object;
	}

	/**
	 * Finds a JmeterTestDesignTxnSla object by its id.
	 * 
	 * @param session
	 * @param id
	 * @return JmeterTestDesignTxnSla
	 * @throws HibernateException
	 */
	public static JmeterTestDesignTxnSla findByPrimaryKey(
			final Session session, final Long id) throws HibernateException {
		// load may hand back a lazy proxy; a missing id only fails when the object is first used.
		final JmeterTestDesignTxnSla object = (JmeterTestDesignTxnSla) session
				.load(JmeterTestDesignTxnSlaImpl.class, id);
		return object;
	}

	/**
	 * Get JmeterTestDesignTxnSla details for given jmeterSlaProfileId and
	 * performanceIndexName
	 * 
	 * @param session
	 * @param jmeterSlaProfileId
	 * @param performanceIndexName
	 * @return List<JmeterTestDesignTxnSla>
	 * @throws HibernateException
	 */
	@SuppressWarnings("unchecked")
	public static List<JmeterTestDesignTxnSla> getTestDesignTxnSlaSummaryListOnPerformanceIndex(
			final Session session, final long jmeterSlaProfileId,
			final String performanceIndexName) throws HibernateException {

		List<JmeterTestDesignTxnSla> jmeterTxnSlaList = new ArrayList<JmeterTestDesignTxnSla>();
		// No deleteFlag filter here, so soft-deleted transaction SLAs are included; rows are
		// ordered by id.
		final Query query = session
				.createQuery("from com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignTxnSla jsr where jsr.jmeterSlaProfile.id = :jmeterSlaProfileId and jsr.performanceIndexName =:performanceIndexName order by id");
		query.setParameter("jmeterSlaProfileId", jmeterSlaProfileId);
		query.setParameter("performanceIndexName", performanceIndexName);
		jmeterTxnSlaList = query.list();
		return jmeterTxnSlaList;
	}

	/**
	 * Get one page of JmeterTestDesignTxnSla details for given
	 * jmeterSlaProfileId and performanceIndexName. Paging is applied only when
	 * both start index and page size are set.
	 * 
	 * @param session
	 * @param jmeterSlaProfileId
	 * @param performanceIndexName
	 * @param qvo
	 * @return List<JmeterTestDesignTxnSla>
	 * @throws HibernateException
	 */
	public static List<JmeterTestDesignTxnSla> getTestDesignTxnSlaSummaryListOnPerformanceIndexWithPaging(
			final Session session, final long jmeterSlaProfileId,
			final String performanceIndexName, final ALMQueryVO qvo)
			throws HibernateException {

		List<JmeterTestDesignTxnSla> jmeterTxnSlaList = new ArrayList<JmeterTestDesignTxnSla>();
		final Query query = session
				.createQuery("from com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignTxnSla jsr where jsr.jmeterSlaProfile.id = :jmeterSlaProfileId and jsr.performanceIndexName =:performanceIndexName order by id");
		query.setParameter("jmeterSlaProfileId", jmeterSlaProfileId);
		query.setParameter("performanceIndexName", performanceIndexName);

		// Both start index and page size must be set for paging; otherwise every matching row is
		// returned. The 0 and 10 defaults inside the branch cannot apply because both values are
		// already non-null.
		if (qvo.getStartIndex() != null && qvo.getPageSize() != null) {
			final int startIndex = qvo.getStartIndex() != null ? qvo
					.getStartIndex().intValue() : 0;
			final int pageSize = qvo.getPageSize() != null ? qvo.getPageSize()
					.intValue() : 10;
			query.setFirstResult(startIndex);
			query.setMaxResults(pageSize);
		}
		jmeterTxnSlaList = query.list();
		return jmeterTxnSlaList;
	}

	/**
	 * Get the count of transaction SLAs for given jmeterSlaProfileId and
	 * performanceIndexName
	 * 
	 * @param session
	 * @param jmeterSlaProfileId
	 * @param performanceIndexName
	 * @return long
	 * @throws HibernateException
	 */
	public static long getJmeterTxnSlaCountForPerformanceIndex(
			final Session session, final long jmeterSlaProfileId,
			final String performanceIndexName) throws HibernateException {
		long totalCount = 0;
		try {
			LOGGER.debug("testCaseVersionId (jmeterSlaProfileId) == "
					+ jmeterSlaProfileId);
			LOGGER.debug("testCaseVersionId (performanceIndexName) == "
					+ performanceIndexName);
			// The filter matches the paged list above, deleted rows included, so the count lines
			// up with the pages.
			final Query query = session
					.createQuery("select count(*) from com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignTxnSla jsr where jsr.jmeterSlaProfile.id = :jmeterSlaProfileId and jsr.performanceIndexName =:performanceIndexName");
			query.setParameter("jmeterSlaProfileId", jmeterSlaProfileId);
			query.setParameter("performanceIndexName", performanceIndexName);
			// Only a NumberFormatException is caught and yields 0; Hibernate failures reach the
			// caller.
			totalCount = new Long(query.uniqueResult().toString()).longValue();
			LOGGER.debug("totalCount (getJmeterTxnSlaCountForPerformanceIndex) == "
					+ totalCount);
		} catch (NumberFormatException e) {
			LOGGER.printStackTrace(e);
		}
		return totalCount;
	}

	/**
	 * Get JmeterTestDesignTxnSla details for given jmeterSlaProfileId
	 * 
	 * @param session
	 * @param jmeterSlaProfileId
	 * @return List<JmeterTestDesignTxnSla>
	 * @throws HibernateException
	 */
	@SuppressWarnings("unchecked")
	public static List<JmeterTestDesignTxnSla> getTestDesignTxnSlaSummaryListAll(
			final Session session, final long jmeterSlaProfileId)
			throws HibernateException {

		List<JmeterTestDesignTxnSla> jmeterTxnSlaList = new ArrayList<JmeterTestDesignTxnSla>();
		final Query query = session
				.createQuery("from com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignTxnSla jsr where jsr.jmeterSlaProfile.id = :jmeterSlaProfileId");
		query.setParameter("jmeterSlaProfileId", jmeterSlaProfileId);
		jmeterTxnSlaList = query.list();
		return jmeterTxnSlaList;
	}

	/**
	 * Get non-deleted transaction SLA details for given jmeterSlaProfileId and
	 * additionalName
	 * 
	 * @param session
	 * @param jmeterSlaProfileId
	 * @param additionalName
	 * @return
	 * @throws HibernateException
	 */
	@SuppressWarnings("unchecked")
	public static List<JmeterTestDesignTxnSla> getTestDesignTxnApdexSlaList(
			final Session session, final long jmeterSlaProfileId,
			final String additionalName) throws HibernateException {

		List<JmeterTestDesignTxnSla> jmeterTxnSlaList = new ArrayList<JmeterTestDesignTxnSla>();
		// Soft-deleted rows are excluded here, unlike the other transaction SLA lists.
		final Query query = session
				.createQuery("from com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignTxnSla jsr where jsr.jmeterSlaProfile.id = :jmeterSlaProfileId  and jsr.deleteFlag = 'N' and jsr.additionalName = :additionalName");
		query.setParameter("jmeterSlaProfileId", jmeterSlaProfileId);
		query.setParameter("additionalName", additionalName);
		jmeterTxnSlaList = query.list();
		return jmeterTxnSlaList;
	}

	/**
	 * Delete JmeterTestDesignTxnSla records for the given jmeterSlaProfileId
	 * 
	 * @param session
	 * @param jmeterSlaProfileId
	 * @return
	 * @throws HibernateException
	 */
	public static boolean deleteJmeterTestDesignTxnSlaDetails(
			final Session session, final long jmeterSlaProfileId)
			throws HibernateException {
		boolean isDataDeleted = true;
		try {
			// A bulk delete bypasses the session cache and cascades; any loaded instances remain
			// in memory.
			final Query query = session
					.createQuery("delete com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignTxnSla t where t.jmeterSlaProfile.id = :jmeterSlaProfileId");
			query.setParameter("jmeterSlaProfileId", jmeterSlaProfileId);
			query.executeUpdate();
		} catch (Exception e) {
			// Errors are logged and turned into a false return, never thrown.
			isDataDeleted = false;
			LOGGER.printStackTrace(e);
		}
		return isDataDeleted;
	}

	/**
	 * Get count of transaction level SLA for the given jmeterSlaProfileId
	 * 
	 * @param session
	 * @param jmeterSlaProfileId
	 * @return
	 * @throws HibernateException
	 */
	public static Object getTransactionalSlaCount(final Session session,
			final long jmeterSlaProfileId) throws HibernateException {
		// Returns the raw count object from uniqueResult without conversion; deleted rows are
		// counted.
		final Query query = session
				.createQuery("select count(*) as txnSlaCount from com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignTxnSla t where  t.jmeterSlaProfile.id = :jmeterSlaProfileId");
		query.setParameter("jmeterSlaProfileId", jmeterSlaProfileId);
		return query.uniqueResult();
	}

	/**
	 * To get the distinct performance index names of the transaction SLAs for
	 * the given jmeterSlaProfileId
	 * 
	 * @param session
	 * @param jmeterSlaProfileId
	 * @return
	 * @throws HibernateException
	 */
	@SuppressWarnings("unchecked")
	public static List getTestDesignTxnSlaSummaryListByCategoryInTxnSlaCombo(
			final Session session, final long jmeterSlaProfileId)
			throws HibernateException {

		List jmeterTxnSlaList = new ArrayList();
		// One entry per distinct performance index name, with no ordering and no deleteFlag
		// filter.
		final Query query = session
				.createQuery("select distinct(performanceIndexName) from com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignTxnSla t where t.jmeterSlaProfile.id = :jmeterSlaProfileId");
		query.setParameter("jmeterSlaProfileId", jmeterSlaProfileId);
		jmeterTxnSlaList = query.list();
		return jmeterTxnSlaList;
	}
}
