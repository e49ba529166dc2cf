/*
 * Builds and runs Hibernate queries for schedules and their test runs, plus one JDBC update that
 * detaches adapters. Most list and count methods write a native SQL base query that ends in a
 * where clause and pass it to getQuery. getQuery appends filter groups from the ALMQueryVO, then a
 * group by and order by for list queries, creates the SQL query, binds filter values through
 * setQueryParameters and applies paging. Named parameters written by appendFilterByClause must
 * match those bound by setQueryParameters, so both walk the same filter maps with the same segment
 * numbering. Callers bind their own base parameters, such as testSetId, after getQuery returns.
 */
package com.tcs.stest.alm.entity.texec;

import com.tcs.stest.alm.service.RequirementServiceBeanImpl;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Factory to create Object of Schedule
 * 
 */
public abstract class ScheduleFactory {

	/**
	 * Shared by every static method; used only for debug tracing of formed queries and filter
	 * values.
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(ScheduleFactory.class.getName());

	/**
	 * 
	 * Creates Hibernate Object for Mapping with Table Schedule
	 * 
	 * @param scheduleId
	 * @param scheduledOn
	 * @param createdOn
	 * @param lastUpdatedOn
	 * @return
	 */
	public static Schedule create(String scheduleId, Timestamp scheduledOn,
			Timestamp createdOn, Timestamp lastUpdatedOn) {

		// Builds a new unsaved ScheduleImpl in memory from the four given values; no session is
		// touched, so the caller must save it, and other fields keep their defaults.
		Schedule object = new ScheduleImpl();
		object.setScheduleId(scheduleId);
		object.setScheduledOn(scheduledOn);
		object.setCreatedOn(createdOn);
		object.setLastUpdatedOn(lastUpdatedOn);

		return object;
	}

	/**
	 * 
	 * Fetches Schedule Object based on Primary key
	 * 
	 * 
	 * @param session
	 * @param id
	 * @return
	 * @throws HibernateException
	 */
	public static Schedule findByPrimaryKey(Session session, Long id)
			throws HibernateException {
		LOGGER.debug("find by primary key");
		// Hibernate's load may return an uninitialised proxy without reading the row; a missing id
		// then surfaces as ObjectNotFoundException when the proxy is first accessed, not here.
		Schedule object = (Schedule) session.load(ScheduleImpl.class, id);
		return object;
	}

	/**
	 ** 
	 * Fetches Schedule Count for TestSet Object based on Testset Primary key
	 * 
	 * 
	 * @param session
	 * @param testSetId
	 * @return
	 * @throws HibernateException
	 */
	public static Integer findScheduleCountforTestSet(Session session, Long testSetId, ALMQueryVO queryVO) {

		// DISTINCT is needed because the join to test_run repeats a schedule once per run; only
		// schedules with at least one run in the test set are counted, since the inner join to
		// set_to_case_map needs a run row.
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer
				.append("select count(DISTINCT  sch.id) from schedule sch " +
						"left  join test_run tr on tr.schedule_fk = sch.id " +
						"join app_user ap on ap.id = sch.created_by_fk " +
						"join app_user au on au.id = sch.last_updated_by_fk " +
						"join domain_values dv on sch.status_fk = dv.id " +
						"join domain_values autoTypeDV on sch.automation_engine_fk = autoTypeDV.id " +

						"join set_to_case_map stcm on tr.set_to_case_map_fk = stcm.id " +

						"where stcm.testset_fk = :testSetId ");

		// Count mode makes getQuery skip group by, order by and paging, so the query yields a
		// single row; filter columns must use the aliases sch, ap, au, dv or autoTypeDV declared
		// here.
		Query query = getQuery(session, queryBuffer, queryVO, true, false);

		// Bound after getQuery because getQuery binds only the filter parameters it wrote itself.
		query.setParameter("testSetId", testSetId);
		// The native count comes back as a numeric object whose string form is parsed into an
		// Integer; the query always returns exactly one row.
		return new Integer(query.uniqueResult().toString());

	}

	/**
	 * 
	 * Fetches List of Schedule Object based on TestSet Primary key
	 * 
	 * 
	 * @param session
	 * @param testSetId
	 * @return
	 * @throws HibernateException
	 */
	public static List findSchedulesforTestSet(Session session, Long testSetId,
			ALMQueryVO queryVO) {
		// Each row of the result is an Object[] in this column order, which callers index by
		// position; the outer join to test_adapter leaves adapterName null for schedules without
		// an adapter.
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer
				.append(" select sch.id as schedulePK,sch.schedule_id,"
						+ "sch.scheduled_on ,sch.created_on,"
						+ "ap.user_id as createdBy,ap.name as createdByName,"
						+ "au.user_id as updatedBy,au.name as lastUpdatedByName,"
						+ "sch.last_updated_on,"
						+ "dv.domain_id,dv.domain_value,sch.test_adapter_fk,ta.display_name as adapterName,sch.comments,autoTypeDV.domain_id as autoType_domainId,autoTypeDV.domain_value as autoType_DV, sch.repeat_schedule "
						+ "from schedule sch left  join test_run tr on tr.schedule_fk = sch.id "
						+ "join app_user ap on ap.id = sch.created_by_fk "
						+ "join app_user au on au.id = sch.last_updated_by_fk "
						+ "join domain_values dv on sch.status_fk = dv.id "
						+ "join domain_values autoTypeDV on sch.automation_engine_fk = autoTypeDV.id "
						+ "join set_to_case_map stcm on tr.set_to_case_map_fk = stcm.id "
						+ "left outer join test_adapter ta on sch.test_adapter_fk =ta.id where stcm.testset_fk= :testSetId  ");

		// List mode makes getQuery append the group by over the selected columns, which collapses
		// the per-run rows into one row per schedule, then the order by (newest id first when no
		// sortBy) and paging.
		Query query = getQuery(session, queryBuffer, queryVO, false, false);

		query.setParameter("testSetId", testSetId);

		return query.list();
	}

