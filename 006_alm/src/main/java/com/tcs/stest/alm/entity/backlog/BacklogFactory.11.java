package com.tcs.stest.alm.entity.backlog;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.backlog.StoryBoardStageQueryVO;
import com.tcs.stest.base.util.StestLogger;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static query helpers for backlog data. Every method runs on the caller's Hibernate session and
 * leaves transactions to the caller. The native queries return raw Object[] rows in select-column
 * order.
 */
public abstract class BacklogFactory {
	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogFactory.class.getName());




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



}
