package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkActionReleaseParamsVO;
import com.tcs.stest.alm.vo.UsersForDelegateQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.entity.workflow.BusinessKeyFactory;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Implements the defect reassign and delegate operations of the ALM integration service. Each
 * operation resolves the caller from the connection, then rejects the request with an Exception
 * carrying a message from ALMApplicationProperties at the first failed check.
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {

	/** The Constant LOGGER. */
	private final static StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	/**
	 * Reassigns a claimed defect to another user in the target team. Checks run in this order:
	 * team membership, active workflow, non-draft defect, ownership and admin rights, business key
	 * present, workflow assigned with actions, target user eligible. Only then is the bulk
	 * delegate action called with reassign set to true.
	 */
	@Override
	protected ALMStatusVO handleReassignDefect(Session session,
			TenantVO tenantVO, Long connectionId, String projectName,
			String comments, String defectId, String targetUserId, String targetTeamName)
			throws Exception {
		StestLogger.startMethodInstrument(this.getClass()
				.getName(), "handleReassignDefect");

		// Stays null on every failure path, because each failed check throws instead of returning.
		ALMStatusVO statusVO = null;
		EntityWorkflowDetailsVO workflowDetails = null;
		try {

			ALMQueryVO queryVO = this.validateConnectionAndProject(session,
					connectionId, projectName);
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			
			//Validate target team
			Team targetTeam = this.validateTeam(session, projectId, targetTeamName);
			Long targetTeamId = targetTeam.getId();

			Defect defect = this.validateDefect(session, defectId, projectId,
					userPk);

			/*
			 * Check with Team mapped or not
			 */
			Object getIsUserMappedTeamObj = Team2AppUserFactory
					.getIsUserMappedToParentTeam(session, userPk, projectId);
			// A non-null result means the caller is mapped to the parent team. This flag changes
			// which teams the next lookup returns.
			boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null ? true
					: false;

			Long defectTeamId = defect.getTeam().getId();
			
			List<Team> userMappedTeamList = (List) Team2AppUserFactory
			.getTeamsByUserIdAndProjectId(session, projectId,
					userPk,isUserMappedToParentTeam);

			LOGGER.debug("defectTeamId: " + defectTeamId);
			LOGGER.debug("userMappedTeamList : " + userMappedTeamList);

			boolean isDefectAccessible = false;

			for (Team userMappedTeam : userMappedTeamList) {

				// Compares by value with compareTo, because == on two Long objects compares
				// references.
				if ((userMappedTeam.getId()).compareTo(defectTeamId) == 0)

				{
					isDefectAccessible = true;
					break;

				}
			}

			
			// The caller must belong to the defect's own team, not only to the target team.
			if(!isDefectAccessible){
				
				throw new Exception(String.format(
						ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_REASSIGN_DEFECT,
						defectId));
					
			}

			// Check if user can reassign this defect.

			DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();

			boolean workflowActive = defectService.isWorkflowActive(session,
					projectId);
			
			if (!workflowActive){
				throw new Exception(ALMApplicationProperties.WF_INVALID);
			}

			String draftFlag = defect.getDraftFlag();
			// Draft defects are treated as not visible, so they cannot be reassigned.
			if (draftFlag != null && "Y".equals(draftFlag)) {
				throw new Exception(String.format(
						ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_VIEW_DEFECT,
						defectId));
			}

			Long[] roleIds = null;
			// A null or blank CSV leaves roleIds null. For example, "3,7" becomes {3, 7}.
			if (roleIdCsv != null && !"".equals(roleIdCsv.trim())) {
				String[] roleIdsAsString = roleIdCsv.split(",");
				roleIds = ReqAndTestCaseServiceUtilities
						.convertStringArrayToLongArray(roleIdsAsString);
			}

			boolean isDefectAdmin = false;
			boolean isReadAuthorized = false;

			// The module name is passed already wrapped in single quotes. The returned map is
			// still keyed by the bare name "Defect".
			Map globalPermissions = this.findGlobalPermissionsModules(session,
					queryVO, "'Defect'");

			if (globalPermissions != null) {
				Map defectPermMap = (Map) globalPermissions.get("Defect");
				isReadAuthorized = this.checkPermission("read", defectPermMap);
				isDefectAdmin = this.checkPermission("admin", defectPermMap);

			}

			Long defectCurrentOwner = null;

			/*
			 * User should have performed Claim action.
			 */

			if (defect.getCurrentOwner() != null) {

				defectCurrentOwner = defect.getCurrentOwner().getId();

				// A non-admin who does not own the defect is rejected here. A non-admin who does
				// own it is rejected by the next check. Together, only a defect admin gets past
				// this point.
				if (!defectCurrentOwner.equals(userPk) && !isDefectAdmin) {
					throw new Exception(String.format(
							ALMApplicationProperties.API_ERROR_MSG_DEFECT_CLAIM_ACTION_DONE_BY_ANOTHER_USER,
							defectId));

				}

				if (defectCurrentOwner.equals(userPk) && !isDefectAdmin) {
					throw new Exception(
							String.format(
									ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_REASSIGN_DEFECT,
									defectId));
				}

				// Check the initial assignment of the defect done and
				// Business
				// key available or not.
				boolean startWorkflow = (BusinessKeyFactory
						.getBusinessKeyForDefect(session, defect.getDefectId(),
								"ENTITY_TYPE_DEFECT", projectId) == null) ? true
						: false;

				if (startWorkflow) {
					throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_WORKFLOW_NOT_INITIATED, defectId));
				}

				workflowDetails = defectService.getWorkflowDetails(session, tenantVO,
						projectId, defectId, defect.getStatus()
						.getDomainValue(), userId, roleIds, false,
						isDefectAdmin);

				Long workflowTxnId = workflowDetails.getWorkflowTxnId();

				// Read permission is only needed when there is no workflow transaction. A caller
				// with an active transaction may go on without it.
				if (!isReadAuthorized
						&& workflowDetails.getWorkflowTxnId() == null) {
					throw new Exception(
							ALMApplicationProperties.DEFECT_READ_PERMISSION_NOT_AUTHORIZED);
				}
				
				List userActions = workflowDetails.getUserActions();

				// The caller must hold an assigned workflow step with at least one available
				// action.
				if (workflowTxnId == null || userActions == null || userActions.isEmpty() || !workflowDetails.isAssigned()) {

					throw new Exception(
							String.format(
									ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_REASSIGN_DEFECT,
									defectId));
				}

				AppUser targetUser = AppUserFactory.findByUserId(session,
						targetUserId);

				if (targetUser == null) {
					throw new Exception(String.format(
							ALMApplicationProperties.API_ERROR_MSG_TARGET_USER_NOT_FOUND, targetUserId));

				}

				// Always non-null here, because this branch is only entered when the defect has an
				// owner.
				if (defectCurrentOwner != null
						&& defectCurrentOwner.equals(targetUser.getId())) {

					throw new Exception(
							ALMApplicationProperties.API_ERROR_MSG_CAN_NOT_REASSIGN_TO_SAME_USER);

				}

				ArrayList<Team> targetUserTeamList = (ArrayList) Team2AppUserFactory
				.getTeamsListByUserIdAndProjectId(session, targetUser.getId(),projectId);

				// The target user must be mapped to at least one team in the project. This check
				// does not look at the named target team; that is enforced by the eligible-user
				// query below.
				if(targetUserTeamList==null || (targetUserTeamList != null && targetUserTeamList.size() == 0)){
					throw new Exception(" Target user "+targetUserId+" is not mapped to the team "+targetTeamName);
				}
				UsersForDelegateQueryVO usersForDelegateQueryVO = new UsersForDelegateQueryVO();

				usersForDelegateQueryVO.setProjectId(projectId);
				usersForDelegateQueryVO.setStepName(defect
						.getTransactionStep().getName());
				usersForDelegateQueryVO.setEntityName("Defect");
				// The source of the delegation is the current owner, not the caller. For an admin
				// acting on someone else's defect, the list is built from the owner's point of
				// view.
				usersForDelegateQueryVO.setSourceUserId(defect
						.getCurrentOwner().getUserId());
				usersForDelegateQueryVO.setTeamId(targetTeamId);
				
				boolean validTargetUser=false;
				List toUserList = defectService.handleGetUsersForDelegate(session,
						usersForDelegateQueryVO);
				LOGGER.debug("targetUserId:"+targetUserId);
				if (toUserList != null && !toUserList.isEmpty()) {
					LOGGER.debug("toUserList:"+toUserList.size());
					for (int i = 0; i < toUserList.size(); i++) {
						LOGGER.debug("targetUserId:"+((Object[])toUserList.get(i))[0].toString());
						// Each row is an Object array whose first element is a user id. The match
						// ignores case.
						if (targetUserId.equalsIgnoreCase(((Object[]) toUserList
								.get(i))[0].toString())) {
							LOGGER.debug("Same:");
							validTargetUser = true;
							break;
						}
					}
					
				}
				
					LOGGER.debug("validTragetUser:"+validTargetUser);
					if (!validTargetUser) {
						throw new Exception(String.format(
								ALMApplicationProperties.API_ERROR_MSG_TARGET_USER_NOT_AUTHORIZED,
								targetUserId));
						
					}
				
					
					BulkActionReleaseParamsVO bulkActionReleaseParamsVO = new  BulkActionReleaseParamsVO();
					
					bulkActionReleaseParamsVO.setProjectId(projectId
							.longValue());
					bulkActionReleaseParamsVO.setDefectIdString(defectId);
					// The bulk action takes the ids as strings; this call passes a single defect
					// and a single transaction.
					bulkActionReleaseParamsVO
							.setWorkflowTxnIdString(workflowTxnId.toString());
					bulkActionReleaseParamsVO.setTargetUserId(targetUserId);
					bulkActionReleaseParamsVO.setSourceUserId(userId);
					bulkActionReleaseParamsVO.setReassign(true);
					bulkActionReleaseParamsVO.setComments(comments);
					bulkActionReleaseParamsVO.setTargetTeamId(targetTeamId);
					statusVO = defectService.handleBulkActionDelegate(
							session, tenantVO, bulkActionReleaseParamsVO);
					

				
			} else {
				throw new Exception(ALMApplicationProperties.DEFECT_CLAIM_ACTION_NOT_DONE);

			}
			
		} catch (Exception e) {
			LOGGER
					.debug("Error in ALMIntegrationServiceBeanImpl->handleReassignDefect "
							+ e);
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			StestLogger.endMethodInstrument(this.getClass()
					.getName(), "handleReassignDefect");
		}
		// Reached only on success, because every exception is logged and rethrown.
		return statusVO;

	}
	
	/**
	 * Lists the users the caller may delegate the defect to within the target team. Unlike
	 * reassign, only the current owner may delegate. Admin rights do not bypass the ownership
	 * check, and the defect must also be delegatable.
	 */
	@Override
	protected List handleGetUsersForDelegate(Session session,
			TenantVO tenantVO, Long connectionId, String defectId,
			String projectName,String targetTeamName) throws Exception {
		StestLogger.startMethodInstrument(this.getClass()
				.getName(), "handleGetUsersForDelegate");

		List toUserList = null;
		EntityWorkflowDetailsVO workflowDetails = null;
		
		try {

			
			ALMQueryVO queryVO = this.validateConnectionAndProjectAndTeam(session,
					connectionId, projectName, targetTeamName);
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			Long targetTeamId = queryVO.getTeamId();
			// The return value is discarded.
			queryVO.getIsTeamWorkspace();
			 
			Defect defect = this.validateDefect(session, defectId, projectId, userPk);
			

			// Check if user can delegate this defect.

			DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();

			boolean workflowActive = defectService.isWorkflowActive(session,
					projectId);
			
			if (!workflowActive){
				throw new Exception(ALMApplicationProperties.WF_INVALID);
			}

			String draftFlag = defect.getDraftFlag();
			if (draftFlag != null && "Y".equals(draftFlag)) {
				// A draft defect is reported as a workflow not yet initiated, unlike the reassign
				// paths, which report it as not visible.
				throw new Exception(String.format(
						ALMApplicationProperties.API_ERROR_MSG_WORKFLOW_NOT_INITIATED,
						defectId));
			}

			Long[] roleIds = null;
			if (roleIdCsv != null && !"".equals(roleIdCsv.trim())) {
				String[] roleIdsAsString = roleIdCsv.split(",");
				roleIds = ReqAndTestCaseServiceUtilities
						.convertStringArrayToLongArray(roleIdsAsString);
			}

			boolean isDefectAdmin = false;
			boolean isReadAuthorized = false;

			Map globalPermissions = this.findGlobalPermissionsModules(session,
					queryVO, "'Defect'");

			if (globalPermissions != null) {
				Map defectPermMap = (Map) globalPermissions.get("Defect");
				isReadAuthorized = this.checkPermission("read", defectPermMap);
				isDefectAdmin = this.checkPermission("admin", defectPermMap);

			}

			Long defectCurrentOwner = null;

			/*
			 * User should have performed Claim action.
			 */

			if (defect.getCurrentOwner() != null) {

				defectCurrentOwner = defect.getCurrentOwner().getId();

				// There is no admin exception here: only the owner who claimed the defect can
				// delegate it.
				if (!defectCurrentOwner.equals(userPk)) {
					throw new Exception(
							String.format(
									ALMApplicationProperties.API_ERROR_MSG_DEFECT_CLAIM_ACTION_DONE_BY_ANOTHER_USER,
									defectId));

				}

				// Check the initial assignment of the defect done and
				// Business
				// key available or not.
				boolean startWorkflow = (BusinessKeyFactory
						.getBusinessKeyForDefect(session, defect.getDefectId(),
								"ENTITY_TYPE_DEFECT", projectId) == null) ? true
						: false;

				if (startWorkflow){
					throw new Exception(String.format(
							ALMApplicationProperties.API_ERROR_MSG_WORKFLOW_NOT_INITIATED,
							defectId));
				}
				workflowDetails = defectService.getWorkflowDetails(session,
						tenantVO, projectId, defectId, defect.getStatus()
								.getDomainValue(), userId, roleIds, false,
						isDefectAdmin);

				Long workflowTxnId = workflowDetails.getWorkflowTxnId();

				if (!isReadAuthorized&& workflowDetails.getWorkflowTxnId() == null) {
					throw new Exception(
							ALMApplicationProperties.DEFECT_READ_PERMISSION_NOT_AUTHORIZED);
				}
				
				List userActions = workflowDetails.getUserActions();
				
				// This check runs before the assignment check, so a non-delegatable defect reports
				// that reason even if it is also unassigned.
				if (!workflowDetails.isDelegatable()) {
					
					/*
					 * Check if defect is Delegatable
					 */
					
					throw new Exception(String.format(
							ALMApplicationProperties.API_ERROR_MSG_CAN_NOT_DELEGATE_DEFECT, defectId));
					
				}

				
				 if (workflowTxnId == null || userActions == null || userActions.isEmpty() || !workflowDetails.isAssigned()) {

					throw new Exception(
							ALMApplicationProperties.DEFECT_CLAIM_ACTION_NOT_DONE);
				}
				
				UsersForDelegateQueryVO usersForDelegateQueryVO = new UsersForDelegateQueryVO();
				usersForDelegateQueryVO.setProjectId(projectId);
				usersForDelegateQueryVO.setStepName(defect
						.getTransactionStep().getName());
				usersForDelegateQueryVO.setEntityName("Defect");
				// The caller is the source here. This matches the ownership check above, which
				// requires the caller to be the owner.
				usersForDelegateQueryVO.setSourceUserId(userId);
				usersForDelegateQueryVO.setTeamId(targetTeamId);
				toUserList = defectService.handleGetUsersForDelegate(session,
						usersForDelegateQueryVO);
				
			} else {
				// An unowned defect means nobody has claimed it yet.
				throw new Exception(
						ALMApplicationProperties.DEFECT_CLAIM_ACTION_NOT_DONE);
			}
			
			
		} catch (Exception e) {
			LOGGER
					.debug("Error in ALMIntegrationServiceBeanImpl->handleGetUsersForDelegate "
							+ e);
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			StestLogger.endMethodInstrument(this.getClass()
					.getName(), "handleGetUsersForDelegate");
		}
		return toUserList;

	}
	
	/**
	 * Lists the users eligible to receive a reassigned defect in the target team. Only a defect
	 * admin who does not own the defect passes the ownership checks.
	 */
	@Override
	protected List handleGetUsersForReassign(Session session,
			TenantVO tenantVO, Long connectionId, String defectId,
			String projectName,String targetTeamName) throws Exception {
		StestLogger.startMethodInstrument(this.getClass()
				.getName(), "handleGetUsersForReassign");

		List toUserList = null;
		EntityWorkflowDetailsVO workflowDetails = null;
		
		try {

			
			ALMQueryVO queryVO = this.validateConnectionAndProjectAndTeam(session,
					connectionId, projectName, targetTeamName);
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			Long targetTeamId = queryVO.getTeamId();
			queryVO.getIsTeamWorkspace();
			 
			Defect defect = this.validateDefect(session, defectId, projectId, userPk);
			

			// Check if user can reassign this defect.

			DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();

			boolean workflowActive = defectService.isWorkflowActive(session,
					projectId);
			
			if (!workflowActive){
				throw new Exception(ALMApplicationProperties.WF_INVALID);
			}

			String draftFlag = defect.getDraftFlag();
			if (draftFlag != null && "Y".equals(draftFlag)) {
				throw new Exception(String.format(
						ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_VIEW_DEFECT,
						defectId));
			}

			Long[] roleIds = null;
			if (roleIdCsv != null && !"".equals(roleIdCsv.trim())) {
				String[] roleIdsAsString = roleIdCsv.split(",");
				roleIds = ReqAndTestCaseServiceUtilities
						.convertStringArrayToLongArray(roleIdsAsString);
			}

			boolean isDefectAdmin = false;
			boolean isReadAuthorized = false;

			Map globalPermissions = this.findGlobalPermissionsModules(session,
					queryVO, "'Defect'");

			if (globalPermissions != null) {
				Map defectPermMap = (Map) globalPermissions.get("Defect");
				isReadAuthorized = this.checkPermission("read", defectPermMap);
				isDefectAdmin = this.checkPermission("admin", defectPermMap);

			}

			Long defectCurrentOwner = null;

			/*
			 * User should have performed Claim action.
			 */
			if (defect.getCurrentOwner() == null) {
				
				// The owner check comes first here, so the owner's id below is never null.
				throw new Exception(ALMApplicationProperties.DEFECT_CLAIM_ACTION_NOT_DONE);
			
			}
			defectCurrentOwner = defect.getCurrentOwner().getId();

				if (!defectCurrentOwner.equals(userPk) && !isDefectAdmin) {
					throw new Exception(
							String.format(
									ALMApplicationProperties.API_ERROR_MSG_DEFECT_CLAIM_ACTION_DONE_BY_ANOTHER_USER,
									defectId));

				}

				if (defectCurrentOwner.equals(userPk) && !isDefectAdmin) {
					throw new Exception(
							String.format(
									ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_REASSIGN_DEFECT,
									defectId));
				}
				
				boolean workflowPresent = BusinessKeyFactory.getBusinessKeyForDefect(session, defect.getDefectId(),
								"ENTITY_TYPE_DEFECT", projectId) != null ;
				
				// Check the initial assignment of the defect done and
				// Business
				// key available or not.
				
				boolean startWorkflow = !workflowPresent;
				
				// The workflow details are fetched before the business-key check, so that lookup
				// runs even when the check then fails.
				workflowDetails = defectService.getWorkflowDetails(session,
							tenantVO, projectId, defectId, defect.getStatus()
									.getDomainValue(), userId,
							roleIds, false, isDefectAdmin);

				if (startWorkflow){
					throw new Exception(String.format(
							ALMApplicationProperties.API_ERROR_MSG_WORKFLOW_NOT_INITIATED,
							defectId));
				}
				
				
				Long workflowTxnId = workflowDetails.getWorkflowTxnId();

				if (!isReadAuthorized && workflowDetails.getWorkflowTxnId() == null) {
					throw new Exception(
							ALMApplicationProperties.DEFECT_READ_PERMISSION_NOT_AUTHORIZED);
				}
				List userActions = workflowDetails.getUserActions();

				if (workflowTxnId == null || userActions == null || userActions.isEmpty() || !workflowDetails.isAssigned()) {

					throw new Exception(
							String.format(
									ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_REASSIGN_DEFECT,
									defectId));
				}
				
				UsersForDelegateQueryVO usersForDelegateQueryVO = new UsersForDelegateQueryVO();
				usersForDelegateQueryVO.setProjectId(projectId);
				usersForDelegateQueryVO.setStepName(defect
						.getTransactionStep().getName());
				usersForDelegateQueryVO.setEntityName("Defect");
				// As in reassign, eligible users are computed relative to the current owner rather
				// than the admin caller.
				usersForDelegateQueryVO.setSourceUserId(defect
						.getCurrentOwner().getUserId());
				usersForDelegateQueryVO.setTeamId(targetTeamId);
				toUserList = defectService.handleGetUsersForDelegate(session,
						usersForDelegateQueryVO);
				
		} catch (Exception e) {
			LOGGER
					.debug("Error in ALMIntegrationServiceBeanImpl->handleGetUsersForReassign "
							+ e);
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			StestLogger.endMethodInstrument(this.getClass()
					.getName(), "handleGetUsersForReassign");
		}
		return toUserList;

	}

	/**
	 * Returns the caller's configured date format. No project is passed, so only the connection is
	 * validated.
	 */
	@Override
	protected String handleGetDateFormat(Session session, Long connectionId)
			throws Exception {
		StestLogger
		.startMethodInstrument(this.getClass()
				.getName(), "handleGetDateFormat");
		
		String dateFormat=null;
		try {
			ALMQueryVO queryVO = this.validateConnectionAndProject(session,
					connectionId, null);
			Long userPk = queryVO.getUserPK();
			UserSettings dateTimeSettings = DateTimeUtilities
					.loadUserDateTimeSettings(session, userPk);
			dateFormat = dateTimeSettings.getDateFormat();
		} catch (Exception e) {
			LOGGER
					.debug("Error in ALMIntegrationServiceBeanImpl->handleGetDateFormat "
							+ e);
			LOGGER.printStackTrace(e);
			throw e;
		}
		// Runs only on success. Unlike the other methods, a failure skips the end instrument call
		// because it is not in a finally block.
		StestLogger.endMethodInstrument(this.getClass()
				.getName(), "handleGetDateFormat");
		return dateFormat;
	}

}
