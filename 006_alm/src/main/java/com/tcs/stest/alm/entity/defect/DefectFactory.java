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

public abstract class DefectFactory {
	private static final StestLogger LOGGER = StestLogger.getLogger(DefectFactory.class.getName());
	// maps the custom field keys "csf.key1".."csf.key100" to "Key1".."Key100"
	public static final Map masterCustomReverseMap = new HashMap();

	private Map customFieldConfigVOMap = null;

	private static void populateCustomKeyMap() {
		for (int i = 1; i <= 100; i++) {
			String key = "csf.key" + i;
			String value = "Key" + i;
			masterCustomReverseMap.put(key, value);
		}
	}

	static {
		populateCustomKeyMap();
	}

	// doubles single quotes so a value can be placed inside an SQL string literal
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	private static Query getSQLQuery(Session session, StringBuffer queryBuffer, StringBuffer groupByBuffer, ALMQueryVO queryVO, boolean isCountQuery)
			throws Exception {
		Query query = null;
		try {
			LOGGER.debug("queryBuffer check:" + queryBuffer);
			appendFilterAndSortClauses(queryBuffer, groupByBuffer, queryVO, isCountQuery);
			query = session.createSQLQuery(queryBuffer.toString());
			LOGGER.debug("query check:" + query);
			if (queryVO != null) {
				String filterValueStr = null;
				String[] filterValueArr = null;
				ArrayList<Map> filterMapsList = new ArrayList<>();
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
						String segmentORPrefix = "ExtOr_" + filterSegmentNo;
						if (filterBy != null && !filterBy.isEmpty()) {
							Iterator itr = filterBy.keySet().iterator();
							String filterByProperty = null;
							Map innerMap = null;
							String filterType = null;

							while (itr.hasNext()) {
								filterByProperty = (String) itr.next();
								innerMap = (Map) filterBy.get(filterByProperty);
								filterType = (String) innerMap.get("type");
								if ("list".equals(filterType) || "numeric".equals(filterType)) {
									// list and numeric values are written into the SQL text, no parameters to bind
								} else if ("date".equals(filterType)) {
									String dateOrTimeFormat = null;
									if (DefectServiceBeanImpl.filterTimestampFields.contains(filterByProperty)) {
										dateOrTimeFormat = DateTimeUtilities.SQL_TIMESTAMP_FORMAT;
									} else {
										dateOrTimeFormat = DateTimeUtilities.SQL_DATE_FORMAT;
									}
									query.setParameter("dateFormat", dateOrTimeFormat);
								} else {
									filterValueStr = (String) innerMap.get("value");

									LOGGER.debug("filterValueStr in factory: " + filterValueStr);
									String filterParamName = segmentORPrefix + filterByProperty.replace(".", "");
									LOGGER.debug("filterByProperty in factory: " + filterParamName);
									LOGGER.debug("filterByProperty in factory (is not null): " + (filterValueStr != null));
									LOGGER.debug("filterByProperty in factory (is not empty): " + !"".equals(filterValueStr));

									if (filterValueStr != null && !"".equals(filterValueStr) && !"isNull".equals(filterValueStr)) {
										String comparison = (String) innerMap.get("comparison");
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

	private static void appendFilterAndSortClauses(StringBuffer queryBuffer, StringBuffer groupByBuffer, ALMQueryVO queryVO,
			boolean isCountQuery) {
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
				while (itr.hasNext()) {
					filterBy = (Map) itr.next();
					if (filterBy != null && !filterBy.isEmpty()) {
						if (filterSegmentNo == 0) {
							queryBuffer.append(" and ((");
						} else {
							queryBuffer.append(" or (");
						}
					}

					appendFilterBySQLClause(queryBuffer, filterBy, queryVO.isFromTestExecution(), filterSegmentNo);
					filterSegmentNo = filterSegmentNo + 1;

					if (filterBy != null && !filterBy.isEmpty()) {
						if (filterSegmentNo == filterMapsList.size()) {
							queryBuffer.append(" ))");
						} else {
							queryBuffer.append(" )");
						}
					}
				}
			}

			if (groupByBuffer != null) {
				queryBuffer.append(groupByBuffer);
			}

			if (!isCountQuery) {
				appendSortBySQLClause(queryBuffer, queryVO.getSortBy());
			}
		}
	}

	private static void appendFilterBySQLClause(StringBuffer queryBuffer, Map filterBy, boolean fromTestExec, int filterSegmentNo) {
		if (filterBy != null && !filterBy.isEmpty()) {
			LOGGER.debug("IN appendFilterByClause " + filterBy);
			String filterByProperty = null;
			String filterType = null;
			String filterComparison = null;
			Map innerMap = null;
			String[] filterValueArr = null;
			String segmentORPrefix = "ExtOr_" + filterSegmentNo;
			Iterator itr = filterBy.keySet().iterator();
			boolean isFirstCondition = true;
			while (itr.hasNext()) {
				filterByProperty = (String) itr.next();
				LOGGER.debug("IN appendFilterByClause filterByProperty " + filterByProperty);
				innerMap = (Map) filterBy.get(filterByProperty);
				filterType = (String) innerMap.get("type");
				LOGGER.debug("IN appendFilterByClause filterType" + filterType);
				if ("list".equals(filterType)) {
					LOGGER.debug(" type LIST");
					filterComparison = (innerMap.get("comparison")) != null ? (String) innerMap.get("comparison") : null;
					LOGGER.debug(" type list");
					filterValueArr = (String[]) innerMap.get("value");
					int length = filterValueArr.length;
					for (int i = 0; i < length; i++) {
						LOGGER.debug(" filterValueArr[" + i + "] = " + filterValueArr[i]);
						if (i == 0) {
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							queryBuffer.append(" ( ");
						}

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
								queryBuffer.append("(" + filterByProperty + " <> '" + escapeSqlLiteral(filterValueArr[i]) + "' OR " + filterByProperty
										+ " IS NULL)");
							} else {
								queryBuffer.append(filterByProperty + " = '" + escapeSqlLiteral(filterValueArr[i]) + "'");
							}
						} else {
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
								queryBuffer.append("','||" + filterByProperty + "||',' not like '%," + escapeSqlLiteral(filterValueArr[i]) + ",%'");
							} else {
								queryBuffer.append("','||" + filterByProperty + "||',' like '%," + escapeSqlLiteral(filterValueArr[i]) + ",%'");
							}
						}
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
					String operator = " = ";
					if ("lt".equalsIgnoreCase(filterComparison)) {
						operator = " < ";
					} else if ("gt".equalsIgnoreCase(filterComparison)) {
						operator = " > ";
					}

					if (masterCustomReverseMap.containsKey(filterByProperty)) {
						if ("eq".equalsIgnoreCase(filterComparison) || "between".equalsIgnoreCase(filterComparison)) {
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
							queryBuffer.append("  to_date(").append(filterByProperty).append(",:dateFormat)").append(operator)
									.append("  to_date('").append(escapeSqlLiteral(filterValue)).append("',:dateFormat)");
						}
						LOGGER.debug("Key had date filter");
					} else if ("eq".equalsIgnoreCase(filterComparison)) {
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
						queryBuffer.append(filterByProperty).append(operator).append("to_timestamp('").append(escapeSqlLiteral(filterValue))
								.append("',:dateFormat)");
					}
					isFirstCondition = false;
				} else if ("numeric".equals(filterType)) {
					LOGGER.debug(" type NUMERIC");
					LOGGER.debug(" innerMap " + innerMap.entrySet());
					filterComparison = (String) innerMap.get("comparison");
					String filterValue = null;
					if ("between".equalsIgnoreCase(filterComparison)) {
						filterValueArr = (String[]) innerMap.get("value");
						LOGGER.debug(" filterValueArr " + filterValueArr);
					} else {
						filterValue = (String) innerMap.get("value");
						LOGGER.debug(" filterValue " + filterValue);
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

					if ("between".equalsIgnoreCase(filterComparison)) {
						if (filterValueArr == null) {
							continue;
						}
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						String afterVal = escapeSqlLiteral(filterValueArr[0]);
						String beforeVal = escapeSqlLiteral(filterValueArr[1]);
						queryBuffer.append(" CASE WHEN NULLIF( ");
						queryBuffer.append(filterByProperty).append(" , 'EMPTY') IS NOT NULL THEN (NULLIF(CAST ( ")
								.append(filterByProperty).append("  AS decimal) , -1) >= CAST ( ").append("'" + afterVal + "'");
						queryBuffer.append(" AS decimal) and NULLIF(CAST ( ").append(filterByProperty).append(" AS decimal) , -1) <= CAST (")
								.append("'" + beforeVal + "'").append(" AS decimal) ) END");

					} else if ("isnull".equalsIgnoreCase(filterComparison)) {
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						queryBuffer.append(filterByProperty).append(" is null ");
					} else {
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
						String filterValue = (String) innerMap.get("value");
						String comparison = (String) innerMap.get("comparison");
						LOGGER.debug("filterValue: " + filterValue);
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

	private static void appendSortBySQLClause(StringBuffer queryBuffer, String sortBy) {
		if (sortBy != null && !"".equals(sortBy)) {
			queryBuffer.append(" order by " + sortBy);
		} else {
			queryBuffer.append(" order by defect.last_updated_on desc");
		}
		LOGGER.debug(" queryBuffer_my" + queryBuffer);
	}
}
