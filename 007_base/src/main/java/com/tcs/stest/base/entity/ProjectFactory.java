/*
 * Static helpers that read and set up project records through a Hibernate Session, in three
 * groups. Lookup methods run fixed HQL or native SQL and return entities, flags or raw rows. The
 * list and count methods build HQL from a QueryVO: appendFilterByClause writes named-parameter
 * placeholders into the where text, and setQueryParameters must then be run on the same filter map
 * against the created Query so every placeholder gets bound. The remaining methods pack arguments
 * into a GenericVO and hand it to an anonymous CustomWork, which calls one database function on
 * the session's JDBC connection through "select fn(?)". The only state shared across calls is the
 * logger.
 */
package com.tcs.stest.base.entity;

import com.tcs.stest.base.service.ProjectServiceBeanImpl;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;
import com.tcs.stest.base.vo.QueryVO;

import java.sql.Array;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.type.StandardBasicTypes;

/**
 * Factory class for manipulating Project objects from a given DAO source.
 * 
 *
 */
public abstract class ProjectFactory {

    /**
     * Shared by every static method below. Mostly used at debug level to print the generated query
     * text.
     */
    private static final StestLogger LOGGER = StestLogger.getLogger(ProjectFactory.class.getName());

    /**
     * Use this method to create a new Project object instance.
     * 
     * @return Project
     */
    public static Project create(String name) {
        // Only the name is set. Nothing is saved here, so the instance stays transient until a
        // caller persists it through a session.
        Project object = new ProjectImpl();

        object.setName(name);
        return object;
    }

    /**
     * Use this method to load an existing Project object from the database.
     * 
     * @param session
     * @param id
     * @return Project
     * @throws HibernateException
     */

    public static Project findByPrimaryKey(Session session, Long id) throws HibernateException {
        // Hibernate's load may return an uninitialised proxy without reading the row. A missing id
        // then surfaces as an ObjectNotFoundException on first property access rather than as a
        // null return.
        Project object = (Project) session.load(ProjectImpl.class, id);

        return object;
    }

    /**
     * finds out project
     * 
     * @param session
     * @param projectId
     * @return project
     * @throws HibernateException
     */
    public static Project getProjectByProjectId(Session session, String projectId) throws HibernateException {
        // The match ignores case on both sides, so "ABC" and "abc" find the same project.
        // uniqueResult returns null when nothing matches and throws NonUniqueResultException if
        // more than one row matches.
        final Query query = session.createQuery("from com.tcs.stest.base.entity.Project p where lower(p.projectId)=lower(:projectId)");
        query.setParameter("projectId", projectId);
        return (Project) query.uniqueResult();
    }

    /**
     * Method to get the count whether the project is a traditional workspace
     * project or not.
     * 
     * @param session
     * @param projectId
     * @return
     * @throws HibernateException
     */
    public static List getIsTraditionalWorkspaceProject(Session session, Long projectId) throws HibernateException {
        // This is native SQL over the project table joined to domain_values through profile_fk.
        // Each row is an Object[] of id, name and project_id. A non-empty list means the project
        // exists, is not deleted and carries the traditional profile.
        StringBuffer queryStr = new StringBuffer("select p.id,p.name,p.project_id from project p ");
        queryStr.append("join domain_values d on d.id = p.profile_fk ");
        queryStr.append("where p.id =:projectId and p.delete_flag = 'N' ");
        queryStr.append("and d.domain_id =:traditionalProfile ");
        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameter("projectId", projectId);
        query.setParameter("traditionalProfile", "TRADITIONAL_ALM_PROFILE");
        List list = query.list();
        return list;
    }

    /**
     * Method to get the count whether the project is a Agile workspace project
     * or not.
     * 
     * @param session
     * @param projectId
     * @return
     * @throws HibernateException
     */
    public static List getIsAgileWorkspaceProject(Session session, Long projectId) throws HibernateException {
        // Same shape as the traditional check, but the profile may be either of two domain ids. A
        // matching project therefore yields one row and any other project yields an empty list.
        StringBuffer queryStr = new StringBuffer("select p.id,p.name,p.project_id from project p ");
        queryStr.append("join domain_values d on d.id = p.profile_fk ");
        queryStr.append("where p.id =:projectId and p.delete_flag = 'N' ");
        queryStr.append("and (d.domain_id =:agileProfile or  d.domain_id =:scrumProfile) ");
        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameter("projectId", projectId);
        query.setParameter("agileProfile", "AGILE_ALM_PROFILE");
        query.setParameter("scrumProfile", "SCRUM_MANAGER_PROFILE");
        List list = query.list();
        return list;
    }

    /**
     * method to query total projects
     * 
     * @param session
     * @param currentProjId
     * @param queryVO
     * @param isCountWithoutFilter
     * @return
     * @throws HibernateException
     * @throws Exception
     */
    public static Long getProjectsCount(Session session, Long currentProjId, QueryVO queryVO,
            boolean isCountWithoutFilter) throws HibernateException, Exception {
        // Rows multiply for two reasons: the join to admin mappings gives one row per admin of a
        // project, and the custom-field join gives one per field. count(distinct p) collapses
        // these, so a project with two admins and three custom fields still counts once.
        StringBuffer queryStr = new StringBuffer("select count(distinct p) ");
        queryStr.append("from com.tcs.stest.base.entity.AppUser2ProjectMap a ");
        queryStr.append("join a.project p ");

        // The outer join keeps projects that have no custom fields, and it puts the csf alias in
        // scope for any filter property that refers to it.
        queryStr.append("LEFT OUTER JOIN p.customfields csf ");

        // Only projects reachable through an active admin mapping are counted; mappings flagged
        // deleted are ignored.
        queryStr.append("where a.projectAdminFlag = 'Y' and a.deleteFlag = 'N' ");

        // Portfolio workspaces are left out unless the QueryVO asks to include them.
        if (!queryVO.isIncludePortfolioWS()) {
            queryStr.append(" and p.portfolioProject <> true");
        }

        // When isCountWithoutFilter is true the filter map is ignored, giving the unfiltered
        // total. "1=1" opens the group so that every fragment from appendFilterByClause can begin
        // with " and ". For example, one name filter gives " and (1=1  and lower(p.name) like
        // lower(:pname) ) ".
        if (!isCountWithoutFilter && queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
            queryStr.append(" and (1=1 ");
            appendFilterByClause(queryStr, queryVO.getFilterMap());
            queryStr.append(") ");
        }
        // The current project is excluded from the count when an id is given.
        if (currentProjId != null) {

            queryStr.append(" and ");
            queryStr.append(" p.id !=:currentProjId ");
        }

        final Query query = session.createQuery(queryStr.toString());

        // The parameter is bound only when its placeholder was written above. Hibernate rejects a
        // named parameter that the query does not contain, so these two checks must stay paired.
        if (currentProjId != null) {
            query.setParameter("currentProjId", currentProjId);
        }

        // This condition must match the one that appended the filter text. Otherwise the
        // placeholders would be left unbound, or parameters would be set that the query lacks.
        if (!isCountWithoutFilter && queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
            setQueryParameters(session, query, queryVO);
        }

        // A count query returns a single numeric value. It is converted to Long through its string
        // form.
        return new Long(query.uniqueResult().toString());
    }

