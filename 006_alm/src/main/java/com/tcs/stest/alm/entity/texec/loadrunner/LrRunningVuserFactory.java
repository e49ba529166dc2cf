package com.tcs.stest.alm.entity.texec.loadrunner;

import com.tcs.stest.base.util.StestLogger;

import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * This is an abstract factory class used to persist a LrRunningVuser.
 */
public abstract class LrRunningVuserFactory {

    private static final StestLogger LOGGER = StestLogger.getLogger(LrRunningVuserFactory.class.getName());

    /**
     * Creates a new instance of LrRunningVuser.
     */
    public static LrRunningVuser create(Time relativeTime, Double users, Character deleteFlag) {
        // The object is only built here and is not saved; the caller must persist it in a session.
        LrRunningVuser object = new LrRunningVuserImpl();
        object.setRelativeTime(relativeTime);
        object.setUsers(users);
        object.setDeleteFlag(deleteFlag);
        return object;
    }

    /**
     * The method findByPrimaryKey is used to get a unique row from the database using the primary key.
     */
    public static LrRunningVuser findByPrimaryKey(Session session, Long id) throws HibernateException {
        // Session.load may return a proxy, so a missing id fails only on first access.
        LrRunningVuser object = (LrRunningVuser) session.load(LrRunningVuserImpl.class, id);

        return object;
    }

    /**
     * The method getLrRunningVuserList is used to get all the records specific to Run of Test
     */
    @SuppressWarnings("unchecked")
    public static List<LrRunningVuser> getLrRunningVuserList(Session session, long testRunId) throws HibernateException {
        List<LrRunningVuser> resultList = new ArrayList<LrRunningVuser>();

        try {
            Query query = session
                .createQuery("from com.tcs.stest.alm.entity.texec.loadrunner.LrRunningVuser lrv where lrv.testrun.id = :testRunId ");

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
    public static boolean deleteLrRunningVuserList(Session session, long testRunId) throws HibernateException {
        int result = 0;
        boolean isDataDeleted = false;
        try {
            Query query = session
                .createQuery("delete com.tcs.stest.alm.entity.texec.loadrunner.LrRunningVuser lr where lr.testrun.id = :testRunId ");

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
