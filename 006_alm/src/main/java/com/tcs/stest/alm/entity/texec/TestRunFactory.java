/*
 * Static helpers that read, count and bulk-delete test run data through a Hibernate Session the
 * caller supplies; no method here opens, flushes or commits it. Most queries are keyed by a
 * set-to-case map id and skip soft-deleted runs, meaning those whose delete flag equals 'Y'. The
 * listing and counting pairs build HQL text in a StringBuffer. When a query value object is given,
 * they hand that buffer to SetToCaseMapFactory.getQuery to get the Query, and bind their own
 * parameters afterwards. Native SQL methods return raw Object[] rows of run ids, status codes and
 * tallies, which callers must read by position.
 */
package com.tcs.stest.alm.entity.texec;

import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.base.entity.CustomFieldInfo;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldQueryVO;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Declared abstract and holding only static members, so it is used through its class name and
 * keeps no per-call state.
 */
public abstract class TestRunFactory {
    /**
     * Shared by every method, mostly to write the final query text at debug level.
     */
    private static final StestLogger LOGGER = StestLogger.getLogger(TestRunFactory.class.getName());
    
    /**
     * Builds a transient TestRunImpl with only these five values set. Nothing here saves it, so
     * the caller must attach associations and persist it through a session.
     */
    public static TestRun create(Timestamp endDate, Timestamp startDate, String testRunId, Timestamp lastUpdatedOn, Timestamp createdOn) {
        TestRun object  = new TestRunImpl();
        object.setEndDate(endDate);
        object.setStartDate(startDate);
        object.setTestRunId(testRunId);
        object.setLastUpdatedOn(lastUpdatedOn);
        object.setCreatedOn(createdOn);  
        return object;
    }

    /**
     * Uses session.load, which in Hibernate may return an uninitialised proxy without reading the
     * database. A missing id then fails with ObjectNotFoundException on first property access
     * instead of returning null. The delete flag is not checked.
     */
    public static TestRun findByPrimaryKey(Session session, Long id) throws HibernateException {
        TestRun object = (TestRun) session.load(TestRunImpl.class, id);
        return object;
    }

    /**
     * Returns a count rather than the entity. Zero means the id is absent or the run is
     * soft-deleted. A count without GROUP BY always yields one row, so uniqueResult is never null
     * here.
     */
    public static Long findById(Session session, Long id) throws HibernateException {
        // The IS NULL branch is needed because in SQL a NULL flag compared with <> 'Y' is not
        // true, so such rows would otherwise be dropped. Every live-run filter in this class
        // follows the same pattern.
        Query query = session.createQuery("select count(trun.id) from com.tcs.stest.alm.entity.texec.TestRun trun where (trun.deleteFlag IS NULL or trun.deleteFlag <> 'Y') and trun.id = :id ");
        query.setParameter("id", id);
        return new Long(query.uniqueResult().toString());
    }

    /**
     * Looks up a run by its textual run id within one map. Returns null when nothing matches.
     * Hibernate's uniqueResult throws NonUniqueResultException if two live runs share both values.
     */
    public static Long findByTestRunIdAndMapId(Session session, String testRunId, Long mapId) throws HibernateException {
        Query query = session.createQuery("select trun.id from com.tcs.stest.alm.entity.texec.TestRun trun where (trun.deleteFlag IS NULL or trun.deleteFlag <> 'Y') and trun.testRunId = :testRunId and trun.setToCaseMap.id = :mapId ");
        query.setParameter("testRunId", testRunId);
        query.setParameter("mapId", mapId);
        Object result = query.uniqueResult();
        if (result == null) {
            return null;
        }
        return new Long(result.toString());
    }
    
    /**
     * Returns whole TestRun entities of one map with no delete-flag filter, so soft-deleted runs
     * are included. Only the export mode adds conditions.
     */
    public static Collection getTestRunsByMapIdForTC(Session session, Long setCaseMapId, boolean testResultsDataExport) throws HibernateException, Exception{ 
    	StestLogger.startMethodInstrument("TestRunFactory", "getTestRunsByMapIdForTC");
 	    StringBuffer queryStr= new StringBuffer(" select r" 
 						+" from com.tcs.stest.alm.entity.texec.TestRun r ");
 	    queryStr.append(" where r.setToCaseMap.id=:setCaseMapId  ");
		// In export mode, runs without a textual run id are dropped and the rest come newest first
		// by id. Otherwise the list has no defined order.
		if(testResultsDataExport) {
			queryStr.append("and r.testRunId is not null order by r.id desc");
		}
		Query query=null;		  
		query = session.createQuery(queryStr.toString());
		query.setParameter("setCaseMapId", setCaseMapId);				
		LOGGER.debug(query.getQueryString());
		StestLogger.endMethodInstrument("TestRunFactory", "getTestRunsByMapIdForTC");
	return query.list();
}
    
    /**
     * Returns projected rows, not entities. Columns 0 to 34 are the fixed fields, from r.id
     * through tver.description. The custom field columns follow, then et.id and s.sequence, and
     * then the sort expression when one is given. Callers index into each Object[] by these
     * positions, so any edit to the select list shifts every later index. customFieldQueryVO is
     * dereferenced unconditionally and must not be null.
     */
    public static Collection getTestRunsByMapId(Session session, Long setCaseMapId, ALMQueryVO queryVO,CustomFieldQueryVO customFieldQueryVO) throws HibernateException, Exception{ 
        StestLogger.startMethodInstrument("TestRunFactory", "getTestRunsByMapId");        
        String sortVal=null;
        // sortVal falls back to an empty string. The empty value reaches only the debug log,
        // because the select list is extended only when getSortBy is non-null.
        if(queryVO != null && queryVO.getSortBy()!= null){
        	sortVal=queryVO.getSortBy();
        }else{
        	sortVal="";
        }
        LOGGER.debug("sortVal:" + sortVal);
		StringBuffer queryStr = new StringBuffer("select DISTINCT r.id,r.testRunId,r.startDate,r.endDate,et.domainId,et.domainValue, ");
		queryStr.append("status.domainId, status.domainValue, ct.name, lm.name, r.pausedStepNo, r.targetAppUrl, r.browser, r.directRunFlag, ");
		queryStr.append("ctype.id,r.comments,dset.id, dset.name,tver.manualStepCount, r.lastUpdatedOn,tver.id, tver.versionNo,  ");
		queryStr.append("atype.domainId,tcaseType.domainId,sch.scheduleId, b.buildId,b.id,r.executionComments,r.createdOn,rtc.name, ");
		queryStr.append("tcv.name,tcv.versionNo,tc.configId , tver.name , tver.description "); 
		// The clause is pasted directly after tver.description and before ", et.id". Any non-empty
		// clause therefore has to start with its own comma, and it may refer to the alias csf
		// declared below.
		queryStr.append(customFieldQueryVO.getSelectClause());
		queryStr.append(", et.id, s.sequence ");		
		// The sort expression is also selected. With SELECT DISTINCT, databases such as PostgreSQL
		// reject ORDER BY expressions that are not in the select list.
		if(queryVO != null && queryVO.getSortBy()!= null){
			queryStr.append(" ,"+ sortVal+" ");
		}
		queryStr.append(" from com.tcs.stest.alm.entity.texec.TestRun r ");
		{
			queryStr.append("join r.executionType et ");
			queryStr.append("join r.status status ");
			queryStr.append("join r.testedBy ct ");
			queryStr.append("join r.lastModifiedBy lm ");
			queryStr.append("left outer join r.dataset dset ");
			queryStr.append("left outer join r.captureType ctype ");
			queryStr.append("left outer join r.schedule sch ");
			queryStr.append("left outer join r.runTimeConfiguration rtc ");
			queryStr.append("left outer join r.build b ");
			queryStr.append("left outer join r.testConfigurationVersion tcv ");
			queryStr.append("left outer join tcv.testConfiguration tc ");
			queryStr.append("join r.testCaseVersion  tver ");
			queryStr.append("join tver.testCase  tcase ");
			queryStr.append("join r.setToCaseMap  s ");
			queryStr.append("join tcase.type tcaseType ");
			queryStr.append("left outer join tver.autoScriptType atype ");
			queryStr.append("left outer join r.customFields csf ");							
		}
		
		// Only live runs of the map that already carry a textual run id are listed.
		queryStr.append(" where (r.deleteFlag IS NULL or r.deleteFlag <> 'Y') and r.setToCaseMap.id=:setCaseMapId and r.testRunId is not null ");		
		Query query=null;
		// Without a value object the order is fixed to newest id first. With one,
		// SetToCaseMapFactory.getQuery turns the buffer into the Query, and any exception is
		// logged with its stack trace and rethrown unchanged.
		if(queryVO== null){
			queryStr.append("order by r.id desc");
			query = session.createQuery(queryStr.toString());    	
		}
		else {
			try {
				query = SetToCaseMapFactory.getQuery(session, queryStr, queryVO,false,false,false);
			} catch (Exception e) {
				LOGGER.printStackTrace(e);
				throw e;
			}									
		}
				
		// Bound after either branch, so the Query returned by getQuery must still contain the
		// :setCaseMapId placeholder written above.
		query.setParameter("setCaseMapId", setCaseMapId);				
		LOGGER.debug(query.getQueryString());
		StestLogger.endMethodInstrument("TestRunFactory", "getTestRunsByMapId");
	return query.list();
}
    
