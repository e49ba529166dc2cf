package com.tcs.stest.alm.entity.backlog;
import com.tcs.stest.alm.service.BacklogServiceBeanImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class BacklogFactory
{
	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogFactory.class.getName());

	//build filter by clause from map
	public static StringBuffer appendFilterByClause(StringBuffer queryBuffer, Map filterBy, Map customfieldMap, int filterSegmentNo,boolean istreeQuery) {
		BacklogServiceBeanImpl backlogService = new BacklogServiceBeanImpl();
		Map columnToTypeMap = backlogService.BLOG_DB_COL_ALIAS_TO_TYPE_MAP;
		if (filterBy != null && !filterBy.isEmpty()) {
			LOGGER.debug("IN appendFilterByClause " + filterBy);
			Iterator itr = filterBy.keySet().iterator();
			String filterByProperty = null;
			String filterType = null;
			Map innerMap = null;
			String[] filterValueArr = null;
			String segmentORPrefix = "ExtOr_" + filterSegmentNo;
			String aliasName = null;
			String paramName = null;
			boolean isFirstCondition = true;
			while (itr.hasNext()) {
				filterByProperty = (String) itr.next();
				aliasName = filterByProperty.substring(0, filterByProperty.indexOf("__") != -1?filterByProperty.indexOf("__"):filterByProperty.length());
				paramName = filterByProperty;
				innerMap = (Map) filterBy.get(filterByProperty);
				filterType = (String)innerMap.get("type");
				LOGGER.debug("IN appendFilterByClause filterByProperty " + filterByProperty);
				LOGGER.debug("IN appendFilterByClause filterType"+filterType);
				LOGGER.debug("ALIAS NAME :"+aliasName+"PARAM NAME :"+paramName);
				//Handle list filter
				if ("list".equals(filterType)) {
					LOGGER.debug(" type list");
					LOGGER.debug("filterValueArr"+innerMap.get("value"));
					filterValueArr = (String[]) (String[]) innerMap.get("value");
					//get filter comparison
					String filterComparison = (innerMap.get("comparison") != null ?(String)innerMap.get("comparison"):null);
					LOGGER.debug("IN appendFilterByClause filterComparison"+filterComparison);
					int length = filterValueArr.length;
					for(int i = 0; i < length; i++)
					{
						LOGGER.debug(" filterValueArr["+i+"] = "+filterValueArr[i]);
						// append and if not first group
						if(i == 0){
							if(!isFirstCondition){
								queryBuffer.append(" and ");
							}
							queryBuffer.append(" ( ");
						}
						if(!(innerMap.get("multi") != null)){
							if(filterValueArr[i].equals("isNull")){
								if("ne".equalsIgnoreCase(filterComparison)){
									queryBuffer.append(aliasName+" is not null"); 
								}else{
									queryBuffer.append(aliasName+" is null"); 
								}
							}else if("ne".equalsIgnoreCase(filterComparison)){ 
								queryBuffer.append("("+aliasName+" <> '"+filterValueArr[i].replace("'", "''")+"' OR "+aliasName+" IS NULL)");
							}else{
								queryBuffer.append(aliasName+" = '"+filterValueArr[i].replace("'", "''")+"'");
							}
						}else{
							if(filterValueArr[i].equals("isNull")){
								if("ne".equalsIgnoreCase(filterComparison)){
									queryBuffer.append(aliasName+" is not null");
								}else{
									queryBuffer.append(aliasName+" is null");
								}
							}else if("ne".equalsIgnoreCase(filterComparison)){			
								queryBuffer.append("','||"+aliasName+"||',' not like '%,"+filterValueArr[i].replace("'", "''")+",%'"); 
							}else{
								queryBuffer.append("','||"+aliasName+"||',' like '%,"+filterValueArr[i].replace("'", "''")+",%'"); 
							}
						}
						if(i!=length - 1){
							if("ne".equalsIgnoreCase(filterComparison)){ 
								queryBuffer.append(" and ");
							}
							else{
								queryBuffer.append(" or ");
							}
						}
						if (i == length - 1) {
							queryBuffer.append(" ) ");
						}
					}
					isFirstCondition = false;
				}else if ("date".equals(filterType)) {
					LOGGER.debug(" type DATE");
					String filterComparison = (String)innerMap.get("comparison");
					String filterValue = null;
					if("eq".equalsIgnoreCase(filterComparison)){
						LOGGER.debug("innerMap.get(com.tcs.stest.alm.util.Constants.EXT_FILTER_VALUE_KEY) : " + innerMap.get("value"));
						filterValueArr = (String[])(String[])innerMap.get("value");
					}else if("between".equalsIgnoreCase(filterComparison)){
						filterValueArr = (String[])(String[])innerMap.get("value");
					}else{
						filterValue = (String)innerMap.get("value");
					}
					String operator = " = ";
					if("lt".equalsIgnoreCase(filterComparison)){
						operator = " < ";
					}else if("gt".equalsIgnoreCase(filterComparison)){
						operator = " > ";
					}
					if(customfieldMap.containsKey(aliasName))
					{
						if ("between".equalsIgnoreCase(filterComparison)||"eq".equalsIgnoreCase(filterComparison)) {
							if (filterValueArr == null) {
								continue;
							}
							// append and if not first group
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							String afterTime = filterValueArr[0];
							String beforeTime = filterValueArr[1];
							queryBuffer.append(" (");
							queryBuffer.append(" to_date(").append(aliasName).append(",:dateFormat)").append(" >= ").append("  to_date('"+String.valueOf(afterTime).replace("'", "''")+"',:dateFormat)");
							queryBuffer.append(" and ");
							queryBuffer.append(" to_date(").append(aliasName).append(",:dateFormat)").append(" <= ").append("  to_date('"+String.valueOf(beforeTime).replace("'", "''")+"',:dateFormat)");
							queryBuffer.append(") ");
						}else{
							// append and if not first group
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							queryBuffer.append("  to_date(").append(aliasName).append(",:dateFormat)").append(operator).append("  to_date('"+String.valueOf(filterValue).replace("'", "''")+"',:dateFormat)");
						}
						LOGGER.debug("Key had date filter");
					}
					else if("eq".equalsIgnoreCase(filterComparison)){
						if(filterValueArr == null){
							continue;
						}
						String  startTime = filterValueArr[0];
						String endTime = filterValueArr[1];
						// append and if not first group
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						queryBuffer.append(" (").append(filterByProperty).append(" >= ").append("to_timestamp('" + String.valueOf(startTime).replace("'", "''") + "',:dateFormat)");
						queryBuffer.append(" and ").append(filterByProperty).append(" <= ").append("to_timestamp('" + String.valueOf(endTime).replace("'", "''") + "',:dateFormat)");
						queryBuffer.append(")");
					}else if("between".equalsIgnoreCase(filterComparison)){
						if(filterValueArr == null){
							continue;
						}
						// append and if not first group
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						String afterTime = filterValueArr[0];
						String beforeTime = filterValueArr[1];
						queryBuffer.append(" (");
						queryBuffer.append(aliasName).append(" >= ").append("to_timestamp('" + String.valueOf(afterTime).replace("'", "''") + "',:dateFormat)");
						queryBuffer.append(" and ");
						queryBuffer.append(aliasName).append(" <= ").append("to_timestamp('" + String.valueOf(beforeTime).replace("'", "''") + "',:dateFormat)");
						queryBuffer.append(") ");
					}else{
						LOGGER.debug("aliasName : " + aliasName + " filterValue : " + filterValue);
						// append and if not first group
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						queryBuffer.append(aliasName).append(operator).append("to_date('" + String.valueOf(filterValue).replace("'", "''") + "',:dateFormat)");
					}
					isFirstCondition = false;
				}else if ("numeric".equals(filterType)) {
				LOGGER.debug(" type NUMERIC");
					String filterComparison = (String)innerMap.get("comparison");
					String filterValue = null;
					if("between".equalsIgnoreCase(filterComparison)){
					   filterValueArr = (String[])(String[])innerMap.get("value");
					}else{
					   filterValue = (String)innerMap.get("value");
					}
					String operator = " = ";
					if("lt".equalsIgnoreCase(filterComparison)){
						operator = " < ";
					}else if("gt".equalsIgnoreCase(filterComparison)){
						operator = " > ";
					}else if("le".equalsIgnoreCase(filterComparison)){
						operator = " <= ";
					}else if("ge".equalsIgnoreCase(filterComparison)){
						operator = " >= ";
					}else if("ne".equalsIgnoreCase(filterComparison)){
						operator = " != ";
					}
				if("between".equalsIgnoreCase(filterComparison)){
					if(filterValueArr == null){
						continue;
					}
					// append and if not first group
					if(!isFirstCondition){
						queryBuffer.append(" and ");
					}
					String afterVal = filterValueArr[0];
					String beforeVal = filterValueArr[1];
					queryBuffer.append(" CASE WHEN NULLIF( ").append(filterByProperty).append(" , 'EMPTY') IS NOT NULL THEN (NULLIF(CAST ( ").append(filterByProperty).append("  AS decimal) , -1) >= CAST ( ").append("'" + String.valueOf(afterVal).replace("'", "''") + "'");
					queryBuffer.append(" AS decimal) and NULLIF(CAST ( ").append(filterByProperty).append(" AS decimal) , -1) <= CAST (").append("'" + String.valueOf(beforeVal).replace("'", "''") + "'").append(" AS decimal) ) END");
				}else if("isnull".equalsIgnoreCase(filterComparison)){
					// append and if not first group
					if (!isFirstCondition) {
						queryBuffer.append(" and ");
					}
					queryBuffer.append(filterByProperty).append(" is null ");
				}else{
					// append and if not first group
					if (!isFirstCondition) {
						queryBuffer.append(" and ");
					}
					LOGGER.debug(" filterValue here " + filterValue);
					LOGGER.debug(" filterByProperty here  " + filterByProperty);
					queryBuffer.append("coalesce(").append(filterByProperty).append(", '0')").append(operator).append("'").append(String.valueOf(filterValue).replace("'", "''")).append("'");
				}
				isFirstCondition = false;
			}else {
				String queryParamName = segmentORPrefix + paramName;
				LOGGER.debug("queryParamName : " + queryParamName);
				String filterValue = (String)innerMap.get("value");
				String comparison = (String)innerMap.get("comparison");
				//append null for other
				if(!istreeQuery && (filterValue == null || "".equals(filterValue))){
					if(comparison != null && comparison.equals("eq")){
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						if(columnToTypeMap != null){
							if (columnToTypeMap.get(aliasName) != null && !columnToTypeMap.get(aliasName).toString().equals("")) {
								LOGGER.debug(" columnToTypeMap.get(filterByProperty s" + columnToTypeMap.get(filterByProperty));
								if (columnToTypeMap.get(aliasName).toString().equals("long")) {
									queryBuffer.append(aliasName + " is null");
								}
							} else {
								queryBuffer.append(" lower(" + aliasName + ") is null");
							}
						}else{
							queryBuffer.append(" lower(" + aliasName + ") is null");
						}
						isFirstCondition = false;
					}
				}else{
					if (!isFirstCondition) {
						queryBuffer.append(" and ");
					}
					if(columnToTypeMap != null){
						if(columnToTypeMap.get(aliasName) != null && !columnToTypeMap.get(aliasName).toString().equals("")){
							LOGGER.debug(" columnToTypeMap.get(filterByProperty s"+columnToTypeMap.get(filterByProperty));
							if(columnToTypeMap.get(aliasName).toString().equals("long")){
								LOGGER.debug("queryParamName enter here ");
								queryBuffer.append(aliasName + "= :").append(queryParamName);
								LOGGER.debug("queryParamName enter here "+queryBuffer.toString());
							}
						}else{
							queryBuffer.append(" lower(" + aliasName + ") like lower(:").append(queryParamName).append(") ");
						} 
					}else{
						queryBuffer.append(" lower(" + aliasName + ") like lower(:").append(queryParamName).append(") ");
					}
					isFirstCondition = false;
				}
			}
		}
	}
		return queryBuffer;
	}

	//append order by clause for sort operation based on the received "sortBy" string
	public static void appendSortByClause(StringBuffer queryBuffer, String sortBy) {
		if (sortBy != null && !"".equals(sortBy)) {
			queryBuffer.append(" order by " + sortBy);
		} else{
			queryBuffer.append(" order by rank asc");
		}
		LOGGER.debug(" queryBuffer_my"+queryBuffer);
	}

	//sets filter conditions and page conditions to query
	public static void setQueryParametersORFilters(Session session, Query query, ALMQueryVO queryVO, boolean isCountQuery, boolean istreeQuery) {
		if (queryVO != null) {
			int startIndex;
			Long parentBlogPk = queryVO.getParentBlogPk();
			//Get filterBy maps from queryVO
			ArrayList<Map> filterMapsList = new ArrayList<Map>(); 
			
			Map columnToTypeMap = queryVO.getColumnToTypeMap();
			if (!( queryVO.getFilterMap() == null || queryVO.getFilterMap().isEmpty())) {
				filterMapsList.add(queryVO.getFilterMap());
			} else {
				filterMapsList = queryVO.getFilterMapsList();
			}
			if(filterMapsList != null){
				Iterator<Map> itrMapsList = filterMapsList.iterator();
				LOGGER.debug("setting query params; filterMapsList Size:" + filterMapsList.size());
				Map filterMap = null;
				int filterSegmentNo = 0;
				while (itrMapsList.hasNext()) {
					filterMap = (Map) itrMapsList.next();
					String segmentORPrefix = "ExtOr_" + filterSegmentNo;
					LOGGER.debug("setting query params; segmentORPrefix: " + segmentORPrefix);
					if (!(filterMap == null || filterMap.isEmpty())) {
						Iterator itr = filterMap.keySet().iterator();
						String filterByProperty = null;
						Map innerMap = null;
						String filterType = null;
						String[] filterValueArr = null;
						String filterValueStr = null;
						
						while (itr.hasNext()) {
							filterByProperty = (String) itr.next();
							innerMap = (Map) filterMap.get(filterByProperty);
							filterType = (String)innerMap.get("type");
							LOGGER.debug("FILTER BY PROPERTY: " + filterByProperty);
							LOGGER.debug(query.getQueryString());
							// ignoring list filter
							if ("list".equals(filterType)) {
								continue;
							}else if ("date".equals(filterType)) {
								// timestamp fields use the SQL timestamp format, other dates the application date format
								if (BacklogServiceBeanImpl.filterTimestampFields.contains(filterByProperty)) {
									String dateOrTimeFormat = DateTimeUtilities.SQL_TIMESTAMP_FORMAT;
									LOGGER.debug(" dateOrTimeFormat : " + dateOrTimeFormat);
									query.setParameter("dateFormat", dateOrTimeFormat);	
								}else{
									query.setParameter("dateFormat", ALMApplicationProperties.DATE_FORMAT);
									LOGGER.debug("dateFormat : " + ALMApplicationProperties.DATE_FORMAT);	
								}
							}else if ("numeric".equals(filterType)) {
								// numeric filters are written inline and bind no parameters
							}else{
								filterValueStr = (String)innerMap.get("value");
								String filterParamName = (String)segmentORPrefix + filterByProperty.trim();
								if (!istreeQuery && (filterValueStr == null || "".equals(filterValueStr))) {
									continue;
								}
								String comparison = (String)innerMap.get("comparison");
								//adding parameter based on type long or string	
								if("eq".equals(comparison))
								{
									LOGGER.debug(" columnToTypeMap.get(filterByProperty)"+columnToTypeMap.get(filterByProperty));
									//if generated/long/id
									if(filterValueStr != null && columnToTypeMap.get(filterByProperty) != null && columnToTypeMap.get(filterByProperty).toString().equals("long"))
									{
										query.setParameter(filterParamName,new Long(filterValueStr.toString().trim()));
									}
									else
									{
										query.setParameter(filterParamName,filterValueStr);									
									}
									
								}
								else if("starts".equals(comparison))
								{
									if(filterValueStr != null && columnToTypeMap.get(filterByProperty) != null && columnToTypeMap.get(filterByProperty).toString().equals("long"))
									{
										query.setParameter(filterParamName,new Long(filterValueStr.toString().trim()));
									}
									else
									{
										query.setParameter(filterParamName,filterValueStr+"%");
									}
								}
								else if("ends".equals(comparison))
								{
									if(columnToTypeMap != null && columnToTypeMap.get(filterByProperty) != null && columnToTypeMap.get(filterByProperty).toString().equals("long"))
									{
										query.setParameter(filterParamName,new Long(filterValueStr.toString().trim()));
									}
									else
									{
										query.setParameter(filterParamName,"%"+filterValueStr);
									}
									
								}
								else
								{
									if(columnToTypeMap != null)
									{
										if(columnToTypeMap.get(filterByProperty) != null && !columnToTypeMap.get(filterByProperty).toString().equals(""))
										{
											LOGGER.debug(" columnToTypeMap.get(filterByProperty s"+columnToTypeMap.get(filterByProperty));
											if(filterValueStr != null && columnToTypeMap.get(filterByProperty).toString().equals("long"))
											{
												query.setParameter(filterParamName,new Long(filterValueStr.toString().trim()));
											}
										}
										else
										{
											query.setParameter(filterParamName,"%"+filterValueStr+"%");
										}
									}
									else
									{
										query.setParameter(filterParamName,"%"+filterValueStr+"%");
									}
								}							
							}
						}
					}
					filterSegmentNo++;
				}
			}
			if (!isCountQuery && queryVO!=null && !queryVO.getIsExport() && ! queryVO.getIsTestAccTestLinkage() && !queryVO.isSkipPagination()) {
				/* paging is applied here; it is skipped for count and
				 export queries to get the full data sets */
				if (queryVO.getStartIndex() != null){
					LOGGER.debug("queryVO.getStartIndex()"+queryVO.getStartIndex());
					startIndex = queryVO.getStartIndex().intValue();
					LOGGER.debug("startIndex " + startIndex);
					query.setFirstResult(startIndex);
				}
				LOGGER.debug("pageSize " + queryVO.getPageSize());
				if (queryVO.getPageSize()!= null){
					int pageSize = queryVO.getPageSize().intValue();
					query.setMaxResults(pageSize);
				}
				LOGGER.debug("queryVO.getStartIndex()"+queryVO.getStartIndex());
				startIndex  =(queryVO.getStartIndex() != null) ? queryVO.getStartIndex().intValue() : 0;
				Boolean isBacklogReorder = (queryVO.getIsBacklogReorder() != null) ? queryVO.getIsBacklogReorder().booleanValue() : false;
				boolean isForBacklogsTree  = queryVO.getIsForBacklogsTree();
				boolean isFromBreakdown = (parentBlogPk != null);
				LOGGER.debug("isFromBreakdown"+isFromBreakdown);
				LOGGER.debug("isBacklogReorder"+isBacklogReorder);
				LOGGER.debug("isForBacklogsTree"+isForBacklogsTree);
				if(isBacklogReorder || isForBacklogsTree || isFromBreakdown)
				{
					query.setFirstResult(startIndex);
				}
				else
				{
					int pageSize = (queryVO.getPageSize() != null) ? queryVO.getPageSize().intValue() : 15 ;
					query.setMaxResults(pageSize);
					query.setFirstResult(startIndex);
					LOGGER.debug("startIndex " + startIndex + " pageSize " + pageSize);
				}
				query.setFirstResult(startIndex);
			}
			LOGGER.debug("final query " + query);
		}
	}

	//returns id, backlog id, team and release of the non-deleted child backlogs of a backlog
	public static List findAllChildBacklogs(Session session, Long backlogPK) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select blog.id,blog.backlog_id,blog.team_fk,blog.release_fk from backlog blog where blog.parent_blog_fk =:parentBlogPk and blog.delete_flag <> :yesFlag ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("parentBlogPk", backlogPK);
		query.setParameter("yesFlag", "Y");
		return query.list();
	}
	
	//returns the non-deleted child backlog entities of a backlog
	public static List getAllChildBacklogs(Session session, Long backlogPK) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("from com.tcs.stest.alm.entity.backlog.Backlog blog where blog.parentBacklog.id =:parentBlogPk and blog.deleteFlag = 'N' ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("parentBlogPk", backlogPK);
		return query.list();
	}
	
	//returns backlog Backlog-Defect/StoryMappings
	public static BlogToBlogMapping getBlogToBlogMapping(Session session, String fromBacklogId, String toDefectStoryId, Long projectId, Long mappingTypePk) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select blog from com.tcs.stest.alm.entity.backlog.BlogToBlogMapping blog where blog.fromBacklog.backlogId = :fromBacklogId ");
		queryBuffer.append("and  blog.toBacklog.backlogId = :toDefectStoryId and blog.fromBacklog.project.id = :projectId and ");
		queryBuffer.append("blog.toBacklog.project.id = :projectId and blog.mappingType.id = :mappingTypePk ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("toDefectStoryId", toDefectStoryId);
		query.setParameter("fromBacklogId", fromBacklogId);
		query.setParameter("projectId", projectId);
		query.setParameter("mappingTypePk", mappingTypePk);
		return (BlogToBlogMapping) query.uniqueResult();
	}
}
