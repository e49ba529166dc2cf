/*
 * Creates, loads, counts and lists instance-level permission records through a Hibernate Session
 * that the caller supplies; no method here opens, flushes or closes that session. The methods are
 * static and keep no shared state except a logger. Most of them run short HQL queries on the
 * InstancePermission entity, filtered by instance id, client id, secured object name, owner (role,
 * user or group) and delete flag. Two methods work along slash-separated paths:
 * findParentPermissions lists the permissions of every path map entry that prefixes a path, and
 * getNodePermissions runs one native SQL query that works out a node's effective read, create,
 * update, delete and admin flags. Both of them pick the document path map table for Document and
 * Document Folder objects, and the general path map table for everything else.
 */
package com.tcs.stest.alm.entity.security;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.entity.security.SecuredObject;
import com.tcs.stest.base.util.StestLogger;

import java.sql.Timestamp;
import java.util.Collection;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Factory methods for InstancePermission
 * 
 * 
 */
public abstract class InstancePermissionFactory {

    /**
     * Used only by getNodePermissions, to trace the inputs of its native query at debug level.
     */
    private static final StestLogger LOGGER = StestLogger
            .getLogger(InstancePermissionFactory.class.getName());

    /**
     * Creates an InstancePermission object populated with the given values
     * 
     * @return InstancePermission
     */
    public static InstancePermission create(String lastUpdatedBy,
            String createdBy, boolean canCreate, Timestamp lastUpdatedOn, Timestamp createdOn,
            Character deleteFlag, boolean canRead, boolean canUpdate,
            boolean canDelete, boolean isAdmin, Boolean canManageDefects) {
        // InstancePermissionImpl is the concrete class that gets instantiated; every value is
        // copied in through its setter. No id is assigned and no session is involved, so the
        // returned object is not attached to any session.
        InstancePermission object = new InstancePermissionImpl();
        object.setLastUpdatedBy(lastUpdatedBy);
        object.setCreatedBy(createdBy);
        object.setCanCreate(canCreate);
        object.setLastUpdatedOn(lastUpdatedOn);
        object.setCreatedOn(createdOn);
        // The queries in this class treat a delete flag of 'N' as active, so pass 'N' for a record
        // that those queries should count or resolve.
        object.setDeleteFlag(deleteFlag);  
        object.setCanRead(canRead);
        object.setCanUpdate(canUpdate);
        object.setCanDelete(canDelete);
        object.setIsAdmin(isAdmin);
        // canManageDefects is the only boxed flag, so it may be null, while the other flags are
        // primitives and always carry true or false.
        object.setCanManageDefects(canManageDefects);
        return object;
    }

    /**
     * Loads the InstancePermission with given primary key
     * 
     * @param session
     *            Hibernate session
     * @return InstancePermission
     */
    public static InstancePermission findByPrimaryKey(
            Session session, Long id) throws HibernateException {
        // Session.load can return an uninitialised proxy without touching the database. If no row
        // has this id, the failure shows up as an ObjectNotFoundException when the proxy is first
        // used, not as a null return.
        InstancePermission object = (InstancePermission) session.load(
                InstancePermissionImpl.class, id);
        return object;
    }

    /**
     * Fetches the instance permission by Id
     * 
     * @param session
     * @param id
     * @return
     * @throws HibernateException
     */
    public static InstancePermission findById(Session session,
            Long id) throws HibernateException {
        // Unlike findByPrimaryKey, this runs a query at once and returns null when no row matches
        // the id. Because the filter is on the identifier, uniqueResult sees at most one row.
        Query query = session
                .createQuery("from com.tcs.stest.alm.entity.security.InstancePermission p "
                        + " where p.id=:id");
        query.setParameter("id", id);
        return (InstancePermission) query.uniqueResult();
    }

    /**
     * Returns the count of InstancePermissions configurations present for the
     * given instance id and role
     * @param session
     * @param instanceId 
 *            Instance Id
     * @param roleId 
 *            Role Id
     * @param clientId 
 *            Project Id
     * @return
     */
    public static int countActiveInstancePermissionByInstanceRole(Session session,
            String instanceId, Long roleId, String clientId) {
        // Only rows with delete flag 'N' are counted. The path p.role.id makes the query require a
        // role, so rows that belong to a user, group or everyone-else entry are never counted
        // here.
        Query query = session.createQuery("select count(p.id) from com.tcs.stest.alm.entity.security.InstancePermission p "
                + " where p.instanceId=:instanceId and p.role.id=:roleId and p.clientId = :clientId and p.deleteFlag='N'");
        query.setParameter("instanceId", instanceId);
        query.setParameter("roleId", roleId);
        query.setParameter("clientId", clientId);
        // The count comes back as a numeric object and is converted through its string form to an
        // int. A value larger than Integer.MAX_VALUE would fail in the Integer constructor with a
        // NumberFormatException.
        return new Integer(query.uniqueResult().toString());
    }
    
