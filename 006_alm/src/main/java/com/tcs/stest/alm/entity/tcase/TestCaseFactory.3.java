package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class TestCaseFactory {
    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseFactory.class.getName());

    /**
     * 
     * Gets the tests(test cases) under given folder
     * 
     * @param session
     * @param path
     * @param queryVO
     * @param folderId 
     * @return
     * @throws HibernateException
     */
    public static List findTests(final Session session, final String path,
            final ALMQueryVO queryVO, final Long folderId)
            throws HibernateException {

        Long projectId = queryVO.getProjectId();
        Long userPK = queryVO.getUserPK();
        
        String roleIds = queryVO.getRoleIdCsv();
        roleIds = ((roleIds != null) && "".equals(roleIds.trim())) ? null : roleIds;
        if (roleIds != null) {
            StestUtilities.convertToLong(roleIds);
        }

        String groupIds = queryVO.getGroupIdCsv();
        groupIds = ((groupIds != null) && "".equals(groupIds.trim())) ? null : groupIds;
        if (groupIds != null && !"".equals(groupIds.trim())) {
            StestUtilities.convertToLong(groupIds);
        }
        
        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);
        LOGGER.debug("Qry projectId:" + projectId);
        LOGGER.debug("path " + path);
        
        Long testCaseSecuredObjId = queryVO.getItemSecuredObjId();
        LOGGER.debug("Qry testCaseSecuredObjId:" + testCaseSecuredObjId);
        String securedObjectIdsStr = testCaseSecuredObjId.toString();
        
        String projectPath = "TC" +projectId;
        
        StringBuffer queryBuffer = new StringBuffer();
        
        queryBuffer.append("select tcase.case_id, tver.id as version_id, tver.version_no, tver.name as caseName,  ");
        queryBuffer.append("caseTypeDV.domain_value as ctype, casePriorityDV.domain_value as cpriority,  ");
        queryBuffer.append("statusDV.domain_value as cstatus, tcase.id as case_pk, typeDV.domain_value as type,  ");
        queryBuffer.append("autoTypeDV.domain_value as autoTypeDV,lockedBy.user_id , lockedBy.name, tcase.created_by_fk, tcase.locked, statusDV.state_type, tver.comments    "); 
        queryBuffer.append("from PATH_MAP as map join TEST_CASE tcase on tcase.path_map_fk = map.id  ");
        queryBuffer.append("join TEST_CASE_VERSION tver on tver.test_case_fk = tcase.id  ");
        queryBuffer.append("join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id  "); 
        queryBuffer.append("join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id  ");
        queryBuffer.append("join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id left outer  "); 
        queryBuffer.append("join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id  ");
        queryBuffer.append("join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id  ");
        queryBuffer.append("left outer join app_user lockedBy on lockedBy.id = tcase.locked_by_fk ");
        queryBuffer.append(" left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, "); 
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) "); 
        queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :testCaseSecuredObjId ");
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
        queryBuffer.append("left outer join  ");
        queryBuffer.append("( ");
        queryBuffer.append(" ");
        queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        queryBuffer.append(" ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");

        queryBuffer.append("where tcase.folder_fk = :folderId ");
        queryBuffer.append("and  "); 
        // instance permissions take precedence over parent permissions, which take precedence over global ones
        queryBuffer.append("(CASE ");
        queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  "); 
        queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
        queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
        queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
        queryBuffer.append("and ((tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and  ");
        queryBuffer.append("tcase.uncommitted_version_fk = tver.id) OR  ");
        queryBuffer.append("(tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR  ");
        queryBuffer.append("(tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR  ");
        queryBuffer.append("(tver.version_no is null and tcase.created_by_fk = :userPK ))"); 
        queryBuffer.append(" order by tcase.sequence ASC");
        
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("folderId", folderId);
        query.setParameter("path", path);
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        query.setParameter("deleteFlag", "Y");
        query.setParameter("yesFlag", "Y");
        query.setParameter("noFlag", "N");
        query.setParameter("testCaseSecuredObjId", testCaseSecuredObjId);
        query.setParameter("securedObjectIds", securedObjectIdsStr);
        query.setParameter("roleIds", String.valueOf(roleIds));
        query.setParameter("groupIds", String.valueOf(groupIds));
        return query.list();

    }

    /**
     * 
     * Gets the sub folders under given folder
     * 
     * @param session
     * @param path
     * @param queryVO
     * @param folderId 
     * @return
     * @throws HibernateException
     */
    public static List findTestFolders(final Session session, final String path,
            final ALMQueryVO queryVO, final Long folderId)
            throws HibernateException {

        Long projectId = queryVO.getProjectId();
        Long userPK = queryVO.getUserPK();

        String roleIds = queryVO.getRoleIdCsv();
        roleIds = ((roleIds != null) && "".equals(roleIds.trim())) ? null : roleIds;
        if (roleIds != null) {
            StestUtilities.convertToLong(roleIds);
        }

        String groupIds = queryVO.getGroupIdCsv();
        groupIds = ((groupIds != null) && "".equals(groupIds.trim())) ? null : groupIds;
        if (groupIds != null && !"".equals(groupIds.trim())) {
            StestUtilities.convertToLong(groupIds);
        }
        
        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);
        LOGGER.debug("Qry projectId:" + projectId);
        LOGGER.debug("path " + path);
        
        Long testCaseSecuredObjId = queryVO.getItemSecuredObjId();
        LOGGER.debug("Qry testCaseSecuredObjId:" + testCaseSecuredObjId);
        String securedObjectIdsStr = testCaseSecuredObjId.toString();
        
        String projectPath = "TC" +projectId;
        
        StringBuffer queryBuffer = new StringBuffer();
        
        queryBuffer.append("select f.name, f.id ");
        queryBuffer.append("from PATH_MAP as map  "); 
        queryBuffer.append("join FOLDER f on f.path_map_fk = map.id  ");
        queryBuffer.append("join test_case_folder tcf on tcf.id = f.id  ");
        queryBuffer.append(" left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :testCaseSecuredObjId ");
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
        queryBuffer.append("left outer join  ");
        queryBuffer.append("( ");
        queryBuffer.append(" ");
        queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        queryBuffer.append(" ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");

        queryBuffer.append("where tcf.parent_dir_fk = :folderId ");
        queryBuffer.append("and  "); 
        queryBuffer.append("(CASE ");
        queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read ");
        queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
        queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
        queryBuffer.append("and (f.delete_flag <> 'Y' or f.delete_flag is null) ");
        queryBuffer.append(" order by f.sequence ASC");
        
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("folderId", folderId);
        query.setParameter("path", path);
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        query.setParameter("testCaseSecuredObjId", testCaseSecuredObjId);
        query.setParameter("securedObjectIds", securedObjectIdsStr);
        query.setParameter("roleIds", String.valueOf(roleIds));
        query.setParameter("groupIds", String.valueOf(groupIds));
        return query.list();

    }

    /**
     * Returns the label join clauses when the filter map filters on "l.label",
     * otherwise an empty buffer.
     */
    public static StringBuffer checkForLabelFilterIA(Map filterMap,Long projectId) {
        StringBuffer queryBuffer = new StringBuffer();
        String filterByProperty = "";
        LOGGER.debug("checkForLabelFilterIA projectId" +projectId );
        if (filterMap != null && !filterMap.isEmpty()) {
            Iterator itr = filterMap.keySet().iterator();
            Map innerMap = null;
            String filterValue = null;
            String aliasName = "l.label";

            while (itr.hasNext()) {
                filterByProperty = (String) itr.next();
                LOGGER.debug("filterByProperty for label " + filterByProperty + " " + aliasName);
                if (filterByProperty.trim().equalsIgnoreCase(aliasName)) {
                    innerMap = (Map) filterMap.get(filterByProperty);
                    
                    queryBuffer.append(" left outer join entity e on e.test_fk = tc.id ");
                    queryBuffer.append(" left outer join entity2label el on el.entity_fk = e.id ");
                    queryBuffer.append(" left outer join label l on l.id = el.label_fk ");
                    
                    LOGGER.debug("labelFilterQuery" +queryBuffer.toString());
                    LOGGER.debug("After map id changes");
                    break;

                }

            }
        }
        return queryBuffer;
    }
    
    /**
     * Creates sql query on passed StringBuffer, and sets parameters related to filters
     * and returns it.
     * 
     * @param queryBuffer
     * @param queryVO
     * @param isCountQuery
     * @return
     */
    public static Query getQueryForSummaryGrid(final Session session, final StringBuffer queryBuffer,
            final ALMQueryVO queryVO, final boolean isCountQuery,String groupClause) {

        appendFilterAndSortClausesForSummaryGrid(queryBuffer, queryVO, isCountQuery,groupClause);

        LOGGER.debug("formed query: " + queryBuffer);

        Query query = session.createSQLQuery(queryBuffer.toString());

        if(queryVO != null){
            setQueryParametersORFilters(session, query, queryVO, isCountQuery);

            if(!isCountQuery){
                if (queryVO.getStartIndex() != null) {
                    int startIndex = queryVO.getStartIndex();
                    LOGGER.debug("startIndex inside test case factory " + startIndex);
                    query.setFirstResult(startIndex);
                }

                if (queryVO.getPageSize() != null) {
                    int pageSize = queryVO.getPageSize();
                    LOGGER.debug("pageSize inside test case factory " + pageSize);
                    query.setMaxResults(pageSize);
                }
            }

            LOGGER.debug("final query " + query);
        }

        return query;
    }
    
    /**
     * appends "filter by", group and "sort by" clauses to passed sql query
     * @param queryBuffer
     * @param queryVO
     * @param isCountQuery 
     */
    private static void appendFilterAndSortClausesForSummaryGrid(final StringBuffer queryBuffer,
            final ALMQueryVO queryVO, boolean isCountQuery,String groupClause) {

        if(queryVO != null){
            ArrayList<Map> filterMapsList = new ArrayList<Map>();

            if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()){
                filterMapsList.add(queryVO.getFilterMap());
            }else{
                filterMapsList = queryVO.getFilterMapsList();
            }

            if(filterMapsList != null){

                Iterator<Map> itr = filterMapsList.iterator();

                Map filterBy = null;
                int filterSegmentNo = 0;

                while(itr.hasNext()){
                    filterBy = itr.next();

                    if(filterBy != null && !filterBy.isEmpty()){
                        if(filterSegmentNo == 0){
                            queryBuffer.append(" and ((");
                        }else{
                            queryBuffer.append(" or (");
                        }
                    }

                    appendFilterByClause(queryBuffer, filterBy, filterSegmentNo);
                    filterSegmentNo ++;

                    if(filterBy != null && !filterBy.isEmpty()){
                        if(filterSegmentNo == filterMapsList.size()){
                            queryBuffer.append(" ))");
                        }else{
                            queryBuffer.append(" )");
                        }
                    }
                }

            }
            
            queryBuffer.append(groupClause);

            if(!isCountQuery){
                //append sort By clause
                String sortBy = queryVO.getSortBy();

                appendSortByClause(queryBuffer, sortBy);

            }
        }

    }

    /**
     * Creates sql query on passed StringBuffer, and sets parameters related to filters
     * and returns it.
     * 
     * @param queryBuffer
     * @param queryVO
     * @param isCountQuery
     * @return
     */
    public static Query getQuery(final Session session, final StringBuffer queryBuffer,
            final ALMQueryVO queryVO, final boolean isCountQuery) {

        appendFilterAndSortClauses(queryBuffer, queryVO, isCountQuery);

        LOGGER.debug("formed query: " + queryBuffer);

        Query query = session.createSQLQuery(queryBuffer.toString());

        if(queryVO != null){
            setQueryParametersORFilters(session, query, queryVO, isCountQuery);

            if(!isCountQuery){
                if (queryVO.getStartIndex() != null) {
                    int startIndex = queryVO.getStartIndex();
                    LOGGER.debug("startIndex inside test case factory " + startIndex);
                    query.setFirstResult(startIndex);
                }

                if (queryVO.getPageSize() != null) {
                    int pageSize = queryVO.getPageSize();
                    LOGGER.debug("pageSize inside test case factory " + pageSize);
                    query.setMaxResults(pageSize);
                }
            }

            LOGGER.debug("final query " + query);
        }

        return query;
    }

    /**
     * Adds params to the passed sql query
     * 
     * @param session
     * @param query
     * @param queryVO
     * @param isCountQuery
     */
    public static void setQueryParametersORFilters(final Session session, final Query query,
            final ALMQueryVO queryVO, boolean isCountQuery) {
        if (queryVO != null) {
            ArrayList<Map> filterMapsList = new ArrayList<Map>();

            if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
                filterMapsList.add(queryVO.getFilterMap());
            } else {
                filterMapsList = queryVO.getFilterMapsList();
            }

            if (filterMapsList != null) {
                Iterator<Map> itrMapsList = filterMapsList.iterator();
                Map filterMap = null;
                LOGGER.debug("setting query params; filterMapsList Size:" + filterMapsList.size());
                int filterSegmentNo = 0;

                while (itrMapsList.hasNext()) {
                    filterMap = itrMapsList.next();
                    String segmentORPrefix = "ExtOr_" + filterSegmentNo;
                    LOGGER.debug("setting query params; segmentORPrefix: " + segmentORPrefix);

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
                            LOGGER.debug("FILTER BY PROPERTY: " + filterByProperty);
                            LOGGER.debug(query.getQueryString());
                            if ("list".equals(filterType)) {
                                // list filters bind no parameter
                            } else if ("date".equals(filterType)) {
                                query.setParameter("dateFormat", ALMApplicationProperties.DATE_FORMAT);
                            } else {
                                filterValueStr = (String) innerMap.get("value");
                                String filterParamName = segmentORPrefix + filterByProperty.trim();
                                if(filterValueStr != null && !"".equals(filterValueStr)){
                                    String comparison = (String) innerMap.get("comparison");
                                    if ("eq".equals(comparison)) {
                                        query.setParameter(filterParamName, filterValueStr);
                                    } else if ("starts".equals(comparison)) {
                                        query.setParameter(filterParamName, filterValueStr + "%");
                                    } else if ("ends".equals(comparison)) {
                                        query.setParameter(filterParamName, "%" + filterValueStr);
                                    }else{
                                        query.setParameter(filterParamName, "%" + filterValueStr + "%");
                                    }

                                }

                            }
                        }
                    }

                    filterSegmentNo ++;
                }

            }

            if(!isCountQuery){
                if (queryVO != null) {
                    if (queryVO.getStartIndex() != null) {
                        int startIndex = queryVO.getStartIndex();
                        query.setFirstResult(startIndex);
                    }

                    if (queryVO.getPageSize() != null) {
                        int pageSize = queryVO.getPageSize();
                        query.setMaxResults(pageSize);
                    }
                }
            }
            LOGGER.debug("final query " + query);
        }

    }

    /**
     * Adds params to the passed sql query
     * 
     * @param session
     * @param query
     * @param queryVO
     */
    public static void setQueryParameters(final Session session, final Query query,
            final ALMQueryVO queryVO) {

        Map filterMap = queryVO.getFilterMap();
        if (filterMap != null && !filterMap.isEmpty()) {
            Iterator itr = filterMap.keySet().iterator();
            String filterByProperty = null;
            Map innerMap = null;
            String filterType = null;
            String[] filterValueArr = null;
            String filterValueStr = null;

            while(itr.hasNext()){
                filterByProperty = (String) itr.next();
                innerMap = (Map)filterMap.get(filterByProperty);
                filterType = (String)innerMap.get("type");
                if("list".equals(filterType)){
                    // list filters bind no parameter
                }else if("date".equals(filterType)){
                    query.setParameter("dateFormat", ALMApplicationProperties.DATE_FORMAT);
                }else{

                    filterValueStr = (String) innerMap.get("value");
                    if(filterValueStr != null && !filterValueStr.isEmpty()){
                        query.setParameter(filterByProperty, "%"+ filterValueStr + "%");
                    }
                }
            }

        }
    }


    /**
     * appends "filter by" and "sort by" clauses to passed sql query
     * @param queryBuffer
     * @param queryVO
     * @param isCountQuery 
     */
    private static void appendFilterAndSortClauses(final StringBuffer queryBuffer,
            final ALMQueryVO queryVO, boolean isCountQuery) {

        if(queryVO != null){
            ArrayList<Map> filterMapsList = new ArrayList<Map>();

            if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()){
                filterMapsList.add(queryVO.getFilterMap());
            }else{
                filterMapsList = queryVO.getFilterMapsList();
            }

            if(filterMapsList != null){

                Iterator<Map> itr = filterMapsList.iterator();

                Map filterBy = null;
                int filterSegmentNo = 0;

                while(itr.hasNext()){
                    filterBy = itr.next();

                    if(filterBy != null && !filterBy.isEmpty()){
                        if(filterSegmentNo == 0){
                            queryBuffer.append(" and ((");
                        }else{
                            queryBuffer.append(" or (");
                        }
                    }

                    appendFilterByClause(queryBuffer, filterBy, filterSegmentNo);
                    filterSegmentNo ++;

                    if(filterBy != null && !filterBy.isEmpty()){
                        if(filterSegmentNo == filterMapsList.size()){
                            queryBuffer.append(" ))");
                        }else{
                            queryBuffer.append(" )");
                        }
                    }
                }

            }

            if(!isCountQuery){
                //append sort By clause
                String sortBy = queryVO.getSortBy();

                appendSortByClause(queryBuffer, sortBy);

            }
        }

    }

}
