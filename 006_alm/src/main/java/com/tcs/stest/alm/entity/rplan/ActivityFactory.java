/*
 * Builds new release-plan activities in memory and runs HQL and PostgreSQL native queries that
 * read activities, their tasks, hierarchy names and permission-filtered lists. Each lookup takes a
 * Hibernate Session from the caller and runs its query on it; the class opens, commits and closes
 * nothing itself. The two permission queries share one pattern: blank role and group lists become
 * null, then database functions for global, instance, parent and child permissions are
 * outer-joined to path_map rows and merged in the SQL. reorderSequenceOfSameParent is the only
 * writer; it shifts the sequence column of sibling activities over the session's JDBC connection.
 */
package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * ActivityFactory class is responsible for creating and finding the Activity
 * objects.
 * 
 */
public abstract class ActivityFactory {

	/**
	 * Used for debug output and for the start/end instrument calls that bracket the build-id
	 * queries.
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(ActivityFactory.class.getName());

	/**
	 * Creates an activity object with the given name and dates.
	 * 
	 * @param name
	 *            String representing the name field of Activity class.
	 * @param startDate
	 *            Timestamp representing the startDate
	 * @param endDate
	 *            Timestamp representing the endDate field.
	 * 
	 * @return Activity
	 */
	public static Activity create(String name, Timestamp startDate,
			Timestamp endDate) {
		// The object is only built in memory; nothing here saves it, and all fields except name
		// and the two dates keep whatever ActivityImpl starts them with.
		Activity object = new ActivityImpl();
		object.setName(name);
		object.setStartDate(startDate);
		object.setEndDate(endDate);
		return object;
	}

	/**
	 * Finds activity object by primary key.
	 * 
	 * @param session
	 *            Hibernate Session object
	 * @param id
	 *            primary key of the activity
	 * @return Activity
	 */
	public static Activity findByPrimaryKey(Session session, Long id) throws HibernateException {
		// Hibernate's load may hand back a proxy without reading the row, so an unknown id shows
		// up as an ObjectNotFoundException when the proxy is first used, not as null; soft-deleted
		// rows are not filtered out.
		Activity object = (Activity) session.load(ActivityImpl.class, id);
		return object;
	}

	/**
	 * Counts the activities having the given id.
	 * 
	 * @param session
	 *            Hibernate Session object
	 * @param id
	 *            id of the activity
	 * @return Long number of matching activities
	 */
	public static Long findByActivityId(Session session, Long id) throws HibernateException {
		// A count query always yields exactly one row, so an id with no activity gives 0 rather
		// than null.
		Query query = session
				.createSQLQuery("select count(id) from activity where id =:id");
		query.setParameter("id", id);
		// Going through toString lets the count be parsed whatever numeric class the native query
		// returns.
		return new Long(query.uniqueResult().toString());
	}

	/**
	 * Find Activity by activity id
	 * @param session
	 *            Hibernate Session object
	 * @param activityId
	 *            id of the activity
	 * @return {@link Activity}
	 */
	public static Activity findActivityById(Session session, Long activityId) throws HibernateException {
		// Unlike findByPrimaryKey, an unknown id and a soft-deleted activity both give null here;
		// "is not true" also lets rows whose deleteFlag is null through.
		final Query query = session
		.createQuery("from com.tcs.stest.alm.entity.rplan.Activity a where a.id = :activityId and a.deleteFlag is not true ");
		query.setParameter("activityId", activityId);
		return (Activity) query.uniqueResult();
	}

	/**
	 * Returns rows of path map id, path, optionally the sub-phase testing flag, then activity name
	 * and delete flag: five values when isFromReleaseModule is true, four otherwise. Soft-deleted
	 * activities give an empty list.
	 */
	public static List getActivityDetails(Session session, Long activityPk, final boolean isFromReleaseModule)
			throws HibernateException {

		final StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("select ");
		queryBuffer.append("pm.id as pathMapId ");
		// The testing flag is the third column only in this branch, so callers must read row
		// positions according to the same flag they passed.
		if(isFromReleaseModule) {
			queryBuffer.append(", pm.path as path, ssp.isTesting as isTestingSdlcSubPhase,  a.name as activityName, a.deleteFlag as activityDeleteFlag ");
		}else {
			queryBuffer.append(", pm.path as path, a.name as activityName, a.deleteFlag as activityDeleteFlag ");
		}

		queryBuffer.append("from ");
		queryBuffer.append("com.tcs.stest.alm.entity.rplan.Activity a ");
		// This is an inner join, so with the flag set an activity that has no sdlcSubPhase yields
		// no row at all.
		if(isFromReleaseModule) {
			queryBuffer.append("join a.sdlcSubPhase ssp ");
		}
		queryBuffer.append("join a.pathMap pm ");

		queryBuffer.append("where ");
		queryBuffer.append("a.id = :activityPk and a.deleteFlag IS NOT TRUE");

		final Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("activityPk", activityPk);

		return query.list();
	}

