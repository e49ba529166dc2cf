package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.entity.req.RequirementsFolder;
import com.tcs.stest.alm.entity.req.RequirementsFolderFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.req.ReqFolderCrudVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.util.LanguageUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Service layer behind the ALM integration API for requirement sets and folders. Each handler
 * validates its inputs, resolves the connection, project and team, checks the caller's workspace
 * or team mapping, and then hands the work to the requirement service.
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());
    
    /**
     * Add Requirement Set.
     */
    @Override
    protected ALMStatusVO handleAddRequirementSet(Session session, TenantVO tenantVO, String projectName, String reqDisplayName, String setName, String teamName, String setTeamName, Long connectionId) throws Exception {
        // This is paired with endMethodInstrument in the finally block, so the end marker is
        // logged on every exit path, including a thrown exception.
        LOGGER.startMethodInstrument(super.getClass().getName(), "handleAddRequirementSet");
        ALMStatusVO statusVO = null;
        try {
            LOGGER.debug(":@projectName : " + projectName + "  :@reqDisplayName : " + reqDisplayName + "  :@setName : " + setName + "  :@connectionId : " + connectionId);

            // Only these five arguments are checked for null; setTeamName is not checked here and
            // is passed straight to the team lookup.
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectName, "projectName");
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(reqDisplayName, "reqDisplayName");
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(setName, "setName");
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(teamName, "teamName");

            // This resolves the caller's user, project, team, roles and groups from the
            // connection. Every later step reads its ids from queryVO, not from the raw names.
            ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
            String profileTypeDomainId = queryVO.getProfileDomainId();
            boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
            
            // Sets can be added only to a project whose profile enables the requirements module.
            validateProfileEntityType(profileTypeDomainId, "PROFILE_MODULE_REQUIREMENTS", "Requirements", projectName);
            
            RequirementType requirementType = RequirementTypeFactory.findActiveTypesByDisplayName(session, reqDisplayName, queryVO.getProjectId(), null);
            if (requirementType == null) {
                String errorMsg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_TYPE_NOT_FOUND, reqDisplayName);
                LOGGER.debug(":@errorMsg : " + errorMsg);
                throw new Exception(errorMsg);
            }
            // A type whose delete flag is "Yes" in any letter case counts as deleted and cannot
            // receive new sets.
            if ("Yes".equalsIgnoreCase(requirementType.getDeleteFlag())) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_TYPE_DELETED, requirementType.getDisplayName()));
            }
            
            // The set's owning team is looked up by setTeamName, which can differ from teamName,
            // the team the caller works in.
            Team team = TeamFactory.getTeamByProjectAndTeamName(session, queryVO.getProjectId(), setTeamName);
            if (team == null) {
                throw new Exception("Team is not found.");
            }
            Long setTeamId = team.getId();
            LOGGER.debug("setTeamId: " + setTeamId);
            
            // Any non-null result counts as the user being mapped to the parent team. The returned
            // value itself is not used.
            Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, queryVO.getUserPK(), queryVO.getProjectId());
            boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null;
            LOGGER.debug(":@isUserMappedToParentTeam : " + isUserMappedToParentTeam);
            
            // In a project (non-team) workspace the user must be mapped to the parent team. In a
            // team workspace this check is skipped, and the team checks below apply instead.
            if (!isTeamWorkspace && !isUserMappedToParentTeam) {
                throw new Exception("User " + queryVO.getUserId() + " is not mapped to the workspace " + projectName);
            } 
						
            if (isTeamWorkspace) {
                // An empty list means the user is mapped to neither the team nor its parent, so
                // the request is refused.
                List team2appUser = Team2AppUserFactory.getUserMappedToTeamAndParent(session, queryVO.getUserPK(), queryVO.getTeamId(), queryVO.getProjectId());
                if (team2appUser.isEmpty()) {
                    throw new Exception("User " + queryVO.getUserId() + " is not mapped to the team " + teamName);
                }
                // In a team workspace a set may only be created for the caller's own team, not for
                // the parent or another team.
                if (setTeamId != queryVO.getTeamId()) {
                    throw new Exception("User is not authorized to create parent/other team set in team workspace ");
                }
            }
            ReqFolderCrudVO reqFolderCrudVO = new ReqFolderCrudVO();
            reqFolderCrudVO.setUserId(queryVO.getUserId());
            reqFolderCrudVO.setProjectId(queryVO.getProjectId());
            reqFolderCrudVO.setName(setName);
            reqFolderCrudVO.setRoleIdCsv(queryVO.getRoleIdCsv());
            reqFolderCrudVO.setGroupIdCsv(queryVO.getGroupIdCsv());
            reqFolderCrudVO.setReqTypeId(requirementType.getId());
            reqFolderCrudVO.setTeamId(setTeamId);
            
            // The rule checks above must all pass before this call, because the requirement
            // service receives only ids and role or group CSVs, not the workspace flags.
            RequirementServiceBeanImpl requirementService = getRequirementService();
            statusVO = requirementService.handleAddRequirementSet(session, tenantVO, reqFolderCrudVO);
            // A null status and a status with isSuccessful() false are both reported as the same
            // add-failure message.
            if(statusVO == null || !statusVO.isSuccessful()) {
                String errorMsg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_SET_ADD_FAILURE_MSG, setName);
                LOGGER.debug(":@errorMsg : " + errorMsg);
                throw new Exception(errorMsg);                 
            }
            // The success message replaces whatever message the requirement service returned.
            statusVO.setMessage(String.format(ALMApplicationProperties.API_REQUIREMENT_SET_ADD_SUCCESS_MSG, setName));
        } catch(StestException e) {
            LOGGER.printStackTrace(e);
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl StestException ->addRequirementSet " + e);
            // The StestException message is used as a language key. When it resolves, the
            // localized text is rethrown as a plain Exception. When it does not resolve, the
            // original StestException is rethrown unchanged.
            String errorMsg = LanguageUtilities.getLangValue(e.getMessage());
            if(errorMsg != null) {
                throw new Exception(errorMsg);
            } else {
                throw e;
            }
        } finally{
            LOGGER.endMethodInstrument(super.getClass().getName(), "handleAddRequirementSet");
        }
        return statusVO;
    }
    
	/**
     * Rename Requirement Set
     */
    @Override
    protected ALMStatusVO handleRenameRequirementSet(Session session, TenantVO tenantVO, String projectName, String oldSetName, String newSetName, String teamName, Long connectionId) throws Exception {
        LOGGER.startMethodInstrument(super.getClass().getName(), "handleRenameRequirementSet");
        ALMStatusVO statusVO = new ALMStatusVO();
        try {
            ReqFolderCrudVO folderCrudVO;
            RequirementServiceBeanImpl requirementService;
            
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectName, "Project Name");
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(oldSetName, "Set Name");
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(newSetName, "New Set Name");
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(teamName, "teamName");
                      
            ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
            
            // The set is found by name within the project, not by team, so the team ownership
            // check below relies on the set's own team.
            RequirementsFolder requirementsSet = RequirementsFolderFactory.getSetDetailsByNameAndProjectId(session, queryVO.getProjectId(), oldSetName);
            if (null == requirementsSet) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_SET_NOT_FOUND_MSG, oldSetName));
            }
            // Sets whose requirement type is flagged deleted cannot be renamed.
            if ("Yes".equalsIgnoreCase(requirementsSet.getRequirementType().getDeleteFlag())) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_TYPE_DELETED, requirementsSet.getRequirementType().getDisplayName()));
            }

            Long setTeamId = requirementsSet.getTeam().getId();
            boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
            LOGGER.debug(  "isTeamWorkspace " + isTeamWorkspace + " setTeamId " + setTeamId + "queryVO.getTeamId() " + queryVO.getTeamId() );
            Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, queryVO.getUserPK(), queryVO.getProjectId());
            boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null;
            LOGGER.debug(":@isUserMappedToParentTeam : " + isUserMappedToParentTeam);
            
            if (!isTeamWorkspace && !isUserMappedToParentTeam) {
                throw new Exception("User " + queryVO.getUserId() + " is not mapped to the workspace " + projectName);
            } 
            
            if (isTeamWorkspace ) {
                List team2appUser = Team2AppUserFactory.getUserMappedToTeamAndParent(session, queryVO.getUserPK(), queryVO.getTeamId(), queryVO.getProjectId());
                if (team2appUser.isEmpty()) {
                    throw new Exception("User " + queryVO.getUserId() + " is not mapped to the team " + teamName);
                }
                // In a team workspace only sets owned by the caller's team can be renamed.
                if (setTeamId != queryVO.getTeamId()) {
                    throw new Exception("User is not authorized to rename Project/OtherTeam sets");
                }
            }
            
            folderCrudVO = new ReqFolderCrudVO();
            folderCrudVO.setUserId(queryVO.getUserId());
            // The rename is an update of the existing folder id; only the name changes.
            folderCrudVO.setFolderId(requirementsSet.getId());
            folderCrudVO.setName(newSetName);
            folderCrudVO.setProjectId(queryVO.getProjectId());
            folderCrudVO.setRoleIdCsv(queryVO.getRoleIdCsv());
            folderCrudVO.setGroupIdCsv(queryVO.getGroupIdCsv());
            
            requirementService = getRequirementService();
            statusVO = requirementService.handleUpdateRequirementSet(session, tenantVO, folderCrudVO);
            statusVO.setMessage(ALMApplicationProperties.API_REQUIREMENT_SET_RENAME_SUCCESS_MSG);
        } catch (StestException e) {
            LOGGER.printStackTrace(e);
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl StestException ->renameRequirementSet " + e);
            String errorMsg = LanguageUtilities.getLangValue(e.getMessage());
            if (errorMsg != null) {
                throw new Exception(errorMsg);
            } else {
                throw e;
            }
        } catch(Throwable th) {
            LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleRenameRequirementSet");
            LOGGER.printStackTrace(th);
            throw new Exception(th.getMessage());
        } finally {
            LOGGER.endMethodInstrument(super.getClass().getName(), "handleRenameRequirementSet");
        }
        return statusVO;
    }
    
	/**
     * Delete Requirement Set
     */
    @Override
    protected ALMStatusVO handleDeleteRequirementSet(Session session, TenantVO tenantVO, String projectName, String setName, String teamName, Long connectionId) throws Exception {
    	LOGGER.startMethodInstrument(super.getClass().getName(), "handleDeleteRequirementSet");
        ALMStatusVO statusVO = new ALMStatusVO();
        try {
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectName, "Project Name");
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(setName, "Set Name");
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(teamName, "Team Name");
            
            ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
            RequirementsFolder requirementsSet = RequirementsFolderFactory.getSetDetailsByNameAndProjectId(session, queryVO.getProjectId(), setName);
            if (null == requirementsSet) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_SET_NOT_FOUND_MSG, setName));
            }
            // Sets whose requirement type is flagged deleted cannot be deleted either.
            if ("Yes".equalsIgnoreCase(requirementsSet.getRequirementType().getDeleteFlag())) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_TYPE_DELETED, requirementsSet.getRequirementType().getDisplayName()));
            }
            Long setTeamId = requirementsSet.getTeam().getId();
            boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
            LOGGER.debug(  "isTeamWorkspace " + isTeamWorkspace + " setTeamId " + setTeamId + "queryVO.getTeamId() " + queryVO.getTeamId() );
            Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, queryVO.getUserPK(), queryVO.getProjectId());
            boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null;
            LOGGER.debug(":@isUserMappedToParentTeam : " + isUserMappedToParentTeam);
            
            if (!isTeamWorkspace && !isUserMappedToParentTeam) {
                throw new Exception("User " + queryVO.getUserId() + " is not mapped to the workspace " + projectName);
            } 
            
            if (isTeamWorkspace ) {
                List team2appUser = Team2AppUserFactory.getUserMappedToTeamAndParent(session, queryVO.getUserPK(), queryVO.getTeamId(), queryVO.getProjectId());
                if (team2appUser.isEmpty()) {
                    throw new Exception("User " + queryVO.getUserId() + " is not mapped to the team " + teamName);
                }
                // In a team workspace only sets owned by the caller's team can be deleted.
                if(setTeamId != queryVO.getTeamId()) {
                    throw new Exception("User is not authorized to delete Project/OtherTeam sets");
                }
            }
            
            RequirementQueryVO requirementQueryVO = new RequirementQueryVO();
            // the set is deleted as a folder, by its id
            requirementQueryVO.setFolderIdsArray(new String[]{requirementsSet.getId().toString()});
            requirementQueryVO.setProjectId(queryVO.getProjectId());
            requirementQueryVO.setUserId(queryVO.getUserId());
            requirementQueryVO.setRoleIdCsv(queryVO.getRoleIdCsv());
            requirementQueryVO.setGroupIdCsv(queryVO.getGroupIdCsv());
            
            RequirementServiceBeanImpl requirementService = getRequirementService();
            // The delete goes through the generic folder-or-requirement delete. The folder ids
            // array here holds just this one set.
            statusVO = requirementService.handleDeleteFolderOrReq(session, tenantVO, requirementQueryVO, queryVO.getUserId());
            statusVO.setMessage(String.format(ALMApplicationProperties.API_REQUIREMENT_SET_DELETE_SUCCESS_MSG, setName));
        } catch (StestException e) {
            LOGGER.printStackTrace(e);
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl StestException ->deleteRequirementSet " + e);
            String errorMsg = LanguageUtilities.getLangValue(e.getMessage());
            if (errorMsg != null) {
                throw new Exception(errorMsg);
            } else {
                throw e;
            }
        } catch(Throwable th) {
            LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleDeleteRequirementSet");
            LOGGER.printStackTrace(th);
            throw new Exception(th.getMessage());
        } finally {
            LOGGER.endMethodInstrument(super.getClass().getName(), "handleDeleteRequirementSet");
        }
        return statusVO;
    }

    /**
     * Add a Requirement Folder.
     */
    @Override
    protected ALMStatusVO handleAddRequirementFolder(Session session, TenantVO tenantVO, String projectName, String folderPath, String folderName, String teamName, Long connectionId) throws Exception {
    	LOGGER.startMethodInstrument(super.getClass().getName(), "handleAddRequirementFolder");
    	ALMStatusVO statusVO = new ALMStatusVO();
    	try {
            // Only connectionId is null-checked here. projectName, teamName and folderPath reach
            // the lookups as given.
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
            
            ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
            queryVO.getUserPK();
            String userId = queryVO.getUserId();
            Long projectId = queryVO.getProjectId();
            String roleIdCsv = queryVO.getRoleIdCsv();
            String groupIdCsv = queryVO.getGroupIdCsv();
            String profileTypeDomainId = queryVO.getProfileDomainId();
            
            validateProfileEntityType(profileTypeDomainId, "PROFILE_MODULE_REQUIREMENTS", "Requirements", projectName);
                        
            // The path is split on "/", and its first element names the set. For example,
            // "SetA/F1/F2" gives {"SetA","F1","F2"}. A leading "/" yields an empty first element,
            // and split drops trailing empty elements.
            String[] pathList = folderPath.split("/");
            
            Long parentId = null;
            LOGGER.debug("pathList.length" + pathList.length + " setName " + pathList[0]);
            // the first path element names the requirement set
            RequirementsFolder reqSet = RequirementsFolderFactory.getSetDetailsByNameAndProjectId(session, projectId, pathList[0]);
            if (null == reqSet) {
                throw new Exception("Requirement Set " + pathList[0] + " not found.");
            }
            LOGGER.debug("reqSet " + reqSet.getId());
            Long setTeamId = reqSet.getTeam().getId();
            boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
            LOGGER.debug(  "isTeamWorkspace " + isTeamWorkspace + " setTeamId " + setTeamId + "queryVO.getTeamId() " + queryVO.getTeamId() );
            Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, queryVO.getUserPK(), queryVO.getProjectId());
            boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null;
            LOGGER.debug(":@isUserMappedToParentTeam : " + isUserMappedToParentTeam);
            
            // These are the same workspace and team mapping rules as for sets, applied to the set
            // that the path starts in.
            if (!isTeamWorkspace && !isUserMappedToParentTeam) {
                throw new Exception("User " + queryVO.getUserId() + " is not mapped to the workspace " + projectName);
            } 
						
            if (isTeamWorkspace ) {
                List team2appUser = Team2AppUserFactory.getUserMappedToTeamAndParent(session, queryVO.getUserPK(), queryVO.getTeamId(), queryVO.getProjectId());
                if (team2appUser.isEmpty()) {
                    throw new Exception("User " + queryVO.getUserId() + " is not mapped to the team " + teamName);
                }
                if(setTeamId != queryVO.getTeamId()) {
                    throw new Exception("User is not authorized to create folder under Project/other Team sets");
                }
            }
            
            parentId = reqSet.getId();
            // The new folder inherits the set's requirement type, so a set without one cannot take
            // folders.
            if (reqSet.getRequirementType() == null) {
                throw new Exception("Requirement Type not found for Requirement Set " + pathList[0] + ".");
            }
            Long reqTypeId = reqSet.getRequirementType().getId();
            // Each later path element is resolved as a child of the previous one, starting at the
            // set. An empty middle element, as in "SetA//F1", is rejected.
            for (int i = 1; i <  pathList.length; i++) {
                if (pathList[i] == null || pathList[i].isEmpty()) {
                    throw new Exception(ALMApplicationProperties.API_FOLDER_PATH_NOT_FOUND);
                }
                List parentIdList = RequirementsFolderFactory.findReqFolderId(session, parentId, pathList[i]);
                if (parentIdList == null || parentIdList.size() == 0) {
                    throw new Exception(ALMApplicationProperties.API_FOLDER_PATH_NOT_FOUND);
                }
                // When several children share a name, the first id returned is used. The result is
                // parsed as a Long from its string form.
                parentId = new Long(parentIdList.get(0).toString());
                LOGGER.debug("parentId" + parentId);
            }
            
            ReqFolderCrudVO folderCrudVO = new ReqFolderCrudVO();
            folderCrudVO.setName(folderName);
            // The new folder is created under the last folder resolved in the path, or directly
            // under the set when the path has a single element.
            folderCrudVO.setParentDirId(parentId);
            folderCrudVO.setUserId(userId);
            folderCrudVO.setProjectId(projectId);
            folderCrudVO.setRoleIdCsv(roleIdCsv);
            folderCrudVO.setGroupIdCsv(groupIdCsv);
            folderCrudVO.setReqTypeId(reqTypeId);
            
            RequirementServiceBeanImpl reqCaseService = getRequirementService();
            statusVO = reqCaseService.handleAddFolder(session, tenantVO, folderCrudVO);
            // The status is forced to successful and given the fixed folder success message,
            // whatever the requirement service returned.
            statusVO.setSuccessful(true);
            statusVO.setMessage(ALMApplicationProperties.API_FOLDER_SUCCESS_MSG);
            LOGGER.debug("statusVO.getMessage() " + statusVO.getMessage());
        } catch (StestException e) {
            LOGGER.printStackTrace(e);
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl StestException ->addRequirementFolder " + e);
            String errorMsg = LanguageUtilities.getLangValue(e.getMessage());
            if (errorMsg != null) {
                throw new Exception(errorMsg);
            } else {
                throw e;
            }
        } catch (Exception e) {
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleAddFolder "+ e);
            LOGGER.printStackTrace(e);
            statusVO.setSuccessful(false);
            statusVO.setMessage(ALMApplicationProperties.API_FOLDER_FAILURE_MSG);
            throw e;
        } finally {
            LOGGER.endMethodInstrument(super.getClass().getName(), "handleAddRequirementFolder");
        }
        
        return statusVO;
    }
}
