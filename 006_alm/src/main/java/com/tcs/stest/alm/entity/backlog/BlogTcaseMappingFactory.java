/*
 * Static helpers build, look up, count, list and delete rows that link backlogs to test cases, all
 * through a Hibernate session that the caller opens and commits. create only builds an unsaved
 * object, and findByPrimaryKey returns a lazily loaded one. The native SQL methods count and page
 * linked test cases for one backlog and project. In those queries each test case is resolved to
 * the version the querying user should see, and is joined to its most recent test-set run. The HQL
 * methods find single mappings by backlog and test case, or mappings flagged as coming from an
 * acceptance test.
 */
package com.tcs.stest.alm.entity.backlog;

import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.base.util.StestLogger;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * The Factory for BlogTcaseMapping.
 */
public abstract class BlogTcaseMappingFactory {

	 /** The LOGGER field is used to log exceptions */
    private static final StestLogger  LOGGER = StestLogger.getLogger(BlogTcaseMappingFactory.class.getName());
    
    /**
    * Creates a instance of <code>BlogTcaseMapping</code> with the given data.
    *
    * @param   createdOn
    * @return  com.tcs.stest.alm.entity.backlog.BlogTcaseMapping
    */
    public static BlogTcaseMapping create( Timestamp createdOn ) {
        // Only the creation time is set, and nothing is saved here, so the caller must fill the
        // backlog and test case links and persist the object through its own session.
        BlogTcaseMapping object = new BlogTcaseMappingImpl(); 
        object.setCreatedOn( createdOn );

        return object;
    }

    /**
    * Returns the <code>BlogTcaseMapping</code> object for the given 
    * <code>primaryKey</code>.
    * <p>
    * This method will not return null. Instead, an exception thrown when 
    * the object is not present. 
    * 
    * @param   session         The Hibernate 'session' object.
    * @param   primaryKey
    * @return  com.tcs.stest.alm.entity.backlog.BlogTcaseMapping
    * @throws  HibernateException
    */
    public static BlogTcaseMapping findByPrimaryKey( 
            org.hibernate.Session session,  Long primaryKey )
            throws HibernateException {
        // load can hand back an uninitialised proxy without querying the database, so a missing
        // row may only show up when the object is first used.
        BlogTcaseMapping object = (BlogTcaseMapping)session.load( 
                                       BlogTcaseMappingImpl.class, primaryKey );

        return object;
    }
  
