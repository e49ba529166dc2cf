/*
 * Builds, loads and queries object-permission records through a Hibernate Session the caller
 * supplies; the class keeps no state beyond its logger, and each static method builds and runs its
 * own HQL or native SQL query. Permissions are scoped by a client id string, or by a project id
 * cast or compared in its place, and "active" rows are those whose delete flag is 'N'. Several
 * lookups widen a user's access through role ids, group ids, the user's own id and everyone-else
 * rows. Role and group id lists arrive as comma-separated text and are written straight into IN
 * clauses, while the other values are bound as named parameters.
 */
package com.tcs.stest.alm.entity.security;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.entity.security.ObjectPermission;
import com.tcs.stest.base.entity.security.ObjectPermissionImpl;
import com.tcs.stest.base.util.StestLogger;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/*
 *  
 *     Entity Factory class for entity com.tcs.stest.base.entity.security.ObjectPermission
 * 
 */
public abstract class ObjectPermissionFactory {

	private static final StestLogger LOGGER = StestLogger
	.getLogger(ObjectPermissionFactory.class.getName());
	
	/**
	 * Fills a new ObjectPermissionImpl with the given audit fields and flags and returns it
	 * unsaved. This method sets no secured object, role, group or user link. canManageDefects is a
	 * Boolean, so null passes through as given, unlike the four primitive flags.
	 */
	public static ObjectPermission create (
		Timestamp lastUpdatedOn
		, Timestamp createdOn
		, Character deleteFlag
		, String lastUpdatedBy
		, String createdBy
		, String clientId
		, boolean canCreate
		, boolean canRead
		, boolean canUpdate
		, boolean canDelete
		, boolean isAdmin
		, Boolean canManageDefects
	) {
		ObjectPermission object = new ObjectPermissionImpl();
		object.setLastUpdatedOn (lastUpdatedOn);
		object.setCreatedOn (createdOn);
		object.setDeleteFlag (deleteFlag);
		object.setLastUpdatedBy (lastUpdatedBy);
		object.setCreatedBy (createdBy);
		object.setClientId (clientId);
		object.setCanCreate (canCreate);
		object.setCanRead (canRead);
		object.setCanUpdate (canUpdate);
		object.setCanDelete (canDelete);
		object.setIsAdmin (isAdmin);
		object.setCanManageDefects (canManageDefects);
		return object;
	}

	
	/**
	 * session.load can hand back a proxy without reading the database, so a missing id usually
	 * fails on first use of the object rather than returning null; findById below queries at once
	 * and returns null instead.
	 */
	public static ObjectPermission findByPrimaryKey (Session session, Long id) throws HibernateException {
		ObjectPermission object = ( ObjectPermission ) session .load ( ObjectPermissionImpl.class, id );
		return object; 
	}

	
	/**
	 * uniqueResult gives null when no row has this id.
	 */
	public static ObjectPermission findById (Session session, Long id) throws HibernateException {
		Query query = session .createQuery ("from com.tcs.stest.base.entity.security.ObjectPermission\t p  where p.id=:id");
		query.setParameter("id", id);
		return (ObjectPermission)query.uniqueResult();
	}

	/**
	 * Matches every row for the object name, role and client whatever its delete flag, so deleted
	 * rows are included.
	 */
	public static Collection fetchObjectPermissionByObjectNameRole (Session session, String objectName, Long roleId, 
			String clientId) {
		Query query = session .createQuery (
				" from com.tcs.stest.base.entity.security.ObjectPermission p  where p.securedObject.name=:objectName and p.role.id=:roleId and p.clientId=:clientId");
		query.setParameter("objectName", objectName);
		query.setParameter("roleId", roleId);
		query.setParameter("clientId", clientId);
		return query.list();
	}

