/*
 * Static helpers create, load, search and count the link records that tie a defect to a
 * requirement or a test case. Every lookup runs on a Hibernate Session the caller passes in, so
 * the caller owns the transaction and the session's lifetime. The methods mix three kinds of
 * query: HQL over the mapped DefectToReqTcase entity, native SQL over the defect_to_req_tcase
 * table and its neighbours, and simple count queries. No state is shared between calls apart from
 * the static logger, so the methods can be called in any order.
 */
package com.tcs.stest.alm.entity.defect;

import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.base.util.StestLogger;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Factory and finder methods for DefectToReqTcase
 */
public abstract class DefectToReqTcaseFactory {

    /**
     * The logger is registered under DefectFactory's class name, so any output from it appears
     * under that name rather than this class.
     */
    private static final StestLogger logger = StestLogger.getLogger(DefectFactory.class.getName());

    /**
     * Builds a new DefectToReqTcaseImpl that has only its comments and link time set. The defect,
     * requirement, test case and linking user are left unset. Nothing is saved here; the caller
     * must attach the missing references and persist the object through a session.
     */
    public static DefectToReqTcase create(String comments, Timestamp linkedOn) {
        DefectToReqTcase object = new DefectToReqTcaseImpl();
        object.setComments(comments);
        object.setLinkedOn(linkedOn);

        return object;
    }

    /**
     * This method is used to retrieve DefectToReqTcase from database based on primary key
     *
     * @param session
     * @param id
     *            -Primary key of requirement
     * @return DefectToReqTcase -pojo object corresponding to affected table
     * @throws HibernateException
     */
    public static DefectToReqTcase findByPrimaryKey(Session session, Long id) throws HibernateException {
        // session.load may return an uninitialised proxy without querying the database. If no row
        // has this id, Hibernate raises ObjectNotFoundException when the proxy is first used,
        // rather than returning null.
        DefectToReqTcase object = (DefectToReqTcase) session.load(DefectToReqTcaseImpl.class, id);

        return object;
    }

    /**
     * This method is used to retrieve all the defect linkages for Defect Id
     *
     * @param session
     * @param defId
     *            -defect Id
     * @return Collection -object corresponding to affected table
     * @throws HibernateException
     */
    public static Collection findByDefIdandProjectId(Session session, String defId, Long projectId) throws HibernateException {
        // lower() on both sides makes the match on the defect's display id case-insensitive, so
        // "def-12" finds "DEF-12". The joins through the defect to its project keep links from
        // other projects out. The result is an empty list when nothing matches.
        Query query = session
                .createQuery("select linkedDefect from com.tcs.stest.alm.entity.defect.DefectToReqTcase linkedDefect join linkedDefect.defect d join d.project p  where lower(d.defectId) = lower(:defId)  "
                        + "and p.id = :projectId  ");
        query.setParameter("defId", defId);
        query.setParameter("projectId", projectId);

        return query.list();
    }

    /**
     * Unlike the display-id search above, this matches on the defect's numeric primary key and has
     * no project filter.
     */
    public static Collection findByDefId(Session session, Long defId) throws HibernateException {
        Query query = session
                .createQuery("select linkedDefect from com.tcs.stest.alm.entity.defect.DefectToReqTcase linkedDefect where linkedDefect.defect.id = :defId ");
        query.setParameter("defId", defId);
        return query.list();
    }

