/*
 * Builds and runs the native SQL and HQL queries that list, count, filter, sort and page the
 * issues of a project, either all of them or those reached through a backlog, sprint, release,
 * task or acceptance test link. Each list method builds a select (a count of distinct issue_id
 * when isCountQuery is true, otherwise a fixed column list plus any custom field columns), its
 * joins and its where clause, then hands the buffer to getQuery. getQuery appends the filter
 * segments and sort order, creates the SQL query, and binds the filter parameters and paging. The
 * caller then binds its own named parameters and lists the rows. appendFilterByClause and
 * setQueryParametersORFilters must walk the same filter maps in the same order, because the
 * parameter names they share are numbered by segment.
 */
package com.tcs.stest.alm.entity.issue;

import com.tcs.stest.alm.service.IssueServiceBeanImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.issue.IssuesQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldQueryVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * This class is basically like a Factory class. It lets Hibernate instantiate
 * Impl classes (in this case: IssueImpl).
 */
public abstract class IssueFactory {

    /**
     * Shared by all the static methods. It logs the sort field, the built SQL text and each filter
     * key while queries are assembled.
     */
    private static final StestLogger LOGGER = StestLogger
            .getLogger(IssueFactory.class.getName());

    /**
     * Maps the hundred custom field keys csf.key1 to csf.key100 onto Key1 to Key100.
     * appendFilterAndSortClauses passes it to appendFilterByClause, which only checks whether a
     * filter alias is one of its keys. A match means a date filter works on a custom field and
     * must be wrapped in to_date.
     */
    public static final Map masterCustomReverseMap = new HashMap();
    static {
        // Runs once when the class is initialized, so the map is complete before any method can
        // build a filter.
        populateCustomKeyMap();
    }

    private static void populateCustomKeyMap() {
        // The loop runs for i from 1 to 100 inclusive; for i = 7 it stores csf.key7 mapped to
        // Key7.
        for (int i = 1; i < 101; i++) {
            final String key = "csf.key" + i;
            final String value = "Key" + i;
            masterCustomReverseMap.put(key, value);
        }
    }

    /**
     * Builds an IssueImpl in memory and copies the resolution comments, the two timestamps, the
     * description and the summary onto it. No session is used here, so this method writes nothing
     * to the database.
     */
    public static Issue create(String resolutionComments,
            Timestamp resolvedOn, Timestamp reportedOn, String description,
            Long issueId, String summary) {
        final Issue object = new IssueImpl();
        object.setResolutionComments(resolutionComments);
        object.setResolvedOn(resolvedOn);
        object.setReportedOn(reportedOn);
        object.setDescription(description);
        object.setSummary(summary);
        return object;
    }

    /**
     * session.load may return an uninitialized proxy without querying the database. If no issue
     * has this id, Hibernate raises an exception when the proxy is first used; it does not return
     * null.
     */
    public static Issue findByPrimaryKey(Session session, Long id)
            throws HibernateException {
        final Issue object = (Issue) session.load(IssueImpl.class, id);
        return object;
    }

    /**
     * Lists or counts every issue of one project, with the filters, sort and paging in queryVO
     * applied through getQuery. customFieldQueryVO and queryVO must be non-null, because their
     * join clause and page size are read on every call; a null custom select or join fragment is
     * simply skipped. With isCountQuery true, the single result row holds the number of distinct
     * issue_id values that match.
     */
    public static List getAllIssues(Session session, Long projectId, IssuesQueryVO queryVO, CustomFieldQueryVO customFieldQueryVO, Boolean isCountQuery) throws HibernateException {

        StringBuffer queryBuffer = null;
        // isCountQuery is unboxed here, so it must be non-null. The count form counts distinct
        // issue_id values, so an issue repeated by several join rows is counted once. getQuery
        // then also leaves out the order by and the paging.
        if (isCountQuery) {
            queryBuffer = new StringBuffer("select count(DISTINCT i.issue_id) ");
        } else {

            // Column aliases such as issuePk, issueStatus and ownerName are the names a sortBy or
            // filter key can refer to, since appendSortByClause and appendFilterByClause insert
            // those names into the SQL as given. The custom select clause follows issProjectFk
            // directly, so it has to begin with its own comma.
            queryBuffer = new StringBuffer(
                    "select i.id as issuePk, i.issue_id as issueId, ");

            queryBuffer.append("i.summary as issueSummary, i.description issDescription, ");
            queryBuffer.append(" statusDV.id as status_pk, statusDV.domain_value as issueStatus,statusDV.color_code as statusColor, ");
            queryBuffer.append(" severityDV.id as severity_pk , severityDV.domain_value as issueSeverity , severityDV.color_code as severityColor , ");
            queryBuffer.append("repUser.id as repUserFk, repUser.user_id as repUserId, repUser.name as repUserName, ");
            queryBuffer.append("resUser.id as resUserFk, resUser.user_id as resUserId, resUser.name as resUserName, ");
            queryBuffer.append("issOwn.id as issOwnerFk, issOwn.user_id as ownerId, issOwn.name as ownerName, ");
            queryBuffer.append("i.reported_on as reportedOn, i.resolved_on as resolvedOn, i.resolution_comments as resComments, ");
            queryBuffer.append("i.project_fk as issProjectFk ");
            if (customFieldQueryVO.getSelectClause() != null){
                queryBuffer.append(customFieldQueryVO.getSelectClause());
            }
        }


        // The status join is inner, so an issue whose status_fk has no DOMAIN_VALUES row is never
        // returned. Severity and the three user links are outer joins, so their columns come back
        // null when unset.
        queryBuffer.append(" from issue i ");
        queryBuffer.append(" join DOMAIN_VALUES statusDV on i.status_fk = statusDV.id ");
        queryBuffer.append(" left outer join DOMAIN_VALUES severityDV on i.severity_fk = severityDV.id ");
        queryBuffer.append(" left outer join app_user issOwn on issOwn.id = i.owner_fk ");
        queryBuffer.append(" left outer join app_user repUser on repUser.id = i.reported_by_fk ");
        queryBuffer.append(" left outer join app_user resUser on resUser.id = i.resolved_by_fk ");
        
        // Custom field joins go after the fixed joins and before the where clause, so their
        // columns are in scope for both the select list and any filter on them.
        if (customFieldQueryVO.getJoinClause() != null){
            queryBuffer.append(customFieldQueryVO.getJoinClause());
        }
        // The where clause always opens with the project test, so the ' and ((' that
        // appendFilterAndSortClauses may add next has a condition to attach to.
        queryBuffer.append(" where i.project_fk = :projectId ");

        // getQuery both finishes the SQL text and creates the query, so projectId can only be
        // bound after it returns. For a list query it has already applied the start index.
        final Query query = getQuery(session, queryBuffer, queryVO, isCountQuery);
        query.setParameter("projectId", projectId);

        // A non-null page size caps the number of rows returned; a page size of 25 keeps at most
        // 25 rows, counted from the start index.
        if (queryVO.getPageSize() != null){
            final int pageSize = queryVO.getPageSize();
            query.setMaxResults(pageSize);
        }

        final List list = query.list();

        return list;
    }

