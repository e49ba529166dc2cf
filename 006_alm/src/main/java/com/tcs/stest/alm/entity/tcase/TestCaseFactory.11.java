package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Builds native SQL for traceability views of test cases. Every query shares one visibility rule:
 * rows that are not soft-deleted, resolved to one version per case depending on who holds the
 * lock.
 */
public abstract class TestCaseFactory {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseFactory.class.getName());

	/**
	 * 
	 * This method gets all the testcase and their corresponding mapped requirements.
	 * 
	 */
	public static List findAllTcasesAndLinkedReqsforTraceability(
			final Session session, final String path,
			final ALMQueryVO queryVO, final String[] columnIdCSV, 
			final CustomFieldQueryVO customFieldQueryVO) throws HibernateException {

		final boolean isTeamWorkspace = queryVO.isTeamWorkspace();
		final Long projectTeamId = queryVO.getProjectTeamId();
		final Long teamId = queryVO.getTeamId();
		LOGGER.debug("isTeamWorkspace " + isTeamWorkspace);
		LOGGER.debug("projectTeamId " + projectTeamId);
		LOGGER.debug("teamId " + teamId);
		StringBuffer queryBuffer = new StringBuffer();
		// The paging and filters run in the inner subquery. The outer right join to
		// req_tcase_mapping then fans each case out to one row per mapped requirement, or one row
		// with a null req_id when it has none.
		queryBuffer
				.append("select subquery.caseid, subquery.testcasename, req.req_id, subquery.testTeamPk ")
				.append("from req_tcase_mapping rtmap right outer join ( ")
				.append("select distinct tcase.id as testcaseid, tcase.case_id as caseid, tver.name as testcasename, tcase.team_fk as testTeamPk ")
				.append(customFieldQueryVO.getSelectClause())
				.append("from path_map map join test_case tcase on tcase.path_map_fk = map.id  ");
		// This condition joins the ON clause of the path_map/test_case join rather than the WHERE.
		// It has to be appended here, before the next join, so the clause stays part of that ON.
		if (isTeamWorkspace) {
			queryBuffer.append("and tcase.team_fk = :teamId ");
		}

		queryBuffer
				.append("join test_case_version tver on tver.test_case_fk = tcase.id ")
				.append("left outer join req_tcase_mapping reqtcasemap on reqtcasemap.test_case_fk = tcase.id ")
				.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ")
				.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ")
				.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ")
				.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ")
				.append(customFieldQueryVO.getJoinClause());
				// Join e -> el -> l tables for labels filter
				if (queryVO.hasLabelFilter()) {
					// Label joins are added only when a label filter is active, because the filter
					// clause refers to the aliases e, el and l. The select uses distinct, so the
					// extra rows these outer joins create per label do not duplicate cases.
					queryBuffer.append("left outer join entity e on e.test_fk = tcase.id ")
						.append("left outer join entity2label el on el.entity_fk = e.id ")
						.append("left outer join label l on l.id = el.label_fk ");
				}
			// Version rule. If the case is locked by this user, their uncommitted version is
			// shown. If it is locked by someone else, or not locked at all, the working version is
			// shown. A version with no number is shown only to its creator. A null delete_flag
			// counts as not deleted.
			queryBuffer.append("where (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) and (tver.delete_flag <> :deleteFlag or tver.delete_flag is null) and ")
				.append("( (tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and tcase.uncommitted_version_fk = tver.id) ")
				.append("OR (tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) ")
				.append("OR (tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) ")
				.append("OR (tver.version_no is null and tcase.created_by_fk = :userPK )) ");
				// The filter text is appended straight after the closing parenthesis, so it must
				// supply its own leading space and connective.
				if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
					TestCaseFactory.appendFilterByClause(queryBuffer, queryVO.getFilterMap());
				}
		// LIMIT and OFFSET sit inside the subquery, so they page test cases, not output rows. With
		// pageSize 10 and startIndex 20, the query returns cases 21 to 30. Those cases can produce
		// more than 10 rows once they are joined to requirements.
		queryBuffer.append("and map.path like :path ")
				.append("limit :pageSize offset :startIndex ")
				.append(")as subquery on subquery.testcaseid = rtmap.test_case_fk ") 
				.append("left outer join requirement req on req.id = rtmap.requirement_fk and req.req_id IN (:columnIdCSV)");
		
		// Parameters are bound by name, so the order of the calls below does not matter. Every
		// named parameter in the built string must be bound, and teamId appears only for team
		// workspaces.
		final Query query = session.createSQLQuery(queryBuffer.toString());

		TestCaseFactory.setQueryParameters(session, query, queryVO);
		query.setParameter("path", path);
		// Unboxed to int here, so a null start index or page size throws. The export and list
		// methods check for null before using these values.
		int startIndex = queryVO.getStartIndex();
		LOGGER.debug("startIndex in factory: " + startIndex);
		query.setParameter("startIndex", Integer.valueOf(startIndex));
		int pageSize = queryVO.getPageSize();
		LOGGER.debug("pageSize in factory: " + pageSize);
		query.setParameter("pageSize", Integer.valueOf(pageSize));

		query.setParameter("deleteFlag", "Y");

		query.setParameter("userPK", queryVO.getUserPK());
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		// The array is expanded into the IN list. Its elements are compared with req.req_id.
		query.setParameterList("columnIdCSV", columnIdCSV);
		if (isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		}

		// Each row is an Object[] holding case id, case name, requirement id (null when unmapped)
		// and team pk. Only index 2 can be null for a listed case.
		final List returnList = query.list();
		Iterator iterator = returnList.iterator();

		Object[] array;
		while (iterator.hasNext()) {
			array = (Object[]) iterator.next();
			LOGGER.debug(" TestCases and mapped requirements-=-=-=-==-=-=-=-=-=");
			LOGGER.debug("_______ array[0].toString() " + array[0].toString());
			LOGGER.debug("_______ array[1].toString() " + array[1].toString());
			if (array[2] != null) {
				LOGGER.debug("_______ array[2].toString() "
						+ array[2].toString());
			} else {
				LOGGER.debug("_______ array[2].toString() " + array[2]);
			}

		}

		return query.list();
	}
	
	/**
	 * 
	 * This method gets all the testcase and their corresponding mapped requirements.(For Export)
	 *
	 */
	public static List findAllTcasesAndLinkedReqsforTraceabilityForExport(
			final Session session, final String path,
			final ALMQueryVO queryVO, final CustomFieldQueryVO customFieldQueryVO) throws HibernateException {

		final boolean isTeamWorkspace = queryVO.isTeamWorkspace();
		final Long teamId = queryVO.getTeamId();
		LOGGER.debug("isTeamWorkspace " + isTeamWorkspace);
		LOGGER.debug("teamId " + teamId);
		StringBuffer queryBuffer = new StringBuffer();
		// Same visibility rules as above, but without the custom-field select columns, the team
		// column or the requirement id filter, so every mapped requirement is returned.
		queryBuffer.append("select subquery.caseid, subquery.testcasename, req.req_id from req_tcase_mapping rtmap right outer join ( ")
				.append("select distinct tcase.id as testcaseid, tcase.case_id as caseid, tver.name as testcasename ")
				.append("from path_map map join test_case tcase on tcase.path_map_fk = map.id ");
		if (isTeamWorkspace) {
			queryBuffer.append("and tcase.team_fk = :teamId ");
		}
		queryBuffer.append("join test_case_version tver on tver.test_case_fk = tcase.id left outer join req_tcase_mapping reqtcasemap on reqtcasemap.test_case_fk = tcase.id ")
				.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ")
				.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ")
				.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ")
				.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ")
				.append(customFieldQueryVO.getJoinClause());
				// Join e -> el -> l tables for labels filter
				if (queryVO.hasLabelFilter()) {
					queryBuffer.append(" left outer join ENTITY e on tcase.id=e.test_fk  ")
						.append(" left outer join ENTITY2LABEL el on e.ID=el.ENTITY_FK ")
						.append(" left outer join LABEL l on el.LABEL_FK=l.ID ");
				}
			queryBuffer.append("where (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) and (tver.delete_flag <> :deleteFlag or tver.delete_flag is null) and ")
			.append("( (tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and tcase.uncommitted_version_fk = tver.id) ")
			.append("OR (tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) ")
			.append("OR (tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) ")
			.append("OR (tver.version_no is null and tcase.created_by_fk = :userPK )) ");
			if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
				TestCaseFactory.appendFilterByClause(queryBuffer, queryVO.getFilterMap());
			}
		// No LIMIT here. Paging is applied to the final joined rows through setFirstResult and
		// setMaxResults, so a page can split one case's requirement rows.
		queryBuffer.append("and map.path like :path )as subquery on subquery.testcaseid = rtmap.test_case_fk left outer join requirement req on req.id = rtmap.requirement_fk ");
		
		final Query query = session.createSQLQuery(queryBuffer.toString());

		TestCaseFactory.setQueryParameters(session, query, queryVO);
		query.setParameter("path", path);
		// Paging is optional for export. When both values are null, every row is returned.
		if (queryVO.getStartIndex() != null) {
			int startIndex = queryVO.getStartIndex();
			query.setFirstResult(startIndex);
		}
		if (queryVO.getPageSize() != null) {
			int pageSize = queryVO.getPageSize();
			query.setMaxResults(pageSize);
		}

		query.setParameter("deleteFlag", "Y");

		query.setParameter("userPK", queryVO.getUserPK());
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		if (isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		}

		final List returnList = query.list();
		Iterator iterator = returnList.iterator();

		Object[] array;
		while (iterator.hasNext()) {
			array = (Object[]) iterator.next();
			LOGGER.debug(" TestCases and mapped requirements-=-=-=-==-=-=-=-=-=");
			LOGGER.debug("_______ array[0].toString() " + array[0].toString());
			LOGGER.debug("_______ array[1].toString() " + array[1].toString());
			if (array[2] != null) {
				LOGGER.debug("_______ array[2].toString() "
						+ array[2].toString());
			} else {
				LOGGER.debug("_______ array[2].toString() " + array[2]);
			}

		}

		return query.list();
	}

	/**
	 * 
	 * This method counts all the testcases for traceability.
	 * 
	 */
	public static Integer findAllTcasesforTraceabilityCount(final Session session,
			final ALMQueryVO queryVO, final CustomFieldQueryVO customFieldQueryVO)
			throws HibernateException {

		final boolean isTeamWorkspace = queryVO.isTeamWorkspace();
		final Long projectTeamId = queryVO.getProjectTeamId();
		final Long teamId = queryVO.getTeamId();
		LOGGER.debug("isTeamWorkspace " + isTeamWorkspace);
		LOGGER.debug("projectTeamId " + projectTeamId);
		LOGGER.debug("teamId " + teamId);
		StringBuffer queryBuffer = new StringBuffer();
		// The project is restricted in the join condition. The count is over case_id values, not
		// distinct cases, so joins that multiply rows, such as the label joins, raise the count.
		queryBuffer
				.append("select count(tcase.case_id) from TEST_CASE tcase join TEST_CASE_VERSION tver on  tver.test_case_fk = tcase.id and tcase.project_fk = :projectId ")
				.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ")
				.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ")
				.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ")
				.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ")
				.append(customFieldQueryVO.getJoinClause());
				// Join e -> el -> l tables for labels filter
				if (queryVO.hasLabelFilter()) {
					queryBuffer.append(" left outer join ENTITY e on tcase.id=e.test_fk  ")
						.append(" left outer join ENTITY2LABEL el on e.ID=el.ENTITY_FK ")
						.append(" left outer join LABEL l on el.LABEL_FK=l.ID ");
				}
				// WHERE is opened here so that the optional team condition can come first with its
				// own trailing "and".
				queryBuffer.append("where ");

		if (isTeamWorkspace) {
			queryBuffer.append("tcase.team_fk = :teamId and ");
		}

		queryBuffer
				.append("(tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) and (tver.delete_flag <> :deleteFlag or tver.delete_flag is null) and ")
				.append("( (tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and tcase.uncommitted_version_fk = tver.id) ")
				.append("OR (tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) ")
				.append("OR (tcase.locked = :noFlag  and tcase.working_version_fk = tver.id )")
				.append("OR (tver.version_no is null and tcase.created_by_fk = :userPK ))");
				if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
					TestCaseFactory.appendFilterByClause(queryBuffer, queryVO.getFilterMap());
				}

		final Query query = session.createSQLQuery(queryBuffer.toString());
		TestCaseFactory.setQueryParameters(session, query, queryVO);
		query.setParameter("projectId", queryVO.getProjectId());
		query.setParameter("deleteFlag", "Y");
		query.setParameter("userPK", queryVO.getUserPK());
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		if (isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		}
		// Native count types vary by driver (for example Integer, Long or BigInteger). Converting
		// through toString gives one Integer whatever the type.
		return new Integer(query.uniqueResult().toString());
	}

	/**
	 * 
	 * This method gets all the testcases for traceablity.
	 * 
	 */
	public static List findAllTcasesforTraceability(final Session session,
			final ALMQueryVO queryVO, final CustomFieldQueryVO customFieldQueryVO)
			throws HibernateException {

		final boolean isTeamWorkspace = queryVO.isTeamWorkspace();
		final Long projectTeamId = queryVO.getProjectTeamId();
		final Long teamId = queryVO.getTeamId();
		LOGGER.debug("isTeamWorkspace " + isTeamWorkspace);
		LOGGER.debug("projectTeamId " + projectTeamId);
		LOGGER.debug("teamId " + teamId);
		StringBuffer queryBuffer = new StringBuffer();
		// Returns case id, version name, case pk and team pk, one row per visible case version.
		// The filters must stay in step with the count query above so that the totals match the
		// pages.
		queryBuffer.append("select tcase.case_id, tver.name, tcase.id, tcase.team_fk from TEST_CASE tcase join TEST_CASE_VERSION tver on  tver.test_case_fk = tcase.id and tcase.project_fk = :projectId ")
				.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ")
				.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ")
				.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ")
				.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ")
				.append(customFieldQueryVO.getJoinClause());
				// Join e -> el -> l tables for labels filter
				if (queryVO.hasLabelFilter()) {
					queryBuffer.append(" left outer join ENTITY e on tcase.id=e.test_fk  ")
						.append(" left outer join ENTITY2LABEL el on e.ID=el.ENTITY_FK ")
						.append(" left outer join LABEL l on el.LABEL_FK=l.ID ");
				}
		queryBuffer.append("where ");

		if (isTeamWorkspace) {
			queryBuffer.append("tcase.team_fk = :teamId and ");
		}

		queryBuffer.append("(tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) and (tver.delete_flag <> :deleteFlag or tver.delete_flag is null) and ")
				.append("( (tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and tcase.uncommitted_version_fk = tver.id) ")
				.append("OR (tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) ")
				.append("OR (tcase.locked = :noFlag  and tcase.working_version_fk = tver.id )")
				.append("OR (tver.version_no is null and tcase.created_by_fk = :userPK )) ");
				if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
					TestCaseFactory.appendFilterByClause(queryBuffer, queryVO.getFilterMap());
				}
		// A fixed order keeps setFirstResult and setMaxResults paging stable between calls.
		// Without it, pages could overlap or skip cases.
		queryBuffer.append(" ORDER BY tcase.id ");

		final Query query = session.createSQLQuery(queryBuffer.toString());
		TestCaseFactory.setQueryParameters(session, query, queryVO);
		// Paging is applied only when supplied. A null page size returns every matching case.
		if (queryVO.getStartIndex() != null) {
			int startIndex = queryVO.getStartIndex();
			query.setFirstResult(startIndex);
		}
		if (queryVO.getPageSize() != null) {
			int pageSize = queryVO.getPageSize();
			query.setMaxResults(pageSize);
		}
		query.setParameter("projectId", queryVO.getProjectId());
		query.setParameter("deleteFlag", "Y");

		query.setParameter("userPK", queryVO.getUserPK());
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		if (isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		}

		final List returnList = query.list();
		Iterator iterator = returnList.iterator();

		Object[] array;
		while (iterator.hasNext()) {
			array = (Object[]) iterator.next();
			LOGGER.debug(" TestCases -=-=-=-==-=-=-=-=-=");
			LOGGER.debug("_______ array[0].toString() " + array[0].toString());
			LOGGER.debug("_______ array[1].toString() " + array[1].toString());

		}

		return query.list();
	}
}
