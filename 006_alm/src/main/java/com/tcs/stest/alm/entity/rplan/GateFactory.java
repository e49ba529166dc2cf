/*
 * Builds gate entities, loads them through Hibernate, and assembles the native SQL that lists a
 * phase's gates with optional filters, sorting and paging taken from an ALMQueryVO. In a listing,
 * getAllGatesBasedOnPhaseId writes the base SELECT and hands it to getQuery, which stores the gate
 * column map on the query object and appends the filter and sort text through
 * appendFilterAndSortClauses, appendFilterByClause and appendSortByClause. getQuery then creates
 * the SQL query and binds its named parameters and paging through setQueryParametersORFilters.
 * Writing and binding walk the same filter maps in the same order, so each "ExtOr_" plus segment
 * number plus key parameter written into the text is the one later bound. The static
 * masterCustomReverseMap and ReleaseServiceBeanImpl.GATE_NAME_TO_DB_COL_ALIAS_MAP are shared by
 * every call.
 */
package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.alm.service.ReleaseServiceBeanImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.rplan.GateQueryVO;
import com.tcs.stest.base.util.StestLogger;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Every member is static, so callers use the class name and never need an instance.
 */
public abstract class GateFactory {
    /**
     * Shared by all callers and passed to appendFilterByClause as customfieldMap; when a date
     * filter's column alias is one of its keys, the column itself is also run through to_date
     * before comparing.
     */
    public static final Map masterCustomReverseMap = new HashMap();
    private static final StestLogger LOGGER = StestLogger.getLogger(GateFactory.class.getName());

    /**
     * Builds an unsaved GateImpl and sets only these six fields; id, status, type, phase and user
     * links stay unset, and persisting the object is left to the caller.
     */
    public static Gate create(Timestamp createdOn,
                              Timestamp lastModifiedOn,
                              String name,
                              Timestamp closureDate,
                              Timestamp targetDate,
                              String description) {
        Gate object = new GateImpl();
        object.setCreatedOn(createdOn);
        object.setLastModifiedOn(lastModifiedOn);
        object.setName(name);
        object.setClosureDate(closureDate);
        object.setTargetDate(targetDate);
        object.setDescription(description);
        return object;
    }

    public static Gate findByPrimaryKey(Session session, Long id) throws HibernateException {
        // session.load may hand back an uninitialised proxy, so a missing id shows up as a
        // Hibernate exception when the gate is first used rather than as null here.
        Gate object = (Gate)session.load(com.tcs.stest.alm.entity.rplan.GateImpl.class, id);
        return object;
    }

    /**
     * Matches the gate name ignoring case within one phase; uniqueResult gives null when no gate
     * matches and throws when two gates of the phase share the name ignoring case.
     */
    public static Long getGateIdByPhaseIdAndGateName(Session session, String gateName, Long phaseId) {
        Query query = null;
        query =
                session.createQuery("select g.id from " +
                                    "com.tcs.stest.alm.entity.rplan.Gate g where lower(g.name) = lower(:name) and g.phase.id = :phaseId");
        query.setParameter("name", gateName);
        query.setParameter("phaseId", phaseId);
        return (Long)query.uniqueResult();
    }