    /**
     * Lists or counts the issues of a project that belong to one sprint. An issue belongs if it is
     * linked directly through sprint2issue, or reached through a backlog, acceptance test or task
     * whose sprint or phase key equals sprintPk. Ids in issuesIdListForEntity are left out of the
     * result. The list form selects DISTINCT because one issue can match through several of these
     * outer joins at once.
     */
    public static List getAllSprintIssues(final Session session, final Long projectfk, final Collection issuesIdListForEntity, final Long sprintPk, final CustomFieldQueryVO customFieldQueryVO, final IssuesQueryVO queryVO , final Boolean isCountQuery) {

        StringBuffer queryBuffer = null;
        if (isCountQuery) {
            queryBuffer = new StringBuffer("select count(DISTINCT i.issue_id) ");
        } else{
            queryBuffer = new StringBuffer("select DISTINCT i.id as issuePk, i.issue_id as issueId, ");
            queryBuffer.append("i.summary as issueSummary, i.description issDescription, ");

            queryBuffer.append(" statusDV.id as status_pk, statusDV.domain_value as issueStatus,statusDV.color_code as statusColor, severityDV.id as severity_pk , severityDV.domain_value as issueSeverity , severityDV.color_code as severityColor , ");
            queryBuffer.append("repUser.id as repUserFk, repUser.user_id as repUserId, repUser.name as repUserName, ");
            queryBuffer.append("resUser.id as resUserFk, resUser.user_id as resUserId, resUser.name as resUserName, ");
            queryBuffer.append("issOwn.id as issOwnerFk, issOwn.user_id as ownerId, issOwn.name as ownerName, ");
            queryBuffer.append("i.reported_on as reportedOn, i.resolved_on as resolvedOn, i.resolution_comments as resComments, ");
            queryBuffer.append("i.project_fk as issProjectFk ");
            if (customFieldQueryVO.getSelectClause() != null){
                queryBuffer.append(customFieldQueryVO.getSelectClause());
            }
        }

        queryBuffer.append(" from issue i ");
        queryBuffer.append(" join DOMAIN_VALUES statusDV on i.status_fk = statusDV.id ");
        queryBuffer.append(" left outer join DOMAIN_VALUES severityDV on i.severity_fk = severityDV.id ");
        queryBuffer.append(" left outer join app_user issOwn on issOwn.id = i.owner_fk ");
        queryBuffer.append(" left outer join app_user repUser on repUser.id = i.reported_by_fk ");
        queryBuffer.append(" left outer join app_user resUser on resUser.id = i.resolved_by_fk ");

        // All four link paths are outer joins, so an issue reachable through any single path still
        // yields a row. The where clause then keeps the row if any one path leads to the sprint.
        queryBuffer.append(" left outer join backlog2issue bi on bi.issue_fk = i.id ");
        queryBuffer.append(" left outer join backlog b on b.id = bi.backlog_fk  ");

        queryBuffer.append(" left outer join acceptance_test2issue at on at.issue_fk = i.id ");
        queryBuffer.append(" left outer join  acceptance_test a on a.id = at.acceptance_test_fk  ");

        queryBuffer.append(" left outer join task2issue ti on ti.issue_fk = i.id ");
        queryBuffer.append(" left outer join  task t on t.id = ti.task_fk ");
        queryBuffer.append(" left join sprint2issue si on i.id = si.issue_fk ");
        queryBuffer.append(" left join phase rp on rp.id = si.sprint_fk  ");

        if (customFieldQueryVO.getJoinClause() != null){
            queryBuffer.append(customFieldQueryVO.getJoinClause());
        }

        // With ids to exclude, the where clause starts with the not-in test and ends with ' and ';
        // otherwise it starts with a bare where. Either way the sprint condition below follows a
        // valid keyword. The same size test guards the setParameterList call further down, so the
        // placeholder is bound exactly when it is present.
        if (issuesIdListForEntity!=null && issuesIdListForEntity.size()>0){//START--Include only unlinked Issues
            queryBuffer.append("  where i.id not in (:issuesIdListForEntity)");
            queryBuffer.append(" and ");
        } else{
            queryBuffer.append(" where ");
        }//END
        // The four alternatives are bracketed so that the project test joined by ' and ' limits
        // all of them. Without the brackets, and would bind tighter than or, and only the last
        // path would be limited to the project.
        queryBuffer.append("  ( si.sprint_fk = :sprintPk ");
        queryBuffer.append(" or  b.sprint_fk = :sprintPk or a.sprint_fk =:sprintPk or t.phase_fk=:sprintPk)  ");
        queryBuffer.append(" and i.project_fk = :projectId");


        // getQuery appends the filter segments after the project test and, for list queries,
        // applies start index and page size from queryVO.
        final Query query = getQuery(session, queryBuffer, queryVO , isCountQuery);

        query.setParameter("projectId", projectfk);
        query.setParameter("sprintPk", sprintPk);
        // Matches the test above. A null or empty collection adds no not-in clause and binds
        // nothing.
        if(issuesIdListForEntity!=null && issuesIdListForEntity.size()>0){
            query.setParameterList("issuesIdListForEntity", issuesIdListForEntity);
        }

        final List list = query.list();

        return list;
    }


    /**
     * Same shape as getAllSprintIssues, but the target is every phase whose release_fk equals the
     * given release, and there is no exclusion list. Each of the four link paths is tested against
     * phase with its own subquery, all bound to the same release_fk parameter.
     */
    public static List getAllReleaseIssues(final Session session, final Long projectfk, final Long release_fk, final CustomFieldQueryVO customFieldQueryVO,
            final IssuesQueryVO queryVO , final Boolean isCountQuery) {

        StringBuffer queryBuffer = null;
        if (isCountQuery) {
            queryBuffer = new StringBuffer("select count(DISTINCT i.issue_id) ");
        } else{
            queryBuffer = new StringBuffer("select DISTINCT i.id as issuePk, i.issue_id as issueId, ");
            queryBuffer.append("i.summary as issueSummary, i.description issDescription, ");

            queryBuffer.append(" statusDV.id as status_pk, statusDV.domain_value as issueStatus,statusDV.color_code as statusColor, ");
            queryBuffer.append(" severityDV.id as severity_pk , severityDV.domain_value as issueSeverity , severityDV.color_code as severityColor , ");
            queryBuffer.append("repUser.id as repUserFk, repUser.user_id as repUserId, repUser.name as repUserName, ");
            queryBuffer.append("resUser.id as resUserFk, resUser.user_id as resUserId, resUser.name as resUserName, ");
            queryBuffer.append("issOwn.id as issOwnerFk, issOwn.user_id as ownerId, issOwn.name as ownerName, ");
            queryBuffer.append("i.reported_on as reportedOn, i.resolved_on as resolvedOn, i.resolution_comments as resComments, ");
            queryBuffer.append("i.project_fk as issProjectFk ");
            if (customFieldQueryVO.getSelectClause() != null){
                queryBuffer.append(customFieldQueryVO.getSelectClause());
            }
        }

        queryBuffer.append(" from issue i ");
        queryBuffer.append(" join DOMAIN_VALUES statusDV on i.status_fk = statusDV.id ");
        queryBuffer.append(" left outer join DOMAIN_VALUES severityDV on i.severity_fk = severityDV.id ");
        queryBuffer.append(" left outer join app_user issOwn on issOwn.id = i.owner_fk ");
        queryBuffer.append(" left outer join app_user repUser on repUser.id = i.reported_by_fk ");
        queryBuffer.append(" left outer join app_user resUser on resUser.id = i.resolved_by_fk ");

        queryBuffer.append(" left outer join backlog2issue bi on bi.issue_fk = i.id ");
        queryBuffer.append(" left outer join backlog b on b.id = bi.backlog_fk  ");

        queryBuffer.append(" left outer join acceptance_test2issue at on at.issue_fk = i.id ");
        queryBuffer.append(" left outer join  acceptance_test a on a.id = at.acceptance_test_fk  ");

        queryBuffer.append(" left outer join task2issue ti on ti.issue_fk = i.id ");
        queryBuffer.append(" left outer join  task t on t.id = ti.task_fk ");
        queryBuffer.append(" left join sprint2issue si on i.id = si.issue_fk ");
        queryBuffer.append(" left join phase rp on rp.id = si.sprint_fk  ");

        if (customFieldQueryVO.getJoinClause() != null){
            queryBuffer.append(customFieldQueryVO.getJoinClause());
        }

        queryBuffer.append(" where ");
        // The named parameter appears four times but is bound once by setParameter, since
        // Hibernate substitutes every occurrence of the same name.
        queryBuffer.append("  ( si.sprint_fk  in (select p.id from phase p where release_fk = :release_fk) ");
        queryBuffer.append(" or  b.sprint_fk in (select p.id from phase p where release_fk = :release_fk) or a.sprint_fk in (select p.id from phase p where release_fk = :release_fk) or t.phase_fk in (select p.id from phase p where release_fk = :release_fk))  ");
        queryBuffer.append(" and i.project_fk = :projectId");


        final Query query = getQuery(session, queryBuffer, queryVO , isCountQuery);

        // Start index and page size are applied again after getQuery. A start index of 20 with a
        // page size of 10 returns rows 21 to 30 of the sorted result.
        if (queryVO.getStartIndex() != null){
            final int startIndex = queryVO.getStartIndex();
            query.setFirstResult(startIndex);
        }

        if (queryVO.getPageSize() != null){
            final int pageSize = queryVO.getPageSize();
            query.setMaxResults(pageSize);
        }

        query.setParameter("projectId", projectfk);
        query.setParameter("release_fk", release_fk);

        final List list = query.list();

        return list;
    }


