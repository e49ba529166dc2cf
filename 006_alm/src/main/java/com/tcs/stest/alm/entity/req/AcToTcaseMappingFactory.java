package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;

import java.sql.Timestamp;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * A factory for creating AcToTcaseMapping objects.
 */
public abstract class AcToTcaseMappingFactory {
    
    
    
    /** The LOGGER. */
    private static final StestLogger LOGGER = StestLogger
    .getLogger(RequirementFactory.class.getName());
    
    
    /**
     * Creates a new AcToTcaseMapping object.
     * @param linkedOn the linked on
     * @return the ac to tcase mapping
     */
    public static AcToTcaseMapping create(Timestamp linkedOn){
        // Only the link time is set; criteria, requirement mapping and linking user must be
        // attached by the caller before saving.
        AcToTcaseMapping object = new AcToTcaseMappingImpl();
        object.setLinkedOn(linkedOn);
        return object;
    }
    
    /**
     * Find by primary key.
     * @param id the id
     * @param session the session
     * @return the ac to tcase mapping
     * @throws HibernateException the hibernate exception
     */
    public static AcToTcaseMapping findByPrimaryKey(Session session, Long id)throws HibernateException{
        // Returns a possibly lazy proxy; a nonexistent id fails on first access rather than here.
        AcToTcaseMapping object = (AcToTcaseMapping) session.load(AcToTcaseMappingImpl.class, id);
        return object;
    }
    
    /**
     * Gets the test case version from the working version id.
     * @param workingVersionId the working version id
     * @param session the session
     * @return the test case version
     */
    public static TestCaseVersion getTestCaseVersion(Session session, Long workingVersionId){
        LOGGER.startMethodInstrument("AcToTcaseMappingFactory", "getTestCaseVersion");
        // uniqueResult returns null when no version has this id.
        Query query = session.createQuery("select tcaseVersion from com.tcs.stest.alm.entity.tcase.TestCaseVersion as tcaseVersion where tcaseVersion.id = :workingVersionId");
        query.setParameter("workingVersionId", workingVersionId);
        LOGGER.endMethodInstrument("AcToTcaseMappingFactory", "getTestCaseVersion");
        return (TestCaseVersion)query.uniqueResult();
    }
    /**
     * Gets the domain value from fk.
     * @param fkValue the domain value id
     * @return the domain value from fk
     */
    public static DomainValues getDomainValueFromFk(Session session, Long fkValue){
        LOGGER.startMethodInstrument("AcToTcaseMappingFactory", "getDomainValueFromFk");
        // Yields null when no domain value matches the id.
        Query query = session.createQuery("select domainValue from com.tcs.stest.base.entity.DomainValues as domainValue where domainValue.id = :fkValue");
        query.setParameter("fkValue", fkValue);
        LOGGER.endMethodInstrument("AcToTcaseMappingFactory", "getDomainValueFromFk");
        return (DomainValues)query.uniqueResult();
    }
    /**
     * Gets the actoTcaseMapping object.
     * @param reqTCaseMappingId the req to tcase mapping id
     * @param accpCriteriaId the acceptance criteria id
     * @return the mapping object
     */
    public static AcToTcaseMapping getActoTcaseMapping(Session session, Long reqTCaseMappingId, Long accpCriteriaId){
        LOGGER.startMethodInstrument("AcToTcaseMappingFactory", "getmappingRecord");
        // uniqueResult throws if more than one mapping shares this criteria and requirement-test
        // case pair, so the pair is expected to be unique.
        Query query = session.createQuery("select acToTcase from com.tcs.stest.alm.entity.req.AcToTcaseMapping as acToTcase where acToTcase.criteria.id = :accpCriteriaId and acToTcase.reqToTcase.id = :reqTCaseMappingId");
        query.setParameter("reqTCaseMappingId", reqTCaseMappingId);
        query.setParameter("accpCriteriaId", accpCriteriaId);
        return (AcToTcaseMapping)query.uniqueResult();
    }
    
