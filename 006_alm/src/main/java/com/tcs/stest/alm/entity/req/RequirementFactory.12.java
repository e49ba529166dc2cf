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

	public static List findAllReqsAndLinkedTcasesforTraceabilityForExport(Session sessiontest,
			String path, ALMQueryVO queryVO) throws HibernateException{

		String filteredIds ="";

		StringBuffer queryBuffer = new StringBuffer(
		"select subquery.reqid, subquery.reqname, tcase.case_id from req_tcase_mapping rtmap right outer join "+
		"( select distinct req.id as requirementid, req.req_id as reqid, rver.name as reqname from path_map map " +
		"join requirement req on req.path_map_fk = map.id " +
		"join requirement_version rver on req.id = rver.requirement_fk " +
		"left outer join req_tcase_mapping reqtcasemap on reqtcasemap.requirement_fk= req.id "
		);
		queryBuffer.append("left outer join REQUIREMENT_TYPE reqType on req.requirement_type_fk = reqType.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
		queryBuffer.append("left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId ");
		queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
		queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
		queryBuffer.append("left outer join label l on l.id = el.label_fk and l.project_fk = :projectId ");
		queryBuffer.append("where (req.delete_flag <> :deleteFlag or req.delete_flag is null) "
			                   + "and (rver.delete_flag <> :deleteFlag or rver.delete_flag is null) "
			                   + "and ( "
			                   		+ "(req.locked = :yesFlag "
											+ "and ((req.locked_by_fk = :userPK "
														+ "and req.uncommitted_version_fk = rver.id) "
													+ "OR (req.locked_by_fk != :userPK "
																+ "and req.working_version_fk = rver.id))) "
										+ "OR (req.locked = :noFlag and  req.working_version_fk = rver.id ) "
										+ "OR (rver.version_no is null and req.created_by_fk = :userPK  )) ");
		if (queryVO.getFilterMap() != null && !(queryVO.getFilterMap().isEmpty()) && queryVO.getFilterMap() != null && !(queryVO.getFilterMap().isEmpty())) {
			Map filterMap = queryVO.getFilterMap();
			if (filterMap != null && !filterMap.isEmpty()) {
				Iterator iterator = filterMap.keySet().iterator();
				boolean firstTime = true;
				while (iterator.hasNext()) {
					Map innerReqTypeMap = new HashMap();
					String reqType = (String) iterator.next();
					// Each key is spliced into the SQL text unbound, so it must be all digits; any
					// other key, null included, throws HibernateException before the query is
					// built.
					checkReqTypeId(reqType);
					innerReqTypeMap = (Map) filterMap.get(reqType);
					Iterator itr = innerReqTypeMap.keySet().iterator();
					// filteredIds is built as a comma list of every filter key in iteration order,
					// e.g. "3,7", whether or not that key opened a group.
					if (!filteredIds.equalsIgnoreCase("")) {
						filteredIds = filteredIds + ",";
					}
					filteredIds = filteredIds + reqType;
					LOGGER.debug("FILTERED IDS: " + filteredIds);
					if (itr.hasNext()) {
						if (firstTime) {
							firstTime = false;
							// Only a type whose inner map has entries opens a group. The first
							// such group opens the outer " and (" and each later one closes the
							// previous group with " ) or ".
							queryBuffer.append(" and (");
						} else {
							queryBuffer.append(" ) or ");
						}
						queryBuffer.append(" ( req.requirement_type_fk = "
								+ reqType);
					} else {
						// A type with an empty inner map adds no group of its own but is still
						// listed in filteredIds. If it is the last key, the closing step below
						// still runs.
						if (iterator.hasNext()) {
							continue;
						}
					}
					// append field filter clause
					appendFilterByClause(queryBuffer, innerReqTypeMap,
							masterCustomReverseMap);
					if (!firstTime) {
						// closing parantheses for each requirement type group.
						if (!iterator.hasNext()) {
							// After the last key, the final group is closed and requirements whose
							// type is not in filteredIds are kept too. With keys "3" and "7", this
							// appends "... or ( req.requirement_type_fk not in(3,7)))".
							queryBuffer.append(" ) or ( req.requirement_type_fk not in("
											+ filteredIds + ")))");
						}
					}
				}
			}
		}
			
		queryBuffer.append(" and reqType.testable is TRUE ");
		// This closes the derived table opened in the select. The right outer join on
		// req_tcase_mapping keeps every requirement row even when no test case is mapped, so the
		// third column can be null.
		queryBuffer.append("and map.path like :path) " +
				"as subquery on subquery.requirementid = rtmap.requirement_fk " +
				"left outer join test_case tcase on tcase.id = rtmap.test_case_fk");
		Query query = sessiontest.createSQLQuery(queryBuffer.toString());
		Map filterMap = queryVO.getFilterMap();
		if (filterMap != null && !filterMap.isEmpty()) {
			Iterator iterator = filterMap.keySet().iterator();
			while (iterator.hasNext()) {
				ALMQueryVO queryVOSetParam = new ALMQueryVO();
				String reqType = (String) iterator.next();
				Map innerReqTypeMap = new HashMap();
				innerReqTypeMap = (Map) filterMap.get(reqType);
				queryVOSetParam.setFilterMap(innerReqTypeMap);
				// Each requirement type's inner map is bound in turn against the same query, so
				// the parameter names set for one type must not collide with those set for
				// another.
				setQueryParameters(sessiontest, query, queryVOSetParam);
			}
		}
		query.setParameter("path", path);
	    // Paging applies to the joined rows, so one requirement with several mapped test cases
	    // takes several rows of a page.
	    if (queryVO.getStartIndex()!= null){
						int startIndex = queryVO.getStartIndex();
						query.setFirstResult(startIndex);
		}
		if (queryVO.getPageSize()!= null){
						int pageSize = queryVO.getPageSize();
						query.setMaxResults(pageSize);
		}
		query.setParameter("deleteFlag", "Y");
		query.setParameter("userPK", queryVO.getUserPK());
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("projectId", queryVO.getProjectId());
		// This first list() feeds only debug logging. The result is fetched a second time on
		// return, so the query runs twice.
		List returnList = query.list();
		Iterator iterator = returnList.iterator();
		while(iterator.hasNext()){
			Object[] array = (Object[])iterator.next();
			LOGGER.debug(" Requirements and mapped Tcases-=-=-=-==-=-=-=-=-=");
			LOGGER.debug("_______ array[0].toString() "+array[0].toString());
			LOGGER.debug("_______ array[1].toString() "+array[1].toString());
			// The test case column comes from the outer join and may be null. The first two
			// columns are dereferenced without a check.
			if (array[2] != null){
				LOGGER.debug("_______ array[2].toString() "+array[2].toString());
			}
			else{
				LOGGER.debug("_______ array[2].toString() "+array[2]);
			}	
		}
		return query.list();
	}
	
	/**
	 * @return The number of requirements for traceability
	 * @throws HibernateException
	 */
	public static Integer findAllReqsforTraceabilityCount(Session sessiontest, String path, ALMQueryVO queryVO)
	throws HibernateException {
		String filteredIds ="";
		LOGGER.debug("before findAllReqsforTraceabilityCount");
		LOGGER.debug("is ReqTraceabilityColumndata: "+queryVO.getReqTraceabilityColumndata());
		boolean isTeamWorkspace = queryVO.isTeamWorkspace();
		Long projectTeamId = queryVO.getProjectTeamId();
		Long teamId = queryVO.getTeamId();
		LOGGER.debug("isTeamWorkspace " + isTeamWorkspace);
		LOGGER.debug("projectTeamId " + projectTeamId);
		LOGGER.debug("teamId " + teamId);
		
		Long reqTypeFk = null;
		
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select count(distinct req.req_id) from PATH_MAP as map ");
		// teamId is dereferenced here, so it must not be null. Requirements are only narrowed by
		// team in a team workspace or when the team differs from the project team.
		if(!isTeamWorkspace && teamId.equals(projectTeamId)) {
			queryBuffer.append("join REQUIREMENT req on req.path_map_fk = map.id ");
		}
		else {
			queryBuffer.append("join REQUIREMENT req on req.path_map_fk = map.id and ( ");
			// When traceability column data is requested, the project team's requirements are
			// included alongside the team's. The :projectTeamId parameter then has to be bound
			// under the same condition further down.
			if(queryVO.getReqTraceabilityColumndata() != null && queryVO.getReqTraceabilityColumndata()) {
				// include the project team's requirements as well
				queryBuffer.append("req.team_fk = :projectTeamId or ");
			}
			queryBuffer.append("req.team_fk = :teamId) ");
		}
		queryBuffer.append("join REQUIREMENT_VERSION rver on req.id = rver.requirement_fk ");
		queryBuffer.append("left outer join REQUIREMENT_TYPE reqType on req.requirement_type_fk = reqType.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
		queryBuffer.append("left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId ");
		queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
		queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
		queryBuffer.append("left outer join label l on l.id = el.label_fk and l.project_fk = :projectId ");

		if(queryVO.getReqTraceabilityColumndata() != null && queryVO.getReqTraceabilityColumndata() && queryVO.getReqTypeId() != null) {
			// new Long throws NumberFormatException if the requirement type id is not numeric. The
			// following null check can never be false.
			reqTypeFk = new Long(queryVO.getReqTypeId());
			if(reqTypeFk!=null){
				queryBuffer.append("left outer join REQ_TYPE_TO_REQ_TYPE_MAPPING rttrtm on (rttrtm.to_req_type_fk = req.requirement_type_fk " +
						"or rttrtm.from_req_type_fk = req.requirement_type_fk) ");
				// The target type is joined as a constant row, so its sub_type_flag can be
				// compared with each requirement's type in the where clause.
				queryBuffer.append("left outer join REQUIREMENT_TYPE targetReqType on targetReqType.id = :reqTypeFk ");
			}
		}

		queryBuffer.append("where map.path like :path ");

		if(queryVO.getReqTraceabilityColumndata() != null && queryVO.getReqTraceabilityColumndata() && reqTypeFk != null) {
			// These four cases cover each pairing of target and requirement sub-type flags. Two
			// non-sub-types always match. Otherwise the mapping row must link the two types in the
			// direction the flags require, and when both are sub-types either direction is
			// accepted.
			queryBuffer.append("and (((targetReqType.sub_type_flag is not true and reqType.sub_type_flag is not true) ");
				queryBuffer.append("\tor (targetReqType.sub_type_flag is not true and reqType.sub_type_flag is true ");
					queryBuffer.append("\t\tand ((rttrtm.from_req_type_fk = targetReqType.id and req.requirement_type_fk = rttrtm.to_req_type_fk)))) ");
				queryBuffer.append("\tor (targetReqType.sub_type_flag is true and reqType.sub_type_flag is not true ");
					queryBuffer.append("\t\tand (rttrtm.to_req_type_fk = targetReqType.id and req.requirement_type_fk = rttrtm.from_req_type_fk)) ");
				queryBuffer.append("\tor (targetReqType.sub_type_flag is true and reqType.sub_type_flag is true ");
					queryBuffer.append("\t\tand ((rttrtm.to_req_type_fk = targetReqType.id and req.requirement_type_fk = rttrtm.from_req_type_fk) " +
							"\t\t\tor (rttrtm.from_req_type_fk = targetReqType.id and req.requirement_type_fk = rttrtm.to_req_type_fk) ");
					queryBuffer.append("\t\t\t))) ");
		}

		if (queryVO.getFilterMap() != null && !(queryVO.getFilterMap().isEmpty())) {			
			Map filterMap = queryVO.getFilterMap();
			
			if (filterMap != null && !filterMap.isEmpty()) {
				Iterator iterator = filterMap.keySet().iterator();
				boolean firstTime = true;
				while (iterator.hasNext()) {
					Map innerReqTypeMap = new HashMap();
					String reqType = (String) iterator.next();
					checkReqTypeId(reqType);
					if (!filteredIds.equalsIgnoreCase("")) {
						filteredIds = filteredIds + ",";
					}
					filteredIds = filteredIds + reqType;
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
						queryBuffer.append(" ( req.requirement_type_fk = "	+ reqType);
					} else {
						if (iterator.hasNext()) {
							continue;
						}
					}
					// append field filter clause
					appendFilterByClause(queryBuffer, innerReqTypeMap,	masterCustomReverseMap);
					if (!firstTime) {
						// closing parantheses for each requirement type group.
						if (!iterator.hasNext()) {
							// Unlike the export query, the final group is closed without the "not
							// in" branch, so requirements of unfiltered types are excluded from
							// the count.
							queryBuffer.append(" ))");
						}
					}
				}
			}
			// The reset has no effect, because filteredIds is not read after this point.
			filteredIds = "";
		}

		// The testable restriction applies only when the flag is explicitly false. A null flag
		// skips it.
		if(queryVO.getReqTraceabilityColumndata() != null && !queryVO.getReqTraceabilityColumndata()) {
			queryBuffer.append(" and reqType.testable is TRUE ");
		}
		queryBuffer.append("and reqType.has_traceability is true ");

		// The version row counted is the caller's uncommitted version if they hold the lock,
		// otherwise the working version. A version with no number created by the caller also
		// qualifies. :userPK is used in three places and bound once.
		queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) "
				+ "and (rver.delete_flag <> :deleteFlag or rver.delete_flag is null) "
				+ "and ( "
				+ "(req.locked = :yesFlag "
								+ "and ((req.locked_by_fk = :userPK "
										+ "and req.uncommitted_version_fk = rver.id) "
										+ "OR (req.locked_by_fk != :userPK "
															+ "and req.working_version_fk = rver.id))) "
									+ "OR (req.locked = :noFlag  "
											+ "and req.working_version_fk = rver.id )" 
							+ "OR (rver.version_no is null and req.created_by_fk = :userPK ))");

		Query query = sessiontest.createSQLQuery(queryBuffer.toString());
		
		Map filterMap = queryVO.getFilterMap();
		if (filterMap != null && !filterMap.isEmpty()) {
			Iterator iterator = filterMap.keySet().iterator();
			while (iterator.hasNext()) {
				ALMQueryVO queryVOSetParam = new ALMQueryVO();
				String reqType = (String) iterator.next();
				Map innerReqTypeMap = new HashMap();
				innerReqTypeMap = (Map) filterMap.get(reqType);
				queryVOSetParam.setFilterMap(innerReqTypeMap);
				setQueryParameters(sessiontest, query, queryVOSetParam);
				LOGGER.debug("named parameters :" + query.getNamedParameters());
			}
		}
				
		if(queryVO.getReqTraceabilityColumndata() != null && queryVO.getReqTraceabilityColumndata() && reqTypeFk != null){
			query.setParameter("reqTypeFk", reqTypeFk);
		}
		query.setParameter("path", path);
		query.setParameter("projectId", queryVO.getProjectId());
		query.setParameter("deleteFlag", "Y");
		query.setParameter("userPK", queryVO.getUserPK());
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		// This is the negation of the join condition above. The team parameters are bound only
		// when their placeholders were written, because Hibernate rejects binding a name that is
		// not in the query.
		if (isTeamWorkspace || !teamId.equals(projectTeamId)) {
			if(queryVO.getReqTraceabilityColumndata() != null && queryVO.getReqTraceabilityColumndata()) {
				query.setParameter("projectTeamId", projectTeamId);
			}
			query.setParameter("teamId", teamId);
		}
		LOGGER.debug("Query String :" + query.toString());
		// count(distinct ...) returns a single numeric row. Its type depends on the database, so
		// it is converted through its string form.
		return new Integer(query.uniqueResult().toString());
	}
	
	public static List findAllReqsforTraceability(Session sessiontest,
			String path, ALMQueryVO queryVO) throws HibernateException{
				
		LOGGER.debug("before findAllReqsforTraceability");
		boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
		Long projectTeamId = queryVO.getProjectTeamId();
		Long teamId = queryVO.getTeamId();
		LOGGER.debug("isTeamWorkspace " + isTeamWorkspace);
		LOGGER.debug("projectTeamId " + projectTeamId);
		LOGGER.debug("teamId " + teamId);
		String filteredIds ="";
		StringBuffer queryBuffer = new StringBuffer();

		Long reqTypeFk = null;
		
		// The select lists reqType.sequence because it is ordered by, and with distinct the ORDER
		// BY columns must appear in the select list.
		queryBuffer.append("select distinct req.req_id, rver.name, reqType.sequence,req.id,rver.parent_req_version_fk,reqType.id as reqTypePk, req.team_fk as teamPk from PATH_MAP as map ");
		if(!isTeamWorkspace && teamId.equals(projectTeamId)) {
			queryBuffer.append("join REQUIREMENT req on req.path_map_fk = map.id ");
		}
		else {
			queryBuffer.append("join REQUIREMENT req on req.path_map_fk = map.id and ( ");
			if(queryVO.getReqTraceabilityColumndata() != null && queryVO.getReqTraceabilityColumndata()) {
				// include the project team's requirements as well
				queryBuffer.append("req.team_fk = :projectTeamId or ");
			}
			queryBuffer.append("req.team_fk = :teamId) ");
		}
		queryBuffer.append("join REQUIREMENT_VERSION rver on req.id = rver.requirement_fk ");
		queryBuffer.append("left outer join REQUIREMENT_TYPE reqType on req.requirement_type_fk = reqType.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
		queryBuffer.append("left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId ");
		queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
		queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
		queryBuffer.append("left outer join label l on l.id = el.label_fk and l.project_fk = :projectId ");

		if(queryVO.getReqTraceabilityColumndata() != null && queryVO.getReqTraceabilityColumndata() && queryVO.getReqTypeId() != null) {
			reqTypeFk = new Long(queryVO.getReqTypeId());
			if(reqTypeFk!=null){
				queryBuffer.append("left outer join REQ_TYPE_TO_REQ_TYPE_MAPPING rttrtm on (rttrtm.to_req_type_fk = req.requirement_type_fk " +
						"or rttrtm.from_req_type_fk = req.requirement_type_fk) ");
				queryBuffer.append("left outer join REQUIREMENT_TYPE targetReqType on targetReqType.id = :reqTypeFk ");
			}
		}

		queryBuffer.append("where map.path like :path ");
		
		if(queryVO.getReqTraceabilityColumndata() != null && queryVO.getReqTraceabilityColumndata() && reqTypeFk != null) {
			queryBuffer.append("and (((targetReqType.sub_type_flag is not true and reqType.sub_type_flag is not true) ");
				queryBuffer.append("\tor (targetReqType.sub_type_flag is not true and reqType.sub_type_flag is true ");
					queryBuffer.append("\t\tand ((rttrtm.from_req_type_fk = targetReqType.id and req.requirement_type_fk = rttrtm.to_req_type_fk)))) ");
				queryBuffer.append("\tor (targetReqType.sub_type_flag is true and reqType.sub_type_flag is not true ");
					queryBuffer.append("\t\tand (rttrtm.to_req_type_fk = targetReqType.id and req.requirement_type_fk = rttrtm.from_req_type_fk)) ");
				queryBuffer.append("\tor (targetReqType.sub_type_flag is true and reqType.sub_type_flag is true ");
					queryBuffer.append("\t\tand ((rttrtm.to_req_type_fk = targetReqType.id and req.requirement_type_fk = rttrtm.from_req_type_fk) " +
							"\t\t\tor (rttrtm.from_req_type_fk = targetReqType.id and req.requirement_type_fk = rttrtm.to_req_type_fk) ");
					queryBuffer.append("\t\t\t))) ");
		}

		if (queryVO.getFilterMap() != null && !(queryVO.getFilterMap().isEmpty()) && queryVO.getFilterMap() != null && !(queryVO.getFilterMap().isEmpty())) {
			Map filterMap = queryVO.getFilterMap();
			if (filterMap != null && !filterMap.isEmpty()) {
				Iterator iterator = filterMap.keySet().iterator();
				boolean firstTime = true;
				while (iterator.hasNext()) {
					Map innerReqTypeMap = new HashMap();
					String reqType = (String) iterator.next();
					checkReqTypeId(reqType);
					innerReqTypeMap = (Map) filterMap.get(reqType);
					Iterator itr = innerReqTypeMap.keySet().iterator();
					if (!filteredIds.equalsIgnoreCase("")) {
						filteredIds = filteredIds + ",";
					}
					filteredIds = filteredIds + reqType;
					LOGGER.debug("FILTERED IDS: " + filteredIds);
					if (itr.hasNext()) {
						if (firstTime) {
							firstTime = false;
							queryBuffer.append(" and (");
						} else {
							queryBuffer.append(" ) or ");
						}
						queryBuffer.append(" ( req.requirement_type_fk = "
								+ reqType);
					} else {
						if (iterator.hasNext()) {
							continue;
						}
					}
					// append field filter clause
					appendFilterByClause(queryBuffer, innerReqTypeMap,
							masterCustomReverseMap);
					if (!firstTime) {
						// closing parantheses for each requirement type group.
						if (!iterator.hasNext()) {
							queryBuffer.append(" ))");
						}
					}
				}
			}
		}
		
		if(queryVO.getReqTraceabilityColumndata() != null && !queryVO.getReqTraceabilityColumndata()) {
			queryBuffer.append(" and reqType.testable is TRUE ");
		}
		queryBuffer.append("and reqType.has_traceability is true ");
		queryBuffer.append(	"and (req.delete_flag <> :deleteFlag or req.delete_flag is null) "
				                +"and (rver.delete_flag <> :deleteFlag or rver.delete_flag is null) "
				                +"and ( (req.locked = :yesFlag "
				                		+ "and ((req.locked_by_fk = :userPK "
				                				+ "and req.uncommitted_version_fk = rver.id) "
											    + "OR (req.locked_by_fk != :userPK "
											    		   +"and req.working_version_fk = rver.id))) "
								+ "OR (req.locked = :noFlag  "
									  +"and req.working_version_fk = rver.id )"
								+"OR (rver.version_no is null and req.created_by_fk = :userPK )) " 
								+"ORDER BY reqType.sequence,req.id");

		Query query = sessiontest.createSQLQuery(queryBuffer.toString());
		
		Map filterMap = queryVO.getFilterMap();
		if (filterMap != null && !filterMap.isEmpty()) {
			Iterator iterator = filterMap.keySet().iterator();
			while (iterator.hasNext()) {
				ALMQueryVO queryVOSetParam = new ALMQueryVO();
				String reqType = (String) iterator.next();
				Map innerReqTypeMap = new HashMap();
				innerReqTypeMap = (Map) filterMap.get(reqType);
				queryVOSetParam.setFilterMap(innerReqTypeMap);
				setQueryParameters(sessiontest, query, queryVOSetParam);
			}
		}
		
		query.setParameter("path", path);
	    // Paging is applied after the parameters are bound. Its position among the setParameter
	    // calls does not matter, because nothing runs until list().
	    if (queryVO.getStartIndex()!= null){
						int startIndex = queryVO.getStartIndex();
						query.setFirstResult(startIndex);
		}
		if (queryVO.getPageSize()!= null){
						int pageSize = queryVO.getPageSize();
						query.setMaxResults(pageSize);
		}
		
		if(queryVO.getReqTraceabilityColumndata() != null && queryVO.getReqTraceabilityColumndata() && reqTypeFk != null){
			query.setParameter("reqTypeFk", reqTypeFk);
		}
		
		query.setParameter("projectId", queryVO.getProjectId());
		query.setParameter("deleteFlag", "Y");
		query.setParameter("userPK", queryVO.getUserPK());
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		if (isTeamWorkspace || !teamId.equals(projectTeamId)) {
			if(queryVO.getReqTraceabilityColumndata() != null && queryVO.getReqTraceabilityColumndata()) {
				query.setParameter("projectTeamId", projectTeamId);
			}
			query.setParameter("teamId", teamId);
		}
		
		List returnList = query.list();
		Iterator iterator = returnList.iterator();
		while(iterator.hasNext()){
			Object[] array = (Object[])iterator.next();
			LOGGER.debug(" Requirements-=-=-=-==-=-=-=-=-=");
			LOGGER.debug("_______ array[0].toString() "+array[0].toString());
			LOGGER.debug("_______ array[1].toString() "+array[1].toString());
		}
		filteredIds = "";
		// The debug loop above already ran the query once. This second list() executes it again.
		return query.list();
	}

	/**
	 * Only non-empty strings of decimal digits pass. This keeps the filter keys that are
	 * concatenated into SQL numeric.
	 */
	private static void checkReqTypeId(String reqType) {
		if (reqType == null || !reqType.matches("\\d+")) {
			throw new HibernateException("Invalid requirement type id: " + reqType);
		}
	}

	/**
	 * This map is passed to appendFilterByClause by every query builder. It is shared, static,
	 * mutable state.
	 */
	public static final Map masterCustomReverseMap = new HashMap();

}