    /**
     * Returns the count of InstancePermissions configurations present for the
     * given instance id and user
     * @param session
     * @param instanceId 
 *            Instance Id
     * @param appUserId 
 *            AppUser Id
     * @param clientId 
 *            Project Id
     * @return
     */
    public static int countActiveInstancePermissionByInstanceUser(Session session,
            String instanceId, Long appUserId, String clientId) {
        // Same as the role count, but matches on the owning application user through p.appuser.id,
        // again only for active rows with delete flag 'N'.
        Query query = session.createQuery("select count(p.id) from com.tcs.stest.alm.entity.security.InstancePermission p "
                + " where p.instanceId=:instanceId and p.clientId = :clientId and p.appuser.id=:appUserId  and p.deleteFlag='N'");
        query.setParameter("instanceId", instanceId);
        query.setParameter("appUserId", appUserId);
        query.setParameter("clientId", clientId);
        // The count is turned into an int through its string form, the same way as in
        // countActiveInstancePermissionByInstanceRole.
        return new Integer(query.uniqueResult().toString());
    }
    
    /**
     * @param session
     * @param instanceId
            Instance Id
     * @param clientId
            Project Id
     * @param objectName
            Secured object name
     * @param deleteFlag
 *            Identifies whether to include inactive also or not. If
 *            this is passed as a null value, both inactive and active
 *            objects will get considered
     * @return
     */
    public static Collection fetchInstancePermissionByObjectName(Session session,
            String instanceId, String clientId, String objectName, Character deleteFlag) {
        // Returns the InstancePermission entities of one instance and client for the named secured
        // object, ordered by sequence. Rows are filtered by delete flag only when a flag is given.
        Query query = null;
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer = new StringBuffer("  from com.tcs.stest.alm.entity.security.InstancePermission p "
                + " where p.instanceId=:instanceId and p.clientId=:clientId"
                + " and p.securedObject.name=:objectName");
        // With a non-null flag, for example 'N', only rows with that delete flag are kept. With
        // null, the clause is left out and rows with any delete flag are returned.
        if (deleteFlag != null) {
            queryBuffer.append(" and p.deleteFlag=:deleteFlag ");
            queryBuffer.append(" order by p.sequence");
            query = session.createQuery(queryBuffer.toString());
            // The deleteFlag parameter is bound only in this branch, because only this branch adds
            // :deleteFlag to the query text. Binding a named parameter that the query does not
            // contain would fail.
            query.setParameter("deleteFlag", deleteFlag);
            query.setParameter("objectName", objectName);
            query.setParameter("instanceId", instanceId);
            query.setParameter("clientId", clientId);
        } else {
            // The ordering clause must come last, so each branch appends it only after any filter
            // clause has been added.
            queryBuffer.append(" order by p.sequence");
            query = session.createQuery(queryBuffer.toString());
            query.setParameter("objectName", objectName);
            query.setParameter("instanceId", instanceId);
            query.setParameter("clientId", clientId);
        }
        // The raw Collection holds InstancePermission entities loaded into the session, and it is
        // empty when nothing matches.
        return query.list();
    }
    
    /**
     * Returns the count of Active InstancePermissions configurations present for the
     * given instance id and group.
     * @param session
     * @param instanceId 
 *            Instance Id
     * @param groupId    
 *            Group Id
     * @param clientId 
 *            Project Id
     * @return
     */
    public static int countActiveInstancePermissionByGroup(Session session,
        String instanceId, Long groupId, String clientId) {
        // Counts active rows (delete flag 'N') for one instance and client whose security group
        // has the given id. Rows without a security group are never counted.
        Query query = session.createQuery("select count(p.id) from com.tcs.stest.alm.entity.security.InstancePermission p "
            + " where p.instanceId=:instanceId and p.clientId=:clientId and p.securityGroup.id=:groupId "
            + " and p.deleteFlag='N'");
        query.setParameter("instanceId", instanceId);
        query.setParameter("groupId", groupId);
        query.setParameter("clientId", clientId);
        return new Integer(query.uniqueResult().toString());
    }
    
    /**
     * Returns the count of Active InstancePermissions configurations present for the
     * given instance id whose "everyone else" flag is set.
     * @param session
     * @param instanceId 
 *            Instance Id
     * @param clientId 
 *            Project Id
     * @return
     */
    public static int countActiveInstancePermissionForEveryOneElse(Session session,
        String instanceId, String clientId) {
        // Counts active rows for one instance and client whose everyOneElse flag is true. These
        // are the catch-all entries that apply to anyone not matched by a user, role or group
        // entry.
        Query query = session.createQuery("select count(p.id) from com.tcs.stest.alm.entity.security.InstancePermission p "
            + " where p.instanceId=:instanceId and p.clientId=:clientId and p.everyOneElse=:trueFlag "
            + " and p.deleteFlag='N'");
        // The flag is bound as a Boolean parameter instead of being written into the query text,
        // so Hibernate maps it to the column type itself.
        query.setParameter("trueFlag", Boolean.valueOf(true));
        query.setParameter("instanceId", instanceId);
        query.setParameter("clientId", clientId);
        // The count is turned into an int through its string form, like the other count methods.
        return new Integer(query.uniqueResult().toString());
    }
    
