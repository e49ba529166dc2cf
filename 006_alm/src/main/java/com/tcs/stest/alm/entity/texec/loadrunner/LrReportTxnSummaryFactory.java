/*
 * Builds, pages, counts, totals and bulk-deletes LrReportTxnSummary rows belonging to a test run,
 * each call working in a Session supplied by the caller. The list and count methods share the same
 * run filter, so one pages the rows and the other sizes the pager. getLrTestRunTxnStatusCount uses
 * native SQL against the lr_report_txn_summary table and its testrun_fk column instead of the
 * entity mapping, so it must be kept in step with that table. Deletion removes every summary of a
 * run in one statement.
 */
package com.tcs.stest.alm.entity.texec.loadrunner;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * This is an abstract factory class used to persist a LrReportTxnSummary.
 */
public abstract class LrReportTxnSummaryFactory {

    private static final StestLogger LOGGER = StestLogger.getLogger(LrReportTxnSummaryFactory.class.getName());

    /**
     * Creates a new instance of LrReportTxnSummary.
     */
    public static LrReportTxnSummary create(String transactionName, String slaStatus, Double minValue, Double avgValue, Double maxValue,
            Double stdDeviation, Double p90Value, Double passCount, Double failCount, Double stopCount, Character deleteFlag) {
        // Only populated, never saved or linked to a test run here; the caller must do both before
        // the run-scoped queries can return it.
        LrReportTxnSummary object = new LrReportTxnSummaryImpl();
        object.setTransactionName(transactionName);
        object.setSlaStatus(slaStatus);
        object.setMinValue(minValue);
        object.setAvgValue(avgValue);
        object.setMaxValue(maxValue);
        object.setStdDeviation(stdDeviation);
        object.setP90Value(p90Value);
        object.setPassCount(passCount);
        object.setFailCount(failCount);
        object.setStopCount(stopCount);
        object.setDeleteFlag(deleteFlag);
        return object;
    }

    /**
     * The method findByPrimaryKey is used to get a unique row from the database using the primary key.
     */
    public static LrReportTxnSummary findByPrimaryKey(Session session, Long id) throws HibernateException {
        // session.load may return an uninitialised proxy; a missing id surfaces as
        // ObjectNotFoundException on first access, not at this call.
        LrReportTxnSummary object = (LrReportTxnSummary) session.load(LrReportTxnSummaryImpl.class, id);

        return object;
    }

    /**
     * The method getLrReportTxnSummaryList is used to get all the records specific to Run of Test
     */
    @SuppressWarnings("unchecked")
    public static List<LrReportTxnSummary> getLrReportTxnSummaryList(Session session, long testRunId, ALMQueryVO qvo)
            throws HibernateException {
        List<LrReportTxnSummary> resultList = new ArrayList<LrReportTxnSummary>();

        // qvo must be non-null because its paging fields are read unconditionally below.
        Query query = session
            .createQuery("from com.tcs.stest.alm.entity.texec.loadrunner.LrReportTxnSummary lrv where lrv.testrun.id = :testRunId");

        query.setParameter("testRunId", testRunId);

        // Paging needs both values set: start 0 with size 25 returns at most the first 25 rows. If
        // either is null, all rows of the run are returned.
        if (qvo.getStartIndex() != null && qvo.getPageSize() != null) {
            int startIndex = qvo.getStartIndex() != null ? qvo.getStartIndex() : 0;
            int pageSize = qvo.getPageSize() != null ? qvo.getPageSize() : 10;

            query.setFirstResult(startIndex);

            query.setMaxResults(pageSize);
        }

        resultList = query.list();

        return resultList;
    }
    /**
     * Retrieves the summed pass, fail and stop transaction counts of a test run.
     */

    public static List getLrTestRunTxnStatusCount(Session session, long testRunId) throws HibernateException {
        
    	List lrCountList = new ArrayList<Object[]>();
        
        // With no GROUP BY, the result is a single row holding an Object[] of three sums in pass,
        // fail, stop order; when the run has no rows, SQL SUM yields null for each, not zero.
        Query query = session.createSQLQuery("select sum(pass_count) as passcount, sum(fail_count) as failcount, sum(stop_count) as stopcount from lr_report_txn_summary lrts where lrts.testrun_fk = :testRunId");

        query.setParameter("testRunId", testRunId);
       
        lrCountList = query.list();
        
        LOGGER.debug("lrCountList.size() === " + lrCountList.size());
        
        
        return lrCountList;
    }
    
    
    /**
     * The method getLrReportTxnSummaryTotalCount is used to count the records specific to Run of Test
     */
    public static long getLrReportTxnSummaryTotalCount(Session session, long testRunId)
            throws HibernateException {
        long totalCount = 0;
        try {
            LOGGER.debug("testRunId (getThroughputMetricDetailsInSummaryListCount) == " + testRunId);

            Query query = session.createQuery(
                "select count(*) from com.tcs.stest.alm.entity.texec.loadrunner.LrReportTxnSummary lrv where lrv.testrun.id = :testRunId ");

            query.setParameter("testRunId", testRunId);

            // Only NumberFormatException is caught, so a HibernateException from the query reaches
            // the caller, while a parse failure leaves totalCount at 0.
            totalCount = new Long(query.uniqueResult().toString());

            LOGGER.debug("totalCount (getThroughputMetricDetailsInSummaryListCount) == " + totalCount);
        } catch (NumberFormatException e) {
            LOGGER.printStackTrace(e);
        }
        return totalCount;
    }

    /**
     * This routine is to delete the records from the database
     * @return isDataDeleted
     */
    public static boolean deleteLrReportTxnSummaryList(Session session, long testRunId) throws HibernateException {
        int result = 0;
        boolean isDataDeleted = false;
        try {
            // A bulk HQL delete runs directly in the database, bypassing the session cache and
            // cascades, so summaries already loaded in this session are not updated.
            Query query = session
                .createQuery("delete com.tcs.stest.alm.entity.texec.loadrunner.LrReportTxnSummary lr where lr.testrun.id = :testRunId ");

            query.setParameter("testRunId", testRunId);

            result = query.executeUpdate();

            // The flag reflects the affected row count: zero matching rows gives false without any
            // error.
            if (result > 0) {
                isDataDeleted = true;
            } else {
                isDataDeleted = false;
            }
        } catch (Exception e) {
            // Any failure, including non-Hibernate ones, is logged and rewrapped so callers only
            // have to handle HibernateException.
            LOGGER.printStackTrace(e);
            throw new HibernateException(e);
        }
        return isDataDeleted;
    }

}
