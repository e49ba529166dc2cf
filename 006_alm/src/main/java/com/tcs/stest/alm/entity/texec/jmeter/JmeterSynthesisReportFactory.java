/*
 * Builds and queries JMeter aggregate-report rows, one per sampler label, each linked to a test
 * run through testRun.id. create only fills a new JmeterSynthesisReportImpl in memory, so the
 * caller must link it to a run and save it. Every query takes a Hibernate Session from the caller
 * and never opens, commits or closes it. The summary list, the paged list and the count exclude
 * rows whose label starts with "Error:" and the row labelled "TOTAL", which leaves the
 * per-transaction rows. deleteSynthesisReportList removes all rows of one run in a single bulk
 * statement.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;

public abstract class JmeterSynthesisReportFactory {
	
	private static final StestLogger LOGGER =StestLogger.getLogger(JmeterSynthesisReportFactory.class.getName());
	
	/**
	 * Nothing is saved and testRun is not set here. The queries below match on testRun.id, so a
	 * row is found by them only after the caller links it to a run and persists it. Null arguments
	 * are passed straight to the setters.
	 */
	public static JmeterSynthesisReport create(
            java.lang.Character deleteFlag, java.lang.Double averageBytes, java.lang.Double aggregateReportBandwidth, java.lang.Double aggregateReportRate, java.lang.Double aggregateReportError90p
             , java.lang.Double aggregateReportStddev, java.lang.Double aggregateReport90pLine, java.lang.Double aggregateReportMax, java.lang.Double aggregateReportMin, java.lang.Double average
             , java.lang.Double aggregateReportCount, java.lang.String samplerLabel
	) {
		JmeterSynthesisReport object = new JmeterSynthesisReportImpl();
		
		object.setDeleteFlag(deleteFlag);
		object.setAverageBytes(averageBytes);
		object.setAggregateReportBandwidth(aggregateReportBandwidth);
		object.setAggregateReportRate(aggregateReportRate);
		object.setAggregateReportError90p(aggregateReportError90p);
		object.setAggregateReportStddev(aggregateReportStddev);
		object.setAggregateReport90pLine(aggregateReport90pLine);
		object.setAggregateReportMax(aggregateReportMax);
		object.setAggregateReportMin(aggregateReportMin);
		object.setAverage(average);
		object.setAggregateReportCount(aggregateReportCount);
		object.setSamplerLabel(samplerLabel);
		
		return object;
	}

	 

	public static JmeterSynthesisReport findByPrimaryKey(org.hibernate.Session session, java.lang.Long id) throws org.hibernate.HibernateException {
		
		// session.load may return an uninitialised proxy without reading the database. If no row
		// has this id, Hibernate throws ObjectNotFoundException when the proxy is first used, not
		// at this call.
		JmeterSynthesisReport object = (JmeterSynthesisReport)session.load(com.tcs.stest.alm.entity.texec.jmeter.JmeterSynthesisReportImpl.class, id);
		
                return object;
	}
	
	
	public static JmeterSynthesisReport getThroughputMetricDetailsInSummary(org.hibernate.Session session, long testRunId, String samplerLabel) throws org.hibernate.HibernateException {
		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterSynthesisReport jsr where jsr.samplerLabel = :samplerLabel and jsr.testRun.id = :testRunId");
		query.setParameter("samplerLabel", samplerLabel);
		query.setParameter("testRunId", testRunId);
		
		// uniqueResult returns null when the run has no row with this label. It throws
		// NonUniqueResultException when more than one row matches, so callers rely on a label
		// appearing at most once per run.
		return (JmeterSynthesisReport)query.uniqueResult();
	}
	
	
	/**
	 * This function returns List of JmeterSynthesisReportTxn details in the comparison section
	 * @param session
	 * @param testRunId
	 * @return
	 * @throws org.hibernate.HibernateException
	 */
	public static List<JmeterSynthesisReport> getThroughputMetricDetailsInSummaryList(org.hibernate.Session session, long testRunId) throws org.hibernate.HibernateException {
		List<JmeterSynthesisReport> JmeterSynthesisReportTxnList = new ArrayList<JmeterSynthesisReport>();
		
		// With no wildcard, "not like 'TOTAL'" acts as an exact-match exclusion. For labels
		// "Login", "Error: 500" and "TOTAL", only "Login" is returned. Rows come in no defined
		// order.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterSynthesisReport jsr where jsr.testRun.id = :testRunId and jsr.samplerLabel not like 'Error:%' and sampler_label not like 'TOTAL'");
		query.setParameter("testRunId", testRunId);
		
		JmeterSynthesisReportTxnList = query.list();
		
		return JmeterSynthesisReportTxnList;
	}
	
	/**
	 * This function returns List of JmeterSynthesisReportTxn details in the report section, with pagination.
	 * @param session
	 * @param testRunId
	 * @return
	 * @throws org.hibernate.HibernateException
	 */
	public static List<JmeterSynthesisReport> getThroughputMetricDetailsInSummaryListWithPagination(org.hibernate.Session session, long testRunId, ALMQueryVO qvo) throws org.hibernate.HibernateException {
		List<JmeterSynthesisReport> JmeterSynthesisReportTxnList = new ArrayList<JmeterSynthesisReport>();
		
		// Ordering by id gives each page a stable position. For example, start index 20 with page
		// size 10 returns the 21st to 30th matching rows.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterSynthesisReport jsr where jsr.testRun.id = :testRunId and jsr.samplerLabel not like 'Error:%' and jsr.samplerLabel not like 'TOTAL' order by jsr.id");
		query.setParameter("testRunId", testRunId);
		
		// Paging is applied only when both the start index and the page size are set. If either is
		// null, every matching row is returned. qvo itself must not be null.
		if( qvo.getStartIndex() != null && qvo.getPageSize() != null){
			int startIndex = (qvo.getStartIndex() != null) ? qvo.getStartIndex() : 0;
			int pageSize = (qvo.getPageSize() != null) ? qvo.getPageSize() : 10;
			// setFirstResult is a zero-based offset, so a start index of 0 begins at the first
			// row.
			query.setFirstResult(startIndex);
			query.setMaxResults(pageSize);
		}
		JmeterSynthesisReportTxnList = query.list();
		
		return JmeterSynthesisReportTxnList;
	}
	
	/**
	 * This function returns count of list of JmeterSynthesisReportTxn details in the report section
	 * @param session
	 * @param testRunId
	 * @return
	 * @throws org.hibernate.HibernateException
	 */
	
	public static long getThroughputMetricDetailsInSummaryListCount(org.hibernate.Session session, long testRunId) throws org.hibernate.HibernateException {
		
		
		// This value stays 0 if the count cannot be parsed, so a caller cannot tell a parse
		// failure from a run with no rows.
		long totalCount = 0;
		try{
			LOGGER.debug("testRunId (getThroughputMetricDetailsInSummaryListCount) == "+testRunId);
			
			Query query = session.createQuery("select count(*) from com.tcs.stest.alm.entity.texec.jmeter.JmeterSynthesisReport jsr where jsr.testRun.id = :testRunId and jsr.samplerLabel not like 'Error:%' and sampler_label not like 'TOTAL'");
			query.setParameter("testRunId", testRunId);
			
			// count(*) always yields exactly one row, so uniqueResult is non-null here. The Number
			// it returns is converted to a long through its string form.
			totalCount = new Long(query.uniqueResult().toString());
			LOGGER.debug("totalCount (getThroughputMetricDetailsInSummaryListCount) == "+totalCount);
		}
		catch (NumberFormatException e) {
			LOGGER.printStackTrace(e);
		}
		return totalCount;
	}

	/**
	 * This method removes the List of JmeterSynthesisReport from the DB, based on the testRunId passed
	 * @param session
	 * @param testRunId
	 * @return
	 * @throws org.hibernate.HibernateException
	 */
	public static boolean deleteSynthesisReportList(
			org.hibernate.Session session, long testRunId)throws HibernateException {
		boolean isDataDeleted = false;
		try {
			Query query = session
					.createQuery("delete com.tcs.stest.alm.entity.texec.jmeter.JmeterSynthesisReport jbtt where jbtt.testRun.id = :testRunId");
			query.setParameter("testRunId", testRunId);

			// executeUpdate returns the number of rows removed. Because it is a bulk statement,
			// entities already loaded in this session are not updated and can go stale.
			int result = query.executeUpdate();

			// The method returns true only when at least one row was removed. A run with no rows
			// gives false.
			if (result > 0)
				isDataDeleted = true;
			else
				isDataDeleted = false;

		} catch (Exception e) {
			// Every exception, including HibernateException, is logged and swallowed, and false is
			// returned. A failed delete therefore looks the same as a run with nothing to delete.
			LOGGER.printStackTrace(e);
		}
		return isDataDeleted;
	}
	
}