    /* This Method is used for delete BlogTcase Mapping */
	public static void deleteTestCasesLinkageWithBLog(org.hibernate.Session session, Long backlogFk) throws HibernateException, SQLException {
		// This is a bulk native delete, so it bypasses the session cache: mapping objects already
		// loaded in this session are not updated, and a backlog with no links simply deletes zero
		// rows.
		Query query =  session.createSQLQuery(" delete from blog_tcase_mapping where backlog_fk  = :backlogFk");
		query.setParameter("backlogFk", backlogFk);
		query.executeUpdate();
	}
	/* This Method is used to get the count of linked TestCases */
    public static Integer getLinkedTcasesCount(org.hibernate.Session session, BacklogQueryVO blogQryVO)
			throws HibernateException {
		Long userPk = blogQryVO.getUserPK();
		Long projectId = blogQryVO.getProjectId();
		Long backlogId = blogQryVO.getBlogPk();
		Long sprintFk = blogQryVO.getSprintId();
		Long programId = blogQryVO.getProgramId();
		boolean isPortfolioWorkspace = blogQryVO.getIsPortfolioProject();		    
	    StringBuffer queryBuffer = new StringBuffer();
	    // Counting distinct case ids keeps the result at one per test case, even when the version
	    // and run joins below yield several rows for the same case.
	    queryBuffer.append("select count(DISTINCT tc.case_id) ");
	    queryBuffer.append(" FROM test_case tc ");
	    queryBuffer.append("JOIN blog_tcase_mapping btm ON btm.test_case_fk = tc.id  ");
	    queryBuffer.append("JOIN backlog blog ON blog.id = btm.backlog_fk ");
	    						
	    // This derived table has one row per run mapping (grouped by test case and mapping id),
	    // and the outer joins then fetch that mapping's last run status.
	    queryBuffer.append("left outer join (select max(linked_on),map.id as mapid,tcase.id as tcid from set_to_case_map map  ");
	    queryBuffer.append("join test_set tset on tset.id = map.testset_fk join activity activity on activity.id = tset.activity_fk   ");
	    queryBuffer.append("join test_case_version tver on tver.id = map.test_case_version_fk join test_case tcase on tcase.id=tver.test_case_fk ");
	    // The sprint filter is added to the join condition only when a sprint is given, and the
	    // matching parameter is bound further down under the same test; the two checks must stay
	    // in step, or the query has an unbound or undeclared parameter.
	    if(sprintFk != null) {
	    	queryBuffer.append("and activity.phase_fk = :sprintFk ");
	    }
	    queryBuffer.append("group by tcase.id,map.id) as maxId on maxId.tcid = tc.id ");
	    queryBuffer.append("left outer join set_to_case_map stcase on stcase.id = maxId.mapid ");
	    queryBuffer.append("left outer join domain_values runstatus on runstatus.id= stcase.last_run_status_fk ");

  		queryBuffer.append("JOIN test_case_version tcv ON tcv.test_case_fk = tc.id ");
  		queryBuffer.append("JOIN domain_values status ON status.id = tcv.status_fk ");
  		queryBuffer.append("JOIN domain_values caseType ON caseType.id = tcv.case_type_fk ");
  		queryBuffer.append("JOIN domain_values priority ON priority.id = tcv.case_priority_fk ");
  		// Picks the version row per test case: locked by the querying user gives the uncommitted
  		// version, locked by anyone else gives the working version, and unlocked ('N') gives the
  		// working version. Example: a case locked 'Y' by user 7 shows user 7 the uncommitted
  		// version and user 9 the working one. When locked is null every version matches.
  		queryBuffer.append("and ((tc.locked = :yesFlag and ((tc.locked_by_fk = :userPk and  tc.uncommitted_version_fk = tcv.id) OR ");
  		queryBuffer.append("(tc.locked_by_fk != :userPk and tc.working_version_fk = tcv.id))) OR ");
  		queryBuffer.append("(tc.locked = :noFlag and tc.working_version_fk = tcv.id ) OR tc.locked is null) ");

  		// Only backlogs with delete flag 'N' are counted, and project_fk must equal whichever id
  		// is bound to projectId below.
  		queryBuffer.append("WHERE blog.id =:backlogId AND blog.project_fk =:projectId AND blog.delete_flag = :noFlag");
	    

        Query query = session.createSQLQuery( queryBuffer.toString() );
        		
        if(sprintFk != null) {
        	query.setParameter("sprintFk", sprintFk);
        }
        query.setParameter("userPk", userPk);
        query.setParameter("yesFlag", "Y");
        query.setParameter("noFlag", "N");
        query.setParameter("backlogId", backlogId);
        // For a portfolio workspace the program id is bound in place of the project id, so
        // backlog.project_fk is compared with the program.
        if(isPortfolioWorkspace){
        	query.setParameter("projectId", programId);
        }else{
        	query.setParameter("projectId", projectId);
        }
       
               
        // The database returns the count as a driver-specific number type, so it goes through
        // toString and is parsed into an Integer. A count query always yields one row.
        return new Integer( query.uniqueResult().toString() );
	}

