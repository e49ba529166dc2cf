/*
 * Creates, loads and queries the links between acceptance tests and backlog test-case mappings.
 * The count and page queries build the same native SQL joins and filters from one
 * AcceptanceTestQueryVO, so a change to one must be copied to the other or the count will no
 * longer match the pages. The remaining lookups find a mapping row by its backlog test-case
 * mapping id or by its test case id, each paired with an acceptance test id, or count or list the
 * mappings for one backlog test-case mapping.
 */
package com.tcs.stest.alm.entity.backlog;

import com.tcs.stest.alm.vo.backlog.AcceptanceTestQueryVO;
import com.tcs.stest.base.util.StestLogger;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * AcceptanceTestToTcaseMappingFactory class.
 */
public abstract class AcceptanceTestToTcaseMappingFactory {

	/** The Constant LOGGER. */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(AcceptanceTestToTcaseMappingFactory.class.getName());

	/**
	 * Method create.
	 * 
	 * @param linkedOn
	 *            Timestamp
	 * @return AcceptanceTestToTcaseMapping created AcceptanceTestToTcaseMapping
	 *         object.
	 */
	public static AcceptanceTestToTcaseMapping create(Timestamp linkedOn) {
		// Only the link time is set here; the acceptance test and the backlog test-case mapping
		// must be set by the caller before the object is saved.
		AcceptanceTestToTcaseMapping object = new AcceptanceTestToTcaseMappingImpl();
		object.setLinkedOn(linkedOn);
		return object;
	}

	/**
	 * Method findByPrimaryKey.
	 * 
	 * @param session
	 *            Session
	 * @param id
	 *            Long.
	 * @return AcceptanceTestToTcaseMapping found AcceptanceTestToTcaseMapping
	 *         object.
	 * @throws HibernateException
	 *             HibernateException.
	 */
	public static AcceptanceTestToTcaseMapping findByPrimaryKey(
			Session session, Long id) throws HibernateException {
		// Session.load may return an uninitialised proxy, so a missing id shows up as an
		// ObjectNotFoundException when the object is first used, not as null.
		AcceptanceTestToTcaseMapping object = (AcceptanceTestToTcaseMapping) session
				.load(AcceptanceTestToTcaseMappingImpl.class, id);
		return object;
	}

