package com.tcs.stest.alm.entity.backlog;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestLogger;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/************************************************************
 * This class holds method or handling query for the backlog hierarcyGridLoading.
 * 
 ***********************************************************/
public abstract class BacklogFactory {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(BacklogFactory.class.getName());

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
}
