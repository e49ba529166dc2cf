package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.req.RequirementsFolder;
import com.tcs.stest.alm.entity.req.RequirementsFolderFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import java.util.List;
import java.util.Objects;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl
    extends AlmIntegrationServiceBean
    implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

    
    
    /** 
     * 
     * Deletes the requirement section named sectionName found under the given folder path,
     * after checking the user's access to the workspace, the team and the requirement set.
     * 
     * @param session
     * @param tenantVO
     * @param projectName
     * @param folderPath
     * @param sectionName
     * @param teamName
     * @param connectionId
     * 
	 * @throws java.lang.Exception
     */
    @Override
    protected ALMStatusVO handleDeleteRequirementSection(Session session, TenantVO tenantVO, String projectName, String folderPath, String sectionName, String teamName, Long connectionId)
        throws java.lang.Exception {
        StestLogger.startMethodInstrument(super.getClass().getName(), "handleDeleteRequirementFolder");
        ALMStatusVO statusVO = new ALMStatusVO();
        try {
        	ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
        	ALMQueryVO queryVO = this.validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
    		queryVO.getUserPK();
    		String userId = queryVO.getUserId();
    		Long projectId = queryVO.getProjectId();
    		String roleIdCsv = queryVO.getRoleIdCsv();
    		String groupIdCsv = queryVO.getGroupIdCsv();	
    		String[] pathList = folderPath.split("/");
    		Long parentDirId = null;
    		Long setId = null;
    		LOGGER.debug("pathList.length " + pathList.length +" setName " + pathList[0] );
    		
    		RequirementsFolder reqSet = RequirementsFolderFactory.getSetDetailsByNameAndProjectId(session, projectId, pathList[0]);
    		
    		if(reqSet == null){
    			throw new Exception("Requirement Set "+ pathList[0]+" not found");
    		}
    		
			setId = reqSet.getId();
			LOGGER.debug("setId" + setId);
            parentDirId = setId;
            
            // Assumes every set has a team; a set without one raises NullPointerException, which
            // is caught and rethrown below.
            Long setTeamId = reqSet.getTeam().getId();
            
    		boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
    		
    		LOGGER.debug("isTeamWorkspace " + isTeamWorkspace + " setTeamId " + setTeamId +
    				"queryVO.getTeamId() " + queryVO.getTeamId());
			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, queryVO.getUserPK(), queryVO.getProjectId());
			boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null;
			LOGGER.debug(":@isUserMappedToParentTeam : " + isUserMappedToParentTeam);
			
			// In a workspace that is not a team workspace, the user must be mapped to the parent
			// team; team workspaces are checked separately below.
			if (!isTeamWorkspace && !isUserMappedToParentTeam) {
				throw new Exception("User " + queryVO.getUserId() + " is not mapped to the workspace " + projectName);
			}
			
			if (isTeamWorkspace) {
				List team2appUser = Team2AppUserFactory.getUserMappedToTeamAndParent(session, queryVO.getUserPK(), queryVO.getTeamId(), queryVO.getProjectId());
				// The user must be mapped to this team (or its parent, as the lookup name says)
				// before the set's owning team is compared.
				if (team2appUser.isEmpty()) {
					throw new Exception("User " + queryVO.getUserId() + " is not mapped to the team " + teamName);
				} else {
					// Only sets owned by the caller's own team may lose sections here; a set
					// belonging to the parent workspace or to another team is refused even for a
					// mapped team member.
					if(!Objects.equals(setTeamId, queryVO.getTeamId())){
						throw new Exception("User is not authorized to delete section under Project/otherTeam sets");
					}
				}
			}
    		
    		// Walks the path one folder at a time starting from the set, so "Set/A/B" resolves A
    		// inside the set and then B inside A; parentDirId ends as the folder that holds the
    		// section.
    		for (int i = 1; i < pathList.length; i++) {
				// An empty segment from a doubled or trailing slash stops the walk rather than
				// being skipped. A leading slash gives an empty first element, so the set lookup
				// above runs with an empty name.
				if(pathList[i]==null || pathList[i].isEmpty()) { //covered by '//' in the folder path
					throw new Exception(ALMApplicationProperties.API_FOLDER_PATH_NOT_FOUND);
				}
    			List parentIdList = RequirementsFolderFactory.findReqFolderId(session, parentDirId, pathList[i]);
			    LOGGER.debug(parentIdList.size());
			    if (parentIdList == null || parentIdList.size() == 0) {
                    throw new Exception(ALMApplicationProperties.API_FOLDER_PATH_NOT_FOUND);
			    }
			    // When several folders under the same parent share a name, only the first id
			    // returned is followed.
			    parentDirId = new Long(parentIdList.get(0).toString());
			    LOGGER.debug("parentId" + parentDirId);
			}
			
			RequirementQueryVO reqQueryVO = new RequirementQueryVO();
        	RequirementsFolder section = RequirementsFolderFactory.findReqFolder(session, parentDirId, sectionName);
        	
        	// A folder with no description is reported as "section not found", so only folders
        	// carrying a description count as sections.
        	if(section == null || section.getDescription()==null) {
				throw new Exception(ALMApplicationProperties.API_SECTION_NOT_FOUND);
        	}
					
			// Deletion is delegated with a single folder id and the caller's user, role and group
			// details, so that service applies its own permission rules.
			String[] folderIdsArray = { section.getId().toString() };
			
			reqQueryVO.setFolderIdsArray(folderIdsArray);
			
    		reqQueryVO.setUserId(userId);
    		reqQueryVO.setProjectId(projectId);
    		reqQueryVO.setRoleIdCsv(roleIdCsv);
    		reqQueryVO.setGroupIdCsv(groupIdCsv);
    		
    		RequirementServiceBeanImpl reqCaseService = getRequirementService();
			statusVO = reqCaseService.handleDeleteFolderOrReq(session, tenantVO, reqQueryVO, userId);
			statusVO.setSuccessful(true);
			statusVO.setMessage(ALMApplicationProperties.API_FOLDER_DELETE_SUCCESS_MSG);
			
        } catch (Exception e) {
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleDeleteFolder " + e);
            LOGGER.printStackTrace(e);
            statusVO.setSuccessful(false);
            statusVO.setMessage(ALMApplicationProperties.API_FOLDER_DELETE_SUCCESS_MSG);
            // The exception is rethrown after the status is filled in, so callers never receive
            // the failed statusVO as a return value.
            throw e;
        } finally {
            StestLogger.endMethodInstrument(super.getClass().getName(), "handleDeleteRequirementFolder");
        }
        
        return statusVO;
    }

}
