package com.tcs.stest.alm.entity.texec.loadrunner;

import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * This is an abstract factory class used to persist a LrAnalysisSummary.
 */
public abstract class LrAnalysisSummaryFactory {

    private static final StestLogger LOGGER = StestLogger.getLogger(LrAnalysisSummaryFactory.class.getName());

    /**
     * Creates a new instance of LrAnalysisSummary.
     */
    public static LrAnalysisSummary create(String propertyName, String propertyValue, Character deleteFlag) {
        // The object is only built here and is not saved; the caller must persist it in a session.
        LrAnalysisSummary object = new LrAnalysisSummaryImpl();
        object.setPropertyName(propertyName);
        object.setPropertyValue(propertyValue);
        object.setDeleteFlag(deleteFlag);
        return object;
    }

    /**
     * The method findByPrimaryKey is used to get a unique row from the database using the primary key.
     */
    public static LrAnalysisSummary findByPrimaryKey(Session session, Long id) throws HibernateException {
        // Session.load returns a proxy without querying, so a missing id only shows up as an
        // ObjectNotFoundException when the proxy is first used.
        LrAnalysisSummary object = (LrAnalysisSummary) session.load(LrAnalysisSummaryImpl.class, id);

        return object;
    }

    /**
     * The method getLrAnalysisSummaryList is used to get all the records specific to Run of Test
     */
    @SuppressWarnings("unchecked")
    public static List<LrAnalysisSummary> getLrAnalysisSummaryList(Session session, long testRunId) throws HibernateException {
        List<LrAnalysisSummary> resultList = new ArrayList<LrAnalysisSummary>();
        
        Query query = session
            .createQuery("from com.tcs.stest.alm.entity.texec.loadrunner.LrAnalysisSummary lrv where lrv.testrun.id = :testRunId ");
        
        query.setParameter("testRunId", testRunId);
        
        // The list made above is replaced here; with no matching rows the result is an empty list,
        // never null.
        resultList = query.list();
        
        return resultList;
    }
    /**
     * The method getLrAnalysisSummaryPropertyData is used to get the record specific to Run of Test
     * based on the data in the parameter propertyName
     */
    public static LrAnalysisSummary getLrAnalysisSummaryPropertyData(Session session, long testRunId, String propertyName) throws HibernateException {
        
    	Query query = session
            .createQuery("from com.tcs.stest.alm.entity.texec.loadrunner.LrAnalysisSummary lrv where lrv.testrun.id = :testRunId and lrv.propertyName = :propertyName ");
        
    	query.setParameter("testRunId", testRunId);
    	
    	query.setParameter("propertyName", propertyName);
        
        // uniqueResult returns null when nothing matches and throws NonUniqueResultException if
        // the run holds the same property name twice.
        return (LrAnalysisSummary) query.uniqueResult();
    }
    /**
     * This routine is to delete the records from the database
     * @return isDataDeleted
     */
    public static boolean deleteLrAnalysisSummaryList(Session session, long testRunId) throws HibernateException {
        int result = 0;
        boolean isDataDeleted = false;
        try {
            Query query = session
                .createQuery("delete com.tcs.stest.alm.entity.texec.loadrunner.LrAnalysisSummary lr where lr.testrun.id = :testRunId ");
            
            query.setParameter("testRunId", testRunId);
            
            // A bulk HQL delete goes straight to the database and bypasses the session cache and
            // cascades, so loaded instances of this run stay in the session.
            result = query.executeUpdate();
            
            // Returns true only when at least one row was removed; a run with no rows gives false.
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