    /**
     * Returns whole TestRun entities. The joins, with aliases et, status, dc, ct and lm, are added
     * only when a value object is present. Without one, the query is the plain where clause.
     */
    public static Collection getTestRunsByMapIdUserId(Session session, Long setCaseMapId, ALMQueryVO queryVO,Long userPk) throws HibernateException, Exception{ 
        StestLogger.startMethodInstrument("TestRunFactory", "getTestRunsByMapId");        
	    StringBuffer queryStr = new StringBuffer(" select r from com.tcs.stest.alm.entity.texec.TestRun r ");		
		
		if(queryVO != null){
			queryStr.append("join r.executionType et ");
			queryStr.append("join r.status status ");
			// The WITH clause limits joined custom field rows to one project. Its :projectId
			// placeholder exists only in this branch, and the parameter is bound only in the
			// matching else branch below, because binding a name absent from the query makes
			// Hibernate throw.
			queryStr.append("left outer join r.customFields dc WITH dc.project.id = :projectId ");			
			queryStr.append("join r.testedBy ct ");			
			queryStr.append("join r.lastModifiedBy lm ");							
		}
		queryStr.append(" where (r.deleteFlag IS NULL or r.deleteFlag <> 'Y') and r.setToCaseMap.id=:setCaseMapId and r.testRunId is not null ");
		Query query=null;
		if(queryVO== null){
			query = session.createQuery(queryStr.toString());    	
		}
		else {
			try {
				query = SetToCaseMapFactory.getQuery(session, queryStr, queryVO,false,false,false);
			} catch (Exception e) {
				LOGGER.printStackTrace(e);
				throw e;
			}
			// Binds the project of the value object. This is required because the custom field
			// join above was written only when queryVO is non-null.
			query.setParameter("projectId", queryVO.getProjectId());									
		}
				
		query.setParameter("setCaseMapId", setCaseMapId);				
		LOGGER.debug(query.getQueryString());
		StestLogger.endMethodInstrument("TestRunFactory", "getTestRunsByMapId");
	return query.list();
}
    
    /**
     * Counts what getTestRunsByMapId would list, using a subset of its joins so that aliases such
     * as et, status, ct, lm, rtc, tcv, tc and csf exist for the conditions getQuery may add.
     * DISTINCT on r.id is needed because the custom field outer join can produce several rows for
     * one run.
     */
    public static Long getCountTestRunsByMapId(Session session, Long setCaseMapId, ALMQueryVO queryVO) throws HibernateException , Exception{ 
        StestLogger.startMethodInstrument("TestRunFactory", "getCountTestRunsByMapId");
	    StringBuffer queryStr = new StringBuffer("select count(DISTINCT r.id) from com.tcs.stest.alm.entity.texec.TestRun r ");
		if(queryVO != null){
			queryStr.append("join r.executionType et ");
			queryStr.append("join r.status status ");
			queryStr.append("join r.testedBy ct ");
			queryStr.append("join r.lastModifiedBy lm ");
			queryStr.append("left outer join r.runTimeConfiguration rtc ");
			queryStr.append("left outer join r.testConfigurationVersion tcv ");
			queryStr.append("left outer join tcv.testConfiguration tc ");
			queryStr.append("left outer join r.customFields csf");
		}
		queryStr.append(" where (r.deleteFlag IS NULL or r.deleteFlag <> 'Y') and r.setToCaseMap.id=:setCaseMapId and r.testRunId is not null ");
		// In test-session mode, runs whose test case is locked are left out. Because NULL <> 'Y'
		// is not true in SQL, a case whose locked value is NULL is excluded as well.
		if(queryVO != null && queryVO.getTestSession()){				
			 queryStr.append(" and r.testCaseVersion.testCase.locked <> 'Y' "); 
		}					
		Query query=null;
		if(queryVO== null){
			query = session.createQuery(queryStr.toString());    	
		}
		else{
			try {
				// Unlike the listing methods, the first flag passed to getQuery is true here.
				query = SetToCaseMapFactory.getQuery(session, queryStr, queryVO,true,false,false);
			} catch (Exception e) {
				LOGGER.printStackTrace(e);
				throw e;				
			}
		}
				
		query.setParameter("setCaseMapId", setCaseMapId);				
		LOGGER.debug(query.getQueryString());
		StestLogger.endMethodInstrument("TestRunFactory", "getCountTestRunsByMapId");
	// A count query returns a single numeric row; it is converted through its string form into a
	// Long.
	return new Long(query.uniqueResult().toString());
}
    
