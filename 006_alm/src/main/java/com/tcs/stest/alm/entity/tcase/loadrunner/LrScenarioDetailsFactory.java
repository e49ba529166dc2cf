/*
 * Creates, loads and removes load-runner scenario detail records through a Hibernate session the
 * caller supplies. create fills an unsaved instance, the two readers fetch by primary key or by
 * test case version id, and the delete removes all records of one version; saving and transaction
 * control stay with the session's owner.
 */
package com.tcs.stest.alm.entity.tcase.loadrunner;

import com.tcs.stest.base.util.StestLogger;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * <p>
 * LrScenarioDetailsFactory contains the CRUD operations.
 * </p>
 */
public abstract class LrScenarioDetailsFactory {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(LrScenarioDetailsFactory.class.getName());

    public static LrScenarioDetails create(Character deleteFlag,Double numOfVusers,Double numOfGroups,Double numOfScripts,String scenarioName, Double numOfHosts) {
        final LrScenarioDetails object = new LrScenarioDetailsImpl();
        object.setDeleteFlag(deleteFlag);
        object.setNumOfVusers(numOfVusers);
        object.setNumOfGroups(numOfGroups);
        object.setNumOfScripts(numOfScripts);
        object.setScenarioName(scenarioName);
        object.setNumOfHosts(numOfHosts);
        return object;
    }
    
    public static LrScenarioDetails findByPrimaryKey(Session session, Long id) throws HibernateException {
        // load may return an uninitialised proxy, so a missing id usually shows up only when a
        // property is first read, not here.
        final LrScenarioDetails object = (LrScenarioDetails) session.load(LrScenarioDetailsImpl.class, id);
        return object;
    }
    
    public static boolean deleteLrScenarioDetailsData(Session session, long testCaseVersionId) throws HibernateException {
    	boolean isDataDeleted = true;
        try {
            Query query = session.createQuery("delete com.tcs.stest.alm.entity.tcase.loadrunner.LrScenarioDetails t where t.testcaseversion.id = :testCaseVersionId");
            query.setParameter("testCaseVersionId", testCaseVersionId);
            query.executeUpdate();
        } catch (Exception e) {
        	// Every failure is logged and reported as false instead of thrown, so callers must
        	// check the result.
        	isDataDeleted = false;
            LOGGER.printStackTrace(e);
        }
        return isDataDeleted;
    }
    
    public static LrScenarioDetails getLrScenarioDetailsData(Session session, String testCaseVersionId) throws HibernateException {
    	LrScenarioDetails lrScenarioDetails = new LrScenarioDetailsImpl();
        Query queryResult = session.createQuery("from com.tcs.stest.alm.entity.tcase.loadrunner.LrScenarioDetails t where t.testcaseversion.id = :testCaseVersionId");
        // A null or non-numeric id throws NumberFormatException before any query runs.
        queryResult.setParameter("testCaseVersionId", Long.parseLong(testCaseVersionId));
        // Null when no row matches the version; more than one match throws.
        lrScenarioDetails = (LrScenarioDetails)queryResult.uniqueResult();
        return lrScenarioDetails;
    }
}
