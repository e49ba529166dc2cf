package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class RequirementFactory {
    private static final StestLogger LOGGER = StestLogger.getLogger(RequirementFactory.class.getName());
    /**
     * This is a shared static mutable map that every caller passes to appendFilterByClause.
     * HashMap is not synchronized, so writes while queries run need outside coordination.
     */
    public static final Map masterCustomReverseMap = new HashMap();
    
    /**
     * Returns raw Object[] rows, one per distinct traced-out requirement version of the given
     * baseline requirement. userId is not used in the query.
     */
    public static List findTraceOutRequirementsForBaselineReq(Session session,  Long blRequirementId, Long userId)throws HibernateException
    {
    		LOGGER.debug("In Factory method findTraceOutRequirements blRequirementId: " + blRequirementId);
    	 	Query query = null;  
    	 	StringBuffer queryBuffer= new StringBuffer("select  distinct rver.id as reqVersionId, rtype.id as rtype_pk, req.req_id ");
    			queryBuffer.append(",rver.name ")
    			.append(",rtype.display_name as req_type ")
    			.append(",priority.domain_value as req_priority ")
    			.append(",status.domain_value as req_status ")
    			.append(",usr.user_id as usrId  ")
    			.append(",usr.name as user  ")
    			.append(",blrrm.created_on  ")
    			.append(" ,dv.id as relationship_type")
                .append(" ,dv.domain_value as relationship_type_value ")
                .append(" ,dv.text2 as upstream_text ")
                .append(" ,dv.text3 as downstream_text ")
                .append(" ,dv.color_code as reltype_colorcode ")
                .append(" ,t.id as teamId")
                .append(" ,t.name as teamName")
                .append(",rtype.icon, rver.version_no  ")
                .append(" ,rver.parent_req_version_fk as parentReqVerId  ")
                .append("from bl_req_to_req_mapping blrrm  ")
                .append("join requirement req on req.id= blrrm.to_req_fk  ")
                .append("join requirement_version rver on blrrm.requirement_version_fk= rver.id  ") 
                .append("join bl_requirement blreq on blrrm.bl_requirement_fk = blreq.id ")
                .append("join req_type_to_req_type_mapping rttrtm on blrrm.req_type_to_req_type_mapping_fk = rttrtm.id ") 
                .append("join domain_values dv on rttrtm.rel_type_fk = dv.id ")  
                .append("join domain_values_category dvc on dv.category_fk = dvc.id ")
                .append("join requirement_version version on blreq.requirement_version_fk = version.id ") 
                .append("join requirement src_req on src_req.id = version.requirement_fk ") 
                .append("join app_user usr on usr.id = blrrm.created_by_fk  ")
                .append("join requirement_type as  rtype on rtype.id  = req.requirement_type_fk  ")
                .append("join domain_values priority on rver.req_priority_fk= priority.id ") 
                .append("left outer join requirement_version mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ")
                .append("join DOMAIN_VALUES status on (case when rver.parent_req_version_fk is not null then mainParentReqVer.status_fk = status.id ELSE rver.status_fk = status.id end) ")
                .append(" join team t on t.id = blreq.team_fk ")
                .append("where\tblrrm.bl_requirement_fk=:blRequirementId and from_req_fk = src_req.id ");
    	 	
		query = session.createSQLQuery(queryBuffer.toString()); 				
		query.setParameter("blRequirementId", blRequirementId);
		List result = query.list();
    	return result;
    }
    
    public static List findReqLinkedByTcase(Session session, String caseId, Long projectId) throws HibernateException
    {
 	// Returns requirements linked to the test case whose caseId matches inside the given project.
 	// caseId values are only compared within one project.
 	Query queryReq = session.createQuery("select req from com.tcs.stest.alm.entity.req.Requirement req join req.reqTcaseMapping rtcm join rtcm.testCase tcase where tcase.caseId = :caseId and tcase.project.id=:projectId"); 
	queryReq.setParameter("caseId", caseId);

	queryReq.setParameter("projectId", projectId);
    	return queryReq.list();
    }
    
    
    
    /**
     * Returns one page of traceable requirements under path, each paired with its trace-ins from
     * the requirements listed in columnIdCSV. A requirement with no such trace-in still appears
     * once, with null from-columns, because of the right outer join.
     */
    public static List findAllReqsAndTraceInsforTraceabilityMatrix(Session session, String path, ALMQueryVO queryVO, String[] columnIdCSV)
			throws HibernateException {

		String filteredIds = "";
		boolean isTeamWorkspace = queryVO.isTeamWorkspace();
		Long projectTeamId = queryVO.getProjectTeamId();
		Long teamId = queryVO.getTeamId();
		LOGGER.debug("isTeamWorkspace " + isTeamWorkspace);
		LOGGER.debug("projectTeamId " + projectTeamId);
		LOGGER.debug("teamId " + teamId);
	
		StringBuffer queryBuffer = new StringBuffer(
				"select subquery.reqid, subquery.reqname, fromreq.req_id, ");
		queryBuffer
				.append("rttrtm.rel_type_fk, relType.domain_value, relType.text3, relType.color_code, subquery.reqTeamPk ");
		queryBuffer
				.append("from req_to_req_mapping rrm right outer join ( select distinct req.id as requirementid, req.req_id as reqid, rver.name as reqname, req.team_fk as reqTeamPk from path_map map join requirement req on req.path_map_fk = map.id ");
	
		// The team condition is attached to the ON clause of the requirement join, which is an
		// inner join, so it filters requirements the same way a WHERE condition would.
		// :projectTeamId and :teamId are bound only when isTeamWorkspace is true, so both branches
		// must stay in step.
		if (isTeamWorkspace) {
			queryBuffer
				.append("and (req.team_fk = :projectTeamId or req.team_fk = :teamId) ");
			
		}
		queryBuffer
				.append("join requirement_version rver on req.id = rver.requirement_fk  ")
				.append("left outer join REQUIREMENT_TYPE reqType on req.requirement_type_fk = reqType.id ")
				.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ")
				.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ")
				.append("left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId ")
				.append("left outer join entity e on e.requirement_fk = req.id ")
				.append("left outer join entity2label el on el.entity_fk = e.id ")
				.append("left outer join label l on l.id = el.label_fk and l.project_fk = :projectId ")
				.append("where reqType.has_traceability is true and (req.delete_flag <> :deleteFlag or req.delete_flag is null) and (rver.delete_flag <> :deleteFlag or rver.delete_flag is null) and ")
				.append(" ( (req.locked = :yesFlag and ((req.locked_by_fk = :userPK and req.uncommitted_version_fk = rver.id) OR (req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR (req.locked = :noFlag and  req.working_version_fk = rver.id ) OR (rver.version_no is null and req.created_by_fk = :userPK  )) ");

		if ((queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty())
		|| (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty())) {
			Map filterMap = queryVO.getFilterMap();
				if (filterMap != null && !filterMap.isEmpty()) {
			Iterator iterator = filterMap.keySet().iterator();
			boolean firstTime = true;
			while (iterator.hasNext()) {
				Map innerReqTypeMap = new HashMap();
				String reqType = (String) iterator.next();
				
				if(!filteredIds.equalsIgnoreCase("")){
					filteredIds = filteredIds +  ",";
				}
				filteredIds = filteredIds + toTypeId(reqType);
				
				LOGGER.debug("FILTERED IDS: " + filteredIds);
				
				
				innerReqTypeMap = (Map) filterMap.get(reqType);
	
				Iterator itr = innerReqTypeMap.keySet().iterator();
				// A type opens a "( req.requirement_type_fk = N" group only when its inner map has
				// entries. Each later group first closes the one before it with " ) or ". A type
				// with an empty inner map is skipped unless it is the last key. In that case it
				// still reaches appendFilterByClause and the closing step, so the parentheses stay
				// balanced.
				if (itr.hasNext()) {
					// firstTime is cleared only by a type with filters. If no type has any, no
					// group is opened and the closing parentheses below are not added.
					if (firstTime) {
						firstTime = false;
						queryBuffer.append(" and (");
					} else {
						queryBuffer.append(" ) or ");
					}
					// The requirement type key is concatenated into the SQL rather than bound.
					// This is only reached after toTypeId has parsed the same key as a Long, so a
					// non-numeric key fails earlier and never gets here.
					queryBuffer.append(" ( req.requirement_type_fk = "
							+ reqType);
				} else if (iterator.hasNext()) {
					continue;
				}
				
				appendFilterByClause(queryBuffer, innerReqTypeMap, masterCustomReverseMap);
				
				if (!firstTime && !iterator.hasNext()){
					// This closes the last type group and the outer "and (". Unlike the count
					// queries, there is no not-in branch here, so requirement types missing from
					// the filter map are left out of this page entirely.
					queryBuffer.append(" ))");
				}
	
			}
			}
		}

		// The limit and offset sit inside the subquery, so paging counts distinct requirements
		// rather than trace rows. Each requirement on the page can still produce several joined
		// rows in the outer result.
		queryBuffer.append("and map.path like :path limit :pageSize offset :startIndex ");
		queryBuffer
				.append(") as subquery on  subquery.requirementid = rrm.to_req_fk left outer join requirement fromreq on fromreq.id = rrm.from_req_fk and fromreq.req_id IN (:columnIdCSV) and fromreq.project_fk = :projectId ");
		queryBuffer
				.append("left outer join REQ_TYPE_TO_REQ_TYPE_MAPPING rttrtm on rrm.req_type_to_req_type_mapping_fk = rttrtm.id ");
		queryBuffer
				.append("left outer join DOMAIN_VALUES relType on rttrtm.rel_type_fk = relType.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());

			// Each type's inner filter map is bound separately through its own ALMQueryVO. The
			// parameter names created by appendFilterByClause therefore have to be unique across
			// all types, or a later type overwrites an earlier value.
			Map filterMap = queryVO.getFilterMap();
			if (filterMap != null && !filterMap.isEmpty()) {
				Iterator iterator = filterMap.keySet().iterator();
				while (iterator.hasNext()) {
					ALMQueryVO queryVOSetParam = new ALMQueryVO();
					String reqType = (String) iterator.next();
					Map innerReqTypeMap = new HashMap();

					innerReqTypeMap = (Map) filterMap.get(reqType);
					queryVOSetParam.setFilterMap(innerReqTypeMap);
					setQueryParameters(session, query, queryVOSetParam);
				}
			}
		
		
		query.setParameter("path", path);
		query.setParameter("projectId", queryVO.getProjectId());
		int startIndex = queryVO.getStartIndex();
		LOGGER.debug("startIndex in factory: " + startIndex);
		query.setParameter("startIndex", Integer.valueOf(startIndex));
		int pageSize = queryVO.getPageSize();
		LOGGER.debug("pageSize in factory: " + pageSize);
		query.setParameter("pageSize", Integer.valueOf(pageSize));
		query.setParameter("deleteFlag", "Y");
		query.setParameter("userPK", queryVO.getUserPK());
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		// setParameterList expands :columnIdCSV into one placeholder per element. Only
		// from-requirements whose req_id is in this array are joined, and all other trace rows
		// come back with null from-columns.
		query.setParameterList("columnIdCSV", columnIdCSV);

		if (isTeamWorkspace) {
			query.setParameter("projectTeamId", projectTeamId);
			query.setParameter("teamId", teamId);
		}

		// This first run of the query is used only for debug logging, and the method then runs the
		// same query again. array[0] and array[1] come from the subquery, so they are always
		// present. array[2] is null when the requirement has no matching trace-in.
		List returnList = query.list();
		
		Iterator iterator2 = returnList.iterator();
		while(iterator2.hasNext()){
			Object[] array = (Object[]) (Object[])iterator2.next();
			LOGGER.debug(" Requirements and mapped Tcases-=-=-=-==-=-=-=-=-=");
			LOGGER.debug("_______ array[0].toString() " + array[0].toString());
			LOGGER.debug("_______ array[1].toString() " + array[1].toString());
			if(array[2] !=null){
			LOGGER.debug("_______ array[2].toString() " + array[2].toString());
			}
			else{
			LOGGER.debug("_______ array[2].toString() " + array[2]);	
			}
				
				
		}

		// The query is executed a second time, and that result is what is returned.
		return query.list();
	}
    
    /**
     * Counts distinct traceable requirements under path for the trace-in matrix. There is no
     * paging here, and unfiltered requirement types are still counted.
     */
    public static Integer findAllReqsAndTraceInsforTraceabilityMatrixCount(Session session, String path, ALMQueryVO queryVO)
			throws HibernateException {

		String filteredIds = "";
		boolean isTeamWorkspace = queryVO.isTeamWorkspace();
		Long projectTeamId = queryVO.getProjectTeamId();
		Long teamId = queryVO.getTeamId();
		LOGGER.debug("isTeamWorkspace " + isTeamWorkspace);
		LOGGER.debug("projectTeamId " + projectTeamId);
		LOGGER.debug("teamId " + teamId);

		StringBuffer queryBuffer = new StringBuffer("select count(distinct subquery.reqid) from req_to_req_mapping rrm right outer join ( select distinct req.id as requirementid, req.req_id as reqid, rver.name as reqname from path_map map join requirement req on req.path_map_fk = map.id ");
	
		if (isTeamWorkspace) {
			queryBuffer
					.append("and (req.team_fk = :projectTeamId or req.team_fk = :teamId) ");
			
		}
		queryBuffer
				.append("join requirement_version rver on req.id = rver.requirement_fk  ")
				.append("left outer join REQUIREMENT_TYPE reqType on req.requirement_type_fk = reqType.id ")
				.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ")
				.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ")    
				.append("left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId ")
				.append("left outer join entity e on e.requirement_fk = req.id ")
				.append("left outer join entity2label el on el.entity_fk = e.id ")
				.append("left outer join label l on l.id = el.label_fk and l.project_fk = :projectId ")
				.append("where reqType.has_traceability is true and (req.delete_flag <> :deleteFlag or req.delete_flag is null) and (rver.delete_flag <> :deleteFlag or rver.delete_flag is null) and ")
				.append(" ( (req.locked = :yesFlag and ((req.locked_by_fk = :userPK and req.uncommitted_version_fk = rver.id) OR (req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR (req.locked = :noFlag and  req.working_version_fk = rver.id ) OR (rver.version_no is null and req.created_by_fk = :userPK  )) and map.path like :path");

		if ((queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty())
		|| (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty())) {
			Map filterMap = queryVO.getFilterMap();
				if (filterMap != null && !filterMap.isEmpty()) {
			Iterator iterator = filterMap.keySet().iterator();
			boolean firstTime = true;
			while (iterator.hasNext()) {
				Map innerReqTypeMap = new HashMap();
				String reqType = (String) iterator.next();
				
				if(!filteredIds.equalsIgnoreCase("")){
					filteredIds = filteredIds +  ",";
				}
				filteredIds = filteredIds + toTypeId(reqType);
				
				LOGGER.debug("FILTERED IDS: " + filteredIds);
				
				
				innerReqTypeMap = (Map) filterMap.get(reqType);
	
				Iterator itr = innerReqTypeMap.keySet().iterator();
				if (itr.hasNext()) {
					if (firstTime) {
						firstTime = false;
						queryBuffer.append(" and ( ");
					} else {
						queryBuffer.append(" ) or ");
					}
					// The requirement type key is concatenated into the SQL rather than bound.
					// toTypeId has already parsed the same key as a Long, so only numeric text
					// arrives here.
					queryBuffer.append(" ( req.requirement_type_fk = "
							+ reqType);
				} else if (iterator.hasNext()) {
					continue;
				}
				
				appendFilterByClause(queryBuffer, innerReqTypeMap, masterCustomReverseMap);
				
				if (!firstTime && !iterator.hasNext()){
					// This closes the last type group and then adds an extra branch for every type
					// not named in the filter map. Those types stay in the count unfiltered. With
					// keys 3 and 5, the tail is ") or ( req.requirement_type_fk not in(3,5)))".
					queryBuffer.append(" ) or ( req.requirement_type_fk not in("+ filteredIds + ")))");
				}
	
			}
			}
			filteredIds = "";
		
		}

		queryBuffer
				.append(") as subquery on  subquery.requirementid = rrm.to_req_fk left outer join requirement fromreq on fromreq.id = rrm.from_req_fk");
	
		Query query = session.createSQLQuery(queryBuffer.toString());

			Map filterMap = queryVO.getFilterMap();
			if (filterMap != null && !filterMap.isEmpty()) {
				Iterator iterator = filterMap.keySet().iterator();
				while (iterator.hasNext()) {
					ALMQueryVO queryVOSetParam = new ALMQueryVO();
					String reqType = (String) iterator.next();
					Map innerReqTypeMap = new HashMap();

					innerReqTypeMap = (Map) filterMap.get(reqType);
					queryVOSetParam.setFilterMap(innerReqTypeMap);
					setQueryParameters(session, query, queryVOSetParam);
				      LOGGER.debug("named parameters :" + query.getNamedParameters());
				}
			}
		
		
		query.setParameter("path", path);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("userPK", queryVO.getUserPK());
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("projectId", queryVO.getProjectId());

		if (isTeamWorkspace) {
			query.setParameter("projectTeamId", projectTeamId);
			query.setParameter("teamId", teamId);
		}

		// count(distinct ...) always returns exactly one row, so uniqueResult is not null here.
		return new Integer(query.uniqueResult().toString());
	}
    
    /**
     * Counts distinct requirements under path for the trace-out matrix. The subquery joins on
     * from_req_fk here, and has_traceability is not required.
     */
    public static Integer findAllReqsAndTraceOutsforTraceabilityMatrixCount(Session session, String path, ALMQueryVO queryVO)
			throws HibernateException {

		String filteredIds = "";
		boolean isTeamWorkspace = queryVO.isTeamWorkspace();
		Long projectTeamId = queryVO.getProjectTeamId();
		Long teamId = queryVO.getTeamId();
		LOGGER.debug("isTeamWorkspace " + isTeamWorkspace);
		LOGGER.debug("projectTeamId " + projectTeamId);
		LOGGER.debug("teamId " + teamId);

		StringBuffer queryBuffer = new StringBuffer("select count(distinct subquery.reqid) from req_to_req_mapping rrm right outer join ( select distinct req.id as requirementid, req.req_id as reqid, rver.name as reqname from path_map map join requirement req on req.path_map_fk = map.id ");
	
		if (isTeamWorkspace) {
			queryBuffer
					.append("and (req.team_fk = :projectTeamId or req.team_fk = :teamId) ");
			
		}
		queryBuffer
				.append("join requirement_version rver on req.id = rver.requirement_fk ")
				.append("left outer join REQUIREMENT_TYPE reqType on req.requirement_type_fk = reqType.id ")
				.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ")
				.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ")    
				.append("left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId ")
				.append("left outer join entity e on e.requirement_fk = req.id ")
				.append("left outer join entity2label el on el.entity_fk = e.id ")
				.append("left outer join label l on l.id = el.label_fk and l.project_fk = :projectId ")
				.append("where (req.delete_flag <> :deleteFlag or req.delete_flag is null) and (rver.delete_flag <> :deleteFlag or rver.delete_flag is null) and ")
				.append(" ( (req.locked = :yesFlag and ((req.locked_by_fk = :userPK and req.uncommitted_version_fk = rver.id) OR (req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR (req.locked = :noFlag and  req.working_version_fk = rver.id ) OR (rver.version_no is null and req.created_by_fk = :userPK  )) and map.path like :path");

		if ((queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty())
		|| (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty())) {
			Map filterMap = queryVO.getFilterMap();
				if (filterMap != null && !filterMap.isEmpty()) {
			Iterator iterator = filterMap.keySet().iterator();
			boolean firstTime = true;
			while (iterator.hasNext()) {
				Map innerReqTypeMap = new HashMap();
				String reqType = (String) iterator.next();
				
				if(!filteredIds.equalsIgnoreCase("")){
					filteredIds = filteredIds +  ",";
				}
				filteredIds = filteredIds + toTypeId(reqType);
				
				LOGGER.debug("FILTERED IDS: " + filteredIds);
				
				
				innerReqTypeMap = (Map) filterMap.get(reqType);
	
				Iterator itr = innerReqTypeMap.keySet().iterator();
				if (itr.hasNext()) {
					if (firstTime) {
						firstTime = false;
						queryBuffer.append(" and ( ");
					} else {
						queryBuffer.append(" ) or ");
					}
					// The requirement type key is concatenated into the SQL rather than bound.
					// toTypeId has already parsed the same key as a Long, so only numeric text
					// arrives here.
					queryBuffer.append(" ( req.requirement_type_fk = "
							+ reqType);
				} else if (iterator.hasNext()) {
					continue;
				}
				
				appendFilterByClause(queryBuffer, innerReqTypeMap, masterCustomReverseMap);
				
				if (!firstTime && !iterator.hasNext()){
					// Requirements whose type has no entry in the filter map are still counted,
					// through the not-in branch. filteredIds lists every key seen, including keys
					// whose inner map was empty.
					queryBuffer.append(" ) or ( req.requirement_type_fk not in("+ filteredIds + ")))");
				}
	
			}
			}
			filteredIds = "";
		
		}

		queryBuffer
				.append(") as subquery on  subquery.requirementid = rrm.from_req_fk left outer join requirement toreq on toreq.id = rrm.to_req_fk");
	
		Query query = session.createSQLQuery(queryBuffer.toString());

			Map filterMap = queryVO.getFilterMap();
			if (filterMap != null && !filterMap.isEmpty()) {
				Iterator iterator = filterMap.keySet().iterator();
				while (iterator.hasNext()) {
					ALMQueryVO queryVOSetParam = new ALMQueryVO();
					String reqType = (String) iterator.next();
					Map innerReqTypeMap = new HashMap();

					innerReqTypeMap = (Map) filterMap.get(reqType);
					queryVOSetParam.setFilterMap(innerReqTypeMap);
					setQueryParameters(session, query, queryVOSetParam);
				      LOGGER.debug("named parameters :" + query.getNamedParameters());
				}
			}

		query.setParameter("path", path);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("userPK", queryVO.getUserPK());
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("projectId", queryVO.getProjectId());

		if (isTeamWorkspace) {
			query.setParameter("projectTeamId", projectTeamId);
			query.setParameter("teamId", teamId);
		}

		return new Integer(query.uniqueResult().toString());
	}

    private static String toTypeId(String reqType) {
        // Long.valueOf rejects any key that is not a plain decimal number with a
        // NumberFormatException, so a filter key that would not be safe to concatenate into SQL
        // aborts the query before it is built. For example "12" comes back as "12", and "007"
        // comes back as "7".
        return Long.valueOf(reqType).toString();
    }

}
