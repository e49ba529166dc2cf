package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestLogger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static helpers that run Hibernate queries against releases, enterprise releases,
 * backlog items and portfolio backlog items, and that return the results as lists,
 * maps or single entities.
 */
public abstract class ReleaseFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseFactory.class.getName());

	/**
	 * Detaches every backlog item from the release by clearing both release_fk and sprint_fk. The
	 * row is then no longer tied to a sprint of that release either. This runs as native SQL, so
	 * entities already loaded in the session keep their old links.
	 */
	public static void eliminateBacklogLinks(Session session, Long releaseId)

	throws HibernateException {

		Query query = session.createSQLQuery("UPDATE backlog SET sprint_fk = null, release_fk = null where release_fk = :releaseId ");
		query.setParameter("releaseId", releaseId);
		query.executeUpdate();

	}

	/**
	 * Clears the enterprise release link only on portfolio backlog rows whose type is named
	 * "Capability". Rows of other portfolio types keep their link.
	 */
	public static void eliminatePortfolioBacklogLinks(Session session, Long releaseId)

	throws HibernateException {

		Query query = session
				.createSQLQuery("UPDATE portfolio_backlog SET enterprise_release_fk = null where enterprise_release_fk = :releaseId and portfolio_backlog_type_fk = (select pbt.id from portfolio_backlog_type pbt where pbt.name = :capability)");
		query.setParameter("releaseId", releaseId);
		query.setParameter("capability", "Capability");
		query.executeUpdate();

	}

	/**
	 * Only enterprise releases that are not flagged deleted are matched, i.e. rows where
	 * isEnterpriseRelease is not "N". uniqueResult() throws if two such releases share the name,
	 * and returns null if none does.
	 */
	public static Release getEnterpriseReleaseByName(Session session, String enterpriseReleaseName)

	throws HibernateException {
		String query = "select r from com.tcs.stest.alm.entity.rplan.Release r where r.name = :enterpriseReleaseName  and r.deleteFlag <> :true and r.isEnterpriseRelease <> :noFlag ";
		Query q = session.createQuery(query);
		q.setParameter("enterpriseReleaseName", enterpriseReleaseName);
		q.setParameter("noFlag", "N");
		q.setParameter("true", Constants.BOOLEAN_TRUE);
		return (Release) q.uniqueResult();
	}

	/**
	 * teamLists is bound as an IN list and is expected to be non-empty. Only the team links for
	 * this one release are removed.
	 */
	public static void deleteTeamsOfRelease(Session session, Long releaseId, List teamLists)

	throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("delete from team2Release_Phase t2R where t2R.team_fk IN (:teamLists) AND t2R.release_fk = (:releaseId)");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("releaseId", releaseId);

		query.setParameterList("teamLists", teamLists);

		query.executeUpdate();

	}

	/**
	 * Each row is Object[]{id, name} of an undeleted release in the project that points to the
	 * enterprise release. Rows are ordered by id.
	 */
	public static List getEnterpriseRelToRelMap(Session session, Long entRelId, Long projectId) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("select r.id , r.name from release r ");

		queryBuffer.append("where r.project_fk = :projectId ");

		queryBuffer.append("and r.enterprise_release_fk = :entRelId ");

		queryBuffer.append("and r.delete_flag is FALSE ");

		queryBuffer.append("order by r.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("entRelId", entRelId);

		query.setParameter("projectId", projectId);

		List<Object[]> rows = query.list();

		return rows;
	}

	/**
	 * Each row is Object[]{releaseId, projectId, releaseName, status_fk, project name}. It covers
	 * the enterprise release's child releases whose status is not baselined ("B"), excluding
	 * deleted releases and releases of deleted projects.
	 */
	public static List getNonBaseLinedReleasesForEnterpriseRelease(Session session, Long releaseId) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("SELECT r.id AS releaseId, r.project_fk AS projectId, r.name AS releaseName, r.status_fk, project.name ");

		queryBuffer.append("FROM Release r ");

		queryBuffer.append("JOIN domain_values statusDv ON statusDV.id = r.status_fk ");

		queryBuffer.append("JOIN Project project ON project.id = r.project_fk ");

		queryBuffer.append("where r.enterprise_release_fk = :releaseId AND statusDV.state_type <> :baselineStateType ");

		queryBuffer.append("AND project.delete_flag <> :yesFlag AND r.delete_flag <> :true ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("releaseId", releaseId);

		query.setParameter("baselineStateType", "B");

		query.setParameter("yesFlag", "Y");

		query.setParameter("true", Constants.BOOLEAN_TRUE);
		List ret = query.list();

		return ret;

	}

	/**
	 * Same row shape as getNonBaseLinedReleasesForEnterpriseRelease, but filters on is_archive
	 * instead of baseline status.
	 */
	public static List getNonArchivedReleasesForEnterpriseRelease(Session session, Long releaseId) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("SELECT r.id AS releaseId, r.project_fk AS projectId, r.name AS releaseName, r.status_fk, project.name ");

		queryBuffer.append("FROM Release r ");

		queryBuffer.append("JOIN Project project ON project.id = r.project_fk ");

		queryBuffer.append("where r.enterprise_release_fk = :releaseId AND  r.is_archive <> :true ");

		queryBuffer.append("AND project.delete_flag <> :yesFlag AND r.delete_flag <> :true ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("releaseId", releaseId);

		query.setParameter("yesFlag", "Y");

		query.setParameter("true", Constants.BOOLEAN_TRUE);
		List ret = query.list();

		return ret;
	}

	/**
	 * Despite the name, this matches the release by its own id, not by enterprise_release_fk. It
	 * yields at most one row, in the same shape as the other two methods.
	 */
	public static List getNonDeletedReleasesForEnterpriseRelease(Session session, Long releaseId) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("SELECT r.id AS releaseId, r.project_fk AS projectId, r.name AS releaseName, r.status_fk, project.name ");
		queryBuffer.append("FROM Release r ");
		queryBuffer.append("JOIN Project project ON project.id = r.project_fk ");
		queryBuffer.append("where r.id = :releaseId  ");
		queryBuffer.append("AND project.delete_flag <> :yesFlag AND r.delete_flag <> :true ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("releaseId", releaseId);
		query.setParameter("yesFlag", "Y");
		query.setParameter("true", Constants.BOOLEAN_TRUE);

		List ret = query.list();

		return ret;

	}

	/**
	 * Runs in two modes, and they are not simply a count and a list of the same rows. The count
	 * mode adds the is_portfolio_backlog and enterprise_release_fk filters. The list mode ignores
	 * entrRelId and returns distinct backlog ids for the project and release only. Both modes
	 * treat a null delete_flag as not deleted.
	 */
	public static List getFeaturesPlannedInRelease(Session session, Long projectId, Long releaseId, Long entrRelId,
			boolean isCountQuery) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		if (isCountQuery) {
			queryBuffer.append("select count(blog.id) ");
		} else {
			queryBuffer.append("select distinct(blog.id) ");
		}
		queryBuffer.append(" from backlog blog ");
		queryBuffer.append(" where blog.project_fk =:projectId and blog.release_fk = :releaseId and ");
		// The trailing "and" on the previous and next fragments keeps the WHERE clause valid
		// whether or not this block is added.
		if (isCountQuery) {
			queryBuffer.append(" blog.is_portfolio_backlog = :yesFlag and blog.enterprise_release_fk = :entrRelId and ");
		}
		queryBuffer.append(" (blog.delete_flag <> :yesFlag or blog.delete_flag is null) and blog.backlog_type_fk in ");
		queryBuffer.append(" (select id from backlog_type where name = :featureType) ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("releaseId", releaseId);
		query.setParameter("yesFlag", "Y");
		// entrRelId is bound only when the count-mode filter that names it was appended. Binding
		// it otherwise would fail, because the SQL would have no such parameter.
		if (isCountQuery) {
			query.setParameter("entrRelId", entrRelId);
		}
		query.setParameter("featureType", "Feature");

		List ret = query.list();

		return ret;

	}

	/**
	 * Each row is {id, name, versionNo, release type name}, sorted by name. Because of the
	 * implicit join on releasetype, releases without a type are left out.
	 */
	public static Collection getNonBaselineReleaseByProjectId(Session session, Long projectId) throws HibernateException {

		String query = "select r.id,r.name,r.versionNo,r.releasetype.name from com.tcs.stest.alm.entity.rplan.Release r where r.project.id=:projectId and r.deleteFlag is not true and r.status.stateType != :baselineStateType order by r.name ASC";
		Query q = session.createQuery(query);

		q.setParameter("projectId", projectId);
		q.setParameter("baselineStateType", "B");

		List list = q.list();

		return list;
	}

	public static Long findByMileStoneReleaseFk(Session session, Long mileStoneReleaseId)

	throws HibernateException {

		String query = "select rmp.id from release_milestone_progress rmp where rmp.release_milestone_fk =:mileStoneReleaseId";

		Query q = session.createSQLQuery(query);
		q.setParameter("mileStoneReleaseId", mileStoneReleaseId);

		LOGGER.debug("query   &&   " + q);

		LOGGER.debug("quer1111y   &&   " + q.uniqueResult());

		// Each uniqueResult() call runs the query again, so this query can hit the database up to
		// four times. If more than one progress row matches the milestone, uniqueResult() throws
		// instead of returning one of them.
		if (q.uniqueResult() != null)
			return new Long(q.uniqueResult().toString());

		return null;
	}

	/**
	 * uniqueResult() throws if the project has more than one undeleted release under the same
	 * enterprise release.
	 */
	public static Release getProgramReleaseByEnterpriseRel(Session session, Long enterpriseReleaseId, Long projectId)

	throws HibernateException {
		String query = "select r from com.tcs.stest.alm.entity.rplan.Release r where (r.enterpriseRelease is not null AND r.enterpriseRelease.id = :enterpriseReleaseId) and r.project.id =:projectId and r.deleteFlag <> :true";
		Query q = session.createQuery(query);
		q.setParameter("enterpriseReleaseId", enterpriseReleaseId);
		q.setParameter("projectId", projectId);
		q.setParameter("true", Constants.BOOLEAN_TRUE);
		return (Release) q.uniqueResult();
	}

	/**
	 * Returns only ids of child releases that are not deleted and not baselined.
	 */
	public static List getAllProgramReleaseByEnterpriseRel(Session session, Long enterpriseReleaseId)

	throws HibernateException {

		String query = "select r.id from com.tcs.stest.alm.entity.rplan.Release r where (r.enterpriseRelease is not null AND r.enterpriseRelease.id = :enterpriseReleaseId) and r.deleteFlag <> :true and r.status.stateType <> :baselineStateType";

		Query q = session.createQuery(query);
		q.setParameter("enterpriseReleaseId", enterpriseReleaseId);
		q.setParameter("baselineStateType", "B");
		q.setParameter("true", Constants.BOOLEAN_TRUE);

		List list = q.list();

		return list;
	}

	/**
	 * Each row is {id, name, startDate, endDate, valueStream id}, sorted case-insensitively by
	 * name. The implicit join on valueStream drops enterprise releases that have no value stream.
	 */
	public static List getAllEnterpriseRelease(Session session)

	throws HibernateException, Exception {

		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("select ");
		queryBuffer.append("er.id as enterPriseReleaseId, er.name as enterPriseReleaseName, ");
		queryBuffer.append("er.startDate as enterPriseReleaseStartDate, ");
		queryBuffer.append("er.endDate as enterPriseReleaseEndDate, ");
		queryBuffer.append("er.valueStream.id as valueStreamId ");
		queryBuffer.append("from ");
		queryBuffer.append("com.tcs.stest.alm.entity.rplan.Release er ");
		queryBuffer.append("where er.deleteFlag is not true ");
		queryBuffer.append("and er.isEnterpriseRelease<> :noFlag ");
		queryBuffer.append("order by lower(er.name) ");

		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("noFlag", "N");

		return query.list();
	}

	/**
	 * Returns a map from enterprise release id to its count of undeleted "Capability" portfolio
	 * backlog items for the project. Releases with no matching rows are absent from the map, so
	 * callers must treat a missing key as zero. releaseIdSet is bound with setParameterList and is
	 * expected to be non-empty.
	 */
	public static Map<Long, Integer> getTotalCapabilitiesByReleaseIdSet(Session session, Set releaseIdSet, Long projectId)
			throws Exception {

		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("select er.id AS releaseid,count(pBlog) as totalCapabilities FROM portfolio_backlog pBlog  ");
		queryBuffer.append("JOIN portfolio_backlog_type bType ON pBlog.portfolio_backlog_type_fk = bType.id ");
		queryBuffer.append("JOIN release er on er.id = pBlog.enterprise_release_fk and er.is_enterprise_release <> :noFlag ");
		queryBuffer.append("WHERE bType.name= :blogTypeNameCapability AND er.id in (:releaseIdSet) ");
		queryBuffer.append("AND pBlog.portfolio_project_fk= :projectId AND pBlog.delete_flag <> :yesFlag ");
		queryBuffer.append("GROUP BY er.id ");
		queryBuffer.append("ORDER BY er.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("noFlag", "N");
		query.setParameter("blogTypeNameCapability", "Capability");
		query.setParameterList("releaseIdSet", releaseIdSet);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");

		List result = (ArrayList) query.list();
		Map<Long, Integer> relIdToTotalCapabilitiesMap = new HashMap<Long, Integer>();
		if (result != null) {
			for (Object obj : result) {
				Object[] row = (Object[]) obj;
				// A null release id is still put into the map as a key. A null count becomes 0, so
				// callers get 0 rather than null for that entry.
				Long relId = row[0] != null ? Long.valueOf(Long.parseLong(row[0].toString())) : null;
				Integer totalCapabilities = row[1] != null ? Integer.parseInt(row[1].toString()) : 0;
				relIdToTotalCapabilitiesMap.put(relId, totalCapabilities);
			}
		}
		return relIdToTotalCapabilitiesMap;
	}

	/**
	 * Same shape as getTotalCapabilitiesByReleaseIdSet, but counts undeleted "Feature" backlog
	 * rows linked to an enterprise release through enterprise_release_fk. Missing keys mean zero,
	 * and releaseIdSet is expected to be non-empty.
	 */
	public static Map<Long, Integer> getTotalPortfolioFeaturesByReleaseIdSet(Session session, Set releaseIdSet, Long projectId)
			throws Exception {

		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("select er.id AS releaseid,count(pBlog) as totalPortfolioFeatures FROM backlog pBlog  ");
		queryBuffer.append("JOIN backlog_type bType ON pBlog.backlog_type_fk = bType.id ");
		queryBuffer.append("JOIN release er on er.id = pBlog.enterprise_release_fk and er.is_enterprise_release <> :noFlag ");
		queryBuffer.append("WHERE bType.name= :blogTypeNameFeature AND er.id in (:releaseIdSet) ");
		queryBuffer.append("AND pBlog.portfolio_project_fk= :projectId AND pBlog.delete_flag <> :yesFlag ");
		queryBuffer.append("GROUP BY er.id ");
		queryBuffer.append("ORDER BY er.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("noFlag", "N");
		query.setParameter("blogTypeNameFeature", "Feature");
		query.setParameterList("releaseIdSet", releaseIdSet);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");

		List result = (ArrayList) query.list();
		Map<Long, Integer> relIdToTotalPortfolioFeaturesMap = new HashMap<Long, Integer>();
		if (result != null) {
			for (Object obj : result) {
				Object[] row = (Object[]) obj;
				Long relId = row[0] != null ? Long.valueOf(Long.parseLong(row[0].toString())) : null;
				Integer totalPortfolioFeatures = row[1] != null ? Integer.parseInt(row[1].toString()) : 0;
				relIdToTotalPortfolioFeaturesMap.put(relId, totalPortfolioFeatures);
			}
		}
		return relIdToTotalPortfolioFeaturesMap;
	}

	public static List getActiveEnterpriseReleases(Session session, Long valueStreamId, Long projectId,
			boolean fetchERForValueStream)

	throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();

		// The return value of this call is not used, so it has no effect on the query that
		// follows.
		BaseUtilities.isPortfolioWorkSpace(session, projectId);

		queryBuffer.append("select distinct r.id,r.name,r.start_date,r.end_date, ");
		queryBuffer.append("r.is_enterprise_release as isEnterPriseRelease, ");
		queryBuffer.append("vs.id as valStreamId , vs.name as valStreamName ");
		queryBuffer.append("from release r ");
		queryBuffer.append("join domain_values statusDV on statusDV.id = r.status_fk ");
		queryBuffer.append("join value_stream vs on vs.id = r.value_stream_fk ");
		queryBuffer.append("where r.delete_flag IS FALSE and r.project_fk=:projectId and r.is_enterprise_release = 'Y' ");
		// The value stream filter and its binding below are both controlled by
		// fetchERForValueStream. When the flag is false, valueStreamId is ignored.
		if (fetchERForValueStream) {
			queryBuffer.append("and r.value_stream_fk = :valueStreamId ");
		}
		queryBuffer.append("and r.is_archive is FALSE and r.delete_flag is FALSE ");
		// The leading space is needed because the previous fragment ends without one. The next
		// fragment starts without a space, so this line must keep its closing parenthesis right
		// before "order".
		queryBuffer.append(" AND statusDV.state_type NOT IN (:baselineState)");
		queryBuffer.append("order by r.id");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("projectId", projectId);

		if (fetchERForValueStream) {
			query.setParameter("valueStreamId", valueStreamId);
		}
		query.setParameter("baselineState", "B");

		return query.list();
	}

	public static List getCurrentReleases(Session session, Long projectId, Long teamId)

	throws HibernateException, Exception {

		LOGGER.debug(":@projectId : " + projectId + "  :@teamId : " + teamId);

		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("SELECT r.id AS releasePk, r.name AS release, r.sequence AS sequence ");
		// This expression is true while now lies between start_date and end_date inclusive. It
		// sorts first under "desc", so the current release leads the list. Non-baselined releases
		// follow, then releases in sequence order.
		queryBuffer.append(", (r.start_date <= current_timestamp AND current_timestamp <= r.end_date) AS isCurrentRelease ");
		queryBuffer.append(", statusDV.state_type = :baselineStateType AS isBaselined ");
		queryBuffer.append("FROM release r ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = r.status_fk ");
		// With a team id, the join limits results to releases linked to that team through
		// team2release_phase. With a null team id, every release of the project is returned.
		if (teamId != null) {
			queryBuffer.append("JOIN team2release_phase t2r ON t2r.release_fk = r.id AND t2r.team_fk = :teamId ");
		}
		queryBuffer.append("WHERE ");
		queryBuffer.append("r.project_fk = :projectId ");
		queryBuffer.append("AND r.delete_flag IS NOT TRUE ");
		queryBuffer.append("ORDER BY ");
		queryBuffer.append("isCurrentRelease desc ");
		queryBuffer.append(", isBaselined asc ");
		queryBuffer.append(", r.sequence asc ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		// The teamId binding mirrors the conditional join above. Both must stay under the same
		// condition.
		if (teamId != null) {
			query.setParameter("teamId", teamId);
		}
		query.setParameter("projectId", projectId);
		query.setParameter("baselineStateType", "B");

		return query.list();
	}

	public static List getNonArchivedReleases(Session session, Long projectId, Long teamId) throws HibernateException,
			Exception {
		LOGGER.debug(":@projectId : " + projectId + "  :@teamId : " + teamId);
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("SELECT r.id AS releasePk, r.name AS release, r.sequence AS sequence ");
		queryBuffer.append(", (r.start_date <= current_timestamp AND current_timestamp <= r.end_date) AS isCurrentRelease ");
		queryBuffer.append(", statusDV.state_type = :baselineStateType AS isBaselined ");
		queryBuffer.append("FROM release r ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = r.status_fk ");
		if (teamId != null) {
			queryBuffer.append("JOIN team2release_phase t2r ON t2r.release_fk = r.id AND t2r.team_fk = :teamId ");
		}
		queryBuffer.append("WHERE ");
		queryBuffer.append("r.project_fk = :projectId ");
		queryBuffer.append("AND r.delete_flag IS NOT TRUE and r.is_archive is NOT TRUE ");
		queryBuffer.append("ORDER BY ");
		queryBuffer.append("isCurrentRelease desc ");
		queryBuffer.append(", isBaselined asc ");
		queryBuffer.append(", r.sequence asc ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		if (teamId != null) {
			query.setParameter("teamId", teamId);
		}
		query.setParameter("projectId", projectId);
		query.setParameter("baselineStateType", "B");

		return query.list();

	}

	public static List getLatestReleases(Session session, Long projectId)

	throws HibernateException, Exception {

		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("SELECT r.id AS releasePk, r.name AS release, r.sequence AS sequence ");
		queryBuffer.append(", r.created_on AS createdOn, r.end_date AS endDate, r.project_fk AS projectId ");
		queryBuffer.append(", (r.start_date <= current_timestamp AND current_timestamp <= r.end_date) AS isCurrentRelease ");
		queryBuffer.append(", statusDV.state_type = :baselineStateType AS isBaselined ");
		queryBuffer.append("FROM release r ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = r.status_fk ");
		queryBuffer.append("WHERE ");
		queryBuffer.append("r.project_fk = :projectId ");
		queryBuffer.append("AND  r.is_archive IS NOT TRUE ");
		queryBuffer.append("AND r.delete_flag IS NOT TRUE ");
		queryBuffer.append("ORDER BY  ");
		queryBuffer.append("isCurrentRelease desc  ");
		queryBuffer.append(", isBaselined asc ");
		queryBuffer.append(", r.sequence asc ");
		// Keeps only the top row of the ordering: the current, non-baselined, lowest-sequence
		// release. The result is still returned as a list with zero or one element.
		queryBuffer.append(" FETCH FIRST 1 ROWS ONLY ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("projectId", projectId);
		query.setParameter("baselineStateType", "B");

		return query.list();
	}

	public static List getLatestEnterpriseReleaseForValueStream(Session session, Long valueStreamPk)

	throws HibernateException, Exception {

		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("SELECT r.id AS releasePk, r.name AS release, r.sequence AS sequence ");
		queryBuffer.append(", r.created_on AS createdOn, r.end_date AS endDate, r.project_fk AS projectId ");
		queryBuffer.append(", (r.start_date <= current_timestamp AND current_timestamp <= r.end_date) AS isCurrentRelease ");
		queryBuffer.append(", statusDV.state_type = :baselineStateType AS isBaselined ");
		queryBuffer.append("FROM release r ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = r.status_fk ");
		queryBuffer.append("WHERE ");
		queryBuffer.append(" r.value_stream_fk = :valueStreamPk ");
		queryBuffer.append("AND  r.is_archive IS NOT TRUE ");
		queryBuffer.append("AND r.delete_flag IS NOT TRUE ");
		queryBuffer.append("ORDER BY  ");
		queryBuffer.append("isCurrentRelease desc  ");
		queryBuffer.append(", isBaselined asc ");
		queryBuffer.append(", r.sequence asc ");
		// Keeps only the first row of the ordering, as in getLatestReleases. The filter here is by
		// value stream, not by project.
		queryBuffer.append(" FETCH FIRST 1 ROWS ONLY ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("valueStreamPk", valueStreamPk);
		query.setParameter("baselineStateType", "B");

		return query.list();
	}

}
