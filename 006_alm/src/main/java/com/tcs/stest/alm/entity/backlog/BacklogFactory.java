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
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.alm.service.BacklogServiceBeanImpl;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Iterator;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.alm.vo.board.BoardParamsVO;
import java.util.Collection;
import com.tcs.stest.alm.vo.backlog.StoryBoardStageQueryVO;
import java.util.HashSet;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;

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

	/**
	 * Counts the backlogs that match the given query. Filter clauses are appended
	 * based on the query VO and the matching parameters are bound to the query.
	 */
	public static Integer findBacklogsCount(Session session, BacklogQueryVO backlogQueryVO, String path, CustomFieldQueryVO customFieldValueQuery) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();

		Long projectId = backlogQueryVO.getProjectId();
		Long userPK = backlogQueryVO.getUserPK();
		Long blogTypeId = backlogQueryVO.getBlogTypeId();
		String blogGridLevel = backlogQueryVO.getBlogGridLevel();
		Long teamId = backlogQueryVO.getTeamId();
		boolean isTeamWorkpace = backlogQueryVO.getIsTeamWorkspace();
		boolean isLeafType = backlogQueryVO.getIsLeafType();
		boolean viewAllBacklog = backlogQueryVO.getViewAllBacklogs();
		Long parentBlogPk = backlogQueryVO.getParentBlogPk();
		Long dependencyPk = backlogQueryVO.getDependencyPk();
		Long projectTeamId = backlogQueryVO.getProjectTeamId();
		// isBacklogPlanning, isHierarchyView and isFirstNodeLoad are unboxed in plain conditions
		// further down, so the query VO must never return null for them.
		Boolean isBacklogPlanning = backlogQueryVO.isBacklogPlanning();
		Long releaseId = backlogQueryVO.getReleaseId();
		Long sprintId = backlogQueryVO.getSprintId();
		String blogTypeName = backlogQueryVO.getBlogTypeName();
		Boolean isHierarchyView = backlogQueryVO.isHierarchyView();
		Boolean isLinkedDefectStory = backlogQueryVO.getIsLinkedDefectStory();
		Long fromBacklogTeamId = backlogQueryVO.getFromBacklogTeamId();
		Boolean isSelectDefectStory = backlogQueryVO.getIsSelectDefectStory();
		Long blogItemTypeId = backlogQueryVO.getBlogItemTypeId();
		List blogItemTypeIdList = backlogQueryVO.getBlogItemTypeIdList();
		String isDefectStory =  backlogQueryVO.getIsDefectStory();
		boolean fromTraditionalWorkspace = backlogQueryVO.isTraditionalWorkspace();
		// isFirstNodeLoad is unboxed at the blogPk check whatever the other flags are, so a null
		// here always throws.
		Boolean isFirstNodeLoad = backlogQueryVO.isFirstNodeLoad();
		Long blogPk = backlogQueryVO.getBlogPk();
		Long tcaseFk = backlogQueryVO.getTcasefk();
		Long reqFk = backlogQueryVO.getReqFk();
		backlogQueryVO.getValueStreamFk();
        LOGGER.debug(" blogPk in factory is "+blogPk);
		boolean isLinkUnplannedBacklogs = backlogQueryVO.isLinkUnplannedBacklogs();
		Long enterpriseRelId = backlogQueryVO.getEnterpriseReleaseId();
		boolean isPortfolioWorkspace = backlogQueryVO.getIsPortfolioProject();
		Boolean isBacklogDependency = backlogQueryVO.getIsBacklogDependency();
		Long fromBacklogId = backlogQueryVO.getFromBacklogId();
		boolean isSprintVerification = backlogQueryVO.isSprintVerification();
		Long sprintTeamId = backlogQueryVO.getSprintTeamId();
		boolean isEnterPriseEdition = backlogQueryVO.isEnterPriseEdition();
		boolean isBuildVerification = backlogQueryVO.isBuildVerification();
		Long buildId = backlogQueryVO.getBuildId();
		boolean isFromTaskBoard = backlogQueryVO.isFromTaskBoard();
		boolean isFromTestBoard = backlogQueryVO.isFromTestBoard();
		boolean isScopeVerification = backlogQueryVO.isScopeVerification();
		Long releaseTeamId = backlogQueryVO.getReleaseTeamId();
		boolean isOnlyNonDraftedBacklogs = backlogQueryVO.isOnlyNonDraftedBacklogs();
		Boolean isFromTestDesign = backlogQueryVO.getIsFromTestDesign();
		Boolean isIndependentRelease = backlogQueryVO.getIsIndependentRelease();
		Long portfolioProjectId = backlogQueryVO.getPortfolioProjectId();
		List backlogPKs = backlogQueryVO.getBlogPkList();
		Long programId = backlogQueryVO.getProgramId();
		backlogQueryVO.getBlogStatusIdsofFixedDefectStatus();
		boolean isProjectTeam = false;

		// The project team is the requested team only when both ids are present and equal. A null
		// projectTeamId always leaves this false.
		if (null != projectTeamId && projectTeamId.equals(teamId)) {
			isProjectTeam = true;
		}
		
		Long mappingTypePk = backlogQueryVO.getMappingTypePk();
		backlogQueryVO.isLinkBuildItems();
		boolean isChildOfEpic = backlogQueryVO.isChildOfEpic();

		LOGGER.debug("portfolioProjectId:"+portfolioProjectId);
		LOGGER.debug("isFromTaskBoard:"+isFromTaskBoard);
		LOGGER.debug("Qry userPK:"+userPK);
		LOGGER.debug("Qry projectId:"+projectId);
		LOGGER.debug("Qry blogGridLevel:"+blogGridLevel);
		LOGGER.debug("isLeafType " + isLeafType);
		LOGGER.debug("blogTypeId " + blogTypeId);
		LOGGER.debug("blogTypeName " + blogTypeName);
		LOGGER.debug("Qry teamId:"+teamId);
		LOGGER.debug("Qry isTeamWorkpace:"+isTeamWorkpace);
		LOGGER.debug("Qry viewAllBacklog"+viewAllBacklog);
		LOGGER.debug("Qry tcaseFk"+tcaseFk);
		LOGGER.debug("Qry projectTeamId "+projectTeamId);
		LOGGER.debug("Qry isTraditionalWorkspace "+fromTraditionalWorkspace);
		LOGGER.debug("parentBlogPk "+parentBlogPk);
		LOGGER.debug("Qry isLinkUnplannedBacklogs : "+isLinkUnplannedBacklogs);
		LOGGER.debug("Qry enterpriseRelaseId:"+enterpriseRelId);
		LOGGER.debug("Qry isBacklogDependency:"+isBacklogDependency);
		LOGGER.debug("Qry fromBacklogId:"+fromBacklogId);
		LOGGER.debug("Qry buildId:"+buildId);
		LOGGER.debug("Qry isProjectTeam:"+isProjectTeam);
		LOGGER.debug("Qry isOnlyNonDraftedBacklogs:"+isOnlyNonDraftedBacklogs);
		LOGGER.debug("Qry programId:"+programId);
		LOGGER.debug("Qry mappingTypePk:"+mappingTypePk);
		LOGGER.debug("Qry isChildOfEpic:"+isChildOfEpic);
		LOGGER.debug("Qry dependencyPk:"+dependencyPk);

		// blogGridLevel must be non-null, because equals is called on it directly. Only these
		// three team levels count as a team backlog grid.
		boolean isTeamBacklogGrid = blogGridLevel.equals("Team_Backlog_Level")
				|| blogGridLevel.equals("Release_Backlog_Level_Team")
				|| blogGridLevel.equals("Sprint_Backlog_Level_Team");

		LOGGER.debug("isAppendTeam " + isTeamBacklogGrid);

		// The count is DISTINCT because the mapping joins and build joins can return the same
		// backlog on several rows. For example, a backlog that has two rows in
		// blog_to_blog_mapping of the same type would otherwise be counted twice.
		queryBuffer.append("select count(DISTINCT blog.backlog_id)	");
		queryBuffer.append("from BACKLOG blog ");

		// isLinkedDefectStory must be non-null, since equals is called on it. The join direction
		// follows isDefectStory. A defect story is the from side of the mapping, so it is matched
		// against the other backlog through to_backlog_fk further down.
		if (isLinkedDefectStory.equals(Constants.BOOLEAN_TRUE)) {
			if ("true".equals(isDefectStory)) {
				queryBuffer.append("	join blog_to_blog_mapping btbm on blog.id = btbm.from_backlog_fk and btbm.mapping_type_fk = :mappingTypePk ");
			} else {
				queryBuffer.append("	join blog_to_blog_mapping btbm on blog.id = btbm.to_backlog_fk and btbm.mapping_type_fk = :mappingTypePk ");
			}
		}

		if (isBuildVerification) {
			queryBuffer.append(" join build_items bi on blog.id = bi.backlog_fk ");
		}

		queryBuffer.append("join DOMAIN_VALUES statusDV on blog.status_fk = statusDV.id ");
		queryBuffer.append("join domain_values blogItmTypeDV on blogItmTypeDV.id = blog.item_type_fk ");
		queryBuffer.append(" left outer join domain_values blogSubTypeDV on blogSubTypeDV.id = blog.sub_type_fk ");
		queryBuffer.append(" left outer join DOMAIN_VALUES estimateDV on blog.estimate_domain_value_fk = estimateDV.id ");

		// In the portfolio workspace the rank is always taken from the product backlog level.
		if (!isPortfolioWorkspace) {
			// Rank rows are kept per grid level. The joined brl row decides below whether a
			// backlog counts as ranked or as a draft.
			queryBuffer.append("left outer join backlog_rank_to_level brl on brl.backlog_fk = blog.id and brl.level = :blogGridLevel ");
		} else {
			queryBuffer.append("left outer join backlog_rank_to_level brl on brl.backlog_fk = blog.id and brl.level = 'Product_Backlog_Level' ");
		}

		queryBuffer.append("left outer join app_user au on au.id = blog.owner_fk ");
		queryBuffer.append("left outer join app_user app on app.id = blog.created_by_fk ");
		queryBuffer.append("left outer join Team team on team.id = blog.team_fk ");
		queryBuffer.append("left outer join defect defect on defect.id = blog.defect_fk ");
		queryBuffer.append(" left outer join backlog parentBlog on parentBlog.id = blog.parent_blog_fk ");

		queryBuffer.append(customFieldValueQuery.getJoinClause());
		// The blogType alias is needed by the testable filter and by the scope verification filter
		// on blogType.name. Without this join, those clauses would reference an unknown alias.
		if(isFromTestDesign!=null&&isFromTestDesign || isScopeVerification){
			queryBuffer.append(" join backlog_type blogType on blogType.id = blog.backlog_type_fk ");
		}
		queryBuffer.append(" left outer join portfolio_backlog initiativeParentBlog on initiativeParentBlog.id = blog.portfolio_parent_blog_fk ");
		if (isEnterPriseEdition) {
			queryBuffer.append(" left outer join portfolio_backlog capabilityParentBlog on capabilityParentBlog.id = blog.portfolio_parent_backlog2_fk ");
		}

		// In the hierarchy view, the WHERE keyword is opened in this same append. Every branch
		// opens the WHERE clause, so each later condition must start with "and".
		if (isHierarchyView) {
			queryBuffer.append(" join path_map pm on pm.id = blog.path_map_fk where pm.path like :path ");

			if (isPortfolioWorkspace) {
				// For a portfolio hierarchy, only the first node load is limited to the project.
				// Deeper levels are limited by the path alone.
				if (isFirstNodeLoad) {
					queryBuffer.append(" and blog.portfolio_project_fk = :projectId ");
				}
			} else {
				queryBuffer.append(" and blog.project_fk = :projectId ");
			}

			queryBuffer.append(" and blog.delete_flag <> :yesFlag ");
		} else {

			if (isPortfolioWorkspace){
				queryBuffer.append(" where blog.backlog_Type_fk = :blogTypeId and blog.delete_flag <> :yesFlag ");
			}else {


					queryBuffer.append(" where blog.project_fk = :projectId and blog.backlog_Type_fk = :blogTypeId and blog.delete_flag <> :yesFlag ");


			}


		}

		// The project and portfolio placeholders here are bound to projectId and
		// portfolioProjectId further down. projectId is bound only outside the portfolio
		// workspace, or on a portfolio first node load in the hierarchy view.
		if (isIndependentRelease != null && isIndependentRelease.booleanValue()){
			queryBuffer.append(" and (blog.portfolio_parent_blog_fk is null or (initiativeParentBlog.portfolio_project_fk = :projectId or initiativeParentBlog.portfolio_project_fk = :portfolioProjectId)) and (blog.portfolio_parent_backlog2_fk is null or ");
			if (isEnterPriseEdition) {
				queryBuffer.append("(capabilityParentBlog.portfolio_project_fk = :projectId ) or ");
			}
			queryBuffer.append("( initiativeParentBlog.portfolio_project_fk = :portfolioProjectId)) ");
		}

		// for stories, leave out parent stories
		if (blogTypeName.equalsIgnoreCase("Story")) {
			queryBuffer.append(" and (blog.parent_flag <> :yesFlag or blog.parent_flag is null)  ");
		}

		// linked defect story: restrict to backlogs mapped to the source backlog
		if (isLinkedDefectStory.equals(Constants.BOOLEAN_TRUE)) {
			if ("true".equals(isDefectStory)) {
				queryBuffer.append(" and btbm.to_backlog_fk =:fromBacklogId ");
			} else {
				queryBuffer.append(" and btbm.from_backlog_fk =:fromBacklogId ");
			}
		}

		// if select defect story is selected
		if (isSelectDefectStory.equals(Constants.BOOLEAN_TRUE)) {
			if ("true".equals(isDefectStory)) {
				queryBuffer.append(" and blog.item_type_fk in (:blogItemTypeIdList) ");
			} else {
				queryBuffer.append(" and blog.item_type_fk =:blogItemTypeId");
			}

			if(projectTeamId != null && fromBacklogTeamId.longValue() != projectTeamId.longValue() && !isTeamWorkpace){
				queryBuffer.append(" and (blog.team_fk =:fromBacklogTeamId or blog.team_fk =:projectTeamId)");
			}
		}
		
		if(isSprintVerification && sprintTeamId != null){
			queryBuffer.append(" and blog.team_fk = :sprintTeamId ");
		}

		if(isScopeVerification){
			queryBuffer.append(" and statusDV.state_type='B' and blogType.name=:blogName ");
			if(releaseTeamId!= null){
				queryBuffer.append(" and blog.team_fk = :releaseTeamId ");
			}
		}

		if(isBuildVerification){
			queryBuffer.append(" and bi.build_fk = :buildId ");
			// When the requested team is the project team, the team restriction is skipped for
			// build verification.
			if(!isProjectTeam && teamId != null){
				queryBuffer.append(" and blog.team_fk = :teamId ");
			}
		}

		// if Team workspace elements are selected
		if (isTeamWorkpace && isLeafType && !viewAllBacklog) {
			if(isTeamBacklogGrid || isFromTaskBoard || isFromTestBoard){
				queryBuffer.append(" and blog.team_fk = :teamId ");
			}
		}else if (isTeamWorkpace && viewAllBacklog){
			LOGGER.debug("if team workspace true and view all is true");
			queryBuffer.append(" and (blog.team_fk =:teamId or blog.team_fk =:projectTeamId) ");
		}

		// backlog dependency: leave out the source backlog itself
		if (isBacklogDependency != null && isBacklogDependency.equals(Constants.BOOLEAN_TRUE)) {
			queryBuffer.append(" and blog.id <> :fromBacklogId");
		}

		// isChildOfEpic matches the portfolio parent links. Otherwise the parent backlog is
		// loaded, and when that parent is a Story, children are matched through
		// immediate_parent_blog_fk instead of parent_blog_fk.
		if (parentBlogPk != null && !isFirstNodeLoad) {
			if(isChildOfEpic ){
				LOGGER.debug("ParentBacklog : "+parentBlogPk);
				queryBuffer.append(" and (initiativeParentBlog.id =:parentBlogPk ");
				if (isEnterPriseEdition) {
					queryBuffer.append("OR capabilityParentBlog.id =:parentBlogPk) ");
				}else{
					queryBuffer.append(")");
				}
			}else{
				// This runs a separate lookup while the count query is being built. It returns
				// null when the pk is unknown, and in that case the parent_blog_fk condition is
				// used.
				Backlog parentBacklog = findByPrimaryKey(session, parentBlogPk);
				if(parentBacklog!=null && parentBacklog.getBacklogType().getName().equals("Story")){
				 queryBuffer.append(" and blog.immediate_parent_blog_fk =:parentBlogPk");
				}
				else		
				queryBuffer.append(" and parentBlog.id =:parentBlogPk ");
			}
		}

		// filter by release and sprint for backlog planning and the traditional workspace
		if (isBacklogPlanning || fromTraditionalWorkspace) {
			if (releaseId != null) {
				queryBuffer.append(" and blog.release_fk =:releaseId");
			}

			if (sprintId != null) {
				queryBuffer.append(" and blog.sprint_fk =:sprintId");
			}
		}

		// on first node load only the given backlog is counted
		if(isFirstNodeLoad && blogPk != null){
			queryBuffer.append(" and blog.id =:blogPk");
		}
		
		/**
		 * Query to get all mapped backlogs for the test case
		 */
		if(tcaseFk != null){
			queryBuffer.append(" and blog.id in (select backlog_fk from blog_tcase_mapping where test_case_fk = :tcaseFk)  ");
		}



		/**
		 * Query to get all mapped backlogs for the dependency
		 */
		if(dependencyPk != null){
			queryBuffer.append(" and blog.id in (select backlog_fk from dependency_to_linked_backlog where dependency_fk = :dependencyPk)  ");
		}

		/**
		 * Also include the children of the backlogs whose pks are passed as list
		 */
			if(backlogPKs != null && backlogPKs.size()>0){
				LOGGER.debug("inside backlogPKS null check count query");
				queryBuffer.append(" OR blog.parent_blog_fk IN (:backlogPKs)  ");
			}
		
		/**
		 * Query to get all mapped backlogs for the requirement
		 */
		if(reqFk != null){
			queryBuffer.append(" and blog.id in (select backlog_fk from req_to_req_mapping where to_req_fk = :reqFk)  ");
		}


		// from test design: only testable backlog types
		if(isFromTestDesign!=null && isFromTestDesign.booleanValue()){
			queryBuffer.append(" and blogType.testable=:testableTrue ");
		}

		if (blogTypeName.equalsIgnoreCase("Feature") && isLinkUnplannedBacklogs && enterpriseRelId == null && !blogGridLevel.equalsIgnoreCase("Portfolio_Release_Level")) {
			queryBuffer.append(" and (blog.is_portfolio_backlog <>:yesFlag  or blog.is_portfolio_backlog is null) ");
		}

		if (blogGridLevel.equalsIgnoreCase("Portfolio_Release_Level") && enterpriseRelId != null) {
			queryBuffer.append(" and blog.enterprise_release_fk = :enterpriseRelId ");
		}

		// A backlog with no rank at this level is a draft. Drafts are counted only when they were
		// created by userPK in this project. When isOnlyNonDraftedBacklogs is set, the parenthesis
		// is just closed, so drafts are left out.
		if (!isPortfolioWorkspace) {
			queryBuffer.append(" and (brl.rank is NOT NULL ");

			if (!isOnlyNonDraftedBacklogs) {
				queryBuffer.append(" OR (brl.rank is NULL AND (blog.created_by_fk = :userPK and  ");
				queryBuffer.append(" blog.project_fk = :projectId))) ");
			} else {
				queryBuffer.append(" ) ");
			}
		} else {
			// In the portfolio workspace, drafts of userPK are always counted. They are limited to
			// programId when one is given.
			queryBuffer.append(" and (brl.rank is NOT NULL ");
			queryBuffer.append(" OR (brl.rank is NULL AND (blog.created_by_fk = :userPK  ");

			if (programId != null) {
				queryBuffer.append(" and blog.project_fk = :programId ");
			}
			queryBuffer.append("))) ");
		}

		if (programId != null) {
			queryBuffer.append(" and blog.project_fk =:programId ");
		}
		
		// Every named parameter bound below has to be set under the same condition that appended
		// its placeholder above. Hibernate fails when a placeholder in the query is left unbound,
		// and also when a value is set for a name the query does not contain.
		Query query = getQuery(session, queryBuffer, backlogQueryVO, true, false);

		if (isLinkedDefectStory.equals(Constants.BOOLEAN_TRUE)) {
			query.setParameter("mappingTypePk", mappingTypePk);
		}

		// A count query returns a single row, so a page size of one or more does not change the
		// result.
		if (backlogQueryVO.getPageSize() != null) {
			int pageSize = backlogQueryVO.getPageSize();
			query.setMaxResults(pageSize);
		}
		
		
		if(isSprintVerification && sprintTeamId != null){
			query.setParameter("sprintTeamId", sprintTeamId);
		}

		if (isTeamWorkpace && isLeafType && !viewAllBacklog) {
			if(isTeamBacklogGrid || isFromTaskBoard || isFromTestBoard){
				query.setParameter("teamId", teamId);
			}
		}else if (isTeamWorkpace && viewAllBacklog){
			LOGGER.debug("if team workspace true and view all is true");
			query.setParameter("teamId", teamId);
			query.setParameter("projectTeamId", projectTeamId);
		}

		// check for sprint and release for back log and traditional work
		// spaces(project)
		if (isBacklogPlanning || fromTraditionalWorkspace) {

			if (releaseId != null) {
				query.setParameter("releaseId", releaseId);
			}

			if (sprintId != null) {
				query.setParameter("sprintId", sprintId);
			}
		}

		if (path != null) {
			query.setParameter("path", path);
		}

		// project parameter for the hierarchy and the list queries
		if (isHierarchyView) {
			if (isPortfolioWorkspace) {
				if (isFirstNodeLoad) {
					query.setParameter("projectId", projectId);
				}
			} else {
				query.setParameter("projectId", projectId);
			}
		} else {

			if (!isPortfolioWorkspace) {
				query.setParameter("projectId", projectId);
			}
		}

		// the hierarchy query does not filter by backlog type
		if (!isHierarchyView) {
			query.setParameter("blogTypeId", blogTypeId);
		}

		// if links plan and links defect story is selected
		if (isLinkedDefectStory.equals(Constants.BOOLEAN_TRUE)) {
			query.setParameter("fromBacklogId", fromBacklogId);
		}

		// set the story parameters
		if (isSelectDefectStory.equals(Constants.BOOLEAN_TRUE)) {
			if ("true".equals(isDefectStory)) {
				query.setParameterList("blogItemTypeIdList", blogItemTypeIdList);
			} else {
				query.setParameter("blogItemTypeId", blogItemTypeId);
			}

			if(projectTeamId != null && fromBacklogTeamId.longValue() != projectTeamId.longValue() && !isTeamWorkpace){
				query.setParameter("fromBacklogTeamId", fromBacklogTeamId);
				query.setParameter("projectTeamId", projectTeamId);
			}
		}

		// This placeholder exists only outside the portfolio workspace. The portfolio join uses
		// the product backlog level as a literal.
		if (!isPortfolioWorkspace) {
			query.setParameter("blogGridLevel", blogGridLevel);
		}
		
		// yesFlag is always bound, because every branch of the WHERE clause compares delete_flag
		// with it.
		query.setParameter("yesFlag", "Y");

		// fromBacklogId is bound twice when the linked defect story and backlog dependency flags
		// are both set. It is the same value, so the second bind is harmless.
		if (isBacklogDependency != null && isBacklogDependency.equals(Constants.BOOLEAN_TRUE)) {
			query.setParameter("fromBacklogId", fromBacklogId);
		}

		if (parentBlogPk != null && !isFirstNodeLoad) {
			query.setParameter("parentBlogPk", parentBlogPk);
		}
		
		if(isFirstNodeLoad && blogPk != null){
			LOGGER.debug("blogPk while setting parameter "+blogPk);
			query.setParameter("blogPk", blogPk);
		}

		if(tcaseFk != null){
			query.setParameter("tcaseFk", tcaseFk);
		}

		if(dependencyPk!=null){
			query.setParameter("dependencyPk",dependencyPk);
		}
		if(backlogPKs!=null && backlogPKs.size()>0){
			query.setParameterList("backlogPKs", backlogPKs);
		}

		if(reqFk != null){
			query.setParameter("reqFk", reqFk);
		}

		if (isIndependentRelease != null && isIndependentRelease.booleanValue()){
			query.setParameter("portfolioProjectId", portfolioProjectId);
		}
		if (blogGridLevel.equalsIgnoreCase("Portfolio_Release_Level") && enterpriseRelId != null) {
			query.setParameter("enterpriseRelId", enterpriseRelId);
		}

		if(isFromTestDesign!=null&&isFromTestDesign.booleanValue()){
			query.setParameter("testableTrue", Constants.BOOLEAN_TRUE);
		}

		if(isScopeVerification){
			if(releaseTeamId!=null){
				query.setParameter("releaseTeamId", releaseTeamId);
			}
			query.setParameter("blogName", "Feature");
		}
		
		if(isBuildVerification){
			query.setParameter("buildId", buildId);
			if(!isProjectTeam && teamId != null){
				query.setParameter("teamId", teamId);
			}
		}
		
		// userPK is bound under the same rule that added the draft clause: always in the portfolio
		// workspace, and outside it only when drafts are included.
		if (!isPortfolioWorkspace) {
			if (!isOnlyNonDraftedBacklogs) {
				query.setParameter("userPK", userPK);
			}
		} else {
			query.setParameter("userPK", userPK);
		}

		if (programId != null) {
			query.setParameter("programId", programId);
		}
		LOGGER.debug("countQuery@@ "+query);
		// uniqueResult expects exactly one row. The count is converted to an Integer through its
		// string form, so a count above Integer.MAX_VALUE would throw NumberFormatException.
		return new Integer(query.uniqueResult().toString());
	}

	

    /**
     * Builds and runs one native query that lists backlogs of a single type, with columns and
     * filters chosen by the flags in queryVO. blogTypeName, blogGridLevel, isLinkedDefectStory and
     * isSelectDefectStory must be non-null, because they are dereferenced without a null check.
     * Rows come back as raw lists in select order, so callers depend on the column order.
     */
    public static List fetchAllBacklogs(Session session, BacklogQueryVO queryVO, CustomFieldQueryVO customFieldQueryVO)
            throws HibernateException {
        StringBuffer queryBuffer = new StringBuffer();
        Long projectId = queryVO.getProjectId();
        Long userPK = queryVO.getUserPK();
        Long blogTypeId = queryVO.getBlogTypeId();
        String blogGridLevel = queryVO.getBlogGridLevel();
        String blogTypeName = queryVO.getBlogTypeName();
        Long teamId = queryVO.getTeamId();
        Long parentBlogPk = queryVO.getParentBlogPk();
        boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
        boolean isFromTaskBoard = queryVO.isFromTaskBoard();
        boolean isFromTestBoard = queryVO.isFromTestBoard();
        Long projectTeamId = queryVO.getProjectTeamId();
        Boolean isBacklogPlanning = queryVO.isBacklogPlanning();
        Long releaseId = queryVO.getReleaseId();
        Long sprintId = queryVO.getSprintId();
        Boolean isLinkedDefectStory = queryVO.getIsLinkedDefectStory();
        String isDefectStory = queryVO.getIsDefectStory();
        Long fromBacklogId = queryVO.getFromBacklogId();
        Long fromBacklogTeamId = queryVO.getFromBacklogTeamId();
        Boolean isSelectDefectStory = queryVO.getIsSelectDefectStory();
        Long blogItemTypeId = queryVO.getBlogItemTypeId();
        List blogItemTypeIdList = queryVO.getBlogItemTypeIdList();
        Long tcaseFk = queryVO.getTcasefk();
        Long dependencyPk = queryVO.getDependencyPk();
        Long reqFk = queryVO.getReqFk();
        queryVO.getValueStreamFk();
        boolean fromTraditionalWorkspace = queryVO.isTraditionalWorkspace();
        boolean isSprintVerification = queryVO.isSprintVerification();
        Long sprintTeamId = queryVO.getSprintTeamId();
        Long buildId = queryVO.getBuildId();
        boolean isBuildVerification = queryVO.isBuildVerification();
        boolean isLinkBuildItems = queryVO.isLinkBuildItems();
        Long blogPk = queryVO.getBlogPk();
        boolean isEnterPriseEdition = queryVO.isEnterPriseEdition();
        boolean isLeafType = queryVO.getIsLeafType();
        Boolean isFromTestDesign = queryVO.getIsFromTestDesign();
        boolean viewAllBacklog = queryVO.getViewAllBacklogs();
        boolean isPortfolioWorkspace = queryVO.getIsPortfolioProject();
        Boolean hasChildBlogType = queryVO.getHasChildBlogType();
        boolean isLinkUnplannedBacklogs = queryVO.isLinkUnplannedBacklogs();
        Long enterpriseRelId = queryVO.getEnterpriseReleaseId();
        Boolean isBacklogDependency = queryVO.getIsBacklogDependency();
        boolean isScopeVerification = queryVO.isScopeVerification();
        Long releaseTeamId = queryVO.getReleaseTeamId();
        // A null Kanban flag counts as false, so the stage column and its join are left out.
        Boolean isKanbanConfigured = queryVO.getIsKanbanConfigured() != null
                ? queryVO.getIsKanbanConfigured().booleanValue() : false;
        Boolean isIndependentRelease = queryVO.getIsIndependentRelease();
        boolean isProjectTeam = false;
        Long programId = queryVO.getProgramId();
        List testStatusList = queryVO.getTestStatusList();
        List taskStatusList = queryVO.getTaskStatusList();
        Long portfolioProjectId = queryVO.getPortfolioProjectId();
        // The team counts as the project team only when both ids are equal. A null projectTeamId
        // never matches. Build verification then skips its team filter, so all teams' items are
        // listed.
        if (null != projectTeamId && projectTeamId.equals(teamId)) {
            isProjectTeam = true;
        }
        boolean isProjectTeamTest = queryVO.getIsProjectTeamTest();
        // A null reorder flag counts as false, which keeps the creator's unranked backlogs in the
        // result.
        Boolean isBacklogReorder = queryVO.getIsBacklogReorder() != null ? queryVO.getIsBacklogReorder().booleanValue()
                : false;
        queryVO.getValueStreamId();
        // Compared without regard to case, so "feature" and "FEATURE" also switch to the
        // portfolio-parent columns and joins.
        Boolean isFeature = blogTypeName.equalsIgnoreCase("Feature");
        queryVO.getBlogStatusIdsofFixedDefectStatus();
        boolean isOnlyNonDraftedBacklogs = queryVO.isOnlyNonDraftedBacklogs();
        Long mappingTypeFk = queryVO.getMappingTypePk();
        List backlogPKs = queryVO.getBlogPkList();
        boolean isChildOfEpic = queryVO.isChildOfEpic();
        String keyword = queryVO.getKeyword();
        LOGGER.debug("Qry#keyword: " + keyword);
        LOGGER.debug("Qry#isProjectTeamTest: " + isProjectTeamTest);
        // A keyword that is only whitespace counts as no keyword, and no filter is added.
        boolean isKeywordApplied = keyword != null && !"".equals(keyword.trim());
        boolean isTestAccTestLinkage = queryVO.getIsTestAccTestLinkage();
        Long tcaseTeamId = queryVO.getTcaseTeamId();
        LOGGER.debug("portfolioProjectId:" + portfolioProjectId);
        LOGGER.debug("Qry tcaseTeamId:" + tcaseTeamId);
        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry isTestAccTestLinkage:" + isTestAccTestLinkage);
        LOGGER.debug("Qry projectId:" + projectId);
        LOGGER.debug("Qry blogGridLevel:" + blogGridLevel);
        LOGGER.debug("Qry teamId:" + teamId);
        LOGGER.debug("Qry isTeamWorkpace:" + isTeamWorkspace);
        LOGGER.debug("Qry isTeamWorkpace:" + isPortfolioWorkspace);
        LOGGER.debug("Qry blogTypeId " + blogTypeId);
        LOGGER.debug("Qry blogTypeName " + blogTypeName);
        LOGGER.debug("Qry projectTeamId " + projectTeamId);
        LOGGER.debug("Qry isLeafType " + isLeafType);
        LOGGER.debug("Qry viewAllBacklog" + viewAllBacklog);
        LOGGER.debug("Qry parentBlogPk " + parentBlogPk);
        LOGGER.debug("Qry isParent" + hasChildBlogType);
        LOGGER.debug("Qry isLinkedDefectStory:" + isLinkedDefectStory);
        LOGGER.debug("Qry isDefectStory:" + isDefectStory);
        LOGGER.debug("Qry isSelectDefectStory:" + isSelectDefectStory);
        LOGGER.debug("Qry blogItemTypeId:" + blogItemTypeId);
        LOGGER.debug("Qry fromBacklogId:" + fromBacklogId);
        LOGGER.debug("Qry fromBacklogTeamId:" + fromBacklogTeamId);
        LOGGER.debug("Qry tcaseFk" + tcaseFk);
        LOGGER.debug("Qry fromTraditionalWorkspace : " + fromTraditionalWorkspace);
        LOGGER.debug("Qry isLinkUnplannedBacklogs : " + isLinkUnplannedBacklogs);
        LOGGER.debug("Qry enterpriseRelaseId:" + enterpriseRelId);
        LOGGER.debug("Qry isScopeVerification:" + isScopeVerification);
        LOGGER.debug("Qry releaseTeamId:" + releaseTeamId);
        LOGGER.debug("Qry buildId:" + buildId);
        LOGGER.debug("Qry isBuildVerification:" + isBuildVerification);
        LOGGER.debug("Qry isProjectTeam:" + isProjectTeam);
        LOGGER.debug("isFeature" + isFeature);
        LOGGER.debug("isLinkBuildItems" + isLinkBuildItems);
        LOGGER.debug("isBacklogReorder" + isBacklogReorder);
        LOGGER.debug("isOnlyNonDraftedBacklogs" + isOnlyNonDraftedBacklogs);
        LOGGER.debug("mappingTypeFk" + mappingTypeFk);
        LOGGER.debug(" @@@@ sortBy" + queryVO.getSortBy());
        LOGGER.debug(" @@@@ programId" + programId);
        LOGGER.debug(" @@@@ isChildOfEpic" + isChildOfEpic);
        LOGGER.debug(" dependencyPk" + dependencyPk);
        // Any grid level containing "Team" counts as a team grid. The match is case-sensitive.
        boolean isTeamBacklogGrid = blogGridLevel.indexOf("Team") != -1;
        // distinct collapses the duplicate rows produced by the inner joins to build items,
        // acceptance tests and mappings.
        queryBuffer.append(
                "select distinct blog.id as blog_pk, blog.backlog_id as blogId, blog.summary as blogSummary,");
        // Portfolio workspaces still join brl at a fixed level, but the rank column is left out,
        // so the column positions shift for portfolio callers.
        if (!isPortfolioWorkspace) {
            queryBuffer.append("brl.rank as rank,");
        }
        queryBuffer.append(
                "blog.description as descp, blog.estimate as est,  blog.acceptance_criteria as acceptanceCriteria, blog.benefits as benefits, blogType.id as blogTypeId , blogType.display_name as blogDispName, blog.created_on as createdOn, app.name as createdByUserName, app.user_id as createdByUserId, ");
        queryBuffer.append(" au.user_id as ownerId, au.name as ownerName, ");
        // Exports omit the last-updated columns, but the lau join stays, so the row count does not
        // change.
        if (!queryVO.getIsExport()) {
            queryBuffer.append(
                    " lau.user_id as lastUpdatedByUserId, lau.name as lastUpdatedByUserName, blog.last_updated_on as lastUpdatedOn, ");
        }
        // These conditions must match the stage join further down (Story, team workspace, Kanban).
        // Otherwise the stage alias would be undefined.
        if (isTeamWorkspace && blogTypeName.equalsIgnoreCase("Story") && isKanbanConfigured) {
            queryBuffer.append(" stage.id as stageFk, stage.name stageName, ");
        }
        queryBuffer.append(
                " statusDV.id as status_pk, statusDV.domain_value as bstatus,statusDV.color_code as statusColor,statusDV.state_type as statusStateType, ");
        queryBuffer.append(
                " blogItmTypeDV.id as typeDomValPk, blogItmTypeDV.domain_value as blogItmType_Name, blogItmTypeDV.color_code as blogItmTypeColor, blogItmTypeDV.text2 as iconcls, blogSubTypeDV.id as subTypeDomValPk, blogSubTypeDV.domain_value as blogSubType_Name, team.name as teamName, blog.team_fk as teamId, ");
        queryBuffer.append(
                " estimateDV.id as size_pk, estimateDV.domain_value as bsize,estimateDV.color_code as sizeColor, ");
        queryBuffer.append(
                " blog.planned_Effort as plannedEffort, blog.consumed_Effort as consumedEffort, blog.remaining_Effort as remainingEffort, ");
        // Nulls count as zero. For example, consumed 3 and remaining null give 3.
        queryBuffer.append(
                " (coalesce(blog.consumed_Effort,0) + coalesce(blog.remaining_Effort,0)) as projectedEffort, ");
        queryBuffer.append(
                " blog.release_fk as releaseId, rel.name as releaseName,blog.sprint_fk as sprintId, sprint.name as sprintName, sprintStatusDV.state_type as sprintStatusStateType, ");
        queryBuffer.append(" bkm.id as hasBookmark,");
        // Features take their parents from portfolio_backlog (initiative and capability). Other
        // types take them from backlog through parentBlog. The joins below follow the same split.
        if (isFeature) {
            queryBuffer.append(
                    " initiativeParentBlog.id as  iParentBlogPk, initiativeParentBlog.portfolio_backlog_id as  iParentBlogId, initiativeParentBlog.summary as  iParentBlogSummary, initiativeParentBlog.portfolio_backlog_type_fk as iParentBlogTypeId, ");
            // Capability parents exist only for enterprise or portfolio. The join below uses the
            // same condition.
            if (isEnterPriseEdition || isPortfolioWorkspace) {
                queryBuffer.append(" capabilityParentBlog.id as  cParentBlogPk,");
                queryBuffer.append(" capabilityParentBlog.portfolio_backlog_id as  cParentBlogId, ");
                queryBuffer.append("capabilityParentBlog.summary as  cParentBlogSummary, ");
                queryBuffer.append("capabilityParentBlog.portfolio_backlog_type_fk as cParentBlogTypeId, ");
            }
            if (isPortfolioWorkspace) {
                queryBuffer.append(
                        " initiativeParentBlog.business_sponsor_fk as iParentBusinessSponsor, initiativeParentBlog.owner_fk as iParentOwner, initiativeParentBlogStatusDV.domain_value as iParentBlogStatus, ");
                queryBuffer.append(
                        " capabilityParentBlog.business_sponsor_fk as cParentBusinessSponsor, capabilityParentBlog.owner_fk as cParentOwner, capabilityParentBlogStatusDV.domain_value as cParentBlogStatus, ");
            }
        } else {
            queryBuffer.append(
                    " parentBlog.id as  parentBlogPk, parentBlog.backlog_id as  parentBlogId, parentBlog.summary as  parentBlogSummary,parentBlog.release_fk as  parentBlogRelId, parentBlog.team_fk as parentBlogTeamId , parentBlog.backlog_type_fk as parentBlogTypeId, parentBlogStatusDV.domain_value as parentBlogStatus, ");
        }
        queryBuffer.append(
                " blog.total_tasks as  totalTasks, blog.total_closed_tasks as  totalClosedTasks ,blog.total_acceptance_test as totalAcceptanceTasks , blog.total_passed_test as totalPassedTest ,blog.total_failed_test as totalFailedTest, blog.project_fk as taggedWorkspaceId, taggedWorkspace.name as taggedworkspaceName, entRelease.id as enterpriseReleseId , entRelease.name as enterpriseReleseName, ");
        queryBuffer.append(" blog.is_portfolio_backlog as isPortfolioBlog, blog.blocked_flag as blockedFlag ");
        // Counts children that are not deleted, and children whose status is in the baseline state
        // 'B'.
        if (hasChildBlogType || isFeature) {
            queryBuffer.append(
                    " ,(select count(backlog) as totalChildType from backlog where parent_blog_fk = blog.id and delete_flag <> :yesFlag ), ");
            queryBuffer.append(
                    " (select count(backlog) as doneChildType from backlog where parent_blog_fk = blog.id and status_fk = (select id from domain_values  where category_fk = (select id from domain_values_category where domain_category_name=:blogStatusDomCatPrefix||");
            // Features count against the project's Story type statuses. Other types use the status
            // category of their configured child type.
            if (blogTypeName.equalsIgnoreCase("Feature")) {
                queryBuffer.append(
                        "(select id from backlog_type where name = :storyTypeName and project_fk =blog.project_fk)) and state_type=:baselineState) and delete_flag <> :yesFlag) ");
            } else {
                queryBuffer.append(
                        " (select child_backlog_type_fk from backlog_type where id =blog.backlog_type_fk)) and state_type=:baselineState) and delete_flag <> :yesFlag) ");

            }
        }
        if (isFeature) {
            queryBuffer.append(
                    " ,(select sum(estimate) as totalStoryPoints  from backlog childBlog where childBlog.parent_blog_fk  = blog.id and childBlog.delete_flag <> :yesFlag ), ");
            queryBuffer.append(
                    " (select sum(estimate) as doneStoryPoints  from backlog childBlog where childBlog.parent_blog_fk  = blog.id and childBlog.status_fk = (select id from domain_values  where category_fk = (select id from domain_values_category where domain_category_name=:blogStatusDomCatPrefix||(select id from backlog_type where name = :storyTypeName and project_fk = childBlog.project_fk)) and state_type=:baselineState) and childBlog.delete_flag <> :yesFlag) ");
        }
        // parentBlog is joined only for types other than Feature. Story is never Feature, so this
        // alias always exists here.
        if (blogTypeName.equalsIgnoreCase("Story") && queryVO.getIsDefectModuleAvailable()) {
            queryBuffer.append(", parentBlog.is_portfolio_backlog as isParentPortfolioBacklog ");
            queryBuffer.append(", defect.id as defectPk, defect.defect_id as defectId, defectStatus.id as defectStatusId, ");
            queryBuffer.append("defectStatus.domain_value as defectStatusValue, defectStatus.color_code  as defectStatusColor ");
        }
        queryBuffer.append(
                ", team2AppUser.id as team2AppUserId , blog.draft_flag as draftFlag");
        // On the task board, test counts and efforts include only tests whose status is in
        // testStatusList. A delete_flag of null compares as unknown in SQL, so such tests are
        // excluded.
        if (isFromTaskBoard) {
            queryBuffer.append(
                    ", (select COUNT(DISTINCT at.id) from acceptance_test at where at.backlog_fk = blog.id and at.delete_flag <> :yesFlag and at.status_fk IN (:testStatusList)) ");
            queryBuffer.append(
                    ", (select sum(at.planned_effort) as totalTestPlannedEffort from acceptance_test at where at.backlog_fk = blog.id and at.delete_flag <> :yesFlag and at.status_fk IN (:testStatusList))");
            queryBuffer.append(
                    ", (select sum(at.consumed_effort) as tatlTestConsumedEffort from acceptance_test at where at.backlog_fk = blog.id and at.delete_flag <> :yesFlag and at.status_fk IN (:testStatusList))");
            queryBuffer.append(
                    ", (select sum(at.remaining_effort) as totalTestReaminingEffort from acceptance_test at where at.backlog_fk = blog.id and at.delete_flag <> :yesFlag and at.status_fk IN (:testStatusList)) ");
        }
        // On the test board, tasks with a null delete_flag are treated as not deleted, unlike the
        // acceptance test subqueries above.
        if (isFromTestBoard) {
            queryBuffer.append(
                    ", (select COUNT(DISTINCT t.id) from task t where t.backlog_fk = blog.id and t.status_fk IN (:taskStatusList) and (t.delete_flag <> :yesFlag OR t.delete_flag is null)) ");
            queryBuffer.append(
                    ", (select sum(t.planned_effort) as totalTaskPlannedEffort from task t where t.backlog_fk = blog.id and (t.delete_flag <> :yesFlag OR t.delete_flag is null) and t.status_fk IN (:taskStatusList))");
            queryBuffer.append(
                    ", (select sum(t.consumed_effort) as tatlTestConsumedEffort from task t where t.backlog_fk = blog.id and (t.delete_flag <> :yesFlag OR t.delete_flag is null) and t.status_fk IN  (:taskStatusList))");
            queryBuffer.append(
                    ", (select sum(t.remaining_effort) as totalTestReaminingEffort from task t where t.backlog_fk = blog.id and (t.delete_flag <> :yesFlag OR t.delete_flag is null) and t.status_fk IN (:taskStatusList)) ");
        }
        // The custom-field text follows the last column directly, so it must bring its own
        // separator.
        queryBuffer.append(customFieldQueryVO.getSelectClause());
        queryBuffer.append(" from backlog blog ");
        queryBuffer.append(" join DOMAIN_VALUES statusDV on blog.status_fk = statusDV.id ");
        queryBuffer.append(" join backlog_type blogType on blogType.id = blog.backlog_type_fk ");
        queryBuffer.append(" join domain_values blogItmTypeDV on blogItmTypeDV.id = blog.item_type_fk ");
        queryBuffer.append(" join app_user app on app.id = blog.created_by_fk ");
        queryBuffer.append(" left outer join domain_values blogSubTypeDV on blogSubTypeDV.id = blog.sub_type_fk ");
        queryBuffer.append(" left outer join DOMAIN_VALUES estimateDV on blog.estimate_domain_value_fk = estimateDV.id ");
        queryBuffer.append(" left outer join Team team on team.id = blog.team_fk ");
        queryBuffer.append(" left outer join app_user au on au.id = blog.owner_fk ");
        queryBuffer.append(" left outer join app_user lau on lau.id = blog.last_updated_by_fk ");
        queryBuffer.append(" left outer join project taggedWorkspace on blog.project_fk = taggedWorkspace.id ");
        queryBuffer.append(" left outer join release entRelease on blog.enterprise_release_fk = entRelease.id ");
        // Left join on the current user, so team2AppUserId is null when the user is not a member
        // of the backlog's team.
        queryBuffer.append(
                " left outer join team2App_user team2AppUser on team2AppUser.team_fk =blog.team_fk and team2AppUser.appuser_fk =:userPK ");
        queryBuffer.append(customFieldQueryVO.getJoinClause());
        queryBuffer.append(" left outer join BOOKMARKS bkm on bkm.entity_id = blog.id and bkm.created_by_fk =:userPK ");
        queryBuffer.append(" left outer join RELEASE rel on blog.release_fk = rel.id ");
        queryBuffer.append(" left outer join Phase sprint on blog.sprint_fk = sprint.id ");
        queryBuffer.append(" left outer join domain_values sprintStatusDV on sprintStatusDV.id = sprint.status_fk ");
        // Inner join, so only backlogs listed as build items remain. It is filtered by buildId
        // below.
        if (isBuildVerification) {
            queryBuffer.append(" join build_items bi on blog.id = bi.backlog_fk ");
        }
        // For a defect story, blog is the "from" side of the mapping. Otherwise it is the "to"
        // side. The where clause below matches the opposite side against fromBacklogId.
        if (isLinkedDefectStory.equals(Constants.BOOLEAN_TRUE)) {
            if ("true".equals(isDefectStory)) {
                queryBuffer.append(
                        " join blog_to_blog_mapping btbm on blog.id = btbm.from_backlog_fk and btbm.mapping_type_fk = :mappingTypeFk ");
            } else {
                queryBuffer.append(
                        " join blog_to_blog_mapping btbm on blog.id = btbm.to_backlog_fk and btbm.mapping_type_fk = :mappingTypeFk ");
            }
        }
        // Rank is read per grid level. Portfolio workspaces always use the product backlog level,
        // so blogGridLevel is not bound for them.
        if (!isPortfolioWorkspace) {
            queryBuffer.append(
                    " left outer join backlog_rank_to_level brl on brl.backlog_fk = blog.id and brl.level = :blogGridLevel ");
        } else {
            queryBuffer.append(
                    " left outer join backlog_rank_to_level brl on brl.backlog_fk = blog.id and brl.level = 'Product_Backlog_Level' ");
        }
        if (isFeature) {
            queryBuffer.append(
                    " left outer join portfolio_backlog initiativeParentBlog on initiativeParentBlog.id = blog.portfolio_parent_blog_fk and initiativeParentBlog.delete_flag <> :yesFlag ");
            queryBuffer.append(
                    " left outer join domain_values initiativeParentBlogStatusDV on initiativeParentBlog.status_fk = initiativeParentBlogStatusDV.id ");
            if (isEnterPriseEdition || isPortfolioWorkspace) {
                queryBuffer.append(
                        " left outer join portfolio_backlog capabilityParentBlog on capabilityParentBlog.id = blog.portfolio_parent_backlog2_fk and capabilityParentBlog.delete_flag <> :yesFlag ");
                queryBuffer.append(
                        " left outer join domain_values capabilityParentBlogStatusDV on capabilityParentBlog.status_fk = capabilityParentBlogStatusDV.id ");
            }
        } else {
            queryBuffer.append(
                    " left outer join backlog parentBlog on parentBlog.id = blog.parent_blog_fk and parentBlog.delete_flag <> :yesFlag ");
            queryBuffer.append(
                    " left outer join domain_values parentBlogStatusDV on parentBlog.status_fk = parentBlogStatusDV.id ");
        }
        if (blogTypeName.equalsIgnoreCase("Story")) {
            queryBuffer.append(" left outer join defect defect on defect.id = blog.defect_fk ");
            queryBuffer.append(" left outer join domain_values defectStatus on defectStatus.id = defect.status_fk ");
            // Same conditions as the stage columns in the select list.
            if (isTeamWorkspace && isKanbanConfigured) {
                queryBuffer.append(" left outer join story_board_stage stage on stage.id = blog.kanban_stage_fk ");
            }
        }
        // Both portfolio parent aliases are needed by the independent-release filter in the where
        // clause.
        if (isIndependentRelease != null && isIndependentRelease) {
            queryBuffer.append(
                    " left outer join portfolio_backlog portBlog on portBlog.id = blog.portfolio_parent_blog_fk ");
            queryBuffer.append(
                    " left outer join portfolio_backlog portBlogCap on portBlogCap.id = blog.portfolio_parent_backlog2_fk ");
        }
        // Inner join, so backlogs without acceptance tests are dropped.
        if (isTestAccTestLinkage) {
            queryBuffer.append(" join ACCEPTANCE_TEST accTest on blog.id = accTest.backlog_fk ");
        }
        // Every query is limited to one backlog type and to rows not deleted.
        queryBuffer.append(
                " where blog.backlog_Type_fk = :blogTypeId and blog.delete_flag <> :yesFlag ");
        if (programId != null) {
            queryBuffer.append("and blog.project_fk =:programId ");
        }
        // Portfolio workspaces are not limited to projectId here.
        if (!isPortfolioWorkspace) {
            queryBuffer.append(" and blog.project_fk = :projectId ");
        }
        // A backlog is kept when it has no portfolio parent, or when the parent belongs to this
        // project or to the portfolio project. The same rule applies to both parent levels.
        if (isIndependentRelease != null && isIndependentRelease) {
            queryBuffer.append(
                    " and (blog.portfolio_parent_blog_fk is null or (portBlog.portfolio_project_fk = :projectId or portBlog.portfolio_project_fk = :portfolioProjectId)) and (blog.portfolio_parent_backlog2_fk is null or (portBlogCap.portfolio_project_fk = :projectId or portBlogCap.portfolio_project_fk = :portfolioProjectId)) ");
        }
        if (blogGridLevel.equalsIgnoreCase("Portfolio_Release_Level") && enterpriseRelId != null) {
            queryBuffer.append(" and blog.enterprise_release_fk = :enterpriseRelId ");
        }
        // Leaves out the source backlog, so a backlog is not offered as its own dependency.
        if (isBacklogDependency != null && isBacklogDependency.equals(Constants.BOOLEAN_TRUE)) {
            queryBuffer.append(" and blog.id <> :fromBacklogId");
        }
        if (isLinkedDefectStory.equals(Constants.BOOLEAN_TRUE)) {
            if ("true".equals(isDefectStory)) {
                queryBuffer.append(" and btbm.to_backlog_fk =:fromBacklogId ");
            } else {
                queryBuffer.append(" and btbm.from_backlog_fk =:fromBacklogId ");
            }
        }
        if (isSelectDefectStory.equals(Constants.BOOLEAN_TRUE)) {
            if ("true".equals(isDefectStory)) {
                queryBuffer.append(" and blog.item_type_fk in (:blogItemTypeIdList) ");
            } else {
                queryBuffer.append(" and blog.item_type_fk =:blogItemTypeId");
            }
            // fromBacklogTeamId must be non-null whenever projectTeamId is set and this is not a
            // team workspace, because it is unboxed here.
            if (projectTeamId != null && fromBacklogTeamId.longValue() != projectTeamId.longValue() && !isTeamWorkspace) {
                queryBuffer.append(" and (blog.team_fk =:fromBacklogTeamId or blog.team_fk =:projectTeamId)");
            }
        }
        if (isBuildVerification) {
            queryBuffer.append(" and bi.build_fk = :buildId ");
            if (!isProjectTeam && teamId != null) {
                queryBuffer.append(" and blog.team_fk = :teamId ");
            }
        }
        if (isSprintVerification && sprintTeamId != null) {
            queryBuffer.append(" and blog.team_fk = :sprintTeamId ");
        }
        // Lists only baseline-state Features, optionally limited to one release team.
        if (isScopeVerification) {
            queryBuffer.append(" and statusDV.state_type='B' and blogType.name=:blogName ");
            if (releaseTeamId != null) {
                queryBuffer.append(" and blog.team_fk = :releaseTeamId ");
            }
        }
        // Leaf types in a team workspace are limited to the team only for the team grid and the
        // boards. View-all widens this to the team plus the project team.
        if (isTeamWorkspace && isLeafType && !viewAllBacklog) {
            LOGGER.debug("if team workspace true then append");
            if (isTeamBacklogGrid || isFromTaskBoard || isFromTestBoard) {
                LOGGER.debug("if team workspace true and not child blog update then append teamId");
                queryBuffer.append(" and blog.team_fk = :teamId ");
            }
        } else if (isTeamWorkspace && viewAllBacklog) {
            LOGGER.debug("if team workspace true and view all is true");
            queryBuffer.append(" and (blog.team_fk =:teamId or blog.team_fk =:projectTeamId) ");
        }

        // The initiative and capability aliases exist only when blogTypeName is Feature, so a
        // child-of-epic request depends on that. Capability is also matched only in the enterprise
        // edition.
        if (parentBlogPk != null) {
            if (isChildOfEpic) {
            	LOGGER.debug("ParentBacklog : " +parentBlogPk);
                queryBuffer.append(" and (initiativeParentBlog.id =:parentBlogPk ");
                if (isEnterPriseEdition) {
                    queryBuffer.append("OR capabilityParentBlog.id =:parentBlogPk) ");
                } else {
                    queryBuffer.append(")");
                }
            } else {
                queryBuffer.append(" and blog.immediate_parent_Blog_fk =:parentBlogPk");
            }
        }
        // Release and sprint filters apply only to backlog planning or the traditional workspace.
        // Each is skipped when its id is null.
        if (isBacklogPlanning || fromTraditionalWorkspace) {
            if (releaseId != null) {
                queryBuffer.append(" and blog.release_fk =:releaseId");
            }
            if (sprintId != null) {
                queryBuffer.append(" and blog.sprint_fk =:sprintId");
            }
        }
        if (tcaseFk != null) {
            queryBuffer.append(
                    " and blog.id in (select backlog_fk from blog_tcase_mapping where test_case_fk = :tcaseFk)  ");
        }
        if (dependencyPk != null) {
            queryBuffer.append(
                    " and blog.id in (select backlog_fk from dependency_to_linked_backlog where dependency_fk = :dependencyPk)  ");
        }
        if (backlogPKs != null && backlogPKs.size() > 0) {
        	LOGGER.debug("inside backlogPKS null check");
            queryBuffer.append(" OR blog.parent_blog_fk IN (:backlogPKs)  ");
        }
        if (reqFk != null) {
            queryBuffer
                    .append(" and blog.id in (select backlog_fk from req_to_req_mapping where to_req_fk = :reqFk)  ");
        }
        if (isFromTestDesign != null && isFromTestDesign) {
            queryBuffer.append(" and blogType.testable=:testableTrue ");
        }
        // The boards list only backlogs already placed in a sprint.
        if (isFromTaskBoard || isFromTestBoard) {
            queryBuffer.append(" and blog.sprint_fk is not null ");
        }
        // Unranked backlogs are listed only for the user who created them
        if (!isPortfolioWorkspace) {
            // Ranked backlogs are always kept. Reorder and non-draft requests exclude unranked
            // ones entirely.
            queryBuffer.append(" and (brl.rank is NOT NULL ");
            if (isBacklogReorder || isOnlyNonDraftedBacklogs) {
                queryBuffer.append(" )");
            } else {
                // Unranked backlogs are kept only for their creator within this project.
                queryBuffer.append(" OR (brl.rank is NULL AND (blog.created_by_fk = :userPK and  ");
                queryBuffer.append(" blog.project_fk = :projectId))) ");
            }
        } else {
            // In portfolio workspaces the unranked rows are limited to the program only when
            // programId is given.
            queryBuffer.append(" and (brl.rank is NOT NULL ");
            queryBuffer.append(" OR (brl.rank is NULL AND (blog.created_by_fk = :userPK  ");
            if(programId != null){
                queryBuffer.append(" and blog.project_fk = :programId ");
            }
            queryBuffer.append("))) ");
        }

        if (isKeywordApplied) {
            // Case-insensitive substring match on summary. Any % or _ in the keyword also acts as
            // a wildcard.
            queryBuffer.append(" and (lower(blog.summary) like '%'||lower(:keyword)||'%') ");
        }

        // Outside a team workspace, a project-team test is not limited by team. Inside one, only
        // the test case's team is kept.
        if (isTestAccTestLinkage) {
            if (!isTeamWorkspace) {
                if (!isProjectTeamTest) {
                    queryBuffer.append(" and (blog.team_fk=:tcaseTeamId or blog.team_fk=:projectTeamId) ");
                }
            } else {
                queryBuffer.append(" and (blog.team_fk=:tcaseTeamId) ");
            }
        }
        // Every binding below must repeat the condition that added its placeholder, or the query
        // fails on an unbound or unknown parameter.
        Query query = getQuery(session, queryBuffer, queryVO, false, false);
        if (!(isPortfolioWorkspace)) {
            query.setParameter("projectId", projectId);
        }
        query.setParameter("blogTypeId", blogTypeId);
        if (!(isPortfolioWorkspace)) {
            query.setParameter("blogGridLevel", blogGridLevel);
        }
        query.setParameter("userPK", userPK);
        if (isLinkedDefectStory.equals(Constants.BOOLEAN_TRUE)) {
            query.setParameter("mappingTypeFk", mappingTypeFk);
        }
        // These values fill the child-count subqueries: the status category prefix and the
        // baseline state type.
        if (hasChildBlogType || isFeature) {
            query.setParameter("blogStatusDomCatPrefix", "BLOG-STATUS-");
            query.setParameter("baselineState", "B");
        }
        if (isFeature)
            query.setParameter("storyTypeName", "Story");
        if (isFromTaskBoard) {
            query.setParameterList("testStatusList", testStatusList);
        }
        if (isFromTestBoard) {
            query.setParameterList("taskStatusList", taskStatusList);
        }
        if (isLinkedDefectStory.equals(Constants.BOOLEAN_TRUE)
                || (isBacklogDependency != null && isBacklogDependency.equals(Constants.BOOLEAN_TRUE))) {
            query.setParameter("fromBacklogId", fromBacklogId);
        }
        if (isSelectDefectStory.equals(Constants.BOOLEAN_TRUE)) {
            if ("true".equals(isDefectStory)) {
                query.setParameterList("blogItemTypeIdList", blogItemTypeIdList);
            } else {
                query.setParameter("blogItemTypeId", blogItemTypeId);
            }
            if (projectTeamId != null && fromBacklogTeamId.longValue() != projectTeamId.longValue() && !isTeamWorkspace) {
                query.setParameter("fromBacklogTeamId", fromBacklogTeamId);
                query.setParameter("projectTeamId", projectTeamId);
            }
        }
        if (isSprintVerification && sprintTeamId != null) {
            query.setParameter("sprintTeamId", sprintTeamId);
        }
        if (isBuildVerification) {
            query.setParameter("buildId", buildId);
            if (!isProjectTeam && teamId != null) {
                query.setParameter("teamId", teamId);
            }
        }
        if (isTeamWorkspace && isLeafType && !viewAllBacklog) {
            if (isTeamBacklogGrid || isFromTaskBoard || isFromTestBoard) {
                query.setParameter("teamId", teamId);
            }
        } else if (isTeamWorkspace && viewAllBacklog) {
            LOGGER.debug("if team workspace true and view all is true");
            // Matches the view-all filter, which names both teamId and projectTeamId.
            query.setParameter("teamId", teamId);
            query.setParameter("projectTeamId", projectTeamId);
        }
        if (isBacklogPlanning || fromTraditionalWorkspace) {
            if (releaseId != null) {
                query.setParameter("releaseId", releaseId);
            }
            if (sprintId != null) {
                query.setParameter("sprintId", sprintId);
            }
        }
        if (parentBlogPk != null) {
            query.setParameter("parentBlogPk", parentBlogPk);
        }
        if (blogPk != null) {
            query.setParameter("blogPk", blogPk);
        }
        if (blogGridLevel.equalsIgnoreCase("Portfolio_Release_Level") && enterpriseRelId != null) {
            query.setParameter("enterpriseRelId", enterpriseRelId);
        }
        if (isIndependentRelease != null && isIndependentRelease)
            query.setParameter("portfolioProjectId", portfolioProjectId);
        // Soft-deleted rows carry "Y". Every delete_flag comparison uses this value.
        query.setParameter("yesFlag", "Y");
        if (tcaseFk != null) {
            query.setParameter("tcaseFk", tcaseFk);
        }
        if (dependencyPk != null) {
            query.setParameter("dependencyPk", dependencyPk);
        }
        if (backlogPKs != null && backlogPKs.size() > 0) {
            query.setParameterList("backlogPKs", backlogPKs);
        }
        if (reqFk != null) {
            query.setParameter("reqFk", reqFk);
        }
        if (isFromTestDesign != null && isFromTestDesign) {
            query.setParameter("testableTrue", Constants.BOOLEAN_TRUE);
        }
        if (isScopeVerification) {
            if (releaseTeamId != null) {
                query.setParameter("releaseTeamId", releaseTeamId);
            }
            query.setParameter("blogName", "Feature");
        }
        if (programId != null) {
            query.setParameter("programId", programId);
        }
        if (isKeywordApplied) {
            query.setParameter("keyword", keyword);
        }

        if (isTestAccTestLinkage) {
            if (!isTeamWorkspace) {
                if (!isProjectTeamTest) {
                    query.setParameter("tcaseTeamId", tcaseTeamId);
                    // This may bind projectTeamId again with the same value, which simply
                    // overwrites the earlier binding.
                    query.setParameter("projectTeamId", projectTeamId);
                }
            } else {
                query.setParameter("tcaseTeamId", tcaseTeamId);
            }
        }

        LOGGER.debug("backlogquery@@ " + query);

        return query.list();
    }

	public static List fetchBacklogForHierarchyView(Session session,
			BacklogQueryVO queryVO, String path) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		Long projectId = queryVO.getProjectId();
		LOGGER.debug("projectId while loading hierarchy grid " + projectId);
		Long userPK = queryVO.getUserPK();
		Long blogTypeId = queryVO.getBlogTypeId();
		String blogGridLevel = queryVO.getBlogGridLevel();
		String blogTypeName = queryVO.getBlogTypeName();
		Long teamId = queryVO.getTeamId();
		Long parentBlogPk = queryVO.getParentBlogPk();
		boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
		Long projectTeamId = queryVO.getProjectTeamId();
		Boolean isBacklogPlanning = queryVO.isBacklogPlanning();
		Long releaseId = queryVO.getReleaseId();
		Long sprintId = queryVO.getSprintId();
		Boolean isLinkedDefectStory = queryVO.getIsLinkedDefectStory();
		String isDefectStory = queryVO.getIsDefectStory();
		Long fromBacklogId = queryVO.getFromBacklogId();
		Long fromBacklogTeamId = queryVO.getFromBacklogTeamId();
		Boolean isSelectDefectStory = queryVO.getIsSelectDefectStory();
		Long blogItemTypeId = queryVO.getBlogItemTypeId();

		Boolean isHierarchyView = queryVO.isHierarchyView();
		Boolean isFirstNodeLoad = queryVO.isFirstNodeLoad();
		String hierarchyRootNodePath = queryVO.getHierarchyRootNodePath();
		Boolean isPortfolioProject = queryVO.getIsPortfolioProject();
		LOGGER.debug("hierarchyRootNodePath " + hierarchyRootNodePath);

		Long blogPk = queryVO.getBlogPk(); // used for getting first parent node

		boolean isLeafType = queryVO.getIsLeafType();
		boolean viewAllBacklog = queryVO.getViewAllBacklogs();
		Boolean hasChildBlogType = queryVO.getHasChildBlogType();

		// Matching is case-insensitive, so "feature" and "FEATURE" also enable the Feature
		// rollups; a null blogTypeName throws here.
		Boolean isFeature = blogTypeName.equalsIgnoreCase("Feature");

		LOGGER.debug("Qry userPK:" + userPK);
		LOGGER.debug("Qry projectId:" + projectId);
		LOGGER.debug("Qry blogGridLevel:" + blogGridLevel);
		LOGGER.debug("Qry teamId:" + teamId);
		LOGGER.debug("Qry isTeamWorkpace:" + isTeamWorkspace);
		LOGGER.debug("Qry blogTypeId " + blogTypeId);
		LOGGER.debug("Qry blogTypeName " + blogTypeName);
		LOGGER.debug("Qry projectTeamId " + projectTeamId);
		LOGGER.debug("Qry isLeafType " + isLeafType);
		LOGGER.debug("Qry viewAllBacklog" + viewAllBacklog);
		LOGGER.debug("Qry parentBlogPk " + parentBlogPk);
		LOGGER.debug("Qry isParent" + hasChildBlogType);
		LOGGER.debug("Qry isLinkedDefectStory:" + isLinkedDefectStory);
		LOGGER.debug("Qry isDefectStory:" + isDefectStory);

		LOGGER.debug("Qry isSelectDefectStory:" + isSelectDefectStory);
		LOGGER.debug("Qry blogItemTypeId:" + blogItemTypeId);
		LOGGER.debug("Qry fromBacklogId:" + fromBacklogId);
		LOGGER.debug("Qry fromBacklogTeamId:" + fromBacklogTeamId);
		LOGGER.debug("Qry isFirstNodeLoad" + isFirstNodeLoad);
		LOGGER.debug("Qry isHierarchyView" + isHierarchyView);
		LOGGER.debug("Qry path" + path);
		LOGGER.debug("isFeature " + isFeature);

		// Any grid level containing "Team" is treated as a team grid; a null level throws here.
		boolean isTeamBacklogGrid = ((blogGridLevel.indexOf("Team")) != -1);

		queryBuffer
				.append("select distinct blog.id as blog_pk, blog.backlog_id as blogId, blog.summary as blogSummary, brl.rank as rank,blog.description as descp, blog.estimate as est, ");
		queryBuffer.append(" blog.acceptance_criteria as acceptanceCriteria, blog.benefits as benefits, blogType.id as blogTypeId , blogType.display_name as blogTypeDispName, ");
		queryBuffer.append(" blogType.name as blogTypeName, blog.created_on as createdOn, app.name as createdByUserName, app.user_id as createdByUserId, ");
		queryBuffer.append(" au.user_id as ownerId, au.name as ownerName,");
		queryBuffer.append(" statusDV.id as status_pk, statusDV.domain_value as bstatus,statusDV.color_code as statusColor, statusDV.state_type as statusStateType, ");
		queryBuffer.append(" blogItmTypeDV.id as typeDomValPk, blogItmTypeDV.domain_value as blogItmType_Name, blogItmTypeDV.color_code as blogItmTypeColor, blogItmTypeDV.text2 as iconcls, "
				+ " blogSubTypeDV.id as subTypeDomValPk, blogSubTypeDV.domain_value as blogSubType_Name, team.name as teamName, team.id as teamId, ");
		queryBuffer.append(" estimateDV.id as size_pk, estimateDV.domain_value as bsize,estimateDV.color_code as sizeColor, ");
		queryBuffer.append(" blog.planned_Effort as plannedEffort, blog.consumed_Effort as consumedEffort, blog.remaining_Effort as remainingEffort, ");
		queryBuffer.append(" (coalesce(blog.consumed_Effort,0) + coalesce(blog.remaining_Effort,0)) as projectedEffort, ");
		queryBuffer.append(" rel.id as releaseId, rel.name as releaseName,sprint.id as sprintId, sprint.name as sprintName, sprintStatusDV.state_type as sprintStatusStateType, "
				+ " parentBlog.id as  parentBlogPk, parentBlog.backlog_id as  parentBlogId, parentBlog.summary as  parentBlogSummary, parentBlog.backlog_type_fk as parentBlogTypeId, parentBlog.release_fk as  parentBlogRelId, parentBlog.team_fk as parentBlogTeamId ,parentBlogStatusDV.domain_value as parentBlogStatus,  ");
		queryBuffer.append(" blog.total_tasks as  totalTasks, blog.total_closed_tasks as  totalClosedTasks,blog.total_acceptance_test as totalAcceptanceTasks , blog.total_passed_test as totalPassedTest ,blog.total_failed_test as totalFailedTest, blog.project_fk as workspaceProjectId, taggedWorkspace.name as taggedworkspaceName, entRelease.id as enterpriseReleseId , entRelease.name as enterpriseReleseName, ");
		queryBuffer.append(" blog.is_portfolio_backlog as isPortfolioBlog,  blog.blocked_flag as blockedFlag ");
		// The rollup columns are added only for parent types and Feature; they come after
		// isPortfolioBlog and blockedFlag, so result column positions shift between the two
		// shapes.
		if (hasChildBlogType || isFeature) {
			queryBuffer.append(" ,(select count(childStory) as totalChildType from backlog childStory join path_map childStoryPM on childStoryPM.id = childStory.path_map_fk ");
			queryBuffer.append(" join backlog_type bt on childStory.backlog_type_fk = bt.id where bt.name = :storyTypeName and childStoryPM.path like :hierarchyRootNodePath ");
			// On first node load the subquery is not tied to the row's children and counts every
			// story under the root path; later loads restrict to direct children of blog whose own
			// parent is the requested parent.
			if (!isFirstNodeLoad) {
				queryBuffer.append(" and blog.parent_blog_fk =:childStoryParentBlogFk and childStory.parent_blog_fk = blog.id ");
			}
			queryBuffer.append(" and childStory.delete_flag <> :yesFlag ), ");

			queryBuffer.append(" (select count(childStory) as doneChildType from backlog childStory join path_map childStoryPM on childStoryPM.id = childStory.path_map_fk ");
			queryBuffer.append(" join backlog_type bt on childStory.backlog_type_fk = bt.id where bt.name = :storyTypeName and childStoryPM.path like :hierarchyRootNodePath ");
			if (!isFirstNodeLoad) {
				queryBuffer.append(" and blog.parent_blog_fk =:childStoryParentBlogFk and childStory.parent_blog_fk = blog.id ");
			}
			queryBuffer.append(" and childStory.delete_flag <> :yesFlag ");
			// A portfolio story carries its own project, so its status category is resolved
			// through childStory.project_fk instead of the fixed :projectId.
			if (isPortfolioProject) {
				// The category name is the prefix followed by the Story type id of that project,
				// e.g. prefix "BLOG-STATUS-" with type id 42 gives "BLOG-STATUS-42"; the state B
				// status of that category counts as done.
				queryBuffer
						.append(" and childStory.status_fk = (select id from domain_values  where category_fk = (select id from domain_values_category where domain_category_name=:blogStatusDomCatPrefix||(select id from backlog_type where name =:storyTypeName and project_fk = childStory.project_fk)) and state_type=:baselineState)) ");
			} else {
				queryBuffer.append(" and childStory.status_fk = (select id from domain_values  where category_fk = (select id from domain_values_category where domain_category_name=:blogStatusDomCatPrefix||(select id from backlog_type where name =:storyTypeName and project_fk =:projectId)) and state_type=:baselineState)) ");
			}
			// For a Feature the point sums come from backlog rows directly, without the path and
			// type filters used for other parents.
			if (isFeature) {
				queryBuffer.append(" ,(select sum(thisBlog.estimate) as totalStoryPoints from backlog thisBlog where thisBlog.delete_flag <> :yesFlag  and  ");
				// On later loads the sum is the row's own estimate; on first load it is the sum
				// over its direct children.
				if (!isFirstNodeLoad) {
					queryBuffer.append(" thisBlog.id = blog.id), ");
				} else {
					queryBuffer.append(" thisBlog.parent_blog_fk = blog.id), ");
				}

				queryBuffer.append(" (select sum(thisBlog.estimate) as doneStoryPoints from backlog thisBlog where  ");
				if (!isFirstNodeLoad) {
					queryBuffer.append(" thisBlog.id = blog.id ");
				} else {
					queryBuffer.append(" thisBlog.parent_blog_fk = blog.id ");
				}
				if (isPortfolioProject) {
					queryBuffer
							.append(" and thisBlog.status_fk = (select id from domain_values  where category_fk = (select id from domain_values_category where domain_category_name=:blogStatusDomCatPrefix||(select id from backlog_type where name =:storyTypeName and project_fk = thisBlog.project_fk)) and state_type=:baselineState) and thisBlog.delete_flag <> :yesFlag) ");
				} else {
					queryBuffer
							.append(" and thisBlog.status_fk = (select id from domain_values  where category_fk = (select id from domain_values_category where domain_category_name=:blogStatusDomCatPrefix||(select id from backlog_type where name =:storyTypeName and project_fk =:projectId)) and state_type=:baselineState) and thisBlog.delete_flag <> :yesFlag) ");
				}

			} else {
				// Non-Feature parents sum child Story estimates under the root path, using the
				// same first load rule as the counts above.
				queryBuffer.append(" ,(select sum(childStory.estimate) as totalStoryPoints from backlog childStory join path_map childStoryPM on childStoryPM.id = childStory.path_map_fk ");
				queryBuffer.append(" join backlog_type bt on childStory.backlog_type_fk = bt.id where bt.name = :storyTypeName and childStoryPM.path like :hierarchyRootNodePath ");
				if (!isFirstNodeLoad) {
					queryBuffer.append(" and blog.parent_blog_fk =:childStoryParentBlogFk and childStory.parent_blog_fk = blog.id ");
				}
				queryBuffer.append(" and childStory.delete_flag <> :yesFlag), ");

				queryBuffer.append(" (select sum(childStory.estimate) as doneStoryPoints from backlog childStory join path_map childStoryPM on childStoryPM.id = childStory.path_map_fk ");
				queryBuffer.append(" join backlog_type bt on childStory.backlog_type_fk = bt.id where bt.name = :storyTypeName and childStoryPM.path like :hierarchyRootNodePath ");
				if (!isFirstNodeLoad) {
					queryBuffer.append(" and blog.parent_blog_fk =:childStoryParentBlogFk and childStory.parent_blog_fk = blog.id ");
				}
				queryBuffer.append(" and childStory.delete_flag <> :yesFlag ");
				if (isPortfolioProject) {
					queryBuffer
							.append(" and childStory.status_fk = (select id from domain_values  where category_fk = (select id from domain_values_category where domain_category_name=:blogStatusDomCatPrefix||(select id from backlog_type where name =:storyTypeName and project_fk = childStory.project_fk)) and state_type=:baselineState)) ");
				} else {
					queryBuffer.append(" and childStory.status_fk = (select id from domain_values  where category_fk = (select id from domain_values_category where domain_category_name=:blogStatusDomCatPrefix||(select id from backlog_type where name =:storyTypeName and project_fk =:projectId)) and state_type=:baselineState)) ");
				}

			}
		}

		queryBuffer.append(" from backlog blog ");
		queryBuffer.append(" join DOMAIN_VALUES statusDV on blog.status_fk = statusDV.id ");
		queryBuffer.append(" join domain_values blogItmTypeDV on blogItmTypeDV.id = blog.item_type_fk ");
		queryBuffer.append(" left outer join domain_values blogSubTypeDV on blogSubTypeDV.id = blog.sub_type_fk ");
		queryBuffer.append(" left outer join DOMAIN_VALUES estimateDV on blog.estimate_domain_value_fk = estimateDV.id ");
		// The inner join to rank rows keeps only backlogs ranked at the requested grid level and
		// supplies their rank.
		queryBuffer.append(" join backlog_rank_to_level brl on brl.backlog_fk = blog.id and brl.level = :blogGridLevel ");
		queryBuffer.append(" left outer join project taggedWorkspace on blog.project_fk = taggedWorkspace.id ");
		queryBuffer.append(" left outer join release entRelease on blog.enterprise_release_fk = entRelease.id ");
		queryBuffer.append(" join app_user app on app.id = blog.created_by_fk ");
		queryBuffer.append(" left outer join Team team on team.id = blog.team_fk ");
		queryBuffer.append(" left outer join app_user au on au.id = blog.owner_fk ");
		queryBuffer.append(" left outer join RELEASE rel on blog.release_fk = rel.id ");
		queryBuffer.append(" left outer join Phase sprint on blog.sprint_fk = sprint.id ");
		queryBuffer.append(" left outer join domain_values sprintStatusDV on sprintStatusDV.id = sprint.status_fk ");
		// A deleted parent becomes null rather than excluding the child, so parent columns may be
		// null.
		queryBuffer.append(" left outer join backlog parentBlog on parentBlog.id = blog.parent_blog_fk and parentBlog.delete_flag <> :yesFlag ");
		queryBuffer.append(" left outer join domain_values parentBlogStatusDV on parentBlog.status_fk = parentBlogStatusDV.id ");
		queryBuffer.append(" join backlog_type blogType on blogType.id = blog.backlog_type_fk ");
		queryBuffer.append(" join path_map pm on pm.id = blog.path_map_fk ");

		queryBuffer.append(" where pm.path like :path ");

		// The first node of a portfolio hierarchy is matched by its portfolio owner; all other
		// loads match the owning project.
		if (isPortfolioProject && isFirstNodeLoad) {
			queryBuffer.append(" and blog.portfolio_project_fk = :projectId ");
		} else {
			queryBuffer.append(" and blog.project_fk = :projectId ");
		}

		queryBuffer.append(" and blog.delete_flag <> :yesFlag ");

		// Team filtering applies only to leaf types on a team grid; with view all set, backlogs of
		// both the team and the project-level team are shown.
		if (isTeamWorkspace && isLeafType && !viewAllBacklog) {
			LOGGER.debug("if team workspace true then append");
			if (isTeamBacklogGrid) {
				LOGGER.debug("if team workspace true and not child blog update then append teamId");
				queryBuffer.append(" and blog.team_fk = :teamId ");

			}
		} else if (isTeamWorkspace && viewAllBacklog) {
			LOGGER.debug("if team workspace true and view all is true");
			queryBuffer
					.append(" and (blog.team_fk =:teamId or blog.team_fk =:projectTeamId) ");
		}

		// Child loads narrow to the expanded parent; without a parent key every matching row under
		// the path is returned.
		if (!isFirstNodeLoad && parentBlogPk != null) {
			LOGGER.debug("isHierarchy view " + isHierarchyView);
			queryBuffer.append(" and parentBlog.id =:parentBlogPk");
		}

		if (isFirstNodeLoad) {
			queryBuffer.append(" and blog.id =:blogPk");
		}

		// getQuery is not shown here; every named parameter placed in the SQL above must be bound
		// below, and binding a name the SQL lacks makes Hibernate throw, so the guards below
		// mirror the append conditions exactly.
		Query query = BacklogFactory.getQuery(session, queryBuffer, queryVO,
				false, false);

		// For a portfolio project projectId is bound only on first node load, where it filters
		// portfolio_project_fk; on later loads the SQL still contains :projectId in the project_fk
		// filter, so this path depends on the value being bound elsewhere.
		if (isPortfolioProject) {
			if (isFirstNodeLoad) {
				query.setParameter("projectId", projectId);
			}
		} else {
			query.setParameter("projectId", projectId);
		}

		query.setParameter("blogGridLevel", blogGridLevel);

		if (hasChildBlogType || isFeature) {
			query.setParameter("blogStatusDomCatPrefix", "BLOG-STATUS-");
			query.setParameter("baselineState", "B");
			query.setParameter("storyTypeName", "Story");
		}

		if (isTeamWorkspace && isLeafType && !viewAllBacklog) {

			if (isTeamBacklogGrid) {

				query.setParameter("teamId", teamId);
			}

		} else if (isTeamWorkspace && viewAllBacklog) {
			LOGGER.debug("if team workspace true and view all is true");
			query.setParameter("teamId", teamId);
			query.setParameter("projectTeamId", projectTeamId);
		}

		// path appears in every query, so a null path leaves it unbound.
		if (path != null) {
			query.setParameter("path", path);
		}

		// hierarchyRootNodePath is appended to the SQL whenever hasChildBlogType or isFeature is
		// true, so in those cases it must be non-null or the parameter stays unbound.
		if (hierarchyRootNodePath != null) {
			query.setParameter("hierarchyRootNodePath", hierarchyRootNodePath);
			query.setParameter("storyTypeName", "Story");
		}

		if (!isFirstNodeLoad && parentBlogPk != null) {
			LOGGER.debug("isHierarchy view " + isHierarchyView);
			query.setParameter("parentBlogPk", parentBlogPk);
		}

		// The SQL requires :blogPk on every first node load, so a null blogPk here leaves it
		// unbound and the query fails.
		if (isFirstNodeLoad && blogPk != null) {
			query.setParameter("blogPk", blogPk);
		}

		// childStoryParentBlogFk appears in the SQL only when the child count subqueries were
		// appended, yet it is bound on every non-first load; with neither hasChildBlogType nor
		// isFeature set the name is absent from the query.
		if (!isFirstNodeLoad) {
			query.setParameter("childStoryParentBlogFk", parentBlogPk);
		}

		query.setParameter("yesFlag", "Y");

		return query.list();

	}

	/**
	 * The sequence name is placed straight into the SQL text, not bound, so it must be a valid
	 * sequence identifier; the nextval syntax is PostgreSQL's.
	 */
	public static Long findNextValForSequence(Session session,
			String sequenceName) throws HibernateException {
		Query query = session
				.createSQLQuery("select nextval('" + sequenceName + "');");
		// uniqueResult returns the single value, whose string form is parsed as a Long.
		return new Long(query.uniqueResult().toString());
	}

	/**
	 * Fetches the item types of the given domain category that belong to the
	 * project or to the portfolio workspace.
	 * 
	 * @param session
	 * @param blogItemTypeDomainCategory
	 * @param projectId
	 * @return the item types
	 * @throws HibernateException
	 */
	public static List findAllChildBlogTypeItemTypes(Session session,
			String blogItemTypeDomainCategory, Long projectId)
			throws HibernateException {

		// Project-level and portfolio workspace item types are both returned for the same
		// category.
		Map portfolioWorkspaceDetailsMap = BaseUtilities
				.getPortfolioWorkspaceDetails(session);
		Long portfolioWorkspaceId = (Long) portfolioWorkspaceDetailsMap
				.get("projectId");
		StringBuffer queryBuffer = new StringBuffer(
				"select id,domain_value, sequence from domain_values where ");
		queryBuffer.append("(project_fk = :projectId or project_fk = :portfolioWorkspaceId) ");
		queryBuffer
				.append("and category_fk = (select id from domain_values_category where domain_category_id= :blogItemTypeDomainCategory ) ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("portfolioWorkspaceId", portfolioWorkspaceId);
		query.setParameter("blogItemTypeDomainCategory",
				blogItemTypeDomainCategory);
		return query.list();
	}

	/**
	 * Matches by primary key within one project and returns null when none is found; more than one
	 * match makes uniqueResult throw.
	 */
	public static Backlog findByBacklogId(Session session,
			Long parentBacklogPk, Long projectId) throws HibernateException {
		String qs = "from com.tcs.stest.alm.entity.backlog.Backlog b where id =:parentBacklogPk and project_fk = :projectId";
		Query query = session.createQuery(qs);
		query.setParameter("parentBacklogPk", parentBacklogPk);
		query.setParameter("projectId", projectId);
		return (Backlog) query.uniqueResult();
	}

	/**
	 * Gets sprint details corresponding to which blog belongs to
	 * 
	 * @param session
	 * @param backlogId
	 * @return
	 * @throws HibernateException
	 */
	public static List getBacklogToSprintDetails(Session session,
			Long backlogId) throws HibernateException {
		// Left joins keep the backlog row when it has no sprint or the sprint has no path map;
		// those columns are then null.
		StringBuffer queryBuffer = new StringBuffer("SELECT ");
		queryBuffer.append("b.summary AS backlogSummary, b.deleteFlag AS backlogDeleteFlag, ");
		queryBuffer.append("s.id AS sprintId, s.name AS sprintName, s.deleteFlag AS sprintDeletedFlag, pm.id as pathMapId, pm.path as path ");
		queryBuffer.append("FROM com.tcs.stest.alm.entity.backlog.Backlog b ");
		queryBuffer.append("LEFT OUTER JOIN b.sprint s ");
		queryBuffer.append("LEFT OUTER JOIN s.pathMap pm ");
		queryBuffer.append("WHERE");
		queryBuffer.append(" b.id = :backlogId ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("backlogId", backlogId);
		return query.list();
	}

	/**
	 * Get names of sprint and release to which blog belongs to
	 * 
	 * @param session
	 * @param backlogId
	 * @return
	 * @throws HibernateException
	 */
	public static List getHierarchyNames(Session session, Long backlogId)
			throws HibernateException {
		// Left joins keep the backlog row when release or sprint is missing, giving null names.
		StringBuffer queryBuffer = new StringBuffer("SELECT ");
		queryBuffer.append("r.name AS releaseName, ");
		queryBuffer.append("s.name AS sprintName, ");
		queryBuffer.append("b.summary AS backlogSummary, ");
		queryBuffer.append("b.backlogId AS backlogId ");
		queryBuffer.append("FROM com.tcs.stest.alm.entity.backlog.Backlog b ");
		queryBuffer.append("LEFT OUTER JOIN b.release r ");
		queryBuffer.append("LEFT OUTER JOIN b.sprint s ");
		queryBuffer.append("WHERE ");
		queryBuffer.append(" b.id = :backlogId ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("backlogId", backlogId);
		return query.list();
	}

	/**
	 * Finds the non-deleted backlog with the given backlog id in the project
	 * or in its portfolio project.
	 * 
	 * @param session
	 * @param backlogId
	 * @param projectId
	 * @return Backlog the matching backlog
	 * @throws HibernateException
	 */
	public static Backlog findByBacklogId(Session session,
			String backlogId, Long projectId) throws HibernateException {
		// Looks up by the textual backlog id, skipping deleted rows, in the project or its
		// portfolio project.
		LOGGER.debug("ProjectId : " + projectId);

		StringBuffer queryBuffer = new StringBuffer(
				"from com.tcs.stest.alm.entity.backlog.Backlog as blog where blog.backlogId = :backlogId and ");
		queryBuffer.append("blog.deleteFlag <> :deleteFlag and ");
		queryBuffer.append(" (blog.project.id = :projectId or (blog.portfolioProject is not null and blog.portfolioProject.id = :projectId)) ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("backlogId", backlogId);
		query.setParameter("projectId", projectId);
		query.setParameter("deleteFlag", "Y");

		// More than one match, for example the same backlog id in both the project and its
		// portfolio, makes uniqueResult throw.
		return (Backlog) query.uniqueResult();
	}

	/**
	 * Same lookup as findByBacklogId, additionally limited to the workspace team when the
	 * workspace is a team workspace.
	 */
	public static Backlog findByBlogIdIdAndProjectIdAndTeamId(Session session,
			String backlogId, ALMQueryVO queryVO)
			throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer(
				"from com.tcs.stest.alm.entity.backlog.Backlog as blog where blog.backlogId = :backlogId and ");
		queryBuffer.append("blog.deleteFlag <> :deleteFlag and ");
		queryBuffer.append(" (blog.project.id = :projectId or (blog.portfolioProject is not null and blog.portfolioProject.id = :projectId)) ");

		// The team filter and its binding use the same condition so that :teamId is always bound
		// exactly when present.
		if (queryVO.getIsTeamWorkspace()) {
			queryBuffer.append(" and blog.team.id = :teamId ");
		}
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("deleteFlag", "Y");
		query.setParameter("backlogId", backlogId);
		query.setParameter("projectId", queryVO.getProjectId());

		if (queryVO.getIsTeamWorkspace()) {
			query.setParameter("teamId", queryVO.getTeamId());
		}
		return (Backlog) query.uniqueResult();
	}

   public static Backlog findByBacklogId(final Session session, final String backlogId, final Long projectId, final boolean isPortfolioProject) throws HibernateException
   {
      StringBuffer queryBuffer = new StringBuffer("from com.tcs.stest.alm.entity.backlog.Backlog as blog where blog.backlogId = :backlogId and ");
      if (isPortfolioProject)
         queryBuffer.append("blog.portfolioProject.id = :projectId ");
      else
         queryBuffer.append("blog.project.id = :projectId ");
      final Query query = session.createQuery(queryBuffer.toString());
      query.setParameter("backlogId", backlogId);
      query.setParameter("projectId", projectId);
      return (Backlog)query.uniqueResult();
   }
   
   
   /**
    * Shifts the rank of every other item in a window by one at a single level, so that one item
    * can move, be inserted or be removed without gaps or duplicate ranks. isIncrement true adds 1
    * to each rank to open a slot. False subtracts 1 to close one.
    */
   public static void reorderBacklogItemRankOnUpdateOrDelete(final Session session, final Long projectId, final String level, final Long blogTypeId, final Long teamId, final Long srcRank, final Long destinationRank, final Boolean isIncrement, final Boolean isInsertAfter, final Long backlogPkToIgnore, final Long releaseId, final Long sprintId) throws SQLException {
	   LOGGER.debug("projectId "+projectId);
	   LOGGER.debug("level## "+level);
	   LOGGER.debug("blogTypeId "+blogTypeId);
	   LOGGER.debug("srcRank "+srcRank);
	   LOGGER.debug("destinationRank "+destinationRank);
	   LOGGER.debug("teamId "+teamId);
	   LOGGER.debug("backlogPkToIgnore "+backlogPkToIgnore);
	   LOGGER.debug("isIncrement "+isIncrement);
	   LOGGER.debug("isInsertAfter "+isInsertAfter);
	   LOGGER.debug("releaseId "+releaseId);
	   LOGGER.debug("sprintId "+sprintId);
	    GenericVO commonVO = new GenericVO();
	    commonVO.setLong1(projectId);
	    // Passed as the delete_flag value to exclude, so items already marked deleted keep their
	    // ranks.
	    commonVO.setString1("Y");                                                     // delete flag
	    commonVO.setString2(level);
	    commonVO.setLong2(blogTypeId);
	    commonVO.setLong3(srcRank);
	    commonVO.setLong4(destinationRank);
	    commonVO.setLong5(teamId);
	    commonVO.setLong6(backlogPkToIgnore);
	    commonVO.setBoolean1(isIncrement);
	    commonVO.setBoolean2(isInsertAfter);
	    commonVO.setLong7(sprintId);
	    commonVO.setLong8(releaseId);
	                                                                                  
	   session.doWork(new CustomWork(commonVO)                                        
	   {                                                                              
	      public void execute(Connection conn) throws SQLException {                  
	         PreparedStatement ps = null;                                             
	         try {                                                                    
				StringBuffer queryBuffer = new StringBuffer();                            
				queryBuffer.append("UPDATE backlog_rank_to_level ");                      
				if (this.getGenericVO().getBoolean1())                                    
					queryBuffer.append("SET rank = (rank+1) ");                            
				else                                                                      
					queryBuffer.append("SET rank = (rank-1) ");                            
				// The target rows are picked in a subquery by id because the filters need the join
				// to backlog.
				queryBuffer.append("WHERE id IN ( ");                                     
				queryBuffer.append("select r.id from backlog_rank_to_level r ");   
				queryBuffer.append("join backlog b on b.id = r.backlog_fk ");


				// Portfolio-level items are scoped by the portfolio project column. All other
				// levels use the plain project column.
				if ("Portfolio_Backlog_Level".equals(this.getGenericVO().getString2()))
					queryBuffer.append("where b.portfolio_project_fk = ? ");                   
				else
					queryBuffer.append("where b.project_fk = ? ");                   
				queryBuffer.append(" and b.delete_flag <> ? ");                            
				queryBuffer.append("and r.level = ? and b.backlog_type_fk = ? ");       
				
				// The upper bound is inclusive for isInsertAfter and exclusive otherwise. For
				// example, srcRank 3 and destinationRank 6 shift ranks 3..6 with insert-after, but
				// only 3..5 without it. A null destinationRank leaves the window open, so every
				// rank >= srcRank shifts.
				if(this.getGenericVO().getBoolean2())
				{
					queryBuffer.append("and r.rank >= ? ");			 
				    if(this.getGenericVO().getLong4() != null)
				    	queryBuffer.append(" and r.rank <= ?  ");				
				}
				else
				{
					queryBuffer.append("and r.rank >= ? ");			 
				    if(this.getGenericVO().getLong4() != null)
				    	queryBuffer.append(" and r.rank < ?  ");				
				}
				// The team filter applies only to these three exact level names. Other levels
				// shift across all teams.
				if("Team_Backlog_Level".equals(this.getGenericVO().getString2())                                               
				|| "Release_Backlog_Level_Team".equals(this.getGenericVO().getString2())
					|| "Sprint_Backlog_Level_Team".equals(this.getGenericVO().getString2()))
					queryBuffer.append("and b.team_fk= ? ");                              
				// Keeps the item being moved from being shifted along with its neighbours.
				if (this.getGenericVO().getLong6() != null)                                    
					queryBuffer.append("and r.backlog_fk <> ? ");
				
				// Only one of the sprint and release filters is applied. Sprint wins when both ids
				// are given, but only at the two sprint levels.
				if (this.getGenericVO().getLong7() != null && ("Sprint_Backlog_Level".equals(this.getGenericVO().getString2())
				|| "Sprint_Backlog_Level_Team".equals(this.getGenericVO().getString2())))
				{
					queryBuffer.append("and b.sprint_fk = ? ");									
				}
				else if(this.getGenericVO().getLong8() != null && ("Release_Backlog_Level".equals(this.getGenericVO().getString2())
						|| "Release_Backlog_Level_Team".equals(this.getGenericVO().getString2())))
				{
					queryBuffer.append("and b.release_fk = ? ");
				}
				
				queryBuffer.append(")");                                                  
				LOGGER.debug("queryBuffer.toString() in reorder " + queryBuffer.toString());                                         
				// Placeholders are bound in the same order and under the same conditions as they
				// were appended above. Any new clause must be mirrored here at the same position,
				// or values shift onto the wrong "?".
				int i=0;                                                                  
				ps = conn.prepareStatement(queryBuffer.toString());                       
				ps.setLong(++i, this.getGenericVO().getLong1());                                   
				ps.setString(++i, this.getGenericVO().getString1());                                 
				ps.setString(++i, this.getGenericVO().getString2());                                 
				ps.setLong(++i, this.getGenericVO().getLong2());                                    
				ps.setLong(++i, this.getGenericVO().getLong3());                                    
				if(this.getGenericVO().getLong4() != null)                                          
					ps.setLong(++i, this.getGenericVO().getLong4());                                    
				if("Team_Backlog_Level".equals(this.getGenericVO().getString2())                                               
				|| "Release_Backlog_Level_Team".equals(this.getGenericVO().getString2())
					|| "Sprint_Backlog_Level_Team".equals(this.getGenericVO().getString2()))
					ps.setLong(++i, this.getGenericVO().getLong5());                                    
				if (this.getGenericVO().getLong6() != null)                                    
					ps.setLong(++i, this.getGenericVO().getLong6());
				

				if (this.getGenericVO().getLong7() != null && ("Sprint_Backlog_Level".equals(this.getGenericVO().getString2())
				|| "Sprint_Backlog_Level_Team".equals(this.getGenericVO().getString2())))
				{
					ps.setLong(++i, this.getGenericVO().getLong7());
				}
				else if(this.getGenericVO().getLong8() != null && ("Release_Backlog_Level".equals(this.getGenericVO().getString2())
						|| "Release_Backlog_Level_Team".equals(this.getGenericVO().getString2())))
				{
					ps.setLong(++i, this.getGenericVO().getLong8());
				}
				
				
				// Zero rows is not treated as an error. The window may simply be empty.
				int rowCount = ps.executeUpdate();
				LOGGER.debug("No.of rows affected " + rowCount);                                           
	         }                                                                        
	         finally {                                                                
		            if (ps != null) {                                                    
		               ps.close();                                                      
		            }                                                                    
	         }                                                                        
	      }                                                                           
	   });
   }

   /**
    * This method finds the backlog ids of the non-deleted backlogs whose path lies under the passed in path.
    * @param session Hibernate Session Object
    * @param path Path of the Backlog which is to be changed or deleted
    * @return List of backlog ids
    * @throws HibernateException
    */
   public static List fetchBacklogsUnderPath(final Session session, final String path) throws HibernateException
   {
      // Appending "/%" matches only descendants. For "A/B" it matches "A/B/C" but not "A/B" itself
      // and not "A/BC".
      final String searchPath = StestUtilities.stringConcat(path, "/", "%");
      final StringBuffer queryBuffer = new StringBuffer();
      queryBuffer.append("select b.backlogId from com.tcs.stest.alm.entity.backlog.Backlog b ");
      queryBuffer.append("join b.pathMap pm ");
      queryBuffer.append("where pm.path like :path and b.deleteFlag <> :yesFlag ");
      final Query query = session.createQuery(queryBuffer.toString());
      query.setParameter("path", searchPath);
      query.setParameter("yesFlag", "Y");
      return query.list();
   }

   
   /**
    * Returns the highest rank at the level, or null when no non-deleted item matches, since max
    * over no rows is null. Release and sprint filters are independent and may both apply.
    */
   public static Object getMaxRankOfBlogsByLevelAndRelease(final Session session,final Long projectId,final Long blogTypeId,final String level, final Long teamId,Long releaseId,Long sprintId) throws HibernateException
   {
	   final StringBuffer queryBuffer = new StringBuffer();
	   queryBuffer.append("select max(r.rank) ");
	   queryBuffer.append("from backlog_rank_to_level r ");

	   queryBuffer.append("join backlog b on b.id = r.backlog_fk ");
	   if (level.equals("Portfolio_Backlog_Level"))
		   queryBuffer.append("where b.portfolio_project_fk = :projectId ");
	   else
	   queryBuffer.append("where b.project_fk = :projectId ");
	   queryBuffer.append(" and r.level = :level  and b.backlog_type_fk = :blogTypeId ");
	   queryBuffer.append("and b.delete_flag <> :deleteFlag ");   
	   if(releaseId != null)
		   queryBuffer.append("and b.release_fk= :releaseFk ");
	   if(sprintId != null)
			queryBuffer.append("and b.sprint_fk= :sprintFk ");

	   // The team filter is added only when the level name contains "Team" and a teamId is given.
	   // The same condition controls the binding below, so the two must stay in step.
	   if(level.indexOf("Team") != -1 && null != teamId)                              //used only for team levels
		   queryBuffer.append(" and b.team_fk= :teamId");
	
	   final Query query = session.createSQLQuery(queryBuffer.toString());
	   query.setParameter("projectId", projectId);
	   query.setParameter("blogTypeId", blogTypeId);
	   query.setParameter("level", level);
	   query.setParameter("deleteFlag", "Y");
	   if(releaseId != null)
		   query.setParameter("releaseFk", releaseId);
	   if(sprintId != null)
		   query.setParameter("sprintFk", sprintId);
	   if(level.indexOf("Team") != -1 && null != teamId)
		   query.setParameter("teamId", teamId);
	   
	   return query.uniqueResult();
   }
   
   /**
    * Returns the backlog_id of the child of immediateParentBlogId whose rank equals the maximum
    * rank among that parent's children of blogTypeId at this level. uniqueResult throws if more
    * than one row matches and returns null if none do.
    */
   public static Object getChildStoryWithMaxRank(final Session session, final Long projectId, final Long blogTypeId, final String level, final Long teamId, final Long immediateParentBlogId) throws HibernateException
   {
	   LOGGER.debug("projectId "+projectId+" blogTypeId "+blogTypeId+" level "+level+" teamId "+teamId+" immediateParentBlogId "+immediateParentBlogId);
	   final StringBuffer queryBuffer = new StringBuffer();
	   queryBuffer.append("select b.backlog_id ");
	   queryBuffer.append(" from backlog b ");
	   queryBuffer.append("join backlog_rank_to_level r ");
	   queryBuffer.append("on r.backlog_fk = b.id ");
	   queryBuffer.append("where b.project_fk = :projectId and r.level = :level  and b.immediate_parent_blog_fk = :immediateParentBlogId ");
	   queryBuffer.append("and b.delete_flag <> :deleteFlag ");
	   queryBuffer.append("and r.rank =");
	   queryBuffer.append("(select max(r.rank) from backlog_rank_to_level r join backlog b on b.id = r.backlog_fk  ");
	   queryBuffer.append("where b.project_fk = :projectId and r.level = :level  and b.immediate_parent_blog_fk = :immediateParentBlogId and b.backlog_type_fk = :blogTypeId ) ");
	   // teamId is bound whenever the level name contains "Team", so callers at team levels must
	   // pass a teamId.
	   if(level.indexOf("Team") != -1)                              //used only for team levels
		   queryBuffer.append(" and b.team_fk= :teamId");
	
	   final Query query = session.createSQLQuery(queryBuffer.toString());
	   query.setParameter("projectId", projectId);
	   query.setParameter("immediateParentBlogId", immediateParentBlogId);
	   query.setParameter("blogTypeId", blogTypeId);
	   query.setParameter("level", level);
	   query.setParameter("deleteFlag", "Y");
	   if(level.indexOf("Team") != -1)                              //used only for team levels
		   query.setParameter("teamId", teamId);
	   
	   return query.uniqueResult();
   }

   /**
    * Builds the native query with filter and sort clauses, optionally closes it as a derived table
    * named backlogs, and binds its parameters.
    */
   public static Query getQuery(Session session, StringBuffer queryBuffer, ALMQueryVO queryVO, boolean isCountQuery, boolean isAppendAsBLOG)
   {
      LOGGER.debug("sortBy 2: "+ queryVO .getSortBy());

      // populate the sort by column to type map.
		BacklogServiceBeanImpl backlogServiceImpl = new BacklogServiceBeanImpl();
		// The column-to-type map is set on queryVO before clauses are appended, so filters can be
		// typed by column.
		Map columnToType = BacklogServiceBeanImpl.BLOG_DB_COL_ALIAS_TO_TYPE_MAP;
		LOGGER.debug("columnToType"+columnToType);
		queryVO.setColumnToTypeMap(columnToType);
      
      appendFilterAndSortClauses(queryBuffer, queryVO, isCountQuery);

      LOGGER.debug("formed query: " + queryBuffer);
      // The closing parenthesis and alias go after the filter and sort clauses, so those clauses
      // end up inside the wrapped subquery.
      if (isAppendAsBLOG)
         queryBuffer.append(" ) AS backlogs");
      Query query = session.createSQLQuery(queryBuffer.toString());
      // An empty map is created so the putAll calls below always have a target.
      if (queryVO.getFilterMap() == null)
    	  queryVO.setFilterMap(new HashMap());

      LOGGER.debug("queryVO.getFilterMap() " + queryVO.getFilterMap().size());
      
      // The story and feature filters are merged into the main filter map only after the SQL text
      // is built. Their values are then bound together with the generic filters.
      if(queryVO.getBacklogStoryFilterMap() != null  && !queryVO.getBacklogStoryFilterMap().isEmpty())
		 queryVO.getFilterMap().putAll(queryVO.getBacklogStoryFilterMap());
      if(queryVO.getBacklogFeatureFilterMap() != null  && !queryVO.getBacklogFeatureFilterMap().isEmpty())
		 queryVO.getFilterMap().putAll(queryVO.getBacklogFeatureFilterMap());
      LOGGER.debug("queryVO.getFilterMap() " + queryVO.getFilterMap().size());
      LOGGER.debug("queryVO.getFilterMap() " + queryVO.getFilterMap());
      
      setQueryParametersORFilters(session, query, queryVO, isCountQuery, queryVO.getIsForBacklogsTree());
      // These names fill the :featureName and :storyName placeholders written by
      // appendFilterAndSortClauses. Each is bound only when its map is non-empty, which is the
      // same condition under which the placeholder was appended.
      if(queryVO.getBacklogFeatureFilterMap() != null  && !queryVO.getBacklogFeatureFilterMap().isEmpty())
     	 query.setParameter("featureName","Feature");
      if(queryVO.getBacklogStoryFilterMap() != null  && !queryVO.getBacklogStoryFilterMap().isEmpty())
     	 query.setParameter("storyName","Story");
      return query;
   }
   /**
    * Each filter map becomes one parenthesised segment, and segments are joined with "or". For
    * example, two maps A and B give " and ( ( A ) or ( B ) )". A null queryVO appends nothing.
    */
   public static void appendFilterAndSortClauses(StringBuffer queryBuffer, ALMQueryVO queryVO, boolean isCountQuery)
   {
	   if (queryVO != null)
	   {
		   ArrayList filterMapsList = new ArrayList();

		   // A non-empty single filter map takes precedence over the list of filter maps.
		   if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty())
		   {
			   filterMapsList.add(queryVO.getFilterMap());
		   }
		   else
			   filterMapsList = (ArrayList)queryVO.getFilterMapsList();
		   
		   // Generic filters are skipped whenever a feature or story map is non-null, even if that
		   // map is empty.
		   if(filterMapsList != null && queryVO.getBacklogFeatureFilterMap() == null && queryVO.getBacklogStoryFilterMap() == null)
		   {
			   Iterator itr = filterMapsList.iterator();
			   int filterSegmentNo = 0;
			   boolean isSegmentAppended = false;
			   while(itr.hasNext())
			   {
				   Map filterBy = (Map)itr.next();
				   if(filterBy != null && !filterBy.isEmpty())
				   {
					   // Empty maps emit no brackets, but they still advance filterSegmentNo. The
					   // first non-empty map opens the outer bracket, which is closed after the
					   // loop.
					   if(!isSegmentAppended)
						   queryBuffer.append(" and ( (");
					   else
						   queryBuffer.append(" or (");
				   }
				   appendFilterByClause(queryBuffer, filterBy, masterCustomReverseMap, filterSegmentNo,queryVO.getIsForBacklogsTree());
				   filterSegmentNo++;

				   if(filterBy != null && !filterBy.isEmpty())
				   {
					   queryBuffer.append(" )");
					   isSegmentAppended = true;
				   }
			   }
			   if(isSegmentAppended)
				   queryBuffer.append(" )");
			   
		   }
		   LOGGER.debug("queryBuffer######@"+queryBuffer);
		   boolean flagForFilterFeature = false;
 		   ArrayList filterFeatureMapsList = new ArrayList();

		   if(queryVO.getBacklogFeatureFilterMap() != null  && !queryVO.getBacklogFeatureFilterMap().isEmpty())
		   {
			   filterFeatureMapsList.add(queryVO.getBacklogFeatureFilterMap());
		   }
		   if(filterFeatureMapsList != null && !filterFeatureMapsList.isEmpty())
		   {
			   Iterator itr = filterFeatureMapsList.iterator();
			   int filterSegmentNo = 0;
			   while(itr.hasNext())
			   {
				   Map filterBy = (Map)itr.next();

				   if(filterBy != null && !filterBy.isEmpty())
				   {
					   // Opens three brackets, one of which stays open so story filters can be
					   // OR-ed into the same group. It is closed by the " )" appended when
					   // flagForFilterFeature is set.
					   if(filterSegmentNo == 0)
						   queryBuffer.append(" and ( ( (");
					   else
						   queryBuffer.append(" or (");
				   }
				   appendFilterByClause(queryBuffer, filterBy, masterCustomReverseMap, filterSegmentNo,false);
				   filterSegmentNo++;

				   if(filterBy != null && !filterBy.isEmpty())
				   {
					   if(filterSegmentNo == filterFeatureMapsList.size())
						   queryBuffer.append(" and blog.backlog_Type_fk = (select id from backlog_type where name =:featureName  and project_fk = 1) ) )");
					   else
						   queryBuffer.append(" and blog.backlog_Type_fk = (select id from backlog_type where name =:featureName  and project_fk = 1) )");
				   }
				   flagForFilterFeature = true;
			   }
			   
		   }
		   ArrayList filterStoryMapsList = new ArrayList();

		   if(queryVO.getBacklogStoryFilterMap() != null  && !queryVO.getBacklogStoryFilterMap().isEmpty())
		   {
			   filterStoryMapsList.add(queryVO.getBacklogStoryFilterMap());
		   }
		   if(filterStoryMapsList != null && !filterStoryMapsList.isEmpty())
		   {
			   Iterator itr = filterStoryMapsList.iterator();
			   int filterSegmentNo = 0;
			   while(itr.hasNext())

			   {
				   Map filterBy = (Map)itr.next();
				   if(filterBy != null && !filterBy.isEmpty())
				   {
					   if(filterSegmentNo == 0)
					   {
						   // After a feature segment, story filters join with "or" inside the
						   // group still open from the feature segment. Otherwise they start a new
						   // "and" group.
						   if(flagForFilterFeature)
							   queryBuffer.append(" or ((");
						   else
							   queryBuffer.append(" and ((");
					   }
					   else
						   queryBuffer.append(" or (");
				   }
				   appendFilterByClause(queryBuffer, filterBy, masterCustomReverseMap, filterSegmentNo,false);
				   filterSegmentNo++;
				   if(filterBy != null && !filterBy.isEmpty())
				   {
					   if(filterSegmentNo == filterStoryMapsList.size())
						   queryBuffer.append(" and blog.backlog_Type_fk = (select id from backlog_type where name =:storyName  and project_fk = :projectId) ) )");
					   else
						   queryBuffer.append(" and blog.backlog_Type_fk = (select id from backlog_type where name =:storyName  and project_fk = :projectId) )");
				   }
			   }
			   
		   }
		   if(flagForFilterFeature)
			   queryBuffer.append(" )");
		   // Count queries get no ORDER BY clause.
		   if (!isCountQuery)
		   {
			   String sortBy = queryVO.getSortBy();
			   LOGGER.debug("sortBy 3: " + sortBy);
			   appendSortByClause(queryBuffer, sortBy);
		   }
	   }
   }

	//build filter by clause from map
	public static StringBuffer appendFilterByClause(StringBuffer queryBuffer, Map filterBy, Map customfieldMap, int filterSegmentNo,boolean istreeQuery) {
		BacklogServiceBeanImpl backlogService = new BacklogServiceBeanImpl();
		Map columnToTypeMap = backlogService.BLOG_DB_COL_ALIAS_TO_TYPE_MAP;
		if (filterBy != null && !filterBy.isEmpty()) {
			LOGGER.debug("IN appendFilterByClause " + filterBy);
			Iterator itr = filterBy.keySet().iterator();
			String filterByProperty = null;
			String filterType = null;
			Map innerMap = null;
			String[] filterValueArr = null;
			String segmentORPrefix = "ExtOr_" + filterSegmentNo;
			String aliasName = null;
			String paramName = null;
			boolean isFirstCondition = true;
			while (itr.hasNext()) {
				filterByProperty = (String) itr.next();
				aliasName = filterByProperty.substring(0, filterByProperty.indexOf("__") != -1?filterByProperty.indexOf("__"):filterByProperty.length());
				paramName = filterByProperty;
				innerMap = (Map) filterBy.get(filterByProperty);
				filterType = (String)innerMap.get("type");
				LOGGER.debug("IN appendFilterByClause filterByProperty " + filterByProperty);
				LOGGER.debug("IN appendFilterByClause filterType"+filterType);
				LOGGER.debug("ALIAS NAME :"+aliasName+"PARAM NAME :"+paramName);
				//Handle list filter
				if ("list".equals(filterType)) {
					LOGGER.debug(" type list");
					LOGGER.debug("filterValueArr"+innerMap.get("value"));
					filterValueArr = (String[]) innerMap.get("value");
					//get filter comparison
					String filterComparison = (innerMap.get("comparison") != null ?(String)innerMap.get("comparison"):null);
					LOGGER.debug("IN appendFilterByClause filterComparison"+filterComparison);
					int length = filterValueArr.length;
					for(int i = 0; i < length; i++)
					{
						LOGGER.debug(" filterValueArr["+i+"] = "+filterValueArr[i]);
						// append and if not first group
						if(i == 0){
							if(!isFirstCondition){
								queryBuffer.append(" and ");
							}
							queryBuffer.append(" ( ");
						}
						if(!(innerMap.get("multi") != null)){
							if(filterValueArr[i].equals("isNull")){
								if("ne".equalsIgnoreCase(filterComparison)){
									queryBuffer.append(aliasName+" is not null"); 
								}else{
									queryBuffer.append(aliasName+" is null"); 
								}
							}else if("ne".equalsIgnoreCase(filterComparison)){ 
								queryBuffer.append("("+aliasName+" <> '"+filterValueArr[i].replace("'", "''")+"' OR "+aliasName+" IS NULL)");
							}else{
								queryBuffer.append(aliasName+" = '"+filterValueArr[i].replace("'", "''")+"'");
							}
						}else{
							if(filterValueArr[i].equals("isNull")){
								if("ne".equalsIgnoreCase(filterComparison)){
									queryBuffer.append(aliasName+" is not null");
								}else{
									queryBuffer.append(aliasName+" is null");
								}
							}else if("ne".equalsIgnoreCase(filterComparison)){			
								queryBuffer.append("','||"+aliasName+"||',' not like '%,"+filterValueArr[i].replace("'", "''")+",%'"); 
							}else{
								queryBuffer.append("','||"+aliasName+"||',' like '%,"+filterValueArr[i].replace("'", "''")+",%'"); 
							}
						}
						if(i!=length - 1){
							if("ne".equalsIgnoreCase(filterComparison)){ 
								queryBuffer.append(" and ");
							}
							else{
								queryBuffer.append(" or ");
							}
						}
						if (i == length - 1) {
							queryBuffer.append(" ) ");
						}
					}
					isFirstCondition = false;
				}else if ("date".equals(filterType)) {
					LOGGER.debug(" type DATE");
					String filterComparison = (String)innerMap.get("comparison");
					String filterValue = null;
					if("eq".equalsIgnoreCase(filterComparison)){
						LOGGER.debug("innerMap.get(com.tcs.stest.alm.util.Constants.EXT_FILTER_VALUE_KEY) : " + innerMap.get("value"));
						filterValueArr = (String[])innerMap.get("value");
					}else if("between".equalsIgnoreCase(filterComparison)){
						filterValueArr = (String[])innerMap.get("value");
					}else{
						filterValue = (String)innerMap.get("value");
					}
					String operator = " = ";
					if("lt".equalsIgnoreCase(filterComparison)){
						operator = " < ";
					}else if("gt".equalsIgnoreCase(filterComparison)){
						operator = " > ";
					}
					if(customfieldMap.containsKey(aliasName))
					{
						if ("between".equalsIgnoreCase(filterComparison)||"eq".equalsIgnoreCase(filterComparison)) {
							if (filterValueArr == null) {
								continue;
							}
							// append and if not first group
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							String afterTime = filterValueArr[0];
							String beforeTime = filterValueArr[1];
							queryBuffer.append(" (");
							queryBuffer.append(" to_date(").append(aliasName).append(",:dateFormat)").append(" >= ").append("  to_date('"+String.valueOf(afterTime).replace("'", "''")+"',:dateFormat)");
							queryBuffer.append(" and ");
							queryBuffer.append(" to_date(").append(aliasName).append(",:dateFormat)").append(" <= ").append("  to_date('"+String.valueOf(beforeTime).replace("'", "''")+"',:dateFormat)");
							queryBuffer.append(") ");
						}else{
							// append and if not first group
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							queryBuffer.append("  to_date(").append(aliasName).append(",:dateFormat)").append(operator).append("  to_date('"+String.valueOf(filterValue).replace("'", "''")+"',:dateFormat)");
						}
						LOGGER.debug("Key had date filter");
					}
					else if("eq".equalsIgnoreCase(filterComparison)){
						if(filterValueArr == null){
							continue;
						}
						String  startTime = filterValueArr[0];
						String endTime = filterValueArr[1];
						// append and if not first group
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						queryBuffer.append(" (").append(filterByProperty).append(" >= ").append("to_timestamp('" + String.valueOf(startTime).replace("'", "''") + "',:dateFormat)");
						queryBuffer.append(" and ").append(filterByProperty).append(" <= ").append("to_timestamp('" + String.valueOf(endTime).replace("'", "''") + "',:dateFormat)");
						queryBuffer.append(")");
					}else if("between".equalsIgnoreCase(filterComparison)){
						if(filterValueArr == null){
							continue;
						}
						// append and if not first group
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						String afterTime = filterValueArr[0];
						String beforeTime = filterValueArr[1];
						queryBuffer.append(" (");
						queryBuffer.append(aliasName).append(" >= ").append("to_timestamp('" + String.valueOf(afterTime).replace("'", "''") + "',:dateFormat)");
						queryBuffer.append(" and ");
						queryBuffer.append(aliasName).append(" <= ").append("to_timestamp('" + String.valueOf(beforeTime).replace("'", "''") + "',:dateFormat)");
						queryBuffer.append(") ");
					}else{
						LOGGER.debug("aliasName : " + aliasName + " filterValue : " + filterValue);
						// append and if not first group
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						queryBuffer.append(aliasName).append(operator).append("to_date('" + String.valueOf(filterValue).replace("'", "''") + "',:dateFormat)");
					}
					isFirstCondition = false;
				}else if ("numeric".equals(filterType)) {
				LOGGER.debug(" type NUMERIC");
					String filterComparison = (String)innerMap.get("comparison");
					String filterValue = null;
					if("between".equalsIgnoreCase(filterComparison)){
					   filterValueArr = (String[])innerMap.get("value");
					}else{
					   filterValue = (String)innerMap.get("value");
					}
					String operator = " = ";
					if("lt".equalsIgnoreCase(filterComparison)){
						operator = " < ";
					}else if("gt".equalsIgnoreCase(filterComparison)){
						operator = " > ";
					}else if("le".equalsIgnoreCase(filterComparison)){
						operator = " <= ";
					}else if("ge".equalsIgnoreCase(filterComparison)){
						operator = " >= ";
					}else if("ne".equalsIgnoreCase(filterComparison)){
						operator = " != ";
					}
				if("between".equalsIgnoreCase(filterComparison)){
					if(filterValueArr == null){
						continue;
					}
					// append and if not first group
					if(!isFirstCondition){
						queryBuffer.append(" and ");
					}
					String afterVal = filterValueArr[0];
					String beforeVal = filterValueArr[1];
					queryBuffer.append(" CASE WHEN NULLIF( ").append(filterByProperty).append(" , 'EMPTY') IS NOT NULL THEN (NULLIF(CAST ( ").append(filterByProperty).append("  AS decimal) , -1) >= CAST ( ").append("'" + String.valueOf(afterVal).replace("'", "''") + "'");
					queryBuffer.append(" AS decimal) and NULLIF(CAST ( ").append(filterByProperty).append(" AS decimal) , -1) <= CAST (").append("'" + String.valueOf(beforeVal).replace("'", "''") + "'").append(" AS decimal) ) END");
				}else if("isnull".equalsIgnoreCase(filterComparison)){
					// append and if not first group
					if (!isFirstCondition) {
						queryBuffer.append(" and ");
					}
					queryBuffer.append(filterByProperty).append(" is null ");
				}else{
					// append and if not first group
					if (!isFirstCondition) {
						queryBuffer.append(" and ");
					}
					LOGGER.debug(" filterValue here " + filterValue);
					LOGGER.debug(" filterByProperty here  " + filterByProperty);
					queryBuffer.append("coalesce(").append(filterByProperty).append(", '0')").append(operator).append("'").append(String.valueOf(filterValue).replace("'", "''")).append("'");
				}
				isFirstCondition = false;
			}else {
				String queryParamName = segmentORPrefix + paramName;
				LOGGER.debug("queryParamName : " + queryParamName);
				String filterValue = (String)innerMap.get("value");
				String comparison = (String)innerMap.get("comparison");
				//append null for other
				if(!istreeQuery && (filterValue == null || "".equals(filterValue))){
					if(comparison != null && comparison.equals("eq")){
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						if(columnToTypeMap != null){
							if (columnToTypeMap.get(aliasName) != null && !columnToTypeMap.get(aliasName).toString().equals("")) {
								LOGGER.debug(" columnToTypeMap.get(filterByProperty s" + columnToTypeMap.get(filterByProperty));
								if (columnToTypeMap.get(aliasName).toString().equals("long")) {
									queryBuffer.append(aliasName + " is null");
								}
							} else {
								queryBuffer.append(" lower(" + aliasName + ") is null");
							}
						}else{
							queryBuffer.append(" lower(" + aliasName + ") is null");
						}
						isFirstCondition = false;
					}
				}else{
					if (!isFirstCondition) {
						queryBuffer.append(" and ");
					}
					if(columnToTypeMap != null){
						if(columnToTypeMap.get(aliasName) != null && !columnToTypeMap.get(aliasName).toString().equals("")){
							LOGGER.debug(" columnToTypeMap.get(filterByProperty s"+columnToTypeMap.get(filterByProperty));
							if(columnToTypeMap.get(aliasName).toString().equals("long")){
								LOGGER.debug("queryParamName enter here ");
								queryBuffer.append(aliasName + "= :").append(queryParamName);
								LOGGER.debug("queryParamName enter here "+queryBuffer.toString());
							}
						}else{
							queryBuffer.append(" lower(" + aliasName + ") like lower(:").append(queryParamName).append(") ");
						} 
					}else{
						queryBuffer.append(" lower(" + aliasName + ") like lower(:").append(queryParamName).append(") ");
					}
					isFirstCondition = false;
				}
			}
		}
	}
		return queryBuffer;
	}

	//append order by clause for sort operation based on the received "sortBy" string
	public static void appendSortByClause(StringBuffer queryBuffer, String sortBy) {
		if (sortBy != null && !"".equals(sortBy)) {
			queryBuffer.append(" order by " + sortBy);
		} else{
			queryBuffer.append(" order by rank asc");
		}
		LOGGER.debug(" queryBuffer_my"+queryBuffer);
	}

	//sets filter conditions and page conditions to query
	public static void setQueryParametersORFilters(Session session, Query query, ALMQueryVO queryVO, boolean isCountQuery, boolean istreeQuery) {
		if (queryVO != null) {
			int startIndex;
			Long parentBlogPk = queryVO.getParentBlogPk();
			//Get filterBy maps from queryVO
			ArrayList<Map> filterMapsList = new ArrayList<Map>(); 
			
			Map columnToTypeMap = queryVO.getColumnToTypeMap();
			if (!( queryVO.getFilterMap() == null || queryVO.getFilterMap().isEmpty())) {
				filterMapsList.add(queryVO.getFilterMap());
			} else {
				filterMapsList = queryVO.getFilterMapsList();
			}
			if(filterMapsList != null){
				Iterator<Map> itrMapsList = filterMapsList.iterator();
				LOGGER.debug("setting query params; filterMapsList Size:" + filterMapsList.size());
				Map filterMap = null;
				int filterSegmentNo = 0;
				while (itrMapsList.hasNext()) {
					filterMap = itrMapsList.next();
					String segmentORPrefix = "ExtOr_" + filterSegmentNo;
					LOGGER.debug("setting query params; segmentORPrefix: " + segmentORPrefix);
					if (!(filterMap == null || filterMap.isEmpty())) {
						Iterator itr = filterMap.keySet().iterator();
						String filterByProperty = null;
						Map innerMap = null;
						String filterType = null;
						String[] filterValueArr = null;
						String filterValueStr = null;
						
						while (itr.hasNext()) {
							filterByProperty = (String) itr.next();
							innerMap = (Map) filterMap.get(filterByProperty);
							filterType = (String)innerMap.get("type");
							LOGGER.debug("FILTER BY PROPERTY: " + filterByProperty);
							LOGGER.debug(query.getQueryString());
							// ignoring list filter
							if ("list".equals(filterType)) {
								continue;
							}else if ("date".equals(filterType)) {
								// timestamp fields use the SQL timestamp format, other dates the application date format
								if (BacklogServiceBeanImpl.filterTimestampFields.contains(filterByProperty)) {
									String dateOrTimeFormat = DateTimeUtilities.SQL_TIMESTAMP_FORMAT;
									LOGGER.debug(" dateOrTimeFormat : " + dateOrTimeFormat);
									query.setParameter("dateFormat", dateOrTimeFormat);	
								}else{
									query.setParameter("dateFormat", ALMApplicationProperties.DATE_FORMAT);
									LOGGER.debug("dateFormat : " + ALMApplicationProperties.DATE_FORMAT);	
								}
							}else if ("numeric".equals(filterType)) {
								// numeric filters are written inline and bind no parameters
							}else{
								filterValueStr = (String)innerMap.get("value");
								String filterParamName = segmentORPrefix + filterByProperty.trim();
								if (!istreeQuery && (filterValueStr == null || "".equals(filterValueStr))) {
									continue;
								}
								String comparison = (String)innerMap.get("comparison");
								//adding parameter based on type long or string	
								if("eq".equals(comparison))
								{
									LOGGER.debug(" columnToTypeMap.get(filterByProperty)"+columnToTypeMap.get(filterByProperty));
									//if generated/long/id
									if(filterValueStr != null && columnToTypeMap.get(filterByProperty) != null && columnToTypeMap.get(filterByProperty).toString().equals("long"))
									{
										query.setParameter(filterParamName,new Long(filterValueStr.toString().trim()));
									}
									else
									{
										query.setParameter(filterParamName,filterValueStr);									
									}
									
								}
								else if("starts".equals(comparison))
								{
									if(filterValueStr != null && columnToTypeMap.get(filterByProperty) != null && columnToTypeMap.get(filterByProperty).toString().equals("long"))
									{
										query.setParameter(filterParamName,new Long(filterValueStr.toString().trim()));
									}
									else
									{
										query.setParameter(filterParamName,filterValueStr+"%");
									}
								}
								else if("ends".equals(comparison))
								{
									if(columnToTypeMap != null && columnToTypeMap.get(filterByProperty) != null && columnToTypeMap.get(filterByProperty).toString().equals("long"))
									{
										query.setParameter(filterParamName,new Long(filterValueStr.toString().trim()));
									}
									else
									{
										query.setParameter(filterParamName,"%"+filterValueStr);
									}
									
								}
								else
								{
									if(columnToTypeMap != null)
									{
										if(columnToTypeMap.get(filterByProperty) != null && !columnToTypeMap.get(filterByProperty).toString().equals(""))
										{
											LOGGER.debug(" columnToTypeMap.get(filterByProperty s"+columnToTypeMap.get(filterByProperty));
											if(filterValueStr != null && columnToTypeMap.get(filterByProperty).toString().equals("long"))
											{
												query.setParameter(filterParamName,new Long(filterValueStr.toString().trim()));
											}
										}
										else
										{
											query.setParameter(filterParamName,"%"+filterValueStr+"%");
										}
									}
									else
									{
										query.setParameter(filterParamName,"%"+filterValueStr+"%");
									}
								}							
							}
						}
					}
					filterSegmentNo++;
				}
			}
			if (!isCountQuery && queryVO!=null && !queryVO.getIsExport() && ! queryVO.getIsTestAccTestLinkage() && !queryVO.isSkipPagination()) {
				/* paging is applied here; it is skipped for count and
				 export queries to get the full data sets */
				if (queryVO.getStartIndex() != null){
					LOGGER.debug("queryVO.getStartIndex()"+queryVO.getStartIndex());
					startIndex = queryVO.getStartIndex().intValue();
					LOGGER.debug("startIndex " + startIndex);
					query.setFirstResult(startIndex);
				}
				LOGGER.debug("pageSize " + queryVO.getPageSize());
				if (queryVO.getPageSize()!= null){
					int pageSize = queryVO.getPageSize().intValue();
					query.setMaxResults(pageSize);
				}
				LOGGER.debug("queryVO.getStartIndex()"+queryVO.getStartIndex());
				startIndex  =(queryVO.getStartIndex() != null) ? queryVO.getStartIndex().intValue() : 0;
				Boolean isBacklogReorder = (queryVO.getIsBacklogReorder() != null) ? queryVO.getIsBacklogReorder().booleanValue() : false;
				boolean isForBacklogsTree  = queryVO.getIsForBacklogsTree();
				boolean isFromBreakdown = (parentBlogPk != null);
				LOGGER.debug("isFromBreakdown"+isFromBreakdown);
				LOGGER.debug("isBacklogReorder"+isBacklogReorder);
				LOGGER.debug("isForBacklogsTree"+isForBacklogsTree);
				if(isBacklogReorder || isForBacklogsTree || isFromBreakdown)
				{
					query.setFirstResult(startIndex);
				}
				else
				{
					int pageSize = (queryVO.getPageSize() != null) ? queryVO.getPageSize().intValue() : 15 ;
					query.setMaxResults(pageSize);
					query.setFirstResult(startIndex);
					LOGGER.debug("startIndex " + startIndex + " pageSize " + pageSize);
				}
				query.setFirstResult(startIndex);
			}
			LOGGER.debug("final query " + query);
		}
	}

	//returns id, backlog id, team and release of the non-deleted child backlogs of a backlog
	public static List findAllChildBacklogs(Session session, Long backlogPK) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select blog.id,blog.backlog_id,blog.team_fk,blog.release_fk from backlog blog where blog.parent_blog_fk =:parentBlogPk and blog.delete_flag <> :yesFlag ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("parentBlogPk", backlogPK);
		query.setParameter("yesFlag", "Y");
		return query.list();
	}
	
	//returns the non-deleted child backlog entities of a backlog
	public static List getAllChildBacklogs(Session session, Long backlogPK) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("from com.tcs.stest.alm.entity.backlog.Backlog blog where blog.parentBacklog.id =:parentBlogPk and blog.deleteFlag = 'N' ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("parentBlogPk", backlogPK);
		return query.list();
	}
	
	//returns backlog Backlog-Defect/StoryMappings
	public static BlogToBlogMapping getBlogToBlogMapping(Session session, String fromBacklogId, String toDefectStoryId, Long projectId, Long mappingTypePk) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select blog from com.tcs.stest.alm.entity.backlog.BlogToBlogMapping blog where blog.fromBacklog.backlogId = :fromBacklogId ");
		queryBuffer.append("and  blog.toBacklog.backlogId = :toDefectStoryId and blog.fromBacklog.project.id = :projectId and ");
		queryBuffer.append("blog.toBacklog.project.id = :projectId and blog.mappingType.id = :mappingTypePk ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("toDefectStoryId", toDefectStoryId);
		query.setParameter("fromBacklogId", fromBacklogId);
		query.setParameter("projectId", projectId);
		query.setParameter("mappingTypePk", mappingTypePk);
		return (BlogToBlogMapping) query.uniqueResult();
	}

	/**
	 * @param session
	 * @param parentBacklogPk
	 */
	public static void tagChildBacklogsToParentBacklogRelease(Session session, final Long parentBacklogPk,
			final Long releaseId) {
		GenericVO commonVO = new GenericVO();
		LOGGER.debug("tagChildBacklogsToParentBacklogRelease");

		commonVO.setLong1(releaseId);
		commonVO.setLong2(parentBacklogPk);
		commonVO.setString1("Y");

		session.doWork(new CustomWork(commonVO) {
			@Override
			public void execute(Connection connection) throws SQLException {
				PreparedStatement prepStatement = null;
				try {
					StringBuffer queryBuffer = new StringBuffer();
					queryBuffer.append("update backlog set release_fk = ? ");
					// Only children without a release are tagged, so children already assigned
					// elsewhere keep their release.
					queryBuffer.append("where parent_blog_fk = ? and release_fk is null ");
					queryBuffer.append("and delete_flag <> ? ");
					prepStatement = connection.prepareStatement(queryBuffer.toString());

					// setLong unboxes, so a null releaseId or parentBacklogPk throws
					// NullPointerException here.
					prepStatement.setLong(1, getGenericVO().getLong1());
					prepStatement.setLong(2, getGenericVO().getLong2());
					prepStatement.setString(3, getGenericVO().getString1());

					int rowCount = prepStatement.executeUpdate();
					LOGGER.debug("blogs updated : " + rowCount);
				} finally {
					if (prepStatement != null) {
						prepStatement.close();
					}
				}
			}
		});
	}

	/**
	 * @param session
	 * @param backlogPK
	 * @return
	 * @throws HibernateException
	 */
	public static List findChildBacklogsNotTaggedToAnyRelease(Session session, Long backlogPK)
			throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select blog.id as blogId, blog.backlog_type_fk as blogTypeId, ");
		queryBuffer.append("team.id as teamId, team.is_project_team as isProjectTeam ");
		queryBuffer.append("from backlog blog ");
		queryBuffer.append("join team on team.id = blog.team_fk ");
		// release_fk is unqualified; it resolves to backlog as long as team has no such column.
		queryBuffer.append("where blog.parent_blog_fk =:parentBlogPk and release_fk is null ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("parentBlogPk", backlogPK);
		return query.list();

	}

	/**
	 * @param parentBacklogPK
	 * @return
	 * @throws HibernateException
	 */
	public static Integer getChildBacklogsCount(Session session, Long parentBacklogPK) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(
				"select count(DISTINCT blog.backlog_id) from backlog blog where parent_blog_fk =:parentBlogPk ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("parentBlogPk", parentBacklogPK);

		// count returns a single row, so uniqueResult is non-null; toString avoids depending on
		// the driver's numeric type, e.g. BigInteger 5 becomes Integer 5.
		return new Integer(query.uniqueResult().toString());
	}

	/**
	 * @param session
	 * @param dependencyId
	 * @return
	 * @throws HibernateException
	 */
	public static Integer getAllNonBaselinedBacklogForDependency(Session session, Long dependencyId)
			throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();

		LOGGER.debug("dependencyId " + dependencyId);

		queryBuffer.append("SELECT ");
		queryBuffer.append("count (DISTINCT blog.id) from backlog blog  ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = blog.status_fk ");
		queryBuffer.append("WHERE blog.id in "
				+ "(select backlog_fk from dependency_to_linked_backlog where dependency_fk = :dependencyId AND statusDV.state_type <> :baseLine OR statusDV.state_type IS NULL  AND blog.delete_flag <> :yesFlag  )  ");
		queryBuffer.append("OR blog.parent_blog_fk IN (select backlog_fk from dependency_to_linked_backlog d2lb JOIN backlog b ON b.id = d2lb.backlog_fk WHERE backlog_type_fk = (select id from backlog_type where name = 'Feature' ) AND dependency_fk = :dependencyId  AND statusDV.state_type <> :baseLine OR statusDV.state_type IS NULL  AND blog.delete_flag <> :yesFlag )  ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("yesFlag", "Y");
		query.setParameter("baseLine", "B");
		query.setParameter("dependencyId", dependencyId);

		return new Integer(query.uniqueResult().toString());

	}

	/**
	 * @param session
	 * @param backlogId
	 * @param teamId
	 * @param projectTeamId
	 * @param isDefectStory
	 * @return
	 * @throws HibernateException
	 */
	public static Integer findAllArtifacts(Session session, Long backlogId, Long teamId, Long projectTeamId,
			String isDefectStory) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("select count(DISTINCT blog.id) from backlog blog where blog.id in ");
		// A defect story counts backlogs mapped to it (from side); any other value counts backlogs
		// it maps to (to side). Throws NullPointerException if isDefectStory is null.
		if (isDefectStory.equals("true")) {
			queryBuffer.append(
					"(select blogToblogMap.from_backlog_fk from blog_to_blog_mapping blogToblogMap where  blogToblogMap.to_backlog_fk =:backlogId)");
		} else {
			queryBuffer.append(
					"(select blogToblogMap.to_backlog_fk from blog_to_blog_mapping blogToblogMap where  blogToblogMap.from_backlog_fk =:backlogId)");
		}

		// Team filter: both ids match either team; only teamId matches that team; with teamId null
		// no team filter is applied even if projectTeamId is set.
		if (teamId != null && projectTeamId != null) {
			queryBuffer.append(" and (blog.team_fk =:teamId or blog.team_fk =:projectTeamId)");
		} else if (teamId != null && projectTeamId == null) {
			queryBuffer.append(" and blog.team_fk =:teamId ");
		}
		queryBuffer.append(" and blog.delete_flag <> :yesFlag");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("backlogId", backlogId);

		// Parameter binding mirrors the branches above exactly; binding a name absent from the SQL
		// would fail.
		if (teamId != null && projectTeamId != null) {
			query.setParameter("teamId", teamId);
			query.setParameter("projectTeamId", projectTeamId);
		} else if (teamId != null && projectTeamId == null) {
			query.setParameter("teamId", teamId);
		}

		query.setParameter("yesFlag", "Y");

		return new Integer(query.uniqueResult().toString());

	}

	/**
	 * @param releaseId
	 * @param sprintId
	 * @return
	 * @throws HibernateException Counts the backlog items which are not baselined.
	 *                            Method is used to find whether any non baselined
	 *                            backlog items are under the release/sprint or not.
	 */
	public static Integer getCountOfNonBaselinedBacklogForRelease(Session session, Long releaseId, Long sprintId)
			throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();

		LOGGER.debug("releaseId " + releaseId);
		LOGGER.debug("sprintId " + sprintId);

		queryBuffer.append("SELECT ");
		queryBuffer.append("count(DISTINCT backlog.id) ");
		queryBuffer.append("FROM backlog backlog ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = backlog.status_fk ");
		queryBuffer.append("WHERE backlog.delete_flag <> :yesFlag ");
		// Release wins when both ids are given; if both are null the sprint clause is built but
		// :sprintId is never bound, so the query fails.
		if (releaseId != null) {
			queryBuffer.append("AND backlog.release_fk = :releaseId ");
		} else {
			queryBuffer.append("AND backlog.sprint_fk = :sprintId ");
		}
		// A NULL state type counts as not baselined, since <> alone would exclude NULL rows.
		queryBuffer.append("AND (statusDV.state_type <> :baseLine OR statusDV.state_type IS NULL) ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("yesFlag", "Y");
		query.setParameter("baseLine", "B");
		if (releaseId != null) {
			query.setParameter("releaseId", releaseId);
		} else if (sprintId != null) {
			query.setParameter("sprintId", sprintId);
		}
		return new Integer(query.uniqueResult().toString());

	}

	/**
	 * @param session
	 * @param backlogTypePK
	 * @param projectId
	 * @param blogTypeName
	 * @return
	 * @throws HibernateException
	 */
	public static Integer getBacklogsCountUnderBacklogType(Session session, Long backlogTypePK, Long projectId,
			String blogTypeName) throws HibernateException {

		LOGGER.debug("factory blogType.getId() " + backlogTypePK);
		LOGGER.debug("factory projectId " + projectId);

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(
				"select count(DISTINCT blog.backlog_id) from backlog blog where backlog_type_fk =:backlogTypePK ");
		queryBuffer.append("and delete_flag <>:yesFlag ");
		// Features are counted across all projects; other types only within projectId. A null
		// blogTypeName throws NullPointerException.
		if (!blogTypeName.equalsIgnoreCase("Feature")) {
			queryBuffer.append(" and project_fk =:projectId ");
		}

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("backlogTypePK", backlogTypePK);

		query.setParameter("yesFlag", "Y");
		// Must mirror the condition above that adds :projectId to the SQL.
		if (!blogTypeName.equalsIgnoreCase("Feature")) {
			query.setParameter("projectId", projectId);
		}

		return new Integer(query.uniqueResult().toString());

	}

	/**
	 * @param session
	 * @param boardParamsVO (see {@link BoardParamsVO})
	 * @param isCountQuery
	 * @return
	 * @throws HibernateException
	 */
	public static List getAllBacklogsUnderReleaseOrSprint(Session session, BoardParamsVO boardParamsVO,
			boolean isCountQuery) throws HibernateException {
		LOGGER.debug(":@projectPk : " + boardParamsVO.getProjectPk() + "   " + ":@releasePk : "
				+ boardParamsVO.getReleasePk() + "   " + ":@sprintPk : " + boardParamsVO.getSprintPk() + "   "
				+ ":@userPk : " + boardParamsVO.getUserPk());

		/**
		 * If we are concerned about a Story board, we use the task count in the sprint
		 * The below alias is used to implement the account of the same
		 */
		String b2rmSAias = "";
		// With no sprint, sprint columns come from the second build_to_req_map join (sprintB2rm);
		// with a sprint, b2rm itself is already the sprint mapping.
		if (boardParamsVO.getSprintPk() == null) {
			b2rmSAias = "sprintB2rm";
		} else {
			b2rmSAias = "b2rm";
		}

		String constantDistinct = "";
		// Label joins can repeat a backlog once per label, so DISTINCT is added only when those
		// joins are present.
		if (boardParamsVO.hasLabelFilter()) {
			constantDistinct = "DISTINCT";
		}

		/**
		 * For story board, we need all the requirements on a release or sprint and not
		 * only the ones that have a linked backlog item. Hence the need LEFT OUTER JOIN
		 */
		String joinConditionForBacklogsFetch = "";
		// If the board is neither task nor story, this stays empty and the sprintB2rm join is
		// appended with no join keyword.
		if (boardParamsVO.isTaskBoard()) {
			joinConditionForBacklogsFetch = " JOIN ";
		} else if (boardParamsVO.isStoryBoard()) {
			joinConditionForBacklogsFetch = " LEFT OUTER JOIN ";
		}

		StringBuffer queryBuffer = new StringBuffer();
		if (isCountQuery) {
			queryBuffer.append("SELECT count( " + constantDistinct + " req.id) AS count ");
		} else {
			if (boardParamsVO.isTaskBoard()) {
				queryBuffer.append("SELECT " + constantDistinct
						+ " blog.id AS blogPk, blog.backlog_id AS blogId, blog.summary AS summary, blog.estimate AS estimate, ");
				queryBuffer.append(
						"btdv.text2 AS iconcls, blog.planned_effort AS plannedEffort, blog.consumed_effort AS consumedEffort, blog.remaining_effort AS remainingEffort, ");
				queryBuffer.append(b2rmSAias + ".release_fk AS sprintPk, " + b2rmSAias
						+ ".id AS buildToReqMapPk, ");
				queryBuffer.append("team.id AS teamPk, team.name AS teamName, ");
				queryBuffer.append(
						"statusDV.domain_value AS status, statusDV.color_code AS statusColor, statusDV.state_type AS stateType, statusDV.id AS statusPk, ");
				queryBuffer.append("blog.rank AS rank ");
			} else if (boardParamsVO.isStoryBoard()) {
				queryBuffer.append("SELECT " + constantDistinct
						+ " blog.id AS blogPk, blog.backlog_id AS blogId, blog.planned_effort AS plannedEffort, blog.consumed_effort AS consumedEffort, ");
				queryBuffer.append(
						"blog.remaining_effort AS remainingEffort, blog.rank AS rank, ");
				queryBuffer.append(
						"btdv.text2 AS iconcls, btdv.domain_value AS backlogTypeDomainValue, btdv.id AS backlogTypePk, ");
				queryBuffer.append(
						"btdv.color_code AS backlogTypeColor, btdv.domain_id AS backlogTypeDomainId, ");
				queryBuffer.append(b2rmSAias + ".release_fk AS sprintPk, " + b2rmSAias
						+ ".id AS buildToReqMapPk, " + b2rmSAias + ".total_tasks AS totalTasks, ");
				queryBuffer.append(b2rmSAias + ".total_active_tasks AS totalActiveTasks, " + b2rmSAias
						+ ".total_closed_tasks AS totalClosedTasks, ");
				queryBuffer.append("team.id AS teamPk, team.name AS teamName, ");
				queryBuffer.append(
						"statusDV.domain_value AS status, statusDV.color_code AS statusColor, statusDV.state_type AS stateType, statusDV.id AS statusPk, ");
				queryBuffer.append("blog.summary AS summary, blog.estimate AS estimate, ");

				/**
				 * Adding more requirement details
				 */
				queryBuffer.append("blog.description AS description, ");
				queryBuffer.append(
						"au.user_id AS ownerUserId, au.name AS ownerUserName, userProfile.id AS ownerProfileId, ");
				queryBuffer.append("r.id AS parentReqPk, r.req_id AS parentReqid, ");
				queryBuffer.append(
						"lockedByUser.user_id AS lockedByUserId, lockedByUser.name AS lockedByUserName ");

				/**
				 * Fetch DEFECT only if DEFECT module is active
				 */
				if (boardParamsVO.isStoryBoard() && boardParamsVO.getIsDefectsModuleAvailable()) {
					queryBuffer.append(
							", defect.id AS defectPk, defect.defect_id AS defectId, defect.summary AS defectSummary, defectStatus.domain_value AS defectStatus ");
				}

			}
		}

		queryBuffer.append("FROM build_to_req_map b2rm ");
		queryBuffer.append("JOIN requirement_version rv ON rv.id = b2rm.requirementversion_fk ");
		queryBuffer.append("JOIN backlog blog ON blog.id = rv.requirement_fk ");
		queryBuffer.append("JOIN requirement_version rver ON rver.requirement_fk = req.id ");
		queryBuffer.append("LEFT OUTER JOIN security_group team ON team.id = rv.team_fk ");
		if (boardParamsVO.getSprintPk() == null) {
			queryBuffer.append(joinConditionForBacklogsFetch
					+ " build_to_req_map sprintB2rm ON sprintB2rm.requirementversion_fk = rv.id ");
			queryBuffer.append(
					"AND b2rm.id <> sprintB2rm.id AND (sprintB2rm.delete_flag = :noFlag OR sprintB2rm.delete_flag IS NULL) ");
			queryBuffer.append("AND sprintB2rm.build_fk IS NULL ");
		}

		queryBuffer.append("JOIN domain_values statusDV ON rver.status_fk = statusDV.id ");
		queryBuffer.append("JOIN domain_values rtdv ON rtdv.id = blog.item_type_fk ");
		// Owner columns and the owner filter both need alias au; the user_profile join below also
		// depends on it, so it must come before that join.
		if (boardParamsVO.isStoryBoard() || boardParamsVO.hasBacklogOwnerFilter()) {
			queryBuffer.append("LEFT OUTER JOIN app_user au ON au.id = blog.owner_fk ");
		}
		if (boardParamsVO.hasBacklogCustomFieldFilter()) {
			queryBuffer.append("LEFT OUTER JOIN custom_fields dc ON dc.requirement_version_fk = rver.id ");
		}

		// The parent subquery binds :projectPk and :backlogHierarchy, so the same condition must
		// guard their setParameter calls.
		if (boardParamsVO.isStoryBoard() || boardParamsVO.hasParentBacklogFilter() ) {
			// Get Feature-ID Start
			queryBuffer.append("LEFT OUTER JOIN ( ");
			queryBuffer.append("\tSELECT pr.req_id AS req_id, rtrm.to_req_fk AS to_req_fk, pr.id AS id ");

			queryBuffer.append("\tFROM req_to_req_mapping rtrm ");
			queryBuffer.append(
					"\tJOIN domain_values mtdv ON mtdv.id = rtrm.mapping_type_fk AND mtdv.domain_id = :backlogHierarchy ");
			queryBuffer.append(
					"\tJOIN requirement pr ON pr.id = rtrm.from_req_fk AND pr.delete_flag <> :yesFlag AND pr.project_fk = :projectPk ");
			// Get Feature-ID End
			queryBuffer.append(") AS r ON r.to_req_fk = req.id ");
		}
		if (boardParamsVO.hasLabelFilter()) {
			queryBuffer.append("LEFT OUTER JOIN entity e ON e.requirement_fk = req.id ");
			queryBuffer.append("LEFT OUTER JOIN entity2label el ON el.entity_fk = e.id ");
			queryBuffer.append("LEFT OUTER JOIN label l ON l.id = el.label_fk ");

		}

		if (boardParamsVO.isStoryBoard()) {
			/**
			 * Fetch DEFECT only if DEFECT module is active
			 */
			if (boardParamsVO.getIsDefectsModuleAvailable()) {
				queryBuffer.append("LEFT OUTER JOIN defect defect ON defect.id = req.defect_fk ");
				queryBuffer.append(
						"LEFT OUTER JOIN domain_values defectStatus ON defect.status_fk = defectStatus.id ");
			}

			queryBuffer.append("LEFT OUTER JOIN app_user lockedByUser ON lockedByUser.id = req.locked_by_fk ");
			queryBuffer
					.append("LEFT OUTER JOIN user_profile userProfile ON userProfile.appuser_fk = au.id  ");
		}

		// When a sprint is given, :releasePk is bound to the sprint key, so b2rm rows are the
		// sprint mappings; otherwise they are release mappings and sprintB2rm supplies the sprint
		// mapping of the same version.
		queryBuffer.append("WHERE b2rm.release_fk = :releasePk ");
		queryBuffer.append(
				"AND (b2rm.delete_flag = :noFlag OR b2rm.delete_flag IS NULL) ");
		// Picks exactly one version per backlog: a locked item shows its uncommitted version to
		// the user holding the lock and its working version to everyone else; an unlocked item
		// shows its working version.
		queryBuffer.append("AND ((req.locked = :yesFlag AND ((req.locked_by_fk = :userPk AND req.uncommitted_version_fk = rver.id) ");
		queryBuffer.append(
				"OR (req.locked_by_fk != :userPk AND req.working_version_fk = rver.id))) ");
		queryBuffer.append(
				"OR ((req.locked = :noFlag OR req.locked IS NULL) AND req.working_version_fk = rver.id)) ");
		queryBuffer.append("AND req.delete_flag <> :deleteFlag ");

		// getQuery receives the query built so far; parameters are bound only after, so every
		// named parameter in the text must get a value below.
		Query query = getQuery(session, queryBuffer, boardParamsVO.getQueryVO(), isCountQuery, false);

		// Must match the condition that added the parent-backlog subquery, otherwise binding fails
		// on a missing or unused parameter.
		if (boardParamsVO.isStoryBoard() || boardParamsVO.hasParentBacklogFilter()) {
			query.setParameter("projectPk", boardParamsVO.getProjectPk());
			query.setParameter("backlogHierarchy", "BACKLOG_HIERARCHY");
		}

		// Sprint takes precedence over release when both are set.
		query.setParameter("releasePk",
				boardParamsVO.getSprintPk() != null ? boardParamsVO.getSprintPk() : boardParamsVO.getReleasePk());
		query.setParameter("userPk", boardParamsVO.getUserPk());
		query.setParameter("deleteFlag", "Y");
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");

		return query.list();
	}

	/**
	 * Gets the all backlogs for backlog board.
	 * 
	 * @param session
	 *            the session
	 * @param boardParamsVO
	 *            the board params VO
	 * @param isCountQuery
	 *            the is count query
	 * @param customFieldQueryVO
	 *            the custom field query VO
	 * @return the all backlogs for backlog board
	 */
	@SuppressWarnings("unchecked")
	public static List getAllBacklogsForBacklogBoard(Session session,
			BoardParamsVO boardParamsVO, boolean isCountQuery,
			CustomFieldQueryVO customFieldQueryVO) {

		Long backlogTypeId = boardParamsVO.getBlogTypePk();
		LOGGER.debug("Qry :@backlogTypeId: " + backlogTypeId);
		Long projectId = boardParamsVO.getProjectPk();
		LOGGER.debug("Qry :@projectId: " + projectId);
		Long releaseId = boardParamsVO.getReleasePk();
		LOGGER.debug("Qry :@releaseId: " + releaseId);
		Long sprintId = boardParamsVO.getSprintPk();
		LOGGER.debug("Qry :@sprintId: " + sprintId);
		String backlogLevel = boardParamsVO.getBlogLevel();
		LOGGER.debug("Qry :@backlogLevel: " + backlogLevel);
		Boolean hasChildBlogType = boardParamsVO.getHasChildBlogType();
		LOGGER.debug("Qry :@hasChildBlogType: " + hasChildBlogType);
		String blogTypeName = boardParamsVO.getBlogTypeName();
		LOGGER.debug("Qry :@blogTypeName: " + blogTypeName);
		boolean isTeamWorkspace = boardParamsVO.getIsTeamWorkspace();
		LOGGER.debug("Qry :@isTeamWorkspace: " + isTeamWorkspace);
		boolean isForTeamBoard = boardParamsVO.getIsForTeamBoard();
		LOGGER.debug("Qry :@isForTeamBoard: " + isForTeamBoard);
		Long teamId = boardParamsVO.getQueryVO().getTeamId();
		LOGGER.debug("Qry :@teamId: " + teamId);
		boolean isPortfolioBoard = boardParamsVO.isPortfolioBoard();
		LOGGER.debug("Qry :@isPortfolioBoard: " + isPortfolioBoard);
		boolean isRoadmapView = boardParamsVO.isRoadmapView();
		LOGGER.debug("Qry :@isRoadmapView : " + isRoadmapView);
		boolean isSprintRoadmapView = boardParamsVO.isSprintRoadmapView();
		LOGGER.debug("Qry :@isSprintRoadmapView : " + isSprintRoadmapView);
		boolean isStoryFilter = boardParamsVO.isStoryFilter();
		Long backlogStoryTypeId = boardParamsVO.getBacklogStoryTypeId();
		LOGGER.debug("Qry :@backlogStoryTypeId : " + backlogStoryTypeId);
		Long programId = boardParamsVO.getProgramId();
		LOGGER.debug("Qry :@programId : " + programId);
		Long userPk = boardParamsVO.getUserPk();
		boolean isFeatureFilter = boardParamsVO.isFeatureFilter();
		Long valueStreamId = boardParamsVO.getValueStreamId();
		Long initiativeId = boardParamsVO.getInitiativeId();

		Long startTime = System.currentTimeMillis();

		StringBuffer queryBuffer = new StringBuffer();
		// The count form wraps the DISTINCT select as the derived table "backlogs", so duplicate
		// joined rows collapse before they are counted. The closing " ) AS backlogs" is appended
		// further down.
		if (isCountQuery) {
			queryBuffer.append("SELECT COUNT(backlogs) AS count from (");
		}
		queryBuffer.append("SELECT DISTINCT ");

		queryBuffer
				.append("blog.id AS blogPk, blog.backlog_id AS blogId, blog.planned_effort AS plannedEffort, blog.consumed_effort AS consumedEffort, blog.remaining_effort AS remainingEffort, ");

		// Null effort counts as zero here. For example, consumed 3 and remaining null gives a
		// projectedEffort of 3.
		queryBuffer
				.append("(coalesce(blog.consumed_Effort,0) + coalesce(blog.remaining_Effort,0)) as projectedEffort, ");

		// The rank column, the backlog_rank_to_level join and the backlogLevel parameter are all
		// skipped at Portfolio_Release_Level. These three checks must stay in step, or the query
		// refers to an alias or parameter that does not exist.
		if (!backlogLevel
				.equalsIgnoreCase("Portfolio_Release_Level")) {
			queryBuffer.append("brl.rank AS rank, ");
		}
		queryBuffer
				.append("blogItmTypeDV.text2 AS iconcls, blogItmTypeDV.domain_value AS backlogTypeDomainValue, blogItmTypeDV.id AS backlogTypePk, blogItmTypeDV.color_code AS backlogTypeColor, blogItmTypeDV.domain_id AS backlogTypeDomainId, ");

		queryBuffer.append("blog.release_fk AS releasePk,blog.sprint_fk AS sprintPk, ");

		// stateType of blog's sprint
		queryBuffer
				.append("(select dv.state_type as spStatusStateType from domain_values dv left outer join phase p on p.id = blog.sprint_fk where dv.id = p.status_fk and dv.delete_flag <>'Y' and dv.project_fk = blog.project_fk),");

		// assigned team for the blog
		queryBuffer
				.append("team.id AS teamPk, team.name AS teamName, ");

		queryBuffer
				.append("statusDV.domain_value AS status, statusDV.color_code AS statusColor, statusDV.state_type AS stateType, statusDV.id AS statusPk, ");
		queryBuffer
				.append("blog.summary AS summary,blog.blocked_flag as blockedFlag, ");
		queryBuffer.append("estimateDV.domain_value AS estimateDvValue, ");
		queryBuffer.append("blog.estimate AS estimate, ");
		queryBuffer
				.append(" blog.description AS description,blog.is_Portfolio_backlog as isPortfolioBlog, ");

		queryBuffer
				.append("au.user_id AS ownerUserId, au.name AS ownerUserName, userProfile.id AS ownerProfileId,userProfile.photo_location AS ownerProfilePhotoLocation, ");
		queryBuffer
				.append("parentBlog.id as  parentBlogPk, parentBlog.backlog_id as  parentBlogId, parentBlog.summary as parentBlogSummary ");

		queryBuffer
				.append(", blogType.id as blogTypeId, blogType.name as blogTypeName ");
		queryBuffer
				.append(", blogType.estimate_units as estimateUnits, blogType.estimate_input_type as estimateInputType ");
		queryBuffer.append(", blog.customfields_fk as customfk ");

		// These child counts use :storyTypeName, :baselineState and :blogStatusDomCatPrefix. Those
		// values are bound further down only when hasChildBlogType is set or the type name equals
		// "Feature".
		if (hasChildBlogType || blogTypeName.equalsIgnoreCase("Feature")
				|| isRoadmapView) {
			// total and done child backlog counts
			queryBuffer
					.append(" ,(select count(backlog) as totalChildType from backlog where parent_blog_fk = blog.id and delete_flag <> :yesFlag), ");
			queryBuffer
					.append(" (select count(backlog) as doneChildType from backlog where parent_blog_fk = blog.id and status_fk = (select id from domain_values  where category_fk = (select id from domain_values_category where domain_category_name=:blogStatusDomCatPrefix||(select id from backlog_type where name = :storyTypeName and project_fk =:projectId)) and state_type=:baselineState) and delete_flag <> :yesFlag) ");
		}

		if (blogTypeName.equalsIgnoreCase("Feature") || isRoadmapView) {
			// get story points for a feature
			queryBuffer
					.append(" ,(select sum(estimate) as totalStoryPoints  from backlog  where parent_blog_fk  = blog.id and delete_flag <> :yesFlag), ");

			queryBuffer
					.append(" (select sum(estimate) as doneStoryPoints  from backlog  where parent_blog_fk  = blog.id and status_fk = (select id from domain_values  where category_fk = (select id from domain_values_category where domain_category_name=:blogStatusDomCatPrefix||(select id from backlog_type where name = :storyTypeName and ");

			// A portfolio board is not limited to one project, so the story type is looked up in
			// each backlog's own project instead of :projectId.
			if (isPortfolioBoard) {
				queryBuffer.append("project_fk = blog.project_fk)) ");
			} else {
				queryBuffer.append("project_fk =:projectId)) ");
			}

			queryBuffer
					.append(" and state_type=:baselineState) and delete_flag <> :yesFlag) ");

		}

		queryBuffer
				.append(", kanbanStage.id as kanbanStageFk, kanbanStage.name as stageName ");
		queryBuffer
				.append(",blog.created_on as createdOn , blog.project_fk as taggedWorkspaceId ,");
		queryBuffer
				.append(" taggedWorkspace.name as taggedworkspaceName ");

		if (blogTypeName.equalsIgnoreCase("Feature") || isRoadmapView) {
			queryBuffer
					.append(", parentInitiative.portfolio_backlog_id as initiativeId, parentInitiative.summary as initiativeSummary ");
			queryBuffer
					.append(", parentCapability.portfolio_backlog_id as capabilityId, parentCapability.summary as capabilitySummary ");
		}

		// The audit column, the audit join, the latest-audit filter and the statusPropertyKey
		// parameter are all used only in the non-count query. All four must change together.
		if (!isCountQuery) {
			queryBuffer.append(", audit.modified_on ");
		}

		if (blogTypeName.equalsIgnoreCase("Story") || isRoadmapView) {

			queryBuffer
					.append(", (select count(ta) as tasks from task ta join domain_values dv on ta.status_fk=dv.id and  dv.domain_Id NOT IN ('TASK_STATUS_CLOSED', 'TASK_STATUS_CANCELLED', 'TASK_STATUS_OBSOLETE') where ta.backlog_fk=blog.id ), ");

			queryBuffer
					.append(" (select count(t.id) as testsopen from acceptance_test t join domain_values dv on t.status_fk=dv.id and  dv.domain_Id NOT IN ('ACCEPTANCE_TEST_STATUS_DONE', 'ACCEPTANCE_TEST_STATUS_CANCELLED', 'ACCEPTANCE_TEST_STATUS_OBSOLETE') where t.backlog_fk=blog.id ), ");

			queryBuffer
					.append(" (select count(blog_to_blog_mapping) as totalDefectStories  from blog_to_blog_mapping  where from_backlog_fk  = blog.id ) , ");

			queryBuffer
					.append(" (select count(blog_to_blog_mapping) as totalStories  from blog_to_blog_mapping  where to_backlog_fk  = blog.id )  ");

		}

		queryBuffer
				.append(", blog.draft_flag as draft_flag, bgcolor.color_code as boardCardColor, team2AppUser.id as team2AppUserId  ");
		// The custom-field select clause goes after the last fixed column and directly before
		// FROM.
		queryBuffer.append(customFieldQueryVO.getSelectClause());

		queryBuffer.append("FROM backlog blog ");
		queryBuffer
				.append("join DOMAIN_VALUES statusDV on blog.status_fk = statusDV.id  ");
		queryBuffer
				.append("left outer join DOMAIN_VALUES estimateDV on blog.estimate_domain_value_fk = estimateDV.id  ");
		queryBuffer
				.append("join domain_values blogItmTypeDV on blogItmTypeDV.id = blog.item_type_fk ");
		if (!backlogLevel
				.equalsIgnoreCase("Portfolio_Release_Level")) {
			queryBuffer
					.append("left outer join backlog_rank_to_level brl on brl.backlog_fk = blog.id and brl.level =:backlogLevel ");
		}
		queryBuffer
				.append("left outer join Team team on team.id = blog.team_fk  ");
		queryBuffer
				.append("left outer join app_user au on au.id = blog.owner_fk  ");
		queryBuffer
				.append("LEFT OUTER JOIN user_profile userProfile ON userProfile.appuser_fk = au.id ");
		queryBuffer
				.append("left outer join RELEASE rel on blog.release_fk = rel.id ");
		queryBuffer
				.append("left outer join Phase sprint on blog.sprint_fk = sprint.id  ");
		queryBuffer
				.append("left outer join project taggedWorkspace on blog.project_fk = taggedWorkspace.id ");
		queryBuffer
				.append("left outer join backlog parentBlog on parentBlog.id = blog.parent_blog_fk and parentBlog.delete_flag <> :yesFlag ");
		queryBuffer
				.append("left outer join backlog_type blogType on blogType.id = blog.backlog_Type_fk ");
		queryBuffer
				.append("left outer join domain_values blogSubTypeDV on blogSubTypeDV.id = blog.sub_type_fk ");
		queryBuffer
				.append("LEFT OUTER JOIN entity_board_bg_color bgcolor ON bgcolor.entity_id = blog.id ");
		queryBuffer
				.append(" left outer join team2App_user team2AppUser on team2AppUser.team_fk =blog.team_fk and team2AppUser.appuser_fk =:userPk ");
		// The custom-field join clause sits among the outer joins, before the WHERE clause.
		queryBuffer.append(customFieldQueryVO.getJoinClause());

		queryBuffer
				.append("left outer join story_board_stage kanbanStage on blog.kanban_stage_fk = kanbanStage.id ");

		if (blogTypeName.equalsIgnoreCase("Feature")) {
			queryBuffer
					.append(" left outer join portfolio_backlog parentInitiative on parentInitiative.id = blog.portfolio_parent_blog_fk ");
			queryBuffer
					.append(" left outer join portfolio_backlog parentCapability on parentCapability.id = blog.portfolio_parent_backlog2_fk ");
		}
		if (!isCountQuery) {
			queryBuffer
					.append("left outer join base_audit audit on audit.entity_Id = blog.id AND audit.property_Key =:statusPropertyKey ");
		}
		queryBuffer
				.append("where (blog.backlog_Type_fk =:backlogTypeId ");
		LOGGER.debug("isRoadmapView && (!isFeatureFilter||isStoryFilter) "
				+ isRoadmapView + " :::" + !isFeatureFilter + " :::"
				+ isStoryFilter);
		// In a roadmap view, unless only features are filtered, story-type backlogs are matched as
		// well as the board's own type.
		if (isRoadmapView && (!isFeatureFilter || isStoryFilter)) {
			queryBuffer
					.append(" OR (blog.backlog_Type_fk = (select id from backlog_type where name =:storyTypeName ");
			queryBuffer.append(" and project_fk = :projectId) ) ");
		}
		queryBuffer.append(" ) and blog.delete_flag <> :yesFlag ");
		if (!isPortfolioBoard)
			queryBuffer.append(" and blog.project_fk =:projectId ");
		if (isTeamWorkspace || isForTeamBoard) {
			queryBuffer.append("and blog.team_fk =:teamId ");
		}

		// For releaseId, sprintId, programId and initiativeId, null means no filter and -1 means
		// "not assigned" (IS NULL). The exception is programId, where -1 means any project.
		if (releaseId != null && releaseId != -1) {
			// A portfolio board filters on the enterprise release but still binds :releaseId.
			// Sprint filtering applies only inside a project release.
			if (isPortfolioBoard) {
				queryBuffer.append("and blog.enterprise_release_fk =:releaseId ");
			} else {
				queryBuffer.append("and blog.release_fk =:releaseId ");
				if (sprintId != null && sprintId != -1) {
					queryBuffer.append("and blog.sprint_fk =:sprintId ");
				} else if (sprintId != null && sprintId == -1) {
					queryBuffer.append("and blog.sprint_fk is null ");
				}
			}

		} else if (releaseId != null && releaseId == -1) {
			queryBuffer.append("and blog.release_fk is null ");
		}

		if (programId != null && programId != -1) {
			queryBuffer.append("and blog.project_fk =:programId ");
		} else if (programId != null && programId == -1) {
			queryBuffer.append("and blog.project_fk is not null ");
		}

		if (initiativeId != null && initiativeId != -1) {
			queryBuffer
					.append("and blog.portfolio_parent_blog_fk =:initiativeId ");
		} else if (initiativeId != null && initiativeId == -1) {
			queryBuffer.append("and blog.portfolio_parent_blog_fk is null ");
		}
		// A roadmap view lists only top-level backlogs, meaning those with no parent backlog.
		if (isRoadmapView) {
			queryBuffer.append(" and blog.parent_blog_fk is null ");
		}

		if (isCountQuery) {
			queryBuffer.append(" ) AS backlogs");
		} else {
			// A backlog can have many audit rows. This keeps rows with no audit, or only the most
			// recent status or stage audit, so each backlog appears once.
			queryBuffer
					.append(" and (audit.modified_on is null OR (audit.modified_on is not null ");
			queryBuffer
					.append(" AND audit.modified_on = ( select max(audit.modified_on) from base_audit audit where audit.entity_Id = blog.id AND audit.property_Key =:statusPropertyKey  )))  ");
		}
		// Unranked backlogs are shown only to the user who created them in this project. This lets
		// a newly added item appear before it is ranked.
		if (!isPortfolioBoard) {
			queryBuffer.append(" and (brl.rank is NOT NULL ");
			// To show the newly added story
			queryBuffer
					.append(" OR (brl.rank is NULL AND (blog.created_by_fk = :userPk and  ");
			queryBuffer.append(" blog.project_fk = :projectId))) ");
		}
		// Pagination is skipped for every board except the roadmap and sprint roadmap views.
		boardParamsVO.getQueryVO().setSkipPagination(
				!isRoadmapView && !isSprintRoadmapView);
		Query query = getQuery(session, queryBuffer,
				boardParamsVO.getQueryVO(), false, false);

		if (boardParamsVO.getQueryVO().getPageSize() != null) {
			int pageSize = boardParamsVO.getQueryVO().getPageSize();
			LOGGER.debug("boardParamsVO.getQueryVO().getPageSize() " + pageSize);
			if (boardParamsVO.getQueryVO().getStartIndex() != null) {
				int offset = boardParamsVO.getQueryVO().getStartIndex();
			}
		}

		if (!backlogLevel
				.equalsIgnoreCase("Portfolio_Release_Level")) {
			query.setParameter("backlogLevel", backlogLevel);
		}
		query.setParameter("userPk", userPk);
		// This uses a case-sensitive equals on getBlogTypeName(), unlike the equalsIgnoreCase
		// checks used when the SQL is built.
		if (hasChildBlogType || boardParamsVO.getBlogTypeName().equals("Feature")) {
			query.setParameter("blogStatusDomCatPrefix", "BLOG-STATUS-");
			query.setParameter("baselineState", "B");
			query.setParameter("storyTypeName", "Story");
		}
		query.setParameter("projectId", projectId);
		if (isTeamWorkspace || isForTeamBoard) {
			query.setParameter("teamId", teamId);
		}

		// The sprint parameter is bound only when a release is set, which matches the nesting of
		// the sprint filter above.
		if (releaseId != null && releaseId != -1) {
			query.setParameter("releaseId", releaseId);
			if (sprintId != null && sprintId != -1) {
				query.setParameter("sprintId", sprintId);
			}
		}
		if (valueStreamId != null && valueStreamId != -1) {
			query.setParameter("valueStreamId", valueStreamId);
		}
		if (programId != null && programId != -1)
			query.setParameter("programId", programId);

		if (initiativeId != null && initiativeId != -1)
			query.setParameter("initiativeId", initiativeId);

		// "Status" or "Kanban Stage" selects which audited property supplies modified_on. Kanban
		// boards track the stage rather than the status.
		if (!isCountQuery) {
			if (!boardParamsVO.isKanban()) {
				query.setParameter("statusPropertyKey", "Status");
			} else {
				query.setParameter("statusPropertyKey", "Kanban Stage");
			}
		}

		// With only the story filter active, :backlogTypeId is bound to the story type id instead
		// of the board's type.
		if (isStoryFilter && !isFeatureFilter) {
			query.setParameter("backlogTypeId", backlogStoryTypeId);
		} else {
			query.setParameter("backlogTypeId", backlogTypeId);
		}

		// Every delete-flag comparison in the query uses this same "Y" value.
		query.setParameter("yesFlag", "Y");

		List returnList = query.list();

		Long endTime = System.currentTimeMillis();
		LOGGER.debug("Profiled Time Without Joins "
				+ (endTime.longValue() - startTime.longValue()));
		return returnList;
	}

  /**
   * This method gets all backlogs for a program board
   * 
   * @param session
   * @param boardParamsVO
   * @return List
   */
  @SuppressWarnings("rawtypes")
  public static List getAllBacklogsForProgramBoard(Session session, BoardParamsVO boardParamsVO,
      boolean isCountQuery, CustomFieldQueryVO customFieldQueryVO) {
    Long backlogTypeId = boardParamsVO.getBlogTypePk();
    LOGGER.debug("Qry getAllBacklogsForProgramBoard :@backlogTypeId: " + backlogTypeId);
    Long projectId = boardParamsVO.getProjectPk();
    LOGGER.debug("Qry :@projectId: " + projectId);
    Long releaseId = boardParamsVO.getReleasePk();
    LOGGER.debug("Qry :@releaseId: " + releaseId);

    Long sprintId = boardParamsVO.getSprintPk();
    LOGGER.debug("Qry :@sprintId: " + sprintId);
    String backlogLevel = boardParamsVO.getBlogLevel();
    LOGGER.debug("Qry :@backlogLevel: " + backlogLevel);
    Boolean hasChildBlogType = boardParamsVO.getHasChildBlogType();

    LOGGER.debug("Qry :@hasChildBlogType: " + hasChildBlogType);
    String blogTypeName = boardParamsVO.getBlogTypeName();
    LOGGER.debug("Qry :@blogTypeName: " + blogTypeName);
    boolean isTeamWorkspace = boardParamsVO.getIsTeamWorkspace();
    LOGGER.debug("Qry :@isTeamWorkspace: " + isTeamWorkspace);
    boolean isForTeamBoard = boardParamsVO.getIsForTeamBoard();
    LOGGER.debug("Qry :@isForTeamBoard: " + isForTeamBoard);
    Long teamId = boardParamsVO.getQueryVO().getTeamId();
    LOGGER.debug("Qry :@teamId: " + teamId);
    boolean isPortfolioBoard = boardParamsVO.isPortfolioBoard();
    LOGGER.debug("Qry :@isPortfolioBoard: " + isPortfolioBoard);
    boolean isProgramBoard = boardParamsVO.isProgramBoard();
    LOGGER.debug("isProgramBoard " + isProgramBoard);

    boolean isRoadmapView = boardParamsVO.isRoadmapView();
    LOGGER.debug("Qry :@isRoadmapView : " + isRoadmapView);
    boolean isStoryFilter = boardParamsVO.isStoryFilter();
    Long backlogStoryTypeId = boardParamsVO.getBacklogStoryTypeId();
    LOGGER.debug("Qry :@backlogStoryTypeId : " + backlogStoryTypeId);
    Long programId = boardParamsVO.getProgramId();
    LOGGER.debug("Qry :@programId : " + programId);
    Long userPk = boardParamsVO.getUserPk();
    boolean isFeatureFilter = boardParamsVO.isFeatureFilter();
    boardParamsVO.getValueStreamId();
    boardParamsVO.getInitiativeId();
    // Start time for the profiling debug line logged once the query returns.
    Long startTime = System.currentTimeMillis();
    StringBuffer queryBuffer = new StringBuffer();
    if (isCountQuery) {
      queryBuffer.append("SELECT COUNT(backlogs) AS count from (");
    }
    queryBuffer.append("SELECT DISTINCT ");
    queryBuffer.append(
        "blog.id AS blogPk, blog.backlog_id AS blogId, blog.planned_effort AS plannedEffort, blog.consumed_effort AS consumedEffort, blog.remaining_effort AS remainingEffort, ");
    queryBuffer.append(
        "(coalesce(blog.consumed_Effort,0) + coalesce(blog.remaining_Effort,0)) as projectedEffort, brl.rank AS rank, ");
    queryBuffer.append(
        "blogItmTypeDV.text2 AS iconcls, blogItmTypeDV.domain_value AS backlogTypeDomainValue, blogItmTypeDV.id AS backlogTypePk, blogItmTypeDV.color_code AS backlogTypeColor, blogItmTypeDV.domain_id AS backlogTypeDomainId, ");
    queryBuffer.append("blog.release_fk AS releasePk, ");

    // Stories report their own sprint. Other types report null if any child has no sprint.
    // Otherwise they report the sprint of the child whose sprint has both the latest planned end
    // date and the latest creation time.
    queryBuffer.append(" case when blogType.name = :storyTypeName then blog.sprint_fk ");
    queryBuffer.append(
        " else case when (select distinct b.id from backlog b left outer join phase sprint on b.sprint_fk = sprint.id  where b.parent_blog_fk = blog.id and b.sprint_fk is null limit 1) is not null then null ");
    queryBuffer.append(
        " else (select distinct childBlog.sprint_fk as childBlogSprint from backlog childBlog left outer join phase sprint on childBlog.sprint_fk = sprint.id where childBlog.parent_blog_fk = blog.id and ");
    queryBuffer.append(
        " sprint.planned_end_Date =(select max(sprint.planned_end_Date) from backlog b left outer join phase sprint on b.sprint_fk = sprint.id  where b.parent_blog_fk = blog.id) and ");
    queryBuffer.append(
        " sprint.created_on =(select max(sprint.created_on) from backlog b left outer join phase sprint on b.sprint_fk = sprint.id  where b.parent_blog_fk = blog.id)) end end AS sprintPk, ");

    // Scalar subquery with no alias, giving the state type of the backlog's own sprint status
    // within the backlog's project.
    queryBuffer.append(
        "(select dv.state_type as spStatusStateType from domain_values dv left outer join phase p on p.id = blog.sprint_fk where dv.id = p.status_fk and dv.delete_flag <>'Y' and dv.project_fk = blog.project_fk), ");
    queryBuffer.append("team.id AS teamPk, team.name AS teamName, ");
    queryBuffer.append(
        "statusDV.domain_value AS status, statusDV.color_code AS statusColor, statusDV.state_type AS stateType, statusDV.id AS statusPk, ");
    queryBuffer.append("blog.summary AS summary,blog.blocked_flag as blockedFlag, ");
    queryBuffer.append("estimateDV.domain_value AS estimateDvValue, ");
    queryBuffer.append("blog.estimate AS estimate, ");

    queryBuffer.append(" blog.description AS description,blog.is_Portfolio_backlog as isPortfolioBlog, ");
    queryBuffer.append(
        "au.user_id AS ownerUserId, au.name AS ownerUserName, userProfile.id AS ownerProfileId,userProfile.photo_location AS ownerProfilePhotoLocation, ");

    queryBuffer.append(
        "parentBlog.id as  parentBlogPk, parentBlog.backlog_id as  parentBlogId, parentBlog.summary as parentBlogSummary ");
    queryBuffer.append(", blogType.id as blogTypeId, blogType.name as blogTypeName ");
    queryBuffer.append(", blogType.estimate_units as estimateUnits, blogType.estimate_input_type as estimateInputType ");
    queryBuffer.append(", blog.customfields_fk as customfk ");
    // Child count ignores deleted children. The next subquery counts only children in the "done"
    // status. That status lives in the category named blogStatusDomCatPrefix joined with the story
    // type id for this project, and has state type baselineState.
    queryBuffer.append(" ,(select count(backlog) as totalChildType from backlog where parent_blog_fk = blog.id and delete_flag <> :yesFlag), ");
    queryBuffer.append(" (select count(backlog) as doneChildType from backlog where parent_blog_fk = blog.id and status_fk = (select id from domain_values " +
         " where category_fk = (select id from domain_values_category where domain_category_name=:blogStatusDomCatPrefix||(select id from backlog_type where name = :storyTypeName and project_fk =:projectId)) and state_type=:baselineState) and delete_flag <> :yesFlag) ");
    // Story point sums over the same two child sets as the counts above; sum yields null when
    // there are no matching children.
    queryBuffer.append(" ,(select sum(estimate) as totalStoryPoints  from backlog  where parent_blog_fk  = blog.id and delete_flag <> :yesFlag), ");
    queryBuffer.append(" (select sum(estimate) as doneStoryPoints  from backlog  where parent_blog_fk  = blog.id" +
           " and status_fk = (select id from domain_values  where category_fk = " 
          + "(select id from domain_values_category where domain_category_name=:blogStatusDomCatPrefix||(select id from backlog_type where name = :storyTypeName and project_fk =:projectId)) and state_type=:baselineState) and delete_flag <> :yesFlag) ");
    queryBuffer.append(", blog.kanban_stage_fk as kanbanStageFk,  kanbanStage.name as stageName, blog.created_on as createdOn ,");
    queryBuffer.append(" blog.project_fk as taggedWorkspaceId ,");
    queryBuffer.append(" taggedWorkspace.name as taggedworkspaceName ");
    queryBuffer.append(", parentInitiative.portfolio_backlog_id as initiativeId, parentInitiative.summary as initiativeSummary ");
    queryBuffer.append(", parentCapability.portfolio_backlog_id as capabilityId, parentCapability.summary as capabilitySummary ");
    // The audit column, join and filter exist only for the row query; statusPropertyKey is bound
    // under the same condition.
    if (!isCountQuery) {
      queryBuffer.append(", audit.modified_on ");
    }
    // Story boards get four extra columns: open tasks, open acceptance tests, and outgoing and
    // incoming backlog links. Code that reads columns by position must allow for this shift.
    if (blogTypeName.equalsIgnoreCase("Story")) {
      queryBuffer.append(
          ", (select count(ta) as tasks from task ta join domain_values dv on ta.status_fk=dv.id and  dv.domain_Id NOT IN ('TASK_STATUS_CLOSED', 'TASK_STATUS_CANCELLED', 'TASK_STATUS_OBSOLETE') where ta.backlog_fk=blog.id ), ");
      queryBuffer.append(
          " (select count(t.id) as testsopen from acceptance_test t join domain_values dv on t.status_fk=dv.id and  dv.domain_Id NOT IN ('ACCEPTANCE_TEST_STATUS_DONE', 'ACCEPTANCE_TEST_STATUS_CANCELLED', 'ACCEPTANCE_TEST_STATUS_OBSOLETE') where t.backlog_fk=blog.id ), ");
      queryBuffer.append(
          " (select count(blog_to_blog_mapping) as totalDefectStories  from blog_to_blog_mapping  where from_backlog_fk  = blog.id ) , ");
      queryBuffer.append(
          " (select count(blog_to_blog_mapping) as totalStories  from blog_to_blog_mapping  where to_backlog_fk  = blog.id )  ");
    }
    queryBuffer.append(", blog.draft_flag as draft_flag, bgcolor.color_code as boardCardColor, team2AppUser.id as team2AppUserId  ");

    // Custom field columns and joins come from the caller and are inserted verbatim, the select
    // part just before FROM.
    queryBuffer.append(customFieldQueryVO.getSelectClause());

    queryBuffer.append("FROM backlog blog ");
    queryBuffer.append("join DOMAIN_VALUES statusDV on blog.status_fk = statusDV.id  ");
    queryBuffer.append("left outer join DOMAIN_VALUES estimateDV on blog.estimate_domain_value_fk = estimateDV.id  ");
    queryBuffer.append("join domain_values blogItmTypeDV on blogItmTypeDV.id = blog.item_type_fk ");
    queryBuffer.append("left outer join backlog_rank_to_level brl on brl.backlog_fk = blog.id and brl.level =:backlogLevel ");
    queryBuffer.append("left outer join Team team on team.id = blog.team_fk  ");

    queryBuffer.append("left outer join app_user au on au.id = blog.owner_fk  ");
    queryBuffer.append("LEFT OUTER JOIN user_profile userProfile ON userProfile.appuser_fk = au.id ");
    queryBuffer.append("left outer join RELEASE rel on blog.release_fk = rel.id ");
    queryBuffer.append("left outer join Phase sprint on blog.sprint_fk = sprint.id  ");
    queryBuffer.append("left outer join project taggedWorkspace on blog.project_fk = taggedWorkspace.id ");
    // Deleted parents are dropped from the join, so their columns come back null rather than
    // removing the child row.
    queryBuffer.append("left outer join backlog parentBlog on parentBlog.id = blog.parent_blog_fk and parentBlog.delete_flag <> :yesFlag ");
    queryBuffer.append("left outer join backlog_type blogType on blogType.id = blog.backlog_Type_fk ");
    queryBuffer.append("left outer join domain_values blogSubTypeDV on blogSubTypeDV.id = blog.sub_type_fk ");
    queryBuffer.append("left outer join story_board_stage kanbanStage on blog.kanban_stage_fk = kanbanStage.id ");
    queryBuffer.append("LEFT OUTER JOIN entity_board_bg_color bgcolor ON bgcolor.entity_id = blog.id ");
    queryBuffer.append(" left outer join team2App_user team2AppUser on team2AppUser.team_fk =blog.team_fk and team2AppUser.appuser_fk =:userPk ");

    queryBuffer.append(customFieldQueryVO.getJoinClause());
    queryBuffer.append(
        " left outer join portfolio_backlog parentInitiative on parentInitiative.id = blog.portfolio_parent_blog_fk ");
    queryBuffer.append(
        " left outer join portfolio_backlog parentCapability on parentCapability.id = blog.portfolio_parent_backlog2_fk ");
    // With the where clause, this keeps only the latest Status audit row per backlog, or backlogs
    // with no such row. This avoids one row per status change.
    if (!isCountQuery) {
      queryBuffer
          .append("left outer join base_audit audit on audit.entity_Id = blog.id AND audit.property_Key =:statusPropertyKey ");
    }
    
    // A row matches if it is a Feature at any level, or a top-level (parentless) item of the
    // selected type.
    queryBuffer.append("where (blog.backlog_Type_fk = (select id from backlog_type where name =:featureTypeName) ");
    LOGGER.debug("isProgramBoard && (!isFeatureFilter||isStoryFilter) " + isProgramBoard + " :::" + !isFeatureFilter + " :::" + isStoryFilter);
    queryBuffer.append(" OR "
        + "(blog.backlog_Type_fk = :backlogTypeId ");

    queryBuffer.append(" and blog.parent_blog_fk is null ) ");
    queryBuffer.append(" ) " + "and blog.delete_flag <> :yesFlag ");

    queryBuffer.append(" and blog.project_fk =:projectId ");
    // A release id of -1 selects backlogs with no release; null applies no release filter.
    if (releaseId != null && releaseId != -1) {
      queryBuffer.append("and blog.release_fk =:releaseId ");
    } else if (releaseId != null && releaseId == -1) {
      queryBuffer.append("and blog.release_fk is null ");
    }
    if (!isCountQuery) {
      queryBuffer.append(" and (audit.modified_on is null OR (audit.modified_on is not null ");
      queryBuffer.append(
          " AND audit.modified_on = ( select max(audit.modified_on) from base_audit audit where audit.entity_Id = blog.id AND audit.property_Key =:statusPropertyKey  )))  ");
    }
    Query query = getQuery(session, queryBuffer, boardParamsVO.getQueryVO(), isCountQuery,
        isCountQuery);
    // Paging is applied only to the row query and only when a page size is given; the start index
    // is optional.
    if (!isCountQuery && boardParamsVO.getQueryVO().getPageSize() != null) {
      int pageSize = boardParamsVO.getQueryVO().getPageSize();
      LOGGER.debug("boardParamsVO.getQueryVO().getPageSize() " + pageSize);
      query.setMaxResults(pageSize);
      if (boardParamsVO.getQueryVO().getStartIndex() != null) {
        int startIndex = boardParamsVO.getQueryVO().getStartIndex();
        query.setFirstResult(startIndex);
      }
    }
    query.setParameter("backlogLevel", backlogLevel);
    query.setParameter("userPk", userPk);
    // These placeholders are used by the child-count subqueries and the story sprint case. They
    // are bound only for Feature or program boards, so other callers must not reach those clauses.
    if (boardParamsVO.getBlogTypeName().equals("Feature")||isProgramBoard) {
      query.setParameter("blogStatusDomCatPrefix", "BLOG-STATUS-");
      query.setParameter("baselineState", "B");
      query.setParameter("storyTypeName", "Story");
    }
    query.setParameter("featureTypeName", "Feature");
    query.setParameter("projectId", projectId);
    // Bound only when the release placeholder was appended above.
    if (releaseId != null && releaseId != -1) {
      query.setParameter("releaseId", releaseId);
    }
    if (!isCountQuery) {
      query.setParameter("statusPropertyKey", "Status");
    }

    query.setParameter("backlogTypeId", backlogTypeId);
    query.setParameter("yesFlag", "Y");

    List returnList = query.list();
    Long endTime = System.currentTimeMillis();
    LOGGER.debug("Profiled Time Without Joins " + (endTime - startTime));
    return returnList;
  }

  /**
   * 
   * This method gets the count of all backlogs for tasks board
   * 
   * @param session
   * @param boardParamsVO
   * @return integer
   */
  public static Integer getAllBacklogsCountForTasksBoard(Session session,
      BoardParamsVO boardParamsVO) {
    Long backlogTypeId = boardParamsVO.getBlogTypePk();
    LOGGER.debug("Qry :@backlogTypeId: " + backlogTypeId);
    Long projectId = boardParamsVO.getProjectPk();
    LOGGER.debug("Qry :@projectId: " + projectId);
    Long releaseId = boardParamsVO.getReleasePk();
    LOGGER.debug("Qry :@releaseId: " + releaseId);

    Long sprintId = boardParamsVO.getSprintPk();
    LOGGER.debug("Qry :@sprintId: " + sprintId);
    String backlogLevel = boardParamsVO.getBlogLevel();
    LOGGER.debug("Qry :@backlogLevel: " + backlogLevel);
    Boolean hasChildBlogType = boardParamsVO.getHasChildBlogType();

    LOGGER.debug("Qry :@hasChildBlogType: " + hasChildBlogType);
    String blogTypeName = boardParamsVO.getBlogTypeName();
    LOGGER.debug("Qry :@blogTypeName: " + blogTypeName);
    boolean isTeamWorkspace = boardParamsVO.getQueryVO().isTeamWorkspace();
    LOGGER.debug("Qry :@isTeamWorkspace: " + isTeamWorkspace);
    Long teamId = boardParamsVO.getQueryVO().getTeamId();
    LOGGER.debug("Qry :@teamId: " + teamId);

    StringBuffer queryBuffer = new StringBuffer();
    queryBuffer.append("SELECT COUNT(backlogs) AS count from (");
    queryBuffer.append("SELECT DISTINCT ");
    queryBuffer.append(
        "blog.id AS blogPk, blog.backlog_id AS blogId, blog.planned_effort AS plannedEffort, blog.consumed_effort AS consumedEffort, blog.remaining_effort AS remainingEffort, ");
    queryBuffer.append(
        "(coalesce(blog.consumed_Effort,0) + coalesce(blog.remaining_Effort,0)) as projectedEffort, ");
    // The rank column is left out at the portfolio release level; the rank join below is still
    // inner.
    if (!backlogLevel
        .equalsIgnoreCase("Portfolio_Release_Level")) {
      queryBuffer.append("brl.rank AS rank, ");
    }
    queryBuffer.append(
        "btdv.text2 AS iconcls, btdv.domain_value AS backlogTypeDomainValue, btdv.id AS backlogTypePk, btdv.color_code AS backlogTypeColor, btdv.domain_id AS backlogTypeDomainId, ");
    queryBuffer.append("blog.release_fk AS releasePk,blog.sprint_fk AS sprintPk, ");
    queryBuffer.append("team.id AS teamPk, team.name AS teamName, ");
    queryBuffer.append(
        "statusDV.domain_value AS status, statusDV.color_code AS statusColor, statusDV.state_type AS stateType, statusDV.id AS statusPk, ");
    queryBuffer.append("blog.summary AS summary,  ");
    if (boardParamsVO.getBlogEstimateInputType() != null
        && boardParamsVO.getBlogEstimateInputType().equals("List Of Values")) {
      queryBuffer.append("estimateDV.domain_value AS estimate, ");
    } else {
      queryBuffer.append("blog.estimate AS estimate, ");
    }
    queryBuffer.append(" blog.description AS description, ");
    queryBuffer.append("FROM backlog blog ");
    queryBuffer.append("join DOMAIN_VALUES statusDV on blog.status_fk = statusDV.id  ");
    queryBuffer.append("join domain_values btdv on btdv.id = blog.item_type_fk ");
    // Inner join: a backlog with no rank row at this level is not counted.
    queryBuffer.append(
        "join backlog_rank_to_level brl on brl.backlog_fk = blog.id and brl.level =:backlogLevel ");
    queryBuffer.append("left outer join Team team on team.id = blog.team_fk  ");
    queryBuffer.append(
        "left outer join DOMAIN_VALUES estimateDV on blog.estimate_domain_value_fk = estimateDV.id  ");
    // Inner join, so only backlogs assigned to a sprint are counted; the team, sprint, type and
    // delete filters below are added to this join's ON condition.
    queryBuffer.append("join Phase sprint on blog.sprint_fk = sprint.id  ");
    if (isTeamWorkspace) {
      queryBuffer.append("and blog.team_fk =:teamId ");
    }
    if (sprintId != null) {
      queryBuffer.append("and blog.sprint_fk =:sprintId ");
    }

    queryBuffer.append("and blog.backlog_Type_fk =:backlogTypeId ");

    queryBuffer.append("and blog.delete_flag <> :yesFlag ");

    queryBuffer.append(" ) AS backlogs");

    Query query = getQuery(session, queryBuffer, boardParamsVO.getQueryVO(), true, false);

    query.setParameter("backlogLevel", backlogLevel);
    // Binds the status placeholders only when the board type has child types; this unboxes the
    // flag.
    if (hasChildBlogType) {
      query.setParameter("blogStatusDomCatPrefix",
          "BLOG-STATUS-");
      query.setParameter("baselineState", "B");
    }
    query.setParameter("projectId", projectId);

    // Team and sprint are bound under the same conditions that added their placeholders.
    if (isTeamWorkspace) {
      query.setParameter("teamId", teamId);
    }
    if (sprintId != null) {
      query.setParameter("sprintId", sprintId);
    }

    query.setParameter("backlogTypeId", backlogTypeId);
    query.setParameter("yesFlag", "Y");
    // The driver's count type varies, so it is converted through its string form.
    return new Integer(query.uniqueResult().toString());
  }

	
	/**
	 * Builds native SQL for the task board: backlogs of one type ranked at the given level and
	 * tied to a sprint. Each named parameter is bound below only when its clause was appended, and
	 * the two must stay in step.
	 */
	@SuppressWarnings("rawtypes")
	public static List getAllBacklogsForTasksBoard(Session session,	BoardParamsVO boardParamsVO) {
		LOGGER.debug(" getting backlogs for task board");
		Long backlogTypeId	= boardParamsVO.getBlogTypePk();
		LOGGER.debug("Qry :@backlogTypeId: " + backlogTypeId);
		Long projectId	= boardParamsVO.getProjectPk();
		LOGGER.debug("Qry :@projectId: "+projectId);
		Long releaseId	= boardParamsVO.getReleasePk();
		LOGGER.debug("Qry :@releaseId: "+ releaseId);
		Long sprintId	= boardParamsVO.getSprintPk();
		LOGGER.debug("Qry :@sprintId: "+ sprintId);
		String backlogLevel	= boardParamsVO.getBlogLevel();
		LOGGER.debug("Qry :@backlogLevel: "+ backlogLevel);
		Boolean hasChildBlogType	= boardParamsVO.getHasChildBlogType();
		LOGGER.debug("Qry :@hasChildBlogType: "+ hasChildBlogType);
		String blogTypeName	= boardParamsVO.getBlogTypeName();
		LOGGER.debug("Qry :@blogTypeName: "+ blogTypeName);
		boolean isTeamWorkspace	= boardParamsVO.getQueryVO().isTeamWorkspace();
		LOGGER.debug("Qry :@isTeamWorkspace: "+ isTeamWorkspace);
		Long teamId = boardParamsVO.getQueryVO().getTeamId();
		LOGGER.debug("Qry :@teamId: " + teamId);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT DISTINCT ");
		queryBuffer.append("blog.id AS blogPk, blog.backlog_id AS blogId, blog.planned_effort AS plannedEffort, blog.consumed_effort AS consumedEffort, blog.remaining_effort AS remainingEffort, ");
		queryBuffer.append("(coalesce(blog.consumed_Effort,0) + coalesce(blog.remaining_Effort,0)) as projectedEffort, ");
		queryBuffer.append("brl.rank AS rank, ");
		queryBuffer.append("btdv.text2 AS iconcls,  ");
		queryBuffer.append("blog.release_fk AS releasePk,blog.sprint_fk AS sprintPk, ");
		queryBuffer.append("team.id AS teamPk, team.name AS teamName, ");
		queryBuffer.append("statusDV.domain_value AS status, statusDV.color_code AS statusColor, statusDV.state_type AS stateType, statusDV.id AS statusPk, ");
		queryBuffer.append("blog.summary AS summary,  ");
		// With "List Of Values" estimates, the label comes from the joined domain value. Otherwise
		// the raw estimate column is read, so the "estimate" alias keeps one meaning for callers.
		if (boardParamsVO.getBlogEstimateInputType() != null && boardParamsVO.getBlogEstimateInputType().equals("List Of Values")){
				queryBuffer.append("estimateDV.domain_value AS estimate, ");
		}else{
				queryBuffer.append("blog.estimate AS estimate, ");
		}
		queryBuffer.append("FROM backlog blog ");
		queryBuffer.append("join DOMAIN_VALUES statusDV on blog.status_fk = statusDV.id  ");
		queryBuffer.append("join domain_values btdv on btdv.id = blog.item_type_fk ");
		queryBuffer.append("join backlog_rank_to_level brl on brl.backlog_fk = blog.id and brl.level =:backlogLevel ");
		queryBuffer.append("left outer join Team team on team.id = blog.team_fk  ");
		queryBuffer.append("left outer join DOMAIN_VALUES estimateDV on blog.estimate_domain_value_fk = estimateDV.id  ");
		// The conditions appended after this join extend its ON clause. Only rows that pass them
		// are joined, and the inner join drops everything else.
		queryBuffer.append(" join Phase sprint on blog.sprint_fk = sprint.id  ");
		if (isTeamWorkspace) {
			queryBuffer.append("and blog.team_fk =:teamId ");
		}
		if (releaseId != null) {
			queryBuffer.append("and blog.release_fk =:releaseId ");
			// The sprint filter is appended only inside a release filter. sprintId is still bound
			// below whenever it is non-null.
			if (sprintId != null) {
				queryBuffer.append("and blog.sprint_fk =:sprintId ");
			}
		}
		queryBuffer.append("and blog.backlog_Type_fk =:backlogTypeId ");
		queryBuffer.append("and blog.delete_flag <> :yesFlag ");
		Query query = getQuery(session, queryBuffer, boardParamsVO.getQueryVO(), true, false);
		// A page size caps the row count. When it is absent, every matching row is returned.
		if (boardParamsVO.getQueryVO().getPageSize() != null) {
			int pageSize = boardParamsVO.getQueryVO().getPageSize().intValue();
			LOGGER.debug("boardParamsVO.getQueryVO().getPageSize() "+ pageSize);
			query.setMaxResults(pageSize);
		}
		query.setParameter("backlogLevel", backlogLevel);
		// These two parameters are bound only for types with child types or for "Feature", which
		// must match the query text getQuery produces for those cases.
		if (hasChildBlogType || blogTypeName.equalsIgnoreCase("Feature")) {
			query.setParameter("blogStatusDomCatPrefix", "BLOG-STATUS-");
			query.setParameter("baselineState", "B");
		}
		query.setParameter("projectId", projectId);
		if(isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		}
		if (sprintId != null) {
			query.setParameter("sprintId", sprintId);
		}
		query.setParameter("backlogTypeId", backlogTypeId);
		query.setParameter("yesFlag", "Y");
		return query.list();
	}

	/**
	 * Returns how long, in milliseconds, the backlog has stayed in its current status or Kanban
	 * stage, or null when the latest audit row has no timestamp.
	 */
	public static Long getWaitingTimeOfBacklogInStatus(Session session,
			Long backlogEntityPk, boolean isKanban) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		Long currentTime = System.currentTimeMillis();
		Long lastModifiedOn = null;
		Long waitingTime = null;
		Timestamp modifiedOn = null;
		queryBuffer.append(" select audit.modifiedOn from com.tcs.stest.base.entity.Audit audit where audit.propertyKey =:status and audit.entityId =:backlogEntityPk ");
		// Sorting newest first makes result.get(0) the most recent change of this property, which
		// is when the current value began.
		queryBuffer.append(" order by audit.modifiedOn ");
		queryBuffer.append(" desc");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("backlogEntityPk", backlogEntityPk);
		// Kanban boards track the "Kanban Stage" audit property; other boards track "Status". The
		// two histories are kept apart.
		if (!isKanban) {
			query.setParameter("status", "Status");
		} else {
			query.setParameter("status", "Kanban Stage");
		}
		List result = query.list();
		@SuppressWarnings("unused")
    Iterator itr = result != null ? result.iterator() : null;
		// With no audit history the item has never changed state, so its creation time is used as
		// the start of the wait. A missing backlog raises IllegalStateException rather than
		// returning null.
		if (result == null || result.isEmpty()) {
			Backlog backlog = BacklogFactory.findByPrimaryKey(session,backlogEntityPk);
			if (backlog == null) {
				throw new IllegalStateException("No Backlog found for backlog id "+backlogEntityPk);
			}
			Timestamp createdOn = backlog.getCreatedOn();
			lastModifiedOn = createdOn.getTime();
		} else {
			modifiedOn = (Timestamp) result.get(0);
			if (modifiedOn != null) {
				LOGGER.debug(modifiedOn.toString());
				lastModifiedOn = modifiedOn.getTime();
			}
		}
		if (lastModifiedOn != null) {
			LOGGER.debug("current time : " + currentTime);
			LOGGER.debug("last modified on : " + lastModifiedOn);
			// For example, a last change at 10:00:00 and a current time of 10:05:00 give 300000.
			waitingTime = currentTime - lastModifiedOn;
		}
		return waitingTime;
	}

	/**
	 * Rewrites stored paths of every descendant after a backlog moves from backlogOldPath to
	 * backlogNewPath. The backlog's own path row is not matched, because the pattern needs a
	 * trailing "/".
	 */
	public static void changePathMapOfBacklogChildren(Session session,	String backlogOldPath, String backlogNewPath) {
		// The trailing "/" before "%" keeps sibling paths that share a prefix out of the match, so
		// "1/2" does not pick up "1/23/...".
		String oldParentPathWildCard = StestUtilities.stringConcat(backlogOldPath, "/","%");
		String oldParentPathString = backlogOldPath + "/";
		String newParentPathString = backlogNewPath + "/";
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(oldParentPathString);
		commonVO.setString2(newParentPathString);
		commonVO.setString3(oldParentPathWildCard);
		session.doWork(new CustomWork(commonVO) {

			public void execute(Connection conn) throws SQLException {
				LOGGER.debug("Inside changePathMapOfBacklogIncludingChildren");
				LOGGER.debug("oldParentPathString " + getGenericVO().getString1());
				LOGGER.debug("newParentPathString " + getGenericVO().getString2());
				LOGGER.debug("oldParentPathWildCard "+ getGenericVO().getString3());
				PreparedStatement ps = null;
				try {
					StringBuffer queryBuffer = new StringBuffer();
					queryBuffer.append("update path_map ");
					// replace() substitutes every occurrence of the old prefix in the path. With
					// old "1/2/" and new "1/5/", "1/2/7/8" becomes "1/5/7/8".
					queryBuffer.append("set path = replace(path, ?, ?)");
					queryBuffer.append("where path like ? ");
					ps = conn.prepareStatement(queryBuffer.toString());

					ps.setString(1, getGenericVO().getString1());
					ps.setString(2, getGenericVO().getString2());
					ps.setString(3, getGenericVO().getString3());

					int rowCount = ps.executeUpdate();

					LOGGER.debug("Number of Rows affected in changePathMapOfBacklogChildren"+ rowCount);
				} finally {
					if (ps != null) {
						ps.close();
					}
				}
			}

		});
	}

	/**
	 * Returns native rows for the bulk-update grid. In portfolio workspaces the rank column, the
	 * rank join and the project filter are all left out, so rows span projects and carry no rank.
	 */
	public static List findBacklogsForBulkUpdate(Session session,BacklogQueryVO queryVO, boolean isPortfolioWorkspace)
			throws HibernateException {

		StestLogger.startMethodInstrument("Baclog Factory ",
				"findBacklogsForBulkUpdate");
		Long projectId = queryVO.getProjectId();
		@SuppressWarnings("unused")
    Long currentUser = queryVO.getUserPK();
		Long blogTypeId = queryVO.getBlogTypeId();
		String blogGridLevel = queryVO.getBlogGridLevel();
		@SuppressWarnings("unused")
    String blogTypeName = queryVO.getBlogTypeName();
		@SuppressWarnings("unused")
    Long teamId = queryVO.getTeamId();
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(" select ");
		queryBuffer.append(" blog.id as blog_pk, blog.backlog_id as blogId, blog.summary as blogSummary, ");
		queryBuffer.append("blog.description as descp, blog.estimate as est, "
				+ " blog.acceptance_criteria as acceptanceCriteria,"
				+ " blogType.id as blogTypeId " + ", blogType.display_name as blogDispName, blog.created_on as createdOn,blog.last_updated_on as lastUpdatedOn, app.name as createdByUserName, app.user_id as createdByUserId, ");
		if (!isPortfolioWorkspace) {
			queryBuffer.append("brl.rank as rank,");
		}
		queryBuffer.append(" au.user_id as ownerId, au.name as ownerName,");
		queryBuffer.append(" statusDV.id as status_pk, statusDV.domain_value as bstatus,statusDV.color_code as statusColor, ");
		queryBuffer.append(" blogItmTypeDV.id as typeDomValPk, blogItmTypeDV.domain_value as blogItmType_Name, blogItmTypeDV.color_code as blogItmTypeColor, blogItmTypeDV.text2 as iconcls, team.name as teamName, team.id as teamId, ");
		queryBuffer.append(" estimateDV.id as size_pk, estimateDV.domain_value as bsize,estimateDV.color_code as sizeColor, ");
		queryBuffer.append(" blog.planned_Effort as plannedEffort, blog.consumed_Effort as consumedEffort, blog.remaining_Effort as remainingEffort, ");
		queryBuffer.append(" (coalesce(blog.consumed_Effort,0) + coalesce(blog.remaining_Effort,0)) as projectedEffort, ");
		queryBuffer.append(" rel.id as releaseId, rel.name as releaseName,sprint.id as sprintId, sprint.name as sprintName, ");
		queryBuffer.append(" parentBlog.id as  parentBlogPk, parentBlog.backlog_id as  parentBlogId, parentBlog.summary as  parentBlogSummary,parentBlog.release_fk as  parentBlogRelId, parentBlog.team_fk as parentBlogTeamId , parentBlog.backlog_type_fk as parentBlogTypeId, ");
		queryBuffer.append(" blog.total_tasks as  totalTasks, blog.total_closed_tasks as  totalClosedTasks ");
		queryBuffer.append(" from backlog blog ");
		queryBuffer.append(" join DOMAIN_VALUES statusDV on blog.status_fk = statusDV.id ");
		queryBuffer.append(" join domain_values blogItmTypeDV on blogItmTypeDV.id = blog.item_type_fk ");
		queryBuffer.append(" left outer join DOMAIN_VALUES estimateDV on blog.estimate_domain_value_fk = estimateDV.id ");
		if (!isPortfolioWorkspace) {
			// The inner rank join keeps only backlogs that have a rank at blogGridLevel.
			queryBuffer.append(" join backlog_rank_to_level brl on brl.backlog_fk = blog.id and brl.level = :blogGridLevel ");
		}
		queryBuffer.append(" join app_user app on app.id = blog.created_by_fk ");
		queryBuffer.append(" left outer join Team team on team.id = blog.team_fk ");
		queryBuffer.append(" left outer join app_user au on au.id = blog.owner_fk ");
		queryBuffer.append(" left outer join RELEASE rel on blog.release_fk = rel.id ");
		queryBuffer.append(" left outer join Phase sprint on blog.sprint_fk = sprint.id ");
		// The delete flag sits in the ON clause, so a deleted parent leaves the parent columns
		// null while its child row is kept.
		queryBuffer.append(" left outer join backlog parentBlog on parentBlog.id = blog.parent_blog_fk and parentBlog.delete_flag <> :yesFlag ");
		queryBuffer.append(" join backlog_type blogType on blogType.id = blog.backlog_type_fk ");
		if (!isPortfolioWorkspace) {
			queryBuffer.append("where  blog.project_fk = :projectId ");
		}
		queryBuffer.append("and blog.backlog_Type_fk = :blogTypeId and blog.delete_flag <> :yesFlag ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		if (!isPortfolioWorkspace) {
			query.setParameter("blogGridLevel", blogGridLevel);
		}
		query.setParameter("blogTypeId", blogTypeId);
		if (!isPortfolioWorkspace) {
			query.setParameter("projectId", projectId);
		}
		query.setParameter("yesFlag", "Y");
		List result = query.list();
		StestLogger.endMethodInstrument("Baclog Factory ","findBacklogsForBulkUpdate");
		return result;
	}

	/**
	 * Detaches all direct children from the given backlog in one bulk HQL update. Bulk updates
	 * skip the session cache, so Backlog objects already loaded keep their old parent reference.
	 */
	public static void resetImmediateParentOfChildBacklogs(Session session,	Long backlogPk) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(" update ");
		queryBuffer.append(" com.tcs.stest.alm.entity.backlog.Backlog as blog ");
		queryBuffer.append(" set blog.immediateParentBacklog = null ");
		queryBuffer.append(" where ");
		queryBuffer.append(" blog.immediateParentBacklog.id =:backlogPk ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("backlogPk", backlogPk);
		int noOfRowsUpdated = query.executeUpdate();
		LOGGER.debug("no of rows updated : " + noOfRowsUpdated);
	}

	/**
	 * Returns ids of the issues linked to the backlog that are in the given status.
	 */
	public static List getOpenIssueBacklogs(Session session, Long backlogId,
			Long statusfk) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer(
				"select i.issue_fk from backlog b ");
		queryBuffer.append("  join backlog2issue i on b.id = i.backlog_fk  ");
		queryBuffer.append("  join issue issue on issue.id= i.issue_fk ");
		queryBuffer
				.append(" where i.backlog_fk = :backlogId AND issue.status_fk = :statusfk");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("backlogId", backlogId);
		query.setParameter("statusfk", statusfk);
		return query.list();
	}

	@SuppressWarnings("rawtypes")
	public static List findBacklogByBacklogId(Session session, Collection backlogListId, Long projectId) throws HibernateException {
		// Matches by the business backlog id, not the primary key, within one project.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.backlog.Backlog blog where blog.backlogId in (:backlogListId) and blog.project.id = :projectId");
		query.setParameterList("backlogListId", backlogListId);
		query.setParameter("projectId", projectId);
		return query.list();
	}

	/**
	 * Returns sub-type domain values under an item type. Values from a portfolio project are
	 * included along with the project's own values, the category match ignores case, and a null
	 * delete flag counts as not deleted.
	 */
	@SuppressWarnings("rawtypes")
	public static List getSubTypeValuesBasedOnItemType(Session session, Long itemTypeId, Long projectId,
			String domainCategoryId) throws HibernateException {
			StringBuffer queryBuffer = new StringBuffer();
			queryBuffer.append("select d.id, d.domainValue,d.sequence, d.defaultFlag from com.tcs.stest.base.entity.DomainValues d where d.domainValuesRef.id =:itemTypeId and ");
			queryBuffer.append("(d.project.id=:projectId or d.project.portfolioProject IS true) and lower(d.category.domainCategoryId) = lower(:domainCategoryId) and (d.deleteFlag <> 'Y' or d.deleteFlag is null) order by d.sequence, d.domainValue");
			Query query = session.createQuery(queryBuffer.toString());
			query.setParameter("itemTypeId", itemTypeId);
			query.setParameter("projectId", projectId);
			query.setParameter("domainCategoryId", domainCategoryId);
			return query.list();
	}

	/**
	 * The database function returns a single row of two comma-separated columns, ids and names.
	 * uniqueResult gives null when there is no row.
	 */
	public static Object findFullParentPathForChildBacklog(Session session,
			Long childReqPK, Long userPK) {
		StringBuffer queryString = new StringBuffer(
				"select data.* from find_full_parentpath_for_child_req(:childReqPK, :userPK) as data(id_csv character varying, name_csv character varying) ");
		Query query = session.createSQLQuery(queryString.toString());
		query.setParameter("childReqPK", childReqPK);
		query.setParameter("userPK", userPK);
		return query.uniqueResult();
	}

	/**
	 * Returns test cases covering the given backlogs. A case whose version has no version number
	 * is included only when userPK created it.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List getCoveragesForXLExport(Session session,
			Collection backlogPkSet, Long userPK, Long projectId)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(" select distinct tc.case_id, tc.id   ");
		queryBuffer.append(" from test_case tc ");
		queryBuffer.append(" join blog_tcase_mapping btm on btm.test_case_fk = tc.id  ");
		queryBuffer.append(" join backlog blog on blog.id = btm.backlog_fk   ");
		queryBuffer.append(" join test_case_version tcv on tcv.test_case_fk = tc.id ");
		queryBuffer.append(" where blog.id in(:backlogPkSet) and blog.project_fk = :projectId ");
		queryBuffer.append(" and ((tc.delete_flag <> 'Y' )or (tc.delete_flag is null)) ");
		queryBuffer.append(" and ((tcv.version_no is null and tc.created_by_fk = :userPK ) ");
		queryBuffer.append(" or tcv.version_no is not null) ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("backlogPkSet", backlogPkSet);
		query.setParameter("projectId", projectId);
		query.setParameter("userPK", userPK);
		return query.list();
	}

	/**
	 * The link direction depends on the item type. Defect-story backlogs take their linked items
	 * from from_backlog_fk, and all others from to_backlog_fk. Only links of the defect-story
	 * mapping type are read.
	 */
	@SuppressWarnings("rawtypes")
	public static List fetchLinkedBlogsForXLexport(Session session,
			Collection backlogPkSet, Long projectId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append(" select distinct blog.backlog_id as fromBlogId, linkedBlog.backlog_id as linkedBlogId from backlog blog ");
		queryBuffer
				.append(" join domain_values typeDV on blog.item_type_fk = typeDV.id ");
		queryBuffer
				.append(" join blog_to_blog_mapping btm on case when typeDV.domain_id = :defectStoryType then btm.to_backlog_fk =  blog.id else btm.from_backlog_fk = blog.id end ");
		queryBuffer
				.append(" join backlog linkedBlog on case when typeDV.domain_id = :defectStoryType then btm.from_backlog_fk = linkedBlog.id else btm.to_backlog_fk = linkedBlog.id end   ");
		queryBuffer
				.append(" join domain_values mappingType on btm.mapping_type_fk = mappingType.id and mappingType.domain_id = :defectStoryMapping ");
		queryBuffer
				.append(" where blog.id in(:backlogPkSet)  and blog.project_fk= :projectId ");
		queryBuffer
				.append("\tand ( (linkedBlog.delete_flag <>:deleteFlag )or (linkedBlog.delete_flag is null))");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("backlogPkSet", backlogPkSet);
		query.setParameter("projectId", projectId);
		query.setParameter("defectStoryType", "BLOG_TYPE_DEFECT_STORY");
		query.setParameter("defectStoryMapping", "BACKLOG_DEFECT_STORY_MAPPING");
		query.setParameter("deleteFlag", "Y");
		return query.list();
	}

	// Counts the distinct backlogs that have the given item type
	public static Integer findBacklogCountByBacklogItemType(Session session,
			Long backlogItemTypePK) {
		StringBuffer queryBuffer = new StringBuffer();
		// Counting DISTINCT backlog_id counts each business id once even if several rows share it.
		queryBuffer
				.append("select count(DISTINCT blog.backlog_id) from backlog blog where item_type_fk =:backlogItemTypePK ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("backlogItemTypePK", backlogItemTypePK);
		// The count's numeric type depends on the JDBC driver, so it is converted through its
		// string form.
		return new Integer(query.uniqueResult().toString());
	}

	/**
	 * Expects exactly one rank row. With none, uniqueResult returns null and toString throws. With
	 * several, Hibernate raises NonUniqueResultException.
	 */
	public static Long findBacklogRankByLevel(Session session, Long backlogPK,
			String blogGridLevel) {
		LOGGER.debug("backlogPK " + backlogPK + " blogGridLevel "
				+ blogGridLevel);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append("select r.rank from backlog_rank_to_level r where r.backlog_fk =:backlogPK and r.level =:blogGridLevel ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("backlogPK", backlogPK);
		query.setParameter("blogGridLevel", blogGridLevel);
		return new Long(query.uniqueResult().toString());
	}

	/**
	 * Returns {id, backlog_id} of the live backlog made from the defect, or null if there is none.
	 */
	public static Object[] getDefectStoryIdByDefectPK(Session session, Long defectPk) throws HibernateException {
		Query query = session.createSQLQuery("SELECT id, backlog_id FROM backlog WHERE defect_fk = :defectPk AND delete_flag <> :yesFlag ");
		query.setParameter("yesFlag", "Y");
		query.setParameter("defectPk", defectPk);
		return (Object[]) query.uniqueResult();
	}

	public static List findDeletedBlogStatus(Session session, Long blogTypeId, Long project_fk) throws HibernateException {
		// The category id is built from the type key, so type 12 gives "BLOG-STATUS-12". Only
		// statuses flagged deleted in this project are returned.
		String categoryId = "BLOG-STATUS-" + blogTypeId;
		Query query = session.createSQLQuery("select dv.id ,dv.domain_value from domain_values dv join domain_values_category dvc on dv.category_fk = dvc.id where dvc.domain_category_id = :categoryId and dv.delete_flag = 'Y' and dv.project_fk=:project_fk");
		query.setParameter("categoryId", categoryId);
		query.setParameter("project_fk", project_fk);
		return query.list();
	}

	@SuppressWarnings("rawtypes")
  public static List findDeletedItemTypes(Session session, Long blogTypeId, Long project_fk) {
		// Same pattern as the status lookup, for example "BLOG-ITEM-TYPE-12".
		String categoryId = "BLOG-ITEM-TYPE-" + blogTypeId;
		Query query = session.createSQLQuery("select dv.id ,dv.domain_value from domain_values dv join domain_values_category dvc on dv.category_fk = dvc.id where dvc.domain_category_id = :categoryId and dv.delete_flag = 'Y' and dv.project_fk=:project_fk");
		query.setParameter("categoryId", categoryId);
		query.setParameter("project_fk", project_fk);
		return query.list();
	}

	/**
	 * The id list is matched against upper(blog.backlogId), so callers must pass upper-case ids or
	 * matches are silently missed. Rows whose deleteFlag is null count as not deleted here. The
	 * project filter is a path prefix: for projId 42 the pattern becomes "PBL42/%", which matches
	 * every path under that project.
	 */
	public static List findBlogByBlogIdForImport(Session session, Collection backlogList, Long projId) throws HibernateException {
		Query queryReq = session.createQuery("select blg from com.tcs.stest.alm.entity.backlog.Backlog blg join blg.pathMap pm where upper(blg.backlogId) in (:backlogList) and (blg.deleteFlag = 'N' or blg.deleteFlag is Null) and (pm.path like :projIdStr)");
		queryReq.setParameterList("backlogList", backlogList);
		String projIdStr = StestUtilities.stringConcat("PBL", projId.toString(), "/%");
		queryReq.setParameter("projIdStr", projIdStr);
		return queryReq.list();
	}
	public static List findBlogLinkedByTcase(Session session,String caseId, Long projectId) throws HibernateException {
		Query queryReq = session.createQuery("select blog from com.tcs.stest.alm.entity.backlog.Backlog blog join blog.blogTcaseMapping rtcm join rtcm.testCase tcase where tcase.caseId = :caseId and tcase.project.id=:projectId");
		queryReq.setParameter("caseId", caseId);
		queryReq.setParameter("projectId", projectId);
		return queryReq.list();
	}



	public static Long getTotalNoOfFeatures(Session session, Long portfolioBlogFk) throws HibernateException {
		// In SQL, "delete_flag <> 'Y'" is unknown for a null flag, so rows with a null delete_flag
		// are left out of this count. This differs from the HQL lookups above, which treat null as
		// not deleted. The same rule applies to every count below that uses this condition.
		Query query = session.createSQLQuery("select count(b.id) from backlog b where b.portfolio_parent_blog_fk = :portfolioBlogFk and b.delete_flag <> 'Y' ");
		query.setParameter("portfolioBlogFk", portfolioBlogFk);
		// The type of a native count depends on the database driver. Converting through toString()
		// yields a Long whatever numeric type comes back. A count query always returns one row, so
		// uniqueResult() is not null here.
		return new Long(query.uniqueResult().toString());
	}



	public static Long getTotalNoOfFeaturesForCapability(Session session, Long portfolioBlogFk) throws HibernateException {
		LOGGER.debug("@@@@getTotalNoOfFeaturesForCapability");
		Query query = session.createSQLQuery("select count(b.id) from backlog b where b.portfolio_parent_backlog2_fk = :portfolioBlogFk and b.delete_flag <> 'Y' ");
		query.setParameter("portfolioBlogFk", portfolioBlogFk);
		return new Long(query.uniqueResult().toString());
	}



	public static Long getTotalNoOfDirectFeaturesForInitiative(Session session, Long portfolioBlogFk) throws HibernateException {
		// Direct features are those under the initiative with no second-level portfolio parent.
		// Dropping the "is null" condition would also count features already counted under a
		// capability.
		Query query = session.createSQLQuery("select count(b.id) from backlog b where b.portfolio_parent_blog_fk = :portfolioBlogFk and b.portfolio_parent_backlog2_fk is null and b.delete_flag <> 'Y' ");
		query.setParameter("portfolioBlogFk", portfolioBlogFk);
		return new Long(query.uniqueResult().toString());
	}



	public static Long getTotalNoOfStoriesForFeatures(Session session, Long portfolioBlogFk) throws HibernateException {
		LOGGER.debug("@@@@getTotalNoOfStoriesForFeatures");
		Query query = session.createSQLQuery("select count(b.id) from backlog b where b.parent_blog_fk = :portfolioBlogFk and b.delete_flag <> 'Y' ");
		query.setParameter("portfolioBlogFk", portfolioBlogFk);
		return new Long(query.uniqueResult().toString());
	}



	public static Long getNoOfFeaturesCompleted(Session session, Long portfolioBlogFk, String category) throws HibernateException {
		final String baselineState = "B";
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select count(b.id) ");
		queryBuffer.append("from backlog b ");
		queryBuffer.append("left outer join domain_values dv on b.status_fk = dv.id ");
		queryBuffer.append("left outer join domain_values_category dvc on dv.category_fk = dvc.id ");
		// The status joins are outer, but this where clause tests dv and dvc columns. That filters
		// out rows with no status, so in effect they behave as inner joins. Only features whose
		// status is in the given category with state type "B" are counted. Unlike the total
		// counts, no delete_flag filter is applied.
		queryBuffer.append("where b.portfolio_parent_blog_fk = :portfolioBlogFk and dvc.domain_category_name = :category and dv.state_type = :baselineState ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("portfolioBlogFk", portfolioBlogFk);
		query.setParameter("baselineState", baselineState);
		query.setParameter("category", category);
		return new Long(query.uniqueResult().toString());
	}



	public static Long getNoOfFeaturesCompletedForCapability(Session session, Long portfolioBlogFk, String category) throws HibernateException {
		final String baselineState = "B";
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select count(b.id) ");
		queryBuffer.append("from backlog b ");
		queryBuffer.append("left outer join domain_values dv on b.status_fk = dv.id ");
		queryBuffer.append("left outer join domain_values_category dvc on dv.category_fk = dvc.id ");
		// Same counting rule as getNoOfFeaturesCompleted, but it groups on the second-level
		// portfolio parent instead.
		queryBuffer.append("where b.portfolio_parent_backlog2_fk = :portfolioBlogFk and dvc.domain_category_name = :category and dv.state_type = :baselineState ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("portfolioBlogFk", portfolioBlogFk);
		query.setParameter("baselineState", baselineState);
		query.setParameter("category", category);
		return new Long(query.uniqueResult().toString());
	}



	public static Long getNoOfDirectFeaturesCompletedForInitiative(Session session, Long portfolioBlogFk, String category) throws HibernateException {
		final String baselineState = "B";
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select count(b.id) ");
		queryBuffer.append("from backlog b ");
		queryBuffer.append("left outer join domain_values dv on b.status_fk = dv.id ");
		queryBuffer.append("left outer join domain_values_category dvc on dv.category_fk = dvc.id ");
		// Completed counterpart of getTotalNoOfDirectFeaturesForInitiative. The "is null"
		// condition keeps capability-owned features out.
		queryBuffer.append("where b.portfolio_parent_blog_fk = :portfolioBlogFk and b.portfolio_parent_backlog2_fk is null and dvc.domain_category_name = :category and dv.state_type = :baselineState ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("portfolioBlogFk", portfolioBlogFk);
		query.setParameter("baselineState", baselineState);
		query.setParameter("category", category);
		return new Long(query.uniqueResult().toString());
	}



	public static Long getTotalFeaturesByEnterpriseRel(Session session, Long enterpriseRelId) throws HibernateException {
		// This counts every backlog tied to the release, including ones flagged deleted, because
		// no delete_flag condition is applied.
		Query query = session.createSQLQuery("select count(b.id) from backlog b where b.enterprise_release_fk = :enterpriseRelId ");
		query.setParameter("enterpriseRelId", enterpriseRelId);
		return new Long(query.uniqueResult().toString());
	}



	public static Long getCompletedFeaturesByEnterpriseRel(Session session, Long enterpriseRelId, String category) throws HibernateException {
		final String baselineState = "B";
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select count(b.id) ");
		queryBuffer.append("from backlog b ");
		queryBuffer.append("left outer join domain_values dv on b.status_fk = dv.id ");
		queryBuffer.append("left outer join domain_values_category dvc on dv.category_fk = dvc.id ");
		queryBuffer.append("where b.enterprise_release_fk = :enterpriseRelId and dvc.domain_category_name = :category and dv.state_type = :baselineState ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("enterpriseRelId", enterpriseRelId);
		query.setParameter("category", category);
		query.setParameter("baselineState", baselineState);
		return new Long(query.uniqueResult().toString());
	}
	
	
	

	public static List fetchStoryBoardStages(Session session, StoryBoardStageQueryVO storyBoardStageQueryVO) throws HibernateException {
		
		List backlogStatusPkList = storyBoardStageQueryVO.getBacklogStatusPkList();
		Boolean isKanbanBoard = storyBoardStageQueryVO.getIsKanbanBoard();
		
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(" select sbs.id sbsId , sbs.name as sbsName , sbs.sequence as sequence, sbs.is_kanban_stage as iks, ");
		queryBuffer.append(" sbs.color_code as colorCode , sbs.state_type st , sbs.team_fk as teamPk,");
		queryBuffer.append(" statusDV.id as statusPk , statusDV.domain_value as statusValue, ");
		queryBuffer.append(" sbs.wip_limit as wipl , sbs.max_wait_time as wt, ");
		queryBuffer.append(" sbs.created_on as createdOn, createByUser.name as createdByUserName, createByUser.user_id as createdByUserId, ");
		queryBuffer.append(" sbs.last_updated_on as lastUpdatedOn , lastUpdatedByUser.name as lastUpdatedByUserName , lastUpdatedByUser.user_id as lastUpdatedByUserId ");
		queryBuffer.append(" from story_board_stage sbs ");
		queryBuffer.append(" left join DOMAIN_VALUES statusDV on sbs.status_fk = statusDV.id ");
		queryBuffer.append(" join app_user createByUser on createByUser.id = sbs.created_by_fk ");
		queryBuffer.append(" join app_user lastUpdatedByUser on lastUpdatedByUser.id = sbs.last_updated_by_fk ");
		queryBuffer.append(" where sbs.is_kanban_stage =:isKanbanBoard and sbs.team_fk=:teamId");
		// The status clause appended here and the parameter bound at line 177 depend on the same
		// two conditions. If one is changed without the other, Hibernate fails on an unbound or
		// unknown parameter. isKanbanBoard is unboxed, so a null value throws a
		// NullPointerException.
		if(!isKanbanBoard && backlogStatusPkList != null){
			queryBuffer.append(" and  sbs.status_fk in (:backlogStatusPkList)  ");
		}
		queryBuffer.append(" order by sbs.sequence ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		
		LOGGER.debug("isKanbanBoard <<"+isKanbanBoard);
		
		// is_kanban_stage is stored as 'Y' or 'N', so the Boolean is mapped to those letters
		// rather than bound directly.
		if(isKanbanBoard) {
			query.setParameter("isKanbanBoard","Y");
		}else {
			query.setParameter("isKanbanBoard","N");
			if(backlogStatusPkList != null) {
				query.setParameterList("backlogStatusPkList",backlogStatusPkList);
			}
		}

		query.setParameter("teamId",storyBoardStageQueryVO.getTeamId());
		
		return query.list();
	}
	
	
	public static List getStoryBoardStageListForBoard(Session session,List blogStatusPkList, Boolean isKanbanBoard,Long teamId){
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(" select sbs.status_fk, sbs.wip_limit, sbs.max_wait_time, sbs.id from story_board_stage sbs ");
		queryBuffer.append(" left join DOMAIN_VALUES statusDV on sbs.status_fk = statusDV.id ");
		queryBuffer.append(" where sbs.is_kanban_stage =:isKanbanBoard  and sbs.team_fk =:teamId ");
		// Kanban boards ignore the status list. A null list on a non-kanban board means no status
		// filter is applied, so all of the team's stages are returned, ordered by sequence. The
		// null check is repeated at line 201 so the clause and its binding stay paired.
		if(!isKanbanBoard){
			if(blogStatusPkList != null){
				queryBuffer.append(" and  sbs.status_fk in (:blogStatusPkList)  ");
			}
		}
		queryBuffer.append(" order by sbs.sequence ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		if(!isKanbanBoard){
			query.setParameter("isKanbanBoard","N");
			if(blogStatusPkList != null){
				query.setParameterList("blogStatusPkList",blogStatusPkList);
			}
		}else{
			query.setParameter("isKanbanBoard","Y");
		}
		query.setParameter("teamId",teamId);
		
		return query.list();
		
	}
	
	
	/**
	 * Finds the backlog type literally named "Story" in the project. uniqueResult() returns null
	 * when there is none and throws when more than one matches.
	 */
	public static Long getStoryTypeId (Session session, Long projectId) {
		Query query = session.createQuery("select blogType.id from com.tcs.stest.alm.entity.backlog.BacklogType blogType where blogType.name = :storyName"
				+ " and blogType.project.id = :projectId");
		query.setParameter("storyName", "Story");
		query.setParameter("projectId", projectId);
		return (Long) query.uniqueResult();
	}
	
	
	public static List getDependenciesIdAndStatusConditionForBacklog(Session session, Long fromBlogPk, Long mappingTypeFk) throws HibernateException {

		// Each row holds the target backlog pk and its status condition, still as the stored CSV
		// string. Splitting it is left to the caller.
		StringBuffer queryBuffer = new StringBuffer("select btb.to_backlog_fk, btb.status_condition_fk_csv ");
		queryBuffer.append("from blog_to_blog_mapping btb  ");
		queryBuffer.append(" where btb.from_backlog_fk = :fromBlogPk and btb.mapping_type_fk = :mappingTypeFk ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("fromBlogPk", fromBlogPk);
		query.setParameter("mappingTypeFk", mappingTypeFk);
		return query.list();
	}
	
	
	
	/**
	 * Builds the dependency grid rows for one backlog type in a release. The first node load lists
	 * all matching backlogs. Later loads list only the targets of blogPk through the given mapping
	 * type.
	 */
	public static List fetchBacklogForDependenciesView(Session session, BacklogQueryVO queryVO) throws HibernateException  {
		StringBuffer queryBuffer = new StringBuffer();
		
		Long projectId = queryVO.getProjectId();
		LOGGER.debug("projectId while loading hierarchy grid " + projectId);
		Long userPK = queryVO.getUserPK();
		Long blogTypeId = queryVO.getBlogTypeId();
		String blogGridLevel = queryVO.getBlogGridLevel();
		String blogTypeName = queryVO.getBlogTypeName();
		Long teamId = queryVO.getTeamId();
		boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
		Long projectTeamId = queryVO.getProjectTeamId();
		Long releaseId = queryVO.getReleaseId();
		Long sprintId = queryVO.getSprintId();
		Long fromBacklogId = queryVO.getFromBacklogId();
		Long fromBacklogTeamId = queryVO.getFromBacklogTeamId();
		Long blogItemTypeId = queryVO.getBlogItemTypeId();
		Boolean isFirstNodeLoad = queryVO.isFirstNodeLoad();
		// The return value is discarded; only the getter is called.
		queryVO.getIsPortfolioProject();
		Long blogPk = queryVO.getBlogPk();
		boolean isLeafType = queryVO.getIsLeafType();
		Long mappingTypePk = queryVO.getMappingTypePk();
		LOGGER.debug("Qry userPK:"+userPK);
		LOGGER.debug("Qry projectId:"+projectId);
		LOGGER.debug("Qry blogGridLevel:"+blogGridLevel);
		LOGGER.debug("Qry teamId:"+teamId);
		LOGGER.debug("Qry isTeamWorkpace:"+isTeamWorkspace);
		LOGGER.debug("Qry blogTypeId "+blogTypeId);
		LOGGER.debug("Qry blogTypeName "+blogTypeName);
		LOGGER.debug("Qry projectTeamId "+projectTeamId);
		LOGGER.debug("Qry isLeafType "+isLeafType);
		LOGGER.debug("Qry blogItemTypeId:"+blogItemTypeId);
		LOGGER.debug("Qry fromBacklogId:"+fromBacklogId);
		LOGGER.debug("Qry fromBacklogTeamId:"+fromBacklogTeamId);
		LOGGER.debug("Qry isFirstNodeLoad"+isFirstNodeLoad);
		LOGGER.debug("Qry mappingTypePk : "+mappingTypePk);
		LOGGER.debug("Qry releaseId : "+releaseId);
		LOGGER.debug("Qry sprintId : "+sprintId);
		
		
		queryBuffer.append("select distinct blog.id as blog_pk, blog.backlog_id as blogId, blog.summary as blogSummary, brl.rank as rank,"
				+ "blog.description as descp, blog.estimate as est,  blog.acceptance_criteria as acceptanceCriteria, blog.benefits as benefits,"
				+ " blogType.id as blogTypeId , blogType.display_name as blogDispName,"
				+ " blog.created_on as createdOn, app.name as createdByUserName, app.user_id as createdByUserId, ");
				
		queryBuffer.append(" au.user_id as ownerId, au.name as ownerName,");
		queryBuffer.append(" statusDV.id as status_pk, statusDV.domain_value as bstatus,statusDV.color_code as statusColor, statusDV.state_type as statusStateType, ");
		queryBuffer.append(" blogItmTypeDV.id as typeDomValPk, blogItmTypeDV.domain_value as blogItmType_Name, blogItmTypeDV.color_code as blogItmTypeColor, blogItmTypeDV.text2 as iconcls,  team.name as teamName, team.id as teamId, ");
		queryBuffer.append(" estimateDV.id as size_pk, estimateDV.domain_value as bsize,estimateDV.color_code as sizeColor, ");
		queryBuffer.append(" blog.planned_Effort as plannedEffort, blog.consumed_Effort as consumedEffort, blog.remaining_Effort as remainingEffort, ");
		// Missing efforts count as zero. For example, consumed 3 with remaining null gives a
		// projected effort of 3, not null.
		queryBuffer.append(" (coalesce(blog.consumed_Effort,0) + coalesce(blog.remaining_Effort,0)) as projectedEffort, ");
		queryBuffer.append(" rel.id as releaseId, rel.name as releaseName,sprint.id as sprintId, sprint.name as sprintName, sprintStatusDV.state_type as sprintStatusStateType, ");//ReleaseName and SprintName
		queryBuffer.append(" parentBlog.id as  parentBlogPk, parentBlog.backlog_id as  parentBlogId, parentBlog.summary as  parentBlogSummary, parentBlog.backlog_type_fk as parentBlogTypeId, parentBlog.release_fk as  parentBlogRelId, parentBlog.team_fk as parentBlogTeamId , parentBlogStatusDV.domain_value as parentBlogStatus,  ");
	
		queryBuffer.append(" blog.total_tasks as  totalTasks, blog.total_closed_tasks as  totalClosedTasks,blog.total_acceptance_test as totalAcceptanceTasks , blog.total_passed_test as totalPassedTest ,blog.total_failed_test as totalFailedTest, blog.project_fk as workspaceProjectId, taggedWorkspace.name as taggedworkspaceName, ");
		// This correlated subquery counts distinct dependency targets in the same release and,
		// when a sprint is given, the same sprint. Its closing parenthesis is added in both
		// branches below, so any new condition must go before it.
		queryBuffer.append(" blog.blocked_flag as blockedFlag, (select COUNT(DISTINCT toBlog.id) as dependencyCount from blog_to_blog_mapping join backlog toBlog on toBlog.id = to_backlog_fk where ");
		
		queryBuffer.append(" from_backlog_fk = blog.id ");
		queryBuffer.append(" and mapping_type_fk = :mappingTypePk and toBlog.release_fk  = :releaseId ");
		if (sprintId != null) {
			LOGGER.debug("Qry sprintId inside: "+sprintId);
			queryBuffer.append("and toBlog.sprint_fk = :sprintId )");
		} else {
			queryBuffer.append(")");
		}
		
		queryBuffer.append(" from backlog blog "); 
		
		queryBuffer.append(" join DOMAIN_VALUES statusDV on blog.status_fk = statusDV.id ");
		queryBuffer.append(" join domain_values blogItmTypeDV on blogItmTypeDV.id = blog.item_type_fk ");
		queryBuffer.append(" left outer join DOMAIN_VALUES estimateDV on blog.estimate_domain_value_fk = estimateDV.id ");
		// This is an inner join on the rank table, so backlogs with no rank at the requested grid
		// level are left out of the grid entirely.
		queryBuffer.append(" join backlog_rank_to_level brl on brl.backlog_fk = blog.id and brl.level = :blogGridLevel ");
		
		queryBuffer.append(" left outer join project taggedWorkspace on blog.project_fk = taggedWorkspace.id ");
		
		queryBuffer.append(" join app_user app on app.id = blog.created_by_fk ");
		queryBuffer.append(" left outer join Team team on team.id = blog.team_fk ");
		queryBuffer.append(" left outer join app_user au on au.id = blog.owner_fk ");
		queryBuffer.append(" left outer join RELEASE rel on blog.release_fk = rel.id ");
		queryBuffer.append(" left outer join Phase sprint on blog.sprint_fk = sprint.id ");
		queryBuffer.append(" left outer join domain_values sprintStatusDV on sprintStatusDV.id = sprint.status_fk ");
		
		// The delete filter sits in the join condition rather than the where clause. A child of a
		// deleted parent is still listed, with empty parent columns.
		queryBuffer.append(" left outer join backlog parentBlog on parentBlog.id = blog.parent_blog_fk and parentBlog.delete_flag <> :yesFlag ");
		
		queryBuffer.append(" left outer join domain_values parentBlogStatusDV on parentBlog.status_fk = parentBlogStatusDV.id ");
		
		queryBuffer.append(" join backlog_type blogType on blogType.id = blog.backlog_type_fk ");
		
		// The mapping join and its where condition at line 331 are added under the same flag, and
		// blogPk is bound only then at line 341. All three must change together. isFirstNodeLoad
		// is unboxed, so a null value throws a NullPointerException.
		if(!isFirstNodeLoad){
			queryBuffer.append(" join blog_to_blog_mapping bToBMapping on bToBMapping.to_backlog_fk = blog.id ");
			
		}
		queryBuffer.append(" where blog.backlog_type_fk= :blogTypeId ");
		if(!isFirstNodeLoad){
			queryBuffer.append(" and (bToBMapping.from_backlog_fk = :blogPk and bToBMapping.mapping_type_fk = :mappingTypePk) ");
		}
		queryBuffer.append(" and blog.project_fk =:projectId and blog.delete_flag <> :yesFlag and blog.release_fk = :releaseId ");
		
		if(sprintId != null){
			queryBuffer.append(" and blog.sprint_fk = :sprintId ");
		}
		
		final boolean isCountQuery = false;
		Query query = BacklogFactory.getQuery(session,  queryBuffer,queryVO, isCountQuery,false);
		if(!isFirstNodeLoad){
			query.setParameter("blogPk",blogPk);
		}
		// mappingTypePk and releaseId are always bound because the dependency-count subquery uses
		// them even on the first node load.
		query.setParameter("mappingTypePk",mappingTypePk);
		query.setParameter("releaseId", releaseId);
		
		if(sprintId != null){
			query.setParameter("sprintId", sprintId);
		}
		
		query.setParameter("blogGridLevel", blogGridLevel);
		query.setParameter("yesFlag", "Y");
		query.setParameter("projectId", projectId);
		query.setParameter("blogTypeId", blogTypeId);
		return query.list();
	}
	
	
	/**
	 * Returns backlog id, document revision number and document id for each document version
	 * linked to the given backlogs. Rows whose delete_flag is null count as not deleted.
	 */
	public static List fetchLinkedDocumentsForXLExport(Session session, Collection backlogPkSet, boolean isTeamWorkspace, Long projectTeamId, Long teamId) throws HibernateException {
		Query query = null;

		StestLogger.getLogger().debug("isTeamWorkspace-- "+isTeamWorkspace);
		StestLogger.getLogger().debug("projectTeamId-- "+projectTeamId);
		StestLogger.getLogger().debug("teamId-- "+teamId);
		
		StringBuffer queryBuffer = new StringBuffer("select bck.backlog_id as blogId, dv.revision_no as revNo, doc.doc_id as docId ");
		queryBuffer.append(" from  document doc");
		queryBuffer.append(" join document_version dv on doc.id = dv.document_fk  ");
		queryBuffer.append(" join document_to_req_tcase dtrt on  dv.id = dtrt.doc_version_fk");
		queryBuffer.append(" join app_user usr on usr.id = dtrt.linked_by_fk ");
		queryBuffer.append(" join domain_values type on type.id = dv.type_fk ");
		queryBuffer.append(" join domain_values status on status.id = dv.status_fk");
		queryBuffer.append(" join backlog bck on bck.id = dtrt.backlog_fk");
		queryBuffer.append(" where   bck.id in(:backlogPkSet) ");
		queryBuffer.append(" and ((dv.delete_flag <> 'Y' )or (dv.delete_flag is null))");
		queryBuffer.append(" and ((doc.delete_flag <> 'Y' )or (doc.delete_flag is null))");
		// In a team workspace, only documents owned by the current team or the project team are
		// exported. Both parameters are bound only in this case, matching the clause.
		if(isTeamWorkspace){
			queryBuffer.append(" and (doc.team_fk = :teamId  or doc.team_fk = :projectTeamId)  ");
		}

		query = session.createSQLQuery(queryBuffer.toString());
		if(isTeamWorkspace){
			query.setParameter("projectTeamId",projectTeamId);
			query.setParameter("teamId",teamId);
		}
		query.setParameterList("backlogPkSet", backlogPkSet);
		List result = query.list();
		return result;
	}

	/**
	 * Gets the number of backlogs for each of the given statuses, without
	 * fetching the Backlog objects themselves. One count row is returned per
	 * status, in the order of the given list.
	 *
	 * @param session
	 *            the session
	 * @param projectTeamId
	 *            the project team id
	 * @param boardParamsVO
	 * @param Status
	 *            the statuses; the first element of each entry is the status id
	 * @param isKanban
	 * 			  to decide whether status is set on kanban stages or not.
	 * @return the backlog counts by status
	 */
	public static List getAllBacklogsCountByStatus(Session session,
			Long projectTeamId, BoardParamsVO boardParamsVO,
			List<Object> Status, boolean isKanban) {

		StringBuffer queryBuffer = new StringBuffer();

		boolean isTeamWorkspace = boardParamsVO.getIsTeamWorkspace();
		String backlogLevel = boardParamsVO.getBlogLevel();
		Long programId = boardParamsVO.getProgramId();
		boolean isPortfolioWorkspace = boardParamsVO.isPortfolioBoard();
		/* Build the query string : Begins */
		for (int s = 0; s < Status.size(); s++) {

			queryBuffer.append("SELECT COUNT(*) FROM backlog blog ");

			// For "Portfolio_Release_Level" no rank join is made and :backlogLevel is not bound;
			// the binding below must keep the same condition or the query will fail with an
			// unbound or unknown parameter.
			if (!backlogLevel.equalsIgnoreCase("Portfolio_Release_Level")) {
				queryBuffer.append(" left outer join backlog_rank_to_level brl on brl.backlog_fk = blog.id and brl.level =:backlogLevel");
			}

			queryBuffer.append("  where ");
			if (boardParamsVO.isPortfolioBoard()) {
				if (programId != null) {
					queryBuffer.append("blog.project_fk =:programId and ");
				} else {
					queryBuffer.append("blog.portfolio_project_fk =:projectFk and ");
				}
			} else {
				queryBuffer.append("blog.project_fk =:projectFk and ");
			}
			queryBuffer.append("blog.backlog_Type_fk =:type_fk and ");

			queryBuffer.append("blog.delete_flag <> 'Y' and ");
			if (!isKanban) {
				queryBuffer.append("blog.status_fk = :status" + s);
			} else {
				queryBuffer.append("blog.kanban_stage_fk = :status" + s);
			}
			// A value stream id of -1 selects backlogs with no value stream; null adds no value
			// stream filter at all. The release, initiative and sprint filters below follow the
			// same rule.
			if (boardParamsVO.getValueStreamId() != null
					&& boardParamsVO.getValueStreamId() != -1L) {
				queryBuffer.append(" and blog.value_stream_fk = :streamId");
			} else if (boardParamsVO.getValueStreamId() != null
					&& boardParamsVO.getValueStreamId() == -1L) {
				queryBuffer.append(" and blog.value_stream_fk is null");
			}

			// The team filter applies only in a team workspace and never on a portfolio board; the
			// teamId binding below repeats exactly this condition.
			if (boardParamsVO.getTeamId() != null
					&& !boardParamsVO.isPortfolioBoard() && isTeamWorkspace) {
				queryBuffer.append(" and blog.team_fk = :teamId");
			}

			if (boardParamsVO.getReleasePk() != null
					&& boardParamsVO.getReleasePk() != -1L) {
				if (boardParamsVO.isPortfolioBoard()) {
					queryBuffer.append(" and blog.enterprise_release_fk =:releaseId  ");
				} else {
					queryBuffer.append(" and blog.release_fk = :releaseId");
				}

			} else if (boardParamsVO.getReleasePk() != null
					&& boardParamsVO.getReleasePk() == -1L) {
				if (boardParamsVO.isPortfolioBoard()) {
					queryBuffer.append(" and blog.enterprise_release_fk is null  ");
				} else {
					queryBuffer.append(" and blog.release_fk is null");
				}
			}
			if (boardParamsVO.getInitiativeId() != null
					&& boardParamsVO.getInitiativeId() != -1L) {
				queryBuffer.append(" and blog.portfolio_parent_blog_fk =:initiativeId ");
			} else if (boardParamsVO.getInitiativeId() != null
					&& boardParamsVO.getInitiativeId() == -1L) {
				queryBuffer.append(" and blog.portfolio_parent_blog_fk is null ");
			}

			if (boardParamsVO.getSprintPk() != null
					&& boardParamsVO.getSprintPk() != -1L) {
				queryBuffer.append(" and blog.sprint_fk = :sprintId");
			} else if (boardParamsVO.getSprintPk() != null
					&& boardParamsVO.getSprintPk() == -1L) {
				queryBuffer.append(" and blog.sprint_fk is null");
			}

			// This ORs over brl.rank, which exists only when the backlog_rank_to_level join was
			// appended; for the level "Portfolio_Release_Level" that join is skipped, so this
			// branch then relies on the board being a portfolio workspace.
			if (!isPortfolioWorkspace) {

				queryBuffer.append(" and (brl.rank is NOT NULL ");

				// team isolation: a record without a rank is returned only if
				// it was created by the same user in this project.

				queryBuffer.append(" OR (brl.rank is NULL AND (blog.created_by_fk = :userPK and  ");
				// The projectFk parameter is bound only on non-portfolio boards or portfolio
				// boards without a program id; this clause reuses that name and so needs it bound.
				queryBuffer.append(" blog.project_fk = :projectFk))) ");
			}
			// Each status becomes its own SELECT joined by "union all", so the result holds one
			// count row per status in list order; "union all" is used so that equal counts are not
			// collapsed into one row.
			if (s != Status.size() - 1) {
				queryBuffer.append(" union all ");

			}
		}

		LOGGER.debug("queryBuffer queryBuffer:>>>>>>>>>>>>> " + queryBuffer);

		/* Build the query string : Ends */
		/* Attach the terms : Begins */
		Query query = session.createSQLQuery(queryBuffer.toString());
		// Binding must mirror the where clause built above: programId on portfolio boards with a
		// program, projectFk otherwise.
		if (boardParamsVO.isPortfolioBoard()) {
			if (programId != null) {
				query.setParameter("programId", programId);
			} else {
				query.setParameter("projectFk", projectTeamId);

			}
		} else {
			query.setParameter("projectFk", projectTeamId);
		}
		query.setParameter("type_fk", boardParamsVO.getBlogTypePk());

		if (!backlogLevel.equalsIgnoreCase("Portfolio_Release_Level")) {
			query.setParameter("backlogLevel", backlogLevel);
		}

		if (boardParamsVO.getValueStreamId() != null
				&& boardParamsVO.getValueStreamId() != -1L) {
			query.setParameter("streamId", boardParamsVO.getValueStreamId());
		}

		if (boardParamsVO.getTeamId() != null
				&& !boardParamsVO.isPortfolioBoard() && isTeamWorkspace) {
			query.setParameter("teamId", boardParamsVO.getTeamId());
		}

		if (boardParamsVO.getReleasePk() != null
				&& boardParamsVO.getReleasePk() != -1L) {
			query.setParameter("releaseId", boardParamsVO.getReleasePk());
		}

		if (boardParamsVO.getSprintPk() != null
				&& boardParamsVO.getSprintPk() != -1L) {
			query.setParameter("sprintId", boardParamsVO.getSprintPk());
		}

		if (boardParamsVO.getInitiativeId() != null
				&& boardParamsVO.getInitiativeId() != -1L) {
			query.setParameter("initiativeId", boardParamsVO.getInitiativeId());
		}

		if (!isPortfolioWorkspace) {
			query.setParameter("userPK", boardParamsVO.getUserPk());
		}
		// Parameter names "status0", "status1", ... must match the placeholders appended in the
		// build loop above, so both loops run over the same list in the same order.
		for (int s = 0; s < Status.size(); s++) {
			Object[] dv = (Object[]) Status.get(s);
			query.setParameter("status" + s, dv[0]);
			LOGGER.debug("getAllBacklogsCountByStatus status" + s + "  : "
					+ dv[0]);
		}

		/* Attach the terms : Ends */

		return query.list();
	}

	/**
	 * Gets the number of backlogs for each value of the board's group-by
	 * field. For the owner field and custom fields, one more count for
	 * backlogs without a value is appended.
	 *
	 * @param session
	 *            the session
	 * @param projectTeamId
	 *            the project team id
	 * @param boardParamsVO
	 * @param listOfValues
	 * @param keyValue
	 *            the custom field column, used when grouping by a custom field
	 * @return the backlog counts by group-by field value
	 */
	public static List getAllBacklogsCountByGroupByField(Session session,
			Long projectTeamId, BoardParamsVO boardParamsVO,
			List<Object> listOfValues, String keyValue) {

		StringBuffer queryBuffer = new StringBuffer();

		boolean isTeamWorkspace = boardParamsVO.getIsTeamWorkspace();
		String backlogLevel = boardParamsVO.getBlogLevel();
		Long programId = boardParamsVO.getProgramId();
		boolean isPorgramBoard = boardParamsVO.isProgramBoard();
		LOGGER.debug("isPorgramBoard : " + isPorgramBoard);
		// backlogServiceBeanImpl is created here and not used afterwards in this method.
		BacklogServiceBeanImpl backlogServiceBeanImpl = new BacklogServiceBeanImpl();
		String groupByFieldAlias = null;
		String groupByField = boardParamsVO.getGroupByField();
		if (groupByField.equalsIgnoreCase("team")) {
			groupByFieldAlias = "blog.team_fk";
		} else if (groupByField.equals("itemTypeValue")) {
			groupByFieldAlias = "blog.item_type_fk";
		} else if (groupByField.equals("owner")) {
			groupByFieldAlias = "blog.owner_fk";
		} else if (boardParamsVO.isCustomField()) {
			groupByFieldAlias = "cf." + keyValue;
		}
		LOGGER.debug("boardParamsVO.getGroupByField() " + groupByField
				+ " groupByFieldAlias " + groupByFieldAlias);
		/* Build the query string : Begins */
		for (int s = 0; s < listOfValues.size(); s++) {

			queryBuffer.append("SELECT COUNT(*) FROM backlog blog ");
			queryBuffer.append("join backlog_rank_to_level brl on brl.backlog_fk = blog.id and brl.level =:backlogLevel");

			if (boardParamsVO.isCustomField()) {
				queryBuffer.append(" join custom_fields cf on blog.customfields_fk = cf.id ");
			}

			queryBuffer.append("  where ");

			queryBuffer.append("blog.project_fk =:projectFk and ");

			// On a program board a row counts if its type is named "Feature", or if it has the
			// board's type and no parent backlog.
			if (isPorgramBoard) {
				queryBuffer.append("(blog.backlog_type_fk in (select bt.id from backlog_type bt where bt.name =:featureType) ");
				queryBuffer.append("or (blog.backlog_type_fk =:type_fk and blog.parent_blog_fk is null)) ");
				queryBuffer.append("and ");
			} else {
				queryBuffer.append("blog.backlog_Type_fk =:type_fk and ");
			}

			queryBuffer.append("blog.delete_flag <> 'Y' and ");

			// groupByFieldAlias stays null when the group-by field is none of team, itemTypeValue,
			// owner or a custom field, which yields the literal "null = ..." in the SQL.
			queryBuffer.append(groupByFieldAlias + " = :listOfValues" + s);

			// The teamId placeholder is added without checking for a portfolio board, while the
			// binding below also requires a non-portfolio board; both conditions must agree for
			// the query to run.
			if (boardParamsVO.getTeamId() != null && isTeamWorkspace) {
				queryBuffer.append(" and blog.team_fk = :teamId");
			}
			if (boardParamsVO.getReleasePk() != null) {
				if (boardParamsVO.getReleasePk() != -1L) {
					queryBuffer.append(" and blog.release_fk = :releaseId");
				} else if (boardParamsVO.getReleasePk() == -1L) {
					queryBuffer.append(" and blog.release_fk is null");
				}
			}

			if (boardParamsVO.getSprintPk() != null
					&& boardParamsVO.getSprintPk() != -1L) {
				queryBuffer.append(" and blog.sprint_fk = :sprintId");
			} else if (boardParamsVO.getSprintPk() != null
					&& boardParamsVO.getSprintPk() == -1L) {
				queryBuffer.append(" and blog.sprint_fk is null");
			}

			if (s != listOfValues.size() - 1) {
				queryBuffer.append(" union all ");

			}
		}

		// Owner and custom field groupings add one extra count for backlogs whose field is null,
		// so the result has listOfValues.size() + 1 rows in that case; for other fields it has
		// exactly one row per value.
		if (groupByField.equals("owner") || boardParamsVO.isCustomField()) {
			queryBuffer.append(" union all ");
			queryBuffer.append("SELECT COUNT(*) FROM backlog blog ");
			queryBuffer.append("join backlog_rank_to_level brl on brl.backlog_fk = blog.id and brl.level =:backlogLevel");

			if (boardParamsVO.isCustomField()) {
				queryBuffer.append(" join custom_fields cf on blog.customfields_fk = cf.id ");
			}

			queryBuffer.append("  where ");

			queryBuffer.append("blog.project_fk =:projectFk and ");

			// This null row always filters on type_fk alone, without the program board
			// feature-type branch used in the per-value rows.
			queryBuffer.append("blog.backlog_Type_fk =:type_fk and ");

			queryBuffer.append("blog.delete_flag <> 'Y' and ");

			queryBuffer.append(groupByFieldAlias + " is null ");

			if (boardParamsVO.getTeamId() != null && isTeamWorkspace) {
				queryBuffer.append(" and blog.team_fk = :teamId");
			}
			if (boardParamsVO.getReleasePk() != null) {
				if (boardParamsVO.getReleasePk() != -1L) {
					queryBuffer.append(" and blog.release_fk = :releaseId");
				} else if (boardParamsVO.getReleasePk() == -1L) {
					queryBuffer.append(" and blog.release_fk is null");
				}
			}

			if (boardParamsVO.getSprintPk() != null
					&& boardParamsVO.getSprintPk() != -1L) {
				queryBuffer.append(" and blog.sprint_fk = :sprintId");
			} else if (boardParamsVO.getSprintPk() != null
					&& boardParamsVO.getSprintPk() == -1L) {
				queryBuffer.append(" and blog.sprint_fk is null");
			}

		}

		LOGGER.debug("queryBuffer queryBuffer:>>>>>>>>>>>>> " + queryBuffer);

		/* Build the query string : Ends */
		/* Attach the terms : Begins */
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectFk", projectTeamId);
		if (isPorgramBoard) {
			query.setParameter("featureType", "Feature");
		}
		query.setParameter("type_fk", boardParamsVO.getBlogTypePk());

		query.setParameter("backlogLevel", backlogLevel);

		if (boardParamsVO.getTeamId() != null
				&& !boardParamsVO.isPortfolioBoard() && isTeamWorkspace) {
			query.setParameter("teamId", boardParamsVO.getTeamId());
		}

		if (boardParamsVO.getReleasePk() != null
				&& boardParamsVO.getReleasePk() != -1L) {
			query.setParameter("releaseId", boardParamsVO.getReleasePk());
		}

		if (boardParamsVO.getSprintPk() != null
				&& boardParamsVO.getSprintPk() != -1L) {
			query.setParameter("sprintId", boardParamsVO.getSprintPk());
		}

		for (int s = 0; s < listOfValues.size(); s++) {
			Object[] dv = (Object[]) listOfValues.get(s);
			// For the owner field the bound value is the third element of each entry; for every
			// other field it is the first.
			if (groupByField.equals("owner")) {
				query.setParameter("listOfValues" + s, dv[2]);
			} else if (boardParamsVO.isCustomField()) {
				query.setParameter("listOfValues" + s, new String(dv[0]
						.toString()));
			} else {
				query.setParameter("listOfValues" + s, dv[0]);
			}
			LOGGER.debug("getAllBacklogsCountByStatus listOfValues" + s
					+ "  : " + dv[0]);
		}

		/* Attach the terms : Ends */

		return query.list();
	}

	/**
	 * Gets, for each group (a tagged workspace or a team), the total number
	 * of backlogs and the number in the baseline state. For stories, the
	 * total estimate and the estimate in the baseline state are added.
	 *
	 * @param session
	 *            the session
	 * @param projectTeamId
	 *            the project team id
	 * @param boardParamsVO
	 * @param groupingList
	 *            the groups; the first element of each entry is the group id
	 * @param isTeamGrouping
	 *            whether the groups are teams rather than tagged workspaces
	 * @param isStory
	 *            whether the estimate sums are added
	 * @return one row of counts per group
	 */
	public static List getAllBacklogsCountForGroups(Session session,
			Long projectTeamId, BoardParamsVO boardParamsVO,
			List<Object[]> groupingList, boolean isTeamGrouping, boolean isStory) {

		int records = groupingList.size();
		String backlogLevel = boardParamsVO.getBlogLevel();
		StringBuffer queryBuffer = new StringBuffer();

		// Each group produces one row of two columns (total, baseline-state count), or four when
		// isStory adds the estimate sums; rows are joined by "union all" in groupingList order.
		for (int s = 0; s < records; s++) {
			queryBuffer.append("SELECT ( ");

			queryBuffer.append(getQueryBufferTemplate(s, isTeamGrouping,
					"total"));

			if (boardParamsVO.isSprintRoadmapView()
					&& boardParamsVO.getReleasePk() != null) {
				queryBuffer.append(" and blog.release_fk = :releaseId");
			}

			queryBuffer.append(" ),( ");

			queryBuffer.append(getQueryBufferTemplate(s, isTeamGrouping, "done"));

			if (boardParamsVO.isSprintRoadmapView()
					&& boardParamsVO.getReleasePk() != null) {
				queryBuffer.append(" and blog.release_fk = :releaseId");
			}

			// The second column counts the same set as the first, restricted to the baseline
			// state.
			queryBuffer.append(" and blog.status_fk = :baselineState ) ");

			// The estimate subqueries always filter by :teamId + index, so this branch needs
			// isTeamGrouping to be true or the parameter is never bound.
			if (isStory) {
				queryBuffer
						.append(getQueryBufferforEstimate(s, "totalestimate"));

				if (boardParamsVO.isSprintRoadmapView()
						&& boardParamsVO.getReleasePk() != null) {
					queryBuffer.append(" and blog.release_fk = :releaseId");
				}

				// Closes the scalar subquery opened by getQueryBufferforEstimate, which starts
				// with ",(" and leaves its parenthesis open for extra filters.
				queryBuffer.append(" )");

				queryBuffer.append(getQueryBufferforEstimate(s, "doneestimate"));

				if (boardParamsVO.isSprintRoadmapView()
						&& boardParamsVO.getReleasePk() != null) {
					queryBuffer.append(" and blog.release_fk = :releaseId");
				}

				// The estimate sum is null, not zero, when no matching backlogs exist.
				queryBuffer.append(" and blog.status_fk = :baselineState )");
			}

			if (s != records - 1) {
				queryBuffer.append(" union all ");
			}
		}

		LOGGER.debug("queryBuffer " + queryBuffer.toString());
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectFk", projectTeamId);
		query.setParameter("type_fk", boardParamsVO.getBlogTypePk());
		query.setParameter("baselineState", boardParamsVO.getBaseLinePk());
		// Every subquery in this method names the rank level :brLevel, not :backlogLevel as in the
		// other count methods.
		query.setParameter("brLevel", backlogLevel);

		if (boardParamsVO.isSprintRoadmapView()
				&& boardParamsVO.getReleasePk() != null) {
			query.setParameter("releaseId", boardParamsVO.getReleasePk());
		}

		for (int s = 0; s < records; s++) {
			Object[] dv = groupingList.get(s);
			if (!isTeamGrouping) {
				query.setParameter("taggedworkspace" + s, dv[0]);
				LOGGER.debug("taggedworkspace " + s + "  : " + dv[0]);
			} else {
				query.setParameter("teamId" + s, dv[0]);
				LOGGER.debug("teamId " + s + "  : " + dv[0]);
			}

		}
		return query.list();
	}

	/**
	 * Returns an unclosed count subquery; callers add optional filters and the closing
	 * parenthesis. For tagged workspaces the group id is a project under the portfolio project;
	 * for teams it is a team within the project.
	 */
	private static String getQueryBufferTemplate(int count,
			boolean isTeamGrouping, String alias) {
		String query = "SELECT COUNT(*) as " + alias + " FROM backlog blog "
				+ "join backlog_rank_to_level brl on brl.backlog_fk = blog.id and brl.level =:brLevel "
				+ " where  blog.backlog_Type_fk = :type_fk "
				+ " and blog.delete_flag <> 'Y' ";
		if (!isTeamGrouping) {
			// With count 2 this produces the placeholder "taggedworkspace2", bound from
			// groupingList entry 2.
			query += " and blog.project_fk =:taggedworkspace" + count;
			query += " and blog.portfolio_project_fk =:projectFk ";
		} else {
			query += " and blog.project_fk =:projectFk ";
			query += " and blog.team_fk = :teamId" + count;
		}

		return query;
	}

	/**
	 * The result begins with a comma so it can follow the previous column in the SELECT list, and
	 * it leaves its parenthesis open.
	 */
	private static String getQueryBufferforEstimate(int count, String alias) {
		String query = ",(SELECT sum(blog.estimate) as " + alias + " FROM "
				+ "backlog blog "
				+ "join backlog_rank_to_level brl on brl.backlog_fk = blog.id and brl.level =:brLevel "
				+ " where blog.team_fk = :teamId" + count
				+ " and blog.backlog_Type_fk = :type_fk"
				+ " and blog.delete_flag <> 'Y' ";

		return query;
	}

	/**
	 * Method for retrieving the list of all Value Streams, for Portfolio
	 * level.
	 *
	 * @param session
	 *            the session
	 * @return the all value stream
	 */
	public static List getAllPortfolioValueStreams(Session session) {

		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer
				.append("select vs.id as valueStreamPk, vs.name as name, vs.description ");
		queryBuffer.append("from value_stream vs");

		Query query = session.createSQLQuery(queryBuffer.toString());

		return query.list();
	}

	/**
	 * Gets the projects of the given value stream that are not deleted.
	 *
	 * @param session
	 *            the session
	 * @param valueStreamId
	 *            the value stream id
	 * @return the projects of the value stream
	 *
	 * @throws HibernateException
	 *             the hibernate exception
	 * @throws Exception
	 *             the exception
	 */
	public static List getProjectByValueStreamId(Session session,
			Long valueStreamId) throws HibernateException, Exception {
		LOGGER.debug("@@@@getProjectByValueStreamId ");
		LOGGER.debug("valueStreamId -->" + valueStreamId);

		StringBuffer queryStr = new StringBuffer(
				"select p.id, p.name, p.project_id, p.profile_fk ");
		queryStr.append("from value_stream vs ");
		queryStr.append("left outer join value_stream2project vs2p on  vs.id = vs2p.value_stream_fk ");
		queryStr.append("left outer join project p on vs2p.project_fk = p.id ");
		// The condition on p.delete_flag removes the rows that the left outer joins produce for a
		// value stream with no projects, so such a stream returns an empty list.
		queryStr.append("where vs.id =:valueStreamId and p.delete_flag = 'N'");

		LOGGER.debug("queryStr.toString() " + queryStr.toString());
		Query query = session.createSQLQuery(queryStr.toString());

		query.setParameter("valueStreamId", valueStreamId);

		LOGGER.debug(query.getQueryString());
		return query.list();
	}

	/**
	 * Gets the enterprise releases of portfolio projects for the given value
	 * stream that are not deleted and not in state type 'B'.
	 *
	 * @param session
	 *            the session
	 * @param valueStreamId
	 *            the value stream id
	 * @return the enterprise releases of the value stream
	 *
	 * @throws HibernateException
	 *             the hibernate exception
	 * @throws Exception
	 *             the exception
	 */
	public static List getEnterpriseReleaseByValueStreamId(Session session,
			Long valueStreamId) throws HibernateException, Exception {
		LOGGER.debug("@@@@getEnterpriseReleaseByValueStreamId ");
		LOGGER.debug("valueStreamId -->" + valueStreamId);

		StringBuffer queryStr = new StringBuffer(
				"select r.id, r.name from release r ");
		queryStr.append("join project p on r.project_fk = p.id ");
		queryStr.append("left outer join domain_values statusDV on r.status_fk = statusDV.id ");
		queryStr.append("where r.is_enterprise_release <> 'N' ");
		queryStr.append("and p.portfolio_project <> 'N' ");
		// A release whose status has no domain_values row is dropped here, because a comparison
		// with null is not true.
		queryStr.append("and statusDV.state_type <> 'B' ");
		queryStr.append("and r.delete_flag is not true ");
		queryStr.append("and r.value_stream_fk =:valueStreamId ");

		LOGGER.debug("queryStr.toString() " + queryStr.toString());
		Query query = session.createSQLQuery(queryStr.toString());

		query.setParameter("valueStreamId", valueStreamId);

		LOGGER.debug(query.getQueryString());
		return query.list();
	}

	/**
	 * Returns the count of non-deleted child backlogs of the given parent
	 * backlog that are tagged in the old program.
	 *
	 * @param session
	 * @param parentBacklogPK
	 * @param oldProgramId
	 * @return Integer
	 * @throws HibernateException
	 */
	public static Integer getAllChildBlogsTaggedInOldProgram(Session session,
			Long parentBacklogPK, Long oldProgramId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();

		// DISTINCT keeps the count per backlog id.
		queryBuffer.append("select count(DISTINCT blog.id) from backlog blog where "
				+ "blog.parent_blog_fk =:parentBlogPk and blog.project_fk = :oldProgramId and blog.delete_flag <>'Y'");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("parentBlogPk", parentBacklogPK);
		query.setParameter("oldProgramId", oldProgramId);

		// The count comes back as a database numeric type; converting through its string form
		// gives an Integer whatever that type is.
		return new Integer(query.uniqueResult().toString());

	}

	/**
	 * This Method returns the child blogs of a portfolio backlog that are
	 * tagged in the given project in a release linked to an enterprise
	 * release, with that enterprise release.
	 *
	 * @param session
	 * @param parentBacklogPK
	 * @param projectId
	 * @return List
	 * @throws HibernateException
	 */
	public static List getChildBlogsTaggedInProgramRelease(Session session,
			Long parentBacklogPK, Long projectId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select DISTINCT blog.id, r.enterprise_release_fk from backlog blog ");
		queryBuffer.append("join release r on r.id = blog.release_fk and r.delete_flag is FALSE ");
		// yesFlag is used both to exclude deleted rows (<> 'Y') and to require a portfolio parent
		// (= 'Y').
		queryBuffer.append("join backlog parentBlog on parentBlog.id = blog.parent_blog_fk and parentBlog.delete_flag <>:yesFlag ");
		queryBuffer.append("where blog.parent_blog_fk =:parentBlogPk and blog.project_fk = :projectId ");
		queryBuffer.append("and ");
		queryBuffer.append("r.enterprise_release_fk is not null ");
		queryBuffer.append("and blog.delete_flag <>:yesFlag and ");
		queryBuffer.append("parentBlog.is_portfolio_backlog = :yesFlag ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("yesFlag", "Y");
		query.setParameter("parentBlogPk", parentBacklogPK);
		query.setParameter("projectId", projectId);

		return query.list();
	}

	/**
	 * This Method returns the count of linked tcs for the provided story,
	 * counting test cases of teams in the given list, or outside it when
	 * isOldTeamProjectTeam is set.
	 *
	 * @param session
	 * @param backlogFk
	 * @param teamList
	 * @param isOldTeamProjectTeam
	 * @return Integer
	 */
	public static Integer findLinkedTestCasesCount(Session session,
			Long backlogFk, List teamList,
			boolean isOldTeamProjectTeam) {
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("SELECT COUNT(DISTINCT tc.id) FROM test_case tc ");
		queryBuffer.append("JOIN blog_tcase_mapping btm ON btm.test_case_fk = tc.id ");
		queryBuffer.append("WHERE btm.backlog_fk = :backlogFk AND tc.team_fk ");
		// With isOldTeamProjectTeam the count covers test cases of teams outside teamList; test
		// cases with a null team_fk are never counted either way.
		if (isOldTeamProjectTeam) {
			queryBuffer.append("NOT ");
		}
		queryBuffer.append("IN (:teamList) ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("backlogFk", backlogFk);

		// teamList is expanded into one placeholder per element; an empty list gives "IN ()",
		// which most databases reject.
		query.setParameterList("teamList", teamList);

		return new Integer(query.uniqueResult().toString());
	}

	
	/**
	 * Counts distinct backlogs linked from backlogFk that belong to the given workspace and are
	 * not deleted. Duplicate mappings are counted once.
	 */
	public static Integer findArtifactCountByProjectIdAndBacklogId(Session session,Long backlogFk,
			Long oldTaggedWorkspaceId) {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append("SELECT COUNT(DISTINCT btb.to_backlog_fk) FROM blog_to_blog_mapping btb  ");
		queryBuffer.append("JOIN backlog b ON b.id = btb.to_backlog_fk ");
		queryBuffer.append("WHERE btb.from_backlog_fk = :backlogFk and b.project_fk = :oldTaggedWorkspaceId AND b.delete_flag <> :yesFlag ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("backlogFk", backlogFk);
		query.setParameter("oldTaggedWorkspaceId", oldTaggedWorkspaceId);
		query.setParameter("yesFlag", "Y");
		return new Integer(query.uniqueResult().toString());
	}
	
	/**
	 * Counts distinct non-deleted test cases in the workspace that are mapped to the backlog.
	 */
	public static Integer findAllTestCasesLinkedToBacklogByProjectId(
			Session session, Long backlogFk, Long oldTaggedWorkspaceId) {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append("SELECT COUNT(DISTINCT tc.id) FROM test_case tc ");
		queryBuffer
				.append("JOIN blog_tcase_mapping btm ON btm.test_case_fk = tc.id ");
		queryBuffer
				.append("WHERE btm.backlog_fk = :backlogFk AND tc.project_fk = :oldTaggedWorkspaceId AND tc.delete_flag <> :yesFlag ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("backlogFk", backlogFk);
		query.setParameter("oldTaggedWorkspaceId", oldTaggedWorkspaceId);
		query.setParameter("yesFlag", "Y");
		return new Integer(query.uniqueResult().toString());
	}
	
	/**
	 * Counts acceptance tests whose sprint belongs to the same release as their backlog. Tests
	 * lacking a sprint or release are excluded by the inner joins.
	 */
	public static Integer findTestCount(Session session, BoardParamsVO boardParamsVO) {
		final StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT  COUNT(acptTest.id) AS count  ");
		queryBuffer.append("FROM  acceptance_test acptTest ");
		queryBuffer.append("JOIN backlog backlog ON backlog.id = acptTest.backlog_fk ");
		queryBuffer.append("JOIN phase sprint ON sprint.id = acptTest.sprint_fk ");
		queryBuffer.append("JOIN release release ON release.id = backlog.release_fk AND sprint.release_fk = release.id ");
		queryBuffer.append("WHERE acptTest.project_fk= :projectFk and backlog.delete_flag = 'N' ");
		if (null != boardParamsVO.getReleaseId()) {
			queryBuffer.append(" and backlog.release_fk = :releaseId");
		}
		if (null != boardParamsVO.getSprintPk()) {
			queryBuffer.append(" and acptTest.sprint_fk = :sprintId");
		}
		// The team filter needs both a team workspace and a team id. The binding below uses the
		// same condition, so the parameter always matches the SQL.
		if (boardParamsVO.getIsTeamWorkspace() && boardParamsVO.getTeamId() != null) {
			queryBuffer.append(" and backlog.team_fk= :teamId");
		}
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectFk", boardParamsVO.getProjectId());
		if (null != boardParamsVO.getReleaseId()) {
			query.setParameter("releaseId", boardParamsVO.getReleaseId());

		}
		if (null != boardParamsVO.getSprintPk()) {
			query.setParameter("sprintId", boardParamsVO.getSprintPk());

		}
		if (boardParamsVO.getIsTeamWorkspace() && boardParamsVO.getTeamId() != null) {
			query.setParameter("teamId", boardParamsVO.getTeamId());
		}

		return new Integer(query.uniqueResult().toString());
	}
	
	/**
	 * Returns Backlog entities of type defect story with fixed defect status within the given
	 * release, sprint and project, restricted to the comma-separated ids. If there are no ids, an
	 * empty list is returned without querying.
	 */
	public static List getAllFixedDefectStories(Session session, Long releaseId, Long sprintId, Long projectId, String blogIds) throws HibernateException {
		LOGGER.debug("in getAllFixedDefectStories");
		StringBuffer queryBuffer = new StringBuffer();
		if (blogIds != null) {
			// The converted value is discarded. Ids are actually parsed by toIdList below.
			StestUtilities.convertToLong(blogIds);
		}

		queryBuffer
		.append("from com.tcs.stest.alm.entity.backlog.Backlog b where b.release.id =:releaseId and b.sprint.id=:sprintId and b.project.id =:projectId  and b.itemType.domainId=:itemTypeDsDomainId and b.defect.status.domainId=:defectStatusFixed and b.id in (:blogIds)  ");
		// An empty IN () list is invalid SQL, so the method returns early when no usable ids
		// remain.
		List<Long> blogIdList = toIdList(blogIds);
		if (blogIdList.isEmpty()) {
			LOGGER.debug("completed getAllFixedDefectStories");
			return new ArrayList();
		}
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("releaseId", releaseId);
		query.setParameter("sprintId", sprintId);
		query.setParameter("projectId", projectId);
		query.setParameterList("blogIds", blogIdList);
		query.setParameter("itemTypeDsDomainId", "BLOG_TYPE_DEFECT_STORY");
		query.setParameter("defectStatusFixed", "DEF_STATUS_FIXED");
		LOGGER.debug("completed getAllFixedDefectStories");
		return query.list();

	}
	/**
	 * Same as the defect story lookup, but for user stories whose status state type is baseline
	 * ("B").
	 */
	public static List getAllBaselineUserStories(Session session, Long releaseId, Long sprintId, Long projectId, String blogIds) throws HibernateException {
		LOGGER.debug("in getAllBaselineUserStories");
		StringBuffer queryBuffer = new StringBuffer();
		if (blogIds != null) {
			StestUtilities.convertToLong(blogIds);
		}

		queryBuffer
		.append("from com.tcs.stest.alm.entity.backlog.Backlog b where b.release.id =:releaseId and b.sprint.id=:sprintId and b.project.id =:projectId  and b.status.stateType=:baseline and b.itemType.domainId=:itemTypeUsDomainId and b.id in (:blogIds)  ");
		List<Long> blogIdList = toIdList(blogIds);
		if (blogIdList.isEmpty()) {
			LOGGER.debug("completed getAllBaselineUserStories");
			return new ArrayList();
		}
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("releaseId", releaseId);
		query.setParameter("sprintId", sprintId);
		query.setParameter("projectId", projectId);
		query.setParameterList("blogIds", blogIdList);
		query.setParameter("baseline", "B");
		query.setParameter("itemTypeUsDomainId", "BLOG_TYPE_USER_STORY");
		LOGGER.debug("completed getAllBaselineUserStories");
		return query.list();

	}
	
	/**
	 * Splits on commas, trims whitespace and skips empty pieces. For example " 4, ,7" gives [4,
	 * 7], and null gives an empty list. A piece that is not a number throws NumberFormatException.
	 */
	private static List<Long> toIdList(String ids) {
		List<Long> idList = new ArrayList<Long>();
		if (ids != null) {
			for (String part : ids.split(",")) {
				String id = part.trim();
				if (id.length() > 0) {
					idList.add(Long.valueOf(id));
				}
			}
		}
		return idList;
	}
	
	/**
	 * Unlike the sprint and release variants, this includes deleted tests. Each row is an Object
	 * array holding the id and the status domain id.
	 */
	public static Collection getTestIdAndStatusByBacklogPk(Session session, Long backlogPk) throws HibernateException {
		Query query = session.createSQLQuery("SELECT at.id, testStatusDV.domain_Id " +
				"FROM acceptance_test at " +
				"JOIN domain_values testStatusDV on testStatusDV.id = at.status_fk " +
				"WHERE at.backlog_fk = :backlogPk ");		
		query.setParameter("backlogPk", backlogPk);
		List list = query.list();
		return list;
	}
	public static Collection getTestIdAndStatusBySprintPk(Session session, Long sprintPk) throws HibernateException {
		Query query = session.createSQLQuery("SELECT at.id, testStatusDV.domain_Id " +
				"FROM acceptance_test at " +
				"JOIN domain_values testStatusDV on testStatusDV.id = at.status_fk " +
				"WHERE at.sprint_fk = :sprintPk and at.delete_flag <> 'Y'");		
		query.setParameter("sprintPk", sprintPk);
		List list = query.list();
		return list;
	}
	/**
	 * The release is reached through the test's backlog, not its sprint.
	 */
	public static Collection getTestIdAndStatusByReleasePk(Session session, Long releasePk) throws HibernateException {
		Query query = session.createSQLQuery("SELECT at.id, testStatusDV.domain_Id " +
				"FROM acceptance_test at " +
				"JOIN domain_values testStatusDV on testStatusDV.id = at.status_fk " +
				"JOIN backlog blog on blog.id = at.backlog_fk " +
				"WHERE blog.release_fk = :releasePk and at.delete_flag <> 'Y'");		
		query.setParameter("releasePk", releasePk);
		List list = query.list();
		return list;
	}
	/**
	 * The id set is bound as an IN list, so it must not be empty.
	 */
	public static List getDefectStoryPksList(Session session, HashSet defectPks) throws HibernateException {
		
		Query query = session.createQuery("SELECT backlog.id " +
				"from com.tcs.stest.alm.entity.backlog.Backlog backlog " +
				"where backlog.defect.id IN (:defectPks))");
		query.setParameterList("defectPks", defectPks);
		return query.list();
	}
	public static List getAcceptanceTestsByBacklogPk(Session session, Long backlogPk) {
		Query query = session.createQuery("from com.tcs.stest.alm.entity.backlog.AcceptanceTest as at where at.backlog.id = :backlogPk  ");
		query.setParameter("backlogPk", backlogPk);
		return query.list();
	}
	public static Integer getAllBacklogCountForBacklogBoard(Session session,BoardParamsVO boardParamsVO,CustomFieldQueryVO customFieldQueryVO) {
    	boolean isCountQuery = true;;
		final Long backlogTypeId = boardParamsVO.getBlogTypePk();
    	LOGGER.debug("Qry :@backlogTypeId: "+backlogTypeId);
    	final Long projectId = boardParamsVO.getProjectPk();
    	LOGGER.debug("Qry :@projectId: "+projectId);
    	final Long releaseId = boardParamsVO.getReleasePk();
    	LOGGER.debug("Qry :@releaseId: "+releaseId);
    	final Long sprintId =  boardParamsVO.getSprintPk();
    	LOGGER.debug("Qry :@sprintId: "+sprintId);
    	final String backlogLevel = boardParamsVO.getBlogLevel();
    	LOGGER.debug("Qry :@backlogLevel: "+backlogLevel);
    	final Boolean hasChildBlogType = boardParamsVO.getHasChildBlogType();
    	LOGGER.debug("Qry :@hasChildBlogType: "+hasChildBlogType);
    	final String blogTypeName = boardParamsVO.getBlogTypeName();
    	LOGGER.debug("Qry :@blogTypeName: "+blogTypeName);
    	final boolean isTeamWorkspace = boardParamsVO.getIsTeamWorkspace();
    	LOGGER.debug("Qry :@isTeamWorkspace: "+isTeamWorkspace);
    	final boolean isForTeamBoard = boardParamsVO.getIsForTeamBoard();
    	LOGGER.debug("Qry :@isForTeamBoard: "+isForTeamBoard);
    	final Long teamId = boardParamsVO.getQueryVO().getTeamId();
    	LOGGER.debug("Qry :@teamId: "+teamId);
    	final boolean isPortfolioBoard = boardParamsVO.isPortfolioBoard();
    	LOGGER.debug("Qry :@isPortfolioBoard: "+isPortfolioBoard);
    	final boolean isRoadmapView = boardParamsVO.isRoadmapView();
		LOGGER.debug("Qry :@isRoadmapView : "+isRoadmapView);
		final boolean isStoryFilter = boardParamsVO.isStoryFilter();
		final Long backlogStoryTypeId =  boardParamsVO.getBacklogStoryTypeId();
		LOGGER.debug("Qry :@backlogStoryTypeId : "+backlogStoryTypeId);
		final Long programId =  boardParamsVO.getProgramId();
		LOGGER.debug("Qry :@programId : "+programId);
		// The module check's result is not used, and the value stream id on the next lines is
		// likewise read but not used.
		BaseUtilities.isModuleAvailable(session, boardParamsVO.getProjectPk(), "PROFILE_MODULE_PORTFOLIO");
		final boolean isFeatureFilter = boardParamsVO.isFeatureFilter();
		boardParamsVO.getValueStreamId();
		final Long initiativeId = boardParamsVO.getInitiativeId();
		Long startTime = System.currentTimeMillis();
		Long endTime = null;
		StringBuffer queryBuffer = new StringBuffer();
		// isCountQuery is fixed to true, so this wrapper is always added. The audit column, audit
		// join and statusPropertyKey binding guarded by !isCountQuery are therefore never used.
		if (isCountQuery) {
			queryBuffer.append("SELECT COUNT(backlogs) AS count from (");	
		} 
		queryBuffer.append("SELECT DISTINCT ");
		queryBuffer .append("blog.id AS blogPk, blog.backlog_id AS blogId, blog.planned_effort AS plannedEffort, blog.consumed_effort AS consumedEffort, blog.remaining_effort AS remainingEffort, ");
		queryBuffer .append("(coalesce(blog.consumed_Effort,0) + coalesce(blog.remaining_Effort,0)) as projectedEffort, ");
		// Ranks are kept per level in backlog_rank_to_level. Portfolio release level boards have
		// no rank column, and they also skip the brl join further down.
		if (!backlogLevel.equalsIgnoreCase("Portfolio_Release_Level")) {
			queryBuffer .append("brl.rank AS rank, ");
		}
		queryBuffer .append("blogItmTypeDV.text2 AS iconcls, blogItmTypeDV.domain_value AS backlogTypeDomainValue, blogItmTypeDV.id AS backlogTypePk, blogItmTypeDV.color_code AS backlogTypeColor, blogItmTypeDV.domain_id AS backlogTypeDomainId, ");
		queryBuffer .append("blog.release_fk AS releasePk,blog.sprint_fk AS sprintPk, ");
		queryBuffer .append("team.id AS teamPk, team.name AS teamName, ");
		queryBuffer .append("statusDV.domain_value AS status, statusDV.color_code AS statusColor, statusDV.state_type AS stateType, statusDV.id AS statusPk, ");
		queryBuffer .append("blog.summary AS summary,blog.blocked_flag as blockedFlag, ");
		// For list-of-values estimates the displayed estimate is the domain value text from
		// estimateDV. Otherwise the raw estimate column is used. The estimateDV join is left
		// outer, so rows without an estimate are kept.
		if (boardParamsVO.getBlogEstimateInputType() != null && boardParamsVO.getBlogEstimateInputType().equals("List Of Values")) {
			queryBuffer .append("estimateDV.domain_value AS estimate, ");
		} else
			queryBuffer .append("blog.estimate AS estimate, ");
		queryBuffer .append(" blog.description AS description,blog.is_Portfolio_backlog as isPortfolioBlog, ");
		queryBuffer .append("au.user_id AS ownerUserId, au.name AS ownerUserName, userProfile.id AS ownerProfileId,userProfile.photo_location AS ownerProfilePhotoLocation, ");
		queryBuffer .append("parentBlog.id as  parentBlogPk, parentBlog.backlog_id as  parentBlogId, parentBlog.summary as parentBlogSummary ");
		queryBuffer .append(", blogType.id as blogTypeId, blogType.name as blogTypeName ");
		// Child totals and done counts are computed per row. "Done" means a child whose status is
		// the baseline state in the status category named BLOG-STATUS- followed by the story
		// type's id in this project.
		if(hasChildBlogType || blogTypeName.equalsIgnoreCase("Feature") || isRoadmapView) {
			queryBuffer .append(" ,(select count(backlog) as totalChildType from backlog where parent_blog_fk = blog.id and delete_flag <> :yesFlag), ");
			queryBuffer .append(" (select count(backlog) as doneChildType from backlog where parent_blog_fk = blog.id and status_fk = (select id from domain_values  where category_fk = (select id from domain_values_category where domain_category_name=:blogStatusDomCatPrefix||(select id from backlog_type where name = :storyTypeName and project_fk =:projectId)) and state_type=:baselineState) and delete_flag <> :yesFlag) ");
		}
		if(blogTypeName.equalsIgnoreCase("Feature") || isRoadmapView) {
			queryBuffer .append(" ,(select sum(estimate) as totalStoryPoints  from backlog  where parent_blog_fk  = blog.id and delete_flag <> :yesFlag), ");
			queryBuffer .append(" (select sum(estimate) as doneStoryPoints  from backlog  where parent_blog_fk  = blog.id and status_fk = (select id from domain_values  where category_fk = (select id from domain_values_category where domain_category_name=:blogStatusDomCatPrefix||(select id from backlog_type where name = :storyTypeName and project_fk =:projectId)) and state_type=:baselineState) and delete_flag <> :yesFlag) ");
		}

		queryBuffer .append(", blog.kanban_stage_fk as kanbanStageFk, blog.created_on as createdOn ,");
		queryBuffer .append(" blog.project_fk as taggedWorkspaceId ,");
		queryBuffer .append(" taggedWorkspace.name as taggedworkspaceName ");
		if(blogTypeName.equalsIgnoreCase("Feature") || isRoadmapView) {
			queryBuffer .append(", parentInitiative.portfolio_backlog_id as initiativeId, parentInitiative.summary as initiativeSummary ");
			queryBuffer .append(", parentCapability.portfolio_backlog_id as capabilityId, parentCapability.summary as capabilitySummary ");
		}

		if (!isCountQuery){
			queryBuffer
			.append(", audit.modified_on ");
		}
		if (blogTypeName.equalsIgnoreCase("Story") || isRoadmapView) {
			queryBuffer .append(", (select count(ta) as tasks from task ta join domain_values dv on ta.status_fk=dv.id and  dv.domain_Id NOT IN ('TASK_STATUS_CLOSED', 'TASK_STATUS_CANCELLED', 'TASK_STATUS_OBSOLETE') where ta.backlog_fk=blog.id ), ");
			queryBuffer .append(" (select count(t.id) as testsopen from acceptance_test t join domain_values dv on t.status_fk=dv.id and  dv.domain_Id NOT IN ('ACCEPTANCE_TEST_STATUS_DONE', 'ACCEPTANCE_TEST_STATUS_CANCELLED', 'ACCEPTANCE_TEST_STATUS_OBSOLETE') where t.backlog_fk=blog.id ), ");
			queryBuffer .append(" (select count(blog_to_blog_mapping) as totalDefectStories  from blog_to_blog_mapping  where from_backlog_fk  = blog.id ) , ");
			queryBuffer .append(" (select count(blog_to_blog_mapping) as totalStories  from blog_to_blog_mapping  where to_backlog_fk  = blog.id )  ");
		}

		queryBuffer .append("FROM backlog blog ");
		queryBuffer .append("join DOMAIN_VALUES statusDV on blog.status_fk = statusDV.id  ");
		queryBuffer .append("left outer join DOMAIN_VALUES estimateDV on blog.estimate_domain_value_fk = estimateDV.id  ");
		queryBuffer .append("join domain_values blogItmTypeDV on blogItmTypeDV.id = blog.item_type_fk ");
		if (!backlogLevel.equalsIgnoreCase("Portfolio_Release_Level")){
			queryBuffer .append("left outer join backlog_rank_to_level brl on brl.backlog_fk = blog.id and brl.level =:backlogLevel ");
		}
		queryBuffer .append("left outer join Team team on team.id = blog.team_fk  ");
		queryBuffer .append("left outer join app_user au on au.id = blog.owner_fk  ");
		queryBuffer .append("LEFT OUTER JOIN user_profile userProfile ON userProfile.appuser_fk = au.id ");
		queryBuffer .append("left outer join RELEASE rel on blog.release_fk = rel.id ");
		queryBuffer .append("left outer join Phase sprint on blog.sprint_fk = sprint.id  ");
		queryBuffer .append("left outer join project taggedWorkspace on blog.project_fk = taggedWorkspace.id ");
		// The parent is joined only while it is not deleted, so a deleted parent shows up as null
		// parent columns rather than dropping the row.
		queryBuffer .append("left outer join backlog parentBlog on parentBlog.id = blog.parent_blog_fk and parentBlog.delete_flag <> :yesFlag ");
		queryBuffer .append("left outer join backlog_type blogType on blogType.id = blog.backlog_Type_fk ");
		queryBuffer .append("left outer join custom_fields csf on blog.customfields_fk = csf.id ");
		queryBuffer .append("left outer join domain_values blogSubTypeDV on blogSubTypeDV.id = blog.sub_type_fk ");
		if(blogTypeName.equalsIgnoreCase("Feature")) {
			queryBuffer .append(" left outer join portfolio_backlog parentInitiative on parentInitiative.id = blog.portfolio_parent_blog_fk ");
			queryBuffer .append(" left outer join portfolio_backlog parentCapability on parentCapability.id = blog.portfolio_parent_backlog2_fk ");
		}
		if (!isCountQuery){
			queryBuffer
			.append("left outer join base_audit audit on audit.entity_Id = blog.id AND audit.property_Key =:statusPropertyKey ");
		}

		queryBuffer
		.append("where (blog.backlog_Type_fk =:backlogTypeId ");
		// On a roadmap view, story rows are ORed into the type filter unless the feature filter is
		// on alone. The parentheses opened with the where clause close after this optional branch,
		// so the later AND conditions apply to both alternatives.
		if (isRoadmapView && (!isFeatureFilter || isStoryFilter))
		{
			queryBuffer.append(" OR (blog.backlog_Type_fk = (select id from backlog_type where name =:storyTypeName ");
			queryBuffer.append(" and project_fk = :projectId) ) ");
		}
		queryBuffer.append(") and blog.delete_flag <> :yesFlag ");

		// -1 is treated the same as no program, so only a real program id narrows the result.
		if (programId != null && programId!=-1l) {
			queryBuffer.append(" and blog.project_fk = :programId ");
		}
		// Only portfolio boards may span workspaces. Every other board is limited to projectId,
		// and that same name is also bound for the sub-selects.
		if(!(isPortfolioBoard)) {
			queryBuffer.append(" and  blog.project_fk =:projectId ");
		}

		// teamId comes from the query VO, not from the board params. It is required whenever
		// either team flag is set, and a null value would match no rows.
		if (isTeamWorkspace || isForTeamBoard)
			queryBuffer.append("and blog.team_fk =:teamId ");

		// Portfolio boards filter on the enterprise release, and their sprint filter is ignored.
		// Other boards filter on release and, optionally, sprint. A sprint id without a release id
		// is never applied.
		if (null != releaseId) {
			if(isPortfolioBoard){
				queryBuffer.append("and blog.enterprise_release_fk =:releaseId ");
			}else{
				queryBuffer.append("and blog.release_fk =:releaseId ");
				if (null != sprintId) {
					queryBuffer.append("and blog.sprint_fk =:sprintId ");
				}
			}
		}
		if (null != initiativeId) {
			queryBuffer.append("and blog.portfolio_parent_blog_fk =:initiativeId ");
		}

		// The roadmap shows top-level items only. Children appear through the count and sum
		// sub-selects instead.
		if (isRoadmapView) {
			queryBuffer.append(" and blog.parent_blog_fk is null ");
		}

		// On non-portfolio boards a row must either have a rank at this level or be an unranked
		// item the current user created in this project. This relies on the brl join, which is
		// present only below the portfolio release level.
		if(!isPortfolioBoard) {
			queryBuffer.append(" and (brl.rank is NOT NULL ");
			queryBuffer.append(" OR (brl.rank is NULL AND (blog.created_by_fk = :userPk and  ");
			queryBuffer.append(" blog.project_fk = :projectId))) ");
		}

		// The outer SELECT COUNT wrapper opened earlier is passed on with the buffer, so every
		// named parameter appended so far must be bound below. Binding a name that does not appear
		// in the final SQL, or missing one that does, makes Hibernate fail.
		Query query = BacklogFactory.getQuery(session, queryBuffer, boardParamsVO.getQueryVO(),true,true);
		// Bound under the same condition that adds the brl rank column and join, so the
		// backlogLevel parameter exists exactly when it is used.
		if (!backlogLevel.equalsIgnoreCase("Portfolio_Release_Level")){
			query.setParameter("backlogLevel", backlogLevel);

		}
		if(hasChildBlogType || boardParamsVO.getBlogTypeName().equals("Feature")) {
			query.setParameter("blogStatusDomCatPrefix", "BLOG-STATUS-");
			query.setParameter("baselineState", "B");
			query.setParameter("storyTypeName", "Story");
		}
		query.setParameter("projectId", projectId);
		if (programId != null && programId!=-1l) {
			query.setParameter("programId", programId);
		}
		if (isTeamWorkspace || isForTeamBoard)
			query.setParameter("teamId", teamId);

		// Mirrors the release and sprint filters above. sprintId is bound whenever both ids are
		// set, including on portfolio boards, where the SQL adds no sprint filter.
		if (null != releaseId) {
			query.setParameter("releaseId", releaseId);
			if (null != sprintId) {
				query.setParameter("sprintId", sprintId);
			}
		}
		if(null != initiativeId) {
			query.setParameter("initiativeId", initiativeId);
		}

		if (!isCountQuery){
			if(!boardParamsVO.isKanban()) {
				query.setParameter("statusPropertyKey", "Status");
			} else {
				query.setParameter("statusPropertyKey", "Kanban Stage");
			}
		}
		// The story type id replaces the board's own type only when story filtering is on and
		// feature filtering is off. This decides which type the first clause of the where
		// condition matches.
		if (isStoryFilter && !isFeatureFilter)
		{
			query.setParameter("backlogTypeId", backlogStoryTypeId);
		}
		else
		{
			query.setParameter("backlogTypeId", backlogTypeId);
		}

		query.setParameter("yesFlag", "Y");
		if(!isPortfolioBoard)
			query.setParameter("userPk", boardParamsVO.getUserPk());

		endTime = System.currentTimeMillis();
		// The SQL COUNT returns a database numeric type, so it is read through its string form,
		// for example 42 becomes "42" and then 42. A null result here would throw.
		int countValue = new Integer(query.uniqueResult().toString());
		LOGGER.debug("Profiled Time For COunt  "+(endTime-startTime));
		return countValue;
    }

	

	/**
	 * This method is used to get Backlog object for given Backlog Id in specific Project or all projects
	 * @param session
	 * @param backlogId
	 * @param projectId
	 * @return Backlog
	 * @throws HibernateException
	 */
	public static Backlog findAnyBacklogId(Session session, String backlogId, Long projectId)throws HibernateException{	
	
		StringBuffer queryBuffer = new StringBuffer("from com.tcs.stest.alm.entity.backlog.Backlog as blog where blog.backlogId = :backlogId ");
		if(projectId != null){
			// When a project is given, a backlog matches if it belongs to that project directly or
			// through its portfolio project. The same :projectId is bound once and used in both
			// places.
			queryBuffer.append(" and (blog.project.id = :projectId or (blog.portfolioProject is not null and blog.portfolioProject.id = :projectId)) ");
		}
				
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("backlogId", backlogId);
		if(projectId != null){
			query.setParameter("projectId", projectId);
		}
		
		// uniqueResult throws if more than one backlog matches, and returns null when none does.
		// Without a project filter, a backlog id shared across projects therefore fails the
		// lookup.
		return (Backlog) query.uniqueResult();
	}
			
	/**
	 * This method returns the User Stories mapped to Test Case excluding the defect story mapped to that test case
	 * @param session
	 * @param testCaseFk
	 * @param defectStoryFk
	 */
	public static ArrayList findUserStoriesInTestCaseBacklogCoverage(Session session,Long testCaseFk,Long defectStoryFk){
			
		StringBuffer queryBuffer = new StringBuffer("select blog.id as blogPk from backlog blog ");
		queryBuffer.append("join domain_values itemTypeDV on itemTypeDV.id = blog.item_type_fk ");
		queryBuffer.append("where blog.id in (select backlog_fk from blog_tcase_mapping where test_case_fk = :testCaseFk) ");
		// The correlated subquery drops stories that already map to the given defect story. The
		// remaining stories, those linked only through this test case, are the ones returned.
		queryBuffer.append("and blog.id not in (select from_backlog_fk from blog_to_blog_mapping where from_backlog_fk = blog.id and to_backlog_fk =:defectStoryFk) ");
		// like without wildcards matches only this exact domain id.
		queryBuffer.append("and itemTypeDV.domain_id like :userStoryDomainId ");
		queryBuffer.append("and blog.delete_flag <>:deleteFlag ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("testCaseFk",testCaseFk);
		query.setParameter("defectStoryFk",defectStoryFk);
		query.setParameter("userStoryDomainId","BLOG_TYPE_USER_STORY");
		query.setParameter("deleteFlag","Y");
		
		// Each element is the raw blog id column value as returned by the driver, not a Backlog
		// entity.
		return (ArrayList)query.list();
		
	}	

	
	/**
	 * Method to get the defect story based on defect PK linked to backlog table,
	 * @param session
	 * @param defectPk
	 * @return Backlog
	 * @throws HibernateException
	 */
	public static Backlog getDefectStoryByDefectPK(Session session, Long defectPk) throws HibernateException{		
	
		StringBuffer queryBuffer = new StringBuffer("from com.tcs.stest.alm.entity.backlog.Backlog as blog ");
				queryBuffer.append("WHERE blog.defect.id = :defectPk AND blog.deleteFlag <> :yesFlag ");
		
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("yesFlag", "Y");
		query.setParameter("defectPk", defectPk);
		
		// uniqueResult expects at most one undeleted backlog per defect, and returns null when
		// there is none.
		return (Backlog) query.uniqueResult();
			
	}	

	/**
	 * This method creates the Backlog To Backlog mappings
	 * @param session
	 * @param userStoryPkList
	 * @param toBacklogFk
	 * @param createdByFk
	 * @param mappingTypeFk
	 * @return Boolean
	 * @throws SQLException
	 */
	public static Boolean createBlogToBlogMappings(Session session,final ArrayList userStoryPkList,final Long toBacklogFk,final Long createdByFk,final Long mappingTypeFk)throws SQLException{
		
		GenericVO commonVO = new GenericVO();
		commonVO.setList6(userStoryPkList);
		commonVO.setLong1(toBacklogFk);
		commonVO.setLong2(createdByFk);
		commonVO.setLong3(mappingTypeFk);
		
		// The mapping values travel in the GenericVO because the work runs inside Hibernate's own
		// connection. list6 holds the from-backlog ids, and long1, long2 and long3 hold the
		// target, creator and mapping type.
		Boolean createMappings = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO){

			@Override
			public Boolean execute(Connection conn) throws SQLException {
							
				PreparedStatement ps = null;
				try{	
					// One timestamp is taken before the loop, so every row in the batch gets the
					// same created_on value.
					Timestamp createdOn = new Timestamp(System.currentTimeMillis()); 
					
					String userStoryFk = null;
					StringBuffer queryBuffer = new StringBuffer("Insert into blog_to_blog_mapping (id, created_on, from_backlog_fk, to_backlog_fk, created_by_fk, mapping_type_fk) ");
					// Each row draws its id from hibernate_sequence, the sequence Hibernate itself
					// uses, so these ids do not collide with entity ids.
					queryBuffer.append("values (nextval('hibernate_sequence'), ?, ?, ?, ?, ?)");
					
					ps = conn.prepareStatement(queryBuffer.toString());
					
						for(int i=0 ; i<getGenericVO().getList6().size() ; i++) {
								
							// Elements are read through toString and Long.valueOf, so the list may
							// hold Long, BigInteger or numeric strings.
							userStoryFk = getGenericVO().getList6().get(i).toString();
			
							ps.setTimestamp(1, createdOn);
							ps.setLong(2, Long.valueOf(userStoryFk));
							ps.setLong(3, getGenericVO().getLong1().longValue());
							ps.setLong(4, getGenericVO().getLong2().longValue());
							ps.setLong(5, getGenericVO().getLong3().longValue());
							
							ps.addBatch();
						
						}		
										
						// All rows are sent as a single batch. An empty list executes an empty
						// batch and inserts nothing.
						ps.executeBatch();
						ps.close();
				}
				catch (SQLException e) {
					LOGGER.printStackTrace(e);
					// A batch failure keeps the per-row cause in the chained exception, so both
					// are logged.
					SQLException e1 = e.getNextException();
					LOGGER.printStackTrace(e1);
				}		
				catch (Exception e) {
					LOGGER.printStackTrace(e);
				}	
				finally {
					// ps.close is also called inside the try, and closing a statement twice is
					// allowed by JDBC.
					if (ps != null) {
						ps.close();
					}
				}
					return new Boolean(true);
			}
				
		});
			
		return createMappings;
	}
	
	/**
	 * This method returns the Test Cases mapped to defect
	 * @param session
	 * @param defectPk
	 * @return ArrayList
	 */
	public static ArrayList findTestCasesLinkedToDefect(Session session,Long defectPk){
		
		
		ArrayList tcases = new ArrayList();
		
		StringBuffer queryBuffer = new StringBuffer("select dtrt.testcase_fk from defect_to_req_tcase dtrt ");
	
		// Links to deleted test cases are filtered out through the subquery.
		queryBuffer.append(" where dtrt.defect_fk =:defectPk and dtrt.testcase_fk in (select id from test_case where delete_flag <>:yesFlag)");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("defectPk",defectPk);
		query.setParameter("yesFlag","Y");
		
		
		
		return (ArrayList)query.list();
		
	
	}	
		
	
	/**
	 * This method returns the Rank for blog at specific level.
	 * @param session
	 * @param blogPk
	 * @param blogGridLevel
	 * @return Long
	 * @throws HibernateException
	 */
	public static Long getRankForBacklog(Session session, Long blogPk,String blogGridLevel ) throws HibernateException{

			StringBuffer queryBuffer = new StringBuffer("SELECT rank from backlog_rank_to_level where backlog_fk = :blogPk and level = :blogGridLevel");
			Query query = session.createSQLQuery(queryBuffer.toString());
			query.setParameter("blogPk", blogPk);
			query.setParameter("blogGridLevel", blogGridLevel);
			// Runs the query a second time to read the value. A missing rank row gives null, and
			// the numeric type returned is normalised to Long.
			Long rank = query.uniqueResult() != null ? Long.parseLong(query.uniqueResult().toString()) : null;

			return rank; 
	}	
	
	
	/**
	 * Method to fetch the list of teams available in the project.
	 *
	 * @param session
	 * @param projectId
	 * @return 
	 */
	public static List getTeamsByProject(Session session, Long projectId){
		
		StringBuffer queryBuffer = new StringBuffer();
		// "is FALSE" excludes rows whose delete_flag is null as well as true ones. Teams are
		// returned ordered by name.
		queryBuffer.append("select t.id, t.name,t.is_project_team from team t where t.project_fk = :projectId and t.delete_flag is FALSE order by t.name");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		
		return query.list();
	}
	
	/**
	 * Method to fetch Value streams tagged to all the workspace inside a project.
	 */
	public static List getAllValueStreamIdsProjectTagged(Session session, Long projectId ){
		LOGGER.debug(">>getAllValueStreamIdsProjectTagged ::: projectId :: "+projectId);
		StringBuffer queryBuffer = new StringBuffer();
		
		queryBuffer.append("select DISTINCT(vs.id), vs.name from value_stream vs ");
		queryBuffer.append("join value_stream2project vsp on vsp.value_stream_fk = vs.id ");
		// With no project, every value stream linked to any project is returned. distinct removes
		// the repeats caused by multiple project links.
		if(projectId != null) 
			queryBuffer.append("where vsp.project_fk = :projectId");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		
		if(projectId != null) 
			query.setParameter("projectId", projectId);
	
		return query.list();
	}
	
	/**
	 * Method to fetch all initiatives from portfolio projects.
	 */
	public static List getAllInitiativesByProjectId(Session session, Long portfolioProjectFk) throws HibernateException, Exception{
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select p.id as pid, p.portfolio_backlog_id as pBlogId, p.summary as pSummary "); 
		queryBuffer.append("from "); 
		queryBuffer.append("portfolio_backlog p ");
		// Only initiatives not yet tied to a value stream are returned, ordered by id.
		queryBuffer.append("where p.delete_flag <> 'Y' and p.is_initiative IS TRUE and p.portfolio_project_fk = :portfolioProjectFk and p.value_stream_fk IS NULL ");
		queryBuffer.append("order by p.id ");	
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("portfolioProjectFk", portfolioProjectFk);
		
		return query.list();
	}
	public static List getAllInitiatives(Session session) {
		
		StringBuffer queryBuffer = new StringBuffer();
		// The portfolio backlog id and summary are joined into one display string with a space
		// between them, so "PB-7" and "Scope" become "PB-7 Scope". A null summary makes the whole
		// value null.
		queryBuffer.append("select p.id as pId, p.portfolio_backlog_id ||' '|| p.summary as pIdSummary ");
		queryBuffer.append("from portfolio_backlog p where p.is_initiative IS TRUE and p.delete_flag <> 'Y' ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		
		return query.list();
	
	}
	
	
	/**
	 * This method will returns the blogs for Tree for specific Project in Backlog/Sprint View
	 * @param session
	 * @param backlogQueryVO
	 * @param customFieldQueryVO
	 * @return List
	 * @throws HibernateException
	 */
	public static List fetchAllBacklogsfortree(Session session, BacklogQueryVO backlogQueryVO,CustomFieldQueryVO customFieldQueryVO) throws HibernateException {
		
		StringBuffer queryBuffer = new StringBuffer();

		Long projectId = backlogQueryVO.getProjectId();
		Long userPK = backlogQueryVO.getUserPK();
		Long blogTypeId = backlogQueryVO.getBlogTypeId();
		String blogGridLevel = backlogQueryVO.getBlogGridLevel();
		Long teamId = backlogQueryVO.getTeamId();
		boolean isTeamWorkspace = backlogQueryVO.getIsTeamWorkspace();
		Long projectTeamId = backlogQueryVO.getProjectTeamId();
		Long blogPk = backlogQueryVO.getBlogPk();
		boolean isPortfolioWorkspace = backlogQueryVO.getIsPortfolioProject();
		Long sprintId = backlogQueryVO.getSprintId();
		String blogTypeName = backlogQueryVO.getBlogTypeName();
		// blogTypeName and blogGridLevel must not be null, because both are dereferenced before
		// any query is built.
		Boolean isFeature = blogTypeName.equalsIgnoreCase("Feature");
		String sortBy=backlogQueryVO.getSortBy();
		Long releaseId = backlogQueryVO.getReleaseId();
		
		
		LOGGER.debug("Qry userPK:"+userPK);
		LOGGER.debug("Qry projectId:"+projectId);
		LOGGER.debug("Qry blogGridLevel:"+blogGridLevel);
		LOGGER.debug("Qry teamId:"+teamId);
		LOGGER.debug("Qry isTeamWorkpace:"+isTeamWorkspace);
		LOGGER.debug("Qry blogTypeId: "+blogTypeId);
		LOGGER.debug("Qry projectTeamId: "+projectTeamId);
		LOGGER.debug(" @# sortBy"+sortBy);
		LOGGER.debug("Qry isPortfolioWorkspace:"+isPortfolioWorkspace);
		LOGGER.debug("Qry sprintId:"+sprintId);
		LOGGER.debug("Qry blogTypeName:"+blogTypeName);
		LOGGER.debug("Qry isFeature:"+isFeature);
		LOGGER.debug("Qry releaseId : "+releaseId);
		// Check whether its team backlog grid 
		boolean isTeamBacklogGrid  = blogGridLevel.indexOf("Team") != -1;		
		
		queryBuffer.append("select distinct blog.id as blog_pk, blog.backlog_id as blogId, blog.summary as blogSummary,");
		queryBuffer.append("brl.rank as rank ");
		
		queryBuffer.append(" , blogItemTypeDV.text2 as iconCls, team.name as teamName, team.id as teamId, blog.draft_flag as draftFlag, blog.sprint_fk as sprintId," +
				"team2AppUser.id as team2AppUserId");
		queryBuffer.append(" ,blog.release_fk as releaseId, rel.name as releaseName, blog.acceptance_criteria as acceptanceCriteria, blog.description as description ");
		
		queryBuffer.append(" ,au.user_id as ownerId, au.name as ownerName,taggedWorkspace.name as taggedworkspaceName, blog.created_on as createdOn,sprintStatusDV.state_type as sprintStatusStateType ");
		// The child count is added only for a Feature outside a portfolio workspace. It reuses the
		// yesFlag parameter, which is always bound, so deleted children are not counted.
		if (!isPortfolioWorkspace && isFeature) {
			queryBuffer.append(" , (select count(backlog) as totalChildType from backlog where parent_blog_fk = blog.id " + "and delete_flag <> :yesFlag )");
		}
				
		queryBuffer.append(" from backlog blog ");		
		queryBuffer.append(" join backlog_type blogType on blogType.id = blog.backlog_type_fk ");
		queryBuffer.append(" join domain_values blogItemTypeDV on blogItemTypeDV.id = blog.item_type_fk ");		
		
		queryBuffer.append(" left outer join Team team on team.id = blog.team_fk ");
		
		queryBuffer.append(" left outer join app_user au on au.id = blog.owner_fk ");		
		queryBuffer.append(" left outer join release rel on rel.id = blog.release_fk ");
		
		// The grid level sits in the join condition rather than the where clause, so backlogs with
		// no rank at this level still appear with a null rank. The filter after the where clause
		// then decides which of those are kept.
		queryBuffer.append(" left outer join backlog_rank_to_level brl on brl.backlog_fk = blog.id and brl.level = :blogGridLevel ");
		
		// The user filter sits in the join condition, so every backlog is still returned.
		// team2AppUserId is null when the user is not a member of the backlog's team.
		queryBuffer.append(" left outer join team2App_user team2AppUser on team2AppUser.team_fk =blog.team_fk and team2AppUser.appuser_fk =:userPK ");
		
		queryBuffer.append(" left outer join project taggedWorkspace on blog.project_fk = taggedWorkspace.id ");
		
		queryBuffer.append(" left outer join Phase sprint on blog.sprint_fk = sprint.id ");
		queryBuffer.append(" left outer join domain_values sprintStatusDV on sprintStatusDV.id = sprint.status_fk ");
		
		queryBuffer.append(" where blog.backlog_Type_fk = :blogTypeId and blog.delete_flag <> :yesFlag ");		
				
		
		if(!isPortfolioWorkspace)
			queryBuffer.append(" and  blog.project_fk = :projectId ");
		
		
		if (isTeamWorkspace) {
			LOGGER.debug("if team workspace true and not child blog update then append teamId ### Tree");
			queryBuffer.append(" and blog.team_fk = :teamId ");
		}
		
		// The sprint filter applies only together with a release. A sprintId given without a
		// releaseId is ignored, both here and where the parameters are bound.
		if (releaseId != null) {
			queryBuffer.append(" and blog.release_fk = :releaseId ");
			if(sprintId!=null){
				queryBuffer.append(" and blog.sprint_fk = :sprintId ");
			}
		}
	
		// Backlogs with a rank at this grid level are always kept; unranked ones are kept only for
		// the creator given by userPK, and outside a portfolio workspace only within the same
		// project. The three closing parentheses in each branch close this whole group, so they
		// must change together.
		queryBuffer.append(" and (brl.rank is NOT NULL ");
		queryBuffer.append(" OR (brl.rank is NULL AND (blog.created_by_fk = :userPK");
		if (!isPortfolioWorkspace) {
			queryBuffer.append(" and blog.project_fk = :projectId))) ");
		} else {
			queryBuffer.append(")))");
		}
		
		// Every named parameter that appears in the text must be bound below, and no parameter may
		// be bound that is absent. Each binding therefore repeats the condition that appended its
		// clause. The same rule holds in searchBacklogsTree.
		Query query = getQuery(session, queryBuffer, backlogQueryVO, false, false);
		
		if (!isPortfolioWorkspace) {
			query.setParameter("projectId", projectId);
		}
		
		if(releaseId != null){
			query.setParameter("releaseId", releaseId);
			if(sprintId!=null)
				query.setParameter("sprintId", sprintId);
		}
		
		query.setParameter("blogTypeId", blogTypeId);		
		query.setParameter("blogGridLevel", blogGridLevel);		
		query.setParameter("userPK", userPK);
		// blogPk is bound only when it is not null. Its clause is not appended in this method, so
		// the query text must already contain :blogPk whenever blogPk is set.
		if (blogPk != null)
			query.setParameter("blogPk", blogPk);
		
		if (isTeamWorkspace)
			query.setParameter("teamId", teamId);
		
		query.setParameter("yesFlag", "Y");
		
		
		LOGGER.debug("backlogquery#11 "+query);
	
		return query.list();
	}
	
	
	/**
	 * This method will returns the blogs for Tree for specific Project in Backlog/Sprint View based on Keyword
	 * This method should return all blogs which matches the keyword
	 * @param session
	 * @param backlogQueryVO
	 * @param keyword
	 * @param customFieldQueryVO
	 * @return List
	 * @throws HibernateException
	 */
	public static List searchBacklogsTree(Session session, BacklogQueryVO backlogQueryVO, String keyword,CustomFieldQueryVO customFieldQueryVO) throws HibernateException {
			
		StringBuffer queryBuffer = new StringBuffer();

		Long projectId = backlogQueryVO.getProjectId();
		Long userPK = backlogQueryVO.getUserPK();
		Long blogTypeId = backlogQueryVO.getBlogTypeId();
		String blogGridLevel = backlogQueryVO.getBlogGridLevel();
		Long teamId = backlogQueryVO.getTeamId();
		Long parentBlogPk = backlogQueryVO.getParentBlogPk();
		boolean isTeamWorkspace = backlogQueryVO.getIsTeamWorkspace();
		Long projectTeamId = backlogQueryVO.getProjectTeamId();
		Long blogPk = backlogQueryVO.getBlogPk();
		boolean isPortfolioWorkspace = backlogQueryVO.getIsPortfolioProject();
		Long sprintId = backlogQueryVO.getSprintId();
		String blogTypeName = backlogQueryVO.getBlogTypeName();
		Boolean isFeature = blogTypeName.equalsIgnoreCase("Feature");
		String sortBy=backlogQueryVO.getSortBy();
		Long releaseId = backlogQueryVO.getReleaseId();

		LOGGER.debug("Qry releaseId : "+releaseId+"  sprintId : "+sprintId);
		
		LOGGER.debug("Qry projectId:"+projectId);
		LOGGER.debug("Qry blogGridLevel:"+blogGridLevel);
		LOGGER.debug("Qry teamId:"+teamId);
		LOGGER.debug("Qry isPortfolioWorkspace##:"+isPortfolioWorkspace);
		LOGGER.debug("Qry isTeamWorkpace:"+isTeamWorkspace);
		LOGGER.debug("Qry blogTypeId "+blogTypeId);
		LOGGER.debug("Qry projectTeamId "+projectTeamId);
		LOGGER.debug("Qry parentBlogPk "+parentBlogPk);
		LOGGER.debug(" @# sortBy"+sortBy);
		LOGGER.debug("Qry blogTypeName"+blogTypeName);
		LOGGER.debug("Qry isFeature"+isFeature);
		LOGGER.debug("Qry sprintId:"+sprintId);
		// Check whether its team backlog grid 
		boolean isTeamBacklogGrid  = blogGridLevel.indexOf("Team") != -1;		
		
		queryBuffer.append("select distinct blog.id as blog_pk, blog.backlog_id as blogId, blog.summary as blogSummary,");
		queryBuffer.append("brl.rank as rank ");
		
		queryBuffer.append(" , blogItemTypeDV.text2 as iconCls, team.name as teamName, team.id as teamId, blog.draft_flag as draftFlag, blog.sprint_fk as sprintId," +
				"team2AppUser.id as team2AppUserId");
		queryBuffer.append(" ,blog.release_fk as releaseId, rel.name as releaseName, blog.acceptance_criteria as acceptanceCriteria, blog.description as description ");
		queryBuffer.append(" ,au.user_id as ownerId, au.name as ownerName,taggedWorkspace.name as taggedworkspaceName,blog.created_on as createdOn,sprintStatusDV.state_type as sprintStatusStateType  ");
		
		if (!isPortfolioWorkspace && isFeature) {
			queryBuffer.append(" , (select count(backlog) as totalChildType from backlog where parent_blog_fk = blog.id " + "and delete_flag <> :yesFlag )");
		}
		
				
		queryBuffer.append(" from backlog blog ");		
		queryBuffer.append(" join backlog_type blogType on blogType.id = blog.backlog_type_fk ");
		queryBuffer.append(" join domain_values blogItemTypeDV on blogItemTypeDV.id = blog.item_type_fk ");		
		
		queryBuffer.append(" left outer join Team team on team.id = blog.team_fk ");
		
		queryBuffer.append(" left outer join app_user au on au.id = blog.owner_fk ");
		queryBuffer.append(" left outer join release rel on rel.id = blog.release_fk ");
		
		// The label tables are joined only when a label filter is requested. Because a backlog can
		// carry several labels, these joins can repeat rows; the select distinct collapses those
		// repeats.
		if (backlogQueryVO.hasLabelFilter()) {
			queryBuffer.append("left outer join entity e on e.backlog_fk = blog.id ");
			queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
			queryBuffer.append("left outer join label l on l.id = el.label_fk ");
		}
		queryBuffer.append(" left outer join backlog_rank_to_level brl on brl.backlog_fk = blog.id and brl.level = :blogGridLevel ");
		queryBuffer.append(" left outer join team2App_user team2AppUser on team2AppUser.team_fk =blog.team_fk and team2AppUser.appuser_fk =:userPK ");
		
		queryBuffer.append(" left outer join project taggedWorkspace on blog.project_fk = taggedWorkspace.id ");

		queryBuffer.append(" left outer join Phase sprint on blog.sprint_fk = sprint.id ");
		queryBuffer.append(" left outer join domain_values sprintStatusDV on sprintStatusDV.id = sprint.status_fk ");
		
		queryBuffer.append(" where blog.backlog_Type_fk = :blogTypeId and blog.delete_flag <> :yesFlag ");		
		
		// A null or blank keyword adds no filter. The match is case-insensitive and finds the
		// keyword anywhere in the summary, so "Login" matches "user login page". The same test
		// guards the binding, so the parameter is set only when the clause is present.
		if (keyword != null && !"".equals(keyword.trim()))
			queryBuffer.append(" and lower(blog.summary) like '%'||lower(:keyword)||'%' ");
		
		
		if(!isPortfolioWorkspace) {
			LOGGER.debug("isPortfolioWorkspace## "+isPortfolioWorkspace);
			queryBuffer.append(" and  blog.project_fk = :projectId ");
		}
		
		if(releaseId != null){
			queryBuffer.append(" and blog.release_fk = :releaseId ");
			if(sprintId!=null){
				queryBuffer.append("and blog.sprint_fk = :sprintId ");
			}
		}
	
		if (isTeamWorkspace) {
			LOGGER.debug("if team workspace true and not child blog update then append teamId ### backlogTree");
			queryBuffer.append(" and blog.team_fk = :teamId ");
		}
		
		// Backlogs with a rank at this grid level are always kept; unranked ones are kept only for
		// the creator given by userPK, and outside a portfolio workspace only within the same
		// project. Both branches must close all three parentheses opened here.
		queryBuffer.append(" and (brl.rank is NOT NULL ");
		queryBuffer.append(" OR (brl.rank is NULL AND (blog.created_by_fk = :userPK");
		if (!isPortfolioWorkspace) {
			queryBuffer.append(" and blog.project_fk = :projectId))) ");
		} else {
			queryBuffer.append(")))");
		}
		
		Query query = getQuery(session, queryBuffer, backlogQueryVO, false, false);
		
		if(!isPortfolioWorkspace) {
			query.setParameter("projectId", projectId);
		}
		
		if(releaseId != null){
			query.setParameter("releaseId", releaseId);
			if(sprintId!=null){
				query.setParameter("sprintId", sprintId);
			}
		}
		
		
		query.setParameter("blogTypeId", blogTypeId);		
		query.setParameter("blogGridLevel", blogGridLevel);		
		query.setParameter("userPK", userPK);		
		
		if(blogPk != null)
			query.setParameter("blogPk", blogPk);
		
		if (isTeamWorkspace)
			query.setParameter("teamId", teamId);
		
		if (keyword != null && !"".equals(keyword.trim()))
			query.setParameter("keyword", keyword);
		
		
		query.setParameter("yesFlag", "Y");
		
		LOGGER.debug("backlogquery#111 "+query);
		
		return query.list();
	}
	
	/**
	 * This method gives acceptance testcase mapping count a specific backlog
	 * @param session
	 * @param backlogId
	 * @param acceptanceTestId
	 * @return  Integer
	 */
	public static Integer getAccToTcaseCount(Session session,Long backlogId,Long acceptanceTestId) throws HibernateException{	
	
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select count(actotc.id) from acceptance_test_to_tcase_mapping actotc where actotc.acceptance_test_fk =:acceptanceTestId and  actotc.blog_tcase_mapping_fk = :backlogId ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("backlogId", backlogId);
		query.setParameter("acceptanceTestId", acceptanceTestId);

		// count always returns one row, so uniqueResult is never null here. The value is converted
		// through its string form because the driver may return BigInteger.
		return new Integer(query.uniqueResult().toString());	
	}
	

    /**
     * This methods sets the named parameters and runs a HQL
     * query to get the BlogTcaseMapping object given the backLog id and test case id
     * @param session Hibernate Session
     * @param backlogId BackLog ID
     * @param tcaseId TestCase ID
     * @return BlogTcaseMapping
     * @throws HibernateException exception
     */
    public static BlogTcaseMapping findByBlogAndTcase(Session session, Long backlogId, Long tcaseId) throws HibernateException
    {
        // This returns null when no mapping exists, and throws if the pair is mapped more than
        // once.
        String qs = "from com.tcs.stest.alm.entity.backlog.BlogTcaseMapping btoc where btoc.backlog.id =:backlogId and btoc.testCase.id = :tcaseId";
        Query query = session.createQuery(qs);
        query.setParameter("backlogId", backlogId);
        query.setParameter("tcaseId", tcaseId);

        return (BlogTcaseMapping) query.uniqueResult();
    }

    /**
     * This methods sets the named parameters and runs a HQL
     * query to get the Backlog object given the backlog id, the project and the team
     * @param session Hibernate Session Object
     * @param blogId BLog ID
     * @param queryVO QyeryVO for the queryString
     * @param isTeamTest whether the backlog is restricted to the test case team or the project team
     * @param tcaseTeamId team of the test case
     * @return Backlog
     * @throws HibernateException exception
     */
    public static Backlog findByBlogIdAndProjectIdAndTeamId(Session session, String blogId, ALMQueryVO queryVO, boolean isTeamTest, Long tcaseTeamId ) throws HibernateException
    {
        LOGGER.debug("teamId >>> : " + queryVO.getTeamId() + "projectTeamId >>> : " + queryVO.getProjectTeamId() + "teamWorkspace >>>> : " + queryVO.getIsTeamWorkspace());
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append(" from com.tcs.stest.alm.entity.backlog.Backlog as blog ");
        queryBuffer.append(" where blog.backlogId = :blogId and blog.project.id = :projectId ");

        // The clause appended here and the parameters bound below must follow the same branch. A
        // named parameter that is present but not bound, or bound but not present, makes Hibernate
        // fail the query. When the workspace is not a team workspace and isTeamTest is false, no
        // team filter is applied at all.
        if (queryVO.getIsTeamWorkspace()){
            queryBuffer.append(" and blog.team.id = :teamId ");
        } else if(isTeamTest) {
            // Here a backlog matches if it belongs either to the test case's team or to the
            // project team.
            queryBuffer.append(" and (blog.team.id = :tcaseTeamId or blog.team.id = :projectTeamId)");
        }
        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("blogId", blogId);
        query.setParameter("projectId", queryVO.getProjectId());

        if (queryVO.getIsTeamWorkspace()){
            query.setParameter("teamId", queryVO.getTeamId());
        } else if(isTeamTest) {
            query.setParameter("tcaseTeamId", tcaseTeamId);
            query.setParameter("projectTeamId", queryVO.getProjectTeamId());
        }
        // uniqueResult returns null when nothing matches and throws when more than one backlog
        // matches.
        return (Backlog) query.uniqueResult();
    }


    /**
     * This method returns list of Effort and count progress data for the feature.
     * @param session Hibernate session
     * @param parentBlogId parent backlog pk
     * @return List
     */
    public static List getEffortAndCountProgressDataForFeature(Session session, Long parentBlogId) {

        StringBuffer queryBuffer = new StringBuffer();


        // All four columns refer to direct children of the parent backlog that are not deleted.
        // The columns are: child count, done child count, total estimate and done estimate. "Done"
        // means the status value whose state_type is the baseline state, taken from the status
        // category of the project's Story type. SUM gives null when no child matches, so callers
        // can receive null for the story point columns.
        queryBuffer.append("select (select count(backlog) as totalChildType from backlog where parent_blog_fk = blog.id and delete_flag <> :yesFlag), ");
        queryBuffer.append(" (select count(backlog) as doneChildType from backlog where parent_blog_fk = blog.id and status_fk = ");
        queryBuffer.append("(select id from domain_values  where category_fk = (select id from domain_values_category where ");
        // The category name is the prefix joined with the Story type id, e.g. prefix + 7 for a
        // Story type with id 7 in the parent's project.
        queryBuffer.append("domain_category_name=:blogStatusDomainCategoryIdPrefix||(select id from backlog_type where name = :storyTypeName and project_fk =blog.project_fk)) and state_type=:baselineState) and delete_flag <> :yesFlag), ");
        queryBuffer.append("(select sum(estimate) as totalStoryPoints  from backlog childBlog where childBlog.parent_blog_fk  = blog.id and childBlog.delete_flag <> :yesFlag ), ");
        queryBuffer.append("(select sum(estimate) as doneStoryPoints  from backlog childBlog where childBlog.parent_blog_fk  = blog.id and childBlog.status_fk = ");
        queryBuffer.append(" (select id from domain_values  where category_fk = (select id from domain_values_category where domain_category_name=:blogStatusDomainCategoryIdPrefix||");
        queryBuffer.append("(select id from backlog_type where name =:storyTypeName and project_fk = childBlog.project_fk)) and state_type=:baselineState) and childBlog.delete_flag <>:yesFlag) ");
        queryBuffer.append("from backlog blog where blog.id = :parentBlogId");

        Query query = session.createSQLQuery(queryBuffer.toString());

        query.setParameter("yesFlag", Constants.YES_FLAG);
        // These literals must match the stored category names, type names and state codes. A
        // mismatch silently gives zero done counts instead of an error.
        query.setParameter("blogStatusDomainCategoryIdPrefix", "BLOG-STATUS-");
        query.setParameter("storyTypeName","Story");
        query.setParameter("baselineState", "B");
        query.setParameter("parentBlogId", parentBlogId);

        return query.list();

    }


    /**
     * Get Defect Stories list for given release plan id,sprint id ,Project id and defect Story Ids
     * To be used while linking artifcats logic
     * @param session Session
     * @param releaseId Release ID
     * @param sprintId Sprint ID
     * @param projectId project ID
     * @param blogIds Selected defect stories, comma separated
     * @return List
     * @throws HibernateException
     */
    public static List getAllDefectStoriesForArtifactLinking(Session session, Long releaseId, Long sprintId, Long projectId, String blogIds)
            throws HibernateException {
        LOGGER.debug("inside getAllDefectStoriesForArtifactLinking");
        // the comma separated ids are bound as a parameter list
        List<Long> blogPkList = new ArrayList<>();
        if (blogIds != null) {
            for (String blogPk : blogIds.split(",")) {
                if (!blogPk.trim().isEmpty()) {
                    blogPkList.add(Long.valueOf(blogPk.trim()));
                }
            }
        }
        // With no ids the query is skipped and an empty list is returned, because an empty IN list
        // cannot be bound.
        if (blogPkList.isEmpty()) {
            return new ArrayList();
        }
        StringBuffer queryBuffer = new StringBuffer();
        // All conditions must hold, so a backlog outside the given release, sprint or project is
        // not returned even if its id is listed.
        queryBuffer.append("from com.tcs.stest.alm.entity.backlog.Backlog b where b.release.id =:releaseId and b.sprint.id=:sprintId and b.project.id =:projectId  and b.itemType.domainId=:itemTypeDsDomainId and b.id in (:blogPkList)  ");

        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("releaseId", releaseId);
        query.setParameter("sprintId", sprintId);
        query.setParameter("projectId", projectId);
        query.setParameter("itemTypeDsDomainId", "BLOG_TYPE_DEFECT_STORY");
        query.setParameterList("blogPkList", blogPkList);
        LOGGER.debug("completed getAllDefectStoriesForArtifactLinking");
        return query.list();
    }

    /**
     * This method will return List of baseline User Stories for selected release plan,sprint,project and user story ids  To be used while linking artifcats logic
     * @param session Session
     * @param releaseId Release ID
     * @param sprintId Sprint ID
     * @param projectId project ID
     * @param blogIds Selected user stories, comma separated
     * @return List
     * @throws HibernateException
     */
    public static List getAllBaselineUserStoriesForArtifactLinking(Session session, Long releaseId, Long sprintId, Long projectId, String blogIds) throws HibernateException {
        LOGGER.debug("in getAllBaselineUserStoriesForArtifactLinking");
        // the comma separated ids are bound as a parameter list
        List<Long> blogPkList = new ArrayList<>();
        if (blogIds != null) {
            for (String blogPk : blogIds.split(",")) {
                if (!blogPk.trim().isEmpty()) {
                    blogPkList.add(Long.valueOf(blogPk.trim()));
                }
            }
        }
        // An empty or null id string returns an empty list without running the query.
        if (blogPkList.isEmpty()) {
            return new ArrayList();
        }
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("from com.tcs.stest.alm.entity.backlog.Backlog b where b.release.id =:releaseId and b.sprint.id=:sprintId and b.project.id =:projectId and b.itemType.domainId=:itemTypeUsDomainId and b.id in (:blogPkList)  ");
        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("releaseId", releaseId);
        query.setParameter("sprintId", sprintId);
        query.setParameter("projectId", projectId);
        query.setParameter("itemTypeUsDomainId", "BLOG_TYPE_USER_STORY");
        query.setParameterList("blogPkList", blogPkList);
        LOGGER.debug("completed getAllBaselineUserStoriesForArtifactLinking");
        return query.list();
    }

    /**
     * This method returns List of Backlogs associated with Tasks for a Project.
     * @param session
     * @param projectId
     * @return List of Backlogs
     * @throws HibernateException
     */

    public static List findBacklogsWithTasks(Session session, Long projectId) throws HibernateException{

        StringBuffer queryBuffer = new StringBuffer();

        queryBuffer.append("SELECT ");
        // The join with task yields one row per task, so DISTINCT keeps each backlog only once.
        queryBuffer.append("distinct(blog.id), blog.backlog_id, blog.summary ");
        queryBuffer.append("from backlog blog ");
        // Filtering is on the task's project, not the backlog's project.
        queryBuffer.append("join task t on t.backlog_fk = blog.id where t.project_fk = :projectId ");

        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("projectId", projectId);

        return query.list();
    }


    /**
     * This method returns All backlogs associated with a Sprint
     * @param session
     * @param sprintFk
     * @return ArrayList -- of backlog pk
     * @throws HibernateException
     */

    public static ArrayList getAllBacklogsForSprint(Session session, Long sprintFk) throws HibernateException {

        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("SELECT backlog.id from com.tcs.stest.alm.entity.backlog.Backlog as backlog WHERE ");
        queryBuffer.append("backlog.sprint.id = :sprintFk  ");

        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("sprintFk", sprintFk);

        List list = query.list();

        int size = list.size();
        LOGGER.debug("req size--" + size);
        ArrayList<Long> longArray = new ArrayList<Long>();
        for (int i = 0; i < size; i++) {
            // Ids are converted through their string form, so any numeric type the query returns
            // becomes a Long.
            longArray.add(new Long(list.get(i).toString()));
        }
        return longArray;
    }

    /**
     * This method return List of Backlog ids against the ids of phase (sprint) list passed. It searches the list given in the IN clause
     * @param session
     * @param sprintList
     * @return List of all Backlog ids against the phase ids (sprint gids) given
     * @throws HibernateException
     */
    public static ArrayList getAllBacklogsForSprintList(Session session, List sprintList) throws HibernateException {

        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("SELECT backlog.id from com.tcs.stest.alm.entity.backlog.Backlog as backlog WHERE ");
        queryBuffer.append("backlog.sprint.id IN :sprintList  ");

        Query query = session.createQuery(queryBuffer.toString());
        // sprintList must not be empty, because it is bound as the IN list.
        query.setParameterList("sprintList", sprintList);

        List list = query.list();

        int size = list.size();
        LOGGER.debug("backlog size--" + size);
        ArrayList<Long> longArray = new ArrayList<Long>();
        for (int i = 0; i < size; i++) {
            // Same conversion as in getAllBacklogsForSprint: each id becomes a Long through its
            // string form.
            longArray.add(new Long(list.get(i).toString()));
        }
        return longArray;
    }


    /**
     * This methods returns the List of primary keys of the backlog items linked to the dependency given in the queryVO
     * @param session
     * @param queryVO
     * @param customFieldQueryVO
     * @return List
     */
    public static List fetchBacklogPKs(Session session , BacklogQueryVO queryVO, CustomFieldQueryVO customFieldQueryVO ) {
        LOGGER.debug("in fetchBacklogPKs in factory");
        Long dependencyPk= queryVO.getDependencyPk();
        LOGGER.debug(dependencyPk+" dependencyPk in  fetchBacklogPKs");
        StringBuffer queryBuffer = new StringBuffer();

        // The result has one id per backlog linked to the dependency. customFieldQueryVO is not
        // used.
        queryBuffer.append("select blog.id from backlog blog where blog.id in (select backlog_fk from dependency_to_linked_backlog where dependency_fk =:dependencyPk) ");

        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("dependencyPk", dependencyPk);

        LOGGER.debug("completed fetchBacklogPKs");
        return query.list();
    }

    /**
     * This methods returns the List of primary keys of a linked_backlog_id using dependency_id and backlog_id is parent
     * @param session
     * @param dependencyId
     * @param parentBacklogId
     * @return List
     */
    public static List fetchParentBacklogPKs(Session session , Long dependencyId , Long parentBacklogId ) {
        LOGGER.debug("inside fetchParentBacklogPKs in factory");
        LOGGER.debug(dependencyId+" dependencyPk in  fetchParentBacklogPKs");
        StringBuffer queryBuffer = new StringBuffer();

        // These are ids of the link rows themselves, not backlog ids. An empty list means this
        // backlog is not yet linked to the dependency.
        queryBuffer.append("select linked_backlog.id from dependency_to_linked_backlog linked_backlog where  dependency_fk =:dependencyId and backlog_fk =  :parentBacklogId ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("dependencyId", dependencyId);
        query.setParameter("parentBacklogId", parentBacklogId);

        LOGGER.debug("completed fetchParentBacklogPKs");
        return query.list();
    }

    /**
     * This methods returns the List of primary keys of a linked_backlog_id using dependency_id backlog and parent backlog id
     * @param session
     * @param dependencyId
     * @param backlogId
     * @param parentBacklogId
     * @return List
     */
    public static List fetchParentBacklogPKForLinkingDependency(Session session , Long dependencyId , Long backlogId,Long parentBacklogId ) {
        LOGGER.debug("inside fetchParentBacklogPKs in factory");
        LOGGER.debug(dependencyId+" dependencyPk in  fetchParentBacklogPKs");
        StringBuffer queryBuffer = new StringBuffer();

        // The subquery yields backlogId only when its parent is parentBacklogId. Otherwise the
        // result is empty even if a link row exists.
        queryBuffer.append("select linked_backlog.id from dependency_to_linked_backlog linked_backlog where  dependency_fk =:dependencyId and backlog_fk IN (select blog.id from backlog blog where blog.id = :backlogId  AND blog.parent_blog_fk = :parentBacklogId ) ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("dependencyId", dependencyId);
        query.setParameter("backlogId", backlogId);
        query.setParameter("parentBacklogId", parentBacklogId);
        LOGGER.debug("completed fetchParentBacklogPKs");
        return query.list();
    }

    /**
     * This methods returns the List of primary keys of a linked_backlog_id using dependency_id and backlog
     * @param session
     * @param dependencyId
     * @param backlogId
     * @return List
     */
    public static List fetchexistingBacklogPk(Session session , Long dependencyId , Long backlogId ) {
        LOGGER.debug("inside fetchexistingBacklogPk in factory");
        LOGGER.debug(dependencyId+" dependencyPk in  fetchexistingBacklogPk");
        LOGGER.debug(backlogId+" backlogId in  fetchexistingBacklogPk");
        StringBuffer queryBuffer = new StringBuffer();

        // This returns the link row ids for the pair. A non-empty result means the link already
        // exists.
        queryBuffer.append("select linked_backlog.id from dependency_to_linked_backlog linked_backlog where  dependency_fk =:dependencyId and backlog_fk =:backlogId  ");        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("dependencyId", dependencyId);
        query.setParameter("backlogId", backlogId);
        LOGGER.debug("completed fetchexistingBacklogPk");
        return query.list();
    }

    /**
     * This method returns list of backlogs which has tests.
     * @param session
     * @param projectId
     * @return List
     * @throws HibernateException
     */
    public static List findBacklogsWithTests(Session session, Long projectId) throws HibernateException{

        StringBuffer queryBuffer = new StringBuffer();

        // The join with acceptance_test yields one row per test, and DISTINCT reduces this to one
        // row per backlog.
        queryBuffer.append("select distinct blog.id,blog.backlog_id,blog.summary from backlog blog join acceptance_test at on at.backlog_fk = blog.id where blog.project_fk = :projectId ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("projectId", projectId);

        return query.list();
    }

    /**
     * This methods returns backlog pk, backlog id and dependency pk of the backlogs (and their children) linked to the given dependencies
     * @param session
     * @param dependencyIdSet
     * @return List
     */
    public static List getdependencyLinkedBacklogs(Session session, HashSet<Long> dependencyIdSet) {
        LOGGER.debug("inside getdependencyLinkedBacklogs in factory");
        LOGGER.debug(dependencyIdSet+" dependencyIdSet in  getdependencyLinkedBacklogs");
        StringBuffer queryBuffer = new StringBuffer();

        // A row is produced for the backlog linked to each dependency and for each of its direct
        // children. Grandchildren are not included. DISTINCT removes duplicate rows that arise
        // when a backlog meets both join conditions.
        queryBuffer.append("select DISTINCT blog.id,blog.backlog_id ,dep.dependency_fk from backlog blog join dependency_to_linked_backlog dep on dep.backlog_fk = blog.id  or blog.parent_blog_fk in (dep.backlog_fk)  where dep.dependency_fk in (:dependencyIdSet) ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        // The set must not be empty, because it fills the IN list.
        query.setParameterList("dependencyIdSet", dependencyIdSet);

        LOGGER.debug("completed getdependencyLinkedBacklogs");
        return query.list();
    }


    /**
     * Description: Based on the passed List of backlogs, it returns the sprint pk of each backlog
     * linked to the dependencies of those backlogs
     *
     * @param session Hibernate session
     * @param blogPkList Backlog Pk List
     * @param projectId project pk
     * @return List
     */
    public static List getSprintForBacklog(Session session, List blogPkList,
            Long projectId) {

        LOGGER.debug("Inside backlog Factory getSprintForBacklog : ");
        LOGGER.debug(blogPkList+" backlogId in  getSprintForBacklog");

        StringBuffer queryBuffer = new StringBuffer();

        queryBuffer.append(" select ");
        // The sprint is chosen per linked backlog. A Story gives its own sprint. Any other type
        // gives null if at least one child has no sprint. Otherwise it gives the sprint of the
        // child whose sprint has the latest planned end date. For example, children in sprints
        // ending on days 10 and 20 give the day-20 sprint, but one unplanned child gives null.
        queryBuffer.append("case when blogType.name = :storyTypeName then blog.sprint_fk ");
        queryBuffer.append(" else case when (select distinct b.id from backlog b left outer join phase sprint on b.sprint_fk = sprint.id  where b.parent_blog_fk = blog.id and b.sprint_fk is null limit 1) is not null then null ");
        queryBuffer.append(" else (select distinct childBlog.sprint_fk as childBlogSprint from backlog childBlog left outer join phase sprint on childBlog.sprint_fk = sprint.id where childBlog.parent_blog_fk = blog.id and ");
        queryBuffer.append(" sprint.planned_end_Date =(select max(sprint.planned_end_Date) from backlog b left outer join phase sprint on b.sprint_fk = sprint.id  where b.parent_blog_fk = blog.id)) end end AS sprintPk  ");
        queryBuffer.append("from dependency_to_linked_backlog dlb ");
        queryBuffer.append("left outer join dependency dep on dep.id = dlb.dependency_fk ");
        queryBuffer.append("left outer join backlog blog on blog.id = dlb.backlog_fk ");
        queryBuffer.append("left outer join backlog_type blogType on blogType.id = blog.backlog_type_fk ");
        queryBuffer.append("where dep.backlog_fk in (:blogPkList) and dep.project_fk = :projectId ");

        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("storyTypeName", "Story");
        query.setParameterList("blogPkList", blogPkList);
        query.setParameter("projectId", projectId);
        LOGGER.debug("completed getSprintForBacklog");
        return query.list();
    }

    /**
     * Description: Based Input parameters in the queryVO Returns the count of backlogs linked to the
     * dependency, or List of object array in below format
     * 1) Backlog pk
     * 2) Backlog id
     * 3) BacklogType Name
     * 4) BacklogType id
     * 5) Team id
     * 6) Team name
     * 7) Status id
     * 8) Story Summary
     * 9) Item type icon class
     * 10) Status Name
     * 11) Status color code
     * 12) Status State Type
     * 13) Sprint id
     * 14) Release id
     * 15) Release name
     *
     * @param session Hibernate session
     * @param queryVO
     * @param isCountQuery whether only the count is selected
     * @return List, empty List if no records are found
     */
    public static List getAllBacklogsLinkedToDependency(Session session, BacklogQueryVO queryVO, boolean isCountQuery) {

        LOGGER.debug("Inside backlog Factory getAllBacklogsLinkedToDependency : ");

        queryVO.getBlogGridLevel();
        Long dependencyFk = queryVO.getDependencyPk();
        Long projectId = queryVO.getProjectId();


        StringBuffer queryBuffer = new StringBuffer();

        // Both modes share the FROM and WHERE parts below, so the count always covers the same
        // rows that the full select would return.
        if(isCountQuery) {
            queryBuffer.append("select count(blog.id) ");
        } else  {
            queryBuffer.append("select blog.id as blogPk, blog.backlog_id as blogId, blogType.name as blogTypeName, blogType.id as blogTypeId, ");
            queryBuffer.append("team.id as teamId, team.name as teamName, statusdv.id as statusId, blog.summary as blogSummary, blogItmTypeDV.text2 as iconcls, ");
            queryBuffer.append("statusDv.domain_value as statusDomainValue, statusDv.color_code as statusColorCode, statusDV.state_type as statusStateType, ");
            // Same sprint rule as getSprintForBacklog: a Story keeps its own sprint, any other
            // type takes null when a child is unplanned, otherwise the sprint of the child with
            // the latest planned end date.
            queryBuffer.append("case when blogType.name = :storyTypeName then blog.sprint_fk ");
            queryBuffer.append(" else case when (select distinct b.id from backlog b left outer join phase sprint on b.sprint_fk = sprint.id  where b.parent_blog_fk = blog.id and b.sprint_fk is null limit 1) is not null then null ");
            queryBuffer.append(" else (select distinct childBlog.sprint_fk as childBlogSprint from backlog childBlog left outer join phase sprint on childBlog.sprint_fk = sprint.id where childBlog.parent_blog_fk = blog.id and ");
            queryBuffer.append(" sprint.planned_end_Date =(select max(sprint.planned_end_Date) from backlog b left outer join phase sprint on b.sprint_fk = sprint.id  where b.parent_blog_fk = blog.id)) end end AS sprintPk,  ");
            queryBuffer.append("release.id as relId, release.name as relname ");
        }

        queryBuffer.append("FROM backlog blog ");
        queryBuffer.append("LEFT OUTER JOIN backlog_type blogType ON blogType.id = blog.backlog_type_fk ");
        // This is an inner join, so backlogs without an item type are left out of both the list
        // and the count.
        queryBuffer.append(" join domain_values blogItmTypeDV on blogItmTypeDV.id = blog.item_type_fk ");
        queryBuffer.append("LEFT OUTER JOIN team team ON team.id = blog.team_fk ");
        queryBuffer.append("LEFT OUTER JOIN domain_values statusDv ON statusDV.id = blog.status_fk ");
        queryBuffer.append("LEFT OUTER JOIN release release ON release.id = blog.release_fk ");
        queryBuffer.append("LEFT OUTER JOIN dependency_to_linked_backlog dlb ON dlb.backlog_fk = blog.id ");
        // The condition on dlb.dependency_fk keeps only backlogs that actually have a link row for
        // this dependency.
        queryBuffer.append("WHERE dlb.dependency_fk = :dependencyFk AND blog.project_fk = :projectId ");

        Query query = session.createSQLQuery(queryBuffer.toString());

        // The count query never contains :storyTypeName, so it is bound only for the full select.
        // Binding a name that is absent from the SQL makes Hibernate reject the query.
        if(!isCountQuery) {
            query.setParameter("storyTypeName", "Story");
        }
        query.setParameter("dependencyFk", dependencyFk);
        query.setParameter("projectId", projectId);

        return query.list();
    }

    /**
     * Description: Based passed List of backlogs, it returns List of Dependency Objects
     *
     * @param session Hibernate session
     * @param blogPkList Backlog Pk List
     * @param projectId project pk
     * @return List
     */
    public static List getAllDependenciesForBlog(Session session, List blogPkList , Long projectId) {
        LOGGER.debug("in getAllDependenciesForBlog");
        StringBuffer queryBuffer = new StringBuffer();
        // blogPkList must not be empty. Dependencies whose delete flag is true are excluded.
        queryBuffer.append("from com.tcs.stest.alm.entity.backlog.Dependency dep where dep.backlog.id in (:blogPkList) and dep.project.id = :projectId and dep.deleteFlag is NOT TRUE");
        Query query = session.createQuery(queryBuffer.toString());
        query.setParameterList("blogPkList", blogPkList);
        query.setParameter("projectId", projectId);
        return query.list();
    }


    /**
     * Returns id, name, project id and profile of all non-deleted, non-portfolio projects ordered by name.
     * @param session
     * @return List
     * @throws HibernateException
     *
     */
    @SuppressWarnings("unchecked")
    public static List getAllProjects(Session session) throws HibernateException{

        StringBuffer queryStr = new StringBuffer(" select distinct p.id, p.name, p.projectId, p.profile.domainValue ");
        queryStr.append( "from com.tcs.stest.base.entity.Project p ");

        // 'N' is compared as a literal, so only projects that are explicitly not deleted are
        // listed.
        queryStr.append("where  p.deleteFlag = 'N' and p.portfolioProject <> true");


        queryStr.append(" order by p.name ");

        LOGGER.debug("queryStr.toString() " + queryStr.toString());

        Query query = session.createQuery(queryStr.toString());
        LOGGER.debug(query.getQueryString());

        return query.list();
    }

    /**
     * Returns the backlog with the given id (case insensitive) in the project; drafts are only
     * returned to the user who created them.
     * @param session
     * @param backlogId
     * @param projectId
     * @param userPk
     * @param userId
     * @param skipDeleteCheck
     * @return Backlog
     * @throws HibernateException
     */
    public static Backlog findByBlogId(Session session, String backlogId, Long projectId, Long userPk, String userId, boolean skipDeleteCheck) throws HibernateException{

        StringBuffer queryBuffer = new StringBuffer();

        // The inner join on createdBy drops backlogs that have no creator.
        queryBuffer.append("SELECT b FROM com.tcs.stest.alm.entity.backlog.Backlog b JOIN b.project p JOIN b.createdBy cau ");
        // The lookup is case-insensitive, e.g. "us-12" finds "US-12".
        queryBuffer.append("WHERE lower(b.backlogId) = lower(:backlogId) AND p.id = :projectId ");

        if(!skipDeleteCheck) {
            queryBuffer.append("AND b.deleteFlag <> :yesFlag ");
        }
        // The parentheses keep the creator alternative inside the draft condition, so the OR
        // cannot bypass the project and delete filters. Drafts are visible only to their creator.
        // userPk takes precedence over userId. If both are null, only non-draft backlogs match.
        queryBuffer.append("AND (b.draftFlag <> :yesFlag ");
        if(userPk != null ) {
            queryBuffer.append("OR cau.id = :userPk ");
        }
        else if(userId != null ) {
            queryBuffer.append("OR cau.userId = :userId ");
        }
        queryBuffer.append(")  ");

        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("backlogId", backlogId);
        query.setParameter("projectId", projectId);
        // The single "Y" value serves both the delete check and the draft check. When
        // skipDeleteCheck is true, deleted backlogs can also be returned.
        query.setParameter("yesFlag", "Y");

        if(userPk != null ) {
            query.setParameter("userPk", userPk);
        }
        else if(userId != null ) {
            query.setParameter("userId", userId);
        }

        // This returns null when there is no match, and throws when the case-insensitive id
        // matches more than one visible backlog.
        return (Backlog)query.uniqueResult();
    }

	
	/**
	 * Lists the backlogs of the given type for export, with their custom field columns.
	 * 
	 * @param session
	 * @param queryVO
	 * @param customFieldQueryVO
	 * @return
	 * @throws HibernateException
	 */
	public static List fetchExportBacklogs(Session session, BacklogQueryVO queryVO, CustomFieldQueryVO customFieldQueryVO)
    throws HibernateException {
        StringBuffer queryBuffer = new StringBuffer();

        final Long projectId = queryVO.getProjectId();
        final Long userPK = queryVO.getUserPK();
        final Long blogTypeId = queryVO.getBlogTypeId();
        final String blogGridLevel = queryVO.getBlogGridLevel();
        final String blogTypeName = queryVO.getBlogTypeName();
        final Long teamId = queryVO.getTeamId();
        final Long parentBlogPk = queryVO.getParentBlogPk();
        final boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
         final Long projectTeamId = queryVO.getProjectTeamId();
        final Long releaseId = queryVO.getReleaseId();
        final Long sprintId = queryVO.getSprintId();
        final Long fromBacklogId = queryVO.getFromBacklogId();
        final Long blogItemTypeId = queryVO.getBlogItemTypeId();
        final boolean  fromTraditionalWorkspace = queryVO.isTraditionalWorkspace();

        final Long blogPk = queryVO.getBlogPk();

        final boolean  isLeafType = queryVO.getIsLeafType();

        final boolean viewAllBacklog = queryVO.getViewAllBacklogs();

        final boolean isPortfolioWorkspace = queryVO.getIsPortfolioProject();
        final Long programId = queryVO.getProgramId();
        queryVO.isEnterPriseEdition();
        String sortBy = queryVO.getSortBy();
        Long portfolioProjectId = queryVO.getPortfolioProjectId();
		if (null != projectTeamId  && projectTeamId.equals(teamId) ) {
		}
        boolean isProjectTeamTest = queryVO.getIsProjectTeamTest();
        Boolean isBacklogReorder = queryVO.getIsBacklogReorder() !=null ? queryVO.getIsBacklogReorder() : false;
        Boolean isFeature = (blogTypeName.equalsIgnoreCase("Feature")) ?  true: false;
        final boolean isOnlyNonDraftedBacklogs = queryVO.isOnlyNonDraftedBacklogs();
        List backlogPKs = queryVO.getBlogPkList();
        LOGGER.debug("Qry#isProjectTeamTest: " + isProjectTeamTest);
        LOGGER.debug("portfolioProjectId:"  + portfolioProjectId);
        LOGGER.debug("Qry userPK:"  + userPK);
        LOGGER.debug("Qry projectId:"  + projectId);
        LOGGER.debug("Qry blogGridLevel:"  + blogGridLevel);
        LOGGER.debug("Qry teamId:"  + teamId);
        LOGGER.debug("Qry isPortfolioWorkspace::"       + isPortfolioWorkspace);
        LOGGER.debug("Qry isTeamWorkpace:"       + isTeamWorkspace);
        LOGGER.debug("Qry blogTypeId "  + blogTypeId);
        LOGGER.debug("Qry blogTypeName "  + blogTypeName);
        LOGGER.debug("Qry projectTeamId "  + projectTeamId);
        LOGGER.debug("Qry isLeafType "  + isLeafType);
        LOGGER.debug("Qry viewAllBacklog"  + viewAllBacklog);
        LOGGER.debug("Qry parentBlogPk "  + parentBlogPk);
        LOGGER.debug("Qry blogItemTypeId:"  + blogItemTypeId);
        LOGGER.debug("Qry fromBacklogId:" + fromBacklogId);
        LOGGER.debug("Qry fromTraditionalWorkspace : "  + fromTraditionalWorkspace);
        LOGGER.debug("isFeature" + isFeature);
        LOGGER.debug("isOnlyNonDraftedBacklogs" + isOnlyNonDraftedBacklogs);
        LOGGER.debug(" @@@@ sortBy" + queryVO.getSortBy());
        LOGGER.debug(" @@@@ programId" + programId);
        LOGGER.debug(" @@@queryVO.getIsExport()" + queryVO.getIsExport());
        LOGGER.debug(" @@@sortBy##" + sortBy);
        // blogGridLevel must be non-null, as must blogTypeName above; a grid level containing
        // "Team" marks a team backlog grid and enables the team filter below.
        final boolean isTeamBacklogGrid = blogGridLevel.indexOf("Team") !=  -1;

  	    queryBuffer.append(	"select distinct blog.id as blog_pk, blog.backlog_id as blogId, blog.summary as blogSummary,");
  	   
        
      if (!isPortfolioWorkspace) {
           // Portfolio workspaces select no rank column, so the rank join further down still
           // exists there but is not part of the result.
           queryBuffer.append(	"brl.rank as rank,");
         }
         queryBuffer.append(	"blog.description as descp,");
        // Features export the estimate's readable domain value instead of the raw estimate
		if (isFeature) {
			queryBuffer.append("estimateDV.domain_value as est,");
		} else {
			queryBuffer.append("blog.estimate as est, ");
		}
         queryBuffer.append(	"blog.acceptance_criteria as acceptanceCriteria, blog.benefits as benefits, blogType.id as blogTypeId ,  " + 
                   		" au.user_id as ownerId, au.name as ownerName, " +
        " statusDV.domain_value as bstatus, " +
        " blogItmTypeDV.domain_value as blogItmType_Name,  blogSubTypeDV.domain_value as blogSubType_Name, team.name as teamName, " +
        " blog.planned_Effort as plannedEffort, blog.consumed_Effort as consumedEffort, blog.remaining_Effort as remainingEffort, " +
        " (coalesce(blog.consumed_Effort,0) + coalesce(blog.remaining_Effort,0)) as projectedEffort, " +
        " rel.name as releaseName, sprint.name as sprintName, " +
        " blog.total_tasks as  totalTasks, blog.total_closed_tasks as  totalClosedTasks ," +
        "blog.total_acceptance_test as totalAcceptanceTasks , blog.total_passed_test as totalPassedTest ,blog.total_failed_test as totalFailedTest,  ");

        if (blogTypeName.equalsIgnoreCase("Story")) {
            queryBuffer.append("defect.defect_id AS defectId,");
        }
        // The Story defect column ends with a comma, so a following parent column is required to
        // keep the select list valid.
        if (isFeature) {
            queryBuffer.append( " initiativeParentBlog.portfolio_backlog_id as  iParentBlogId, initiativeParentBlog.summary as  iParentBlogSummary, initiativeParentBlog.portfolio_backlog_type_fk as iParentBlogTypeId ");
            if (isPortfolioWorkspace) {
                queryBuffer.append(" ," + "capabilityParentBlog.portfolio_backlog_id as  cParentBlogId, ");
                queryBuffer.append( "capabilityParentBlog.summary as  cParentBlogSummary, ");
               
                queryBuffer.append( "capabilityParentBlog.portfolio_backlog_type_fk as cParentBlogTypeId, ");
              
            }
        } else {
            queryBuffer.append( " parentBlog.backlog_id as  parentBlogId ");
        }
        // Portfolio exports append the tagged workspace column straight after the preceding select
        // text, so that text must end with a comma for the SQL to parse.
        if (isPortfolioWorkspace) {
            queryBuffer.append( "taggedWorkspace.name as taggedworkspaceName");
        }
        // Custom field columns are only selected for Feature and Story, yet the custom field join
        // clause is always appended to the from part.
        if (isFeature || blogTypeName.equalsIgnoreCase("Story")) {
        	LOGGER.debug("customFieldQueryVO.getSelectClause()# " + customFieldQueryVO.getSelectClause());
            queryBuffer.append(customFieldQueryVO.getSelectClause());
        }

            queryBuffer.append(" from backlog blog ");
            queryBuffer.append(" join DOMAIN_VALUES statusDV on blog.status_fk = statusDV.id ");
            queryBuffer.append(" join backlog_type blogType on blogType.id = blog.backlog_type_fk ");
            queryBuffer.append(" join domain_values blogItmTypeDV on blogItmTypeDV.id = blog.item_type_fk ");
            queryBuffer.append(" left outer join domain_values blogSubTypeDV on blogSubTypeDV.id = blog.sub_type_fk ");
            queryBuffer.append(" left outer join DOMAIN_VALUES estimateDV on blog.estimate_domain_value_fk = estimateDV.id ");
            queryBuffer.append(" left outer join Team team on team.id = blog.team_fk ");
            queryBuffer.append(" left outer join app_user au on au.id = blog.owner_fk ");
            queryBuffer.append(customFieldQueryVO.getJoinClause());
            queryBuffer.append(" left outer join RELEASE rel on blog.release_fk = rel.id ");
            queryBuffer.append( " left outer join Phase sprint on blog.sprint_fk = sprint.id ");
           

        if (!isPortfolioWorkspace) {
            // Outside portfolio workspaces the rank join uses the caller's grid level, so rank and
            // the rank-based filter below follow that grid; portfolio workspaces always use the
            // product backlog level.
            queryBuffer.append(" left outer join backlog_rank_to_level brl on brl.backlog_fk = blog.id and brl.level = :blogGridLevel ");
        } else {
            queryBuffer.append(" left outer join backlog_rank_to_level brl on brl.backlog_fk = blog.id and brl.level = 'Product_Backlog_Level' ");
        }
        if (isFeature) {
            queryBuffer.append( " left outer join portfolio_backlog initiativeParentBlog on initiativeParentBlog.id = blog.portfolio_parent_blog_fk and initiativeParentBlog.delete_flag <> :yesFlag ");
            if (isPortfolioWorkspace) {
                queryBuffer.append(" left outer join portfolio_backlog capabilityParentBlog on capabilityParentBlog.id = blog.portfolio_parent_backlog2_fk and capabilityParentBlog.delete_flag <> :yesFlag ");
                queryBuffer.append(" left outer join domain_values capabilityParentBlogStatusDV on capabilityParentBlog.status_fk = capabilityParentBlogStatusDV.id ");
            }
        } else {
            queryBuffer.append( " left outer join backlog parentBlog on parentBlog.id = blog.parent_blog_fk and parentBlog.delete_flag <> :yesFlag ");
        }

        if (blogTypeName.equalsIgnoreCase("Story")) {
            queryBuffer.append( " left outer join defect defect on defect.id = blog.defect_fk ");
        }
        queryBuffer.append( " left outer join project taggedWorkspace on blog.project_fk = taggedWorkspace.id ");


        // Every clause appended after this point begins with "and" or "OR", so this base condition
        // must stay first in the where part.
        queryBuffer.append( " where blog.backlog_Type_fk = :blogTypeId and blog.delete_flag <> :yesFlag "); 
    	if(programId != null)
        {
            queryBuffer.append( "and blog.project_fk =:programId ");
        }
        if (!isPortfolioWorkspace) {
            queryBuffer.append(" and blog.project_fk = :projectId ");
        }
            // A leaf type in a team workspace is filtered to the team only on a team grid; with
            // view-all, the team and project team rows are both included instead.
            if (isTeamWorkspace && isLeafType && !viewAllBacklog) {
            	LOGGER.debug("if team workspace true then append");
            if (isTeamBacklogGrid ) {
            	LOGGER.debug("if team workspace true and not child blog update then append teamId");
                queryBuffer.append(" and blog.team_fk = :teamId ");
            }
        } else if (isTeamWorkspace && viewAllBacklog) {
        	LOGGER.debug("if team workspace true and view all is true");
            queryBuffer.append(" and (blog.team_fk =:teamId or blog.team_fk =:projectTeamId) ");
        }
            // This OR is appended without brackets, so under SQL precedence it combines with the
            // whole "and" chain before it rather than just the team filter.
            if(backlogPKs !=null && backlogPKs.size() > 0){
            	LOGGER.debug("inside backlogPKS null check");
                queryBuffer.append(" OR blog.parent_blog_fk IN (:backlogPKs)  ");
            }
        if (!isPortfolioWorkspace) {
            queryBuffer.append( " and (brl.rank is NOT NULL ");
            // Reordering and non-drafted exports keep only ranked rows; otherwise unranked rows
            // created by the current user in this project are also included.
            if(isBacklogReorder  || isOnlyNonDraftedBacklogs) {
              queryBuffer.append( " )");
            }else  {
              queryBuffer.append( " OR (brl.rank is NULL AND (blog.created_by_fk = :userPK and  ");
              queryBuffer.append(" blog.project_fk = :projectId))) ");
            }
           
        } else {
            queryBuffer.append( " and (brl.rank is NOT NULL ");
            queryBuffer.append( " OR (brl.rank is NULL AND (blog.created_by_fk = :userPK  ");
            if(programId != null){
	            queryBuffer.append(" and blog.project_fk = :programId ");
	        }
            queryBuffer.append("))) ");
        }
        // Parameters are bound only when their placeholders were appended, and the conditions here
        // mirror the ones used to build the text; a mismatch fails at bind time.
        Query query = getQuery(session, queryBuffer, queryVO, false, false);
        if (!isPortfolioWorkspace) {
            query.setParameter("projectId", projectId);
        }
        query.setParameter("blogTypeId", blogTypeId);
        if (!isPortfolioWorkspace) {
            query.setParameter("blogGridLevel", blogGridLevel);
        }
        // userPK is bound unconditionally; the reorder and non-drafted paths leave no :userPK
        // placeholder in the text built here.
        query.setParameter("userPK", userPK);
        // These conditions must match the ones that appended :teamId and :projectTeamId; a team
        // workspace on a team grid binds teamId whether or not the leaf and view-all checks held
        // when the text was built.
        if (isTeamWorkspace && viewAllBacklog) {
        	LOGGER.debug("if team workspace true and view all is true");
            query.setParameter("teamId", teamId);
            query.setParameter("projectTeamId", projectTeamId);
        } else if(isTeamWorkspace) {
            if(isTeamBacklogGrid) {
                query.setParameter("teamId", teamId);
            }
        }
        
        // Release, sprint, parent and backlog key binds have no matching placeholder in the text
        // built here, so any that are used must come from getQuery.
        if(fromTraditionalWorkspace)
        {
            if(releaseId !=null){
                query.setParameter("releaseId", releaseId);
            }
            if(sprintId !=null){
                query.setParameter("sprintId", sprintId);
            }
        }

         if(parentBlogPk != null) {
        	 
             query.setParameter("parentBlogPk", parentBlogPk);
         }
        
         if(blogPk != null) {
        
             query.setParameter("blogPk", blogPk);

         }
         // "Y" marks deleted rows; it is bound once and used by every delete_flag check, including
         // those in the parent joins.
         query.setParameter("yesFlag", "Y");
         LOGGER.debug("backlogquery## " + query);
         return query.list();
    }


    /**
     * This method will return the number of distinct backlogs linked to a defectId
     * @param session
     * @param defectId
     * @return
     */
    public static Integer findBacklogCountByDefectId(Session session, Long defectId) {
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append( "select count(DISTINCT blog.backlog_id) from backlog blog where defect_fk =:defectId ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("defectId", defectId);
        // The count type returned by the driver varies, so it is parsed through its string form
        // into an Integer.
        return new Integer(query.uniqueResult().toString());
    }
}
