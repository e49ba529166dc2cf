package com.tcs.stest.alm.entity.backlog;

import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.base.util.StestLogger;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Factory for backlog entities. Sets up the custom key lookup map and builds
 * and runs the backlog search queries.
 */
public abstract class BacklogFactory {
    private static final StestLogger LOGGER = StestLogger.getLogger(BacklogFactory.class.getName());
    
    /**
     * Map to store the user defined custom fields under the Backlog module
     */
    public static final Map masterCustomReverseMap = new HashMap();
    
    static {
        populateCustomKeyMap();
    }
    
    /**
     * Creates the map of the user defined fields in the Backlog module 
     */

    private static void populateCustomKeyMap() {
        String key;
        String value;
        // The loop bound is 101 because the range starts at 1 and the upper bound is exclusive.
        // This gives exactly 100 keys.
        for (int i = 1; i < 101; ++i) {
            key = "csf.key" + i;
            value = "Key" + i;
            masterCustomReverseMap.put(key, value);
        }
    }
    public static Backlog create(String backlogId, Timestamp createdOn,
            Timestamp lastUpdatedOn, String deleteFlag, String summary,
            String acceptanceCriteria) {
        Backlog object = new BacklogImpl();
        object.setBacklogId(backlogId);
        object.setCreatedOn(createdOn);
        object.setLastUpdatedOn(lastUpdatedOn);
        object.setDeleteFlag(deleteFlag);
        object.setSummary(summary);
        object.setAcceptanceCriteria(acceptanceCriteria);
        return object;
    }
    /**
     * session.load may return a proxy without touching the database. A missing id surfaces only
     * when the returned object is first used.
     */
    public static Backlog findByPrimaryKey(Session session, Long id)
            throws HibernateException {
        Backlog object = (Backlog) session.load(BacklogImpl.class, id);
        return object;
    }
    public static List oldfindAllBacklogs(final Session session,
            final String path, final BacklogQueryVO queryVO, final boolean isBacklogExport) throws HibernateException {
        // initialize all input params
        Long projectId = queryVO.getProjectId();
        Long userPK = queryVO.getUserPK();
        // A blank parent id is treated the same as no parent id, so no parent filter is added and
        // no parent parameter is bound.
        String parentBlogId = ((queryVO.getParentBlogId() == null) || queryVO.getParentBlogId().trim().isEmpty()) ? null
                : queryVO.getParentBlogId();
        Boolean fetchParents = queryVO.getFetchParents();
        Boolean isBacklogPlanning = queryVO.isBacklogPlanning();
        boolean excludeDrafts = queryVO.getExcludeDrafts();
        // When these flags are null they default to false. Their later unboxing in if tests
        // depends on this. fetchParents and isBacklogPlanning get no such default and will throw
        // if null.
        Boolean pendingBacklogs = (queryVO.getPendingBacklogs() != null) ? queryVO.getPendingBacklogs() : false;
        Boolean completedBacklogs = (queryVO.getCompletedBacklogs() != null) ? queryVO.getCompletedBacklogs()
                : false;
        // If the query parameters are send from session.
        Boolean fromSession = (queryVO.getFromSession() != null) ? queryVO.getFromSession() : false;
        Boolean fetchDeletedBacklogsAlso = (queryVO.getFetchDeletedBacklogsAlso() != null) ? queryVO.getFetchDeletedBacklogsAlso()
                : false;
        String parentBlogTypeId = (queryVO.getParentBlogTypeId() != null) ? queryVO.getParentBlogTypeId()
                : null;
        ArrayList<Long> parentBlogTypeIdsList = (queryVO.getParentBlogTypeIdsList() != null) ? queryVO.getParentBlogTypeIdsList()
                : null;
        String isDefectStory = ((queryVO.getIsDefectStory() == null) || queryVO
                .getIsDefectStory().trim().isEmpty()) ? null : queryVO
                .getIsDefectStory();
        LOGGER.debug("domain ids list in factory @@@    " + queryVO.getDomainIds());
        boolean isDefectModuleAvailable = queryVO.getIsDefectModuleAvailable();

        int parentLevel = queryVO.getParentLevel();
        boolean isHierarchyView = queryVO.isHierarchyView();
        LOGGER.debug("Hierarchy View parentLevel: " + parentLevel);
        LOGGER.debug("Hierarchy View:  " + isHierarchyView);
        // print all input params
        LOGGER.debug(" parentBlogId" + parentBlogId);
        LOGGER.debug(" fetchParents " + fetchParents);
        LOGGER.debug(" isBacklogPlanning" + isBacklogPlanning);
        LOGGER.debug(" main query excludeDrafts" + excludeDrafts);
        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry projectId:" + projectId);
        LOGGER.debug("path " + path);
        LOGGER.debug("pendingBacklogs :" + pendingBacklogs);
        LOGGER.debug("completedBacklogs " + completedBacklogs);
        LOGGER.debug("fetchDeletedBacklogsAlso " + fetchDeletedBacklogsAlso);
        LOGGER.debug("parentBlogTypeId " + parentBlogTypeId);

        StringBuffer queryBuffer = new StringBuffer();

        // Columns selected when the backlogs are exported
        if (isBacklogExport) {
            queryBuffer.append(" select map.path, f.id as folderId, f.name as folderName,  ");
            queryBuffer.append(" req.req_id, rver.id as version_id, rver.version_no, rver.name as reqName, reqPriorityDV.domain_value as rpriority,") ;
            queryBuffer.append(" statusDV.domain_value as rstatus, ");
            queryBuffer.append(" req.id as req_pk, rver.description as description, ");
            queryBuffer.append(" (char_length(map.path) - char_length(replace(map.path,'/',''))) as level, ");
            queryBuffer.append(" rver.last_updated_on as lastUpdatedOn,");
            queryBuffer.append(" au.name as ownerName,rver.comments as checkInComments, req.locked,req.locked_by_fk, ");
            queryBuffer.append(" rtdv.domain_value as reqType_Name,req.rank as rank, rver.acceptance_criteria as acceptanceCriteria, rver.estimate as estimate,  ");
            queryBuffer.append(" au.user_id as ownerId,r.req_id as parent_reqid,   ");
            queryBuffer.append(" rver.created_on as createdOn,  req.folder_fk, ");
            queryBuffer.append(" bkm.id as bkm_id,  rtdv.id as typeDomValPk,rtdv.color_code as reqTypeColor, rtdv.text2 as iconcls, rtdv.id as type_id, ");
            queryBuffer.append("req.active_version_fk,  reqPriorityDV.color_code as priorityColor, statusDV.color_code as statusColor, ");
            queryBuffer.append("req.created_by_fk, statusDV.state_type as stateType,  ");
            queryBuffer.append(" statusDV.id as status_pk ");
            queryBuffer.append(", reqPriorityDV.id as priorityPK, ");
            queryBuffer.append("releaseLevel1.relId as relLevel1Id, releaseLevel1.relName as relLevel1Name, ");
            queryBuffer.append("releaseLevel2.relId as relLevel2Id, releaseLevel2.relName as relLevel2, ");
            queryBuffer.append("releaseLevel2.totalTasks as totalTasks, releaseLevel2.totalClosedTasks as totalClosedTasks, checkedInBy.name as checkedInByUser ");
            queryBuffer.append(" ,req.planned_Effort as plannedEffort, req.consumed_Effort as consumedEffort, ");
            queryBuffer.append(" req.remaining_Effort as remainingEffort, (coalesce(req.consumed_Effort,0) + coalesce(req.remaining_Effort,0)) as projectedEffort, rtdv.DOMAIN_VALUES_REF_FK as parentTypeId, team.name as teamName, team.id as teamId,team.team_Id as teamIdStr, rtdv.domain_id as typeDomainId ");
            queryBuffer.append(", app.name,app.user_id ");
            if (isDefectModuleAvailable) {
                queryBuffer.append(", defect.id as defectId, defect.defect_id as defectIdStr, defect.summary as defectSummary, defectStatus.domain_value as defStatus ");
            }

        } else {
            StringBuffer selectedColsAliasStr = new StringBuffer();
            selectedColsAliasStr.append("req.req_id, rver.id as version_id, rver.version_no, rver.name as reqName, reqPriorityDV.domain_value as rpriority, statusDV.domain_value as rstatus, ");
            selectedColsAliasStr.append("rver.created_on as createdOn, rver.last_updated_on as lastUpdatedOn, req.folder_fk, ");
            selectedColsAliasStr.append("(char_length(map.path) - char_length(replace(map.path,'/',''))) as level, ");
            selectedColsAliasStr.append("req.active_version_fk,  reqPriorityDV.color_code as priorityColor, statusDV.color_code as statusColor, ");
            selectedColsAliasStr.append("bkm.id as bkm_id, req.id as req_pk, rtdv.domain_value as reqType_Name,rtdv.color_code as reqTypeColor, rtdv.text2 as iconcls, rtdv.id as type_id, ");
            selectedColsAliasStr.append("req.created_by_fk,req.locked,req.locked_by_fk,statusDV.state_type as stateType, r.req_id as parent_reqid ");
            selectedColsAliasStr.append(",req.rank as rank, rver.description as description, au.user_id as ownerId, au.name as ownerName ");
            selectedColsAliasStr.append(",rver.estimate as estimate, statusDV.id as status_pk, rver.acceptance_criteria as acceptanceCriteria  ");
            selectedColsAliasStr.append(",rtdv.id as typeDomValPk, reqPriorityDV.id as priorityPK, ");
            selectedColsAliasStr.append("releaseLevel1.relId as relLevel1Id, releaseLevel1.relName as relLevel1Name, ");
            selectedColsAliasStr.append("releaseLevel2.relId as relLevel2Id, releaseLevel2.relName as relLevel2, r.id,releaseLevel2.mapId as buildMapId ,releaseLevel2.totalTasks as totalTasks, releaseLevel1.relstatetype as rel1StatType, releaseLevel2.relstatetype  as rel2StatType, releaseLevel2.totalClosedTasks as totalClosedTasks, req.delete_flag  ");
            selectedColsAliasStr.append(",releaseLevel2.startDate , releaseLevel2.endDate ");
            selectedColsAliasStr.append(" ,req.planned_Effort as plannedEffort, req.consumed_Effort as consumedEffort, ");
            selectedColsAliasStr.append(" req.remaining_Effort as remainingEffort, (coalesce(req.consumed_Effort,0) + coalesce(req.remaining_Effort,0)) as projectedEffort, rtdv.DOMAIN_VALUES_REF_FK as parentTypeId, team.name as teamName, team.id as teamId, rtdv.domain_id as typeDomainId, rtdv.flag1 as isParentItself ");
            selectedColsAliasStr.append(", app.name,app.user_id ");
            if (isDefectModuleAvailable) {
                selectedColsAliasStr.append(", defect.id as defectId, defect.defect_id as defectIdStr, defect.summary as defectSummary, defectStatus.domain_value as defStatus ");
            }
            // if view is hierarchy view - filter table is cross joined on idxfti filed
            if (isHierarchyView) {
                queryBuffer.append("select ");
                queryBuffer.append(selectedColsAliasStr.toString());
                queryBuffer.append(", map.path ");

                queryBuffer.append("from PATH_MAP as map ");
                // The path filter uses a full-text tsquery on idxfti instead of a string prefix.
                // :path must therefore be in a form that to_tsquery accepts, or the query fails.
                queryBuffer.append("join REQUIREMENT req on req.path_map_fk = map.id and map.idxfti @@ to_tsquery('default', :path) ");

                // This join picks one version per requirement. If the requirement is locked by
                // this user, the uncommitted version is used. Otherwise the working version is
                // used. Outside planning and when drafts are not excluded, an unnumbered version
                // (version_no is null) also counts if the current user created it. The CASE
                // without an ELSE yields null, so any other version row is dropped.
                if (!isBacklogPlanning && !excludeDrafts) {
                    queryBuffer.append("join REQUIREMENT_VERSION rver on req.id = rver.requirement_fk and (case when (req.locked = :yesFlag and req.locked_by_fk = :userPK) then rver.id = req.uncommitted_version_fk else case when (rver.version_no is not null or (rver.version_no is null and rver.created_by_fk = :userPK)) then (rver.id = req.working_version_fk) end end) ");
                } else {
                    queryBuffer.append("join REQUIREMENT_VERSION rver on req.id = rver.requirement_fk and (case when (req.locked = :yesFlag and req.locked_by_fk = :userPK) then rver.id = req.uncommitted_version_fk else case when (rver.version_no is not null) then (rver.id = req.working_version_fk) end end) ");
                }
                if (!fetchDeletedBacklogsAlso) {
                    queryBuffer.append("and (req.delete_flag <> :deleteFlag ) ");
                }
                queryBuffer.append("left outer join app_user app on app.id = req.created_by_fk ");
                queryBuffer.append("join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
                queryBuffer.append("join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
                queryBuffer.append("join domain_values rtdv on rtdv.id = req.item_type_fk ");
                queryBuffer.append("left outer join app_user au on au.id = rver.owner_fk ");
                queryBuffer.append("join app_user checkedInBy on checkedInBy.id = rver.created_by_fk ");
                queryBuffer.append("left outer join security_group team on team.id = rver.team_fk ");
                if (isDefectModuleAvailable) {
                    queryBuffer.append("left outer join defect defect on defect.id = req.defect_fk ");
                    queryBuffer.append("left outer join DOMAIN_VALUES defectStatus on defect.status_fk = defectStatus.id ");
                }
                queryBuffer.append("left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId ");

                queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = req.id and bkm.created_by_fk =:userPK ");

                queryBuffer.append("left outer join ( ");
                queryBuffer.append("select pr.req_id as req_id, rtrm.to_req_fk as to_req_fk, pr.id as id, pr.project_fk as project_fk ");
                queryBuffer.append("from req_to_req_mapping rtrm ");
                queryBuffer.append("join domain_values mtdv on (mtdv.id = rtrm.mapping_type_fk and mtdv.domain_id = :blogHierarchy) ");
                queryBuffer.append("join requirement pr on (pr.id = rtrm.from_req_fk and pr.delete_flag <> :yesFlag) join path_map pm on pm.id = pr.path_map_fk and pm.idxfti @@ to_tsquery('default', :path)) as r on r.to_req_fk = req.id ");

                // start - release backlog map query
                queryBuffer.append("left outer join ");
                queryBuffer.append("(select rel.id as relId, rel.name as relName,version.requirement_fk as reqId, relStat.state_type as relstatetype  from build_to_req_map map ");
                queryBuffer.append("join release rel on map.release_fk=rel.id and rel.project_fk = :projectId ");
                queryBuffer.append("join requirement_version version on map.requirementversion_fk = version.id ");
                queryBuffer.append("join domain_values relStat on relStat.id = rel.status_fk ");
                queryBuffer.append("join release_hierarchy rh on rh.id = rel.release_hierarchy_fk where rh.sequence=1 ");
                queryBuffer.append("and (map.delete_flag <> :deleteFlag or map.delete_flag is null)) ");
                queryBuffer.append("as  releaseLevel1  on releaseLevel1.reqId = req.id ");

                queryBuffer.append("left outer join ");
                queryBuffer.append("(select rel.id as relId, rel.name as relName,version.requirement_fk as reqId,map.id as mapId, map.total_tasks as totalTasks, relStat.state_type as relstatetype ,map.total_closed_tasks as totalClosedTasks  ");
                queryBuffer.append(" ,rel.start_date as startDate, rel.end_date as endDate from build_to_req_map map ");
                queryBuffer.append("join release rel on map.release_fk=rel.id and rel.project_fk = :projectId ");
                queryBuffer.append("join requirement_version version on map.requirementversion_fk = version.id ");
                queryBuffer.append("join domain_values relStat on relStat.id = rel.status_fk ");
                queryBuffer.append("join release_hierarchy rh on rh.id = rel.release_hierarchy_fk where rh.sequence=2 ");
                queryBuffer.append("and (map.delete_flag <> :deleteFlag or map.delete_flag is null)) ");
                queryBuffer.append("as  releaseLevel2  on releaseLevel2.reqId = req.id ");
                // end

                // first level filter start
                queryBuffer.append("join ( ");
                queryBuffer.append("select distinct firstLevel.req_id ");
                queryBuffer.append("from ( ");
                queryBuffer.append("select req.req_id, map.path ");
                queryBuffer.append("from PATH_MAP as map ");
                queryBuffer.append("join REQUIREMENT req on req.path_map_fk = map.id and map.idxfti @@ to_tsquery('default', :path) ");
                if (!fetchDeletedBacklogsAlso) {
                    queryBuffer.append("and (req.delete_flag <> :deleteFlag ) ");
                }
                queryBuffer.append("left outer join ( ");
                queryBuffer.append("select pr.req_id as req_id, rtrm.to_req_fk as to_req_fk, pr.id as id, pr.project_fk as project_fk ");
                queryBuffer.append("from req_to_req_mapping rtrm ");
                queryBuffer.append("join domain_values mtdv on (mtdv.id = rtrm.mapping_type_fk and mtdv.domain_id = :blogHierarchy) ");
                queryBuffer.append("join requirement pr on (pr.id = rtrm.from_req_fk and pr.delete_flag <> :yesFlag) join path_map pm on pm.id = pr.path_map_fk and pm.idxfti @@ to_tsquery('default', :path)) as r on r.to_req_fk = req.id ");
                queryBuffer.append("where 1=1 ");

                // Adding parent level check in order to list parents in hierarchy view
                queryBuffer.append("and ((char_length(map.path) - char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ");

                // Load children based on parent selected
                if (parentBlogId != null) {
                    queryBuffer.append("and r.req_id = :parentBlogId and r.project_fk = :projectId ");
                }
                // first level filter end
                queryBuffer.append(") as firstLevel cross join ( ");
            }

            // main select
            queryBuffer.append("select ");
            queryBuffer.append(selectedColsAliasStr.toString());
            // In hierarchy view the main select also needs map.idxfti, because querySegment
            // matches filter_res.idxfti against firstLevel.path. Removing this column breaks that
            // outer condition.
            if (isHierarchyView) {
                queryBuffer.append(", map.idxfti ");
            }
        }

        queryBuffer.append("from PATH_MAP as map ");

        // For export, join the requirements folder of each backlog
        if(isBacklogExport){
        queryBuffer.append("left outer join (select folder.* from FOLDER folder join REQUIREMENTS_FOLDER rf on rf.id = folder.id) as f on f.path_map_fk = map.id  ");
        }
        queryBuffer.append("join REQUIREMENT req on req.path_map_fk = map.id and map.idxfti @@ to_tsquery('default', :path) ");
        queryBuffer.append("left outer join app_user app on app.id = req.created_by_fk ");

        // This repeats the same version rule as the hierarchy inner query. Both copies must stay
        // in step, or the inner query and the outer query will pick different versions of the same
        // requirement.
        if (!isBacklogPlanning && !excludeDrafts) {
            queryBuffer.append("join REQUIREMENT_VERSION rver on req.id = rver.requirement_fk and (case when (req.locked = :yesFlag and req.locked_by_fk = :userPK) then rver.id = req.uncommitted_version_fk else case when (rver.version_no is not null or (rver.version_no is null and rver.created_by_fk = :userPK)) then (rver.id = req.working_version_fk) end end) ");
        } else {
            queryBuffer.append("join REQUIREMENT_VERSION rver on req.id = rver.requirement_fk and (case when (req.locked = :yesFlag and req.locked_by_fk = :userPK) then rver.id = req.uncommitted_version_fk else case when (rver.version_no is not null) then (rver.id = req.working_version_fk) end end) ");
        }
        if (!fetchDeletedBacklogsAlso) {
            queryBuffer.append("and (req.delete_flag <> :deleteFlag ) ");
        }
        queryBuffer.append("join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
        queryBuffer.append("join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");

        queryBuffer.append("join domain_values rtdv on rtdv.id = req.item_type_fk ");            
        // The mapping is inverted relative to the flag text. "false" keeps only defect stories,
        // and "true" excludes them. Rows with a null domain_id count as non-defect stories. Any
        // other non-null value adds no type filter.
        if ((isDefectStory != null) && ("false").equals(isDefectStory)) {
            LOGGER.debug("is defectStoryType @!@!");
            queryBuffer.append("and (rtdv.domain_id = 'BLOG_TYPE_DEFECT_STORY' ) ");
        }else if((isDefectStory != null) && ("true").equals(isDefectStory)){
            LOGGER.debug("is not defectStoryType @!@!");
            queryBuffer.append("and (rtdv.domain_id IS NULL OR rtdv.domain_id <> 'BLOG_TYPE_DEFECT_STORY' ) ");
        }


        queryBuffer.append("left outer join app_user au on au.id = rver.owner_fk ");
        queryBuffer.append("join app_user checkedInBy on checkedInBy.id = rver.created_by_fk ");
        queryBuffer.append("left outer join security_group team on team.id = rver.team_fk ");
        if (isDefectModuleAvailable) {
            queryBuffer.append("left outer join defect defect on defect.id = req.defect_fk ");
            queryBuffer.append("left outer join DOMAIN_VALUES defectStatus on defect.status_fk = defectStatus.id ");
        }
        queryBuffer.append("left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId  ");

        queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = req.id and bkm.created_by_fk =:userPK ");

        queryBuffer.append("left outer join ( ");
        queryBuffer.append("select pr.req_id as req_id, rtrm.to_req_fk as to_req_fk, pr.id as id, pr.project_fk as project_fk ");
        queryBuffer.append("from req_to_req_mapping rtrm ");
        queryBuffer.append("join domain_values mtdv on (mtdv.id = rtrm.mapping_type_fk and mtdv.domain_id = :blogHierarchy) ");
        queryBuffer.append("join requirement pr on (pr.id = rtrm.from_req_fk and pr.delete_flag <> :yesFlag) join path_map pm on pm.id = pr.path_map_fk and pm.idxfti @@ to_tsquery('default', :path)  ) as r on r.to_req_fk = req.id ");


        // start - release backlog map query
        queryBuffer.append("left outer join ");
        queryBuffer.append("(select rel.id as relId, rel.name as relName,version.requirement_fk as reqId, relStat.state_type as relstatetype  from build_to_req_map map ");
        queryBuffer.append("join release rel on map.release_fk=rel.id and rel.project_fk = :projectId ");
        queryBuffer.append("join requirement_version version on map.requirementversion_fk = version.id ");
        queryBuffer.append("join domain_values relStat on relStat.id = rel.status_fk ");
        queryBuffer.append("join release_hierarchy rh on rh.id = rel.release_hierarchy_fk where rh.sequence=1 ");
        queryBuffer.append("and (map.delete_flag <> :deleteFlag or map.delete_flag is null)) ");
        queryBuffer.append("as  releaseLevel1  on releaseLevel1.reqId = req.id ");

        queryBuffer.append("left outer join ");
        queryBuffer.append("(select rel.id as relId, rel.name as relName,version.requirement_fk as reqId,map.id as mapId, map.total_tasks as totalTasks, relStat.state_type as relstatetype ,map.total_closed_tasks as totalClosedTasks  ");
        queryBuffer.append(" ,rel.start_date as startDate, rel.end_date as endDate from build_to_req_map map ");
        queryBuffer.append("join release rel on map.release_fk=rel.id and rel.project_fk = :projectId ");
        queryBuffer.append("join requirement_version version on map.requirementversion_fk = version.id ");
        queryBuffer.append("join domain_values relStat on relStat.id = rel.status_fk ");
        queryBuffer.append("join release_hierarchy rh on rh.id = rel.release_hierarchy_fk where rh.sequence=2 ");
        queryBuffer.append("and (map.delete_flag <> :deleteFlag or map.delete_flag is null)) ");
        queryBuffer.append("as  releaseLevel2  on releaseLevel2.reqId = req.id ");

        // end

        if (queryVO.hasLabelFilter()) {
            queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
            queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
            queryBuffer.append("left outer join label l on l.id = el.label_fk ");
        }

        // The build id and test suite id are appended directly into the SQL instead of being bound
        // as parameters. Both branches join REQUIREMENT_VERSION under the same alias "vers". If a
        // build id and a test suite id are both set, that alias appears twice in the query.
        if (!fromSession) {
            if (queryVO.getBuildId() != null) {
                queryBuffer.append("join REQUIREMENT_VERSION vers on vers.requirement_fk = req.id ");
                queryBuffer.append("join build_to_req_map buildToReqMap on buildToReqMap.requirementversion_fk = vers.id ");
                queryBuffer.append("join build bld on bld.id = buildToReqMap.build_fk ");
            }
            if (queryVO.getTestSuiteId() != null) {
                queryBuffer.append("join REQUIREMENT_VERSION vers on vers.requirement_fk = req.id ");
                queryBuffer.append("join build_to_req_map buildToReqMap on buildToReqMap.requirementversion_fk = vers.id ");
                queryBuffer.append("join build tSuitebld on tSuitebld.id = buildToReqMap.build_fk ");
                queryBuffer.append("join activity activity on activity.build_fk = tSuitebld.id ");
                queryBuffer.append("join test_set testSet on testSet.activity_fk = activity.id ");
            }

            queryBuffer.append("where 1=1 ");
            if (queryVO.getBuildId() != null) {
                queryBuffer.append(" and bld.id = " + queryVO.getBuildId());
            }
            if (queryVO.getTestSuiteId() != null) {
                queryBuffer.append("and testSet.id = " + queryVO.getTestSuiteId());
            }
        } else {
            queryBuffer.append("join REQUIREMENT_VERSION vers on vers.requirement_fk = req.id ");
            queryBuffer.append("join build_to_req_map buildToReqMap on buildToReqMap.requirementversion_fk = vers.id ");
            queryBuffer.append("where 1=1 ");
            queryBuffer.append(" and buildToReqMap.build_fk = " + queryVO.getBuildId());
        }

        if (completedBacklogs) {
            queryBuffer.append("and (releaseLevel2.relstatetype = :baselineState or releaseLevel1.relstatetype = :baselineState) ");
        }

        if (pendingBacklogs) {
            queryBuffer.append("and ((releaseLevel1.relstatetype is null or releaseLevel1.relstatetype <> :baselineState) and (releaseLevel2.relstatetype is null or releaseLevel2.relstatetype <> :baselineState)) ");
        }

        // Without hierarchy view, the parent filtering is done here instead of in the first-level
        // subquery. fetchParents takes priority. Non-parents are listed only when neither a parent
        // id nor a parent type id is given.
        if (!isHierarchyView) {
            // Load children based on parent selected
            if (parentBlogId != null) {
                queryBuffer.append("and r.req_id = :parentBlogId and r.project_fk = :projectId ");
            }
            // Load all parents in the project
            if (fetchParents) {
                queryBuffer.append("and req.parent_flag = :yesFlag ");
            }
            // Load all backlogs except parent
            else if (parentBlogId == null && parentBlogTypeId==null) {
                queryBuffer.append("and (req.parent_flag <> :yesFlag or req.parent_flag is null) ");
            }      
        }

        // Backlog planning lists only items that have no level-1 release mapping.
        if (isBacklogPlanning) {
            queryBuffer.append("and  releaseLevel1 is null ");
        }

        // These conditions have no trailing space. They are the last clause before getQuery or
        // querySegment adds more text, which is why this works.
        if (parentBlogTypeId != null) {
            if (parentBlogTypeIdsList == null) {
                queryBuffer.append("and req.item_type_fk = :parentBlogTypeId");
            } else {
                queryBuffer.append("and req.item_type_fk IN (:parentBlogTypeIdsList)");
            }
        }

        // The hierarchy view cannot call RequirementFactory.getQuery, because the buffer here
        // still has the derived tables opened on the filter rows and the first-level rows.
        // querySegment closes them. Rows of the inner result are kept only when their idxfti
        // matches the first-level row's path and are not the searched path itself. The outer join
        // then limits req to those req_ids within the project and orders them by req.sequence.
        Query query = null;
        
        if (isHierarchyView) {
            StringBuffer querySegment = new StringBuffer();
            querySegment.append(") as filter_res where (filter_res.idxfti @@ to_tsquery('default', firstLevel.path) and firstLevel.path <> :path) ");
            querySegment.append(") as distinctResults on distinctResults.req_id = req.req_id and req.project_fk = :projectId order by req.sequence asc");
            query = RequirementFactory.getQuerySearchTreeView(session, queryBuffer, queryVO, false, querySegment);
        } else {
            query = RequirementFactory.getQuery(session, queryBuffer, queryVO, false);
        }

        // Every named parameter that appears in the SQL must be bound, and every one bound must
        // appear there. The optional ones below are set under the same conditions that added them
        // to the text. parentLevel is bound only in hierarchy view, and baselineState only when
        // the pending or completed filters are on.
        query.setParameter("path", path);
        // :blogHierarchy selects which req_to_req_mapping rows count as parent links. It feeds
        // alias r, which supplies parent_reqid and the parentBlogId filter.
        query.setParameter("blogHierarchy", "BACKLOG_HIERARCHY");
        // Set the user Id
        query.setParameter("userPK", userPK);
        query.setParameter("deleteFlag", "Y");
        if(isHierarchyView){
            query.setParameter("parentLevel", parentLevel);
        }
        query.setParameter("yesFlag", "Y");
        query.setParameter("projectId", projectId);

        if (pendingBacklogs || completedBacklogs) {
            // "B" is compared with the state_type of the level-1 and level-2 releases. A match
            // marks a backlog as completed, and a mismatch or null marks it as pending. Turning
            // both flags on gives contradictory conditions, so no rows are returned.
            query.setParameter("baselineState", "B");
        }

        if (parentBlogId != null) {
            query.setParameter("parentBlogId", parentBlogId);
        }
        
        if(parentBlogTypeId != null) {
            if (parentBlogTypeIdsList == null) {
                query.setParameter("parentBlogTypeId", parentBlogTypeId);
            } else {
                query.setParameterList("parentBlogTypeIdsList", parentBlogTypeIdsList);
            }
        }
        return query.list();
    }
}