	/* This Method is used to get acceptance test ids and case ids of the linked TestCases */
	public static List getAcceptanceTestIdOfLinkedTcase(org.hibernate.Session session, BacklogQueryVO blogQryVO)
			throws HibernateException {
		Long projectId = blogQryVO.getProjectId();
		Long backlogId = blogQryVO.getBlogPk();

		StringBuffer queryBuffer = new StringBuffer();

		// Each row is an Object array of acceptance test id and case id, one row per
		// acceptance-test link, with no de-duplication. Only mappings that have an acceptance-test
		// link appear.
		queryBuffer.append(" select at.acceptance_test_id as accpt, tc.case_id as tcaseId ");
		queryBuffer.append("  FROM acceptance_test_to_tcase_mapping atm  ");
		queryBuffer.append("  join acceptance_test at on at.id = atm.acceptance_test_fk ");
		queryBuffer.append("  JOIN blog_tcase_mapping btm ON btm.id = atm.blog_tcase_mapping_fk ");
		queryBuffer.append(" JOIN test_case tc ON  tc.id = btm.test_case_fk ");
		queryBuffer.append("  JOIN backlog blog ON blog.id = btm.backlog_fk ");

		queryBuffer.append("WHERE blog.id =:backlogId AND blog.project_fk =:projectId AND blog.delete_flag = :noFlag");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("noFlag", "N");
		query.setParameter("backlogId", backlogId);
		// Unlike the count and list queries, there is no portfolio switch here: the project id is
		// always bound.
		query.setParameter("projectId", projectId);

		return query.list();
	}
    /* This Method is used to get linked TestCases */
	public static List getLinkedTcases(org.hibernate.Session session, BacklogQueryVO blogQryVO)
			throws HibernateException {
			Long userPk = blogQryVO.getUserPK();
			Long projectId = blogQryVO.getProjectId();
			Long backlogId = blogQryVO.getBlogPk();
			Long sprintFk = blogQryVO.getSprintId();
			Long programId = blogQryVO.getProgramId();
			boolean isPortfolioProject = blogQryVO.getIsPortfolioProject();
		    StringBuffer queryBuffer = new StringBuffer();
		    
		    // The sprint id is written into the SQL text as a literal. With no sprint the text
		    // reads "null IS NULL", so lastRunStatus is always null; with sprint 42 it reads "42
		    // IS NULL", so the run status value is returned.
		    queryBuffer.append("select DISTINCT tc.case_id, CASE WHEN " + sprintFk + " IS NULL THEN NULL ELSE runstatus.domain_value END as lastRunStatus, ");
		    queryBuffer.append("tcv.name AS name, status.id AS statusId, status.domain_value AS statusDV, ");
		    queryBuffer.append("status.domain_id AS statusDId, status.delete_flag AS statusDelFlag,status.color_code AS statusColorCode, ");
	 		queryBuffer.append("caseType.id AS runModeId,caseType.domain_value AS runModeDV, caseType.domain_id AS runModeDId, ");
	 		queryBuffer.append("caseType.delete_flag AS runModeDelFlag, caseType.color_code AS runModeColorCode,priority.id AS priorityId, ");
	 		queryBuffer.append("priority.domain_value AS priorityDV, priority.domain_id AS priorityDId,priority.delete_flag AS priorityDelFlag,");
	 		queryBuffer.append("priority.color_code AS priorityColorCode, blog.id AS blogId FROM test_case tc ");
	 		queryBuffer.append("JOIN blog_tcase_mapping btm ON btm.test_case_fk = tc.id  ");
	 		queryBuffer.append("JOIN backlog blog ON blog.id = btm.backlog_fk ");
	 								
	 		// array_agg ordered by linked_on descending (nulls last), then by id descending, with
	 		// [1] taking the newest mapping per test case. Grouping by test case only gives one
	 		// run row per case. Example: a later-linked mapping 10 beats mapping 12; on equal
	 		// linked_on, mapping 12 wins.
	 		queryBuffer.append("left outer join (select max(linked_on),(array_agg(map.id order by map.linked_on desc nulls last, map.id desc))[1] as mapid,tcase.id as tcid from set_to_case_map map  ");
	 		queryBuffer.append("join test_set tset on tset.id = map.testset_fk join activity activity on activity.id = tset.activity_fk   ");
	 		queryBuffer.append("join test_case_version tver on tver.id = map.test_case_version_fk join test_case tcase on tcase.id=tver.test_case_fk ");
	 		if(sprintFk != null) {
	 			queryBuffer.append("and activity.phase_fk = :sprintFk ");
			    }
	 		queryBuffer.append("group by tcase.id) as maxId on maxId.tcid = tc.id ");
	 		// Left joins keep test cases that were never run; their run status columns come back
	 		// null.
	 		queryBuffer.append("left outer join set_to_case_map stcase on stcase.id = maxId.mapid ");
	 		queryBuffer.append("left outer join domain_values runstatus on runstatus.id= stcase.last_run_status_fk ");
	 		
    		queryBuffer.append("JOIN test_case_version tcv ON tcv.test_case_fk = tc.id ");
    		queryBuffer.append("JOIN domain_values status ON status.id = tcv.status_fk ");
    		queryBuffer.append("JOIN domain_values caseType ON caseType.id = tcv.case_type_fk ");
    		queryBuffer.append("JOIN domain_values priority ON priority.id = tcv.case_priority_fk ");
    		queryBuffer.append("and ((tc.locked = :yesFlag and ((tc.locked_by_fk = :userPk and  tc.uncommitted_version_fk = tcv.id) OR ");
    		queryBuffer.append("(tc.locked_by_fk != :userPk and tc.working_version_fk = tcv.id))) OR ");
    		queryBuffer.append("(tc.locked = :noFlag and tc.working_version_fk = tcv.id ) OR tc.locked is null) ");

    		queryBuffer.append("WHERE blog.id =:backlogId AND blog.project_fk =:projectId AND blog.delete_flag = :noFlag");
            Query query = session.createSQLQuery( queryBuffer.toString() );
            		
            if(sprintFk != null) {
            	query.setParameter("sprintFk", sprintFk);
            }
            
            query.setParameter("userPk", userPk);
            query.setParameter("yesFlag", "Y");
            query.setParameter("noFlag", "N");
            query.setParameter("backlogId", backlogId);
            if(isPortfolioProject)
            	query.setParameter("projectId", programId);
            else
            	query.setParameter("projectId", projectId);    
            // Defaults to the first row and pages of 15 when the value object leaves these null.
            // Example: startIndex 30 and pageSize 15 return rows 31 to 45 of the result.
            int startIndex = (blogQryVO.getStartIndex()!=null?blogQryVO.getStartIndex():0);
            int pageSize = (blogQryVO.getPageSize()!=null?blogQryVO.getPageSize():15);
            query.setMaxResults(pageSize);
            query.setFirstResult(startIndex);
            List list = query.list();
            
	        return  list;
			
		}
	/**
	 * Entities are compared by identity in HQL. uniqueResult returns null when no mapping exists
	 * and throws if more than one row matches.
	 */
	public static BlogTcaseMapping findblogToTcaseMappingId(org.hibernate.Session session, Backlog fromBacklog, TestCase tcase) throws HibernateException{
		Query queryBlogTCaseMap = 
				session.createQuery("select btcm from com.tcs.stest.alm.entity.backlog.BlogTcaseMapping btcm"
						+ " where btcm.backlog = :fromBacklog"
						+ " and btcm.testCase = :tcase "
						+ "");
		queryBlogTCaseMap.setParameter("fromBacklog", fromBacklog);
		queryBlogTCaseMap.setParameter("tcase", tcase);
		BlogTcaseMapping blogTcaseMap = (BlogTcaseMapping)queryBlogTCaseMap.uniqueResult();
		return blogTcaseMap;
	}
	