    /**
     * Counts what getTestRunsByMapIdUserId would list. This count is not DISTINCT, so if a run has
     * two custom field rows for the same project, that run adds two to the total.
     */
    public static Long getCountTestRunsByMapIdUserId(Session session, Long setCaseMapId, ALMQueryVO queryVO,Long userPk) throws HibernateException , Exception{ 
        StestLogger.startMethodInstrument("TestRunFactory", "getCountTestRunsByMapId");
	    StringBuffer queryStr = new StringBuffer("select count(r.id) from com.tcs.stest.alm.entity.texec.TestRun r ");
		if(queryVO != null){
			queryStr.append("join r.executionType et ");
			queryStr.append("join r.status status ");			
			queryStr.append("join r.testedBy ct ");
			queryStr.append("join r.lastModifiedBy lm ");						
			// Same rule as the listing method: the :projectId placeholder exists only when queryVO
			// is non-null, and it is bound only in that branch below.
			queryStr.append("left outer join r.customFields dc with dc.project.id = :projectId ");			
		}
		queryStr.append(" where (r.deleteFlag IS NULL or r.deleteFlag <> 'Y') and r.setToCaseMap.id=:setCaseMapId and r.testRunId is not null ");
		Query query=null;
		if(queryVO== null){
			query = session.createQuery(queryStr.toString());    	
		}
		else{
			try {
				query = SetToCaseMapFactory.getQuery(session, queryStr, queryVO,true,false, false);
			} catch (Exception e) {
				LOGGER.printStackTrace(e);
				throw e;				
			}
			query.setParameter("projectId", queryVO.getProjectId());	
		}
				
		query.setParameter("setCaseMapId", setCaseMapId);				
		LOGGER.debug(query.getQueryString());
		StestLogger.endMethodInstrument("TestRunFactory", "getCountTestRunsByMapId");
	return new Long(query.uniqueResult().toString());
}
    
    /**
     * Returns the latest start date among live runs of the map, including runs without a textual
     * id. MAX over no rows yields NULL, so an empty map returns null. The Timestamp is turned into
     * a java.util.Date, which keeps milliseconds and drops any finer nanoseconds.
     */
    public static Date getLastRunDateByMapId(Session session, Long setCaseMapId) throws HibernateException{ 
	    StestLogger.startMethodInstrument("TestRunFactory", "getCountTestRunsByMapId");
	    Query query = session.createQuery("select max(r.startDate) from com.tcs.stest.alm.entity.texec.TestRun r where (r.deleteFlag IS NULL or r.deleteFlag <> 'Y') and r.setToCaseMap.id=:setCaseMapId");				
		query.setParameter("setCaseMapId", setCaseMapId);				
		StestLogger.startMethodInstrument("TestRunFactory", "getCountTestRunsByMapId");
		Object result = query.uniqueResult();
				
		if(result != null){			
			Timestamp dateLast = (Timestamp) result;
			LOGGER.debug(dateLast);
			return new Date(dateLast.getTime());
		}
		
		return null;
	}
    
    /**
     * Returns rows of [run id, number of step executions in the given step status] for live runs
     * of the map. Runs with no step in that status are missing from the list rather than listed
     * with zero, because the run-to-step pairing is an inner one.
     */
    public static List getCountStepTestRunByMapIdStatus(Session session, Long setCaseMapId, String domainId) throws HibernateException{
	    StestLogger.startMethodInstrument("TestRunFactory", "getCountStepTestRunByMapIdStatus");
	    Query query = session.createQuery("select r.id,count(s.id) from com.tcs.stest.alm.entity.texec.TestRun r,com.tcs.stest.alm.entity.texec.StepExecution s  where s.status.domainId=:domainId and s.testRun.id = r.id and r.id in (select r1.id from com.tcs.stest.alm.entity.texec.TestRun r1 where (r1.deleteFlag IS NULL or r1.deleteFlag <> 'Y') and r1.setToCaseMap.id=:setCaseMapId) group by r.id"); 
		query.setParameter("setCaseMapId", setCaseMapId);
		query.setParameter("domainId", domainId);
		StestLogger.startMethodInstrument("TestRunFactory", "getCountStepTestRunByMapIdStatus");
	    return query.list();
	}
    
    /**
     * Counts live runs of the map whose status code is TRUN_STATUS_BLOCKED, whether or not they
     * carry a textual run id.
     */
    public static Long getCountBlockedTestRunsByMapId(Session session, Long setCaseMapId) throws HibernateException{ 
	    StestLogger.startMethodInstrument("TestRunFactory", "getCountBlockedTestRunsByMapId");
	    Query query = session.createQuery("select count(r.id) from com.tcs.stest.alm.entity.texec.TestRun r where (r.deleteFlag IS NULL or r.deleteFlag <> 'Y') and r.setToCaseMap.id=:setCaseMapId and r.status.domainId=:blockStatus");				
		query.setParameter("setCaseMapId", setCaseMapId);
		query.setParameter("blockStatus", "TRUN_STATUS_BLOCKED");		
		StestLogger.startMethodInstrument("TestRunFactory", "getCountBlockedTestRunsByMapId");
		return new Long(query.uniqueResult().toString());				
	}

    /**
     * Native SQL that returns rows of [run id, run status code, step status, step count, execution
     * type code]. There is one row per distinct combination, ordered by run id, so all rows of one
     * run are contiguous. The domain_values table is joined three times: dv for the step status,
     * rd for the run status and et for the execution type.
     */
    public static List getFailPassCountByMapId(Session session, Long setCaseMapId , String automationType) throws HibernateException{
	    StestLogger.startMethodInstrument("TestRunFactory", "getFailPassCountByMapId");
	    StringBuffer queryBuffer = new StringBuffer();
	    queryBuffer.append(" select s.test_run_fk,rd.domain_id as runStat, ");
	    // The step status is the domain_id when present, otherwise text1. Steps whose status has
	    // neither value are filtered out below.
	    queryBuffer.append(" case WHEN dv.domain_id is not null THEN dv.domain_id ELSE dv.text1 END as stepStat,count(*) as count,et.domain_id as executionType from ");
	    queryBuffer.append(" step_execution s,domain_values dv,test_run tr,domain_values rd,domain_values et ");
	    queryBuffer.append(" where ");	    
	    queryBuffer.append("  (tr.delete_flag IS NULL or tr.delete_flag <> 'Y') and tr.id = s.test_run_fk and rd.id = tr.status_fk and s.status_fk = dv.id and ");
	    queryBuffer.append(" et.id = tr.execution_type_fk and(dv.domain_id is not null or dv.text1 is not null)and s.test_run_fk in ");
	    // Only live runs of the map with a textual run id count. Runs in the blocked, invalidated,
	    // terminate or new-terminate statuses are excluded through the domain_values subquery.
	    queryBuffer.append(" (select t.id from test_run t where (t.delete_flag IS NULL or t.delete_flag <> 'Y') and set_to_case_map_fk =:setCaseMapId and t.test_run_id is not null and t.status_fk not in ");
	    queryBuffer.append(" (select d.id from domain_values d join domain_values_category domainCat on domainCat.id = d.category_fk where domain_id in ");
	    queryBuffer.append(" ('TRUN_STATUS_BLOCKED','TRUN_STATUS_INVALIDATED','TRUN_STATUS_TERMINATE','TRUN_STATUS_NEW_TERMINATE'))) ");
		
	    /* For RAFT automation, only typed steps are counted when iteration steps exist */
	    if(automationType != null && automationType.indexOf("AUTO-TYPE-RAFT-") !=-1){
	    	// The RAFT filter makes a per-row choice in SQL. If any step of any run of this map
	    	// has a description starting with Iteration, only steps with a non-null type are
	    	// counted. Otherwise the ELSE branch repeats the join condition, which is always true,
	    	// so every step counts. For example, 3 iteration rows plus 7 typed steps count 7. CAST
	    	// matches the bigint type that count returns.
	    	queryBuffer.append(" and CASE WHEN (select count(st.id) from step_execution st join test_run tr on tr.id = st.test_run_fk where description like 'Iteration%' and tr.set_to_case_map_fk = :setCaseMapId) > CAST(0 as bigint) THEN s.type_fk is not null ");
	    	queryBuffer.append(" ELSE tr.id = s.test_run_fk ");
	    	queryBuffer.append(" END ");
	    }
	    
	    // Groups by the select aliases runStat, stepStat and executionType, which PostgreSQL
	    // allows in GROUP BY.
	    queryBuffer.append(" group by s.test_run_fk,executionType,runStat,stepStat order by s.test_run_fk ");
	    
	    Query query = session.createSQLQuery(queryBuffer.toString());
	    query.setParameter("setCaseMapId", setCaseMapId);	    	        
	    StestLogger.startMethodInstrument("TestRunFactory", "getFailPassCountByMapId");
	    return query.list();
	}
    
