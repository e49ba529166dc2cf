package com.tcs.stest.alm.entity.texec.loadrunner;

import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * This is an abstract factory class used to persist a LrHttpResponseSummary.
 */
public abstract class LrHttpResponseSummaryFactory {

    private static final StestLogger LOGGER = StestLogger.getLogger(LrHttpResponseSummaryFactory.class.getName());

    /**
     * Creates a new instance of LrHttpResponseSummary.
     */
    public static LrHttpResponseSummary create(String httpResponse, Double totalResponse, Double responsePerSecond, Character deleteFlag) {
        // The object is only built here and is not saved; the caller must persist it in a session.
        LrHttpResponseSummary object = new LrHttpResponseSummaryImpl();
        object.setHttpResponse(httpResponse);
        object.setTotalResponse(totalResponse);
        object.setResponsePerSecond(responsePerSecond);
        object.setDeleteFlag(deleteFlag);
        return object;
    }

    /**
     * The method findByPrimaryKey is used to get a unique row from the database using the primary key.
     */
    public static LrHttpResponseSummary findByPrimaryKey(Session session, Long id) throws HibernateException {
        // Session.load may return a proxy, so a missing id fails only on first access.
        LrHttpResponseSummary object = (LrHttpResponseSummary) session.load(LrHttpResponseSummaryImpl.class, id);

        return object;
    }

    /**
     * The method getLrHttpResponseSummaryList is used to get all the records specific to Run of Test
     */
    @SuppressWarnings("unchecked")
    public static List<LrHttpResponseSummary> getLrHttpResponseSummaryList(Session session, long testRunId) throws HibernateException {
        List<LrHttpResponseSummary> resultList = new ArrayList<LrHttpResponseSummary>();
        
        Query query = session
            .createQuery("from com.tcs.stest.alm.entity.texec.loadrunner.LrHttpResponseSummary lrv where lrv.testrun.id = :testRunId ");
        
        query.setParameter("testRunId", testRunId);
        
        // Query errors are not caught here and propagate to the caller as HibernateException.
        resultList = query.list();
        
        return resultList;
    }
    
    /**
     * This routine is to delete the records from the database
     * @return isDataDeleted
     */
    public static boolean deleteLrHttpResponseSummaryList(Session session, long testRunId) throws HibernateException {
        int result = 0;
        boolean isDataDeleted = false;
        try {
            Query query = session
                .createQuery("delete com.tcs.stest.alm.entity.texec.loadrunner.LrHttpResponseSummary lr where lr.testrun.id = :testRunId ");
            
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
