package com.tcs.stest.alm.entity.tcase.loadrunner;

import com.tcs.stest.base.util.StestLogger;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * <p>
 * LrLgHostsDetailsFactory contains the CRUD operations.
 * </p>
 */
public abstract class LrLgHostsDetailsFactory {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(LrLgHostsDetailsFactory.class.getName());

    /**
     * Return the type specific extension of this instance.
     *
     * @return the concrete extension for this instance.
     */
    public static LrLgHostsDetails create(Character deleteFlag,String host) {
        final LrLgHostsDetails object = new LrLgHostsDetailsImpl();
        object.setDeleteFlag(deleteFlag);
        object.setHost(host);

        return object;
    }
    
    /**
     * session.load may return an uninitialized proxy without hitting the database; a missing id
     * surfaces only when the proxy is first accessed.
     */
    public static LrLgHostsDetails findByPrimaryKey(Session session, Long id) throws HibernateException {
        final LrLgHostsDetails object = (LrLgHostsDetails) session.load(LrLgHostsDetailsImpl.class, id);
        return object;
    }
    
    public static boolean deleteLrHostDetailsData(Session session, long testCaseVersionId) throws HibernateException {
    	// Starts true and flips to false only when the delete throws, so a delete that matches
    	// zero rows still reports success.
    	boolean isDataDeleted = true;
        try {
            // The bulk HQL delete bypasses the session cache, so already loaded LrLgHostsDetails
            // instances are not removed from the session.
            Query query = session.createQuery("delete com.tcs.stest.alm.entity.tcase.loadrunner.LrLgHostsDetails t where t.testcaseversion.id = :testCaseVersionId");
            query.setParameter("testCaseVersionId", testCaseVersionId);
            query.executeUpdate();
        } catch (Exception e) {
        	isDataDeleted = false;
            LOGGER.printStackTrace(e);
        }
        return isDataDeleted;
    }
    
    /**
     * Method to get LR host details data from Test Case VersionId.
     *
     * @param session            The Hibernate session
     * @param testCaseVersionId  The test case version id
     * @return LrLgHostsDetails  Load runner host details object for that provided test case version id.
     * @throws HibernateException
     */
    public static LrLgHostsDetails getLrLgHostDetailsData(Session session, String testCaseVersionId) throws HibernateException {
    	// This new instance is always replaced by the query result below; no instance is returned
    	// when no row matches.
    	LrLgHostsDetails lrLgHostsDetails = new LrLgHostsDetailsImpl();
        Query queryResult = session.createQuery("from com.tcs.stest.alm.entity.tcase.loadrunner.LrLgHostsDetails t where t.testcaseversion.id = :testCaseVersionId");
        // The id arrives as a String and is parsed here; a non-numeric or null value throws
        // NumberFormatException before any query runs.
        queryResult.setParameter("testCaseVersionId", Long.parseLong(testCaseVersionId));
        // Returns null when no row matches, and throws if more than one row exists for the same
        // test case version.
        lrLgHostsDetails = (LrLgHostsDetails)queryResult.uniqueResult();
        return lrLgHostsDetails;
    }
}
