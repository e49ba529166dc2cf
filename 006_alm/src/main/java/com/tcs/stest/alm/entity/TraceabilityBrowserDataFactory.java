/*
 * Static helpers that read traceability-browser data through a Hibernate Session, mostly with
 * native PostgreSQL SQL. create and findByPrimaryKey build or load TraceabilityBrowserData
 * objects. fetchEntityLinkageQuery reads a stored linkage query row by relationship key, and
 * fetchEntityLinkageData runs such query text, binding the named parameters that each key's SQL
 * expects. The fetch...EntityDetails methods each return one row (display id, name, status,
 * colour, primary key) for a single entity of one kind, and the ...DeleteFlag methods return a
 * deleted flag with an id. getLinkageCount packs ids and keys into comma-separated strings, calls
 * the proc_linkage_count database function over the session's JDBC connection, and maps each
 * relationship key to its count.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.GenericVO;
import com.tcs.stest.base.vo.QueryVO;

import java.sql.Array;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Declared abstract with only static members and one static logger, so there is no per-instance
 * state and every method works purely from its arguments and the session.
 */
public abstract class TraceabilityBrowserDataFactory {

	/**
	 * Build a new detached instance of a <code>TraceabilityBrowserData</code> object.
	 * @param query_string
	 * @param rel_type_key
	 * @return TraceabilityBrowserData - new object of type <code>TraceabilityBrowserData</code>
	 */
	public static TraceabilityBrowserData create(String query_string,		
			String rel_type_key) {

		// The new object is not attached to any session here; persisting it is left to the caller.
		TraceabilityBrowserData object=new TraceabilityBrowserDataImpl();
		object.setQuery_string(query_string);
		object.setRel_type_key(rel_type_key);
		
		return object;		
	}
	
	/**
	 * Locate an existing <code>TraceabilityBrowserData</code> object that contains the specified primary key.
	 * <p>
	 * @param <code>id</code> to identify the <code>TraceabilityBrowserData</code> record to be located.
	 * @return TraceabilityBrowserData - object of type <code>TraceabilityBrowserData</code> associated with this <code>id</code>
	 * @throws HibernateException when the object of type <code>TraceabilityBrowserData</code> associated with the <code>id</code> 
	 * cannot be located.
	 */
	@SuppressWarnings("unchecked")
	public static TraceabilityBrowserData findByPrimaryKey(Session session, Long id) 
		throws HibernateException {
		
		// Session.load may hand back an uninitialised proxy without reading the row, so a missing
		// id can surface as an exception on first property access rather than at this call.
		TraceabilityBrowserData object = (TraceabilityBrowserData) session.load(TraceabilityBrowserDataImpl.class, id);
		return object;		

	}
	
