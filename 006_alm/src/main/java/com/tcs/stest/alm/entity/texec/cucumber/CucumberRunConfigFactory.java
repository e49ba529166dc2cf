/*
 * Creates, loads, looks up and bulk-deletes the Cucumber run configuration of a test run inside a
 * Hibernate Session that the caller supplies. create builds an unsaved object, and the lookup
 * expects at most one config per run. deleteRunDetails removes every config row of a run in one
 * statement.
 */
package com.tcs.stest.alm.entity.texec.cucumber;

import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class CucumberRunConfigFactory {

    private static final StestLogger LOGGER =
            StestLogger.getLogger(CucumberRunConfigFactory.class.getName());

    /**
     * Sets only the adapter name, adapter id and run success flag on a new, unsaved
     * CucumberRunConfigImpl; the link to a test run is not set here.
     */
    public static CucumberRunConfig create(String adapterName, Long adapterId, String runSuccessFlag) {

        CucumberRunConfig object = new CucumberRunConfigImpl();

        object.setAdapterName(adapterName);
        object.setAdapterId(adapterId);
        object.setRunSuccessFlag(runSuccessFlag);

        return object;
    }

    public static CucumberRunConfig findByPrimaryKey(Session session, Long id)
            throws HibernateException {
        // Session.load may return a lazy proxy. A missing id shows up as ObjectNotFoundException
        // on first access, not as null.
        CucumberRunConfig object =
                (CucumberRunConfig) session.load(CucumberRunConfigImpl.class, id);

        return object;
    }

    /**
     * Returns a single object: uniqueResult gives null when the run has no config and throws if
     * it has more than one.
     */
    public static CucumberRunConfig getCucumberRunConfigByRunId(Session session, long testRunId)
            throws HibernateException {

        Query query =
                session.createQuery("from com.tcs.stest.alm.entity.texec.cucumber.CucumberRunConfig crv "
                        + "where crv.testrun.id = :testRunId");
        query.setParameter("testRunId", testRunId);
        return (CucumberRunConfig) query.uniqueResult();
    }

    /**
     * To delete Run details of a test
     * 
     * @param session Hibernate session object
     * @param testRunId test run id
     * @throws HibernateException
     * @throws Exception
     */
    public static void deleteRunDetails(Session session, Long testRunId)
            throws HibernateException, Exception {

        try {
            LOGGER.debug("In deleteRunDetails testRunId = " + testRunId);
            Query query =
                    session.createQuery(" delete from com.tcs.stest.alm.entity.texec.cucumber.CucumberRunConfig crf "
                            + " where crf.testrun.id = :testRunId");

            query.setParameter("testRunId", testRunId);
            // This is a bulk HQL delete: the row count is only logged, cascades are not applied,
            // and configs already loaded in the session keep their state.
            int success = query.executeUpdate();
            LOGGER.debug("In deleteRunDetails for testRunId = " + testRunId
                    + " , data deletion status = " + success);
        } catch (Exception e) {
            // Any failure is logged and then rethrown as StestSystemException, so an error always
            // reaches the caller.
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        }
    }

}
