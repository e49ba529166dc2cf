/*
 * Static Hibernate lookups for builds and the defects tied to them, each run on a Session the
 * caller supplies and keeps open. Every method builds an HQL string, binds named parameters and
 * returns either a single value or a list, holding no state besides two constants. Where a clause
 * is optional, it is appended and its parameter bound under the same null or flag test, so the two
 * always agree. The status-based lookups reuse loadAllBuildByPhase for their sequence ordering.
 */
package com.tcs.stest.deploy.entity;

import com.tcs.stest.alm.entity.rplan.Build;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.vo.ALMQueryVO;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Finds builds (com.tcs.stest.alm.entity.rplan.Build) and their defects; findByPrimaryKey is
 * inherited.
 */
public abstract class BuildFactory extends com.tcs.stest.alm.entity.rplan.BuildFactory {

	/**
	 * Status domain id that marks a build as active; both the active-build lookup and the
	 * activeOnly filter of getBuildsByPhaseId match on it.
	 */
	public static final String BUILD_STATUS_ACTIVE = "RPLAN-STATUS-BUILD-ACTIVE";

	/**
	 * Entity name spliced into the HQL strings below.
	 */
	private static final String BUILD = "com.tcs.stest.alm.entity.rplan.Build";

	/**
	 * Walks set-to-case map, then test set, then activity to the activity's build; null when the
	 * id matches nothing.
	 */
	public static Build getBuildForSetToCaseMap(Session session, Long setToCaseMapId) throws HibernateException {
		Query query = session.createQuery("select a.build from com.tcs.stest.alm.entity.rplan.SetToCaseMap m "
				+ "join m.testset t join t.activity a where m.id = :id");
		query.setParameter("id", setToCaseMapId);
		return (Build) query.uniqueResult();
	}

	/**
	 * Returns the build of the test run that owns the step execution.
	 */
	public static Build getBuildForStepExecId(Session session, Long stepExecId) throws HibernateException {
		Query query = session.createQuery("select r.build from com.tcs.stest.alm.entity.texec.StepExecution se "
				+ "join se.testRun r where se.id = :id");
		query.setParameter("id", stepExecId);
		return (Build) query.uniqueResult();
	}

	public static Long getBuildIdByPhaseAndBuildName(Session session, Long phaseId, String buildName) throws HibernateException {
		// Passing null as the exclusion id drops the exclusion clause entirely.
		return getBuildIdByNameAndPhaseId(session, buildName, null, phaseId);
	}

	/** Id of the build of that name in the phase, other than excludeBuildId; null when none. */
	public static Long getBuildIdByNameAndPhaseId(Session session, String buildName, Long excludeBuildId, Long phaseId)
			throws HibernateException {
		// The exclusion clause and its binding below share one condition, since Hibernate rejects
		// binding a named parameter that the query does not contain.
		Query query = session.createQuery("select b.id from " + BUILD + " b where b.name = :name and b.phase.id = :phaseId"
				+ (excludeBuildId != null ? " and b.id <> :excludeId" : ""));
		query.setParameter("name", buildName);
		query.setParameter("phaseId", phaseId);
		if (excludeBuildId != null) {
			query.setParameter("excludeId", excludeBuildId);
		}
		// With a limit of one, uniqueResult cannot fail on duplicate names; there is no ordering,
		// so the row picked among duplicates is not fixed.
		query.setMaxResults(1);
		return (Long) query.uniqueResult();
	}

	public static Build findByBuildName(Session session, String buildName) throws HibernateException {
		// The name is matched across all phases; ordering by id with a limit of one returns the
		// lowest-id match, e.g. ids 7 and 3 give 3.
		Query query = session.createQuery("from " + BUILD + " b where b.name = :name order by b.id");
		query.setParameter("name", buildName);
		query.setMaxResults(1);
		return (Build) query.uniqueResult();
	}

	/** Number of builds with that primary key: 0 once it is deleted. */
	public static Long findByBuildId(Session session, Long buildId) throws HibernateException {
		// A count query never yields null, so callers get 0 rather than null for a missing id.
		Query query = session.createQuery("select count(b.id) from " + BUILD + " b where b.id = :id");
		query.setParameter("id", buildId);
		return (Long) query.uniqueResult();
	}

	public static Collection getDefectsByFoundInBuild(Session session, Long buildId) throws HibernateException {
		return getDefectsByBuild(session, "foundInBuild", buildId);
	}

	public static Collection getDefectsByFixedInBuild(Session session, Long buildId) throws HibernateException {
		return getDefectsByBuild(session, "fixedInBuild", buildId);
	}

	/**
	 * buildProperty is concatenated into the HQL path, so it must name a build-valued property of
	 * Defect; both callers pass fixed literals.
	 */
	private static Collection getDefectsByBuild(Session session, String buildProperty, Long buildId) {
		Query query = session.createQuery("select d from com.tcs.stest.alm.entity.defect.Defect d where d."
				+ buildProperty + ".id = :buildId");
		query.setParameter("buildId", buildId);
		return query.list();
	}

