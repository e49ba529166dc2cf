package com.tcs.stest.alm.entity.tcase;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class TestCaseFactory {
	
	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseFactory.class.getName() );

	// Maps custom field keys "csf.keyN" to their column keys "KeyN"
	public static final Map masterCustomReverseMap = new HashMap<>();

	static {
		populateCustomKeyMap();
	}

	/**
	 * Plain HashMap filled during static initialization; later writes from several threads would
	 * need outside synchronization.
	 */
	private static void populateCustomKeyMap() {
		for (int i = 1; i <= 100; i++) {
			masterCustomReverseMap.put("csf.key" + i, "Key" + i);
		}
	}

	/**
	 * This method creates instance of TestCase with given parameters.
	 * @param caseId case id
	 * @param createdOn created on date
	 * @param lastUpdatedOn last updated on date 
	 * @param deleteFlag delete flag
	 * @param lockedOn locked on date
	 * @param locked locked flag
	 * @param lastPublishedOn last published on date
	 * @param sequence sequence number
	 * @return the new test case
	 */
	public static TestCase create(String caseId,
			Timestamp createdOn, Timestamp lastUpdatedOn, String deleteFlag,
			Timestamp lockedOn, String locked, Timestamp lastPublishedOn,
			Integer sequence ) {

		// Only the scalar fields are set here; relations such as project, team and versions are
		// left for the caller.
		TestCase object = new TestCaseImpl();

		object.setCaseId( caseId );
		object.setCreatedOn( createdOn );
		object.setLastUpdatedOn( lastUpdatedOn );
		object.setDeleteFlag( deleteFlag );
		object.setLockedOn( lockedOn );
		object.setLocked( locked );
		object.setLastPublishedOn( lastPublishedOn );
		object.setSequence( sequence );

		return object;
	}

	public static TestCase findByPrimaryKey(Session session, Long id) throws HibernateException{
		// session.load may return a proxy without hitting the database, so a missing id surfaces
		// only when the object is first used.
		TestCase object =  (TestCase)session.load(TestCaseImpl.class, id);
		return object;
	}

	public static List findTestCases( Session session, Long folderId) throws HibernateException{
		// The inner join drops test cases that have no working version; results are sorted by that
		// version's name.
		Query query = session.createQuery(
				"select tc from com.tcs.stest.alm.entity.tcase.TestCase tc join tc.workingVersion wv" +
						" where tc.folder.id = :folderId order by wv.name" );
		query.setParameter( "folderId", folderId );
		return query.list();
	}

	public static ArrayList findListOfAutomationTypes(Session session, ArrayList<Long> categoryId, Boolean isIncludeInactiveAdapters) throws HibernateException{
		Query query=null;
		// A null isIncludeInactiveAdapters throws a NullPointerException on unboxing; false
		// restricts the result to domain values whose stateType is 'Active'.
		if (isIncludeInactiveAdapters)
		{
		query = session.createQuery(
				"from com.tcs.stest.base.entity.DomainValues d  where d.category.id IN (:categoryId)");
		}
		else
		{
			query = session.createQuery(
					"from com.tcs.stest.base.entity.DomainValues d  where d.stateType='Active' and d.category.id IN (:categoryId)");
		}
		query.setParameterList("categoryId", categoryId);
		ArrayList automationTypesList=new ArrayList();
		List list=query.list();
		// The cast relies on Query.list() returning an ArrayList; the list built just before is
		// discarded.
		automationTypesList=(ArrayList)list;
		return automationTypesList;
	}

	public static TestCase findByCaseId(Session session, String caseId, Long projectId) throws HibernateException{
		Query query = session.createQuery(
				"from com.tcs.stest.alm.entity.tcase.TestCase tc where tc.caseId = :caseId and tc.project.id=:projectId " );
		query.setParameter( "caseId", caseId );
		query.setParameter( "projectId", projectId );
		// uniqueResult returns null when nothing matches and throws when more than one case shares
		// the caseId in the project.
		return (TestCase) query.uniqueResult();
	}
	
	public static TestCase findByCaseIdAndprojectIdAndTeamId( Session session,String caseId, Long projectId,Long teamId ) throws HibernateException {
		Query query = session.createQuery( 
				"from com.tcs.stest.alm.entity.tcase.TestCase tc where tc.caseId = :caseId " +
						"and tc.project.id=:projectId and tc.team.id = :teamId" );
		query.setParameter( "caseId", caseId );
		query.setParameter( "projectId", projectId );
		query.setParameter( "teamId", teamId  );
		return (TestCase) query.uniqueResult();

	}

	public static TestCase findByTestCaseId(Session session, String caseId, Long projectId) throws HibernateException{
		Query query = session.createQuery(
				"from com.tcs.stest.alm.entity.tcase.TestCase tc where tc.caseId = :caseId and tc.project.id=:projectId and tc.caseId like 'Case_%' " );
		query.setParameter( "caseId", caseId );
		query.setParameter( "projectId", projectId );
		return (TestCase) query.uniqueResult();
	}

	public static TestCaseVersion findWorkingVersion(
			Session session,
			String caseId, Long projectId ) throws HibernateException {
		 // Returns only the version referenced by workingVersion, or null when the case is not
		 // found.
		 Query query = session.createQuery( 
				 "select ver from com.tcs.stest.alm.entity.tcase." +
				 "TestCase case join case.workingVersion ver where case.caseId = :caseId and case.project.id=:projectId");
		 query.setParameter( "caseId", caseId );
		 query.setParameter( "projectId", projectId );
		 return ( TestCaseVersion ) query.uniqueResult();

	}
	
	/**This method finds the requirements associated with a test case<br>
	 * 
	 * @param session
	 * @param testCaseId
	 * @param userId
	 * @param projectId
	 * @param teamId
	 * @param isTeamWorkspace
	 * @return
	 * @throws HibernateException
	 */
	public static List findLinkedRequirements(Session session, 
			String testCaseId, Long userId, Long projectId, 
			Long teamId, Boolean isTeamWorkspace) throws HibernateException {
		Query query=null;
		// Callers read the rows by position, as the column comments number them from 0 to 15; keep
		// that order when adding columns.
		StringBuffer queryBuffer = new StringBuffer( 
				"select distinct req.req_id "); //column 0
		queryBuffer.append( " ,rver.name ");//column 1
		// When item_type_fk is set the type name comes from domain_values, otherwise from the
		// requirement type; the icon column below follows the same rule.
		queryBuffer.append( " ,CASE WHEN req.item_type_fk is null THEN rtype.display_name ELSE rtdv.domain_value END as req_type   "); //column 2
		queryBuffer.append( " ,priority.domain_value as tc_priority ");  //column 3
		queryBuffer.append( " ,status.domain_value as tc_status ");//column 4
		queryBuffer.append( " ,usr.user_id as usrId "); //column 5
		queryBuffer.append( " ,usr.name as user "); //column 6
		queryBuffer.append( " ,rtm.created_on , priority.color_code as pcolor, status.color_code as scolor"); //column 7 8 9
		queryBuffer.append( " ,CASE WHEN req.item_type_fk is null THEN rtype.icon ELSE rtdv.text2 END as iconcls, rver.id as reqid  "); //column 10 11
		queryBuffer.append( " ,rtype.id as reqTypePK,team.id as reqTeamId,team.name as reqTeamName ");//column 12 13 14
		queryBuffer.append( " ,rver.customfields_fk ");//column 15
		queryBuffer.append( "\tfrom requirement req " );
		queryBuffer.append( "\tjoin team team on team.id = req.team_fk " );
		queryBuffer.append( "\tjoin req_tcase_mapping rtm on rtm.requirement_fk = req.id " );
		queryBuffer.append( "\tjoin test_case tc on tc.id = rtm.test_case_fk " );
		queryBuffer.append( "\tjoin app_user usr on usr.id = rtm.created_by_fk " );
		queryBuffer.append( "\tjoin requirement_version rver on req.id= rver.requirement_fk " );
		queryBuffer.append( "\tjoin requirement_type as  rtype on rtype.id  = req.requirement_type_fk " );
		queryBuffer.append( "\tjoin domain_values priority on rver.req_priority_fk= priority.id " );
		queryBuffer.append("  left outer join requirement_version mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ");
		// Child requirement versions take their status from the parent version, so the status join
		// switches column on whether parent_req_version_fk is set; the left join on the parent
		// keeps rows without one.
		queryBuffer.append("  join DOMAIN_VALUES status on (case when rver.parent_req_version_fk is not null then mainParentReqVer.status_fk = status.id ELSE rver.status_fk = status.id end) ");

		queryBuffer.append( "\tleft outer join domain_values rtdv on rtdv.id = req.item_type_fk " );

		queryBuffer.append( "\t where tc.case_id =:testCaseId  and tc.project_fk=:projectId");
		queryBuffer.append( "\tand rtype.testable is true " );
		// Exclude deleted requirements
		queryBuffer.append( "\tand ((req.delete_flag <> 'Y' )or (req.delete_flag is null))" );
		queryBuffer.append( "\tand ((rver.delete_flag <> 'Y' )or (rver.delete_flag is null))" );
		// Pick the requirement version visible to the user, depending on lock state
		queryBuffer.append("\tand ((req.locked = 'Y' ");
		queryBuffer.append("       and ((req.locked_by_fk = :userId and req.uncommitted_version_fk = rver.id)");
		queryBuffer.append("\t\t\tor (req.locked_by_fk != :userId and req.working_version_fk = rver.id)))");
		queryBuffer.append("\t\t OR (req.locked = 'N' and req.working_version_fk = rver.id) ");
		queryBuffer.append("\t\t OR (rver.version_no is null and req.created_by_fk = :userId )) ");
		// The teamId parameter is bound only under the same condition, so both checks must change
		// together or the query fails on an unbound or unknown parameter.
		if(isTeamWorkspace) {
			queryBuffer.append( " and req.team_fk = :teamId");
		}
		
		query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter( "testCaseId", testCaseId );
		query.setParameter( "userId", userId );
		query.setParameter( "projectId", projectId );
		if(isTeamWorkspace) {
			query.setParameter( "teamId", teamId);
		}
		List result = query.list();
		return result;
	}
	
	/**
	 * This method finds linked requirements for list of testcase IDs.
	 * @param session
	 * @param testCaseIdSet
	 * @param userId
	 * @param projectId
	 * @param teamId
	 * @param isTeamWorkspace
	 * @return
	 * @throws HibernateException
	 */
	public static List findLinkedRequirementsForExport(Session session,
			HashSet testCaseIdSet, Long userId, Long projectId, 
			Long teamId, Boolean isTeamWorkspace) throws HibernateException {

		LOGGER.debug("findLinkedRequirementsForExport :"+isTeamWorkspace+ "-"+teamId);
		Query query=null;
		StringBuffer queryBuffer = new StringBuffer( 
				"select distinct req.req_id, tc.case_id "); //column 0 1
		queryBuffer.append( "\tfrom requirement req " );
		queryBuffer.append( "\tjoin req_tcase_mapping rtm on rtm.requirement_fk = req.id " );
		queryBuffer.append( "\tjoin test_case tc on tc.id = rtm.test_case_fk " );
		queryBuffer.append( "\tjoin app_user usr on usr.id = rtm.created_by_fk " );
		queryBuffer.append( "\tjoin requirement_version rver on req.id= rver.requirement_fk " );
		queryBuffer.append( "\tjoin requirement_type as  rtype on rtype.id  = req.requirement_type_fk " );
		queryBuffer.append( "\twhere tc.case_id  in (:testCaseIdSet) and tc.project_fk=:projectId " );
		queryBuffer.append( "\tand rtype.testable is true " );
		// Exclude deleted requirements
		queryBuffer.append( "\tand ((req.delete_flag <> 'Y' )or (req.delete_flag is null))" );
		queryBuffer.append( "\tand ((rver.delete_flag <> 'Y' )or (rver.delete_flag is null))" );
		// Uncommitted versions only for their creator
		queryBuffer.append("    and ((rver.version_no is null and req.created_by_fk = :userId) or (rver.version_no is not null))");
		if(isTeamWorkspace) {
			queryBuffer.append( " and req.team_fk = :teamId");
		}		
		
		query = session.createSQLQuery(queryBuffer.toString());
		// setParameterList expands the set into the IN list; an empty set yields an IN clause with
		// no values, which many databases reject.
		query.setParameterList( "testCaseIdSet", testCaseIdSet );
		query.setParameter( "userId", userId );
		query.setParameter( "projectId", projectId );
		if(isTeamWorkspace) {
			query.setParameter( "teamId", teamId);
		}
		List result = query.list();
		
		return result;
	}
	
	/**This method finds the backlogs associated with list of test cases<br>
	 * 
	 * @param session
	 * @param testCaseIdSet
	 * @param userId
	 * @param projectId
	 * @param teamId
	 * @param isTeamWorkspace
	 * @return
	 * @throws HibernateException
	 */
	public static List findLinkedBacklogsForExport(Session session, 
			HashSet testCaseIdSet, Long userId, Long projectId, Long teamId, 
			Boolean isTeamWorkspace) throws HibernateException {
		Query query=null;
		StringBuffer queryBuffer = new StringBuffer( 
				"select distinct blog.backlog_id, tc.case_id "); //column 0 1
				queryBuffer.append( "\tfrom backlog blog " );
				queryBuffer.append( "\tjoin blog_tcase_mapping bm on bm.backlog_fk = blog.id " );
				queryBuffer.append( "\tjoin backlog_type btype on blog.backlog_type_fk = btype.id " );
				queryBuffer.append( "\tjoin test_case tc on tc.id = bm.test_case_fk " );
				queryBuffer.append( "\tjoin app_user usr on usr.id = bm.created_by_fk " );
				queryBuffer.append( "\twhere tc.case_id  in (:testCaseIdSet) and tc.project_fk=:projectId " );
				queryBuffer.append( "\tand btype.testable is true  " );
				queryBuffer.append( "\tand ((blog.delete_flag <> 'Y' )or (blog.delete_flag is null))" );
				if(isTeamWorkspace) {
					queryBuffer.append( " and blog.team_fk = :teamId");
				}
				// Rows come back as backlog_id and case_id pairs, matching the requirement export.
				query = session.createSQLQuery(queryBuffer.toString());
				// The userId argument is not used by this query, and binding it would fail because
				// the query has no such parameter.
				query.setParameterList( "testCaseIdSet", testCaseIdSet );
				query.setParameter( "projectId", projectId );
				if(isTeamWorkspace) {
					query.setParameter( "teamId", teamId);
				}
				List result = query.list();
		return result;
	}

	public static List findTestCaseVersionHistory( Session session,
			String caseId, boolean onlyTaggedVersion, Long userId, Long projectId ) throws HibernateException {
		LOGGER.debug("entering");
		StringBuffer queryBuffer = new StringBuffer();
		if(onlyTaggedVersion){
			LOGGER.debug("only");
			// Column order of the select is what callers read by index; the tagged form has no
			// color columns, so its indexes differ from the untagged form after baselineName.
			queryBuffer.append("select tver.id as verId, tver.version_no as verNo, tver.name as VerName, caseType.domain_value as caseType, casePriority.domain_value as priority," +
					"tver.created_on as createdOn, tver.last_updated_on as lastUpdatedOn,  ");
			queryBuffer.append("status.domain_value as caseStatus, status.state_type as statType, createdBy.name as createdByName, " +
					"tver.comments as comments, createdBy.id as createdBy, testCaseBaseline.id as baselinePK ,bl.baseline_id as baselineId, " +
					"bl.name as baselineName, ");
			queryBuffer.append("autoScriptType.domain_value,case when esign.entity_reference is not null then 'true' else 'false' end as isSigned,appUser.name as " +
					" ");
			queryBuffer.append("signed_by, esign.signed_on as signed_on, appUser.user_id as signed_by_userid ");
			queryBuffer.append("from test_case_version tver ");
			queryBuffer.append("join test_case testCase on tver.test_case_fk = testCase.id ");
			queryBuffer.append("join app_user createdBy on createdBy.id  = tver.created_by_fk ");
			queryBuffer.append("join domain_values status on tver.status_fk = status.id ");
			queryBuffer.append("join domain_values caseType on tver.case_type_fk = caseType.id ");
			queryBuffer.append("join domain_values casePriority on tver.case_priority_fk = casePriority.id ");
			queryBuffer.append("left outer join domain_values autoScriptType on tver.auto_script_type_fk =  autoScriptType.id ");
			queryBuffer.append("left outer join bl_test_case blTestCases on tver.id = blTestCases.test_case_version_fk ");
			queryBuffer.append("left outer join test_case_baseline testCaseBaseline on blTestCases.test_case_baseline_fk = testCaseBaseline.id ");
			queryBuffer.append("left outer join baseline bl on bl.id = testCaseBaseline.id ");
			queryBuffer.append("left outer join E_SIGNATURE_DETAILS esign on esign.entity_reference = tver.id ");
			queryBuffer.append("left outer join APP_USER appUser on appUser.id = esign.signed_by_fk ");
			queryBuffer.append("where testCase.case_id = :caseId and testCase.project_fk=:projectId and (tver.delete_flag <> :deleteFlag or tver.delete_flag is null) ");
			queryBuffer.append("and (tver.id <> testCase.uncommitted_version_fk or testCase.uncommitted_version_fk is null) ");
			// Tagged history keeps only numbered versions whose status has state type "B", oldest
			// first; the untagged branch lists newest first.
			queryBuffer.append("and tver.version_no is not null and status.state_type = :stateType order by tver.id asc ");
		}
		else
		{
			LOGGER.debug("!!!only");
			queryBuffer.append("select tver.id as verId, tver.version_no as verNo, tver.name as VerName, caseType.domain_value as caseType, casePriority.domain_value as priority," +
					"tver.created_on as createdOn, tver.last_updated_on as lastUpdatedOn, ");
			queryBuffer.append("status.domain_value as caseStatus, status.state_type as statType, createdBy.name as createdByName, " +
					"tver.comments as comments, createdBy.id as createdBy, testCaseBaseline.id as baselinePK ,bl.baseline_id as baselineId , bl.name as baselineName, ");
			queryBuffer.append("status.color_code as statColor, casePriority.color_code as priColor, caseType.color_code as caseTypeColor, autoScriptType.domain_value " +
					"as autoScriptDomVal,case when esign.entity_reference is not null ");
			queryBuffer.append("then 'true' else 'false' end as isSigned,appUser.name as signed_by, esign.signed_on as signed_on, appUser.user_id as signed_by_userid ");
			queryBuffer.append("from test_case_version tver ");
			queryBuffer.append("join test_case testCase on tver.test_case_fk = testCase.id ");
			queryBuffer.append("join app_user createdBy on createdBy.id  = tver.created_by_fk ");
			queryBuffer.append("join domain_values status on tver.status_fk = status.id  ");
			queryBuffer.append("join domain_values caseType on tver.case_type_fk = caseType.id ");
			queryBuffer.append("join domain_values casePriority on tver.case_priority_fk = casePriority.id ");
			queryBuffer.append("left outer join domain_values autoScriptType on tver.auto_script_type_fk =  autoScriptType.id  ");
			queryBuffer.append("left outer join bl_test_case blTestCases on tver.id = blTestCases.test_case_version_fk ");
			queryBuffer.append("left outer join test_case_baseline testCaseBaseline on blTestCases.test_case_baseline_fk = testCaseBaseline.id ");
			queryBuffer.append("left outer join baseline bl on bl.id = testCaseBaseline.id ");
			queryBuffer.append("left outer join E_SIGNATURE_DETAILS esign on esign.entity_reference = tver.id ");
			queryBuffer.append("left outer join APP_USER appUser on appUser.id = esign.signed_by_fk ");
			queryBuffer.append("where testCase.case_id = :caseId and testCase.project_fk=:projectId and (tver.delete_flag <> :deleteFlag or tver.delete_flag is null) ");
			// The working version is left out of the history unless the case is locked by this
			// user; the "Y" bound to deleteFlag doubles as the locked value here.
			queryBuffer.append("and ((tver.id <> testCase.working_version_fk)or (testCase.locked = :deleteFlag and testCase.locked_by_fk=:userId)) ");
			queryBuffer.append("and (tver.id <> testCase.uncommitted_version_fk or testCase.uncommitted_version_fk is null) order by tver.id desc ");
		}
		Query query = session.createSQLQuery( queryBuffer.toString() );
		// userId appears only in the untagged query and stateType only in the tagged one, so each
		// is bound only for its own branch.
		if(!onlyTaggedVersion)
			query.setParameter("userId", userId);
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId );
		query.setParameter("deleteFlag", "Y");
		if(onlyTaggedVersion)
			query.setParameter("stateType", "B");
		return query.list();
	}

    public static List findLinkedDefects(Session session, Long testCaseVersionId) throws HibernateException {
        // Inner joins on foundInBuild and fixedInBuild leave out defects without a fixed-in build.
        Query query = session.createQuery( "select def.defectId, def.summary, def.description, def.severity.domainValue, " +
                "def.priority.domainValue, def.status.domainValue, foundb.phase.name, " +
                "foundb.buildId, def.createdBy.userId, def.createdBy.name, def.createdOn, " +
                "fixedb.phase.name, fixedb.buildId " +
                "from com.tcs.stest.alm.entity.texec.StepExecution exec join exec.defect def join def.foundInBuild foundb " +
                "join def.fixedInBuild fixedb join exec.testRun trun join trun.setToCaseMap stc join stc.testCaseVersion " +
                "tver where tver.id = :testCaseVersionId order by def.lastUpdatedOn" );
        query.setParameter( "testCaseVersionId", testCaseVersionId );
        return query.list();
    }
    
    public static Integer findMaxSequenceNumber(
            Session session,Long categoryId) {
        // Returns 0 when the category has no domain values, because max then yields a single null
        // row.
        Integer id=0;
        int size=0;

        Query query = session.createQuery( 
        "select max(d.sequence) from com.tcs.stest.base.entity.DomainValues d where d.category.id=:categoryId)");
        query.setParameter( "categoryId",categoryId );
        List list=query.list();
        if(list!=null && !list.isEmpty()){
        	size=list.size();
        	if(size!=0 && list.get(0)!=null ){
        		LOGGER.debug("findMaxSequenceNumber size not zero-->"+list.get(0));
        		// The max value is converted through its string form, so e.g. a sequence of 7
        		// becomes Integer 7 whatever numeric type the query returns.
        		String temp=list.get(0).toString();
        		id=new Integer(temp);
        	}
        }
        LOGGER.debug("findMaxSequenceNumber before return...."+id);
        return id ;
    }
    
	/**
	 * This method checks whether a domain value with the given value or id already exists
	 * @param session
	 * @param domainValue
	 * @param domainId
	 * @throws SQLException
	 */
    public static Boolean isGenericAdapterExists(
            Session session,final String domainValue, final String domainId) throws SQLException {
    	LOGGER.debug("addNewGenericType");
       Boolean exist = false;
        // Matching is case-insensitive and either field alone counts, so "Foo" as a value matches
        // an existing "foo" even if the ids differ.
        Query query = session.createQuery( 
        		"from com.tcs.stest.base.entity.DomainValues d where lower(d.domainValue)=lower(:domainValue) or lower(d.domainId)=lower(:domainId) ");
        query.setParameter( "domainValue", domainValue );
        query.setParameter( "domainId", domainId );
        List list =query.list();
    	int size=list.size(); 
		LOGGER.debug("isGenericAdapterExists"+size);
		if(size>0)
			exist = true;
        return exist;
    }  
    
    /*
	 * Method to delete testcase
	 */
	public static Boolean deleteTestCase(Session session,final String caseId,final Long userPK,final Long projectId) throws SQLException {
	
		LOGGER.debug("deleteTestCase");
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(caseId);
		commonVO.setLong1(userPK);
		commonVO.setLong2(projectId);
		
		Boolean deleteTC = (Boolean)session.doReturningWork (
				new CustomReturningWork<Boolean>(commonVO) {
					@Override
					public Boolean execute(Connection conn) throws SQLException {
						
						CallableStatement cs = null;
						ResultSet rs = null;
						try{
							// Soft delete goes through the database function; the result set is
							// opened only so the call runs and is closed unread, so this method
							// returns true whenever no SQLException is thrown.
							cs = conn.prepareCall("select proc_soft_delete_test_case(?, ?, ?)");
							cs.setString(1, getGenericVO().getString1());
							cs.setLong(2, getGenericVO().getLong1());
							cs.setLong(3, getGenericVO().getLong2());
							rs = cs.executeQuery();
						}
						finally{
							if(rs != null) rs.close(); 
							if(cs != null) cs.close(); 
						}
					return new Boolean(true);
					}
		});
		
		return deleteTC;
	}
}
