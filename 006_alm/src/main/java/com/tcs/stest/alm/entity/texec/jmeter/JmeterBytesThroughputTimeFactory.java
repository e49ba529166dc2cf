/*
 * Creates, loads, lists and bulk-deletes JMeter bytes-throughput samples of a test run through a
 * Hibernate Session the caller manages. Each sample holds bytes sent and received per second at an
 * elapsed time. The list and delete methods filter on the owning run's id in the same way, so a
 * list taken before the delete shows what it will remove.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class JmeterBytesThroughputTimeFactory {

    private static final StestLogger LOGGER =
            StestLogger.getLogger(JmeterBytesThroughputTimeFactory.class.getName());

    public static JmeterBytesThroughputTime create(Character deleteFlag, Double bytesSentPerSecond,
            Double bytesRecievedPerSecond, Long elapsedTime) {

        // Fills a new, unsaved JmeterBytesThroughputTimeImpl from the arguments. The test run link
        // is not set here, and without it the run-based queries cannot find the row.
        JmeterBytesThroughputTime object = new JmeterBytesThroughputTimeImpl();

        object.setDeleteFlag(deleteFlag);
        object.setBytesSentPerSecond(bytesSentPerSecond);
        object.setBytesRecievedPerSecond(bytesRecievedPerSecond);
        object.setElapsedTime(elapsedTime);

        return object;
    }

    public static JmeterBytesThroughputTime findByPrimaryKey(Session session, Long id)
            throws HibernateException {

        // Session.load may return a lazy proxy that throws ObjectNotFoundException on first use if
        // the id has no row.
        JmeterBytesThroughputTime object =
                (JmeterBytesThroughputTime) session.load(JmeterBytesThroughputTimeImpl.class, id);

        return object;
    }

    @SuppressWarnings("unchecked")
    public static List<JmeterBytesThroughputTime> getBytesThroughputList(Session session,
            long testRunId) throws HibernateException {

        List<JmeterBytesThroughputTime> resultList =
                new ArrayList<JmeterBytesThroughputTime>();

        // Returns every sample of the run; the query has no order clause, and an unknown run gives
        // an empty list.
        Query query =
                session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterBytesThroughputTime jbtt "
                        + "where jbtt.testRun.id = :testRunId");
        query.setParameter("testRunId", testRunId);

        resultList = query.list();

        return resultList;
    }


    public static boolean deleteBytesThroughputList(Session session, long testRunId)
            throws HibernateException {

        boolean isDataDeleted = false;

        try {

            Query query =
                    session.createQuery("delete com.tcs.stest.alm.entity.texec.jmeter.JmeterBytesThroughputTime jbtt "
                            + "where jbtt.testRun.id = :testRunId");
            query.setParameter("testRunId", testRunId);

            // HQL accepts delete without from. executeUpdate gives the number of removed rows, and
            // as a bulk statement it skips cascades.
            int result = query.executeUpdate();

            // The result is true only when at least one row was removed. It is false both when the
            // run had no samples and, through the catch below, when the delete failed, since the
            // exception is only logged.
            if (result > 0) {
                isDataDeleted = true;
            } else {
                isDataDeleted = false;
            }
        } catch (Exception e) {

            LOGGER.printStackTrace(e);
        }
        return isDataDeleted;
    }


}
