package com.tcs.stest.alm.entity.backlog;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.board.BoardParamsVO;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Handles business logic for various operations on all the requirements.
 *
 */
public abstract class BacklogFactory {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogFactory.class.getName());
	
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
}
