package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.base.util.StestLogger;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/*
 * Static query builders that look up requirements, traceability links and duplicate
 * sequence numbers through Hibernate sessions.
 */
public abstract class RequirementFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger(RequirementFactory.class.getName());

	/**
	 * Returns true when two distinct live entities that share a parent have the same sequence
	 * number among the children of the given path. The same subquery is built twice and
	 * self-joined for this comparison. Both copies must stay identical, or the comparison stops
	 * matching like with like.
	 */
	public static boolean checkForDuplicateSequence(Session s, String path,
			Boolean isFromBacklogModule,Long projectId) throws HibernateException {
		Integer maxSequenceNo = null;
		LOGGER.debug("path "+path);
		// A null path throws NullPointerException here, before any query is built.
		int length = path.length();
		String pathWithoutSeparator = path.replaceAll("/", "");
		// The parent level is the number of '/' separators in the path. For example, "RQ12/3/7"
		// gives 8 - 6 = 2.
		int parentLevel = length - pathWithoutSeparator.length();


		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append(" select distinct subq1.sequenceNo from ");
		// The folder's sequence and id take precedence over the requirement's. This lets a folder
		// and a requirement compete for the same sequence number under one parent.
		queryBuffer.append(" (select CASE WHEN f.sequence IS NULL THEN req.sequence ELSE f.sequence END as sequenceNo, CASE WHEN f.id IS NULL THEN req.id  ELSE f.id END as entityId, f.id as folderId, req.id as req_pk , ") ;		
		// In backlog mode, the parent is taken from a requirement-to-requirement mapping of the
		// backlog hierarchy type. Otherwise it comes from the folder tree, falling back to the
		// project when there is no parent folder. A null Boolean counts as false.
		if (isFromBacklogModule != null && isFromBacklogModule) {
			// The parent_fk stays null when the mapping is missing or of another type. A null
			// parent_fk never satisfies the equality in the outer join condition, so those rows
			// are never reported as duplicates.
			queryBuffer.append(" CASE WHEN (dv.domain_id = :backlogHierarchy and dvc.domain_category_id = :reqToReqMappingType) THEN rtrm.from_req_fk ELSE null END as parent_fk ");
		}else {
			queryBuffer.append(" CASE WHEN f.id IS NULL THEN req.folder_fk WHEN rf.parent_dir_fk IS NOT NULL THEN rf.parent_dir_fk  ELSE rf.project_fk END as parent_fk ");
		}
		queryBuffer.append(" from PATH_MAP map left outer join FOLDER f on f.path_map_fk = map.id left outer join REQUIREMENTS_FOLDER rf on rf.id = f.id "
				+ "left outer join REQUIREMENT req on req.project_fk = :projectId and req.path_map_fk = map.id ");
		
		if (isFromBacklogModule != null && isFromBacklogModule) {
			queryBuffer.append(" left outer join REQ_TO_REQ_MAPPING rtrm on req.id = rtrm.to_req_fk ");
			queryBuffer.append(" left outer join DOMAIN_VALUES dv on dv.id = rtrm.mapping_type_fk and dv.domain_id = :backlogHierarchy ");
			queryBuffer.append(" left outer join DOMAIN_VALUES_CATEGORY dvc on dvc.id = dv.category_fk and dvc.domain_category_id = :reqToReqMappingType ");
		}
		// The path is passed to to_tsquery as-is, so it must be valid tsquery text. Both
		// subqueries bind the same :path and :parentLevel.
		queryBuffer.append(" where (f.delete_flag <> :deleteFlag or f.delete_flag is null) and (req.delete_flag <> :deleteFlag or req.delete_flag is null) and map.idxfti @@ to_tsquery('default', :path) "
				+ "and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ) as subq1 ");


		queryBuffer.append(" join (select CASE WHEN f.sequence IS NULL THEN req.sequence ELSE f.sequence END as sequenceNo, CASE WHEN f.id IS NULL THEN req.id  ELSE f.id END as entityId, f.id as folderId, req.id as req_pk , ") ;		
		if (isFromBacklogModule != null && isFromBacklogModule) {
			queryBuffer.append(" CASE WHEN (dv.domain_id = :backlogHierarchy and dvc.domain_category_id = :reqToReqMappingType) THEN rtrm.from_req_fk ELSE null END as parent_fk ");
		}else {
			queryBuffer.append(" CASE WHEN f.id IS NULL THEN req.folder_fk WHEN rf.parent_dir_fk IS NOT NULL THEN rf.parent_dir_fk  ELSE rf.project_fk END as parent_fk ");
		}
		queryBuffer.append(" from PATH_MAP map left outer join FOLDER f on f.path_map_fk = map.id left outer join REQUIREMENTS_FOLDER rf on rf.id = f.id "
				+ "left outer join REQUIREMENT req on req.project_fk = :projectId and req.path_map_fk = map.id ");
		if (isFromBacklogModule != null && isFromBacklogModule) {
			queryBuffer.append(" left outer join REQ_TO_REQ_MAPPING rtrm on req.id = rtrm.to_req_fk ");
			queryBuffer.append(" left outer join DOMAIN_VALUES dv on dv.id = rtrm.mapping_type_fk and dv.domain_id = :backlogHierarchy ");
			queryBuffer.append(" left outer join DOMAIN_VALUES_CATEGORY dvc on dvc.id = dv.category_fk and dvc.domain_category_id = :reqToReqMappingType ");
		}
		queryBuffer.append(" where (f.delete_flag <> :deleteFlag or f.delete_flag is null) and (req.delete_flag <> :deleteFlag or req.delete_flag is null) and map.idxfti @@ to_tsquery('default', :path) "
				+ "and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ) as subq2 ");

		// The entityId inequality stops a row from matching itself. Without it, every child would
		// count as its own duplicate.
		queryBuffer.append(" on subq1.sequenceNo = subq2.sequenceNo where subq1.parent_fk = subq2.parent_fk and subq1.sequenceNo = subq2.sequenceNo and subq1.entityId <> subq2.entityId");

		Query query = s.createSQLQuery(queryBuffer.toString());
		query.setParameter("path",path);
		query.setParameter("deleteFlag","Y");
		// These named parameters exist only in the backlog branch. Binding them when the SQL lacks
		// them would fail, so this condition must match the condition used when building the SQL.
		if (isFromBacklogModule != null && isFromBacklogModule) {
			query.setParameter("backlogHierarchy","BACKLOG_HIERARCHY");
			query.setParameter("reqToReqMappingType","REQ_TO_REQ_MAPPING_TYPE");
		}
		query.setParameter("projectId",projectId);
		query.setParameter("parentLevel",parentLevel);
		 List sequenceList = query.list();
		 LOGGER.debug ("sequenceList size "+sequenceList.size());
		 // Any single returned sequence number is enough to signal a duplicate.
		 if (sequenceList.size() > 0) {
			 return true;
		 } else {
			 return false;
		 }

	}

	/**
	 * Matches on upper(reqId), so the caller must supply upper-cased IDs for a case-insensitive
	 * match. Only requirements whose path starts with "RQ" plus the project id and "/" are
	 * returned. For example, project 12 gives the pattern "RQ12/%". An empty collection may
	 * produce "in ()", which some databases reject.
	 */
	public static List findReqByReqIdForImport(Session s, Collection requirementList,
			Long projId) throws HibernateException {
		Query queryReq = s.createQuery("select r from com.tcs.stest.alm.entity.req.Requirement r join r.pathMap pm where upper(r.reqId) in (:requirementList)"
				+ " and (r.deleteFlag = 'N' or r.deleteFlag is Null) and (pm.path like :projIdStr)");
		queryReq.setParameterList("requirementList",requirementList);
		String projIdStr = StestUtilities.stringConcat("RQ",projId.toString(),"/%");
		queryReq.setParameter("projIdStr",projIdStr);
		return queryReq.list();
	}
	
	/**
	 * Returns the requirements that trace into reqId, meaning mappings whose to side is this
	 * requirement. Each result row is an Object[] in the select order, so callers index by column
	 * position.
	 */
	public static List findTraceInRequirements(Session s, String reqId,Long userId,String mappingDomainId,Long projectId,boolean isTeamWorkspace,Long teamId,Long projectTeamId)
			throws HibernateException {
		LOGGER.debug("In Factory method findTraceInRequirements reqId: "+reqId);
		
		Query query=null;

		StringBuffer queryBuffer = new StringBuffer("select distinct rver.id as reqVersionId, rtype.id as rtype_pk, req.req_id ");
		queryBuffer.append(" ,rver.name ");
		queryBuffer.append(",CASE WHEN req.item_type_fk is null THEN rtype.display_name ELSE rtdv.domain_value END as req_type ");
		queryBuffer.append(" ,priority.domain_value as req_priority ");
		queryBuffer.append(" ,status.domain_value as req_status ");
		queryBuffer.append(" ,usr.user_id as usrId ");
		queryBuffer.append(" ,usr.name as user ");
		queryBuffer.append(" ,rrm.created_on  ");
		queryBuffer.append(" ,dv.id as relationship_type ");
		queryBuffer.append(" ,dv.domain_value as relationship_type_value ");
		queryBuffer.append(" ,dv.text2 as upstream_text ");
		queryBuffer.append(" ,dv.text3 as downstream_text ");
		queryBuffer.append(" ,dv.color_code as reltype_colorcode ");
		queryBuffer.append(" ,t.id as teamId");
		queryBuffer.append(" ,t.name as teamName");
		queryBuffer.append(" ,CASE WHEN req.item_type_fk is null THEN rtype.icon ELSE rtdv.text2 END as iconcls ");
		queryBuffer.append("\tfrom requirement r ");
		queryBuffer.append("\tjoin req_to_req_mapping rrm   on r.id= rrm.to_req_fk ");
		queryBuffer.append("\tjoin requirement req on req.id= rrm.from_req_fk ");
		queryBuffer.append("\tjoin req_type_to_req_type_mapping rttrtm on rrm.req_type_to_req_type_mapping_fk = rttrtm.id ");
		queryBuffer.append("\tjoin domain_values dv on rttrtm.rel_type_fk = dv.id ");
		queryBuffer.append("\tjoin domain_values_category dvc on dv.category_fk=dvc.id");
		queryBuffer.append("\tjoin requirement_version rver on req.id= rver.requirement_fk ");
		queryBuffer.append("\tjoin app_user usr on usr.id = rrm.created_by_fk ");
		queryBuffer.append("\tjoin requirement_type as  rtype on rtype.id  = req.requirement_type_fk ");
		queryBuffer.append("\tjoin domain_values priority on rver.req_priority_fk= priority.id  ");
		queryBuffer.append("\tjoin domain_values status on rver.status_fk= status.id ");
		queryBuffer.append(" left outer join domain_values rtdv on rtdv.id = req.item_type_fk ");
		queryBuffer.append(" join team t on t.id = req.team_fk ");
		
		// When mappingDomainId is given, the mapping-type join and filter replace the
		// has_traceability restriction on the requirement type.
		if (mappingDomainId != null) {
			queryBuffer.append("\tjoin domain_values mapping on rrm.mapping_type_fk = mapping.id ");
		} 
		queryBuffer.append("\twhere ");
		if (mappingDomainId == null) {
			queryBuffer.append(" \trtype.has_traceability is true and ");
		}
		queryBuffer.append("\tr.req_id =:reqId and r.project_fk = :projectId ");
		if (mappingDomainId != null) {
			queryBuffer.append("and (mapping.domain_id= :mappingDomainId)");
		}
		queryBuffer.append("\tand dvc.domain_category_id='REQ_RELATIONSHIP_TYPE'");
		queryBuffer.append("\tand ((req.delete_flag <> 'Y' )or (req.delete_flag is null))");
		queryBuffer.append("\tand ((rver.delete_flag <> 'Y' )or (rver.delete_flag is null))");
		// Version visibility works as follows. The lock holder sees the uncommitted version. Other
		// users see the working version of a locked requirement. Everyone sees the working version
		// of an unlocked one. A creator also sees their own never-versioned draft.
		queryBuffer.append("\tand ((req.locked = 'Y' ");
		queryBuffer.append("       and ((req.locked_by_fk = :userId and req.uncommitted_version_fk = rver.id)");
		queryBuffer.append("\t\t\tor (req.locked_by_fk != :userId and req.working_version_fk = rver.id)))");
		queryBuffer.append("\t\t OR (req.locked = 'N' and req.working_version_fk = rver.id) ");
		queryBuffer.append("\t\t OR (rver.version_no is null and req.created_by_fk = :userId ))");
		
		// In a team workspace, results are limited to the user's team or the project-level team.
		// The matching parameters are bound only under the same flag.
		if (isTeamWorkspace) {
			queryBuffer.append(" and (req.team_fk = :teamId or req.team_fk = :projectTeamId)");
		}	
		
		LOGGER.debug ("queryBuffer,reqId,userId,projectId "+queryBuffer+reqId+userId+projectId);
		query = s.createSQLQuery(queryBuffer.toString());
		query.setParameter("userId",userId);
		query.setParameter("projectId",projectId);
		if (mappingDomainId != null) {
			query.setParameter("mappingDomainId",mappingDomainId); 
		}
		
		query.setParameter("reqId",reqId);
		
		if (isTeamWorkspace) {
			query.setParameter("teamId",teamId);
			query.setParameter("projectTeamId",projectTeamId);
		}
		
		List result=query.list();
		return result;
	}
	
	/**
	 * Returns requirements linked to the backlog item with this backlog_id. It uses the same
	 * version-visibility rules as the trace queries, but without team or traceability filters.
	 */
	public static List findReqsBasedOnFeature(Session s, String featureId, Long userId, Long projectId)
			{
		
		Query query=null;
			
		StringBuffer queryBuffer = new StringBuffer("select distinct rver.id as reqVersionId, rtype.id as rtype_pk, r.req_id ");
		queryBuffer.append(" ,rver.name ");
		queryBuffer.append(",CASE WHEN r.item_type_fk is null THEN rtype.display_name ELSE rtdv.domain_value END as req_type ");
		queryBuffer.append(" ,priority.domain_value as req_priority ");
		queryBuffer.append(" ,status.domain_value as req_status ");
		queryBuffer.append(" ,usr.user_id as usrId ");
		queryBuffer.append(" ,usr.name as user ");
		queryBuffer.append(" ,rrm.created_on  ");
		queryBuffer.append(" ,t.id as teamId");
		queryBuffer.append(" ,t.name as teamName");
		queryBuffer.append(" ,CASE WHEN r.item_type_fk is null THEN rtype.icon ELSE rtdv.text2 END as iconcls ");

		queryBuffer.append("\tfrom requirement r ");
		queryBuffer.append("\tjoin req_to_req_mapping rrm   on r.id= rrm.to_req_fk ");
		queryBuffer.append("\tjoin requirement_version rver on r.id= rver.requirement_fk ");
		queryBuffer.append("\tjoin app_user usr on usr.id = rrm.created_by_fk ");
		queryBuffer.append("\tjoin requirement_type as  rtype on rtype.id  = r.requirement_type_fk ");
		queryBuffer.append("\tjoin domain_values priority on rver.req_priority_fk= priority.id  ");
		queryBuffer.append("\tjoin domain_values status on rver.status_fk= status.id ");
		queryBuffer.append("  left outer join domain_values rtdv on rtdv.id = r.item_type_fk ");
		queryBuffer.append("  join team t on t.id = r.team_fk ");
		queryBuffer.append(" join backlog blog on blog.id = rrm.backlog_fk ");
		queryBuffer.append("\twhere ");
		queryBuffer.append(" blog.backlog_id = :featureId and r.project_fk = :projectId ");
		queryBuffer.append("\tand ((r.delete_flag <> 'Y' )or (r.delete_flag is null))");
		queryBuffer.append("\tand ((rver.delete_flag <> 'Y' )or (rver.delete_flag is null))");
		queryBuffer.append("\tand ((r.locked = 'Y' ");
		queryBuffer.append("    and ((r.locked_by_fk = :userId and r.uncommitted_version_fk = rver.id)");
		queryBuffer.append("\tor (r.locked_by_fk != :userId and r.working_version_fk = rver.id)))");
		queryBuffer.append("\tOR (r.locked = 'N' and r.working_version_fk = rver.id) ");
		queryBuffer.append(" \tOR (rver.version_no is null and r.created_by_fk = :userId ))");

		query = s.createSQLQuery(queryBuffer.toString());
		query.setParameter("userId",userId);
		query.setParameter("projectId",projectId);
		query.setParameter("featureId",featureId);
		List result=query.list();
		return result;
	}
	
	/**
	 * Reads trace-in links frozen in a baseline. It uses the stored requirement_version rather
	 * than the live working version, so no lock-based visibility applies. The to_req_fk check
	 * keeps only mappings that point at the baselined requirement itself. The team comes from the
	 * baseline record, not the live requirement.
	 */
	public static List findTraceInRequirementsForBaselineReq(Session s, Long blRequirementId,Long userId)
	throws HibernateException {
		LOGGER.debug("In Factory method findTraceInRequirementsForBaselineReq blRequirementId: "+blRequirementId);

		Query query=null;

		StringBuffer queryBuffer = new StringBuffer("select distinct rver.id as reqVersionId, rtype.id as rtype_pk, req.req_id ");
		queryBuffer.append(",rver.name ");
		queryBuffer.append(",CASE WHEN req.item_type_fk is null THEN rtype.display_name ELSE rtdv.domain_value END as req_type ");
		queryBuffer.append(",priority.domain_value as req_priority ");
		queryBuffer.append(",status.domain_value as req_status ");
		queryBuffer.append(",usr.user_id as usrId  ");
		queryBuffer.append(",usr.name as user  ");
		queryBuffer.append(",blrrm.created_on  ");
		queryBuffer.append(" ,dv.id as relationship_type ");
		queryBuffer.append(" ,dv.domain_value as relationship_type_value ");
		queryBuffer.append(" ,dv.text2 as upstream_text ");
		queryBuffer.append(" ,dv.text3 as downstream_text ");
		queryBuffer.append(" ,dv.color_code as reltype_colorcode ");
		queryBuffer.append(" ,t.id as teamId");
		queryBuffer.append(" ,t.name as teamName");
		queryBuffer.append(",CASE WHEN req.item_type_fk is null THEN rtype.icon ELSE rtdv.text2 END as iconcls, rver.version_no ");
		queryBuffer.append("from bl_req_to_req_mapping blrrm  ");
		queryBuffer.append("join requirement req on req.id= blrrm.from_req_fk  ");
		queryBuffer.append("join requirement_version rver on blrrm.requirement_version_fk= rver.id  ");
		queryBuffer.append("join bl_requirement blreq on blrrm.bl_requirement_fk = blreq.id ");
		queryBuffer.append("join req_type_to_req_type_mapping rttrtm on blrrm.req_type_to_req_type_mapping_fk = rttrtm.id ");
		queryBuffer.append("join domain_values dv on rttrtm.rel_type_fk = dv.id ");
		queryBuffer.append("join domain_values_category dvc on dv.category_fk = dvc.id ");
		queryBuffer.append("join requirement_version version on blreq.requirement_version_fk = version.id ");
		queryBuffer.append("join requirement src_req on src_req.id = version.requirement_fk ");
		queryBuffer.append("join app_user usr on usr.id = blrrm.created_by_fk  ");
		queryBuffer.append("join requirement_type as  rtype on rtype.id  = req.requirement_type_fk  ");
		queryBuffer.append("join domain_values priority on rver.req_priority_fk= priority.id ");
		queryBuffer.append("join domain_values status on rver.status_fk= status.id  ");
		queryBuffer.append("left outer join domain_values rtdv on rtdv.id = req.item_type_fk ");
		queryBuffer.append(" join team t on t.id = blreq.team_fk ");
		queryBuffer.append("where\tblrrm.bl_requirement_fk=:blRequirementId and to_req_fk = src_req.id ");
		
		query = s.createSQLQuery(queryBuffer.toString());
		query.setParameter("blRequirementId",blRequirementId); 

		List result=query.list();
		return result;
	}

	/**
	 * Mirror of findTraceInRequirements for the other direction. Here reqId is the from side and
	 * the rows are its targets. It also returns the parent version id.
	 */
	public static List findTraceOutRequirements(Session s, String reqId,Long userId,String mappingDomainId,Long projectId,boolean isTeamWorkspace,Long teamId,Long projectTeamId)
			throws HibernateException {
		LOGGER.debug("In Factory method findTraceOutRequirements reqId: "+reqId);
		Query query=null;

		StringBuffer queryBuffer = new StringBuffer("select distinct rver.id as reqVersionId, rtype.id as rtype_pk, req.req_id ");
		queryBuffer.append(" ,rver.name ");
		queryBuffer.append(",CASE WHEN req.item_type_fk is null THEN rtype.display_name ELSE rtdv.domain_value END as req_type ");
		queryBuffer.append(" ,priority.domain_value as req_priority ");
		queryBuffer.append(" ,status.domain_value as req_status ");
		queryBuffer.append(" ,usr.user_id as usrId ");
		queryBuffer.append(" ,usr.name as user ");
		queryBuffer.append(" ,rrm.created_on  ");
		queryBuffer.append(" ,dv.id as relationship_type");
		queryBuffer.append(" ,dv.domain_value as relationship_type_value ");
		queryBuffer.append(" ,dv.text2 as upstream_text ");
		queryBuffer.append(" ,dv.text3 as downstream_text ");
		queryBuffer.append(" ,dv.color_code as reltype_colorcode ");
		queryBuffer.append(" ,t.id as teamId");
		queryBuffer.append(" ,t.name as teamName");
		queryBuffer.append(" ,CASE WHEN req.item_type_fk is null THEN rtype.icon ELSE rtdv.text2 END as iconcls ");
		queryBuffer.append(" ,rver.parent_req_version_fk as parentReqVerId  ");
		queryBuffer.append("\tfrom requirement r ");
		queryBuffer.append("\tjoin req_to_req_mapping rrm   on r.id= rrm.from_req_fk ");
		queryBuffer.append("\tjoin requirement req on req.id= rrm.to_req_fk ");
		queryBuffer.append("\tjoin req_type_to_req_type_mapping rttrtm on rrm.req_type_to_req_type_mapping_fk = rttrtm.id ");
		queryBuffer.append("\tjoin domain_values dv on rttrtm.rel_type_fk = dv.id ");
		queryBuffer.append("\tjoin domain_values_category dvc on dv.category_fk=dvc.id");

		queryBuffer.append("\tjoin requirement_version rver on req.id= rver.requirement_fk ");
		queryBuffer.append("\tjoin app_user usr on usr.id = rrm.created_by_fk ");

		queryBuffer.append("\tjoin requirement_type as  rtype on rtype.id  = req.requirement_type_fk ");
		queryBuffer.append("\tjoin domain_values priority on rver.req_priority_fk= priority.id  ");
		queryBuffer.append("\tleft outer join requirement_version mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ");
		// For a version that has a parent version, the status is taken from the parent. This way
		// derived versions show the main requirement's status.
		queryBuffer.append("\tjoin DOMAIN_VALUES status on (case when rver.parent_req_version_fk is not null then mainParentReqVer.status_fk = status.id "
				+ "ELSE rver.status_fk = status.id end) ");
		queryBuffer.append("    left outer join domain_values rtdv on rtdv.id = req.item_type_fk ");
		queryBuffer.append(" join team t on t.id = req.team_fk ");
		
		if (mappingDomainId != null) {
			queryBuffer.append("\tjoin domain_values mapping on rrm.mapping_type_fk = mapping.id ");
		}
		queryBuffer.append("\twhere ");
		if (mappingDomainId == null) {
			queryBuffer.append("\trtype.has_traceability is true and  ");
		}
		queryBuffer.append("\tr.req_id =:reqId and r.project_fk = :projectId ");
		if (mappingDomainId != null) {
			queryBuffer.append("and (mapping.domain_id= :mappingDomainId)");
		}
		queryBuffer.append("\tand dvc.domain_category_id='REQ_RELATIONSHIP_TYPE'");
		queryBuffer.append("\tand ((req.delete_flag <> 'Y' )or (req.delete_flag is null))");
		queryBuffer.append("\tand ((rver.delete_flag <> 'Y' )or (rver.delete_flag is null))");
		queryBuffer.append("\tand ((req.locked = 'Y' ");
		queryBuffer.append("       and ((req.locked_by_fk = :userId and req.uncommitted_version_fk = rver.id)");
		queryBuffer.append("\t\t\tor (req.locked_by_fk != :userId and req.working_version_fk = rver.id)))");
		queryBuffer.append("\t\t OR (req.locked = 'N' and req.working_version_fk = rver.id) ");
		queryBuffer.append("\t\t OR (rver.version_no is null and req.created_by_fk = :userId ))");

		if (isTeamWorkspace) {
			queryBuffer.append(" and (req.team_fk = :teamId or req.team_fk = :projectTeamId)");
		}	
		
		query = s.createSQLQuery(queryBuffer.toString());
		query.setParameter("reqId",reqId);
		query.setParameter("projectId",projectId);
		query.setParameter("userId",userId);
		
		if (mappingDomainId != null) {
			query.setParameter("mappingDomainId",mappingDomainId);
		}
		if (isTeamWorkspace) {
			query.setParameter("teamId",teamId);
			query.setParameter("projectTeamId",projectTeamId);
		}

		List result=query.list();

		return result;
	}
}