	/**
	 * Only active rows are matched, and uniqueResult throws if more than one active row exists for
	 * the same object name, role and client, so callers rely on there being at most one.
	 */
	public static ObjectPermission fetchActiveObjectPermissionByObjectNameRole (Session session, String objectName, Long roleId, 
			String clientId) {
		Query query = session .createQuery (
				" from com.tcs.stest.base.entity.security.ObjectPermission p  where p.securedObject.name=:objectName and p.role.id=:roleId and p.clientId=:clientId and p.deleteFlag='N'");
		query.setParameter("objectName", objectName);
		query.setParameter("roleId", roleId);
		query.setParameter("clientId", clientId);
		return (ObjectPermission)query.uniqueResult();
	}

	/**
	 * Reaches the user only through the roles joined on AppUser, so only role-based permission
	 * rows are returned, not rows tied to the user, a group or everyone else.
	 */
	public static Collection fetchActiveObjectPermissionByObjectNameUser (Session session, String objectName, 
			Long userId, String clientId) {
		Query query = session .createQuery (
				" from com.tcs.stest.base.entity.security.ObjectPermission p  where p.securedObject.name=:objectName" +
				" and p.clientId=:clientId and p.deleteFlag='N' and p.role.id in (select r.id from com.tcs.stest.base.entity.AppUser as appUser join appUser.role r where appUser.id=:userId)");
		query.setParameter("objectName", objectName);
		query.setParameter("userId", userId);
		query.setParameter("clientId", clientId);
		return query.list();
	}

	/**
	 * The role id text is pasted into the IN list as it stands: "3,7" gives p.role.id in (3,7), so
	 * it has to be a comma-separated list of numeric ids. Only objectName and clientId are bound.
	 */
	public static Collection fetchActiveObjectPermissionByObjectNameRoleCsv (Session session, String objectName, String roleIdCsv, 
			String clientId) {
		if (roleIdCsv!=null) StestUtilities.convertToLong(roleIdCsv);
		Query query = session .createQuery (
				" from com.tcs.stest.base.entity.security.ObjectPermission p  where p.securedObject.name=:objectName" +
				" and p.clientId=:clientId and p.deleteFlag='N' and p.role.id in (" + roleIdCsv + ")");
		query.setParameter("objectName", objectName);
		query.setParameter("clientId", clientId);
		return query.list();
	}

	/**
	 * count(p.id) comes back as a number object and is turned into an int through its text, so a
	 * count above Integer.MAX_VALUE would throw NumberFormatException. The other count methods
	 * convert their result the same way.
	 */
	public static int countActiveObjectPermissionByObjectRole (Session session, 
			Long objectId, 
			Long roleId,
			String clientId) {
		Query query = session .createQuery ("select count(p.id) from com.tcs.stest.base.entity.security." 
				+ "ObjectPermission p  where p.securedObject.id=:objectId and p.role.id=:roleId and p.clientId=:clientId"
				+ " and p.deleteFlag='N'");
		query.setParameter("objectId", objectId);
		query.setParameter("roleId", roleId);
		query.setParameter("clientId", clientId);
		return new Integer(query.uniqueResult().toString()).intValue();
	}

	public static int countActiveObjectPermissionByObjectgroupId (Session session, 
			Long objectId, 
			Long groupId,
			String clientId) {
		Query query = session .createQuery ("select count(p.id) from com.tcs.stest.base.entity.security."
				+ "ObjectPermission p  where p.securedObject.id=:objectId and p.group.id=:groupId and p.clientId=:clientId"
				+ " and p.deleteFlag='N'");
		query.setParameter("objectId", objectId);
		query.setParameter("groupId", groupId);
		query.setParameter("clientId", clientId);
		return new Integer(query.uniqueResult().toString()).intValue();
	}

	/**
	 * Everyone-else rows are found by binding Boolean true to the everyoneElse flag, not by role,
	 * group or user.
	 */
	public static int countActiveObjectPermissionByObjectEveryoneElse (Session session, 
			Long objectId, 
			String clientId) {
		Query query = session .createQuery ("select count(p.id) from com.tcs.stest.base.entity.security."
				+ "ObjectPermission p  where p.securedObject.id=:objectId and p.everyoneElse=:everyoneElse and p.clientId=:clientId"
				+ " and p.deleteFlag='N'");
		query.setParameter("objectId", objectId);
		query.setParameter("everyoneElse", Boolean.valueOf(true));
		query.setParameter("clientId", clientId);
		return new Integer(query.uniqueResult().toString()).intValue();
	}

