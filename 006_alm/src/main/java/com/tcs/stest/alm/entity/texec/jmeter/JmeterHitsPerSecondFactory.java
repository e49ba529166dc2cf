/*
 * Creates, loads, lists and bulk-deletes JMeter server hits-per-second samples of a test run
 * through a Hibernate Session the caller supplies. The list and delete methods share the same
 * filter on the owning run's id.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class JmeterHitsPerSecondFactory {

    private static final StestLogger LOGGER = StestLogger.getLogger(JmeterHitsPerSecondFactory.class
            .getName());

    public static JmeterHitsPerSecond create(Character deleteFlag, Double serverHitsPerSecond,
            Long elapsedTime) {

        // Sets the flag, rate and elapsed time on a new, unsaved JmeterHitsPerSecondImpl. The test
        // run link is left to the caller, and without it the run-based queries cannot find the
        // row.
        JmeterHitsPerSecond object = new JmeterHitsPerSecondImpl();

        object.setDeleteFlag(deleteFlag);
        object.setServerHitsPerSecond(serverHitsPerSecond);
        object.setElapsedTime(elapsedTime);

        return object;
    }

    public static JmeterHitsPerSecond findByPrimaryKey(Session session, Long id)
            throws HibernateException {

        // A lazy proxy may come back, and a missing id fails with ObjectNotFoundException on first
        // access.
        JmeterHitsPerSecond object =
                (JmeterHitsPerSecond) session.load(JmeterHitsPerSecondImpl.class, id);

        return object;
    }

    @SuppressWarnings("unchecked")
    public static List<JmeterHitsPerSecond> getHitsPerSecondList(Session session, long testRunId)
            throws HibernateException {

        List<JmeterHitsPerSecond> resultList = new ArrayList<JmeterHitsPerSecond>();

        Query query =
                session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterHitsPerSecond jhps "
                        + "where jhps.testRun.id = :testRunId");
        query.setParameter("testRunId", testRunId);

        resultList = query.list();

        return resultList;
    }

    public static boolean deleteHitsPerSecondList(Session session, long testRunId)
            throws HibernateException {


        boolean isDataDeleted = false;

        try {

            Query query =
                    session.createQuery("delete com.tcs.stest.alm.entity.texec.jmeter.JmeterHitsPerSecond jbtt "
                            + "where jbtt.testRun.id = :testRunId");
            query.setParameter("testRunId", testRunId);

            // The bulk delete ignores cascades and leaves samples already loaded in the session as
            // they were.
            int result = query.executeUpdate();

            // The method returns true only if at least one row was removed; no rows and a caught
            // exception both give false.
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
