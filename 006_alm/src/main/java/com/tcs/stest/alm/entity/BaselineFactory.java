package com.tcs.stest.alm.entity;

import java.sql.Timestamp;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static helpers for baseline lookups by primary key or by baseline id.
 */
public abstract class BaselineFactory {

	public static Baseline create(String description, String name, Timestamp lastUpdatedOn, Timestamp createdOn) {
		Baseline object = new BaselineImpl();
		object.setDescription(description);
		object.setName(name);
		object.setLastUpdatedOn(lastUpdatedOn);
		object.setCreatedOn(createdOn);
		return object;
	}

	public static Baseline findByPrimaryKey(Session session, Long id) throws HibernateException {
		// Lazy proxy; an unknown id is only detected when the proxy is first used.
		Baseline object = (Baseline)session.load(BaselineImpl.class, id);		
		return object;
	}
	
	public static List getBaselineValuesForFilter(Session session, Long projectId) throws HibernateException{		
		// Each row is an array of primary key, name and baseline id for the project's test case
		// baselines.
		Query query = session.createQuery("select tcbl.id,tcbl.name,tcbl.baselineId" +
				" from com.tcs.stest.alm.entity.tcase.TestCaseBaseline tcbl join tcbl.blTestCaseSet blfol" +
											  " where blfol.project.id = :projectId ");		
		query.setParameter("projectId", projectId);
		// Results go to the query cache, so changes made by native SQL may not show until the
		// cache is refreshed.
		query.setCacheable(true);
		List list = query.list();
		return list;
	}

	public static Baseline findByBaseLinedId(Session session,
			String baselineId) throws HibernateException {

		// Fails if more than one baseline shares this baseline id across projects; the
		// project-scoped methods below avoid that.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.Baseline bl " +
										"where bl.baselineId = :baselineId");
		query.setParameter("baselineId", baselineId);	
		
		return (Baseline)query.uniqueResult();
	}
	
	public static Long getBaselinePkByBaselineId(Session session, String baselineId) throws HibernateException {

		Query query = session.createQuery("select bl.id from com.tcs.stest.alm.entity.Baseline bl " +
										  "where bl.baselineId = :baselineId ");
		query.setParameter("baselineId", baselineId);	
		
		// Returns null when nothing matches; each uniqueResult call runs the query again.
		if(query.uniqueResult() != null)
			return new Long (query.uniqueResult().toString());
		else
			return (Long)query.uniqueResult();
	}

	
	/**
	 * Method to get the baseline PK using baseline ID for the given project
	 * @param session
	 * @param baselineId
	 * @param projectId
	 * @return
	 * @throws HibernateException
	 */
	public static Long findByBaseLinedIdForReq(Session session,
			String baselineId, Long projectId) throws HibernateException {
		
		// Joins through the requirement folder to limit the match to one project. Native SQL may
		// return a numeric type other than Long, so the result is converted through Number.
		StringBuffer queryBuffer = new StringBuffer(" select bl.id" +
				" from baseline bl join requirement_baseline rqbl" +
				" on bl.id = rqbl.id join requirements_folder folder" +
				" on rqbl.requirement_set_fk = folder.id");
		queryBuffer.append(" where bl.baseline_id = :baselineId ");
		queryBuffer.append(" and folder.project_fk = :projectId ");	
		Query query = session.createSQLQuery(queryBuffer.toString());
		
		query.setParameter("baselineId", baselineId);
		query.setParameter("projectId", projectId);			
		Object result = query.uniqueResult();
		return result == null ? null : new Long(((Number) result).longValue());
	}
	
	/**
	 * Method to get the baseline PK using baseline ID for the given project
	 * @param session
	 * @param baselineId
	 * @param projectId
	 * @return
	 * @throws HibernateException
	 */
	public static Long findByBaseLinedIdForTestCase(Session session,
			String baselineId, Long projectId) throws HibernateException {
		
		// The test case variant converts the result through its text form, so any numeric type
		// works, and it returns null when nothing matches.
		StringBuffer queryBuffer = new StringBuffer(" select bl.id" +
				" from baseline bl join test_case_baseline tcbl" +
				" on bl.id = tcbl.id join test_case_folder folder" +
				" on tcbl.test_case_set_fk = folder.id");
		queryBuffer.append(" where bl.baseline_id = :baselineId ");
		queryBuffer.append(" and folder.project_fk = :projectId ");	
		Query query = session.createSQLQuery(queryBuffer.toString());
		
		query.setParameter("baselineId", baselineId);
		query.setParameter("projectId", projectId);			
		Object result = query.uniqueResult();
		return result == null ? null : new Long(result.toString());
	}

}
