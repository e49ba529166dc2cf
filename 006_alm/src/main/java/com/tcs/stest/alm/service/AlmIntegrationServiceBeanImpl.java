package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.SecurityGroupFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.alm.entity.backlog.BacklogTypeFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.task.Task;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.texec.TestAdapter;
import com.tcs.stest.alm.entity.texec.TestAdapterFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.entity.AppUser2ProjectMap;
import com.tcs.stest.base.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	/**
	 * Validate Connection id, ALM user id - based on connection id, Profile Domain id of the WorkSpace, Project Id and Role Ids of a User in the Project
	 * @param session
	 * @param connectionId
	 * @param workspaceName
	 * @return ALMQueryVO containing ALMUserId, ProjectId, RoleIds, ProfileDomainId
	 * @throws Exception
	 */
	public ALMQueryVO validateConnectionAndProject(Session session, Long connectionId, String workspaceName) throws Exception {
		Project project = null;
		String userId = null;
		Long userPK = null;
		Long projectId = null;

		TestAdapter connectedEntity = TestAdapterFactory.findByAdapterId(session, connectionId.toString());

		ALMQueryVO queryVO = new ALMQueryVO();

		if (connectedEntity == null) {
			throw new Exception(ALMApplicationProperties.API_ERROR_MSG_NOT_CONNCTED);
		}
		
		// Every successful validation stamps the connection as used now, before any workspace
		// checks. The stamp stays even if a later check throws.
		connectedEntity.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));

		userId = connectedEntity.getAppuser().getUserId();
		userPK = connectedEntity.getAppuser().getId();
		
		queryVO.setUserId(userId);
		queryVO.setUserPK(userPK);
		// Only the flag value "Y", in any letter case, marks a system admin. Null or any other
		// value means not an admin.
		queryVO.setIsAdmin(("Y".equalsIgnoreCase(connectedEntity.getAppuser().getAdminFlag()))); 
		
		// With no workspace name, only the user fields and the admin flag are filled. Project,
		// role, group and team fields stay unset.
		if (workspaceName != null) {
			project = validateProject(session, userId, workspaceName);
			projectId = project.getId();
			
			//Checking for project level admin
			LOGGER.debug("projectId : " + projectId);
			Collection projectUsers=AppUser2ProjectMapFactory.getProjectAdminForProject(session, projectId );
			AppUser2ProjectMap projUserEntity = null;
			Iterator projUserIt = null;
			boolean isProjectAdmin = false;
			if (null != projectUsers && !projectUsers.isEmpty()){
				// The loop does not break on a match. It only flips the flag to true, so duplicate
				// mappings for the same user give the same result.
				for(projUserIt = projectUsers.iterator(); projUserIt.hasNext(); ){
					projUserEntity = (AppUser2ProjectMap) projUserIt.next(); 
					if (projUserEntity.getAppUser().getId().equals(userPK)){
						isProjectAdmin = true;
					}
				}
			}
			queryVO.setIsProjectAdmin(isProjectAdmin);
			
			
			String roleIdCsv = getRoleIdCSV(session, userPK, projectId);
			// Groups are looked up from the role CSV just built, so this call has to stay after
			// getRoleIdCSV.
			String groupIdCsv = getGroupIdCSV(session, userPK, projectId, roleIdCsv);

			// An empty CSV from getRoleIdCSV or getGroupIdCSV is stored as null, so callers test
			// for null rather than for an empty string. The group CSV is derived from the role CSV
			// before this conversion, so it sees "" and not null.
			groupIdCsv = groupIdCsv.equals("") ? null : groupIdCsv;
			roleIdCsv = roleIdCsv.equals("") ? null : roleIdCsv;
			queryVO.setProjectId(projectId);
			queryVO.setRoleIdCsv(roleIdCsv);
			queryVO.setGroupIdCsv(groupIdCsv);
			queryVO.setProfileDomainId(project.getProfile().getDomainId());
			boolean isFromBacklogModule = BaseUtilities.isFromBacklogModule(session, projectId);
		    // Each element is an Object[] of {team id, team name, is-project-team flag} as built
		    // in getTeamsListByProject. Only index 0, the id, is used here. The list is null when
		    // TeamFactory returns null, and the iterator call would then throw.
		    List teamsList = (ArrayList) getTeamsListByProject(session, userPK, projectId);
			Set<Long> teamIdSet = new HashSet<Long>();
			Iterator teamItr = teamsList.iterator();
			while(teamItr.hasNext()){
				Object[] teamDetails = (Object[])teamItr.next();
				// The id is parsed from its string form, so any numeric type stored at index 0
				// ends up as a Long in the set. For example, an Integer 42 becomes 42L.
				teamIdSet.add(Long.parseLong(teamDetails[0].toString()));
			}
			queryVO.setTeamIdSet(teamIdSet);
			queryVO.setIsBacklogModuleAvailable(isFromBacklogModule);
		}
		
		return queryVO;
	}
	
	
	/**
	 * 
	 * @param session
	 * @param connectionId
	 * @param workspaceName
	 * @param teamName
	 * @return ALMQueryVO containing ALMUserId, ProjectId,  RoleIds, ProfileDomainId, TeamId
	 * @throws Exception
	 */
	public ALMQueryVO validateConnectionAndProjectAndTeam(Session session, Long connectionId, String workspaceName, String teamName) throws Exception {
		
		Project project = null;
		Team team=null;
		String userId = null;
		String password = null;
		Long userPK = null;
		Long projectId = null;
		TestAdapter connectedEntity = TestAdapterFactory.findByAdapterId(session, connectionId.toString());
		ALMQueryVO queryVO = new ALMQueryVO();

		LOGGER.debug("connectionId "+connectionId+"connectedEntity "+connectedEntity);
		if (connectedEntity == null) {
			throw new Exception(ALMApplicationProperties.API_ERROR_MSG_NOT_CONNCTED);
		}
		
		connectedEntity.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));

		userId = connectedEntity.getAppuser().getUserId();
		userPK = connectedEntity.getAppuser().getId();
		password=connectedEntity.getAppuser().getPassword();
		queryVO.setIsAdmin(("Y".equalsIgnoreCase(connectedEntity.getAppuser().getAdminFlag()))); 
		queryVO.setUserId(userId);
		queryVO.setUserPK(userPK);
		queryVO.setPassword(password);
		if (workspaceName != null) {
			project = validateProject(session, userId, workspaceName);
			projectId = project.getId();
			
			String roleIdCsv = getRoleIdCSV(session, userPK, projectId);
			String groupIdCsv = getGroupIdCSV(session, userPK, projectId, roleIdCsv);

			//Checking for project level admin
			Collection projectUsers=AppUser2ProjectMapFactory.getProjectAdminForProject(session, projectId );
			AppUser2ProjectMap projUserEntity = null;
			Iterator projUserIt = null;
			boolean isProjectAdmin = false;
			if (null != projectUsers && !projectUsers.isEmpty()){
				for(projUserIt = projectUsers.iterator(); projUserIt.hasNext(); ){
					projUserEntity = (AppUser2ProjectMap) projUserIt.next(); 
					if (projUserEntity.getAppUser().getId().equals(userPK)){
						isProjectAdmin = true;
					}
				}
			}
			queryVO.setIsProjectAdmin(isProjectAdmin);

			groupIdCsv = groupIdCsv.equals("") ? null : groupIdCsv;
			roleIdCsv = roleIdCsv.equals("") ? null : roleIdCsv;
			
			queryVO.setProjectId(projectId);
			queryVO.setRoleIdCsv(roleIdCsv);
			queryVO.setGroupIdCsv(groupIdCsv);
			queryVO.setProfileDomainId(project.getProfile().getDomainId());
			
			LOGGER.debug("validation ------- >  teamName "+ teamName);
			// If teamName is null, validateTeam returns null, and the team.getName() call in the
			// following debug line throws.
			team=validateTeam(session, projectId, teamName);
			LOGGER.debug("After validation of team : "+team.getName());
			
			//Check to see if user is mapped to the team or not.
			ArrayList<Team> userTeamList = (ArrayList<Team>) Team2AppUserFactory.getTeamsListByUserIdAndProjectId(session, userPK, projectId);
			// A user with no team mappings in the project is rejected here, even for the workspace
			// team. The message only differs by team kind.
			if (userTeamList == null || ((userTeamList != null) && (userTeamList.size()==0))){
				if (!team.isIsProjectTeam()){
					throw new Exception("User "+userId+" is not mapped to the team "+teamName);
				}else{
					throw new Exception("User "+userId+" is not mapped to the workspace team "+teamName);
				}
			}
			// For the workspace team, a mapping to any team in the project is enough. For other
			// teams, the user must be mapped to this exact team.
			if (!team.isIsProjectTeam() && !isMappedToTeam(userTeamList, team)){
				throw new Exception("User "+userId+" is not mapped to the team "+teamName);
			}

			boolean isFromBacklogModule = BaseUtilities.isFromBacklogModule(session, projectId);
			queryVO.setTeamId(team.getId());
			queryVO.setTeamName(team.getName());
			// A team workspace is any team that is not the project team. This flag is the inverse
			// of isIsProjectTeam.
			queryVO.setIsTeamWorkspace(new Boolean(!team.isIsProjectTeam()));
			LOGGER.debug("queryVO.isTeamWorkspace() : "+queryVO.getIsTeamWorkspace() + "    team.isProjectTeam() : "+team.isIsProjectTeam());
			List teamsList = (ArrayList) getTeamsListByProject(session, userPK, projectId);
			Set<Long> teamIdSet = new HashSet<Long>();
			Iterator teamItr = teamsList.iterator();
			while(teamItr.hasNext()){
				Object[] teamDetails = (Object[])teamItr.next();
				teamIdSet.add(Long.parseLong(teamDetails[0].toString()));
			}
			queryVO.setTeamIdSet(teamIdSet);
			//For a team other than the workspace team, the project's default team is used as workspace team id
			if (!team.isIsProjectTeam()){
				Team workSpaceTeam = TeamFactory.getDefaultTeamForProject(session,projectId);
				if (workSpaceTeam != null){
					LOGGER.debug("Qry workSpaceTeam.getId() : "+workSpaceTeam.getId());
					queryVO.setProjectTeamId(workSpaceTeam.getId());
				}
			}else	{
				queryVO.setProjectTeamId(team.getId());
			}
			queryVO.setIsBacklogModuleAvailable(isFromBacklogModule);
		}
		
		return queryVO;
	}
	
	
	
	/**
	 * Validate Profile Domain Id of Project based on Profile Domain Type and Entity type
	 */
	private boolean validateProfileEntityType (String profileTypeDomainId, String entityType, String entityLabel, String workspaceName) throws Exception {
		LOGGER.debug("profileTypeDomainId:"+profileTypeDomainId);
		Map profilesMap = StestUtilities.getProfileModulesMap(profileTypeDomainId);
		// A profile with no module map is treated as not applicable, and the method returns false
		// without throwing.
		if (profilesMap == null) {
			return false;
		}
		// Returns true only when the module entry reads "true", ignoring case. Any other value
		// throws rather than returning false. A missing entityType key makes get return null, and
		// toString then throws a NullPointerException.
		if (new Boolean(profilesMap.get(entityType).toString())) {
			return true;
		} else {
			throw new StestException(String.format(ALMApplicationProperties.API_ERROR_MSG_ENTITIES_ARE_NOT_APPLICABLE_IN_THE_WORKSPACE, entityLabel, workspaceName));
		}
	}

		
	/**
	 * Validate if project is present and user is mapped to project
	 */
	private Project isProjectPresent (Session session, String userId, String workspaceName) throws Exception {
		Project project = null;
		
		if (workspaceName != null) {
			project = ProjectFactory.getProjectByName(session, workspaceName);
			
			if (project == null) { //Throws exception in case project is not present with the given name, need not execute the following statement
				throw new Exception("Workspace "+workspaceName+" does not exist." );
			}
			Object[] existingIdDeleteFlag = com.tcs.stest.alm.entity.AppUser2ProjectMapFactory.getAppUser2PlMapAndDeleteFlagByUserAndPl(session, userId, project.getId());

			if (existingIdDeleteFlag == null){
				throw new Exception("User "+userId+" is not mapped to the workspace "+workspaceName);				
			}
			// Index 1 of the mapping row holds the mapping's delete flag. A value of "Y" means the
			// user was removed from the workspace.
			if ("Y".equalsIgnoreCase(existingIdDeleteFlag[1].toString())) {
				throw new Exception("User "+userId+" is inactive in this workspace "+workspaceName);
			}
			
		}
		return project;
	}
	
	
	/**
	 * Validate if project is present and user is mapped to project
	 */
	private Project validateProject (Session session, String userId, String workspaceName) throws Exception {
		Project project = null;
		
		// A null workspace name returns null without any checks, and callers guard against this
		// before calling.
		if (workspaceName != null) {
			project = ProjectFactory.getProjectByName(session, workspaceName);
			
			if (project == null) { //Throws exception in case project is not present with the given name, need not execute the following statement
				throw new Exception("Workspace "+workspaceName+" does not exist." );
			}
			// The checks run in this order: existence, deleted, archived, then user mapping. Only
			// the first failure is reported.
			if ("Y".equalsIgnoreCase(project.getDeleteFlag())) {
				throw new Exception("Workspace "+workspaceName+" is inactive. Please contact the System Administrator.");
			}
			if ("Y".equalsIgnoreCase(project.getArchivedProject())) {
				throw new Exception("Workspace "+workspaceName+" is archived. Please contact the System Administrator.");
			}
			Object[] existingIdDeleteFlag = com.tcs.stest.alm.entity.AppUser2ProjectMapFactory.getAppUser2PlMapAndDeleteFlagByUserAndPl(session, userId, project.getId());

			if (existingIdDeleteFlag == null){
				throw new Exception("User "+userId+" is not mapped to the workspace "+workspaceName);				
			}
			if ("Y".equalsIgnoreCase(existingIdDeleteFlag[1].toString())) {
				throw new Exception("User "+userId+" is inactive in this workspace "+workspaceName);
			}
			
		}
		return project;
	}

	/**
	 * Validate Name of the Team
	 */
	private Team validateTeam (Session session, Long projectId, String teamName) throws Exception {
		Team team = null;
		
		if (teamName != null) {
			team = TeamFactory.getTeamByProjectAndTeamName(session, projectId, teamName);
			
			if (team == null) { //Throws exception in case team is not present with the given name, need not execute the following statement
				throw new Exception("Team "+teamName+" does not exist.");
			}
			if (team.isDeleteFlag()) {
				throw new Exception("Team "+teamName+" is inactive. Please contact the System Administrator.");
			}
			LOGGER.debug("validateTeam ---- >  team.isIsProjectTEam() : "+team.isIsProjectTeam());
		}
		return team;
	}	
	
	/**
	 * Checks whether the given team is one of the teams the user is mapped to.
	 */
	private boolean isMappedToTeam(List<Team> userTeamList, Team team) {
		for (Team userTeam : userTeamList) {
			// Ids are compared by their string form, so numeric ids of different boxed types still
			// match. Null entries in the list are skipped.
			if (userTeam != null && String.valueOf(userTeam.getId()).equals(String.valueOf(team.getId()))) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Validate Owner of Backlog.
	 */
	private Object[] validateOwnerForBacklog(String owner,List ownerList)throws Exception{
		Iterator itr = ownerList.iterator();
		boolean ownerPartOfTeam = false; 
		Object[] obj = null;
		while(itr.hasNext()){
		    obj = (Object[]) itr.next();
			if(owner.equalsIgnoreCase(obj[0].toString())){
				ownerPartOfTeam = true;
				break;
			}
			else{
				ownerPartOfTeam = false;
			}
		}
		if(ownerPartOfTeam){
			return obj;
		}
		else{
			throw new Exception(String.format(ALMApplicationProperties.API_ERROR_INVALID_TEAM_USER, owner));
		}
	}
	
	
	private Defect validateDefect (Session session, String defectId, Long projectId, Long userPk) throws Exception {
		Defect defect = DefectFactory.findByDefId(session, defectId, projectId, userPk, null, true);
		if (defect == null) {
			throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECT_NOT_FOUND, defectId));			
		}
		if(defect.getDeleteFlag()){
			throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECT_NO_LONGER_EXIST, defectId));
		}
		return defect;
	}
	
	/**
	 * 
	 * @param session
	 * @param backlogId
	 * @param projectId
	 * @param userPk
	 * @return a BacklogEntity
	 * @throws Exception
	 */
	private Backlog validateBacklog(Session session, String backlogId,Long projectId, Long userPk) throws Exception {
		Backlog backlog = BacklogFactory.findByBacklogId(session, backlogId, projectId);
		if (backlog == null){
			throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_BACKLOG_NOT_EXISTS, backlogId));		
		} 
		if("Y".equals(backlog.getDeleteFlag())){
			throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_BACKLOG_NO_LONGER_EXIST, backlogId));
		}
		return backlog;
	}


	
	/**
	 * Only "Feature" and "Story" are accepted, ignoring case. Features are looked up by name
	 * alone, while stories are looked up within the project. A type that is unknown, missing or
	 * deleted produces the same error.
	 */
	private BacklogType validateBacklogType(Session session,String blogTypeName,Long projectId)throws Exception{
		BacklogType blogType = null;
		if(blogTypeName.equalsIgnoreCase("Feature")){
			blogType = BacklogTypeFactory.findFeatureByName(session,blogTypeName);
		}else if (blogTypeName.equalsIgnoreCase("Story")){
			blogType = BacklogTypeFactory.findByName(session,blogTypeName,projectId);
		}
		else {
			throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NO_SUCH_BACKLOG_TYPE,blogTypeName));
		}
		if(blogType == null){
			throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NO_SUCH_BACKLOG_TYPE,blogTypeName));
		}
		if("Y".equals(blogType.getDeleteFlag())){
			throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NO_SUCH_BACKLOG_TYPE,blogTypeName));
		}
		return blogType;
	}
	
	
	private Task validateTask (Session session, String taskId, Long projectId) throws Exception { 
		LOGGER.debug("task ID : "+taskId + " projectId : "+projectId);
		Task task = TaskFactory.findByTaskIdProjectPk(session, taskId, projectId);
		if (task == null) {
			throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TASK_DOES_NOT_EXIST, taskId));			
		}
		if("Y".equalsIgnoreCase(task.getDeleteFlag())){
			throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TASK_NO_LONGER_ACTIVE, taskId));
		}
		return task;
	}
	
	/** 
	 * 
	 * @param session
	 * @param reqId
	 * @param projectId
	 * @return
	 * @throws Exception
	 */
	private Requirement validateRequirement (Session session, String reqId, Long projectId) throws Exception {
		Requirement req = RequirementFactory.findByReqIdAndProjectId (session, reqId, projectId);
		// A deleted requirement is reported as not found, the same as a missing one.
		if (req == null || req.getDeleteFlag().equalsIgnoreCase("Y")) {
			throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_NOT_FOUND, reqId));			
		}
		return req;
	}
	

	private TestCase validateTest (Session session, String caseId, Long projectId, String userId) throws Exception {
		// Matches test cases whose path starts with "TC" followed by the project id and "/". For
		// example, project 12 gives the pattern "TC12/%".
		String path = StestUtilities.stringConcat("TC", projectId.toString(), "/", "%");
		TestCase tcase = TestCaseFactory.findTestCaseInProject (session, caseId, path);
		
		if (tcase == null || "Y".equals(tcase.getDeleteFlag())) {
			throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_NOT_FOUND, caseId));			
		}
		
		TestCaseVersion workingVersion = tcase.getWorkingVersion();
		String workingVersionNo = workingVersion.getVersionNo();
		// A working version with no number, or only blanks, is a draft. A draft is visible only to
		// the user who created it.
		boolean isDraft = workingVersionNo == null || "".equals(workingVersionNo.trim());
				
		if (isDraft && (!tcase.getCreatedBy().getUserId().equals(userId))) {
			throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_DRAFTED_BY_OTHER_USER, caseId));			
		}
		return tcase;
	}
	
	/**
	 * If the test is being passed at a project-level(selected the WS) then the existence of WS is considered. i.e. A test existing
	 * under any team with in the project considered to be the right candidate.
	 * If the test is being passed at a team-level(selected a team from WS) then the existence of a team is considered and not the WS. i.e. A test 
	 * under the selected team is considered to be right candidate and not the test just existing anywhere between WS.
	 * @param session
	 * @param caseId
	 * @param queryVO
	 * @return a TestCase Entity
	 * @throws Exception
	 */
	private TestCase validateTestForProjectIdAndTeamId (Session session, String caseId, ALMQueryVO queryVO) throws Exception
	{
		// This path is built but not used. The lookup below scopes by the project and team held in
		// queryVO.
		String path = StestUtilities.stringConcat("TC", queryVO.getProjectId().toString(), "/", "%");
		TestCase tcase = TestCaseFactory.findTestCaseInProjectAndInTeam (session, caseId,queryVO); 		
		if (tcase == null || "Y".equals(tcase.getDeleteFlag())) 
		{
			throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_NOT_FOUND, caseId));			
		}
		
		TestCaseVersion workingVersion = tcase.getWorkingVersion();
		String workingVersionNo = workingVersion.getVersionNo();
		boolean isDraft = workingVersionNo == null || "".equals(workingVersionNo.trim());
				
		if (isDraft && (!tcase.getCreatedBy().getUserId().equals(queryVO.getUserId()))) 
		{
			throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_DRAFTED_BY_OTHER_USER, caseId));			
		}
		
		return tcase;
	}
	
	/**
	 * To find the test data set entity 
	 * @param session
	 * @param testDataId
	 * @param isGlobalTD - To know if the test data is global or local
	 * @param queryVO - ALMQueryVO
	 * @return a Dataset entity
	 * @throws Exception
	 */
	private Dataset validateTestDataForProjectIdAndTeamId(Session session, String testDataId,Boolean isGlobalTD, ALMQueryVO queryVO) throws Exception
	{
		Dataset dataset = DatasetFactory.getDatasetByDatasetIdAndProjectIdAndTeamId(session, testDataId,isGlobalTD,queryVO);
		
		if (dataset == null)
		{
			throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_DATA_NOT_FOUND, testDataId));
		}
		return dataset;
	}
	
	/*
	 * Keeps only the value of each option and picks out the default value.
	 */
	private CustomFieldDataVO getModifiedCustomField(CustomFieldDataVO fieldVO){
	    String defaultValue = null;
		ArrayList<Object[]> values = fieldVO.getValues();
		if(values != null){
			ArrayList<Object[]> modifiedArr = new ArrayList<Object[]>();
			Object[] objArray = null;
			Object[] newObjArray = null;
			for(int i = 0; i < values.size();i++){
				objArray = values.get(i);
				newObjArray = new Object[1];
				newObjArray[0] = (Object) objArray[1];
				if((objArray[2] != null) && ("Y".equals(objArray[2].toString()))){
					 defaultValue = objArray[1].toString();
				}
				modifiedArr.add(newObjArray);
			}
			fieldVO.setValues(modifiedArr);
			fieldVO.setDefaultValue(defaultValue);
		}
		return fieldVO;
	}
	
	
	private String getRoleIdCSV (Session session, Long userPk, Long projectId) {
		String roleIdCsv = "";
		Collection roleList = AppUserFactory.getUserRolesIdByProjectId(session, userPk, projectId);
		// Column 0 of each role row is joined into a CSV. This returns an empty string when the
		// user has no roles, which callers turn into null.
		roleIdCsv = BaseUtilities.convertToCsv(roleList, 0);
		return roleIdCsv;
	}
	
	
	private String getGroupIdCSV (Session session, Long userPk, Long projectId, String roleIdCSV) {
		String groupIdCsv = "";
		Collection groupList = SecurityGroupFactory.getAllGroupsForProjectAndUser (session, userPk, roleIdCSV, projectId);
		groupIdCsv = BaseUtilities.convertToCsv(groupList,0);
		return groupIdCsv;
	}
	
	/**
	 * Returns null when TeamFactory returns null. Otherwise it returns one row per active team in
	 * the form {id, name, Boolean isProjectTeam}. The userPk parameter is not used.
	 */
	private List getTeamsListByProject(Session session,Long userPk,Long projectId){
		Collection projectTeams = TeamFactory.getActiveTeamsByProject(session,projectId);
		List teamsList = null;
		if(projectTeams != null) {
			teamsList = new ArrayList(projectTeams.size());
			Team team = null;
			for(Iterator projectTeamsItr=projectTeams.iterator(); projectTeamsItr.hasNext();) {
				team = (Team) projectTeamsItr.next();
				ArrayList teamDetails = new ArrayList<Object>();
				teamDetails.add(team.getId());
				teamDetails.add(team.getName());
				teamDetails.add(Boolean.valueOf(team.isIsProjectTeam()));
				Object[] teamDetailsObj = (Object[]) teamDetails.toArray();
				teamsList.add(teamDetailsObj);
			}
		}
		return teamsList;
	}
}