    /**
     * method to getArchive Projects
     * 
     * @param session
     * @param currentProjId
     * @param queryVO
     * @return
     * @throws HibernateException
     * @throws Exception
     */
    public static Collection getArchiveProjects(Session session, Long currentProjId, QueryVO queryVO)
            throws HibernateException, Exception {
        // The subquery narrows the result to projects that have at least one ArchiveProjectDetails
        // row. Because lower(p.name) is selected too, each element of the result is an Object[] of
        // the Project and its lower-cased name.
        StringBuffer queryStr = new StringBuffer(
                "select distinct p,lower(p.name) from com.tcs.stest.base.entity.AppUser2ProjectMap a join a.project p where p.id in (select distinct arc.project.id from com.tcs.stest.base.entity.ArchiveProjectDetails arc");
        // The admin-mapping conditions follow the closing parenthesis of the IN subquery that
        // opened in the string above.
        queryStr.append(") and a.projectAdminFlag = 'Y' and a.deleteFlag = 'N' ");
        if (!queryVO.isIncludePortfolioWS()) {
            queryStr.append(" and p.portfolioProject <> true");
        }
        // Unlike the count variants, filters always apply here when the map is non-empty.
        if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
            queryStr.append(" and (1=1 ");
            appendFilterByClause(queryStr, queryVO.getFilterMap());
            queryStr.append(") ");
        }

        if (currentProjId != null) {

            queryStr.append(" and ");
            queryStr.append("  p.id !=:currentProjId ");
        }

        Query query = session.createQuery(queryStr.toString());

        if (currentProjId != null) {
            query.setParameter("currentProjId", currentProjId);
        }

