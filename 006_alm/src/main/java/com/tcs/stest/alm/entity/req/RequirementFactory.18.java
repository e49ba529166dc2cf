package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.GenericVO;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Builds native SQL for the requirement tree and text item views. The full-text matches with @@
 * and to_tsquery('default', ...), and the char_length/replace depth counting, are PostgreSQL
 * syntax.
 */
public abstract class RequirementFactory {
    private static final StestLogger LOGGER = StestLogger.getLogger(RequirementFactory.class.getName());

    /**
     * Returns the folder and requirement rows under path for buildId. Only requirements whose
     * build mapping was published before their last publish are returned. Each row holds the
     * folder id and name, the requirement columns, sequenceNo and linktype, ordered by sequenceNo.
     */
    public static List searchModifiedRequirementsTree(Session session, String path, int parentLevel, Long buildId,
            ALMQueryVO queryVO, String keyword) throws HibernateException {
        StringBuffer queryBuffer = new StringBuffer();
        LOGGER.debug(new StringBuilder().append("PATH").append(path).append(",").append("Build Id").append(buildId)
                .append(",").append("ParentLevel").append(parentLevel).toString());
        queryBuffer.append(" select distinct ");
        queryBuffer.append(" CASE ");
        // Rows exactly one level below parentLevel report their own folder. Deeper rows report the
        // direct child folder of path (dir) that contains them.
        queryBuffer.append("WHEN filter_res.level = 1 THEN filter_res.folderId ");
        queryBuffer.append("ELSE dir.f_id ");
        queryBuffer.append("END, ");
        queryBuffer.append(" CASE ");
        queryBuffer.append("WHEN filter_res.level = 1 THEN filter_res.folderName ");
        queryBuffer.append("ELSE dir.f_name ");
        queryBuffer.append("END, ");
        queryBuffer.append(" filter_res.req_id, ");
        queryBuffer.append(" filter_res.version_id, ");
        queryBuffer.append(" filter_res.version_no, ");
        queryBuffer.append(" filter_res.reqName, ");
        queryBuffer.append(" filter_res.rtype, ");
        queryBuffer.append(" filter_res.rpriority, ");
        queryBuffer.append(" filter_res.rstatus, ");
        queryBuffer.append(" filter_res.req_pk, ");
        queryBuffer.append(" CASE ");
        queryBuffer.append("WHEN filter_res.level = 1 THEN filter_res.sequenceNo ");
        queryBuffer.append("ELSE dir.sequence ");
        queryBuffer.append("END as sequenceNo");
        queryBuffer.append(" , filter_res.linktype as linktype");
        // dir holds path itself plus its direct child folders. Depth is the number of '/' in a
        // path. For example, "/a/b/c" has 3, and with parentLevel 2 it is one level below.
        queryBuffer.append(" from (select map.path, f.id as ");
        queryBuffer.append(" f_id, f.name as f_name, f.sequence from PATH_MAP as map ");
        queryBuffer.append(" join FOLDER f on f.path_map_fk = ");
        queryBuffer.append(" map.id join REQUIREMENTS_FOLDER rf on rf.id = f.id where (f.delete_flag <> 'Y' or f.delete_flag is null) ");
        queryBuffer.append(" and ((map.path = :path) or (map.idxfti @@ to_tsquery('default', :path) and ");
        queryBuffer.append(" (char_length(map.path)-char_length(replace(map.path,'/','')) - :parentLevel) = 1))) as dir ");
        queryBuffer.append(" cross join ");
        // filter_res holds folders and requirements under path that pass the keyword and filters.
        // level is the slash count minus parentLevel, so level 1 means a direct child.
        queryBuffer.append(" ( select map.path,map.idxfti as idxfti, f.id as folderId, f.name as folderName, req.req_id, ");
        queryBuffer.append(" rver.id as version_id, rver.version_no, rver.name as reqName, reqTypeDV.domain_value as rtype, ");
        queryBuffer.append(" reqPriorityDV.domain_value as rpriority, statusDV.domain_value as rstatus, req.id as ");
        queryBuffer.append(" req_pk, CASE WHEN f.sequence IS NULL THEN req.sequence ELSE f.sequence END as sequenceNo , ");
        queryBuffer.append(" ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level,req.linktype as linktype from PATH_MAP as map ");
        queryBuffer.append(" left outer join ");
        // This join keeps only folders that contain at least one requirement in this build that
        // was changed after it was published.
        queryBuffer.append(" (select fol.* from ");
        queryBuffer.append(
                " (select folder.*, pm.path,pm.idxfti as idxfti from FOLDER folder join REQUIREMENTS_FOLDER rf ");
        queryBuffer.append(" on rf.id = folder.id join PATH_MAP pm on folder.path_map_fk = pm.id) as fol ");
        queryBuffer.append(" join ");
        queryBuffer.append(" (select ");
        queryBuffer.append(" pm.path,pm.idxfti as idxfti from ");
        queryBuffer.append(" (select ri.req_id as req_id, ");
        queryBuffer.append(" rv.id,rv.name as map_rver_fk,ri.path_map_fk as ");
        queryBuffer.append(" path_map_fk,ri.active_version_fk as active_version_fk, ");
        queryBuffer.append(" ri.status_fk as status_fk, ri.sequence as sequenceNo, ");
        queryBuffer.append(" ri.delete_flag as delete_flag ");
        queryBuffer.append("   from build_to_req_map m join ");
        queryBuffer.append(" requirement_version rv on  m.requirementversion_fk = ");
        queryBuffer.append(" rv.id join requirement ri on rv.requirement_fk = ri.id ");
        queryBuffer.append(" where m.build_fk = :buildId and (ri.delete_flag <> :deleteFlag or ri.delete_flag is null ) ");
        // The strict less-than drops requirements whose last publish equals the build mapping
        // time. Such requirements count as unchanged.
        queryBuffer.append(" and m.published_time <  ");
        queryBuffer.append(" ri.last_published_on)  ");
        queryBuffer.append(" as r join PATH_MAP pm on r.path_map_fk = pm.id where ");
        queryBuffer.append(" r.active_version_fk is not null and (r.delete_flag <> :deleteFlag or r.delete_flag is null)) ");
        queryBuffer.append(" as re on re.idxfti @@ to_tsquery('default', fol.path) where fol.idxfti @@ to_tsquery('default', :path)) as f ");
        queryBuffer.append(" on f.path_map_fk=map.id left outer join ");
        queryBuffer.append(" (select ri.req_id as req_id, rv.id,rv.name as map_rver_fk,ri.path_map_fk as ");
        queryBuffer.append(" path_map_fk,ri.active_version_fk as active_version_fk, ri.status_fk as status_fk, ri.sequence ");
        queryBuffer.append(" as sequence,m.link_type as linktype from build_to_req_map m join requirement_version rv on  m.requirementversion_fk = ");
        queryBuffer.append(" rv.id join requirement ri on rv.requirement_fk = ri.id where m.build_fk = :buildId and ");
        queryBuffer.append(" (ri.delete_flag <> :deleteFlag or ri.delete_flag is null ) and m.published_time <  ");
        queryBuffer.append(" ri.last_published_on) as req on req.path_map_fk = map.id ");
        queryBuffer.append(" left outer join REQUIREMENT_VERSION rver on rver.id = req.active_version_fk left outer join ");
        queryBuffer.append(" DOMAIN_VALUES reqTypeDV on rver.req_type_fk = reqTypeDV.id left outer join DOMAIN_VALUES ");
        queryBuffer.append(" reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id left outer join DOMAIN_VALUES statusDV on ");
        queryBuffer.append(" rver.status_fk = statusDV.id left outer join custom_fields csf on rver.customfields_fk = csf.id  ");
        queryBuffer.append(" where map.idxfti @@ to_tsquery('default', :path) ");
        // Every row must carry either a folder or an active requirement version. Rows from the
        // outer joins that have neither are dropped.
        queryBuffer.append(" and (f.id is not null OR req.active_version_fk is not null) ");
        queryBuffer.append("and ( ");
        // The keyword and parameter binding below must use the same test. A blank or
        // whitespace-only keyword adds no clause, so no :keyword placeholder appears and none is
        // bound.
        if (keyword != null && !"".equals(keyword.trim())) {
            queryBuffer.append("lower(f.name) like '%'||lower(:keyword)||'%' OR ");
        }
        // 1=1 keeps this group valid when neither the keyword clause nor the filter clause is
        // appended.
        queryBuffer.append("( 1=1 ");
        if (keyword != null && !"".equals(keyword.trim())) {
            queryBuffer.append("and lower(rver.name) like '%'||lower(:keyword)||'%' ");
        }
        // The filter clause is appended only for a non-empty filter map, inside the same group as
        // the requirement-name match.
        if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
            appendFilterByClause(queryBuffer, queryVO.getFilterMap());
        }
        queryBuffer.append(")) and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
        queryBuffer.append(" ) as filter_res ");
        // Keeps rows that lie under a child folder of path other than path itself, or rows that
        // sit directly one level below parentLevel.
        queryBuffer.append(" where (filter_res.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :path) or ");
        queryBuffer.append(
                " ((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1 ");
        queryBuffer.append(" order by sequenceNo ");

        Query query = session.createSQLQuery(queryBuffer.toString());
        // Named parameters are bound only after the full SQL string is built, because the query is
        // created from the finished text.
        setQueryParameters(session, query, queryVO);
        LOGGER.debug("queryBuffer:" + queryBuffer);
        query.setParameter("path", path);
        query.setParameter("deleteFlag", "Y");
        // The boxed values keep the parameter types fixed as Integer and Long. Note that new
        // Long(buildId) unboxes buildId, so a null buildId throws a NullPointerException here.
        query.setParameter("parentLevel", new Integer(parentLevel));
        query.setParameter("buildId", new Long(buildId));
        if (keyword != null && !"".equals(keyword.trim())) {
            query.setParameter("keyword", keyword);
        }
        return query.list();
    }