	/**
	 * Shared by every method for debug tracing of inputs and intermediate values.
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(TraceabilityBrowserDataFactory.class.getName());
	
	
	
	 public static Object[] fetchEntityLinkageQuery(Session s,QueryVO queryVO) throws HibernateException
	    {
		 	LOGGER.debug("fetchEntityLinkageQuery req_type_key "+queryVO.getRelTypeKey());
	    	StringBuffer querySt = new StringBuffer();
	    	// The four selected columns line up with the query text, order-by clause and team
	    	// table name that fetchEntityLinkageData later reads from QueryVO.
	    	querySt.append( "select query_string,from_entity_name,order_by,team_table_name from traceability_browser_data where rel_type_key = :rel_type_key");
	    	
	    	Query query = s.createSQLQuery(querySt.toString());
	    	query.setParameter("rel_type_key", queryVO.getRelTypeKey());
	    	// uniqueResult returns null when no row has this rel_type_key and throws when more
	    	// than one does, so rel_type_key is expected to be unique in
	    	// traceability_browser_data.
	    	return (Object[])query.uniqueResult();
			
	    }
	 
	 @SuppressWarnings({ "unchecked" })
	 public static List fetchEntityLinkageData(Session s,QueryVO queryVO) throws HibernateException
	    {
		 LOGGER.debug("isTeamWorkspace "+queryVO.isTeamWorkspace());
		    // The SQL text comes from the caller, not from this class; it must be non-null, since
		    // the StringBuffer constructor throws on null.
		    String linkageQuery =queryVO.getQuery_string();
		    Long toReqTypeId =queryVO.getToReqTypeId();
		    LOGGER.debug("linkageQuery "+linkageQuery+ " toReqTypeId "+toReqTypeId );
	    	StringBuffer queryBuffer=new StringBuffer(linkageQuery);
	    	
	    	// The team clause is spliced in only when the query is for a team workspace and a
	    	// non-blank team table name is known, e.g. table "backlog" appends " and
	    	// backlog.team_fk = :teamId "; the stored query text must therefore end inside a WHERE
	    	// clause so the AND is valid.
	    	if(queryVO.isTeamWorkspace()){
	    		
	    		LOGGER.debug("teamTableName "+queryVO.getTeamTablename() );
	    		if(queryVO.getTeamTablename()!=null && !"".equals(queryVO.getTeamTablename().trim())){
	    			 queryBuffer.append(" and ");
	    			 queryBuffer.append(queryVO.getTeamTablename());
	    			 queryBuffer.append(".team_fk = :teamId ");
	    		}
    		}
	    
	    	// The order-by text is appended directly after the base query or the team clause,
	    	// which ends with a space; any leading space the order-by needs must be in the stored
	    	// value.
	    	queryBuffer.append(queryVO.getOrderBy());
	    	Query query = s.createSQLQuery(queryBuffer.toString());
	    	
	    	// These link types have no :projectId parameter in their query
	    	if(queryVO.getRelTypeKey().equals("Theme_Linked_ProgramEpics") ||
	    	   queryVO.getRelTypeKey().equals("PortfolioEpic_Linked_ProgramEpics") ||
	    	   queryVO.getRelTypeKey().equals("ValueStreamEpic_Linked_ProgramEpics") ||
	    	   queryVO.getRelTypeKey().equals("Feature_Linked_Stories") ||
	    	   queryVO.getRelTypeKey().equals("Story_Linked_Tasks") ||
	    	   queryVO.getRelTypeKey().equals("Story_Linked_Tests") ||
	    	   queryVO.getRelTypeKey().equals("ProgramEpic_Linked_Features") ||
	    	   queryVO.getRelTypeKey().equals("Feature_Linked_TestCases") ||
	    	   queryVO.getRelTypeKey().equals("Story_Linked_Issues") ||
	    	   queryVO.getRelTypeKey().equals("Story_Linked_TestCases") ||
	    	   queryVO.getRelTypeKey().equals("Story_Linked_SourceCode")||
	    	   queryVO.getRelTypeKey().equals("Feature_Linked_SourceCode")||
	    	   queryVO.getRelTypeKey().equals("Story_Linked_DefectStories") ||
	    	   queryVO.getRelTypeKey().equals("Story_Linked_Builds") ||
	    	   queryVO.getRelTypeKey().equals("TestCase_Linked_Defects") ||
	    	   queryVO.getRelTypeKey().equals("Defect_Linked_Builds") ||
	    	   queryVO.getRelTypeKey().equals("Build_Linked_Environments") ||
	    	   queryVO.getRelTypeKey().equals("Environment_Linked_Builds") || 
	    	   queryVO.getRelTypeKey().equals("Requirement_Linked_Builds") ||
	    	   queryVO.getRelTypeKey().equals("Requirement_Linked_Tasks") || 
	    	   queryVO.getRelTypeKey().equals("Requirement_Linked_SourceCode") || 
	    	   queryVO.getRelTypeKey().equals("Requirement_Linked_Defects") ||
	    	   queryVO.getRelTypeKey().equals("Requirement_Linked_TestCases") ||
	    	   queryVO.getRelTypeKey().equals("Test_Linked_TestCases") ||
	    	   queryVO.getRelTypeKey().equals("Feature_Linked_AllRequirements")
	    	   )
	    	  {
	    	}else{
	    	   	// Every key not in the list above is assumed to have a :projectId placeholder;
	    	   	// binding a name that the SQL lacks, or leaving one unbound, makes Hibernate fail,
	    	   	// so these key lists must stay in step with the stored query strings.
	    	   	LOGGER.debug("queryVO.getProjectId()111 "+queryVO.getProjectId());
	    		query.setParameter("projectId", queryVO.getProjectId());
	    	}
	    	
	    	// The target type filter is optional: it is bound only when an id is supplied, so
	    	// queries without :toReqTypeId must be used with a null value.
	    	if(toReqTypeId!=null){
	    		query.setParameter("toReqTypeId", toReqTypeId);
	    	}
	    	
	    	if(queryVO.getRelTypeKey().equals("ProgramEpic_Linked_Features") ||
	    	   queryVO.getRelTypeKey().equals("Capability_Linked_Features")||
	    	   queryVO.getRelTypeKey().equals("ValueStreamEpic_Linked_Features") ||
	    	   queryVO.getRelTypeKey().equals("PortfolioEpic_Linked_Features")
		    	  ) {
	    		// These four feature-linkage queries also filter on the portfolio workspace's
	    		// project, read from the "projectId" entry of the map that BaseUtilities returns.
	    		Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(s);
				Long portfolioProjectId=(Long)portfolioWorkSpaceMap.get("projectId");
				LOGGER.debug("portfolioProjectId "+portfolioProjectId);
				query.setParameter("portfolioProject",portfolioProjectId);
		 	}
	    	
	    	// Bound for every key, so every stored linkage query needs an :entityIdArray
	    	// placeholder; the list is expanded into one bind value per element.
	    	query.setParameterList("entityIdArray", queryVO.getEntityIdArray());
		 	
		 	if (!queryVO.getRelTypeKey().equals("Requirement_Linked_SourceCode") && 
		 		!queryVO.getRelTypeKey().equals("Defect_Linked_SourceCode") &&
		 	    !queryVO.getRelTypeKey().equals("Story_Linked_SourceCode")&&
		 	    !queryVO.getRelTypeKey().equals("Feature_Linked_SourceCode")&&
		 	    !queryVO.getRelTypeKey().equals("Story_Linked_DefectStories")&&
		 	    !queryVO.getRelTypeKey().equals("Story_Linked_Issues")&&
		 	    !queryVO.getRelTypeKey().equals("Story_Linked_Tests") && 
		 	    !queryVO.getRelTypeKey().equals("Story_Linked_Tasks")&&
		 	    !queryVO.getRelTypeKey().equals("Feature_Linked_Stories")&&
		 	    !queryVO.getRelTypeKey().equals("PortfolioEpic_Linked_Features")&&
		 	    !queryVO.getRelTypeKey().equals("ValueStreamEpic_Linked_Features")&&
		 	    !queryVO.getRelTypeKey().equals("Capability_Linked_Features")&&
		 	    !queryVO.getRelTypeKey().equals("ProgramEpic_Linked_Features")&&
		 	    
		 	    !queryVO.getRelTypeKey().equals("TestCase_Linked_Stories")&&
		 	    !queryVO.getRelTypeKey().equals("TestCase_Linked_Features")&&
		 	    
		 	    !queryVO.getRelTypeKey().equals("Requirement_Linked_Builds")&&!queryVO.getRelTypeKey().equals("Defect_Linked_Builds")&&
		 	   !queryVO.getRelTypeKey().equals("TestCase_Linked_Tasks") &&
		 	   !queryVO.getRelTypeKey().equals("Requirement_Linked_Tasks") &&
		 	   !queryVO.getRelTypeKey().equals("Story_Linked_Builds")&&
		 	   !queryVO.getRelTypeKey().equals("Build_Linked_DefectStories")&&
		 	   !queryVO.getRelTypeKey().equals("Build_Linked_UserStories")&&
		 	   !queryVO.getRelTypeKey().equals("Build_Linked_Environments")&&
		 	   !queryVO.getRelTypeKey().equals("Environment_Linked_Builds")&&
		 	   !queryVO.getRelTypeKey().equals("Defect_Linked_DefectStories")&&
		 	   !queryVO.getRelTypeKey().equals("DefectStory_Linked_Defects")
	    		)
		 	{
		 		// Keys outside the exclusion list are the ones whose SQL restricts rows by the
		 		// current user, so only they receive :userPK.
		 		query.setParameter("userPK", queryVO.getUserPK());
		 	}	    
		 	
		 	if(queryVO.isTeamWorkspace()){    		
		 		// Uses the same condition that appended the team clause above, so :teamId is bound
		 		// exactly when its placeholder was added.
		 		if(queryVO.getTeamTablename()!=null && !"".equals(queryVO.getTeamTablename().trim())){
		    		query.setParameter("teamId", queryVO.getTeamId());
		    	}
	    	}
		 	
		 	// For a native query each row comes back as Object[] when several columns are
		 	// selected, or as a single value when only one is.
		 	return query.list();
	    }
	 
	 public static Object[] fetchReqEntityDetails(Session s,QueryVO queryVO) throws HibernateException
	    {
		 	LOGGER.debug("fetchReqEntityDetails query  "+queryVO.getUserPK());
	    	StringBuffer querySt = new StringBuffer();
	    	// DISTINCT ON is PostgreSQL syntax that keeps the first row per req_id in ORDER BY
	    	// order; a missing schedule status is reported as 'Not Scheduled'.
	    	querySt.append( "select distinct on (req_id) req_id as entityId,rver.name as name,(case when  dv.domain_value is null then 'Not Scheduled' else dv.domain_value end) as status,dv.color_code as color,req.id as reqPk ");
	    	querySt.append( "from requirement req ");
	    	querySt.append( "join requirement_version rver on  rver.requirement_fk = req.id ");
	    	querySt.append( "left outer join artifact_group2req_map ag2rm on  ag2rm.requirement_version_fk = rver.id ");
	    	querySt.append( "left outer join domain_values dv on " );
	    	// When the version has no artifact-group mapping the CASE yields null, the join
	    	// condition fails, and the left join leaves dv empty, which is what makes the status
	    	// fall back to 'Not Scheduled'.
	    	querySt.append( "(case when ag2rm.requirement_version_fk is not null then dv.id = ag2rm.schedule_status_fk  end )") ;
	    	querySt.append( "where req.id = :entityPk ");
	    	querySt.append( "and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
	    	// Picks which version of the requirement to show: the locker sees their uncommitted
	    	// version, other users see the working version, an unlocked requirement shows its
	    	// working version, and a never-versioned draft is shown only to its creator.
	    	querySt.append( "and ((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and  ");
	    	querySt.append( "req.uncommitted_version_fk = rver.id) OR  ");
	    	querySt.append( "(req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR  ");
	    	querySt.append( "(req.locked = :noFlag and req.working_version_fk = rver.id ) OR  ");
	    	querySt.append( "(rver.version_no is null and req.created_by_fk = :userPK )) ");
	    		    	
	    	// Sorting by last_updated_on descending makes DISTINCT ON keep the most recently
	    	// updated mapping, so several mapped groups still give uniqueResult one row.
	    	querySt.append( " order by entityId , ag2rm.last_updated_on desc ");
	    	
	    	Query query = s.createSQLQuery(querySt.toString());
	    	query.setParameter("entityPk", queryVO.getEntityPk());
	    	query.setParameter("userPK", queryVO.getUserPK());
	    	// The same "Y" value serves both as the delete marker and as the locked marker; rows
	    	// with a null delete_flag are treated as not deleted.
	    	query.setParameter("deleteFlag","Y");
	    	query.setParameter("yesFlag","Y");
	    	query.setParameter("noFlag","N");
	    	
	    	return (Object[])query.uniqueResult();
			
	    }
	 
	 public static Object[] fetchTestEntityDetails(Session s,QueryVO queryVO) throws HibernateException
	    {
		 	LOGGER.debug("fetchTestEntityDetails query ");
	    	StringBuffer querySt = new StringBuffer();
	    	querySt.append("select distinct on (case_id) case_id as entityId,tver.name as name,dv.domain_value as status,dv.color_code as color,tc.id as casePk ");
	    	querySt.append("from test_case tc ");
	    	querySt.append("join test_case_version tver on  tver.test_case_fk = tc.id ");
	    	querySt.append("left outer join test_run trun on trun.test_case_version_fk = tver.id ");
	    	querySt.append("left outer join set_to_case_map stcp on stcp.id = trun.set_to_case_map_fk ");
	    	// This is an inner join, so a test case with no matching status value (including when
	    	// the no-run lookup finds nothing) returns no row at all.
	    	querySt.append("join domain_values dv on ");
	    	// If the version was run through a set, its last run status is used; otherwise the
	    	// join falls back to the single domain value of the last-run-status category whose
	    	// domain id marks "no run".
	    	querySt.append("(case when stcp.test_case_version_fk is not null then dv.id = stcp.last_run_status_fk ");
	    	querySt.append("else dv.id = (SELECT dv.id FROM domain_values dv JOIN domain_values_category dvc ON dv.category_fk = dvc.id WHERE dvc.domain_category_id = :lastRunStatusCatId AND dv.domain_id = :noRunStatusDomainId) end ) ");	    	
	    	querySt.append("where tc.id = :entityPk ");
	    	querySt.append("and (tc.delete_flag <> :deleteFlag or tc.delete_flag is null) ");
	    	// Applies the same version-visibility rules as fetchReqEntityDetails, here on
	    	// test_case and test_case_version.
	    	querySt.append("and ((tc.locked = :yesFlag and ((tc.locked_by_fk = :userPK and  ");
	    	querySt.append("tc.uncommitted_version_fk = tver.id) OR  ");
	    	querySt.append("(tc.locked_by_fk != :userPK and tc.working_version_fk = tver.id))) OR  ");
	    	querySt.append("(tc.locked = :noFlag and tc.working_version_fk = tver.id ) OR  ");
	    	querySt.append("(tver.version_no is null and tc.created_by_fk = :userPK )) ");
	    		    	
	    	// Ordering by run id descending makes DISTINCT ON keep the latest test run's row for
	    	// the case.
	    	querySt.append( " order by case_id, trun.id desc ");
	    	
	    	Query query = s.createSQLQuery(querySt.toString());
	    	query.setParameter("entityPk", queryVO.getEntityPk());
	    	query.setParameter("userPK", queryVO.getUserPK());
	    	query.setParameter("deleteFlag","Y");
	    	query.setParameter("yesFlag","Y");
	    	query.setParameter("noFlag","N");
	    	query.setParameter("lastRunStatusCatId", "LAST_RUN_STATUS");
	    	query.setParameter("noRunStatusDomainId","LRUN_STATUS_NO_RUN");

	    	return (Object[])query.uniqueResult();
			
	    }
	 
	 public static Object[] fetchDefectEntityDetails(Session s,QueryVO queryVO) throws HibernateException
	    {
		 	LOGGER.debug("fetchDefectEntityDetails query ");
	    	StringBuffer querySt = new StringBuffer();
	    	// No DISTINCT is used here; uniqueResult relies on the primary key filter and a
	    	// one-to-one status join giving at most one row.
	    	querySt.append("select defect_id as entityId,defect.summary as name,dv.domain_value as status,dv.color_code as color,defect.id as defectPk ");
	    	querySt.append("from defect defect ");
	    	querySt.append("join domain_values dv on dv.id = defect.status_fk ");
	    	// This delete_flag is compared with a boolean literal, unlike the 'Y' character
	    	// comparisons used for other tables.
	    	querySt.append("where defect.id = :entityPk  and defect.delete_flag <> TRUE ");
	    		    	
	    	// Draft defects are visible only to their creator; non-draft defects are visible to
	    	// everyone.
	    	querySt.append( "and (defect.created_by_fk =:userPK or defect.draft_flag <> :yesFlag) ");
	    	
	    	Query query = s.createSQLQuery(querySt.toString());
	    	query.setParameter("entityPk", queryVO.getEntityPk());
	    	query.setParameter("userPK", queryVO.getUserPK());
	    	query.setParameter("yesFlag","Y");
	    	
	    	return (Object[])query.uniqueResult();
			
	    }
	 
	 /**
	  * Returns one backlog item by primary key, with no user or lock filtering, excluding rows
	  * whose delete_flag is 'Y'.
	  */
	 public static Object[] fetchFeatureStoryEntityDetails(Session s,QueryVO queryVO) throws HibernateException
	    {
		 	LOGGER.debug("fetchFeatureStoryEntityDetails query ");
	    	StringBuffer querySt = new StringBuffer();
	    	querySt.append("select backlog_id as entityId,blog.summary as name,dv.domain_value as status,dv.color_code as color,blog.id as blogPk ");
	    	querySt.append("from backlog blog ");
	    	querySt.append("join domain_values dv on dv.id = blog.status_fk ");
	    	// A null delete_flag makes the <> test unknown, so such rows are excluded as well.
	    	querySt.append("where blog.id = :entityPk  and blog.delete_flag <> 'Y' ");
	    		    	

	    	Query query = s.createSQLQuery(querySt.toString());
	    	query.setParameter("entityPk", queryVO.getEntityPk());
	    	
	    	return (Object[])query.uniqueResult();
			
	    }
	 