	/**
	 * Matches the user by the userId string held on the linked app user. The next method matches
	 * by the app user's numeric id instead.
	 */
	public static int countActiveObjectPermissionByObjectUserId (Session session, 
			Long objectId, 
			String userId,
			String clientId) {
		Query query = session .createQuery ("select count(p.id) from com.tcs.stest.base.entity.security."
				+ "ObjectPermission p  where p.securedObject.id=:objectId and p.appuser.userId=:userId and p.clientId=:clientId"
				+ " and p.deleteFlag='N'");
		query.setParameter("objectId", objectId);
		query.setParameter("userId", userId);
		query.setParameter("clientId", clientId);
		return new Integer(query.uniqueResult().toString()).intValue();
	}

	public static int countActiveObjectPermissionByUserId (Session session, 
			Long objectId, 
			Long userId,
			String clientId) {
		Query query = session .createQuery ("select count(p.id) from com.tcs.stest.base.entity.security."
				+ "ObjectPermission p  where p.securedObject.id=:objectId and p.appuser.id=:userId and p.clientId=:clientId"
				+ " and p.deleteFlag='N'");
		query.setParameter("objectId", objectId);
		query.setParameter("userId", userId);
		query.setParameter("clientId", clientId);
		return new Integer(query.uniqueResult().toString()).intValue();
	}

	/**
	 * deleteFlag null returns rows in every delete state. The flag is bound only in the branch
	 * that adds its placeholder, because the two branches produce different query text. Both
	 * branches sort by sequence.
	 */
	public static Collection fetchObjectPermissionByObjectName (Session session, String clientId, String objectName, 
			Character deleteFlag) {
		Query query = null;
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer = new StringBuffer (
				" from com.tcs.stest.base.entity.security.ObjectPermission p  where p.securedObject.name=:objectName and p.clientId=:clientId");
		if (deleteFlag!=null) {
			queryBuffer.append (" and p.deleteFlag=:deleteFlag ");
			queryBuffer.append (" order by p.sequence");
			query = session .createQuery (queryBuffer.toString());
			query.setParameter("deleteFlag", deleteFlag);
			query.setParameter("objectName", objectName);
			query.setParameter("clientId", clientId);
		} else {
			queryBuffer.append (" order by p.sequence");
			query = session .createQuery (queryBuffer.toString());
			query.setParameter("objectName", objectName);
			query.setParameter("clientId", clientId);
		}
		return query.list();
	}

	/**
	 * Native SQL returning one Object[] per permission with 18 columns in select order: permission
	 * id, the five permission flags, delete flag, sequence, user id and name, role id and name,
	 * group id and name, everyone-else, secured object id and name, and can-manage-defects.
	 * Callers read these by position. Outer joins keep permissions whose user, role, group or
	 * object link is null.
	 */
	public static Collection findByClientId (Session session, String clientId, 
			Character deleteFlag) {
		Query query = null;
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer = new StringBuffer (
				"select p.id as permId, p.can_create, p.can_read, p.can_update, p.can_delete, p.is_admin, p.delete_flag, " +
				"p.sequence as sequence, appuser.user_id, appuser.name as username, role.id as roleId, role.name as rolename, grp.id as grpId , grp.name as grpname, p.everyone_else, secObj.id as secObjId, secObj.name, " +
				"p.can_manage_defects as canManageDefects from object_permission p "
				);
		queryBuffer .append ("left outer join app_user appuser on p.appuser_fk = appuser.id ");
		queryBuffer .append ("left outer join role on p.role_fk = role.id ");
		queryBuffer .append ("left outer join security_group grp on p.group_fk = grp.id ");
		queryBuffer .append ("left outer join secured_object secObj on p.secured_object_fk = secObj.id ");
		queryBuffer .append ( "where p.client_id = :clientId ");
		if (deleteFlag!=null) {
			queryBuffer.append (" and p.delete_flag=:deleteFlag ");
			queryBuffer.append (" order by username, rolename, grpname, sequence ");
			query = session.createSQLQuery (queryBuffer.toString());
			query.setParameter("deleteFlag", deleteFlag);
			query.setParameter("clientId", clientId);
		} else {
			queryBuffer.append (" order by username, rolename, grpname, sequence ");
			query = session.createSQLQuery (queryBuffer.toString());
			query.setParameter("clientId", clientId);
		}
		// Logs the query text only; bound values do not appear in it.
		LOGGER.debug("object permissions query" + queryBuffer);
		return query.list();
	}

