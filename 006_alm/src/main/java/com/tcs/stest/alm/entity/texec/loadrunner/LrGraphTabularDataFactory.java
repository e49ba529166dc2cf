/*
 * Builds, reads, counts and bulk-deletes LrGraphTabularData rows tied to a test run, each call
 * working in a Hibernate Session supplied by the caller, so transactions and flushing stay with
 * the caller. getLrGraphTabularData and getLrGraphTabularDataTotalCount use the same filter on
 * metric name and test run id, so one can page through the rows while the other sizes the pager.
 * The delete removes every metric of a run at once, with no metric filter.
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
 * This is an abstract factory class used to persist a LrGraphTabularData.
 */
public abstract class LrGraphTabularDataFactory {

    private static final StestLogger LOGGER = StestLogger.getLogger(LrGraphTabularDataFactory.class.getName());

    /**
     * Creates a new instance of LrGraphTabularData.
     */
    public static LrGraphTabularData create(String description, String metricName, Character deleteFlag, Double stdDeviation, Double median,
            Double minimum, Double average, Double maximum, String measurement) {
        // The object is only filled in here and never handed to a session, and its test run link
        // is not set, so the caller must attach it to a run and save it before the run-scoped
        // queries below can find it.
        LrGraphTabularData object = new LrGraphTabularDataImpl();
        object.setDescription(description);
        object.setMetricName(metricName);
        object.setDeleteFlag(deleteFlag);
        object.setStdDeviation(stdDeviation);
        object.setMedian(median);
        object.setMinimum(minimum);
        object.setAverage(average);
        object.setMaximum(maximum);
        object.setMeasurement(measurement);

        return object;
    }

    /**
     * The method findByPrimaryKey is used to get a unique row from the database using the primary key.
     */
    public static LrGraphTabularData findByPrimaryKey(Session session, Long id) throws HibernateException {
        // session.load may return a proxy without querying; if no row has this id, Hibernate
        // raises ObjectNotFoundException when the proxy is first used rather than at this call.
        LrGraphTabularData object = (LrGraphTabularData) session.load(LrGraphTabularDataImpl.class, id);

        return object;
    }

    /**
     * The method getLrGraphTabularData is used to get all the records specific to Run of Test
     * and metric name
     */
    @SuppressWarnings("unchecked")
    public static List<LrGraphTabularData> getLrGraphTabularData(Session session, long testRunId, String metricName, ALMQueryVO qvo)
            throws HibernateException {
        List<LrGraphTabularData> resultList = new ArrayList<LrGraphTabularData>();

        // Rows must match both the metric name and the run id; qvo must be non-null because it is
        // read unconditionally below.
        Query query = session
            .createQuery("from com.tcs.stest.alm.entity.texec.loadrunner.LrGraphTabularData lgtd "
                + "where lgtd.metricName = :metricName and lgtd.testrun.id = :testRunId");

        query.setParameter("metricName", metricName);
        query.setParameter("testRunId", testRunId);

        // Paging applies only when both start index and page size are set: start 20 with size 10
        // returns up to 10 rows from offset 20 (offsets 20 to 29). If either is null the full
        // matching list is returned.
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
     * The method getLrGraphTabularDataTotalCount is used to count the records specific to Run of Test
     * and metric name
     */
    public static long getLrGraphTabularDataTotalCount(Session session, long testRunId, String metricName)
            throws HibernateException {
        long totalCount = 0;
        try {
            LOGGER.debug("testRunId (getLrReportTxnSummaryTotalCount)testRunId == " + testRunId);
            LOGGER.debug("testRunId (getLrReportTxnSummaryTotalCount) metricName == " + metricName);

            Query query = session
                .createQuery("select count(*) from com.tcs.stest.alm.entity.texec.loadrunner.LrGraphTabularData lgtd "
                    + "where lgtd.metricName = :metricName and lgtd.testrun.id = :testRunId ");

            query.setParameter("testRunId", testRunId);
            query.setParameter("metricName", metricName);

            // count(*) comes back as a Long object, which is turned into a string and parsed back
            // into a long.
            totalCount = new Long(query.uniqueResult().toString());

            LOGGER.debug("totalCount (getLrReportTxnSummaryTotalCount) == " + totalCount);
        } catch (Exception e) {
            // Any failure is logged and swallowed, so the method returns 0 both for a run with no
            // matching rows and for a query that failed.
            LOGGER.printStackTrace(e);
        }
        return totalCount;
    }

    /**
     * This routine is to delete the records from the database
     * @return isDataDeleted
     */
    public static boolean deleteLrTabularDataList(Session session, long testRunId) throws HibernateException {
        int result = 0;
        boolean isDataDeleted = false;
        try {
            // A bulk HQL delete runs straight against the database, bypassing the session cache
            // and any cascades, and removes the rows for every metric name of the run.
            Query query = session.createQuery("delete com.tcs.stest.alm.entity.texec.loadrunner.LrGraphTabularData lr where lr.testrun.id = :testRunId ");

            query.setParameter("testRunId", testRunId);

            result = query.executeUpdate();

            // executeUpdate returns the number of rows removed, so false means no row matched the
            // run id, not that an error occurred; errors are rethrown as HibernateException below.
            if (result > 0) {
                isDataDeleted = true;
            } else {
                isDataDeleted = false;
            }
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw new HibernateException(e);
        }
        return isDataDeleted;
    }

}