    /**
     * Fetches the instance permissions (with their path) of all path map entries
     * that are prefixes of the given path, deepest path first. Documents and
     * document folders use the document path map.
     */
    public static Collection findParentPermissions(Session session, String pathString, String objectName) {

        String queryStr = null;
        // Document and Document Folder paths are kept in the DocumentPathMap entity, and every
        // other secured object uses the general PathMap. Any other objectName, including null,
        // takes the general branch.
        if ( "Document".equals(objectName) || "Document Folder".equals(objectName) ) {
            // Each result row is an Object[] made of the InstancePermission and its path string.
            // The clause ":pathString like p.path||'%'" keeps the map entries whose path is a
            // character prefix of pathString, including an exact match. For "/a/b/c" it keeps
            // "/a/b/c", "/a/b" and "/a". Descending order puts the longest, deepest prefix first.
            queryStr = "select i, p.path from com.tcs.stest.alm.entity.security.InstancePermission i, " +
            "com.tcs.stest.alm.entity.document.DocumentPathMap p where i.pathMap = p.id and " +
            ":pathString like p.path||'%' order by p.path desc ";       
            
        } else {
            // Same query as the document branch, joined to the general path map entity instead.
            // The results are neither filtered by client nor by delete flag.
            queryStr = "select i, p.path from com.tcs.stest.alm.entity.security.InstancePermission i, " +
            "com.tcs.stest.base.entity.PathMap p where i.pathMap = p.id and " +
            ":pathString like p.path||'%' order by p.path desc ";    
        }
        Query query = session.createQuery(queryStr);
        // pathString is the only parameter. It is compared against stored paths, so it must use
        // the same separator and the same leading form as the stored paths.
        query.setParameter("pathString", pathString);
        return query.list();
    }
    
    /**
     * Get Object and Instance Permissions of a node taking into account all capabilities.
     * 
     * Result will have 7 fields
     * 0 - instance_id
     * 1 - can_read
     * 2 - can_create
     * 3 - can_update
     * 4 - can_delete
     * 5 - is_admin
     * 6 - instance_override
     * 
     * @param session
     * @param pathMapId
     * @param path
     * @param queryVO
     * @return
     */
    public static Object[] getNodePermissions(Session session,
            Long pathMapId, String path, ALMQueryVO queryVO) {
        // queryVO must not be null. It supplies the project, the user key, role and group id lists
        // in comma-separated form, and the secured object id that the query is about.
        Long projectId = queryVO.getProjectId();
        Long userPK = queryVO.getUserPK();
        String roleIds = queryVO.getRoleIdCsv();
        // A role CSV that is empty or only whitespace is turned into null. When roleIds is null,
        // the SQL text becomes "in (null)", which matches no row, so the role tier adds nothing
        // and resolution falls through to the group or everyone-else tier.
        roleIds = (roleIds != null && "".equals(roleIds.trim())) ? null : roleIds;
        if (roleIds != null) {
            StestUtilities.convertToLong(roleIds);
        }

        String groupIds = queryVO.getGroupIdCsv();
        // Blank group CSVs are normalised in the same way. A null groupIds likewise becomes "in
        // (null)" in the SQL and removes the group tier from resolution.
        groupIds = (groupIds != null && "".equals(groupIds.trim())) ? null : groupIds;
        if (groupIds != null && !"".equals(groupIds.trim())) {
            StestUtilities.convertToLong(groupIds);
        }
        LOGGER.debug("Qry projectId:" + projectId);
        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry path:" + path);
        LOGGER.debug("Qry pathMapId:" + pathMapId);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);
        
        // itemSecuredObjId is used twice: to pick the path map table below, and as
        // :itemSecuredObjId, which limits the object-level part of the query to that single
        // secured object.
        Long itemSecuredObjId = queryVO.getItemSecuredObjId();
        LOGGER.debug("Qry itemSecuredObjId:" + itemSecuredObjId);
        // path_map is the default table. It is replaced only when the secured object is found and
        // is named Document Folder or Document.
        String pathMapEntity = "path_map";
        SecuredObject secObj = SecuredObjectFactory.findByObjectId(session, itemSecuredObjId);
        // The secObj null check keeps the default table when no secured object is found for the
        // id. The name is compared with equals, so a secured object with a null name would throw
        // here.
        if (secObj != null && (secObj.getName().equals("Document Folder") || secObj.getName().equals("Document"))) {
            pathMapEntity = "document_path_map";
        }
        LOGGER.debug("Qry pathMapEntity:" + pathMapEntity);

        // The native query returns one row of seven columns. Its FROM clause has three derived
        // tables: global_perms (object-level permissions), self_ins_perms (instance permissions on
        // the node's own path map id) and parent_ins_perms (the nearest ancestor that has instance
        // permissions).
        StringBuffer queryBuffer = new StringBuffer();
        
