package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.req.RequirementsFolder;
import com.tcs.stest.alm.entity.req.RequirementsFolderFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.req.ReqFolderVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
* @see AlmIntegrationServiceBean
*/
@SuppressWarnings("rawtypes")
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());
	
	/**
	 * Throws if the requested tests do not fit the requirement's current coverage: for a delete
	 * all must be linked, for an add none may be. Returns quietly when they fit.
	 */
	private void validateExistingTestCoverage(Session session, String reqId, Long userPk, ArrayList<String> testList, boolean isDeleteCoverage, Long projectId) throws Exception {		
		
				RequirementQueryVO reqQueryVO = new RequirementQueryVO();
				reqQueryVO.setProjectId(projectId);
				reqQueryVO.setUserPK(userPk);
				
				Collection testCasesFromDb = RequirementFactory.findTestCasesMappedToReq(session, reqId, reqQueryVO);
				ArrayList<String> existingLinkedTestsList = null;
				ArrayList<String> duplicateTestList = null;
				if(testCasesFromDb != null && !testCasesFromDb.isEmpty()) {
					Object[] testCaseArray = null;
					String testId = null;
					// Copy so the caller's testList is never changed; after the loop this copy
					// holds the requested ids that are not linked yet, and existingLinkedTestsList
					// holds the ones that are.
					duplicateTestList = new ArrayList<String>(testList);
					existingLinkedTestsList = new ArrayList<String>();
					
					for(Iterator iterator = testCasesFromDb.iterator(); iterator.hasNext();) {
						testCaseArray = (Object[]) iterator.next();
						// Index 1 of each row is read as the test id to compare with the request;
						// the requirement check below reads index 0 instead, so the two finder
						// queries return rows of different shape.
						testId = testCaseArray[1].toString();
						// remove() takes out only the first equal entry, so an id sent twice stays
						// once in duplicateTestList; in delete mode that leftover copy then fails
						// as "link not found" even though the link exists.
						if(duplicateTestList.remove(testId)) {
							existingLinkedTestsList.add(testId);
						}
					}
				} else if(isDeleteCoverage) {
					throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_LINK_NOT_FOUND, StestUtilities.convertToCSV(testList.toArray()), reqId));
				}
							
				// Delete needs every requested test to be linked already: for tests [A,B] with
				// only A linked, B is left over and the call fails. Add needs none to be linked:
				// if A is linked, the call fails naming A.
				if(isDeleteCoverage)  {
					if(duplicateTestList != null && duplicateTestList.size()>0) {
						throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_LINK_NOT_FOUND, StestUtilities.convertToCSV(duplicateTestList.toArray()), reqId));
					}
				} else if(existingLinkedTestsList != null && existingLinkedTestsList.size()>0) {
					throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_ALREADY_LINKED, StestUtilities.convertToCSV(existingLinkedTestsList.toArray()), reqId));
				}				
			

	}
	
	/**
	 * The same check as validateExistingTestCoverage with the sides swapped: the requirement ids
	 * in reqList are checked against the requirements linked to test case caseId, using team scope
	 * from queryVO.
	 */
	private void validateExistingReqCoverage(Session session, String caseId, Long userPk, ArrayList<String> reqList, boolean isDeleteCoverage, Long projectId, ALMQueryVO queryVO) throws Exception {		
			Collection  reqsFromDb = TestCaseFactory.findLinkedRequirements(session, caseId, userPk, projectId, queryVO.getTeamId(), queryVO.getIsTeamWorkspace());
			ArrayList<String> existingLinkedReqsList = null;
			ArrayList<String> duplicateReqList = null;
			
			if(reqsFromDb != null && !reqsFromDb.isEmpty()) {
				Object[] reqArray = null;
				String reqId = null;
				duplicateReqList = new ArrayList<String>(reqList);
				existingLinkedReqsList = new ArrayList<String>();
				
				for(Iterator iterator = reqsFromDb.iterator(); iterator.hasNext();) {
					reqArray = (Object[]) iterator.next();
					// Index 0 of each linked-requirement row is taken as the requirement id.
					reqId = reqArray[0].toString();
					if(duplicateReqList.remove(reqId)) {
						existingLinkedReqsList.add(reqId);
					}
				}
			}  else if(isDeleteCoverage) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_LINK_NOT_FOUND, StestUtilities.convertToCSV(reqList.toArray()), caseId));
			}
			
			if(isDeleteCoverage)  {
				if(duplicateReqList != null && duplicateReqList.size()>0) {
					throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_LINK_NOT_FOUND, StestUtilities.convertToCSV(duplicateReqList.toArray()), caseId));
				}
			} else if(existingLinkedReqsList != null && existingLinkedReqsList.size()>0) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_ALREADY_LINKED, StestUtilities.convertToCSV(existingLinkedReqsList.toArray()), caseId));
			}
		}

	@Override
	protected List handleGetTestCoverage(Session session, TenantVO tenantVO, String projectName, String reqId, boolean isFromBacklogModule, Long connectionId, String teamName, boolean showAllReqFlag) throws Exception {
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleGetTestCoverage");
		List testCaseVOList =null;
		
		try
		{
			LOGGER.debug(":@projectName : " + projectName + "  :@reqId : " + reqId + "  :@isFromBacklogModule : " + isFromBacklogModule + "  :@connectionId : " + connectionId);
			
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectName, "projectName");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(reqId, "reqId");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
			
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);

			Map profilesMap = SharedServiceBeanImpl.getProfileModulesMap(session,queryVO.getProjectId());
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(profilesMap, "profilesMap");

			Object isBacklogProfileModule = profilesMap.get("PROFILE_MODULE_BACKLOG");
			Object isRequirementProfileModule = profilesMap.get("PROFILE_MODULE_REQUIREMENTS");

			ReqAndTestCaseServiceUtilities.throwErrorIfNull(isBacklogProfileModule, "isBacklogProfileModule");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(isRequirementProfileModule, "isRequirementProfileModule");
			
			// The caller's module decides which profile flag must be on: backlog callers need the
			// backlog module enabled, others need the requirements module. A flag text that is not
			// "true" (any case) counts as off.
			if ((isFromBacklogModule && !new Boolean(isBacklogProfileModule.toString()))
				|| (!isFromBacklogModule && !new Boolean(isRequirementProfileModule.toString()))) {
			throw new Exception(ALMApplicationProperties.API_ERROR_MSG_UNAUTHORIZED_ACCESS_RESTRICTED);
			}
			
			Requirement requirement = validateRequirementForProjectIdAndTeamIdandProjTeamId(session, reqId, queryVO, showAllReqFlag);
			Object getIsUserMappedTeamObj =  Team2AppUserFactory.getIsUserMappedToParentTeam(session, queryVO.getUserPK(), queryVO.getProjectId());
			boolean isUserMappedToParentTeam = (getIsUserMappedTeamObj != null)? true:false;
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			// Outside a team workspace the user must be mapped to the project's parent team;
			// inside one they must be mapped to the given team and its parent. This block is
			// repeated in getRequirementsTree, so change both together.
			if(!isTeamWorkspace && !isUserMappedToParentTeam){
				throw new Exception("User "+queryVO.getUserId()+" is not mapped to the workspace "+projectName);
				}
			if(isTeamWorkspace){
				List team2appUser = Team2AppUserFactory.getUserMappedToTeamAndParent(session,queryVO.getUserPK(),queryVO.getTeamId(), queryVO.getProjectId());
				if(team2appUser.isEmpty()){
				throw new Exception("User "+queryVO.getUserId()+" is not mapped to the team "+teamName);
				}
				}
			RequirementType requirementType = requirement.getRequirementType();

			// A missing testable flag counts as not testable, so the request is rejected.
			boolean isTestable = requirementType.getTestable() != null ? requirementType.getTestable()
					.booleanValue() : false;
			
			if (!isTestable) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_IS_NOT_TESTABLE_REQUIREMENT, reqId));
			}
			
			String workingVersionNo = requirement.getWorkingVersion().getVersionNo();
			// A working version with no number, or only blanks, marks a draft, and only its
			// creator may view coverage on it.
			boolean isDraft = workingVersionNo == null || ("").equals(workingVersionNo.trim()) ? true : false;

			RequirementVersion requirementVersion = null;
			
			if (isDraft) {
				if (!requirement.getCreatedBy().getId().equals(queryVO.getUserPK())) {
					throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_DRAFTED_BY_OTHER_USER_TO_ADD_DEFECTS,reqId));
				}
				requirementVersion = requirement.getWorkingVersion();
			} else if ("Y".equals(requirement.getLocked())) {
				if (requirement.getLockedBy().getId().equals(queryVO.getUserPK())) {
					requirementVersion = requirement.getUncommittedVersion();
				} else {
					requirementVersion = requirement.getWorkingVersion();
				}
			} else {
				requirementVersion = requirement.getWorkingVersion();
			}

			AppUser appUser = AppUserFactory.findByUserId(session, queryVO.getUserId());
			Long reqTypeId = requirementType.getId();
			boolean workflowStrict = requirementType.getWorkflowStrict() != null ? requirementType.getWorkflowStrict()
					.booleanValue() : false;

			MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
			masterDataQueryVO.setGroupIdCsv(queryVO.getGroupIdCsv());
			masterDataQueryVO.setRoleIdCsv(queryVO.getRoleIdCsv());

			if (queryVO.getRoleIdCsv() != null && !"".equals(queryVO.getRoleIdCsv().trim())) {
				masterDataQueryVO.setRoleIds(StestUtilities.convertToLong(queryVO.getRoleIdCsv().trim(), ","));
			}

			// This sets the role id CSV as the user id, not an actual user id.
			masterDataQueryVO.setUserId(queryVO.getRoleIdCsv());
			masterDataQueryVO.setUserPk(queryVO.getUserPK());
			masterDataQueryVO.setProjectId(queryVO.getProjectId());
			

			RequirementServiceBeanImpl requirementService = getRequirementService();
			PermissionVO permissionVO = requirementService.authorizeUser(session, tenantVO, requirement, requirementVersion,
					reqTypeId, workflowStrict, appUser, queryVO.getProjectId(), false, masterDataQueryVO);

			// Read permission is checked first, so a user who cannot read gets the read error
			// rather than the update error.
			if (!permissionVO.getAuthorizedActions().contains("R")) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORIZED_TO_READ_REQ_OR_BACKLOG, isFromBacklogModule ? ALMApplicationProperties.API_ENTITY_TYPE_LABEL_BACKLOG : ALMApplicationProperties.API_ENTITY_TYPE_LABEL_REQUIREMENT, reqId));
			}

			// Getting coverage also needs edit rights on coverage; read-only users are rejected
			// with the backlog or requirement message.
			boolean isEditable = isEditableForCoverage(permissionVO);

			if (!isEditable) {
				String msg = ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_REQUIREMENT;
				if (isFromBacklogModule) {
					msg = ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTORIZED_TO_UPDATE_BACKLOG;
				}

				throw new Exception(String.format(msg, reqId));
			}

			RequirementQueryVO requirementQueryVO = new RequirementQueryVO();
			requirementQueryVO.setProjectId(queryVO.getProjectId());
			requirementQueryVO.setUserPK(queryVO.getUserPK());
			requirementQueryVO.setTeamId(queryVO.getTeamId());
			requirementQueryVO.setProjectTeamId(queryVO.getProjectTeamId());
			requirementQueryVO.setTeamWorkspace(queryVO.getIsTeamWorkspace());
			
			testCaseVOList = requirementService.handleGetTestCasesForRequirement(session, tenantVO, reqId.trim(), null,
					requirementQueryVO);

		}catch(Throwable th){
			LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleGetTestCoverage");
			LOGGER.printStackTrace(th);
			throw new Exception(th.getMessage());
		}finally{
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleGetTestCoverage");
		}
		return testCaseVOList;
	}
	
	/**
	 * Checks the connection, the workspace and team mapping, and the optional folder path, then
	 * returns the master requirement tree as a mix of folder VOs and other items.
	 */
	private List getRequirementsTree(Session session, TenantVO tenantVO, String projectName, String folderPath, Long connectionId, String teamName, boolean showAllReqs) throws Exception {
		
		List requirementTree = null;
		try
		{
			LOGGER.debug(":@projectName : " + projectName + "  :@folderPath : " + folderPath + "  :@connectionId : " + connectionId);
			
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectName, "projectName");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
			
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
			
			RequirementQueryVO requirementQueryVO = new RequirementQueryVO();
			Object getIsUserMappedTeamObj =  Team2AppUserFactory.getIsUserMappedToParentTeam(session, queryVO.getUserPK(), queryVO.getProjectId());
			 boolean isUserMappedToParentTeam = (getIsUserMappedTeamObj != null)? true:false;
					 
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			if(!isTeamWorkspace && !isUserMappedToParentTeam){
			throw new Exception("User "+queryVO.getUserId()+" is not mapped to the workspace "+projectName);
			}
			if(isTeamWorkspace){
			List team2appUser = Team2AppUserFactory.getUserMappedToTeamAndParent(session,queryVO.getUserPK(),queryVO.getTeamId(), queryVO.getProjectId());
			if(team2appUser.isEmpty()){
			throw new Exception("User "+queryVO.getUserId()+" is not mapped to the team "+teamName);
			}
			}
			
			// A null or blank folderPath leaves the folder unset and asks for the tree of the
			// whole project.
			if(folderPath != null && !folderPath.trim().isEmpty()) {
				// Each segment is looked up under the path found for the one before it, starting
				// from "RQ" + projectId + "/". For projectId 5 and "A/B", A is found under "RQ5/"
				// and B under A's path plus "/". Blank segments, such as one from a leading slash,
				// are skipped, but i still counts up, so the level passed to the finder follows
				// the raw segment position.
				String[] folders = folderPath.split("/");
				String folderName = null;
				Long folderId = null;
				Long reqTypeId = null;
				String parentPath = StestUtilities.stringConcat("RQ", queryVO.getProjectId().toString(), "/");
	
				for (int i = 0;i < folders.length;i++) {
					folderName = folders[i].trim();
	
					if (folderName != null && !"".equals(folderName)) {
						Object[] folderDetailsObj = RequirementsFolderFactory.getFolderDetailsByFolderNameAndParentPath(session, folderName, parentPath, new Integer(i));
						if (folderDetailsObj == null) {
							// Any segment that cannot be found fails the whole path.
							throw new Exception(ALMApplicationProperties.API_FOLDER_PATH_NOT_FOUND);
						}
						folderId = new Long(folderDetailsObj[0].toString());
						parentPath = (String) folderDetailsObj[1] + "/";
						reqTypeId = new Long(folderDetailsObj[2].toString());
					}
				}
				
				// The last matched segment gives the requirement type and folder whose permissions
				// are applied. If every segment was blank, reqTypeId and folderId stay null.
				RequirementType reqType = RequirementTypeFactory.findRequirementType(session, reqTypeId);
				
				if ("Y".equals(reqType.getDeleteFlag())) {
					throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_TYPE_DELETED, reqType.getDisplayName()));
				}
				
				RequirementsFolder folder = RequirementsFolderFactory.findByPrimaryKey(session, folderId);

				Long folderPathMapId = folder.getPathMap().getId();
				String parentFolderPath = folder.getPathMap().getPath();

				PermissionVO permissionVO = RbacFolderTreeHandler.findNodePermissions(session, "ENTITY_TYPE_REQUIREMENT_FOLDER", folderPathMapId,parentFolderPath, queryVO);

				requirementQueryVO.setFolderId(folderId);
				requirementQueryVO.setParentPermission(permissionVO);
			}
			
			requirementQueryVO.setProjectId(queryVO.getProjectId());
			requirementQueryVO.setMasterTree(true);
			requirementQueryVO.setUserPK(queryVO.getUserPK());
			requirementQueryVO.setUserId(queryVO.getUserId());
			requirementQueryVO.setFilterMap(new HashMap());
			requirementQueryVO.setRoleIdCsv(queryVO.getRoleIdCsv());
			requirementQueryVO.setGroupIdCsv(queryVO.getGroupIdCsv());
			requirementQueryVO.setTeamId(queryVO.getTeamId());
			requirementQueryVO.setProjectTeamId(queryVO.getProjectTeamId());
			requirementQueryVO.setTeamWorkspace(queryVO.getIsTeamWorkspace());
			requirementQueryVO.setShowProjectLevelRequirements(showAllReqs);
			LOGGER.debug("queryVO.getIsTeamWorkspace() "+queryVO.getIsTeamWorkspace());			
			
			RequirementServiceBeanImpl requirementService = getRequirementService();
			requirementTree = requirementService.handleGetRequirementsTree(session, tenantVO, requirementQueryVO);
		
		}catch(Throwable th){
			LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> getRequirementsTree");
			LOGGER.printStackTrace(th);
			throw new Exception(th.getMessage());
		}
		return requirementTree;
	}

	@Override
	protected ArrayList<ReqFolderVO> handleGetRequirementFolders(Session session, TenantVO tenantVO, String projectName, String folderPath, Long connectionId, String teamName, boolean showAllReqFlag) throws Exception {
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleGetRequirementFolders");
		
		ArrayList<ReqFolderVO> reqFolderVOs = null;
		try
		{
			List requirementTree = getRequirementsTree(session, tenantVO, projectName, folderPath, connectionId, teamName, showAllReqFlag);
			
			Object requirementTreeItem = null;
			ArrayList<Long> sectionIdsList = null;
			HashMap<String, ReqFolderVO> sectionIdAndVO = null;
			
			if(requirementTree != null && !requirementTree.isEmpty()) {
				reqFolderVOs = new ArrayList<ReqFolderVO>();
				
				sectionIdAndVO = new HashMap<String, ReqFolderVO>();
				sectionIdsList = new ArrayList<Long>();
				ReqFolderVO reqFolderVO = null; 
				
				int size = requirementTree.size();
				
				for(int i = 0; i < size; i++) {
					requirementTreeItem = requirementTree.get(i);					
					
					// Only folder entries are kept; other items in the tree are dropped. Order is
					// kept as the tree gives it.
					if(requirementTreeItem instanceof ReqFolderVO) {
						reqFolderVO = (ReqFolderVO) requirementTreeItem;
						
						// Only section-type folders get a description, so their ids are collected
						// for a single bulk lookup below.
						if("REQ-FOLDER-TYPE-SECTION".equals(reqFolderVO.getFolderType())) {
							sectionIdsList.add(new Long(reqFolderVO.getId()));
							sectionIdAndVO.put(reqFolderVO.getId(), reqFolderVO);
						}
						
						reqFolderVOs.add(reqFolderVO);
					}
				}				
			}
			
			// An empty or null tree leaves the map null, so this throws; an empty tree counts as
			// an error, not an empty result.
			StestUtilities.throwErrorIfNull(sectionIdAndVO, "sectionIdAndVO");
			
			if(sectionIdsList != null && !sectionIdsList.isEmpty()) {
				List sectionIdsAndDescriptionList = RequirementsFolderFactory.getDescriptionOfSections(session, sectionIdsList);
				
				if(sectionIdsAndDescriptionList != null && !sectionIdsAndDescriptionList.isEmpty()) {
					Object[] sectionIdAndDescription = null;
					String sectionId = null, description = null;
					ReqFolderVO reqFolderVO = null;
					int size = sectionIdsAndDescriptionList.size();
					
					for(int i = 0; i < size; i++) {
						sectionIdAndDescription = (Object[]) sectionIdsAndDescriptionList.get(i);
						
						if(sectionIdAndDescription != null) {
							sectionId = sectionIdAndDescription[0] != null ? sectionIdAndDescription[0].toString() : null;
							description = sectionIdAndDescription[1] != null ? sectionIdAndDescription[1].toString() : null;						
						
							if(sectionIdAndVO != null && sectionId != null) {
								// Rows are matched on the string form of the id, since the map is
								// keyed by getId() as a String.
								reqFolderVO = sectionIdAndVO.get(sectionId);
								
								if(reqFolderVO != null) {
									reqFolderVO.setDescription(description);
								}
							}
						}
					}
				}
			}
			
		} catch(Throwable th) {
			LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleGetRequirementFolders");
			LOGGER.printStackTrace(th);
			throw new Exception(th.getMessage());
		}finally{
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleGetRequirementFolders");
		}
		
		return reqFolderVOs;
	}

}