	/**
	 * Method getLinkedTcasesCount.
	 * 
	 * @param session
	 *            Session
	 * @param acceptanceTestQueryVO
	 *            AcceptanceTestQueryVO
	 * @return Integer created integer value of the linked test cases count.
	 * @throws HibernateException
	 *             HibernateException
	 */
	public static Integer getLinkedTcasesCount(Session session,
			AcceptanceTestQueryVO acceptanceTestQueryVO)
			throws HibernateException {

		// Only the sprint id is checked for null below; the other values are bound as they are, so
		// a null user, backlog, project or acceptance test id matches no rows in the equality
		// tests.
		Long userPk = acceptanceTestQueryVO.getUserPK();
		LOGGER.debug("userPk @@@@  " + userPk);
		Long projectId = acceptanceTestQueryVO.getProjectId();
		LOGGER.debug("projectId @@@@  " + projectId);
		Long backlogId = acceptanceTestQueryVO.getBacklogPk();
		LOGGER.debug("backlogId @@@@  " + backlogId);
		Long acceptanceTestPk = acceptanceTestQueryVO.getAcceptanceTestPk();
		LOGGER.debug("acceptanceTestPk @@@@  " + acceptanceTestPk);
		Long sprintFk = acceptanceTestQueryVO.getSprintId();
		LOGGER.debug("sprintFk @@@@  " + sprintFk);

		StringBuffer queryBuffer = new StringBuffer();
		// The derived table maxId picks one set_to_case_map row per test case: array_agg ordered
		// by linked_on descending (nulls last), then by id descending, takes the first id. For
		// example, maps 7 and 9 with the same linked_on give mapid 9. That row supplies the last
		// run status through the runstatus join.
		queryBuffer
				.append("select count(DISTINCT tc.case_id) ")
				.append(" FROM test_case tc ")
				.append("JOIN blog_tcase_mapping btm ON btm.test_case_fk = tc.id  ")
				.append("JOIN backlog blog ON blog.id = btm.backlog_fk ")
				.append("JOIN acceptance_test_to_tcase_mapping actotc ON btm.id = actotc.blog_tcase_mapping_fk ")
				.append("JOIN acceptance_test at ON at.id = actotc.acceptance_test_fk ")
				.append("left outer join (select max(linked_on),(array_agg(map.id order by map.linked_on desc nulls last, map.id desc))[1] as mapid,tcase.id as tcid from set_to_case_map map  ")
				.append("join test_set tset on tset.id = map.testset_fk join activity activity on activity.id = tset.activity_fk   ")
				.append("join test_case_version tver on tver.id = map.test_case_version_fk join test_case tcase on tcase.id=tver.test_case_fk ");

		// This condition is appended to the last join inside the subquery, before its group by, so
		// only maps whose activity belongs to the given phase compete for the latest row; it must
		// stay ahead of the text appended next.
		if (sprintFk != null) {
			queryBuffer.append("and activity.phase_fk = :sprintFk ");
		}

		// The and-clause after the priority join extends that join's condition to choose the
		// visible version: a case locked by this user uses its uncommitted version, one locked by
		// someone else or unlocked with 'N' uses its working version, and one with a null lock
		// lets every version through.
		queryBuffer
				.append("group by tcase.id) as maxId on maxId.tcid = tc.id ")
				.append("left outer join set_to_case_map stcase on stcase.id = maxId.mapid ")
				.append("left outer join domain_values runstatus on runstatus.id= stcase.last_run_status_fk ")
				.append("JOIN test_case_version tcv ON tcv.test_case_fk = tc.id ")
				.append("JOIN domain_values status ON status.id = tcv.status_fk ")
				.append("JOIN domain_values caseType ON caseType.id = tcv.case_type_fk ")
				.append("JOIN domain_values priority ON priority.id = tcv.case_priority_fk ")

				// Filtering out uncommitted
				.append("and ((tc.locked = :yesFlag and ((tc.locked_by_fk = :userPk and  tc.uncommitted_version_fk = tcv.id) OR ")
				.append("(tc.locked_by_fk != :userPk and tc.working_version_fk = tcv.id))) OR ")
				.append("(tc.locked = :noFlag and tc.working_version_fk = tcv.id ) OR tc.locked is null) ")

				// Filtering test cases of given blog ID
				.append("WHERE blog.id =:backlogId AND blog.project_fk =:projectId AND blog.delete_flag = :noFlag and at.id = :acceptanceTestPk ");

		// The count is taken over distinct case_id values, so one case reached through several
		// versions or mappings is counted once.
		Query query = session.createSQLQuery(queryBuffer.toString());

		// The sprint parameter is bound only when its placeholder was added; binding a name that
		// is not in the query makes Hibernate fail.
		if (sprintFk != null) {
			query.setParameter("sprintFk", sprintFk);
		}

		query.setParameter("userPk", userPk);
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("backlogId", backlogId);
		query.setParameter("projectId", projectId);
		query.setParameter("acceptanceTestPk", acceptanceTestPk);

		// A native count returns a numeric object whose class depends on the JDBC driver, so it is
		// read through its string form rather than cast.
		return new Integer(query.uniqueResult().toString());
	}