        queryBuffer.append("select self_ins_perms.instance_id,  ");
        // Each flag comes from the first level that exists: the node's own instance permissions if
        // self_ins_perms found an instance, otherwise the nearest ancestor's, otherwise the
        // object-level value. For example, with no self row, an ancestor row with can_read false
        // and a global can_read true, the result is false.
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read ");
        queryBuffer.append("WHEN parent_ins_perms.instance_id IS NOT NULL THEN parent_ins_perms.can_read ");
        queryBuffer.append("ELSE global_perms.can_read END as can_read,  ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_create ");
        queryBuffer.append("WHEN parent_ins_perms.instance_id IS NOT NULL THEN parent_ins_perms.can_create ");
        queryBuffer.append("ELSE global_perms.can_create END as can_create,  ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_update ");
        queryBuffer.append("WHEN parent_ins_perms.instance_id IS NOT NULL THEN parent_ins_perms.can_update ");
        queryBuffer.append("ELSE global_perms.can_update END as can_update, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_delete ");
        queryBuffer.append("WHEN parent_ins_perms.instance_id IS NOT NULL THEN parent_ins_perms.can_delete ");
        queryBuffer.append("ELSE global_perms.can_delete END as can_delete, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.is_admin ");
        queryBuffer.append("WHEN parent_ins_perms.instance_id IS NOT NULL THEN parent_ins_perms.is_admin ");
        queryBuffer.append("ELSE global_perms.is_admin END as is_admin, ");
        // instance_override is true whenever the flags came from an instance permission, either
        // the node's own or an ancestor's, instead of from object-level permissions.
        queryBuffer.append("( self_ins_perms.instance_id IS NOT NULL or parent_ins_perms.instance_id IS NOT NULL ) as instance_override "); 
        
        queryBuffer.append("from  ");
        // Within one level, each flag is chosen in this order: the user's own entry, then any of
        // the user's roles, then any of the user's groups, then the everyone-else entry. A tier
        // counts as soon as its value is not null, even when that value is false.
        queryBuffer.append("(select so.id as sec_obj_id, so.name,  ");
        queryBuffer.append("CASE WHEN user_perms.can_read IS NOT NULL THEN user_perms.can_read   ");
        queryBuffer.append("WHEN role_perms.can_read IS NOT NULL THEN role_perms.can_read  ");
        queryBuffer.append("WHEN grp_perms.can_read IS NOT NULL THEN grp_perms.can_read  ");
        queryBuffer.append("ELSE ee_perms.can_read  ");
        queryBuffer.append("END as can_read,  ");
        queryBuffer.append("CASE WHEN user_perms.can_create IS NOT NULL THEN user_perms.can_create  ");
        queryBuffer.append("WHEN role_perms.can_create IS NOT NULL THEN role_perms.can_create  ");
        queryBuffer.append("WHEN grp_perms.can_create IS NOT NULL THEN grp_perms.can_create  ");
        queryBuffer.append("ELSE ee_perms.can_create  ");
        queryBuffer.append("END as can_create,  ");
        queryBuffer.append("CASE WHEN user_perms.can_update IS NOT NULL THEN user_perms.can_update  ");
        queryBuffer.append("WHEN role_perms.can_update IS NOT NULL THEN role_perms.can_update  ");
        queryBuffer.append("WHEN grp_perms.can_update IS NOT NULL THEN grp_perms.can_update  ");
        queryBuffer.append("ELSE ee_perms.can_update  ");
        queryBuffer.append("END as can_update,  ");
        queryBuffer.append("CASE WHEN user_perms.can_delete IS NOT NULL THEN user_perms.can_delete  ");
        queryBuffer.append("WHEN role_perms.can_delete IS NOT NULL THEN role_perms.can_delete  ");
        queryBuffer.append("WHEN grp_perms.can_delete IS NOT NULL THEN grp_perms.can_delete  ");
        queryBuffer.append("ELSE ee_perms.can_delete  ");
        queryBuffer.append("END as can_delete,  ");
        queryBuffer.append("CASE WHEN user_perms.is_admin IS NOT NULL THEN user_perms.is_admin  ");
        queryBuffer.append("WHEN role_perms.is_admin IS NOT NULL THEN role_perms.is_admin  ");
        queryBuffer.append("WHEN grp_perms.is_admin IS NOT NULL THEN grp_perms.is_admin  ");
        queryBuffer.append("ELSE ee_perms.is_admin  ");
        queryBuffer.append("END as is_admin  ");
        queryBuffer.append("from   ");
        // The object-level part is limited to the one secured object given by itemSecuredObjId.
        queryBuffer.append("(select * from secured_object sobj where sobj.id = :itemSecuredObjId) as so  ");
        queryBuffer.append("join   ");
            
        queryBuffer.append("(select op.secured_object_fk,  ");
        queryBuffer.append("op.can_read as can_read, op.can_create as can_create,  ");
        queryBuffer.append("op.can_update as can_update, op.can_delete as can_delete,  ");
        queryBuffer.append("op.is_admin as is_admin   ");
        // ee_perms is joined with an inner join. If the project has no active everyone-else object
        // permission for this secured object, global_perms has no rows, the whole query returns no
        // row, and the method returns null. client_id is text, so the numeric projectId is cast to
        // varchar.
        queryBuffer.append("from object_permission op where op.delete_flag = :noFlag and op.client_id = cast(:projectId as varchar) and op.everyone_else is true  ");
        queryBuffer.append(") as ee_perms on ee_perms.secured_object_fk = so.id  ");
        queryBuffer.append("left outer join   ");
        
