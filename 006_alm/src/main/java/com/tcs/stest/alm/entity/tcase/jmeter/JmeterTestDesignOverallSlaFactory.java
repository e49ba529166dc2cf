/*
 * Holds static Hibernate helpers for overall SLA rows that belong to a JMeter SLA profile: it
 * builds new in-memory instances, loads one by id, lists or counts rows for a profile (in full,
 * without deleted rows, by additional name, by performance index, or one page at a time),
 * bulk-deletes them, and lists domain values whose performance index the profile does not yet use.
 * Every query method works in the caller's Session and keeps no state of its own. Most queries
 * return all rows of a profile; the ones that check deleteFlag keep only rows marked 'N'.
 */
package com.tcs.stest.alm.entity.tcase.jmeter;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * This factory creates / finds JmeterTestDesignOverallSla objects.
 *
 */
public abstract class JmeterTestDesignOverallSlaFactory
{
     /**
      * Shared by the paging, count and delete methods, which log the exceptions they catch here
      * before they wrap, swallow or turn them into a return value.
      */
     private static final StestLogger LOGGER = StestLogger.getLogger(JmeterTestDesignOverallSlaFactory.class
            .getName());
	/*
	 * Creates method for JmeterTestDesignOverallSla
	 */
	public static JmeterTestDesignOverallSla create(Character deleteFlag,
			Boolean isAppliedToAllTransaction, String slaSeverity,
			String slaUnit, Double slaValue, String performanceIndexName,
			String additionalName, Double additionalValue,
			String acceptanceCriteriaFlag) {
		// No Session is used, so the instance exists only in memory until the caller saves it; the
		// profile link is not set here.
		JmeterTestDesignOverallSla object = new JmeterTestDesignOverallSlaImpl();
		object.setDeleteFlag(deleteFlag);
		object.setIsAppliedToAllTransaction(isAppliedToAllTransaction);
		object.setSlaSeverity(slaSeverity);
		object.setSlaUnit(slaUnit);
		object.setSlaValue(slaValue);
		object.setPerformanceIndexName(performanceIndexName);
		object.setAdditionalName(additionalName);
		object.setAdditionalValue(additionalValue);
		object.setAcceptanceCriteriaFlag(acceptanceCriteriaFlag);
		return object;
	}

	/**
	 * Finds a JmeterTestDesignOverallSla object by its id.
	 * 
	 * @param session
	 * @param id
	 * @return JmeterTestDesignOverallSla
	 * @throws HibernateException
	 */
	public static JmeterTestDesignOverallSla findByPrimaryKey(Session session,
			Long id) throws HibernateException {
		// Session.load may return an uninitialised proxy without reading the database, so a
		// missing id shows up as an ObjectNotFoundException when the object is first used rather
		// than as a null.
		JmeterTestDesignOverallSla object = (JmeterTestDesignOverallSla) session
				.load(JmeterTestDesignOverallSlaImpl.class, id);
		return object;
	}

	/**
	 * Get JmeterTestDesignOverallSla details
	 * 
	 * @param session
	 * @param jmeterSlaProfileId
	 * @return
	 * @throws HibernateException
	 */
	@SuppressWarnings("unchecked")
	public static List<JmeterTestDesignOverallSla> getTestDesignOverallSlaSummaryList(
			final Session session, final long jmeterSlaProfileId)
			throws HibernateException {

		List<JmeterTestDesignOverallSla> jmeterOverallSlaList = new ArrayList<JmeterTestDesignOverallSla>();
		// Neither deleteFlag nor any ordering is applied, so rows marked deleted are included and
		// their order is whatever the database returns.
		final Query query = session
				.createQuery("from com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignOverallSla jsr where jsr.jmeterSlaProfile.id = :jmeterSlaProfileId");
		query.setParameter("jmeterSlaProfileId", jmeterSlaProfileId);
		jmeterOverallSlaList = query.list();
		return jmeterOverallSlaList;
	}

	/**
	 * Get JmeterTestDesignOverallSla details for given jmeterSlaProfileId
	 * 
	 * @param session
	 * @param jmeterSlaProfileId
	 * @return List<JmeterTestDesignOverallSla>
	 * @throws HibernateException
	 */
	@SuppressWarnings("unchecked")
	public static List<JmeterTestDesignOverallSla> getJmeterOverallSlaProfileDetails(
			final Session session, final long jmeterSlaProfileId)
			throws HibernateException {
		List jmeterSlaProfileList = new ArrayList();
		// Only rows with deleteFlag 'N' are kept, and they are sorted by id so that repeated calls
		// list them in a stable order.
		final Query query = session
				.createQuery("from com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignOverallSla jsr where jsr.jmeterSlaProfile.id = :jmeterSlaProfileId and jsr.deleteFlag = 'N' order by id");
		query.setParameter("jmeterSlaProfileId", jmeterSlaProfileId);
		jmeterSlaProfileList = query.list();
		return jmeterSlaProfileList;
	}
	
