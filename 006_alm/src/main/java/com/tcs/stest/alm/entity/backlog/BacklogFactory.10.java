package com.tcs.stest.alm.entity.backlog;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.board.BoardParamsVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class BacklogFactory {
	
	private static final StestLogger LOGGER = com.tcs.stest.base.util.StestLogger
	.getLogger(BacklogFactory.class.getName());
	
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

}