	public static Collection findObjPermissionByUser (Session session, Long appUserId, String objectName, 
			String clientId) {
		Query query = session .createQuery (
				" from com.tcs.stest.base.entity.security.ObjectPermission p  where p.securedObject.name=:objectName" +
				" and p.clientId=:clientId and p.deleteFlag='N' and p.role.id in (select r.id from com.tcs.stest.base.entity.AppUser as appUser join appUser.role r where appUser.id=:userId)");
		query.setParameter("clientId", clientId);
		query.setParameter("objectName", objectName);
		query.setParameter("userId", appUserId);
		return query.list();
	}

	/**
	 * Unlike the other counts, this one has no delete-flag filter, so deleted group rows are
	 * counted too.
	 */
	public static int countActiveObjectPermissionByGroup (Session session,
			Long groupId,
			String clientId) {
		Query query = session .createQuery ("select count(p.id) from com.tcs.stest.base.entity.security."
				+ "ObjectPermission p  where " 
				+ " p.group.id=:groupId and p.clientId=:clientId ");
		query.setParameter("groupId", groupId);
		query.setParameter("clientId", clientId);
		return new Integer(query.uniqueResult().toString()).intValue();
	}

	/**
	 * Returns rows of [secured object name, isAdmin, canManageDefects] for active permissions on
	 * any of the quoted object names. A row matches if it belongs to one of the listed roles or
	 * groups, to the user, or to everyone else. Example: roleIdCSV "1,2" and a null groupIdCSV
	 * give ( p.role.id in (1,2 ) or p.appuser.id=:userId or p.everyoneElse=true ).
	 */
	public static Collection fetchObjectPermissionForProjectRoleIdCSVGroupIdCSV (Session session, String clientId, 
			String objectNameCSV, Long userId, String roleIdCSV, String groupIdCSV) {
		StringBuffer queryBuffer = new StringBuffer();
		Query query = null;
		// i and j record whether a role or group term has been written, so that exactly one " or "
		// separates each pair of terms inside the parentheses.
		int i=0, j=0;
		if (roleIdCSV!=null) StestUtilities.convertToLong(roleIdCSV);
		if (groupIdCSV!=null) StestUtilities.convertToLong(groupIdCSV);
		queryBuffer = new StringBuffer (
				" select p.securedObject.name,p.isAdmin, p.canManageDefects from com.tcs.stest.base.entity.security.ObjectPermission p  where " +
				"p.securedObject.name in (:objectNames) and " +
				" p.clientId=:clientId and p.deleteFlag='N' and ( ");
		if (roleIdCSV!=null && !"".equals(roleIdCSV)) {
			queryBuffer.append (" p.role.id in (" + roleIdCSV + " ) ");
			i=1;
		}
		if (groupIdCSV!=null && !"".equals(groupIdCSV)) {
			j=1;
			// With both lists present, the " or " between them is written here and i is cleared,
			// so the later check adds the trailing " or " only once, through j.
			if (i==1) {
				queryBuffer.append (" or ");
				i=0;
			}
			queryBuffer.append (" p.group.id in (" + groupIdCSV + " ) ");
		}
		if (j==1 || i==1) queryBuffer.append (" or ");
		queryBuffer.append (" p.appuser.id=:userId or p.everyoneElse=true )" +
							"\torder by p.securedObject.name ,p.sequence " );
		query = session .createQuery (queryBuffer.toString());
		// Object names are bound as a list, not pasted into the text; see splitQuotedCsv for the
		// expected form.
		query.setParameterList("objectNames", splitQuotedCsv(objectNameCSV));
		query.setParameter("clientId", clientId);
		query.setParameter("userId", userId);
		return query.list();
	}