        queryBuffer.append("(select op.secured_object_fk,   ");
        queryBuffer.append("op.can_read as can_read, op.can_create as can_create,  ");
        queryBuffer.append("op.can_update as can_update, op.can_delete as can_delete,  ");
        queryBuffer.append("op.is_admin as is_admin   ");
        // The user tier is not aggregated, so it expects at most one active object permission per
        // user and secured object. More rows would multiply the result rows.
        queryBuffer.append("from object_permission op where op.delete_flag = :noFlag and op.client_id = cast(:projectId as varchar) and op.appuser_fk = :userPK  ");
        queryBuffer.append(") as user_perms on  user_perms.secured_object_fk = so.id  ");
        queryBuffer.append("left outer join   ");
        
        queryBuffer.append("(select op.secured_object_fk,   ");
        // bool_or merges all of the user's matching role rows, so a flag is true if any role
        // grants it. For example, roles giving can_update false and true give true.
        queryBuffer.append("bool_or(op.can_read) as can_read, bool_or(op.can_create) as can_create,  ");
        queryBuffer.append("bool_or(op.can_update) as can_update, bool_or(op.can_delete) as can_delete,  ");
        queryBuffer.append("bool_or(op.is_admin) as is_admin  ");
        // roleIds is written into the IN list as text, not bound as a parameter, because a single
        // named parameter cannot hold a comma-separated list of values.
        queryBuffer.append("from object_permission op where op.delete_flag = :noFlag and op.client_id = cast(:projectId as varchar)" +
        		" and op.role_fk is not null and op.role_fk in (" + roleIds + ")  ");
        queryBuffer.append("group by op.secured_object_fk  ");
        queryBuffer.append(") as role_perms on  role_perms.secured_object_fk = so.id  ");
        queryBuffer.append("left outer join (  ");
        
        queryBuffer.append("select op.secured_object_fk,  ");
        queryBuffer.append("bool_or(op.can_read) as can_read, bool_or(op.can_create) as can_create,  ");
        queryBuffer.append("bool_or(op.can_update) as can_update, bool_or(op.can_delete) as can_delete,  ");
        queryBuffer.append("bool_or(op.is_admin) as is_admin  ");
        // The group tier merges the user's groups with bool_or, the same way as the role tier.
        queryBuffer.append("from object_permission op where op.delete_flag = :noFlag and op.client_id = cast(:projectId as varchar)" +
        		" and op.group_fk is not null and op.group_fk in (" + groupIds + ")  ");
        queryBuffer.append("group by op.secured_object_fk  ");
        queryBuffer.append(") as grp_perms on  grp_perms.secured_object_fk = so.id  ");
        queryBuffer.append(") as global_perms  ");
            
        queryBuffer.append("left outer join  ");
        queryBuffer.append("(  ");
        // self_ins_perms applies the same user, role, group, everyone-else order to instance
        // permissions whose path map is pathMapId. It is keyed by instance_id, and each row starts
        // from an everyone-else entry.
        queryBuffer.append("select ee_perms.instance_id,  ");
        queryBuffer.append("CASE WHEN user_perms.can_read IS NOT NULL THEN user_perms.can_read  ");
        queryBuffer.append("WHEN role_perms.can_read IS NOT NULL THEN role_perms.can_read  ");
        queryBuffer.append("WHEN grp_perms.can_read IS NOT NULL THEN grp_perms.can_read  ");
        queryBuffer.append("ELSE ee_perms.can_read  ");
        queryBuffer.append("END as can_read,  ");
        queryBuffer.append("CASE WHEN user_perms.can_create IS NOT NULL THEN user_perms.can_create  ");
        queryBuffer.append("WHEN role_perms.can_create IS NOT NULL THEN role_perms.can_create  ");
        queryBuffer.append("WHEN grp_perms.can_create IS NOT NULL THEN grp_perms.can_create  ");
        queryBuffer.append("ELSE ee_perms.can_create  ");
        queryBuffer.append("END as can_create,  ");
        queryBuffer.append("CASE WHEN user_perms.can_update IS NOT NULL THEN user_perms.can_update  ");
        queryBuffer.append("WHEN role_perms.can_update IS NOT NULL THEN role_perms.can_update  ");
        queryBuffer.append("WHEN grp_perms.can_update IS NOT NULL THEN grp_perms.can_update  ");
        queryBuffer.append("ELSE ee_perms.can_update  ");
        queryBuffer.append("END as can_update,  ");
        queryBuffer.append("CASE WHEN user_perms.can_delete IS NOT NULL THEN user_perms.can_delete  ");
        queryBuffer.append("WHEN role_perms.can_delete IS NOT NULL THEN role_perms.can_delete  ");
        queryBuffer.append("WHEN grp_perms.can_delete IS NOT NULL THEN grp_perms.can_delete  ");
        queryBuffer.append("ELSE ee_perms.can_delete  ");
        queryBuffer.append("END as can_delete,  ");
        queryBuffer.append("CASE WHEN user_perms.is_admin IS NOT NULL THEN user_perms.is_admin  ");
        queryBuffer.append("WHEN role_perms.is_admin IS NOT NULL THEN role_perms.is_admin  ");
        queryBuffer.append("WHEN grp_perms.is_admin IS NOT NULL THEN grp_perms.is_admin  ");
        queryBuffer.append("ELSE ee_perms.is_admin  ");
        queryBuffer.append("END as is_admin  ");
        queryBuffer.append("from   ");
            