	/**
	 * Returns rows of seven values: sub-phase testing flag, activity name and delete flag, phase
	 * name and delete flag, then the phase's path map id and path. There is no delete filter, so
	 * deleted activities and phases are returned with their flags.
	 */
	public static List getActivityToPhaseDetails(Session session, Long activityPk)
	throws HibernateException {

		final StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("select ");
		queryBuffer.append("ssp.isTesting as isTestingSdlcSubPhase, a.name as activityName, a.deleteFlag as activityDeleteFlag, ");
		queryBuffer.append("p.name as phaseName, p.deleteFlag as phaseDeleteFlag, pm.id as phasePathMapId, pm.path as path ");

		queryBuffer.append("from ");
		queryBuffer.append("com.tcs.stest.alm.entity.rplan.Activity a ");
		queryBuffer.append("join a.sdlcSubPhase ssp ");
		queryBuffer.append("join a.phase p ");
		// The path map joined here belongs to the phase, not to the activity as in
		// getActivityDetails.
		queryBuffer.append("join p.pathMap pm ");		
		queryBuffer.append("where ");
		queryBuffer.append("a.id = :activityPk");

		final Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("activityPk", activityPk);

		return query.list();
	}

	/**
	 * Retrieves the release, phase and activity names for the given activity.
	 * 
	 * @param session
	 *            Hibernate session
	 * @param activityPk
	 *            primary key of the activity
	 * @return list of release name, phase name and activity name rows
	 * @exception HibernateException
	 */
	
	public static List getHierarchyNames(Session session, Long activityPk)
			throws HibernateException {

		// Each row holds release, phase and activity names; the inner joins mean an activity with
		// no phase or whose phase has no release gives an empty list, and deleted items are not
		// filtered.
		final StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("select ");
		queryBuffer.append(" r.name as releaseName,  p.name as phaseName, a.name as activityName ");
		queryBuffer.append("from ");
		queryBuffer.append("com.tcs.stest.alm.entity.rplan.Activity a ");
		queryBuffer.append("join a.phase p ");
		queryBuffer.append("join p.release r ");
		queryBuffer.append("where ");
		queryBuffer.append("a.id = :activityPk ");

		final Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("activityPk", activityPk);

		return query.list();
	}

	/**
	 * Retrieves activity by build id, order by activity id descending order
	 */
	public static Collection getSortedActivitiesByBuildId(Session session,
			Long buildId) {
		// The start and end instrument calls bracket only query building and execution; an
		// exception from list() skips the end call.
		LOGGER.startMethodInstrument("ActivityFactory",
				"getSortedActivitiesByBuildId");
		// Every activity of the build is returned as an entity, newest id first, whatever its
		// status or delete flag.
		final Query query = session
				.createQuery("select t from com.tcs.stest.alm.entity.rplan.Activity t join t.build b where b.id=:buildId order by t.id desc");
		query.setParameter("buildId", buildId);
		final List list = query.list();
		LOGGER.endMethodInstrument("ActivityFactory",
				"getSortedActivitiesByBuildId");
		return list;
	}

	//This function get only the Activities whose status is "Active"
	public static Collection getActiveActivitiesByBuildId(Session session,
			Long buildId) {
		LOGGER.startMethodInstrument("ActivityFactory",
				"getActiveActivitiesByBuildId");
		// Only activities whose status has domain id ACTIVITY_ACTIVE are kept; the status join is
		// an inner join, so activities without a status are left out too.
		final Query query = session
				.createQuery("select t from com.tcs.stest.alm.entity.rplan.Activity t" +
						" join t.build b join t.status s where b.id=:buildId and s.domainId='ACTIVITY_ACTIVE' order by t.id desc");
		query.setParameter("buildId", buildId);
		final List list = query.list();
		LOGGER.endMethodInstrument("ActivityFactory",
				"getActiveActivitiesByBuildId");
		return list;	
	}

