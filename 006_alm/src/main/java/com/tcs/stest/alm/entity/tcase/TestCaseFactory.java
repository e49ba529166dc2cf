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
import org.hibernate.type.StandardBasicTypes;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import java.util.Iterator;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.Collection;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.workflow.BulkWorkflowResultVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.alm.vo.ExportParamsVO;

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
                "from com.tcs.stest.alm.entity.texec.StepExecution exec join exec.defect2stepExecution d2s join d2s.defect def join def.foundInBuild foundb " +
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
		
		Boolean deleteTC = session.doReturningWork (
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

      
      /**
       * Counts distinct case_id values that match the same joins and filters as findAllTestCases,
       * so a grid total and its rows agree. The join and where text must be kept in step with that
       * method.
       */
      public static Integer findAllTestCasesCount(final Session session, final String path, final ALMQueryVO queryVO, final CustomFieldQueryVO customFieldQueryVO) throws HibernateException {
    	  StringBuffer queryBuffer = new StringBuffer();
    	  final Long projectId = queryVO.getProjectId();
    	  final Long teamId 		= queryVO.getTeamId();
    	  final Long projectTeamId = queryVO.getProjectTeamId();
          Boolean isTeamWorkspace = queryVO.isTeamWorkspace();
    	  final Boolean isLinkedArtifact = queryVO.isLinkedArtifact();

          Long userPK 			= queryVO.getUserPK();
          String roleIds  		= queryVO.getRoleIdCsv();
          // A blank or whitespace-only CSV is treated the same as null. For example, "  " becomes
          // null, and it is then bound below as the text "null".
          roleIds = (roleIds != null && (("").equals(roleIds.trim())))? null: roleIds;
          if(roleIds != null) {
              // The result is discarded, so this call is useful only for any exception it throws
              // on a value that is not a list of numbers; the SQL still receives the original
              // string.
              StestUtilities.convertToLong(roleIds);
          }
          String groupIds  		= queryVO.getGroupIdCsv();
          groupIds = (groupIds != null && (("").equals(groupIds.trim())))? null: groupIds;
          if(groupIds != null && (!("").equals(groupIds.trim()))) {
              StestUtilities.convertToLong(groupIds);
          }

          LOGGER.debug("Qry userPK:" + userPK);
          LOGGER.debug("Qry roleIds:" + roleIds);
          LOGGER.debug("Qry groupIds:" + groupIds);
          LOGGER.debug("Qry projectId:" + projectId);
          LOGGER.debug("Qry teamId:" + teamId);
          LOGGER.debug("Qry projectTeamId:" + projectTeamId);
          LOGGER.debug("Qry isTeamWorkspace:" + isTeamWorkspace);
          LOGGER.debug("Qry isLinkedArtifact:" + isLinkedArtifact);
    	  LOGGER.debug("path " + path);

          Long testCaseSecuredObjId = queryVO.getItemSecuredObjId();
          LOGGER.debug("Qry testCaseSecuredObjId:" + testCaseSecuredObjId);
          // Throws a NullPointerException when the item secured object id is missing, before any
          // SQL is built.
          String securedObjectIdsStr = testCaseSecuredObjId.toString();
          
          // For example, projectId 42 gives "TC42". The result is passed to
          // proc_get_all_parent_perms as the project's root path.
          String projectPath = "TC" + projectId;

          /** Label filter */
          String labelFilterQuery = queryVO.getLabelFilterQuery();
          LOGGER.debug(":@labelFilterQuery : "+labelFilterQuery);
          
          LOGGER.debug("clause:"+customFieldQueryVO.getJoinClause());
          // projectTeamId must be non-null here and in the team checks below, or equals throws a
          // NullPointerException.
          LOGGER.debug("project team id not equal to teamid:" + !projectTeamId.equals(teamId));
          
    	  queryBuffer.append("select count(distinct tcase.case_id) ");
    	  queryBuffer.append("from PATH_MAP as map ");

    	  // Team workspace, or a linked artifact whose team is the project team: rows are
    	  // restricted to one team. If isTeamWorkspace or isLinkedArtifact is null, unboxing
    	  // throws a NullPointerException.
    	  if(isTeamWorkspace || (isLinkedArtifact && projectTeamId.equals(teamId))) {
    	  queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id and (tcase.team_fk = :teamId) ");
    	  } else if(isLinkedArtifact && !(projectTeamId.equals(teamId))){
            // A linked artifact from another team sees cases of both its own team and the project
            // team.
            queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id  and (tcase.team_fk = :teamId or tcase.team_fk = :projectTeamId) ");
    	  }else {
    	  queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id ");
    	  }
    	  
    	  queryBuffer.append("join TEST_CASE_VERSION tver on tver.test_case_fk = tcase.id ");
    	  queryBuffer.append("join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
    	  queryBuffer.append("join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
    	  queryBuffer.append("join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
    	  queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
    	  // The custom-field join clause is inserted as raw SQL, so it must start and end with
    	  // whitespace. The bookmark join that follows adds its own leading space.
    	  queryBuffer.append(customFieldQueryVO.getJoinClause());
    	  // A left join on bookmarks by the current user can add at most one row per bookmark. The
    	  // count uses distinct, so these extra rows do not inflate the total.
    	  queryBuffer.append(" left outer join BOOKMARKS bkm on bkm.entity_id = tcase.id and bkm.created_by_fk =:userPK ");
          if(queryVO.hasBaselinesFilter()) {
              LOGGER.debug(":@queryVO.hasBaselinesFilter() : "+queryVO.hasBaselinesFilter());
              // This join is an inner join, so versions are kept only where the derived table has
              // them. Any baseline condition on tcbl is expected to come from getQuery's filter
              // handling.
              queryBuffer.append(" join  (select distinct tver2.id as newTver, bl.id from TEST_CASE_VERSION tver2 " +
              		"left outer join bl_test_case blTC on blTC.test_case_version_fk = tver2.id  left outer join baseline bl on blTC.test_case_baseline_fk = bl.id ) as tcbl on tcbl.newTver = tver.id ");
    	  }
          /** Label filter */
          if(queryVO.hasLabelFilter()) {
              // The label tables are joined only when a label filter exists, because the filter
              // refers to the aliases l, el and e.
              queryBuffer.append(" left outer join ENTITY e on tcase.id=e.test_fk  " + 
                                 " left outer join ENTITY2LABEL el on e.ID=el.ENTITY_FK "+
                                 " left outer join LABEL l on el.LABEL_FK=l.ID ");                         
          }

          /** Globalpermission left outer join stmt        */
          queryBuffer.append("left outer join ");
          queryBuffer.append("( ");
          // The global permissions are computed once per query for the test case secured object.
          // The same id is passed both as a string, in securedObjectIds, and as a number, in
          // testCaseSecuredObjId.
          queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
          queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
          queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
          queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :testCaseSecuredObjId ");
          
          /** Item-specific permission left outer join stmt    */
          queryBuffer.append("left outer join ");
          queryBuffer.append("( ");
          queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
          queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
          queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
          queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");

          /** Parent item permission left outer join stmt      */
          queryBuffer.append("left outer join  ");
          queryBuffer.append("( ");
          queryBuffer.append(" ");
          queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
          queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
          queryBuffer.append(" ");
          queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");

          /** where clause */
          queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
          queryBuffer.append("and  ");
          // Permission precedence: an explicit permission on the item wins, then a permission
          // inherited from a parent, then the project-wide global permission. A NULL result means
          // no access, because of IS TRUE.
          queryBuffer.append("(CASE ");
          queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
          queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
          queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
          // Deleted cases are flagged 'Y'. A null flag counts as not deleted, because <> on NULL
          // would otherwise drop the row.
          queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");

          /** Version filter             */
          queryBuffer.append("and ((tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and  ");
          queryBuffer.append("tcase.uncommitted_version_fk = tver.id) OR  ");
          queryBuffer.append("(tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR  ");
          queryBuffer.append("(tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR  ");
          queryBuffer.append("(tver.version_no is null and tcase.created_by_fk = :userPK )) ");

          // The final argument true is passed on to getQuery, and the list method passes false.
          // getQuery may append further clauses to the buffer, so parameters are bound only after
          // this call.
          Query query = TestCaseFactory.getQuery(session, queryBuffer, queryVO, true);
          // String.valueOf turns a null CSV into the literal text "null", which is what the stored
          // procedures receive when there are no roles or groups.
          query.setParameter("roleIds"                      , String.valueOf(roleIds));
          query.setParameter("groupIds"                     , String.valueOf(groupIds));
    	  query.setParameter("path"							, path)	;
          query.setParameter("projectPath"                  , projectPath) ;
          query.setParameter("userPK"                       , userPK);
          query.setParameter("projectId"                    , projectId);
          // These conditions must mirror the join choice above. Binding a parameter that is absent
          // from the SQL, or leaving one unbound, makes Hibernate fail.
          if (isTeamWorkspace || (isLinkedArtifact && projectTeamId.equals(teamId)) || (isLinkedArtifact && !(projectTeamId.equals(teamId))) )
        	  query.setParameter("teamId"                       , teamId);   	  
          // projectTeamId is bound only in the cross-team linked-artifact case, the only branch
          // whose SQL contains :projectTeamId.
          if (!isTeamWorkspace && (!(projectTeamId.equals(teamId))) && isLinkedArtifact)
        	  query.setParameter("projectTeamId"                       , projectTeamId);
          query.setParameter("deleteFlag"                   , "Y");
          query.setParameter("yesFlag"                      , "Y");
          query.setParameter("noFlag"                       , "N");
          query.setParameter("testCaseSecuredObjId"         , testCaseSecuredObjId);
          query.setParameter("securedObjectIds"             , securedObjectIdsStr);
	
    	  // The count comes back as a database numeric type, and it is converted through its
    	  // string form to avoid depending on that type.
    	  return new Integer(query.uniqueResult().toString());
      }	   
        
      /**
       * Returns raw Object[] rows for the summary grid, one row per visible case version. The
       * column order in the select must stay aligned with the group by clause and with whatever
       * reads these rows.
       */
      public static List findAllTestCases(final Session session, final String path, final ALMQueryVO queryVO, final CustomFieldQueryVO customFieldQueryVO) throws HibernateException {
                    	  
          final Long projectId = queryVO.getProjectId();
    	  final Long teamId 		= queryVO.getTeamId();
    	  final Long projectTeamId = queryVO.getProjectTeamId();
          Boolean isTeamWorkspace = queryVO.isTeamWorkspace();
          Long userPK 			= queryVO.getUserPK();
          String roleIds  		= queryVO.getRoleIdCsv();
          Boolean isLinkedArtifact = queryVO.isLinkedArtifact();
          roleIds = (roleIds != null && (("").equals(roleIds.trim())))? null: roleIds;
          if(roleIds != null) {
              StestUtilities.convertToLong(roleIds);
          }
          String groupIds  		= queryVO.getGroupIdCsv();
          groupIds = (groupIds != null && (("").equals(groupIds.trim())))? null: groupIds;
          if(groupIds != null && (!("").equals(groupIds.trim()))) {
              StestUtilities.convertToLong(groupIds);
          }

          LOGGER.debug("Qry userPK:" + userPK);
          LOGGER.debug("Qry roleIds:" + roleIds);
          LOGGER.debug("Qry groupIds:" + groupIds);
          LOGGER.debug("Qry projectId:" + projectId);
          LOGGER.debug("Qry teamId:" + teamId);
          LOGGER.debug("Qry projectTeamId:" + projectTeamId);
          LOGGER.debug("Qry isTeamWorkspace:" + isTeamWorkspace);
          LOGGER.debug("Qry isLinkedArtifact:" + isLinkedArtifact);
    	  LOGGER.debug("path " + path);

          Long testCaseSecuredObjId = queryVO.getItemSecuredObjId();
          
          LOGGER.debug("Qry testCaseSecuredObjId:" + testCaseSecuredObjId);
          
          String securedObjectIdsStr = testCaseSecuredObjId.toString();
          
          String projectPath = "TC" + projectId;
          
          
          StringBuffer queryBuffer = new StringBuffer();

          /** Label filter */
          String labelFilterQuery = queryVO.getLabelFilterQuery();
          LOGGER.debug(":@labelFilterQuery : "+labelFilterQuery);
          
    	  queryBuffer.append("select tcase.case_id, tver.id as version_id, tver.version_no, tver.name as caseName, caseTypeDV.domain_value as ctype, casePriorityDV.domain_value as cpriority, statusDV.domain_value as cstatus, ");
    	  queryBuffer.append("tver.created_on as createdOn, tver.last_updated_on as lastUpdatedOn,  tcase.folder_fk, ");
          // This gives the folder depth, counted as the number of '/' characters in the path. For
          // example, "TC42/a/b" gives 2.
          queryBuffer.append("(char_length(map.path) - char_length(replace(map.path,'/',''))) as level, ");
          queryBuffer.append("tcase.active_version_fk, caseTypeDV.color_code as caseTypeColor, casePriorityDV.color_code as priorityColor, statusDV.color_code as statusColor, ");
          queryBuffer.append("bkm.id as bkm_id, tcase.id as case_pk, typeDV.domain_value as type, ");
          // The counts of defects and attachments are distinct, because the one-to-many joins to
          // defects and attachments multiply the rows before grouping.
          queryBuffer.append("tcase.created_by_fk,tcase.locked,tcase.locked_by_fk,statusDV.state_type as stateType,  typeDV.domain_id as typeDomainId, autoTypeDV.domain_value as autoTypeDV,lockedBy.user_id , lockedBy.name, team.id as teamId, team.name as teamName,count(distinct defect.id) as defectcount,count(distinct ta.id) as attachmentCount ");
    	  queryBuffer.append(customFieldQueryVO.getSelectClause());
    	  queryBuffer.append("from PATH_MAP as map ");

    	  if(isTeamWorkspace || (isLinkedArtifact && projectTeamId.equals(teamId))) {
        	  queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id and (tcase.team_fk = :teamId) ");
    	  } else if(isLinkedArtifact && !(projectTeamId.equals(teamId))){
              queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id  and (tcase.team_fk = :teamId or tcase.team_fk = :projectTeamId) ");
    	  }else {
    		  queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id ");
    	  }
    	  
    	  queryBuffer.append("join TEST_CASE_VERSION tver on tver.test_case_fk = tcase.id ");
    	  // These left joins must stay outer joins, so that cases with no defects or attachments
    	  // still appear with a count of 0.
    	  queryBuffer.append("left outer join defect_to_req_tcase defect on  defect.testcase_fk = tcase.id ");
          // Only attachments whose delete_flag is null are counted, and they are linked to the
          // version rather than the case.
          queryBuffer.append("left outer join base_attachment ta on ta.entity_id = tver.id and ta.delete_flag is null ");

    	  queryBuffer.append("join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
    	  queryBuffer.append("join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
    	  queryBuffer.append("join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
    	  queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");	  
    	  queryBuffer.append("join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id ");
    	  // This is an inner join, so a case with no team row is left out of this list but still
    	  // counted by findAllTestCasesCount, and the two can then differ.
    	  queryBuffer.append("join TEAM team on tcase.team_fk = team.id ");
    	  queryBuffer.append(customFieldQueryVO.getJoinClause());
    	  queryBuffer.append("left outer join app_user lockedBy on lockedBy.id = tcase.locked_by_fk ");
    	  queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = tcase.id and bkm.created_by_fk =:userPK ");
          if(queryVO.hasBaselinesFilter()) {
              LOGGER.debug(":@queryVO.hasBaselinesFilter() : "+queryVO.hasBaselinesFilter());
              queryBuffer.append(" join  (select distinct tver2.id as newTver,bl.id from TEST_CASE_VERSION tver2 " +
                        "left outer join bl_test_case blTC on blTC.test_case_version_fk = tver2.id  left outer join baseline bl on blTC.test_case_baseline_fk = bl.id ) as tcbl on tcbl.newTver = tver.id ");
    	  }    	 
    	  /** Label filter */
          if(queryVO.hasLabelFilter()) {
              queryBuffer.append(" left outer join ENTITY e on tcase.id=e.test_fk  " + 
                                 " left outer join ENTITY2LABEL el on e.ID=el.ENTITY_FK "+
                                 " left outer join LABEL l on el.LABEL_FK=l.ID ");                         
          }
    	  
          /** Globalpermission left outer join stmt        */
          queryBuffer.append(" left outer join ");
          queryBuffer.append("( ");
          queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
          queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
          queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
          queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :testCaseSecuredObjId ");
          
          /** Item-specific permission left outer join stmt    */
          queryBuffer.append("left outer join ");
          queryBuffer.append("( ");
          queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
          queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
          queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
          queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");

          /** Parent item permission left outer join stmt      */
          queryBuffer.append("left outer join  ");
          queryBuffer.append("( ");
          queryBuffer.append(" ");
          queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
          queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
          queryBuffer.append(" ");
          queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
          
          /** where clause */
          queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");          
          queryBuffer.append("and  ");
          queryBuffer.append("(CASE ");
          queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
          queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
          queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
          queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");

          /** Version filter             */
          queryBuffer.append("and ((tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and  ");
          queryBuffer.append("tcase.uncommitted_version_fk = tver.id) OR  ");
          queryBuffer.append("(tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR  ");
          queryBuffer.append("(tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR  ");
          queryBuffer.append("(tver.version_no is null and tcase.created_by_fk = :userPK )) ");

          // Every non-aggregated selected column must be listed here. Column names from custom
          // fields are appended as a CSV, which must begin with a comma when it is not empty.
          String groupByClause = " group by tver.id,tcase.case_id,caseTypeDV.domain_value,casePriorityDV.domain_value,statusDV.domain_value,tcase.folder_fk,map.path,tcase.active_version_fk,casetypedv.color_code,caseprioritydv.color_code,statusDV.color_code,bkm.id,tcase.id,typedv.domain_value,statusdv.state_type,typedv.domain_id,autoTypeDV.domain_value,lockedby.user_id,lockedby.name,team.id "+customFieldQueryVO.getColumnsCsv() ;
          
          LOGGER.debug("groupByClause:"+groupByClause);
          
          // The group by clause is passed separately so that getQueryForSummaryGrid can place it
          // after any filters it appends and before any ordering.
          Query query = TestCaseFactory.getQueryForSummaryGrid(session, queryBuffer, queryVO,false,groupByClause);
          query.setParameter("roleIds"                      , String.valueOf(roleIds));
          query.setParameter("groupIds"                     , String.valueOf(groupIds));
    	  query.setParameter("path"							, path)	;
          query.setParameter("projectPath"                  , projectPath) ;
          query.setParameter("userPK"                       , userPK);
          query.setParameter("projectId"                    , projectId);
          if (isTeamWorkspace || (isLinkedArtifact && projectTeamId.equals(teamId)) || (isLinkedArtifact && !(projectTeamId.equals(teamId))) )
        	  query.setParameter("teamId"                       , teamId);
          if (!isTeamWorkspace && (!(projectTeamId.equals(teamId))) && isLinkedArtifact)
        	  query.setParameter("projectTeamId"                       , projectTeamId);
          query.setParameter("deleteFlag"                   , "Y");
          query.setParameter("yesFlag"                      , "Y");
          query.setParameter("noFlag"                       , "N");
          query.setParameter("testCaseSecuredObjId"         , testCaseSecuredObjId);
          query.setParameter("securedObjectIds"             , securedObjectIdsStr);
	
          return query.list();
      }	  
      

    /**
     * 
     * Gets the tests(test cases) under given folder
     * 
     * @param session
     * @param path
     * @param queryVO
     * @param folderId 
     * @return
     * @throws HibernateException
     */
    public static List findTests(final Session session, final String path,
            final ALMQueryVO queryVO, final Long folderId)
            throws HibernateException {

        Long projectId = queryVO.getProjectId();
        Long userPK = queryVO.getUserPK();
        
        String roleIds = queryVO.getRoleIdCsv();
        roleIds = ((roleIds != null) && "".equals(roleIds.trim())) ? null : roleIds;
        if (roleIds != null) {
            StestUtilities.convertToLong(roleIds);
        }

        String groupIds = queryVO.getGroupIdCsv();
        groupIds = ((groupIds != null) && "".equals(groupIds.trim())) ? null : groupIds;
        if (groupIds != null && !"".equals(groupIds.trim())) {
            StestUtilities.convertToLong(groupIds);
        }
        
        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);
        LOGGER.debug("Qry projectId:" + projectId);
        LOGGER.debug("path " + path);
        
        Long testCaseSecuredObjId = queryVO.getItemSecuredObjId();
        LOGGER.debug("Qry testCaseSecuredObjId:" + testCaseSecuredObjId);
        String securedObjectIdsStr = testCaseSecuredObjId.toString();
        
        String projectPath = "TC" +projectId;
        
        StringBuffer queryBuffer = new StringBuffer();
        
        queryBuffer.append("select tcase.case_id, tver.id as version_id, tver.version_no, tver.name as caseName,  ");
        queryBuffer.append("caseTypeDV.domain_value as ctype, casePriorityDV.domain_value as cpriority,  ");
        queryBuffer.append("statusDV.domain_value as cstatus, tcase.id as case_pk, typeDV.domain_value as type,  ");
        queryBuffer.append("autoTypeDV.domain_value as autoTypeDV,lockedBy.user_id , lockedBy.name, tcase.created_by_fk, tcase.locked, statusDV.state_type, tver.comments    "); 
        queryBuffer.append("from PATH_MAP as map join TEST_CASE tcase on tcase.path_map_fk = map.id  ");
        queryBuffer.append("join TEST_CASE_VERSION tver on tver.test_case_fk = tcase.id  ");
        queryBuffer.append("join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id  "); 
        queryBuffer.append("join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id  ");
        queryBuffer.append("join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id left outer  "); 
        queryBuffer.append("join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id  ");
        queryBuffer.append("join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id  ");
        queryBuffer.append("left outer join app_user lockedBy on lockedBy.id = tcase.locked_by_fk ");
        queryBuffer.append(" left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, "); 
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) "); 
        queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :testCaseSecuredObjId ");
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
        queryBuffer.append("left outer join  ");
        queryBuffer.append("( ");
        queryBuffer.append(" ");
        queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        queryBuffer.append(" ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");

        queryBuffer.append("where tcase.folder_fk = :folderId ");
        queryBuffer.append("and  "); 
        // instance permissions take precedence over parent permissions, which take precedence over global ones
        queryBuffer.append("(CASE ");
        queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  "); 
        queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
        queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
        queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
        queryBuffer.append("and ((tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and  ");
        queryBuffer.append("tcase.uncommitted_version_fk = tver.id) OR  ");
        queryBuffer.append("(tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR  ");
        queryBuffer.append("(tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR  ");
        queryBuffer.append("(tver.version_no is null and tcase.created_by_fk = :userPK ))"); 
        queryBuffer.append(" order by tcase.sequence ASC");
        
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("folderId", folderId);
        query.setParameter("path", path);
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        query.setParameter("deleteFlag", "Y");
        query.setParameter("yesFlag", "Y");
        query.setParameter("noFlag", "N");
        query.setParameter("testCaseSecuredObjId", testCaseSecuredObjId);
        query.setParameter("securedObjectIds", securedObjectIdsStr);
        query.setParameter("roleIds", String.valueOf(roleIds));
        query.setParameter("groupIds", String.valueOf(groupIds));
        return query.list();

    }

    /**
     * 
     * Gets the sub folders under given folder
     * 
     * @param session
     * @param path
     * @param queryVO
     * @param folderId 
     * @return
     * @throws HibernateException
     */
    public static List findTestFolders(final Session session, final String path,
            final ALMQueryVO queryVO, final Long folderId)
            throws HibernateException {

        Long projectId = queryVO.getProjectId();
        Long userPK = queryVO.getUserPK();

        String roleIds = queryVO.getRoleIdCsv();
        roleIds = ((roleIds != null) && "".equals(roleIds.trim())) ? null : roleIds;
        if (roleIds != null) {
            StestUtilities.convertToLong(roleIds);
        }

        String groupIds = queryVO.getGroupIdCsv();
        groupIds = ((groupIds != null) && "".equals(groupIds.trim())) ? null : groupIds;
        if (groupIds != null && !"".equals(groupIds.trim())) {
            StestUtilities.convertToLong(groupIds);
        }
        
        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);
        LOGGER.debug("Qry projectId:" + projectId);
        LOGGER.debug("path " + path);
        
        Long testCaseSecuredObjId = queryVO.getItemSecuredObjId();
        LOGGER.debug("Qry testCaseSecuredObjId:" + testCaseSecuredObjId);
        String securedObjectIdsStr = testCaseSecuredObjId.toString();
        
        String projectPath = "TC" +projectId;
        
        StringBuffer queryBuffer = new StringBuffer();
        
        queryBuffer.append("select f.name, f.id ");
        queryBuffer.append("from PATH_MAP as map  "); 
        queryBuffer.append("join FOLDER f on f.path_map_fk = map.id  ");
        queryBuffer.append("join test_case_folder tcf on tcf.id = f.id  ");
        queryBuffer.append(" left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :testCaseSecuredObjId ");
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
        queryBuffer.append("left outer join  ");
        queryBuffer.append("( ");
        queryBuffer.append(" ");
        queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        queryBuffer.append(" ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");

        queryBuffer.append("where tcf.parent_dir_fk = :folderId ");
        queryBuffer.append("and  "); 
        queryBuffer.append("(CASE ");
        queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read ");
        queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
        queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
        queryBuffer.append("and (f.delete_flag <> 'Y' or f.delete_flag is null) ");
        queryBuffer.append(" order by f.sequence ASC");
        
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("folderId", folderId);
        query.setParameter("path", path);
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        query.setParameter("testCaseSecuredObjId", testCaseSecuredObjId);
        query.setParameter("securedObjectIds", securedObjectIdsStr);
        query.setParameter("roleIds", String.valueOf(roleIds));
        query.setParameter("groupIds", String.valueOf(groupIds));
        return query.list();

    }

    /**
     * Returns the label join clauses when the filter map filters on "l.label",
     * otherwise an empty buffer.
     */
    public static StringBuffer checkForLabelFilterIA(Map filterMap,Long projectId) {
        StringBuffer queryBuffer = new StringBuffer();
        String filterByProperty = "";
        LOGGER.debug("checkForLabelFilterIA projectId" +projectId );
        if (filterMap != null && !filterMap.isEmpty()) {
            Iterator itr = filterMap.keySet().iterator();
            Map innerMap = null;
            String filterValue = null;
            String aliasName = "l.label";

            while (itr.hasNext()) {
                filterByProperty = (String) itr.next();
                LOGGER.debug("filterByProperty for label " + filterByProperty + " " + aliasName);
                if (filterByProperty.trim().equalsIgnoreCase(aliasName)) {
                    innerMap = (Map) filterMap.get(filterByProperty);
                    
                    queryBuffer.append(" left outer join entity e on e.test_fk = tc.id ");
                    queryBuffer.append(" left outer join entity2label el on el.entity_fk = e.id ");
                    queryBuffer.append(" left outer join label l on l.id = el.label_fk ");
                    
                    LOGGER.debug("labelFilterQuery" +queryBuffer.toString());
                    LOGGER.debug("After map id changes");
                    break;

                }

            }
        }
        return queryBuffer;
    }
    
    /**
     * Creates sql query on passed StringBuffer, and sets parameters related to filters
     * and returns it.
     * 
     * @param queryBuffer
     * @param queryVO
     * @param isCountQuery
     * @return
     */
    public static Query getQueryForSummaryGrid(final Session session, final StringBuffer queryBuffer,
            final ALMQueryVO queryVO, final boolean isCountQuery,String groupClause) {

        appendFilterAndSortClausesForSummaryGrid(queryBuffer, queryVO, isCountQuery,groupClause);

        LOGGER.debug("formed query: " + queryBuffer);

        Query query = session.createSQLQuery(queryBuffer.toString());

        if(queryVO != null){
            setQueryParametersORFilters(session, query, queryVO, isCountQuery);

            if(!isCountQuery){
                if (queryVO.getStartIndex() != null) {
                    int startIndex = queryVO.getStartIndex();
                    LOGGER.debug("startIndex inside test case factory " + startIndex);
                    query.setFirstResult(startIndex);
                }

                if (queryVO.getPageSize() != null) {
                    int pageSize = queryVO.getPageSize();
                    LOGGER.debug("pageSize inside test case factory " + pageSize);
                    query.setMaxResults(pageSize);
                }
            }

            LOGGER.debug("final query " + query);
        }

        return query;
    }
    
    /**
     * appends "filter by", group and "sort by" clauses to passed sql query
     * @param queryBuffer
     * @param queryVO
     * @param isCountQuery 
     */
    private static void appendFilterAndSortClausesForSummaryGrid(final StringBuffer queryBuffer,
            final ALMQueryVO queryVO, boolean isCountQuery,String groupClause) {

        if(queryVO != null){
            ArrayList<Map> filterMapsList = new ArrayList<Map>();

            if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()){
                filterMapsList.add(queryVO.getFilterMap());
            }else{
                filterMapsList = queryVO.getFilterMapsList();
            }

            if(filterMapsList != null){

                Iterator<Map> itr = filterMapsList.iterator();

                Map filterBy = null;
                int filterSegmentNo = 0;
                boolean isSegmentAppended = false;

                while(itr.hasNext()){
                    filterBy = itr.next();

                    if(filterBy != null && !filterBy.isEmpty()){
                        if(!isSegmentAppended){
                            queryBuffer.append(" and ((");
                        }else{
                            queryBuffer.append(" or (");
                        }
                    }

                    appendFilterByClause(queryBuffer, filterBy, filterSegmentNo);
                    filterSegmentNo ++;

                    if(filterBy != null && !filterBy.isEmpty()){
                        queryBuffer.append(" )");
                        isSegmentAppended = true;
                    }
                }
                if(isSegmentAppended){
                    queryBuffer.append(" )");
                }

            }
            
            queryBuffer.append(groupClause);

            if(!isCountQuery){
                //append sort By clause
                String sortBy = queryVO.getSortBy();

                appendSortByClause(queryBuffer, sortBy);

            }
        }

    }

    /**
     * Creates sql query on passed StringBuffer, and sets parameters related to filters
     * and returns it.
     * 
     * @param queryBuffer
     * @param queryVO
     * @param isCountQuery
     * @return
     */
    public static Query getQuery(final Session session, final StringBuffer queryBuffer,
            final ALMQueryVO queryVO, final boolean isCountQuery) {

        appendFilterAndSortClauses(queryBuffer, queryVO, isCountQuery);

        LOGGER.debug("formed query: " + queryBuffer);

        Query query = session.createSQLQuery(queryBuffer.toString());

        if(queryVO != null){
            setQueryParametersORFilters(session, query, queryVO, isCountQuery);

            if(!isCountQuery){
                if (queryVO.getStartIndex() != null) {
                    int startIndex = queryVO.getStartIndex();
                    LOGGER.debug("startIndex inside test case factory " + startIndex);
                    query.setFirstResult(startIndex);
                }

                if (queryVO.getPageSize() != null) {
                    int pageSize = queryVO.getPageSize();
                    LOGGER.debug("pageSize inside test case factory " + pageSize);
                    query.setMaxResults(pageSize);
                }
            }

            LOGGER.debug("final query " + query);
        }

        return query;
    }

    /**
     * Adds params to the passed sql query
     * 
     * @param session
     * @param query
     * @param queryVO
     * @param isCountQuery
     */
    public static void setQueryParametersORFilters(final Session session, final Query query,
            final ALMQueryVO queryVO, boolean isCountQuery) {
        if (queryVO != null) {
            ArrayList<Map> filterMapsList = new ArrayList<Map>();

            if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
                filterMapsList.add(queryVO.getFilterMap());
            } else {
                filterMapsList = queryVO.getFilterMapsList();
            }

            if (filterMapsList != null) {
                Iterator<Map> itrMapsList = filterMapsList.iterator();
                Map filterMap = null;
                LOGGER.debug("setting query params; filterMapsList Size:" + filterMapsList.size());
                int filterSegmentNo = 0;

                while (itrMapsList.hasNext()) {
                    filterMap = itrMapsList.next();
                    String segmentORPrefix = "ExtOr_" + filterSegmentNo;
                    LOGGER.debug("setting query params; segmentORPrefix: " + segmentORPrefix);

                    if (filterMap != null && !filterMap.isEmpty()) {
                        Iterator itr = filterMap.keySet().iterator();
                        String filterByProperty = null;
                        Map innerMap = null;
                        String filterType = null;
                        String[] filterValueArr = null;
                        String filterValueStr = null;

                        while (itr.hasNext()) {
                            filterByProperty = (String) itr.next();
                            innerMap = (Map) filterMap.get(filterByProperty);
                            filterType = (String) innerMap.get("type");
                            LOGGER.debug("FILTER BY PROPERTY: " + filterByProperty);
                            LOGGER.debug(query.getQueryString());
                            if ("list".equals(filterType)) {
                                // list filters bind no parameter
                            } else if ("date".equals(filterType)) {
                                query.setParameter("dateFormat", ALMApplicationProperties.DATE_FORMAT);
                            } else {
                                filterValueStr = (String) innerMap.get("value");
                                String filterParamName = segmentORPrefix + filterByProperty.trim();
                                if(filterValueStr != null && !"".equals(filterValueStr)){
                                    String comparison = (String) innerMap.get("comparison");
                                    if ("eq".equals(comparison)) {
                                        query.setParameter(filterParamName, filterValueStr);
                                    } else if ("starts".equals(comparison)) {
                                        query.setParameter(filterParamName, filterValueStr + "%");
                                    } else if ("ends".equals(comparison)) {
                                        query.setParameter(filterParamName, "%" + filterValueStr);
                                    }else{
                                        query.setParameter(filterParamName, "%" + filterValueStr + "%");
                                    }

                                }

                            }
                        }
                    }

                    filterSegmentNo ++;
                }

            }

            if(!isCountQuery){
                if (queryVO != null) {
                    if (queryVO.getStartIndex() != null) {
                        int startIndex = queryVO.getStartIndex();
                        query.setFirstResult(startIndex);
                    }

                    if (queryVO.getPageSize() != null) {
                        int pageSize = queryVO.getPageSize();
                        query.setMaxResults(pageSize);
                    }
                }
            }
            LOGGER.debug("final query " + query);
        }

    }

    /**
     * Adds params to the passed sql query
     * 
     * @param session
     * @param query
     * @param queryVO
     */
    public static void setQueryParameters(final Session session, final Query query,
            final ALMQueryVO queryVO) {

        Map filterMap = queryVO.getFilterMap();
        if (filterMap != null && !filterMap.isEmpty()) {
            Iterator itr = filterMap.keySet().iterator();
            String filterByProperty = null;
            Map innerMap = null;
            String filterType = null;
            String[] filterValueArr = null;
            String filterValueStr = null;

            while(itr.hasNext()){
                filterByProperty = (String) itr.next();
                innerMap = (Map)filterMap.get(filterByProperty);
                filterType = (String)innerMap.get("type");
                if("list".equals(filterType)){
                    // list filters bind no parameter
                }else if("date".equals(filterType)){
                    query.setParameter("dateFormat", ALMApplicationProperties.DATE_FORMAT);
                }else{

                    filterValueStr = (String) innerMap.get("value");
                    if(filterValueStr != null && !filterValueStr.isEmpty()){
                        query.setParameter(filterByProperty, "%"+ filterValueStr + "%");
                    }
                }
            }

        }
    }


    /**
     * appends "filter by" and "sort by" clauses to passed sql query
     * @param queryBuffer
     * @param queryVO
     * @param isCountQuery 
     */
    private static void appendFilterAndSortClauses(final StringBuffer queryBuffer,
            final ALMQueryVO queryVO, boolean isCountQuery) {

        if(queryVO != null){
            ArrayList<Map> filterMapsList = new ArrayList<Map>();

            if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()){
                filterMapsList.add(queryVO.getFilterMap());
            }else{
                filterMapsList = queryVO.getFilterMapsList();
            }

            if(filterMapsList != null){

                Iterator<Map> itr = filterMapsList.iterator();

                Map filterBy = null;
                int filterSegmentNo = 0;
                boolean isSegmentAppended = false;

                while(itr.hasNext()){
                    filterBy = itr.next();

                    if(filterBy != null && !filterBy.isEmpty()){
                        if(!isSegmentAppended){
                            queryBuffer.append(" and ((");
                        }else{
                            queryBuffer.append(" or (");
                        }
                    }

                    appendFilterByClause(queryBuffer, filterBy, filterSegmentNo);
                    filterSegmentNo ++;

                    if(filterBy != null && !filterBy.isEmpty()){
                        queryBuffer.append(" )");
                        isSegmentAppended = true;
                    }
                }
                if(isSegmentAppended){
                    queryBuffer.append(" )");
                }

            }

            if(!isCountQuery){
                //append sort By clause
                String sortBy = queryVO.getSortBy();

                appendSortByClause(queryBuffer, sortBy);

            }
        }

    }

	
	// Doubles single quotes so a value can be placed inside a quoted SQL literal.
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	public static void appendFilterByClause(StringBuffer queryBuffer, Map filterBy, int filterSegmentNo) {
		if( filterBy != null && !filterBy.isEmpty()) {
			LOGGER.debug("IN appendFilterByClause "+filterBy);
			Iterator itr = filterBy.keySet().iterator();
			String filterByProperty = null;
			String filterType = null;
			Map innerMap = null;
			String[] filterValueArr = null;
			String segmentORPrefix = "ExtOr_"+filterSegmentNo;
			boolean isFirstCondition = true;
			while (itr.hasNext()) {
				filterByProperty = (String) itr.next();
				LOGGER.debug("filterByProperty "+filterByProperty);
				innerMap = (Map)filterBy.get(filterByProperty);
				filterType = (String)innerMap.get("type");
				if("list".equals(filterType)){
					LOGGER.debug(" type list");
					String filterComparison=(innerMap.get("comparison")!=null)?(String)innerMap.get("comparison"):null;
					LOGGER.debug("filterComparison "+filterComparison);
					filterValueArr = (String[])innerMap.get("value");
					int length = filterValueArr.length;
					for(int i=0; i<length; i++){
						LOGGER.debug(" filterValueArr["+i+"] = "+filterValueArr[i]);
						if(i==0){
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							queryBuffer.append(" ( ");
						}
						if(innerMap.get("multi")==null){
							if(filterValueArr[i].equals("isNull")){
								if("ne".equalsIgnoreCase(filterComparison)){
									queryBuffer.append(filterByProperty+" is not null ");
								}else{
									queryBuffer.append(filterByProperty+" is null ");
								}
							}else{
								if("ne".equalsIgnoreCase(filterComparison)){
									queryBuffer.append("(" + filterByProperty + " <> '"+ escapeSqlLiteral(filterValueArr[i])+"' OR " + filterByProperty + " IS NULL)");
								}else{
									queryBuffer.append(filterByProperty+" = '" +escapeSqlLiteral(filterValueArr[i])+ "'");
								}
							}
						}else{
							if(filterValueArr[i].equals("isNull")){
								if("ne".equalsIgnoreCase(filterComparison)){
									queryBuffer.append(filterByProperty+" is not null ");
								}else{
									queryBuffer.append(filterByProperty+" is null ");
								}
							}else{
								if("ne".equalsIgnoreCase(filterComparison)){
										queryBuffer.append("','||"+filterByProperty+"||',' not like '%,"+escapeSqlLiteral(filterValueArr[i])+",%'");
								}else{
									queryBuffer.append("','||"+filterByProperty+"||',' like '%,"+escapeSqlLiteral(filterValueArr[i])+",%'");
								}
							}
						}
						
						if(i!=length-1){
							if("ne".equalsIgnoreCase(filterComparison)){
								queryBuffer.append(" and ");
							}else{
								queryBuffer.append(" or ");
							}
						}
						if(i==length-1){
							queryBuffer.append(" ) ");
						}
					}
					isFirstCondition = false;
				}else if("date".equals(filterType)){
					LOGGER.debug(" type DATE");
					String filterComparison=(String)innerMap.get("comparison");
					String filterValue = null;
					if("between".equalsIgnoreCase(filterComparison)){
						filterValueArr = (String[])innerMap.get("value");
					}else{
						filterValue = (String)innerMap.get("value");
					}
					String operator = " = ";
					if("lt".equalsIgnoreCase(filterComparison)){
						operator = " < ";
					}else if("gt".equalsIgnoreCase(filterComparison)){
						operator = " > ";
					}
					if(masterCustomReverseMap.containsKey(filterByProperty)){
						if("between".equalsIgnoreCase(filterComparison)){
							if(filterValueArr==null){
								continue;
							}
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							String afterTime = filterValueArr[0];
							String beforeTime = filterValueArr[1];
							queryBuffer.append(" (");
							queryBuffer.append(" to_date(").append(filterByProperty).append(",:dateFormat)").append(" >= ").append("  to_date('").append(escapeSqlLiteral(afterTime)).append("',:dateFormat)");
							queryBuffer.append(" and ");
							queryBuffer.append(" to_date(").append(filterByProperty).append(",:dateFormat)").append(" <= ").append("  to_date('").append(escapeSqlLiteral(beforeTime)).append("',:dateFormat)");
							queryBuffer.append(") ");
						}else{
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							queryBuffer.append(" to_date(").append(filterByProperty).append(",:dateFormat)").append(operator).append("  to_date('").append(escapeSqlLiteral(filterValue)).append("',:dateFormat)");
						}
						LOGGER.debug("Key had date filter");
					}else{
						if("eq".equalsIgnoreCase(filterComparison)){
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							queryBuffer.append(filterByProperty).append(operator).append("to_timestamp('"+escapeSqlLiteral(filterValue)+"',:dateFormat)");
						}else if("between".equalsIgnoreCase(filterComparison)){
							if(filterValueArr==null){
								continue;
							}
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							String afterTime = filterValueArr[0];
							String beforeTime = filterValueArr[1];
							queryBuffer.append(" (");
							queryBuffer.append(filterByProperty).append(" >= ").append("to_timestamp('"+escapeSqlLiteral(afterTime)+"',:dateFormat)");
							queryBuffer.append(" and ");
							queryBuffer.append(filterByProperty).append(" <= ").append("to_timestamp('"+escapeSqlLiteral(beforeTime)+"',:dateFormat)");
							queryBuffer.append(") ");
						}else{
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							queryBuffer.append(filterByProperty).append(operator).append("to_date('").append(escapeSqlLiteral(filterValue)).append("',:dateFormat)");
						}
					}
					isFirstCondition = false;
				}else{
					String queryParamName = segmentORPrefix+filterByProperty;
					String comparison = (String)innerMap.get("comparison");
					String filterValue = (String)innerMap.get("value");
					if (filterValue != null && !"".equals(filterValue)) {
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						queryBuffer.append(" lower(" + filterByProperty + ") like lower(:" + queryParamName + ") ");
						isFirstCondition = false;
					}
					else if (comparison != null && comparison.equals("eq")) {
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						queryBuffer.append(" lower(" + filterByProperty + ") is null");
						isFirstCondition = false;
					}
				}
			}
		}
	}

	public static void appendFilterByClause(StringBuffer queryBuffer, Map filterMap) {
		if( filterMap != null && !filterMap.isEmpty()) {
			Iterator itr = filterMap.keySet().iterator();
			String filterByProperty = null;
			String filterType = null;
			Map innerMap = null;
			String[] filterValueArr = null;
			while (itr.hasNext()) {
				filterByProperty = (String) itr.next();
				LOGGER.debug("filterByProperty "+filterByProperty);
				innerMap = (Map)filterMap.get(filterByProperty);
				filterType = (String)innerMap.get("type");
				if("list".equals(filterType)){
					LOGGER.debug(" type list");
					String filterComparison=(innerMap.get("comparison")!=null)?(String)innerMap.get("comparison"):null;
					LOGGER.debug("filterComparison "+filterComparison);
					filterValueArr = (String[])innerMap.get("value");
					int length = filterValueArr.length;
					for(int i=0; i<length; i++){
						LOGGER.debug(" filterValueArr["+i+"] = "+filterValueArr[i]);
						if(i==0){
							queryBuffer.append(" and ( ");
						}
						if(innerMap.get("multi")==null){
							if(filterValueArr[i].equals("isNull")){
								if("ne".equalsIgnoreCase(filterComparison)){
									queryBuffer.append(filterByProperty+" is not null ");
								}else{
									queryBuffer.append(filterByProperty+" is null ");
								}
							}else{
								if("ne".equalsIgnoreCase(filterComparison)){
									queryBuffer.append("(" + filterByProperty + " <> '"+ escapeSqlLiteral(filterValueArr[i])+"' OR " + filterByProperty + " IS NULL)");
								}else{
									queryBuffer.append(filterByProperty+" = '" +escapeSqlLiteral(filterValueArr[i])+ "'");
								}
							}
						}else{
							if(filterValueArr[i].equals("isNull")){
								if("ne".equalsIgnoreCase(filterComparison)){
									queryBuffer.append(filterByProperty+" is not null ");
								}else{
									queryBuffer.append(filterByProperty+" is null ");
								}
							}else{
								if("ne".equalsIgnoreCase(filterComparison)){
									queryBuffer.append("','||"+filterByProperty+"||',' not like '%,"+escapeSqlLiteral(filterValueArr[i])+",%'");
								}else{
									queryBuffer.append("','||"+filterByProperty+"||',' like '%,"+escapeSqlLiteral(filterValueArr[i])+",%'");
								}
							}
						}
						
						if(i!=length-1){
							if("ne".equalsIgnoreCase(filterComparison)){
								queryBuffer.append(" and ");
							}else{
								queryBuffer.append(" or ");
							}
						}
						if(i==length-1){
							queryBuffer.append(" ) ");
						}
					}
				}else if("date".equals(filterType)){
					LOGGER.debug(" type DATE");
					String filterComparison=(String)innerMap.get("comparison");
					String filterValue = (String)innerMap.get("value");
					String operator = " = ";
					if("lt".equalsIgnoreCase(filterComparison)){
						operator = " < ";
					}else if("gt".equalsIgnoreCase(filterComparison)){
						operator = " > ";
					}
					if(masterCustomReverseMap.containsKey(filterByProperty)){
						queryBuffer.append(" and ").append(" to_date(").append(filterByProperty).append(",:dateFormat)").append(operator).append("  to_date('").append(escapeSqlLiteral(filterValue)).append("',:dateFormat)");
						LOGGER.debug("Key had date filter");
					}else{
						if("eq".equalsIgnoreCase(filterComparison)){
							queryBuffer.append(" and ").append("to_char(").append(filterByProperty).append(",:dateFormat)").append(operator).append("'"+escapeSqlLiteral(filterValue)+"'");
						}else{
							queryBuffer.append(" and ").append(filterByProperty).append(operator).append("to_date('").append(escapeSqlLiteral(filterValue)).append("',:dateFormat)");
						}
					}

				}else{
					String filterValue = (String)innerMap.get("value");
					if(filterValue.isEmpty()){
						queryBuffer.append(" and lower("+filterByProperty+") is null ");
					}else{
						queryBuffer.append(" and lower("+filterByProperty+") like lower(:"+filterByProperty+") ");
					}
				}
			}
		}
	}

	private static void appendSortByClause(StringBuffer queryBuffer, String sortBy) {

		if( sortBy!=null && !"".equals(sortBy)) {
			queryBuffer.append(" order by "+sortBy);
		}
	}
	
	public static Object[] getTestCaseForLock(Session session, String caseId, Long projectId) throws SQLException {
		LOGGER.debug("Inside getTestCaseForLock");
		
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(caseId);
		commonVO.setLong1(projectId);
		Object[] TestCaseForLock = session.doReturningWork( new CustomReturningWork<Object[]>(commonVO) {
			@Override
			public Object[] execute(Connection conn) throws SQLException {
				PreparedStatement ps = null;
				ResultSet rs = null;
				try{
					ps = conn.prepareStatement(
								"SELECT tc.locked, tc.locked_by_fk " +
								"FROM TEST_Case as tc " +
								"WHERE tc.case_id = ? and tc.project_fk = ? " +
								"FOR UPDATE NOWAIT ");
					ps.setString(1, getGenericVO().getString1());
					ps.setLong(2, getGenericVO().getLong1());
			        rs = ps.executeQuery();
			        String locked= null;
			        Long lockedByPK= null;
			        if (rs.next()){
			        	locked = rs.getString(1);
			        	lockedByPK = new Long(rs.getLong(2));
			        }
			        Object[] result = new Object[2];
			        result[0]= locked;
			        result[1]= lockedByPK;
			        return result;
				}finally{
					if(rs!=null){
						rs.close();
					}
					if(ps!=null){
						ps.close();
					}
				}
		    }
		});    
		return TestCaseForLock;
	}
	
	public static String findGreatestTagNo(Session session, String caseId, Long projectId) throws HibernateException
	{
		Query query = session.createQuery("select tver.tag from com.tcs.stest.alm.entity.tcase.TestCaseVersion tver join tver.testCase tcase " +
				"where tcase.caseId = :caseId and tcase.project.id=:projectId and (tver.deleteFlag <> :deleteFlag or tver.deleteFlag is null) and tver.tag is not null " +
				"order by tver.createdOn desc");
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		query.setParameter("deleteFlag", "Y");
		query.setFirstResult(0);
		query.setMaxResults(1);
		
		return (String)query.uniqueResult();
		
	}
	
	public static Long checkOutTestCase(Session session, String caseId, Long userPK, String stepExclude, Long projectId) throws SQLException{
		LOGGER.debug("checkOutTestCase "+caseId+" userPK "+userPK);
		
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(caseId);
		commonVO.setLong1(userPK);
		commonVO.setString2(stepExclude);
		commonVO.setLong2(projectId);
		Long checkOutTC = session.doReturningWork(new CustomReturningWork<Long>(commonVO){

			@Override
			public Long execute(Connection conn) throws SQLException {
				CallableStatement cs  = null;
				ResultSet rs = null;
				try{
					cs = conn.prepareCall("select proc_checkout_test_case(?, ?, ?, ?)");
					cs.setString(1, getGenericVO().getString1());
					cs.setLong(2, getGenericVO().getLong1());
					cs.setString(3, getGenericVO().getString2());
					cs.setLong(4, getGenericVO().getLong2());
					rs = cs.executeQuery();
					long uncommittedVersionPK=-1;
					
					if(rs.next()){
						uncommittedVersionPK = rs.getLong(1);
					}

					return new Long(uncommittedVersionPK);
				}finally{
					if(rs!=null){
						rs.close();
					}
					if(cs!=null){
						cs.close();
					}
				}
			}
			
		});
		return checkOutTC;
	}

	
	
	/**
	 * Loads the direct children (folders and active test cases) of the given path.
	 * 
	 * @param session
	 * @param path
	 * @param parentLevel
	 * @param queryVO
	 * @throws HibernateException
	 */
	public static List getActiveTestCasesTree(Session session, String path, int parentLevel, ALMQueryVO queryVO) throws HibernateException
    {
		Long teamId = queryVO.getTeamId();
		Long projectTeamId = queryVO.getProjectTeamId();
		Boolean isTeamWorkspace = queryVO.isTeamWorkspace();
		
		LOGGER.debug("Qry teamId:"+teamId); 
		LOGGER.debug("Qry projectTeamId:"+projectTeamId); 
		LOGGER.debug("Qry isTeamWorkspace:"+isTeamWorkspace); 
		
		StestLogger.getLogger().debug("----------path:"+path);
		

		StringBuffer queryBuffer = new StringBuffer();
		
		// Each row describes either a folder or a test case. When case_id is set, the folder
		// columns are nulled; otherwise the test case columns are nulled. Callers read columns by
		// position, so the column order must stay as it is.
		queryBuffer.append("select distinct CASE WHEN direct.case_id is not null THEN NULL ELSE direct.folderId END, ");
		
		queryBuffer.append("CASE WHEN direct.case_id is not null THEN NULL ELSE direct.folderName END, ");
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.case_id END , "); 
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.version_id END, ");  //4
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.version_no END, "); 
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.caseName END, "); 
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.ctype END, ");
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.cpriority END, ");
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.cstatus END, ");
		

		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.case_pk END, ");
		

		// Folders and test cases share this one sort column, so the combined list is ordered by
		// whichever sequence applies to the row.
		queryBuffer.append("CASE WHEN direct.case_id is not null THEN direct.tc_sequenceNo ELSE direct.fsequence END as sequenceNo, ");
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.type END, ");
		
		
		queryBuffer.append("CASE WHEN direct.case_id is not null THEN NULL ELSE direct.folder_type END, ");
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.auto_type_id END, ");
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.case_type_domain_id END, ");
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.executableFlag END, ");
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.checkInComments END, ");
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.auto_type_domid END, ");
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.auto_type_domval END, ");
		
		
		// This column is keyed on folderId, not case_id, so a path holding both a folder and a
		// case keeps the folder's team.
		queryBuffer.append("CASE WHEN direct.folderId is null THEN NULL ELSE direct.set_team_id END, ");
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.tcase_team_id END,   ");
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.tcasePk END ");
		
		
		// These counts correlate on tcasePk, which is null for folder rows, so folder rows get 0.
		queryBuffer.append(", (select count(id) from test_step where call_test_case_version_fk = direct.tcasePk) as testToTestCount ");
		
		queryBuffer.append(", (select count(id) from tcase_to_tcase_mapping where from_tcase_fk = direct.tcasePk) as testToPreCondCount ");
	
		queryBuffer.append(", (select count(id) from defect_to_req_tcase where testcase_fk = direct.tcasePk) as testToDefectCount ");
		  
		queryBuffer.append(", (select count(id) from req_tcase_mapping where test_case_fk = direct.tcasePk) as testToReqCount ");
		
		queryBuffer.append("   from ");
		
		queryBuffer.append("(select distinct map.path, f.id as folderId, f.name as folderName,f.delete_flag,f.sequence as fsequence, ");
		
		queryBuffer.append("folderTypeDV.domain_value as folder_type, tcase.case_id , tver.id as version_id, ");

		queryBuffer.append("tver.version_no, tver.name as caseName, caseTypeDV.domain_value as ctype, casePriorityDV.domain_value as cpriority, ");

		queryBuffer.append("typeDV.domain_id as type, statusDV.domain_value as cstatus, tcase.id as case_pk, autoTypeDV.id as auto_type_id, ");
		
		queryBuffer.append("caseTypeDV.domain_id as case_type_domain_id, tcase.sequence as tc_sequenceNo , ");

		// The level is the number of '/' in the path minus parentLevel. For example, "a/b/c" has 2
		// slashes, so with parentLevel 1 its level is 1, which makes it a direct child.
		queryBuffer.append("( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level, tver.executable_flag as executableFlag, ");

		queryBuffer.append("tver.comments as checkInComments,autoTypeDV.domain_id as auto_type_domid, autoTypeDV.domain_value as auto_type_domval, ");
		
		queryBuffer.append("f.team_fk as set_team_id,tcase.team_fk as tcase_team_id,tcase.id as tcasePk ");
		
		queryBuffer.append("from PATH_MAP as map ");
		
		// Only folders that also exist in TEST_CASE_FOLDER are joined, which keeps other folder
		// kinds out of this tree.
		queryBuffer.append("left outer join (select folder.*, tf.folder_type_fk from FOLDER folder join TEST_CASE_FOLDER tf on tf.id = folder.id) as f ");
		
		// In a team workspace, restrict folders (at the top level) and test cases to the team
		if (isTeamWorkspace)
		{
			// At the top level, folders owned by either the project team or the current team are
			// shown. Deeper folders are not filtered by team here.
			if (parentLevel == 0)
			{
				queryBuffer.append("on f.path_map_fk = map.id ");
				queryBuffer.append(" and (f.team_fk = :projectTeamId or f.team_fk = :teamId) ");
			}
			else
				queryBuffer.append("on f.path_map_fk = map.id ");				
			
			queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id ");
			// In a team workspace, only the current team's test cases are joined, at every level.
			queryBuffer.append("and (tcase.team_fk = :teamId) ");
		}
		else
		{
			queryBuffer.append("on f.path_map_fk = map.id ");
			queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id ");
		}
		
		queryBuffer.append("left outer join TEST_CASE_VERSION tver on tver.id = tcase.active_version_fk ");

		queryBuffer.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");

		queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");

		queryBuffer.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");

		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");

		queryBuffer.append("left outer join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id ");		

		queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on f.folder_type_fk = folderTypeDV.id ");

		// Only rows exactly one level below the parent are kept. The full-text match on idxfti
		// narrows the candidate path maps before that slash count is applied.
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ");
		// A null delete_flag counts as not deleted. Without the "is null" arms, rows from the
		// outer joins with no match would be dropped, because "<> 'Y'" on null is not true.
		queryBuffer.append(" and (f.delete_flag <> :deleteFlag or f.delete_flag is null) and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null)  ");
		// A path map entry with neither a folder nor a case on its active version is not a child.
		queryBuffer.append(" and (f.id is not null or tver.id = tcase.active_version_fk ) ) as direct ");  // direct children of path
		
		queryBuffer.append("cross join ");
		
		// folders holding active test cases
		queryBuffer.append("(select distinct f.id,f.name, map.path ,( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level ");
		queryBuffer.append("from PATH_MAP as map join folder f on f.path_map_fk = map.id ");				
		queryBuffer.append("join TEST_CASE tcase on tcase.folder_fk = f.id join TEST_CASE_VERSION tver on tver.id = tcase.active_version_fk ");		
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
		queryBuffer.append(" and (f.delete_flag <> :deleteFlag or f.delete_flag is null)) as active_folders  ");
		// A folder child is kept only if some active folder lies at or under its path, so empty
		// folder branches are hidden. Test case rows are always kept. "distinct" collapses the
		// repeats that the cross join produces.
		queryBuffer.append(" where (active_folders.path like direct.path||'%' and direct.path <> :path) or direct.case_id is not null ");
		queryBuffer.append(" order by sequenceNo");
		
		// Named parameters are bound below, and each one must match a placeholder that appears in
		// the final SQL. In particular, :teamId and :projectTeamId are bound only in the
		// team-workspace branches that add them.
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path", path);
		
		if (isTeamWorkspace)
		{
			query.setParameter("teamId", teamId);
			if (parentLevel == 0)
				query.setParameter("projectTeamId", projectTeamId);
		}
		
		query.setParameter("parentLevel", new Integer(parentLevel));
		query.setParameter("deleteFlag", "Y");
		
		if (isTeamWorkspace)
		{
			query.setParameter("teamId", teamId);
			if (parentLevel == 0)
				query.setParameter("projectTeamId", projectTeamId);
		}
		
		return query.list();
    }
	
	/**
	 * Searches the active test cases tree below the given path, optionally filtered by keyword.
	 * 
	 * @param session
	 * @param path
	 * @param parentLevel
	 * @param keyword
	 * @param queryVO
	 * @param customFieldQueryVO
	 * @return
	 * @throws HibernateException
	 */
	public static List searchActiveTestCasesTree(Session session, String path, int parentLevel, String keyword, 
															ALMQueryVO queryVO, CustomFieldQueryVO customFieldQueryVO) throws HibernateException
    {
		queryVO.getProjectId();
		Long teamId = queryVO.getTeamId();
		Long projectTeamId = queryVO.getProjectTeamId();
		Boolean isTeamWorkspace = queryVO.isTeamWorkspace();
			
		LOGGER.debug("SearchQry teamId:"+teamId); 
		LOGGER.debug("SearchQry projectTeamId:"+projectTeamId); 
		LOGGER.debug("SearchQry isTeamWorkspace:"+isTeamWorkspace); 
		LOGGER.debug("SearchQry keyword:"+keyword); 
		
		// A null keyword, or one that is only whitespace, counts as no keyword. In that case,
		// neither the keyword SQL nor the :keyword parameter is used.
		boolean isKeywordApplied = (keyword !=null && !"".equals(keyword.trim())) ? true : false;
		
		StringBuffer queryBuffer = new StringBuffer();
		
		// Rows at level 1 report their own folder. Deeper matches are reported under the
		// direct-child folder "dir" that contains them, so results roll up to one level below the
		// path.
		queryBuffer.append("select distinct CASE WHEN filter_res.level = 1 THEN filter_res.folderId ELSE dir.f_id END, ");

		queryBuffer.append(" CASE WHEN filter_res.level = 1 THEN filter_res.folderName ELSE dir.f_name END, ");
	
		queryBuffer.append(" filter_res.case_id, filter_res.version_id, ");

		queryBuffer.append("filter_res.version_no, filter_res.caseName, filter_res.ctype, filter_res.cpriority, ");

		queryBuffer.append("filter_res.cstatus, filter_res.case_pk, ");

		queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.sequenceNo ELSE dir.sequence END as sequenceNo, filter_res.type, dir.folder_type , filter_res.auto_type_id, filter_res.case_type_domain_id,filter_res.executableFlag, filter_res.checkInComments ,filter_res.auto_type_domid,filter_res.auto_type_domVal, ");
		queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderTeamFk ELSE dir.folderTeamFk END, filter_res.testTeamFk,filter_res.tcasePk ");
			
		queryBuffer.append(", (select count(id) from test_step where call_test_case_version_fk = filter_res.tcasePk) as testToTestCount ");
		
		queryBuffer.append(", (select count(id) from tcase_to_tcase_mapping where from_tcase_fk = filter_res.tcasePk) as testToPreCondCount ");	
		
		queryBuffer.append(", (select count(id) from defect_to_req_tcase where testcase_fk = filter_res.tcasePk) as testToDefectCount ");
		  
		queryBuffer.append(", (select count(id) from req_tcase_mapping where test_case_fk = filter_res.tcasePk) as testToReqCount ");
			
		queryBuffer.append("from (select map.path, f.id as f_id, f.name as f_name, f.sequence, folderTypeDV.domain_value as folder_type, f.team_fk as folderTeamFk from PATH_MAP as map  join ");
		
		queryBuffer.append("FOLDER f on f.path_map_fk = map.id ");
		queryBuffer.append("join TEST_CASE_FOLDER tf on tf.id = f.id ");			
		queryBuffer.append("join DOMAIN_VALUES folderTypeDV on tf.folder_type_fk = folderTypeDV.id ");

		queryBuffer.append("where (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");	
		// The set of "dir" folders covers the path itself plus its direct child folders.
		queryBuffer.append("and ((map.path = :path) or (map.idxfti @@ to_tsquery('default', :path) and (char_length(map.path)-char_length(replace(map.path,'/','')) -:parentLevel) = 1))) as dir ");

		queryBuffer.append("cross join ");
		
		queryBuffer.append("(select distinct map.path,map.idxfti as idxfti, ");
		if (isKeywordApplied)
		{
			queryBuffer.append(" CASE WHEN f.id is null THEN acf.id ELSE f.id END as folderId,");
			queryBuffer.append(" CASE WHEN f.id is null THEN acf.name ELSE f.name END as folderName, ");
		}
		else
		{
			queryBuffer.append("acf.id as folderId, acf.name as folderName,");
		}
		queryBuffer.append(" tcase.case_id, tver.id as version_id, tver.version_no, tver.name as caseName, ");

		queryBuffer.append("caseTypeDV.domain_value as ctype, casePriorityDV.domain_value as cpriority, ");

		queryBuffer.append("statusDV.domain_value as cstatus, tcase.id as case_pk, typeDV.domain_id as type, autoTypeDV.id as auto_type_id, caseTypeDV.domain_id as case_type_domain_id, ");

		if (isKeywordApplied)
			queryBuffer.append("CASE WHEN f.sequence IS NULL AND acf.sequence IS NULL THEN tcase.sequence WHEN f.sequence IS NULL THEN acf.sequence ELSE f.sequence END as sequenceNo,");
		else
			queryBuffer.append("CASE WHEN acf.sequence IS NULL THEN tcase.sequence ELSE acf.sequence END as sequenceNo,");

		queryBuffer.append("( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level, ");

		queryBuffer.append("tver.executable_flag as executableFlag, tver.comments as checkInComments,  autoTypeDV.domain_id as auto_type_domid, autoTypeDV.domain_value as auto_type_domVal,  ");

		if (isKeywordApplied)
			queryBuffer.append(" CASE WHEN f.team_fk is null THEN acf.team_fk ELSE f.team_fk END as folderTeamFk, ");
		else
			queryBuffer.append(" acf.team_fk as folderTeamFk, ");
			
			
		queryBuffer.append("tcase.team_fk as testTeamFk,tcase.id as tcasePk ");

		queryBuffer.append("from PATH_MAP as map ");

		// folders matching the keyword
		if (isKeywordApplied)
		{
			// Folders whose name matches the keyword are included in two cases. The first is a
			// matching folder with no active case of its own but a descendant folder that has one.
			// The second is a matching folder that directly holds an active case.
			queryBuffer.append("left outer join (select distinct fol.id,fol.path,fol.path_map_fk,fol.name,fol.sequence,fol.delete_flag,fol.team_fk from ");
			queryBuffer.append("(select distinct fol.id,tc.id as tcid,fol.path,fol.path_map_fk,fol.name,fol.sequence,fol.delete_flag,fol.team_fk from ");
			queryBuffer.append("(select folder.id, pm.path, folder.path_map_fk,folder.name ,folder.sequence,folder.delete_flag,folder.team_fk from FOLDER folder join TEST_CASE_FOLDER tf on tf.id = folder.id join PATH_MAP pm on folder.path_map_fk = pm.id  where pm.idxfti @@ to_tsquery('default', :path) and (folder.delete_flag <> :deleteFlag or folder.delete_flag is null) ");
			// The keyword is used inside LIKE, so any '%' or '_' it contains acts as a wildcard,
			// and matching ignores case.
			queryBuffer.append("and lower(folder.name) like '%'||lower(:keyword)||'%' ");				
			queryBuffer.append(") as fol left outer join (select distinct f.id,map.path from folder f join TEST_CASE tcase on tcase.folder_fk = f.id and tcase.active_version_fk is not null join PATH_MAP as map on f.path_map_fk = map.id  where map.idxfti @@ to_tsquery('default', :path) and (tcase.delete_flag <> :deleteFlag ) and (f.delete_flag <> :deleteFlag )) as tc on tc.id =fol.id where tc.id is null ) as fol ");		
			queryBuffer.append("join (select distinct f.id,map.path from folder f join TEST_CASE tcase on tcase.folder_fk = f.id and tcase.active_version_fk is not null join PATH_MAP as map on f.path_map_fk = map.id where map.idxfti @@ to_tsquery('default', :path) and (tcase.delete_flag <> :deleteFlag ) and (f.delete_flag <> 'Y' ) ) as tc on tc.path like fol.path||'/%' ");
			queryBuffer.append(" union ");
			queryBuffer.append(" select distinct f.id,map.path,f.path_map_fk,f.name,f.sequence,f.delete_flag,f.team_fk from folder f join TEST_CASE tcase on tcase.folder_fk = f.id and tcase.active_version_fk is not null join PATH_MAP as map on f.path_map_fk = map.id  where map.idxfti @@ to_tsquery('default', :path) and (tcase.delete_flag <> :deleteFlag ) and (f.delete_flag <> :deleteFlag ) ");
			queryBuffer.append("and lower(f.name) like '%'||lower(:keyword)||'%' ");
			queryBuffer.append(") as f on f.path_map_fk = map.id ");
			// The top-level team restriction on keyword folders exists only in this branch, so
			// :projectTeamId is bound only when a keyword is applied.
			if (isTeamWorkspace) 
				if (parentLevel == 0)
					queryBuffer.append("and (f.team_fk = :projectTeamId or f.team_fk = :teamId) ");
		}
		
		// path map ids of the matching test cases (or of their folders below the direct children)
		queryBuffer.append("left outer join (select distinct CASE WHEN (char_length(map.path)-char_length(replace(map.path,'/','')) -:parentLevel) = 1 THEN map.id ELSE tfpm.id END as id from ");
		queryBuffer.append("TEST_CASE tcase join path_map map on map.id = tcase.path_map_fk ");	
		if (isTeamWorkspace) 
				queryBuffer.append("and (tcase.team_fk = :teamId) ");
		queryBuffer.append("join folder tfo on tfo.id = tcase.folder_fk ");
		queryBuffer.append("left outer join path_map tfpm on tfpm.id = tfo.path_map_fk ");
		queryBuffer.append("join TEST_CASE_VERSION tver on tver.id = tcase.active_version_fk "); 
		if (isKeywordApplied)
			queryBuffer.append("and lower(tver.name) like '%'||lower(:keyword)||'%' ");
		
		// These are inner joins, so a case whose type, priority, status or case type value is
		// missing never matches the search.
		queryBuffer.append("join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
		
		queryBuffer.append("join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");

		queryBuffer.append("join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");

		queryBuffer.append(" join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id ");	
		
		queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
		
		// The custom-field join clause is appended here and again at the outer query, because each
		// query level joins its own TEST_CASE and TEST_CASE_VERSION aliases.
		queryBuffer.append(customFieldQueryVO.getJoinClause());
		
		// Label filter joins
		if (queryVO.hasLabelFilter())
		{
			queryBuffer.append("left outer join entity e on e.test_fk = tcase.id  ");
			queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
			queryBuffer.append("left outer join label l on l.id = el.label_fk ");
		}
		
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) and tcase.delete_flag <> :deleteFlag ");
		
		// The filter clause is added only when the filter map is non-empty.
		if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()){
			appendFilterByClause(queryBuffer, queryVO.getFilterMap());
	    }
		
		queryBuffer.append(") as tc on tc.id = map.id ");
		queryBuffer.append("left outer join folder acf on acf.path_map_fk = tc.id ");	
			
		queryBuffer.append("");
		
		// Test cases are restricted to the query's project here. Folders reached through acf carry
		// no project check.
		queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = tc.id and tcase.project_fk = :projectId ");
		queryBuffer.append("left outer join TEST_CASE_VERSION tver on tver.id = tcase.active_version_fk ");
		queryBuffer.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id  ");	
		queryBuffer.append("left outer join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id ");	
		queryBuffer.append(customFieldQueryVO.getJoinClause());
	
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
		
			if(isKeywordApplied){
			// With a keyword, rows backed only by a matching folder f are also kept. Without one,
			// a row needs either an active version or a folder under a hit.
			queryBuffer.append("and (f.id is not null OR (tver.id is not null and tcase.active_version_fk is not null) or acf.id is not null) ");
			queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) " );
		}else{
			queryBuffer.append("and ((tver.id is not null and tcase.active_version_fk is not null) or acf.id is not null) ");   
		}
		queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
	
		queryBuffer.append(") as filter_res ");
		
		// A row is kept if it lies under a direct-child folder other than the searched path
		// itself, or if it is a direct child.
		queryBuffer.append("where (filter_res.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :path) or ((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1 ");
		queryBuffer.append("order by sequenceNo ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());	
		
		setQueryParameters(session, query, queryVO);
		
		query.setParameter("path", path);
		
		query.setParameter("parentLevel", new Integer(parentLevel));
		query.setParameter("projectId", queryVO.getProjectId());
		
		query.setParameter("deleteFlag", "Y");
		if (isKeywordApplied) {
			query.setParameter("keyword", keyword);
		}
		if (isTeamWorkspace)
		{
			query.setParameter("teamId", teamId);
			// :projectTeamId is bound only when the SQL that uses it was added, which means team
			// workspace, top level and keyword applied together.
			if ((parentLevel == 0 && isKeywordApplied ))
				query.setParameter("projectTeamId", projectTeamId);
		}
		return query.list();
    }

	protected static void prepareLabelFilterQuery(ALMQueryVO queryVO, Long projectId) {
		
		Map filterMap = queryVO.getFilterMap();
		// The label join is cleared first so a value left from an earlier call never carries over
		// when the map has no label key.
		queryVO.setLabelFilterQuery(null);
		if(filterMap == null || filterMap.isEmpty())
			return;
		Iterator itr = filterMap.keySet().iterator();
		String filterByProperty;
		Map innerMap = null;
		String filterValue = null;
		String aliasName = "l.label";
		
		while(itr.hasNext()) {
			filterByProperty = (String) itr.next();
			LOGGER.debug(":@filterByProperty for label " + filterByProperty+" is equal "+aliasName);
			// Keys are compared trimmed and case-insensitively with "l.label". Only the first
			// matching key is used, and the method returns right after it.
			if(filterByProperty.trim().equalsIgnoreCase(aliasName)) {
				innerMap = (Map) filterMap.get(filterByProperty);
				// The entry for the label key must be a Map with a "value" entry. Here the value
				// is only logged.
				filterValue = (String) innerMap.get("value");
				LOGGER.debug(":@LabelFilter : "+filterValue);
				
				StringBuffer labelFilterQuery = new StringBuffer();
				// These joins refer to the alias tcase, so they fit only a query that names
				// TEST_CASE as tcase. Outer joins keep test cases that have no label.
				labelFilterQuery.append(" left outer join entity e on e.test_fk = tcase.id ");
				labelFilterQuery.append(" left outer join entity2label el on el.entity_fk = e.id ");
				labelFilterQuery.append(" left outer join label l on l.id = el.label_fk ");
				LOGGER.debug(":@labelFilterQuery : "+labelFilterQuery);
				queryVO.setFilterMap(filterMap);
				queryVO.setLabelFilterQuery(labelFilterQuery.toString());
			return;
			}
			
		}
	}
	

	/**
	 * Returns one Object[] row per folder or test case directly under path, one level below
	 * parentLevel, with columns in select order. Rows the user cannot read are dropped.
	 */
	public static List getTestCasesTree(Session session,String path, int parentLevel, ALMQueryVO queryVO) throws HibernateException {

		Long projectId = queryVO.getProjectId();
		Long teamId = queryVO.getTeamId();
		Long projectTeamId=queryVO.getProjectTeamId();
		Boolean isTeamWorkspace = queryVO.isTeamWorkspace();
		
		Long userPK = queryVO.getUserPK();

		String roleIds = queryVO.getRoleIdCsv();
		// A blank list is treated as null, and null is bound as the text "null" below.
		roleIds = roleIds != null && "".equals(roleIds.trim()) ? null : roleIds;
		Boolean teamReqInParentWorkspace = queryVO.isTeamReqInParentWorkspace();
		if (roleIds != null) {
			StestUtilities.convertToLong(roleIds);
		}
		String groupIds = queryVO.getGroupIdCsv();
		groupIds = groupIds != null && "".equals(groupIds.trim()) ? null : groupIds;
		if (groupIds != null && !"".equals(groupIds.trim())) {
			StestUtilities.convertToLong(groupIds);
		}
		LOGGER.debug("Qry userPK:" + userPK);
		LOGGER.debug("Qry roleIds:" + roleIds);
		LOGGER.debug("Qry groupIds:" + groupIds);
		LOGGER.debug("Qry projectId:" + projectId);
		LOGGER.debug("Qry teamId:" + teamId);
		LOGGER.debug("Qry isTeamWorkspace:" + isTeamWorkspace);
		LOGGER.debug("Qry projectTeamId:" + projectTeamId);
		
		LOGGER.debug("path "+path);
		Long folderSecuredObjId = queryVO.getFolderSecuredObjId();
		Long testCaseSecuredObjId = queryVO.getItemSecuredObjId();
		Long[] securedObjectIdArray = queryVO.getSecuredObjectIdArray();
		String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);
		LOGGER.debug("Qry secObjIds:" + Arrays.toString(securedObjectIdArray));
		LOGGER.debug("Qry securedObjectIdsStr:" + securedObjectIdsStr);
		LOGGER.debug("Qry testCaseSecuredObjId:" + testCaseSecuredObjId);
		LOGGER.debug("Qry folderSecuredObjId:" + folderSecuredObjId);
		StringBuffer queryBuffer = new StringBuffer();
		
		// For example, projectId 42 gives "TC42".
		String projectPath = "TC" + projectId;
		
		// Distinct collapses duplicates that the permission joins can produce for one node.
		queryBuffer.append("select distinct f.id as folderId, f.name as folderName, tcase.case_id, ");
		queryBuffer.append("tver.id as version_id, tver.version_no, tver.name as caseName, caseTypeDV.domain_value as ctype, ");
		queryBuffer.append("casePriorityDV.domain_value as cpriority, statusDV.domain_value as cstatus, tcase.id as case_pk, ");
		// Folder rows sort by folder sequence and test case rows by test case sequence.
		queryBuffer.append("CASE WHEN f.sequence IS NULL THEN tcase.sequence ELSE f.sequence END as sequenceNo, ");
		queryBuffer.append("map.path, bkm.id as bkm_id, map.id as path_map_fk, ");
		queryBuffer.append("self_ins_perms.instance_id, ");
		// An instance-level permission row for the node overrides the global permission for each
		// flag.
		queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_create ELSE global_perms.can_create END as can_create_f, ");
		queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_update ELSE global_perms.can_update END as can_update_f, ");
		queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_delete ELSE global_perms.can_delete END as can_delete_f, ");
		queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.is_admin ELSE global_perms.is_admin END as is_admin_f, "); 
		queryBuffer.append("typeDV.domain_id as type, folderTypeDV.domain_value as folder_type, autoTypeDV.id as autoTypeDVId, caseTypeDV.domain_id as caseTypeDVDomainId, ");
		queryBuffer.append("tcase.locked_by_fk, tcase.locked, tcase.created_by_fk, tver.status_fk as statusPK, tver.comments as checkInComments, ");
		queryBuffer.append("statusDV.flag1 as tcase_esign_required, statusDV.text1 as tcase_esign_text, tver.businesskey_fk as testBkey, statusDV.state_type as testStateType, autoTypeDV.domain_id as autoTypeDVDomainId , autoTypeDV.domain_value as autoTypeDVDomainValue, ");
		queryBuffer.append("f.team_fk as set_team_id,tcase.team_fk as tcase_team_id, tcase.id ");
		// Per-case link counts: calls from test steps, precondition mappings, defects and
		// requirements.
		queryBuffer.append(", (select count(id) from test_step where call_test_case_version_fk = tcase.id) as testToTestCount ");
		queryBuffer.append(", (select count(id) from tcase_to_tcase_mapping where from_tcase_fk = tcase.id) as testToPreCondCount ");
		queryBuffer.append(", (select count(id) from defect_to_req_tcase where testcase_fk = tcase.id) as testToDefectCount ");
		queryBuffer.append(", (select count(id) from req_tcase_mapping where test_case_fk = tcase.id) as testToReqCount ");
		
		queryBuffer.append("from PATH_MAP as map left outer join ");
		queryBuffer.append("(select folder.*, tf.folder_type_fk from FOLDER folder join TEST_CASE_FOLDER tf on tf.id = folder.id) as f ");
		// in a consumer workspace, join on both the consumer and the producer workspace
		if (isTeamWorkspace && queryVO.isTarget())
		{
			// At the top level, folders are limited to the project team and the consumer team.
			// Deeper levels take any folder under the already filtered parent.
			if (parentLevel == 0) {
				queryBuffer.append("on f.path_map_fk = map.id and (f.team_fk = :projectTeamId or f.team_fk = :teamId) ");
			} else {
				queryBuffer.append("on f.path_map_fk = map.id ");
			}

			// In a consumer workspace, test cases come only from teamId.
			queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id and (tcase.team_fk = :teamId) ");
		} 
		else if (teamReqInParentWorkspace)
		{
			if (parentLevel == 0) {
				queryBuffer.append("on f.path_map_fk = map.id and (f.team_fk = :projectTeamId or f.team_fk = :reqTeamId) ");
			} else {
				queryBuffer.append("on f.path_map_fk = map.id ");
			}
			queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id and (tcase.team_fk = :projectTeamId ");
			if (teamReqInParentWorkspace) {
				queryBuffer.append("or tcase.team_fk=:reqTeamId) ");
			}
		}
		else {
			queryBuffer.append("on f.path_map_fk = map.id ");
			queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id ");

		}

		queryBuffer.append("left outer join TEST_CASE_VERSION tver on tver.test_case_fk = tcase.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on f.folder_type_fk = folderTypeDV.id ");
		queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = tcase.id and bkm.created_by_fk =:userPK ");



		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
		queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
		queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) "); 
		queryBuffer.append(") as global_perms on ");
		// Folder rows take the folder secured object's global permissions and test case rows take
		// the test case's, so one global row matches each node.
		queryBuffer.append("((f.id is not null and global_perms.sec_obj_id = :folderSecuredObjId) or (tcase.id is not null and global_perms.sec_obj_id = :testCaseSecuredObjId)) ");


		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
		queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) "); 
		queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");


		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ");
		// An instance permission whose text index matches this node's path counts, so read access
		// somewhere below a node makes the node visible.
		queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");

		
		queryBuffer.append("left outer join  "); 
		queryBuffer.append("( ");
		queryBuffer.append(" ");
		queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
		queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
		queryBuffer.append(" ");
		queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");

		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
		// only the direct children of the given level
		queryBuffer.append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ");

		queryBuffer.append("and  ");
		queryBuffer.append("(CASE "); 
		// a child's own permissions override the parent's permission for reading children

		queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
		// keep the child and self instance permissions above and the global permissions below
		queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
		// Parent permissions apply only when no self or child instance permission decided. Global
		// permissions are the last fallback.
		queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
		queryBuffer.append("ELSE global_perms.can_read ");
		// Wrapping the CASE in IS TRUE turns a null result (no permission found) into exclusion.
		queryBuffer.append(" END IS TRUE ) ");

		if(queryVO.isWorkingVersionsQuery()){
			queryBuffer.append("and ((tver.version_no <> '' and tver.version_no is not null and tcase.working_version_fk = tver.id) ");
			queryBuffer.append("or f.id is not null) ");
		}else{
			// Picks one version per test case. The lock holder sees the uncommitted version, other
			// users see the working version, unlocked cases show the working version, and a
			// never-versioned case shows only to its creator. Folder rows always pass.
			queryBuffer.append("and (f.id is not null OR ((tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and ");
			queryBuffer.append("tcase.uncommitted_version_fk = tver.id) OR ");
			queryBuffer.append("(tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR ");
			queryBuffer.append("(tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR ");
			queryBuffer.append("(tver.version_no is null and tcase.created_by_fk = :userPK ))) ");
		}

		// Both null checks are needed. Folder rows have no tcase and test case rows have no f, and
		// "<> 'Y'" on null would drop them.
		queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");

		LOGGER.debug("queryVO.isImportSourceTree():"+queryVO.isImportSourceTree());
		if(queryVO.isImportSourceTree()){
			LOGGER.debug("is import Tests source");
			// For import, manual or untyped test cases are kept and SOAPUI and JUNIT automated
			// cases are excluded.
			queryBuffer.append(" and ((caseTypeDV.domain_id = :manualTestsDomainId or caseTypeDV.domain_id is null) or (autoTypeDV.domain_id!='AUTO-TYPE-SOAPUI' and autoTypeDV.domain_id!='AUTO-TYPE-JUNIT') ) ");				
		}

		queryBuffer.append("order by sequenceNo ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path", path);
		query.setParameter("projectPath", projectPath);
		query.setParameter("userPK", userPK);
		query.setParameter("projectId", projectId);
		// the id lists are passed as text, "null" when absent
		query.setParameter("roleIds", String.valueOf(roleIds));
		query.setParameter("groupIds", String.valueOf(groupIds));
		// Named parameters here must follow the SQL branches above. A name bound but absent from
		// the SQL, or present but unbound, makes the query fail, so change both places together.
		if (isTeamWorkspace && queryVO.isTarget()) 
		{
			query.setParameter("teamId", teamId);
			if (parentLevel == 0) {
				query.setParameter("projectTeamId", projectTeamId);
			}
		}
		if (teamReqInParentWorkspace){
			query.setParameter("projectTeamId", projectTeamId);
			query.setParameter("reqTeamId", new Long (queryVO.getReqTeamId())); 
		}
		query.setParameter("parentLevel", new Integer(parentLevel));
		query.setParameter("deleteFlag", "Y");
		query.setParameter("securedObjectIds", securedObjectIdsStr);
		query.setParameter("folderSecuredObjId", folderSecuredObjId);
		query.setParameter("testCaseSecuredObjId", testCaseSecuredObjId);

		// These flags exist in the SQL only when the working-versions filter is not used.
		if(!queryVO.isWorkingVersionsQuery()){
			query.setParameter("yesFlag", "Y");
			query.setParameter("noFlag", "N");
		}

		// Bound only when the import filter was appended.
		if(queryVO.isImportSourceTree()){
			query.setParameter("manualTestsDomainId", "TCASE_TYPE_MANUAL");
		}

		return query.list();
	}

	

	/**
	 * Returns the test case folders one level below the given path that the user may read,
	 * together with the create, update, delete and admin permissions on each folder.
	 */
	public static List getTestCasesTreeWithFolderOnly(Session session, String path ,int parentLevel, ALMQueryVO queryVO) throws HibernateException {
        List corrTestCaseTreeRecords = null;

        Long projectId = queryVO.getProjectId();
        Long teamId = queryVO.getTeamId();
        // The requesting team id is parsed only when present; a non-numeric value throws
        // NumberFormatException before any query is built.
        Long reqTeamId = (queryVO.getReqTeamId() != null) ? new Long(queryVO.getReqTeamId()) : null;
        Long projectTeamId = queryVO.getProjectTeamId();
        Boolean isTeamWorkspace = queryVO.isTeamWorkspace();
        
        Long userPK = queryVO.getUserPK();
        String roleIds = queryVO.getRoleIdCsv();
        // A blank role list is treated the same as a missing one, so it is later bound as the text
        // "null".
        roleIds = roleIds != null && "".equals(roleIds.trim()) ? null : roleIds; 
        if(roleIds != null) {
        	StestUtilities.convertToLong(roleIds);
        }
        String groupIds = queryVO.getGroupIdCsv();
        groupIds = groupIds != null && "".equals(groupIds.trim()) ? null : groupIds; 
        if(groupIds != null && !"".equals(groupIds.trim())) {
        	StestUtilities.convertToLong(groupIds);
        }
        
        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);
        LOGGER.debug("Qry projectId:" + projectId);
        LOGGER.debug("Qry teamId:" + teamId);
        LOGGER.debug("Qry isTeamWorkspace:" + isTeamWorkspace);
        LOGGER.debug("path "+path);
        LOGGER.debug("reqTeamId"+reqTeamId);
        
        Long folderSecuredObjId = queryVO.getFolderSecuredObjId();
        Long testCaseSecuredObjId = queryVO.getItemSecuredObjId(); 
        
        Long[] securedObjectIdArray = queryVO.getSecuredObjectIdArray();
        String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);
        
        LOGGER.debug("Qry secObjIds:"+Arrays.toString(securedObjectIdArray)); 
        LOGGER.debug("Qry securedObjectIdsStr:"+securedObjectIdsStr);
        LOGGER.debug("Qry testCaseSecuredObjId:" + testCaseSecuredObjId);
        LOGGER.debug("Qry folderSecuredObjId:" + folderSecuredObjId);
        
        // The project root path prefix, e.g. project 42 gives "TC42", which is handed to the
        // parent permission lookup.
        String projectPath = "TC" + projectId;
        StringBuffer queryBuffer = new StringBuffer();
        
        // Every test case column is selected as null because only folder rows are kept by the
        // filter on f.id.
        queryBuffer.append("select distinct f.id as folderId, f.name as folderName, null as case_id, ");
        queryBuffer.append("null as version_id, null as version_no, null as caseName, null as ctype, ");
        queryBuffer.append("null as cpriority, null as cstatus, null as case_pk, ");
        queryBuffer.append("CASE WHEN f.sequence IS NULL THEN null ELSE f.sequence END as sequenceNo, "); 
        queryBuffer.append("map.path, null as bkm_id, map.id as path_map_fk, ");
        queryBuffer.append("self_ins_perms.instance_id, ");
        // A permission granted on the folder's own instance overrides the global permission;
        // global values apply only when no instance row matched.
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_create ELSE global_perms.can_create END as can_create_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_update ELSE global_perms.can_update END as can_update_f, "); 
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_delete ELSE global_perms.can_delete END as can_delete_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.is_admin ELSE global_perms.is_admin END as is_admin_f, null as type, folderTypeDV.domain_value as folder_type, null as autoTypeDVId, null as caseTypeDVDomainId, ");
        queryBuffer.append("null as locked_by_fk, null as locked, null as created_by_fk, null as statusPK, null as checkInComments, ");
        queryBuffer.append("null as tcase_esign_required, null as tcase_esign_text, null as testBkey, null as testStateType, null as autoTypeDVDomainId, null as autoTypeDVDomainValue, ");
        queryBuffer.append("f.team_fk as set_team_id, null as tcase_team_id, null as tcasePk ");
        queryBuffer.append("from PATH_MAP as map left outer join ");     
        queryBuffer.append("(select folder.*, tf.folder_type_fk from FOLDER folder join TEST_CASE_FOLDER tf on tf.id = folder.id) as f ");
        // At the top level the folder join is limited to the current team, plus the requesting
        // team when outside a team workspace and the two differ. isTeamWorkspace and teamId must
        // not be null here or unboxing and equals throw.
        if(parentLevel == 0) {
        	queryBuffer.append("on f.path_map_fk = map.id and (f.team_fk = :teamId");
        	if(!isTeamWorkspace && !teamId.equals(reqTeamId)) {
        		queryBuffer.append(" or f.team_fk = :reqTeamId");
        	}
        	queryBuffer.append(") "); 
        }
        else {
        	queryBuffer.append("on f.path_map_fk = map.id ");
        } 
        queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id and (tcase.team_fk = :teamId) "); 
        queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on f.folder_type_fk = folderTypeDV.id ");
		queryBuffer.append("left outer join "); 
		queryBuffer.append("( "); 
		queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
		queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, "); 
		queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
		// Global permissions attach only to folder rows, and only for the folder secured object.
		queryBuffer.append(") as global_perms on ((f.id is not null and global_perms.sec_obj_id = :folderSecuredObjId)) ");
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
		queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
		queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ");
		// Child instance permissions match when the child's text index matches this map path, so
		// readable descendants make a folder visible.
		queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");
		queryBuffer.append("left outer join  ");
		queryBuffer.append("( ");
		queryBuffer.append(" ");
		queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
		queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
		queryBuffer.append(" ");
		queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) "); 
		// Keeps only the entries exactly one level below parentLevel
		queryBuffer.append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ");
		queryBuffer.append("and  ");
		// Read access is decided in order: own instance grant or a readable child, then any
		// readable child, then an explicit parent setting, and last the global permission. A null
		// result drops the row.
		queryBuffer.append("(CASE "); 
		queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
		queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE "); 
		queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read "); 
		queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");  
		queryBuffer.append("and (f.id is not null) ");
		// Folders flagged "Y" are deleted; a null flag counts as not deleted.
		queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		// Folders without a sequence still appear, ordered where the database places nulls.
		queryBuffer.append("order by sequenceNo ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		
		query.setParameter("path", path);
		query.setParameter("projectPath", projectPath);
		query.setParameter("userPK", userPK);
		query.setParameter("projectId", projectId);
		query.setParameter("teamId", teamId);
		// The reqTeamId parameter is bound under exactly the same condition that put it in the
		// SQL, so the two checks must stay identical.
		if(parentLevel == 0) {
			query.setParameter("teamId", teamId);
			if(!isTeamWorkspace && !teamId.equals(reqTeamId)) {
				query.setParameter("reqTeamId", reqTeamId);
        	}
		}
		query.setParameter("parentLevel", new Integer(parentLevel));
		query.setParameter("deleteFlag", "Y");
		query.setParameter("securedObjectIds", securedObjectIdsStr);
		// Ids are passed as text, a missing list as the text "null"
		query.setParameter("roleIds", String.valueOf(roleIds));
		query.setParameter("groupIds", String.valueOf(groupIds));
		
		query.setParameter("folderSecuredObjId", folderSecuredObjId);
		
	    // Each row is an Object array in the column order of the select list.
	    corrTestCaseTreeRecords = query.list();
	    
	    return corrTestCaseTreeRecords;
	}	
	

    /**
     * Builds and runs one native SQL query that returns the rows of one level of the test case
     * tree under parentPath, with the read, create, update, delete and admin flags of the user on
     * each row. parentLevel is the slash count of parentPath, and every level below is measured
     * from it. Rows come back ordered by sequenceNo.
     */
    public static List searchTestCasesTree(Session session, String parentPath, int parentLevel,
            String keyword, ALMQueryVO queryVO, CustomFieldQueryVO customFieldQueryVO) throws HibernateException {

        String path = parentPath;
        Long projectId = queryVO.getProjectId();
        Long teamId = queryVO.getTeamId();
        Long projectTeamId = queryVO.getProjectTeamId();
        Boolean isTeamWorkspace = queryVO.isTeamWorkspace();
        Long userPK = queryVO.getUserPK();
        String roleIds = queryVO.getRoleIdCsv();
        // A blank or all-space role list is turned into null so that it is handled the same way as
        // a missing one.
        roleIds = (roleIds != null && "".equals(roleIds.trim())) ? null : roleIds;
        Boolean teamReqInParentWorkspace = queryVO.isTeamReqInParentWorkspace();
        if (roleIds != null) {
            StestUtilities.convertToLong(roleIds);
        }
        String groupIds = queryVO.getGroupIdCsv();
        // Blank group lists are made null, the same as the role list above.
        groupIds = (groupIds != null && "".equals(groupIds.trim())) ? null : groupIds;
        if (groupIds != null) {
            StestUtilities.convertToLong(groupIds);
        }

        LOGGER.debug("Qry projectId:" + projectId);
        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry path:" + path);
        LOGGER.debug("Qry keyword:" + keyword);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);
        LOGGER.debug("Qry teamId:" + teamId);
        LOGGER.debug("Qry projectTeamId:" + projectTeamId);
        LOGGER.debug("Qry isTeamWorkspace:" + isTeamWorkspace);
        Long folderSecuredObjId = queryVO.getFolderSecuredObjId();
        Long testCaseSecuredObjId = queryVO.getItemSecuredObjId();
        Long[] securedObjectIdArray = queryVO.getSecuredObjectIdArray();
        String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);

        LOGGER.debug("Qry secObjIds:" + Arrays.toString(securedObjectIdArray));
        LOGGER.debug("Qry securedObjectIdsStr:" + securedObjectIdsStr);
        LOGGER.debug("folderSecuredObjId" + folderSecuredObjId);
        LOGGER.debug("testCaseSecuredObjId" + testCaseSecuredObjId);

        // A keyword made only of spaces counts as no keyword. Every keyword-only fragment below
        // must use this same flag, or the query will name parameters that are never bound.
        boolean isKeywordApplied = (keyword != null && !"".equals(keyword.trim()));

        // The project root path is "TC" followed by the project id, for example "TC42" for project
        // 42. It is passed only to proc_get_all_parent_perms.
        String projectPath = "TC" + projectId;
        StringBuffer queryBuffer = new StringBuffer();

        // distinct is needed because the cross join with dir, the label joins and the permission
        // joins can each repeat the same test case or folder row.
        queryBuffer.append("select distinct ");
        // When a result row lies directly under the parent (level 1), its own folder columns are
        // used. A deeper row is reported as its level-1 ancestor folder from dir.
        queryBuffer
                .append("CASE WHEN filter_res.level = 1 THEN filter_res.folderId ELSE dir.f_id END, ");
        queryBuffer
                .append("CASE WHEN filter_res.level = 1 THEN filter_res.folderName ELSE dir.f_name END, ");
        queryBuffer
                .append("filter_res.case_id, filter_res.version_id, ");
        queryBuffer.append("filter_res.version_no, filter_res.caseName, filter_res.ctype, filter_res.cpriority, ");
        queryBuffer.append("filter_res.cstatus, filter_res.case_pk, ");
        queryBuffer
                .append("CASE WHEN filter_res.level = 1 THEN filter_res.sequenceNo ELSE dir.sequence END as sequenceNo, ");
        queryBuffer
                .append("CASE WHEN filter_res.level = 1 THEN filter_res.path ELSE dir.path END as path, bkm.id, ");
        queryBuffer
                .append("CASE WHEN filter_res.level = 1 THEN filter_res.path_map_fk ELSE dir.path_map_fk END as path_map_fk, ");
        queryBuffer.append("self_ins_perms.instance_id, ");
        queryBuffer
                .append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_create ELSE global_perms.can_create END as can_create, ");
        queryBuffer
                .append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_update ELSE global_perms.can_update END as can_update, ");
        queryBuffer
                .append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_delete ELSE global_perms.can_delete END as can_delete, ");
        queryBuffer
                .append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.is_admin ELSE global_perms.is_admin END as is_admin, filter_res.type, dir.folder_type ");
        queryBuffer.append(", filter_res.auto_type_id, filter_res.case_type_domain_id, ");
        // lock and e-signature columns
        queryBuffer.append("filter_res.locked_by_pk, filter_res.locked ,filter_res.created_by_pk, filter_res.statusPK, filter_res.checkInComments,  ");
        queryBuffer.append("filter_res.tcase_esign_required, filter_res.tcase_esign_text, filter_res.testBkey, filter_res.testStateType, filter_res.auto_type_domId, filter_res.auto_type_domVal, ");
        // team columns
        queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderTeamFk ELSE dir.folderTeamFk END, filter_res.testTeamFk,filter_res.casePk ");
        // counts of linked tests, preconditions, defects and requirements
        queryBuffer.append(", (select count(id) from test_step where call_test_case_version_fk = filter_res.casePk) as testToTestCount ");
        queryBuffer.append(", (select count(id) from tcase_to_tcase_mapping where from_tcase_fk = filter_res.casePk) as testToPreCondCount ");
        queryBuffer.append(", (select count(id) from defect_to_req_tcase where testcase_fk = filter_res.casePk) as testToDefectCount ");
        queryBuffer.append(", (select count(id) from req_tcase_mapping where test_case_fk = filter_res.casePk) as testToReqCount ");

        // dir holds the folders at the parent level or one level below it. The level is the slash
        // count of the path minus parentLevel. For example, "TC42/A/B" has 2 slashes, so with
        // parentLevel 1 its level is 1. Only a difference of 0 or 1 is kept.
        queryBuffer
                .append("from (select map.path, map.id as path_map_fk, map.idxfti, f.id as f_id, f.name as f_name, f.sequence, folderTypeDV.domain_value as folder_type, f.team_fk as folderTeamFk from PATH_MAP as map  join ");
        queryBuffer.append("FOLDER f on f.path_map_fk = map.id ");
        queryBuffer
                .append("join TEST_CASE_FOLDER tf on tf.id = f.id ");
        queryBuffer
                .append("join DOMAIN_VALUES folderTypeDV on tf.folder_type_fk = folderTypeDV.id ");
        queryBuffer
                .append("where (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
        queryBuffer.append("and (map.idxfti @@ to_tsquery('default', :path) and (char_length(map.path)-char_length(replace(map.path,'/','')) -:parentLevel) in (0, 1))) as dir ");
        // Each filtered row is paired with every folder in dir. The outer where clause then keeps
        // only the pairs where dir is the row's ancestor, or where the row itself is at level 1.
        queryBuffer.append("cross join ");
        queryBuffer
                .append("(select map.path, map.id as path_map_fk, map.idxfti, ");
        // With a keyword, a folder whose name matches (f) takes precedence over the folder at the
        // test's own path (acf).
        if (isKeywordApplied) {
            queryBuffer
                    .append(" CASE WHEN f.id is null THEN acf.id ELSE f.id END as folderId, CASE WHEN f.id is null THEN acf.name ELSE f.name END as folderName,");
        } else {
            queryBuffer.append(" acf.id as folderId, acf.name as folderName,");
        }
        queryBuffer
                .append("tcase.case_id, tver.id as version_id,tcase.id as id, tver.version_no, tver.name as caseName, ");
        queryBuffer
                .append("caseTypeDV.domain_value as ctype, casePriorityDV.domain_value as cpriority, typeDV.domain_id as type, ");
        queryBuffer
                .append("statusDV.domain_value as cstatus, tcase.id as case_pk, tcase.locked_by_fk as locked_by_pk, tcase.locked as locked, tcase.created_by_fk as created_by_pk, autoTypeDV.id as auto_type_id, caseTypeDV.domain_id as case_type_domain_id, tver.status_fk as statusPK, tver.comments as checkInComments, ");
        if (isKeywordApplied) {
            queryBuffer
                    .append("CASE WHEN f.sequence IS NULL AND acf.sequence IS NULL THEN tcase.sequence WHEN f.sequence IS NULL THEN acf.sequence ELSE f.sequence END as sequenceNo, ");
        } else {
            queryBuffer
                    .append("CASE WHEN acf.sequence IS NULL THEN tcase.sequence ELSE acf.sequence END as sequenceNo, ");
        }
        // level counts how far this row is below the parent. It uses the same slash count as dir
        // and is tested again in the outer query.
        queryBuffer
                .append("( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level, ");
        
        queryBuffer.append("statusDV.flag1 as tcase_esign_required, statusDV.text1 as tcase_esign_text, tver.businesskey_fk as testBkey, statusDV.state_type as testStateType ,autoTypeDV.domain_id as auto_type_domId, autoTypeDV.domain_value as auto_type_domVal, ");
        
        if (isKeywordApplied) {
            queryBuffer.append(" CASE WHEN f.team_fk is null THEN acf.team_fk ELSE f.team_fk END as folderTeamFk, ");
        } else {
            queryBuffer.append(" acf.team_fk as folderTeamFk, ");
        }
        queryBuffer.append("tcase.team_fk as testTeamFk, tcase.id as casePk ");

        queryBuffer.append("from PATH_MAP as map ");
        if (isKeywordApplied) {
            queryBuffer
                    .append("left outer join (select folder.*, tf.folder_type_fk from FOLDER folder join TEST_CASE_FOLDER tf on tf.id = folder.id ");
            queryBuffer
                    .append("and lower(folder.name) like '%'||lower(:keyword)||'%') as f ");
            queryBuffer.append("on f.path_map_fk = map.id ");
            // The team restriction on matched folders applies only at the top of the tree
            // (parentLevel 0). Deeper folders are not limited by team here.
            if (isTeamWorkspace && queryVO.isTarget() && parentLevel == 0) {
                queryBuffer
                        .append("and (f.team_fk = :projectTeamId or f.team_fk = :teamId) ");
            }
            if (teamReqInParentWorkspace && parentLevel == 0) {
                queryBuffer
                        .append("and (f.team_fk = :projectTeamId or f.team_fk = :reqTeamId) ");
            }
        }
        // This inner select reduces each matching test to a tree node. A test whose path is one
        // level down maps to its own path; a deeper test maps to its folder's path_map, so its
        // ancestors can show in the tree.
        queryBuffer.append("left outer join (select distinct CASE WHEN (char_length(map.path)-char_length(replace(map.path,'/','')) -:parentLevel) = 1 THEN map.id ELSE tfpm.id END as id ");
        queryBuffer.append("from TEST_CASE tcase ");

        queryBuffer.append("join path_map map on map.id = tcase.path_map_fk ");
        if (isTeamWorkspace && queryVO.isTarget()) {
            queryBuffer.append("and (tcase.team_fk = :teamId) ");
        }
        if (teamReqInParentWorkspace) {
            queryBuffer
                    .append("and (tcase.team_fk = :projectTeamId or tcase.team_fk=:reqTeamId) ");
        }
        queryBuffer.append("join folder tfo on tfo.id = tcase.folder_fk ");
        queryBuffer.append("left outer join path_map tfpm on tfpm.id = tfo.path_map_fk ");
        queryBuffer
                .append("join TEST_CASE_VERSION tver on tver.test_case_fk = tcase.id ");
        // The working-versions query picks only committed working versions with a non-empty
        // version number. Otherwise the version shown depends on the lock. The user who holds the
        // lock sees the uncommitted version, other users see the working version, and the creator
        // also sees a version that has never been checked in.
        if (queryVO.isWorkingVersionsQuery()) {
            queryBuffer
                    .append("and (tver.version_no <> '' and tver.version_no is not null and tcase.working_version_fk = tver.id) ");

        } else {
            queryBuffer
                    .append("and ((tcase.locked = :deleteFlag and ((tcase.locked_by_fk = :userPK and tcase.uncommitted_version_fk = tver.id) OR (tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) ");
            queryBuffer
                    .append("OR (tcase.locked = 'N' and tcase.working_version_fk = tver.id ) OR (tver.version_no is null and tcase.created_by_fk = :userPK )) ");
        }
        queryBuffer
                .append("join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
        queryBuffer
                .append("join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
        queryBuffer
                .append("join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id  join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id ");
        queryBuffer
                .append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
        // custom fields dynamic join appended
        queryBuffer.append(customFieldQueryVO.getJoinClause());
        if (queryVO.hasLabelFilter()) {
            queryBuffer.append("left outer join entity e on e.test_fk = tcase.id ");
            queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
            queryBuffer.append("left outer join label l on l.id = el.label_fk ");
        }
        // to_tsquery on the path keeps only the paths whose full-text index matches the parent
        // path, which limits the search to that subtree.
        queryBuffer
                .append("where map.idxfti @@ to_tsquery('default', :path) and tcase.delete_flag <> :deleteFlag ");

        if (isKeywordApplied) {
            queryBuffer
                    .append("and lower(tver.name) like '%'||lower(:keyword)||'%' ");
        }
        // apply filter parameters
        if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
            appendFilterByClause(queryBuffer, queryVO.getFilterMap());
        }
        // import source: keep manual tests and automated tests other than SoapUI and JUnit
        if (queryVO.isImportSourceTree()) {
            LOGGER.debug("is import Tests source");
            queryBuffer.append("and ((caseTypeDV.domain_id = :manualTestsDomainId or caseTypeDV.domain_id is null) "
                    + "or (autoTypeDV.domain_id!='AUTO-TYPE-SOAPUI' and autoTypeDV.domain_id!='AUTO-TYPE-JUNIT') ) ");
        }
        // tc yields path_map ids, so several tests under the same folder collapse into one node.
        queryBuffer.append(" ) as tc on tc.id = map.id ");
        queryBuffer.append("left outer join folder acf on acf.path_map_fk = tc.id ");
        queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = tc.id ");
        queryBuffer
                .append("left outer join TEST_CASE_VERSION tver on tver.test_case_fk = tcase.id ");
        // This version choice must match the one in the inner select. Otherwise a node could be
        // kept there and then joined to a different version here.
        if (queryVO.isWorkingVersionsQuery()) {
            queryBuffer
                    .append("and (tver.version_no <> '' and tver.version_no is not null and tcase.working_version_fk = tver.id) ");

        } else {
            queryBuffer
                    .append("and ((tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and ");
            queryBuffer
                    .append("tcase.uncommitted_version_fk = tver.id) OR ");
            queryBuffer
                    .append("(tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR ");
            queryBuffer
                    .append("(tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR ");
            queryBuffer
                    .append("(tver.version_no is null and tcase.created_by_fk = :userPK )) ");

        }
        queryBuffer
                .append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
        queryBuffer
                .append("left outer join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id ");
        queryBuffer
                .append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
        queryBuffer
                .append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
        // custom fields dynamic join appended
        queryBuffer.append(customFieldQueryVO.getJoinClause());

        // Global permissions apply by secured object type: the folder object for folder rows and
        // the test case object for test rows.
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer
                .append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
        queryBuffer
                .append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer
                .append("can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer
                .append(") as global_perms on  (((");
        if (isKeywordApplied) {
            queryBuffer.append(" f.id is not null or ");
        }
        queryBuffer
                .append("acf.id is not null ) and global_perms.sec_obj_id = :folderSecuredObjId) or (tcase.id is not null and global_perms.sec_obj_id = :testCaseSecuredObjId)) ");

        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer
                .append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer
                .append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer
                .append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer
                .append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");

        // These are read grants on any instance under the row's path. A readable child makes the
        // ancestor visible too.
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer
                .append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer
                .append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ");
        queryBuffer
                .append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");

        queryBuffer.append("left outer join  ");
        queryBuffer.append("( ");
        queryBuffer
                .append(" ");
        queryBuffer
                .append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer
                .append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        queryBuffer
                .append(" ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");

        queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
        queryBuffer.append("and  ");
        // Read access is resolved in this order: the row's own instance grant, or any child grant
        // that allows reading, then the nearest parent grant, and last the global grant. A null
        // result at the end hides the row.
        queryBuffer.append("(CASE ");
        queryBuffer
                .append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
        queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
        queryBuffer
                .append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
        queryBuffer
                .append("ELSE global_perms.can_read  END IS TRUE ) ");
        if (isKeywordApplied) {
            queryBuffer
                    .append(" and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
        }
        // Rows with no test version and no folder are dropped. These come from the left joins that
        // found nothing.
        queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) and ( ");
        if (isKeywordApplied) {
            queryBuffer.append("f.id is not null OR ");
        }
        queryBuffer.append("(tver.id is not null ) or acf.id is not null) ");

        LOGGER.debug("queryVO.isImportSourceTree():"+queryVO.isImportSourceTree());
        
        queryBuffer.append(") as filter_res ");

        queryBuffer
                .append("left outer join BOOKMARKS bkm on bkm.entity_id = filter_res.id and bkm.created_by_fk =:userPK ");

        // The permission joins run again on the final rows. A level-1 row uses its own folder or
        // test case. A deeper row uses the ancestor folder it was mapped to in dir.
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer
                .append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
        queryBuffer
                .append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer
                .append("can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer
                .append(") as global_perms on ((filter_res.level = 1 and filter_res.folderId is not null and ");
        queryBuffer.append("global_perms.sec_obj_id = :folderSecuredObjId) ");
        queryBuffer.append("or (filter_res.level = 1 and filter_res.case_id is not null ");
        queryBuffer
                .append("and global_perms.sec_obj_id = :testCaseSecuredObjId) or (filter_res.level != 1 and global_perms.sec_obj_id = :folderSecuredObjId)) ");

        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer
                .append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer
                .append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer
                .append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer
                .append(") as self_ins_perms on ((filter_res.level = 1 and self_ins_perms.path_map_fk = filter_res.path_map_fk) ");
        queryBuffer
                .append("or (filter_res.level != 1 and self_ins_perms.path_map_fk = dir.path_map_fk)) ");
        // The parent folder itself is excluded from the rows under dir, so the parent never
        // appears as its own child.
        queryBuffer
                .append("where (filter_res.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :parentPath) or ");
        queryBuffer
                .append("((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1 ");
        queryBuffer.append("order by sequenceNo ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        // The common parameters are set first. The named parameters set below follow them, so they
        // take the values given here.
        setQueryParameters(session, query, queryVO);
        query.setParameter("path", path);
        query.setParameter("parentPath", parentPath);
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        // parentLevel is bound as an Integer, because the SQL subtracts it from char_length
        // results.
        query.setParameter("parentLevel", new Integer(parentLevel));
        query.setParameter("deleteFlag", "Y");
        // A null role or group list is bound as the text "null", because String.valueOf turns a
        // null into that text. The stored procedures receive that text.
        query.setParameter("roleIds", String.valueOf(roleIds));
        query.setParameter("groupIds", String.valueOf(groupIds));
        if (keyword != null && !"".equals(keyword.trim())) {
            query.setParameter("keyword", keyword);
        }
        // Each parameter is bound under the same condition that added it to the SQL. projectTeamId
        // is needed here only in the top-level keyword fragment.
        if (isTeamWorkspace && queryVO.isTarget()) {
            query.setParameter("teamId", teamId);
            if (parentLevel == 0 && isKeywordApplied) {
                query.setParameter("projectTeamId", projectTeamId);
            }
        }
        // reqTeamId is wrapped in a Long. It is used both in the folder join and in the test join.
        if (teamReqInParentWorkspace) {
            query.setParameter("projectTeamId", projectTeamId);
            query.setParameter("reqTeamId", new Long(queryVO.getReqTeamId()));
        }
        query.setParameter("securedObjectIds", securedObjectIdsStr);
        query.setParameter("folderSecuredObjId", folderSecuredObjId);
        query.setParameter("testCaseSecuredObjId", testCaseSecuredObjId);
        // The lock-state flags appear only in the outer non-working-versions join. The inner join
        // uses deleteFlag and a literal 'N' instead.
        if (!queryVO.isWorkingVersionsQuery()) {
            query.setParameter("yesFlag", "Y");
            query.setParameter("noFlag", "N");
        }
        // Tests of the manual type, or with no type, are kept in the import source tree, along
        // with automated tests that are neither SoapUI nor JUnit.
        if(queryVO.isImportSourceTree()){
        	query.setParameter("manualTestsDomainId", "TCASE_TYPE_MANUAL");
        }
        LOGGER.debug("ALL QRY PARAMS SET");
        return query.list();
    }

	 /**Method used to restore TestCase Version.
	 * 
	 * @param session
	 * @param testCaseVersionId
	 * @param userPK
	 * @param newStatusPK
	 * @return the version id returned by the restore procedure, or -1 if it returned no row
	 * @throws java.sql.SQLException
	 */
	public static Long restoreTestCaseVersion(Session session, final Long testCaseVersionId, final Long userPK, Long newStatusPK) throws SQLException {
		 // The status id is not logged.
		 LOGGER.debug("restoreTestCaseVersion " +   testCaseVersionId + " userPK "+ userPK);
		 GenericVO commonVO = new GenericVO();
		 commonVO.setLong1(testCaseVersionId);
		 commonVO.setLong2(userPK);
		 commonVO.setLong3(newStatusPK);
		 
	        // The ids travel in the GenericVO because the work runs later, inside doReturningWork,
	        // on the session's own JDBC connection.
	        CustomReturningWork< Long > returningWork = new CustomReturningWork<Long>(commonVO) {
	            @Override
	            public Long execute(Connection conn) throws SQLException {
	                CallableStatement cs = null;
	                ResultSet rs = null;
	                try {
	                    // Three parameters in order: version id, user, new status.
	                    cs = conn.prepareCall("select proc_restore_test_case_version(?, ?, ?)");
		    			cs.setLong(1, getGenericVO().getLong1());
		    			cs.setLong(2, getGenericVO().getLong2());
		    			cs.setLong(3, getGenericVO().getLong3());
		    			rs = cs.executeQuery();
		
		    			// Stays -1 when the procedure returns no row. Callers get -1 rather than
		    			// null.
		    			long workingVersionPK = -1;
		    			if ( rs.next() ) {
		    				workingVersionPK = rs.getLong(1);
		    			}
		    			return new Long(workingVersionPK);
	    			} finally {
	    				if ( rs != null ) {
	    					rs.close();
	    				}
	    				if ( cs != null ) {
	    					cs.close();
	    				}
	    			}
	    		}
	        };
	        
	        // The session runs the work synchronously and returns the Long it produced.
	        Long restoreTCVersion = session.doReturningWork(returningWork);
			return restoreTCVersion;
	   }
	
	/**
	 * Method used to find the working version for a test case
	 * @param session
	 * @param caseId
	 * @param projectId
	 * @return The working version id, or NULL if the test case was not found
	 * @throws HibernateException
	 */
	public static Long findWorkingVersionId(Session session, String caseId, Long projectId) throws HibernateException {
		Query query = session.createQuery("select ver.id from com.tcs.stest.alm.entity.tcase.TestCase as tcase join tcase.workingVersion as ver " +
				"where tcase.caseId = :caseId and tcase.project.id=:projectId");
	    query.setParameter("caseId", caseId);
	    query.setParameter("projectId", projectId);
	    // Returns null when no case matches, or when the case has no working version, because the
	    // join is inner.
	    return (Long)query.uniqueResult();
	  }
	
   /**
    * Method used to find the published version (active version) for a test case. 
    * @param session
    * @param caseId
    * @param projectId
    * @return The published version id, null if the test case has no active version or was not found
    * @throws HibernateException
    */
 	public static Long findPublishedVersionId(Session session, String caseId, Long projectId) throws HibernateException {
 	    Query query = session.createQuery("select ver.id from com.tcs.stest.alm.entity.tcase.TestCase as tcase join tcase.activeVersion as ver " +
	    		"where tcase.caseId = :caseId and tcase.project.id=:projectId");
 	    query.setParameter("caseId", caseId);
 	    query.setParameter("projectId", projectId);
 	    // Returns null when there is no match or no active version, because the join is inner.
 	    return (Long)query.uniqueResult();
 	  }
 
 	 /**Method used to delete TestCase Version.
 	 * 
 	 * @param session
 	 * @param versionId
 	 * @param userPK
 	 * @return true once the delete procedure has run
 	 * @throws java.sql.SQLException
 	 */
 	public static Boolean deleteTestCaseVersion(Session session, final Long versionId, final Long userPK) throws SQLException {
 		 LOGGER.debug("inside deleteTestCaseVersion. versionId :" +  versionId + " userPK :"+userPK);
 		 GenericVO commonVO = new GenericVO();
 		 commonVO.setLong1(versionId);
 		 commonVO.setLong2(userPK);
 		 
 	        CustomReturningWork< Boolean > returningWork = new CustomReturningWork<Boolean>(commonVO) {
 	            @Override
 	            public Boolean execute(Connection conn) throws SQLException {
 	                CallableStatement cs = null;
 	                ResultSet rs = null;
 	                try {
 	                    // The procedure is called through a SELECT, so its result comes back as a
 	                    // result set rather than as OUT parameters.
 	                    cs = conn.prepareCall("select proc_soft_delete_test_case_version(?, ?)");
 		    			cs.setLong(1, getGenericVO().getLong1());
 		    			cs.setLong(2, getGenericVO().getLong2());
 		    			rs = cs.executeQuery();
 	    			} finally {
 	    				if ( rs != null ) {
 	    					rs.close();
 	    				}
 	    				if ( cs != null ) {
 	    					cs.close();
 	    				}
 	    			}
 	        		// Reached only if the procedure call did not throw. The result set content is
 	        		// not inspected.
 	        		return new Boolean(true);
 	    		}
 	        };
 	        
 	        Boolean deleteTCVersion = session.doReturningWork(returningWork);
 			return deleteTCVersion;
 	   }

	public static TestCase findTestCaseInProject(Session session,
			String caseId, String path) throws HibernateException {
		 // The path is applied with LIKE, so any wildcards in it match several folders.
		 // uniqueResult throws if more than one non-deleted case matches.
		 Query query = session.createQuery("select tc from com.tcs.stest.alm.entity.tcase.TestCase tc join tc.pathMap map " +
		 		"where tc.caseId = :caseId and map.path like :path and tc.deleteFlag='N'");
		    query.setParameter("caseId", caseId);
		    query.setParameter("path", path);
		    return (TestCase)query.uniqueResult();	}
	
	public static TestCase findTestCaseInProjectAndTeamUsingpath(Session session,
			String caseId, String path,Long teamId) throws HibernateException {
		 // Same lookup as findTestCaseInProject, further limited to one team.
		 Query query = session.createQuery("select tc from com.tcs.stest.alm.entity.tcase.TestCase tc join tc.pathMap map " +
		 		"where tc.caseId = :caseId and map.path like :path and tc.deleteFlag='N' and tc.team.id=:teamId");
		    query.setParameter("caseId", caseId);
		    query.setParameter("teamId", teamId);
		    query.setParameter("path", path);
		    return (TestCase)query.uniqueResult();	}
	
	
	public static TestCase findTestCaseInProjectAndInTeam(Session session,
			String caseId, ALMQueryVO queryVO) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
	    queryBuffer.append(" select tc from com.tcs.stest.alm.entity.tcase.TestCase tc " );
		queryBuffer.append(" where tc.caseId = :caseId and tc.project.id =:projectId and tc.deleteFlag='N' ");
		// Same rule as the binding below: add the team filter and the teamId parameter together or
		// not at all.
		if (queryVO.getIsTeamWorkspace()) {
			queryBuffer.append(" and tc.team.id = :teamId ");
		}
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", queryVO.getProjectId());
		if (queryVO.getIsTeamWorkspace()) {
			query.setParameter("teamId", queryVO.getTeamId());
		}
		// Returns null when no matching non-deleted case exists, and throws if several do.
		return (TestCase) query.uniqueResult();
	}
	
	public static List findTestCasesForExport(Session session, String path,
			String caseId, ALMQueryVO queryVO) throws HibernateException {
		
		boolean singleCase = false;
		// A null or blank caseId selects the multi-case path match below.
		if ( caseId != null && !"".equals(caseId.trim()) ) {
			singleCase = true;
		}
		Long projectId = queryVO.getProjectId();
		
		Long userPK = queryVO.getUserPK();
    	
    	String roleIds  = queryVO.getRoleIdCsv();
    	
    	roleIds = ( roleIds != null && "".equals(roleIds.trim()) ) ? null : roleIds;
		
    	if ( roleIds != null ) {
    		StestUtilities.convertToLong(roleIds);
    	}
    	
    	String groupIds = queryVO.getGroupIdCsv();
    		
    	groupIds = ( groupIds != null && "".equals(groupIds.trim()) ) ? null : groupIds;
    	
    	if ( groupIds != null && !"".equals(groupIds.trim()) ) {
    		StestUtilities.convertToLong(groupIds);	
    	}
    	 
    	
        LOGGER.debug("Qry userPK:"+userPK);
        LOGGER.debug("Qry roleIds:"+roleIds);
        LOGGER.debug("Qry groupIds:"+groupIds);
        LOGGER.debug("Qry projectId:"+projectId);
        LOGGER.debug("path "+ path);
        LOGGER.debug("teamworkspace "+ queryVO.getIsTeamWorkspace());
		LOGGER.debug("teamId "+ queryVO.getTeamId());
    	
    	Long testCaseSecuredObjId = queryVO.getItemSecuredObjId();
    	
        LOGGER.debug("Qry testCaseSecuredObjId:"+testCaseSecuredObjId);
    	
    	// getItemSecuredObjId must be non-null, or this throws a NullPointerException before any
    	// query is built.
    	String securedObjectIdsStr = testCaseSecuredObjId.toString();

    	// Root path prefix for the project, e.g. projectId 42 gives "TC42". It is passed to
    	// proc_get_all_parent_perms.
    	String projectPath = "TC"+projectId;
    	
        StringBuffer queryBuffer = new StringBuffer();
        
        /* the folder columns */
        queryBuffer.append("select map.path, f.id as folderId, f.name as folderName,  ");
        
        /* the test case columns */
        queryBuffer.append("tcase.case_id, tver.id as version_id, tver.version_no as tver_case_version, tver.name as caseName,  ");
        queryBuffer.append("caseType.domain_value as ctype, casePriority.domain_value as cpriority,  status.domain_value as cstatus, ");
        queryBuffer.append(" tcase.id as case_pk,  ");
        queryBuffer.append("tver.pre_requisites, tver.description, tstep.id as step_id, ");
        queryBuffer.append("tstep.step_no, tstep.name as step_name, tstep.description as step_descr, tstep.expected_result,  ");
        
        /* the called test case colums */
        queryBuffer.append("callCase.case_id as called_case_id, callVer.version_no as called_case_version,  ");
        
        // Counts the '/' characters in the path, so the level is the folder depth. For example
        // "TC42/Login/Smoke" gives 2. Ordering by it first returns shallower folders before their
        // contents.
        queryBuffer.append("(char_length(map.path) - char_length(replace(map.path,'/',''))) as level,  ");
        
        queryBuffer.append("tver.last_updated_on, ");
        queryBuffer.append("usr.name as appUserName, ");
        queryBuffer.append("tver.comments as checkInComments, ");
        queryBuffer.append("tcase.locked AS tcaseLocked, tver.post_condition, caseEntityType.domain_value as entityType, onFailureDV.domain_value as onFailure, stepRole.name as stepRole, tcase.locked_by_fk, CASE WHEN f.sequence IS NULL THEN tcase.sequence ELSE f.sequence END as sequenceNo, ");
        queryBuffer.append("tstep.parent_flag as parentFlag,autoTypeDV.domain_value as automationType,domainAuto.domain_value as autoValue,config.version_no as config_case_version,dataSource.domain_value,tver.data_row_no,autoTypeDV.domain_id as automationTypeDomainId,configuration.config_id as configId,callVer.executable_flag as callExecute,team.name as teamName, ");
        queryBuffer.append("eSignAppUser.name as eSignedBy, eSign.signed_on as eSignedOn, callVer.id as called_case_version_id ");
        
        queryBuffer.append("from PATH_MAP as map left outer join  ");
        queryBuffer.append("FOLDER f on f.path_map_fk = map.id ");
        queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id  ");
        queryBuffer.append("left outer join TEAM team on tcase.team_fk =team.id ");
        queryBuffer.append("left outer join TEST_CASE_VERSION tver on tver.test_case_fk = tcase.id ");
        queryBuffer.append("left outer join test_configuration_version config on tver.test_configuration_version_fk = config.id ");
        queryBuffer.append("left outer join test_configuration configuration on config.test_configuration_fk =configuration.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES status on tver.status_fk = status.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES caseType on tver.case_type_fk = caseType.id  ");
        queryBuffer.append("left outer join DOMAIN_VALUES casePriority on tver.case_priority_fk = casePriority.id  ");
        queryBuffer.append("left outer join domain_values autoTypeDV on tver.auto_script_type_fk= autoTypeDV.id  ");
        queryBuffer.append("left outer join DOMAIN_VALUES caseEntityType on tcase.type_fk = caseEntityType.id  ");
        queryBuffer.append("left outer join DOMAIN_VALUES dataSource on tver.data_source_fk = dataSource.id ");
        queryBuffer.append("left outer join app_user usr on usr.id = tver.created_by_fk ");
        queryBuffer.append("left outer join e_signature_details eSign on eSign.entity_reference = tver.id ");
        queryBuffer.append("left outer join app_user eSignAppUser on eSign.signed_by_fk = eSignAppUser.id ");
        queryBuffer.append("left outer join test_step tstep on tstep.test_case_version_fk = tver.id ");
        queryBuffer.append("left outer join test_case_version callVer on tstep.call_test_case_version_fk = callVer.id ");
        queryBuffer.append("left outer join test_case callCase on callVer.test_case_fk = callCase.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES onFailureDV on tstep.on_fail_fk = onFailureDV.id ");
        queryBuffer.append("left outer join ROLE stepRole on tstep.role_fk = stepRole.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES domainAuto on tstep.auto_type_fk = domainAuto.id ");
        
        /* Global Permissions */        
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        // All five arguments are bound as strings or longs below. The result columns must be
        // declared here because the function returns records.
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        // The tcase.id check stops folder-only rows from joining the global permission row. This
        // keeps them out of the permission CASE below.
        queryBuffer.append(") as global_perms on (tcase.id is not null AND global_perms.sec_obj_id = :testCaseSecuredObjId) ");
        
        /* Instance Permissions - Self Path */
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.instance_id = tcase.case_id ");
        
        /* Instance Permissions - Parent Path */
        queryBuffer.append("left outer join  ");
        queryBuffer.append("( ");
        queryBuffer.append(" ");
        queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        queryBuffer.append(" ");
        // As with the global join, parent-path permissions attach only to rows that carry a test
        // case.
        queryBuffer.append(") as parent_ins_perms on (tcase.id is not null AND map.id = parent_ins_perms.path_map_fk) ");
        
        queryBuffer.append("where ");
        queryBuffer.append("(f.id is not null OR tcase.id is not null) ");
        queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
        queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
        // Picks one version row per test case. The user holding the lock sees the uncommitted
        // version, other users see the working version, and unlocked cases show the working
        // version. A case with no version number is shown only to its creator. Folder rows skip
        // this filter.
        queryBuffer.append("and (f.id is not null OR ((tcase.locked = :yesFlag and (tcase.locked_by_fk = :userPK and tcase.uncommitted_version_fk = tver.id) OR (tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR (tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR (tver.version_no is null and tcase.created_by_fk = :userPK )) ");
        // Only top-level steps that are not deleted are returned. A version with no steps still
        // passes, because tstep.parent_test_step_fk is then NULL.
        queryBuffer.append(" and tstep.parent_test_step_fk is null and (tstep.delete_flag <> 'Y' or tstep.delete_flag is null) ");
        // Steps pass only when they have no automation type or one of the four domain ids bound
        // below.
        queryBuffer.append(" and (tstep.auto_type_fk is null or domainAuto.domain_id = :selautoTypeDomainId or domainAuto.domain_id = :qtpautoTypeDomainId or domainAuto.domain_id = :rftautoTypeDomainId or domainAuto.domain_id=:soapuiautoTypeDomainId) and ");
        // With a single case, the path must equal the map path or lie beneath it. Otherwise the
        // path is matched as a full-text query against map.idxfti, or as a descendant of the map
        // path.
        if ( singleCase ) {
        	queryBuffer.append("(:path like map.path||'/%' OR map.path = :path) ");
        } else {
        	queryBuffer.append("(map.idxfti @@ to_tsquery('default', :path) or :path like map.path||'/%') ");
        }
        queryBuffer.append("and  ");
        // Folder rows are never filtered by permission. For test cases, a permission on the case
        // id itself wins over one inherited from a parent path. The global test case permission
        // applies only when neither exists. A NULL result counts as no read access, because of IS
        // TRUE.
        queryBuffer.append("(f.id is not null OR (CASE ");
        queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
        queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
        queryBuffer.append("ELSE global_perms.can_read  END IS TRUE) ) ");
        
        // This clause and the teamId binding below must follow the same condition. A named
        // parameter that is bound but not present in the query, or present but not bound, makes
        // Hibernate fail.
        if(queryVO.getIsTeamWorkspace() ) {
			queryBuffer.append(" and tcase.team_fk=:teamId ");
		}
        
        // The export is read in this order: depth, then path, folder, case, and step number. Steps
        // of one case therefore arrive together.
        queryBuffer.append("order by level, map.path, f.id, tcase.id, tstep.step_no,tstep.name ");
        
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("path", path);
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        query.setParameter("deleteFlag", "Y");
        query.setParameter("selautoTypeDomainId", "AUTO-TYPE-RAFT-SELENIUM");
        query.setParameter("qtpautoTypeDomainId", "AUTO-TYPE-RAFT-QTP");
        query.setParameter("rftautoTypeDomainId", "AUTO-TYPE-RAFT-RFT");
        query.setParameter("soapuiautoTypeDomainId", "AUTO-TYPE-SOAPUI");
        query.setParameter("yesFlag", "Y");
        query.setParameter("noFlag", "N");
        query.setParameter("testCaseSecuredObjId", testCaseSecuredObjId);
        
        query.setParameter("securedObjectIds", securedObjectIdsStr);
        query.setParameter("roleIds", String.valueOf(roleIds));
        query.setParameter("groupIds", String.valueOf(groupIds));
        // Bound only when the team clause was appended above.
        if(queryVO.getIsTeamWorkspace()){
			query.setParameter("teamId",queryVO.getTeamId());
		}
        
        
        return query.list();
	}
	

    /**
     * This gets the export data related to folders and test cases for a
     * given path.
     * 
     * @param session
     *            - dao session
     * @param path
     *            - The path to search on
     * @param queryVO
     *            - query settings (project, user, roles, groups, keyword,
     *            filters, team)
     * @return - list of rows where each row is a test case step for a test
     *         case of a folder
     * @throws HibernateException
     */
    public static List findTestCasesForExport(final Session session, final String path, ALMQueryVO queryVO)
            throws HibernateException {
        final String keyword = queryVO.getKeyword();
        final Long projectId = queryVO.getProjectId();
        final Long userPK = queryVO.getUserPK();
        String roleIds = queryVO.getRoleIdCsv(); 
        // A blank or whitespace-only CSV becomes null, and string concatenation then writes the
        // literal text null into the stored-procedure calls below.
        roleIds = roleIds != null && "".equals(roleIds.trim()) ? null : roleIds;
        if (roleIds != null) {
            StestUtilities.convertToLong(roleIds);
        }
        String groupIds =queryVO.getGroupIdCsv();
        groupIds = groupIds != null && "".equals(groupIds.trim()) ? null : groupIds;
        if (groupIds != null && !"".equals(groupIds.trim())) {
            StestUtilities.convertToLong(groupIds);
        }
        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);
        LOGGER.debug("Qry projectId:" + projectId);
        LOGGER.debug("path "+path);
        LOGGER.debug("teamworkspace "+queryVO.getIsTeamWorkspace());
        LOGGER.debug("teamId "+queryVO.getTeamId());LOGGER.debug("path "+path);
        final Long testCaseSecuredObjId = queryVO.getItemSecuredObjId();
        LOGGER.debug("Qry testCaseSecuredObjId:" + testCaseSecuredObjId);
        // The secured object id must be non-null, since toString is called on it; it is bound both
        // as a number and as this string.
        final String securedObjectIdsStr = testCaseSecuredObjId.toString();
        final String projectPath = "TC" + projectId;
        final StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select pm.path as path, f.id as folderId, f.name as folderName, filter_res.case_id, ");
        queryBuffer.append("filter_res.version_id, filter_res.version_no, filter_res.caseName, ");
        queryBuffer.append("filter_res.ctype, filter_res.cpriority, filter_res.cstatus, ");
        queryBuffer.append("filter_res.case_pk, filter_res.pre_requisites, filter_res.description, ");
        queryBuffer.append("filter_res.step_id,filter_res.step_no, filter_res.step_name, ");
        queryBuffer.append("filter_res.step_descr, filter_res.expected_result, ");
        queryBuffer.append("filter_res.called_case_id, filter_res.called_case_version, ");
        // Depth is the count of '/' in the path, so "TC5/a/b" gives level 2; sorting on it first
        // puts parent folders before their children.
        queryBuffer.append("(char_length(pm.path) - char_length(replace(pm.path,'/',''))) as level, ");
        queryBuffer.append("filter_res.last_updated_on, ");
        queryBuffer.append("filter_res.appUserName, filter_res.checkInComments, filter_res.locked, filter_res.post_condition, filter_res.entityType,  filter_res.onFailure, filter_res.stepRole, filter_res.lockedBy, ");
        // The folder's own sequence wins; a row with no folder takes the case's sequence.
        queryBuffer.append("CASE WHEN f.sequence IS NULL THEN filter_res.sequence ELSE f.sequence END as sequenceNo, ");
        queryBuffer.append("filter_res.parentFlag,filter_res.automationType,filter_res.stepAutoTypeFk,filter_res.configurationType,filter_res.dataSource,filter_res.testDataRowNo,filter_res.automationTypeDomainId, ");
        queryBuffer.append("filter_res.configId,filter_res.callExecute,filter_res.teamName,filter_res.eSignedBy,filter_res.eSignedOn, filter_res.called_case_version_id ");
        queryBuffer.append("from PATH_MAP pm left outer join ");
        queryBuffer.append("FOLDER f on f.path_map_fk = pm.id left outer join ( ");
        queryBuffer.append("select map.id as path_map_fk, map.path as path, ");
        queryBuffer.append("tcase.case_id, tcase.sequence, tcase.delete_flag, tcase.locked as locked, tcase.locked_by_fk as lockedBy, ");
        queryBuffer.append("tver.id as version_id, tver.version_no, tver.name as caseName, ");
        queryBuffer.append("tver.last_updated_on, usr.name as appUserName, tver.comments as checkInComments, ");
        queryBuffer.append("caseTypeDV.domain_value as ctype, casePriorityDV.domain_value as cpriority, caseEntityType.domain_value as entityType,");
        queryBuffer.append("statusDV.domain_value as cstatus, ");
        queryBuffer.append("tcase.id as case_pk, tver.pre_requisites, tver.post_condition, tver.description, ");
        queryBuffer.append("tstep.id as step_id,tstep.step_no, tstep.name as step_name,  ");
        queryBuffer.append("tstep.description as step_descr, tstep.expected_result, ");
        queryBuffer.append("callCase.case_id as called_case_id, callVer.version_no as called_case_version, ");
        queryBuffer.append("self_ins_perms.instance_id as self_instance_id, ");
        queryBuffer.append("self_ins_perms.can_read as self_can_read, global_perms.can_read as global_can_read,  onFailureDV.domain_value as onFailure, stepRole.name as stepRole,  ");
        queryBuffer.append("tstep.parent_flag as parentFlag,autoTypeDV.domain_value as automationType,tstep.autoValue as stepAutoTypeFk,config.version_no as configurationType,dataSource.domain_value as dataSource,tver.data_row_no as testDataRowNo,autoTypeDV.domain_id as automationTypeDomainId,configuration.config_id as configId,callVer.executable_flag as callExecute,team.name as teamName,");
        queryBuffer.append("eSignAppUser.name as eSignedBy, eSign.signed_on as eSignedOn, callVer.id as called_case_version_id ");
        queryBuffer.append("from PATH_MAP as map ");
        queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id join TEST_CASE_VERSION tver on ");
        queryBuffer.append("tver.test_case_fk = tcase.id ");
        queryBuffer.append("left outer join TEAM team on tcase.team_fk =team.id ");
        queryBuffer.append("join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
        queryBuffer.append("join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
        queryBuffer.append("left outer join domain_values autoTypeDV on tver.auto_script_type_fk= autoTypeDV.id  ");
        queryBuffer.append("join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES caseEntityType on tcase.type_fk = caseEntityType.id  ");
        queryBuffer.append("left outer join app_user usr on usr.id = tver.created_by_fk ");
        queryBuffer.append("left outer join e_signature_details eSign on eSign.entity_reference = tver.id ");
        queryBuffer.append("left outer join app_user eSignAppUser on eSign.signed_by_fk = eSignAppUser.id ");
        queryBuffer.append("left outer join CUSTOM_FIELDS csf on tver.customfields_fk = csf.id ");
        if ( queryVO.hasLabelFilter() ) {
            queryBuffer.append(" left outer join ENTITY e on tcase.id=e.test_fk  ");
            queryBuffer.append(" left outer join ENTITY2LABEL el on e.ID=el.ENTITY_FK ");
            queryBuffer.append(" left outer join LABEL l on el.LABEL_FK=l.ID ");
        }
        // Only top-level steps that are not deleted are joined. The join is outer, so a case
        // without steps still yields one row with null step columns.
        queryBuffer.append("left outer join (select ts.*,domainAuto.domain_value as autoValue, domainAuto.domain_id as stepAutoDomainId from test_step ts  left outer join DOMAIN_VALUES domainAuto on  ts.auto_type_fk = domainAuto.id  where ts.parent_test_step_fk is null and (ts.delete_flag <> :deleteFlag or ts.delete_flag is null))as tstep on tstep.test_case_version_fk = tver.id  ");
        queryBuffer.append("left outer join DOMAIN_VALUES dataSource on tver.data_source_fk = dataSource.id ");
        queryBuffer.append("left outer join test_configuration_version config on tver.test_configuration_version_fk = config.id ");
        queryBuffer.append("left outer join test_configuration configuration on config.test_configuration_fk =configuration.id ");
        queryBuffer.append("left outer join test_case_version callVer ");
        queryBuffer.append("on tstep.call_test_case_version_fk = callVer.id ");
        queryBuffer.append("left outer join test_case callCase on callVer.test_case_fk = callCase.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES onFailureDV on tstep.on_fail_fk = onFailureDV.id   ");
        queryBuffer.append("left outer join ROLE stepRole on tstep.role_fk = stepRole.id  ");
        // With a keyword, a case also matches when any folder below the searched path that
        // contains it has a name with the keyword in it, compared case-insensitively.
        if ( keyword != null && !"".equals(keyword.trim()) ) {
            queryBuffer.append("left outer join ");
            queryBuffer
                    .append("(select m.path, f.id as f_id, f.name, f.sequence from PATH_MAP as m join ");
            queryBuffer.append("FOLDER f on f.path_map_fk = m.id join TEST_CASE_FOLDER tf on tf.id = f.id ");
            queryBuffer
                    .append("where m.path like :path||'/%' and lower(f.name) like '%'||lower(:keyword)||'%') ");
            queryBuffer.append("as dir_match on map.path like dir_match.path||'/%' ");
        }
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, '" + roleIds + "', '"
                + groupIds + "', :securedObjectIds) ");
        queryBuffer
                .append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :testCaseSecuredObjId ");
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, '" + roleIds
                + "', '" + groupIds + "') ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer
                .append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.instance_id = tcase.case_id ");

        queryBuffer.append("left outer join  ");
        queryBuffer.append("( ");
        queryBuffer.append(" ");
        queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, '"
                + roleIds + "', '" + groupIds + "') ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        queryBuffer.append(" ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
        // The inner set is limited to path maps whose full-text index matches the searched path.
        queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");

        // instance permission wins over parent permission, which wins over global permission
        queryBuffer.append("and  ");
        // Read access comes from the case's own instance permission first, then the parent folder
        // permission, then the global permission. A null result fails IS TRUE, so the case is
        // excluded.
        queryBuffer.append("(CASE ");
        queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
        queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
        queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");

        // The keyword is compared case-insensitively against either the version name or the
        // matching ancestor folder name.
        if ( keyword != null && !"".equals(keyword.trim()) ) {
            queryBuffer.append("and (lower(tver.name) like '%'||lower(:keyword)||'%' ");
            queryBuffer.append("OR lower(dir_match.name) like '%'||lower(:keyword)||'%') ");
        }
        if ( queryVO.getFilterMap()!=null && !queryVO.getFilterMap().isEmpty() ) {
            appendFilterByClause(queryBuffer , queryVO.getFilterMap());
        }
        // Deleted cases are excluded; a null delete flag counts as not deleted.
        queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
        // This picks exactly one version per case. The locker sees their uncommitted version,
        // other users see the working version, and unlocked cases show the working version. A
        // version with no number is shown only to its creator.
        queryBuffer
                .append("and ((tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and  ");
        queryBuffer.append("tcase.uncommitted_version_fk = tver.id) OR  ");
        queryBuffer
                .append("(tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR  ");
        queryBuffer.append("(tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR  ");
        queryBuffer.append("(tver.version_no is null and tcase.created_by_fk = :userPK )) ");
        // A step passes if it has no automation type or one of the four automation domain ids
        // bound below. A case without steps has a null type, so it passes.
        queryBuffer.append("and (tstep.auto_type_fk is null or tstep.stepAutoDomainId = :selautoTypeDomainId or tstep.stepAutoDomainId = :qtpautoTypeDomainId or tstep.stepAutoDomainId = :rftautoTypeDomainId or tstep.stepAutoDomainId = :soapuiautoTypeDomainId) ");
        queryBuffer.append(") as filter_res on filter_res.path_map_fk = pm.id where ");
        queryBuffer.append("(f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
        // Every kept row must be a folder, a case, or both; path maps with neither are dropped.
        queryBuffer.append("and (f.id is not null OR filter_res.case_pk is not null) ");
        // Keeps path maps that match the searched path, plus its ancestors ("TC5/a" for path
        // "TC5/a/b"), so the export includes the folder chain above it.
        queryBuffer.append("and (pm.idxfti @@ to_tsquery('default', :path) or :path like pm.path||'/%') ");
        if (queryVO.getIsTeamWorkspace()) {queryBuffer.append(" and tcase.team_fk=:teamId ");        }
        // Rows come out grouped by depth, path, folder and case, with steps in step-number order
        // inside each case.
        queryBuffer
                .append("order by level, pm.path, f.id, filter_res.case_pk, ");
        queryBuffer.append("filter_res.step_no, filter_res.step_name ");
        final Query query = session.createSQLQuery(queryBuffer.toString());
        setQueryParameters(session, query, queryVO);
        query.setParameter("path", path);
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        query.setParameter("deleteFlag", "Y");
        // These domain ids must stay in step with the four named parameters in the step automation
        // filter above.
        query.setParameter("selautoTypeDomainId", "AUTO-TYPE-RAFT-SELENIUM");
        query.setParameter("qtpautoTypeDomainId", "AUTO-TYPE-RAFT-QTP");
        query.setParameter("rftautoTypeDomainId", "AUTO-TYPE-RAFT-RFT");
        query.setParameter("soapuiautoTypeDomainId", "AUTO-TYPE-SOAPUI");
        query.setParameter("yesFlag", "Y");
        query.setParameter("noFlag", "N");
        query.setParameter("testCaseSecuredObjId", testCaseSecuredObjId);
        query.setParameter("securedObjectIds", securedObjectIdsStr);
        // The keyword is bound only when the keyword clauses were appended, because Hibernate
        // rejects a named parameter that is not in the query.
        if ( keyword != null && !"".equals(keyword.trim()) ) {
            query.setParameter("keyword", keyword);
        }
         // teamId is bound under the same condition that appended the team clause.
         if (queryVO.getIsTeamWorkspace()) {
         query.setParameter("teamId", queryVO.getTeamId());
         }
        return query.list();
    }

    /**
     * Method to fetch the deleted priorities used in test cases
     * 
     * @param session
     *            - dao session
     * @param projectId
     *            - project id of the path
     * @return - list of rows holding the case id, priority id and priority value
     * @throws HibernateException
     */
    public static List findDeletedCasePriorities(Session session, Long projectId) throws HibernateException {

        // Only the working version of each case is checked, so deleted priorities used only in
        // other versions are not returned.
        Query query =
                session.createQuery("select tcase.caseId, casePriority.id, casePriority.domainValue "
                        + "from com.tcs.stest.alm.entity.tcase.TestCase tcase "
                        + "join tcase.workingVersion ver join ver.casePriority casePriority "
                        + "where casePriority.deleteFlag = 'Y' and casePriority.project.id=:projectId");
        query.setParameter("projectId", projectId);
        return query.list();
    }

    /**
     * This will search the TestCase for the matching caseIds
     * @param session - dao session
     * @param testCaseList - List<String> of TestCase's caseId
     * @param projectId
     *            - The project id of the path
     * @return - list of TestCases
     * @throws HibernateException
     */
    public static List findTesCaseByCaseId(Session session, Collection testCaseList,Long projectId) throws HibernateException {
        // Unlike the native queries here, this needs delete flag exactly 'N', so a case with a
        // null flag is not returned.
        Query queryTCase = session.createQuery("select tc from com.tcs.stest.alm.entity.tcase.TestCase tc where tc.caseId in (:testCaseList) and tc.project.id=:projectId and tc.deleteFlag = 'N' ");
        queryTCase.setParameterList("testCaseList", testCaseList);
        queryTCase.setParameter("projectId", projectId);
        return queryTCase.list();
    }
    
    /**
     * Counts the distinct test cases under a given path for the traceability view
     * 
     * @param session
     *            - dao session
     * @param path
     *            - path to select test cases for
     * @param queryVO
     *            - query settings (project, user, filters, labels, team)
     * @param customFieldQueryVO
     *            - custom field select and join clauses
     * @return - the Integer count of the test cases for a given path
     * @throws HibernateException
     */
    public static Integer findAllTcasesAndLinkedReqsforTraceabilityCount(final Session session, final String path,ALMQueryVO queryVO, CustomFieldQueryVO customFieldQueryVO) throws HibernateException {
        LOGGER.debug("coverage_projectId:"+queryVO.getProjectId());
        String labelFilterQuery=queryVO.getLabelFilterQuery();
        LOGGER.debug(":@labelFilterQuery : "+labelFilterQuery);
        final boolean isTeamWorkspace = queryVO.isTeamWorkspace();
        final Long projectTeamId = queryVO.getProjectTeamId();
        final Long teamId = queryVO.getTeamId();
        LOGGER.debug("isTeamWorkspace "+isTeamWorkspace);
        LOGGER.debug("projectTeamId "+projectTeamId);
        LOGGER.debug("teamId "+teamId);
        // The count is of distinct case ids. The right outer join keeps cases that have no
        // requirement mapping, so unlinked cases are counted as well.
        StringBuffer queryBuffer = new StringBuffer("select count(distinct subquery.caseid) from req_tcase_mapping rtmap right outer join ( select distinct tcase.id as testcaseid, tcase.case_id as caseid, tver.name as testcasename ");
        // The custom-field select clause is appended right after the base columns, so it must
        // start with a comma.
        queryBuffer.append(customFieldQueryVO.getSelectClause());
        queryBuffer.append("from path_map map join test_case tcase on tcase.path_map_fk = map.id ");
        // With a team workspace, the team restriction sits in the inner join condition, which has
        // the same effect as a WHERE filter.
        if(isTeamWorkspace) {queryBuffer.append("and tcase.team_fk = :teamId ");}
        queryBuffer.append("join test_case_version tver on tver.test_case_fk = tcase.id ");
        queryBuffer.append("left outer join req_tcase_mapping reqtcasemap on reqtcasemap.test_case_fk = tcase.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
        queryBuffer.append(customFieldQueryVO.getJoinClause());
        if ( queryVO.hasLabelFilter() ) {
        queryBuffer.append("left outer join entity e on e.test_fk = tcase.id ");
        queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
        queryBuffer.append("left outer join label l on l.id = el.label_fk ");
        }
        // The same version-selection rule as the export query applies, and deleted versions are
        // also excluded here. The path is used as the LIKE pattern unchanged, so the caller must
        // supply any wildcard.
        queryBuffer.append("where (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) and (tver.delete_flag <> :deleteFlag or tver.delete_flag is null) and ( (tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and tcase.uncommitted_version_fk = tver.id) OR (tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR (tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR (tver.version_no is null and tcase.created_by_fk = :userPK )) and map.path like :path");
        if ( queryVO.getFilterMap()!=null && !queryVO.getFilterMap().isEmpty() ) {
            appendFilterByClause(queryBuffer , queryVO.getFilterMap());
        }
         // Requirements are joined after the subquery, so they do not change the distinct case
         // count.
         queryBuffer.append(") as subquery on subquery.testcaseid = rtmap.test_case_fk left outer join requirement req on req.id = rtmap.requirement_fk");
        Query query = session.createSQLQuery(queryBuffer.toString());
        setQueryParameters( session, query, queryVO);
        query.setParameter("path", path);
        query.setParameter("deleteFlag", "Y");
        query.setParameter("userPK", queryVO.getUserPK());
        query.setParameter("yesFlag", "Y");
        query.setParameter("noFlag", "N");
        if(isTeamWorkspace) {
        query.setParameter("teamId", teamId);
        }
        // The count is parsed from its string form into an Integer, which throws if it exceeds the
        // int range.
        return new Integer(query.uniqueResult().toString());
}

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

 
	
	/*
	 * Copies a test case version through proc_copy_test_case and returns the
	 * primary key of the new version, or -1 when the procedure returns no row.
	 */
	public static Long copyTestCase(Session session, final Long testCaseVersionPK, final Long userPK, final String stepExclude, final Long projectPK,
			final Long folderPK, final Long startStatusPK, final String copyCaseName, final String copyVersionNo, final Long copyCasePK, final String copyCaseId,
			final Long copyPathMapPK, final Integer sequence, final String masterDataCreateEnabled, final Long type,
			final Long fromProjectPK, final Long teamId) throws SQLException {

		LOGGER.debug("copyTestCase "+testCaseVersionPK+">>userPK"+userPK+ ">>stepExclude"+ stepExclude+
				">>projectPK"+projectPK+ "folderPK>>"+folderPK+ ">>startStatusPK"+startStatusPK+ ">>copyCaseName"+copyCaseName+
				">>copyVersionNo"+copyVersionNo+ ">>copyCasePK"+copyCasePK+ ">>copyCaseId"+copyCaseId+ ">>copyPathMapPK"+copyPathMapPK+
				">>sequence"+sequence+ ">>masterDataCreateEnabled"+masterDataCreateEnabled+">>type:"+type+ ">>fromProjectPK"+fromProjectPK+
				">>teamId"+teamId);
		
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(testCaseVersionPK);
		commonVO.setLong2(userPK);
		commonVO.setString1(stepExclude);
		commonVO.setLong3(projectPK);
		commonVO.setLong4(folderPK);
		commonVO.setLong5(startStatusPK);
		commonVO.setString2(copyCaseName);
		commonVO.setString3(copyVersionNo);
		commonVO.setLong6(copyCasePK);
		commonVO.setString4(copyCaseId);
		commonVO.setLong7(copyPathMapPK);
		commonVO.setInteger1(sequence);
		commonVO.setString5(masterDataCreateEnabled);
		commonVO.setLong8(type);
		commonVO.setLong9(fromProjectPK);
		commonVO.setLong11(teamId);
		LOGGER.debug("testCaseVersionPK :"+testCaseVersionPK);
		LOGGER.debug("userPk :"+userPK);
		LOGGER.debug("stepExclude :"+stepExclude);
		LOGGER.debug("projectPK :"+projectPK);
		LOGGER.debug("folderPK :"+folderPK);
		LOGGER.debug("startStatusPK :"+startStatusPK);
		LOGGER.debug("copyCaseName :"+copyCaseName);
		LOGGER.debug("copyVersionNo :"+copyVersionNo);
		LOGGER.debug("copyCasePK :"+copyCasePK);
		LOGGER.debug("copyCaseId :"+copyCaseId);
		LOGGER.debug("copyPathMapPK :"+copyPathMapPK);
		LOGGER.debug("sequence :"+sequence);
		LOGGER.debug("masterDataCreateEnabled :"+masterDataCreateEnabled);
		LOGGER.debug("type :"+type);
		LOGGER.debug("fromProjectPK :"+fromProjectPK);
		LOGGER.debug("teamId :"+teamId);
		Long copyTC = session.doReturningWork(
				new CustomReturningWork<Long>(commonVO) {
					@Override
					public Long execute(Connection conn) throws SQLException {
						CallableStatement cs = null;
						ResultSet rs = null;
						try {
							// The order of the placeholders must match the argument order of
							// proc_copy_test_case. Every value is unboxed when bound, so a null in
							// any argument raises a NullPointerException before the call runs.
							cs = conn.prepareCall("select proc_copy_test_case(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
							cs.setLong(1, this.getGenericVO().getLong1());
							cs.setLong(2, this.getGenericVO().getLong2());
							cs.setString(3, this.getGenericVO().getString1());
							cs.setLong(4, this.getGenericVO().getLong3());
							cs.setLong(5, this.getGenericVO().getLong4());
							cs.setLong(6, this.getGenericVO().getLong5());
							cs.setString(7, this.getGenericVO().getString2());
							cs.setString(8, this.getGenericVO().getString3());
							cs.setLong(9, this.getGenericVO().getLong6());
							cs.setString(10, this.getGenericVO().getString4());
							cs.setLong(11, this.getGenericVO().getLong7());
							cs.setInt(12, this.getGenericVO().getInteger1());
							cs.setString(13, this.getGenericVO().getString5());
							cs.setLong(14, this.getGenericVO().getLong8());
							cs.setLong(15, this.getGenericVO().getLong9());
							cs.setLong(16, this.getGenericVO().getLong11());
							LOGGER.debug("this.getGenericVO().getLong1().longValue() :"+this.getGenericVO().getLong1().longValue());
							LOGGER.debug("this.getGenericVO().getLong2().longValue()) :"+this.getGenericVO().getLong2().longValue());
							LOGGER.debug("this.getGenericVO().getString1()) :"+this.getGenericVO().getString1());
							LOGGER.debug("this.getGenericVO().getLong3().longValue()) :"+this.getGenericVO().getLong3().longValue());
							LOGGER.debug("this.getGenericVO().getLong4().longValue()) :"+this.getGenericVO().getLong4().longValue());
							LOGGER.debug("this.getGenericVO().getLong5().longValue()) :"+this.getGenericVO().getLong5().longValue());
							LOGGER.debug("this.getGenericVO().getString2()) :"+this.getGenericVO().getString2());
							LOGGER.debug("this.getGenericVO().getString3()) :"+this.getGenericVO().getString3());
							LOGGER.debug("this.getGenericVO().getLong6().longValue()) :"+this.getGenericVO().getLong6().longValue());
							LOGGER.debug("this.getGenericVO().getString4()) :"+this.getGenericVO().getString4());
							LOGGER.debug("this.getGenericVO().getLong7().longValue()) :"+this.getGenericVO().getLong7().longValue());
							LOGGER.debug("this.getGenericVO().getInteger1().intValue()) :"+this.getGenericVO().getInteger1().intValue());
							LOGGER.debug("this.getGenericVO().getString5()) :"+this.getGenericVO().getString5());
							LOGGER.debug("this.getGenericVO().getLong8().longValue()) :"+this.getGenericVO().getLong8().longValue());
							LOGGER.debug("this.getGenericVO().getLong9().longValue()) :"+this.getGenericVO().getLong9().longValue());
							LOGGER.debug("this.getGenericVO().getLong11().longValue()):"+this.getGenericVO().getLong11().longValue());
							
							rs = cs.executeQuery();
							// -1 is the result when the procedure returns no row.
							long newVersionPK = -1L;
							if (rs.next()) {
								newVersionPK = rs.getLong(1);
							}
							return new Long(newVersionPK);
						} finally {
							if(rs != null)
								rs.close();
							if(cs != null)
								cs.close();
						}
					}
				});
		// Returns the primary key of the new version, or -1 when the procedure gave no row.
		return copyTC;
	}
	
	/**
	 * Returns the folders and test cases below the node at path that the user may read, ordered by
	 * depth and then by sequence. Each row is an Object array in the column order of the select.
	 */
	public static List findAllChildrenOrderedByLevel(Session session,
			Long pathMapId, String path, ALMQueryVO queryVO) throws HibernateException {
		Long projectId = queryVO.getProjectId();
		Long userPK = queryVO.getUserPK();
		String roleIds = queryVO.getRoleIdCsv();
		// A blank id list is handled as null, so it reaches the procedures as the text "null".
		roleIds = roleIds != null && "".equals(roleIds.trim()) ? null : roleIds;
		// The converted value is discarded; this call only checks that the list parses as numbers,
		// and any exception it raises stops the query before it runs.
		if(roleIds != null)
			StestUtilities.convertToLong(roleIds);
		
		String groupIds = queryVO.getGroupIdCsv();
		groupIds = (groupIds != null && "".equals(groupIds.trim()))?null:groupIds;
		if(groupIds != null && !"".equals(groupIds.trim()))
			StestUtilities.convertToLong(groupIds);
		
		LOGGER.debug("Qry userPK:"+userPK);
		LOGGER.debug("Qry roleIds:"+roleIds);
		LOGGER.debug("Qry groupIds:"+groupIds);
		LOGGER.debug("Qry projectId:"+projectId);
		LOGGER.debug("path "+path);
		Long folderSecuredObjId = queryVO.getFolderSecuredObjId();
		Long testCaseSecuredObjId = queryVO.getItemSecuredObjId();
		
		Long[] securedObjectIdArray = queryVO.getSecuredObjectIdArray();
		String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);
		
		LOGGER.debug("Qry secObjIds:"+Arrays.toString(securedObjectIdArray));
		LOGGER.debug("Qry securedObjectIdsStr:"+securedObjectIdsStr);
		LOGGER.debug("Qry testCaseSecuredObjId:"+testCaseSecuredObjId);
		LOGGER.debug("Qry folderSecuredObjId:"+folderSecuredObjId);
	
		// The project root path is "TC" followed by the project id, so project 7 gives "TC7".
		String projectPath = "TC" + projectId;
		
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("select distinct f.id as folderId, f.name as folderName, tcase.case_id, ");
		queryBuffer.append("tver.id as version_id, tver.name as caseName,  ");
		queryBuffer.append("tcase.id as case_pk, ");
		// A row is either a folder or a test case; for test cases the folder columns are null and
		// the parent and sequence come from the test case.
		queryBuffer.append("CASE WHEN f.id IS NULL THEN tcase.folder_fk ELSE f.parent_dir_fk END as parent_dir_fk, ");
		queryBuffer.append("CASE WHEN f.sequence IS NULL THEN tcase.sequence ELSE f.sequence END as sequenceNo, ");
		// Level is the number of slashes in the path, so the result lists rows by depth and then
		// by sequence, parents before their children.
		queryBuffer.append("(char_length(map.path)-char_length(replace(map.path,'/',''))) as level, f.folder_type_fk as folder_type ");
		queryBuffer.append("from PATH_MAP as map left outer join ");
		queryBuffer.append("(select folder.*, tf.parent_dir_fk, tf.folder_type_fk from FOLDER folder join TEST_CASE_FOLDER tf on tf.id = folder.id) as f ");
		queryBuffer.append("on f.path_map_fk = map.id ");
		queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id ");
		queryBuffer.append("left outer join TEST_CASE_VERSION tver on tver.test_case_fk = tcase.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
		queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
		queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
		queryBuffer.append(") as global_perms on ((f.id is not null and global_perms.sec_obj_id = :folderSecuredObjId) or (tcase.id is not null and global_perms.sec_obj_id = :testCaseSecuredObjId)) ");
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
		queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
		queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ");
		queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");
		queryBuffer.append("left outer join  ");
		queryBuffer.append("( ");
		queryBuffer.append(" ");
		queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
		queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
		queryBuffer.append(" ");
		queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
		// Leaves out the start node and returns only its descendants.
		queryBuffer.append("and map.id != :pathMapId ");
		queryBuffer.append("and  ");
		queryBuffer.append("(CASE ");
		// Read access is checked from the most specific rule to the least: permissions set on the
		// row itself, then read access granted on a child, then the nearest parent permission, and
		// last the global permission for the object type.
		queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
		queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
		queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
		queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
		// For test cases only one version row is kept: the uncommitted version for the user
		// holding the lock, the working version for everyone else, or a version with no number
		// that the current user created.
		queryBuffer.append("and (f.id is not null OR ((tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and ");
		queryBuffer.append("tcase.uncommitted_version_fk = tver.id) OR ");
		queryBuffer.append("(tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR ");
		queryBuffer.append("(tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR ");
		queryBuffer.append("(tver.version_no is null and tcase.created_by_fk = :userPK ))) ");
		queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
		LOGGER.debug("ImportFromSrcProject" + queryVO.getImportFromSrcProject());
		// manualTestsDomainId is bound only when this same flag holds, so both checks must change
		// together or the query is left with an unbound parameter.
		if(queryVO.getImportFromSrcProject()){
			queryBuffer.append("and ((caseTypeDV.domain_id = :manualTestsDomainId  or caseTypeDV.domain_id is null) or (autoTypeDV.domain_id!='AUTO-TYPE-SOAPUI' and autoTypeDV.domain_id!='AUTO-TYPE-JUNIT')) ");
		}
		queryBuffer.append("order by level, sequenceNo ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("pathMapId", pathMapId);
		query.setParameter("path", path);
		query.setParameter("projectPath", projectPath);
		query.setParameter("userPK", userPK);
		query.setParameter("projectId", projectId);
		// the permission procedures expect the literal text "null" when no ids are given
		query.setParameter("roleIds", String.valueOf(roleIds));
		query.setParameter("groupIds", String.valueOf(groupIds));
		query.setParameter("deleteFlag", "Y");
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("securedObjectIds", securedObjectIdsStr);
		query.setParameter("folderSecuredObjId", folderSecuredObjId);
		query.setParameter("testCaseSecuredObjId", testCaseSecuredObjId);
		if(queryVO.getImportFromSrcProject()){
			query.setParameter("manualTestsDomainId", "TCASE_TYPE_MANUAL");
		}
		
		return query.list();
	}

	/**
	 * Closes the gap a dragged case leaves behind in its old folder: every later sibling moves up
	 * by one.
	 */
	public static void reorderTcaseSequenceOfDragParent(Session session,
			String path, Integer sequence)throws SQLException {
		// Turns the parent path into a LIKE pattern for its descendants; the same string is also
		// used to count the depth of direct children.
		path = path + "/" + "%";
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(path);
		commonVO.setInteger1(sequence);
		
		session.doWork(new CustomWork(commonVO){

			@Override
			public void execute(Connection conn) throws SQLException {
				PreparedStatement ps = null ;
				try{
					LOGGER.debug("reorderTcaseSequenceOfDragParent :path"+this.getGenericVO().getString1()+"sequence "+this.getGenericVO().getInteger1());
					// Only direct children of the folder are shifted: "like ?" matches every
					// descendant of path, and the slash-count test keeps rows whose path has as
					// many slashes as the pattern "path/%", one more than the parent. For parent
					// "TC7/12" the pattern is "TC7/12/%" with two slashes, so "TC7/12/40" matches
					// and "TC7/12/40/41" does not.
					ps = conn.prepareStatement("UPDATE TEST_CASE SET sequence = (sequence-1) WHERE id IN (select tcase.id from TEST_CASE tcase join PATH_MAP map  on tcase.path_map_fk = map.id where tcase.delete_flag <> 'Y' and map.path like ? and (char_length(map.path)-char_length(replace(map.path,'/',''))) = (char_length(?)-char_length(replace(?,'/',''))) and tcase.sequence > ? )  ");
					ps.setString(1, this.getGenericVO().getString1());
					ps.setString(2, this.getGenericVO().getString1());
					ps.setString(3, this.getGenericVO().getString1());
					ps.setInt(4,this.getGenericVO().getInteger1());
					int rowCount = ps.executeUpdate();
					LOGGER.debug("No.of rows affected "+rowCount);
				}finally{
					if(ps != null)
						ps.close();
				}
			}
			
		}) ;
		
	}

	/**
	 * Opens a slot at the given sequence among the direct children of path by moving that case and
	 * every later one down by one.
	 */
	public static void reorderTcaseSequenceOfTarget(Session session,
			String path, Integer sequence) throws SQLException{
		path = path + "/" + "%";
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(path);
		commonVO.setInteger1(sequence);
		
		session.doWork(new CustomWork(commonVO){

			@Override
			public void execute(Connection conn) throws SQLException {
				PreparedStatement ps = null ;
				try{
					LOGGER.debug("reorderTcaseSequenceOfTarget :path"+this.getGenericVO().getString1()+"sequence "+this.getGenericVO().getInteger1());
					// Uses ">=" so the case already at the drop position moves down too, freeing
					// that slot for the dropped case. Dropping at 3 into 1,2,3,4 gives 1,2,4,5.
					ps = conn.prepareStatement("UPDATE TEST_CASE SET sequence = (sequence+1) WHERE id IN (select tcase.id from TEST_CASE tcase join PATH_MAP map  on tcase.path_map_fk = map.id where tcase.delete_flag <> 'Y' and map.path like ? and (char_length(map.path)-char_length(replace(map.path,'/',''))) = (char_length(?)-char_length(replace(?,'/',''))) and tcase.sequence >= ? ) ");
					ps.setString(1, this.getGenericVO().getString1());
					ps.setString(2, this.getGenericVO().getString1());
					ps.setString(3, this.getGenericVO().getString1());
					ps.setInt(4,this.getGenericVO().getInteger1());
					int rowCount = ps.executeUpdate();
					LOGGER.debug("No.of rows affected "+rowCount);
				}finally{
					if(ps != null)
						ps.close();
				}
			}
			
		}) ;
	}

	/**
	 * Moves siblings between the drag and drop positions within one folder so the dragged case can
	 * take the drop slot without leaving a gap or a duplicate.
	 */
	public static void reorderTcaseSequenceOfSameParent(Session session,
			String path, Integer dragSequence, Integer dropSequence) throws SQLException{
		path = path + "/" + "%";
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(path);
		commonVO.setInteger1(dragSequence);
		commonVO.setInteger2(dropSequence);
		
		session.doWork(new CustomWork(commonVO){

			@Override
			public void execute(Connection conn) throws SQLException {
				PreparedStatement ps = null ;
				try{
					Integer minSequence = null ;
					Integer maxSequence = null ;
					LOGGER.debug("reorderTcaseSequenceOfSameParent:path "+this.getGenericVO().getString1()+" dragSequence "+this.getGenericVO().getInteger1()+" dropSequence "+this.getGenericVO().getInteger2());
					
					StringBuffer queryBuffer = new StringBuffer();
					// Moving up (drag 5 to drop 2) shifts rows 2..4 down by one to open slot 2;
					// moving down (drag 2 to drop 5) shifts rows 3..5 up by one to fill slot 2.
					// The dragged row itself stays out of the range in both cases.
					if(this.getGenericVO().getInteger1() > this.getGenericVO().getInteger2()){
						queryBuffer.append("UPDATE TEST_CASE SET sequence = (sequence+1) ");
						minSequence = this.getGenericVO().getInteger2();
						maxSequence = this.getGenericVO().getInteger1();
					}else{
						queryBuffer.append("UPDATE TEST_CASE SET sequence = (sequence-1) ");
						maxSequence = this.getGenericVO().getInteger2();
						minSequence = this.getGenericVO().getInteger1();
					}
					queryBuffer.append(" WHERE id IN (select tcase.id from TEST_CASE tcase join PATH_MAP map  on tcase.path_map_fk = map.id where tcase.delete_flag <> 'Y' and map.path like ? and (char_length(map.path)-char_length(replace(map.path,'/',''))) = (char_length(?)-char_length(replace(?,'/',''))) and ");
					// This test must agree with the one above, or the bounds in minSequence and
					// maxSequence get paired with the wrong increment. When drag equals drop the
					// range is empty and no row changes.
					if(this.getGenericVO().getInteger1() > this.getGenericVO().getInteger2()){
						queryBuffer.append(" (tcase.sequence >= ? and tcase.sequence < ?) ) ");
					}else{
						queryBuffer.append(" (tcase.sequence > ? and tcase.sequence <= ?) ) ");
					}
					ps = conn.prepareStatement(queryBuffer.toString());
					ps.setString(1, this.getGenericVO().getString1());
					ps.setString(2, this.getGenericVO().getString1());
					ps.setString(3, this.getGenericVO().getString1());					
					// Parameters 4 and 5 always bind in min, max order, whichever direction was
					// chosen above.
					ps.setInt(4, minSequence);
					ps.setInt(5, maxSequence);
					int rowCount = ps.executeUpdate();
					LOGGER.debug("No.of rows affected "+rowCount);
				}finally{
					if(ps != null)
						ps.close();
				}
			}
			
		}) ;
	}

	/**
	 * Returns true when two live children of the same parent under the given path share one
	 * sequence number, and false when every sibling's sequence is unique.
	 */
	public static boolean checkForDuplicateSequence(Session session, String path, Long projectId)
	throws HibernateException {
		Integer maxSequenceNo = null;
		
		LOGGER.debug("path "+path);
		// the parent level is the number of separators in the path
		int length = path.length();
		String pathWithoutSeparator = path.replaceAll("/", "");
		int parentLevel = length - pathWithoutSeparator.length();
		
		StringBuffer queryBuffer = new StringBuffer(); 
		
		queryBuffer.append(" select subq1.sequenceNo from ");
		// Each row is one direct child of the path: a PATH_MAP row whose slash count exceeds
		// parentLevel by exactly 1. The row takes its folder's sequence and id when a folder is
		// mapped there, and its test case's otherwise. Its parent is the test case's folder, or
		// else the folder's parent directory, or else the project for a folder with no parent
		// directory.
		queryBuffer.append(" ( select CASE WHEN f.sequence IS NULL THEN tcase.sequence ELSE f.sequence END as sequenceNo,CASE WHEN f.id IS NULL THEN tcase.id  ELSE f.id END as entityId, f.id as folderId, tcase.id as case_pk ,CASE WHEN f.id IS NULL THEN tcase.folder_fk WHEN tf.parent_dir_fk IS NOT NULL THEN tf.parent_dir_fk ELSE tf.project_fk END as parent_fk from PATH_MAP map left outer join FOLDER f on f.path_map_fk = map.id left outer join TEST_CASE_FOLDER tf on tf.id = f.id left outer join TEST_CASE tcase on tcase.project_fk = :projectId and tcase.path_map_fk = map.id  where (f.delete_flag <> :deleteFlag or f.delete_flag is null) and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) and map.idxfti @@ to_tsquery('default', :path) and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1)  as subq1 ");
		// This is the same child set as subq1, so the join below compares siblings with each
		// other.
		queryBuffer.append(" join (select CASE WHEN f.sequence IS NULL THEN tcase.sequence ELSE f.sequence END as sequenceNo,CASE WHEN f.id IS NULL THEN tcase.id  ELSE f.id END as entityId,f.id as folderId, tcase.id as case_pk,CASE WHEN f.id IS NULL THEN tcase.folder_fk WHEN tf.parent_dir_fk IS NOT NULL THEN tf.parent_dir_fk ELSE tf.project_fk END as parent_fk from PATH_MAP map left outer join FOLDER f on f.path_map_fk = map.id left outer join TEST_CASE_FOLDER tf on tf.id = f.id left outer join TEST_CASE tcase on tcase.project_fk = :projectId and tcase.path_map_fk = map.id where (f.delete_flag <> :deleteFlag or f.delete_flag is null) and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) and map.idxfti @@ to_tsquery('default', :path) and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1) as subq2 ");
		// Requiring different entity ids stops a row from matching itself. Each duplicate pair
		// therefore shows up twice, once in each order, which is why only emptiness is checked.
		queryBuffer.append(" on subq1.parent_fk = subq2.parent_fk where subq1.sequenceNo = subq2.sequenceNo and subq1.entityId <> subq2.entityId"); 
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path", path);
		query.setParameter("projectId", projectId);
		query.setParameter("parentLevel", parentLevel);
		// Rows flagged "Y" are treated as deleted. A null flag counts as live, hence the "is null"
		// alternatives in the SQL.
		query.setParameter("deleteFlag", "Y");

		List sequenceList = query.list();
		LOGGER.debug("sequenceList size "+sequenceList.size());
		
		// Any joined row at all means at least one sequence number is repeated under a single
		// parent.
		if(sequenceList.size()>0)
			return true;
		
		return false;		
	}
	/**
	 * @param session
	 * @param testCaseList
	 * @param reqId 
	 * @param projectId 
	 * @return list of Test Cases with the given case ids that are linked to the given requirement.
	 * @throws org.hibernate.HibernateException 
	 */
	public static List findTesCaseByCaseIdCoverage(
			Session session, Collection testCaseList, String reqId, Long projectId)
	throws HibernateException {

		// The requirement must belong to the same project as the test case, so a requirement id
		// reused in another project does not match.
		Query queryTCase = session
		.createQuery("select tc from com.tcs.stest.alm.entity.tcase.TestCase tc " +
				"join tc.reqTcaseMapping reqTcaseMap where tc.caseId in " +
				"(:testCaseList) and tc.project.id=:projectId " +
				"and reqTcaseMap.requirement.reqId = :reqId and reqTcaseMap.requirement.project.id = :projectId ");

		queryTCase.setParameterList("testCaseList", testCaseList);
		queryTCase.setParameter("reqId", reqId);
		queryTCase.setParameter("projectId", projectId);
		return queryTCase.list();
	}
	/**
	 * @param session
	 * @param reqId 
	 * @param projectId
	 * @return list of Test Cases linked to the given requirement.
	 * @throws org.hibernate.HibernateException 
	 */
	public static List findTestCaseLinkedByReq(
			Session session, String reqId, Long projectId) 
	throws HibernateException {

		Query queryTCase = session
		.createQuery("select tCase from com.tcs.stest.alm.entity.tcase.TestCase tCase "+
				"join tCase.reqTcaseMapping rtcm " +
				"join rtcm.requirement req " +
				"where req.reqId = :reqId and req.project.id = :projectId");

		queryTCase.setParameter("reqId", reqId);
		queryTCase.setParameter("projectId", projectId);
		
		return queryTCase.list();
	}
	/**
	 * @param session
	 * @param testCaseList
	 * @param projId
	 * @return list of Test Cases for the given list of test case ids.
	 * @throws org.hibernate.HibernateException 
	 */
	public static List findTesCaseByCaseIdForImport(
			Session session, Collection testCaseList, Long projId)
	throws HibernateException {
		// The case id is upper-cased before the IN test, so callers must pass upper-case ids or
		// nothing will match. Rows flagged 'N' or null are treated as not deleted.
		Query queryTCase = session
		.createQuery("select tc from com.tcs.stest.alm.entity.tcase.TestCase tc " +
				"join tc.pathMap pm " +
				"where upper(tc.caseId) in (:testCaseList) and " +
				"(tc.deleteFlag = 'N' or tc.deleteFlag is Null) " +
				"and (pm.path like :projIdStr)");

		queryTCase.setParameterList("testCaseList", testCaseList);
		// This limits matches to paths under the project's root. Example: projId 12 gives the LIKE
		// pattern "TC12/%".
		String projIdStr = StestUtilities.stringConcat("TC" + projId, "/%");
		queryTCase.setParameter("projIdStr", projIdStr);
		return queryTCase.list();
	}

	/**
	 * Returns raw SQL rows of folder id, parent folder, test case id, case folder, working version
	 * id and level for everything below path. The level is counted relative to parentLevel.
	 */
	public static List getTestCasesToCreateBaseline(Session session,
			String path, int parentLevel) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		StestLogger.getLogger().debug("----------path:"+path);
		queryBuffer.append("select f.id as f_id, tf.parent_dir_fk as folder_parent_fk, ");
		queryBuffer.append("tcase.id as tcase_id, tcase.folder_fk as tcase_folder_fk, tver.id as version_id, ");
		queryBuffer.append("( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level ");
		queryBuffer.append("from PATH_MAP as map ");
		queryBuffer.append("left outer join FOLDER f on f.path_map_fk = map.id ");
		queryBuffer.append("left outer join  TEST_CASE_FOLDER tf on tf.id = f.id ");
		queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id ");
		queryBuffer.append("left outer join TEST_CASE_VERSION tver on tver.id = tcase.working_version_fk ");
		// "map.path <> :path" drops the starting node itself, so only descendants are returned.
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) and (map.path <> :path) ");
		queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
		// A test case row is kept only if its working version has a non-empty version number.
		// Folder rows pass regardless of version.
		queryBuffer.append("and ((tver.version_no <> '' and tver.version_no is not null) or f.id is not null) order by level");
		Query  query  = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path", path);
		query.setParameter("parentLevel", parentLevel);
		query.setParameter("deleteFlag", "Y");
		return query.list();

	}

	/**
	 * Inner joins keep only live test cases that have both an active version and a folder. Folders
	 * with no such case do not appear as rows of their own.
	 */
	public static List getActiveTestCasesTreeToCreateBaseline(Session session,
			String path, int parentLevel) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select map.path, tcase.id, tver.id as version_id, tfol.id as folder_id, ( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level  ");
		queryBuffer.append("from PATH_MAP as map ");
		queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id ");
		queryBuffer.append("join TEST_CASE_VERSION tver on tver.id = tcase.active_version_fk ");
		queryBuffer.append("join FOLDER tfol on tfol.id = tcase.folder_fk ");
		// Ordering by level returns shallower entries before deeper ones.
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) order by level ");
		
		Query  query  = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path", path);
		query.setParameter("parentLevel", parentLevel);
		query.setParameter("deleteFlag", "Y");
		return query.list();
	}
	
	@SuppressWarnings("unchecked")
	public static List getFilteredTestCasesToCreateBaseline(Session session,
			String path, int parentLevel, String keyword, TestCaseQueryVO tcaseQueryVO)
	throws HibernateException {
		tcaseQueryVO.getProjectId();
		StringBuffer queryBuffer = new StringBuffer();
		// A level-1 row reports its own folder fields. A deeper row reports the level-0 or level-1
		// ancestor folder it was matched to, so results group under the direct children of path.
		queryBuffer.append("select distinct CASE WHEN filter_res.level = 1 THEN filter_res.folderId ELSE dir.f_id END, ");
		queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderName ELSE dir.f_name END, ");
		queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderParentId ELSE dir.parent_dir_fk END, ");
		queryBuffer.append("filter_res.caseId, filter_res.tcaseFolderId, filter_res.version_id , ");
		queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.sequenceNo ELSE dir.sequence END as  sequenceNo ");
		queryBuffer.append("from (select map.path, map.id as path_map_fk, f.id as f_id, f.name as f_name, tf.parent_dir_fk, f.sequence ");
		queryBuffer.append("from PATH_MAP as map ");
		queryBuffer.append("join FOLDER f on f.path_map_fk = map.id ");
		queryBuffer.append("join  TEST_CASE_FOLDER tf on tf.id = f.id ");
		// dir holds only the live folders at level 0 or 1, which are the start folder and its
		// direct subfolders.
		queryBuffer.append("where (f.delete_flag <> :deleteFlag or f.delete_flag is null) and (map.idxfti @@ to_tsquery('default', :path ) and (char_length(map.path)-char_length(replace(map.path,'/','')) - :parentLevel) in (0, 1)))as dir ");
		queryBuffer.append(" right outer join ");
		queryBuffer.append("(select distinct map.path, map.id as path_map_fk, map.idxfti, f.id as folderId, f.name as folderName, ");
		queryBuffer.append("f.folderParentId , tcase.id as caseId, tcase.folder_fk as tcaseFolderId, tver.id as version_id, ");
		queryBuffer.append("( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level , ");
		queryBuffer.append("CASE WHEN f.sequence IS NULL THEN tcase.sequence ELSE f.sequence END as sequenceNo ");
		queryBuffer.append("from PATH_MAP as map ");
		queryBuffer.append("left outer join (select folder.*, tf.folder_type_fk, tf.parent_dir_fk as folderParentId from FOLDER folder join TEST_CASE_FOLDER tf on tf.id = folder.id) as f on f.path_map_fk = map.id  ");
		queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id ");
		queryBuffer.append("left outer join TEST_CASE_VERSION tver on tcase.working_version_fk = tver.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id  ");
		queryBuffer.append("left outer join CUSTOM_FIELDS csf on tver.customfields_fk = csf.id ");
		// This is an inner join on tver.id, so a row survives only when tver.id has a matching
		// version.
		queryBuffer.append(" join  (select distinct tver2.id as newTver,bl.id from TEST_CASE_VERSION tver2 left outer join bl_test_case blTC on blTC.test_case_version_fk = tver2.id  left outer join baseline bl on blTC.test_case_baseline_fk = bl.id ) as tcbl on tcbl.newTver = tver.id ");
		if(tcaseQueryVO.hasLabelFilter()) {
			queryBuffer.append(" left outer join ENTITY e on tcase.id=e.test_fk  ");
			queryBuffer.append(" left outer join ENTITY2LABEL el on e.ID=el.ENTITY_FK ");
			queryBuffer.append(" left outer join LABEL l on el.LABEL_FK=l.ID ");
		}
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path ) ");
		queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
		queryBuffer.append("and ((tver.version_no <> '' and tver.version_no is not null) or f.id is not null) ");
		queryBuffer.append("and ( ");
		// The keyword is appended, and later bound, only when it is non-blank after trimming. The
		// two checks must stay identical, or the query will hold an unbound :keyword or a
		// parameter that is not used.
		if (keyword!=null && !"".equals(keyword.trim())) {
			// With a keyword, a row matches when either its folder name or its version name
			// contains the keyword, ignoring case.
			queryBuffer.append("lower(f.name) like '%'||lower(:keyword)||'%' OR ");
		}
		// "1=1" gives the filter clauses added next a base to start with "and", even when no
		// keyword is given.
		queryBuffer.append("( 1=1 ");
		if (keyword!=null && !"".equals(keyword.trim())) {
			queryBuffer.append("and (lower(tver.name) like '%'||lower(:keyword)||'%') ");
		}
		// Passing true keeps sort clauses out of this nested subquery; the outer query orders by
		// sequenceNo instead.
		boolean skipSortAppend =true;
		TestCaseFactory.appendFilterAndSortClauses(queryBuffer, tcaseQueryVO, skipSortAppend);
		// These three parentheses close the keyword group, the "1=1" group and the subquery. A
		// filtered row is attached to dir when it is that folder or lies beneath it.
		queryBuffer.append(")))as filter_res on (filter_res.path like dir.path||'/%' or filter_res.path = dir.path) ");
		// A row is kept if it falls under a subfolder other than the start node, or if it is
		// itself a direct child of path.
		queryBuffer.append("where ((filter_res.idxfti @@ to_tsquery('default', dir.path)) and dir.path <> :path) or ((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1 ");
		queryBuffer.append("order by sequenceNo ");
		Query  query  = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path", path);
		query.setParameter("parentLevel", parentLevel);
		query.setParameter("deleteFlag", "Y");
		// Parameters are bound with the same skipSortAppend value that was used to build the
		// clauses, so the parameter names line up with the SQL.
		TestCaseFactory.setQueryParametersORFilters(session, query, tcaseQueryVO, skipSortAppend);
		if (keyword!=null && !"".equals(keyword.trim())){
			query.setParameter("keyword", keyword);
		}
		return query.list();
	}
	
	@SuppressWarnings("unchecked")
	public static List getFilteredActiveTestCasesToCreateBaseline(Session session,
			String path, int parentLevel, String keyword, TestCaseQueryVO tcaseQueryVO)
	throws HibernateException {
		tcaseQueryVO.getProjectId();
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select distinct CASE WHEN filter_res.level = 1 THEN filter_res.folderId ELSE dir.f_id END, ");
		queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderName ELSE dir.f_name END, ");
		queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderParentId ELSE dir.parent_dir_fk END, ");
		queryBuffer.append("filter_res.caseId, filter_res.tcaseFolderId, filter_res.version_id , ");
		queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.sequenceNo ELSE dir.sequence END as  sequenceNo ");
		queryBuffer.append("from (select map.path, map.id as path_map_fk, f.id as f_id, f.name as f_name, tf.parent_dir_fk, f.sequence ");
		queryBuffer.append("from PATH_MAP as map ");
		queryBuffer.append("join FOLDER f on f.path_map_fk = map.id ");
		queryBuffer.append("join  TEST_CASE_FOLDER tf on tf.id = f.id ");
		queryBuffer.append("where (map.idxfti @@ to_tsquery('default', :path ) and (char_length(map.path)-char_length(replace(map.path,'/','')) - :parentLevel) in (0, 1)))as dir ");
		// Here dir is cross-joined rather than outer-joined. The outer WHERE alone decides which
		// pairs of dir and filtered row are kept, and DISTINCT removes the repeats.
		queryBuffer.append(" cross join ");
		queryBuffer.append("(select distinct map.path, map.id as path_map_fk, map.idxfti, f.id as folderId, f.name as folderName, ");
		queryBuffer.append("f.folderParentId , tcase.id as caseId, tcase.folder_fk as tcaseFolderId, tver.id as version_id, ");
		queryBuffer.append("( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level , ");
		queryBuffer.append("CASE WHEN f.sequence IS NULL THEN tcase.sequence ELSE f.sequence END as sequenceNo ");
		queryBuffer.append("from PATH_MAP as map ");
		// Folders count only when they lie below path and contain at least one live test case with
		// an active version somewhere beneath them. Empty or inactive branches drop out.
		queryBuffer.append("left outer join (select fol.* from (select folder.*, pm.path, tf.parent_dir_fk as folderParentId from FOLDER folder join TEST_CASE_FOLDER tf on tf.id = folder.id join PATH_MAP pm on folder.path_map_fk = pm.id) as fol join (select pm.path from TEST_CASE t join PATH_MAP pm on t.path_map_fk = pm.id where t.active_version_fk is not null and (t.delete_flag <> :deleteFlag or t.delete_flag is null)) as tc on tc.path like fol.path||'/%' where fol.path like :path||'/%')  as f on f.path_map_fk = map.id  ");
		queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id ");
		queryBuffer.append("left outer join TEST_CASE_VERSION tver on tcase.active_version_fk = tver.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id  ");
		queryBuffer.append("left outer join CUSTOM_FIELDS csf on tver.customfields_fk = csf.id ");
		queryBuffer.append(" join  (select distinct tver2.id as newTver,bl.id from TEST_CASE_VERSION tver2 left outer join bl_test_case blTC on blTC.test_case_version_fk = tver2.id  left outer join baseline bl on blTC.test_case_baseline_fk = bl.id ) as tcbl on tcbl.newTver = tver.id ");
		if(tcaseQueryVO.hasLabelFilter()) {
			queryBuffer.append(" left outer join ENTITY e on tcase.id=e.test_fk  ");
			queryBuffer.append(" left outer join ENTITY2LABEL el on e.ID=el.ENTITY_FK ");
			queryBuffer.append(" left outer join LABEL l on el.LABEL_FK=l.ID ");
		}
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path ) ");
		// A row must be either a folder or a test case with an active version.
		queryBuffer.append("and (f.id is not null OR tcase.active_version_fk is not null) ");
		queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
		queryBuffer.append("and ( ");
		if (keyword!=null && !"".equals(keyword.trim())) {
			queryBuffer.append("lower(f.name) like '%'||lower(:keyword)||'%' OR ");
		}
		queryBuffer.append("( 1=1 ");
		if (keyword!=null && !"".equals(keyword.trim())) {
			queryBuffer.append("and (lower(tver.name) like '%'||lower(:keyword)||'%') ");
		}
		boolean skipSortAppend =true;
		TestCaseFactory.appendFilterAndSortClauses(queryBuffer, tcaseQueryVO, skipSortAppend);
		queryBuffer.append(")))as filter_res  ");
		queryBuffer.append("where ((filter_res.idxfti @@ to_tsquery('default', dir.path)) and dir.path <> :path) or ((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1 ");
		queryBuffer.append("order by sequenceNo ");
		Query  query  = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path", path);
		query.setParameter("parentLevel", parentLevel);
		query.setParameter("deleteFlag", "Y");
		TestCaseFactory.setQueryParametersORFilters(session, query, tcaseQueryVO, skipSortAppend);
		if (keyword!=null && !"".equals(keyword.trim())){
			query.setParameter("keyword", keyword);
		}
		return query.list();
	}

	

	/**
	 * Returns the immediate children of the path, folders and working-version test cases alike, as
	 * raw rows ordered by sequenceNo. Each row has 17 columns, and callers read them by position,
	 * so adding, removing or reordering select items changes every consumer.
	 */
	public static List getWorkingTestCasesTree(Session session, String path, int parentLevel)
        throws HibernateException
    {
    	StestLogger.getLogger().debug("----------path:"+path);

        StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("select f.id as f_id, ");
		queryBuffer.append(" f.name as f_name, ");
		queryBuffer.append(" tcase.case_id, tver.id as version_id, ");
		queryBuffer.append("tver.version_no as VersionNo, tver.name as caseName, caseTypeDV.domain_value as ctype, casePriorityDV.domain_value as cpriority, ");
		queryBuffer.append("statusDV.domain_value as cstatus, tcase.id as case_pk, ");
		// A folder row takes the folder sequence and a case row takes the case sequence, so
		// folders and cases are ordered together by the single sequenceNo column.
		queryBuffer.append("CASE WHEN f.sequence IS NULL THEN tcase.sequence ELSE f.sequence END as sequenceNo, typeDV.domain_id as type, folderTypeDV.domain_value as folder_type, autoTypeDV.id as auto_type_id, caseTypeDV.domain_id as case_type_domain_id, tver.comments as checkInComments, ");
		// Depth is the number of '/' characters in map.path, found by comparing its length with
		// and without the slashes, then made relative to parentLevel. "x/y/z" has 2 slashes, so
		// with parentLevel 1 its level is 1.
		queryBuffer.append(" ( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level ");
		queryBuffer.append("from PATH_MAP as map ");
		queryBuffer.append("left outer join FOLDER f on f.path_map_fk = map.id ");
		queryBuffer.append("left outer join  TEST_CASE_FOLDER tf on tf.id = f.id ");
		queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id ");
		queryBuffer.append("left outer join TEST_CASE_VERSION tver on tver.id = tcase.working_version_fk ");
		queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on tf.folder_type_fk = folderTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id ");
		queryBuffer.append("left outer join CUSTOM_FIELDS csf on tver.customfields_fk = csf.id  ");

		// Only rows exactly one level below the parent are kept: the slash count of map.path minus
		// parentLevel must equal 1. For example, with parentLevel 2, "a/b/c" (two slashes) gives 0
		// and is dropped, while "a/b/c/d" (three slashes) gives 1 and is kept. The path row itself
		// is also excluded by map.path <> :path.
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) and (map.path <> :path) ");
		// Delete flags compare against the bound value "Y". A null flag counts as not deleted, and
		// that also keeps the outer-joined rows that have no folder or no case.
		queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
		// A row must be either a folder or a test case whose working version has a non-empty
		// version_no. Path entries that are neither drop out here, even though every join above is
		// an outer join.
		queryBuffer.append("and ((tver.version_no <> '' and tver.version_no is not null) or f.id is not null) ");
		queryBuffer.append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 order by sequenceNo ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path",path);
		query.setParameter("parentLevel",new Integer(parentLevel));
		query.setParameter("deleteFlag", "Y");

        return query.list();
	}
	/**
	 * @param session
	 * @param path
	 * @param parentLevel
	 * @param keyword
	 * @param queryVO
	 * @return List
	 * @throws HibernateException
	 */
	  public static List searchWorkingTestCasesTree(Session session, String path, int parentLevel,String keyword, ALMQueryVO queryVO)
	    throws HibernateException
	  {
	    StringBuffer queryBuffer = new StringBuffer();
	    queryVO.getProjectId();

	    queryBuffer.append("select distinct CASE WHEN filter_res.level = 1 THEN filter_res.folderId ELSE dir.f_id END, ");
	    queryBuffer.append(" CASE WHEN filter_res.level = 1 THEN filter_res.folderName ELSE dir.f_name END, ");
	    queryBuffer.append(" filter_res.case_id, filter_res.version_id, ");
	    queryBuffer.append("filter_res.version_no, filter_res.caseName, filter_res.ctype, filter_res.cpriority, ");
	    queryBuffer.append("filter_res.cstatus, filter_res.case_pk, ");
	    queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.sequenceNo ELSE dir.sequence END as sequenceNo, filter_res.type, dir.folder_type, filter_res.auto_type_id, filter_res.case_type_domain_id, filter_res.checkInComments ");
	    queryBuffer.append("from (select map.path, map.id as path_map_fk, f.id as f_id, f.name as f_name, tf.parent_dir_fk, f.sequence, folderTypeDV.domain_value as folder_type ");
	    queryBuffer.append("from PATH_MAP as map ");
	    queryBuffer.append("join FOLDER f on f.path_map_fk = map.id ");
	    queryBuffer.append("join  TEST_CASE_FOLDER tf on tf.id = f.id ");
	    queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on tf.folder_type_fk = folderTypeDV.id ");
	    queryBuffer.append("where (f.delete_flag <> :deleteFlag or f.delete_flag is null) and (map.idxfti @@ to_tsquery('default', :path ) and (char_length(map.path)-char_length(replace(map.path,'/','')) - :parentLevel) in (0, 1)))as dir ");

	    queryBuffer.append(" right outer join ");

	    queryBuffer.append("(select map.path,map.idxfti as idxfti, f.id as folderId, f.name as folderName, tcase.case_id, ");
	    queryBuffer.append("tver.id as version_id, tver.version_no, tver.name as caseName, ");
	    queryBuffer.append("caseTypeDV.domain_value as ctype, casePriorityDV.domain_value as cpriority, ");
	
	     queryBuffer.append("statusDV.domain_value as cstatus, tcase.id as case_pk, typeDV.domain_id as type, autoTypeDV.id as auto_type_id, caseTypeDV.domain_id as case_type_domain_id, ");
	    queryBuffer.append("CASE WHEN f.sequence IS NULL THEN tcase.sequence ELSE f.sequence END as sequenceNo ,( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level, tver.comments as checkInComments ");
	    queryBuffer.append("from PATH_MAP as map ");
	    queryBuffer.append("left outer join (select folder.*, tf.folder_type_fk, tf.parent_dir_fk as folderParentId from FOLDER folder join TEST_CASE_FOLDER tf on tf.id = folder.id) as f on f.path_map_fk = map.id  ");
	    queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id ");
	    queryBuffer.append("left outer join TEST_CASE_VERSION tver on tcase.working_version_fk = tver.id ");
	    queryBuffer.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
	    queryBuffer.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
	    queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id  ");
	    queryBuffer.append("left outer join CUSTOM_FIELDS csf on tver.customfields_fk = csf.id ");
	    queryBuffer.append("left outer join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id ");
	    queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");

	    // The label tables are joined only when a label filter exists. Each label can repeat a
	    // case row, and the outer "select distinct" collapses those repeats.
	    if (queryVO.hasLabelFilter()) {
	      queryBuffer.append(" left outer join ENTITY e on tcase.id=e.test_fk  ");
	      queryBuffer.append(" left outer join ENTITY2LABEL el on e.ID=el.ENTITY_FK ");
	      queryBuffer.append(" left outer join LABEL l on el.LABEL_FK=l.ID ");
	    }

	    queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path ) ");
	    queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
	    queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
	    queryBuffer.append("and ((tver.version_no <> '' and tver.version_no is not null) or f.id is not null) ");
	    // The keyword clause and the custom filters share one parenthesised group, so a
	    // folder-name match ORs with the whole case condition. The closing parentheses below must
	    // stay in step with this opening one and the "( 1=1" after it.
	    queryBuffer.append("and ( ");

	    if ((keyword != null) && (!"".equals(keyword.trim()))) {
	      queryBuffer.append("lower(f.name) like '%'||lower(:keyword)||'%' OR ");
	    }

	    // "1=1" keeps the group valid when there is neither a keyword nor a filter map, and lets
	    // each later condition start with "and".
	    queryBuffer.append("( 1=1 ");
	    if ((keyword != null) && (!"".equals(keyword.trim()))) {
	      queryBuffer.append("and (lower(tver.name) like '%'||lower(:keyword)||'%') ");
	    }

	    if ((queryVO.getFilterMap() != null) && (!queryVO.getFilterMap().isEmpty())) {
	      appendFilterByClause(queryBuffer, queryVO.getFilterMap());
	    }

	    queryBuffer.append(")");
	    queryBuffer.append(")");
	    // Each filtered hit is joined to the folder at its own path or at any ancestor path of it.
	    // The '/%' suffix matches only whole path segments, so "a/b" does not match "a/bc".
	    queryBuffer.append(")as filter_res on (filter_res.path like dir.path||'/%' or filter_res.path = dir.path) ");
	    // A hit is kept when it sits inside some directory other than the searched path, or when
	    // it is a direct child. The column CASEs above then report a direct child as itself and a
	    // deeper match under its level-0 or level-1 ancestor folder, so the tree shows the branch
	    // leading to the match.
	    queryBuffer.append("where ((filter_res.idxfti @@ to_tsquery('default', dir.path)) and dir.path <> :path) or ((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1 ");
	    queryBuffer.append("order by sequenceNo ");
	 
	    Query query = session.createSQLQuery(queryBuffer.toString());

	    // Binds whatever parameters appendFilterByClause and the label joins added. It runs before
	    // the fixed parameters, which it does not set.
	    setQueryParameters(session, query, queryVO);

	    query.setParameter("path", path);
	    query.setParameter("parentLevel", new Integer(parentLevel));
	    query.setParameter("deleteFlag", "Y");
	
	    // :keyword is bound only when it was written into the SQL. Binding a parameter the SQL
	    // does not contain, or leaving out one it does, makes Hibernate reject the query, so this
	    // test must match the two above.
	    if ((keyword != null) && (!"".equals(keyword.trim()))) {
	      query.setParameter("keyword", keyword);
	    }
	   
	    return query.list();
	  }

	/**
	 * Returns every folder and filtered working-version case under the path at any depth, except
	 * the path entry itself (pathMapId). The rows are sorted by absolute depth and then by
	 * sequenceNo, so parents always come before their children.
	 */
	public static List<Object[] > findWorkingChildrenOrderedByLevel(Session session,Long id,String path,TestCaseQueryVO queryVO){
		
		LOGGER.debug("findWorkingChildrenOrderedByLevel#path:" +path);
		LOGGER.debug("findWorkingChildrenOrderedByLevel#pathMapId:"+id);
		queryVO.getProjectId();
		CustomFieldQueryVO customFieldQueryVO = queryVO.getCustomFieldQuery();
		
		StringBuffer queryBuffer = new StringBuffer();
		
		queryBuffer.append("select f.id as folderId, ");
		queryBuffer.append("filter_res.version_id, ");
		queryBuffer.append("filter_res.case_pk, ");
		// A case row has no folder, so its parent comes from the case's folder_fk. A folder row
		// uses its parent_dir_fk.
		queryBuffer.append("CASE WHEN f.id IS NULL THEN filter_res.folder_fk ELSE f.parent_dir_fk END as parent_dir_fk, ");		
		queryBuffer.append("CASE WHEN f.sequence IS NULL THEN filter_res.sequence ELSE f.sequence END as sequenceNo, ");
		queryBuffer.append("(char_length(pm.path) - char_length(replace(pm.path,'/',''))) as level ");
		queryBuffer.append("from PATH_MAP pm left outer join ");
		queryBuffer.append("(select folder.*, tf.parent_dir_fk from FOLDER folder join TEST_CASE_FOLDER tf on tf.id = folder.id join path_map pmap on folder.path_map_fk = pmap.id where pmap.idxfti @@ to_tsquery('default', :path)) as f ");
		queryBuffer.append("on f.path_map_fk = pm.id ");
		queryBuffer.append("left outer join ( ");
		queryBuffer.append("select map.id as path_map_fk, tcase.sequence, ");		
		queryBuffer.append("tver.id as version_id, ");
		queryBuffer.append("tcase.id as case_pk, tcase.folder_fk as folder_fk ");			
	
		queryBuffer.append("from PATH_MAP as map ");
		queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id ");
		queryBuffer.append("join TEST_CASE_VERSION tver on tver.id = tcase.working_version_fk ");
		queryBuffer.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id  ");
		queryBuffer.append("left outer join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
		// This custom-field join must stay ahead of the where clause, because appendFilterByClause
		// may refer to its aliases.
		queryBuffer.append(customFieldQueryVO.getJoinClause());
		
		if(queryVO.hasLabelFilter()){

			queryBuffer.append(" left outer join ENTITY e on tcase.id=e.test_fk  ");
			queryBuffer.append(" left outer join ENTITY2LABEL el on e.ID=el.ENTITY_FK ");
			queryBuffer.append(" left outer join LABEL l on el.LABEL_FK=l.ID ");
		}
		
		
		queryBuffer.append(" where map.idxfti @@ to_tsquery('default', :path) ");	
			
		queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
		// Only working versions with a non-empty version_no count. The active-version query below
		// has no such check.
		queryBuffer.append("and (tver.version_no <> '' and tver.version_no is not null) ");
		
		if ((queryVO.getFilterMap() != null) && !queryVO.getFilterMap().isEmpty()) {
			appendFilterByClause(queryBuffer, queryVO.getFilterMap());
		}
		queryBuffer.append(") ");
		queryBuffer.append("as filter_res on filter_res.path_map_fk = pm.id ");
		queryBuffer.append("where (f.delete_flag <> :deleteFlag or f.delete_flag is null) and (f.id is not null OR filter_res.case_pk is not null) ");
		// The second condition also admits ancestors of the path, because :path extends pm.path
		// followed by '/'. Ancestor rows survive only if they carry a folder or a case that passed
		// the filters.
		queryBuffer.append("and (pm.idxfti @@ to_tsquery('default', :path) or :path like pm.path||'/%') ");
		queryBuffer.append("and pm.id != :pathMapId ");
		queryBuffer.append("order by level, sequenceNo ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("deleteFlag", "Y");
		query.setParameter("pathMapId", id);
		query.setParameter("path", path);
		setQueryParameters(session, query, queryVO);
		LOGGER.debug("findWorkingChildrenOrderedByLevel#query:"+queryBuffer.toString());
		return query.list();
	}
	

	
	/**
	 * Same as findWorkingChildrenOrderedByLevel, except that cases are joined through their active
	 * version instead of their working version. Cases without an active version drop out because
	 * the join is an inner join.
	 */
	public static List<Object[] > findActiveChildrenOrderedByLevel(Session session,Long id,String path,TestCaseQueryVO queryVO){
		
		LOGGER.debug("findActiveChildrenOrderedByLevel#path:" +path);
		LOGGER.debug("findActiveChildrenOrderedByLevel#pathMapId:"+id);
		queryVO.getProjectId();
		CustomFieldQueryVO customFieldQueryVO = queryVO.getCustomFieldQuery();
		
		StringBuffer queryBuffer = new StringBuffer();
		
		queryBuffer.append("select f.id as folderId, ");
		queryBuffer.append("filter_res.version_id, ");
		queryBuffer.append("filter_res.case_pk, ");
		queryBuffer.append("CASE WHEN f.id IS NULL THEN filter_res.folder_fk ELSE f.parent_dir_fk END as parent_dir_fk, ");		
		queryBuffer.append("CASE WHEN f.sequence IS NULL THEN filter_res.sequence ELSE f.sequence END as sequenceNo, ");
		queryBuffer.append("(char_length(pm.path) - char_length(replace(pm.path,'/',''))) as level ");
		queryBuffer.append("from PATH_MAP pm left outer join ");
		queryBuffer.append("(select folder.*, tf.parent_dir_fk from FOLDER folder join TEST_CASE_FOLDER tf on tf.id = folder.id join path_map pmap on folder.path_map_fk = pmap.id where pmap.idxfti @@ to_tsquery('default', :path)) as f ");
		queryBuffer.append("on f.path_map_fk = pm.id ");
		queryBuffer.append("left outer join ( ");
		queryBuffer.append("select map.id as path_map_fk, tcase.sequence, ");		
		queryBuffer.append("tver.id as version_id, ");
		queryBuffer.append("tcase.id as case_pk, tcase.folder_fk as folder_fk ");			
	
		queryBuffer.append("from PATH_MAP as map ");
		queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id ");
		queryBuffer.append("join TEST_CASE_VERSION tver on tver.id = tcase.active_version_fk ");
		queryBuffer.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id  ");
		queryBuffer.append("left outer join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
		queryBuffer.append(customFieldQueryVO.getJoinClause());
		
		if(queryVO.hasLabelFilter()){

			queryBuffer.append(" left outer join ENTITY e on tcase.id=e.test_fk  ");
			queryBuffer.append(" left outer join ENTITY2LABEL el on e.ID=el.ENTITY_FK ");
			queryBuffer.append(" left outer join LABEL l on el.LABEL_FK=l.ID ");
		}
		
		
		queryBuffer.append(" where map.idxfti @@ to_tsquery('default', :path) ");	
			
		queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
		
		if ((queryVO.getFilterMap() != null) && !queryVO.getFilterMap().isEmpty()) {
			appendFilterByClause(queryBuffer, queryVO.getFilterMap());
		}
		queryBuffer.append(") ");
		queryBuffer.append("as filter_res on filter_res.path_map_fk = pm.id ");
		queryBuffer.append("where (f.delete_flag <> :deleteFlag or f.delete_flag is null) and (f.id is not null OR filter_res.case_pk is not null) ");
		queryBuffer.append("and (pm.idxfti @@ to_tsquery('default', :path) or :path like pm.path||'/%') ");
		queryBuffer.append("and pm.id != :pathMapId ");
		queryBuffer.append("order by level, sequenceNo ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("deleteFlag", "Y");
		query.setParameter("pathMapId", id);
		query.setParameter("path", path);
		setQueryParameters(session, query, queryVO);
		LOGGER.debug("findFilteredWorkingChildrenOrderedByLevel#query:"+queryBuffer.toString());
		return query.list();
	}

	/**
	 * Lists the requirements mapped to one baselined test case, with who created each mapping and
	 * when.
	 */
	public static List findLinkedRequirementsForBLTestCase(Session session,Long blCasePK)
	 throws HibernateException
	{
		Query query = null;
		StringBuffer queryBuffer = new StringBuffer("select distinct req.req_id ");

		queryBuffer.append(" ,rver.name ");
		// A requirement with an item type shows that domain value and icon; otherwise it falls
		// back to the requirement type's display name and icon.
		queryBuffer.append(",CASE WHEN req.item_type_fk is null THEN rtype.display_name ELSE rtdv.domain_value END as req_type ");		

		queryBuffer.append(" ,priority.domain_value as tc_priority ");
		queryBuffer.append(" ,status.domain_value as tc_status ");
		queryBuffer.append(" ,usr.user_id as usrId ");
		queryBuffer.append(" ,usr.name as user ");
		queryBuffer.append(" ,blrtm.created_on , priority.color_code as pcolor, status.color_code as scolor");
		queryBuffer.append(" ,CASE WHEN req.item_type_fk is null THEN rtype.icon ELSE rtdv.text2 END as iconcls,  rver.id as versionid, rver.version_no, rb.id as baselinepk, b.baseline_id, b.name as baselinename ");
		queryBuffer.append(" ,rtype.id as reqTypePK ");

		
		queryBuffer.append(" from bl_req_tcase_mapping blrtm  ");
		queryBuffer.append("join app_user usr on usr.id = blrtm.created_by_fk ");
		queryBuffer.append("join requirement_version rver on rver.id = blrtm.requirement_version_fk ");
		queryBuffer.append("join requirement req on req.id = rver.requirement_fk ");		
		queryBuffer.append("join requirement_type as  rtype on rtype.id  = req.requirement_type_fk ");
		queryBuffer.append("join domain_values priority on rver.req_priority_fk= priority.id ");
		queryBuffer.append("left outer join requirement_version mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ");
		// The status comes from the top-level parent requirement version when there is one, and
		// otherwise from the version itself.
		queryBuffer.append("join DOMAIN_VALUES status on (case when rver.parent_req_version_fk is not null then mainParentReqVer.status_fk = status.id ELSE rver.status_fk = status.id end) ");
		// The baseline joins are outer joins, so a requirement version that is in no baseline
		// still appears with null baseline columns. A version in several baselines gives one row
		// per baseline.
		queryBuffer.append("left outer join bl_requirement blr on rver.id=blr.requirement_version_fk ");
		queryBuffer.append("left outer join requirement_baseline rb on blr.requirement_baseline_fk=rb.id ");
		queryBuffer.append("left outer join baseline b on rb.id=b.id  ");
		queryBuffer.append("left outer join domain_values rtdv on rtdv.id = req.item_type_fk ");
		queryBuffer.append("where blrtm.bl_test_case_fk= :blCasePK ");
		query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("blCasePK",blCasePK);
		
		return query.list();
	}

	
	public static List searchTestCasesForBulkUpdate(Session session, String path, ALMQueryVO queryVO) throws HibernateException {

        String keyword = queryVO.getKeyword();
        Long projectId = queryVO.getProjectId();
        Long userPK = queryVO.getUserPK();
        String roleIds = queryVO.getRoleIdCsv();
        // A blank CSV is treated the same as no CSV, so later steps never see a whitespace-only id
        // list.
        roleIds = roleIds != null && "".equals(roleIds.trim()) ? null : roleIds;
        if (roleIds != null) 
        	StestUtilities.convertToLong(roleIds);
        String groupIds = queryVO.getGroupIdCsv();
        groupIds = groupIds != null && "".equals(groupIds.trim()) ? null : groupIds;
        if (groupIds != null && !"".equals(groupIds.trim()))
        	StestUtilities.convertToLong(groupIds);
        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);
        LOGGER.debug("Qry projectId:" + projectId);
        LOGGER.debug("path " + path);

        Long testCaseSecuredObjId = queryVO.getItemSecuredObjId();
        LOGGER.debug("Qry testCaseSecuredObjId:" + testCaseSecuredObjId);
        // There is no null check, so a missing secured object id fails here with a
        // NullPointerException before any query is built.
        String securedObjectIdsStr = testCaseSecuredObjId.toString();
        String projectPath = "TC" + projectId;
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select distinct tver.id as version_id ");
        queryBuffer.append("from PATH_MAP as map ");
        if(queryVO.isTeamWorkspace()){
            queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id and (tcase.team_fk = :teamId) join TEST_CASE_VERSION tver on ");	
            }else{
           queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id join TEST_CASE_VERSION tver on ");	
            }
        queryBuffer.append("tver.test_case_fk = tcase.id ");
        queryBuffer.append("join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
        queryBuffer.append("join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
        queryBuffer.append("join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
        queryBuffer.append("left outer join CUSTOM_FIELDS dc on tver.customfields_fk = dc.id  ");
        // This joins each version to its baseline links, and a version in several baselines yields
        // several rows. The distinct in the select collapses them back to one version id.
        queryBuffer.append(" join  (select distinct tver2.id as newTver, bl.id from TEST_CASE_VERSION tver2 left outer join bl_test_case blTC on blTC.test_case_version_fk = tver2.id  left outer join baseline bl on blTC.test_case_baseline_fk = bl.id ) as tcbl on tcbl.newTver = tver.id ");	
        // Join in the folder directory matches if we have a keyword
        if (keyword != null && !"".equals(keyword.trim())) {
            queryBuffer.append("left outer join ");
            queryBuffer.append("(select m.path, f.id as f_id, f.name, f.sequence from PATH_MAP as m join ");
            queryBuffer.append("FOLDER f on f.path_map_fk = m.id join TEST_CASE_FOLDER tcf on tcf.id = f.id ");
            queryBuffer.append("where m.path like :path||'/%' and lower(f.name) like '%'||lower(:keyword)||'%') ");
            // The trailing '/%' means only strict descendants of the matching folder qualify, not
            // the folder's own path map row.
            queryBuffer.append("as dir_match on map.path like dir_match.path||'/%' ");
        }
        
        // security start
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :testCaseSecuredObjId ");
        
        // join string table for self perms
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.instance_id = tcase.case_id ");
        
        // join string table for parent perms
        queryBuffer.append("left outer join  ");
        queryBuffer.append("( ");
        queryBuffer.append(" ");
        queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        queryBuffer.append(" ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
        if(queryVO.hasLabelFilter())
        {
       queryBuffer.append(" left outer join ENTITY e on tcase.id=e.test_fk  "); 
       queryBuffer.append(" left outer join ENTITY2LABEL el on e.ID=el.ENTITY_FK ");
       queryBuffer.append(" left outer join LABEL l on el.LABEL_FK=l.ID ");
        }
        // security end
        
        queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
        // security start
        queryBuffer.append("and  ");
        // Read access is decided in a fixed order: a permission on the test case itself wins, then
        // one inherited from a parent folder, and the global permission for the test case secured
        // object applies only when neither exists. A NULL result counts as no access because of
        // the IS TRUE test.
        queryBuffer.append("(CASE ");
        queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
        queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
        queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
        // security end
        if (keyword != null && !"".equals(keyword.trim())) {
            queryBuffer.append("and (lower(tver.name) like '%'||lower(:keyword)||'%' ");
            queryBuffer.append("OR lower(dir_match.name) like '%'||lower(:keyword)||'%') ");
        }
        // This value is passed to both the filter and the parameter helpers, and the two must
        // agree so that every placeholder one appends is bound by the other. The result is the
        // distinct version id list, so the sort clauses are left out.
        boolean skipSortAppend = true;
        appendFilterAndSortClauses(queryBuffer, queryVO, skipSortAppend);
        // This line and the following ones begin with "and", so the clauses appended before them
        // must already have closed with a complete condition.
        queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
        //locked by me and last version is same as linked version
        //locked by others and working version is same as linked version
        //not locked and working version is same as linked version
        queryBuffer.append("and ((tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and  ");
        queryBuffer.append("tcase.uncommitted_version_fk = tver.id) OR  ");
        queryBuffer.append("(tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR  ");
        queryBuffer.append("(tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR  ");
        //If it is untitled test case (Linked version is null)
        queryBuffer.append("(tver.version_no is null and tcase.created_by_fk = :userPK )) ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        // Filter parameters are bound before the fixed ones below, so they have to use names
        // different from path, userPK and the others.
        setQueryParametersORFilters(session, query, queryVO,skipSortAppend);
        query.setParameter("path", path);
        // String.valueOf turns a null id list into the text "null", so the permission procedures
        // always receive a string and never an SQL NULL.
        query.setParameter("roleIds", String.valueOf(roleIds));
        query.setParameter("groupIds", String.valueOf(groupIds));
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        query.setParameter("deleteFlag", "Y");
        query.setParameter("yesFlag", "Y");
        query.setParameter("noFlag", "N");

        // security start
        query.setParameter("testCaseSecuredObjId", testCaseSecuredObjId);
        query.setParameter("securedObjectIds", securedObjectIdsStr);
        LOGGER.debug("$$$$ path = " + path);
        LOGGER.debug("$$$$ projectPath = " + projectPath);
        LOGGER.debug("$$$$ userPK = " + userPK);
        LOGGER.debug("$$$$ projectId = " + projectId);
        LOGGER.debug("$$$$ deleteFlag = Y");
        LOGGER.debug("$$$$ yesFlag = Y");
        LOGGER.debug("$$$$ noFlag = N");
        LOGGER.debug("$$$$ testCaseSecuredObjId = " + testCaseSecuredObjId);
        LOGGER.debug("$$$$ securedObjectIds = " + securedObjectIdsStr);

        // The :keyword placeholder exists only when a keyword was given, and binding a name that
        // is absent from the SQL would fail. The same condition must therefore guard both places.
        if (keyword != null && !"".equals(keyword.trim())) {
            query.setParameter("keyword", keyword);
            LOGGER.debug("$$$$ keyword = " + keyword);
        }

        // Likewise, :teamId is bound only when the team join that declares it was appended.
        if(queryVO.isTeamWorkspace()){
            query.setParameter("teamId", queryVO.getTeamId());
        }

        return query.list();
    }
	/**
	 * This method returns the same visible version ids as the search method, but without keyword,
	 * label, filter or baseline joins, so no distinct is needed.
	 */
	public static List findTestCasesForBulkUpdate(Session session, String path, ALMQueryVO queryVO) throws HibernateException {

        Long projectId = queryVO.getProjectId();
        Long userPK = queryVO.getUserPK();
        String roleIds = queryVO.getRoleIdCsv();
        roleIds = roleIds != null && "".equals(roleIds.trim()) ? null : roleIds;
        if (roleIds != null) 
        	StestUtilities.convertToLong(roleIds);
        String groupIds = queryVO.getGroupIdCsv();
        groupIds = groupIds != null && "".equals(groupIds.trim()) ? null : groupIds;
        if (groupIds != null && !"".equals(groupIds.trim()))
        	StestUtilities.convertToLong(groupIds);
        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);
        LOGGER.debug("Qry projectId:" + projectId);
        LOGGER.debug("path " + path);

        Long testCaseSecuredObjId = queryVO.getItemSecuredObjId();
        LOGGER.debug("Qry testCaseSecuredObjId:" + testCaseSecuredObjId);
        String securedObjectIdsStr = testCaseSecuredObjId.toString();
        String projectPath = "TC" + projectId;
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select tver.id as version_id  ");
        queryBuffer.append("from PATH_MAP as map ");
        if(queryVO.isTeamWorkspace()){
            queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id and (tcase.team_fk = :teamId) ");	
            }else{
           queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id  ");	
            }
        queryBuffer.append("join TEST_CASE_VERSION tver on tver.test_case_fk = tcase.id ");
        // security start
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :testCaseSecuredObjId ");
        
        // join string table for self perms
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.instance_id = tcase.case_id ");
        
        // join string table for parent perms
        queryBuffer.append("left outer join  ");
        queryBuffer.append("( ");
        queryBuffer.append(" ");
        queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        queryBuffer.append(" ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
        // security end
        queryBuffer.append("where ");
        queryBuffer.append("(tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
        // This is the same version selection as in the search method, written as one clause. Its
        // brackets group the locked-by-me and locked-by-others branches together under locked =
        // yesFlag.
        queryBuffer.append("and (((tcase.locked = :yesFlag and (tcase.locked_by_fk = :userPK and tcase.uncommitted_version_fk = tver.id) OR (tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR (tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR (tver.version_no is null and tcase.created_by_fk = :userPK )) and ");
        // security start
        queryBuffer.append("map.idxfti @@ to_tsquery('default', :path) ");
        queryBuffer.append("and  ");
        queryBuffer.append("CASE ");
        queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
        queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
        queryBuffer.append("ELSE global_perms.can_read END IS TRUE ");
        // security end

        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("path", path);
        query.setParameter("roleIds", String.valueOf(roleIds));
        query.setParameter("groupIds", String.valueOf(groupIds));
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        query.setParameter("deleteFlag", "Y");
        query.setParameter("yesFlag", "Y");
        query.setParameter("noFlag", "N");

        // security start
        query.setParameter("testCaseSecuredObjId", testCaseSecuredObjId);
        query.setParameter("securedObjectIds", securedObjectIdsStr);

        if(queryVO.isTeamWorkspace()){
            query.setParameter("teamId", queryVO.getTeamId());
        }

        return query.list();
    }
	
	/**
	 * This method lists the test case set folders of a project that the user may read, ordered by
	 * sequence. In a team workspace it keeps only folders of the given team or of the project
	 * team.
	 */
	public static List getTestCaseSets(Session session, Long projectId, Long userPK, String roleIds, String groupIds, Long teamId, boolean isTeamWorkspace, Long projectTeamId) throws HibernateException {

        roleIds = roleIds != null && "".equals(roleIds.trim()) ? null : roleIds;
        if (roleIds != null) 
        	StestUtilities.convertToLong(roleIds);
        groupIds = groupIds != null && "".equals(groupIds.trim()) ? null : groupIds;
        if (groupIds != null && !"".equals(groupIds.trim()))
        	StestUtilities.convertToLong(groupIds);

        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);
        LOGGER.debug("Qry projectId:" + projectId);
        LOGGER.debug("Qry teamId:" + teamId);
        LOGGER.debug("Qry teamWorkspace:" + isTeamWorkspace);
        // The global folder permission is looked up for the test case folder secured object, not
        // for test cases.
        Long folderSecuredObjId = RbacFolderTreeHandler.getSecuredObjectId(session, "ENTITY_TYPE_TESTCASE_FOLDER");
        String securedObjectIdsStr = folderSecuredObjId.toString();
        LOGGER.debug("Qry securedObjectIdsStr:" + securedObjectIdsStr);
        LOGGER.debug("Qry folderSecuredObjId:" + folderSecuredObjId);
        String projectPath = "TC" + projectId;
        
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select distinct f.id as folderId, f.name as folderName, f.sequence as sequenceNo, f.team_fk as teamId ");
        queryBuffer.append("from PATH_MAP as map left outer join ");
        queryBuffer.append("(select folder.*, tcf.folder_type_fk from FOLDER folder join TEST_CASE_FOLDER tcf on tcf.id = folder.id) as f ");
        queryBuffer.append("on f.path_map_fk = map.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on f.folder_type_fk = folderTypeDV.id ");
        // security start
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :folderSecuredObjId ");
        
        // join string table for self perms
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
        
        // join string table for child instance perms
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ");
        // Each child permission row is matched by running the folder's path as a text-search query
        // against the child's idxfti vector. One folder can therefore join many child rows, which
        // is why the select uses distinct.
        queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");
        
        // join string table for parent perms
        queryBuffer.append("left outer join  ");
        queryBuffer.append("( ");
        queryBuffer.append(" ");
        queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        queryBuffer.append(" ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
        // security end
        queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
        // Because this WHERE test is on the left-joined domain value, it drops path map rows that
        // have no set-type folder, so the outer joins above act as inner joins.
        queryBuffer.append("and folderTypeDV.domain_id = :folderTypeDomainId ");
        // security start
        queryBuffer.append("and  ");
        queryBuffer.append("(CASE ");
        // A folder with its own permission row stays visible when either that row or any child
        // instance grants read, so a folder is not hidden while something readable lies below it.
        queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
        // Without its own permission row, a folder is still listed when any instance under its
        // path is readable. This check comes before parent and global permissions so they cannot
        // hide it.
        queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
        queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
        queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
        // security end
        queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
        if(isTeamWorkspace)
        {
        	queryBuffer.append("and (f.team_fk = :teamId or f.team_fk=:projectTeamId) ");
        }
        queryBuffer.append("order by sequenceNo ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        // Folders are searched across the whole project, so :path is given the project path, for
        // example "TC42" for project 42, rather than a caller-supplied subpath.
        query.setParameter("path", projectPath);
        query.setParameter("roleIds", String.valueOf(roleIds));
        query.setParameter("groupIds", String.valueOf(groupIds));
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        query.setParameter("deleteFlag", "Y");
        
        // security start
        query.setParameter("securedObjectIds", securedObjectIdsStr);

        query.setParameter("folderTypeDomainId", "TCASE-FOLDER-TYPE-SET");
        query.setParameter("folderSecuredObjId", folderSecuredObjId);
        if(isTeamWorkspace)
        {
        query.setParameter("teamId", teamId);
        query.setParameter("projectTeamId", projectTeamId);
        }
        return query.list();
    }
	
	/**
	 * This method returns the case id and status of test cases whose working version has a status
	 * that is flagged deleted in this project.
	 */
	public static List findDeletedTestCaseStatus(Session session, Long projectId) throws HibernateException {
        
        Query query = session.createQuery("select tcase.caseId, status.id, status.domainValue " +
        		"from com.tcs.stest.alm.entity.tcase.TestCase tcase " +
        		"join tcase.workingVersion ver " +
        		"join ver.status status " +
        		"where status.deleteFlag = 'Y' " +
        		"and status.project.id=:projectId");
        query.setParameter("projectId",projectId);
        return query.list();
    }
	/**
	 * This method returns the names of all folders whose path is a prefix of :path, together with
	 * the given folder itself, ordered from the root downward.
	 */
	public static List<Object[]> getFolderMainString(Session session,
			Long folderId, String path) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append(" select f.name,(char_length(fpmap.path)-char_length(replace(fpmap.path,'/',''))) as level ");
		queryBuffer.append(" from folder f   ");
		queryBuffer.append(" join path_map fpmap on fpmap.id = f.path_map_fk ");
		queryBuffer
				.append(" where :path like fpmap.path||'/%' or f.id = :folderId order by  level asc ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("folderId", folderId);
		query.setParameter("path", path);

		return query.list();
	}
	  /**
	   * This returns the path of a test case folder, or null when the id is not a test case
	   * folder. uniqueResult throws if more than one row matches.
	   */
	  public static Object getFolderPath(Session session, Long folderId) throws HibernateException {

	        StringBuffer queryBuffer = new StringBuffer();
	        queryBuffer.append(" select pm.path from test_case_folder tf ");
	        queryBuffer.append(" join folder f on f.id = tf.id ");
	        queryBuffer.append(" join path_map pm on pm.id = f.path_map_fk ");
	        queryBuffer.append(" where tf.id=:folderId ");

	        Query query = session.createSQLQuery(queryBuffer.toString());
	        query.setParameter("folderId", folderId);

	        return query.uniqueResult();
	    }

	public static List<BulkWorkflowResultVO> afterWorkflowActionForTestCase(Session session, String caseId, Long businessKeyId, Long prevWorkflowTxnId,
			Long workflowTxnId, Long statusPK, boolean workflowStrict, Long userPK, Long projectId) throws SQLException {
		LOGGER.debug("Start afterWorkflowActionForTestCase");
		List<BulkWorkflowResultVO> processedItems = null;
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(caseId);
		commonVO.setLong1(businessKeyId);
		commonVO.setLong2(prevWorkflowTxnId);
		commonVO.setLong3(workflowTxnId);
		commonVO.setLong4(statusPK);
		commonVO.setBoolean1(workflowStrict);
		commonVO.setLong5(userPK);
		commonVO.setLong6(projectId);
		// The values reach the anonymous work only through the GenericVO slots, so the slot each
		// setter fills must match the getter used for the same parameter below.
		processedItems = session.doReturningWork(new CustomReturningWork<List<BulkWorkflowResultVO>>(commonVO) {
			@Override
			public List<BulkWorkflowResultVO> execute(Connection conn) throws SQLException {
				CallableStatement cs = null;
				ResultSet rs = null;
				try {
					// The column definition list after "as" is required because the function
					// returns records. Its names and types must match what
					// getItemsSubmittedInWorkflow reads.
					cs = conn.prepareCall("select * from proc_after_workflow_action_for_testcase(?, ?, ?, ?, ?, ?, ?,?) as (case_id character varying, prev_working_version_pk "
							+ "bigint, working_version_pk bigint)");
					cs.setString(1, getGenericVO().getString1());
					// setLong takes a primitive, so a null businessKeyId, workflow id, status,
					// user or project makes unboxing throw NullPointerException before the call
					// reaches the database.
					cs.setLong(2, getGenericVO().getLong1());
					cs.setLong(3, getGenericVO().getLong2());
					cs.setLong(4, getGenericVO().getLong3());
					cs.setLong(5, getGenericVO().getLong4());
					cs.setBoolean(6, getGenericVO().getBoolean1());
					cs.setLong(7, getGenericVO().getLong5());
					cs.setLong(8, getGenericVO().getLong6());
					rs = cs.executeQuery();

					// The result set is read fully here, before the finally block closes it.
					List<BulkWorkflowResultVO> processedItems = ReqAndTestCaseServiceUtilities.getItemsSubmittedInWorkflow(rs);
					return processedItems;
				} catch (SQLException ex) {
					throw ex;
				} finally {
					if (rs != null) {
						rs.close();
					}
					if (cs != null) {
						cs.close();
					}
				}
			}
		});
		return processedItems;
	}

	/**
	 * Finds all the folders and test cases for a given path (not limited to the
	 * immediate one below) and returns the details as java.util.List.
	 *
	 * @param session
	 *            Session. Database session.
	 * @param folderId
	 *            Long. Folder Id of the current folder
	 * @param path
	 *            String. Current path.
	 * @param userPK
	 *            Long. Primary key of the user.
	 * @return List. Detailed information.
	 * @throws HibernateException
	 */
	public static List findAllFoldersAndTestsInSet(Session session, Long folderId, String path, Long userPK) throws HibernateException {
		LOGGER.debug("path:" + path);
		LOGGER.debug("folderId:" + folderId);
		LOGGER.debug("userPK:" + userPK);
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("select f.id as folderId, f.name as folderName, ");
		queryBuffer.append("tcase.case_id, tver.id as version_fk, tver.name as caseName, map.path, ");
		// Level is the count of '/' characters in the path, so "/a/b/c" gives 6 - 3 = 3; deeper
		// entries sort after shallower ones because of the ascending order below.
		queryBuffer.append("(char_length(map.path)-char_length(replace(map.path,'/',''))) as level, ");
		// Folders and test cases share one sort key, so within a level the folder sequence is used
		// when present and the case sequence otherwise.
		queryBuffer.append("CASE WHEN f.sequence is not null THEN f.sequence ELSE tcase.sequence END as sequenceNo ");
		queryBuffer.append("from PATH_MAP as map ");
		// Left joins from PATH_MAP keep rows that are only a folder or only a test case; when one
		// side is missing, its columns come back null.
		queryBuffer.append("left outer join (select folder.*, tf.folder_type_fk from FOLDER folder join TEST_CASE_FOLDER tf on tf.id = folder.id) as f on f.path_map_fk = map.id  ");
		queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id ");
		queryBuffer.append("left outer join TEST_CASE_VERSION tver on tver.test_case_fk = tcase.id ");
		// The path is matched through a full-text query on the path map index, not by string
		// prefix, so it must be valid to_tsquery input or the query fails.
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
		// The starting folder itself is left out of the result, and the "f.id is null" branch
		// keeps test case rows, which have no folder.
		queryBuffer.append("and (f.id <> :folderId or f.id is null) ");
		// A test case row shows only one version: the user's uncommitted version if they hold the
		// lock, the working version if someone else holds it or it is unlocked, or a
		// never-numbered draft the user created. Folder rows skip this filter.
		queryBuffer.append("and (f.id is not null OR ((tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and ");
		queryBuffer.append("tcase.uncommitted_version_fk = tver.id) OR ");
		queryBuffer.append("(tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR ");
		queryBuffer.append("(tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR ");
		queryBuffer.append("(tver.version_no is null and tcase.created_by_fk = :userPK ))) ");
		queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
		queryBuffer.append("order by level asc, sequenceNo desc ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("folderId", folderId);
		query.setParameter("path", path);
		query.setParameter("userPK", userPK);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		return query.list();
	}

	public static Boolean bulkDeleteTestCases(Session session, String caseIdCsv, Long userPK, Long projectId) throws SQLException {
		LOGGER.debug("bulkDeleteTestCases");
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(caseIdCsv);
		commonVO.setLong1(userPK);
		commonVO.setLong2(projectId);
		Boolean bulkDeleteTC = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {

			@Override
			public Boolean execute(Connection conn) throws SQLException {

				CallableStatement cs = null;
				try {
					// The procedure result is not read. This method returns true whenever no
					// SQLException is thrown, so a false return never occurs.
					cs = conn.prepareCall("select proc_soft_delete_test_case_bulk(?, ?, ?)");
					// The ids go to the procedure as one comma-separated string; splitting and
					// validating them happens inside the database.
					cs.setString(1, getGenericVO().getString1());
					cs.setLong(2, getGenericVO().getLong1());
					cs.setLong(3, getGenericVO().getLong2());
					cs.executeQuery();
				} finally {

					if (cs != null) {
						cs.close();
					}
				}
				return new Boolean(true);
			}
		});
		return bulkDeleteTC;
	}

	public static String setexecutableFlagForTestCases(Session session, final Long testCaseVersionId) throws SQLException {

		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(testCaseVersionId);
		String setexecutableFlagForTC = session.doReturningWork(new CustomReturningWork<String>(commonVO) {

			@Override
			public String execute(Connection conn) throws SQLException {

				CallableStatement cs = null;
				ResultSet rs = null;
				String executableFlag = null;
				try {
					// Only the first column of the first row is returned; if there is no row the
					// result is null.
					cs = conn.prepareCall("select proc_set_executable_flag_test_case(?)");
					cs.setLong(1, getGenericVO().getLong1());
					LOGGER.debug("after setting parameter " + cs);
					rs = cs.executeQuery();
					if (rs.next()) {
						executableFlag = rs.getString(1);
						LOGGER.debug("executableFlag setexecutableFlagForTestCase is " + executableFlag);

					}
				} finally {

					if (rs != null) {
						rs.close();
					}
					if (cs != null) {
						cs.close();
					}

				}
				return executableFlag;
			}
		});

		return setexecutableFlagForTC;
	}

	/**
	 * Finds all the business keys for a test case id
	 * 
	 * @param session
	 *            Session. Database session
	 * @param caseId
	 *            String. Test case id.
	 * @return java.util.List. Business key list
	 * @throws HibernateException
	 */
	public static List findAllBusinessKeys(Session session, String caseId, Long projectId) throws HibernateException {
		// Distinct plus descending order gives each business key once, newest id first. Versions
		// whose delete flag is "Y" are excluded, and null flags count as not deleted.
		Query query = session
				.createQuery("select distinct bk.id from com.tcs.stest.alm.entity.tcase.TestCase tc "
						+ "join tc.versions tver join tver.businesskey bk "
						+ "where tc.caseId = :caseId and tc.project.id=:projectId and (tver.deleteFlag <> :deleteFlag or tver.deleteFlag is null) "
						+ "order by bk.id desc");
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		query.setParameter("deleteFlag", "Y");
		return query.list();
	}

	/**
	 * Finds all the status of the test case at each workflow transaction step
	 * and returns the details as java.util.List.
	 * 
	 * @param session
	 *            Session. Database session.
	 * @param caseId
	 *            String. Test case id.
	 * @return List. Test case status list
	 * @throws HibernateException
	 */
	public static List findTestCaseStatusAtAllWorkflowTxnSteps(Session session, String caseId, Long projectId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// Inner joins drop versions that have no workflow step or no status row. Rows are grouped
		// by business key, then by version id.
		queryBuffer.append("select tver.businesskey_fk, ts.name as step_name, tver.version_no, tstatus.domain_value, tstatus.color_code ");
		queryBuffer.append("from test_case tc join test_case_version tver on tver.test_case_fk = tc.id ");
		queryBuffer.append("join test_case_ver2txn_step step_map on step_map.test_case_versions_fk = tver.id ");
		queryBuffer.append("join transaction_step ts on step_map.transaction_steps_fk = ts.id ");
		queryBuffer.append("join domain_values tstatus on tver.status_fk = tstatus.id ");
		queryBuffer.append("where tc.case_id = :caseId and tc.project_fk=:projectId  order by tver.businesskey_fk, tver.id");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		return query.list();
	}

	/**
	 * To check if any working version is pending and to return the details of
	 * the pending version.
	 * 
	 * @param session
	 *            Session. Database session.
	 * @param testCaseVersionIds
	 *            Long array. ID(s) of the selected test case in general, PK of
	 *            input version.
	 * @return List. Pending details.
	 * @throws HibernateException
	 */
	public static List findCurrentDetails(Session session, Long[] testCaseVersionIds) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// The working version and its creator and status are inner joined, so a case without any
		// of them is left out. Lock owner and pending transaction are optional and may be null.
		queryBuffer.append("select tver.id as input_version_id, wver.id as working_version_fk, wver.version_no as working_version_no, status.domain_value as statusName, ");
		queryBuffer.append("wver_created_by.name as createdByUserName, wver_created_by.user_id as createdByUserId, ");
		queryBuffer.append("tc.locked, locked_by.name as lockedByUserName, locked_by.user_id as lockedByUserId, ");
		queryBuffer.append("tc.case_id, tver.name, tver.businesskey_fk, tc.uncommitted_version_fk, wt.id as workflow_transaction_fk ");
		queryBuffer.append("from test_case_version tver join test_case tc on tver.test_case_fk = tc.id ");
		queryBuffer.append("join test_case_version wver on tc.working_version_fk = wver.id ");
		queryBuffer.append("join app_user wver_created_by on wver.created_by_fk = wver_created_by.id ");
		queryBuffer.append("join domain_values status on wver.status_fk = status.id ");
		queryBuffer.append("left outer join app_user locked_by on tc.locked_by_fk = locked_by.id ");
		// A business key with several pending transactions gives one row per transaction for the
		// same version.
		queryBuffer.append("left outer join workflow_transaction wt on (wt.business_key_fk = tver.businesskey_fk and wt.status = :pendingStatus) ");
		queryBuffer.append("where tver.id in (:testCaseVersionIds) ");

		queryBuffer.append("order by tc.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		// An empty array gives an "in ()" list, which the database rejects. The array should hold
		// at least one id.
		query.setParameterList("testCaseVersionIds", testCaseVersionIds);
		query.setParameter("pendingStatus", "P");
		return query.list();
	}

	/**
	 * To check if any working version is pending and to return the details of
	 * the pending version.
	 * 
	 * @param session
	 *            Session. Database session.
	 * @param folderPath
	 *            String. Path of the entire folder.
	 * @param userPK
	 *            Long. Primary key of the user.
	 * @return List. Pending details.
	 * @throws HibernateException
	 */
	public static List findCurrentDetails(Session session, String folderPath, Long userPK) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// The working version is both the input and the working version here, so both columns
		// repeat wver.id and the column order stays the same as the array-based overload.
		queryBuffer.append("select wver.id as input_version_id, wver.id as working_version_fk, wver.version_no as working_version_no, status.domain_value as statusName, ");
		queryBuffer.append("wver_created_by.name as createdByUserName, wver_created_by.user_id as createdByUserId, ");
		queryBuffer.append("tc.locked, locked_by.name as lockedByUserName, locked_by.user_id as lockedByUserId, ");
		queryBuffer.append("tc.case_id, wver.name, wver.businesskey_fk, tc.uncommitted_version_fk, wt.id as workflow_transaction_fk  ");
		queryBuffer.append("from path_map pm join test_case tc on tc.path_map_fk = pm.id ");
		queryBuffer.append("join test_case_version wver on tc.working_version_fk = wver.id ");
		queryBuffer.append("join app_user wver_created_by on wver.created_by_fk = wver_created_by.id ");
		queryBuffer.append("join domain_values status on wver.status_fk = status.id ");
		queryBuffer.append("left outer join app_user locked_by on tc.locked_by_fk = locked_by.id ");
		queryBuffer.append("left outer join workflow_transaction wt on (wt.business_key_fk = wver.businesskey_fk and wt.status = :pendingStatus) ");
		queryBuffer.append("where pm.idxfti @@ to_tsquery('default', :folderPath) ");
		// Drafts that have never been numbered are kept only for their creator.
		queryBuffer.append("and (wver.version_no is not null or wver.created_by_fk = :userPK) ");
		queryBuffer.append("and (tc.delete_flag <> :deleteFlag or tc.delete_flag is null) ");
		queryBuffer.append("order by tc.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("folderPath", folderPath);
		query.setParameter("userPK", userPK);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("pendingStatus", "P");

		return query.list();
	}

	public static List<BulkWorkflowResultVO> afterWorkflowActionForMultipleTestCases(Session session, String caseIdCSV, Long businessKeyId, Long prevWorkflowTxnId,
			Long workflowTxnId, Long statusPK, boolean workflowStrict, Long userPK, Long projectId) throws SQLException {
		LOGGER.debug("afterWorkflowActionForMultipleTestCases");
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(caseIdCSV);
		commonVO.setLong1(businessKeyId);
		commonVO.setLong2(prevWorkflowTxnId);
		commonVO.setLong3(workflowTxnId);
		commonVO.setLong4(statusPK);
		commonVO.setBoolean1(workflowStrict);
		commonVO.setLong5(userPK);
		commonVO.setLong6(projectId);
		List<BulkWorkflowResultVO> multipleTest = session.doReturningWork(new CustomReturningWork<List<BulkWorkflowResultVO>>(commonVO) {
			@Override
			public List<BulkWorkflowResultVO> execute(Connection conn) throws SQLException {
				CallableStatement cs = null;
				ResultSet rs = null;
				try {
					// This is the same column contract as the single-case variant, but it takes a
					// comma-separated list of case ids.
					cs = conn.prepareCall("select * from proc_after_workflow_action_for_multiple_testcases(?, ?, ?, ?, ?, ?, ?, ?) as (case_id character varying, prev_working_version_pk "
							+ "bigint, working_version_pk bigint)");
					cs.setString(1, getGenericVO().getString1());
					cs.setLong(2, getGenericVO().getLong1());
					cs.setLong(3, getGenericVO().getLong2());
					cs.setLong(4, getGenericVO().getLong3());
					cs.setLong(5, getGenericVO().getLong4());
					cs.setBoolean(6, getGenericVO().getBoolean1());
					cs.setLong(7, getGenericVO().getLong5());
					cs.setLong(8, getGenericVO().getLong6());
					rs = cs.executeQuery();

					List<BulkWorkflowResultVO> processedItems = ReqAndTestCaseServiceUtilities.getItemsSubmittedInWorkflow(rs);
					return processedItems;
				} catch (SQLException ex) {
					throw ex;
				} finally {
					if (rs != null) {
						rs.close();
					}
					if (cs != null) {
						cs.close();
					}
				}
			}
		});
		return multipleTest;
	}

	/**
	 * Finds the version ids and case ids of the test cases visible to the user
	 * under the given business key.
	 *
	 * @param session
	 *            Session. Database session.
	 * @param businessKey
	 *            Long. Business key PK.
	 * @param queryVO
	 *            TestCaseQueryVO. Filters for test cases.
	 * @param customFieldQueryVO
	 *            CustomFieldQueryVO. Custom fields and their filters.
	 * @return List. The matching test case versions.
	 * @throws HibernateException
	 */
	public static List findMultipleItemWorkflowTestCasesCount(Session session, Long businessKey, TestCaseQueryVO queryVO, CustomFieldQueryVO customFieldQueryVO)
			throws HibernateException {
		// customFieldQueryVO must not be null; its join clause is added into the SQL as raw text
		// and needs a trailing space before "where".
		LOGGER.debug("clause:" + customFieldQueryVO.getJoinClause());
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("select tver.id as version_id, tcase.case_id as case_id ");
		queryBuffer.append("from TEST_CASE_VERSION as tver ");
		queryBuffer.append("join TEST_CASE tcase on tver.test_case_fk = tcase.id ");
		queryBuffer.append("join PATH_MAP map on map.id = tcase.path_map_fk ");
		queryBuffer.append("join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id  ");
		queryBuffer.append("join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES casepriorityDV on tver.case_priority_fk = casepriorityDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
		queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = tcase.id and bkm.created_by_fk = :userPK ");
		queryBuffer.append(customFieldQueryVO.getJoinClause());
		// The visibility rule must stay the same as in findMultipleItemWorkflowTestCases so the
		// count matches the listed rows.
		queryBuffer.append("where (((tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and tcase.uncommitted_version_fk = tver.id) OR ");
		queryBuffer.append("(tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR ");
		queryBuffer.append("(tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR ");
		// No space follows the closing parenthesis, so the next fragment has to start with "and"
		// for the SQL to stay valid.
		queryBuffer.append("(tver.version_no is null and tcase.created_by_fk = :userPK )))");

		queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
		queryBuffer.append("and tver.businesskey_fk = :businessKey ");

		// The final flag is true for the count form; getQuery may append further filter text and
		// parameters before the named ones below are bound.
		Query query = RequirementFactory.getQuery(session, queryBuffer, queryVO, true);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		// userPK comes from queryVO, not from a separate argument, and is also used in the
		// bookmark join.
		query.setParameter("userPK", queryVO.getUserPK());
		query.setParameter("businessKey", businessKey);
		return query.list();
	}

	public static List findMultipleItemWorkflowTestCases(Session session, Long businessKey, TestCaseQueryVO queryVO, CustomFieldQueryVO customFieldQueryVO)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select tcase.case_id, tver.id as version_id, tver.version_no, tver.name as caseName, ");
		queryBuffer.append("caseTypeDV.domain_value as ctype, casePriorityDV.domain_value as cpriority, statusDV.domain_value as cstatus, ");
		queryBuffer.append("tver.created_on as createdOn, tver.last_updated_on as lastUpdatedOn,  tcase.folder_fk, ");
		queryBuffer.append("(char_length(map.path) - char_length(replace(map.path,'/',''))) as level, ");
		queryBuffer.append("tcase.active_version_fk, caseTypeDV.color_code as caseTypeColor, casePriorityDV.color_code as priorityColor, ");
		queryBuffer.append("statusDV.color_code as statusColor, bkm.id as bkm_id, tcase.id as case_pk, ");
		queryBuffer.append("typeDV.domain_value as type, tcase.created_by_fk,tcase.locked,tcase.locked_by_fk,statusDV.state_type as stateType, ");
		queryBuffer.append("typeDV.domain_id as typeDomainId , tcase.sequence as sequenceNo,autoTypeDV.domain_value as auto_type, team.id as teamId, team.name as teamName ");
		// The custom field select clause goes right after team.name and before "from", so it
		// should start with a comma and end with a space.
		queryBuffer.append(customFieldQueryVO.getSelectClause());
		queryBuffer.append("from TEST_CASE_VERSION as tver ");
		queryBuffer.append("join TEST_CASE tcase on tver.test_case_fk = tcase.id ");
		// The team join is an inner join, unlike the count query, so a case with no team appears
		// in the count but not in this list.
		queryBuffer.append("join TEAM team on tcase.team_fk = team.id ");
		queryBuffer.append("join PATH_MAP map on map.id = tcase.path_map_fk ");
		queryBuffer.append("join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id  ");
		queryBuffer.append("join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES casepriorityDV on tver.case_priority_fk = casepriorityDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
		queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = tcase.id and bkm.created_by_fk = :userPK ");
		queryBuffer.append(customFieldQueryVO.getJoinClause());
		queryBuffer.append("where (((tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and tcase.uncommitted_version_fk = tver.id) OR ");
		queryBuffer.append("(tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR ");
		queryBuffer.append("(tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR ");
		queryBuffer.append("(tver.version_no is null and tcase.created_by_fk = :userPK )))");

		queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
		queryBuffer.append("and tver.businesskey_fk = :businessKey ");

		Query query = RequirementFactory.getQuery(session, queryBuffer, queryVO, false);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("userPK", queryVO.getUserPK());
		query.setParameter("businessKey", businessKey);
		return query.list();
	}

	/**
	 * This method returns TestCase version IDs which are working version and also accessible to user
	 * @param session		Hibernate session
	 * @param businessKey	Business Key Identifier
	 * @param queryVO		QueryVO object
	 * @return a list of version ids
	 * @throws HibernateException
	 **/

	public static List findMultipleItemWorkflowTestCasesVersionIds(Session session, Long businessKey, TestCaseQueryVO queryVO)	throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("select tver.id as version_id ");
		queryBuffer.append("from TEST_CASE_VERSION as tver ");
		queryBuffer.append("join TEST_CASE tcase on tver.test_case_fk = tcase.id ");
		// A version is returned under one of three rules. If the case is locked by this user, the
		// uncommitted version is returned. If it is locked by someone else, or not locked at all,
		// the working version is returned. A never-published draft (version_no is null) is
		// returned only to the user who created it.
		queryBuffer.append("where (((tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and tcase.uncommitted_version_fk = tver.id) OR (tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR (tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR (tver.version_no is null and tcase.created_by_fk = :userPK )))");
		// A null delete flag counts as not deleted.
		queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
		queryBuffer.append("and tver.businesskey_fk = :businessKey ");

		// This is a native SQL query, so the table and column names are database names, not entity
		// properties.
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("deleteFlag", "Y");
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("userPK", queryVO.getUserPK());
		query.setParameter("businessKey", businessKey);


		return query.list();
	}

	/**
	 * This method returns all the Test Cases for a module from PathMap ordered by Level as
	 * per id and name request
	 * @param session	Hibernate Session
	 * @param path		Path to search under
	 * @param queryVO	RequirementQueryVO object
	 * @return a list of object arrays
	 **/

	public static List<Object[]> findAllTestCasesOrderedByLevelForCompare(Session session,String path, RequirementQueryVO queryVO) {
		Long projectId = queryVO.getProjectId();
		Long userPK = queryVO.getUserPK();
		String roleIds = queryVO.getRoleIdCsv();
		// A blank or whitespace-only csv is treated the same as a missing one, so it becomes null.
		roleIds =  roleIds!=null && "".equals(roleIds.trim())?null:roleIds;
		if(roleIds!=null){
			StestUtilities.convertToLong(roleIds);
		}
		String groupIds = queryVO.getGroupIdCsv();
		groupIds =  groupIds!=null && "".equals(groupIds.trim())?null:groupIds;
		if (groupIds!=null && !"".equals(groupIds.trim())) {
			StestUtilities.convertToLong(groupIds);
		}	
		// This is the project root path, for example "TC7" for project 7. It is passed to the
		// parent-permission procedure.
		String projectPath = "TC"+projectId;
		
		LOGGER.debug("Qry userPK:"+userPK);
		LOGGER.debug("Qry roleIds:"+roleIds);
		LOGGER.debug("Qry groupIds:"+groupIds);
		LOGGER.debug("Qry projectId:"+projectId);
		LOGGER.debug("path "+path);
		LOGGER.debug("projectPath "+projectPath);
		Long folderSecuredObjId = queryVO.getFolderSecuredObjId();
		Long testCaseSecuredObjId = queryVO.getItemSecuredObjId();
		Long[] securedObjectIdArray = queryVO.getSecuredObjectIdArray();
		String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);
		LOGGER.debug("Qry secObjIds:"+Arrays.toString(securedObjectIdArray));		
		LOGGER.debug("Qry securedObjectIdsStr:"+securedObjectIdsStr);
		LOGGER.debug("Qry testCaseSecuredObjId:"+testCaseSecuredObjId);
		LOGGER.debug("Qry folderSecuredObjId:"+folderSecuredObjId);
		
		StringBuffer queryBuffer = new StringBuffer();
		LOGGER.debug("TestCaseFactory#findAllTestCasesOrderedByLevelForCompare : path #" + path);

		// distinct removes the duplicates that the several permission joins can produce for the
		// same folder or version.
		queryBuffer.append("select distinct f.id as folderId, f.name as folderName, tcase.case_id, tver.id as version_id, tver.version_no, tver.name as testName, ");
		// A folder row takes its own sequence, while a case row has no folder and falls back to
		// the case sequence.
		queryBuffer.append("folderTypeDV.domain_id as folder_type, CASE WHEN f.sequence IS NULL THEN tcase.sequence ELSE f.sequence END as sequenceNo, ");
		// The level is the number of '/' characters in the path, so "TC5/A/B" has level 2. Rows
		// are ordered by this value, so parents always come before their children.
		queryBuffer.append("map.path, (char_length(map.path)-char_length(replace(map.path,'/',''))) as level, ");
		queryBuffer.append("testTypeDV.domain_id as testType, executionTypeDV.domain_id as runMode ");
		queryBuffer.append("from PATH_MAP as map left outer join "); 
		queryBuffer.append("(select folder.*, tf.folder_type_fk from FOLDER folder join TEST_CASE_FOLDER tf on tf.id = folder.id) as f on f.path_map_fk = map.id ");
		queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id ");
		queryBuffer.append("left outer join TEST_CASE_VERSION tver on tver.test_case_fk = tcase.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on f.folder_type_fk = folderTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES executionTypeDV on tver.case_type_fk = executionTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES testTypeDV on tcase.type_fk = testTypeDV.id ");
		
		// global (secured object level) permissions
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
		queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
		queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
		// The global permission is matched by the kind of row. A folder row uses the folder
		// secured object and a test case row uses the test case secured object.
		queryBuffer.append(") as global_perms on ((f.id is not null and global_perms.sec_obj_id = :folderSecuredObjId) or (tcase.id is not null and global_perms.sec_obj_id = :testCaseSecuredObjId)) ");
				
		// permissions set on the instance itself
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
		queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
		queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
		
		// read permissions granted on child instances
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ");
		// A child permission applies when its indexed path matches this map path. This is what
		// makes a folder visible when only something below it is readable.
		queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");
	
		// read permissions inherited from parent instances
		queryBuffer.append("left outer join  ");
		queryBuffer.append("( ");
        queryBuffer.append(" ");
		queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
		queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        queryBuffer.append(" ");                                                     
		queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
		
		// The full-text match selects the whole subtree under the path. The inequality then drops
		// the root node itself.
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) and map.path <> :path ");
		queryBuffer.append("and  ");
		queryBuffer.append("(CASE ");
		// The permission sources are checked in order and the first one that applies wins.
		// Instance permissions on the node come first, then a read granted on any child, then
		// inherited parent permissions, and finally the global secured-object permission. The row
		// is kept only if the result IS TRUE, so a null from every source hides the row.
		queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");     
		queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
		queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");  
		queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
        
		// Folder rows pass without a version check. Test case rows must still satisfy the same
		// version-visibility rule as the other lookups, so each case appears with exactly one
		// visible version.
		queryBuffer.append("and (f.id is not null OR ((tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and ");
		queryBuffer.append("tcase.uncommitted_version_fk = tver.id) OR ");
		queryBuffer.append("(tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR ");
		queryBuffer.append("(tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR ");
		queryBuffer.append("(tver.version_no is null and tcase.created_by_fk = :userPK ))) ");
		queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
		queryBuffer.append("order by level, sequenceNo ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path", path);
		query.setParameter("projectPath", projectPath);
		query.setParameter("userPK", userPK);
		query.setParameter("projectId", projectId);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		
		// String.valueOf turns a null id list into the text "null" rather than an SQL null. The
		// stored procedure therefore receives that literal text.
		query.setParameter("roleIds", String.valueOf(roleIds));
		query.setParameter("groupIds", String.valueOf(groupIds));
		query.setParameter("securedObjectIds",securedObjectIdsStr);
		query.setParameter("folderSecuredObjId",folderSecuredObjId);
		query.setParameter("testCaseSecuredObjId",testCaseSecuredObjId);

		return query.list();
	}


	/**
	 * This query gets the Test cases which are under a pending workflow. Since the workflow is
	 * running for these test cases, the user should not be allowed to SaveAs/Copy-To them.
	 */
	public static List getTestCasesUnderWorkflow(Session session, String path) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select distinct tcase.case_id from ");
		queryBuffer.append("PATH_MAP map  ");
		queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id ");
		queryBuffer.append("join TEST_CASE_VERSION tver on tver.id = tcase.working_version_fk ");
		queryBuffer.append("join BUSINESS_KEY bk on bk.id = tver.businesskey_fk ");
		queryBuffer.append("join WORKFLOW_TRANSACTION wt on wt.business_key_fk = bk.id ");
		// The full-text match covers the whole subtree under the path. A case is returned when its
		// working version has any pending workflow transaction, and distinct removes cases with
		// several pending transactions.
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) AND wt.status = :pendingStatus ");
		

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path", path);
		query.setParameter("pendingStatus", "P");

		return query.list();
	}	


	/**
	 * Returns the name of the test case version visible to the user for the given case id.
	 * @param session		Hibernate Session
	 * @param caseId		Test Case Identifier
	 * @param userPK		User Primary Key Identifier
	 * @param projectId		Project Identifier
	 * @return the test case name
	 * @exception HibernateException 
	 **/
	
	public static String getNameByCaseId(Session session,String caseId,Long userPK,Long projectId)  throws HibernateException
	{
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select tver.name from test_case tcase join test_case_version tver on tver.test_case_fk = tcase.id ");
		queryBuffer.append("where tcase.case_id = :caseId and tcase.project_fk=:projectId and ((tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPk and tcase.uncommitted_version_fk = tver.id) OR  ");
		queryBuffer.append("(tcase.locked_by_fk != :userPk and tcase.working_version_fk = tver.id)))  OR (tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) ");
		queryBuffer.append("OR (tver.version_no is null and tcase.created_by_fk = :userPk )) ");
		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("userPk", userPK);
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");

		// uniqueResult returns null when no row matches, so toString then throws. It also throws
		// when more than one row matches, so caseId and projectId must identify a single visible
		// version.
		return query.uniqueResult().toString();	
	}

	public static Collection findAllTestCasesByFolderId(Session session, String folderId,String userId,String sourceFilterString,String labelFilterString,String autoType,
			Long teamId,Boolean isTeamWorkspace) {

		LOGGER.debug("findAllTestCasesByFolderId");
		StringBuffer queryBuffer = new StringBuffer();

		// The column list after "as" must match the procedure's result columns in name order and
		// type. Rows are sorted by level, then case id, then version.
		queryBuffer.append("select grid_data.* from proc_tcase_impact_analysis_folder(:folderId, :userId, :sourceFilterString, :labelFilterString, :autotype,:teamId,:isTeamWorkspace) ");
		queryBuffer.append("as grid_data(tcId bigint, caseId character varying, level bigint, version_id bigint, name character varying, ");
		queryBuffer.append("version_no character varying, call_version_no character varying, path character varying, ");
		queryBuffer.append("status character varying, priority character varying, tc_type character varying, tc_type_domain_id character varying, ");
		queryBuffer.append("tc_runmode_domain_id character varying, tc_runmode character varying, priority_cc character varying, status_cc character varying, ");
		queryBuffer.append("tc_type_id bigint, priority_pk bigint, status_pk bigint, working_version bigint, tc_runmode_id bigint, locked_by_me boolean, ");
		queryBuffer.append("drafted_by_me boolean, locked_by_other boolean, locked_by_id bigint,auto_type_domain_id character varying,auto_type_dv character varying,auto_type_id bigint) order by level, caseId, version_no");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("folderId", folderId);
		query.setParameter("sourceFilterString", sourceFilterString);
		query.setParameter("labelFilterString", labelFilterString);
		query.setParameter("userId", userId);
		query.setParameter("autotype", autoType);
		query.setParameter("teamId", teamId, StandardBasicTypes.LONG);
		query.setParameter("isTeamWorkspace", isTeamWorkspace);

		return query.list();
	}

	public static Collection getImpactedTestCasesByVersionId(Session session,
			Long versionId,String userId,String caseId,String autoType) {
		LOGGER.debug("getImpactedTestCasesByVersionId");
		String path = "";
		// The version impact procedure is started at level 0 with an empty path.
		Long level = new Long("0");
		StringBuffer queryBuffer = new StringBuffer();

		// The column definition must stay in step with what proc_tcase_impact_analysis_version
		// returns.
		queryBuffer.append("select grid_data.* from proc_tcase_impact_analysis_version(:versionId, :userId, :caseId, :path, :level, :autotype)");
		queryBuffer.append(" as grid_data(tcId bigint, caseId character varying, level bigint, version_id bigint, name character ");
		queryBuffer.append("varying, version_no character varying, call_version_no character varying, path character varying, ");
		queryBuffer.append("status character varying, priority character varying, tc_type character varying, tc_type_domain_id character varying, ");
		queryBuffer.append("tc_runmode_domain_id character varying, tc_runmode character varying, priority_cc character varying, status_cc character varying, ");
		queryBuffer.append("tc_type_id bigint, priority_pk bigint, status_pk bigint, working_version bigint, tc_runmode_id bigint, locked_by_me boolean, ");
		queryBuffer.append("drafted_by_me boolean, locked_by_other boolean, locked_by_id bigint,auto_type_domain_id character varying,auto_type_dv character varying,auto_type_id bigint) order by level, caseId, version_no");


		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("versionId", versionId);
		query.setParameter("userId", userId);
		query.setParameter("caseId", caseId);
		query.setParameter("path", path);
		query.setParameter("level", level);
		query.setParameter("autotype", autoType);

		return query.list();
	}

	/**
	 * Find TestCase Path by caseId. <br>
	 * 
	 * @param session 
	 * @param caseId 
	 * @param projectId 
	 * @return the path of the test case
	 **/
	
	public static String findTestCasePath(Session session, String caseId, Long projectId) {
		// This is an HQL query over the mapped entities, joined through the pathMap association.
		Query query = session.createQuery("select map.path from com.tcs.stest.alm.entity.tcase.TestCase tc  join tc.pathMap map where tc.caseId = :caseId and tc.project.id=:projectId");
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		// The same rule applies here: exactly one matching path is expected, and no match ends in
		// an exception.
		return query.uniqueResult().toString();
	}

	/**
	 * @param session
	 * @param folderId
	 * @return Path
	 * @throws HibernateException
	 */
	public static String findFolderPath(Session session, Long folderId) {
		Query query = session.createQuery("select map.path from com.tcs.stest.alm.entity.tcase.TestCaseFolder folder join folder.pathMap map where folder.id = :folderId");
		query.setParameter("folderId", folderId);
		// The folder id must exist, otherwise toString is called on null.
		return query.uniqueResult().toString();
	}
	
	/**
	 * @param session
	 * @param caseId
	 * @param userPK
	 * @param projectId
	 * @return caseId
	 * @throws HibernateException
	 */
	public static List getTcaseIdIfExistsOrDraftedByUser(Session session,String caseId,Long userPK,Long projectId)
	{
		LOGGER.debug("caseId:"+caseId);
		LOGGER.debug("userPK:"+userPK);
		LOGGER.debug("projectId:"+projectId);
		// This builds the pattern "TC<projectId>/%", for example "TC12/%", which limits matches to
		// paths inside the project tree. projectId must not be null.
		String path=StestUtilities.stringConcat("TC",projectId.toString(),"/","%");
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select tc.case_id from test_case tc ");
		queryBuffer.append("join test_case_version tcver on tcver.id = tc.working_version_fk ");
		queryBuffer.append("join path_map pm on tc.path_map_fk = pm.id ");
		queryBuffer.append("where tc.case_id = :caseId and tc.project_fk=:projectId ");
		// A published case matches for everyone, but an unpublished draft matches only for its
		// creator.
		queryBuffer.append("and ((tcver.version_no is null and tc.created_by_fk = :userPK ) ");
		queryBuffer.append("or tcver.version_no is not null) ");
		queryBuffer.append("and pm.path like :path ");
		// With !=, a row whose delete flag is null does not match, unlike the other queries in
		// this class that accept null flags.
		queryBuffer.append("and tc.DELETE_FLAG!=:deleteFlag");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		query.setParameter("userPK", userPK);
		query.setParameter("path", path);
		query.setParameter("deleteFlag", "Y");
		
		LOGGER.debug("get CaseId If Test Case Exists Or Drafted By User query :"+queryBuffer.toString());
		return query.list();
	}

	/**
	 * @param session
	 * @param caseId
	 * @param userPK
	 * @param projectId
	 * @return caseId and team key
	 * @throws HibernateException
	 */
	public static List getTcaseIdTeamPkIfExistsOrDraftedByUser(Session session,String caseId,Long userPK,Long projectId)
	{
		LOGGER.debug("caseId:"+caseId);
		LOGGER.debug("userPK:"+userPK);
		LOGGER.debug("projectId:"+projectId);
		// This uses the same project path pattern as getTcaseIdIfExistsOrDraftedByUser. The team
		// key is returned alongside the case id.
		String path=StestUtilities.stringConcat("TC",projectId.toString(),"/","%");
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select tc.case_id, tc.team_fk from test_case tc ");
		queryBuffer.append("join test_case_version tcver on tcver.id = tc.working_version_fk ");
		queryBuffer.append("join path_map pm on tc.path_map_fk = pm.id ");
		queryBuffer.append("where tc.case_id = :caseId and tc.project_fk=:projectId ");
		queryBuffer.append("and ((tcver.version_no is null and tc.created_by_fk = :userPK ) ");
		queryBuffer.append("or tcver.version_no is not null) ");
		queryBuffer.append("and pm.path like :path ");
		queryBuffer.append("and tc.DELETE_FLAG!=:deleteFlag");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		query.setParameter("userPK", userPK);
		query.setParameter("path", path);
		query.setParameter("deleteFlag", "Y");
		
		LOGGER.debug("get CaseId If Test Case Exists Or Drafted By User query :"+queryBuffer.toString());
		return query.list();
	}

	/**
	 * Returns the list of active automatic test cases of the given automation type
	 * one level below the given path.
	 * 
	 * @exception HibernateException
	 */
	public static List getActiveAutomaticTestsOfFolder(Session session, String path, int parentLevel, String autoTypeDomainId) 
												throws HibernateException {
		
			StestLogger.getLogger().debug("----------path:"+path);
			StringBuffer queryBuffer = new StringBuffer();
			
			queryBuffer.append("select tcase.id as case_pk, tcase.case_id, tver.id as version_id, tver.version_no, tver.name as caseName, ");
			queryBuffer.append(" tcase.sequence as sequenceNo   ");
			queryBuffer.append("from PATH_MAP as map  ");
			queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id  ");
			// Only the active version of each case is used here, not the working or uncommitted
			// one.
			queryBuffer.append("join TEST_CASE_VERSION tver on tver.id = tcase.active_version_fk  ");
			queryBuffer.append("join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
			queryBuffer.append("join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id ");
			queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
			queryBuffer.append("join DOMAIN_VALUES run_mode on tver.case_type_fk = run_mode.id ");
			queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null)  ");
			// The case must be of type TEST_CASE, have the automatic run mode and use the
			// requested automation script type. The automation-type domain id must match exactly.
			queryBuffer.append("and typeDV.domain_id = :caseDomainId and autoTypeDV.domain_id = :autoTypeDomainId and run_mode.domain_id = :automaticDomainId ");
			// The slash count minus parentLevel must equal 1, so only direct children are kept.
			// For example, with parentLevel 1, "TC5/A/B" (2 slashes) is kept and "TC5/A/B/C" is
			// not.
			queryBuffer.append("and ( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ");
			queryBuffer.append("order by sequenceNo ");

			Query query = session.createSQLQuery(queryBuffer.toString());
			
			query.setParameter("path", path);
			query.setParameter("parentLevel", new Integer(parentLevel));
			query.setParameter("deleteFlag", "Y");
			query.setParameter("caseDomainId", "TEST_CASE");
			query.setParameter("automaticDomainId", "TCASE_TYPE_AUTO");
			query.setParameter("autoTypeDomainId", autoTypeDomainId);
			return query.list();
	}
	
	/**
	 * Returns whether the given version is the one of the test case that can be updated.
	 */ 
	public static Boolean canUpdateTest(Session session, Long casePk, Long versionPk) {

		StringBuffer queryBuffer = new StringBuffer();
		// When the case is unlocked the subquery yields null, and comparing with null is never
		// true, so the answer is FALSE. When the case is locked, only the uncommitted version
		// qualifies. A casePk with no matching row also yields FALSE.
		queryBuffer.append("select case when :versionPk = (select case when tcase.locked = :noFlag then null ");
		queryBuffer.append("when tcase.locked = :yesFlag then tcase.uncommitted_version_fk ");
		queryBuffer.append("else tcase.working_version_fk end from test_case tcase where tcase.id = :casePk) then TRUE ");
		queryBuffer.append("else FALSE end ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("casePk", casePk);
		query.setParameter("versionPk", versionPk);

		// The SQL boolean comes back as a value whose text is "true" or "false", which is then
		// parsed into a Boolean.
		return new Boolean(query.uniqueResult().toString());
	}

	/**
	 * Returns one row per mapping whose to_tcase_fk is the case with caseId in projectId. Each row
	 * describes the "from" case and the version of it that userPk should see. Column order is
	 * positional, so callers reading rows by index break if a select item is added or moved.
	 */
	public static Collection findPreConditionsMappedToTestCase(Session session, String caseId, Long userPk, Long projectId)
			throws HibernateException {
		Query query = null;
		final StringBuffer queryBuffer = new StringBuffer(
				"select tcv.id as tcaseVersionId, tc.case_id, tcv.name, status.domain_value as tc_status, ");
		queryBuffer
				.append(" priority.domain_value as tc_priority , type.domain_value as tc_type,usr.name as user , ");
		queryBuffer
				.append(" ttm.created_on, priority.color_code as pcolor, status.color_code as scolor , usr.user_id as userId, ");
		queryBuffer
				.append(" typeDV.domain_value, typeDV.id as typeId, typeDV.domain_id, autoTypeDV.domain_value as autoType, ");
		queryBuffer
				.append(" onCondition.domain_id as onConditionDomainId, onCondition.domain_value as onConditionValue, ");
		queryBuffer
				.append(" updatedBy.name as updatedByUser, updatedBy.user_id as updatedByUserId, ttm.last_updated_on as lastUpdatedOn, ");
		queryBuffer.append(" tcv.customfields_fk ");
		queryBuffer.append(" from test_case tc ");
		queryBuffer
				.append(" join tcase_to_tcase_mapping ttm  on tc.id = ttm.from_tcase_fk ");
		queryBuffer
				.append(" join test_case_version tcv on tcv.test_case_fk = ttm.from_tcase_fk ");
		queryBuffer
				.append(" join test_case toTcase on toTcase.id = ttm.to_tcase_fk ");
		queryBuffer.append(" join app_user usr on usr.id = ttm.created_by_fk ");
		queryBuffer
				.append(" join app_user updatedBy on updatedBy.id = ttm.last_updated_by_fk ");
		queryBuffer
				.append(" join domain_values type on tcv.case_type_fk = type.id ");
		queryBuffer
				.append(" join domain_values priority on tcv.case_priority_fk= priority.id ");
		queryBuffer
				.append(" join domain_values status on tcv.status_fk= status.id ");
		queryBuffer
				.append(" left outer join domain_values autoTypeDV on tcv.auto_script_type_fk= autoTypeDV.id ");
		queryBuffer
				.append(" join domain_values typeDV on tc.type_fk = typeDV.id ");
		queryBuffer
				.append(" join domain_values onCondition on ttm.on_condition_fk= onCondition.id ");
		queryBuffer.append(" where toTcase.case_id = :caseId and toTcase.project_fk=:projectId  ");
		// A null delete flag counts as not deleted; "<> 'Y'" alone would drop null rows, since a
		// comparison with null is never true.
		queryBuffer
				.append(" and ((tc.delete_flag <> :yesFlag )or (tc.delete_flag is null)) ");
		queryBuffer
				.append(" and ((tcv.delete_flag <> :yesFlag )or (tcv.delete_flag is null)) ");
		// The version shown depends on who asks. If the case is locked by userPk, its uncommitted
		// version is shown. If another user holds the lock, or the case is unlocked with "N", the
		// working version is shown. A version with no number is shown only to the user who created
		// the case.
		queryBuffer.append(" and ((tc.locked = :yesFlag ");
		queryBuffer
				.append(" \tand ((tc.locked_by_fk = :userPk and tc.uncommitted_version_fk = tcv.id) ");
		queryBuffer
				.append(" \t\tor (tc.locked_by_fk != :userPk and tc.working_version_fk = tcv.id))) ");
		queryBuffer
				.append(" \tOR (tc.locked = :noFlag and tc.working_version_fk = tcv.id) ");
		// A case whose locked flag is neither "Y" nor "N" falls through the first two branches, so
		// it appears only through this unnumbered-version branch.
		queryBuffer
				.append(" \tOR (tcv.version_no is null and tc.created_by_fk = :userPk )) ");
		
		query = session.createSQLQuery(queryBuffer.toString());
					
		query.setParameter("caseId", caseId);
		query.setParameter("userPk", userPk);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		final Collection result = query.list();

		return result;

	}

	/**
	 * Reads the mapping frozen in a baseline, where the version is fixed by test_case_version_fk
	 * rather than chosen by lock state. There is no delete-flag filter, so a baseline still lists
	 * cases that were later deleted.
	 */
	public static Collection findPreConditionsMappedToBaselinedTestCase(
			Session session, Long blCasePk) throws HibernateException {
		LOGGER
				.debug("inside findPreConditionsMappedToBaselinedTestCase");
		Query query = null;
		final StringBuffer queryBuffer = new StringBuffer(
				"select tcv.id as tcaseVersionId, tc.case_id, tcv.name, status.domain_value as tc_status, ");
		queryBuffer
				.append(" priority.domain_value as tc_priority , type.domain_value as tc_type,usr.name as user , ");
		queryBuffer
				.append(" ttm.created_on, priority.color_code as pcolor, status.color_code as scolor , usr.user_id as userId, ");
		queryBuffer
				.append(" typeDV.domain_value, typeDV.id as typeId, typeDV.domain_id, autoTypeDV.domain_value as autoType, ");
		queryBuffer
				.append(" onCondition.domain_id as onConditionDomainId, onCondition.domain_value as onConditionValue, ");
		// Null placeholders keep the column positions aligned with the live queries for the first
		// nineteen columns. This query then adds versionNo before customfields_fk, so
		// customfields_fk moves one place to the right.
		queryBuffer
				.append(" cast(null as character varying) as updatedByUser, cast(null as character varying) as updatedByUserId, cast(null as character varying) as lastUpdatedOn,tcv.version_no as versionNo,");
		queryBuffer.append(" tcv.customfields_fk ");
		queryBuffer.append(" from test_case tc ");
		queryBuffer
				.append(" join bl_tcase_to_tcase_mapping ttm  on tc.id = ttm.from_tcase_fk");
		queryBuffer
				.append(" join bl_test_case bltc on ttm.bl_test_case_fk = bltc.id");
		queryBuffer
				.append(" join test_case_version tcv on tcv.id = ttm.test_case_version_fk");
		queryBuffer.append(" join app_user usr on usr.id = ttm.created_by_fk ");
		queryBuffer
				.append(" join domain_values type on tcv.case_type_fk = type.id");
		queryBuffer
				.append(" join domain_values priority on tcv.case_priority_fk= priority.id");
		queryBuffer
				.append(" join domain_values status on tcv.status_fk= status.id");
		queryBuffer
				.append(" left outer join domain_values autoTypeDV on tcv.auto_script_type_fk= autoTypeDV.id ");
		queryBuffer
				.append(" join domain_values typeDV on tc.type_fk = typeDV.id");
		queryBuffer
				.append(" join domain_values onCondition on ttm.on_condition_fk= onCondition.id");
		queryBuffer.append(" where bltc.id = :blCasePk");
		query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("blCasePk", blCasePk);
		return query.list();

	}

	/**
	 * Same baseline read as findPreConditionsMappedToBaselinedTestCase, but the mapping is joined
	 * on to_tcase_fk, giving the derived direction.
	 */
	public static Collection findDerivedPreConditionsMappedToBaselinedTestCase(
			Session session, Long blCasePk) throws HibernateException {
		LOGGER
				.debug("inside findDerivedPreConditionsMappedToBaselinedTestCase");
		Query query = null;
		final StringBuffer queryBuffer = new StringBuffer(
				"select tcv.id as tcaseVersionId, tc.case_id, tcv.name, status.domain_value as tc_status, ");
		queryBuffer
				.append(" priority.domain_value as tc_priority , type.domain_value as tc_type,usr.name as user , ");
		queryBuffer
				.append(" ttm.created_on, priority.color_code as pcolor, status.color_code as scolor , usr.user_id as userId, ");
		queryBuffer
				.append(" typeDV.domain_value, typeDV.id as typeId, typeDV.domain_id, autoTypeDV.domain_value as autoType, ");
		queryBuffer
				.append(" onCondition.domain_id as onConditionDomainId, onCondition.domain_value as onConditionValue, ");
		queryBuffer
				.append(" cast(null as character varying) as updatedByUser, cast(null as character varying) as updatedByUserId, cast(null as character varying) as lastUpdatedOn,tcv.version_no as versionNo,");
		queryBuffer.append(" tcv.customfields_fk ");
		queryBuffer.append(" from test_case tc ");
		queryBuffer
				.append(" join bl_tcase_to_tcase_mapping ttm  on tc.id = ttm.to_tcase_fk");
		queryBuffer
				.append(" join bl_test_case bltc on ttm.bl_test_case_fk = bltc.id");
		queryBuffer
				.append(" join test_case_version tcv on tcv.id = ttm.test_case_version_fk");
		queryBuffer.append(" join app_user usr on usr.id = ttm.created_by_fk ");
		queryBuffer
				.append(" join domain_values type on tcv.case_type_fk = type.id");
		queryBuffer
				.append(" join domain_values priority on tcv.case_priority_fk= priority.id");
		queryBuffer
				.append(" join domain_values status on tcv.status_fk= status.id");
		queryBuffer
				.append(" left outer join domain_values autoTypeDV on tcv.auto_script_type_fk= autoTypeDV.id ");
		queryBuffer
				.append(" join domain_values typeDV on tc.type_fk = typeDV.id");
		queryBuffer
				.append(" join domain_values onCondition on ttm.on_condition_fk= onCondition.id");
		queryBuffer.append(" where bltc.id = :blCasePk");
		query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("blCasePk", blCasePk);
		return query.list();
	}

	/**
	 * Unlike the set-based variant, this has no delete-flag filter, so mappings from deleted cases
	 * are returned too.
	 */
	public static List findAllDependenciesByCaseId(Session session,
			String caseId, Long projectId) {
		Query query = session
				.createSQLQuery("select map.id,tc.case_id,dv.domain_value from tcase_to_tcase_mapping map "
						+ "join test_case tc on tc.id=map.from_tcase_fk "
						+ "join test_case totc on totc.id=map.to_tcase_fk "
						+ "join domain_values dv on dv.id=map.on_condition_fk where totc.case_id= :caseId and totc.project_fk=:projectId");
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		return query.list();
	}

	public static List findAllDerivedDependenciesByCaseId(Session session,
			String caseId, Long projectId) {
		Query query = session
				.createSQLQuery("select map.id,tc.case_id,dv.domain_value from tcase_to_tcase_mapping map "
						+ "join test_case tc on tc.id=map.to_tcase_fk "
						+ "join test_case totc on totc.id=map.from_tcase_fk "
						+ "join domain_values dv on dv.id=map.on_condition_fk where totc.case_id= :caseId and totc.project_fk=:projectId");
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		return query.list();
	}

	/**
	 * setParameterList expands the set into the IN list. An empty set yields "in ()", which most
	 * databases reject, so callers should skip the call when the set is empty. parentCaseId is
	 * selected first so rows from several cases can be grouped back by case.
	 */
	public static List findAllDependenciesByCaseIdSet(Session session,
			HashSet caseIdSet, Long projectId) {
		Query query = null;
		final StringBuffer queryBuffer = new StringBuffer(
				" select totc.case_id as parentCaseId, map.id,tc.case_id,dv.domain_value ");
		queryBuffer.append(" from tcase_to_tcase_mapping map ");
		queryBuffer.append(" join test_case tc on tc.id=map.from_tcase_fk ");
		queryBuffer.append(" join test_case totc on totc.id=map.to_tcase_fk ");
		queryBuffer
				.append(" join domain_values dv on dv.id=map.on_condition_fk where totc.case_id in (:caseIdSet) and totc.project_fk=:projectId and ((tc.delete_Flag <> :yesFlag )or (tc.delete_Flag is null)) ");
		query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("caseIdSet", caseIdSet);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
		return query.list();

	}

	/**
	 * Derived direction of findAllDependenciesByCaseIdSet: the set is matched on from_tcase_fk,
	 * and the returned case_id comes from to_tcase_fk.
	 */
	public static List findAllDerivedDependenciesByCaseIdSet(Session session,
			HashSet caseIdSet, Long projectId) {
		Query query = null;
		final StringBuffer queryBuffer = new StringBuffer(
				" select totc.case_id as parentCaseId, map.id,tc.case_id,dv.domain_value ");
		queryBuffer.append(" from tcase_to_tcase_mapping map join test_case tc on tc.id=map.to_tcase_fk  ");
		queryBuffer.append(" join test_case totc on totc.id=map.from_tcase_fk ");
		queryBuffer
				.append(" join domain_values dv on dv.id=map.on_condition_fk where totc.case_id in (:caseIdSet) and totc.project_fk=:projectId and ((tc.delete_Flag <> :yesFlag )or (tc.delete_Flag is null)) ");
		query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("caseIdSet", caseIdSet);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
		return query.list();
	}

	/**
	 * Mirror of findPreConditionsMappedToTestCase with the mapping direction swapped. The given
	 * case is matched on from_tcase_fk and the rows describe the cases it points to. Select
	 * columns and lock rules are the same, so both can feed the same row reader.
	 */
	public static Collection findDerivedPreConditionsMappedToTestCase(
			Session session, String caseId, Long userPk, Long projectId)
			throws HibernateException {
		Query query = null;
		final StringBuffer queryBuffer = new StringBuffer(
				"select tcv.id as tcaseVersionId, tc.case_id, tcv.name, status.domain_value as tc_status, ");
		queryBuffer
				.append(" priority.domain_value as tc_priority , type.domain_value as tc_type,usr.name as user , ");
		queryBuffer
				.append(" ttm.created_on, priority.color_code as pcolor, status.color_code as scolor , usr.user_id as userId, ");
		queryBuffer
				.append(" typeDV.domain_value, typeDV.id as typeId, typeDV.domain_id, autoTypeDV.domain_value as autoType, ");
		queryBuffer
				.append(" onCondition.domain_id as onConditionDomainId, onCondition.domain_value as onConditionValue, ");
		queryBuffer
				.append(" updatedBy.name as updatedByUser, updatedBy.user_id as updatedByUserId, ttm.last_updated_on as lastUpdatedOn, ");
		queryBuffer.append(" tcv.customfields_fk ");
		queryBuffer.append(" from test_case tc ");
		queryBuffer
				.append(" join tcase_to_tcase_mapping ttm  on tc.id = ttm.to_tcase_fk ");
		queryBuffer
				.append(" join test_case_version tcv on tcv.test_case_fk = ttm.to_tcase_fk ");
		queryBuffer
				.append(" join test_case toTcase on toTcase.id = ttm.from_tcase_fk ");
		queryBuffer.append(" join app_user usr on usr.id = ttm.created_by_fk ");
		queryBuffer
				.append(" join app_user updatedBy on updatedBy.id = ttm.last_updated_by_fk ");
		queryBuffer
				.append(" join domain_values type on tcv.case_type_fk = type.id ");
		queryBuffer
				.append(" join domain_values priority on tcv.case_priority_fk= priority.id ");
		queryBuffer
				.append(" join domain_values status on tcv.status_fk= status.id ");
		queryBuffer
				.append(" left outer join domain_values autoTypeDV on tcv.auto_script_type_fk= autoTypeDV.id ");
		queryBuffer
				.append(" join domain_values typeDV on tc.type_fk = typeDV.id ");
		queryBuffer
				.append(" join domain_values onCondition on ttm.on_condition_fk= onCondition.id ");
		queryBuffer.append(" where toTcase.case_id = :caseId and toTcase.project_fk=:projectId ");
		queryBuffer
				.append(" and ((tc.delete_flag <> :yesFlag )or (tc.delete_flag is null)) ");
		queryBuffer
				.append(" and ((tcv.delete_flag <> :yesFlag )or (tcv.delete_flag is null)) ");
		queryBuffer.append(" and ((tc.locked = :yesFlag ");
		queryBuffer
				.append(" \tand ((tc.locked_by_fk = :userPk and tc.uncommitted_version_fk = tcv.id) ");
		queryBuffer
				.append(" \t\tor (tc.locked_by_fk != :userPk and tc.working_version_fk = tcv.id))) ");
		queryBuffer
				.append(" \tOR (tc.locked = :noFlag and tc.working_version_fk = tcv.id) ");
		queryBuffer
				.append(" \tOR (tcv.version_no is null and tc.created_by_fk = :userPk )) ");

		query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		query.setParameter("userPk", userPk);
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		LOGGER.debug("query---" + query);
		final Collection result = query.list();

		return result;

	}

	public static List findAllDataSetsByProjectId(Session session,
			Long projectId) {
		Query query = session
				.createQuery("select d.id , d.name from com.tcs.stest.alm.entity.tcase.Dataset d where d.project.id = :projectId");
		query.setParameter("projectId", projectId);
		return query.list();
	}

	/**
	 * uniqueResult throws if more than one row matches and returns null when none does. The outer
	 * joins keep a plain test step without any raft data, giving nulls in the raft columns.
	 */
	public static Object[] findRaftStepsForExport(Session session, Long stepId,
			Integer stepNo) {
		Query query = null;
		final StringBuffer queryBuffer = new StringBuffer(
				" select rs.loc,ts.description,rf.name as action,rs.object,rs.value,rs.data_row_number, ");
		queryBuffer
				.append(" rs.local_data,rs.execute as stepExecute,ts.id  ");
		queryBuffer.append(" from test_step ts ");
		queryBuffer
				.append(" left outer join raft_step rs on rs.id=ts.id ");
		queryBuffer
				.append(" left outer join raft_action rf on rf.id=rs.raft_action_fk ");
		queryBuffer
				.append(" where ts.id =:stepId and ts.step_no=:stepNo and (ts.delete_flag<>:yesFlag or ts.delete_flag is null) ");
		query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("stepId", stepId);
		query.setParameter("stepNo", stepNo);
		query.setParameter("yesFlag", "Y");
		return (Object[]) query.uniqueResult();
	}

	/**
	 * Lists earlier baselined versions with a numbered, non-deleted, committed status, newest
	 * first. Ids smaller than versionId are treated as older, so ordering relies on ids growing
	 * with each new version.
	 */
	public static List getTestCasePreviousVersionsList(Session session,
			Long id, Long versionId) {
		Query query = session
				.createSQLQuery("select tv.id,tv.version_no from test_case_version tv join test_case tc on tc.id = tv.test_case_fk join domain_values status on status.id = tv.status_fk "
						+ " where status.state_type='B' and tc.id = :id and (tv.id <> tc.uncommitted_version_fk or  tc.uncommitted_version_fk is null) and (tv.delete_flag <> 'Y' or tv.delete_flag is null) "
						+ "and tv.version_no is not null and tv.id < :versionId order by tv.id desc");
		query.setParameter("id", id);
		query.setParameter("versionId", versionId);
		return query.list();
	}

	/**
	 * Any value other than "TYPE_MANUAL", including a different case, selects automated steps. A
	 * null type throws NullPointerException.
	 */
	public static StringBuffer appendTypeByClauseIA(String type) {
		final StringBuffer queryBuffer = new StringBuffer();
		if (type.equals("TYPE_MANUAL")) {
			queryBuffer.append("ts.auto_type_fk is null");
		} else {
			queryBuffer.append("ts.auto_type_fk is not null");
		}
		return queryBuffer;

	}

	public static Long findTcVersionByCaseIdAndBaselineId(Session session,
			String caseId, String baselineId, Long projectId)
			throws HibernateException {
		Query query = null;
		final StringBuffer queryBuffer = new StringBuffer(
				" select tv.id from bl_test_case bl join test_case_baseline base on ");
		queryBuffer
				.append(" base.id = bl.test_case_baseline_fk join test_case_folder folder on base.test_case_set_fk = folder.id  ");
		queryBuffer
				.append(" join test_case_version tv on tv.id = bl.test_case_version_fk  ");
		queryBuffer
				.append(" join test_case tc on tc.id = tv.test_case_fk  ");
		queryBuffer
				.append(" join domain_values dv on dv.id = tv.status_fk  ");
		queryBuffer.append(" join baseline bb on bb.id = base.id  ");
		queryBuffer
				.append(" where tc.case_id = :caseId and tc.project_fk=:projectId and bb.baseline_id = :baselineId  ");
		queryBuffer
				.append(" and dv.state_type = :stateType and folder.project_fk = :projectId  ");
		query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("caseId", caseId);
		query.setParameter("baselineId", baselineId);
		query.setParameter("projectId", projectId);
		// Only versions whose status domain value has state type "B" count, matching the filter
		// used for previous versions.
		query.setParameter("stateType", "B");
		query.setParameter("projectId", projectId);
		LOGGER.debug("findTcVersionByCaseIdAndBaselineId query---" + query);
		// uniqueResult throws if more than one version matches, so the joins must narrow the
		// caseId, baselineId and projectId triple to one row. The query runs again on the next
		// line, so a row deleted in between makes that second call return null.
		if (query.uniqueResult() != null) {
			return new Long(query.uniqueResult().toString());
		}
		// Runs the same query a third time; a null here means no row matched, since a non-null
		// result has already returned above.
		return (Long) query.uniqueResult();

	}
	
	/**
	 * Combines four joins. a1 finds the cases derived from caseId that sit in the test set.
	 * preCondition lists every precondition of each such case. map restricts the derived case to
	 * this test set's entries. testSetQ adds, through a left join, the last run status of each
	 * precondition if it is in the set; the status is null otherwise.
	 */
	public static Collection findPreconditionsDetailsForNotification(
			Session session, Long testSetId, String caseId, Long projectId)   {
		Query query = null;
		final StringBuffer queryBuffer = new StringBuffer(
				" select  a1.fromTestCase, preCondition.test,preCondition.onCondition,testSetQ.caseId ,testSetQ.lastRunStatus,map.setToCaseMapIdForDerived from test_set ts join set_to_case_map stcm on ts.id = stcm.testset_fk join test_case_version tver on tver.id= stcm.test_case_version_fk join test_case tcase on tver.test_case_fk=tcase.id ");
		queryBuffer
				.append(" join(select  tc.case_id as fromTestCase,toTcase.id as toTCaseId,toTcase.case_id as toTestCaseCaseId ");
		queryBuffer.append(" from test_case tc  ");
		queryBuffer
				.append(" join tcase_to_tcase_mapping ttm  on tc.id = ttm.to_tcase_fk ");
		queryBuffer
				.append(" join test_case toTcase on toTcase.id = ttm.from_tcase_fk where toTcase.case_id=:caseId and toTcase.project_fk=:projectId) as a1 on a1.toTcaseId=tcase.id ");
		queryBuffer
				.append(" join (select tc.case_id as test,toTcase.case_id as caseId,onConditionDv.domain_value as onCondition from test_case tc ");
		queryBuffer
				.append(" join tcase_to_tcase_mapping ttm  on tc.id = ttm.from_tcase_fk ");
		queryBuffer
				.append(" join test_case toTcase on toTcase.id = ttm.to_tcase_fk  ");
		queryBuffer
				.append(" join domain_values onConditionDv on onConditionDv.id=ttm.on_condition_fk ");
		queryBuffer.append("  ) as preCondition on preCondition.caseId=a1.fromTestCase ");
		// If a derived case appears in the set more than once, its rows repeat, once per set
		// entry.
		queryBuffer
				.append(" join(select stcm.id  as setToCaseMapIdForDerived,tc.case_id as derviedCase from set_to_case_map stcm join test_case_version tcv on tcv.id= stcm.test_case_version_fk join test_case tc on tc.id=tcv.test_case_fk where stcm.testset_fk = :testSetId ) as map on map.derviedCase=a1.fromTestCase ");
		// Left join, so preconditions missing from the test set still appear, with null caseId and
		// status.
		queryBuffer.append( " left outer join ");
		queryBuffer
				.append(" (select distinct stc.id as setToCaseMap,tc.case_id as caseId,dv.domain_value as lastRunStatus from set_to_case_map stc join test_case_version tcv on tcv.id=stc.test_case_version_fk join test_case tc on tc.id=tcv.test_case_fk join domain_values dv on dv.id= stc.last_run_status_fk  where stc.testset_fk= :testSetId )as testSetQ on testSetQ.caseId=preCondition.test ");
		queryBuffer.append(" where ts.id =:testSetId ");
		query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		query.setParameter("testSetId", testSetId);
		return query.list();
	}

	
	/**
	 * used for getting the requirement version's id for which test case was generated 
	 * */
	public static Long getRequirementVersionOfTestGenerated(Session session, Long folderId,String reqId, Long autoTypePk) {
		Query query = null;
		StringBuffer queryBuffer = new StringBuffer("select max(rv.id) from req_version2tcase_version rv2tcv "+
				"	join requirement_version rv on rv2tcv.req_version_fk = rv.id "+ 
				"	join test_case_version tcv on rv2tcv.tcase_version_fk = tcv.id "+ 
				"	join requirement r on r.id = rv.requirement_fk "+ 
				"	join test_case tc on tc.id = tcv.test_case_fk "+ 
				"	join test_case_folder tcf on tcf.id = tc.folder_fk " +
				" where tcf.id = :folderId and r.req_id = :reqId and ");
		// A null autoTypePk selects versions with no automation script type; the parameter is
		// bound only in the non-null case, so the SQL text and the binding must keep the same
		// condition.
		if(autoTypePk == null){
			queryBuffer.append(" tcv.auto_script_type_fk is null ");		
		}else{
			queryBuffer.append(" tcv.auto_script_type_fk = :autoTypePk ");		
		}
		query =session.createSQLQuery(queryBuffer.toString());
		query.setParameter("folderId", folderId);
		query.setParameter("reqId", reqId);
		if(autoTypePk != null){
			query.setParameter("autoTypePk", autoTypePk);
		}
		// max() returns a single row holding null when nothing matches, so null here means no
		// linked requirement version was found.
		Object reqVerionId =query.uniqueResult();
		if(reqVerionId!=null)
			return new Long(reqVerionId.toString());
		
		return null;		
	}
	/**
	 * used for getting the case ids of the tests generated for a requirement version under a test folder
	 * */
	public static List getTestGeneratedForRequirementUnderTestFolder(Session session, Long folderId, Long reqVersioId, Long autoTypePk) {
		Query query = null;
		StringBuffer queryBuffer = new StringBuffer("select distinct(tc.case_id) from req_version2tcase_version rv2tcv  "+
				"	join requirement_version rv on rv2tcv.req_version_fk = rv.id "+
				"	join test_case_version tcv on rv2tcv.tcase_version_fk = tcv.id "+
				"	join test_case tc on tc.id = tcv.test_case_fk "+
				"	join test_case_folder tcf on tcf.id = tc.folder_fk " +
				" where tcf.id = :folderId and rv.id = :reqVersioId  and (tcv.delete_flag is not null and tcv.delete_flag <> :deleteFlag) and (tc.delete_flag is not null and tc.delete_flag <> :deleteFlag) and ");
		if(autoTypePk == null){
			queryBuffer.append(" tcv.auto_script_type_fk is null ");		
		}else{
			queryBuffer.append(" tcv.auto_script_type_fk = :autoTypePk ");		
		}
		query =session.createSQLQuery(queryBuffer.toString());
		query.setParameter("folderId", folderId);
		query.setParameter("reqVersioId", reqVersioId);
		query.setParameter("deleteFlag", "Y");
		if(autoTypePk != null){
			query.setParameter("autoTypePk", autoTypePk);
		}
		return query.list();	
	}
	/**
	 * Returns the maximum version of test Case generated by fusion under a requirement.
	 * @param session
	 * @param name
	 * @return :Long
	 */
	public static Long getMaxTestCaseVersionGeneratedByFusion(Session session, String name, Long folderId, String reqId,  Long autoTypePk) {
		Query query = null;
		StringBuffer queryBuffer = new StringBuffer("select max(tcv.id) "+
				"	from test_case_version tcv "+
				"	join req_version2tcase_version rv2tcv on rv2tcv.tcase_version_fk = tcv.id " +
				"	join requirement_version rv on rv2tcv.req_version_fk = rv.id "+
				"	join test_case tc on tc.id = tcv.test_case_fk "+
				"	join requirement r on r.id = rv.requirement_fk  join test_case_folder tcf on tcf.id = tc.folder_fk "+
				"	where tcv.name = :name and " +
				"(tcv.delete_flag is not null and tcv.delete_flag <> :deleteFlag) and " +
				"(tc.delete_flag is not null and tc.delete_flag <> :deleteFlag) "+
				"	and r.req_id = :reqId and " +
				"tcf.id = :folderId and ");
		if(autoTypePk == null){
			queryBuffer.append(" tcv.auto_script_type_fk is null ");		
		}else{
			queryBuffer.append(" tcv.auto_script_type_fk = :autoTypePk ");		
		}
		// All rows share the one name bound below, so grouping yields at most one row and
		// uniqueResult does not see several results; with no match it returns null.
		queryBuffer.append(" group by tcv.name ");
		query =session.createSQLQuery(queryBuffer.toString());
		query.setParameter("name", name);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("folderId", folderId);
		query.setParameter("reqId", reqId);
		if(autoTypePk != null){
			query.setParameter("autoTypePk", autoTypePk);
		}
		Object tcaseVerionId =query.uniqueResult();
		if(tcaseVerionId!=null)
			return new Long(tcaseVerionId.toString());
		return null;
		
	}

	
	public static Integer reqTcaseMappingCount(Session session, Long tcaseId) throws HibernateException {
		Query query = session.createQuery("select count(rqtc.id) from com.tcs.stest.alm.entity.ReqTcaseMapping rqtc where rqtc.testCase.id = :tcaseId");
		query.setParameter("tcaseId", tcaseId);
		// The cast assumes the driver returns count as Integer; the two methods below convert
		// through toString instead, which also accepts a Long.
		return (Integer) query.uniqueResult();
	}
	public static Integer reqAndTestCaseCount(Session session, Long reqId, Long tcaseId) throws HibernateException {
		Query queryReqTCaseMap = session.createQuery("select count(rtcm.id) from com.tcs.stest.alm.entity.ReqTcaseMapping rtcm where rtcm.requirement.id = :reqId and rtcm.testCase.id = :tcaseId ");
		queryReqTCaseMap.setParameter("reqId", reqId);
		queryReqTCaseMap.setParameter("tcaseId", tcaseId);
		// count never returns null, so toString is safe to call here even when there are no
		// mappings.
		return new Integer(queryReqTCaseMap.uniqueResult().toString());
	}
	
	public static TestCase findById(Session session,Long tcaseId)throws HibernateException
	{
		Query query = session.createQuery("from com.tcs.stest.alm.entity.tcase.TestCase tc where tc.id = :tcaseId");
		query.setParameter("tcaseId", tcaseId);
		return (TestCase)query.uniqueResult();
	}
	public static TestCase findByCaseIdAndProjectId(Session session,String caseId,Long projectId)throws HibernateException
	{
		// Matches any path under the project root, e.g. project 7 gives the pattern "TC7/%";
		// caseId comparison ignores case. More than one match makes uniqueResult throw.
		String path = StestUtilities.stringConcat("TC", projectId.toString(), "/", "%");
		Query query=session.createQuery("select tcase from com.tcs.stest.alm.entity.tcase.TestCase as tcase " +
				" join tcase.pathMap map where lower(tcase.caseId) = lower(:caseId) and map.path like :path  ");
		query.setParameter("caseId", caseId);
		query.setParameter("path", path);
		return (TestCase)query.uniqueResult();
		
	}
	public static List getEsignDetailsForPrint(Session session, Long testCaseVersionId){
		Query query = null;
		
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(" select e.signed_on, au.name, au.id from e_signature_details e join app_user au on au.id = e.signed_by_fk  ");
		queryBuffer.append(" where e.entity_reference =:testCaseVersionId" );
		
		query =session.createSQLQuery(queryBuffer.toString());
		query.setParameter("testCaseVersionId", testCaseVersionId);
		return query.list();
	}
	/**
	 * Returns flag1 of every "Test Case Status" domain value in the project, one entry per status
	 * value.
	 */
	public static List getEsignFlagForTestStatus(Session session, Long projectId){
		Query query = null;
		
		StringBuffer queryBuffer = new StringBuffer();
		String testCaseStatus="Test Case Status";
		queryBuffer.append(" select dv.flag1 from domain_values dv join domain_values_category dvc on dvc.id= dv.category_fk  ");
		queryBuffer.append(" where dvc.domain_category_name =:testCaseStatus and dv.project_fk =:projectId " );
		
		query =session.createSQLQuery(queryBuffer.toString());
		query.setParameter("testCaseStatus", testCaseStatus);
		query.setParameter("projectId", projectId);
		return query.list();
	}
	
	public static Integer blogAndTestCaseCount(Session session, Long backlogId, Long tcaseId) throws HibernateException {
		Query query = session.createQuery("select count(btcm.id) from com.tcs.stest.alm.entity.backlog.BlogTcaseMapping btcm where btcm.backlog.id = :backlogId and btcm.testCase.id = :tcaseId ");
		query.setParameter("backlogId", backlogId);
		query.setParameter("tcaseId", tcaseId);
		return new Integer(query.uniqueResult().toString());
	}
	public static List getCalledCaseList(Session session, HashSet calledVerIdList, ExportParamsVO params) throws HibernateException {
		LOGGER.debug("@@@@@@ getCalledCaseVerIdList");
		LOGGER.debug("calledVerIdList >>> : "+calledVerIdList);
		StringBuffer queryBuffer = new StringBuffer();
		 queryBuffer.append(" select distinct(calledTestCaseVersion.id) as calledVerId ");
		 queryBuffer.append(" from test_case_version tver ");
		 queryBuffer.append(" join test_step tstep on tstep.test_case_version_fk = tver.id ");
		 queryBuffer.append(" join test_case_version calledTestCaseVersion on tstep.call_test_case_version_fk = calledTestCaseVersion.id ");
		 queryBuffer.append(" join test_case tcase on tcase.id =  calledTestCaseVersion.test_case_fk ");
		 // calledVerIdList must not be empty; an empty IN list is rejected by the database.
		 // Returns the versions called from steps of the given versions, skipping those whose case
		 // is flagged deleted.
		 queryBuffer.append(" where tver.id IN (:calledVerIdList) ");
		 queryBuffer.append(" and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) " );
		 Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("calledVerIdList", calledVerIdList);
		query.setParameter("deleteFlag", "Y");
		return query.list();
	}
	public static List getCaseIdListForVersionIdList(Session session, HashSet verIdList) throws HibernateException {
		LOGGER.debug("@@@@@@ getCaseIdListForVersionIdList");
		LOGGER.debug("verIdList >>> : "+verIdList);
		StringBuffer queryBuffer = new StringBuffer();
		 queryBuffer.append(" select tcase.case_id from test_case tcase join test_case_version tver on tcase.id = tver.test_case_fk where tver.id in (:verIdList) ");
		
		 Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("verIdList", verIdList);
		return query.list();
	}
		
	public static String getCaseIdForVersionId(Session session, Long verId) throws HibernateException {
		LOGGER.debug("@@@@@@ getCaseIdForVersionId");
		LOGGER.debug("verId >>> : "+verId);
		StringBuffer queryBuffer = new StringBuffer();
		 queryBuffer.append(" select tcase.case_id from test_case tcase join test_case_version tver on tcase.id = tver.test_case_fk where tver.id = :verId ");
		
		 Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("verId", verId);
		// Throws a NullPointerException when no version has this id, since uniqueResult then
		// returns null.
		return query.uniqueResult().toString();
	}
	/**
	 * Builds the export rows for the called test case versions in calledCaseVerIdList, one row per
	 * top level step, filtered by the caller's read permission. calledCaseVerIdList must not be
	 * empty, since an empty IN list is not valid SQL.
	 */
	public static List findTestCasesForCalledCaseExport(Session session, String path, String caseId,HashSet calledCaseVerIdList, ALMQueryVO queryVO) throws HibernateException
	{
		LOGGER.debug("@@@@@findTestCasesForCalledCaseExport");
		Query query = null;
		boolean singleCase = (caseId != null && !"".equals(caseId.trim()));
		Long projectId = queryVO.getProjectId();
		Long userPK = queryVO.getUserPK();
		String roleIds = queryVO.getRoleIdCsv();
		// A blank role CSV is normalised to null so the convertToLong call below runs only on
		// non-blank input; its result is discarded, so it serves only to fail early on a malformed
		// list.
		roleIds = roleIds!=null && "".equals(roleIds.trim())?null:roleIds;
		if(roleIds != null)
			StestUtilities.convertToLong(roleIds);
		String groupIds = queryVO.getGroupIdCsv();
		groupIds = groupIds!=null && "".equals(groupIds.trim())?null:groupIds;
		if(groupIds!=null && !"".equals(groupIds.trim()) )
			StestUtilities.convertToLong(groupIds);
		LOGGER.debug("Qry userPK:"+userPK);
		LOGGER.debug("Qry roleIds:"+roleIds);
		LOGGER.debug("Qry groupIds:"+groupIds);
		LOGGER.debug("Qry projectId:"+projectId);
		LOGGER.debug("path "+path);
		LOGGER.debug("teamworkspace "+queryVO.getIsTeamWorkspace());
		LOGGER.debug("teamId "+queryVO.getTeamId());
		Long testCaseSecuredObjId = queryVO.getItemSecuredObjId();
		LOGGER.debug("Qry testCaseSecuredObjId:"+testCaseSecuredObjId);
		LOGGER.debug("Qry calledCaseVerIdList:"+calledCaseVerIdList);
		// testCaseSecuredObjId must not be null here, otherwise toString throws before any query
		// is built.
		String securedObjectIdsStr = testCaseSecuredObjId.toString();
		String projectPath = "TC"+projectId;
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select map.path, f.id as folderId, f.name as folderName,  ");
		queryBuffer.append("tcase.case_id, tver.id as version_id, tver.version_no as tver_case_version, tver.name as caseName,  ");
		queryBuffer.append("caseType.domain_value as ctype, casePriority.domain_value as cpriority,  status.domain_value as cstatus, "); // status of the test case version
		queryBuffer.append(" tcase.id as case_pk,  ");
		
		queryBuffer.append("tver.pre_requisites, tver.description, tstep.id as step_id, ");
		queryBuffer.append("tstep.step_no, tstep.name as step_name, tstep.description as step_descr, tstep.expected_result,  ");
		queryBuffer.append("callCase.case_id as called_case_id, callVer.version_no as called_case_version,  ");
		// The folder depth is the number of '/' characters in the path, e.g. "TC12/A/B" gives 2;
		// ordering by it lists shallower folders before deeper ones.
		queryBuffer.append("(char_length(map.path) - char_length(replace(map.path,'/','')))"+" as level,  ");
		queryBuffer.append("tver.last_updated_on, ");
		queryBuffer.append("usr.name as appUserName, ");
		queryBuffer.append("tver.comments as checkInComments, ");
		queryBuffer.append("tcase.locked AS tcaseLocked, tver.post_condition, caseEntityType.domain_value as entityType, onFailureDV.domain_value as onFailure, stepRole.name as stepRole, tcase.locked_by_fk, CASE WHEN f.sequence IS NULL THEN tcase.sequence ELSE f.sequence END as sequenceNo, ");
		queryBuffer.append("tstep.parent_flag as parentFlag,autoTypeDV.domain_value as automationType,domainAuto.domain_value as autoValue,config.version_no as config_case_version,dataSource.domain_value,tver.data_row_no,autoTypeDV.domain_id as automationTypeDomainId,configuration.config_id as configId,callVer.executable_flag as callExecute,team.name as teamName, ");
		queryBuffer.append("eSignAppUser.name as eSignedBy, eSign.signed_on as eSignedOn, callVer.id as called_case_version_id ");
		queryBuffer.append("from PATH_MAP as map left outer join  ");
		queryBuffer.append("FOLDER f on f.path_map_fk = map.id ");
		queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id  ");
		queryBuffer.append("left outer join TEAM team on tcase.team_fk =team.id ");
		queryBuffer.append("left outer join TEST_CASE_VERSION tver on tver.test_case_fk = tcase.id ");
		queryBuffer.append("left outer join test_configuration_version config on tver.test_configuration_version_fk = config.id ");
		queryBuffer.append("left outer join test_configuration configuration on config.test_configuration_fk =configuration.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES status on tver.status_fk = status.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES caseType on tver.case_type_fk = caseType.id  ");
		queryBuffer.append("left outer join DOMAIN_VALUES casePriority on tver.case_priority_fk = casePriority.id  ");
		queryBuffer.append("left outer join domain_values autoTypeDV on tver.auto_script_type_fk= autoTypeDV.id  ");
		queryBuffer.append("left outer join DOMAIN_VALUES caseEntityType on tcase.type_fk = caseEntityType.id  ");
		queryBuffer.append("left outer join DOMAIN_VALUES dataSource on tver.data_source_fk = dataSource.id ");
		queryBuffer.append("left outer join app_user usr on usr.id = tver.created_by_fk ");
		queryBuffer.append("left outer join e_signature_details eSign on eSign.entity_reference = tver.id ");
		queryBuffer.append("left outer join app_user eSignAppUser on eSign.signed_by_fk = eSignAppUser.id ");
		queryBuffer.append("left outer join test_step tstep on tstep.test_case_version_fk = tver.id ");
		queryBuffer.append("left outer join test_case_version callVer on tstep.call_test_case_version_fk = callVer.id ");
		queryBuffer.append("left outer join test_case callCase on callVer.test_case_fk = callCase.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES onFailureDV on tstep.on_fail_fk = onFailureDV.id ");
		queryBuffer.append("left outer join ROLE stepRole on tstep.role_fk = stepRole.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES domainAuto on tstep.auto_type_fk = domainAuto.id ");
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
		queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
		queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
		// The global permission row is joined only for real test cases and only for the test case
		// secured object, so folder-only rows get no global permission.
		queryBuffer.append(") as global_perms on (tcase.id is not null AND global_perms.sec_obj_id = :testCaseSecuredObjId) ");
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
		queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
		queryBuffer.append(") as self_ins_perms on self_ins_perms.instance_id = tcase.case_id ");
		queryBuffer.append("left outer join  ");
		queryBuffer.append("( ");
		queryBuffer.append(" ");
		queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
		queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
		queryBuffer.append(" ");
		queryBuffer.append(") as parent_ins_perms on (tcase.id is not null AND map.id = parent_ins_perms.path_map_fk) ");
		queryBuffer.append("where ");
		queryBuffer.append(" (tcase.id is not null) ");
		queryBuffer.append(" and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) " );
		queryBuffer.append(" and (tver.id in (:calledCaseVerIdList) ) ");
		// Only top level steps are exported; nested steps and steps flagged "Y" are excluded, and
		// a case version with no steps is dropped as well because tstep columns are null there.
		queryBuffer.append(" and tstep.parent_test_step_fk is null and (tstep.delete_flag <> 'Y' or tstep.delete_flag is null) ");
		// Steps with no automation type are kept; typed steps are kept only for the four
		// automation domain ids bound below.
		queryBuffer.append(" and (tstep.auto_type_fk is null or domainAuto.domain_id = :selautoTypeDomainId or domainAuto.domain_id = :qtpautoTypeDomainId or domainAuto.domain_id = :rftautoTypeDomainId or domainAuto.domain_id=:soapuiautoTypeDomainId) ");
		queryBuffer.append("and  ");
		// Read permission is resolved in precedence order: a permission set on the case itself
		// wins, then one inherited from a parent path, and only then the global test case
		// permission; rows where the chosen value is null or false are dropped.
		queryBuffer.append("(CASE ");
		queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
		queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
		queryBuffer.append("ELSE global_perms.can_read  END IS TRUE) ");
		// Adds a fourth condition after the ORDER-free WHERE body; the :teamId parameter is bound
		// only when this branch runs, so both checks must stay on the same flag or the query fails
		// with an unbound or unknown parameter.
		if(queryVO.getIsTeamWorkspace())
			queryBuffer.append(" and tcase.team_fk=:teamId ");
		queryBuffer.append("order by level, map.path, f.id, tcase.id, tstep.step_no,tstep.name ");
		query =session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path", path);
		query.setParameter("projectPath", projectPath);
		query.setParameter("userPK", userPK);
		query.setParameter("projectId", projectId);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("selautoTypeDomainId", "AUTO-TYPE-RAFT-SELENIUM");
		query.setParameter("qtpautoTypeDomainId", "AUTO-TYPE-RAFT-QTP");
		query.setParameter("rftautoTypeDomainId", "AUTO-TYPE-RAFT-RFT");
		query.setParameter("soapuiautoTypeDomainId", "AUTO-TYPE-SOAPUI");
		query.setParameter("testCaseSecuredObjId", testCaseSecuredObjId);
		query.setParameter("securedObjectIds", securedObjectIdsStr);
		// String.valueOf turns a null roleIds into the text "null" rather than SQL NULL, so the
		// permission procedures receive that literal when no roles are given.
		query.setParameter("roleIds", String.valueOf(roleIds));
		query.setParameter("groupIds", String.valueOf(groupIds));
		query.setParameterList("calledCaseVerIdList", calledCaseVerIdList);
		if(queryVO.getIsTeamWorkspace())
			query.setParameter("teamId", queryVO.getTeamId());
		return query.list();	
	}
	
	
	

    /**
     * Builds one native SQL query for exporting called test case versions. It returns raw Object[]
     * rows, one per top-level step, or one per version when it has no steps. Rows are ordered so
     * that shallower folders come first.
     */
    @SuppressWarnings({"unchecked"})    
    public static List findTestCasesForCalledCaseExport(Session session, String path,
                                             HashSet calledCaseVerIdList, ALMQueryVO queryVO)
            throws HibernateException {

        String keyword = queryVO.getKeyword();
        Long projectId = queryVO.getProjectId();
        Long userPK = queryVO.getUserPK();
        String roleIds = queryVO.getRoleIdCsv();
        // A blank role list is set to null, so the same value is used by the checks below and by
        // the permission procedure calls.
        roleIds = ((roleIds != null) && "".equals(roleIds.trim()))? null: roleIds;
        if (roleIds != null) {
            StestUtilities.convertToLong(roleIds);
        }
        String groupIds = queryVO.getGroupIdCsv();
        // A blank group list is handled the same way as the role list.
        groupIds = ((groupIds != null) && "".equals(groupIds.trim()))? null: groupIds;
        if (groupIds != null && !"".equals(groupIds.trim())) {
            StestUtilities.convertToLong(groupIds);
        }

        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);
        LOGGER.debug("Qry projectId:" + projectId);
        LOGGER.debug("path " + path);
        LOGGER.debug("teamworkspace " + queryVO.getIsTeamWorkspace());
        LOGGER.debug("teamId " + queryVO.getTeamId());
        LOGGER.debug("path " + path);
        Long testCaseSecuredObjId = queryVO.getItemSecuredObjId();
        LOGGER.debug("Qry testCaseSecuredObjId:" + testCaseSecuredObjId);
        LOGGER.debug("Qry calledCaseVerIdList:" + calledCaseVerIdList);
        // The secured object id must be non-null, or toString throws NullPointerException.
        String securedObjectIdsStr = testCaseSecuredObjId.toString();
        // This is the root path of the project's test case tree, e.g. project 42 gives "TC42". It
        // is passed to the parent permission procedure.
        String projectPath = "TC" + projectId;
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select pm.path as path, f.id as folderId, f.name as folderName, filter_res.case_id, ");
        queryBuffer.append("filter_res.version_id, filter_res.version_no, filter_res.caseName, ");
        queryBuffer.append("filter_res.ctype, filter_res.cpriority, filter_res.cstatus, ");
        queryBuffer.append("filter_res.case_pk, filter_res.pre_requisites, filter_res.description, ");
        queryBuffer.append("filter_res.step_id,filter_res.step_no, filter_res.step_name, " );
        queryBuffer.append("filter_res.step_descr, filter_res.expected_result, ");
        queryBuffer.append("filter_res.called_case_id, filter_res.called_case_version, ");
        // Depth is the number of '/' characters in the path. For example, "TC42/a/b" gives 2, and
        // the final ordering uses this value first.
        queryBuffer.append("(char_length(pm.path) - char_length(replace(pm.path,'/',''))) as level, ");
        queryBuffer.append("filter_res.last_updated_on, ");
        queryBuffer.append("filter_res.appUserName, filter_res.checkInComments, filter_res.locked, filter_res.post_condition, filter_res.entityType,  filter_res.onFailure, filter_res.stepRole, filter_res.lockedBy, ");
        // The folder's sequence is used when it is set. Otherwise the case's own sequence is used.
        queryBuffer.append("CASE WHEN f.sequence IS NULL THEN filter_res.sequence ELSE f.sequence END as sequenceNo, ");
        queryBuffer.append("filter_res.parentFlag,filter_res.automationType,filter_res.stepAutoTypeFk,filter_res.configurationType,filter_res.dataSource,filter_res.testDataRowNo,filter_res.automationTypeDomainId, ");
        queryBuffer.append("filter_res.configId,filter_res.callExecute,filter_res.teamName,filter_res.eSignedBy,filter_res.eSignedOn, filter_res.called_case_version_id ");
        queryBuffer.append("from PATH_MAP pm left outer join ");
        queryBuffer.append("FOLDER f on f.path_map_fk = pm.id left outer join ( ");
        queryBuffer.append("select map.id as path_map_fk, map.path as path, ");
        queryBuffer.append("tcase.case_id, tcase.sequence, tcase.delete_flag, tcase.locked as locked, tcase.locked_by_fk as lockedBy, ");
        queryBuffer.append("tver.id as version_id, tver.version_no, tver.name as caseName, ");
        queryBuffer.append("tver.last_updated_on, usr.name as appUserName, tver.comments as checkInComments, ");
        queryBuffer.append("caseTypeDV.domain_value as ctype, casePriorityDV.domain_value as cpriority, caseEntityType.domain_value as entityType,");
        queryBuffer.append("statusDV.domain_value as cstatus, ");
        queryBuffer.append("tcase.id as case_pk, tver.pre_requisites, tver.post_condition, tver.description, ");        
		queryBuffer.append("tstep.id as step_id,tstep.step_no, tstep.name as step_name,  ");
        queryBuffer.append("tstep.description as step_descr, tstep.expected_result, ");
        queryBuffer.append("callCase.case_id as called_case_id, callVer.version_no as called_case_version, ");
        queryBuffer.append("self_ins_perms.instance_id as self_instance_id, ");
        queryBuffer.append("self_ins_perms.can_read as self_can_read, global_perms.can_read as global_can_read,  onFailureDV.domain_value as onFailure, stepRole.name as stepRole,  ");
        queryBuffer.append("tstep.parent_flag as parentFlag,autoTypeDV.domain_value as automationType,tstep.autoValue as stepAutoTypeFk,config.version_no as configurationType,dataSource.domain_value as dataSource,tver.data_row_no as testDataRowNo,autoTypeDV.domain_id as automationTypeDomainId,configuration.config_id as configId,callVer.executable_flag as callExecute,team.name as teamName,");
        queryBuffer.append("eSignAppUser.name as eSignedBy, eSign.signed_on as eSignedOn, callVer.id as called_case_version_id ");
        queryBuffer.append("from PATH_MAP as map ");
        queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id join TEST_CASE_VERSION tver on ");
        queryBuffer.append("tver.test_case_fk = tcase.id ");
        queryBuffer.append("left outer join TEAM team on tcase.team_fk =team.id ");
        queryBuffer.append("join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
        queryBuffer.append("join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
        queryBuffer.append("left outer join domain_values autoTypeDV on tver.auto_script_type_fk= autoTypeDV.id  ");
        queryBuffer.append("join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES caseEntityType on tcase.type_fk = caseEntityType.id  ");
        queryBuffer.append("left outer join app_user usr on usr.id = tver.created_by_fk ");
        queryBuffer.append("left outer join e_signature_details eSign on eSign.entity_reference = tver.id ");
        queryBuffer.append("left outer join app_user eSignAppUser on eSign.signed_by_fk = eSignAppUser.id ");
        queryBuffer.append("left outer join CUSTOM_FIELDS csf on tver.customfields_fk = csf.id ");
        // Label tables are joined only when a label filter exists, so they are there for the
        // filter clause that uses them.
        if(queryVO.hasLabelFilter()){
            queryBuffer.append(" left outer join ENTITY e on tcase.id=e.test_fk  ");
            queryBuffer.append(" left outer join ENTITY2LABEL el on e.ID=el.ENTITY_FK ");
            queryBuffer.append(" left outer join LABEL l on el.LABEL_FK=l.ID ");
        }
        // Only top-level, non-deleted steps are joined. Child steps of a parent step never appear
        // as rows of their own.
        queryBuffer.append("left outer join (select ts.*,domainAuto.domain_value as autoValue, domainAuto.domain_id as stepAutoDomainId from test_step ts " +
        		" left outer join DOMAIN_VALUES domainAuto on  ts.auto_type_fk = domainAuto.id " +
        		" where ts.parent_test_step_fk is null and (ts.delete_flag <> :deleteFlag or ts.delete_flag is null))as tstep on tstep.test_case_version_fk = tver.id  ");
        queryBuffer.append("left outer join DOMAIN_VALUES dataSource on tver.data_source_fk = dataSource.id ");
        queryBuffer.append("left outer join test_configuration_version config on tver.test_configuration_version_fk = config.id ");
        queryBuffer.append("left outer join test_configuration configuration on config.test_configuration_fk =configuration.id ");
        queryBuffer.append("left outer join test_case_version callVer ");
        queryBuffer.append("on tstep.call_test_case_version_fk = callVer.id ");		
		queryBuffer.append("left outer join test_case callCase on callVer.test_case_fk = callCase.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES onFailureDV on tstep.on_fail_fk = onFailureDV.id   ");
		queryBuffer.append("left outer join ROLE stepRole on tstep.role_fk = stepRole.id  ");
        // This finds folders whose name contains the keyword, so cases anywhere below a matching
        // folder also match. The "/%" suffix keeps a folder from matching sibling paths that only
        // share its prefix.
        if (keyword != null && !"".equals(keyword.trim())) {
            queryBuffer.append("left outer join ");
            queryBuffer.append("(select m.path, f.id as f_id, f.name, f.sequence from PATH_MAP as m join ");
            queryBuffer.append("FOLDER f on f.path_map_fk = m.id join TEST_CASE_FOLDER tf on tf.id = f.id ");
            queryBuffer.append("where lower(f.name) like '%'||lower(:keyword)||'%') ");
            queryBuffer.append("as dir_match on map.path like dir_match.path||'/%' ");
        }
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, '"+roleIds+"', '"+groupIds+"', :securedObjectIds) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        // Only the global permission row for the test case secured object is joined.
        queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :testCaseSecuredObjId ");
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, '"+roleIds+"', '"+groupIds+"') ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        // Instance permissions are matched on the business case_id, not on the primary key.
        queryBuffer.append(") as self_ins_perms on self_ins_perms.instance_id = tcase.case_id ");
        queryBuffer.append("left outer join  ");
        queryBuffer.append("( ");
        queryBuffer.append(" ");
        queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, '"+roleIds+"', '"+groupIds+"') ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        queryBuffer.append(" ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
        queryBuffer.append("where ");
        // read permission: instance level first, then parent folder, then global
        queryBuffer.append("(CASE ");
        queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
        queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
        // A null result from all three sources fails IS TRUE, so a case with no permission row is
        // excluded.
        queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
        if (keyword != null && !"".equals(keyword.trim())) {
            queryBuffer.append("and (lower(tver.name) like '%'||lower(:keyword)||'%' ");
            queryBuffer.append("OR lower(dir_match.name) like '%'||lower(:keyword)||'%') ");
        }
        if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
            appendFilterByClause(queryBuffer, queryVO.getFilterMap());
        }
        // Deleted cases are dropped. A null flag counts as not deleted.
        queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
        // Only versions in the given set are returned, whatever their folder.
        queryBuffer.append("and ( tver.id in (:calledCaseVerIdList) ) ");
        // A version with no steps has a null auto type, so it passes this filter. Steps must be
        // manual or use one of the four listed automation types.
        queryBuffer.append("and (tstep.auto_type_fk is null or tstep.stepAutoDomainId = :selautoTypeDomainId or tstep.stepAutoDomainId = :qtpautoTypeDomainId or tstep.stepAutoDomainId = :rftautoTypeDomainId or tstep.stepAutoDomainId = :soapuiautoTypeDomainId) ");
        // The outer query starts from every path map. This check keeps only paths that hold a
        // matching case.
        queryBuffer.append(") as filter_res on filter_res.path_map_fk = pm.id where ");
        queryBuffer.append(" (filter_res.case_pk is not null) ");
        if(queryVO.getIsTeamWorkspace()){
        queryBuffer.append(" and tcase.team_fk=:teamId ");
        }
        // Rows come back ordered by depth, path, folder, case, and then step number, so each
        // case's steps stay together and in sequence.
        queryBuffer.append("order by level, pm.path, f.id, filter_res.case_pk, ");
        queryBuffer.append("filter_res.step_no, filter_res.step_name ");
        
        Query query = session.createSQLQuery(queryBuffer.toString());
        setQueryParameters(session, query, queryVO);
        query.setParameter("path", path);
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        // The same "Y" value marks deleted cases and deleted steps.
        query.setParameter("deleteFlag", "Y");
        query.setParameter("selautoTypeDomainId", "AUTO-TYPE-RAFT-SELENIUM");
        query.setParameter("qtpautoTypeDomainId", "AUTO-TYPE-RAFT-QTP");
        query.setParameter("rftautoTypeDomainId", "AUTO-TYPE-RAFT-RFT");
        query.setParameter("soapuiautoTypeDomainId", "AUTO-TYPE-SOAPUI");
        query.setParameter("testCaseSecuredObjId", testCaseSecuredObjId);
        query.setParameter("securedObjectIds", securedObjectIdsStr);
        query.setParameterList("calledCaseVerIdList", calledCaseVerIdList);
        // The keyword is bound only when the keyword clauses were added. Hibernate rejects a
        // parameter name that is not in the query.
        if (keyword != null && !"".equals(keyword.trim())) {
            query.setParameter("keyword", keyword);
        }
        // The team id is bound under the same condition that appends its placeholder.
        if(queryVO.getIsTeamWorkspace()){
            query.setParameter("teamId", queryVO.getTeamId());
        }
        return query.list();
    }

    /**
     * Returns the test cases in one folder, leaving out those flagged "Y" as deleted.
     */
    public static List findTestCasesForFolderId(Session session, Long folderId)
        throws HibernateException {
        
        Query query = session.createQuery(
            "select tc from com.tcs.stest.alm.entity.tcase.TestCase tc where tc.folder.id = :folderId " +
            "and tc.deleteFlag <> :deleteFlag");
        query.setParameter("folderId", folderId);
        query.setParameter("deleteFlag", "Y");
        return query.list();
    }
}
