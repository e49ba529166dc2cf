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

/**
 * This Class has methods to generate Query for Fetching Requirements.
 */
public abstract class RequirementFactory {
	private static final StestLogger LOGGER = StestLogger.getLogger(RequirementFactory.class.getName());
	
	/**
	 * Shared static map handed to appendFilterByClause for every type and every query built here.
	 */
	static final public Map masterCustomReverseMap = new HashMap();
	
	/**
	 * Every filter-map key is later spliced straight into the SQL text as a literal requirement
	 * type id (in "req.requirement_type_fk = " and in the "not in(...)" list), so any key that
	 * does not parse as a long aborts the call with a HibernateException before a query is built.
	 * A null map is accepted and means no type filtering.
	 */
	private static void checkRequirementTypeIds(Map filterMap) throws HibernateException {
		if (filterMap == null) {
			return;
		}
		for (Object key : filterMap.keySet()) {
			try {
				Long.parseLong(String.valueOf(key).trim());
			} catch (NumberFormatException e) {
				throw new HibernateException("Invalid requirement type id: " + key);
			}
		}
	}
	
	/**
	 * Builds and runs the paged trace-out matrix query for requirements under the given path whose
	 * type has traceability enabled. Each row is requirement id, name, target req_id, relation
	 * type fk, relation domain value, text2, color code and team fk.
	 */
	public static List findAllReqsAndTraceOutsforTraceabilityMatrix(Session session, String path, ALMQueryVO queryVO,String[] columnIdCSV) throws HibernateException {
		// Comma-separated list of every filter-map key, in iteration order. Only the export
		// variants use it, to build the "not in" list.
		String filteredIds = "";
		checkRequirementTypeIds(queryVO.getFilterMap());
		boolean isTeamWorkspace = queryVO.isTeamWorkspace();
        Long projectTeamId = queryVO.getProjectTeamId();
        Long teamId = queryVO.getTeamId();
        LOGGER.debug("isTeamWorkspace "+isTeamWorkspace);
        LOGGER.debug("projectTeamId "+projectTeamId);
        LOGGER.debug("teamId "+teamId+ " columnIdCSV "+columnIdCSV);
		StringBuffer queryBuffer = new StringBuffer("select subquery.reqid, " 
												+ "subquery.reqname, " 
												+ "toreq.req_id, " 
												+ "rttrtm.rel_type_fk, " 
												+ "relType.domain_value, "
												+ "relType.text2, "
												+ "relType.color_code, " 
												+ "subquery.reqTeamPk from "
												+ "req_to_req_mapping rrm "
												+ "right outer join ( select distinct req.id as requirementid, "
													+ "req.req_id as reqid, "														
													+ "rver.name as reqname, "													
													+ "req.team_fk as reqTeamPk "													
													+ "from path_map map join requirement req on req.path_map_fk = map.id ");

											// Appended onto the ON clause of the requirement join,
											// so it must come before the next join text. It only
											// restricts rows to the project team or the user's
											// team when the workspace is a team workspace.
											if(isTeamWorkspace)
												queryBuffer.append("and (req.team_fk = :projectTeamId or req.team_fk = :teamId) ");
		
		// Version visibility rule: if the requirement is locked by the current user, that user
		// sees the uncommitted version. If it is locked by someone else, or not locked, the
		// working version is shown. An unversioned draft is shown only to its creator. Rows
		// flagged deleted are excluded.
		queryBuffer.append("join requirement_version rver on req.id = rver.requirement_fk  "
						  +"left outer join REQUIREMENT_TYPE reqType on req.requirement_type_fk = reqType.id "
						  +"left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id "
						  +"left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id "
						  +"left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId  "
						  +"left outer join entity e on e.requirement_fk = req.id "
						  +"left outer join entity2label el on el.entity_fk = e.id "
						  +"left outer join label l on l.id = el.label_fk and l.project_fk = :projectId "
						  + "where reqType.has_traceability is true and (req.delete_flag <> :deleteFlag or req.delete_flag is null) and (rver.delete_flag <> :deleteFlag or rver.delete_flag is null) "
						  + "and ( (req.locked = :yesFlag and ((req.locked_by_fk = :userPK and req.uncommitted_version_fk = rver.id) OR (req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR (req.locked = :noFlag and  req.working_version_fk = rver.id ) OR (rver.version_no is null and req.created_by_fk = :userPK  )) ");
		if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty() &&queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
			Map filterMap = queryVO.getFilterMap();
						
			if (filterMap != null && !filterMap.isEmpty()) {

				Iterator iterator = filterMap.keySet().iterator();
				boolean firstTime = true;
				
				while (iterator.hasNext()) {

					Map innerReqTypeMap = new HashMap();
					
							String reqType = (String) iterator.next();

							innerReqTypeMap = (Map) filterMap.get(reqType);
							Iterator itr = innerReqTypeMap.keySet().iterator();
	
							// Build the filter-by clause for each requirement type.
							if(!(filteredIds.equalsIgnoreCase(""))){
								filteredIds += ",";
							}
							filteredIds += reqType;
							LOGGER.debug("FILTERED IDS: "+filteredIds);
							
							if (itr.hasNext()) {
								
								// Builds one parenthesised group per requirement type. The first
								// group opens " and ( (", each later one closes the previous group
								// with " ) or (", and the last closes everything with " ))". For
								// types 3 and 7 it gives "and ( ( req.requirement_type_fk = 3
								// <filters> ) or ( req.requirement_type_fk = 7 <filters> ))".
								if (firstTime) {
									firstTime = false;
									queryBuffer.append(" and (");
								} else {
									queryBuffer.append(" ) or ");
								}
								queryBuffer.append(" ( " + "req.requirement_type_fk = " + reqType);

								
							} else if (iterator.hasNext()) {
								
								continue;
							}
							RequirementFactory.appendFilterByClause(queryBuffer, innerReqTypeMap,masterCustomReverseMap);
							
							if (!firstTime && !iterator.hasNext()) {
								queryBuffer.append(" ))");
							}
					
				}

			}
		}
		 
