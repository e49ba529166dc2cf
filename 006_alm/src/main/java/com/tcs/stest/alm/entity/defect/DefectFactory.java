/*
 * Builds and runs the Hibernate queries that read and update defects: HQL over the mapped Defect
 * entity, native SQL over the defect tables, and calls to database functions for manageable
 * phases, permissions and report data. Grid-style methods write a base query ending inside its
 * WHERE clause, then pass it to getQuery (HQL) or getSQLQuery (SQL). These append the filter
 * segments, grouping and ordering taken from an ALMQueryVO, create the query, and bind the filter
 * values under the same derived names; the caller then binds its own parameters and runs it.
 * Clause writers and binders must agree on every placeholder. The static state the methods share
 * is the logger and masterCustomReverseMap, filled once at class load.
 */
package com.tcs.stest.alm.entity.defect;

import com.tcs.stest.alm.service.DefectServiceBeanImpl;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.hibernate.Query;
import org.hibernate.Session;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import java.sql.Timestamp;
import org.hibernate.HibernateException;
import org.hibernate.type.StandardBasicTypes;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import flexjson.JSONSerializer;
import java.util.List;
import com.tcs.stest.alm.util.StestUtilities;
import java.util.Collection;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.GenericVO;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.HashSet;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;

/**
 * Every method declared here is static, so callers use the class without an instance; the methods
 * share only the static logger and the custom-key map.
 */
public abstract class DefectFactory {
	/**
	 * Each query builder writes its finished text here at debug level, and failing builders print
	 * the stack trace before rethrowing.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(DefectFactory.class.getName());
	// maps the custom field keys "csf.key1".."csf.key100" to "Key1".."Key100"
	public static final Map masterCustomReverseMap = new HashMap();

	private Map customFieldConfigVOMap = null;

	/**
	 * Puts exactly 100 entries into masterCustomReverseMap, for i from 1 to 100 inclusive; for
	 * example i = 7 stores csf.key7 mapped to Key7, while csf.key101 is never added.
	 */
	private static void populateCustomKeyMap() {
		for (int i = 1; i <= 100; i++) {
			String key = "csf.key" + i;
			String value = "Key" + i;
			masterCustomReverseMap.put(key, value);
		}
	}

	static {
		// Runs once when the class is loaded, so the map is complete before any static method
		// reads it. The filter writers only call containsKey on it, which is how a property such
		// as csf.key7 is treated as a custom-field date and d.createdOn as an ordinary one.
		populateCustomKeyMap();
	}

	// doubles single quotes so a value can be placed inside an SQL string literal
	private static String escapeSqlLiteral(String value) {
		// A null value stays null, and appending null to a StringBuffer writes the four letters
		// null. Example: O'Neil becomes O''Neil, which the database reads back as O'Neil between
		// the surrounding quotes, so the quote in the value does not end the literal early.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Finishes the native SQL query built by getDefects. It appends filters, group-by and sort
	 * through the SQL version of appendFilterAndSortClauses, creates the query, then binds the
	 * values that appendFilterBySQLClause left as named placeholders and sets the page window.
	 * List, numeric and date values are written into the text as escaped literals, so only the
	 * shared date format and text-like filters are bound here. Exceptions are logged and rethrown
	 * unchanged, so callers see the original type.
	 */
	private static Query getSQLQuery(Session session, StringBuffer queryBuffer, StringBuffer groupByBuffer, ALMQueryVO queryVO, boolean isCountQuery)
			throws Exception {
		Query query = null;
		try {
			LOGGER.debug("queryBuffer check:" + queryBuffer);
			// Has to run before createSQLQuery: the appended filter text decides which named
			// parameters exist, and every setParameter call below assumes its placeholder was
			// written; a name that is missing from the text makes the binding call fail.
			appendFilterAndSortClauses(queryBuffer, groupByBuffer, queryVO, isCountQuery);
			query = session.createSQLQuery(queryBuffer.toString());
			LOGGER.debug("query check:" + query);
			// With a null queryVO no filter is appended and nothing in this block runs, so the
			// query keeps only the caller's own parameters and gets no page window.
			if (queryVO != null) {
				String filterValueStr = null;
				String[] filterValueArr = null;
				ArrayList<Map> filterMapsList = new ArrayList<>();
				// A non-empty single filterMap wins; otherwise the list of filter segments is
				// used. The same choice is made in appendFilterAndSortClauses, so the segment
				// numbers counted here are the ones used there to name the placeholders.
				if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
					filterMapsList.add(queryVO.getFilterMap());
				} else {
					filterMapsList = queryVO.getFilterMapsList(); /*
																	 * contains List of
																	 * hashmaps, each of
																	 * which is a filter
																	 * segment
																	 */
				}
				if (filterMapsList != null) {
					Iterator<Map> itrMapsList = filterMapsList.iterator();
					int filterSegmentNo = 0;
					while (itrMapsList.hasNext()) {
						Map filterBy = itrMapsList.next();
						// Prefix for the placeholders of this segment: the first entry gives
						// ExtOr_0, the second ExtOr_1. The counter advances for every entry, null
						// and empty maps included, exactly as the counter in
						// appendFilterAndSortClauses does, so names stay aligned.
						String segmentORPrefix = "ExtOr_" + filterSegmentNo;
						if (filterBy != null && !filterBy.isEmpty()) {
							Iterator itr = filterBy.keySet().iterator();
							String filterByProperty = null;
							Map innerMap = null;
							String filterType = null;

							while (itr.hasNext()) {
								filterByProperty = (String) itr.next();
								innerMap = (Map) filterBy.get(filterByProperty);
								// Each inner map describes one filter through its type, value and
								// comparison keys, plus an optional multi key for lists; a
								// property whose inner map is missing fails here with a
								// NullPointerException.
								filterType = (String) innerMap.get("type");
								if ("list".equals(filterType) || "numeric".equals(filterType)) {
									// list and numeric values are written into the SQL text, no parameters to bind
								} else if ("date".equals(filterType)) {
									// Date values are already inlined by appendFilterBySQLClause,
									// so only :dateFormat is bound: the timestamp format for
									// properties listed in
									// DefectServiceBeanImpl.filterTimestampFields, the plain date
									// format for any other property.
									String dateOrTimeFormat = null;
									if (DefectServiceBeanImpl.filterTimestampFields.contains(filterByProperty)) {
										dateOrTimeFormat = DateTimeUtilities.SQL_TIMESTAMP_FORMAT;
									} else {
										dateOrTimeFormat = DateTimeUtilities.SQL_DATE_FORMAT;
									}
									// Every date condition in the text refers to the one
									// :dateFormat parameter, and each date filter met in this loop
									// sets it again.
									query.setParameter("dateFormat", dateOrTimeFormat);
								} else {
									filterValueStr = (String) innerMap.get("value");

									LOGGER.debug("filterValueStr in factory: " + filterValueStr);
									// Same name rule as in appendFilterBySQLClause: segment prefix
									// plus the property with all dots removed, so defect.summary
									// in the second segment becomes ExtOr_1defectsummary.
									String filterParamName = segmentORPrefix + filterByProperty.replace(".", "");
									LOGGER.debug("filterByProperty in factory: " + filterParamName);
									LOGGER.debug("filterByProperty in factory (is not null): " + (filterValueStr != null));
									LOGGER.debug("filterByProperty in factory (is not empty): " + !"".equals(filterValueStr));

									// Null, empty and isNull values were written as is-null tests
									// or left out entirely, with no placeholder, so they must not
									// be bound here or the call would name a parameter the query
									// lacks.
									if (filterValueStr != null && !"".equals(filterValueStr) && !"isNull".equals(filterValueStr)) {
										String comparison = (String) innerMap.get("comparison");
										// eq binds the value unchanged, starts appends %, ends
										// prepends %, and any other or missing comparison wraps it
										// in % on both sides. Example: abc with starts binds abc%.
										// The clause compares with like in every case, so even an
										// eq value containing % or _ acts as a pattern.
										if (comparison != null && comparison.equals("eq")) {
											query.setParameter(filterParamName, filterValueStr);
										} else if (comparison != null && comparison.equals("starts")) {
											query.setParameter(filterParamName, filterValueStr + "%");
										} else if (comparison != null && comparison.equals("ends")) {
											query.setParameter(filterParamName, "%" + filterValueStr);
										} else {
											query.setParameter(filterParamName, "%" + filterValueStr + "%");
										}
									}
								}
							}
						}
						filterSegmentNo++;
					}
				}

				// Count queries get no page window. For lists, startIndex and pageSize are each
				// applied only when set, so a VO with a start index but no page size returns every
				// row from that index on.
				if (!isCountQuery && queryVO != null) {
					if (queryVO.getStartIndex() != null) {
						int startIndex = queryVO.getStartIndex();
						LOGGER.debug("startIndex " + startIndex);
						query.setFirstResult(startIndex);
					}

					LOGGER.debug("pageSize " + queryVO.getPageSize());
					if (queryVO.getPageSize() != null) {
						int pageSize = queryVO.getPageSize();
						query.setMaxResults(pageSize);
					}
				}
				LOGGER.debug("final query at the end of get query " + query);
			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}
		return query;
	}

	/**
	 * Appends, in this order, the OR-joined filter segments, the group-by text prepared by
	 * getDefects and, unless counting, the order-by. That order follows SQL clause order, and
	 * since every segment starts with and, the base text handed in must already end inside its
	 * WHERE clause.
	 */
	private static void appendFilterAndSortClauses(StringBuffer queryBuffer, StringBuffer groupByBuffer, ALMQueryVO queryVO,
			boolean isCountQuery) {
		// A null queryVO appends nothing at all, not even the default order-by.
		if (queryVO != null) {
			ArrayList<Map> filterMapsList = new ArrayList<>();// list of filterby's
			if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
				filterMapsList.add(queryVO.getFilterMap());
			} else {
				filterMapsList = queryVO.getFilterMapsList(); /*
																	 * contains List of
																	 * hashmaps, each of
																	 * which is a filter
																	 * segment
																	 */
			}

			if (filterMapsList != null) {
				Map filterBy = null;
				Iterator<Map> itr = filterMapsList.iterator();
				int filterSegmentNo = 0;
				boolean isSegmentAppended = false;
				while (itr.hasNext()) {
					filterBy = itr.next();
					// Segments are ORed inside one outer group. With two non-empty segments A and
					// B the text becomes and ((A ) or (B ) ). Null or empty maps add no brackets
					// but still use up a segment number.
					if (filterBy != null && !filterBy.isEmpty()) {
						if (!isSegmentAppended) {
							queryBuffer.append(" and ((");
						} else {
							queryBuffer.append(" or (");
						}
					}

					// Called for every entry; for a null or empty map it appends nothing, so only
					// the counter moves.
					appendFilterBySQLClause(queryBuffer, filterBy, queryVO.isFromTestExecution(), filterSegmentNo);
					filterSegmentNo = filterSegmentNo + 1;

					if (filterBy != null && !filterBy.isEmpty()) {
						queryBuffer.append(" )");
						isSegmentAppended = true;
					}
				}
				// Closes the outer group that the first non-empty segment opened; when every
				// segment was empty nothing was opened and nothing is closed.
				if (isSegmentAppended) {
					queryBuffer.append(" )");
				}
			}

			// getDefects passes a non-null group-by only for list queries with label or link
			// joins; placing it after the filters and before the order-by keeps valid clause
			// order.
			if (groupByBuffer != null) {
				queryBuffer.append(groupByBuffer);
			}

			// Counts return one aggregate row, so no order-by is added for them.
			if (!isCountQuery) {
				appendSortBySQLClause(queryBuffer, queryVO.getSortBy());
			}
		}
	}