	/**
	 * 
	 * Fetches Schedule count for a set-to-case map
	 * 
	 * 
	 * @param session
	 * @param setToCaseMapId
	 * @return
	 * @throws HibernateException
	 */
	public static Integer findScheduleCountforSetToCaseMapId(Session session,
			Long setToCaseMapId, ALMQueryVO queryVO) {
		// Same joins and DISTINCT count as the test-set count, narrowed to a single set-to-case
		// map, so a schedule is counted once however many runs it has for that map.
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer
				.append("select count(DISTINCT  sch.id) from schedule sch " +
						"left  join test_run tr on tr.schedule_fk = sch.id " +
						"join app_user ap on ap.id = sch.created_by_fk " +
						"join app_user au on au.id = sch.last_updated_by_fk " +
						"join domain_values dv on sch.status_fk = dv.id " +
						"join domain_values autoTypeDV on sch.automation_engine_fk = autoTypeDV.id "
						+ "join set_to_case_map stcm on tr.set_to_case_map_fk = stcm.id "
						+ "where stcm.id = :setToCaseMapId ");

		Query query = getQuery(session, queryBuffer, queryVO, true, false);

		query.setParameter("setToCaseMapId", setToCaseMapId);

		return new Integer(query.uniqueResult().toString());

	}

	/**
	 * 
	 * Counts the distinct test cases run by a schedule
	 * 
	 * 
	 * @param session
	 * @param scheduleId
	 * @return
	 * @throws HibernateException
	 */
	public static Integer findTestCaseCountForScheduleId(Session session,
			Long scheduleId) {
		// Counts distinct set-to-case maps, so repeated runs of one case count once; runs on maps
		// 5, 5 and 7 give 2.
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer
				.append("select count(distinct trun.set_to_case_map_fk) from test_run trun where trun.schedule_fk = :scheduleId ");

		// Plain native query with no filters, sorting or paging.
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("scheduleId", scheduleId);
		return new Integer(query.uniqueResult().toString());

	}

	/**
	 * 
	 * Fetches List of Schedule rows based on set-to-case map Primary key
	 * 
	 * 
	 * @param session
	 * @param setToCaseMapId
	 * @return
	 * @throws HibernateException
	 */
	public static List findSchedulesforSetToCaseMapId(Session session,
			Long setToCaseMapId,ALMQueryVO queryVO) {
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer
				.append(" select sch.id as schedulePK,sch.schedule_id,"
						+ "sch.scheduled_on ,sch.created_on,"
						+ "ap.user_id as createdBy,ap.name as createdByName, "
						+ "au.user_id as updatedBy,au.name as lastUpdatedByName,"
						+ "sch.last_updated_on,"
						+ "dv.domain_id,dv.domain_value,sch.test_adapter_fk,ta.display_name as adapterName, "
						+ "sch.comments,autoTypeDV.domain_id as autoType_domainId,autoTypeDV.domain_value as autoType_DV, sch.repeat_schedule "
						+ "from schedule sch left  join test_run tr on tr.schedule_fk = sch.id "
						+ "join app_user ap on ap.id = sch.created_by_fk "
						+ "join app_user au on au.id = sch.last_updated_by_fk "
						+ "join domain_values dv on sch.status_fk = dv.id "
						+ "join domain_values autoTypeDV on sch.automation_engine_fk = autoTypeDV.id "
						+ "join set_to_case_map stcm on tr.set_to_case_map_fk = stcm.id "
						+ "left outer join test_adapter ta on sch.test_adapter_fk =ta.id where stcm.id= :setToCaseMapId ");

		Query query = getQuery(session, queryBuffer, queryVO, false, false);

		query.setParameter("setToCaseMapId", setToCaseMapId);

		return query.list();
	}

	/**
	 * 
	 * Fetches the test runs of a schedule
	 * 
	 * 
	 * @param session
	 * @param scheduleId
	 * @return
	 * @throws HibernateException
	 */
	@SuppressWarnings("unchecked")
	public static List fetchTestRunsForCompletedSchedules(Session session,
			Long scheduleId) {
		// HQL over the TestRun entity; rows are Object[] of run id, run id string, version name,
		// case id and delete flag, ordered by run id; the inner joins drop runs lacking a version
		// or case.
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer
				.append("select tr.id,tr.testRunId,tcv.name,tc.caseId,tr.deleteFlag from com.tcs.stest.alm.entity.texec.TestRun tr "
						+ "join tr.testCaseVersion tcv join tcv.testCase tc where tr.schedule.id =:scheduleId order by tr.id");

		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("scheduleId", scheduleId);

		return query.list();
	}

