/*
 * Static helpers that create, load and query test sets (many methods call them test suites)
 * through a caller-supplied Hibernate Session, using HQL for entity lookups and native SQL where
 * database functions or permission procedures are needed. Each method builds one query, binds
 * named parameters and runs it at once; none opens, commits or closes a session, so transactions
 * belong to the caller. Listing and lookup queries mostly skip rows whose delete flag is true. Two
 * methods join the results of permission procedures to decide what each row allows. A reorder
 * method shifts sequence numbers with raw JDBC on the session's own connection. The logger is the
 * only shared state.
 */
package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Abstract and holding only static members, so it acts as a namespace of query methods and is
 * never instantiated directly.
 */
public abstract class TestSetFactory
{
	
	/**
	 * Writes debug lines and the start/end instrument pairs that bracket some of the listing
	 * queries.
	 */
	private static final StestLogger	LOGGER = StestLogger.getLogger(TestSetFactory.class.getName());


	/**
	 * Builds an unsaved TestSetImpl with only its name set; the caller must fill in the rest and
	 * persist it.
	 */
	public static TestSet create(String name)
	{
		TestSet object = new TestSetImpl();

		object.setName(name);

		return object;
	}
	
	/**
	 * Hibernate's load may return a proxy without hitting the database, so a missing id shows up
	 * as an exception when the proxy is first used, not as a null return.
	 */
	public static TestSet findByPrimaryKey(Session session, Long id)
			throws HibernateException
	{
		TestSet object = (TestSet) session.load(TestSetImpl.class, id);
		
		return object;
	}
	
	
	
	
	/**
	 * Counts undeleted test_set rows with the given id, so the result works as an existence check.
	 * The native count comes back as a driver-specific number type, so it is turned into a Long
	 * through its string form.
	 */
	public static Long findByTestSuiteId(Session session, Long id)
			throws HibernateException{
		
		Query query = session.createSQLQuery("select count(id) from test_set where id =:id and delete_flag IS NOT TRUE");
		query.setParameter("id", id);	
		
		return new Long(query.uniqueResult().toString());
	}
	
	/**
	 * Inner joins run suite to activity to phase to path map, so a suite missing any link yields
	 * an empty list. Each row is an Object[] in select order: suite name and delete flag, activity
	 * name and flag, phase name and flag, path map id, path.
	 */
	public static List getTestSuiteToPhaseDetails(Session session, Long testSuiteId)
	throws HibernateException{
		
		StringBuffer queryBuffer = new StringBuffer();
		
		queryBuffer.append("select ");
		queryBuffer.append("ts.name as testSuiteName, ts.deleteFlag as testSuiteDeleteFlag, ");
		queryBuffer.append("a.name as activityName, a.deleteFlag as actviityDeleteFlag, ");
		queryBuffer.append("p.name as phaseName, p.deleteFlag as phaseDeleteFlag, ");
		queryBuffer.append("pm.id as pathMapId, ");
		queryBuffer.append("pm.path as path ");
		queryBuffer.append("from ");
		queryBuffer.append("com.tcs.stest.alm.entity.rplan.TestSet ts ");
		queryBuffer.append("join ts.activity a ");
		queryBuffer.append("join a.phase p ");
		queryBuffer.append("join p.pathMap pm ");
		queryBuffer.append("where ");
		queryBuffer.append("ts.id = :testSuiteId");
		
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("testSuiteId", testSuiteId);
		
		return query.list();
	}
	
	/**
	 * Each row is an Object[] of release, phase, activity and suite names. The inner joins drop
	 * suites whose chain up to a release is incomplete.
	 */
	public static List getHierarchyNames(Session session, Long testSuiteId)
			throws HibernateException{
		
		StringBuffer queryBuffer = new StringBuffer();
		
		queryBuffer.append("select ");
		queryBuffer.append("r.name as releaseName, ");
		queryBuffer.append("p.name as phaseName, ");
		queryBuffer.append("a.name as activityName, ");
		queryBuffer.append("ts.name as testSuiteName ");
		queryBuffer.append("from ");
		queryBuffer.append("com.tcs.stest.alm.entity.rplan.TestSet ts ");
		queryBuffer.append("join ts.activity a ");
		queryBuffer.append("join a.phase p ");
		queryBuffer.append("join p.release r ");
		queryBuffer.append("where ");
		queryBuffer.append("ts.id = :testSuiteId");
		
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("testSuiteId", testSuiteId);
		
		return query.list();
	}

