package com.tcs.stest.alm.entity.backlog;

import com.tcs.stest.alm.vo.board.BoardParamsVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import java.util.List;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Builds native SQL queries that load backlog rows for board views. Every named parameter a query
 * text mentions must be bound before list() or uniqueResult() runs, so each append of a ":name"
 * placeholder is paired with a setParameter call further down.
 */
public abstract class BacklogFactory {

  private static final StestLogger LOGGER = StestLogger.getLogger(BacklogFactory.class.getName());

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

}