    /**
     * Gets the linked tcases.
     * @param session the session
     * @param accpCriteriaId the accp criteria id
     * @param userPk the user pk
     * @param latestPlannedPhaseId the phase id used to filter runs, may be null
     * @return the linked tcases
     */
    public static List getLinkedTcases(Session session,
            Long accpCriteriaId, Long userPk, Long latestPlannedPhaseId, Long projectId)throws HibernateException {
        
        LOGGER.startMethodInstrument("AcToTcaseMappingFactory", "getLinkedTcases");
        
        
        StringBuffer queryBuffer=new StringBuffer();
        queryBuffer.append("select ");
        // The phase id is written into the SQL text rather than bound, so when it is null the
        // literal "null IS NULL" holds and the last run status is forced to NULL; with an id such
        // as 42 the test "42 IS NULL" is false and the joined run status is returned.
        queryBuffer.append("CASE WHEN "+latestPlannedPhaseId+" IS NULL THEN NULL ELSE runstatus.domain_value END as lastRunStatus, ");
        queryBuffer.append("actotcase.linked_on as act_linkedOn,au.user_id as au_linkedBy, ");
        queryBuffer.append("tc.case_id,tcv.name,status.domain_value as tc_status, priority.domain_value as tc_priority,priority.color_code ");
        queryBuffer.append("as pcolor, status.color_code as scolor,type1.domain_value as tc_runmode from acceptance_criteria ac ");
        queryBuffer.append("join ac_to_tcase_mapping actotcase on actotcase.criteria_fk = ac.id ");
        queryBuffer.append("join req_tcase_mapping reqtcase on reqtcase.id = actotcase.req_to_tcase_fk join app_user au on au.id = actotcase.linked_by_fk ");
        queryBuffer.append("join test_case tc on tc.id = reqtcase.test_case_fk and tc.project_fk = :projectId ");
        // Groups by test case only, so each linked test case joins its most recently linked
        // set-to-case mapping and appears once.
        queryBuffer.append("left outer join (select max(linked_on),(array_agg(map.id order by map.linked_on desc nulls last, map.id desc))[1] as mapid,tcase.id as tcid from set_to_case_map map ");
        queryBuffer.append("join test_set tset on tset.id = map.testset_fk join activity activity on activity.id = tset.activity_fk ");
        queryBuffer.append("join test_case_version tver on tver.id = map.test_case_version_fk join test_case tcase on tcase.id=tver.test_case_fk ");
        // The phase filter and its parameter binding further down must be added under the same
        // condition; binding a name absent from the SQL, or leaving one unbound, makes Hibernate
        // fail.
        if (latestPlannedPhaseId != null) {
            queryBuffer.append("where activity.phase_fk = :plannedReleaseLevel2 ");
        }
        queryBuffer.append("group by tcase.id) as maxId on maxId.tcid = tc.id ");
        queryBuffer.append("left outer join set_to_case_map stcase on stcase.id = maxId.mapid ");
        queryBuffer.append("left outer join domain_values runstatus on runstatus.id= stcase.last_run_status_fk ");
        queryBuffer.append("left outer join test_case_version tcv on tcv.test_case_fk = tc.id ");
        // Picks the one version to show: a test case locked by this user shows its uncommitted
        // version, one locked by someone else or unlocked shows its working version.
        queryBuffer.append("and ((tc.locked = :yesFlag and ((tc.locked_by_fk = :userPk and  tc.uncommitted_version_fk = tcv.id) OR  (tc.locked_by_fk != :userPk and tc.working_version_fk = tcv.id))) OR  (tc.locked = :noFlag and tc.working_version_fk = tcv.id )) ");
        queryBuffer.append("left outer join domain_values priority on tcv.case_priority_fk=priority.id ");
        queryBuffer.append("left outer join domain_values status on tcv.status_fk=status.id ");
        queryBuffer.append("left outer join domain_values type1 on tcv.case_type_fk=type1.id ");
        // Rows with a null delete flag count as not deleted; a plain <> test would drop them
        // because comparisons with NULL are never true.
        queryBuffer.append("where ac.id = :accpCriteriaId and (tc.delete_flag <> :yesFlag or tc.delete_flag is null) order by ac.id ");
        
        
        Query query=session.createSQLQuery(queryBuffer.toString());
        query.setParameter("accpCriteriaId", accpCriteriaId);
        query.setParameter("userPk", userPk);
        query.setParameter("yesFlag", "Y");
        query.setParameter("noFlag","N");
        query.setParameter("projectId",projectId);
        if (latestPlannedPhaseId != null) {
            query.setParameter("plannedReleaseLevel2", latestPlannedPhaseId);
        }
        List list = query.list();
        
        LOGGER.endMethodInstrument("AcToTcaseMappingFactory", "getLinkedTcases");
        return list;
    }
    