	 /**
	  * Looks up one idea by primary key, excluding rows flagged as deleted, and takes its title as
	  * the name.
	  */
	 public static Object[] fetchIdeaEntityDetails(Session s,QueryVO queryVO) throws HibernateException
	    {
		 	LOGGER.debug("fetchIdeaEntityDetails query ");
	    	StringBuffer querySt = new StringBuffer();
	    	querySt.append("select idea_id as entityId,idea.title as name,dv.domain_value as status,dv.color_code as color,idea.id as ideaPk ");
	    	querySt.append("from cportal_idea idea ");
	    	querySt.append("join domain_values dv on dv.id = idea.status_fk ");
	    	querySt.append("where idea.id = :entityPk  and idea.is_deleted <> TRUE ");
	    		    	

	    	Query query = s.createSQLQuery(querySt.toString());
	    	query.setParameter("entityPk", queryVO.getEntityPk());
	    	
	    	return (Object[])query.uniqueResult();
			
	    }
	 
	 /**
	  * Same shape as the idea lookup, for requests, using the request summary as the name.
	  */
	 public static Object[] fetchRequestEntityDetails(Session s,QueryVO queryVO) throws HibernateException
	    {
		 	LOGGER.debug("fetchRequestEntityDetails query ");
	    	StringBuffer querySt = new StringBuffer();
	    	querySt.append("select request_id as entityId,request.summary as name,dv.domain_value as status,dv.color_code as color,request.id as requestPk ");
	    	querySt.append("from cportal_request request ");
	    	querySt.append("join domain_values dv on dv.id = request.status_fk ");
	    	querySt.append("where request.id = :entityPk  and request.is_deleted <> TRUE ");
	    		    	

	    	Query query = s.createSQLQuery(querySt.toString());
	    	query.setParameter("entityPk", queryVO.getEntityPk());
	    	
	    	return (Object[])query.uniqueResult();
			
	    }
	 /**
	  * Same shape as the backlog lookup, for portfolio backlog items, with the portfolio id as the
	  * displayed entity id.
	  */
	 public static Object[] fetchPortfolioEntityDetails(Session s,QueryVO queryVO) throws HibernateException
	    {
		 	LOGGER.debug("fetchPortfolioEntityDetails query ");
	    	StringBuffer querySt = new StringBuffer();
	    	querySt.append("select portfolioBlog.portfolio_backlog_id as entityId,portfolioBlog.summary as name,dv.domain_value as status,dv.color_code as color,portfolioBlog.id as portfolioBlogPk ");
	    	querySt.append("from portfolio_backlog portfolioBlog ");
	    	querySt.append("join domain_values dv on dv.id = portfolioBlog.status_fk ");
	    	querySt.append("where portfolioBlog.id = :entityPk  and portfolioBlog.delete_flag <> 'Y' ");
	    		    	

	    	Query query = s.createSQLQuery(querySt.toString());
	    	query.setParameter("entityPk", queryVO.getEntityPk());
	    	
	    	return (Object[])query.uniqueResult();
			
	    }
	 