	/**
	 * Retrieves activity by build id, order by activity id descending order with permissions
	 */
	public static Collection getSortedActivitiesAndPermissionsByBuildId(
			Session session, ALMQueryVO queryVO, Long buildId,
			String path) {

		// Returns raw rows of thirteen values: id, name, path map id, start and end dates, status
		// text, the self and parent instance ids, then the resolved create, read, update, delete
		// and admin flags.
		LOGGER.startMethodInstrument("ActivityFactory",
				"getSortedActivitiesAndPermissionsByBuildId");

		final Long projectId = queryVO.getProjectId();
		final Long userPK = queryVO.getUserPK();

		//Blank role and group lists are treated as null
		String roleIds = queryVO.getRoleIdCsv();
		// A list holding only spaces, such as "  ", counts as blank and becomes null, the same as
		// a missing list.
		roleIds = (roleIds != null && "".equals(roleIds.trim())) ? null : roleIds;
		if(roleIds != null) StestUtilities.convertToLong(roleIds);		

		String groupIds = queryVO.getGroupIdCsv();
		groupIds = (groupIds != null && "".equals(groupIds.trim())) ? null : groupIds;
		if(groupIds != null && !"".equals(groupIds.trim())) {
			StestUtilities.convertToLong(groupIds);
		}

		final Long relSecuredObjId = queryVO.getItemSecuredObjId();

		LOGGER.debug("Qry userPK:" + userPK);
		LOGGER.debug("Qry roleIds:" + roleIds);
		LOGGER.debug("Qry groupIds:" + groupIds);
		LOGGER.debug("Qry projectId:" + projectId);
		LOGGER.debug("Qry path:" + path);
		LOGGER.debug("Qry relSecuredObjId:" + relSecuredObjId);

		// The project node path is "PL" followed by the id, for example project 12 gives "PL12".
		final String projectPath = "PL" + projectId;

		final StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("select activity.id, activity.name, activity.path_map_fk, activity.start_date, activity.end_date, dv.domain_value, self_ins_perms.instance_id, parent_ins_perms.instance_id,  ");
		// Each flag comes from the nearest permission source found: an instance row on the
		// activity's own path map first, then a parent row, then the global secured-object row.
		// For example, with no self row, a parent can_create of false and a global can_create of
		// true, can_create_f is false.
		queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_create WHEN parent_ins_perms.instance_id IS NOT NULL THEN parent_ins_perms.can_create ELSE global_perms.can_create END as can_create_f, ");	
		queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read WHEN parent_ins_perms.instance_id IS NOT NULL THEN parent_ins_perms.can_read ELSE global_perms.can_read END as can_read_f, ");
		queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_update WHEN parent_ins_perms.instance_id IS NOT NULL THEN parent_ins_perms.can_update ELSE global_perms.can_update END as can_update_f, ");
		queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_delete WHEN parent_ins_perms.instance_id IS NOT NULL THEN parent_ins_perms.can_delete ELSE global_perms.can_delete END as can_delete_f, ");
		queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.is_admin WHEN parent_ins_perms.instance_id IS NOT NULL THEN parent_ins_perms.is_admin ELSE global_perms.is_admin END as is_admin_f ");
		// This is PostgreSQL syntax: the permission functions return record sets described by "as
		// res(...)" column lists, and @@ with to_tsquery matches path text. The domain_values join
		// is inner, so activities without a status are dropped.
		queryBuffer.append("from  PATH_MAP as map left outer join activity activity  on activity.path_map_fk = map.id join domain_values dv on activity.status_fk = dv.id   ");
		queryBuffer.append(" left outer join ");
		queryBuffer.append("( select res.* from proc_get_global_perms("
				+ ":projectId, :userPK, :roleIds, :groupIds,"
				+ ":securedObjectId) ");
		queryBuffer
		.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean)  ");
		// The global row is joined on the secured object id alone, so the same global flags apply
		// to every activity row.
		queryBuffer.append(") as global_perms on (global_perms.sec_obj_id = "
				+ ":securedObjectId) left outer join \t(  ");
		queryBuffer.append("select res.* from proc_get_all_instance_perms("
				+ ":projectId, :userPK, :roleIds, :groupIds)  ");
		queryBuffer
		.append("as res(path_map_fk bigint, path character varying, instance_id character varying, can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
		queryBuffer
		.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id  left outer join ");
		queryBuffer
		.append("( select res.* from proc_get_all_parent_perms_release_plan(:path,:projectPath,:projectId, :userPK, "
				+ ":roleIds, :groupIds ) ");
		queryBuffer
		.append("as res(path_map_fk bigint, path varchar, parent_path varchar, instance_id character varying, can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean)   ");
		queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
		// Only path maps whose text-search vector matches the given path and whose activity
		// belongs to the build are kept, newest activity first.
		queryBuffer.append("	where map.idxfti @@ to_tsquery('default', :path) and activity.build_fk = :buildId order by activity.id desc ");

		final Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("userPK", userPK);
		// String.valueOf turns a null list into the four-letter text "null", which is what the
		// database functions receive when no roles or groups are given.
		query.setParameter("roleIds", String.valueOf(roleIds));
		query.setParameter("groupIds", String.valueOf(groupIds));
		query.setParameter("projectPath", projectPath);
		query.setParameter("projectId", projectId);
		query.setParameter("buildId", buildId);
		query.setParameter("path", path);
		// The item secured object id must be non-null, since toString is called on it directly.
		query.setParameter("securedObjectId", relSecuredObjId.toString());
		LOGGER.endMethodInstrument("ActivityFactory",
				"getSortedActivitiesAndPermissionsByBuildId");
		return query.list();
	}

	
	/**
	 * Method to return the ids and names of the activities of the given project,
	 * ordered by name.
	 * 
	 * @param session
	 *            Hibernate session object
	 * @param projectId
	 * 
	 * @return Collection of activity id and name rows
	 * 
	 * @throws HibernateException
	 */
	public static Collection loadAllActivityByProject(Session session,
			Long projectId) throws HibernateException {
		// Rows are id and name pairs found through phase, release and project, sorted by name;
		// deleted activities are included.
		final Query query = session
		.createQuery("select t.id, t.name from com.tcs.stest.alm.entity.rplan.Activity t where t.phase.release.project.id=:projectId order by t.name");
		query.setParameter("projectId", projectId);
		final List list = query.list();
		return list;
	}