    /**
     * Retrieve linkages for the defect
     *
     * @param session
     * @param defId
     * @return
     * @throws HibernateException
     */
    public static Collection findLinksByDefId(Session session, Long defId) throws HibernateException {
        // Returns one Object[] per link row, with 12 columns in select order: linkId, comments,
        // reqPk, req_id, reqDelFlag, reqVerNo, reqCreatedBy, tcasePk, case_id, tcaseDelFlag,
        // tcaseVerNo, tcaseCreatedBy. No delete filter is applied. The delete flags and creators
        // are returned so the caller can filter.
        StringBuffer queryStr = new StringBuffer(
                "select linkedReqTcase.id as linkId, linkedReqTcase.comments, ");
        queryStr.append("linkedReq.id as reqPk, linkedReq.req_id,linkedReq.delete_flag as reqDelFlag, req_working_version.version_no as reqVerNo, linkedReq.created_by_fk as reqCreatedBy, ");
        queryStr.append("linkedTcase.id as tcasePk, linkedTcase.case_id,linkedTcase.delete_flag as tcaseDelFlag, tcase_working_version.version_no as tcaseVerNo, linkedTcase.created_by_fk as tcaseCreatedBy ");
        queryStr.append("from defect_to_req_tcase linkedReqTcase  ");
        // The defect filter sits in the inner join condition, so only links belonging to this
        // defect survive.
        queryStr.append("join defect def on def.id = linkedReqTcase.defect_fk and def.id = :defId ");
        // Left outer joins keep every link row. A link to a requirement has null test-case columns
        // and a link to a test case has null requirement columns.
        queryStr.append("left outer join requirement linkedReq on linkedReq.id = linkedReqTcase.requirement_fk ");
        queryStr.append("left outer join requirement_version req_working_version on req_working_version.id = linkedReq.working_version_fk ");
        queryStr.append("left outer join test_case linkedTcase on linkedTcase.id = linkedReqTcase.testcase_fk ");
        queryStr.append("left outer join test_case_version tcase_working_version on tcase_working_version.id = linkedTcase.working_version_fk ");

        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameter("defId", defId);

        return query.list();
    }

    /**
     * This method is used to retrieve DefectToReq from database based on Req id and Defect id
     *
     * @param session
     * @param defId
     *            -defect Id
     * @param reqId
     *            -requirement Id
     * @return DefectToReqTcase -object corresponding to affected table, or null if none
     * @throws HibernateException
     */
    public static DefectToReqTcase findByDefIdandReqId(Session session, Long defId, Long reqId) throws HibernateException {
        Query query = session
                .createQuery("select linkedDefect from com.tcs.stest.alm.entity.defect.DefectToReqTcase linkedDefect where linkedDefect.defect.id = :defId "
                        + " and  linkedDefect.requirement.id = :reqId");
        query.setParameter("defId", defId);
        query.setParameter("reqId", reqId);
        // uniqueResult returns null when no link exists. It throws NonUniqueResultException if the
        // same defect and requirement are linked more than once.
        DefectToReqTcase defectLinkage = (DefectToReqTcase) query.uniqueResult();
        if (defectLinkage == null) {
            return null;
        }
        return defectLinkage;
    }

    /**
     * This method is used to retrieve DefectToReq from database based on testcaseId id and Defect id
     *
     * @param session
     * @param defId
     *            -defect Id
     * @param tcaseId
     *            -test case Id
     * @return DefectToReqTcase -object corresponding to affected table, or null if none
     * @throws HibernateException
     */
    public static DefectToReqTcase findByDefIdandTcaseId(Session session, Long defId, Long tcaseId) throws HibernateException {
        Query query = session
                .createQuery("select linkedDefect from com.tcs.stest.alm.entity.defect.DefectToReqTcase linkedDefect where linkedDefect.defect.id = :defId "
                        + " and  linkedDefect.testcase.id = :tcaseId");
        query.setParameter("defId", defId);
        query.setParameter("tcaseId", tcaseId);
        // Same behaviour as the requirement lookup: null when there is no link, and an exception
        // when there is more than one link for this defect and test case.
        DefectToReqTcase defectLinkage = (DefectToReqTcase) query.uniqueResult();
        if (defectLinkage == null) {
            return null;
        }
        return defectLinkage;
    }