    /**
     * Lists or counts a project's issues tied to one backlog. An issue is tied if it is linked to
     * the backlog directly in backlog2issue, or linked to a task or acceptance test whose
     * backlog_fk is that backlog. The three link tables are left joined so that each path can
     * match on its own.
     */
    public static List getAllIssuesforBacklog(Session session, Long projectId, Long backlogPk, IssuesQueryVO queryVO, CustomFieldQueryVO customFieldQueryVO, Boolean isCountQuery) throws HibernateException {
        StringBuffer queryBuffer = null;

        if (isCountQuery) {
            queryBuffer = new StringBuffer("select count(DISTINCT i.issue_id) ");
        }else{
            queryBuffer = new StringBuffer(
                    "select i.id as issuePk, i.issue_id as issueId, ");
            queryBuffer.append("i.summary as issueSummary, i.description issDescription, ");
            queryBuffer.append(" statusDV.id as status_pk, statusDV.domain_value as issueStatus,statusDV.color_code as statusColor, ");
            queryBuffer.append(" severityDV.id as severity_pk , severityDV.domain_value as issueSeverity , severityDV.color_code as severityColor , ");
            queryBuffer.append("repUser.id as repUserFk, repUser.user_id as repUserId, repUser.name as repUserName, ");
            queryBuffer.append("resUser.id as resUserFk, resUser.user_id as resUserId, resUser.name as resUserName, ");
            queryBuffer.append("issOwn.id as issOwnerFk, issOwn.user_id as ownerId, issOwn.name as ownerName, ");
            queryBuffer.append("i.reported_on as reportedOn, i.resolved_on as resolvedOn, i.resolution_comments as resComments, ");
            queryBuffer.append("i.project_fk as issProjectFk ");
            if (customFieldQueryVO.getSelectClause() != null){
                queryBuffer.append(customFieldQueryVO.getSelectClause());
            }
        }
        queryBuffer.append(" from issue i ");
        queryBuffer.append(" join DOMAIN_VALUES statusDV on i.status_fk = statusDV.id ");
        queryBuffer.append(" left outer join DOMAIN_VALUES severityDV on i.severity_fk = severityDV.id ");
        queryBuffer.append(" left outer join app_user issOwn on issOwn.id = i.owner_fk ");
        queryBuffer.append(" left outer join app_user repUser on repUser.id = i.reported_by_fk ");
        queryBuffer.append(" left outer join app_user resUser on resUser.id = i.resolved_by_fk ");
        queryBuffer.append(" left join task2issue ti on ti.issue_fk = i.id  ");
        queryBuffer.append(" left join task tk on tk.id = ti.task_fk  ");

        queryBuffer.append(" left join acceptance_test2issue ai on ai.issue_fk = i.id ");
        queryBuffer.append(" left join acceptance_test at on at.id =ai.acceptance_test_fk   ");

        queryBuffer.append(" left join backlog2issue bi on i.id = bi.issue_fk  ");
        queryBuffer.append(" left join backlog b on b.id = bi.backlog_fk ");

        if (customFieldQueryVO.getJoinClause() != null){
            queryBuffer.append(customFieldQueryVO.getJoinClause());
        }

        // The or alternatives are bracketed so that the project test and any filter segments apply
        // to every path.
        queryBuffer.append(" where (tk.backlog_fk= :backlogPk  or b.id = :backlogPk or at.backlog_fk = :backlogPk) ");
        queryBuffer.append(" and i.project_fk = :projectId ");


        final Query query = getQuery(session, queryBuffer, queryVO, isCountQuery);

        if (queryVO.getStartIndex() != null){
            final int startIndex = queryVO.getStartIndex();
            query.setFirstResult(startIndex);
        }

        if (queryVO.getPageSize() != null){
            final int pageSize = queryVO.getPageSize();
            query.setMaxResults(pageSize);
        }

        query.setParameter("projectId", projectId);
        query.setParameter("backlogPk", backlogPk);

        final List list = query.list();

        return list;
    }

    /**
     * Reads the next value of the named database sequence through nextval, which advances the
     * sequence whether or not the number is used. The scalar is turned into a Long through its
     * string form, so the result does not depend on which numeric type the driver returns.
     */
    public static Long findNextValForSequence(Session session, String sequenceName) throws HibernateException {

        final Query query = session
                .createSQLQuery("select nextval(\'" + sequenceName + "\');");

        return new Long(query.uniqueResult().toString());
    }

    /**
     * This method returns the ids of issues linked to a backlog that have the
     * given status.
     *
     * @param session
     *            Hibernate session object
     * @param backlogId
     *            PK of Backlog Module object
     * @param statusfk
     *            PK of the issue status
     * @return List of issue ids
     * @throws HibernateException
     */
    public static List getOpenIssuesForBacklog(Session session, Long backlogId, Long statusfk)
            throws HibernateException {

        // Starts from backlog and inner joins the link and issue rows, so a link is returned only
        // when both its backlog and its issue exist. The list holds the raw issue_fk values, not
        // Issue objects.
        final StringBuffer queryBuffer = new StringBuffer(
                "select i.issue_fk from backlog b ");

        queryBuffer
        .append("  join backlog2issue i on b.id = i.backlog_fk  ");
        queryBuffer
        .append("  join issue issue on issue.id= i.issue_fk ");
        queryBuffer
        .append(" where i.backlog_fk = :backlogId AND issue.status_fk = :statusfk");
        final Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("backlogId", backlogId);
        query.setParameter("statusfk",statusfk );

        return query.list();
    }


    /**
     * Returns the ids of issues linked to the given task whose status is Open or On Hold in the
     * ISSUE_STATUS category.
     */
    public static Collection getLinkedIssues(Session session, Long taskId) throws HibernateException{

        // The where test on the task id drops every row where the left joins found no task, so
        // these joins act as inner joins. Each status subquery is compared with '=', so it must
        // yield at most one domain value. If a subquery yields none, that status matches nothing.
        final Query query = session.createSQLQuery(" select i.id from issue i " +
                "left join task2issue ti on ti.issue_fk = i.id " +
                "left join task tk on tk.id = ti.task_fk " +
                "left join domain_values dv on dv.id = i.status_fk "
                +"where tk.id = :taskId and " +
                "(i.status_fk = (select d.id from domain_values d " +
                "join domain_values_category dc on dc.id = d.category_fk " +
                "where dc.domain_category_id = 'ISSUE_STATUS' and d.domain_value = 'Open') " +
                "or i.status_fk = (select d.id from domain_values d " +
                "join domain_values_category dc on dc.id = d.category_fk " +
                "where dc.domain_category_id = 'ISSUE_STATUS' " +
                "and d.domain_value = 'On Hold'))");

        query.setParameter("taskId", taskId);

        final List list = query.list();

        return list;
    }


    /**
     * Same as getLinkedIssues, but follows acceptance_test2issue to the acceptance test with id
     * testId, keeping the same status test on Open and On Hold.
     */
    public static Collection getLinkedIssuesforTest(Session session, Long testId) throws HibernateException{

        final Query query = session.createSQLQuery(" select i.id from issue i left join acceptance_test2issue ti " +
                "on ti.issue_fk = i.id left join acceptance_test tk on tk.id = ti.acceptance_test_fk "+
                "left join domain_values dv on dv.id = i.status_fk " +
                "where tk.id = :testId and (i.status_fk = (select d.id from domain_values d " +
                "join domain_values_category dc on dc.id = d.category_fk " +
                "where dc.domain_category_id = 'ISSUE_STATUS' and d.domain_value = 'Open') " +
                "or i.status_fk = (select d.id from domain_values d " +
                "join domain_values_category dc on dc.id = d.category_fk " +
                "where dc.domain_category_id = 'ISSUE_STATUS' " +
                "and d.domain_value = 'On Hold'))");

        query.setParameter("testId", testId);

        final List list = query.list();

        return list;
    }



