/*
 * Static helpers that create, load and query requirement baselines through a caller-supplied
 * Hibernate Session, which they never open, close or commit. The simple finders use HQL against
 * the mapped RequirementBaseline entity. The tree and search methods build native SQL in a
 * StringBuffer, appending optional joins and conditions, and bind only the named parameters whose
 * placeholders were actually appended. Filter and sort clauses, and their parameters, come from
 * RequirementFactory. prepareLabelFilterQueryForBL rewrites a query VO's filter map in place
 * before such queries run.
 */
package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.base.util.StestLogger;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Abstract and holding only static members, so it is never instantiated; every method takes its
 * Session from the caller.
 */
public abstract class RequirementBaselineFactory {

    private static final StestLogger LOGGER = StestLogger.getLogger(RequirementBaselineFactory.class.getName());

    /**
     * Builds a new in-memory RequirementBaselineImpl from the four values and does not save it;
     * the caller must persist it through a session to make it durable.
     */
    public static RequirementBaseline create(String description, String name, Timestamp lastUpdatedOn,
            Timestamp createdOn) {
        RequirementBaseline object = new RequirementBaselineImpl();

        object.setLastUpdatedOn(lastUpdatedOn);
        object.setName(name);
        object.setCreatedOn(createdOn);
        object.setDescription(description);

        return object;

    }

    public static RequirementBaseline findByPrimaryKey(Session session, Long id) throws HibernateException {
        // Session.load may return an uninitialised proxy without hitting the database, so a
        // missing id surfaces as an ObjectNotFoundException when the object is first used rather
        // than as a null here.
        RequirementBaseline object = (RequirementBaseline) session.load(RequirementBaselineImpl.class, id);
        return object;
    }

    /**
     * Lists the baselines of one requirement set, always excluding hidden ones; when
     * isActiveReqsTree is true it further keeps only testable baselines.
     */
    public static List findBySetId(Session session, Long setId, Boolean isActiveReqsTree) {


        Query query;

        LOGGER.debug("setId " + setId);
        LOGGER.debug("isActiveReqsTree " + isActiveReqsTree);

        // A null hiddenFlag counts as not hidden, so both queries keep rows whose flag is NULL as
        // well as rows where it is false.
        if (isActiveReqsTree)
            query = session.createQuery("from com.tcs.stest.alm.entity.req.RequirementBaseline rb where rb.requirementSet.id = :setId and rb.testable is TRUE and (rb.hiddenFlag IS NULL OR rb.hiddenFlag IS NOT TRUE ) ");
        else
            query = session.createQuery("from com.tcs.stest.alm.entity.req.RequirementBaseline rb where rb.requirementSet.id = :setId and (rb.hiddenFlag IS NULL OR rb.hiddenFlag IS NOT TRUE ) ");

        query.setParameter("setId", setId);

        return query.list();

    }

    /**
     * Finds one baseline by its business baselineId, scoped to a project through the baseline's
     * requirement set so equal ids in different projects do not collide.
     */
    public static RequirementBaseline findByBaselineId(Session session, String baselineId, Long projectId) {


        Query query;

        LOGGER.debug("baselineId " + baselineId);

        query = session.createQuery("from com.tcs.stest.alm.entity.req.RequirementBaseline rb  where rb.baselineId = :baselineId and rb.requirementSet.project.id = :projectId ");


        query.setParameter("baselineId", baselineId);
        query.setParameter("projectId", projectId);


        // uniqueResult returns null when nothing matches and throws if more than one row does, so
        // baselineId must be unique within a project.
        return (RequirementBaseline) query.uniqueResult();

    }