    /**
     * Returns [run id, JMeter success flag] rows, ordered by run id, for the same set of eligible
     * runs as getFailPassCountByMapId. Rows still marked JMETER-RUN-SUCCESS-PENDING are left out,
     * so a run with no finished result has no row.
     */
    public static List getJmeterRunFailPassDetailsByMapId(Session session, Long setCaseMapId) throws HibernateException{
	    StestLogger.startMethodInstrument("TestRunFactory", "getJmeterRunFailPassDetailsByMapId");
	    StringBuffer queryBuffer = new StringBuffer();
	    queryBuffer.append(" select jrc.test_run_fk, jrc.jmeter_run_success_flag ");
	    queryBuffer.append(" from jmeter_run_config jrc ");
	    queryBuffer.append(" where jrc.test_run_fk in ");
	    queryBuffer.append(" (select t.id from test_run t where (t.delete_flag IS NULL or t.delete_flag <> 'Y') and set_to_case_map_fk =:setCaseMapId and t.test_run_id is not null and t.status_fk not in ");
	    queryBuffer.append(" (select d.id from domain_values d join domain_values_category domainCat on domainCat.id = d.category_fk where domain_id in ");
	    queryBuffer.append(" ('TRUN_STATUS_BLOCKED','TRUN_STATUS_INVALIDATED','TRUN_STATUS_TERMINATE','TRUN_STATUS_NEW_TERMINATE'))) ");
	    queryBuffer.append(" and jrc.jmeter_run_success_flag not in ('JMETER-RUN-SUCCESS-PENDING') ");
	    queryBuffer.append(" order by jrc.test_run_fk ");
	    
	    Query query = session.createSQLQuery(queryBuffer.toString());
	    query.setParameter("setCaseMapId", setCaseMapId);	    	        
	    StestLogger.startMethodInstrument("TestRunFactory", "getJmeterRunFailPassDetailsByMapId");
	    return query.list();
	}
    
    /**
     * Same shape as the JMeter method, over lr_run_config. The run foreign key column here is
     * named testrun_fk, not test_run_fk, and the pending flag to exclude is
     * LR-RUN-SUCCESS-PENDING-TEXT.
     */
    public static List getLrRunFailPassDetailsByMapId(Session session, Long setCaseMapId) throws HibernateException{
	    StestLogger.startMethodInstrument("TestRunFactory", "getLrRunFailPassDetailsByMapId");
	    StringBuffer queryBuffer = new StringBuffer();
	    queryBuffer.append(" select lrc.testrun_fk, lrc.lr_run_success_flag ");
	    queryBuffer.append(" from lr_run_config lrc ");
	    queryBuffer.append(" where lrc.testrun_fk in ");
	    queryBuffer.append(" (select t.id from test_run t where (t.delete_flag IS NULL or t.delete_flag <> 'Y') and set_to_case_map_fk =:setCaseMapId and t.test_run_id is not null and t.status_fk not in ");
	    queryBuffer.append(" (select d.id from domain_values d join domain_values_category domainCat on domainCat.id = d.category_fk where domain_id in ");
	    queryBuffer.append(" ('TRUN_STATUS_BLOCKED','TRUN_STATUS_INVALIDATED','TRUN_STATUS_TERMINATE','TRUN_STATUS_NEW_TERMINATE'))) ");
	    queryBuffer.append(" and lrc.lr_run_success_flag not in ('LR-RUN-SUCCESS-PENDING-TEXT') ");
	    queryBuffer.append(" order by lrc.testrun_fk ");
	    
	    Query query = session.createSQLQuery(queryBuffer.toString());
	    query.setParameter("setCaseMapId", setCaseMapId);	    	        
	    StestLogger.startMethodInstrument("TestRunFactory", "getLrRunFailPassDetailsByMapId");
	    return query.list();
	}
    
    /**
     * Returns the cucumber run success flags of the runs of a set-to-case map.
     */
    public static List getCucumberRunFailPassDetailsByMapId(Session session, Long setCaseMapId) throws HibernateException{
	    // Same eligible-run filter as the JMeter and LR variants. Rows come from
	    // cucumber_run_config, and rows still flagged CUCUMBER-RUN-SUCCESS-PENDING are excluded.
	    StestLogger.startMethodInstrument("TestRunFactory", "getCucumberRunFailPassDetailsByMapId");
	    StringBuffer queryBuffer = new StringBuffer();
	    queryBuffer.append(" select crc.testrun_fk, crc.run_success_flag ");
	    queryBuffer.append(" from cucumber_run_config crc ");
	    queryBuffer.append(" where crc.testrun_fk in ");
	    queryBuffer.append(" (select t.id from test_run t where (t.delete_flag IS NULL or t.delete_flag <> 'Y') and set_to_case_map_fk =:setCaseMapId and t.test_run_id is not null and t.status_fk not in ");
	    queryBuffer.append(" (select d.id from domain_values d join domain_values_category domainCat on domainCat.id = d.category_fk where domain_id in ");
	    queryBuffer.append(" ('TRUN_STATUS_BLOCKED','TRUN_STATUS_INVALIDATED','TRUN_STATUS_TERMINATE','TRUN_STATUS_NEW_TERMINATE'))) ");
	    queryBuffer.append(" and crc.run_success_flag not in ('CUCUMBER-RUN-SUCCESS-PENDING') ");
	    queryBuffer.append(" order by crc.testrun_fk ");
	    
	    Query query = session.createSQLQuery(queryBuffer.toString());
	    query.setParameter("setCaseMapId", setCaseMapId);	    	        
	    StestLogger.endMethodInstrument("TestRunFactory", "getCucumberRunFailPassDetailsByMapId");
	    return query.list();
	}
    
    /**
     * Counts live runs of the map in TRUN_STATUS_TERMINATE, with no filter on the textual run id.
     */
    public static Long getCountTerminatedRunsByMapId(Session session, Long setCaseMapId) throws HibernateException{
		Query query = session.createQuery("select count(r.id) from com.tcs.stest.alm.entity.texec.TestRun r where (r.deleteFlag IS NULL or r.deleteFlag <> 'Y') and r.setToCaseMap.id=:setCaseMapId and r.status.domainId = :terminatedStatus");
		query.setParameter("setCaseMapId", setCaseMapId);		
		query.setParameter("terminatedStatus", "TRUN_STATUS_TERMINATE");
		return new Long(query.uniqueResult().toString());
	}

