package com.tcs.stest.alm.entity.req;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class RequirementFactory {
	private static final StestLogger LOGGER = StestLogger.getLogger(RequirementFactory.class.getName());
	
	public static List getLinkedReqListForDocument(Session session, String path, int parentLevel,
			RequirementQueryVO queryVO, CustomFieldQueryVO customFieldQueryVO) throws HibernateException {
		Long projectId = queryVO.getProjectId();
		Long userPK = queryVO.getUserPK();
		LOGGER.debug("Qry userPK:" + userPK);
		LOGGER.debug("Qry projectId:" + projectId);

		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer
				.append("select linkedReqVer.id as versionId,ti.name as name,CASE WHEN linkedReqVer.description is not null and linkedReqVer.description <> '' THEN linkedReqVer.description ELSE CASE WHEN reqTemp is not null THEN reqTemp.req_description ELSE null END END as description , ");
		queryBuffer
				.append("reqType.id as req_type_fk, reqType.name as req_type_name, reqType.display_name as req_type_display_name, ");
		queryBuffer
				.append("reqType.display_name_plural as req_type_display_name_plural, reqType.icon as requirement_type_icon,reqType.color_code, ");
		queryBuffer
				.append(" reqPriorityDV.domain_value as rpriority,reqPriorityDV.color_code as reqPriorityColor, statusDV.domain_value as rstatus,statusDV.color_code as reqStatusColor, ");

		queryBuffer
				.append(" linkedReq.req_id as linkedReq_Id ,linkedReqVer.version_no, linkedReq.delete_flag as reqDeleteFlag, linkedReqVer.delete_flag as reqVerDeleteFlag, ");

		queryBuffer.append("linkedReq.created_by_fk,linkedReq.locked,linkedReq.locked_by_fk, ");
		queryBuffer
				.append("CASE WHEN statusDV.state_type = :baselineState THEN true ELSE false END as isInBaselineState, ");
		queryBuffer.append(":derivedLink as linkedAs, ");

		queryBuffer
				.append("linkedReq.working_version_fk, linkedReq.uncommitted_version_fk, linkedReq.id as linkedReq_Pk,linkedReqVer.parent_req_version_fk,reqType.workflow_strict, ");
		queryBuffer
				.append("CASE WHEN  reqType.template_fk IS NOT NULL THEN reqTemp.template_strict END as templateStrict,statusDV.id as statusPk, ");
		queryBuffer
				.append("CASE WHEN linkedReqVer.description is not null and linkedReqVer.description <> '' THEN 'false' ELSE 'true' END as blank_flag ");

		/** Appending the CF select clause */
		queryBuffer.append(customFieldQueryVO.getSelectClause());
		LOGGER.debug("getLinkedReqListForDocument   :@getSelectClause@@@ : "+customFieldQueryVO.getSelectClause());
		queryBuffer.append("from PATH_MAP as map ");

		queryBuffer
				.append("left outer join (select folder.*, rf.folder_type_fk, rf.requirement_type_fk, rf.description from FOLDER folder join REQUIREMENTS_FOLDER rf on rf.id = folder.id) as f on f.path_map_fk = map.id ");

		queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");

		queryBuffer.append("left outer join REQUIREMENT_VERSION rver on rver.requirement_fk = req.id ");

		queryBuffer.append("left outer join requirement_text_item rti on rti.requirement_version_fk =  rver.id ");

		queryBuffer
				.append("left outer join text_item ti on  rti.id = ti.id and (ti.delete_flag <> :deleteFlag or ti.delete_flag is null) ");

		queryBuffer.append("left outer join REQUIREMENT_VERSION linkedReqVer on rti.linked_req_version_fk = linkedReqVer.id ");

		queryBuffer
				.append("left outer join REQUIREMENT_VERSION mainParentReqVer on linkedReqVer.parent_req_version_fk = mainParentReqVer.id ");

		queryBuffer
				.append(" left outer join DOMAIN_VALUES reqPriorityDV on linkedReqVer.req_priority_fk = reqPriorityDV.id ");

		queryBuffer.append(" left outer join DOMAIN_VALUES statusDV on ");

		queryBuffer.append(" (case when linkedReqVer.parent_req_version_fk is not null then mainParentReqVer.status_fk = statusDV.id ELSE linkedReqVer.status_fk = statusDV.id end) ");

		queryBuffer.append(" left outer join REQUIREMENT linkedReq on linkedReq.id = linkedReqVer.requirement_fk  ");

		queryBuffer.append(" left outer join requirement_type reqType on  linkedReq.requirement_type_fk = reqType.id  ");

		queryBuffer.append("left outer join requirement_template reqTemp on reqType.template_fk = reqTemp.id ");
		queryBuffer
				.append("left outer join req_to_req_mapping derivedMapping on (derivedMapping.from_req_fk = req.id and derivedMapping.to_req_fk = linkedReq.id) ");

		/** Appending the CF join clause */
		queryBuffer.append(customFieldQueryVO.getJoinClause());
		LOGGER.debug("getLinkedReqListForDocument  :@getJoinClause@@@ : "+customFieldQueryVO.getJoinClause());

		queryBuffer.append("where map.idxfti @@ to_tsquery('default',:path) and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) > 0 ");

		queryBuffer
				.append("and (f.id is not null OR ((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and req.uncommitted_version_fk = rver.id) OR (req.locked_by_fk ");

		queryBuffer
				.append("!=:userPK and req.working_version_fk = rver.id))) OR (req.locked = :noFlag and req.working_version_fk = rver.id ) OR (rver.version_no is null ");
		queryBuffer.append("and req.created_by_fk = :userPK ))) and (f.delete_flag <> :deleteFlag or f.delete_flag is null) and (req.delete_flag <> :deleteFlag or req.delete_flag is  ");
		queryBuffer.append("null) and linkedReqVer.id is not null ");

		queryBuffer.append("order by ti.id ");
		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("path", path);
		query.setParameter("parentLevel", parentLevel);
		query.setParameter("userPK", userPK);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("baselineState", "B");
		query.setParameter("derivedLink", "Child Requirement");

		return query.list();
	}


	public static List getLinkedReqListForListOfReqs(Session session, RequirementQueryVO queryVO, CustomFieldQueryVO LinkedReqCustomFieldQueryVO) throws HibernateException {
		Long projectId = queryVO.getProjectId();
		Long userPK = queryVO.getUserPK();
		String roleIds = queryVO.getRoleIdCsv();
		roleIds = roleIds != null && "".equals(roleIds.trim()) ? null : roleIds;
		if (roleIds != null) {
			StestUtilities.convertToLong(roleIds);
		}
		String groupIds = queryVO.getGroupIdCsv();
		groupIds = groupIds != null && "".equals(groupIds.trim()) ? null : groupIds;
		if (groupIds != null && !"".equals(groupIds.trim())) {
			StestUtilities.convertToLong(groupIds);
		}
		LOGGER.debug("Qry userPK:" + userPK);
		LOGGER.debug("Qry roleIds:" + roleIds);
		LOGGER.debug("Qry groupIds:" + groupIds);
		LOGGER.debug("Qry projectId:" + projectId);

		Long reqSecuredObjId = queryVO.getItemSecuredObjId();
		Long[] securedObjectIdArray = queryVO.getSecuredObjectIdArray();
		String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);

		LOGGER.debug("Qry secObjIds:" + Arrays.toString(securedObjectIdArray));
		LOGGER.debug("Qry securedObjectIdsStr:" + securedObjectIdsStr);
		LOGGER.debug("Qry reqSecuredObjId:" + reqSecuredObjId);

		String projectPath = "RQ" + projectId;

		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer
				.append("select linkedReqVer.id as versionId,ti.name as name,CASE WHEN linkedReqVer.description is not null and linkedReqVer.description <> '' THEN linkedReqVer.description ELSE CASE WHEN reqTemp is not null THEN reqTemp.req_description ELSE null END END as description , ");
		queryBuffer
				.append("reqType.id as req_type_fk, reqType.name as req_type_name, reqType.display_name as req_type_display_name, ");
		queryBuffer
				.append("reqType.display_name_plural as req_type_display_name_plural, reqType.icon as requirement_type_icon,reqType.color_code, ");
		queryBuffer
				.append(" reqPriorityDV.domain_value as rpriority,reqPriorityDV.color_code as reqPriorityColor, statusDV.domain_value as rstatus,statusDV.color_code as reqStatusColor, ");

		queryBuffer
				.append(" linkedReq.req_id as linkedReq_Id ,linkedReqVer.version_no, linkedReq.delete_flag as reqDeleteFlag, linkedReqVer.delete_flag as reqVerDeleteFlag, ");

		queryBuffer.append("linkedReq.created_by_fk,linkedReq.locked,linkedReq.locked_by_fk, ");
		queryBuffer
				.append("CASE WHEN statusDV.state_type = :baselineState THEN true ELSE false END as isInBaselineState, ");
		queryBuffer.append(":derivedLink as linkedAs, ");

		queryBuffer
				.append("linkedReq.working_version_fk, linkedReq.uncommitted_version_fk, linkedReq.id as linkedReq_Pk,linkedReqVer.parent_req_version_fk,reqType.workflow_strict, ");
		queryBuffer
				.append("CASE WHEN  reqType.template_fk IS NOT NULL THEN reqTemp.template_strict END as templateStrict,statusDV.id as statusPk, ");
		queryBuffer
				.append("CASE WHEN linkedReqVer.description is not null and linkedReqVer.description <> '' THEN 'false' ELSE 'true' END as blank_flag ");

		/** Appending the CF select clause */
		queryBuffer.append(LinkedReqCustomFieldQueryVO.getSelectClause());

		queryBuffer.append("from REQUIREMENT_VERSION as rver ");
		
		queryBuffer.append("left outer join REQUIREMENT req on rver.requirement_fk = req.id ");
		
		queryBuffer.append("left outer join PATH_MAP map on map.id = req.path_map_fk ");

		queryBuffer.append("left outer join requirement_text_item rti on rti.requirement_version_fk =  rver.id ");

		queryBuffer
				.append("left outer join text_item ti on  rti.id = ti.id and (ti.delete_flag <> 'Y' or ti.delete_flag is null) ");
		queryBuffer.append("left outer join REQUIREMENT_VERSION linkedReqVer on rti.linked_req_version_fk = linkedReqVer.id ");

		queryBuffer
				.append("left outer join REQUIREMENT_VERSION mainParentReqVer on linkedReqVer.parent_req_version_fk = mainParentReqVer.id ");

		queryBuffer
				.append(" left outer join DOMAIN_VALUES reqPriorityDV on linkedReqVer.req_priority_fk = reqPriorityDV.id ");

		queryBuffer.append(" left outer join DOMAIN_VALUES statusDV on ");

		queryBuffer.append(" (case when linkedReqVer.parent_req_version_fk is not null then mainParentReqVer.status_fk = statusDV.id ELSE linkedReqVer.status_fk = statusDV.id end) ");

		queryBuffer.append(" left outer join REQUIREMENT linkedReq on linkedReq.id = linkedReqVer.requirement_fk  ");

		queryBuffer.append(" left outer join requirement_type reqType on  linkedReq.requirement_type_fk = reqType.id  ");

		queryBuffer.append("left outer join requirement_template reqTemp on reqType.template_fk = reqTemp.id ");
		queryBuffer
				.append("left outer join req_to_req_mapping derivedMapping on (derivedMapping.from_req_fk = req.id and derivedMapping.to_req_fk = linkedReq.id) ");
		
		/** Appending the CF join clause */
		queryBuffer.append(LinkedReqCustomFieldQueryVO.getJoinClause());

		queryBuffer.append("where (((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and ");
		queryBuffer.append("req.uncommitted_version_fk = rver.id) OR ");

		queryBuffer.append("(req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR ");
		queryBuffer.append("(req.locked = :noFlag and req.working_version_fk = rver.id ) OR ");

		queryBuffer.append("(rver.version_no is null and req.created_by_fk = :userPK ))) ");

		queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
		queryBuffer.append("and rver.businesskey_fk = :businessKeyPk ");

		queryBuffer.append("and linkedReqVer.id is not null ");

		queryBuffer.append("order by ti.id ");
		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("businessKeyPk", queryVO.getBusinessKeyPk());
		query.setParameter("userPK", userPK);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("baselineState", "B");
		query.setParameter("derivedLink", "Child Requirement");

		return query.list();
	}

	public static List findDocViewAlertsCount(Session session, String ReqSetpath, Timestamp alertsLastClearedOn,
			Long userPK){
		
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("select fol.id as folderId,fol.name as folderName,req.id as reqId , rver.name as reqName, req.req_id from PATH_MAP as map  ");

		queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");

		queryBuffer.append("left outer join REQUIREMENT_VERSION rver on rver.id = req.working_version_fk and rver.created_on > :alertsLastClearedOn and rver.created_by_fk !=:userPK ");
		 
		queryBuffer.append("left outer join Folder fol on fol.path_map_fk = map.id and fol.last_updated_on > :alertsLastClearedOn and fol.last_updated_by_fk !=:userPK ");
		
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :ReqSetpath) ");

		queryBuffer.append(" and ( req.id is not null and rver.version_no is not null or fol.id is not null) ");

		queryBuffer.append("and (fol.delete_flag <> :deleteFlag or fol.delete_flag is null) ");
		queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");


		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("ReqSetpath", ReqSetpath);
		query.setParameter("alertsLastClearedOn", alertsLastClearedOn);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("userPK", userPK);

		return query.list();
	}


	public static Query getReqSetDocumentQuery(Session session, StringBuffer queryBuffer, RequirementQueryVO queryVO) {
		LOGGER.debug("In getReqSetDocumentQuery");
		appendFilterAndSortClausesForDocView(queryBuffer, queryVO);
		LOGGER.debug("formed query: " + queryBuffer);
		Query query = session.createSQLQuery(queryBuffer.toString());

		if (queryVO != null) {
			setReqSetDocumentQueryParameters(session, query, queryVO);
			LOGGER.debug("final query " + query);
		}
		return query;
	}

	public static void setReqSetDocumentQueryParameters(Session session, Query query, ALMQueryVO queryVO) {
		Map filterMap = queryVO.getFilterMap();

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

				if ("list".equals(filterType)) {
					// list filters bind no parameter here
				} else if ("date".equals(filterType)) {
					query.setParameter("dateFormat", ALMApplicationProperties.DATE_FORMAT);
				} else {
					if (filterByProperty.equals("rver.name")) {
						// the name filter binds no parameter here
					} else {
						filterValueStr = (String) innerMap.get("value");
						if (!filterValueStr.isEmpty()){
							query.setParameter(filterByProperty, "%" + filterValueStr + "%");
						}
					}
				}
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void appendFilterAndSortClausesForDocView(StringBuffer queryBuffer, RequirementQueryVO queryVO) {
		LOGGER.debug("In appendFilterAndSortClausesForDocView");
		if (queryVO != null) {
			Map filterMap = queryVO.getFilterMap();
			appendFilterByClauseForDocView(queryBuffer, filterMap, queryVO);
			 String sortBy = "level, sequenceNo ,ti_level,ti_sequence";
			appendSortByClause(queryBuffer, sortBy);
		}
	}

	

}
