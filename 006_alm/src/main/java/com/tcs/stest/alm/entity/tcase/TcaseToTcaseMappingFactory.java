/*
 * Creates and looks up mapping records that link one test case (fromTcase) to another (toTcase),
 * using a Hibernate session that the caller supplies. Most finders match test cases by their
 * caseId string within one project id. They then return either end of the link, the mapping itself
 * or only ids. Several finders skip from-side cases whose deleteFlag is "Y". Two finders read the
 * baseline mapping entity instead, and two count rows with native SQL. No method here begins or
 * commits a transaction.
 */
package com.tcs.stest.alm.entity.tcase;

import java.sql.Timestamp;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class TcaseToTcaseMappingFactory
{

	/**
	 * Only the two timestamps are set here; neither end of the link is set, and the object is not
	 * saved to the session.
	 */
	public static TcaseToTcaseMapping create(Timestamp lastUpdatedOn, Timestamp createdOn)
	{
		TcaseToTcaseMapping object = new TcaseToTcaseMappingImpl();
		object.setLastUpdatedOn(lastUpdatedOn);
		object.setCreatedOn(createdOn);

		return object;
	}

	public static TcaseToTcaseMapping findByPrimaryKey(Session session, Long id) throws HibernateException
	{

		// Hibernate's load may return an uninitialised proxy without querying, so a missing id
		// shows up as an ObjectNotFoundException on first access rather than as null.
		TcaseToTcaseMapping object = (TcaseToTcaseMapping) session.load(TcaseToTcaseMappingImpl.class, id);
		return object;
		
	}


	
	/**
	 * @param dependencyCaseId
	 * @return
	 */
	public static List findPreConditionsByDependencyCaseId(Session session, String dependencyCaseId, Long projectId) throws HibernateException
	{
		StringBuffer queryBuffer = new StringBuffer();
		// Selects the from side of each mapping whose to side is the given case, giving that
		// case's preconditions.
		queryBuffer.append("select tcase.fromTcase from com.tcs.stest.alm.entity.tcase.TcaseToTcaseMapping ");
		queryBuffer.append("tcase where tcase.toTcase.caseId = :dependencyCaseId and tcase.toTcase.project.id=:projectId");

		String queryString = queryBuffer.toString();
		Query query  = session.createQuery(queryString);
		query.setParameter("dependencyCaseId", dependencyCaseId);
		query.setParameter("projectId",projectId );
		
		return query.list();
	}

	/**
	 * @param dependencyCaseId
	 * @return
	 */
	public static List findDerivedPreConditionsByDependencyCaseId(Session session, String dependencyCaseId, Long projectId) throws HibernateException
	{
		StringBuffer queryBuffer = new StringBuffer();
		// Same filter as the previous finder but in the reverse direction: it returns the cases
		// whose precondition is the given case.
		queryBuffer.append("select tcase.toTcase from com.tcs.stest.alm.entity.tcase.TcaseToTcaseMapping ");
		queryBuffer.append("tcase where tcase.fromTcase.caseId = :dependencyCaseId and tcase.fromTcase.project.id=:projectId");

		String queryString = queryBuffer.toString();
		Query query  = session.createQuery(queryString);
		query.setParameter("dependencyCaseId", dependencyCaseId);
		query.setParameter("projectId",projectId );
		return query.list();
	}

	/**
	 * @param fromTcase
	 * @param toTcase
	 * @return
	 */
	public static TcaseToTcaseMapping findByFromTcaseAndToTcase(Session session, TestCase fromTcase, TestCase toTcase) throws HibernateException {
		

		// Entities are compared by identity. uniqueResult returns null when no mapping links the
		// pair and throws NonUniqueResultException when more than one does.
		Query queryTcaseTcaseMap = session.createQuery("select ttm from com.tcs.stest.alm.entity.tcase.TcaseToTcaseMapping ttm " +
				"where ttm.fromTcase = :fromTcase and ttm.toTcase = :toTcase ");

		queryTcaseTcaseMap.setParameter("fromTcase", fromTcase);
		queryTcaseTcaseMap.setParameter("toTcase", toTcase);
				
		return (TcaseToTcaseMapping) queryTcaseTcaseMap.uniqueResult();

	}


	/**
	 * @param fromTcaseCaseId
	 * @param toTcaseCaseId
	 * @return
	 */
	public static TcaseToTcaseMapping findByFromCaseIdAndToCaseId(Session session, String fromTcaseCaseId, String toTcaseCaseId, Long projectId)  throws HibernateException {
		// The single projectId parameter is bound to both ends, so a link between cases of two
		// different projects never matches.
		Query queryTcaseTcaseMap = session.createQuery(
		"select ttm from com.tcs.stest.alm.entity.tcase.TcaseToTcaseMapping ttm " +
		"where (ttm.fromTcase.caseId = :fromTcaseCaseId and ttm.fromTcase.project.id=:projectId ) and (ttm.toTcase.caseId = :toTcaseCaseId and ttm.toTcase.project.id = :projectId) ");

		queryTcaseTcaseMap.setParameter("fromTcaseCaseId", fromTcaseCaseId);
		queryTcaseTcaseMap.setParameter("toTcaseCaseId", toTcaseCaseId);
		queryTcaseTcaseMap.setParameter("projectId", projectId);
		return (TcaseToTcaseMapping) queryTcaseTcaseMap.uniqueResult();
	}
	
	/**
	 * @param projectId
	 * @param toTcaseCaseId
	 * @return
	 */
	public static List findByToCaseId(Session session, String toTcaseCaseId, Long projectId)  throws HibernateException {
		// Returns only the mapping ids, not the mapping entities.
		Query queryTcaseTcaseMap = session.createQuery(
		"select ttm.id from com.tcs.stest.alm.entity.tcase.TcaseToTcaseMapping ttm " +
		"where  ttm.toTcase.caseId = :toTcaseCaseId and ttm.toTcase.project.id=:projectId ");
		queryTcaseTcaseMap.setParameter("projectId", projectId);
		queryTcaseTcaseMap.setParameter("toTcaseCaseId", toTcaseCaseId);
		return queryTcaseTcaseMap.list();
	}
	
	/**
	 * 
	 * @param caseIdsList
	 * @param projectId
	 * @return
	 */
	public static List findPreConditionsForCasesByCaseIds(Session session, List caseIdsList, Long projectId) throws HibernateException
	{
		StringBuffer queryBuffer = new StringBuffer();
		// Multi-case form of findPreConditionsByDependencyCaseId, resolving the preconditions of
		// every listed case in one query.
		queryBuffer.append("select tcase.fromTcase from com.tcs.stest.alm.entity.tcase.TcaseToTcaseMapping ");
		queryBuffer.append("tcase where tcase.toTcase.caseId in (:caseIdsList) and tcase.toTcase.project.id=:projectId");

		String queryString = queryBuffer.toString();
		Query query  = session.createQuery(queryString);
		query.setParameter("caseIdsList", caseIdsList);
		query.setParameter("projectId",projectId );
		
		return query.list();
	}
	public static List findPreConditionsCaseIdsForCasesByCaseIds(Session session, List<String> caseIdsList, Long projectId) throws HibernateException
	{
		StringBuffer queryBuffer = new StringBuffer();
		// DISTINCT collapses repeats: if cases A and B both depend on P, the result is [P] instead
		// of [P, P].
		queryBuffer.append("SELECT DISTINCT ttm.fromTcase.caseId ");
		queryBuffer.append(" FROM com.tcs.stest.alm.entity.tcase.TcaseToTcaseMapping ttm ");
		queryBuffer.append(" WHERE ttm.toTcase.caseId IN (:caseIdsList) and ttm.toTcase.project.id=:projectId  ");
		// The IS NULL branch is needed because in SQL a NULL deleteFlag makes "<> 'Y'" unknown,
		// which would otherwise drop cases that never had the flag set.
		queryBuffer.append(" AND (ttm.fromTcase.deleteFlag <> :yesFlag OR ttm.fromTcase.deleteFlag IS NULL) ");
		String queryString = queryBuffer.toString();
		Query query  = session.createQuery(queryString);
		query.setParameterList("caseIdsList", caseIdsList);
		query.setParameter("projectId",projectId);
		query.setParameter("yesFlag","Y");
		return query.list();
	}
	/**
	 * Single-case form of the previous finder, returning the precondition case ids of one case.
	 */
	public static List findPreConditionsCaseIdsForCaseByCaseId(Session session, String caseId, Long projectId) throws HibernateException
	{
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT ttm.fromTcase.caseId ");
		queryBuffer.append(" FROM com.tcs.stest.alm.entity.tcase.TcaseToTcaseMapping ttm ");
		queryBuffer.append(" WHERE ttm.toTcase.caseId = :caseId and ttm.toTcase.project.id = :projectId ");
		queryBuffer.append(" AND (ttm.fromTcase.deleteFlag <> :yesFlag OR ttm.fromTcase.deleteFlag IS NULL) ");
		String queryString = queryBuffer.toString();
		Query query  = session.createQuery(queryString);
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag","Y");
		return query.list();
	}
	public static List findPreConditionsCaseIdsForCaseByBLCaseId(Session session, Long baselineTestId) throws HibernateException
	{
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT bttm.fromTcase.caseId ");
		// Reads the baseline copy of the mappings, keyed by a baseline test case id rather than by
		// a caseId and project.
		queryBuffer.append(" FROM com.tcs.stest.alm.entity.tcase.BLTcaseToTcaseMapping bttm ");
		queryBuffer.append(" WHERE bttm.blTestCase.id = :baselineTestId ");
		queryBuffer.append(" AND (bttm.fromTcase.deleteFlag <> :yesFlag OR bttm.fromTcase.deleteFlag IS NULL) ");
		String queryString = queryBuffer.toString();
		Query query  = session.createQuery(queryString);
		query.setParameter("baselineTestId", baselineTestId);
		query.setParameter("yesFlag","Y");
		return query.list();
	}
	
	
	public static List findPreConditionsCaseIdsByTestBlId(Session session, Long testCaseBaselineId, Long versionId) throws HibernateException
	{
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT bttm.fromTcase.caseId ");
		queryBuffer.append(" FROM com.tcs.stest.alm.entity.tcase.BLTcaseToTcaseMapping bttm ");
		// The explicit join lets the filter apply the baseline id and the version id to the same
		// baseline test case row.
		queryBuffer.append(" JOIN bttm.blTestCase bltc ");
		queryBuffer.append(" WHERE bltc.testCaseBaseline.id = :testCaseBaselineId and bltc.testCaseVersion.id = :versionId ");
		queryBuffer.append(" AND (bttm.fromTcase.deleteFlag <> :yesFlag OR bttm.fromTcase.deleteFlag IS NULL) ");
		String queryString = queryBuffer.toString();
		Query query  = session.createQuery(queryString);
		query.setParameter("testCaseBaselineId", testCaseBaselineId);
		query.setParameter("versionId",versionId);
		query.setParameter("yesFlag", "Y");
		return query.list();
		
	}

	public static Integer findTtmIdCount(Session session, Long toTestCaseId) {

		// Native SQL that uses table and column names, so toTestCaseId is the to-side foreign key
		// value, not a caseId string. The count's Java type depends on the JDBC driver, so the
		// result is turned into a string and parsed.
		Query query = session.createSQLQuery("select count (id) from tcase_to_tcase_mapping ttm where ttm.to_tcase_fk =:toTestCaseId");
		query.setParameter("toTestCaseId",toTestCaseId);
		
		return new Integer(query.uniqueResult().toString());
	}
	
	
	
	
	/**
	 * @param session
	 * @param tcasePk
	 * @return number of mappings in which the given test case is the precondition
	 * @throws HibernateException
	 */
	public static Long countOfTestToPreCond(Session session , Long tcasePk) throws HibernateException{
		
		// Counts the rows whose from-side key equals tcasePk, that is, how many cases use this one
		// as a precondition.
		Query query = session.createSQLQuery("select count(id) from tcase_to_tcase_mapping where from_tcase_fk = :tcasePk ");
		query.setParameter("tcasePk", tcasePk);
		
		// Parsed through toString for the same driver-dependent type reason. A count query always
		// yields one row, so uniqueResult is not null here.
		return new Long(query.uniqueResult().toString());
	}
	
	

}