		// LIMIT/OFFSET sit inside the subquery, so a page counts distinct requirements rather than
		// the requirement-to-requirement mapping rows produced by the outer join.
		queryBuffer.append("and map.path like :path "
							+ "limit :pageSize offset :startIndex ") ;
		
		// Trace-outs: the page of requirements is matched on from_req_fk. Targets are kept only if
		// their req_id is in columnIdCSV and they belong to the same project. Because of the right
		// outer join, requirements without links still appear, with nulls in the target columns.
		queryBuffer.append(") as subquery on  subquery.requirementid = rrm.from_req_fk "
                +"left outer join requirement toreq on toreq.id = rrm.to_req_fk " 
                + "and toreq.req_id IN (:columnIdCSV) " 
                + "and toreq.project_fk = :projectId "
                +"left outer join REQ_TYPE_TO_REQ_TYPE_MAPPING rttrtm on rrm.req_type_to_req_type_mapping_fk = rttrtm.id "
                +"left outer join DOMAIN_VALUES relType on rttrtm.rel_type_fk = relType.id ");
		
        // Every named parameter in the SQL must be bound on this query before list() is called.
        // This includes the per-type filter parameters bound below.
        Query query = session.createSQLQuery(queryBuffer.toString());
        
        Map filterMap = queryVO.getFilterMap();
        if (filterMap != null && !filterMap.isEmpty()) {

			Iterator iterator = filterMap.keySet().iterator();
			while (iterator.hasNext()) {
				// Each type's inner filter map is bound separately through a throwaway ALMQueryVO,
				// matching the separate clause that appendFilterByClause wrote for that type.
				ALMQueryVO queryVOSetParam=new ALMQueryVO();
				String reqType = (String) iterator.next();
				Map innerReqTypeMap=new HashMap();
				innerReqTypeMap = (Map) filterMap.get(reqType);
				queryVOSetParam.setFilterMap(innerReqTypeMap);
				RequirementFactory.setQueryParameters(session, query,queryVOSetParam);
			}
        }
		 
		 query.setParameter("path", path);
		 query.setParameter("projectId",queryVO.getProjectId());
		 int startIndex=queryVO.getStartIndex();
		 LOGGER.debug("startIndex in factory: "+startIndex);
		 query.setParameter("startIndex",startIndex);
		 int pageSize=queryVO.getPageSize();
		 LOGGER.debug("pageSize in factory: "+pageSize);
		 query.setParameter("pageSize",pageSize);
		 query.setParameter("deleteFlag","Y");
		 query.setParameter("userPK",queryVO.getUserPK());
		 query.setParameter("yesFlag","Y");
		 query.setParameter("noFlag","N");
		 // Binds the array as a list expansion for the IN (:columnIdCSV) placeholder.
		 query.setParameterList("columnIdCSV",columnIdCSV);
		 