	/**
	 * Latest planned end date among tasks linked to the set through its set-to-case maps, counting
	 * only open tasks that are not flagged Y. Max over no rows is null, so a set with no open
	 * tasks returns null.
	 */
	public static Timestamp getTaskMaxEndDate(Session session, Long setId) {
		// The "or deleteFlag is null" branch is needed because a comparison with null is never
		// true, so unflagged tasks would otherwise be dropped.
		Query query = session.createQuery("select max(tTask.plannedEndDate) from com.tcs.stest.alm.entity.task.Task tTask join tTask.setToCaseMap settc where settc.testset.id =:setId and (tTask.deleteFlag <> :deleteFlag or tTask.deleteFlag is null) and tTask.status.domainId =:domainId");
		
		query.setParameter("setId", setId);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("domainId", "TASK_STATUS_OPEN");
		
		return (Timestamp) query.uniqueResult();
	}
	
	/**
	 * Returns a list holding one Object[] row of {sum of closed tasks, sum of total tasks} over
	 * the set's undeleted case links; both sums are null when no link matches.
	 */
	public static List getTasksCount(Session session, Long setId) {
		Query query = session.createQuery("select sum(stcm.totalClosedTasks),sum(stcm.totalTasks) from com.tcs.stest.alm.entity.rplan.SetToCaseMap stcm where stcm.testset.id=:setId and (stcm.deleteFlag <> :deleteFlag or stcm.deleteFlag is null)");
		
		query.setParameter("setId", setId);
		query.setParameter("deleteFlag", 'Y');
		
		return query.list();
	}
	
	/**
	 * Undeleted sets of one activity, newest first by descending id.
	 */
	public static Collection getSortedTestSetsByActivityId(Session session, Long activityId)
	{	
		LOGGER.startMethodInstrument("TestSetFactory","getSortedTestSetsByActivityId" );
		
		Query query = session.createQuery("from com.tcs.stest.alm.entity.rplan.TestSet s where s.activity.id=:activityId AND s.deleteFlag IS NOT TRUE order by s.id desc");
		query.setParameter("activityId", activityId);
		
		List list = query.list();
		
		LOGGER.endMethodInstrument("TestSetFactory","getSortedTestSetsByActivityId" );
		
		return list;
	}
	