	/**
	 * Identical to getCountTerminatedRunsByMapId except that the status code bound is
	 * TRUN_STATUS_NEW_TERMINATE.
	 */
	public static Long getCountNewTerminatedRunsByMapId(Session session, Long setCaseMapId) throws HibernateException{
		Query query = session.createQuery("select count(r.id) from com.tcs.stest.alm.entity.texec.TestRun r where (r.deleteFlag IS NULL or r.deleteFlag <> 'Y') and r.setToCaseMap.id=:setCaseMapId and r.status.domainId = :terminatedStatus");
		query.setParameter("setCaseMapId", setCaseMapId);		
		query.setParameter("terminatedStatus", "TRUN_STATUS_NEW_TERMINATE");
		return new Long(query.uniqueResult().toString());
	}
	
    /**
     * Returns live TestRun entities of the map tested by the given user, including runs without a
     * textual run id.
     */
    public static Collection getDatasetsForTCV(Session session, Long setCaseMapId, Long userPk) throws HibernateException, Exception{ 
    	StestLogger.startMethodInstrument("TestRunFactory", "getDatasetsForTCV");
 	    StringBuffer queryStr= new StringBuffer(" select r" 
 						+" from com.tcs.stest.alm.entity.texec.TestRun r ");
 	    queryStr.append("left outer join r.testedBy ct ");
 	    // The condition on ct.id discards rows where the outer join found no tester, so the outer
 	    // join acts as an inner one here.
 	    queryStr.append(" where (r.deleteFlag IS NULL or r.deleteFlag <> 'Y') and r.setToCaseMap.id=:setCaseMapId and ct.id =:userPk ");
		Query query=session.createQuery(queryStr.toString());
		StestUtilities.throwErrorIfNull(query , "query");
		query.setParameter("setCaseMapId", setCaseMapId);				
		query.setParameter("userPk", userPk);
		LOGGER.debug(query.getQueryString());
		StestLogger.endMethodInstrument("TestRunFactory", "getDatasetsForTCV");
	return query.list();
}
    
    /**
     * Builds the same query as getDatasetsForTCV and returns the same entities. Any change to one
     * should be weighed against the other.
     */
    public static Collection getParamsForTCV(Session session, Long setCaseMapId, Long userPk) throws HibernateException, Exception{ 
    	StestLogger.startMethodInstrument("TestRunFactory", "getParamsForTCV");
 	    StringBuffer queryStr= new StringBuffer(" select r" 
 						+" from com.tcs.stest.alm.entity.texec.TestRun r ");
 	    queryStr.append("left outer join r.testedBy ct ");
 	    queryStr.append(" where (r.deleteFlag IS NULL or r.deleteFlag <> 'Y') and r.setToCaseMap.id=:setCaseMapId and ct.id =:userPk ");
		Query query=session.createQuery(queryStr.toString());
		StestUtilities.throwErrorIfNull(query , "query");
		query.setParameter("setCaseMapId", setCaseMapId);				
		query.setParameter("userPk", userPk);
		LOGGER.debug(query.getQueryString());
		StestLogger.endMethodInstrument("TestRunFactory", "getParamsForTCV");
	return query.list();
}


    /**
     * Native nextval call, so the named sequence must exist in the database. In PostgreSQL, each
     * call advances the sequence permanently, even if the surrounding transaction later rolls
     * back, so returned values can have gaps.
     */
    public static Long findNextValForSequence(Session session,String sequenceName) throws HibernateException{    	
        Query query = session.createSQLQuery("select nextval(:sequenceName)");
        query.setParameter("sequenceName", sequenceName);
        return new Long(query.uniqueResult().toString());
    }

    /**
     * Returns at most one row of [pass count, fail count] for one live run, counting step
     * executions whose called_step_no matches stepId. Because stepId goes through LIKE, a caller
     * can pass % wildcards; without them it is an exact match. For example, three matching steps
     * with statuses pass, pass and fail give [2, 1]. A deleted or unknown run gives an empty list.
     */
    public static List getFailPassCountByStep(Session session, Long runId , String stepId) throws HibernateException{
	    StestLogger.startMethodInstrument("TestRunFactory", "getFailPassCountByStep");
	    StringBuffer queryBuffer = new StringBuffer();
	    queryBuffer.append(" select step_exec.no_of_pass,step_exec.no_of_fail from test_run  trun ");
	    // count on the joined execId counts only non-null values, so each step is counted only in
	    // the column whose status subquery it matched. A status matches on either domain_id or
	    // text1.
	    queryBuffer.append(" left outer join (select exec.test_run_fk as test_run_fk,count(pass_step.execId) as no_of_pass ,count(fail_step.execId) ");
	    queryBuffer.append(" as no_of_fail from step_execution exec left outer join (select exec.id as execId from step_execution exec join domain_values pass_status on pass_status.id = exec.status_fk where  (pass_status.domain_id = 'STEP_STATUS_PASS' or pass_status.text1 ='STEP_STATUS_PASS') and exec.called_step_no like :stepId ) as pass_step on exec.id = pass_step.execId ");
	    queryBuffer.append(" left outer join (select exec.id as execId from step_execution exec join domain_values fail_status on fail_status.id = exec.status_fk where (fail_status.domain_id = 'STEP_STATUS_FAIL' or fail_status.text1 ='STEP_STATUS_FAIL') and exec.called_step_no like :stepId ) as fail_step on exec.id = fail_step.execId group by exec.test_run_fk) ");
	    // The derived step table is left-joined to the run, so a live run with no step executions
	    // still gives one row, with both counts NULL.
	    queryBuffer.append(" as step_exec on step_exec.test_run_fk = trun.id where trun.id= :runId ");
	    queryBuffer.append(" and (trun.delete_flag IS NULL or trun.delete_flag <> 'Y') ");
	    Query query = session.createSQLQuery(queryBuffer.toString());
	    query.setParameter("runId", runId);	    	        
	    query.setParameter("stepId", stepId);
	    StestLogger.startMethodInstrument("TestRunFactory", "getFailPassCountByStep");
	    return query.list();
	}
    
    /**
     * Returns the map id as a String. The run must exist and not be soft-deleted; otherwise
     * uniqueResult yields null and toString throws.
     */
    public static String getMapIdForRunId(Session session, Long runId) throws HibernateException,Exception {
    	StestLogger.startMethodInstrument("TestRunFactory", "getMapIdForRunId");        
	    Query query = session.createQuery("select stcm.id from com.tcs.stest.alm.entity.texec.TestRun r join r.setToCaseMap stcm where (r.deleteFlag IS NULL or r.deleteFlag <> 'Y') and r.id=:runId ");	    
		query.setParameter("runId", runId);
		StestLogger.endMethodInstrument("TestRunFactory", "getMapIdForRunId");        
	    return query.uniqueResult().toString();
    }
    
    /**
     * Native SQL that returns [run id, textual run id, status code, status value, start date, end
     * date, tester name, version number] for live runs of the map. Only runs with a textual id and
     * the TCASE_TYPE_AUTO execution type are included, newest id first.
     */
    public static List getAutomaticTestRuns(Session session, Long setToCaseMapId) throws HibernateException,Exception {
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("select trun.id,trun.test_run_id,status.domain_id,status.domain_value,trun.start_date, trun.end_date,testedBy.name,tver.version_no from test_run trun  ");    
    	queryBuffer.append("join domain_values executionType on executionType.id = trun.execution_type_fk  ");
    	queryBuffer.append("join domain_values status on status.id = trun.status_fk  ");
    	queryBuffer.append("join app_user testedBy on testedBy.id = trun.tested_by_fk ");
    	queryBuffer.append("join test_case_version tver on tver.id = trun.test_case_version_fk  ");
    	queryBuffer.append("where (trun.delete_flag IS NULL or trun.delete_flag <> 'Y') and trun.set_to_case_map_fk = :setToCaseMapId and trun.test_run_id is not null and executionType.domain_id = :automaticDomainId ");
    	queryBuffer.append("order by trun.id desc  ");
    	Query query = session.createSQLQuery(queryBuffer.toString());    	    
		query.setParameter("setToCaseMapId", setToCaseMapId);
		query.setParameter("automaticDomainId", "TCASE_TYPE_AUTO");
		return query.list();	
    }
    
