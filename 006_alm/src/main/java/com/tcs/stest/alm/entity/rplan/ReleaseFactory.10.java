package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.alm.service.ReleaseServiceBeanImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class ReleaseFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseFactory.class.getName());
	public static final Map masterCustomReverseMap = new HashMap<>();

	public static List getAllArtifactGroupAndTestSuiteUnderRelease(Session session, boolean isAgileProfile, Long releaseId, List teamList) throws HibernateException{
		StringBuffer queryBuffer = new StringBuffer();
		if(!isAgileProfile){
			queryBuffer.append("SELECT ");
			queryBuffer.append("r.id AS releaseId, r.name AS release ");
			queryBuffer.append(", p.id AS phaseId, p.name AS phase ");
			queryBuffer.append(", a.id AS activityId, a.name AS activity");
			queryBuffer.append(", ag.id AS artifactGroupId, ag.name AS artifactGroup ");
			queryBuffer.append(", ts.id AS testSuiteId, ts.name AS testSuite ");
			queryBuffer.append(", CASE WHEN ag.team_fk IS NOT NULL THEN t.name ELSE te.name END AS teamName ");
			queryBuffer.append(", CASE WHEN ag.team_fk IS NOT NULL THEN ag.team_fk ELSE ts.team_fk END AS teamId ");
			queryBuffer.append("FROM release r ");
			queryBuffer.append("JOIN phase p ON p.release_fk = r.id  AND p.delete_flag IS NOT TRUE ");
			queryBuffer.append("JOIN activity a ON a.phase_fk = p.id AND a.delete_flag IS NOT TRUE ");
			queryBuffer.append("LEFT OUTER JOIN artifact_group ag ON ag.activity_fk = a.id AND ag.delete_flag IS NOT TRUE ");
			queryBuffer.append("LEFT OUTER JOIN test_set ts ON ts.activity_fk = a.id AND ts.delete_flag IS NOT TRUE ");
			queryBuffer.append("LEFT OUTER JOIN team t ON t.id = ag.team_fk ");
			queryBuffer.append("LEFT OUTER JOIN team te ON te.id = ts.team_fk ");
			queryBuffer.append("WHERE r.id = :releaseId ");
			queryBuffer.append("AND CASE WHEN ag.id IS NOT NULL THEN ag.team_fk IN (:teamList) ELSE ts.team_fk IN (:teamList) END ");
		} else {
			queryBuffer.append("SELECT ");
			queryBuffer.append("r.id AS releaseId, r.name AS releaseName, p.id as sprintId, p.name As sprintName, ");
			queryBuffer.append("b.id AS backlogId, b.backlog_id AS backlogDisplayId ");
			queryBuffer.append("FROM backlog b ");
			queryBuffer.append("LEFT OUTER JOIN release r ON r.id = b.release_fk ");
			queryBuffer.append("LEFT OUTER JOIN Phase p ON p.id = b.sprint_fk  ");
			queryBuffer.append("LEFT OUTER JOIN team2Release_phase t2rp ON t2rp.phase_fk = p.id ");
			queryBuffer.append("LEFT OUTER JOIN team2Release_phase t2r ON t2r.release_fk = r.id  ");
			queryBuffer.append("WHERE r.id = :releaseId AND p.delete_flag IS NOT TRUE ");
			queryBuffer.append("AND b.delete_flag <> :yesFlag AND b.team_fk IN (:teamList) ");
			queryBuffer.append("AND CASE WHEN b.sprint_fk IS NOT NULL THEN t2rp.team_fk IN (:teamList)  ELSE t2r.team_fk IN (:teamList) END  ");
		}
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("releaseId", releaseId);
		query.setParameterList("teamList", teamList);
		if(isAgileProfile){
			query.setParameter("yesFlag", "Y");
		}
		List list = query.list();
		return list;
	}

	
	public static Query getQuery(Session session, StringBuffer queryBuffer, ALMQueryVO queryVO, boolean isCountQuery, boolean skipLimit, String customFieldsQuery, boolean isDefectGridQuery, boolean fetchPhases) throws Exception {
		appendFilterAndSortClauses(queryBuffer, queryVO, isCountQuery, fetchPhases);
		LOGGER.debug("formed query: " + queryBuffer);  
		Query query = session.createSQLQuery(queryBuffer.toString());
		setQueryParametersORFilters(session, query, queryVO, isCountQuery);
		return query;
	}
	
	
	public static void appendFilterAndSortClauses(StringBuffer queryBuffer, ALMQueryVO queryVO, boolean isCountQuery, boolean fetchPhases) {
		if(queryVO != null) {
			ArrayList<Map> filterMapsList = new ArrayList();
			if(queryVO.getFilterMap()!=null && !queryVO.getFilterMap().isEmpty()){
				filterMapsList.add(queryVO.getFilterMap());
			} else {
				filterMapsList = queryVO.getFilterMapsList();
			}
			if(filterMapsList!=null){
				Iterator<Map> itr = filterMapsList.iterator();
				Map filterBy;
				int filterSegmentNo = 0;
				while(itr.hasNext()){
					filterBy = itr.next();
					if(filterBy != null && !filterBy.isEmpty()){
						if(filterSegmentNo == 0){
							queryBuffer.append(" and ((");
						} else{
							queryBuffer.append(" or (");
						}
					}
					appendFilterByClause(queryBuffer, filterBy, masterCustomReverseMap, filterSegmentNo);
					filterSegmentNo ++;
					if(filterBy != null && !filterBy.isEmpty()){
						if(filterSegmentNo == filterMapsList.size()){
							queryBuffer.append(" ))");
						} else{
							queryBuffer.append(" )");
						}
					}
				}
			}
			//for count query sortBy,direction,startIndex,pageSize is not set/used
			if(!isCountQuery){
				String sortBy  = queryVO.getSortBy();
				String direction = queryVO.getDirection();
				LOGGER.debug("sortBy 3: " + sortBy);
				LOGGER.debug("direction 3: " + direction);
				appendSortByClause(queryBuffer, sortBy, direction, fetchPhases);
			}
		}
	}
	
	
	public static StringBuffer appendFilterByClause(StringBuffer queryBuffer, Map filterBy, Map customfieldMap, int filterSegmentNo) {
		Map columnToTypeMap = null;
		if(filterBy != null && !filterBy.isEmpty()){
			Iterator itr = filterBy.keySet().iterator();
			String filterByProperty = null;
			String filterType = null;
			Map innerMap = null;
			String[] filterValueArr = null;
			final String segmentORPrefix = "ExtOr_" + filterSegmentNo;
			String aliasName = null;
			String paramName = null;
			boolean isFirstCondition = true;
			while(itr.hasNext()){
				filterByProperty = (String)itr.next();
				aliasName = filterByProperty.substring(0, filterByProperty.indexOf("__") != -1 ? filterByProperty.indexOf("__") : filterByProperty.length());
				paramName = filterByProperty;
				innerMap = (Map)filterBy.get(filterByProperty);
				filterType = (String)innerMap.get("type");
				LOGGER.debug( "IN appendFilterByClause filterByProperty "  +filterByProperty);
				LOGGER.debug( "IN appendFilterByClause filterType" +filterType);
				
				
				LOGGER.debug("ALIAS NAME :"+ aliasName + "PARAM NAME :" +paramName); 

				if("list".equals(filterType)){
					LOGGER.debug( " type list");		
					String filterComparison = innerMap.get("comparison")!=null ? (String)innerMap.get("comparison") : null;
					LOGGER.debug( "filterComparison "  +filterComparison);
					LOGGER.debug( "filterValueArr" +innerMap.get("value"));
					filterValueArr = ((String[])innerMap.get("value"));
					int length = filterValueArr.length;
					for(int i = 0; i < length; i++){
						LOGGER.debug( " filterValueArr["+ i + "] = " + filterValueArr[i]);					
						if(i == 0){
							if(!isFirstCondition){
								queryBuffer.append(" and ");
							}
							queryBuffer.append(" ( ");
						}
						if(innerMap.get("multi") == null){
							if(filterValueArr[i].equals("isNull")){
								if("ne".equalsIgnoreCase(filterComparison)){
									queryBuffer.append(aliasName + " is not null");
								} else{
									queryBuffer.append(aliasName + " is null");
								}
							} else if("ne".equalsIgnoreCase(filterComparison)){
								queryBuffer.append("(" + aliasName + " <> '" +escapeSqlLiteral(filterValueArr[i])+"' OR " + aliasName + " IS NULL)");
							} else{
								queryBuffer.append(aliasName+" = '"+escapeSqlLiteral(filterValueArr[i])+"'");
							}
						} else{							
							if(filterValueArr[i].equals("isNull")){
								if("ne".equalsIgnoreCase(filterComparison)){
									queryBuffer.append(aliasName + " is not null");
								} else{
									queryBuffer.append(aliasName + " is null");
								}
							} else if("ne".equalsIgnoreCase(filterComparison)){
								queryBuffer.append("','||"+aliasName+"||',' not like '%,"+escapeSqlLiteral(filterValueArr[i])+",%'");
							} else {
								queryBuffer.append("','||"+aliasName+"||',' like '%,"+escapeSqlLiteral(filterValueArr[i])+",%'");
							}
						}
						if(i != length-1){
							if("ne".equalsIgnoreCase(filterComparison)){
								queryBuffer.append(" and ");
							} else{
								queryBuffer.append(" or ");
							}
						}
						if(i==length-1){
							queryBuffer.append(" ) ");
						}
					}
					isFirstCondition = false;
				} else if("date".equals(filterType)){
					LOGGER.debug( " type DATE");
					String filterComparison = (String)innerMap.get("comparison");
					String filterValue = null;					
					if("between".equalsIgnoreCase(filterComparison)){
						filterValueArr = (String[])innerMap.get("value");
					}else if("eq".equalsIgnoreCase(filterComparison)){
						filterValueArr = (String[])innerMap.get("value");
					}else{
						filterValue = (String)innerMap.get("value");
					}
					String operator = " = ";
					if("lt".equalsIgnoreCase(filterComparison)){
						operator = " < ";
					} else if("gt".equalsIgnoreCase(filterComparison)){
						operator = " > ";
					}
					
					if(customfieldMap.containsKey(aliasName)){
						if("between".equalsIgnoreCase(filterComparison)){
							if(filterValueArr!=null){
								if(!isFirstCondition){
									queryBuffer.append(" and ");
								}
								String afterTime = filterValueArr[0];
								String beforeTime = filterValueArr[1];
								queryBuffer.append(" (");
								queryBuffer.append(" to_date(").append(aliasName).append(",:dateFormat)").append(" >= ").append("  to_date('").append(escapeSqlLiteral(afterTime)).append("',:dateFormat)");
								queryBuffer.append(" and ");
								queryBuffer.append(" to_date(").append(aliasName).append(",:dateFormat)").append(" <= ").append("  to_date('").append(escapeSqlLiteral(beforeTime)).append("',:dateFormat)");
								queryBuffer.append(") ");
							} else {
								continue;
							}
						}else{
							if(!isFirstCondition){
								queryBuffer.append(" and ");
							}
							queryBuffer.append(" ").append(" to_date(").append(aliasName).append(",:dateFormat)").append(operator).append("  to_date('").append(escapeSqlLiteral(filterValue)).append("',:dateFormat)");
						}
						LOGGER.debug("Key had date filter");
					}else{
						if("eq".equalsIgnoreCase(filterComparison)){
							if(filterValueArr!=null){
								String startTime = filterValueArr[0];
								String endTime = filterValueArr[1];
								if(!isFirstCondition){
									queryBuffer.append(" and ");
								}
								queryBuffer.append(" (");
								queryBuffer.append(aliasName).append(" >= ").append("to_timestamp('"+escapeSqlLiteral(startTime)+"',:dateFormat)");
								queryBuffer.append(" and ");
								queryBuffer.append(aliasName).append(" <= ").append("to_timestamp('"+escapeSqlLiteral(endTime)+"',:dateFormat)");
								queryBuffer.append(") ");
							} else {
								continue;
							}
						}else if("between".equalsIgnoreCase(filterComparison)){
							if(filterValueArr!=null){
								if(!isFirstCondition){
									queryBuffer.append(" and ");
								}
								String afterTime = filterValueArr[0];
								String beforeTime = filterValueArr[1];
								queryBuffer.append(" (");
								queryBuffer.append(aliasName).append(" >= ").append("to_timestamp('"+escapeSqlLiteral(afterTime)+"',:dateFormat)");
								queryBuffer.append(" and ");
								queryBuffer.append(aliasName).append(" <= ").append("to_timestamp('"+escapeSqlLiteral(beforeTime)+"',:dateFormat)");
								queryBuffer.append(") ");
							} else {
								continue;
							}
						} else{
							if(!isFirstCondition){
								queryBuffer.append(" and ");
							}
							queryBuffer.append(aliasName).append(operator).append("to_date('").append(escapeSqlLiteral(filterValue)).append("',:dateFormat)");
						}
					}
					isFirstCondition = false;
				} else if("numeric".equals(filterType)){
					LOGGER.debug( " type NUMERIC");
					String filterComparison = (String)innerMap.get("comparison");
					String filterValue = null;					
					if("between".equalsIgnoreCase(filterComparison)){
						filterValueArr = (String[])innerMap.get("value");
					} else {
						filterValue = (String)innerMap.get("value");
					}
					String operator = " = ";
					if("lt".equalsIgnoreCase(filterComparison)){
						operator = " < ";
					} else if("gt".equalsIgnoreCase(filterComparison)){
						operator = " > ";
					} else if("le".equalsIgnoreCase(filterComparison)){
						operator = " <= ";
					} else if("ge".equalsIgnoreCase(filterComparison)){
						operator = " >= ";
					} else if("ne".equalsIgnoreCase(filterComparison)){
						operator = " != ";
					}
					if("between".equalsIgnoreCase(filterComparison)){
						if(filterValueArr!=null){
							if(!isFirstCondition){
								queryBuffer.append(" and ");
							}
							String afterVal = filterValueArr[0];
							String beforeVal = filterValueArr[1];
							queryBuffer.append(" CASE WHEN NULLIF( ");
							queryBuffer.append( filterByProperty).append(" , 'EMPTY') IS NOT NULL THEN (NULLIF(CAST ( ").append( filterByProperty).append("  AS decimal) , -1) >= CAST ( ").append( "'"+escapeSqlLiteral(afterVal)+"'");
							queryBuffer.append(" AS decimal) and NULLIF(CAST ( ").append(filterByProperty).append( " AS decimal) , -1) <= CAST (").append( "'"+escapeSqlLiteral(beforeVal)+"'").append(" AS decimal) ) END");
						} else {
							continue;
						}
					} else if ("isnull".equalsIgnoreCase(filterComparison)){
						if(!isFirstCondition){
							queryBuffer.append(" and ");
						}
						queryBuffer.append( filterByProperty).append(" is null ");
					} else{
						if(!isFirstCondition){
							queryBuffer.append(" and ");
						}
						LOGGER.debug( " filterValue here " + filterValue  );
						LOGGER.debug(" filterByProperty here  " + filterByProperty);
						queryBuffer.append("CASE WHEN NULLIF(").append( filterByProperty).append( ", 'EMPTY') IS NOT NULL THEN (" +
							"NULLIF(CAST (").append( filterByProperty).append(" AS decimal) , -1)").append( operator).append(" CAST (").append("'"+escapeSqlLiteral(filterValue)+ "'").append(" AS decimal) ) END");
					}
					isFirstCondition = false;
				} else{
					String queryParamName = segmentORPrefix+paramName;
					LOGGER.debug("queryParamName : " + queryParamName);
					String filterValue = (String)innerMap.get("value");
					String comparison = (String)innerMap.get("comparison");
					if(filterValue != null && !"".equals(filterValue)){
						if(!isFirstCondition){
							queryBuffer.append(" and ");
						}
						if(columnToTypeMap!=null){
							if(columnToTypeMap.get(aliasName)!=null && !columnToTypeMap.get(aliasName).toString().equals("") ){
								LOGGER.debug(" columnToTypeMap.get(filterByProperty s"  + columnToTypeMap.get(filterByProperty) );
								if(columnToTypeMap.get(aliasName).toString().equals("long")){
									LOGGER.debug("queryParamName enter here ");
									queryBuffer.append(aliasName+ "= :"+queryParamName );
									LOGGER.debug("queryParamName enter here "+queryBuffer.toString());
								}
							}else{
								queryBuffer.append(" lower(" + aliasName+") like lower(:"+queryParamName+") ");
							}
						}else{
							queryBuffer.append(" lower(" + aliasName+") like lower(:"+queryParamName+") ");
						}
						
						isFirstCondition = false;
					} else if(comparison != null && comparison.equals("eq")){
						if(!isFirstCondition){
							queryBuffer.append(" and ");
						}
						if(columnToTypeMap!=null){
							if(columnToTypeMap.get(aliasName)!=null && !columnToTypeMap.get(aliasName).toString().equals("") ){
								LOGGER.debug(" columnToTypeMap.get(filterByProperty s"  + columnToTypeMap.get(filterByProperty) );
								if(columnToTypeMap.get(aliasName).toString().equals("long")){
									queryBuffer.append(aliasName+ " is null");
								}
							}else{
								queryBuffer.append(" lower(" + aliasName+") is null");
							}
						}else{
							queryBuffer.append(" lower(" + aliasName+") is null");
						}
						isFirstCondition = false;
					}
				}
			}
		}
		return queryBuffer;
	} 
	
	
	
	public static void appendSortByClause(StringBuffer queryBuffer, String sortBy, String direction, boolean fetchPhases) {
		if(sortBy != null && !"".equals(sortBy)){
			queryBuffer.append(" order by "+sortBy);
			if(direction != null && !"".equals(direction)){
				queryBuffer.append(" "+direction);
			}
		} else if(fetchPhases){
			queryBuffer.append(" order by p.sequence ASC ");
		}else {
			queryBuffer.append(" order by r.name ASC ");
		}
	}
	
	
	public static void setQueryParametersORFilters(Session session, Query query, ALMQueryVO queryVO, boolean isCountQuery){
		if(queryVO != null){
			ArrayList<Map> filterMapsList = new ArrayList();
			Map columnToTypeMap = queryVO.getColumnToTypeMap(); 
			if(queryVO.getFilterMap()!=null && !queryVO.getFilterMap().isEmpty()){
				filterMapsList.add(queryVO.getFilterMap());
			} else {
				filterMapsList = queryVO.getFilterMapsList();
			}
			if(filterMapsList!=null){
				Iterator<Map> itrMapsList = filterMapsList.iterator();
				LOGGER.debug("setting query params; filterMapsList Size:" + filterMapsList.size());
				Map filterMap;
				int filterSegmentNo = 0;
				while(itrMapsList.hasNext()){
					filterMap = itrMapsList.next();
					final String segmentORPrefix = "ExtOr_" + filterSegmentNo;
					LOGGER.debug("setting query params; segmentORPrefix: " + segmentORPrefix);
					if(filterMap != null && !filterMap.isEmpty()){
						Iterator itr = filterMap.keySet().iterator();
						String filterByProperty = null, filterValueStr = null;
						Map innerMap = null;
						String filterType = null;
						String[] filterValueArr = null;
						while(itr.hasNext()){
							filterByProperty = (String)itr.next();
							innerMap = (Map)filterMap.get(filterByProperty);
							filterType = (String)innerMap.get("type");
							LOGGER.debug("FILTER BY PROPERTY: " + filterByProperty);
							LOGGER.debug(query.getQueryString());
							if("list".equals(filterType)){
							} else if("date".equals(filterType)){
								if(ReleaseServiceBeanImpl.filterTimestampFields.contains(filterByProperty)){
									String dateOrTimeFormat = DateTimeUtilities.SQL_TIMESTAMP_FORMAT;
									query.setParameter("dateFormat",dateOrTimeFormat);
								}else{
									query.setParameter("dateFormat",ALMApplicationProperties.DATE_FORMAT);
								}								
							} else if("numeric".equals(filterType)){
								//no query parameter to be set for numeric type filters
							} else{
								filterValueStr = (String)innerMap.get("value");
								final String filterParamName = segmentORPrefix + filterByProperty.trim();
								if(filterValueStr != null && !"".equals(filterValueStr)){
									String comparison =  (String)innerMap.get("comparison");
									if("eq".equals(comparison)){
										query.setParameter(filterParamName, filterValueStr);
									}else if("starts".equals(comparison)){
										query.setParameter(filterParamName, filterValueStr + "%");
									}else if("ends".equals(comparison)){
										query.setParameter(filterParamName, "%" + filterValueStr);
									}else{
										if(columnToTypeMap!=null){
											if(columnToTypeMap.get(filterByProperty)!=null && !columnToTypeMap.get(filterByProperty).toString().equals("") ){
												LOGGER.debug(" columnToTypeMap.get(filterByProperty s"  + columnToTypeMap.get(filterByProperty) );
												if(columnToTypeMap.get(filterByProperty).toString().equals("long")){
													query.setParameter(filterParamName, new Long(filterValueStr.toString().trim()));
												}
											}else{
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
					filterSegmentNo = filterSegmentNo+1;
				}
			}
			//for count query sortBy,direction,startIndex,pageSize is not set/used
			if(!isCountQuery && queryVO != null){
				if(queryVO.getStartIndex()!=null){
					int startIndex = queryVO.getStartIndex();
					query.setFirstResult(startIndex);
				}
				if(queryVO.getPageSize()!=null){
					int pageSize = queryVO.getPageSize();
					query.setMaxResults(pageSize);
				}
			}
			LOGGER.debug("final query " + query);
		}
	}
	
	
	// Doubles single quotes so a filter value cannot end the SQL string literal it is placed in
	private static String escapeSqlLiteral(String value){
		return value == null ? null : value.replace("'", "''");
	}
	
}
