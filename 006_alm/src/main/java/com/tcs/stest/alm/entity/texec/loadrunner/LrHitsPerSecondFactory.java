package com.tcs.stest.alm.entity.texec.loadrunner;

import com.tcs.stest.base.util.StestLogger;

import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * This is an abstract factory class used to persist a LrHitsPerSecond.
 */
public abstract class LrHitsPerSecondFactory {

    private static final StestLogger LOGGER = StestLogger.getLogger(LrHitsPerSecondFactory.class.getName());

    /**
     * Creates a new instance of LrHitsPerSecond.
     */
    public static LrHitsPerSecond create(Time relativeTime, Double hits, Character deleteFlag) {
        // The object is only built here and is not saved; the caller must persist it in a session.
        LrHitsPerSecond object = new LrHitsPerSecondImpl();
        object.setRelativeTime(relativeTime);
        object.setHits(hits);
        object.setDeleteFlag(deleteFlag);
        return object;
    }

    /**
     * The method findByPrimaryKey is used to get a unique row from the database using the primary key.
     */
    public static LrHitsPerSecond findByPrimaryKey(Session session, Long id) throws HibernateException {
        // Session.load may return a proxy, so a missing id fails only on first access.
        LrHitsPerSecond object = (LrHitsPerSecond) session.load(LrHitsPerSecondImpl.class, id);

        return object;
    }

    /**
     * The method getLrHitsPerSecondList is used to get all the records specific to Run of Test
     */
    @SuppressWarnings("unchecked")
    public static List<LrHitsPerSecond> getLrHitsPerSecondList(Session session, long testRunId) throws HibernateException {
        List<LrHitsPerSecond> resultList = new ArrayList<LrHitsPerSecond>();

        try {
            Query query = session
                .createQuery("from com.tcs.stest.alm.entity.texec.loadrunner.LrHitsPerSecond lrv where lrv.testrun.id = :testRunId ");

            query.setParameter("testRunId", testRunId);

            resultList = query.list();
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
        }
        return resultList;
    }

    /**
     * This routine is to delete the records from the database
     * @return isDataDeleted
     */
    public static boolean deleteLrHitsPerSecondList(Session session, long testRunId) throws HibernateException {
        int result = 0;
        boolean isDataDeleted = false;
        try {
            Query query = session
                .createQuery("delete com.tcs.stest.alm.entity.texec.loadrunner.LrHitsPerSecond lr where lr.testrun.id = :testRunId ");

            query.setParameter("testRunId", testRunId);

            // The bulk delete bypasses the session cache and cascades.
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