	/**
	 * Writes one segment's conditions, joined by and, for the native SQL query. Property keys go
	 * into the SQL as written, so each key must be a column expression valid in the FROM clause of
	 * getDefects. List, numeric and date values are written as escaped literals; any other type
	 * gets a named placeholder, bound later by getSQLQuery. isFirstCondition decides whether an
	 * and is needed before the next condition.
	 */
	private static void appendFilterBySQLClause(StringBuffer queryBuffer, Map filterBy, boolean fromTestExec, int filterSegmentNo) {
		if (filterBy != null && !filterBy.isEmpty()) {
			LOGGER.debug("IN appendFilterByClause " + filterBy);
			String filterByProperty = null;
			String filterType = null;
			String filterComparison = null;
			Map innerMap = null;
			String[] filterValueArr = null;
			// Same prefix rule as getSQLQuery, so the placeholder names written here match the
			// names it binds.
			String segmentORPrefix = "ExtOr_" + filterSegmentNo;
			Iterator itr = filterBy.keySet().iterator();
			boolean isFirstCondition = true;
			while (itr.hasNext()) {
				filterByProperty = (String) itr.next();
				LOGGER.debug("IN appendFilterByClause filterByProperty " + filterByProperty);
				innerMap = (Map) filterBy.get(filterByProperty);
				filterType = (String) innerMap.get("type");
				LOGGER.debug("IN appendFilterByClause filterType" + filterType);
				// List filter: the values of one property are wrapped in brackets and joined by
				// or, or by and when the comparison is ne, so ne means none of the values. Example
				// without multi: values A and B on defect.x give ( defect.x = 'A' or defect.x =
				// 'B' ) .
				if ("list".equals(filterType)) {
					LOGGER.debug(" type LIST");
					filterComparison = (innerMap.get("comparison")) != null ? (String) innerMap.get("comparison") : null;
					LOGGER.debug(" type list");
					// The value must be a String[] for list filters; a single String stored under
					// value throws ClassCastException at this cast.
					filterValueArr = (String[]) innerMap.get("value");
					int length = filterValueArr.length;
					for (int i = 0; i < length; i++) {
						LOGGER.debug(" filterValueArr[" + i + "] = " + filterValueArr[i]);
						// The opening bracket, and the and before it when an earlier condition
						// exists, are written only with the first value, so each property forms
						// one bracketed group.
						if (i == 0) {
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							queryBuffer.append(" ( ");
						}

						// Without multi the column holds one value: isNull and isNotNull become
						// null tests, swapped for ne, and an empty string is treated like isNull.
						if (innerMap.get("multi") == null) {
							LOGGER.debug("filter multi is null");
							if (filterValueArr[i].equals("isNull")) {
								if ("ne".equalsIgnoreCase(filterComparison)) {
									queryBuffer.append(filterByProperty + " is not null");
								} else {
									queryBuffer.append(filterByProperty + " is null");
								}
							} else if (filterValueArr[i].equals("isNotNull")) {
								if ("ne".equalsIgnoreCase(filterComparison)) {
									queryBuffer.append(filterByProperty + " is null");
								} else {
									queryBuffer.append(filterByProperty + " is not null");
								}
							} else if (filterValueArr[i].isEmpty()) {
								if ("ne".equalsIgnoreCase(filterComparison)) {
									queryBuffer.append(filterByProperty + " is not null");
								} else {
									queryBuffer.append(filterByProperty + " is null");
								}
							} else if ("ne".equalsIgnoreCase(filterComparison)) {
								// ne compares with <> but also accepts null, since <> alone is not
								// true for a null column; rows with no value therefore count as
								// different from every listed value.
								queryBuffer.append("(" + filterByProperty + " <> '" + escapeSqlLiteral(filterValueArr[i]) + "' OR " + filterByProperty
										+ " IS NULL)");
							} else {
								// Plain equality against the escaped literal, e.g. defect.x = 'A'.
								queryBuffer.append(filterByProperty + " = '" + escapeSqlLiteral(filterValueArr[i]) + "'");
							}
						} else {
							// With multi the column holds a comma-separated list, and isNull and
							// isNotNull behave as above; an empty string is not special here and
							// is matched like any other value.
							if (filterValueArr[i].equals("isNull")) {
								if ("ne".equalsIgnoreCase(filterComparison)) {
									queryBuffer.append(filterByProperty + " is not null");
								} else {
									queryBuffer.append(filterByProperty + " is null");
								}
							} else if (filterValueArr[i].equals("isNotNull")) {
								if ("ne".equalsIgnoreCase(filterComparison)) {
									queryBuffer.append(filterByProperty + " is null");
								} else {
									queryBuffer.append(filterByProperty + " is not null");
								}
							} else if ("ne".equalsIgnoreCase(filterComparison)) {
								// Wrapping the column in commas and searching for ,value, matches
								// whole entries only. Example: column a,bc with value b gives
								// ',a,bc,' like '%,b,%', which is false, while value bc is true;
								// not like excludes rows holding that entry.
								queryBuffer.append("','||" + filterByProperty + "||',' not like '%," + escapeSqlLiteral(filterValueArr[i]) + ",%'");
							} else {
								queryBuffer.append("','||" + filterByProperty + "||',' like '%," + escapeSqlLiteral(filterValueArr[i]) + ",%'");
							}
						}
						// Separator between values: or, so a row matches if any value matches; and
						// for ne, so a row must differ from every value.
						if (i != length - 1) {
							if ("ne".equalsIgnoreCase(filterComparison)) {
								queryBuffer.append(" and ");
							} else {
								queryBuffer.append(" or ");
							}
						}
						// The group closes after the last value, so a one-value array still yields
						// ( ... ) .
						if (i == length - 1) {
							queryBuffer.append(" ) ");
						}
					}
					LOGGER.debug(" queryBuffer is " + queryBuffer);
					isFirstCondition = false;
				} else if ("date".equals(filterType)) {
					// Date filter. Custom fields, meaning keys present in masterCustomReverseMap
					// such as csf.key3, are converted with to_date on both sides; other properties
					// compare the column directly with to_timestamp. eq and between expect a
					// two-element String[] holding the start and end; lt, gt and any other
					// comparison expect a single String.
					LOGGER.debug(" type DATE");
					filterComparison = (String) innerMap.get("comparison");
					String filterValue = null;
					if (masterCustomReverseMap.containsKey(filterByProperty)) {
						if ("eq".equalsIgnoreCase(filterComparison) || "between".equalsIgnoreCase(filterComparison)) {
							filterValueArr = (String[]) innerMap.get("value");
						} else {
							filterValue = (String) innerMap.get("value");
						}
					} else {
						if ("eq".equalsIgnoreCase(filterComparison)) {
							filterValueArr = (String[]) innerMap.get("value");
						} else if ("between".equalsIgnoreCase(filterComparison)) {
							filterValueArr = (String[]) innerMap.get("value");
						} else {
							filterValue = (String) innerMap.get("value");
						}
					}
					// lt maps to <, gt to >; every other comparison, a missing one included, keeps
					// = for the single-value forms.
					String operator = " = ";
					if ("lt".equalsIgnoreCase(filterComparison)) {
						operator = " < ";
					} else if ("gt".equalsIgnoreCase(filterComparison)) {
						operator = " > ";
					}

					if (masterCustomReverseMap.containsKey(filterByProperty)) {
						if ("eq".equalsIgnoreCase(filterComparison) || "between".equalsIgnoreCase(filterComparison)) {
							// A range filter with no value array is skipped with continue, before
							// any text or and is written, so isFirstCondition stays as it was.
							if (filterValueArr == null) {
								continue;
							}
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							// Date from string array
							String afterTime = escapeSqlLiteral(filterValueArr[0]);
							String beforeTime = escapeSqlLiteral(filterValueArr[1]);

							queryBuffer.append(" (");
							queryBuffer.append(" to_date(").append(filterByProperty).append(",:dateFormat)").append(" >= ")
									.append("  to_date('").append(afterTime).append("',:dateFormat)");
							queryBuffer.append(" and ");
							queryBuffer.append(" to_date(").append(filterByProperty).append(",:dateFormat)").append(" <= ")
									.append("  to_date('").append(beforeTime).append("',:dateFormat)");
							queryBuffer.append(") ");
						} else {
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							// Single-value custom-field date, e.g. lt writes
							// to_date(csf.key3,:dateFormat) < to_date('value',:dateFormat).
							queryBuffer.append("  to_date(").append(filterByProperty).append(",:dateFormat)").append(operator)
									.append("  to_date('").append(escapeSqlLiteral(filterValue)).append("',:dateFormat)");
						}
						LOGGER.debug("Key had date filter");
					} else if ("eq".equalsIgnoreCase(filterComparison)) {
						// Non-custom eq also takes a start and end pair and is written as the same
						// inclusive range as between, using whatever two instants the caller put
						// in the array.
						if (filterValueArr == null) {
							continue;
						}
						String startTime = escapeSqlLiteral(filterValueArr[0]);
						String endTime = escapeSqlLiteral(filterValueArr[1]);

						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						LOGGER.debug("Key had date filter ---> equals date ");
						queryBuffer.append(" (").append(filterByProperty).append(" >= ").append("to_timestamp('").append(startTime)
								.append("',:dateFormat)");
						queryBuffer.append(" and ").append(filterByProperty).append(" <= ").append("to_timestamp('").append(endTime)
								.append("',:dateFormat)");
						queryBuffer.append(")");
					} else if ("between".equalsIgnoreCase(filterComparison)) {
						// between on an ordinary date column: inclusive to_timestamp range,
						// skipped with continue when the array is missing.
						if (filterValueArr == null) {
							continue;
						}
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						// Date from string array
						String afterTime = escapeSqlLiteral(filterValueArr[0]);
						String beforeTime = escapeSqlLiteral(filterValueArr[1]);
						queryBuffer.append(" (").append(filterByProperty).append(" >= ").append("to_timestamp('").append(afterTime)
								.append("',:dateFormat)");
						queryBuffer.append(" and ").append(filterByProperty).append(" <= ").append("to_timestamp('").append(beforeTime)
								.append("',:dateFormat)");
						queryBuffer.append(")");
					} else {
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						// Single value with the chosen operator, e.g. gt writes defect.created_on
						// > to_timestamp('value',:dateFormat); a null value writes the text null
						// between the quotes.
						queryBuffer.append(filterByProperty).append(operator).append("to_timestamp('").append(escapeSqlLiteral(filterValue))
								.append("',:dateFormat)");
					}
					isFirstCondition = false;
				} else if ("numeric".equals(filterType)) {
					// Numeric filter compared as decimal. CASE WHEN NULLIF(col,'EMPTY') IS NOT
					// NULL ... END yields null for a null column or the text EMPTY, and
					// NULLIF(CAST(col AS decimal), -1) turns a stored -1 into null. A null
					// condition is not true, so such rows drop out. Example: gt with value 5 tests
					// NULLIF(CAST(col AS decimal), -1) > CAST('5' AS decimal).
					LOGGER.debug(" type NUMERIC");
					LOGGER.debug(" innerMap " + innerMap.entrySet());
					filterComparison = (String) innerMap.get("comparison");
					String filterValue = null;
					// between reads a two-element String[]; every other comparison reads a single
					// String.
					if ("between".equalsIgnoreCase(filterComparison)) {
						filterValueArr = (String[]) innerMap.get("value");
						LOGGER.debug(" filterValueArr " + filterValueArr);
					} else {
						filterValue = (String) innerMap.get("value");
						LOGGER.debug(" filterValue " + filterValue);
					}

					// lt, gt, le, ge and ne map to <, >, <=, >= and !=; anything else, including a
					// missing comparison, keeps =.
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

					// Inclusive decimal range over the two array elements; a missing array skips
					// the property with continue, writing nothing.
					if ("between".equalsIgnoreCase(filterComparison)) {
						if (filterValueArr == null) {
							continue;
						}
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						String afterVal = escapeSqlLiteral(filterValueArr[0]);
						String beforeVal = escapeSqlLiteral(filterValueArr[1]);
						// Both bounds come from escaped literals cast to decimal; text that is not
						// a number makes the database reject the query when it runs.
						queryBuffer.append(" CASE WHEN NULLIF( ");
						queryBuffer.append(filterByProperty).append(" , 'EMPTY') IS NOT NULL THEN (NULLIF(CAST ( ")
								.append(filterByProperty).append("  AS decimal) , -1) >= CAST ( ").append("'" + afterVal + "'");
						queryBuffer.append(" AS decimal) and NULLIF(CAST ( ").append(filterByProperty).append(" AS decimal) , -1) <= CAST (")
								.append("'" + beforeVal + "'").append(" AS decimal) ) END");

					} else if ("isnull".equalsIgnoreCase(filterComparison)) {
						// The isnull comparison, in any letter case, writes a plain is null test
						// and reads no value.
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						queryBuffer.append(filterByProperty).append(" is null ");
					} else {
						// Remaining comparisons write one CASE with the operator and the single
						// escaped value.
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						LOGGER.debug(" filterValue here " + filterValue);
						LOGGER.debug(" filterByProperty here  " + filterByProperty);
						queryBuffer.append("CASE WHEN NULLIF(").append(filterByProperty).append(", 'EMPTY') IS NOT NULL THEN (NULLIF(CAST (")
								.append(filterByProperty).append(" AS decimal) , -1)").append(operator).append(" CAST ('")
								.append(escapeSqlLiteral(filterValue)).append("' AS decimal) ) END");
					}

					isFirstCondition = false;
				} else {
					LOGGER.debug("Inside main else part");
					// Any other type is a text-like filter with one bound placeholder, except the
					// is-null cases, which are written without one. The placeholder name must
					// equal the one getSQLQuery computes, and both strip dots the same way.
					String queryParamName = segmentORPrefix + filterByProperty.replace(".", ""); // Replace
																									// dot(.)
																									// to
																									// avoid
																									// errors
																									// in
																									// query
					if (filterByProperty.equals("foundInRelease.id")) {
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}

						String filterValue = (String) innerMap.get("value");
						LOGGER.debug("filterValue for foundInRelease.id : " + filterValue);
						if (filterValue == null || "".equals(filterValue) || "isNull".equals(filterValue)) {
							queryBuffer.append(filterByProperty + " is null");
						} else {
							LOGGER.debug("queryParamName---->" + queryParamName);
							queryBuffer.append(filterByProperty + " in "
									+ "(select r.id from com.tcs.stest.alm.entity.rplan.Release r where r.pathMap.path  like (:"
									+ queryParamName + ")) ");
						}

						isFirstCondition = false;
					} else if (filterByProperty.equals("defect.found_in_phase_fk")) {
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						String filterValue = (String) innerMap.get("value");
						LOGGER.debug("filterValue for defect.found_in_phase_fk : " + filterValue);
						if (filterValue == null || "".equals(filterValue) || "isNull".equals(filterValue)) {
							queryBuffer.append(" fr.id is null");
						} else {
							queryBuffer.append(" lower(fr.id) like lower(:" + queryParamName + ") ");
						}
						isFirstCondition = false;
					} else {
						// Generic text filter: case-insensitive like against the bound pattern. A
						// null or empty value adds a condition only when the comparison is eq, and
						// then it is an is-null test; otherwise the property is ignored.
						String filterValue = (String) innerMap.get("value");
						String comparison = (String) innerMap.get("comparison");
						LOGGER.debug("filterValue: " + filterValue);
						// Empty values bind nothing in getSQLQuery, so only the placeholder-free
						// is-null form may be written here.
						if (filterValue == null || "".equals(filterValue)) {
							if (comparison != null && comparison.equals("eq")) {
								if (!isFirstCondition) {
									queryBuffer.append(" and ");
								}
								queryBuffer.append(" lower(" + filterByProperty + ") is null ");
								isFirstCondition = false;
							}
						} else {
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							if ("isNull".equals(filterValue)) {
								queryBuffer.append(" lower(" + filterByProperty + ") is null ");
							} else {
								queryBuffer.append(" lower(" + filterByProperty + ") like lower(:" + queryParamName + ") ");
							}
							isFirstCondition = false;
						}
					}
				}
			}
		}
	}

	/**
	 * sortBy is appended verbatim after order by, so it may carry a direction such as
	 * defect.summary desc; null or empty sorts newest update first by defect.last_updated_on.
	 */
	private static void appendSortBySQLClause(StringBuffer queryBuffer, String sortBy) {
		if (sortBy != null && !"".equals(sortBy)) {
			queryBuffer.append(" order by " + sortBy);
		} else {
			queryBuffer.append(" order by defect.last_updated_on desc");
		}
		LOGGER.debug(" queryBuffer_my" + queryBuffer);
	}

	/**
	 * Build the final Hibernate {@link Query} (HQL) based on the VO which has all query params
	 * 
	 * @param session
	 *            the hibernate session
	 * @param queryBuffer
	 *            StringBuffer for SQL
	 * @param queryVO
	 *            {@link ALMQueryVO}
	 * @param isCountQuery
	 *            boolean onto query
	 * @param customFieldsQuery
	 *            String which has all the custom columns in a query
	 * @return final {@link Query}
	 * 
	 */
	private static Query getQuery(final Session session,
			final StringBuffer queryBuffer, final ALMQueryVO queryVO,
			final boolean isCountQuery, boolean skipLimit,
			final String customFieldsQuery,boolean isDefectGridQuery) throws Exception {
		// skipLimit leaves out the page window, as counts and exports need; isDefectGridQuery adds
		// the grid GROUP BY and HAVING; customFieldsQuery is only used inside that GROUP BY.
		Query query = null;
		try {
			LOGGER.debug("isCountQuery check:" + isCountQuery);
			LOGGER.debug("queryBuffer check:" + queryBuffer);
			// The text is completed before createQuery. The binding loop below also depends on
			// appendFilterByClause having removed the fromTexec marker from each filter map, so
			// that key is not treated as a property there.
			appendFilterAndSortClauses(queryBuffer, queryVO, customFieldsQuery,
					isCountQuery,isDefectGridQuery);
			query = session.createQuery(queryBuffer.toString());
			LOGGER.debug("query check:" + query);
			
			if (queryVO != null) {

				ArrayList<Map> filterMapsList = new ArrayList<Map>();
				// Same choice as appendFilterAndSortClauses: a non-empty single filterMap wins,
				// otherwise the segment list; this keeps segment numbers identical on both sides.
				if (queryVO.getFilterMap() != null
						&& !queryVO.getFilterMap().isEmpty()) {
					filterMapsList.add(queryVO.getFilterMap());
				} else {
					filterMapsList = queryVO.getFilterMapsList();
				}

				if (filterMapsList != null) {
					Iterator<Map> itrMapsList = filterMapsList.iterator();

					// Add all filter values as parameters to the query
					int filterSegmentNo = 0;
					while (itrMapsList.hasNext()) {
						Map filterBy = itrMapsList.next();

						// Prefix for this segment's placeholders, e.g. ExtOr_0 for the first
						// entry; the counter moves for null and empty maps as well.
						String segmentORPrefix = "ExtOr_" + filterSegmentNo;

						if (filterBy != null && !filterBy.isEmpty()) {
							Iterator itr = filterBy.keySet().iterator();
							String filterByProperty = null;
							Map innerMap = null;
							String filterType = null;
							String[] filterValueArr = null;
							String filterValueStr = null;

							while (itr.hasNext()) {
								filterByProperty = (String) itr.next();
								// Skips keys that are not dotted Java-style identifiers, exactly
								// as appendFilterByClause does, so no value is bound for a
								// condition that was never written.
								if (!isPropertyPath(filterByProperty)) {
									continue;
								}
								innerMap = (Map) filterBy.get(filterByProperty);

								filterType = (String) innerMap.get("type");
								// List values are bound one per index as name_i, e.g. fr.id in
								// segment 0 gives ExtOr_0frid_0 and ExtOr_0frid_1.
								// listValueParameter returns null exactly for the values the
								// clause wrote without a placeholder, so those indexes are
								// skipped.
								if ("list".equals(filterType)) {
									String[] listValues = (String[]) innerMap.get("value");
									String listParamName = segmentORPrefix
											+ filterByProperty.replace(".", "");
									for (int i = 0; i < listValues.length; i++) {
										String listValue = listValueParameter(
												filterByProperty,
												innerMap.get("multi") == null,
												listValues[i]);
										if (listValue != null) {
											query.setString(listParamName + "_" + i,
													listValue);
										}
									}
									// continue keeps list entries out of the text-filter binding
									// below, which casts value to a String.
									continue;
								} else if ("date".equals(filterType)) {

									// eq binds :dateFormat and other comparisons :timeStampFormat
									// from ALMApplicationProperties before the field-specific
									// format is chosen.
									String filterComparison = (String) innerMap
											.get("comparison");
									if ("eq".equalsIgnoreCase(filterComparison)) {

										query.setParameter("dateFormat",
												ALMApplicationProperties.DATE_FORMAT);
									} else {
										query.setParameter("timeStampFormat",
												ALMApplicationProperties.DATE_TIME_FORMAT);
									}
									// The format left on :dateFormat: the timestamp format for
									// fields listed in filterTimestampFields, the date format
									// otherwise; it replaces the value set just above.
									String dateOrTimeFormat = null;
									if (DefectServiceBeanImpl.filterTimestampFields
											.contains(filterByProperty)) {
										dateOrTimeFormat = DateTimeUtilities.SQL_TIMESTAMP_FORMAT;
									} else {
										dateOrTimeFormat = DateTimeUtilities.SQL_DATE_FORMAT;
									}
									query.setParameter("dateFormat",
											dateOrTimeFormat);
									String dateParamName = segmentORPrefix
											+ filterByProperty.replace(".", "");
									// Mirrors appendFilterByClause: between always uses _0 and _1,
									// while eq uses them only for non-custom fields, since a
									// custom-field eq is written as one to_date comparison.
									// Example: csf.key3 with eq binds ExtOr_0csfkey3; d.createdOn
									// with eq binds ExtOr_0dcreatedOn_0 and ExtOr_0dcreatedOn_1.
									boolean rangeValue = "between".equalsIgnoreCase(filterComparison)
											|| (!masterCustomReverseMap.containsKey(filterByProperty)
													&& "eq".equalsIgnoreCase(filterComparison));
									if (rangeValue) {
										String[] rangeValues = (String[]) innerMap.get("value");
										// A null range array binds nothing, matching the clause
										// writer, which skipped that condition.
										if (rangeValues != null) {
											query.setString(dateParamName + "_0", rangeValues[0]);
											query.setString(dateParamName + "_1", rangeValues[1]);
										}
									} else {
										// The single date value is bound as text and converted
										// inside the query by to_date or to_timestamp with
										// :dateFormat.
										query.setString(dateParamName,
												(String) innerMap.get("value"));
									}
									continue;
								}

								// Remaining types are text filters whose value is read as a
								// String.
								filterValueStr = (String) innerMap.get("value");
								LOGGER.debug("filterValueStr in factory: "
										+ filterValueStr);
								String filterParamName = segmentORPrefix
										+ filterByProperty.replace(".", "");
								LOGGER.debug("filterByProperty in factory: "
										+ filterParamName);

								LOGGER.debug("filterByProperty in factory (is not null): "
										+ (filterValueStr != null));
								LOGGER.debug("filterByProperty in factory (is not empty): "
										+ !"".equals(filterValueStr));
								// Null, empty and isNull values were written without a
								// placeholder, so they are not bound.
								if (filterValueStr != null
										&& !"".equals(filterValueStr)
										&& !"isNull".equals(filterValueStr)) {
									String comparison = (String) innerMap
											.get("comparison");
									// eq binds the value unchanged, starts appends %, ends
									// prepends %, and any other comparison wraps it in %; the
									// clause then compares with lower(...) like lower(...), so
									// matching ignores case.
									if (comparison != null
											&& comparison.equals("eq")) {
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
						}
						filterSegmentNo++;
					}
				}
				LOGGER.debug("skipLimit " + skipLimit);
				// No page window for counts or when skipLimit is set.
				if ((!skipLimit && !isCountQuery) && queryVO != null) {
					if (queryVO.getStartIndex() != null) {
						int startIndex = queryVO.getStartIndex();
						LOGGER.debug("startIndex " + startIndex);
						query.setFirstResult(startIndex);
					}
					LOGGER.debug("pageSize " + queryVO.getPageSize());
					if (queryVO.getPageSize() != null) {
						int pageSize = queryVO.getPageSize();
						query.setMaxResults(pageSize);
					}
					// These calls replace the two above, so the window in effect is startIndex or
					// 0 and pageSize or 20; a VO with neither set returns rows 0 to 19.
					int startIndex = (queryVO.getStartIndex() != null) ? queryVO
							.getStartIndex() : 0;
					int pageSize = (queryVO.getPageSize() != null) ? queryVO
							.getPageSize() : 20;

					query.setFirstResult(startIndex);
					query.setMaxResults(pageSize);
				}
				LOGGER.debug("final query at the end of get query " + query);
			}
		} catch(Exception e){
			LOGGER.printStackTrace(e);
			throw e;
		}
		return query;
	}

	/**
	 * Used only for grid queries. Counts group by project and keep the group whose id is
	 * :projectId, so count(distinct d) yields one row, or none when nothing matches. Other queries
	 * group by the selected non-aggregate columns, add the custom field columns and the link CASE
	 * in the same text the select uses, and end with the same HAVING; callers therefore bind
	 * :projectId.
	 */
	private static void appendGroupAndHavingClauses(StringBuffer queryBuffer,
			ALMQueryVO queryVO, final String customFieldsQuery,
			final boolean isCountQuery) {

		if (isCountQuery) {
			queryBuffer.append(" GROUP BY d.project.id ");
			queryBuffer.append(" HAVING  d.project.id = :projectId ");

		} else {
			// Each listed expression is a column of the grid select; an entry added to the select
			// list without a matching entry here makes the database reject the grouped query.
			queryBuffer
			.append(" GROUP BY d.project.id, d.id,d.defectId,d.summary,fau.userId,fau.name,d.fixedOn,vau.userId,vau.name,d.verifiedOn,cau.userId,cau.name,d.createdOn,mau.userId,mau.name,d.lastUpdatedOn,cbau.userId,cbau.name,d.lastCommentedOn,d.lastComment,se.id,se.domainId,se.domainValue,se.colorCode,se.stateType,p.id,p.domainId,p.domainValue,p.colorCode,p.stateType,s.id,s.domainId,s.domainValue,s.colorCode,s.stateType,d.description,d.comments,d.reopenCount,"
					+ "\tco.userId,co.name,d.draftFlag,ts.id,ts.name,fb.id,fb.buildId,fib.id,fib.buildId,fr.id,"
					+ "\tfr.name,fir.id,fir.name,sla.colorCode,sla.name,sla.level, slaRul.ruleId , pr.name,pir.name,pm.path,firpm.path, nextSlaLevel.name ");
			// Custom field columns are appended only when the text is non-empty; the same text was
			// appended to the select list by getDefectsForProject.
			if (!"".equals(customFieldsQuery) && customFieldsQuery != null) {
				LOGGER.debug(" custome Field Names in Query  "
						+ customFieldsQuery);
				queryBuffer.append(customFieldsQuery);

			}

			// Same branch order as the select in getDefectsForProject, test case first and
			// requirement second, so the grouped CASE matches the selected one character for
			// character.
			if (queryVO.getTestCaseId() != null) {

				queryBuffer
				.append(", CASE WHEN linkTcase.id IS NOT NULL THEN linkedDef.id ELSE null END ");

			} else if (queryVO.getReqId() != null) {

				queryBuffer
				.append(", CASE WHEN requirement.id IS NOT NULL THEN linkedDef.id ELSE null END ");

			}
			// HAVING ends the grid part; the order-by, when added, follows it.
			queryBuffer.append(" HAVING  d.project.id = :projectId ");
		}
	}

	/**
	 * Build the entire filter and sort part of query as a StringBuffer
	 * 
	 * @param queryBuffer
	 *            the query
	 * @param queryVO
	 *            {@link ALMQueryVO}
	 * @param customFieldsQuery
	 *            the custom part of query
	 */
	private static void appendFilterAndSortClauses(StringBuffer queryBuffer,
			ALMQueryVO queryVO, final String customFieldsQuery,
			final boolean isCountQuery,boolean isDefectGridQuery) {

		// HQL counterpart of the SQL version: filter segments, then GROUP BY and HAVING for grid
		// queries, then the order-by unless counting. The base text must already end inside a
		// WHERE clause, since each segment starts with and.
		if (queryVO != null) {
			
			ArrayList<Map> filterMapsList = new ArrayList<Map>();
			if (queryVO.getFilterMap() != null
					&& !queryVO.getFilterMap().isEmpty()) {
				filterMapsList.add(queryVO.getFilterMap());
			} else {
				filterMapsList = queryVO.getFilterMapsList();
			}
			if (filterMapsList != null) {
				Iterator<Map> itr = filterMapsList.iterator();

				// Append each filter segment as an OR-joined group of conditions
				int filterSegmentNo = 0;
				boolean isSegmentAppended = false;
				while (itr.hasNext()) {

					Map filterBy = itr.next();
					if (filterBy != null && !filterBy.isEmpty()) {
						// Segments are ORed inside one outer group: the first non-empty one opens
						// " and ((", later ones " or (", and the group is closed after the loop. For
						// two segments: " and ((A) or (B) )".
						if (!isSegmentAppended) {
							queryBuffer.append(" and ((");
						} else {
							queryBuffer.append(" or (");
						}
					}

					// Called for every entry; segment numbers advance for null and empty maps too,
					// matching the counter in getQuery.
					appendFilterByClause(queryBuffer, filterBy,
							queryVO.isFromTestExecution(), filterSegmentNo);

					filterSegmentNo++;
					
					// Each non-empty segment closes its own group; empty maps add nothing.
					if (filterBy != null && !filterBy.isEmpty()) {
						queryBuffer.append(" )");
						isSegmentAppended = true;
					}
				}
				if (isSegmentAppended) {
					queryBuffer.append(" )");
				}
			}
			
			// GROUP BY and HAVING must follow the WHERE filters and precede the ORDER BY, so this
			// call sits between them.
			if(isDefectGridQuery){
				appendGroupAndHavingClauses(queryBuffer, queryVO, customFieldsQuery,
						isCountQuery);
			}
			// Counts get no order-by; other queries always get one, the default being newest
			// update first.
			if (!isCountQuery) {
				appendSortByClause(queryBuffer, queryVO.getSortBy());
			}
		}
	}

	/**
	 * Append the filterBy part of the query into queryBuffer that is StringBuffer
	 * 
	 * @param queryBuffer
	 *            the query
	 * @param filterBy
	 *            the filter map
	 */
	private static void appendFilterByClause(StringBuffer queryBuffer,
			Map filterBy, boolean fromTestExec, int filterSegmentNo) {
		// Writes one segment as and-joined HQL conditions with named placeholders, which getQuery
		// binds; values are never written into the text. Each key must be an alias path valid in
		// the caller's FROM clause, such as s.id or d.summary.
		LOGGER.debug("IN appendFilterByClause " + filterBy);
		if (filterBy != null && !filterBy.isEmpty()) {
			String filterByProperty = null;
			String filterType = null;
			Map innerMap = null;
			String[] filterValueArr = null;

			String segmentORPrefix = "ExtOr_" + filterSegmentNo;
			// The fromTestExec argument is overwritten: only a fromTexec key in this segment's map
			// turns it on. The key is removed from the caller's map, so later loops, including
			// getQuery's binding, do not treat it as a property, and a second build from the same
			// map runs without it.
			fromTestExec = false;
			if (filterBy.containsKey("fromTexec")) {
				fromTestExec = true;
				filterBy.remove("fromTexec");
			}

			// Keys are read from the map as it is after the marker removal.
			Iterator itr = filterBy.keySet().iterator();
			boolean isFirstCondition = true;
			while (itr.hasNext()) {
				filterByProperty = (String) itr.next();
				LOGGER.debug("IN appendFilterByClause filterByProperty "
						+ filterByProperty);
				// Keys that are not dotted identifiers are skipped, exactly as in getQuery, so no
				// condition exists without its binding.
				if (!isPropertyPath(filterByProperty)) {
					continue;
				}

				innerMap = (Map) filterBy.get(filterByProperty);

				filterType = (String) innerMap.get("type");
				LOGGER.debug("IN appendFilterByClause filterType" + filterType);

				// List filter with placeholders named prefix plus dotless property plus _i, one
				// per value index; values A and B on s.id in segment 0 use ExtOr_0sid_0 and
				// ExtOr_0sid_1.
				if ("list".equals(filterType)) {
					LOGGER.debug(" type list");
					String filterComparison = null;
					if (innerMap.get("comparison") != null) {
						filterComparison = (String) innerMap.get("comparison");
					}
					filterValueArr = (String[]) innerMap.get("value");
					int length = filterValueArr.length;
					String listParamName = segmentORPrefix
							+ filterByProperty.replace(".", "");

					for (int i = 0; i < length; i++) {
						LOGGER.debug(" filterValueArr[" + i + "] = "
								+ filterValueArr[i]);
						// The opening bracket, and an and before it when an earlier condition
						// exists, come with the first value only.
						if (i == 0) {
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							queryBuffer.append(" ( ");
						}
						if (innerMap.get("multi") == null) {

							// Release ids fr.id and fir.id filter by phase path: pm.path like the
							// bound %value%. When the segment came from test execution, rows with
							// no path are accepted as well.
							if (filterByProperty.equals("fr.id")
									|| filterByProperty.equals("fir.id")) {

								if (filterValueArr[i].equals("isNull"))
									queryBuffer.append(filterByProperty
											+ " is null");
								else {
									LOGGER.debug(" fromTestExec"
											+ fromTestExec);
									queryBuffer.append(" pm.path like :"
											+ listParamName + "_" + i);
									if (fromTestExec) {
										LOGGER.debug(" in if");
										queryBuffer
												.append(" or pm.path is null");
									}
								}
							} else if (filterByProperty.equals("fp.id")
									|| filterByProperty.equals("fip.id")) {

								// Phase ids fp.id and fip.id compare fr.id with the raw bound
								// value; isNull writes fr.id is null whichever of the two was
								// given.
								if (filterValueArr[i].equals("isNull"))
									queryBuffer.append(" fr.id is null");
								else {
									LOGGER.debug(" fromTestExec"
											+ fromTestExec);
									queryBuffer.append(" fr.id= :"
											+ listParamName + "_" + i);
									if (fromTestExec) {
										LOGGER.debug(" in if");
										queryBuffer.append(" or fr.id is null");
									}
								}
							}

							else if (filterByProperty.equals("fb.id")
									|| filterByProperty.equals("fib.id")) {
								// Build ids fb.id and fib.id compare the property with the raw
								// bound value, also accepting null when the segment came from test
								// execution.
								if (filterValueArr[i].equals("isNull"))
									queryBuffer.append(filterByProperty
											+ " is null");
								else {
									LOGGER.debug(" fromTestExec build"
											+ fromTestExec);
									queryBuffer.append(filterByProperty
											+ " = :"
											+ listParamName + "_" + i);
									if (fromTestExec) {
										LOGGER.debug(" in if");
										queryBuffer
												.append(" or " + filterByProperty
														+ " is null");
									}
								}
							} else if (filterValueArr[i].equals("isNull")) {
								// Other single-valued properties: isNull and isNotNull become null
								// tests, swapped for ne, with no placeholder.
								if ("ne".equalsIgnoreCase(filterComparison)) {
									queryBuffer.append(filterByProperty
											+ " is not null");
								} else {
									queryBuffer.append(filterByProperty
											+ " is null");
								}
							} else if (filterValueArr[i].equals("isNotNull")) {
								if ("ne".equalsIgnoreCase(filterComparison)) {
									queryBuffer.append(filterByProperty
											+ " is null");
								} else {
									queryBuffer.append(filterByProperty
											+ " is not null");
								}
							} else {
								// ne compares with <> and also accepts null; other comparisons use
								// =, each against the bound value for this index.
								if ("ne".equalsIgnoreCase(filterComparison)) {
									queryBuffer.append("("
											+ filterByProperty + " <> :" + listParamName + "_" + i
													+ " OR " + filterByProperty + " IS NULL)");
								} else {
									queryBuffer.append(filterByProperty
											+ " = :" + listParamName + "_" + i);
								}
							}
						} else {
							// With multi the column holds a comma-separated list: isNull and
							// isNotNull become null tests, other values are matched as whole
							// entries.
							if (filterValueArr[i].equals("isNull")) {
								if ("ne".equalsIgnoreCase(filterComparison)) {
									queryBuffer.append(filterByProperty
											+ " is not null");

								} else {
									queryBuffer.append(filterByProperty
											+ " is null");
								}
							} else if (filterValueArr[i].equals("isNotNull")) {
								if ("ne".equalsIgnoreCase(filterComparison)) {
									queryBuffer.append(filterByProperty
											+ " is null");
								} else {
									queryBuffer.append(filterByProperty
											+ " is not null");
								}
							} else if ("ne".equalsIgnoreCase(filterComparison)) {
								// listValueParameter binds %,value,% for these, so ','||col||','
								// like it matches value as a complete entry and not like excludes
								// such rows.
								queryBuffer.append("','||" + filterByProperty
										+ "||',' not like :" + listParamName + "_" + i);
							} else {
								queryBuffer.append("','||" + filterByProperty
										+ "||',' like :" + listParamName + "_" + i);
							}
						}
						// Separator between values: or for any-match, and for ne so that every
						// value is excluded.
						if (i != length - 1) {
							if ("ne".equalsIgnoreCase(filterComparison)) {
								queryBuffer.append(" and ");
							} else {
								queryBuffer.append(" or ");
							}
						}
						if (i == length - 1)
							queryBuffer.append(" ) ");
					}
					LOGGER.debug(" queryBuffer is " + queryBuffer);
					isFirstCondition = false;
				}

				// To cater for date filters
				else if ("date".equals(filterType)) {
					// Dates. Custom fields (masterCustomReverseMap keys) read a String[] only for
					// between and compare to_date of both sides; other fields read a String[] for
					// eq and between and compare the column with to_timestamp. Placeholders are
					// name, or name_0 and name_1 for ranges, the same split getQuery uses when
					// binding.
					LOGGER.debug(" type DATE");
					String filterComparison = (String) innerMap
							.get("comparison");
					String filterValue = null;
					{

						if (masterCustomReverseMap
								.containsKey(filterByProperty)) {
							if ("between".equalsIgnoreCase(filterComparison)) {
								filterValueArr = (String[]) innerMap
										.get("value");
							} else {
								filterValue = (String) innerMap.get("value");
							}
						} else {
							if ("eq".equalsIgnoreCase(filterComparison)) {
								filterValueArr = (String[]) innerMap
										.get("value");
							} else if ("between"
									.equalsIgnoreCase(filterComparison)) {
								filterValueArr = (String[]) innerMap
										.get("value");
							} else {
								filterValue = (String) innerMap.get("value");
							}
						}
					}

					// lt maps to <, gt to >; every other single-value comparison keeps =.
					String operator = " = ";
					String dateParamName = segmentORPrefix
							+ filterByProperty.replace(".", "");

					if ("lt".equalsIgnoreCase(filterComparison)) {
						operator = " < ";
					} else if ("gt".equalsIgnoreCase(filterComparison)) {
						operator = " > ";
					}

					// Custom-field dates compare to_date of the stored value with to_date of the
					// bound text, both using :dateFormat.
					if (masterCustomReverseMap.containsKey(filterByProperty)) {
						if ("between".equalsIgnoreCase(filterComparison)) {
							// A between filter without values is skipped with continue, matching
							// getQuery, which then binds nothing for it.
							if (filterValueArr == null) {
								continue;
							}
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							queryBuffer.append(" (");

							// Inclusive range: column >= start (_0) and <= end (_1).
							queryBuffer.append(" to_date(")
							.append(filterByProperty)
							.append(",:dateFormat)")
							.append(" >= ")
							.append("  to_date(:")
							.append(dateParamName)
							.append("_0,:dateFormat)");
							queryBuffer.append(" and ");
							queryBuffer
							.append(" to_date(")
							.append(filterByProperty)
							.append(",:dateFormat)")
							.append(" <= ")
							.append("  to_date(:")
							.append(dateParamName)
							.append("_1,:dateFormat)");

							queryBuffer.append(") ");

						} else {
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							// Single-value form, e.g. gt writes to_date(csf.key3,:dateFormat) >
							// to_date(:ExtOr_0csfkey3,:dateFormat).
							queryBuffer.append("  to_date(")
							.append(filterByProperty)
							.append(",:dateFormat)")
							.append(operator)
							.append("  to_date(:")
							.append(dateParamName)
							.append(",:dateFormat)");
						}
						LOGGER.debug("Key had date filter");
					} else {
						// Ordinary date columns: eq and between are both written as inclusive
						// to_timestamp ranges over _0 and _1, and a missing array skips the
						// property with continue.
						if ("eq".equalsIgnoreCase(filterComparison)) {
							if (filterValueArr == null) {
								continue;
							}
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							queryBuffer
							.append(" (")
							.append(filterByProperty)
							.append(" >= ")
							.append("to_timestamp(:")
							.append(dateParamName)
							.append("_0,:dateFormat)");
							queryBuffer.append(" and ")
							.append(filterByProperty).append(" <= ")
							.append("to_timestamp(:").append(dateParamName)
							.append("_1,:dateFormat)");
							queryBuffer.append(")");
						} else if ("between".equalsIgnoreCase(filterComparison)) {

							if (filterValueArr == null) {
								continue;
							}
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							queryBuffer
							.append(" (")
							.append(filterByProperty)
							.append(" >= ")
							.append("to_timestamp(:")
							.append(dateParamName)
							.append("_0,:dateFormat)");
							queryBuffer.append(" and ")
							.append(filterByProperty).append(" <= ")
							.append("to_timestamp(:").append(dateParamName)
							.append("_1,:dateFormat)");
							queryBuffer.append(")");
						} else {
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							// Single-value form with the chosen operator and one placeholder named
							// without a suffix.
							queryBuffer.append(filterByProperty)
							.append(operator).append("to_timestamp(:")
							.append(dateParamName)
							.append(",:dateFormat)");
						}
					}
					// Reached only when a condition was written, since the skipped ranges left
					// through continue.
					isFirstCondition = false;
				} else {

					// Remaining types are text filters with one placeholder named prefix plus
					// dotless property.
					String queryParamName = segmentORPrefix
							+ filterByProperty.replace(".", "");

					// fr.id selects release ids whose path matches the bound pattern through a
					// subselect over Release; a null, empty or isNull value asks for fr.id is
					// null.
					if (filterByProperty.equals("fr.id")) {// release
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						String filterValue = (String) innerMap.get("value");
						LOGGER.debug("filterValue for fr.id : " + filterValue);
						if (filterValue == null || "".equals(filterValue)
								|| "isNull".equals(filterValue)) {
							queryBuffer.append(filterByProperty + " is null");
						} else {
							queryBuffer
							.append(filterByProperty
									+ " in "
									+ "(select r.id from com.tcs.stest.alm.entity.rplan.Release r where r.pathMap.path  like (:"
									+ queryParamName + ")) ");
						}
						isFirstCondition = false;
					} else if (filterByProperty.equals("fp.id")) {
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						String filterValue = (String) innerMap.get("value");
						LOGGER.debug("filterValue for fp.id : " + filterValue);
						if (filterValue == null || "".equals(filterValue)
								|| "isNull".equals(filterValue)) {
							queryBuffer.append(" fr.id is null");
						} else {
							queryBuffer.append(" lower(fr.id) like lower(:"
									+ queryParamName + ") ");

						}
						isFirstCondition = false;

					} else {
						// Generic text filter: a non-empty value gives a case-insensitive like, or
						// an is-null test for isNull; an empty or null value adds a condition only
						// for eq, and then it is an is-null test.
						String filterValue = (String) innerMap.get("value");
						String comparison = (String) innerMap
								.get("comparison");
						LOGGER.debug("filterValue: " + filterValue);
						if (filterValue != null && !"".equals(filterValue)) {
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							if ("isNull".equals(filterValue)) {
								queryBuffer
								.append(" lower(" + filterByProperty
										+ ") is null ");
							} else {
								queryBuffer.append(" lower("
										+ filterByProperty + ") like lower(:"
										+ queryParamName + ") ");

							}
							isFirstCondition = false;

						} else if (comparison != null
								&& comparison.equals("eq")) {
							// Empty values bind nothing in getQuery, so only this placeholder-free
							// form may be written.
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							queryBuffer.append(" lower(" + filterByProperty
									+ ") is null ");
							isFirstCondition = false;

						}
					}

				}
			}

		}
	}// appendFilterByClause

	/**
	 * Append the SortBy part of the query into queryBuffer that is StringBuffer
	 * 
	 * @param queryBuffer
	 *            the query
	 * @param sortBy
	 *            the sort property, given as "alias.property"
	 */
	private static void appendSortByClause(StringBuffer queryBuffer,
			String sortBy) {
		// Only the part after the first dot is kept and re-qualified with d., so defect.summary
		// gives order by d.summary and a.b.c gives order by d.b. A value with a direction such as
		// x.summary desc fails isPropertyPath because of the space and falls back to the default.
		if (sortBy != null && !"".equals(sortBy)) {

			// A value without any dot leaves a one-element array, and parts[1] then throws
			// ArrayIndexOutOfBoundsException.
			String[] parts = sortBy.split("\\.");
			String part1 = parts[0];
			String part2 = parts[1];
			
			// The check keeps anything but a plain property path out of the HQL text; failing
			// values sort by d.lastUpdatedOn desc.
			if (isPropertyPath(part2)) {
				sortBy = "d." + part2;
				queryBuffer.append(" order by " + sortBy);
			} else {
				queryBuffer.append(" order by d.lastUpdatedOn desc");
			}

		} else {
			queryBuffer.append(" order by d.lastUpdatedOn desc");
		}
		LOGGER.debug(" queryBuffer_my" + queryBuffer);
	}

	/**
	 * Accepts one or more Java-style identifiers joined by single dots: fr.id, d.customFields.key1
	 * and csf.key7 pass, while 1x, a..b, a b, a.* and null fail. Both the clause writer and the
	 * binder use it, so they skip the same keys.
	 */
	private static boolean isPropertyPath(String property) {
		return property != null
				&& property.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
	}

	/**
	 * Returns the value to bind for one list element, or null when appendFilterByClause wrote no
	 * placeholder for it; single is true when the filter has no multi marker. Traces: fr.id,
	 * single, R1 gives %R1%; fb.id, single, 12 gives 12; s.id, single, 4 gives 4; s.id, multi, 4
	 * gives %,4,%.
	 */
	private static String listValueParameter(String property, boolean single,
			String value) {
		// isNull is checked first, so every property, special or not, gets null for it.
		if (value.equals("isNull")) {
			return null;
		}
		// Single release ids are matched against a path with like, hence the % on both sides;
		// isNotNull is bound as text here because the clause still wrote a placeholder for it.
		if (single && (property.equals("fr.id") || property.equals("fir.id"))) {
			return "%" + value + "%";
		}
		if (single && (property.equals("fp.id") || property.equals("fip.id")
				|| property.equals("fb.id") || property.equals("fib.id"))) {
			return value;
		}
		// For other properties, and for every multi list, isNotNull was written as a null test
		// without a placeholder.
		if (value.equals("isNotNull")) {
			return null;
		}
		return single ? value : "%," + value + ",%";
	}

	/**
	 * Create a object for the entity.
	 * 
	 * @param summary
	 *            the summary
	 * @param defectId
	 *            the defectId
	 * @param description
	 *            the description
	 * @param createdOn
	 *            the createdOn
	 * @param lastUpdatedOn
	 *            the lastUpdatedOn
	 * @param comments
	 *            the comments
	 * @param fixedOn
	 *            the fixedOn
	 * @return the Defect object
	 * 
	 */
	public static Defect create(final java.lang.String summary,
			final java.lang.String defectId, final java.lang.String description,
			final java.sql.Timestamp createdOn,
			final java.sql.Timestamp lastUpdatedOn,
			final java.lang.String comments, final java.sql.Timestamp fixedOn) {

		// Only sets the seven given fields on a new DefectImpl and returns it; nothing is saved,
		// so the caller must persist the object through a session.
		Defect object = new DefectImpl();
		object.setSummary(summary);
		object.setDefectId(defectId);
		object.setDescription(description);
		object.setCreatedOn(createdOn);
		object.setLastUpdatedOn(lastUpdatedOn);
		object.setComments(comments);
		object.setFixedOn(fixedOn);

		return object;
	}// create

	/**
	 * Get object for primary key
	 * 
	 * @param id
	 *            primary key
	 * @return entity for primary key
	 * 
	 */
	public static Defect findByPrimaryKey(final Session session,
			final java.lang.Long id) throws HibernateException {

		// get the object
		Defect object = (Defect) session.load(DefectImpl.class, id);

		// return the object found
		return object;
	}// findByPrimaryKey

	/**
	 * Lists or counts defects for the grid with native SQL. Flags from the DefectQueryVO choose
	 * the select list, either COUNT(DISTINCT defect.id) or the full column set, optional joins for
	 * labels and test or requirement links, and the WHERE conditions; getSQLQuery then adds the
	 * VO's filter segments, group-by, order and page window. Parameters are bound only where their
	 * text was written, and the result is query.list(): one count row, or one Object[] per row in
	 * select order.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List getDefects(Session session, DefectQueryVO defectQueryVO, boolean isCountQuery, boolean isExport) throws Exception {

		Long projectId = defectQueryVO.getProjectId();
		Long targetReleaseId = defectQueryVO.getTargetReleaseId();
		LOGGER.debug("@targetReleaseId : " + targetReleaseId);
		Long userPk = defectQueryVO.getUserPK();
		String roleIdCsv = defectQueryVO.getRoleIdCsv();
		String groupIdCsv = defectQueryVO.getGroupIdCsv();
		boolean isBacklogModuleAvailable = defectQueryVO.getIsBacklogModuleAvailable();
		boolean isDefectAdmin = defectQueryVO.isDefectAdmin();
		boolean untaggedDefectsFlag = defectQueryVO.getUntaggedDefectsFlag();
		defectQueryVO.isAllDefectsFlag();
		boolean unresolvedFlag = defectQueryVO.isUnresolvedFlag();
		boolean draftFlag = defectQueryVO.isDraftFlag();
		boolean isTeamWorkspace = defectQueryVO.getIsTeamWorkspace();
		Long teamId = defectQueryVO.getTeamId();
		Long projectTeamId = defectQueryVO.getProjectTeamId();
		boolean hasLabelFilter = defectQueryVO.hasLabelFilter();
		String fromDate = defectQueryVO.getFromDate();
		// Blank strings count as absent, so no created-date condition is written for them.
		fromDate = ((fromDate != null) && (!fromDate.trim().isEmpty())) ? fromDate : null;
		String toDate = defectQueryVO.getToDate();
		toDate = ((toDate != null) && (!toDate.trim().isEmpty())) ? toDate : null;
		String filterByModifiedDateString = defectQueryVO.getFilterByModifiedDate();
		filterByModifiedDateString = (filterByModifiedDateString != null && !(filterByModifiedDateString.trim().isEmpty())) ? filterByModifiedDateString : null;
		boolean linkDefectsToReq = defectQueryVO.isLinkDefectsToReq();
		boolean linkDefectsToTest = defectQueryVO.isLinkDefectsToTest();
		boolean linkAssociatedDefects = defectQueryVO.isLinkAssociatedDefects();
		boolean isLinkedDefects = defectQueryVO.isLinkedDefects();
		boolean fetchUnlinkDefToTargetRel = defectQueryVO.isFetchUnlinkDefToTargetRel();
		
		Long testPk = defectQueryVO.getTestPk();
		Long blTestPk = defectQueryVO.getBlCasePK();
		Long testVersionId = defectQueryVO.getTestCaseVersionId();
		Long reqPk = defectQueryVO.getReqPk();
		Long blReqPk = defectQueryVO.getBlRequirementId();
		List<Long> testIdList = null;
		// For a requirement view, the test cases mapped to the requirement are fetched first,
		// through the business-logic mapping when blRequirementId is set; defects raised on or
		// linked to those cases are then included with the direct requirement links.
		if(isLinkedDefects && reqPk != null) {
			if(defectQueryVO.getBlRequirementId() != null) {
				testIdList = getLinkedTestCaseIdCSVforBL(session, blReqPk);
			}else {
				testIdList = getLinkedTestCaseIdCSV(session, reqPk);
			}
			LOGGER.debug("@testIdList : " + new JSONSerializer().deepSerialize(testIdList));
		}
	
		// Blank CSVs become null; String.valueOf later turns them into the text null for the
		// manageable-phase function.
		roleIdCsv = (roleIdCsv != null && !roleIdCsv.trim().isEmpty()) ? roleIdCsv : null;
		groupIdCsv = (groupIdCsv != null && !groupIdCsv.trim().isEmpty()) ? groupIdCsv : null;

		// The custom field VO must be non-null: its join clause is read for counts as well as
		// lists.
		CustomFieldQueryVO customFieldQueryVO = defectQueryVO.getCustomFieldQuery();

		StringBuffer queryBuffer = new StringBuffer("SELECT ");
		// Label and link joins can return a defect once per label or link row, and grouping by
		// defectPk collapses those rows. Counts already use COUNT(DISTINCT defect.id), so they
		// need no grouping.
		boolean addGroupBy = ((!isCountQuery) && (hasLabelFilter || isLinkedDefects));
		StringBuffer groupByBuffer = null;
		if (addGroupBy) {
			groupByBuffer = new StringBuffer();
		}

		if (isCountQuery) {
			queryBuffer.append(" COUNT(DISTINCT defect.id) AS count ");
		} else {
			queryBuffer.append("  defect.id AS defectPk, defect.defect_id AS defectId, defect.summary AS summary, defect.created_on AS createdOn ");
			queryBuffer.append(", defect.last_updated_on AS lastUpdatedOn, defect.last_comment AS lastComment, defect.description AS description ");
			queryBuffer.append(", defect.comments AS comments, defect.reopen_count AS reopenCount, defect.draft_flag AS draftFlag ");
			queryBuffer.append(", defect.last_commented_on AS lastCommentedOn, defect.fixed_on AS fixedOn, defect.verified_on AS verifiedOn, defect.sla_remaining_time AS slaRemainingTime ");

			// Custom field columns come from the VO as ready text; getJoinClause and getColumnsCsv
			// must refer to the same columns, since they are used in FROM and GROUP BY.
			queryBuffer.append(customFieldQueryVO.getSelectClause());
			queryBuffer.append(", statusDV.id AS statusId, statusDV.domain_id AS statusDomainId, statusDV.domain_value AS status "); 
			queryBuffer.append(", statusDV.color_code AS statusColor, statusDV.state_type AS statusStateType, statusDV.flag3 AS convertToDefectStoryFlag ");
			queryBuffer.append(", severityDV.id AS severityId, severityDV.domain_id AS severityDomainId, severityDV.domain_value AS severity, severityDV.color_code AS severityColor ");
			queryBuffer.append(", priorityDV.id AS priorityId, priorityDV.domain_id AS priorityDomainId, priorityDV.domain_value AS priority, priorityDV.color_code AS priorityColor ");
			queryBuffer.append(", createdBy.id AS createdByPk, createdBy.user_id AS createdByUserId, createdBy.name AS createdByUserName ");
			queryBuffer.append(", lastUpdatedBy.id AS lastUpdatedByPk, lastUpdatedBy.user_id AS lastUpdatedByUserId, lastUpdatedBy.name AS lastUpdatedByUserName ");
			queryBuffer.append(", lastCommentedBy.id AS lastCommentedByPk, lastCommentedBy.user_id AS lastCommentedByUserId, lastCommentedBy.name AS lastCommentedByUserName ");
			queryBuffer.append(", currentOwner.id AS currentOwnerPk, currentOwner.user_id AS currentOwnerId, currentOwner.name AS currentOwnerName ");
			queryBuffer.append(", fixedBy.id AS fixedByPk, fixedBy.user_id AS fixedByUserId, fixedBy.name AS fixedByUserName ");
			queryBuffer.append(", verifiedBy.id AS verifiedByPk, verifiedBy.user_id AS verifiedByUserId, verifiedBy.name AS verifiedByUserName ");
			queryBuffer.append(", foundInBuild.id AS foundInBuildPk, foundInBuild.build_id AS foundInBuildId, foundInBuild.name AS foundInBuildName ");
			queryBuffer.append(", foundInPhase.id AS foundInPhaseId, foundInPhase.name AS foundInPhase ");
			queryBuffer.append(", foundInRelease.id AS foundInReleaseId, foundInRelease.name AS foundInRelease ");
			queryBuffer.append(", fixedInBuild.id AS fixedInBuildPk, fixedInBuild.build_id AS fixedInBuildId, fixedInBuild.name AS fixedInBuildName ");
			queryBuffer.append(", fixedInPhase.id AS fixedInPhaseId, fixedInPhase.name AS fixedInPhase ");
			queryBuffer.append(", fixedInRelease.id AS fixedInReleaseId, fixedInRelease.name AS fixedInRelease ");
			queryBuffer.append(", targetRelease.id AS targetReleaseId, targetRelease.name AS targetRelease ");
			queryBuffer.append(", transactionStep.id AS transactionStepId, transactionStep.name AS transactionStepName ");
			queryBuffer.append(", crossedSlaEscLevel.level AS crossedSlaEscLevel, crossedSlaEscLevel.name AS crossedSlaEscLevelName, crossedSlaEscLevel.color_code AS crossedSlaEscLevelColor ");
			queryBuffer.append(", nextSlaEscLevel.name AS nextSlaEscLevelName ");
			queryBuffer.append(", slaRule.rule_id AS slaRuleId ");
			queryBuffer.append(", team.id AS teamId,  team.name AS teamName ");
			// Correlated subqueries give per-defect counts of test or requirement links,
			// step-execution links and incoming defect links, plus the defect's non-deleted
			// backlog id, without adding anything to the group-by.
			queryBuffer.append(", (select count(id) from defect_to_req_tcase where defect_fk = defect.id) as defectTestReqCount ");
			queryBuffer.append(", (select count(id) from defect2step_execution where defect_fk = defect.id) as defectStepExeCount ");
			queryBuffer.append(", (select count(id) from defect_linkage where associated_defect_fk = defect.id) as defectToDefectCount ");
			queryBuffer.append(", (select backlog_id FROM backlog WHERE defect_fk = defect.id AND delete_flag <> 'Y') as defStoryId ");
			// Fixed '-' placeholders for the two pending columns, cast so they carry a text type
			// in every row.
			queryBuffer.append(", cast('-' as varchar(20)) as pendingFor, cast('-' as varchar(20)) as pendingForCalendar ");
			// directLinkId is the id of the direct link row when the defect is linked straight to
			// the test case or requirement, and null when it reaches it only through an execution;
			// business-logic views do not select it.
			if (isLinkedDefects) {
				if (testPk != null) {
					if(blTestPk == null)
						queryBuffer.append(", CASE WHEN defect2Test.testcase_fk IS NOT NULL THEN defect2Test.id ELSE NULL END AS directLinkId ");
				} else if (reqPk != null) {
					if(blReqPk == null)
						queryBuffer.append(", CASE WHEN defect2Req.requirement_fk IS NOT NULL THEN defect2Req.id ELSE NULL END AS directLinkId ");
				}
			}
		}

		queryBuffer.append(" FROM ");
		queryBuffer.append(" defect defect ");
		// Custom field joins come right after the defect table so their aliases are available to
		// the selected custom columns.
		queryBuffer.append(customFieldQueryVO.getJoinClause());
		queryBuffer.append(" JOIN domain_values statusDV ON statusDV.id = defect.status_fk ");
		queryBuffer.append(" JOIN domain_values severityDV ON severityDV.id = defect.severity_fk ");
		queryBuffer.append(" JOIN domain_values priorityDV ON priorityDV.id = defect.priority_fk ");
		queryBuffer.append(" JOIN app_user createdBy ON createdBy.id = defect.created_by_fk ");
		queryBuffer.append(" JOIN app_user lastUpdatedBy ON lastUpdatedBy.id = defect.last_updated_by_fk ");
		queryBuffer.append(" JOIN team team ON team.id = defect.team_fk ");
		queryBuffer.append(" LEFT OUTER JOIN app_user lastCommentedBy ON lastCommentedBy.id = defect.last_commented_by_fk ");
		queryBuffer.append(" LEFT OUTER JOIN app_user currentOwner ON currentOwner.id = defect.current_owner_fk ");
		queryBuffer.append(" LEFT OUTER JOIN app_user fixedBy ON fixedBy.id = defect.fixed_by_fk ");
		queryBuffer.append(" LEFT OUTER JOIN app_user verifiedBy ON verifiedBy.id = defect.verified_by_fk ");
		queryBuffer.append(" LEFT OUTER JOIN build foundInBuild ON foundInBuild.id = defect.found_in_build_fk ");
		// Drafts are shown to their creator whatever the phase, so a plain phase join is used for
		// them. Other views join the found-in phase only when
		// proc_get_all_defect_manageable_phases lists it for this user, role set, group set and
		// team, so foundInPhase is null for any other phase.
		if (draftFlag) {
			queryBuffer.append(" LEFT OUTER JOIN phase foundInPhase ON foundInPhase.id = defect.found_in_phase_fk ");
		} else {
			// Only phases the user may manage defects in are joined as the found-in phase
			queryBuffer.append("LEFT OUTER JOIN (SELECT defectManageablePhase.id, defectManageablePhase.name, defectManageablePhase.release_fk ");
			// The function's parameters are bound only when this branch is taken, which is the
			// case exactly when draftFlag is false.
			queryBuffer.append("  FROM proc_get_all_defect_manageable_phases(:projectId, :userPk, ");
			queryBuffer.append("  :roleIdCsv, :groupIdCsv, :isDefectAdmin, :isTeamWorkspace, :teamId, :isAgileModel) AS defectManageablePhase( ");
			queryBuffer.append("  id BIGINT, sequence INTEGER, path_map_fk BIGINT, last_modified_on TIMESTAMP WITHOUT TIME ZONE, created_on TIMESTAMP WITHOUT TIME ZONE, ");
			queryBuffer.append("  name CHARACTER VARYING, actual_start_date TIMESTAMP WITHOUT TIME ZONE, actual_end_date TIMESTAMP WITHOUT TIME ZONE, ");
			queryBuffer.append("  description CHARACTER VARYING, planned_start_date TIMESTAMP WITHOUT TIME ZONE, planned_end_date TIMESTAMP WITHOUT TIME ZONE, ");
			queryBuffer.append("  is_notified BOOLEAN, last_modified_by_fk BIGINT, ended_by_fk BIGINT, started_by_fk BIGINT, created_by_fk BIGINT, ");
			queryBuffer.append("  sdlc_phase_fk BIGINT, release_fk BIGINT, status_fk BIGINT, delete_flag BOOLEAN, customfields_fk BIGINT) ");
			queryBuffer.append(") AS foundInPhase ON foundInPhase.id = defect.found_in_phase_fk ");
		}
		// The found-in release is reached through the joined phase, so it is null whenever the
		// phase join found nothing.
		queryBuffer.append(" LEFT OUTER JOIN release foundInRelease ON foundInRelease.id = foundInPhase.release_fk ");
		queryBuffer.append(" LEFT OUTER JOIN build fixedInBuild ON fixedInBuild.id = defect.fixed_in_build_fk ");
		queryBuffer.append(" LEFT OUTER JOIN phase fixedInPhase ON fixedInPhase.id = fixedInBuild.phase_fk ");
		queryBuffer.append(" LEFT OUTER JOIN release fixedInRelease ON fixedInRelease.id = fixedInPhase.release_fk ");
		queryBuffer.append(" LEFT OUTER JOIN release targetRelease ON targetRelease.id = defect. target_release_fk ");
		// The release status is joined only when the unresolved view needs its state type.
		if (fetchUnlinkDefToTargetRel) {
			queryBuffer.append(" LEFT OUTER  JOIN domain_values releaseStatusDV ON releaseStatusDV.id = targetRelease.status_fk  ");
		}
		queryBuffer.append(" LEFT OUTER JOIN transaction_step transactionStep ON transactionStep.id = defect.transaction_step_fk ");
		queryBuffer.append(" LEFT OUTER JOIN sla_escalation_levels crossedSlaEscLevel ON crossedSlaEscLevel.id = defect.crossed_sla_esc_level_fk ");
		queryBuffer.append(" LEFT OUTER JOIN sla_escalation_levels nextSlaEscLevel ON nextSlaEscLevel.id = defect.next_sla_esc_level_fk ");
		queryBuffer.append(" LEFT OUTER JOIN sla_rule slaRule ON slaRule.id = crossedSlaEscLevel.sla_rule_fk ");
		queryBuffer.append(" LEFT OUTER JOIN backlog blog ON blog.defect_fk = defect.id ");

		// Label joins exist only for label filters; their aliases can be used by filter keys in
		// the VO.
		if (hasLabelFilter) {
			queryBuffer.append(" LEFT OUTER JOIN entity taggedDefect ON taggedDefect.defect_fk = defect.id ");
			queryBuffer.append(" LEFT OUTER JOIN entity2label taggedDefect2Tag ON taggedDefect2Tag.entity_fk = taggedDefect.id ");
			queryBuffer.append(" LEFT OUTER JOIN label tag ON tag.id = taggedDefect2Tag.label_fk ");
		}

		// Test views join executions, runs and versions to find defects raised while running the
		// test, plus the direct link table, the business-logic one when blTestPk is set.
		if (isLinkedDefects) {
			if (testPk != null) {
				queryBuffer.append(" LEFT OUTER JOIN defect2step_execution defect2StepExecution ON defect2StepExecution.defect_fk = defect.id ");
				queryBuffer.append(" LEFT OUTER JOIN step_execution stepExecution ON stepExecution.id = defect2StepExecution.step_execution_fk ");
				queryBuffer.append(" LEFT OUTER JOIN test_run testRun ON testRun.id = stepExecution.test_run_fk ");
				queryBuffer.append(" LEFT OUTER JOIN test_case_version testVersion ON testVersion.id = testRun.test_case_version_fk ");

				// The business-logic test link table replaces the plain one, so defect2Test is
				// absent and no directLinkId is selected for this view.
				if(blTestPk != null) {
					queryBuffer.append(" LEFT OUTER JOIN bl_defect_to_req_tcase blDefect2Test ON blDefect2Test.defect_fk = defect.id ");
				}else {
					queryBuffer.append(" LEFT OUTER JOIN defect_to_req_tcase defect2Test ON defect2Test.defect_fk = defect.id ");
				}
			} else if (reqPk != null) {
				queryBuffer.append(" LEFT OUTER JOIN defect2step_execution defect2StepExecution ON defect2StepExecution.defect_fk = defect.id ");
				queryBuffer.append(" LEFT OUTER JOIN step_execution stepExecution ON stepExecution.id = defect2StepExecution.step_execution_fk ");
				queryBuffer.append(" LEFT OUTER JOIN test_run testRun ON testRun.id = stepExecution.test_run_fk ");
				queryBuffer.append(" LEFT OUTER JOIN test_case_version testVersion ON testVersion.id = testRun.test_case_version_fk ");
				// Business-logic requirement views join both link tables: the business-logic one
				// for the requirement and the plain one for test-based matches.
				if(blReqPk != null) {
					queryBuffer.append(" LEFT OUTER JOIN bl_defect_to_req_tcase blDefect2Req ON blDefect2Req.defect_fk = defect.id ");
				}

				queryBuffer.append(" LEFT OUTER JOIN defect_to_req_tcase defect2Req ON defect2Req.defect_fk = defect.id ");
			}
		}

		// Base WHERE; every filter segment appended later starts with and, which needs this clause
		// to exist.
		queryBuffer.append(" WHERE defect.project_fk = :projectId ");
		queryBuffer.append(" AND defect.delete_flag IS NOT TRUE ");

		// Three visibility modes: drafts only and only the user's own; unresolved non-drafts in
		// manageable phases; or a per-row CASE that shows drafts to their creator and other
		// defects by phase.
		if (draftFlag) {
			queryBuffer.append(" AND (defect.draft_flag = :yesFlag AND defect.created_by_fk = :userPk) ");
		} else if (unresolvedFlag) {
			// flag2 of the status domain value is compared with :yesFlag, bound to Y below.
			queryBuffer.append(" AND statusDV.flag2 = :yesFlag ");
			queryBuffer.append(" AND defect.draft_flag = :noFlag ");

			if (untaggedDefectsFlag) {
				// Defects with no found-in phase are kept, while a defect whose phase exists but
				// is not manageable is dropped, because foundInPhase.id is null for it although
				// found_in_phase_fk is not.
				queryBuffer.append(" AND (defect.found_in_phase_fk IS NULL OR foundInPhase.id IS NOT NULL) ");
			} else {
				queryBuffer.append(" AND foundInPhase.id IS NOT NULL ");
			}

			// Only defects with no target release, or whose target release status state type
			// equals :baseline (bound to B), and whose target release is not deleted.
			if (fetchUnlinkDefToTargetRel) {
				queryBuffer.append(" AND (defect.target_release_fk IS NULL OR releaseStatusDV.state_type = :baseline) ");
				queryBuffer.append(" AND targetRelease.delete_flag IS NOT TRUE ");
			}

		} else {
			// The CASE lets each row's test depend on its own draft flag: drafts need
			// created_by_fk = :userPk, other defects the phase test.
			queryBuffer.append(" AND CASE WHEN defect.draft_flag = :yesFlag THEN defect.created_by_fk = :userPk ELSE ");

			if (untaggedDefectsFlag) {
				queryBuffer.append(" (defect.found_in_phase_fk IS NULL OR foundInPhase.id IS NOT NULL) ");
			} else {
				queryBuffer.append(" foundInPhase.id IS NOT NULL ");
			}

			queryBuffer.append(" END ");
		}

		// Linked-defect views choose the defects of one test case or one requirement, with
		// conditions matching the joins added above.
		if (isLinkedDefects) {
			if (testPk != null) {
				if(blTestPk != null) {
					// Business-logic test link: executions on test versions up to :testVersionId
					// or with no version at all, non-drafts only, and either raised on the case or
					// linked to :blTestPk.
					queryBuffer.append(" AND (testVersion.id <= :testVersionId OR testVersion.id IS NULL) ");
					queryBuffer.append(" AND defect.draft_flag = :noFlag ");
					queryBuffer.append(" AND (testVersion.test_case_fk = :testPk OR blDefect2Test.bl_testcase_fk = :blTestPk) ");
				} else {
					// Plain test link: the defect was raised on the test case or linked to it
					// directly.
					queryBuffer.append(" AND (testVersion.test_case_fk = :testPk OR defect2Test.testcase_fk = :testPk)");
				}

				// Team restriction in a team workspace or when the chosen team is not the project
				// team; projectTeamId and teamId must both be non-null here, since longValue() is
				// called on each.
				if(isTeamWorkspace || projectTeamId.longValue() != teamId.longValue()) {
					queryBuffer.append(" AND defect.team_fk = :teamId ");
				}
			} else if (reqPk != null) {
				
				// Opens the bracket that holds the ORed requirement matches; business-logic views
				// also require non-drafts.
				if(blReqPk != null) {
					queryBuffer.append(" AND defect.draft_flag = :noFlag AND ( ");

					}else {
						queryBuffer.append(" AND ( ");
					}

				// The test-based matches are added only when the requirement has mapped test
				// cases; :testIdList is bound under the same condition. Example with no test ids
				// and a plain requirement: AND ( defect2Req.requirement_fk = :reqPk) .
				if(testIdList != null && !testIdList.isEmpty()) {
					queryBuffer.append(" testVersion.test_case_fk IN (:testIdList) OR defect2Req.testcase_fk IN (:testIdList) OR ");
				}

				
				// Closes the bracket with the direct requirement link, business-logic or plain.
				if(blReqPk != null) {
					queryBuffer.append(" blDefect2Req.bl_requirement_fk = :blReqPk) ");
				}else {
					queryBuffer.append(" defect2Req.requirement_fk = :reqPk) ");
				}
				// Requirement views are limited to :teamId without the workspace check used for
				// tests.
				queryBuffer.append(" AND defect.team_fk = :teamId ");

			}

		} else if (linkDefectsToReq) {
			// When choosing defects to link, the list is limited to :teamId: always for
			// requirements and associated defects, for tests only in a team workspace or when the
			// team is not the project team.
			queryBuffer.append(" AND defect.team_fk = :teamId ");
		} else if (linkDefectsToTest) {
			if(isTeamWorkspace || projectTeamId.longValue() != teamId.longValue()) {
				queryBuffer.append(" AND defect.team_fk = :teamId ");
			}
		} else if (linkAssociatedDefects) {
			queryBuffer.append(" AND defect.team_fk = :teamId ");
		} else if (isTeamWorkspace) {
			// Without any link purpose, a team workspace still limits the grid to its team.
			queryBuffer.append(" AND defect.team_fk = :teamId ");
		}

		// TO_DATE(TO_CHAR(...)) cuts created_on down to the fields present in :dateFormat; the
		// from bound is exclusive (>) and the to bound inclusive (<=).
		if (fromDate != null) {
			queryBuffer.append(" AND TO_DATE(TO_CHAR(defect.created_on, :dateFormat), :dateFormat) > TO_DATE(:fromDate, :dateFormat) ");
		}

		if (toDate != null) {
			queryBuffer.append(" AND TO_DATE(TO_CHAR(defect.created_on, :dateFormat), :dateFormat) <= TO_DATE(:toDate, :dateFormat) ");
		}
		if (filterByModifiedDateString != null) {
			// Only defects updated after the given moment, parsed with :dateNewFormat, which is
			// bound to the SQL timestamp format.
			queryBuffer.append(" AND defect.last_updated_on > TO_TIMESTAMP(:filterByModifiedDateString, :dateNewFormat) ");
		}
		if (targetReleaseId != null) {
			queryBuffer.append(" AND defect.target_release_fk = :targetReleaseId ");
		}

		// Grouping by defectPk plus the other selected columns' keys; each expression must repeat
		// the select text exactly for the database to accept it.
		if (addGroupBy) {
			groupByBuffer.append(" GROUP BY defectPk ");

			// Custom field columns from the VO, matching the ones in the select list.
			groupByBuffer.append(customFieldQueryVO.getColumnsCsv());

			groupByBuffer.append(", statusDV.id, severityDV.id, priorityDV.id, createdBy.id, lastUpdatedBy.id, lastCommentedBy.id, currentOwner.id, fixedBy.id, verifiedBy.id ");
			groupByBuffer.append(", foundInBuild.id, foundInPhase.id, foundInPhase.name, foundInRelease.id, fixedInBuild.id, fixedInPhase.id, fixedInRelease.id ");
			groupByBuffer.append(", crossedSlaEscLevel.level, transactionStep.id, crossedSlaEscLevel.name, crossedSlaEscLevel.color_code, nextSlaEscLevel.name ");
			groupByBuffer.append(", slaRule.rule_id, team.id ");

			// The link CASE is repeated with the same text and branch order as in the select list.
			if (isLinkedDefects) {
				if (testPk != null) {
					if(blTestPk == null)
						groupByBuffer.append(", CASE WHEN defect2Test.testcase_fk IS NOT NULL THEN defect2Test.id ELSE NULL END ");
				} else if (reqPk != null) {
					if(blReqPk == null)
						groupByBuffer.append(", CASE WHEN defect2Req.requirement_fk IS NOT NULL THEN defect2Req.id ELSE NULL END ");
				}
			}
			groupByBuffer.append(", targetRelease.id, targetRelease.name ");
		}

		// getSQLQuery appends filters, group-by, order and page window and binds the filter
		// values; the parameters of the base text are bound below.
		Query query = getSQLQuery(session, queryBuffer, groupByBuffer, defectQueryVO, isCountQuery);
		query.setParameter("projectId", projectId);
		query.setParameter("userPk", userPk);

		// teamId is needed by the manageable-phase function in non-draft mode and by the team
		// conditions; it is typed LONG so a null still binds.
		if (isTeamWorkspace || !draftFlag) {
			query.setParameter("teamId", teamId, StandardBasicTypes.LONG);
		}

		// These parameters exist only in the non-draft phase join; a null CSV reaches the function
		// as the text null through String.valueOf.
		if (!draftFlag) {
			query.setParameter("roleIdCsv", String.valueOf(roleIdCsv));
			query.setParameter("groupIdCsv", String.valueOf(groupIdCsv));
			query.setParameter("isDefectAdmin", isDefectAdmin);
			query.setParameter("isTeamWorkspace", isTeamWorkspace);
			query.setParameter("isAgileModel", isBacklogModuleAvailable);
		}
		// yesFlag appears in all three visibility modes, so it is bound every time.
		query.setParameter("yesFlag", "Y");

		// noFlag is bound for the cases whose text writes draft_flag = :noFlag.
		if (unresolvedFlag || (isLinkedDefects && testPk != null && blTestPk != null) || (reqPk != null && blReqPk != null)) {
			query.setParameter("noFlag", "N");
		}

		// Link parameters follow the same branches as the WHERE text above: test first, then
		// requirement.
		if (isLinkedDefects) {
			if (testPk != null) {
				if(blTestPk != null) {
					query.setParameter("testVersionId",testVersionId);
					query.setParameter("blTestPk",blTestPk);
				}
				query.setParameter("testPk", testPk);
			} else if (reqPk != null) {
				if(testIdList != null && !testIdList.isEmpty()) {
					query.setParameterList("testIdList",testIdList);
				}
				if(blReqPk != null) {
					query.setParameter("blReqPk", blReqPk);
				}else {
					query.setParameter("reqPk", reqPk);
				}
			}
		}

		// The created-date conditions use ALMApplicationProperties.DATE_FORMAT2 for both
		// conversions.
		if (fromDate != null || toDate != null) {
			query.setParameter("dateFormat", ALMApplicationProperties.DATE_FORMAT2);
			if (fromDate != null) {
				query.setParameter("fromDate", fromDate);
			}

			if (toDate != null) {
				query.setParameter("toDate", toDate);
			}
		}

		// baseline is bound only when the target-release condition was written.
		if (fetchUnlinkDefToTargetRel) {
			query.setParameter("baseline", "B");
		}
		if (targetReleaseId != null) {
			query.setParameter("targetReleaseId", targetReleaseId);
		}

		// The modified-date string and its timestamp format are bound together, as the condition
		// uses both.
		if (filterByModifiedDateString != null) {
			query.setParameter("filterByModifiedDateString", filterByModifiedDateString);

			query.setParameter("dateNewFormat", DateTimeUtilities.SQL_TIMESTAMP_FORMAT);
		}

		// Runs the query; for counts the list holds a single count value.
		return query.list();
	}

  /**
   * Gets defects count for Project.
   * 
   * @param session Thread-per-request basis in persistence layer
   * @param projectId Project Id of project.
   * @param queryVO Query ValueObject
   * @param defectQueryVO Query ValueObject
   * @param tcaseIdCSV testcaseIdCSV
   * @return total count of defects found for Project.
   * @throws HibernateException
   *           Arises due to JDBC or object-relational model malpractice.
   * @throws Exception
   *           Generic Exception
   */
  public static Long getDefectsCountForProject(Session session, Long projectId, ALMQueryVO queryVO,DefectQueryVO defectQueryVO,String tcaseIdCSV)
    throws HibernateException, Exception {
    // Counts grid defects with HQL using the same four branches as getDefectsForProject: test case
    // links, requirement links, all visible defects, or the user's own drafts. bindUserId records
    // whether :defectUserId was written, because Hibernate rejects setting a named parameter the
    // query does not contain.
    StestLogger.startMethodInstrument("DefectFactory", "getDefectsCountForProject");
    // Path pattern for the phase path join, e.g. projectId 42 gives PL42/%, so pm only joins paths
    // under that project's root.
    String releaseRootSearchPath = StestUtilities.stringConcat("PL",projectId.toString(),"/","%");
    LOGGER.debug("releaseRootSearchPath " + releaseRootSearchPath);
    boolean bindUserId = false;
    StringBuffer queryStr = null; // Query string buffer
    // Aliases in this FROM clause are the ones VO filter keys refer to, such as s, p, se, fb, fib,
    // fp, fip and pm.
    queryStr = new StringBuffer(
      "select count( distinct d) from com.tcs.stest.alm.entity.defect.Defect d "
    + "left outer join d.customFields dc WITH dc.project.id = :projectId "
    + "left outer join d.fixedInBuild fib left outer join fib.phase fip  "
    + "left outer join d.foundInBuild fb left outer join d.foundInPhase fp "
    + "left outer join d.fixedBy fau left outer join d.verifiedBy vau  "
    + "left outer join d.createdBy cau left outer join d.lastUpdatedBy mau "
    + "left outer join d.status s left outer join d.priority p "
    + "left outer join d.severity se left outer join d.currentOwner co "
    + "left outer join d.transactionStep ts left outer join d.lastCommentedBy cbau "
    + "left outer join d.crossedSlaEscLevel "
    + "left outer join fp.pathMap pm WITH pm.path like :releaseRootPath ");
    // Label joins exist only when the VO has label filters, which use the aliases e and l.
    if(queryVO.hasLabelFilter())
    {
      queryStr.append(" left outer join d.entity e ");
      queryStr.append(" left outer join e.label l ");
    }
    // Test case view: defects raised while executing the case or linked to it, found through
    // execution joins and the link table.
    if(queryVO.getTestCaseId() != null){
      queryStr.append(" left outer join d.defect2stepExecution d2stepExec left outer join d2stepExec.stepExecution exec left outer join  exec.testRun trun left outer join  trun.testCaseVersion tver left outer join tver.testCase tcase ");
      if(queryVO.getBlCasePK() != null){
  	    queryStr.append("  left outer join d.blDefectToReqTcase linkedDef ");
          queryStr.append("  left outer join linkedDef.blTestcase linkTcase ");
          // Business-logic case: non-drafts raised on versions up to :testCaseVersionId, or with
          // no version, of the case, or linked to the business-logic case :blCasePK.
          queryStr.append(" where d.project.id =:projectId and d.draftFlag='N' and ((tver.id <= :testCaseVersionId ) or tver.id is null )and (( tcase.caseId = :testCaseId and tcase.project.id=:projectId )or" +
  					" linkTcase.id = :blCasePK ) ");
      }
      else
      {
    	 queryStr.append("  left outer join d.defectToReqTcase linkedDef ");
          queryStr.append("  left outer join linkedDef.testcase linkTcase ");
          // Plain case: non-drafts, or the user's own drafts, raised on the case or linked to it
          // directly; :defectUserId is now in the text.
          queryStr.append(" where d.project.id =:projectId and (d.draftFlag='N' or (d.draftFlag='Y' and cau.userId=:defectUserId)) and ( "
        		  +"(tcase.caseId = :testCaseId and tcase.project.id=:projectId)  or (linkTcase.caseId = :testCaseId and linkTcase.project.id=:projectId ) ) ");
          bindUserId = true;
           
      }
    }  
    else if(queryVO.getReqId() != null)
    {
    		// Requirement view: defects raised on executions of the requirement's test cases or
    		// linked to the requirement.
    		queryStr.append(" left outer join d.defect2stepExecution d2stepExec left outer join d2stepExec.stepExecution exec left outer join  exec.testRun trun left outer join trun.testCaseVersion tver left outer join tver.testCase tcase ");
    		// Business-logic requirement: link through the business-logic table, non-drafts only.
    		if(queryVO.getBlRequirementId() != null)
    		{    			
    			LOGGER.debug("inside blrequirement null check  in factory" + queryVO.getBlRequirementId());
    			queryStr.append("  left outer join d.blDefectToReqTcase linkedDef ");
                queryStr.append("  left outer join linkedDef.blRequirement requirement ");
                queryStr.append("  left outer join d.defectToReqTcase linkedDe ");
                queryStr.append("  left outer join linkedDe.testcase linkTcase ");
    		  	queryStr.append(" where d.project.id =:projectId and d.draftFlag='N' and ( ");
    		}
    		else
    		{
    			queryStr.append("  left outer join d.defectToReqTcase linkedDef ");
                queryStr.append("  left outer join linkedDef.testcase linkTcase ");
                queryStr.append("  left outer join linkedDef.requirement requirement ");
    			// Plain requirement: also shows the user's own drafts.
    			queryStr.append(" where d.project.id =:projectId and (d.draftFlag='N' or (d.draftFlag='Y' and cau.userId=:defectUserId)) and ( ");
    			bindUserId = true;
    		}

    		// The test case ids of the requirement are added as ORed IN tests, bound as
    		// :tcaseIdList below under the same condition.
    		if(tcaseIdCSV != null && !"".equals(tcaseIdCSV))
    		{
    			queryStr.append(" tcase.id IN (:tcaseIdList) or linkTcase.id IN (:tcaseIdList)  or  ");
    		}   		
    		// Closes the bracket opened in the WHERE text with the direct requirement match.
    		if(queryVO.getBlRequirementId() != null)
    		{
    			queryStr.append(" requirement.id = :blRequirementId ) ");
    		} 
    		else
    		{
    			queryStr.append(" (requirement.reqId = :reqId and requirement.project.id = :projectId)) ");
    		} 
    }
    else if(!defectQueryVO.isDraftFlag())
    {
      // All-defects mode adds the user's own drafts to the non-drafts; otherwise only non-drafts
      // are counted.
      if(defectQueryVO.isAllDefectsFlag())
      {
        queryStr.append(" where d.project.id =:projectId and (d.draftFlag='N' or (d.draftFlag='Y' and cau.userId=:defectUserId)) ");
        bindUserId = true;
      }
      else  
      {
        // Plain non-draft mode: no user parameter is written.
        queryStr.append(" where d.project.id =:projectId and (d.draftFlag='N') ");
      }
    }
    else  // Only the current user's draft defects
    {
      queryStr.append(" where d.project.id =:projectId and (d.draftFlag='Y' and cau.userId=:defectUserId) ");
      bindUserId = true;
    }
    // Limits the count to statuses in :unresolvedStatusList.
    if(defectQueryVO.isUnresolvedFlag())
    {
      queryStr.append(" and s.id in (:unresolvedStatusList) ");
    }
    // Same created-date bounds as getDefects: exclusive from, inclusive to, both through
    // :dateFormat.
    if(defectQueryVO.getFromDate() != null) 
    {
		String fromDate = defectQueryVO.getFromDate();
		LOGGER.debug("fromDate in DefectFactory.getDefectsForProject(): "+fromDate);
		queryStr.append(" and ").append("to_date(to_char(d.createdOn,:dateFormat),:dateFormat)")
		.append(">").append("to_date(:fromDate,:dateFormat)");
    }
    
    if(defectQueryVO.getToDate() != null)
    {    		
		String toDate = defectQueryVO.getToDate();
		LOGGER.debug("toDate in DefectFactory.getDefectsForProject(): "+toDate);
		queryStr.append(" and ").append("to_date(to_char(d.createdOn,:dateFormat),:dateFormat)")
		.append("<=").append("to_date(:toDate,:dateFormat)");
    }
    
    // Trace with a non-empty phase list, a defect admin and no unresolved flag: and
    // ((d.foundInPhase.id in (:list) or d.foundInPhase.id IS NULL) or (d.draftFlag='Y' and
    // cau.userId = :defectUserId) ) . With an empty list the first test is d.foundInPhase.id IS
    // NULL instead of the IN test.
    if(!defectQueryVO.isDraftFlag())
    {
      if(defectQueryVO.getDefectManageablePhaseIdList() != null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty())
      { 
        queryStr.append(" and ((d.foundInPhase.id in (:defectManageablePhaseIdList) ");
      }
      else
      {
        queryStr.append(" and ((d.foundInPhase.id IS NULL ");
      }
      if(defectQueryVO.isDefectAdmin() || defectQueryVO.getUntaggedDefectsFlag())
      {
        queryStr.append(" or d.foundInPhase.id IS NULL) "); // Administrators or the untagged flag also include untagged defects.
      }
      else
      {
        queryStr.append(" ) ");
      }
      // Outside the unresolved view the user's own drafts pass this block even when their phase is
      // not in the list.
      if(!defectQueryVO.isUnresolvedFlag())
      {
        queryStr.append(" or (d.draftFlag='Y' and cau.userId = :defectUserId) ");
        bindUserId = true;
      }
      queryStr.append(" ) ");
    }
    
    // Only defects updated after the given moment; the string and the format are bound together
    // below.
    if(defectQueryVO.getFilterByModifiedDate()!=null)
	  	{		
	  		LOGGER.debug("inside if getDefects :"+defectQueryVO.getFilterByModifiedDate());
	  		queryStr.append(" and d.lastUpdatedOn>to_timestamp( :filterModifiedDate ").
	  		append(",:dateNewFormat)");
	  	}
    
    
    Query query = null;
    try {
      // Count mode without paging, as a grid query: getQuery adds GROUP BY d.project.id HAVING
      // d.project.id = :projectId after the filters.
      query = getQuery(session, queryStr, queryVO, true, true, null,true);
    } catch (Exception e) {
      LOGGER.printStackTrace(e);
      throw e;
    }
    // projectId serves the WHERE text, the custom field join condition and the HAVING clause.
    query.setParameter("projectId", projectId);
    query.setParameter("releaseRootPath", releaseRootSearchPath);  
    if(queryVO.getTestCaseId() != null)
    {
      query.setParameter("testCaseId", queryVO.getTestCaseId());
      if(queryVO.getBlCasePK() != null)
      {
        query.setParameter("testCaseVersionId", queryVO.getTestCaseVersionId());
        query.setParameter("blCasePK", queryVO.getBlCasePK());
      }
    }
    else if(queryVO.getReqId() != null)
    {
      if(tcaseIdCSV != null && !"".equals(tcaseIdCSV))
      {
        // The CSV is split into Long ids by toIdList, so a non-numeric entry throws
        // NumberFormatException here.
        query.setParameterList("tcaseIdList", toIdList(tcaseIdCSV));
      }
      if(queryVO.getBlRequirementId() != null)
      {
        query.setParameter("blRequirementId", queryVO.getBlRequirementId());
      }
      else
      {
        query.setParameter("reqId", queryVO.getReqId());
      }
    }
    // Bound only when one of the branches above wrote :defectUserId.
    if(bindUserId)
    {
      query.setParameter("defectUserId", queryVO.getUserId());
    }
   
    if(defectQueryVO.getFilterByModifiedDate()!=null)
		{
			query.setParameter("dateNewFormat", DateTimeUtilities.SQL_TIMESTAMP_FORMAT);
			query.setParameter("filterModifiedDate", String.valueOf(defectQueryVO.getFilterByModifiedDate()));
		}
    //If not draft Flag
    if(!defectQueryVO.isDraftFlag())
    {
      if(defectQueryVO.getDefectManageablePhaseIdList() != null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty())
      {
          query.setParameterList("defectManageablePhaseIdList", defectQueryVO.getDefectManageablePhaseIdList());
      }
    }
    // :dateFormat is shared by both created-date conditions.
    if(defectQueryVO.getFromDate() != null || defectQueryVO.getToDate() != null)
    {
      query.setParameter("dateFormat", ALMApplicationProperties.DATE_FORMAT2);
    }
    if(defectQueryVO.getFromDate() != null)
    {
      query.setParameter("fromDate", defectQueryVO.getFromDate());
    }
    if(defectQueryVO.getToDate() != null)
    {
      query.setParameter("toDate", defectQueryVO.getToDate());
    }
    // The unresolved status list is bound as a list for the IN test.
    if(defectQueryVO.isUnresolvedFlag())
    {
      query.setParameterList("unresolvedStatusList", defectQueryVO.getUnresolvedStatusList());
    } 
    StestLogger.endMethodInstrument("DefectFactory", "getDefectsCountForProject");
    // With GROUP BY the query returns no row when nothing matches, so uniqueResult is null and the
    // count stays 0.
    Object countObj = query.uniqueResult();
    Long count = new Long("0");
    if (countObj != null) {
      count = new Long(countObj.toString());
    }
    return count;
  }
  
  /**
   * Gets defects count for Project for business logic requirement.
   * 
   * @param session Thread-per-request basis in persistence layer
   * @param projectId Project Id of project.
   * @param queryVO Query ValueObject
   * @param defectQueryVO Query ValueObject
   * @return total count of defects found for Project.
   * @throws HibernateException
   *           Arises due to JDBC or object-relational model malpractice.
   * @throws Exception
   *           Generic Exception
   */
  public static Long getDefectsCountForProjectForBLReq(Session session, Long projectId, ALMQueryVO queryVO,DefectQueryVO defectQueryVO)
    throws HibernateException, Exception {
    // Counts non-draft defects raised on any of the given test case versions. The versions arrive
    // as a CSV parsed by toIdList, so a non-numeric entry throws NumberFormatException. There is
    // no grouping here, so the aggregate returns a row even when nothing matches.
    LOGGER.debug("defectQueryVO.getTcaseVersionIds() " + defectQueryVO.getTcaseVersionIds());
    String testCaseVersionIds = defectQueryVO.getTcaseVersionIds();
    StringBuffer queryStr = null; // Query string buffer
    queryStr = new StringBuffer(
      "select count( distinct d) from com.tcs.stest.alm.entity.defect.Defect d "
    + "left outer join d.customFields dc WITH dc.project.id = :projectId "
    + "left outer join d.fixedInBuild fib left outer join fib.phase fip  "
    + "left outer join d.foundInBuild fb left outer join d.foundInPhase fp "
    + "left outer join d.fixedBy fau left outer join d.verifiedBy vau  "
    + "left outer join d.createdBy cau left outer join d.lastUpdatedBy mau "
    + "left outer join d.status s left outer join d.priority p "
    + "left outer join d.severity se left outer join d.currentOwner co "
    + "left outer join d.transactionStep ts "
    + "left outer join fp.pathMap pm ");
    // Defects are reached only through step executions, so defects merely linked to a version are
    // not counted.
    queryStr.append(" left outer join d.defect2stepExecution d2stepExec left outer join d2stepExec.stepExecution exec left outer join  exec.testRun trun left outer join trun.testCaseVersion tver ");
    queryStr.append(" where d.project.id =:projectId and d.draftFlag='N' ");
    
    queryStr.append(" and tver.id IN (:tcaseVersionIdList)"); 

    Query query = null;
    try {
      // Count without paging and without grid grouping; VO filters still apply.
      query = getQuery(session, queryStr, queryVO, true, true, null,false);
    } catch (Exception e) {
      LOGGER.printStackTrace(e);
      throw e;
    }
    query.setParameter("projectId", projectId);

    // The version ids are bound as a list for the IN test.
    query.setParameterList("tcaseVersionIdList", toIdList(testCaseVersionIds));

    return new Long(query.uniqueResult().toString());
  }
  
  /**
   * Gets defects for the Project for business logic requirement.
   * 
   * @param session Thread-per-request basis in persistence layer
   * @param projectId Project Id of project.
   * @param queryVO Query ValueObject
   * @param defectQueryVO Query ValueObject
   * @return Collection Defects found for the Project.
   * @throws HibernateException
   *           Arises due to JDBC or object-relational model malpractice.
   * @throws Exception
   *           Generic Exception
   */
  public static Collection getDefectsForProjectForBLReq(Session session, Long projectId, ALMQueryVO queryVO,DefectQueryVO defectQueryVO)
    throws HibernateException, Exception {
    // Lists the Defect entities raised on the given test case versions, filtered, ordered and
    // paged by the VO.
    StringBuffer queryStr = null; // Query string buffer
    String testCaseVersionIds = defectQueryVO.getTcaseVersionIds();
    LOGGER.debug("testCaseVersionIds " + testCaseVersionIds);
    queryStr = new StringBuffer(
      "select d from com.tcs.stest.alm.entity.defect.Defect d "
    + "left outer join d.customFields dc WITH dc.project.id = :projectId "
    + "left outer join d.fixedInBuild fib left outer join fib.phase fip ");
    queryStr.append(" left outer join d.foundInBuild fb left outer join d.foundInPhase fp"
      + " left outer join d.fixedBy fau left outer join d.verifiedBy vau "
      + " left outer join d.createdBy cau left outer join d.lastUpdatedBy mau");  
    queryStr.append(" left outer join d.status s left outer join d.priority p"
      + " left outer join d.severity se left outer join d.currentOwner co"
      + " left outer join d.transactionStep ts"
      + " left outer join fp.pathMap pm ");
    queryStr.append(" left outer join d.defect2stepExecution d2stepExec left outer join d2stepExec.stepExecution exec left outer join  exec.testRun trun left outer join trun.testCaseVersion tver ");
    queryStr.append(" where d.project.id =:projectId and d.draftFlag='N' ");
    queryStr.append(" and tver.id IN (:tcaseVersionIdList)");

    Query query = null;
    try {
      // List mode with paging and no grid grouping.
      query = getQuery(session, queryStr, queryVO, false, false, null,false);
    } catch (Exception e) {
      LOGGER.printStackTrace(e);
      throw e;
    }
    query.setParameter("projectId", projectId);
    
    // :dateFormat is bound only when a created-date value is present.
    if(defectQueryVO.getFromDate() != null || defectQueryVO.getToDate() != null)
    {
      query.setParameter("dateFormat", ALMApplicationProperties.DATE_FORMAT2);
    }

    query.setParameterList("tcaseVersionIdList", toIdList(testCaseVersionIds));

    return query.list();
  }

  /**
   * Splits a comma-separated id list into Longs, trimming each entry and skipping blank ones: 3,
   * ,5 gives [3, 5]; null gives an empty list; a non-numeric entry throws NumberFormatException
   * from Long.valueOf.
   */
  private static List<Long> toIdList(String idCSV) {
    List<Long> ids = new ArrayList<Long>();
    if (idCSV != null) {
      for (String token : idCSV.split(",")) {
        String id = token.trim();
        if (id.length() > 0) {
          ids.add(Long.valueOf(id));
        }
      }
    }
    return ids;
  }
      

	/**
	 * Lists grid rows with HQL: one Object[] per defect with the columns selected below, in that
	 * order, then any custom field columns and, for test or requirement views, the id of the
	 * direct link. The WHERE text uses the same four branches as getDefectsCountForProject, and
	 * getQuery then adds filters, the grid GROUP BY and HAVING, the order and the page window.
	 * userIdInQuery tracks whether :currentUserIdValue appears, so it is bound only then.
	 */
	public static Collection getDefectsForProject(Session session, Long projectId,ALMQueryVO queryVO,DefectQueryVO defectQueryVO, String tcaseIdCSV) throws HibernateException,Exception {
		
		StestLogger.startMethodInstrument("DefectFactory","getDefectsForProject");
		boolean userIdInQuery = false;
		StringBuffer  queryStr = null;
		queryStr  = new StringBuffer("select ");
		// The requirement view joins several link tables and can repeat a defect, so distinct is
		// added there.
		if(queryVO.getReqId()!=null)
			queryStr.append(" distinct ");
		queryStr.append("d.id,d.defectId,d.summary,fau.userId,fau.name,d.fixedOn,vau.userId,vau.name,d.verifiedOn,cau.userId,cau.name,d.createdOn,mau.userId,mau.name,d.lastUpdatedOn,cbau.userId,cbau.name,d.lastCommentedOn,d.lastComment,se.id,se.domainId,se.domainValue,se.colorCode,se.stateType,p.id,p.domainId,p.domainValue,p.colorCode,p.stateType,s.id,s.domainId,s.domainValue,s.colorCode,s.stateType,d.description,d.comments,d.reopenCount,"
		+"\tco.userId,co.name,d.draftFlag,ts.id,ts.name,fb.id,fb.buildId,fib.id,fib.buildId,fp.id,"
		+"\tfp.name,fip.id,fip.name,sla.colorCode,sla.name,sla.level, slaRul.ruleId , pr.name,pir.name,pm.path,firpm.path, s.flag3, nextSlaLevel.name, d.slaRemainingTime ");
		
		// The custom field text must be non-null, since equals is called on it; its columns are
		// repeated in the grid GROUP BY by getQuery.
		if (!defectQueryVO.getCustomFiledsQuery().equals("")) {
			LOGGER.debug(" custome Field Names in Query  " + defectQueryVO.getCustomFiledsQuery());
			queryStr.append(defectQueryVO.getCustomFiledsQuery());
		} 
		// Same CASE text and branch order as appendGroupAndHavingClauses, so the grouped
		// expression matches the selected one.
		if(queryVO.getTestCaseId()!=null){
			queryStr.append(", CASE WHEN linkTcase.id IS NOT NULL THEN linkedDef.id ELSE null END ");
		} else if(queryVO.getReqId()!=null){
			queryStr.append(", CASE WHEN requirement.id IS NOT NULL THEN linkedDef.id ELSE null END ");
		} 
		
		// These aliases are the ones filter keys and the grid GROUP BY refer to (fau, vau, cau,
		// mau, cbau, s, p, se, co, ts, fb, fib, fp, fip, sla, slaRul, pm, pr, pir, firpm,
		// nextSlaLevel); renaming one changes what those keys must say.
		queryStr.append(" from com.tcs.stest.alm.entity.defect.Defect d left outer join d.customFields dc WITH dc.project.id = :projectId left outer join d.fixedInBuild fib left outer join fib.phase fip  left outer join d.foundInBuild fb left outer join d.foundInPhase fp left outer join d.fixedBy fau left outer join d.verifiedBy vau  left outer join d.createdBy cau left outer join d.lastUpdatedBy mau  left outer join d.lastCommentedBy cbau left outer join d.status s"
		+ " left outer join d.priority p left outer join d.severity se left outer join d.currentOwner co left outer join d.transactionStep ts left outer join d.crossedSlaEscLevel sla left outer join d.nextSlaEscLevel nextSlaLevel left outer join sla.slaRule slaRul left outer join fp.pathMap pm left outer join fp.release pr left outer join fip.release pir left outer join fip.pathMap firpm ");
		
		// Label joins exist only for label filters.
		if(queryVO.hasLabelFilter()){
			queryStr.append(" left outer join d.entity e ");
			queryStr.append(" left outer join e.label l ");
		}
		if(queryVO.getTestCaseId()!=null){
			// Test case view: defects raised while executing the case, through executions, runs
			// and versions.
			queryStr.append(" left outer join d.defect2stepExecution d2stepExec left outer join d2stepExec.stepExecution exec left outer join  exec.testRun trun  left outer join trun.testCaseVersion tver left outer join tver.testCase tcase ");
			if(queryVO.getBlCasePK()!=null ){
				queryStr.append("  left outer join d.blDefectToReqTcase linkedDef ");
				queryStr.append("  left outer join linkedDef.blTestcase linkTcase ");
				// Business-logic case: same conditions as the count variant, with the version id
				// written into the text rather than bound.
				queryStr.append(" where d.project.id =:projectId and ((tver.id <= " + queryVO.getTestCaseVersionId()
						+ ") or tver.id is null) and d.draftFlag='N' and ( (tcase.caseId = :testCaseIdValue and tcase.project.id=:projectId) or linkTcase.id = :blCasePKValue"
						+ " ) ");
			} else {
				queryStr.append("  left outer join d.defectToReqTcase linkedDef ");
				queryStr.append("  left outer join linkedDef.testcase linkTcase ");
				// Plain case: non-drafts or the user's own drafts, raised on the case or linked to
				// it directly.
				queryStr.append(" where d.project.id =:projectId and (d.draftFlag='N' or (d.draftFlag='Y' and cau.userId=:currentUserIdValue"
						+ ")) and ( (tcase.caseId = :testCaseIdValue and tcase.project.id=:projectId ) or (linkTcase.caseId = :testCaseIdValue"
						+ " and linkTcase.project.id=:projectId) ) ");
				userIdInQuery = true;
			}
		}else if(queryVO.getReqId()!=null){
			queryStr.append(" left outer join d.defect2stepExecution d2stepExec left outer join d2stepExec.stepExecution exec left outer join  exec.testRun trun left outer join trun.testCaseVersion tver left outer join tver.testCase tcase ");
			// Business-logic requirement joins both link tables: one for the requirement, one for
			// test-based matches.
			if(queryVO.getBlRequirementId()!=null){
				queryStr.append("  left outer join d.blDefectToReqTcase linkedDef ");
				queryStr.append("  left outer join linkedDef.blRequirement requirement ");
				queryStr.append("  left outer join d.defectToReqTcase linkedDe ");
				queryStr.append("  left outer join linkedDe.testcase linkTcase ");
				queryStr.append(" where d.project.id =:projectId and d.draftFlag='N' and ( ");
			} else {
				queryStr.append("  left outer join d.defectToReqTcase linkedDef ");
				queryStr.append("  left outer join linkedDef.testcase linkTcase ");
				queryStr.append("  left outer join linkedDef.requirement requirement ");
				queryStr.append(" where d.project.id =:projectId and (d.draftFlag='N' or (d.draftFlag='Y' and cau.userId=:currentUserIdValue)) and ( ");
				userIdInQuery = true;
			}
			
			// The CSV is written directly into both IN lists, so it must already be a list of
			// numeric ids such as 3,5.
			if(tcaseIdCSV!=null && !"".equals(tcaseIdCSV)){
				queryStr.append(" tcase.id IN (" + tcaseIdCSV + ") or linkTcase.id IN (" + tcaseIdCSV	+ ") " + " or  ");
			}
			// Closes the bracket of the requirement matches.
			if(queryVO.getBlRequirementId()!=null){
				queryStr.append(" requirement.id = :blRequirementIdValue ) ");
			} else {
				queryStr.append(" (requirement.reqId = :reqIdValue and requirement.project.id = :projectId) ) ");
			}
		}else if(!defectQueryVO.isDraftFlag()){
			// All-defects mode adds the user's own drafts; otherwise non-drafts only.
			if(defectQueryVO.isAllDefectsFlag()){
				queryStr.append(" where d.project.id =:projectId and (d.draftFlag='N' or (d.draftFlag='Y' and cau.userId=:currentUserIdValue"
						+ ")) ");
				userIdInQuery = true;
			}else
				queryStr.append(" where d.project.id =:projectId and (d.draftFlag='N') ");
		}else{
				queryStr.append(" where d.project.id =:projectId and (d.draftFlag='Y' and cau.userId=:currentUserIdValue"
						+ ") ");
				userIdInQuery = true;
		}
		// Limits the rows to statuses in :unresolvedStatusList.
		if(defectQueryVO.isUnresolvedFlag()){
			queryStr.append(" and s.id in (:unresolvedStatusList) ");
		}
		if (defectQueryVO.getFromDate()!= null) {
			String fromDate = defectQueryVO.getFromDate();
			LOGGER.debug("fromDate in DefectFactory.getDefectsForProject(): "+fromDate);
			queryStr.append(" and ")
			.append("to_date(to_char(d.createdOn,:dateFormat),:dateFormat)")
			.append(">").append("to_date(:fromDateValue,:dateFormat)");
		}
		if (defectQueryVO.getToDate() != null) {
			String toDate = defectQueryVO.getToDate();
			LOGGER.debug("toDate in DefectFactory.getDefectsForProject(): "+toDate);
			queryStr.append(" and ").append("to_date(to_char(d.createdOn,:dateFormat),:dateFormat)").append("<=").append("to_date(:toDateValue,:dateFormat)");
		}
		
		// Same permission block as getDefectsForProject's count variant: manageable phases,
		// untagged defects for admins or when the untagged flag is set, and, outside the
		// unresolved view, the user's own drafts.
		if(!defectQueryVO.isDraftFlag()){
			if(defectQueryVO.getDefectManageablePhaseIdList()!=null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
				queryStr.append(" and ((d.foundInPhase.id in (:defectManageablePhaseIdList) ");
			}else{
				queryStr.append(" and ((d.foundInPhase.id IS NULL ");
			}
			if(defectQueryVO.isDefectAdmin() || defectQueryVO.getUntaggedDefectsFlag()){
				queryStr.append(" or d.foundInPhase.id IS NULL) ");
			}else{
				queryStr.append(" ) ");
			}
			if(!defectQueryVO.isUnresolvedFlag()){
				//It may be a draft defect
				queryStr.append(" or (d.draftFlag='Y' and cau.userId = :currentUserIdValue) ");
				userIdInQuery = true;
			}
			
			queryStr.append(" ) ");
		}
		
		// Only defects updated after the given moment, with the format bound as :dateNewFormat.
		if (defectQueryVO.getFilterByModifiedDate()!= null) {
			LOGGER.debug("inside if getDefects :"	+ defectQueryVO.getFilterByModifiedDate());
			queryStr.append(" and d.lastUpdatedOn>to_timestamp( :modifiedDateValue ").append(",:dateNewFormat)");
		}
		Query query = null;
		try {
		    // Grid mode with paging; passing the custom field text lets the GROUP BY repeat the
		    // selected custom columns.
		    query = getQuery(session, queryStr, queryVO, false, false, defectQueryVO.getCustomFiledsQuery(),true);
		} catch(Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}

		query.setParameter("projectId", projectId);
		// Bound only when the text contains it, since Hibernate rejects a parameter the query
		// lacks.
		if(userIdInQuery)
			query.setParameter("currentUserIdValue", queryVO.getUserId());
		if(queryVO.getTestCaseId()!=null){
			query.setParameter("testCaseIdValue", queryVO.getTestCaseId());
			if(queryVO.getBlCasePK()!=null)
				query.setParameter("blCasePKValue", queryVO.getBlCasePK());
		}else if(queryVO.getReqId()!=null){
			if(queryVO.getBlRequirementId()!=null)
				query.setParameter("blRequirementIdValue", queryVO.getBlRequirementId());
			else
				query.setParameter("reqIdValue", queryVO.getReqId());
		}
		if(defectQueryVO.getFilterByModifiedDate()!= null) {
			query.setParameter("modifiedDateValue", String.valueOf(defectQueryVO.getFilterByModifiedDate()));
			query.setParameter("dateNewFormat",DateTimeUtilities.SQL_TIMESTAMP_FORMAT);
		}
		if(!defectQueryVO.isDraftFlag() && defectQueryVO.getDefectManageablePhaseIdList()!=null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty())
			query.setParameterList("defectManageablePhaseIdList", defectQueryVO.getDefectManageablePhaseIdList());
		if (defectQueryVO.getFromDate() != null || defectQueryVO.getToDate() != null) {
			query.setParameter("dateFormat", ALMApplicationProperties.DATE_FORMAT2);
		}
		if (defectQueryVO.getFromDate() != null) {
			query.setParameter("fromDateValue", defectQueryVO.getFromDate());
		}
		if (defectQueryVO.getToDate() != null) {
			query.setParameter("toDateValue", defectQueryVO.getToDate());
		}
		if(defectQueryVO.isUnresolvedFlag()){
			query.setParameterList("unresolvedStatusList", defectQueryVO.getUnresolvedStatusList());
		}
		
		StestLogger.endMethodInstrument("DefectFactory","getDefectsForProject");
		return query.list();
	}
	/**
	 * Export rows: a fixed column set with distinct, no link views, no paging (skipLimit is true)
	 * and no grid grouping; filters and order come from the queryVO.
	 */
	public static Collection geDefectsForProjectExport(Session session, Long projectId,ALMQueryVO queryVO,DefectQueryVO defectQueryVO) throws HibernateException,Exception{
		boolean userIdInQuery = false;
		StringBuffer  queryStr = new StringBuffer("select distinct d.id,d.defectId,d.summary, ");
		queryStr.append(" d.description,d.lastComment,ts.name,p.domainValue,se.domainValue, ");
		queryStr.append(" s.domainValue,mau.name,d.lastUpdatedOn,fau.name,d.fixedOn,vau.name, ");
		queryStr.append(" d.verifiedOn,cau.name,d.createdOn,fp.name,fb.buildId, ");
		queryStr.append(" fip.name,fib.buildId,co.name, ");
		queryStr.append(" d.draftFlag,d.reopenCount, fp.id, fip.id, ");
		queryStr.append(" mau.userId, fau.userId, vau.userId, cau.userId, co.userId,d.comments, nextSlaLevel.name ");
		queryStr.append(" from com.tcs.stest.alm.entity.defect.Defect d left outer join d.customFields dc WITH dc.project.id = :projectId ");
		queryStr.append(" left outer join d.fixedInBuild fib left outer join fib.phase fip ");
		queryStr.append(" left outer join d.foundInBuild fb left outer join d.foundInPhase fp left outer join d.fixedBy fau left outer join d.verifiedBy vau  left outer join d.createdBy cau left outer join d.lastUpdatedBy mau ");
		queryStr.append(" left outer join d.status s left outer join d.priority p left outer join d.severity se left outer join d.currentOwner co left outer join d.transactionStep ts left outer join fp.pathMap pm left outer join d.nextSlaEscLevel nextSlaLevel ");

		
		if(queryVO.hasLabelFilter()){
			queryStr.append(" left outer join d.entity e ");
			queryStr.append(" left outer join e.label l ");
		}
		// Same draft visibility modes as the grid queries.
		if(!defectQueryVO.isDraftFlag()){
			if(defectQueryVO.isAllDefectsFlag()){
				queryStr.append(" where d.project.id =:projectId and (d.draftFlag='N' or (d.draftFlag='Y' and cau.userId=:currentUserIdValue"
						+ ")) ");
				userIdInQuery = true;
			}else
				queryStr.append(" where d.project.id =:projectId and (d.draftFlag='N') ");
		}else{
			queryStr.append(" where d.project.id =:projectId and (d.draftFlag='Y' and cau.userId=:currentUserIdValue"
						+ ") ");
			userIdInQuery = true;
		}
		if(defectQueryVO.isUnresolvedFlag()){
			queryStr.append(" and s.id in (:unresolvedStatusList) ");
		}
		if (defectQueryVO.getFromDate()!= null) {
			String fromDate = defectQueryVO.getFromDate();
			LOGGER.debug("fromDate in DefectFactory.getDefectsForProject(): "+fromDate);
			// created_on goes straight into to_date here, without the to_char step used by the
			// grid queries.
			queryStr.append(" and ")
			.append("to_date(d.createdOn,:dateFormat)")
			.append(">").append("to_date(:fromDateValue,:dateFormat)");
		}
		if (defectQueryVO.getToDate() != null) {
			String toDate = defectQueryVO.getToDate();
			LOGGER.debug("toDate in DefectFactory.getDefectsForProject(): "+toDate);
			queryStr.append(" and ").append("to_date(d.createdOn,:dateFormat)").append("<=").append("to_date(:toDateValue,:dateFormat)");
		}
		
		// Same permission block as the grid queries.
		if(!defectQueryVO.isDraftFlag()){
			if(defectQueryVO.getDefectManageablePhaseIdList()!=null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
				queryStr.append(" and ((d.foundInPhase.id in (:defectManageablePhaseIdList) ");
			}else{
				queryStr.append(" and ((d.foundInPhase.id IS NULL ");
			}
			if(defectQueryVO.isDefectAdmin() || defectQueryVO.getUntaggedDefectsFlag()){
				queryStr.append(" or d.foundInPhase.id IS NULL) ");
			}else{
				queryStr.append(" ) ");
			}
			if(!defectQueryVO.isUnresolvedFlag()){
				//It may be a draft defect
				queryStr.append(" or (d.draftFlag='Y' and cau.userId = :currentUserIdValue) ");
				userIdInQuery = true;
			}
			
			queryStr.append(" ) ");
			
		}
		
		Query query = null;
		try {
		    // List mode without paging and without grid grouping.
		    query = getQuery(session, queryStr, queryVO, false, true, null, false);
		} catch(Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}

		query.setParameter("projectId", projectId);
		if(userIdInQuery)
			query.setParameter("currentUserIdValue", queryVO.getUserId());
		if(!defectQueryVO.isDraftFlag() && defectQueryVO.getDefectManageablePhaseIdList()!=null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty())
			query.setParameterList("defectManageablePhaseIdList", defectQueryVO.getDefectManageablePhaseIdList());
		if (defectQueryVO.getFromDate() != null || defectQueryVO.getToDate() != null) {
			query.setParameter("dateFormat", ALMApplicationProperties.DATE_FORMAT2);
		}
		if (defectQueryVO.getFromDate() != null) {
			query.setParameter("fromDateValue", defectQueryVO.getFromDate());
		}
		if (defectQueryVO.getToDate() != null) {
			query.setParameter("toDateValue", defectQueryVO.getToDate());
		}
		if(defectQueryVO.isUnresolvedFlag()){
			query.setParameterList("unresolvedStatusList", defectQueryVO.getUnresolvedStatusList());
		}
		return query.list();
	}

	/**
	 * Advances the named database sequence and returns its new value; each call consumes one
	 * number whether or not the caller uses it. The name is written between quotes in the SQL
	 * text.
	 */
	public static Long findNextValForSequence(Session session,String sequenceName) throws HibernateException {
		Query query = session.createSQLQuery("select nextval('"+sequenceName+"');");	
		return new Long(query.uniqueResult().toString());
	}
	public static Collection getIdDefectIdByStepExecId(Session session,Long stepExecutionId,String userId) throws HibernateException{
		// Pairs of primary key and defect id for defects linked to the step execution: non-drafts,
		// or drafts created by userId, ordered by primary key.
		Query query = session.createQuery("select distinct d.id,d.defectId from com.tcs.stest.alm.entity.defect.Defect d join d.defect2stepExecution d2stepExec "
		+ "left outer join d2stepExec.stepExecution s  "
		+ "where s.id=:stepExecutionId and (d.draftFlag='N' or (d.draftFlag='Y' and d.createdBy.userId= :userId)) "
		+"order by d.id");
		query.setParameter("stepExecutionId", stepExecutionId);
		query.setParameter("userId",userId);
		return query.list();
	}
	
	public static Collection getFixedDefectsForProject(Session session,
			Long projectId,ALMQueryVO queryVO, String keyword)
			throws HibernateException, Exception {
		// Fixed defects not yet in a fixed-in build: fixedOn and fixedBy set, fixedInBuild empty,
		// not a draft, and with a transaction step.
		StringBuffer queryStr = new StringBuffer(
				"select d from com.tcs.stest.alm.entity.defect.Defect d left outer join d.customFields dc WITH dc.project.id = :projectId left outer join d.fixedInBuild fib left outer join fib.phase fip ");
		queryStr
				.append(" left outer join d.foundInBuild fb left outer join d.foundInPhase fp left outer join d.fixedBy fau left outer join d.verifiedBy vau  left outer join d.createdBy cau  left outer join d.lastUpdatedBy mau ");
		queryStr
				.append(" left outer join d.status s left outer join d.priority p left outer join d.severity se  left outer join d.currentOwner co left outer join d.transactionStep ts left outer join fp.pathMap pm where d.project.id =:projectId ");
		queryStr
				.append(" and d.fixedOn is not null and d.fixedBy is not null and fib is null and d.draftFlag='N' and d.transactionStep is not null ");
		// The keyword matches case-insensitively anywhere in summary, defect id or description; a
		// null keyword adds no condition.
		if (keyword != null) {
			queryStr.append(" and ( ");
			queryStr
					.append(" lower(d.summary) like '%' || lower(:keyword)||'%' ");
			queryStr
					.append(" OR (lower (d.defectId) like '%'||lower(:keyword)||'%') ");
			queryStr
					.append(" OR (lower(d.description) like '%'||lower(:keyword)||'%' )) ");
		}
		Query query = null;
		try {
			// List mode with paging, no grid grouping.
			query = getQuery(session, queryStr, queryVO, false, false, null, false);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}

		query.setParameter("projectId", projectId);
		if(keyword!=null)
			query.setParameter("keyword", keyword);
		LOGGER.debug(query.getQueryString());
		return query.list();
	}

	public static Long getFixedDefectsCountsForProject(Session session,
			Long projectId,ALMQueryVO queryVO, String keyword)
			throws HibernateException, Exception {
		// Count of the same set as getFixedDefectsForProject, for the same keyword rule.
		StringBuffer queryStr = new StringBuffer(
				"select count(distinct d) from com.tcs.stest.alm.entity.defect.Defect d left outer join d.customFields dc WITH dc.project.id = :projectId left outer join d.fixedInBuild fib left outer join fib.phase fip ");
		queryStr
				.append(" left outer join d.foundInBuild fb left outer join d.foundInPhase fp left outer join d.fixedBy fau left outer join d.verifiedBy vau  left outer join d.createdBy cau left outer join d.lastUpdatedBy mau ");
		queryStr
				.append(" left outer join d.status s left outer join d.priority p left outer join d.severity se  left outer join d.currentOwner co left outer join d.transactionStep ts left outer join fp.pathMap pm where d.project.id =:projectId ");
		queryStr
				.append(" and d.fixedOn is not null and d.fixedBy is not null and fib is null and d.draftFlag='N' and d.transactionStep IS NOT NULL ");
		if (keyword != null) {
			queryStr.append(" and ( ");
			queryStr
					.append(" lower(d.summary) like '%' || lower(:keyword)||'%' ");
			queryStr
					.append(" OR (lower (d.defectId) like '%'||lower(:keyword)||'%') ");
			queryStr
					.append(" OR (lower(d.description) like '%'||lower(:keyword)||'%' )) ");
		}
		Query query = null;
		try {
			// Count mode without paging.
			query = getQuery(session, queryStr, queryVO, true, true, null, false);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}

		query.setParameter("projectId", projectId);
		if(keyword!=null)
			query.setParameter("keyword", keyword);
		LOGGER.debug(query.getQueryString());
		return new Long(query.uniqueResult().toString());
	}

	public static Collection getFixedDefectsForThisBuild(Session session,
			Long projectId, Long buildId,ALMQueryVO queryVO, boolean isTeamSet, Long teamId)
			throws HibernateException, Exception {
		// Defects reached through the build's items; both the defect and the item must not be
		// deleted and the defect must not be a draft.
		StringBuffer queryStr = new StringBuffer(
				"select d from com.tcs.stest.deploy.entity.BuildItems bi left outer join bi.defect d where d.project.id = :projectId ");
		queryStr
				.append(" and d.draftFlag='N' and bi.build.id=:buildId and d.deleteFlag IS NOT TRUE and bi.deleteFlag = :deleteFlag");
		// The team filter is written and bound only when isTeamSet is true and teamId is present.
		if(isTeamSet && teamId!=null)
			queryStr.append(" and d.team.id=:teamId ");		
		Query query = null;
		try {
			// List mode with paging, no grid grouping.
			query = getQuery(session, queryStr, queryVO, false, false, null, false);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}

		query.setParameter("projectId", projectId);
		query.setParameter("buildId", buildId);
		query.setParameter("deleteFlag","N");
		if(isTeamSet && teamId!=null)
			query.setParameter("teamId", teamId);
		LOGGER.debug(query.getQueryString());
		return query.list();
	}

	public static Long getFixedDefectsCountForThisBuild(Session session,
			Long projectId, Long buildId,ALMQueryVO queryVO, boolean isTeamSet, Long teamId)
			throws HibernateException, Exception {
		// Count of the same set as getFixedDefectsForThisBuild.
		StringBuffer queryStr = new StringBuffer(
				"select count(distinct d) from com.tcs.stest.deploy.entity.BuildItems bi left outer join bi.defect d where d.project.id = :projectId ");
		queryStr
				.append(" and d.draftFlag='N' and bi.build.id=:buildId and d.deleteFlag IS NOT TRUE and bi.deleteFlag = :deleteFlag");
		if(isTeamSet && teamId!=null)
			queryStr.append(" and d.team.id=:teamId ");
		Query query = null;
		try {
			// Count mode without paging.
			query = getQuery(session, queryStr, queryVO, true, true, null, false);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}

		query.setParameter("projectId", projectId);
		query.setParameter("buildId", buildId);
		query.setParameter("deleteFlag","N");
		if(isTeamSet && teamId!=null)
			query.setParameter("teamId", teamId);
		LOGGER.debug(query.getQueryString());
		return new Long(query.uniqueResult().toString());
	}

	
	/**
	 * This method queries the defect table based on the projectId, fixed in buildId and the other fields
	 * and returns a collection of Defects.
	 * @param session
	 * @param projectId
	 * @param statusId
	 * @param buildId
	 * @param queryVO
	 * @return
	 * @throws HibernateException
	 * @throws Exception
	 */   
	public static Collection getFixedDefectsAddedToBuild(Session session, Long projectId, String statusId, Long buildId, ALMQueryVO queryVO) throws HibernateException, Exception{
		// Defects fixed in :buildId whose status is :statusId or any DEF_STATUS value belonging to
		// the project or to no project. statusId arrives as text and new Long parses it, throwing
		// NumberFormatException for non-numeric input.
		LOGGER.debug("added to build:-"+"projectId:"+projectId+" "+"statusId:"+statusId+" "+"buildId:"+buildId);
		StringBuffer queryStr = new StringBuffer("select d from com.tcs.stest.alm.entity.defect.Defect d left outer join d.customFields dc WITH dc.project.id = :projectId left outer join d.fixedInBuild fib left outer join fib.phase fip ");
		queryStr.append(" left outer join d.foundInBuild fb left outer join d.foundInPhase fp left outer join d.fixedBy fau left outer join d.verifiedBy vau  left outer join d.createdBy cau left outer join d.lastUpdatedBy mau ");				
		queryStr.append(" left outer join d.status s left outer join d.priority p left outer join d.severity se  left outer join d.currentOwner co left outer join d.transactionStep ts left outer join fp.pathMap pm where d.project.id = :projectId ");
		// Both alternatives require the fixed-in build; the second widens the status to the whole
		// DEF_STATUS category.
		queryStr.append(" and ((s.id = :statusId and fib.id = :buildId ) or ( fib.id = :buildId and s.id in (select dv.id from ");
		queryStr.append(" com.tcs.stest.base.entity.DomainValues dv join dv.category dc where dc.domainCategoryId = :defStatus  and (dv.project.id = :projectId ");
		queryStr.append("  or dv.project.id is null)))) ");
			
		Query query = null;
		LOGGER.debug("Query" +queryStr);
		
		try {
			query = getQuery(session, queryStr, queryVO, false, false, null, false);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}
		
		query.setParameter("projectId", projectId);
		query.setParameter("buildId", buildId);
		query.setParameter("statusId", new Long(statusId));
		query.setParameter("defStatus", "DEF_STATUS");
		
		LOGGER.debug(query.getQueryString());
		
		return query.list();
	}
	
	/**
	 * This method counts the defects based on the projectId, fixed in buildId and the other fields.
	 * @param session
	 * @param projectId
	 * @param statusId
	 * @param buildId
	 * @param queryVO
	 * @return
	 * @throws HibernateException
	 * @throws Exception
	 */   
	public static Long getFixedDefectsCountsAddedToBuild(Session session, Long projectId, Long statusId, Long buildId, ALMQueryVO queryVO) throws HibernateException, Exception{
		// Count of the same set as getFixedDefectsAddedToBuild, taking statusId as a Long.
		LOGGER.debug("added to build:-"+"projectId:"+projectId+" "+"statusId:"+statusId+" "+"buildId:"+buildId);
		StringBuffer queryStr = new StringBuffer("select count(distinct d) from com.tcs.stest.alm.entity.defect.Defect d left outer join d.customFields dc WITH dc.project.id = :projectId left outer join d.fixedInBuild fib left outer join fib.phase fip ");
		queryStr.append(" left outer join d.foundInBuild fb left outer join d.foundInPhase fp left outer join d.fixedBy fau left outer join d.verifiedBy vau  left outer join d.createdBy cau");				
		queryStr.append(" left outer join d.status s left outer join d.priority p left outer join d.severity se  left outer join d.currentOwner co left outer join fp.pathMap pm where d.project.id = :projectId ");
		queryStr.append(" and ((s.id = :statusId and fib.id = :buildId ) or ( fib.id = :buildId and s.id in (select dv.id from ");
		queryStr.append(" com.tcs.stest.base.entity.DomainValues dv join dv.category dc where dc.domainCategoryId = :defStatus  and (dv.project.id = :projectId ");
		queryStr.append("  or dv.project.id is null)))) ");
			
		Query query = null;
		LOGGER.debug("Query" +queryStr);
		
		try {
			query = getQuery(session, queryStr, queryVO, true, true, null, false);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}
		
		query.setParameter("projectId", projectId);
		query.setParameter("buildId", buildId);
		query.setParameter("statusId", new Long(statusId.longValue()));
		query.setParameter("defStatus", "DEF_STATUS");
		
		return new Long(query.uniqueResult().toString());
	}
	
	/**
	 * This method returns Defect Details
	 * @param session
	 * @param projectId
	 * @param key1
	 * @param key2
	 * @return collection of defects
	 */
	public static Collection getDefectForReviewDetails(Session session, Long entityTypeId, Long projectId, String key1, String key2) {
		// Defects of the project matched by the key1 and key2 custom field values; a null key adds
		// no condition, so with both null every defect of the project is returned.
		StringBuffer queryStr  = new StringBuffer("from com.tcs.stest.alm.entity.defect.Defect d where d.project.id=:projectId");
		
		if(key1 != null || key2!=null){
			if(key1 != null)
				queryStr.append(" and d.customFields.key1 = :key1");
			if(key2 != null)
				queryStr.append(" and d.customFields.key2 = :key2");
		}
		
		LOGGER.debug("Formed Query " + queryStr.toString());
		Query query = session.createQuery(queryStr.toString());
		query.setParameter("projectId", projectId);
		if(key1 != null)
			query.setParameter("key1", key1);
		if(key2 != null)
			query.setParameter("key2", key2);
		LOGGER.debug("Hibernate Query"+query.getQueryString());
		return query.list();
	}
	
	/**
	 * Rows (version id, case id, status state type, executable flag, baseline fk) for test cases
	 * whose executions raised defects fixed in :buildId; distinct removes repeats from several
	 * defects or executions.
	 */
	public static Collection getTestCasesDetailsForDefectVerificationTestSet(Session session, Long buildId, Long teamId, boolean isProjectTeam) throws HibernateException{
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select distinct tcv.id as version,tc.case_id ,dv.state_type,tcv.executable_flag,set2cm.test_case_base_line_fk as baseline from defect d ");
		queryBuffer.append("join defect2step_execution defStep on defStep.defect_fk = d.id ");
		queryBuffer.append("join step_execution se on se.id = defStep.step_execution_fk ");
		queryBuffer.append("join test_run testrun on testrun.id = se.test_run_fk ");
		queryBuffer.append("join set_to_case_map set2cm on set2cm.id = testrun.set_to_case_map_fk ");
		queryBuffer.append("join test_case_version tcv on tcv.id = set2cm.test_case_version_fk ");
		queryBuffer.append("left outer join domain_values dv on dv.id=tcv.status_fk ");
		queryBuffer.append("join test_case tc on tc.id = tcv.test_case_fk ");
		// Deleted defects are left out, and test cases must not carry the delete flag Y.
		queryBuffer.append("where d.fixed_in_build_fk = :buildId  and d.delete_flag IS NOT TRUE and tc.delete_flag <> :deleteFlag");
		// Outside the project team, only defects of :teamId count.
		if(!isProjectTeam){
			queryBuffer.append(" and d.team_fk = :teamId");
		}
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("buildId", buildId);
		if(!isProjectTeam){
			query.setParameter("teamId", teamId);
		}
		query.setParameter("deleteFlag", "Y");
		LOGGER.debug("query: " + query);
		LOGGER.debug("buildId" + buildId);
		LOGGER.debug("teamId" + teamId);
		return query.list();
	}
	
	/**
	 * Rows (version id, case id, baseline fk) as above, but only for versions in a baselined (B)
	 * status and marked executable (Y); the inner join on the status drops versions without one.
	 */
	public static Collection getTestCasesForDefectVerificationTestSet(Session session, Long buildId) throws HibernateException{
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select distinct tcv.id as version,tc.case_id,set2cm.test_case_base_line_fk as baseline from defect d ");
		queryBuffer.append("join defect2step_execution defStep on defStep.defect_fk = d.id ");
		queryBuffer.append("join step_execution se on se.id = defStep.step_execution_fk ");
		queryBuffer.append("join test_run testrun on testrun.id = se.test_run_fk ");
		queryBuffer.append("join set_to_case_map set2cm on set2cm.id = testrun.set_to_case_map_fk ");
		queryBuffer.append("join test_case_version tcv on tcv.id = set2cm.test_case_version_fk ");
		queryBuffer.append("join domain_values dv on dv.id=tcv.status_fk ");
		queryBuffer.append("join test_case tc on tc.id = tcv.test_case_fk ");
		queryBuffer.append("where d.fixed_in_build_fk = :buildId and dv.state_type = :baseline and tcv.executable_flag = :executableFlag and tc.delete_flag <> :deleteFlag ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("buildId", buildId);
		query.setParameter("baseline", "B");
		query.setParameter("executableFlag", "Y");
		query.setParameter("deleteFlag", "Y");
		LOGGER.debug("query: " + query);
		LOGGER.debug("buildId" + buildId);
		return query.list();
	}
	
	/**
	 * Returns the defect's customfields_fk, or null both when no defect has that id and when the
	 * column is null.
	 */
	public static Long getCustomFieldsFkByDefectPK(Session session, Long defectPk) throws HibernateException{
		LOGGER.debug("cloneDefectPk" + defectPk);
		Query query = session.createSQLQuery("SELECT customfields_fk FROM defect WHERE id = :defectPk ");
		query.setParameter("defectPk", defectPk);
		Object result = query.uniqueResult();
		if(result != null){
			return new Long(result.toString());
		}
		return null;
	}
	
	/**
	 * Returns the defect with the given defect id in the project.
	 * @param session
	 * @param defId
	 * @param projectId
	 * @return Defect
	 * @throws HibernateException
	 */
	public static Defect findByDefId(Session session, String defId, Long projectId) throws HibernateException{
		// Case-insensitive match on the defect id within the project; uniqueResult returns null
		// when nothing matches and throws NonUniqueResultException if two ids differ only in
		// letter case.
		Query query = session.createQuery("select d from  com.tcs.stest.alm.entity.defect.Defect d join d.project p where lower(d.defectId) = lower(:defId)  and p.id = :projectId");
		query.setParameter("defId", defId);
		query.setParameter("projectId", projectId);
		
		return (Defect)query.uniqueResult();
	}
	
	/**
	 * Returns the defect with the given defect id in the project, also adds the team check if needed.
	 * @param session
	 * @param defId
	 * @param projectId
	 * @return Defect
	 * @throws HibernateException
	 */
	public static Defect findByDefIdAndTeamId(Session session, String defId, Long projectId, Long teamId, boolean isTeamTest, Long projectTeamId) throws HibernateException{
		// Same lookup as findByDefId, with a team condition added when isTeamTest is true.
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select d from  com.tcs.stest.alm.entity.defect.Defect d join d.project p where lower(d.defectId) = lower(:defId)  and p.id = :projectId");
		if(isTeamTest){
			queryBuffer.append("  and d.team.id = :teamId ");
		}
		
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("defId", defId);
		query.setParameter("projectId", projectId);
		if(isTeamTest){
			query.setParameter("teamId", teamId );
		}
		
		return (Defect)query.uniqueResult();
	}
	
	/**
	 * Loads a defect by primary key with draft visibility: non-drafts for everyone, drafts only
	 * for their creator, identified by userPk if given, else by userId. With both null no creator
	 * test is added, so drafts are not returned.
	 */
	public static Defect findByPrimaryKey(Session session, Long defectPk, Long userPk, String userId, boolean skipDeleteCheck) throws HibernateException {
		
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT d FROM com.tcs.stest.alm.entity.defect.Defect d JOIN d.createdBy cau ");
		queryBuffer.append("WHERE d.id = :defectPk ");
		
		// Deleted defects are excluded unless skipDeleteCheck is true.
		if (!skipDeleteCheck) {
			queryBuffer.append("AND d.deleteFlag IS NOT TRUE ");
		}
		
		queryBuffer.append("AND (d.draftFlag <> :yesFlag ");
		
		// userPk wins when both identifiers are given; the binding below follows the same branch.
		if (userPk != null) {
			queryBuffer.append("OR cau.id = :userPk ");
		} else if (userId != null) {
			queryBuffer.append("OR cau.userId = :userId ");
		}
		
		queryBuffer.append(")  ");
		
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("defectPk", defectPk);
		query.setParameter("yesFlag","Y");
		
		if (userPk != null) {
			query.setParameter("userPk", userPk);
		} else if (userId != null) {
			query.setParameter("userId", userId);
		}
		
		return (Defect)query.uniqueResult();
	}    
	
	/**
	 * Returns the defect with the given defect id in the project; drafts are returned only to their creator.
	 * @param session
	 * @return Defect
	 * @throws HibernateException
	 */
	public static Defect findByDefId(Session session, String defectId, Long projectId, Long userPk, String userId, boolean skipDeleteCheck) throws HibernateException{
		
		// Same visibility rules as findByPrimaryKey, looked up by case-insensitive defect id
		// within the project.
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT d FROM com.tcs.stest.alm.entity.defect.Defect d JOIN d.project p JOIN d.createdBy cau ");
		queryBuffer.append("WHERE lower(d.defectId) = lower(:defectId) AND p.id = :projectId ");
		
		if (!skipDeleteCheck) {
			queryBuffer.append("AND d.deleteFlag IS NOT TRUE ");
		}
		
		queryBuffer.append("AND (d.draftFlag <> :yesFlag ");
		
		if (userPk != null) {
			queryBuffer.append("OR cau.id = :userPk ");
		} else if (userId != null) {
			queryBuffer.append("OR cau.userId = :userId ");
		}
		
		queryBuffer.append(")  ");
		
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("defectId", defectId);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag","Y");
		
		if (userPk != null) {
			query.setParameter("userPk", userPk);
		} else if (userId != null) {
			query.setParameter("userId", userId);
		}
		return (Defect)query.uniqueResult();
	}
	
	public static Collection getFixedDefectsForInclusion(Session session, Long projectId, Long statusId, Long buildId) throws HibernateException, Exception{
		// Non-draft defects of the project with status :statusId whose fixed-in build matches
		// :buildId.
		StringBuffer queryStr = new StringBuffer("select d from com.tcs.stest.alm.entity.defect.Defect d left outer join d.fixedInBuild fib left outer join fib.phase fip ");
		queryStr.append(" left outer join d.foundInBuild fb left outer join d.foundInPhase fp left outer join d.fixedBy fau left outer join d.verifiedBy vau  left outer join d.createdBy cau");				
		queryStr.append(" left outer join d.status s left outer join d.priority p left outer join d.severity se left outer join d.currentOwner co where d.project.id =:projectId");
		queryStr.append(" and s.id = :statusId and d.draftFlag='N' and fib =:buildId");
		
		Query query = session.createQuery(queryStr.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("statusId", statusId);
		query.setParameter("buildId", buildId);
		LOGGER.debug(query.getQueryString());
		return query.list();
	}
	
	public static Object[] findByDefIdSimple(Session session, String defId, Long projectId) throws HibernateException{
		// Exact, case-sensitive match on the defect id, unlike findByDefId; returns {id, summary}
		// or null.
		Query query = session.createQuery("select d.id, d.summary from com.tcs.stest.alm.entity.defect.Defect d where d.defectId = :defId and d.project.id = :projectId");
		query.setParameter("defId", defId);
		query.setParameter("projectId", projectId);
		
		return (Object[])query.uniqueResult();
	}
	
	public static String findCommentsByDefId(Session session, String defId, Long projectId) throws HibernateException{
		// Comments text of the defect with that exact defect id, or null.
		Query query = session.createQuery("select d.comments from com.tcs.stest.alm.entity.defect.Defect d where d.defectId = :defId and d.project.id = :projectId");
		query.setParameter("defId", defId);
		query.setParameter("projectId", projectId);
		
		return (String)query.uniqueResult();
	}
	
	/**
	 * Counts how often the defect is linked to the given step execution.
	 */
	public static Long findByIdAndExecId(Session session, Long id, Long stepExecId) throws HibernateException{
		// Number of links between the defect and the step execution; 0 means they are not linked.
		Query query = session.createQuery("select count(d.id) from com.tcs.stest.alm.entity.defect.Defect d join d.defect2stepExecution d2stepExec left outer join d2stepExec.stepExecution s where d.id = :id and s.id= :stepExecId");
		query.setParameter("id", id);
		query.setParameter("stepExecId", stepExecId);
		
		return new Long(query.uniqueResult().toString());
	}
	
	public static Boolean updatedDefects(Session session, final Long buildId, final String defectCSV) throws SQLException{
		// Sets fixed_in_build_fk to buildId for the defects in the CSV using JDBC on the session's
		// connection through doReturningWork. Example: buildId 8 and CSV 7, 9 run update ... where
		// id in (?,?) with parameters 8, 7, 9. A null or empty CSV gives in (null), which updates
		// no row. Returns true once the update has run; errors surface as SQLException.
		LOGGER.debug("updatedDefects");
		// buildId and the CSV travel into the work through a GenericVO; buildId must be non-null,
		// since setLong takes a primitive.
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(buildId);
		commonVO.setString1(defectCSV);
		Boolean updatedDef = session.doReturningWork(
				  new CustomReturningWork<Boolean>(commonVO) {
			
					public Boolean execute(Connection conn) throws SQLException {
						PreparedStatement ps = null;
						try {
							if(getGenericVO().getString1() != null)
								StestUtilities.convertToLong(getGenericVO().getString1());
							// The CSV becomes Long ids, so a non-numeric entry throws
							// NumberFormatException before any statement is prepared.
							List<Long> ids = parseIdList(getGenericVO().getString1());
							// One ? per id, so the ids are bound as values rather than written
							// into the SQL.
							String query = "update  defect set fixed_in_build_fk = ? where id in ("+idPlaceholders(ids.size())+")";
							ps= conn.prepareStatement(query);
							// Index 1 is the build id; the ids follow from index 2.
							ps.setLong(1,getGenericVO().getLong1());
							for (int i = 0; i < ids.size(); i++) {
								ps.setLong(i + 2, ids.get(i).longValue());
							}
							ps.executeUpdate();
						} finally {
							if (ps != null) {
								ps.close();
							}
						}
						return new Boolean(true);
					}
		});
		return updatedDef;
	}
	
	public static Boolean removeDefects (Session session, final String defectsToAddCSV) throws SQLException{
		// Clears fixed_in_build_fk for the listed defects the same way updatedDefects sets it;
		// placeholders start at index 1 because no build id comes first.
		LOGGER.debug("removeDefects");
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(defectsToAddCSV);
		Boolean removeDef = session.doReturningWork(
				  new CustomReturningWork<Boolean>(commonVO) {
			
					public Boolean execute(Connection conn) throws SQLException {
						PreparedStatement ps = null;
						try {
							if(getGenericVO().getString1() != null)
								StestUtilities.convertToLong(getGenericVO().getString1());
							List<Long> ids = parseIdList(getGenericVO().getString1());
							String query = "update  defect set fixed_in_build_fk = null where id in ("+idPlaceholders(ids.size())+")";
							ps= conn.prepareStatement(query);
							for (int i = 0; i < ids.size(); i++) {
								ps.setLong(i + 1, ids.get(i).longValue());
							}
							ps.executeUpdate();
						} finally {
							if (ps != null) {
								ps.close();
							}
						}
						return new Boolean(true);
					}
		});
		return removeDef;
	}
	
	/**
	 * Same parsing as toIdList: trims, skips blank entries, and returns an empty list for null; 4,
	 * ,6 gives [4, 6], and a non-numeric entry throws NumberFormatException.
	 */
	private static List<Long> parseIdList(String csv) {
		List<Long> ids = new ArrayList<Long>();
		if (csv == null) {
			return ids;
		}
		for (String token : csv.split(",")) {
			String trimmed = token.trim();
			if (trimmed.length() > 0) {
				ids.add(Long.valueOf(Long.parseLong(trimmed)));
			}
		}
		return ids;
	}
	
	/**
	 * Builds the placeholder list for an IN clause: 3 gives ?,?,? and 0 gives null, so the SQL
	 * reads in (null), which is valid and matches no id.
	 */
	private static String idPlaceholders(int count) {
		if (count == 0) {
			return "null";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append('?');
		}
		return sb.toString();
	}

	/**
	 * One row per defect status of the project or a global one (DEF_STATUS, state type not S): id,
	 * name, count of matching non-draft defects, total of matching non-draft defects, color and
	 * delete flag, ordered by status sequence. The right outer join keeps statuses with no
	 * defects, and their count(d.id) is 0 because count ignores nulls.
	 */
	public static Collection getStatusSummary(Session session,DefectQueryVO defectQueryVO) throws HibernateException, Exception{
		StringBuffer queryStr = new StringBuffer();
		queryStr.append("select status.id as idvalue, status.domain_value as \"Status\", count(d.id) ,");
		queryStr.append("(select count(*) from defect d2 where d2.draft_flag='N' and d2.project_fk = :projectId ");
		
		// Release -1 selects defects with no found-in phase; another release with no phase selects
		// all its phases; a phase id selects that phase. Build -1 selects defects with no build.
		if(defectQueryVO.getReleaseId()!= null){
			if(defectQueryVO.getReleaseId().longValue() == -1L){//No Release
				queryStr.append("and d2.found_in_phase_fk is null ");
			}else{
				if(defectQueryVO.getPhaseId() == null){//All Cycles 
					queryStr.append("and d2.found_in_phase_fk in (select id from phase where release_fk = :releaseId) ");
				}else{//Specific Cycle
					queryStr.append("and d2.found_in_phase_fk = :phaseId ");
				}
			}
		}
		if(defectQueryVO.getBuildId()!= null){
			if(defectQueryVO.getBuildId().longValue() == -1L){//No Build
				queryStr.append("and d2.found_in_build_fk  is null ");
			}else{//Specific Build
				queryStr.append("and d2.found_in_build_fk  = :buildId ");
			}
		}
		
		// With a phase list, defects in those phases or untagged ones when :isDefectAdmin or
		// :untaggedDefectsFlag is true; without one, the test reduces to found_in_phase_fk is null
		// whatever the flags.
		if(defectQueryVO.getDefectManageablePhaseIdList() !=null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty())
			queryStr.append("and (d2.found_in_phase_fk in (:defectManageablePhaseIdList) or ");
		else
			queryStr.append(" and (d2.found_in_phase_fk is null or ");
		queryStr.append("((:isDefectAdmin or :untaggedDefectsFlag) and d2.found_in_phase_fk IS NULL)) ");
		queryStr.append(")as totcount,status.color_code as colorcode, status.delete_flag as delete_flag ");
		// Statuses of the category are joined as a derived table so that every status yields a
		// row.
		queryStr.append("from defect as d right outer join (select dv.* from domain_values dv join domain_values_category dc ");
		queryStr.append("on dv.category_fk = dc.id where dc.domain_category_id = 'DEF_STATUS' and (dv.project_fk=:projectId or dv.project_fk");
		// Defect conditions sit in the join condition, not a WHERE, so excluded defects leave the
		// status row in place with a lower count.
		queryStr.append(" is null) and (dv.state_type<> 'S' or dv.state_type is null)) as status on status.id = d.status_fk and d.draft_flag='N'  and d.project_fk = :projectId ");
		
		// The same release, build and permission conditions as the total subquery, applied to the
		// joined defects.
		if(defectQueryVO.getReleaseId()!= null){
			if(defectQueryVO.getReleaseId().longValue() == -1L){//No Release
				queryStr.append("and d.found_in_phase_fk is null ");
			}else{
				if(defectQueryVO.getPhaseId() == null){//All Cycles 
					queryStr.append("and d.found_in_phase_fk in (select id from phase where release_fk = :releaseId) ");
				}else{//Specific Cycle
					queryStr.append("and d.found_in_phase_fk = :phaseId ");
				}
			}
		}
		if(defectQueryVO.getBuildId()!= null){
			if(defectQueryVO.getBuildId().longValue() == -1L){//No Build
				queryStr.append("and d.found_in_build_fk  is null ");
			}else{//Specific Build
				queryStr.append("and d.found_in_build_fk  = :buildId ");
			}
		}
		
		if(defectQueryVO.getDefectManageablePhaseIdList() !=null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty())
			queryStr.append("and (d.found_in_phase_fk in (:defectManageablePhaseIdList) or ");
		else
			queryStr.append(" and (d.found_in_phase_fk is null or ");
		queryStr.append("((:isDefectAdmin or :untaggedDefectsFlag) and d.found_in_phase_fk IS NULL)) ");
		
		queryStr.append("GROUP BY  ");
		queryStr.append("idvalue,status.domain_value,colorcode,delete_flag,status.sequence order by  status.sequence");
			
		Query query = session.createSQLQuery(queryStr.toString());
		query.setParameter("projectId", defectQueryVO.getProjectId());
		if(defectQueryVO.getDefectManageablePhaseIdList() != null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty())
			query.setParameterList("defectManageablePhaseIdList", defectQueryVO.getDefectManageablePhaseIdList());
		query.setParameter("isDefectAdmin", Boolean.valueOf(defectQueryVO.isDefectAdmin()));
		query.setParameter("untaggedDefectsFlag", Boolean.valueOf(defectQueryVO.getUntaggedDefectsFlag()));
		
		// releaseId and buildId are bound only when the text used them, i.e. when they are present
		// and not -1.
		if(defectQueryVO.getReleaseId()!= null && defectQueryVO.getReleaseId().longValue() != -1L)//All or Specific Release
			query.setParameter("releaseId", defectQueryVO.getReleaseId());
		if(defectQueryVO.getPhaseId()!= null)//All or Specific Cycle
			query.setParameter("phaseId", defectQueryVO.getPhaseId());
		if(defectQueryVO.getBuildId()!= null && defectQueryVO.getBuildId().longValue() != -1L)//All or Specific Build
			query.setParameter("buildId", defectQueryVO.getBuildId());
		
		return query.list();
	}
	

          
    /**
     * @name       : getOpenCountByAge
     * @description: Get defect count for open status by age.
     *               
     */
    @SuppressWarnings("unchecked")
	public static Collection getOpenCountByAge(Session session,DefectQueryVO defectQueryVO) throws HibernateException, Exception {
        // Delegates to a database function; the Java side only prepares inputs. Release and build
        // ids go to the function as -1 when null, as -2 when the caller passed -1, and unchanged
        // otherwise.
        Query query = session.createSQLQuery("select * from get_unresolved_defects_by_age(:projectId, :releaseId, :buildId, :unresolvedStatusCSV, :defectManageableReleaseIdsCsv, :isDefectAdmin, :untaggedDefectsFlag);");
        query.setParameter("projectId",defectQueryVO.getProjectId());
        if(defectQueryVO.getReleaseId()!=null){
            if(defectQueryVO.getReleaseId().longValue() ==-1){
                query.setParameter("releaseId",-2);
            }else{
                query.setParameter("releaseId",defectQueryVO.getReleaseId());
            }
        }else{
            query.setParameter("releaseId",-1);
        }
        if(defectQueryVO.getBuildId()!=null){
            if(defectQueryVO.getBuildId().longValue() ==-1){
                query.setParameter("buildId",-2);
            }else{
                query.setParameter("buildId",defectQueryVO.getBuildId());
            }
        }else{
            query.setParameter("buildId",-1);
        }      
        // Status ids and manageable phase ids are passed as CSV text rather than lists.
        List unresolvedStatusList = defectQueryVO.getUnresolvedStatusList();
        String unresolvedStatusCSV = convertListToCSV(unresolvedStatusList);
        LOGGER.debug("unresolvedStatusCSV: " + unresolvedStatusCSV);
        // An empty phase list is passed as the text -1.
        String defectManageableReleaseIdsCsv = convertListToCSV(defectQueryVO.getDefectManageablePhaseIdList());
        defectManageableReleaseIdsCsv = (defectManageableReleaseIdsCsv == null || defectManageableReleaseIdsCsv.trim().isEmpty())?"-1":defectManageableReleaseIdsCsv;
        LOGGER.debug(":@defectManageableReleaseIdsCsv : " + defectManageableReleaseIdsCsv);
        query.setParameter("unresolvedStatusCSV", unresolvedStatusCSV);
        query.setParameter("defectManageableReleaseIdsCsv",defectManageableReleaseIdsCsv);
        query.setParameter("isDefectAdmin",defectQueryVO.isDefectAdmin());
        query.setParameter("untaggedDefectsFlag",defectQueryVO.getUntaggedDefectsFlag());
        return query.list();
    }

	/**
	 * Joins the toString of each element with commas: [3, 5] gives 3,5; null and an empty list
	 * both give an empty string.
	 */
	private static String convertListToCSV(List unresolvedStatusList) {
		String unresolvedStatusCSV = "";
        if (unresolvedStatusList != null) {
            StringBuilder sb = new StringBuilder();
            for (Object statusObj : unresolvedStatusList) {
                String status = statusObj.toString();
                if (sb.length() != 0) {
                    sb.append(",");
                }
                sb.append(status);

            }
            unresolvedStatusCSV = sb.toString();
        }
		return unresolvedStatusCSV;
	}

    /**
     * @name : getOpenCountByPriority
     * @description: Get defect count for open status Priority wise
     * 
     */
    @SuppressWarnings("unchecked")
    public static Collection getOpenCountByPriority(Session session,
            DefectQueryVO defectQueryVO) throws HibernateException, Exception {
        // Rows (priority id, name, count, total, color, delete flag) for the project's
        // DEF_PRIORITY values, counting non-draft defects with an unresolved status, ordered by
        // priority sequence.
        StringBuffer queryStr = new StringBuffer();
        queryStr.append("select  priority.id as idvalue, priority.domain_value as \"Priority\",count(d.id) as \"Count\", ");
        // The total subquery counts every unresolved non-draft defect under the same release,
        // build and permission conditions.
        queryStr.append("(select count(*) from defect d2 join domain_values status2 on status2.id = d2.status_fk where d2.draft_flag='N' and d2.project_fk = :projectId ");
        queryStr.append("and status2.id in (:unresolvedStatusList) ");
        if (defectQueryVO.getReleaseId() != null) {
            if (defectQueryVO.getReleaseId().longValue() == -1) {
                queryStr.append("and d2.found_in_phase_fk is null ");
            } else if (defectQueryVO.getPhaseId() == null) {
                queryStr
                        .append("and d2.found_in_phase_fk in (select id from phase where release_fk = :releaseId) ");
            } else {
                queryStr.append("and d2.found_in_phase_fk = :phaseId ");
            }
        }
        if (defectQueryVO.getBuildId() != null) {
            if (defectQueryVO.getBuildId().longValue() == -1) {
                queryStr.append("and d2.found_in_build_fk  is null ");
            } else {
                queryStr.append("and d2.found_in_build_fk  = :buildId ");
            }
        }
        if (defectQueryVO.getDefectManageablePhaseIdList() != null
                && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()) {
            queryStr
                    .append("and (d2.found_in_phase_fk in (:defectManageablePhaseIdList) or ");
        } else {
            queryStr.append(" and (d2.found_in_phase_fk is null or ");
        }
        queryStr
                .append("((:isDefectAdmin or :untaggedDefectsFlag) and d2.found_in_phase_fk IS NULL)) ");
        queryStr.append(")as totcount,priority.color_code as colorcode, priority.delete_flag as delete_flag from  defect as d right outer join\t");
        queryStr
                .append("(select dv.* from domain_values dv join domain_values_category dc ");
        queryStr
                .append("on dv.category_fk = dc.id ");
        // Only priority values owned by the project are listed; values with no project are not.
        queryStr
                .append("where dc.domain_category_id = 'DEF_PRIORITY' and dv.project_fk=:projectId ) ");
        queryStr
                .append(" as priority on priority.id = d.priority_fk ");
        queryStr.append("and d.draft_flag='N' and d.project_fk = :projectId ");
        if (defectQueryVO.getReleaseId() != null) {
            if (defectQueryVO.getReleaseId().longValue() == -1) {
                queryStr.append("and d.found_in_phase_fk is null ");
            } else if (defectQueryVO.getPhaseId() == null) {
                queryStr
                        .append("and d.found_in_phase_fk in (select id from phase where release_fk = :releaseId) ");
            } else {
                queryStr.append("and d.found_in_phase_fk = :phaseId ");
            }
        }
        if (defectQueryVO.getBuildId() != null) {
            if (defectQueryVO.getBuildId().longValue() == -1) {
                queryStr.append("and d.found_in_build_fk  is null ");
            } else {
                queryStr.append("and d.found_in_build_fk  = :buildId ");
            }
        }
        if (defectQueryVO.getDefectManageablePhaseIdList() != null
                && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()) {
            queryStr
                    .append("and (d.found_in_phase_fk in (:defectManageablePhaseIdList) or ");
        } else {
            queryStr.append(" and (d.found_in_phase_fk is null or ");
        }
        queryStr
                .append("((:isDefectAdmin or :untaggedDefectsFlag) and d.found_in_phase_fk IS NULL)) ");
        // This join keeps only defects whose status is in :unresolvedStatusList.
        queryStr
                .append(" join domain_values status on status.id = d.status_fk and status.id in (:unresolvedStatusList) ");
        queryStr.append("GROUP BY ");
        queryStr
                .append("idvalue,priority.domain_value,colorcode,priority.delete_flag,priority.sequence order by priority.sequence");
        // releaseId, phaseId and buildId are bound under conditions matching where they were
        // written.
        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameter("projectId", defectQueryVO.getProjectId());
        if (defectQueryVO.getDefectManageablePhaseIdList() != null
                && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()) {
            query.setParameterList("defectManageablePhaseIdList",
                    defectQueryVO.getDefectManageablePhaseIdList());
        }
        query.setParameter("isDefectAdmin", defectQueryVO.isDefectAdmin());
        query.setParameterList("unresolvedStatusList", defectQueryVO
                .getUnresolvedStatusList());
        query.setParameter("untaggedDefectsFlag", defectQueryVO
                .getUntaggedDefectsFlag());
        if (defectQueryVO.getReleaseId() != null
                && defectQueryVO.getReleaseId().longValue() != -1) {
            query.setParameter("releaseId", defectQueryVO.getReleaseId());
        }
        if (defectQueryVO.getPhaseId() != null) {
            query.setParameter("phaseId", defectQueryVO.getPhaseId());
        }
        if (defectQueryVO.getBuildId() != null
                && defectQueryVO.getBuildId().longValue() != -1) {
            query.setParameter("buildId", defectQueryVO.getBuildId());
        }
        return query.list();
    }

    /**
     * @name : getOpenCountBySeverity
     * @description: Get defect count of open status Severity wise
     *  
     */
    @SuppressWarnings("unchecked")
    public static Collection getOpenCountBySeverity(Session session,
            DefectQueryVO defectQueryVO) throws HibernateException, Exception {
         // Same shape as getOpenCountByPriority, for the project's DEF_SEVERITY values.
         LOGGER.debug("Open: By Severity factory");
        StringBuffer queryStr = new StringBuffer();
        queryStr.append("select  severity.id as idvalue, severity.domain_value as \"Severity\", count(d.id) as \"Count\",");
        queryStr.append("(select count(*) from defect d2 join domain_values status2 on status2.id = d2.status_fk where d2.draft_flag='N' and d2.project_fk = :projectId ");
        queryStr.append(" and status2.id in (:unresolvedStatusList) ");
        if (defectQueryVO.getReleaseId() != null) {
            if (defectQueryVO.getReleaseId().longValue() == -1) {
                queryStr.append("and d2.found_in_phase_fk is null ");
            } else if (defectQueryVO.getPhaseId() == null) {
                queryStr
                        .append("and d2.found_in_phase_fk in (select id from phase where release_fk = :releaseId) ");
            } else {
                queryStr.append("and d2.found_in_phase_fk = :phaseId ");
            }
        }
        if (defectQueryVO.getBuildId() != null) {
            if (defectQueryVO.getBuildId().longValue() == -1) {
                queryStr.append("and d2.found_in_build_fk  is null ");
            } else {
                queryStr.append("and d2.found_in_build_fk  = :buildId ");
            }
        }
        if (defectQueryVO.getDefectManageablePhaseIdList() != null
                && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()) {
            queryStr
                    .append("and (d2.found_in_phase_fk in (:defectManageablePhaseIdList) ");
        } else {
            queryStr.append("and (d2.found_in_phase_fk IS NULL ");
        }
        queryStr
                .append("or ((:isDefectAdmin or :untaggedDefectsFlag) and d2.found_in_phase_fk IS NULL)) ");
        queryStr.append(")as totcount,severity.color_code as colorcode, severity.delete_flag as delete_flag from  defect as d right outer join\t");
        queryStr
                .append("(select dv.* from domain_values dv join ");
        queryStr
                .append("domain_values_category dc on dv.category_fk = dc.id where dc.domain_category_id = 'DEF_SEVERITY' ");
        queryStr
                .append("and dv.project_fk=:projectId ) as severity on severity.id = d.severity_fk and d.draft_flag='N' and d.project_fk =:projectId ");      
        if (defectQueryVO.getReleaseId() != null) {
            if (defectQueryVO.getReleaseId().longValue() == -1) {
                queryStr.append("and d.found_in_phase_fk is null ");
            } else if (defectQueryVO.getPhaseId() == null) {
                queryStr
                        .append("and d.found_in_phase_fk in (select id from phase where release_fk = :releaseId) ");
            } else {
                queryStr.append("and d.found_in_phase_fk = :phaseId ");
            }
        }
        if (defectQueryVO.getBuildId() != null) {
            if (defectQueryVO.getBuildId().longValue() == -1) {
                queryStr.append("and d.found_in_build_fk  is null ");
            } else {
                queryStr.append("and d.found_in_build_fk  = :buildId ");
            }
        }
        // This join keeps only defects whose status is in :unresolvedStatusList.
        queryStr
                .append(" join domain_values status on status.id = d.status_fk and status.id in (:unresolvedStatusList) ");
        // Here the permission test sits in a WHERE clause after the joins rather than in the join
        // condition.
        queryStr.append("where ");
        if (defectQueryVO.getDefectManageablePhaseIdList() != null
                && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()) {
            queryStr.append("d.found_in_phase_fk in (:defectManageablePhaseIdList) ");
        } else {
            queryStr.append("d.found_in_phase_fk IS NULL ");
        }
        queryStr
                .append("or ((:isDefectAdmin or :untaggedDefectsFlag) and d.found_in_phase_fk is null)  ");        
        queryStr.append("GROUP BY ");
        queryStr
                .append("idvalue,severity.domain_value,colorcode,severity.delete_flag,severity.sequence order by severity.sequence");
         LOGGER.debug("severity queryStr : " + queryStr);
        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameter("projectId", defectQueryVO.getProjectId());
        query.setParameterList("unresolvedStatusList", defectQueryVO
                .getUnresolvedStatusList());
        if (defectQueryVO.getDefectManageablePhaseIdList() != null
                && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()) {
            query.setParameterList("defectManageablePhaseIdList",
                    defectQueryVO.getDefectManageablePhaseIdList());
        }
        query.setParameter("isDefectAdmin", defectQueryVO.isDefectAdmin());
        query.setParameter("untaggedDefectsFlag", defectQueryVO
                .getUntaggedDefectsFlag());
        if (defectQueryVO.getReleaseId() != null
                && defectQueryVO.getReleaseId().longValue() != -1) {
            query.setParameter("releaseId", defectQueryVO.getReleaseId());
        }
        if (defectQueryVO.getPhaseId() != null) {
            query.setParameter("phaseId", defectQueryVO.getPhaseId());
        }
        if (defectQueryVO.getBuildId() != null
                && defectQueryVO.getBuildId().longValue() != -1) {
            query.setParameter("buildId", defectQueryVO.getBuildId());
        }
        return query.list();
    }

    /**
     * @name : getOpenCountByPhase
     * @description: Get defect count for open status phase wise
     *  
     */
    @SuppressWarnings("unchecked")
    public static Collection getOpenCountByPhase(Session session,
            DefectQueryVO defectQueryVO) throws HibernateException, Exception {
        // One row per phase of the project's releases: id, name (No Release when null), count of
        // unresolved defects found in it, and the total for the selected phase or release.
        StringBuffer queryStr = new StringBuffer();
        queryStr.append("select phase.id,coalesce(phase.name,'No Release'),count(d.id),(select count(*) from defect d2 join domain_values status2 on status2.id = d2.status_fk where ");
        queryStr
                .append("d2.draft_flag='N' and d2.project_fk =:projectId ");
        queryStr.append(" and status2.id in (:unresolvedStatusList) ");
        // A phase id limits the total to that phase; otherwise the total covers every phase of
        // :releaseId.
        if (defectQueryVO.getPhaseId() != null) {
            queryStr.append("and d2.found_in_phase_fk = :phaseId ");
        } else {
            queryStr
                    .append("and d2.found_in_phase_fk in (select id from phase where release_fk = :releaseId) ");
        }
        if (defectQueryVO.getBuildId() != null) {
            if (defectQueryVO.getBuildId().longValue() == -1) {
                queryStr.append("and d2.found_in_build_fk  is null ");
            } else {
                queryStr.append("and d2.found_in_build_fk  = :buildId ");
            }
        }      
        if (defectQueryVO.getDefectManageablePhaseIdList() != null
                && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()) {
            queryStr.append("and (d2.found_in_phase_fk in (:defectManageablePhaseIdList) ");
        } else {
            queryStr.append("and (d2.found_in_phase_fk IS NULL ");
        }
        queryStr
                .append("or ((:isDefectAdmin or :untaggedDefectsFlag) and d2.found_in_phase_fk IS NULL)) ");
        queryStr.append(" )as totcount from defect d ");
        queryStr
                .append("right outer join (select phase.* from phase phase join release release on release.id = phase.release_fk where release.project_fk = :projectId ");
        if (defectQueryVO.getPhaseId() != null) {
            queryStr.append("and phase.id = :phaseId ");
        }
        // A real build id limits the phases to the build's own phase and the defects to that
        // build; build -1 keeps defects without a build.
        if (defectQueryVO.getBuildId() != null
                && defectQueryVO.getBuildId().longValue() != -1) {
            queryStr
                    .append("and phase.id = (select phase_fk from build where id = :buildId) ");
        }
        queryStr.append(")as phase ");
        queryStr
                .append("on phase.id = d.found_in_phase_fk and d.project_fk = :projectId and d.draft_flag = 'N' ");
        if (defectQueryVO.getPhaseId() != null) {
            queryStr.append("and d.found_in_phase_fk = :phaseId ");
        }       
        if (defectQueryVO.getBuildId() != null) {
            if (defectQueryVO.getBuildId().longValue() == -1) {
                queryStr.append("and d.found_in_build_fk  is null ");
            } else {
                queryStr.append("and d.found_in_build_fk  = :buildId ");
            }
        }    
        if (defectQueryVO.getDefectManageablePhaseIdList() != null
                && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()) {
            queryStr
                    .append("and (d.found_in_phase_fk in (:defectManageablePhaseIdList) ");
        } else {
            queryStr.append("and (d.found_in_phase_fk IS NULL ");
        }
        queryStr
                .append("or ((:isDefectAdmin or :untaggedDefectsFlag) and d.found_in_phase_fk IS NULL)) ");
        // This join keeps only defects whose status is in :unresolvedStatusList.
        queryStr
                .append(" join domain_values status on status.id = d.status_fk and status.id in (:unresolvedStatusList) ");
        queryStr.append("group by phase.id, phase.name order by phase.id");
         LOGGER.debug("defect open by phase queryStr : " + queryStr);
         LOGGER.debug(" parameters " + defectQueryVO.getProjectId()
           + " status " + defectQueryVO.getUnresolvedStatusList()+ " releaseId is "+defectQueryVO.getReleaseId()+" defectQueryVO.getBuildId() "+defectQueryVO.getBuildId());
        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameter("projectId", defectQueryVO.getProjectId());
        query.setParameterList("unresolvedStatusList",defectQueryVO.getUnresolvedStatusList());
        if (defectQueryVO.getDefectManageablePhaseIdList() != null
                && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()) {
            query.setParameterList("defectManageablePhaseIdList",defectQueryVO.getDefectManageablePhaseIdList());
        }
        query.setParameter("isDefectAdmin", defectQueryVO.isDefectAdmin());
        query.setParameter("untaggedDefectsFlag", defectQueryVO .getUntaggedDefectsFlag());
        // releaseId is bound every time, even when null; the total uses it whenever no phase id is
        // given.
        query.setParameter("releaseId", defectQueryVO.getReleaseId());
        if (defectQueryVO.getPhaseId() != null) {
            query.setParameter("phaseId", defectQueryVO.getPhaseId());
        }
        if (defectQueryVO.getBuildId() != null && defectQueryVO.getBuildId().longValue() != -1) {
            query.setParameter("buildId", defectQueryVO.getBuildId());
        }
        return query.list();
    }

    /**
     * @name : getOpenCountByAllReleases
     * @description: Get defect count of open status to retrive defects across all the releases
     *  
     */
    @SuppressWarnings("unchecked")
    public static Collection getOpenCountByAllReleases(Session session,
            DefectQueryVO defectQueryVO) throws HibernateException, Exception {
        // One row per release with unresolved non-draft defects found in its phases: id, name,
        // count and total, ordered by release name.
        StringBuffer queryStr = new StringBuffer();
        queryStr.append("select release.id,coalesce(release.name,'No Release'),count(d.id),(select count(*) from defect d2 join domain_values status2 on status2.id = d2.status_fk where ");
        queryStr
                .append("d2.draft_flag='N' and d2.project_fk =:projectId ");
        queryStr.append(" and status2.id in (:unresolvedStatusList) ");
        if (defectQueryVO.getDefectManageablePhaseIdList() != null
                && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()) {
            queryStr
                    .append("and (d2.found_in_phase_fk in (:defectManageablePhaseIdList) or ");
        } else {
            // in (null) matches no row, so with an empty list the total includes only untagged
            // defects, and only when :isDefectAdmin or :untaggedDefectsFlag is true.
            queryStr.append(" and (d2.found_in_phase_fk in (null) or ");
        }
        queryStr
                .append("((:isDefectAdmin or :untaggedDefectsFlag) and d2.found_in_phase_fk IS NULL)) ");
        queryStr.append(" )as totcount from defect d ");
        // Inner joins to phase and release keep only defects that have a found-in phase.
        queryStr.append("join phase phase on d.found_in_phase_fk = phase.id ");
        queryStr
                .append("join domain_values status on status.id = d.status_fk ");
        queryStr
                .append("join release release on release.id = phase.release_fk ");
        queryStr
                .append("where d.draft_flag='N' and  d.project_fk = :projectId and status.id in (:unresolvedStatusList) ");
        if (defectQueryVO.getDefectManageablePhaseIdList() != null
                && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()) {
            queryStr.append("and (d.found_in_phase_fk in (:defectManageablePhaseIdList))  ");
        } else {
            queryStr.append(" and (d.found_in_phase_fk IS NULL)  ");
        }
        queryStr.append("group by release.id,release.name order by release.name   ");
         LOGGER.debug("defect open by all releases queryStr : " + queryStr);
         LOGGER.debug(" parameters " + defectQueryVO.getProjectId() + " status " + defectQueryVO.getUnresolvedStatusList());
        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameter("projectId", defectQueryVO.getProjectId());
        query.setParameterList("unresolvedStatusList", defectQueryVO.getUnresolvedStatusList());
        if (defectQueryVO.getDefectManageablePhaseIdList() != null
                && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()) {
            query.setParameterList("defectManageablePhaseIdList", defectQueryVO.getDefectManageablePhaseIdList());
        }
        query.setParameter("isDefectAdmin", defectQueryVO.isDefectAdmin());
        query.setParameter("untaggedDefectsFlag", defectQueryVO.getUntaggedDefectsFlag());
        return query.list();
    }

    /**
     * Counts the open defects found in the phases of one release.
     */
    public static Collection getOpenCountByReleaseOnly(Session session,
            DefectQueryVO defectQueryVO) throws HibernateException, Exception {

        // One row for the release: id, name, count and total of unresolved non-draft defects found
        // in its phases that pass the permission test; the two subqueries apply the same
        // conditions.
        StringBuffer queryStr = new StringBuffer();

        queryStr.append("select r.id,coalesce(r.name,'No Release'),(select count(*) from defect d2 " +
        		"join domain_values status2 on status2.id = d2.status_fk where ");
        queryStr.append("d2.draft_flag='N' and d2.project_fk =:projectId ");
        queryStr.append(" and status2.id in (:unresolvedStatusList) ");
        queryStr.append("and d2.found_in_phase_fk in (select id from phase where release_fk = :releaseId) ");
        
        if(defectQueryVO.getDefectManageablePhaseIdList() !=null && ! defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
            queryStr.append("and (d2.found_in_phase_fk in (:defectManageablePhaseIdList) ");
        }else{
            queryStr.append("and (d2.found_in_phase_fk IS NULL ");
        }
        queryStr.append("or ((:isDefectAdmin or :untaggedDefectsFlag) and d2.found_in_phase_fk IS NULL)) ");
		queryStr.append(" )as count, (select count(*) from defect d2 join domain_values status2 on status2.id = d2.status_fk where ");
		queryStr.append("d2.draft_flag='N' and d2.project_fk =:projectId ");
		queryStr.append(" and status2.id in (:unresolvedStatusList) ");
		queryStr.append("and d2.found_in_phase_fk in (select id from phase where release_fk = :releaseId)  ");
		
		if(defectQueryVO.getDefectManageablePhaseIdList() !=null && ! defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
            queryStr.append("and (d2.found_in_phase_fk in (:defectManageablePhaseIdList) ");
        }else{
            queryStr.append("and (d2.found_in_phase_fk IS NULL ");
        }
        queryStr.append("or ((:isDefectAdmin or :untaggedDefectsFlag) and d2.found_in_phase_fk IS NULL)) ");
		queryStr.append(" )as totcount ");
		// Driving from release r with r.id = :releaseId gives one row per matching release id.
		queryStr.append("from release r ");
        queryStr.append("where r.id = :releaseId");
        queryStr.append(" group by r.id, r.name order by r.id");

        LOGGER.debug("defect open by parent release queryStr : " + queryStr);
        LOGGER.debug(" parameters " + defectQueryVO.getProjectId()+" status "+defectQueryVO.getUnresolvedStatusList()+" releaseId is "+defectQueryVO.getReleaseId()+" defectQueryVO.getBuildId() "+defectQueryVO.getBuildId() );
        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameter("projectId",defectQueryVO.getProjectId());
        query.setParameterList("unresolvedStatusList",defectQueryVO.getUnresolvedStatusList());

        if(defectQueryVO.getDefectManageablePhaseIdList() !=null && ! defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
            query.setParameterList("defectManageablePhaseIdList", defectQueryVO.getDefectManageablePhaseIdList());
        }
        query.setParameter("isDefectAdmin", defectQueryVO.isDefectAdmin());
        query.setParameter("untaggedDefectsFlag", defectQueryVO.getUntaggedDefectsFlag());
        query.setParameter("releaseId",defectQueryVO.getReleaseId());
        return query.list();
    }

    /**
     * Counts the open defects found in one phase of a release, optionally narrowed to a build
     * (build id -1 means defects without a build).
     */
    public static Collection getOpenCountByReleaseAndPhase(Session session,
            DefectQueryVO defectQueryVO) throws HibernateException, Exception {

        // One row for the release: id, name, count and total of unresolved non-draft defects found
        // in :phaseId, optionally narrowed to a build, with both subqueries applying the same
        // conditions.
        StringBuffer queryStr = new StringBuffer();
       
        queryStr.append("select r.id,coalesce(r.name,'No Release'),(select count(*) from defect d2 join domain_values status2 on status2.id = d2.status_fk where ");
        queryStr.append("d2.draft_flag='N' and d2.project_fk =:projectId ");
        queryStr.append(" and status2.id in (:unresolvedStatusList) ");
        queryStr.append("and d2.found_in_phase_fk = :phaseId ");
       

        // Build -1 selects defects with no build; another id selects that build.
        if (defectQueryVO.getBuildId() != null) {
            if (defectQueryVO.getBuildId().longValue() == -1) {
                queryStr.append("and d2.found_in_build_fk  is null ");
            } else {
                queryStr.append("and d2.found_in_build_fk  = :buildId ");
            }
        }
        if(defectQueryVO.getDefectManageablePhaseIdList() !=null && ! defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
            queryStr.append("and (d2.found_in_phase_fk in (:defectManageablePhaseIdList) ");
        }else{
            queryStr.append("and (d2.found_in_phase_fk IS NULL ");
        }

        
       queryStr.append("or ((:isDefectAdmin or :untaggedDefectsFlag) and d2.found_in_phase_fk IS NULL)) ");
       queryStr.append(" )as count, (select count(*) from defect d2 join domain_values status2 on status2.id = d2.status_fk where ");
       queryStr.append("d2.draft_flag='N' and d2.project_fk =:projectId ");
       queryStr.append(" and status2.id in (:unresolvedStatusList) ");
      queryStr.append("and d2.found_in_phase_fk = :phaseId ");
       

       if (defectQueryVO.getBuildId() != null) {
           if (defectQueryVO.getBuildId().longValue() == -1) {
               queryStr.append("and d2.found_in_build_fk  is null ");
           } else {
               queryStr.append("and d2.found_in_build_fk  = :buildId ");
           }
       } 
       if(defectQueryVO.getDefectManageablePhaseIdList() !=null && ! defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
           queryStr.append("and (d2.found_in_phase_fk in (:defectManageablePhaseIdList) ");
       }else{
           queryStr.append("and (d2.found_in_phase_fk IS NULL ");
       }
      queryStr.append("or ((:isDefectAdmin or :untaggedDefectsFlag) and d2.found_in_phase_fk IS NULL)) ");
      queryStr.append(" )as totcount ");
      queryStr.append("from release r ");
       queryStr.append("where r.id = :releaseId");
       queryStr.append(" group by r.id, r.name order by r.id");

        LOGGER.debug("defect open by parent release queryStr : " + queryStr);
        LOGGER.debug(" parameters " + defectQueryVO.getProjectId()+" status "+defectQueryVO.getUnresolvedStatusList()+" phaseId is "+defectQueryVO.getPhaseId()+" defectQueryVO.getBuildId() "+defectQueryVO.getBuildId()+" releaseId "+defectQueryVO.getReleaseId());
        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameter("projectId",defectQueryVO.getProjectId());
        query.setParameterList("unresolvedStatusList",defectQueryVO.getUnresolvedStatusList());
      
       if(defectQueryVO.getDefectManageablePhaseIdList() !=null && ! defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
           query.setParameterList("defectManageablePhaseIdList", defectQueryVO.getDefectManageablePhaseIdList());
       }
        query.setParameter("isDefectAdmin", defectQueryVO.isDefectAdmin());
        query.setParameter("untaggedDefectsFlag", defectQueryVO.getUntaggedDefectsFlag());
        query.setParameter("phaseId", defectQueryVO.getPhaseId());
        query.setParameter("releaseId",defectQueryVO.getReleaseId());
      
        if (defectQueryVO.getBuildId() != null
                && defectQueryVO.getBuildId().longValue() != -1) {
           
            query.setParameter("buildId", defectQueryVO.getBuildId());
        }
        return query.list();
    }

    /**
     * Counts the open defects per build of one phase.
     */
    public static Collection getOpenCountByBuild(Session session,
            DefectQueryVO defectQueryVO) throws HibernateException, Exception {

        // One row per build of the phase: build pk, build id, count of unresolved non-draft
        // defects found in it, and the phase total.
        StringBuffer queryStr = new StringBuffer();

        queryStr.append("select b.id,b.build_id,count(d.id),(select count(*) from defect d2 join domain_values status2 on status2.id = d2.status_fk where ");
        queryStr.append("d2.draft_flag='N' and d2.project_fk =:projectId ");
        queryStr.append(" and status2.id in (:unresolvedStatusList) ");
        queryStr.append("and d2.found_in_phase_fk = :phaseId ");

        if (defectQueryVO.getBuildId() != null) {
            if (defectQueryVO.getBuildId().longValue() == -1) {
                queryStr.append("and d2.found_in_build_fk  is null ");
            } else {
                queryStr.append("and d2.found_in_build_fk  = :buildId ");
            }
        }

       queryStr.append(" )as totcount from defect d ");
        // Builds of the phase are joined as a derived table and the defects are joined to them.
        queryStr.append("right outer join (select bu.* from build bu join phase phase on bu.phase_fk = phase.id join release rel on phase.release_fk = rel.id where rel.project_fk = :projectId ");       
        queryStr.append("and phase.id = :phaseId ");

        if (defectQueryVO.getBuildId() != null) {
            if (defectQueryVO.getBuildId().longValue() == -1) {
                queryStr.append("and bu.id  is null ");
            } else {
                queryStr.append("and bu.id = :buildId ");
            }
        }        
       queryStr.append(")as b ");
        queryStr.append("on b.id= d.found_in_build_fk and d.project_fk=:projectId and d.draft_flag='N' ");
        // Defects must also be found in a build of :phaseId.
        queryStr.append("and d.found_in_build_fk in (select id from build where phase_fk = :phaseId) ");
                
        if (defectQueryVO.getBuildId() != null) {
            if (defectQueryVO.getBuildId().longValue() == -1) {
                queryStr.append("and d.found_in_build_fk  is null ");
            } else {
                queryStr.append("and d.found_in_build_fk  = :buildId ");
            }
        }

        queryStr.append(" join domain_values status on status.id = d.status_fk and status.id in (:unresolvedStatusList) ");
        queryStr.append("group by b.id,b.build_id order by b.id");
        
        

        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameter("projectId",defectQueryVO.getProjectId());
        query.setParameterList("unresolvedStatusList",defectQueryVO.getUnresolvedStatusList());
        query.setParameter("phaseId", defectQueryVO.getPhaseId());
        
        if (defectQueryVO.getBuildId() != null
                && defectQueryVO.getBuildId().longValue() != -1) {
            query.setParameter("buildId", defectQueryVO.getBuildId());
        }

        return query.list();
    }
    
    /**
     * Counts the open defects of one phase that have no build.
     */
    public static Collection getOpenCountForNoBuild(Session session,
            DefectQueryVO defectQueryVO) throws HibernateException, Exception {

        // Single aggregate row without GROUP BY, so it comes back even when nothing matches, with
        // count 0: null build id, the text No Build, count of unresolved defects in the phase
        // without a build, and the phase total. The casts give the first two columns fixed SQL
        // types.
        StringBuffer queryStr = new StringBuffer();
        queryStr.append("select cast(null as bigint) as buildId , cast('No Build' as character varying) as buildName, count(d.id), ");
        queryStr.append("(select count(*) from defect d2 join domain_values status2 on status2.id = d2.status_fk ");
        queryStr.append("where d2.draft_flag = 'N' and d2.project_fk = :projectId ");
        queryStr.append("and status2.id in (:unresolvedStatusList)  ");

        queryStr.append("and d2.found_in_phase_fk = :phaseId ");
        // The total is limited to defects without a build only when buildId is -1.
        if(defectQueryVO.getBuildId () != null && defectQueryVO.getBuildId() .longValue() == -1){
          
                queryStr.append(" and d2.found_in_build_fk IS NULL ");
      
        }
        queryStr.append(" ) as totcount from defect d ");
        queryStr.append("join domain_values status on status.id = d.status_fk and status.id in (:unresolvedStatusList) ");
        queryStr.append("and d.project_fk = :projectId and d.draft_flag = 'N'  ");

        queryStr.append("and found_in_phase_fk = :phaseId ");
      
              queryStr.append(" and d.found_in_build_fk IS NULL ");
      
        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameter("projectId",defectQueryVO.getProjectId());
        query.setParameterList("unresolvedStatusList",defectQueryVO.getUnresolvedStatusList());
        query.setParameter("phaseId", defectQueryVO.getPhaseId());
        
        return query.list();
    }

    /**
     * Counts the open defects that have no release (no found-in phase).
     */
    public static Collection getOpenCountForNoRelease(Session session,
            DefectQueryVO defectQueryVO) throws HibernateException, Exception {
        // getReleaseId() must be non-null, since longValue() is called on it. Counts unresolved
        // defects with no found-in phase, and only when :isDefectAdmin or :untaggedDefectsFlag is
        // true; they all fall into one group with a null phase, named No Release by coalesce.
        LOGGER.debug("getOpenCountForNoRelease factory method ");
        StringBuffer queryStr = new StringBuffer();

        queryStr.append("select phase.id,coalesce(phase.name,'No Release'),count(d.id),(select count(*) from defect d2 join domain_values status2 on status2.id = d2.status_fk where d2.draft_flag='N' and d2.project_fk = :projectId");
        queryStr.append(" and status2.id in (:unresolvedStatusList) ");
        
        if (defectQueryVO.getReleaseId().longValue() == -1) {
            queryStr.append(" and d2.found_in_phase_fk  is null ");
        }
        if (defectQueryVO.getBuildId() != null
                && defectQueryVO.getBuildId().longValue() != -1) {
            queryStr.append("and d2.found_in_build_fk  = :buildId ");
        }   
        if(defectQueryVO.getDefectManageablePhaseIdList() !=null && ! defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
            queryStr.append("and (d2.found_in_phase_fk in (:defectManageablePhaseIdList) ");
        }else{
            queryStr.append("and (d2.found_in_phase_fk IS NULL ");
        }
        queryStr.append("or ((:isDefectAdmin or :untaggedDefectsFlag) and d2.found_in_phase_fk IS NULL)) ");       
        queryStr.append(")as totcount from defect d left outer join phase phase on phase.id = d.found_in_phase_fk ");
        queryStr.append("join domain_values status on status.id = d.status_fk and status.id in (:unresolvedStatusList) ");
        // Only untagged defects pass this condition, and only for the admin or untagged flag.
        queryStr.append(" where d.project_fk=:projectId and d.draft_flag='N' and ((:isDefectAdmin or :untaggedDefectsFlag) and d.found_in_phase_fk is null) ");
        
       

        if (defectQueryVO.getBuildId() != null
                && defectQueryVO.getBuildId().longValue() != -1) {
            queryStr.append("and d.found_in_build_fk  = :buildId ");
        }
        queryStr.append("group by phase.id,phase.name order by phase.name");
      

        LOGGER.debug("getOpenCountForNoRelease queryStr is "+queryStr);
         
            LOGGER.debug("PARAMETERS  " + defectQueryVO.getProjectId()+ " unresolvedStatusList is "+defectQueryVO.getUnresolvedStatusList()+" releaseId "+defectQueryVO.getReleaseId());
        
        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameter("projectId",defectQueryVO.getProjectId());
        query.setParameterList("unresolvedStatusList",defectQueryVO.getUnresolvedStatusList());
       
       
       if(defectQueryVO.getDefectManageablePhaseIdList() !=null && ! defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
           query.setParameterList("defectManageablePhaseIdList", defectQueryVO.getDefectManageablePhaseIdList());
       }
        query.setParameter("isDefectAdmin", defectQueryVO.isDefectAdmin());
        query.setParameter("untaggedDefectsFlag", defectQueryVO.getUntaggedDefectsFlag());
       
        if (defectQueryVO.getReleaseId() != null
                && defectQueryVO.getReleaseId().longValue() != -1) {
          
            query.setParameter("releaseId",defectQueryVO.getReleaseId());
        }

        if (defectQueryVO.getBuildId() != null
                && defectQueryVO.getBuildId().longValue() != -1) {
           
            query.setParameter("buildId", defectQueryVO.getBuildId());
        }
        return query.list();
    }

    /**
     * Counts the open defects per current owner, optionally narrowed to a release, phase
     * and build (id -1 means none).
     */

    public static Collection getOpenCountByCurrentOwner(Session session,
            DefectQueryVO defectQueryVO) throws HibernateException, Exception {

        // Rows (owner user id, owner name, count, total) per current owner, ordered by owner name.
        // The inner join on app_user leaves defects without an owner out; getOpenCountForNoOwner
        // counts those.
        StringBuffer queryStr = new StringBuffer();
        queryStr.append("select appuser.user_id,coalesce(appuser.name,'No Owner'),count(d.id),(select count(*) from defect d2 join domain_values status2 on status2.id = d2.status_fk where d2.draft_flag='N' ");
        queryStr.append("and d2.project_fk = :projectId ");
        queryStr.append("and status2.id in (:unresolvedStatusList) ");

        if (defectQueryVO.getReleaseId() != null) {
            if (defectQueryVO.getReleaseId().longValue() == -1) {
                queryStr.append("and d2.found_in_phase_fk  is null ");
            } else {
                if (defectQueryVO.getPhaseId() == null) {
                    queryStr.append("and d2.found_in_phase_fk in (select id from phase where release_fk = :releaseId) ");
                } else {
                    queryStr.append("and d2.found_in_phase_fk = :phaseId ");
                }
            }
        }
        if (defectQueryVO.getBuildId() != null) {
            if (defectQueryVO.getBuildId().longValue() == -1) {
                queryStr.append("and d2.found_in_build_fk  is null ");
            } else {
                queryStr.append("and d2.found_in_build_fk  = :buildId ");
            }
        }
        if(defectQueryVO.getDefectManageablePhaseIdList() !=null && ! defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
            queryStr.append("and (d2.found_in_phase_fk in (:defectManageablePhaseIdList) ");
        }else{
            queryStr.append("and (d2.found_in_phase_fk IS NULL ");
        }
        queryStr.append("or ((:isDefectAdmin or :untaggedDefectsFlag) and d2.found_in_phase_fk IS NULL)) ");
        
       
        queryStr.append(")as totcount ");
        // Joining app_user on current_owner_fk requires an owner on every counted defect.
        queryStr.append("from defect d join app_user appuser on appuser.id= d.current_owner_fk ");        
        queryStr.append(" join domain_values status on status.id = d.status_fk and status.id in (:unresolvedStatusList) ");
        queryStr.append("where d.project_fk=:projectId and d.draft_flag='N' ");

        if (defectQueryVO.getReleaseId() != null) {
            if (defectQueryVO.getReleaseId().longValue() == -1) {
                queryStr.append("and d.found_in_phase_fk  is null ");
            } else {
                if (defectQueryVO.getPhaseId() == null) {
                    queryStr.append("and d.found_in_phase_fk in (select id from phase where release_fk = :releaseId) ");
                } else {
                    queryStr.append("and d.found_in_phase_fk = :phaseId ");
                }
            }
        }
        if (defectQueryVO.getBuildId() != null) {
            if (defectQueryVO.getBuildId().longValue() == -1) {
                queryStr.append("and d.found_in_build_fk  is null ");
            } else {
                queryStr.append("and d.found_in_build_fk  = :buildId ");
            }
        } 
        if(defectQueryVO.getDefectManageablePhaseIdList() !=null && ! defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
            queryStr.append("and (d.found_in_phase_fk in (:defectManageablePhaseIdList) ");
        }else{
            queryStr.append("and (d.found_in_phase_fk IS NULL ");
        }
   
        queryStr.append("or ((:isDefectAdmin or :untaggedDefectsFlag) and d.found_in_phase_fk IS NULL)) ");
        queryStr.append(" group by appuser.user_id,appuser.name order by appuser.name");

        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameter("projectId",defectQueryVO.getProjectId());
        query.setParameterList("unresolvedStatusList",defectQueryVO.getUnresolvedStatusList());
      
       if(defectQueryVO.getDefectManageablePhaseIdList() !=null && ! defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
           query.setParameterList("defectManageablePhaseIdList", defectQueryVO.getDefectManageablePhaseIdList());
       }
        query.setParameter("isDefectAdmin", defectQueryVO.isDefectAdmin());
        query.setParameter("untaggedDefectsFlag", defectQueryVO.getUntaggedDefectsFlag());

        if (defectQueryVO.getReleaseId() != null
                && defectQueryVO.getReleaseId().longValue() != -1) {
           
            query.setParameter("releaseId",defectQueryVO.getReleaseId());
        }
        if (defectQueryVO.getPhaseId() != null) {
            query.setParameter("phaseId", defectQueryVO.getPhaseId());
        }
        if (defectQueryVO.getBuildId() != null
                && defectQueryVO.getBuildId().longValue() != -1) {
           
            query.setParameter("buildId", defectQueryVO.getBuildId());
        }
        return query.list();
    }

	

	/**
	 * @param session
	 * @param defectQueryVO
	 *            Validated : No
	 * @return
	 * @throws hibernate exception
	 */

	public static Collection getOpenCountForNoOwner(Session session,
			DefectQueryVO defectQueryVO) throws HibernateException, Exception {
		


		// Counts unresolved non-draft defects without an owner under the same release, build and
		// permission conditions as getOpenCountByCurrentOwner, together with the total.
		StringBuffer queryStr = new StringBuffer();
		//Counts unresolved defects without an owner, along with the total unresolved count
		queryStr.append("select count(d.id),(select count(*) from defect d2 join domain_values status2 on status2.id = d2.status_fk where d2.draft_flag='N' and d2.project_fk = :projectId ");           
		queryStr.append("and status2.id in (:unresolvedStatusList) ");
		if(defectQueryVO.getReleaseId()!=null){
			if(defectQueryVO.getReleaseId()==-1){
				queryStr.append("and d2.found_in_phase_fk  is null ");
			}else if(defectQueryVO.getPhaseId()==null){
				queryStr.append("and d2.found_in_phase_fk in (select id from phase where release_fk = :releaseId) ");
			}else{
				queryStr.append("and d2.found_in_phase_fk = :phaseId ");
			}
		}

		if(defectQueryVO.getBuildId()!=null){
			if(defectQueryVO.getBuildId()==-1){
				queryStr.append("and d2.found_in_build_fk  is null ");
			}else{
				queryStr.append("and d2.found_in_build_fk  = :buildId ");
			}
		}

		if(defectQueryVO.getDefectManageablePhaseIdList()!=null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty())
			queryStr.append("and (d2.found_in_phase_fk in (:defectManageablePhaseIdList) ");
		else queryStr.append("and (d2.found_in_phase_fk IS NULL ");

		queryStr.append("or ((:isDefectAdmin or :untaggedDefectsFlag) and d2.found_in_phase_fk IS NULL)) ");
		queryStr.append(") as totcount ");

		queryStr.append("from defect d ");

		queryStr.append(" join domain_values status on status.id = d.status_fk and status.id in (:unresolvedStatusList)");
		
		// current_owner_fk is null selects the unowned defects.
		queryStr.append("where d.project_fk= :projectId and d.draft_flag='N'and d.current_owner_fk is null ");

		if(defectQueryVO.getReleaseId()!=null){
			if(defectQueryVO.getReleaseId()==-1){
				queryStr.append("and d.found_in_phase_fk is null ");
			}else if(defectQueryVO.getPhaseId()==null){
				queryStr.append("and d.found_in_phase_fk in (select id from phase where release_fk = :releaseId) ");
			}else{
				queryStr.append("and d.found_in_phase_fk = :phaseId ");
			}
		}

		if(defectQueryVO.getBuildId()!=null){
			if(defectQueryVO.getBuildId()==-1){
				queryStr.append("and d.found_in_build_fk is null ");
			}else{
				queryStr.append("and d.found_in_build_fk  = :buildId ");
			}
		}

		if(defectQueryVO.getDefectManageablePhaseIdList()!=null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty())
			queryStr.append("and (d.found_in_phase_fk in (:defectManageablePhaseIdList) ");
		else queryStr.append("and (d.found_in_phase_fk IS NULL ");

		queryStr.append("or ((:isDefectAdmin or :untaggedDefectsFlag) and d.found_in_phase_fk IS NULL)) ");

		Query query = session.createSQLQuery(queryStr.toString());

		query.setParameter("projectId", defectQueryVO.getProjectId());         
		query.setParameterList("unresolvedStatusList",defectQueryVO.getUnresolvedStatusList());

		if(defectQueryVO.getDefectManageablePhaseIdList()!=null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty())
			query.setParameterList("defectManageablePhaseIdList",defectQueryVO.getDefectManageablePhaseIdList());

		query.setParameter("isDefectAdmin", defectQueryVO.isDefectAdmin());
		query.setParameter("untaggedDefectsFlag", Boolean.valueOf(defectQueryVO.getUntaggedDefectsFlag()));
		
		//Release Id should not be passed as null
		if(defectQueryVO.getReleaseId()!=null && defectQueryVO.getReleaseId()!=-1){
			query.setParameter("releaseId", defectQueryVO.getReleaseId());
		}
		if(defectQueryVO.getPhaseId()!=null){
			query.setParameter("phaseId", defectQueryVO.getPhaseId());
		}
		if(defectQueryVO.getBuildId()!=null && defectQueryVO.getBuildId()!=-1){
			query.setParameter("buildId", defectQueryVO.getBuildId());
		}
		Collection result = query.list();

		// The aggregate returns one row: index 0 is the count and index 1 the total.
		if(result!=null && !result.isEmpty()){
			Iterator itr = result.iterator();
			Object[] row = (Object[])itr.next();//row has count as per above query
			// Both numbers go through toString so any numeric type the driver returns becomes an
			// Integer.
			Integer count = new Integer(row[0].toString());
			Integer totCount = new Integer(row[1].toString());
			Object[] newRow = new Object[4];
			newRow[0] = null;
			newRow[1] = "No Owner";
			newRow[2] = count;
			newRow[3] = totCount;
			// The count row is replaced by [null, No Owner, count, total], the same four-column
			// shape as getOpenCountByCurrentOwner rows; with a count of 0 it is only removed, so
			// the result is empty.
			result.remove(row);//replace the old row 
			if(count>0)result.add(newRow);//with the new row
		}

		return result;
	}

	/**
	 * @param session
	 * @param defectQueryVO
	 *            (validated = No)
	 * @param userSettings
	 *            (validated = No)
	 * @return
	 * @throws HibernateException
	 */

	public static List getWeekwiseInflowOutflow(Session session,
			DefectQueryVO defectQueryVO, UserSettings userSettings)
	throws HibernateException {
		// Runs a report function and returns its rows with date1 and the type column each selected
		// twice, giving five columns: date, date, type, type, count.
		StringBuffer queryBuffer = new StringBuffer();
		String serverTimeZoneId = userSettings.getServerTimeZoneId();
		String userTimeZoneId = userSettings.getTimeZoneId();
		String userDateFormat = userSettings.getDateFormat();
		List unresolvedStatusList =defectQueryVO.getUnresolvedStatusList();
		String unresolvedStatusCSV = convertListToCSV(unresolvedStatusList);
		LOGGER.debug("unresolvedStatusCSV: " + unresolvedStatusCSV);
		// The column list in the AS clause names and types the function's result so the outer
		// select can read it.
		queryBuffer
		.append("select result.date1,result.date1,result.dummyDefectsType,result.dummyDefectsType,result.defectCount from proc_summary_report_defect_weekly_incident_bar_withOutClosed(:projectId, :userTimeZoneId, :serverTimeZoneId, :userDateFormat, :unresolvedStatusCSV, :releaseId, :buildId) "
				+ "as result(date1 character varying(100), dummyDefectsType character varying(20) , defectCount bigint);");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", defectQueryVO.getProjectId());
		// Time zones and the date format are typed as STRING so a null value still binds with a
		// known type.
		query.setParameter("serverTimeZoneId", serverTimeZoneId, StandardBasicTypes.STRING);
		query.setParameter("userTimeZoneId", userTimeZoneId, StandardBasicTypes.STRING);
		query.setParameter("userDateFormat", userDateFormat, StandardBasicTypes.STRING);
		query.setParameter("unresolvedStatusCSV", unresolvedStatusCSV);
		
		// A null release or build id is sent to the function as -2.
		if (defectQueryVO.getReleaseId() != null) {
			query.setParameter("releaseId", defectQueryVO.getReleaseId());
		} else {
			query.setParameter("releaseId", -2);	//Default Value
		}
		if (defectQueryVO.getBuildId() != null) {
			query.setParameter("buildId", defectQueryVO.getBuildId());
		} else {
			query.setParameter("buildId", -2);	//Default Value
		}
		return query.list();
	}

	/**
	 * @param session
	 * @param defectQueryVO
	 *            (validated = No)
	 * @param userSettings
	 *            (validated = No)
	 * @return
	 * @throws HibernateException
	 */

	public static List getDefectsRaisedFixedClosed(Session session,
			DefectQueryVO defectQueryVO, UserSettings userSettings)
	throws HibernateException {
		// Same shape as getWeekwiseInflowOutflow, for a different report function that also takes
		// the unresolved status CSV.
		StringBuffer queryBuffer = new StringBuffer();
		String serverTimeZoneId = userSettings.getServerTimeZoneId();
		String userTimeZoneId = userSettings.getTimeZoneId();
		String userDateFormat = userSettings.getDateFormat();
		List unresolvedStatusList =defectQueryVO.getUnresolvedStatusList();
                String unresolvedStatusCSV = convertListToCSV(unresolvedStatusList);
		LOGGER.debug("unresolvedStatusCSV: " + unresolvedStatusCSV);
		queryBuffer
		.append("select result.date1,result.date1,result.dummyDefectsType,result.dummyDefectsType,result.defectCount from proc_summary_report_weekly_incident_graphs_with_fixed_bar(:projectId, :userTimeZoneId, :serverTimeZoneId, :userDateFormat, :unresolvedStatusCSV, :releaseId, :buildId) "
				+ "as result(date1 character varying(100), dummyDefectsType character varying(20) , defectCount bigint);");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", defectQueryVO.getProjectId());
		query.setParameter("serverTimeZoneId", serverTimeZoneId, StandardBasicTypes.STRING);
		query.setParameter("userTimeZoneId", userTimeZoneId, StandardBasicTypes.STRING);
		query.setParameter("userDateFormat", userDateFormat, StandardBasicTypes.STRING);
		query.setParameter("unresolvedStatusCSV", unresolvedStatusCSV);
		
		if (defectQueryVO.getReleaseId() != null) {
			query.setParameter("releaseId", defectQueryVO.getReleaseId());
		} else {
			query.setParameter("releaseId", -2);	//Default Value
		}
		if (defectQueryVO.getBuildId() != null) {
			query.setParameter("buildId", defectQueryVO.getBuildId());
		} else {
			query.setParameter("buildId", -2);	//Default Value
		}
		return query.list();
	}

	/**
	 * @param session
	 * @param defectQueryVO
	 *            (validated = No)
	 * @param userSettings
	 *            (validated = No)
	 * @return
	 * @throws HibernateException
	 */

	public static List getCumulativeInflowOutflow(Session session,
			DefectQueryVO defectQueryVO, UserSettings userSettings)
	throws HibernateException {
		// Same pattern for the cumulative report function, which takes no status CSV.
		StringBuffer queryBuffer = new StringBuffer();

		String serverTimeZoneId = userSettings.getServerTimeZoneId();
		String userTimeZoneId = userSettings.getTimeZoneId();
		String userDateFormat = userSettings.getDateFormat();

		queryBuffer
		.append("select result.date1,result.date1,result.incidentRaisedType,result.incidentRaisedType,result.cumulativeRaisedDefects from proc_summary_report_defect_incident_cumulative_graphs(:projectId, :userTimeZoneId, :serverTimeZoneId, :userDateFormat, :releaseId, :buildId) "
				+ "as result(date1 character varying, incidentRaisedType character varying(20), cumulativeRaisedDefects bigint);");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", defectQueryVO.getProjectId());
		query.setParameter("serverTimeZoneId", serverTimeZoneId, StandardBasicTypes.STRING);
		query.setParameter("userTimeZoneId", userTimeZoneId, StandardBasicTypes.STRING);
		query.setParameter("userDateFormat", userDateFormat, StandardBasicTypes.STRING);
		

		

		if (defectQueryVO.getReleaseId() != null) {
			query.setParameter("releaseId", defectQueryVO.getReleaseId());
		} else {
			query.setParameter("releaseId", -2);	//Default Value
		}
		if (defectQueryVO.getBuildId() != null) {
			query.setParameter("buildId", defectQueryVO.getBuildId());
		} else {
			query.setParameter("buildId", -2);	//Default Value
		}
		return query.list();
	}

	/**
	 * @param session
	 * @param defectQueryVO
	 *            (validated = No)
	 * @param userSettings
	 *            (validated = No)
	 * @return
	 * @throws HibernateException
	 */

	public static List getDaywiseInflowOutflow(Session session,
			DefectQueryVO defectQueryVO, UserSettings userSettings)
	throws HibernateException {
		// Same pattern for the day-wise report function, which takes no status CSV.
		StringBuffer queryBuffer = new StringBuffer();

		String serverTimeZoneId = userSettings.getServerTimeZoneId();
		String userTimeZoneId = userSettings.getTimeZoneId();
		String userDateFormat = userSettings.getDateFormat();

		queryBuffer
		.append("select result.date1,result.date1,result.incidentRaisedType,result.incidentRaisedType,result.incidentFixed from proc_summary_report_defect_incident_graphs(:projectId, :userTimeZoneId, :serverTimeZoneId, :userDateFormat, :releaseId, :buildId) "
				+ "as result(date1 character varying, incidentRaisedType character varying(20), incidentFixed bigint);");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", defectQueryVO.getProjectId());
		query.setParameter("serverTimeZoneId", serverTimeZoneId, StandardBasicTypes.STRING);
		query.setParameter("userTimeZoneId", userTimeZoneId, StandardBasicTypes.STRING);
		query.setParameter("userDateFormat", userDateFormat, StandardBasicTypes.STRING);
		

		

		if (defectQueryVO.getReleaseId() != null) {
			query.setParameter("releaseId", defectQueryVO.getReleaseId());
		} else {
			query.setParameter("releaseId", -2);	//Default Value
		}
		if (defectQueryVO.getBuildId() != null) {
			query.setParameter("buildId", defectQueryVO.getBuildId());
		} else {
			query.setParameter("buildId", -2);	//Default Value
		}
		return query.list();
	}

	/**
	 * @param session
	 * @param defectQueryVO
	 *            (validated no)
	 * @return
	 * @throws HibernateException
	 */

	public static Collection getLinkedDefectsByDefId(Session session,
			DefectQueryVO defectQueryVO) throws HibernateException {




		// Lists the links of one defect in both directions, joined with UNION: first the defects
		// it points to, then the defects that point to it. The type column holds the link type's
		// domain value in the first half and its state type in the second. UNION also drops
		// duplicate rows, and the result is sorted by the sixth column, linked_on, newest first.
		LOGGER.debug(":@defectteanId : "+defectQueryVO.getTeamId()+" @defectId : "+defectQueryVO.getDefectId()+" :@userPk : "+defectQueryVO.getUserPK()+" :@yesFlag : "+"Y"+" :@defectManageablePhaseIdList : "+defectQueryVO.getDefectManageablePhaseIdList()+" :@isDefectAdmin : "+defectQueryVO.isDefectAdmin()+" :@untaggedDefectsFlag : "+defectQueryVO.getUntaggedDefectsFlag());

		StringBuffer queryStr = new StringBuffer();

		// Each half selects the same thirteen columns in the same order, as UNION requires.
		queryStr.append("select assocDefect.DEFECT_ID ");
		queryStr.append("\t   ,assocDefect.SUMMARY ");
		queryStr.append("\t   ,linkageType.DOMAIN_VALUE as type ");
		queryStr.append("\t   ,appUser.NAME ");
		queryStr.append("\t   ,appUser.USER_ID ");
		queryStr.append("\t   ,linkage.LINKED_ON ");
		queryStr.append("\t   ,assocDefect.DESCRIPTION ");
		queryStr.append("\t   ,linkage.COMMENTS ");
		queryStr.append("\t   ,priority.DOMAIN_VALUE as priority ");
		queryStr.append("\t   ,severity.DOMAIN_VALUE as sev ");
		queryStr.append("\t   ,status.DOMAIN_VALUE as status ");
		queryStr.append("\t   ,linkage.ID ");
		queryStr.append("\t   ,assocDefect.ID  as defId ");
		queryStr.append("from DEFECT d ");
		queryStr.append("\tjoin DEFECT_LINKAGE linkage on linkage.DEFECT_FK = d.ID ");
		queryStr.append("\t\tjoin DOMAIN_VALUES linkageType on linkageType.ID = linkage.TYPE_FK ");
		queryStr.append("\t\tjoin DEFECT assocDefect on linkage.ASSOCIATED_DEFECT_FK = assocDefect.ID ");
		queryStr.append("\t\t\tjoin DOMAIN_VALUES priority on priority.ID = assocDefect.PRIORITY_FK ");
		queryStr.append("\t\t\tjoin DOMAIN_VALUES severity on severity.ID = assocDefect.SEVERITY_FK ");
		queryStr.append("\t\t    join DOMAIN_VALUES status on status.ID = assocDefect.STATUS_FK ");
		queryStr.append("\t\tjoin APP_USER appUser on linkage.LINKED_BY_FK = appUser.id ");
		queryStr.append("where d.DEFECT_ID = :defId and d.project_fk = :projectId ");
		queryStr.append(" AND assocDefect.team_fk = :teamId "); 
		// Non-draft associated defects must be in a manageable phase, or untagged when the admin
		// or untagged flag is set; drafts are shown only to their creator.
		queryStr.append("and CASE WHEN assocDefect.draft_flag <> :yesFlag THEN ");
		if(defectQueryVO.getDefectManageablePhaseIdList()!=null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
			queryStr.append("(assocDefect.found_in_phase_fk in (:defectManageablePhaseIdList) or ");
		}
		else{
			queryStr.append("(assocDefect.found_in_phase_fk IS NULL or ");
		}
		queryStr.append("((:isDefectAdmin or :untaggedDefectsFlag) and assocDefect.found_in_phase_fk IS NULL)) ");
		// The cast lets the bound user pk compare with the bigint column.
		queryStr.append("ELSE assocDefect.created_by_fk = cast(:userPk as bigint) END ");


		//Union with the linkages where this defect is the associated one

		queryStr.append(" union ");

		// Second half: the defect is the associated one, so the other defect is d.
		queryStr.append("select d.DEFECT_ID ");
		queryStr.append("\t   ,d.SUMMARY ");
		queryStr.append("\t   ,linkageType.STATE_TYPE  as type ");
		queryStr.append("\t   ,appUser.NAME ");
		queryStr.append("\t   ,appUser.USER_ID ");
		queryStr.append("\t   ,linkage.LINKED_ON ");
		queryStr.append("\t   ,d.DESCRIPTION ");
		queryStr.append("\t   ,linkage.COMMENTS ");
		queryStr.append("\t   ,priority.DOMAIN_VALUE  as priority ");
		queryStr.append("\t   ,severity.DOMAIN_VALUE  as sev ");
		queryStr.append("\t   ,status.DOMAIN_VALUE as status ");
		queryStr.append("\t   ,linkage.ID ");
		queryStr.append("\t   ,d.ID  as defId ");
		queryStr.append("from DEFECT d ");
		queryStr.append("\tjoin DEFECT_LINKAGE linkage on linkage.DEFECT_FK = d.ID ");
		queryStr.append("\t\tjoin DOMAIN_VALUES linkageType on linkageType.ID = linkage.TYPE_FK ");
		queryStr.append("\t\tjoin DEFECT assocDefect on linkage.ASSOCIATED_DEFECT_FK = assocDefect.ID ");
		queryStr.append("\t\tjoin APP_USER appUser on linkage.LINKED_BY_FK = appUser.id ");
		queryStr.append("\t\tjoin DOMAIN_VALUES priority on priority.ID = d.PRIORITY_FK ");
		queryStr.append("\t\tjoin DOMAIN_VALUES severity on severity.ID = d.SEVERITY_FK ");
		queryStr.append("\t\tjoin DOMAIN_VALUES status on status.ID = d.STATUS_FK ");
		queryStr.append("where assocDefect.DEFECT_ID = :defId and assocDefect.project_fk = :projectId ");
		queryStr.append(" AND d.team_fk = :teamId "); 
		queryStr.append("and CASE WHEN d.draft_flag <> :yesFlag THEN ");
		if(defectQueryVO.getDefectManageablePhaseIdList()!=null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
			queryStr.append("(d.found_in_phase_fk in (:defectManageablePhaseIdList) or ");
		}
		else{
			queryStr.append("(d.found_in_phase_fk IS NULL or ");
		}
		queryStr.append("((:isDefectAdmin or :untaggedDefectsFlag) and d.found_in_phase_fk IS NULL)) ");
		queryStr.append("ELSE d.created_by_fk = cast(:userPk as bigint) END ");
		// Column 6 is linkage.LINKED_ON in both halves.
		queryStr.append("order by 6 desc ");

		

		Query query = session.createSQLQuery(queryStr.toString());
		query.setParameter("defId", defectQueryVO.getDefectId());
		query.setParameter("projectId", defectQueryVO.getProjectId());
		query.setParameter("userPk", defectQueryVO.getUserPK());
		query.setParameter("yesFlag", "Y");

		query.setParameter("isDefectAdmin",
				defectQueryVO.isDefectAdmin());
		query.setParameter("untaggedDefectsFlag",
				Boolean.valueOf(defectQueryVO.getUntaggedDefectsFlag()));
		query.setParameter("teamId", defectQueryVO.getTeamId());

		if(defectQueryVO.getDefectManageablePhaseIdList()!=null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
			query
			.setParameterList("defectManageablePhaseIdList",
					defectQueryVO
					.getDefectManageablePhaseIdList());

		}
		

		return query.list();
	}

	/**
	 * @param session
	 * @param defectId
	 * @param projectId
	 * @return
	 */

	public static List getDiscussionCountForDefect(Session session,
			String defectId, Long projectId)  throws HibernateException{
		// Counts open discussion topics (closeFlag not Y) per topic type for the given defect id
		// within the project.
		Query query = session
		.createQuery(
				"select dv.domainValue,count( distinct dt) "
				+ "from com.tcs.stest.collaboration.entity.wall.DiscussionTopic dt "

				+ "join dt.type dv " + "where dt.entityId = :defectId "
				+ "and dt.project.id = :projectId "
				+ "and dt.closeFlag <> 'Y' "
				+ "group by dv.domainValue");
		query.setParameter("defectId", defectId);
		query.setParameter("projectId", projectId);
		return query.list();

	}
	
	

	
	
	/**
	 * @param session
	 * @param projectId
	 * @param tverId
	 * @return
	 * @throws HibernateException
	 * @throws Exception
	 */

	public static Collection getDefectsForExportBaselineTestCases(Session session,Long projectId, Long tverId )throws HibernateException, Exception {


		StringBuffer queryStr = null;

		// Defect ids of non-draft defects raised from executions of the test case version, newest
		// update first.
		queryStr = new StringBuffer("select d.defectId from com.tcs.stest.alm.entity.defect.Defect d  ");
		queryStr.append("left outer join d.defect2stepExecution d2stepExec left outer join d2stepExec.stepExecution exec  ");
		queryStr.append("left outer join  exec.testRun trun  ");
		queryStr.append("left outer join trun.testCaseVersion tver  ");
		queryStr.append("where d.project.id = :projectId and d.draftFlag='N' and tver.id = :tverId order by d.lastUpdatedOn desc");



		Query query = session.createQuery(queryStr.toString());

		query.setParameter("projectId", projectId);
		query.setParameter("tverId", tverId);


		return query.list();
	}



	/**
	 * Returns the entry time of the pending workflow step for the defect.
     * @param session
     * @param defectId
     * @param projectId
     * @return
	 */

	public static Timestamp getDefectPendingStepEntryTime(Session session, String defectId, Long projectId) {

		// Entry time of the pending (P) workflow transaction whose business key holds the defect
		// id and the project id as text; null when none exists.
		Query query = session.createSQLQuery("select entry_time from workflow_transaction wt join business_key bkey on wt.business_key_fk = bkey.id and bkey.key1 = :defectId where wt.status = :status and bkey.key4 = cast(:projectId AS varchar)");
		query.setParameter("defectId", defectId);
		query.setParameter("projectId", projectId);
		query.setParameter("status", "P");
		return (Timestamp) query.uniqueResult();

	}

	/**
	 * @param session
	 * @param reqId
	 * @param projectId
	 * @return
	 * @throws HibernateException
	 * @throws Exception
	 */

	public static List getLinkedTestCaseIdCSV(Session session, String reqId,
			Long projectId) throws HibernateException, Exception {
		// Returns a list of test case ids mapped to the requirement found by reqId and project,
		// not a CSV string.
		LOGGER.debug("inside getLinkedTestCaseIdCSV" + reqId);

		StringBuffer queryStr = null;

		queryStr = new StringBuffer("select tcase.id from com.tcs.stest.alm.entity.tcase.TestCase tcase  ");
		queryStr.append("left outer join tcase.reqTcaseMapping reqTcaseMap  ");
		queryStr.append("left outer join  reqTcaseMap.requirement req  ");
		queryStr.append("where req.reqId = :reqId and req.project.id = :projectId ");


		Query query = session.createQuery(queryStr.toString());

		query.setParameter("reqId", reqId);
		query.setParameter("projectId", projectId);


		LOGGER.debug("query is " +query );
		return query.list();
	}

	

	
	
	/**
	 * For Reqs
	 * @param session
	 * @param reqPk
	 * @return
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static List getLinkedTestCaseIdCSV(Session session, Long reqPk)throws HibernateException, Exception{
		// Same as above, finding the requirement by primary key.
		LOGGER.debug(":@inside getLinkedTestCaseIdCSV : "+reqPk);
		Query query;
		StringBuffer queryStr = null;
		queryStr = new StringBuffer("select tcase.id from com.tcs.stest.alm.entity.tcase.TestCase tcase  ");
		queryStr.append("left outer join tcase.reqTcaseMapping reqTcaseMap  ");
		queryStr.append("left outer join  reqTcaseMap.requirement req  ");
		queryStr.append("where req.id = :reqPk ");
		query = session.createQuery(queryStr.toString());
		query.setParameter("reqPk", reqPk);
		return query.list();
	}
	
	/* method to get the linked testcase ids of a business requirement */
	public static List getLinkedTestCaseIdCSVforBL(Session session,Long blRequirementId) throws HibernateException,Exception{
		// Test case ids mapped to a business-logic requirement, reached through the mapped test
		// case versions.
		LOGGER.debug("inside getLinkedTestCaseIdCSVforBL"+blRequirementId);
		Query query;
		StringBuffer queryStr = null;
		queryStr = new StringBuffer("select tcase.id from com.tcs.stest.alm.entity.BLReqTcaseMapping reqTcaseMap left outer join  reqTcaseMap.testCaseVersion tver ");
		queryStr.append("left outer join tver.testCase tcase  ");
		queryStr.append("left outer join  reqTcaseMap.blRequirement req  ");
		queryStr.append("where req.id = :blRequirementId");
		query = session.createQuery(queryStr.toString());
		query.setParameter("blRequirementId", blRequirementId);
		LOGGER.debug("query is "+query);
		return query.list();
	}

	public static List getDefectListByCrossedSlaLevelId(Session session, Long slaEscLevelPk)throws HibernateException, Exception{
		// Defects whose crossed SLA escalation level is the given one.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.defect.Defect d where d.crossedSlaEscLevel.id =:slaEscLevelPk");
		query.setParameter("slaEscLevelPk", slaEscLevelPk);
		return query.list();
	}

	public static List getDefectListByCrossedOrNextSlaLevelId(Session session, Long slaEscLevelPk)throws HibernateException, Exception{
		// Defects whose crossed or next SLA escalation level is the given one; one bound value
		// serves both tests.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.defect.Defect d where d.crossedSlaEscLevel.id =:slaEscLevelPk or d.nextSlaEscLevel.id =:slaEscLevelPk ");
		query.setParameter("slaEscLevelPk", slaEscLevelPk);
		return query.list();
	}
	public static Defect getCrossedSlaDefect(Session session, Long slaEscLevelPk,String defectId,Long projectId)throws HibernateException, Exception{
		// The defect with that defect id in the project, only if it crossed the given level; null
		// otherwise.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.defect.Defect d where d.crossedSlaEscLevel.id =:slaEscLevelPk and d.defectId =:defectId and d.project.id = :projectId");
		query.setParameter("slaEscLevelPk", slaEscLevelPk);
		query.setParameter("defectId", defectId);
		query.setParameter("projectId", projectId);
		return (Defect)query.uniqueResult();
	}
	public static List getSLADetailsForDefect(Session session, Long defectId)
	  	   								   throws HibernateException {
    	// Rows (color, name, level, rule id, last-level repeat interval) of the crossed SLA level;
    	// the left joins give nulls when the defect crossed none.
    	Query query = session.createQuery("select sla.colorCode,sla.name,sla.level, slaRul.ruleId, slaRul.lastLevelRepeatInterval " +
    			" from com.tcs.stest.alm.entity.defect.Defect d left outer join d.crossedSlaEscLevel sla left outer join sla.slaRule slaRul" +
    			" where d.id = :defectId");
    	query.setParameter("defectId", defectId);
        List list = query.list();
        return list;
	}
	
	/**
	 * Finds the defect links of the test case with the given case id in the project
	 * @param session
	 * @param caseId
	 * @param projectId
	 * @throws HibernateException
	 * @return List of DefectToReqTcase
	 */
	public static List<DefectToReqTcase> findLinkedDefectsByCaseId(Session session, String caseId, Long projectId) throws HibernateException{
		// Link rows between defects and the test case with the given case id in the project.
		Query query = session.createQuery("select drt from com.tcs.stest.alm.entity.defect.DefectToReqTcase drt left outer join drt.testcase tc where tc.caseId=:caseId and tc.project.id=:projectId");
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		return query.list();
	}
	public static List<DefectToReqTcase> findLinkedDefectsByReqId(Session session, String reqId, Long projectId) throws HibernateException{
		// Link rows between defects and the requirement with the given requirement id in the
		// project.
		Query query = session.createQuery("select drt from com.tcs.stest.alm.entity.defect.DefectToReqTcase drt left outer join drt.requirement r where r.reqId=:reqId and r.project.id = :projectId");
		query.setParameter("reqId", reqId);
		query.setParameter("projectId", projectId);
		return query.list();
	}

	
	/**
	 * For TCase
	 * @param session
	 * @param caseId
	 * @param projectId
	 * @param userPk
	 * @return
	 * @throws HibernateException
	 */
	public static List getLinkedDefectsByCaseIdToExport(Session session, String caseId,Long projectId, Long userPk) throws HibernateException {
		// Defect ids linked directly to the test case; drafts appear only when created by :userPk.
		StringBuffer queryStr = new StringBuffer("select distinct d.defectId from com.tcs.stest.alm.entity.defect.Defect d " );
		queryStr.append(" left outer join d.defectToReqTcase linkedDef ");
		queryStr.append(" left outer join d.createdBy createdBy ");
		queryStr.append(" left outer join linkedDef.testcase linkTcase "); 
		queryStr.append(" where d.project.id =:projectId and (d.draftFlag='N' or (d.draftFlag='Y' and createdBy.id= :userPk )) ");
		queryStr.append(" and (linkTcase.caseId = :caseId and linkTcase.project.id=:projectId  ) ");

		Query query = session.createQuery(queryStr.toString());
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		query.setParameter("userPk", userPk);
		return query.list();
	}
	
	/**
	 * To get list of distinct defectId and caseId pairs against set of caseIds
	 * @param session
	 * @param caseIdSet
	 * @param projectId
	 * @param userPk
	 * @return
	 * @throws HibernateException
	 */
	public static List getLinkedDefectsByCaseIdSetToExport(Session session, HashSet caseIdSet, Long projectId, Long userPk) throws HibernateException {
		// Distinct (defect id, case id) pairs for many test cases at once, with the same draft
		// rule.
		StringBuffer queryStr = new StringBuffer("select distinct d.defectId, linkTcase.caseId from com.tcs.stest.alm.entity.defect.Defect d " );
		queryStr.append(" left outer join d.defectToReqTcase linkedDef ");
		queryStr.append(" left outer join d.createdBy createdBy ");
		queryStr.append(" left outer join linkedDef.testcase linkTcase "); 
		queryStr.append(" where d.project.id =:projectId and (d.draftFlag='N' or (d.draftFlag='Y' and createdBy.id= :userPk ))");
		queryStr.append(" and (linkTcase.caseId in (:caseIdSet) and linkTcase.project.id=:projectId) ");
		
		Query query = session.createQuery(queryStr.toString());
		query.setParameterList("caseIdSet", caseIdSet);
		query.setParameter("projectId", projectId);
		query.setParameter("userPk", userPk);
		
		return query.list();
	}
	
	public static List getLinkedDefectsByReqIdToExport(Session session, String reqId,Long projectId, Long userPk) throws HibernateException {
		// Defect ids linked directly to the requirement, with the same draft rule.
		StringBuffer queryStr = new StringBuffer("select distinct d.defectId from com.tcs.stest.alm.entity.defect.Defect d ");
		queryStr.append("  left outer join d.defectToReqTcase linkedDef ");
		queryStr.append(" left outer join d.createdBy createdBy ");
		queryStr.append("  left outer join linkedDef.requirement requirement ");
		queryStr.append(" where d.project.id =:projectId and (d.draftFlag='N' or (d.draftFlag='Y' and createdBy.id= :userPk ))");
		queryStr.append(" and ( requirement.reqId = :reqId and requirement.project.id = :projectId)");
		Query query = session.createQuery(queryStr.toString());
		query.setParameter("reqId", reqId);
		query.setParameter("projectId", projectId);
		query.setParameter("userPk", userPk);
		return query.list();
	}
	
	/**
	 * To get list of not distinct reqIds and defectIds of linked defects against requirement
	 * @param session
	 * @param reqPkList
	 * @param projectId
	 * @param userPk
	 * @return
	 * @throws HibernateException
	 */
	public static List getLinkedDefectsByReqIdToExport(Session session, Collection reqPkList,Long projectId, Long userPk) throws HibernateException {
		// Distinct (requirement id, defect id) pairs for many requirements, found by primary key.
		StringBuffer queryStr = new StringBuffer("select distinct requirement.reqId, d.defectId from com.tcs.stest.alm.entity.defect.Defect d ");
		queryStr.append("  left outer join d.defectToReqTcase linkedDef ");
		queryStr.append(" left outer join d.createdBy createdBy ");
		queryStr.append("  left outer join linkedDef.requirement requirement ");
		queryStr.append(" where d.project.id =:projectId and (d.draftFlag='N' or (d.draftFlag='Y' and createdBy.id= :userPk )) ");
		queryStr.append(" and ( requirement.id in (:reqPkList) )");
		Query query = session.createQuery(queryStr.toString());
		query.setParameterList("reqPkList", reqPkList);
		query.setParameter("projectId", projectId);
		query.setParameter("userPk", userPk);
		return query.list();
	}
	
	/**********BL linked defects*************/
	public static List getLinkedDefectsToExportBLTests(Session session, Long projectId, Long blCasePk) throws HibernateException { 
		// Non-draft defect ids linked to one business-logic test case.
		StringBuffer queryStr = new StringBuffer("select distinct d.defectId from com.tcs.stest.alm.entity.defect.Defect d ");
		queryStr.append(" left outer join d.blDefectToReqTcase linkedDef ");
		queryStr.append(" left outer join linkedDef.blTestcase linkTcase ");
		queryStr.append(" where d.project.id =:projectId and d.draftFlag='N' and (linkTcase.id = :blCasePk ) ");
		
		Query query = session.createQuery(queryStr.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("blCasePk", blCasePk);
		return query.list();
	}
	
	/**
	 * To get list of not distinct test case pks and defectIds of linked defects against BL Test cases
	 * @param session
	 * @param projectId
	 * @param blCasePkSet
	 * @return
	 * @throws HibernateException
	 */
	public static List getLinkedDefectsByBLCasePkSetToExport(Session session, Long projectId, HashSet blCasePkSet) throws HibernateException {
		// Distinct (defect id, case pk) pairs for many business-logic test cases.
		StringBuffer queryStr = new StringBuffer(" select distinct d.defectId, linkTcase.id from com.tcs.stest.alm.entity.defect.Defect d ");
		queryStr.append("left outer join d.blDefectToReqTcase linkedDef ");
		queryStr.append("left outer join linkedDef.blTestcase linkTcase ");
		queryStr.append("where d.project.id =:projectId and d.draftFlag='N' and (linkTcase.id in (:blCasePkSet) ) ");
		
		Query query = session.createQuery(queryStr.toString());
		query.setParameter("projectId", projectId);
		query.setParameterList("blCasePkSet", blCasePkSet);
		return query.list();
	}
	
	public static List getLinkedDefectsToExportBLReqs(Session session, Long projectId, Long blReqPk) throws HibernateException {
		// Non-draft defect ids linked to one business-logic requirement.
		StringBuffer queryStr = new StringBuffer("select distinct d.defectId from com.tcs.stest.alm.entity.defect.Defect d ");
		queryStr.append(" left outer join d.blDefectToReqTcase linkedDef ");
		queryStr.append(" left outer join linkedDef.blRequirement requirement ");
		queryStr.append(" where d.project.id =:projectId and d.draftFlag='N' and (requirement.id = :blReqPk ) ");
		
		Query query = session.createQuery(queryStr.toString());
		query.setParameter("blReqPk", blReqPk);
		query.setParameter("projectId", projectId);
		return query.list();
	}	
	
	public static Long getFoundInReleaseIdOfDefect(Session session, Long defectPk){
		// Returns the id of the defect's found-in phase, not a release id, or null when the defect
		// has none or does not exist.
		Long phaseId = null;
		Query query = session.createQuery("select p.id from com.tcs.stest.alm.entity.defect.Defect d left outer join d.foundInPhase p where d.id = :defectId");
		query.setParameter("defectId", defectPk);
		if(query.uniqueResult()!=null){
			phaseId =  (Long)query.uniqueResult();
		}
		return phaseId;
	}
	public static Long getFixedInReleaseIdOfDefect(Session session, Long defectPk){
		// Returns the id of the phase of the defect's fixed-in build, or null when there is none.
		Long phaseId = null;
		Query query = session.createQuery("select p.id from com.tcs.stest.alm.entity.defect.Defect d left outer join d.fixedInBuild b left outer join b.phase p where d.id = :defectId");
		query.setParameter("defectId", defectPk);
		if(query.uniqueResult()!=null){
			phaseId =  (Long)query.uniqueResult();
		}
		return phaseId;
	}
	
	/**
	 * @param session
	 * @param projectId
	 * @param queryVO
	 * @param keyword
	 * @return Collection
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static Collection getUnfixedDefectsForProject(Session session, 
		Long projectId, ALMQueryVO queryVO, String keyword) throws HibernateException, Exception {
		// Unresolved defects (status flag2 equals Y) whose status belongs to the project or to no
		// project, and whose target release is absent or in the baselined state type B.
		StringBuffer queryStr = new StringBuffer("select distinct d from com.tcs.stest.alm.entity.defect.Defect d " +
				"left outer join d.customFields dc WITH dc.project.id = :projectId " +
				"left outer join d.fixedInBuild fib left outer join fib.phase fip ");
		queryStr.append(" left outer join d.foundInBuild fb left outer join d.foundInPhase fp " +
				"left outer join d.fixedBy fau " +
				"left outer join d.verifiedBy vau  left outer join d.createdBy cau " +
				"left outer join d.lastUpdatedBy mau ");
		queryStr.append(" left outer join d.status s " +
				"left outer join d.priority p left outer join d.severity se " +
				"left outer join d.currentOwner co " +
				"left outer join d.transactionStep ts " +
				"left outer join d.lastCommentedBy cbau " +
				"left outer join d.crossedSlaEscLevel left outer join fp.pathMap pm  ");
		queryStr.append(" where d.project.id = :projectId and s.flag2 = :unresolvedFlag and( "
			+"s.project.id = :projectId or s.project.id is null )and ");
		queryStr.append(" (d.targetRelease is null or d.targetRelease.id IN "); 
		queryStr.append(" (select r.id from com.tcs.stest.alm.entity.rplan.Release r where ");
		queryStr.append(" r.status.stateType = :releaseStatusStr and r.project.id = :projectId ))");
		// The keyword matches case-insensitively anywhere in summary, defect id or description.
		if( keyword != null ){
			queryStr.append(" and ( ");
			queryStr.append(" lower(d.summary) like '%' || lower(:keyword)||'%' ");
			queryStr.append(" OR (lower (d.defectId) like '%'||lower(:keyword)||'%') ");
			queryStr.append(" OR (lower(d.description) like '%'||lower(:keyword)||'%' )) ");
		}
		Query query = null;
		try {
			query = getQuery(session, queryStr, queryVO, false, false,null, false);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}
		query.setParameter("projectId", projectId);
		query.setParameter("releaseStatusStr", "B");
		query.setParameter("unresolvedFlag",Character.valueOf('Y'));
		if( keyword != null ){	
			query.setParameter("keyword", keyword);
		}
		LOGGER.debug(query.getQueryString());
		return query.list();
	}
	
	/**
	 * @param session
	 * @param projectId
	 * @param queryVO
	 * @param keyword
	 * @return Long
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static Long getUnfixedDefectsCountForProject(Session session, 
		Long projectId, ALMQueryVO queryVO, String keyword) throws HibernateException, Exception {
		// Count counterpart of getUnfixedDefectsForProject, run without paging.
		StringBuffer queryStr = new StringBuffer("select count(distinct d) from com.tcs.stest.alm.entity.defect.Defect d " +
				"left outer join d.customFields dc WITH dc.project.id = :projectId left outer join d.fixedInBuild fib left outer join fib.phase fip ");
		queryStr.append(" left outer join d.foundInBuild fb left outer join d.foundInPhase fp " +
				"left outer join d.fixedBy fau " +
				"left outer join d.verifiedBy vau  left outer join d.createdBy cau " +
				"left outer join d.lastUpdatedBy mau ");
		queryStr.append(" left outer join d.status s " +
				"left outer join d.priority p left outer join d.severity se " +
				"left outer join d.currentOwner co " +
				"left outer join d.transactionStep ts " +
				"left outer join d.lastCommentedBy cbau " +
				"left outer join d.crossedSlaEscLevel left outer join fp.pathMap pm  ");
		queryStr.append(" where d.project.id = :projectId and s.flag2 = :unresolvedFlag and "
			+"s.project.id = :projectId and ");
		queryStr.append(" (d.targetRelease is null or d.targetRelease.id IN "); 
		queryStr.append(" (select r.id from com.tcs.stest.alm.entity.rplan.Release r where ");
		queryStr.append(" r.status.stateType = :releaseStatusStr and r.project.id = :projectId )) ");
		if( keyword != null ){
			queryStr.append(" and ( ");
			queryStr.append(" lower(d.summary) like '%' || lower(:keyword)||'%' ");
			queryStr.append(" OR (lower (d.defectId) like '%'||lower(:keyword)||'%') ");
			queryStr.append(" OR (lower(d.description) like '%'||lower(:keyword)||'%' )) ");
		}
		Query query = null;
		try {
			query = getQuery(session, queryStr, queryVO, true,true,null, false);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}
		query.setParameter("projectId", projectId);
		query.setParameter("releaseStatusStr", "B");
		query.setParameter("unresolvedFlag",Character.valueOf('Y'));
		if( keyword != null ){	
			query.setParameter("keyword", keyword);
		}
		LOGGER.debug(query.getQueryString());
		return new Long(query.uniqueResult().toString());
	}
	
	/**
	 * @param session
	 * @param projectId
	 * @param releaseId
	 * @param queryVO
	 * @return Long
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static Long getUnfixedDefectsCountForRelease(Session session, 
			Long projectId, Long releaseId, ALMQueryVO queryVO) throws HibernateException, Exception {
		// Counts defects of the project that appear in BuildToReqMap rows of the release.
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(" select count( distinct d) from com.tcs.stest.alm.entity.defect.Defect d " +
				"left outer join d.customFields dc WITH dc.project.id = :projectId left outer join d.fixedInBuild fib left outer join fib.phase fip ");
		queryBuffer.append(" left outer join d.foundInBuild fb left outer join d.foundInPhase fp " +
				"left outer join d.fixedBy fau " +
				"left outer join d.verifiedBy vau  left outer join d.createdBy cau " +
				"left outer join d.lastUpdatedBy mau");
		queryBuffer.append(" left outer join d.status s " +
				"left outer join d.priority p left outer join d.severity se " +
				"left outer join d.currentOwner co " +
				"left outer join d.transactionStep ts " +
				"left outer join d.lastCommentedBy cbau " +
				"left outer join d.crossedSlaEscLevel left outer join fp.pathMap pm ");
		queryBuffer.append("where d.project.id = :projectId and d.id IN "); 
		queryBuffer.append(" (select b.defect.id from com.tcs.stest.alm.entity.rplan.BuildToReqMap b where b.release.id = :releaseId )");
		Query query = null;
		LOGGER.debug("Query" + queryBuffer);
		try {
			query = getQuery(session, queryBuffer, queryVO, true, true,null, false);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}
		query.setParameter("projectId", projectId);
		query.setParameter("releaseId", releaseId);
		return new Long(query.uniqueResult().toString());
	}
	
	/**
	 * @param session
	 * @param projectId
	 * @param releaseId
	 * @param queryVO
	 * @return Collection
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static Collection getUnfixedDefectsForRelease(Session session, 
			Long projectId, Long releaseId, ALMQueryVO queryVO) throws HibernateException, Exception {
		// Lists the same defects as getUnfixedDefectsCountForRelease, filtered, ordered and paged
		// by the VO.
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(" select distinct d from com.tcs.stest.alm.entity.defect.Defect d " +
				"left outer join d.customFields dc WITH dc.project.id = :projectId " +
				" left outer join d.fixedInBuild fib left outer join fib.phase fip ");
		queryBuffer.append(" left outer join d.foundInBuild fb left outer join d.foundInPhase fp " +
				"left outer join d.fixedBy fau " +
				"left outer join d.verifiedBy vau  left outer join d.createdBy cau " +
				"left outer join d.lastUpdatedBy mau");
		queryBuffer.append(" left outer join d.status s " +
				"left outer join d.priority p left outer join d.severity se " +
				"left outer join d.currentOwner co " +
				"left outer join d.transactionStep ts " +
				"left outer join d.lastCommentedBy cbau " +
				"left outer join d.crossedSlaEscLevel left outer join fp.pathMap pm ");
		queryBuffer.append("where d.project.id = :projectId and d.id IN "); 
		queryBuffer.append(" (select b.defect.id from com.tcs.stest.alm.entity.rplan.BuildToReqMap b where b.release.id = :releaseId )");
		Query query = null;
		LOGGER.debug("Query" + queryBuffer);
		try {
			query = getQuery(session, queryBuffer, queryVO, false, false, null, false);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}
		query.setParameter("projectId", projectId);
		query.setParameter("releaseId", releaseId);
        LOGGER.debug("query: " + query);
		return query.list();
	}
	
	/**
	 * This method returns list of all defect manageable phases by user
	 * under given projectId
	 * @param session
	 * @param projectId
	 * @param userPK
	 * @param roleIdCsv
	 * @param groupIdCsv
	 * @param isDefectAdmin
	 * @return ArrayList<Long> defectManageableReleaseIdList
	 * @throws HibernateException
	 * @throws Exception
	 */
	@Deprecated
	public static ArrayList<Long> getDefectManageablePhaseIdList(Session session, 
			Long projectId, Long userPK, String roleIdCsv,
			String groupIdCsv, boolean isDefectAdmin) throws HibernateException, Exception{
		
		// Despite its name, returns release ids from proc_get_all_defect_manageable_releases,
		// limited to releases at the deepest hierarchy level, that is the release_hierarchy row
		// with the highest sequence for the project. Empty CSVs become null first.
		StringBuffer queryBuffer = new StringBuffer();
		// Root path passed to the function, e.g. projectId 42 gives PL42.
		String parentPath = "PL" + projectId;
		//if string is empty convert it to null
		roleIdCsv=(("").equals(roleIdCsv)?null:roleIdCsv);
		groupIdCsv=(("").equals(groupIdCsv)?null:groupIdCsv);
		if(roleIdCsv!=null){
			StestUtilities.convertToLong(roleIdCsv);
		}
		if(groupIdCsv!=null){
			StestUtilities.convertToLong(groupIdCsv);
		}
		LOGGER.debug(":@projectId : "+projectId+" :@userPK : "+userPK+" :@roleIdCsv : "+roleIdCsv+" :@groupIdCsv : "+groupIdCsv+" :@parentPath : "+parentPath+" :@isDefectAdmin : "+isDefectAdmin);
		queryBuffer.append("select defectManageableRelease.id as defectManageableReleaseId ");
		queryBuffer.append("from proc_get_all_defect_manageable_releases(:projectId, :userPK, ");
		queryBuffer.append(":parentPath, :roleIdCsv, :groupIdCsv, :isDefectAdmin) ");
		queryBuffer.append("as defectManageableRelease(id bigint, name character varying, ");
		queryBuffer.append("project_fk bigint, status_fk bigint, path_map_fk bigint, ");
		queryBuffer.append("description character varying, end_date timestamp without time zone, ");
		queryBuffer.append("start_date timestamp without time zone, release_fk bigint, ");
		queryBuffer.append("version_no character varying, \"sequence\" integer, ");
		queryBuffer.append("release_hierarchy_fk bigint, created_by_fk bigint, ");
		queryBuffer.append("created_on timestamp without time zone, last_modified_by_fk bigint, ");
		queryBuffer.append("last_modified_on timestamp without time zone, is_archive boolean, path character varying) ");
		queryBuffer.append("where defectManageableRelease.release_hierarchy_fk = ");
		queryBuffer.append("(select rh.id from release_hierarchy rh where rh.project_fk = :projectId and ");
		queryBuffer.append("rh.sequence = (select max(sequence) from release_hierarchy where project_fk = :projectId)) ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId",projectId);
		query.setParameter("userPK",userPK);
		query.setParameter("parentPath",parentPath);
		// a missing csv is passed as the text 'null'
		query.setParameter("roleIdCsv",String.valueOf(roleIdCsv));
		query.setParameter("groupIdCsv",String.valueOf(groupIdCsv));
		query.setParameter("isDefectAdmin",isDefectAdmin);
		List releaseIdsList = query.list();
		ArrayList<Long> defectManageablePhaseIdList = new ArrayList<Long>();
		// Each id goes through toString into a Long, whatever numeric type the driver returns.
		if(releaseIdsList!=null && !releaseIdsList.isEmpty()){
			for(int i=0; i<releaseIdsList.size(); i++){
				defectManageablePhaseIdList.add(new Long(releaseIdsList.get(i).toString()));
			}
		}
		return defectManageablePhaseIdList;
	}
	

	
	/**
	 * Method identifies list of phases that are defect manageable for a given user/project
	 * 
	 * @param session
	 * @param projectId
	 * @param userPk
	 * @param roleIdCsv
	 * @param groupIdCsv
	 * @param isDefectAdmin
	 * @param isTeamWorkspace
	 * @param teamId
	 * @param isBacklogModuleAvailable
	 * @return ArrayList<Long>
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static ArrayList<Long> getDefectManageablePhaseIdList(Session session, Long projectId, Long userPk, String roleIdCsv, String groupIdCsv,
																 boolean isDefectAdmin, boolean isTeamWorkspace,
																 Long teamId, boolean isBacklogModuleAvailable) throws HibernateException, Exception {
		// Asks getDefectManageablePhases for ids only, skipping baselined phases, with no release
		// or found-in phase filter, and turns each row into a Long.
		List phaseIdList = getDefectManageablePhases(session, projectId, userPk, roleIdCsv, groupIdCsv,
													 isDefectAdmin, isTeamWorkspace, teamId, isBacklogModuleAvailable, true, true, null, null);
		LOGGER.debug(":@phaseIdList : "+new JSONSerializer().deepSerialize(phaseIdList));
		ArrayList<Long> defectManageablePhaseIdList = new ArrayList<Long>(phaseIdList.size());
		if(phaseIdList != null && !phaseIdList.isEmpty()) {
			for(int i = 0; i < phaseIdList.size(); i++) {
				defectManageablePhaseIdList.add(new Long(phaseIdList.get(i).toString()));
			}
		}
		return defectManageablePhaseIdList;
	}
	
	/**
	 * getDefectManageablePhases() method
	 * 
	 * @param session
	 * @param projectId
	 * @param userPk
	 * @param roleIdCsv
	 * @param groupIdCsv
	 * @param isDefectAdmin
	 * @param isTeamWorkspace
	 * @param teamId
	 * @param isBacklogModuleAvailable
	 * @param skipBaselinedPhases
	 * @param releaseId
	 * @param foundInPhaseId
	 * @return List
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static List getDefectManageablePhases(Session session, Long projectId, Long userPk, String roleIdCsv, String groupIdCsv,
												 boolean isDefectAdmin, boolean isTeamWorkspace,
												 Long teamId, boolean isBacklogModuleAvailable, boolean skipBaselinedPhases, Long releaseId,
												 Long foundInPhaseId) throws HibernateException, Exception {
		// Same lookup returning full rows (phaseId, phase, releaseId, sequence) instead of bare
		// ids.
		return getDefectManageablePhases(session, projectId, userPk, roleIdCsv, groupIdCsv, isDefectAdmin, isTeamWorkspace, teamId, isBacklogModuleAvailable, 
										 false, skipBaselinedPhases, releaseId, foundInPhaseId);
	}
	
	/**
	 * getDefectManageablePhases()
	 * 
	 * @param session 
	 * @param projectId
	 * @param userPk
	 * @param roleIdCsv
	 * @param groupIdCsv
	 * @param isDefectAdmin
	 * @param isTeamWorkspace
	 * @param teamId
	 * @param isBacklogModuleAvailable
	 * @param idsAlone
	 * @param skipBaselinedPhases
	 * @param releaseId
	 * @param foundInPhaseId
	 * @return List
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static List getDefectManageablePhases(Session session, Long projectId, Long userPk, String roleIdCsv, String groupIdCsv,
			 boolean isDefectAdmin, boolean isTeamWorkspace, Long teamId, boolean isBacklogModuleAvailable, boolean idsAlone, 
			 boolean skipBaselinedPhases, Long releaseId, Long foundInPhaseId) throws HibernateException, Exception {

		// Selects from proc_get_all_defect_manageable_phases. Blank role and group CSVs become
		// null and are then written into the SQL between quotes, so a missing CSV reaches the
		// function as the text null.
		StringBuffer queryBuffer = new StringBuffer();
		
		roleIdCsv = roleIdCsv == null || roleIdCsv.trim().isEmpty() ? null : roleIdCsv;
		groupIdCsv = groupIdCsv == null || groupIdCsv.trim().isEmpty() ? null : groupIdCsv;
		if(roleIdCsv != null) {
			StestUtilities.convertToLong(roleIdCsv);
		}
		if(groupIdCsv != null) {
			StestUtilities.convertToLong(groupIdCsv);
		}
		
		LOGGER.debug(":@projectId : "+projectId+" :@userPk : "+userPk+" :@roleIdCsv : "+roleIdCsv+" :@groupIdCsv : "+groupIdCsv+" :@isDefectAdmin : "+isDefectAdmin
			+" :@isTeamWorkspace : "+isTeamWorkspace+" :@teamId : "+teamId+" :@isBacklogModuleAvailable : "+isBacklogModuleAvailable+" :@idsAlone : "+idsAlone+
			" :@skipBaselinedPhases : "+skipBaselinedPhases+" :@releaseId : "+releaseId+" :@foundInPhaseId : "+foundInPhaseId);
		
		String projections = null;
		
		queryBuffer.append("SELECT ");
		// idsAlone returns bare ids; otherwise rows are (phaseId, phase, releaseId, sequence).
		if(idsAlone) {
			queryBuffer.append("p.id AS phaseId ");
		} else {
			projections = "p.id AS phaseId, p.name AS phase, p.release_fk AS releaseId, p.sequence AS sequence ";
			queryBuffer.append(projections);
		}
		queryBuffer.append("FROM proc_get_all_defect_manageable_phases(:projectId, :userPk, ");
		queryBuffer.append("'"+roleIdCsv+"', '"+groupIdCsv+"', :isDefectAdmin, :isTeamWorkspace, :teamId, :isAgileModel) AS p( ");
		queryBuffer.append("id BIGINT, sequence INTEGER, path_map_fk BIGINT, last_modified_on TIMESTAMP WITHOUT TIME ZONE, created_on TIMESTAMP WITHOUT TIME ZONE, ");
		queryBuffer.append("name CHARACTER VARYING, actual_start_date TIMESTAMP WITHOUT TIME ZONE, actual_end_date TIMESTAMP WITHOUT TIME ZONE, description CHARACTER VARYING, ");
		queryBuffer.append("planned_start_date TIMESTAMP WITHOUT TIME ZONE, planned_end_date TIMESTAMP WITHOUT TIME ZONE, is_notified BOOLEAN, last_modified_by_fk BIGINT, ");
		queryBuffer.append("ended_by_fk BIGINT, started_by_fk BIGINT, created_by_fk BIGINT, sdlc_phase_fk BIGINT, release_fk BIGINT, status_fk BIGINT, delete_flag BOOLEAN, ");
		queryBuffer.append("customfields_fk BIGINT) ");
		
		// Keeps phases whose status state type is null or differs from :baselineStateType, bound
		// to B.
		if(skipBaselinedPhases) {
			queryBuffer.append("JOIN domain_values dv ON dv.id = p.status_fk AND (dv.state_type IS NULL OR dv.state_type <> :baselineStateType) ");
		}
		
		queryBuffer.append("WHERE p.delete_flag IS NOT TRUE ");
		
		// Limits the phases to one release when given.
		if(releaseId != null) {
			queryBuffer.append("AND p.release_fk = :releaseId ");
		}
		
		// Adds the given phase by id even when the function does not list it, without the delete
		// or baseline tests; UNION drops it when already present. Skipped for idsAlone, where
		// projections is null.
		if(!idsAlone && foundInPhaseId != null) {
			queryBuffer.append("UNION ");
			queryBuffer.append("SELECT ");
			queryBuffer.append(projections);
			queryBuffer.append("FROM phase p WHERE p.id = :foundInPhaseId ");
		}
		
		// ORDER BY applies to the whole union, so the added phase is sorted in by sequence.
		if(!idsAlone) {
			queryBuffer.append("ORDER BY sequence ");
		}
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("userPk", userPk);
		query.setParameter("isDefectAdmin", Boolean.valueOf(isDefectAdmin));
		query.setParameter("isTeamWorkspace", Boolean.valueOf(isTeamWorkspace));
		query.setParameter("teamId", teamId, StandardBasicTypes.LONG);
		query.setParameter("isAgileModel", Boolean.valueOf(isBacklogModuleAvailable));
		
		if(skipBaselinedPhases) {
			query.setParameter("baselineStateType", "B");
		}
		
		if(releaseId != null) {
			query.setParameter("releaseId", releaseId);
		}
		
		if(foundInPhaseId != null) {
			query.setParameter("foundInPhaseId", foundInPhaseId);
		}
		
		return query.list();
	}
	
	/**
	 * getDefectManageableReleases() method
	 * 
	 * @param session
	 * @param projectId
	 * @param userPk
	 * @param roleIdCsv
	 * @param groupIdCsv
	 * @param isDefectAdmin
	 * @param isTeamWorkspace
	 * @param teamId
	 * @param skipBaselinedReleases
	 * @param foundInReleaseId
	 * @return List
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static List getDefectManageableReleases(Session session, Long projectId, Long userPk, String roleIdCsv, String groupIdCsv,
			 									   boolean isDefectAdmin, boolean isTeamWorkspace, Long teamId, 
			 									   boolean skipBaselinedReleases, Long foundInReleaseId)
	throws HibernateException, Exception {
		// Release counterpart of getDefectManageablePhases: rows (releaseId, release, sequence)
		// ordered by sequence, with the same CSV handling, baseline skip and optional UNION of a
		// found-in release.
		StringBuffer queryBuffer = new StringBuffer();
		
		roleIdCsv = roleIdCsv == null || roleIdCsv.trim().isEmpty() ? null : roleIdCsv;
		groupIdCsv = groupIdCsv == null || groupIdCsv.trim().isEmpty() ? null : groupIdCsv;
		
		LOGGER.debug(":@projectId : "+projectId+" :@userPk : "+userPk+" :@roleIdCsv : "+roleIdCsv+" :@groupIdCsv : "+groupIdCsv
					 +" :@isDefectAdmin : "+isDefectAdmin+" :@isTeamWorkspace : "+isTeamWorkspace+" :@teamId : "+teamId
					 +" :@skipBaselinedReleases : "+skipBaselinedReleases+" :@foundInReleaseId : "+foundInReleaseId);
		
		if(roleIdCsv != null) {
			StestUtilities.convertToLong(roleIdCsv);
		}
		
		if(groupIdCsv != null) {
			StestUtilities.convertToLong(groupIdCsv);
		}
		
		queryBuffer.append("SELECT ");
		String projections = "r.id AS releaseId, r.name AS release, r.sequence AS sequence ";
		queryBuffer.append(projections);
		// Role and group CSVs are written between quotes, so null reaches the function as the text
		// null.
		queryBuffer.append("FROM proc_get_all_defect_manageable_releases(:projectId, :userPk, ");
		queryBuffer.append("'"+roleIdCsv+"', '"+groupIdCsv+"', :isDefectAdmin, :isTeamWorkspace, :teamId) AS r( ");
		queryBuffer.append("id BIGINT, name CHARACTER VARYING, project_fk BIGINT, status_fk BIGINT, path_map_fk BIGINT, description CHARACTER VARYING, ");
		queryBuffer.append("end_date TIMESTAMP WITHOUT TIME ZONE, start_date TIMESTAMP WITHOUT TIME ZONE, version_no CHARACTER VARYING, sequence INTEGER, ");
		queryBuffer.append("created_by_fk BIGINT, created_on TIMESTAMP WITHOUT TIME ZONE, last_modified_by_fk BIGINT, last_modified_on TIMESTAMP WITHOUT TIME ZONE, ");
		queryBuffer.append("is_archive BOOLEAN, delete_flag BOOLEAN, customfields_fk BIGINT) ");
		
		if(skipBaselinedReleases) {
			queryBuffer.append("JOIN domain_values dv ON dv.id = r.status_fk AND (dv.state_type IS NULL OR dv.state_type <> :baselineStateType) ");
		}
		
		queryBuffer.append("WHERE r.delete_flag IS NOT TRUE ");
		
		// Adds the given release even when the function does not list it; UNION drops the
		// duplicate.
		if(foundInReleaseId != null) {
			queryBuffer.append("UNION ");
			queryBuffer.append("SELECT ");
			queryBuffer.append(projections);
			queryBuffer.append("FROM release r WHERE r.id = :foundInReleaseId ");
		}
		
		queryBuffer.append("ORDER BY sequence ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("userPk", userPk);
		query.setParameter("isDefectAdmin", Boolean.valueOf(isDefectAdmin));
		query.setParameter("isTeamWorkspace", Boolean.valueOf(isTeamWorkspace));
		query.setParameter("teamId", teamId, StandardBasicTypes.LONG);
		
		if(skipBaselinedReleases) {
			query.setParameter("baselineStateType", "B");
		}
		
		if(foundInReleaseId != null) {
			query.setParameter("foundInReleaseId", foundInReleaseId);
		}
		
		return query.list();
	}
	
	/**
	 * getBuildsUnderDefectManageablePhases() method
	 * 
	 * @param session
	 * @param projectId
	 * @param userPk
	 * @param roleIdCsv
	 * @param groupIdCsv
	 * @param isDefectAdmin
	 * @param isTeamWorkspace
	 * @param teamId
	 * @param isBacklogModuleAvailable
	 * @return List
	 * @throws HibernateException
	 */
	public static List getBuildsUnderDefectManageablePhases(Session session, Long projectId, Long userPk, String roleIdCsv, String groupIdCsv,
															boolean isDefectAdmin, boolean isTeamWorkspace, Long teamId, 
															boolean isBacklogModuleAvailable) throws HibernateException {
		// Rows (build pk, build id, name, phase id) for builds whose phase the manageable-phase
		// function lists, ordered by the build's sequence_id.
		StringBuffer queryBuffer = new StringBuffer();
		
		roleIdCsv = roleIdCsv == null || roleIdCsv.trim().isEmpty() ? null : roleIdCsv;
		groupIdCsv = groupIdCsv == null || groupIdCsv.trim().isEmpty() ? null : groupIdCsv;
		if(roleIdCsv != null) {
			StestUtilities.convertToLong(roleIdCsv);
		}
		if(groupIdCsv != null) {
			StestUtilities.convertToLong(groupIdCsv);
		}
		
		LOGGER.debug(":@projectId : "+projectId+" :@userPk : "+userPk+" :@roleIdCsv : "+roleIdCsv+" :@groupIdCsv : "+groupIdCsv
					 +" :@isDefectAdmin : "+isDefectAdmin+" :@isTeamWorkspace : "+isTeamWorkspace+" :@teamId : "+teamId
					 +" :@isBacklogModuleAvailable : "+isBacklogModuleAvailable
		);
		
		queryBuffer.append("SELECT b.id AS buildPk, b.build_id AS buildId, ");
		queryBuffer.append("b.name AS buildName, b.phase_fk AS phaseId ");
		queryBuffer.append("FROM build b ");
		queryBuffer.append("JOIN (SELECT defectManageablePhase.id FROM proc_get_all_defect_manageable_phases(:projectId, :userPk, ");
		queryBuffer.append("  '"+roleIdCsv+"', '"+groupIdCsv+"', :isDefectAdmin, :isTeamWorkspace, :teamId, :isAgileModel) AS defectManageablePhase( ");
		queryBuffer.append("  id BIGINT, sequence INTEGER, path_map_fk BIGINT, last_modified_on TIMESTAMP WITHOUT TIME ZONE, created_on TIMESTAMP WITHOUT TIME ZONE, ");
		queryBuffer.append("  name CHARACTER VARYING, actual_start_date TIMESTAMP WITHOUT TIME ZONE, actual_end_date TIMESTAMP WITHOUT TIME ZONE, ");
		queryBuffer.append("  description CHARACTER VARYING, planned_start_date TIMESTAMP WITHOUT TIME ZONE, planned_end_date TIMESTAMP WITHOUT TIME ZONE, ");
		queryBuffer.append("  is_notified BOOLEAN, last_modified_by_fk BIGINT, ended_by_fk BIGINT, started_by_fk BIGINT, created_by_fk BIGINT, ");
		queryBuffer.append("  sdlc_phase_fk BIGINT, release_fk BIGINT, status_fk BIGINT, delete_flag BOOLEAN, customfields_fk BIGINT) ");
		queryBuffer.append(") AS phase ON phase.id = b.phase_fk ");
		queryBuffer.append("ORDER BY b.sequence_id ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("userPk", userPk);
		query.setParameter("isDefectAdmin", Boolean.valueOf(isDefectAdmin));
		query.setParameter("isTeamWorkspace", Boolean.valueOf(isTeamWorkspace));
		query.setParameter("teamId", teamId, StandardBasicTypes.LONG);
		query.setParameter("isAgileModel", Boolean.valueOf(isBacklogModuleAvailable));
		
		return query.list();
	}
	
	/**
	 * isDefectManageable() method
	 * 
	 * @param session
	 * @param projectId
	 * @param userPK
	 * @param roleIdCsv
	 * @param groupIdCsv
	 * @param phasePathMapId
	 * @param phasePath
	 * @return boolean
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static boolean isDefectManageable(Session session, Long projectId, 
											 Long userPK, String roleIdCsv, 
											 String groupIdCsv, Long phasePathMapId, String phasePath)
	throws HibernateException, Exception {
		// Asks proc_get_rbac_permissions about the phase secured object and returns its
		// can_manage_defects column; no row gives false.
		StringBuffer queryBuffer = new StringBuffer();
		// Looks up the id of the ENTITY_TYPE_PHASE secured object first; it is bound as text
		// below.
		Long phaseSecuredObjId = RbacFolderTreeHandler.getSecuredObjectId(session, "ENTITY_TYPE_PHASE");
		
		roleIdCsv = roleIdCsv == null || roleIdCsv.trim().isEmpty() ? null : roleIdCsv;
		groupIdCsv = groupIdCsv == null || groupIdCsv.trim().isEmpty() ? null: groupIdCsv;
		
		if(roleIdCsv != null) {
			StestUtilities.convertToLong(roleIdCsv);
		}
		if(groupIdCsv != null) {
			StestUtilities.convertToLong(groupIdCsv);
		}
		
		LOGGER.debug(":@projectId : "+projectId+" :@userPK : "+userPK+" :@roleIdCsv : "+roleIdCsv+" :@groupIdCsv : "+groupIdCsv
					 +" :@phaseSecuredObjId : "+phaseSecuredObjId+" :@phasePathMapId : "+phasePathMapId+" :@phasePath : "+phasePath);
		
		queryBuffer.append("SELECT can_manage_defects as canManageDefects from proc_get_rbac_permissions(:projectId, :userPK, ");
		queryBuffer.append("'"+roleIdCsv+"', '"+groupIdCsv+"', :phaseSecuredObjId, ");
		queryBuffer.append(":phasePathMapId, :phasePath) as (instance_id character varying, ");
		queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, ");
		queryBuffer.append("is_admin boolean, can_manage_defects boolean, instance_override boolean) ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("userPK", userPK);
		query.setParameter("phaseSecuredObjId", phaseSecuredObjId.toString());
		query.setParameter("phasePathMapId", phasePathMapId, StandardBasicTypes.LONG);
		query.setParameter("phasePath", phasePath, StandardBasicTypes.STRING);
		
		// new Boolean(text) is true only for the text true, ignoring case, so any other value
		// gives false.
		Object result = query.uniqueResult();
		Boolean canManageDefect = Boolean.FALSE;
		if(result != null) {
			canManageDefect = (new Boolean(result.toString())).booleanValue();
		}
		
		return canManageDefect.booleanValue();
	}
	
	/**
	 * filterUsersByManageOrUntaggedDefectPermission() method
	 * 
	 * @param session
	 * @param projectId
	 * @param userPkCsv
	 * @param phasePathMapId
	 * @param phasePath
	 * @return List
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static List filterUsersByManageOrUntaggedDefectPermission(Session session, Long projectId, String userPkCsv, Long phasePathMapId, String phasePath)
	throws HibernateException, Exception {
		// Returns the function's rows for the listed users. userPkCsv and phasePathMapId are
		// written into the SQL text, so a null phasePathMapId appears as the bare word null.
		StringBuffer queryBuffer = new StringBuffer();
		if(userPkCsv != null) {
			StestUtilities.convertToLong(userPkCsv);
		}
		
		LOGGER.debug(":@projectId : "+projectId+" :@userPkCsv : "+userPkCsv+" :@phasePathMapId : "+phasePathMapId+" :@phasePath : "+phasePath);
		
		queryBuffer.append("select * from proc_get_users_by_manage_or_untagged_defect_permission(:projectId, ");
		queryBuffer.append("'"+userPkCsv+"', "+phasePathMapId+", :phasePath) ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		// bound as text so that a null path is still passed as 'null'
		query.setParameter("phasePath", String.valueOf(phasePath));
		
		return query.list();
	}
	
	/**
	 * getDefectAdminAndUntaggedDefectsPermission() method
	 * 
	 * @param session
	 * @param projectId
	 * @param userPk
	 * @param roleIdCsv
	 * @param groupIdCsv
	 * @return List
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static List getDefectAdminAndUntaggedDefectsPermission(Session session, Long projectId, Long userPk, String roleIdCsv, String groupIdCsv)
	throws HibernateException, Exception {
		// Only the exact empty string becomes null here; strings of spaces are passed on
		// unchanged.
		roleIdCsv = "".equals(roleIdCsv)?null:roleIdCsv;
		groupIdCsv = "".equals(groupIdCsv)?null:groupIdCsv;
		StringBuffer queryBuffer = new StringBuffer();
		if(roleIdCsv != null) {
			StestUtilities.convertToLong(roleIdCsv);
		}
		
		if(groupIdCsv != null) {
			StestUtilities.convertToLong(groupIdCsv);
		}
		
		LOGGER.debug(":@projectId : "+projectId+" :@userPk : "+userPk+" :@roleIdCsv : "+roleIdCsv+" :@groupIdCsv : "+groupIdCsv);
		
		// Returns rows [is_admin, can_manage_defects] from the permission function.
		queryBuffer.append("select is_admin as processOwner, can_manage_defects as unataggedDefectsFlag ");
		queryBuffer.append("from proc_get_admin_and_untagged_defect_permission(:projectId, ");
		queryBuffer.append(":userPk, '"+roleIdCsv+"', '"+groupIdCsv+"') as result(is_admin boolean, can_manage_defects boolean) ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("userPk", userPk);
		
		return query.list();
	}
	
	/**
	 * getFixedDefectsForProjectByDefectIds() method
	 * 
	 * @param session
	 * @param projectId
	 * @param defectIds
	 * @return Collection
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static Collection getFixedDefectsForProjectByDefectIds(Session session, Long projectId, String defectIds) 
	throws HibernateException, Exception {
		// defectIds is placed verbatim inside in ( ) against lower(d.defectId), so it must be a
		// comma-separated list of quoted lower-case literals such as 'd-1','d-2'.
		if(defectIds != null) {
			StestUtilities.convertToLong(defectIds);
		}
		
		StringBuffer queryStr = new StringBuffer("select d from com.tcs.stest.alm.entity.defect.Defect d left outer join d.customFields dc WITH dc.project.id = :projectId left outer join d.fixedInBuild fib left outer join fib.phase fip ");
		queryStr.append(" left outer join d.foundInBuild fb left outer join d.foundInPhase fp left outer join d.fixedBy fau left outer join d.verifiedBy vau  left outer join d.createdBy cau  left outer join d.lastUpdatedBy mau ");
		queryStr.append(" left outer join d.status s left outer join d.priority p left outer join d.severity se  left outer join d.currentOwner co left outer join d.transactionStep ts left outer join fp.pathMap pm where d.project.id =:projectId ");
		// Same fixed-defect conditions as getFixedDefectsForProject, limited to the listed ids.
		queryStr.append(" and d.fixedOn is not null and d.fixedBy is not null and fib is null and d.draftFlag='N' and d.transactionStep is not null and lower(d.defectId) in ("+defectIds+")");
		
		Query query = session.createQuery(queryStr.toString());
		query.setParameter("projectId", projectId);
		return query.list();
	}
	
	/**
	 * getDetailsByDefectIds() method
	 * 
	 * @param session
	 * @param projectId
	 * @param userPk
	 * @param defectPkList
	 * @param isBacklogModuleAvailable
	 * @return List
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static List getDetailsByDefectIds(Session session, Long projectId, Long userPk, ArrayList<Long> defectPkList, boolean isBacklogModuleAvailable) throws HibernateException, Exception {
		// Returns null, not an empty list, for a null or empty id list, and runs no query then.
		if(defectPkList != null && !defectPkList.isEmpty()) {
			StringBuffer queryBuffer = new StringBuffer("SELECT ");
			queryBuffer.append("  d.id AS defectPk, wt.entry_time AS entryTime ");
			// Bookmark and attachment joins can repeat a defect's row; COUNT(...) > 0 still gives
			// one true or false per defect after GROUP BY.
			queryBuffer.append(", COUNT(bm.id) > 0 AS hasBookmarks ");
			queryBuffer.append(", COUNT(a.id) > 0 AS hasAttachments ");
			if(isBacklogModuleAvailable) {
				queryBuffer.append(", b.backlog_id AS defectStoryId, b.id AS defectStoryPk ");
			}
			queryBuffer.append(" FROM defect d ");
			// The business key is matched by defect id and the project id as text, giving the
			// pending workflow entry time.
			queryBuffer.append(" LEFT OUTER JOIN business_key bkey ON bkey.key1 = d.defect_id AND bkey.key4 = CAST(:projectId AS CHARACTER VARYING) ");
			queryBuffer.append(" LEFT OUTER JOIN workflow_transaction wt ON wt.business_key_fk = bkey.id AND wt.status = :workflowStatusPening ");
			queryBuffer.append(" LEFT OUTER JOIN bookmarks bm ON bm.entity_id = d.id AND bm.created_by_fk = :userPk ");
			queryBuffer.append(" LEFT OUTER JOIN base_attachment a ON a.entity_id = d.id AND (a.delete_flag IS NULL OR a.delete_flag <> :yesFlag)");
			if(isBacklogModuleAvailable) {
				queryBuffer.append(" LEFT OUTER JOIN backlog b ON b.defect_fk = d.id AND b.delete_flag <> :yesFlag ");
			}
			// Each defect is one group, widened by the backlog columns when those are selected.
			queryBuffer.append(" WHERE d.id IN (:defectPkList) ");
			queryBuffer.append(" GROUP BY d.id, wt.entry_time ");
			if(isBacklogModuleAvailable) {
				queryBuffer.append(", b.backlog_id, b.id ");
			}
			
			Query query = session.createSQLQuery(queryBuffer.toString());
			query.setParameter("projectId", projectId);
			query.setParameter("userPk", userPk);
			query.setParameter("workflowStatusPening", "P");
			query.setParameter("yesFlag", "Y");
			query.setParameterList("defectPkList", defectPkList);
			return query.list();
		} else {
			return null;
		}
	}
	

	
	/**
	 * API to fetch pending step entry time, bookmark and attachment flags and defect story id
	 * for the given list of selected defects.
	 * @param session
	 * @param projectId
	 * @param userPk
	 * @param defectIdList
	 * @return one row per defect
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static Collection getDetailsByDefectIds(Session session , Long projectId, Long userPk, final List<Long> defectIdList) throws HibernateException, Exception{
		
		
		// Rows (id, pending entry time, has bookmark, has attachments, story id) ordered by id,
		// using the defect_attachment and requirement tables instead of base_attachment and
		// backlog.
		LOGGER.debug("inside getdetailsbydefectids");
		
		StringBuffer queryStr = new StringBuffer("select d.id, wt.entry_time, ");
		queryStr.append(" case when count(bm.id) >0 then true else false end as hasBookmark,");
		queryStr.append(" case when count(dat.id) >0 then true else false end as hasAttachments,req.req_id as defectStoryId");
		LOGGER.debug("inside the method ");

		queryStr.append(" from defect d ");
		
		
		queryStr.append(" left outer join business_key bkey on bkey.key1 = defect_id and bkey.key4 =cast(:projectId AS varchar) ");
		queryStr.append(" left outer join workflow_transaction wt on wt.business_key_fk = bkey.id and wt.status = 'P' ");
		// Bookmarks count only when created by :userPk.
		queryStr.append(" left outer join bookmarks bm on entity_id = d.id and bm.created_by_fk = :userPk ");
		queryStr.append(" left outer join defect_attachment dat on dat.defect_fk = d.id ");
		queryStr.append("left outer join requirement req on req.defect_fk = d.id and req.delete_flag <> 'Y' ");


		
		LOGGER.debug("after defectfk the method ");
		
		queryStr.append(" where d.id in (:defectIdList) ");
		queryStr.append(" group by d.id, wt.entry_time , req.req_id ");
		queryStr.append(" order by d.id ");
		
		Query query=session.createSQLQuery(queryStr.toString());
		
		query.setParameter("projectId", projectId);
		query.setParameter("userPk", userPk);
		query.setParameterList("defectIdList", defectIdList);
		
		
		
		return query.list();
		
	}


/**
 * API to fetch labels details from given list of defect ids only.
 * @param session
 * @param defectIds
 * @param projectId
 * @return
 */

    public static List getLabelsForDefects(Session session, List<Long> defectIds, Long projectId) {
        // Rows (defect id, label) for the listed defects, both label and defect limited to the
        // project, ordered by defect id and then label ignoring case.
        StringBuffer queryStr = new StringBuffer("select d.id, l.label as labelName from label l ");
        queryStr.append("join entity2label el on el.label_fk = l.id and l.project_fk= :projectId ");
        queryStr.append("join entity e on e.id = el.entity_fk ");
        queryStr.append("join defect d on d.id = e.defect_fk and d.project_fk= :projectId ");
        queryStr.append("where d.id in (:defectIds) ");
        queryStr.append("order by d.id,lower(l.label) ");
        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameterList("defectIds", defectIds);
        query.setParameter("projectId", projectId);
        return query.list();

    }
	
	/**
	 * API to fetch details of specified defect along with details related to other feature.
	 * @param session
	 * @param defectPk
	 * @param userPk
	 * @param projectId
	 * @return
	 */
    public static Object getDefectDetails(Session session, Long defectPk, Long userPk, Long projectId) {
        // Returns one Object[] with the defect and related names in the order selected, or null
        // when no defect has that id. The bookmark and attachment flags come from correlated
        // subqueries, so no grouping is needed.
        LOGGER.debug("inside getDefectDetails@#@");
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("SELECT ");
        /**
         * Defect details
         */
        queryBuffer
                .append("  d.id AS defectPk, d.defect_id AS defectId, d.summary AS summary, d.description AS description, d.comments AS comments ");
        queryBuffer.append(", d.reopen_count AS reopenCount, d.draft_flag AS draftFlag, d.fixed_on AS fixedOn, d.verified_on AS verifiedOn ");
        queryBuffer.append(", d.created_on AS createdOn, d.last_updated_on AS lastUpdatedOn, d.last_commented_on AS lastCommentedOn ");
        queryBuffer.append(", d.last_comment AS lastComment, d.sla_remaining_time AS slaRemainingTime, d.route_flag AS routeFlag ");
        /**
         * Defect Status details
         */
        queryBuffer
                .append(", status.id AS statusId, status.domain_id AS statusDomainId, status.domain_value AS status ");
        queryBuffer.append(", status.color_code AS statusColorCode, status.state_type AS statusStateType, status.flag3 AS convertToDefectStoryFlag ");
        /**
         * Priority details
         */
        queryBuffer
                .append(", priority.id AS priorityId, priority.domain_id AS priorityDomainId, priority.domain_value AS priority, priority.color_code AS priorityColorCode ");
        /**
         * Severity Details
         */
        queryBuffer
                .append(", severity.id AS severityId, severity.domain_id AS severityDomainId, severity.domain_value AS severity, severity.color_code AS severityColorCode ");
        /**
         * team details
         */
        queryBuffer.append(", team.id AS teamId,  team.name AS teamName ");
        /**
         * Created By details
         */
        queryBuffer.append(", createdBy.id AS createdByPk, createdBy.user_id AS createdByUserId, createdBy.name AS createdByUserName ");
        /**
         * Last Updated By details
         */
        queryBuffer.append(", lastUpdatedBy.id AS lastUpdatedByPk, lastUpdatedBy.user_id AS lastUpdatedByUserId, lastUpdatedBy.name AS lastUpdatedByUserName ");
        /**
         * Last Commented By details
         */
        queryBuffer.append(", lastCommentedBy.id AS lastCommentedByPk, lastCommentedBy.user_id AS lastCommentedByUserId, lastCommentedBy.name AS lastCommentedByUserName ");
        /**
         * Fixed By details
         */
        queryBuffer
                .append(", fixedBy.id AS fixedByPk, fixedBy.user_id AS fixedByUserId, fixedBy.name AS fixedByUserName ");
        /**
         * Verified By details
         */
        queryBuffer
                .append(", verifiedBy.id AS verifiedByPk, verifiedBy.user_id AS verifiedByUserId, verifiedBy.name AS verifiedByUserName ");
        /**
         * Current Owner details
         */
        queryBuffer
                .append(", currentOwner.id AS currentOwnerPk, currentOwner.user_id AS currentOwnerId, currentOwner.name AS currentOwnerName ");
        /**
         * Found In Build details
         */
        queryBuffer
                .append(", foundInBuild.id AS foundInBuildId, foundInBuild.build_id AS foundInBuild, foundInBuild.name AS foundInBuildName ");
        /**
         * Found In Phase details
         */
        queryBuffer.append(", foundInPhase.id AS foundInPhaseId, foundInPhase.name AS foundInPhase ");
        /**
         * Found In Release details
         */
        queryBuffer.append(", foundInRelease.id AS foundInReleaseId, foundInRelease.name AS foundInRelease ");
        /**
         * Fixed In Build details
         */
        queryBuffer
                .append(", fixedInBuild.id AS fixedInBuildId, fixedInBuild.build_id AS fixedInBuild, fixedInBuild.name AS fixedInBuildName ");
        /**
         * Fixed In Phase details
         */
        queryBuffer.append(", fixedInPhase.id AS fixedInPhaseId, fixedInPhase.name AS fixedInPhase ");
        /**
         * Fixed In Release details
         */
        queryBuffer.append(", fixedInRelease.id AS fixedInReleaseId, fixedInRelease.name AS fixedInRelease ");
        /**
         * Target Release details
         */
        queryBuffer.append(", targetRelease.id AS targetReleaseId, targetRelease.name AS targetRelease ");
        /**
         * Transaction Step details
         */
        queryBuffer.append(", transactionStep.id AS transactionStepId, transactionStep.name AS transactionStep ");
        /**
         * Crossed SLA Escalation Level details
         */
        queryBuffer
                .append(", crossedSlaEscLevel.name AS crossedSlaEscLevelName, crossedSlaEscLevel.color_code AS crossedSlaEscLevelColor, crossedSlaEscLevel.level AS crossedSlaEscLevel ");
        /**
         * SLA Rule details
         */
        queryBuffer.append(", slaRule.rule_id AS slaRuleId ");
        /**
         * Next SLA Escalation Level details
         */
        queryBuffer.append(", nextSlaEscLevel.name AS nextSlaLevelName ");
        /**
         * Business Key details
         */
        queryBuffer.append(", businessKey.id AS businessKeyId ");
        /**
         * HasBookmark
         */
        queryBuffer
                .append(", (SELECT COUNT(bm.id) FROM bookmarks bm WHERE bm.entity_id = d.id AND bm.created_by_fk = :userPk) > 0 AS hasBookmarks ");
        /**
         * HasAttachments
         */
        queryBuffer
                .append(", (SELECT COUNT(attachment.id) FROM base_attachment attachment WHERE attachment.entity_id = d.id "
                        + "AND (attachment.delete_flag IS NULL OR attachment.delete_flag <> 'Y')) > 0 AS hasAttachments ");

        // Inner joins require status, priority, severity, team, creator and last updater on the
        // defect; the other relations may be empty.
        queryBuffer.append("FROM defect d ");
        queryBuffer.append("JOIN domain_values status ON status.id = d.status_fk ");
        queryBuffer.append("JOIN domain_values priority ON priority.id = d.priority_fk ");
        queryBuffer.append("JOIN domain_values severity ON severity.id = d.severity_fk ");
        queryBuffer.append("JOIN team team ON team.id = d.team_fk ");
        queryBuffer.append("JOIN app_user createdBy ON createdBy.id = d.created_by_fk ");
        queryBuffer.append("JOIN app_user lastUpdatedBy ON lastUpdatedBy.id = d.last_updated_by_fk ");
        queryBuffer.append("LEFT OUTER JOIN app_user lastCommentedBy ON lastCommentedBy.id = d.last_commented_by_fk ");
        queryBuffer.append("LEFT OUTER JOIN app_user fixedBy ON fixedBy.id = d.fixed_by_fk ");
        queryBuffer.append("LEFT OUTER JOIN app_user verifiedBy ON verifiedBy.id = d.verified_by_fk ");
        queryBuffer.append("LEFT OUTER JOIN app_user currentOwner ON currentOwner.id = d.current_owner_fk ");
        queryBuffer.append("LEFT OUTER JOIN build foundInBuild ON foundInBuild.id = d.found_in_build_fk ");
        queryBuffer.append("LEFT OUTER JOIN phase foundInPhase ON foundInPhase.id = d.found_in_phase_fk ");
        queryBuffer.append("LEFT OUTER JOIN release foundInRelease ON foundInRelease.id = foundInPhase.release_fk ");
        queryBuffer.append("LEFT OUTER JOIN build fixedInBuild ON fixedInBuild.id = d.fixed_in_build_fk ");
        queryBuffer.append("LEFT OUTER JOIN phase fixedInPhase ON fixedInPhase.id = fixedInBuild.phase_fk ");
        queryBuffer.append("LEFT OUTER JOIN release fixedInRelease ON fixedInRelease.id = fixedInPhase.release_fk ");
        queryBuffer.append("LEFT OUTER JOIN release targetRelease ON targetRelease.id = d.target_release_fk ");
        queryBuffer
                .append("LEFT OUTER JOIN transaction_step transactionStep ON transactionStep.id = d.transaction_step_fk ");
        queryBuffer
                .append("LEFT OUTER JOIN sla_escalation_levels crossedSlaEscLevel ON crossedSlaEscLevel.id = d.crossed_sla_esc_level_fk ");
        queryBuffer.append("LEFT OUTER JOIN sla_rule slaRule ON slaRule.id = crossedSlaEscLevel.sla_rule_fk ");
        queryBuffer
                .append("LEFT OUTER JOIN sla_escalation_levels nextSlaEscLevel ON  nextSlaEscLevel.id = d.next_sla_esc_level_fk ");
        // The business key is matched by defect id and project id as text.
        queryBuffer
                .append("LEFT OUTER JOIN business_key businessKey ON businessKey.key1 = d.defect_id AND businessKey.key4 ="
                        + " cast(:projectId AS CHARACTER VARYING) ");
        queryBuffer.append("WHERE d.id = :defectPk ");

        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("defectPk", defectPk);
        query.setParameter("userPk", userPk);
        query.setParameter("projectId", projectId);
        return query.uniqueResult();
    }
	
	/**
	 * API to get the most recently linked StepExecId by DefectPk
	 * @param session
	 * @param defectPk
	 * @return stepExecId
	 * @throws HibernateException
	 */
    public static Long getStepExecIdForDefect(Session session, Long defectPk) throws HibernateException {

        // The step execution most recently linked to the defect, by linked_on, or null when there
        // is none.
        Query query = session
                .createSQLQuery("SELECT step_execution_fk FROM DEFECT2STEP_EXECUTION WHERE defect_fk = :defectPk ORDER "
                        + "BY linked_on DESC LIMIT 1");

        query.setParameter("defectPk", defectPk);
        Object stepExecutionId = query.uniqueResult();
        if (stepExecutionId != null)
            return new Long(stepExecutionId.toString());
        else
            return null;
    }
	
	/**
	 * API to fetch defect details along with its pending step entry time for a given defectId List.
	 * @param session
	 * @param defectIdList
	 * @param projectId
	 * @return
	 * @throws HibernateException
	 */
    public static List getPendingStepEntryTimeForDefects(Session session, ArrayList<Long> defectIdList, Long projectId)
            throws HibernateException {
        // Rows (defect id, pending entry time, story id) for the listed defects; defects without a
        // pending transaction or story get nulls.
        StringBuffer queryBuffer = new StringBuffer();

        queryBuffer.append("select d.id, wt.entry_time , req.req_id as defectStoryId ");
        queryBuffer.append("from defect d ");
        queryBuffer
                .append("left outer join business_key bkey on bkey.key1 = d.defect_id and bkey.key4 = cast(:projectId "
                        + "AS varchar) ");
        queryBuffer.append("left outer join workflow_transaction wt on wt.business_key_fk = bkey.id ");
        queryBuffer.append("and wt.status = :status ");
        queryBuffer.append("left outer join requirement req on req.defect_fk = d.id and req.delete_flag <> 'Y' ");

        queryBuffer.append("where d.id in (:defectIdList) ");

        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameterList("defectIdList", defectIdList);
        query.setParameter("status", "P");
        query.setParameter("projectId", projectId);
        return query.list();

    }
	
	/**
	 * API to fetch list of defects corresponding to a given defect Pk set.
	 * @param session
	 * @param defectIdSet
	 * @return
	 * @throws HibernateException
	 */
	public static List findByDefectIdSet(Session session, HashSet defectIdSet) throws HibernateException {
		
		// The set holds primary keys, matched against d.id.
		Query query = session.createQuery("select d from com.tcs.stest.alm.entity.defect.Defect d where d.id IN (:defectIdSet) ");
		query.setParameterList("defectIdSet", defectIdSet);
		return query.list();

	}
	
/**
 * API to fetch pending workflow transaction id for a given defect pk
 */
    public static Long getIsDefectUnderWorkflow(Session session, Long defectPk) throws HibernateException {
        // Id of the pending (P) workflow transaction for the defect, matched through its business
        // key, or null when the defect has none.
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select wt.id from defect def ");
        queryBuffer
                .append("join BUSINESS_KEY bk on bk.key1 = def.defect_id  and bk.key4 = cast(def.project_fk as character varying) ");
        queryBuffer.append("join WORKFLOW_TRANSACTION wt on wt.business_key_fk = bk.id ");
        queryBuffer.append("where wt.status = :pendingStatus AND def.id = :defectPk");
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("defectPk", defectPk);
        query.setParameter("pendingStatus", "P");
        Object workflowTransactionId = query.uniqueResult();
        if (workflowTransactionId != null)
            return new Long(workflowTransactionId.toString());
        else
            return null;
    }

/**
 * API to fetch defects which are in fixed or verified status by defect ids and project pk.
 * @param session
 * @param projectId
 * @param defectIds
 * @return
 * @throws HibernateException
 * @throws Exception
 */
    public static Collection getFixedDefectsForProjectByDefectIdsForBuild(Session session, Long projectId,
            String defectIds) throws HibernateException, Exception {
        // Defects with a FIXED or VERIFIED status domain id, non-draft and with a transaction
        // step, matched by lower-cased defect id.
        Query query = session
                .createQuery("from com.tcs.stest.alm.entity.defect.Defect d where d.project.id =:projectId and "
                        + "d.status.domainId in(:fixedDomainId,:verifiedDomainId) and d.draftFlag='N' and "
                        + "d.transactionStep is not null and lower(d.defectId) in (:defectIds) ");

        query.setParameter("projectId", projectId);
        // parseQuotedValues turns the quoted CSV into plain values bound as a list; since they
        // meet lower(d.defectId), they need to be lower-case. Example: 'd-1','d-2' binds [d-1,
        // d-2].
        query.setParameterList("defectIds", parseQuotedValues(defectIds));
        query.setParameter("fixedDomainId", "DEF_STATUS_FIXED");
        query.setParameter("verifiedDomainId", "DEF_STATUS_VERIFIED");
        return query.list();

    }

/**
 * API to fetch defect based on defect id, project id & team filter.
 */
    public static Defect findByDefIdAndProjectIsAndTeamId(Session session, String defId, ALMQueryVO queryVO,
            boolean isTeamTest, Long tcaseTeamId) throws HibernateException {

        // Case-insensitive defect id lookup within the project; a team workspace limits it to the
        // workspace team, otherwise isTeamTest limits it to the test case's team.
        StringBuffer queryBuffer = new StringBuffer();

        queryBuffer.append(" select d from  com.tcs.stest.alm.entity.defect.Defect d join d.project p ");
        queryBuffer.append(" where lower(d.defectId) = lower(:defId) " + " and p.id = :projectId");
        // The team workspace check comes first, so tcaseTeamId is ignored in a team workspace.
        if (queryVO.getIsTeamWorkspace()) {
            // Team Workspace
            queryBuffer.append(" and d.team.id = :teamId ");
        } else if (isTeamTest) {

            queryBuffer.append(" and d.team.id = :tcaseTeamId ");
        }

        final Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("defId", defId);
        query.setParameter("projectId", queryVO.getProjectId());
        if (queryVO.getIsTeamWorkspace()) {

            // Team Workspace
            query.setParameter("teamId", queryVO.getTeamId());
        } else if (isTeamTest) {

            query.setParameter("tcaseTeamId", tcaseTeamId);

        }
        return (Defect) query.uniqueResult();

    }

/**
 * API to get list of defects for the specified defect ids and project id for artifact linking
 */
	public static Collection getDefectsForArtifactLinking(Session session, Long projectId,
			String defectIds) throws HibernateException, Exception {
		// Non-draft defects with a transaction step, matched by lower-cased defect id from the
		// quoted CSV.
		LOGGER.debug("inside getDefectsForArtifactLinking");
		Query query=session.createQuery("from com.tcs.stest.alm.entity.defect.Defect d where d.project.id =:projectId and d.draftFlag='N' and " 
	                + "d.transactionStep is not null and lower(d.defectId) in (:defectIds) ");
	
		query.setParameter("projectId", projectId);
		query.setParameterList("defectIds", parseQuotedValues(defectIds));
		
			return query.list();
		
	}

/**
 * API to fetch the users to whom tasks of test cases linked to the given defect and project are assigned
 */

    public static List findAssignedTaskUserForLinkedTcase(Session session, Long defectId, Long projectId)
            throws HibernateException {
        // Rows (assigned user pk, task id, case id) for tasks of test cases linked to the defect.
        LOGGER.debug("inside findAssignedTasksForLinkedTcase");
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append(" select assignedTo.id, task.task_id, tcase.case_id from task task ");
        queryBuffer.append(" join set_to_case_map scm on task.set_to_case_map_fk = scm.id ");
        queryBuffer.append(" join test_case_version tcv on tcv.id = scm.test_case_version_fk ");
        queryBuffer.append(" join test_case tcase on tcase.id = tcv.test_case_fk ");
        queryBuffer.append(" join defect_to_req_tcase detToTcaseMap on detToTcaseMap.testcase_fk = tcase.id ");
        queryBuffer.append(" join defect def on def.id = detToTcaseMap.defect_fk ");
        queryBuffer.append(" join app_user assignedTo on assignedTo.id = task.assigned_to_fk ");
        queryBuffer.append(" join project proj on proj.id = def.project_fk ");

        queryBuffer.append(" where def.id = :defectId and def.project_fk = :projectId ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("defectId", defectId);
        query.setParameter("projectId", projectId);

        return query.list();
    }

/**
 * API to fetch list of test cases linked to specified defect & project.
 */
	public static List getLinkedTestCasesForDefect(Session session, Long defectId, Long projectId)
            throws HibernateException, Exception {
        // Rows (case id, team) for test cases linked to the defect that have a version in some
        // set.
        LOGGER.debug("inside getLinkedTestCasesForDefect" + defectId);
        StringBuffer queryBuffer = new StringBuffer();

        queryBuffer.append("select distinct(tcase.case_id), tcase.team_fk from test_case tcase  ");
        queryBuffer.append("left outer join defect_to_req_tcase defToTcase on defToTcase.testcase_fk = tcase.id ");
        queryBuffer.append("left outer join defect def on def.id = defToTcase.defect_fk ");
        queryBuffer.append("join test_case_version tcv on tcv.test_case_fk = tcase.id ");
        queryBuffer.append("join set_to_case_map scm on scm.test_case_version_fk = tcv.id ");
        queryBuffer.append("where def.id = :defectId and def.project_fk = :projectId ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("defectId", defectId);
        query.setParameter("projectId", projectId);

        return query.list();

    }

	/**
	 * Clears the link from defects to the given step execution.
	 */
	public static void deleteDefectForStepExec(final Session session,final Long stepExecId) throws HibernateException,SQLException {
    	
    	 // Deletes no defect: it only clears created_for_step_exec_fk on defects pointing to the
    	 // step execution, so they no longer reference it.
    	 LOGGER.debug("Starting of deleteDefectForStepExec");
    	 Query query = session.createSQLQuery("  UPDATE defect SET created_for_step_exec_fk = null where created_for_step_exec_fk = :stepExecId");
		 
    	 query.setParameter("stepExecId",stepExecId);
		  // executeUpdate writes straight to the database; Defect objects already loaded in the
		  // session keep their old reference.
		  query.executeUpdate();	   
}
	
    /**
     * API to fetch non-deleted defects created for the given step execution.
     */
    public static List findAllDefectsCreatedByStepExecution(Session session, Long stepExecId)
			throws HibernateException {
		// Defects created for the step execution whose delete flag equals the literal FALSE.
		Query query = session
				.createQuery("select defect from "
				        + "com.tcs.stest.alm.entity.defect.Defect defect "
						+ "where defect.createdForStepExec.id = :stepExecId and " + "defect.deleteFlag = 'FALSE' ");
		query.setParameter("stepExecId", stepExecId);
		return query.list();
	}

	/**
	 * Reads the values of a comma separated list of quoted literals.
	 */
	private static List<String> parseQuotedValues(String values) {
		// Reads values written as quoted literals. Characters outside quotes are ignored, a
		// doubled quote inside stands for one quote, and the next single quote ends the value.
		// Example: 'ab', 'c''d' gives [ab, c'd]; unquoted a,b gives an empty list; an unterminated
		// last value is dropped; null gives an empty list.
		List<String> result = new ArrayList<String>();
		if (values == null) {
			return result;
		}
		StringBuilder current = null;
		for (int i = 0; i < values.length(); i++) {
			char c = values.charAt(i);
			// Outside a value only an opening quote matters; commas and spaces are skipped.
			if (current == null) {
				if (c == '\'') {
					current = new StringBuilder();
				}
			} else if (c == '\'') {
				// Two quotes in a row inside a value add one quote and skip the second character.
				if (i + 1 < values.length() && values.charAt(i + 1) == '\'') {
					current.append(c);
					i++;
				} else {
					result.add(current.toString());
					current = null;
				}
			} else {
				current.append(c);
			}
		}
		return result;
	}

	
    
}