        queryBuffer.append("(select ip.instance_id, ip.path_map_fk,   ");
        queryBuffer.append("ip.can_read as can_read, ip.can_create as can_create,  ");
        queryBuffer.append("ip.can_update as can_update, ip.can_delete as can_delete,  ");
        queryBuffer.append("ip.is_admin as is_admin   ");
        // Because ee_perms is the base table of this subquery, user, role and group instance
        // entries only count for an instance that also has an active everyone-else entry on this
        // path map.
        queryBuffer.append("from instance_permission ip where ip.delete_flag = :noFlag and ip.path_map_fk = :pathMapId" +
        		" and ip.client_id = cast(:projectId as varchar) and ip.everyone_else is true  ");
        queryBuffer.append(") as ee_perms  ");
        queryBuffer.append("left outer join   ");
        
        queryBuffer.append("(select ip.instance_id,    ");
        queryBuffer.append("ip.can_read as can_read, ip.can_create as can_create,  ");
        queryBuffer.append("ip.can_update as can_update, ip.can_delete as can_delete,  ");
        queryBuffer.append("ip.is_admin as is_admin   ");
        queryBuffer.append("from instance_permission ip where ip.delete_flag = :noFlag and ip.path_map_fk = :pathMapId" +
        		" and ip.client_id = cast(:projectId as varchar) and ip.appuser_fk = :userPK  ");
        queryBuffer.append(") as user_perms on  user_perms.instance_id = ee_perms.instance_id  ");
        queryBuffer.append("left outer join   ");
        
        queryBuffer.append("(select ip.instance_id,    ");
        queryBuffer.append("bool_or(ip.can_read) as can_read, bool_or(ip.can_create) as can_create,  ");
        queryBuffer.append("bool_or(ip.can_update) as can_update, bool_or(ip.can_delete) as can_delete,  ");
        queryBuffer.append("bool_or(ip.is_admin) as is_admin  ");
        queryBuffer.append("from instance_permission ip where ip.delete_flag = :noFlag and ip.path_map_fk = :pathMapId" +
        		" and ip.client_id = cast(:projectId as varchar) and ip.role_fk is not null and ip.role_fk in (" + roleIds + ")  ");
        queryBuffer.append("group by ip.instance_id  ");
        queryBuffer.append(") as role_perms on  role_perms.instance_id = ee_perms.instance_id  ");
        queryBuffer.append("left outer join (  ");
        
        queryBuffer.append("select ip.instance_id,   ");
        queryBuffer.append("bool_or(ip.can_read) as can_read, bool_or(ip.can_create) as can_create,  ");
        queryBuffer.append("bool_or(ip.can_update) as can_update, bool_or(ip.can_delete) as can_delete,  ");
        queryBuffer.append("bool_or(ip.is_admin) as is_admin  ");
        queryBuffer.append("from instance_permission ip where ip.delete_flag = :noFlag and ip.path_map_fk = :pathMapId" +
        		" and ip.client_id = cast(:projectId as varchar) and ip.group_fk is not null and ip.group_fk in (" + groupIds + ")  ");
        queryBuffer.append("group by ip.instance_id  ");
        queryBuffer.append(") as grp_perms on  grp_perms.instance_id = ee_perms.instance_id  ");
        queryBuffer.append("  ");
        // Joining on 1=1 with a left outer join attaches the node's own permissions to the global
        // row without needing a shared key. When there is no such instance, its columns are null
        // and resolution falls back to the ancestor or global values.
        queryBuffer.append(") as self_ins_perms on 1=1 ");
            