    /**
     * Counts the links of one defect (by primary key) to a requirement or test case identified by
     * its display id within a project. When reqId is non-null it wins and tcaseId is ignored. When
     * both are null, no WHERE clause is added, so every link of every defect is counted and
     * projectId goes unused.
     */
    public static Long findCountByDefId(Session session, Long id, String reqId, String tcaseId, Long projectId)
            throws HibernateException {
        StringBuffer queryStr = new StringBuffer(
                "select count(d.id) from com.tcs.stest.alm.entity.defect.DefectToReqTcase linkedDef join linkedDef.defect d ");

        // The left outer join behaves like an inner join here, because the WHERE conditions on req
        // columns discard link rows that have no requirement.
        if (reqId != null) {
            queryStr.append(" left outer join linkedDef.requirement req ");
            queryStr.append(" where d.id = :id ");
            queryStr.append(" and  req.reqId = :reqId and req.project.id = :projectId ");
        }

        else if (tcaseId != null) {
            queryStr.append("  left outer join linkedDef.testcase tcase ");
            queryStr.append(" where d.id = :id ");
            queryStr.append(" and tcase.caseId = :tcaseId and tcase.project.id=:projectId");
        }
        Query query = session.createQuery(queryStr.toString());
        // The bindings must follow the same branches as the text above, because each name passed
        // to setParameter has to appear in the built query.
        query.setParameter("id", id);
        if (reqId != null) {
            query.setParameter("reqId", reqId);
            query.setParameter("projectId", projectId);
        }

        else if (tcaseId != null) {
            query.setParameter("tcaseId", tcaseId);
            query.setParameter("projectId", projectId);
        }
        // The count is turned into a Long through its string form, which works whatever numeric
        // type uniqueResult returns.
        return new Long(query.uniqueResult().toString());
    }