	/**
	 * To obtain a list of tasks id and status which has a parent activity id as specified and is not
	 *  linked to a set to case map or an artifact group to requirement map.
	 */
	public static Collection getDirectTaskIdStatusByActivityId(Session session,
			Long activityId) throws HibernateException {
		// Only tasks tied to neither a set-to-case map nor an artifact-group-to-requirement map
		// count as direct; each row is the task id and its status domain id.
		final Query query = session
		.createSQLQuery("SELECT t.id, taskStatusDV.domain_Id FROM task t "
				+ "JOIN domain_values taskStatusDV on taskStatusDV.id = t.status_fk "
				+ "WHERE t.activity_fk = :activityId AND t.set_to_case_map_fk IS NULL AND " + 
		"t.artifact_group2req_map_fk IS NULL");
		query.setParameter("activityId", activityId);
		final List list = query.list();
		return list;
	}

	/**
	 * To obtain a list of tasks id and status and the parent activity id is as specified.
	 */
	public static Collection getTaskIdStatusFromActivityId(Session session,
			Long activityId) throws HibernateException {
		// Same row shape as getDirectTaskIdStatusByActivityId but with no map filter, so every
		// task of the activity is returned.
		final Query query = session
		.createSQLQuery("SELECT t.id, taskStatusDV.domain_Id FROM task t "
				+ "JOIN domain_values taskStatusDV on taskStatusDV.id = t.status_fk WHERE "+
		"t.activity_fk = :activityId ");
		query.setParameter("activityId", activityId);
		final List list = query.list();
		return list;
	}