		 // These placeholders exist only when isTeamWorkspace was true at build time, so they are
		 // bound under the same condition.
		 if(isTeamWorkspace){
			 query.setParameter("projectTeamId", projectTeamId);
			 query.setParameter("teamId", teamId);
		 }
		 
		 // This first result is only walked for debug logging. The method returns the list from a
		 // second execution of the query.
		 List returnList=query.list();
		 Iterator iterator=returnList.iterator();
		 while(iterator.hasNext()) {
			 
			 Object[] array = (Object[])(Object[])iterator.next();
			 
			 LOGGER.debug(" Requirements and mapped Tcases-=-=-=-==-=-=-=-=-=");
			 LOGGER.debug("_______ array[0].toString() "+array[0].toString());
			 LOGGER.debug("_______ array[1].toString() "+array[1].toString());
			 if(array[2] != null)
				 LOGGER.debug("_______ array[2].toString() "+array[2].toString());
			 else 
			 	 LOGGER.debug("_______ array[2].toString() "+array[2]);
		 }
		return query.list();    
	}
	
	/**
	 * Export variant for trace-ins. It matches requirements on to_req_fk and returns id, name,
	 * source req_id and relation text3. It has no traceability-type condition, and requirements of
	 * unfiltered types are kept.
	 */
	public static List findAllReqsAndTraceInsforTraceabilityMatrixForExport(Session session, String path, ALMQueryVO queryVO) throws HibernateException {
		String filteredIds = "";
		checkRequirementTypeIds(queryVO.getFilterMap());

		StringBuffer queryBuffer = new StringBuffer("select subquery.reqid, " 
												 + "subquery.reqname, " 
												 + "fromreq.req_id, " 
												 + "reldv.text3 from "
												 + "req_to_req_mapping rrm "
												 + "right outer join ( select distinct req.id as requirementid, "
															+ "req.req_id as reqid, "														
															+ "rver.name as reqname "													
															+ "from path_map map join requirement req on req.path_map_fk = map.id "
															+ "join requirement_version rver on req.id = rver.requirement_fk  "
															+ "left outer join REQUIREMENT_TYPE reqType on req.requirement_type_fk = reqType.id "
															+ "left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id "
															+ "left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id "
															+ "left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId "
															+ "left outer join entity e on e.requirement_fk = req.id "
														    + "left outer join entity2label el on el.entity_fk = e.id "
														    + "left outer join label l on l.id = el.label_fk and l.project_fk = :projectId "
														    + "where (req.delete_flag <> :deleteFlag or req.delete_flag is null) and (rver.delete_flag <> :deleteFlag or rver.delete_flag is null) "
															+ "and ( (req.locked = :yesFlag and ((req.locked_by_fk = :userPK and req.uncommitted_version_fk = rver.id) OR (req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR (req.locked = :noFlag and  req.working_version_fk = rver.id ) OR (rver.version_no is null and req.created_by_fk = :userPK  )) ");
		if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty() &&queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
			Map filterMap = queryVO.getFilterMap();
						
			if (filterMap != null && !filterMap.isEmpty()) {

				Iterator iterator = filterMap.keySet().iterator();
				boolean firstTime = true;
				
				while (iterator.hasNext()) {

					Map innerReqTypeMap = new HashMap();
					
							String reqType = (String) iterator.next();

							innerReqTypeMap = (Map) filterMap.get(reqType);
							Iterator itr = innerReqTypeMap.keySet().iterator();
	
							// Build the filter-by clause for each requirement type.
							if(!(filteredIds.equalsIgnoreCase(""))){
								filteredIds += ",";
							}
							filteredIds += reqType;
							LOGGER.debug("FILTERED IDS: "+filteredIds);
							
							if (itr.hasNext()) {
								
								if (firstTime) {
									firstTime = false;
									queryBuffer.append(" and (");
								} else {
									queryBuffer.append(" ) or ");
								}
								queryBuffer.append(" ( " + "req.requirement_type_fk = " + reqType);
								
							} else if (iterator.hasNext()) {
								
								continue;
							}
							RequirementFactory.appendFilterByClause(queryBuffer, innerReqTypeMap,masterCustomReverseMap);
							
							// In the export queries the closing text also keeps requirements of
							// every unfiltered type. With filteredIds "3,7" it appends " ) or (
							// req.requirement_type_fk not in(3,7)))". So filtering one type never
							// hides the others.
							if (!firstTime && !iterator.hasNext()) {
								queryBuffer.append(" ) or ( req.requirement_type_fk not in(" + filteredIds + ")))");
							}
					
				}

			}
		}
		 
		queryBuffer.append("and map.path like :path ") ;
		// Trace-ins: the subquery's requirement is the mapping target, and the source is joined as
		// fromreq.
		queryBuffer.append(") as subquery on  subquery.requirementid = rrm.to_req_fk "
												   +"left outer join requirement fromreq on fromreq.id = rrm.from_req_fk "
												   +"left outer join req_type_to_req_type_mapping rtrtm on rtrtm.id = rrm.req_type_to_req_type_mapping_fk "
												   +"left outer join domain_values reldv on reldv.id = rtrtm.rel_type_fk ");
		
		
        Query query = session.createSQLQuery(queryBuffer.toString());
        
        Map filterMap = queryVO.getFilterMap();
        if (filterMap != null && !filterMap.isEmpty()) {

			Iterator iterator = filterMap.keySet().iterator();
			while (iterator.hasNext()) {
				ALMQueryVO queryVOSetParam=new ALMQueryVO();
				String reqType = (String) iterator.next();
				Map innerReqTypeMap=new HashMap();
				innerReqTypeMap = (Map) filterMap.get(reqType);
				queryVOSetParam.setFilterMap(innerReqTypeMap);
				RequirementFactory.setQueryParameters(session, query,queryVOSetParam);
			}
        }
		 
		 query.setParameter("path", path);
		 
		 // Paging here applies to the outer result rows through setFirstResult/setMaxResults, not
		 // inside the subquery. It is skipped when startIndex or pageSize is null.
		 if(queryVO.getStartIndex() != null ) {
		 	 int startIndex	=	queryVO.getStartIndex();
		 	query.setFirstResult(startIndex);
		 }
		 if(queryVO.getPageSize() != null) {
		 	int pageSize = queryVO.getPageSize();
			query.setMaxResults(pageSize);
		 }
		 query.setParameter("deleteFlag","Y");
		 query.setParameter("userPK",queryVO.getUserPK());
		 query.setParameter("yesFlag","Y");
		 query.setParameter("noFlag","N");
		 query.setParameter("projectId",queryVO.getProjectId());
		 
		 List returnList=query.list();
		 Iterator iterator=returnList.iterator();
		 while(iterator.hasNext()) {
			 
			 Object[] array = (Object[])(Object[])iterator.next();
			 
			 LOGGER.debug(" Requirements and mapped Tcases-=-=-=-==-=-=-=-=-=");
			 LOGGER.debug("_______ array[0].toString() "+array[0].toString());
			 LOGGER.debug("_______ array[1].toString() "+array[1].toString());
			 if(array[2] != null)
				 LOGGER.debug("_______ array[2].toString() "+array[2].toString());
			 else 
			 	 LOGGER.debug("_______ array[2].toString() "+array[2]);
		 }
		return query.list();     
	}
	
	/**
	 * Export variant for trace-outs. It matches on from_req_fk and returns id, name, target req_id
	 * and relation text2, with no limit on target requirement ids.
	 */
	public static List findAllReqsAndTraceOutsforTraceabilityMatrixForExport(Session session, String path, ALMQueryVO queryVO) throws HibernateException {
		String filteredIds = "";
		checkRequirementTypeIds(queryVO.getFilterMap());

		StringBuffer queryBuffer = new StringBuffer("select subquery.reqid, " 
												 + "subquery.reqname, " 
												 + "toreq.req_id, " 
												 + "reldv.text2 from "
												 + "req_to_req_mapping rrm "
												 + "right outer join ( select distinct req.id as requirementid, "
															+ "req.req_id as reqid, "														
															+ "rver.name as reqname "													
															+ "from path_map map join requirement req on req.path_map_fk = map.id "
															+ "join requirement_version rver on req.id = rver.requirement_fk  "
															+ "left outer join REQUIREMENT_TYPE reqType on req.requirement_type_fk = reqType.id "
															+ "left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id "
															+ "left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id "
															+ "left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId "
															+ "left outer join entity e on e.requirement_fk = req.id "
														    + "left outer join entity2label el on el.entity_fk = e.id "
														    + "left outer join label l on l.id = el.label_fk and l.project_fk = :projectId "
														    + "where (req.delete_flag <> :deleteFlag or req.delete_flag is null) and (rver.delete_flag <> :deleteFlag or rver.delete_flag is null) "
															+ "and ( (req.locked = :yesFlag and ((req.locked_by_fk = :userPK and req.uncommitted_version_fk = rver.id) OR (req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR (req.locked = :noFlag and  req.working_version_fk = rver.id ) OR (rver.version_no is null and req.created_by_fk = :userPK  )) ");
		if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty() &&queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
			Map filterMap = queryVO.getFilterMap();
						
			if (filterMap != null && !filterMap.isEmpty()) {

				Iterator iterator = filterMap.keySet().iterator();
				boolean firstTime = true;
				
				while (iterator.hasNext()) {

					Map innerReqTypeMap = new HashMap();
					
							String reqType = (String) iterator.next();

							innerReqTypeMap = (Map) filterMap.get(reqType);
							Iterator itr = innerReqTypeMap.keySet().iterator();
	
							// Build the filter-by clause for each requirement type.
							if(!(filteredIds.equalsIgnoreCase(""))){
								filteredIds += ",";
							}
							filteredIds += reqType;
							LOGGER.debug("FILTERED IDS: "+filteredIds);
							
							if (itr.hasNext()) {
								
								if (firstTime) {
									firstTime = false;
									queryBuffer.append(" and (");
								} else {
									queryBuffer.append(" ) or ");
								}
								queryBuffer.append(" ( " + "req.requirement_type_fk = " + reqType);
								
							} else if (iterator.hasNext()) {
								
								continue;
							}
							RequirementFactory.appendFilterByClause(queryBuffer, innerReqTypeMap,masterCustomReverseMap);
							
							if (!firstTime && !iterator.hasNext()) {
								queryBuffer.append(" ) or ( req.requirement_type_fk not in(" + filteredIds + ")))");
							}
					
				}

			}
		}
		 
		queryBuffer.append("and map.path like :path ") ;
		queryBuffer.append(") as subquery on  subquery.requirementid = rrm.from_req_fk "
												   +"left outer join requirement toreq on toreq.id = rrm.to_req_fk "
												   +"left outer join req_type_to_req_type_mapping rtrtm on rtrtm.id = rrm.req_type_to_req_type_mapping_fk "
												   +"left outer join domain_values reldv on reldv.id = rtrtm.rel_type_fk ");
		
		 
        Query query = session.createSQLQuery(queryBuffer.toString());
        
        Map filterMap = queryVO.getFilterMap();
        if (filterMap != null && !filterMap.isEmpty()) {

			Iterator iterator = filterMap.keySet().iterator();
			while (iterator.hasNext()) {
				ALMQueryVO queryVOSetParam=new ALMQueryVO();
				String reqType = (String) iterator.next();
				Map innerReqTypeMap=new HashMap();
				innerReqTypeMap = (Map) filterMap.get(reqType);
				queryVOSetParam.setFilterMap(innerReqTypeMap);
				RequirementFactory.setQueryParameters(session, query,queryVOSetParam);
			}
        }
		 
		 query.setParameter("path", path);
		 // Paging is optional and counts joined rows, so one requirement with many links can use
		 // several rows of a page.
		 if(queryVO.getStartIndex() != null ) {
		 	 int startIndex	=	queryVO.getStartIndex();
		 	query.setFirstResult(startIndex);
		 }
		 if(queryVO.getPageSize() != null) {
		 	int pageSize = queryVO.getPageSize();
			query.setMaxResults(pageSize);
		 }

		 query.setParameter("deleteFlag","Y");
		 query.setParameter("userPK",queryVO.getUserPK());
		 query.setParameter("yesFlag","Y");
		 query.setParameter("noFlag","N");
		 query.setParameter("projectId",queryVO.getProjectId());
		 		 
		 List returnList=query.list();
		 Iterator iterator=returnList.iterator();
		 while(iterator.hasNext()) {
			 
			 Object[] array = (Object[])(Object[])iterator.next();
			 
			 LOGGER.debug(" Requirements and mapped Tcases-=-=-=-==-=-=-=-=-=");
			 LOGGER.debug("_______ array[0].toString() "+array[0].toString());
			 LOGGER.debug("_______ array[1].toString() "+array[1].toString());
			 if(array[2] != null)
				 LOGGER.debug("_______ array[2].toString() "+array[2].toString());
			 else 
			 	 LOGGER.debug("_______ array[2].toString() "+array[2]);
		 }
		return query.list();     
	}
	
		
}
