/*
 * Creates, loads, lists and bulk-deletes per-transaction JMeter latency samples, each tagged with
 * a sampler label, through a Hibernate Session that the caller supplies. Reads are narrowed to one
 * run and one label, while the delete clears every label of the run at once.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class JmeterLatenciesTimeTxnFactory {

    private static final StestLogger LOGGER =
            StestLogger.getLogger(JmeterLatenciesTimeTxnFactory.class.getName());

    public static JmeterLatenciesTimeTxn create(Character deleteFlag, Double latencyValue,
            String samplerLabel, Long elapsedTime) {
        // Fills a new, unsaved JmeterLatenciesTimeTxnImpl, including the sampler label that the
        // list query later filters on. The run link is not set here.
        JmeterLatenciesTimeTxn object = new JmeterLatenciesTimeTxnImpl();

        object.setDeleteFlag(deleteFlag);
        object.setLatencyValue(latencyValue);
        object.setSamplerLabel(samplerLabel);
        object.setElapsedTime(elapsedTime);

        return object;
    }

    public static JmeterLatenciesTimeTxn findByPrimaryKey(Session session, Long id)
            throws HibernateException {

        // This may return a lazy proxy, and a missing row surfaces as ObjectNotFoundException on
        // first use.
        JmeterLatenciesTimeTxn object =
                (JmeterLatenciesTimeTxn) session.load(JmeterLatenciesTimeTxnImpl.class, id);

        return object;
    }


    @SuppressWarnings("unchecked")
    public static List<JmeterLatenciesTimeTxn> getLatencyOverTimeList(Session session,
            long testRunId, String samplerLabel) throws HibernateException {

        List<JmeterLatenciesTimeTxn> resultList = new ArrayList<JmeterLatenciesTimeTxn>();

        // Both conditions must hold. A null label matches no rows, because equality with null is
        // never true in SQL.
        Query query =
                session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterLatenciesTimeTxn jltt "
                        + "where jltt.testRun.id = :testRunId and jltt.samplerLabel = :samplerLabel");
        query.setParameter("testRunId", testRunId);
        query.setParameter("samplerLabel", samplerLabel);

        resultList = query.list();

        return resultList;
    }

    public static boolean deleteLatencyOverTimeTxnList(Session session, long testRunId)
            throws HibernateException {


        boolean isDataDeleted = false;

        try {

            Query query =
                    session.createQuery("delete com.tcs.stest.alm.entity.texec.jmeter.JmeterLatenciesTimeTxn jbtt "
                            + "where jbtt.testRun.id = :testRunId");
            query.setParameter("testRunId", testRunId);

            // The delete has no label condition, so samples of all labels under the run are
            // removed together, without cascades.
            int result = query.executeUpdate();

            // The result is true when at least one row was deleted; zero rows or a logged
            // exception return false.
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