    /**
     * Returns one level of the baseline tree below path: the folder and requirement rows whose
     * path has exactly one more slash than parentLevel. It can restrict rows to a requirement
     * status and to the caller's team. Each row is an Object[] in the column order of the select
     * list, ordered by sequenceNo.
     */
    public static List getBaselinesTree(Session session, String path, int parentLevel, RequirementQueryVO reqQueryVO, Long reqBaselineStateDomainId, Long teamId, Boolean isTeamWorkspace) {


        StringBuffer queryBuffer = new StringBuffer();


        // Read from the VO before the SQL is built, because both the team join condition and the
        // teamId binding below depend on these two values.
        boolean isLoadOnlyTeamReqs = reqQueryVO.isLoadOnlyTeamReqs();
        Long projectTeamId = reqQueryVO.getProjectTeamId();

        queryBuffer.append("select distinct f.id as folderId, f.name as folderName, req.req_id, ");
        queryBuffer.append("rver.id as version_id, rver.version_no, rver.name as reqName, ");
        queryBuffer.append("folderTypeDV.domain_id as folder_type, reqType.id as req_type_fk, ");
        queryBuffer.append("reqType.name as req_type_name, reqType.display_name as req_type_display_name, ");
        queryBuffer.append("reqType.display_name_plural as req_type_display_name_plural, reqType.icon as requirement_type_icon, ");
        queryBuffer.append("reqPriorityDV.domain_value as rpriority, blreq.id as req_pk, ");
        // Folder rows take the folder's sequence and requirement rows the baselined requirement's
        // sequence, giving one sort key for mixed rows.
        queryBuffer.append("CASE WHEN f.sequence IS NULL THEN blreq.sequence ELSE f.sequence END as sequenceNo,  ");
        queryBuffer.append("map.path,  map.id as path_map_fk, rver.comments as checkInComments, ");
        queryBuffer.append("blreq.team_fk as req_team_id ");

        queryBuffer.append("from BL_REQUIREMENT_PATH_MAP as map ");

        // Without a status filter, every baseline folder can attach to its path map entry.
        if (reqBaselineStateDomainId == null)
            queryBuffer.append("left outer join (select rf.* from BL_REQUIREMENT_FOLDER rf ) as f on f.path_map_fk = map.id  ");
        else
            queryBuffer.append(
                    "left outer join (select fol.* from (select folder.*, pm.path, folder.parent_dir_fk as folderParentId from BL_REQUIREMENT_FOLDER folder join BL_REQUIREMENT_PATH_MAP pm on folder.path_map_fk = pm.id) as fol join (select pm.path from BL_REQUIREMENT r join BL_REQUIREMENT_PATH_MAP pm on r.path_map_fk = pm.id join REQUIREMENT_VERSION rver on r.requirement_version_fk = rver.id join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id where statusDV.id = :reqBaselineStateDomainId) as req on req.path like fol.path||'/%' where fol.path like :path||'/%')  as f on f.path_map_fk = map.id ");

        // Left join, so path map entries that hold a folder and no requirement stay in the result
        // with null requirement columns.
        queryBuffer.append("left outer join BL_REQUIREMENT blreq on blreq.path_map_fk = map.id  ");

        // restrict to the user's team unless it is the project team
        if (isLoadOnlyTeamReqs && !projectTeamId.equals(teamId))
            queryBuffer.append("and blreq.team_fk = :teamId ");

        // The team condition above sits inside this join's ON clause rather than the WHERE clause,
        // so a requirement of another team becomes null columns instead of removing its path map
        // row.
        queryBuffer.append("left outer join REQUIREMENT_VERSION rver on blreq.requirement_version_fk = rver.id  ");

        queryBuffer.append("left outer join REQUIREMENT req on rver.requirement_fk = req.id  ");

        queryBuffer.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id  ");


        queryBuffer.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id  ");

        queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on f.folder_type_fk = folderTypeDV.id  ");

        // The type comes from the folder for folder rows and from the requirement for requirement
        // rows, so each row gets the type that matches what it shows.
        queryBuffer.append("left outer join requirement_type reqType on  ");
        queryBuffer.append("((f.id is not null and f.requirement_type_fk = reqType.id) OR (f.id is null and req.requirement_type_fk = reqType.id))  ");

        // Uses the PostgreSQL full-text operator @@ to match map.idxfti against :path; the same
        // :path value also feeds the folder subquery when the status filter is on.
        queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");

        // Keeps requirement rows in the chosen status plus every row that joined a folder; the
        // folder subquery has already limited those folders to ones holding such requirements.
        if (reqBaselineStateDomainId != null)
            queryBuffer.append("and (statusDV.id = :reqBaselineStateDomainId or  f.id is not null) ");

        // The length difference counts the slashes in map.path. For example, a path with four
        // slashes and parentLevel 3 gives 4 - 3 = 1 and is kept, while a grandchild with five
        // slashes gives 2 and is skipped.
        queryBuffer.append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1  ");

        // In a team workspace a requirement row must belong to teamId, and a row without a
        // requirement survives only if it is a folder.
        if (isTeamWorkspace)

            queryBuffer.append("and (case when blreq.team_fk is not null then blreq.team_fk = :teamId else f.id is not null end) ");

        queryBuffer.append(
                "order by sequenceNo "
        );

        Query query = session.createSQLQuery(queryBuffer.toString());

        query.setParameter("path", path);
        // Bound as an Integer object because setParameter takes an Object.
        query.setParameter("parentLevel", new Integer(parentLevel));

        // Bound only when the status placeholder was appended, in either the folder subquery or
        // the WHERE clause; binding a name the SQL lacks would make Hibernate fail.
        if (reqBaselineStateDomainId != null)

            query.setParameter("reqBaselineStateDomainId", reqBaselineStateDomainId);

        // Mirrors both places that append :teamId. For example, with isTeamWorkspace false,
        // isLoadOnlyTeamReqs true and teamId 7 against projectTeamId 3, only the join condition
        // uses it, and it is still bound once here.
        if (isTeamWorkspace || (isLoadOnlyTeamReqs && !projectTeamId.equals(teamId)))
            query.setParameter("teamId", teamId);


        return query.list();
    }