	 /**
	  * No deletion filter is applied, so the caller can tell a deleted request (flag set) from a
	  * missing one (null result).
	  */
	 public static Object[] fetchRequestDeleteFlag(Session s,Long request_pk) throws HibernateException
	    {
		 	LOGGER.debug("fetchRequestDeleteFlag query ");
	    	StringBuffer querySt = new StringBuffer();
	    	querySt.append(" select request.is_deleted , request.request_id ");
	    	querySt.append(" from cportal_request request ");
	    	querySt.append(" where request.id = :request_pk ");
	    		    	

	    	Query query = s.createSQLQuery(querySt.toString());
	    	query.setParameter("request_pk", request_pk);
	    	
	    	return (Object[])query.uniqueResult();
			
	    }
	 
	 /**
	  * Like fetchRequestDeleteFlag, returns the flag even for deleted ideas, and null when the key
	  * matches nothing.
	  */
	 public static Object[] fetchIdeaDeleteFlag(Session s,Long idea_pk) throws HibernateException
	    {
		 	LOGGER.debug("fetchIdeaDeleteFlag query ");
	    	StringBuffer querySt = new StringBuffer();
	    	querySt.append(" select idea.is_deleted , idea.idea_id ");
	    	querySt.append(" from cportal_idea idea ");
	    	querySt.append(" where idea.id = :idea_pk ");
	    		    	

	    	Query query = s.createSQLQuery(querySt.toString());
	    	query.setParameter("idea_pk", idea_pk);
	    	
	    	return (Object[])query.uniqueResult();
			
	    }
	 
