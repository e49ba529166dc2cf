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

	private static final StestLogger LOGGER = StestLogger
			.getLogger(RequirementFactory.class.getName());

	public static final Map masterCustomReverseMap = new HashMap();

	/**
	 * Counts the distinct requirement ids under the given path that appear in the traceability
	 * join. A version is visible if it is the caller's uncommitted copy of a requirement they hold
	 * locked, the working version of a requirement locked by someone else or not locked, or an
	 * unnumbered version the caller created. Deleted rows are excluded.
	 */
	public static Integer findAllReqsAndTraceInsforBLTraceabilityMatrixCount(
			Session session, String path, ALMQueryVO queryVO)
			throws HibernateException {

		String filteredIds = "";
		StringBuffer queryBuffer = new StringBuffer(
				"select count(distinct subquery.reqid) from req_to_req_mapping rrm "
						+ "right outer join ( select distinct req.id as requirementid, req.req_id as reqid, rver.name as reqname "
						+ "from path_map map join requirement req on req.path_map_fk = map.id "
						+ "join requirement_version rver on req.id = rver.requirement_fk  ");

		queryBuffer
				.append("left outer join REQUIREMENT_TYPE reqType on req.requirement_type_fk = reqType.id ");
		queryBuffer
				.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer
				.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");

		queryBuffer
				.append("left outer join custom_fields csf on rver.customfields_fk = csf.id ");
		queryBuffer
				.append("and csf.project_id = :projectId where (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
		queryBuffer
				.append("and (rver.delete_flag <> :deleteFlag or rver.delete_flag is null) ");
		queryBuffer
				.append("and ( "
						+ "(req.locked = :yesFlag and ((req.locked_by_fk = :userPK and req.uncommitted_version_fk = rver.id) "
						+ "OR (req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR "
						+ "(req.locked = :noFlag and  req.working_version_fk = rver.id ) OR (rver.version_no is null and req.created_by_fk = :userPK  )) ");
		queryBuffer.append("and map.path like :path");
		if (null != queryVO.getFilterMap()) {

			if (!queryVO.getFilterMap().isEmpty()) {
				Map filterMap = queryVO.getFilterMap();
				if (filterMap != null && !filterMap.isEmpty()) {
					Iterator iterator = filterMap.keySet().iterator();
					boolean firstTime = true;
					while (iterator.hasNext()) {

						Map innerReqTypeMap = new HashMap();
						String reqType = (String) iterator.next();
						// Parsing as long and printing it back means only a plain integer is
						// spliced into the SQL text. A key that is not numeric throws
						// NumberFormatException here, before any query is built.
						String reqTypeId = String.valueOf(Long.parseLong(reqType
								.trim()));
						if (!filteredIds.equalsIgnoreCase("")) {
							filteredIds = filteredIds + ",";
						}
						filteredIds = filteredIds + reqTypeId;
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
							queryBuffer.append(" ( req.requirement_type_fk = "
									+ reqTypeId);
						} else {
							if (iterator.hasNext())
								continue;
						}

						// Filter values are written as named parameters, and those parameters are
						// bound later, one requirement type at a time. The names produced for each
						// type must therefore not clash with names from another type, or a later
						// bind overwrites an earlier one.
						appendFilterByClause(queryBuffer, innerReqTypeMap,
								masterCustomReverseMap);
						// On the last key the whole OR-chain is closed, and one more branch is
						// added. That branch matches requirements whose type is not among the
						// filtered ids. For example, keys 3 and 7 produce "not in(3,7)", so other
						// types still count, unfiltered.
						if (!firstTime && !iterator.hasNext())
							queryBuffer
									.append(" ) or ( req.requirement_type_fk not in("
											+ filteredIds + ")))");
					}
				}
				filteredIds = "";
			}
		}

		queryBuffer
				.append(") as subquery on  subquery.requirementid = rrm.to_req_fk ");
		queryBuffer
				.append("left outer join requirement fromreq on fromreq.id = rrm.from_req_fk");

		Query query = session.createSQLQuery(queryBuffer.toString());

		// Parameters must be bound per type with the same inner maps used to build the clause, so
		// that every placeholder appended above gets a value.
		if (null != queryVO.getFilterMap()) {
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
					LOGGER.debug("named parameters :"
							+ query.getNamedParameters());
				}
			}
		}
		query.setParameter("path", path);
		query.setParameter("projectId", queryVO.getProjectId());
		query.setParameter("deleteFlag", "Y");
		query.setParameter("userPK", queryVO.getUserPK());
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");

		// The count comes back as a database-specific numeric type. Going through toString avoids
		// relying on its concrete class. A null result would throw here, but count() always
		// returns a row.
		return new Integer(query.uniqueResult().toString());
	}

	/**
	 * Lists active requirement versions under path that are not yet mapped to buildId. Each row is
	 * the first level of the tree below parentLevel, grouped under its immediate subfolder. Depth
	 * is the number of '/' in a path minus parentLevel, so a path with 4 slashes at parentLevel 3
	 * is level 1. Level-1 rows carry null folder columns and their own sequence. Rows are ordered
	 * by sequenceNo.
	 */
	public static List getNewRequirementsTree(Session session, String path,
			int parentLevel, Long buildId) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		LOGGER.debug(new StringBuilder().append("PATH").append(path).append(",")
				.append("Build Id").append(buildId).append(",")
				.append("ParentLevel").append(parentLevel).toString());
		// The column order is the row layout callers index into, so reordering the select changes
		// every consumer.
		queryBuffer
				.append(" select distinct CASE WHEN active_req.level = 1 THEN NULL ELSE dir.f_id END, ");
		queryBuffer
				.append(" CASE WHEN active_req.level = 1 THEN NULL ELSE dir.f_name END, active_req.req_id, ");
		queryBuffer
				.append(" active_req.version_id, active_req.version_no,  ");
		queryBuffer
				.append(" active_req.reqName, active_req.rtype, active_req.rpriority, active_req.rstatus,  ");
		// The filter loop's opening " and ( " and closing " ) or ( ... not in(...)))" only pair up
		// when the last key has entries. A final key with an empty inner map still reaches
		// appendFilterByClause and the close, but an empty map in the middle is skipped by
		// continue, so its id is in filteredIds yet no group is opened for it.
		queryBuffer.append(" active_req.req_pk, ");
		queryBuffer
				.append(" CASE WHEN active_req.level = 1 THEN active_req.sequenceNo ELSE dir.sequence END as sequenceNo  ");
		queryBuffer
				.append(" from (select map.path, f.id as f_id, f.name as f_name,  ");
		queryBuffer
				.append(" f.sequence from PATH_MAP as map join FOLDER f on f.path_map_fk = map.id join  ");
		queryBuffer
				.append(" REQUIREMENTS_FOLDER rf on rf.id = f.id where (f.delete_flag <> :deleteFlag or f.delete_flag is null) and ");
		queryBuffer
				.append(" ((map.path = :path) or (map.idxfti @@ to_tsquery('default', :path) and ");
		queryBuffer
				.append(" (char_length(map.path)-char_length(replace(map.path,'/','')) - :parentLevel) = 1))) as dir ");
		queryBuffer
				.append(" cross join (select map.path,map.idxfti as idxfti, req.req_id, rver.id as version_id, rver.version_no, rver.name as  ");
		queryBuffer
				.append(" reqName, reqTypeDV.domain_value as rtype, reqPriorityDV.domain_value as rpriority,  ");
		queryBuffer
				.append(" statusDV.domain_value as rstatus, req.id as req_pk, req.sequence as sequenceNo, ");
		queryBuffer
				.append(" ( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level from  ");
		queryBuffer.append(" PATH_MAP as map  join  REQUIREMENT req on req.path_map_fk = map.id ");
		queryBuffer
				.append(" join REQUIREMENT_VERSION rver on rver.id = req.active_version_fk ");
		queryBuffer
				.append(" join DOMAIN_VALUES reqTypeDV on rver.req_type_fk = reqTypeDV.id ");
		queryBuffer
				.append(" join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer
				.append(" join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id  ");
		queryBuffer
				.append(" left outer join custom_fields csf on rver.customfields_fk = csf.id ");
		queryBuffer
				.append(" where map.idxfti @@ to_tsquery('default', :path)");
		queryBuffer
				.append(" and (req.delete_flag <> :deleteFlag or req.delete_flag is null) and ");
		// "or req.id is null" keeps rows where the requirement join produced no id, because NOT IN
		// alone would drop them.
		queryBuffer
				.append(" (req.id not in (select ver.requirement_fk from build_to_req_map m ");
		queryBuffer
				.append(" join  requirement_version ver  on ver.id = m.requirementversion_fk where build_fk= :buildId ) or req.id is null)");
		queryBuffer
				.append(" ) as active_req ");
		queryBuffer
				.append(" where ((active_req.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :path ) ");
		queryBuffer
				.append(" or ((char_length(active_req.path)- char_length(replace(active_req.path,'/',''))) - :parentLevel) = 1)  ");
		queryBuffer.append(" order by sequenceNo  ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		LOGGER.debug("queryBuffer:" + queryBuffer);
		query.setParameter("path", path);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("parentLevel", new Integer(parentLevel));
		query.setParameter("buildId", new Long(buildId.longValue()));

		return query.list();
	}

	/**
	 * Like getNewRequirementsTree, but rows also come from folders and are filtered by keyword and
	 * filterMap. A blank or null keyword adds no keyword condition and binds no keyword parameter,
	 * so the :keyword placeholder and its binding must stay under the same test.
	 */
	public static List searchNewRequirementsTree(Session session, String path,
			int parentLevel, Long buildId, ALMQueryVO queryVO, String keyword)
			throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		LOGGER.debug(new StringBuilder().append("PATH").append(path).append(",")
				.append("Build Id").append(buildId).append(",")
				.append("ParentLevel").append(parentLevel).toString());
		queryBuffer
				.append("select distinct CASE WHEN filter_res.level = 1 THEN filter_res.folderId ELSE dir.f_id END, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderName ELSE dir.f_name END ,");
		queryBuffer.append("filter_res.req_id, filter_res.version_id, ");
		queryBuffer
				.append("filter_res.version_no, filter_res.reqName, filter_res.rtype, filter_res.rpriority, ");
		queryBuffer
				.append("filter_res.rstatus, filter_res.req_pk, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.sequenceNo ELSE dir.sequence END as sequenceNo ");
		queryBuffer
				.append("from (select map.path, f.id as f_id, f.name as f_name, f.sequence from PATH_MAP as map  join ");
		queryBuffer.append("FOLDER f on f.path_map_fk = map.id ");
		queryBuffer
				.append("join REQUIREMENTS_FOLDER rf on rf.id = f.id where (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		queryBuffer.append("and ((map.path = :path) or ");
		queryBuffer
				.append("(map.idxfti @@ to_tsquery('default', :path) and (char_length(map.path)-char_length(replace(map.path,'/','')) - :parentLevel) = 1))) as dir ");
		queryBuffer.append("cross join ");
		queryBuffer
				.append("(select map.path,map.idxfti as idxfti, f.id as folderId, f.name as folderName, req.req_id, ");
		queryBuffer
				.append("rver.id as version_id, rver.version_no, rver.name as reqName, ");
		queryBuffer
				.append("reqTypeDV.domain_value as rtype, reqPriorityDV.domain_value as rpriority, ");
		queryBuffer
				.append("statusDV.domain_value as rstatus, req.id as req_pk, ");
		queryBuffer
				.append("CASE WHEN f.sequence IS NULL THEN req.sequence ELSE f.sequence END as sequenceNo , ");

		queryBuffer
				.append("((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level ");
		queryBuffer.append("from PATH_MAP as map left outer join ");
		// This subquery keeps only requirement folders that contain at least one active,
		// non-deleted requirement not yet in the build. That way empty folders do not show up in
		// the search tree.
		queryBuffer.append(" (select fol.* from (select folder.*, pm.path, pm.idxfti as idxfti from FOLDER folder join REQUIREMENTS_FOLDER rf on rf.id = folder.id join PATH_MAP pm on folder.path_map_fk = pm.id) as fol join (select pm.path,pm.idxfti as idxfti from REQUIREMENT r join PATH_MAP pm on r.path_map_fk = pm.id where r.active_version_fk is not null and (r.delete_flag <> 'Y' or r.delete_flag is null) ");
		queryBuffer.append(" and (r.id not in (select ver.requirement_fk from build_to_req_map m join requirement_version ver  on ver.id = m.requirementversion_fk where build_fk= :buildId ) )) as re on re.idxfti @@ to_tsquery('default', fol.path) where fol.idxfti @@ to_tsquery('default', :path)) as f ");
		queryBuffer.append("on f.path_map_fk = map.id ");
		queryBuffer
				.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");
		queryBuffer
				.append("left outer join REQUIREMENT_VERSION rver on rver.id = req.active_version_fk ");
		queryBuffer
				.append("left outer join DOMAIN_VALUES reqTypeDV on rver.req_type_fk = reqTypeDV.id ");
		queryBuffer
				.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer
				.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
		queryBuffer
				.append("left outer join custom_fields csf on rver.customfields_fk = csf.id ");

		queryBuffer
				.append("where map.idxfti @@ to_tsquery('default', :path) ");
		queryBuffer
				.append("and (f.id is not null OR req.active_version_fk is not null) ");

		queryBuffer
				.append(" and (req.id not in (select ver.requirement_fk from build_to_req_map m join requirement_version ver ");
		queryBuffer
				.append(" on ver.id = m.requirementversion_fk where build_fk= :buildId ) or req.id is null) ");

		queryBuffer.append("and ( ");
		// A folder whose name matches the keyword is returned even when its requirements fail the
		// name and filter conditions inside the "( 1=1 ...)" group.
		if (keyword != null && !"".equals(keyword.trim())) {
			queryBuffer.append("lower(f.name) like '%'||lower(:keyword)||'%' OR ");
		}
		queryBuffer.append("( 1=1 ");

		if (keyword != null && !"".equals(keyword.trim()))
			queryBuffer.append("and lower(rver.name) like '%'||lower(:keyword)||'%' ");
		if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty())
			appendFilterByClause(queryBuffer, queryVO.getFilterMap());
		queryBuffer.append(")) and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		queryBuffer
				.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
		queryBuffer.append(") as filter_res ");
		queryBuffer
				.append(" where (filter_res.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :path) or ");
		queryBuffer
				.append("((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1 ");
		queryBuffer.append("order by sequenceNo ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		// Filter parameters are bound before the fixed ones. Any filter placeholder named path,
		// deleteFlag, parentLevel, buildId or keyword would be overwritten by the bindings that
		// follow.
		setQueryParameters(session, query, queryVO);
		LOGGER.debug("queryBuffer:" + queryBuffer);
		query.setParameter("path", path);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("parentLevel", new Integer(parentLevel));
		query.setParameter("buildId", new Long(buildId.longValue()));
		if (keyword != null && !"".equals(keyword.trim()))
			query.setParameter("keyword", keyword);
		return query.list();
	}

	/**
	 * Lists requirements already mapped to buildId whose last publish is after the mapping's
	 * published_time, meaning they changed since being added to the build. The layout matches
	 * getNewRequirementsTree, with the mapping's link type as an extra final column.
	 */
	public static List getModifiedRequirementsTree(Session session,
			String path, int parentLevel, Long buildId)
			throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		LOGGER.debug(new StringBuilder().append("PATH").append(path).append(",")
				.append("Build Id").append(buildId).append(",")
				.append("ParentLevel").append(parentLevel).toString());
		queryBuffer
				.append(" select distinct CASE WHEN active_req.level = 1 THEN NULL ELSE dir.f_id END, ");
		queryBuffer
				.append(" CASE WHEN active_req.level = 1 THEN NULL ELSE dir.f_name END ,");
		queryBuffer
				.append(" active_req.req_id, active_req.version_id, active_req.version_no,  ");
		queryBuffer
				.append(" active_req.reqName, active_req.rtype, active_req.rpriority, active_req.rstatus,  ");
		queryBuffer.append(" active_req.req_pk, ");
		queryBuffer
				.append(" CASE WHEN active_req.level = 1 THEN active_req.sequenceNo ELSE dir.sequence END as sequenceNo,active_req.linktype ");
		queryBuffer
				.append(" from (select map.path, f.id as f_id, f.name as f_name,  ");
		queryBuffer
				.append(" f.sequence from PATH_MAP as map join FOLDER f on f.path_map_fk = map.id join  ");
		queryBuffer
				.append(" REQUIREMENTS_FOLDER rf on rf.id = f.id where (f.delete_flag <> :deleteFlag or f.delete_flag is null)  ");
		queryBuffer
				.append(" and ((map.path = :path) or (map.idxfti @@ to_tsquery('default', :path) and ");
		queryBuffer
				.append(" (char_length(map.path)-char_length(replace(map.path,'/','')) - :parentLevel) = 1))) as dir  ");
		queryBuffer
				.append(" cross join (select map.path, map.idxfti as idxfti, req.req_id, rver.id as version_id, rver.version_no, rver.name as  ");
		queryBuffer
				.append(" reqName, reqTypeDV.domain_value as rtype, reqPriorityDV.domain_value as rpriority,  ");
		queryBuffer
				.append(" statusDV.domain_value as rstatus, req.id as req_pk, req.sequence as sequenceNo, ");
		queryBuffer
				.append(" ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level,req.linktype as linktype from  ");
		queryBuffer.append(" PATH_MAP as map  ");
		queryBuffer
				.append(" left outer join  (select ri.req_id as req_id, rv.id,rv.name as map_rver_fk,ri.path_map_fk as  ");
		queryBuffer
				.append(" path_map_fk,ri.active_version_fk as active_version_fk, ri.status_fk as status_fk,  ");
		queryBuffer
				.append(" ri.delete_flag as delete_flag,ri.sequence as sequence,m.link_type as linktype from build_to_req_map m join  ");
		queryBuffer
				.append(" requirement_version rv on  m.requirementversion_fk = rv.id join requirement ri on  ");
		queryBuffer
				.append(" rv.requirement_fk = ri.id where m.build_fk = :buildId and  (ri.delete_flag <> :deleteFlag or  ");
		// The strict "<" means a requirement published at the same instant as the mapping is not
		// reported as modified.
		queryBuffer
				.append(" ri.delete_flag is null ) and m.published_time < ri.last_published_on) as req on  ");
		queryBuffer
				.append(" req.path_map_fk = map.id  ");
		queryBuffer
				.append(" join REQUIREMENT_VERSION rver on rver.id = req.active_version_fk join DOMAIN_VALUES reqTypeDV  ");
		queryBuffer
				.append(" on rver.req_type_fk = reqTypeDV.id join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk =  ");
		queryBuffer
				.append(" reqPriorityDV.id join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id left outer join  ");
		queryBuffer
				.append(" custom_fields csf on rver.customfields_fk = csf.id  ");
		queryBuffer
				.append(" where map.idxfti @@ to_tsquery('default', :path)");
		queryBuffer
				.append(" and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ) as active_req ");
		queryBuffer
				.append(" where ((active_req.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :path) or ");
		queryBuffer
				.append(" ((char_length(active_req.path)- char_length(replace(active_req.path,'/',''))) - :parentLevel) = 1)  ");
		queryBuffer.append(" order by sequenceNo  ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		LOGGER.debug("queryBuffer:" + queryBuffer);
		query.setParameter("path", path);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("parentLevel", new Integer(parentLevel));
		query.setParameter("buildId", new Long(buildId.longValue()));

		return query.list();
	}

}
