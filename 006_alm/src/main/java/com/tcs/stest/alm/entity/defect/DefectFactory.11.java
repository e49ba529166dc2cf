package com.tcs.stest.alm.entity.defect;

import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.base.util.StestLogger;

import flexjson.JSONSerializer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class DefectFactory {
	
	private static final StestLogger LOGGER;
	
	/**
	 * Method identifies list of phases that are defect manageable for a given user/project
	 * 
	 * @param session
	 * @param projectId
	 * @param userPk
	 * @param roleIdCsv
	 * @param groupIdCsv
	 * @param isDefectAdmin
	 * @param isTeamWorkspace
	 * @param teamId
	 * @param isBacklogModuleAvailable
	 * @return ArrayList<Long>
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static ArrayList<Long> getDefectManageablePhaseIdList(Session session, Long projectId, Long userPk, String roleIdCsv, String groupIdCsv,
																 boolean isDefectAdmin, boolean isTeamWorkspace,
																 Long teamId, boolean isBacklogModuleAvailable) throws HibernateException, Exception {
		// The ids-only form is requested, with baselined phases skipped and no release or found-in
		// phase filter.
		List phaseIdList = getDefectManageablePhases(session, projectId, userPk, roleIdCsv, groupIdCsv,
													 isDefectAdmin, isTeamWorkspace, teamId, isBacklogModuleAvailable, true, true, null, null);
		LOGGER.debug(":@phaseIdList : "+new JSONSerializer().deepSerialize(phaseIdList));
		// The size is read before the null check below, so phaseIdList must not be null here.
		ArrayList<Long> defectManageablePhaseIdList = new ArrayList<Long>(phaseIdList.size());
		if(phaseIdList != null && !phaseIdList.isEmpty()) {
			for(int i = 0; i < phaseIdList.size(); i++) {
				// The native query may return ids as any numeric type, so each value goes through
				// its string form to become a Long.
				defectManageablePhaseIdList.add(new Long(phaseIdList.get(i).toString()));
			}
		}
		return defectManageablePhaseIdList;
	}
	
	/**
	 * getDefectManageablePhases() method
	 * 
	 * @param session
	 * @param projectId
	 * @param userPk
	 * @param roleIdCsv
	 * @param groupIdCsv
	 * @param isDefectAdmin
	 * @param isTeamWorkspace
	 * @param teamId
	 * @param isBacklogModuleAvailable
	 * @param skipBaselinedPhases
	 * @param releaseId
	 * @param foundInPhaseId
	 * @return List
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static List getDefectManageablePhases(Session session, Long projectId, Long userPk, String roleIdCsv, String groupIdCsv,
												 boolean isDefectAdmin, boolean isTeamWorkspace,
												 Long teamId, boolean isBacklogModuleAvailable, boolean skipBaselinedPhases, Long releaseId,
												 Long foundInPhaseId) throws HibernateException, Exception {
		// Delegates with idsAlone false, so rows carry phaseId, phase, releaseId and sequence,
		// ordered by sequence.
		return getDefectManageablePhases(session, projectId, userPk, roleIdCsv, groupIdCsv, isDefectAdmin, isTeamWorkspace, teamId, isBacklogModuleAvailable, 
										 false, skipBaselinedPhases, releaseId, foundInPhaseId);
	}
	
	/**
	 * getDefectManageablePhases()
	 * 
	 * @param session 
	 * @param projectId
	 * @param userPk
	 * @param roleIdCsv
	 * @param groupIdCsv
	 * @param isDefectAdmin
	 * @param isTeamWorkspace
	 * @param teamId
	 * @param isBacklogModuleAvailable
	 * @param idsAlone
	 * @param skipBaselinedPhases
	 * @param releaseId
	 * @param foundInPhaseId
	 * @return List
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static List getDefectManageablePhases(Session session, Long projectId, Long userPk, String roleIdCsv, String groupIdCsv,
			 boolean isDefectAdmin, boolean isTeamWorkspace, Long teamId, boolean isBacklogModuleAvailable, boolean idsAlone, 
			 boolean skipBaselinedPhases, Long releaseId, Long foundInPhaseId) throws HibernateException, Exception {

		StringBuffer queryBuffer = new StringBuffer();
		
		roleIdCsv = roleIdCsv == null || roleIdCsv.trim().isEmpty() ? null : roleIdCsv;
		groupIdCsv = groupIdCsv == null || groupIdCsv.trim().isEmpty() ? null : groupIdCsv;
		if(roleIdCsv != null) {
			StestUtilities.convertToLong(roleIdCsv);
		}
		if(groupIdCsv != null) {
			StestUtilities.convertToLong(groupIdCsv);
		}
		
		LOGGER.debug(":@projectId : "+projectId+" :@userPk : "+userPk+" :@roleIdCsv : "+roleIdCsv+" :@groupIdCsv : "+groupIdCsv+" :@isDefectAdmin : "+isDefectAdmin
			+" :@isTeamWorkspace : "+isTeamWorkspace+" :@teamId : "+teamId+" :@isBacklogModuleAvailable : "+isBacklogModuleAvailable+" :@idsAlone : "+idsAlone+
			" :@skipBaselinedPhases : "+skipBaselinedPhases+" :@releaseId : "+releaseId+" :@foundInPhaseId : "+foundInPhaseId);
		
		String projections = null;
		
		queryBuffer.append("SELECT ");
		if(idsAlone) {
			queryBuffer.append("p.id AS phaseId ");
		} else {
			projections = "p.id AS phaseId, p.name AS phase, p.release_fk AS releaseId, p.sequence AS sequence ";
			queryBuffer.append(projections);
		}
		queryBuffer.append("FROM proc_get_all_defect_manageable_phases(:projectId, :userPk, ");
		// Blank role or group CSVs were turned into null above. Java string concatenation then
		// writes the text 'null' into the quoted literal, so the function receives the string
		// 'null' rather than an empty string.
		queryBuffer.append("'"+roleIdCsv+"', '"+groupIdCsv+"', :isDefectAdmin, :isTeamWorkspace, :teamId, :isAgileModel) AS p( ");
		// This column definition list has to match, in order and type, the record shape the
		// set-returning function produces. Changing the function's output means changing this list
		// and the copy in getBuildsUnderDefectManageablePhases.
		queryBuffer.append("id BIGINT, sequence INTEGER, path_map_fk BIGINT, last_modified_on TIMESTAMP WITHOUT TIME ZONE, created_on TIMESTAMP WITHOUT TIME ZONE, ");
		queryBuffer.append("name CHARACTER VARYING, actual_start_date TIMESTAMP WITHOUT TIME ZONE, actual_end_date TIMESTAMP WITHOUT TIME ZONE, description CHARACTER VARYING, ");
		queryBuffer.append("planned_start_date TIMESTAMP WITHOUT TIME ZONE, planned_end_date TIMESTAMP WITHOUT TIME ZONE, is_notified BOOLEAN, last_modified_by_fk BIGINT, ");
		queryBuffer.append("ended_by_fk BIGINT, started_by_fk BIGINT, created_by_fk BIGINT, sdlc_phase_fk BIGINT, release_fk BIGINT, status_fk BIGINT, delete_flag BOOLEAN, ");
		queryBuffer.append("customfields_fk BIGINT) ");
		
		if(skipBaselinedPhases) {
			// Phases whose status has the baseline state type are dropped. Statuses with a null
			// state_type are kept explicitly, because comparing null with <> would otherwise
			// exclude them.
			queryBuffer.append("JOIN domain_values dv ON dv.id = p.status_fk AND (dv.state_type IS NULL OR dv.state_type <> :baselineStateType) ");
		}
		
		// IS NOT TRUE keeps rows whose delete_flag is null as well as false.
		queryBuffer.append("WHERE p.delete_flag IS NOT TRUE ");
		
		if(releaseId != null) {
			queryBuffer.append("AND p.release_fk = :releaseId ");
		}
		
		// This appends the found-in phase even when it is not defect manageable, so an existing
		// defect's phase stays selectable. UNION also removes a duplicate row when that phase is
		// already in the manageable set. It runs only when projections is set, because in ids-only
		// mode projections is null.
		if(!idsAlone && foundInPhaseId != null) {
			queryBuffer.append("UNION ");
			queryBuffer.append("SELECT ");
			queryBuffer.append(projections);
			queryBuffer.append("FROM phase p WHERE p.id = :foundInPhaseId ");
		}
		
		if(!idsAlone) {
			// ORDER BY applies to the whole UNION result. It refers to the output alias sequence,
			// which both branches project.
			queryBuffer.append("ORDER BY sequence ");
		}
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("userPk", userPk);
		query.setParameter("isDefectAdmin", Boolean.valueOf(isDefectAdmin));
		query.setParameter("isTeamWorkspace", Boolean.valueOf(isTeamWorkspace));
		query.setParameter("teamId", teamId);
		query.setParameter("isAgileModel", Boolean.valueOf(isBacklogModuleAvailable));
		
		if(skipBaselinedPhases) {
			query.setParameter("baselineStateType", "B");
		}
		
		if(releaseId != null) {
			query.setParameter("releaseId", releaseId);
		}
		
		if(foundInPhaseId != null) {
			query.setParameter("foundInPhaseId", foundInPhaseId);
		}
		
		return query.list();
	}
	
	/**
	 * getDefectManageableReleases() method
	 * 
	 * @param session
	 * @param projectId
	 * @param userPk
	 * @param roleIdCsv
	 * @param groupIdCsv
	 * @param isDefectAdmin
	 * @param isTeamWorkspace
	 * @param teamId
	 * @param skipBaselinedReleases
	 * @param foundInReleaseId
	 * @return List
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static List getDefectManageableReleases(Session session, Long projectId, Long userPk, String roleIdCsv, String groupIdCsv,
			 									   boolean isDefectAdmin, boolean isTeamWorkspace, Long teamId, 
			 									   boolean skipBaselinedReleases, Long foundInReleaseId)
	throws HibernateException, Exception {
		StringBuffer queryBuffer = new StringBuffer();
		
		roleIdCsv = roleIdCsv == null || roleIdCsv.trim().isEmpty() ? null : roleIdCsv;
		groupIdCsv = groupIdCsv == null || groupIdCsv.trim().isEmpty() ? null : groupIdCsv;
		
		LOGGER.debug(":@projectId : "+projectId+" :@userPk : "+userPk+" :@roleIdCsv : "+roleIdCsv+" :@groupIdCsv : "+groupIdCsv
					 +" :@isDefectAdmin : "+isDefectAdmin+" :@isTeamWorkspace : "+isTeamWorkspace+" :@teamId : "+teamId
					 +" :@skipBaselinedReleases : "+skipBaselinedReleases+" :@foundInReleaseId : "+foundInReleaseId);
		
		if(roleIdCsv != null) {
			StestUtilities.convertToLong(roleIdCsv);
		}
		
		if(groupIdCsv != null) {
			StestUtilities.convertToLong(groupIdCsv);
		}
		
		queryBuffer.append("SELECT ");
		String projections = "r.id AS releaseId, r.name AS release, r.sequence AS sequence ";
		queryBuffer.append(projections);
		queryBuffer.append("FROM proc_get_all_defect_manageable_releases(:projectId, :userPk, ");
		// Blank CSVs reach the function as the text 'null', as in the phase query.
		queryBuffer.append("'"+roleIdCsv+"', '"+groupIdCsv+"', :isDefectAdmin, :isTeamWorkspace, :teamId) AS r( ");
		queryBuffer.append("id BIGINT, name CHARACTER VARYING, project_fk BIGINT, status_fk BIGINT, path_map_fk BIGINT, description CHARACTER VARYING, ");
		queryBuffer.append("end_date TIMESTAMP WITHOUT TIME ZONE, start_date TIMESTAMP WITHOUT TIME ZONE, version_no CHARACTER VARYING, sequence INTEGER, ");
		queryBuffer.append("created_by_fk BIGINT, created_on TIMESTAMP WITHOUT TIME ZONE, last_modified_by_fk BIGINT, last_modified_on TIMESTAMP WITHOUT TIME ZONE, ");
		queryBuffer.append("is_archive BOOLEAN, delete_flag BOOLEAN, customfields_fk BIGINT) ");
		
		if(skipBaselinedReleases) {
			queryBuffer.append("JOIN domain_values dv ON dv.id = r.status_fk AND (dv.state_type IS NULL OR dv.state_type <> :baselineStateType) ");
		}
		
		queryBuffer.append("WHERE r.delete_flag IS NOT TRUE ");
		
		// The found-in release is added even if it is not manageable, so an existing defect keeps
		// its release. UNION drops the duplicate when it is already listed.
		if(foundInReleaseId != null) {
			queryBuffer.append("UNION ");
			queryBuffer.append("SELECT ");
			queryBuffer.append(projections);
			queryBuffer.append("FROM release r WHERE r.id = :foundInReleaseId ");
		}
		
		// Sorts the combined UNION result by the projected sequence alias.
		queryBuffer.append("ORDER BY sequence ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("userPk", userPk);
		query.setParameter("isDefectAdmin", Boolean.valueOf(isDefectAdmin));
		query.setParameter("isTeamWorkspace", Boolean.valueOf(isTeamWorkspace));
		query.setParameter("teamId", teamId);
		
		if(skipBaselinedReleases) {
			query.setParameter("baselineStateType", "B");
		}
		
		if(foundInReleaseId != null) {
			query.setParameter("foundInReleaseId", foundInReleaseId);
		}
		
		return query.list();
	}
	
	/**
	 * getBuildsUnderDefectManageablePhases() method
	 * 
	 * @param session
	 * @param projectId
	 * @param userPk
	 * @param roleIdCsv
	 * @param groupIdCsv
	 * @param isDefectAdmin
	 * @param isTeamWorkspace
	 * @param teamId
	 * @param isBacklogModuleAvailable
	 * @return List
	 * @throws HibernateException
	 */
	public static List getBuildsUnderDefectManageablePhases(Session session, Long projectId, Long userPk, String roleIdCsv, String groupIdCsv,
															boolean isDefectAdmin, boolean isTeamWorkspace, Long teamId, 
															boolean isBacklogModuleAvailable) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		
		roleIdCsv = roleIdCsv == null || roleIdCsv.trim().isEmpty() ? null : roleIdCsv;
		groupIdCsv = groupIdCsv == null || groupIdCsv.trim().isEmpty() ? null : groupIdCsv;
		if(roleIdCsv != null) {
			StestUtilities.convertToLong(roleIdCsv);
		}
		if(groupIdCsv != null) {
			StestUtilities.convertToLong(groupIdCsv);
		}
		
		LOGGER.debug(":@projectId : "+projectId+" :@userPk : "+userPk+" :@roleIdCsv : "+roleIdCsv+" :@groupIdCsv : "+groupIdCsv
					 +" :@isDefectAdmin : "+isDefectAdmin+" :@isTeamWorkspace : "+isTeamWorkspace+" :@teamId : "+teamId
					 +" :@isBacklogModuleAvailable : "+isBacklogModuleAvailable
		);
		
		queryBuffer.append("SELECT b.id AS buildPk, b.build_id AS buildId, ");
		queryBuffer.append("b.name AS buildName, b.phase_fk AS phaseId ");
		queryBuffer.append("FROM build b ");
		// Restricts builds to those whose phase is in the manageable set. The column list must
		// match the function's output record.
		queryBuffer.append("JOIN (SELECT defectManageablePhase.id FROM proc_get_all_defect_manageable_phases(:projectId, :userPk, ");
		queryBuffer.append("  '"+roleIdCsv+"', '"+groupIdCsv+"', :isDefectAdmin, :isTeamWorkspace, :teamId, :isAgileModel) AS defectManageablePhase( ");
		queryBuffer.append("  id BIGINT, sequence INTEGER, path_map_fk BIGINT, last_modified_on TIMESTAMP WITHOUT TIME ZONE, created_on TIMESTAMP WITHOUT TIME ZONE, ");
		queryBuffer.append("  name CHARACTER VARYING, actual_start_date TIMESTAMP WITHOUT TIME ZONE, actual_end_date TIMESTAMP WITHOUT TIME ZONE, ");
		queryBuffer.append("  description CHARACTER VARYING, planned_start_date TIMESTAMP WITHOUT TIME ZONE, planned_end_date TIMESTAMP WITHOUT TIME ZONE, ");
		queryBuffer.append("  is_notified BOOLEAN, last_modified_by_fk BIGINT, ended_by_fk BIGINT, started_by_fk BIGINT, created_by_fk BIGINT, ");
		queryBuffer.append("  sdlc_phase_fk BIGINT, release_fk BIGINT, status_fk BIGINT, delete_flag BOOLEAN, customfields_fk BIGINT) ");
		queryBuffer.append(") AS phase ON phase.id = b.phase_fk ");
		// Builds come back in sequence_id order, not grouped by phase.
		queryBuffer.append("ORDER BY b.sequence_id ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("userPk", userPk);
		query.setParameter("isDefectAdmin", Boolean.valueOf(isDefectAdmin));
		query.setParameter("isTeamWorkspace", Boolean.valueOf(isTeamWorkspace));
		query.setParameter("teamId", teamId);
		query.setParameter("isAgileModel", Boolean.valueOf(isBacklogModuleAvailable));
		
		return query.list();
	}
	
	/**
	 * isDefectManageable() method
	 * 
	 * @param session
	 * @param projectId
	 * @param userPK
	 * @param roleIdCsv
	 * @param groupIdCsv
	 * @param phasePathMapId
	 * @param phasePath
	 * @return boolean
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static boolean isDefectManageable(Session session, Long projectId, 
											 Long userPK, String roleIdCsv, 
											 String groupIdCsv, Long phasePathMapId, String phasePath)
	throws HibernateException, Exception {
		StringBuffer queryBuffer = new StringBuffer();
		// The secured object id for phases is looked up on every call. It is bound below as a
		// string.
		Long phaseSecuredObjId = RbacFolderTreeHandler.getSecuredObjectId(session, "ENTITY_TYPE_PHASE");
		
		roleIdCsv = roleIdCsv == null || roleIdCsv.trim().isEmpty() ? null : roleIdCsv;
		groupIdCsv = groupIdCsv == null || groupIdCsv.trim().isEmpty() ? null: groupIdCsv;
		
		if(roleIdCsv != null) {
			StestUtilities.convertToLong(roleIdCsv);
		}
		if(groupIdCsv != null) {
			StestUtilities.convertToLong(groupIdCsv);
		}
		
		LOGGER.debug(":@projectId : "+projectId+" :@userPK : "+userPK+" :@roleIdCsv : "+roleIdCsv+" :@groupIdCsv : "+groupIdCsv
					 +" :@phaseSecuredObjId : "+phaseSecuredObjId+" :@phasePathMapId : "+phasePathMapId+" :@phasePath : "+phasePath);
		
		queryBuffer.append("SELECT can_manage_defects as canManageDefects from proc_get_rbac_permissions(:projectId, :userPK, ");
		queryBuffer.append("'"+roleIdCsv+"', '"+groupIdCsv+"', :phaseSecuredObjId, ");
		queryBuffer.append(":phasePathMapId, :phasePath) as (instance_id character varying, ");
		queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, ");
		queryBuffer.append("is_admin boolean, can_manage_defects boolean, instance_override boolean) ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("userPK", userPK);
		query.setParameter("phaseSecuredObjId", phaseSecuredObjId.toString());
		query.setParameter("phasePathMapId", phasePathMapId);
		query.setParameter("phasePath", phasePath);
		
		Object result = query.uniqueResult();
		// A missing row means no permission, so the result defaults to false.
		Boolean canManageDefect = Boolean.FALSE;
		if(result != null) {
			// Parses the value's text. Only "true", ignoring case, yields true; anything else
			// yields false.
			canManageDefect = (new Boolean(result.toString())).booleanValue();
		}
		
		return canManageDefect.booleanValue();
	}
	
	/**
	 * filterUsersByManageOrUntaggedDefectPermission() method
	 * 
	 * @param session
	 * @param projectId
	 * @param userPkCsv
	 * @param phasePathMapId
	 * @param phasePath
	 * @return List
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static List filterUsersByManageOrUntaggedDefectPermission(Session session, Long projectId, String userPkCsv, Long phasePathMapId, String phasePath)
	throws HibernateException, Exception {
		StringBuffer queryBuffer = new StringBuffer();
		if(userPkCsv != null) {
			StestUtilities.convertToLong(userPkCsv);
		}
		
		LOGGER.debug(":@projectId : "+projectId+" :@userPkCsv : "+userPkCsv+" :@phasePathMapId : "+phasePathMapId+" :@phasePath : "+phasePath);
		
		queryBuffer.append("select * from proc_get_users_by_manage_or_untagged_defect_permission(:projectId, ");
		// phasePathMapId is concatenated rather than bound, so a null id becomes the SQL keyword
		// null. userPkCsv is quoted, so a null CSV becomes the text 'null'.
		queryBuffer.append("'"+userPkCsv+"', "+phasePathMapId+", :phasePath) ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		// bound as text so that a null path is still passed as 'null'
		query.setParameter("phasePath", String.valueOf(phasePath));
		
		return query.list();
	}
	
	/**
	 * getDefectAdminAndUntaggedDefectsPermission() method
	 * 
	 * @param session
	 * @param projectId
	 * @param userPk
	 * @param roleIdCsv
	 * @param groupIdCsv
	 * @return List
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static List getDefectAdminAndUntaggedDefectsPermission(Session session, Long projectId, Long userPk, String roleIdCsv, String groupIdCsv)
	throws HibernateException, Exception {
		// Only an exact empty string becomes null here. Whitespace-only CSVs are passed through
		// unchanged, unlike the other methods.
		roleIdCsv = "".equals(roleIdCsv)?null:roleIdCsv;
		groupIdCsv = "".equals(groupIdCsv)?null:groupIdCsv;
		StringBuffer queryBuffer = new StringBuffer();
		if(roleIdCsv != null) {
			StestUtilities.convertToLong(roleIdCsv);
		}
		
		if(groupIdCsv != null) {
			StestUtilities.convertToLong(groupIdCsv);
		}
		
		LOGGER.debug(":@projectId : "+projectId+" :@userPk : "+userPk+" :@roleIdCsv : "+roleIdCsv+" :@groupIdCsv : "+groupIdCsv);
		
		queryBuffer.append("select is_admin as processOwner, can_manage_defects as unataggedDefectsFlag ");
		queryBuffer.append("from proc_get_admin_and_untagged_defect_permission(:projectId, ");
		// The result aliases processOwner and unataggedDefectsFlag are the names callers read.
		// Keep them as they are.
		queryBuffer.append(":userPk, '"+roleIdCsv+"', '"+groupIdCsv+"') as result(is_admin boolean, can_manage_defects boolean) ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("userPk", userPk);
		
		return query.list();
	}
	
	/**
	 * getFixedDefectsForProjectByDefectIds() method
	 * 
	 * @param session
	 * @param projectId
	 * @param defectIds
	 * @return Collection
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static Collection getFixedDefectsForProjectByDefectIds(Session session, Long projectId, String defectIds) 
	throws HibernateException, Exception {
		if(defectIds != null) {
			StestUtilities.convertToLong(defectIds);
		}
		
		StringBuffer queryStr = new StringBuffer("select d from com.tcs.stest.alm.entity.defect.Defect d left outer join d.customFields dc WITH dc.project.id = :projectId left outer join d.fixedInBuild fib left outer join fib.phase fip ");
		queryStr.append(" left outer join d.foundInBuild fb left outer join d.foundInPhase fp left outer join d.fixedBy fau left outer join d.verifiedBy vau  left outer join d.createdBy cau  left outer join d.lastUpdatedBy mau ");
		queryStr.append(" left outer join d.status s left outer join d.priority p left outer join d.severity se  left outer join d.currentOwner co left outer join d.transactionStep ts left outer join fp.pathMap pm where d.project.id =:projectId ");
		// defectIds is inserted into the IN list verbatim and compared with the lowercased defect
		// id. Entries match only when written as lowercase, quoted HQL literals. The filter keeps
		// defects that are fixed and have a fixer but no fixed-in build, are not drafts, and have
		// a transaction step.
		queryStr.append(" and d.fixedOn is not null and d.fixedBy is not null and fib is null and d.draftFlag='N' and d.transactionStep is not null and lower(d.defectId) in ("+defectIds+")");
		
		Query query = session.createQuery(queryStr.toString());
		query.setParameter("projectId", projectId);
		return query.list();
	}
	
	/**
	 * getDetailsByDefectIds() method
	 * 
	 * @param session
	 * @param projectId
	 * @param userPk
	 * @param defectPkList
	 * @param isBacklogModuleAvailable
	 * @return List
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static List getDetailsByDefectIds(Session session, Long projectId, Long userPk, ArrayList<Long> defectPkList, boolean isBacklogModuleAvailable) throws HibernateException, Exception {
		if(defectPkList != null && !defectPkList.isEmpty()) {
			StringBuffer queryBuffer = new StringBuffer("SELECT ");
			queryBuffer.append("  d.id AS defectPk, wt.entry_time AS entryTime ");
			// COUNT(...) > 0 yields a boolean per defect. Bookmark and attachment joins multiply
			// rows, but the counts stay above zero exactly when at least one row exists.
			queryBuffer.append(", COUNT(bm.id) > 0 AS hasBookmarks ");
			queryBuffer.append(", COUNT(a.id) > 0 AS hasAttachments ");
			if(isBacklogModuleAvailable) {
				queryBuffer.append(", b.backlog_id AS defectStoryId, b.id AS defectStoryPk ");
			}
			queryBuffer.append(" FROM defect d ");
			// key4 holds text, so the project id is cast to varchar to compare. Only pending
			// workflow transactions are joined.
			queryBuffer.append(" LEFT OUTER JOIN business_key bkey ON bkey.key1 = d.defect_id AND bkey.key4 = CAST(:projectId AS CHARACTER VARYING) ");
			queryBuffer.append(" LEFT OUTER JOIN workflow_transaction wt ON wt.business_key_fk = bkey.id AND wt.status = :workflowStatusPening ");
			// Only the requesting user's bookmarks count toward hasBookmarks.
			queryBuffer.append(" LEFT OUTER JOIN bookmarks bm ON bm.entity_id = d.id AND bm.created_by_fk = :userPk ");
			queryBuffer.append(" LEFT OUTER JOIN base_attachment a ON a.entity_id = d.id AND (a.delete_flag IS NULL OR a.delete_flag <> :yesFlag)");
			if(isBacklogModuleAvailable) {
				// With the backlog module on, the story columns are added to both the select and
				// the GROUP BY. The three blocks guarded by this flag must stay in step.
				queryBuffer.append(" LEFT OUTER JOIN backlog b ON b.defect_fk = d.id AND b.delete_flag <> :yesFlag ");
			}
			queryBuffer.append(" WHERE d.id IN (:defectPkList) ");
			// Grouping includes entry_time, so a defect with several pending transactions yields
			// one row per entry time.
			queryBuffer.append(" GROUP BY d.id, wt.entry_time ");
			if(isBacklogModuleAvailable) {
				queryBuffer.append(", b.backlog_id, b.id ");
			}
			
			Query query = session.createSQLQuery(queryBuffer.toString());
			query.setParameter("projectId", projectId);
			query.setParameter("userPk", userPk);
			query.setParameter("workflowStatusPening", "P");
			query.setParameter("yesFlag", "Y");
			// The list is bound as a parameter list, expanding to one placeholder per element.
			query.setParameterList("defectPkList", defectPkList);
			return query.list();
		} else {
			// A null or empty list returns null rather than an empty list, so callers must check
			// for null. This also avoids running an empty IN ().
			return null;
		}
	}
	
}