	/**
	 * Retrieves activity id by activity name and build id
	 */
	public static Long getActivityIdByNameAndBuildId(Session session,
			String name, Long currentId, Long buildId) {

		Query query = null;
		// With a currentId the activity being edited is excluded, so renaming it to its own name,
		// in any letter case, finds no clash.
		if(currentId != null){
			query = session.createQuery("select activity.id from " +
					"com.tcs.stest.alm.entity.rplan.Activity activity where lower(activity.name) = lower(:name) and " +
					"activity.id <> :currentId and activity.build.id = :buildId");
			query.setParameter("name", name);
			query.setParameter("buildId", buildId);
			query.setParameter("currentId", currentId);
		}else{
			query = session.createQuery("select activity.id from " +
					"com.tcs.stest.alm.entity.rplan.Activity activity where lower(activity.name) = lower(:name) and " +
					"activity.build.id = :buildId");
			query.setParameter("name", name);
			query.setParameter("buildId", buildId);
		}
		// Returns null when no other activity in the build has the name; two or more matches make
		// uniqueResult throw NonUniqueResultException.
		return (Long) query.uniqueResult();
	}


	/**
	 * Retrieves activities belonging to the given build
	 *
	 * @param session Hibernate session
	 * @param buildId
	 * @return
	 */
	public static Collection getAllActivitiesByBuildId(Session session, final Long buildId) {
		LOGGER.startMethodInstrument("ActivityFactory",
		"getAllActivitiesByBuildId");
		// Same query as getSortedActivitiesByBuildId plus an inner join on status, so activities
		// without a status are left out while every status value is kept.
		final Query query = session
		.createQuery("select t from com.tcs.stest.alm.entity.rplan.Activity t join t.build b join t.status s where b.id=:buildId order by t.id desc");
		query.setParameter("buildId", buildId);
		final List list = query.list();
		LOGGER.endMethodInstrument("ActivityFactory",
		"getAllActivitiesByBuildId");
		return list;
	}

