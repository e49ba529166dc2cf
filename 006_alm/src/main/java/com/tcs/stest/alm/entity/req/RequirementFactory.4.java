package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Builds native SQL and HQL for requirement trees, linked defects, deletion and counts. Every user
 * value is bound as a named parameter; only fixed SQL fragments are concatenated.
 */
public abstract class RequirementFactory
{
	private static final StestLogger LOGGER = StestLogger.getLogger(RequirementFactory.class.getName());
	
	/** 
	* Used to search active versions of Requirements for requirements tree
	* 
	*/

    @SuppressWarnings({ "rawtypes" })
    public static List searchActiveRequirementsTree(Session session, 
    		final String path, 
    		int parentLevel, 
    		final String keyword, 
    		ALMQueryVO queryVO) throws HibernateException{
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("select distinct ");
    	// For items directly under the parent (level 1) the folder columns come from the item
    	// itself; deeper matches are reported under the level-1 "dir" folder that contains them,
    	// so the tree shows only the next level.
    	queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderId ELSE dir.f_id END, ");
    	queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderName ELSE dir.f_name END, ");
    	queryBuffer.append("filter_res.req_id, filter_res.version_id, ");
    	queryBuffer.append("filter_res.version_no, filter_res.reqName, ");
    	queryBuffer.append("folderTypeDV.domain_id as folder_type, reqType.id as req_type_fk, ");
    	queryBuffer.append("reqType.name as req_type_name, reqType.display_name as req_type_display_name, ");
    	queryBuffer.append("reqType.display_name_plural as req_type_display_name_plural, reqType.icon as requirement_type_icon, ");
    	queryBuffer.append("filter_res.rpriority, ");
    	queryBuffer.append("filter_res.rstatus , filter_res.req_pk, ");
    	queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.sequenceNo ELSE dir.sequence END as sequenceNo, ");
    	queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.path ELSE dir.path END as path, ");
    	queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.path_map_fk ELSE dir.path_map_fk END as path_map_fk, filter_res.checkInComments ");
    	queryBuffer.append("from (select map.path, map.id as path_map_fk, map.idxfti, f.id as f_id, f.name as f_name, f.sequence, rf.folder_type_fk, rf.requirement_type_fk from PATH_MAP as map  join ");
    	queryBuffer.append("FOLDER f on f.path_map_fk = map.id "); 
    	queryBuffer.append("join REQUIREMENTS_FOLDER rf on rf.id = f.id ");
    	queryBuffer.append("where (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
    	queryBuffer.append("and f.hidden_flag is not true ");         //filter hidden requirement folders
    	// Counting '/' characters in map.path gives the folder depth; subtracting parentLevel
    	// keeps only folders at the parent's own depth (0) or one level below it (1), which become
    	// the "dir" rows cross-joined with the filtered items.
    	queryBuffer.append("and (map.idxfti @@ to_tsquery('default', :path) and (char_length(map.path)-char_length(replace(map.path,'/','')) -:parentLevel) in (0, 1))) as dir ");    	
    	queryBuffer.append("cross join ");
    	
    	queryBuffer.append("(select distinct map.path, map.id as path_map_fk, map.idxfti, f.id as folderId, f.name as folderName, req.req_id, ");
    	queryBuffer.append("rver.id as version_id, rver.version_no, rver.name as reqName, ");
    	queryBuffer.append("reqPriorityDV.domain_value as rpriority, ");
    	queryBuffer.append("statusDV.domain_value as rstatus, req.id as req_pk, ");
    	queryBuffer.append("CASE WHEN f.sequence IS NULL THEN req.sequence ELSE f.sequence END as sequenceNo, ");
    	// Level is relative to the parent: with parentLevel 2, a path with 3 slashes gets level 1
    	// and a path with 5 slashes gets level 3.
    	queryBuffer.append("( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level, ");
    	queryBuffer.append("f.folder_type_fk, ");
    	queryBuffer.append("CASE WHEN f.id IS NOT NULL THEN f.requirement_type_fk ELSE req.requirement_type_fk END as requirement_type_fk, req.locked as locked, req.locked_by_fk as locked_by_fk, req.created_by_fk as created_by_fk, statusDV.id as statusPk, rver.comments as checkInComments  ");
    	queryBuffer.append("from PATH_MAP as map left outer join ");
    	queryBuffer.append("(select folder.*, rf.folder_type_fk, rf.requirement_type_fk from FOLDER folder join REQUIREMENTS_FOLDER rf on rf.id = folder.id and folder.hidden_flag is not true) as f ");
    	queryBuffer.append("on f.path_map_fk = map.id  ");    	
    	queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");    	
    	queryBuffer.append("left outer join REQUIREMENT_VERSION rver on rver.id = req.active_version_fk ");
    	queryBuffer.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
    	queryBuffer.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
    	queryBuffer.append("left outer join custom_fields csf on (rver.customfields_fk is not null and rver.customfields_fk = csf.id) and csf.project_id = :projectId ");
    	queryBuffer.append("left outer join requirement_text_item rti on rver.id = rti.requirement_version_fk ");
    	queryBuffer.append("left outer join text_item ti on ti.id = rti.id ");

    	
    	if(queryVO.hasLabelFilter()){
    		queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
    		queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
    		queryBuffer.append("left outer join label l on l.id = el.label_fk ");
    	}
    	// A row must be either a folder or a requirement with a numbered active version, so
    	// requirements whose active version has no number drop out unless the row also matches a
    	// folder.
    	queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) and (rver.version_no is not null or f.id is not null) ");
    	// The keyword may match the folder name on its own; otherwise it must match the version
    	// name or a text item name, and the filter-map clauses are ANDed inside the same group.
    	// With no keyword and no filters the group reduces to "( 1=1 )".
    	queryBuffer.append("and ( " );
    	// A keyword that is blank after trim is treated as absent. The same test guards the clause
    	// below and the setParameter call, so the :keyword placeholder and its binding stay in
    	// step.
    	if(keyword != null && !"".equals(keyword.trim()) )
    		queryBuffer.append("lower(f.name) like '%'||lower(:keyword)||'%' OR ");
    	
    	queryBuffer.append( "( 1=1 " );
    	
    	if(keyword != null && !"".equals(keyword.trim())){
    		queryBuffer.append("and (lower(rver.name) like '%'||lower(:keyword)||'%' ");
    		queryBuffer.append(" or lower(ti.name) like '%'||lower(:keyword)||'%') ");
    	}
        
    	// appendFilterByClause appends conditions after "1=1", so each appended clause must start
    	// with a connective such as "and".
    	if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty())
    		appendFilterByClause(queryBuffer, queryVO.getFilterMap());
    	