    /**
     * Lists or counts a project's issues that are Open or On Hold and whose id is not in
     * issuesIdList. Unlike getLinkedIssues, the category and status names are bound as parameters
     * instead of being written into the SQL.
     */
    public static List getAllOpenIssuesToLink(Session session, Long projectId, Collection issuesIdList,
            CustomFieldQueryVO customFieldQueryVO, IssuesQueryVO queryVO, Boolean isCountQuery) throws HibernateException {

        StringBuffer queryBuffer = null;

        if (isCountQuery) {
            queryBuffer = new StringBuffer("select count(DISTINCT i.issue_id) ");
        }else{
            queryBuffer = new StringBuffer(
                    "select i.id as issuePk, i.issue_id as issueId, ");

            queryBuffer.append("i.summary as issueSummary, i.description issDescription, ");

            queryBuffer.append(" statusDV.id as status_pk, statusDV.domain_value as issueStatus,statusDV.color_code as statusColor, ");
            queryBuffer.append(" severityDV.id as severity_pk , severityDV.domain_value as issueSeverity , severityDV.color_code as severityColor , ");
            queryBuffer.append("repUser.id as repUserFk, repUser.user_id as repUserId, repUser.name as repUserName, ");
            queryBuffer.append("resUser.id as resUserFk, resUser.user_id as resUserId, resUser.name as resUserName, ");
            queryBuffer.append("issOwn.id as issOwnerFk, issOwn.user_id as ownerId, issOwn.name as ownerName, ");
            queryBuffer.append("i.reported_on as reportedOn, i.resolved_on as resolvedOn, i.resolution_comments as resComments, ");
            queryBuffer.append("i.project_fk as issProjectFk ");
            if (customFieldQueryVO.getSelectClause() != null){
                queryBuffer.append(customFieldQueryVO.getSelectClause());
            }
        }

        queryBuffer.append("from issue i ");
        queryBuffer.append(" join DOMAIN_VALUES statusDV on i.status_fk = statusDV.id ");
        queryBuffer.append(" left outer join DOMAIN_VALUES severityDV on i.severity_fk = severityDV.id ");
        queryBuffer.append(" left outer join app_user issOwn on issOwn.id = i.owner_fk ");
        queryBuffer.append(" left outer join app_user repUser on repUser.id = i.reported_by_fk ");
        queryBuffer.append(" left outer join app_user resUser on resUser.id = i.resolved_by_fk ");

        if (customFieldQueryVO.getJoinClause() != null){
            queryBuffer.append(customFieldQueryVO.getJoinClause());
        }

        // The two status alternatives are bracketed so that the optional not-in test and the
        // filter segments that follow with ' and ' apply to both statuses.
        queryBuffer.append("where i.project_fk=:projectId and (i.status_fk = " +
                "(select id from domain_values where category_fk = " +
                "(select id from domain_values_category where domain_category_id =:IssueStatus) " +
                "and domain_value = :Open) ");
        queryBuffer.append("or i.status_fk = (select id from domain_values where " +
                "category_fk =(select id from domain_values_category where domain_category_id =:IssueStatus) " +
                "and domain_value = :onHold) ) ");

        // Only a non-empty list adds the exclusion. The binding below tests the same condition, so
        // the placeholder is bound exactly when it appears in the SQL.
        if(issuesIdList!=null && issuesIdList.size()>0){
            queryBuffer.append(" and i.id not in (:issuesIdList) ");
        }

        final Query query = getQuery(session, queryBuffer, queryVO, isCountQuery);

        query.setParameter("projectId",projectId);
        // IssueStatus, Open and onHold are bound to fixed values, so the status test is the same
        // on every call.
        query.setParameter("IssueStatus", "ISSUE_STATUS");
        query.setParameter("Open", "Open");
        query.setParameter("onHold","On Hold");

        if(issuesIdList!=null && issuesIdList.size()>0 && !issuesIdList.isEmpty()){
            query.setParameterList("issuesIdList", issuesIdList);
        }

        final List list = query.list();

        return list;
    }

    /**
     * Lists the ids and the reporter, resolver and owner columns of a project's issues linked to
     * one entity. linkByEntityType is compared without regard to case against Backlog, Acceptance
     * Test, Task and Phase, and must be non-null. Each match adds its link table and the where
     * clause that the trailing project test, joined with ' and ', relies on. isCountQuery only
     * reaches getQuery, where it controls sorting and paging; the select list here has no count
     * form.
     */
    public static List getAllLinkedIssuesByEntityAndId(Session session, Long projectId, Long linkById, String linkByEntityType,
            IssuesQueryVO queryVO, Boolean isCountQuery) throws HibernateException{

        StringBuffer queryBuffer = new StringBuffer(
                "select i.id as issuePk, i.issue_id as issueId, ");

        queryBuffer.append("repUser.id as repUserFk, repUser.user_id as repUserId, repUser.name as repUserName, ");
        queryBuffer.append("resUser.id as resUserFk, resUser.user_id as resUserId, resUser.name as resUserName, ");
        queryBuffer.append("issOwn.id as issOwnerFk, issOwn.user_id as ownerId, issOwn.name as ownerName ");

        queryBuffer.append("from issue i ");
        queryBuffer.append(" left outer join app_user issOwn on issOwn.id = i.owner_fk ");
        queryBuffer.append(" left outer join app_user repUser on repUser.id = i.reported_by_fk ");
        queryBuffer.append(" left outer join app_user resUser on resUser.id = i.resolved_by_fk ");

        if (linkByEntityType.equalsIgnoreCase("Backlog")){
            queryBuffer.append(" left join backlog2issue bi on bi.issue_fk = i.id " +
                    "where bi.backlog_fk = :linkById ");
        }else if (linkByEntityType.equalsIgnoreCase("Acceptance Test")){
            queryBuffer.append(" left join acceptance_test2issue bi on bi.issue_fk = i.id " +
                    "where bi.acceptance_test_fk = :linkById ");
        }else if (linkByEntityType.equalsIgnoreCase("Task")){
            queryBuffer.append(" left join task2issue bi on bi.issue_fk = i.id " +
                    "where bi.task_fk = :linkById ");
        }else if (linkByEntityType.equalsIgnoreCase("Phase")){
            queryBuffer.append(" left join sprint2issue si on si.issue_fk = i.id  ");
            queryBuffer.append(" where si.sprint_fk = :linkById ");
        }

        queryBuffer.append(" and i.project_fk = :projectId");

        final Query query = getQuery(session, queryBuffer, queryVO, isCountQuery);

        query.setParameter("projectId",projectId);
        query.setParameter("linkById",linkById);

        final List list = query.list();

        return list;
    }

    /**
     * Finishes and creates the native SQL query shared by the list methods. It copies the issue
     * column-alias-to-type map into queryVO, appends the filter and sort clauses, creates the
     * query from the final text, then binds the filter parameters and paging. The text must be
     * complete before createSQLQuery, because later appends to the buffer no longer reach the
     * query. queryVO must be non-null, since its sort field is logged first.
     */
    public static Query getQuery(Session session, StringBuffer queryBuffer, ALMQueryVO queryVO, Boolean isCountQuery){
        LOGGER.debug("sortBy : "+ queryVO.getSortBy());

        // The map is read from a newly created IssueServiceBeanImpl. The filter code checks its
        // values only for empty text and for the text long.
        IssueServiceBeanImpl issueServiceBeanImpl = new IssueServiceBeanImpl();
        Map columnToTypeMap = issueServiceBeanImpl.ISSUE_DB_COL_ALIAS_TO_TYPE_MAP;

        // Must happen before setQueryParametersORFilters, which reads the map back from queryVO to
        // choose between binding a Long and a like pattern. appendFilterByClause reads the same
        // map directly, so both sides agree.
        queryVO.setColumnToTypeMap(columnToTypeMap);
        appendFilterAndSortClauses(queryBuffer,queryVO,isCountQuery);

        LOGGER.debug("formed query: " + queryBuffer);

        final Query query = session.createSQLQuery(queryBuffer.toString());
        setQueryParametersORFilters(session,query,queryVO,isCountQuery);
        return query;
    }


