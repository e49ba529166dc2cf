/*
 * Static data-access helpers for set_to_case_map rows, which link a test set to a test case
 * version. They list, count, filter, reorder, assign and workflow-process those links. Most
 * methods build one HQL or native SQL string, bind named parameters on the given Hibernate Session
 * and return raw rows, while the bulk writers run JDBC batches through doWork or doReturningWork
 * on the session's connection. Paged and filtered list and count queries share one path: the
 * caller builds a base query ending in a where clause, then getQuery appends filter, group-by and
 * order-by text taken from an ALMQueryVO and binds the filter values under the same generated
 * names. The static masterCustomReverseMap is filled once at class load and tells the date-filter
 * code which columns are custom-field keys.
 */
package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.alm.service.TestExecutionServiceBeanImpl;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.workflow.BulkWorkflowResultVO;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.rplan.StepToUserMapVO;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * An object factory static methods for a SetToCaseMap object.
 * 
 */
public abstract class SetToCaseMapFactory {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(SetToCaseMapFactory.class.getName());
	
	/**
	 * Keys are the column references csf.key1 to csf.key100 and rc.key1 to rc.key100, 200 entries
	 * in all. The date-filter builders only call containsKey on it, so any column listed here is
	 * compared through to_date on both sides instead of to_timestamp.
	 */
	public static final Map masterCustomReverseMap = new HashMap();

	static {
		// Runs once when the class is loaded, so the map is complete before any filter clause can
		// be built.
		populateCustomKeyMap();
	}

	/**
	 * Maps custom field columns (csf.keyN, rc.keyN) to their key names
	 * (KeyN, RKeyN).
	 */
	private static void populateCustomKeyMap() {
		// Example: i = 7 adds csf.key7 mapped to Key7 and rc.key7 mapped to RKey7. The loop bound
		// fixes 100 supported custom keys for each prefix.
		for (int i = 1; i <= 100; i++) {
			masterCustomReverseMap.put("csf." + "key" + i, "Key" + i);
			masterCustomReverseMap.put("rc." + "key" + i, "RKey" + i);
		}
	}

	/**
	 * Doubles single quotes so a value can be placed inside an SQL string literal.
	 */
	private static String escapeLiteral(String value) {
		// Example: it's becomes it''s. Only the single quote character is changed, and every other
		// character passes through as it is.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Creates SetToCaseMapImpl object.
	 * 
	 * @param String
	 *            totalTasks tasks.
	 * @param String
	 *            totalClosedTasks tasks.
	 * @return SetToCaseMap
	 */
	public static SetToCaseMap create(final Integer totalTasks,
			final Integer totalClosedTasks) {
		// Only the two task counters are set here; every other property keeps the value
		// SetToCaseMapImpl starts with.
		SetToCaseMap object = new SetToCaseMapImpl();
		object.setTotalTasks(totalTasks);
		object.setTotalClosedTasks(totalClosedTasks);
		return object;
	}


	/**
	 * Finds SetToTestCaseMap object using its id.
	 * 
	 * @param Session
	 *            session
	 * @param Long
	 *            id SetToTestCaseMap id.
	 * @return SetToTestCaseMap
	 * @throws HibernateException
	 *           
	 */
	public static SetToCaseMap findByPrimaryKey(Session session, Long id)
			throws HibernateException {
	
		// Hibernate's load may return an uninitialised proxy without reading the database. A
		// missing id therefore usually surfaces when a property is first read, not at this call.
		SetToCaseMap object = (SetToCaseMap) session.load(
				com.tcs.stest.alm.entity.rplan.SetToCaseMapImpl.class, id);
	
		return object;
	}


	/**
	 * Counts the row with this id only when neither the mapping nor its test set has delete_flag
	 * 'Y'. Because != is never true against NULL, a NULL delete_flag on either row also leaves the
	 * row out of the count.
	 */
	public static Long findBySet2CaseMapId(Session session,Long id)throws HibernateException
	{
		Query query = session.createSQLQuery("select count(smap.id) from set_to_case_map smap join test_set ts on ts.id = smap.testset_fk where smap.id =:id and ts.delete_flag != 'Y' and smap.delete_flag != 'Y' ");
		query.setParameter("id", id);
		// An aggregate without group by always yields one row, so uniqueResult is non-null here.
		// The string round trip turns whatever numeric type the driver returns into a Long.
		return new Long( query.uniqueResult().toString() );
	}
	
	/**
	 * Runs exactly the same count as findBySet2CaseMapId, so both return the same value for the
	 * same id.
	 */
	public static Long findBySetToCaseMapId(Session session,Long id)throws HibernateException
	{
		Query query = session.createSQLQuery("select count(smap.id) from set_to_case_map smap join test_set ts on ts.id = smap.testset_fk where smap.id =:id and ts.delete_flag != 'Y' and smap.delete_flag != 'Y' ");
		query.setParameter("id", id);
		return new Long( query.uniqueResult().toString() );
	}
	
	/**
	 * Selects SetToCaseMap objects from table , with indexes
	 * in a list
	 * 
	 * @param Session
	 *            session
	 * @param String
	 *            IdCsv comma separated SetToCaseMap ids
	 * @return Collection of SetToCaseMap objects.
	 * @throws HibernateException
	 *            
	 */
	public static Collection getMapsByIdCsv(Session session, String IdCsv)
			throws HibernateException {
	
		StestLogger.getLogger().startMethodInstrument("SetToCaseMapFactory",
				"getMapsByIdCsv");
	
		List list = new ArrayList();
		
		LOGGER.debug("IdCsv: " + IdCsv);

		//validating the string to avoid SQL INJECTION
		if( IdCsv != null )
			StestUtilities.convertToLong( IdCsv );
		
		// A null or empty CSV skips the query and returns the empty ArrayList created above.
		// Otherwise the ids are spliced into an HQL in-list; for example, "3,9" gives cmap.id in (
		// 3,9 ).
		if (IdCsv != null && !"".equalsIgnoreCase(IdCsv)) {
			Query query = session.createQuery("from com.tcs.stest.alm.entity.rplan.SetToCaseMap cmap where cmap.id in ( " + IdCsv + " )");
			LOGGER.debug(query.getQueryString());
			list = query.list();
		}
	
		StestLogger.getLogger().endMethodInstrument("SetToCaseMapFactory", "getMapsByIdCsv");
	
		return list;
	}

	/**
	 * Gets the SetToCaseMaps by testset id.
	 * 
	 * @param session
	 * @param setId
	 * @return
	 * @throws HibernateException
	 */
	public static Collection getSetToCaseMapsBySetId(Session session,
			Long setId) throws HibernateException {

		LOGGER.startMethodInstrument("SetToCaseMapFactory",
				"getSetToCaseMapsBySetId");

		// Loads every mapping of the set as entities, with no ordering and no delete-flag
		// condition.
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.rplan.SetToCaseMap s "
						+ "where s.testset.id=:setId");

		query.setParameter("setId", setId);

		List list = query.list();

		LOGGER.endMethodInstrument("SetToCaseMapFactory",
				"getSetToCaseMapsBySetId");
		return list;
	}

	/**
	 * Gets the SetToCaseMaps details with primary key.
	 * 
	 * @param session
	 * @param setToCaseMapId
	 * @return
	 * @throws HibernateException
	 */
	public static SetToCaseMap getByPrimaryKey(Session session,
			Long setToCaseMapId) throws HibernateException {

		LOGGER.startMethodInstrument("SetToCaseMapFactory", "getByPrimaryKey");

		// uniqueResult returns null when no mapping has the id. Unlike findByPrimaryKey, this runs
		// a query instead of handing back a proxy.
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.rplan.SetToCaseMap s"
						+ " where s.id=:setToCaseMapId");

		query.setParameter("setToCaseMapId", setToCaseMapId);