	/**
	 * Retrieves all the active activities in the given build which can be read
	 * by the user
	 *
	 * @param	session	Hibernate session
	 * @param	path	Node path for the activity
	 * @param	buildId	Primary key of the build to which the activity belongs
	 * @param	queryVO	Value object containing user and project details
	 *
	 * @return	List of activity id, name and description rows
	 *
	 * @exception	HibernateException
	 */
	public static List getActiveActivitiesByBuildWithRbac(Session session,
			final String path, final Long buildId, final ReleasePlanQueryVO queryVO)
			throws HibernateException {

		final Long projectId = queryVO.getProjectId();
		final Long userPK = queryVO.getUserPK();

		//Blank role and group lists are treated as null
		String roleIds = queryVO.getRoleIdCsv();
		roleIds = (roleIds != null && "".equals(roleIds.trim())) ? null : roleIds;
		if(roleIds != null) StestUtilities.convertToLong(roleIds);		

		String groupIds = queryVO.getGroupIdCsv();
		groupIds = (groupIds != null && "".equals(groupIds.trim())) ? null : groupIds;
		if(groupIds != null && !"".equals(groupIds.trim())) {
			StestUtilities.convertToLong(groupIds);
		}

		LOGGER.debug("Qry userPK:" + userPK);
		LOGGER.debug("Qry roleIds:" + roleIds);
		LOGGER.debug("Qry groupIds:" + groupIds);
		LOGGER.debug("Qry projectId:" + projectId);

		// The activity secured object id must be set in the query object, since toString is called
		// on it straight away.
		final String activitySecuredObjId = queryVO.getActivitySecuredObjId().toString();

		LOGGER.debug("Qry activitySecuredObjId:" + activitySecuredObjId);

		final String projectPath = "PL" + projectId;

		final StringBuffer queryBuffer = new StringBuffer();

		// distinct is needed because the child permission join matches by text search and can give
		// several rows for one activity.
		queryBuffer.append("select distinct  activity.id as activityid,activity.name as activityname,activity.description as activitydesc ");

		queryBuffer.append("from path_map map join activity activity on activity.path_map_fk = map.id ");
		queryBuffer.append("join domain_values activityStatus on activity.status_fk = activityStatus.id  ");

		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :activitySecuredObjId) ");
		queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, " +
				"can_update boolean, can_delete boolean, is_admin boolean) ) as global_perms ");
		queryBuffer.append(" on global_perms.sec_obj_id = :activitySecuredObjId  ");

		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, " +
				"can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
		queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");

		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, " +
				"instance_id character varying, can_read boolean) ");
		// A child row joins when its text-search vector matches this path map's path, so readable
		// instances below the activity can make it visible.
		queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");

		queryBuffer.append("left outer join  ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, "
				+ ":roleIds, :groupIds) ");
		queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
		queryBuffer.append(" ");
		queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
		queryBuffer.append("where activity.build_fk = :buildId  and ");
		// The read rule: with an own instance row, own or child read access is enough; otherwise a
		// readable child grants access; otherwise a non-null parent read flag decides; otherwise
		// the global read flag does. For example, no self row, no readable child and a parent flag
		// of false hide the activity even when the global flag is true.
		queryBuffer.append("(CASE ");
		queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
		//A readable child instance makes the activity readable
		queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE " +
				"");
		queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
		queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) " +
				"");

		// Closed activities are excluded by status domain id, and the result is ordered by
		// ascending activity id.
		queryBuffer.append("and activityStatus.domain_id <> :closedStatusDomainId ");
		queryBuffer.append("order by activity.id ");

		final Query query = session.createSQLQuery(queryBuffer.toString());

		LOGGER.debug("getActiveActivitiesByBuildWithRbac "+queryBuffer.toString());

		query.setParameter("userPK", userPK);
		query.setParameter("roleIds", String.valueOf(roleIds));
		query.setParameter("groupIds", String.valueOf(groupIds));
		query.setParameter("projectId", projectId);
		query.setParameter("path", path);
		query.setParameter("projectPath", projectPath);
		query.setParameter("buildId", buildId);
		query.setParameter("activitySecuredObjId", activitySecuredObjId);
		query.setParameter("closedStatusDomainId", "ACTIVITY_CLOSED");

		return query.list();
	}


	/**
	 * Method to return the Activity with the given id if it belongs to the given project.
	 *
	 * @param session
	 *            Hibernate session object
	 * @param activityId
	 * @param projectId
	 *
	 * @return Activity
	 *
	 * @throws HibernateException
	 */
	public static Activity getActivityByIdAndProject(Session session,
			Long activityId, Long projectId) throws HibernateException {
		// The implicit path build.phase.project is an inner join, so an activity without a build
		// is not found and null is returned, the same as for a wrong project.
		final Query query = session
		.createQuery("select activity from com.tcs.stest.alm.entity.rplan.Activity activity " +
				"where activity.id = :activityId and activity.build.phase.project.id =:projectId ");
		query.setParameter("activityId", activityId);
		query.setParameter("projectId", projectId);
		final Activity activity = (Activity) query.uniqueResult();
		return activity;
	}

	/**
	 * Retrieves activity list for the given phaseId
	 */
	public static Collection loadAllActivitiesByPhaseId(Session session,
			Long id, boolean isFromPlanFromExcel) throws HibernateException {
		Query query = null;
		
		// The default query keeps only non-deleted activities of the phase, in id order.
		query = session
		.createQuery("from com.tcs.stest.alm.entity.rplan.Activity activity where activity.phase.id=:phaseId and activity.deleteFlag is not true order by activity.id");
		
		// When the flag is set this query replaces the default one: deleted activities are then
		// included and only those named exactly 'Test Sessions' are dropped, as the pattern has no
		// wildcards.
		if(isFromPlanFromExcel){
			query = session
			.createQuery("from com.tcs.stest.alm.entity.rplan.Activity activity where activity.phase.id=:phaseId and activity.name not like 'Test Sessions' order by activity.id");
			
		}
		query.setParameter("phaseId", id);
		final List list = query.list();
		return list;
	}
	
	/**
	 * Retrieves activity id using phase id and activity name. 
	 */
	public static Long getActivityIdByPhaseAndActivityName(Session session, Long phaseId, String activityName) throws HibernateException {
		// The name match is exact and case-sensitive and does not skip deleted activities; more
		// than one match makes uniqueResult throw.
		Query query = session
		.createQuery("select c.id from com.tcs.stest.alm.entity.rplan.Activity c where c.phase.id=:phaseId and c.name=:activityName ");
		query.setParameter("phaseId", phaseId);
		query.setParameter("activityName", activityName);
		final Long id = (Long) query.uniqueResult();
		return id;
	}
	
	public static Collection getActiveActivitiesByPhaseId(Session session, Long phaseId) {
		// Activities whose status is ACTIVITY_CLOSED and soft-deleted ones are left out; the order
		// of the returned entities is not fixed by the query.
		Query query = session
		.createQuery("from com.tcs.stest.alm.entity.rplan.Activity activity where activity.phase.id=:phaseId and not activity.status.domainId=:completedDomainId and activity.deleteFlag is not true ");
		query.setParameter("phaseId", phaseId);
		query.setParameter("completedDomainId", "ACTIVITY_CLOSED");
		final List list = query.list();
		return list;
	}
	
	/**
	 * Retrieves activity id by activity name and phase id
	 */
	public static Long getActivityIdByNameAndPhaseId(Session session,
			String name, Long currentId, Long phaseId) {

		Query query = null;
		// Works like getActivityIdByNameAndBuildId but scoped to a phase, and soft-deleted
		// activities never count as a name clash.
		if(currentId != null){
			query = session.createQuery("select activity.id from " +
					"com.tcs.stest.alm.entity.rplan.Activity activity where lower(activity.name) = lower(:name) and " +
					"activity.id <> :currentId and activity.phase.id = :phaseId and activity.deleteFlag is not true ");
			query.setParameter("name", name);
			query.setParameter("phaseId", phaseId);
			query.setParameter("currentId", currentId);
		}else{
			query = session.createQuery("select activity.id from " +
					"com.tcs.stest.alm.entity.rplan.Activity activity where lower(activity.name) = lower(:name) and " +
					"activity.phase.id = :phaseId and activity.deleteFlag is not true");
			query.setParameter("name", name);
			query.setParameter("phaseId", phaseId);
		}
		return (Long) query.uniqueResult();
	}

	/**
	 * Method to return the max sequence number for the activity by a phase.
	 *
	 * @param session
	 *            Hibernate session object
	 * @param phaseId
	 *
	 * @return Integer max sequence, or null if the phase has no activities
	 */
	public static Integer getMaxSequenceNo(Session session,
			Long phaseId) {
		Query query = null;
		query = session
		.createSQLQuery("select max(sequence) from activity where phase_fk = :phaseId");
		query.setParameter("phaseId", phaseId);
		final Object result = query.uniqueResult();
		return result == null ? null : new Integer(result.toString());
	}

	/**
	 * Method to reorder the sequence of the activities in same parent. 
	 * If the activities between the drag & drop have same parent then the 
	 * sequence will be just reordered.
	 *
	 * @return false when the dragged activity moves to a later position, otherwise true
	 */
	public static boolean reorderSequenceOfSameParent(Session session, Long parentId, 
			Integer dragSequence, Integer dropSequence, Integer maxSequence) throws SQLException {
		LOGGER.debug("reorderSequenceOfSameParent");
		// The parent id and the three sequence numbers travel to the JDBC work object inside this
		// GenericVO and are read back through getGenericVO.
		final GenericVO commonVO = new GenericVO();
		commonVO.setLong1(parentId);
		commonVO.setInteger1(dragSequence);
		commonVO.setInteger2(dropSequence);
		commonVO.setInteger3(maxSequence);

		Boolean reorderSequence = session
		.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
			@Override
			public Boolean execute(Connection conn) throws SQLException {
				PreparedStatement ps = null;
				boolean activityFlag = true;
				try {
					StringBuffer queryBuffer = new StringBuffer();
					// A null maxSequence selects a move within the list; a non-null one closes the
					// gap above the dragged position. In the move case dragSequence and
					// dropSequence must both be non-null, and parentId must be non-null in every
					// case.
					if(getGenericVO().getInteger3() == null){
						// Moving up, for example drag 5 to drop 2, adds one to sequences 2 through
						// 5, the dragged row included, and the method returns true.
						if((getGenericVO().getInteger1()).intValue() > (getGenericVO().getInteger2()).intValue()){
							queryBuffer.append("UPDATE activity SET sequence = (sequence+1) where sequence >= ? and sequence <= ? and ");
						}else{
							// Moving down, for example drag 2 to drop 5, subtracts one from
							// sequences 2 through 4, so the dragged row becomes 1, and the method
							// returns false.
							queryBuffer.append("UPDATE activity SET sequence = (sequence-1) where sequence < ? and sequence >= ? and ");
							activityFlag = false;
						}

						// The subquery limits the shift to activities of the phase that have a
						// path map row.
						queryBuffer.append(" id IN (select activity.id from activity activity join PATH_MAP map " +
								" on activity.path_map_fk = map.id where activity.phase_fk = ? )");
						ps = conn.prepareStatement(queryBuffer.toString());
						ps.setInt(1,(getGenericVO().getInteger2()).intValue());
						ps.setInt(2,(getGenericVO().getInteger1()).intValue());
						ps.setLong(3, (getGenericVO().getLong1()).longValue());
					}else{
						// For example maxSequence 7 and drag 3 turn sequences 4 through 7 into 3
						// through 6, closing the gap at 3; the method returns true.
						queryBuffer.append("UPDATE activity SET sequence = (sequence-1) where sequence <= ? and sequence > ? and phase_fk = ? " );
						ps = conn.prepareStatement(queryBuffer.toString());
						ps.setInt(1,(getGenericVO().getInteger3()).intValue());
						ps.setInt(2,(getGenericVO().getInteger1()).intValue());
						ps.setLong(3, (getGenericVO().getLong1()).longValue());
					}

					int rowCount = ps.executeUpdate();
					LOGGER.debug("No.of rows affected " + rowCount);
				} finally {
					if (ps != null)
						ps.close();
				}
				return activityFlag;
			}
		});
		// The Boolean from the work is unboxed here; doReturningWork runs on the session's own
		// connection, so the update is part of the session's transaction.
		return reorderSequence;
	}
	
	public static List getTaskTypesListForActivity(final Session session,
			Long activityId) {
		Query query = null;
		// Each row holds the id, domain value, domain id and state type of a task type reached
		// through the activity's sub-phase; both joins are inner, so an activity without either
		// yields an empty list.
		query = session
		.createQuery("select taskType.id, taskType.domainValue, " +
				"taskType.domainId, taskType.stateType from " +
				"com.tcs.stest.alm.entity.rplan.Activity activity " +
				"join activity.sdlcSubPhase sdlcSubPhase join sdlcSubPhase.taskType taskType " +
				"where activity.id = :activityId ");
		query.setParameter("activityId", activityId);
		return  query.list();
	}

	/**
	 * Returns activity by activity id
	 * @param {@link Session} session
	 * @param {@link Long} activityId
	 * @return Object[] which contains activity details
	 * @exception {@link HibernateException}
	 */
	public static Object[] getActivityByActivityId(Session session, Long activityId) throws HibernateException {
		LOGGER.debug("activity id in factory "+ activityId);
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("SELECT ");
		// The single row holds seventeen values: six activity id, name and date columns,
		// description, delete flag, three status columns, sub-phase id and name, phase id and
		// name, then build id and name.
		queryBuffer.append("activity.id as activityId, activity.name as activityName, activity.start_date as activityStartDate, activity.end_date as activityEndDate," +
				"activity.actual_start_date as activityActualStartDate,activity.actual_end_date as activityActualEndDate, ");
		queryBuffer.append("activity.description as activityDescription, activity.delete_flag as activityDeleteFlag, status.id as statusId, status.domain_id as statusDomainId, ");
		queryBuffer.append("status.domain_value as statusDomainValue, sdlcSubPhase.id as sdlcPhaseId, ");
		queryBuffer.append("sdlcSubPhase.name as sdlcSubPhaseName, phase.id as phaseId, phase.name as phaseName, ");
		queryBuffer.append("build.id as buildId, build.name as buildName ");
		queryBuffer.append("FROM activity activity ");
		queryBuffer.append("JOIN domain_values status ON status.id = activity.status_fk ");
		queryBuffer.append("JOIN phase phase ON phase.id = activity.phase_fk ");
		queryBuffer.append("JOIN sdlc_phase sdlcSubPhase ON sdlcSubPhase.id = activity.sdlc_sub_Phase_fk ");
		// Only the build is outer-joined, so an activity without a build still returns with null
		// build columns, while missing status, phase or sub-phase rows give no result.
		queryBuffer.append("LEFT OUTER JOIN build build ON build.id = activity.build_fk ");
		queryBuffer.append("WHERE activity.id = :activityId");

		final Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("activityId", activityId);
		// Returns null when no activity has the id; deleted activities are returned with their
		// delete flag.
		return (Object[])query.uniqueResult();		
	}
}
