/*
 * Builds, loads, lists, counts and bulk-deletes Cucumber scenario occurrence records through a
 * Hibernate Session that the caller supplies and manages. create only fills a new object and does
 * not save it. Occurrences are read either by the owning scenario object or by its id. The id form
 * offers optional paging, with a count query over the same filter, so a caller can show one page
 * plus the total. The delete method goes from a test run through its features and scenarios to
 * remove every occurrence under that run in one statement.
 */
package com.tcs.stest.alm.entity.texec.cucumber;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class CucumberResultScenarioOccurrenceFactory {

    private static final StestLogger LOGGER =
            StestLogger.getLogger(CucumberResultScenarioOccurrenceFactory.class.getName());

    /**
     * Copies each argument through its setter into a new CucumberResultScenarioOccurrenceImpl.
     * Nulls pass through as given, and the object is neither saved nor linked to a scenario here.
     */
    public static CucumberResultScenarioOccurrence create(Long occurrence_no, Long total_steps,
            Long passed_steps, Long failed_steps, Long skipped_steps, Long pending_steps,
            String status, String name, Long duration, String description, String keyword,
            Long line, String type) {

        CucumberResultScenarioOccurrence object = new CucumberResultScenarioOccurrenceImpl();

        object.setOccurrence_no(occurrence_no);
        object.setTotal_steps(total_steps);
        object.setPassed_steps(passed_steps);
        object.setFailed_steps(failed_steps);
        object.setSkipped_steps(skipped_steps);
        object.setPending_steps(pending_steps);
        object.setStatus(status);
        object.setName(name);
        object.setDuration(duration);
        object.setDescription(description);
        object.setKeyword(keyword);
        object.setLine(line);
        object.setType(type);
        return object;
    }

    public static CucumberResultScenarioOccurrence findByPrimaryKey(Session session, Long id)
            throws HibernateException {
        // Session.load may return an uninitialized proxy without querying. If the id has no row,
        // ObjectNotFoundException is thrown when the proxy is first used, rather than null being
        // returned.
        CucumberResultScenarioOccurrence object =
                (CucumberResultScenarioOccurrence) session.load(
                        CucumberResultScenarioOccurrenceImpl.class, id);

        return object;
    }

    /**
     * Get list of Scenario Occurrence for given Scenario, no paging
     * 
     * @param session Hibernate session object
     * @param cucumberResultSce The object of Cucumber Result Scenario
     * @return List of CucumberResultScenarioOccurrence
     * @throws HibernateException
     */

    public static List<CucumberResultScenarioOccurrence> getSceOccurrenceOfSce(Session session,
            CucumberResultSce cucumberResultSce) throws HibernateException {

        List<CucumberResultScenarioOccurrence> cucumberResultScenarioOccurrenceList =
                new ArrayList<CucumberResultScenarioOccurrence>();

        // Comparing the association to the bound scenario makes Hibernate match on its identifier.
        // When nothing matches, the method returns an empty list.
        Query query =
                session.createQuery("from com.tcs.stest.alm.entity.texec.cucumber.CucumberResultScenarioOccurrence crso  "
                        + "where crso.cucumberresultsce = :cucumberResultSce");

        query.setParameter("cucumberResultSce", cucumberResultSce);
        cucumberResultScenarioOccurrenceList = query.list();

        return cucumberResultScenarioOccurrenceList;
    }

    /**
     * Get list of Scenario Occurrences for a given cucumber result sce id with paging
     * 
     * @param session is Hibernate session object
     * @param parentSceId is scenario id
     * @param qvo is ALMQueryVO
     * @return List of CucumberResultScenarioOccurrence
     * @throws HibernateException
     */
    public static List<CucumberResultScenarioOccurrence> getSceOccurOfSceWithPaging(
            Session session, long parentSceId, ALMQueryVO qvo) throws HibernateException {

        List<CucumberResultScenarioOccurrence> resultList =
                new ArrayList<CucumberResultScenarioOccurrence>();

        Query query =
                session.createQuery("from com.tcs.stest.alm.entity.texec.cucumber.CucumberResultScenarioOccurrence crs "
                        + "where crs.cucumberresultsce.id = :parentSceId");
        query.setParameter("parentSceId", parentSceId);

        /**
         * Pagination code
         */
        if (qvo.getStartIndex() != null && qvo.getPageSize() != null) {
            int startIndex = qvo.getStartIndex() != null ? qvo.getStartIndex().intValue() : 0;
            int pageSize = qvo.getPageSize() != null ? qvo.getPageSize().intValue() : 10;
            query.setFirstResult(startIndex);
            query.setMaxResults(pageSize);
        }

        resultList = query.list();
        return resultList;
    }

    /**
     * Returns total record count By ScenarioId
     * 
     * @param session is Hibernate session object
     * @param parentSceId is scenario id
     * @return Count of Scenario occurrences
     * @throws HibernateException
     */
    public static long getSceOccurOfSceTotalCount(Session session, long parentSceId)
            throws HibernateException {
        long totalCount = 0;

        try {
            LOGGER.debug("parentSceId (getSceOccurOfSceTotalCount) == " + parentSceId);
            // Uses the same where clause as getSceOccurOfSceWithPaging, so the total matches the
            // rows that method pages through.
            Query query =
                    session.createQuery("select count(*) from com.tcs.stest.alm.entity.texec.cucumber.CucumberResultScenarioOccurrence crs "
                            + "where crs.cucumberresultsce.id = :parentSceId");
            query.setParameter("parentSceId", parentSceId);
            // count(*) returns a numeric object whose string form is parsed into a Long, so a
            // count of 7 becomes "7" and then 7.
            totalCount = new Long(query.uniqueResult().toString());

            LOGGER.debug("totalCount (getSceOccurOfSceTotalCount) == " + totalCount);
        } catch (Exception e) {
            // Any exception, including a null result, is only logged. The method then returns the
            // initial 0, the same value a scenario with no occurrences gives.
            LOGGER.printStackTrace(e);
        }

        return totalCount;
    }



    /**
     * Delete all scenario occurrence data of a test run
     * 
     * @param session Hibernate session object
     * @param testRunId test run id
     * @return number of deleted records
     * @throws HibernateException
     * @throws Exception
     */
    public static int deleteScenarioOccurOfRun(Session session, Long testRunId)
            throws HibernateException, Exception {

        int success = 0;
        try {
            LOGGER.debug("In deleteScenarioOccurOfRun testRunId = " + testRunId);
            // The nested subqueries find the run's features, then their scenarios, and delete the
            // occurrences of those scenarios. As a bulk HQL statement it applies no cascades and
            // leaves occurrences already loaded in the session unchanged.
            Query query =
                    session.createQuery("delete from com.tcs.stest.alm.entity.texec.cucumber.CucumberResultScenarioOccurrence crso "
                            + "where crso.cucumberresultsce.id in( select id "
                            + "from com.tcs.stest.alm.entity.texec.cucumber.CucumberResultSce crs "
                            + "where crs.cucumberresultfeat.id in("
                            + "select id from com.tcs.stest.alm.entity.texec.cucumber.CucumberResultFeat crf "
                            + "where  crf.testrun.id = :testRunId))");
            query.setParameter("testRunId", testRunId);
            // The affected row count is returned, so 0 means the run had no occurrences.
            success = query.executeUpdate();
            LOGGER.debug("In deleteScenarioOccurOfRun for sceId = " + testRunId
                    + " , data deletion status = " + success);
        } catch (Exception e) {
            // Unlike the count method, failures are logged and then rethrown wrapped in
            // StestSystemException, so the caller learns of them.
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        }
        return success;
    }

}
