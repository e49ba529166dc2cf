package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import java.util.Arrays;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Builds and runs native SQL that reads the test case tree, joining folder rows with the user's
 * global, instance, child and parent read permissions.
 */
public abstract class TestCaseFactory {
	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseFactory.class.getName());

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
	
}
