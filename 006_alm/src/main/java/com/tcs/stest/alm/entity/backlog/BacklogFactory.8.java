package com.tcs.stest.alm.entity.backlog;

import com.tcs.stest.alm.vo.board.BoardParamsVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import java.util.List;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Builds the native SQL behind backlog board cards. The select list, joins, filters and bound
 * parameters are chosen from the same BoardParamsVO flags, so any change to one part must be
 * matched in the others.
 */
public abstract class BacklogFactory {

	/** The Constant LOGGER. */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(BacklogFactory.class.getName());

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

}