    /**
     * Returns one row per gate of the phase as an Object[] in the SELECT's column order, because
     * the native query has no result transformer; filter, sort and paging come from gateQueryVO.
     */
    public static List getAllGatesBasedOnPhaseId(Session session, GateQueryVO gateQueryVO, Long phaseId) {

        LOGGER.debug("phaseId in factory "+phaseId);
        StringBuffer queryString = new StringBuffer();

        // The AS aliases are the column names that filter keys and sort values must use, since the
        // WHERE and ORDER BY text is appended to this same statement.
        queryString.append("SELECT g.id AS gateId, g.name AS gateName, g.description AS description, g.target_date AS targetDate ");
        queryString.append(", g.closure_date AS closureDate,g.created_On AS createdOn,");

        queryString.append("gateStatus.id AS statusId, gateStatus.domain_value AS status");
        queryString.append(", gateStatus.domain_id AS statusDomainId, gateStatus.state_type AS stateType, gateStatus.color_code AS statusColor");

        queryString.append(", gateType.id AS typeId, gateType.domain_value AS type,");
        queryString.append("gateType.domain_id AS typeDomainId, gateType.color_code AS typeColor");
        queryString.append(", createdBy.id AS createdById,");
        queryString.append("createdBy.user_id AS createdByUserId, createdBy.name AS createdByName");


        queryString.append(", au.id AS userPk, au.user_id AS userId, au.name AS userName");
        queryString.append(", r.id AS roldId, r.name AS roleName, sg.id AS groupId, sg.name AS groupName ");
        // Status, type and creator use inner joins, so a gate lacking any of them is not returned;
        // the user, role and group joins below are outer, leaving those columns null when unset.
        queryString.append("FROM gate g JOIN domain_values gateStatus ON gateStatus.id = g.status_fk ");
        queryString.append("JOIN domain_values gateType ON gateType.id = g.type_fk ");
        queryString.append("JOIN app_user createdBy ON createdBy.id = g.created_by_fk ");
        queryString.append("LEFT OUTER JOIN app_user au ON au.id = g.user_fk ");
        queryString.append("LEFT OUTER JOIN role r ON r.id = g.role_fk ");
        queryString.append("LEFT OUTER JOIN security_group sg ON sg.id = g.group_fk ");
        // The statement ends in its WHERE clause, so every filter segment appended later begins
        // with " and" and the sort with " order by".
        queryString.append("WHERE g.phase_fk = :phaseId");

        // false marks a listing query, so the ORDER BY is written and first-result and page-size
        // limits are applied.
        Query query = getQuery(session, queryString, gateQueryVO, false);

        // Bound after getQuery because the query object only exists once getQuery has built it;
        // the filter parameters are already bound by then.
        query.setParameter("phaseId", phaseId);
        return query.list();
    }


    /**
     * queryVO must not be null, since the first line reads its sort. The call order matters: the
     * column map is put on queryVO first, the filter and sort text is then appended to
     * queryBuffer, the final text is turned into a native query, and only then are parameters
     * bound.
     */
    public static Query getQuery(Session session, StringBuffer queryBuffer, ALMQueryVO queryVO, boolean isCountQuery) {
        LOGGER.debug("sortBy 2: " + queryVO.getSortBy());
        ReleaseServiceBeanImpl releaseServiceBeanImpl= new ReleaseServiceBeanImpl();
        // Maps gate column names and aliases to a type string; a value of "long" makes a text
        // filter on that column an equality test on a Long parameter, any other value a lower-case
        // like match.
        Map columnToTypeMap = ReleaseServiceBeanImpl.GATE_NAME_TO_DB_COL_ALIAS_MAP;
        LOGGER.debug("columnToType" + columnToTypeMap);
        // Must be set before the two calls below, because appendFilterByClause and
        // setQueryParametersORFilters both read the map back through queryVO.getColumnToTypeMap().
        queryVO.setColumnToTypeMap(columnToTypeMap);
        appendFilterAndSortClauses(queryBuffer, queryVO, isCountQuery);


        LOGGER.debug("formed query: " + queryBuffer);

        // The SQL text is fixed from here on, so every named parameter written into it must be
        // bound before the query is run.
        Query query = session.createSQLQuery(queryBuffer.toString());

        setQueryParametersORFilters(session, query, queryVO,isCountQuery);

        return query;
    }

