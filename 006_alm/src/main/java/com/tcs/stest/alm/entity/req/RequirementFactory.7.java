package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.service.RequirementServiceBeanImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class RequirementFactory {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(RequirementFactory.class.getName());

    public static final Map masterCustomReverseMap = new HashMap<>();

	@SuppressWarnings("rawtypes")
	public static List findLinkedReqsUnderReq(Session session,
			String parentPath, RequirementQueryVO queryVO, CustomFieldQueryVO customFieldQueryVO) {

		parentPath = parentPath + "/%";
		Long reqVersionId = queryVO.getReqVersionId();
		Long userPK = queryVO.getUserPK();
		Long linkTypeId = queryVO.getLinkTypeId();
		LOGGER.debug("linkTypeId :" + linkTypeId);
		Long projectTeamId = queryVO.getProjectTeamId();
        Long teamId = queryVO.getTeamId();
        boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();

		
		LOGGER.debug("reqVersionId : " + reqVersionId + "  parentPath :"
				+ parentPath);

		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer
		.append("select distinct req.req_id, rver.id as version_id, rver.version_no, rver.name as reqName, reqPriorityDV.domain_value as rpriority, statusDV.domain_value as rstatus, ");
		queryBuffer
				.append("rver.created_on as createdOn, rver.last_updated_on as lastUpdatedOn, req.folder_fk, ");
		queryBuffer
				.append("req.active_version_fk,  reqPriorityDV.color_code as priorityColor, statusDV.color_code as statusColor, ");
		queryBuffer
				.append("bkm.id as bkm_id, req.id as req_pk , rtype.display_name as reqType_Name,rtype.color_code as reqTypeColor, rtype.icon as reqTypeIcon,rtype.id, ");
		queryBuffer.append("req.created_by_fk,req.locked,req.locked_by_fk,statusDV.state_type as stateType, ");
		queryBuffer
		.append("req.working_version_fk, req.uncommitted_version_fk, ");
		queryBuffer
		.append("req.delete_flag as req_delete, rver.delete_flag as reqVer_delete, ");
		queryBuffer
		.append("cast(substring (rver.version_no from 1 for (position('.' in rver.version_no)-1)) as int) as firstSort, ");
		queryBuffer
		.append("cast (substring (rver.version_no from (position('.' in rver.version_no)+1) for (char_length(rver.version_no)- position('.' in rver.version_no))) as int) as secondSort, req.team_fk ");

		queryBuffer.append(customFieldQueryVO.getSelectClause());

		LOGGER.debug(":@getSelectClause@@LinkedReq: "+customFieldQueryVO.getSelectClause());

		queryBuffer
				.append("from requirement_text_item rti join text_item ti on ti.id = rti.id ");
		queryBuffer
				.append("join requirement_version rver on rver.id = rti.linked_req_version_fk ");

		// the same joins are used in the other findLinkedReqsUnder... queries
		queryBuffer
				.append("left outer join requirement_version mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ");
		queryBuffer
				.append("join requirement req on req.id = rver.requirement_fk ");
		queryBuffer
				.append("join REQUIREMENT_TYPE rtype on rtype.id  = req.requirement_type_fk ");
		queryBuffer
				.append("join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer.append(" left outer join DOMAIN_VALUES statusDV on ");
		queryBuffer
				.append(" (case when rver.parent_req_version_fk is not null then mainParentReqVer.status_fk = statusDV.id ELSE rver.status_fk = statusDV.id end) ");
		queryBuffer
				.append("join path_map map on ti.path_map_fk = map.id ");
		
		if(queryVO.hasLabelFilter()){
			queryBuffer
			.append("left outer join entity e on e.requirement_fk = req.id ");

			queryBuffer
			.append("left outer join entity2label el on el.entity_fk = e.id ");

			queryBuffer
			.append("left outer join label l on l.id = el.label_fk ");
		}
		queryBuffer
		.append(customFieldQueryVO.getJoinClause());
		queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = req.id and bkm.created_by_fk = :userPK ");
		queryBuffer.append("where  rti.requirement_version_fk = :reqVersionId and ti.delete_flag <> 'Y' and (map.path like :parentPath) ");
		queryBuffer.append("and rtype.id = :linkTypeId ");
		if(isTeamWorkspace) {
		    queryBuffer.append("and (req.team_fk = :teamId or req.team_fk = :projectTeamId) ");
		}

		Query query = getQuery(session, queryBuffer, queryVO, false);

		query.setParameter("reqVersionId", reqVersionId);
		query.setParameter("userPK", userPK);
		query.setParameter("linkTypeId", linkTypeId);
		query.setParameter("parentPath", parentPath);
    	if(isTeamWorkspace) {
    	    query.setParameter("teamId", teamId);
    	    query.setParameter("projectTeamId", projectTeamId);
    	}

		return query.list();

	}

	public static Integer findLinkedReqsUnderTxtItmCount(Session session,
			String parentPath, RequirementQueryVO queryVO) {
		parentPath = parentPath + "/%";
		Long parentReqVersionId = queryVO.getParentReqVersionId();
		Long userPK = queryVO.getUserPK();
		Long linkTypeId = queryVO.getLinkTypeId();
		LOGGER.debug("linkTypeId :" + linkTypeId);

		LOGGER.debug("parentReqVersionId : " + parentReqVersionId
				+ "  parentPath :" + parentPath);

		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer
				.append("select count(distinct rver.id) ");
		queryBuffer
				.append("from requirement_text_item rti join text_item ti on ti.id = rti.id ");
		queryBuffer
				.append("join requirement_version rver on rver.id = rti.linked_req_version_fk ");

		queryBuffer
				.append("left outer join requirement_version mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ");
		queryBuffer
				.append("join requirement req on req.id = rver.requirement_fk ");
		queryBuffer
				.append("join REQUIREMENT_TYPE rtype on rtype.id  = req.requirement_type_fk ");
		queryBuffer
				.append("join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer.append(" left outer join DOMAIN_VALUES statusDV on ");
		queryBuffer
				.append(" (case when rver.parent_req_version_fk is not null then mainParentReqVer.status_fk = statusDV.id ELSE rver.status_fk = statusDV.id end) ");
		queryBuffer
				.append("join path_map map on ti.path_map_fk = map.id ");
		
		if(queryVO.hasLabelFilter()){
			queryBuffer
			.append("left outer join entity e on e.requirement_fk = req.id ");
	
			queryBuffer
			.append("left outer join entity2label el on el.entity_fk = e.id ");
	
			queryBuffer
			.append("left outer join label l on l.id = el.label_fk ");
		}
		
		queryBuffer
				.append("left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId ");

		queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = req.id and bkm.created_by_fk = :userPK ");

		queryBuffer.append("where  rti.requirement_version_fk = :parentReqVersionId and ti.delete_flag <> 'Y' " +
                " and (map.path like :parentPath) ");
		queryBuffer.append("and rtype.id = :linkTypeId ");

		Query query = getQuery(session, queryBuffer, queryVO, true);

		query.setParameter("parentReqVersionId", parentReqVersionId);
		query.setParameter("userPK", userPK);
		query.setParameter("projectId", queryVO.getProjectId());
		query.setParameter("linkTypeId", linkTypeId);
		query.setParameter("parentPath", parentPath);

		return new Integer(query.uniqueResult().toString());

	}

	@SuppressWarnings("rawtypes")
	public static List findLinkedReqsUnderTxtItm(Session session,
			String parentPath, RequirementQueryVO queryVO, CustomFieldQueryVO customFieldQueryVO) {
		parentPath = parentPath + "/%";
		Long parentReqVersionId = queryVO.getParentReqVersionId();
		Long userPK = queryVO.getUserPK();
		Long linkTypeId = queryVO.getLinkTypeId();
        boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
        Long teamId = queryVO.getTeamId();
        Long projectTeamId = queryVO.getProjectTeamId();
		LOGGER.debug("linkTypeId :" + linkTypeId);

		LOGGER.debug("parentReqVersionId : " + parentReqVersionId
				+ "  parentPath :" + parentPath);

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select distinct req.req_id, rver.id as version_id, rver.version_no, rver.name as reqName, reqPriorityDV.domain_value as rpriority, statusDV.domain_value as rstatus, ");
		queryBuffer.append("rver.created_on as createdOn, rver.last_updated_on as lastUpdatedOn, req.folder_fk, ");
		queryBuffer.append("req.active_version_fk,  reqPriorityDV.color_code as priorityColor, statusDV.color_code as statusColor, ");
		queryBuffer.append("bkm.id as bkm_id, req.id as req_pk , rtype.display_name as reqType_Name,rtype.color_code as reqTypeColor, rtype.icon as reqTypeIcon,rtype.id, ");
		queryBuffer.append("req.created_by_fk,req.locked,req.locked_by_fk,statusDV.state_type as stateType, ");
		queryBuffer
				.append("req.working_version_fk, req.uncommitted_version_fk, ");
		queryBuffer
				.append("req.delete_flag as req_delete, rver.delete_flag as reqVer_delete, ");
		queryBuffer
				.append("cast(substring (rver.version_no from 1 for (position('.' in rver.version_no)-1)) as int) as firstSort, ");
		queryBuffer
				.append("cast (substring (rver.version_no from (position('.' in rver.version_no)+1) for (char_length(rver.version_no)- position('.' in rver.version_no))) as int) as secondSort,req.team_fk ");
		
		queryBuffer.append(customFieldQueryVO.getSelectClause());

		queryBuffer
				.append("from requirement_text_item rti join text_item ti on ti.id = rti.id ");
		queryBuffer
				.append("join requirement_version rver on rver.id = rti.linked_req_version_fk ");

		queryBuffer
				.append("left outer join requirement_version mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ");
		queryBuffer
				.append("join requirement req on req.id = rver.requirement_fk ");
		queryBuffer
				.append("join REQUIREMENT_TYPE rtype on rtype.id  = req.requirement_type_fk ");
		queryBuffer
				.append("join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer.append(" left outer join DOMAIN_VALUES statusDV on ");
		queryBuffer
				.append(" (case when rver.parent_req_version_fk is not null then mainParentReqVer.status_fk = statusDV.id ELSE rver.status_fk = statusDV.id end) ");
		queryBuffer
				.append("join path_map map on ti.path_map_fk = map.id ");
		
		if(queryVO.hasLabelFilter()){
			queryBuffer
			.append("left outer join entity e on e.requirement_fk = req.id ");

			queryBuffer
			.append("left outer join entity2label el on el.entity_fk = e.id ");
	
			queryBuffer
			.append("left outer join label l on l.id = el.label_fk ");
		}
		
		queryBuffer.append(customFieldQueryVO.getJoinClause());
		
		queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = req.id and bkm.created_by_fk = :userPK ");

		queryBuffer.append("where  rti.requirement_version_fk = :parentReqVersionId and ti.delete_flag <> 'Y'  " +
                " and (map.path like :parentPath) ");
        queryBuffer.append("and rtype.id = :linkTypeId ");
        if(isTeamWorkspace) {
            queryBuffer.append("and (req.team_fk = :teamId or req.team_fk = :projectTeamId) ");
        }

		Query query = getQuery(session, queryBuffer, queryVO, false);

		query.setParameter("parentReqVersionId", parentReqVersionId);
		query.setParameter("userPK", userPK);
		query.setParameter("linkTypeId", linkTypeId);
		query.setParameter("parentPath", parentPath);
        if(isTeamWorkspace) {
            query.setParameter("teamId", teamId);
            query.setParameter("projectTeamId", projectTeamId);
        }

		return query.list();
	}

	public static Query getQuery(Session session, StringBuffer queryBuffer,
			ALMQueryVO queryVO, boolean isCountQuery) {

		LOGGER.debug("sortBy 2: " + queryVO.getSortBy());

		RequirementServiceBeanImpl reqServiceObj = new RequirementServiceBeanImpl();
		Map columnToTypeMap = reqServiceObj.REQ_DB_COL_ALIAS_TO_TYPE_MAP;
		LOGGER.debug("columnToType" + columnToTypeMap);
		queryVO.setColumnToTypeMap(columnToTypeMap);

		appendFilterAndSortClauses(queryBuffer, queryVO, isCountQuery);

		LOGGER.debug("formed query: " + queryBuffer);

		final Query query = session.createSQLQuery(queryBuffer.toString());

		setQueryParametersORFilters(session, query, queryVO, isCountQuery);

		return query;
	}
	
	public static Query getQuerySearchTreeView(Session session, StringBuffer queryBuffer,
			ALMQueryVO queryVO, boolean isCountQuery, StringBuffer postFixQuerySegment) {

		LOGGER.debug("sortBy 2: " + queryVO.getSortBy());

		RequirementServiceBeanImpl reqServiceObj = new RequirementServiceBeanImpl();
		Map columnToTypeMap = reqServiceObj.REQ_DB_COL_ALIAS_TO_TYPE_MAP;
		LOGGER.debug("columnToType" + columnToTypeMap);
		queryVO.setColumnToTypeMap(columnToTypeMap);

		appendFilterAndSortClauses(queryBuffer, queryVO, isCountQuery);

		LOGGER.debug("formed query: " + queryBuffer);
		
		if(postFixQuerySegment!=null && (!"".equals(postFixQuerySegment))){
			queryBuffer.append(postFixQuerySegment.toString());
		}
		

		final Query query = session.createSQLQuery(queryBuffer.toString());

		setQueryParametersORFilters(session, query, queryVO, isCountQuery);

		return query;
	}

	
	@SuppressWarnings("unchecked")
	public static void setQueryParametersORFilters(Session session, Query query, ALMQueryVO queryVO, boolean isCountQuery) {
		if (queryVO != null) {
			ArrayList<Map> filterMapsList = new ArrayList<Map>();
			
			Map columnToTypeMap = queryVO.getColumnToTypeMap();
			if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()){ // a single filter map takes precedence over the list of OR-ed filter maps
				filterMapsList.add(queryVO.getFilterMap());
			} else {
				filterMapsList = queryVO.getFilterMapsList();
			}
			
			if (filterMapsList != null) {
				Iterator<Map> itrMapsList = filterMapsList.iterator();
				LOGGER.debug("setting query params; filterMapsList Size:" + filterMapsList.size());
				int filterSegmentNo = 0;
				while (itrMapsList.hasNext()) {
					Map filterMap = itrMapsList.next();
					// parameter names are prefixed per OR segment
					String segmentORPrefix = "ExtOr_"+filterSegmentNo;
					LOGGER.debug("setting query params; segmentORPrefix: " + segmentORPrefix);
					
					if (filterMap != null && !filterMap.isEmpty()) {

						Iterator itr = filterMap.keySet().iterator();
						String filterByProperty = null;
						Map innerMap = null;
						String filterType = null;
						String filterValueArr[] = null;
						String filterValueStr = null;

						while (itr.hasNext()) {
							filterByProperty = (String) itr.next();
							innerMap = (Map) filterMap.get(filterByProperty);
							filterType = (String) innerMap.get("type");

							LOGGER.debug("FILTER BY PROPERTY: " + filterByProperty);
							LOGGER.debug(query.getQueryString());

							if ("list".equals(filterType)) {
								// list filters take no parameter here
							} else if ("date".equals(filterType)) {
								query.setParameter("dateFormat", ALMApplicationProperties.DATE_FORMAT);
							} 
							else if ("numeric".equals(filterType)) {
								// numeric filters take no parameter here
							} else {
								filterValueStr = (String) innerMap.get("value");
								String filterParamName = segmentORPrefix+filterByProperty.trim();

								if (filterValueStr != null && !"".equals(filterValueStr)) {
									
									String comparison = (String) innerMap.get("comparison");

									if ("eq".equals(comparison)) {
										query.setParameter(filterParamName, filterValueStr);
									} else if ("starts".equals(comparison)) {
										query.setParameter(filterParamName, (filterValueStr + "%"));
									} else if ("ends".equals(comparison)) {
										query.setParameter(filterParamName, ("%" + filterValueStr));
									} else {
										if (columnToTypeMap != null) {
											if (columnToTypeMap.get(filterByProperty) == null
													|| columnToTypeMap.get(filterByProperty).toString().equals("")) {
												query.setParameter(filterParamName, ("%" + filterValueStr + "%"));
											} else {
												LOGGER.debug(" columnToTypeMap.get(filterByProperty s"
														+ columnToTypeMap.get(filterByProperty));
												if (columnToTypeMap.get(filterByProperty).toString().equals("long")) {
													query.setParameter(filterParamName, new Long(filterValueStr.toString().trim()));
												}
											}
										} else {
										query.setParameter(filterParamName, ("%" + filterValueStr + "%"));
										}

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
					query.setFirstResult(startIndex);
				}
	
				if (queryVO.getPageSize() != null) {
					int pageSize = queryVO.getPageSize();
					query.setMaxResults(pageSize);
				}
			}
			LOGGER.debug("final query " + query);
		}

	}

	
	
	public static void setQueryParameters(Session session, Query query,
			ALMQueryVO queryVO) {

		Map filterMap = queryVO.getFilterMap();
		Map columnToTypeMap = queryVO.getColumnToTypeMap();

		if (filterMap != null && !filterMap.isEmpty()) {

			Iterator itr = filterMap.keySet().iterator();
			String filterByProperty = null;
			Map innerMap = null;
			String filterType = null;
			String filterValueArr[] = null;
			String filterValueStr = null;

			while (itr.hasNext()) {
				filterByProperty = (String) itr.next();
				innerMap = (Map) filterMap.get(filterByProperty);
				filterType = (String) innerMap.get("type");

				String aliasName = findAliasName(filterByProperty);

				LOGGER.debug("FILTER BY PROPERTY: " + filterByProperty);
				LOGGER.debug("FILTER BY filterType: " + filterType);
				LOGGER.debug("FILTER aliasName: " + aliasName);
				LOGGER.debug(query.getQueryString());

				LOGGER.debug("columnToTypeMap" + columnToTypeMap);

				if ("list".equals(filterType)) {
					// list filters take no parameter here
				} else if ("date".equals(filterType)) {
					query.setParameter("dateFormat",
							ALMApplicationProperties.DATE_FORMAT);
				} else {
					filterValueStr = (String) innerMap.get("value");

					if (!filterValueStr.isEmpty()) {
						query.setParameter(filterByProperty.trim(), ("%"
								+ filterValueStr + "%"));
					}
				}
			}
		}

	}
	
	public static void setQueryParametersFilterByReqType(Session session,
			Query query, ALMQueryVO queryVO) {

		Map filterMap = queryVO.getFilterMap();
		if (filterMap != null && !filterMap.isEmpty()) {

			Iterator iterator = filterMap.keySet().iterator();
			String filterByProperty = null;
			Map innerMap = null;
			String filterType = null;
			String filterValueArr[] = null;
			String filterValueStr = null;

			while (iterator.hasNext()) {
				String reqType = (String) iterator.next();
				Map innerReqTypeMap = new HashMap();
				innerReqTypeMap = (Map) filterMap.get(reqType);
				Iterator itr = innerReqTypeMap.keySet().iterator();
				while (itr.hasNext()) {
					filterByProperty = (String) itr.next();
					innerMap = (Map) innerReqTypeMap.get(filterByProperty);
					filterType = (String) innerMap.get("type");

					if ("list".equals(filterType)) {
						filterValueArr = (String[]) innerMap.get("value");

						for (int i = 0, length = filterValueArr.length; i < length; i++) {
							if (innerMap.get("multi") == null) {
								query.setParameter(
										(RequirementServiceBeanImpl.REQ_DB_COL_ALIAS_TO_NAME_MAP
												.get(filterByProperty) + "_" + i + "_" + reqType),
										filterValueArr[i]);
								LOGGER.debug("setting param in setQueryParametersFilterByReqType" + filterByProperty + ":"
										+ filterValueArr[i]);

							}

						}
					} else if ("date".equals(filterType)) {
						query.setParameter("dateFormat" + "_" + reqType,
								ALMApplicationProperties.DATE_FORMAT);
					} else {
						filterValueStr = (String) innerMap.get("value");
						query.setParameter(filterByProperty + "_" + reqType,
								("%" + filterValueStr + "%"));
					}

				}
			}
		}
	}
	

	@SuppressWarnings("unchecked")
	public static void appendFilterAndSortClauses(StringBuffer queryBuffer,
			ALMQueryVO queryVO, boolean isCountQuery) {
		if(queryVO != null){
	
			ArrayList<Map> filterMapsList = new ArrayList<Map>();
			
			if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()){ // a single filter map takes precedence over the list of OR-ed filter maps
				filterMapsList.add(queryVO.getFilterMap());
			} else {
				filterMapsList = queryVO.getFilterMapsList();
			}
			
			
			
			if (filterMapsList != null) {
            	Iterator<Map> itr = filterMapsList.iterator();
            	int filterSegmentNo = 0;
            	while (itr.hasNext()) {
            		Map filterBy = itr.next();
            		if(filterBy != null && !filterBy.isEmpty()) {
            			if(filterSegmentNo == 0){
            				queryBuffer.append(" and ((");
            			} else {
            				queryBuffer.append(" or (");
            			}
            		}
            		
            		appendFilterByClause(queryBuffer, filterBy, masterCustomReverseMap, filterSegmentNo);
                	filterSegmentNo++;
                	if(filterBy != null && !filterBy.isEmpty()){
                		if(filterSegmentNo == filterMapsList.size()){
                			queryBuffer.append(" ))");
                		} else {
                			queryBuffer.append(" )");
                		}
                	}
                	
                	
            	}
            }

			if (!isCountQuery) {
				String sortBy = queryVO.getSortBy();

				LOGGER.debug("sortBy 3: " + sortBy);
				appendSortByClause(queryBuffer, sortBy);
			}
		}
	}

}