        queryBuffer.append("left outer join  ");
        queryBuffer.append("(  ");
        // parent_ins_perms resolves the same flags for instance permissions attached to ancestor
        // path map entries. The depth of each ancestor is carried along so that the closest one
        // can be chosen.
        queryBuffer.append("select sub_map.id as path_map_fk, sub_map.path, sub_map.path_level, ee_perms.instance_id,  ");
        queryBuffer.append("CASE WHEN user_perms.can_read IS NOT NULL THEN user_perms.can_read  ");
        queryBuffer.append("WHEN role_perms.can_read IS NOT NULL THEN role_perms.can_read  ");
        queryBuffer.append("WHEN grp_perms.can_read IS NOT NULL THEN grp_perms.can_read  ");
        queryBuffer.append("ELSE ee_perms.can_read  ");
        queryBuffer.append("END as can_read,  ");
        queryBuffer.append("CASE WHEN user_perms.can_create IS NOT NULL THEN user_perms.can_create  ");
        queryBuffer.append("WHEN role_perms.can_create IS NOT NULL THEN role_perms.can_create  ");
        queryBuffer.append("WHEN grp_perms.can_create IS NOT NULL THEN grp_perms.can_create  ");
        queryBuffer.append("ELSE ee_perms.can_create  ");
        queryBuffer.append("END as can_create,  ");
        queryBuffer.append("CASE WHEN user_perms.can_update IS NOT NULL THEN user_perms.can_update  ");
        queryBuffer.append("WHEN role_perms.can_update IS NOT NULL THEN role_perms.can_update  ");
        queryBuffer.append("WHEN grp_perms.can_update IS NOT NULL THEN grp_perms.can_update  ");
        queryBuffer.append("ELSE ee_perms.can_update  ");
        queryBuffer.append("END as can_update,  ");
        queryBuffer.append("CASE WHEN user_perms.can_delete IS NOT NULL THEN user_perms.can_delete  ");
        queryBuffer.append("WHEN role_perms.can_delete IS NOT NULL THEN role_perms.can_delete  ");
        queryBuffer.append("WHEN grp_perms.can_delete IS NOT NULL THEN grp_perms.can_delete  ");
        queryBuffer.append("ELSE ee_perms.can_delete  ");
        queryBuffer.append("END as can_delete,  ");
        queryBuffer.append("CASE WHEN user_perms.is_admin IS NOT NULL THEN user_perms.is_admin  ");
        queryBuffer.append("WHEN role_perms.is_admin IS NOT NULL THEN role_perms.is_admin  ");
        queryBuffer.append("WHEN grp_perms.is_admin IS NOT NULL THEN grp_perms.is_admin  ");
        queryBuffer.append("ELSE ee_perms.is_admin  ");
        queryBuffer.append("END as is_admin  ");
        queryBuffer.append("from   ");
            
        queryBuffer.append("(select psub.id, psub.path, ");
        // path_level counts the slashes in a path: "/a/b" has length 4 and "ab" has length 2, so
        // the level is 2. A deeper path gets a higher level.
        queryBuffer.append("(char_length(psub.path)-char_length(replace(psub.path,'/',''))) as path_level  ");
        // The table name is pasted into the SQL because an identifier cannot be bound as a
        // parameter. The condition ":path like psub.path || '/%'" keeps only strict ancestors. For
        // "/a/b/c" it keeps "/a/b" and "/a", but not "/a/b/c" itself, which self_ins_perms already
        // covers.
        queryBuffer.append("from " + pathMapEntity + " psub where :path like psub.path || '/%') as sub_map  ");
        queryBuffer.append("join   ");
            
        queryBuffer.append("(select ip.instance_id, ip.path_map_fk,   ");
        queryBuffer.append("ip.can_read as can_read, ip.can_create as can_create,  ");
        queryBuffer.append("ip.can_update as can_update, ip.can_delete as can_delete,  ");
        queryBuffer.append("ip.is_admin as is_admin   ");
        // There is no path filter here. The join on ee_perms.path_map_fk = sub_map.id limits these
        // everyone-else rows to ancestor entries.
        queryBuffer.append("from instance_permission ip where ip.delete_flag = :noFlag" +
        		" and ip.client_id = cast(:projectId as varchar) and ip.everyone_else is true  ");
        queryBuffer.append(") as ee_perms on ee_perms.path_map_fk = sub_map.id  ");
        queryBuffer.append("left outer join   ");
            
        queryBuffer.append("(select ip.instance_id,    ");
        queryBuffer.append("ip.can_read as can_read, ip.can_create as can_create,  ");
        queryBuffer.append("ip.can_update as can_update, ip.can_delete as can_delete,  ");
        queryBuffer.append("ip.is_admin as is_admin   ");
        // The user, role and group tiers for ancestors are matched on instance_id alone, not on
        // path map. An entry counts for any ancestor instance whose everyone-else row shares its
        // instance_id.
        queryBuffer.append("from instance_permission ip where ip.delete_flag = :noFlag and ip.client_id = cast(:projectId as varchar)" +
        		" and ip.appuser_fk = :userPK  ");
        queryBuffer.append(") as user_perms on  user_perms.instance_id = ee_perms.instance_id  ");
        queryBuffer.append("left outer join   ");
            
        queryBuffer.append("(select ip.instance_id,    ");
        queryBuffer.append("bool_or(ip.can_read) as can_read, bool_or(ip.can_create) as can_create,  ");
        queryBuffer.append("bool_or(ip.can_update) as can_update, bool_or(ip.can_delete) as can_delete,  ");
        queryBuffer.append("bool_or(ip.is_admin) as is_admin  ");
        queryBuffer.append("from instance_permission ip where ip.delete_flag = :noFlag" +
        		" and ip.client_id = cast(:projectId as varchar) and ip.role_fk is not null and ip.role_fk in (" + roleIds + ")  ");
        queryBuffer.append("group by ip.instance_id  ");
        queryBuffer.append(") as role_perms on  role_perms.instance_id = ee_perms.instance_id  ");
        queryBuffer.append("left outer join (  ");
            