    /**
     * This method appends filter and sort clauses to query string depending on
     * the VO object.
     *
     * @param queryBuffer
     *            string buffer, which holds the query in string format
     *
     * @param queryVO
     *            VO object, which contains start index to be fetched, page
     *            size, filter and sort informations.
     */
    public static void appendFilterAndSortClauses(StringBuffer queryBuffer, ALMQueryVO queryVO, Boolean isCountQuery) {
        if (queryVO != null) {
            // A non-empty single filterMap takes priority. Only when it is null or empty is the
            // list of OR segments used, and if that list is also null, no filter is added.
            ArrayList filterMapsList = new ArrayList();
            if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()){
                filterMapsList.add(queryVO.getFilterMap());
            }else{
                filterMapsList = queryVO.getFilterMapsList();
            }

            if (filterMapsList != null){
                Map filterBy = null;
                Iterator itr = filterMapsList.iterator();
                // filterSegmentNo rises for every entry, including null or empty ones that add no
                // SQL, so segment N always gets the prefix ExtOr_N. setQueryParametersORFilters
                // counts the same way, which keeps the parameter names equal on both sides.
                int filterSegmentNo = 0;
                boolean isSegmentAppended = false;
                while(itr.hasNext())
                {
                    filterBy= (Map)itr.next();
                    //Start parenthesis window of filterBy segment.

                    if (filterBy != null && !filterBy.isEmpty() ){
                        // The first non-empty segment opens ' and ((' and each later one opens '
                        // or ('. Each segment is closed with ' )', and the outer bracket is closed
                        // once after the loop. For segments A and B the result is ' and (( A ) or
                        // ( B ) )': the segments are ORed with each other and ANDed with the where
                        // clause already built.
                        if (!isSegmentAppended){
                            queryBuffer.append(" and ((");
                        }
                        else {
                            queryBuffer.append(" or (");
                        }
                    }

                    appendFilterByClause(queryBuffer, filterBy, masterCustomReverseMap, filterSegmentNo);
                    filterSegmentNo++;

                    //Start end parenthesis window of filterBy  segment.
                    if (filterBy != null && !filterBy.isEmpty() ){
                        queryBuffer.append(" )");
                        isSegmentAppended = true;
                    }
                }
                if (isSegmentAppended){
                    queryBuffer.append(" )");
                }
            }

            // Count queries get no order by; list queries get the caller's sort or the default.
            if (!isCountQuery) {
                final String sortBy = queryVO.getSortBy();
                appendSortByClause(queryBuffer, sortBy);
            }
        }
    }

    /**
     * Binds the named parameters that appendFilterByClause wrote for text filters, plus the
     * dateFormat parameter used by date filters. It then applies start index and page size for
     * list queries. List and numeric filters bind nothing, because appendFilterByClause writes
     * their values into the SQL as quoted literals. Like appendFilterAndSortClauses, it picks a
     * single non-empty filterMap, or else filterMapsList.
     */
    public static void setQueryParametersORFilters(Session session, Query query, ALMQueryVO queryVO, Boolean isCountQuery)
    {
        if(queryVO != null)
        {
            //---------- START Set query parameter of filter by ----------------


            Map filterMap = null;
            ArrayList filterMapsList = new ArrayList();
            Map columnToTypeMap = queryVO.getColumnToTypeMap();

            if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()){
                filterMapsList.add(queryVO.getFilterMap());
            }else{
                filterMapsList = queryVO.getFilterMapsList();
            }

            if (filterMapsList != null){
                Iterator itrMapsList = filterMapsList.iterator();
                LOGGER.debug("setting query params; filterMapsList Size:"+ filterMapsList.size());
                Iterator itr = null;
                int filterSegmentNo = 0;
                while(itrMapsList.hasNext())
                {
                    filterMap= (Map)itrMapsList.next();

                    // For the third map in the list, filterSegmentNo is 2 and the prefix is
                    // ExtOr_2, the same prefix appendFilterByClause used for that map.
                    String segmentORPrefix = "ExtOr_"+ filterSegmentNo;
                    LOGGER.debug("setting query params; segmentORPrefix: "+ segmentORPrefix);

                    if (filterMap != null && !filterMap.isEmpty() ){

                        itr = filterMap.keySet().iterator();

                        String filterByProperty = null;
                        Map innerMap = null;
                        String filterType = null;
                        String[] filterValueArr = null;
                        String filterValueStr = null;

                        while (itr.hasNext()) {
                            filterByProperty = (String) itr.next();

                            innerMap = ((Map) filterMap.get(filterByProperty));
                            // innerMap holds the filter's type, value and comparison. A key whose
                            // inner map is missing stops here with a NullPointerException.
                            filterType = (String) innerMap.get("type");
                            String filterParamName = null;

                            LOGGER.debug("FILTER BY PROPERTY: "+ filterByProperty);
                            LOGGER.debug(query.getQueryString());
                            // The branches use the same type names as appendFilterByClause. Any
                            // type other than list, date and numeric, including a missing one, is
                            // handled as text.
                            if ("list".equals(filterType)) {
                            } else if ("date".equals(filterType)) {
                                //Date filters use the dateFormat parameter
                                query.setParameter("dateFormat",
                                        ALMApplicationProperties.DATE_FORMAT);
                            } else if ("numeric".equals(filterType)) {
                            } else {
                                // For a text filter, the parameter name is the segment prefix
                                // followed by the trimmed key; key ownerName__1 in segment 0 gives
                                // ExtOr_0ownerName__1. An empty or null value binds nothing,
                                // matching the parameter-free is-null test or omission on the SQL
                                // side.
                                filterValueStr = (String) innerMap.get("value");
                                filterParamName = segmentORPrefix+filterByProperty.trim();

                                //Set filter by parameters
                                if(filterValueStr != null && !"".equals(filterValueStr))
                                {
                                   // eq binds the value as is, starts appends %, and ends prefixes
                                   // %. With value log, starts gives log% and ends gives %log,
                                   // which lower(...) like lower(...) then matches without regard
                                   // to case.
                                   String comparison = (String)innerMap.get("comparison");

                                   if("eq".equals(comparison))
                                   {
                                       query.setParameter(filterParamName, filterValueStr);
                                   }
                                   else if("starts".equals(comparison))
                                   {
                                       query.setParameter(filterParamName, filterValueStr+ "%");
                                   }
                                   else if("ends".equals(comparison))
                                   {
                                       query.setParameter(filterParamName, "%" + filterValueStr);
                                   }
                                   else
                                   {
                                       // Any other comparison looks up the alias, the key up to
                                       // its first '__', in the type map. A column typed long gets
                                       // the trimmed value parsed into a Long, which throws
                                       // NumberFormatException for non-digits. A column with no
                                       // type gets %value%, a contains match.
                                       String aliasName = filterByProperty.substring(0, filterByProperty.indexOf("__") != -1 ? filterByProperty.indexOf("__") : filterByProperty.length());
                                       if (columnToTypeMap != null){
                                           if(columnToTypeMap.get(aliasName) != null && !columnToTypeMap.get(aliasName).toString().equals("")){
                                               LOGGER.debug(" columnToTypeMap.get(filterByProperty s"+ columnToTypeMap.get(aliasName));
                                                   if(columnToTypeMap.get(aliasName).toString().equals("long")){
                                                       query.setParameter(filterParamName, new Long(filterValueStr.toString().trim()));
                                               }
                                           }else {
                                               query.setParameter(filterParamName, "%" + filterValueStr + "%");
                                           }
                                       }else{
                                           query.setParameter(filterParamName, "%" + filterValueStr + "%");
                                       }
                                   }
                                }
                            }
                        }
                    }
                     // SEGMENT - END
                    filterSegmentNo++;
                }
            }

            //---------- END Set query parameter of filter by ----------------

            if (!isCountQuery && queryVO != null){
                // Paging is applied only to list queries here; a count query keeps its single
                // result row.
                if (queryVO.getStartIndex() != null){
                    final int startIndex = queryVO.getStartIndex();
                    query.setFirstResult(startIndex);
                }

                if (queryVO.getPageSize() != null){
                    final int pageSize = queryVO.getPageSize();
                    query.setMaxResults(pageSize);
                }
            }
            LOGGER.debug("final query "+query);
        }
    }

    /**
     * Doubles single quotes so the value can be placed inside an SQL string
     * literal.
     */
    private static String escapeSqlLiteral(String value) {
        // O'Brien becomes O''Brien, so the quote no longer ends the literal. A null value is
        // passed through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * This method appends filter by clause to the query string.
     *
     * @param queryBuffer
     *            string buffer, where query exists, to which new segments need
     *            to be added
     * @param filterBy
     *            a map of map of data to filterBy
     */
    public static StringBuffer appendFilterByClause(StringBuffer queryBuffer,
            Map filterBy, Map customfieldMap, int filterSegmentNo) {

        // Fetches the same column-alias-to-type map that getQuery stores in queryVO, so the text
        // filters here and their bindings agree on which columns are long.
        IssueServiceBeanImpl issueServiceBeanImpl = new IssueServiceBeanImpl();
        Map columnToTypeMap = issueServiceBeanImpl.ISSUE_DB_COL_ALIAS_TO_TYPE_MAP;

        if (filterBy != null && !filterBy.isEmpty()) {
            //Retrieve the keys for filterBy Criteria

            Iterator itr= filterBy.keySet().iterator();

            /**
             * STEP: 1 GET EACH FILTERBY CLAUSE
             * STEP: 2 GET THE FILTER KEYWORD
             * STEP: 3 TRANSLATE THE KEYWORD TO A COLUMN ALIAS
             * STEP: 4 CHECK THE TYPE OF THE VALUE EENTERED - STRING, DATE , LIST OF VALUES
             * STEP: 5 APPEND THE TRANSLATED CLAUSE TO THE QUERY STRING
             */

            String filterByProperty = null;
            String filterType = null;
            String filterComparison = null;
            Map innerMap = null;
            String[] filterValueArr = null;

            // Every text parameter in this segment carries this prefix, so the same key in two OR
            // segments yields two distinct names, such as ExtOr_0ownerName and ExtOr_1ownerName.
            String segmentORPrefix = "ExtOr_"+ filterSegmentNo;

            String aliasName = null;
            String paramName = null;

            // this marks the 1st condition applied
            boolean isFirstCondition = true;

            // Each key adds at most one condition, joined to the previous one by ' and ', so
            // within a segment all conditions must hold.
            while(itr.hasNext()){
                filterByProperty = (String) itr.next();

                //Steps: 1 and 3
                //The alias is the part of the property name before "__"
                aliasName = filterByProperty.substring(0, (filterByProperty
                        .indexOf("__") != -1) ? filterByProperty
                                .indexOf("__") : filterByProperty.length());

                // The SQL uses only the alias part, while the whole key becomes the parameter
                // suffix. For ownerName__2 the column is ownerName and the parameter ends in
                // ownerName__2.
                paramName = filterByProperty;

                innerMap = ((Map) filterBy.get(filterByProperty));

                //get "type" of the query
                filterType = (String)innerMap.get("type");
                LOGGER.debug("IN appendFilterByClause filterByProperty "+filterByProperty);
                LOGGER.debug("IN appendFilterByClause filterType"+filterType);
                LOGGER.debug("ALIAS NAME :"+ aliasName+"PARAM NAME :"+ paramName);
                // start construction of the column condition depending on the type of value
                // entered.
                /**
                 * Value entered is of type list, hence check operator.
                 * Construct the list of columns accordingly
                 */

                if ("list".equals(filterType)) {
                    LOGGER.debug(" type list");
                    String filterComparison2 = innerMap.get("comparison") != null ? (String)innerMap.get("comparison") : null;
                    LOGGER.debug("filterComparison "+filterComparison2);
                    LOGGER.debug("filterValueArr"+innerMap.get("value"));
                    // For a list filter, value must be a String array; each element becomes one
                    // comparison inside a single bracketed group.
                    filterValueArr=(String[]) innerMap.get("value");
                    //Once get, append the clauses accordingly.
                    final int length = filterValueArr.length;
                    for (int i = 0; i < length; i++) {
                        LOGGER.debug(" filterValueArr["+ i+"] = "+filterValueArr[i]);
                        // The leading ' and ' and the opening bracket are written only before the
                        // first element, and the closing bracket only after the last.
                        if (i==0){
                            if (!isFirstCondition) {//append and only if already some condition is applied
                                queryBuffer.append(" and ");
                            }
                            queryBuffer.append(" ( ");//common for all
                        }

                        //Without multi, the column value is compared directly
                        if (innerMap.get("multi") == null) {
                            // Without multi, the literal isNull selects a null test. ne gives (c
                            // <> 'v' OR c IS NULL), so null columns count as different; anything
                            // else gives c = 'v'. Values are quoted through escapeSqlLiteral.
                            if(filterValueArr[i].equals("isNull")){
                               if ("ne".equalsIgnoreCase(filterComparison2)) {
                                   queryBuffer.append(aliasName + " is not null");
                               } else {
                                   queryBuffer.append(aliasName + " is null");
                               }
                            }
                            else if("ne".equalsIgnoreCase(filterComparison2)) {
                                queryBuffer.append("(" + aliasName + " <> '" + escapeSqlLiteral(filterValueArr[i]) + "' OR "+aliasName+" IS NULL)");
                            } else {
                                queryBuffer.append(aliasName + " = '" + escapeSqlLiteral(filterValueArr[i]) + "'");
                            }
                        }// Multi is enabled for this list
                        else {
                             // With multi, the column is handled as comma-separated values: it is
                             // wrapped in commas and matched against ,v,. For column A,B and value
                             // B the test is ',A,B,' like '%,B,%', which matches; value A2 does
                             // not match A,B.
                             if(filterValueArr[i].equals("isNull")){
                                  if ("ne".equalsIgnoreCase(filterComparison2)) {
                                       queryBuffer.append(aliasName + " is not null");
                                   } else {
                                       queryBuffer.append(aliasName + " is null");
                                  }
                                 }
                               else if("ne".equalsIgnoreCase(filterComparison2)) {

                                   queryBuffer.append("','||" + aliasName+ "||',' not like '%,"+ escapeSqlLiteral(filterValueArr[i]) + ",%'");
                                 } else {
                                     // else match the comma separated values with a like
                                     // query
                                     queryBuffer.append("','||" + aliasName+ "||',' like '%,"+ escapeSqlLiteral(filterValueArr[i]) + ",%'");
                                 }
                            }
                        // Elements are joined by ' or ', so any listed value matches. With ne they
                        // are joined by ' and ', so the column must differ from every value:
                        // values X and Y give ( (c <> 'X' OR c IS NULL) and (c <> 'Y' OR c IS
                        // NULL) ).
                        if (i!=length-1) {
                            if ("ne".equalsIgnoreCase(filterComparison2)) {
                                queryBuffer.append(" and ");
                            }else{
                                queryBuffer.append(" or ");//always outside the bracket
                            }
                        }
                        if (i==length-1) {
                            queryBuffer.append(" ) ");//common for all
                        }
                    }
                    isFirstCondition = false;
                    continue;
                } else if ("date".equals(filterType)) {// if date
                    LOGGER.debug(" type DATE");
                    // Only between takes a String array of two values, start then end. Every other
                    // comparison takes one string, which is escaped before it is quoted.
                    filterComparison = (String) innerMap.get("comparison");
                    String filterValue = null;
                    if("between".equalsIgnoreCase(filterComparison)){
                        filterValueArr=(String[]) innerMap.get("value");
                    }
                    else{
                        filterValue = escapeSqlLiteral((String) innerMap.get("value"));
                    }

                    //Check for the operator and append the query accordingly
                    String operator = " = ";
                    // Only lt and gt change the operator; any other comparison, eq included,
                    // compares with =.
                    if ("lt".equalsIgnoreCase(filterComparison)) {
                        operator = " < ";
                    } else if ("gt".equalsIgnoreCase(filterComparison)) {
                        operator = " > ";
                    }

                    // A key of masterCustomReverseMap marks a custom field, which is converted
                    // with to_date on both sides. Built-in columns are compared directly: against
                    // to_timestamp for eq and between, against to_date otherwise. Every form
                    // passes :dateFormat, which setQueryParametersORFilters binds.
                    if (customfieldMap.containsKey(aliasName)) {//if custom field
                        if("between".equalsIgnoreCase(filterComparison))
                        {//between
                            // A between filter with no value array is skipped with continue before
                            // isFirstCondition changes, so the next condition still gets no
                            // leading ' and ' if this was the first.
                            if (filterValueArr==null){
                                continue;
                            } else{
                                if (!isFirstCondition) {//append and only if already some condition is applied
                                    queryBuffer.append(" and ");
                                }
                                String afterTime=escapeSqlLiteral(filterValueArr[0]);
                                String beforeTime=escapeSqlLiteral(filterValueArr[1]);

                                // Both bounds use >= and <=, so a value equal to either bound
                                // matches.
                                queryBuffer.append(" (");
                                queryBuffer.append(" to_date(").append(aliasName).append(",:dateFormat)")
                                .append(" >= ").append("  to_date('").append(afterTime).append("',:dateFormat)");
                                queryBuffer.append(" and ");
                                queryBuffer.append(" to_date(").append(aliasName).append(",:dateFormat)")
                                .append(" <= ").append("  to_date('").append(beforeTime).append("',:dateFormat)");
                                queryBuffer.append(") ");
                                }
                        }
                        else{//other than between
                            if (!isFirstCondition) {//append and only if already some condition is applied
                                queryBuffer.append(" and ");
                            }
                            queryBuffer.append("  to_date(").append(aliasName).append(",:dateFormat)").append(operator).append("  to_date('").append(filterValue).append("',:dateFormat)");
                        }
                        LOGGER.debug("Key had date filter");
                    } else {//if defult field
                        if ("eq".equalsIgnoreCase(filterComparison)){//eq
                            if (!isFirstCondition) {//append and only if already some condition is applied
                                queryBuffer.append(" and ");
                            }
                            // An eq on a built-in column must equal the instant that to_timestamp
                            // parses from the value and format.
                            queryBuffer.append(" ").append(aliasName).append(operator)
                            .append("to_timestamp('"+filterValue+"',:dateFormat)");}
                        else if("between".equalsIgnoreCase(filterComparison)){//between
                            if (filterValueArr==null){
                                continue;
                            } else{
                                if (!isFirstCondition) {//append and only if already some condition is applied
                                    queryBuffer.append(" and ");
                                }
                                String afterTime=escapeSqlLiteral(filterValueArr[0]);
                                String beforeTime=escapeSqlLiteral(filterValueArr[1]);

                                queryBuffer.append(" (");
                                queryBuffer.append(aliasName).append(" >= ").append("to_timestamp('"+afterTime+"',:dateFormat)");
                                queryBuffer.append(" and ");
                                queryBuffer.append(aliasName).append(" <= ").append("to_timestamp('"+beforeTime+"',:dateFormat)");
                                queryBuffer.append(") ");
                                }
                        }
                        else{//other than eq
                            if (!isFirstCondition) {//append and only if already some condition is applied
                                queryBuffer.append(" and ");
                            }
                            queryBuffer.append(aliasName).append(operator).append("to_date('").append(filterValue).append("',:dateFormat)");
                        }
                    }
                    isFirstCondition = false;
                    continue;
                } else if ("numeric".equals(filterType)) { // if number
                    LOGGER.debug(" type NUMERIC");
                    filterComparison = (String) innerMap.get("comparison");

                    String filterValue = null;
                    if("between".equalsIgnoreCase(filterComparison)){
                        filterValueArr=(String[]) innerMap.get("value");
                    }
                    else{
                        filterValue = escapeSqlLiteral((String) innerMap.get("value"));
                    }

                    //Check for the operator and append the query accordingly
                    String operator = " = ";
                    // Maps lt, gt, le, ge and ne to their SQL operators; any other comparison, eq
                    // included, uses =.
                    if ("lt".equalsIgnoreCase(filterComparison)) {
                        operator = " < ";
                    } else if ("gt".equalsIgnoreCase(filterComparison)) {
                        operator = " > ";
                    } else if ("le".equalsIgnoreCase(filterComparison)) {
                        operator = " <= ";
                    } else if ("ge".equalsIgnoreCase(filterComparison)) {
                        operator = " >= ";
                    } else if ("ne".equalsIgnoreCase(filterComparison)) {
                        operator = " != ";
                    }

                    if("between".equalsIgnoreCase(filterComparison))
                    {//between
                        if (filterValueArr==null){
                            continue;
                        } else{
                            if (!isFirstCondition) {//append and only if already some condition is applied
                                queryBuffer.append(" and ");
                            }
                            String afterVal=escapeSqlLiteral(filterValueArr[0]);
                            String beforeVal=escapeSqlLiteral(filterValueArr[1]);

                            // Both ends are inclusive and the column goes through coalesce(c, 0),
                            // so a null counts as 0: with bounds 0 and 5, a null row matches.
                            queryBuffer.append(" (coalesce(");
                            queryBuffer.append(aliasName).append(", 0) >= ").append("'"+afterVal+"'");
                            queryBuffer.append(" and coalesce(");
                            queryBuffer.append(aliasName).append(", 0) <= ").append("'"+beforeVal+"'");
                            queryBuffer.append(") ");
                            }
                    }
                    else if("isnull".equalsIgnoreCase(filterComparison))
                    {
                        if (!isFirstCondition) {//append and only if already some condition is applied
                            queryBuffer.append(" and ");
                        }
                        // isnull tests the raw column, which the coalesce forms cannot tell apart
                        // from 0.
                        queryBuffer.append(aliasName).append(" is null ");
                    }
                    else{//other than between
                        if (!isFirstCondition) {//append and only if already some condition is applied
                            queryBuffer.append(" and ");
                        }
                        // The value is quoted as a literal and a null column counts as 0. gt with
                        // value 3 writes coalesce(c, 0) > '3', so a null row is excluded.
                        queryBuffer.append("coalesce(").append(aliasName).append(", 0)").append(operator).append("'").append(filterValue).append("'");
                    }
                    isFirstCondition = false;
                    continue;
                } else {    // not list , not date, not number - it is a text field
                    // Text filters are the only kind bound as parameters, under the
                    // segment-prefixed name that setQueryParametersORFilters rebuilds.
                    String queryParamName = segmentORPrefix+paramName;
                    LOGGER.debug("queryParamName : "+queryParamName);
                    String filterValue = (String) innerMap.get("value");

                    String comparison = (String) innerMap.get("comparison");
                    if (filterValue != null && !"".equals(filterValue)) {// if filter value has some string
                        if (!isFirstCondition) {//append and only if already some condition is applied
                            queryBuffer.append(" and ");
                        }
                        // A long-typed column is compared with = :param. A column with no type
                        // entry gets lower(c) like lower(:param), a case-insensitive match whose
                        // wildcards the binding side adds according to the comparison.
                        if (columnToTypeMap != null){
                            if(columnToTypeMap.get(aliasName) != null && !columnToTypeMap.get(aliasName).toString().equals("")) {

                                LOGGER.debug(" columnToTypeMap.get(filterByProperty s"+ columnToTypeMap.get(filterByProperty));
                                if(columnToTypeMap.get(aliasName).toString().equals("long")){
                                    LOGGER.debug("queryParamName enter here ");
                                    queryBuffer.append( aliasName+ "= :" + queryParamName);
                                    LOGGER.debug("queryParamName enter here "+ queryBuffer.toString());
                                }
                            }else {
                                queryBuffer.append(" lower(" +aliasName + ") like lower(:"+ queryParamName +") ");
                            }
                        }else{
                            queryBuffer.append(" lower(" +aliasName + ") like lower(:"+ queryParamName +") ");
                        }
                        isFirstCondition = false;
                        continue;
                    } else { //does not have any string
                        // With no value, only an eq comparison adds a condition: an is-null test
                        // that needs no parameter. Other comparisons leave the key out and keep
                        // isFirstCondition unchanged.
                        if (comparison != null && comparison.equals("eq")) {
                            if (!isFirstCondition) {//append and only if already some condition is applied
                                queryBuffer.append(" and ");
                            }
                            if (columnToTypeMap != null){
                                if(columnToTypeMap.get(aliasName) != null  && !columnToTypeMap.get(aliasName).toString().equals("")){
                                    LOGGER.debug(" columnToTypeMap.get(filterByProperty s"+ columnToTypeMap.get(filterByProperty));
                                    if(columnToTypeMap.get(aliasName).toString().equals("long")){
                                        queryBuffer.append(aliasName + " is null");
                                    }
                                }else {
                                    queryBuffer.append(" lower(" +aliasName + ") is null");
                                }
                            }else{
                                queryBuffer.append(" lower(" +aliasName + ") is null");
                            }
                            isFirstCondition = false;
                        }
                    }
                }
            }
        }
        return queryBuffer;
    }

    /**
     * This method appends sort by clause to the query exisiting in string
     * buffer. If sort by is null or empty, then it orders by the issue id.
     *
     * @param queryBuffer
     *            string buffer, which holds query
     *
     * @param sortBy
     *            sortBy clause to be appended
     */
    public static void appendSortByClause(final StringBuffer queryBuffer, final String sortBy) {
        LOGGER.debug("Issue Factory - appendSortByClause sort By : "+sortBy);
        // sortBy is inserted as given, so it may carry a direction: issueSummary desc gives '
        // order by issueSummary desc'.
        if (sortBy != null && !"".equals(sortBy)) {
            queryBuffer.append(" order by "+ sortBy);
        } else {
            queryBuffer.append(" order by i.id ");
        }
    }




    /**
     * HQL on the DomainValues entity returning id and value pairs of the ISSUE_STATUS domain
     * values. It keeps values that are global (no project) or belong to projectId and are not
     * flagged deleted; a null deleteFlag counts as not deleted. setCacheable lets Hibernate's
     * query cache serve repeated calls when that cache is enabled.
     */
    public static List getAllStatusDomainValuesForIssues(Session session, Long projectId){
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select dval.id, dval.domainValue from com.tcs.stest.base.entity.DomainValues dval join dval.category category where category.domainCategoryId=:category ");
        queryBuffer.append("and (dval.project is null or dval.project.id =:projectId) and (dval.deleteFlag is null OR dval.deleteFlag <>'Y') ");
        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("category", "ISSUE_STATUS");
        query.setParameter("projectId", projectId);
        query.setCacheable(true);
        return query.list();
    }

    /**
     * Same as getAllStatusDomainValuesForIssues, but for the ISSUE_SEVERITY category.
     */
    public static List getAllSeverityDomainValuesForIssues(Session session, Long projectId){
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select dval.id, dval.domainValue from com.tcs.stest.base.entity.DomainValues dval join dval.category category where category.domainCategoryId=:category ");
        queryBuffer.append("and (dval.project is null or dval.project.id =:projectId) and (dval.deleteFlag is null OR dval.deleteFlag <>'Y') ");
        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("category", "ISSUE_SEVERITY");
        query.setParameter("projectId", projectId);
        query.setCacheable(true);
        return query.list();
    }

    /**
     * Returns id and value pairs of one category's domain values, with the category matched
     * without regard to case, ordered by sequence and then value. issueId -1 marks a new issue:
     * global values are limited to the one whose domainId is ISSUE_STATUS_OPEN, plus all of the
     * project's own values. Any other issueId gives all global and project values. With projectId
     * null, no project condition or parameter is added.
     */
    public static List loadIDandValueBasedOnCategoryAndProject(Session session, String domainCategoryId, Long projectId, Long issueId) throws HibernateException {
        final StringBuffer queryStr = new StringBuffer("select d.id,d.domainValue from com.tcs.stest.base.entity.DomainValues d " +
                "where lower(d.category.domainCategoryId) = lower(:domainCategoryId)");
        // issueId is unboxed for the comparison with -1, so it must be non-null whenever projectId
        // is set.
        if (
                projectId != null && issueId == -1){//issue create
            queryStr.append(" and ((d.project is null and d.domainId =:ISSUE_STATUS_OPEN) or d.project.id =:projectId)");
        }else if(projectId != null && issueId != -1){//issue edit
            queryStr.append(" and (d.project is null or d.project.id=:projectId) ");
        }
        queryStr.append("  and (d.deleteFlag <> 'Y' or d.deleteFlag is null) order by d.sequence, d.domainValue ");
        LOGGER.debug("Query String "+queryStr.toString());
        final Query query = session.createQuery(queryStr.toString());
        query.setParameter("domainCategoryId", domainCategoryId);
        // The binding branches mirror the text branches above, so each placeholder present in the
        // query is bound and none that is absent.
        if(projectId != null && issueId == -1)
        {
            query.setParameter("projectId", projectId);
            query.setParameter("ISSUE_STATUS_OPEN", "ISSUE_STATUS_OPEN");
        }
        else if(projectId != null){
            query.setParameter("projectId", projectId);
        }
        query.setCacheable(true);
        return query.list();
    }

    /**
     * Lists or counts a project's Open or On Hold issues linked to one entity. Only one entity
     * narrows the result, checked in the order task, acceptance test, backlog: with both taskId
     * and backlogId set, only the task is used. With all three null, only the status and project
     * tests apply.
     */
    public static List getOpenPendingIssuesForEntity(Session session, Long backlogId, Long taskId, Long accTestId, Long projectId, CustomFieldQueryVO customFieldQueryVO, IssuesQueryVO queryVO, Boolean isCountQuery) throws HibernateException {

        StringBuffer queryBuffer = null;

        if (isCountQuery) {
            queryBuffer = new StringBuffer("select count(DISTINCT i.issue_id) ");
        }else{
            queryBuffer = new StringBuffer(
                    "select i.id as issuePk, i.issue_id as issueId, ");
            queryBuffer.append("i.summary as issueSummary, i.description issDescription, ");

            queryBuffer.append(" statusDV.id as status_pk, statusDV.domain_value as issueStatus,statusDV.color_code as statusColor, ");
            queryBuffer.append(" severityDV.id as severity_pk , severityDV.domain_value as issueSeverity , severityDV.color_code as severityColor , ");
            queryBuffer.append("repUser.id as repUserFk, repUser.user_id as repUserId, repUser.name as repUserName, ");
            queryBuffer.append("resUser.id as resUserFk, resUser.user_id as resUserId, resUser.name as resUserName, ");
            queryBuffer.append("issOwn.id as issOwnerFk, issOwn.user_id as ownerId, issOwn.name as ownerName, ");
            queryBuffer.append("i.reported_on as reportedOn, i.resolved_on as resolvedOn, i.resolution_comments as resComments, ");
            queryBuffer.append("i.project_fk as issProjectFk ");
            if (customFieldQueryVO.getSelectClause() != null){
                queryBuffer.append(customFieldQueryVO.getSelectClause());
            }
        }

        queryBuffer.append(" from issue i ");
        queryBuffer.append(" join DOMAIN_VALUES statusDV on i.status_fk = statusDV.id ");
        queryBuffer.append(" left outer join DOMAIN_VALUES severityDV on i.severity_fk = severityDV.id ");
        queryBuffer.append(" left outer join app_user issOwn on issOwn.id = i.owner_fk ");
        queryBuffer.append(" left outer join app_user repUser on repUser.id = i.reported_by_fk ");
        queryBuffer.append(" left outer join app_user resUser on resUser.id = i.resolved_by_fk ");
        queryBuffer.append(" left join task2issue ti on ti.issue_fk = i.id  ");
        queryBuffer.append(" left join task tk on tk.id = ti.task_fk  ");

        queryBuffer.append(" left join acceptance_test2issue ai on ai.issue_fk = i.id ");
        queryBuffer.append(" left join acceptance_test at on at.id =ai.acceptance_test_fk   ");

        queryBuffer.append(" left join backlog2issue bi on i.id = bi.issue_fk  ");
        queryBuffer.append(" left join backlog b on b.id = bi.backlog_fk ");

        if (customFieldQueryVO.getJoinClause() != null){
            queryBuffer.append(customFieldQueryVO.getJoinClause());
        }

        //Add where condition to return open and onhold issues
        queryBuffer.append(" where ");
        // The two status tests are bracketed so that the entity and project conditions joined with
        // ' and ' apply to both.
        queryBuffer.append(" (i.status_fk = (select d.id from domain_values d join domain_values_category dc on dc.id = d.category_fk "+
                "where dc.domain_category_id = 'ISSUE_STATUS' and d.domain_value = 'Open') ");
        queryBuffer.append(" or i.status_fk = (select d.id "+
                " from domain_values d join domain_values_category dc on dc.id = d.category_fk " +
                "where dc.domain_category_id = 'ISSUE_STATUS' and d.domain_value = 'On Hold')) ");

        if(taskId!=null){
            queryBuffer.append(" and tk.id = :taskPk ");
        }else if(accTestId!=null){
            queryBuffer.append(" and at.id = :accTestPk ");
        }else if(backlogId!=null){
            queryBuffer.append("  and (tk.backlog_fk= :backlogPk  or b.id = :backlogPk or at.backlog_fk = :backlogPk) ");
        }

        queryBuffer.append("  and i.project_fk = :projectId");

        final Query query = getQuery(session, queryBuffer, queryVO, isCountQuery);

        // Follows the same order as the tests above, so the one placeholder written is the one
        // bound.
        if(taskId!=null){
            query.setParameter("taskPk", taskId);
        }else if(accTestId!=null){
            query.setParameter("accTestPk", accTestId);
        }else if(backlogId!=null){
            query.setParameter("backlogPk", backlogId);
        }

        query.setParameter("projectId", projectId);

        final List list = query.list();
        LOGGER.debug(">list : "+list);
        return list;
    }


    /**
     * Lists or counts a project's issues linked directly to one sprint through sprint2issue.
     * Unlike getAllSprintIssues, it does not follow backlogs, acceptance tests or tasks. Start
     * index and page size are applied again after getQuery, with the same values.
     */
    public static List getAllIssuesforSprint(final Session session, final Long projectfk, final Long sprintPk, final CustomFieldQueryVO customFieldQueryVO, final IssuesQueryVO issuesQueryVO , final Boolean isCountQuery) {

        StringBuffer queryBuffer = null;
        if (isCountQuery) {
            queryBuffer = new StringBuffer("select count(DISTINCT i.issue_id) ");
        } else{
            queryBuffer = new StringBuffer("select i.id as issuePk, i.issue_id as issueId, ");
            queryBuffer.append("i.summary as issueSummary, i.description issDescription, ");

            queryBuffer.append(" statusDV.id as status_pk, statusDV.domain_value as issueStatus,statusDV.color_code as statusColor, ");
            queryBuffer.append(" severityDV.id as severity_pk , severityDV.domain_value as issueSeverity , severityDV.color_code as severityColor , ");
            queryBuffer.append("repUser.id as repUserFk, repUser.user_id as repUserId, repUser.name as repUserName, ");
            queryBuffer.append("resUser.id as resUserFk, resUser.user_id as resUserId, resUser.name as resUserName, ");
            queryBuffer.append("issOwn.id as issOwnerFk, issOwn.user_id as ownerId, issOwn.name as ownerName, ");
            queryBuffer.append("i.reported_on as reportedOn, i.resolved_on as resolvedOn, i.resolution_comments as resComments, ");
            queryBuffer.append("i.project_fk as issProjectFk ");
            if (customFieldQueryVO.getSelectClause() != null){
                queryBuffer.append(customFieldQueryVO.getSelectClause());
            }
        }

        queryBuffer.append(" from issue i ");
        queryBuffer.append(" join DOMAIN_VALUES statusDV on i.status_fk = statusDV.id ");
        queryBuffer.append(" left outer join DOMAIN_VALUES severityDV on i.severity_fk = severityDV.id ");
        queryBuffer.append(" left outer join app_user issOwn on issOwn.id = i.owner_fk ");
        queryBuffer.append(" left outer join app_user repUser on repUser.id = i.reported_by_fk ");
        queryBuffer.append(" left outer join app_user resUser on resUser.id = i.resolved_by_fk ");

        queryBuffer.append("  left join sprint2issue bi on i.id = bi.issue_fk ");
        queryBuffer.append("  left join phase b on b.id = bi.sprint_fk  ");

        if (customFieldQueryVO.getJoinClause() != null){
            queryBuffer.append(customFieldQueryVO.getJoinClause());
        }
        // Testing sprint_fk in the where clause drops rows with no sprint link, so the left join
        // behaves as an inner join.
        queryBuffer.append("  where bi.sprint_fk = :sprint_fk ");
        queryBuffer.append(" and i.project_fk = :projectId ");


        final Query query = getQuery(session, queryBuffer, issuesQueryVO , isCountQuery);

        if (issuesQueryVO.getStartIndex() != null){
            final int startIndex = issuesQueryVO.getStartIndex();
            query.setFirstResult(startIndex);
        }

        if (issuesQueryVO.getPageSize() != null){
            final int pageSize = issuesQueryVO.getPageSize();
            query.setMaxResults(pageSize);
        }

        query.setParameter("projectId", projectfk);
        query.setParameter("sprint_fk", sprintPk);

        final List list = query.list();

        return list;
    }
}