	/**
	 * With isTeamWorkspace set, only the given team's sets are returned. teamId is bound only in
	 * that branch because the other query text has no :teamId parameter.
	 */
	public static Collection getSortedTestSetsByActivityId(Session session, Long activityId, Long teamId, boolean isTeamWorkspace)
	{	
		LOGGER.startMethodInstrument("TestSetFactory","getSortedTestSetsByActivityId" );
		
		Query query = null;
		if(isTeamWorkspace){
			query = session.createQuery("from com.tcs.stest.alm.entity.rplan.TestSet s where s.activity.id=:activityId AND s.team.id = :teamId AND s.deleteFlag IS NOT TRUE order by s.id desc");
		}else{
			query = session.createQuery("from com.tcs.stest.alm.entity.rplan.TestSet s where s.activity.id=:activityId AND s.deleteFlag IS NOT TRUE order by s.id desc");
		}
			
		
		query.setParameter("activityId", activityId);
		
		if(isTeamWorkspace)
			query.setParameter("teamId", teamId);
		
		List list = query.list();
		
		LOGGER.endMethodInstrument("TestSetFactory","getSortedTestSetsByActivityId" );
		
		return list;
	}
	
	
	/**
	 * Lists an activity's sets with effective permission flags per row. Each flag takes the
	 * instance permission on the set's own path map first, then the inherited parent permission,
	 * else the global permission for the secured object. Example: no own instance row, parent
	 * can_read false, global can_read true gives can_read_f false. Row columns: id, name,
	 * path_map_fk, description, own instance id, parent instance id, then the create, read,
	 * update, delete and admin flags.
	 */
	public static Collection getSortedTestSetsAndPermissionsByActivityId(Session session, ALMQueryVO queryVO, Long tcId, String path)
	{	
		LOGGER.startMethodInstrument("TestSetFactory", "getSortedTestSetsByActivityId");

		Long projectId = queryVO.getProjectId();

		Long userPK = queryVO.getUserPK();
		String roleIds =  queryVO.getRoleIdCsv();
		 
		// A blank role CSV is turned into null before it is written into the statement below.
		roleIds = (roleIds != null && "".equals(roleIds.trim())) ? null : roleIds;
		 if(roleIds!=null){
			 StestUtilities.convertToLong(roleIds);
		 }
		String groupIds =  queryVO.getGroupIdCsv();
		 
		groupIds = (groupIds != null && "".equals(groupIds.trim())) ? null : groupIds;
		 if(groupIds != null && !"".equals(groupIds.trim())){
			 StestUtilities.convertToLong(groupIds);
		 }

		Long relSecuredObjId = queryVO.getItemSecuredObjId();

		LOGGER.debug("Qry userPK:" + userPK);
		LOGGER.debug("Qry roleIds:" + roleIds);
		LOGGER.debug("Qry groupIds:" + groupIds);

		LOGGER.debug("Qry projectId:" + projectId);
		LOGGER.debug("Qry path:" + path);
		LOGGER.debug("Qry relSecuredObjId:" + relSecuredObjId);
		
		// Project path handed to the parent-permission procedure, e.g. project 42 gives "PL42".
		String projectPath = "PL"+projectId;
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(" select ts.id, ts.name, ts.path_map_fk,ts.description, ");
		queryBuffer.append("self_ins_perms.instance_id, parent_ins_perms.instance_id, ");
		queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_create ");
		queryBuffer.append("WHEN parent_ins_perms.instance_id IS NOT NULL THEN parent_ins_perms.can_create ");
		queryBuffer.append("ELSE global_perms.can_create END as can_create_f, ");
		queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read WHEN ");
		queryBuffer.append("parent_ins_perms.instance_id IS NOT NULL THEN parent_ins_perms.can_read ");
		queryBuffer.append("ELSE global_perms.can_read END as can_read_f, ");
		queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_update WHEN ");
		queryBuffer.append("parent_ins_perms.instance_id IS NOT NULL THEN parent_ins_perms.can_update ");
		queryBuffer.append("ELSE global_perms.can_update END as can_update_f, ");
		queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_delete WHEN ");
		queryBuffer.append("parent_ins_perms.instance_id IS NOT NULL THEN parent_ins_perms.can_delete ");
		queryBuffer.append("ELSE global_perms.can_delete END as can_delete_f, ");
		queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.is_admin WHEN ");
		queryBuffer.append("parent_ins_perms.instance_id IS NOT NULL THEN parent_ins_perms.is_admin ");
		queryBuffer.append("ELSE global_perms.is_admin END as is_admin_f ");
		queryBuffer.append(" from  PATH_MAP as map left outer join test_set ts  on ts.path_map_fk = map.id  left outer join ");
		// The role and group CSV strings are placed between single quotes in the statement text
		// instead of being bound, so a null from the blank checks above appears there as the word
		// null.
		queryBuffer.append("( select res.* from proc_get_global_perms(:projectId, :userPK, '"+roleIds+"', '"+groupIds+"',:securedObjectId) ");	
		queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, ");	
		queryBuffer.append("can_create boolean, can_update boolean, can_delete boolean, is_admin boolean)  ");
		queryBuffer.append(") as global_perms on (global_perms.sec_obj_id = :securedObjectId) left outer join 	( ");
		queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, '"+roleIds+"', '"+groupIds+"')  ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
		queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete ");
		queryBuffer.append("boolean, is_admin boolean) ) as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
		queryBuffer.append(" left outer join ( select res.* from proc_get_all_parent_perms_release_plan(:path,:projectPath,:projectId, :userPK, '"+roleIds+"', '"+groupIds+"' ) as res");
	    queryBuffer.append("(path_map_fk bigint, path varchar, parent_path varchar, instance_id ");
	    queryBuffer.append("character varying, can_read boolean, can_create boolean, can_update boolean, ");
	    queryBuffer.append("can_delete boolean, is_admin boolean)   ) as parent_ins_perms on ");
	    queryBuffer.append("map.id = parent_ins_perms.path_map_fk ");
	    // PostgreSQL full-text match of the path map's tsvector against the given path, using the
	    // 'default' text-search configuration.
	    queryBuffer.append("	where map.idxfti @@ to_tsquery('default', :path)");
	    queryBuffer.append("and ts.activity_fk = :tcId  order by ts.id desc ");

	    Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("userPK", userPK);
		query.setParameter("projectPath", projectPath);
		query.setParameter("projectId", projectId);
		query.setParameter("tcId", tcId);
		query.setParameter("path", path);		
		// The secured object id is bound as a string, and it must be non-null since toString is
		// called on it.
		query.setParameter("securedObjectId", (relSecuredObjId.toString()));

		LOGGER.endMethodInstrument("TestSetFactory", "getSortedTestSetsByActivityId");

		return query.list();
	}
	
	
	/**
	 * Undeleted sets of one type in one project. A non-null teamList limits them to those teams,
	 * and a team workspace limits them further to the query's team; both filters can apply
	 * together.
	 */
	public static Collection getTestSetsListByTypeId(Session session, Long typeId, Long projId, ALMQueryVO queryVO, List teamList)
	{
		
		Long teamId = queryVO.getTeamId();
		// Unboxed by the if statements below, so isTeamWorkspace() must not return null.
		Boolean isTeamWorkspace = queryVO.isTeamWorkspace();
		LOGGER.debug("Qry teamId:" + teamId);
		LOGGER.debug("Qry isTeamWorkspace:" + isTeamWorkspace);
		
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(" from com.tcs.stest.alm.entity.rplan.TestSet s ");
		queryBuffer.append(" where s.testSetType.id=:typeId and s.project.id=:projId and s.deleteFlag IS NOT TRUE ");
		if(teamList != null)
		{
			queryBuffer.append(" and s.team.id in (:teamList) ");
		}
		
		if(isTeamWorkspace)
			queryBuffer.append(" and s.team.id = :teamId ");
           
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("typeId", typeId);
		query.setParameter("projId", projId);
		if(teamList != null)
		{
			// Expands the collection into the IN list placeholder.
			query.setParameterList("teamList", teamList);
		}
		if(isTeamWorkspace)
			query.setParameter("teamId", teamId);
		 
		List list = query.list();
		return list;
	}
	