    /**
     * Searches the baseline tree under path for folders and requirements that match the keyword,
     * status and VO filters, and rolls each match up to the child folder of path that contains it.
     * Results return in the same column layout as getBaselinesTree, so callers can show them with
     * the same tree code.
     */
    public static List searchBaselinesTree(Session session, String path, int parentLevel, String keyword,
            RequirementQueryVO reqQueryVO, Long reqBaselineStateDomainId) {

        LOGGER.debug("path in factory :" + path);

        StringBuffer queryBuffer = new StringBuffer();
        // Each CASE picks filter_res's own value when the match is a direct child (level 1), and
        // otherwise the dir folder it lies under, so deep matches appear as their enclosing child
        // folder.
        queryBuffer.append("select distinct ");
        queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderId ELSE dir.f_id END, ");
        queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderName ELSE dir.f_name END, ");
        queryBuffer.append("filter_res.req_id, filter_res.version_id, ");
        queryBuffer.append("filter_res.version_no, filter_res.reqName, ");
        queryBuffer.append("folderTypeDV.domain_id as folder_type, reqType.id as req_type_fk, ");
        queryBuffer.append("reqType.name as req_type_name, reqType.display_name as req_type_display_name, ");
        queryBuffer.append("reqType.display_name_plural as req_type_display_name_plural, reqType.icon as requirement_type_icon, ");
        queryBuffer.append("filter_res.rpriority, ");

        queryBuffer.append(" filter_res.req_pk, ");
        queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.sequenceNo ELSE dir.sequence END as  sequenceNo, ");
        queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.path ELSE dir.path END as path, ");
        queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.path_map_fk ELSE dir.path_map_fk END as path_map_fk, filter_res.checkInComments, ");
        queryBuffer.append("filter_res.req_team_id as reqTeamId ");
        queryBuffer.append("from ");
        // dir holds the folders at the parent level or one level below (slash offset 0 or 1),
        // which are the candidate rows that deeper matches can be reported under.
        queryBuffer.append(
                "(select map.path, map.id as path_map_fk, rf.id as f_id, rf.name as f_name, rf.sequence, rf.folder_type_fk, rf.requirement_type_fk from BL_REQUIREMENT_PATH_MAP as map ");
      
        queryBuffer.append("join BL_REQUIREMENT_FOLDER rf on rf.path_map_fk = map.id ");
        queryBuffer.append("where  ");
        queryBuffer.append("(map.idxfti @@ to_tsquery('default', :path ) and (char_length(map.path)-char_length(replace(map.path,'/','')) -:parentLevel) in (0, 1))) ");
        queryBuffer.append("as dir ");
        // The cross join pairs every candidate folder with every match; the final WHERE clause
        // keeps only the pairs where the match sits under that folder, and DISTINCT merges matches
        // that collapse to the same folder.
        queryBuffer.append(" cross join ");
        queryBuffer.append(
                "(select distinct map.path, map.id as path_map_fk, map.idxfti, f.id as folderId, f.name as folderName, req.req_id, ");
        queryBuffer.append("rver.id as version_id, rver.version_no, rver.name as reqName, ");
        queryBuffer.append("reqPriorityDV.domain_value as rpriority, ");
        queryBuffer.append(" blreq.id as req_pk, ");
        // level is the slash count of the match's path minus parentLevel, so 1 marks a direct
        // child and larger values mark deeper entries that must be rolled up.
        queryBuffer.append("CASE WHEN f.sequence IS NULL THEN req.sequence ELSE f.sequence END as sequenceNo, " +
                "( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel" +
                ") as level, f.folder_type_fk, ");
        queryBuffer.append("CASE WHEN f.id IS NOT NULL THEN f.requirement_type_fk ELSE req.requirement_type_fk END as requirement_type_fk, rver.comments as checkInComments,  ");
        queryBuffer.append(" blreq.team_fk as req_team_id ");
        queryBuffer.append("from BL_REQUIREMENT_PATH_MAP as map left outer join ");
        // Same two folder sources as in getBaselinesTree: all baseline folders, or with a status
        // filter only folders under :path that contain a requirement in that status.
        if (reqBaselineStateDomainId == null)
            queryBuffer.append("( select rf.* from BL_REQUIREMENT_FOLDER rf ) as f ");
        else
            queryBuffer.append(
                    "( select fol.* from (select folder.*, pm.path, folder.parent_dir_fk as folderParentId from BL_REQUIREMENT_FOLDER folder join BL_REQUIREMENT_PATH_MAP pm on folder.path_map_fk = pm.id) as fol join (select pm.path from BL_REQUIREMENT r join BL_REQUIREMENT_PATH_MAP pm on r.path_map_fk = pm.id join REQUIREMENT_VERSION rver on r.requirement_version_fk = rver.id join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id where statusDV.id = :reqBaselineStateDomainId) as req on req.path like fol.path||'/%' where fol.path like :path||'/%')  as f ");

        queryBuffer.append("on f.path_map_fk = map.id  ");
        queryBuffer.append("left outer join BL_REQUIREMENT blreq on blreq.path_map_fk = map.id ");
        queryBuffer.append("left outer join REQUIREMENT_VERSION rver on blreq.requirement_version_fk = rver.id ");
        queryBuffer.append("left outer join REQUIREMENT req on req.id = rver.requirement_fk ");

        queryBuffer.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");


        queryBuffer.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id  ");
        // Custom fields and text items are joined so that the filter clauses and the keyword test
        // on ti.name can refer to them; a version with several text items yields several rows,
        // which DISTINCT later merges.
        queryBuffer.append("left outer join custom_fields csf on rver.customfields_fk = csf.id ");
        queryBuffer.append("left outer join requirement_text_item rti on rver.id = rti.requirement_version_fk ");
        queryBuffer.append("left outer join text_item ti on ti.id = rti.id ");
        // The baseline label table is joined, under alias l, only when the VO reports a label
        // filter.
        if (reqQueryVO.hasLabelFilter()) {

            queryBuffer.append(" left outer join bl_entity_to_label l on l.bl_entity_id=blreq.id  ");
        }
        queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path )");
        // With a keyword, a row passes if its folder name contains it, or if the grouped
        // requirement conditions hold; without one, the folder-name branch is left out and only
        // the grouped conditions apply.
        queryBuffer.append("and ( ");
        if (keyword != null && !"".equals(keyword.trim())) {
            queryBuffer.append("lower(f.name) like '%'||lower(:keyword)||'%' OR ");
        }
        // 1=1 gives the following optional conditions a fixed start to hang "and ..." onto, so the
        // group stays valid SQL even when none of them are appended.
        queryBuffer.append("( 1=1 ");
        if (keyword != null && !"".equals(keyword.trim())) {
            // Case-insensitive substring match on the requirement version name or a text item
            // name, done with like and the pattern '%'||lower(:keyword)||'%'.
            queryBuffer.append("and (lower(rver.name) like '%'||lower(:keyword)||'%' ");
            queryBuffer.append("or lower(ti.name) like '%'||lower(:keyword)||'%') ");
        }
        if (reqBaselineStateDomainId != null) {

            queryBuffer.append("and statusDV.id = :reqBaselineStateDomainId ");
        }