	/**
	 * Strips one pair of outer single quotes, then splits on quote-comma-quote. Example:
	 * "'Release', 'Build'" becomes "Release', 'Build" and then [Release, Build]. Unquoted "A,B"
	 * matches neither pattern and stays one element, null becomes the one-element list ["null"],
	 * and the limit -1 keeps trailing empty elements.
	 */
	private static List splitQuotedCsv(String csv) {
		String value = (csv == null) ? "null" : csv.replaceAll("^\\s*'(.*)'\\s*$", "$1");
		return Arrays.asList(value.split("'\\s*,\\s*'", -1));
	}

	/**
	 * Returns true when the user can read at least one item in the module, counting instance
	 * permissions first and then object permissions, and adding the two counts. The module text
	 * picks the instance path filter and the object names, and only "Release Plan" and "Reports"
	 * are handled. module must not be null, since equals is called on it.
	 */
	public static Boolean findPermissionsForModule(Session session, Long id,
			String roleIdCSV, String groupIdCSV, Long projectId, String module) {
		StringBuffer queryBuffer = new StringBuffer();
		// k and l steer the " or " joins in the instance query, and i and j do the same in the
		// object query, by the same scheme as fetchObjectPermissionForProjectRoleIdCSVGroupIdCSV.
		int i=0, j=0, k=0, l=0;
		if (roleIdCSV!=null) StestUtilities.convertToLong(roleIdCSV);
		if (groupIdCSV!=null) StestUtilities.convertToLong(groupIdCSV);
		queryBuffer.append ("select count(instPerm.id) from com.tcs.stest.alm.entity.security.InstancePermission instPerm " +
		" where ");
		if (module.equals("Release Plan")) {
			queryBuffer.append (" instPerm.pathMap.path like 'PR_PLAN_%'");
		} else if (module.equals("Reports")) {
			// For Reports, the instance permissions counted are those with no path map.
			queryBuffer.append (" instPerm.pathMap is null ");
		}

		// Instance permissions keep the project id in clientId and bind it as the Long projectId.
		queryBuffer.append (
				" and instPerm.clientId=:projectId and instPerm.deleteFlag='N' and ( ");
		if (roleIdCSV!=null && !"".equals(roleIdCSV)) {
			queryBuffer.append (" instPerm.role.id in (" + roleIdCSV + " ) ");
			k=1;
		}
		if (groupIdCSV!=null && !"".equals(groupIdCSV)) {
			l=1;
			if (k==1) {
				queryBuffer.append (" or ");
				k=0;
			}
			queryBuffer.append (" instPerm.securityGroup.id in (" + groupIdCSV + " ) ");
		}
		if (k==1 || l==1) queryBuffer.append (" or ");
		// Beyond the role, group, user and everyone-else match, a row counts only if it grants
		// read.
		queryBuffer.append (" instPerm.appuser.id=:userId or instPerm.everyOneElse ) and instPerm.canRead = true ");
		Query query = session .createQuery (queryBuffer.toString());
		query.setParameter("userId", id);
		query.setParameter("projectId", projectId);
		Integer count1 = new Integer(query.uniqueResult().toString());

		
		// The second count starts a fresh buffer over ObjectPermission and filters by a fixed set
		// of secured object names for each module.
		queryBuffer = new StringBuffer("select count(objPerm.id) from com.tcs.stest.base.entity.security.ObjectPermission objPerm " + 
				"where objPerm.clientId=:projectId and objPerm.deleteFlag='N' and objPerm.securedObject.name in ");
		if (module.equals("Release Plan")) {
			queryBuffer.append ("('Release', 'Build', 'Activity', 'Test Set') and ( ");
		} else if (module.equals("Reports")) {
			queryBuffer.append (" ('Report', 'Report Folder', 'Dashboard') and (");
		}
		
		
		if (roleIdCSV!=null && !"".equals(roleIdCSV)) {
			queryBuffer.append (" objPerm.role.id in (" + roleIdCSV + " ) ");
			i=1;
		}
		if (groupIdCSV!=null && !"".equals(groupIdCSV)) {
			j=1;
			if (i==1) {
				queryBuffer.append (" or ");
				i=0;
			}
			queryBuffer.append (" objPerm.group.id in (" + groupIdCSV + " ) ");
		}
		if (j==1 || i==1) queryBuffer.append (" or ");
		queryBuffer.append (" objPerm.appuser.id=:userId or objPerm.everyoneElse) and objPerm.canRead = true ");
		query = session .createQuery (queryBuffer.toString());
		query.setParameter("userId", id);
		query.setParameter("projectId", projectId);
		Integer count2 = new Integer(query.uniqueResult().toString());
		// A single readable row in either query is enough for true.
		if (count1.intValue() + count2.intValue()>0) return true;
		return false;
	}
	