    /**
     * Confirms that a live run belongs to a project by walking map, test set, activity, phase and
     * release. Returns the run id when it does, otherwise null. The implicit path joins are inner,
     * so a break anywhere in the chain also yields null.
     */
    public static Long validateRunPkByProject(Session session, Long runPk, Long projectPk) throws HibernateException{        
        Query query = session.createQuery("select run.id from com.tcs.stest.alm.entity.texec.TestRun run where (run.deleteFlag IS NULL or run.deleteFlag <> 'Y') and run.id = :runPk and run.setToCaseMap.testset.activity.phase.release.project.id = :projectPk");
        query.setParameter("runPk", runPk);
        query.setParameter("projectPk", projectPk);                
        Object runPkObj = query.uniqueResult();
		if (runPkObj != null) {
			return new Long(runPkObj.toString());
		} else {
			return null;
		}        
    } 
    
    
    /**
     * Counts defect links reached through the run's step executions. count(defect.id) is not
     * DISTINCT, so one defect linked to two steps of the run adds two. A deleted or unknown run
     * gives zero.
     */
    public static Long getDefectCount(Session session, Long run_Id) throws HibernateException {
    	StestLogger.startMethodInstrument("TestRunFactory", "getDefectCount");
    	Query query = session.createSQLQuery("select count(defect.id) from test_run run join step_execution as exe on exe.test_run_fk=run.id join defect2step_execution as defectEx on defectEx.step_execution_fk=exe.id join defect as defect on defect.id=defectEx.defect_fk where (run.delete_flag IS NULL or run.delete_flag <> 'Y') and run.id=:run_Id");				
		query.setParameter("run_Id", run_Id);
		return new Long(query.uniqueResult().toString());

	}
    
    /**
     * Returns rows of [test case version id, test case type code, execution type code, dataset
     * id]. The dataset id is null when the run has none, because that join alone is outer.
     */
    public static List findTestRunDetails(Session session, Long runId) throws HibernateException,Exception{
		StestLogger.startMethodInstrument("TestRunFactory", "findTestRunDetails");
		Query query = session.createQuery("" +
				" select tver.id, typ.domainId, etype.domainId, dset.id" +
				" from com.tcs.stest.alm.entity.texec.TestRun r" +
				" join r.executionType etype" +
				" join r.testCaseVersion tver" +
				" join tver.testCase tcase" +
				" join tcase.type typ" +
				" left outer join r.dataset dset" +
				" where (r.deleteFlag IS NULL or r.deleteFlag <> 'Y') and r.id = :runId ");
		query.setParameter("runId", runId);
		StestLogger.endMethodInstrument("TestRunFactory", "findTestRunDetails");
		return query.list();
	}

    /**
     * Native SQL giving, per run in the list, [run id, defect link count, attachment count,
     * e-signature id]. The attachment count is the distinct run-level attachments plus the
     * distinct step-level ones. The DISTINCT counts are needed because the several outer joins
     * multiply rows. Only runs with at least one step whose status is not STEP_STATUS_NO_STATUS
     * appear, since those joins are inner.
     */
    public static Collection getDetailsByRunIds(Session session , List<Long> runIdList) throws HibernateException,Exception{
    	StringBuffer queryStr= new StringBuffer("select run.id as runId,count(distinct defectEx.id) as defectcount,count(distinct ta.id)+count(distinct seatt.id)");
    	queryStr.append(" as attac,esig.id as esidId from test_run run");
    	queryStr.append(" join step_execution exec on exec.test_run_fk = run.id");
    	queryStr.append(" join domain_values dv on dv.id = exec.status_fk and ((dv.domain_id is not null and dv.domain_id !='STEP_STATUS_NO_STATUS')or dv.domain_id is null)");
    	queryStr.append(" left outer join defect2step_execution as defectEx on  defectEx.step_execution_fk = exec.id");
    	queryStr.append(" left outer join base_attachment seatt on seatt.entity_id = exec.id and seatt.delete_flag is null");
    	queryStr.append(" left outer join base_attachment ta on ta.entity_id =run.id and ta.delete_flag is null");
    	queryStr.append(" left outer join e_signature_details esig on  esig.entity_reference= run.id");
    	queryStr.append(" where (run.delete_flag IS NULL or run.delete_flag <> 'Y') and run.id in (:runIdList)");
    	// Grouping includes the e-signature id, so a run with two signature rows gives two result
    	// rows, each carrying the full counts.
    	queryStr.append(" group by run.id,esidId");
    	queryStr.append(" order by runId desc");
    	Query query=session.createSQLQuery(queryStr.toString());
        query.setParameterList("runIdList", runIdList);
        return query.list();
    	
    }
	
 
    /**
     * Like getDetailsByRunIds but with no step join, so every live run in the list appears, with a
     * count of 0 when it has no undeleted attachment.
     */
    public static Collection getRunAttachementCountByRunIds(Session session , List<Long> runIdList) throws HibernateException,Exception {
		StringBuffer queryStr  = new StringBuffer("select run.id as runId,count(distinct ta.id)");
		queryStr.append(" as attac,esig.id as esidId from test_run run");
	   	queryStr.append(" left outer join base_attachment ta on ta.entity_id =run.id and ta.delete_flag is null");
	   	queryStr.append(" left outer join e_signature_details esig on  esig.entity_reference= run.id");
	   	queryStr.append(" where (run.delete_flag IS NULL or run.delete_Flag <> 'Y') and run.id in (:runIdList)");
	   	queryStr.append(" group by run.id,esidId ");
	   	queryStr.append(" order by runId desc");
	   	Query query=session.createSQLQuery(queryStr.toString());
        query.setParameterList("runIdList", runIdList);
        return query.list();
    }
		
   
    /**
     * Returns step status tallies per run, as [run id, status fk, count, domain_id, text1],
     * ordered by run id. Steps in STEP_STATUS_NO_STATUS are excluded. When automationType is
     * given, two more columns follow: the auto-script type code and the step type fk, with the
     * type fk also a sort key.
     */
    public static List getstepStatusDetailsByRunIds(Session session , List<Long> runIdList, String automationType) throws HibernateException, Exception {
		StringBuffer queryStr =  new StringBuffer();
		if (automationType != null){
			queryStr.append(" select se.test_run_fk as runId, se.status_fk,count(se.status_fk),dv.domain_id,dv.text1, dvType.domain_id as autoScriptDomainId, se.type_fk  from ");
			queryStr.append(" step_execution se join domain_values dv on dv.id = se.status_fk ");
			queryStr.append(" left outer join test_run tr on tr.id = se.test_run_fk ");
			// The version is taken from the map's test_case_version_fk, not from the run. The
			// inner join on dvType then drops runs whose version has no auto-script type, despite
			// the outer join before it.
			queryStr.append(" join set_to_case_map s2c on s2c.id = tr.set_to_case_map_fk ");
			queryStr.append(" left outer join test_case_version tcv on tcv.id = s2c.test_case_version_fk  ");
			queryStr.append(" join domain_values dvType on dvType.id = tcv.auto_script_type_fk ");
			queryStr.append(" where ");
			queryStr.append(" se.test_run_fk in (:runIdList) and ((dv.domain_id is not null and dv.domain_id !='STEP_STATUS_NO_STATUS') or dv.domain_id is null) ");
			
			/* For RAFT automation, only typed steps are counted when iteration steps exist */
			if(automationType != null && automationType.indexOf("AUTO-TYPE-RAFT-") !=-1){
				// The iteration check spans every run in runIdList. If any one run in the batch
				// has an Iteration step, only typed steps are counted for all runs in the batch,
				// not just that one.
				queryStr.append(" and CASE WHEN (select count(id) from step_execution where description like 'Iteration%' and test_run_fk in (:runIdList)) > CAST(0 as bigint) THEN se.type_fk is not null ");
				queryStr.append(" ELSE se.test_run_fk in (:runIdList) ");
				queryStr.append(" END ");
			}
			
			queryStr.append(" group by se.test_run_fk,se.status_fk,dv.domain_id,dv.text1,dvType.domain_id, se.type_fk order by se.test_run_fk, se.type_fk ");
		}
		else{
			queryStr.append(" select se.test_run_fk as runId, se.status_fk,count(se.status_fk),dv.domain_id,dv.text1 from ");
			queryStr.append(" step_execution se join domain_values dv on dv.id = se.status_fk where se.test_run_fk in (:runIdList) and ((dv.domain_id is not null and dv.domain_id !='STEP_STATUS_NO_STATUS') or dv.domain_id is null)");
			queryStr.append(" group by se.test_run_fk,se.status_fk,dv.domain_id,dv.text1 order by se.test_run_fk");
		}
		Query query=session.createSQLQuery(queryStr.toString());
        query.setParameterList("runIdList", runIdList);
        return query.list();		
    }
   
    
    /**
     * Matches the textual run id case-insensitively by lowering both sides, so TR-5 finds tr-5.
     * Returns null when no live run of the map matches. The native id value is converted to a Long
     * through its string form.
     */
    public static Long getRunIdBySetToCaseMap(Session session, Long setToCaseMapId, String testRunId){
		Query query =null;
		query= session.createSQLQuery("select id from test_run where (delete_flag IS NULL or delete_flag <> 'Y') and set_to_case_map_fk =:setToCaseMap and lower(test_run_id) = lower(:testRunId)");
		query.setParameter("setToCaseMap", setToCaseMapId);
		query.setParameter("testRunId", testRunId);
		if(query.uniqueResult() == null){
			return null;
		}
		return new Long(query.uniqueResult().toString());
	}
	
