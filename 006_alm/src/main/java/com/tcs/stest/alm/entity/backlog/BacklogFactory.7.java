package com.tcs.stest.alm.entity.backlog;
import com.tcs.stest.alm.vo.board.BoardParamsVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/*
 * Static helpers that build and run SQL queries for backlog counts, child backlog lookups, and board listings.
 */
public abstract class BacklogFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogFactory.class.getName());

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

}
