package com.tcs.stest.alm.entity.req;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.base.util.StestLogger;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Builds native SQL lookups linking requirements to test cases, for live projects, baselines and
 * the traceability grid. Every method takes the caller's open Session and leaves it open.
 */
public abstract class RequirementFactory {

	
	/**
	 * The constant STestLogger to get the logger instance
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(RequirementFactory.class.getName());
	
	/** custom field map handed to the filter clause builder */
	public static final Map masterCustomReverseMap = new HashMap();
	
	
	
	public static Collection findTestCasesMappedToReq(final Session session, String reqId, RequirementQueryVO queryVO) throws HibernateException {
		Long userId=queryVO.getUserPK();
		Long projectId = queryVO.getProjectId();
		Query query = null;
		boolean isTeamWorkspace = queryVO.isTeamWorkspace();
		
		Long projectTeamId = queryVO.getProjectTeamId();
		Long teamId = queryVO.getTeamId();
		LOGGER.debug("isTeamWorkspace " + isTeamWorkspace);
		LOGGER.debug("projectTeamId " + projectTeamId);
		LOGGER.debug("teamId " + teamId);
		
		// Mapped test cases of one requirement, visible to the user. Distinct guards against
		// repeated rows from the joins.
		StringBuffer queryBuffer = new StringBuffer( "select distinct tcv.id as testCersionId, tc.case_id "
				+ " ,tcv.name "
				+ " ,status.domain_value as tc_status " 
				+ " ,priority.domain_value as tc_priority "
				+ " ,type.domain_value as tc_type "
				+ " ,usr.name as user "
				+ " ,rtm.created_on, priority.color_code as pcolor, status.color_code as scolor "
				+ " ,usr.user_id as userId, typeDV.domain_value, typeDV.id as typeId, typeDV.domain_id, autoTypeDV.domain_value as autoType "
				+ " ,t.id as teamId"
				+ " ,t.name as teamName"
				+ "	from    test_case tc "
				+	"	join req_tcase_mapping rtm on rtm.test_case_fk = tc.id "
				+	"	join requirement r on r.id = rtm.requirement_fk "
				+	"	join app_user usr on usr.id = rtm.created_by_fk "
				+	"	join test_case_version tcv on tc.id= tcv.test_case_fk "
				+	"	join domain_values type on tcv.case_type_fk = type.id  "
				+	"	join domain_values priority on tcv.case_priority_fk= priority.id "
				+	"	join domain_values status on tcv.status_fk= status.id  "
				+	"	left outer join domain_values autoTypeDV on tcv.auto_script_type_fk= autoTypeDV.id  "
				+	"	join domain_values typeDV on tc.type_fk = typeDV.id   "
				+	"  join team t on t.id = tc.team_fk "
				+   "	where   r.req_id =:reqId and r.project_fk = :projectId ");
		
		// With differing team ids only the user's team is matched, otherwise both ids are allowed.
		// The binding block below must follow the same branches, because a named parameter that is
		// not in the SQL cannot be bound.
		if(isTeamWorkspace){
			if (!(projectTeamId.equals(teamId))) {
				queryBuffer.append("	and tc.team_fk = :teamId ");
			} else {
				queryBuffer.append("	and (tc.team_fk = :projectTeamId or tc.team_fk = :teamId) ");
			}
		}
		
		// Picks one version row per test case. The lock holder sees their uncommitted version,
		// other users see the working version, unlocked cases show the working version, and
		// never-versioned drafts appear only to their creator.
		queryBuffer.append("	and ((tc.delete_flag <> 'Y' )or (tc.delete_flag is null))"
				+ "	and ((tcv.delete_flag <> 'Y' )or (tcv.delete_flag is null))"
				+ "	and ((tc.locked = 'Y' "
				+ "       and ((tc.locked_by_fk = :userId and tc.uncommitted_version_fk = tcv.id)"
				+ "			or (tc.locked_by_fk != :userId and tc.working_version_fk = tcv.id)))"
				+"		 OR (tc.locked = 'N' and tc.working_version_fk = tcv.id) "
				+"		 OR (tcv.version_no is null and tc.created_by_fk = :userId ))");

		query=session.createSQLQuery(queryBuffer.toString());
		query.setParameter("reqId", reqId);
		query.setParameter("projectId", projectId);
		
		query.setParameter("userId", userId);
		// Mirrors the branch above: projectTeamId appears in the SQL only when the two ids are
		// equal, so it is bound only then.
		if(isTeamWorkspace){
			if (projectTeamId.equals(teamId)) {
				query.setParameter("projectTeamId", projectTeamId);
			}
			query.setParameter("teamId", teamId);
		}
		Collection result = query.list();
		return result;
	}
	
	
	/**
	 * Reads the frozen test case versions recorded against a baseline requirement, so no lock or
	 * version filtering is applied here.
	 */
	public static Collection findTestCasesMappedToReqForBaseline(final Session session, Long blReqId, Long userId) throws HibernateException {
		
		Query query = null;
		StringBuffer queryBuffer = new StringBuffer( "select tcv.id as testCersionId, tc.case_id  , "
				+ " tcv.name  , "
				+ " status.domain_value as tc_status ,priority.domain_value as tc_priority, "
				+ " type.domain_value as tc_type,usr.name as user , "
				+ " blrt.created_on, priority.color_code as pcolor, status.color_code as scolor, "
				+ " usr.user_id as userId 	,typeDV.domain_value as type, typeDV.id as typeId, tcv.version_no, typeDV.domain_id as typeDomainId, autoTypeDV.domain_value as autoType, t.id as teamId, t.name as teamName from   bl_req_tcase_mapping blrt"
				+	" join app_user usr on usr.id = blrt.created_by_fk "
				+	" join test_case_version tcv on tcv.id = blrt.test_case_version_fk "
				+ " join test_case tc on tc.id = tcv.test_case_fk "
				+	" join domain_values type on tcv.case_type_fk = type.id  "
				+	" join domain_values priority on tcv.case_priority_fk= priority.id  "
				+	" join domain_values status on tcv.status_fk= status.id "
				+	" left outer join domain_values autoTypeDV on tcv.auto_script_type_fk= autoTypeDV.id " 
				+	" join domain_values typeDV on tc.type_fk = typeDV.id   "
				+	" join team t on tc.team_fk = t.id   "
				+	" where blrt.bl_requirement_fk= :blReqId ");
		query=session.createSQLQuery(queryBuffer.toString());
		query.setParameter("blReqId", blReqId);
		Collection result = query.list();
		return result;
	}
	
	
	/**
	 * Counts the testable requirements under the given path.
	 * 
	 * @param session
	 * @param path
	 * @param queryVO
	 * @return number of distinct requirements
	 * @throws HibernateException
	 */	
	public static Integer findAllReqsAndLinkedTcasesforTraceabilityCount(Session session, String path, ALMQueryVO queryVO)throws HibernateException {
		
		String filteredIds = "";
		boolean isTeamWorkspace = queryVO.isTeamWorkspace();
		
		Long projectTeamId = queryVO.getProjectTeamId();
		Long teamId = queryVO.getTeamId();
		LOGGER.debug("isTeamWorkspace " + isTeamWorkspace);
		LOGGER.debug("projectTeamId " + projectTeamId);
		LOGGER.debug("teamId " + teamId);
		
		// The right outer join keeps requirements with no mapped test case, so each distinct reqid
		// is counted once whether or not it has mappings.
		StringBuffer queryBuffer = new StringBuffer("select count(distinct subquery.reqid) from req_tcase_mapping rtmap"
				+" right outer join ( select distinct req.id as requirementid, req.req_id as reqid, rver.name as reqname from path_map map join requirement req on req.path_map_fk = map.id ");
		
		// This lands in the ON clause of the requirement join, before the next join, so it must be
		// appended ahead of the text below.
		if(isTeamWorkspace){
			queryBuffer.append("and (req.team_fk = :projectTeamId or req.team_fk = :teamId) ");
		}
		queryBuffer.append("join requirement_version rver on req.id = rver.requirement_fk " 
				+"left outer join req_tcase_mapping reqtcasemap on reqtcasemap.requirement_fk= req.id "
				+"left outer join REQUIREMENT_TYPE reqType on req.requirement_type_fk = reqType.id "
				+"left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id "
				+"left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id "
				+"left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId "
				+"left outer join entity e on e.requirement_fk = req.id "
				+"left outer join entity2label el on el.entity_fk = e.id "
				+"left outer join label l on l.id = el.label_fk and l.project_fk = :projectId "
				+"where (req.delete_flag <> :deleteFlag or req.delete_flag is null) " 
				+"and (rver.delete_flag <> :deleteFlag or rver.delete_flag is null) " 
				+"and ( (req.locked = :yesFlag and " 
				+"((req.locked_by_fk = :userPK and req.uncommitted_version_fk = rver.id) " 
				+"OR (req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) "
				+"OR (req.locked = :noFlag and  req.working_version_fk = rver.id ) "
				+"OR (rver.version_no is null and req.created_by_fk = :userPK  )) and map.path like :path ");
		
		// Builds "and ( ( req.requirement_type_fk = A ...filters ) or ( req.requirement_type_fk =
		// B ... ) )". A type whose inner map is empty is skipped unless it is the last key. The
		// closing parentheses are written only if at least one group was opened.
		if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()){
			Map filterMap = queryVO.getFilterMap();
			if(filterMap!=null && !filterMap.isEmpty())
			{
				Iterator iterator = filterMap.keySet().iterator();
				String reqType;
				boolean firstTime = true;
				while(iterator.hasNext()){
					Map innerReqTypeMapBr = new HashMap();
					reqType = (String)iterator.next();
					if(!filteredIds.equalsIgnoreCase("")) {
						filteredIds = filteredIds + ",";
					}
					filteredIds = filteredIds + reqType;
					LOGGER.debug("FILTERED IDS: " + filteredIds);
					innerReqTypeMapBr = (Map) filterMap.get(reqType);
					Iterator itr = innerReqTypeMapBr.keySet().iterator();
					if(itr.hasNext()){
						if(firstTime){
							firstTime = false;
							queryBuffer.append(" and ( ");
						} else{
							queryBuffer.append(" ) or ");
						}
						
						// requirement type ids are numeric keys; parsed so no raw text reaches the SQL
						queryBuffer.append(" ( req.requirement_type_fk = "+Long.valueOf(reqType.trim()));
					}
					else{
						if(iterator.hasNext())
							continue;
						
					}
						// Runs for every key that reaches this point, including an empty last key,
						// so the clause text must match the parameters bound after createSQLQuery.
						appendFilterByClause(queryBuffer,innerReqTypeMapBr, masterCustomReverseMap);
					if(!firstTime && !iterator.hasNext())
					{
						queryBuffer.append(" ) )");
					}
				}
			}
			filteredIds = "";
		}
		// Stays inside the subquery so only testable requirement types are counted, after any type
		// filters.
		queryBuffer.append(" and reqType.testable is TRUE ");
		