    /**
     * Binds the values for the parameters appendFilterByClause wrote. List and numeric filters put
     * their values straight into the SQL, so nothing is bound for them; a date filter binds the
     * shared :dateFormat; other filters bind a value shaped by their comparison. For listing
     * queries it also applies paging.
     */
    public static void setQueryParametersORFilters(Session session, Query query, ALMQueryVO queryVO, boolean isCountQuery) {


        if (queryVO != null) {
            ArrayList<Map> filterMapsList = new ArrayList<Map>();
            Map columnToTypeMap = queryVO.getColumnToTypeMap();
            // A non-empty single filterMap takes precedence and filterMapsList is then ignored;
            // otherwise the list is used as is and may be null, in which case no filter parameter
            // is bound.
            if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty())
                filterMapsList.add(queryVO.getFilterMap());
            else
                filterMapsList = queryVO.getFilterMapsList();
            if (filterMapsList != null) {
                Iterator<Map> itrMapsList = filterMapsList.iterator();
                LOGGER.debug("setting query params; filterMapsList Size:" + filterMapsList.size());
                int filterSegmentNo = 0;
                while (itrMapsList.hasNext()) {
                    Map filterMap = itrMapsList.next();
                    // Example: for the second map (segment 1) and key "gateName", the parameter is
                    // named "ExtOr_1gateName", the same name appendFilterByClause wrote.
                    String segmentORPrefix = "ExtOr_" + filterSegmentNo;
                    LOGGER.debug("setting query params; segmentORPrefix: " + segmentORPrefix);
                    if (filterMap != null && !filterMap.isEmpty()) {
                        Iterator itr = filterMap.keySet().iterator();
                        String filterByProperty = null;
                        Map innerMap = null;
                        String filterType = null;
                        String[] filterValueArr = null;
                        String filterValueStr = null;
                        while (itr.hasNext()) {
                            filterByProperty = (String)itr.next();
                            // Keeps the part of the key before the first "__" to look up the
                            // column type, so "gateName__2" is typed like "gateName" while keeping
                            // its own parameter name.
                            String typeKey =
                                filterByProperty.substring(0, (filterByProperty.indexOf("__") != -1) ? filterByProperty.indexOf("__") :
                                                              filterByProperty.length());
                            innerMap = (Map)filterMap.get(filterByProperty);
                            filterType = (String)innerMap.get("type");

                            LOGGER.debug("FILTER BY PROPERTY: " + filterByProperty);
                            LOGGER.debug(query.getQueryString());

                            if ("list".equals(filterType)) {
                                //Do Nothing
                            } else if ("date".equals(filterType)) {
                                // Every date clause uses the single :dateFormat parameter, so each
                                // date filter sets it again to the same format value.
                                query.setParameter("dateFormat", ALMApplicationProperties.DATE_FORMAT);
                            } else {
                                if ("numeric".equals(filterType)) {
                                    //Do Nothing
                                } else {
                                    filterValueStr = (String)innerMap.get("value");
                                    String filterParamName = segmentORPrefix + filterByProperty.trim();

                                    // An empty value has no parameter in the SQL: the clause
                                    // writer emits an is-null test for eq, and nothing for other
                                    // comparisons, so binding here would fail.
                                    if (filterValueStr == null || "".equals(filterValueStr))
                                        continue;

                                    String comparison = (String)innerMap.get("comparison");


                                    // The SQL compares with like, so the comparison only decides
                                    // where % goes: "Beta" binds as "Beta" for eq, "Beta%" for
                                    // starts and "%Beta" for ends.
                                    if ("eq".equals(comparison)) {
                                        query.setParameter(filterParamName, filterValueStr);
                                    } else if ("starts".equals(comparison)) {
                                        query.setParameter(filterParamName, filterValueStr + "%");
                                    } else if ("ends".equals(comparison)) {
                                        query.setParameter(filterParamName, "%" + filterValueStr);
                                    } else if (columnToTypeMap != null) {
                                        if (columnToTypeMap.get(typeKey) != null &&
                                            !columnToTypeMap.get(typeKey).toString().equals("")) {
                                            LOGGER.debug(" columnToTypeMap.get(filterByProperty s" +
                                                         columnToTypeMap.get(typeKey));
                                            if (columnToTypeMap.get(typeKey).toString().equals("long")) {
                                                query.setParameter(filterParamName,
                                                                   new Long(filterValueStr.toString().trim()));
                                            } else {
                                                query.setParameter(filterParamName, "%" + filterValueStr + "%");
                                            }
                                        } else {
                                            query.setParameter(filterParamName, "%" + filterValueStr + "%");

                                        }
                                    } else {
                                        query.setParameter(filterParamName, "%" + filterValueStr + "%");
                                    }


                                }

                            }


                        }
                    }
                    // Counts every map, including null and empty ones, in step with
                    // appendFilterAndSortClauses, so segment numbers and parameter names stay
                    // aligned.
                    filterSegmentNo++;
                }
            }

            // Count queries skip paging so the count covers every matching row; setFirstResult
            // takes a zero-based row offset and setMaxResults the page length.
            if (!isCountQuery && queryVO != null) {
                if (queryVO.getStartIndex() != null) {
                    int startIndex = queryVO.getStartIndex().intValue();
                    query.setFirstResult(startIndex);
                }

                if (queryVO.getPageSize() != null) {
                    int pageSize = queryVO.getPageSize().intValue();
                    query.setMaxResults(pageSize);
                }
            }
            LOGGER.debug("final query " + query);

        }
    }

    /**
     * Appends the filter segments as one group: each non-empty map becomes a parenthesised block
     * and the blocks are joined by or. Example: two non-empty maps produce " and (( c0 ) or ( c1 )
     * )", where c0 and c1 are each map's conditions. When no map has content nothing is appended,
     * and the phase condition stands alone.
     */
    public static void appendFilterAndSortClauses(StringBuffer queryBuffer, ALMQueryVO queryVO, boolean isCountQuery) {
        if (queryVO != null) {
            ArrayList<Map> filterMapsList = new ArrayList<Map>();
            if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty())
                filterMapsList.add(queryVO.getFilterMap());
            else
                filterMapsList = queryVO.getFilterMapsList();
            if (filterMapsList != null) {
                Iterator<Map> itr = filterMapsList.iterator();
                int filterSegmentNo = 0;
                // Records whether the opening " and ((" has been written; the first non-empty map
                // opens both the outer group and its own block, later ones only " or (".
                boolean segmentOpened = false;
                while (itr.hasNext()) {
                    Map filterBy = itr.next();
                    if (filterBy != null && !filterBy.isEmpty()) {
                        if (!segmentOpened)
                            queryBuffer.append(" and ((");
                        else
                            queryBuffer.append(" or (");
                        segmentOpened = true;
                    }
                    // Called for null and empty maps too, which write nothing; the counter still
                    // advances so the segment numbers match those used when binding.
                    appendFilterByClause(queryBuffer, filterBy, masterCustomReverseMap, filterSegmentNo, queryVO);
                    filterSegmentNo++;
                    if (filterBy != null && !filterBy.isEmpty()) {
                        queryBuffer.append(" )");
                    }


                }
                // Closes the outer group opened with the first non-empty map.
                if (segmentOpened)
                    queryBuffer.append(" )");
            }

            // Count queries get no ORDER BY, since sorting does not change a count.
            if (!isCountQuery) {
                String sortBy = queryVO.getSortBy();
                LOGGER.debug("sortBy 3: " + sortBy);
                appendSortByClause(queryBuffer, sortBy);
            }
        }
    }

    // Doubles single quotes so a value can sit inside an SQL string literal.
    private static String escapeSqlLiteral(String value) {
        // Example: O'Neil becomes O''Neil; null is passed through as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Writes the conditions of one filter map, joined with " and ", to queryBuffer and returns the
     * same buffer. The "type" entry of each key's inner map picks the form: list values and
     * numeric values are written into the SQL as quoted literals, date values as literals read
     * with the bound :dateFormat, and any other type as a named parameter bound later. queryVO
     * must not be null.
     */
    public static StringBuffer appendFilterByClause(StringBuffer queryBuffer, Map filterBy, Map customfieldMap,
                                                    int filterSegmentNo, ALMQueryVO queryVO) {
        Map columnToTypeMap = queryVO.getColumnToTypeMap();
        if (filterBy != null && !filterBy.isEmpty()) {
            LOGGER.debug("IN appendFilterByClause " + filterBy);
            Iterator itr = filterBy.keySet().iterator();
            String filterByProperty = null;
            String filterType = null;
            Map innerMap = null;
            String[] filterValueArr = null;
            // Must be built exactly as in setQueryParametersORFilters so that the written and
            // bound parameter names agree.
            String segmentORPrefix = "ExtOr_" + filterSegmentNo;
            String aliasName = null;
            String paramName = null;
            // Adds " and " before every condition but the first of this map; keys skipped with
            // continue leave it unchanged, so no separator dangles.
            boolean isFirstCondition = true;

            while (itr.hasNext()) {
                filterByProperty = (String)itr.next();
                // The part before "__" is the SQL column alias, e.g. "statusId__1" gives
                // "statusId", which lets one column carry several filters; paramName keeps the
                // full key so their parameter names stay distinct.
                aliasName =
                        filterByProperty.substring(0, (filterByProperty.indexOf("__") != -1) ? filterByProperty.indexOf("__") :
                                                      filterByProperty.length());
                paramName = filterByProperty;
                innerMap = (Map)filterBy.get(filterByProperty);
                filterType = (String)innerMap.get("type");
                LOGGER.debug("IN appendFilterByClause filterByProperty " + filterByProperty);
                LOGGER.debug("IN appendFilterByClause filterType" + filterType);
                LOGGER.debug("ALIAS NAME :" + aliasName + "PARAM NAME :" + paramName);
                // A list filter's value must be a String[]; its values are written as quoted
                // literals, grouped in one pair of parentheses.
                if ("list".equals(filterType)) {
                    LOGGER.debug(" type list");
                    String filterComparison =
                        innerMap.get("comparison") != null ? (String)innerMap.get("comparison") : null;
                    LOGGER.debug("filterComparison " + filterComparison);
                    LOGGER.debug("filterValueArr" + innerMap.get("value"));
                    filterValueArr = (String[])innerMap.get("value");
                    int length = filterValueArr.length;
                    for (int i = 0; i < length; i++) {
                        LOGGER.debug(" filterValueArr[" + i + "]" + " = " + filterValueArr[i]);
                        // The parenthesis opens with the first value and closes with the last, so
                        // the and/or separators between values stay inside this key's group.
                        if (i == 0) {
                            if (!isFirstCondition)
                                queryBuffer.append(" and ");
                            queryBuffer.append(" ( ");
                        }
                        // Without a "multi" entry the column holds one value per row; the value
                        // "isNull" is a marker turned into an is null or is not null test instead
                        // of a literal.
                        if (innerMap.get("multi") == null) {
                            if (filterValueArr[i].equals("isNull")) {
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    queryBuffer.append(aliasName + " is not null");
                                } else {
                                    queryBuffer.append(aliasName + " is null");
                                }
                            } else if (aliasName.equals(columnToTypeMap)) {
                                LOGGER.debug("to fetch the blogs assigned to sub teams of filtered team. ");
                                String subTeamsQuery =
                                    "select sgTeam.id from SECURITY_GROUP sgTeam join PATH_MAP teamPathMap on teamPathMap.id= sgTeam.path_map_fk where sgTeam.DELETE_FLAG <> 'Y' and (teamPathMap.idxfti @@ to_tsquery('default', ('%" +
                                    escapeSqlLiteral(filterValueArr[i]) + "%') ) ) ";
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    queryBuffer.append(aliasName + " NOT IN ( " + subTeamsQuery + " )  ");
                                } else {
                                    queryBuffer.append(aliasName + " IN ( " + subTeamsQuery + " )  ");
                                }

                            } else {
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    // SQL's <> yields unknown on null, so the OR IS NULL keeps
                                    // rows with no value as not equal.
                                    queryBuffer.append("(" + aliasName + " <> '" + escapeSqlLiteral(filterValueArr[i]) + "' OR " +
                                                       aliasName + " IS NULL)");
                                } else {
                                    queryBuffer.append(aliasName + " = '" + escapeSqlLiteral(filterValueArr[i]) + "'");
                                }
                            }
                        } else {
                            if (filterValueArr[i].equals("isNull")) {
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    queryBuffer.append(aliasName + " is not null");
                                } else {
                                    queryBuffer.append(aliasName + " is null");
                                }
                            } else {

                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    // With "multi" the column holds a comma-separated list;
                                    // wrapping it in commas and matching "%,v,%" finds whole items
                                    // only. Example: column "3,12" becomes ",3,12,", which does
                                    // not match "%,2,%" but does match "%,12,%".
                                    queryBuffer.append("','||" + aliasName + "||',' not like '%," + escapeSqlLiteral(filterValueArr[i]) +
                                                       ",%'");
                                } else {
                                    queryBuffer.append("','||" + aliasName + "||',' like '%," + escapeSqlLiteral(filterValueArr[i]) +
                                                       ",%'");
                                }
                            }
                        }
                        // For ne, the values are joined with and, since the row must differ from
                        // all of them; otherwise with or, since it may match any one. Example:
                        // values a and b with eq give "( x = 'a' or x = 'b' )".
                        if (i != length - 1) {
                            if ("ne".equalsIgnoreCase(filterComparison)) {
                                queryBuffer.append(" and ");
                            } else {
                                queryBuffer.append(" or ");
                            }
                        }

                        if (i == length - 1) {
                            queryBuffer.append(" ) ");
                        }
                    }
                    isFirstCondition = false;
                } else {
                    // For between the value must be a String[] with the start at index 0 and the
                    // end at index 1; for the other comparisons it is a single String.
                    if ("date".equals(filterType)) {

                        LOGGER.debug(" type DATE");
                        String filterComparison = (String)innerMap.get("comparison");
                        String filterValue = null;
                        if ("between".equalsIgnoreCase(filterComparison)) {
                            filterValueArr = (String[])innerMap.get("value");
                        } else {
                            filterValue = escapeSqlLiteral((String)innerMap.get("value"));
                        }

                        // Only lt and gt change the operator; eq and any other comparison compare
                        // with equality.
                        String operator = " = ";
                        if ("lt".equalsIgnoreCase(filterComparison)) {
                            operator = " < ";
                        } else if ("gt".equalsIgnoreCase(filterComparison)) {
                            operator = " > ";
                        }

                        if (customfieldMap.containsKey(aliasName)) {

                            if ("between".equalsIgnoreCase(filterComparison)) {
                                // A between filter with no value array is skipped without writing
                                // a condition.
                                if (filterValueArr == null)
                                    continue;
                                if (!isFirstCondition)
                                    queryBuffer.append(" and ");
                                String afterTime = escapeSqlLiteral(filterValueArr[0]);
                                String beforeTime = escapeSqlLiteral(filterValueArr[1]);
                                queryBuffer.append(" (");
                                // Both ends are inclusive, and the column is also read with
                                // to_date using the same format. Example: between "01-01-2020" and
                                // "31-01-2020" keeps rows whose date lies in that range, both end
                                // dates included.
                                queryBuffer.append(" to_date(").append(aliasName).append(",:dateFormat)").append(" >= ").append("  to_date('").append(afterTime).append("',:dateFormat)");
                                queryBuffer.append(" and ");
                                queryBuffer.append(" to_date(").append(aliasName).append(",:dateFormat)").append(" <= ").append("  to_date('").append(beforeTime).append("',:dateFormat)");
                                queryBuffer.append(") ");
                            } else {
                                if (!isFirstCondition)
                                    queryBuffer.append(" and ");
                                queryBuffer.append("  to_date(").append(aliasName).append(",:dateFormat)").append(operator).append("  to_date('").append(filterValue).append("',:dateFormat)");
                            }
                            LOGGER.debug("Key had date filter");
                        } else {
                            // For columns not in customfieldMap, the column is compared directly:
                            // eq against to_timestamp, between as an inclusive to_timestamp range,
                            // and lt, gt or any other comparison against to_date.
                            if ("eq".equalsIgnoreCase(filterComparison)) {
                                if (!isFirstCondition)
                                    queryBuffer.append(" and ");
                                queryBuffer.append(" ").append(aliasName).append(operator).append("to_timestamp(\'" +
                                                                                                                  filterValue +
                                                                                                                  "\',:dateFormat)");
                            } else if ("between".equalsIgnoreCase(filterComparison)) {
                                if (filterValueArr == null)
                                    continue;
                                if (!isFirstCondition)
                                    queryBuffer.append(" and ");
                                String afterTime = escapeSqlLiteral(filterValueArr[0]);
                                String beforeTime = escapeSqlLiteral(filterValueArr[1]);
                                queryBuffer.append(" (");
                                queryBuffer.append(aliasName).append(" >= ").append("to_timestamp(\'" + afterTime +
                                                                                                               "\',:dateFormat)");
                                queryBuffer.append(" and ");
                                queryBuffer.append(aliasName).append(" <= ").append("to_timestamp(\'" + beforeTime +
                                                                                                               "\',:dateFormat)");
                                queryBuffer.append(") ");
                            } else {
                                if (!isFirstCondition)
                                    queryBuffer.append(" and ");
                                queryBuffer.append(aliasName).append(operator).append("to_date('").append(filterValue).append("',:dateFormat)");
                            }
                        }
                        isFirstCondition = false;
                    } else {
                        // Numeric filters accept lt, gt, le, ge and ne; any other comparison,
                        // including eq, compares with equality.
                        if ("numeric".equals(filterType)) {
                            LOGGER.debug(" type NUMERIC");
                            String filterComparison = (String)innerMap.get("comparison");
                            String filterValue = null;
                            if ("between".equalsIgnoreCase(filterComparison)) {
                                filterValueArr = (String[])innerMap.get("value");
                            } else {
                                filterValue = (String)innerMap.get("value");
                            }

                            String operator = " = ";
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

                            // Here and in the other numeric forms the full filter key, not the
                            // alias before "__", is written as the column expression.
                            if ("between".equalsIgnoreCase(filterComparison)) {
                                if (filterValueArr == null)
                                    continue;
                                if (!isFirstCondition)
                                    queryBuffer.append(" and ");
                                String afterVal = escapeSqlLiteral(filterValueArr[0]);
                                String beforeVal = escapeSqlLiteral(filterValueArr[1]);
                                // The text 'EMPTY' is turned into null and the CASE has no ELSE,
                                // so such rows yield null and the WHERE drops them; NULLIF with -1
                                // likewise drops rows whose number is -1. Example: a value of 5
                                // with between 1 and 10 passes, since 5 >= 1 and 5 <= 10.
                                queryBuffer.append(" CASE WHEN NULLIF( ");
                                queryBuffer.append(filterByProperty).append(" , 'EMPTY') IS NOT NULL THEN (NULLIF(CAST ( ").append(filterByProperty).append("  AS decimal) , -1) >= CAST ( ").append("\'" + afterVal +
                                                                                                                                                                                                                  "\'");
                                queryBuffer.append(" AS decimal) and NULLIF(CAST ( ").append(filterByProperty).append(" AS decimal) , -1) <= CAST (").append("\'" + beforeVal +
                                                                                                                                                                                               "\'").append(" AS decimal) ) END");
                            } else if ("isnull".equalsIgnoreCase(filterComparison)) {
                                // isnull needs no value; it only tests the column for null.
                                if (!isFirstCondition)
                                    queryBuffer.append(" and ");
                                queryBuffer.append(filterByProperty).append(" is null ");

                            } else {
                                if (!isFirstCondition)
                                    queryBuffer.append(" and ");
                                LOGGER.debug(" filterValue here " + filterValue);
                                LOGGER.debug(" filterByProperty here  "+ filterByProperty);
                                // Example: gt with value "3" writes CASE WHEN NULLIF(col, 'EMPTY')
                                // IS NOT NULL THEN (NULLIF(CAST (col AS decimal) , -1) > CAST ('3'
                                // AS decimal) ) END, keeping rows whose number is above 3.
                                queryBuffer.append("CASE WHEN NULLIF(").append(filterByProperty).append(", 'EMPTY') IS NOT NULL THEN (NULLIF(CAST (").append(filterByProperty).append(" AS decimal) , -1)").append(operator).append(" CAST (\'" +
                                                                                                                                                                                                                                              escapeSqlLiteral(filterValue) +
                                                                                                                                                                                                                                              "\' AS decimal) ) END");
                            }
                            isFirstCondition = false;
                        } else {
                            // Any other type becomes a named parameter whose value, with any %
                            // wildcards, is bound by setQueryParametersORFilters.
                            String queryParamName = segmentORPrefix + paramName;
                            LOGGER.debug("queryParamName : " + queryParamName);
                            String filterValue = (String)innerMap.get("value");
                            String comparison = (String)innerMap.get("comparison");
                            // An empty value writes a condition only for eq, as an is-null test
                            // (lower of null is still null); other comparisons add nothing, and
                            // the continue skips the parameter so none is left unbound.
                            if (filterValue == null || "".equals(filterValue)) {
                                if (comparison != null && comparison.equals("eq")) {
                                    if (!isFirstCondition)
                                        queryBuffer.append(" and ");
                                    if (columnToTypeMap != null) {

                                        if (columnToTypeMap.get(aliasName) != null &&
                                            !columnToTypeMap.get(aliasName).toString().equals("")) {
                                            LOGGER.debug(" columnToTypeMap.get(filterByProperty s" +
                                                         columnToTypeMap.get(filterByProperty));
                                            if (columnToTypeMap.get(aliasName).toString().equals("long")) {
                                                queryBuffer.append(aliasName + " is null");
                                            } else {
                                                queryBuffer.append(" lower(" + aliasName + ") is null");
                                            }
                                        } else {
                                            queryBuffer.append(" lower(" + aliasName + ") is null");
                                        }
                                    } else {
                                        queryBuffer.append(" lower(" + aliasName + ") is null");
                                    }
                                    isFirstCondition = false;
                                }
                                continue;
                            }
                            if (!isFirstCondition)
                                queryBuffer.append(" and ");
                            // A column typed "long" gets an equality test on the parameter; any
                            // other column a like match with lower on both sides, so the match
                            // ignores case.
                            if (columnToTypeMap != null) {
                                if (columnToTypeMap.get(aliasName) != null &&
                                    !columnToTypeMap.get(aliasName).toString().equals("")) {
                                    LOGGER.debug(" columnToTypeMap.get(filterByProperty s" +
                                                 columnToTypeMap.get(filterByProperty));
                                    if (columnToTypeMap.get(aliasName).toString().equals("long")) {
                                        LOGGER.debug("queryParamName enter here ");
                                        queryBuffer.append(aliasName + "= :" + queryParamName);
                                        LOGGER.debug("queryParamName enter here " + queryBuffer.toString());
                                    } else {
                                        queryBuffer.append(" lower(" + aliasName + ") like lower(:" + queryParamName +
                                                           ") ");
                                    }
                                } else {
                                    queryBuffer.append(" lower(" + aliasName + ") like lower(:" + queryParamName +
                                                       ") ");
                                }
                            } else {
                                queryBuffer.append(" lower(" + aliasName + ") like lower(:" + queryParamName + ") ");
                            }
                            isFirstCondition = false;
                        }
                    }
                }
            }
        }


        return queryBuffer;
    }

    // Sorts only by a gate column of ReleaseServiceBeanImpl.GATE_NAME_TO_DB_COL_ALIAS_MAP (its client name or its
    // alias), optionally followed by asc or desc; any other sort is left out.
    public static void appendSortByClause(StringBuffer queryBuffer, String sortBy) {
        Map gateColumns = ReleaseServiceBeanImpl.GATE_NAME_TO_DB_COL_ALIAS_MAP;
        // Splits on runs of whitespace: "gateName desc" gives two parts and is accepted when
        // gateName is a key or alias in the map, while a third word rejects the whole sort; a null
        // sortBy gives no parts and no ORDER BY.
        String[] parts = sortBy == null ? new String[0] : sortBy.trim().split("\\s+");
        if (parts.length > 0 && parts.length < 3 && (gateColumns.containsKey(parts[0]) || gateColumns.containsValue(parts[0]))
                && (parts.length == 1 || parts[1].matches("(?i)asc|desc"))) {
            // The caller's sortBy text is appended as given once it has passed the check above.
            queryBuffer.append(" order by " + sortBy);
        }
    }

    /**
     * Returns the Gate entities whose ids are in the set; setParameterList expands the set into
     * the IN list.
     */
    public static List findByGateIdSet(Session session, HashSet gateIdSet) throws HibernateException {
        Query query =
            session.createQuery("select g from com.tcs.stest.alm.entity.rplan.Gate g " + "where g.id IN :gateIdSet ");
        query.setParameterList("gateIdSet", gateIdSet);
        return query.list();
    }
}
