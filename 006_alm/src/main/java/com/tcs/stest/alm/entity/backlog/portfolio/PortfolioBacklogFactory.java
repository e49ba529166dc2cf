/*
 * Builds HQL and native SQL over portfolio_backlog and backlog for lookups, counts, rank upkeep,
 * and the grid, hierarchy and board listings of portfolio items and their features. Listing
 * methods assemble their SQL in a StringBuffer from shared pieces: the child feature subselects,
 * the join and visibility blocks, and the level and permission conditions. filterSortAndPage then
 * adds the caller's filters and sort and creates the query. Each helper that writes named
 * parameters has a matching binder that must set exactly the names written, since Hibernate
 * rejects unknown names and fails on unbound ones. Rows come back as Object[], and callers read
 * them by position.
 */
package com.tcs.stest.alm.entity.backlog.portfolio;

import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogVO;
import com.tcs.stest.alm.vo.backlog.portfolio.ValueStreamQueryVO;
import com.tcs.stest.alm.vo.board.BoardParamsVO;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldQueryVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static helpers that load, query, count and rank portfolio backlogs (themes, initiatives,
 * capabilities) and the features below them. "Deleted" rows are those whose delete flag is 'Y';
 * "done" means a status of state type 'B'.
 */
public abstract class PortfolioBacklogFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger(PortfolioBacklogFactory.class.getName());

	/**
	 * Entity names used in HQL; the native statements use the table names instead.
	 */
	private static final String PORTFOLIO_BACKLOG = "com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog";

	private static final String BACKLOG = "com.tcs.stest.alm.entity.backlog.Backlog";

	/**
	 * Bound as yesFlag; every "delete_flag <> :yesFlag" condition keeps only rows that are not
	 * deleted.
	 */
	private static final String YES_FLAG = "Y";

	/**
	 * Bound as baselineState wherever a done-feature subselect from childFeatures or a done-child
	 * count appears in the statement.
	 */
	private static final String BASELINE_STATE = "B";

	/** Features directly under the portfolio backlog pb, as initiative or as capability. */
	private static final String CHILD_FEATURE_OF_PB = "(f.portfolio_parent_blog_fk = pb.id or f.portfolio_parent_backlog2_fk = pb.id)";

	public static PortfolioBacklog findByPrimaryKey(Session session, Long id) throws HibernateException {
		// get, not load: callers test the result for null when the id does not exist.
		return (PortfolioBacklog) session.get(PortfolioBacklogImpl.class, id);
	}

	/** Next value of the sequence (one per project and type, made with the type). */
	public static Long findNextValForSequence(Session session, String sequenceName) throws HibernateException {
		// Delegates unchanged; the sequence handling lives in BacklogFactory.
		return BacklogFactory.findNextValForSequence(session, sequenceName);
	}

	/** The portfolio backlog with that id in the project (directly or as program), deleted or not. */
	public static PortfolioBacklog findAnyPortfoliologId(Session session, String portfolioBacklogId, Long projectId) throws HibernateException {
		// With a null projectId the condition and its parameter are both left out, so the id is
		// matched across all projects.
		StringBuffer queryBuffer = new StringBuffer("from " + PORTFOLIO_BACKLOG + " pb where pb.portfolioBacklogId = :portfolioBacklogId ");
		if (projectId != null) {
			queryBuffer.append("and pb.project.id = :projectId ");
		}
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("portfolioBacklogId", portfolioBacklogId);
		if (projectId != null) {
			query.setParameter("projectId", projectId);
		}
		// Without an order by, setMaxResults(1) lets uniqueResult return one of several matches
		// instead of throwing, but which one is not fixed.
		query.setMaxResults(1);
		return (PortfolioBacklog) query.uniqueResult();
	}

	public static PortfolioBacklog findByPortfolioBacklogId(Session session, String portfolioBacklogId, Long projectId) throws HibernateException {
		// Unlike findAnyPortfoliologId, the project is required here and deleted rows are
		// excluded.
		Query query = session.createQuery("from " + PORTFOLIO_BACKLOG + " pb where pb.portfolioBacklogId = :portfolioBacklogId "
				+ "and pb.project.id = :projectId and pb.deleteFlag <> :yesFlag");
		query.setParameter("portfolioBacklogId", portfolioBacklogId);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", YES_FLAG);
		query.setMaxResults(1);
		return (PortfolioBacklog) query.uniqueResult();
	}

	public static PortfolioBacklog findByPortfolioBacklogIdStr(Session session, String portfolioBacklogId) throws HibernateException {
		// Searches all projects and includes deleted rows; ordering by pk makes the oldest row win
		// when the id repeats.
		Query query = session.createQuery("from " + PORTFOLIO_BACKLOG + " pb where pb.portfolioBacklogId = :portfolioBacklogId order by pb.id");
		query.setParameter("portfolioBacklogId", portfolioBacklogId);
		query.setMaxResults(1);
		return (PortfolioBacklog) query.uniqueResult();
	}

	/** A capability of that id in the project, under the parent initiative when one is given. */
	public static PortfolioBacklog findByPortfolioBacklogIdAndParent(Session session, String portfolioBacklogId, Long projectId, Long parentPk)
			throws HibernateException {
		// With a null parentPk the parent condition is dropped and any capability of that id in
		// the project matches.
		Query query = session.createQuery("from " + PORTFOLIO_BACKLOG + " pb where pb.portfolioBacklogId = :portfolioBacklogId "
				+ "and pb.project.id = :projectId and pb.deleteFlag <> :yesFlag"
				+ (parentPk != null ? " and pb.parentPortfolioBacklog.id = :parentPk" : ""));
		query.setParameter("portfolioBacklogId", portfolioBacklogId);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", YES_FLAG);
		if (parentPk != null) {
			query.setParameter("parentPk", parentPk);
		}
		query.setMaxResults(1);
		return (PortfolioBacklog) query.uniqueResult();
	}

	/** A capability of that id in one of the value streams, under the parent initiative when one is given. */
	public static PortfolioBacklog findByPortfolioBacklogIdandValueStream(Session session, String portfolioBacklogId, List valueStreams, Long parentPk)
			throws HibernateException {
		Query query = session.createQuery("from " + PORTFOLIO_BACKLOG + " pb where pb.portfolioBacklogId = :portfolioBacklogId "
				+ "and pb.valueStream.id in (:valueStreamIds) and pb.deleteFlag <> :yesFlag"
				+ (parentPk != null ? " and pb.parentPortfolioBacklog.id = :parentPk" : ""));
		query.setParameter("portfolioBacklogId", portfolioBacklogId);
		// toIdList turns the value stream entries into Long pks, whether they are Longs, strings
		// or rows with the pk first.
		query.setParameterList("valueStreamIds", toIdList(valueStreams));
		query.setParameter("yesFlag", YES_FLAG);
		if (parentPk != null) {
			query.setParameter("parentPk", parentPk);
		}
		query.setMaxResults(1);
		return (PortfolioBacklog) query.uniqueResult();
	}

	/**
	 * An initiative of that id tagged to the project or of the portfolio workspace, in one of the
	 * value streams when some are given.
	 */
	public static PortfolioBacklog findByPortfolioBacklogIdandValueStreamandProjectID(Session session, String portfolioBacklogId, Long projectId,
			List valueStreams, Long portfolioProjectId) throws HibernateException {
		// A null or empty list skips the value stream condition, so no empty in-list is ever bound
		// here.
		boolean byValueStream = valueStreams != null && !valueStreams.isEmpty();
		// For example, with projectId 5 and portfolioProjectId 2 the condition reads "project is
		// 5, or project is 2 and the value stream is in the list", so the list narrows only the
		// portfolio workspace branch.
		Query query = session.createQuery("from " + PORTFOLIO_BACKLOG + " pb where pb.portfolioBacklogId = :portfolioBacklogId "
				+ "and pb.isInitiative = true and pb.deleteFlag <> :yesFlag and (pb.project.id = :projectId or (pb.project.id = :portfolioProjectId"
				+ (byValueStream ? " and pb.valueStream.id in (:valueStreamIds)" : "") + "))");
		query.setParameter("portfolioBacklogId", portfolioBacklogId);
		query.setParameter("yesFlag", YES_FLAG);
		query.setParameter("projectId", projectId);
		query.setParameter("portfolioProjectId", portfolioProjectId);
		if (byValueStream) {
			query.setParameterList("valueStreamIds", toIdList(valueStreams));
		}
		query.setMaxResults(1);
		return (PortfolioBacklog) query.uniqueResult();
	}

	public static Long findIdByPortfolioBlogIdAndPortfolioBlogTypeAndProjectId(Session session, String portfolioBacklogId, String typeName,
			ALMQueryVO queryVO) throws HibernateException {
		// The type is matched by name, and deleted rows are included; null comes back when nothing
		// matches.
		Query query = session.createQuery("select pb.id from " + PORTFOLIO_BACKLOG + " pb where pb.portfolioBacklogId = :portfolioBacklogId "
				+ "and pb.portfolioBacklogType.name = :typeName and pb.project.id = :projectId");
		query.setParameter("portfolioBacklogId", portfolioBacklogId);
		query.setParameter("typeName", typeName);
		query.setParameter("projectId", queryVO.getProjectId());
		query.setMaxResults(1);
		return (Long) query.uniqueResult();
	}

	public static Integer findPortfolioBacklogCountByBacklogItemType(Session session, Long itemTypePk) throws HibernateException {
		// Counts distinct business ids rather than pks, so one id used by rows in two projects
		// counts once.
		Query query = session.createSQLQuery("select count(distinct pb.portfolio_backlog_id) from portfolio_backlog pb where pb.item_type_fk = :itemTypePk");
		query.setParameter("itemTypePk", itemTypePk);
		// The native count comes back as a driver-specific number type; going through toString
		// turns it into an Integer whatever that type is.
		return new Integer(query.uniqueResult().toString());
	}

	/** Highest rank among the ranked portfolio backlogs of the type at the grid level (or project). */
	public static Integer getSequenceForPortfolioBlog(Session session, Long typeId, Long projectId, String epicLevel, Long programFk)
			throws HibernateException {
		// Unranked and deleted rows take no part, so the result is the highest rank in use.
		StringBuffer queryBuffer = new StringBuffer("select max(pb.rank) from portfolio_backlog pb where pb.portfolio_backlog_type_fk = :typeId ");
		queryBuffer.append("and pb.rank is not null and pb.delete_flag <> :yesFlag ");
		// Appends the level or project condition and returns the pk to bind, or null when no
		// condition was added.
		Long levelProjectId = appendLevelCondition(session, queryBuffer, projectId, epicLevel, programFk);
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("typeId", typeId);
		query.setParameter("yesFlag", YES_FLAG);
		if (levelProjectId != null) {
			query.setParameter("levelProjectId", levelProjectId);
		}
		Object max = query.uniqueResult();
		// max over no rows is null, which becomes 0; for example, the first ranked item of a level
		// finds 0.
		return max == null ? new Integer(0) : new Integer(max.toString());
	}

	/**
	 * Makes room at the rank of an inserted portfolio backlog: the ranks of the other ranked
	 * backlogs of the type from that rank on (after it, for an insert after) move by one.
	 */
	public static void reorderPortfolioBlogOnIsertBeforeAfter(Session session, Long typeId, Integer rank, Integer toRank, Boolean isIncrement,
			Boolean isInsertAfter, Long portfolioBlogPkToIgnore) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer("update portfolio_backlog set rank = rank ");
		// Only Boolean.FALSE shifts down; true and null both add one.
		queryBuffer.append(Boolean.FALSE.equals(isIncrement) ? "- 1 " : "+ 1 ");
		// For example, rank 3, toRank 5 and an increment move ranks 3, 4 and 5 to 4, 5 and 6,
		// while rank 6 and above stay put. Only the type and the rank range bound the update.
		queryBuffer.append("where portfolio_backlog_type_fk = :typeId and rank is not null and rank >= :rank ");
		if (toRank != null) {
			queryBuffer.append("and rank <= :toRank ");
		}
		// Leaves out the moved item itself, so its new rank is not shifted along with the rest.
		if (portfolioBlogPkToIgnore != null) {
			queryBuffer.append("and id <> :ignoreId ");
		}
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("typeId", typeId);
		query.setParameter("rank", rank);
		if (toRank != null) {
			query.setParameter("toRank", toRank);
		}
		if (portfolioBlogPkToIgnore != null) {
			query.setParameter("ignoreId", portfolioBlogPkToIgnore);
		}
		query.executeUpdate();
	}

	/** Closes the gap left by a removed rank among the portfolio backlogs of the type in the project. */
	public static void reorderRankForExistingBacklogs(Session session, Long typeId, Integer rank, Long projectId) throws HibernateException {
		// For example, removing rank 4 where ranks 1 to 6 exist moves 5 and 6 down to 4 and 5;
		// deleted rows keep their rank.
		Query query = session.createSQLQuery("update portfolio_backlog set rank = rank - 1 where portfolio_backlog_type_fk = :typeId "
				+ "and portfolio_project_fk = :projectId and rank > :rank and delete_flag <> :yesFlag");
		query.setParameter("typeId", typeId);
		query.setParameter("projectId", projectId);
		query.setParameter("rank", rank);
		query.setParameter("yesFlag", YES_FLAG);
		query.executeUpdate();
	}

	/** Closes the gap left by a removed rank among the portfolio backlogs of the type at the grid level. */
	public static void reorderRankForPortfolioBacklogs(Session session, Long typeId, Integer rank, Long projectId, String epicGridLevel)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer("update portfolio_backlog pb set rank = rank - 1 where pb.portfolio_backlog_type_fk = :typeId ");
		queryBuffer.append("and pb.rank > :rank and pb.delete_flag <> :yesFlag ");
		// A null level appends the project condition when projectId is given; otherwise the epic
		// level decides which workspace is affected.
		Long levelProjectId = appendLevelCondition(session, queryBuffer, projectId, epicGridLevel, null);
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("typeId", typeId);
		query.setParameter("rank", rank);
		query.setParameter("yesFlag", YES_FLAG);
		if (levelProjectId != null) {
			query.setParameter("levelProjectId", levelProjectId);
		}
		query.executeUpdate();
	}

	/** Gives each portfolio backlog pk the rank at the same position; false when nothing changed. */
	public static boolean updateRankForPortfolioBlogsReorder(Session session, String[] portfolioBlogIds, String[] ranks) throws HibernateException {
		int updated = 0;
		// One statement is rebound and run once per pair; the arrays are paired by index, so ranks
		// must be at least as long as portfolioBlogIds.
		Query query = session.createSQLQuery("update portfolio_backlog set rank = :rank where id = :id");
		for (int i = 0; i < portfolioBlogIds.length; i++) {
			// Values are trimmed before parsing; a non-numeric entry throws NumberFormatException,
			// and rows already updated in the loop stay updated.
			query.setParameter("rank", new Integer(ranks[i].trim()));
			query.setParameter("id", new Long(portfolioBlogIds[i].trim()));
			updated += query.executeUpdate();
		}
		// For example, ids {"12", " 15"} with ranks {"1", "2"} give 12 rank 1 and 15 rank 2, and
		// return true; ids matching no row return false.
		return updated > 0;
	}

	/** Pks of the features directly under the initiative. */
	public static List fetchChildBacklogs(Session session, Long portfolioBlogPk) throws HibernateException {
		// portfolio_parent_blog_fk is the initiative link of a feature; the capability link is
		// portfolio_parent_backlog2_fk, used by the next method.
		Query query = session.createSQLQuery("select b.id from backlog b where b.portfolio_parent_blog_fk = :pk and b.delete_flag <> :yesFlag");
		query.setParameter("pk", portfolioBlogPk);
		query.setParameter("yesFlag", YES_FLAG);
		return query.list();
	}

	/** Pks of the features under the capability. */
	public static List fetchChildBacklogsOfCapability(Session session, Long portfolioBlogPk) throws HibernateException {
		Query query = session.createSQLQuery("select b.id from backlog b where b.portfolio_parent_backlog2_fk = :pk and b.delete_flag <> :yesFlag");
		query.setParameter("pk", portfolioBlogPk);
		query.setParameter("yesFlag", YES_FLAG);
		return query.list();
	}

	/** Number of portfolio backlogs tagged to the theme. */
	public static Long fetchChildBacklogsOfTheme(Session session, Long themePk) throws HibernateException {
		// Goes through toString because the native count type depends on the driver.
		Query query = session.createSQLQuery("select count(pb.id) from portfolio_backlog pb where pb.theme_fk = :pk and pb.delete_flag <> :yesFlag");
		query.setParameter("pk", themePk);
		query.setParameter("yesFlag", YES_FLAG);
		return new Long(query.uniqueResult().toString());
	}

	/** Number of portfolio backlogs whose parent is this one. */
	public static Long getNoOfChildsUnderPortfolioBlog(Session session, Long portfolioBlogPk) throws HibernateException {
		Query query = session.createSQLQuery("select count(pb.id) from portfolio_backlog pb where pb.parent_portfolio_backlog_fk = :pk and pb.delete_flag <> :yesFlag");
		query.setParameter("pk", portfolioBlogPk);
		query.setParameter("yesFlag", YES_FLAG);
		return new Long(query.uniqueResult().toString());
	}

	/** Children of an initiative: its portfolio backlogs and the features directly under it. */
	public static Long getTotalNoOfChildBlog(Session session, Long portfolioBlogPk) throws HibernateException {
		// Two separate counts added in Java: for example, 3 child portfolio items plus 4 direct
		// features give 7.
		return new Long(getNoOfChildsUnderPortfolioBlog(session, portfolioBlogPk).longValue()
				+ BacklogFactory.getTotalNoOfDirectFeaturesForInitiative(session, portfolioBlogPk).longValue());
	}

	public static Long getTotalNoOfFeatures(Session session, Long portfolioBlogPk) throws HibernateException {
		return BacklogFactory.getTotalNoOfFeatures(session, portfolioBlogPk);
	}

	/** Number of features under the epic that are tagged to the program. */
	public static Integer getChildFeatureCountForEpic(Session session, Long programFk, Long epicPk) throws HibernateException {
		// Counts only through the initiative link, so features reached only through a capability
		// are left out.
		Query query = session.createSQLQuery("select count(b.id) from backlog b where b.portfolio_parent_blog_fk = :epicPk "
				+ "and b.project_fk = :programFk and b.delete_flag <> :yesFlag");
		query.setParameter("epicPk", epicPk);
		query.setParameter("programFk", programFk);
		query.setParameter("yesFlag", YES_FLAG);
		return new Integer(query.uniqueResult().toString());
	}

	/** Rows of [pk, theme pk] of the portfolio backlogs whose parent is this one. */
	public static List getChildPortfolioBlogs(Session session, Long portfolioBlogPk) throws HibernateException {
		Query query = session.createSQLQuery("select pb.id, pb.theme_fk from portfolio_backlog pb where pb.parent_portfolio_backlog_fk = :pk and pb.delete_flag <> :yesFlag");
		query.setParameter("pk", portfolioBlogPk);
		query.setParameter("yesFlag", YES_FLAG);
		return query.list();
	}

	/** The features (Backlog) under the portfolio backlog, as initiative or as capability. */
	public static Collection getFeatureblogListByParent(Session session, Long portfolioBlogPk) throws HibernateException {
		// A feature linked through both columns is still one row, so it appears once.
		Query query = session.createQuery("from " + BACKLOG + " b where (b.portfolioParentBacklog.id = :pk or b.portfolioParentBacklog2.id = :pk) "
				+ "and b.deleteFlag <> :yesFlag");
		query.setParameter("pk", portfolioBlogPk);
		query.setParameter("yesFlag", YES_FLAG);
		return query.list();
	}

	public static Collection getFeatureblogListByParentCapability(Session session, Long capabilityPk) throws HibernateException {
		Query query = session.createQuery("from " + BACKLOG + " b where b.portfolioParentBacklog2.id = :pk and b.deleteFlag <> :yesFlag");
		query.setParameter("pk", capabilityPk);
		query.setParameter("yesFlag", YES_FLAG);
		return query.list();
	}

	/** Rows of [status, count] of the features under the portfolio backlog. */
	public static Collection getFeaturesStatusCountByParent(Session session, Long portfolioBlogPk) throws HibernateException {
		// Grouped by status text, so statuses that no feature has do not appear at all.
		Query query = session.createSQLQuery("select fs.domain_value, count(f.id) from portfolio_backlog pb join backlog f on " + CHILD_FEATURE_OF_PB
				+ " join domain_values fs on fs.id = f.status_fk where pb.id = :pk and f.delete_flag <> :yesFlag group by fs.domain_value");
		query.setParameter("pk", portfolioBlogPk);
		query.setParameter("yesFlag", YES_FLAG);
		return query.list();
	}

	/** One row of [total story points, done story points, feature count, done feature count]. */
	public static List getEffortAndCountProgressData(Session session, Long portfolioBlogPk) throws HibernateException {
		// Four scalar subselects in the select of a one-row query: a missing pk gives an empty
		// list. With no features the sums are null while the counts are 0.
		Query query = session.createSQLQuery("select " + childFeatures("cast(sum(f.estimate) as bigint)", false) + ", " + childFeatures("cast(sum(f.estimate) as bigint)", true)
				+ ", " + childFeatures("count(f.id)", false) + ", " + childFeatures("count(f.id)", true) + " from portfolio_backlog pb where pb.id = :pk");
		query.setParameter("pk", portfolioBlogPk);
		query.setParameter("yesFlag", YES_FLAG);
		query.setParameter("baselineState", BASELINE_STATE);
		return query.list();
	}

	/** Rows of [status, count] of the milestones of the enterprise release. */
	public static Collection getMileStoneStatusCountByEnterpriseRel(Session session, Long enterpriseRelId) throws HibernateException {
		Query query = session.createSQLQuery("select ms.domain_value, count(m.id) from release_milestone m join domain_values ms on ms.id = m.status_fk "
				+ "where m.enterprise_release_fk = :enterpriseRelId group by ms.domain_value");
		query.setParameter("enterpriseRelId", enterpriseRelId);
		return query.list();
	}

	/** Value stream pks (a list of Long) the program is tagged to. */
	public static List valueStreamByPorgramId(Session session, Long programId) throws HibernateException {
		Query query = session.createSQLQuery("select vs2p.value_stream_fk from value_stream2project vs2p where vs2p.project_fk = :programId");
		query.setParameter("programId", programId);
		List ids = new ArrayList();
		// Each native value is converted through toString so the list holds Longs whatever number
		// type the driver returns.
		for (Iterator it = query.list().iterator(); it.hasNext();) {
			ids.add(new Long(it.next().toString()));
		}
		return ids;
	}

	public static List getAllValueStreamIdsProjectTagged(Session session, Long projectId) throws HibernateException {
		return BacklogFactory.getAllValueStreamIdsProjectTagged(session, projectId);
	}

	public static List getEnterpriseReleaseByValueStreamId(Session session, Long valueStreamId) throws HibernateException, Exception {
		return BacklogFactory.getEnterpriseReleaseByValueStreamId(session, valueStreamId);
	}

	/** Rows of [pk, id, summary] of the initiatives of the value stream. */
	public static List getAllInitiativesByValueStream(Session session, Long valueStreamId) throws HibernateException {
		// Ordered by pk only, unlike the plan views, which order by rank first.
		Query query = session.createSQLQuery(INITIATIVE_ROWS + "and pb.value_stream_fk = :valueStreamId order by pb.id");
		query.setParameter("yesFlag", YES_FLAG);
		query.setParameter("valueStreamId", valueStreamId);
		return query.list();
	}

	/** Rows of [pk, id, summary] of the initiatives of the project. */
	public static List getInitiativesByprojIdForPlanView(Session session, Long projectId) throws HibernateException {
		// PostgreSQL sorts null ranks after the ranked ones in ascending order, and pk breaks
		// ties.
		Query query = session.createSQLQuery(INITIATIVE_ROWS + "and pb.portfolio_project_fk = :projectId order by pb.rank, pb.id");
		query.setParameter("yesFlag", YES_FLAG);
		query.setParameter("projectId", projectId);
		return query.list();
	}

	/** Rows of [pk, id, summary] of the initiatives at the epic level ("portfolio" or "program") of the project. */
	public static List getInitiativesByLevelForPlanView(Session session, Long projectId, String epicLevel) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer(INITIATIVE_ROWS);
		// Only levelProjectId is written here, so it is the only extra parameter to bind.
		Long levelProjectId = appendLevelCondition(session, queryBuffer, projectId, epicLevel, null);
		queryBuffer.append("order by pb.rank, pb.id");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("yesFlag", YES_FLAG);
		if (levelProjectId != null) {
			query.setParameter("levelProjectId", levelProjectId);
		}
		return query.list();
	}

	/**
	 * Declared below its users; as a compile-time constant it is inlined, so the order of
	 * declaration does not matter. It ends after a where condition so callers can append "and
	 * ...".
	 */
	private static final String INITIATIVE_ROWS = "select pb.id, pb.portfolio_backlog_id, pb.summary from portfolio_backlog pb "
			+ "where pb.is_initiative is true and pb.delete_flag <> :yesFlag ";

	/**
	 * Rows for the initiative swim lanes of the board: pk, id, summary, estimate, business value,
	 * risk score, then [pk, value, colour] of the estimate, business value and risk score values,
	 * then the owner's user id, name, profile pk and photo.
	 */
	public static List getInitiativesList(Session session) throws HibernateException {
		// No project or value stream condition: every initiative that is not deleted and not a
		// draft is returned, across all projects.
		StringBuffer queryBuffer = new StringBuffer("select pb.id, pb.portfolio_backlog_id, pb.summary, pb.estimate, pb.business_value, pb.risk_score, ");
		queryBuffer.append("pbEstimate.id, pbEstimate.domain_value, pbEstimate.color_code, pbBusinessVal.id, pbBusinessVal.domain_value, pbBusinessVal.color_code, ");
		queryBuffer.append("pbRiskScore.id, pbRiskScore.domain_value, pbRiskScore.color_code, pbOwner.user_id, pbOwner.name, userProfile.id, userProfile.photo_location ");
		queryBuffer.append("from portfolio_backlog pb ");
		queryBuffer.append("left outer join domain_values pbEstimate on pbEstimate.id = pb.estimate_domain_value_fk ");
		queryBuffer.append("left outer join domain_values pbBusinessVal on pbBusinessVal.id = pb.business_domain_value_fk ");
		queryBuffer.append("left outer join domain_values pbRiskScore on pbRiskScore.id = pb.risk_score_domain_value_fk ");
		queryBuffer.append("left outer join app_user pbOwner on pbOwner.id = pb.owner_fk ");
		queryBuffer.append("left outer join user_profile userProfile on userProfile.appuser_fk = pbOwner.id ");
		// A null draft flag counts as not a draft.
		queryBuffer.append("where pb.is_initiative is true and pb.delete_flag <> :yesFlag and (pb.draft_flag is null or pb.draft_flag <> :yesFlag) ");
		queryBuffer.append("order by pb.rank, pb.id");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("yesFlag", YES_FLAG);
		return query.list();
	}

	/** Rows of [pk, name, description, custom field columns] of the value streams, filtered, sorted and paged. */
	public static List getAllPortfolioValueStreams(Session session, ValueStreamQueryVO queryVO) throws HibernateException {
		CustomFieldQueryVO customFieldQueryVO = queryVO.getCustomFieldQuery();
		// distinct keeps one row per value stream even though the left join onto
		// value_stream2project repeats it once for each tagged project.
		StringBuffer queryBuffer = new StringBuffer("select distinct vs.id as valueStreamPk, vs.name as name, vs.description as description ");
		if (customFieldQueryVO != null && customFieldQueryVO.getSelectClause() != null) {
			queryBuffer.append(customFieldQueryVO.getSelectClause());
		}
		queryBuffer.append(" from value_stream vs left outer join value_stream2project vs2p on vs2p.value_stream_fk = vs.id ");
		if (customFieldQueryVO != null && customFieldQueryVO.getJoinClause() != null) {
			queryBuffer.append(customFieldQueryVO.getJoinClause());
		}
		// 1 = 1 lets the optional condition and the appended filters all start with "and".
		queryBuffer.append(" where 1 = 1 ");
		if (queryVO.getValueStreamPk() != null) {
			queryBuffer.append("and vs.id = :valueStreamPk ");
		}
		// The default sort vs.name also marks this as a listing, so an order by is always added.
		Query query = filterSortAndPage(session, queryBuffer, queryVO, "vs.name");
		if (queryVO.getValueStreamPk() != null) {
			query.setParameter("valueStreamPk", queryVO.getValueStreamPk());
		}
		return query.list();
	}

	/**
	 * Rows for the portfolio backlog grid of one type: path map pk and path, the five permission
	 * columns (instance id, create, update, delete, admin), then the item's columns in the order
	 * the grid reads them, its custom field columns, program, theme and child feature counts.
	 */
	public static List getPortfolioBlogData(Session session, String parentPath, int parentLevel, PortfolioBlogVO portfolioBlogVO,
			CustomFieldQueryVO customFieldQueryVO, boolean isCountQuery) throws HibernateException {
		String blogTypeName = portfolioBlogVO.getBlogTypeName();
		// An exact, case-sensitive name check; for other types the two story point columns are
		// left out and every later column moves two places left.
		boolean withStoryPoints = "Capability".equals(blogTypeName) || "Initiative".equals(blogTypeName);
		StringBuffer queryBuffer = new StringBuffer("select pm.id as pathMapPk, pm.path as path ");
		// The permission columns follow the path columns, so the item's own columns start at the
		// eighth position.
		appendPermissionColumns(queryBuffer);
		queryBuffer.append(", pb.id as pbPk, pb.portfolio_backlog_id as pbId, pb.summary as summary, pb.description, pb.success_criteria, ");
		queryBuffer.append("pb.estimate, pb.business_value, pb.risk_score, pb.time_criticality, pb.rank as rank, pb.wsjf, ");
		queryBuffer.append("pbStatus.id as statusPk, pbStatus.domain_value as statusValue, pbStatus.color_code as statusColor, pbStatus.state_type, ");
		queryBuffer.append("pbEstimate.id as estimatePk, pbEstimate.domain_value as estimateValue, pbEstimate.number1 as estimateNumber, pbEstimate.color_code as estimateColor, ");
		queryBuffer.append("pbBusinessVal.id as businessPk, pbBusinessVal.domain_value as businessValue, pbBusinessVal.number1 as businessNumber, pbBusinessVal.color_code as businessColor, ");
		queryBuffer.append("pbRiskScore.id as riskPk, pbRiskScore.domain_value as riskValue, pbRiskScore.number1 as riskNumber, pbRiskScore.color_code as riskColor, ");
		queryBuffer.append("pbTimeCriticality.id as criticalityPk, pbTimeCriticality.domain_value as criticalityValue, pbTimeCriticality.number1 as criticalityNumber, ");
		queryBuffer.append("pbTimeCriticality.color_code as criticalityColor, ");
		queryBuffer.append("pbBusinessSponsor.user_id as sponsorId, pbBusinessSponsor.name as sponsorName, pbOwner.user_id as ownerId, pbOwner.name as ownerName, ");
		queryBuffer.append("pbCategory.id as itemTypePk, pbCategory.domain_value as itemType, pbType.id as typePk, pbType.name as typeName, ");
		queryBuffer.append("pbCategory.text2 as itemTypeIcon, pbCategory.color_code as itemTypeColor, valueStream.id as valueStreamPk, valueStream.name as valueStreamName, ");
		queryBuffer.append("bkm.id as bookmarkPk, pb.in_scope, pb.out_of_scope, pb.non_functional_requirements, ");
		queryBuffer.append("ppb.portfolio_backlog_id as parentId, ppb.summary as parentSummary, ppb.portfolio_backlog_type_fk as parentTypePk, ");
		queryBuffer.append("pbType.child_portfolio_backlogtype_fk as childTypePk, ");
		queryBuffer.append("pb.planned_start_date, pb.planned_end_date, pb.created_on, pb.last_updated_on, ");
		queryBuffer.append("pbCreatedBy.user_id as createdById, pbCreatedBy.name as createdByName, pb.acceptance_criteria, pb.benefits, ");
		queryBuffer.append("pb.enterprise_release_fk, enterpriseRel.name as enterpriseRelName, ppb.id as parentPk, pb.draft_flag ");
		if (withStoryPoints) {
			// Total and done story points of the child features; done means the status has the
			// baseline state type.
			queryBuffer.append(", " + childFeatures("cast(sum(f.estimate) as bigint)", false) + ", " + childFeatures("cast(sum(f.estimate) as bigint)", true) + " ");
		}
		// The custom field columns come after the fixed columns and before the program, theme and
		// count columns.
		appendCustomSelect(queryBuffer, customFieldQueryVO);
		queryBuffer.append(", programWs.id as programPk, programWs.name as programName, ");
		queryBuffer.append("themeBlog.id as themePk, themeBlog.portfolio_backlog_id as themeId, themeBlog.summary as themeSummary, themeBlog.portfolio_backlog_type_fk as themeTypePk, ");
		// Feature counts are selected for every type, so baselineState is always needed, not only
		// with story points.
		queryBuffer.append(childFeatures("count(f.id)", false) + ", " + childFeatures("count(f.id)", true) + " ");
		// The permission joins are added here only; the count query builds the same from and where
		// without them.
		Long levelProjectId = appendGridFromWhere(session, queryBuffer, portfolioBlogVO, customFieldQueryVO, true);
		// "rank" is the select alias of pb.rank, used when the caller gives no sort.
		Query query = filterSortAndPage(session, queryBuffer, portfolioBlogVO.getQueryVO(), "rank");
		// Binds the type, flag, user, visibility, level and permission parameters that
		// appendGridFromWhere wrote.
		setGridParameters(query, portfolioBlogVO, levelProjectId, true);
		query.setParameter("baselineState", BASELINE_STATE);
		return query.list();
	}

	/** Number of rows getPortfolioBlogData gives without paging. */
	public static Long getPortfolioBlogDataCount(Session session, PortfolioBlogVO portfolioBlogVO, boolean isCountQuery, CustomFieldQueryVO customFieldQueryVO)
			throws HibernateException {
		// Counting distinct pks keeps joined rows that repeat an item, such as several bookmarks,
		// from being counted twice.
		StringBuffer queryBuffer = new StringBuffer("select count(distinct pb.id) ");
		// Without permissions, so the permission parameters are not bound either; userPk is still
		// needed because the bookmark join always uses it.
		Long levelProjectId = appendGridFromWhere(session, queryBuffer, portfolioBlogVO, customFieldQueryVO, false);
		// A null sort makes filterSortAndPage treat this as a count: no order by is added.
		Query query = filterSortAndPage(session, queryBuffer, portfolioBlogVO.getQueryVO(), null);
		setGridParameters(query, portfolioBlogVO, levelProjectId, false);
		return new Long(query.uniqueResult().toString());
	}

	/**
	 * Rows of one level of the portfolio hierarchy: the portfolio backlogs under the parent path
	 * (the parent itself on the first load of a node, the top level when there is no parent) and,
	 * under a portfolio backlog, its features. Columns: pk, id, summary, description, status
	 * [pk, value, colour, state type], type [pk, name], item type [pk, value, icon, colour],
	 * project [pk, name], portfolio project pk, is portfolio project, value stream [name, pk],
	 * parent [id, summary, pk], theme [pk, id, summary], features [total, done], story points
	 * [total, done].
	 */
	public static List getPortfolioBlogDataForViewHierarchy(Session session, PortfolioBlogVO portfolioBlogVO, CustomFieldQueryVO customFieldQueryVO,
			boolean isCountQuery) throws HibernateException {
		String parentPath = portfolioBlogVO.getParentPortfolioPath();
		// The first node load needs both the flag and an id; a flag without an id falls back to
		// the parent path or top-level mode.
		boolean firstNodeLoad = portfolioBlogVO.isFirstNodeLoad() && portfolioBlogVO.getId() != null;
		// Wrapping the union in a subselect lets the final order by name the columns by the
		// aliases of the first select.
		StringBuffer queryBuffer = new StringBuffer("select * from (");
		queryBuffer.append("select pb.id as pk, pb.portfolio_backlog_id as itemId, pb.summary as summary, pb.description as description, ");
		queryBuffer.append("pbStatus.id as statusPk, pbStatus.domain_value as statusValue, pbStatus.color_code as statusColor, pbStatus.state_type as stateType, ");
		queryBuffer.append("pbType.id as typePk, pbType.name as typeName, pbCategory.id as itemTypePk, pbCategory.domain_value as itemType, ");
		queryBuffer.append("pbCategory.text2 as itemTypeIcon, pbCategory.color_code as itemTypeColor, programWs.id as projectPk, programWs.name as projectName, ");
		queryBuffer.append("pb.portfolio_project_fk as portfolioProjectPk, programWs.portfolio_project as isPortfolioProject, ");
		queryBuffer.append("valueStream.name as valueStreamName, valueStream.id as valueStreamPk, ppb.portfolio_backlog_id as parentId, ");
		queryBuffer.append("ppb.summary as parentSummary, ppb.id as parentPk, themeBlog.id as themePk, themeBlog.portfolio_backlog_id as themeId, ");
		queryBuffer.append("themeBlog.summary as themeSummary, " + childFeatures("count(f.id)", false) + " as totalFeatures, ");
		queryBuffer.append(childFeatures("count(f.id)", true) + " as doneFeatures, " + childFeatures("cast(sum(f.estimate) as bigint)", false) + " as totalPoints, ");
		queryBuffer.append(childFeatures("cast(sum(f.estimate) as bigint)", true) + " as donePoints, pb.rank as rank ");
		queryBuffer.append("from portfolio_backlog pb join path_map pm on pm.id = pb.pathmap_fk ");
		queryBuffer.append("join domain_values pbStatus on pbStatus.id = pb.status_fk join portfolio_backlog_type pbType on pbType.id = pb.portfolio_backlog_type_fk ");
		queryBuffer.append("left outer join domain_values pbCategory on pbCategory.id = pb.item_type_fk ");
		queryBuffer.append("left outer join project programWs on programWs.id = pb.portfolio_project_fk ");
		queryBuffer.append("left outer join value_stream valueStream on valueStream.id = pb.value_stream_fk ");
		queryBuffer.append("left outer join portfolio_backlog ppb on ppb.id = pb.parent_portfolio_backlog_fk ");
		queryBuffer.append("left outer join portfolio_backlog themeBlog on themeBlog.id = pb.theme_fk ");
		queryBuffer.append("where pb.delete_flag <> :yesFlag ");
		// Three modes: a single node by pk, one level below a parent path, or the top-level items
		// of the type with no parent, limited by the grid visibility.
		if (firstNodeLoad) {
			queryBuffer.append("and pb.id = :nodePk ");
		} else if (parentPath != null) {
			// like alone would also match deeper paths, since % can span slashes: '/1/%/' matches
			// both '/1/7/' and '/1/7/8/'. Requiring the same slash count as the pattern keeps only
			// '/1/7/', one level.
			queryBuffer.append("and pm.path like :parentPath and " + slashCount("pm.path") + " = " + slashCount(":parentPath") + " ");
		} else {
			queryBuffer.append("and pb.portfolio_backlog_type_fk = :typeId and pb.parent_portfolio_backlog_fk is null ");
			appendVisibility(queryBuffer, portfolioBlogVO);
		}
		// Applies to the portfolio half only; the feature rows added below are not limited by the
		// root path.
		if (portfolioBlogVO.getHierarchyRootNodePath() != null) {
			queryBuffer.append("and pm.path like :rootNodePath ");
		}
		// Features are added only in parent path mode, so a top-level or single-node load returns
		// portfolio items only.
		if (!firstNodeLoad && parentPath != null) {
			queryBuffer.append("union all ");
			queryBuffer.append("select f.id, f.backlog_id, f.summary, f.description, fs.id, fs.domain_value, fs.color_code, fs.state_type, ");
			queryBuffer.append("ft.id, ft.name, fi.id, fi.domain_value, fi.text2, fi.color_code, fp.id, fp.name, f.portfolio_project_fk, fp.portfolio_project, ");
			// Nulls fill the theme columns, which features lack, so both selects have the same
			// width for union all.
			queryBuffer.append("fv.name, fv.id, fpb.portfolio_backlog_id, fpb.summary, fpb.id, null, null, null, ");
			// For a feature the child counts and points come from the items under it through
			// parent_blog_fk, not from features.
			queryBuffer.append("(select count(s.id) from backlog s where s.parent_blog_fk = f.id and s.delete_flag <> :yesFlag), ");
			queryBuffer.append("(select count(s.id) from backlog s join domain_values ss on ss.id = s.status_fk where s.parent_blog_fk = f.id and s.delete_flag <> :yesFlag and ss.state_type = :baselineState), ");
			queryBuffer.append("(select cast(sum(s.estimate) as bigint) from backlog s where s.parent_blog_fk = f.id and s.delete_flag <> :yesFlag), ");
			queryBuffer.append("(select cast(sum(s.estimate) as bigint) from backlog s join domain_values ss on ss.id = s.status_fk where s.parent_blog_fk = f.id and s.delete_flag <> :yesFlag and ss.state_type = :baselineState), ");
			queryBuffer.append("null ");
			queryBuffer.append("from backlog f join path_map fm on fm.id = f.path_map_fk join domain_values fs on fs.id = f.status_fk ");
			queryBuffer.append("join backlog_type ft on ft.id = f.backlog_type_fk left outer join domain_values fi on fi.id = f.item_type_fk ");
			queryBuffer.append("left outer join project fp on fp.id = f.project_fk left outer join value_stream fv on fv.id = f.value_stream_fk ");
			// coalesce takes the capability parent when there is one and the initiative parent
			// otherwise.
			queryBuffer.append("left outer join portfolio_backlog fpb on fpb.id = coalesce(f.portfolio_parent_backlog2_fk, f.portfolio_parent_blog_fk) ");
			queryBuffer.append("where f.delete_flag <> :yesFlag and fm.path like :parentPath and " + slashCount("fm.path") + " = " + slashCount(":parentPath") + " ");
		}
		// typeName orders items before features by type name, then rank (null for features), then
		// pk.
		queryBuffer.append(") as hierarchy order by typeName, rank, pk");
		Query query = session.createSQLQuery(queryBuffer.toString());
		// Both flags are used in every mode: the portfolio half always has the done-feature
		// subselects.
		query.setParameter("yesFlag", YES_FLAG);
		query.setParameter("baselineState", BASELINE_STATE);
		if (firstNodeLoad) {
			query.setParameter("nodePk", portfolioBlogVO.getId());
		} else if (parentPath != null) {
			query.setParameter("parentPath", parentPath);
		} else {
			query.setParameter("typeId", portfolioBlogVO.getPortfolioBacklogTypeFk());
			setVisibilityParameters(query, portfolioBlogVO);
		}
		if (portfolioBlogVO.getHierarchyRootNodePath() != null) {
			query.setParameter("rootNodePath", portfolioBlogVO.getHierarchyRootNodePath());
		}
		return query.list();
	}

	/** Number of portfolio backlogs of the board's type that getAllPortfolioBlogsForBoard would list. */
	public static int getAllPortfolioBlogCountForBoard(Session session, BoardParamsVO boardParamsVO, CustomFieldQueryVO customFieldQueryVO)
			throws HibernateException {
		// Same from and where as the board listing, so the count matches its rows before paging.
		StringBuffer queryBuffer = new StringBuffer("select count(distinct pb.id) ");
		appendBoardFromWhere(queryBuffer, boardParamsVO, customFieldQueryVO);
		Query query = filterSortAndPage(session, queryBuffer, boardParamsVO.getQueryVO(), null);
		setBoardParameters(query, boardParamsVO);
		// Integer.parseInt via toString, since the native count type depends on the driver.
		return Integer.parseInt(query.uniqueResult().toString());
	}

	/**
	 * Rows for the portfolio board cards: pk, id, summary, description, success criteria, time
	 * criticality, estimate, business value, risk score, rank, type pk, status [pk, value, colour,
	 * state type], [pk, value, colour] of time criticality, estimate, business value and risk
	 * score, sponsor [user id, name], owner [user id, name, profile pk, photo], type [pk, name],
	 * item type [pk, value, colour, icon], value stream [name, pk], in and out of scope,
	 * non-functional requirements, parent [id, summary, pk], child type pk, planned start and end,
	 * created on, created by [user id, name], last updated on, program [pk, name], card colour,
	 * theme [pk, id, summary], features [total, done], draft flag.
	 */
	public static List getAllPortfolioBlogsForBoard(Session session, BoardParamsVO boardParamsVO, boolean isCountQuery,
			CustomFieldQueryVO customFieldQueryVO) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer("select pb.id as pbPk, pb.portfolio_backlog_id, pb.summary, pb.description, pb.success_criteria, ");
		queryBuffer.append("pb.time_criticality, pb.estimate, pb.business_value, pb.risk_score, pb.rank as rank, pb.portfolio_backlog_type_fk, ");
		queryBuffer.append("pbStatus.id as statusPk, pbStatus.domain_value, pbStatus.color_code, pbStatus.state_type, ");
		queryBuffer.append("pbTimeCriticality.id as criticalityPk, pbTimeCriticality.domain_value as criticalityValue, pbTimeCriticality.color_code as criticalityColor, ");
		queryBuffer.append("pbEstimate.id as estimatePk, pbEstimate.domain_value as estimateValue, pbEstimate.color_code as estimateColor, ");
		queryBuffer.append("pbBusinessVal.id as businessPk, pbBusinessVal.domain_value as businessValue, pbBusinessVal.color_code as businessColor, ");
		queryBuffer.append("pbRiskScore.id as riskPk, pbRiskScore.domain_value as riskValue, pbRiskScore.color_code as riskColor, ");
		queryBuffer.append("pbBusinessSponsor.user_id as sponsorId, pbBusinessSponsor.name as sponsorName, pbOwner.user_id as ownerId, pbOwner.name as ownerName, ");
		queryBuffer.append("userProfile.id as profilePk, userProfile.photo_location, pbType.id as typePk, pbType.name as typeName, ");
		queryBuffer.append("pbCategory.id as itemTypePk, pbCategory.domain_value as itemType, pbCategory.color_code as itemTypeColor, pbCategory.text2 as itemTypeIcon, ");
		queryBuffer.append("valueStream.name as valueStreamName, valueStream.id as valueStreamPk, pb.in_scope, pb.out_of_scope, pb.non_functional_requirements, ");
		queryBuffer.append("ppb.portfolio_backlog_id as parentId, ppb.summary as parentSummary, ppb.id as parentPk, pbType.child_portfolio_backlogtype_fk, ");
		queryBuffer.append("pb.planned_start_date, pb.planned_end_date, pb.created_on, pbCreatedBy.user_id as createdById, pbCreatedBy.name as createdByName, ");
		queryBuffer.append("pb.last_updated_on, programWs.id as programPk, programWs.name as programName, bgcolor.color_code as boardCardColor, ");
		queryBuffer.append("themeBlog.id as themePk, themeBlog.portfolio_backlog_id as themeId, themeBlog.summary as themeSummary, ");
		// Total and done feature counts close the fixed columns, followed by the draft flag.
		queryBuffer.append(childFeatures("count(f.id)", false) + ", " + childFeatures("count(f.id)", true) + ", pb.draft_flag ");
		// The custom select goes before appendBoardFromWhere writes "from", so its columns stay in
		// the select list.
		appendCustomSelect(queryBuffer, customFieldQueryVO);
		appendBoardFromWhere(queryBuffer, boardParamsVO, customFieldQueryVO);
		Query query = filterSortAndPage(session, queryBuffer, boardParamsVO.getQueryVO(), "rank");
		setBoardParameters(query, boardParamsVO);
		// Bound here rather than in setBoardParameters because only this listing has the
		// done-feature subselect; the count query would reject it.
		query.setParameter("baselineState", BASELINE_STATE);
		return query.list();
	}

	/**
	 * Rows for the feature cards of the board. Outside the program workspace the rows start with
	 * path map pk and path, the five permission columns and the read permission; then come pk, id,
	 * summary, description, status [value, colour, state type], estimate [value, number], item
	 * type [pk, value, colour, icon], workspace name, owner [user id, name, profile pk, photo],
	 * parent [pk, id, summary], enterprise release pk, story points [total, done], release pk,
	 * value stream pk, type [pk, name], is portfolio backlog, estimate units and input type, and
	 * the team [pk, name] in the program workspace or the card colour elsewhere.
	 */
	public static List getFeaturesListForBoard(Session session, BoardParamsVO boardParamsVO, boolean isCountQuery, ALMQueryVO queryVO,
			Boolean isFromProgramWorkspace, CustomFieldQueryVO featureCustomFieldQueryVO, CustomFieldQueryVO capabilityCustomFieldQueryVO)
			throws HibernateException {
		// A null flag counts as outside the program workspace.
		boolean programWorkspace = Boolean.TRUE.equals(isFromProgramWorkspace);
		StringBuffer queryBuffer = new StringBuffer("select ");
		// Outside the program workspace the rows start with the path and the permission columns,
		// so every later column position moves.
		if (!programWorkspace) {
			queryBuffer.append("fm.id as pathMapPk, fm.path as path ");
			appendPermissionColumns(queryBuffer);
			// Read permission: the instance-level value when the path map has an instance row,
			// otherwise the global one.
			queryBuffer.append(", CASE WHEN selfPerms.instance_id IS NOT NULL THEN selfPerms.can_read ELSE globalPerms.can_read END as can_read_f, ");
		}
		queryBuffer.append("blog.id as blogPk, blog.backlog_id, blog.summary, blog.description, statusDV.domain_value, statusDV.color_code, statusDV.state_type, ");
		queryBuffer.append("estimateDV.domain_value as estimateValue, blog.estimate, blogItmTypeDV.id as itemTypePk, blogItmTypeDV.domain_value as itemType, ");
		queryBuffer.append("blogItmTypeDV.color_code as itemTypeColor, blogItmTypeDV.text2 as itemTypeIcon, taggedWorkspace.name as workspaceName, ");
		queryBuffer.append("au.user_id as ownerId, au.name as ownerName, userProfile.id as profilePk, userProfile.photo_location, ");
		queryBuffer.append("capabilityParentBlog.id as parentPk, capabilityParentBlog.portfolio_backlog_id as parentId, capabilityParentBlog.summary as parentSummary, ");
		queryBuffer.append("blog.enterprise_release_fk, ");
		queryBuffer.append("(select cast(sum(s.estimate) as bigint) from backlog s where s.parent_blog_fk = blog.id and s.delete_flag <> :yesFlag), ");
		queryBuffer.append("(select cast(sum(s.estimate) as bigint) from backlog s join domain_values ss on ss.id = s.status_fk where s.parent_blog_fk = blog.id ");
		queryBuffer.append("and s.delete_flag <> :yesFlag and ss.state_type = :baselineState), ");
		queryBuffer.append("blog.release_fk, blog.value_stream_fk, blogType.id as typePk, blogType.name as typeName, blog.is_portfolio_backlog, ");
		queryBuffer.append("blogType.estimate_units, blogType.estimate_input_type, ");
		// The last column differs by mode: team in the program workspace, the card colour
		// elsewhere.
		queryBuffer.append(programWorkspace ? "team.id as teamPk, team.name as teamName " : "bgcolor.color_code as boardCardColor ");
		queryBuffer.append("from backlog blog join path_map fm on fm.id = blog.path_map_fk ");
		queryBuffer.append("join domain_values statusDV on statusDV.id = blog.status_fk join backlog_type blogType on blogType.id = blog.backlog_type_fk ");
		queryBuffer.append("left outer join domain_values estimateDV on estimateDV.id = blog.estimate_domain_value_fk ");
		queryBuffer.append("left outer join domain_values blogItmTypeDV on blogItmTypeDV.id = blog.item_type_fk ");
		queryBuffer.append("left outer join domain_values blogSubTypeDV on blogSubTypeDV.id = blog.sub_type_fk ");
		queryBuffer.append("left outer join project taggedWorkspace on taggedWorkspace.id = blog.project_fk ");
		queryBuffer.append("left outer join team team on team.id = blog.team_fk ");
		queryBuffer.append("left outer join app_user au on au.id = blog.owner_fk left outer join user_profile userProfile on userProfile.appuser_fk = au.id ");
		queryBuffer.append("left outer join app_user app on app.id = blog.created_by_fk ");
		queryBuffer.append("left outer join backlog parentBlog on parentBlog.id = blog.parent_blog_fk ");
		queryBuffer.append("left outer join portfolio_backlog initiativeParentBlog on initiativeParentBlog.id = blog.portfolio_parent_blog_fk ");
		queryBuffer.append("left outer join portfolio_backlog pb on pb.id = blog.portfolio_parent_blog_fk ");
		queryBuffer.append("left outer join portfolio_backlog capabilityParentBlog on capabilityParentBlog.id = blog.portfolio_parent_backlog2_fk ");
		queryBuffer.append("left outer join portfolio_backlog c on c.id = blog.portfolio_parent_backlog2_fk ");
		queryBuffer.append("left outer join domain_values cStatus on cStatus.id = c.status_fk ");
		queryBuffer.append("left outer join entity_board_bg_color bgcolor on bgcolor.entity_id = blog.id ");
		if (featureCustomFieldQueryVO != null && featureCustomFieldQueryVO.getJoinClause() != null) {
			queryBuffer.append(featureCustomFieldQueryVO.getJoinClause());
		}
		if (capabilityCustomFieldQueryVO != null && capabilityCustomFieldQueryVO.getJoinClause() != null) {
			queryBuffer.append(capabilityCustomFieldQueryVO.getJoinClause());
		}
		// Permission joins go after the custom field joins and only outside the program workspace,
		// where their parameters are bound.
		if (!programWorkspace) {
			appendPermissionJoins(queryBuffer, "fm");
		}
		// The backlog type is matched by its literal name, so only features are listed.
		queryBuffer.append(" where blogType.name = 'Feature' and blog.delete_flag <> :yesFlag ");
		if (!programWorkspace) {
			queryBuffer.append("and blog.project_fk = :projectId ");
			// Rows whose resolved read permission is false or null are dropped.
			queryBuffer.append("and (CASE WHEN selfPerms.instance_id IS NOT NULL THEN selfPerms.can_read ELSE globalPerms.can_read END) IS TRUE ");
		}
		if (boardParamsVO.getEnterpriseRelId() != null) {
			queryBuffer.append("and blog.enterprise_release_fk = :enterpriseRelId ");
		}
		if (boardParamsVO.getValueStreamId() != null) {
			queryBuffer.append("and blog.value_stream_fk = :valueStreamId ");
		}
		if (boardParamsVO.getInitiativeId() != null) {
			queryBuffer.append("and blog.portfolio_parent_blog_fk = :initiativeId ");
		}
		if (boardParamsVO.getProgramId() != null) {
			queryBuffer.append("and blog.project_fk = :programId ");
		}
		if (queryVO != null) {
			// The general, feature and capability filter maps are merged in that order, so on a
			// shared key the capability filter wins.
			Map filterMap = new HashMap();
			putAll(filterMap, queryVO.getFilterMap());
			putAll(filterMap, queryVO.getBacklogFeatureFilterMap());
			putAll(filterMap, queryVO.getBacklogCapabilityFilterMap());
			if (!filterMap.isEmpty()) {
				// The merged map replaces the query object's filter map, which changes the
				// caller's object, so that filterSortAndPage applies all three sets; an empty
				// merge leaves it as it was.
				queryVO.setFilterMap(filterMap);
			}
		}
		// A null queryVO falls back to sorting by blog.id.
		Query query = filterSortAndPage(session, queryBuffer, queryVO, "blog.id");
		query.setParameter("yesFlag", YES_FLAG);
		query.setParameter("baselineState", BASELINE_STATE);
		// The project, once as the feature condition and once for the permission procedures, is
		// needed only when those joins were written.
		if (!programWorkspace) {
			query.setParameter("projectId", boardParamsVO.getProjectPk());
			setPermissionParameters(query, boardParamsVO.getProjectPk(), boardParamsVO.getUserPk(), boardParamsVO.getRoleIdCsv(),
					boardParamsVO.getGroupIdCsv(), boardParamsVO.getBlogBoardSecuredObjId());
		}
		if (boardParamsVO.getEnterpriseRelId() != null) {
			query.setParameter("enterpriseRelId", boardParamsVO.getEnterpriseRelId());
		}
		if (boardParamsVO.getValueStreamId() != null) {
			query.setParameter("valueStreamId", boardParamsVO.getValueStreamId());
		}
		if (boardParamsVO.getInitiativeId() != null) {
			query.setParameter("initiativeId", boardParamsVO.getInitiativeId());
		}
		if (boardParamsVO.getProgramId() != null) {
			query.setParameter("programId", boardParamsVO.getProgramId());
		}
		return query.list();
	}

	/**
	 * Child items of an initiative (its capabilities and the features directly under it) or of
	 * an enterprise release (the capabilities and features planned in it), in the column order
	 * of getChildItemsForCapability.
	 */
	public static List getChildItemsForInitiativeOrEntRelease(Session session, Long initiativePk, Long enterpriseRelId) throws HibernateException {
		// initiativePk wins when both keys are given; the enterprise release is used only when it
		// is null.
		StringBuffer queryBuffer = new StringBuffer(CHILD_CAPABILITY_ROWS);
		queryBuffer.append(initiativePk != null ? "and pb.parent_portfolio_backlog_fk = :parentPk " : "and pb.enterprise_release_fk = :enterpriseRelId ");
		queryBuffer.append("union all ").append(CHILD_FEATURE_ROWS);
		// Features under a capability are left out here because they carry a capability link; only
		// those directly under the initiative stay.
		queryBuffer.append(initiativePk != null ? "and f.portfolio_parent_blog_fk = :parentPk and f.portfolio_parent_backlog2_fk is null "
				: "and f.enterprise_release_fk = :enterpriseRelId ");
		// union all needs both row templates to have the same column count and types; the
		// capability rows put nulls where features have release and sub type columns.
		Query query = session.createSQLQuery(queryBuffer.toString());
		if (initiativePk != null) {
			query.setParameter("parentPk", initiativePk);
		} else {
			query.setParameter("enterpriseRelId", enterpriseRelId);
		}
		query.setParameter("yesFlag", YES_FLAG);
		query.setParameter("baselineState", BASELINE_STATE);
		return query.list();
	}

	/**
	 * The features under the capability: pk, id, summary, owner name, status [pk, value], item
	 * type [pk, value, icon], type [pk, name, estimate units, estimate input type], estimate,
	 * estimate value [pk, value], initiative [pk, id, summary], enterprise release [pk, name],
	 * release [pk, name], workspace [pk, name], colours of status, item type and estimate value,
	 * sub type [pk, value, colour], type display names, status state type, children [total,
	 * done], story points [total, done], value stream name.
	 */
	public static List getChildItemsForCapability(Session session, Long capabilityPk) throws HibernateException {
		// Both flags must be bound because the template's child subselects use them.
		Query query = session.createSQLQuery(CHILD_FEATURE_ROWS + "and f.portfolio_parent_backlog2_fk = :parentPk ");
		query.setParameter("parentPk", capabilityPk);
		query.setParameter("yesFlag", YES_FLAG);
		query.setParameter("baselineState", BASELINE_STATE);
		return query.list();
	}

	/**
	 * The capability template fills the initiative columns with its parent and the workspace pk
	 * with portfolio_project_fk. Its counts and points come from features, while the feature
	 * template counts the items under each feature.
	 */
	private static final String CHILD_CAPABILITY_ROWS = "select pb.id, pb.portfolio_backlog_id, pb.summary, o.name, s.id, s.domain_value, "
			+ "it.id, it.domain_value, it.text2, t.id, t.name, t.estimate_units, t.estimate_input_type, cast(pb.estimate as bigint), e.id, e.domain_value, "
			+ "ppb.id, ppb.portfolio_backlog_id, ppb.summary, er.id, er.name, null, null, pb.portfolio_project_fk, ws.name, "
			+ "s.color_code, it.color_code, e.color_code, null, null, null, t.display_name, t.display_name_plural, s.state_type, "
			+ "(select count(f.id) from backlog f where " + CHILD_FEATURE_OF_PB + " and f.delete_flag <> :yesFlag), "
			+ "(select count(f.id) from backlog f join domain_values fs on fs.id = f.status_fk where " + CHILD_FEATURE_OF_PB
			+ " and f.delete_flag <> :yesFlag and fs.state_type = :baselineState), "
			+ "(select cast(sum(f.estimate) as bigint) from backlog f where " + CHILD_FEATURE_OF_PB + " and f.delete_flag <> :yesFlag), "
			+ "(select cast(sum(f.estimate) as bigint) from backlog f join domain_values fs on fs.id = f.status_fk where " + CHILD_FEATURE_OF_PB
			+ " and f.delete_flag <> :yesFlag and fs.state_type = :baselineState), vs.name "
			+ "from portfolio_backlog pb join domain_values s on s.id = pb.status_fk join portfolio_backlog_type t on t.id = pb.portfolio_backlog_type_fk "
			+ "left outer join app_user o on o.id = pb.owner_fk left outer join domain_values it on it.id = pb.item_type_fk "
			+ "left outer join domain_values e on e.id = pb.estimate_domain_value_fk left outer join portfolio_backlog ppb on ppb.id = pb.parent_portfolio_backlog_fk "
			+ "left outer join release er on er.id = pb.enterprise_release_fk left outer join project ws on ws.id = pb.portfolio_project_fk "
			+ "left outer join value_stream vs on vs.id = pb.value_stream_fk where pb.delete_flag <> :yesFlag ";

	/**
	 * Ends after the not-deleted condition so callers append "and ..." with their own parent or
	 * release condition.
	 */
	private static final String CHILD_FEATURE_ROWS = "select f.id, f.backlog_id, f.summary, o.name, s.id, s.domain_value, "
			+ "it.id, it.domain_value, it.text2, t.id, t.name, t.estimate_units, t.estimate_input_type, cast(f.estimate as bigint), e.id, e.domain_value, "
			+ "ini.id, ini.portfolio_backlog_id, ini.summary, er.id, er.name, r.id, r.name, ws.id, ws.name, "
			+ "s.color_code, it.color_code, e.color_code, st.id, st.domain_value, st.color_code, t.display_name, t.display_name_plural, s.state_type, "
			+ "(select count(c.id) from backlog c where c.parent_blog_fk = f.id and c.delete_flag <> :yesFlag), "
			+ "(select count(c.id) from backlog c join domain_values cs on cs.id = c.status_fk where c.parent_blog_fk = f.id "
			+ "and c.delete_flag <> :yesFlag and cs.state_type = :baselineState), "
			+ "(select cast(sum(c.estimate) as bigint) from backlog c where c.parent_blog_fk = f.id and c.delete_flag <> :yesFlag), "
			+ "(select cast(sum(c.estimate) as bigint) from backlog c join domain_values cs on cs.id = c.status_fk where c.parent_blog_fk = f.id "
			+ "and c.delete_flag <> :yesFlag and cs.state_type = :baselineState), vs.name "
			+ "from backlog f join domain_values s on s.id = f.status_fk join backlog_type t on t.id = f.backlog_type_fk "
			+ "left outer join app_user o on o.id = f.owner_fk left outer join domain_values it on it.id = f.item_type_fk "
			+ "left outer join domain_values e on e.id = f.estimate_domain_value_fk left outer join portfolio_backlog ini on ini.id = f.portfolio_parent_blog_fk "
			+ "left outer join release er on er.id = f.enterprise_release_fk left outer join release r on r.id = f.release_fk "
			+ "left outer join project ws on ws.id = f.project_fk left outer join domain_values st on st.id = f.sub_type_fk "
			+ "left outer join value_stream vs on vs.id = f.value_stream_fk where f.delete_flag <> :yesFlag ";

	/** A subselect over the features directly under pb: all of them, or the done ones. */
	private static String childFeatures(String aggregate, boolean done) {
		// Needs an outer query that aliases portfolio_backlog as pb; both variants use yesFlag,
		// and the done variant also baselineState, which callers must bind. For example,
		// childFeatures("count(f.id)", true) counts the non-deleted features under pb whose status
		// has the baseline state type.
		return "(select " + aggregate + " from backlog f " + (done ? "join domain_values fs on fs.id = f.status_fk " : "") + "where "
				+ CHILD_FEATURE_OF_PB + " and f.delete_flag <> :yesFlag" + (done ? " and fs.state_type = :baselineState" : "") + ")";
	}

	/** Number of "/" in a path expression, i.e. its depth. */
	private static String slashCount(String pathExpression) {
		// For example, '/1/5/9/' is 7 characters and '159' is 3, so the depth expression gives 4.
		return "(char_length(" + pathExpression + ") - char_length(replace(" + pathExpression + ", '/', '')))";
	}

	/**
	 * Limits the statement to the epic level: "portfolio" is the portfolio workspace, "program"
	 * a program (given, or else any project other than the portfolio workspace); without a level,
	 * the project. Returns the project pk to bind as levelProjectId, or null when none is bound.
	 */
	private static Long appendLevelCondition(Session session, StringBuffer queryBuffer, Long projectId, String epicLevel, Long programFk) {
		// A given program wins over the level and the project.
		if (programFk != null) {
			queryBuffer.append("and pb.portfolio_project_fk = :levelProjectId ");
			return programFk;
		}
		// Without a level the project alone limits the rows; with no project either, nothing is
		// added and null tells the caller to bind nothing.
		if (epicLevel == null) {
			if (projectId == null) {
				return null;
			}
			queryBuffer.append("and pb.portfolio_project_fk = :levelProjectId ");
			return projectId;
		}
		// Looks up the portfolio workspace only when a level is given.
		Long portfolioProjectId = (Long) BaseUtilities.getPortfolioWorkspaceDetails(session).get("projectId");
		if ("portfolio".equalsIgnoreCase(epicLevel)) {
			queryBuffer.append("and pb.portfolio_project_fk = :levelProjectId ");
			return portfolioProjectId;
		}
		// For example, level "program" with project 9 while the portfolio workspace is 2 limits
		// the rows to project 9; with project 2 or none, the next branch excludes 2 and takes
		// every other project.
		if (projectId != null && !projectId.equals(portfolioProjectId)) {
			queryBuffer.append("and pb.portfolio_project_fk = :levelProjectId ");
			return projectId;
		}
		queryBuffer.append("and pb.portfolio_project_fk <> :levelProjectId ");
		return portfolioProjectId;
	}

	/**
	 * The joins and conditions of the portfolio backlog grid and its count; returns the project pk
	 * of the epic level to bind as levelProjectId, or null.
	 */
	private static Long appendGridFromWhere(Session session, StringBuffer queryBuffer, PortfolioBlogVO portfolioBlogVO,
			CustomFieldQueryVO customFieldQueryVO, boolean withPermissions) {
		// Only items linked to a path map appear, because of the inner join.
		queryBuffer.append("from portfolio_backlog pb join path_map pm on pm.id = pb.pathmap_fk ");
		appendPortfolioJoins(queryBuffer);
		// The bookmark join is limited to the user's own bookmarks, so bookmarkPk is null for
		// items the user has not bookmarked.
		queryBuffer.append("left outer join bookmarks bkm on bkm.entity_id = pb.id and bkm.created_by_fk = :userPk ");
		queryBuffer.append("left outer join release enterpriseRel on enterpriseRel.id = pb.enterprise_release_fk ");
		if (customFieldQueryVO != null && customFieldQueryVO.getJoinClause() != null) {
			queryBuffer.append(customFieldQueryVO.getJoinClause());
		}
		if (withPermissions) {
			appendPermissionJoins(queryBuffer, "pm");
		}
		queryBuffer.append(" where pb.portfolio_backlog_type_fk = :typeId and pb.delete_flag <> :yesFlag ");
		appendVisibility(queryBuffer, portfolioBlogVO);
		// projectId is passed as null, so a "program" level here always means any project other
		// than the portfolio workspace.
		return portfolioBlogVO.getEpicLevel() != null
				? appendLevelCondition(session, queryBuffer, null, portfolioBlogVO.getEpicLevel(), null) : null;
	}

	/** The joins of the portfolio backlog grid and board, under the aliases the filters use. */
	private static void appendPortfolioJoins(StringBuffer queryBuffer) {
		// The aliases here (pbStatus, pbType, pbOwner and so on) are what the select lists and
		// filter clauses refer to, so renaming one breaks both.
		queryBuffer.append("join domain_values pbStatus on pbStatus.id = pb.status_fk ");
		queryBuffer.append("join portfolio_backlog_type pbType on pbType.id = pb.portfolio_backlog_type_fk ");
		queryBuffer.append("left outer join domain_values pbCategory on pbCategory.id = pb.item_type_fk ");
		queryBuffer.append("left outer join domain_values pbEstimate on pbEstimate.id = pb.estimate_domain_value_fk ");
		queryBuffer.append("left outer join domain_values pbBusinessVal on pbBusinessVal.id = pb.business_domain_value_fk ");
		queryBuffer.append("left outer join domain_values pbRiskScore on pbRiskScore.id = pb.risk_score_domain_value_fk ");
		queryBuffer.append("left outer join domain_values pbTimeCriticality on pbTimeCriticality.id = pb.time_criticality_domain_value_ ");
		queryBuffer.append("left outer join app_user pbCreatedBy on pbCreatedBy.id = pb.created_by_fk ");
		queryBuffer.append("left outer join app_user pbBusinessSponsor on pbBusinessSponsor.id = pb.business_sponsor_fk ");
		queryBuffer.append("left outer join app_user pbOwner on pbOwner.id = pb.owner_fk ");
		queryBuffer.append("left outer join value_stream valueStream on valueStream.id = pb.value_stream_fk ");
		queryBuffer.append("left outer join portfolio_backlog ppb on ppb.id = pb.parent_portfolio_backlog_fk ");
		queryBuffer.append("left outer join portfolio_backlog themeBlog on themeBlog.id = pb.theme_fk ");
		queryBuffer.append("left outer join project programWs on programWs.id = pb.portfolio_project_fk ");
	}

	/**
	 * Which portfolio backlogs a grid shows: those of the selected program; outside the
	 * portfolio workspace, those of the project or of its value streams.
	 */
	private static void appendVisibility(StringBuffer queryBuffer, PortfolioBlogVO portfolioBlogVO) {
		// A selected program wins; inside the portfolio workspace with no program nothing is
		// added, so every item of the type shows.
		if (portfolioBlogVO.getProgramId() != null) {
			queryBuffer.append("and pb.portfolio_project_fk = :programId ");
		} else if (!Boolean.TRUE.equals(portfolioBlogVO.getIsPortfolioWorkspace())) {
			boolean byValueStream = portfolioBlogVO.getValueStreamFksList() != null && !portfolioBlogVO.getValueStreamFksList().isEmpty();
			// For example, with value streams the condition becomes "(project = :projectId or
			// value stream in (...))"; without them, just the project.
			queryBuffer.append("and (pb.portfolio_project_fk = :projectId" + (byValueStream ? " or pb.value_stream_fk in (:valueStreamIds)) " : ") "));
		}
	}

	/**
	 * Must take the same branches as appendVisibility, or a parameter would be missing or unknown.
	 */
	private static void setVisibilityParameters(Query query, PortfolioBlogVO portfolioBlogVO) {
		if (portfolioBlogVO.getProgramId() != null) {
			query.setParameter("programId", portfolioBlogVO.getProgramId());
		} else if (!Boolean.TRUE.equals(portfolioBlogVO.getIsPortfolioWorkspace())) {
			query.setParameter("projectId", portfolioBlogVO.getProjectId());
			if (portfolioBlogVO.getValueStreamFksList() != null && !portfolioBlogVO.getValueStreamFksList().isEmpty()) {
				query.setParameterList("valueStreamIds", toIdList(portfolioBlogVO.getValueStreamFksList()));
			}
		}
	}

	private static void setGridParameters(Query query, PortfolioBlogVO portfolioBlogVO, Long levelProjectId, boolean withPermissions) {
		query.setParameter("typeId", portfolioBlogVO.getPortfolioBacklogTypeFk());
		query.setParameter("yesFlag", YES_FLAG);
		// userPk is bound in both modes because the bookmark join in appendGridFromWhere always
		// uses it.
		query.setParameter("userPk", portfolioBlogVO.getUserPk());
		setVisibilityParameters(query, portfolioBlogVO);
		if (levelProjectId != null) {
			query.setParameter("levelProjectId", levelProjectId);
		}
		if (withPermissions) {
			setPermissionParameters(query, portfolioBlogVO.getProjectId(), portfolioBlogVO.getUserPk(), portfolioBlogVO.getRoleIdCsv(),
					portfolioBlogVO.getGroupIdCsv(), portfolioBlogVO.getPortfolioBlogSecuredObjId());
		}
	}

	/** The joins and conditions of the portfolio board and its count. */
	private static void appendBoardFromWhere(StringBuffer queryBuffer, BoardParamsVO boardParamsVO, CustomFieldQueryVO customFieldQueryVO) {
		queryBuffer.append("from portfolio_backlog pb ");
		appendPortfolioJoins(queryBuffer);
		queryBuffer.append("left outer join user_profile userProfile on userProfile.appuser_fk = pbOwner.id ");
		queryBuffer.append("left outer join entity_board_bg_color bgcolor on bgcolor.entity_id = pb.id ");
		if (customFieldQueryVO != null && customFieldQueryVO.getJoinClause() != null) {
			queryBuffer.append(customFieldQueryVO.getJoinClause());
		}
		queryBuffer.append(" where pb.portfolio_backlog_type_fk = :typeId and pb.delete_flag <> :yesFlag ");
		// A null draft flag counts as not a draft, so such items appear on the board.
		queryBuffer.append("and (pb.draft_flag is null or pb.draft_flag <> :yesFlag) ");
		if (boardParamsVO.getEnterpriseRelId() != null) {
			queryBuffer.append("and pb.enterprise_release_fk = :enterpriseRelId ");
		}
		if (boardParamsVO.getValueStreamId() != null) {
			queryBuffer.append("and pb.value_stream_fk = :valueStreamId ");
		}
		if (boardParamsVO.getProgramId() != null) {
			queryBuffer.append("and pb.portfolio_project_fk = :programId ");
		}
		if (boardParamsVO.getInitiativeId() != null) {
			queryBuffer.append("and pb.parent_portfolio_backlog_fk = :initiativeId ");
		}
	}

	/**
	 * Mirrors the optional conditions of appendBoardFromWhere; baselineState is bound by the
	 * listing itself.
	 */
	private static void setBoardParameters(Query query, BoardParamsVO boardParamsVO) {
		query.setParameter("typeId", boardParamsVO.getPortfolioBlogTypePk());
		query.setParameter("yesFlag", YES_FLAG);
		if (boardParamsVO.getEnterpriseRelId() != null) {
			query.setParameter("enterpriseRelId", boardParamsVO.getEnterpriseRelId());
		}
		if (boardParamsVO.getValueStreamId() != null) {
			query.setParameter("valueStreamId", boardParamsVO.getValueStreamId());
		}
		if (boardParamsVO.getProgramId() != null) {
			query.setParameter("programId", boardParamsVO.getProgramId());
		}
		if (boardParamsVO.getInitiativeId() != null) {
			query.setParameter("initiativeId", boardParamsVO.getInitiativeId());
		}
	}

	/** Instance id and the create, update, delete and admin permissions of the row's path map. */
	private static void appendPermissionColumns(StringBuffer queryBuffer) {
		// instanceId is null when the path map has no instance-level permissions for the user.
		queryBuffer.append(", selfPerms.instance_id as instanceId");
		String[] flags = { "can_create", "can_update", "can_delete", "is_admin" };
		for (int i = 0; i < flags.length; i++) {
			// For example, the first pass adds "CASE WHEN selfPerms.instance_id IS NOT NULL THEN
			// selfPerms.can_create ELSE globalPerms.can_create END as can_create_f": an instance
			// row overrides the global permission.
			queryBuffer.append(", CASE WHEN selfPerms.instance_id IS NOT NULL THEN selfPerms." + flags[i] + " ELSE globalPerms." + flags[i] + " END as "
					+ flags[i] + "_f");
		}
		queryBuffer.append(" ");
	}

	/** The user's global permissions on the secured object and instance permissions on the path map. */
	private static void appendPermissionJoins(StringBuffer queryBuffer, String pathMapAlias) {
		// Two database procedures supply the permissions; the column lists after "as res(...)"
		// declare their result shapes, which must match what they return.
		queryBuffer.append(" left outer join (select res.* from proc_get_global_perms(:permProjectId, :permUserPk, :roleIdCsv, :groupIdCsv, :securedObjectIds) ");
		queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, can_update boolean, can_delete boolean, ");
		queryBuffer.append("is_admin boolean)) as globalPerms on globalPerms.sec_obj_id = :securedObjectId ");
		queryBuffer.append("left outer join (select res.* from proc_get_all_instance_perms(:permProjectId, :permUserPk, :roleIdCsv, :groupIdCsv) ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, can_read boolean, can_create boolean, ");
		// Instance permissions join on the path map alias passed in, pm for portfolio items and fm
		// for features.
		queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean)) as selfPerms on selfPerms.path_map_fk = " + pathMapAlias + ".id ");
	}

	/**
	 * securedObjectIds is the same id as text for the procedure argument, while securedObjectId
	 * stays a number for the join condition.
	 */
	private static void setPermissionParameters(Query query, Long projectId, Long userPk, String roleIdCsv, String groupIdCsv, Long securedObjectId) {
		query.setParameter("permProjectId", projectId);
		query.setParameter("permUserPk", userPk);
		query.setParameter("roleIdCsv", String.valueOf(roleIdCsv));
		query.setParameter("groupIdCsv", String.valueOf(groupIdCsv));
		query.setParameter("securedObjectIds", String.valueOf(securedObjectId));
		query.setParameter("securedObjectId", securedObjectId);
	}

	private static void appendCustomSelect(StringBuffer queryBuffer, CustomFieldQueryVO customFieldQueryVO) {
		if (customFieldQueryVO != null && customFieldQueryVO.getSelectClause() != null) {
			queryBuffer.append(customFieldQueryVO.getSelectClause());
		}
	}

	/**
	 * Adds the query's filters, its sort (else the default; none when null) and, for a
	 * listing, its page, and binds the filter values.
	 */
	private static Query filterSortAndPage(Session session, StringBuffer queryBuffer, ALMQueryVO queryVO, String defaultSort) {
		// Filters are appended before the order by, so they land in the where part after the
		// caller's conditions.
		ReleaseFactory.appendFilterAndSortClauses(queryBuffer, queryVO, true, false);
		// A null default sort marks a count: in PostgreSQL an order by on a column that is not
		// grouped would fail next to count(...).
		boolean isCountQuery = defaultSort == null;
		if (!isCountQuery) {
			String sortBy = queryVO != null ? queryVO.getSortBy() : null;
			// A blank sortBy falls back to the default; the direction is added only when set.
			if (sortBy != null && !"".equals(sortBy.trim())) {
				queryBuffer.append(" order by " + sortBy + (queryVO.getDirection() != null ? " " + queryVO.getDirection() : ""));
			} else {
				queryBuffer.append(" order by " + defaultSort);
			}
		}
		LOGGER.debug("portfolio query: " + queryBuffer);
		Query query = session.createSQLQuery(queryBuffer.toString());
		// Binds the filter values written above; the count flag is passed along so the binder
		// knows which kind of statement it has.
		ReleaseFactory.setQueryParametersORFilters(session, query, queryVO, isCountQuery);
		return query;
	}

	private static void putAll(Map target, Map source) {
		// Null maps are skipped so any of the three filter maps may be absent.
		if (source != null) {
			target.putAll(source);
		}
	}

	/** Pks from a list of Long, of pk strings or of rows whose first column is the pk. */
	private static List toIdList(List values) {
		List ids = new ArrayList();
		for (Iterator it = values.iterator(); it.hasNext();) {
			Object value = it.next();
			// For example, a row {4L, "x"} gives 4 and the string "17" gives 17; a null entry
			// throws NullPointerException.
			ids.add(new Long((value instanceof Object[] ? ((Object[]) value)[0] : value).toString()));
		}
		return ids;
	}
}