		queryBuffer.append(")" +
				"as subquery on subquery.requirementid = rtmap.requirement_fk " +
				"left outer join test_case tcase on tcase.id = rtmap.test_case_fk" );

		// Each inner filter map is wrapped in a fresh ALMQueryVO so setQueryParameters binds only
		// the names that map added to the SQL.
		Query query = session.createSQLQuery(queryBuffer.toString());
		Map filterMap = queryVO.getFilterMap();
		if(filterMap!=null && !filterMap.isEmpty()){
			Iterator iterator = filterMap.keySet().iterator();
			String reqType;
			while(iterator.hasNext()){
				ALMQueryVO queryVOSetParam = new ALMQueryVO();
				reqType = (String)iterator.next();
				Map innerReqTypeMapAr = new HashMap();
				innerReqTypeMapAr = (Map) filterMap.get(reqType);
				queryVOSetParam.setFilterMap(innerReqTypeMapAr);
				setQueryParameters(session, query, queryVOSetParam);
				LOGGER.debug("named parameters :"+query.getNamedParameters());
			}
		}
		
		query.setParameter("path", path);
		
		query.setParameter("deleteFlag", "Y");
		query.setParameter("userPK", queryVO.getUserPK());
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("projectId", queryVO.getProjectId());
		if(isTeamWorkspace){
			query.setParameter("projectTeamId", projectTeamId);
			query.setParameter("teamId", teamId);
		}

