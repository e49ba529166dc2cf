/*
 * Creates, loads, lists and bulk-deletes run-wide JMeter response time samples through a Hibernate
 * Session that the caller supplies and manages. Each sample is a response time value at an elapsed
 * time. Reads and deletes both key on the owning test run's id.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class JmeterRespOverTimeTotalsFactory {

    private static final StestLogger LOGGER =
            StestLogger.getLogger(JmeterRespOverTimeTotalsFactory.class.getName());

    public static JmeterRespOverTimeTotals create(Character deleteFlag, Double responseTimeValue,
            Long elapsedTime) {

        // Fills a new, unsaved JmeterRespOverTimeTotalsImpl. No test run is linked here, so the
        // run queries cannot see it until the caller sets one.
        JmeterRespOverTimeTotals object = new JmeterRespOverTimeTotalsImpl();

        object.setDeleteFlag(deleteFlag);
        object.setResponseTimeValue(responseTimeValue);
        object.setElapsedTime(elapsedTime);

        return object;
    }

    public static JmeterRespOverTimeTotals findByPrimaryKey(Session session, Long id)
            throws HibernateException {

        // Returns a possibly lazy proxy; a missing id raises ObjectNotFoundException on first
        // access rather than returning null.
        JmeterRespOverTimeTotals object =
                (JmeterRespOverTimeTotals) session.load(JmeterRespOverTimeTotalsImpl.class, id);

        return object;
    }

    @SuppressWarnings("unchecked")
    public static List<JmeterRespOverTimeTotals> getResponseOveraTimeList(Session session,
            long testRunId) throws HibernateException {

        List<JmeterRespOverTimeTotals> resultList = new ArrayList<JmeterRespOverTimeTotals>();

        // Returns every sample of the run, unordered because the query has no order clause; a run
        // with none gives an empty list.
        Query query =
                session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterRespOverTimeTotals jrott "
                        + "where jrott.testRun.id = :testRunId");
        query.setParameter("testRunId", testRunId);

        resultList = query.list();

        return resultList;
    }

    public static boolean deleteResponseOveraTimeList(Session session, long testRunId)
            throws HibernateException {


        boolean isDataDeleted = false;

        try {

            Query query =
                    session.createQuery("delete com.tcs.stest.alm.entity.texec.jmeter.JmeterRespOverTimeTotals jbtt "
                            + "where jbtt.testRun.id = :testRunId");
            query.setParameter("testRunId", testRunId);

            // In this bulk delete no cascades run, and samples already loaded in the session are
            // not updated.
            int result = query.executeUpdate();

            // The result is true only when at least one row was deleted. An empty run and a failed
            // delete, whose exception is only logged, both give false.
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
