package com.tcs.stest.alm.entity.rplan;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.base.util.StestLogger;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static query helpers for release planning: each method builds HQL or native SQL, binds its named
 * parameters and runs it on the caller's session without opening or closing it.
 */
public abstract class ReleaseFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseFactory.class.getName());

	/**
	 * Get Latest Releases For Value Stream
	 * 
	 * @param session
	 * @param enterpriseReleaseId
	 * @return
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static List getLatestReleasesForValueStream(Session session, Long enterpriseReleaseId)
			throws HibernateException, Exception {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT r.id AS releasePk, r.name AS release, r.sequence AS sequence ");
		queryBuffer.append(", r.created_on AS createdOn, r.end_date AS endDate, r.project_fk AS projectId ");
		queryBuffer.append(
				", (r.start_date <= current_timestamp AND current_timestamp <= r.end_date) AS isCurrentRelease ");
		// Yields a boolean column; it is null only if state_type is null, which the ORDER BY
		// places by the database's null ordering.
		queryBuffer.append(", statusDV.state_type = :baselineStateType AS isBaselined ");
		queryBuffer.append("FROM release r ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = r.status_fk ");
		queryBuffer.append("WHERE r.enterprise_release_fk = :enterpriseReleaseId ");
		queryBuffer.append("AND  r.is_archive IS NOT TRUE ");
		queryBuffer.append("AND r.delete_flag IS NOT TRUE ");
		// Ordering picks one release: the release whose start and end dates span the current time
		// first, then non-baselined before baselined (false sorts before true), then lowest
		// sequence.
		queryBuffer.append("ORDER BY  ");
		queryBuffer.append("isCurrentRelease desc  ");
		queryBuffer.append(", isBaselined asc ");
		queryBuffer.append(", r.sequence asc ");
		// FETCH FIRST 1 ROWS ONLY means the list has at most one row, or is empty when the
		// enterprise release has no live, unarchived release.
		queryBuffer.append(" FETCH FIRST 1 ROWS ONLY ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("enterpriseReleaseId", enterpriseReleaseId);
		query.setParameter("baselineStateType", "B");
		return query.list();
	}

	/**
	 * Get Progress for last release
	 * 
	 * @param session
	 * @param releaseId
	 * @param isAgileMethodology
	 * @return
	 */
	public static List getProgressForLatestRelease(Session session, Long releaseId, boolean isAgileMethodology)
			throws HibernateException, Exception {
		StringBuffer queryBuffer = new StringBuffer();

		if (isAgileMethodology) {
			queryBuffer.append("SELECT backlog.release_fk, ");
			// Share of Feature backlogs whose status state type is 'B', rounded to two places
			// before scaling: 3 of 7 gives 0.43 then 43.00, so precision is whole percent.
			queryBuffer.append(
					"ROUND(CAST(CAST(sum(CASE WHEN statusDV.state_type = 'B' THEN 1 ELSE 0 END) AS FLOAT)/count(backlog.id) AS NUMERIC), 2)*100 AS progress  ");
			queryBuffer.append("FROM backlog backlog  ");
			queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = backlog.status_fk ");
			queryBuffer.append("JOIN backlog_type backlogType ON backlogType.id = backlog.backlog_type_fk ");
			queryBuffer.append("WHERE ");
			// Rows whose delete_flag is null fail this test and are excluded, unlike the task
			// branch below which admits nulls explicitly.
			queryBuffer.append("backlog.delete_flag <>  :yesFlag ");
			queryBuffer.append("AND backlogType.name =  :blogTypeNameFeature ");
			queryBuffer.append("AND backlog.release_fk = :releaseId ");
			queryBuffer.append("GROUP BY ");
			// Grouping by release yields one row, or no row when the release has no matching
			// backlog, so count(...) is never zero and the division is safe.
			queryBuffer.append("backlog.release_fk ");

			Query query = session.createSQLQuery(queryBuffer.toString());
			query.setParameter("yesFlag", "Y");
			query.setParameter("blogTypeNameFeature", "Feature");
			query.setParameter("releaseId", releaseId);

			return query.list();
		} else {
			queryBuffer.append("SELECT t.release_fk, ");
			// Progress counts tasks whose status is the TASK_STATUS_CLOSED domain value; the
			// scalar subquery must return one row or the statement fails.
			queryBuffer.append(
					"ROUND(CAST(CAST(sum(CASE WHEN t.status_fk = (select id from domain_values where domain_id = 'TASK_STATUS_CLOSED') THEN 1 ELSE 0 END) AS FLOAT)/count(t.id) AS NUMERIC), 2)*100 AS progress  ");
			queryBuffer.append("FROM TASK t  ");
			queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = t.status_fk ");
			queryBuffer.append("WHERE ");
			queryBuffer.append("(t.delete_flag <> :yesFlag or t.delete_flag is null) ");
			queryBuffer.append("AND t.release_fk = :releaseId ");
			// Cancelled and obsolete tasks drop out of both numerator and denominator, so they
			// neither lower nor raise the percentage.
			queryBuffer.append(
					"AND (statusDV.domain_id IS NULL OR statusDV.domain_id NOT IN ( :taskStatusCancelled, :taskStatusObsolete)) ");
			queryBuffer.append("GROUP BY ");
			queryBuffer.append("t.release_fk ");

			Query query = session.createSQLQuery(queryBuffer.toString());
			query.setParameter("yesFlag", "Y");
			query.setParameter("releaseId", releaseId);
			query.setParameter("taskStatusCancelled", "TASK_STATUS_CANCELLED");
			query.setParameter("taskStatusObsolete", "TASK_STATUS_OBSOLETE");

			return query.list();
		}
	}

	/**
	 * Get All Enterprise Release By Value Stream
	 * 
	 * @param session
	 * @param valueStreamFk
	 * @return
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static List getAllEnterpriseReleaseByValueStream(Session session, Long valueStreamFk)
			throws HibernateException, Exception {
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("select ");
		queryBuffer.append("er.id as enterPriseReleaseId, er.name as enterPriseReleaseName, ");
		queryBuffer.append("er.startDate as enterPriseReleaseStartDate, ");
		queryBuffer.append("er.endDate as enterPriseReleaseEndDate, ");
		queryBuffer.append("er.valueStream.id as erValueStream ");
		queryBuffer.append("from ");
		// HQL against the Release entity; the aliases name the tuple fields but query.list()
		// returns Object[] rows in select order.
		queryBuffer.append("com.tcs.stest.alm.entity.rplan.Release er ");
		queryBuffer.append("where er.deleteFlag is not true ");
		// Keeps rows whose enterprise flag is anything but "N"; valueStreamFk is not bound, so all
		// value streams are returned.
		queryBuffer.append("and er.isEnterpriseRelease<> :noFlag ");
		queryBuffer.append("and (er.isArchive is null or er.isArchive is not true) ");
		queryBuffer.append("order by lower(er.name) ");

		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("noFlag", "N");

		return query.list();
	}

	/**
	 * 
	 * @param session
	 * @param projectId
	 * @return
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static List getAllReleaseByProjId(Session session, Long projectId) throws HibernateException, Exception {
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("select ");
		queryBuffer.append("r.id as releaseId, r.name as releaseName, ");
		queryBuffer.append("r.startDate as releaseStartDate, ");
		queryBuffer.append("r.endDate as releaseEndDate, ");
		queryBuffer.append("r.valueStream.id as valueStreamId ");
		queryBuffer.append("from ");
		queryBuffer.append("com.tcs.stest.alm.entity.rplan.Release r ");
		queryBuffer.append("where r.deleteFlag is not true ");
		queryBuffer.append("and (r.isArchive is null or r.isArchive is not true) ");
		// Only top-level releases of the project; child releases with a parentRelease are left
		// out.
		queryBuffer.append("and r.project.id=:projectId and r.parentRelease is null ");
		queryBuffer.append("order by lower(r.name) ");

		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);

		return query.list();
	}

	/**
	 * Retrieve all the Non Baseline Release for a Project and Additional
	 * Release Types.
	 * 
	 * @param session
	 * @param projectId
	 * @param releaseTypeIdList
	 * @return
	 * @throws HibernateException
	 */
	public static Collection getNonBaselineReleaseByProjectIdAndReleaseTypeIds(Session session, Long projectId,
			List<Long> releaseTypeIdList) throws HibernateException {

		// setParameterList with an empty releaseTypeIdList renders an empty IN list, which many
		// databases reject, so callers should pass at least one id.
		Query query = session
				.createQuery("select r.id,r.name,r.versionNo,r.releasetype.name "
						+ "from com.tcs.stest.alm.entity.rplan.Release r " + "where r.project.id=:projectId "
						+ "and r.releasetype.id in (:releaseTypeIdList) "
						+ "and r.deleteFlag is not true " + "and r.status.stateType != :baselineStateType "
						+ "order by r.id");

		query.setParameter("projectId", projectId);
		query.setParameterList("releaseTypeIdList", releaseTypeIdList);
		query.setParameter("baselineStateType", "B");
		List list = query.list();

		return list;
	}

	/**
	 * Get Phase by name and Release id
	 * 
	 * @param session
	 * @param name
	 * @param currentId
	 * @param parentId
	 * @return
	 */
	public static Phase getPhaseByNameAndReleaseId(Session session, String name, Long currentId, Long parentId) {
		// Name match is case-insensitive and scoped to parentId; currentId is not used in the
		// query.
		Query query = session
				.createQuery(" from com.tcs.stest.alm.entity.rplan.Phase p "
						+ "where lower(p.name) = lower(:name) and p.release.id = :parentId and p.deleteFlag is not true ");
		query.setParameter("name", name);
		query.setParameter("parentId", parentId);

		// uniqueResult throws NonUniqueResultException if two live phases share a name ignoring
		// case under the same release.
		return (Phase) query.uniqueResult();
	}

	/**
	 * Get Activity By Activity Name PhaseId
	 * 
	 * @param session
	 * @param activityName
	 * @param currentId
	 * @param phaseId
	 * @return
	 */
	public static Activity getActivityByNamePhaseId(Session session, String activityName, Long currentId,
			Long phaseId) {
		// Same rules as the phase lookup: case-insensitive within phaseId, currentId unused, and
		// duplicates make uniqueResult throw.
		Query query = session
				.createQuery(" from com.tcs.stest.alm.entity.rplan.Activity a "
						+ "where lower(a.name) = lower(:activityName) and a.phase.id = :phaseId and a.deleteFlag is not true ");
		query.setParameter("activityName", activityName);
		query.setParameter("phaseId", phaseId);

		return (Activity) query.uniqueResult();
	}

	/**
	 * Get all Active Build List
	 * 
	 * @param session
	 * @param phaseId
	 * @return
	 */
	public static List getActiveBuildIdAndNameByPhaseId(Session session, Long phaseId) {
		// Instrumentation is tagged "BuildFactory" even though the method lives here; the end call
		// is skipped if the query throws.
		StestLogger.startMethodInstrument("BuildFactory", "getActiveBuildIdAndNameByPhaseId");
		// Returns id and buildId pairs for builds whose status and build status both match,
		// comparing domain ids case-insensitively.
		Query query = session.createQuery(
				"select b.id,b.buildId from com.tcs.stest.deploy.entity.Build b " + "join  b.phase p join b.status s "
						+ "join b.buildStatus bs where p.id=:phaseId and lower(s.domainId) = lower(:active) "
						+ "and lower(bs.domainId) = lower(:success) order by b.id ");
		query.setParameter("phaseId", phaseId);
		query.setParameter("active", "BUILD_STATUS_ACTIVE");
		query.setParameter("success", "BUILD_STATUS_SUCCESS");

		List list = query.list();

		StestLogger.endMethodInstrument("BuildFactory", "getActiveBuildIdAndNameByPhaseId");
		return list;
	}

	/**
	 * Get release by release id
	 * 
	 * @param session
	 * @param releaseId
	 * @return
	 * @throws HibernateException
	 */
	public static Release getCompletedReleaseById(Session session, Long releaseId) throws HibernateException {

		// Returns null when the id is missing or soft-deleted; the query does not filter on
		// completion despite the method name.
		Query query = session.createQuery(
				"from com.tcs.stest.alm.entity.rplan.Release r where r.id = :releaseId AND r.deleteFlag is not true ");
		query.setParameter("releaseId", releaseId);
		Object result = query.uniqueResult();

		if (result != null) {
			return (Release) result;
		} else {
			return null;
		}

	}

	/**
	 * Get Phase and completed phase count values
	 * 
	 * @param session
	 * @param releaseIdSet
	 * @param phaseIdSet
	 * @param releasePlanQueryVO
	 * @return
	 */
	public static List getPhaseAndcompletedPhaseCountValues(Session session, Set releaseIdSet, Set phaseIdSet,
			ReleasePlanQueryVO releasePlanQueryVO) {
		LOGGER.debug("inside getPhaseAndcompletedPhaseCountValues in factory");
		LOGGER.debug("inside getPhaseAndcompletedPhaseCountValues in factory releaseIdSet" + releaseIdSet);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT ");
		queryBuffer.append(
				"r.id, count(p.id) as totalPhases , sum(CASE WHEN statusDV.state_type = 'B' THEN 1 ELSE 0 END) as completedPhases ");
		queryBuffer.append("FROM phase p ");

		// For a team workspace the phase is joined to its team links and the WHERE filter below
		// keeps only that team's phases; both blocks must stay in step with the teamId binding.
		if (releasePlanQueryVO.isTeamWorkspace()) {
			// The left join turns inner once t2rp.team_fk is filtered, and a phase linked twice to
			// the same team would be counted twice.
			queryBuffer.append("left outer join team2release_phase t2rp ON t2rp.phase_fk = p.id ");
		}

		queryBuffer.append("JOIN release r ON p.release_fk =  r.id ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = p.status_fk ");
		// Releases with no live phases produce no row instead of a zero row; phaseIdSet is not
		// used.
		queryBuffer.append("WHERE p.release_fk in(:releaseIdSet) ");
		queryBuffer.append("AND p.delete_flag IS NOT TRUE  ");

		if (releasePlanQueryVO.isTeamWorkspace()) {
			queryBuffer.append("and t2rp.team_fk  = :teamId ");
		}

		queryBuffer.append("GROUP BY r.id ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("releaseIdSet", releaseIdSet);

		if (releasePlanQueryVO.isTeamWorkspace()) {
			query.setParameter("teamId", releasePlanQueryVO.getTeamId());
		}

		return query.list();
	}

	/**
	 * get feature and completed feature count values.
	 * 
	 * @param session
	 * @param releaseIdSet
	 * @param phaseIdSet
	 * @param releasePlanQueryVO
	 * @return
	 */
	public static List getFeatureAndcompletedFeatureCountValues(Session session, Set releaseIdSet, Set phaseIdSet,
			ReleasePlanQueryVO releasePlanQueryVO) {
		LOGGER.debug("inside getFeatureAndcompletedFeatureCountValues in factory");
		LOGGER.debug("inside getFeatureAndcompletedFeatureCountValues in factory releaseIdSet" + releaseIdSet);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT ");
		queryBuffer.append(
				"r.id, count(b.id) as totalFeature , sum(CASE WHEN statusDV.state_type = 'B' THEN 1 ELSE 0 END) as completedFeature ");
		queryBuffer.append("FROM backlog b ");
		queryBuffer.append("JOIN release r ON b.release_fk =  r.id ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = b.status_fk ");
		queryBuffer.append("WHERE b.release_fk in(:releaseIdSet) ");
		// The scalar subquery assumes exactly one backlog type named 'Feature' across all
		// projects; more than one row makes the statement fail.
		queryBuffer.append(
				"AND b.backlog_type_fk = (select id from backlog_type where backlog_type.name = 'Feature' )  ");
		// The team filter is inserted mid-WHERE, so it must come after the subquery clause and
		// before the delete flag clause to keep the AND chain valid.
		if (releasePlanQueryVO.isTeamWorkspace()) {
			queryBuffer.append("AND b.team_fk  = :teamId ");
		}
		queryBuffer.append("AND b.delete_flag <> :yesFlag  ");
		queryBuffer.append("GROUP BY r.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("yesFlag", "Y");
		query.setParameterList("releaseIdSet", releaseIdSet);

		if (releasePlanQueryVO.isTeamWorkspace()) {
			query.setParameter("teamId", releasePlanQueryVO.getTeamId());
		}
		return query.list();
	}

	/**
	 * get story and completed story count.
	 * 
	 * @param session
	 * @param phaseIdSet
	 * @param releasePlanQueryVO
	 * @return
	 */
	public static List storyAndCompletedStoryCount(Session session, Set phaseIdSet,
			ReleasePlanQueryVO releasePlanQueryVO) {
		LOGGER.debug("inside storyAndCompletedStoryCount in factory");
		LOGGER.debug("inside storyAndCompletedStoryCount in factory phaseIdSet" + phaseIdSet);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT ");
		queryBuffer.append(
				"p.id, count(b.id) as totalStory , sum(CASE WHEN statusDV.state_type = 'B' THEN 1 ELSE 0 END) as completedStory ");
		queryBuffer.append("FROM backlog b ");
		queryBuffer.append("JOIN phase p ON b.sprint_fk =  p.id ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = b.status_fk ");
		queryBuffer.append("WHERE b.sprint_fk in(:phaseIdSet) ");
		queryBuffer.append(
				"AND b.backlog_type_fk = (select id from backlog_type where backlog_type.name = 'Story' and backlog_type.project_fk = b.project_fk ) ");
		if (releasePlanQueryVO.isTeamWorkspace()) {
			queryBuffer.append("and b.team_fk  = :teamId ");
		}
		queryBuffer.append("AND b.delete_flag <> :yesFlag  ");
		queryBuffer.append("GROUP BY p.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("yesFlag", "Y");
		query.setParameterList("phaseIdSet", phaseIdSet);

		if (releasePlanQueryVO.isTeamWorkspace()) {
			query.setParameter("teamId", releasePlanQueryVO.getTeamId());
		}

		return query.list();
	}

	/**
	 * get PortfolioFeature And Completed Feature Count List.
	 * 
	 * @param session
	 * @param releaseIdSet
	 * @param releasePlanQueryVO
	 * @return
	 */
	public static List getPortfolioFeatureAndCompletedFeatureCountList(Session session, Set releaseIdSet,
			ReleasePlanQueryVO releasePlanQueryVO) {
		LOGGER.debug("inside getPortfolioFeatureAndCompletedFeatureCountList in factory");
		LOGGER.debug("inside getPortfolioFeatureAndCompletedFeatureCountList in factory phaseIdSet" + releaseIdSet);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT ");
		queryBuffer.append(
				"r.enterprise_release_fk, count(b.id) as totalPortfolioBacklog , sum(CASE WHEN statusDV.state_type = 'B' THEN 1 ELSE 0 END) as completedPortfolioFeatures ");
		queryBuffer.append("FROM backlog b ");
		queryBuffer.append("JOIN release r ON b.release_fk =  r.id ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = b.status_fk ");
		// Input ids are enterprise release ids; counts are rolled up from their child releases to
		// one row per enterprise release.
		queryBuffer.append(
				"WHERE b.release_fk in ( select id from release where enterprise_release_fk in (:releaseIdSet)) ");
		queryBuffer.append(
				"AND b.backlog_type_fk = (select id from backlog_type where backlog_type.name = 'Feature' )  ");
		queryBuffer.append("AND b.delete_flag <> :yesFlag  ");
		queryBuffer.append("AND r.delete_flag is not true  ");
		queryBuffer.append("GROUP BY r.enterprise_release_fk ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("yesFlag", "Y");
		query.setParameterList("releaseIdSet", releaseIdSet);

		return query.list();
	}

	/**
	 * get story and completed story count.
	 * 
	 * @param session
	 * @param phaseIdSet
	 * @param releasePlanQueryVO
	 * @return
	 */
	public static List getPortfolioStoryAndCompletedStoryCount(Session session, Set phaseIdSet,
			ReleasePlanQueryVO releasePlanQueryVO) {
		LOGGER.debug("inside getPortfolioStoryAndCompletedStoryCount in factory");
		LOGGER.debug("inside getPortfolioStoryAndCompletedStoryCount in factory phaseIdSet" + phaseIdSet);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT ");
		queryBuffer.append(
				"p.enterprise_phase_fk, count(b.id) as totalPortfolioSory , sum(CASE WHEN statusDV.state_type = 'B' THEN 1 ELSE 0 END) as completedPortfolioStory ");
		queryBuffer.append("FROM backlog b ");
		queryBuffer.append("JOIN phase p ON b.sprint_fk =  p.id ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = b.status_fk ");
		// Groups by p.id but selects p.enterprise_phase_fk, so one enterprise phase can appear in
		// several rows, one per child sprint.
		queryBuffer.append("WHERE b.sprint_fk in ( select id from phase where enterprise_phase_fk in (:phaseIdSet)) ");
		queryBuffer.append(
				"AND b.backlog_type_fk = (select id from backlog_type where backlog_type.name = 'Story' and backlog_type.project_fk = b.project_fk)   ");
		queryBuffer.append("AND b.delete_flag <> :yesFlag  ");
		queryBuffer.append("AND p.delete_flag is not true  ");
		queryBuffer.append("GROUP BY p.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("yesFlag", "Y");
		query.setParameterList("phaseIdSet", phaseIdSet);

		return query.list();
	}

	/**
	 * get portfolio Story Points And Completed Story Points Count.
	 * 
	 * @param session
	 * @param phaseIdSet
	 * @param releasePlanQueryVO
	 * @return
	 */
	public static List portfolioStoryPointsAndCompletedStoryPointsCount(Session session, Set phaseIdSet,
			ReleasePlanQueryVO releasePlanQueryVO) {

		LOGGER.debug("inside portfolioStoryPointsAndCompletedStoryPointsCount in factory");
		LOGGER.debug("inside portfolioStoryPointsAndCompletedStoryPointsCount in factory phaseIdSet" + phaseIdSet);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT ");
		// Sums estimates; a null estimate is ignored by sum in the total but yields null in the
		// CASE branch, and a group with only null estimates returns null totals.
		queryBuffer.append("p.enterprise_phase_fk,sum(blog.estimate) totalPortfolioStoryPoints ,"
				+ "sum(CASE WHEN statusDV.state_type = 'B' THEN blog.estimate ELSE 0 END) as completedPortfolioStoryPoints ");
		queryBuffer.append("FROM backlog blog ");
		queryBuffer.append("JOIN phase p ON blog.sprint_fk = p.id ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = blog.status_fk ");
		// This filter uses the backlog's own enterprise_sprint_fk, not the sprint's
		// enterprise_phase_fk, so a backlog whose two links disagree is grouped under a different
		// enterprise phase.
		queryBuffer.append("where blog.enterprise_sprint_fk in(:phaseIdSet) ");
		queryBuffer.append(
				"AND blog.backlog_type_fk = (select id from backlog_type where backlog_type.name = 'Story' and backlog_type.project_fk = blog.project_fk)  ");
		queryBuffer.append("AND blog.delete_flag <> :yesFlag  ");
		queryBuffer.append("AND p.delete_flag is not true  ");
		queryBuffer.append("group by p.enterprise_phase_fk ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("yesFlag", "Y");
		query.setParameterList("phaseIdSet", phaseIdSet);

		return query.list();
	}

}
