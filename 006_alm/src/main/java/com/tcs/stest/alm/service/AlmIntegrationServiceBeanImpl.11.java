package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.entity.workflow.BusinessKeyFactory;
import com.tcs.stest.base.service.WorkflowServiceBeanImpl;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.RoutingDefnVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {
	/*
	 * Logger
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	@Override
	protected List handleGetDefectWorkFlowActions(Session session, TenantVO tenantVO, DefectDetailsVO defectDetailsVO, Long connectionId, String projectName, String teamName) throws Exception {
		final String METHOD_NAME = "handleGetDefectWorkFlowActions"; //$NON-NLS-1$
		StestLogger.startMethodInstrument(getClass().getName(), METHOD_NAME);
		EntityWorkflowDetailsVO workflowDetails = null;
		try {
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			queryVO.getGroupIdCsv();
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			Long teamId = queryVO.getTeamId();

			String defectId = defectDetailsVO.getDefectId();
			Defect defect = validateDefect(session, defectId, projectId, userPk);

			// A non-null result means the user is mapped to the project's parent team. Outside a
			// team workspace that mapping is the only thing that allows access.
			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPk, projectId);
			boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null;
			
			Long defectTeamId = defect.getTeam().getId();
			if(!isTeamWorkspace && !isUserMappedToParentTeam){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_VIEW_DEFECT, defectId));
			}
			
			// if team workspace, defect's and user's teams should be equal or else exception thrown
			if(isTeamWorkspace){
				// Compares by value, not by reference. This throws a NullPointerException if the
				// defect's team id is null.
				if(defectTeamId.compareTo(teamId)!=0){
					throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_VIEW_DEFECT, defectId));
				}
			}

			DomainValues status = defect.getStatus();

			Long[] roleIds = null;
			// A null or blank CSV leaves roleIds null, and getWorkflowDetails receives that null.
			// Each comma-separated part must parse as a Long.
			if (roleIdCsv != null && !"".equals(roleIdCsv.trim())) { //$NON-NLS-1$
				String[] roleIdsAsString = roleIdCsv.split(",");
				roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
			}
			DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();
			boolean workflowActive = defectService.isWorkflowActive(session, projectId);
			if (!workflowActive) {
				throw new Exception(ALMApplicationProperties.WF_INVALID);
			}

			// Claim action by the user must be done before doing other actions on the defect.
			if (defect.getCurrentOwner() == null) {
				throw new Exception(ALMApplicationProperties.DEFECT_CLAIM_ACTION_NOT_DONE);
			}

			// A draft defect is visible only to its current owner.
			if (!defect.getCurrentOwner().getId().equals(userPk)) {
				if ("Y".equals(defect.getDraftFlag())) { //$NON-NLS-1$
					throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_VIEW_DEFECT, defectId));
				}
			}

			// Check permission on defect module for the current user
			Map globalPermissions = findGlobalPermissionsModules(session, queryVO, "'Defect'"); //$NON-NLS-1$
			boolean isDefectAdmin = false;
			boolean isReadAuthorized = false;
			if (globalPermissions != null) {
				Map defectPermMap = (Map) globalPermissions.get("Defect"); //$NON-NLS-1$
				isReadAuthorized = checkPermission("read", defectPermMap); //$NON-NLS-1$
				isDefectAdmin = checkPermission("admin", defectPermMap); //$NON-NLS-1$
			}

			/* If user is not actual owner, but having defect admin permission */
			if (defect.getCurrentOwner() != null && !defect.getCurrentOwner().getId().equals(userPk)) {
				if (!isDefectAdmin) {
					throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECT_CLAIM_ACTION_DONE_BY_ANOTHER_USER, defectId));
				}
			}

			// When the defect has no business key yet, the workflow has not started for it, and
			// this call would open it.
			boolean startWorkflow = BusinessKeyFactory.getBusinessKeyForDefect(session, defect.getDefectId(), "ENTITY_TYPE_DEFECT", projectId) == null; //$NON-NLS-1$

			// Workflow must be active
			if (!workflowActive) {					
				// Never reached, because an inactive workflow has already thrown above.
				return null;
			}
			
			workflowDetails = defectService.getWorkflowDetails(session, tenantVO, projectId, defect.getDefectId(), status.getDomainValue(), userId, roleIds, false, isDefectAdmin);

			// A workflow that is being started must have exactly one entry path. Several actions
			// at that point are treated as ambiguous.
			if (startWorkflow && workflowDetails.getUserActions() != null && workflowDetails.getUserActions().size() > 1) {
				throw new Exception("More than one possible workflow path found for defect");
			}
			// Check permission for defect and exception is thrown when read access is not authorized.
			if (!isReadAuthorized && workflowDetails.getWorkflowTxnId() == null) {
				throw new Exception(ALMApplicationProperties.DEFECT_READ_PERMISSION_NOT_AUTHORIZED);
			}
			
			List userActions = workflowDetails.getUserActions();
			RoutingDefnVO routingDefnVO = null;
			/* Setting the routing users to the user actions. */
			if (userActions != null && !userActions.isEmpty()) {
				WorkflowServiceBeanImpl workflowServiceBeanImpl = new WorkflowServiceBeanImpl();
				for (Iterator itr = userActions.iterator(); itr.hasNext();) {
					routingDefnVO = (RoutingDefnVO) itr.next();
					// Next-step users are resolved against the defect's own team. For team
					// workspaces that team was checked above to equal the caller's team.
					List toUserList = workflowServiceBeanImpl.handleGetUsersInNextStepRoles(session, routingDefnVO.getId(), "ENTITY_TYPE_DEFECT", projectId, defect.getDefectId(), defectTeamId); //$NON-NLS-1$
					routingDefnVO.setToUserList(toUserList);
				}
			}
			
		
			return workflowDetails.getUserActions();

		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleGetDefectWorkFlowActions " + e);
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			StestLogger.endMethodInstrument(getClass().getName(), METHOD_NAME);
		}
	}

}
