package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.WorkflowParamsVO;
import com.tcs.stest.alm.vo.defect.DefectCrudVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.entity.workflow.BusinessKeyFactory;
import com.tcs.stest.base.service.WorkflowServiceBeanImpl;
import com.tcs.stest.base.util.LanguageUtilities;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.RoutingDefnVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Defect actions (delete, route, claim) for the ALM integration entry points. Each action resolves
 * the connection, project and team first, then checks team membership and permissions before any
 * change is made.
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	/**
	 * Delete defect service
	 *
	 * @param session
	 *            the session
	 * @param tenantVO
	 *            the tenant vo
	 * @param connectionId
	 *            the connection id
	 * @param defectId
	 *            the defect id
	 * @param projectName
	 *            the project name
	 * @param teamName
	 *            the team name
	 * @return the status vo
	 * @throws Exception
	 *             the exception
	 */
	@Override
	protected ALMStatusVO handleDeleteDefect(org.hibernate.Session session, TenantVO tenantVO, java.lang.Long connectionId, java.lang.String defectId, java.lang.String projectName, java.lang.String teamName) throws Exception {
		// Order of checks: team scope, then draft ownership, then the Defect module's delete
		// permission. The first failing check aborts the call with its exception.
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteDefect");
		ALMStatusVO statusVO = null;
		try {
			boolean isAuthorized = false;
			boolean draftOwner = false;
			boolean isDefectAdmin = false;
			boolean untaggedDefectsFlag = false;

			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			Long teamId = queryVO.getTeamId();
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();

			Defect defect = validateDefect(session, defectId, projectId, userPk);
			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPk, projectId);
			boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null ? true : false;
			Long defectTeamId = defect.getTeam().getId();

			// Outside a team workspace, the caller must be mapped to the project's parent team.
			// Otherwise the delete is refused with the "not authorised to update" message.
			if (!isTeamWorkspace && !isUserMappedToParentTeam)
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_DEFECT, defectId));

			// Inside a team workspace, the defect must belong to the workspace team. The team ids
			// are compared by value, so two different Long objects holding the same id still
			// match.
			if (isTeamWorkspace && defectTeamId.compareTo(teamId) != 0)
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_DEFECT, defectId));
			
			// The module name is passed with its single quotes included. The permissions come back
			// keyed by the bare name "Defect".
			Map globalPermissions = findGlobalPermissionsModules(session, queryVO, "'Defect'");
			String draftFlag = defect.getDraftFlag();
			// A draft (flag "Y") may be deleted only by the user who created it. Any other user is
			// rejected here, before permissions are consulted.
			if (draftFlag != null && "Y".equals(draftFlag)) {
				draftOwner = defect.getCreatedBy().getId().equals(userPk);
				if (!draftOwner)
					throw new Exception(ALMApplicationProperties.ENTITY_DEFECT_DELETE_NOT_AUTHORISED);
			}

			if (globalPermissions != null) {
				// Defect permissions
				Map defectPermMap = (Map) globalPermissions.get("Defect");
				// A missing Defect entry is treated as an empty permission map, so every
				// permission check below yields false.
				if (defectPermMap == null)
					defectPermMap = new HashMap();

				isAuthorized = checkPermission("delete", defectPermMap);
				isDefectAdmin = checkPermission("admin", defectPermMap);
				untaggedDefectsFlag = checkPermission("manageDefects", defectPermMap);

			}
			LOGGER.debug("draftOwner " + draftOwner);
			LOGGER.debug("isAuthorized " + isAuthorized);

			// The draft creator may delete without holding the delete permission. For a non-draft
			// defect, draftOwner stays false and the permission alone decides.
			isAuthorized = isAuthorized || draftOwner;

			if (!isAuthorized)
				throw new Exception(ALMApplicationProperties.USER_DOES_NOT_HAVE_DELETE_DEFECT_PERMISSIONS);

			// The shared drafted-defect delete path takes a set of ids; here the set holds exactly
			// one.
			HashSet<Long> defectIds = new HashSet<Long>();
			defectIds.add(defect.getId());

			DefectCrudVO defectCrudVO = new DefectCrudVO();
			defectCrudVO.setDefectIdSet(defectIds);
			defectCrudVO.setProjectId(projectId);
			defectCrudVO.setUserId(userId);
			defectCrudVO.setUserPk(userPk);
			defectCrudVO.setRoleIdCsv(roleIdCsv);
			defectCrudVO.setGroupIdCsv(groupIdCsv);
			defectCrudVO.setDefectAdmin(isDefectAdmin);
			defectCrudVO.setUntaggedDefectsFlag(untaggedDefectsFlag);
			defectCrudVO.setTeamId(teamId);
			defectCrudVO.setIsTeamWorkspace(isTeamWorkspace);

			DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();
			defectService.handleDeleteDraftedDefect(session, tenantVO, defectCrudVO);

			statusVO = new ALMStatusVO();
			statusVO.setSuccessful(true);

		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleDeleteDefect " + e);
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteDefect");
		}
		
		return statusVO;
	}

	/**
	 * Route defect service
	 *
	 * @param session
	 *            the session
	 * @param tenantVO
	 *            the tenant vo
	 * @param routingDefnVO
	 *            the routing defn vo
	 * @param connectionId
	 *            the connection id
	 * @param defectId
	 *            the defect id
	 * @param projectName
	 *            the project name
	 * @param targetUserId
	 *            the target user id
	 * @param comments
	 *            the comments
	 * @param teamName
	 *            the team name
	 * @return the status vo
	 * @throws Exception
	 *             the exception
	 */
	@Override
	protected ALMStatusVO handleRouteDefect(org.hibernate.Session session, TenantVO tenantVO, RoutingDefnVO routingDefnVO, java.lang.Long connectionId, java.lang.String defectId, java.lang.String projectName, java.lang.String targetUserId, java.lang.String comments, java.lang.String teamName) throws Exception {

		// Routing needs an active workflow on the project, a claimed defect, comments, and a
		// routing criterion that is among the actions available to the caller.
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleRouteDefect");
		ALMStatusVO statusVO = null;

		try {

			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
			boolean draftOwner = false;
			boolean isReadAuthorized = false;
			boolean isDefectAdmin = false;

			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			queryVO.getGroupIdCsv();
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			Long teamId = queryVO.getTeamId();

			String routingCriterion = routingDefnVO.getRoutingCriterion();

			String[] roleIdsAsString;
			Long[] roleIds = null;

			Defect defect = validateDefect(session, defectId, projectId, userPk);
			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPk, projectId);
			boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null ? true : false;
			Long defectTeamId = defect.getTeam().getId();

			// Same team-scope rules as delete. The failure uses the "not authorised to route"
			// message instead.
			if (!isTeamWorkspace && !isUserMappedToParentTeam)
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_ROUTE_DEFECT, defectId));

			if (isTeamWorkspace && defectTeamId.compareTo(teamId) != 0)
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_ROUTE_DEFECT, defectId));

			DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();

			// Does this project have workflow?
			boolean workflowActive = defectService.isWorkflowActive(session, projectId);

			// A project without an active workflow cannot route anything.
			if (!workflowActive)
				throw new Exception(ALMApplicationProperties.WF_INVALID);

			// populate role Ids array
			if (roleIdCsv != null && !"".equals(roleIdCsv.trim())) {
				// The comma-separated role ids become a Long array; for example "3,7" gives [3,
				// 7]. A null or blank CSV leaves roleIds null.
				roleIdsAsString = roleIdCsv.split(",");
				roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
			}

			Map globalPermissions = findGlobalPermissionsModules(session, queryVO, "'Defect'");

			String draftFlag = defect.getDraftFlag();
			// A draft can be routed only by its creator.
			if (draftFlag != null && "Y".equals(draftFlag)) {
				draftOwner = defect.getCreatedBy().getId().equals(userPk);
				if (!draftOwner)
					throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_ROUTE_DEFECT, defectId));
			}

			if (globalPermissions != null) {
				Map defectPermMap = (Map) globalPermissions.get("Defect");
				if (defectPermMap == null)
					defectPermMap = new HashMap();

				isReadAuthorized = checkPermission("read", defectPermMap);
				isDefectAdmin = checkPermission("admin", defectPermMap);
			}
			LOGGER.debug("@@draftOwner " + draftOwner);
			LOGGER.debug("@@isDefectAdmin " + isDefectAdmin);
			LOGGER.debug("@@readAuthorized " + isReadAuthorized);

			// The defect must be claimed first. The current owner may route it, and so may a
			// Defect admin even when the defect is owned by someone else.
			if (defect.getCurrentOwner() == null)
				throw new Exception(ALMApplicationProperties.DEFECT_CLAIM_ACTION_NOT_DONE);
			else if (!defect.getCurrentOwner().getId().equals(userPk) && !isDefectAdmin)
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECT_CLAIM_ACTION_DONE_BY_ANOTHER_USER, defectId));

			// With no business key for the defect, no workflow exists yet. Processing is then
			// started with the "Initiate" action rather than continuing an existing transaction.
			boolean workflowPresent = BusinessKeyFactory.getBusinessKeyForDefect(session, defect.getDefectId(), "ENTITY_TYPE_DEFECT", projectId) != null;
			boolean startWorkflow = !workflowPresent;
			EntityWorkflowDetailsVO workflowDetails = null;

			workflowDetails = defectService.getWorkflowDetails(session, tenantVO, projectId, defectId, defect.getStatus().getDomainValue(), userId, roleIds, false, isDefectAdmin);

			WorkflowParamsVO workflowParams = new WorkflowParamsVO();

			workflowParams.setProcessOwner(isDefectAdmin);
			workflowParams.setProjectId(projectId);
			workflowParams.setEntityId(defectId);
			workflowParams.setWorkflowTxnId(workflowDetails.getWorkflowTxnId());
			workflowParams.setRoutingCriterion(routingCriterion);
			workflowParams.setSourceUserId(userId);

			// New comments take precedence. Without them, the defect's stored comments are used,
			// but only while the defect has never been routed (route flag null) and those stored
			// comments are non-empty.
			if ((comments != null) && !"".equals(comments)) {
				workflowParams.setComments(comments);
			} else {
				// without new comments, the defect's saved comments are used; a routed defect needs new ones
				boolean isSaved = defect.getRouteFlag() == null;
				if (!isSaved)
					throw new Exception(ALMApplicationProperties.API_ERROR_MSG_COMMENTS_REQUIRED);

				if (defect.getComments() == null || "".equals(defect.getComments()))
					throw new Exception(ALMApplicationProperties.API_ERROR_MSG_COMMENTS_REQUIRED);
				workflowParams.setComments(defect.getComments());
			}

			workflowParams.setMyOwnedItem(workflowDetails.isMyOwnedItem());
			workflowParams.setDefectImport(false);
			workflowParams.setStatusPKOnScreen(defect.getStatus().getId());

			if (startWorkflow)
				workflowParams.setAction("Initiate");
			workflowParams.setRoleIds(roleIds);

			Long workflowTxnId = workflowDetails.getWorkflowTxnId();
			List userActions = workflowDetails.getUserActions();
			boolean foundRoutingCriterion = false;
			boolean userFound = false;

			// Routing is allowed only when there is a transaction to continue or a workflow to
			// start, and the caller has at least one available action. Anything else is reported
			// as "not authorised to route".
			if ((workflowTxnId != null || startWorkflow) && (userActions != null && !userActions.isEmpty())) {

				WorkflowServiceBeanImpl workflowServiceBeanImpl = new WorkflowServiceBeanImpl();

				Iterator itr = userActions.iterator();

				while (itr.hasNext()) {
					routingDefnVO = (RoutingDefnVO) itr.next();
					// The requested criterion must match one of the caller's available actions. A
					// criterion that is not offered to this user ends in "routing criterion not
					// found".
					if (routingCriterion.equals(routingDefnVO.getRoutingCriterion())) {
						// Target User id for this Criterion
						if (routingDefnVO.isUserAllocationReqd()) {
							if (targetUserId == null || targetUserId.equals(""))
								throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TARGET_USER_REQUIRED);

							AppUser targetUser = AppUserFactory.findByUserId(session, targetUserId);
							if (targetUser == null)
								throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TARGET_USER_NOT_FOUND, targetUserId));

							List toUsersList = workflowServiceBeanImpl.handleGetUsersInNextStepRoles(session, routingDefnVO.getId(), "ENTITY_TYPE_DEFECT", projectId, defect.getDefectId(), null);

							if (toUsersList != null && !toUsersList.isEmpty()) {
								for (int i = 0; i < toUsersList.size(); i++) {
									// The first column of each row is compared with the requested
									// user id, ignoring case.
									if (targetUserId.equalsIgnoreCase(((Object[]) toUsersList.get(i))[0].toString())) {
										userFound = true;
										workflowParams.setTargetUserId(targetUserId);
										break;
									}
								}
							}

							if (!userFound)
								throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TARGET_USER_NOT_AUTHORIZED, targetUserId));
							statusVO = defectService.handleProcessWorkflow(session, tenantVO, workflowParams);
						} else {
							if (targetUserId != null && !targetUserId.equals(""))
								throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TARGET_USER_NOT_REQUIRED);
							statusVO = defectService.handleProcessWorkflow(session, tenantVO, workflowParams);
						}
						foundRoutingCriterion = true;
					}
				}

				if (!foundRoutingCriterion)
					throw new Exception(ALMApplicationProperties.API_ERROR_MSG_ROUTING_CRITERION_NOT_FOUND);

			} else {
				// User is not authorised to route
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_ROUTE_DEFECT, defectId));
			}

			// The caller always receives a fresh success status, not the value returned by the
			// workflow processing.
			statusVO = new ALMStatusVO();
			statusVO.setSuccessful(true);

		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleRouteDefect " + e);
			LOGGER.printStackTrace(e);

			// The exception message is looked up as a language key. If a translation exists, it is
			// thrown as a new exception; otherwise the original exception is rethrown unchanged.
			String errorMsg = LanguageUtilities.getLangValue(e.getMessage());
			if (errorMsg != null)
				throw new Exception(errorMsg);
			else
				throw e;
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleRouteDefect");
		}
	

		return statusVO;
	}

	/**
	 * Claim defect service
	 *
	 * @param session
	 *            the session
	 * @param tenantVO
	 *            the tenant vo
	 * @param connectionId
	 *            the connection id
	 * @param defectId
	 *            the defect id
	 * @param projectName
	 *            the project name
	 * @param teamName
	 *            the team name
	 * @return the status vo
	 */
	@Override
	protected ALMStatusVO handleClaimDefect(Session session, TenantVO tenantVO, Long connectionId, String defectId, String projectName, String teamName) throws Exception {
		// Claiming requires an active workflow, a non-draft defect that nobody owns yet, an
		// existing workflow for the defect, and a work item routed to a role.
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleClaimDefect");

		ALMStatusVO statusVO = null;
		EntityWorkflowDetailsVO workflowDetails = null;
		String[] roleIdsAsString;
		Long[] roleIds = null;

		try {
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			Long teamId = queryVO.getTeamId();
			boolean isBacklogModuleAvailable = queryVO.getIsBacklogModuleAvailable();

			Defect defect = validateDefect(session, defectId, projectId, userPk);
			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPk, projectId);
			boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null ? true : false;
			Long defectTeamId = defect.getTeam().getId();

			// Same team-scope rules as delete. The failure uses the "not authorised to claim"
			// message.
			if (!isTeamWorkspace && !isUserMappedToParentTeam)
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_CLAIM_DEFECT, defectId));

			if (isTeamWorkspace && defectTeamId.compareTo(teamId) != 0)
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_CLAIM_DEFECT, defectId));

			DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();

			// Does this project have workflow?
			boolean workflowActive = defectService.isWorkflowActive(session, projectId);

			if (!workflowActive)
				throw new Exception(ALMApplicationProperties.WF_INVALID);

			String draftFlag = defect.getDraftFlag();
			// A draft has no workflow yet, so it is reported as "workflow not initiated" rather
			// than as unauthorised.
			if (draftFlag != null && "Y".equals(draftFlag))
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_WORKFLOW_NOT_INITIATED, defectId));

			// An already-owned defect cannot be claimed again. The message differs depending on
			// whether the owner is the caller or another user.
			if (defect.getCurrentOwner() != null) {
				Long defectCurrentOwner = defect.getCurrentOwner().getId();
				if (!defectCurrentOwner.equals(userPk))
					throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECT_CLAIM_ACTION_DONE_BY_ANOTHER_USER, defectId));
				else
					throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECT_CLAIM_ACTION_DONE_BY_SAME_USER, defectId));
			}

			// populate role Ids array
			if (roleIdCsv != null && !"".equals(roleIdCsv.trim())) {
				roleIdsAsString = roleIdCsv.split(",");
				roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
			}

			boolean isDefectAdmin = false, isReadAuthorized = false, untaggedDefectsFlag = false;
			Map globalPermissions = findGlobalPermissionsModules(session, queryVO, "'Defect'");

			if (globalPermissions != null) {
				Map defectPermMap = (Map) globalPermissions.get("Defect");
				isReadAuthorized = checkPermission("read", defectPermMap);
				isDefectAdmin = checkPermission("admin", defectPermMap);
				untaggedDefectsFlag = checkPermission("manageDefects", defectPermMap);
			}

			boolean workflowPresent = BusinessKeyFactory.getBusinessKeyForDefect(session, defect.getDefectId(), "ENTITY_TYPE_DEFECT", projectId) != null;
			boolean startWorkflow = !workflowPresent;
			// Unlike routing, claiming never starts a workflow. A defect without a business key is
			// refused.
			if (startWorkflow)
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_WORKFLOW_NOT_INITIATED, defectId));

			workflowDetails = defectService.getWorkflowDetails(session, tenantVO, projectId, defectId, defect.getStatus().getDomainValue(), userId, roleIds, false, isDefectAdmin);
			Long workflowTxnId = workflowDetails.getWorkflowTxnId();

			// A caller without read permission can still claim, but only when the workflow offers
			// them a transaction.
			if (!isReadAuthorized && workflowTxnId == null)
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_CLAIM_DEFECT, defectId));

			List userActions = workflowDetails.getUserActions();
			// Only an item routed to a role can be claimed. It also needs a transaction and at
			// least one user action for the caller.
			if(workflowDetails.isToRole()) {
				if (workflowTxnId == null || userActions == null || userActions.isEmpty())
					throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_CLAIM_DEFECT, defectId));
				
				// This is the base-package parameter object, not the ALM one used for routing. It
				// carries the caller's identity, permissions and team scope for the claim.
				com.tcs.stest.base.vo.WorkflowParamsVO workflowParams = new com.tcs.stest.base.vo.WorkflowParamsVO();
				workflowParams.setProjectId(projectId);
				workflowParams.setEntityId(defectId);
				workflowParams.setWorkflowTxnId(workflowTxnId);
				workflowParams.setSourceUserId(userId);
				workflowParams.setMyOwnedItem(workflowDetails.isMyOwnedItem());

				workflowParams.setUserPK(userPk);
				workflowParams.setRoleIdCsv(roleIdCsv);
				workflowParams.setGroupIdCsv(groupIdCsv);
				workflowParams.setProcessOwner(isDefectAdmin);
				workflowParams.setUntaggedDefectsFlag(untaggedDefectsFlag);
				workflowParams.setIsBacklogModuleAvailable(isBacklogModuleAvailable);
				workflowParams.setIsTeamWorkspace(queryVO.getIsTeamWorkspace());
				workflowParams.setTeamId(queryVO.getTeamId());

				WorkflowServiceBeanImpl workflowServiceBeanImpl = new WorkflowServiceBeanImpl();
				workflowServiceBeanImpl.handleClaimWorkItem(session, tenantVO, workflowParams);				
			}else{
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_CLAIM_DEFECT, defectId));
			}
			
			statusVO = new ALMStatusVO();
			// Built only after handleClaimWorkItem has returned without throwing.
			statusVO.setMessage("Defect '" + defectId + "' Calimed successfully.");
			statusVO.setSuccessful(true);

		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleClaimDefect " + e);
			LOGGER.printStackTrace(e);
			throw e;
		}

		StestLogger.endMethodInstrument(this.getClass().getName(), "handleClaimDefect");
		return statusVO;
	}
}