	/** Primary keys of the defects linked to the requirements of these requirement versions. */
	public static List getDefectsLinkedToReq(Session session, String[] requirementVersionIds, Long projectId)
			throws HibernateException {
		Long[] ids = new Long[requirementVersionIds.length];
		for (int i = 0; i < ids.length; i++) {
			// Each entry is trimmed before parsing, so " 12" becomes 12L; any non-numeric entry
			// throws NumberFormatException before the query runs.
			ids[i] = Long.valueOf(requirementVersionIds[i].trim());
		}
		// Defects are matched through the requirement shared with each version, and distinct keeps
		// a defect linked through several versions to one row; only defects of the given project
		// are kept.
		Query query = session.createQuery("select distinct d2r.defect.id from com.tcs.stest.alm.entity.defect.DefectToReqTcase d2r, "
				+ "com.tcs.stest.alm.entity.req.RequirementVersion rv where d2r.requirement = rv.requirement "
				+ "and rv.id in (:ids) and d2r.defect.project.id = :projectId");
		query.setParameterList("ids", ids);
		query.setParameter("projectId", projectId);
		return query.list();
	}

	public static Collection getBuildsWithGreaterSequenceIds(Session session, Integer sequenceId, Long projectId)
			throws HibernateException {
		// The comparison spans every phase of every release in the project, not a single phase.
		Query query = session.createQuery("select b from " + BUILD + " b join b.phase p join p.release r "
				+ "where b.sequenceId > :sequenceId and r.project.id = :projectId");
		query.setParameter("sequenceId", sequenceId);
		query.setParameter("projectId", projectId);
		return query.list();
	}

	public static Integer getMaxSequenceIdByPhase(Session session, Long phaseId) throws HibernateException {
		// max yields null when the phase has no builds, so callers must handle a null sequence.
		Query query = session.createQuery("select max(b.sequenceId) from " + BUILD + " b where b.phase.id = :phaseId");
		query.setParameter("phaseId", phaseId);
		return (Integer) query.uniqueResult();
	}

	public static Build loadEntityByStatus(Session session, Long phaseId, String statusDomainId) throws HibernateException {
		List builds = loadAllBuildByPhase(session, phaseId, statusDomainId);
		// The first build in sequence order wins; null rather than an exception when none match.
		return builds.isEmpty() ? null : (Build) builds.get(0);
	}

	/** Builds of the phase in sequence order, only those of the status when one is given. */
	public static List loadAllBuildByPhase(Session session, Long phaseId, String statusDomainId) throws HibernateException {
		// The inner join on status drops builds with no status even when no status filter is
		// given.
		Query query = session.createQuery("select b from " + BUILD + " b join b.status s where b.phase.id = :phaseId"
				+ (statusDomainId != null ? " and s.domainId = :statusDomainId" : "") + " order by b.sequenceId");
		query.setParameter("phaseId", phaseId);
		if (statusDomainId != null) {
			query.setParameter("statusDomainId", statusDomainId);
		}
		return query.list();
	}

	public static Collection getActiveBuildsByPhaseId(Session session, Long phaseId) throws HibernateException {
		return loadAllBuildByPhase(session, phaseId, BUILD_STATUS_ACTIVE);
	}

	/**
	 * Rows of [id, name] of the builds of the phase; with activeOnly, the active ones and the
	 * build of includeBuildId.
	 */
	public static List getBuildsByPhaseId(Session session, Long phaseId, boolean activeOnly, Long includeBuildId)
			throws HibernateException {
		// Parentheses keep the OR inside the phase condition; with includeBuildId 5 the clause
		// reads "and (s.domainId = :active or b.id = :buildId)", so build 5 is listed even if
		// inactive.
		String active = " and (s.domainId = :active" + (includeBuildId != null ? " or b.id = :buildId)" : ")");
		Query query = session.createQuery("select b.id, b.name from " + BUILD + " b join b.status s where b.phase.id = :phaseId"
				+ (activeOnly ? active : "") + " order by b.sequenceId");
		query.setParameter("phaseId", phaseId);
		if (activeOnly) {
			query.setParameter("active", BUILD_STATUS_ACTIVE);
			if (includeBuildId != null) {
				query.setParameter("buildId", includeBuildId);
			}
		}
		return query.list();
	}

	/** One page of the builds of the phase (status dv), with the query's filters. */
	public static Collection loadAllBuildByPhaseForManageBuilds(Session session, Long phaseId, String statusDomainId,
			ALMQueryVO queryVO) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer("select b from " + BUILD + " b join b.status dv where b.phase.id = :phaseId");
		if (statusDomainId != null) {
			queryBuffer.append(" and dv.domainId = :statusDomainId");
		}
		if (queryVO != null && queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
			// The filter clause is wrapped in parentheses so any OR it contains cannot widen the
			// phase and status conditions.
			queryBuffer.append(" and (");
			ReleaseFactory.appendFilterByClause(queryBuffer, queryVO.getFilterMap(), new HashMap(), 0, queryVO);
			queryBuffer.append(")");
		}
		queryBuffer.append(" order by b.sequenceId");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("phaseId", phaseId);
		if (statusDomainId != null) {
			query.setParameter("statusDomainId", statusDomainId);
		}
		// Binds the parameters named by the filter clause above, so it has to follow createQuery
		// and track what appendFilterByClause writes.
		ReleaseFactory.setQueryParametersORFilters(session, query, queryVO, false);
		return query.list();
	}
}