	/**
	 * Get one page of JmeterTestDesignOverallSla details for given jmeterSlaProfileId.
	 * Paging is applied only when both start index and page size are set.
	 * 
	 * @param session
	 * @param jmeterSlaProfileId
	 * @param qvo
	 * @return List<JmeterTestDesignOverallSla>
	 * @throws HibernateException
	 */
	 public static List<JmeterTestDesignOverallSla> getJmeterOverallSlaProfileDetailsWithPaging(final Session session, final long jmeterSlaProfileId, ALMQueryVO qvo) throws HibernateException
	    {
		 	
	        List jmeterSlaProfileList = new ArrayList();
	        
	        try {
	        	// This is the same HQL as the unpaged method, so a page is a slice of the
	        	// id-ordered list of non-deleted rows.
	        	final Query query = session
	    				.createQuery("from com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignOverallSla jsr where jsr.jmeterSlaProfile.id = :jmeterSlaProfileId and jsr.deleteFlag = 'N' order by id");
	    		query.setParameter("jmeterSlaProfileId", jmeterSlaProfileId);


	            // When either value is null, no limits are set and the full list comes back; for
	            // example startIndex 20 and pageSize 10 give rows 21 to 30.
	            if (qvo.getStartIndex() != null && qvo.getPageSize() != null)
	            {
	                int startIndex = qvo.getStartIndex() != null ? qvo.getStartIndex().intValue() : 0;
	                int pageSize = qvo.getPageSize() != null ? qvo.getPageSize().intValue() : 10;
	                query.setFirstResult(startIndex);
	                query.setMaxResults(pageSize);
	            }
	            
	            jmeterSlaProfileList = query.list();
	        }
	        catch (Exception e)
	        {
	        	// Every exception, including a HibernateException or a NullPointerException from a
	        	// null qvo, is logged and rethrown wrapped in StestSystemException, so callers
	        	// never see the raw Hibernate type from this method.
	        	LOGGER.printStackTrace(e);
	        	throw new StestSystemException(e);
	        }
	        return jmeterSlaProfileList;
	    }

	/**
	 * Get the count of non-deleted JmeterTestDesignOverallSla records for given jmeterSlaProfileId
	 * 
	 * @param session
	 * @param jmeterSlaProfileId
	 * @return long
	 * @throws HibernateException
	 */
	 public static long getJmeterOverallSlaProfileCount(Session session, long jmeterSlaProfileId) throws HibernateException
	    {
	        // Stays 0 if parsing fails, so callers cannot tell a parse failure from a profile with
	        // no rows.
	        long totalCount = 0;
	        try
	        {
	        	LOGGER.debug("jmeterSlaProfileId (getJmeterOverallSlaProfileCount) == " + jmeterSlaProfileId);
	            Query query = session.createQuery("select count(*) from com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignOverallSla jsr where jsr.jmeterSlaProfile.id = :jmeterSlaProfileId and jsr.deleteFlag = 'N'");
	            query.setParameter("jmeterSlaProfileId", jmeterSlaProfileId);
	            // The count comes back as a numeric object; it is turned into text and parsed, so
	            // a result of 7 becomes "7" and then 7L. Only NumberFormatException is caught, so
	            // a HibernateException, or a NullPointerException from a null result, still
	            // reaches the caller.
	            totalCount = new Long(query.uniqueResult().toString()).longValue();
	            LOGGER.debug("totalCount (getJmeterOverallSlaProfileCount) == " + totalCount);
	        } catch (NumberFormatException e) {
	        	LOGGER.printStackTrace(e);
	        }
	        return totalCount;
	    }
	 
