/*
 * Creates DocumentsFolder objects and runs the database work behind the document tree. That work
 * covers native SQL listing folders and documents one level below a path, HQL lookups that find
 * duplicate folder and document names, a JDBC update that stamps ancestor folders, and a
 * stored-function soft delete. Every method is static, the database ones using the caller's
 * Hibernate Session, and the logger is the only shared state. The native tree queries match
 * DOCUMENT_PATH_MAP.idxfti against a path with to_tsquery and measure depth as the count of '/' in
 * map.path minus parentLevel. They return Object arrays ordered as their select lists, so callers
 * rely on column positions.
 */
package com.tcs.stest.alm.entity.document;

import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.exception.GenericJDBCException;

/**
 * 
 * <code>DocumentsFolderFactory</code> is the Factory class for {@link DocumentsFolder}
 * The responsibility of this class is to create {@link DocumentsFolder} instances
 * from input parameters passed by the calling modules.
 * Also it does database retrieval operations to populate {@link DocumentsFolder} objects.
 * 
 */
public abstract  class DocumentsFolderFactory {

	/**
	 * Shared by the static methods here, although getActiveDocumentsTree and
	 * searchActiveDocumentsTree log through StestLogger.getLogger() instead.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(DocumentsFolderFactory.class.getName());

	 /**
	  * Creates a new instance of DocumentsFolder.
	  *
	  * @return a new instance of DocumentsFolder.
	  */
	public static DocumentsFolder create(String name, Timestamp createdOn, Timestamp lastUpdatedOn, String deleteFlag) {
		// Builds an unsaved DocumentsFolderImpl from the four given values only; project, parent
		// and path map are not set and nothing is written, so the caller must complete it and save
		// it through a session.
		DocumentsFolder object = new DocumentsFolderImpl();
		object.setName(name);
		object.setCreatedOn(createdOn);
		object.setLastUpdatedOn(lastUpdatedOn);
		object.setDeleteFlag(deleteFlag);
		return object;
	}

	 /**
	  * Load a instance of DocumentsFolder.
	  *
	  * @return the loaded instance of DocumentsFolder.
	  */
	public static DocumentsFolder findByPrimaryKey(final Session session, final Long id) throws HibernateException {
		// session.load may return an uninitialised proxy without querying; if no row has this id,
		// Hibernate raises ObjectNotFoundException when the proxy is first used rather than
		// returning null here.
		DocumentsFolder object = (DocumentsFolder)session.load(DocumentsFolderImpl.class, id);
		return object;
	}

    /**
     * Lists the folders directly under the project root, the path "DC" plus projectId, that the
     * user may read through roles or groups, as Object arrays of folderId and folderName. Unlike
     * the other tree methods it looks up the folder secured object itself through
     * RbacFolderTreeHandler instead of reading it from an ALMQueryVO.
     */
    public static List getDocumentFolders(Session session, Long projectId, Long userPK,
    		String roleIds, String groupIds) throws HibernateException {

    	// A blank CSV becomes null; because the CSVs are concatenated into the SQL text below, a
    	// null value reaches the permission functions as the literal string 'null'.
    	roleIds = (roleIds != null && "".equals(roleIds.trim()))?null:roleIds;
    	if(roleIds != null){
    		StestUtilities.convertToLong(roleIds);
    	}
    	
    	groupIds = (groupIds != null && "".equals(groupIds.trim()))?null:groupIds;
    	if(groupIds != null && !"".equals(groupIds.trim())){
    		StestUtilities.convertToLong(groupIds);
    	}

    	LOGGER.debug("Qry userPK:" +userPK);
		LOGGER.debug("Qry roleIds:" +roleIds);
		LOGGER.debug("Qry groupIds:" +groupIds);
    	LOGGER.debug("Qry projectId:" +projectId);

		//get secured obj ids
		Long folderSecuredObjId = RbacFolderTreeHandler.getSecuredObjectId(session,"Document Folder");

		// Only the folder secured object is passed to the global-permission function, so global
		// rights in this query are those of folders alone.
		String securedObjectIdsStr = folderSecuredObjId.toString();
		LOGGER.debug("Qry securedObjectIdsStr:" +securedObjectIdsStr);
		LOGGER.debug("Qry folderSecuredObjId:" +folderSecuredObjId);

    	// Bound to both :path and :projectPath, which makes the root both the node whose children
    	// are listed and the start of the parent-permission lookup; for projectId 12 the value is
    	// DC12.
    	String projectPath = "DC"+projectId;

    	//query builder
		StringBuffer queryBuffer = new StringBuffer();
		//select clause
		queryBuffer.append("select distinct f.id as folderId, f.name as folderName ");

		//from clause
		queryBuffer.append("from DOCUMENT_PATH_MAP as map left outer join ");
		// Outer join: a path-map row with no folder still yields a row with null folder columns,
		// and the final delete-flag test accepts it because that test allows a null flag.
		queryBuffer.append("DOCUMENTS_FOLDER f ");
		queryBuffer.append("on f.path_map_fk = map.id ");

		//leftjoins
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		// Role and group CSVs are written into the SQL as quoted literals while the other
		// arguments are bound. The column list after 'as res' names and types the function's
		// record columns, and its order has to match what the function returns.
		queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, '"+roleIds+"', '"+groupIds+"', :securedObjectIds) ");
		queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
		queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
		// The ON clause uses no map columns, so every row receives the same global-permission row
		// for the folder secured object, or nulls if the function returned none for it.
		queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :folderSecuredObjId ");

		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_instance_perms_document(:projectId, :userPK, '"+roleIds+"', '"+groupIds+"') ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
		queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
		// Explicit instance grants on this exact path-map node; a non-null instance_id means such
		// a grant exists, and it comes first in the visibility CASE.
		queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");

		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms_document(:projectId, :userPK, '"+roleIds+"', '"+groupIds+"') ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ");
		// A read-allowed entry joins when its idxfti vector matches this node's path used as a
		// text-search query, so a node can become visible through such an entry even when the node
		// itself has no grant.
		queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");

		queryBuffer.append("left outer join  ");
		queryBuffer.append("( ");
		queryBuffer.append(" ");
		// Parent permissions are computed from the requested path and the project root, then
		// matched to this node by path-map id.
		queryBuffer.append("select res.* from proc_get_all_parent_perms_document(:path, :projectPath, :projectId, :userPK, '"+roleIds+"', '"+groupIds+"') ");

		queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
		queryBuffer.append(" ");
		queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");

		 //where clause
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
		// path depth relative to the parent is counted by the number of '/' separators
		queryBuffer.append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ");

		//RBAC Visibility query
		queryBuffer.append("and  ");
		// Read access is decided in order: an instance grant on the node shows it if that grant or
		// a matching child entry can read; otherwise a readable child entry shows it; otherwise a
		// parent result, true or false, decides; only then the global flag. E.g. no grant, no
		// child and parent can_read false hide the node even when global can_read is true. IS TRUE
		// makes a NULL outcome count as hidden.
		queryBuffer.append("(CASE ");
		queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
		queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
		queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
		queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");

		// A plain inequality is NULL when delete_flag is NULL, so the IS NULL branch is needed to
		// keep rows that have no flag set.
		queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");

		// Native SQL, so each result row is an Object array in select-list order rather than a
		// mapped entity.
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path",projectPath);
		query.setParameter("projectPath",projectPath);
		query.setParameter("userPK" ,userPK);
		query.setParameter("projectId",projectId);
		// Y marks a soft-deleted row in these native queries; the HQL lookups further down instead
		// test for equality with N.
		query.setParameter("deleteFlag", "Y");
		query.setParameter("securedObjectIds" ,  securedObjectIdsStr);

