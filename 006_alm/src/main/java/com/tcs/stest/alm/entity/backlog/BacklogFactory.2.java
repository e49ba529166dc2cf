package com.tcs.stest.alm.entity.backlog;

import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Builds and runs Hibernate queries for backlog items.
 */
public abstract class BacklogFactory {
	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogFactory.class.getName());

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

	
}