	/**
	 * Method getLinkedTcases.
	 * 
	 * @param session
	 *            Session
	 * @param acceptanceTestQueryVO
	 *            AcceptanceTestQueryVO
	 * @return List rows of the linked test cases for the requested page.
	 * @throws HibernateException
	 *             HibernateException
	 */
	public static List getLinkedTcases(Session session,
			AcceptanceTestQueryVO acceptanceTestQueryVO)
			throws HibernateException {

		// These are the same fields the count query reads; both methods must receive the same VO
		// values for the total to describe these pages.
		Long userPk = acceptanceTestQueryVO.getUserPK();
		Long projectId = acceptanceTestQueryVO.getProjectId();
		Long backlogId = acceptanceTestQueryVO.getBacklogPk();
		Long sprintFk = acceptanceTestQueryVO.getSprintId();
		Long acceptanceTestPk = acceptanceTestQueryVO.getAcceptanceTestPk();

		StringBuffer queryBuffer = new StringBuffer();
		// DISTINCT applies to the whole selected row, not only to case_id, so two rows that differ
		// in any selected column are both returned.
		queryBuffer
				.append("select DISTINCT tc.case_id,runstatus.domain_value as lastRunStatus, ")
				.append("tcv.name AS name, status.id AS statusId, status.domain_value AS statusDV, ")
				.append("status.domain_id AS statusDId, status.delete_flag AS statusDelFlag,")
				.append("status.color_code AS statusColorCode, ")
				.append("caseType.id AS runModeId,caseType.domain_value AS runModeDV, caseType.domain_id AS runModeDId, ")
				.append("caseType.delete_flag AS runModeDelFlag, caseType.color_code AS runModeColorCode,")
				.append("priority.id AS priorityId, ")
				.append("priority.domain_value AS priorityDV, priority.domain_id AS priorityDId,")
				.append("priority.delete_flag AS priorityDelFlag,")
				.append("priority.color_code AS priorityColorCode, blog.id AS blogId FROM test_case tc ")
				.append("JOIN blog_tcase_mapping btm ON btm.test_case_fk = tc.id  ")
				.append("JOIN backlog blog ON blog.id = btm.backlog_fk ")
				.append("JOIN acceptance_test_to_tcase_mapping actotc ON btm.id = actotc.blog_tcase_mapping_fk ")
				.append("JOIN acceptance_test at ON at.id = actotc.acceptance_test_fk ")
				.append("left outer join (select max(linked_on),(array_agg(map.id order by map.linked_on desc nulls last, map.id desc))[1] as mapid,tcase.id as tcid from set_to_case_map map  ")
				.append("join test_set tset on tset.id = map.testset_fk join activity activity on activity.id = tset.activity_fk   ")
				.append("join test_case_version tver on tver.id = map.test_case_version_fk join test_case tcase on tcase.id=tver.test_case_fk ");

		if (sprintFk != null) {
			queryBuffer.append("and activity.phase_fk = :sprintFk ");
		}

		queryBuffer
				.append("group by tcase.id) as maxId on maxId.tcid = tc.id ")
				.append("left outer join set_to_case_map stcase on stcase.id = maxId.mapid ")
				.append("left outer join domain_values runstatus on runstatus.id= stcase.last_run_status_fk ")
				.append("JOIN test_case_version tcv ON tcv.test_case_fk = tc.id ")
				.append("JOIN domain_values status ON status.id = tcv.status_fk ")
				.append("JOIN domain_values caseType ON caseType.id = tcv.case_type_fk ")
				.append("JOIN domain_values priority ON priority.id = tcv.case_priority_fk ")

				// Filtering out uncommitted
				.append("and ((tc.locked = :yesFlag and ((tc.locked_by_fk = :userPk and  tc.uncommitted_version_fk = tcv.id) OR ")
				.append("(tc.locked_by_fk != :userPk and tc.working_version_fk = tcv.id))) OR ")
				.append("(tc.locked = :noFlag and tc.working_version_fk = tcv.id ) OR tc.locked is null) ")

				// Filtering test cases of given blog ID
				.append("WHERE blog.id =:backlogId AND blog.project_fk =:projectId AND blog.delete_flag = :noFlag and at.id = :acceptanceTestPk ");

		// Joins, version filter and where-clause match getLinkedTcasesCount; only the select list
		// and the paging differ.
		Query query = session.createSQLQuery(queryBuffer.toString());

		if (sprintFk != null) {
			query.setParameter("sprintFk", sprintFk);
		}

		query.setParameter("userPk", userPk);
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("backlogId", backlogId);
		query.setParameter("acceptanceTestPk", acceptanceTestPk);
		query.setParameter("projectId", projectId);
		
		// Paging falls back to the first row and a page of 15 when the VO leaves the values null.
		int startIndex = 0;
        if (acceptanceTestQueryVO.getStartIndex() != null)
            startIndex = acceptanceTestQueryVO.getStartIndex().intValue();
        
        int pageSize = 15;
        if (acceptanceTestQueryVO.getPageSize() != null)
            pageSize = acceptanceTestQueryVO.getPageSize().intValue();
        
        // For example, startIndex 30 and pageSize 15 return result rows 31 to 45; the two calls
        // can be made in either order because both only configure the query before list runs.
        query.setMaxResults(pageSize);
        query.setFirstResult(startIndex);
        
		List list = query.list();

		return list;
	}