	 /** 
	   * getting Blog-Tcase mapping data
	   * 
	   * @param session
	   * @param backlog 
	   * @param tcase  
	   * @return
	   * @throws HibernateException
	   */
	@SuppressWarnings("deprecation")
	public static BlogTcaseMapping findByBlogAndTestCase(Session session, Backlog backlog, TestCase tcase)throws HibernateException {

		// Runs the same lookup as findblogToTcaseMappingId; only the parameter names differ.
		Query queryBlogTCaseMap = session.createQuery(
				"select btcm from com.tcs.stest.alm.entity.backlog.BlogTcaseMapping btcm where btcm.backlog = :backlog and btcm.testCase = :testCase ");
		
		queryBlogTCaseMap.setParameter("backlog", backlog);
		queryBlogTCaseMap.setParameter("testCase", tcase);

		BlogTcaseMapping blogTcaseMap =(BlogTcaseMapping) queryBlogTCaseMap.uniqueResult();
		
		return blogTcaseMap;
	}

	/*
	 * This method is to get how many total accepted test are linked to TestCase
	 */
	public static int getAcceptanceTestCountForTestCase(org.hibernate.Session session, TestCase testCase)
			throws HibernateException {
		// Stays 0 when parsing the count fails, because the NumberFormatException below is caught
		// and only logged.
		int totalCount = 0;
		try {
			// testCase must not be null: its getters are called before the query runs, and that
			// NullPointerException is not caught.
			LOGGER.debug("testCaseId (getAcceptanceTestCountForTestCase) == " + testCase.getCaseId() + " , ID == " + testCase.getId());
			Query query = session.createQuery(
					"select count(id) from com.tcs.stest.alm.entity.backlog.BlogTcaseMapping btcm where btcm.testCase = :testCase and btcm.isFromAcceptanceTest = 'Y'");
			query.setParameter("testCase", testCase);
			// HQL count returns a Long, which is converted through its string form to an int.
			totalCount = Integer.parseInt(query.uniqueResult().toString());
			LOGGER.debug("totalCount (getAcceptanceTestCountForTestCase) == " + totalCount + " , For testCaseId == " + testCase.getCaseId() + " , ID == " + testCase.getId());
		} catch (NumberFormatException e) {
			LOGGER.printStackTrace(e);
		}
		return totalCount;
	}
	
