package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.EntityWorkflowDetailsQueryVO;
import com.tcs.stest.alm.vo.RoutingDefnVO;
import com.tcs.stest.alm.vo.defect.DefectMasterDataVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.entity.workflow.BusinessKeyFactory;
import com.tcs.stest.base.entity.workflow.CustomFieldRdOverrideFactory;
import com.tcs.stest.base.entity.workflow.RoutingDefinitionFactory;
import com.tcs.stest.base.entity.workflow.TransactionStep;
import com.tcs.stest.base.entity.workflow.WorkflowEntityFactory;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionFactory;
import com.tcs.stest.base.service.WorkflowServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.InboxVO;
import com.tcs.stest.base.vo.SearchParamsVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());

	/**
	 * Populate the workflow actions, delegatability etc based on DefectVO
	 * 
	 * @param session
	 *            the hibernate session
	 * @param defectQueryVO
	 *            the VO containing details about defect
	 * @param defectMasterDataVO
	 *            the VO which after receiving details will hold promotable status and user actions {@link DefectMasterDataVO}
	 * @param isAdminAccessingOthersItem
	 *            when not null, set as the my-owned-item flag of the workflow details
	 * @return void
	 * **/
	private void populateWorkFlowActions(final Session session, final DefectQueryVO defectQueryVO, final DefectMasterDataVO defectMasterDataVO,
			Boolean isAdminAccessingOthersItem) throws StestException {
		StestLogger.startMethodInstrument(getClass().getName(), "populateWorkFlowActions");
		final Long projectId = defectQueryVO.getProjectId();
		final String stepName = defectQueryVO.getStepName();
		String workflowTxnIdCsv = defectMasterDataVO.getWorkFlowTxnIdCsv();
		// A blank id list is treated the same as null, so the assignment check below is skipped.
		workflowTxnIdCsv = (workflowTxnIdCsv == null || workflowTxnIdCsv.trim().isEmpty()) ? null : workflowTxnIdCsv;
		final String loginUserId = defectQueryVO.getUserId();
		final Long userPk = defectQueryVO.getUserPK();
		List routingDefns = null;
		String[] workflowTxnIdArray = null;
		List results = null;
		try {
			Long stepId = null;
			String isRoundRobin = null;
			String decisionLogic = null;
			boolean delegatable = false;
			boolean firstStep = false;
			Boolean defPriorityEditFlag = null;
			Boolean defSeverityEditFlag = null;
			Boolean defStatusEditFlag = null;
			boolean allowFilter = false;
			TransactionStep transactionStep = null;
			ArrayList<String> defectPksForFilterCheck = null;
			Iterator itr = null;
			
			LOGGER.debug("stepName " + stepName);

			transactionStep = WorkflowEntityFactory.findStepByprojectIdAndStepName(session, projectId, stepName, "Defect");
			stepId = transactionStep.getId();
			isRoundRobin = transactionStep.getIsRoundRobin();
			decisionLogic = transactionStep.getDecisionLogic();
			delegatable = "Y".equalsIgnoreCase(transactionStep.getIsDelegatable());
			// Step number 1 marks the first step, and that unlocks the edit flags and skips the
			// mandatory-key lookup further down.
			firstStep = new Integer(1).equals(transactionStep.getStepNumber());
			boolean defDescEditFlag = (transactionStep.getDefDescriptionEditFlag() == null) ? false : transactionStep.getDefDescriptionEditFlag().booleanValue();
			defPriorityEditFlag = (transactionStep.getDefPriorityEditFlag() == null) ? false : transactionStep.getDefPriorityEditFlag().booleanValue();
			boolean defRelBuildEditFlag = (transactionStep.getDefReleaseBuildEditFlag() == null) ? false : transactionStep.getDefReleaseBuildEditFlag().booleanValue();
			defSeverityEditFlag = (transactionStep.getDefSeverityEditFlag() == null) ? false : transactionStep.getDefSeverityEditFlag().booleanValue();
			defStatusEditFlag = (transactionStep.getDefStatusEditFlag() == null) ? false : transactionStep.getDefStatusEditFlag().booleanValue();
			boolean defSummaryEditFlag = (transactionStep.getDefSummaryEditFlag() == null) ? false : transactionStep.getDefSummaryEditFlag().booleanValue();
			allowFilter = "Y".equalsIgnoreCase(transactionStep.getAllowAttributesFilter());
			
			LOGGER.debug("stepid " + stepId);
			LOGGER.debug("isRoundRobin" + isRoundRobin);
			LOGGER.debug("decisionLogic" + decisionLogic);
			LOGGER.debug("loginUserId=" + loginUserId);
			LOGGER.debug(":@allowFilter = " + allowFilter);
			
			String defectIdCsv = defectQueryVO.getDefectIdCsv();
			LOGGER.debug(":@defectIdCsv : " + defectIdCsv);
			// The defect id list must not be null; an empty string still gives one blank id, which
			// then fails the lookup.
			String[] defectIdArr = defectIdCsv.split(",");
			defectPksForFilterCheck = new ArrayList<>(defectIdArr.length);
			HashMap<String, String> errorMap = new HashMap<>();
			boolean isAuthorized;
			defectQueryVO.setInstancePermFetchedFlag(false);
			
			for (int i = 0; i < defectIdArr.length; i++) {
				defectQueryVO.setDefectId(defectIdArr[i].trim());

				// Authorize the user by the defect manageable permission
				Defect defect = DefectFactory.findByDefId(session, defectQueryVO.getDefectId(), projectId, userPk, null, false);
				// An unknown defect id fails the whole batch, not just that entry.
				if (defect == null) {
					throw new IllegalArgumentException(ALMApplicationProperties.INVALID_DEFECT_ID_MSG);
				}
				
				isAuthorized = authorizeUserByDefectManageablePermission(session, defectQueryVO, errorMap, defect);
				// Failed authorization throws only for the untagged and manage-permission
				// messages. Other failures let the loop continue.
				if (!isAuthorized) {
					String errorMsg = errorMap.get(defectQueryVO.getDefectId());
					if (ALMApplicationProperties.UNTAGGED_DEFECT_MSG.equalsIgnoreCase(errorMsg) || ALMApplicationProperties.MANAGE_DEFECT_MSG.equalsIgnoreCase(errorMsg))
						throw new StestException(String.format(ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_VIEW_DEFECT_DETAILS, defectQueryVO.getDefectId()));
				}
				//performs filter check based on login user whether he/she meets the filter criteria or not
				if(allowFilter && defect.getCurrentOwner()==null)
				{
					defectPksForFilterCheck.add(defect.getDefectId());
				}
			}
			
			// The per-defect id set during the loop is cleared so later code does not see the last
			// defect's id.
			defectQueryVO.setDefectId(null);
			// Only defect admins who lack every role of the step skip the attribute-filter check.
			// For them the candidate list is cleared, so their actions are not filtered.
			if (defectPksForFilterCheck != null && !defectPksForFilterCheck.isEmpty() && defectQueryVO.isDefectAdmin()) {
				// Check login user has the transition step role
				Collection transactionStepRoles = transactionStep.getRole();
				ArrayList<Long> transactionStepRolePks = null;
				if (transactionStepRoles == null || transactionStepRoles.isEmpty()) {
					transactionStepRolePks = new ArrayList<>(0);
				} else {
					transactionStepRolePks = new ArrayList<>(transactionStepRoles.size());
					itr = transactionStepRoles.iterator();
					while (itr.hasNext()) {
						transactionStepRolePks.add(((Role) itr.next()).getId());
					}
				}
				AppUser loginUser = com.tcs.stest.alm.entity.AppUserFactory.findByPrimaryKey(session, userPk);
				Collection loginUserRoles = loginUser.getRole();
				boolean userHasTransationStepRole = false;
				if (loginUserRoles != null && !loginUserRoles.isEmpty()) {
					itr = loginUserRoles.iterator();
					while (itr.hasNext()) {
						userHasTransationStepRole = transactionStepRolePks.contains(((Role) itr.next()).getId());
						if (userHasTransationStepRole) {
							break;
						}
					}
				}
				
				if (!userHasTransationStepRole) {
					defectPksForFilterCheck = null;
				}
			}
			
			boolean fetchUserActions = true;
			// Each unowned defect is run through the user and group attribute filters. If any one
			// defect yields no inbox result, actions are withheld for the whole selection.
			if (defectPksForFilterCheck != null && !defectPksForFilterCheck.isEmpty()) {
				itr = defectPksForFilterCheck.iterator();
				String defectId = null;
				SearchParamsVO searchParamsVO = null;
				ArrayList<InboxVO> searchResults = null;
				HashMap groupFilterDetails[] = new HashMap[3];
				while (itr.hasNext()) {
					defectId = (String) itr.next();
					WorkflowServiceBeanImpl workflowService = new WorkflowServiceBeanImpl();
					searchParamsVO = workflowService.createSearchParamVO(session, projectId, defectId, "ENTITY_TYPE_DEFECT");
					searchParamsVO.setUserId(loginUserId);
					searchResults = new ArrayList<InboxVO>();
					workflowService.getCustomFieldsAndFilterForEntityType(session, searchResults, searchParamsVO, "ENTITY_TYPE_DEFECT",
							searchParamsVO.getEntityTypeDomainValue(), null, groupFilterDetails, false);
					LOGGER.debug(":@searchResults size : " + searchResults.size());
					if (searchResults.isEmpty()) {
						LOGGER.debug(":@" + defectId + " :@" + loginUserId + "_is_unauthorized_by_user_or_group_attribute_filters....");
						fetchUserActions = false;
						break;
					}
				}
			}
			
			EntityWorkflowDetailsVO workflowDetails = new EntityWorkflowDetailsVO();
			// On the first step, priority, severity and status are always editable, whatever the
			// step's own flags say.
			if (firstStep) {
				workflowDetails.setDefPriorityEditFlag(true);
				workflowDetails.setDefSeverityEditFlag(true);
				workflowDetails.setDefStatusEditFlag(true);
				
			} else {
				workflowDetails.setDefPriorityEditFlag(defPriorityEditFlag);
				workflowDetails.setDefSeverityEditFlag(defSeverityEditFlag);
				workflowDetails.setDefStatusEditFlag(defStatusEditFlag);
			}
			
			boolean isAssigned = true;
			LOGGER.debug(":@workflowTxnIdCsv : " + workflowTxnIdCsv);
			
			if (workflowTxnIdCsv != null && !workflowTxnIdCsv.trim().isEmpty()) {
				workflowTxnIdArray = workflowTxnIdCsv.split(",");
				for (int i = 0; i < workflowTxnIdArray.length; i++) {
					LOGGER.debug("workid: " + workflowTxnIdArray[i]);
					Object[] wxtTxn = WorkflowTransactionFactory.getTargetUserIdAndStatusForWorkflowTxnId(session, new Long(workflowTxnIdArray[i]));
					if (wxtTxn != null) {
						LOGGER.debug("Workflow Status : " + wxtTxn[0]);
						LOGGER.debug("TargetUser Pk : " + wxtTxn[1]);
						LOGGER.debug("TargetUser UserID:" + wxtTxn[2]);
						String wStatus = (String) wxtTxn[0];
						Long wTargetUserPK = (Long) wxtTxn[1];
						String wTargerUserId = (String) wxtTxn[2];
						// Every transaction must be pending ("P") with a target user. It must also
						// target the login user, unless that user is a defect admin. The first one
						// that fails marks the whole selection as unassigned. The assigned flag is
						// set only when transaction ids were supplied.
						if ("P".equals(wStatus) && wTargerUserId != null) {
							if (wTargerUserId.equals(loginUserId) || defectQueryVO.isDefectAdmin()) {
							} else {
								isAssigned = false;
								break;
							}
						} else {
							isAssigned = false;
							break;
						}
					} else {
						// A transaction id with no stored row aborts the method, and the catch
						// below wraps the error as a system exception.
						throw new Exception("wxtTxn cannot be null");
					}
				}
				workflowDetails.setAssigned(isAssigned);
			}
			
			if(isAdminAccessingOthersItem!=null){
				workflowDetails.setMyOwnedItem(isAdminAccessingOthersItem);
			}
			LOGGER.debug(":@delegatable : " + delegatable);
			workflowDetails.setDelegatable(delegatable);
			// A step that cannot be delegated sets the master data's delegate-or-reassign flag to
			// true.
			if (!delegatable) {
				defectMasterDataVO.setDelegateOrReassign(true);
			}

			// isRoundRobin is dereferenced directly, so a step with a null value ends in a system
			// exception.
			if (isRoundRobin.equals("R")) {
				workflowDetails.setToRole(true);
			}

			// When attribute filters rejected a defect, no routing definitions are loaded, so the
			// user ends up with no actions at all.
			if (fetchUserActions) {
				results = RoutingDefinitionFactory.findRoutingDefinitions(session, stepId);
			}
			
			routingDefns = new ArrayList();
			RoutingDefnVO routingDefnVO = null;
			
			// A decision-logic step gets one default button, added ahead of the routing
			// definitions, and it does not ask for user allocation.
			if (fetchUserActions && decisionLogic != null && decisionLogic.trim().length() != 0) {
				LOGGER.debug("Decision logic present");
				LOGGER.debug("Decision Logic>>" + decisionLogic);
				routingDefnVO = new RoutingDefnVO();
				routingDefnVO.setButtonName(ALMApplicationProperties.WORKFLOW_DECISION_LOGIC_DEFAULT_BUTTON_NAME);
				routingDefnVO.setUserAllocationReqd(false);
				routingDefns.add(routingDefnVO);
			}

			if (results != null && !results.isEmpty()) {
				itr = results.iterator();
				Object[] row = null;
				String allocationType = null;
				boolean userAllocationReqd = false;
				String transitionDirection = null;
				Long toStepId = null;
				String allowAttributesFilter = null;
				boolean applyCustomAttFilter = false;

				Character eSignFlag = null;
				String eSignText = null;
				String domVal = null;
				Long domValPK = null;
				while (itr.hasNext()) {
					row = (Object[]) itr.next();
					
					routingDefnVO = new RoutingDefnVO();
					// Row columns are read by position from findRoutingDefinitions. The order runs
					// id, button, criterion, allocation type, direction, target step, filter flag,
					// e-signature flag, e-signature text, status value, status value id. Changing
					// that query's select order breaks this mapping.
					routingDefnVO.setId(new Long(row[0].toString()));
					routingDefnVO.setButtonName((String) row[1]);
					routingDefnVO.setRoutingCriterion((String) row[2]);
					allocationType = (String) row[3];
					transitionDirection = (String) row[4];
					toStepId = (row[5] != null) ? Long.valueOf(Long.parseLong(row[5].toString())) : null;
					allowAttributesFilter = (String) row[6];
					eSignFlag = (row[7] != null) ? (Character) row[7] : null;
					eSignText = (String) row[8];
					domVal = (String) row[9];
					domValPK = (row[10] != null) ? Long.valueOf(Long.parseLong(row[10].toString())) : null;

					DomainValueVO statDomValVO = new DomainValueVO();
					statDomValVO.setEsignatureFlag(eSignFlag);
					statDomValVO.setEsignatureText(eSignText);
					statDomValVO.setDomainValue(domVal);
					statDomValVO.setId(domValPK);
					routingDefnVO.setStatusDomVal(statDomValVO);

					// User allocation only for user-allocated transitions that are neither backward nor sideways
					userAllocationReqd = (("B".equals(transitionDirection) || "S".equals(transitionDirection)) || !"U".equals(allocationType)) ? false : true;
					applyCustomAttFilter = "Y".equalsIgnoreCase(allowAttributesFilter);
					routingDefnVO.setUserAllocationReqd(userAllocationReqd);
					routingDefnVO.setImportApplyCustomAttFilterToUser(applyCustomAttFilter);
					routingDefnVO.setToStepId(toStepId);

					List keyList = null;
					// Mandatory key overrides are not looked up for the first step. An empty list
					// is always set, never null, so callers can iterate without checking.
					if (!firstStep) {
						keyList = CustomFieldRdOverrideFactory.getMandatoryKeysForRd(session, routingDefnVO.getId());
					}
					if(keyList==null){
						keyList = new ArrayList();
					}
					routingDefnVO.setMandatoryKeyOverrides(keyList);
					LOGGER.debug("userAllocationReqd " + userAllocationReqd + " applyCustomAttFilter " + applyCustomAttFilter);

					routingDefns.add(routingDefnVO);
				}
			}

			workflowDetails.setUserActions(routingDefns);
			LOGGER.debug("+++++  workflowDetails.setUserActions(routingDefns) :   " + workflowDetails.getUserActions());
			defectMasterDataVO.setWorkflowDetails(workflowDetails);
		} catch (StestException se) {
			LOGGER.printStackTrace(se);
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(getClass().getName(), "populateWorkFlowActions");
		}
	}
	
	/*
	 * Returns the comma separated pending workflow transaction ids of the given defects (empty when
	 * not every defect has one), whether all of them are owned by others, and whether delegate or
	 * reassign is allowed.
	 */
	private ArrayList getWorkflowTxnIdsForBulkDefects(Session session, TenantVO tenantVO, EntityWorkflowDetailsQueryVO queryVO, String defectIdPKString) {
		StestLogger.startMethodInstrument(getClass().getName(), "getWorkflowTxnIdsForBulkDefects");
		
		ArrayList details = new ArrayList();
		String workflowTxnIdString = "";
		try {
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(queryVO, "queryVO");
			String entityType = queryVO.getEntityType();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(entityType, "entityType");
			
			Long projectId = queryVO.getProjectId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			
			String userId = queryVO.getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
			
			List routingDefns = null;
			List results = null;

			Long workflowTxnId = null;
			ArrayList workflowTxnDetails = null;

			Long bkeyPK = null;
			String entityId = null;
			boolean finalMyOwnedItem = true;
			boolean myOwnedItem = false;
			boolean delegateOrReassign = true;

			final Object[] txnDetails = WorkflowEntityFactory.findTransaction(session, projectId, entityType);
			// When the project has no transaction for the entity type, an empty id string is
			// returned along with both flags still true.
			if (txnDetails != null) {

				// Each comma-separated entry is used as the entity id as it stands, without
				// trimming.
				String defectIdPk[] = defectIdPKString.split(",");
				for (int i = 0; i < defectIdPk.length; i++) {
					bkeyPK = null;
					workflowTxnId = null;
					myOwnedItem = false;
					entityId = defectIdPk[i];
					LOGGER.debug("entityId " + entityId);

					if ("ENTITY_TYPE_DEFECT".equalsIgnoreCase(entityType)) {
						bkeyPK = (entityId == null) ? null
								: BusinessKeyFactory.getBusinessKeyForDefect(session, entityId, entityType, projectId);
					}
					
					if (bkeyPK == null) {
						LOGGER.debug("Workflow has not yet been initiated");
					} else {
						LOGGER.debug("Workflow has been initiated bkeyPK " + bkeyPK);
						workflowTxnDetails = WorkflowServiceBeanImpl.getPendingWorkflowTxnId(tenantVO, bkeyPK, userId);
						// Element 0 of the returned list is read as the pending transaction id;
						// null means nothing is pending for this user.
						workflowTxnId = (Long) workflowTxnDetails.get(0);
						// Defect admins get a second lookup with no user filter, so they can act
						// on a transaction pending with someone else. Such an item is flagged as
						// owned by others.
						if (workflowTxnId == null && "ENTITY_TYPE_DEFECT".equalsIgnoreCase(entityType) && queryVO.isDefectAdmin()) {
							workflowTxnDetails = WorkflowServiceBeanImpl.getPendingWorkflowTxnId(tenantVO, bkeyPK, null);
							workflowTxnId = (Long) workflowTxnDetails.get(0);
							myOwnedItem = true;
						}
					}

					// The first defect that has a transaction sets the baseline ownership flag.
					// Later defects are compared with it, so mixing admin-fetched items with the
					// user's own items turns off delegate or reassign.
					if (workflowTxnId != null && i == 0) {
						finalMyOwnedItem = myOwnedItem;
					}

					LOGGER.debug("finalMyOwnedItem " + finalMyOwnedItem + " myOwnedItem " + myOwnedItem);
					if (finalMyOwnedItem != myOwnedItem) {
						delegateOrReassign = false;
					}

					// The ownership flag stays true only while every defect so far was fetched
					// through the admin fallback. Once it turns false it cannot become true again.
					if (finalMyOwnedItem && myOwnedItem) {
						finalMyOwnedItem = true;
					} else {
						finalMyOwnedItem = false;
					}

					if (workflowTxnId != null) {
						LOGGER.debug("workflowTxnId " + workflowTxnId);
						if (workflowTxnIdString.equals("")) {
							workflowTxnIdString = workflowTxnIdString + workflowTxnId;
						} else {
							workflowTxnIdString = workflowTxnIdString + "," + workflowTxnId;
						}
					}
				}

				LOGGER.debug("delegateOrReassign " + delegateOrReassign + " final workflowTxnIdString " + workflowTxnIdString + " finalMyOwnedItem "
						+ finalMyOwnedItem);

				String workflowTxnIds[] = workflowTxnIdString.split(",");
				LOGGER.debug("defectIdPk.length " + defectIdPk.length + " workflowTxnIds.length " + workflowTxnIds.length);

				// The list is kept only when every defect produced a pending transaction id.
				// Example: three defects with ids found for two give "11,12", which splits into 2
				// parts against 3, so the string is cleared. With no ids at all, splitting ""
				// still yields one element, so a single defect without a transaction also ends up
				// with "".
				if (defectIdPk.length != workflowTxnIds.length) {
					workflowTxnIdString = "";
				}
			}

			details.add(workflowTxnIdString);
			details.add(Boolean.valueOf(finalMyOwnedItem));
			details.add(Boolean.valueOf(delegateOrReassign));
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(getClass().getName(), "getWorkflowTxnIdsForBulkDefects");
		}

		return details;
	}
}