	/**
	 * Method findacToTcaseMapping.
	 * 
	 * @param session
	 *            Session
	 * @param blogTCaseMappingId
	 *            Long
	 * @param acceptanceTestPk
	 *            Long
	 * @return AcceptanceTestToTcaseMapping found AcceptanceTestToTcaseMapping
	 *         object.
	 * @throws HibernateException
	 *             HibernateException
	 */
	public static AcceptanceTestToTcaseMapping findacToTcaseMapping(
			Session session, Long blogTCaseMappingId, Long acceptanceTestPk)
			throws HibernateException {

		// The HQL follows the entity associations, so it matches on the ids of the linked backlog
		// test-case mapping and acceptance test.
		Query query = session
				.createQuery("select actotc from "
						+ "com.tcs.stest.alm.entity.backlog.AcceptanceTestToTcaseMapping actotc "
						+ "where actotc.blogTcaseMapping.id = :blogTCaseMappingId and actotc.acceptanceTest.id = :acceptanceTestPk ");
		query.setParameter("blogTCaseMappingId", blogTCaseMappingId);
		query.setParameter("acceptanceTestPk", acceptanceTestPk);

		// uniqueResult gives null when no link exists and throws NonUniqueResultException if the
		// pair matches more than one row.
		return (AcceptanceTestToTcaseMapping) query.uniqueResult();
	}

	/**
	 * Method findacToTcaseMappingCount.
	 * 
	 * @param session
	 *            Session
	 * @param blogTCaseMappingId
	 *            Long
	 * @return Integer count of acceptance test mappings for the given backlog
	 *         test case mapping id.
	 * @throws HibernateException
	 *             HibernateException
	 */
	public static Integer findacToTcaseMappingCount(Session session,
			Long blogTCaseMappingId) throws HibernateException {

		// Native SQL counts the link rows directly on the foreign key column without loading any
		// entities.
		Query query = session
				.createSQLQuery("select count(actotc.id) "
						+ "from acceptance_test_to_tcase_mapping actotc "
						+ "where actotc.blog_tcase_mapping_fk = :blogTCaseMappingId ");
		query.setParameter("blogTCaseMappingId", blogTCaseMappingId);

		// The count is parsed from its string form for the same reason as in getLinkedTcasesCount.
		return new Integer(query.uniqueResult().toString());
	}

	/**
	 * Gets the acceptance test mappings for the given backlog test case mapping id.
	 * @param session Session
	 * @param blogTCaseMappingId Long
	 * @return list of mappings, empty if the lookup fails
	 */	
	@SuppressWarnings("unchecked")
	public static List<AcceptanceTestToTcaseMapping> getAcceptanceTestForBlogTCaseMapping(Session session,
			Long blogTCaseMappingId) throws HibernateException {
		// The list starts empty so that, when the query fails, the caller gets an empty list
		// instead of null; the exception is only logged and is not passed on despite the throws
		// clause.
		List<AcceptanceTestToTcaseMapping> resultList = new ArrayList<AcceptanceTestToTcaseMapping>();
		try {
			LOGGER.debug("blogTCaseMappingId (getAcceptanceTestForTestCase) == " + blogTCaseMappingId);
			Query query = session.createQuery("from com.tcs.stest.alm.entity.backlog.AcceptanceTestToTcaseMapping actotc " +
					"where actotc.blogTcaseMapping.id = :blogTCaseMappingId");
			query.setParameter("blogTCaseMappingId", blogTCaseMappingId);
			resultList = query.list();
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
		}
		return resultList;
	}
	
	/**
	 * Method findacToTcaseMappingUsingCaseId.
	 * 
	 * @param session
	 *            Session
	 * @param tcaseId
	 *            tcaseId
	 * @param acceptanceTestPk
	 *            Long
	 * @return AcceptanceTestToTcaseMapping found AcceptanceTestToTcaseMapping
	 * 
	 * By passing test case id and acceptance test id to get the object.
	 * @throws HibernateException
	 *             HibernateException
	 */
	public static AcceptanceTestToTcaseMapping findacToTcaseMappingUsingCaseId(
			Session session, Long tcaseId, Long acceptanceTestPk)
			throws HibernateException {

		// The test case is reached through the backlog test-case mapping, so a case linked to this
		// acceptance test through more than one backlog mapping makes uniqueResult throw.
		Query query = session
				.createQuery("select actotc from "
						+ "com.tcs.stest.alm.entity.backlog.AcceptanceTestToTcaseMapping actotc "
						+ "where actotc.blogTcaseMapping.testCase.id = :tcaseId and actotc.acceptanceTest.id = :acceptanceTestPk ");
		query.setParameter("tcaseId", tcaseId);
		query.setParameter("acceptanceTestPk", acceptanceTestPk);

		return (AcceptanceTestToTcaseMapping) query.uniqueResult();
	}

}