        queryBuffer.append("select ip.instance_id,   ");
        queryBuffer.append("bool_or(ip.can_read) as can_read, bool_or(ip.can_create) as can_create,  ");
        queryBuffer.append("bool_or(ip.can_update) as can_update, bool_or(ip.can_delete) as can_delete,  ");
        queryBuffer.append("bool_or(ip.is_admin) as is_admin  ");
        queryBuffer.append("from instance_permission ip where ip.delete_flag = :noFlag" +
        		" and ip.client_id = cast(:projectId as varchar) and ip.group_fk is not null and ip.group_fk in (" + groupIds + ")  ");
        queryBuffer.append("group by ip.instance_id  ");
        queryBuffer.append(") as grp_perms on  grp_perms.instance_id = ee_perms.instance_id  ");
        // Sorting by path_level in descending order with limit 1 keeps only the deepest ancestor
        // that has an everyone-else row. If both "/a" (level 1) and "/a/b" (level 2) have one,
        // "/a/b" wins.
        queryBuffer.append("order by sub_map.path_level desc limit 1 ");
            
        queryBuffer.append(") as parent_ins_perms on 1=1 ");
            
        // The query is native SQL, so it depends on the real table and column names and on the
        // bool_or aggregate and "is true" tests, which PostgreSQL supports.
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("path", path);
        query.setParameter("pathMapId", pathMapId);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        // noFlag is bound as "N" and is used in every subquery, so only active object and instance
        // permissions take part in resolution.
        query.setParameter("noFlag", "N");
        query.setParameter("itemSecuredObjId", itemSecuredObjId);
        // Returns the single row with the seven columns listed in the Javadoc, or null when the
        // query yields no row. uniqueResult throws if the joins produce more than one row.
        return (Object[]) query.uniqueResult();
        
    }
    
    /**
     * @param session
     * @param instanceId
            Instance Id
     * @param clientId
            Project Id
     * @param objectName
            Secured object name
     * @param deleteFlag
 *            Identifies whether to include inactive also or not. If
 *            this is passed as a null value, both inactive and active
 *            objects will get considered
     * @return
     */
    public static Collection fetchInstancePermissionIdsByObjectName(Session session,
            String instanceId, String clientId, String objectName, Character deleteFlag) {
        // Runs the same query as fetchInstancePermissionByObjectName and returns the full
        // InstancePermission entities ordered by sequence, not just their ids.
        Query query = null;
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer = new StringBuffer(" from com.tcs.stest.alm.entity.security.InstancePermission p "
                + " where p.instanceId=:instanceId and p.clientId=:clientId"
                + " and p.securedObject.name=:objectName");
        // A null deleteFlag drops the delete flag filter, and :deleteFlag is bound only in the
        // branch that adds it to the query text.
        if (deleteFlag != null) {
            queryBuffer.append(" and p.deleteFlag=:deleteFlag ");
            queryBuffer.append(" order by p.sequence");
            query = session.createQuery(queryBuffer.toString());
            query.setParameter("deleteFlag", deleteFlag);
            query.setParameter("objectName", objectName);
            query.setParameter("instanceId", instanceId);
            query.setParameter("clientId", clientId);
        } else {
            queryBuffer.append(" order by p.sequence");
            query = session.createQuery(queryBuffer.toString());
            query.setParameter("objectName", objectName);
            query.setParameter("instanceId", instanceId);
            query.setParameter("clientId", clientId);
        }
        return query.list();
    }
    
    /**
     * @param session
     * @param parentFk
     * @param objectName
     * @param clientId
     */
    public static Collection findByInstanceId(Session session, Long parentFk, String objectName, String clientId) {
        // instanceId is stored as a string, so the numeric key is converted before binding. A null
        // parentFk throws a NullPointerException here.
        String parentFkStr = parentFk.toString();
        // There is no delete flag filter, so both active and deleted permissions of the instance
        // are returned, in sequence order.
        Query query = session.createQuery("select i from com.tcs.stest.alm.entity.security.InstancePermission i "
                + "where i.instanceId = :parentFkStr and i.securedObject.name = :objectName and i.clientId = :clientId order by i.sequence ");
        query.setParameter("objectName", objectName);
        query.setParameter("parentFkStr", parentFkStr);
        query.setParameter("clientId", clientId);
        return query.list();
    }
    
    // Dashboard Methods
    public static Collection fetchInstancePermissionForDashboard(Session session,
            String clientId, String objectName) {
        // Lists every instance permission of one secured object type in a client, across all
        // instances and delete flags, ordered by sequence.
        Query query = null;
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer = new StringBuffer("  from com.tcs.stest.alm.entity.security.InstancePermission p "
                + " where p.clientId=:clientId and p.securedObject.name=:objectName order by p.sequence");
      
            // Both parameters are bound once the query is built. objectName is matched through the
            // securedObject association, so rows without a secured object are left out.
            query = session.createQuery(queryBuffer.toString());
            query.setParameter("objectName", objectName);
            query.setParameter("clientId", clientId);
    
        return query.list();
    }
}
