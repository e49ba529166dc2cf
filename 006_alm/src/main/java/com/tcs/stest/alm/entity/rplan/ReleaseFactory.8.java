package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Builds native SQL over path_map for releases and phases, applying instance, child, parent and
 * global read permissions unless archive mode is requested.
 */
public abstract class ReleaseFactory {
	
	/**
	 * Logger instance
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseFactory.class.getName());
	
	/**
	 * @param session
	 * @param path
	 * @param parentLevel
	 * @param releasePlanQueryVO
	 * @param isCountQuery
	 * @return List of objects {@link List} - {@link Object}
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static List getReleaseData(
			Session session, 
			String   path, 
			int      parentLevel, 
			ReleasePlanQueryVO releasePlanQueryVO,
			boolean  isCountQuery) throws HibernateException, Exception {
		
		Long        projectId         = releasePlanQueryVO.getProjectId();
		Long        userPK            = releasePlanQueryVO.getUserPK();
		String      roleIdCsv         = releasePlanQueryVO.getRoleIdCsv();
		// A blank role CSV is treated as absent. A non-blank one is parsed only to make
		// convertToLong throw on a malformed list; the parsed result is discarded.
		roleIdCsv                     = (roleIdCsv != null && !(roleIdCsv.trim().isEmpty())) ? roleIdCsv : null;
		if(roleIdCsv != null){
			StestUtilities.convertToLong(roleIdCsv);//Just to cross-check csv format
		}
		CustomFieldQueryVO customFieldQueryVO = releasePlanQueryVO.getCustomFieldQuery();
		String      groupIdCsv        = releasePlanQueryVO.getGroupIdCsv();
		// Same rule as for roles: a blank group CSV becomes null, and a non-blank one must parse
		// as longs or the call fails before any SQL is built.
		groupIdCsv                    = (groupIdCsv      != null && "".equals(groupIdCsv.trim())) ? null : groupIdCsv;
		
		if(groupIdCsv != null && !("".equals(groupIdCsv.trim()))){
			StestUtilities.convertToLong(groupIdCsv);//Just to cross-check csv format
		}
		
		
		LOGGER.debug(":@Qry_userPK : " + userPK);
		LOGGER.debug(":@Qry_roleIdCsv : " + roleIdCsv);
		LOGGER.debug(":@Qry_groupIdCsv : " + groupIdCsv);
		LOGGER.debug(":@Qry_projectId : " + projectId);
		LOGGER.debug(":@path : " + path);
		/*
		 * For Release/Phase, the secured object ids are matched against the global permissions.
		 */
		