	/**
	 * Ids of sets reached through activity, build and release. Deleted sets are not filtered out
	 * here.
	 */
	public static Collection getTestSetIdsByRelease(Session session, Long releaseId)
	{	
		Query query = session.createQuery("select s.id from com.tcs.stest.alm.entity.rplan.TestSet s join s.activity activity join activity.build build where build.release.id =:releaseId ");
		query.setParameter("releaseId", releaseId);
		List list = query.list();
		return list;
	}
	
	public static Collection loadAllTestSetsByProjectId(Session session, Long projectId)
	{	
		// Rows are Object[]{id, name}, following activity, phase and release up to the project; no
		// delete-flag filter.
		Query query = session.createQuery("select s.id,s.name from com.tcs.stest.alm.entity.rplan.TestSet s where s.activity.phase.release.project.id =:projectId ");
		query.setParameter("projectId", projectId);
		List list = query.list();
		return list;
	}
	
	/**
	 * Exact match on every field. In SQL, "= null" is never true, so a null description or team id
	 * matches no rows.
	 */
	public static Collection getTestSetsByActivityIdNameDescType (Session session, Long activityId, String cName, String cDesc,DomainValues type, Long teamId)
	{
		Query query = session.createQuery("from com.tcs.stest.alm.entity.rplan.TestSet s where s.activity.id=:activityId and s.name=:cName and s.description=:cDesc and s.testSetType=:type and s.team.id=:teamId and s.deleteFlag is NOT TRUE");
		
		query.setParameter("activityId", activityId);
		query.setParameter("cName", cName);
		query.setParameter("cDesc", cDesc);
		query.setParameter("type", type);
		query.setParameter("teamId", teamId);
		
		List list = query.list();
		LOGGER.debug("list size :"+list.size());
		return list;
	}
	
