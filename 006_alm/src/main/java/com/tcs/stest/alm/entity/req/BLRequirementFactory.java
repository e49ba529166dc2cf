package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.vo.ALMQueryVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Queries on baselined requirements (the requirements of a requirement baseline set).
 */
public abstract class BLRequirementFactory {

	/**
	 * Columns of the baseline coverage matrix: the requirements linked to the baselined test cases
	 * under the path, of the requirement types of the column filter when there is one. Each row
	 * is [req id, name, type sequence, requirement pk, parent version pk, type pk, team pk], in
	 * the order of RequirementFactory.findAllReqsforTraceability.
	 */
	public static List findAllReqsforBLCoverage(Session session, String path, ALMQueryVO queryVO) throws HibernateException {
		// Each key of the filter map is a requirement type pk, and its value is not read. A key
		// whose text is not a whole number throws NumberFormatException before the query runs.
		Map filterMap = queryVO.getFilterMap();
		List reqTypeIds = new ArrayList();
		if (filterMap != null) {
			for (Iterator it = filterMap.keySet().iterator(); it.hasNext();) {
				reqTypeIds.add(new Long(it.next().toString()));
			}
		}
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select distinct req.req_id, rver.name, reqType.sequence, req.id, rver.parent_req_version_fk, reqType.id as reqTypePk, req.team_fk as teamPk ");
		queryBuffer.append("from bl_test_case_path_map map join bl_test_case bltcase on bltcase.path_map_fk = map.id ");
		queryBuffer.append("join bl_req_tcase_mapping blrtmap on blrtmap.bl_test_case_fk = bltcase.id ");
		queryBuffer.append("join requirement_version rver on rver.id = blrtmap.requirement_version_fk ");
		queryBuffer.append("join requirement req on req.id = rver.requirement_fk ");
		// Left outer join, so a requirement with no type still appears, with a null sequence and a
		// null type pk.
		queryBuffer.append("left outer join requirement_type reqType on req.requirement_type_fk = reqType.id ");
		// The path is matched with like, so the caller supplies any wildcard it needs. A
		// requirement counts as deleted only when its flag is "Y"; the null test keeps
		// requirements that have no flag at all, which "<>" alone would drop.
		queryBuffer.append("where map.path like :path and req.project_fk = :projectId and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
		// The in clause and its parameter list are added under the same test. With no type filter
		// there is no clause at all, since an empty in list is not valid SQL.
		if (!reqTypeIds.isEmpty()) {
			queryBuffer.append("and req.requirement_type_fk in (:reqTypeIds) ");
		}
		queryBuffer.append("order by reqType.sequence, req.id");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path", path);
		query.setParameter("projectId", queryVO.getProjectId());
		query.setParameter("deleteFlag", "Y");
		if (!reqTypeIds.isEmpty()) {
			query.setParameterList("reqTypeIds", reqTypeIds);
		}
		// Paging applies only when the query gives a start index or a page size; otherwise every
		// row is returned.
		if (queryVO.getStartIndex() != null) {
			query.setFirstResult(queryVO.getStartIndex().intValue());
		}
		if (queryVO.getPageSize() != null) {
			query.setMaxResults(queryVO.getPageSize().intValue());
		}
		return query.list();
	}

	/** Path of the requirement in its latest requirement baseline set; null when it was never baselined. */
	public static String findSetBLPathByReqId(Session session, String reqId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select map.path from bl_requirement blreq join bl_requirement_path_map map on map.id = blreq.path_map_fk ");
		queryBuffer.append("join requirement_version rver on rver.id = blreq.requirement_version_fk ");
		queryBuffer.append("join requirement req on req.id = rver.requirement_fk where req.req_id = :reqId order by blreq.id desc");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("reqId", reqId);
		// Rows come newest baseline first, so keeping one row returns the latest path and keeps
		// uniqueResult from failing when the requirement was baselined several times.
		query.setMaxResults(1);
		return (String) query.uniqueResult();
	}
}
