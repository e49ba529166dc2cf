package com.tcs.stest.alm.entity.rplan;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestLogger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static query helpers that build native SQL for release, phase and sprint
 * statistics (story points, features, progress and details) and run them
 * through a Hibernate session.
 */
public abstract class ReleaseFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseFactory.class.getName());

	/**
	 * Sums the team velocity of every phase in each release, counting only non-deleted teams of
	 * the project and only the given team in a team workspace. The result maps release id to total
	 * velocity. A release with no qualifying rows gets no entry, and a null sum becomes 0.
	 */
	public static Map<Long, Integer> getTotalStoryPointsByReleaseIdSet(
			Session session, Set releaseIdSet, Long projectId, Long teamId,
			Boolean isTeamWorkspace) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append("SELECT r.id AS releasId, sum(t2s.velocity) AS totalVelocity FROM release r ");
		queryBuffer.append("JOIN phase s ON s.release_fk = r.id ");
		queryBuffer.append("JOIN team2release_phase t2s ON t2s.phase_fk = s.id ");
		queryBuffer.append("JOIN team t ON t.id = t2s.team_fk ");
		queryBuffer.append("WHERE t.delete_flag IS FALSE AND t.project_fk =:projectId ");
		// The team filter and its parameter binding are added under the same condition. Binding a
		// name that does not appear in the SQL, or leaving one unbound, makes the query fail.
		if (isTeamWorkspace) {
			queryBuffer.append("and t.id=:teamId ");
		}

		// releaseIdSet must be non-empty, because an empty IN list renders invalid SQL on most
		// databases.
		queryBuffer.append("and r.id in (:releaseIdSet) ");

		queryBuffer.append("GROUP BY r.id ");
		queryBuffer.append("ORDER BY r.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("releaseIdSet", releaseIdSet);
		query.setParameter("projectId", projectId);
		if (isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		}
		List result = (ArrayList) query.list();

		Map<Long, Integer> relIdToTotalStoryCountMap = new HashMap<Long, Integer>();
		if (result != null) {
			for (Object obj : result) {
				Object[] row = (Object[]) obj;
				// Numeric columns from a native query may come back as BigInteger or BigDecimal,
				// depending on the driver. Parsing through toString normalises them to Long and
				// Integer.
				Long relId = Long.parseLong(row[0].toString());
				Integer storyCount = row[1] != null ? Integer
						.parseInt(row[1].toString()) : 0;
				relIdToTotalStoryCountMap.put(relId, storyCount);
			}
		}
		return relIdToTotalStoryCountMap;
	}

	/**
	 * Returns raw rows of release id, story count and summed estimate, covering non-deleted
	 * Stories of non-deleted teams. Unlike the velocity query, it does not filter by project.
	 */
	public static List getPlannedStoriesAndStoryPointsByReleaseIdSet(
			Session session, Set releaseIdSet, Long teamId,
			Boolean isTeamWorkspace) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append("SELECT r.id AS releaseid,count(blog) AS totalStories,sum(blog.estimate) AS plannedVelocity FROM backlog blog ");
		queryBuffer.append("join backlog_type bType on blog.backlog_type_fk = bType.id ");
		queryBuffer.append("join release r on r.id = blog.release_fk ");
		queryBuffer.append("join team t on t.id = blog.team_fk ");
		queryBuffer
				.append("where bType.name=:blogTypeNameStory and blog.delete_flag <>:yesFlag ");
		queryBuffer.append("and t.delete_flag IS FALSE ");
		if (isTeamWorkspace) {
			queryBuffer.append("and t.id=:teamId ");
		}

		queryBuffer.append("and r.id in (:releaseIdSet) ");

		queryBuffer.append("GROUP BY r.id ");
		queryBuffer.append("ORDER BY r.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("blogTypeNameStory", "Story");
		if (isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		}
		query.setParameterList("releaseIdSet", releaseIdSet);
		query.setParameter("yesFlag", "Y");
		return query.list();

	}

	/**
	 * Maps release id to the number of non-deleted Features for the project, and for the team in a
	 * team workspace. A null count becomes 0.
	 */
	public static Map<Long, Integer> getTotalFeaturesByReleaseIdSet(
			Session session, Set releaseIdSet, Long projectId, Long teamId,
			Boolean isTeamWorkspace) throws Exception {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append("select r.id AS releaseid,count(blog) as totalFeatures from backlog blog ");
		queryBuffer.append("JOIN backlog_type bType ON blog.backlog_type_fk = bType.id ");
		queryBuffer.append("JOIN team t ON t.id = blog.team_fk ");
		queryBuffer.append("JOIN release r ON r.id = blog.release_fk ");
		queryBuffer.append("WHERE bType.name=:blogTypeNameFeature AND r.id in (:releaseIdSet) ");
		queryBuffer.append("AND t.project_fk=:projectId AND t.delete_flag IS FALSE AND blog.delete_flag <>:yesFlag ");
		if (isTeamWorkspace) {
			queryBuffer.append("and t.id=:teamId ");
		}
		queryBuffer.append("GROUP BY r.id ");
		queryBuffer.append("ORDER BY r.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("blogTypeNameFeature", "Feature");
		if (isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		}
		query.setParameterList("releaseIdSet", releaseIdSet);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
		List result = (ArrayList) query.list();

		Map<Long, Integer> relIdToTotalFeaturesMap = new HashMap<Long, Integer>();
		if (result != null) {

			for (Object obj : result) {
				Object[] row = (Object[]) obj;
				// The release id comes from an inner join, so it is not null in practice. If it
				// were, the map would store a null key.
				Long relId = row[0] != null ? Long.valueOf(Long.parseLong(row[0].toString()))
						: null;
				Integer totalFeatures = row[1] != null ? Integer
						.parseInt(row[1].toString()) : 0;
				relIdToTotalFeaturesMap.put(relId, totalFeatures);
			}
		}
		return relIdToTotalFeaturesMap;
	}

	/**
	 * Returns one row per release or sprint id, each holding the id and a progress ratio from 0 to
	 * 1 rounded to two places, for example 3 baselined items out of 8 gives 0.38. A non-null
	 * releaseIdSet takes precedence and selects Features grouped by release; otherwise a non-null
	 * sprintIdSet selects Stories grouped by sprint. At least one set must be non-null, or the
	 * SELECT, WHERE and GROUP BY fragments are left incomplete.
	 */
	public static List getReleaseOrSprintProgress(Session session,
			HashSet<Long> releaseIdSet, HashSet<Long> sprintIdSet, Long teamId,
			Boolean isTeamWorkspace) {
		LOGGER.debug("inside progress in factory");
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT ");

		if (releaseIdSet != null) {
			queryBuffer.append("backlog.release_fk AS releaseId ");
		} else if (sprintIdSet != null) {
			queryBuffer.append("backlog.sprint_fk AS sprintId ");
		}

		// The inner cast to FLOAT keeps the division from being integer division, which would
		// truncate every partial ratio to 0. The outer cast to NUMERIC is what lets ROUND take a
		// precision argument.
		queryBuffer
				.append(", ROUND(CAST(CAST(sum(CASE WHEN statusDV.state_type = 'B' THEN 1 ELSE 0 END) AS FLOAT)/count(backlog.id) AS NUMERIC), 2) AS progress ");
		queryBuffer.append("FROM backlog backlog ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = backlog.status_fk ");
		queryBuffer.append("JOIN backlog_type backlogType ON backlogType.id = backlog.backlog_type_fk ");
		queryBuffer.append("WHERE ");
		queryBuffer.append("backlog.delete_flag <> :yesFlag ");
		queryBuffer.append("AND backlogType.name = :blogTypeName ");

		if (releaseIdSet != null) {
			queryBuffer.append("AND backlog.release_fk IN (:releaseIdSet) ");
		} else if (sprintIdSet != null) {
			queryBuffer.append("AND backlog.sprint_fk IN (:sprintIdSet) ");
		}
		if (isTeamWorkspace) {
			queryBuffer.append("and backlog.team_fk=:teamId ");
		}
		queryBuffer.append("GROUP BY ");
		// The grouping column must match the column chosen in the SELECT clause above, so the
		// branches here and there have to stay in step.
		if (releaseIdSet != null) {
			queryBuffer.append("backlog.release_fk ");
		} else if (sprintIdSet != null) {
			queryBuffer.append("backlog.sprint_fk ");
		}

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("yesFlag", "Y");
		// Features are counted for release progress and Stories for sprint progress. The type name
		// has to stay paired with the id set that is bound.
		if (releaseIdSet != null) {
			query.setParameter("blogTypeName", "Feature");
			query.setParameterList("releaseIdSet", releaseIdSet);
		} else if (sprintIdSet != null) {
			query.setParameter("blogTypeName", "Story");
			query.setParameterList("sprintIdSet", sprintIdSet);
		}
		if (isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		}

		return query.list();
	}

	/**
	 * Same progress ratio as getReleaseOrSprintProgress, but the ids passed in are enterprise
	 * release or enterprise phase ids. Backlog items from every release or phase linked to them
	 * are rolled up under the enterprise id, and no team filter is applied.
	 */
	public static List getReleaseOrSprintProgressForPortfolio(Session session,
			HashSet<Long> releaseIdSet, HashSet<Long> sprintIdSet) {
		LOGGER.debug("inside Portfolio  progress in factory");
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT ");

		if (releaseIdSet != null) {
			queryBuffer.append("  rel.enterprise_release_fk  ");
		} else if (sprintIdSet != null) {
			queryBuffer.append(" ph.enterprise_phase_fk  ");
		}

		queryBuffer
				.append(", ROUND(CAST(CAST(sum(CASE WHEN statusDV.state_type = 'B' THEN 1 ELSE 0 END) AS FLOAT)/count(backlog.id) AS NUMERIC), 2) AS progress ");
		queryBuffer.append("FROM backlog backlog ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = backlog.status_fk ");
		queryBuffer.append("JOIN backlog_type backlogType ON backlogType.id = backlog.backlog_type_fk ");

		// The release and phase joins use independent ifs, unlike the other branches, so if both
		// sets are non-null both joins are added. Grouping still follows the release branch.
		if (releaseIdSet != null) {
			queryBuffer.append("LEFT OUTER JOIN release rel ON rel.id =  backlog.release_fk ");
		}
		if (sprintIdSet != null) {
			queryBuffer.append("LEFT OUTER JOIN phase ph ON ph.id =  backlog.sprint_fk ");
		}

		queryBuffer.append("WHERE ");
		queryBuffer.append("backlog.delete_flag <> :yesFlag ");
		queryBuffer.append("AND backlogType.name = :blogTypeName ");

		if (releaseIdSet != null) {
			// The subquery turns enterprise ids into their member release ids, so only items in
			// linked releases are counted.
			queryBuffer
					.append("AND backlog.release_fk in ( select id from release where enterprise_release_fk  IN (:releaseIdSet)) ");
		} else if (sprintIdSet != null) {
			queryBuffer
					.append("AND backlog.sprint_fk in ( select id from phase where enterprise_phase_fk  IN (:sprintIdSet)) ");
		}

		queryBuffer.append("GROUP BY ");
		if (releaseIdSet != null) {
			queryBuffer.append("rel.enterprise_release_fk ");
		} else if (sprintIdSet != null) {
			queryBuffer.append("ph.enterprise_phase_fk  ");
		}

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("yesFlag", "Y");
		if (releaseIdSet != null) {
			query.setParameter("blogTypeName", "Feature");
			query.setParameterList("releaseIdSet", releaseIdSet);
		} else if (sprintIdSet != null) {
			query.setParameter("blogTypeName", "Story");
			query.setParameterList("sprintIdSet", sprintIdSet);
		}

		return query.list();
	}

	/**
	 * Returns distinct releases of the project that are not archived, not deleted and not in a
	 * baseline state type, each with its enterprise release if it has one. The team filter applies
	 * in a team workspace or when the call comes from a team board.
	 */
	public static List getActiveReleases(Session session, Long teamId,
			Long projectId, Boolean isTeamWorkspace, Boolean isFromTeamBoard)
			throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		// The return value is ignored, so this call only has an effect through whatever it does to
		// the session.
		BaseUtilities.isPortfolioWorkSpace(session, projectId);

		queryBuffer.append("select distinct r.id,r.name,r.start_date,r.end_date, ");
		queryBuffer.append("enterpriseRelease.id AS enterpriseReleaseId, enterpriseRelease.name AS enterpriseReleaseName, ");
		queryBuffer.append("r.is_enterprise_release as isEnterPriseRelease, ");
		queryBuffer.append("enterpriseRelease.value_stream_fk as valueStreamid ");
		queryBuffer.append("from release r ");
		queryBuffer.append("join team2release_phase t2r on r.id=t2r.release_fk ");
		queryBuffer.append("join team t on t.id = t2r.team_fk ");
		queryBuffer.append(" LEFT OUTER JOIN release enterpriseRelease ON enterpriseRelease.id = r.enterprise_release_fk ");
		queryBuffer.append(" join domain_values statusDV on statusDV.id = r.status_fk ");
		queryBuffer.append("where t.delete_flag IS FALSE and t.project_fk=:projectId ");
		queryBuffer.append("and r.is_archive is FALSE and r.delete_flag is FALSE ");
		// Releases whose status state type is 'B' count as completed and are left out of the
		// active list.
		queryBuffer.append(" AND statusDV.state_type NOT IN (:baselineState) ");

		if (isTeamWorkspace || isFromTeamBoard) {
			queryBuffer.append("and t.id =:teamId ");
		}

		queryBuffer.append("order by r.id");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("projectId", projectId);
		query.setParameter("baselineState", "B");

		if (isTeamWorkspace || isFromTeamBoard) {
			query.setParameter("teamId", teamId);
		}

		return query.list();
	}

	/**
	 * Maps phase id to the summed team velocity for non-deleted teams of the project. A null sum
	 * becomes 0, and a phase with no teams gets no entry.
	 */
	public static Map<Long, Integer> getTotalStoryPointsByPhaseIdSet(
			Session session, Set phaseIdSet, Long projectId, Long teamId,
			Boolean isTeamWorkspace) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append("SELECT s.id AS phaseId, sum(t2s.velocity) AS totalVelocity FROM phase s ");
		queryBuffer.append("JOIN team2release_phase t2s ON t2s.phase_fk = s.id ");
		queryBuffer.append("JOIN team t ON t.id = t2s.team_fk ");
		queryBuffer.append("WHERE t.delete_flag IS FALSE AND t.project_fk =:projectId ");
		if (isTeamWorkspace) {
			queryBuffer.append("and t.id =:teamId ");
		}

		queryBuffer.append("and s.id in (:phaseIdSet) ");

		queryBuffer.append("GROUP BY s.id ");
		queryBuffer.append("ORDER BY s.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("phaseIdSet", phaseIdSet);
		query.setParameter("projectId", projectId);

		if (isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		}
		List result = (ArrayList) query.list();
		Map<Long, Integer> phIdToTotalStoryCountMap = new HashMap<Long, Integer>();

		if (result != null) {
			for (Object obj : result) {
				Object[] row = (Object[]) obj;
				Long phId = Long.parseLong(row[0].toString());
				Integer storyPoints = row[1] != null ? Integer
						.parseInt(row[1].toString()) : 0;
				phIdToTotalStoryCountMap.put(phId, storyPoints);
			}
		}
		return phIdToTotalStoryCountMap;
	}

	/**
	 * Returns raw rows of phase id, story count and summed estimate for non-deleted Stories.
	 * Stories are linked to phases through blog.sprint_fk.
	 */
	public static List getPlannedStoriesAndStoryPointsByPhaseIdSet(
			Session session, Set phaseIdSet, Long teamId,
			Boolean isTeamWorkspace) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append("SELECT s.id AS phaseid,count(blog) AS totalStories,sum(blog.estimate) AS plannedVelocity FROM backlog blog ");
		queryBuffer.append("join backlog_type bType on blog.backlog_type_fk = bType.id ");
		queryBuffer.append("join phase s on s.id = blog.sprint_fk ");
		queryBuffer.append("join team t on t.id = blog.team_fk ");
		queryBuffer
				.append("where bType.name=:blogTypeNameStory and blog.delete_flag <>:yesFlag ");
		queryBuffer.append("and t.delete_flag IS FALSE ");
		if (isTeamWorkspace) {
			queryBuffer.append("and t.id =:teamId ");
		}

		queryBuffer.append("and s.id in (:phaseIdSet) ");

		queryBuffer.append("GROUP BY s.id ");
		queryBuffer.append("ORDER BY s.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("blogTypeNameStory", "Story");
		query.setParameterList("phaseIdSet", phaseIdSet);
		query.setParameter("yesFlag", "Y");
		if (isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		}

		return query.list();
	}

	/**
	 * Same shape as the planned query, but it only counts Stories whose status state type is 'B',
	 * which is treated as completed. Phases with no completed Stories return no row.
	 */
	public static List getCompletedStoriesAndStoryPointsByPhaseIdSet(
			Session session, Set phaseIdSet, Long teamId,
			Boolean isTeamWorkspace) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append("SELECT s.id AS phaseid, count(blog) AS totalStories, sum(blog.estimate) AS completedVelocity FROM backlog blog ");
		queryBuffer.append("join backlog_type bType on blog.backlog_type_fk = bType.id ");
		queryBuffer.append("join phase s on s.id = blog.sprint_fk ");
		queryBuffer.append("join team t on t.id = blog.team_fk ");
		queryBuffer.append("join domain_values dval on dval.id = blog.status_fk ");
		queryBuffer.append("where bType.name=:blogTypeNameStory and blog.delete_flag <>:yesFlag ");
		queryBuffer.append("and dval.state_type = :baselineStateType ");
		queryBuffer.append("and t.delete_flag IS FALSE ");

		if (isTeamWorkspace) {
			queryBuffer.append("and t.id = :teamId ");
		}

		queryBuffer.append("and s.id IN (:phaseIdSet) ");

		queryBuffer.append("GROUP BY s.id ");
		queryBuffer.append("ORDER BY s.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("blogTypeNameStory", "Story");
		query.setParameterList("phaseIdSet", phaseIdSet);
		query.setParameter("yesFlag", "Y");
		query.setParameter("baselineStateType", "B");
		if (isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		}

		return query.list();
	}

	/**
	 * Returns one row per team assignment to the sprint: the assignment id, team name and
	 * velocity, ordered by team. In a team workspace it is limited to the given team.
	 */
	public static Collection getSprintVelocityBySprintId(Session session,
			Long projectId, Long sprintId, Boolean isTeamWorkspace, Long teamId)
			throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT t2rp.id,t.name,t2rp.velocity from team2release_phase t2rp join team t on t2rp.team_fk = t.id where ");
		if (isTeamWorkspace) {
			queryBuffer.append("t2rp.team_fk = :teamId and ");
		}
		queryBuffer.append("t2rp.phase_fk =:sprintId and t.project_fk =:projectId order by t.id ");
		Query query = session.createSQLQuery(queryBuffer.toString());

		if (isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		}

		query.setParameter("projectId", projectId);
		query.setParameter("sprintId", sprintId);
		return query.list();
	}

	/**
	 * Returns the single detail row for a release, or null if none matches. The inner joins mean a
	 * release with no status or path map also gives null. The column order is the contract callers
	 * index into.
	 */
	public static Object[] getReleaseDetailsByReleaseId(Session session,
			Long releaseId) throws HibernateException {
		LOGGER.debug("release Id in factory " + releaseId);

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT ");
		queryBuffer.append("release.id AS releaseId, release.name AS releaseName, release.description as releaseDescription, ");
		queryBuffer.append("release.start_date AS releaseStartDate, release.end_date AS releaseEndDate,release.is_archive AS releaseIsArchive, ");
		queryBuffer.append("release.version_no AS releaseVersionNumber, release.is_enterprise_release AS programReleaseFlag, release.delete_flag AS releaseDeleteFlag, ");
		queryBuffer.append("valueStream.id AS releaseValueStreamId, valueStream.name AS valueStreamName, ");
		queryBuffer.append("releaseType.id AS releaseTypeId, releaseType.name AS releaseTypeName, ");
		queryBuffer.append("statusDV.id AS releaseStatusId, statusDV.domain_value AS releaseStatusDomainValue, ");
		queryBuffer.append("statusDV.domain_id AS releaseStatusDomainId, statusDV.state_type As releaseStatusStateType, ");
		queryBuffer.append("enterpriseRelease.id AS enterpriseReleaseId, enterpriseRelease.name AS enterpriseReleaseName, ");
		queryBuffer.append("enterpriseRelease.start_date AS enterpriseReleasePlannedStartDate, ");
		queryBuffer.append("enterpriseRelease.end_date AS enterpriseReleasePlannedEndDate, ");
		queryBuffer.append("release.customfields_fk AS customFieldsId ");
		queryBuffer.append(", pathMap.id AS pathMapPk, pathMap.path AS path ");
		queryBuffer.append(" FROM release release");
		queryBuffer.append(" JOIN domain_values statusDV ON statusDV.id = release.status_fk ");
		queryBuffer.append(" JOIN path_map pathMap ON pathMap.id = release.path_map_fk ");
		queryBuffer.append(" LEFT OUTER JOIN release enterpriseRelease ON enterpriseRelease.id = release.enterprise_release_fk ");
		queryBuffer.append(" LEFT OUTER JOIN value_stream valueStream ON valueStream.id = release.value_stream_fk ");
		queryBuffer.append(" LEFT OUTER JOIN release_type releaseType ON releaseType.id = release.releasetype_fk ");
		queryBuffer.append(" WHERE release.id =:releaseId");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("releaseId", releaseId);

		return (Object[]) query.uniqueResult();
	}

	/**
	 * This is an HQL query, not native SQL, so it uses entity property names. It returns id, name,
	 * version and sequence for non-deleted releases, ordered by sequence.
	 */
	public static Collection getAllReleasesForScheduleByProjectId(
			Session session, Long projectId) throws HibernateException {
		Query query = session
				.createQuery("select r.id,r.name,r.versionNo,r.sequence from com.tcs.stest.alm.entity.rplan.Release" +
						" r where r.project.id=:projectId and r.deleteFlag is false order by r.sequence");
		query.setParameter("projectId", projectId);
		List list = query.list();

		return list;
	}

}
