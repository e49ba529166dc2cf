package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkActionReleaseParamsVO;
import com.tcs.stest.alm.vo.RoutingDefnVO;
import com.tcs.stest.alm.vo.defect.DefectPopulateVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.entity.workflow.CustomFieldRdOverrideFactory;
import com.tcs.stest.base.entity.workflow.RoutingDefinitionFactory;
import com.tcs.stest.base.entity.workflow.TransactionStep;
import com.tcs.stest.base.entity.workflow.WorkflowEntityFactory;
import com.tcs.stest.base.entity.workflow.WorkflowTransaction;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionFactory;
import com.tcs.stest.base.service.WorkflowServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.InboxVO;
import com.tcs.stest.base.vo.SearchParamsVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.WorkflowParamsVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class DefectServiceBeanImpl extends DefectServiceBean
		implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(DefectServiceBeanImpl.class.getName());

	/**
	 * Builds the workflow details and the user actions for the defect's current step.
	 *
	 * @param session
	 * @param defectPopulateVO
	 * @param myOwnedItem -- It is used to know whether defect in hand
	 *                         belongs to login user, for To Role it will be null.
	 * @return defectPopulateVO, object of DefectPopulateVO
	 * @throws StestException
	 */
	private DefectPopulateVO populateWorkFlowActions(Session session,
													 DefectPopulateVO defectPopulateVO, Boolean myOwnedItem)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"populateWorkFlowActions");
		Long projectId = defectPopulateVO.getProjectId();
		String stepName = defectPopulateVO.getStepName();
		String workflowTxnIdString = defectPopulateVO.getWorkFlowTxnStr() != null ? defectPopulateVO
				.getWorkFlowTxnStr() : null;

		String loginUserId = defectPopulateVO.getUserId();

		List routingDefns = null;
		String workflowTxnIdArray[] = null;
		List results = null;

		try {

			ArrayList<String> defectPksForFilterCheck = null;
			ArrayList<Long> transactionStepRolePks = null;
			Collection transactionStepRoles = null;
			Iterator itr = null;

			LOGGER.debug("stepName " + stepName);
			// Get ST pk and rd override flag values
			TransactionStep transactionStep = WorkflowEntityFactory
					.findStepByprojectIdAndStepName(session, projectId, stepName,
							"Defect");

			Long stepId = transactionStep.getId();
			String isRoundRobin = transactionStep.getIsRoundRobin();
			String decisionLogic = transactionStep.getDecisionLogic();

			boolean delegatable = "Y".equalsIgnoreCase(transactionStep.getIsDelegatable());
			// Step number 1 is the first step; a null step number counts as not first.
			boolean firstStep = new Integer(1).equals(transactionStep.getStepNumber());

			// A null edit flag on the step is treated as not editable.
			Boolean defDescriptionEditFlag = Boolean.valueOf(transactionStep.getDefDescriptionEditFlag() != null ? transactionStep
					.getDefDescriptionEditFlag().booleanValue() : false);
			Boolean defPriorityEditFlag = Boolean.valueOf(transactionStep.getDefPriorityEditFlag() != null ? transactionStep
					.getDefPriorityEditFlag().booleanValue() : false);
			Boolean defReleaseBuildEditFlag = Boolean.valueOf(transactionStep.getDefReleaseBuildEditFlag() != null ? transactionStep
					.getDefReleaseBuildEditFlag().booleanValue() : false);
			Boolean defSeverityEditFlag = Boolean.valueOf(transactionStep.getDefSeverityEditFlag() != null ? transactionStep
					.getDefSeverityEditFlag().booleanValue() : false);
			Boolean defStatusEditFlag = Boolean.valueOf(transactionStep.getDefStatusEditFlag() != null ? transactionStep
					.getDefStatusEditFlag().booleanValue() : false);
			Boolean defSummaryEditFlag = Boolean.valueOf(transactionStep.getDefSummaryEditFlag() != null ? transactionStep
					.getDefSummaryEditFlag().booleanValue() : false);

			boolean allowFilter = "Y".equalsIgnoreCase(transactionStep.getAllowAttributesFilter());

			LOGGER.debug("stepid " + stepId);
			LOGGER.debug("isRoundRobin" + isRoundRobin);
			LOGGER.debug("decisionLogic" + decisionLogic);
			LOGGER.debug("loginUserId=" + loginUserId);
			LOGGER.debug(":@allowFilter = " + allowFilter);

			String defectIdCsv = defectPopulateVO.getDefectIdCsv();

			// 1st step :Check for defect ids whether user is
			// authorized on that entity or not
			LOGGER.debug(":@defectIdCsv : " + defectIdCsv);
			// Ids are trimmed one by one, so "D1, D2" works. A null CSV throws a
			// NullPointerException, which is rethrown as a StestSystemException.
			String[] defectIdArr = defectIdCsv.split(",");
			defectPksForFilterCheck = new ArrayList<String>(defectIdArr.length);

			HashMap<String, String> errorMap = new HashMap<String, String>();
			DefectQueryVO defectQueryVO = new DefectQueryVO();
			defectQueryVO.setRoleIdCsv(defectPopulateVO.getRoleCSV());
			defectQueryVO.setGroupIdCsv(defectPopulateVO.getGroupIdCsv());
			defectQueryVO.setProjectId(projectId);
			defectQueryVO.setUserPK(defectPopulateVO.getUserPk());
			defectQueryVO.setDefectAdmin(defectPopulateVO.isDefectAdmin());
			defectQueryVO.setUntaggedDefectsFlag(defectPopulateVO.getUntaggedDefectsFlag());
			defectQueryVO.setInstancePermFetchedFlag(false);

			for (int i = 0; i < defectIdArr.length; i++) {

				defectQueryVO.setDefectId(defectIdArr[i].trim());

				Defect defect = DefectFactory.findByDefId(session, defectQueryVO.getDefectId(), projectId);

				//for checking login user has permission or not for particular defect id
				boolean isAuthorized = authorizeUserByDefectManageablePermission(session, defectQueryVO, errorMap, defect);

				// An authorization failure throws only for the untagged or manage-defect messages;
				// any other failure message lets processing continue for that defect.
				if (!isAuthorized) {
					String errorMsg = errorMap.get(defectQueryVO.getDefectId());

					if (ALMApplicationProperties.UNTAGGED_DEFECT_MSG.equalsIgnoreCase(errorMsg) || ALMApplicationProperties.MANAGE_DEFECT_MSG.equalsIgnoreCase(errorMsg)) {
						throw new StestException(String.format(ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_VIEW_DEFECT_DETAILS, defectQueryVO.getDefectId()));
					}
				}

				if (allowFilter) {
					//Only defects without a current owner need the attribute filter check
					if (defect.getCurrentOwner() == null) {
						defectPksForFilterCheck.add(defect.getDefectId());
					}
				}

			}

			// Non-admins keep the full filter list. Admins are filter-checked only when they hold
			// at least one role of this step; an admin with none of these roles has the list
			// nulled and skips the attribute filter check entirely.
			if (!defectPksForFilterCheck.isEmpty() && defectPopulateVO.isDefectAdmin()) {
				//check whether user is defect admin and login user has any one ST role then go for user or group filter check
				transactionStepRoles = transactionStep.getRole();
				if (transactionStepRoles != null && !transactionStepRoles.isEmpty()) {
					transactionStepRolePks = new ArrayList<Long>(transactionStepRoles.size());
					itr = transactionStepRoles.iterator();
					while (itr.hasNext()) {
						transactionStepRolePks.add(((Role) itr.next()).getId());
					}
				} else {
					transactionStepRolePks = new ArrayList<Long>(0);
				}

				AppUser loginUser = com.tcs.stest.alm.entity.AppUserFactory.findByPrimaryKey(session, defectPopulateVO.getUserPk());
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

			if (defectPksForFilterCheck != null && !defectPksForFilterCheck.isEmpty()) {
				Iterator<String> iterator = defectPksForFilterCheck.iterator();
				String defectId = null;
				SearchParamsVO searchParamsVO = null;
				ArrayList<InboxVO> searchResults = null;
				HashMap[] groupFilterDetails = new HashMap[3];

				while (iterator.hasNext()) {
					defectId = iterator.next();
					WorkflowServiceBeanImpl workflowService = new WorkflowServiceBeanImpl();
					searchParamsVO = workflowService.createSearchParamVO(session, projectId, defectId, "ENTITY_TYPE_DEFECT");
					searchParamsVO.setUserId(loginUserId);

					searchResults = new ArrayList<InboxVO>();
					workflowService.getCustomFieldsAndFilterForEntityType(session, searchResults, searchParamsVO, "ENTITY_TYPE_DEFECT", searchParamsVO.getEntityTypeDomainValue(), null, groupFilterDetails, false);

					LOGGER.debug(":@searchResults size : " + searchResults.size());

					// One defect that neither the user nor the group attribute filter authorizes
					// is enough to suppress all routing actions for the whole selection, so the
					// loop stops there.
					if (searchResults.isEmpty()) {
						//don't fetch user actions since this defect is neither authorized by user attribute filter nor by group attribute filter
						LOGGER.debug(":@" + defectId + " :@" + loginUserId + "_is_unauthorized_by_user_or_group_attribute_filters....");
						fetchUserActions = false;
						break;
					}
				}
			}

			EntityWorkflowDetailsVO workflowDetails = new EntityWorkflowDetailsVO();
			/**Priority, severity and status are editable in the first step of defect*/
			if (firstStep) {
				workflowDetails
						.setDefPriorityEditFlag(true);
				workflowDetails
						.setDefSeverityEditFlag(true);
				workflowDetails.setDefStatusEditFlag(true);
			} else {
				workflowDetails
						.setDefPriorityEditFlag(defPriorityEditFlag);
				workflowDetails
						.setDefSeverityEditFlag(defSeverityEditFlag);
				workflowDetails
						.setDefStatusEditFlag(defStatusEditFlag);
			}

			boolean isAssigned = true;
			LOGGER.debug("workflowTxnIdString " + workflowTxnIdString);
			// When no transaction ids are given, the assigned flag is never set on workflowDetails
			// and keeps whatever default EntityWorkflowDetailsVO has.
			if (workflowTxnIdString != null
					&& !workflowTxnIdString.trim().equals("")) {

				workflowTxnIdArray = workflowTxnIdString.split(",");

				Object wxtTxn[] = null;
				String wStatus = null;
				Long wTargetUserPK = null;
				String wTargerUserId = null;

				for (int i = 0; i < workflowTxnIdArray.length; i++) {
					LOGGER.debug("workid: " + workflowTxnIdArray[i]);

					wxtTxn = WorkflowTransactionFactory
							.getTargetUserIdAndStatusForWorkflowTxnId(session,
									new Long(workflowTxnIdArray[i]));

					if (wxtTxn == null) {
						throw new Exception("wxtTxn cannot be null");
					}

					LOGGER.debug("Workflow Status : " + wxtTxn[0]);
					LOGGER.debug("TargetUser Pk : " + wxtTxn[1]);
					LOGGER.debug("TargetUser UserID:" + wxtTxn[2]);

					wStatus = (String) wxtTxn[0];
					wTargetUserPK = (Long) wxtTxn[1];
					wTargerUserId = (String) wxtTxn[2];

					// A transaction counts as assigned only if its status is "P", it has a target
					// user, and that user is the login user, unless the caller is a defect admin.
					// The first transaction that fails any test marks the whole selection
					// unassigned.
					if (!"P".equals(wStatus)
							|| wTargerUserId == null
							|| (!wTargerUserId.equals(loginUserId) && !defectPopulateVO.isDefectAdmin())) {
						isAssigned = false;
						break;
					}
				}
				workflowDetails.setAssigned(isAssigned);
			}

			// myOwnedItem is null for To Role items, and in that case the owned flag is left at
			// its default.
			if (myOwnedItem != null) {
				workflowDetails.setMyOwnedItem(myOwnedItem.booleanValue());
			}

			LOGGER.debug("delegatable=" + delegatable);
			workflowDetails.setDelegatable(delegatable);

			// A step that is not delegatable sets delegateOrReassign on the populate VO itself,
			// not on workflowDetails.
			if (!delegatable) {
				defectPopulateVO.setDelegateOrReassign(true);
			}
			// isRoundRobin is dereferenced directly, so a step with a null value throws here. Only
			// "R" marks the step as a To Role step.
			if (isRoundRobin.equals("R")) {
				workflowDetails.setToRole(true);
			}

			if (fetchUserActions) {
				results = RoutingDefinitionFactory
						.findRoutingDefinitions(session, stepId);
			}

			routingDefns = new ArrayList();
			RoutingDefnVO routingDefnVO = null;

			// The decision-logic button is added before any routing definitions so it is always
			// the first user action. Like the routing definitions, it is left out when
			// fetchUserActions is false.
			if (fetchUserActions && decisionLogic != null
					&& decisionLogic.trim().length() != 0) {
				LOGGER.debug("Decision logic present");
				LOGGER.debug("Decision Logic>>" + decisionLogic);
				routingDefnVO = new RoutingDefnVO();
				routingDefnVO
						.setButtonName(ALMApplicationProperties.WORKFLOW_DECISION_LOGIC_DEFAULT_BUTTON_NAME);
				routingDefnVO.setUserAllocationReqd(false);
				routingDefns.add(routingDefnVO);
			}

			if (results != null && !results.isEmpty()) {
				itr = results.iterator();
				Object row[] = null;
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

				// Row layout: [0] pk, [1] button name, [2] routing criterion, [3] allocation type,
				// [4] direction, [5] to-step pk, [6] apply custom attribute filter, [7]
				// e-signature flag, [8] e-signature text, [9] status domain value, [10] its pk.
				// Rows [0], [5] and [10] go through toString so any numeric type maps to Long.
				while ((itr.hasNext())) {
					//row [0] pk;[1] buttonName;[2] routing criterion;[3] allocation_type;[4] direction;[5] to_id; note : To Step Pk; [6] import apply cust att filter value; [7] esignature flag; [8] esignature text; [9] status domain value; [10] status domain value pk
					row = (Object[]) itr.next();
					routingDefnVO = new RoutingDefnVO();
					routingDefnVO.setId(new Long(row[0].toString()));
					routingDefnVO.setButtonName((String) row[1]);
					routingDefnVO.setRoutingCriterion((String) row[2]);
					allocationType = (String) row[3];
					transitionDirection = (String) row[4];
					toStepId = (row[5] != null ? Long.valueOf(Long.parseLong(row[5].toString())) : null);
					allowAttributesFilter = (String) row[6];
					eSignFlag = (row[7] != null ? (Character) row[7] : null);
					eSignText = (String) row[8];
					domVal = (String) row[9];
					domValPK = (row[10] != null ? Long.valueOf(Long.parseLong(row[10].toString())) : null);

					DomainValueVO statDomValVO = new DomainValueVO();
					statDomValVO.setEsignatureFlag(eSignFlag);
					statDomValVO.setEsignatureText(eSignText);
					statDomValVO.setDomainValue(domVal);
					statDomValVO.setId(domValPK);

					routingDefnVO.setStatusDomVal(statDomValVO);

					// A user must be picked only for a forward move with allocation type "U".
					// Direction "B" or "S" never needs allocation, whatever the allocation type.
					userAllocationReqd = (!"B"
							.equals(transitionDirection)
							&& !"S"
							.equals(transitionDirection)
							&& "U"
							.equals(allocationType));
					applyCustomAttFilter = "Y".equalsIgnoreCase(allowAttributesFilter);
					routingDefnVO.setUserAllocationReqd(userAllocationReqd);
					routingDefnVO
							.setImportApplyCustomAttFilterToUser(applyCustomAttFilter);
					routingDefnVO.setToStepId(toStepId);

					List keyList = null;
					// Mandatory custom field overrides are never looked up on the first step. A
					// null result becomes an empty list, so callers always get a list.
					if (!firstStep) {
						keyList = CustomFieldRdOverrideFactory.getMandatoryKeysForRd(session, routingDefnVO.getId());
					}
					if (keyList == null) {
						keyList = new ArrayList();
					}
					routingDefnVO.setMandatoryKeyOverrides(keyList);
					LOGGER.debug("userAllocationReqd "
							+ userAllocationReqd
							+ " applyCustomAttFilter "
							+ applyCustomAttFilter);
					routingDefns.add(routingDefnVO);
				}
			}

			workflowDetails.setUserActions(routingDefns);
			LOGGER.debug("+++++  workflowDetails.setUserActions(routingDefns) :   " + workflowDetails.getUserActions());
			defectPopulateVO.setWorkflowDetails(workflowDetails);
			return defectPopulateVO;
		} catch (StestException se) {
			LOGGER.printStackTrace(se);
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"populateWorkFlowActions");
		}
	}

	@Override
	protected ALMStatusVO handleBulkActionRelease(Session session, TenantVO tenantVO,
												  BulkActionReleaseParamsVO bulkActionReleaseParamsVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleBulkActionRelease");
		StatusVO statusVO = null;
		ALMStatusVO almStatusVO = null;

		try {

			Long projectId = bulkActionReleaseParamsVO.getProjectId();
			String sourceuserId = bulkActionReleaseParamsVO.getSourceUserId();
			String defectIdString = bulkActionReleaseParamsVO.getDefectIdString();
			String workflowTxnIdString = bulkActionReleaseParamsVO.getWorkflowTxnIdString();
			boolean isDefectAdmin = bulkActionReleaseParamsVO.isDefectAdmin();

			WorkflowParamsVO workflowParams = null;

			WorkflowServiceBeanImpl workflowService = new WorkflowServiceBeanImpl();

			String[] defectIdArray = defectIdString.split(",");
			String[] workflowTxnIdArray = workflowTxnIdString.split(",");
			String unRelesedDefectsIdCSV = "";


			LOGGER.debug("defectIdArrayArrayLength:" + defectIdArray.length);

			for (int i = 0; i < defectIdArray.length; i++) {
				workflowParams = new WorkflowParamsVO();
				workflowParams.setProjectId(projectId);
				workflowParams.setEntityId(defectIdArray[i]);
				// The two CSVs are paired by position: the i-th defect id must match the i-th
				// workflow transaction id. A shorter transaction list throws
				// ArrayIndexOutOfBoundsException, which the outer catch turns into a
				// StestSystemException for the whole batch.
				workflowParams.setWorkflowTxnId(Long.valueOf(workflowTxnIdArray[i]));
				workflowParams.setSourceUserId(sourceuserId);
				workflowParams.setProcessOwner(isDefectAdmin);

				LOGGER.debug("workflowParams ++ =" + workflowParams);
				// Only StestException is caught per defect, so one failed release skips just that
				// defect and adds it to the unreleased list. Any other exception escapes the loop
				// and aborts the remaining defects.
				try {
					statusVO = workflowService.handleReleaseWorkItem(session, tenantVO, workflowParams);
					LOGGER.debug("StatusVO : Release " + statusVO.isSuccessful());
					LOGGER.debug("@@workflowTxnIdArray[i] ::  ++ =" + workflowTxnIdArray[i]);

					// After the release, the transaction entity has its completion time, comments
					// and status copied in from the values read by getById, and is then stamped
					// with the defect's current team before session.update.
					WorkflowTransaction previousWorkflowTxn = WorkflowTransactionFactory.findByPrimaryKey(session, new Long(workflowTxnIdArray[i]));

					Object[] previousWFTxnObj = (Object[]) WorkflowTransactionFactory.getById(session, new Long(workflowTxnIdArray[i]));

					int index = 0;

					Long previousWFTxnId = new Long(previousWFTxnObj[index++].toString());
					Timestamp prevCompletionTime = (Timestamp) previousWFTxnObj[index++];
					String prevComments = (previousWFTxnObj[index] != null ? previousWFTxnObj[index].toString() : null);
					// Pre-increment is deliberate: index is 2 after reading the completion time,
					// and comments is read at 2 without advancing, so ++index moves to 3 for the
					// status. Row layout is [0] id, [1] completion time, [2] comments, [3] status;
					// changing either access shifts every later field.
					String prevStatus = (previousWFTxnObj[++index] != null ? previousWFTxnObj[index].toString() : null);

					previousWorkflowTxn.setCompletionTime(prevCompletionTime);
					previousWorkflowTxn.setComments(prevComments);
					previousWorkflowTxn.setStatus(prevStatus);

					LOGGER.debug("@@previousWorkflowTxn.getId : " + previousWorkflowTxn.getId());
					LOGGER.debug("@@previousWorkflowTxn.getStatuss : " + previousWorkflowTxn.getStatus());
					LOGGER.debug("@@previousWorkflowTxn.getCompletionTime : " + previousWorkflowTxn.getCompletionTime());
					LOGGER.debug("@@previousWorkflowTxn.getPendingTxnStep().getId() : " + previousWorkflowTxn.getPendingTxnStep().getId());

					Defect defect = DefectFactory.findByDefId(session, defectIdArray[i], projectId);

					LOGGER.debug("@@ Updateee teammId in workflow Transaction Entity : previousWFTxnTeamId : " + defect.getTeam().getId());

					previousWorkflowTxn.setTeamId(defect.getTeam().getId());
					session.update(previousWorkflowTxn);
					LOGGER.debug(" previousWorkflowTxn.getTeamId : " + previousWorkflowTxn.getTeamId());
				} catch (StestException ex) {
					LOGGER.debug("defectIdArrayArrayLength: defectIdArray[i]" + defectIdArray[i]);
					unRelesedDefectsIdCSV = unRelesedDefectsIdCSV + defectIdArray[i] + ",";
				}
			}


			LOGGER.debug("unRelesedDefectsIdCSV =" + unRelesedDefectsIdCSV);
			almStatusVO = new ALMStatusVO();
			// Success is always true here even when some releases failed; the caller must read the
			// message, a CSV of unreleased defect ids with a trailing comma, or an empty string
			// when every defect was released.
			almStatusVO.setSuccessful(true);
			almStatusVO.setMessage(unRelesedDefectsIdCSV);


			return almStatusVO;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleBulkActionRelease");
		}
	}
}