	 /**
	  * Get non-deleted overall SLA details for given jmeterSlaProfileId and additionalName.
	  * 
	  * @param session
	  * @param jmeterSlaProfileId
	  * @param additionalName
	  * @return
	  * @throws HibernateException
	  */
	 @SuppressWarnings("unchecked")
		public static List<JmeterTestDesignOverallSla> getJmeterOverallApdexSlaProfileDetails(
				final Session session, final long jmeterSlaProfileId, final String additionalName)
				throws HibernateException {
			List jmeterSlaProfileList = new ArrayList();
			// Matches additionalName exactly. Because SQL equality never matches null, passing
			// null finds no rows.
			final Query query = session
					.createQuery("from com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignOverallSla jsr where jsr.jmeterSlaProfile.id = :jmeterSlaProfileId and jsr.deleteFlag = 'N' and jsr.additionalName = :additionalName ");
			query.setParameter("jmeterSlaProfileId", jmeterSlaProfileId);
			query.setParameter("additionalName", additionalName);
			jmeterSlaProfileList = query.list();
			return jmeterSlaProfileList;
		}

	/**
	 * Delete all JmeterTestDesignOverallSla records for the given jmeterSlaProfileId
	 * 
	 * @param session
	 * @param jmeterSlaProfileId
	 * @return
	 * @throws HibernateException
	 */
	public static boolean deleteJmeterTestDesignOverallSlaDetails(Session session,
			final long jmeterSlaProfileId) throws HibernateException {
		boolean isDataDeleted = true;
		try {
			// This bulk HQL delete removes every row of the profile whatever its deleteFlag. It
			// runs straight against the database, so instances already loaded in this session are
			// not updated.
			Query query=session.createQuery("delete com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignOverallSla t where t.jmeterSlaProfile.id = :jmeterSlaProfileId");
	        query.setParameter("jmeterSlaProfileId", jmeterSlaProfileId);
			query.executeUpdate();
		} catch (Exception e) {
			// Failures are not rethrown. The caller learns of them only through the false return
			// and must decide whether to roll back.
			isDataDeleted = false;
			LOGGER.printStackTrace(e);
		}
		return isDataDeleted;
	}

	/**
	 * Get JmeterOverallSla domain data whose performance index is not yet used
	 * by the given jmeterSlaProfileId
	 * 
	 * @param session
	 * @param jmeterSlaProfileId
	 * @return List<JmeterOverallSlaDomainVal>
	 * @throws HibernateException
	 */
	@SuppressWarnings("unchecked")
	public static List<JmeterOverallSlaDomainVal> getJmeterOverallSlaSummaryList(
			final Session session, final long jmeterSlaProfileId)
			throws HibernateException {

		List<JmeterOverallSlaDomainVal> jmeterOverallSlaList = new ArrayList<JmeterOverallSlaDomainVal>();
		final StringBuffer queryBuffer = new StringBuffer();
		// The subquery does not filter on deleteFlag, so a performance index used by a deleted SLA
		// row is still left out. If any such row has a null performanceIndexName, SQL NOT IN rules
		// make the whole query return nothing.
		queryBuffer
				.append("from com.tcs.stest.alm.entity.tcase.jmeter.JmeterOverallSlaDomainVal jsr where jsr.performanceIndexName NOT IN ");
		queryBuffer
				.append("(select jtdos.performanceIndexName from com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignOverallSla jtdos where jtdos.jmeterSlaProfile.id = :jmeterSlaProfileId)");
		final Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("jmeterSlaProfileId", jmeterSlaProfileId);
		// The result holds domain-value objects, not SLA rows; it is the set of performance
		// indexes the profile can still take.
		jmeterOverallSlaList = query.list();
		return jmeterOverallSlaList;
	}

	/**
	 * Get JmeterTestDesignOverallSla details for given jmeterSlaProfileId and
	 * performanceIndexName
	 * 
	 * @param session
	 * @param jmeterSlaProfileId
	 * @param performanceIndexName
	 * @return List<JmeterTestDesignOverallSla>
	 * @throws HibernateException
	 */
	@SuppressWarnings("unchecked")
	public static List<JmeterTestDesignOverallSla> getJmeterOverallSlaPerformanceIndexDetails(
			final Session session, final long jmeterSlaProfileId,
			final String performanceIndexName) throws HibernateException {
		List jmeterSlaProfileList = new ArrayList();
		// Non-deleted rows with this exact performance index name, in no set order. More than one
		// row can come back, since nothing here makes the name unique within a profile.
		final Query query = session
					.createQuery("from com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignOverallSla jsr where jsr.jmeterSlaProfile.id = :jmeterSlaProfileId and jsr.deleteFlag = 'N' and jsr.performanceIndexName = :performanceIndexName");
			query.setParameter("jmeterSlaProfileId", jmeterSlaProfileId);
			query.setParameter("performanceIndexName", performanceIndexName);
		jmeterSlaProfileList = query.list();
		return jmeterSlaProfileList;
	}
	
}