    /**
     * Returns the id of the single live run with a textual id for this map and version, or null
     * when none exists. Hibernate throws NonUniqueResultException if more than one matches.
     */
    public static Long getRunIdIdBySTCMAndVerId(Session session , Long stcmid, Long versionId) throws HibernateException{
     Query query = session.createQuery("select r.id from com.tcs.stest.alm.entity.texec.TestRun r where (r.deleteFlag IS NULL or r.deleteFlag <> 'Y') and r.setToCaseMap.id =:stcmid and r.testCaseVersion.id =:versionId and r.testRunId is not null ");
     query.setParameter("stcmid", stcmid);
     query.setParameter("versionId", versionId);
     return (Long)query.uniqueResult();
    }

	
	/**
	 * Returns the highest live run id for the map and version, including runs without a textual
	 * id. MAX over no rows gives null.
	 */
	public static Long getRunIdIdforSession(Session session , Long stcmid, Long versionId) throws HibernateException{
		Query query = session.createQuery("select max(r.id) from com.tcs.stest.alm.entity.texec.TestRun r where (r.deleteFlag IS NULL or r.deleteFlag <> 'Y') and r.setToCaseMap.id =:stcmid and r.testCaseVersion.id =:versionId ");
		query.setParameter("stcmid", stcmid);
		query.setParameter("versionId", versionId);
		return (Long)query.uniqueResult();
	}
	
	/**
	 * Runs one bulk HQL delete per entity name in
	 * Constants.jmeterRelatedTableTobeDeletedFromSuite, in list order. Each entity must be mapped
	 * with a testRun association, because the name is pasted into the query. Hibernate bulk
	 * deletes go straight to the database and skip cascades and already-loaded objects in the
	 * session. executeUpdate returns the number of rows removed, which is what gets logged.
	 */
	public static void deleteJmeterRelatedTableLinkToRun(Session session,Long testRunId) throws HibernateException, SQLException {
		LOGGER.debug("In deleteJmeterRelatedTableLinkToRun testRunId = " + testRunId);
		for(int counter = 0; counter < Constants.jmeterRelatedTableTobeDeletedFromSuite.size(); counter ++) {
			LOGGER.debug("In deleteJmeterRelatedTableLinkToRun testRunId = " + testRunId + " ,table to be deleted = " + Constants.jmeterRelatedTableTobeDeletedFromSuite.get(counter));
			Query query = session.createQuery(" delete from " + Constants.jmeterRelatedTableTobeDeletedFromSuite.get(counter) + " jmeterTable  where jmeterTable.testRun.id = :testRunId");
			query.setParameter("testRunId", testRunId);
			int success = query.executeUpdate();
			LOGGER.debug("In deleteJmeterRelatedTableLinkToRun for testRunId = " + testRunId + " , data deletion status = " + success);
		}
	}
	
	/**
	* Deletes the rows of the LR related tables linked to a run.
	* @param session 
	* @param testRunId
	*/
	public static void deleteLrRelatedTableLinkToRun(Session session, Long testRunId) throws HibernateException, SQLException {
		// Same loop as the JMeter variant, over Constants.lrRelatedTableTobeDeletedFromSuite.
		LOGGER.debug("In deleteLrRelatedTableLinkToRun testRunId = " + testRunId);
		for(int counter = 0; counter < Constants.lrRelatedTableTobeDeletedFromSuite.size(); counter ++) {
			LOGGER.debug("In deleteLrRelatedTableLinkToRun testRunId = " + testRunId + " ,table to be deleted = " + Constants.lrRelatedTableTobeDeletedFromSuite.get(counter));
			// The association path here is testrun with a lowercase r, unlike testRun in the
			// JMeter delete. Entities in the LR list must be mapped with that exact property name.
			Query query = session.createQuery(" delete from " + Constants.lrRelatedTableTobeDeletedFromSuite.get(counter) + " lrTable  where lrTable.testrun.id = :testRunId");
			query.setParameter("testRunId", testRunId);
			int success = query.executeUpdate();
			LOGGER.debug("In deleteLrRelatedTableLinkToRun for testRunId = " + testRunId + " , data deletion status = " + success);
		}
	}

