/*
 * Creates, loads and removes load-runner scheduler settings (ramp-up, ramp-down, run duration and
 * run-until-complete flag) through a caller-owned Hibernate session. The reader and the delete
 * both select rows by the id of the owning test case version, while findByPrimaryKey goes by the
 * record's own id; no method here opens, commits or flushes anything itself.
 */
package com.tcs.stest.alm.entity.tcase.loadrunner;

import com.tcs.stest.base.util.StestLogger;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * <p>
 * LrScenarioSchedulerDetailsFactory contains the CRUD operations.
 * </p>
 */
public abstract class LrScenarioSchedulerDetailsFactory {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(LrScenarioSchedulerDetailsFactory.class.getName());

    /**
     * Every argument is stored as given, nulls included; no range or consistency check is made
     * between the counts and intervals.
     */
    public static LrScenarioSchedulerDetails create(Double rampDownAllCount, Double rampDownAllInterval, Double rampUpCount, Double rampUpInterval, Double durationRunFor, Boolean runUntilCompleteFlag, Character deleteFlag) {
        final LrScenarioSchedulerDetails object = new LrScenarioSchedulerDetailsImpl();
        
        object.setRampDownAllCount(rampDownAllCount);
        object.setRampDownAllInterval(rampDownAllInterval);
        object.setRampUpCount(rampUpCount);
        object.setRampUpInterval(rampUpInterval);
        object.setDurationRunFor(durationRunFor);
        object.setRunUntilCompleteFlag(runUntilCompleteFlag);
        object.setDeleteFlag(deleteFlag);
        
        return object;
    }
    
    public static LrScenarioSchedulerDetails findByPrimaryKey(Session session, Long id) throws HibernateException {
        final LrScenarioSchedulerDetails object = (LrScenarioSchedulerDetails) session.load(LrScenarioSchedulerDetailsImpl.class, id);
        return object;
    }
    
    public static boolean deleteLrScenarioSchedulerDetailsData(Session session, long testCaseVersionId) throws HibernateException {
    	boolean isDataDeleted = true;
        try {
            // The HQL bulk delete bypasses the session cache, so scheduler objects already loaded
            // in this session stay in memory after their rows are gone.
            Query query = session.createQuery("delete com.tcs.stest.alm.entity.tcase.loadrunner.LrScenarioSchedulerDetails t where t.testcaseversion.id = :testCaseVersionId");
            query.setParameter("testCaseVersionId", testCaseVersionId);
            query.executeUpdate();
        } catch (Exception e) {
        	// Failures are logged and reported as false rather than rethrown.
        	isDataDeleted = false;
            LOGGER.printStackTrace(e);
        }
        return isDataDeleted;
    }
    
    public static LrScenarioSchedulerDetails getLrScenarioSchedulerDetailsData(Session session, String testCaseVersionId) throws HibernateException {
    	LrScenarioSchedulerDetails lrScenarioSchedulerDetails = new LrScenarioSchedulerDetailsImpl();
        Query queryResult = session.createQuery("from com.tcs.stest.alm.entity.tcase.loadrunner.LrScenarioSchedulerDetails t where t.testcaseversion.id = :testCaseVersionId");
        // A string id such as "42" becomes 42L; anything non-numeric throws NumberFormatException.
        queryResult.setParameter("testCaseVersionId", Long.parseLong(testCaseVersionId));
        // uniqueResult returns null for no match and throws when several rows share the version
        // id.
        lrScenarioSchedulerDetails = (LrScenarioSchedulerDetails)queryResult.uniqueResult();
        return lrScenarioSchedulerDetails;
    }
}