	/**
	 * Returns null when no undeleted set has that name in the activity; Hibernate's uniqueResult
	 * throws if more than one does.
	 */
	public static TestSet loadEntityByDetails(Session session, Long activityId, String testSuitName)
	throws HibernateException{
		Query query = session.createQuery("from com.tcs.stest.alm.entity.rplan.TestSet s where s.activity.id = :activityId and s.name=:testSuitName and s.deleteFlag is NOT TRUE");
		
		query.setParameter("activityId", activityId);
		query.setParameter("testSuitName", testSuitName);

		return (TestSet) query.uniqueResult();
	}
	
	/**
	 * Counts the set's case links where the case was published again after it was linked, i.e.
	 * linked_on earlier than last_published_on. Baselined links, deleted cases, links with status
	 * TC_CON_STATUS_NOT_APPLICABLE and links whose sign-off state type is B are left out. If
	 * either timestamp is null the comparison is unknown and the CASE gives 'N', so the link is
	 * not counted.
	 */
	public static Long getNoOfTestCasesWithUpgradedVersions(Session session, Long setId)
	{
		
		Query query = session.createSQLQuery("select count(smap.id) from(select smap.id as id ,CASE WHEN smap.linked_on < tc.last_published_on THEN 'Y' ELSE 'N' END AS hasUpdates from set_to_case_map smap  join test_case_version tver on tver.id = smap.test_case_version_fk join test_case tc on tc.id = tver.test_case_fk join domain_values status on status.id = smap.status_fk left outer join domain_values signOff on signOff.id = smap.sign_off_status_fk where smap.testset_fk = :setId and smap.test_case_base_line_fk IS NULL and tc.delete_flag <> :yesFlag and status.domain_id <> :naStatus and (signoff is null or signOff.state_type <> :endState)) as smap where smap.hasUpdates = 'Y'");
		query.setParameter("setId", setId);
		query.setParameter("yesFlag", "Y");
		query.setParameter("naStatus", "TC_CON_STATUS_NOT_APPLICABLE");
		query.setParameter("endState", "B");
		
		return new Long(query.uniqueResult().toString());
	
	}