	 /**
	  * Builds are returned regardless of any deletion state; only the status join can exclude a
	  * row.
	  */
	 public static Object[] fetchBuildEntityDetails(Session s,QueryVO queryVO) throws HibernateException
	    {
		 	LOGGER.debug("fetchBuildEntityDetails query ");
	    	StringBuffer querySt = new StringBuffer();
	    	querySt.append("select b.build_id as entityId , b.name as name, dv.domain_value as status,dv.color_code as color, b.id as buildPk ");
	    	querySt.append("from build b ");
	    	querySt.append("join domain_values dv on dv.id = b.build_status_fk ");
	    	querySt.append("where b.id = :entityPk ");
	    		    	

	    	Query query = s.createSQLQuery(querySt.toString());
	    	query.setParameter("entityPk", queryVO.getEntityPk());
	    	
	    	return (Object[])query.uniqueResult();
			
	    }
	 
	 public static Object[] fetchEmvironmentEntityDetails(Session s,QueryVO queryVO) throws HibernateException
	    {
		 	LOGGER.debug("fetchEmvironmentEntityDetails query ");
	    	StringBuffer querySt = new StringBuffer();
	    	// Environments have no separate display id, so the primary key doubles as entityId;
	    	// the name joins type and environment names with "_", and status is derived from
	    	// delete_flag ('N' gives Running, 'Y' gives Stopped, anything else null).
	    	querySt.append("select e.id as entityId , CONCAT(et.name, '_', e.name) as name, (Case when e.delete_flag = 'N' then 'Running' when e.delete_flag = 'Y' then 'Stopped' end) as status ,dv.color_code as color, e.id as enviPk ");
	    	querySt.append("from environment e ");
	    	querySt.append("join environment_type et ON et.id = e.environment_type_fk ");
	    	querySt.append("join domain_values dv on dv.id = e.status_fk ");
	    	querySt.append("where e.id = :entityPk ");
	    		    	

	    	Query query = s.createSQLQuery(querySt.toString());
	    	query.setParameter("entityPk", queryVO.getEntityPk());
	    	
	    	return (Object[])query.uniqueResult();
			
	    }
	 