    /**
     * @param session
     * @param linkedReqVerId
     * @param name
     * This method is updating the changed name of requirement
     * when it is linked to other requirements
     */
    public static Integer updateRequirementLinkedTextItems(Session session, Long linkedReqVerId, String name)
            throws SQLException {
        LOGGER.debug("Start updateRequirementLinkedTextItems");

        // The id and name are passed through a GenericVO so the JDBC callback can read them back
        // with getGenericVO().
        GenericVO commonVO = new GenericVO();
        commonVO.setLong1(linkedReqVerId);
        commonVO.setString1(name);

        // The update runs on the session's own JDBC connection, so it takes part in the session's
        // current transaction.
        Integer updateReq = (Integer) session.doReturningWork(new CustomReturningWork<Integer>(commonVO) {
            @Override
            public Integer execute(Connection conn) throws SQLException {
                PreparedStatement ps = null;
                Integer rowCount = new Integer(0);
                try {

                    StringBuffer queryBuffer = new StringBuffer();

                    queryBuffer.append("update text_item ti ");
                    queryBuffer.append("set name = ? ");
                    queryBuffer.append("from requirement_text_item rti ");
                    queryBuffer.append("where rti.id = ti.id ");
                    queryBuffer.append("and rti.linked_req_version_fk = ? ");

                    ps = conn.prepareStatement(queryBuffer.toString());
                    ps.setString(1, getGenericVO().getString1());
                    ps.setLong(2, getGenericVO().getLong1());
                    rowCount = ps.executeUpdate();
                    LOGGER.debug("No.of rows affected " + rowCount.intValue());
                } finally {
                    if (ps != null) {
                        ps.close();
                    }
                }
                return rowCount;
            }

        }); //doReturningWork
        return updateReq;
    }