	// Effective permissions on one secured object: user permissions win over role,
	// role over group, and group over everyone-else permissions.
	public static Object[] getGlobalPermissionsForSecuredObject (Session session, ALMQueryVO queryVO) {
		// Resolves the five flags for a single secured object; the row it returns is read as
		// [secured object id, name, can_read, can_create, can_update, can_delete, is_admin]. Note
		// that read comes before create here, unlike the column order in findByClientId.
		Long projectId = queryVO .getProjectId();
		Long userPK = queryVO .getUserPK();
		String roleIds = queryVO .getRoleIdCsv();
		// A whitespace-only role list is treated as absent. An absent list is pasted into the role
		// IN clause below as the text null, and the group list is handled the same way.
		roleIds = (roleIds!=null && "".equals(roleIds .trim()))?null:roleIds;
		if (roleIds!=null) StestUtilities.convertToLong(roleIds);
		String groupIds = queryVO .getGroupIdCsv();
		groupIds = (groupIds!=null && "".equals(groupIds .trim()))?null:groupIds;
		if (groupIds!=null && !"".equals(groupIds .trim())) StestUtilities.convertToLong(groupIds);
		Long itemSecuredObjId = queryVO .getItemSecuredObjId();
		LOGGER .debug ( "Qry projectId:" + projectId );		
		LOGGER .debug ( "Qry userPK:" + userPK );		
		LOGGER .debug ( "Qry roleIds:" + roleIds );		
		LOGGER .debug ( "Qry groupIds:" + groupIds );		
		LOGGER .debug ( "Qry itemSecuredObjId:" + itemSecuredObjId );		

		
		StringBuffer queryBuffer = new StringBuffer();
		
		queryBuffer .append ("select so.id as sec_obj_id, so.name, " );
		
		queryBuffer .append ("CASE WHEN user_perms.can_read IS NOT NULL THEN user_perms.can_read " );
		queryBuffer .append ("WHEN role_perms.can_read IS NOT NULL THEN role_perms.can_read " );
		queryBuffer .append ("WHEN grp_perms.can_read IS NOT NULL THEN grp_perms.can_read " );
		queryBuffer .append ("ELSE ee_perms.can_read " );
		queryBuffer .append ("END as can_read, " );
		queryBuffer .append ("CASE WHEN user_perms.can_create IS NOT NULL THEN user_perms.can_create " );
		queryBuffer .append ("WHEN role_perms.can_create IS NOT NULL THEN role_perms.can_create " );
		queryBuffer .append ("WHEN grp_perms.can_create IS NOT NULL THEN grp_perms.can_create " );
		queryBuffer .append ("ELSE ee_perms.can_create " );
		queryBuffer .append ("END as can_create, " );
		queryBuffer .append ("CASE WHEN user_perms.can_update IS NOT NULL THEN user_perms.can_update " );
		queryBuffer .append ("WHEN role_perms.can_update IS NOT NULL THEN role_perms.can_update " );
		queryBuffer .append ("WHEN grp_perms.can_update IS NOT NULL THEN grp_perms.can_update " );
		queryBuffer .append ("ELSE ee_perms.can_update " );
		queryBuffer .append ("END as can_update, " );
		queryBuffer .append ("CASE WHEN user_perms.can_delete IS NOT NULL THEN user_perms.can_delete " );
		queryBuffer .append ("WHEN role_perms.can_delete IS NOT NULL THEN role_perms.can_delete " );
		queryBuffer .append ("WHEN grp_perms.can_delete IS NOT NULL THEN grp_perms.can_delete " );
		queryBuffer .append ("ELSE ee_perms.can_delete " );
		queryBuffer .append ("END as can_delete, " );
		queryBuffer .append ("CASE WHEN user_perms.is_admin IS NOT NULL THEN user_perms.is_admin " );
		queryBuffer .append ("WHEN role_perms.is_admin IS NOT NULL THEN role_perms.is_admin " );
		queryBuffer .append ("WHEN grp_perms.is_admin IS NOT NULL THEN grp_perms.is_admin " );
		queryBuffer .append ("ELSE ee_perms.is_admin " );
		queryBuffer .append ("END as is_admin " );
		
		queryBuffer .append ("from " );
		// The outer query is narrowed to the one secured object whose id is bound as
		// itemSecuredObjId.
		queryBuffer .append ("(select * from secured_object sobj where sobj.id = :itemSecuredObjId) as so " );
		
		// This is an inner join, so if the object has no active everyone-else row for the project,
		// no row comes back and uniqueResult returns null. More than one such row gives several
		// rows, and uniqueResult then throws.
		queryBuffer .append ("join " );
		queryBuffer .append ("(select op.secured_object_fk, " );
		queryBuffer .append ("op.can_read as can_read, op.can_create as can_create, " );
		queryBuffer .append ("op.can_update as can_update, op.can_delete as can_delete, " );
		queryBuffer .append ("op.is_admin as is_admin " );
		queryBuffer .append ("from object_permission op " );
		queryBuffer .append ("where " );
		queryBuffer .append ("op.delete_flag = :noFlag and " );
		// client_id is text, so projectId is cast to match. This cast, "is true" and bool_or all
		// depend on PostgreSQL syntax.
		queryBuffer .append ("op.client_id = cast(:projectId as varchar) and " );
		queryBuffer .append ("op.everyone_else is true " );
		queryBuffer .append (") as ee_perms on ee_perms.secured_object_fk = so.id " );
		
		// User rows are not aggregated, so two active rows for the same user and object would
		// produce two result rows.
		queryBuffer .append ("left outer join " );
		queryBuffer .append ("(select op.secured_object_fk, " );
		queryBuffer .append ("op.can_read as can_read, op.can_create as can_create, " );
		queryBuffer .append ("op.can_update as can_update, op.can_delete as can_delete, " );
		queryBuffer .append ("op.is_admin as is_admin " );
		queryBuffer .append ("from object_permission op " );
		queryBuffer .append ("where " );
		queryBuffer .append ("op.delete_flag = :noFlag and " );
		queryBuffer .append ("op.client_id = cast(:projectId  as varchar) and " );
		queryBuffer .append ("op.appuser_fk = :userPK " );
		queryBuffer .append (") as user_perms on  user_perms.secured_object_fk = so.id " );
		
		// Role rows are merged per object with bool_or, so a flag is true if any listed role
		// grants it. Example: role 1 can_read false and role 2 can_read true give can_read true.
		// If no role row exists, every role column is null and the CASE falls through to the group
		// columns.
		queryBuffer .append ("left outer join " );
		queryBuffer .append ("(select op.secured_object_fk, " );
		queryBuffer .append ("bool_or(op.can_read) as can_read, bool_or(op.can_create) as can_create, " );
		queryBuffer .append ("bool_or(op.can_update) as can_update, bool_or(op.can_delete) as can_delete, " );
		queryBuffer .append ("bool_or(op.is_admin) as is_admin " );
		queryBuffer .append ("from object_permission op " );
		queryBuffer .append ("where " );
		queryBuffer .append ("op.delete_flag = :noFlag and " );
		queryBuffer .append ("op.client_id = cast(:projectId  as varchar) and " );
		queryBuffer .append ("op.role_fk is not null and op.role_fk in (" + roleIds + ") " );
		queryBuffer .append ("group by op.secured_object_fk " );
		queryBuffer .append (") as role_perms on  role_perms.secured_object_fk = so.id " );
		
		// Group rows are merged per object in the same way as role rows, and they rank below roles
		// in the CASE.
		queryBuffer .append ("left outer join ( " );
		queryBuffer .append ("select op.secured_object_fk, " );
		queryBuffer .append ("bool_or(op.can_read) as can_read, bool_or(op.can_create) as can_create, " );
		queryBuffer .append ("bool_or(op.can_update) as can_update, bool_or(op.can_delete) as can_delete, " );
		queryBuffer .append ("bool_or(op.is_admin) as is_admin " );
		queryBuffer .append (" " );
		queryBuffer .append ("from object_permission op " );
		queryBuffer .append ("where " );
		queryBuffer .append ("op.delete_flag = :noFlag and " );
		queryBuffer .append ("op.client_id = cast(:projectId  as varchar) and " );
		queryBuffer .append ("op.group_fk is not null and op.group_fk in (" + groupIds + ") " );
		queryBuffer .append ("group by op.secured_object_fk " );
		queryBuffer .append (") as grp_perms on  grp_perms.secured_object_fk = so.id " );


		Query query = session.createSQLQuery (queryBuffer.toString());
		query .setParameter ("userPK", userPK);
		query .setParameter ("projectId", projectId);
		query .setParameter ("noFlag", "N");
		query .setParameter ("itemSecuredObjId", itemSecuredObjId);
		
		return (Object[])query.uniqueResult();
	}
	
