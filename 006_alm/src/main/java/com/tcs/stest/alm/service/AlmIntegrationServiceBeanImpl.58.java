package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.req.RequirementListVO;
import com.tcs.stest.alm.vo.req.RequirementVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements
        SessionBean {
    private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

    /**
     * Returns null, not an empty list, when the tree is null or empty; callers must handle a null
     * RequirementListVO.
     */
    @Override
    @SuppressWarnings("rawtypes")
    protected RequirementListVO handleGetRequirements(Session session, TenantVO tenantVO,
            String projectName, String folderPath, Long connectionId, String teamName,boolean showAllReqs) throws Exception {
        StestLogger.startMethodInstrument(super.getClass().getName(), "handleGetRequirements");
        List requirementTree = null;
        RequirementVO requirementVO = null;
        RequirementListVO requirementListVO = null;
        ArrayList<RequirementVO> requirementVOs = null;
        try {
            /* Throw an error if incoming parameter is null */
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(folderPath, "folderPath");
            requirementTree = getRequirementsTree(session, tenantVO, projectName, folderPath, connectionId, teamName,showAllReqs);
            // Only RequirementVO entries are kept; any other items in the tree are dropped, so the
            // result may hold fewer entries than the tree.
            if ((requirementTree != null) && (!requirementTree.isEmpty())) {
                requirementVOs = new ArrayList<RequirementVO>();
                int size = requirementTree.size();
                Object requirementTreeItem = null;
                for (int i = 0; i < size; i++) {
                    requirementTreeItem = requirementTree.get(i);
                    if (requirementTreeItem instanceof RequirementVO) {
                        requirementVO = (RequirementVO) requirementTreeItem;
                        requirementVOs.add(requirementVO);
                    }
                }
                requirementListVO = new RequirementListVO();
                requirementListVO.setRequirementVOs(requirementVOs);
            }
        } catch (Throwable th) {
            LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleGetRequirements");
            LOGGER.printStackTrace(th);
            throw new Exception(th.getMessage());
        } finally {
            StestLogger.endMethodInstrument(super.getClass().getName(), "handleGetRequirements");
        }
        return requirementListVO;
    }

    @Override
    @SuppressWarnings({ "rawtypes" })
    protected Collection handleGetRequirementTraceability(Session session,
            TenantVO tenantVO, java.lang.Long connectionId, java.lang.String projectName,
            java.lang.String reqId, boolean isDerived, java.lang.String teamName,boolean showAllReqs)
            throws Exception {
        StestLogger.startMethodInstrument(getClass().getName(), "handleGetRequirementTraceability");
        Long userPk = null;
        String userId = null;
        Long projectId = null;
        String roleIdCsv = null;
        String groupIdCsv = null;
        Requirement requirement = null;
        PermissionVO permissionVO = null;
        List results = null;
        boolean workflowStrict = false;
        Long reqTypeId = null;
        AppUser appUser = null;
        RequirementServiceBeanImpl requirementServiceBeanImpl = null;
        RequirementVersion requirementVersion = null;
        Long reqVersionId = null;
        String[] roleIdsAsString = null;
        Long[] roleIds = null;
        boolean isTeamWorkspace;
        Long teamId;
        Long projectTeamId;
         List<String> authorizedActions = null;
         List traceItems =new ArrayList();
        try{
            // Access checks run in a fixed order, each failing with an Exception:
            // connection/project/team resolution, requirement lookup, workspace membership, draft
            // ownership, then read permission.
            ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId,
                    projectName, teamName);
        userPk = queryVO.getUserPK();
        userId = queryVO.getUserId();
        projectId = queryVO.getProjectId();
        roleIdCsv = queryVO.getRoleIdCsv();
        groupIdCsv = queryVO.getGroupIdCsv();
        // A blank role CSV leaves roleIds null, so the master data query is built without role
        // ids.
        if ((roleIdCsv != null) && (!"".equals(roleIdCsv.trim()))) {
            roleIdsAsString = roleIdCsv.split(",");
            roleIds = ReqAndTestCaseServiceUtilities
                    .convertStringArrayToLongArray(roleIdsAsString);
        }
        requirement = validateRequirementForProjectIdAndTeamIdandProjTeamId(session, reqId, queryVO,showAllReqs);
        appUser = AppUserFactory.findByUserId(session, userId);

        /* Add the needed attributes for masterdataquery vo */
        MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
        masterDataQueryVO.setGroupIdCsv(groupIdCsv);
        masterDataQueryVO.setRoleIdCsv(roleIdCsv);
        masterDataQueryVO.setRoleIds(roleIds);
        masterDataQueryVO.setUserId(userId);
        masterDataQueryVO.setUserPk(userPk);
        masterDataQueryVO.setProjectId(projectId);
        reqTypeId = requirement.getRequirementType().getId();
        workflowStrict = requirement.getRequirementType().getWorkflowStrict();
        
        isTeamWorkspace = queryVO.getIsTeamWorkspace();
        teamId = queryVO.getTeamId();
		projectTeamId = queryVO.getProjectTeamId();
		
		LOGGER.debug("getreqtreace isTeamWorkspace " + isTeamWorkspace + "teamId " + teamId + "projectTeamId " + projectTeamId) ;
		
		 Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, queryVO.getUserPK(), queryVO.getProjectId());
         Boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null;
         LOGGER.debug(":@isUserMappedToParentTeam : " + isUserMappedToParentTeam);
         
		// A user outside a team workspace must be mapped to the parent team of the project,
		// otherwise no traceability is returned at all.
		if (!isTeamWorkspace && !isUserMappedToParentTeam) {
			throw new Exception("User " + queryVO.getUserId() + " is not mapped to the workspace " + projectName);
		}
		
		// Inside a team workspace the user must be mapped to that team and its parent; an empty
		// mapping list rejects the call even if the parent-team check passed.
		if (isTeamWorkspace) {
			
			List team2appUser = Team2AppUserFactory.getUserMappedToTeamAndParent(
					session, queryVO.getUserPK(), queryVO.getTeamId(), queryVO.getProjectId());
			
			if (team2appUser.isEmpty()) {
				throw new Exception ("User " + queryVO.getUserId() + " is not mapped to the team " + teamName);
			}
			
		}


        // A null version number marks an uncommitted draft, which only its creator may read; any
        // other user gets the drafted-by-other-user error.
        if (requirement.getWorkingVersion().getVersionNo() == null) { // Drafted Version
            if (!requirement.getWorkingVersion().getCreatedBy().getId().equals(
                    userPk)) {
                throw new Exception(String.format(
                                ALMApplicationProperties.API_ERROR_MSG_REQ_IS_DRAFTED_BY_OTHER_USER,
                                ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT, reqId));
            }
            requirementVersion = requirement.getWorkingVersion();
        }
        else {
            // Only the user holding the lock sees the uncommitted version; everyone else, and
            // every caller of an unlocked requirement, reads the working version, so permissions
            // are checked against the version that user would actually see.
            if ("Y".equals(requirement.getLocked())) {// Requirement is locked
                if (requirement.getLockedBy().getId().equals(userPk)) { // Locked
                    // by
                    // Authenticated
                    // User
                    requirementVersion = requirement.getUncommittedVersion();
                }
                else {// Locked by other than Authenticated User
                    requirementVersion = requirement.getWorkingVersion();
                }
            }
            else {
                requirementVersion = requirement.getWorkingVersion();
            }
        }
        reqVersionId = requirementVersion.getId();

        requirementServiceBeanImpl = new RequirementServiceBeanImpl();
        permissionVO = requirementServiceBeanImpl.authorizeUser(session, tenantVO, requirement,
                requirementVersion, reqTypeId, workflowStrict, appUser, projectId, false,
                masterDataQueryVO);
        /*------------------Check For Read Permission-----------------------------*/
         authorizedActions = new ArrayList<String>();
        // Read access is granted only when the authorized actions contain "R"; without it the
        // method returns an empty collection rather than failing.
        authorizedActions = permissionVO.getAuthorizedActions();
        if (authorizedActions.contains("R")) { // If Authorized to Read
            // isDerived selects direction: false fetches incoming trace links, true fetches
            // outgoing ones.
            if (!isDerived) {
                results = requirementServiceBeanImpl.handleGetRtoRTraceIns(session, tenantVO,userPk,reqId, null, projectId, null, isTeamWorkspace, teamId, projectTeamId);
            } else {
                results = requirementServiceBeanImpl.handleGetRtoRTraceOuts(session, tenantVO,userPk,reqId, null, projectId, isTeamWorkspace, teamId, projectTeamId);
            }
            if (results != null && !results.isEmpty()) {
                Iterator itr = results.iterator();
                RequirementVO requirementVO = null;
                while (itr.hasNext()) {
                    // Every result is cast to RequirementVO, so a result of any other type raises
                    // ClassCastException, which the catch block logs and rethrows.
                    requirementVO = (RequirementVO) itr.next();
                    traceItems.add(requirementVO);
                }
            }
        }
        }catch(Exception e) {
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleGetRequirementTraceability " + e);

            LOGGER.printStackTrace(e);
            throw e;
        }finally {
            StestLogger.endMethodInstrument(getClass().getName(), "handleGetRequirementTraceability");
        }

        // Never null: an empty list is returned when nothing is traced or read is not authorized.
        return traceItems;
    }
}
