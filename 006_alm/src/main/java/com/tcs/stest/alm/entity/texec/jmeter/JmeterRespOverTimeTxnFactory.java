/*
 * Creates, loads, lists and bulk-deletes per-transaction JMeter response time samples through a
 * Hibernate Session that the caller supplies. Each sample carries a label stored in the
 * samplerLabek property. Reads pick one run and one label, while the delete clears the whole run
 * regardless of label.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class JmeterRespOverTimeTxnFactory {

    private static final StestLogger LOGGER =
            StestLogger.getLogger(JmeterRespOverTimeTxnFactory.class.getName());

    public static JmeterRespOverTimeTxn create(Character deleteFlag, Double responseTimeValue,
            String samplerLabek, Long elapsedTime) {

        // The samplerLabek argument goes into the property that the list query filters on; the
        // test run link is not set here.
        JmeterRespOverTimeTxn object = new JmeterRespOverTimeTxnImpl();

        object.setDeleteFlag(deleteFlag);
        object.setResponseTimeValue(responseTimeValue);
        object.setSamplerLabek(samplerLabek);
        object.setElapsedTime(elapsedTime);
        return object;
    }

    public static JmeterRespOverTimeTxn findByPrimaryKey(Session session, Long id)
            throws HibernateException {

        // A lazy proxy may be returned, and an absent id surfaces as ObjectNotFoundException when
        // it is first used.
        JmeterRespOverTimeTxn object =
                (JmeterRespOverTimeTxn) session.load(JmeterRespOverTimeTxnImpl.class, id);

        return object;
    }

    @SuppressWarnings("unchecked")
    public static List<JmeterRespOverTimeTxn> getJmeterRespOverTimeTxnList(Session session,
            long testRunId, String samplerLabel) throws HibernateException {

        List<JmeterRespOverTimeTxn> resultList = new ArrayList<JmeterRespOverTimeTxn>();

        // The HQL path uses the mapped property samplerLabek, while the named parameter is
        // samplerLabel. Both conditions must hold, and a null label matches nothing.
        Query query =
                session.createQuery("from com.tcs.stest.alm.entity.texec.jmeter.JmeterRespOverTimeTxn jrott "
                        + "where jrott.testRun.id = :testRunId and jrott.samplerLabek = :samplerLabel");
        query.setParameter("testRunId", testRunId);
        query.setParameter("samplerLabel", samplerLabel);

        resultList = query.list();

        return resultList;
    }


    public static boolean deleteJmeterRespOverTimeTxnList(Session session, long testRunId)
            throws HibernateException {


        boolean isDataDeleted = false;

        try {

            Query query =
                    session.createQuery("delete com.tcs.stest.alm.entity.texec.jmeter.JmeterRespOverTimeTxn jbtt "
                            + "where jbtt.testRun.id = :testRunId");
            query.setParameter("testRunId", testRunId);

            // There is no label condition here, so every sample of the run is removed in one bulk
            // statement that skips cascades.
            int result = query.executeUpdate();

            // The method returns true for one or more deleted rows; zero rows and a logged,
            // swallowed exception both give false.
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