        // Binding follows the same condition used to append the filter text, so placeholders and
        // values stay in step.
        if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
            setQueryParameters(session, query, queryVO);
        }

        // The QueryVO supplies paging. startIndex is the zero-based first row and pageSize caps
        // the row count; with startIndex 20 and pageSize 10, rows 21 to 30 are returned.
        query.setFirstResult(queryVO.getStartIndex());
        query.setMaxResults(queryVO.getPageSize());

        LOGGER.debug(query.getQueryString());
        return query.list();
    }

    /**
     * method to get total active projects list
     * 
     * @param session
     * @param currentProjId
     * @param queryVO
     * @param projGrid
     * @return
     * @throws HibernateException
     * @throws Exception
     */
    public static Collection getProjects(Session session, Long currentProjId, QueryVO queryVO, boolean projGrid)
            throws HibernateException, Exception {
        // lower(p.name) is selected alongside p so that "order by lower(p.name)" is allowed
        // together with distinct, since databases such as PostgreSQL require ORDER BY expressions
        // to appear in a DISTINCT select list. Each element is Object[] {Project, lower-cased
        // name}.
        StringBuffer queryStr = new StringBuffer(" select distinct p, lower(p.name) ");
        queryStr.append("from com.tcs.stest.base.entity.AppUser2ProjectMap a ");
        queryStr.append("join a.project p ");

        queryStr.append("LEFT OUTER JOIN p.customfields csf ");

        // Only active admin mappings lead to a project, and distinct removes the repeats caused by
        // several admins or custom fields.
        queryStr.append("where a.projectAdminFlag = 'Y' and a.deleteFlag = 'N' ");
        if (!queryVO.isIncludePortfolioWS()) {
            queryStr.append(" and p.portfolioProject <> true ");
        }

        if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
            queryStr.append(" and (1=1 ");
            appendFilterByClause(queryStr, queryVO.getFilterMap());
            queryStr.append(") ");
        }
        // The ":currentProjId" placeholder written here is bound near the end, after pagination.
        // Order does not matter, as long as it is bound before list().
        if (currentProjId != null) {
            queryStr.append(" and ");
            queryStr.append(" p.id != :currentProjId ");
        }
        LOGGER.debug("sortBy clause::" + queryVO.getSortBy());
        // For non-grid callers, archived projects are dropped: a null or 'N' archive flag counts
        // as not archived. Grid callers see archived projects too.
        if (!projGrid) {
            queryStr.append(" and (p.archivedProject IS  NULL or  p.archivedProject ='N' )");
        }
        // A caller-supplied sort replaces the default ordering by case-insensitive name. The text
        // of sortBy is added by BaseUtilities.appendSortByClause.
        if (queryVO.getSortBy() != null) {

            BaseUtilities.appendSortByClause(queryStr, queryVO.getSortBy());
        } else {
            queryStr.append(" order by lower(p.name) ");
        }
        LOGGER.debug("queryStr.toString() " + queryStr.toString());
        final Query query = session.createQuery(queryStr.toString());
        LOGGER.debug("queryVO.getFilterMap() " + queryVO.getFilterMap());
        // Binding must cover exactly the placeholders appendFilterByClause wrote for the same map,
        // so both read queryVO's filter map.
        if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
            LOGGER.debug("queryVO.getFilterMap() inside" + queryVO.getFilterMap());
            setQueryParameters(session, query, queryVO);
        }
        // Paging applies only in grid mode; other callers receive every matching row.
        if (projGrid) {
            query.setFirstResult(queryVO.getStartIndex());
            query.setMaxResults(queryVO.getPageSize());
        }
        if (currentProjId != null) {

            query.setParameter("currentProjId", currentProjId);
        }

        LOGGER.debug(query.getQueryString());
        return query.list();
    }

    /**
     * method to getArchiveProjects
     * 
     * @param session
     * @param currentProjId
     * @param queryVO
     * @param isCountWithoutFilter
     * @return
     * @throws HibernateException
     * @throws Exception
     */
    public static Long getArchiveProjectsCount(Session session, Long currentProjId, QueryVO queryVO,
            boolean isCountWithoutFilter) throws HibernateException, Exception {
        // This is the count counterpart of getArchiveProjects: projects with an archive-details
        // row and an active admin mapping, counted once each. Setting isCountWithoutFilter skips
        // the filter map.
        StringBuffer queryStr = new StringBuffer(
                "select count(distinct p)  from com.tcs.stest.base.entity.AppUser2ProjectMap a join a.project p where p.id in (select distinct arc.project.id from com.tcs.stest.base.entity.ArchiveProjectDetails arc) and a.projectAdminFlag = 'Y' and a.deleteFlag = 'N' ");

        if (!queryVO.isIncludePortfolioWS()) {
            queryStr.append(" and p.portfolioProject <> true ");
        }
        // The filter text and the binding further down use the same condition, so the placeholders
        // and their values always appear together.
        if (!isCountWithoutFilter && queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
            queryStr.append(" and (1=1 ");
            appendFilterByClause(queryStr, queryVO.getFilterMap());
            queryStr.append(") ");
        }

        // When set, the current project is excluded from the count.
        if (currentProjId != null) {

            queryStr.append(" and ");
            queryStr.append("  p.id !=:currentProjId ");
        }

        final Query query = session.createQuery(queryStr.toString());

        if (currentProjId != null) {
            query.setParameter("currentProjId", currentProjId);
        }

        if (!isCountWithoutFilter && queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
            setQueryParameters(session, query, queryVO);
        }

        // The single count value is converted to Long through its string form.
        return new Long(query.uniqueResult().toString());
    }

    /**
     * method to getProjects list w.r.t domain
     * 
     * @param session
     * @param domainId
     * @return
     * @throws HibernateException
     */
    public static List getProjectsByProfileDomainId(Session session, String domainId) throws HibernateException {
        // Rows are Object[] {id, name}, ordered by name, for non-portfolio projects whose profile
        // has the given domain id and which are not archived (null or 'N').
        LOGGER.debug("getProjectsByProfileDomainId");
        final String archiveFlag = "N";
        final Query query = session.createQuery("select p.id ,p.name from "
                + "com.tcs.stest.base.entity.Project p " + "where p.profile.domainId = :domainId "
                + "and (p.archivedProject IS  NULL or p.archivedProject=:archiveFlag) "
                + "and p.portfolioProject <> true order by p.name");
        query.setParameter("domainId", domainId);
        // The 'N' archive flag is bound as a parameter here, whereas the list queries write it as
        // a literal.
        query.setParameter("archiveFlag", archiveFlag);
        return query.list();
    }

    /**
     * to get All Projects List where profile Modules are same
     * 
     * @param session
     * @param currentProjId
     * @param profileIdCSV
     * @return
     * @throws HibernateException
     * @throws Exception
     * 
     */
    public static Collection getProjectsByProfileModule(Session session, Long currentProjId, String profileIdCSV)
            throws HibernateException, Exception {

        if (profileIdCSV != null) {
            StestUtilities.convertToLong(profileIdCSV);
        }

        // distinct works on the id/name columns. lower(p.name) is selected so that the ordering
        // below is allowed with distinct.
        StringBuffer queryStr = new StringBuffer(
                " select distinct p.id, p.name, lower(p.name) from com.tcs.stest.base.entity.AppUser2ProjectMap a join a.project p where a.projectAdminFlag = 'Y' and a.deleteFlag = 'N' and p.portfolioProject <> true ");

        // profileIdCSV is placed into the IN list as text, so it is expected to be comma-separated
        // ids. For example, "3,7" gives "p.profile.id in (3,7)". A null value gives "in (null)",
        // which matches no row.
        queryStr.append(" and p.profile.id in (" + profileIdCSV + ") ");
        queryStr.append(" and ");
        // The exclusion is unconditional here, so currentProjId is always bound below.
        queryStr.append("  p.id !=:currentProjId ");
        queryStr.append(" order by lower(p.name) ");

        Query query = session.createQuery(queryStr.toString());
        query.setParameter("currentProjId", currentProjId);

        LOGGER.debug(query.getQueryString());
        // Each element is Object[] {id, name, lower-cased name}.
        return query.list();

    }

    /**
     * appends the where clause for the given filter map to the query
     * 
     * @param queryBuffer
     * @param filterMap
     */
    public static void appendFilterByClause(StringBuffer queryBuffer, Map filterMap) {

        // filterMap maps a property path in the query (for example "p.name") to an inner map with
        // "type", "value" and, optionally, "comparison" and "multi". Each entry adds one " and
        // ..." fragment. The placeholder names written here must equal those setQueryParameters
        // binds, so the naming rules in the two methods have to change together.
        if (filterMap != null && !filterMap.isEmpty()) {
            Iterator itr = filterMap.keySet().iterator();
            String filterByProperty = null;
            String filterType = null;
            Map innerMap = null;
            String[] filterValueArr = null;

            while (itr.hasNext()) {
                filterByProperty = (String) itr.next();
                // Each inner map is expected to be present and to be a Map; a key without one
                // fails on the next line.
                innerMap = (Map) filterMap.get(filterByProperty);
                filterType = (String) innerMap.get("type");
                // List filters carry a String[] of values. These become one parenthesised group,
                // with the property compared to each value in turn.
                if ("list".equals(filterType)) {
                    LOGGER.debug(" type list");

                    String filterComparison = (innerMap.get("comparison") != null) ? (String) innerMap
                            .get("comparison") : null;

                    LOGGER.debug("filterComparison " + filterComparison);

                    // An empty array skips the loop, so nothing is appended for this key and the
                    // filter has no effect.
                    filterValueArr = (String[]) innerMap.get("value");
                    int length = filterValueArr.length;
                    for (int i = 0; i < length; i++) {
                        LOGGER.debug(" filterValueArr[" + i + "] = " + filterValueArr[i]);
                        // The group opens before the first value and closes after the last one
                        // (see below), so a single value yields " and ( cond ) ".
                        if (i == 0) {
                            queryBuffer.append(" and ( ");
                        }

                        // Without "multi", each value gets a placeholder named from the project
                        // alias map entry with dots removed plus "_" and the index. If the map
                        // gives "a.b" for this key, values two and three become ":ab_1" and
                        // ":ab_2". A key missing from that map throws NullPointerException at
                        // replace.
                        if (innerMap.get("multi") == null) {
                            if ("ne".equalsIgnoreCase(filterComparison)) {

                                // null value condition added for not equal
                                // comparison

                                queryBuffer.append("(" + filterByProperty + " <> :"
                                        + ((String) ProjectServiceBeanImpl.PROJ_DB_COL_ALIAS_TO_NAME_MAP
                                                .get(filterByProperty)).replace(".", "") + "_" + i);

                                // With "ne", a row passes when the property differs from the value
                                // or is null. With two values the result is "(x <> :v_0 OR x IS
                                // NULL) and (x <> :v_1 OR x IS NULL)", so a row must differ from
                                // every value.
                                queryBuffer.append(" OR " + filterByProperty + " IS NULL)");

                            } else {
                                // An equality term; the "or" joiner added below makes the group
                                // match any of the listed values.
                                queryBuffer
                                        .append(filterByProperty
                                                + " = :"
                                                + ((String) ProjectServiceBeanImpl.PROJ_DB_COL_ALIAS_TO_NAME_MAP
                                                        .get(filterByProperty)).replace(".", "") + "_" + i);
                            }
                        } else {
                            // single quotes are doubled so the value stays inside the literal
                            if ("ne".equalsIgnoreCase(filterComparison)) {
                                // With "multi", the property holds a comma-separated list, and the
                                // value is written inline instead of as a parameter. Commas are
                                // added around both sides so that whole items are compared. Stored
                                // "a,b" becomes ",a,b,", which is like "%,b,%" but not like
                                // "%,ab,%".
                                queryBuffer.append("','||" + filterByProperty + "||',' not like '%,"
                                        + String.valueOf(filterValueArr[i]).replace("'", "''") + ",%'");
                            } else {
                                queryBuffer.append("','||" + filterByProperty + "||',' like '%,"
                                        + String.valueOf(filterValueArr[i]).replace("'", "''") + ",%'");
                            }
                        }

                        // Terms are joined with "and" for "ne", so every exclusion must hold, and
                        // with "or" otherwise, so any match is enough.
                        if (i != (length - 1)) {
                            if ("ne".equalsIgnoreCase(filterComparison)) {
                                queryBuffer.append(" and ");
                            } else {
                                queryBuffer.append(" or ");
                            }
                        }
                        if (i == (length - 1)) {
                            queryBuffer.append(" ) ");
                        }
                    }
                } else {
                    // Non-list filters use the property path with dots removed as the parameter
                    // name; "p.name" becomes ":pname". setQueryParameters derives the same name.
                    String queryParamName = filterByProperty.replace(".", "");
                    String filterValueStr = (String) innerMap.get("value");
                    if (filterByProperty.equals("a.appUser.name")) {
                        // For this key, one placeholder is tested against both the user id and the
                        // display name, ignoring case. An empty value instead asks for an empty id
                        // or name and writes no placeholder.
                        if ((filterValueStr != null) && (filterValueStr.isEmpty())) {
                            queryBuffer.append(" and (lower(a.appUser.userId) = '' "
                                    + "or lower(a.appUser.name) = '' ) ");
                        } else {
                            // setQueryParameters binds this value already wrapped in "%", so the
                            // extra '%' here adds nothing. Either way the match is "contains",
                            // ignoring case.
                            queryBuffer.append(" and (lower(a.appUser.userId) like ('%'||lower(:" + queryParamName
                                    + ")||'%') " + "or lower(a.appUser.name) like ('%'||lower(:" + queryParamName
                                    + ")||'%') ) ");
                        }

                    } else // to get all entities having field as null or empty.
                    {
                        // An empty value matches fields whose lower-cased text is exactly '' and
                        // writes no placeholder. setQueryParameters skips binding in the same
                        // case, so the two stay consistent.
                        if ((filterValueStr != null) && (filterValueStr.isEmpty())) {
                            queryBuffer.append(" and lower(" + filterByProperty + ") = '' ");
                        } else {
                            // Both sides are lower-cased, and the bound value carries its own
                            // wildcards. Value "Ab" therefore binds "%Ab%" and matches "xaby".
                            queryBuffer.append(" and lower(" + filterByProperty + ") like lower(:"
                                    + queryParamName + ") ");
                        }

                    }
                }

            } // end of while.
        } // end of if
    }

    /**
     * takes query & query vo as input, & sets the parameters to the query
     * provided
     * 
     * @param session
     * @param query
     * @param queryVO
     */
    public static void setQueryParameters(Session session, Query query, QueryVO queryVO) {
        // This mirrors appendFilterByClause over the same filter map. Placeholders are matched by
        // name, so map iteration order does not matter, but every placeholder written there must
        // receive a value here before the query runs.
        Map filterMap = queryVO.getFilterMap();
        if (filterMap != null && !filterMap.isEmpty()) {
            LOGGER.debug("setQueryParameters " + filterMap);
            Iterator itr = filterMap.keySet().iterator();
            String filterByProperty = null;
            Map innerMap = null;
            String filterType = null;
            String[] filterValueArr = null;
            String filterValueStr = null;
            String queryParamName = null;
            while (itr.hasNext()) {
                filterByProperty = (String) itr.next();
                // As in appendFilterByClause, each key is expected to map to an inner Map with a
                // "type".
                innerMap = (Map) filterMap.get(filterByProperty);
                filterType = (String) innerMap.get("type");
                if ("list".equals(filterType)) {
                    filterValueArr = (String[]) innerMap.get("value");
                    int length = filterValueArr.length;
                    for (int i = 0; i < length; i++) {
                        // Multi-valued list filters were written inline as literals, so they have
                        // no parameters to bind here.
                        if (innerMap.get("multi") == null) {

                            queryParamName = (String) ProjectServiceBeanImpl.PROJ_DB_COL_ALIAS_TO_NAME_MAP
                                    .get(filterByProperty);
                            // The "profile" column compares against a numeric key, so its values
                            // are converted to Long; "12" is bound as 12L. Text that is not
                            // numeric throws NumberFormatException from the Long constructor.
                            if ("profile".equals(queryParamName)) {
                                if (!(filterValueArr[i] == null) && !(filterValueArr[i].isEmpty())) {
                                    query.setParameter(queryParamName.replace(".", "") + "_" + i, new Long(
                                            filterValueArr[i]));
                                } else {
                                    // A null or empty profile value is bound as a null typed LONG,
                                    // because an untyped null gives Hibernate no type to infer.
                                    // Under "=" a null matches no row; under "ne" the "IS NULL"
                                    // half still admits projects that have no profile.
                                    query.setParameter(queryParamName.replace(".", "") + "_" + i, null,
                                            StandardBasicTypes.LONG);
                                }
                            } else {
                                // Other list values are bound as given, with no wildcards, so they
                                // compare exactly with "=" or "<>".
                                query.setParameter(queryParamName.replace(".", "") + "_" + i, filterValueArr[i]);
                            }
                            LOGGER.debug("setting param " + filterByProperty + ":" + filterValueArr[i]);

                        }
                    }
                } else if ("date".equals(filterType)) {
                    filterValueStr = (String) innerMap.get("value");
                    // Empty values are skipped because appendFilterByClause wrote "= ''" without a
                    // placeholder for them.
                    if (!filterValueStr.isEmpty()) {
                        query.setParameter(filterByProperty.replace(".", ""), "%" + filterValueStr + "%");
                    }
                } else {
                    filterValueStr = (String) innerMap.get("value");
                    LOGGER.debug("filterValueStr " + filterValueStr + "filterByProperty" + filterByProperty);
                    if (!filterValueStr.isEmpty()) {

                        // The name derivation here must match appendFilterByClause's
                        // queryParamName, for example "p.name" to "pname". Otherwise Hibernate
                        // would reject an unknown parameter or leave one unbound.
                        query.setParameter(filterByProperty.replace(".", ""), "%" + filterValueStr + "%");
                    }
                }
            }

        }
    }

    /**
     * checks whether def workflow is strict or not
     * 
     * @param session
     * @param projectId
     * @return
     */
    public static Boolean getDefWorkflowStrictByProjectId(Session session, Long projectId) {
        // This returns the project's defWorkflowStrict value, or null when no project has the id.
        Query query = session.createQuery("select proj.defWorkflowStrict from "
                + "com.tcs.stest.base.entity.Project proj where proj.id = :projectId");
        query.setParameter("projectId", projectId);
        // A cacheable query lets Hibernate reuse the result from its query cache, if one is
        // enabled, instead of reading the row again.
        query.setCacheable(true);
        return (Boolean) query.uniqueResult();
    }

    /**
     * checks whether tcase workflow is strict or not
     * 
     * @param session
     * @param projectId
     * @return
     */
    public static Boolean getTcaseWorkflowStrictByProjectId(Session session, Long projectId) {
        // Same pattern as the defect check, for the tcaseWorkflowStrict column. The result is
        // cacheable and null when the project is absent.
        Query query = session.createQuery("select proj.tcaseWorkflowStrict from "
                + "com.tcs.stest.base.entity.Project proj where proj.id = :projectId");
        query.setParameter("projectId", projectId);
        query.setCacheable(true);
        return (Boolean) query.uniqueResult();
    }

    /**
     * checks whether doc workflow is strict or not for a given project
     * 
     * @param session
     * @param projectId
     * @return
     */
    public static Boolean getDocWorkflowStrictByProjectId(Session session, Long projectId) {
        // Same pattern for docWorkflowStrict, and equally cacheable.
        Query query = session.createQuery("select proj.docWorkflowStrict from "
                + "com.tcs.stest.base.entity.Project proj where proj.id = :projectId");
        query.setParameter("projectId", projectId);
        query.setCacheable(true);
        return (Boolean) query.uniqueResult();
    }

    /**
     * getsProject By Name
     * 
     * @param session
     * @param name
     * @return
     * @throws HibernateException
     */
    public static Project getProjectByName(Session session, String name) throws HibernateException {
        // The name is compared case-insensitively. uniqueResult throws if two projects share a
        // name that differs only by case, and returns null when none matches.
        final Query query = session.createQuery("from com.tcs.stest.base.entity.Project p where lower(p.name)=lower(:name)");
        query.setParameter("name", name);
        return (Project) query.uniqueResult();
    }

    /**
     * insert BacklogReqType
     * 
     * @param session
     * @param projectId
     * @throws HibernateException
     * @throws SQLException 
     */
    public static void insertBacklogReqType(Session session, Long projectId) throws HibernateException, SQLException {
        // Each procedure helper below follows the same scheme. Arguments go into a GenericVO,
        // which the anonymous CustomWork reads through getGenericVO() inside execute. doWork runs
        // execute on the session's own JDBC connection, so the function call joins the session's
        // current transaction.
        LOGGER.debug("calling procedure proc_insert_backlog_req_type");

        final GenericVO commonVO = new GenericVO();

        commonVO.setLong1(projectId);

        session.doWork(new CustomWork(commonVO) {
            @Override
            public void execute(Connection conn) throws SQLException {
                CallableStatement cs = null;
                try {
                    // The database function is invoked with a SELECT, and its result set is
                    // ignored.
                    cs = conn.prepareCall("select proc_insert_backlog_req_type(?) ");
                    // A null projectId fails here with NullPointerException at longValue(). That
                    // exception is not a SQLException, so it passes the catch unchanged.
                    cs.setLong(1, getGenericVO().getLong1().longValue());
                    cs.executeQuery();
                } catch (SQLException ex) {
                    // Only the message is kept; the original SQLException, with its SQLState and
                    // cause, is not attached to the RuntimeException the caller receives.
                    throw new RuntimeException(ex.getMessage());
                } finally {
                    // The statement is closed even when the call fails. The connection is left
                    // open because it belongs to the session.
                    if (cs != null)
                        cs.close();
                }
            }
        });
    }

    /**
     * to create process, status , domain master data
     * 
     * @param session
     * @param projectId
     * @param profileModulesStr
     * @throws HibernateException
     * @throws SQLException 
     */
    public static void insertMasterDataForRoleAndDomainValue(Session session, Long projectId, String profileModulesStr)
            throws HibernateException, SQLException {
        // Only the project id and the profile modules string reach the database function. The VO
        // slots are independent, so the order in which they are filled does not matter.
        LOGGER.debug("calling procedure proc_insert_master");

        final GenericVO commonVO = new GenericVO();

        commonVO.setString1(profileModulesStr);
        commonVO.setLong1(projectId);

        session.doWork(new CustomWork(commonVO) {
            @Override
            public void execute(Connection conn) throws SQLException {
                CallableStatement cs = null;
                try {
                    // The order is id first, then modules text, matching the two placeholders.
                    cs = conn.prepareCall("select proc_insert_master(?, ?) ");
                    cs.setLong(1, getGenericVO().getLong1().longValue());
                    cs.setString(2, getGenericVO().getString1());
                    cs.executeQuery();
                } catch (SQLException ex) {
                    throw new RuntimeException(ex.getMessage());
                } finally {
                    if (cs != null)
                        cs.close();
                }
            }
        });
    }

    /**
     * link custom fields to process steps
     * 
     * @param session
     * @param projectId
     * @throws HibernateException
     * @throws SQLException 
     */
    public static void linkCustomFieldsToProcessStep(Session session, Long projectId) throws HibernateException,
            SQLException {
        // This runs the step/custom-field linking function for one project, with the same VO and
        // error handling as the other single-id helpers.
        LOGGER.debug("calling procedure proc_link_step_custom_field(project_pk bigint)");

        final GenericVO commonVO = new GenericVO();

        commonVO.setLong1(projectId);

        session.doWork(new CustomWork(commonVO) {
            @Override
            public void execute(Connection conn) throws SQLException {
                CallableStatement cs = null;
                try {
                    // The result of the SELECT-style call is discarded; only its side effects in
                    // the database matter.
                    cs = conn.prepareCall("select proc_link_step_custom_field(?) ");
                    cs.setLong(1, getGenericVO().getLong1().longValue());
                    cs.executeQuery();
                } catch (SQLException ex) {
                    throw new RuntimeException(ex.getMessage());
                } finally {
                    if (cs != null)
                        cs.close();
                }
            }
        });
    }

    /**
     * Load always default entries to project
     * 
     * @param session
     * @param projectId
     * @throws HibernateException
     * @throws SQLException 
     */
    public static void insertCustomStepStatusMasterDataForProject(Session session, Long projectId)
            throws HibernateException, SQLException {

        // This calls the function that loads default master rows for the project. Unlike its
        // neighbours, it logs nothing before the call.
        final GenericVO commonVO = new GenericVO();

        commonVO.setLong1(projectId);

        session.doWork(new CustomWork(commonVO) {
            @Override
            public void execute(Connection conn) throws SQLException {
                CallableStatement cs = null;
                try {
                    cs = conn.prepareCall("select proc_insert_always_default_master(?)");
                    cs.setLong(1, getGenericVO().getLong1().longValue());
                    cs.executeQuery();
                } catch (SQLException ex) {
                    throw new RuntimeException(ex.getMessage());
                } finally {
                    if (cs != null)
                        cs.close();
                }
            }
        });
    }

    /**
     * copies all roles and domain value from source project to target project
     * 
     * @param session
     * @param sourceProjectId
     * @param targetProjectId
     * @param isFromBacklogModule
     * @param profileModulesStr
     * @throws HibernateException
     * @throws SQLException 
     */
    public static void copyMasterDataFromSrcProject(Session session, Long sourceProjectId, Long targetProjectId,
            Boolean isFromBacklogModule, String profileModulesStr) throws HibernateException, SQLException {
        // Source and target ids, the backlog flag and the modules string travel in separate VO
        // slots and go to the function in that order.
        LOGGER.debug("calling procedure proc_copy_master");

        final GenericVO commonVO = new GenericVO();

        commonVO.setLong1(sourceProjectId);

        commonVO.setLong2(targetProjectId);

        commonVO.setBoolean1(isFromBacklogModule);

        commonVO.setString1(profileModulesStr);

        session.doWork(new CustomWork(commonVO) {
            @Override
            public void execute(Connection conn) throws SQLException {
                CallableStatement cs = null;
                try {
                    cs = conn.prepareCall("select proc_copy_master(?,?,?,?) ");
                    cs.setLong(1, getGenericVO().getLong1().longValue());
                    cs.setLong(2, getGenericVO().getLong2().longValue());
                    // The Boolean is unboxed first, so a null isFromBacklogModule throws
                    // NullPointerException. setObject lets the driver pick the SQL boolean type.
                    cs.setObject(3, Boolean.valueOf(getGenericVO().getBoolean1().booleanValue()));
                    cs.setString(4, getGenericVO().getString1());
                    cs.executeQuery();
                } catch (SQLException ex) {
                    throw new RuntimeException(ex.getMessage());
                } finally {
                    if (cs != null)
                        cs.close();
                }
            }
        });
    }

    /**
     * create entities for the project
     * 
     * @param session
     * @param projectId
     * @param loadDefaults
     * @param profileStr
     * @throws HibernateException
     * @throws SQLException 
     */
    public static void create_entities_for_project(Session session, Long projectId, Boolean loadDefaults,
            String profileStr) throws HibernateException, SQLException {
        // The loadDefaults flag and profile text are passed to the analytics creation function
        // along with the project id.
        LOGGER.debug("calling procedure create_entities_for_project");

        final GenericVO commonVO = new GenericVO();

        commonVO.setLong1(projectId);

        commonVO.setBoolean1(loadDefaults);

        commonVO.setString1(profileStr);

        session.doWork(new CustomWork(commonVO) {
            @Override
            public void execute(Connection conn) throws SQLException {
                CallableStatement cs = null;
                try {
                    cs = conn.prepareCall("select ana_create_project_stm(?,?,?) ");
                    cs.setLong(1, getGenericVO().getLong1().longValue());
                    // A null loadDefaults throws NullPointerException at booleanValue() before the
                    // database is called.
                    cs.setObject(2, Boolean.valueOf(getGenericVO().getBoolean1().booleanValue()));
                    // The profile text goes through setObject, so the driver infers its SQL type
                    // from the String.
                    cs.setObject(3, getGenericVO().getString1());
                    cs.executeQuery();
                } catch (SQLException ex) {
                    throw new RuntimeException(ex.getMessage());
                } finally {
                    if (cs != null)
                        cs.close();
                }
            }
        });
    }

    /**
     * create new sequences for the new project
     * 
     * @param session
     * @param projectId
     * @param profileStr
     * @throws HibernateException
     * @throws SQLException 
     */
    public static void createNewSequencesForProject(Session session, Long projectId, String profileStr)
            throws HibernateException, SQLException {
        // Per-project sequences are created by a database function that receives the id and
        // profile text.
        LOGGER.debug("calling procedure createNewSequencesForProject");

        final GenericVO commonVO = new GenericVO();

        commonVO.setLong1(projectId);

        commonVO.setString1(profileStr);

        session.doWork(new CustomWork(commonVO) {
            @Override
            public void execute(Connection conn) throws SQLException {
                CallableStatement cs = null;
                try {
                    cs = conn.prepareCall("select proc_create_new_sequences_for_project(?,?) ");
                    cs.setLong(1, getGenericVO().getLong1().longValue());
                    cs.setObject(2, getGenericVO().getString1());
                    cs.executeQuery();
                } catch (SQLException ex) {
                    throw new RuntimeException(ex.getMessage());
                } finally {
                    if (cs != null)
                        cs.close();
                }
            }
        });
    }

    /**
     * creates view & cube definition for the given project
     * 
     * @param session
     * @param projectId
     * @param profileStr
     * @throws HibernateException
     * @throws SQLException 
     */
    public static void create_default_views_for_project(Session session, Long projectId, String profileStr)
            throws HibernateException, SQLException {
        // Default views and cubes are created for the project, with the profile text passed as the
        // second argument.
        LOGGER.debug("calling procedure create_default_views_for_project");

        final GenericVO commonVO = new GenericVO();

        commonVO.setLong1(projectId);

        commonVO.setString1(profileStr);

        session.doWork(new CustomWork(commonVO) {
            @Override
            public void execute(Connection conn) throws SQLException {
                CallableStatement cs = null;
                try {
                    // Apart from the function name, this matches create_views_for_project below;
                    // that variant calls the function whose name says it leaves out custom fields.
                    cs = conn.prepareCall("select ana_create_default_views_cubes(?,?) ");
                    cs.setLong(1, getGenericVO().getLong1().longValue());
                    cs.setObject(2, getGenericVO().getString1());
                    cs.executeQuery();
                } catch (SQLException ex) {
                    throw new RuntimeException(ex.getMessage());
                } finally {
                    if (cs != null)
                        cs.close();
                }
            }
        });
    }

    /**
     * insert calendar records for the new project
     * 
     * @param session
     * @param projectId
     * @throws HibernateException
     * @throws SQLException 
     */
    public static void insertCalendarRecordForNewProject(Session session, Long projectId) throws HibernateException,
            SQLException {
        // Calendar rows for a new project are inserted by a database function keyed only on the
        // project id.
        LOGGER.debug("calling procedure proc_insert_calendar_records_to_new_projects");

        final GenericVO commonVO = new GenericVO();

        commonVO.setLong1(projectId);

        session.doWork(new CustomWork(commonVO) {
            @Override
            public void execute(Connection conn) throws SQLException {
                CallableStatement cs = null;
                try {
                    cs = conn.prepareCall("select proc_insert_calendar_records_to_new_projects(?) ");
                    cs.setLong(1, getGenericVO().getLong1().longValue());
                    cs.executeQuery();
                } catch (SQLException ex) {
                    throw new RuntimeException(ex.getMessage());
                } finally {
                    if (cs != null)
                        cs.close();
                }
            }
        });
    }

    /**
     * create views without custom fields(for dimension & facts)
     * 
     * @param session
     * @param projectId
     * @param profileStr
     * @throws HibernateException
     * @throws SQLException 
     */
    public static void create_views_for_project(Session session, Long projectId, String profileStr)
            throws HibernateException, SQLException {
        // Creates the dimension and fact views through the function variant whose name says it
        // excludes custom fields, passing the id and profile text.
        LOGGER.debug("calling procedure create_default_views_for_project_without_cust_fld");

        final GenericVO commonVO = new GenericVO();

        commonVO.setLong1(projectId);

        commonVO.setString1(profileStr);

        session.doWork(new CustomWork(commonVO) {
            @Override
            public void execute(Connection conn) throws SQLException {
                CallableStatement cs = null;
                try {
                    cs = conn.prepareCall("select ana_create_default_views_cubes_without_cust_flds(?,?) ");
                    cs.setLong(1, getGenericVO().getLong1().longValue());
                    cs.setObject(2, getGenericVO().getString1());
                    cs.executeQuery();
                } catch (SQLException ex) {
                    throw new RuntimeException(ex.getMessage());
                } finally {
                    if (cs != null)
                        cs.close();
                }
            }
        });
    }

    /**
     * copy global permissions from source project to target project
     * 
     * @param session
     * @param sourceProjectId
     * @param targetProjectId
     * @throws HibernateException
     * @throws SQLException 
     */
    public static void copyGlobalPermissionsFromSourceProject(Session session, Long sourceProjectId, Long targetProjectId)
            throws HibernateException, SQLException {
        // Global permissions are copied from one project to another, with the source first and the
        // target second, matching the function's parameters.
        LOGGER.debug("calling procedure proc_rbac_copy_global_permission(sourceProjectId ,targetProjectId)");

        final GenericVO commonVO = new GenericVO();

        commonVO.setLong1(sourceProjectId);

        commonVO.setLong2(targetProjectId);

        session.doWork(new CustomWork(commonVO) {
            @Override
            public void execute(Connection conn) throws SQLException {
                CallableStatement cs = null;
                try {
                    cs = conn.prepareCall("select proc_rbac_copy_global_permission(?,?) ");
                    cs.setLong(1, getGenericVO().getLong1().longValue());
                    // A null target or source id fails at unboxing with NullPointerException,
                    // before the statement runs.
                    cs.setLong(2, getGenericVO().getLong2().longValue());
                    cs.executeQuery();
                } catch (SQLException ex) {
                    throw new RuntimeException(ex.getMessage());
                } finally {
                    if (cs != null)
                        cs.close();
                }
            }
        });
    }

    /**
     * copy reports from source project
     * 
     * @param session
     * @param sourceProjectId
     * @param targetProjectId
     * @throws HibernateException
     * @throws SQLException 
     */
    public static void copyReportsFromSourceProject(Session session, Long sourceProjectId, Long targetProjectId)
            throws HibernateException, SQLException {
        // Reports are copied from the source to the target project. Both ids are logged before the
        // call.
        LOGGER.debug("calling procedure load_report_from_project(sourceProjectId, targetProjectId)");
        LOGGER.debug("source projectId" + sourceProjectId);
        LOGGER.debug("target projectId" + targetProjectId);
        final GenericVO commonVO = new GenericVO();

        commonVO.setLong1(sourceProjectId);
        commonVO.setLong2(targetProjectId);

        session.doWork(new CustomWork(commonVO) {
            @Override
            public void execute(Connection conn) throws SQLException {
                CallableStatement cs = null;
                try {
                    // Argument order is source, then target.
                    cs = conn.prepareCall("select load_report_from_project(? ,? ) ");
                    cs.setLong(1, getGenericVO().getLong1().longValue());
                    cs.setLong(2, getGenericVO().getLong2().longValue());
                    cs.executeQuery();
                } catch (SQLException ex) {
                    throw new RuntimeException(ex.getMessage());
                } finally {
                    if (cs != null)
                        cs.close();
                }
            }
        });

    }

    /**
     * generate global permission for the new project
     * 
     * @param session
     * @param projectId
     * @param profileModulesStr
     * @throws HibernateException
     * @throws SQLException 
     */
    public static void insertGlobalPermissionsForNewProject(Session session, Long projectId, String profileModulesStr)
            throws HibernateException, SQLException {
        // Global permissions for a new project are generated from its id and the profile modules
        // string.
        LOGGER.debug("calling procedure proc_rbac_generate_global_permission_for_newProjects");

        final GenericVO commonVO = new GenericVO();

        commonVO.setLong1(projectId);

        commonVO.setString1(profileModulesStr);

        session.doWork(new CustomWork(commonVO) {
            @Override
            public void execute(Connection conn) throws SQLException {
                CallableStatement cs = null;
                try {
                    cs = conn.prepareCall("select proc_rbac_generate_global_permission_for_newProjects(?, ?) ");
                    cs.setLong(1, getGenericVO().getLong1().longValue());
                    cs.setString(2, getGenericVO().getString1());
                    cs.executeQuery();
                } catch (SQLException ex) {
                    throw new RuntimeException(ex.getMessage());
                } finally {
                    if (cs != null)
                        cs.close();
                }
            }
        });
    }

    /**
     * create root path map
     * 
     * @param session
     * @param projectId
     * @throws HibernateException
     * @throws SQLException 
     */
    public static void create_root_path_map_for_project(Session session, Long projectId) throws HibernateException,
            SQLException {
        // The root path map for the project is created by a single database function call.
        LOGGER.debug("calling procedure proc_create_root_path_map");

        final GenericVO commonVO = new GenericVO();

        commonVO.setLong1(projectId);

        session.doWork(new CustomWork(commonVO) {
            @Override
            public void execute(Connection conn) throws SQLException {
                CallableStatement cs = null;
                try {
                    cs = conn.prepareCall("select proc_create_root_path_map(?) ");
                    cs.setLong(1, getGenericVO().getLong1().longValue());
                    cs.executeQuery();
                } catch (SQLException ex) {
                    throw new RuntimeException(ex.getMessage());
                } finally {
                    if (cs != null)
                        cs.close();
                }
            }
        });

    }

    /**
     * create default predefined reports
     * 
     * @param session
     * @param projectId
     * @param entityString
     * @throws SQLException 
     */
    public static void createDefaultReports(Session session, Long projectId, String entityString) throws SQLException {
        // Unlike the other helpers, SQLException is not caught here. It leaves execute unchanged,
        // and Hibernate's doWork handling decides what reaches the caller.
        final GenericVO commonVO = new GenericVO();
        commonVO.setLong1(projectId);
        commonVO.setString1(entityString);

        session.doWork(new CustomWork(commonVO) {
            @Override
            public void execute(Connection conn) throws SQLException {
                ResultSet rs = null;
                CallableStatement cs = null;
                try {
                    cs = conn.prepareCall("select proc_insert_devplus_default_reports(?,?)");
                    cs.setLong(1, getGenericVO().getLong1().longValue());
                    cs.setString(2, getGenericVO().getString1());
                    // The result set is kept only so it can be closed, result set first and then
                    // the statement.
                    rs = cs.executeQuery();
                }

                finally {
                    if (rs != null) {
                        rs.close();
                    }
                    if (cs != null) {
                        cs.close();
                    }
                }
            }
        });
    }

    /**
     * get the worklist counts for the user in the project
     * 
     * @param session
     * @param projectPK
     * @param userPK
     * @param isAgileProfile
     * @param teamId
     * @return
     * @throws SQLException 
     */
    public static Integer[] getWorklistCount(Session session, Long projectPK, Long userPK, boolean isAgileProfile,
            Long teamId) throws SQLException {
        // The function returns a SQL array of counts for a user in a project. Its elements are
        // passed back as an Integer[].
        LOGGER.debug("Start getWorklistCount");
        final GenericVO commonVO = new GenericVO();
        commonVO.setLong1(projectPK);
        commonVO.setLong2(userPK);
        commonVO.setBoolean1(isAgileProfile);
        // teamId sits in the third long slot and becomes the fourth function argument. It is
        // unboxed, so a null teamId throws NullPointerException.
        commonVO.setLong3(teamId);

        // doReturningWork hands the array built inside execute back to this method.
        final Integer[] workListCountArr = session.doReturningWork(new CustomReturningWork<Integer[]>(
                commonVO) {
            @Override
            public Integer[] execute(Connection conn) throws SQLException {
                CallableStatement cs = null;
                ResultSet rs = null;

                // If the function returns no row, this default of three null entries is returned
                // as it is.
                Integer[] workListCountArray = new Integer[3];
                try {
                    cs = conn.prepareCall("select proc_get_worklist_count(?, ?, ?, ?)");
                    cs.setLong(1, getGenericVO().getLong1().longValue());
                    cs.setLong(2, getGenericVO().getLong2().longValue());
                    // Unlike the other helpers, the flag is bound with setBoolean rather than
                    // setObject.
                    cs.setBoolean(3, getGenericVO().getBoolean1().booleanValue());
                    cs.setLong(4, getGenericVO().getLong3().longValue());
                    rs = cs.executeQuery();
                    LOGGER.debug("After getWorklistCount Execution");
                    if (rs.next()) {
                        Array worklistCountArrFromProc = rs.getArray(1);
                        LOGGER.debug("After getWorklistCount Execution" + worklistCountArrFromProc.getArray().getClass().getName());
                        // The cast works only if the driver maps the array's elements to Integer,
                        // as an int4[] typically does. Any other element type makes the cast throw
                        // ClassCastException.
                        workListCountArray = (Integer[]) worklistCountArrFromProc.getArray();
                    }
                } finally {
                    if (rs != null) {
                        rs.close();
                    }
                    if (cs != null) {
                        cs.close();
                    }
                }
                return workListCountArray;
            }
        });

        return workListCountArr;
    }

    /**
     * Get the Portfolio Project object
     * 
     * @param session
     * @return
     * @throws HibernateException
     */
    public static Project getPortfolioProject(Session session) throws HibernateException {
        // The query expects at most one portfolio project: it returns null when there is none and
        // throws if there are several.
        final Query query = session.createQuery("from com.tcs.stest.base.entity.Project p where p.portfolioProject = true");
        return (Project) query.uniqueResult();
    }

    /**
     * Get Portfolio Project object if the given project is a portfolio Project.
     * 
     * @param session
     * @param projectId
     * @return
     * @throws HibernateException
     */
    public static Project getIsPortfolioProject(Session session, Long projectId) throws HibernateException {
        LOGGER.debug("inside getIsPortfolioProject");
        // This returns the project only when it is flagged as portfolio. Any other id, or an
        // unknown id, gives null.
        final Query query = session
                .createQuery("from com.tcs.stest.base.entity.Project p where p.id=:projectId and p.portfolioProject = true");
        query.setParameter("projectId", projectId);

        return (Project) query.uniqueResult();
    }

    /**
     * Get the Portfolio Project object In Not Archived And Not Deleted State
     * 
     * @param session
     * @return Project
     * @throws HibernateException
     */
    public static Project getPortfolioProjectNotArchivedNotDeleted(Session session) throws HibernateException {
        LOGGER.debug("inside getPortfolioProjectNotArchivedNotDeleted");
        // Deleted projects and those whose archive flag is 'Y' are excluded. A null archive flag
        // counts as not archived.
        final Query query = session
                .createQuery("from com.tcs.stest.base.entity.Project p where p.portfolioProject = true and p.deleteFlag <>'Y' and  (p.archivedProject IS  NULL or p.archivedProject <> 'Y') ");
        return (Project) query.uniqueResult();
    }

    /**
     * Get all Projects
     * 
     * @param session
     * @param currentProjId
     * @param includeArchivedProjects
     * @param sortBy
     * @throws HibernateException
     * @throws Exception
     */
    public static Collection getAllProjects(Session session, Long currentProjId, boolean includeArchivedProjects,
            String sortBy) throws HibernateException, Exception {
        // This queries Project directly, without the admin-mapping join, so it returns every
        // non-deleted, non-portfolio project whatever the user. Each row is Object[] {Project,
        // lower-cased name}.
        StringBuffer queryStr = new StringBuffer(" select distinct p, lower(p.name) ");

        queryStr.append("from com.tcs.stest.base.entity.Project p ");

        queryStr.append("where  p.deleteFlag = 'N' and p.portfolioProject <> true");

        if (currentProjId != null) {
            queryStr.append(" and ");
            queryStr.append(" p.id != :currentProjId ");
        }

        // Archived projects are dropped unless asked for, with null or 'N' meaning not archived.
        if (!includeArchivedProjects) {
            queryStr.append(" and (p.archivedProject IS  NULL or  p.archivedProject ='N' )");
        }

        // Both null and an empty string fall back to case-insensitive name order. getProjects
        // checks only for null.
        if (sortBy != null && !sortBy.equals("")) {
            BaseUtilities.appendSortByClause(queryStr, sortBy);
        } else {
            queryStr.append(" order by lower(p.name) ");
        }
        LOGGER.debug("queryStr.toString() " + queryStr.toString());
        final Query query = session.createQuery(queryStr.toString());
        if (currentProjId != null) {
            query.setParameter("currentProjId", currentProjId);
        }
        LOGGER.debug(query.getQueryString());
        return query.list();
    }

    /**
     * Get the working days per week and working hours per day of the project
     * calendar
     * 
     * @param session
     * @param currentProjId
     * @return list
     * @throws HibernateException
     */
    public static List getWorkingHrsAndDays(Session session, Long currentProjId) throws HibernateException {

        // Each row is [7 minus weekend-flagged holidays, noOfHrs] for the project's calendar. Two
        // weekend rows give 5 working days. A calendar with no weekend-flagged rows produces no
        // row, so the list is empty.
        final Query query = session
                .createQuery("select (7-count(ph.id)),pc.noOfHrs from com.tcs.stest.alm.entity.ProjectHolidays as ph join ph.projectCalendar as pc where pc.project.id= :currentProjId and ph.isWeekend "
                        + " IS TRUE group by pc.id ");
        // The result may be served from Hibernate's query cache when that cache is enabled.
        query.setCacheable(true);
        query.setParameter("currentProjId", currentProjId);
        return query.list();
    }

    /**
     * Inserts master data for the portfolio workspace through one database function, using the
     * same VO and error-handling scheme as the other single-id helpers.
     */
    public static void insertMasterDataForPortfoliWS(Session session, Long projectId) throws HibernateException,
            SQLException {

        final GenericVO commonVO = new GenericVO();

        commonVO.setLong1(projectId);

        session.doWork(new CustomWork(commonVO) {
            @Override
            public void execute(Connection conn) throws SQLException {
                CallableStatement cs = null;
                try {
                    cs = conn.prepareCall("select proc_insert_masterdata_for_portfoliows(?)");
                    cs.setLong(1, getGenericVO().getLong1().longValue());
                    cs.executeQuery();
                } catch (SQLException ex) {
                    throw new RuntimeException(ex.getMessage());
                } finally {
                    if (cs != null)
                        cs.close();
                }
            }
        });
    }

    /**
     * Get all program type project
     * 
     * @param session
     * @return list
     */
    public static List getAllProgramList(Session session) {
        // Native SQL that returns Object[] {id, name} for every non-deleted, non-archived,
        // non-portfolio project. The order is by the raw name, not lower-cased.
        StringBuffer queryStr = new StringBuffer(" select p.id,p.name ");
        queryStr.append("from project p ");
        queryStr.append("where  p.delete_flag = 'N' and p.portfolio_project <> true");
        queryStr.append(" and (p.archived_project IS  NULL or  p.archived_project ='N' )");
        queryStr.append(" order by p.name ");
        Query query = session.createSQLQuery(queryStr.toString());
        return query.list();
    }

    /**
     * Method to get the count whether the project is a traditional workspace
     * project or not for Activity(which includes TAM,TM,DAP modules also)
     * 
     * @param session
     * @param projectId
     * @return
     * @throws HibernateException
     */
    public static List getIsTraditionalWorkspaceProjectForActivity(Session session, Long projectId)
            throws HibernateException {
        // A project qualifies if its profile is the traditional one or any of three other profile
        // ids. Rows are id, name and project_id, and an empty list means none of these apply.
        StringBuffer queryStr = new StringBuffer("select p.id,p.name,p.project_id from project p ");
        queryStr.append("join domain_values d on d.id = p.profile_fk ");
        queryStr.append("where p.id =:projectId and p.delete_flag = 'N' ");
        // Each OR branch needs its own named parameter, and all four are bound below.
        queryStr.append("and (d.domain_id =:traditionalProfile  OR d.domain_id =:TAM OR d.domain_id =:TM OR d.domain_id =:DAP)");
        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameter("projectId", projectId);
        query.setParameter("traditionalProfile", "TRADITIONAL_ALM_PROFILE");
        query.setParameter("TAM", "AUTOMATION_PROFILE");
        query.setParameter("TM", "TEST_MANAGER_PROFILE");
        query.setParameter("DAP", "DEPLOY_AUTOMATION_PROFILE");
        List list = query.list();
        return list;
    }

    /**
     * Method to get the count whether the project is a Agile workspace project
     * or not for start/stop phase.
     * 
     * @param session
     * @param projectId
     * @return
     * @throws HibernateException
     */
    public static List getIsAgileWorkspaceProjectForStartStopPhase(Session session, Long projectId)
            throws HibernateException {
        // This matches the same two profile values that getIsAgileWorkspaceProject binds, under
        // different parameter names.
        StringBuffer queryStr = new StringBuffer("select p.id,p.name,p.project_id from project p ");
        queryStr.append("join domain_values d on d.id = p.profile_fk ");
        queryStr.append("where p.id =:projectId and p.delete_flag = 'N' ");
        queryStr.append("and (d.domain_id =:agileProfile  OR d.domain_id =:SM)");
        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameter("projectId", projectId);
        query.setParameter("agileProfile", "AGILE_ALM_PROFILE");
        query.setParameter("SM", "SCRUM_MANAGER_PROFILE");
        List list = query.list();
        return list;
    }

}
