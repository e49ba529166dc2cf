/*
 * Creates, loads, lists and bulk-deletes run-wide JMeter latency samples, each pairing a latency
 * value with an elapsed time, through a Hibernate Session that the caller manages. Listing and
 * deletion both select on the owning test run's id. None of the methods commits, so the caller
 * controls the transaction.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class JmeterLatenciesTimeTotalsFactory {

    private static final StestLogger LOGGER =
            StestLogger.getLogger(JmeterLatenciesTimeTotalsFactory.class.getName());

    public static JmeterLatenciesTimeTotals create(Character deleteFlag, Double latencyValue,
            Long elapsedTime) {

        // Builds an unsaved JmeterLatenciesTimeTotalsImpl from the arguments without setting its
        // test run.
        JmeterLatenciesTimeTotals object = new JmeterLatenciesTimeTotalsImpl();

        object.setDeleteFlag(deleteFlag);
        object.setLatencyValue(latencyValue);
        object.setElapsedTime(elapsedTime);

        return object;
    }

    public static JmeterLatenciesTimeTotals findByPrimaryKey(Session session, Long id)
            throws HibernateException {

        // Session.load may return a proxy without running a query. An unknown id raises
        // ObjectNotFoundException when the proxy is first used.
        JmeterLatenciesTimeTotals object =
                (JmeterLatenciesTimeTotals) session.load(JmeterLatenciesTimeTotalsImpl.class, id);

        return object;
    }

    @SuppressWarnings("unchecked")
    public static List<JmeterLatenciesTimeTotals> getLatencyOverTimeList(Session session,
            long testRunId) throws HibernateException {

        List<JmeterLatenciesTimeTotals> resultList = new ArrayList<JmeterLatenciesTimeTotals>();

        // Returns all latency samples of the run, with no order clause; an unknown run yields an
        // empty list.
        Query query =
                session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterLatenciesTimeTotals jltt "
                        + "where jltt.testRun.id = :testRunId");
        query.setParameter("testRunId", testRunId);

        resultList = query.list();

        return resultList;
    }

    public static boolean deleteLatencyOverTimeTotalList(Session session, long testRunId)
            throws HibernateException {


        boolean isDataDeleted = false;

        try {

            Query query =
                    session.createQuery("delete com.tcs.stest.alm.entity.texec.jmeter.JmeterLatenciesTimeTotals jbtt "
                            + "where jbtt.testRun.id = :testRunId");
            query.setParameter("testRunId", testRunId);

            int result = query.executeUpdate();

            // The boolean reports only whether something was deleted. Three removed rows give true
            // and zero rows give false; an exception, which is logged and swallowed, also gives
            // false.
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