        // Extra filter conditions from the VO are appended inside the same parenthesised group, so
        // they combine with AND alongside the keyword and status tests.
        if (reqQueryVO.getFilterMap() != null && !reqQueryVO.getFilterMap().isEmpty()) {
            RequirementFactory.appendFilterByClause(queryBuffer, reqQueryVO.getFilterMap());
        }


        queryBuffer.append(")) ");
        queryBuffer.append(") as filter_res ");
        // Folder and requirement type come from the match itself at level 1, and from the dir
        // folder otherwise, keeping them in line with the CASE columns of the select list.
        queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on ");
        queryBuffer.append(
                "((filter_res.level = 1 and filter_res.folder_type_fk = folderTypeDV.id) OR (filter_res.level != 1 and dir.folder_type_fk = folderTypeDV.id)) ");

        queryBuffer.append("left outer join requirement_type reqType on ");
        queryBuffer.append(
                "((filter_res.level = 1 and filter_res.requirement_type_fk = reqType.id) OR (filter_res.level != 1 and dir.requirement_type_fk = reqType.id)) ");

        // A pair is kept if the match falls under a dir folder other than the parent itself, or if
        // the match is a direct child. :parentPath carries the same value as :path but under a
        // separate name.
        queryBuffer.append(
                "where ((filter_res.idxfti @@ to_tsquery('default', dir.path)) and dir.path <> :parentPath) or ((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1 "
        );

        queryBuffer.append(
                "order by sequenceNo "
        );

        LOGGER.debug(queryBuffer.toString());

        Query query = session.createSQLQuery(queryBuffer.toString());

        query.setParameter("path", path);
        query.setParameter("parentPath", path);
        query.setParameter("parentLevel", new Integer(parentLevel));

        // The keyword is bound only when non-blank, matching the condition that appended its
        // placeholders; a blank keyword such as "  " leaves it unbound and unused.
        if (keyword != null && !"".equals(keyword.trim())) {
            query.setParameter("keyword", keyword);
        }