    /**
     * This method will give set of requirements and testcases, whose creator is same as logged in user, linked to a defect
     *
     * @param session
     * @param defId
     *            Defect id
     * @param userPk
     *            logged in user
     * @param projectId
     *            which project
     * @return set of requirements and testcase which user has access
     * @throws HibernateException
     */
    public static List getLinkedArtifactsByDefId(Session session, String defId, Long userPk, Long projectId,
            boolean isDefectSinglePageView, Boolean isTeamWorkspace) throws HibernateException {
        // Builds a SQL UNION of up to four selects. All of them return the same 18 columns in the
        // same order: entityIdPk, entityId, entityName, priority, status, reqTypeId, type,
        // reqTypeIcon, versionNo, linkedBy, linkedByUserId, linkedOn, comments, linkageId,
        // activityName, suiteName, runId, testStepPk. The literal nulls pad each branch so the
        // column counts line up. When the project is in the backlog module, the two requirement
        // branches are skipped and only test-case rows come back.
        boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId);
        StringBuffer queryStr = new StringBuffer();
        if (!isFromBacklogModule) {
            queryStr.append("select req.id as entityIdPk,req.req_Id as entityId,rver.name as entityName,reqPriorityDV.domain_value as priority, ");
            // If the working version has a parent version, the status shown comes from the parent
            // version instead of the working version itself.
            queryStr.append("CASE WHEN(rver.parent_req_version_fk IS NULL) THEN reqStatusDV.domain_value ELSE reqStatusDVForParent.domain_value END as status, ");
            queryStr.append("reqType.id as reqTypeId, ");
            queryStr.append("reqType.display_Name as type, ");
            queryStr.append("reqType.icon as reqTypeIcon, rver.version_no as versionNo, ");
            // A linkage id is filled in only when the link row points straight at a requirement.
            // Requirements reached through a linked test case get null here.
            queryStr.append("linkUser.name as linkedBy,linkUser.user_id as linkedByUserId,linkArtifact.linked_on as linkedOn, linkArtifact.comments as comments, Case when linkArtifact.requirement_fk is NOT NULL THEN linkArtifact.id ELSE NULL END as linkageId, ");
            queryStr.append("null as activityName,null as suiteName,null as runId,null as testStepPk ");
            queryStr.append("from defect def ");
            queryStr.append("join DEFECT_TO_REQ_TCASE linkArtifact  on linkArtifact.defect_fk = def.id ");
            queryStr.append("left outer join req_tcase_mapping rtestm on rtestm.test_case_fk = linkArtifact.testcase_fk ");
            // The OR lets a requirement match either through a direct link or through its mapping
            // to a linked test case. For example, a defect linked to test case T that is mapped to
            // R1 and R2 yields rows for both R1 and R2.
            queryStr.append("join requirement req on linkArtifact.requirement_fk = req.id  or rtestm.requirement_fk = req.id ");
            queryStr.append("join requirement_version rver on req.working_version_fk = rver.id ");
            queryStr.append("join requirement_type reqType on req.requirement_type_fk = reqType.id ");
            queryStr.append("join domain_values reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
            queryStr.append("left outer join requirement_version rv on rver.parent_req_version_fk = rv.id ");
            queryStr.append("left outer join domain_values reqStatusDVForParent on rv.status_fk = reqStatusDVForParent.id ");
            queryStr.append("join domain_values reqStatusDV on rver.status_fk = reqStatusDV.id ");
            queryStr.append("join app_user linkUser on linkArtifact.linked_by_fk = linkUser.id ");
            // Only requirement types with has_linked_defects set are shown, and deleted
            // requirements are excluded. A requirement whose working version has no version number
            // appears only to the user who created it (userPk).
            queryStr.append("where def.defect_id = :defId and reqType.has_linked_defects is true and def.project_fk = :projectId and ( req.delete_flag <> :deleteFlag and (rver.version_no is not null OR ");
            queryStr.append("(rver.version_no is null and req.created_by_fk = :userPk  ))) ");
            // UNION, as opposed to UNION ALL, drops rows that are identical across branches, so a
            // requirement reached by two paths with the same link data appears once.
            queryStr.append("union ");
            queryStr.append("select req.id as entityIdPk,req.req_Id as entityId,rver.name as entityName,reqPriorityDV.domain_value as priority, ");
            queryStr.append("CASE WHEN(rver.parent_req_version_fk IS NULL) THEN reqStatusDV.domain_value ELSE reqStatusDVForParent.domain_value END as status, ");
            queryStr.append("reqType.id as reqTypeId, ");
            queryStr.append("reqType.display_Name as type, ");
            queryStr.append("reqType.icon as reqTypeIcon, rver.version_no as versionNo, ");
            queryStr.append("linkUser.name as linkedBy,linkUser.user_id as linkedByUserId, defect2StepExecution.linked_on as linkedOn, ");
            queryStr.append("defect2StepExecution.comments as comments, null as linkageId, ");
            queryStr.append("null as activityName,null as suiteName,null as runId,null as testStepPk ");
            queryStr.append("from defect def ");
            // requirements reached through defects linked to step executions
            queryStr.append("left outer join defect2step_execution defect2StepExecution ON defect2StepExecution.defect_fk = def.id ");
            queryStr.append("left outer join step_execution stepExecution ON stepExecution.id = defect2StepExecution.step_execution_fk ");
            queryStr.append("left outer join test_run testRun ON testRun.id = stepExecution.test_run_fk ");
            queryStr.append("left outer join test_case_version testVersion ON testVersion.id = testRun.test_case_version_fk ");
            queryStr.append("left outer join test_case tcase on testVersion.test_case_fk=tcase.id ");
            queryStr.append("left outer join req_tcase_mapping rtestm on rtestm.test_case_fk = tcase.id ");
            // This inner join follows a chain of outer joins. A defect with no step-execution
            // links, or whose tested cases map to no requirement, therefore adds no rows from this
            // branch.
            queryStr.append("join requirement req on req.id = rtestm.requirement_fk ");
            queryStr.append("join requirement_version rver on req.working_version_fk = rver.id ");
            queryStr.append("join requirement_type reqType on req.requirement_type_fk = reqType.id ");
            queryStr.append("join domain_values reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
            queryStr.append("left outer join requirement_version rv on rver.parent_req_version_fk = rv.id ");
            queryStr.append("left outer join domain_values reqStatusDVForParent on rv.status_fk = reqStatusDVForParent.id ");
            queryStr.append("join domain_values reqStatusDV on rver.status_fk = reqStatusDV.id ");
            // In this branch the linking user comes from the step-execution link rather than from
            // defect_to_req_tcase.
            queryStr.append("join app_user linkUser on defect2StepExecution.linked_by_fk = linkUser.id ");
            queryStr.append("where def.defect_id = :defId and reqType.has_linked_defects is true and def.project_fk = :projectId and ( req.delete_flag <> :deleteFlag and (rver.version_no is not null OR ");
            queryStr.append("(rver.version_no is null and req.created_by_fk = :userPk  ))) ");
            queryStr.append("union ");
        }
        // The direct test-case branch is always included. Its type column is the domain id of the
        // case type, while the requirement branches give the type's display name.
        queryStr.append("select tcase.id as entityIdPk,tcase.case_Id as entityId,tcaseVer.name as entityName,casePriorityDV.domain_value as priority,caseStatusDV.domain_value as status,null as reqTypeId,caseTypeDV.domain_id as type, null as reqTypeIcon, ");
        queryStr.append("tcaseVer.version_no as versionNo,linkUser.name as linkedBy,linkUser.user_id as linkedByUserId,linkArtifact.linked_on as linkedOn,linkArtifact.comments as comments, linkArtifact.id as linkageId, ");
        queryStr.append("null as activityName,null as suiteName,null as runId,null as testStepPk ");
        queryStr.append("from defect def ");
        queryStr.append("join DEFECT_TO_REQ_TCASE linkArtifact  on linkArtifact.defect_fk = def.id ");
        queryStr.append("join test_case tcase on linkArtifact.testcase_fk = tcase.id ");
        queryStr.append("join test_case_version tcaseVer on tcase.working_version_fk = tcaseVer.id ");
        queryStr.append("join domain_values casePriorityDV on tcaseVer.case_priority_fk = casePriorityDV.id ");
        queryStr.append("join domain_values caseStatusDV on tcaseVer.status_fk = caseStatusDV.id ");
        queryStr.append("join domain_values caseTypeDV on tcase.type_fk = caseTypeDV.id ");
        queryStr.append("join app_user linkUser on linkArtifact.linked_by_fk = linkUser.id ");
        // Test cases follow the same visibility rule as requirements: not deleted, and unnumbered
        // working versions shown only to their creator.
        queryStr.append("where def.defect_id = :defId and def.project_fk = :projectId and (tcase.delete_flag <> :deleteFlag and (tcaseVer.version_no is not null OR  ");
        queryStr.append("(tcaseVer.version_no is null and tcase.created_by_fk = :userPk ))) ");
        // Restricts rows to test cases that belong to the defect's team. A null isTeamWorkspace
        // throws NullPointerException when it is unboxed here.
        if (isTeamWorkspace) {
            queryStr.append("and tcase.team_fk=def.team_fk ");
        }
        // The step-execution branch always comes last, so no UNION keyword follows it.
        queryStr.append("union ");
        // test cases reached through defects linked to step executions

        queryStr.append(" select stepExeTcase.id as entityIdPk,stepExeTcase.case_id as entityId,stepExeTcaseVer.name as entityName,tcasePriorityDV.domain_value as priority,tcaseStatusDV.domain_value as status,null as reqTypeId,tcaseTypeDV.domain_id as type, null as reqTypeIcon, stepExeTcaseVer.version_no as versionNo, ");
        queryStr.append("linkUser.name as linkedBy, linkUser.user_id as linkedByUserId, def2step.linked_on as linkedOn, def2step.comments as comments, null as linkageId, ");
        // In single-page view, the activity and suite columns are padded with nulls and their
        // joins are skipped below, which keeps the column count at 18. Otherwise, the inner joins
        // drop runs that have no test-set mapping.
        if (isDefectSinglePageView) {
            queryStr.append("null as activityName, null as suiteName, ");
        } else {
            queryStr.append("activity.NAME as activityName, testset.NAME as suiteName, ");
        }
        // The step key is cast to text, so testStepPk comes back as a string.
        queryStr.append("testrun.TEST_RUN_ID as runId, CAST(stepexecut.TEST_STEP_FK AS CHARACTER VARYING) as testStepPk ");
        queryStr.append("from defect def ");
        queryStr.append("join DEFECT2STEP_EXECUTION def2step on def.ID=def2step.DEFECT_FK ");
        queryStr.append("join STEP_EXECUTION stepexecut on def2step.STEP_EXECUTION_FK=stepexecut.ID ");
        queryStr.append("join TEST_RUN testrun on stepexecut.TEST_RUN_FK=testrun.ID ");
        if (!isDefectSinglePageView) {
            queryStr.append("inner join SET_TO_CASE_MAP settocase on testrun.SET_TO_CASE_MAP_FK=settocase.ID ");
            queryStr.append("inner join TEST_SET testset on settocase.TESTSET_FK=testset.ID ");
            queryStr.append("inner join activity activity on testset.ACTIVITY_FK=activity.ID ");
        }
        queryStr.append("join TEST_CASE_VERSION stepExeTcaseVer on testrun.TEST_CASE_VERSION_FK=stepExeTcaseVer.ID ");
        // Test cases whose session_test equals "Y" (bound through yesFlag) are left out of the
        // step-execution results.
        queryStr.append("join TEST_CASE stepExeTcase on stepExeTcaseVer.TEST_CASE_FK=stepExeTcase.ID AND stepExeTcase.session_test <> :yesFlag ");
        queryStr.append("join domain_values tcasePriorityDV on stepExeTcaseVer.case_priority_fk = tcasePriorityDV.id ");
        queryStr.append("join domain_values tcaseStatusDV on stepExeTcaseVer.status_fk = tcaseStatusDV.id  ");
        queryStr.append("join domain_values tcaseTypeDV on stepExeTcase.type_fk = tcaseTypeDV.id ");
        queryStr.append("join app_user linkUser on def2step.linked_by_fk = linkUser.id ");
        // The explicit IS NULL test is needed because in SQL null <> 'Y' is not true. Without it,
        // runs with no delete flag would be dropped.
        queryStr.append("where def.defect_id = :defId and def.project_fk = :projectId and (stepExeTcase.delete_flag <> :deleteFlag ) and (testrun.delete_flag is null OR testrun.delete_flag <> :deleteFlag) ");
        if (isTeamWorkspace) {
            queryStr.append("and stepExeTcase.team_fk=def.team_fk ");
        }
        // All five parameters are bound on every path. The two test-case branches always reference
        // defId, projectId, deleteFlag, userPk and yesFlag, whichever flags are set.
        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameter("defId", defId);
        query.setParameter("projectId", projectId);
        query.setParameter("userPk", userPk);
        query.setParameter("deleteFlag", "Y");
        query.setParameter("yesFlag", "Y");
        return query.list();
    }

    /**
     * This method is used to Get the low level hierarchy for given Requirement ids
     *
     * @param session
     * @param reqIdList
     * @param defectId
     * @return
     * @throws HibernateException
     */
    public static List GetLowlevelHierarchyForRequirement(Session session, Collection reqIdList, Long defectId)
            throws HibernateException {
        // Returns the ids of requirements that are linked to this defect and whose version has, as
        // its immediate parent version, the current version of a requirement in reqIdList. The
        // parent's current version is its uncommitted version when locked is 'Y', and its working
        // version otherwise. Only one level below each listed requirement is covered.
        Query query = session
                .createSQLQuery("select req.id from requirement req "
                        + "join requirement_version version on version.requirement_fk = req.id "
                        + " join requirement_version parentVersion on parentVersion.id =version.immediate_parent_version_fk "
                        + "join requirement parentReq on (case when parentReq.locked='Y'  then parentVersion.id =parentReq.uncommitted_version_fk ELSE parentVersion.id = parentReq.working_version_fk end)"
                        + " join defect_to_req_tcase Rdefect on req.id =Rdefect.requirement_fk "
                        + " where  parentReq.id in (:reqIdList)  and Rdefect.defect_fk = :defectId");
        query.setParameterList("reqIdList", reqIdList);
        query.setParameter("defectId", defectId);
        return query.list();
    }

    public static Long countOfDefectsLinkeToTestReq(Session session, Long defectPk) throws HibernateException {
        // Counts every link row of the defect, whether it points at a requirement or a test case.
        // The native count is converted through toString to handle the driver's numeric type.
        Query query = session.createSQLQuery("select count(id) from defect_to_req_tcase where defect_fk = :defectPk ");
        query.setParameter("defectPk", defectPk);

        return new Long(query.uniqueResult().toString());
    }

    public static Long countOfTestToDefect(Session session, Long tcasePk) throws HibernateException {
        // Counts the links held by one test case, matched by its primary key, across all defects.
        Query query = session.createSQLQuery("select count(id) from defect_to_req_tcase where testcase_fk = :tcasePk ");
        query.setParameter("tcasePk", tcasePk);

        return new Long(query.uniqueResult().toString());
    }

    public static Long countOfReqToDefect(Session session, Long reqId) throws HibernateException {
        // Despite the parameter's name, reqId is compared with requirement_fk, so it must be the
        // requirement's primary key, not its display id.
        Query query = session.createSQLQuery("select count(id) from defect_to_req_tcase where requirement_fk = :reqId ");
        query.setParameter("reqId", reqId);

        return new Long(query.uniqueResult().toString());
    }

}