		// The count comes back as a driver-specific number type, so it is read through its string
		// form.
		return new Integer( query.uniqueResult().toString() );

	}
	
	
	
	
	
	/**
	 * Returns one page of testable requirements under the given path with their mapped test cases.
	 * 
	 * @param session
	 * @param path
	 * @param queryVO
	 * @param columnIdCSV test case ids to join
	 * @return rows of requirement id, requirement name, test case id and requirement team
	 * @throws HibernateException
	 */	
	public static List findAllReqsAndLinkedTcasesforTraceability(Session session, String path, ALMQueryVO queryVO,String[] columnIdCSV)throws HibernateException {
		
		String filteredIds = "";
		boolean isTeamWorkspace = queryVO.isTeamWorkspace();
		Long projectTeamId = queryVO.getProjectTeamId();
		Long teamId = queryVO.getTeamId();
		
		LOGGER.debug("isTeamWorkspace " + isTeamWorkspace);
		LOGGER.debug("projectTeamId " + projectTeamId);
		LOGGER.debug("teamId " + teamId);
		
		// Same subquery as the count method plus the requirement's team, so page totals and page
		// rows agree on which requirements qualify.
		StringBuffer queryBuffer = new StringBuffer("select subquery.reqid, subquery.reqname, tcase.case_id, subquery.reqTeamPk from req_tcase_mapping rtmap"
				+" right outer join ( select distinct req.id as requirementid, req.req_id as reqid, rver.name as reqname, req.team_fk as reqTeamPk from path_map map join requirement req on req.path_map_fk = map.id ");
		
		if(isTeamWorkspace){
			queryBuffer.append("and (req.team_fk = :projectTeamId or req.team_fk = :teamId) ");
		}
		queryBuffer.append("join requirement_version rver on req.id = rver.requirement_fk " 
				+"left outer join req_tcase_mapping reqtcasemap on reqtcasemap.requirement_fk= req.id "
				+"left outer join REQUIREMENT_TYPE reqType on req.requirement_type_fk = reqType.id "
				+"left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id "
				+"left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id "
				+"left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId "
				+"left outer join entity e on e.requirement_fk = req.id "
				+"left outer join entity2label el on el.entity_fk = e.id "
				+"left outer join label l on l.id = el.label_fk and l.project_fk = :projectId "
				+"where (req.delete_flag <> :deleteFlag or req.delete_flag is null) " 
				+"and (rver.delete_flag <> :deleteFlag or rver.delete_flag is null) " 
				+"and ( (req.locked = :yesFlag and " 
				+"((req.locked_by_fk = :userPK and req.uncommitted_version_fk = rver.id) " 
				+"OR (req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) "
				+"OR (req.locked = :noFlag and  req.working_version_fk = rver.id ) "
				+"OR (rver.version_no is null and req.created_by_fk = :userPK  )) ");
		
		if(queryVO.getFilterMap()!=null && !queryVO.getFilterMap().isEmpty())
		{
			if(queryVO.getFilterMap()!=null && !queryVO.getFilterMap().isEmpty()){
				Map filterMap = queryVO.getFilterMap();
				if(filterMap!=null && !filterMap.isEmpty()){
					Iterator iterator = filterMap.keySet().iterator();
					String reqType;
					boolean firstTime = true;
					while(iterator.hasNext()){
						Map innerReqTypeMapAr = new HashMap();
						reqType = (String)iterator.next();
						innerReqTypeMapAr = (Map) filterMap.get(reqType);
						Iterator itr = innerReqTypeMapAr.keySet().iterator();
						if(!filteredIds.equalsIgnoreCase("")) {
							filteredIds = filteredIds + ",";
						}
						filteredIds = filteredIds + reqType;
						LOGGER.debug("FILTERED IDS: " + filteredIds);
						if(itr.hasNext()){
							if(firstTime){
								firstTime = false;
								queryBuffer.append(" and (");
							} else{
								queryBuffer.append(" ) or ");
							}
							
							// requirement type ids are numeric keys; parsed so no raw text reaches the SQL
							queryBuffer.append(" ( req.requirement_type_fk = "+Long.valueOf(reqType.trim()));
						}
						else{
							if(iterator.hasNext())
								continue;
							
						}
							appendFilterByClause(queryBuffer,innerReqTypeMapAr, masterCustomReverseMap);
						if(!firstTime && !iterator.hasNext())
						{
							queryBuffer.append(" ))");
						}
					}
				}
			}
		}
		
		queryBuffer.append(" and reqType.testable is TRUE ");
		// Limit and offset sit inside the subquery, so paging counts requirements, not test case
		// rows. For example, pageSize 20 and startIndex 40 give requirements 41 to 60, each with
		// all its matching cases.
		queryBuffer.append("and map.path like :path limit :pageSize offset :startIndex) " +
				"as subquery on subquery.requirementid = rtmap.requirement_fk " +
				"left outer join test_case tcase on tcase.id = rtmap.test_case_fk" +
				" and tcase.case_id IN (:columnIdCSV)" +
				" and tcase.project_fk =:projectId");

		Query query = session.createSQLQuery(queryBuffer.toString());
		Map filterMap = queryVO.getFilterMap();
		if(filterMap!=null && !filterMap.isEmpty()){
			Iterator iterator = filterMap.keySet().iterator();
			while(iterator.hasNext()){
				ALMQueryVO queryVOSetParam = new ALMQueryVO();
				String reqType = (String)iterator.next();
				Map innerReqTypeMapAr = new HashMap();
				innerReqTypeMapAr = (Map) filterMap.get(reqType);
				queryVOSetParam.setFilterMap(innerReqTypeMapAr);
				setQueryParameters(session, query, queryVOSetParam);
			}
		}
		query.setParameter("path", path);
		int startIndex = queryVO.getStartIndex();
		LOGGER.debug("startIndex in factory: " + startIndex);
		query.setParameter("startIndex", startIndex);
		
		int pageSize = queryVO.getPageSize();
		LOGGER.debug("pageSize in factory: " + pageSize);
		query.setParameter("pageSize", pageSize);
		
		query.setParameter("deleteFlag", "Y");
		query.setParameter("userPK", queryVO.getUserPK());
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("projectId", queryVO.getProjectId());
		// The array is expanded into the IN list, one bound value per element.
		query.setParameterList("columnIdCSV", columnIdCSV);
		if(isTeamWorkspace){
			query.setParameter("projectTeamId", projectTeamId);
			query.setParameter("teamId", teamId);
		}
		List returnList=query.list();
		 
		Iterator iterator = returnList.iterator();
        while (iterator.hasNext()) {
        	Object[] array = (Object[]) iterator.next();
        	LOGGER.debug(" Requirements and mapped Tcases-=-=-=-==-=-=-=-=-=");
        	LOGGER.debug( "_______ array[0].toString() " + array[0].toString());
        	LOGGER.debug( "_______ array[1].toString() " + array[1].toString());
        	// array[2] is null for requirements with no matching test case, which the outer join
        	// allows.
        	if (array[2] != null)
        		LOGGER.debug( "_______ array[2].toString() " + array[2].toString());
        	else
        		LOGGER.debug( "_______ array[2].toString() " + array[2]);
        }
		return query.list();

	}
	
}