	/*
	 * This method is to get all backlogs which has given Acceptance Test
	 */
	public static List<BlogTcaseMapping> getBacklogWithAcceptanceTestForTestCase(org.hibernate.Session session,
			TestCase testCase) throws HibernateException {
		// Starts as an empty list, so any exception from the query is logged and an empty list is
		// returned. Callers cannot tell a failure from a test case with no flagged mappings.
		List<BlogTcaseMapping> resultList = new ArrayList<BlogTcaseMapping>();
		try {
			LOGGER.debug("testCaseId (getBacklogWithAcceptanceTestForTestCase) == " + testCase.getCaseId() + " , ID == " + testCase.getId());
			Query query = session.createQuery(
					"from com.tcs.stest.alm.entity.backlog.BlogTcaseMapping btcm where btcm.testCase = :testCase and btcm.isFromAcceptanceTest = 'Y'");
			query.setParameter("testCase", testCase);
			resultList = query.list();
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
		}
		return resultList;
	}
	
	/*
	 * This method is to get Backlogs for given Acceptance Test
	 */
	public static List<BlogTcaseMapping> getBacklogWithGivenAcceptanceTestForTestCase(org.hibernate.Session session,
			TestCase testCase,Long btcmId) throws HibernateException {
		List<BlogTcaseMapping> resultList = new ArrayList<BlogTcaseMapping>();
		try {
			LOGGER.debug("testCaseId (getBacklogWithGivenAcceptanceTestForTestCase) == " + testCase.getCaseId() + " , ID == " + testCase.getId());
			Query query = session.createQuery(
					"from com.tcs.stest.alm.entity.backlog.BlogTcaseMapping btcm where btcm.testCase = :testCase and btcm.isFromAcceptanceTest = 'Y' and btcm.id=:btcmId");
			query.setParameter("testCase", testCase);
			query.setParameter("btcmId", btcmId);
			resultList = query.list();
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
		}
		return resultList;
	}
}