    	// Closes both the "( 1=1" group and the outer "and (" group opened above.
    	queryBuffer.append(" ))  ");
    	queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null)  ");
    	queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
    	
    	queryBuffer.append(") as filter_res ");
    	
    	// The :reqTypeTestable placeholder is emitted only when the value is set, and it is bound
    	// under the same condition below; both checks must change together.
    	if( queryVO.getReqTypeTestable() != null ) {
    		queryBuffer.append("left outer join requirement_type rt on ");
    		queryBuffer.append("((filter_res.level = 1 and filter_res.requirement_type_fk = rt.id) OR (filter_res.level != 1 and dir.requirement_type_fk = rt.id) AND rt.testable = :reqTypeTestable) ");
    	}
    	
    	queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on ");
    	queryBuffer.append("((filter_res.level = 1 and filter_res.folder_type_fk = folderTypeDV.id) OR (filter_res.level != 1 and dir.folder_type_fk = folderTypeDV.id)) ");
    	queryBuffer.append("left outer join requirement_type reqType on ");
    	queryBuffer.append("((filter_res.level = 1 and filter_res.requirement_type_fk = reqType.id) OR (filter_res.level != 1 and dir.requirement_type_fk = reqType.id)) ");
    	// Keeps rows whose path lies under a "dir" folder other than the parent itself, or rows
    	// that are direct children of the parent. :parentPath receives the same value as :path.
    	queryBuffer.append("where ((filter_res.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :parentPath) or ((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1) ");
    	if( queryVO.getReqTypeTestable() != null ) {
    		queryBuffer.append("and reqType.testable = :reqTypeTestable ");
    	}

    	// sequenceNo is the folder sequence when the row is a folder, and falls back to the
    	// requirement sequence otherwise.
    	queryBuffer.append("order by sequenceNo ");
    	
    	Query query = session.createSQLQuery(queryBuffer.toString());
    	query.setParameter("path", path);
    	query.setParameter("parentPath", path);
    	query.setParameter("projectId", queryVO.getProjectId());
    	query.setParameter("parentLevel", new Integer(parentLevel));
    	query.setParameter("deleteFlag" , "Y");
    	if( queryVO.getReqTypeTestable() != null ) {
    		query.setParameter("reqTypeTestable" , queryVO.getReqTypeTestable());
    	}
    	if(keyword != null && !"".equals(keyword.trim())) query.setParameter("keyword", keyword);
    	// Binds whatever parameters the filter map added to the query text; it must run after the
    	// SQL string is fixed.
    	setQueryParameters(session, query, queryVO);

    	LOGGER.debug("searchWorkingReqsTree#path : " + path);
    	LOGGER.debug("searchWorkingReqsTree#parentLevel :" + parentLevel);
    	LOGGER.debug("searchWorkingReqsTree#query:" + queryBuffer.toString());

    	return query.list();
    }
    

	/**
	 * Finds the defects raised from test runs of test cases linked to the given requirement version.
	 */
    public static List findLinkedDefects(Session session, Long reqVersionId) throws HibernateException{
    	// Inner joins on foundInBuild and fixedInBuild drop any defect that lacks either build.
    	Query query = session.createQuery("select def.defectId, def.summary, def.description, def.severity.domainValue," +
    	                                  " def.priority.domainValue, def.status.domainValue, foundb.phase.name, foundb.buildId," +
    	                                  " def.createdBy.userId, def.createdBy.name, def.createdOn, fixedb.phase.name, fixedb.buildId" +
    			                          " from com.tcs.stest.alm.entity.texec.StepExecution exec" +
    			                          " join exec.defect def" +
    			                          " join def.foundInBuild foundb" +
    			                          " join def.fixedInBuild fixedb" +
    			                          " join exec.testRun trun" +
    			                          " join trun.setToCaseMap stc" +
    			                          " join stc.testCaseVersion tver" +
    			                          " join tver.requirements reqver" +
    			                          " where reqver.id = :reqVersionId order by def.lastUpdatedOn");
    	query.setParameter("reqVersionId", reqVersionId);
    	return query.list();
    	
    }

	 
	
	/**
	 * Soft-deletes the requirement and returns the ids of its child requirements reported by the procedure,
	 * or null when there are none.
	 */
	public static ArrayList<String> deleteRequirement(Session session, final String reqId, final Long userPK,final Long projectId) throws SQLException{
		 
		LOGGER.debug("deleteRequirement");
		
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(reqId);
		commonVO.setLong1(userPK);
		commonVO.setLong2(projectId);
		 
		ArrayList<String> deleteReq = (ArrayList<String>)  session.doReturningWork(new CustomReturningWork<ArrayList<String>>(commonVO) {

			@Override
			public ArrayList<String> execute(Connection conn) throws SQLException{
				
				CallableStatement cs = null;
				ResultSet rs = null;
				
				ArrayList<String> childReqIdsList = null;
				
				try{
					String childReqIdsCsv = null;
					   
					// The procedure's third argument is always bound as null here. The first
					// result column holds the child requirement ids as a comma-separated string.
					cs = conn.prepareCall("select proc_soft_delete_requirement(?, ?, ?, ?)");

					// trim() throws a NullPointerException when reqId is null.
					cs.setString(1, this.getGenericVO().getString1().trim());
					cs.setLong(2, this.getGenericVO().getLong1());
					cs.setString(3, childReqIdsCsv);
					cs.setLong(4, this.getGenericVO().getLong2());

					rs = cs.executeQuery();
					
					if(rs.next()){
						childReqIdsCsv = rs.getString(1);
					}
					
					LOGGER.debug(":@childReqIdsCsv : "+childReqIdsCsv);
					
					// An empty or null CSV leaves the list null, so callers must handle null
					// rather than an empty list. For example, "R2,R3" becomes [R2, R3].
					if(childReqIdsCsv != null && !childReqIdsCsv.isEmpty()){
						String[] childReqIdsArray = childReqIdsCsv.split(",");
						
						if(childReqIdsArray != null && childReqIdsArray.length > 0){
							childReqIdsList = new ArrayList<String>(Arrays.asList(childReqIdsArray));
							LOGGER.debug(":@childReqIdsList : "+childReqIdsList);
						}	
					}
				}finally{
					// The result set is closed before its statement, even when the call throws.
					if(rs != null){
						rs.close();
					}
					if(cs != null){
						cs.close();
					}
				}
				return childReqIdsList;
			}
		 });
		 return deleteReq;
	}
	
		/**
		 * Counts the requirements of the requested type under the given path that the user may read.
		 */
	    public static Integer findRequirementsCount(Session session,
	    		final String path, 
	    		ALMQueryVO queryVO, 
	    		CustomFieldQueryVO customFieldQueryVO) 
	    					throws HibernateException{

	    	StringBuffer queryBuffer = new StringBuffer();
	    	
	    	Long projectId = queryVO.getProjectId();
	    	Long teamId = queryVO.getTeamId();
	    	Long projectTeamId = queryVO.getProjectTeamId();
	    	boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
	    	
	    	LOGGER.debug("Qry teamId:"+teamId);
	    	LOGGER.debug("Qry projectTeamId:"+projectTeamId);
	    	LOGGER.debug("Qry isTeamWorkspace:"+isTeamWorkspace);
	    	
	    	final Long userPK = queryVO.getUserPK();
	    	String roleIds = queryVO.getRoleIdCsv();
	    	Boolean fetchBaselinedReqs = queryVO.getBaselinedReqs();
	    	LOGGER.debug("fetchBaselinedReqs"+ fetchBaselinedReqs);
	    	// A blank CSV becomes null; String.valueOf below then binds the text "null" for
	    	// :roleIdsCsv and :groupIdsCsv.
	    	roleIds = roleIds != null && "".equals(roleIds.trim()) ? null : roleIds;
	    	
	    	// The return value is discarded, so this call only has an effect if convertToLong
	    	// throws on a malformed CSV.
	    	if(roleIds != null)
	    		StestUtilities.convertToLong(roleIds);
	    	String groupIds = queryVO.getGroupIdCsv();
	    	groupIds = groupIds != null && "".equals(groupIds.trim()) ? null : groupIds;
	    	
	    	if(groupIds != null && !"".equals(groupIds.trim()) )
	    		StestUtilities.convertToLong(groupIds);
	    	String reqTypeIdStr = queryVO.getReqId();
	    	// getReqId carries the requirement type id; a null or non-numeric value throws
	    	// NumberFormatException here.
	    	Long reqTypeId = new Long(reqTypeIdStr);
	    	
	    	LOGGER.debug("Qry userPK:"+userPK);
	    	LOGGER.debug("Qry roleIds:"+roleIds);
	    	LOGGER.debug("Qry groupIds:"+groupIds);
	    	LOGGER.debug("Qry projectId:"+projectId);
	    	LOGGER.debug("path "+path);
	    	
	    	final Long reqSecuredObjId = queryVO.getItemSecuredObjId();
	    	LOGGER.debug("Qry reqSecuredObjId:"+reqSecuredObjId);
	    	// reqSecuredObjId must be non-null, or toString throws. The same id is passed both as
	    	// the procedure argument and as the join key.
	    	final String  securedObjectIdsStr= reqSecuredObjId.toString();

	    	// Project root path token, e.g. project 42 gives "RQ42", passed to the
	    	// parent-permission procedure.
	    	String projectPath = "RQ"+projectId;

	    	// fetchBaselinedReqs is unboxed, so a null value throws a NullPointerException.
	    	// Baselined counts do not use DISTINCT, so a version in several baselines is counted
	    	// once per baseline.
	    	if(fetchBaselinedReqs){  
	    		queryBuffer.append("select count(req.req_id) ");
	    	}else{
	    		queryBuffer.append("select count(DISTINCT req.req_id) ");
	    	}

	    	queryBuffer.append("from PATH_MAP as map ");
	    	queryBuffer.append("join REQUIREMENT req on req.path_map_fk = map.id ");
	    	queryBuffer.append("join REQUIREMENT_VERSION rver on rver.requirement_fk = req.id ");
	    	queryBuffer.append("join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
	    	queryBuffer.append(" left outer join REQUIREMENT_VERSION mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ");
	        // A child version takes its status from its main parent version.
	        queryBuffer.append(" left outer join DOMAIN_VALUES statusDV on (case when rver.parent_req_version_fk is not null then mainParentReqVer.status_fk = statusDV.id ELSE rver.status_fk = statusDV.id end) ");
	    	queryBuffer.append("left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId ");
	    	
	    	queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = req.id and bkm.created_by_fk =:userPK ");
	    	
	    	if(fetchBaselinedReqs){
		    	queryBuffer.append(" join BL_REQUIREMENT blReq on  blReq.requirement_version_fk = rver.id ");
		    	queryBuffer.append(" join BASELINE b on blReq.requirement_baseline_fk = b.id ");
	    	}
	    	
	    	if(queryVO.hasLabelFilter()){
	    		queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
	    		queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
	    		queryBuffer.append("left outer join label l on l.id = el.label_fk ");
	    		
	    	}
	    	
	    	queryBuffer.append("left outer join ");
	    	queryBuffer.append("( ");
	    	queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIdsCsv, :groupIdsCsv, :securedObjectIds) ");
	    	queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
	    	queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
	    	queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :reqSecuredObjId ");
	    	queryBuffer.append("left outer join ");
	    	queryBuffer.append("( ");
	    	queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIdsCsv, :groupIdsCsv) ");
	    	queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
	    	queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
	    	queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
	    	queryBuffer.append("left outer join  ");
	    	queryBuffer.append("( ");
	    	queryBuffer.append(" ");
	    	queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIdsCsv, :groupIdsCsv) ");
	    	queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
	    	queryBuffer.append(" ");
	    	queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
	    	queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
	    	
	    	queryBuffer.append("and  ");
	    	// Read access takes the most specific rule first: a permission on the instance itself,
	    	// then an inherited parent permission, then the global permission for the secured
	    	// object. A NULL result counts as no access.
	    	queryBuffer.append("(CASE ");
	    	queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
	    	queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
	    	queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
	    	queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
	    	if(!fetchBaselinedReqs){
		    	// Picks one version per requirement: the lock holder sees their uncommitted
		    	// version, everyone else sees the working version, and the creator also sees
		    	// versions that are not yet numbered.
		    	queryBuffer.append("and ((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and  ");
		    	queryBuffer.append("req.uncommitted_version_fk = rver.id) OR  ");
		    	queryBuffer.append("(req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR  ");
		    	queryBuffer.append("(req.locked = :noFlag and req.working_version_fk = rver.id ) OR  ");
		    	queryBuffer.append("(rver.version_no is null and req.created_by_fk = :userPK )) ");
	    	}
	    	queryBuffer.append("and req.requirement_type_fk = :reqTypeId ");
	    	// In a team workspace, team and project-team requirements are counted; otherwise the
	    	// team filter applies only when teamId is set. The bindings below mirror these
	    	// branches.
	    	if(isTeamWorkspace) {
				queryBuffer.append("and (req.team_fk = :teamId or req.team_fk = :projectTeamId) ");
			} else if(teamId != null) {
				queryBuffer.append("and req.team_fk = :teamId ");
			}

	    	// getQuery receives the full text and may add its own parameters for queryVO's
	    	// filters.
	    	Query query = getQuery(session, queryBuffer, queryVO, true);
	    	query.setParameter("path", path);
	    	query.setParameter("projectPath", projectPath);
	    	query.setParameter("userPK", userPK);
	    	query.setParameter("projectId", projectId);
	    	query.setParameter("deleteFlag" , "Y");
	    	if(!fetchBaselinedReqs){
		    	query.setParameter("yesFlag" , "Y");
		    	query.setParameter("noFlag" , "N");
	    	}
	    	query.setParameter("reqSecuredObjId", reqSecuredObjId);
	    	query.setParameter("securedObjectIds", securedObjectIdsStr);
	    	query.setParameter("roleIdsCsv", String.valueOf(roleIds));
	    	query.setParameter("groupIdsCsv", String.valueOf(groupIds));
	    	query.setParameter("reqTypeId", reqTypeId);
	    	if(isTeamWorkspace) {
	    		query.setParameter("teamId", teamId);
	    		query.setParameter("projectTeamId", projectTeamId);
	    	} else if(teamId != null) {
	    		query.setParameter("teamId", teamId);
	    	}

	    	// Converting through toString accepts whatever numeric type the driver returns for
	    	// count.
	    	return new Integer(query.uniqueResult().toString());    	

	    }

}
