package com.tcs.stest.base.service;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.entity.workflow.MailingOptions;
import com.tcs.stest.base.entity.workflow.RoutingDefinition;
import com.tcs.stest.base.entity.workflow.RoutingDefinitionFactory;
import com.tcs.stest.base.entity.workflow.TransactionFactory;
import com.tcs.stest.base.entity.workflow.TransactionStep;
import com.tcs.stest.base.entity.workflow.TransactionStepFactory;
import com.tcs.stest.base.entity.workflow.WorkflowEntityFactory;
import com.tcs.stest.base.entity.workflow.WorkflowTransaction;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionFactory;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.InboxVO;
import com.tcs.stest.base.vo.SearchParamsVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.WorkflowVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.workflow.vo.BusinessKeyVO;
import com.tcs.workflow.vo.TransactionStepVO;
import com.tcs.workflow.vo.UserVO;
import com.tcs.workflow.vo.WorkflowStatusVO;
import com.tcs.workflow.vo.WorkflowTransactionVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * Session-bean service that starts workflow transactions through the workflow engine and queues
 * notification mails for the resulting work items.
 */
public class WorkflowServiceBeanImpl extends WorkflowServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(WorkflowServiceBeanImpl.class.getName());

	/**
	 * Starts a workflow for one entity. projectId, entityType, entityId and sourceUserId must be
	 * non-null, or the call fails before the engine is called. Any non-StestException failure is
	 * wrapped in a StestSystemException.
	 */
	@Override
	public StatusVO handleInitiateWorkflow(Session session,
			TenantVO tenantVO, WorkflowVO workflowVO) throws StestException {

		StestLogger.startMethodInstrument(getClass().getName(),
				"handleInitiateWorkflow");
		StatusVO statusVO = new StatusVO();

		try {
			UserSettings userSettings = tenantVO
					.getUserDateTimeSettings();
			WorkflowTransactionVO workflowTransactionVO = new WorkflowTransactionVO();

			Long projectId = workflowVO.getProjectId();
			LOGGER.debug("projectId: " + projectId);
			BaseUtilities.throwErrorIfNull(projectId, "projectId");

			String entityType = workflowVO.getEntityType();
			LOGGER.debug("entityType: " + entityType);
			BaseUtilities.throwErrorIfNull(entityType, "entityType");

			String entityId = workflowVO.getEntityId();
			LOGGER.debug("entityId: " + entityId);
			BaseUtilities.throwErrorIfNull(entityId, "entityId");

			String routingCriterion = workflowVO.getRoutingCriterion();
			LOGGER.debug("routingCriterion !: " + routingCriterion);

			String sourceUserId = workflowVO.getSourceUserId();
			LOGGER.debug("sourceUserId: " + sourceUserId);
			BaseUtilities.throwErrorIfNull(sourceUserId, "sourceUserId");

			String initiateStepName = workflowVO.getInitiateStepName();
			LOGGER.debug("initiateStepName: " + initiateStepName);

			Long initiateFromStepId = workflowVO.getInitiateFromStepId();
			LOGGER.debug("initiateFromStepId: " + initiateFromStepId);

			// Without key2 the entity type serves as key2 and inbox item type
			String key2 = workflowVO.getKey2();
			String inboxItemType = null;
			// An empty key2 counts as missing, so the entity type is used both as business key 2
			// and as the inbox item type.
			if (((key2 != null && !"".equals(key2))))
				inboxItemType = key2;
			else {
				key2 = entityType;
				inboxItemType = entityType;
			}
			LOGGER.debug("inboxItemType: " + inboxItemType);
			// Multiple-item review is decided from the inbox item type, so a key2 value can switch
			// it on even when the entity type alone would not.
			boolean multipleItemReview = BaseUtilities
					.isMultipleItemReview(inboxItemType);

			Object txnDetails[] = WorkflowEntityFactory.findTransaction(
					session, projectId, entityType);
			// A null result means the entity type has no active workflow in this project. The call
			// then ends with ERR_REQ_TC_003 before txnDetails is indexed.
			if (txnDetails == null) {
				String msg = ApplicationProperties.ENTITY_WORKFLOW_NOT_ACTIVE;
				BaseUtilities.throwStestException(msg, "ERR_REQ_TC_003");
			}
			LOGGER.debug("txnDetails" + txnDetails);
			Long txnId = null;
			// Either slot of txnDetails may be null, so txnId and txnName stay null in that case
			// rather than failing here.
			if (txnDetails[0] != null)
				txnId = new Long(txnDetails[0].toString());
			String txnName = null;
			if (txnDetails[1] != null)
				txnName = txnDetails[1].toString();
			LOGGER.debug("txnName: " + txnName);
			workflowTransactionVO.setTransactionName(txnName);

			// Decision logic applies when no routing criterion is given
			boolean isDecisionLogic = (routingCriterion == null || routingCriterion
					.trim().length() == 0);

			// Prepare the initiate step
			Long stepId = null;
			Long toStepId = null;

			// A blank or whitespace-only initiate step name is treated as missing, and no
			// completed step is set on the transaction.
			if (initiateStepName != null && initiateStepName.trim().length() != 0){
				
			 TransactionStepVO completedStepVO = new TransactionStepVO();
			 completedStepVO.setStepName(initiateStepName);
			 workflowTransactionVO.setCompletedStepVO(completedStepVO);
			}

			// Decision logic is evaluated only when starting from the first step. With an explicit
			// initiateFromStepId, the routing criterion is passed through unchanged, even if it is
			// blank.
			if (initiateFromStepId == null) {

				// Start from the first step of the workflow
				TransactionStep step = TransactionStepFactory
						.findFirstStepInTransaction(session, txnId);
				// If decision logic is applicable
				if (isDecisionLogic) {

					// Decision logic routes a single entity, so it is refused when the inbox item
					// type covers multiple items.
					if (multipleItemReview) {
						String msg = String
								.format(ApplicationProperties.WORKFLOW_ERROR_MSG_DECISION_LOGIC_NOT_APPLICABLE_FOR_MULTIPLE_ITEMS);
						BaseUtilities.throwStestException(msg, "ERR_REQ_TC_003");
					}

					// Set the by decision logic flag to true and evaluate the
					// decision logic
					workflowVO.setByDecisionLogic(true);
					// The evaluated criterion replaces the blank one. It is copied into both VOs
					// below, and the same value is used later to load the routing definition for
					// mails.
					routingCriterion = evaluateDecisionLogic(session,
							step, projectId, entityId, entityType, null, userSettings);
				}

				stepId = step.getId();
			} else {
				stepId = initiateFromStepId;
			}

			// Set the transaction VO with filter expression
			workflowTransactionVO.setRoutingCriterion(routingCriterion);
			workflowVO.setRoutingCriterion(routingCriterion);

			// Set the business key to be stored in the workflow engine
			BusinessKeyVO bkeyVO = new BusinessKeyVO();

			// Populate the business key values
			String key1 = workflowVO.getKey1();
			// An empty key1 falls back to entityId. For example, key1 "" with entityId "42" stores
			// "42".
			key1 = (key1 != null && !"".equals(key1)) ? key1 : entityId;

			String key3 = workflowVO.getKey3();
			String key5 = workflowVO.getKey5();
			// Key 7 always records the "Initiated" action for this entry point.
			String key7 = "Initiated";

			bkeyVO.setKey1(key1);
			bkeyVO.setKey2(key2);
			bkeyVO.setKey3(key3);
			bkeyVO.setKey4(projectId.toString());
			bkeyVO.setKey5(key5);
			bkeyVO.setKey6(workflowVO.getComments());
			bkeyVO.setKey7(key7);
			LOGGER.debug("bkeyVO.getKey6(key6): " + bkeyVO.getKey6()
					+ " bkeyVO.getKey7(key7): " + bkeyVO.getKey7());
			bkeyVO.setKey8(workflowVO.getKey8());
			LOGGER.debug("Workflow service bean Impl before initiating workflow.. key 8 value is : "
					+ bkeyVO.getKey8());
			// Update workflow transaction VO
			workflowTransactionVO.setBusinessKey(bkeyVO);

			String comments = workflowVO.getComments();
			workflowTransactionVO.setComments(comments);
			LOGGER.debug("workflowTransactionVO.setComments : "
					+ workflowTransactionVO.getComments());
			// Allocation details must be filled in before the engine call, because they decide the
			// target step. toStepId is only used after a successful initiation.
			toStepId = populateAllocationTypeDetails(session, stepId, workflowVO,
					workflowTransactionVO, isDecisionLogic);

			
			UserVO sourceUser = new UserVO();
			sourceUser.setUserId(sourceUserId);
			workflowTransactionVO.setSourceUser(sourceUser);

			Date initiationDate = new Date();
			WorkflowStatusVO workflowEngineStatusVO = WorkflowEngineDelegate
					.initiateWorkflow(tenantVO, workflowTransactionVO,
							initiationDate);

			// The engine's message is returned whether or not the call succeeded. Post-processing
			// and mail queuing run only on success.
			boolean success = workflowEngineStatusVO.isSuccessful();
			String msg = workflowEngineStatusVO.getMessage();

			// Additional tasks on successful workflow transaction processing
			if (success) {
				LOGGER.debug(":@handleInitiateWorkflow_toStepId : "+toStepId);
				LOGGER.debug(":@handleInitiateWorkflow_Return_from_workflow_engine : "+workflowEngineStatusVO.getWorkflowTxnIds());

				// afterWorkflowAction runs before the mail step, because its business key id is
				// needed to find earlier work items for the cc-previous-steps list.
				Long businessKeyId = afterWorkflowAction(session, tenantVO,
						stepId, toStepId, workflowVO, workflowEngineStatusVO,
						"initiate");
				statusVO.setErrorMap(workflowVO.getErrorMap());
				LOGGER.debug(":@handleInitiateWorkflow_statusVO.getErrorMap() : "+statusVO.getErrorMap());
				insertForMailBatch(session, tenantVO,
						sourceUserId, projectId, txnId, stepId, routingCriterion,
						workflowEngineStatusVO.getWorkflowTxnIds(), entityId,
						entityType, inboxItemType, businessKeyId);
				
			}

			statusVO.setSuccessful(success);
			statusVO.setMessage(msg);

		} catch (StestException ex) {
			throw ex;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(getClass().getName(),
					"handleInitiateWorkflow");
		}

		return statusVO;
	}

	/**
	 * Queues a notification mail for the work items just created from fromStepId under
	 * routingCriterion. Nothing is queued unless the routing definition's mailing options have
	 * sendMails set to "Y", case-insensitively. All failures are logged and rethrown as
	 * StestSystemException.
	 */
	public void insertForMailBatch(Session session, TenantVO tenantVO,
			String sourceUserId, Long projectId, Long txnId, Long fromStepId,
			String routingCriterion, Collection workflowTxnIds,
			String entityId, String entityDomainId, String inboxItemType,
			Long businessKeyId) throws Exception {
		StestLogger.startMethodInstrument(getClass().getName(),
				"insertForMailBatch");
		try {

			RoutingDefinition rd = RoutingDefinitionFactory
					.loadRoutingDefinition(session, fromStepId,
							routingCriterion);
			TransactionStep pendingStep = null;
			MailingOptions mailingOptions = rd.getMailingoptions();
			AppUser sourceUser = AppUserFactory.findByUserId(session, sourceUserId);
			AppUser targetUser = null;
			if (mailingOptions != null
					&& "Y".equalsIgnoreCase(mailingOptions.getSendMails())) {
				LOGGER.debug("entityId----" + entityId);
				LOGGER.debug("entityDomainId----" + entityDomainId);
				LOGGER.debug("projectId----" + projectId);
				boolean sendMail = true;
				List customMailOpts = null;
				// Only defect entities go through the event hook. For other entity types, sendMail
				// stays true.
				if ("ENTITY_TYPE_DEFECT"
						.equals(entityDomainId)) {
					// Defect mails may be suppressed by the defect workflow event
					HandlerOutput initialInput = new HandlerOutput();
									 
					initialInput.putData("projectId", projectId);
					initialInput.putData("defectId", entityId);

					initialInput.putData("mailingOptionsId",
							mailingOptions.getId());

					EventInput eventInput = new EventInput(session, projectId);		
					eventInput.addHandlerOutput("initial-data", initialInput);
					EventProcessor eventProcessor = null;
					eventProcessor = EventProcessorFactory.getEventProcessor("mailDefectWorkflow", 
							eventInput);
					// A failing event handler is only logged, so mail sending falls back to the
					// current sendMail value, which is true.
					try{
						eventProcessor.invokeAfterMethod();
						
						sendMail = (Boolean) eventInput.getInputData(
								"fetchDefectMail-after", "sendMail");
						LOGGER.debug("sendMail is : " + sendMail);
					
					} catch (Throwable e) {

						LOGGER.printStackTrace(e);
					}

				}
				if (sendMail) {
					Long wTxnId = null;
					WorkflowTransaction wTxn = null;
					Role role = null;

					Set toList = new HashSet<AppUser>();
					Set ccList = new HashSet<AppUser>();
					Map previousStepUser = new HashMap<String, AppUser>();
					Map attMap = new HashMap();

					Collection toStepRoles = null;
					Collection wTxnColl = null;
					Collection users = null;
					Collection toSteps = rd.getPendingTxnStep();
					boolean isAllowAttFilter = false;

					boolean isUserSet = false;
					boolean multipleItemReview = StestUtilities
							.isMultipleItemReview(inboxItemType);
					String processName = "";
					String completedStepName = "";
					String pendingStepName = "";
					String completedStepUser = "";
					String pendingStepUser = "";
					LOGGER.debug("getTransactionDisplayName transactionId:"
							+ txnId);
					processName = getTransactionDisplayName(TransactionFactory
							.findByPrimaryKey(session, txnId).getName());

					completedStepName = rd.getCompletedTxnStep().getName();
					completedStepUser = sourceUser.getName() + "("
							+ sourceUser.getUserId() + ")";

					if (toSteps != null && !toSteps.isEmpty()) {
						// Only the first pending step is used for the step name, the roles and the
						// attribute filter.
						pendingStep = (TransactionStep) toSteps.iterator()
								.next();
						pendingStepName = pendingStep.getName();
						toStepRoles = pendingStep.getRole();
						// The attribute filter applies only to single-item review, and only when
						// the pending step allows it.
						isAllowAttFilter = (!multipleItemReview)
								&& ("Y".equalsIgnoreCase(pendingStep.getAllowAttributesFilter())) ? true
								: false;
						LOGGER.debug("UserFilter: "
								+ pendingStep.getAllowAttributesFilter());
						LOGGER.debug("AllocationType: "
								+ pendingStep.getIsRoundRobin());

						// Work items without a target user go to all users of the step roles
						Iterator newStepWtxnIdsIter = workflowTxnIds
								.iterator();
						while (newStepWtxnIdsIter.hasNext()) {
							wTxnId = (Long) newStepWtxnIdsIter.next();
							wTxn = WorkflowTransactionFactory
									.findByPrimaryKey(session, wTxnId);
							targetUser = wTxn.getTargetUser();
							// A work item with a target user adds just that user. One without a
							// target user adds every user of the pending step's roles.
							if (targetUser != null) {
								pendingStepUser = targetUser.getName() + "("
										+ targetUser.getUserId() + ")";
								toList.add(targetUser);
								LOGGER.debug("TargetUser: "
										+ targetUser.getUserId());
								isUserSet = true;
							} else {
								Iterator roleIter = toStepRoles.iterator();
								while (roleIter.hasNext()) {
									role = (Role) roleIter.next();
									toList.addAll(AppUserFactory
											.getUsersByRole(session,
													role.getId()));
								}
							}
						}

						// The filter runs only when no work item had an explicit target user. Even
						// one targeted item therefore skips filtering for the role-derived
						// recipients.
						if (!isUserSet && !toList.isEmpty() && isAllowAttFilter) {
							LOGGER.debug("To List size: " + toList.size());
							toList = applyFilterForMail(session, toList,
									projectId, entityId, entityDomainId);
							LOGGER.debug("After filter To List size: "
									+ toList.size());
						}

					}

					users = AppUserFactory.getUsersByUserCSV(session,
							mailingOptions.getCcUsersCSV());
					if (users != null) {
						LOGGER.debug(">> CSV  >>>  :"
								+ mailingOptions.getCcUsersCSV());
						LOGGER.debug(">> Mail getCcUsersCSV added >>>  :"
								+ users.size());
						ccList.addAll(users);
					}

					users = AppUserFactory.getUsersByRoleCSV(session,
							mailingOptions.getCcRolesCSV(), projectId);

					if (users != null) {
						LOGGER.debug(">> CSV  >>>  :"
								+ mailingOptions.getCcRolesCSV());
						LOGGER.debug(">> Mail getCcRolesCSV added >>>  :"
								+ users.size());
						ccList.addAll(users);
					}

					if (mailingOptions.getCcPrevStepsCSV() != null
							&& !"".equalsIgnoreCase(mailingOptions
									.getCcPrevStepsCSV().trim())) {
						LOGGER.debug(">> CSV  >>>  :"
								+ mailingOptions.getCcPrevStepsCSV());
						String[] stepId = null;
						String stepIdStr = null;
						stepId = mailingOptions.getCcPrevStepsCSV()
								.split(",");
						// The map keys remove duplicate step ids from the CSV. Ids are not
						// trimmed, so "3, 4" yields the key " 4", which then fails in the Long
						// conversion.
						for (int i = 0; i < stepId.length; i++) {
							previousStepUser.put(stepId[i], null);
						}
						Set stepSet = previousStepUser.keySet();
						for (Iterator it = stepSet.iterator(); it.hasNext();) {
							stepIdStr = (String) it.next();
							boolean isFirstStep = false;
							TransactionStep currTxnStep = TransactionStepFactory
									.findByPrimaryKey(session, new Long(stepIdStr));
							if (currTxnStep != null
									&& currTxnStep.getStepNumber().longValue() == 1) {
								LOGGER.debug(">> Encountered a First txn step");
								isFirstStep = true;
							}
							if (previousStepUser.get(stepIdStr) == null) {
								if (isFirstStep == false) {
									wTxnColl = WorkflowTransactionFactory
											.getPrevWorkitemsForMail(session,
													new Long(stepIdStr),
													businessKeyId);
									if (wTxnColl != null && !wTxnColl.isEmpty()) {
										LOGGER.debug(">> Mail to wtcoll size >>>  :"
												+ wTxnColl.size());
										wTxn = (WorkflowTransaction) wTxnColl
												.iterator().next();
										previousStepUser.put(stepIdStr,
												wTxn.getTargetUser());
									}
								} else {
									LOGGER.debug(">> Encountered a txn step that is Step No 1");
									wTxnColl = WorkflowTransactionFactory
											.getPrevWorkitemsForFirstStepForMail(
													session, new Long(stepIdStr),
													businessKeyId);
									if (wTxnColl != null && !wTxnColl.isEmpty()) {
										LOGGER.debug(">> Mail to wtcoll size >>>  :"
												+ wTxnColl.size());
										wTxn = (WorkflowTransaction) wTxnColl
												.iterator().next();
										previousStepUser.put(stepIdStr,
												wTxn.getSourceUser());
									}
								}
							}
						}

						// end for all prev cc steps.
						stepId = mailingOptions.getCcPrevStepsCSV()
								.split(",");
						// The CSV is split again so that each listed id, including any repeated
						// one, adds its user. A step with no earlier work item adds null to
						// ccList.
						for (int i = 0; i < stepId.length; i++) {
							LOGGER.debug(">> Mail cc stepId >>>  :" + stepId[i]);
							LOGGER.debug(">> workflowTransaction.getTargetUser()>>>  :"
											+ previousStepUser.get(stepId[i]));
							ccList.add(previousStepUser.get(stepId[i]));
						}
					}
					
	

					Project proj = ProjectFactory.findByPrimaryKey(session,
							projectId);
					String pname = proj.getName();
					String pid = proj.getProjectId();
					LOGGER.debug(">>MAIL_PROJECT_NAME:" + pname);
					LOGGER.debug(">>MAIL_PROJECT_ID:" + pid);
					LOGGER.debug(">>MAIL_ENTITY_NAME:" + processName);
					LOGGER.debug(">>MAIL_COMPLETED_STEP_NAME:"
							+ completedStepName);
					LOGGER.debug(">>MAIL_PENDING_STEP_NAME:" + pendingStepName);
					LOGGER.debug(">>MAIL_COMPLETED_STEP_USER:"
							+ completedStepUser);
					LOGGER.debug(">>MAIL_PENDING_STEP_USER:" + pendingStepUser);
					// These placeholder tokens are replaced in the mail template with the project,
					// process, step and user values.
					attMap.put("$SPN", pname);
					attMap.put("$SPID", pid);
					attMap.put("$STEN", processName);
					attMap.put("$STCS", completedStepName);
					attMap.put("$STPS", pendingStepName);
					attMap.put("$STCU", completedStepUser);
					attMap.put("$STPU", pendingStepUser);		
					// A mail is queued only if there is at least one to or cc recipient.
					if (!toList.isEmpty() || !ccList.isEmpty())
						saveInMailBatchjobqueue(session, tenantVO, projectId,
								attMap, toList, ccList, mailingOptions,
								entityId, entityDomainId, inboxItemType,
								businessKeyId);

				}

			}

		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(getClass().getName(),
					"insertForMailBatch");
		}
	}

	/**
	 * Returns the subset of filterUsers whose inbox filters match this entity, judged by whether
	 * the per-user search returns any result. An empty input gives an empty set.
	 */
	private Set<AppUser> applyFilterForMail(Session session, Set filterUsers,
			Long projectId, String entityId, String entityTypeDomainId)
			throws Exception {
		SearchParamsVO searchParamsVO = createSearchParamVO(session, projectId,
				entityId, entityTypeDomainId);
		AppUser appuser = null;
		ArrayList<InboxVO> searchResults = null;
		HashSet<AppUser> toList = new HashSet<AppUser>();
		Iterator it = filterUsers.iterator();
		// The LinkedHashSet keeps the user ids in iteration order, and the same full id set is
		// passed on every per-user search.
		LinkedHashSet<String> usersSet = new LinkedHashSet<String>(
				filterUsers.size());
		while (it.hasNext()) {
			appuser = (AppUser) it.next();
			usersSet.add(appuser.getUserId());
		}
		// This single array is shared across all per-user searches, so whatever the search stores
		// in it is reused from one user to the next.
		HashMap groupFilterDetails[] = new HashMap[3];
		// Keep only the users whose filters match the entity
		it = filterUsers.iterator();
		while (it.hasNext()) {
			appuser = (AppUser) it.next();
			searchParamsVO.setUserId(appuser.getUserId());
			searchResults = new ArrayList<InboxVO>();
			getCustomFieldsAndFilterForEntityType(session,
					searchResults, searchParamsVO, entityTypeDomainId,
					searchParamsVO.getEntityTypeDomainValue(), usersSet,
					groupFilterDetails, false);
			LOGGER.debug("searchResults size >>" + searchResults.size());
			if (!searchResults.isEmpty()) {
				LOGGER.debug("FILTERED USER ADDED >>");
				toList.add(appuser);
			}
		}

		return toList;
	}
}