		// Level 0 means a kept row has exactly one '/' in map.path: DC12/Specs has one separator,
		// 1 - 0 = 1, and is kept, while DC12/Specs/Old has two and is dropped.
		query.setParameter("parentLevel" ,  new Integer(0));
		query.setParameter("folderSecuredObjId" ,  folderSecuredObjId);

		return query.list();
    }

    /**
     * Lists folders and documents one level below path, with the version this user should see,
     * bookmark id, lock owner, folder type, team ids and effective create, update, delete and
     * admin flags. Kept rows have parentLevel + 1 separators in map.path; with parentLevel 1,
     * DC12/A/x (two) is kept and DC12/A/B/y (three) is not.
     */
    public static List getDocumentsTree(Session session, String path, int parentLevel, ALMQueryVO queryVO) throws HibernateException {

    	Long projectId = queryVO.getProjectId();
		Long userPK = queryVO.getUserPK();
		String roleIds = queryVO.getRoleIdCsv();

		roleIds = (roleIds != null && "".equals(roleIds.trim()))?null:roleIds;
    	if(roleIds != null){
    		StestUtilities.convertToLong(roleIds);
    	}
    	String groupIds = queryVO.getGroupIdCsv();

    	groupIds = (groupIds != null && "".equals(groupIds.trim()))?null:groupIds;
    	if(groupIds != null && !"".equals(groupIds.trim())){
    		StestUtilities.convertToLong(groupIds);
    	}

    	// These team values are bound to the query only when isTeamWorkspace is true, which is
    	// also the only case where their placeholders are appended.
    	boolean isTeamWorkspace = queryVO.isTeamWorkspace();
    	Long projectTeamId = queryVO.getProjectTeamId();
    	Long teamId = queryVO.getTeamId();
    	LOGGER.debug("isTeamWorkspace " +isTeamWorkspace);
    	LOGGER.debug("projectTeamId " +projectTeamId);
    	LOGGER.debug("teamId " +teamId);
		
		LOGGER.debug("Qry userPK:" +userPK);
		LOGGER.debug("Qry roleIds:" +roleIds);
		LOGGER.debug("Qry groupIds:" +groupIds);
		LOGGER.debug("Qry projectId:" +projectId);
		LOGGER.debug("path " +path);

		Long folderSecuredObjId = queryVO.getFolderSecuredObjId();
		Long documentSecuredObjId = queryVO.getItemSecuredObjId();
		
		// All secured object ids are joined into one CSV for the global-permission function; the
		// folder and document ids are bound separately to choose which returned row applies to
		// each result row.
		Long[] securedObjectIdArray = queryVO.getSecuredObjectIdArray();
		String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);
		LOGGER.debug("Qry secObjIds:" +Arrays.toString(securedObjectIdArray));
		LOGGER.debug("Qry securedObjectIdsStr:" +securedObjectIdsStr);
		LOGGER.debug("Qry documentSecuredObjId:" +documentSecuredObjId);
		LOGGER.debug("Qry folderSecuredObjId:" +folderSecuredObjId);

    	String projectPath = "DC"+projectId;
    	LOGGER.debug("Project Path:" +projectPath);

    	//query builder
		StringBuffer queryBuffer = new StringBuffer();
		//select clause
		queryBuffer.append("select distinct f.id as folderId, f.name as folderName, doc.doc_id, ");
		queryBuffer.append("dver.id as version_id, dver.revision_no, dver.name as docName, ");
		queryBuffer.append("statusDV.domain_value as dstatus,typeDV.domain_value as dtype, doc.id as doc_pk, ");

		queryBuffer.append("map.path, bkm.id as bkm_id, map.id as path_map_fk, ");
		queryBuffer.append("self_ins_perms.instance_id, ");

		// Effective write flags: an instance grant on the node wins, otherwise the global row for
		// the folder or document secured object; child and parent permissions affect visibility
		// only, never these flags.
		queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_create ELSE global_perms.can_create END as can_create_f,  ");
		queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_update ELSE global_perms.can_update END as can_update_f,  ");
		queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_delete ELSE global_perms.can_delete END as can_delete_f, ");
		queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.is_admin ELSE global_perms.is_admin END as is_admin_f, ");

		queryBuffer.append("doc.checked_out_by_fk, doc.checked_out_flag, doc.created_by_fk, dver.status_fk as statusPK, dver.comments as checkInComments, ");
		queryBuffer.append("dver.doc_type, lockedBy.user_id, doc.locked_flag, dver.title, ");
		queryBuffer.append("folderTypeDV.domain_id as folder_type, ");
		queryBuffer.append("f.team_fk as teamId, ");
		queryBuffer.append("doc.team_fk as docTeamId ");

		//from clause
		queryBuffer.append("from Document_PATH_MAP as map ");
		// In a team workspace at parentLevel 0, folders must belong to the project team or the
		// user's team; deeper folders join without a team test, while documents are limited to
		// those two teams at every level.
		queryBuffer.append("left outer join DOCUMENTS_FOLDER f ");
		
		if(isTeamWorkspace){
			if(parentLevel ==0)
				queryBuffer.append("on f.path_map_fk = map.id and (f.team_fk = :projectTeamId or f.team_fk = :teamId) ");
			else
				queryBuffer.append("on f.path_map_fk = map.id ");
			
			queryBuffer.append("left outer join DOCUMENT doc on doc.path_map_fk = map.id and ( ");
			queryBuffer.append("doc.team_fk = :teamId  or doc.team_fk = :projectTeamId ) ");
		}else{
			queryBuffer.append("on f.path_map_fk = map.id ");
			// Outside a team workspace no team condition is added, so the projectTeamId and teamId
			// placeholders never appear in the SQL.
			queryBuffer.append("left outer join DOCUMENT doc on doc.path_map_fk = map.id ");
		}
		
		// Every version of a document joins here, one row per version; the version rule in the
		// where clause keeps the one meant for this user.
		queryBuffer.append("left outer join DOCUMENT_VERSION dver on dver.document_fk = doc.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on dver.status_fk = statusDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES typeDV on dver.type_fk = typeDV.id ");
		// Only bookmarks made by the current user match, so bkm_id is non-null when this user has
		// bookmarked the document.
		queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = doc.id and bkm.created_by_fk =:userPK ");
		queryBuffer.append("left outer join APP_USER lockedBy on lockedBy.id = doc.locked_by_fk ");
		queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on f.folder_type_fk = folderTypeDV.id ");

		//leftjoins
		queryBuffer.append("left outer join ");
		queryBuffer.append("(  ");
		// Here the secured ids arrive as one CSV from the VO and are cast to varchar before
		// reaching the function.
		queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, '"+roleIds+"', '"+groupIds+"', Cast(:securedObjectIds as varchar))");
		queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean,  ");
		queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
		// A folder row takes the global row of the folder secured object and a document row that
		// of the document secured object; if that id is missing from securedObjectIds, the global
		// flags stay null.
		queryBuffer.append(") as global_perms on ((f.id is not null and global_perms.sec_obj_id = :folderSecuredObjId) or (doc.id is not null and global_perms.sec_obj_id = :documentSecuredObjId)) ");

		queryBuffer.append("left outer join ");
		queryBuffer.append("(  ");
		queryBuffer.append("select res.* from proc_get_all_instance_perms_document(:projectId, :userPK, '"+roleIds+"', '"+groupIds+"')");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
		queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
		queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");

		queryBuffer.append("left outer join ");
		queryBuffer.append("(  ");
		queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms_document(:projectId, :userPK, '"+roleIds+"', '"+groupIds+"') ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean)");
		queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");

		queryBuffer.append("left outer join ");
		queryBuffer.append("(");
		queryBuffer.append("select res.* from proc_get_all_parent_perms_document(:path, :projectPath, :projectId, :userPK, '"+roleIds+"', '"+groupIds+"') ");
		queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
		queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");

		// Selects nodes whose indexed path matches the requested path; the separator count that
		// follows narrows them to level parentLevel + 1.
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', cast(:path as varchar)) ");
		// path depth relative to the parent is counted by the number of '/' separators
		queryBuffer.append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ");

		//RBAC Visibility query
		queryBuffer.append("and  ");
		// The read-visibility order of getDocumentFolders, applied here to both folder and
		// document rows.
		queryBuffer.append("(CASE ");
		queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
		queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
		queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
		queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");

		//and condition
		queryBuffer.append("and (f.id is not null OR ((doc.checked_out_flag = :yesFlag and ((doc.checked_out_by_fk = :userPK and ");
		// Folder rows always pass. For a document, checkout by this user shows the uncommitted
		// version, checkout by someone else shows the active version, and no checkout shows the
		// active version. A version with a null revision_no shows only to the document's creator.
		// E.g. a document checked out by user 7 shows its working version to user 7 and its active
		// version to user 9.
		queryBuffer.append("doc.un_committed_version_fk = dver.id) OR ");
		queryBuffer.append("(doc.checked_out_by_fk != :userPK and doc.active_version_fk = dver.id))) OR ");
		queryBuffer.append("(doc.checked_out_flag = :noFlag and doc.active_version_fk = dver.id ) OR ");
		queryBuffer.append("(dver.revision_no is null and doc.created_by_fk = :userPK ))) ");
		queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		// Soft-deleted documents are dropped; the IS NULL branch keeps folder rows, which carry no
		// document and so have a null doc.delete_flag.
		queryBuffer.append("and (doc.delete_flag <> :deleteFlag or doc.delete_flag is null) ");

		// Rows come grouped by folder id; PostgreSQL sorts nulls last in ascending order, so
		// document rows, which carry no folder id, follow the folder rows.
		queryBuffer.append("order by folderId,doc_id ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path",path);
		query.setParameter("projectPath",projectPath);
		query.setParameter("userPK" ,userPK);
		query.setParameter("projectId",projectId);
		query.setParameter("parentLevel" ,  new Integer(parentLevel));
		query.setParameter("deleteFlag", "Y");
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("securedObjectIds" ,  securedObjectIdsStr);
		query.setParameter("folderSecuredObjId" ,  folderSecuredObjId);
		query.setParameter("documentSecuredObjId" ,  documentSecuredObjId);
		// Binding must mirror the placeholders appended above, because Hibernate fails both on a
		// named parameter left unbound and on a name that is absent from the SQL.
		if(isTeamWorkspace){
			query.setParameter("projectTeamId",projectTeamId);
			query.setParameter("teamId",teamId);
		}
		return query.list();
    }

    /**
     * Lists baseline versions of documents, without permission checks, for the level below path.
     * The folder set dir, holding the node at path and the folders one level below, is paired with
     * the baselined documents anywhere under path. A level-one document comes back as a document
     * row, while a deeper one returns only the dir folder it lies under. Team filters come from
     * comparing projectTeamId with teamId and reqTeamId, not from isTeamWorkspace.
     */
    public static List getActiveDocumentsTree(Session session, String path, int parentLevel, ALMQueryVO queryVO) throws HibernateException {

    	boolean isTeamWorkspace = queryVO.isTeamWorkspace();
    	Long projectTeamId = queryVO.getProjectTeamId();
    	Long teamId = queryVO.getTeamId();
    	
    	// reqTeamId stays null when blank; a non-numeric value makes Long.parseLong throw
    	// NumberFormatException before any query is built.
    	String stringReqTeamId = queryVO.getReqTeamId();
    	Long reqTeamId=null;
    	if(stringReqTeamId != null && !"".equals(stringReqTeamId.trim())){
    		reqTeamId = Long.parseLong(stringReqTeamId);
    	}
    	
    	StestLogger.getLogger().debug("isTeamWorkspace---- " +isTeamWorkspace);
    	StestLogger.getLogger().debug("projectTeamId-- " +projectTeamId);
    	StestLogger.getLogger().debug("teamId-- " +teamId);
    	StestLogger.getLogger().debug("reqTeamId-- " +reqTeamId);

		StestLogger.getLogger().debug("----------path:" +path);

    	//query builder
		StringBuffer queryBuffer = new StringBuffer();
		//select clause
		queryBuffer.append("select distinct CASE WHEN active_dc.level = 1 THEN NULL ELSE dir.f_id END,  ");
		queryBuffer.append("CASE WHEN active_dc.level = 1 THEN NULL ELSE dir.f_name END,  ");
		
		// Each column is chosen by level: at level 1 the document's own values with null folder
		// columns, otherwise the dir folder with null document columns. E.g. with parentLevel 1, a
		// document at DC5/A/x has two separators, level 2 - 1 = 1, and is listed; one at DC5/A/B/y
		// has level 2 and yields the row of a matching dir folder such as B.
		queryBuffer.append("CASE WHEN active_dc.level = 1 THEN active_dc.doc_id ELSE NULL END as doc_id,  ");
		queryBuffer.append("CASE WHEN active_dc.level = 1 THEN active_dc.version_id ELSE NULL END as version_id, ");
		queryBuffer.append("CASE WHEN active_dc.level = 1 THEN active_dc.revision_no ELSE NULL END as version_no, ");
		queryBuffer.append("CASE WHEN active_dc.level = 1 THEN active_dc.docName ELSE NULL END as docName, ");
		
		queryBuffer.append("CASE WHEN active_dc.level = 1 THEN active_dc.cstatus ELSE NULL END as cstatus, ");
		queryBuffer.append("CASE WHEN active_dc.level = 1 THEN active_dc.ctype ELSE NULL END as ctype, ");
		queryBuffer.append("CASE WHEN active_dc.level = 1 THEN active_dc.doc_pk ELSE NULL END as doc_pk, ");

		queryBuffer.append("CASE WHEN active_dc.level = 1 THEN active_dc.checkInComments ELSE NULL END as checkInComments, ");
		queryBuffer.append("CASE WHEN active_dc.level = 1 THEN active_dc.doc_type ELSE NULL END as docType, ");
		queryBuffer.append("CASE WHEN active_dc.level = 1 THEN active_dc.title ELSE NULL END as title, ");
		queryBuffer.append("CASE WHEN active_dc.level = 1 THEN NULL ELSE dir.folder_type END as folder_type, ");
		queryBuffer.append("CASE WHEN active_dc.level = 1 THEN NULL ELSE dir.teamId END as teamId, ");
		queryBuffer.append("CASE WHEN active_dc.level = 1 THEN active_dc.docTeamId ELSE NULL END as docTeamId ");

		// dir holds folders joined to their path-map nodes, soft-deleted ones excluded; a folder
		// with no type gets a null folder_type through the outer join.
		queryBuffer.append("from (select map.path, f.id as f_id, f.name as f_name,folderTypeDV.domain_id as folder_type,f.team_fk as teamId  from DOCUMENT_PATH_MAP as map join ");
		queryBuffer.append("DOCUMENTS_FOLDER f on f.path_map_fk = map.id ");
    	// The top-level team limit is taken whenever the user's team differs from the project
    	// team; the binding at the end uses the same comparison, which also governs the document
    	// team filter.
    	if(!projectTeamId.equals(teamId) && parentLevel == 0){
			queryBuffer.append("and (f.team_fk = :projectTeamId or f.team_fk = :teamId) ");
		}
    	queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on f.folder_type_fk = folderTypeDV.id ");
    	queryBuffer.append("where (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
    	// The cross join below yields nothing when dir is empty, so the folder at path itself is
    	// what pairs with documents directly under path; the second alternative adds folders one
    	// separator deeper.
    	queryBuffer.append("and ((map.path = :path) or (map.idxfti @@ to_tsquery('default', :path) and (char_length(map.path)-char_length(replace(map.path,'/','')) -:parentLevel) = 1))) as dir ");
		
    	// Every dir folder is paired with every baselined document under path; the final where
    	// clause keeps the meaningful pairs, and select distinct removes repeats a level-one
    	// document gets from pairing with several folders.
    	queryBuffer.append("cross join ");
    	queryBuffer.append("(select map.path,map.idxfti as idxfti, doc.doc_id, ");
		queryBuffer.append("dver.id as version_id, dver.revision_no, dver.name as docName, ");
		queryBuffer.append("statusDV.domain_value as cstatus, typeDV.domain_value as ctype, ");
		queryBuffer.append("doc.id as doc_pk, ");
		// Document level relative to the parent: separators in its path minus parentLevel, so 1
		// means directly below path.
		queryBuffer.append("( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level, ");
		queryBuffer.append("dver.comments as checkInComments, dver.doc_type, dver.title, ");
		queryBuffer.append("doc.team_fk as docTeamId ");
		
		queryBuffer.append("from DOCUMENT_PATH_MAP as map ");
		queryBuffer.append("join DOCUMENT doc on doc.path_map_fk = map.id ");
		// Documents are limited to the user's team and the project team when those differ;
		// otherwise, when reqTeamId differs from the project team, to the requested team and the
		// project team. E.g. projectTeamId 1, teamId 1, reqTeamId 4 keeps teams 4 and 1. A null
		// reqTeamId also takes the second branch, and because equality with a null parameter is
		// never true in SQL, only project-team documents then match.
		if(!projectTeamId.equals(teamId)){
			queryBuffer.append("and ( doc.team_fk = :teamId or doc.team_fk = :projectTeamId )");
		}else if(!projectTeamId.equals(reqTeamId)){
			queryBuffer.append("and ( doc.team_fk = :reqTeamId or doc.team_fk = :projectTeamId )");
		}
		// Inner join on the baseline version, so a document without one never appears in this
		// query.
		queryBuffer.append("join DOCUMENT_VERSION dver on dver.id = doc.baseline_state_version_fk  ");
		queryBuffer.append("join DOMAIN_VALUES typeDV on dver.type_fk = typeDV.id ");
		queryBuffer.append("join DOMAIN_VALUES statusDV on dver.status_fk = statusDV.id ");
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
    	queryBuffer.append("and (doc.delete_flag <> :deleteFlag or doc.delete_flag is null) ");
    	queryBuffer.append(") as active_dc ");
    	// Keeps a pair when the document's indexed path matches a dir folder other than the path
    	// node itself, or when the document sits directly below path.
    	queryBuffer.append(" where ((active_dc.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :path) or ((char_length(active_dc.path)- char_length(replace(active_dc.path,'/',''))) - :parentLevel) = 1)");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path",path);
		query.setParameter("parentLevel" ,  new Integer(parentLevel));
		query.setParameter("deleteFlag", "Y");
		
		// Binds exactly the team placeholders that the matching branch above appended.
		if(!projectTeamId.equals(teamId)){
			query.setParameter("projectTeamId",projectTeamId);
			query.setParameter("teamId",teamId);
		}else if(!projectTeamId.equals(reqTeamId)){
			query.setParameter("projectTeamId",projectTeamId);
			query.setParameter("reqTeamId",reqTeamId);
		}

		return query.list();
    }

    /**
     * Searches below parentPath by keyword and the VO's filter map, then folds matches onto the
     * level below: a level-one match is returned itself, a deeper match as the dir folder it lies
     * under. Visibility uses the permission CASE of getDocumentsTree inside filter_res, and the
     * outer query recomputes the write flags for whichever node each row reports.
     */
    public static List searchDocumentsTree(Session session, String parentPath, int parentLevel,String keyword, ALMQueryVO queryVO) throws HibernateException {

    	Long projectId = queryVO.getProjectId();
		Long userPK = queryVO.getUserPK();

		String roleIds = queryVO.getRoleIdCsv();
    	roleIds = (roleIds != null && "".equals(roleIds.trim()))?null:roleIds;
    	if(roleIds != null){
    		StestUtilities.convertToLong(roleIds);
    	}
    	String groupIds = queryVO.getGroupIdCsv();
    	groupIds = (groupIds != null && "".equals(groupIds.trim()))?null:groupIds;
    	if(groupIds != null && !"".equals(groupIds.trim())){
    		StestUtilities.convertToLong(groupIds);
    	}
    	
    	boolean isTeamWorkspace = queryVO.isTeamWorkspace();
    	Long projectTeamId = queryVO.getProjectTeamId();
    	Long teamId = queryVO.getTeamId();
    	LOGGER.debug("isTeamWorkspace " +isTeamWorkspace);
    	LOGGER.debug("projectTeamId " +projectTeamId);
    	LOGGER.debug("teamId " +teamId);

		LOGGER.debug("Qry userPK:" +userPK);
		LOGGER.debug("Qry roleIds:" +roleIds);
		LOGGER.debug("Qry groupIds:" +groupIds);
		LOGGER.debug("Qry projectId:" +projectId);
		LOGGER.debug("path " +parentPath);
		LOGGER.debug("Qry keyword:" +keyword);

		//get secured obj ids
		Long folderSecuredObjId = queryVO.getFolderSecuredObjId();
		Long documentSecuredObjId = queryVO.getItemSecuredObjId();
		
		Long[] securedObjectIdArray = queryVO.getSecuredObjectIdArray();
		String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);
		LOGGER.debug("Qry secObjIds:" +Arrays.toString(securedObjectIdArray));
		LOGGER.debug("Qry securedObjectIdsStr:" +securedObjectIdsStr);
		LOGGER.debug("Qry documentSecuredObjId:" +documentSecuredObjId);
		LOGGER.debug("Qry folderSecuredObjId:" +folderSecuredObjId);

    	// This root is "DC" plus the project id, the same prefix the other tree queries
    	// pass to the parent-permission procedure.
    	String projectPath = "DC"+projectId;

    	//query builder
		StringBuffer queryBuffer = new StringBuffer();
		//select clause
		queryBuffer.append("select distinct ");
		// Folder id, name, path, path-map id and team come from the match itself at level 1 and
		// from the dir folder otherwise; document columns pass through unchanged at every level.
		queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderId ELSE dir.f_id END, ");
		queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderName ELSE dir.f_name END, ");
		queryBuffer.append("filter_res.doc_id, filter_res.version_id, ");
		queryBuffer.append("filter_res.revision_no, filter_res.docName, filter_res.cstatus, filter_res.ctype, ");
		
		queryBuffer.append(" filter_res.doc_pk, ");
		queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.path ELSE dir.path END as path, bkm.id, ");
		queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.path_map_fk ELSE dir.path_map_fk END as path_map_fk, ");
		queryBuffer.append("self_ins_perms.instance_id, ");
		// These self_ins_perms and global_perms are the outer joins at the end of the query, keyed
		// to the reported node, not the same-named joins inside filter_res.
		queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_create ELSE global_perms.can_create END as can_create, ");
		queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_update ELSE global_perms.can_update END as can_update, ");
		queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_delete ELSE global_perms.can_delete END as can_delete, ");
		queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.is_admin ELSE global_perms.is_admin END as is_admin, ");

		queryBuffer.append("filter_res.checked_out_by_fk, filter_res.checked_out_flag ,filter_res.created_by_fk, filter_res.status_fk, filter_res.checkInComments, ");

		queryBuffer.append("filter_res.doc_type, filter_res.locked_by_fk, filter_res.locked_flag, filter_res.title, ");
		queryBuffer.append("folderTypeDV.domain_id as folder_type, ");
		queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.teamId ELSE dir.teamId END as teamId, ");
		queryBuffer.append("filter_res.docTeamId ");

		//from clause
		queryBuffer.append("from (select map.path, map.id as path_map_fk, map.idxfti, f.id as f_id, f.name as f_name,f.folder_type_fk,f.team_fk as teamId ");
		
		queryBuffer.append("from DOCUMENT_PATH_MAP as map join DOCUMENTS_FOLDER f  on f.path_map_fk = map.id ");
		
		if(isTeamWorkspace && parentLevel ==0){
			queryBuffer.append(" and (f.team_fk = :projectTeamId or f.team_fk = :teamId) ");
		}
		
		// dir holds the parent node at level 0 and folders one level below at level 1; in a team
		// workspace at parentLevel 0 both are limited to the project team and the user's team.
		queryBuffer.append("where (f.delete_flag <> :deleteFlag or f.delete_flag is null) and (map.idxfti @@ to_tsquery('default', :path) and (char_length(map.path)-char_length(replace(map.path,'/','')) -:parentLevel) in (0, 1)) ");
		queryBuffer.append(") as dir ");

		// Each dir folder is paired with every entry in filter_res; the final where clause keeps
		// pairs where the entry lies below a dir folder other than parentPath, or where the entry
		// is itself a direct child.
		queryBuffer.append("cross join ");
		queryBuffer.append("(select map.path, map.id as path_map_fk, map.idxfti, f.id as folderId, f.name as folderName, ");
		queryBuffer.append("doc.doc_id, dver.id as version_id, dver.revision_no, dver.name as docName, ");
		queryBuffer.append("type.domain_value as ctype, ");
		queryBuffer.append("status.domain_value as cstatus, doc.id as doc_pk, doc.checked_out_by_fk as checked_out_by_fk, doc.checked_out_flag as checked_out_flag, doc.created_by_fk as created_by_fk, dver.status_fk as status_fk, dver.comments as checkInComments, ");

		queryBuffer.append("dver.doc_type, doc.locked_by_fk, doc.locked_flag, dver.title, ");
		queryBuffer.append("f.folder_type_fk, ");
		queryBuffer.append("f.team_fk as teamId, ");
		queryBuffer.append("doc.team_fk as docTeamId, ");
		// Separators in the entry's path minus parentLevel; the outer query treats 1 as a direct
		// child and any larger value as an entry to fold onto a dir folder.
		queryBuffer.append("( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level ");
		
		queryBuffer.append("from DOCUMENT_PATH_MAP as map ");
		queryBuffer.append("left outer join DOCUMENTS_FOLDER as f ");
		// Team rules of getDocumentsTree: folders are filtered by team only when parentLevel is 0,
		// documents at every level, and both only in a team workspace.
		if(isTeamWorkspace){
			if(parentLevel ==0)
				queryBuffer.append("on f.path_map_fk = map.id and (f.team_fk = :projectTeamId or f.team_fk = :teamId) ");
			else
				queryBuffer.append("on f.path_map_fk = map.id ");
			
			queryBuffer.append("left outer join DOCUMENT doc on doc.path_map_fk = map.id and ( ");
			queryBuffer.append("doc.team_fk = :teamId  or doc.team_fk = :projectTeamId ) ");
		}else{
			queryBuffer.append("on f.path_map_fk = map.id ");
			queryBuffer.append("left outer join DOCUMENT doc on doc.path_map_fk = map.id ");
		}
		
		queryBuffer.append("left outer join DOCUMENT_VERSION as dver on dver.document_fk = doc.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES as type on dver.type_fk = type.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES as status on dver.status_fk = status.id ");

		// Custom fields join only when they belong to this project; for any other project the csf
		// columns stay null.
		queryBuffer.append("left outer join custom_fields csf on dver.customfields_fk = csf.id and csf.project_id = :projectId ");

		//leftjoins
		queryBuffer.append("left outer join ( select res.* from proc_get_global_perms(:projectId, :userPK, '"+roleIds+"', '"+groupIds+"', :securedObjectIds) as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ) ");
		// Inside filter_res these permission joins serve only the visibility test; none of their
		// flags are selected out.
		queryBuffer.append("as global_perms on ((f.id is not null and global_perms.sec_obj_id = :folderSecuredObjId) or (doc.id is not null and global_perms.sec_obj_id = :documentSecuredObjId)) ");

		queryBuffer.append("left outer join ( select res.* from proc_get_all_instance_perms_document(:projectId, :userPK, '"+roleIds+"', '"+groupIds+"') as res(path_map_fk bigint, path character varying, instance_id character varying, can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ) ");
		queryBuffer.append("as self_ins_perms on self_ins_perms.path_map_fk = map.id ");

		queryBuffer.append("left outer join ");
		queryBuffer.append("( select res.* from proc_get_all_read_allowed_instance_perms_document(:projectId, :userPK, '"+roleIds+"', '"+groupIds+"') as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ) ");
		queryBuffer.append("as child_ins_perms \t"); 
		queryBuffer.append("on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");
		
		queryBuffer.append("left outer join");
		queryBuffer.append(" ( "); 
		queryBuffer.append(" select res.* from proc_get_all_parent_perms_document(:path, :projectPath, :projectId, :userPK, '"+roleIds+"', '"+groupIds+"') as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean)  ) ");
		queryBuffer.append("as parent_ins_perms" );
		queryBuffer.append("\ton map.id = parent_ins_perms.path_map_fk ");

		// Label tables are joined only when the VO has a label filter, adding the e, el and l
		// aliases; a document with several labels yields several rows, which the outer distinct
		// collapses.
		if( queryVO.hasLabelFilter()){
			queryBuffer.append("left outer join entity e on e.document_fk = doc.id ");
			queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
			queryBuffer.append("left outer join label l on l.id = el.label_fk ");
		}

		// Restricts candidates to nodes matching parentPath with no depth limit, since deeper
		// matches are folded onto dir folders by the outer query.
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
		
		//RBAC Visibility query
		queryBuffer.append("and  (CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
		// The read-visibility CASE of getDocumentsTree, so entries the user cannot read never
		// reach filter_res.
		queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
		queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
		queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");

		//and condition
		queryBuffer.append("and ( ");
		//search condition
		if(keyword!=null && !"".equals(keyword.trim())){
			// With a keyword, a folder whose name contains it passes on its own, skipping the
			// title test, the filters and the version rule. The keyword is bound, but % and _
			// inside it keep their LIKE meaning. E.g. keyword plan matches folder Test Plans and
			// title Release PLAN.
			queryBuffer.append("lower(f.name) like '%'||lower(:keyword)||'%' OR ");
		}
		// The 1=1 lets every following condition start with and, whether or not a title test is
		// added.
		queryBuffer.append("( 1=1 ");
		if(keyword!=null && !"".equals(keyword.trim())){
			queryBuffer.append("and lower(dver.title) like '%'||lower(:keyword)||'%' ");
		}
		//filterby condition	
		if( (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()  ) ){
			// The appended filter text lands inside the group opened by ( 1=1, after the title
			// test and before the version rule, so it constrains document entries and not
			// folder-name matches.
			DocumentFactory.appendFilterByClause(queryBuffer, queryVO.getFilterMap());
		}	
		// The version rule of getDocumentsTree, but without its folder bypass: a row with no
		// document makes every branch NULL, so without a keyword filter_res holds only document
		// entries and folders reach the result through dir.
		queryBuffer.append("and ((doc.checked_out_flag = :yesFlag and ((doc.checked_out_by_fk = :userPK and ");
		queryBuffer.append("doc.un_committed_version_fk = dver.id) OR ");
		queryBuffer.append("(doc.checked_out_by_fk != :userPK and doc.active_version_fk = dver.id))) OR ");
		queryBuffer.append("(doc.checked_out_flag = :noFlag and doc.active_version_fk = dver.id ) OR ");
		queryBuffer.append("(dver.revision_no is null and doc.created_by_fk = :userPK )))) ");
		queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		queryBuffer.append("and (doc.delete_flag <> :deleteFlag or doc.delete_flag is null) ");
		queryBuffer.append(") as filter_res ");
		// The folder type follows the reported node: the entry's own folder at level 1, the dir
		// folder otherwise.
		queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on ");
		queryBuffer.append("((filter_res.level = 1 and filter_res.folder_type_fk = folderTypeDV.id) OR (filter_res.level != 1 and dir.folder_type_fk = folderTypeDV.id)) ");
		
		// The current user's bookmark on the document, if any.
		queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = filter_res.doc_pk and bkm.created_by_fk =:userPK ");
		// Global flags for the reported node: a level-1 entry uses the folder or document secured
		// object, and a deeper entry, which reports a dir folder, always uses the folder secured
		// object.
		queryBuffer.append("left outer join ( select res.* from proc_get_global_perms(:projectId, :userPK, '"+roleIds+"', '"+groupIds+"', :securedObjectIds) as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ) ");
		queryBuffer.append("as global_perms on ((filter_res.level = 1 and filter_res.folderId is not null and global_perms.sec_obj_id = :folderSecuredObjId) or (filter_res.level = 1 and filter_res.doc_id is not null and global_perms.sec_obj_id = :documentSecuredObjId) or (filter_res.level != 1 and global_perms.sec_obj_id = :folderSecuredObjId)) ");
		queryBuffer.append("left outer join ( select res.* from proc_get_all_instance_perms_document(:projectId, :userPK, '"+roleIds+"', '"+groupIds+"') as res(path_map_fk bigint, path character varying, instance_id character varying, can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ) ");
		// Instance grants are looked up on the reported node's path map, which is why dir carries
		// path_map_fk.
		queryBuffer.append("as self_ins_perms on ((filter_res.level = 1 and self_ins_perms.path_map_fk = filter_res.path_map_fk) or (filter_res.level != 1 and self_ins_perms.path_map_fk = dir.path_map_fk)) ");
		// The pairing rule of getActiveDocumentsTree, applied to the search matches.
		queryBuffer.append("where (filter_res.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :path) or ((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1 ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		// set parameters
		DocumentFactory.setQueryParameters(session, query, queryVO);
		// Bound after DocumentFactory.setQueryParameters; if that call binds any of these names
		// too, the value set here is the one used.
		query.setParameter("path",parentPath);
		query.setParameter("projectPath",projectPath);
		query.setParameter("userPK" ,userPK);
		query.setParameter("projectId",projectId);
		query.setParameter("parentLevel" , new Integer(parentLevel));
		query.setParameter("deleteFlag", "Y");
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("securedObjectIds" ,  securedObjectIdsStr);
		query.setParameter("folderSecuredObjId" ,  folderSecuredObjId);
		query.setParameter("documentSecuredObjId" ,  documentSecuredObjId);
		// Bound only when the keyword tests were appended, under the same condition.
		if(keyword!=null && !"".equals(keyword.trim())){
			query.setParameter("keyword", keyword);
		}
		// Team ids are bound only in a team workspace, the only case that appended their
		// placeholders.
		if(isTeamWorkspace){
			query.setParameter("projectTeamId",projectTeamId);
			query.setParameter("teamId",teamId);
		}
		return query.list();
    }

    /**
     * Keyword and filter search over baselined documents without permission checks, folded onto
     * the level below path as in searchDocumentsTree and using the document team rules of
     * getActiveDocumentsTree. Folders inside filter_res are limited to those holding a non-deleted
     * baselined document somewhere beneath them.
     */
    public static List searchActiveDocumentsTree(Session session, String path, int parentLevel,String keyword, ALMQueryVO queryVO) throws HibernateException {

    	boolean isTeamWorkspace = queryVO.isTeamWorkspace();
    	Long projectTeamId = queryVO.getProjectTeamId();
    	Long teamId = queryVO.getTeamId();
    	
    	String stringReqTeamId = queryVO.getReqTeamId();
    	Long reqTeamId=null;
    	if(stringReqTeamId != null && !"".equals(stringReqTeamId.trim())){
    		reqTeamId = Long.parseLong(stringReqTeamId);
    	}
    	
    	StestLogger.getLogger().debug("isTeamWorkspace---- " +isTeamWorkspace);
    	StestLogger.getLogger().debug("projectTeamId-- " +projectTeamId);
    	StestLogger.getLogger().debug("teamId-- " +teamId);
    	StestLogger.getLogger().debug("reqTeamId-- " +reqTeamId);

		// projectId is used here only to restrict the custom-field join.
		Long projectId = queryVO.getProjectId();

    	//query builder
		StringBuffer queryBuffer = new StringBuffer();
		//select clause
		
		queryBuffer.append("select distinct CASE WHEN filter_res.level = 1 THEN filter_res.folderId ELSE dir.f_id END, ");
		queryBuffer.append(" CASE WHEN filter_res.level = 1 THEN filter_res.folderName ELSE dir.f_name END, ");
		
		queryBuffer.append(" filter_res.doc_id, filter_res.version_id, ");
		queryBuffer.append("filter_res.revision_no, filter_res.docName, ");

		queryBuffer.append("filter_res.cstatus,filter_res.ctype, filter_res.doc_pk, ");
		queryBuffer.append("filter_res.checkInComments, ");
		queryBuffer.append("filter_res.doc_type,filter_res.title, ");
		queryBuffer.append("folderTypeDV.domain_id as folder_type, ");
		queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.teamId ELSE dir.teamId END as teamId, ");
		queryBuffer.append("filter_res.docTeamId ");
		
		queryBuffer.append("from (select map.path, f.id as f_id, f.name as f_name,f.folder_type_fk,f.team_fk as teamId  from DOCUMENT_PATH_MAP as map join ");
		queryBuffer.append("DOCUMENTS_FOLDER f on f.path_map_fk = map.id ");
		// Top-level team limit on dir, decided by isTeamWorkspace here rather than by comparing
		// team ids.
		if(isTeamWorkspace && parentLevel ==0){
				queryBuffer.append(" and (f.team_fk = :projectTeamId or f.team_fk = :teamId) ");
		}
		queryBuffer.append("where (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		// The dir set of getActiveDocumentsTree: the path node and the folders one level below it.
		queryBuffer.append("and ((map.path = :path) or (map.idxfti @@ to_tsquery('default', :path) and (char_length(map.path)-char_length(replace(map.path,'/','')) -:parentLevel) = 1))) as dir ");
		
		queryBuffer.append("cross join ");
		
		queryBuffer.append("(select distinct map.path,map.idxfti as idxfti, f.id as folderId, f.name as folderName, doc.doc_id, ");
		queryBuffer.append("dver.id as version_id, dver.revision_no, dver.name as docName, ");
		queryBuffer.append("status.domain_value as cstatus, type.domain_value as ctype, ");
		queryBuffer.append("doc.id as doc_pk, ");
		queryBuffer.append("( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level, ");
		queryBuffer.append("dver.comments as checkInComments, dver.doc_type, dver.title, ");
		queryBuffer.append("f.folder_type_fk, ");
		queryBuffer.append("f.team_fk as teamId, ");
		queryBuffer.append("doc.team_fk as docTeamId ");
		
		queryBuffer.append("from DOCUMENT_PATH_MAP as map left outer join ");
		// only folders that contain at least one non-deleted document with a baseline version
		queryBuffer.append("(select distinct fol.* from (select folder.*, pm.path from DOCUMENTS_FOLDER folder join DOCUMENT_PATH_MAP pm on folder.path_map_fk = pm.id where pm.idxfti @@ to_tsquery('default', :path)) as fol join (select pm.path from DOCUMENT d join DOCUMENT_PATH_MAP pm on d.path_map_fk = pm.id where d.baseline_state_version_fk is not null and (d.delete_flag <> 'Y' or d.delete_flag is null)) as dc on dc.path like fol.path||'/%') as f on f.path_map_fk = map.id ");
		// In a team workspace this folder team test applies at every level, unlike the dir
		// subquery, which limits only the top level.
		if(isTeamWorkspace){
				queryBuffer.append(" and (f.team_fk = :projectTeamId or f.team_fk = :teamId) ");
		}
		queryBuffer.append("left outer join DOCUMENT doc on doc.path_map_fk = map.id ");
		// Same document team branches as getActiveDocumentsTree, including the null reqTeamId
		// case.
		if(!projectTeamId.equals(teamId)){
			queryBuffer.append("and ( doc.team_fk = :teamId or doc.team_fk = :projectTeamId )");
		}else if(!projectTeamId.equals(reqTeamId)){
			queryBuffer.append("and ( doc.team_fk = :reqTeamId or doc.team_fk = :projectTeamId )");
		}
		// Outer join on the baseline version: a document without one keeps a row with null version
		// columns until the following test drops rows that have neither a qualifying folder nor a
		// baseline version.
		queryBuffer.append("left outer join DOCUMENT_VERSION dver on dver.id = doc.baseline_state_version_fk  ");
		queryBuffer.append("left outer join DOMAIN_VALUES type on dver.type_fk = type.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES status on dver.status_fk = status.id ");

	  	queryBuffer.append("left outer join custom_fields csf on dver.customfields_fk = csf.id and csf.project_id = :projectId ");

		//leftjoins
		
		if( queryVO.hasLabelFilter()){
			queryBuffer.append("left outer join entity e on e.document_fk = doc.id ");
			queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
			queryBuffer.append("left outer join label l on l.id = el.label_fk ");
		}

		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
		queryBuffer.append("and (f.id is not null OR doc.baseline_state_version_fk is not null) ");
		// With a keyword a folder-name match passes on its own; otherwise the title test and
		// filters apply. There is no version rule, since dver is already the baseline version.
		queryBuffer.append("and ( ");
		//and condition
		//search condition
		if(keyword!=null && !"".equals(keyword.trim())){
			queryBuffer.append("lower(f.name) like '%'||lower(:keyword)||'%' OR ");
		}
		queryBuffer.append("( 1=1 ");
		if(keyword!=null && !"".equals(keyword.trim())){
			queryBuffer.append("and lower(dver.title) like '%'||lower(:keyword)||'%' ");
			
		}
		//filterby condition	
		if( (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()  ) ){
			DocumentFactory.appendFilterByClause(queryBuffer, queryVO.getFilterMap());
		}	
		// Closes the ( 1=1 group and the and ( group before the delete-flag tests.
		queryBuffer.append(")) and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		queryBuffer.append("and (doc.delete_flag <> :deleteFlag or doc.delete_flag is null) ");
		queryBuffer.append(") as filter_res ");
		queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on ");
		queryBuffer.append("((filter_res.level = 1 and filter_res.folder_type_fk = folderTypeDV.id) OR (filter_res.level != 1 and dir.folder_type_fk = folderTypeDV.id)) ");
		queryBuffer.append("where (filter_res.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :path) or ((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1 ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		// set parameters
		DocumentFactory.setQueryParameters(session, query, queryVO);
		// Bound after DocumentFactory.setQueryParameters, so these values win for any name both
		// set.
		query.setParameter("path",path);
		query.setParameter("parentLevel" , new Integer(parentLevel));
		query.setParameter("projectId",projectId);
		query.setParameter("deleteFlag", "Y");
		if(keyword!=null && !"".equals(keyword.trim())){
			query.setParameter("keyword", keyword);
		}
		// These bindings follow both the folder filter chosen by isTeamWorkspace and the document
		// team filter above chosen by comparing the team ids, so every placeholder is bound.
		if(isTeamWorkspace || !projectTeamId.equals(teamId)){
			query.setParameter("projectTeamId",projectTeamId);
			query.setParameter("teamId",teamId);
		}
		// Taken when the team ids match but the requested team differs, including a null
		// reqTeamId; projectTeamId is then bound by this branch with the same value as any earlier
		// binding, which it replaces.
		if(projectTeamId.equals(teamId) && !projectTeamId.equals(reqTeamId)){
			query.setParameter("projectTeamId",projectTeamId);
			query.setParameter("reqTeamId",reqTeamId);
		}
		return query.list();
    }

    /**
     * Returns ids of non-deleted folders with this exact name anywhere in the project; no parent
     * condition is applied, so a match at any depth counts. Folders with a null flag never match,
     * since the test is equality with N. An empty list means no such folder.
     */
    public static List findDCFolderUnderRoot(Session session, Long projectId, String folderName) throws HibernateException {
     	Query query = session.createQuery("select folder.id from com.tcs.stest.alm.entity.document.DocumentsFolder folder where folder.project.id = :projectId and folder.name =:folderName and folder.deleteFlag =:deleteFlag");
     	query.setParameter("projectId", projectId);
     	query.setParameter("folderName", folderName);
     	query.setParameter("deleteFlag", "N");
     	return query.list();
    }

    /**
     * Ids of non-deleted folders with this exact name directly inside the given parent folder; an
     * empty list means no such folder exists.
     */
    public static List findDCFolderId(Session session, Long parentDirId, String folderName) throws HibernateException {
     	Query query = session.createQuery("select folder.id from com.tcs.stest.alm.entity.document.DocumentsFolder folder join folder.parentDir parentFolder  where parentFolder.id =:parentDirId and folder.name =:folderName and folder.deleteFlag =:deleteFlag");
     	query.setParameter("parentDirId", parentDirId);
     	query.setParameter("folderName", folderName);
     	query.setParameter("deleteFlag", "N");
     	return query.list();
    }

    // Duplicate folder name checks used when renaming, excluding the folder itself

    public static List findDCFolderUnderRootForRename(Session session, Long projectId, String folderName, Long folderId) throws HibernateException {
     	// The project-wide check leaving out folderId, so a folder being renamed does not match
     	// itself and keeping its own name gives an empty list.
     	Query query = session.createQuery("select folder.id from com.tcs.stest.alm.entity.document.DocumentsFolder folder where folder.project.id = :projectId and folder.name =:folderName and folder.deleteFlag =:deleteFlag and folder.id <> :folderId ");
     	query.setParameter("projectId", projectId);
     	query.setParameter("folderName", folderName);
     	query.setParameter("deleteFlag", "N");
     	query.setParameter("folderId", folderId);
     	return query.list();
    }

    /**
     * Parent-scoped rename check; a non-empty result means another folder in that parent already
     * holds the name.
     */
    public static List findDCFolderIdForRename(Session session, Long parentDirId, String folderName, Long folderId) throws HibernateException {
     	Query query = session.createQuery("select folder.id from com.tcs.stest.alm.entity.document.DocumentsFolder folder join folder.parentDir parentFolder  where parentFolder.id =:parentDirId and folder.name =:folderName and folder.deleteFlag =:deleteFlag and folder.id <> :folderId ");
     	query.setParameter("parentDirId", parentDirId);
     	query.setParameter("folderName", folderName);
     	query.setParameter("deleteFlag", "N");
     	query.setParameter("folderId", folderId);
     	return query.list();
    }

    /**
     * Matches documents in the folder by the name and docType of their active version only; other
     * versions with that name do not count, and documents without an active version drop out of
     * the inner join.
     */
    public static List findDCDocumentId(Session session, Long folderId, String documentName, String documentType) throws HibernateException {
     	Query query = session.createQuery("select document.id from com.tcs.stest.alm.entity.document.Document document join document.folder parentFolder join document.activeVersion dv where parentFolder.id =:folderId and dv.name =:documentName and dv.docType =:type and document.deleteFlag =:deleteFlag");
     	query.setParameter("folderId", folderId);
     	query.setParameter("documentName", documentName);
     	query.setParameter("type", documentType);
     	query.setParameter("deleteFlag", "N");
     	return query.list();
    }
    
    /**
     * Same check excluding docPK, so a document being checked in is not reported as its own
     * duplicate.
     */
    public static List findDCDocumentIdForCheckin(Session session, Long folderId, String documentName, String documentType, Long docPK) throws HibernateException {
     	Query query = session.createQuery("select document.id from com.tcs.stest.alm.entity.document.Document document join document.folder parentFolder join document.activeVersion dv where parentFolder.id =:folderId and dv.name =:documentName and dv.docType =:type and document.deleteFlag =:deleteFlag and document.id <> :docPK ");
     	query.setParameter("folderId", folderId);
     	query.setParameter("documentName", documentName);
     	query.setParameter("type", documentType);
     	query.setParameter("deleteFlag", "N");
     	query.setParameter("docPK",docPK);
     	return query.list();
    }

    /**
     * Stamps last_updated_by_fk and last_updated_on on the project's folders whose path is a
     * prefix of path, leaving out the node whose path equals path. E.g. for DC2/A/B/doc.txt the
     * folders at DC2/A and DC2/A/B are among those updated.
     */
    public static void updateParentFolders(Session session, Long projectId, String path, Timestamp time, Long userPk) throws Exception {

		// Values travel to execute() through the GenericVO: long1 holds the project id, string1
		// the path, time1 the timestamp and long2 the user.
		GenericVO commonVO = new GenericVO();

		commonVO.setLong1(projectId);
		commonVO.setString1(path);
		commonVO.setTime1(time);
		commonVO.setLong2(userPk);

		// doWork runs the statement on the Session's own JDBC connection, so it takes part in the
		// session's transaction.
		session.doWork(new CustomWork(commonVO){

			public void execute(Connection conn) throws SQLException {
				PreparedStatement pstmt = null;
				try {
					StringBuffer query = new StringBuffer("update documents_folder set ");
					query.append("last_updated_by_fk = ? ");
					query.append(",last_updated_on = ? ");
					query.append(" where id in (select f.id from documents_folder f join document_path_map map on map.id=f.path_map_fk ");
					query.append(" \t\twhere f.project_fk = ? ");
					// Reversed LIKE: the bound path is the text and each folder path plus % is the
					// pattern, so a folder matches when its path starts the given path.
					query.append("\t\tand  ? like map.path ||'%'");
					query.append("\t\tand  map.path != ? )");

			    	LOGGER.debug("Update parent folders Query>" + query.toString());

					pstmt = conn.prepareStatement(query.toString());
					// Placeholder order is user, time, project, then the path twice, once for the
					// prefix test and once for the self exclusion.
					pstmt.setLong(1, getGenericVO().getLong2());
					pstmt.setTimestamp(2, getGenericVO().getTime1());
					pstmt.setLong(3, getGenericVO().getLong1());
					pstmt.setString(4, getGenericVO().getString1());
					pstmt.setString(5, getGenericVO().getString1());

					int noOfRecsUpdated = pstmt.executeUpdate();
					LOGGER.debug("No of parents updated>" +noOfRecsUpdated);

				}catch (Exception e){
					// A failure is logged and not rethrown, so the method returns normally whether
					// or not any folder was updated.
					LOGGER.error("Exception occured while updating parent folders");
					LOGGER.printStackTrace(e);

				}finally{
					// Only the statement is closed here; the connection belongs to the session.
					try{
						if(pstmt != null) {
							pstmt.close();
						}
					}catch(Exception e){

						LOGGER.error("Exception occured in closing Connection or pstmt");
					}
				}
			}
		});
    }

	   /**
	    * Soft-deletes a folder through the database function proc_soft_delete_document_folder,
	    * given the folder id and the user. Returns true once the call completes; failures surface
	    * as exceptions, not as false.
	    */
	   public static Boolean deleteDocumentFolder(Session session, Long folderId, Long userPK) throws GenericJDBCException {
		   LOGGER.debug("deleteDocumentFolder");
	    	GenericVO commonVO = new GenericVO();
			commonVO.setLong1(folderId);
			commonVO.setLong2(userPK);
	    	Boolean deleteDocFolder = false;
			try{
			deleteDocFolder = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO){
	        @Override
	        public Boolean execute(Connection conn) throws SQLException{

	        CallableStatement cs = null;
			// The function is invoked through a select, so it runs with executeQuery and its
			// result set is never read.
			cs = conn.prepareCall("select proc_soft_delete_document_folder(?, ?)");
			if(cs != null){
				cs.setLong(1, getGenericVO().getLong1());
				cs.setLong(2, getGenericVO().getLong2());
				cs.executeQuery();
				cs.close();
			}
			return (new Boolean(true));
	        }
		});
			}
			catch (GenericJDBCException g) {
				// JDBC errors that Hibernate reports as GenericJDBCException pass through
				// unchanged; any other failure is wrapped in StestSystemException.
				throw g;
			} catch (Throwable th) {
				LOGGER.debug("Throwable" + th);
				LOGGER.printStackTrace(th);
				throw new StestSystemException(th);
			}
			return deleteDocFolder;
	    }

   	/**
   	 * Returns the folder's path-map id and path as a two-element array, or null when no folder has
   	 * this id; the HQL join drops folders that have no path map.
   	 */
   	public static Object[] findDocumentsFolderPath(Session session, Long folderId) throws HibernateException {
   		Query query = session.createQuery(
   				"select map.id, map.path from com.tcs.stest.alm.entity.document.DocumentsFolder folder join "
   						+ "folder.pathMap map where folder.id = :folderId ");
   		query.setParameter("folderId", folderId);
   		return (Object[])query.uniqueResult();
   	}

   	/**
   	 * Finds a folder by its exact path, or null if none. There is no delete-flag test, so a
   	 * soft-deleted folder is returned too, and more than one match makes uniqueResult throw.
   	 */
   	public static DocumentsFolder getFolderByPath(Session session, String path) throws HibernateException {
   		Query query = session.createQuery(
   				"select f from com.tcs.stest.alm.entity.document.DocumentsFolder f where f.pathMap.path = :path ");
   		query.setParameter("path", path);
   		return (DocumentsFolder)query.uniqueResult();
   	}
   	
   	/**
   	 * Duplicate check by active-version title within the folder, regardless of name or document
   	 * type.
   	 */
   	public static List findDCDocumentIdTitle(Session session, Long folderId, String documentTitle) throws HibernateException {
     	Query query = session.createQuery("select document.id from com.tcs.stest.alm.entity.document.Document document join document.folder parentFolder join document.activeVersion dv where parentFolder.id =:folderId and dv.title =:documentTitle and document.deleteFlag =:deleteFlag");
     	query.setParameter("folderId", folderId);
     	query.setParameter("documentTitle", documentTitle);
     	query.setParameter("deleteFlag", "N");
     	return query.list();
    }
   	
   	/**
   	 * Same title check excluding docPK, so the document being checked in does not match itself.
   	 */
   	public static List findDCDocumentIdTitleForCheckin(Session session, Long folderId, String documentTitle, Long docPK) throws HibernateException {
     	Query query = session.createQuery("select document.id from com.tcs.stest.alm.entity.document.Document document join document.folder parentFolder join document.activeVersion dv where parentFolder.id =:folderId and dv.title =:documentTitle and document.deleteFlag =:deleteFlag and document.id <> :docPK ");
     	query.setParameter("folderId", folderId);
     	query.setParameter("documentTitle", documentTitle);
     	query.setParameter("deleteFlag", "N");
     	query.setParameter("docPK", docPK);
     	return query.list();
    }
}