	/**
	 * 
	 * Counts the test runs of a schedule
	 * 
	 * 
	 * @param session
	 * @param scheduleId
	 * @return
	 * @throws HibernateException
	 */
	public static Integer findInProgressTestRunCountforSchedule(
			Session session, Long scheduleId) {
		// Counts every test run of the schedule whatever its status; the join to schedule only
		// requires that the schedule row exists.
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer
				.append("select count(tr.id) from schedule sh join test_run tr on tr.schedule_fk = sh.id where sh.id =:scheduleId");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("scheduleId", scheduleId);

		return new Integer(query.uniqueResult().toString());
	}

	/**
	 * 
	 * Fetches a page of test runs of a schedule with their schedule status
	 * 
	 * 
	 * @param session
	 * @param scheduleId
	 * @param queryVO
	 * @return
	 * @throws HibernateException
	 */
	@SuppressWarnings("unchecked")
	public static List fetchTestRunsForInProgressSchedule(Session session,
			Long scheduleId, ALMQueryVO queryVO) {

		// Both values are unboxed into setFirstResult and setMaxResults, so the VO must carry a
		// start index and page size here, unlike getQuery which checks for null.
		Integer startIndex = queryVO.getStartIndex();
		Integer limit = queryVO.getPageSize();

		StringBuffer queryBuffer = new StringBuffer();
		// The inner join on schedule_status_fk leaves out runs that have no schedule status; rows
		// hold run id, run id string, version name, case id and status value.
		queryBuffer
				.append("select tr.id,tr.test_run_id,tcv.name,tc.case_id,dv.domain_value from schedule sh join test_run tr on tr.schedule_fk = sh.id join test_case_version tcv on tcv.id = tr.test_case_version_fk "
						+ "join test_case tc on tc.id = tcv.test_case_fk join domain_values dv on dv.id=tr.schedule_status_fk "
						+ "where sh.id =:scheduleId order by tr.id");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setFirstResult(startIndex);
		query.setMaxResults(limit);
		query.setParameter("scheduleId", scheduleId);

		return query.list();
	}

	/**
	 * 
	 * Fetches TestRun Objects of a schedule, optionally only those without a run id
	 * 
	 * 
	 * @param session
	 * @param scheduleId
	 * @param runIdNull
	 * @return
	 * @throws HibernateException
	 */
	@SuppressWarnings("unchecked")
	public static List fetchTestRunsForScheduleId(Session session,
			Long scheduleId, boolean runIdNull) {
		StringBuffer queryBuffer = new StringBuffer();

		// With runIdNull true only runs whose testRunId has not been set yet are returned; both
		// forms return TestRun entities ordered by id.
		if (runIdNull) {
			queryBuffer
					.append("select tr from com.tcs.stest.alm.entity.texec.TestRun tr where tr.schedule.id =:scheduleId and tr.testRunId is null order by tr.id");
		} else {
			queryBuffer
					.append("select tr from com.tcs.stest.alm.entity.texec.TestRun tr where tr.schedule.id =:scheduleId order by tr.id");
		}

		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("scheduleId", scheduleId);

		return query.list();
	}