	/**
	 * Batch form of the count above. GROUP BY gives one Object[]{suite id, count} row per suite,
	 * and suites with no matching links produce no row at all.
	 */
	public static List getNoOfTestCasesWithUpgradedVersions(Session session, HashSet<Long> testSuiteIdSet) {
		Query query = session.createSQLQuery("select smap.testSuiteId, count(smap.id) from(select smap.id as id, CASE WHEN smap.linked_on < tc.last_published_on THEN 'Y' ELSE 'N' END AS hasUpdates, smap.testset_fk as testSuiteId from set_to_case_map smap  join test_case_version tver on tver.id = smap.test_case_version_fk join test_case tc on tc.id = tver.test_case_fk join domain_values status on status.id = smap.status_fk left outer join domain_values signOff on signOff.id = smap.sign_off_status_fk where smap.testset_fk in (:testSuiteIdSet) and smap.test_case_base_line_fk IS NULL and tc.delete_flag <> :yesFlag and status.domain_id <> :naStatus and (signoff is null or signOff.state_type <> :endState)) as smap where smap.hasUpdates = 'Y' GROUP BY smap.testSuiteId ");
		query.setParameterList("testSuiteIdSet", testSuiteIdSet);
		query.setParameter("yesFlag", "Y");
		query.setParameter("naStatus", "TC_CON_STATUS_NOT_APPLICABLE");
		query.setParameter("endState", "B");
		return query.list();
	}
	
	
	/**
	 * Case-insensitive name clash check within an activity. Passing currentId leaves out the set
	 * being edited, so keeping its own name is not a clash. Returns null when the name is free.
	 */
	public static Long getTestSetIdByNameAndActivityId(Session session, String name, Long currentId, Long activityId)
	{
		Query query = null;
		
		
		if(currentId != null)
		{
			query = session.createQuery("select ts.id from com.tcs.stest.alm.entity.rplan.TestSet ts where lower(ts.name) = lower(:name) and ts.id <> :currentId and ts.activity.id = :activityId and ts.deleteFlag IS NOT TRUE ");
			query.setParameter("name",name);
			query.setParameter("activityId", activityId);
			query.setParameter("currentId", currentId);
		}
		else
		{
			query = session.createQuery("select ts.id from com.tcs.stest.alm.entity.rplan.TestSet ts where lower(ts.name) = lower(:name) and ts.activity.id = :activityId and ts.deleteFlag IS NOT TRUE ");
			query.setParameter("name",name);
			query.setParameter("activityId", activityId);
		}
		
		return (Long) query.uniqueResult();
		
	}
	
	
	/**
	 * Lists an activity's sets the user may read. A set with its own instance permissions is
	 * visible if it or any descendant path is readable. Otherwise a readable descendant is enough,
	 * then an explicit parent permission decides, and global read is the last fallback. Example:
	 * own row can_read false but a child path readable keeps the set.
	 */
	public static List getTestSuitesByActivityWithRbac(Session session, String path,  Long activityId, ReleasePlanQueryVO queryVO)
			throws HibernateException{
		
		Long projectId = queryVO.getProjectId();

		Long userPK = queryVO.getUserPK();
		 String roleIds =  queryVO.getRoleIdCsv();
		 
		 roleIds = (roleIds != null && "".equals(roleIds.trim())) ? null : roleIds;
		 if(roleIds!=null){
			 StestUtilities.convertToLong(roleIds);
		 }
		 String groupIds =  queryVO.getGroupIdCsv();
		 
		 groupIds = (groupIds != null && "".equals(groupIds.trim())) ? null : groupIds;
		 if(groupIds != null && !"".equals(groupIds.trim())){
			 StestUtilities.convertToLong(groupIds);
		 }

		LOGGER.debug("Qry userPK:" + userPK);
		LOGGER.debug("Qry roleIds:" + roleIds);
		LOGGER.debug("Qry groupIds:" + groupIds);
		LOGGER.debug("Qry projectId:" + projectId);

		// Must be non-null, since toString is called on it.
		String testSuiteSecuredObjId = queryVO.getTestSuiteSecuredObjId().toString();
		
		LOGGER.debug("Qry testSuiteSecuredObjId:" + testSuiteSecuredObjId);
		

		
		String projectPath = "PL"+projectId;

		StringBuffer queryBuffer = new StringBuffer();
		
		
		// DISTINCT is needed because the descendant join can match several child paths and repeat
		// a set.
		queryBuffer.append("select distinct ts.id as tsid,ts.name as tsname,ts.description as tsdesc ");
		queryBuffer.append("from path_map map join test_set ts on ts.path_map_fk = map.id ");
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, '"+roleIds+"', '"+groupIds+"', :testSuiteSecuredObjId) ");
		queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
		queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ) as global_perms ");
		queryBuffer.append(" on global_perms.sec_obj_id = :testSuiteSecuredObjId  ");
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, '"+roleIds+"', '"+groupIds+"') ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
		queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
		queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, '"+roleIds+"', '"+groupIds+"') ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ");
		// Joins every read-allowed instance whose tsvector matches this map's path, so descendants
		// of the set's path count toward its visibility.
		queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");
		queryBuffer.append("left outer join  ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, '"+roleIds+"', '"+groupIds+"') ");
		queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
		queryBuffer.append(" ");
		queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
		queryBuffer.append("where ts.activity_fk = :activityId  and ");
		queryBuffer.append("(CASE ");
		queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  "); 
		queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE "); 
		queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read "); 
		queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
		queryBuffer.append("order by ts.id ");		

		Query query = session.createSQLQuery(queryBuffer.toString());

		
		// Logs the full statement text, including the spliced role and group CSVs.
		LOGGER.debug("getTestSuitesByActivityWithRbac " + queryBuffer.toString()); 
		query.setParameter("userPK", userPK);
		query.setParameter("projectId", projectId);
		query.setParameter("path", path);
		query.setParameter("projectPath", projectPath);
		query.setParameter("activityId", activityId);
		query.setParameter("testSuiteSecuredObjId", testSuiteSecuredObjId);
		
		return query.list();
	}



	/**
	 * Returns the set only when its activity, build and release lead to the given project,
	 * otherwise null; deleted sets are not excluded.
	 */
	public static TestSet getTestSuiteByIdAndProject(Session session, Long testSuiteId, Long projectId) throws HibernateException {
		Query query = session.createQuery("select ts from com.tcs.stest.alm.entity.rplan.TestSet ts  where ts.id = :testSuiteId and ts.activity.build.release.project.id =:projectId ");
		
		query.setParameter("testSuiteId", testSuiteId);
		query.setParameter("projectId", projectId);
		
		return (TestSet) query.uniqueResult();
	}

	/**
	 * Case-sensitive count of undeleted sets in the project with this name that have no path map;
	 * sets that have a path map are ignored.
	 */
	public static Integer checkDuplicationOfName(Session session, Long projectId, String name) {
		Query query = session.createQuery("select count(ts.id) from com.tcs.stest.alm.entity.rplan.TestSet ts where ts.name = :name and ts.project.id = :projectId and ts.pathMap is null and ts.deleteFlag IS NOT TRUE ");

		query.setParameter("name", name);
		query.setParameter("projectId", projectId);

		return new Integer(query.uniqueResult().toString());

	}
	
	/**
	 * Case-sensitive count of undeleted sets with this name in the activity; 0 means the name is
	 * free there.
	 */
	public static Integer checkDuplicationOfTestSuiteInActivity(Session session, String name, Long activityId) {
		Query query = session.createQuery("select count(ts.id) from com.tcs.stest.alm.entity.rplan.TestSet ts where ts.name = :name  and ts.activity.id = :activityId and ts.deleteFlag IS NOT TRUE");

		query.setParameter("name", name);
		query.setParameter("activityId", activityId);

		return new Integer(query.uniqueResult().toString());

	}
	
	/**
	 * Null when no undeleted set has the name in the activity; more than one match makes
	 * uniqueResult throw.
	 */
	public static Long getTestSetIdByTCAndTestSetName(Session session, Long activityId, String testSetName) throws HibernateException {
		Query query = session.createQuery("select t.id from com.tcs.stest.alm.entity.rplan.TestSet t where t.activity.id=:activityId and t.name=:testSetName and t.deleteFlag IS NOT TRUE");

		query.setParameter("activityId", activityId);
		query.setParameter("testSetName", testSetName);

		return (Long) query.uniqueResult();
	}

	/**
	 * Highest case-link sequence in the set. Max over no rows is null, so an empty set yields 0.
	 */
	public static Integer findmaxOfSequenceOfTestSet(Session session, Long testSuite) throws HibernateException {

		Query query = session.createSQLQuery("select max(sequence) from set_to_case_map where testset_fk = :testSuite");
		query.setParameter("testSuite", testSuite);

		if(query.uniqueResult() == null)
			return 0;

		return new Integer(query.uniqueResult().toString());
	}
	
	/**
	 * Native form of the lookup above. The driver's numeric id is converted through its string
	 * form, and the else branch returns null when nothing matches.
	 */
	public static Long getTestSetIdByTcAndName(Session session, Long activityId, String testSetName) throws HibernateException{
		Query query = session.createSQLQuery("select id from test_set where activity_fk = :activityId and name = :testSetName and delete_flag IS NOT TRUE");
		query.setParameter("activityId", activityId);
		query.setParameter("testSetName", testSetName);
		if(query.uniqueResult() != null){
			return new Long(query.uniqueResult().toString());
		}
		else{
			return (Long) query.uniqueResult();
		}


	}
	
	/**
	 * Looks the name up across all sets, not scoped by activity or project, so it throws when two
	 * undeleted sets share the name.
	 */
	public static Long getTestSetIdByTestSetName(Session session, String testSetName) throws HibernateException {
		Query query = session.createQuery("select t.id from com.tcs.stest.alm.entity.rplan.TestSet t where t.name=:testSetName and t.deleteFlag IS NOT TRUE");

		query.setParameter("testSetName", testSetName);

		return (Long) query.uniqueResult();
	}

	/**
	 * Unlike the set-to-case version above, an activity with no sets gives null, not 0. Deleted
	 * sets still count toward the maximum.
	 */
	public static Integer getMaxSequenceNo(Session session, Long activityId) {

		Query query = null;
			query = session.createSQLQuery("select max(sequence) from test_set where activity_fk = :activityId");

		query.setParameter("activityId", activityId);

		if(query.uniqueResult() == null){
			return null;
		}
		else{
			return new Integer(query.uniqueResult().toString());
		}
	}
	
	/**
	 * Rows are Object[]{task id, status domain id} for every task linked through the suite's case
	 * maps, with no delete filtering.
	 */
	public static List getTaskIdStatusFromSuiteId(Session session,Long suiteId) throws HibernateException{
		
		
		LOGGER.debug("suiteId in factory "+suiteId);
		Query query = session.createSQLQuery("SELECT t.id, taskStatusDV.domain_Id FROM task t JOIN domain_values taskStatusDV on taskStatusDV.id = t.status_fk JOIN set_to_case_map s on s.id= t.set_to_case_map_fk WHERE s.testset_fk = :suiteId ");

		query.setParameter("suiteId", suiteId);		

		return query.list();
	}
	
	/**
	 * Shifts sibling set sequences in one activity after a drag. The activity id, drag, drop and
	 * max sequence travel in a GenericVO through the CustomReturningWork constructor and are read
	 * back inside execute. doReturningWork runs this on the session's own JDBC connection, so the
	 * update joins the caller's transaction.
	 */
	public static boolean reorderSequenceOfSameParent(Session session, Long parentId, Integer dragSequence, Integer dropSequence, Integer maxSequence) throws SQLException{
		
		LOGGER.debug("reorderSequenceOfSameParent");
		
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(parentId);
		commonVO.setInteger1(dragSequence);
		commonVO.setInteger2(dropSequence);
		commonVO.setInteger3(maxSequence);
		
		Boolean reorderSequence = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
		
			@Override
			public Boolean execute(Connection conn) throws SQLException {

				PreparedStatement ps = null;
				// Result flag: true for an upward move or the max-sequence branch, false for a
				// downward or same-place move.
				boolean tsFlag = true;

				try{
					StringBuffer queryBuffer = new StringBuffer();

					// With no max sequence the rows between drag and drop are shifted; otherwise
					// the rows above the drag position are shifted down. In the first case drag
					// and drop are unboxed, so both must be non-null.
					if(getGenericVO().getInteger3() == null)
					{
						if(getGenericVO().getInteger1() > getGenericVO().getInteger2())			
						{
							// Moving up, e.g. drag 5 to drop 2: sequences 2 through 5 become 3
							// through 6. The range includes the dragged row itself.
							queryBuffer.append("UPDATE TEST_SET SET sequence = (sequence+1) where sequence >= ? and sequence <= ? and ");
						}
						else
						{
							// Moving down, e.g. drag 2 to drop 5: sequences 2, 3 and 4 become 1, 2
							// and 3. When drag equals drop the range is empty and no row changes.
							queryBuffer.append("UPDATE TEST_SET SET sequence = (sequence-1) where sequence < ? and sequence >= ? and ");
							tsFlag = false;
						}
						// The inner join limits both moves to sets in the activity that have a
						// path map.
						queryBuffer.append(" id IN (select ts.id from TEST_SET ts join PATH_MAP map  on ts.path_map_fk = map.id where ts.activity_fk = ? )");	
						ps = conn.prepareStatement(queryBuffer.toString());
						// Drop is bound first and drag second, which makes the two range
						// predicates read as drop..drag for an upward move and drag..drop for a
						// downward one.
						ps.setInt(1, getGenericVO().getInteger2());
						ps.setInt(2, getGenericVO().getInteger1());
						ps.setLong(3, getGenericVO().getLong1());
					}
					else
					{
						// E.g. drag 3 with max 7: sequences 4 through 7 become 3 through 6,
						// closing the numbering above the dragged position. This branch does not
						// require a path map.
						queryBuffer.append("UPDATE TEST_SET SET sequence = (sequence-1) where sequence <= ? and sequence > ? and activity_fk = ? ");	
						ps = conn.prepareStatement(queryBuffer.toString());
						ps.setInt(1, getGenericVO().getInteger3());
						ps.setInt(2, getGenericVO().getInteger1());
						ps.setLong(3, getGenericVO().getLong1());
					}
					int rowCount = ps.executeUpdate();
					LOGGER.debug("No.of rows affected "+rowCount);

				}

				finally
				{
					// The finally block closes the statement whether or not the update fails.
					if(ps != null)
					{
						ps.close();
					}			
				}

				return tsFlag;

			}

		});
		// Unboxed for the primitive return type.
		return reorderSequence;
	}

}