    /**
     * Method to fetch the requirement text items associated with requirement version denoted by "reqVersionId",
     * or the children of the text item denoted by "parentTextItemId".
     * @param session
     * @param reqVersionId
     */
    public static List getRequirementTextItemsTree(Session session, Long reqVersionId, Long parentTextItemId,
            Long baselineId) throws HibernateException {
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select ti.id, ");
        // For a text item that links to a requirement version, the name and description come from
        // that version instead of the text item.
        queryBuffer.append(
                "CASE WHEN rti.linked_req_version_fk is NOT NULL THEN rver.name ELSE ti.name END, ");
        queryBuffer.append(
                "CASE WHEN rti.linked_req_version_fk is NOT NULL THEN rver.description ELSE ti.description END, ");
        queryBuffer.append("ti.sequence, ");
        queryBuffer.append("rti.linked_req_version_fk, req.req_id, rtype.icon, rtype.display_name, ");
        queryBuffer.append("req.working_version_fk, req.uncommitted_version_fk, rver.version_no, ");
        queryBuffer.append("req.delete_flag as req_delete, rver.delete_flag as reqVer_delete, req.locked, req.locked_by_fk as locked_by, req.created_by_fk as created_by, ");
        queryBuffer.append("rver.comments,statDomVal.domain_value as linkedReqStatus ,priDomVal.domain_value as linkedReqPriority,rtype.id as linkedReqTypeId, statDomVal.id as linkedReqStatusPK, ");
        queryBuffer.append(
                "statDomVal.state_type as statusState,rtype.testable ");
        queryBuffer.append(", statDomVal.flag1 as req_esign_required, statDomVal.text1 as req_esign_text, "
                + "rver.businesskey_fk as reqBkey, rtype.workflow_strict as linkedReqWf ");
        queryBuffer.append(",rtype.sub_type_flag as subReqType, ");
        // isMandatory is 'false' unless the item was created from a template text item.
        queryBuffer.append(
                "CASE WHEN rti.template_text_item_fk IS NOT NULL THEN temp_ti.mandatory ELSE 'false' END as isMandatory, ");
        queryBuffer.append(
                "CASE WHEN  rtype.template_fk IS NOT NULL THEN reqTemp.template_strict END as templateStrict,rtype.display_name_plural as req_type_display_name_plural, rtype.has_traceability as traceability, rtype.has_models as models, req.id as linkedReqPk ");
        // Baseline requirement id is only selected when a baseline is given
        if (baselineId != null) {
            queryBuffer.append(" , blReq.id as blReqPk ");
        }
        queryBuffer.append("from text_item ti ");
        queryBuffer.append("join requirement_text_item rti on ti.id = rti.id ");
        queryBuffer.append("left outer join requirement_version rver on rver.id = rti.linked_req_version_fk ");
        queryBuffer.append("left outer join requirement req on req.id = rver.requirement_fk ");
        queryBuffer.append(
                "left outer join template_text_item temp_ti on rti.template_text_item_fk = temp_ti.id ");
        queryBuffer.append(
                "left outer join requirement_type rtype on rtype.id = req.requirement_type_fk ");
        queryBuffer.append(
                "left outer join requirement_template reqTemp on rtype.template_fk = reqTemp.id ");
        // The status of a sub-version comes from its parent requirement version. Otherwise the
        // version's own status is used.
        queryBuffer.append("left outer join REQUIREMENT_VERSION mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ");
        queryBuffer.append(" left outer join DOMAIN_VALUES statDomVal on ");
        queryBuffer.append(" (case when rver.parent_req_version_fk is not null then mainParentReqVer.status_fk = statDomVal.id ELSE rver.status_fk = statDomVal.id end) ");
        queryBuffer.append("left outer join domain_values priDomVal on priDomVal.id = rver.req_priority_fk ");
        if (baselineId != null) {
            queryBuffer.append(
                    "left outer join bl_requirement blReq on blReq.requirement_version_fk = rti.linked_req_version_fk and blReq.requirement_baseline_fk =:baselineId ");
        }

        queryBuffer.append("where ");
        // When parentTextItemId is given, it takes precedence and reqVersionId is ignored.
        // Otherwise only top-level items of the version are returned.
        if (parentTextItemId != null) {
            queryBuffer.append("rti.parent_text_item_fk = :parentTextItemId ");
        } else {
            queryBuffer.append("rti.requirement_version_fk = :reqVersionId and rti.parent_text_item_fk is null ");
        }
        // The <> comparison drops rows whose delete_flag is null as well as those flagged 'Y'.
        queryBuffer.append("and ti.delete_flag <> 'Y' order by ti.sequence");
        Query query = session.createSQLQuery(queryBuffer.toString());
        if (baselineId != null) {
            query.setParameter("baselineId", baselineId);
        }
        if (parentTextItemId != null) {
            query.setParameter("parentTextItemId", parentTextItemId);
        } else {
            query.setParameter("reqVersionId", reqVersionId);
        }
        return query.list();
    }