	/**
	 * queryVO only decides whether the joins are added; it is not passed on to getQuery. With it,
	 * runs lacking an execution type, status, tester or last modifier drop out through the inner
	 * joins, so the count can be lower than without it. DISTINCT on r.id absorbs the extra rows
	 * from the custom field join.
	 */
	public static Long getCountTestRunsByMapIdForPrint(Session session, Long setCaseMapId, MasterDataQueryVO queryVO) throws HibernateException , Exception{ 
        StestLogger.startMethodInstrument("TestRunFactory", "getCountTestRunsByMapIdForPrint");
	    StringBuffer queryStr = new StringBuffer("select count(DISTINCT r.id) from com.tcs.stest.alm.entity.texec.TestRun r ");

		if(queryVO != null){
			queryStr.append("join r.executionType et ");
			queryStr.append("join r.status status ");
			queryStr.append("join r.testedBy ct ");
			queryStr.append("join r.lastModifiedBy lm ");
			queryStr.append("left outer join r.runTimeConfiguration rtc ");
			queryStr.append("left outer join r.testConfigurationVersion tcv ");
			queryStr.append("left outer join tcv.testConfiguration tc ");
			queryStr.append("left outer join r.customFields csf ");
		}
		queryStr.append(" where (r.deleteFlag IS NULL or r.deleteFlag <> 'Y') and r.setToCaseMap.id=:setCaseMapId and r.testRunId is not null ");
		Query query=null;
		query = session.createQuery(queryStr.toString());   		
		query.setParameter("setCaseMapId", setCaseMapId);				
		LOGGER.debug(query.getQueryString());
		StestLogger.endMethodInstrument("TestRunFactory", "getCountTestRunsByMapId");
	return new Long(query.uniqueResult().toString());
}
	

	/**
	 * Returns projected rows for printing, with no value-object filtering. Columns 0 to 35 are
	 * fixed: they follow getTestRunsByMapId except that position 25 holds the build name rather
	 * than the build id, and position 35 holds the run's version number. The custom field columns
	 * follow in collection order.
	 */
	public static Collection getTestRunsByMapIdForPrint(Session session, Long setCaseMapId, MasterDataQueryVO queryVO, Collection testRunCustomFields) throws HibernateException, Exception{ 
        StestLogger.startMethodInstrument("TestRunFactory", "getTestRunsByMapIdForPrint");        
	    StringBuffer queryStr = new StringBuffer("select DISTINCT r.id,r.testRunId,r.startDate,r.endDate,et.domainId,et.domainValue, ");
		queryStr.append("status.domainId, status.domainValue, ct.name, lm.name, r.pausedStepNo, r.targetAppUrl, r.browser, r.directRunFlag, ");
		queryStr.append("ctype.id,r.comments,dset.id, dset.name,tver.manualStepCount, r.lastUpdatedOn,tver.id, tver.versionNo,  ");
		queryStr.append("atype.domainId,tcaseType.domainId,sch.scheduleId, b.name,b.id,r.executionComments,r.createdOn,rtc.name, ");
		queryStr.append("tcv.name,tcv.versionNo,tc.configId , tver.name , tver.description, r.testCaseVersion.versionNo ");
		if(testRunCustomFields != null){
			Object[] row = null;
			String keyStr = null;
			CustomFieldInfo customFieldInfo = null;
			// Null entries are skipped. Each column name is lowercased and read from the csf
			// alias. For Date columns the value goes through to_date with
			// ApplicationProperties.DATE_FORMAT; for example, a Date column CF_1 becomes
			// to_date(csf.cf_1, format).
			for (Iterator it = testRunCustomFields.iterator() ; it.hasNext();){
				customFieldInfo = (CustomFieldInfo) it.next();
				if (customFieldInfo != null){
					keyStr = " , csf."+ customFieldInfo.getColumnName().toLowerCase();
					if("Date".equals(customFieldInfo.getColumnType())){
						keyStr = ", to_date(csf." + customFieldInfo.getColumnName().toLowerCase() + ",'" + ApplicationProperties.DATE_FORMAT +"') ";
					}
					queryStr.append(keyStr);
				}
			}
		}

		queryStr.append(" from com.tcs.stest.alm.entity.texec.TestRun r ");

		{
			queryStr.append("join r.executionType et ");
			queryStr.append("join r.status status ");
			queryStr.append("join r.testedBy ct ");
			queryStr.append("join r.lastModifiedBy lm ");
			queryStr.append("left outer join r.dataset dset ");
			queryStr.append("left outer join r.captureType ctype ");
			queryStr.append("left outer join r.schedule sch ");
			queryStr.append("left outer join r.runTimeConfiguration rtc ");
			queryStr.append("left outer join r.build b ");
			queryStr.append("left outer join r.testConfigurationVersion tcv ");
			queryStr.append("left outer join tcv.testConfiguration tc ");
			queryStr.append("join r.testCaseVersion  tver ");
			queryStr.append("join tver.testCase  tcase ");
			queryStr.append("join tcase.type tcaseType ");
			queryStr.append("left outer join tver.autoScriptType atype ");
			queryStr.append("left outer join r.customFields csf ");

		}
		
		queryStr.append(" where (r.deleteFlag IS NULL or r.deleteFlag <> 'Y') and r.setToCaseMap.id=:setCaseMapId and r.testRunId is not null ");
		// Sorted by textual run id in ascending order. If that field is a string, TR-10 sorts
		// before TR-2.
		queryStr.append("order by r.testRunId asc");
		Query query=null;
		query = session.createQuery(queryStr.toString());
		query.setParameter("setCaseMapId", setCaseMapId);				
		LOGGER.debug(query.getQueryString());
		StestLogger.endMethodInstrument("TestRunFactory", "getTestRunsByMapIdForPrint");
	return query.list();
}
	
	/**
	 * Returns live TestRun entities of the map, with no filter on the textual run id. mapId is
	 * written into the query text instead of being bound as a parameter.
	 */
	public static Collection getRunsByMapId(Session session, Long mapId) throws HibernateException
    {
        StestLogger.getLogger();
        StestLogger.startMethodInstrument("TestRunFactory", "getRunsByMapId");
        List list  = new ArrayList();
        Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.TestRun trun where (trun.deleteFlag IS NULL or trun.deleteFlag <> 'Y') and trun.setToCaseMap.id = ( " + mapId + " )");
        LOGGER.debug(query.getQueryString());
        list = query.list();
        StestLogger.getLogger();
        StestLogger.endMethodInstrument("TestRunFactory", "getRunsByMapId");
        return list;
    }
	/**
	 * Returns the highest id among live runs of the map, or null when it has none. The value is
	 * converted to a Long through its string form.
	 */
	public static Long getMaxRunIdBySetToCaseMap(Session session, Long setToCaseMapId){
		Query query =null;
		query= session.createSQLQuery("select max(id) from test_run where (delete_flag IS NULL or delete_flag <> 'Y') and set_to_case_map_fk =:setToCaseMap ");
		query.setParameter("setToCaseMap", setToCaseMapId);
		if(query.uniqueResult() == null){
			return null;
		}
		return new Long(query.uniqueResult().toString());
	}
	/**
	 * Returns a count, not an id: the number of the map's runs that carry a textual run id. There
	 * is no delete-flag filter, so soft-deleted runs are included. For example, three runs with
	 * ids, one of them deleted, give 3.
	 */
	public static Long getMaxRunCountBySetToCaseMap(Session session, Long setToCaseMapId) throws HibernateException {
		Query query = session.createQuery("select count(trun.id) from com.tcs.stest.alm.entity.texec.TestRun trun where trun.setToCaseMap.id = :setToCaseMapId and trun.testRunId is not null ");
	    query.setParameter("setToCaseMapId", setToCaseMapId);
	    return new Long(query.uniqueResult().toString());
	}
}
