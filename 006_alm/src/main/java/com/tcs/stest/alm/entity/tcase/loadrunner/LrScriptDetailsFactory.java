/*
 * Creates, loads and removes load-runner script detail records via a Hibernate session passed in
 * by the caller, keyed either by the record id or by the id of the owning test case version.
 * Persisting what create returns and committing deletions are left to the caller.
 */
package com.tcs.stest.alm.entity.tcase.loadrunner;

import com.tcs.stest.base.util.StestLogger;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * <p>
 * LrScriptDetailsFactory contains the CRUD operations.
 * </p>
 */
public abstract class LrScriptDetailsFactory {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(LrScriptDetailsFactory.class.getName());

    /**
     * Sets only the delete flag and script name; the instance stays transient until saved.
     */
    public static LrScriptDetails create(Character deleteFalg,String scriptName) {
        final LrScriptDetails object = new LrScriptDetailsImpl();
        object.setDeleteFalg(deleteFalg);
        object.setScriptName(scriptName);
        return object;
    }
    
    public static LrScriptDetails findByPrimaryKey(Session session, Long id) throws HibernateException {
        final LrScriptDetails object = (LrScriptDetails) session.load(LrScriptDetailsImpl.class, id);
        return object;
    }
    
    public static boolean deleteLrScriptDetailsData(Session session, long testCaseVersionId) throws HibernateException {
    	boolean isDataDeleted = true;
        try {
            Query query = session.createQuery("delete com.tcs.stest.alm.entity.tcase.loadrunner.LrScriptDetails t where t.testcaseversion.id = :testCaseVersionId");
            query.setParameter("testCaseVersionId", testCaseVersionId);
            query.executeUpdate();
        } catch (Exception e) {
        	// The error is logged and swallowed; callers learn of it only through the false
        	// return.
        	isDataDeleted = false;
            LOGGER.printStackTrace(e);
        }
        return isDataDeleted;
    }
    
    public static LrScriptDetails getLrScriptDetailsData(Session session, String testCaseVersionId) throws HibernateException {
    	LrScriptDetails lrScriptDetails = new LrScriptDetailsImpl();
        Query queryResult = session.createQuery("from com.tcs.stest.alm.entity.tcase.loadrunner.LrScriptDetails t where t.testcaseversion.id = :testCaseVersionId");
        queryResult.setParameter("testCaseVersionId", Long.parseLong(testCaseVersionId));
        // Returns null when the version has no script record; more than one matching row throws.
        lrScriptDetails = (LrScriptDetails)queryResult.uniqueResult();
        return lrScriptDetails;
    }
}