		Long        releaseSecuredObjId = releasePlanQueryVO.getReleaseSecuredObjId();
		Long        phaseSecuredObjId = releasePlanQueryVO.getPhaseSecuredObjId();
		Long[] securedObjectIdArray = releasePlanQueryVO.getSecuredObjectIdArray();
		// Secured object ids are passed to proc_get_global_perms as one CSV string, not as an
		// array parameter.
		String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);
		LOGGER.debug(":@Qry_securedObjectIdsStr : " + securedObjectIdsStr);
		
		LOGGER.debug(":@Qry_releaseSecuredObjId : " + releaseSecuredObjId);
		LOGGER.debug(":@Qry_phaseSecuredObjId : " + phaseSecuredObjId);
		LOGGER.debug(":@fetchReleases : " + releasePlanQueryVO.isFetchReleases() + "   :@fetchPhases : " + releasePlanQueryVO.isFetchPhases()   + "    :@fetchReleaseCombo : " + releasePlanQueryVO.isFetchReleaseCombo()    );
		LOGGER.debug(":@teamId : " + releasePlanQueryVO.getTeamId());
		
		
		LOGGER.debug("projectId ^^^   "+projectId);
		// The project root path is "PL" followed by the id, for example projectId 42 gives "PL42".
		// It is used only by proc_get_all_parent_perms.
		String      projectPath       =    "PL" + projectId;
		
		StringBuffer queryBuffer      = new StringBuffer();
		
		// A count query returns a single number and skips all column selection. Distinct counting
		// is needed because the permission and team joins can repeat a path_map row.
		if(isCountQuery){
			queryBuffer.append("select count(distinct map) ");
		}else{
			queryBuffer.append("select distinct ");
			queryBuffer.append("map.id as mapid, ");
			queryBuffer.append("map.path ");
			
			// In archive mode the permission columns are left out, so every later column in the
			// result row moves up by five positions. Callers reading rows by index must know which
			// mode produced them.
			if(!releasePlanQueryVO.isArchive()) {
				queryBuffer.append(", self_ins_perms.instance_id ");
				
				// When the user has an instance-level permission on the row it overrides the
				// global one for each flag. Otherwise the global permission applies.
				queryBuffer.append(", CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_create ELSE global_perms.can_create END as can_create_f ");
				queryBuffer.append(", CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_update ELSE global_perms.can_update END as can_update_f ");
				queryBuffer.append(", CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_delete ELSE global_perms.can_delete END as can_delete_f ");
				queryBuffer.append(", CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.is_admin ELSE global_perms.is_admin END as is_admin_f ");
			}
			// The combo branch selects releaseStatus and releaseEnterPriseRelease columns, but
			// those aliases are joined only when isFetchReleases is true. This query therefore
			// needs isFetchReleases set as well.
			if(releasePlanQueryVO.isFetchReleaseCombo()){
				queryBuffer.append(", r.id as rid, ");
				queryBuffer.append("r.name as rname,");
				queryBuffer.append("r.sequence as rseq, ");
				queryBuffer.append("r.start_date as rstart, ");
				queryBuffer.append("r.end_date as rend ");
				queryBuffer.append(", releaseStatus.state_type as rsst ");  // State Type Id
				queryBuffer.append(",  r.last_modified_on as rlastUpdatedOn ");
				queryBuffer.append(", releaseEnterPriseRelease.id as enterpriseReleaseId, releaseEnterPriseRelease.name as enterpriseReleaseName ");
				
			}else if(releasePlanQueryVO.isFetchReleases()){
				queryBuffer.append(", r.id as rid, ");
				queryBuffer.append("r.name as rname, ");
				queryBuffer.append("r.description as rdesc, ");
				queryBuffer.append("r.sequence as rseq, ");
				queryBuffer.append("r.start_date as rstart, ");
				queryBuffer.append("r.end_date as rend ");
				queryBuffer.append(", r.version_no as rver, r.code_repo_url as ecru, r.code_tag_url as rctu ");
				queryBuffer.append(", releaseStatus.id as rStatusPk, releaseStatus.domain_value as rStatus, releaseStatus.color_code as relColorCode, releaseStatus.state_type as rsst, r.last_modified_on as rlastUpdatedOn "); // State Type Id
				queryBuffer.append(", releaseEnterPriseRelease.id as enterpriseReleaseId, releaseEnterPriseRelease.name as enterpriseReleaseName ");
				queryBuffer.append(", valueStream.id as valueStreamId, valueStream.name as valueStreamName ");
				queryBuffer.append(", releaseType.id as releaseTypeId, releaseType.name as releaseTypemName ");
				// customFieldQueryVO must be non-null whenever releases or phases are fetched,
				// since its select clause is appended here and its join clause below.
				LOGGER.debug("customFieldQueryVO.getSelectClause()   " +customFieldQueryVO.getSelectClause());
				queryBuffer.append(customFieldQueryVO.getSelectClause());
				

			}else if(releasePlanQueryVO.isFetchPhases()){
				queryBuffer.append(", p.id as pid, ");
				queryBuffer.append("p.name as pname, ");
				queryBuffer.append("p.description as pdesc, ");
				queryBuffer.append("p.sequence as pseq, ");
				queryBuffer.append("p.planned_start_date as ppsd ");
				queryBuffer.append(", p.planned_end_date as pped, ");
				queryBuffer.append("p.actual_start_date as pasd, ");
				queryBuffer.append("p.actual_end_date as paed, p.is_notified as pin, p.closure_comments as closureComments ");
				queryBuffer.append(", phaseStatus.id as pStatusPk, phaseStatus.domain_value as pStatus,phaseStatus.color_code as phColorCode, phaseStatus.state_type as asst "); // State Type Id
				queryBuffer.append(", pStartedUser.user_id as psuu, pStartedUser.name as psun ");
				queryBuffer.append(", pEndedUser.user_id as peuu, pEndedUser.name as peun ");
				queryBuffer.append(", parentRelease.id as parentReleaseId, parentRelease.name as parentReleaseName, p.last_modified_on as plastUpdatedOn ");
				queryBuffer.append(", enterprisePhase.id as enterprisePhaseId, enterprisePhase.name as enterprisePhaseName ");
				queryBuffer.append(", p.blocked_flag as blockedFlag ");
				queryBuffer.append(customFieldQueryVO.getSelectClause());
			} 
		}
		
		queryBuffer.append("from path_map map ");
		
		queryBuffer.append("left outer join release r on r.path_map_fk = map.id ");
		queryBuffer.append("left outer join phase p on p.path_map_fk = map.id ");
		
		if(releasePlanQueryVO.isFetchReleases()){
			queryBuffer.append("left outer join domain_values releaseStatus on r.status_fk = releaseStatus.id ");
			queryBuffer.append("left outer join release releaseEnterPriseRelease on r.enterprise_release_fk = releaseEnterPriseRelease.id ");
			queryBuffer.append("left outer join team2release_phase rt2r on rt2r.release_fk = r.id ");
			queryBuffer.append("left outer join value_stream valueStream on r.value_stream_fk = valueStream.id ");
			queryBuffer.append("left outer join release_type releaseType on r.releasetype_fk = releaseType.id ");
			queryBuffer.append("left outer join phase phase on phase.release_fk = r.id ");
			queryBuffer.append("left outer join domain_values phaseStatus on phase.status_fk = phaseStatus.id ");
		}
		
		
		if(releasePlanQueryVO.isFetchPhases()){
			queryBuffer.append("left outer join domain_values phaseStatus on p.status_fk = phaseStatus.id ");
			queryBuffer.append("left outer join app_user pStartedUser on pStartedUser.id = p.started_by_fk ");
			queryBuffer.append("left outer join app_user pEndedUser on pEndedUser.id = p.ended_by_fk ");
			queryBuffer.append("left outer join release parentRelease on parentRelease.id = p.release_fk ");
			queryBuffer.append("left outer join phase enterprisePhase on p.enterprise_phase_fk = enterprisePhase.id ");
			queryBuffer.append("left outer join team2release_phase rt2r on rt2r.phase_fk = P.id ");
			
			
		}
		// Custom field columns are joined for everything except the combo, matching the select
		// clauses added above.
		if (!releasePlanQueryVO.isFetchReleaseCombo()) {
			queryBuffer.append(customFieldQueryVO.getJoinClause());
		}
		
		if(!releasePlanQueryVO.isArchive()) {
			queryBuffer.append("left outer join ");
			queryBuffer.append("( ");
			queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv, :securedObjectIds) ");
			queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
			queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean)) as global_perms on ( ");
			// A release row takes the global permission of the release secured object, and a phase
			// row takes that of the phase secured object. Rows that are neither get a NULL
			// global_perms.
			queryBuffer.append("(r.id is not null and global_perms.sec_obj_id = :releaseSecuredObjId) ");
			queryBuffer.append("or (p.id is not null and global_perms.sec_obj_id = :phaseSecuredObjId) ");
			queryBuffer.append(") ");
			
			queryBuffer.append("left outer join ");
			queryBuffer.append("( ");
			queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
			queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
			queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
			queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
			
			queryBuffer.append("left outer join ");
			queryBuffer.append("( ");
			queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
			queryBuffer.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ");
			// Matches every readable instance whose text-search vector contains this row's path. A
			// readable descendant of a release or phase therefore keeps the ancestor visible in
			// the WHERE check.
			queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");
			
			
			queryBuffer.append("left outer join  ");
			queryBuffer.append("( ");
			queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
			queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
			queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
		}
		
		// The path parameter is used as a full-text query over path_map, so it must be valid
		// tsquery syntax.
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
		// only entries exactly one level below parentLevel
		queryBuffer.append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ");
		
		// The order of the WHEN branches is the precedence. A row's own instance permission wins,
		// but a readable child still makes it visible. Next comes any readable child, then an
		// explicit parent permission, and the global permission is the fallback. Reordering them
		// changes who can see what.
		if(!releasePlanQueryVO.isArchive()) {
			queryBuffer.append("and  ");
			queryBuffer.append("(CASE ");
			queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
			queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
			queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
			queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
		}
		// Archive mode reverses the release filter so that only archived releases are returned.
		// For phases, the archive state comes from the parent release.
		if(releasePlanQueryVO.isFetchReleases()){
			if(!releasePlanQueryVO.isArchive()) {
				queryBuffer.append("and r.is_archive is not true ");
			} else {
				queryBuffer.append("and r.is_archive is true ");
			}
		}
		
		if(releasePlanQueryVO.isFetchReleases()){
			queryBuffer.append("and r.id IS NOT NULL and r.delete_flag IS NOT TRUE ");
		}
		else if(releasePlanQueryVO.isFetchPhases()){
			queryBuffer.append("and p.id IS NOT NULL and p.delete_flag IS NOT TRUE ");
			if(!releasePlanQueryVO.isArchive()) {
				queryBuffer.append("and parentRelease.is_archive IS NOT TRUE ");
			} else {
				queryBuffer.append("and parentRelease.is_archive IS TRUE ");
			}
		}
		
		// The rt2r alias exists only if releases or phases were fetched above. Team workspace mode
		// therefore needs one of those flags.
		if(releasePlanQueryVO.isTeamWorkspace()) {
			queryBuffer.append("and rt2r.team_fk  = :teamId ");
		}
		// Pagination and other query settings come from the VO passed here. The last argument
		// tells getQuery whether phases are being fetched.
		Query query = getQuery(session, queryBuffer, releasePlanQueryVO, isCountQuery, false, null, false, releasePlanQueryVO.isFetchPhases());
		LOGGER.debug(":@getReleaseData : " + queryBuffer.toString());
		query.setParameter("path",   	      path);
		// Boxed as Integer so the parameter is bound with an integer type.
		query.setParameter("parentLevel", new Integer(parentLevel)); // Typecasting to remove ambiguity 
		
		// The permission parameters are bound only when their placeholders were appended above.
		// Binding a name that is absent from the query text makes Hibernate reject it, so these
		// conditions must mirror the query-building conditions.
		if(!releasePlanQueryVO.isArchive()) {
			query.setParameter("projectPath"        , projectPath        );
			query.setParameter("userPK"             , userPK             );
			query.setParameter("projectId"          , projectId          );
			query.setParameter("securedObjectIds"   , securedObjectIdsStr);
			query.setParameter("releaseSecuredObjId", releaseSecuredObjId);
			query.setParameter("phaseSecuredObjId"  , phaseSecuredObjId  );
			// String.valueOf turns a null CSV into the four-letter text "null", so a blank role or
			// group list reaches the stored procedures as that literal string and never as SQL
			// NULL.
			query.setParameter("roleIdCsv"          , String.valueOf(roleIdCsv));
			query.setParameter("groupIdCsv"         , String.valueOf(groupIdCsv));
		}
		
		if(releasePlanQueryVO.isTeamWorkspace()) {
			query.setParameter("teamId",   	      releasePlanQueryVO.getTeamId());
		}
		
		return query.list();
	}
	
	/**
	 * Counts the children one level below parentLevel that the user may read, always applying the
	 * permission joins and counting only non-archived releases. Team joins are added only in team
	 * workspace mode.
	 */
	public static Long getReleaseDataCount(
			Session session, 
			String   path, 
			int      parentLevel, 
			ReleasePlanQueryVO releasePlanQueryVO) throws HibernateException, Exception {
		
		Long        projectId         = releasePlanQueryVO.getProjectId();
		Long        userPK            = releasePlanQueryVO.getUserPK();
		String      roleIdCsv         = releasePlanQueryVO.getRoleIdCsv();
		roleIdCsv                     = (roleIdCsv != null && !(roleIdCsv.trim().isEmpty())) ? roleIdCsv : null;
		if(roleIdCsv != null){
			StestUtilities.convertToLong(roleIdCsv);//Just to cross-check csv format
		}
		String      groupIdCsv        = releasePlanQueryVO.getGroupIdCsv();
		groupIdCsv                    = (groupIdCsv      != null && "".equals(groupIdCsv.trim())) ? null : groupIdCsv;
		if(groupIdCsv != null && !("".equals(groupIdCsv.trim()))){
			StestUtilities.convertToLong(groupIdCsv);//Just to cross-check csv format
		}
		
		
		LOGGER.debug(":@Qry_userPK : " + userPK);
		LOGGER.debug(":@Qry_roleIdCsv : " + roleIdCsv);
		LOGGER.debug(":@Qry_groupIdCsv : " + groupIdCsv);
		LOGGER.debug(":@Qry_projectId : " + projectId);
		LOGGER.debug(":@path : " + path);
		/*
		 * For Release/Phase, the secured object ids are matched against the global permissions.
		 */
		
		Long        releaseSecuredObjId = releasePlanQueryVO.getReleaseSecuredObjId();
		Long        phaseSecuredObjId = releasePlanQueryVO.getPhaseSecuredObjId();
		Long[] securedObjectIdArray = releasePlanQueryVO.getSecuredObjectIdArray();
		String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);
		LOGGER.debug(":@Qry_securedObjectIdsStr : " + securedObjectIdsStr);
		
		LOGGER.debug(":@Qry_releaseSecuredObjId : " + releaseSecuredObjId);
		LOGGER.debug(":@Qry_phaseSecuredObjId : " + phaseSecuredObjId);
		LOGGER.debug(":@fetchReleases : " + releasePlanQueryVO.isFetchReleases() + "   :@fetchPhases : " + releasePlanQueryVO.isFetchPhases() );
		LOGGER.debug(":@teamId : " + releasePlanQueryVO.getTeamId() +"   :@teamIdSet : " + releasePlanQueryVO.getTeamIdSet());
		
		// Same project root path as in getReleaseData, for example "PL42".
		String      projectPath       =    "PL" + projectId;
		
		StringBuffer queryBuffer      = new StringBuffer();
		
		queryBuffer.append("select count(distinct map) ");
		queryBuffer.append("from path_map map ");
		queryBuffer.append("left outer join release r on r.path_map_fk = map.id ");
		queryBuffer.append("left outer join phase p on p.path_map_fk = map.id ");
		if(releasePlanQueryVO.isFetchReleases()){
			queryBuffer.append("left outer join domain_values releaseStatus on r.status_fk = releaseStatus.id ");
			if(releasePlanQueryVO.isTeamWorkspace()) {
				queryBuffer.append("left outer join team2release_phase rt2r on rt2r.release_fk = r.id ");
			}
		}
		if(releasePlanQueryVO.isFetchPhases()){
			queryBuffer.append("left outer join domain_values phaseStatus on p.status_fk = phaseStatus.id ");
			queryBuffer.append("left outer join app_user pStartedUser on pStartedUser.id = p.started_by_fk ");
			queryBuffer.append("left outer join app_user pEndedUser on pEndedUser.id = p.ended_by_fk ");
			queryBuffer.append("left outer join release parentRelease on parentRelease.id = p.release_fk ");
			if(releasePlanQueryVO.isTeamWorkspace()) {
				queryBuffer.append("left outer join team2release_phase rt2r on rt2r.phase_fk = P.id ");
			}
		}
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv, :securedObjectIds) ");
		queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
		queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean)) as global_perms on ( ");
		queryBuffer.append("(r.id is not null and global_perms.sec_obj_id = :releaseSecuredObjId) ");
		queryBuffer.append("or (p.id is not null and global_perms.sec_obj_id = :phaseSecuredObjId) ");
		queryBuffer.append(") ");
		
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
		queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
		queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
		
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ");
		queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");
		
		
		queryBuffer.append("left outer join  ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
		queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
		queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
		
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
		// only entries exactly one level below parentLevel
		queryBuffer.append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ");
		
		queryBuffer.append("and  ");
		queryBuffer.append("(CASE ");
		queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
		queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
		queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
		queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
		
		if(releasePlanQueryVO.isFetchReleases()){
			queryBuffer.append("and r.is_archive is not true ");
		}
		
		if(releasePlanQueryVO.isFetchReleases()){
			queryBuffer.append("and r.id IS NOT NULL ");
		}
		else if(releasePlanQueryVO.isFetchPhases()){
			queryBuffer.append("and p.id IS NOT NULL ");
		}
		
		

		if(releasePlanQueryVO.isTeamWorkspace()) {
			queryBuffer.append("and rt2r.team_fk  = :teamId ");
		}
		// Uses the query settings from getQueryVO, not from the plan VO itself, and always
		// requests a count query.
		Query query = getQuery(session, queryBuffer, releasePlanQueryVO.getQueryVO(), true, false, null, false, releasePlanQueryVO.isFetchPhases());
		
		query.setParameter("path",   	      path);
		query.setParameter("projectPath",        projectPath          );
		query.setParameter("userPK",             userPK               );
		query.setParameter("projectId",          projectId            );
		query.setParameter("parentLevel", new Integer(parentLevel)); // Typecasting to remove ambiguity 
		query.setParameter("securedObjectIds"   , securedObjectIdsStr);
		query.setParameter("releaseSecuredObjId", releaseSecuredObjId);
		query.setParameter("phaseSecuredObjId"  , phaseSecuredObjId  );
		query.setParameter("roleIdCsv"          , String.valueOf(roleIdCsv));
		query.setParameter("groupIdCsv"         , String.valueOf(groupIdCsv));
		if(releasePlanQueryVO.isTeamWorkspace()) {
			query.setParameter("teamId",   	      releasePlanQueryVO.getTeamId());
		}
		
		// The count query yields one row, and its value is converted through toString into a Long.
		query.setFirstResult(releasePlanQueryVO.getStartIndex());
		query.setMaxResults(releasePlanQueryVO.getPageSize());
		
		return new Long(query.uniqueResult().toString());
	}
	
}