	/**
	 * 
	 * Forms the SQL Query with conditions
	 * 
	 * 
	 * 
	 * @param session
	 * @param queryBuffer
	 * @param queryVO
	 * @param isCountQuery
	 * @return Query
	 */
	public static Query getQuery(Session session, StringBuffer queryBuffer,
			ALMQueryVO queryVO, boolean isCountQuery, boolean userSchedule) {
		// Clauses are appended in place to the caller's buffer, so the base query must already end
		// in a where clause for the leading " and" fragments to fit.
		appendFilterAndSortClauses(queryBuffer, queryVO, isCountQuery,
				userSchedule);

		LOGGER.debug("formed query: " + queryBuffer);

		Query query = session.createSQLQuery(queryBuffer.toString());
		// With a null VO nothing was appended and nothing is bound or paged, so the base query
		// runs as written.
		if (queryVO != null) {
			LOGGER.debug("sortBy 2: " + queryVO.getSortBy());

			// Must run after the SQL text is final; any named parameter written by the filter step
			// but not bound here makes execution fail.
			setQueryParameters(session, query, queryVO);

			// Paging is applied only to list queries, since a count query must return its single
			// row; either bound may be null and is then left unset.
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
		return query;

	}

	/**
	 * Chooses the filter source: the single filterMap when it is non-empty, otherwise
	 * filterMapsList. Each non-empty map becomes one parenthesised group, groups are OR'ed, and
	 * the whole is AND'ed onto the base query; two maps A and B give " and (( A ) or ( B ) )".
	 * Conditions inside one map are AND'ed by appendFilterByClause.
	 */
	public static void appendFilterAndSortClauses(StringBuffer queryBuffer,
			ALMQueryVO queryVO, boolean isCountQuery, boolean userSchedule) {

		if (queryVO != null) {
			ArrayList<Map> filterMapsList = new ArrayList();

			if (queryVO.getFilterMap() != null
					&& !queryVO.getFilterMap().isEmpty()) {
				filterMapsList.add(queryVO.getFilterMap());

			} else {
				// When no single map is set, the VO's own list is used as is and may be null,
				// which skips filtering.
				filterMapsList = queryVO.getFilterMapsList();

			}

			if (filterMapsList != null) {
				Iterator<Map> itr = filterMapsList.iterator();
				// The segment number advances for every entry, null or empty ones included,
				// exactly as in setQueryParameters; for maps [A, empty, B], B uses the prefix
				// ExtOr_2 in both places.
				int filterSegmentNo = 0;
				boolean segmentOpened = false;
				while (itr.hasNext()) {
					Map filterMap = itr.next();
					if (filterMap != null && !filterMap.isEmpty()) {
						// The first non-empty map opens both the outer parenthesis and its own
						// group; later maps start an OR group.
						if (!segmentOpened) {
							segmentOpened = true;
							queryBuffer.append(" and ((");
						} else {
							queryBuffer.append(" or (");
						}

					}
					// Call to append filter
					appendFilterByClause(queryBuffer, filterMap, filterSegmentNo);

					filterSegmentNo++;
					if (filterMap != null && !filterMap.isEmpty()) {
						queryBuffer.append(" )");
					}

				}
				// The outer parenthesis is closed only if a group was opened, so with no usable
				// maps the buffer gains no filter text.
				if (segmentOpened) {
					queryBuffer.append(" )");
				}
			}
			// If Count Query then no sort by clause needs to be prepared.
			if (!isCountQuery) {
				// Prepare Sort By Clause
				String sortBy = queryVO.getSortBy();
				LOGGER.debug("sortBy 3: " + sortBy);
				// Called even when no filters applied, so list queries always get the group by and
				// order by.
				appendSortByClause(queryBuffer, sortBy, userSchedule);

			}

		}
	}

	/**
	 * Doubles single quotes so a value can be placed inside an SQL string literal.
	 */
	private static String escapeLiteral(String value) {
		// Turns each single quote into two, so a value such as it's becomes it''s inside a quoted
		// literal; null stays null and would print as the text null when concatenated.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Writes the AND-joined conditions of one filter map. Each key is a column expression placed
	 * verbatim in the SQL; its value is an inner map with type, comparison, value and optional
	 * multi. List values are inlined as quoted literals, date values go through to_timestamp with
	 * :dateFormat, and any other type becomes a case-insensitive like on a named parameter.
	 */
	public static void appendFilterByClause(StringBuffer queryBuffer,
			Map filterMap, int filterSegmentNo) {
		if (filterMap != null && !filterMap.isEmpty()) {
			Iterator itr = filterMap.keySet().iterator();

			String filterByProperty = null;
			String filterType = null;
			Map innerMap = null;
			String[] filterValueArr = null;
			// The per-segment prefix keeps parameter names distinct when the same column is
			// filtered in two OR groups, for example ExtOr_0sch.schedule_id and
			// ExtOr_1sch.schedule_id.
			String segmentORPrefix = "ExtOr_"+filterSegmentNo;
			// The first condition of a map gets no leading " and ", because the caller has just
			// written the group's opening parenthesis.
			boolean isFirstCondition = true;

			while (itr.hasNext()) {
				filterByProperty = (String) itr.next();
				LOGGER.debug("IN appendFilterByClause filterByProperty "
						+ filterByProperty);
				innerMap = (Map) filterMap.get(filterByProperty);
				// The inner map must be present for every key; a missing or unknown type falls
				// through to the text branch.
				filterType = (String) innerMap.get("type");
				LOGGER.debug("IN appendFilterByClause filterType" + filterType);
				if ("list".equals(filterType)) {
					LOGGER.debug(" type list");
					String filterComparison = innerMap.get("comparison") != null ? (String) innerMap
							.get("comparison") : null;
					LOGGER.debug("filterComparison " + filterComparison);
					LOGGER.debug("filterValueArr" + innerMap.get("value"));
					// The value must be a String[]; an empty array writes nothing for this key.
					filterValueArr = (String[]) innerMap.get("value");
					int length = filterValueArr.length;
					for (int i = 0; i < length; i++) {
						LOGGER.debug(" filterValueArr[" + i + "] = "
								+ filterValueArr[i]);
						String listValue = escapeLiteral(filterValueArr[i]);
						if (i == 0) {
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							queryBuffer.append(" ( ");
						}

						// Without multi, each value is a plain equality; with multi, the column
						// holds comma-separated items and both sides are wrapped in commas so only
						// whole items match, so for a column a,bc the value b does not match but
						// bc does.
						if (innerMap.get("multi") == null) {
							// The IS NULL alternative keeps rows with no value, since <> against
							// NULL is never true.
							if ("ne".equalsIgnoreCase(filterComparison)) {
								queryBuffer.append("(" + filterByProperty
										+ " <> '" + listValue
										+ "' OR " + filterByProperty
										+ " IS NULL)");
							} else {
								queryBuffer.append(filterByProperty + " = '"
										+ listValue + "'");
							}
						} else {
							if ("ne".equalsIgnoreCase(filterComparison)) {
								queryBuffer.append("','||" + filterByProperty
										+ "||',' not like '%,"
										+ listValue + ",%'");
							} else {
								queryBuffer.append("','||" + filterByProperty
										+ "||',' like '%,"
										+ listValue + ",%'");
							}
						}

						// Values are joined with or for equality, meaning any value matches, and
						// with and for ne, meaning no value matches; [x, y] with eq gives ( col =
						// 'x' or col = 'y' ).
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
					LOGGER.debug(" queryBuffer is " + queryBuffer);
					isFirstCondition = false;
				} else if ("date".equals(filterType)) {
					LOGGER.debug(" type DATE");
					String filterComparison = (String) innerMap
							.get("comparison");
					// Making value string array required in Between only
					// And either null or date string otherwise
					String filterValue = null;
					// Between
					if ("between".equalsIgnoreCase(filterComparison)) {
						filterValueArr = (String[]) innerMap.get("value");

					} else {
						filterValue = escapeLiteral((String) innerMap.get("value"));
					}

					// The operator only matters in the final branch: lt gives <, gt gives >, and
					// any other comparison, null included, gives =.
					String operator = " = ";
					if ("lt".equalsIgnoreCase(filterComparison)) {
						operator = " < ";
					} else if ("gt".equalsIgnoreCase(filterComparison)) {
						operator = " > ";
					}
					// Eq spans the whole day: a date value D becomes the inclusive range D
					// 00:00:00.000 to D 23:59:59.999, so D must be a date without a time part, in
					// the form the bound format expects.
					if ("eq".equalsIgnoreCase(filterComparison)) {
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						String startTime = new StringBuilder()
								.append(filterValue)
								.append(" ")
								.append("00:00:00.000")
								.toString();
						String endTime = new StringBuilder()
								.append(filterValue)
								.append(" ")
								.append("23:59:59.999")
								.toString();

						LOGGER.debug("Start Time :" + startTime);
						LOGGER.debug("End Time :" + endTime);

						queryBuffer.append(" (").append(filterByProperty)
								.append(" >= ")
								.append("to_timestamp('").append(startTime)
								.append("',:dateFormat)");
						queryBuffer.append(" and ").append(filterByProperty)
								.append(" <= ")
								.append("to_timestamp('").append(endTime)
								.append("',:dateFormat)");
						queryBuffer.append(")");
					} else if ("between".equalsIgnoreCase(filterComparison)) {
						// A between filter without an array is skipped entirely and does not count
						// as a written condition.
						if (filterValueArr == null) {
							continue;
						}
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						// Only the first two elements are used, as inclusive lower and upper
						// bounds; fewer than two throws ArrayIndexOutOfBoundsException.
						String afterTime = escapeLiteral(filterValueArr[0]);
						String beforeTime = escapeLiteral(filterValueArr[1]);
						LOGGER.debug("afterTime " + afterTime + " beforeTime "
								+ beforeTime);

						queryBuffer.append(" (").append(filterByProperty)
								.append(" >= ")
								.append("to_timestamp('").append(afterTime)
								.append("',:dateFormat)");
						queryBuffer.append(" and ").append(filterByProperty)
								.append(" <= ")
								.append("to_timestamp('").append(beforeTime)
								.append("',:dateFormat)");
						queryBuffer.append(")");

					} else {
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						// Lt, gt and any other comparison compare the column against one
						// timestamp.
						queryBuffer.append(filterByProperty).append(operator)
								.append("to_timestamp('").append(filterValue)
								.append("',:dateFormat)");

					}
					isFirstCondition = false;
				} else {
					// Matches the name setQueryParameters builds for this segment and column,
					// where the value gets its wildcards.
					String queryParamName = segmentORPrefix + filterByProperty;
							
					if (!isFirstCondition) {
						queryBuffer.append(" and ");
					}
					// A filter on the creator's user id also matches the creator's display name,
					// reusing one parameter for both likes.
					if (filterByProperty.equals("ap.user_id")) {

						queryBuffer.append(" (lower(" + filterByProperty
								+ ") like lower(:" + queryParamName
								+ ") or (lower(ap.name) like lower(:" + queryParamName
								+ "))) ");
					}
					 else {
						// Both sides are lowered, so the match is case-insensitive.
						queryBuffer.append(" lower(" + filterByProperty
								+ ") like lower(:" + queryParamName + ")  ");
					}
					isFirstCondition = false;
				}

			}
		}

	}

	/**
	 * Binds the values for the parameters written by the three-argument appendFilterByClause. It
	 * picks the same filter source and numbers segments the same way, so each name it binds
	 * matches one in the SQL. The VO must not be null; getQuery checks this before calling.
	 */
	public static void setQueryParameters(Session session, Query query,
			ALMQueryVO queryVO) {

		ArrayList<Map> filterMapsList = new ArrayList();
		if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
			
			filterMapsList.add(queryVO.getFilterMap());
		} else {
			filterMapsList = queryVO.getFilterMapsList();

		}
		if (filterMapsList != null) {
			Iterator<Map> itrMapsList = filterMapsList.iterator();
			int filterSegmentNo = 0;

			while (itrMapsList.hasNext()) {				
				Map filterMap = itrMapsList.next();
				// The prefix is computed before the empty check and the counter moves after every
				// entry, mirroring the numbering in appendFilterAndSortClauses.
				String segmentORPrefix = "ExtOr_"+filterSegmentNo;
				if (filterMap != null && !filterMap.isEmpty()) {
					
					Iterator itr = filterMap.keySet().iterator();

					String filterByProperty = null;
					Map innerMap = null;
					String filterType = null;
					String[] filterValueArr = null;

					String filterValueStr = null;

					while (itr.hasNext()) {

						filterByProperty = (String) itr.next();

						innerMap = (Map) filterMap.get(filterByProperty);

						filterType = (String) innerMap.get("type");
						// List values were inlined into the SQL, so there is nothing to bind.
						if ("list".equals(filterType)) {
							// list values are written into the query directly

						} else if ("date".equals(filterType)) {
							String filterComparison = (String) innerMap
									.get("comparison");
							// Both branches bind the same format, once per date key; rebinding the
							// same name only repeats the value.
							if ("eq".equalsIgnoreCase(filterComparison)) {
								query.setParameter("dateFormat",
										DateTimeUtilities.SQL_TIMESTAMP_FORMAT);
							} else {
								LOGGER.debug("date tim format "
										+ DateTimeUtilities.SQL_TIMESTAMP_FORMAT);
								query.setParameter("dateFormat",
										DateTimeUtilities.SQL_TIMESTAMP_FORMAT);
							}
						}

						else {
							// Text filters expect a single String value.
							filterValueStr = (String) innerMap.get("value");
							String filterParamName = segmentORPrefix + filterByProperty;
							
							LOGGER.debug("filterByProperty in factory: "
									+ filterParamName + "filterValueStr"
									+ filterValueStr);
							String comparison = (String) innerMap
									.get("comparison");
							// Comparison picks the wildcard form: eq binds the value itself,
							// starts binds v%, ends binds %v, and anything else, null included,
							// binds %v%, so abc becomes %abc%; the SQL is still a like, so % or _
							// inside the value act as wildcards.
							if (comparison != null && comparison.equals("eq")) {
								query.setParameter(filterParamName,
										filterValueStr);
							} else if (comparison != null
									&& comparison.equals("starts")) {
								query.setParameter(filterParamName,
										filterValueStr + "%");
							} else if (comparison != null
									&& comparison.equals("ends")) {
								query.setParameter(filterParamName, "%"
										+ filterValueStr);
							} else {
								query.setParameter(filterParamName, "%"
										+ filterValueStr + "%");
							}
						}

					}
					
				} // if FilterMap.
				filterSegmentNo++;
			}
		} // FilterMapsList.

	}

	/**
	 * Writes filter conditions without OR groups, each prefixed directly with " and ". Equality
	 * list filters use named parameters built from
	 * RequirementServiceBeanImpl.REQ_DB_COL_ALIAS_TO_NAME_MAP plus "_" and the value index, so a
	 * mapped name N gives :N_0, :N_1 and so on. Text filters use the column expression itself as
	 * the parameter name. The caller must bind all of these, because setQueryParameters binds only
	 * prefixed names.
	 */
	public static void appendFilterByClause(StringBuffer queryBuffer,
			Map filterMap) {

		if (filterMap != null && !filterMap.isEmpty()) {
			Iterator itr = filterMap.keySet().iterator();

			String filterByProperty = null;
			String filterType = null;
			Map innerMap = null;
			String[] filterValueArr = null;

			while (itr.hasNext()) {
				filterByProperty = (String) itr.next();
				innerMap = (Map) filterMap.get(filterByProperty);
				filterType = (String) innerMap.get("type");
				if ("list".equals(filterType)) {
					LOGGER.debug(" type list");
					String filterComparison = innerMap.get("comparison") != null ? (String) innerMap
							.get("comparison") : null;
					LOGGER.debug("filterComparison " + filterComparison);
					LOGGER.debug("filterValueArr" + innerMap.get("value"));
					filterValueArr = (String[]) innerMap.get("value");
					int length = filterValueArr.length;
					boolean isMulti = false;
					for (int i = 0; i < length; i++) {
						LOGGER.debug(" filterValueArr[" + i + "] = "
								+ filterValueArr[i]);
						if (i == 0) {
							queryBuffer.append(" and ( ");
						}

						// isMulti is true when the multi key is absent, which selects the
						// parameterised equality form; when multi is present the value is inlined
						// into a comma-wrapped like.
						isMulti = innerMap.get("multi") == null;
						if (isMulti) {
							if ("ne".equalsIgnoreCase(filterComparison)) {
								queryBuffer
										.append("("
												+ filterByProperty
												+ " <> :"
												+ (String) RequirementServiceBeanImpl.REQ_DB_COL_ALIAS_TO_NAME_MAP
														.get(filterByProperty)
												+ "_" + i);
								queryBuffer.append(" OR " + filterByProperty
										+ " IS NULL)");
							} else {
								queryBuffer
										.append(filterByProperty
												+ " = :"
												+ (String) RequirementServiceBeanImpl.REQ_DB_COL_ALIAS_TO_NAME_MAP
														.get(filterByProperty)
												+ "_" + i);
							}
						} else {

							if ("ne".equalsIgnoreCase(filterComparison)) {
								queryBuffer.append("','||" + filterByProperty
										+ "||',' not like '%,"
										+ escapeLiteral(filterValueArr[i]) + ",%'");
							} else {
								queryBuffer.append("','||" + filterByProperty
										+ "||',' like '%,"
										+ escapeLiteral(filterValueArr[i]) + ",%'");
							}

						}
						// As in the other overload, eq values are OR'ed and ne values are AND'ed,
						// and the group closes after the last value.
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

				} else if ("date".equals(filterType)) {
					LOGGER.debug(" type DATE");
					String filterComparison = (String) innerMap
							.get("comparison");
					String filterValue = escapeLiteral((String) innerMap.get("value"));
					String operator = " = ";
					if ("lt".equalsIgnoreCase(filterComparison)) {
						operator = " < ";
					} else if ("gt".equalsIgnoreCase(filterComparison)) {
						operator = " > ";
					}
					// Eq compares the column formatted by to_char with :dateFormat against the
					// literal text, so the value must match that format exactly; other comparisons
					// compare the column with to_date of the value.
					if ("eq".equalsIgnoreCase(filterComparison)) {
						queryBuffer.append(" and ")
								.append("to_char(").append(filterByProperty)
								.append(",:dateFormat)")
								.append(operator).append("'" + filterValue+ "'");
					} else {
						queryBuffer.append(" and ").append(filterByProperty)
								.append(operator)
								.append("to_date('").append(filterValue)
								.append("',:dateFormat)");
					}
				} else {
					// Same text matching as the other overload, but with unprefixed parameter
					// names.
					if (filterByProperty.equals("ap.user_id")) {
						queryBuffer.append(" and (lower(" + filterByProperty
								+ ") like lower(:" + filterByProperty
								+ ") or (lower(ap.name) like lower(:"
								+ filterByProperty + "))) ");
					} else {
						queryBuffer.append(" and lower(" + filterByProperty
								+ ") like lower(:" + filterByProperty + ")  ");
					}
				}

			}
		}
	}

	/**
	 * 
	 * @param queryBuffer
	 * @param sortBy
	 */
	public static void appendSortByClause(StringBuffer queryBuffer,
			String sortBy, boolean userSchedule) {
		//add fields to be grouped by
		if (!userSchedule) {
		// The group by lists every non-aggregated column of the schedule list queries, so those
		// queries must declare the aliases ap, au, dv, ta and autotypedv; user-schedule queries
		// skip it because they return one row per test run.
		queryBuffer
				.append(" group by sch.id, sch.schedule_id,sch.scheduled_on ,sch.created_on,sch.created_by_fk,sch.last_updated_on,sch.last_updated_by_fk,ap.user_id,ap.name,au.user_id,au.name,dv.domain_id,dv.domain_value,sch.test_adapter_fk,ta.display_name,sch.comments,autotypedv.domain_id,autotypedv.domain_value, autotypedv.id ");
		}
		//add order, default when none is given
		if (sortBy != null && !"".equals(sortBy)) {
			// sortBy is written verbatim and must be a valid order expression for the query it is
			// appended to; null or empty falls back to the default.
			queryBuffer.append(" order by " + sortBy);
		} else {
			// The default shows the newest schedules first; user-schedule queries also order runs
			// within a schedule by ascending id.
			if (!userSchedule)
				queryBuffer.append(" order by  sch.id desc");
			else
				queryBuffer
						.append(" order by sch.id desc, tr.id asc");
		}

	}

	/**
	 * Clears the adapter reference from schedules that use the given adapter.
	 * 
	 * @param session
	 * @param adapterId
	 * @throws SQLException
	 */

	public static void updateAdapterId(Session session, Long adapterId)
			throws SQLException {
		// The adapter id travels through a GenericVO into the anonymous CustomWork, because
		// execute runs later inside doWork with the session's JDBC connection and reads it back
		// via getGenericVO.
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(adapterId);

		session.doWork(new CustomWork(commonVO) {
			@Override
			public void execute(Connection conn) throws SQLException {
				PreparedStatement ps = null;
				try {
					// Sets test_adapter_fk to null on every schedule that references the adapter;
					// the id is unboxed by setLong, so a null adapterId fails here.
					ps = conn
							.prepareStatement("UPDATE schedule SET test_adapter_fk= null "
									+ "where id in (select s .id from schedule s where s.test_adapter_fk = ?)");
					ps.setLong(1, getGenericVO().getLong1());
					ps.executeUpdate();

				} finally {
					if (ps != null)
						ps.close();
				}
			}
		});

	}

	/**
	 * Fetches User Schedule Progress List Object for a User
	 * 
	 * 
	 */
	public static List fetchUserScheduleProgressList(Session session,
			Long userId, Long testSetId, ALMQueryVO queryVO) {
		// Returns one row per test run of unread schedules (read_flag N) created by the user in
		// the test set; the outer join keeps runs without a schedule status, with runSchedule
		// null.
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer
				.append("select sch.id as schedulePk , sch.schedule_id , tc.case_id , tcv.name , autoTypeDV.domain_value as autoType , tr_sc_status. domain_value as runSchedule , tr.test_run_id , tr.end_date , tr.start_date, tr.execution_comments, sch.comments, dv.domain_value as statusDomainValue "
						+ "from schedule sch join test_run tr on tr.schedule_fk = sch.id join set_to_case_map scm on scm.id = tr.set_to_case_map_fk join domain_values autoTypeDV on sch.automation_engine_fk= autoTypeDV.id "
						+ "left outer join domain_values tr_sc_status on tr.schedule_status_fk = tr_sc_status.id join domain_values dv on sch.status_fk = dv.id "
						+ " join test_case_version tcv on tcv.id = tr.test_case_version_fk join test_case tc on tcv.test_case_fk = tc.id join test_set on test_set.id = scm.testset_fk where sch.read_flag= 'N' and sch.created_by_fk = :userId and test_set.id = :testSetId");

		// List mode in user-schedule form: no group by, default order by schedule id then run id,
		// and paging from the VO.
		Query query = getQuery(session, queryBuffer, queryVO, false, true);

		query.setParameter("userId", userId);
		query.setParameter("testSetId", testSetId);

		return query.list();
	}

	/**
	 * Counts the runs that fetchUserScheduleProgressList would return before paging, using the
	 * same joins and conditions so both stay in step.
	 */
	public static Integer totalTestsCountAllSchedules(Session session,
			Long userId, Long testSetId, ALMQueryVO queryVO) {
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer
				.append("select count(tr.id) "
						+ "from schedule sch join test_run tr on tr.schedule_fk = sch.id join set_to_case_map scm on scm.id = tr.set_to_case_map_fk "
						+ "join domain_values autoTypeDV on sch.automation_engine_fk= autoTypeDV.id "
						+ "left outer join domain_values tr_sc_status on tr.schedule_status_fk = tr_sc_status.id "
						+ "join domain_values dv on sch.status_fk = dv.id join test_case_version tcv on tcv.id = tr.test_case_version_fk "
						+ "join test_case tc on tcv.test_case_fk = tc.id join test_set on test_set.id = scm.testset_fk "
						+ "where sch.read_flag= 'N' and sch.created_by_fk = :userId "
						+ " and test_set.id = :testSetId ");

		// Count mode in user-schedule form: filters are applied, but no order, group or paging is
		// added.
		Query query = getQuery(session, queryBuffer, queryVO, true, true);

		query.setParameter("userId", userId);
		query.setParameter("testSetId", testSetId);

		return new Integer(query.uniqueResult().toString());

	}

	/**
	 * Counts distinct set-to-case maps whose run status text is Pass or Fail, so a case run twice
	 * with one pass counts once; the match is on the display value, not the domain id.
	 */
	public static Integer findScheduleCompletedTestCount(Session session,
			Long scheduleId) {
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer
				.append("select count(distinct tr.set_to_case_map_fk) "
						+ "from schedule sch join test_run tr on tr.schedule_fk = sch.id join domain_values autoTypeDV on tr.schedule_status_fk = autoTypeDV.id "
						+ "where (autoTypeDV.domain_value = 'Pass' or autoTypeDV.domain_value = 'Fail') "
						+ "and sch.id = :scheduleId");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("scheduleId", scheduleId);
		return new Integer(query.uniqueResult().toString());

	}

	/**
	 * Counts distinct cases with a passing run, matched by domain id rather than by the display
	 * text used above.
	 */
	public static Integer findSchedulePassedTestCount(Session session,
			Long scheduleId) {
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer
				.append("select count(distinct tr.set_to_case_map_fk) "
						+ "from schedule sch join test_run tr on tr.schedule_fk = sch.id join domain_values autoTypeDV on tr.schedule_status_fk = autoTypeDV.id "
						+ "where (autoTypeDV.domain_id = :passDomainId) and sch.id = :scheduleId");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("scheduleId", scheduleId);
		query.setParameter("passDomainId", "SCHEDULED-TEST-RUN-PASS");
		return new Integer(query.uniqueResult().toString());
	}

	/**
	 * 
	 * Counts the schedules with the given Primary key
	 * 
	 * 
	 * @param session
	 * @param id
	 * @return
	 * @throws HibernateException
	 */
	public static Long findByScheduleId(Session session, Long id)
			throws HibernateException {
		// Returns how many schedule rows carry this id, so zero means the schedule does not exist.
		Query query = session
				.createSQLQuery("select count(id) from schedule where id =:id");
		query.setParameter("id", id);

		return new Long(query.uniqueResult().toString());
	}

	/**
	 * Runs the database function proc_delete_quartz_triggers inside a select with the trigger
	 * name; list() is what executes it, and its result is discarded.
	 */
	public static void deleteQuartzTriggers(Session session, String trigger_name) {
		StringBuffer queryString = new StringBuffer(
				"select count(*) from proc_delete_quartz_triggers(:trigger_name)  ");

		Query query = session.createSQLQuery(queryString.toString());
		query.setParameter("trigger_name", trigger_name);
		query.list();

	}

	/**
	 * Same columns and joins as findSchedulesforSetToCaseMapId but without getQuery, so there are
	 * no filters, group by, ordering or paging, and a schedule appears once per matching run row.
	 */
	public static List findSchedulesforMapId(Session session,
			Long setToCaseMapId) {
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer
				.append(" select sch.id as schedulePK,sch.schedule_id,"
						+ "sch.scheduled_on ,sch.created_on,"
						+ "ap.user_id as createdBy,ap.name as createdByName, "
						+ "au.user_id as updatedBy,au.name as lastUpdatedByName,"
						+ "sch.last_updated_on,"
						+ "dv.domain_id,dv.domain_value,sch.test_adapter_fk,ta.display_name as adapterName, "
						+ "sch.comments,autoTypeDV.domain_id as autoType_domainId,autoTypeDV.domain_value as autoType_DV, sch.repeat_schedule "
						+ "from schedule sch left  join test_run tr on tr.schedule_fk = sch.id "
						+ "join app_user ap on ap.id = sch.created_by_fk "
						+ "join app_user au on au.id = sch.last_updated_by_fk "
						+ "join domain_values dv on sch.status_fk = dv.id "
						+ "join domain_values autoTypeDV on sch.automation_engine_fk = autoTypeDV.id "
						+ "join set_to_case_map stcm on tr.set_to_case_map_fk = stcm.id "
						+ "left outer join test_adapter ta on sch.test_adapter_fk =ta.id where stcm.id= :setToCaseMapId ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("setToCaseMapId", setToCaseMapId);

		return query.list();
	}

}
