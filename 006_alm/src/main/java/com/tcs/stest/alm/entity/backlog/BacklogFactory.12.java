package com.tcs.stest.alm.entity.backlog;
import com.tcs.stest.alm.service.BacklogServiceBeanImpl;
import com.tcs.stest.alm.vo.board.BoardParamsVO;
import com.tcs.stest.base.util.StestLogger;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Builds and runs SQL queries that count or list backlog items for boards,
 * value streams, and related projects, releases, and teams.
 */
public abstract class BacklogFactory {

	/** The stest logger */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(BacklogFactory.class.getName());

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
			Object[] dv = (Object[]) groupingList.get(s);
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

}
