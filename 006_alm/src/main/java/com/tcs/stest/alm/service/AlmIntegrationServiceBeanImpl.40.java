package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.req.RequirementsFolder;
import com.tcs.stest.alm.entity.req.RequirementsFolderFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.FolderCrudVO;
import com.tcs.stest.alm.vo.req.ReqFolderCrudVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.util.LanguageUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import java.util.List;
import java.util.Objects;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Handles the requirement folder and section operations: rename, delete, add and update.
 * Each one validates the connection, project and team, resolves the folder path, then
 * delegates to the requirement service.
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	@Override
	protected ALMStatusVO handleRenameRequirementFolder(Session session, TenantVO tenantVO, String projectName,
			String folderPath, String folderName, String newFolderName, String teamName, Long connectionId)
			throws Exception {
		LOGGER.startMethodInstrument(super.getClass().getName(), "handleRenameRequirementFolder");

		ALMStatusVO statusVO = new ALMStatusVO();

		try {
			/**
			 * STEP
			 * 1-Validate connection,project name,team name and populate queryVO 
			 * STEP
			 * 2-Extract setName by splitting path separated by /
			 * STEP
			 * 3-Get set details by setName and projectId
			 * 4-Get Details of all folder in path by path separated by / and parentId
			 * STEP
			 * 5-Find the exact folder under last parent folder
			 * STEP
			 * 7-Populate updateFolderVO and call updateFolder
			 **/
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");

			/** STEP 1: Validate connection,project name,team name and populate queryVO**/

			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);

			queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();

			/** STEP 2: Get setName by splitting path separated by / **/
			//Ex : B/country/state/state1/state111, setName will be B,
			//and then remaining will be folder
			//to be iterated further
			String[] pathList = folderPath.split("/");

			//start iterating in loop to find the folder
			Long parentDirId = null;
			Long setId = null;
			LOGGER.debug("setName " + pathList[0] + " pathList.length " + pathList.length);

			/** STEP 3: Get SetId **/
			//find the particular set in which we iterate
			RequirementsFolder reqSet = RequirementsFolderFactory.getSetDetailsByNameAndProjectId(session, projectId,
					pathList[0]);
			// The first path segment is always the set name. A path such as "/B" splits to an
			// empty first segment, so the set lookup runs with an empty name and fails here.
			if (reqSet == null) {
				throw new Exception("Requirement Set " + pathList[0] + " not found");
			}
			// The set itself is the root of the walk, so a path made of only the set name ("B")
			// leaves the target folder directly under the set.
			setId = reqSet.getId();
			LOGGER.debug("setId" + setId);
			parentDirId = setId;
			/** STEP 3: Check for necessary permissions **/
			Long setTeamId = reqSet.getTeam().getId();
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			LOGGER.debug("isTeamWorkspace " + isTeamWorkspace + " setTeamId " + setTeamId + "queryVO.getTeamId() "
					+ queryVO.getTeamId());

			// A non-null result is the only signal that the user is mapped to the parent team. The
			// object's content is not used.
			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session,
					queryVO.getUserPK(), queryVO.getProjectId());
			boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null;
			LOGGER.debug(":@isUserMappedToParentTeam : " + isUserMappedToParentTeam);
			// Outside a team workspace, the user must be mapped to the parent team. Inside one,
			// the parent-team result is not consulted here; the team-and-parent lookup below
			// decides instead.
			if (!isTeamWorkspace && !isUserMappedToParentTeam) {

				throw new Exception(
						"User " + queryVO.getUserId() + " is not mapped to the workspace " + projectName);
			} else if (isTeamWorkspace) {
				List team2appUser = Team2AppUserFactory.getUserMappedToTeamAndParent(session, queryVO.getUserPK(),
						queryVO.getTeamId(), queryVO.getProjectId());
				if (team2appUser.isEmpty()) {
					throw new Exception("User " + queryVO.getUserId() + " is not mapped to the team " + teamName);
				}

				//in a team workspace the set must belong to the user's team
				if (!Objects.equals(setTeamId, queryVO.getTeamId())) {
					throw new Exception(
							"User is not authorized to rename folder under Project/otherTeam sets");
				}
			}
			/** STEP 4: Get Details of all folder **/
			for (int i = 1; i < pathList.length; i++) {

				// String.split drops trailing empty strings, so "B/x/" is accepted. A doubled
				// slash ("B//x") still leaves an empty segment and is rejected here.
				if (pathList[i] == null || pathList[i].isEmpty()) {
					throw new Exception(ALMApplicationProperties.API_FOLDER_PATH_NOT_FOUND);
				}
				List parentIdList = RequirementsFolderFactory.findReqFolderId(session, parentDirId, pathList[i]);
				if (parentIdList == null || parentIdList.size() == 0) {
					throw new Exception(ALMApplicationProperties.API_FOLDER_PATH_NOT_FOUND);
				}
				//update the parentId until we reach the last folder of the path
				parentDirId = new Long(parentIdList.get(0).toString());
				LOGGER.debug("parentDirId" + parentDirId);
			}
			/** STEP 5: Find the exact folder under last parent folder **/
			RequirementsFolder folder = RequirementsFolderFactory.findReqFolder(session, parentDirId, folderName);
			// A folder is told apart from a section by its description. A non-blank description
			// marks a section, which cannot be renamed through this method. A description of only
			// spaces still counts as a folder.
			if (folder == null || (folder.getDescription() != null && !"".equals(folder.getDescription().trim()))) {
				throw new Exception(ALMApplicationProperties.API_FOLDER_NOT_FOUND);
			}

			/** STEP 7: Update The Folder **/

			FolderCrudVO folderCrudVO = new FolderCrudVO();
			folderCrudVO.setFolderId(folder.getId());
			folderCrudVO.setName(newFolderName);
			folderCrudVO.setUserId(userId);
			folderCrudVO.setProjectId(projectId);
			folderCrudVO.setRoleIdCsv(roleIdCsv);
			folderCrudVO.setGroupIdCsv(groupIdCsv);
			RequirementServiceBeanImpl reqCaseService = getRequirementService();
			// The service's own status object replaces the local one, then is forced to success
			// with the rename message.
			statusVO = reqCaseService.handleUpdateFolder(session, tenantVO, folderCrudVO);
			statusVO.setSuccessful(true);
			statusVO.setMessage(ALMApplicationProperties.API_FOLDER_RENAME_SUCCESS_MSG);

		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl StestException ->renameRequirementFolder " + e );
			String errorMsg = LanguageUtilities.getLangValue(e.getMessage());
			if (errorMsg != null) {
				throw new Exception(errorMsg);
			} else {
				throw e;
			}
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleRenameFolder " + e );
			LOGGER.printStackTrace(e);
			statusVO.setSuccessful(false);
			statusVO.setMessage(ALMApplicationProperties.API_FOLDER_RENAME_FAILURE_MSG);
			throw e;
		} finally {
			LOGGER.endMethodInstrument(super.getClass().getName(), "handleRenameRequirementFolder");
		}

		// Reached only on success; every failure path throws.
		return statusVO;
	}

	@Override
	protected ALMStatusVO handleDeleteRequirementFolder(org.hibernate.Session session, TenantVO tenantVO,
			String projectName, String folderPath, String folderName, String teamName, Long connectionId)
			throws Exception {
		LOGGER.startMethodInstrument(super.getClass().getName(), "handleDeleteRequirementFolder");

		ALMStatusVO statusVO = new ALMStatusVO();

		try {
			/**
			 * STEP
			 * 1-Validate connection,project name,team name and populate queryVO 
			 * STEP
			 * 2-Extract setName by splitting path separated by /
			 * STEP
			 * 3-Get set details by setName and projectId
			 * 4-Get Details of all folder in path by path separated by / and parentId
			 * STEP
			 * 5-Find the exact folder under last parent folder
			 * STEP
			 * 7-Populate queryVO and call deleteFolderOrReq
			 **/
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");

			/** STEP 1: Validate connection,project name,team name and populate queryVO**/

			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);

			queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();

			/** STEP 2: Get setName by splitting path separated by / **/
			//Ex : B/country/state/state1/state111, setName will be B,
			//and then remaining will be folder
			//to be iterated further
			String[] pathList = folderPath.split("/");

			//start iterating in loop to find the folder
			Long parentDirId = null;
			Long setId = null;
			LOGGER.debug("pathList.length " + pathList.length + " setName " + pathList[0]);
			/** STEP 3: Get SetId **/
			//find the particular set in which we iterate
			RequirementsFolder reqSet = RequirementsFolderFactory.getSetDetailsByNameAndProjectId(session, projectId,
					pathList[0]);
			// A leading slash or an unknown set name ends here before any permission check runs.
			if (reqSet == null) {
				throw new Exception("Requirement Set " + pathList[0] + " not found");
			}
			setId = reqSet.getId();
			LOGGER.debug("setId" + setId);
			parentDirId = setId;
			Long setTeamId = reqSet.getTeam().getId();
			/** STEP 3: Check for necessary permissions **/
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			LOGGER.debug("isTeamWorkspace " + isTeamWorkspace + " setTeamId " + setTeamId + "queryVO.getTeamId() "
					+ queryVO.getTeamId());

			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session,
					queryVO.getUserPK(), queryVO.getProjectId());
			boolean isUserMappedToParentTeam = (getIsUserMappedTeamObj != null);

			LOGGER.debug(":@isUserMappedToParentTeam : " + isUserMappedToParentTeam);
			// The same two-tier rule as rename applies: parent-team mapping outside a team
			// workspace, team mapping plus set ownership inside one.
			if (!isTeamWorkspace && !isUserMappedToParentTeam) {

				throw new Exception(
						"User " + queryVO.getUserId() + " is not mapped to the workspace " + projectName);
			} else if (isTeamWorkspace) {

				//user must be mapped to the team and its parent
				List team2appUser = Team2AppUserFactory.getUserMappedToTeamAndParent(session, queryVO.getUserPK(),
						queryVO.getTeamId(), queryVO.getProjectId());
				if (team2appUser.isEmpty()) {
					throw new Exception("User " + queryVO.getUserId() + " is not mapped to the team " + teamName);
				}

				//in a team workspace the set must belong to the user's team
				if (!Objects.equals(setTeamId, queryVO.getTeamId())) {
					throw new Exception(
							"User is not authorized to delete folder under Project/otherTeam sets");
				}
			}

			/** STEP 4: Get Details of all folder **/
			for (int i = 1; i < pathList.length; i++) {

				// Segments are checked in order, and each lookup is scoped to the id found for the
				// previous segment. A name is therefore matched only at its exact depth.
				if (pathList[i] == null || pathList[i].isEmpty()) {
					throw new Exception(ALMApplicationProperties.API_FOLDER_PATH_NOT_FOUND);
				}
				List parentIdList = RequirementsFolderFactory.findReqFolderId(session, parentDirId, pathList[i]);
				if (parentIdList == null || parentIdList.size() == 0) {
					throw new Exception(ALMApplicationProperties.API_FOLDER_PATH_NOT_FOUND);
				}
				//update the parentId until we reach the last folder of the path
				parentDirId = new Long(parentIdList.get(0).toString());
				LOGGER.debug("parentId" + parentDirId);
			}
			/** STEP 5: Find the exact folder under last parent folder **/
			RequirementsFolder folder = RequirementsFolderFactory.findReqFolder(session, parentDirId, folderName);
			// As in rename, only entries with a blank or null description are treated as folders.
			// Sections are rejected with the folder-not-found message.
			if (folder == null || (folder.getDescription() != null && !"".equals(folder.getDescription().trim()))) {
				throw new Exception(ALMApplicationProperties.API_FOLDER_NOT_FOUND);
			}

			/** STEP 7: Delete The Folder **/

			RequirementQueryVO reqQueryVO = new RequirementQueryVO();
			// The delete service takes an array of ids, so this single folder is wrapped as a
			// one-element string array.
			String[] folderIdsArray = { folder.getId().toString() };
			reqQueryVO.setFolderIdsArray(folderIdsArray);
			reqQueryVO.setUserId(userId);
			reqQueryVO.setProjectId(projectId);
			reqQueryVO.setRoleIdCsv(roleIdCsv);
			reqQueryVO.setGroupIdCsv(groupIdCsv);
			RequirementServiceBeanImpl reqCaseService = getRequirementService();
			// userId is passed both inside reqQueryVO and as a separate argument, and both carry
			// the same value.
			statusVO = reqCaseService.handleDeleteFolderOrReq(session, tenantVO, reqQueryVO, userId);
			statusVO.setSuccessful(true);
			statusVO.setMessage(ALMApplicationProperties.API_FOLDER_DELETE_SUCCESS_MSG);

		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleDeleteFolder " + e);
			LOGGER.printStackTrace(e);
			statusVO.setSuccessful(false);
			statusVO.setMessage(ALMApplicationProperties.API_FOLDER_DELETE_SUCCESS_MSG);
			throw e;
		} finally {
			LOGGER.endMethodInstrument(super.getClass().getName(), "handleDeleteRequirementFolder");
		}

		return statusVO;
	}

	@Override
	protected ALMStatusVO handleAddRequirementSection(Session session, TenantVO tenantVO, String projectName,
			String folderPath, String sectionName, String description, String teamName, Long connectionId)
			throws Exception {
		LOGGER.startMethodInstrument(super.getClass().getName(), "handleAddRequirementFolder");

		ALMStatusVO statusVO = new ALMStatusVO();

		try {
			/**
			 * STEP
			 * 1-Validate connection,project name,team name and populate queryVO 
			 * STEP
			 * 2-Extract setName by splitting path separated by /
			 * STEP
			 * 3-Get set details by setName and projectId
			 * 4-Get Details of all folder in path by path separated by / and parentId
			 * STEP
			 * 6-Populate ReqFolderCrudVO
			 * 7-Add the section by using addRequirementSection
			 **/
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");

			/** STEP 1: Validate connection,project name,team name and populate queryVO**/

			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);

			queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			String profileTypeDomainId = queryVO.getProfileDomainId();

			/** STEP 1: Check does user profile have requirement entity permission **/

			validateProfileEntityType(profileTypeDomainId, "PROFILE_MODULE_REQUIREMENTS", "Requirements", projectName);

			/** STEP 2: Get setName by splitting path separated by / **/
			//Ex : B/country/state/state1/state111, setName will be B,
			//and then remaining will be folder
			//to be iterated further
			String[] pathList = folderPath.split("/");

			//start iterating in loop to find the folder
			Long parentId = null;
			LOGGER.debug("pathList.length" + pathList.length + " setName " + pathList[0]);
			/** STEP 3: Get SetId **/
			//find the particular set in which we iterate
			RequirementsFolder reqSet = RequirementsFolderFactory.getSetDetailsByNameAndProjectId(session, projectId,
					pathList[0]);
			if (reqSet == null) {
				throw new Exception("Requirement Set " + pathList[0] + " not found.");
			}
			LOGGER.debug("reqSet " + reqSet.getId());
			parentId = reqSet.getId();

			// The new section takes its requirement type from the set. A set without a type cannot
			// hold sections, so this fails before the permission checks.
			if (reqSet.getRequirementType() == null) {
				throw new Exception("Requirement Type not found for Requirement Set " + pathList[0] + ".");
			}
			/** STEP 3a: get requirementTypeId of reqSet **/
			Long reqTypeId = reqSet.getRequirementType().getId();

			/** STEP 3b: Get the set's team and check for necessary permissions **/
			Long setTeamId = reqSet.getTeam().getId();
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();

			LOGGER.debug("isTeamWorkspace " + isTeamWorkspace + " setTeamId " + setTeamId + "queryVO.getTeamId() "
					+ queryVO.getTeamId());

			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session,
					queryVO.getUserPK(), queryVO.getProjectId());
			boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null;
			LOGGER.debug(":@isUserMappedToParentTeam : " + isUserMappedToParentTeam);
			if (!isTeamWorkspace && !isUserMappedToParentTeam) {

				throw new Exception(
						"User " + queryVO.getUserId() + " is not mapped to the workspace " + projectName);
			} else if (isTeamWorkspace) {
				List team2appUser = Team2AppUserFactory.getUserMappedToTeamAndParent(session, queryVO.getUserPK(),
						queryVO.getTeamId(), queryVO.getProjectId());
				if (team2appUser.isEmpty()) {
					throw new Exception("User " + queryVO.getUserId() + " is not mapped to the team " + teamName);
				}
				//in a team workspace the set must belong to the user's team
				if (!Objects.equals(setTeamId, queryVO.getTeamId())) {
					throw new Exception(
							"User is not authorized to create section under Project/other Team sets");
				}
			}

			/** STEP 4: Get Details of all folder **/
			for (int i = 1; i < pathList.length; i++) {
				if (pathList[i] == null || pathList[i].isEmpty()) {
					throw new Exception(ALMApplicationProperties.API_FOLDER_PATH_NOT_FOUND);
				}
				List parentIdList = RequirementsFolderFactory.findReqFolderId(session, parentId, pathList[i]);
				// This logs the size before the null test on the next line.
				LOGGER.debug(parentIdList.size());
				if (parentIdList == null || parentIdList.size() == 0) {
					throw new Exception(ALMApplicationProperties.API_FOLDER_PATH_NOT_FOUND);
				}
				//update the parentId until we reach the particular folder where to create the section
				parentId = new Long(parentIdList.get(0).toString());
				LOGGER.debug("parentId" + parentId);
			}

			/** STEP 6: Populate folderCrudVO **/

			ReqFolderCrudVO folderCrudVO = new ReqFolderCrudVO();
			folderCrudVO.setName(sectionName);
			folderCrudVO.setDescription(description);
			// The section is created under the last resolved path element. reqTypeId ties it to
			// the set's requirement type.
			folderCrudVO.setParentDirId(parentId);
			folderCrudVO.setUserId(userId);
			folderCrudVO.setProjectId(projectId);
			folderCrudVO.setRoleIdCsv(roleIdCsv);
			folderCrudVO.setGroupIdCsv(groupIdCsv);
			folderCrudVO.setReqTypeId(reqTypeId);

			/** STEP 7: Add The Section **/

			RequirementServiceBeanImpl reqCaseService = getRequirementService();
			// The service's result replaces the local status object, then is forced to success.
			statusVO = reqCaseService.handleAddRequirementSection(session, tenantVO, folderCrudVO);
			statusVO.setSuccessful(true);
			statusVO.setMessage(ALMApplicationProperties.API_FOLDER_SUCCESS_MSG);

		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl StestException ->addRequirementSection " + e);
			String errorMsg = LanguageUtilities.getLangValue(e.getMessage());
			if (errorMsg != null) {
				throw new Exception(errorMsg);
			} else {
				throw e;
			}
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleAddFolder " + e);
			LOGGER.printStackTrace(e);
			statusVO.setSuccessful(false);
			statusVO.setMessage(ALMApplicationProperties.API_FOLDER_FAILURE_MSG);
			throw e;
		} finally {
			LOGGER.endMethodInstrument(super.getClass().getName(), "handleAddRequirementFolder");
		}

		return statusVO;
	}

	@Override
	protected ALMStatusVO handleUpdateRequirementSection(Session session, TenantVO tenantVO, String projectName,
			String folderPath, String sectionName, String newSectionName, String newDescription, String teamName,
			Long connectionId) throws Exception {
		LOGGER.startMethodInstrument(super.getClass().getName(), "handleRenameRequirementFolder");

		ALMStatusVO statusVO = new ALMStatusVO();

		try {
			/**
			 * STEP
			 * 1-Validate connection,project name,team name and populate queryVO 
			 * STEP
			 * 2-Extract setName by splitting path separated by /
			 * STEP
			 * 3-Get set details by setName and projectId
			 * 4-Get Details of all folder in path by path separated by / and parentId
			 * STEP
			 * 5-Find the exact section under last parent folder/section
			 * STEP
			 * 7-Populate folderCrudVO and call updateRequirementSection
			 **/
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");

			/** STEP 1: Validate connection,project name,team name and populate queryVO**/
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);

			queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();

			/** STEP 2: Get setName by splitting path separated by / **/
			//Ex : B/country/state/state1, setName will be B and the rest folders to be iterated further,
			//with the last one being the parent of the section that needs to be updated
			String[] pathList = folderPath.split("/");

			//start iterating in loop to find the folder
			Long parentDirId = null;
			Long setId = null;
			LOGGER.debug("setName " + pathList[0] + " pathList.length " + pathList.length);
			/** STEP 3: Get SetId **/
			//find the particular set in which we iterate
			RequirementsFolder reqSet = RequirementsFolderFactory.getSetDetailsByNameAndProjectId(session, projectId,
					pathList[0]);
			if (reqSet == null) {
				throw new Exception("Requirement Set " + pathList[0] + " not found");
			}
			setId = reqSet.getId();
			LOGGER.debug("setId" + setId);
			parentDirId = setId;
			/** STEP 3: Check for necessary permissions **/
			Long setTeamId = reqSet.getTeam().getId();
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			LOGGER.debug("isTeamWorkspace " + isTeamWorkspace + " setTeamId " + setTeamId + "queryVO.getTeamId() "
					+ queryVO.getTeamId());

			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session,
					queryVO.getUserPK(), queryVO.getProjectId());
			boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null;
			LOGGER.debug(":@isUserMappedToParentTeam : " + isUserMappedToParentTeam);
			if (!isTeamWorkspace && !isUserMappedToParentTeam) {

				throw new Exception(
						"User " + queryVO.getUserId() + " is not mapped to the workspace " + projectName);
			} else if (isTeamWorkspace) {
				List team2appUser = Team2AppUserFactory.getUserMappedToTeamAndParent(session, queryVO.getUserPK(),
						queryVO.getTeamId(), queryVO.getProjectId());
				if (team2appUser.isEmpty()) {
					throw new Exception("User " + queryVO.getUserId() + " is not mapped to the team " + teamName);
				}

				//in a team workspace the set must belong to the user's team
				if (!Objects.equals(setTeamId, queryVO.getTeamId())) {
					throw new Exception(
							"User is not authorized to rename section under Project/otherTeam sets");
				}
			}
			/** STEP 4: Get Details of all folder **/
			for (int i = 1; i < pathList.length; i++) {

				if (pathList[i] == null || pathList[i].isEmpty()) {
					throw new Exception(ALMApplicationProperties.API_FOLDER_PATH_NOT_FOUND);
				}
				List parentIdList = RequirementsFolderFactory.findReqFolderId(session, parentDirId, pathList[i]);
				if (parentIdList == null || parentIdList.size() == 0) {
					throw new Exception(ALMApplicationProperties.API_FOLDER_PATH_NOT_FOUND);
				}
				//update the parentId until we reach the parent of the section to update
				parentDirId = new Long(parentIdList.get(0).toString());
				LOGGER.debug("parentDirId" + parentDirId);
			}
			/** STEP 5: Find the exact section under last parent folder **/
			RequirementsFolder section = RequirementsFolderFactory.findReqFolder(session, parentDirId, sectionName);
			// Here the rule is reversed from rename and delete. Only an entry with a non-null
			// description counts as a section. An empty or blank description still passes, so such
			// an entry is reachable both as a folder (rename, delete) and as a section (here).
			if (section == null || (section.getDescription() == null)) {
				throw new Exception(ALMApplicationProperties.API_SECTION_NOT_FOUND);
			}

			/** STEP 7: Update The Section **/

			ReqFolderCrudVO folderCrudVO = new ReqFolderCrudVO();
			// Name and description each fall back to the current value when the new one is null or
			// blank. A call with both blank writes the section back unchanged.
			folderCrudVO.setFolderId(section.getId());
			// if new name is not blank assign new name else assign old name
			if (newSectionName != null && !"".equals(newSectionName.trim())) {
				folderCrudVO.setName(newSectionName);
			} else {
				folderCrudVO.setName(sectionName);
			}
			//if new description is not blank assign new description else assign old description
			if (newDescription != null && !"".equals(newDescription.trim())) {
				folderCrudVO.setDescription(newDescription);
			} else {
				// The existing description is never null here, because the section check above
				// rejected that case.
				folderCrudVO.setDescription(section.getDescription());
			}
			folderCrudVO.setUserId(userId);
			folderCrudVO.setProjectId(projectId);
			folderCrudVO.setRoleIdCsv(roleIdCsv);
			folderCrudVO.setGroupIdCsv(groupIdCsv);
			RequirementServiceBeanImpl reqCaseService = getRequirementService();
			// The result replaces the local status object, and success is then set with the rename
			// message, the same message used for folders.
			statusVO = reqCaseService.handleUpdateRequirementSection(session, tenantVO, folderCrudVO);
			statusVO.setSuccessful(true);
			statusVO.setMessage(ALMApplicationProperties.API_FOLDER_RENAME_SUCCESS_MSG);

		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl StestException ->updateRequirementSection " + e );
			String errorMsg = LanguageUtilities.getLangValue(e.getMessage());
			if (errorMsg != null) {
				throw new Exception(errorMsg);
			} else {
				throw e;
			}
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleRenameFolder " + e );
			LOGGER.printStackTrace(e);
			statusVO.setSuccessful(false);
			statusVO.setMessage(ALMApplicationProperties.API_FOLDER_RENAME_FAILURE_MSG);
			throw e;
		} finally {
			LOGGER.endMethodInstrument(super.getClass().getName(), "handleRenameRequirementFolder");
		}

		return statusVO;
	}


}
