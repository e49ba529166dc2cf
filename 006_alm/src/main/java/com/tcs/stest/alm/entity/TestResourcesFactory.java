/*
 * Builds TestResources entities and runs Hibernate lookups over them: creation, primary-key loads,
 * HQL searches by project, type and name, and a native SQL listing paired with an HQL count for
 * paged screens. The listing and the count take the same arguments and share the same scope
 * handling. The scope flag "G" drops the project and team filters, while any other flag adds the
 * project filter and, in a team workspace, the team filter. Each method works on a Session
 * supplied by the caller.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;

import java.sql.Timestamp;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class TestResourcesFactory {

    private static final StestLogger LOGGER = StestLogger
            .getLogger(TestCaseFactory.class.getName());

    /**
     * Returns an unsaved instance with only the lock flag and the two timestamps set; it becomes
     * persistent only once the caller saves it through a session.
     */
    public static TestResources create(String locked, Timestamp createdOn,
            Timestamp updatedOn) {
        TestResources object = new TestResourcesImpl();
        object.setLocked(locked);
        object.setCreatedOn(createdOn);
        object.setUpdatedOn(updatedOn);
        return object;
    }

    /**
     * Session.load may hand back a proxy without reading the database, so a missing id surfaces as
     * an exception on first access rather than as null.
     */
    public static TestResources findByPrimaryKey(Session session, Long id)
            throws HibernateException {
        TestResources object = (TestResources) session.load(
                TestResourcesImpl.class, id);
        return object;
    }

    /**
     * Matches on the project's id and on the domain id of the resource type, not on the type's
     * primary key; an unmatched pair yields an empty list.
     */
    public static List<TestResources> getAllResourcesByProjectIdAndResourceType(
            Session session, Long projectId, String resourceType) {

        Query query = session
                .createQuery("from com.tcs.stest.alm.entity.TestResources tr where tr.project.id= :projectId and tr.type.domainId = :resourceType");

        query.setParameter("projectId", projectId);
        query.setParameter("resourceType", resourceType);
        return query.list();
    }

    public static TestResources findByResourceName(Session session,
            Long projectId, String resourceType, String resourceName) {

        Query query = session
                .createQuery("from com.tcs.stest.alm.entity.TestResources tr where tr.project.id= :projectId and tr.type.domainId = :resourceType and tr.name = :resourceName");

        query.setParameter("projectId", projectId);
        query.setParameter("resourceType", resourceType);
        query.setParameter("resourceName", resourceName);
        // uniqueResult gives null when no resource has that name within the project and type, and
        // throws if more than one does.
        return (TestResources) query.uniqueResult();
    }

    /**
     * Returns raw rows with the columns aliased resPk, resName, resWorkingVerNo, resAutoType,
     * resTeamName, resScenarioName, resVerCreatedBy and resVerCreatedOn. queryVO and scopeFlag
     * must be non-null and isTeamWorkspace must be set, because they are dereferenced or unboxed
     * below.
     */
    public static List getTestResourcesByProjectIdAndResourceType(
            Session session, Long projectId, String resourceType,
            Long userPk, ALMQueryVO queryVO, String scopeFlag) {
        Long teamId = queryVO != null ? queryVO.getTeamId() : null;
        Long projectTeamId = queryVO.getProjectTeamId();
        Boolean isTeamWorkspace = queryVO.isTeamWorkspace();
        LOGGER.debug("Qry teamId:" + teamId);
        LOGGER.debug("Qry projectTeamId:" + projectTeamId);
        LOGGER.debug("Qry isTeamWorkspace:" + isTeamWorkspace);
        StringBuffer queryStr = new StringBuffer(
                "select distinct tr.id as resPk, ");
        // Each CASE column picks its source version. If the caller holds the lock, the value comes
        // from the uncommitted version trv. If another user holds the lock and a working version
        // exists, or the resource is unlocked with no locker, it comes from workingVer. Otherwise
        // the column is null.
        queryStr.append(" CASE WHEN (workingVer.id is not null OR workingVer.id is null) AND tr.locked= 'Y'  and lockedBy.id = :userPk  THEN trv.name ELSE CASE WHEN  ((workingVer.id is not null AND tr.locked= 'Y'  and lockedBy.id <> :userPk) OR (tr.locked= 'N' AND lockedBy is NULL)) THEN workingVer.name END  END as resName, ");
        queryStr.append(" CASE WHEN (workingVer.id is not null OR workingVer.id is null) AND tr.locked= 'Y'  and lockedBy.id = :userPk  THEN trv.version_no ELSE CASE WHEN  ((workingVer.id is not null AND tr.locked= 'Y'  and lockedBy.id <> :userPk) OR (tr.locked= 'N' AND lockedBy is NULL)) THEN workingVer.version_no END  END as resWorkingVerNo, ");
        queryStr.append(" dv.domain_value as resAutoType, team.name as resTeamName, ");
        queryStr.append(" CASE WHEN (workingVer.id is not null OR workingVer.id is null) AND tr.locked= 'Y'  and lockedBy.id = :userPk  THEN trv.text1 ELSE CASE WHEN  ((workingVer.id is not null AND tr.locked= 'Y'  and lockedBy.id <> :userPk) OR (tr.locked= 'N' AND lockedBy is NULL)) THEN workingVer.text1 END  END as resScenarioName, ");
        queryStr.append(" CASE WHEN (workingVer.id is not null OR workingVer.id is null) AND tr.locked= 'Y'  and lockedBy.id = :userPk  THEN createdBy.name ELSE CASE WHEN  ((workingVer.id is not null AND tr.locked= 'Y'  and lockedBy.id <> :userPk) OR (tr.locked= 'N' AND lockedBy is NULL)) THEN worVerCreatedBy.name END  END as resVerCreatedBy, ");
        queryStr.append(" CASE WHEN (workingVer.id is not null OR workingVer.id is null) AND tr.locked= 'Y'  and lockedBy.id = :userPk  THEN trv.created_on ELSE CASE WHEN  ((workingVer.id is not null AND tr.locked= 'Y'  and lockedBy.id <> :userPk) OR (tr.locked= 'N' AND lockedBy is NULL)) THEN workingVer.created_on END  END as resVerCreatedOn ");
        // The inner join to every version t repeats a resource once per version; the where clause
        // tests each version, and distinct folds the survivors back to one row per resource
        // because no selected column depends on t.
        queryStr.append(" from  test_resources tr join test_resources_version t on t.test_resource_fk = tr.id ");
        queryStr.append(" left outer join test_resources_version trv on trv.id = tr.uncommitted_version_fk ");
        queryStr.append(" left outer join test_resources_version workingVer on workingVer.id = tr.working_version_fk  ");
        queryStr.append(" left outer join domain_values dv on tr.auto_type_fk = dv.id ");
        queryStr.append(" left outer join domain_values resType on tr.type_fk = resType.id ");
        queryStr.append(" left outer join app_user createdBy on createdBy.id = trv.created_by_fk ");
        queryStr.append(" left outer join app_user worVerCreatedBy on worVerCreatedBy.id = workingVer.created_by_fk  ");
        queryStr.append(" left outer join app_user lockedBy on lockedBy.id = tr.locked_by_fk ");
        queryStr.append(" left outer join project proj on proj.id = tr.project_fk ");
        queryStr.append(" left outer join TEAM team on tr.team_fk = team.id ");        
        // A version row qualifies in two cases. The first is a numbered row whose resource is
        // unlocked, locked by the caller, or locked by someone else while the row is not the
        // uncommitted version. The second is an unnumbered row whose uncommitted version was
        // created by the caller. Example: a resource locked by another user, whose numbered
        // version 1.0 is not the uncommitted one, still appears through that row.
        queryStr.append(" where resType.domain_id = :resourceType ");
        queryStr.append(" and tr.scope_flag=:scopeFlag and ((t.version_no is not null and ((tr.locked = 'N') or (tr.locked = 'Y' and lockedBy.id <> :userPk ");
        queryStr.append("  and  trv.id <> t.id) or (tr.locked = 'Y' and lockedBy.id = :userPk))) ");
        queryStr.append("or (t.version_no is null and createdBy.id =:userPk))  ");
        LOGGER.debug("Qry scopeFlag: " + scopeFlag);
        LOGGER.debug("GLOBAL_SCOPE_FLAG: G");
        // The text built here and the bindings below must test the same conditions, because
        // Hibernate rejects a value for a named parameter the query does not contain.
        if(!scopeFlag.equals("G")) {
            queryStr.append(" and proj.id = :projectId ");
            
            if(isTeamWorkspace) {
                queryStr.append(" and team.id =:teamId");
            }
         }
        Query query = TestCaseFactory.getQuery(session, queryStr, queryVO,
                false);

        query.setParameter("resourceType", resourceType);
        query.setParameter("userPk", userPk);
        query.setParameter("scopeFlag", scopeFlag);
        if(!scopeFlag.equals("G")) {
            query.setParameter("projectId", projectId);        
           
            if(isTeamWorkspace) {
                query.setParameter("teamId", teamId);
            }
        }

        return query.list();
    }

    /**
     * Counts the distinct resources the visibility rule admits, so a resource whose versions 1.0
     * and 2.0 both qualify adds 1. queryVO and scopeFlag must be non-null.
     */
    public static Long getCountOfTestResourcesByProjectIdAndResourceType(
            Session session, Long projectId, String resourceType,
            Long userPk, ALMQueryVO queryVO, String scopeFlag) {
        Long teamId = queryVO.getTeamId();
        Long projectTeamId = queryVO.getProjectTeamId();
        Boolean isTeamWorkspace = queryVO.isTeamWorkspace();
        LOGGER.debug("Qry teamId:" + teamId);
        LOGGER.debug("Qry projectTeamId:" + projectTeamId);
        LOGGER.debug("Qry isTeamWorkspace:" + isTeamWorkspace);
        // Unlike the listing, this is HQL over mapped entities, so the rule is written with
        // properties such as tr.uncommittedVersion and tr.createdBy instead of joined tables.
        StringBuffer queryStr = new StringBuffer(
                "select count(distinct tr.id) from com.tcs.stest.alm.entity.TestResourcesVersion t join t.testResource tr ");
        queryStr.append(" where tr.type.domainId = :resourceType ");
        queryStr.append(" and tr.scopeFlag=:scopeFlag and ((t.versionNo is not null and ((tr.locked = 'N') or (tr.locked = 'Y' and tr.lockedBy.id <> :userPk ");
        queryStr.append("  and  tr.uncommittedVersion.id <> t.id) or (tr.locked = 'Y' and tr.lockedBy.id = :userPk))) ");
        queryStr.append("or (t.versionNo is null and tr.createdBy.id =:userPk)) ");
        if(!scopeFlag.equals("G")) {
            queryStr.append(" and tr.project.id= :projectId ");            
            if(isTeamWorkspace) {
                queryStr.append(" and tr.team.id =:teamId");
            }
         }
        Query query = session.createQuery(queryStr.toString());

        query.setParameter("resourceType", resourceType);
        query.setParameter("userPk", userPk);
        query.setParameter("scopeFlag", scopeFlag);
        if(!scopeFlag.equals("G")) {
            query.setParameter("projectId", projectId);        
           
            if(isTeamWorkspace) {
                query.setParameter("teamId", teamId);
            }
        }

        // The count comes back as a Number and is converted through its string form into a Long.
        return new Long(query.uniqueResult().toString());
    }
}