        if (reqBaselineStateDomainId != null) {

            query.setParameter("reqBaselineStateDomainId", reqBaselineStateDomainId);
        }

        // Runs after the fixed parameters, handing RequirementFactory the query and VO so the
        // parameters of the filter clause appended above are set as well.
        RequirementFactory.setQueryParameters(session, query, reqQueryVO);

        return query.list();
    }

    /**
     * Same roll-up search as searchBaselinesTree, but over the live requirement tables instead of
     * the baseline ones. It matches each requirement's working version and skips folders and
     * requirements whose delete_flag is 'Y'. Rows carry a shorter column list: folder id and name,
     * requirement key and id, sequence, path, path map id and version id.
     */
    public static List searchRequirementsTreeFilterCopy(final Session session, final String parentPath,
            final int parentLevel, final String keyword, final RequirementQueryVO queryVO) throws HibernateException {


        final StringBuffer queryBuffer = new StringBuffer();

        LOGGER.debug("searchRequirementsTreeFilterCopy# parentLevel: " + parentLevel);
        LOGGER.debug("searchRequirementsTreeFilterCopy# keyword: " + keyword);
        LOGGER.debug("searchRequirementsTreeFilterCopy# path: " + parentPath);

        queryBuffer.append(
                "select distinct CASE WHEN filter_res.level = 1 THEN filter_res.folderId ELSE dir.f_id END, CASE WHEN filter_res.level = 1 THEN filter_res.folderName ELSE dir.f_name END,  filter_res.req_pk," +
                        "filter_res.req_id,  CASE WHEN filter_res.level = 1 THEN filter_res.sequenceNo ELSE dir.sequence END as sequenceNo, " +
                        "CASE WHEN filter_res.level = 1 THEN filter_res.path ELSE dir.path END as path, " +
                        "CASE WHEN filter_res.level = 1 THEN filter_res.path_map_fk ELSE dir.path_map_fk END as path_map_fk, filter_res.version_id "
        );

        queryBuffer.append(
                "from (select map.path, map.id as path_map_fk, map.idxfti, f.id as f_id, f.name as f_name, f.sequence, rf.folder_type_fk, rf.requirement_type_fk from PATH_MAP as map "
        );

        // dir also drops deleted folders, so a match cannot be rolled up under a folder whose
        // delete_flag is 'Y'; a null flag counts as not deleted.
        queryBuffer.append(
                "join FOLDER f on f.path_map_fk = map.id join REQUIREMENTS_FOLDER rf on rf.id = f.id where (f.delete_flag <> 'Y' or f.delete_flag is null) and (map.idxfti @@ to_tsquery('default', :path) " +
                        "and (char_length(map.path)-char_length(replace(map.path,'/','')) -:parentLevel) in (0, 1))) as dir "
        );

        queryBuffer.append(
                "cross join (select distinct map.path, map.id as path_map_fk, map.idxfti, f.id as folderId, f.name as folderName, req.req_id, " +
                        "rver.id as version_id, rver.version_no, rver.name as reqName, reqPriorityDV.domain_value as rpriority, statusDV.domain_value as rstatus, " +
                        "req.id as req_pk, CASE WHEN f.sequence IS NULL THEN req.sequence ELSE f.sequence END as sequenceNo, ( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) " +
                        "as level, f.folder_type_fk, CASE WHEN f.id IS NOT NULL THEN "
        );

        queryBuffer.append(
                "f.requirement_type_fk ELSE req.requirement_type_fk END as requirement_type_fk, req.locked as locked, req.locked_by_fk as locked_by_fk, " +
                        "req.created_by_fk as created_by_fk, statusDV.id as statusPk "
        );

        queryBuffer.append(
                "from PATH_MAP as map "
        );

        // Folder and folder-type data live in two tables here, so they are joined first and
        // exposed as one derived table f, keeping the column names used in the rest of the query.
        queryBuffer.append(
                "left outer join (select folder.*, rf.folder_type_fk, rf.requirement_type_fk from FOLDER folder join REQUIREMENTS_FOLDER rf " +
                        "on rf.id = folder.id) as f on f.path_map_fk = map.id "
        );

        queryBuffer.append(
                "left outer join REQUIREMENT req on req.path_map_fk = map.id "
        );

        // The working version is the one matched and reported, through working_version_fk.
        queryBuffer.append(
                "left outer join REQUIREMENT_VERSION rver on rver.id = req.working_version_fk "
        );

        queryBuffer.append(
                "left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id "
        );

        queryBuffer.append(
                "left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id "
        );


        queryBuffer.append("left outer join custom_fields csf on rver.customfields_fk = csf.id ");
        queryBuffer.append("left outer join requirement_text_item rti on rver.id = rti.requirement_version_fk ");
        queryBuffer.append("left outer join text_item ti on ti.id = rti.id ");


        // Label filtering in the live tree goes through entity and entity2label to label under
        // alias l, unlike the single baseline label table used in searchBaselinesTree.
        if (queryVO.hasLabelFilter()) {

            queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
            queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
            queryBuffer.append("left outer join label l on l.id = el.label_fk ");
        }

        // Joins the baseline records that include the matched version, and their baselines, making
        // b and blReq available to the filter clauses appended below.
        queryBuffer.append(
                "left outer join BL_REQUIREMENT blReq on blReq.requirement_version_fk = rver.id "
        );

        queryBuffer.append(
                "left outer join BASELINE b on blReq.requirement_baseline_fk = b.id "
        );

        queryBuffer.append(
                "where map.idxfti @@ to_tsquery('default', :path) "
        );
        queryBuffer.append("and ( ");
        if (keyword != null && !"".equals(keyword.trim())) {
            queryBuffer.append("lower(f.name) like '%'||lower(:keyword)||'%' OR ");
        }
        queryBuffer.append("( 1=1 ");
        if (keyword != null && !"".equals(keyword.trim())) {
            queryBuffer.append("and (lower(rver.name) like '%'||lower(:keyword)||'%' ");
            queryBuffer.append("or lower(ti.name) like '%'||lower(:keyword)||'%') ");
        }

        // Passed as true to both RequirementFactory calls so that no sort clause or sort
        // parameters are produced; the order comes only from the sequenceNo ORDER BY at the end.
        boolean skipSortClause = true;
        RequirementFactory.appendFilterAndSortClauses(queryBuffer, queryVO, skipSortClause);

        queryBuffer.append(" )) ");
        // The deletion checks sit outside the keyword and filter group, so they apply to every row
        // whatever the keyword matched.
        queryBuffer.append("and (f.delete_flag <> 'Y' or f.delete_flag is null) ");
        queryBuffer.append("and (req.delete_flag <> 'Y' or req.delete_flag is null) ");
        queryBuffer.append(") as filter_res ");

        queryBuffer.append(
                "where (filter_res.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :path) or " +
                        "(" +
                        "(" +
                        "char_length(filter_res.path)-char_length(replace(filter_res.path,'/','')) - :parentLevel" +
                        ") = 1) order by sequenceNo   "
        );

        LOGGER.debug("query :" + queryBuffer.toString());

        Query query = session.createSQLQuery(queryBuffer.toString());

        query.setParameter("path", parentPath);
        query.setParameter("parentLevel", new Integer(parentLevel));

        if (keyword != null && !"".equals(keyword.trim())) {
            query.setParameter("keyword", keyword);
        }


        // Named setQueryParametersORFilters and given the same skipSortClause flag as
        // appendFilterAndSortClauses, so the parameters set line up with the clauses that call
        // appended.
        RequirementFactory.setQueryParametersORFilters(session, query, queryVO, skipSortClause);

        return query.list();
    }

    /**
     * Like searchRequirementsTreeFilterCopy, but it matches and returns each requirement's active
     * version instead of its working version.
     */
    public static List searchActiveRequirementsTreeCopy(final Session session, final String parentPath,
            final int parentLevel, final String keyword, final RequirementQueryVO queryVO) {

        final StringBuffer queryBuffer = new StringBuffer();

        LOGGER.debug("searchRequirementsTreeFilterCopy# parentLevel: " + parentLevel);
        LOGGER.debug("searchRequirementsTreeFilterCopy# keyword: " + keyword);
        LOGGER.debug("searchRequirementsTreeFilterCopy# path: " + parentPath);

        queryBuffer.append(
                "select distinct CASE WHEN filter_res.level = 1 THEN filter_res.folderId ELSE dir.f_id END, CASE WHEN filter_res.level = 1 THEN filter_res.folderName ELSE dir.f_name END,  filter_res.req_pk," +
                        "filter_res.req_id,  CASE WHEN filter_res.level = 1 THEN filter_res.sequenceNo ELSE dir.sequence END as sequenceNo, " +
                        "CASE WHEN filter_res.level = 1 THEN filter_res.path ELSE dir.path END as path, " +
                        "CASE WHEN filter_res.level = 1 THEN filter_res.path_map_fk ELSE dir.path_map_fk END as path_map_fk,  filter_res.version_id  "
        );

        queryBuffer.append(
                "from (select map.path, map.id as path_map_fk, map.idxfti, f.id as f_id, f.name as f_name, f.sequence, rf.folder_type_fk, rf.requirement_type_fk from PATH_MAP as map "
        );

        queryBuffer.append(
                "join FOLDER f on f.path_map_fk = map.id join REQUIREMENTS_FOLDER rf on rf.id = f.id where (f.delete_flag <> 'Y' or f.delete_flag is null) and (map.idxfti @@ to_tsquery('default', :path) " +
                        "and (char_length(map.path)-char_length(replace(map.path,'/','')) -:parentLevel) in (0, 1))) as dir "
        );

        queryBuffer.append(
                "cross join (select distinct map.path, map.id as path_map_fk, map.idxfti, f.id as folderId, f.name as folderName, req.req_id, " +
                        "rver.id as version_id, rver.version_no, rver.name as reqName, reqPriorityDV.domain_value as rpriority, statusDV.domain_value as rstatus, " +
                        "req.id as req_pk, CASE WHEN f.sequence IS NULL THEN req.sequence ELSE f.sequence END as sequenceNo, ( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) " +
                        "as level, f.folder_type_fk, CASE WHEN f.id IS NOT NULL THEN "
        );

        queryBuffer.append(
                "f.requirement_type_fk ELSE req.requirement_type_fk END as requirement_type_fk, req.locked as locked, req.locked_by_fk as locked_by_fk, " +
                        "req.created_by_fk as created_by_fk, statusDV.id as statusPk "
        );

        queryBuffer.append(
                "from PATH_MAP as map "
        );

        queryBuffer.append(
                "left outer join (select folder.*, rf.folder_type_fk, rf.requirement_type_fk from FOLDER folder join REQUIREMENTS_FOLDER rf " +
                        "on rf.id = folder.id) as f on f.path_map_fk = map.id "
        );

        queryBuffer.append(
                "left outer join REQUIREMENT req on req.path_map_fk = map.id "
        );

        // Unlike the working-version search, this is an inner join, so filter_res keeps only path
        // map entries whose requirement has an active version. Folder-only entries drop out there
        // and reach the result only through dir, as the containing folder of a matching
        // requirement.
        queryBuffer.append(
                "join REQUIREMENT_VERSION rver on rver.id = req.active_version_fk "
        );

        queryBuffer.append(
                "left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id "
        );

        queryBuffer.append(
                "left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id "
        );


        queryBuffer.append("left outer join custom_fields csf on rver.customfields_fk = csf.id ");
        queryBuffer.append("left outer join requirement_text_item rti on rver.id = rti.requirement_version_fk ");
        queryBuffer.append("left outer join text_item ti on ti.id = rti.id ");


        if (queryVO.hasLabelFilter()) {

            queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
            queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
            queryBuffer.append("left outer join label l on l.id = el.label_fk ");
        }

        queryBuffer.append(
                "left outer join BL_REQUIREMENT blReq on blReq.requirement_version_fk = rver.id "
        );

        queryBuffer.append(
                "left outer join BASELINE b on blReq.requirement_baseline_fk = b.id "
        );

        queryBuffer.append(
                "where map.idxfti @@ to_tsquery('default', :path) "
        );
        queryBuffer.append("and ( ");
        if (keyword != null && !"".equals(keyword.trim())) {
            queryBuffer.append("lower(f.name) like '%'||lower(:keyword)||'%' OR ");
        }
        queryBuffer.append("( 1=1 ");
        if (keyword != null && !"".equals(keyword.trim())) {
            queryBuffer.append("and (lower(rver.name) like '%'||lower(:keyword)||'%' ");
            queryBuffer.append("or lower(ti.name) like '%'||lower(:keyword)||'%') ");
        }

        boolean skipSortClause = true;
        RequirementFactory.appendFilterAndSortClauses(queryBuffer, queryVO, skipSortClause);

        queryBuffer.append(" )) ");
        queryBuffer.append("and (f.delete_flag <> 'Y' or f.delete_flag is null) ");
        queryBuffer.append("and (req.delete_flag <> 'Y' or req.delete_flag is null) ");
        queryBuffer.append(") as filter_res ");

        queryBuffer.append(
                "where (filter_res.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :path) or " +
                        "(" +
                        "(" +
                        "char_length(filter_res.path)-char_length(replace(filter_res.path,'/','')) - :parentLevel" +
                        ") = 1) order by sequenceNo   "
        );

        LOGGER.debug("query :" + queryBuffer.toString());

        Query query = session.createSQLQuery(queryBuffer.toString());

        query.setParameter("path", parentPath);
        query.setParameter("parentLevel", new Integer(parentLevel));

        if (keyword != null && !"".equals(keyword.trim())) {
            query.setParameter("keyword", keyword);
        }

        // The keyword, path and parentLevel are already bound; RequirementFactory then sets the
        // rest using the same skipSortClause value that was used when building the SQL.
        RequirementFactory.setQueryParametersORFilters(session, query, queryVO, skipSortClause);

        return query.list();
    }

    /**
     * Lists every baseline containing one requirement version as Object[] rows of id, baseline_id
     * and name, one row per bl_requirement link.
     */
    public static List getAllBaseLinesBasedOnVersionId(final Session session, final Long versionId) {
        final StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select b.id, b.baseline_id, b.name from baseline b ");
        queryBuffer.append("JOIN bl_requirement breq on b.id = breq.requirement_baseline_fk and breq.requirement_version_fk = :versionId");
        final Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("versionId", versionId);
        return query.list();
    }

    /**
     * Batch form of getAllBaseLinesForVersionIds' single-version lookup. Each row also carries
     * requirement_version_fk, so the caller can group baselines by version without one query per
     * id.
     */
    public static List getAllBaseLinesForVersionIds(final Session session, final HashSet<Long> versionIdSet) {
      LOGGER.debug("getAllBaseLinesForVersionIds :" + versionIdSet.size());
        final StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select b.id, b.baseline_id, b.name, breq.requirement_version_fk from baseline b ");
        queryBuffer.append("JOIN bl_requirement breq on b.id = breq.requirement_baseline_fk and breq.requirement_version_fk in (:versionIdSet)");
        final Query query = session.createSQLQuery(queryBuffer.toString());
        // setParameterList expands the set into the IN list, one bind value per element.
        query.setParameterList("versionIdSet", versionIdSet);
        return query.list();
    }
    /**
     * Counts the system-created baselines of one requirement set that were created strictly before
     * blCreatedOn. requirement_baseline and baseline are joined on their shared id.
     */
    public static Integer getRollBackCount(final Session session, final Long reqSetId, final String blCreatedOn) {
        final StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select count(*) from requirement_baseline rb join baseline b on b.id= rb.id ");
        // blCreatedOn arrives as a String and is cast to a timestamp without time zone in SQL, so
        // it must be in a format PostgreSQL can parse.
        queryBuffer.append("where rb.requirement_set_fk = :reqSetId and b.system_created = TRUE and b.created_on < cast( :blCreatedOn as timestamp without time zone) ");
        final Query query = session.createSQLQuery(queryBuffer.toString());

        query.setParameter("reqSetId", reqSetId);
        query.setParameter("blCreatedOn", blCreatedOn);
        // count(*) always yields exactly one row; going through toString lets the result be read
        // whatever numeric type the driver returns for it.
        return new Integer(query.uniqueResult().toString()); 
    }
    
    // Moves the label filter out of the filter map into a separate sub-query on baseline labels.
