package com.tcs.stest.alm.entity.defect;

import com.tcs.stest.alm.service.DefectServiceBeanImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class DefectFactory {

	public static final Map masterCustomReverseMap = new HashMap<>();

	private static final StestLogger LOGGER;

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
		Query query = null;
		try {
			LOGGER.debug("isCountQuery check:" + isCountQuery);
			LOGGER.debug("queryBuffer check:" + queryBuffer);
			// The HQL text must be complete before createQuery, and every named parameter bound
			// below must appear in it, so the filter loops here mirror appendFilterByClause branch
			// for branch.
			appendFilterAndSortClauses(queryBuffer, queryVO, customFieldsQuery,
					isCountQuery,isDefectGridQuery);
			query = session.createQuery(queryBuffer.toString());
			LOGGER.debug("query check:" + query);
			
			if (queryVO != null) {

				// A non-empty single filter map takes precedence over the list of maps; the same
				// choice is made in appendFilterAndSortClauses so text and bindings see the same
				// segments.
				ArrayList<Map> filterMapsList = new ArrayList<Map>();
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
						Map filterBy = (Map) itrMapsList.next();

						// Parameter names carry the segment number so the same property filtered
						// in two OR segments gets distinct names, e.g. "ExtOr_1frid_0";
						// appendFilterByClause builds the same names and both must stay in step.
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
								// Keys that are not dotted identifiers were skipped when the HQL
								// was built, so they must be skipped here too or a parameter with
								// no placeholder would be bound.
								if (!isPropertyPath(filterByProperty)) {
									continue;
								}
								innerMap = (Map) filterBy.get(filterByProperty);

								filterType = (String) innerMap.get("type");
								if ("list".equals(filterType)) {
									String[] listValues = (String[]) innerMap.get("value");
									String listParamName = segmentORPrefix
											+ filterByProperty.replace(".", "");
									for (int i = 0; i < listValues.length; i++) {
										String listValue = listValueParameter(
												filterByProperty,
												innerMap.get("multi") == null,
												listValues[i]);
										// A null result means the clause used "is null" or "is not
										// null" with no placeholder, so nothing is bound for that
										// index.
										if (listValue != null) {
											query.setString(listParamName + "_" + i,
													listValue);
										}
									}
									continue;
								} else if ("date".equals(filterType)) {

									String filterComparison = (String) innerMap
											.get("comparison");
									// Both format parameters may be set; "dateFormat" is then
									// overwritten below by the timestamp or date pattern chosen
									// per property.
									if ("eq".equalsIgnoreCase(filterComparison)) {

										query.setParameter("dateFormat",
												ALMApplicationProperties.DATE_FORMAT);
									} else {
										query.setParameter("timeStampFormat",
												ALMApplicationProperties.DATE_TIME_FORMAT);
									}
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
									// Must agree with appendFilterByClause: non-custom "eq" date
									// filters are emitted as a two-bound range, so they take _0
									// and _1 parameters instead of a single one.
									boolean rangeValue = "between".equalsIgnoreCase(filterComparison)
											|| (!masterCustomReverseMap.containsKey(filterByProperty)
													&& "eq".equalsIgnoreCase(filterComparison));
									if (rangeValue) {
										String[] rangeValues = (String[]) innerMap.get("value");
										// Both bounds are read by index, so a "between" or range
										// "eq" value must be an array of at least two elements.
										if (rangeValues != null) {
											query.setString(dateParamName + "_0", rangeValues[0]);
											query.setString(dateParamName + "_1", rangeValues[1]);
										}
									} else {
										query.setString(dateParamName,
												(String) innerMap.get("value"));
									}
									continue;
								}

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
								// Empty and "isNull" values produced an "is null" clause or no
								// clause at all, so no parameter exists to bind.
								if (filterValueStr != null
										&& !"".equals(filterValueStr)
										&& !"isNull".equals(filterValueStr)) {
									String comparison = (String) innerMap
											.get("comparison");
									// The generated clause is a like, so wildcards placed here
									// decide the match: "eq" exact, "starts" v%, "ends" %v,
									// anything else %v%.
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
				// Paging applies only to row queries; a count query must return its single
				// aggregate row.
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
					// These calls override the ones above; a missing start index defaults to 0 and
					// a missing page size to 20 rows.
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
			// The exception is logged and rethrown unchanged so the caller's transaction handling
			// still sees it.
			LOGGER.printStackTrace(e);
			throw e;
		}
		return query;
	}

	private static void appendGroupAndHavingClauses(StringBuffer queryBuffer,
			ALMQueryVO queryVO, final String customFieldsQuery,
			final boolean isCountQuery) {

		// The count query groups by project only; the HAVING clause carries the :projectId
		// parameter the caller must bind.
		if (isCountQuery) {
			queryBuffer.append(" GROUP BY d.project.id ");
			queryBuffer.append(" HAVING  d.project.id = :projectId ");

		} else {
			// Every non-aggregated select column must be listed here; the custom field columns and
			// the CASE expression below have to match the select list the caller built.
			queryBuffer
			.append(" GROUP BY d.project.id, d.id,d.defectId,d.summary,fau.userId,fau.name,d.fixedOn,vau.userId,vau.name,d.verifiedOn,cau.userId,cau.name,d.createdOn,mau.userId,mau.name,d.lastUpdatedOn,cbau.userId,cbau.name,d.lastCommentedOn,d.lastComment,se.id,se.domainId,se.domainValue,se.colorCode,se.stateType,p.id,p.domainId,p.domainValue,p.colorCode,p.stateType,s.id,s.domainId,s.domainValue,s.colorCode,s.stateType,d.description,d.comments,d.reopenCount,"
					+ "\tco.userId,co.name,d.draftFlag,ts.id,ts.name,fb.id,fb.buildId,fib.id,fib.buildId,fr.id,"
					+ "\tfr.name,fir.id,fir.name,sla.colorCode,sla.name,sla.level, slaRul.ruleId , pr.name,pir.name,pm.path,firpm.path, nextSlaLevel.name ");
			if (!"".equals(customFieldsQuery) && customFieldsQuery != null) {
				LOGGER.debug(" custome Field Names in Query  "
						+ customFieldsQuery);
				queryBuffer.append(customFieldsQuery);

			}

			// The test case link takes precedence; the requirement CASE is added only when no test
			// case id is set.
			if (queryVO.getTestCaseId() != null) {

				queryBuffer
				.append(", CASE WHEN linkTcase.id IS NOT NULL THEN linkedDef.id ELSE null END ");

			} else if (queryVO.getReqId() != null) {

				queryBuffer
				.append(", CASE WHEN requirement.id IS NOT NULL THEN linkedDef.id ELSE null END ");

			}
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
				while (itr.hasNext()) {

					Map filterBy = (Map) itr.next();
					if (filterBy != null && !filterBy.isEmpty()) {
						// Segments are ORed inside one outer group: the first opens " and ((",
						// later ones " or (", and the last closes with " ))". For two segments: "
						// and ((A) or (B) )".
						if (filterSegmentNo == 0) {
							queryBuffer.append(" and ((");
						} else {
							queryBuffer.append(" or (");
						}
					}

					appendFilterByClause(queryBuffer, filterBy,
							queryVO.isFromTestExecution(), filterSegmentNo);

					filterSegmentNo++;
					
					// filterSegmentNo has already been incremented, so it equals the list size
					// exactly on the last segment; an empty last map leaves the outer group
					// unclosed.
					if (filterBy != null && !filterBy.isEmpty()) {
						if (filterSegmentNo == filterMapsList.size()) {
							queryBuffer.append(" ))");
						} else {
							queryBuffer.append(" )");
						}
					}
				}
			}
			
			// GROUP BY and HAVING must come before ORDER BY, so sorting is appended last.
			if(isDefectGridQuery){
				appendGroupAndHavingClauses(queryBuffer, queryVO, customFieldsQuery,
						isCountQuery);
			}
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
		LOGGER.debug("IN appendFilterByClause " + filterBy);
		if (filterBy != null && !filterBy.isEmpty()) {
			String filterByProperty = null;
			String filterType = null;
			Map innerMap = null;
			String[] filterValueArr = null;

			String segmentORPrefix = "ExtOr_" + filterSegmentNo;
			// The passed flag is ignored; only a "fromTexec" key in the map sets it. The key is
			// removed from the caller's map so it is not treated as a filter property on later
			// passes, including the binding loop in getQuery.
			fromTestExec = false;
			if (filterBy.containsKey("fromTexec")) {
				fromTestExec = true;
				filterBy.remove("fromTexec");
			}

			Iterator itr = filterBy.keySet().iterator();
			// Conditions within one segment are joined by " and "; this flag prevents a leading "
			// and " on the first one.
			boolean isFirstCondition = true;
			while (itr.hasNext()) {
				filterByProperty = (String) itr.next();
				LOGGER.debug("IN appendFilterByClause filterByProperty "
						+ filterByProperty);
				if (!isPropertyPath(filterByProperty)) {
					continue;
				}

				innerMap = (Map) filterBy.get(filterByProperty);

				filterType = (String) innerMap.get("type");
				LOGGER.debug("IN appendFilterByClause filterType" + filterType);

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
						if (i == 0) {
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							queryBuffer.append(" ( ");
						}
						if (innerMap.get("multi") == null) {

							if (filterByProperty.equals("fr.id")
									|| filterByProperty.equals("fir.id")) {

								if (filterValueArr[i].equals("isNull"))
									queryBuffer.append(filterByProperty
											+ " is null");
								else {
									LOGGER.debug(" fromTestExec"
											+ fromTestExec);
									// For release ids a single value is matched on the path with
									// "%v%" wrapping, so sub-releases match too.
									queryBuffer.append(" pm.path like :"
											+ listParamName + "_" + i);
									// From test execution, rows with no value also pass each
									// alternative.
									if (fromTestExec) {
										LOGGER.debug(" in if");
										queryBuffer
												.append(" or pm.path is null");
									}
								}
							} else if (filterByProperty.equals("fp.id")
									|| filterByProperty.equals("fip.id")) {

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
								// Not-equal also keeps rows where the column is null, since "<>"
								// alone would drop them.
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
								queryBuffer.append("','||" + filterByProperty
										+ "||',' not like :" + listParamName + "_" + i);
							} else {
								queryBuffer.append("','||" + filterByProperty
										+ "||',' like :" + listParamName + "_" + i);
							}
						}
						// Values in a list are ORed for inclusion but ANDed for "ne", so the row
						// must differ from every value.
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
					LOGGER.debug(" type DATE");
					String filterComparison = (String) innerMap
							.get("comparison");
					String filterValue = null;
					{

						// Custom date fields are compared with to_date on both sides; other dates
						// are compared directly against to_timestamp bounds.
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

					String operator = " = ";
					String dateParamName = segmentORPrefix
							+ filterByProperty.replace(".", "");

					if ("lt".equalsIgnoreCase(filterComparison)) {
						operator = " < ";
					} else if ("gt".equalsIgnoreCase(filterComparison)) {
						operator = " > ";
					}

					if (masterCustomReverseMap.containsKey(filterByProperty)) {
						if ("between".equalsIgnoreCase(filterComparison)) {
							// A range filter without an array is dropped rather than producing a
							// clause with unbound placeholders.
							if (filterValueArr == null) {
								continue;
							}
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							queryBuffer.append(" (");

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
						// For a non-custom "eq" the date is matched as a range between _0 and _1,
						// so a whole day can be covered by its start and end.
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
							queryBuffer.append(filterByProperty)
							.append(operator).append("to_timestamp(:")
							.append(dateParamName)
							.append(",:dateFormat)");
						}
					}
					isFirstCondition = false;
				} else {

					String queryParamName = segmentORPrefix
							+ filterByProperty.replace(".", "");

					if (filterByProperty.equals("fr.id")) {// release
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						String filterValue = (String) innerMap.get("value");
						LOGGER.debug("filterValue for fr.id : " + filterValue);
						// An empty or "isNull" release value selects defects with no release
						// instead of skipping the filter.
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
						String filterValue = (String) innerMap.get("value");
						String comparison = (String) innerMap
								.get("comparison");
						LOGGER.debug("filterValue: " + filterValue);
						// An empty value with "eq" comparison selects nulls; with any other
						// comparison the filter adds nothing.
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
		if (sortBy != null && !"".equals(sortBy)) {

			// sortBy must contain a dot; without one parts[1] throws. Only the part after the
			// first dot is kept and always applied to alias d.
			String[] parts = sortBy.split("\\.");
			String part1 = parts[0];
			String part2 = parts[1];
			
			// Only a valid identifier is concatenated into the HQL; anything else falls back to
			// the default order.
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
	 * Accepts dotted identifiers like "d.summary" or "fr.id"; filter keys and sort parts are
	 * spliced into the HQL text, so anything else is rejected.
	 */
	private static boolean isPropertyPath(String property) {
		return property != null
				&& property.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
	}

	/**
	 * Returns the value to bind for one list entry, or null when the clause has no placeholder.
	 * Checks run in the same order as appendFilterByClause; "isNotNull" is tested after the id
	 * properties since those branches bind it as a value.
	 */
	private static String listValueParameter(String property, boolean single,
			String value) {
		if (value.equals("isNull")) {
			return null;
		}
		if (single && (property.equals("fr.id") || property.equals("fir.id"))) {
			return "%" + value + "%";
		}
		if (single && (property.equals("fp.id") || property.equals("fip.id")
				|| property.equals("fb.id") || property.equals("fib.id"))) {
			return value;
		}
		if (value.equals("isNotNull")) {
			return null;
		}
		// Multi values are wrapped as "%,v,%" to match one item of a comma-joined column.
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

}
