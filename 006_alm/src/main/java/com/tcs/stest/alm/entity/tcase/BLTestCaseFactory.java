/*
 * Static query helpers for baseline test cases. Most methods build native SQL (a few use HQL) in a
 * StringBuffer, bind named parameters on a Hibernate Session and return the raw rows as lists of
 * Object[] or as a single value. Many of them select a subtree of the baseline path map, either by
 * a path prefix or by a PostgreSQL full-text match. They then join test case versions,
 * domain-value lookups, teams and, when the query VO asks for it, labels, and narrow the rows to
 * one team when the VO reports a team workspace. Filter text and shared parameters come from
 * TestCaseFactory helpers, so each method keeps the placeholders those helpers expect and binds
 * its own path, team and paging values afterwards. The only shared state is the static logger.
 */
package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * This is a factory class for creating new BLTestCase object.
 */
public abstract class BLTestCaseFactory {

    /**
	 * Create the new BLTestCase type.
	 * 
	 * @param sequence -
	 *            sequence of the BL test case.
	 * @return BLTestCase object.
	 */
	public static BLTestCase create(Integer sequence) {
		// Only instantiates BLTestCaseImpl and stores the sequence. Nothing is saved or attached
		// to a session here, so the caller must persist the object. A null sequence is passed
		// through unchanged.
		BLTestCase object = new BLTestCaseImpl();
		object.setSequence(sequence);
		return object;
	}
	
	/**
	 * Shared by every static method in this class and used only for debug tracing of inputs.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(BLTestCaseFactory.class.getName());
   
    /**
     * Find BLTestCase by primary key.
     * 
     * @param session -
     *            Hibernate session
     * @param id -
     *            id of the BLTestCase
     * @return { BLTestCase}
     * @throws HibernateException
     */
	public static BLTestCase findByPrimaryKey(Session session, Long id)
			throws HibernateException {
		// Session.load may return an uninitialised proxy without querying the database. When no
		// row has this id, Hibernate throws ObjectNotFoundException only when the proxy is first
		// accessed, not here.
		BLTestCase object = (BLTestCase) session.load(BLTestCaseImpl.class,
				id);
		return object;
	}
    
    /**
     * Get the list of Baselines that the given test case version is part of.
     * 
     * @param session -
     *            hibernate session
     * @param testCaseVersionId -
     *            id of the test case version.
     * @return List list of baseline ids in which the tcase version is part of.
     */
    public static List getBaselineIds(Session session, Long testCaseVersionId)
	    throws HibernateException {
    	
    	LOGGER.debug("testCaseVersionId in BLTestCaseFactory is "+testCaseVersionId);
		// HQL over the mapped BLTestCase entity. It yields one baselineId for each BLTestCase row
		// whose testCaseVersion has the given id, so a version held in several baselines gives
		// several ids.
		final String qryStr = "select tcb.baselineId from com.tcs.stest.alm.entity.tcase.BLTestCase as bltc join bltc.testCaseBaseline tcb  where "
			+ " bltc.testCaseVersion.id = :testCaseVersionId ";
		final Query query = session.createQuery(qryStr);
		query.setParameter("testCaseVersionId", testCaseVersionId);
		LOGGER.debug("testCaseVersionId in BLTestCaseFactory final ");
		return query.list();
    }