	/**
	 * Counts tasks assigned to the user whose chain of test-case map, test set, activity, build
	 * and release leads to a release of the project. Inner joins drop any task with a broken link
	 * in that chain. The count is returned as a Long parsed from its text.
	 */
	public static Long findAssignedTaskCountInProject (Session session, Long projectId,
			Long userPk) {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer .append ("select count(ttask.id) from task ttask " +
				"join set_to_case_map stc on ttask.set_to_case_map_fk = stc.id " +
				"join test_set tset on stc.testset_fk = tset.id " +
				"join activity activity on tset.activity_fk = activity.id " +
				"join build b on activity.build_fk = b.id " +
				"join release rel on b.release_fk = rel.id " +
				"where rel.project_fk = :projectId and " +
				"ttask.assigned_to_fk = :userPK " );

		Query query = session.createSQLQuery (queryBuffer.toString());
		query .setParameter ("userPK", userPk);
		query .setParameter ("projectId", projectId);
		return new Long (query.uniqueResult().toString());
	}
	
	/**
	 * Returns every row for the object name and client in sequence order, with no delete-flag
	 * filter, the same rows fetchObjectPermissionByObjectName gives for a null flag.
	 */
	public static Collection fetchObjectPermissionForDashboard(Session session,
			String clientId, String objectName) {
		Query query = null;
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer = new StringBuffer (
				" from com.tcs.stest.base.entity.security.ObjectPermission p  where p.securedObject.name=:objectName and p.clientId=:clientId order by p.sequence");
		query = session .createQuery (queryBuffer.toString());
		query.setParameter("objectName", objectName);
		query.setParameter("clientId", clientId);
		return query.list();
	}
}