static void prepareLabelFilterQueryForBL(
            ALMQueryVO  queryVO) {

        // The map is changed in place, so the caller's VO sees the label entry removed after this
        // returns.
        Map      filterMap  = queryVO.getFilterMap();
        
        // Cleared first, so a label subquery left by an earlier call cannot remain when the
        // current filters hold no label entry.
        queryVO.setLabelFilterQuery(null);
        
        // An absent or empty filter map leaves the VO with no label filter query.
        if (filterMap == null || filterMap.isEmpty())
            
            return;
        
        Iterator itr         = filterMap.keySet().iterator();
        String   filterByProperty;
        Map      innerMap     = null;
        
        String   filterValue  = null;
        
        // The filter key for labels, compared after trimming and ignoring case, so " L.Label "
        // also matches.
        String   aliasName    = "l.label";     
        
        while(itr.hasNext()){
            
            filterByProperty = (String)itr.next();
           
            
        LOGGER.debug(":@filterByProperty for label "+ filterByProperty +" is equal "+ aliasName);


            if( filterByProperty.trim().equalsIgnoreCase(aliasName)) {
                
                // Each filter entry is itself a map; only its "value" entry is read here.
                innerMap     = (Map)filterMap.get(filterByProperty);
                filterValue = (String)innerMap.get("value");
                LOGGER.debug(":@LabelFilter : "+ filterValue);
                
                // the value is embedded in a SQL escape string literal, so backslashes and single quotes are escaped
                String escapedValue = filterValue == null ? null : filterValue.replace("\\", "\\\\").replace("'", "''");
                
        // The subquery yields the ids of baseline entities with at least one label containing the
        // value, matched case-insensitively; an id with several matching labels appears once.
        StringBuffer  labelFilterQuery = new StringBuffer(" select distinct el.bl_entity_id from bl_entity_to_label el ");
                      labelFilterQuery.append(" where lower(el.label) like lower(E'%"+ escapedValue +"%') ");
                      LOGGER.debug(":@labelFilterQuery : "+ labelFilterQuery);
                      
                      // Removing the label entry keeps the general filter-clause code from
                      // handling it a second time; the method returns right away, so the iterator
                      // is not used again after the map changes.
                      filterMap.remove(filterByProperty);
                      queryVO.setFilterMap(filterMap);
                      queryVO.setLabelFilterQuery(labelFilterQuery.toString()); 
                      
                // Only the first label entry found is turned into a subquery.
                return;             
            }
        }
    }
    
}