	 /**
	  * Returns the environment's raw delete_flag with its id, unfiltered, so a null result means
	  * no such environment.
	  */
	 public static Object[] fetchEnvironmentDeleteFlag(Session s,Long envi_pk) throws HibernateException
	    {
		 	LOGGER.debug("fetchEnvironmentDeleteFlag query ");
	    	StringBuffer querySt = new StringBuffer();
	    	querySt.append(" select e.delete_flag,e.id ");
	    	querySt.append(" from environment e ");
	    	querySt.append(" where e.id = :envi_pk ");
	    		    	

	    	Query query = s.createSQLQuery(querySt.toString());
	    	query.setParameter("envi_pk", envi_pk);
	    	
	    	LOGGER.debug(" query " + envi_pk);
	    	
	    	return (Object[])query.uniqueResult();
			
	    }
	 
	
	 /**
	  * Builds all inputs for proc_linkage_count as strings or scalars, then runs the function on
	  * the session's own connection; the returned map may be empty if the function's result length
	  * does not match the number of keys.
	  */
	 public static  Map getLinkageCount(Session s,QueryVO queryVO,List nextEntityIdArray) throws SQLException
	   {
		 LOGGER.debug("getLinkageCount ");
		 LOGGER.debug("nextEntityIdArray "+nextEntityIdArray);
		 String entityIdArray_string ="";
		 
		 // Joins the ids with commas and no spaces, e.g. [5, 9] gives "5,9"; an empty list gives
		 // "".
		 for(int i=0;i< nextEntityIdArray.size();i++){
			 entityIdArray_string = entityIdArray_string+ new String(nextEntityIdArray.get(i).toString());
			 if(i+1!=nextEntityIdArray.size())
				 entityIdArray_string = entityIdArray_string+',';
		 }
		 
		 String relTypeKeyCsv ="";
		 
		 // Same joining for relationship keys, e.g. ["A", "B"] gives "A,B"; this string's element
		 // count decides how many counts are expected back.
		 for(int j=0;j< queryVO.getRelTypeKeyCsv().length;j++){
			 relTypeKeyCsv = relTypeKeyCsv+ new String(queryVO.getRelTypeKeyCsv()[j].toString());
			 if(j+1!=queryVO.getRelTypeKeyCsv().length)
				 relTypeKeyCsv = relTypeKeyCsv+',';
		 }
		 
		 String toReqTypeIdArrayString ="";
		 
		 if(queryVO.getToReqTypeIdArray()!=null && queryVO.getToReqTypeIdArray().length>0)
		 {		 
			 // One entry per relationship key; missing ids are written as "null"
			 for(int k=0;k< queryVO.getRelTypeKeyCsv().length;k++)
			 {
				 // Pads or fills with the literal text "null" so the list has one slot per key,
				 // e.g. keys ["A", "B"] with ids [7] give "7,null"; when no ids are supplied the
				 // string stays empty.
				 if(k<queryVO.getToReqTypeIdArray().length && queryVO.getToReqTypeIdArray()[k]!=null)
					 toReqTypeIdArrayString = toReqTypeIdArrayString+ new String(queryVO.getToReqTypeIdArray()[k].toString());
				 else
					 toReqTypeIdArrayString = toReqTypeIdArrayString+null;
				 
				 if(k+1!=queryVO.getRelTypeKeyCsv().length)
					 toReqTypeIdArrayString = toReqTypeIdArrayString+',';
			 }
		 }
 
		 // The portfolio workspace project id is passed to the function for every call, not just
		 // for feature keys; it must be non-null because it is unboxed below.
		 Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(s);
		 Long portfolioProjectId=(Long)portfolioWorkSpaceMap.get("projectId");
		 LOGGER.debug(" relTypeKeyCsv "+relTypeKeyCsv+" entityIdArray_string "+entityIdArray_string+" queryVO.getProjectId() "+
				 queryVO.getProjectId()+" queryVO.getUserPK() "+queryVO.getUserPK()+" toReqTypeIdArrayString "+toReqTypeIdArrayString+" portfolioProjectId "+portfolioProjectId );
		 
		 // The values are copied into a GenericVO because the anonymous work class reads its
		 // inputs through getGenericVO rather than capturing locals.
		 final GenericVO commonVO =new GenericVO();
		 commonVO.setString1(relTypeKeyCsv);
		 commonVO.setString2(entityIdArray_string);
		 commonVO.setLong1(queryVO.getProjectId());
		 commonVO.setLong2(queryVO.getUserPK());
		 commonVO.setString3(toReqTypeIdArrayString);
		 commonVO.setLong3(portfolioProjectId); 
		 commonVO.setBoolean1(queryVO.isTeamWorkspace());
		 commonVO.setLong4(queryVO.getTeamId()); 
		 
		 // doReturningWork runs the callback with the JDBC connection behind the session, so the
		 // call shares the session's transaction.
		 Map linkageCountMap =s.doReturningWork(new CustomReturningWork<Map>(commonVO) {
			 @Override
			 public Map execute(Connection conn)
					 					 throws SQLException
			 {	
				 CallableStatement cs = null;
				 ResultSet rs = null;
				 // Pre-sized to the key count and full of nulls; if the function returns no row
				 // this array is kept, and each key is then mapped to a null count.
				 Long[]  countArray = new Long[getGenericVO().getString1().split(",").length];
				 Map linkageMap = new HashMap();
				 try {
					 	LOGGER.debug("inside try");
					 	// Parameters are positional and must match the function's signature in
					 	// this order: keys, entity ids, project, user, target type ids, portfolio
					 	// project, team flag, team id.
					 	cs = conn.prepareCall("select proc_linkage_count(?, ?, ?, ?, ?, ?, ?, ?)");	
					 	cs.setString(1,getGenericVO().getString1());
					 	cs.setString(2,getGenericVO().getString2());
					 	// Every Long and Boolean here is unboxed, so project id, user key,
					 	// portfolio project id, team flag and team id must all be non-null.
					 	cs.setLong(3,getGenericVO().getLong1().longValue());
					 	cs.setLong(4,getGenericVO().getLong2().longValue());
					 	cs.setString(5,getGenericVO().getString3());
					 	cs.setLong(6,getGenericVO().getLong3().longValue());
					 	cs.setBoolean(7,getGenericVO().getBoolean1().booleanValue());
					 	cs.setLong(8,getGenericVO().getLong4().longValue());    
					 	
					 	rs = cs.executeQuery();
					 	
					 	if(rs.next()){
					 		Array count_arr_from_proc = rs.getArray(1);
					 		LOGGER.debug("After proc_linkage_count Execution"+count_arr_from_proc.getArray().getClass().getName());
					 		// The cast needs the driver to map the SQL array to Long[]; another
					 		// element type would throw ClassCastException.
					 		countArray = (Long[])count_arr_from_proc.getArray();
					 	}
					 	LOGGER.debug("countArray.length ");
					 	
					 	if(countArray !=null && countArray.length >0){
					 		
					 		String[] linkage_rel_key = getGenericVO().getString1().split(",");
					 		
					 		// Counts are paired with keys by position, so a result of a different
					 		// length is ignored and the map stays empty.
					 		if(countArray.length == linkage_rel_key.length){

					 			// With target type ids, a key gets a suffix, e.g. "A" with id 7
					 			// becomes "A_7"; a "null", null or blank slot keeps the plain key,
					 			// so in the "7,null" example "B" is stored unchanged.
					 			if(getGenericVO().getString3() !=null && !"".equals(getGenericVO().getString3().trim()))
								{
									LOGGER.debug("inside else");
									String[] relationshipKeyAsString = getGenericVO().getString3().split(",");
								
			                	    for(int i=0;i< countArray.length ;i++){
			                	    	LOGGER.debug("i "+i+" linkage_rel_key[i] "+linkage_rel_key[i]+" countArray[i] "+countArray[i]);
			                	    	if(relationshipKeyAsString[i]!=null && !"null".equals(relationshipKeyAsString[i]) && !"".equals(relationshipKeyAsString[i].trim()))
	         						 		linkageMap.put(linkage_rel_key[i]+"_"+relationshipKeyAsString[i],countArray[i]);
	         						 	else
	         						 		linkageMap.put(linkage_rel_key[i],countArray[i]);
		                        	}
								}								
			             		else
								{
									LOGGER.debug("inside if");
									// Without target type ids every count is stored under its
									// plain relationship key.
									for(int i=0;i< countArray.length;i++){
										LOGGER.debug("i "+i+" linkage_rel_key[i] "+linkage_rel_key[i]+" countArray[i] "+countArray[i]);
			                			linkageMap.put(linkage_rel_key[i],countArray[i]);
			             			}
								}	
					 		}
					 	}
				  }
				finally
				{
					// Result set and statement are closed even when execution throws; the
					// connection itself belongs to the session and is left open.
					if (rs != null)
					{
						rs.close();
					}
					if (cs != null)
					{
						cs.close();
					}
				}
				// Keys that the function returned no usable counts for are simply absent; a key
				// listed twice keeps only its last count.
				return linkageMap;
			 }
		 });
		 
		 LOGGER.debug(" linkageCountMap "+linkageCountMap);
		 return linkageCountMap;
		 
	 }
	 
	
}