		LOGGER.endMethodInstrument("SetToCaseMapFactory", "getByPrimaryKey");
		return (SetToCaseMap) query.uniqueResult();
	}

	public static void upgradeSetsToVersion(Session session, Long caseId,
			Long versionId, Timestamp linked_on_time)
			throws HibernateException, SQLException 
	{
		LOGGER.startMethodInstrument("SetToCaseMapFactory",
				"upgradeSetsToVersion");
		
		// Repoints every mapping of any version of the case to versionId and stamps linked_on with
		// the given time. Only test sets whose activity's build has a status with domain id
		// RPLAN_STATUS_ACTIVE are affected. The status test sits in the last join's ON clause,
		// which for inner joins limits rows the same way a WHERE would.
		Query query = session.createSQLQuery(" update SET_TO_CASE_MAP set test_case_version_fk = :versionId ,linked_on = :linked_on_time where id in(select s2c.ID from SET_TO_CASE_MAP s2c join  TEST_CASE_VERSION " +
										     "tv on tv.id = s2c.TEST_CASE_VERSION_FK join test_set ts on ts.id=s2c.TESTSET_FK join activity activity on activity.id=ts.activity_fk join build b on b.id = activity.build_fk " +
				                             "join domain_values dv on dv.id = b.status_fk and tv.test_case_fk = :caseId and dv.domain_id = :rplanStatus )  ");

		query.setParameter("versionId", versionId);
		query.setParameter("linked_on_time",linked_on_time);
		query.setParameter("caseId", caseId);
		query.setParameter("rplanStatus", "RPLAN_STATUS_ACTIVE");

		// A native update bypasses the session cache. SetToCaseMap entities already loaded in this
		// session keep their old version and link time until they are refreshed.
		query.executeUpdate();

		LOGGER.endMethodInstrument("SetToCaseMapFactory","upgradeSetsToVersion");
	}

	public static SetToCaseMap findSetToCaseMap(Session session, Long setId,
			Long casePK) throws HibernateException {

		LOGGER.startMethodInstrument("SetToCaseMapFactory",
				"getSetToCaseMapByDetails");
		LOGGER.debug("casePK" + casePK);

		// Matches by test case id through the mapped version. If one set holds two versions of the
		// same case, uniqueResult throws NonUniqueResultException; with no match it returns null.
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.rplan.SetToCaseMap s where "
						+ "s.testset.id=:setId and s.testCaseVersion.testCase.id =:casePK ");
		query.setParameter("setId", setId);
		query.setParameter("casePK", casePK);

		LOGGER.endMethodInstrument("SetToCaseMapFactory",
				"getSetToCaseMapByDetails");
		return (SetToCaseMap) query.uniqueResult();
	}

	public static List findExistingSetToCaseMap(Session session, Long setId,
			String testCaseVersionIds) throws HibernateException {

		LOGGER.startMethodInstrument("SetToCaseMapFactory",
				"findExistingSetToCaseMap");
		LOGGER.debug("casePK" + setId);
		
		if( testCaseVersionIds != null )
			StestUtilities.convertToLong( testCaseVersionIds );
		
		// The version ids are concatenated into the inner in-list, so testCaseVersionIds must be a
		// comma-separated list of numbers. Each row is [caseId, mapped version id] for every
		// mapping in the set whose case matches the case of any listed version. This shows which
		// cases are already in the set, even when they are linked at a different version.
		Query query = session
				.createQuery("select s.testCaseVersion.testCase.caseId,s.testCaseVersion.id "
						+ "from com.tcs.stest.alm.entity.rplan.SetToCaseMap s where "
						+ "s.testset.id=:setId and s.testCaseVersion.testCase.caseId "
						+ "in (select tcv.testCase.caseId from "
						+ "com.tcs.stest.alm.entity.tcase.TestCaseVersion tcv where tcv.id in (" + testCaseVersionIds + "))");
		query.setParameter("setId", setId);

		LOGGER.endMethodInstrument("SetToCaseMapFactory",
				"findExistingSetToCaseMap");
		return query.list();
	}

	
	/**
	 * Returns one row per match: suite name and delete flag, activity name and delete flag, phase
	 * name and delete flag, then the phase's path map id and path. All joins are inner, so a
	 * mapping whose chain lacks an activity, phase or path map yields no row.
	 */
	public static List getSetToCaseMapToPhaseDetails(Session session, Long setToCaseMapId) throws HibernateException {
		
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select " );
		queryBuffer.append("ts.name as testSuiteName, ts.deleteFlag as testSuiteDeleteFlag, ");
		queryBuffer.append("a.name as activityName, a.deleteFlag as actviityDeleteFlag, ");
		queryBuffer.append("p.name as phaseName, p.deleteFlag as phaseDeleteFlag, pm.id as pathMapId, pm.path as path "); 
		queryBuffer.append("from " );
		queryBuffer.append("com.tcs.stest.alm.entity.rplan.SetToCaseMap s2cm ");
		queryBuffer.append("join s2cm.testset ts " );
		queryBuffer.append("join ts.activity a " );
		queryBuffer.append("join a.phase p " );
		queryBuffer.append("join p.pathMap pm " );
		queryBuffer.append("where " );
		queryBuffer.append("s2cm.id = :setToCaseMapId ");
		
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("setToCaseMapId", setToCaseMapId);
		
		return query.list();
		
	}

	
	/**
	 * Compiles and Returns Release - Phase - Activity - Testsuite - Testcase Details of a set and its testcase(only ID and version).
	 *
	 * @param session
	 * @param setToCaseMapId
	 * @return
	 * @throws HibernateException
	 */
	public static List getHierarchyNames(Session session, Long setToCaseMapId) throws HibernateException {

		// Row columns in order: release name, phase name, activity name, suite name, case_id,
		// version name and version number. The list is empty when the mapping id does not exist.
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select ");
		queryBuffer.append("r.name AS releaseName, p.name AS phaseName, a.name AS activityName, ");
		queryBuffer.append("ts.name AS testSuiteName, tc.case_id AS testCaseId , tcv.name AS testCaseName, tcv.version_no AS testCaseVersionNumber ");
		queryBuffer.append("FROM set_to_case_map s2cm ");
		queryBuffer.append("JOIN test_set ts ON ts.id = s2cm.testset_fk ");
		queryBuffer.append("LEFT OUTER JOIN activity a ON a.id = ts.activity_fk ");
		queryBuffer.append("JOIN phase p ON p.id = a.phase_fk ");
		queryBuffer.append("JOIN release r ON r.id = p.release_fk ");
		queryBuffer.append("JOIN test_case_version tcv ON tcv.id = s2cm.test_case_version_fk ");
		queryBuffer.append("JOIN test_case tc ON tc.id = tcv.test_case_fk ");
		queryBuffer.append("where ");
		queryBuffer.append("s2cm.id = :setToCaseMapId");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("setToCaseMapId", setToCaseMapId);

		return query.list();

	}


	/**
	 * Gets the sets asigned of a release which would need to be executed in current project.
	 *
	 * @param session
	 * @param path
	 * @param userId
	 * @param projectId
	 * @param filterClause
	 * @param teamId
	 * @param isTeamWorkspace
	 * @param activitySecuredObjId 
	 * @param testSuiteSecuredObjId 
	 * @param roleIdCsv 
	 * @param groupIdCsv 
	 */
	public static Collection getSetToCaseMapsForTS(Session session, String path, Long userId, Long projectId, String filterClause,
			Long teamId, Boolean isTeamWorkspace, Long activitySecuredObjId, Long testSuiteSecuredObjId,
			String roleIdCsv, String groupIdCsv)
			            throws HibernateException, Exception {
		LOGGER.debug("getSetToCaseMapsForTS:" + filterClause);
		LOGGER.debug("texec tree path:" + path);
		
		StringBuffer queryBuffer = new StringBuffer();

		// Blank or whitespace-only role and group CSVs are turned into null before the checks and
		// before they are quoted into the permission procedure calls below. The role value is
		// trimmed only for the test; a non-blank value keeps its original text.
		roleIdCsv = (roleIdCsv == null || roleIdCsv.trim().isEmpty()) ? null : roleIdCsv ;
		groupIdCsv = (groupIdCsv != null && "".equals(groupIdCsv.trim())) ? null : groupIdCsv ;

		//validating the string to avoid SQL INJECTION
		if( roleIdCsv != null )
			StestUtilities.convertToLong( roleIdCsv );
		if( groupIdCsv != null )
			StestUtilities.convertToLong( groupIdCsv );

		// Each row is one test set. Columns: set id, the user's task count, the set's mappings
		// without tasks or tester, task rows across its mappings, the user's step-to-user count
		// and the role-matched mapping count. Then come phase id, activity id and name, suite
		// name, build id and name, one status domain id, team id and name, and the phase, activity
		// and suite sequences.
		queryBuffer
				.append("select distinct(s.id) as suiteId,count(tt.id) as totalTask_Of_User, case when noTaskSetToCase.noTaskSetToCaseCount is not null then noTaskSetToCase.noTaskSetToCaseCount else 0 end as noTask_Stcm_Count, ");
		queryBuffer
		.append(" case when totalTask.sum is not null then totalTask.sum else 0 end as totalTasks_stcm ,case when step_to_user.count is not null then step_to_user.count else 0 end as count_step_to_user ,case when step_to_role.roleCount is not null then step_to_role.roleCount else 0 end as count_step_to_role,");
		queryBuffer
				.append(" p.id as phaseid,activity.id as activityId ,activity.name as activity,s.name as suiteName,b.id as buildId,b.build_id as buildname, ");
		// With a filter clause the status column is the phase status (phaseStatus); otherwise it
		// is the activity status (cycleStatus). The join branch and the group-by branch below must
		// name the same alias, so these three if-blocks have to change together.
		if ( filterClause !=null && !"".equals(filterClause) ){
			queryBuffer
				.append(" phaseStatus.domain_id as phaseStatus, ");
		} else {
			queryBuffer
					.append(" cycleStatus.domain_id as cycStatus, ");
		}
		queryBuffer.append(" team.id as teamId,team.name as teamName,p.sequence as pSequence,activity.sequence as activitysequence,s.sequence as sSequence ");
		queryBuffer
				.append(" from test_set s left outer join set_to_case_map m on s.id = m.testset_fk ");
		// Task rows are joined only for the given user, so count(tt.id) counts that user's tasks
		// in each set and is 0 for a set where the user has none.
		queryBuffer
				.append(" left outer join task tt on tt.set_to_case_map_fk = m.id and tt.assigned_to_fk= :userId ");
		// Counts, per set, the mappings with no tasks (total_tasks null or 0) and no assigned
		// tester (flag N or null). The CASE in the select turns a missing count into 0.
		queryBuffer
				.append(" left outer join (select count(stcm.id) as noTaskSetToCaseCount ,ts.id as testSetId from test_set ts join set_to_case_map stcm on stcm.testset_fk=ts.id  where(stcm.total_tasks is null or stcm.total_tasks=0 ) and (stcm.assigned_tester_flag='N' or stcm.assigned_tester_flag is null) group by ts.id )as noTaskSetToCase on noTaskSetToCase.testSetId = m.testset_fk ");
		queryBuffer
				.append(" left outer join (select count(m.id) as sum,m.testset_fk as setId from set_to_case_map m join task tt on tt.set_to_case_map_fk = m.id  group by m.testset_fk )as totalTask on totalTask.setId = m.testset_fk ");
		queryBuffer
				.append(" left outer join (select count(stcm.id)as count,stcm.testset_fk as stcm_testset from set_to_case_map stcm join step_to_user_map stum on stum.set_to_case_map_fk= stcm.id where stum.assigned_to_fk =:userId group by stcm.testset_fk) step_to_user on step_to_user.stcm_testset=m.testset_fk");
		// Counts, per set, the distinct mappings without an assigned tester whose version has at
		// least one step, not flagged with :deleteFlag, carrying a role the user holds in the
		// project.
		queryBuffer
				.append(" left outer join (select count(distinct(stcm.id)) as roleCount,stcm.testset_fk as stcm_testset from set_to_case_map stcm left outer join test_step tstep on tstep.test_case_version_fk= stcm.test_case_version_fk where tstep.role_fk in(select r.id from role r join appuser2role a2r on role_fk=r.id where project_fk= :projectId and appuser_fk= :userId ) and tstep.delete_flag <> :deleteFlag and (stcm.assigned_tester_flag='N' or stcm.assigned_tester_flag is null) group by stcm_testset)step_to_role on step_to_role.stcm_testset = m.testset_fk ");
		if ( filterClause !=null && !"".equals(filterClause) ){
			queryBuffer
					.append(" join team team on s.team_fk = team.id join activity activity on activity.id = s.activity_fk join domain_values activityStatus on activityStatus.id = activity.status_fk left outer join build b on b.id = activity.build_fk join phase p on p.id = activity.phase_fk join domain_values phaseStatus on phaseStatus.id = p.status_fk  join path_map tspm on tspm.id = s.path_map_fk join path_map apm on apm.id = activity.path_map_fk ");
		} else {
			queryBuffer
			.append(" join team team on s.team_fk = team.id join activity activity on activity.id = s.activity_fk join domain_values cycleStatus on cycleStatus.id = activity.status_fk left outer join build b on b.id = activity.build_fk join phase p on p.id = activity.phase_fk join path_map tspm on tspm.id = s.path_map_fk  join path_map apm on apm.id = activity.path_map_fk  ");
		}

		//querying global perms of activity
		queryBuffer.append("left outer join   ");
		queryBuffer.append("(   ");
				// proc_get_global_perms gets the project, the user, the role and group CSVs quoted
				// as text literals, and the secured object id as a string. The column definition
				// list after the call names the record columns the function returns. The ON clause
				// keeps only the row for the activity's secured object.
				queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userId, '" + roleIdCsv + "', '" + groupIdCsv + "', :activitySecuredObjIdStr)  ");
				queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean,  ");
				queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean)) as global_perms on (  ");
				queryBuffer.append("(activity.id is not null and global_perms.sec_obj_id = :activitySecuredObjId)  ");
		queryBuffer.append(")  ");

		//querying global perms of testsuite
		queryBuffer.append("left outer join  ");
		queryBuffer.append("(  ");
				queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userId, '" + roleIdCsv + "', '" + groupIdCsv + "', :testSuiteSecuredObjIdStr)  ");
				queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean,  ");
				queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean)) as global_perms_set on (  ");
				queryBuffer.append("(s.id is not null and global_perms_set.sec_obj_id = :testSuiteSecuredObjId)  ");
		queryBuffer.append(")  ");

		//querying instance level perms of activity
		queryBuffer.append("left outer join  ");
		queryBuffer.append("(  ");
				// Instance-level permissions are matched by path map. This copy joins on the
				// activity's path map (apm); the next copy joins on the suite's path map (tspm).
				queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userId, '" + roleIdCsv + "', '" + groupIdCsv + "')  ");
				queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying,  ");
				queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean)  ");
		queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = apm.id  ");
		
		//querying instance level perms of testsuite
		queryBuffer.append("left outer join  ");
		queryBuffer.append("(  ");
				queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userId, '" + roleIdCsv + "', '" + groupIdCsv + "')  ");
				queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying,  ");
				queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean)  ");
		queryBuffer.append(") as self_ins_perms_set on self_ins_perms_set.path_map_fk = tspm.id  ");

		if ( filterClause !=null && !"".equals(filterClause) ){
			// full text match on the test suite path
			queryBuffer.append(" where tspm.idxfti @@ to_tsquery('default', :path)  ");
			queryBuffer.append(" and " + filterClause);
		} else {
			// full text match on the test suite path
			queryBuffer.append(" where tspm.idxfti @@ to_tsquery('default', :path)  ");
		}

		// isTeamWorkspace is a Boolean unboxed here, so a null value throws NullPointerException.
		// When it is true, only suites of teamId are kept, and teamId is bound further down under
		// the same condition.
		if (isTeamWorkspace) {
			queryBuffer.append("and s.team_fk = :teamId ");
		}
		queryBuffer.append("and s.delete_flag IS NOT TRUE ");
		queryBuffer.append("and ");
		// Read access comes from the first source that has an entry, in this order: activity
		// instance permission, suite instance permission, suite global permission, then activity
		// global permission. A set is listed only when that value is TRUE. Example: an activity
		// instance can_read of false and a suite global can_read of true gives false, because the
		// instance entry is checked first.
		queryBuffer.append("(CASE ");
				queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL then self_ins_perms.can_read ");
				queryBuffer.append("WHEN self_ins_perms_set.instance_id IS NOT NULL then self_ins_perms_set.can_read ");
				queryBuffer.append("WHEN global_perms_set.can_read  IS NOT NULL THEN global_perms_set.can_read ");
				queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");

		// Every non-aggregated selected column must appear here, including the status column
		// chosen by the filterClause branch that follows.
		queryBuffer
				.append("group by s.name ,s.id ,step_to_user.count ,step_to_role.roleCount ,totalTask.sum ,noTaskSetToCase.noTaskSetToCaseCount ,activity.name,p.id,activity.id,b.id ,b.build_id, ");

		if ( filterClause !=null && !"".equals(filterClause) ){
			queryBuffer
					.append(" phaseStatus.domain_id, ");
		} else {
			queryBuffer
					.append(" cycleStatus.domain_id, ");
		}
		queryBuffer.append(" team.id,team.name,p.sequence,activity.sequence,s.sequence order by p.sequence,activity.sequence,s.sequence asc ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		// deleteFlag is referenced only by the role-count subquery. Each secured object id is
		// bound twice: as a string for the procedure argument and as a number for the join
		// condition. Both toString calls need non-null ids.
		query.setParameter("deleteFlag", "Y");
		query.setParameter("projectId", projectId);
		query.setParameter("userId", userId);
		query.setParameter("path", path);
		query.setParameter("activitySecuredObjIdStr", activitySecuredObjId.toString());
		query.setParameter("activitySecuredObjId", activitySecuredObjId);
		query.setParameter("testSuiteSecuredObjIdStr", testSuiteSecuredObjId.toString());
		query.setParameter("testSuiteSecuredObjId", testSuiteSecuredObjId);

		if (isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		}

		List list = query.list();
		LOGGER.endMethodInstrument("SetToCaseMapFactory",
				"getSetToCaseMapsForTS");
		return list;
	}

	/**
	 * Gets the SetToCaseMaps for a test set.
	 * 
	 * @param session
	 * @param setId
	 * @return
	 * @throws HibernateException
	 * @throws Exception 
	 */
	public static Collection getSetToCaseMapsForTestSet(Session session,
			Long setId, ALMQueryVO queryVO, boolean isFromSession) throws HibernateException,
			Exception {
		LOGGER.startMethodInstrument("SetToCaseMapFactory",
				"getSetToCaseMapsForTestSet");
		
		// Result rows are positional arrays. When queryVO carries a business key, the list is
		// limited to mappings with that key.
		Long businessKeyId = queryVO.getBusinessKey();

		LOGGER.debug("setId : " + setId);
		LOGGER.debug("userIdPk : " + queryVO.getUserPK());
		LOGGER.debug("queryVO.getRoleIdCsv() : " + queryVO.getRoleIdCsv());

		String roleIdCsv = queryVO.getRoleIdCsv();

		LOGGER.debug("roleIdCsv" + roleIdCsv);

		//validating the string to avoid SQL INJECTION
		if( roleIdCsv != null && !roleIdCsv.trim().isEmpty() )
			StestUtilities.convertToLong( roleIdCsv );
		
		// After the check, a missing role CSV becomes the text null. The role subquery then reads
		// step.role_fk in (null), which matches no step and still forms valid SQL.
		roleIdCsv = (roleIdCsv == null || roleIdCsv.trim().isEmpty()) ? "null" : roleIdCsv;
		//joining domain values of test case for getting color code.
		StringBuffer queryStr = new StringBuffer(
				"select smap.id,tcase.case_id,tver.id as ver_id,tver.name,tver.version_no,case_type.domain_id as ctype_dom_id,");
		// Every non-aggregated column added to this select must also be added to
		// appendGroupByClause, because getQuery groups the list query there.
		queryStr
				.append("case_type.domain_value as ctype_dom_val,tcase.delete_flag,smap_status.domain_id as status_dom_id,smap_status.domain_value as status_dom_val,tver.pre_requisites, "
						+ "last_run_det.tested_by,last_run_det.last_run_time,");
		queryStr
				.append("last_run_status.domain_id as last_run_dom_id,last_run_status.domain_value as last_run_dom_val,total_tasks.total_count,total_tasks.open_count,smap.total_tasks,case_type.color_code as status_color,test_case_entity_type.domain_id as "
						+ "test_case_entity_type ,auto_type.domain_id as auto_type,test_case_entity_type.domain_value as test_case_entity_type_domain_value ");
		queryStr
				.append(",smap.sequence,bl.id as blId,bl.name as blName,bl.baseline_id,assigned_to_me.scmap,smap_metc_role.smapId,smap.sign_off_status_fk as signOffId, "
						+ "dValSignOff.domain_value as signOffDval,dValSignOff.state_type as signOffStateType,smap.sign_off_comments, tver.post_condition, "
						+ "dValSignOff.color_code as signOffColor,tver.script_location as scriptAuto ");
		queryStr
				.append(",auto_type.domain_value as auto_typeDV,naComments.nacomments,naComments.markedOn,naComments.markedBy, "
						+ "smap.test_configuration_version_fk as confpk, tcv.name as confname, dsource.domain_id,tver.manual_step_count, tver.auto_step_count,last_run_det.pk, tcase.id as tcasePk, smap.data_row_no as defRowNo "
						+ ", tcv.version_no as confversionNo ,tc.config_id as configId ,case_priority.domain_id as cpriority_dom_id, case_priority.domain_value as cpriority_dom_val, tcase.last_published_on ,smap.linked_on,case_priority.color_code as priorcolorCode ");
		queryStr.append(",tver.customfields_fk as test_case_cf, last_run_det.rcf as runCf, tcase.team_fk,smap.businesskey_fk,businessKey.key2, esd.id as esign_Id ");

		// These extra columns depend on the isFromSession argument. appendGroupByClause adds
		// tcase.created_on and tcaseCreatedBy.name based on queryVO.getTestSession() instead, so
		// the two are expected to agree.
		if (isFromSession) {
			queryStr.append(",tcase.locked as tcaseLocked,tcase.created_on as tcaseCreatedOn,tcaseCreatedBy.name as tcaseCreatedBy,tver.description ");
		}
		queryStr.append("from set_to_case_map smap ");
		queryStr.append("left outer join business_key businessKey on businessKey.id=smap.businesskey_fk ");
		queryStr.append("join test_set tset on tset.id = smap.testset_fk  ");
		queryStr.append("join test_case_version tver on tver.id = smap.test_case_version_fk ");
		queryStr.append("left outer join test_configuration_version tcv on tcv.id = smap.test_configuration_version_fk ");
		queryStr.append("left outer join test_configuration tc on tc.id = tcv.test_configuration_fk ");
		queryStr.append("left outer join domain_values dsource on dsource.id = tver.data_source_fk ");
		// csf, and rc further down, are joined although not selected, so that custom-field filters
		// on the keys csf.keyN and rc.keyN have columns to refer to.
		queryStr.append("left outer join custom_fields csf on csf.id = tver.customfields_fk");
		queryStr.append(" join test_case tcase on tcase.id = tver.test_case_fk ");
		queryStr.append("join domain_values case_type on case_type.id = tver.case_type_fk ");
		queryStr.append("join domain_values case_priority on case_priority.id = tver.case_priority_fk ");
		queryStr.append("join domain_values test_case_entity_type on test_case_entity_type.id = tcase.type_fk ");
		queryStr.append("left outer join domain_values auto_type on auto_type.id = tver.auto_script_type_fk ");
		queryStr.append("join domain_values smap_status on smap.status_fk = smap_status.id ");
		queryStr.append("join domain_values last_run_status on smap.last_run_status_fk = last_run_status.id ");
		queryStr.append("left outer join domain_values dValSignOff on dValSignOff.id = smap.sign_off_status_fk  ");
		queryStr.append("left outer join test_case_baseline tcbl on tcbl.id = smap.test_case_base_line_fk ");
		queryStr.append("left outer join baseline bl on bl.id = tcbl.id ");
		// e-signature details of the mapping
		queryStr.append("left outer join e_signature_details esd on esd.entity_reference = smap.id ");

		if (isFromSession) {
			queryStr.append(" left outer join app_user tcaseCreatedBy on tcase.created_by_fk = tcaseCreatedBy.id ");
		}
		
		//fetch labels which are applicable only for test cases.
		queryStr.append("left outer join (select distinct tcase2.id as tcid, label_data.lbl as label from test_case tcase2  join " +
				"(select e.test_fk,l.label as lbl " +
				"from label l join entity2label el on el.label_fk = l.id and l.project_fk = :projectId join entity e on e.id = el.entity_fk and e.test_fk is not null) as label_data on label_data.test_fk = tcase2.id ) as lbl on lbl.tcid = tcase.id  ");

		// getting last modified na audit details
		queryStr.append(
				"left outer join (select a.new_value as nacomments,a.modified_on  as markedOn,auser.name||' ('||auser.user_id||')'as markedBy,stcma.settocasemap_fk from set_to_case_map_audit stcma join audit a on a.id=stcma.id join app_user auser on auser.id = a.modified_by_fk join (select max(stma.id) as id from set_to_case_map_audit stma  join audit au on au.id=stma.id join set_to_case_map map on map.id = stma.settocasemap_fk and map.testset_fk = :testSetId where au.property_key = 'NA_COMMENTS_KEY' group by stma.settocasemap_fk  ) as uniqueId on uniqueId.id = stcma.id) as naComments on nacomments.settocasemap_fk = smap.id ")
				.append("left outer join (select max(trun.id) as id,trun.set_to_case_map_fk as set_to_case_map_fk  from test_run trun join set_to_case_map map on map.id = trun.set_to_case_map_fk and map.testset_fk = :testSetId join domain_values trun_dv on trun.status_fk = trun_dv.id where (trun.delete_flag IS NULL or trun.delete_flag <> 'Y') and trun_dv.domain_id != 'TRUN_STATUS_INVALIDATED' and trun.test_run_id is not null group by trun.set_to_case_map_fk) maxrun on maxrun.set_to_case_map_fk= smap.id  ");
				// maxrun, appended just above, picks each mapping's highest-id run in this set
				// that is not deleted, not TRUN_STATUS_INVALIDATED and has a test_run_id.
				// last_run_det supplies tester, time and run custom fields for that run only, and
				// only when the last run status is not LRUN_STATUS_NOT_APPLICABLE. The naComments
				// join keeps, per mapping, the audit row with the highest id for NA_COMMENTS_KEY.
				queryStr.append("left outer join(select map.id as mapid, trun.id as pk,trun.last_updated_on as last_run_time,tester.name as tested_by,tester.user_id as tested_by_id,trun.customfields_fk as rcf from test_run trun join set_to_case_map map on map.id = trun.set_to_case_map_fk and map.testset_fk = :testSetId join app_user tester on tester.id = trun.last_modified_by_fk  where (trun.delete_flag IS NULL or trun.delete_flag <> 'Y')) as last_run_det on last_run_det.mapid = smap.id and last_run_det.pk = maxrun.id and last_run_status.domain_id !='LRUN_STATUS_NOT_APPLICABLE' ");
				queryStr.append("left outer join custom_fields rc on rc.id = last_run_det.rcf ");
		
		// Counts, per mapping, the current user's tasks and how many of them have status
		// TASK_STATUS_OPEN. Mappings without a task for the user get NULLs, so
		// total_tasks.assigned_to_fk is non-null exactly when the user has a task there.
		queryStr.append("left outer join (select count(total_tasks.id) as total_count,count(open_tasks.id) as open_count,total_tasks.set_to_case_map_fk as set_to_case_map_fk,total_tasks.assigned_to_fk as assigned_to_fk from task total_tasks ");
		queryStr.append("left outer join (select open_task.id as id from task open_task join domain_values open on open.id = open_task.status_fk where open.domain_id = 'TASK_STATUS_OPEN') as open_tasks on open_tasks.id = total_tasks.id ");
		queryStr.append("where total_tasks.assigned_to_fk = :userIdPk ");
		queryStr.append("group by total_tasks.set_to_case_map_fk,total_tasks.assigned_to_fk) as total_tasks on total_tasks.set_to_case_map_fk = smap.id ");

		// smap_metc_role lists mappings of this set whose assigned_tester_flag is present and not
		// 'Y' and whose version has a step with one of the user's roles. roleIdCsv here is either
		// a number list or the text null.
		queryStr.append(" left outer join (select distinct map.id as smapId from test_case_version tver join test_step step on step.test_case_version_fk = tver.id  join set_to_case_map map on map.test_case_version_fk = tver.id and map.assigned_tester_flag is not null and  map.assigned_tester_flag <> 'Y' and map.testset_fk = :testSetId where step.role_fk in (" + roleIdCsv + ") and map.assigned_tester_flag <> :yesFlag) as smap_metc_role on smap_metc_role.smapId = smap.id ");

		// assigned_to_me lists mappings for which the user has a step_to_user_map row, joined only
		// when the mapping's assigned_tester_flag equals the yes flag.
		queryStr.append(" left outer join(select distinct stum.set_to_case_map_fk as scmap from  step_to_user_map stum join app_user auser on auser.id = stum.assigned_to_fk where auser.id = :userIdPk) as assigned_to_me on assigned_to_me.scmap = smap.id and smap.assigned_tester_flag is not null and  smap.assigned_tester_flag = :yesFlag ");
		queryStr.append(" where tset.id = :testSetId ");
		
		// The business key clause and its binding further down are guarded by the same null test.
		// Hibernate rejects a bound name that is absent from the query text, and it also rejects a
		// named parameter left unbound.
		if(businessKeyId != null)
		{
			queryStr.append(" and smap.businesskey_fk = :businessKeyId ");
		}
		

		// When getFlag() is false, a mapping is kept in four cases. First, it is not multi-entity,
		// has no assigned tester, no tasks and no role match. Second, the user has a task on it.
		// Third, assigned_to_me matches. Fourth, it has no tasks and no assigned_to_me match but
		// does have a role match. Example: a mapping with total_tasks 2 and no task for this user
		// is dropped unless assigned_to_me matches.
		if (!queryVO.getFlag()) {
			queryStr.append(" and ( (test_case_entity_type.domain_id <> :testCaseType and  smap.assigned_tester_flag <> :yesFlag and (smap.total_tasks IS NULL or smap.total_tasks = 0) and smap_metc_role.smapId IS NULL) ");
			queryStr.append(" or total_tasks.assigned_to_fk = :userIdPk ");
			queryStr.append(" or assigned_to_me.scmap IS NOT NULL ");
			queryStr.append("or ((smap.total_tasks IS NULL or smap.total_tasks = 0) and assigned_to_me.scmap IS NULL and smap_metc_role.smapId IS NOT NULL ))");
		}
		if (isFromSession) {
			// Session mode keeps only cases that are unlocked or locked by this user, and whose
			// case delete_flag is not 'Y'.
			queryStr.append(" and(tcase.locked_by_fk = :userIdPk or tcase.locked_by_fk is null) and tcase.delete_flag <> 'Y'");
		}

		Query query = null;
		try {
			// getQuery appends the filter, group-by and order-by clauses. It creates a native SQL
			// query because isTestCaseListQuery is true, and it applies paging because
			// isCountQuery is false. Names in the base text are bound only after this call, since
			// the Query object does not exist before it.
			query = getQuery(session, queryStr, queryVO, false, true, false);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}
		
		if(businessKeyId != null)
		{
			query.setParameter("businessKeyId", businessKeyId);
		}
		query.setParameter("testSetId", setId);
		query.setParameter("userIdPk", queryVO.getUserPK());
		query.setParameter("projectId",queryVO.getProjectId());
		// This method binds yesFlag from BaseConstants.C_YES_FLAG, while the count and export
		// queries bind the literal "Y".
		query.setParameter("yesFlag", BaseConstants.C_YES_FLAG);

		if (!queryVO.getFlag()) {
			query.setParameter("testCaseType", "MULTI_ENTITY_TEST_CASE");
		}
		LOGGER.debug(query.getQueryString());

		List list = query.list();
		
		LOGGER.debug("Size of list " + list.size());

		LOGGER.endMethodInstrument("SetToCaseMapFactory",
				"getSetToCaseMapsForTestSet");
		return list;
	}
	/**
	 * Takes a lbl.label entry out of the filter map and turns it into a separate label filter
	 * string on queryVO, so the generic filter builders never see that key. The key match ignores
	 * case and surrounding spaces.
	 */
	public static void checkForTcaseLabelFilter(ALMQueryVO queryVO) {
		LOGGER.startMethodInstrument("SetToCaseMapFactory", "checkForTcaseLabelFilter");
		Map  filterMap = queryVO.getFilterMap();
		String filterByProperty = "";
		String labelFilterQuery = "";
		if(filterMap != null && !filterMap.isEmpty()) {
			Iterator itr = filterMap.keySet().iterator();
			Map innerMap = null;
			String filterValue = null;
			while(itr.hasNext()) {
				filterByProperty = (String) itr.next();
				LOGGER.debug(("filterByProperty for label" + filterByProperty) + " "+"lbl.label");
				if (filterByProperty.trim().equalsIgnoreCase("lbl.label")) {
					innerMap = (Map) filterMap.get(filterByProperty);
					// The inner map must hold a value; toString on a missing value throws
					// NullPointerException.
					filterValue = innerMap.get("value").toString();
					
					// An empty value selects cases without a label through lower(lbl.label) is
					// null. Any other value is a case-insensitive substring match; for example,
					// Smoke gives lower(lbl.label) like lower('%Smoke%'), with quotes doubled.
					if (filterValue.isEmpty()) {
						labelFilterQuery = " where lower(lbl.label) is null ";
					}
					else
					{
						labelFilterQuery = " where lower(lbl.label) like lower('%" + escapeLiteral(filterValue) + "%')";
					}
					
					LOGGER.debug("labelFilterQuery"+labelFilterQuery);
					// The loop breaks right after this removal, so the key-set iterator is never
					// advanced after the map has changed. Only the first matching key is handled.
					filterMap.remove(filterByProperty);
					LOGGER.debug("After map id changes");
					queryVO.setFilterMap(filterMap);
					queryVO.setLabelFilterQuery(labelFilterQuery);
					break;
				}
			}
		}
		
		LOGGER.endMethodInstrument("SetToCaseMapFactory", "checkForTcaseLabelFilter");
	}

	/**
	 * Returns [build id, build_id, status value] for every build of the release, ordered by id.
	 * Grouping by all selected columns collapses duplicate rows.
	 */
	public static Collection getSetToCaseMapsForBuild(Session session,
			Long releaseId, Long userId) throws HibernateException,
			Exception {
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer
				.append(" select b.id as bId,b.build_id as bName,d.domain_value as status from build b");
		queryBuffer
				.append(" join domain_values d on b.status_fk= d.id where b.release_fk= :releaseId group by b.build_id ,b.id,d.domain_value order by b.id asc ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("releaseId", releaseId);

		List list = query.list();
		LOGGER.endMethodInstrument("SetToCaseMapFactory",
				"getSetToCaseMapsForBuild");
		return list;
	}
	
	/**
	 * Returns [activity id, activity name] for every activity on the build, ordered by activity
	 * id.
	 */
	public static Collection getSetToCaseMapsForActivity(Session session,
			Long buildId, Long userId) throws HibernateException,
			Exception {
		LOGGER.startMethodInstrument("SetToCaseMapFactory",
				"getSetToCaseMapsForActivity");
		
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer
				.append("  select activity.id as activityId,activity.name as activityName from activity activity  ");
		
		queryBuffer.
				append(" join build b on b.id=activity.build_fk  where b.id= :buildId group by activity.name ,activity.id order by activity.id asc ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("buildId", buildId);

		List list = query.list();
		LOGGER.endMethodInstrument("SetToCaseMapFactory",
				"getSetToCaseMapsForActivity");
		return list;
	}

	/**
	 * Gets the SetToCaseMaps count for test set.
	 * 
	 * @param session
	 * @param setId
	 * @return
	 * @throws HibernateException
	 * @throws Exception 
	 */
	public static Long getSetToCaseMapsCountForTestSet(Session session,
			Long setId, ALMQueryVO queryVO, boolean isFromSession)
			throws HibernateException, Exception {

		// Counts distinct mappings under the same set, business key, visibility and session
		// conditions as getSetToCaseMapsForTestSet. It joins the aliases that filters may refer to
		// but selects only count(distinct smap.id).
		LOGGER.debug("setId : " + setId);
		LOGGER.debug("userIdPk : " + queryVO.getUserPK());
		LOGGER.debug("queryVO.getRoleIdCsv() : " + queryVO.getRoleIdCsv());
		
		Long businessKeyId = queryVO.getBusinessKey();

		String roleIdCsv = queryVO.getRoleIdCsv();

		//validating the string to avoid SQL INJECTION
		if( roleIdCsv != null && !roleIdCsv.trim().isEmpty() )
			StestUtilities.convertToLong( roleIdCsv );

		// Same rule as in the list query: a missing role CSV becomes the text null, so in (null)
		// matches no step.
		roleIdCsv = (roleIdCsv == null || roleIdCsv.trim().isEmpty()) ? "null" : roleIdCsv;
		StringBuffer queryStr = new StringBuffer(
				" select count(distinct(smap.id)) from set_to_case_map smap join test_set tset on tset.id = smap.testset_fk  ");
		queryStr
				.append("join test_case_version tver on tver.id = smap.test_case_version_fk  join test_case tcase on tcase.id = tver.test_case_fk ");
		queryStr
				.append("left outer join test_configuration_version tcv on tcv.id = smap.test_configuration_version_fk ");
		queryStr
				.append("left outer join test_configuration tc on tc.id = tcv.test_configuration_fk ");
		queryStr
				.append("left outer join custom_fields csf on csf.id = tver.customfields_fk ");
		queryStr
				.append("join domain_values case_type on case_type.id = tver.case_type_fk "
						+ "join domain_values smap_status on smap_status.id = smap.status_fk  ");
		queryStr
				.append("join domain_values last_run_status on  smap.last_run_status_fk = last_run_status.id ");
		queryStr.append("left outer join domain_values dValSignOff on dValSignOff.id = smap.sign_off_status_fk  ");
		queryStr
				.append("join domain_values test_case_entity_type on test_case_entity_type.id = tcase.type_fk ");
		queryStr
				.append("left outer join domain_values auto_type on auto_type.id = tver.auto_script_type_fk ");
		queryStr
				.append("left outer join domain_values case_priority on case_priority.id = tver.case_priority_fk ");
		queryStr
				.append("left outer join (select tcbl.id from test_case_baseline tcbl join baseline bl on bl.id = tcbl.id) as tcbl on tcbl.id = smap.test_case_base_line_fk ");

		if (isFromSession) {
			queryStr.append(" left outer join app_user tcaseCreatedBy on tcase.created_by_fk = tcaseCreatedBy.id ");
		}
		
		//fetch labels which are applicable only for test cases.
		queryStr.append("left outer join (select distinct tcase2.id as tcid, label_data.lbl as label from test_case tcase2  ");

		queryStr.append("join (select e.test_fk,l.label as lbl from label l join entity2label el on el.label_fk = l.id and l.project_fk = :projectId ");
		
		queryStr.append("join entity e on e.id = el.entity_fk and e.test_fk is not null) as label_data on label_data.test_fk = tcase2.id ) as lbl on lbl.tcid = tcase.id  ");

		queryStr.append("left outer join (select max(trun.id) as id,trun.set_to_case_map_fk as set_to_case_map_fk  from test_run trun join set_to_case_map map on map.id = trun.set_to_case_map_fk and map.testset_fk = :testSetId join domain_values trun_dv on trun.status_fk = trun_dv.id where trun_dv.domain_id != 'TRUN_STATUS_INVALIDATED' and trun.test_run_id is not null group by trun.set_to_case_map_fk ) maxrun on maxrun.set_to_case_map_fk= smap.id  ");
		queryStr.append("left outer join(select map.id as mapid, trun.id as pk,trun.last_updated_on as last_run_time,tester.name as tested_by,tester.user_id as tested_by_id ,trun.customfields_fk as rcf from test_run trun join set_to_case_map map on map.id = trun.set_to_case_map_fk and map.testset_fk = :testSetId join app_user tester on tester.id = trun.last_modified_by_fk) as last_run_det on last_run_det.mapid = smap.id and last_run_det.pk = maxrun.id and last_run_status.domain_id !='LRUN_STATUS_NOT_APPLICABLE' ");
		queryStr.append("left outer join custom_fields rc on rc.id = last_run_det.rcf ");
		queryStr.append("left outer join (select count(total_tasks.id) as total_count,count(open_tasks.id) as open_count,total_tasks.set_to_case_map_fk as set_to_case_map_fk,total_tasks.assigned_to_fk as assigned_to_fk from task total_tasks ");
		queryStr.append("left outer join (select open_task.id as id from task open_task join domain_values open on open.id = open_task.status_fk where open.domain_id = 'TASK_STATUS_OPEN') as open_tasks on open_tasks.id = total_tasks.id ");
		queryStr.append("where total_tasks.assigned_to_fk = :userIdPk ");
		queryStr.append("group by total_tasks.set_to_case_map_fk,total_tasks.assigned_to_fk) as total_tasks on total_tasks.set_to_case_map_fk = smap.id ");

		queryStr.append(" left outer join (select distinct map.id as smapId from test_case_version tver join test_step step on step.test_case_version_fk = tver.id  join set_to_case_map map on map.test_case_version_fk = tver.id and map.assigned_tester_flag is not null and  map.assigned_tester_flag <> :yesFlag and map.testset_fk = :testSetId where step.role_fk in (" + roleIdCsv + ") ) as smap_metc_role on smap_metc_role.smapId = smap.id ");

		queryStr.append(" left outer join(select distinct stum.set_to_case_map_fk as scmap from  step_to_user_map stum join app_user auser on auser.id = stum.assigned_to_fk where auser.id = :userIdPk) as assigned_to_me on assigned_to_me.scmap = smap.id and smap.assigned_tester_flag is not null and smap.assigned_tester_flag = :yesFlag ");
		queryStr.append(" where tset.id = :testSetId ");
		
		if(businessKeyId != null)
		{
			queryStr.append(" and smap.businesskey_fk = :businessKeyId ");
		}

		if (!queryVO.getFlag()) {
			queryStr
					.append(" and ( (test_case_entity_type.domain_id <> :testCaseType and  smap.assigned_tester_flag <> :yesFlag and (smap.total_tasks IS NULL or smap.total_tasks = 0) and smap_metc_role.smapId IS NULL) ");
			queryStr.append(" or total_tasks.assigned_to_fk = :userIdPk ");
			queryStr.append(" or assigned_to_me.scmap IS NOT NULL ");
			queryStr
					.append("or ((smap.total_tasks IS NULL or smap.total_tasks = 0) and assigned_to_me.scmap IS NULL and smap_metc_role.smapId IS NOT NULL)) ");
		}

		if (isFromSession) {
			queryStr
					.append(" and(tcase.locked_by_fk = :userIdPk or tcase.locked_by_fk is null) and tcase.delete_flag <> 'Y' ");
		}

		Query query = null;
		try {
			// isCountQuery true suppresses group by, order by and paging, but the filter clauses
			// are still appended, so the count follows the same filters as the paged list.
			query = getQuery(session, queryStr, queryVO, true, true, false);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}
		
		if(businessKeyId != null)
		{
			query.setParameter("businessKeyId", businessKeyId);
		}
		query.setParameter("testSetId", setId);
		query.setParameter("userIdPk", queryVO.getUserPK());
		query.setParameter("yesFlag", "Y");
		query.setParameter("projectId",queryVO.getProjectId());

		if (!queryVO.getFlag()) {

			query.setParameter("testCaseType", "MULTI_ENTITY_TEST_CASE");
		}

		LOGGER.debug(query.getQueryString());
		// count(distinct ...) always yields one row, so uniqueResult is non-null here.
		return new Long(query.uniqueResult().toString());
	}
	
	/**
	 * Returns only the distinct mapping ids of the set after the visibility rules and filters.
	 * Because getQuery runs in count mode, there is no order by and no paging, and every matching
	 * id comes back in no defined order. No business key or session conditions are applied here.
	 */
	public static Collection getSetToCaseMapIdsForTestSetExport(Session session,
			Long testSetId, ALMQueryVO queryVO)
			throws HibernateException, Exception {
		
		LOGGER.debug("queryVO.getFlag()" + queryVO.getFlag());

		LOGGER.debug("setId : " + testSetId);
		LOGGER.debug("userIdPk : " + queryVO.getUserPK());
		LOGGER.debug("queryVO.getRoleIdCsv() : " + queryVO.getRoleIdCsv());
		LOGGER.debug("projectId : " + queryVO.getProjectId());

		List list = new ArrayList();

		String roleIdCsv = queryVO.getRoleIdCsv();

		//validating the string to avoid SQL INJECTION
		if( roleIdCsv != null && !roleIdCsv.trim().isEmpty() )
			StestUtilities.convertToLong( roleIdCsv );

		roleIdCsv = (roleIdCsv == null || roleIdCsv.trim().isEmpty()) ? "null" : roleIdCsv;
		StringBuffer queryStr = new StringBuffer(
				" select distinct(smap.id) from set_to_case_map smap join test_set tset on tset.id = smap.testset_fk  ");
		queryStr
				.append("join test_case_version tver on tver.id = smap.test_case_version_fk  join test_case tcase on tcase.id = tver.test_case_fk ");
		// Custom fields are joined only when they belong to the given project, so csf columns read
		// as NULL for custom fields of any other project.
		queryStr
				.append("left outer join custom_fields csf on csf.id = tver.customfields_fk and csf.project_id = :projectId ");
		queryStr
				.append("left outer join test_configuration_version tcv on tcv.id = smap.test_configuration_version_fk ");
		queryStr
				.append("left outer join test_configuration tc on tc.id = tcv.test_configuration_fk ");
		queryStr
				.append("join domain_values case_type on case_type.id = tver.case_type_fk "
						+ "join domain_values smap_status on smap_status.id = smap.status_fk  ");
		queryStr
				.append("join domain_values last_run_status on  smap.last_run_status_fk = last_run_status.id ");
		queryStr.append("left outer join domain_values dValSignOff on dValSignOff.id = smap.sign_off_status_fk  ");
		queryStr
				.append("join domain_values test_case_entity_type on test_case_entity_type.id = tcase.type_fk ");
		queryStr
		.append("join domain_values case_priority on case_priority.id = tver.case_priority_fk ");
		queryStr
				.append("left outer join domain_values auto_type on auto_type.id = tver.auto_script_type_fk ");
		queryStr
				.append("left outer join (select tcbl.id from test_case_baseline tcbl join baseline bl on bl.id = tcbl.id) as tcbl on tcbl.id = smap.test_case_base_line_fk ");

		
		//fetch labels which are applicable only for test cases.
		queryStr.append("left outer join (select distinct tcase2.id as tcid, label_data.lbl from test_case tcase2  ");

		queryStr.append("join (select e.test_fk,l.label as lbl from label l join entity2label el on el.label_fk = l.id and l.project_fk = :projectId ");
		
		queryStr.append("join entity e on e.id = el.entity_fk and e.test_fk is not null) as label_data on label_data.test_fk = tcase2.id ) as lbl on lbl.tcid = tcase.id  ");

		queryStr.append("left outer join (select max(trun.id) as id,trun.set_to_case_map_fk as set_to_case_map_fk  from test_run trun join set_to_case_map map on map.id = trun.set_to_case_map_fk and map.testset_fk = :testSetId join domain_values trun_dv on trun.status_fk = trun_dv.id where trun_dv.domain_id != 'TRUN_STATUS_INVALIDATED' and trun.test_run_id is not null group by trun.set_to_case_map_fk ) maxrun on maxrun.set_to_case_map_fk= smap.id  ");
		queryStr.append("left outer join(select map.id as mapid, trun.id as pk,trun.last_updated_on as last_run_time,tester.name as tested_by,tester.user_id as tested_by_id, trun.customfields_fk as rcf from test_run trun join set_to_case_map map on map.id = trun.set_to_case_map_fk and map.testset_fk = :testSetId join app_user tester on tester.id = trun.last_modified_by_fk) as last_run_det on last_run_det.mapid = smap.id and last_run_det.pk = maxrun.id and last_run_status.domain_id !='LRUN_STATUS_NOT_APPLICABLE' ");
		queryStr.append("left outer join custom_fields rc on rc.id = last_run_det.rcf ");
		queryStr.append("left outer join (select count(total_tasks.id) as total_count,count(open_tasks.id) as open_count,total_tasks.set_to_case_map_fk as set_to_case_map_fk,total_tasks.assigned_to_fk as assigned_to_fk from task total_tasks ");
		queryStr.append("left outer join (select open_task.id as id from task open_task join domain_values open on open.id = open_task.status_fk where open.domain_id = 'TASK_STATUS_OPEN') as open_tasks on open_tasks.id = total_tasks.id ");
		queryStr.append("where total_tasks.assigned_to_fk = :userIdPk ");
		queryStr.append("group by total_tasks.set_to_case_map_fk,total_tasks.assigned_to_fk) as total_tasks on total_tasks.set_to_case_map_fk = smap.id ");

		queryStr.append(" left outer join (select distinct map.id as smapId from test_case_version tver join test_step step on step.test_case_version_fk = tver.id  join set_to_case_map map on map.test_case_version_fk = tver.id and map.assigned_tester_flag is not null and  map.assigned_tester_flag <> :yesFlag and map.testset_fk = :testSetId where step.role_fk in (" + roleIdCsv + ") ) as smap_metc_role on smap_metc_role.smapId = smap.id ");

		queryStr.append(" left outer join(select distinct stum.set_to_case_map_fk as scmap from  step_to_user_map stum join app_user auser on auser.id = stum.assigned_to_fk where auser.id = :userIdPk) as assigned_to_me on assigned_to_me.scmap = smap.id and smap.assigned_tester_flag is not null and smap.assigned_tester_flag = :yesFlag ");
		queryStr.append(" where tset.id = :testSetId ");

		if (!queryVO.getFlag()) {
			queryStr
					.append(" and ( (test_case_entity_type.domain_id <> :testCaseType and  smap.assigned_tester_flag <> :yesFlag and (smap.total_tasks IS NULL or smap.total_tasks = 0) and smap_metc_role.smapId IS NULL) ");
			queryStr.append(" or total_tasks.assigned_to_fk = :userIdPk ");
			queryStr.append(" or assigned_to_me.scmap IS NOT NULL ");
			queryStr
					.append("or ((smap.total_tasks IS NULL or smap.total_tasks = 0) and assigned_to_me.scmap IS NULL and smap_metc_role.smapId IS NOT NULL)) ");
		}

		Query query = null;
		try {
			query = getQuery(session, queryStr, queryVO, true, true, false);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}
		
		query.setParameter("testSetId", testSetId);
		query.setParameter("userIdPk", queryVO.getUserPK());
		query.setParameter("yesFlag", "Y");
		query.setParameter("projectId",queryVO.getProjectId());

		if (!queryVO.getFlag()) {

			query.setParameter("testCaseType", "MULTI_ENTITY_TEST_CASE");
		}

		list = query.list();
		LOGGER.debug(query.getQueryString());
		return list;
	}
	
	/**
	 * Builds the final Query for a base text that ends in a where clause.
	 * appendFilterAndSortClauses first adds the filter, group-by and order-by text. The query is
	 * then created as HQL or native SQL. Last, the filter values are bound by walking the same
	 * maps in the same order, so each generated parameter name gets a value. isCountQuery turns
	 * off grouping, sorting and paging.
	 */
	public static Query getQuery(Session session, StringBuffer queryBuffer,
			ALMQueryVO queryVO, boolean isCountQuery,
			boolean isTestCaseListQuery, boolean isTestRunDetails)
			throws Exception {

		Query query = null;
		try {
			LOGGER.debug("isTestRunDetails::" + isTestRunDetails);
			appendFilterAndSortClauses(queryBuffer, queryVO, isCountQuery,
					isTestCaseListQuery, isTestRunDetails);

			// Base text written against entity names, as in the test coverage queries, goes
			// through createQuery. Table-level text must set isTestCaseListQuery or
			// isTestRunDetails to get createSQLQuery.
			if ((!isTestCaseListQuery) && (!isTestRunDetails)) {
				query = session.createQuery(queryBuffer.toString());
			}
			// test case lists and test run details are fetched using native SQL
			else {
				query = session.createSQLQuery(queryBuffer.toString());
			}

			// A null queryVO skips binding and paging; appendFilterAndSortClauses has already
			// returned without changes in that case.
			if (queryVO != null) {
				ArrayList<Map> filterMapsList = new ArrayList<Map>();

				// A non-empty single filter map takes precedence and becomes segment 0. Otherwise
				// the list of maps is used, one OR segment each, the same choice
				// appendFilterAndSortClauses made.
				if (queryVO.getFilterMap() != null
						&& !queryVO.getFilterMap().isEmpty()) {
					filterMapsList.add(queryVO.getFilterMap());
				} else {
					filterMapsList = queryVO.getFilterMapsList();
				}

				if (filterMapsList != null) {

					Iterator<Map> itrMapsList = filterMapsList.iterator();
					LOGGER.debug("setting query params" + "; filterMapsList Size:" + filterMapsList.size());

					int filterSegmentNo = 0;
					while (itrMapsList.hasNext()) {

						Map filterBy = itrMapsList.next();
						// The prefix must equal the one appendFilterByClause used for the same
						// map. Both sides advance the counter for every map, empty or not, so the
						// segment numbers stay aligned.
						String segmentORPrefix = "ExtOr_" + filterSegmentNo;
						LOGGER.debug("setting query params" + "; segmentORPrefix: " + segmentORPrefix);

						if (filterBy != null && !filterBy.isEmpty()) {
							Iterator itr = filterBy.keySet().iterator();
							String filterByProperty = null;
							Map innerMap = null;
							String filterType = null;
							String[] filterValueArr = null;
							String filterValueStr = null;

							while (itr.hasNext()) {

								filterByProperty = (String) itr.next();
								innerMap = (Map) filterBy.get(filterByProperty);
								filterType = (String) innerMap
										.get("type");

								if ("list"
										.equals(filterType)) {
									// list values are written into the query text, no parameters to bind
								} else if ("date"
										.equals(filterType)) {
									String dateOrTimeFormat = null;
									// Every date entry binds the single :dateFormat parameter. The
									// timestamp format is used when the property is listed in
									// TestExecutionServiceBeanImpl.filterTimestampFields;
									// otherwise the date format is used.
									if (TestExecutionServiceBeanImpl.filterTimestampFields
											.contains(filterByProperty))
										dateOrTimeFormat = DateTimeUtilities.SQL_TIMESTAMP_FORMAT;
									else
										dateOrTimeFormat = DateTimeUtilities.SQL_DATE_FORMAT;

									query.setParameter(
											"dateFormat",
											dateOrTimeFormat);
									continue;
								} else {

									filterValueStr = (String) innerMap
											.get("value");

									// Example: segment 0 with property tver.name gives the
									// parameter name ExtOr_0tvername, the same name the text
									// clause wrote into the query.
									String filterParamName = segmentORPrefix
											+ filterByProperty.trim().replace(
													".",
													"");

									// An empty or missing value binds nothing. For such values the
									// text clause is either omitted or written as an is null test,
									// so no unbound parameter is left in the query.
									if ((filterValueStr != null)
											&& (!"".equals(filterValueStr))) {

										String comparison = (String) innerMap
												.get("comparison");

										// The comparison only decides the wildcards around the
										// value used by the like clause. For the value abc: eq
										// binds abc, starts binds abc%, ends binds %abc, and any
										// other or missing comparison binds %abc%.
										if ("eq".equals(comparison)) {
											query.setParameter(filterParamName,
													filterValueStr);
										} else if ("starts".equals(comparison)) {
											query.setParameter(filterParamName,
													filterValueStr + '%');
										} else if ("ends".equals(comparison)) {
											query.setParameter(filterParamName,
													'%' + filterValueStr);
										} else {
											query.setParameter(filterParamName,
													'%' + filterValueStr + '%');
										}
									}
								}
							}
						}
						
						++filterSegmentNo;
					}
				}

				LOGGER.debug("before my part");
				// count queries are not paged
				if ((!isCountQuery) && (queryVO.getStartIndex() != null)
						&& (queryVO.getPageSize() != null)) {
					// Paging applies only to non-count queries and only when both start index and
					// page size are set. Example: start 40 and size 20 return rows 41 to 60 of the
					// ordered result.
					int startIndex = (queryVO.getStartIndex() != null) ? queryVO
							.getStartIndex().intValue() : 0;
					int pageSize = (queryVO.getPageSize() != null) ? queryVO
							.getPageSize().intValue() : 20;
					query.setFirstResult(startIndex);
					query.setMaxResults(pageSize);
				}

				LOGGER.debug("final query " + query);
			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}
		return query;
	}

	/**
	 * Appends the filter conditions as OR-ed segments, then the group-by and order-by text.
	 * Example: two non-empty filter maps A and B produce " and ((" + A + " ) or (" + B + " ) )".
	 * The leading and assumes the base text already ends in a where clause with a condition.
	 */
	public static void appendFilterAndSortClauses(StringBuffer queryBuffer,
			ALMQueryVO queryVO, boolean isCountQuery,
			boolean isTestCaseListQuery, boolean isTestRunDetails) {

		if (queryVO != null) {
			ArrayList<Map> filterMapsList = new ArrayList<Map>();
			if ((queryVO.getFilterMap() != null)
					&& (!queryVO.getFilterMap().isEmpty())) {
				filterMapsList.add(queryVO.getFilterMap());
			} else {
				filterMapsList = queryVO.getFilterMapsList();
			}
			
			LOGGER.debug("filterMapsList## " + filterMapsList);
			LOGGER.debug("isTestRunDetails%^:" + isTestRunDetails);
			if (filterMapsList != null) {
				Iterator<Map> itr = filterMapsList.iterator();
				int filterSegmentNo = 0;
				boolean isSegmentAppended = false;
				while (itr.hasNext()) {
					Map filterBy = itr.next();

					if (((filterBy != null) && (!filterBy.isEmpty()))) {
						if (!isSegmentAppended) {
							queryBuffer.append(" and ((");
						} else {
							queryBuffer.append(" or (");
						}
					}
					// This is called for null or empty maps too. It then appends nothing, but
					// filterSegmentNo still advances, so the numbers match the ones getQuery
					// binds.
					appendFilterByClause(queryBuffer, filterBy, filterSegmentNo);
					filterSegmentNo++;

					if (((filterBy != null) && (!filterBy.isEmpty()))) {
						queryBuffer.append(" )");
						isSegmentAppended = true;
					}
				}
				// Closes the outer parenthesis opened by the first non-empty segment. When every
				// map is empty, nothing was opened and nothing is added.
				if (isSegmentAppended) {
					queryBuffer.append(" )");
				}
			}
			
			String sortByClause = queryVO.getSortBy();
			LOGGER.debug((sortByClause + " sortByClause"));
			// The sort text is built from the sort column and queryVO's direction, for example
			// smap.sequence with desc. A null or blank sort column leaves sortBy null, so each
			// helper falls back to its default order.
			String sortBy = (sortByClause != null)
					&& (!"".equals(sortByClause.trim())) ? StestUtilities
					.stringConcat(sortByClause, " ", queryVO.getDirection())
					: null;
			
			LOGGER.debug(("sortBy## " + sortBy));

			boolean isFromSession = queryVO.getTestSession();

			// Group by is added only for non-count test case list queries, and it has to be
			// written before the order by.
			if (isTestCaseListQuery && !isCountQuery) {

				appendGroupByClause(queryBuffer, sortByClause, isFromSession);
			}

			// Count queries get no order by. The helper depends on the query kind, because each
			// default sorts on its own alias: smap for test case lists, t for test run details and
			// s for HQL queries.
			if (!isCountQuery) {
				if (isTestCaseListQuery) {
					appendSortByClauseForTestCaseListQuery(queryBuffer, sortBy);
				} else if (isTestRunDetails) {
					appendSortByClauseforTestRunDetails(queryBuffer, sortBy);
				} else {
					appendSortByClause(queryBuffer, sortBy);
				}
			}
		}
	}

	private static void appendSortByClauseforTestRunDetails(
			StringBuffer queryBuffer, String sortBy) {

		if (sortBy != null && sortBy.trim().length() > 0) {
			queryBuffer.append(" order by " + sortBy);
		} else {
			// The default order uses alias t, which the caller's test run details query must
			// define.
			queryBuffer.append(" order by t.step_no asc");
		}

	}

	/**
	 * 
	 * @param queryBuffer
	 * @param sortBy
	 */
	private static void appendSortByClauseForTestCaseListQuery(
			StringBuffer queryBuffer, String sortBy) {

		// because group by clause is appended before this method call,
		// select clause should specify properties in the group by clause
		// else exception will be thrown

		if (sortBy != null && sortBy.trim().length() > 0) {
			queryBuffer.append(" order by " + sortBy);
		} else {
			// The default order is the mapping's sequence, its position within the set.
			queryBuffer.append(" order by smap.sequence asc");
		}

		LOGGER.debug(" queryBuffer_my" + queryBuffer);
	}

	/**
	 * Appends the filter conditions of one OR segment, joined by 'and'.
	 */
	public static void appendFilterByClause(StringBuffer queryBuffer,
			Map filterBy, int filterSegmentNo) {

		LOGGER.debug(("IN appendFilterByClause"));

		// Each entry of filterBy is keyed by a column expression that is written into the SQL as
		// it stands. Its inner map holds type, value, comparison and optionally multi. Conditions
		// are joined with and; isFirstCondition keeps the first one from getting a leading and, so
		// the text fits inside the parentheses opened by the caller.
		if (filterBy != null && !filterBy.isEmpty()) {
			Iterator itr = filterBy.keySet().iterator();
			String filterByProperty = null;
			String filterType = null;
			Map innerMap = null;
			String[] filterValueArr = null;

			// keeps the query parameter names unique to this segment
			String segmentORPrefix = "ExtOr_" + filterSegmentNo;
			
			boolean isFirstCondition = true;

			while (itr.hasNext()) {

				filterByProperty = (String) itr.next();
				LOGGER.debug(("filterByProperty " + filterByProperty));

				innerMap = (Map) filterBy.get(filterByProperty);
				filterType = (String) innerMap
						.get("type");

				LOGGER.debug((" filterType appendFilterByClause" + filterType));

				if ("list".equals(filterType)) {
					LOGGER.debug((" type list"));
					String filterComparison = (innerMap
							.get("comparison") != null) ? (String) innerMap
							.get("comparison")
							: null;
					LOGGER.debug(("filterComparison " + filterComparison));

					// For list filters the value must be a String[], and each element becomes one
					// quoted literal.
					filterValueArr = ((String[]) innerMap
							.get("value"));

					int length = filterValueArr.length;

					// Example without a comparison: property p with values A and B gives ( p = 'A'
					// or p = 'B' ). With comparison ne, the parts are joined with and and each one
					// also accepts NULL: ( (p <> 'A' OR p IS NULL) and (p <> 'B' OR p IS NULL) ).
					for (int i = 0; i < length; i++) {
						LOGGER.debug((" filterValueArr[" + i + "] = " + filterValueArr[i]));

						if (i == 0) {
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							queryBuffer.append(" ( ");
						}

						// Without the multi key, each value is compared with the whole column.
						// With it, the column holds a comma-separated list and each value is
						// tested as one member of that list.
						if (innerMap.get("multi") == null) {

							// isUpdated is not a column. Y and N write the HQL comparisons
							// tc.lastPublishedOn<=s.linkedOn and tc.lastPublishedOn>s.linkedOn,
							// which need tc and s aliases in the query. Any other value appends
							// nothing.
							if (filterByProperty.equals("isUpdated")) {
								if (filterValueArr[i].equals("Y")) {
									queryBuffer
											.append("tc.lastPublishedOn<=s.linkedOn");
								} else if (filterValueArr[i].equals("N")) {
									queryBuffer
											.append("tc.lastPublishedOn>s.linkedOn");
								}
							} else if (filterValueArr[i].equals("isNull")) {
								// The value isNull is a marker, not a literal: it becomes is null,
								// or is not null when the comparison is ne.
								if ("ne".equalsIgnoreCase(filterComparison)) {
									queryBuffer.append(filterByProperty
											+ " is not null");
								} else {
									queryBuffer.append(filterByProperty
											+ " is null");
								}
							} else if ("ne".equalsIgnoreCase(filterComparison)) {
								queryBuffer.append("(" + filterByProperty
										+ " <> '" + escapeLiteral(filterValueArr[i]) + "' OR "
										+ filterByProperty + " IS NULL)");
							} else {
								queryBuffer.append(filterByProperty + " = '"
										+ escapeLiteral(filterValueArr[i]) + "'");
							}

						} else {

							if (filterValueArr[i].equals("isNull")) {
								if ("ne".equalsIgnoreCase(filterComparison)) {
									queryBuffer.append(filterByProperty
											+ " is not null");
								} else {
									queryBuffer.append(filterByProperty
											+ " is null");
								}
							} else if ("ne".equalsIgnoreCase(filterComparison)) {
								// Wrapping the column in commas lets one pattern match any list
								// position. A,B,C becomes ,A,B,C, which contains ,B, while A,BC
								// becomes ,A,BC, which does not.
								queryBuffer.append("','||" + filterByProperty
										+ "||',' not like '%,"
										+ escapeLiteral(filterValueArr[i]) + ",%'");
							} else {
								queryBuffer.append("','||" + filterByProperty
										+ "||',' like '%,"
										+ escapeLiteral(filterValueArr[i]) + ",%'");
							}
						}

						// The separator between values is and for ne and or otherwise; the closing
						// parenthesis follows the last value.
						if (i != (length - 1)) {
							if ("ne".equalsIgnoreCase(filterComparison)) {
								queryBuffer.append(" and ");
							} else {
								queryBuffer.append(" or ");
							}
						}
						if (i == (length - 1)) {
							queryBuffer.append(" ) ");
						}
					}
					isFirstCondition = false;
					continue;

				}

				else if ("date"
						.equals(filterType)) {
					LOGGER.debug((" type DATE"));

					String filterComparison = (String) innerMap
							.get("comparison");

					String filterValue = null;

					// The shape of the value depends on the case. eq on an ordinary column, and
					// between, expect a String[] holding two bounds. Every other case, including
					// eq on a custom-field key, reads value.toString() as a single date.
					if (("eq").equalsIgnoreCase(filterComparison)
							&& !masterCustomReverseMap.containsKey(filterByProperty)) {
						LOGGER.debug("innerMap.get(com.tcs.stest.alm.util.Constants.EXT_FILTER_VALUE_KEY): "
								+ innerMap
										.get("value"));
						filterValueArr = ((String[]) innerMap
								.get("value"));
					} else if (("between").equalsIgnoreCase(filterComparison)) {
						filterValueArr = ((String[]) innerMap
								.get("value"));
					} else {
						filterValue = innerMap
								.get("value")
								.toString();
					}

					// lt and gt map to < and >. Any other comparison, including eq on a
					// custom-field key, uses =.
					String operator = " = ";

					if (("lt".equalsIgnoreCase(filterComparison))) {
						operator = " < ";
					} else if (("gt".equalsIgnoreCase(filterComparison))) {
						operator = " > ";
					}

					// For custom-field keys, both the column and the given value are passed
					// through to_date with :dateFormat. Between then yields a pair of inclusive >=
					// and <= tests on those dates.
					if (masterCustomReverseMap.containsKey(filterByProperty)) {

						if ((("between").equalsIgnoreCase(filterComparison))) {
							if (filterValueArr == null) {
								// A between filter without a value array is skipped. continue
								// leaves isFirstCondition unchanged, so the next condition still
								// decides correctly whether it needs a leading and.
								continue;
							}
							
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}

							// Index 0 is the lower bound and index 1 the upper bound, and both are
							// inclusive.
							String afterTime = filterValueArr[0];
							String beforeTime = filterValueArr[1];

							queryBuffer.append(" (");

							queryBuffer
									.append(" to_date(")
									.append(filterByProperty)
									.append(",:dateFormat)")
									.append(" >= ")
									.append("  to_date('" + escapeLiteral(afterTime)
											+ "',:dateFormat)");

							queryBuffer.append(" and ");

							queryBuffer
									.append(" to_date(")
									.append(filterByProperty)
									.append(",:dateFormat)")
									.append(" <= ")
									.append("  to_date('" + escapeLiteral(beforeTime)
											+ "',:dateFormat)");

							queryBuffer.append(") ");
						} else {
							
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							
							queryBuffer.append("  to_date(")
									.append(filterByProperty)
									.append(",:dateFormat)")
									.append(operator)
									.append("  to_date('" + escapeLiteral(filterValue)
											+ "',:dateFormat)");

						}
						
						LOGGER.debug("Key had date filter");

					}

					else if ((("eq").equalsIgnoreCase(filterComparison))) {
						LOGGER.debug("equal");

						if(filterValueArr == null)
						{
							continue;
						}
						
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}

						// Equality on an ordinary date column is a closed range from value[0] to
						// value[1]. A whole day is matched by passing its first and last instants,
						// and to_timestamp parses both with :dateFormat.
						String startTime = filterValueArr[0];
						String endTime = filterValueArr[1];

						LOGGER.debug("Start Time :" + startTime);
						LOGGER.debug("End Time :" + endTime);
						queryBuffer
								.append(" (")
								.append(filterByProperty)
								.append(" >= ")
								.append("to_timestamp('" + escapeLiteral(startTime)
										+ "',:dateFormat)");

						queryBuffer.append(" and ")
								.append(filterByProperty)
								.append(" <= ")
								.append("to_timestamp('" + escapeLiteral(endTime)
										+ "',:dateFormat)");

						queryBuffer.append(")");

					} 
					else if ((("between").equalsIgnoreCase(filterComparison))) {
						if (filterValueArr == null) {
							continue;
						}
						
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}

						String afterTime = filterValueArr[0];
						String beforeTime = filterValueArr[1];

						queryBuffer.append(" (");

						queryBuffer
								.append(filterByProperty)
								.append(" >= ")
								.append("to_timestamp('" + escapeLiteral(afterTime)
										+ "',:dateFormat)");

						queryBuffer.append(" and ");

						queryBuffer
								.append(filterByProperty)
								.append(" <= ")
								.append("to_timestamp('" + escapeLiteral(beforeTime)
										+ "',:dateFormat)");

						queryBuffer.append(") ");
					} else {
						
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						
						// Single-value comparison. Example: comparison gt gives col >
						// to_timestamp('value',:dateFormat).
						queryBuffer.append(filterByProperty)
								.append(operator)
								.append("to_timestamp('" + escapeLiteral(filterValue)
										+ "',:dateFormat)");

					}
					isFirstCondition = false;
					continue;
				}

				else { // if type is text filter is added

					// The parameter name is the segment prefix plus the property with its dots
					// removed. getQuery builds the same name and binds the value with its
					// wildcards.
					String queryParamName = segmentORPrefix
							+ filterByProperty.replace(".", "");

					String comparison = (String) innerMap
							.get("comparison");

					String filterValue = (String) innerMap
							.get("value");
					
					// A non-empty value always becomes a case-insensitive like. An empty or
					// missing value adds lower(col) is null only for comparison eq; for any other
					// comparison it adds no condition.
					if (filterValue != null && !"".equals(filterValue)) {
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						
						queryBuffer.append(" lower(" + filterByProperty
								+ ") like lower(:" + queryParamName + ") ");
						
						isFirstCondition = false;
					} else {
						
						if (comparison != null && comparison.equals("eq")) {
							
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							
							queryBuffer.append(" lower(" + filterByProperty
									+ ") is null");
							
							isFirstCondition = false;
						}
					}
				}

			}
		}
	}

	/**
	 * Appends the filter conditions of the given map, each prefixed by 'and'.
	 */
	public static void appendFilterByClause(StringBuffer queryBuffer,
			Map filterBy) {

		LOGGER.debug(("IN appendFilterByClause"));

		// Unlike the segment version, every condition here, the first one included, starts with
		// and, so the caller's text must end in a where clause that already has a condition. No
		// ExtOr_ prefix is used and nothing is bound here.
		if (filterBy != null && !filterBy.isEmpty()) {
			Iterator itr = filterBy.keySet().iterator();
			String filterByProperty = null;
			String filterType = null;
			Map innerMap = null;
			String[] filterValueArr = null;

			while (itr.hasNext()) {

				filterByProperty = (String) itr.next();
				innerMap = (Map) filterBy.get(filterByProperty);
				filterType = (String) innerMap
						.get("type");

				LOGGER.debug((" filterType appendFilterByClause" + filterType));

				if ("list".equals(filterType)) {
					LOGGER.debug((" type list"));
					String filterComparison = (innerMap
							.get("comparison") != null) ? (String) innerMap
							.get("comparison")
							: null;
					LOGGER.debug(("filterComparison " + filterComparison));

					filterValueArr = ((String[]) innerMap
							.get("value"));

					int length = filterValueArr.length;

					for (int i = 0; i < length; i++) {
						LOGGER.debug((" filterValueArr[" + i + "] = " + filterValueArr[i]));
						if (i == 0) {
							// Same list rules as the segment version: values are joined with or,
							// or with and for ne, and the group is wrapped in and ( ... ).
							queryBuffer.append(" and ( ");
						}

						if (innerMap.get("multi") == null) {

							if (filterByProperty.equals("isUpdated")) {
								if (filterValueArr[i].equals("Y")) {
									queryBuffer
											.append("tc.lastPublishedOn<=s.linkedOn");
								} else if (filterValueArr[i].equals("N")) {
									queryBuffer
											.append("tc.lastPublishedOn>s.linkedOn");
								}
							} else if (filterValueArr[i].equals("isNull")) {
								if ("ne".equalsIgnoreCase(filterComparison)) {
									queryBuffer.append(filterByProperty
											+ " is not null");
								} else {
									queryBuffer.append(filterByProperty
											+ " is null");
								}
							} else if ("ne".equalsIgnoreCase(filterComparison)) {
								queryBuffer.append("(" + filterByProperty
										+ " <> '" + escapeLiteral(filterValueArr[i]) + "' OR "
										+ filterByProperty + " IS NULL)");
							} else {
								queryBuffer.append(filterByProperty + " = '"
										+ escapeLiteral(filterValueArr[i]) + "'");
							}

						} else {

							if (filterValueArr[i].equals("isNull")) {
								if ("ne".equalsIgnoreCase(filterComparison)) {
									queryBuffer.append(filterByProperty
											+ " is not null");
								} else {
									queryBuffer.append(filterByProperty
											+ " is null");
								}
							} else if ("ne".equalsIgnoreCase(filterComparison)) {
								queryBuffer.append("','||" + filterByProperty
										+ "||',' not like '%,"
										+ escapeLiteral(filterValueArr[i]) + ",%'");
							} else {
								queryBuffer.append("','||" + filterByProperty
										+ "||',' like '%,"
										+ escapeLiteral(filterValueArr[i]) + ",%'");
							}
						}

						if (i != (length - 1)) {
							if ("ne".equalsIgnoreCase(filterComparison)) {
								queryBuffer.append(" and ");
							} else {
								queryBuffer.append(" or ");
							}
						}
						if (i == (length - 1)) {
							queryBuffer.append(" ) ");
						}
					}
					continue;

				}

				else if ("date"
						.equals(filterType)) {
					LOGGER.debug((" type DATE"));

					String filterComparison = (String) innerMap
							.get("comparison");

					String filterValue = null;

					// Here only eq on an ordinary column reads a String[] range. Every other case,
					// including between, reads value.toString() as one date and compares it with =
					// unless the comparison is lt or gt.
					if (!("eq").equalsIgnoreCase(filterComparison)
							|| masterCustomReverseMap.containsKey(filterByProperty)) {
						filterValue = innerMap
								.get("value")
								.toString();
					} else {
						LOGGER.debug("innerMap.get(com.tcs.stest.alm.util.Constants.EXT_FILTER_VALUE_KEY): "
								+ innerMap
										.get("value"));
						filterValueArr = ((String[]) innerMap
								.get("value"));

					}

					String operator = " = ";

					if (("lt".equalsIgnoreCase(filterComparison))) {
						operator = " < ";
					} else if (("gt".equalsIgnoreCase(filterComparison))) {
						operator = " > ";
					}

					if (masterCustomReverseMap.containsKey(filterByProperty)) {

						// Custom-field keys always take the to_date form, using the single value
						// and the chosen operator.
						queryBuffer.append(" and ");

						queryBuffer
								.append("  to_date(")
								.append(filterByProperty)
								.append(",:dateFormat)")
								.append(operator)
								.append("  to_date('" + escapeLiteral(filterValue)
										+ "',:dateFormat)");

						LOGGER.debug("Key had date filter");

					} else if (("eq").equalsIgnoreCase(filterComparison)) {
						LOGGER.debug("equal");

						if(filterValueArr == null)
						{
							continue;
						}

						String startTime = filterValueArr[0];
						String endTime = filterValueArr[1];

						LOGGER.debug("Start Time :" + startTime);
						LOGGER.debug("End Time :" + endTime);
						queryBuffer.append(" and ");

						queryBuffer
								.append("(")
								.append(filterByProperty)
								.append(" >= ")
								.append("to_timestamp('" + escapeLiteral(startTime)
										+ "',:dateFormat)");

						queryBuffer.append(" and ")
								.append(filterByProperty)
								.append(" <= ")
								.append("to_timestamp('" + escapeLiteral(endTime)
										+ "',:dateFormat)");

						queryBuffer.append(")");

					} else {
						queryBuffer.append(" and ");
						queryBuffer.append(filterByProperty)
								.append(operator)
								.append("to_timestamp('" + escapeLiteral(filterValue)
										+ "',:dateFormat)");

					}
					continue;
				}

				else { // if type is text filter is added

					String filterValue = (String) innerMap
							.get("value");
					// The value must be non-null, because isEmpty on null throws. An empty value
					// gives lower(col) is null whatever the comparison. Any other value gives a
					// like against a named parameter spelled exactly like the property, which the
					// caller has to bind.
					if(filterValue.isEmpty()){
						queryBuffer
						.append(" and lower("
								+ filterByProperty
								+ ") is null");
					}
					else
					{
						queryBuffer.append(" and lower(" + filterByProperty
								+ ") like lower(:" + filterByProperty + ") ");
					}
				}
			}
		}

	}
	
	

	/**
	 * Appends the order by clause, defaulting to the mapping sequence.
	 * 
	 */
	public static void appendSortByClause(StringBuffer queryBuffer, String sortBy) {

		// The default order uses HQL alias s, which the caller's base query must define.
		if (sortBy != null && sortBy.trim().length() > 0) {
			queryBuffer.append(" order by " + sortBy);
		} else {
			queryBuffer.append(" order by s.sequence asc");
		}

		LOGGER.debug((" queryBuffer_my" + queryBuffer));

	}

	/**
	 * Appends the group by for the native test case list query. It names every non-aggregated
	 * column of getSetToCaseMapsForTestSet's select list, some by their output aliases such as
	 * ver_id and esign_Id. Adding a selected column there without listing it here makes the
	 * database reject the query.
	 */
	public static void appendGroupByClause(StringBuffer queryBuffer,
			String sortBy, boolean isFromSession) {

		// because group by clause is appended before this method call, select
		// clause should specify properties in the group by clause
		// else exception will be thrown
		StringBuffer groupByQuery = new StringBuffer();

		queryBuffer
				.append(" group by smap.id,smap.id,smap.sequence,smap.total_tasks,smap.sign_off_comments,case_type.color_code,"
						+ " tcase.case_id,ver_id,tver.name,tver.version_no, ctype_dom_id,ctype_dom_val,tcase.delete_flag,smap_status.domain_id,"
						+ "smap_status.domain_value,tver.pre_requisites,tver.post_condition,total_tasks.total_count,"
						+ " total_tasks.open_count,last_run_det.tested_by,last_run_det.last_run_time,last_run_status.domain_id,"
						+ "last_run_status.domain_value,smap.sign_off_status_fk,dValSignOff.domain_value,dValSignOff.state_type,dValSignOff.color_code,"
						+ "test_case_entity_type.domain_id,auto_type.domain_id,test_case_entity_type.domain_value"
						+ ",bl.id,bl.name,bl.baseline_id,assigned_to_me.scmap,smap_metc_role.smapId,"
						+ "tver.script_location,auto_type.domain_value,naComments.nacomments,naComments.markedOn,naComments.markedBy, smap.test_configuration_version_fk, "
						+ "tcv.name, dsource.domain_id,tver.manual_step_count, tver.auto_step_count,last_run_det.pk,tcase.id, smap.data_row_no,tcv.version_no "
						+ ",tc.config_id , case_priority.domain_id , case_priority.domain_value,case_priority.color_code"
						+ ",tver.customfields_fk,last_run_det.rcf,businessKey.key2, esign_Id ");

		// Session-mode columns are added when isFromSession is true. The sort column is appended
		// last, so ordering by a column outside the fixed list still works with grouping.
		if (isFromSession) {
			queryBuffer.append(" ,tcase.created_on ,tcaseCreatedBy.name ");
		}

		if (sortBy != null && sortBy.trim().length() > 0) {
			groupByQuery.append(",");
			groupByQuery.append(sortBy);
		}
		queryBuffer.append(groupByQuery);
	}

	/**
	 * Counts all mappings of the suite, with no delete-flag condition.
	 */
	public static Long getMappedTestSetForTemplateCountById(Session session,Long testSuiteId) {
		
		LOGGER.debug("In getMappedTestSetForTemplateCountById");
		Query query = session.createQuery("select count(s) from com.tcs.stest.alm.entity.rplan.SetToCaseMap s where s.testset.id = :testSuiteId");
		query.setParameter("testSuiteId", testSuiteId);
		
		LOGGER.debug(query.getQueryString());
		return new Long( query.uniqueResult().toString() );
	}


	public static Collection getSetToCaseMapsForTestCoverage(Session session,
			Long setId, ALMQueryVO queryVO,
			CustomFieldQueryVO customFieldQueryVO)
			throws HibernateException, Exception {
		LOGGER.startMethodInstrument("SetToCaseMapFactory",
				"getSetToCaseMapsForTestCoverage");
		String sortVal = null;
		if(queryVO.getSortBy() != null){
			sortVal = queryVO.getSortBy();
		}
		else
		{
			sortVal = "";
		}
		LOGGER.debug((sortVal + "SORTVALUE IN FACTORY"));
		
		StringBuffer queryStr = new StringBuffer(
				"select distinct s.id,s.assignedTesterFlag,s.linkedOn,s.sequence, s.totalTasks,s.totalClosedTasks, ");

		queryStr.append(" tcv.id, tcv.versionNo, tcv.name, tc.caseId, tc.id, rstat.domainId, rstat.domainValue, lrstat.domainId, lrstat.domainValue, ");
		queryStr.append(" linkedBy.name, linkedBy.userId, signOff.domainId, signOff.domainValue, signOff.stateType,signOff.colorCode,tct.domainId, ");
		queryStr.append(" ct.domainId, ct.domainValue, ct.colorCode, cp.domainId, cp.domainValue, cp.colorCode,at.domainId, at.domainValue, ");
		queryStr.append(" st.domainId, st.domainValue, tct.domainValue, tcbl.id, tcbl.name, tcbl.baselineId, tc.deleteFlag, tc.lastPublishedOn, s.dataRowNo, testconfvesion.id , testconfvesion.name , testconfvesion.versionNo  ,testconf.configId  ");

		queryStr.append(" ,team.name,bk ");
		// The sort column is also added to the select list, because with select distinct the
		// database requires every order-by expression to appear among the selected columns.
		if(queryVO.getSortBy() != null)
		{
			queryStr.append(" ," + sortVal + " ");
		}
		
		// The custom-field select clause is appended as it stands after the fixed columns, so its
		// columns follow them in each result row.
		queryStr.append(customFieldQueryVO.getSelectClause());

		
		queryStr.append(" from com.tcs.stest.alm.entity.rplan.SetToCaseMap s ");
		queryStr.append("join s.testCaseVersion tcv ");
		queryStr.append("join s.linkedBy linkedBy ");
		queryStr.append("left outer join s.businesskey bk ");
		queryStr.append("join tcv.testCase tc ");
		queryStr.append("join tc.team team ");
		queryStr.append("join tcv.caseType ct ");
		queryStr.append("join tcv.status st ");
		queryStr.append("join tcv.casePriority cp ");
		queryStr.append("join s.status rstat ");
		queryStr.append("join s.lastRunStatus lrstat ");
		queryStr.append("left outer join s.signOffStatus signOff ");
		queryStr.append("left outer join s.testConfigurationVersion testconfvesion ");
		queryStr.append("left outer join testconfvesion.testConfiguration testconf ");
		queryStr.append("join tcv.testCase.type tct ");
		// stum, uId, entity, lbl and csf are joined though not selected, so filter expressions can
		// refer to these aliases. The distinct keeps the extra join rows from repeating a mapping.
		queryStr.append("left outer join s.stepToUserMap stum ");
		queryStr.append("left outer join stum.assignedTo uId ");

		queryStr.append("left outer join s.testCaseBaseLine tcbl ");
		queryStr.append("left outer join tcv.autoScriptType at ");

		// labels of the test case
		queryStr.append("left outer join tc.entity entity ");
		queryStr.append("left outer join entity.label lbl ");
		queryStr.append("left outer join tcv.customFields csf ");
		
		queryStr.append(" where s.testset.id = :setId  ");

		Query query = null;
		try {
			// With no paging information the query is built in count mode, which also drops the
			// order by, so the whole set comes back unsorted. Otherwise it is paged and sorted
			// through appendSortByClause, whose default is s.sequence.
			if (queryVO.getStartIndex() == null && queryVO.getPageSize() == null) {
				query = getQuery(session, queryStr, queryVO, true, false, false);
			} else {
				query = getQuery(session, queryStr, queryVO, false, false,
						false);
			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}

		query.setParameter("setId", setId);
		LOGGER.debug(query.getQueryString());
		List list = query.list();

		LOGGER.endMethodInstrument("SetToCaseMapFactory",
				"getSetToCaseMapsForTestCoverage");
		return list;
	}

	public static Long getSetToCaseMapsCountForTestCoverage(Session session,
			Long setId, ALMQueryVO queryVO) throws HibernateException,
			Exception {

		// Counts distinct mappings while joining the same aliases as the coverage list, so the
		// same filter expressions resolve here.
		StringBuffer queryStr = new StringBuffer(
				"select count(distinct s) from com.tcs.stest.alm.entity.rplan.SetToCaseMap s ");

		queryStr.append(" join s.testCaseVersion tcv  ");
		queryStr.append("left outer join tcv.testCase tc ");
		queryStr.append("left outer join tcv.caseType ct ");
		queryStr.append("left outer join tcv.status st ");
		queryStr.append("left outer join tcv.casePriority cp ");
		queryStr.append("left outer join s.status rstat ");
		queryStr.append("left outer join s.lastRunStatus lrstat ");
		queryStr.append("left outer join s.signOffStatus signOff ");
		queryStr.append("left outer join s.testConfigurationVersion testconfvesion ");
		queryStr.append("left outer join testconfvesion.testConfiguration testconf ");

		queryStr.append("left outer join tcv.testCase.type tct ");
		queryStr.append("left outer join s.stepToUserMap stum ");
		queryStr.append("left outer join stum.assignedTo uId ");
		queryStr.append("left outer join s.testCaseBaseLine tcbl ");
		queryStr.append("left outer join tcv.autoScriptType at ");
		// labels of the test case
		queryStr.append("left outer join tc.entity entity ");
		queryStr.append("left outer join entity.label lbl ");
		queryStr.append("left outer join tcv.customFields csf ");
		queryStr.append(" where s.testset.id=:setId ");
		
		
		Query query = null;
		try {

			query = getQuery(session, queryStr, queryVO, true, false, false);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}

		query.setParameter("setId", setId);

		LOGGER.debug(query.getQueryString());
		return new Long(query.uniqueResult().toString());
	}

	/**
	 * Gets the mapping details of test suite provided.
	 *
	 * @param session
	 * @param setId
	 * @return
	 * @throws Exception 
	 */
	public static Collection getMappingDetails(Session session, Long setId)
			throws HibernateException, Exception {
		LOGGER.startMethodInstrument("SetToCaseMapFactory", "getMappingDetails");
		StringBuffer queryBuffer = new StringBuffer();

		// Returns [mapping id, case_id] for every mapping of the set, in no defined order.
		queryBuffer
				.append("select s.id, tc.case_id from set_to_case_map s  ");
		queryBuffer.append("join test_case_version tcv on tcv.id=s.test_case_version_fk ");
		queryBuffer.append("join test_case tc on tc.id=tcv.test_case_fk ");

		queryBuffer
				.append("where s.testset_fk= :setId");
		Query query = session.createSQLQuery(queryBuffer.toString());

		LOGGER.debug(("query: " + query));
		query.setParameter("setId", setId);
		LOGGER.endMethodInstrument("SetToCaseMapFactory", "getMappingDetails");
		return query.list();
	}

	public static Boolean mapTestCasesToTestSet(Session session,
			final String[] caseVerIdArr, final List<String> testCaseIdList,
			final long startSeq, final long testSetId,
			final long setToCaseMapStatus, final long lastRunStatus,
			final Timestamp linked_on,
			final Map<String, String> testCaseVersionTestCaseBaseLineMap,
			final Long signOffStartState, final Long linked_by,
			final Map<String, String> versionDataRowMap,
			final Map<String, Long> versionConfigMap, final Boolean flag)
			throws SQLException {
		LOGGER.debug("mapTestCasesToTestSet");
		// The arguments are packed into a GenericVO because the anonymous work object reads them
		// through getGenericVO(). Str1 holds version ids and List6 case ids. Long1 to Long6 hold
		// start sequence, set id, mapping status, last run status, sign-off state and linking
		// user. Time1 is the link time, Map1 to Map3 hold per-version baseline, data row and
		// configuration, and Boolean1 is the flag.
		GenericVO commonVO = new GenericVO();
		commonVO.setStr1(caseVerIdArr);
		commonVO.setList6((List) testCaseIdList);
		commonVO.setLong1(startSeq);
		commonVO.setLong2(testSetId);
		commonVO.setLong3(setToCaseMapStatus);
		commonVO.setLong4(lastRunStatus);
		commonVO.setTime1(linked_on);
		commonVO.setMap1(testCaseVersionTestCaseBaseLineMap);
		commonVO.setLong5(signOffStartState);
		commonVO.setLong6(linked_by);
		commonVO.setMap2(versionDataRowMap);
		commonVO.setMap3(versionConfigMap);
		commonVO.setBoolean1(flag);

		Boolean mapTestCases = session
				.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
					@Override
					public Boolean execute(Connection conn) throws SQLException {
						// the first entry is a header sent by the client unless flag is set
						int j = 1;
						// Index 0 of both the version array and the case id list is skipped unless
						// the flag is true.
						if (this.getGenericVO().getBoolean1()) {
							j = 0;
						}
						String batchStr = null;
						new StringBuffer();
						PreparedStatement ps = null;
						PreparedStatement ps1 = null;

						try {
							// Each new row gets its id from hibernate_sequence, delete and
							// assigned-tester flags N, null task counters and a sequence of 0 that
							// the second batch overwrites.
							batchStr = " INSERT INTO set_to_case_map(id, testset_fk, test_case_version_fk, delete_flag, status_fk,"
									+ "total_tasks, total_closed_tasks, last_run_status_fk,"
									+ "linked_on,\"sequence\", test_case_base_line_fk, "
									+ "assigned_tester_flag,"
									+ "sign_off_status_fk,linked_by_fk,data_row_no,test_configuration_version_fk) VALUES "
									+ "(nextval ('hibernate_sequence'),"
									+ "?,?, 'N',?,"
									+ "null ,null,?,"
									+ "?,?, ?, "
									+ "'N',?,?,?,? ); ";

							ps = conn.prepareStatement(batchStr);
							for (int i = j; i < this.getGenericVO().getStr1().length; i++) {
								String testCaseBaseLineId = null;
								final String verId = this.getGenericVO()
										.getStr1()[i];
								// The baseline map may be null, but the data-row and configuration
								// maps are dereferenced directly and must be non-null. A version
								// missing from them gets a NULL data row and a NULL configuration.
								if (this.getGenericVO().getMap1() != null) {
									testCaseBaseLineId = (String) (this.getGenericVO()
											.getMap1().containsKey(verId) ? this
											.getGenericVO().getMap1()
											.get(verId) : null);

								}

								final Long configId = (Long) (this.getGenericVO()
										.getMap3().containsKey(verId) ? this
										.getGenericVO().getMap3().get(verId)
										: null);

								final String dataRowNum = (String) (this.getGenericVO()
										.getMap2().containsKey(verId) ? this
										.getGenericVO().getMap2().get(verId)
										: null);

								ps.setLong(1, this.getGenericVO().getLong2());
								ps.setLong(2, Long.valueOf(verId));
								ps.setLong(3, this.getGenericVO().getLong3());
								ps.setLong(4, this.getGenericVO().getLong4());
								ps.setTimestamp(5, this.getGenericVO()
										.getTime1());
								ps.setInt(6, 0);

								if (testCaseBaseLineId != null) {
									ps.setLong(7,
											Long.valueOf(testCaseBaseLineId));
								} else {
									ps.setNull(7, Types.BIGINT);
								}

								ps.setLong(8, this.getGenericVO().getLong5());
								ps.setLong(9, this.getGenericVO().getLong6());
								ps.setString(10, dataRowNum);


								if (configId != null) {
									ps.setLong(11, Long.valueOf(configId));
								} else {
									ps.setNull(11, Types.BIGINT);
								}
								ps.addBatch();
							}
							// All inserts are sent as one batch before any sequence update, so the
							// update statements can find the new rows.
							int[] rowCount = ps.executeBatch();
							LOGGER.debug(("Rows Updated: " + rowCount.length));

							// Sets the sequence of every mapping in the set whose test case has
							// the given case_id, whatever its version. The in (?) holds one bound
							// value per statement.
							batchStr = " UPDATE SET_TO_CASE_MAP set sequence = ? where id in( select stcm.id from SET_TO_CASE_MAP stcm join test_case_version tcv on tcv.id=stcm.test_case_version_fk join test_case tc on tcv.test_case_fk = tc.id where  stcm.testset_fk = ? and tc.case_id in(?));";
							ps1 = conn.prepareStatement(batchStr);
							for (int i = j; i < this.getGenericVO().getList6()
									.size(); i++) {
								final String caseId = (String) this
										.getGenericVO().getList6().get(i);
								// Example with the flag false and a start of 10: the list [header,
								// C1, C2] gives C1 = 10 + 1 - 1 = 10 and C2 = 11. The order of
								// case ids in the list thus becomes their order in the set.
								final Long new_seq = this.getGenericVO()
										.getLong1() + i - 1;

								LOGGER.debug(("@i: " + i));
								LOGGER.debug(("@caseId: " + caseId));
								LOGGER.debug(("2:new_seq " + new_seq));

								ps1.setLong(1, new_seq);
								ps1.setLong(2, this.getGenericVO().getLong2());
								ps1.setString(3, caseId);
								
								ps1.addBatch();

							}
							rowCount = ps1.executeBatch();
							LOGGER.debug(("Rows Updated: " + rowCount.length));

						} finally {
							if (ps != null) {
								ps.close();
							}
							if (ps1 != null) {
								ps1.close();
							}
						}
						// Returns true once both batches have run; an SQLException from either
						// batch propagates out of doReturningWork instead.
						return new Boolean(true);
					}
				});

		return mapTestCases;
	}

	public static void reorderSequenceOfExistingTC(Session session,
			final Long testSetId, final Long startSeq, 
			final Long nextPageSeq, final Long newAddedTCs,
			final boolean deleteOperation)
			throws SQLException {

		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(testSetId);
		commonVO.setLong2(startSeq);
		commonVO.setLong3(nextPageSeq);
		commonVO.setLong4(newAddedTCs);
		commonVO.setBoolean1(deleteOperation);

		session.doWork(new CustomWork(commonVO) {

			public void execute(Connection conn) throws SQLException {
				PreparedStatement ps = null;

				try {

				// Insert mode, deleteOperation false, makes room. With nextPageSeq 21 and
				// newAddedTCs 5, every mapping of the set with sequence >= 16 moves up by 5.
				// Delete mode moves every mapping after one given mapping down by 1, and binds the
				// fourth argument, newAddedTCs, as that mapping's id.
				if (!this.getGenericVO().getBoolean1()) {
						Long sequenceDiff = null;
						sequenceDiff = this.getGenericVO().getLong3() - this.getGenericVO().getLong4();

						LOGGER.debug(("sequence:" + sequenceDiff));

				StringBuffer queryBuffer = new StringBuffer();
						queryBuffer.append("UPDATE SET_TO_CASE_MAP SET sequence = sequence + ? ");
				queryBuffer
						.append(" WHERE id IN (select stcm.id from SET_TO_CASE_MAP stcm where  stcm.testset_fk = ? and sequence >= ?)");

				ps = conn.prepareStatement(queryBuffer.toString());
					ps.setLong(1, this.getGenericVO().getLong4());
					ps.setLong(2, this.getGenericVO().getLong1());
						ps.setLong(3, sequenceDiff);

						int rowCount = ps.executeUpdate();
				LOGGER.debug(("No.of rows affected " + rowCount));
				} else if (this.getGenericVO().getBoolean1()) {
						StringBuffer queryBuffer = new StringBuffer();
						queryBuffer.append("UPDATE SET_TO_CASE_MAP SET sequence = sequence -1 ");
						queryBuffer.append(" WHERE id IN (select stcm.id from SET_TO_CASE_MAP stcm where  stcm.testset_fk = ? and sequence >(select stcm.sequence from set_to_case_map stcm where stcm.id = ?))");
						ps = conn.prepareStatement(queryBuffer.toString());
						ps.setLong(1, this.getGenericVO().getLong1());
						ps.setLong(2, this.getGenericVO().getLong4());
						// The pivot sequence is read by a subquery inside the same statement, so
						// it is taken from the rows before any of them shift.
						int rowCount = ps.executeUpdate();
						LOGGER.debug(("No.of rows affected " + rowCount));
					}
				} finally {
					if (ps != null) {
						ps.close();
					}
				}

			}

		});

	}

	public static Boolean reorderTestCasesToTestSet(Session session,
			final String[] testCaseMapIds, final String[] testCaseMapIdSeqs)
			throws SQLException {
		LOGGER.debug("reorderTestCasesToTestSet");
		GenericVO commonVO = new GenericVO();
		commonVO.setStr1(testCaseMapIds);
		commonVO.setStr2(testCaseMapIdSeqs);

		Boolean reorderTestCase = session
				.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
					@Override
					public Boolean execute(Connection conn) throws SQLException {
						String batchStr = null;
						PreparedStatement ps = null;

						ps = conn
								.prepareStatement("update SET_TO_CASE_MAP set sequence = ? where id = ? ;");

						// The two arrays are parallel: element i of the second is the new sequence
						// for the mapping id at element i of the first. For example, ids
						// ["41","42"] with sequences ["2","1"] swap the two mappings. The second
						// array must be at least as long as the first, and every value must parse
						// as a number.
						for (int i = 0; i < this.getGenericVO().getStr1().length; i++) {

							final Long mapId = Long.valueOf(this.getGenericVO()
									.getStr1()[i]);

							final Integer seqId = Integer.parseInt(this
									.getGenericVO().getStr2()[i]);

							LOGGER.debug(("mapId" + mapId + "seqId" + seqId));

							ps.setInt(1, seqId);
							ps.setLong(2, mapId);
							ps.addBatch();

						}

						// All updates run as one JDBC batch; the logged count is the number of
						// statements, not of changed rows.
						int[] count = ps.executeBatch();
						LOGGER.debug(("Rows Updated: " + count.length));
						ps.close();
						return new Boolean(true);
					}
				});

		return reorderTestCase;
	}

	
	/**
	 * Gets the last run details of a mapping: last run status, no. of failed steps,
	 * last run modified by and last run id.
	 *
	 * @param session
	 * @param smapId
	 * @return
	 */
	public static List getLastRunDetails(Session session, Long smapId) {
		StringBuffer queryBuffer = new StringBuffer();
		LOGGER.debug("smapId " + smapId);

		// Row columns: status domain id of the mapping's latest run, number of its failed step
		// executions, last modifier id and run id. The latest run is the highest id that is not
		// deleted, not invalidated and has a test_run_id. A mapping without such a run gives an
		// empty list, because the max subquery then yields NULL and nothing joins.
		queryBuffer.append("select run_status.domain_id,count(fail_step.execId),trun.last_modified_by_fk,trun.id from test_run  trun ");
		queryBuffer.append(" join (select max(trun.id) as id from test_run trun join set_to_case_map smap on smap.id = trun.set_to_case_map_fk join domain_values run_status on run_status.id = trun.status_fk where (trun.delete_flag IS NULL or trun.delete_flag <> 'Y') and smap.id = :smapId and run_status.domain_id != :invalidRunStatus and trun.test_run_id is not null) as last_run on last_run.id = trun.id ");
		queryBuffer.append(" join domain_values run_status on run_status.id = trun.status_fk ");
		queryBuffer.append(" left outer join (select exec.id as execId,st_run.id as st_run_id from step_execution exec join domain_values fail_status on fail_status.id = exec.status_fk  ");
		// A step execution counts as failed when its status domain_id or its text1 equals
		// STEP_STATUS_FAIL. The left join keeps a run without failures, so its count is 0.
		queryBuffer.append(" join test_run st_run on st_run.id = exec.test_run_fk join set_to_case_map smap on smap.id = st_run.set_to_case_map_fk where (fail_status.domain_id =:stepFailStatus ");
		queryBuffer.append(" or fail_status.text1 =:stepFailStatus) and smap.id = :smapId) as fail_step on trun.id = fail_step.st_run_id group by run_status.domain_id,trun.last_modified_by_fk,trun.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("smapId", smapId);
		query.setParameter("stepFailStatus", "STEP_STATUS_FAIL");
		query.setParameter("invalidRunStatus", "TRUN_STATUS_INVALIDATED");


		return query.list();
	}
	
	/**
	 * Get the last run Id to compare the execution status of each test cases
	 * @param session
	 * @param mapId
	 * @return
	 */
	public static Long getLastRunId(Session session, Long mapId) {
		StringBuffer queryBuffer = new StringBuffer();

		// Unlike getLastRunDetails, this also considers runs without a test_run_id and deleted
		// runs; only invalidated runs are left out. A mapping with no run gives a NULL max, and
		// the method returns null.
		queryBuffer.append("select max(run.id) as id from test_run run join set_to_case_map smap on run.set_to_case_map_fk = smap.id join domain_values run_status on run_status.id = run.status_fk where run_status.domain_id != :invalidStatus and smap.id = :mapId");


		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("mapId", mapId);
		query.setParameter("invalidStatus", "TRUN_STATUS_INVALIDATED");
		
		if(query.uniqueResult() != null){
			return new Long(query.uniqueResult().toString());
		}
		return null;
	}
	
	/**
	 * Get the last run Id to compare the execution status of each test cases
	 * @param session
	 * @param mapId
	 * @return
	 */
	public static Long getLastRunIdForTestCaseList(Session session, Long mapId) {
		StringBuffer queryBuffer = new StringBuffer();

		// Same as getLastRunId, but it also requires a non-null test_run_id.
		queryBuffer.append("select max(run.id) as id from test_run run join set_to_case_map smap on run.set_to_case_map_fk = smap.id join domain_values run_status on run_status.id = run.status_fk where run_status.domain_id != :invalidStatus and smap.id = :mapId and run.test_run_id is not null");


		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("mapId", mapId);
		query.setParameter("invalidStatus", "TRUN_STATUS_INVALIDATED");
		
		if(query.uniqueResult() != null){
			return new Long(query.uniqueResult().toString());
		}
		return null;
	}


	/**
	 * fetch all mapped test cases of a testSet without any filters
	 * @param session
	 * @param setId
	 */
	public static Collection getTestSetAllTestCases(Session session , Long setId) throws HibernateException{
		LOGGER.startMethodInstrument("SetToCaseMapFactory", "getTestSetAllTestCases");
		
		// Returns the mapping entities of the set ordered by sequence; the outer joins add no
		// conditions.
		StringBuffer queryStr = new StringBuffer(
				"select s from com.tcs.stest.alm.entity.rplan.SetToCaseMap s ");
		queryStr.append("join s.testCaseVersion tcv ");
		queryStr.append("left outer join tcv.testCase tc ");
		queryStr.append("left outer join tcv.caseType ct ");
		queryStr.append("left outer join tcv.status st ");
		queryStr.append("left outer join tcv.casePriority cp ");
		queryStr.append("left outer join tcv.customFields dc ");
		queryStr.append(" where s.testset.id = :setId order by s.sequence asc");

		Query query = session.createQuery(queryStr.toString());

		LOGGER.debug(("query: " + query));
		query.setParameter("setId", setId);
		LOGGER.endMethodInstrument("SetToCaseMapFactory",
				"getTestSetAllTestCases");

		return query.list();

	}

	public static Collection getTestSetTemplateTestCases(Session session,
			Long setId) throws HibernateException {
		LOGGER.startMethodInstrument("SetToCaseMapFactory",
				"getTestSetTemplateTestCases");

		StringBuffer queryStr = new StringBuffer();

		// Row columns: mapping id, caseId, version name, case type and priority values, case
		// delete flag, sequence, baseline id, type domain id, team id and team name. The inner
		// joins drop mappings that lack a type, team, case type or priority, and the count method
		// uses the same joins.
		queryStr.append("select s.id,tc.caseId,tcv.name,ct.domainValue,cp.domainValue,tc.deleteFlag,s.sequence,bl.id,tct.domainId,team.id,team.name ");

		queryStr.append(" from com.tcs.stest.alm.entity.rplan.SetToCaseMap s ");
		queryStr.append("join s.testCaseVersion tcv ");
		queryStr.append("join tcv.testCase tc ");
		queryStr.append("join tc.type tct ");
		queryStr.append("join tc.team team ");
		queryStr.append("join tcv.caseType ct ");
		queryStr.append("join tcv.casePriority cp ");
		queryStr.append("left outer join s.testCaseBaseLine bl ");
		queryStr.append(" where s.testset.id = :setId  order by s.id");

		Query query = session.createQuery(queryStr.toString());

		LOGGER.debug(("query: " + query));
		query.setParameter("setId", setId);
		LOGGER.endMethodInstrument("SetToCaseMapFactory",
				"getTestSetTemplateTestCases");

		return query.list();

	}

	public static Long getTestSetTemplateTestCasesCount(Session session,
			Long setId) throws HibernateException {
		LOGGER.startMethodInstrument("SetToCaseMapFactory",
				"getTestSetTemplateTestCasesCount");
		StringBuffer queryStr = new StringBuffer();
		queryStr.append("select count(distinct s.id) ");
		queryStr.append(" from com.tcs.stest.alm.entity.rplan.SetToCaseMap s ");

		queryStr.append("join s.testCaseVersion tcv ");
		queryStr.append("join tcv.testCase tc ");
		queryStr.append("join tc.type tct ");
		queryStr.append("join tc.team team ");
		queryStr.append("join tcv.caseType ct ");
		queryStr.append("join tcv.casePriority cp ");
		queryStr.append("left outer join s.testCaseBaseLine bl ");
		queryStr.append(" where s.testset.id = :setId");

		Query query = session.createQuery(queryStr.toString());

		LOGGER.debug(("query: " + query));
		query.setParameter("setId", setId);
		LOGGER.endMethodInstrument("SetToCaseMapFactory",
				"getTestSetTemplateTestCasesCount");

		return new Long(query.uniqueResult().toString());

	}

	
	/**
	 * Gets the open tasks of assigned user
	 * @param session
	 * @param mapid
	 * @param userPk 
	 * @return
	 */
	public static Collection findTaskDetails(Session session, Long mapid, Long userPk) {
		
		LOGGER.startMethodInstrument("SetToCaseMapFactory", "findTaskDetails");
		
		String openDomainId = "TASK_STATUS_OPEN";
		
		// Returns [task id, the mapping's totalTasks] for each open task of the user on that
		// mapping. Open means the status domain id is TASK_STATUS_OPEN.
		Query query = session
				.createQuery(" select task.id " +
						", task.setToCaseMap.totalTasks from" +
						" com.tcs.stest.alm.entity.task.Task task where task.setToCaseMap.id" +
						" = :mapId and task.assignedTo.id = :userPk and task.status.domainId = :openStatus");
		query.setParameter("mapId", mapid);
		query.setParameter("userPk", userPk);
		query.setParameter("openStatus", openDomainId);

		LOGGER.endMethodInstrument("SetToCaseMapFactory", "findTaskDetails");
		return query.list();
	}

	/**
	 * Fetches total no. of test in set
	 * @param session
	 * @param setId
	 * @return
	 */
	public static int getTestCaseCount(Session session, Long setId) {
		
		// The count is the number of mappings in the set, taken as the size of the fetched id
		// list.
		Query query = session
				.createQuery("select tcase.id from com.tcs.stest.alm.entity.rplan.SetToCaseMap as smap" +
						" left outer join smap.testCaseVersion as tver  left outer join tver.testCase as tcase " +
						" where smap.testset.id = :setId");

		query.setParameter("setId", setId);
		LOGGER.debug("SIZE" + query.list().size());
		
		return query.list().size();
	}

	public static Boolean addAssignedUsers(Session session, final List<StepToUserMapVO> insertUsers) throws SQLException{
		
		LOGGER.debug("addAssignedUsers");
		GenericVO commonVO = new GenericVO();
		commonVO.setList6(insertUsers);
		

		Boolean addAssigned = session
				.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
					@Override
					public Boolean execute(Connection conn) throws SQLException {
						PreparedStatement ps = null;

						try {
							String batchStr = null;
							Long mapId = null ;
							Long stepId = null ;
							Long appuserId = null;
							
							ps = conn
									.prepareStatement("INSERT INTO step_to_user_map(id, teststep_fk, assigned_to_fk, set_to_case_map_fk)" +
											"VALUES (nextval ('hibernate_sequence')" +
											",?,?,? )");
																
							LOGGER.debug( ((List<StepToUserMapVO>) this.getGenericVO().getList6()).size() + " insertUsersList.size()");
							StepToUserMapVO stumVO = null ;
							// Each VO adds one step_to_user_map row. A null step id stores NULL in
							// teststep_fk, the form that removeAssignedUsers deletes with its
							// second statement. Map and user ids are unboxed by setLong, so a null
							// there throws NullPointerException, which the second catch rethrows
							// as an SQLException.
							for(int j=0 ; j < ((List<StepToUserMapVO>) this.getGenericVO().getList6()).size() ; j++){
								stumVO = new StepToUserMapVO();
								stumVO = ((List<StepToUserMapVO>) this.getGenericVO().getList6()).get(j);
								mapId = stumVO.getSetToCaseMapId();
								stepId = null ;
								
								if(stumVO.getTestStepId() != null){
									stepId = stumVO.getTestStepId();
								}
										
								LOGGER.debug( mapId + " mapId " + stepId + " StepID");
								appuserId = stumVO.getAssignedToId() ;
								if(stepId != null){
									ps.setLong(1, stepId);
								}else{
									ps.setNull(1, Types.BIGINT);
								}
								
								ps.setLong(2, appuserId);
								ps.setLong(3, mapId);
								ps.addBatch();
								
							}
							
							ps.executeBatch();
							
							
						} catch (SQLException e){
							LOGGER.debug("SQLException in addAssignedUsers "); 
							LOGGER.printStackTrace(e);
							// A failed JDBC batch chains the per-row error through
							// getNextException, so that error is logged on its own before the
							// original exception is rethrown.
							SQLException e1  = e.getNextException();
							LOGGER.debug("getNextException for SQLexception");
							LOGGER.printStackTrace(e1);
							throw e;
						}catch (Exception e) {
							LOGGER.debug ("Exception in addAssignedUsers ");
							LOGGER.printStackTrace(e);
							throw new SQLException(e);
						}
						
						finally {
							if (ps != null) {
								ps.close();
							}

						}
						return new Boolean(true);
					}
				});

		return addAssigned;
		
	}

	public static Boolean removeAssignedUsers(Session session, final List<StepToUserMapVO> deleteUsers) throws SQLException{
		
		LOGGER.debug("removeAssignedUsers");
		GenericVO commonVO = new GenericVO();
		commonVO.setList6(deleteUsers);

		Boolean removeAssigned = session
				.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
					@Override
					public Boolean execute(Connection conn) throws SQLException {
						String batchStr = null ;
						Long mapId = null;
						Long stepId = null ;
						Long appuserId = null ;
						PreparedStatement psStep = null;
						PreparedStatement ps = null;
						
						// Rows with a step are deleted by the exact map, user and step triple.
						// Rows without one go to the second statement, which only matches a NULL
						// teststep_fk. Step entries and the step-less entry are therefore removed
						// independently.
						psStep = conn.prepareStatement("DELETE FROM step_to_user_map stum" +
								" where" +
								 " stum.set_to_case_map_fk =? " +
								 "AND stum.assigned_to_fk = ? " +
								 "AND stum.teststep_fk = ? ;");
						
						ps = conn.prepareStatement("DELETE FROM step_to_user_map stum" +
								" where" +
								 " stum.set_to_case_map_fk =? " +
								 "AND stum.assigned_to_fk = ? " +
								 "AND stum.teststep_fk is null ;");
						
						StepToUserMapVO stumVO = null ;
						for(int j=0;j<((List<StepToUserMapVO>) this.getGenericVO().getList6()).size();j++){
							stumVO = new StepToUserMapVO();
							stumVO = ((List<StepToUserMapVO>) this.getGenericVO().getList6()).get(j);
							mapId = stumVO.getSetToCaseMapId();
							stepId = null ;
							appuserId = stumVO.getAssignedToId() ;
							
							if(stumVO.getTestStepId() != null){
								stepId = stumVO.getTestStepId();
								
								psStep.setLong(1, mapId);
								psStep.setLong(2, appuserId);
								psStep.setLong(3, stepId);
								psStep.addBatch();
								
							}else{
								ps.setLong(1, mapId);
								ps.setLong(2, appuserId);
								ps.addBatch();

							}
							
							LOGGER.debug( mapId + " mapId " + stepId + " StepID");

												
						}
						
						// Both batches are executed, even when one of them is empty.
						int[] countpsStep = psStep.executeBatch();
						LOGGER.debug(("Rows Updated: " + countpsStep.length));

						int[] countps = ps.executeBatch();
						LOGGER.debug(("Rows Updated: " + countps.length));

						psStep.close();
						ps.close();
						
						
						return new Boolean(true);
					}
				});

		return removeAssigned;
		
	}
	
	/**
	 * Counts the authorizations of the user for running the given step.
	 * @param session
	 * @param setToCaseMapId
	 * @param queryVO
	 * @param stepNo
	 */
	public static Long authorizeRunTest(Session session, Long setToCaseMapId, ALMQueryVO queryVO,String stepNo) {

		LOGGER.startMethodInstrument("SetToCaseMapFactory", "authorizeRunTest");
		StringBuffer queryBuffer = new StringBuffer();

		LOGGER.debug(("stepNo :" + stepNo));
		LOGGER.debug(("setToCaseMapId :" + setToCaseMapId));
		LOGGER.debug(("queryVO.getProjectId() :" + queryVO.getProjectId()));
		LOGGER.debug(("queryVO.getUserPK() :" + queryVO.getUserPK()));
		LOGGER.debug(("stepNo :" + stepNo));
		
		// With assigned_tester_flag N: if total_tasks is not 0, the result is the user's task
		// count on this step; otherwise it is 1 when the step's role is one the user holds in the
		// project, and NULL if not. A NULL total_tasks also takes that second branch. With flag Y:
		// the user's task count on the step when it is non-zero, else the user's step_to_user_map
		// count for the step. Any other flag gives NULL.
		queryBuffer.append(" select case when stcm.assigned_tester_flag ='N' then case when stcm.total_tasks !=0   then count(tt.id)");
		queryBuffer.append(" else tstep_role.roleCount  end ");
		queryBuffer.append(" when stcm.assigned_tester_flag ='Y' then case when count(tt.id) !=0 then count(tt.id) else");
		queryBuffer.append(" stum.count ");
		queryBuffer.append(" end");
		queryBuffer.append(" end");
		queryBuffer.append(" as count ");
		queryBuffer.append(" from test_step tstep join set_to_case_map stcm on stcm.test_case_version_fk=tstep.test_case_version_fk " );
		queryBuffer.append(" left outer join task tt on tt.set_to_case_map_fk = stcm.id and tt.assigned_to_fk= :userId and tt.test_step_fk = tstep.id ");
		queryBuffer.append(" left outer join(select count(stum.id)as count, teststep_fk as tstep_id from");
		queryBuffer.append(" step_to_user_map stum where stum.assigned_to_fk=:userId and stum.set_to_case_map_fk =:setToCaseMapId ");
		queryBuffer.append(" group by teststep_fk )as stum on stum.tstep_id= tstep.id ");
		queryBuffer.append(" left outer join(select count(distinct(tstep.id)) as roleCount,tstep.id as id from test_step tstep ");
		queryBuffer.append(" where tstep.role_fk in ");
		queryBuffer.append(" (select r.id from role r join appuser2role a2r on role_fk=r.id where project_fk= :projectId and appuser_fk=:userId ) ");
		queryBuffer.append(" and tstep.delete_flag <>'Y' group by tstep.id)as tstep_role ");
		queryBuffer.append(" on tstep_role.id =tstep.id ");
		queryBuffer.append(" where stcm.id =:setToCaseMapId ");
		// Only the top-level, non-deleted step with this step number is considered. stepNo must be
		// numeric, or the parse further down throws NumberFormatException.
		queryBuffer.append(" and tstep.delete_flag <>'Y' and tstep.step_no =:stepNo and tstep.parent_test_step_fk is null");
		queryBuffer.append(" group by stum.count,stcm.assigned_tester_flag,tstep_role.roleCount,tstep.id,stcm.total_tasks ");



		Query query = session.createSQLQuery(queryBuffer.toString());

		LOGGER.debug(("query: " + query));
		query.setParameter("setToCaseMapId", setToCaseMapId);
		query.setParameter("stepNo",Integer.valueOf(new Integer(stepNo).intValue()));
		query.setParameter("projectId",queryVO.getProjectId());
		query.setParameter("userId", queryVO.getUserPK());


		LOGGER.endMethodInstrument("SetToCaseMapFactory",
				"authorizeRunTest");
		// No matching step, or a NULL from the case expression, makes the method return null.
		Object result = query.uniqueResult();
		if(result != null){
			return new Long( result.toString() );
		}
		else{
			return null;
		}

	}
	
	

	public static Boolean updateAssignedTesterFlagN(Session session, String mapIdCsv) throws SQLException {

		String batchStr = null;

		try {
			
			if( mapIdCsv != null )
				StestUtilities.convertToLong( mapIdCsv );
			
			// The ids are spliced into the in-list. A null mapIdCsv is written as in (null), which
			// updates no row.
			batchStr = "update set_to_case_map set assigned_tester_flag = 'N' where id in (" + mapIdCsv + ")";
			LOGGER.debug(batchStr + " query");
			Query query = session.createSQLQuery(batchStr);
			int rowCount = query.executeUpdate();

			LOGGER.debug(("assignStepsTousers Rows updated: " + rowCount));

		} catch (Throwable e) {
			throw e;
		}

		return new Boolean(true);
	}

	public static Boolean updateAssignedTesterFlagY(Session session, String mapIdCsv) throws SQLException {

		String batchStr = null;

		try {

			if( mapIdCsv != null )
				StestUtilities.convertToLong( mapIdCsv );
			
			// Same as updateAssignedTesterFlagN, but sets the flag to Y.
			batchStr = "update set_to_case_map set assigned_tester_flag = 'Y' where id in (" + mapIdCsv + ")";
			LOGGER.debug(batchStr + " query");
			Query query = session.createSQLQuery(batchStr);
			int rowCount = query.executeUpdate();

			LOGGER.debug(("assignStepsTousers Rows updated: " + rowCount));

		} catch (Throwable e) {
			throw e;
		}

		return new Boolean(true);
	}

	public static List findStcmDeleteNaFlag(Session session, Long id) throws HibernateException {

		// Row: [mapping entity, version deleteFlag, status entity, sign-off status entity]. The
		// last element is null when no sign-off status is set.
		Query query = session.createQuery("select smap,tver.deleteFlag,status,signOffStatus " +
				"from com.tcs.stest.alm.entity.rplan.SetToCaseMap as smap " +
				" left outer join smap.testCaseVersion as tver  left outer join smap.status as status left outer join smap.signOffStatus as signOffStatus where smap.id = :Id");

		query.setParameter("Id", id);
		LOGGER.debug("SIZE" + query.list().size());

		return query.list();
	}

	public static List findStcmIdsForSignOff(Session session, Long id) throws HibernateException {

		// A mapping qualifies when four things hold. Its sign-off state type is not B, or it has
		// none. Its case is not deleted, or it has a baseline. It is not deleted itself. Its
		// status is not TC_CON_STATUS_NOT_APPLICABLE.
		Query query = session.createQuery("select smap.id from com.tcs.stest.alm.entity.rplan.SetToCaseMap as " +
				"smap join smap.testCaseVersion as tver join tver.testCase tcase join smap.status as status left outer join smap.signOffStatus as signOffStatus " +
				"where smap.testset.id=:setId and (signOffStatus.stateType != :stateTypeB or signOffStatus is null) " +
				"and (tcase.deleteFlag != :yesFlag or smap.testCaseBaseLine is not null) and smap.deleteFlag != :yesFlag and status.domainId != :naStatus");

		query.setParameter("setId", id);
		query.setParameter("stateTypeB", "B");
		query.setParameter("yesFlag", "Y");
		query.setParameter("naStatus", "TC_CON_STATUS_NOT_APPLICABLE");

		LOGGER.debug("SIZE" + query.list().size());

		return query.list();

	}

	public static List findStcmIdsForAssignTesters(Session session, Long id) throws HibernateException {

		// Same conditions as findStcmIdsForSignOff, and additionally excludes multi-entity test
		// cases.
		Query query = session.createQuery("select smap.id from com.tcs.stest.alm.entity.rplan.SetToCaseMap as " +
				"smap join smap.testCaseVersion as tver join tver.testCase tcase " +
				"join tcase.type testCaseType join smap.status as status left outer join smap.signOffStatus as signOffStatus " +
				"where smap.testset.id=:setId and (signOffStatus.stateType != :stateTypeB or signOffStatus is null) " +
				"and (tcase.deleteFlag != :yesFlag or smap.testCaseBaseLine is not null) " +
				"and testCaseType.domainId != :metc and smap.deleteFlag != :yesFlag and status.domainId != :naStatus");

		query.setParameter("setId", id);
		query.setParameter("metc", "MULTI_ENTITY_TEST_CASE");
		query.setParameter("stateTypeB", "B");
		query.setParameter("yesFlag", "Y");
		query.setParameter("naStatus", "TC_CON_STATUS_NOT_APPLICABLE");

		LOGGER.debug("SIZE" + query.list().size());

		return query.list();
	}

	public static List getCaseIdAndTypeBySet2MapId(Session session, Long mapId) throws HibernateException {
		// Returns [caseId, type domain value] for the mapping.
		Query query = session.createQuery(" select tc.caseId,dv.domainValue from " +
				"com.tcs.stest.alm.entity.rplan.SetToCaseMap as setToCaseMap join setToCaseMap.testCaseVersion tv " +
				"join tv.testCase tc join tc.type dv where setToCaseMap.id = :mapId ");

		query.setParameter("mapId", mapId);

		List opList = query.list();

		LOGGER.debug("querying in settoCaseMap " + opList);

		return opList;
	}

	public static List getSignOffNaStatusForTestCaseVersionMapId(Session session, Long stcmId) throws HibernateException {
		// Returns [sign-off state type, status domain id, case deleteFlag, baseline id]. The
		// sign-off and baseline columns are null when unset.
		Query query = session.createQuery(" select signOffDomain.stateType,testCaseStatus.domainId,tc.deleteFlag,tcbl.id " +
				"from com.tcs.stest.alm.entity.rplan.SetToCaseMap as setToCaseMap join setToCaseMap.testCaseVersion tv join tv.testCase tc " +
				"left outer join setToCaseMap.testCaseBaseLine tcbl " +
				"left outer join setToCaseMap.signOffStatus signOffDomain join setToCaseMap.status testCaseStatus where setToCaseMap.id =:stcmId");

		query.setParameter("stcmId", stcmId);

		List opList = query.list();

		LOGGER.debug("querying in settoCaseMap " + opList);

		return opList;
	}

	/**
	 * Gets the count of total number of mapped test cases
	 * related to passed testset id.
	 * @param session
	 * @param setId
	 * @return
	 */
	public static Integer getTotalCountOfTestCasesForSet(Session session, Long setId) {
		Query query = session.createQuery("select count(smap.id) from com.tcs.stest.alm.entity.rplan.SetToCaseMap smap where smap.testset.id = :setId");
		query.setParameter("setId", setId);
		return new Integer(query.uniqueResult().toString());
	}

	/**
	 * Gets the audit entries of the given SetToCaseMap.
	 *
	 * @param session
	 * @param id
	 * @return
	 */
	public static List getSetToCaseMapAudits(Session session, Long id) throws HibernateException {

		Query query = session.createQuery("select smapAudit from com.tcs.stest.alm.entity.rplan.SetToCaseMapAudit as " +
				"smapAudit join smapAudit.settocasemap smap where smap.id = :id");

		query.setParameter("id", id);
		LOGGER.debug("SIZE" + query.list().size());


		return query.list();
	}

	public static List getRequiredMapIdList(Session session,String mapIdCsv) throws HibernateException, StestException{

		// mapIdCsv must be non-null. Its ids are converted to Long and bound as a parameter list
		// rather than concatenated. The conditions are those of findStcmIdsForSignOff, except the
		// set id and the mapping's own delete-flag test.
		String[] mapIdArray = mapIdCsv.split(",");
		Long[] mapIdLongArr = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(mapIdArray);

		Query query = session.createQuery("select smap.id from com.tcs.stest.alm.entity.rplan.SetToCaseMap as " +
				"smap join smap.testCaseVersion as tver join tver.testCase tcase join smap.status as status left outer join smap.signOffStatus as signOffStatus " +
				"where smap.id in (:mapIdCsv) and (signOffStatus.stateType != :stateTypeB or signOffStatus is null) " +
				"and (tcase.deleteFlag != :yesFlag or smap.testCaseBaseLine is not null) and status.domainId != :naStatus");

		query.setParameterList("mapIdCsv", mapIdLongArr);
		query.setParameter("stateTypeB", "B");
		query.setParameter("yesFlag", "Y");
		query.setParameter("naStatus", "TC_CON_STATUS_NOT_APPLICABLE");
		

		LOGGER.debug("SIZE" + query.list().size());

		return query.list();
	}
	
	/**
	 * Gets the TestCases which are automatic and their runMode is automatic too. 
	 * @param session
	 * @param testSuiteId
	 * @param autoTypeDomainId domain id of the automation script type
	 * @return
	 * @throws HibernateException
	 * @throws Exception 
	 */
	public static List getAutomaticTestCasesForTS(Session session, Long testSuiteId, String autoTypeDomainId) throws HibernateException,
			Exception {
		StringBuffer queryBuffer = new StringBuffer();
		// Keeps ordinary test cases (TEST_CASE) whose version has case type TCASE_TYPE_AUTO,
		// joined here as run_mode, and the given automation script type, ordered by sequence. The
		// maxrun subquery is not limited to this set; it takes the latest valid run with a
		// test_run_id for each mapping.
		queryBuffer
				.append("select smap.id,tcase.case_id,tver.id as ver_id,tver.name,tver.version_no,tcase.delete_flag,smap_status.domain_id as status_dom_id, ");
		queryBuffer
				.append("smap_status.domain_value as status_dom_val,last_run_det.tested_by,last_run_det.last_run_time,last_run_status.domain_value as "
						+ "last_run_dom_val , ");
		queryBuffer
				.append("smap.sequence,dValSignOff.domain_value as signOffDval,dValSignOff.state_type ");
		queryBuffer
				.append("from set_to_case_map smap join test_set tset on tset.id = smap.testset_fk  ");
		queryBuffer
				.append("join test_case_version tver on tver.id = smap.test_case_version_fk  ");
		queryBuffer.append("join test_case tcase on tcase.id = tver.test_case_fk  ");
		queryBuffer
				.append("join domain_values auto_type on auto_type.id = tver.auto_script_type_fk  ");
		queryBuffer
				.append("join domain_values run_mode on run_mode.id = tver.case_type_fk  ");
		queryBuffer
				.append("join domain_values test_case_entity_type on test_case_entity_type.id = tcase.type_fk  ");
		queryBuffer
				.append("join domain_values smap_status on smap_status.id = smap.status_fk  ");
		queryBuffer
				.append("join domain_values last_run_status on smap.last_run_status_fk = last_run_status.id  ");
		queryBuffer.append("left outer join domain_values dValSignOff on dValSignOff.id = smap.sign_off_status_fk  ");
		queryBuffer
				.append("left outer join (select max(trun.id) as id,trun.set_to_case_map_fk as set_to_case_map_fk  from test_run trun join domain_values trun_dv on  ");
		queryBuffer
				.append("trun.status_fk = trun_dv.id where trun.test_run_id IS NOT NULL and trun_dv.domain_id != :invalidRunStatusDomainId group by trun.set_to_case_map_fk)   ");
		queryBuffer.append("maxrun on maxrun.set_to_case_map_fk= smap.id  ");
		queryBuffer
				.append("left outer join (select trun.id as pk,trun.last_updated_on as last_run_time,tester.name as tested_by from test_run trun  ");
		queryBuffer
				.append("join app_user tester on tester.id = trun.last_modified_by_fk) as last_run_det on last_run_det.pk = maxrun.id  ");
		queryBuffer.append("where tset.id = :testSuiteId  and test_case_entity_type.domain_id = :caseDomainId  ");
		queryBuffer.append("and auto_type.domain_id = :autoTypeDomainId and run_mode.domain_id = :runModeDomainId ");
		queryBuffer.append("order by smap.sequence ASC   ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("testSuiteId", testSuiteId);
		query.setParameter("caseDomainId", "TEST_CASE");
		query.setParameter("autoTypeDomainId", autoTypeDomainId );
		query.setParameter("runModeDomainId", "TCASE_TYPE_AUTO");
		query.setParameter("invalidRunStatusDomainId","TRUN_STATUS_INVALIDATED");
		return query.list();
	}
		
	 public static SetToCaseMap getSetToCaseMapByIdAndProject(Session session, Long setToCaseMapId, Long projectId) throws HibernateException {

		 // The project condition navigates set, activity, build and release. These implicit HQL
		 // joins are inner, so the result is null when that chain is incomplete or belongs to
		 // another project.
		 Query query = session.createQuery("select map from com.tcs.stest.alm.entity.rplan.SetToCaseMap map " +
				                           " where map.id = :setToCaseMapId and map.testset.activity.build.release.project.id =:projectId "); 

		 query.setParameter("setToCaseMapId", setToCaseMapId);
		 query.setParameter("projectId", projectId);
		 return (SetToCaseMap) query.uniqueResult();
	 }
	    
	 /**
	  * Used for fetching list of test case ids for all test cases mapped with setId.
	  * @param session
	  * @param setId
	  */
		public static List getTCaseCaseIdsForTestSetBySetId(Session session, Long setId) {
			
			StringBuffer queryString = new StringBuffer();
					
			queryString.append("SELECT stcm.testCaseVersion.testCase.caseId ");
			queryString.append("FROM com.tcs.stest.alm.entity.rplan.SetToCaseMap stcm ");
			queryString.append("WHERE stcm.testset.id = :setId AND ");
			queryString.append("(stcm.deleteFlag <> :yesFlag OR stcm.deleteFlag IS NULL) ");
			
			Query query = session.createQuery(queryString.toString());
			query.setParameter("setId", setId);
			// The flag is bound as the first character of BaseConstants.C_YES_FLAG, not as a
			// string. Mappings whose deleteFlag is NULL are kept.
			query.setParameter("yesFlag", BaseConstants.C_YES_FLAG.charAt(0));
			
			return query.list();
		}
		 
	public static SetToCaseMap findBySetIdAndCaseId(Session session, Long setId,
				String caseId, Long projectId) throws HibernateException {

			// Returns null when the case is not mapped in the set. More than one mapping of the
			// case in the set makes uniqueResult throw.
			Query query = session
					.createQuery("select map from com.tcs.stest.alm.entity.rplan.SetToCaseMap map where " +
							"map.testCaseVersion.testCase.caseId=:caseId and map.testCaseVersion.testCase.project.id=:projectId " +
							"and map.testset.id=:setId");
			query.setParameter("caseId", caseId);
			query.setParameter("setId", setId);
			query.setParameter("projectId", projectId);
			if(query.uniqueResult() != null){
				return (SetToCaseMap) query.uniqueResult();
			} else{
				return null;
			}
		}
	
	public static Collection getActivitiesBasedOnParentId(Session session, Long parentId)
				throws HibernateException, Exception {
	
		
		StringBuffer queryBuffer = new StringBuffer();
	
	
		// Lists every activity of the release through its phases. Build id and build name are null
		// for activities without a build.
		queryBuffer.append("  select activity.id as activityId,activity.name as activityName,activity.build_fk as buildId,b.build_id as buildName from "
				+ "activity activity  ");
	
		
		queryBuffer.append(" left outer join build b on b.id = activity.build_fk");
		

		queryBuffer.append(" join phase p on p.id=activity.phase_fk join release r on r.id=p.release_fk "
				+ " where r.id= :parentId group by activity.name ,activity.id,activity.build_fk ,b.build_id order by activity.id asc ");
	
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("parentId", parentId);
	
		List list = query.list();
		LOGGER.endMethodInstrument("SetToCaseMapFactory",
		"getActivitiesBasedOnParentId");
		
		return list;
	}
	
	/**
	 * Method returns a MapID CSV for all mapped test cases of a testset. 
	 * @param session
	 * @param setId
	 * @return
	 */
	public static List getMapIdCSVbySetId(Session session, Long setId) {
	    // Returns the eligible mapping ids as a list, not as joined text. The conditions are the
	    // same as in findStcmIdsForAssignTesters.
	    StringBuffer queryBuffer = new StringBuffer();
	    queryBuffer.append(" select smap.id from com.tcs.stest.alm.entity.rplan.SetToCaseMap as smap ");
		queryBuffer.append(" join smap.testCaseVersion as tver ");
		queryBuffer.append(" join tver.testCase tcase ");
		queryBuffer.append(" join smap.status as status ");
		queryBuffer.append(" join tcase.type as tcaseType ");
		queryBuffer.append(" left outer join smap.signOffStatus as signOffStatus ");
		queryBuffer.append(" where smap.testset.id =:setId and tcaseType.domainId != :metc and ");
		queryBuffer.append(" (signOffStatus.stateType != :stateTypeB or signOffStatus is null) ");
		queryBuffer.append(" and (tcase.deleteFlag != :yesFlag or smap.testCaseBaseLine is not null)  ");
		queryBuffer.append(" and smap.deleteFlag != :yesFlag and status.domainId != :naStatus ");

		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("setId", setId);
	    query.setParameter("stateTypeB", "B");
		query.setParameter("yesFlag", "Y");
		query.setParameter("naStatus", "TC_CON_STATUS_NOT_APPLICABLE");
		query.setParameter("metc", "MULTI_ENTITY_TEST_CASE");
		
		return query.list();  
	}

	public static Integer getMaxSequenceByTestSet(Session session,
			Long testSetId) {
		
		// max over no rows gives null, which is passed through. The cast assumes the sequence
		// property is an Integer.
		Query query = session
				.createQuery("select max(sc.sequence) from com.tcs.stest.alm.entity.rplan.SetToCaseMap sc where sc.testset.id=:testSet");
		query.setParameter("testSet", testSetId);
		
		if(query.uniqueResult() !=null){
			return (Integer) query.uniqueResult();
		} else{
			return null;
		}
		
	}
	
	
	/**
	 * Gets the mapping together with its test set id.
	 * @param session
	 * @param mapId
	 * @return
	 * @throws HibernateException
	 */
	public static List findDetailsbyMapId(Session session,Long mapId)throws HibernateException {
		
		LOGGER.startMethodInstrument("SetToCaseMapFactory", "findDetailsbyMapId");
		
		// Each row is [mapping entity, its test set id]; the list is empty for an unknown id.
		Query query = session
				.createQuery("select s, s.testset.id from com.tcs.stest.alm.entity.rplan.SetToCaseMap s where s.id=:mapId");

		query.setParameter("mapId", mapId);

		LOGGER.endMethodInstrument("SetToCaseMapFactory",
				"findDetailsbyMapId");
		return query.list();
	}
	
	public static List findPreConditions_MappedCases_InTestSuiteForCaseByTestBlId(Session session,
			Long testCaseBaselineId, Long versionId, Long setId, Long projectId) throws HibernateException {
		
		LOGGER.debug("@Inside findMissingPreConditionsCaseIdsInTestSuiteForCaseByTestBlId");
		
		LOGGER.debug(("setId: " + setId));
		LOGGER.debug(("testCaseBaselineId: " + testCaseBaselineId));
		LOGGER.debug(("versionId: " + versionId));

		StringBuffer queryBuffer = new StringBuffer();

		// For one baseline version, lists its precondition cases (preCons). When the same case_id
		// is mapped in the set within the project, mappedCase repeats it. The right outer join
		// keeps preconditions that are not mapped, so a NULL mappedCase marks a precondition
		// missing from the set.
		queryBuffer.append(" select frmtc.case_id as preCons,tc.case_id as mappedCase "); 
		queryBuffer.append(" from Set_To_Case_Map stcm "); 
		queryBuffer.append(" join test_set ts on stcm.testset_fk = ts.id and ts.id = :setId ");
		queryBuffer.append(" join test_case_version tcv on tcv.id = stcm.test_case_version_fk "); 
		queryBuffer.append(" join test_case tc on tc.id = tcv.test_case_fk ");
		queryBuffer.append(" right outer join test_case frmtc on frmtc.case_id =  tc.case_id and tc.project_fk=:projectId ");
		queryBuffer.append(" join BL_Tcase_To_Tcase_Mapping bttm on frmtc.id = bttm.from_tcase_fk "); 
		queryBuffer.append(" join bl_test_case bltc on bttm.bl_test_case_fk = bltc.id "); 
		queryBuffer.append(" where bltc.test_Case_Baseline_fk = :testCaseBaselineId ");
		queryBuffer.append(" and bltc.test_Case_Version_fk = :versionId and ");
		queryBuffer.append(" (frmtc.delete_flag <> :yesFlag OR frmtc.delete_flag IS NULL) "); 

		String queryString = queryBuffer.toString();
		
		Query query = session.createSQLQuery(queryString);
		query.setParameter("setId", setId);
		query.setParameter("projectId", projectId);
		query.setParameter("testCaseBaselineId", testCaseBaselineId);
		query.setParameter("versionId", versionId);
		query.setParameter("yesFlag", "Y");
		
		return query.list();
		
	}
	
	public static List findPreConditions_MappedCases_InTestSuiteForCaseByCaseId(Session session,
			String caseId, Long setId, Long projectId) throws HibernateException {
		
		LOGGER.debug("@Inside findMissingPreConditionsCaseIdsInTestSuiteForCaseByCaseId");
		
		LOGGER.debug(("setId: " + setId));
		LOGGER.debug(("caseId: " + caseId));

		StringBuffer queryBuffer = new StringBuffer();

		// Same row shape as the baseline variant. Here the preconditions come from
		// Tcase_To_Tcase_Mapping rows whose target case is caseId in the project.
		queryBuffer.append(" select frmtc.case_id as preCons,tc.case_id as mappedCase "); 
		queryBuffer.append(" from Set_To_Case_Map stcm "); 
		queryBuffer.append(" join test_set ts on stcm.testset_fk = ts.id and ts.id = :setId ");
		queryBuffer.append(" join test_case_version tcv on tcv.id = stcm.test_case_version_fk "); 
		queryBuffer.append(" join test_case tc on tc.id = tcv.test_case_fk ");
		queryBuffer.append(" right outer join test_case frmtc on frmtc.case_id =  tc.case_id and tc.project_fk=:projectId ");
		queryBuffer.append(" join Tcase_To_Tcase_Mapping ttm on frmtc.id = ttm.from_tcase_fk "); 
		queryBuffer.append(" join test_case totc on totc.id = ttm.to_tcase_fk "); 
		queryBuffer.append(" where totc.case_id = :caseId and totc.project_fk=:projectId and ");
		queryBuffer.append(" (frmtc.delete_flag <> :yesFlag OR frmtc.delete_flag IS NULL) "); 

		String queryString = queryBuffer.toString();
		
		Query query = session.createSQLQuery(queryString);
		query.setParameter("setId", setId);
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");	
		
		return query.list();
		
	}
	
	/**
	 * 
	 * Gets the test case versions mapped to the same test set, except for the mapping passed as param.
	 * @param session
	 * @param testSetId
	 * @param setToCaseMapId
	 * @return
	 * @throws HibernateException
	 */
	public static Collection findByTestSetId(Session session, Long testSetId,
			Long setToCaseMapId) throws HibernateException {
		
		// Returns the version foreign keys of every other mapping in the set; the given mapping is
		// excluded by id.
		Query query = session
				.createSQLQuery("select stc.test_case_version_fk from set_to_case_map stc where stc.testset_fk =:testSetId and "
						+ "stc.id <> :setToCaseMapId");
		query.setParameter("testSetId", testSetId);
		query.setParameter("setToCaseMapId", setToCaseMapId);
		return query.list();
	}
	
	public static Long getStmEntityForTestCaseVersionId(Session session,
			Long testCaseVersionId, Long testSetId) throws HibernateException {
		LOGGER.debug("@Inside getStmEntityForTestCaseVersionId");
		Long stmId = null;	
			// Returns the mapping id or null; two mappings of the same version in one set would
			// make uniqueResult throw.
			Query query = session
			.createSQLQuery("select stm.id from set_to_case_map stm where stm.test_case_version_fk =:testCaseVersionId and stm.testset_fk =:testSetId");	
	
	query.setParameter("testCaseVersionId", testCaseVersionId);
	query.setParameter("testSetId", testSetId);
    Object result = query.uniqueResult();
	
	if(result != null){
		stmId = new Long( result.toString() );
	}
	
	return stmId;
	}
	
	public static List getWorkflowInboxStmEntityForSetIdAndTestCaseVersionId(Session session,
			Long[] testCaseVersionId, Long testSetId) throws HibernateException {
		LOGGER.debug("@Inside getWorkflowInboxStmEntityForSetIdAndTestCaseVersionId");
		
			// Version ids are bound as a parameter list, and mappings of deleted cases are left
			// out.
			Query query = session
			.createSQLQuery("select stm.id " +
							"from set_to_case_map stm " +
							"join TEST_CASE_VERSION tver on tver.id = stm.test_case_version_fk " +
							"join TEST_CASE tcase on tcase.id = tver.test_case_fk " +
							"where stm.test_case_version_fk in (:testCaseVersionId) and stm.testset_fk =:testSetId and tcase.delete_flag<>:yesFlag");	
    
		query.setParameterList("testCaseVersionId", testCaseVersionId);
		query.setParameter("testSetId", testSetId);
		query.setParameter("yesFlag", BaseConstants.C_YES_FLAG);
	return query.list();
	}

	
public static SetToCaseMap findBySetIdAndCaseVersionId(Session session, Long setId, Long caseVerionId) 
		throws HibernateException {
		
		// Returns null when the version is not mapped in the set.
		Query query = session
				.createQuery("select map from com.tcs.stest.alm.entity.rplan.SetToCaseMap map where " +
						"map.testCaseVersion.id=:caseVerionId and map.testset.id=:setId");
		query.setParameter("caseVerionId", caseVerionId);
		query.setParameter("setId", setId);
		
		return (SetToCaseMap) query.uniqueResult();
	}


public static Boolean updateTestConfigurationVersionFk(Session session, Long configVersionId, Long oldConfigVersionId, Long tSetId) throws SQLException{
	
	// Repoints every mapping of the set that uses the old configuration version to the new one.
	// Returns true whether or not any row matched.
	Query query = session.createSQLQuery(" update set_to_case_map " +
	  			     "                   set test_configuration_version_fk = :configVersionId " +
	  			     "                	where test_configuration_version_fk = :oldConfigVersionId " +
	  			     "                	and testset_fk = :tSetId ");
	
		query.setParameter("configVersionId", configVersionId);
		query.setParameter("oldConfigVersionId", oldConfigVersionId);
		query.setParameter("tSetId", tSetId);
	
	query.executeUpdate();
	return new Boolean(true);

	
}

public static Boolean insertDataRowNo(Session session, final Map dataRowNoVal) throws SQLException {
	
	LOGGER.debug("insertDataRowNo");
	GenericVO commonVO = new GenericVO();
	commonVO.setMap1(dataRowNoVal);
	
	Boolean insertDataRow = session
			.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
				@Override
				public Boolean execute(Connection conn) throws SQLException {
					String reqVersionId = null;
					Long reqversionIdLong = null;
					String requirementBaseLineId = null;

					PreparedStatement ps = null;
					try {
						String batchStr = null;

						batchStr = " update set_to_case_map set data_row_no = ? where id= ?";
						ps = conn.prepareStatement(batchStr);
						
						// Keys are mapping ids and values are data row numbers, both as strings,
						// and each key must parse as a long. executeBatch runs inside the loop, so
						// each update is sent on its own as a batch of one.
						Set mapSet = this.getGenericVO().getMap1().entrySet();        
				        Iterator ite = mapSet.iterator();
				        while(ite.hasNext())
				        {
				            Map.Entry entry = (Map.Entry)ite.next();
				           
				            final String keyVal = (String)entry.getKey();
				         // id of the set_to_case_map
				            final String  value =(String) entry.getValue();
				         // value is the data_row_no to be set
				            
				            ps.setString(1, value);
							ps.setLong(2, Long.valueOf(keyVal));
							ps.addBatch();
							ps.executeBatch();
				        }

						
					} finally {
						if (ps != null) {
							ps.close();
						}
					}
					return new Boolean(true);
				}
			});
 
	return insertDataRow;
}
public static Boolean insertConfiguration(Session session, final Map configMap) throws SQLException {

	LOGGER.debug("insertConfiguration");
	GenericVO commonVO = new GenericVO();
	commonVO.setMap1(configMap);

	Boolean insertConfig = session
			.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
				@Override
				public Boolean execute(Connection conn) throws SQLException {
					String reqVersionId = null;
					Long reqversionIdLong = null;
					String requirementBaseLineId = null;

					PreparedStatement ps = null;
					try {
						String batchStr = null;

						batchStr = " update set_to_case_map set test_configuration_version_fk = ? where id= ?";
						ps = conn.prepareStatement(batchStr);
						
						// Same scheme as insertDataRowNo, but for test_configuration_version_fk.
						// Each value's toString must parse as a long, so Long values and numeric
						// strings both work.
						Set mapSet = this.getGenericVO().getMap1().entrySet();        
				        Iterator ite = mapSet.iterator();
				         
				        while(ite.hasNext())
				        {
				            Map.Entry entry = (Map.Entry)ite.next();
				           
				            final String keyVal = (String)entry.getKey();
				         // id of the set_to_case_map
				            final String  value = entry.getValue().toString();
				            ps.setLong(1, Long.valueOf(value));
							ps.setLong(2, Long.valueOf(keyVal));
							ps.addBatch();
							ps.executeBatch();
				        }
						
					} finally {
						if (ps != null) {
							ps.close();
						}
					}
					return new Boolean(true);
				}
			});

	return insertConfig;
}


	public static List getCaseIdforSetInSetToCaseMap(Session session, Long setId)
			throws HibernateException {

		LOGGER.startMethodInstrument("SetToCaseMapFactory",
				"getCaseIdforSetInSetToCaseMap");

		
		StringBuffer queryBuffer = new StringBuffer();
		// Returns the case_id values of the set's mappings in sequence order.
		queryBuffer.append(" select tc.case_id from set_to_case_map s2c ");
		queryBuffer.append(" join test_case_version tcv on tcv.id = s2c.test_case_version_fk ");
		queryBuffer.append(" join test_case tc on tc.id = tcv.test_case_fk  ");
		queryBuffer.append(" where s2c.testset_fk = :setId ");
		queryBuffer.append(" order by s2c.sequence ");
		
		String queryString = queryBuffer.toString();
		
		Query query = session.createSQLQuery(queryString);
		
		query.setParameter("setId", setId);
		
		List list = query.list();
		

		LOGGER.endMethodInstrument("SetToCaseMapFactory",
				"getCaseIdforSetInSetToCaseMap");
		return list;
	}

	public static List findCurrentDetails(Session session, Long[] setToCaseMapIds) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("select  ");
		// Row: case_id, version name, business key id, pending workflow transaction id, then the
		// case's locked and session_test flags, ordered by case id. A business key with several
		// pending transactions repeats its row.
		queryBuffer.append("tc.case_id, tver.name, setToCaseMap.businesskey_fk, wt.id as workflow_transaction_fk,tc.locked,tc.session_test ");

		queryBuffer.append("from set_to_case_map setToCaseMap join test_case_version tver on tver.id = setToCaseMap.test_case_version_fk join test_case tc on tver.test_case_fk = tc.id ");
		queryBuffer.append("left outer join domain_values status on setToCaseMap.sign_off_status_fk = status.id ");
		queryBuffer.append("left outer join workflow_transaction wt on (wt.business_key_fk = setToCaseMap.businesskey_fk and wt.status = :pendingStatus) ");
		
		queryBuffer.append("where setToCaseMap.id in (:setToCaseMapIds) ");

		queryBuffer.append("order by tc.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameterList("setToCaseMapIds", setToCaseMapIds);
		query.setParameter("pendingStatus", "P");
	return query.list();
		


	}
	public static List<BulkWorkflowResultVO> afterWorkflowActionForMultipleTestCasesInSet(final Session session,final String caseIdCSV,
			final Long businessKeyId,final Long prevWorkflowTxnId,final Long workflowTxnId,final Long statusPK,final boolean workflowStrict,final Long userPK
			,final Long projectId,final Long folderId) throws SQLException {

		LOGGER.debug(("afterWorkflowActionForMultipleTestCasesInSet" + caseIdCSV + ">>" + businessKeyId + ">>" + prevWorkflowTxnId + ">>" + workflowTxnId + ">>" 
						+ statusPK + ">>" + workflowStrict + ">>" + userPK + ">>" + projectId + ">>" + folderId));

		List<BulkWorkflowResultVO> processedItems = null;

		// All nine arguments go into a GenericVO read by the work object. The Long values are
		// unboxed by setLong, so none of them may be null.
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(caseIdCSV);
		commonVO.setLong1(businessKeyId);
		commonVO.setLong2(prevWorkflowTxnId);
		commonVO.setLong3(workflowTxnId);
		commonVO.setLong4(statusPK);
		commonVO.setBoolean1(workflowStrict);
		commonVO.setLong5(userPK);
		commonVO.setLong6(projectId);
		commonVO.setLong7(folderId);
		

		processedItems = (List) session
				.doReturningWork(new CustomReturningWork<List<BulkWorkflowResultVO>>(
						commonVO) {
					@Override
					public List<BulkWorkflowResultVO> execute(Connection conn) throws SQLException {
						CallableStatement cs = null;
						ResultSet rs = null;
						try {
							
							// The procedure returns set_to_case_map ids as records, so the column
							// definition list names that single column.
							// getItemsSubmittedInWorkflowForExecution builds the returned list
							// before the finally block closes the result set.
							cs = conn.prepareCall("select * from proc_after_workflow_action_for_multiple_testcases_in_set(?, ?, ?, ?, ?, ?, ?, ?, ?) as (set_to_case_map_id bigint)");							

							cs.setString(1, this.getGenericVO().getString1());
							cs.setLong(2, this.getGenericVO().getLong1());
							cs.setLong(3, this.getGenericVO().getLong2());
							cs.setLong(4, this.getGenericVO().getLong3());
							cs.setLong(5, this.getGenericVO().getLong4());
							cs.setBoolean(6, this.getGenericVO().getBoolean1());
							cs.setLong(7, this.getGenericVO().getLong5());
							cs.setLong(8, this.getGenericVO().getLong6());
							cs.setLong(9, this.getGenericVO().getLong7());

							rs = cs.executeQuery();
							
							List<BulkWorkflowResultVO> processedItems =	ReqAndTestCaseServiceUtilities.getItemsSubmittedInWorkflowForExecution(rs);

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
	
	public static List<BulkWorkflowResultVO> afterWorkflowActionForTestCaseInSet(final Session session,final String caseIdCSV,
			final Long businessKeyId,final Long prevWorkflowTxnId,final Long workflowTxnId,final Long statusPK,final boolean workflowStrict,
			final Long userPK
			,final Long projectId,final Long folderId) throws SQLException
		  {

		LOGGER.debug(("afterWorkflowActionForTestCaseInSet" + caseIdCSV + ">>" + businessKeyId + ">>" + prevWorkflowTxnId + ">>" + workflowTxnId + ">>" 
				+ statusPK + ">>" + workflowStrict + ">>" + userPK + ">>" + projectId + ">>" + folderId));

		List<BulkWorkflowResultVO> processedItems = null;

		GenericVO commonVO = new GenericVO();
		commonVO.setString1(caseIdCSV);
		commonVO.setLong1(businessKeyId);
		commonVO.setLong2(prevWorkflowTxnId);
		commonVO.setLong3(workflowTxnId);
		commonVO.setLong4(statusPK);
		commonVO.setBoolean1(workflowStrict);
		commonVO.setLong5(userPK);
		commonVO.setLong6(projectId);
		commonVO.setLong7(folderId);

		processedItems = (List) session
				.doReturningWork(new CustomReturningWork<List<BulkWorkflowResultVO>>(
						commonVO) {
					@Override
					public List<BulkWorkflowResultVO> execute(Connection conn) throws SQLException {
						CallableStatement cs = null;
						ResultSet rs = null;
						try {

							// Same call shape as the multiple-cases variant, but runs
							// proc_after_workflow_action_for_texec.
							cs = conn
									.prepareCall("select * from proc_after_workflow_action_for_texec(?, ?, ?, ?, ?, ?, ?, ?, ?) as (set_to_case_map_id bigint)");
							
							cs.setString(1, this.getGenericVO().getString1());
							cs.setLong(2, this.getGenericVO().getLong1());
							cs.setLong(3, this.getGenericVO().getLong2());
							cs.setLong(4, this.getGenericVO().getLong3());
							cs.setLong(5, this.getGenericVO().getLong4());
							cs.setBoolean(6, this.getGenericVO().getBoolean1());
							cs.setLong(7, this.getGenericVO().getLong5());
							cs.setLong(8, this.getGenericVO().getLong6());
							cs.setLong(9, this.getGenericVO().getLong7());

							rs = cs.executeQuery();
							
							List<BulkWorkflowResultVO> processedItems =	ReqAndTestCaseServiceUtilities.getItemsSubmittedInWorkflowForExecution(rs);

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

	public static List getTestCasesUnderWorkflow(Session session, Long tsetId) throws HibernateException {
		
		StringBuffer queryBuffer = new StringBuffer();
		
		// Distinct case_ids in the set whose business key has a workflow transaction with status
		// P, excluding deleted cases.
		queryBuffer.append("select distinct tcase.case_id from ");
		queryBuffer.append("SET_TO_CASE_MAP map  ");
		queryBuffer.append("join TEST_CASE_VERSION tver on tver.id = map.test_case_version_fk ");
		queryBuffer.append("join TEST_CASE tcase on tcase.id = tver.test_case_fk ");
		queryBuffer.append("join BUSINESS_KEY bk on bk.id = map.businesskey_fk ");
		queryBuffer.append("join WORKFLOW_TRANSACTION wt on wt.business_key_fk = bk.id ");
		queryBuffer.append("where map.testset_fk = :tsetId AND wt.status = :pendingStatus and tcase.delete_flag<>:yesFlag ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("tsetId", tsetId);
		query.setParameter("pendingStatus", "P");
		query.setParameter("yesFlag",BaseConstants.C_YES_FLAG);

			return query.list();
		
		
	}

	public static SetToCaseMap findByBusinessKey(Session session, Long bKeyId) {
		
		Query query = session
				.createQuery("  from com.tcs.stest.alm.entity.rplan.SetToCaseMap stcm where stcm.businesskey.id=:bkeyId");
		query.setParameter("bkeyId", bKeyId);
		// Throws IndexOutOfBoundsException when no mapping has the business key. With several
		// matches, the first row returned is used, in no defined order.
		return (SetToCaseMap) query.list().get(0);
	}

	public static String findByTestSetIdAndCaseId(Session session, Long setId,
			String caseId, Long projectId) {
		
		StringBuffer queryBuffer = new StringBuffer();
		
		// Returns caseId back when that case is mapped in the set, not deleted and in the project,
		// otherwise null, so it works as an existence test.
		queryBuffer.append("select distinct tcase.case_id from ");
		queryBuffer.append("SET_TO_CASE_MAP map  ");
		queryBuffer.append("join TEST_CASE_VERSION tver on tver.id = map.test_case_version_fk ");
		queryBuffer.append("join TEST_CASE tcase on tcase.id = tver.test_case_fk ");
		queryBuffer.append("where map.testset_fk = :tsetId AND tcase.case_id=:caseId AND tcase.delete_flag<>:yesFlag AND tcase.project_fk=:projectId ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("tsetId", setId);
		query.setParameter("caseId", caseId);
		query.setParameter("projectId",projectId);
		query.setParameter("yesFlag",BaseConstants.C_YES_FLAG);
		
		Object result = query.uniqueResult();
		return result != null ? result.toString() : null;
	}

	public static Long getSetIdUsingBusinessKey(Session session,
			Long businessKey) {
		StringBuffer queryBuffer = new StringBuffer();
		
		queryBuffer.append("select distinct map.testset_fk from ");
		queryBuffer.append("SET_TO_CASE_MAP map  ");
		queryBuffer.append("join BUSINESS_KEY bkey on bkey.id = map.businesskey_fk ");
		queryBuffer.append("where map.businesskey_fk = :businessKey ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("businessKey", businessKey);
		
		
		// When no mapping has the business key, uniqueResult is null and toString throws
		// NullPointerException. If the key's mappings span several sets, uniqueResult throws.
		return new Long(query.uniqueResult().toString());
	}
	
	public static List findAllBusinessKeys(Session session, Long stcmId) throws HibernateException {
		
		// Distinct business key ids of the mapping, highest first.
		Query query = session.createQuery("select distinct bk.id from com.tcs.stest.alm.entity.rplan.SetToCaseMap stcm " +
				"join stcm.businesskey bk " +
				"where stcm.id = :stcmId " +
				"order by bk.id desc");
		
		query.setParameter("stcmId", stcmId);
		
		return query.list();

		
	}

	public static List findSTCMStatusAtAllWorkflowTxnSteps(Session session,
			Long stcmId) throws HibernateException {
		
		StringBuffer queryBuffer = new StringBuffer();
		
		// One row per workflow transaction step of the mapping: business key, step name, version
		// number, and the sign-off status value and color at that step (null when unset). Rows are
		// ordered by business key, then step map id.
		queryBuffer.append("select stcm.businesskey_fk, ts.name as step_name, tver.version_no, tstatus.domain_value, tstatus.color_code ");
		queryBuffer.append("from set_to_case_map stcm join test_case_version tver on tver.id = stcm.test_case_version_fk ");
		queryBuffer.append("join set_to_case_map2_txn_step step_map on step_map.set_to_case_map_fk = stcm.id ");
		queryBuffer.append("join transaction_step ts on step_map.transaction_step_fk = ts.id ");
		queryBuffer.append("left outer join domain_values tstatus on step_map.sign_off_status_fk = tstatus.id ");
		queryBuffer.append("where stcm.id = :stcmId order by stcm.businesskey_fk, step_map.id");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("stcmId", stcmId);
		
		return query.list();
	}

	public static List getAllTxnStep(Session session, Long stcmId)
			throws HibernateException {
		
		// Loads the mapping's transaction step link entities, in no defined order.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.rplan.SetToCaseMap2TxnStep s "
				                          + "where s.setToCaseMap.id=:stcmId");
		query.setParameter("stcmId", stcmId);
		
		return query.list();

	}
	
	public static List getLastRunDetailsRAFT(Session session, Long smapId) {
		StringBuffer queryBuffer = new StringBuffer();
		LOGGER.debug("smapId " + smapId);

		// Same columns and latest-run choice as getLastRunDetails; only the failed-step rule below
		// differs.
		queryBuffer.append("select run_status.domain_id,count(fail_step.execId),trun.last_modified_by_fk,trun.id from test_run  trun ");
		queryBuffer.append(" join (select max(trun.id) as id from test_run trun join set_to_case_map smap on smap.id = trun.set_to_case_map_fk join domain_values run_status on run_status.id = trun.status_fk where (trun.delete_flag IS NULL or trun.delete_flag <> 'Y') and smap.id = :smapId and run_status.domain_id != :invalidRunStatus and trun.test_run_id is not null) as last_run on last_run.id = trun.id ");
		queryBuffer.append(" join domain_values run_status on run_status.id = trun.status_fk ");
		queryBuffer.append(" left outer join (select exec.id as execId,st_run.id as st_run_id from step_execution exec join domain_values fail_status on fail_status.id = exec.status_fk  ");
		queryBuffer.append(" join test_run st_run on st_run.id = exec.test_run_fk join set_to_case_map smap on smap.id = st_run.set_to_case_map_fk where ");
		// When the run has no step execution whose description starts with Iteration, a failed
		// step is one with domain id STEP_STATUS_FAIL. Otherwise failures are counted by the
		// domain value Iteration_Fail.
		queryBuffer.append(" CASE WHEN (select count(id) from step_execution where description like 'Iteration%' and test_run_fk = st_run.id) <= CAST(0 as bigint) THEN fail_status.domain_id ='STEP_STATUS_FAIL' ");
		queryBuffer.append(" ELSE fail_status.domain_value ='Iteration_Fail' ");
	    queryBuffer.append(" END ").append(" and smap.id = :smapId) as fail_step on trun.id = fail_step.st_run_id group by run_status.domain_id,trun.last_modified_by_fk,trun.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("smapId", smapId);
		query.setParameter("invalidRunStatus", "TRUN_STATUS_INVALIDATED");


		return query.list();
	}


}