    /**
     * Method to fetch the requirement text items of the requirement version denoted by "reqVersionId"
     * whose own name or a descendant's name matches the keyword.
     * @param session
     * @param reqVersionId
     */
    public static List searchRequirementTextItemsTree(Session session, Long reqVersionId, Long parentTextItemId,
            String keyword, Long baselineId) throws HibernateException {
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select ti.id, ");
        queryBuffer.append(
                "CASE WHEN rti.linked_req_version_fk is NOT NULL THEN rver.name ELSE ti.name END, ");
        queryBuffer.append(
                "CASE WHEN rti.linked_req_version_fk is NOT NULL THEN rver.description ELSE ti.description END, ");
        queryBuffer.append("ti.sequence, ");
        queryBuffer.append("rti.linked_req_version_fk, req.req_id, rtype.icon, rtype.display_name, ");
        queryBuffer.append("req.working_version_fk, req.uncommitted_version_fk, rver.version_no, ");
        queryBuffer.append("req.delete_flag as req_delete, rver.delete_flag as reqVer_delete, req.locked, req.locked_by_fk as locked_by, req.created_by_fk as created_by, ");
        queryBuffer.append("rver.comments,statDomVal.domain_value as linkedReqStatus ,priDomVal.domain_value as linkedReqPriority,rtype.id as linkedReqTypeId, statDomVal.id as linkedReqStatusPK, ");
        queryBuffer.append(
                "statDomVal.state_type as statusState,rtype.testable ");
        queryBuffer.append(", statDomVal.flag1 as req_esign_required, statDomVal.text1 as req_esign_text, "
                + "rver.businesskey_fk as reqBkey, rtype.workflow_strict as linkedReqWf ");
        queryBuffer.append(
                ", rtype.sub_type_flag as subReqType, ");
        queryBuffer.append(
                " CASE WHEN rti.template_text_item_fk IS NOT NULL THEN temp_ti.mandatory ELSE 'false' END as isMandatory,  ");
        queryBuffer.append(
                "CASE WHEN  rtype.template_fk IS NOT NULL THEN reqTemp.template_strict END as templateStrict,rtype.display_name_plural as req_type_display_name_plural, rtype.has_traceability as traceability , rtype.has_models as model, req.id as linkedReqPk  ");
        // Baseline requirement id is only selected when a baseline is given
        if (baselineId != null) {
            queryBuffer.append(" , blReq.id as blReqPk ");
        }
        queryBuffer.append("from text_item ti ");
        queryBuffer.append("join requirement_text_item rti on ti.id = rti.id ");
        queryBuffer.append("join path_map pm on ti.path_map_fk = pm.id ");
        queryBuffer.append("join ");
        // filter_res collects the path index of each matching text item. The join keeps ti only
        // when ti's path matches that index, which relates an ancestor to its matching descendant.
        queryBuffer.append(
                "(select map.idxfti from text_item fr_ti join requirement_text_item fr_rti on fr_ti.id = fr_rti.id ");
        queryBuffer.append("join path_map map on fr_ti.path_map_fk = map.id ");
        // reqVersionId is used in this subquery on both branches, so it is always bound below,
        // even when parentTextItemId is given.
        queryBuffer.append("where fr_rti.requirement_version_fk = :reqVersionId ");
        queryBuffer.append("and lower(fr_ti.name) like '%'||lower(:keyword)||'%') as filter_res ");
        queryBuffer.append("on filter_res.idxfti @@ to_tsquery('default', pm.path) ");
        queryBuffer.append("left outer join requirement_version rver on rver.id = rti.linked_req_version_fk ");
        queryBuffer.append("left outer join requirement req on req.id = rver.requirement_fk ");
        queryBuffer.append(
                "left outer join template_text_item temp_ti on rti.template_text_item_fk = temp_ti.id ");
        queryBuffer.append(
                "left outer join requirement_type rtype on rtype.id = req.requirement_type_fk ");
        queryBuffer.append(
                "left outer join requirement_template reqTemp on rtype.template_fk = reqTemp.id ");
        queryBuffer.append("left outer join REQUIREMENT_VERSION mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ");
        queryBuffer.append(" left outer join DOMAIN_VALUES statDomVal on ");
        queryBuffer.append(" (case when rver.parent_req_version_fk is not null then mainParentReqVer.status_fk = statDomVal.id ELSE rver.status_fk = statDomVal.id end) ");
        queryBuffer.append("left outer join domain_values priDomVal on priDomVal.id = rver.req_priority_fk ");
        if (baselineId != null) {
            queryBuffer.append(
                    "left outer join bl_requirement blReq on blReq.requirement_version_fk = rti.linked_req_version_fk and blReq.requirement_baseline_fk =:baselineId ");
        }
        // When parentTextItemId is given, children of that item are listed. Otherwise the
        // top-level items of the version are listed.
        if (parentTextItemId != null) {
            queryBuffer.append("where rti.parent_text_item_fk = :parentTextItemId ");
        } else {
            queryBuffer.append("where rti.requirement_version_fk = :reqVersionId and rti.parent_text_item_fk is null ");
        }
        queryBuffer.append("and ti.delete_flag <> 'Y' order by ti.sequence ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        if (parentTextItemId != null) {
            query.setParameter("parentTextItemId", parentTextItemId);
        }
        if (baselineId != null) {
            query.setParameter("baselineId", baselineId);
        }
        query.setParameter("reqVersionId", reqVersionId);
        // The keyword is always bound, because the match subquery is always part of the SQL.
        query.setParameter("keyword", keyword);
        return query.list();
    }

}
