package com.tcs.stest.alm.entity.texec.loadrunner;

import com.tcs.stest.base.util.StestLogger;

import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * This is an abstract factory class used to persist a LrAvgTxnRespTime.
 */
public abstract class LrAvgTxnRespTimeFactory {

    private static final StestLogger LOGGER = StestLogger.getLogger(LrAvgTxnRespTimeFactory.class.getName());

    /**
     * Creates a new instance of LrAvgTxnRespTime.
     */
    public static LrAvgTxnRespTime create(Time relativeTime, String transactionName, Double responseTime, Character deleteFlag) {
        // The object is only built here and is not saved; the caller must persist it in a session.
        LrAvgTxnRespTime object = new LrAvgTxnRespTimeImpl();
        object.setRelativeTime(relativeTime);
        object.setTransactionName(transactionName);
        object.setResponseTime(responseTime);
        object.setDeleteFlag(deleteFlag);
        return object;
    }

    /**
     * The method findByPrimaryKey is used to get a unique row from the database using the primary key.
     */
    public static LrAvgTxnRespTime findByPrimaryKey(Session session, Long id) throws HibernateException {
        // Session.load may hand back an uninitialized proxy, so a missing id fails only when a
        // property is first read.
        LrAvgTxnRespTime object = (LrAvgTxnRespTime) session.load(LrAvgTxnRespTimeImpl.class, id);

        return object;
    }

    /**
     * The method getLrAvgTxnRespTimeList is used to get all the records specific to Run of Test
     * and transactionName
     */
    @SuppressWarnings("unchecked")
    public static List<LrAvgTxnRespTime> getLrAvgTxnRespTimeList(Session session, long testRunId, String transactionName) throws HibernateException {
        List<LrAvgTxnRespTime> resultList = new ArrayList<LrAvgTxnRespTime>();
        Query query = session
            .createQuery("from com.tcs.stest.alm.entity.texec.loadrunner.LrAvgTxnRespTime lrv where lrv.testrun.id = :testRunId and lrv.transactionName = :transactionName");
        query.setParameter("testRunId", testRunId);
        query.setParameter("transactionName", transactionName);
        // Both filters must match exactly; a null transactionName binds as "= null" and matches no
        // rows.
        resultList = query.list();

        return resultList;
    }

    /**
     * This routine is to delete the records from the database
     * @return isDataDeleted
     */
    public static boolean deleteLrAvgTxnRespTimeList(Session session, long testRunId) throws HibernateException {
        int result = 0;
        boolean isDataDeleted = false;
        try {
            Query query = session.createQuery("delete com.tcs.stest.alm.entity.texec.loadrunner.LrAvgTxnRespTime lr where lr.testrun.id = :testRunId ");

            query.setParameter("testRunId", testRunId);

            // The bulk delete bypasses the session cache, so loaded rows of this run are not
            // evicted.
            result = query.executeUpdate();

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
