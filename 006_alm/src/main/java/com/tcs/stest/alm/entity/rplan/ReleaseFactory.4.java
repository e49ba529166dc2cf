package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.base.util.StestLogger;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * This holds only static query helpers for the release-plan tree.
 */
public abstract class ReleaseFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseFactory.class.getName());
	
	/**
	 * @param path
	 * 			  partial/full path for which (sub-)children are fetched
	 * @param parentLevel
	 * 			  level of the parent: used to calculate the child level
	 * @param keyword
	 * 			  partial search text
	 * @param releasePlanQueryVO
	 * 			  query params VO
	 * 
	 * @return list of tree nodes
	 * 
	 * @throws HibernateException
	 */
	public static List searchReleasePlanTree(Session session, String path, int parentLevel, String keyword, ReleasePlanQueryVO releasePlanQueryVO) throws HibernateException {
		Long projectId = releasePlanQueryVO.getProjectId(); 
		Long userPK = releasePlanQueryVO.getUserPK();
		
		String roleIdCsv = releasePlanQueryVO.getRoleIdCsv();
		// A blank or whitespace-only CSV is normalised to null, so that the procedures receive one
		// form meaning "absent".
		roleIdCsv = (roleIdCsv != null) && !roleIdCsv.trim().isEmpty() ? roleIdCsv : null;
		if(roleIdCsv != null) {
			// The converted value is discarded. The call only parses the CSV, so a malformed id
			// list will fail here before the query is built, depending on what convertToLong does
			// on bad input.
			StestUtilities.convertToLong(roleIdCsv);
		}
		
		String groupIdCsv = releasePlanQueryVO.getGroupIdCsv();
		// This line has the same effect as the role normalisation above; blank becomes null.
		groupIdCsv = ((groupIdCsv != null) && ("".equals(groupIdCsv.trim()))) ? null : groupIdCsv;
		if(groupIdCsv != null && !groupIdCsv.trim().isEmpty()) {
			StestUtilities.convertToLong(groupIdCsv);
		}
		
		LOGGER.debug(":@parentLevel : "+parentLevel);
		LOGGER.debug(":@keyword : "+keyword);
		LOGGER.debug(":@Qry_userPK : "+userPK);
		LOGGER.debug(":@Qry_roleIds : "+roleIdCsv);
		LOGGER.debug(":@Qry_groupIds : "+groupIdCsv);
		LOGGER.debug(":@Qry_projectId : "+projectId);
		LOGGER.debug(":@path : "+path);
		
		// Composing paramerters
		ArrayList<Long> securedObjectIdList = new ArrayList<>();
		securedObjectIdList.add(releasePlanQueryVO.getReleaseSecuredObjId());
		securedObjectIdList.add(releasePlanQueryVO.getPhaseSecuredObjId());
		securedObjectIdList.add(releasePlanQueryVO.getActivitySecuredObjId());
		// The secured object ids passed to the permission procedures follow the same exclusion as
		// the ts/ag joins, so that each permission join branch has a matching id in the list.
		if(!releasePlanQueryVO.isFetchArtifactGroups()){
			securedObjectIdList.add(releasePlanQueryVO.getTestSuiteSecuredObjId());
		}
		if(!releasePlanQueryVO.isFetchTestSuites()){
			securedObjectIdList.add(releasePlanQueryVO.getArtifactGroupSecuredObjId());
		}

		String securedObjectIdsStr = null;
		// The CSV stays null for archive retrieval. That is allowed only because the permission
		// joins and their parameters are also left out when isArchive is set.
		if(!releasePlanQueryVO.isArchive()){ // Not required for Archive Release Planning retrieval operation
			securedObjectIdsStr = com.tcs.stest.base.util.StestUtilities.convertToCSV(securedObjectIdList);
			
			LOGGER.debug(":@Qry_securedObjectIdsStr : "+securedObjectIdsStr);
			LOGGER.debug(":@Qry_releaseSecuredObjId : "+releasePlanQueryVO.getReleaseSecuredObjId());
			LOGGER.debug(":@Qry_phaseSecuredObjId : "+releasePlanQueryVO.getPhaseSecuredObjId());
			LOGGER.debug(":@Qry_activitySecuredObjId : "+releasePlanQueryVO.getActivitySecuredObjId());
			LOGGER.debug(":@Qry_testSuiteSecuredObjId : "+releasePlanQueryVO.getTestSuiteSecuredObjId());
			LOGGER.debug(":@Qry_artifactGroupSecuredObjId : "+releasePlanQueryVO.getArtifactGroupSecuredObjId());
		}
		LOGGER.debug(":@fetchReleases : "+releasePlanQueryVO.isFetchReleases()+"   "+":@fetchPhases : "+releasePlanQueryVO.isFetchPhases()+"   "+":@fetchActivities : "+releasePlanQueryVO.isFetchActivities()+"   "+":@fetchTestSuites : "+releasePlanQueryVO.isFetchTestSuites()+"   "+":@fetchArtifactGroups : "+releasePlanQueryVO.isFetchArtifactGroups());
		LOGGER.debug(":@isTeamWorkspace : "+releasePlanQueryVO.isTeamWorkspace()+"  "+":@teamId : "+releasePlanQueryVO.getTeamId());
		
		// This is the root path of the project. It is passed to proc_get_all_parent_perms together
		// with the searched path.
		String projectPath = "PL" + projectId;
        
		StringBuffer queryBuffer = new StringBuffer();
		/*
		 - 'dir' holds the nodes directly below the given parent level
		 under the searched path
		 - 'filter_res' holds the nodes under the searched path whose name
		 matches the keyword, filtered by global, instance, child and
		 parent read permissions
		 - Both are cross joined so that the branch from a matching node
		 up to the next level is returned
		 - Results are ordered by the sequence of the fetched object type
		 */
		queryBuffer.append("select distinct ");
		// A match one level below the parent is itself a direct child, so its own columns are
		// returned; a deeper match is reported through the dir node it lies under. Every projected
		// column follows this same rule, so a new column must use the same CASE.
		queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.path_map_fk ELSE dir.path_map_fk END as mapId ");
		queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.path ELSE dir.path END as path ");
		if (!releasePlanQueryVO.isArchive()) {
			queryBuffer.append(", self_ins_perms.instance_id ");
			queryBuffer.append(", CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_create ELSE global_perms.can_create END as can_create ");
			queryBuffer.append(", CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_update ELSE global_perms.can_update END as can_update ");
			queryBuffer.append(", CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_delete ELSE global_perms.can_delete END as can_delete ");
			queryBuffer.append(", CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.is_admin ELSE global_perms.is_admin END as is_admin ");
		}
		
		if(releasePlanQueryVO.isFetchReleases()) {
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.rid ELSE dir.rid END as rId "); 
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.rname ELSE dir.rname END as rName "); 
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.rdesc ELSE dir.rdesc END as rDescription ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.rseq ELSE dir.rseq END as rSequence ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.rstart ELSE dir.rstart END as rStartDate "); 
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.rend ELSE dir.rend END as rEndDate ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.rver ELSE dir.rver END as rVersion ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.rcodeRepoUrl ELSE dir.rcodeRepoUrl END as rcodeRepoUrl ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.rcodeTagUrl ELSE dir.rcodeTagUrl END as rcodeTagUrl ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.rStatusPk ELSE dir.rStatusPk END as rStatusPk ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.rStatus ELSE dir.rStatus END as rStatus ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.rStateType ELSE dir.rStateType END as rStateType ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.enterpriseReleaseId ELSE dir.enterpriseReleaseId END as rEnterpriseReleaseId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.enterpriseReleaseName ELSE dir.enterpriseReleaseName END as eEnterpriseReleaseName ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.releaseTypeId ELSE dir.releaseTypeId END as releaseTypeId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.releaseTypeName ELSE dir.releaseTypeName END as releaseTypeName ");
		}
		
		if(releasePlanQueryVO.isFetchPhases()) {
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.pid ELSE dir.pid END as pId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.pname ELSE dir.pname END as pName ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.pdesc ELSE dir.pdesc END as pDescription ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.pseq ELSE dir.pseq END as pSequence ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.ppsd ELSE dir.ppsd END as pPlannedStartDate ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.pped ELSE dir.pped END as pPlannedEndDate ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.pasd ELSE dir.pasd END as pActualStartDate ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.paed ELSE dir.paed END as pActualEndDate ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.pin ELSE dir.pin END as pIsNotified ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.pr ELSE dir.pr END as pReleaseId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.pStatusPk ELSE dir.pStatusPk END as pStatusPk ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.pStatus ELSE dir.pStatus END as pStatus ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.asst ELSE dir.asst END as pStateType ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.pspi ELSE dir.pspi END as pSdlcPhaseId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.pspn ELSE dir.pspn END as pSdlcPhase ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.psuu ELSE dir.psuu END as pStartedUserId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.psun ELSE dir.psun END as pStartedUser ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.peuu ELSE dir.peuu END as pEndedUserId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.peun ELSE dir.peun END as pEndedUser ");
		}
		
		if(releasePlanQueryVO.isFetchActivities()) {
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.aid ELSE dir.aid END as aId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.aname ELSE dir.aname END as aName ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.adesc ELSE dir.adesc END as aDescription ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.aseq ELSE dir.aseq END as aSequence ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.astart ELSE dir.astart END as aPlannedStartDate ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.aend ELSE dir.aend END as aPlannedEndDate ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.aasd ELSE dir.aasd END as aActualStartDate ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.aaed ELSE dir.aaed END as aActualEndDate ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.ap ELSE dir.ap END as aPhaseId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.aStatusPk ELSE dir.aStatusPk END as aStatusPk ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.aStatus ELSE dir.aStatus END as aStatus ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.asdi ELSE dir.asdi END as aStatusDomainId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.abi ELSE dir.abi END as aBuildId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.abname ELSE dir.abname END as aBuild ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.asspi ELSE dir.asspi END as aSdlcSubPhaseId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.asspn ELSE dir.asspn END as aSdlcSubPhase ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.asspit ELSE dir.asspit END as aSdlcSubPhaseIsTesting ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.asuu ELSE dir.asuu END as aStartedUserId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.asun ELSE dir.asun END as aStartedUser ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.aeuu ELSE dir.aeuu END as aEndedUserId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.aeun ELSE dir.aeun END as aEndedUser ");
		}
		
		if(releasePlanQueryVO.isFetchTestSuites()) {
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.tsid ELSE dir.tsid END as tsId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.tsname ELSE dir.tsname END as tsName ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.tsdesc ELSE dir.tsdesc END as tsDescription ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.tsseq ELSE dir.tsseq END as tsSequence ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.tsa ELSE dir.tsa END as tsActivityId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.configId ELSE dir.configId END as tConfigVerConfigId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.tAutoTypeDomainId ELSE dir.tAutoTypeDomainId END as tAutoTypeDomainId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.tsti ELSE dir.tsti END as tsTeamId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.tstn ELSE dir.tstn END as tsTeam ");
		}
		
		if(releasePlanQueryVO.isFetchArtifactGroups()) {
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.agid ELSE dir.agid END as agId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.agname ELSE dir.agname END as agName ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.agdesc ELSE dir.agdesc END as agDescription ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.agseq ELSE dir.agseq END as agSequence ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.aga ELSE dir.aga END as agActivityId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.agt ELSE dir.agt END as agTeamId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.agtn ELSE dir.agtn END as agTeam ");
		}
		
		queryBuffer.append("FROM ( ");
		queryBuffer.append("select map.id as path_map_fk, map.path as path ");
		if(releasePlanQueryVO.isFetchReleases()){
			queryBuffer.append(", r.id as rid, r.name as rname, r.description as rdesc, r.start_date as rstart, r.end_date as rend, r.version_no as rver ");
			queryBuffer.append(", r.code_repo_url as rcodeRepoUrl, r.code_tag_url as rcodeTagUrl, r.sequence as rseq ");
			queryBuffer.append(", releaseStatus.id as rStatusPk, releaseStatus.domain_value as rStatus, releaseStatus.state_type as rStateType ");
			queryBuffer.append(", releaseEnterPriseRelease.id as enterpriseReleaseId, releaseEnterPriseRelease.name as enterpriseReleaseName ");
			queryBuffer.append(", releaseType.id as releaseTypeId, releaseType.name as releaseTypeName ");
		}
		if(releasePlanQueryVO.isFetchPhases()){
			queryBuffer.append(", p.id as pid, p.name as pname, p.description as pdesc, p.sequence as pseq, p.planned_start_date as ppsd ");
			queryBuffer.append(", p.planned_end_date as pped, p.actual_start_date as pasd, p.actual_end_date as paed, p.is_notified as pin, p.release_fk as pr ");
			queryBuffer.append(", phaseStatus.id as pStatusPk, phaseStatus.domain_value as pStatus, phaseStatus.state_type as asst ");
			queryBuffer.append(", pSdlcPhase.id as pspi, pSdlcPhase.name as pspn ");
			queryBuffer.append(", pStartedUser.user_id as psuu, pStartedUser.name as psun ");
			queryBuffer.append(", pEndedUser.user_id as peuu, pEndedUser.name as peun ");
		}
		if(releasePlanQueryVO.isFetchActivities()){
			queryBuffer.append(", a.id as aid, a.name as aname, a.description as adesc, a.sequence as aseq, a.start_date as astart, a.end_date as aend ");
			queryBuffer.append(", a.actual_start_date as aasd, a.actual_end_date as aaed, a.phase_fk as ap ");
			queryBuffer.append(", activityStatus.id as aStatusPk, activityStatus.domain_value as aStatus, activityStatus.domain_id as asdi ");
			queryBuffer.append(", abuild.id as abi, abuild.build_id as abname ");
			queryBuffer.append(", aSdlcSubPhase.id as asspi, aSdlcSubPhase.name as asspn, aSdlcSubPhase.is_testing as asspit ");
			queryBuffer.append(", aStartedUser.user_id as asuu, aStartedUser.name as asun ");
			queryBuffer.append(", aEndedUser.user_id as aeuu, aEndedUser.name as aeun ");
		}
		if(releasePlanQueryVO.isFetchTestSuites()){
			queryBuffer.append(", ts.id as tsid, ts.name as tsname, ts.description as tsdesc, ts.sequence as tsseq, ts.activity_fk as tsa ");
			queryBuffer.append(", tConfigVer.id as configId, tAutoType.domain_id as tAutoTypeDomainId ");
			queryBuffer.append(", ts.team_fk as tsti, tsTeam.name as tstn ");
		}
		if(releasePlanQueryVO.isFetchArtifactGroups()){
			queryBuffer.append(", ag.id as agid, ag.name as agname, ag.description as agdesc, ag.sequence as agseq, ag.activity_fk as aga ");
			queryBuffer.append(", ag.team_fk as agt, agTeam.name as agtn ");
		}
		
		queryBuffer.append("from path_map map ");
		queryBuffer.append("left outer join release r on r.path_map_fk = map.id "); // No need to check for "r.delete_flag is not true" here.
		queryBuffer.append("left outer join phase p on p.path_map_fk = map.id "); // No need to check for "p.delete_flag is not true" here.
		queryBuffer.append("left outer join activity a on a.path_map_fk = map.id "); // No need to check for "a.delete_flag is not true" here.
		// Test suites and artifact groups are alternatives here: requesting artifact groups drops
		// the test_set join, and requesting test suites drops the artifact_group join. Every later
		// reference to ts or ag uses the same conditions, so they must stay in step with this.
		if(!releasePlanQueryVO.isFetchArtifactGroups()){
			queryBuffer.append("left outer join test_set ts on ts.path_map_fk = map.id "); // No need to check for "ts.delete_flag is not true" here.
		}
		if(!releasePlanQueryVO.isFetchTestSuites()){
			queryBuffer.append("left outer join artifact_group ag on ag.path_map_fk = map.id "); // No need to check for "ag.delete_flag is not true" here.
		}
		if(releasePlanQueryVO.isFetchReleases()){
			queryBuffer.append("left outer join domain_values releaseStatus on r.status_fk = releaseStatus.id ");
			queryBuffer.append("left outer join release releaseEnterPriseRelease on r.enterprise_release_fk = releaseEnterPriseRelease.id ");
			queryBuffer.append("left outer join release_type releaseType on r.releasetype_fk = releaseType.id ");
			// rt2r is joined only when both releases are fetched and a team workspace is in use,
			// because the team filter below refers to it only for releases.
			if(releasePlanQueryVO.isTeamWorkspace()){
				queryBuffer.append("left outer join team2release_phase rt2r on rt2r.release_fk = r.id ");
			}
		}
		if(releasePlanQueryVO.isFetchPhases()){
			queryBuffer.append("left outer join domain_values phaseStatus on p.status_fk = phaseStatus.id ");
			queryBuffer.append("left outer join sdlc_phase pSdlcPhase on pSdlcPhase.id = p.sdlc_phase_fk ");
			queryBuffer.append("left outer join app_user pStartedUser on pStartedUser.id = p.started_by_fk ");
			queryBuffer.append("left outer join app_user pEndedUser on pEndedUser.id = p.ended_by_fk ");
		}
		if(releasePlanQueryVO.isFetchActivities()){
			queryBuffer.append("left outer join domain_values activityStatus on a.status_fk = activityStatus.id ");
			queryBuffer.append("left outer join build abuild on abuild.id = a.build_fk  ");
			queryBuffer.append("left outer join sdlc_phase aSdlcSubPhase on aSdlcSubPhase.id = a.sdlc_sub_phase_fk  ");
			queryBuffer.append("left outer join app_user aStartedUser on aStartedUser.id = a.started_by_fk ");
			queryBuffer.append("left outer join app_user aEndedUser on aEndedUser.id = a.ended_by_fk ");
		}
		if(releasePlanQueryVO.isFetchTestSuites()){
			queryBuffer.append("left outer join test_configuration_version tConfigVer on tConfigVer.id = ts.test_configuration_version_fk  ");
			queryBuffer.append("left outer join test_configuration tConfig on tConfig.id = tConfigVer.test_configuration_fk  ");
			queryBuffer.append("left outer join domain_values tAutoType on tAutoType.id = tConfig.auto_type_fk  ");
			queryBuffer.append("left outer join team tsTeam on tsTeam.id = ts.team_fk ");
		}
		if(releasePlanQueryVO.isFetchArtifactGroups()){
			queryBuffer.append("left outer join team agTeam on agTeam.id = ag.team_fk ");
		}
		
		//** Parent direct *mandatory for all fetchops
		queryBuffer.append("where ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ");
		//** Archive filter
		if(releasePlanQueryVO.isFetchReleases()){
			if(!releasePlanQueryVO.isArchive()){
				queryBuffer.append("and r.is_archive is not true ");
			} else {
				queryBuffer.append("and r.is_archive is true ");
			}
		}
		
		//** Artifact existence
		if(releasePlanQueryVO.isFetchReleases()){
			// Only the most specific fetched type takes part in this existence check, tested in
			// the order release, phase, activity, test suite, artifact group. For example, if both
			// releases and phases are fetched, only releases are required to exist.
			queryBuffer.append("and r.id IS NOT NULL and r.delete_flag IS NOT TRUE ");
		} else if(releasePlanQueryVO.isFetchPhases()){
			queryBuffer.append("and p.id IS NOT NULL and p.delete_flag IS NOT TRUE ");
		} else if(releasePlanQueryVO.isFetchActivities()){
			queryBuffer.append("and a.id IS NOT NULL and a.delete_flag IS NOT TRUE ");
		} else if(releasePlanQueryVO.isFetchTestSuites()){
			queryBuffer.append("and ts.id IS NOT NULL and ts.delete_flag IS NOT TRUE ");
		} else if(releasePlanQueryVO.isFetchArtifactGroups()){
			queryBuffer.append("and ag.id IS NOT NULL and ag.delete_flag IS NOT TRUE ");
		}
		
		//** Team workspace filter
		if(releasePlanQueryVO.isTeamWorkspace()){
			// As with the existence check, only the first matching type is filtered by team.
			// Phases and activities have no team filter here.
			if(releasePlanQueryVO.isFetchReleases()){
				queryBuffer.append("and rt2r.team_fk  = :teamId ");
			} else if (releasePlanQueryVO.isFetchTestSuites()) {
				queryBuffer.append("and ts.team_fk = :teamId ");
			} else if (releasePlanQueryVO.isFetchArtifactGroups()) {
				queryBuffer.append("and ag.team_fk = :teamId ");
			}
		}     
		
		//** Parent path
		queryBuffer.append("and map.idxfti @@ to_tsquery('default', :path) ");
              
		queryBuffer.append(") as dir ");
		
		//** Cross join and the next level selection
		queryBuffer.append(" cross join ( ");
		// idxfti is carried out of this subquery so that the outer WHERE can test whether a match
		// lies under a dir node's path.
		queryBuffer.append("select map.id as path_map_fk, map.path as path, map.idxfti as idxfti "); // including idxfti for cross application
		// The rid, pid and aid columns are always selected, even when that type is not fetched,
		// because the outer global_perms join needs them.
		queryBuffer.append(", r.id as rid, p.id as pid, a.id as aid ");
		if(!releasePlanQueryVO.isFetchArtifactGroups()){
			queryBuffer.append(", ts.id as tsid ");
		}
		if(!releasePlanQueryVO.isFetchTestSuites()){
			queryBuffer.append(", ag.id as agid ");
		}
		if(releasePlanQueryVO.isFetchReleases()){
			queryBuffer.append(", r.name as rname, r.description as rdesc, r.start_date as rstart, r.end_date as rend, r.version_no as rver  ");
			queryBuffer.append(", r.code_repo_url as rcodeRepoUrl, r.code_tag_url as rcodeTagUrl, r.sequence as rseq ");
			queryBuffer.append(", releaseStatus.id as rStatusPk, releaseStatus.domain_value as rStatus, releaseStatus.state_type as rStateType ");
			queryBuffer.append(", releaseEnterPriseRelease.id as enterpriseReleaseId, releaseEnterPriseRelease.name as enterpriseReleaseName ");
			queryBuffer.append(", releaseType.id as releaseTypeId, releaseType.name as releaseTypeName ");
		}
		if(releasePlanQueryVO.isFetchPhases()){
			queryBuffer.append(", p.name as pname, p.description as pdesc, p.sequence as pseq, p.planned_start_date as ppsd ");
			queryBuffer.append(", p.planned_end_date as pped, p.actual_start_date as pasd, p.actual_end_date as paed, p.is_notified as pin, p.release_fk as pr ");
			queryBuffer.append(", phaseStatus.id as pStatusPk, phaseStatus.domain_value as pStatus, phaseStatus.state_type as asst ");
			queryBuffer.append(", pSdlcPhase.id as pspi, pSdlcPhase.name as pspn ");
			queryBuffer.append(", pStartedUser.user_id as psuu, pStartedUser.name as psun ");
			queryBuffer.append(", pEndedUser.user_id as peuu, pEndedUser.name as peun ");
		}
		if(releasePlanQueryVO.isFetchActivities()){
			queryBuffer.append(", a.name as aname, a.description as adesc, a.sequence as aseq, a.start_date as astart, a.end_date as aend ");
			queryBuffer.append(", a.actual_start_date as aasd, a.actual_end_date as aaed, a.phase_fk as ap ");
			queryBuffer.append(", activityStatus.id as aStatusPk, activityStatus.domain_value as aStatus, activityStatus.domain_id as asdi ");
			queryBuffer.append(", abuild.id as abi, abuild.build_id as abname ");
			queryBuffer.append(", aSdlcSubPhase.id as asspi, aSdlcSubPhase.name as asspn, aSdlcSubPhase.is_testing as asspit ");
			queryBuffer.append(", aStartedUser.user_id as asuu, aStartedUser.name as asun ");
			queryBuffer.append(", aEndedUser.user_id as aeuu, aEndedUser.name as aeun ");
		}
		if(releasePlanQueryVO.isFetchTestSuites()){
			queryBuffer.append(", ts.name as tsname, ts.description as tsdesc, ts.sequence as tsseq, ts.activity_fk as tsa ");
			queryBuffer.append(", tConfigVer.id as configId, tAutoType.domain_id as tAutoTypeDomainId ");
			queryBuffer.append(", ts.team_fk as tsti, tsTeam.name as tstn ");
		}
		if(releasePlanQueryVO.isFetchArtifactGroups()){
			queryBuffer.append(", ag.name as agname, ag.description as agdesc, ag.sequence as agseq, ag.activity_fk as aga ");
			queryBuffer.append(", ag.team_fk as agt, agTeam.name as agtn ");
		}
		
		// This level uses the same slash count as the dir filter. The outer CASE expressions and
		// the self_ins_perms join treat level 1 as a direct child and any other level as a deeper
		// descendant.
		queryBuffer.append(", ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level ");
		queryBuffer.append("from PATH_MAP as map ");
		queryBuffer.append("left outer join release r on r.path_map_fk = map.id ");
		queryBuffer.append("left outer join phase p on p.path_map_fk = map.id ");
		queryBuffer.append("left outer join activity a on a.path_map_fk = map.id ");
		if(!releasePlanQueryVO.isFetchArtifactGroups()){
			queryBuffer.append("left outer join test_set ts on ts.path_map_fk = map.id ");
		}
		if(!releasePlanQueryVO.isFetchTestSuites()){
			queryBuffer.append("left outer join artifact_group ag on ag.path_map_fk = map.id ");
		}
		if(releasePlanQueryVO.isFetchReleases()){
			queryBuffer.append("left outer join domain_values releaseStatus on r.status_fk = releaseStatus.id ");
			queryBuffer.append("left outer join release releaseEnterPriseRelease on r.enterprise_release_fk = releaseEnterPriseRelease.id ");
			queryBuffer.append("left outer join release_type releaseType on r.releasetype_fk = releaseType.id ");
		}
		// Unlike the dir subquery, this join depends only on the team workspace flag, since the
		// team CASE below always refers to rt2r.team_fk.
		if(releasePlanQueryVO.isTeamWorkspace()){
			queryBuffer.append("left outer join team2release_phase rt2r on rt2r.release_fk = r.id ");
		}
		if(releasePlanQueryVO.isFetchPhases()){
			queryBuffer.append("left outer join domain_values phaseStatus on p.status_fk = phaseStatus.id ");
			queryBuffer.append("left outer join sdlc_phase pSdlcPhase on pSdlcPhase.id = p.sdlc_phase_fk ");
			queryBuffer.append("left outer join app_user pStartedUser on pStartedUser.id = p.started_by_fk ");
			queryBuffer.append("left outer join app_user pEndedUser on pEndedUser.id = p.ended_by_fk ");
		}
		if(releasePlanQueryVO.isFetchActivities()){
			queryBuffer.append("left outer join domain_values activityStatus on a.status_fk = activityStatus.id ");
			queryBuffer.append("left outer join build abuild on abuild.id = a.build_fk  ");
			queryBuffer.append("left outer join sdlc_phase aSdlcSubPhase on aSdlcSubPhase.id = a.sdlc_sub_phase_fk  ");
			queryBuffer.append("left outer join app_user aStartedUser on aStartedUser.id = a.started_by_fk ");
			queryBuffer.append("left outer join app_user aEndedUser on aEndedUser.id = a.ended_by_fk ");
		}
		if(releasePlanQueryVO.isFetchTestSuites()){
			queryBuffer.append("left outer join test_configuration_version tConfigVer on tConfigVer.id = ts.test_configuration_version_fk  ");
			queryBuffer.append("left outer join test_configuration tConfig on tConfig.id = tConfigVer.test_configuration_fk  ");
			queryBuffer.append("left outer join domain_values tAutoType on tAutoType.id = tConfig.auto_type_fk  ");
			queryBuffer.append("left outer join team tsTeam on tsTeam.id = ts.team_fk ");
		}
		if(releasePlanQueryVO.isFetchArtifactGroups()){
			queryBuffer.append("left outer join team agTeam on agTeam.id = ag.team_fk ");
		}
		
		
		//** Permissions
		if(!releasePlanQueryVO.isArchive()){
			//** Global Permissions of User
			queryBuffer.append("left outer join ");
			queryBuffer.append("( ");
			queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv, :securedObjectIds) ");
			queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
			queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean)) as global_perms on ( ");
			//** Joining fields
			queryBuffer.append("(r.id is not null and global_perms.sec_obj_id = :releaseSecuredObjId) ");
			queryBuffer.append("or (p.id is not null and global_perms.sec_obj_id = :phaseSecuredObjId) ");
			queryBuffer.append("or (a.id is not null and global_perms.sec_obj_id = :activitySecuredObjId) ");
			if(!releasePlanQueryVO.isFetchArtifactGroups()){
				queryBuffer.append("or (ts.id is not null and global_perms.sec_obj_id = :testSuiteSecuredObjId) ");
			}
			if(!releasePlanQueryVO.isFetchTestSuites()){
				queryBuffer.append("or (ag.id is not null and global_perms.sec_obj_id = :artifactGroupSecuredObjId) ");
			}
			queryBuffer.append(") ");

			//** Instance permissions of the node itself
			queryBuffer.append("left outer join ");
			queryBuffer.append("( ");
			queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
			queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
			queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
			queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
			
			// Read-allowed instance permissions of nodes below the node
			queryBuffer.append("left outer join ");
			queryBuffer.append("( ");
			queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
			queryBuffer.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ");
			// A row is produced for each readable instance whose path lies below this node, so one
			// node can appear on several rows. The outer select distinct removes the duplicates.
			queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");
			
			//** Parent Instance Permissions
			queryBuffer.append("left outer join  ");
			queryBuffer.append("( ");
			queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
			queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
			queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
		}
		
		//** Search item path query
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
		
		//** Permissions filter
		if(!releasePlanQueryVO.isArchive()){
			queryBuffer.append("and  ");
			queryBuffer.append("(CASE ");
			// Read access is settled in order: an instance grant on the node, which a readable
			// descendant can also satisfy; then any readable descendant, so its ancestors stay
			// visible; then an explicit parent grant; and last the global permission for the
			// object type. A NULL at the end counts as no access.
			queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
			queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
			queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
			queryBuffer.append("ELSE global_perms.can_read ");
			queryBuffer.append(" END IS TRUE ) ");
		}
		
		//** Search text query
		queryBuffer.append("and ( ");  
		queryBuffer.append("( lower(r.name) like '%'||lower(:keyword)||'%' ) OR ");
		queryBuffer.append("( lower(p.name) like '%'||lower(:keyword)||'%' ) OR ");
		queryBuffer.append("( lower(a.name) like '%'||lower(:keyword)||'%' ) OR ");
		if(!releasePlanQueryVO.isFetchArtifactGroups()){
			queryBuffer.append("( lower(ts.name) like '%'||lower(:keyword)||'%' ) ");
		}
		// The OR is written only when both the test suite and artifact group terms follow. When
		// one of them is skipped, the a.name term still ends with "OR " and the list needs the
		// following term to close it.
		if(!releasePlanQueryVO.isFetchArtifactGroups() && !releasePlanQueryVO.isFetchTestSuites()) {
			queryBuffer.append(" OR ");
		}
		if(!releasePlanQueryVO.isFetchTestSuites()){
			queryBuffer.append("( lower(ag.name) like '%'||lower(:keyword)||'%' ) ");
		}
		queryBuffer.append(") ");  
		
		//** Archive filter
		if(releasePlanQueryVO.isFetchReleases()){
			if(!releasePlanQueryVO.isArchive()){
				// The CASE keeps non-release nodes, such as the phases under a release, from being
				// filtered out by the archive flag. Those nodes have a null r.id.
				queryBuffer.append("AND CASE WHEN r.id IS NOT NULL THEN r.is_archive IS NOT TRUE ELSE TRUE END ");
			} else {
				queryBuffer.append("AND CASE WHEN r.id IS NOT NULL THEN r.is_archive IS TRUE ELSE TRUE END ");
			}
		}
		
		//** Artifact existence
		queryBuffer.append("AND CASE WHEN r.id IS NOT NULL THEN r.delete_flag IS NOT TRUE ");
		queryBuffer.append("WHEN p.id IS NOT NULL THEN p.delete_flag IS NOT TRUE ");
		queryBuffer.append("WHEN a.id IS NOT NULL THEN a.delete_flag IS NOT TRUE ");
		if(!releasePlanQueryVO.isFetchArtifactGroups()){
			queryBuffer.append("WHEN ts.id IS NOT NULL THEN ts.delete_flag IS NOT TRUE ");
		}
		if(!releasePlanQueryVO.isFetchTestSuites()){
			queryBuffer.append("WHEN ag.id IS NOT NULL THEN ag.delete_flag IS NOT TRUE ");
		}
		queryBuffer.append("ELSE TRUE END ");
		
		//** Team workspace filter
		if(releasePlanQueryVO.isTeamWorkspace()){
			// A node that is not a release, test suite or artifact group passes the team filter
			// unchanged.
			queryBuffer.append("AND CASE WHEN r.id IS NOT NULL THEN rt2r.team_fk  = :teamId ");
			if(!releasePlanQueryVO.isFetchArtifactGroups()){
				queryBuffer.append("WHEN ts.id IS NOT NULL THEN ts.team_fk = :teamId ");
			}
			if(!releasePlanQueryVO.isFetchTestSuites()){
				queryBuffer.append("WHEN ag.id IS NOT NULL THEN ag.team_fk = :teamId ");
			}
			queryBuffer.append("ELSE TRUE END ");
		}
		
		queryBuffer.append(") as filter_res ");
		// global_perms and self_ins_perms are joined again outside filter_res, because the
		// projected can_* and is_admin columns must come from the node actually returned:
		// filter_res at level 1, dir otherwise.
		if(!releasePlanQueryVO.isArchive()){
			queryBuffer.append("left outer join ");
			queryBuffer.append("( ");
			queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv, :securedObjectIds) ");
			queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
			queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
			queryBuffer.append(") as global_perms on ( ");
			queryBuffer.append("(filter_res.rid is not null and global_perms.sec_obj_id = :releaseSecuredObjId) ");
			queryBuffer.append(" or (filter_res.pid is not null and global_perms.sec_obj_id = :phaseSecuredObjId) ");
			queryBuffer.append(" or (filter_res.aid is not null and global_perms.sec_obj_id = :activitySecuredObjId) ");
			if(!releasePlanQueryVO.isFetchArtifactGroups()){
				queryBuffer.append("or (filter_res.tsid is not null and global_perms.sec_obj_id = :testSuiteSecuredObjId) ");
			}
			if(!releasePlanQueryVO.isFetchTestSuites()){
				queryBuffer.append(" or (filter_res.agid is not null and global_perms.sec_obj_id = :artifactGroupSecuredObjId) ");
			}
			queryBuffer.append(") ");
			queryBuffer.append("left outer join ");
			queryBuffer.append("( ");
			queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
			queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
			queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
			queryBuffer.append(") as self_ins_perms on ((filter_res.level = 1 and self_ins_perms.path_map_fk = filter_res.path_map_fk) or (filter_res.level != 1 and self_ins_perms.path_map_fk = dir.path_map_fk)) ");
		}
		
		//** Extraction of results from searched branch till leaf
		queryBuffer.append("where (filter_res.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :parentPath) or ((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1 ");

		//** Sorting
		queryBuffer.append("order by ");
		if(releasePlanQueryVO.isFetchReleases()){
			queryBuffer.append("rSequence ");
		} else if(releasePlanQueryVO.isFetchPhases()){
			queryBuffer.append("pSequence ");
		} else if(releasePlanQueryVO.isFetchActivities()){
			queryBuffer.append("aSequence");
		} else if(releasePlanQueryVO.isFetchTestSuites()){
			queryBuffer.append("tsSequence");
		} else if(releasePlanQueryVO.isFetchArtifactGroups()){
			queryBuffer.append("agSequence ");
		}
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path", path);
		query.setParameter("parentPath", path);
		// Some of the named parameters set here are used only in parts of the query that the same
		// flags switch on. Each setParameter must therefore stay under the same condition as the
		// SQL that uses it.
		query.setParameter("parentLevel", new Integer(parentLevel));
		query.setParameter("keyword", keyword);
		if(!releasePlanQueryVO.isArchive()){
			query.setParameter("projectPath", projectPath);
			query.setParameter("projectId", projectId);
			query.setParameter("userPK", userPK);
			// Passed as text, as the procedures received them before ("null" when absent)
			query.setParameter("roleIdCsv", String.valueOf(roleIdCsv));
			query.setParameter("groupIdCsv", String.valueOf(groupIdCsv));
			query.setParameter("securedObjectIds", securedObjectIdsStr);
			query.setParameter("releaseSecuredObjId", releasePlanQueryVO.getReleaseSecuredObjId());
			query.setParameter("phaseSecuredObjId", releasePlanQueryVO.getPhaseSecuredObjId());
			query.setParameter("activitySecuredObjId", releasePlanQueryVO.getActivitySecuredObjId());
			if(!releasePlanQueryVO.isFetchArtifactGroups()){
				query.setParameter("testSuiteSecuredObjId", releasePlanQueryVO.getTestSuiteSecuredObjId());
			}
			if(!releasePlanQueryVO.isFetchTestSuites()){
				query.setParameter("artifactGroupSecuredObjId", releasePlanQueryVO.getArtifactGroupSecuredObjId());
			}
			
		}
		if(releasePlanQueryVO.isTeamWorkspace()){
			query.setParameter("teamId", releasePlanQueryVO.getTeamId());
		}
		return query.list();
	}
}