    /**
	 * Count the testcases in the given baseline path .
	 * 
	 * @param session -
	 *            hibernate session
	 * @param path -
	 *            path of the baseline
	 * @param queryVO -
	 *            AlmQueryVO
	 * @param customFieldQueryVO -
	 *            custom field joins
	 * @return { Integer }
	 * @throws HibernateException
	 */
	public static Integer findTestCasesCount(Session session, final String path, final ALMQueryVO queryVO, final CustomFieldQueryVO customFieldQueryVO)
    throws HibernateException {
        
	
		// The SQL is assembled piece by piece so that the custom-field join and the optional label
		// join can be inserted before the WHERE clause.
		final StringBuffer queryBuffer = new StringBuffer(); 
		final Long teamId = queryVO.getTeamId();
		// Unboxed in the two if-tests below, so the VO must report a non-null value or a
		// NullPointerException is thrown.
		final Boolean isTeamWorkspace = queryVO.isTeamWorkspace();
		// count(distinct case_id) makes a case count once even when the label or custom-field
		// joins produce several rows for it.
		queryBuffer.append("select count(distinct tcase.case_id) ");
		queryBuffer.append("from BL_TEST_CASE_PATH_MAP as map ");
		// These inner joins drop any baseline case whose version lacks a case type, priority or
		// status, or whose case lacks a type or working version. The auto-script type is
		// left-joined so that cases without one still count.
		queryBuffer.append("join BL_TEST_CASE bltcase on  bltcase.path_map_fk = map.id ");
		queryBuffer.append("join TEST_CASE_VERSION tver on tver.id = bltcase.test_case_version_fk  ");
		queryBuffer.append("join TEST_CASE tcase on tver.test_case_fk= tcase.id ");
		queryBuffer.append("join TEST_CASE_VERSION workver on workver.id = tcase.working_version_fk  ");
		queryBuffer.append("join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id ");
		queryBuffer.append("join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
		queryBuffer.append("join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
		queryBuffer.append("join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
		// Appended verbatim, so the VO's join text must be valid SQL at this position, after the
		// fixed joins and before the optional label join and the WHERE clause.
		queryBuffer.append(customFieldQueryVO.getJoinClause());
		
        	// The label table is joined only when a label filter is present, because each label
        	// adds a row per case. The filter text that TestCaseFactory later adds can refer to
        	// alias l.
        	if(queryVO.hasLabelFilter()){
	        	queryBuffer.append(" left outer join bl_entity_to_label l on l.bl_entity_id=bltcase.id  ");
	        }
        	
        // No trailing space follows the team condition, so any text that getQuery appends must
        // begin with its own whitespace to stay separate.
        queryBuffer.append("where map.path like :path ");
		if (isTeamWorkspace) {
			queryBuffer.append("and bltcase.team_fk = :teamId");
		}
		// Query creation and filter binding are delegated to TestCaseFactory.getQuery. The path
		// and team parameters are bound afterwards, so their placeholders must stay in the buffer
		// passed in.
		final Query query = TestCaseFactory.getQuery(session, queryBuffer, queryVO, true);
		// Prefix match. For example, "/4/17" becomes "/4/17%", which matches the baseline node
		// "/4/17" itself and descendants such as "/4/17/20".
		query.setParameter("path", path + "%");
        if (isTeamWorkspace) {
            query.setParameter("teamId", teamId);
      }
       
		// The count comes back as whatever numeric type the driver returns, for example a
		// BigInteger. Going through its string form converts any of them to Integer.
		return new Integer(query.uniqueResult().toString());
    }

    /**
     * Find testcases in the given baseline path .It returns the data for Basline Details screen.
     *
     * @param session -
     *            hibernate session
     * @param path -
     *            path of the baseline
     * @param queryVO -
     *            TestCaseQueryVO
     * @return { List }
     * @throws HibernateException
     */
	public static List findAllTestCasesForBaselineDetails(Session session,
			final String path, final TestCaseQueryVO queryVO)
			throws HibernateException {

        
        // Builds the row list for the baseline details screen, using the same path-prefix and team
        // rules as findTestCasesCount. Each row is an Object[] in the select order below.
        final StringBuffer queryBuffer = new StringBuffer();
        final Long teamId = queryVO.getTeamId();
        final Boolean isTeamWorkspace = queryVO.isTeamWorkspace();

		queryBuffer
				.append("select tcase.case_id, tver.id as version_id, tver.version_no as baseline_version, tver.name as tcaseName, ");
		queryBuffer
				.append("casePriorityDV.domain_value as tpriority, statusDV.domain_value as tstatus, ");

		queryBuffer
				.append(" workver.version_no as working_vno, typeDV.domain_value as testType, caseTypeDV.domain_value as caseType, bltcase.id as blCasePK, ");

		// Depth is the number of slashes in the path. For example, "/1/5/9" has 6 characters and
		// "159" has 3, so its level is 3.
		queryBuffer
				.append("(char_length(map.path) - char_length(replace(map.path,'/',''))) as level,");

		queryBuffer
				.append("statusDV.color_code as statuscolor, casePriorityDV.color_code as prioritycolor, caseTypeDV.color_code as typecolor, ");

		// tcase.id is returned as tcasePk alongside the business case_id, so that callers can
		// address the case row directly.
		queryBuffer
				.append("autoTypeDV.domain_value as autoTypeDV,team.name as teamName, team.id as testTeamId, tcase.id as tcasePk  ");
              
		queryBuffer.append("from BL_TEST_CASE_PATH_MAP as map ");
		
		queryBuffer
				.append("join BL_TEST_CASE bltcase on  bltcase.path_map_fk = map.id ");
		queryBuffer
				.append("join TEST_CASE_VERSION tver on tver.id = bltcase.test_case_version_fk  ");
		queryBuffer
				.append("join TEST_CASE tcase on tver.test_case_fk= tcase.id ");
		// Inner join: a baseline case with no team_fk produces no row in this list.
		queryBuffer
				.append("join TEAM team on team.id= bltcase.team_fk ");
		queryBuffer
				.append("join TEST_CASE_VERSION workver on workver.id = tcase.working_version_fk  ");
		queryBuffer
				.append("join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id ");
		queryBuffer
				.append("join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
		queryBuffer
				.append("join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
		queryBuffer
				.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
		 
		queryBuffer.append("join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
		
		
		// As in the count method, the label table is joined only for a label filter, so that rows
		// are multiplied per label only when needed.
		if(queryVO.hasLabelFilter()){
        	queryBuffer.append(" left outer join bl_entity_to_label l on l.bl_entity_id=bltcase.id  ");
        }

		 // The leading space is missing, but the previous append ends with a space, so the SQL
		 // stays well formed. Any reordering must keep that separation.
		 queryBuffer.append("where map.path like :path ");
		if (isTeamWorkspace) {
			queryBuffer.append("and bltcase.team_fk = :teamId");
		}
		// The fourth argument is false here, while the count method passes true.
		final Query query = TestCaseFactory.getQuery(session, queryBuffer,
				queryVO, false);
		
		// The same prefix rule as the count: path + "%" selects the node and its whole subtree.
		query.setParameter("path", path + "%");
		if (isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		}

		return query.list();

	}
    
    /**
     * Copying of BL test case based on testcase id and baseline folder id.
     * 
     * @param session -
     *            hibernate session
     * @param testCaseId -
     *            Parameter
     * @param blParentFolderId -
     *            parent folder of the BL case
     * @param testCaseVerId -
     *            parameter
     * @param tcaseBLId -
     *            parameter
     * @return { Long }
     */
	public static Long baselineCopyTestCase(Session session, Long testCaseId,
			Long blParentFolderId, Long testCaseVerId, Long tcaseBLId)
			throws SQLException {
		LOGGER.debug("baselineCopyTestCase: blParentFolderId "+blParentFolderId);
		// The four ids travel inside a GenericVO because the anonymous work object receives its
		// input through its constructor and reads it back through getGenericVO().
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(testCaseId);
		commonVO.setLong2(blParentFolderId);
		commonVO.setLong3(testCaseVerId);
		commonVO.setLong4(tcaseBLId);
		// doReturningWork hands the callback the session's own JDBC connection. The callback
		// therefore closes only the statement and result set, never the connection.
		final Long baselineCopyTC = session.doReturningWork(new CustomReturningWork<Long>(
				commonVO) {
			@Override
			public Long execute(Connection conn) throws SQLException {
				CallableStatement cs = null;
				ResultSet rs = null;
				try {
					cs = conn
							.prepareCall("select proc_copy_bl_test_case(?, ?, ?, ?)");
					// Each Long is unboxed with longValue(), so a null argument throws a
					// NullPointerException before the call reaches the database.
					cs.setLong(1, this.getGenericVO().getLong1()
							.longValue());
					cs.setLong(2, this.getGenericVO().getLong2()
							.longValue());
					cs.setLong(3, this.getGenericVO().getLong3()
							.longValue());
					cs.setLong(4, this.getGenericVO().getLong4()
							.longValue());
					rs = cs.executeQuery();
					// Stays -1 when the function returns no row, so callers receive -1 rather than
					// null in that case.
					long blTestCasePK = -1;

					if (rs.next()) {
						blTestCasePK = rs.getLong(1);
					}
					return new Long(blTestCasePK);
				} finally {
					// The result set is closed before its statement, and each only if it was
					// created, so a failure in prepareCall or executeQuery does not cause a second
					// exception here.
					if (rs != null)
						rs.close();
					if (cs != null)
						cs.close();
				}
			}
		});

		return baselineCopyTC;

	}
   
    /**
     * @param session
     * @param path
     * @param queryVO
     * @return count of test cases linked to the baseline requirements
     * @throws HibernateException
     */
	public static Integer findAllTcasesforBLTraceabilityCount(Session session, final String path, final ALMQueryVO queryVO)
    throws HibernateException {
    	String filteredIds = "";
    	
    	final boolean isTeamWorkspace = queryVO.isTeamWorkspace();
		final Long teamId = queryVO.getTeamId();
		LOGGER.debug("isTeamWorkspace "+isTeamWorkspace);
		LOGGER.debug("teamId "+teamId);
        
        // Counts distinct business case ids among the requirement-to-test-case mappings whose
        // baseline requirement lies under the given requirement path. The mapping table drives the
        // query, and the test case tables are left-joined to it.
        final StringBuffer queryBuffer = new StringBuffer("select count(distinct tcase.case_id) from bl_req_tcase_mapping blrtmap ");
        queryBuffer.append("left outer join test_case_version tver on tver.id = blrtmap.test_case_version_fk ");
        queryBuffer.append("left outer join test_case tcase on tcase.id = tver.test_case_fk ");
        queryBuffer.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
		// The DOMAIN_VALUES and custom_fields aliases are joined without being selected. They are
		// there for the filter text appended later to refer to.
		queryBuffer.append("left outer join custom_fields csf on tver.customfields_fk = csf.id ");

        // This label path goes from entity through entity2label to label, keyed on the live test
        // case. It is not the bl_entity_to_label table used by the path-map queries above.
        if(queryVO.hasLabelFilter()) {
			 queryBuffer.append("left outer join entity e on e.test_fk = tcase.id ");
			 queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
			 queryBuffer.append("left outer join label l on l.id = el.label_fk ");
        }
			
		 // The derived table lists the baseline requirements under the path. Joining on blreq_fk
		 // keeps only the mappings of those requirements.
		 queryBuffer.append("join ( "); 
        queryBuffer.append("select blreqtcasemap.bl_requirement_fk as blreq_fk ");
		queryBuffer.append("from bl_requirement_path_map map ");
		queryBuffer.append("join bl_requirement blreq on blreq.path_map_fk = map.id ");
		queryBuffer.append("join requirement_version rver on rver.id  = blreq.requirement_version_fk ");
		queryBuffer.append("join requirement req on rver.requirement_fk = req.id ");
		queryBuffer.append("join REQUIREMENT_VERSION workver on workver.id = req.working_version_fk ");
		queryBuffer.append("join requirement_baseline rbl on blreq.requirement_baseline_fk = rbl.id ");
		queryBuffer.append("join bl_requirement_folder blrf on rbl.bl_req_set_fk = blrf.id ");
		queryBuffer.append("left outer join REQUIREMENT_TYPE reqType on blrf.requirement_type_fk = reqType.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
		queryBuffer.append("left outer join custom_fields cs on rver.customfields_fk = cs.id ");
		queryBuffer.append("join bl_req_tcase_mapping blreqtcasemap on blreqtcasemap.bl_requirement_fk= blreq.id ");
		// Uses the PostgreSQL full-text operator @@ against the path map's idxfti column, so the
		// bound path must parse as a to_tsquery expression.
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
		queryBuffer.append(" ) as subquery on subquery.blreq_fk=blrtmap.bl_requirement_fk ");
		
		// When present, the team condition is the first WHERE clause of the outer query.
		if(isTeamWorkspace) {
			queryBuffer.append("where tcase.team_fk = :teamId ");
		}
		
		// Filter clauses are added only for a non-empty filter map. A null map and an empty map
		// both leave the query unfiltered.
		if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
			TestCaseFactory.appendFilterByClause(queryBuffer,  queryVO.getFilterMap());
		}
		final Query query = session.createSQLQuery(queryBuffer.toString());
		// TestCaseFactory binds the filter parameters first. The path and team values are set
		// after it, so they are never overwritten by it.
		TestCaseFactory.setQueryParameters(session, query, queryVO);
		query.setParameter("path", path);
		
		if(isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		}
		
		// As in findTestCasesCount, the numeric result is converted to Integer through its string
		// form.
		return new Integer(query.uniqueResult().toString());
    }

    /**
     * @param session
     * @param path
     * @param queryVO
     * @return test cases linked to the baseline requirements
     * @throws HibernateException
     */
	public static List findAllTcasesforBLTraceability(Session session, final String path,
    		final ALMQueryVO queryVO) throws HibernateException {
    	String filteredIds = "";
    	
    	final boolean isTeamWorkspace = queryVO.isTeamWorkspace();
		final Long teamId = queryVO.getTeamId();
		
        LOGGER.debug("isTeamWorkspace "+isTeamWorkspace);
		LOGGER.debug("teamId "+teamId);
        
        // Each row is an Object[] of case_id, version name, test case id and team_fk, made
        // distinct so that a case linked to several requirements appears once.
        final StringBuffer queryBuffer = new StringBuffer("select distinct tcase.case_id, tver.name, tcase.id, tcase.team_fk ");
        queryBuffer.append("from bl_req_tcase_mapping blrtmap ");
        queryBuffer.append("join test_case_version tver on tver.id = blrtmap.test_case_version_fk ");
        queryBuffer.append("join test_case tcase on tcase.id = tver.test_case_fk ");
        queryBuffer.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
		queryBuffer.append("left outer join custom_fields csf on tver.customfields_fk = csf.id ");

        if(queryVO.hasLabelFilter()) {
			 queryBuffer.append("left outer join entity e on e.test_fk = tcase.id ");
			 queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
			 queryBuffer.append("left outer join label l on l.id = el.label_fk ");
        }
			
		 // The requirement subtree is selected with the same full-text match as in the count
		 // method, so the count and the page cover the same set of mappings.
		 queryBuffer.append("join ( "); 
        queryBuffer.append("select blreqtcasemap.bl_requirement_fk as blreq_fk ");
		queryBuffer.append("from bl_requirement_path_map map ");
		queryBuffer.append("join bl_requirement blreq on blreq.path_map_fk = map.id ");
		queryBuffer.append("join requirement_version rver on rver.id  = blreq.requirement_version_fk ");
		queryBuffer.append("join requirement req on rver.requirement_fk = req.id ");
		queryBuffer.append("join REQUIREMENT_VERSION workver on workver.id = req.working_version_fk ");
		queryBuffer.append("join requirement_baseline rbl on blreq.requirement_baseline_fk = rbl.id ");
		queryBuffer.append("join bl_requirement_folder blrf on rbl.bl_req_set_fk = blrf.id ");
		queryBuffer.append("join bl_req_tcase_mapping blreqtcasemap on blreqtcasemap.bl_requirement_fk= blreq.id ");
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
		queryBuffer.append(" ) as subquery on subquery.blreq_fk=blrtmap.bl_requirement_fk ");
		
		if(isTeamWorkspace) {
			queryBuffer.append("where tcase.team_fk = :teamId ");
		}
		
		if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
			TestCaseFactory.appendFilterByClause(queryBuffer,  queryVO.getFilterMap());
		}
		final Query query = session.createSQLQuery(queryBuffer.toString());
		TestCaseFactory.setQueryParameters(session, query, queryVO);
		query.setParameter("path", path);
		
		// Paging is applied only for the values that are set. With both unset, every matching row
		// is returned.
		if(queryVO.getStartIndex() != null){ 
               final int startIndex = queryVO.getStartIndex();
               query.setFirstResult(startIndex);
        }
        if(queryVO.getPageSize() != null){
               final int pageSize = queryVO.getPageSize();
               query.setMaxResults(pageSize);
        }
		
		if(isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		}
		
		List returnList = query.list();
		Object[] array;
		for (final Iterator it = returnList.iterator(); it.hasNext();)
		{
			array = (Object[]) it.next();
			LOGGER.debug(" TestCases -=-=-=-==-=-=-=-=-=");
			LOGGER.debug("_______ array[0].toString() "+array[0].toString());
			LOGGER.debug("_______ array[1].toString() "+array[1].toString());
		}
		LOGGER.debug("Column data size"+query.list().size());
		
		return query.list();
    }
    
    public static String findBLSetPathByBLCaseId(Session session, final String blCaseId) {
    	final StringBuffer queryBuffer = new StringBuffer();
        // Returns the path of the requirement-folder path map that holds the baseline requirement
        // with the given id. The chain runs from requirement, to its requirement baseline, to the
        // folder, to that folder's path map.
        queryBuffer.append("select blrpm.path from bl_requirement_path_map blrpm ");
		queryBuffer.append("join bl_requirement blr on blr.id = :reqId ");
		queryBuffer.append("join requirement_baseline rbl on blr.requirement_baseline_fk = rbl.id ");
        queryBuffer.append("join bl_requirement_folder blrf on rbl.bl_req_set_fk = blrf.id ");
        queryBuffer.append("where blrf.path_map_fk = blrpm.id ");
        final Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("reqId",blCaseId);
		// Returns null when nothing matches. Hibernate throws NonUniqueResultException if more
		// than one row comes back.
		return (String)query.uniqueResult();
    }

    /**
     * @param session
     * @param path
     * @param queryVO
     * @param columnIdCSV
     * @param customFieldQueryVO
     * @return test cases with their linked requirements
     * @throws HibernateException
     */
	public static List findAllTcasesAndLinkedReqsforBLTraceability(
			Session session, final String path, final ALMQueryVO queryVO,
			final String[] columnIdCSV, final CustomFieldQueryVO customFieldQueryVO)
			throws HibernateException {
		final StringBuffer queryBuffer = new StringBuffer();
		
		final boolean isTeamWorkspace = queryVO.isTeamWorkspace();
    	final Long projectTeamId = queryVO.getProjectTeamId();
		final Long teamId = queryVO.getTeamId();
		
		LOGGER.debug("isTeamWorkspace "+isTeamWorkspace);	
		LOGGER.debug("projectTeamId "+projectTeamId);
		LOGGER.debug("teamId "+teamId);

		// The outer query pairs each test case in the subquery with the req_id of every
		// requirement linked to it. Each row holds caseid, testcasename, req_id and team pk.
		queryBuffer.append("select subquery.caseid, subquery.testcasename, req.req_id, subquery.testTeamPk from bl_req_tcase_mapping blrtmap ");
		
		// A right outer join keeps every paged test case, even one with no requirement mapping.
		// For such a case req_id is null.
		queryBuffer.append("right outer join ");
		queryBuffer
				.append("( select distinct tcase.id as testcaseid, tcase.case_id as caseid, tver.name as testcasename, blreqtcasemap.bl_test_case_fk as blcase_fk, tcase.team_fk as testTeamPk  from bl_test_case_path_map map ");
		queryBuffer.append("join bl_test_case bltcase on bltcase.path_map_fk = map.id ");
		queryBuffer
				.append("join test_case_version tver on tver.id = bltcase.test_case_version_fk  ");
		queryBuffer
				.append("join test_case tcase on tver.test_case_fk = tcase.id ");
		// Left-joined so that test cases without any requirement link still enter the subquery,
		// with a null blcase_fk.
		queryBuffer
				.append("left outer join bl_req_tcase_mapping blreqtcasemap on blreqtcasemap.bl_test_case_fk = bltcase.id ");

		queryBuffer
				.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
		queryBuffer
				.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
		queryBuffer
				.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
		queryBuffer
				.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
		// The custom-field join text from the VO is inserted inside the subquery, so it can refer
		// to the tver and tcase aliases defined there.
		queryBuffer.append(customFieldQueryVO.getJoinClause());


		 if(queryVO.hasLabelFilter()){
	        	queryBuffer.append(" left outer join bl_entity_to_label l on l.bl_entity_id=bltcase.id  ");
	        }
		queryBuffer.append("where map.path like :path ");

		if (isTeamWorkspace) {
			queryBuffer.append("and tcase.team_fk = :teamId ");
		}
		if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
			TestCaseFactory.appendFilterByClause(queryBuffer, queryVO
					.getFilterMap());
		}
		// Paging is done inside the subquery, so it limits test-case rows before they are expanded
		// by linked requirements. A page of 10 cases can therefore yield more than 10 rows.
		queryBuffer.append("limit :pageSize offset :startIndex) as subquery on subquery.blcase_fk = blrtmap.bl_test_case_fk ");
		queryBuffer.append("left outer join requirement_version reqver on reqver.id = blrtmap.requirement_version_fk ");
		// The req_id and project conditions sit in the ON clause of a left join. A requirement
		// outside the column list or project gives a null req_id instead of removing the test case
		// row.
		queryBuffer.append("left outer join requirement req on req.id = reqver.requirement_fk and req.req_id IN (:columnIdCSV) and req.project_fk = :projectId ");

		final Query query = session.createSQLQuery(queryBuffer.toString());
		TestCaseFactory.setQueryParameters(session, query, queryVO);
		if (isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		}
		// Both values are unboxed into ints here, so this method needs the VO's start index and
		// page size to be set, or it throws a NullPointerException.
		final int startIndex = queryVO.getStartIndex();
		final int pageSize = queryVO.getPageSize();
		query.setParameter("path", path);
		query.setParameter("projectId", queryVO.getProjectId());
		query.setParameter("pageSize", pageSize);
		query.setParameter("startIndex", startIndex);
		// Expands the array into a SQL IN list. The array should hold at least one id, because an
		// empty IN list is not valid SQL in most databases.
		query.setParameterList("columnIdCSV", columnIdCSV);
		return query.list();
	}
	
	public static List findTestCaseVersionAndBaselineId(Session session, Collection<Long> baseLineTestCaseIds) {
		// HQL returning pairs of test case version id and test case baseline id, one pair for each
		// BLTestCase id found in the collection.
		final Query query = session
				.createQuery("select tver.id, tcbl.id from com.tcs.stest.alm.entity.tcase.BLTestCase blTestCase "
					+ "join blTestCase.testCaseBaseline tcbl join blTestCase.testCaseVersion tver where blTestCase.id in ( :baseLineTestCaseIds )");
		query.setParameterList("baseLineTestCaseIds", baseLineTestCaseIds);
		return query.list();
	}
	
	
	/**
     * @param session
     * @param path
     * @param queryVO
     * @param customFieldQueryVO
     * @return test cases with their linked requirements for export
     * @throws HibernateException
     */
	@SuppressWarnings("unchecked")
	public static List findAllTcasesAndLinkedReqsforBLTraceabilityForExport(
			Session session, final String path, final ALMQueryVO queryVO, final CustomFieldQueryVO customFieldQueryVO)
			throws HibernateException {
		
		final boolean isTeamWorkspace = queryVO.isTeamWorkspace();
    	final Long projectTeamId = queryVO.getProjectTeamId();
		final Long teamId = queryVO.getTeamId();
		
		LOGGER.debug("isTeamWorkspace "+isTeamWorkspace);	
		LOGGER.debug("projectTeamId "+projectTeamId);
		LOGGER.debug("teamId "+teamId);

		final StringBuffer queryBuffer = new StringBuffer();
		
		// The same shape as findAllTcasesAndLinkedReqsforBLTraceability, but without paging and
		// without restricting requirements to a column list or project, so every linked
		// requirement id is exported.
		queryBuffer.append("select subquery.caseid, subquery.testcasename, req.req_id, subquery.testTeamPk from bl_req_tcase_mapping blrtmap ");
		
		queryBuffer.append("right outer join ");
		queryBuffer.append("( select distinct tcase.id as testcaseid, tcase.case_id as caseid, tver.name as testcasename, blreqtcasemap.bl_test_case_fk as blcase_fk, tcase.team_fk as testTeamPk from bl_test_case_path_map map ");
		queryBuffer.append("join bl_test_case bltcase on bltcase.path_map_fk = map.id ");
		queryBuffer.append("join test_case_version tver on tver.id = bltcase.test_case_version_fk  ");
		queryBuffer.append("join test_case tcase on tver.test_case_fk = tcase.id ");
		// The team condition is part of the inner join's ON clause. For an inner join this removes
		// cases of other teams exactly as a WHERE condition would.
		if (isTeamWorkspace) {
			queryBuffer.append("and tcase.team_fk = :teamId ");
		}
		queryBuffer.append("left outer join bl_req_tcase_mapping blreqtcasemap on blreqtcasemap.bl_test_case_fk = bltcase.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
		// The custom-field join clause is placed after the fixed lookups, which include the case
		// type (typeDV) but not the auto-script type joined in the paged variant.
		queryBuffer.append(customFieldQueryVO.getJoinClause());
		
		if(queryVO.hasLabelFilter()){
        	queryBuffer.append(" left outer join bl_entity_to_label l on l.bl_entity_id=bltcase.id  ");
        }
		
		queryBuffer.append("where map.path like :path ");
		
		if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
				TestCaseFactory.appendFilterByClause(queryBuffer, queryVO.getFilterMap());
		}
		// No limit or offset appears here, unlike the paged variant, so the whole subtree is
		// returned.
		queryBuffer.append(") as subquery on subquery.blcase_fk = blrtmap.bl_test_case_fk ");
		queryBuffer.append("left outer join requirement_version reqver on reqver.id = blrtmap.requirement_version_fk ");
		queryBuffer.append("left outer join requirement req on req.id = reqver.requirement_fk ");
		
		final Query query = session.createSQLQuery(queryBuffer.toString());
		TestCaseFactory.setQueryParameters(session, query, queryVO);
		query.setParameter("path", path);
		if (isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		}
		return query.list();
	}

	/**
	 * Method to get blcasePk by tcase key and bl key
	 * @param session
	 * @param baselineId
	 * @param testCaseId
	 * @param projectId
	 * @return
	 * @throws HibernateException
	 */
	@SuppressWarnings("unchecked")
	public static Long findBLCasePKByCaseIdAndBaselineId(
			Session session, final String baselineId, final String testCaseId, final Long projectId)
			throws HibernateException {
		final StringBuffer queryBuffer = new StringBuffer();
		// Finds the primary key of the baseline test case that holds the given business case id
		// inside the baseline with the given business baseline id, within one project.
		// test_case_baseline rows are matched to baseline rows by equal id.
		queryBuffer
				.append(" select bltcase.id from baseline bl join test_case_baseline tcasebl on bl.id = tcasebl.id ");
		queryBuffer
				.append(" join  test_case_folder folder on tcasebl.test_case_set_fk = folder.id ");
		queryBuffer
				.append(" join bl_test_case bltcase on tcasebl.id = bltcase.test_case_baseline_fk  ");
		queryBuffer
				.append(" join test_case_version tver on bltcase.test_case_version_fk = tver.id  ");
		queryBuffer
				.append(" join test_case tcase on tver.test_case_fk = tcase.id where tcase.case_id = :testCaseId and bl.baseline_id = :baselineId and folder.project_fk = :projectId ");
		final Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("testCaseId", testCaseId);
		query.setParameter("baselineId", baselineId);
		query.setParameter("projectId", projectId);
		// Expects exactly one match. With no row, uniqueResult returns null and toString throws a
		// NullPointerException; with several rows, Hibernate throws NonUniqueResultException.
		return new Long(query.uniqueResult().toString());
	}
	
	/**
	 * Finds the names and levels of the given folder and its ancestor folders.
	 * 
	 * @param session
	 * @param folderId
	 * @param path
	 * @return
	 * @throws HibernateException
	 */
	@SuppressWarnings("unchecked")
	public static List<Object[]> getFolderMainString(Session session, Long folderId, String path)
			throws HibernateException {
		final StringBuffer queryBuffer = new StringBuffer();
		// Returns name and depth pairs, with depth counted as slashes in the folder's path, as in
		// the other level columns.
		queryBuffer
				.append(" select f.name,(char_length(fpmap.path)-char_length(replace(fpmap.path,'/',''))) as level ");
		queryBuffer
				.append(" from bl_test_case_folder f   ");
		queryBuffer
				.append(" join bl_test_case_path_map fpmap on fpmap.id = f.path_map_fk ");
		// A folder qualifies if it is the given folder or if its path is a strict ancestor of
		// path. For example, with path "/3/7/12", the folders at "/3" and "/3/7" match because
		// "/3/7/12" is like "/3/%" and "/3/7/%". Ascending level puts the root first.
		queryBuffer
				.append(" where :path like fpmap.path||'/%' or f.id = :folderId order by  level asc ");
		final Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("folderId", folderId);
		query.setParameter("path", path);
		return query.list();
	}
	
	/**
	 * find test cases for csv export (search, filter and sort)
	 * 
	 * @param session -
	 *            hibernate session
	 * @param path -
	 *            path of the baseline
	 * @return { List }
	 * @throws HibernateException
	 */
	@SuppressWarnings("unchecked")
	public static List findTestCasesForExport(Session session, final String path, final ALMQueryVO queryVO)
			throws HibernateException {

		// The keyword is trimmed only for the emptiness test. The untrimmed value is what gets
		// bound, and it is matched case-insensitively.
		final String keyword = queryVO.getKeyword();
		final StringBuffer queryBuffer = new StringBuffer();
        
		LOGGER.debug("isteamworkspace:" + queryVO.getIsTeamWorkspace());
        
		// The outer query walks every path map and left-joins its folder and the filtered case and
		// step rows (filter_res). The result is one ordered row stream holding folders, cases and
		// steps for a CSV export.
		queryBuffer.append("select pm.path as path, f.id as folderId, f.name as folderName, filter_res.case_id,  ");
		queryBuffer.append("filter_res.version_id, filter_res.version_no, filter_res.caseName,  ");
		queryBuffer.append("filter_res.ctype, filter_res.cpriority, filter_res.cstatus,  ");
		queryBuffer.append("filter_res.case_pk, filter_res.pre_requisites, filter_res.description, ");
		queryBuffer.append("filter_res.step_id,filter_res.step_no, filter_res.step_name,  ");
		queryBuffer.append("filter_res.step_descr, filter_res.expected_result, ");
		queryBuffer.append("filter_res.called_case_id, filter_res.called_case_version,  ");
		queryBuffer.append("(char_length(pm.path) - char_length(replace(pm.path,'/',''))) as level,  ");
		queryBuffer.append("filter_res.last_updated_on,  ");
		queryBuffer.append("filter_res.appUserName, filter_res.checkInComments, filter_res.locked, filter_res.post_condition, filter_res.entityType,  filter_res.onFailure, filter_res.stepRole, filter_res.lockedBy, ");
		// A folder's own sequence wins. On a path map with no folder, the case sequence from
		// filter_res is used.
		queryBuffer.append("CASE WHEN f.sequence IS NULL THEN filter_res.sequence ELSE f.sequence END as sequenceNo,  ");
		queryBuffer.append("filter_res.parentFlag,filter_res.automationType,  filter_res.stepAutoType,filter_res.configurationType , filter_res.dataSource , filter_res.testDataRowNo,filter_res.automationTypeDomainId, ");
		queryBuffer.append(" filter_res.configId,filter_res.callExecute,filter_res.blCasePk,filter_res.teamName,filter_res.eSignedBy,filter_res.eSignedOn, filter_res.called_case_version_id ");
		queryBuffer.append("from BL_TEST_CASE_PATH_MAP pm  ");
		queryBuffer.append("left outer join BL_TEST_CASE_FOLDER as f on f.path_map_fk = pm.id ");
		// filter_res gathers one row per case version and top-level step under the path, after
		// keyword, filter and automation-type conditions. It is joined back to the outer rows by
		// path map id.
		queryBuffer.append("left outer join (  ");
		queryBuffer.append("select map.id as path_map_fk, map.path as path,  ");
		queryBuffer.append("tcase.case_id, tcase.sequence, tcase.delete_flag, tcase.locked as locked, tcase.locked_by_fk as lockedBy, ");
		queryBuffer.append("tver.id as version_id, tver.version_no, tver.name as caseName,  ");
		queryBuffer.append("tver.last_updated_on, usr.name as appUserName, tver.comments as checkInComments, ");
		queryBuffer.append("caseTypeDV.domain_value as ctype, casePriorityDV.domain_value as cpriority, caseEntityType.domain_value as entityType, ");
		queryBuffer.append("statusDV.domain_value as cstatus,  ");
		queryBuffer.append("tcase.id as case_pk, tver.pre_requisites, tver.post_condition, tver.description,  ");
		queryBuffer.append("tstep.id as step_id,tstep.step_no, tstep.name as step_name,   ");
		queryBuffer.append("tstep.description as step_descr, tstep.expected_result,  ");
		queryBuffer.append("callCase.case_id as called_case_id, callVer.version_no as called_case_version,  ");
		queryBuffer.append("onFailureDV.domain_value as onFailure, stepRole.name as stepRole,   ");
		queryBuffer.append("tstep.parent_flag as parentFlag,autoTypeDV.domain_value as automationType,domainAuto.domain_value as stepAutoType,config.version_no as configurationType,dataSource.domain_value as dataSource,tver.data_row_no as testDataRowNo,autoTypeDV.domain_id as automationTypeDomainId,configuration.config_id as configId,callVer.executable_flag as callExecute,bltcase.id as blCasePk,team.name as teamName, ");
		queryBuffer.append("eSignAppUser.name as eSignedBy, eSign.signed_on as eSignedOn, callVer.id as called_case_version_id ");
		queryBuffer.append("from BL_TEST_CASE_PATH_MAP as map  ");
		queryBuffer.append("left outer join BL_TEST_CASE bltcase on bltcase.path_map_fk = map.id   ");
		queryBuffer.append("left outer join TEAM team on bltcase.team_fk =team.id ");
		queryBuffer.append("left outer join TEST_CASE_VERSION tver on tver.id = bltcase.test_case_version_fk  ");
		queryBuffer.append("left outer join test_configuration_version config on tver.test_configuration_version_fk = config.id ");
		queryBuffer.append("left outer join test_configuration configuration on config.test_configuration_fk =configuration.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES dataSource on tver.data_source_fk = dataSource.id ");
		queryBuffer.append("left outer join TEST_CASE tcase on tcase.id = tver.test_case_fk  ");
		// These inner joins follow left joins on tver, so filter_res holds only path maps that
		// carry a case version. Folder-only paths still reach the result through f in the outer
		// query.
		queryBuffer.append("join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id  ");
		queryBuffer.append("join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id  ");
		queryBuffer.append("left outer join domain_values autoTypeDV on tver.auto_script_type_fk= autoTypeDV.id  ");
		queryBuffer.append("join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id  ");
		queryBuffer.append("left outer join DOMAIN_VALUES caseEntityType on tcase.type_fk = caseEntityType.id   ");
		queryBuffer.append("join app_user usr on usr.id = tver.created_by_fk  ");
		queryBuffer.append("left outer join CUSTOM_FIELDS csf on tver.customfields_fk = csf.id ");
		
		if(queryVO.hasLabelFilter()){
        	queryBuffer.append(" left outer join bl_entity_to_label l on l.bl_entity_id=bltcase.id  ");
        }
		
		// Only top-level steps that are not flagged as deleted are exported. A null delete flag
		// counts as not deleted.
		queryBuffer.append("left outer join (select ts.* from test_step ts where ts.parent_test_step_fk is null and (ts.delete_flag <> 'Y' or ts.delete_flag is null))as tstep on tstep.test_case_version_fk = tver.id ");
        queryBuffer.append("left outer join test_case_version callVer  ");
		queryBuffer.append("on tstep.call_test_case_version_fk = callVer.id  ");
		queryBuffer.append("left outer join test_case callCase on callVer.test_case_fk = callCase.id  ");
		queryBuffer.append("left outer join DOMAIN_VALUES onFailureDV on tstep.on_fail_fk = onFailureDV.id    ");
		queryBuffer.append("left outer join ROLE stepRole on tstep.role_fk = stepRole.id  ");
		queryBuffer.append("left outer join DOMAIN_VALUES domainAuto on  tstep.auto_type_fk = domainAuto.id  ");

			// With a keyword, dir_match supplies the folders under path whose name contains it. A
			// case then matches through any folder whose path is a strict prefix of the case's
			// path map.
			if(keyword != null && !"".equals(keyword.trim())) {
						
				queryBuffer.append("left outer join ");
				
				queryBuffer.append("(select m.path, f.id as f_id, f.name, f.sequence from BL_TEST_CASE_PATH_MAP as m join ");
				
				queryBuffer.append("BL_TEST_CASE_FOLDER f on f.path_map_fk = m.id ");
				
				// The :path||'/%' condition confines the matching folders to strict descendants of
				// the baseline path.
				queryBuffer.append("where m.path like :path||'/%' and lower(f.name) like '%'||lower(:keyword)||'%') ");
				queryBuffer.append("as dir_match on map.path like dir_match.path||'/%' ");
			}
		
		queryBuffer.append("left outer join e_signature_details eSign on eSign.entity_reference = tver.id ");
		queryBuffer.append("left outer join app_user eSignAppUser on eSign.signed_by_fk = eSignAppUser.id ");
		// The inner selection uses the full-text match on idxfti, so path must parse as a
		// to_tsquery expression.
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
		// A case is kept if its version name or an ancestor folder's name contains the keyword.
		// For example, the keyword "login" keeps the case "Login valid" and every case under a
		// folder named "Login flows".
		if(keyword != null && !"".equals(keyword.trim())) {
			queryBuffer.append("and (lower(tver.name) like '%'||lower(:keyword)||'%' ");
			queryBuffer.append("OR lower(dir_match.name) like '%'||lower(:keyword)||'%') ");
		}
		
		// No WHERE keyword precedes this point except the full-text one, so the filter text is
		// expected to begin with its own conjunction.
		if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
			TestCaseFactory.appendFilterByClause(queryBuffer,  queryVO.getFilterMap());
		}
		
		// A step passes when it has no automation type or its type has one of the four domain ids
		// bound below. A case with no steps has a null tstep and so also passes.
		queryBuffer.append("and (tstep.auto_type_fk is null or domainAuto.domain_id = :selautoTypeDomainId or domainAuto.domain_id = :qtpautoTypeDomainId or domainAuto.domain_id = :rftautoTypeDomainId or domainAuto.domain_id=:soapuiautoTypeDomainId) ");
		queryBuffer.append(") as filter_res on filter_res.path_map_fk = pm.id where  ");
		// A path map row is kept only if it carries a folder or a case, so empty path maps are
		// dropped.
		queryBuffer.append("(f.id is not null OR filter_res.case_pk is not null) ");
		// Keeps the nodes matched by full text plus every strict ancestor of path, so the exported
		// tree includes the folders above the baseline root.
		queryBuffer.append("and (pm.idxfti @@ to_tsquery('default', :path) or :path like pm.path||'/%') ");
		
		if(queryVO.getIsTeamWorkspace()){
			// In a team workspace, a row with a case is kept only if its baseline case belongs to
			// the team. A row without a case is kept only if it is a folder.
			queryBuffer.append("and (case when filter_res.blCasePk is not null then filter_res.blCasePk in (select b.id from bl_test_case b where b.team_fk = :teamId) else f.id is not null end) ");
		}
		// Sorted shallowest first, then by path, folder, case and step number, so each step
		// follows its case and each case follows its folder row.
		queryBuffer.append("order by level, pm.path, f.id, filter_res.case_pk, filter_res.step_no, filter_res.step_name ");

		final Query query =  session.createSQLQuery(queryBuffer.toString());
		// Shared filter parameters are bound first. The path is bound once and fills every :path
		// occurrence in the text.
		TestCaseFactory.setQueryParameters(session, query, queryVO);
		query.setParameter("path", path);
		// The four domain id strings bound here are the only step automation types that the filter
		// above admits, besides steps with none.
		query.setParameter("selautoTypeDomainId","AUTO-TYPE-RAFT-SELENIUM");
		query.setParameter("qtpautoTypeDomainId","AUTO-TYPE-RAFT-QTP");
		query.setParameter("rftautoTypeDomainId","AUTO-TYPE-RAFT-RFT");
		query.setParameter("soapuiautoTypeDomainId","AUTO-TYPE-SOAPUI");
		
		if (keyword != null && !"".equals(keyword.trim())) {
			query.setParameter("keyword", keyword);
		}
		if (queryVO.getIsTeamWorkspace()) {
			query.setParameter("teamId", queryVO.getTeamId());
		}
		 
		return query.list();
		
	}

	/**
	 * find test cases for csv export (search, filter and sort)
	 * 
	 * @param session -
	 *            hibernate session
	 * @param path -
	 *            path of the baseline
	 * @param teamId -
	 *            team id
	 * @param isTeamWorkspace -
	 *            team workspace enabled
	 * @return { List }
	 * @throws HibernateException
	 */
	@SuppressWarnings("unchecked")
	public static List findTestCasesForExport(Session session, final String path, 
			final Long teamId, final Boolean isTeamWorkspace)
			throws HibernateException {

		LOGGER.debug("findTestCasesForExport path:" + path);
        
		final StringBuffer queryBuffer = new StringBuffer();
				
		// A single-level variant with no keyword or filter map: path maps, folders, baseline
		// cases, versions and steps are all left-joined directly. Rows come back in the same kind
		// of tree order as the other export.
		queryBuffer.append("select map.path, f.id as folderId, f.name as folderName,   ");
		queryBuffer.append("tcase.case_id, tver.id as version_id, tver.version_no as tver_version_no, tver.name as caseName,  ");
		queryBuffer.append("caseTypeDV.domain_value as ctype, casePriorityDV.domain_value as cpriority,  ");
		queryBuffer.append("statusDV.domain_value as cstatus,  tcase.id as case_pk,  tver.pre_requisites,  ");
		queryBuffer.append("tver.description, tstep.id as step_id, tstep.step_no, tstep.name as step_name,  ");
		queryBuffer.append("tstep.description as step_descr, tstep.expected_result,  callCase.case_id as called_case_id,  ");
		queryBuffer.append("callVer.version_no as called_case_version,   ");
		queryBuffer.append("(char_length(map.path) - char_length(replace(map.path,'/',''))) as level,   ");
		queryBuffer.append("tver.last_updated_on, usr.name as appUserName, tver.comments as checkInComments,  ");
		queryBuffer.append("tcase.locked as tcaseLocked, tver.post_condition, caseEntityType.domain_value as entityType,  ");
		queryBuffer.append("onFailureDV.domain_value as onFailure, stepRole.name as stepRole, tcase.locked_by_fk, CASE WHEN f.sequence IS NULL THEN tcase.sequence ELSE f.sequence END as sequenceNo,  ");
		queryBuffer.append("tstep.parent_flag as parentFlag,autoTypeDV.domain_value as automationType,tstep.auto_type_fk,config.version_no,dataSource.domain_value,tver.data_row_no,autoTypeDV.domain_id as automationTypeDomainId, ");
		queryBuffer.append("configuration.config_id as configId,callVer.executable_flag as callExecute,bltcase.id as blCasePk,team.name as team_name, eSignAppUser.name as eSignedBy, eSign.signed_on as eSignedOn, callVer.id as called_case_version_id  ");
		queryBuffer.append("from BL_TEST_CASE_PATH_MAP as map  ");
		queryBuffer.append("left outer join BL_TEST_CASE_FOLDER as f on f.path_map_fk = map.id   ");
		queryBuffer.append("left outer join BL_TEST_CASE bltcase on bltcase.path_map_fk = map.id   ");
		queryBuffer.append("left outer join TEST_CASE_VERSION tver on tver.id = bltcase.test_case_version_fk  ");
		queryBuffer.append("left outer join e_signature_details eSign on eSign.entity_reference = tver.id   ");
		queryBuffer.append("left outer join app_user eSignAppUser on eSign.signed_by_fk = eSignAppUser.id   ");
		queryBuffer.append("left outer join test_configuration_version config on tver.test_configuration_version_fk = config.id ");
		queryBuffer.append("left outer join test_configuration configuration on config.test_configuration_fk =configuration.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES dataSource on tver.data_source_fk = dataSource.id ");
		queryBuffer.append("left outer join TEST_CASE tcase on tcase.id = tver.test_case_fk   ");
		queryBuffer.append("left outer join TEAM team on bltcase.team_fk = team.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id  ");
		queryBuffer.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id  ");
		queryBuffer.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
		queryBuffer.append("left outer join domain_values autoTypeDV on tver.auto_script_type_fk= autoTypeDV.id  ");
		queryBuffer.append("left outer join DOMAIN_VALUES caseEntityType on tcase.type_fk = caseEntityType.id   ");
		// The step subquery resolves each step's automation domain id ahead of time as
		// stepAutoDomainId, so the WHERE clause can test it without a separate join.
		queryBuffer.append("left outer join (select ts.*,domainAuto.domain_value as autoValue, domainAuto.domain_id as stepAutoDomainId from test_step ts  left outer join DOMAIN_VALUES domainAuto on  ts.auto_type_fk = domainAuto.id  where ts.parent_test_step_fk is null and (ts.delete_flag <> :yesFlag or ts.delete_flag is null))as tstep on tstep.test_case_version_fk = tver.id  ");
		queryBuffer.append("left outer join test_case_version callVer on tstep.call_test_case_version_fk = callVer.id   ");
		queryBuffer.append("left outer join test_case callCase on callVer.test_case_fk = callCase.id  ");
		queryBuffer.append("left outer join DOMAIN_VALUES onFailureDV on tstep.on_fail_fk = onFailureDV.id  ");
		queryBuffer.append("left outer join ROLE stepRole on tstep.role_fk = stepRole.id   ");
		queryBuffer.append("left outer join app_user usr on usr.id = tver.created_by_fk  ");
		queryBuffer.append("where ");
		// The same automation-type rule as the other export: a step with no type or with one of
		// the four bound domain ids. A row without a step has a null auto_type_fk and passes.
		queryBuffer.append("(tstep.auto_type_fk is null or tstep.stepAutoDomainId = :selautoTypeDomainId or tstep.stepAutoDomainId = :qtpautoTypeDomainId or tstep.stepAutoDomainId = :rftautoTypeDomainId or tstep.stepAutoDomainId=:soapuiautoTypeDomainId) and ");
		
		// Matches the full-text subtree under path or any strict ancestor of it, so that ancestor
		// folders appear in the export.
		queryBuffer.append("(map.idxfti @@ to_tsquery('default', :path) or :path like map.path||'/%') ");
		if (isTeamWorkspace) {
			// A row with a baseline case must belong to the team. A row without one is kept only
			// when it is a folder.
			queryBuffer.append("and (case when bltcase.team_fk is not null then bltcase.team_fk = :teamId else f.id is not null end) ");
		}
		queryBuffer.append("order by level, map.path, f.id, tcase.id, tstep.step_no, tstep.name  ");

		final Query query = session.createSQLQuery(queryBuffer.toString());
		// The delete flag is bound as a parameter here, whereas the queryVO export writes the
		// value inline in the SQL.
		query.setParameter("yesFlag", "Y");
		query.setParameter("path", path);
		query.setParameter("selautoTypeDomainId","AUTO-TYPE-RAFT-SELENIUM");
		query.setParameter("qtpautoTypeDomainId","AUTO-TYPE-RAFT-QTP");
		query.setParameter("rftautoTypeDomainId","AUTO-TYPE-RAFT-RFT");
		query.setParameter("soapuiautoTypeDomainId","AUTO-TYPE-SOAPUI");
		
			if(isTeamWorkspace){
				query.setParameter("teamId", teamId);
		      }
		   return query.list();
	}

	/**
	 * find linked requirements with testcase
	 * 
	 * @param session -
	 *            hibernate session
	 * @param tverId -
	 *            testcase version id
	 * @param blTestCaseId -
	 *            baseline testcase id
	 * @return { List }
	 * @throws HibernateException
	 */
	@SuppressWarnings("unchecked")
	public static List findLinkedRequirements(Session session, final Long tverId, final Long blTestCaseId)
			throws HibernateException {

		final StringBuffer queryBuffer = new StringBuffer();
		// Returns distinct req_id and requirement id pairs for requirements whose version is
		// mapped to a baseline case of the given test case version.
		queryBuffer.append(" select distinct req.req_id, req.id ");
		queryBuffer.append(" from requirement req ");
		queryBuffer.append(" join requirement_version rver on rver.requirement_fk = req.id  ");
		queryBuffer.append(" join bl_req_tcase_mapping blrtm on blrtm.requirement_version_fk = rver.id   ");
		queryBuffer.append(" join bl_test_case bltcase on bltcase.id = blrtm.bl_test_case_fk  ");
		// The value passed as blTestCaseId is compared with baseline.id, the baseline that holds
		// the baseline case, and not with the baseline case's own id.
		queryBuffer.append(" join baseline b on b.id = bltcase.test_case_baseline_fk ");
		queryBuffer.append(" where bltcase.test_case_version_fk = :tverId  ");
		queryBuffer.append(" and b.id = :blTestCaseId ");

		final Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("tverId", tverId);
		query.setParameter("blTestCaseId", blTestCaseId);

	    return query.list();
	}
	
	
	/**
	 * find linked requirements with testcases
	 * 
	 * @param session -
	 *            hibernate session
	 * @param tverIdSet -
	 *            testcase version ids
	 * @param blTestCaseId -
	 *            baseline testcase id
	 * @return { List }
	 * @throws HibernateException
	 */
	@SuppressWarnings("unchecked")
	public static List findLinkedRequirementsForExport(Session session,
			final HashSet tverIdSet, final Long blTestCaseId) throws HibernateException {

		final StringBuffer queryBuffer = new StringBuffer();
		// The batch form of findLinkedRequirements. Each row pairs a req_id with the test case
		// version it is linked to, so the caller can group requirements by version.
		queryBuffer.append(" select distinct req.req_id, bltcase.test_case_version_fk ");
		queryBuffer.append(" from requirement req ");
		queryBuffer.append(" join requirement_version rver on rver.requirement_fk = req.id  ");
		queryBuffer.append(" join bl_req_tcase_mapping blrtm on blrtm.requirement_version_fk = rver.id   ");
		queryBuffer.append(" join bl_test_case bltcase on bltcase.id = blrtm.bl_test_case_fk  ");
		queryBuffer.append(" join baseline b on b.id = bltcase.test_case_baseline_fk ");
		queryBuffer.append(" where bltcase.test_case_version_fk in (:tverIdSet)  ");
		queryBuffer.append(" and b.id = :blTestCaseId ");

		final Query query = session.createSQLQuery(queryBuffer.toString());
		// The set is expanded into an IN list, so it should hold at least one id for the SQL to be
		// valid.
		query.setParameterList("tverIdSet", tverIdSet);
		query.setParameter("blTestCaseId", blTestCaseId);

	    return query.list();
	}
	
	
	/**
	 * 
	 * @param	session	hibernate session.
	 * @param	blCaseId	baseline test case id.
	 * @param	blPK	baseline id.
	 * @return	String	name of the baseline test case version.
	 */
	public static String getNameByBLCaseId(Session session, Long blCaseId, Long blPK) 
		throws HibernateException {
		final StringBuffer queryBuffer = new StringBuffer();
		// Looks up the version name of one baseline case and requires that case to belong to the
		// given baseline.
		queryBuffer.append("select tver.name from bl_test_case bltcase ");
		queryBuffer.append("join test_case_version tver on tver.id = bltcase.test_case_version_fk ");
		queryBuffer.append("join baseline bl on bl.id = bltcase.test_case_baseline_fk ");
		queryBuffer.append("where bltcase.id = :blCaseId and bl.id = :blPK");
		final Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("blPK",blPK);
		query.setParameter("blCaseId",blCaseId);
        // Expects a match. With no row, uniqueResult returns null and toString throws a
        // NullPointerException.
        return query.uniqueResult().toString();
	}
	
	
	/**
	 * Returns list(Object[]) of all dependencies from baseline test case/test case version.
	 */
	public static List findAllDependenciesToExportBLTests( Session session, Long blCasePk ) {	
		// Each row holds the mapping id, the case_id of the test case on the from side of the
		// baseline dependency mapping, and the condition's domain value.
		final Query query = session.createSQLQuery("select ttm.id, tc.case_id,  dv.domain_value from test_case tc join bl_tcase_to_tcase_mapping ttm "
				+" on tc.id = ttm.from_tcase_fk join domain_values dv on dv.id=ttm.on_condition_fk join bl_test_case bltc on ttm.bl_test_case_fk = bltc.id where bltc.id = :blCasePk");
		query.setParameter("blCasePk", blCasePk);
		return query.list();
	}
	
	/**
	 * Returns list(Object[]) of all derived dependencies from baseline test case/test case version.
	 */
	public static List findAllDerivedDependenciesToExportBLTests( Session session, Long blCasePk ) {	
		// The same as the dependency query, but it joins the to side of the mapping, which gives
		// the cases that depend on the mapping from the other direction.
		final Query query = session.createSQLQuery("select ttm.id, tc.case_id,  dv.domain_value from test_case tc join bl_tcase_to_tcase_mapping ttm "
				+" on tc.id = ttm.to_tcase_fk join domain_values dv on dv.id=ttm.on_condition_fk join bl_test_case bltc on ttm.bl_test_case_fk = bltc.id where bltc.id = :blCasePk");
		query.setParameter("blCasePk", blCasePk);
		return query.list();
	}
	
	/**
	 * Returns list(Object[]) of all dependencies from baseline test case/test case version.
	 */
	@SuppressWarnings("unchecked")
	public static List findAllDependenciesToExportBLTestsByBLCasePkSet( Session session, HashSet blCasePkSet ) {	
		final StringBuffer queryBuffer = new StringBuffer();
		// The batch form prepends the baseline case id to each row, so the results for many
		// baseline cases can be split per case. The set should not be empty.
		queryBuffer.append(" select bltc.id as blCasePk, ttm.id, tc.case_id, dv.domain_value ");
		queryBuffer.append(" from test_case tc ");
		queryBuffer.append(" join bl_tcase_to_tcase_mapping ttm  on tc.id = ttm.from_tcase_fk ");
		queryBuffer.append(" join domain_values dv on dv.id=ttm.on_condition_fk ");
		queryBuffer.append(" join bl_test_case bltc on ttm.bl_test_case_fk = bltc.id ");
		queryBuffer.append(" where bltc.id in (:blCasePkSet) ");
		final Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("blCasePkSet", blCasePkSet);
		return query.list();
	}
	
	/**
	 * Returns list(Object[]) of all derived dependencies from baseline test case/test case version.
	 */
	@SuppressWarnings("unchecked")
	public static List findAllDerivedDependenciesToExportBLTestsByBLCasePkSet( Session session, HashSet blCasePkSet ) {	
		final StringBuffer queryBuffer = new StringBuffer();
		// The batch form of the derived-dependency query. The baseline case id is the first column
		// in every row.
		queryBuffer.append(" select bltc.id as blCasePk, ttm.id, tc.case_id, dv.domain_value ");
		queryBuffer.append(" from test_case tc ");
		queryBuffer.append(" join bl_tcase_to_tcase_mapping ttm  on tc.id = ttm.to_tcase_fk ");
		queryBuffer.append(" join domain_values dv on dv.id=ttm.on_condition_fk ");
		queryBuffer.append(" join bl_test_case bltc on ttm.bl_test_case_fk = bltc.id ");
		queryBuffer.append(" where bltc.id in (:blCasePkSet) ");
		final Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("blCasePkSet", blCasePkSet);
		return query.list();
	}
	
	/**
	 * find Called Case test cases for csv export (search, filter and sort)
	 * 
	 * @param session -
	 *            hibernate session
	 * @param path -
	 *            path of the baseline
	 * @return { List }
	 * @throws HibernateException
	 */
	@SuppressWarnings("unchecked")
	public static List findTestCasesForCalledCaseExport(Session session,
			final String path, final ALMQueryVO queryVO,
			final HashSet calledCaseVerIdList) throws HibernateException {

		final String keyword = queryVO.getKeyword();
		final StringBuffer queryBuffer = new StringBuffer();
        
		LOGGER.debug("isteamworkspace:" + queryVO.getIsTeamWorkspace());
		LOGGER.debug("calledCaseVerIdList: >>> " + calledCaseVerIdList);
        
		// The same row layout and tree ordering as the queryVO export, but restricted to the given
		// called-case version ids instead of a path subtree.
		queryBuffer.append("select pm.path as path, f.id as folderId, f.name as folderName, filter_res.case_id,  ");
		queryBuffer.append("filter_res.version_id, filter_res.version_no, filter_res.caseName,  ");
		queryBuffer.append("filter_res.ctype, filter_res.cpriority, filter_res.cstatus,  ");
		queryBuffer.append("filter_res.case_pk, filter_res.pre_requisites, filter_res.description, ");
		queryBuffer.append("filter_res.step_id,filter_res.step_no, filter_res.step_name,  ");
		queryBuffer.append("filter_res.step_descr, filter_res.expected_result, ");
		queryBuffer.append("filter_res.called_case_id, filter_res.called_case_version,  ");
		queryBuffer.append("(char_length(pm.path) - char_length(replace(pm.path,'/',''))) as level,  ");
		queryBuffer.append("filter_res.last_updated_on,  ");
		queryBuffer.append("filter_res.appUserName, filter_res.checkInComments, filter_res.locked, filter_res.post_condition, filter_res.entityType,  filter_res.onFailure, filter_res.stepRole, filter_res.lockedBy, ");
		queryBuffer.append("CASE WHEN f.sequence IS NULL THEN filter_res.sequence ELSE f.sequence END as sequenceNo,  ");
		queryBuffer.append("filter_res.parentFlag,filter_res.automationType,  filter_res.stepAutoType,filter_res.configurationType , filter_res.dataSource , filter_res.testDataRowNo,filter_res.automationTypeDomainId, ");
		queryBuffer.append(" filter_res.configId,filter_res.callExecute,filter_res.blCasePk,filter_res.teamName,filter_res.eSignedBy,filter_res.eSignedOn, filter_res.called_case_version_id ");
		queryBuffer.append("from BL_TEST_CASE_PATH_MAP pm  ");
		queryBuffer.append("left outer join BL_TEST_CASE_FOLDER as f on f.path_map_fk = pm.id ");
		queryBuffer.append("left outer join (  ");
		queryBuffer.append("select map.id as path_map_fk, map.path as path,  ");
		queryBuffer.append("tcase.case_id, tcase.sequence, tcase.delete_flag, tcase.locked as locked, tcase.locked_by_fk as lockedBy, ");
		queryBuffer.append("tver.id as version_id, tver.version_no, tver.name as caseName,  ");
		queryBuffer.append("tver.last_updated_on, usr.name as appUserName, tver.comments as checkInComments, ");
		queryBuffer.append("caseTypeDV.domain_value as ctype, casePriorityDV.domain_value as cpriority, caseEntityType.domain_value as entityType, ");
		queryBuffer.append("statusDV.domain_value as cstatus,  ");
		queryBuffer.append("tcase.id as case_pk, tver.pre_requisites, tver.post_condition, tver.description,  ");
		queryBuffer.append("tstep.id as step_id,tstep.step_no, tstep.name as step_name,   ");
		queryBuffer.append("tstep.description as step_descr, tstep.expected_result,  ");
		queryBuffer.append("callCase.case_id as called_case_id, callVer.version_no as called_case_version,  ");
		queryBuffer.append("onFailureDV.domain_value as onFailure, stepRole.name as stepRole,   ");
		queryBuffer.append("tstep.parent_flag as parentFlag,autoTypeDV.domain_value as automationType,domainAuto.domain_value as stepAutoType,config.version_no as configurationType,dataSource.domain_value as dataSource,tver.data_row_no as testDataRowNo,autoTypeDV.domain_id as automationTypeDomainId,configuration.config_id as configId,callVer.executable_flag as callExecute,bltcase.id as blCasePk,team.name as teamName, ");
		queryBuffer.append("eSignAppUser.name as eSignedBy, eSign.signed_on as eSignedOn, callVer.id as called_case_version_id ");
		queryBuffer.append("from BL_TEST_CASE_PATH_MAP as map  ");
		queryBuffer.append("left outer join BL_TEST_CASE bltcase on bltcase.path_map_fk = map.id   ");
		queryBuffer.append("left outer join TEAM team on bltcase.team_fk =team.id ");
		queryBuffer.append("left outer join TEST_CASE_VERSION tver on tver.id = bltcase.test_case_version_fk  ");
		queryBuffer.append("left outer join test_configuration_version config on tver.test_configuration_version_fk = config.id ");
		queryBuffer.append("left outer join test_configuration configuration on config.test_configuration_fk =configuration.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES dataSource on tver.data_source_fk = dataSource.id ");
		queryBuffer.append("left outer join TEST_CASE tcase on tcase.id = tver.test_case_fk  ");
		queryBuffer.append("join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id  ");
		queryBuffer.append("join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id  ");
		queryBuffer.append("left outer join domain_values autoTypeDV on tver.auto_script_type_fk= autoTypeDV.id  ");
		queryBuffer.append("join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id  ");
		queryBuffer.append("left outer join DOMAIN_VALUES caseEntityType on tcase.type_fk = caseEntityType.id   ");
		queryBuffer.append("join app_user usr on usr.id = tver.created_by_fk  ");
		queryBuffer.append("left outer join CUSTOM_FIELDS csf on tver.customfields_fk = csf.id ");
		
		if(queryVO.hasLabelFilter()){
        	queryBuffer.append(" left outer join bl_entity_to_label l on l.bl_entity_id=bltcase.id  ");
        }
		
		queryBuffer.append("left outer join (select ts.* from test_step ts where ts.parent_test_step_fk is null and (ts.delete_flag <> 'Y' or ts.delete_flag is null))as tstep on tstep.test_case_version_fk = tver.id ");
        queryBuffer.append("left outer join test_case_version callVer  ");
		queryBuffer.append("on tstep.call_test_case_version_fk = callVer.id  ");
		queryBuffer.append("left outer join test_case callCase on callVer.test_case_fk = callCase.id  ");
		queryBuffer.append("left outer join DOMAIN_VALUES onFailureDV on tstep.on_fail_fk = onFailureDV.id    ");
		queryBuffer.append("left outer join ROLE stepRole on tstep.role_fk = stepRole.id  ");
		queryBuffer.append("left outer join DOMAIN_VALUES domainAuto on  tstep.auto_type_fk = domainAuto.id  ");

			if(keyword != null && !"".equals(keyword.trim())) {
						
				queryBuffer.append("left outer join ");
				
				queryBuffer.append("(select m.path, f.id as f_id, f.name, f.sequence from BL_TEST_CASE_PATH_MAP as m join ");
				
				queryBuffer.append("BL_TEST_CASE_FOLDER f on f.path_map_fk = m.id ");
				
				// Unlike the path export, this keyword folder match has no path condition, so
				// folder names anywhere can match.
				queryBuffer.append("where lower(f.name) like '%'||lower(:keyword)||'%') ");
				queryBuffer.append("as dir_match on map.path like dir_match.path||'/%' ");
			}
		
		queryBuffer.append("left outer join e_signature_details eSign on eSign.entity_reference = tver.id ");
		queryBuffer.append("left outer join app_user eSignAppUser on eSign.signed_by_fk = eSignAppUser.id ");
		// The constant true condition lets every following clause, including the filter text,
		// begin with "and".
		queryBuffer.append("where 1=1 ");
		
		if(keyword != null && !"".equals(keyword.trim())) {
			queryBuffer.append("and (lower(tver.name) like '%'||lower(:keyword)||'%' ");
			queryBuffer.append("OR lower(dir_match.name) like '%'||lower(:keyword)||'%') ");
		}
		
		if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
			TestCaseFactory.appendFilterByClause(queryBuffer,  queryVO.getFilterMap());
		}
		
		queryBuffer.append("and (tstep.auto_type_fk is null or domainAuto.domain_id = :selautoTypeDomainId or domainAuto.domain_id = :qtpautoTypeDomainId or domainAuto.domain_id = :rftautoTypeDomainId or domainAuto.domain_id=:soapuiautoTypeDomainId) ");
		queryBuffer.append(") as filter_res on filter_res.path_map_fk = pm.id where  ");
		queryBuffer.append("(f.id is not null OR filter_res.case_pk is not null) ");
		// Only filter_res rows whose version is in the set survive. Folder rows have a null
		// version_id, so they drop out as well.
		queryBuffer.append(" and ( filter_res.version_id in (:calledCaseVerIdList) ) ");
		if(queryVO.getIsTeamWorkspace()){
			queryBuffer.append("and (case when filter_res.blCasePk is not null then filter_res.blCasePk in (select b.id from bl_test_case b where b.team_fk = :teamId) else f.id is not null end) ");
		}
		queryBuffer.append("order by level, pm.path, f.id, filter_res.case_pk, filter_res.step_no, filter_res.step_name ");

		final Query query =  session.createSQLQuery(queryBuffer.toString());
		// The query text has no :path placeholder, so no path is bound and the result may span
		// every path map that holds one of the versions.
		TestCaseFactory.setQueryParameters(session, query, queryVO);
		query.setParameterList("calledCaseVerIdList", calledCaseVerIdList);
		query.setParameter("selautoTypeDomainId","AUTO-TYPE-RAFT-SELENIUM");
		query.setParameter("qtpautoTypeDomainId","AUTO-TYPE-RAFT-QTP");
		query.setParameter("rftautoTypeDomainId","AUTO-TYPE-RAFT-RFT");
		query.setParameter("soapuiautoTypeDomainId","AUTO-TYPE-SOAPUI");
		
		if (keyword != null && !"".equals(keyword.trim())) {
			query.setParameter("keyword", keyword);
		}
		if (queryVO.getIsTeamWorkspace()) {
			query.setParameter("teamId", queryVO.getTeamId());
		}
		 
		return query.list();
		
	}

	/**
	 * find Called Case test cases for csv export (search, filter and sort)
	 * 
	 * @param session -
	 *            hibernate session
	 * @param path -
	 *            path of the baseline
	 * @param teamId -
	 *            team id
	 * @param isTeamWorkspace -
	 *            team workspace enabled
	 * @return { List }
	 * @throws HibernateException
	 */
	@SuppressWarnings("unchecked")
	public static List findTestCasesForCalledCaseExport(Session session,
			final String path, final Long teamId,
			final Boolean isTeamWorkspace, final HashSet calledCaseVerIdList)
			throws HibernateException {
		LOGGER.debug("findTestCasesForCalledCaseExport path:" + path);
		LOGGER.debug("calledCaseVerIdList >>> : " + calledCaseVerIdList);
		
		final StringBuffer queryBuffer = new StringBuffer();
		
		// A single-level variant of the called-case export. It mirrors the teamId-based export but
		// selects by version id instead of by path.
		queryBuffer.append("select map.path, f.id as folderId, f.name as folderName,   ");
		queryBuffer.append("tcase.case_id, tver.id as version_id, tver.version_no as tver_version_no, tver.name as caseName,  ");
		queryBuffer.append("caseTypeDV.domain_value as ctype, casePriorityDV.domain_value as cpriority,  ");
		queryBuffer.append("statusDV.domain_value as cstatus,  tcase.id as case_pk,  tver.pre_requisites,  ");
		queryBuffer.append("tver.description, tstep.id as step_id, tstep.step_no, tstep.name as step_name,  ");
		queryBuffer.append("tstep.description as step_descr, tstep.expected_result,  callCase.case_id as called_case_id,  ");
		queryBuffer.append("callVer.version_no as called_case_version,   ");
		queryBuffer.append("(char_length(map.path) - char_length(replace(map.path,'/',''))) as level,   ");
		queryBuffer.append("tver.last_updated_on, usr.name as appUserName, tver.comments as checkInComments,  ");
		queryBuffer.append("tcase.locked as tcaseLocked, tver.post_condition, caseEntityType.domain_value as entityType,  ");
		queryBuffer.append("onFailureDV.domain_value as onFailure, stepRole.name as stepRole, tcase.locked_by_fk, CASE WHEN f.sequence IS NULL THEN tcase.sequence ELSE f.sequence END as sequenceNo,  ");
		queryBuffer.append("tstep.parent_flag as parentFlag,autoTypeDV.domain_value as automationType,tstep.auto_type_fk,config.version_no,dataSource.domain_value,tver.data_row_no,autoTypeDV.domain_id as automationTypeDomainId, ");
		queryBuffer.append("configuration.config_id as configId,callVer.executable_flag as callExecute,bltcase.id as blCasePk,team.name as team_name, eSignAppUser.name as eSignedBy, eSign.signed_on as eSignedOn, callVer.id as called_case_version_id  ");
		queryBuffer.append("from BL_TEST_CASE_PATH_MAP as map  ");
		queryBuffer.append("left outer join BL_TEST_CASE_FOLDER as f on f.path_map_fk = map.id   ");
		queryBuffer.append("left outer join BL_TEST_CASE bltcase on bltcase.path_map_fk = map.id   ");
		queryBuffer.append("left outer join TEST_CASE_VERSION tver on tver.id = bltcase.test_case_version_fk  ");
		queryBuffer.append("left outer join e_signature_details eSign on eSign.entity_reference = tver.id   ");
		queryBuffer.append("left outer join app_user eSignAppUser on eSign.signed_by_fk = eSignAppUser.id   ");
		queryBuffer.append("left outer join test_configuration_version config on tver.test_configuration_version_fk = config.id ");
		queryBuffer.append("left outer join test_configuration configuration on config.test_configuration_fk =configuration.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES dataSource on tver.data_source_fk = dataSource.id ");
		queryBuffer.append("left outer join TEST_CASE tcase on tcase.id = tver.test_case_fk   ");
		queryBuffer.append("left outer join TEAM team on bltcase.team_fk = team.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id  ");
		queryBuffer.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id  ");
		queryBuffer.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
		queryBuffer.append("left outer join domain_values autoTypeDV on tver.auto_script_type_fk= autoTypeDV.id  ");
		queryBuffer.append("left outer join DOMAIN_VALUES caseEntityType on tcase.type_fk = caseEntityType.id   ");
		queryBuffer.append("left outer join (select ts.*,domainAuto.domain_value as autoValue, domainAuto.domain_id as stepAutoDomainId from test_step ts  left outer join DOMAIN_VALUES domainAuto on  ts.auto_type_fk = domainAuto.id  where ts.parent_test_step_fk is null and (ts.delete_flag <> :yesFlag or ts.delete_flag is null))as tstep on tstep.test_case_version_fk = tver.id  ");
		queryBuffer.append("left outer join test_case_version callVer on tstep.call_test_case_version_fk = callVer.id   ");
		queryBuffer.append("left outer join test_case callCase on callVer.test_case_fk = callCase.id  ");
		queryBuffer.append("left outer join DOMAIN_VALUES onFailureDV on tstep.on_fail_fk = onFailureDV.id  ");
		queryBuffer.append("left outer join ROLE stepRole on tstep.role_fk = stepRole.id   ");
		queryBuffer.append("left outer join app_user usr on usr.id = tver.created_by_fk  ");
		queryBuffer.append("where ");
		queryBuffer.append("(tstep.auto_type_fk is null or tstep.stepAutoDomainId = :selautoTypeDomainId or tstep.stepAutoDomainId = :qtpautoTypeDomainId or tstep.stepAutoDomainId = :rftautoTypeDomainId or tstep.stepAutoDomainId=:soapuiautoTypeDomainId) and ");
		// Restricts the rows to the called-case versions. A set with no entries yields an invalid
		// IN list.
		queryBuffer.append(" (tver.id in (:calledCaseVerIdList) ) ");
		
		if (isTeamWorkspace) {
			queryBuffer.append("and (case when bltcase.team_fk is not null then bltcase.team_fk = :teamId else f.id is not null end) ");
		}
		queryBuffer.append("order by level, map.path, f.id, tcase.id, tstep.step_no, tstep.name  ");

		final Query query = session.createSQLQuery(queryBuffer.toString());
		// Binds the same delete-flag value as the path-based variant, together with the version
		// set and the four automation-type domain ids.
		query.setParameter("yesFlag", "Y");
		query.setParameterList("calledCaseVerIdList", calledCaseVerIdList);
		query.setParameter("selautoTypeDomainId","AUTO-TYPE-RAFT-SELENIUM");
		query.setParameter("qtpautoTypeDomainId","AUTO-TYPE-RAFT-QTP");
		query.setParameter("rftautoTypeDomainId","AUTO-TYPE-RAFT-RFT");
		query.setParameter("soapuiautoTypeDomainId","AUTO-TYPE-SOAPUI");
		
		if (isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		}
		return query.list();
	}

}