    /**
     * Gets the acceptance criteria status.
     * @param session the session
     * @param accpCriteriaIdList the accp criteria id list
     * @param userPk the user pk
     * @param latestPlannedPhaseId the phase id used to filter runs, may be null
     * @return the acceptance criteria status
     * @throws HibernateException the hibernate exception
     */
    public static List getAcceptanceCriteriaStatus(Session session, List accpCriteriaIdList, Long userPk, Long latestPlannedPhaseId, Long projectId) throws HibernateException{
        // The instrumentation labels this method as getLinkedTcases, so its timings are reported
        // under that name.
        LOGGER.startMethodInstrument("AcToTcaseMappingFactory", "getLinkedTcases");
        StringBuffer queryBuffer=new StringBuffer();
        
        queryBuffer.append("select distinct ac.id, CASE WHEN ");
        // Only pass and fail run statuses are reported; any other status, or a null phase id,
        // gives NULL.
        queryBuffer.append(latestPlannedPhaseId).append(" IS NULL THEN NULL  WHEN runstatus.domain_id = :pass or runstatus.domain_id = :fail THEN runstatus.domain_value  ELSE NULL END as lastRunStatus ");
        queryBuffer.append("from acceptance_criteria ac join ac_to_tcase_mapping actotcase on actotcase.criteria_fk = ac.id ");
        queryBuffer.append("join req_tcase_mapping reqtcase on reqtcase.id = actotcase.req_to_tcase_fk ");
        queryBuffer.append("join test_case tc on tc.id = reqtcase.test_case_fk and tc.project_fk = :projectId ");
        queryBuffer.append("left outer join (select max(linked_on),map.id as mapid,tcase.id as tcid from set_to_case_map map ");
        queryBuffer.append("join test_set tset on tset.id = map.testset_fk join activity activity on activity.id = tset.activity_fk ");
        queryBuffer.append("join test_case_version tver on tver.id = map.test_case_version_fk join test_case tcase on tcase.id=tver.test_case_fk ");
        if (latestPlannedPhaseId != null) {
            queryBuffer.append("where activity.phase_fk = :plannedReleaseLevel2 ");
        }
        queryBuffer.append(" group by tcase.id,map.id) as maxId on maxId.tcid = tc.id ");
        queryBuffer.append(" left outer join set_to_case_map stcase on stcase.id = maxId.mapid ");
        queryBuffer.append(" left outer join domain_values runstatus on runstatus.id= stcase.last_run_status_fk ");
        // An empty id list produces "in ()", which most databases reject, so callers should pass
        // at least one id.
        queryBuffer.append(" where ac.id in (:accpCriteriaIdList) and (tc.delete_flag <> :yesFlag or tc.delete_flag is null)");
        queryBuffer.append(" order by ac.id");
        
        Query query = session.createSQLQuery(queryBuffer.toString());
        // setParameterList expands the collection into one bind variable per element.
        query.setParameterList("accpCriteriaIdList",accpCriteriaIdList);
        query.setParameter("yesFlag", "Y");
        query.setParameter("pass", "LRUN_STATUS_PASS");
        query.setParameter("fail","LRUN_STATUS_FAIL");
        query.setParameter("projectId",projectId);
        if (latestPlannedPhaseId != null) {
            query.setParameter("plannedReleaseLevel2", latestPlannedPhaseId);
        }
        List list = query.list();
        
        LOGGER.endMethodInstrument("AcToTcaseMappingFactory", "getLinkedTcases");
        return list;
    }
    
}
